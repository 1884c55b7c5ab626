/*
 * Five report export formats, ids 0 to 4 in declaration order, each labelled with a descriptive
 * name. toString returns that label, and fromString and fromId map back by linear scan, returning
 * null on no match.
 */
package emc.enums.base.reporttools;

public enum EnumFileExportFormat {

    PDF(0, "Portable Document Format (PDF)"),
    TSV(1, "Tab-separated values (TSV)"),
    CSV(2, "Comma-separated values (CSV)"),
    EXCEL(3, "Microsoft Excel (XLS)"),
    EXCEL_MULTI(4, "Microsoft Excel Multiple sheets (XLS)");

    final int id;
    final String label;

    private EnumFileExportFormat(int id, String label) {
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

    public static EnumFileExportFormat fromString(String str) {
        for (EnumFileExportFormat e : EnumFileExportFormat.values()) {
            // Compares the whole label, ignoring case: "comma-separated values (csv)" yields CSV,
            // but "CSV" alone returns null.
            if (e.toString().equalsIgnoreCase(str)) {
                return e;
            }
        }
        return null;
    }

    public static EnumFileExportFormat fromId(int id) {
        for (EnumFileExportFormat e : EnumFileExportFormat.values()) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }
}
