package com.ibm.zosconnect.ui.common.connections;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * This class implements a simple hostname verifier that verifies any hostname. This verifier is used to allow the wizards to connect to a Web Service when a self-signed certificate is specified.
 *
 */
public class ZCeeHostnameVerifier implements HostnameVerifier {

    /**
     * Constructor.
     */
    public ZCeeHostnameVerifier() {
        super();
    }

    /**
     *
     * @see javax.net.ssl.HostnameVerifier#verify(java.lang.String, javax.net.ssl.SSLSession)
     */
    @Override
    public boolean verify(
                          String hostname,
                          SSLSession session) {
        // This returns true for every hostname and session, so the hostname check never rejects a
        // connection that uses this verifier.
        return true;
    }
}
