/* Stand-in for the z/OS data-set browsing framework (com.ibm.cics.zos.*), which is not available.
 * Written from its callers only.
 */
package com.ibm.cics.zos.comm;

/**
 * Constants of z/OS connections.
 */
public interface IZOSConstants {

    /**
     * How the contents of a data set are transferred: as text in the local encoding, or as the
     * stored bytes.
     */
    enum FileType {
        /** Text, converted to the local encoding. */
        ASCII,
        /** The stored bytes. */
        BINARY
    }
}
