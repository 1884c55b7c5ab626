package emc.datatypes;

/**
 * A decimal number field; values are not quoted in queries.
 */
public class EMCDouble extends EMCDataType {
}
