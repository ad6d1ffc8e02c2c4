package com.ibm.zosconnect;

/**
 * Thrown when the server configuration does not allow a request to be processed.
 */
public class ZosConnectConfigException extends Exception {

    /**
     * Fixed serial version; change it only when the serialized form changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param msg the reason
     */
    public ZosConnectConfigException(String msg) {
        super(msg);
    }
}
