// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.comm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where and how a connection profile connects: host, port, security and extended attributes.
 */
public class ConnectionConfiguration {

    private final String id;

    private String name;

    private String host;

    private int port;

    private boolean secureHint;

    private String userID;

    private String password;

    private String credentialsID;

    private String certificateDetails;

    private final Map<String, String> extendedAttributes = new LinkedHashMap<>();

    /**
     * @param id   the configuration ID (the profile ID)
     * @param name the display name
     * @param host the host name
     * @param port the port
     */
    public ConnectionConfiguration(String id, String name, String host, int port) {
        this.id = id;
        this.name = name;
        this.host = host;
        this.port = port;
    }

    /**
     * @return the configuration ID
     */
    public String getID() {
        return id;
    }

    /**
     * @return the display name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the host name
     */
    public String getHost() {
        return host;
    }

    /**
     * @return the port
     */
    public int getPort() {
        return port;
    }

    /**
     * @return whether to connect with TLS
     */
    public boolean getSecureHint() {
        return secureHint;
    }

    /**
     * @param secureHint whether to connect with TLS
     */
    public void setSecureHint(boolean secureHint) {
        this.secureHint = secureHint;
    }

    /**
     * @return the user ID kept on the configuration itself
     */
    public String getUserID() {
        return userID;
    }

    /**
     * @return the password kept on the configuration itself
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param userID   the user ID
     * @param password the password
     */
    public void setUserIDAndPassword(String userID, String password) {
        this.userID = userID;
        this.password = password;
    }

    /**
     * @return the ID of the credentials the profile uses
     */
    public String getCredentialsID() {
        return credentialsID;
    }

    /**
     * @param credentialsID the ID of the credentials the profile uses
     */
    public void setCredentialsID(String credentialsID) {
        this.credentialsID = credentialsID;
    }

    /**
     * @return the client certificate alias, or {@code null} when the profile signs on with a password
     */
    public String getCertificateDetails() {
        return certificateDetails;
    }

    /**
     * @param certificateDetails the client certificate alias
     */
    public void setCertificateDetails(String certificateDetails) {
        this.certificateDetails = certificateDetails;
    }

    /**
     * @param key the attribute name
     * @return the attribute value, or {@code null}
     */
    public String getExtendedAttribute(String key) {
        return extendedAttributes.get(key);
    }

    /**
     * @param key   the attribute name
     * @param value the attribute value
     */
    public void setExtendedAttribute(String key, String value) {
        extendedAttributes.put(key, value);
    }

    /**
     * @return every extended attribute
     */
    public Map<String, String> getExtendedAttributes() {
        return extendedAttributes;
    }
}
