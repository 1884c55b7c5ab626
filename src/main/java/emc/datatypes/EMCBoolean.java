package emc.datatypes;

/**
 * A true/false field; an empty search value means false.
 */
public class EMCBoolean extends EMCDataType {
}
