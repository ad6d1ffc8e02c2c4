package com.ibm.ims.dli;

/**
 * Plain mutable property holder with no validation; clone is a shallow field copy, which is enough
 * because every field is a primitive or an immutable String.
 */
public class IMSConnectionSpecImpl
  implements com.ibm.ims.dli.IMSConnectionSpec, Cloneable
{

    private String datastoreName = null;
    private String datastoreServer = null;
    /**
     * The value -1 marks the port and the driver type as not set.
     */
    private int portNumber = -1;
    private int driverType = -1;
    private String metadataURL = null;
    private String user = null;
    private String password = null;
    private boolean sslConnection = false;
    private int loginTimeout = 0;
    private String databaseViewFileLocation = null;
    private int fetchSize = 0;
    private int maxRows = 0;
    private boolean llField = false;
    private String currentSchema = null;
    private boolean rrsLocalOption = false;
    private boolean javaXercesOverride = false;
    /**
     * Complex-type support and SSA data-type logic default to on, and every other flag defaults to
     * off.
     */
    private boolean enableComplexTypes = true ;
    private boolean  generateSSADataTypeLogic = true;
    /**
     * Set the data store name associated with this IMSConnectionSpec object.
     * The Data Store Name is the IMS resource (PSB) which is to be initialized by 
     * a call to the driver when a type 4 connection is being used.
     * @param A string containing the datastore name
     */
    public void setDatastoreName( String datastoreName)
    { 
        this.datastoreName = datastoreName;
    }

    /**
     * Get the datastore name associated with this IMSConnectionSpec object.
     * The Data Store Name is the IMS resource (PSB) which is to be initialized by 
     * a call to the driver.
     * @return A string containing the datastore name
     */
     public String getDatastoreName()
    { 
        return datastoreName;
    }
    
    /**
     * Set the DNS name or IP address of the remote server using this IMSConnectionSpec object.
     * The DataStore server is used to determine the host upon which the DLI Server is running when
     * a type 4 connection is being used.
     * @param datastoreServer Hostname
     */
    public void setDatastoreServer( String datastoreServer)
    { 
        this.datastoreServer = datastoreServer;
    }
    
    /** 
     * Get the DNS name or IP address of the remote server using this IMSConnectionSpec object.
     * The DataStore server is used to determine the host upon which the DLI Server is running when
     * a type 4 connection is being used.
     * @return Hostname 
     */
    public String getDatastoreServer()
    { 
        return datastoreServer;
    }

    /**
     * Set the TCP port associated with the connection using this IMSConnectionSpec object.
     * When a type 4 connection is in use this property identifies the port 
     * that the DLI Server resides.
     * @param portNumber Port number 
     */
    public void setPortNumber( int portNumber)
    {
        this.portNumber = portNumber;
    }
    
    /**
     * Get the TCP port associated with the connection using this IMSConnectionSpec object.
     * When a type 4 connection is in use this property identifies the port 
     * that the DLI Server resides.
     * @return Port number
     */
    public int getPortNumber()
    { 
        return portNumber;
    }
    
    /**
     * Set the Metadata URL. Absolute path to create the virtual database metadata.
     *  
     * @param URL to DB metadata 
     */
    public void setMetadataURL( String metadataURL)
    { 
        this.metadataURL = metadataURL;
    }
    
    /**
     * Get the Metadata URL.
     *  
     * @return URL of the DB metadata
     */
    public String getMetadataURL()
    { 
        return metadataURL;
    }
    
      /**
     * Set our password.
     *  
     * @param password as a String
     */
    public void setPassword(String password){ 
        this.password = password;
    } 
    
      /**
     * Toggle SSL on or off.
     *  
     * @param boolean
     */
    public void setSSLConnection(boolean sSL){ 
        this.sslConnection = sSL;
    }
      
    /**
     * Set our userName.
     *  
     * @param userName as a String
     */
    public void setUser(String userName){ 
        this.user = userName;
    } 
    
    /**
     * Get our password.
     *  
     * @return A string containing the password
     */
    public String getPassword(){ 
        return password;
    } 
    
    /**
     * Get our userName.
     *  
     * @return A string containing our UserName
     */
    public String getUser(){ 
        return user;
    } 
    
     /**
     * Get SSL Connection Indicator
     * 
     * @ return boolean 
     */
    public boolean getSSLConnection(){
        return sslConnection;
    }
    
    /**
     * Make a copy of this IMSConnectionSpec object.
     * @return A copy of this IMSConnectionSpec object.
     */
    public Object clone( )
    {
        try
        {
            // Object.clone only succeeds because this class implements Cloneable, so this catch is
            // not expected to run.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // this should not happen since we implement Cloneable
            throw new RuntimeException("Internal Error: Clone of IMSConnectionSpec failed.", e);
        }
    }

    /**
     * Returns the connection type of this connection specification
     * @return The driver type 
     */
    public int getDriverType() {
            return driverType;
    }
    
    /**
     * Sets the connection type.
     * @param int The connection type DRIVER_TYPE_2 (API) or DRIVER_TYPE_4 (Network)
     */
    public void setDriverType(int driverType) {
            this.driverType = driverType;
    }
    
    public int getLoginTimeout() {
        return loginTimeout;
    }
    
    public void setLoginTimeout(int loginTimeout) {
        this.loginTimeout = loginTimeout;
    }
    
    public String getDatabaseViewFileLocation() {
        return databaseViewFileLocation;
    }
    
    public void setDatabaseViewFileLocation(String databaseViewFileLocation) {
        this.databaseViewFileLocation = databaseViewFileLocation;
    }
    
    public boolean getRRSLocalOption() {
        return this.rrsLocalOption;
    }

    public void setRRSLocalOption(boolean rrsLocalOption) {
        this.rrsLocalOption = rrsLocalOption;
    }
    
    public String toString() {
        StringBuffer value = new StringBuffer("IMSConnectionSpec:");
        value.append(" Datastore Name = " ).append( datastoreName );
        value.append(" Datastore Server = " ).append( datastoreServer );
        value.append(" Metadata URL = " ).append( metadataURL );
        value.append(" Port = " ).append( portNumber );
        // When the RRS local option is set, "2_CTX" is printed in place of the numeric driver
        // type.
        if (this.rrsLocalOption) {
            value.append(" Driver Type = ").append( "2_CTX");
        }
        else {value.append(" Driver Type = ").append( driverType );}
        // The password is left out of this string, so it does not show up in logs that print the
        // spec.
        value.append(" UserID = " ).append( user );
        value.append(" SSL Connection = " ).append( sslConnection );
        value.append(" dbViewLocation = " ).append( databaseViewFileLocation );
        value.append(" Fetch Size = ").append( fetchSize );
        value.append(" Max Rows = ").append( maxRows );
        value.append(" Current Schema = ").append( currentSchema );
        value.append(" LL Field = ").append( llField );
        return value.toString();
    }
    
    /**
     * Returns the database metadata name
     * 
     * @return the URI of the metadata 
     */
    public String getDatabaseName() {
        // The database name and the metadata URL are one field, so setting either one replaces the
        // other.
        return metadataURL;
    }
    
     /**
     * Set the Datastore Name associated with the metadata.
     * @param Databasename 
     */
    public void setDatabaseName(String databaseName) {
        // Overwrites any value given through setMetadataURL.
        this.metadataURL = databaseName;
    }
    
    /**
     * Returns the fetch size value for SSA
     * 
     * @return the SSA fetch size value
     */
    public int getFetchSize() {
        return fetchSize;
    }
    
    /**
     * Set the fetch size.
     * @param int fetchSize 
     */
    public void setFetchSize( int fetchSize) {
        this.fetchSize = fetchSize;
    }
    
    /**
     * Returns the number of rows returned per SSA
     * 
     * @return the number of rows returned per SSA
     */
    public int getMaxRows() {
        return maxRows;
    }
    
    /**
     * Set the maxRows.
     * @param int maxRows 
     */
    public void setMaxRows( int maxRows) {
        this.maxRows = maxRows;
    }
    
    /**
     * Returns the boolean indicator controlling whether the LL and ZZ fields of a segment are
     * returned.
     * 
     * @return boolean controlling whether the LL and ZZ fields of a segment are returned
     */
    
    public boolean getLLField() {
        return llField;
    }
    
    /**
     * Indicate whether you want to return rows containing the LL an ZZ fields
     * with the retrieved data.
     * @param boolean indicating whether the LL and ZZ fields of the segment should be returned 
     * with retrieved data
     */    
    public void setLLField( boolean llField )
    {
        this.llField = llField;
    }
    
    /**
     * Get the current schema associated with connection spec. Default is 
     * the PCB name.
     * @return string containing the schema name (PCB Name)
     */
    
    public String getCurrentSchema() {
    	return currentSchema;
    }
    
    /**
     * Set the default schema Name. It defaults to the PCB Name.
     * @param string the schema name (PCB Name)
     */
    
    public void setCurrentSchema( String currentSchema )
    {
    	this.currentSchema = currentSchema;
    }
     
    /**
     * Specify if the Java Xerces parser will override any existing product
     * implemented parsers on the client machine
     * @param javaXercesOverride the boolean value
     */
    public void setJavaXercesOverride(boolean javaXercesOverride) {
    	this.javaXercesOverride = javaXercesOverride;

    }

    /**
     * Return the setting on the Java Xerces parser override option
     * @return the boolean value
     */
    public boolean getJavaXercesOverride() {
    	return this.javaXercesOverride;
     }
    
    public void setComplexTypeSupport(boolean enableComplexTypes) {
        this.enableComplexTypes = enableComplexTypes;
    }

    public boolean getComplexTypeSupport() {
        return this.enableComplexTypes;
    }

    public void setGenerateSSADataTypeLogic(boolean generateSSADataTypeLogic) {
        this.generateSSADataTypeLogic = generateSSADataTypeLogic;
   }
    
    public boolean getGenerateSSADataTypeLogic() {
        return this.generateSSADataTypeLogic;
    }

	private String initStatusGroup = null;
	
	private String sslTrustStoreLocation;
	private String sslTrustStorePassword;
	private String sslTrustMgrAlgorithm;
	private String sslKeyStoreLocation;
	private String sslKeyStorePassword;
	private String sslKeyMgrAlgorithm;
	private String keyStoreType;
	private String secureSocketProtocol;
	private boolean signedCompare = true;
	private boolean flattenTables = false;
	private boolean treatInvalidDecimalAsNull = false;
	private boolean expandArrayResultSet = false;
	private boolean preloadUserTypeConverters = true;
	private String applicationName = null;
	
		 
    public String getSslTrustStoreLocation() {
        return sslTrustStoreLocation;
    }
     
    public String getSslTrustStorePassword() {
        return sslTrustStorePassword;
    }
     
    public String getSslTrustMgrAlgorithm() {
        return sslTrustMgrAlgorithm;
    }
     
    public String getSslKeyStoreLocation() {
        return sslKeyStoreLocation;
    }
     
    public String getSslKeyStorePassword() {
        return sslKeyStorePassword;
    }
     
    public String getSslKeyMgrAlgorithm() {
        return sslKeyMgrAlgorithm;
    }
    
    public String getKeyStoreType() {
        return  keyStoreType;
    }
    
   public void setKeyStoreType(String keyStoreType) {
    	this.keyStoreType = keyStoreType;
    }

    public String getSecureSocketProtocol() {
        return secureSocketProtocol;
    }
    
   public void setSecureSocketProtocol(String secureSocketProtocol) {
    	this.secureSocketProtocol = secureSocketProtocol;
    }

    public String getInitStatusGroup() {
		return initStatusGroup;
	}

    public void setInitStatusGroup(String initStatusGroup) {
		this.initStatusGroup = initStatusGroup;
    }
    
    public void setSignedCompare(boolean signedCompare) {
        this.signedCompare = signedCompare;
    }
    public boolean getSignedCompare() {
        return signedCompare;
    }

	public void setSSLTrustStoreLocation (String trustStoreLocation) {
		this.sslTrustStoreLocation = trustStoreLocation;
	}
	
	public void setSSLTrustStorePassword (String trustStorePassword) {
		this.sslTrustStorePassword = trustStorePassword;
	}
	
	public void setSSLTrustMgrAlgorithm (String trustMgrAlgorithm) {
		this.sslTrustMgrAlgorithm = trustMgrAlgorithm;
	}
	
	public void setSSLKeyStoreLocation (String keyStoreLocation) {
		this.sslKeyStoreLocation = keyStoreLocation;
	}

	public void setSSLKeyStorePassword (String keyStorePassword) {
		this.sslKeyStorePassword = keyStorePassword;
	}
	
	public void setSSLKeyMgrAlgorithm (String keyMgrAlgorithm) {
		this.sslKeyMgrAlgorithm = keyMgrAlgorithm;
	}

	public void setTreatInvalidDecimalAsNull(boolean treatInvalidDecimalAsNull) {
		this.treatInvalidDecimalAsNull = treatInvalidDecimalAsNull;
	}

	public boolean getTreatInvalidDecimalAsNull() {
		return treatInvalidDecimalAsNull;
	}

	public void setFlattenTables(boolean flattenTables) {
		this.flattenTables = flattenTables;
	}

	public boolean getFlattenTables() {
		return flattenTables;
	}

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public boolean getPreloadUserTypeConverters() {
        return preloadUserTypeConverters;
    }

    public void setPreloadUserTypeConverters(boolean preloadUserTypeConverters) {
        this.preloadUserTypeConverters = preloadUserTypeConverters;
    }

    public void setExpandArrayResultSet(boolean expandArrayResultSet) {
        this.expandArrayResultSet = expandArrayResultSet;
    }

    public boolean getExpandArrayResultSet() {
        return expandArrayResultSet;
    }
}
