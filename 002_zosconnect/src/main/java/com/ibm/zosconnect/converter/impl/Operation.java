package com.ibm.zosconnect.converter.impl;

import com.ibm.zosconnect.converter.exceptions.ConverterException;
import com.ibm.zosconnect.converter.util.Message;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Operation {

    private static final String CONVERTER_BUNDLE = "com.ibm.zosconnect.converter.resources.Converter";

    private static Logger logger = LoggerFactory.getLogger(Operation.class);

    private Message message = new Message(Locale.getDefault(),	CONVERTER_BUNDLE);

    private static final int MAX_SERVICE_REF_LENGTH = 255;
    /**
     * The lookahead requires at least one word character, so a reference made only of spaces, dots
     * or separators is rejected; length is capped at 1 to 255.
     */
    private static final Pattern VALID_SERVICE_REF = Pattern.compile("^(?=.*\\w)[\\w .%/\\\\|:]{1,255}$");

    /**
     * Two consecutive dots, each literal or encoded, form a "..", so this catches traversal that the
     * literal ".." check would miss; matching is case-insensitive on the hex letters.
     */
    private static final Pattern URL_ENCODED_DOTS = Pattern.compile("(\\.|%2[eE]){2}");  // URL-encoded dots (%2E or %2e) - CWE-22 protection

    private static final Set<String> VALID_HTTP_METHODS =
        new HashSet<>(Arrays.asList("GET", "POST", "PUT", "DELETE", "PATCH", "HEAD", "OPTIONS"));  // Allowed HTTP methods

    private final String path;
    private final String method;
    private final String serviceRef;

    public Operation(String path, String method, String serviceRef) {
        this.path = path;
        this.method = method;
        this.serviceRef = serviceRef;
    }

    /**
     * Validates this operation.
     * Returns true if all validations pass, false if the operation is to be skipped;
     * throws ConverterException for an invalid service reference or path.
     */
    public boolean isValid() throws ConverterException {
        // Order matters: an empty service reference returns false before the method is looked at,
        // and a bad method skips the operation before the path check could throw.
        return isValidServiceRef()
               && isValidMethod()
               && isValidPath();
    }

    // validates the service reference (zosConnectServiceRef). It returns:
    // <ul>
    //   <li>true  - service reference is valid and can be processed</li>
    //   <li>false - service reference is empty/null (operation will be skipped)</li>
    //   <li>throws ConverterException - service reference contains invalid characters</li>
    // </ul>
    //
    // valid true if service reference is valid and non-empty, false if empty/null
    // ConverterException if validation fails due to invalid characters
    private boolean isValidServiceRef() throws ConverterException {
        // check for null or empty - return false to signal skip
        if (serviceRef == null || serviceRef.trim().isEmpty()) {
            logger.debug(String.format("isValidServiceRef: Empty service reference, skipping operation: %s %s", getMethod(), getRelativePath()));
            return false;
        }

        // check regex pattern for invalid characters
        if (!VALID_SERVICE_REF.matcher(serviceRef).matches()) {
            String errorMessage = message.getMessage("CONVERTER_INVALID_SERVICE_REF_NAME", serviceRef);
            logger.error(errorMessage);
            throw new ConverterException(errorMessage);
        }

        return true;
    }

    //validates the service method to ensure it is a valid HTTP method.
    private boolean isValidMethod() {
        // Comparison is case-sensitive, so "get" is treated as invalid and the operation is
        // skipped, not rejected.
        if (method != null && VALID_HTTP_METHODS.contains(method)) {
            return true;
        }
        logger.debug(String.format("isValidMethod: Invalid HTTP method '%s', skipping operation: %s", method, getKey()));
        return false;
    }

    //validates path matches an allowed api path
    private boolean isValidPath() throws ConverterException {
        // A path is rejected outright rather than skipped, so one bad path aborts the whole
        // generation run.
        if (path.startsWith("/") && !path.contains("..") && !URL_ENCODED_DOTS.matcher(path).find()) {
            return true;
        }
        String errorMessage = message.getMessage("CONVERTER_INVALID_API_PATH", path);
        logger.error(errorMessage);
        throw new ConverterException(errorMessage);
    }

    public String getKey() {
        // Example: path "/items" and method "GET" give "/items|GET".
        return path + "|" + method;
    }

    public String getRelativePath() {
        return path;
    }

    // Returns the path without the query component.
    // For example, "/api/v1/items?key=%3Cabc%3E" returns "/api/v1/items".
    public String getPathWithoutQuery() {
        int queryIndex = path.indexOf('?');
        // Only the first '?' counts; a path with no '?' is returned unchanged.
        return (queryIndex >= 0) ? path.substring(0, queryIndex) : path;
    }

    public String getMethod() {
        return method;
    }

    public String getServiceRef() {
        return serviceRef;
    }

    @Override
    public String toString() {
        return "Operation{path='" + path + "', method='" + method + "', serviceRef='" + serviceRef + "'}";
    }
}
