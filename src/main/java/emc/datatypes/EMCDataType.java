package emc.datatypes;

/**
 * The base of the field data types: a field's display label and column width.
 */
public class EMCDataType {

    /**
     * Null until set.
     */
    private String emcLabel;
    /**
     * Zero until setColumnWidth is called.
     */
    private int columnWidth;

    public String getEmcLabel() {
        return emcLabel;
    }

    public void setEmcLabel(String emcLabel) {
        this.emcLabel = emcLabel;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }
}
