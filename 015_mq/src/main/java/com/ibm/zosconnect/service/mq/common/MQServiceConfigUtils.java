package com.ibm.zosconnect.service.mq.common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks the MQ attributes of a service configuration and stores each valid one, typed, in the
 * service's property map.
 */
public final class MQServiceConfigUtils {

    private static final String CLASS_NAME = MQServiceConfigUtils.class.getName();

    private static final String NAME = "name";
    private static final String CONNECTION_FACTORY = "connectionFactory";
    private static final String DESTINATION = "destination";
    private static final String EXPIRY = "expiry";
    private static final String WAIT_INTERVAL = "waitInterval";
    private static final String REPLY_DESTINATION = "replyDestination";
    private static final String REPLY_SELECTION = "replySelection";
    private static final String SELECTOR = "selector";
    private static final String MQMD_FORMAT = "mqmdFormat";
    private static final String CCSID = "ccsid";
    private static final String PERSISTENCE = "persistence";
    private static final String MESSAGING_ACTION = "messagingAction";

    /** The reply selection a two-way service uses when none is given. */
    private static final String DEFAULT_REPLY_SELECTION = "msgIDToCorrelID";
    /**
     * Matched exactly and case-sensitively, without trimming.
     */
    private static final String[] REPLY_SELECTIONS = { "none", "msgIDToCorrelID", "correlIDToCorrelID" };

    /** Longest MQMD format name. */
    private static final int MQMD_FORMAT_LENGTH = 8;

    private MQServiceConfigUtils() {
    }

    /**
     * Checks the MQ attributes of a service: connectionFactory and destination must be given;
     * exactly one of replyDestination (two-way service) and messagingAction (one-way service)
     * must be given; a two-way service needs a nonzero waitInterval; expiry, waitInterval and
     * ccsid must be integers, persistence "true" or "false", replySelection one of none,
     * msgIDToCorrelID and correlIDToCorrelID, mqmdFormat at most 8 characters, ccsid one with a
     * code page. Each valid attribute is put in the property map as an Integer, Boolean or
     * String; a two-way service without replySelection gets the default msgIDToCorrelID. Other
     * attributes are left to the caller.
     *
     * @param config the service's attributes, by name
     * @param serviceDataMap the property map to fill
     * @param reporter receives each problem as a message key, the service name and inserts
     * @param tracer receives the trace
     * @return true if no problem was found
     */
    public static boolean checkConfig(Map<?, ?> config, HashMap<String, Object> serviceDataMap,
            MQServiceReporting reporter, MQServiceTracing tracer) {
        tracer.traceIn(CLASS_NAME, "checkConfig(Map, HashMap, MQServiceReporting, MQServiceTracing)", config);
        // Null when the config has no name; it is passed to every report as it is.
        String name = text(config, NAME);
        boolean valid = true;

        // &= keeps every check running, so all problems are reported in one pass, not just the
        // first.
        valid &= required(config, CONNECTION_FACTORY, serviceDataMap, reporter, name);
        valid &= required(config, DESTINATION, serviceDataMap, reporter, name);

        // The presence of the key decides two-way, even with a blank value; required then reports
        // the blank.
        boolean twoWay = config.containsKey(REPLY_DESTINATION);
        // Giving both or neither is a conflict. messagingAction itself is neither checked nor
        // stored here.
        if (twoWay == config.containsKey(MESSAGING_ACTION)) {
            reporter.outputConfigurationInvalidMessage("MESSAGING_ACTION_CONFLICT", name);
            valid = false;
        }
        if (twoWay) {
            valid &= required(config, REPLY_DESTINATION, serviceDataMap, reporter, name);
        }

        // integer reports its own problems. An absent key gives null without making the config
        // invalid; a present but bad value makes it invalid without a second report.
        Integer expiry = integer(config, EXPIRY, reporter, name);
        if (expiry != null) {
            serviceDataMap.put(EXPIRY, expiry);
        } else if (config.containsKey(EXPIRY)) {
            valid = false;
        }

        Integer waitInterval = integer(config, WAIT_INTERVAL, reporter, name);
        if (waitInterval != null) {
            serviceDataMap.put(WAIT_INTERVAL, waitInterval);
        } else if (config.containsKey(WAIT_INTERVAL)) {
            valid = false;
        }
        // A two-way service with no waitInterval, or with 0, is refused. A malformed one was
        // already reported and is not reported again. Negative values pass.
        if (twoWay && (waitInterval == null && !config.containsKey(WAIT_INTERVAL)
                || waitInterval != null && waitInterval.intValue() == 0)) {
            reporter.outputConfigurationInvalidMessage("ZERO_WAIT_INTERVAL", name);
            valid = false;
        }

        // Checked and stored for a one-way service too; the default applies only to two-way.
        if (config.containsKey(REPLY_SELECTION)) {
            String selection = text(config, REPLY_SELECTION);
            if (blank(selection)) {
                reporter.outputConfigurationInvalidMessage("NULL_OR_BLANK_PROPERTY", name, REPLY_SELECTION);
                valid = false;
            } else if (!isReplySelection(selection)) {
                reporter.outputConfigurationInvalidMessage("INVALID_REPLYSELECTION", name, selection);
                valid = false;
            } else {
                serviceDataMap.put(REPLY_SELECTION, selection);
            }
        } else if (twoWay) {
            serviceDataMap.put(REPLY_SELECTION, DEFAULT_REPLY_SELECTION);
        }

        if (config.containsKey(SELECTOR)) {
            valid &= required(config, SELECTOR, serviceDataMap, reporter, name);
        }

        if (config.containsKey(MQMD_FORMAT)) {
            String format = text(config, MQMD_FORMAT);
            if (blank(format)) {
                reporter.outputConfigurationInvalidMessage("NULL_OR_BLANK_PROPERTY", name, MQMD_FORMAT);
                valid = false;
            } else if (format.length() > MQMD_FORMAT_LENGTH) {
                reporter.outputConfigurationInvalidMessage("OVERLONG_MQMDFORMAT", name);
                valid = false;
            } else {
                serviceDataMap.put(MQMD_FORMAT, format);
            }
        }

        // Zero, a negative number, or one without a code page in this runtime all give
        // INVALID_OR_UNSUPPORTED_CCSID, with the raw text as the insert.
        Integer ccsid = integer(config, CCSID, reporter, name);
        if (ccsid != null) {
            String codepage;
            try {
                codepage = MQServiceCcsidUtils.getCodepage(ccsid.intValue(), tracer);
            } catch (IOException e) {
                codepage = null;
            }
            if (codepage == null) {
                reporter.outputConfigurationInvalidMessage("INVALID_OR_UNSUPPORTED_CCSID", name, CCSID, text(config, CCSID));
                valid = false;
            } else {
                serviceDataMap.put(CCSID, ccsid);
            }
        } else if (config.containsKey(CCSID)) {
            valid = false;
        }

        if (config.containsKey(PERSISTENCE)) {
            String persistence = text(config, PERSISTENCE);
            if (blank(persistence)) {
                reporter.outputConfigurationInvalidMessage("NULL_OR_BLANK_PROPERTY", name, PERSISTENCE);
                valid = false;
            } else if (persistence.trim().equals("true") || persistence.trim().equals("false")) {
                serviceDataMap.put(PERSISTENCE, Boolean.valueOf(persistence.trim()));
            } else {
                reporter.outputConfigurationInvalidMessage("UNEXPECTED_VALUE_TYPE", name, PERSISTENCE, persistence, "Boolean");
                valid = false;
            }
        }

        tracer.traceOut(CLASS_NAME, "checkConfig(Map, HashMap, MQServiceReporting, MQServiceTracing)", Boolean.valueOf(valid));
        return valid;
    }

