// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections;

/**
 * Told when a connection customizer's field changes.
 */
public interface IConnectionCustomizerListener {

    /**
     * @param name  the property name
     * @param value the new value
     */
    void propertyChanged(String name, String value);
}
