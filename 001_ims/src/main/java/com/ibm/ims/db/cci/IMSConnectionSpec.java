package com.ibm.ims.db.cci;

import javax.resource.cci.ConnectionSpec;

/**
 * The connection properties an application passes to
 * {@link ConnectionFactoryImpl#getConnection(ConnectionSpec)} (or to the hybrid data source):
 * the user and password to sign on with and the database (PSB) to allocate. Properties left
 * null keep the values of the connection factory.
 */
public class IMSConnectionSpec implements ConnectionSpec {

    /**
     * Each property is null until set, and null means the connection factory's value is used.
     */
    private String user;
    private String password;
    private String databaseName;

    /** @return the user, or null */
    public String getUser() {
        return user;
    }

    /** @param user the user to sign on with */
    public void setUser(String user) {
        this.user = user;
    }

    /** @return the password, or null */
    public String getPassword() {
        return password;
    }

    /** @param password the password of the user */
    public void setPassword(String password) {
        this.password = password;
    }

    /** @return the database (PSB) name, or null */
    public String getDatabaseName() {
        return databaseName;
    }

    /** @param databaseName the database (PSB) name, or its metadata URL */
    public void setDatabaseName(String databaseName) {
        // Either form is stored unchanged; getConnection passes it to the request info as the
        // database name.
        this.databaseName = databaseName;
    }
}
