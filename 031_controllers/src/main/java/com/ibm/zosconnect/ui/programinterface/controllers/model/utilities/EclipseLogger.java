package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Writes the program-interface errors to the Eclipse error log (or to standard error when no platform
 * is running).
 */
public class EclipseLogger {

    /** ID under which the entries are logged. */
    private static final String PLUGIN_ID = "com.ibm.zosconnect.ui.programinterface"; //$NON-NLS-1$

    /**
     * Logs an error with its stack trace.
     *
     * @param t the error
     */
    public static void logError(Throwable t) {
        // String.valueOf turns a null message into the text "null"; the throwable is kept so the
        // log shows its stack trace.
        IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(t.getMessage()), t);
        // Without a running platform there is no error log, so the trace goes to standard error
        // instead.
        if (Platform.isRunning()) {
            ILog log = Platform.getLog(EclipseLogger.class);
            log.log(status);
        } else {
            t.printStackTrace();
        }
    }
}
