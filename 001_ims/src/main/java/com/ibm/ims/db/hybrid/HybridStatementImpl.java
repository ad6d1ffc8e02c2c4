package com.ibm.ims.db.hybrid;

import com.ibm.ims.db.spi.ManagedConnectionImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.jdbc.JDBCErrorMessages;
import com.ibm.ims.jdbc.ResultSetImpl;
import com.ibm.ims.jdbc.SQLForDLIParser;
import com.ibm.ims.jdbc.StatementImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.ResourceException;

/**
 * Hybrid Statement for IMS DB. It sets auto-commit from the RRS option or the PSB transaction
 * state before each execution, then hands off to the JDBC driver's StatementImpl.
 */
public class HybridStatementImpl extends StatementImpl
{
	ManagedConnectionImpl mc 	= null;
	
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");
	
  /**
   * Constructs a new HybridStatementImpl.
   * @param conn
   * @exception SQLException
   */
  
  public HybridStatementImpl(HybridConnectionImpl conn)
  	throws SQLException
  {
  	super (conn);
	if (logger.isLoggable(Level.FINER))
	{
		logger.entering(getClass().getName(), "HybridStatementImpl(HybridConnectionImpl)");
		logger.finer("Thread ID: " + Thread.currentThread().getId());
	}
	// The cast relies on the constructor parameter type; mc is bound once and used by every
	// execute call.
	mc = ((HybridConnectionImpl)this.conn).getManagedConnection();
	if (logger.isLoggable(Level.FINER))
		logger.exiting(getClass().getName(), "HybridStatementImpl(HybridConnectionImpl)");
  }
  
  /**
   * Constructs a new HybridStatementImpl.
   * @param conn
   * @param resultSetType
   * @param resultSetConcurrency
   * @exception SQLException
   */
  
  public HybridStatementImpl(HybridConnectionImpl conn, int resultSetType, int resultSetConcurrency)
  	throws SQLException
  {
  	super (conn, resultSetType, resultSetConcurrency);
	if (logger.isLoggable(Level.FINER))
	{
		logger.entering(getClass().getName(), "HybridStatementImpl(HybridConnectionImpl, int, int)");
		logger.finer("Thread ID: " + Thread.currentThread().getId());
	}
	mc = ((HybridConnectionImpl)this.conn).getManagedConnection();
	if (logger.isLoggable(Level.FINER))
		logger.exiting(getClass().getName(), "HybridStatementImpl(HybridConnectionImpl, int, int)");
  }
  
  /**
   * Constructs a new HybridStatementImpl.
   * @param conn
   * @param resultSetType
   * @param resultSetConcurrency
   * @param resultSetHoldability
   * @exception SQLException
   */
  
  public HybridStatementImpl(HybridConnectionImpl conn, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
  	throws SQLException
  {
  	super (conn, resultSetType, resultSetConcurrency, resultSetHoldability);
  	if (logger.isLoggable(Level.FINER))
	{
		logger.entering(getClass().getName(), "HybridStatementImpl(HybridConnectionImpl, int, int, int)");
		logger.finer("Thread ID: " + Thread.currentThread().getId());
	}
	mc = ((HybridConnectionImpl)this.conn).getManagedConnection();
	if (logger.isLoggable(Level.FINER))
		logger.exiting(getClass().getName(), "HybridStatementImpl(HybridConnectionImpl, int, int, int)");
  }
  
  /**
   * This function executes the specified SQL statement; returns false if there is no result set.
   * @param sql
   * @return boolean
   * @exception SQLException
   */
  
  @Override
public boolean execute(String sql)
  	throws SQLException
  {
	if (logger.isLoggable(Level.FINE))
	{
		Object parms[] = {sql, "Hash code: " + Integer.toHexString(hashCode()),
				"Thread ID: " + Thread.currentThread().getId()};
		logger.entering(getClass().getName(), "execute(String)", parms);
	}
    boolean isResultSet = false;
    
    clearWarnings();
    
    // A closed statement is rejected after warnings are cleared and before any DB work is
    // signalled or any SQL is parsed.
    if (!isValid)
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    
    // Handle DB Work is being done for this MC
    try
    {
      // The managed connection is told about the DB work before parsing, so it is signalled even
      // if the SQL later fails to parse.
      mc.dbWorkIsBeingDone();
    }
    catch (ResourceException e)
    {
      throw new SQLException(e);
    }
    
    // Parse the SQL statement
    SQLForDLIParser parser = SQLForDLIParser.parse(sql, conn.getPSB(), conn.getDPSBOnCommit(),
          conn.getCurrentSchema());
    // Command 0 means a query; any other value goes to executeUpdate, and the caller only gets
    // true for queries.
    int queryType = parser.getCommand();
    
    // Use the query type obtained from the parser.
    // No need to set the conn.currentIsResultSet; that is done
    // in executeQuery() and executeUpdate()
    
    if (queryType == 0)
    {
      isResultSet = true;
      // The result set is not returned here; it is kept in resultSets, where the caller can get it
      // later.
      executeQuery(parser);
    }
    else
      executeUpdate(parser);
    if (logger.isLoggable(Level.FINE))
    	logger.exiting(getClass().getName(), "execute(String)", isResultSet);
    return isResultSet;
  }
  
  /**
   * This executes an update SQL statement.
   * @param parser
   * @return int
   * @exception SQLException
   */
  
  @Override
public int executeUpdate(SQLForDLIParser parser)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
    	logger.entering(getClass().getName(), "executeUpdate(SQLForDLIParser)");
    	logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    int result = 0;
   
    // Handle DB Work is being done for this MC
    try
    {
      // This is signalled again even when execute has already done so, since executeUpdate can
      // also be called directly.
      mc.dbWorkIsBeingDone();
    }
    catch (ResourceException e)
    {
      throw new SQLException(e);
    }
    
    // If we are running in RRS Local work is being done
    if (mc.getMcf().isRRSLocalOption())
    {
    	((HybridConnectionImpl)conn).setAutoCommitInternal(false);
    }
    else
    {
      // Get the PSB
      PSBImpl psb = mc.getPSB();
  	  
  	  // First check the tran state
      int tranState = psb.getTranState();
      // TRAN_OPEN_IDLE and TRAN_IMPLICIT_LOCAL allow auto-commit only when the user never set it
      // explicitly; every other state forces it off so the update joins the open unit of work.
      if ((tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) || (tranState == PSBImpl.TRAN_OPEN_IDLE))
      {
		// Unset auto-commit only if it was set on by us.
		if (! ((HybridConnectionImpl)conn).explicitAutoCommit)
    		((HybridConnectionImpl)conn).setAutoCommitInternal(true);
      }
      else
      {
    	  ((HybridConnectionImpl)conn).setAutoCommitInternal(false);
      }
    }
    
    
    // Call the super class to do the work.
    result = super.executeUpdate(parser);
    
	if (logger.isLoggable(Level.FINER))
    	logger.exiting(getClass().getName(), "executeUpdate(SQLForDLIParser)", result);
    return result;
  }
  
