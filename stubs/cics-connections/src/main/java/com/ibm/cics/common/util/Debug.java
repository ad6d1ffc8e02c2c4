// Stand-in for the connection framework's trace helper (com.ibm.cics.common.util.Debug): writes the
// events to java.util.logging.
package com.ibm.cics.common.util;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Trace of one class.
 */
public class Debug {

    private final Logger logger;

    /**
     * @param clazz the traced class
     */
    public Debug(Class<?> clazz) {
        logger = Logger.getLogger(clazz.getName());
    }

    /**
     * Records an event.
     *
     * @param method the method name
     * @param data   the event data
     */
    public void event(String method, Object... data) {
        logger.log(Level.FINE, method + ' ' + Arrays.deepToString(data));
    }
}
