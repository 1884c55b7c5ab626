package emc.datatypes;

/**
 * A long number field with an upper bound; values are not quoted in queries.
 */
public class EMCLong extends EMCDataType {

    /**
     * Zero until setMaxValue is called.
     */
    private long maxValue;

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }
}
