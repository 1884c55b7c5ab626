package emc.datatypes;

/**
 * A time field; a search range of times becomes a BETWEEN.
 */
public class EMCTime extends EMCDataType {
}
