package com.ibm.zosconnect.converter.util;

import java.nio.file.Path;

/**
 * Normalizes archive entry names and file paths so that they can be compared: back slashes
 * become forward slashes, "." and ".." segments are resolved, and leading "./" or "/" is removed.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * @param path a path or archive entry name, for example ".\\service\\manifest.yml"
     * @return the normalized form, for example "service/manifest.yml"; null for null
     */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        String[] segments = path.replace('\\', '/').split("/");
        java.util.Deque<String> kept = new java.util.ArrayDeque<>();
        for (String segment : segments) {
            if (segment.isEmpty() || ".".equals(segment)) {
                continue;
            }
            if ("..".equals(segment) && !kept.isEmpty() && !"..".equals(kept.peekLast())) {
                kept.removeLast();
            } else {
                kept.addLast(segment);
            }
        }
        return String.join("/", kept);
    }

    /**
     * @param path a file path
     * @return the normalized form of its string value; null for null
     */
    public static String normalizePath(Path path) {
        return path == null ? null : normalizePath(path.toString());
    }
}
