/*
 * Serves as the JCA managed connection factory for IMS database access. Configuration setters
 * forward their values into one shared IMSConnectionSpecImpl. A connection factory is then built
 * once, cached and handed out: a ConnectionFactoryImpl, or an IMSHybridDataSource when the hybrid
 * flag is true, each given this object and a connection manager. Physical connections are
 * ManagedConnectionImpl objects created from this factory, the subject and the request info, and
 * pooled ones are reused when their factory is equal to this one under equals. An unrecognised
 * driver type is not thrown by its setter; it is stored and thrown by the next
 * createConnectionFactory call, so properties must be set before a factory is requested.
 */
package com.ibm.ims.db.spi;

import com.ibm.ims.db.cci.ConnectionFactoryImpl;
import com.ibm.ims.db.hybrid.IMSHybridDataSource;
import com.ibm.ims.dli.IMSConnectionSpec;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.dli.logging.PrintWriterHandler;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.ValidatingManagedConnectionFactory;
import javax.security.auth.Subject;

/**
 * <p>
 * JCA ManagedConnectionFactoryImpl.
 * ManagedConnectionFactory instances are used by the application server to
create physical connections to the underlying EIS.
 * In addition the setters for the config-prop elements have been defined.
 */
public class ManagedConnectionFactoryImpl implements ManagedConnectionFactory, ValidatingManagedConnectionFactory{
	
	/**
	 * ManagedConnectionFactory extends Serializable, so this value fixes the serial form of
	 * instances of this class.
	 */
	private static final long serialVersionUID = 8489315684060484439L;
	/**
	 * Logger for all entry, exit and detail trace in this class; setLogWriter attaches its handler
	 * to this logger only.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.spi");
	private static final Logger loggerDLI = Logger.getLogger("com.ibm.ims.db.opendb.dli");
	private static final Logger loggerDRDA = Logger.getLogger("com.ibm.ims.db.opendb.drda");
	private static final Logger loggerJDBC = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	private static final Logger loggerCCI = Logger.getLogger("com.ibm.ims.db.opendb.cci");
		
	/**
	 * Cached CCI factory, built on the first createConnectionFactory call made while the hybrid
	 * flag is false and returned unchanged by every later call in that mode.
	 */
	private ConnectionFactoryImpl connectionFactory = null;	
	/**
	 * Cached hybrid factory, built on the first createConnectionFactory call made while the hybrid
	 * flag is true and returned unchanged afterwards.
	 */
	private IMSHybridDataSource dsConnectionFactory = null;	
	/**
	 * Driver type text accepted by setDriverType: "4" and "2" must match exactly, while "2_CTX" is
	 * matched in any letter case.
	 */
	static final String TYPE_4 = "4";
	static final String TYPE_2 = "2";
	static final String TYPE_2_CTX = "2_CTX";
	
	/**
	 * Rewritten by every createConnectionFactory call, so it reflects the most recent call only;
	 * the no-argument overload always sets it to false.
	 */
	private boolean isManagedServer = false;
	/**
	 * This flag will indicate if this MCF is for hybrid connectivity or CCI connectivity.
	 * When true, an IMSHybridDataSource is handed out instead of a ConnectionFactoryImpl.
	 */
	protected boolean isHybridConnectivity = false;
	/**
	 * Holds every configuration property set through this factory; the getters read values back
	 * from it, and equals and hashCode derive their results from its driver type, server, port and
	 * SSL values.
	 */
	IMSConnectionSpecImpl imsConnSpec = new IMSConnectionSpecImpl();
  /**
   * Provides ability for logging messages.        
   */
	private PrintWriter pw;
	/**
	 * Handler that setLogWriter added most recently, kept so the next setLogWriter call can detach
	 * it before attaching a new one.
	 */
	private PrintWriterHandler logHandler;
	/**	 
	 * Set when the 2_CTX driver type selects the RRS local option.
	 */
	private boolean rrsLocalOption;
  /**
   * Read only by the no-argument createConnectionFactory, which passes it to the
   * ConnectionManagerImpl it builds; once a factory is cached, changing this value has no effect
   * on it.
   */
  protected boolean poolConnections = false; 
 
  /**
   * Used to signal a ResourceException when a set method is invoked.
   */
  private ResourceException exceptionOnPropertySet;
	
	/**	 
	 * createConnectionFactory()<p>
	 * This call is expected to be used by a CCI client  
	 * @return Object instance<br>
	 * 		If isHybridConnectivity = false<p>
	 * 			ConnectionFactoryImpl is returned<br>
	 * 		Else <p>
	 * 			IMSHybridDataSource is returned<br>
	 * @exception ResourceException
	 * This is the API to create the ConnectionFactory.
	 * A new ConnectionManagerImpl is created and passed to the
	 * ConnectionFactoryImpl or IMSHybridDataSource.
	 */
	@Override
	public Object createConnectionFactory() throws ResourceException {
		// The trace block runs only when FINER is enabled, so the string building costs nothing at
		// normal log levels.
		if (logger.isLoggable(Level.FINER)){
			logger.entering(getClass().getName(),"createConnectionFactory()");
		      // super.hashCode() is the Object identity hash because hashCode is overridden below,
		      // so two factories that are equal still show different values in the trace.
		      logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
		      logger.finer("Thread ID: " + Thread.currentThread().getId());
	    }
	    
	    // Thrown before any state changes, so a bad driver type blocks every factory request from
	    // this object.
	    if (exceptionOnPropertySet!=null)
	    	throw exceptionOnPropertySet;
	    
	    // The client path counts as unmanaged, and this overwrites a true value left by an earlier
	    // container call.
	    this.isManagedServer = false;
		Object result = null;
		//By now the connectivity would have been set by all config properties set
		if (!this.isHybridConnectivity)
		{
		  // Lazy creation: a new ConnectionManagerImpl is built only on the first call, and later
		  // calls return the same factory with its original manager.
		  if (connectionFactory == null)
	       {
			  connectionFactory = new ConnectionFactoryImpl(this, new ConnectionManagerImpl(this.poolConnections));	
		  }
          result = connectionFactory;
		}
		else 
		{
	      // Same caching as the CCI branch; the two cached objects are independent, so a change to
	      // the hybrid flag between calls can leave both of them built.
	      if (dsConnectionFactory == null)
	      {
	    	  dsConnectionFactory = new IMSHybridDataSource(this, new ConnectionManagerImpl(this.poolConnections));
	      }
	      	result = dsConnectionFactory;
		}
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(getClass().getName(),"createConnectionFactory()");
    	}
		    
