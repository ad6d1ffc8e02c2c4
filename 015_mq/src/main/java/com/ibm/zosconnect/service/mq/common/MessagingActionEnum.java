package com.ibm.zosconnect.service.mq.common;

/**
 * The messaging action of a one-way MQ service: put a message to, or get a message from, its
 * destination.
 */
public enum MessagingActionEnum {

    /** Put a message. */
    MQPUT,
    /** Get a message. */
    MQGET;

    /**
     * Reads a messaging action, ignoring case, e.g. "mqput" gives {@link #MQPUT}.
     *
     * @param value the attribute value, may be null
     * @return the action, or null if the value names none
     */
    public static MessagingActionEnum fromString(String value) {
        if (value != null) {
            for (MessagingActionEnum action : values()) {
                // Surrounding blanks are trimmed before the match, so " MqGet " also gives MQGET.
                if (action.name().equalsIgnoreCase(value.trim())) {
                    return action;
                }
            }
        }
        // Null and unknown names both end here, so callers must handle null.
        return null;
    }
}
