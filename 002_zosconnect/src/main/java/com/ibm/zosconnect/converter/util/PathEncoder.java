package com.ibm.zosconnect.converter.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Utility class for URL-encoding API paths.
 */
public final class PathEncoder {
    static final String copyright_notice = "\nAcme Confidential. PID 5655-CE5. Copyright Acme Inc. 2026\n";

    private PathEncoder() {
        throw new UnsupportedOperationException("Utility class cannot be instantiated");
    }

    /**
     * Converts an API path to its URL-encoded form.
     * Examples:
     *   {@code "/api/items"} -> {@code "%2Fapi%2Fitems"}
     *   {@code null} or empty -> {@code "%2F"}
     *
     * <p>The encoding process:
     * <ol>
     *   <li>Ensures path starts with {@code '/'}</li>
     *   <li>Strips query parameters (everything after {@code '?'})</li>
     *   <li>URL-encodes the path</li>
     * </ol>
     *
     * @param urlPath the API path to encode (may be null or empty)
     * @return the URL-encoded path, never null
     * @throws RuntimeException if URL encoding fails
     */
    public static String encodeApiPath(String urlPath) {
        // Step 1: Default to "/" and ensure a leading slash
        if (urlPath == null || urlPath.isEmpty()) {
            urlPath = "/";
        }
        // The leading slash is added before encoding, so "api" and "/api" both give "%2Fapi".
        urlPath = urlPath.startsWith("/") ? urlPath : "/" + urlPath;
        
        // Step 2: Process URL Path
        // Remove query parameters (everything after '?')
        if (urlPath.contains("?")) {
            // Everything from the first '?' is cut off, so "?q" alone leaves "/" and encodes to
            // "%2F".
            urlPath = urlPath.substring(0, urlPath.indexOf("?"));
        }
        
        // Step 3: Encode URL Path
        try {
            return URLEncoder.encode(urlPath, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            // This should never happen since UTF-8 is always supported
            throw new RuntimeException("Failed to URL-encode API path: " + urlPath, e);
        }
    }
}
