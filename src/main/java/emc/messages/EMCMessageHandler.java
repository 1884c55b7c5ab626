package emc.messages;

import emc.framework.EMCUserData;

/**
 * Builds user-facing messages from a message key and arguments.
 */
public interface EMCMessageHandler {

    /**
     * Take in a messageEnum and objects to add to the message and return the translated message
     */
    String getMessage(EMCMessageEnum messageEnum, EMCUserData userData, Object... objects);
}
