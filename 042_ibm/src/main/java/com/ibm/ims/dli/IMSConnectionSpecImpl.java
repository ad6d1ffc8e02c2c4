/*
 * Holds the settings for an IMS connection as plain fields with getters and setters, and can be
 * duplicated with clone. getMetadataCacheKeyPrefix builds a key string from the datastore name,
 * server, port, metadata URL, driver type, flattenTables and llField, then caches it. Each setter
 * for one of those seven values clears the cache, so the next call rebuilds the key. Setters for
 * other fields leave the cached key alone, because those fields are not part of it. toString gives
 * a one-line summary that leaves out the password and every SSL store setting.
 */
package com.ibm.ims.dli;

/**
 * Cloneable lets clone use Object.clone, which makes a field-by-field copy of this object.
 */
public class IMSConnectionSpecImpl implements IMSConnectionSpec, Cloneable {

	private String datastoreName = null;
	private String initStatusGroup = null;
	private String datastoreServer = null;
	/**
	 * -1 is the starting value until setPortNumber is called; the cache key and toString print it
	 * unchanged.
	 */
	private int portNumber = -1;
	/**
	 * In getMetadataCacheKeyPrefix, only the value 4 gives the server:port form; -1 and any other
	 * value give the short form.
	 */
	private int driverType = -1;
	private String metadataURL = null;
	private String user = null;
	private String password = null;
	private boolean sslConnection = false;
	
	private String sslTrustStoreLocation;
	private String sslTrustStorePassword;
	private String sslTrustMgrAlgorithm;
	private String sslKeyStoreLocation;
	private String sslKeyStorePassword;
	private String sslKeyMgrAlgorithm;
	private String keyStoreType;
	private String secureSocketProtocol;
	/**
	 * Zero is the starting value; no setter here checks the range of loginTimeout, fetchSize or
	 * maxRows.
	 */
	private int loginTimeout = 0;
	private String databaseViewFileLocation = null;
	private String xmlMetadataLocation = null;
	private int fetchSize = 0;
	private int maxRows = 0;
	private boolean llField = false;
	private String currentSchema = null;
	private boolean rrsLocalOption = false;
	private boolean javaXercesOverride = false;
	private boolean signedCompare = true;
	/**
	 * The starting value is above the 500000 floor that setT2OutputBufferSize applies, so an
	 * object that is never set stays at 1280000.
	 */
	private int t2OutputBufferSize = 1280000;
	private boolean complexTypeSupport = true;
	private String transientPSBName = null;
	private String altPSBName = null;
	private boolean flattenTables = false;
	private boolean allMetadata = false;
	private boolean nativeSQLForceDisable = false;
	private boolean nativeSQLForceEnable = false;
	private boolean gboForceDisable = false;
	private boolean commandCodeAGForceDisable = false;
	private boolean treatInvalidDecimalAsNull = false;
	private boolean isSystemNoHoldCapable = true;
	private boolean isExtendedSQLSTTSupported = true;
	private boolean expandArrayResultSet = false;
	private boolean preloadUserTypeConverters = true;
	private String applicationName = null;
	private boolean flowApplicationName = true;

    public IMSConnectionSpecImpl() {
    }
    
    public void setDatastoreName(String datastoreName) {
		this.datastoreName = datastoreName;
		// datastoreName is part of the cache key, so the cached prefix must be dropped to avoid
		// handing out a stale key.
		invalidateMetadataCacheKeyPrefix();
    }

    public String getDatastoreName() {
		return datastoreName;
	}
	
    public void setDatastoreServer(String datastoreServer) {
		this.datastoreServer = datastoreServer;
		invalidateMetadataCacheKeyPrefix();
    }

    public String getDatastoreServer() {
		return datastoreServer;
	}
	
