package com.ibm.zosconnect.ui.common.connections;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * This class implements the hostname verifier of the wizards' connections to a Web Service. It hands the check on to the
 * default hostname verifier of HttpsURLConnection, so a certificate issued for another host name is refused; whether a
 * self-signed certificate is trusted is decided by the connection's trust manager, not here.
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
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
