package emc.enums;

/**
 * Has the same constants in the same order as enumMessageType, so ordinals match between the two.
 */
public enum MessageType {
    /**
     * Kill messages
     */
    KILL,
    /**
     * Generic information messages
     */
    INFO,
    /**
     * Warning messages
     */
    WARNING,
    /**
     * Error messages
     */
    ERROR
}