		return result;
	}
	
  /**	 
	 * createConnectionFactory(ConnectionManager conMgr)<p>
	 * This is expected to be used by a container.  
	 * @param connectionManager
	 * @return ConnectionFactoryImpl or IMSHybridDataSource object
	 * @exception ResourceException
	 * This is the API to create the connection factory
	 * using the given Connection Manager.
	 */
	@Override
	public Object createConnectionFactory(ConnectionManager connectionManager) throws ResourceException {
		if (logger.isLoggable(Level.FINER)){
			logger.entering(getClass().getName(),"createConnectionFactory(ConnectionManager)");
		    logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
	    }
		
	    if (exceptionOnPropertySet!=null)
	    	throw exceptionOnPropertySet;
	    
	    // Only this class's own ConnectionManagerImpl marks the environment as unmanaged; any
	    // other manager, including one supplied by an application server, makes isManagedServer
	    // return true.
	    if (connectionManager instanceof ConnectionManagerImpl)
	    	this.isManagedServer = false;
	    else
	    	this.isManagedServer = true;
	    
	    Object result = null;

		//By now the connectivity would have been set by all config properties set
		if (!this.isHybridConnectivity)
		{
		  // If a factory was already built, for example by the no-argument overload, the manager
		  // passed in is not used and the cached factory keeps its first manager, while
		  // isManagedServer has still been updated from this call.
		  if (connectionFactory == null)
	       {
			  connectionFactory = new ConnectionFactoryImpl(this, connectionManager);			
			}
          result = connectionFactory;
		}
		else 
		{
	      if (dsConnectionFactory == null)
	      {
	    	  dsConnectionFactory = new IMSHybridDataSource(this, connectionManager);
	      }
	      result = dsConnectionFactory;
		}
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(getClass().getName(),"createConnectionFactory(ConnectionManager)");
		}
		return result;
	}
	
	 /**	 
     * getConnectionManager()<p>
     * Returns the ConnectionManager of the connection factory created by this
     * ManagedConnectionFactory, or null if none has been created yet.
     *  @return ConnectionManager object
     *  
     */
	public ConnectionManager getConnectionManager() {
		// Reads only the factory that matches the current hybrid flag and returns null when that
		// factory has not been built yet.
		ConnectionManager result =null;

		if (!this.isHybridConnectivity)
		{
		   if (connectionFactory != null){		   
			result = connectionFactory.getConnectionManager();	
		   }
		}
		else
		{
        if (dsConnectionFactory != null){
		
		result = dsConnectionFactory.getConnectionManager();	
		
		}
	   }
       return result;
	 }
	 
	/**
	 * This provides information to the ManagedConnection about whether the
	 * environment is managed.
	 * @return True if running in a Managed Environment
	 */
	public boolean isManagedServer(){
		return this.isManagedServer;
	}

	/**
	 * This provides information to the ManagedConnection about whether the
	 * RRSLocalOption was selected.
	 * @return true if selected
	 */
	public boolean isRRSLocalOption(){
		return this.rrsLocalOption; 
	}
	/**
	 * Returns the hybrid flag, boxed; true means this factory hands out IMSHybridDataSource
	 * instead of ConnectionFactoryImpl.
	 */
	protected Boolean getJDBCConnection()
	{
		return isHybridConnectivity;
	}
	 /**	 
     * createManagedConnection(Subject, ConnectionRequestInfo)<p>
     * It is the responsibility of this method to create a new managed connection.
     * @param subject Security related information if applicable for the connection.
     * @param cri Information related to the specific connection. 
     *  @return ManagedConnection object
     *  @exception ResourceException
     *  
     */

	@Override
	public ManagedConnection createManagedConnection(
			Subject subject, ConnectionRequestInfo cri	) 
	                                                throws ResourceException {
		if (logger.isLoggable(Level.FINER)){
			logger.entering(getClass().getName(),"createManagedConnection(Subject, ConnectionRequestInfo)");
		      logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
		      logger.finer("Thread ID: " + Thread.currentThread().getId());
	    }
		// Each call builds a new physical connection; connections are reused only when the
		// container finds them through matchManagedConnections.
		ManagedConnectionImpl mc = new ManagedConnectionImpl(this, subject, cri);

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(getClass().getName(),"createManagedConnection(Subject, ConnectionRequestInfo)");
	    }
		return mc;
	}
	 
	  /**	 
     * getLogWriter()<p>
     * Gets the log writer for this ManagedConnectionFactory instance.
     * The value could be null if no log writer has been set.
	  	* @return PrintWriter print writer associated with this
      * @exception ResourceException generic exception
	  	*
     */

	@Override
	public PrintWriter getLogWriter() throws ResourceException {
		if (logger.isLoggable(Level.FINER)){
			logger.entering(getClass().getName(),"getLogWriter()");
		      logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
		      logger.finer("Thread ID: " + Thread.currentThread().getId());
	    }
	    if (logger.isLoggable(Level.FINER)){
	    	logger.exiting(getClass().getName(),"getLogWriter()");
	    }
		// Returns the writer passed to the last setLogWriter call, or null if none was set.
		return pw;
	}
	 /**
	  * @param connectionPool set of candidate managed connections
	  * @param subject security related information
      * @param cri connection request information
      * @return ManagedConnection a managed connection that can be used for the connection.
      * @exception ResourceException generic exception
	  * Returns the first ManagedConnectionImpl in the set whose
	  * ManagedConnectionFactory is equal to this one, or null.
      */
	@Override
	public ManagedConnection matchManagedConnections(Set connectionPool, Subject subject,
			ConnectionRequestInfo cri) throws ResourceException {
		if (logger.isLoggable(Level.FINER)){
			logger.entering(getClass().getName(),"matchManagedConnections(Set, Subject, ConnectionRequestInfo)");
		      logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
		      logger.finer("Thread ID: " + Thread.currentThread().getId());
	    }	     
		ManagedConnection matchedManagedConnection = null;
		ManagedConnectionImpl potentialMatch = null;

		// A null or empty set returns null, which tells the caller that no pooled connection fits
		// and a new one must be created.
		if (connectionPool != null)
		{
		   if (!connectionPool.isEmpty())
		   { 
		      if (logger.isLoggable(Level.FINEST)){		    
		    	logger.log( Level.FINEST, "number of potential matches: " + connectionPool.size());
	          }		    	   	
	           java.util.Iterator i = connectionPool.iterator();
           	
	           // The loop stops at the first match, so when several candidates fit, the one
	           // returned depends on the set's iteration order. The subject and the request info
	           // are not consulted.
	           while ((i.hasNext()) &&(matchedManagedConnection == null))
               {	            	   
	              Object object = i.next();
	            	   
	              // Objects of any other class in the set are skipped silently rather than failing
	              // the match.
	              if (object instanceof ManagedConnectionImpl)
	              {	                	     	                	
	               potentialMatch = (ManagedConnectionImpl) object;
	                   
	               if (logger.isLoggable(Level.FINEST)){		    
	                 logger.log( Level.FINEST, "(MC)potentialMatch hashCode: " + Integer.toHexString(potentialMatch.hashCode())
	                      										  + " tid: " + Thread.currentThread().getId());
	               }
	                  
	               // Matching goes through this factory's equals. For example, two type 4
	               // factories with the same server, port and SSL flag match even when their
	               // database names differ.
	               if (this.equals(potentialMatch.getMcf()))
	                 {   	   
	                       matchedManagedConnection = potentialMatch;
	                 }
             
	              }
            	   
               }  //while more managed connections
         
         }
      }
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(getClass().getName(),"matchManagedConnections(Set, Subject, ConnectionRequestInfo)", matchedManagedConnection );
		}
		 return matchedManagedConnection;
	}
	
    /**	 
     * setLogWriter(PrintWriter)<p>
     * Sets the log writer for this ManagedConnectionFactory instance and
     * adds a Handler to the Logger that writes to the PrintWriter.
     *
     * @param  pw - print writer to associate with DB logging
     * @exception ResourceException generic exception	  	
     *
     */
    @Override
    public void setLogWriter(PrintWriter pw) throws ResourceException {
        if (logger.isLoggable(Level.FINER)){
            logger.entering(getClass().getName(),"setLogWriter(PrintWriter)");
            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        // Stored as given, with no null check, so getLogWriter returns exactly this value.
        this.pw = pw;
        // Each call replaces the handler added by the previous one, so only the latest writer
        // receives output; a null writer is stored as is and still handed to the handler.
        if (logHandler != null) {
            logger.removeHandler(logHandler);
        }
        // SimpleFormatter gives the written records the standard java.util.logging text layout.
        logHandler = new PrintWriterHandler(pw, new SimpleFormatter());
        logger.addHandler(logHandler);
        if (logger.isLoggable(Level.FINER)){
            logger.exiting(getClass().getName(),"setLogWriter(PrintWriter)");
        }
    }

    /**	 
     * setMetadataURL(String)<p>
	     * Sets the metadataURL parameter.
     *
     * @param  metadataURL
     *
     */
    public void setMetadataURL(String metadataURL){
        if (logger.isLoggable(Level.FINER)){
            logger.entering(getClass().getName(),"setMetadataURL(String)", metadataURL);
            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        
        // No validation is done here; the value goes straight into the shared connection spec and
        // applies to connections built from that spec afterwards.
        imsConnSpec.setMetadataURL(metadataURL);
        if (logger.isLoggable(Level.FINER)){
            logger.exiting(getClass().getName(),"setMetadataURL(String)");
        }
    }

    /**
     * Forwards the database name to the spec; equals does not compare this value, so factories
     * that differ only here can share pooled connections.
     */
    public void setDatabaseName(String databaseName)
    {
        if (logger.isLoggable(Level.FINER)){
            logger.entering(getClass().getName(),"setDatabaseName(String)",databaseName);
            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        imsConnSpec.setDatabaseName(databaseName);
        if (logger.isLoggable(Level.FINER)){
            logger.exiting(getClass().getName(),"setDatabaseName(String)");
        }
    }

    /**
     * Forwards the datastore name to the spec; like the database name, it plays no part in equals
     * or hashCode.
     */
    public void setDatastoreName(String datastoreName)	    
    {
        if (logger.isLoggable(Level.FINER)){
            logger.entering(getClass().getName(),"setDatastoreName(String)",datastoreName);
            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        imsConnSpec.setDatastoreName(datastoreName);
        if (logger.isLoggable(Level.FINER)){
            logger.exiting(getClass().getName(),"setDatastoreName(String)");
        }
    }

    /**
     * The datastore server is part of type 4 equality and hashing, so changing it after
     * connections are pooled changes which of them match.
     */
    public void setDatastoreServer(String datastoreServer)
    {
        if (logger.isLoggable(Level.FINER)){
            logger.entering(getClass().getName(),"setDatastoreServer(String)",datastoreServer);
            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        imsConnSpec.setDatastoreServer(datastoreServer);
        if (logger.isLoggable(Level.FINER)){
            logger.exiting(getClass().getName(),"setDatastoreServer(String)");
        }
    }

    /**
     * The port number is compared by value in equals for type 4 factories and joined to the server
     * text in hashCode.
     */
    public void setPortNumber(Integer portNumber)
    {
        if (logger.isLoggable(Level.FINER)){
            logger.entering(getClass().getName(),"portNumber(Integer)",portNumber);
            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        imsConnSpec.setPortNumber(portNumber);
        if (logger.isLoggable(Level.FINER)){
            logger.exiting(getClass().getName(),"portNumber(Integer)");
        }
    }
    /**
     * Forwards the login timeout to the spec unchanged.
     */
    public void setLoginTimeout(Integer loginTimeout)
    {
        if (logger.isLoggable(Level.FINER)){
            logger.entering(getClass().getName(),"setLoginTimeout(int loginTimeout)",loginTimeout);
            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        imsConnSpec.setLoginTimeout(loginTimeout);
        if (logger.isLoggable(Level.FINER)){
            logger.exiting(getClass().getName(),"setLoginTimeout(int loginTimeout)");
        }
    }
    public void setDriverType(String driverType){
        if (logger.isLoggable(Level.FINER)){
            logger.entering(getClass().getName(),"setDriverType(String)",driverType);
            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        
        // Calling equals on the argument means a null driver type raises a NullPointerException,
        // not the deferred ResourceException.
        if (driverType.equals(TYPE_4)){
			imsConnSpec.setDriverType(IMSConnectionSpec.DRIVER_TYPE_4);
        }
        else if (driverType.equalsIgnoreCase(TYPE_2_CTX))
        {				
        	// Besides choosing driver type 2, this flag makes getDriverType return
        	// "RRSLocalOption" and makes getThreadIdentitySupport, getThreadSecurity and
        	// getRRSTransactional answer as for RRS.
        	this.rrsLocalOption=true;
            imsConnSpec.setRRSLocalOption(true);	
        	imsConnSpec.setDriverType(IMSConnectionSpec.DRIVER_TYPE_2);
        }
        else if (driverType.equals(TYPE_2))
        {
        	// Plain "2" selects driver type 2 and turns the RRS local option off in the spec.
        	imsConnSpec.setRRSLocalOption(false);	
        	imsConnSpec.setDriverType(IMSConnectionSpec.DRIVER_TYPE_2);
        }
        else
        {
        	// The bad value becomes the message insert, and the exception is only stored; the
        	// setter returns normally and the error surfaces from createConnectionFactory.
        	Object[] inserts = new Object[]{driverType};
        	this.exceptionOnPropertySet = 
        				new ResourceException(SPIErrorMessages.getIMSBundle()
        	                    .getString("INVALID_DRIVER_TYPE"
        	                            , inserts));
        }
        if (logger.isLoggable(Level.FINER)){
            logger.exiting(getClass().getName(),"setDriverType(String)");
        }
    }
    
    public void setSSLConnection(Boolean sslConnection)
    {
        if (logger.isLoggable(Level.FINER)){
            logger.entering(getClass().getName(),"setSSLConnection(Boolean)",sslConnection);
            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        // The SSL flag takes part in type 4 equality, where it is unboxed, so it must be set
        // before factories are compared.
        imsConnSpec.setSSLConnection(sslConnection);
        if (logger.isLoggable(Level.FINER)){
            logger.exiting(getClass().getName(),"setSSLConnection(Boolean)");
        }	    
    }
	
    /**
     * Sets the SSL trust store location on the connection spec.
     * @param sslTrustStoreLocation
     */
    public void setSSLTrustStoreLocation(String sslTrustStoreLocation)
    {
    	if (logger.isLoggable(Level.FINER)){
    		logger.entering(getClass().getName(),"setSSLTrustStoreLocation(String)", sslTrustStoreLocation);
    		logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	// Forwards the trust store location to the spec unchanged.
    	imsConnSpec.setSSLTrustStoreLocation(sslTrustStoreLocation);
    	
    	if (logger.isLoggable(Level.FINER)){
    		logger.exiting(getClass().getName(),"setSSLTrustStoreLocation(String)");
    	}
    }
    public void setSSLTrustStorePassword(String sslTrustStorePassword)
    {
    	if (logger.isLoggable(Level.FINER)){
    		// Unlike most setters, the value is not passed to the entry trace, so the password
    		// never appears in the log.
    		logger.entering(getClass().getName(),"setSSLTrustStorePassword(String)");
    		logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	imsConnSpec.setSSLTrustStorePassword(sslTrustStorePassword);
    	
    	if (logger.isLoggable(Level.FINER)){
    		logger.exiting(getClass().getName(),"setSSLTrustStorePassword(String)");
    	}
    }
	
    public void setSSLTrustMgrAlgorithm(String sslTrustManagerAlgorithm)
    {
    	if (logger.isLoggable(Level.FINER)){
    		logger.entering(getClass().getName(),"setSSLTrustMgrAlgorithm(String)", sslTrustManagerAlgorithm);
    		logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	// Forwards the trust manager algorithm name to the spec without checking it.
    	imsConnSpec.setSSLTrustMgrAlgorithm(sslTrustManagerAlgorithm);
    	
    	if (logger.isLoggable(Level.FINER)){
    		logger.exiting(getClass().getName(),"setSSLTrustMgrAlgorithm(String)");
    	}
    }
	
    public void setSSLKeyStoreLocation(String sslKeyStoreLocation)
    {
    	if (logger.isLoggable(Level.FINER)){
    		logger.entering(getClass().getName(),"setSSLKeyStoreLocation(String)", sslKeyStoreLocation);
    		logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	// Forwards the key store location to the spec unchanged.
    	imsConnSpec.setSSLKeyStoreLocation(sslKeyStoreLocation);
    	
    	if (logger.isLoggable(Level.FINER)){
    		logger.exiting(getClass().getName(),"setSSLKeyStoreLocation(String)");
    	}
    }
	
    public void setSSLKeyStorePassword(String sslKeyStorePassword)
    {
    	if (logger.isLoggable(Level.FINER)){
    		// The key store password is left out of the entry trace, as with the other password
    		// setters.
    		logger.entering(getClass().getName(),"setSSLKeyStorePassword(String)");
    		logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	imsConnSpec.setSSLKeyStorePassword(sslKeyStorePassword);
    	
    	if (logger.isLoggable(Level.FINER)){
    		logger.exiting(getClass().getName(),"setSSLKeyStorePassword(String)");
    	}
    }
	
    public void setSSLKeyMgrAlgorithm(String sslKeyManagerAlgorithm)
    {
    	if (logger.isLoggable(Level.FINER)){
    		logger.entering(getClass().getName(),"setSSLKeyMgrAlgorithm(String)", sslKeyManagerAlgorithm);
    		logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	// Forwards the key manager algorithm name to the spec without checking it.
    	imsConnSpec.setSSLKeyMgrAlgorithm(sslKeyManagerAlgorithm);
    	
    	if (logger.isLoggable(Level.FINER)){
    		logger.exiting(getClass().getName(),"setSSLKeyMgrAlgorithm(String)");
    	}
    }
	
    public void setKeyStoreType(String keyStoreType)
    {
    	if (logger.isLoggable(Level.FINER)){
    		logger.entering(getClass().getName(),"setKeyStoreType(String)", keyStoreType);
    		logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	// Forwards the key store type to the spec unchanged.
    	imsConnSpec.setKeyStoreType(keyStoreType);
    	
    	if (logger.isLoggable(Level.FINER)){
    		logger.exiting(getClass().getName(),"setKeyStoreType(String)");
    	}
    }
	
    public void setSecureSocketProtocol(String secureSocketProtocol)
    {
    	if (logger.isLoggable(Level.FINER)){
    		logger.entering(getClass().getName(),"setSecureSocketProtocol(String)", secureSocketProtocol);
    		logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	
    	// Forwards the secure socket protocol name to the spec unchanged.
    	imsConnSpec.setSecureSocketProtocol(secureSocketProtocol);

    	if (logger.isLoggable(Level.FINER)){
    		logger.exiting(getClass().getName(),"setSecureSocketProtocol(String)");
    	}
    }
	
    public void setUser(String user)
    {
        if (logger.isLoggable(Level.FINER)){
            // The user name is traced as an argument, unlike the password below.
            logger.entering(getClass().getName(),"setUser(String)",user);
            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        
        imsConnSpec.setUser(user);
        if (logger.isLoggable(Level.FINER)){
            logger.exiting(getClass().getName(),"setUser(String)");
        }
    }
	 
    public void setPassword(String password)
    {
        if (logger.isLoggable(Level.FINER)){
            // The password is left out of the entry trace so it is not written to the log.
            logger.entering(getClass().getName(),"setPassword(String)");
            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        imsConnSpec.setPassword(password);
        if (logger.isLoggable(Level.FINER)){
            logger.exiting(getClass().getName(),"setPassword(String)");
        }
    }
	 
	public void setFetchSize(Integer fetchsize)
	{
		if (logger.isLoggable(Level.FINER)){
            logger.entering(getClass().getName(),"setFetchSize(Integer)");
            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
		// Forwards the fetch size to the spec; no range check is made here.
		imsConnSpec.setFetchSize(fetchsize);
		if (logger.isLoggable(Level.FINER)){
            logger.exiting(getClass().getName(),"setFetchSize(Integer)");
        }
	}
		 
    public void setTreatInvalidDecimalAsNull(Boolean treatInvalidDecimalAsNull)
    {
        if (logger.isLoggable(Level.FINER)){
            logger.entering(getClass().getName(),"setTreatInvalidDecimalAsNull(Boolean)");
            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        // Forwards the invalid-decimal-as-null setting to the spec unchanged.
        imsConnSpec.setTreatInvalidDecimalAsNull(treatInvalidDecimalAsNull);
        if (logger.isLoggable(Level.FINER)){
            logger.exiting(getClass().getName(),"setTreatInvalidDecimalAsNull(Boolean)");
        }
    }
    public void setFlattenTables(Boolean flattenTables)
    {
        if (logger.isLoggable(Level.FINER)){
            logger.entering(getClass().getName(),"setFlattenTables(Boolean)");
            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        // Forwards the flatten-tables setting to the spec unchanged.
        imsConnSpec.setFlattenTables(flattenTables);
        if (logger.isLoggable(Level.FINER)){
            logger.exiting(getClass().getName(),"setFlattenTables(Boolean)");
        }	    
    }
	 
	public void setSignedCompare(Boolean signedCompare)
	{
		 if (logger.isLoggable(Level.FINER)){
	            logger.entering(getClass().getName(),"setSignedCompare(Boolean)");
	            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
	            logger.finer("Thread ID: " + Thread.currentThread().getId());
	        }
	     // Forwards the signed-compare setting to the spec unchanged.
	     imsConnSpec.setSignedCompare(signedCompare);
	     
	      if (logger.isLoggable(Level.FINER)){
	    	  logger.exiting(getClass().getName(),"setSignedCompare(Boolean)");
	      }
	}
	 public void setMaxRows(Integer maxRows)
		{
			 if (logger.isLoggable(Level.FINER)){
		            logger.entering(getClass().getName(),"setMaxRows(Integer)");
		            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
		            logger.finer("Thread ID: " + Thread.currentThread().getId());
		        }
		     // Forwards the maximum row count to the spec; no range check is made here.
		     imsConnSpec.setMaxRows(maxRows);
		     
		      if (logger.isLoggable(Level.FINER)){
		    	  logger.exiting(getClass().getName(),"setMaxRows(Integer)");
		      }
		}
	 public void setCurrentSchema(String currentSchema)
		{
			 if (logger.isLoggable(Level.FINER)){
		            logger.entering(getClass().getName(),"setCurrentSchema(String)");
		            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
		            logger.finer("Thread ID: " + Thread.currentThread().getId());
		        }
		     // Forwards the current schema name to the spec unchanged.
		     imsConnSpec.setCurrentSchema(currentSchema);
		     
		      if (logger.isLoggable(Level.FINER)){
		    	  logger.exiting(getClass().getName(),"setCurrentSchema(String)");
		      }
		}
	 public void setLLField(Boolean llField)
		{
			 if (logger.isLoggable(Level.FINER)){
		            logger.entering(getClass().getName(),"setLLField(Boolean)");
		            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
		            logger.finer("Thread ID: " + Thread.currentThread().getId());
		        }
		     // Forwards the LLField setting to the spec unchanged.
		     imsConnSpec.setLLField(llField);
		     
		      if (logger.isLoggable(Level.FINER)){
		    	  logger.exiting(getClass().getName(),"setLLField(Boolean)");
		      }
		}
	 public void setInitStatusGroup(String initstatusGroup)
		{
			 if (logger.isLoggable(Level.FINER)){
		            logger.entering(getClass().getName(),"setInitStatusGroup(String)");
		            logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
		            logger.finer("Thread ID: " + Thread.currentThread().getId());
		        }
		     // Forwards the init status group to the spec unchanged.
		     imsConnSpec.setInitStatusGroup(initstatusGroup);
		     
		      if (logger.isLoggable(Level.FINER)){
		    	  logger.exiting(getClass().getName(),"setInitStatusGroup(String)");
		      }
		}	 
    /**
     * Sets the application name on the connection spec.
     * @param applName application name to use for IMS DB connectivity
     */
    
public void setApplicationName(String applName)
	{
	if (logger.isLoggable(Level.FINER)) {
		logger.entering(this.getClass().getName(), "setApplicationName(String)");
		 logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
		 logger.finer("Thread ID: " + Thread.currentThread().getId());
	}
	// Forwards the application name to the spec unchanged.
	imsConnSpec.setApplicationName(applName);
	if (logger.isLoggable(Level.FINER)) {
		logger.exiting(this.getClass().getName(), "setApplicationName(String)");
	}
   }
    
    public void setExpandArrayResultSet(boolean expandArrayResultSet)
    {
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "setExpandArrayResultSet(boolean)");
    		 logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
    		 logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}
    	// Takes a primitive boolean, so unlike the Boolean setters it cannot receive null.
    	imsConnSpec.setExpandArrayResultSet(expandArrayResultSet);
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "setExpandArrayResultSet(boolean)");
    	}
    }
    
    /**
     * The getters below return values read straight from the shared spec, so they show what the
     * setters stored there.
     */
    public String getMetadataURL()
    {
        return imsConnSpec.getMetadataURL();
    }
    
    public String getDatabaseName()
    {
        return imsConnSpec.getDatabaseName();
    }
	    
    public String getDatastoreName()
    {
        return imsConnSpec.getDatastoreName();
    }
    public String getDatastoreServer()
    {
        return imsConnSpec.getDatastoreServer();
    }
    
    public Integer getPortNumber()
    {
        return imsConnSpec.getPortNumber();
    }
    
    public Integer getLoginTimeout()
    {
        return imsConnSpec.getLoginTimeout();
    }
		    
    /**
     * Returns the text "RRSLocalOption" when the 2_CTX option was chosen, otherwise the spec's
     * numeric driver type turned into a string; hashCode uses this string.
     */
    public String getDriverType()
    {
    	if(this.rrsLocalOption)
    		return "RRSLocalOption";
    	else
    		return String.valueOf(imsConnSpec.getDriverType()); 
    }
    
    public Boolean getSSLConnection()
    {
        return imsConnSpec.getSSLConnection();
    }
    
    public String getSslTrustStoreLocation()
    {
    	return imsConnSpec.getSslTrustStoreLocation();
    }
    public String getSslTrustStorePassword()
    {
    	return imsConnSpec.getSslTrustStorePassword();
    }
    public String getSslTrustMgrAlgorithm()
    {
    	return imsConnSpec.getSslTrustMgrAlgorithm();
    }
    public String getSslKeyStoreLocation()
    {
    	return imsConnSpec.getSslKeyStoreLocation();
    }
    public String getSslKeyStorePassword()
    {
    	return imsConnSpec.getSslKeyStorePassword();
    }
    public String getSslKeyMgrAlgorithm()
    {
    	return imsConnSpec.getSslKeyMgrAlgorithm();
    }
    public String getKeyStoreType()
    {
    	return imsConnSpec.getKeyStoreType();
    }
    public String getSecureSocketProtocol()
    {
    	return imsConnSpec.getSecureSocketProtocol();
    }
    
    public String getUser()
    {
        return imsConnSpec.getUser();
    }
    
    /**
     * Returns the stored password in clear text from the spec.
     */
    public String getPassword()
    {
        return imsConnSpec.getPassword();
    }
	 
	 public Integer getFetchSize()
	 {
		 return imsConnSpec.getFetchSize();
	 }
	 
    public Integer getMaxRows()
    {
        return  imsConnSpec.getMaxRows();
    }
	    
    public Boolean getTreatInvalidDecimalAsNull()
    {
        return imsConnSpec.getTreatInvalidDecimalAsNull();
    }
    public Boolean getFlattenTables()
    {
        return imsConnSpec.getFlattenTables();
    }
	 
	public Boolean getSignedCompare(){
		return imsConnSpec.getSignedCompare();
	}
	public String getCurrentSchema()
	{
		return imsConnSpec.getCurrentSchema();
	}
	public Boolean getLLField(){
		return imsConnSpec.getLLField();
	}
	public String getInitStatusGroup()
	{
		return imsConnSpec.getInitStatusGroup();
	}
	public String getApplicationName(){
		return imsConnSpec.getApplicationName();
    }
	
	public boolean getExpandArrayResultSet()
	{
		return imsConnSpec.getExpandArrayResultSet();
    }
    
	/**
	 * Answers "REQUIRED" when the RRS local option is set or the driver type is 2, and
	 * "NOTALLOWED" for every other driver type.
	 */
	public String getThreadIdentitySupport(){
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(),"getThreadIdentitySupport()");
		    logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
	    }
		String result="";
		// The RRS test comes first, although 2_CTX also sets driver type 2, so either test alone
		// gives the same answer for it.
		if (this.rrsLocalOption || imsConnSpec.getDriverType()==IMSConnectionSpec.DRIVER_TYPE_2)
			result="REQUIRED";	
		else
			result="NOTALLOWED";	//only type 2 connections use thread identity
		
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(getClass().getName(),"getThreadIdentitySupport()",result);
	    }
		return result;
	}	
	/**
	 * Returns true under the same condition that makes getThreadIdentitySupport answer "REQUIRED",
	 * so the two methods always agree.
	 */
	public boolean getThreadSecurity(){
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(),"getThreadSecurity()");
		    logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
	    }
		boolean retVal=false;
		//thread security applies to type-2 connections only
		if ((this.rrsLocalOption)||(imsConnSpec.getDriverType()==IMSConnectionSpec.DRIVER_TYPE_2))
			retVal=true;
		
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(getClass().getName(),"getThreadSecurity()",retVal);
	    }
		 return retVal;	
	}	

	 /** Super hash code
     *  Identity hash code of another instance, used for trace output.
     */
	private int getSuperHashCode()
	{	
		return super.hashCode();
	}
	
	/**
	 * This equals describes the equality between ManagedConnectionFactories.  Given
	 * a ManagedConnection that is already connected, any ManagedConnectionFactories
	 * that are equal to the ManagedConnectionFactory that made the connection can
	 * use that connection.  For a type 4 datasource the server, port and SSL
	 * setting are compared.  Other ManagedConnectionFactories are equal when
	 * their driver types are equal.
	 * @param  that  the other ManagedConnectionFactory
	 * @return  boolean is this ManagedConnectionFactory is equal to
	 *                           the ManagedConnectionFactory being passed in
	 *
	 */
	@Override
	public boolean equals(Object that)
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(),"equals(Object)");
		      logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
		      logger.finer("Thread ID: " + Thread.currentThread().getId());
	    }		
		// The answer starts false, so null or any object of another class is never equal, since
		// instanceof is false for null.
		boolean answer=false; 	
		ManagedConnectionFactoryImpl potentialMatch = null;
		   if (that instanceof ManagedConnectionFactoryImpl)
		   {
		        potentialMatch = (ManagedConnectionFactoryImpl) that;
		        if (logger.isLoggable(Level.FINER))
				{
		        	logger.finer("Hash code of other Object: " + Integer.toHexString(potentialMatch.getSuperHashCode())
		    	        			+ " tid of other Object: " + Thread.currentThread().getId());
		        }
		        // Provisionally true; it stays true when the other object is this same instance,
		        // because the property comparison below is skipped.
		        answer = true;
		   }
		    	   
		   if (answer)
		   {
		        // Only distinct instances reach the property comparison.
		        if (potentialMatch!= this)
		        {		        	  
		               if (logger.isLoggable(Level.FINEST))
		               {		    
		                logger.log( Level.FINEST, "Comparing properties this : that");
		                logger.log( Level.FINEST, "**DatastoreServer: " + this.getDatastoreServer() + " : " + potentialMatch.getDatastoreServer());
		                logger.log( Level.FINEST, "**PortNumber: " + this.getPortNumber()  + " : " + potentialMatch.getPortNumber());
		                logger.log( Level.FINEST, "**SSLConnection: " + this.getSSLConnection()  + " : " + potentialMatch.getSSLConnection());
		                logger.log( Level.FINEST, "**DriverType: " + this.getDriverType()   + " : " + potentialMatch.getDriverType());
		                logger.log( Level.FINEST, "Not a factory for equality-DatabaseName: " + this.getDatabaseName()   + " : " + potentialMatch.getDatabaseName());
		                logger.log( Level.FINEST, "Not a factory for equality-DatastoreName: " + this.getDatastoreName()   + " : " + potentialMatch.getDatastoreName());
		               }		             
		        	// For type 4 the other factory must also be type 4, with an equal server
		        	// string, port and SSL flag; for example, host "h", port 5555, SSL off matches
		        	// only that combination. All three values must be non-null on both sides, or
		        	// the unboxing or equals call raises a NullPointerException. Other driver
		        	// types are equal whenever the numeric driver types match, so a 2_CTX factory
		        	// and a plain type 2 factory are equal.
		        	if (imsConnSpec.getDriverType()==IMSConnectionSpec.DRIVER_TYPE_4){
		        		 if ((potentialMatch.getDatastoreServer().equals(this.getDatastoreServer()))
		        		   && (potentialMatch.getPortNumber().intValue()==(this.getPortNumber().intValue()))
		        		   && (potentialMatch.getSSLConnection().booleanValue() == (this.getSSLConnection().booleanValue()))
		        		   && ( potentialMatch.imsConnSpec.getDriverType() == IMSConnectionSpec.DRIVER_TYPE_4)   )
		        			 answer = true;	
		        		 else
		        			 answer=false;
		        	}
		        	else if (imsConnSpec.getDriverType() == (potentialMatch.imsConnSpec.getDriverType()))
		        		answer= true;
		        	else
		        		answer = false;
		        }
		   }
		           
		   if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(getClass().getName(),"equals(Object)",answer);
		    }
			// The result is also what matchManagedConnections relies on to decide whether a pooled
			// connection can be reused.
			return answer;
	}
	
	/**
	 * Hash code of this ManagedConnectionFactory, consistent with equals.
	 * It is derived from the driver type, or from DatastoreServer + port number
	 * when the driver type string is the TYPE_4 constant itself.
	 * @return  int hashValue
	 *
	 */

	 @Override
	 public int hashCode(){
		 if (logger.isLoggable(Level.FINER))
			{
				logger.entering(getClass().getName(),"hashCode()");
			      logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			      logger.finer("Thread ID: " + Thread.currentThread().getId());
		    }
		   String stringToHash;		   
		   int hashValue;
		   
		   // The string from getDriverType is compared with TYPE_4 by reference; when that test
		   // holds, the server and port are joined into one string and hashed.
		   if (this.getDriverType()==TYPE_4)
		   {
			   // The StringBuffer constructor raises a NullPointerException for a null server, and
			   // toString on a null port does the same, so both must be set for this branch.
			   StringBuffer sb = new StringBuffer(this.getDatastoreServer());
			   sb.append(this.getPortNumber().toString());
			   stringToHash = sb.toString();
		       // Example: server "h" with port 5555 hashes the text "h5555".
		       hashValue = stringToHash.hashCode();
		   }
		   else {
			   //connections with the same driver type hash alike
			   String driver = this.getDriverType();
			   // For a 2_CTX factory this hashes the text "RRSLocalOption", not the numeric driver
			   // type.
			   hashValue = driver.hashCode();
		   }
		   
		   
		   if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(getClass().getName(),"hashCode()",hashValue);
		   }
            return hashValue;
	 }
	/*
	 * getRRSTransactional
	 * 
	 * @return boolean = true  if RRSLocalOption configured
	 */
	public boolean getRRSTransactional()
	 {
		 if (logger.isLoggable(Level.FINER))
		 {
			logger.entering(getClass().getName(),"getRRSTransactional()");
		      logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
		      logger.finer("Thread ID: " + Thread.currentThread().getId());
	     }		
		 boolean answer = false;
		 
		 // Mirrors the RRS local option flag, which only the 2_CTX driver type sets.
		 if (this.rrsLocalOption)
		   answer = true; 
		 
		 if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(getClass().getName(),"getRRSTransactional()",answer);
	    }		
		return answer;
	}	
	
	/**
	 * This method provides the ability to obtain a subset of candidate 
	 * ManagedConnections that cannot be used.  This method may be called by an
	 * application server to detect stale or dead connections and remove them
	 * from the connection pool.

	 * @param mcSet a set of candidate managed connections that possibly may not be used.	
	 * @return  Set set containing the ManagedConnectionImpl instances of the
	 *  candidate set which are not valid.

	 */
	public Set getInvalidConnections(Set mcSet) throws ResourceException
	{
		if (logger.isLoggable(Level.FINER)){
			logger.entering(getClass().getName(),"getInvalidConnections(Set)");
	      logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
	      logger.finer("Thread ID: " + Thread.currentThread().getId());
	    }
		// A new copy-on-write set is returned each call, so the caller can iterate it while
		// changing it; an empty input gives an empty result, and a null input raises a
		// NullPointerException at iterator().
		Set answer = new CopyOnWriteArraySet <ManagedConnectionImpl>();
		Iterator mcs = mcSet.iterator();
		while (mcs.hasNext())
		{
			Object obj = mcs.next();
			
			// Objects that are not ManagedConnectionImpl are neither checked nor reported.
			if (obj instanceof ManagedConnectionImpl)
			{
				// Validity is decided by each connection's own isValid method; this class only
				// collects the ones that report false.
				if (!((ManagedConnectionImpl)obj).isValid())
				{
					answer.add((ManagedConnectionImpl)obj);
				}
			}	
		}
		
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(getClass().getName(),"getInvalidConnections(Set)",answer);
	    }
		return answer;
	}
    
	/**
	 * A flag to indicate whether the driver will preload the user type converters.
	 * @param  preloadUserTypeConverters
	 */
public void setPreloadUserTypeConverters(boolean preloadUserTypeConverters) 
{
	if (logger.isLoggable(Level.FINER)) {
		logger.entering(this.getClass().getName(), "setPreloadUserTypeConverters(boolean)");
		 logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
		 logger.finer("Thread ID: " + Thread.currentThread().getId());
	}
	// Forwards the primitive flag to the spec; like setExpandArrayResultSet, it cannot receive
	// null.
	imsConnSpec.setPreloadUserTypeConverters(preloadUserTypeConverters);
	if (logger.isLoggable(Level.FINER)) {
		logger.exiting(this.getClass().getName(), "setPreloadUserTypeConverters(boolean)");
	}
}
}
