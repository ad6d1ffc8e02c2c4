/*
 * Collects conversion warning texts per thread: each thread lazily gets its own empty list, which
 * addWarning appends to and the getters read.
 */
package com.ibm.zosconnect.converter.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Centralized warning tracking for conversion issues.
 * Uses ThreadLocal to support concurrent conversions.
 */
public class WarningTracker {
    
    private static final ThreadLocal<List<String>> warnings = 
        ThreadLocal.withInitial(ArrayList::new);
    
    public static void addWarning(String warning) {
        // Whitespace-only text is rejected too, since "  " trims to empty.
        if (warning == null || warning.trim().isEmpty()) {
            throw new IllegalArgumentException("Warning message cannot be null or empty");
        }
        warnings.get().add(warning);
    }
    
    public static boolean hasWarnings() {
        return !warnings.get().isEmpty();
    }
    
    public static int getWarningCount() {
        return warnings.get().size();
    }
    
    public static List<String> getWarnings() {
        // Returns a read-only snapshot, so warnings added later do not appear in it.
        return Collections.unmodifiableList(new ArrayList<>(warnings.get()));
    }
    
    public static void reset() {
        warnings.get().clear();
    }
    
    /**
     * Unlike reset, which empties but keeps the list, this drops the thread's entry so the next
     * call starts a fresh list.
     */
    public static void cleanup() {
        warnings.remove();
    }
}
