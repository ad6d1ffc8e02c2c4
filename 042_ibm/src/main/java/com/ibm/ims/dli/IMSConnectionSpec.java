package com.ibm.ims.dli;

/**
 * Connection settings for a type 2 or type 4 driver; which settings apply depends on the driver
 * type chosen.
 */
public interface IMSConnectionSpec
{
	/**
	 * Accepted values for setDriverType; other integers are not defined by this interface.
	 */
	public static final int DRIVER_TYPE_4 = 4;
	public static final int DRIVER_TYPE_2 = 2;

	/**
	 * Sets the datastore name for this connection.
	 * @param val The name of the datastore
	 */
	public void setDatastoreName(String val);	
	
	/**
	 * Specifies the name or IP address of the remote server.
	 * @param val The name or IP address of the remote server
	 */
	public void setDatastoreServer(String val);
	
	/**
	 * Sets the port number.
	 * @param val The port number
	 */
	public void setPortNumber(int val);
	
	/**
	 * Sets the login timeout for this connection.
	 * @param val The login timeout value
	 */
	public void setLoginTimeout(int val);
	
	/**
	 * Sets the metadataURL for this connection.
	 * @param val The metadata url
	 */
	public void setMetadataURL(String val);	
	
	/**
	 * Sets the user for this connection.
	 * @param val  The user ID used to authenticate access to the datastore.
	 */
	public void setUser(String val);	
	
	/**
	 * Sets the password for this connection.
	 * @param val  The password used with the user to authenticate access to the datastore.
	 */
	public void setPassword(String val);
	
	/**
	 * Sets whether this connection uses SSL.
	 * @param val  when value is true, SSL connection will be established
	 */
	public void setSSLConnection(boolean val);
	
	/**
	 * Sets the SSLTrustStoreLocation for this connection.
	 * @param val the location of the trust store
	 */
	public void setSSLTrustStoreLocation(String val);
	
	/**
	 * Sets the SSLTrustStorePassword for this connection.
	 * @param val  password of the trust store
	 */
	public void setSSLTrustStorePassword(String val);
	
	/**
	 * Sets the SSLTrustMgrAlgorithm for this connection.
	 * @param val the trust manager algorithm
	 */
	public void setSSLTrustMgrAlgorithm(String val);
	
	/**
	 * Sets the SSLKeyStoreLocation for this connection.
	 * @param val the location of the key store
	 */
	public void setSSLKeyStoreLocation(String val);
	
	/**
	 * Sets the SSLKeyStorePassword for this connection.
	 * @param val password of the keyStore
	 */
	public void setSSLKeyStorePassword(String val);
	
	/**
	 * Sets the SSLKeyMgrAlgorithm for this connection.
	 * @param val the key manager algorithm
	 */
	public void setSSLKeyMgrAlgorithm(String val);
	
	/**
	 * Sets the keyStoreType for this connection.
	 * @param val The type of key store
	 */
	public void setKeyStoreType(String val);
	
	/**
	 * Sets the SecureSocketProtocol for this connection.
	 * @param val valid secure socket protocol specification
	 */
	public void setSecureSocketProtocol(String val);
	
	/**
	 * Sets the driver type for the connection, DRIVER_TYPE_4 or DRIVER_TYPE_2.
	 * @param driverType
	 */
	public void setDriverType(int driverType);
	
	/**
	 * Set the database name for this connection.
	 * @param databaseName
	 */
	public void setDatabaseName(String databaseName);

	/**
	 * Set the transient PSB name for this connection.
	 * @param transientPSBName
	 */
	public void setTransientPSBName(String transientPSBName);
	
	
	/**
	 * Set the initial status group used for a connection.
	 * @param initStatusGroup
	 */	
	public void setInitStatusGroup(String initStatusGroup);	
}
