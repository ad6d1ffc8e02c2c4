package com.ibm.zosconnect.openapi.parser.internal.util;

import com.ibm.zosconnect.openapi.parser.OperationProcessingException;
import com.ibm.zosconnect.openapi.parser.internal.ArtifactType;

import java.util.AbstractMap;
import java.util.Map;

/**
 * Utility class to generate operation, file and requester names
 *
 */
public class NameUtil {

    private static final int OPERATION_LENGTH = 2;

    /**
     * Generates an operation name for the service provider. If an operationId is not provided 
     * then an operation name is generated using the relative path plus the method.
     * <p>
     * If the name is longer than 32 characters then it is truncated and the serviceSequenceNumber (in hex format)
     * is added to the end of the name. 
     * @param operationId       OperationId to be used
     * @param relativePath      Relative path of the operation
     * @param httpMethod        Method (GET, PUT, etc) of this operation
     * @param serviceSeq        Sequence number of this service (operation) within the API
     * @return Entry<String, String> where entry.getKey() is the operation name truncated to 32 chars
     *                               entry.getValue() is the full name of the operation that generated the truncated name
     */
    public static Map.Entry<String, String> generateOperationName(final String operationId, final String relativePath,
            final String httpMethod, final int serviceSeq) {
        // generate longOperationName
        final String serviceSequenceNumber = Integer.toHexString(serviceSeq);
        String longOperationName = null;
        // An empty operationId is treated the same as a null one, falling back to the
        // path-and-method name.
        if (operationId != null && !operationId.equals("")) {
            longOperationName = operationId;
        } else {
            final String nameFormat = "%s_%s";
            final String pathPart = convertPathToName(relativePath);
            // relativePath must be non-null here, because convertPathToName calls methods on it.
            longOperationName = String.format(nameFormat, pathPart, httpMethod);
        }
        // if longer than 32 chars, truncate and add serviceSequenceNumber in hex format
        String suffix = "_" + serviceSequenceNumber;
        String operationName = longOperationName;
        if (operationName.length() > 32) {
            // Keeps the first 32 minus suffix-length characters, so a truncated name is always
            // exactly 32 long. For example, a 40-character name with serviceSeq 26 gives suffix
            // "_1a", keeping 29 characters plus "_1a". The suffix tells apart names that share
            // their first 29 characters.
            operationName = operationName.substring(0, 32 - suffix.length()) + suffix;
        }
        // The key and value are equal when no truncation happened.
        return new AbstractMap.SimpleEntry<String, String>(operationName, longOperationName);
    }

    /**
     * Generates a name for the WS bind file
     * @param operationName
     * @return String
     */
    public static String generateWsBindName(final String operationName) {
        final String nameFormat = "%s.%s";
        return String.format(nameFormat, operationName, "wsbind");
    }

    /**
     * Generates a name for the input json schema file
     * @param operationName
     * @return String
     */
    public static String generateReqJsonName(final String operationName) {
        final String nameFormat = "%s_%s.%s";
        return String.format(nameFormat, operationName, "request", "json");
    }

    /**
     * Generates a name for the output json schema file
     * @param operationName
     * @return String
     */
    public static String generateRespJsonName(final String operationName) {
        final String nameFormat = "%s_%s.%s";
        return String.format(nameFormat, operationName, "response", "json");
    }

    /**
     * Generates a name for the requester
     * <p>
     * if prefix is null or empty then "API" is used
     * @param prefix        Prefix of the requester name
     * @param seqNo         The sequence number to be included in the requester name 
     * @param type          The artifact type
     * @return String 
     * @throws OperationProcessingException
     */
    public static String generateRequesterName(final String prefix, final int seqNo, final ArtifactType type)
            throws OperationProcessingException {
        final String customRequesterName;
        // concatenate the options
        final String nameFormat = "%s%s%s%s%s";
        // if no prefix then use API
        if (prefix == null || prefix.equals("")) {
            customRequesterName = "API";
        } else {
            customRequesterName = prefix;
        }
        // zero pad seqNo (in base 36) to 2 chars if required
        final String versionSeq = Long.toString(seqNo, 36);
        final int padding = 2 - versionSeq.length();
        String zeroPad = "";
        // Only a single-digit result is padded. For example, seqNo 11 gives "b", padding 1, and
        // "%01d" yields "0", making "0b".
        if (padding > 0) {
            final String zeroPadFormat = "%0" + padding + "d";
            zeroPad = String.format(zeroPadFormat, 0);
        }

        final String version = "01";
        final String serviceSeqName = String.format(nameFormat, customRequesterName, zeroPad, versionSeq,
                type.name(), version);

        // Upper-casing applies to the prefix as well as the base-36 letters. For example, prefix
        // "abc" with seqNo 11 gives "ABC0B" followed by the type name and "01".
        return serviceSeqName.toUpperCase();
    }

    /**
     * Generate the name of a log file for the operation
     * @param logFileDir
     * @param operationId
     * @param path
     * @param httpMethod
     * @return String
     */
    public static String generateLogFilePath(final String logFileDir, final String operationId, final String path,
            final String httpMethod) {
        String logFilePath = null;
        String filename = null;
        String dir = null;
        final String ext = "log";
        // generate filename first
        if (operationId != null && !operationId.equals("")) {
            // if operationId is specified then that is used to create the filename
            filename = operationId.replace("/", "_").replace("\\", "_");
        } else {
            // if no operationId is specified, then filename is <path>_<method>
            final String nameFormat = "%s_%s";
            // path must be non-null when operationId is absent.
            final String pathPart = convertPathToName(path);
            filename = String.format(nameFormat, pathPart, httpMethod);
        }
        // now form full path name

        // logFileDir should end with '/' so check before concatenating with filename
        if (logFileDir.endsWith("/")) {
            // Only a forward slash counts as a separator. logFileDir must be non-null.
            dir = logFileDir;
        } else {
            dir = logFileDir + "/";
        }

        final String pathFormat = "%s%s.%s";
        logFilePath = String.format(pathFormat, dir, filename, ext);
        return logFilePath;
    }

    /**
     * Converts the relativePath part of the operation into a name that can be used to generate other artifacts. 
     * <p>e.g. /customers/{customerId}   will be converted to customers_{customerId}
     * </p><p>Note if there is a trailing '/' at the end of the path or a leading '/' at the start of the path then this is removed
     * @param path      Path that is to be converted into a name
     * @return String   The path converted to a name
     */
    public static String convertPathToName(String path) {

        // remove the leading / or trailing / if present
        if (path.startsWith("/")) {
            // Only one leading and one trailing slash are stripped. For example,
            // "/customers/{customerId}/" becomes "customers_{customerId}", while "//a" becomes
            // "_a". A path of "/" becomes empty.
            path = path.substring(1);
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        // replace / with _
        return path.replace("/", "_");
    }

}
