// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.comm;

/**
 * A registered connection type: its ID, its category and the class that makes its connections.
 */
public interface IConnectionDescriptor {

    /**
     * @return the connection type ID
     */
    String getId();

    /**
     * @return the category the type belongs to
     */
    IConnectionCategory getCategory();

    /**
     * @return a new, unconfigured connection of this type
     * @throws ConnectionException when the type's class cannot be made
     */
    IConnection createConnection() throws ConnectionException;
}
