package emc.datatypes;

/**
 * An exact decimal field; values are not quoted in queries.
 */
public class EMCBigDecimal extends EMCDataType {
}