    /** Stores a string attribute that must be given and not blank. */
    private static boolean required(Map<?, ?> config, String key, HashMap<String, Object> serviceDataMap,
            MQServiceReporting reporter, String name) {
        String value = text(config, key);
        if (blank(value)) {
            reporter.outputConfigurationInvalidMessage("NULL_OR_BLANK_PROPERTY", name, key);
            return false;
        }
        // Attributes are stored as each one passes, so a false result from checkConfig can still
        // leave the map partly filled.
        serviceDataMap.put(key, value.trim());
        return true;
    }

    /** Reads an integer attribute; null if absent or reported as blank or not an integer. */
    private static Integer integer(Map<?, ?> config, String key, MQServiceReporting reporter, String name) {
        // An absent key is not a problem; a key present with a null value is reported as blank.
        if (!config.containsKey(key)) {
            return null;
        }
        String value = text(config, key);
        if (blank(value)) {
            reporter.outputConfigurationInvalidMessage("NULL_OR_BLANK_PROPERTY", name, key);
            return null;
        }
        try {
            // The value is trimmed first. A sign is accepted ("-1", "+5"), and a number outside
            // the int range fails like any non-integer.
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            reporter.outputConfigurationInvalidMessage("UNEXPECTED_VALUE_TYPE", name, key, value, "Integer");
            return null;
        }
    }

    private static boolean isReplySelection(String value) {
        for (String selection : REPLY_SELECTIONS) {
            if (selection.equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String text(Map<?, ?> config, String key) {
        Object value = config.get(key);
        // Non-string values, such as a number from a parser, pass through toString.
        return value == null ? null : value.toString();
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
