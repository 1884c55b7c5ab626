package emc.enums;

/**
 * Has the same constants as MessageType in the same order.
 */
public enum enumMessageType{
    ////kill messages
    KILL,
    ////Generic information messages
    INFO,
    ////Warning messages
    WARNING,
    ////Error messages
    ERROR
}
