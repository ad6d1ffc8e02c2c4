package com.ibm.ims.db.hybrid;

import com.ibm.ims.db.spi.ManagedConnectionImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.jdbc.JDBCErrorMessages;
import com.ibm.ims.jdbc.PreparedStatementImpl;
import com.ibm.ims.jdbc.ResultSetImpl;
import com.ibm.ims.jdbc.SQLForDLIParser;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.ResourceException;

/**
 * The "Hybrid" PreparedStatementImpl for IMS DB. This PreparedStatementImpl can be used for both SQL and the native API
 * environment. It works very much like the "local" PreparedStatementImpl that is in the IMS JDBC driver. However, it
 * must be able to determine what the state of the current transaction is before the db work is performed so that it can
 * set autoCommit on/off based on that finding.
 */
public class HybridPreparedStatementImpl extends PreparedStatementImpl
{
  ManagedConnectionImpl mc = null;

  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");

  /**
   * Constructs a new HybridPreparedStatementImpl.
   * 
   * @param conn
   * @param sql
   * @throws SQLException
   */

  public HybridPreparedStatementImpl(HybridConnectionImpl conn, String sql) throws SQLException
  {
    super(conn, sql);
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "HybridPreparedStatementImpl(HybridConnectionImpl, String)");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // The cast relies on the constructor parameter type, since the superclass stores the
    // connection as this.conn; mc is bound once here and reused by every execute call.
    mc = ((HybridConnectionImpl) this.conn).getManagedConnection();