    public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
		invalidateMetadataCacheKeyPrefix();
    }

    public int getPortNumber() {
		return portNumber;
	}
	public void setMetadataURL(String metadataURL) {
		this.metadataURL = metadataURL;
		invalidateMetadataCacheKeyPrefix();
	}
	public String getMetadataURL() {
		return metadataURL;
	}
	/**
	 * The password is not in the cache key or in toString, so changing it does not clear the
	 * cache.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public void setSSLConnection (boolean sslConnection) {
		this.sslConnection = sslConnection;
	}
	
	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword () {
		return password;
	}

	public String getUser () {
		return user;
	}

	public boolean getSSLConnection () {
		return sslConnection;
	}
	
		 
    /**
     * The SSL getters return whatever the matching setSSL setter stored, and null if that setter
     * was never called.
     */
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
    /**
     * The copy is shallow, so both objects share the same String instances and the same cached
     * prefix. The copied prefix is still correct, because it was built from the very field values
     * that were copied. A later setter on either object clears only that object's cache.
     * CloneNotSupportedException cannot occur here because the class implements Cloneable, so it
     * is wrapped as an unchecked exception.
     */
    public Object clone(){
    	try {
    		return super.clone();
    	} catch (CloneNotSupportedException e) {
			throw new RuntimeException("Internal Error: Clone of IMSConnectionSpec failed.",e);
    	}
    }
    
    public int getDriverType() {
    	return driverType;
    }
    
    public void setDriverType(int driverType){
    	this.driverType = driverType;
    	// The driver type chooses between the two key formats, so the cached key has to be
    	// rebuilt.
    	invalidateMetadataCacheKeyPrefix();
    }
    
     public int getLoginTimeout() {
    	return loginTimeout;
    }
    
    public void setLoginTimeout(int loginTimeout){
    	this.loginTimeout = loginTimeout;
    }
    
    public String getDatabaseViewFileLocation() {
    	return databaseViewFileLocation;
    }
    public String getXmlMetadataLocation() {
    	return xmlMetadataLocation;
    }
    
    public void setDatabaseViewFileLocation(String databaseViewFileLocation){
    	this.databaseViewFileLocation = databaseViewFileLocation;
    }
    
    public void setXmlMetadataLocation(String xmlMetadataLocation){
    	this.xmlMetadataLocation = xmlMetadataLocation;
    }
    
    public boolean getRRSLocalOption() {
    	return rrsLocalOption;
    }
    
    public void setRRSLocalOption(boolean rrsLocalOption) {
    	this.rrsLocalOption = rrsLocalOption;
    }

    public String getInitStatusGroup() {
		return initStatusGroup;
	}

    public void setInitStatusGroup(String initStatusGroup) {
		this.initStatusGroup = initStatusGroup;
    }
    
    /**
     * StringBuffer gathers the summary in a fixed field order, so the output stays the same from
     * one call to the next.
     */
    public String toString() {
    	StringBuffer value = new StringBuffer ("IMSConnectionSpec:");
    	value.append(" Datastore Name = ").append(datastoreName);
    	value.append(" Datastore Server = ").append(datastoreServer);
    	// "Database Name" is printed from metadataURL, the same field that getDatabaseName and
    	// setDatabaseName use.
    	value.append(" Database Name = ").append(metadataURL);

    	value.append(" Port = ").append(portNumber);
        // When the RRS local option is on, the label 2_CTX is printed instead of the numeric
        // driver type.
        if (rrsLocalOption)
            value.append(" Driver Type = 2_CTX");
        else
            value.append(" Driver Type = ").append(driverType);
        value.append(" UserID = ").append(user);
        value.append(" SSL Connection = ").append(sslConnection);
        value.append(" Database View Location = ").append(databaseViewFileLocation);
        value.append(" XML Metadata Location = ").append(xmlMetadataLocation);
        value.append(" Fetch Size = ").append(fetchSize);
        value.append(" Max Rows = ").append(maxRows);
        value.append(" Current Schema = ").append(currentSchema);
        value.append(" LL Field = ").append(llField);
        value.append(" Signed Compare = ").append(signedCompare);
        value.append(" Treat Invalid Decimal As Null = ").append(treatInvalidDecimalAsNull);
        value.append(" t2OutputBufferSize = ").append(t2OutputBufferSize);
    	value.append(" complexTypeSupport = ").append(complexTypeSupport);
    	value.append(" flattenTables = ").append(flattenTables);
    	value.append(" allMetadata = ").append(allMetadata);

        value.append(" Init Status Group = ").append(initStatusGroup);

    	return value.toString();
    }
    
	/**
	 * Prefix for metadata cache keys based on this connection spec.  Initially null but calculated
	 * the first time it is required.
	 */
	private String metadataCacheKeyPrefix = null;
	
	public String getMetadataCacheKeyPrefix() {
		if (metadataCacheKeyPrefix == null) {
			StringBuffer value = new StringBuffer ("jdbc:ims:");
			// Only driver type 4 puts the server and port into the key, so two local connections
			// with the same URL and datastore share a key even if their server fields differ.
			if (driverType == 4) {
				value.append("//").append(datastoreServer);
				value.append(":").append(portNumber);

		    	value.append("/").append(metadataURL);
			}	else {
		    	value.append(metadataURL);
			}
			
	    	value.append(":datastoreName=").append(datastoreName);
	    	value.append(";flattenTables=").append(flattenTables);
            value.append(";llField=").append(llField);
	
	    	metadataCacheKeyPrefix = value.toString();
		}
    	return metadataCacheKeyPrefix;
    }
    
	/**
	 * Clear the cached metadata cache key prefix so it is rebuilt on next use.
	 */
	private void invalidateMetadataCacheKeyPrefix() {
    	// The cache is cleared rather than rebuilt at once, so a run of setter calls costs only
    	// one rebuild, done on the next getMetadataCacheKeyPrefix.
    	metadataCacheKeyPrefix = null;
    }

	/**
	 * Reads metadataURL, so getDatabaseName and getMetadataURL always return the same value.
	 */
	public String getDatabaseName() {
		return metadataURL;
	}


	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.IMSConnectionSpec#setDatabaseName(java.lang.String)
	 */
	public void setDatabaseName(String databaseName) {
		// Writes the same field as setMetadataURL and also clears the cached key, so the two
		// setters are interchangeable.
		metadataURL = databaseName;
		invalidateMetadataCacheKeyPrefix();
	}
	
	public int getFetchSize() {
        return fetchSize;
    }
	public void setFetchSize(int fetchSize) {
	    this.fetchSize = fetchSize;
	}
	
    public int getMaxRows() {
        return maxRows;
    }
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }
    
	public boolean getLLField() {
		return llField;
	}

	/**
	 * llField is part of the cache key, so the cached key is cleared here.
	 */
	public void setLLField(boolean llField) {
		this.llField = llField;
		invalidateMetadataCacheKeyPrefix();
	}
	
    public String getCurrentSchema() {
        return currentSchema;
    }
    public void setCurrentSchema(String currentSchema) {
        this.currentSchema = currentSchema;
    }
    
    public void setJavaXercesOverride(boolean javaXercesOverride) {
        this.javaXercesOverride = javaXercesOverride;
    }
    public boolean getJavaXercesOverride() {
        return javaXercesOverride;
    }
    
    public void setSignedCompare(boolean signedCompare) {
        this.signedCompare = signedCompare;
    }
    public boolean getSignedCompare() {
        return signedCompare;
    }

    /**
     * Keeps the size strictly above 500000 or raises it to 500000. For example, 300000 becomes
     * 500000, 500000 stays 500000 through the else branch, and 600000 is kept as given. Negative
     * values and zero also become 500000.
     */
    public void setT2OutputBufferSize(int length) {
        if (length > 500000) {
            this.t2OutputBufferSize = length;
        } else {
            this.t2OutputBufferSize = 500000;
        }
    }
    public int getT2OutputBufferSize() {
            return t2OutputBufferSize;
    }

	/**
	 * complexTypeSupport starts true, so this returns true until setComplexTypeSupport(false) is
	 * called.
	 */
	public boolean getComplexTypeSupport() {
		return complexTypeSupport;
	}

	public void setComplexTypeSupport(boolean complexTypeSupport) {
		this.complexTypeSupport = complexTypeSupport;
	}
	
	/**
	 * Both the force-disable and force-enable flags start false and are stored independently;
	 * nothing here stops both from being true at once.
	 */
	public boolean getNativeSQLForceDisable() {
        return nativeSQLForceDisable;
    }

    public void setNativeSQLForceDisable(boolean nativeSQLForceDisable) {
        this.nativeSQLForceDisable = nativeSQLForceDisable;
    }
    
    public boolean getNativeSQLForceEnable() {
        return nativeSQLForceEnable;
    }

    public void setNativeSQLForceEnable(boolean nativeSQLForceEnable) {
        this.nativeSQLForceEnable = nativeSQLForceEnable;
    }

    public boolean getGBOForceDisable() {
        return gboForceDisable;
    }

    public void setGBOForceDisable(boolean gboForceDisable) {
        this.gboForceDisable = gboForceDisable;
    }

    public boolean getCommandCodeAGForceDisable() {
        return commandCodeAGForceDisable;
    }

    public void setCommandCodeAGForceDisable(boolean commandCodeAGForceDisable) {
        this.commandCodeAGForceDisable = commandCodeAGForceDisable;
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

	/**
	 * This flag starts true, so isSystemNoHoldCapable returns true unless it is turned off here.
	 */
	public void setSystemNoHoldCapable(boolean isSystemNoHoldCapable) {
		this.isSystemNoHoldCapable = isSystemNoHoldCapable;
	}

	public boolean isSystemNoHoldCapable() {
		return isSystemNoHoldCapable;
	}

	public void setAltPSBName(String altPSBName) {
		this.altPSBName  = altPSBName;
	}
	
	/**
	 * Get Alternate PSB name.
	 */
	public String getAltPSBName() {
		return altPSBName;
	}
	
	public void setTransientPSBName (String transientPSBName) {
		this.transientPSBName = transientPSBName;
	}
	
	public String getTransientPSBName () {
		return transientPSBName;
	}

	/**
	 * flattenTables is part of the cache key, so the cached key is cleared. allMetadata is not
	 * part of the key, so its setter below leaves the cache alone.
	 */
	public void setFlattenTables(boolean flattenTables) {
		this.flattenTables = flattenTables;
		invalidateMetadataCacheKeyPrefix();
	}

	public boolean getFlattenTables() {
		return flattenTables;
	}

	public void setAllMetadata(boolean allMetadata) {
		this.allMetadata = allMetadata;
	}

	public boolean getAllMetadata() {
		return allMetadata;
	}

	/**
	 * This flag also starts true.
	 */
	public void setExtendedSQLSTTSupported(boolean isExtendedSQLSTTSupported) {
		this.isExtendedSQLSTTSupported = isExtendedSQLSTTSupported;
	}

	public boolean isExtendedSQLSTTSupported() {
		return isExtendedSQLSTTSupported;
	}

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    /**
     * flowApplicationName starts true, while applicationName starts null; the two are set
     * separately.
     */
    public boolean getFlowApplicationName() {
        return flowApplicationName;
    }

    public void setFlowApplicationName(boolean flowApplicationName) {
        this.flowApplicationName = flowApplicationName;
    }

    /**
     * Starts true, so this returns true until setPreloadUserTypeConverters(false) is called.
     */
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
