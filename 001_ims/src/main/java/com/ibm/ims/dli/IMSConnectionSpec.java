package com.ibm.ims.dli;

/**
 * Connection settings for reaching IMS DL/I; driverType takes DRIVER_TYPE_4 for a remote network
 * client or DRIVER_TYPE_2 for a local one.
 */
public interface IMSConnectionSpec {
    public static final int DRIVER_TYPE_4 = 4;
    public static final int DRIVER_TYPE_2 = 2;
    
    /**
     * The IMS datastore name, which has the same name as the accessible IMS resource
     * 
     * @param Set the IMS datastore name
     */
    public void setDatastoreName( String dataStoreName);

    /**
     * The IMS Host name or IP address that contains the DLI Server.
     * 
     * @param set the IMS host name or ip address
     */
    public void setDatastoreServer( String dataStoreServer);
    
    /**
     * TCP port on which the DL/I Server resides.
     * 
     * @param set the the port number for connection
     */
    public void setPortNumber( int portNumber);

   
    /**
     * Seconds that a driver will wait for a connection. The default is set as 0.
     * 
     * @param seconds of wait time for connection
     */
    public void setLoginTimeout( int loginTimeout);
    
    /**
     * JDBC Driver uses this URL to locate DB Metadata.
     * 
     * @param URL for the metadata
     */
    public void setMetadataURL( String metadataURL);
    
    /**
     * The following setFunctions are for setting RACF information 
     */
    public void setUser( String userName);
    
    /**
     * The RACF password
     * 
     * @param password
     */
    public void setPassword( String password );
   
     /**
     * Set the ssl connection on or off; true = ON, false = OFF 
     * 
     * @param ssl boolean
     */
    public void setSSLConnection( boolean sSL);
    
    /**
     * The connection type; if using an application running on a remote client then 
     * use DRIVER_TYPE_4.  If using an application that has a WLM Metal C environment
     * within WebSphere then use DRIVER_TYPE_2
     * 
     * @param int DRIVER_TYPE_4 or DRIVER_TYPE_2 
     */
    public void setDriverType( int driverType);
    
    /**
     * The Name of the Metadata database.
     * 
     * @param databaseName The name of the Metadata database.
     */
    void setDatabaseName(String databaseName);
}
