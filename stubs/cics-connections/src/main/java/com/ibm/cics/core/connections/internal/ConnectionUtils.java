// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.comm.IConnectionDescriptor;

/**
 * Helpers about connection types.
 */
public class ConnectionUtils {

    /**
     * Every type here keeps one connection per profile open at a time, so several profiles of a category
     * can be connected together.
     *
     * @param descriptor the connection type
     * @return whether several profiles of the type can be connected at once
     */
    public static boolean supportsMultipleConnections(IConnectionDescriptor descriptor) {
        return descriptor != null;
    }
}
