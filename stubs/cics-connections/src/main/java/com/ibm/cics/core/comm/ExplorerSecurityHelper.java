// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.comm;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS set-up for connections, from the key store and trust store that the system properties
 * {@code javax.net.ssl.keyStore}, {@code javax.net.ssl.keyStorePassword}, {@code javax.net.ssl.trustStore}
 * and {@code javax.net.ssl.trustStorePassword} name (the JVM defaults when unset).
 */
public class ExplorerSecurityHelper {

    /**
     * @return the trust store path, or {@code null}
     */
    public static String getCurrentTrustStore() {
        return System.getProperty("javax.net.ssl.trustStore"); //$NON-NLS-1$
    }

    /**
     * @return the trust store pass phrase, or {@code null}
     */
    public static String getCurrentTrustStorePassphrase() {
        return System.getProperty("javax.net.ssl.trustStorePassword"); //$NON-NLS-1$
    }

    /**
     * @return the key store path, or {@code null}
     */
    public static String getCurrentKeyStore() {
        return System.getProperty("javax.net.ssl.keyStore"); //$NON-NLS-1$
    }

    /**
     * @return the key store pass phrase, or {@code null}
     */
    public static String getCurrentKeyStorePassphrase() {
        return System.getProperty("javax.net.ssl.keyStorePassword"); //$NON-NLS-1$
    }

    /**
     * @param name the connection name
     * @param host the host
     * @return the TLS context and whether extra TLS protocols are enabled
     * @throws IOException when the stores cannot be read
     */
    public static Object[] getSSLContext(String name, String host) throws IOException {
        return new Object[] { createContext(false), Boolean.FALSE };
    }

    /**
     * @param name               the connection name
     * @param host               the host
     * @param certificateDetails the client certificate alias
     * @return the TLS context (with the client key store) and whether extra TLS protocols are enabled
     * @throws IOException when the stores cannot be read
     */
    public static Object[] getSSLContext(String name, String host, String certificateDetails) throws IOException {
        return new Object[] { createContext(true), Boolean.FALSE };
    }

    /**
     * @param name the connection name
     * @param host the host
     * @return the socket factory
     * @throws IOException when the stores cannot be read
     */
    public static SSLSocketFactory getSSLSocketFactory(String name, String host) throws IOException {
        return createContext(false).getSocketFactory();
    }

    /**
     * @param name               the connection name
     * @param host               the host
     * @param certificateDetails the client certificate alias
     * @return the socket factory with the client key store
     * @throws IOException when the stores cannot be read
     */
    public static SSLSocketFactory getSSLSocketFactory(String name, String host, String certificateDetails)
            throws IOException {
        return createContext(true).getSocketFactory();
    }

    private static SSLContext createContext(boolean withKeys) throws IOException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(load(getCurrentTrustStore(), getCurrentTrustStorePassphrase()));
            KeyManagerFactory kmf = null;
            if (withKeys && getCurrentKeyStore() != null) {
                kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                String pass = getCurrentKeyStorePassphrase();
                kmf.init(load(getCurrentKeyStore(), pass), pass == null ? new char[0] : pass.toCharArray());
            }
            SSLContext context = SSLContext.getInstance("TLS"); //$NON-NLS-1$
            context.init(kmf == null ? null : kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static KeyStore load(String path, String pass) throws IOException, GeneralSecurityException {
        if (path == null) {
            return null;
        }
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, pass == null ? null : pass.toCharArray());
        }
        return store;
    }
}
