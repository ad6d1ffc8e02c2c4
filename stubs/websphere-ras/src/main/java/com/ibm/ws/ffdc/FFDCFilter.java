// Stand-in for the application server's com.ibm.ws.ffdc.FFDCFilter (first-failure data capture), over java.util.logging.
package com.ibm.ws.ffdc;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Records an incident: the exception, where it was caught and the objects that describe the state.
 */
public final class FFDCFilter {

    private static final Logger LOGGER = Logger.getLogger("com.ibm.ws.ffdc");

    private FFDCFilter() {
    }

    /**
     * Writes an incident record for an exception.
     *
     * @param th          the exception
     * @param sourceId    the class that caught it
     * @param probeId     the place in that class
     * @param objectArray objects describing the state at the time
     */
    public static void processException(Throwable th, String sourceId, String probeId, Object[] objectArray) {
        // The stub only logs this record; the server's FFDC also writes an incident file, which
        // this does not.
        LogRecord record = new LogRecord(Level.WARNING, "FFDC incident at {0}:{1} with {2}");
        record.setParameters(new Object[] { sourceId, probeId, Arrays.deepToString(objectArray) });
        record.setThrown(th);
        record.setLoggerName(LOGGER.getName());
        LOGGER.log(record);
    }
}