    if (logger.isLoggable(Level.FINER))
      logger.exiting(getClass().getName(), "HybridPreparedStatementImpl(HybridConnectionImpl, String)");
  }

  /**
   * Constructs a new HybridPreparedStatementImpl.
   * 
   * @param conn
   * @param sql
   * @param resultSetType
   * @param resultSetConcurrency
   * @throws SQLException
   */

  public HybridPreparedStatementImpl(HybridConnectionImpl conn, String sql, int resultSetType, int resultSetConcurrency)
    throws SQLException
  {
    super(conn, sql, resultSetType, resultSetConcurrency);
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "HybridPreparedStatementImpl(HybridConnectionImpl, String, int, int)");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    mc = ((HybridConnectionImpl) this.conn).getManagedConnection();

    if (logger.isLoggable(Level.FINER))
      logger.exiting(getClass().getName(), "HybridPreparedStatementImpl(HybridConnectionImpl, String, int, int)");
  }

  /**
   * Constructs a new HybridPreparedStatementImpl.
   * 
   * @param conn
   * @param sql
   * @param resultSetType
   * @param resultSetConcurrency
   * @param resultSetHoldability
   * @throws SQLException
   */

  public HybridPreparedStatementImpl(HybridConnectionImpl conn, String sql, int resultSetType, int resultSetConcurrency,
      int resultSetHoldability) throws SQLException
  {
    super(conn, sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(),
          "HybridPreparedStatementImpl(HybridConnectionImpl, String, int, int, int)");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    mc = ((HybridConnectionImpl) this.conn).getManagedConnection();

    if (logger.isLoggable(Level.FINER))
      logger.exiting(getClass().getName(), "HybridPreparedStatementImpl(HybridConnectionImpl, String, int, int, int)");
  }

  /**
   * This executes an update SQL statement.
   * 
   * @param parser
   * @return int
   * @exception SQLException
   */

  @Override
  public int executeUpdate(SQLForDLIParser parser) throws SQLException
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
      // This must run before the auto-commit decision and the super call, so the managed
      // connection knows database work has started; a ResourceException is wrapped and nothing is
      // executed.
      mc.dbWorkIsBeingDone();
    }
    catch (ResourceException e)
    {
      throw new SQLException(e);
    }

    // If we are running in RRS Local work is being done
    if (mc.getMcf().isRRSLocalOption())
    {
      ((HybridConnectionImpl) conn).setAutoCommitInternal(false);
    }
    else
    {
      // Get the PSB
      PSBImpl psb = mc.getPSB();

      // First check the tran state
      int tranState = psb.getTranState();
      // Tran states TRAN_OPEN_IDLE and TRAN_IMPLICIT_LOCAL are treated as having no unit of work in
      // progress, so auto-commit may be turned on; any other state forces it off so the update
      // joins the open work.
      if ((tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) || (tranState == PSBImpl.TRAN_OPEN_IDLE))
      {
        // Unset auto-commit only if it was set on by us.
        if (!((HybridConnectionImpl) conn).explicitAutoCommit)
          ((HybridConnectionImpl) conn).setAutoCommitInternal(true);
      }
      else
      {
        ((HybridConnectionImpl) conn).setAutoCommitInternal(false);
      }
    }

    // Call the super class to do the work.
    result = super.executeUpdate(parser);

    if (logger.isLoggable(Level.FINER))
      logger.exiting(getClass().getName(), "executeUpdate(SQLForDLIParser)", result);
    return result;
  }

  /**
   * This executes a query SQL statement.
   * 
   * @param parser
   * @return ResultSetImpl
   * @exception SQLException
   */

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
    // Only command 0 is a query; inserts, updates and deletes are rejected before any result set
    // is closed or any work is signalled.
    if (parser.getCommand() != 0)
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ILLEGAL_INSERT_UPDATE_OR_DELETE"));

    // Close the result set.
    Iterator<ResultSetImpl> rsIter = resultSets.iterator();
    ResultSetImpl rs = null;
    // Every open result set of this statement is closed and removed before a new query, so at most
    // one stays in resultSets after this call.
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

    // If we are running in RRS Local work is being done
    if (mc.getMcf().isRRSLocalOption())
    {
      ((HybridConnectionImpl) conn).setAutoCommitInternal(false);
    }
    else
    {
      // Get the PSB
      PSBImpl psb = mc.getPSB();

      // First check the tran state
      int tranState = psb.getTranState();
      // Same rule as in executeUpdate: TRAN_OPEN_IDLE and TRAN_IMPLICIT_LOCAL allow auto-commit
      // unless the user set it explicitly, and every other state forces it off.
      if ((tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) || (tranState == PSBImpl.TRAN_OPEN_IDLE))
      {
        // Unset auto-commit only if it was set on by us.
        if (!((HybridConnectionImpl) conn).explicitAutoCommit)
          ((HybridConnectionImpl) conn).setAutoCommitInternal(true);
      }
      else
      {
        ((HybridConnectionImpl) conn).setAutoCommitInternal(false);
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

    // Create the result set for the requested type
    switch (parser.getResultSetType(resultSetType))
    {
      case ResultSet.TYPE_FORWARD_ONLY:
      // Scroll-sensitive requests fall through to the forward-only case and keep the requested
      // concurrency.
      case ResultSet.TYPE_SCROLL_SENSITIVE:
        // since sensitive scrolling is not supported, downgrade this RS to be a
        // forward
        // only cursor. According to the JDBC spec this is acceptable.
        resultSet = new ResultSetImpl(this, parser, ResultSet.TYPE_FORWARD_ONLY, resultSetConcurrency);

        break;
      case ResultSet.TYPE_SCROLL_INSENSITIVE:
        // Scroll-insensitive result sets are always read-only, whatever concurrency was requested.
        resultSet = new ResultSetImpl(this, parser, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        break;
      default:
        // Any unrecognised type is treated as forward-only.
        resultSet = new ResultSetImpl(this, parser, ResultSet.TYPE_FORWARD_ONLY, resultSetConcurrency);
    }

    // Add it to our managed collection of result sets
    resultSets.addElement(resultSet);

    // Marks the latest execution as having produced a result set.
    currentIsResultSet = true;

    if (logger.isLoggable(Level.FINER))
      logger.exiting(getClass().getName(), "executeQuery(SQLForDLIParser)");
    return resultSet;
  }
}
