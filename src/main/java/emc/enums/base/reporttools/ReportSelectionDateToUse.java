/*
 * Two choices, Current and Previous, each carrying an id and a display label that toString
 * returns. fromString matches the label ignoring case and fromId matches the id, each returning
 * null on no match.
 */
package emc.enums.base.reporttools;

/**
 * Indicates the date to use when deciding on lock period calculation method
 *
 */
public enum ReportSelectionDateToUse {

    CURRENT(1, "Current"),
    PREVIOUS(2, "Previous");

    final int id;
    final String label;

    private ReportSelectionDateToUse(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return label;
    }

    public static ReportSelectionDateToUse fromString(String str) {
        for (ReportSelectionDateToUse e : ReportSelectionDateToUse.values()) {
            if (e.toString().equalsIgnoreCase(str)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Ids start at 1, not at the ordinal: fromId(1) yields CURRENT, fromId(2) yields PREVIOUS, and
     * fromId(0) returns null.
     */
    public static ReportSelectionDateToUse fromId(int id) {
        for (ReportSelectionDateToUse e : ReportSelectionDateToUse.values()) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }
}
