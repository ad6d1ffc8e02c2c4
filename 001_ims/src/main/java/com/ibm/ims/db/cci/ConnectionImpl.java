package com.ibm.ims.db.cci;

import com.ibm.ims.db.spi.ManagedConnectionImpl;
import com.ibm.ims.db.spi.SPIErrorMessages;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;

/*
 * The ConnectionImpl is the CCI implementation of the 
 * Connection interface.
 */
public class ConnectionImpl implements Connection
{

	ManagedConnectionImpl	managedConnection;

    /**
     * Cleared by validate(false); close() and createInteraction() then throw CONNECTION_NOT_VALID.
     */
    boolean isValid = true;  // All connections are valid to start with

    /**
     * Kept apart from isValid: only the first close of a valid connection closes its interactions.
     */
    private boolean isOpen;  

    /**
     * Holds interactions made by createInteraction until they close themselves, the connection
     * closes, or cleanup() runs.
     */
    Vector<InteractionImpl>  interactions = new Vector<InteractionImpl>();// list of current interactions
    
    //Current states set by the client
    private int fetchSize = 0;
    private boolean llField = false;
    private int     maxRows = 0;
    private String currentSchema; 
    
    //Internal states
    boolean loadedPSBMetadata = false;
    
    CCILocalTransactionImpl    localTran = null;
    
    static final int    RESULT_SET_4_DLI = 401;
    static final int    RESULT_SET_4_SQL = 402;
    
    /**
     * The logger name is fixed rather than taken from the class, so log configuration must use
     * this name.
     */
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");
    
    /**
     * Constructor.
     * @param mc The ManagedConnection instance that creates this Connection instance
     */
    
	public ConnectionImpl(ManagedConnectionImpl mc)
	{
		if( logger.isLoggable(Level.FINER) ) { 
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(),
	                        "ConnectionImpl(ManagedConnectionImpl mc)", parms);
		}
				 
        managedConnection = mc;
		isOpen = true;

