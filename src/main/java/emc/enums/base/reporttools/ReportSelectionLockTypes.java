/*
 * Three locking cycles, Day, Week and Month, with ids 1 to 3 and labels returned by toString. Both
 * lookups walk values() and return null when no constant matches.
 */
package emc.enums.base.reporttools;

/**
 * Indicates the locking cycle for the selection
 *
 */
public enum ReportSelectionLockTypes {

    DAY(1, "Day"),
    WEEK(2, "Week"),
    MONTH(3, "Month");

    final int id;
    final String label;

    private ReportSelectionLockTypes(int id, String label) {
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

    /**
     * Matching ignores case, so "week" yields WEEK.
     */
    public static ReportSelectionLockTypes fromString(String str) {
        for (ReportSelectionLockTypes e : ReportSelectionLockTypes.values()) {
            if (e.toString().equalsIgnoreCase(str)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Ids are ordinal plus one, so fromId(3) yields MONTH while fromId(0) or fromId(4) returns
     * null.
     */
    public static ReportSelectionLockTypes fromId(int id) {
        for (ReportSelectionLockTypes e : ReportSelectionLockTypes.values()) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }
}
