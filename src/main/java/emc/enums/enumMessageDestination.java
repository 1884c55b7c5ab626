package emc.enums;

/**
 * Chooses whether a message goes to every session or to one session.
 */
public enum enumMessageDestination{
    ////Sent to all sessions
    ALL, 
    ////Send to only the designated session
    SESSION
}
