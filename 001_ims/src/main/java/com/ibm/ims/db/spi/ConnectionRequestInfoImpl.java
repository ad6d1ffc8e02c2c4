package com.ibm.ims.db.spi;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.spi.ConnectionRequestInfo;

/**
 * This class is used to pass the connection request info for the connection
 * class
 * 
 */
public class ConnectionRequestInfoImpl implements ConnectionRequestInfo {

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.spi");

    private String user;
    private String password;
    private String metadataURL;
    private String datastoreName;
    /**
     * Each "was...Set" flag records whether the matching setter ran, so an explicit value of 0 or
     * false can be told apart from the default.
     */
    private boolean wasFetchSizeSet = false;
    private int fetchSize = 0;
    private boolean wasMaxRowsSet = false;
    private int maxRows = 0;
    private String currentSchema = null;
    private boolean wasLLFieldSet = false;
    private boolean llField = false;

    /**
     * Set the user.
     * 
     * @param user user name to be used for this connection
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Set the password.
     * 
     * @param password password to be used for this connection
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Get the user.
     * 
     * @return user set for this connection
     */
    public String getUser() {
        return this.user;
    }

    /**
     * Get the password.
     * 
     * @return password set for this connection
     */
    public String getPassword() {
        return this.password;
    }

    /**
     * Can be used by the application server to compare various connections for
     * the same type.
     * 
     */
    public boolean equals(Object other) {

        if(logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "equals(Object)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
		
        ConnectionRequestInfoImpl aCRI;
        String criUser, criMDURL, criDSName;
        boolean result = other instanceof ConnectionRequestInfoImpl;

        // An object that is not a ConnectionRequestInfoImpl, or null, leaves result at its initial
        // false, so such a comparison returns false.
        if ((other != null) && (other instanceof ConnectionRequestInfoImpl)) {

            aCRI = (ConnectionRequestInfoImpl) other;

            // Each of the four fields matches only when both are null or both are equal strings.
            // Fetch size, max rows, schema and LL field take no part in equality.
            if ((aCRI.getPassword() != null) && (password != null)) {
                if (!aCRI.getPassword().equals(password)) {
                    result = false;
                }
            } else {
                if (!(aCRI.getPassword() == null && password == null)) {
                    result = false;
                }
            }

            criUser = aCRI.getUser();
            if ((criUser != null) && (user != null)) {
                if (!criUser.equals(user)) {
                    result = false;
                }
            } else {
                if (!(criUser == null && user == null)) {
                    result = false;
                }
            }

            // getDatabaseName() returns the same field as getMetadataURL(), so this compares the
            // metadata URLs.
            criMDURL = aCRI.getDatabaseName();
            if ((criMDURL != null) && (metadataURL != null)) {
                if (!criMDURL.equals(metadataURL)) {
                    result = false;
                }
            } else {
                if (!(criMDURL == null && metadataURL == null)) {
                    result = false;
                }
            }

            criDSName = aCRI.getDatastoreName();
            if ((criDSName != null) && (datastoreName != null)) {
                if (!criDSName.equals(datastoreName)) {
                    result = false;
                }
            } else {
                if (!(criDSName == null && datastoreName == null)) {
                    result = false;
                }
            }
        }

        if(logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "equals(Object)", result);
        }
		
        return result;
    }

    /**
     * Can be used by the application server to compare various connections for
     * the same type.
     * 
     */
    public int hashCode() {

        if(logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "hashCode()");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
		
        // The four fields are concatenated, so null fields hash as the text "null" and equal
        // objects always get equal codes. Different splits can collide, e.g. user "ab" with
        // password "c" and user "a" with password "bc".
        int answer = (user + password + metadataURL + datastoreName).hashCode();

        if(logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "hashCode()", answer);
        }
		
        return answer;
    }

    /**
     * Returns the IMS alias
     * @return String IMS alias for this connection
     */
    public String getDatastoreName() {
        return datastoreName;
    }

    /**
     * Sets the IMS alias for this connection.
     * @param imsAlias for this connection
     */
    public void setDatastoreName(String imsAlias) {
        datastoreName = imsAlias;
    }

    /**
     * Returns the metadata URL for this connection
     * @return String representing the metadata URL
     */
    public String getMetadataURL() {
        return metadataURL;
    }

    /**
     * Sets the metadata URL for this connection.
     * @param metadataURL for this connection
     */
    public void setMetadataURL(String metadataURL) {
        this.metadataURL = metadataURL;
    }

    /**
     * Returns the database name for this connection; same value as
     * getMetadataURL().
     * @return the database name
     */
    public String getDatabaseName() {
        return metadataURL;
    }

    /**
     * Sets the database name for this connection; same as setMetadataURL().
     * @param databaseName the database name
     */
    public void setDatabaseName(String databaseName) {
        this.metadataURL = databaseName;
    }

    public boolean wasFetchSizeSet() {
        return wasFetchSizeSet;
    }

    public int getFetchSize() {
        return fetchSize;
    }

    /**
     * Sets the fetch size for this connection and marks it as set.
     * 
     * @param fetchSize
     */
    public void setFetchSize(int fetchSize) {
        wasFetchSizeSet = true;
        this.fetchSize = fetchSize;
    }

    public boolean wasMaxRowsSet() {
        return wasMaxRowsSet;
    }

    public int getMaxRows() {
        return maxRows;
    }

    /**
     * Sets the max rows for this connection and marks it as set.
     * 
     * @param maxRows
     */
    public void setMaxRows(int maxRows) {
        wasMaxRowsSet = true;
        this.maxRows = maxRows;
    }

    public String getCurrentSchema() {
        return currentSchema;
    }

    /**
     * Sets the current schema for this connection.
     * 
     * @param currentSchema
     */
    public void setCurrentSchema(String currentSchema) {
        this.currentSchema = currentSchema;
    }

	public boolean wasLLFieldSet() {
		return wasLLFieldSet;
	}

	public boolean getLLField() {
		return llField;
	}

	public void setLLField(boolean llField) {
        wasLLFieldSet = true;
		this.llField = llField;
	}

}