  @Override
public ResultSetImpl executeQuery(SQLForDLIParser parser)
			throws SQLException
  {
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(), "executeQuery(SQLForDLIParser)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		ResultSetImpl resultSet = null;
		// Non-query commands are rejected before any open result set is closed.
		if (parser.getCommand() != 0)
			throw new SQLException (JDBCErrorMessages.getIMSBundle().getString("ILLEGAL_INSERT_UPDATE_OR_DELETE"));
		
		// Close the result set.
		Iterator<ResultSetImpl> rsIter = resultSets.iterator();
		ResultSetImpl rs = null;
		// All earlier result sets of this statement are closed, so only the one created below
		// stays open.
		while (rsIter.hasNext())
		{
			rs = rsIter.next();
			rs.closeInternal();
			rsIter.remove();
		}
		
		// Handle DB Work is being done for this MC
		try
		{
			mc.dbWorkIsBeingDone();
		}
		catch (ResourceException e)
		{
			throw new SQLException(e);
		}
		
    
		//If we are running in RRS Local work is being done
		if (mc.getMcf().isRRSLocalOption())
			((HybridConnectionImpl)conn).setAutoCommitInternal(false);
		else
		{
    	  // Get the PSB
    	  PSBImpl psb = mc.getPSB(); 
    	  
    	  // First check the tran state
		  int tranState = psb.getTranState();
		  // Same transaction-state rule as in executeUpdate.
		  if ( (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) || (tranState == PSBImpl.TRAN_OPEN_IDLE) )
		  {
			// Unset auto-commit only if it was set on by us.
			  if (! ((HybridConnectionImpl)conn).explicitAutoCommit)
				  ((HybridConnectionImpl)conn).setAutoCommitInternal(true);
		  }
		  else
		  {
			  ((HybridConnectionImpl)conn).setAutoCommitInternal(false);
		  }
		}
		
		// See if the PSB is allocated
		if (!conn.getPSB().isAllocated())
			try
			{
				conn.getPSB().allocate();
			}
			catch (DLIException e)
			{
				SQLException sqle = new SQLException(e.getMessage());
				sqle.initCause(e);
				throw sqle;
			}
		
		//Create the result set for the requested type
		switch (parser.getResultSetType(resultSetType))
		{
		case ResultSet.TYPE_FORWARD_ONLY:
			// Sensitive scrolling is downgraded to forward-only and keeps the requested
			// concurrency.
			case ResultSet.TYPE_SCROLL_SENSITIVE:
				// since sensitive scrolling is not supported, downgrade this RS
				// to be a forward only cursor.
				// According to the JDBC spec this is acceptable.
				resultSet = new ResultSetImpl(this, parser, ResultSet.TYPE_FORWARD_ONLY, resultSetConcurrency );
				
				break;
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
				// Scroll-insensitive result sets are forced to read-only.
				resultSet = new ResultSetImpl(this, parser, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
				break;
			default:
				resultSet = new ResultSetImpl(this, parser, ResultSet.TYPE_FORWARD_ONLY, resultSetConcurrency);
		}
		
		//Add it to our managed collection of result sets
		resultSets.addElement(resultSet);
		
		// Records that the last execution produced a result set.
		currentIsResultSet = true;
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "executeQuery(SQLForDLIParser)");
		return resultSet;
  }
}
