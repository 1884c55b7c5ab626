package emc.datatypes;

/**
 * A date field; a search range of dates becomes a BETWEEN.
 */
public class EMCDate extends EMCDataType {
}
