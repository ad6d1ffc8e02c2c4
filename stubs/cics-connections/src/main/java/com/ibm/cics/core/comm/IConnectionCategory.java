// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.comm;

/**
 * A connection category: each category has at most one active connection.
 */
public interface IConnectionCategory {

    /**
     * @return the category ID
     */
    String getId();
}
