// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.comm;

/**
 * A named user ID and password that connection profiles refer to by ID.
 */
public class CredentialsConfiguration {

    private final String id;

    private final String userID;

    private final String password;

    /**
     * @param id       the credentials ID
     * @param userID   the user ID
     * @param password the password
     */
    public CredentialsConfiguration(String id, String userID, String password) {
        this.id = id;
        this.userID = userID;
        this.password = password;
    }

    /**
     * @return the credentials ID
     */
    public String getID() {
        return id;
    }

    /**
     * @return the user ID
     */
    public String getUserID() {
        return userID;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }
}
