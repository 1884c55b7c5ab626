package emc.datatypes;

/**
 * A whole number field; values are not quoted in queries.
 */
public class EMCInt extends EMCDataType {
}
