/*
 * Supplies message templates for the MQ build toolkit's service checks, looked up by key through
 * the standard ResourceBundle mechanism. ListResourceBundle reads the key and text pairs from
 * getContents on first lookup and caches them in a map, and callers fill in the fetched template
 * with their own arguments.
 */
package com.ibm.zosconnect.buildtoolkit.mq.resources;

import java.util.ListResourceBundle;

/**
 * A lookup by this class's base name resolves here as the fallback bundle, and a locale-specific
 * subclass with a suffixed name can override single keys.
 */
public class ZosConnectBuildtoolkitMqMessages extends ListResourceBundle {

    /**
     * Returns the same static table on every call, and each row pairs a key with its template
     * text.
     */
    @Override
    public Object[][] getContents() {
        return resources;
    }

    /**
     * Templates use MessageFormat syntax, where a doubled apostrophe prints as one quote and {n}
     * marks an argument. For example, INVALID_LANGUAGE with "orders" and "JAVA" renders as: The
     * value 'JAVA' of the 'language' attribute of service 'orders' is not one of... In every entry
     * except VERSION_INFORMATION, {0} is the service name. Keys must be unique, since a repeated
     * key replaces the earlier row when the map is built. A null key or text makes loading throw
     * NullPointerException.
     */
    private final static Object[][] resources = {
        {"FILE_NOT_FOUND","BAQB1011E: The file ''{2}'' does not exist for attribute ''{1}'' of service ''{0}''."},
        {"INVALID_COMBINATION_WITH_MESSAGING_ACTION","BAQB1016E: Attribute ''{1}'' is not allowed when ''messagingAction'' is ''{2}'' for service ''{0}''."},
        {"INVALID_CONFIG","BAQB1004E: Service ''{0}'' is not configured correctly."},
        {"INVALID_LANGUAGE","BAQB1009E: The value ''{1}'' of the ''language'' attribute of service ''{0}'' is not one of: ''COBOL'', or ''PLI''."},
        {"INVALID_MESSAGING_ACTION","BAQB1012E: The value ''{1}'' of the ''messagingAction'' attribute of service ''{0}'' is not one of: ''mqput'', or ''mqget''."},
        {"INVALID_OR_UNSUPPORTED_CCSID","BAQB1023E: The value ''{2}'' is not a supported ''{1}'' for service ''{0}''."},
        {"INVALID_REPLYSELECTION","BAQB1007E: The value ''{1}'' of the ''replySelection'' attribute of service ''{0}'' is not one of: ''none'', ''msgIDToCorrelID'' or ''correlIDToCorrelID''."},
        {"LANGUAGE_RELATED_ATTRIBUTE","BAQB1008E: Service ''{0}'' has a language provided but the value of the ''{1}'' attribute is either null, blank, or consists entirely of whitespace."},
        {"LANGUAGE_STRUCTURE_CODE_PAGE_ERROR","BAQB1018E: The value of ''{2}'' for attribute ''{1}'' is not supported for service ''{0}''."},
        {"MESSAGING_ACTION_CONFLICT","BAQB1013E: Either the ''replyDestination'' or the ''messagingAction'' attributes must be provided for service ''{0}'', but not both."},
        {"MQMD_FORMAT_NO_DATA_TRANSFORMATION","BAQB1024E: ''mqmdFormat'' has been provided but no language has been specified for service ''{0}''."},
        {"NO_LANGUAGE","BAQB1010E: The ''{1}'' attribute has been provided but no language has been specified for service ''{0}''."},
        {"NULL_OR_BLANK_PROPERTY","BAQB1001E: The value of the ''{1}'' attribute for service ''{0}'' is either missing, null, blank, or consists entirely of whitespace."},
        {"OPERATION_NAME_INVALID_STRING","BAQB1020E: The value of the ''operationName'' attribute of service ''{0}'' contains invalid characters."},
        {"OPERATION_NAME_NO_DATA_TRANSFORMATION","BAQB1021E: ''operationName'' has been provided but no language has been specified for service ''{0}''."},
        {"OVERLONG_MQMDFORMAT","BAQB1006E: The value of the ''mqmdFormat'' attribute of service ''{0}'' exceeds the maximum length of 8."},
        {"OVERLONG_OPERATION_NAME","BAQB1019E: The value of the ''operationName'' attribute of service ''{0}'' exceeds the maximum length of 8."},
        {"STRUCTURE_PARSE_ERROR","BAQB1015E: The file referenced by the ''{1}'' attribute from service ''{0}'' can not be parsed. See the previous DFH message for further information."},
        {"STRUCTURE_TOO_LARGE","BAQB1017E: The size of the data structure referenced by the ''{1}'' attribute is greater than the maximum size (32K) allowed for service ''{0}''."},
        {"UNEXPECTED_PARAMETER", "BAQB1014E: Attribute ''{1}'' of service ''{0}'' is unknown."},
        {"UNEXPECTED_VALUE_TYPE","BAQB1005E: The value ''{2}'' of the ''{1}'' attribute of service ''{0}'' can not be converted to the expected type ''{3}''."},
        {"VERSION_INFORMATION","BAQB1022I: {0}, code level is {1}."},
        {"ZERO_WAIT_INTERVAL","BAQB1002E: Service ''{0}'' has the ''replyDestination'' attribute set but the value of the ''waitInterval'' attribute is 0 or is missing."},
    };

}
