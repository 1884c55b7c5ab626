/*
 * Four states of a report schedule, each with an id 0 to 3 and a display label. The label is what
 * toString returns and what fromString matches, ignoring case; fromId matches the numeric id. Both
 * return null when no constant matches.
 */
package emc.enums.base.reporttools;

public enum EnumReportScheduleStatus {

    WAITING(0, "Waiting"),
    BUSY(1, "Busy"),
    ERROR(2, "Error"),
    DISABLED(3, "Disabled");

    final int id;
    final String label;

    private EnumReportScheduleStatus(int id, String label) {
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

    public static EnumReportScheduleStatus fromString(String str) {
        for (EnumReportScheduleStatus e : EnumReportScheduleStatus.values()) {
            // Labels are capitalised words, so "busy" and "BUSY" both yield BUSY.
            if (e.toString().equalsIgnoreCase(str)) {
                return e;
            }
        }
        return null;
    }

    public static EnumReportScheduleStatus fromId(int id) {
        for (EnumReportScheduleStatus e : EnumReportScheduleStatus.values()) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }
}