		if( logger.isLoggable(Level.FINER) ) {
           logger.exiting(this.getClass().getName(),
                    	   "ConnectionImpl(ManagedConnectionImpl mc)");
		} // end isLoggable
	}						//  end the constructor
	
	/**
	 * Gracefully close the connection and the connection 
	 * must be valid for this action.
	 * 
	 * @throws				ResourceException
	 */
	
	public void close() throws ResourceException
	{
		if( logger.isLoggable(Level.FINER) ) { 
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(),
	                        "close()", parms);
		}

        //If the Connection is not valid, throw ResourceException
        
        if (!isValid) {
            
            throw new ResourceException(CCIErrorMessages.getIMSBundle()
                    .getString("CONNECTION_NOT_VALID"));
        }

        //    If a valid Connection being closed is still open, do an internal close
        
        if (isOpen)
        	{
	        isOpen = false;  // Change from open to closed
	        
	        // Removal goes through the iterator because removing from the Vector directly while
	        // iterating makes the next call to next() throw ConcurrentModificationException.
	        Iterator<InteractionImpl> iter = interactions.iterator();
	        InteractionImpl interaction = null;
	        
	        while (iter.hasNext()) {
	            interaction = iter.next();
	            interaction.closeInternal(); // we cannot call closed here
	            iter.remove();  // need this call, since interactionClosed will not be called
	        }
        	} // end if open
 
		// The managed connection is told only after the interactions are closed. The reference is
		// then dropped, so disconnectEvent, getLocalTransaction and dbWorkIsBeingDone throw
		// NullPointerException afterward unless setManagedConnection supplies a new one.
		if (managedConnection != null) {
			managedConnection.connectionClosed(this);
			managedConnection = null;
		}
		if( logger.isLoggable(Level.FINER) ) { 
	        logger.exiting(this.getClass().getName(),"close()");
		} // end isLoggable
	}	// close the connection

	/**
	 * Create an Interaction
	 * 
	 * @return A new Interaction instance
	 * @throws				ResourceException
	 */
	
	public Interaction createInteraction() throws ResourceException
	{

		if( logger.isLoggable(Level.FINER) ) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(),
                              "createInteraction()", parms);
		}
        
        //If the Connection is not valid, throw ResourceException
        if (!isValid)
        {
            throw new ResourceException(CCIErrorMessages.getIMSBundle()
                    .getString("CONNECTION_NOT_VALID"));
        }

        // Registered so close() can close it; interactionClosed removes it when it closes on its
        // own.
        InteractionImpl interaction = new InteractionImpl(this);
        interactions.add(interaction);
		if( logger.isLoggable(Level.FINER) ) { 
	        logger.exiting(this.getClass().getName(),
	                     "createInteraction()");
		} // end isLoggable
		return interaction;
	}



	
	public void disconnectEvent() { 
		
		if( logger.isLoggable(Level.FINER) ) {     
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(),
	        	          "disconnectEvent()", parms);
		}
		managedConnection.disconnectEvent();

	 	if( logger.isLoggable(Level.FINER) ) { 
	        logger.exiting(this.getClass().getName(), "disconnectEvent()");
	 	} //end isLoggable
	}   // end disconnectEvent
	
	

	public LocalTransaction getLocalTransaction() throws ResourceException
	{

		if( logger.isLoggable(Level.FINER) ) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(),
	            		  "getLocalTransaction()", parms);

		}
		// Under the RRS local option every call is refused, even when a transaction object already
		// exists.
		if( managedConnection.getMcf().isRRSLocalOption() )
		{
			throw new ResourceException(SPIErrorMessages.getIMSBundle().getString("LOCAL_TRANSACTION_NOT_SUPPORTED"));
		}
			
		// Created on first use and returned on every later call, so all callers share one local
		// transaction per connection.
		if (localTran == null) {
			localTran = new CCILocalTransactionImpl(this);
		}
			
		if( logger.isLoggable(Level.FINER) ) { 
	        logger.exiting(this.getClass().getName(),
              		 "getLocalTransaction()");
		} // end isLoggable
		return localTran;
	}   // end getLocalTransaction

	public ConnectionMetaData getMetaData() throws ResourceException
	{
		if( logger.isLoggable(Level.FINER) ) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(),
                         "getMetaData()", parms);
		}

		ConnectionMetaDataImpl result = new ConnectionMetaDataImpl(this);
		if( logger.isLoggable(Level.FINER) ) { 
	        logger.exiting(this.getClass().getName(),"getMetaData()");
		} // end isLoggable
		return result;
	} // end getMetaData

	public ResultSetInfo getResultSetInfo() throws ResourceException
	{
		if( logger.isLoggable(Level.FINER) ) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(),
                         "getResultSetInfo()", parms);
		}

		ResultSetInfoImpl result = new ResultSetInfoImpl();
		
		if( logger.isLoggable(Level.FINER) ) {
	        logger.exiting(this.getClass().getName(),
                        "getResultSetInfo()");
		} // end isLoggable
		return result;
	} // end getResultSetInfo

	public void validate( boolean isValid ) {

		if( logger.isLoggable(Level.FINER) ) { 
			Object[] parms = new Object[3];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			parms[2] = "isValid: " + isValid;
            logger.entering(this.getClass().getName(),
                             "validate(boolean isValid)", parms);
		} // end isLoggable
		// Passing true makes close() and createInteraction() usable again after an earlier false.
		this.isValid = isValid;

		if( logger.isLoggable(Level.FINER) ) {
            logger.exiting(this.getClass().getName(), "validate(boolean isValid)");
		}
	} // end validate


	public void dbWorkIsBeingDone() throws ResourceException
	{
		if( logger.isLoggable(Level.FINER) ) { 
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "dbWorkIsBeingDone()", parms);
		}
		managedConnection.dbWorkIsBeingDone();
		if( logger.isLoggable(Level.FINER) ) { 
	        logger.exiting(this.getClass().getName(), "dbWorkIsBeingDone()");
		} // end isLoggable
	} // end dbWorkIsBeingDone
	

    /**
     * Provide the MCI of this ConnectionImpl. Given a Connection,
     * you should be able to discover its MC using this method.
     * @return  The MCI of this ConnectionImpl instance
     */

    
    public ManagedConnectionImpl getManagedConnection()
    {
        return managedConnection;
    } // end getManagedMC


    /**
     * Set the MC of this ConnectionImpl
     * @param newMC The new MC to set
     */
         
    public void setManagedConnection (ManagedConnectionImpl newMC)
    {
        // Replaces the back reference used by close, disconnectEvent, getLocalTransaction and
        // dbWorkIsBeingDone; a null here makes those calls throw NullPointerException.
        managedConnection = newMC;
    } // end setManagedMC


    
	/**
	 * Removes a closed interaction from the list of current interactions.
	 * @param inter The interaction that was closed
	 */
	public void interactionClosed(InteractionImpl inter) {

        if( logger.isLoggable(Level.FINER) ) {
                           logger.entering(this.getClass().getName(),
                                "interactionClosed(InteractionImpl)", inter);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		} // end isLoggable

        // Matches by equals and removes only the first occurrence. Returns false when the
        // interaction is no longer tracked, as after close() or cleanup().
        boolean found = interactions.removeElement(inter);
        
        if( logger.isLoggable(Level.FINER) ) {
			logger.finest("Interaction removed: " + found);
        	logger.exiting(this.getClass().getName(), "interactionClosed(InteractionImpl)");
		} // end isLoggable
	}

	public void cleanup() throws ResourceException
	{
		// Forgets the tracked interactions without closing them, unlike close().
		interactions.removeAllElements();
	}  // end cleanup	

	
	@Override
	public String toString() {
		
		String answer = super.toString();		
		answer += " isValid: " +  this.isValid + " MC: " + this.managedConnection;
		return answer;
	}


    // Current settings of states to manage CCI processing
    public void setFetchSize(int fetchSize) {
        // Stored as given with no range check; 0 is the initial value, as for maxRows.
        this.fetchSize = fetchSize;
    }
       
    public int getFetchSize() {
        return this.fetchSize;
    }
    
    public void setLLField( boolean showLLField) {
        llField = showLLField;
    }
    
    public boolean getLLField() {
        return llField;
    }
    
    public void setMaxRows(int value) {
        maxRows = value;
    }
    
    public int getMaxRows() {
        return maxRows;
    }
    
    public void setCurrentSchema( String currentSchema )
    {
       this.currentSchema = currentSchema;
    }
    
    public String getCurrentSchema()
    {
       return this.currentSchema; 
    }  
    

    /** @return whether invalid decimal data reads as null, from the managed connection's settings */
    public boolean getTreatInvalidDecimalAsNull() {
        return managedConnection.getIMSConnectionSpec().getTreatInvalidDecimalAsNull();
    }

    /** @return whether structures and arrays show as flat columns, from the managed connection's settings */
    public boolean getFlattenTables() {
        return managedConnection.getIMSConnectionSpec().getFlattenTables();
    }

    /** @return whether array columns expand into their own result sets, from the managed connection's settings */
    public boolean getExpandArrayResultSet() {
        return managedConnection.getIMSConnectionSpec().getExpandArrayResultSet();
    }

    /** @return whether signed fields compare by sign, from the managed connection's settings */
    public boolean getSignedCompare() {
        return managedConnection.getIMSConnectionSpec().getSignedCompare();
    }

    /** @return whether user type converters load with the metadata, from the managed connection's settings */
    public boolean getPreloadUserTypeConverters() {
        return managedConnection.getIMSConnectionSpec().getPreloadUserTypeConverters();
    }
}
