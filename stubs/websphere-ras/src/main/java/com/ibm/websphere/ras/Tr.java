// Stand-in for the application server's com.ibm.websphere.ras.Tr, written over java.util.logging.
package com.ibm.websphere.ras;

import com.ibm.websphere.ras.annotation.TraceOptions;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Trace and message entry points. Trace goes to the {@link java.util.logging.Logger} named after the
 * registered class; messages are looked up in the bundle named by the class's package {@link TraceOptions}.
 */
public final class Tr {

    private Tr() {
    }

    /**
     * Registers a class for trace, taking the trace group and message bundle from the
     * {@link TraceOptions} of its package (or of the class itself).
     *
     * @param aClass the class that traces
     * @return its trace component
     */
    public static TraceComponent register(Class<?> aClass) {
        TraceOptions options = aClass.getAnnotation(TraceOptions.class);
        if (options == null && aClass.getPackage() != null) {
            options = aClass.getPackage().getAnnotation(TraceOptions.class);
        }
        if (options == null) {
            return new TraceComponent(aClass, null);
        }
        String bundle = options.messageBundle().isEmpty() ? null : options.messageBundle();
        return new TraceComponent(aClass, bundle);
    }

    /**
     * Traces the entry of a method with its arguments.
     */
    public static void entry(TraceComponent tc, String methodName, Object... objs) {
        tc.getLogger().log(Level.FINER, "Entry " + methodName + " " + Arrays.deepToString(objs));
    }

    /**
     * Traces the exit of a method.
     */
    public static void exit(TraceComponent tc, String methodName) {
        tc.getLogger().log(Level.FINER, "Exit " + methodName);
    }

    /**
     * Writes a debug trace record; <code>{0}</code> style inserts are filled from the objects.
     */
    public static void debug(TraceComponent tc, String msg, Object... objs) {
        if (tc.isDebugEnabled()) {
            tc.getLogger().log(Level.FINE, fill(msg, objs));
        }
    }

    /**
     * Writes an error message. The text is taken as a key of the message bundle when the bundle
     * has it, else it is written as given.
     */
    public static void error(TraceComponent tc, String msgKey, Object... objs) {
        LogRecord record = new LogRecord(Level.SEVERE, lookup(tc, msgKey, objs));
        record.setLoggerName(tc.getLogger().getName());
        tc.getLogger().log(record);
    }

    /**
     * Formats a message of the component's bundle; a key that the bundle does not hold is
     * returned with its inserts appended.
     */
    public static String formatMessage(TraceComponent tc, String msgKey, Object... objs) {
        return lookup(tc, msgKey, objs);
    }

    private static String lookup(TraceComponent tc, String msgKey, Object... objs) {
        ResourceBundle bundle = tc.getBundle();
        if (bundle != null && msgKey != null) {
            try {
                return fill(bundle.getString(msgKey), objs);
            } catch (MissingResourceException e) {
                // not a key: use the text as given
            }
        }
        if (objs == null || objs.length == 0) {
            return msgKey;
        }
        return msgKey + " " + Arrays.deepToString(objs);
    }

    private static String fill(String msg, Object... objs) {
        if (msg == null || objs == null || objs.length == 0) {
            return msg;
        }
        return MessageFormat.format(msg, objs);
    }
}
