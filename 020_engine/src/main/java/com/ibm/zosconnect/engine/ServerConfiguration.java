package com.ibm.zosconnect.engine;

/**
 * The configuration attributes of a server.
 */
public interface ServerConfiguration {
    /**
     * Marker interface; holds no attributes itself.
     */
    String copyright_notice = "\nAcme Confidential. PID 5655-CE7. Copyright Acme Ltd. 2021\n";
}
// end interface ServerConfiguration
