package emc.datatypes;

/**
 * A text field; values are quoted in queries.
 */
public class EMCString extends EMCDataType {
}
