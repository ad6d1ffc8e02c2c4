package com.ibm.ims.jdbc.xa;

import com.ibm.ims.jdbc.ConnectionImpl;
import com.ibm.ims.jdbc.IMSDataSource;

import java.io.PrintWriter;
import java.sql.SQLException;

import javax.sql.XAConnection;
import javax.sql.XADataSource;

/**
 * An XADataSource that provides the ability to create connection objects that
 * participate in XA transactions.
 *
 * @see javax.sql.XADataSource
 */
public class IMSXADataSource implements XADataSource {

    /**
     * Constant with the value 4 that callers can pass to setDriverType; this class itself never
     * compares against it.
     */
    public static final int DRIVER_TYPE_4 = 4;

    /**
     * All settings live in this one delegate. Every property accessor below only forwards to it,
     * so this class keeps no second copy that could drift.
     */
    private IMSDataSource imsDataSource = new IMSDataSource();

    /**
     * Retrieves an XA-enabled connection to the data source represented by this object.
     * @return XAConnection
     * @exception SQLException
     */
    @Override
    public XAConnection getXAConnection() throws SQLException {
        // The cast assumes the delegate returns a ConnectionImpl. Any other Connection type fails
        // here with ClassCastException rather than SQLException.
        ConnectionImpl connImpl = (ConnectionImpl) imsDataSource.getConnection();
        return new XAConnectionImpl(connImpl);
    }

    /**
     * Retrieves an XA-enabled connection to the data source represented by this object.
     * @param user a database user name.
     * @param password a user password.
     * @return XAConnection
     * @exception SQLException
     */
    @Override
    public XAConnection getXAConnection(String user, String password) throws SQLException {
        // Same cast as the no-argument form. The user and password arguments go straight to the
        // delegate's getConnection.
        ConnectionImpl connImpl = (ConnectionImpl) imsDataSource.getConnection(user, password);
        return new XAConnectionImpl(connImpl);
    }

    /**
     * Retrieves the log writer for this DataSource object.
     *
     */
    @Override
    public PrintWriter getLogWriter() throws SQLException {
        // The log writer and the login timeout are the delegate's own, so setting them here is the
        // same as setting them on the delegate.
        return imsDataSource.getLogWriter();
    }

    /**
     * Gets the maximum time in seconds that this data source can wait while attempting
     * to connect to a database.
     */
    @Override
    public int getLoginTimeout() throws SQLException {
        return imsDataSource.getLoginTimeout();
    }

    /**
     * Sets the log writer for this DataSource object to the given java.io.PrintWriter object.
     */
    @Override
    public void setLogWriter(PrintWriter out) throws SQLException {
        imsDataSource.setLogWriter(out);
    }

    /**
     * Sets the maximum time in seconds that this data source will wait while attempting
     * to connect to a database.
     */
    @Override
    public void setLoginTimeout(int seconds) throws SQLException {
        imsDataSource.setLoginTimeout(seconds);
    }

    public String getMetadataURL() {
        return imsDataSource.getMetadataURL();
    }

    public void setMetadataURL(String metadataURL) {
        imsDataSource.setMetadataURL(metadataURL);
    }

    public String getDatabaseName() {
        return imsDataSource.getDatabaseName();
    }

    public void setDatabaseName(String databaseName) {
        imsDataSource.setDatabaseName(databaseName);
    }

    public String getDatastoreServer() {
        return imsDataSource.getDatastoreServer();
    }

    public void setDatastoreServer(String datastoreServer) {
        imsDataSource.setDatastoreServer(datastoreServer);
    }

    public String getDescription() {
        return imsDataSource.getDescription();
    }

    public void setDescription(String description) {
        imsDataSource.setDescription(description);
    }

    public int getDriverType() {
        return imsDataSource.getDriverType();
    }

    public void setDriverType(int driverType) {
        imsDataSource.setDriverType(driverType);
    }

    public String getPassword() {
        return imsDataSource.getPassword();
    }
    public void setPassword(String password) {
        imsDataSource.setPassword(password);
    }

    public int getPortNumber() {
        return imsDataSource.getPortNumber();
    }

    public void setPortNumber(int portNumber) {
        imsDataSource.setPortNumber(portNumber);
    }

    public String getDatastoreName() {
        return imsDataSource.getDatastoreName();
    }

    public void setDatastoreName(String datastoreName) {
        imsDataSource.setDatastoreName(datastoreName);
    }

    public String getUser() {
        return imsDataSource.getUser();
    }

    public void setUser(String user) {
        imsDataSource.setUser(user);
    }

	/**
	 * Returns the parent of the driver's loggers, "com.ibm.ims.db.opendb".
	 */
	public java.util.logging.Logger getParentLogger() {
		return java.util.logging.Logger.getLogger("com.ibm.ims.db.opendb");
	}
}
