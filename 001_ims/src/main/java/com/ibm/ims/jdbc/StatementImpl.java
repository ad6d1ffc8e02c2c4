/*
 * Runs SQL against a hierarchical database through the connection's PSB. Each of execute(String),
 * executeQuery(String) and executeUpdate(String) parses the text with SQLForDLIParser. A SELECT
 * (command 0) then goes to a new ResultSetImpl, while INSERT, UPDATE and DELETE become create,
 * batchUpdate and batchDelete calls on the PCB the parser resolved. Before each execution all open
 * result sets in resultSets are closed and removed, and the PSB is allocated if it is not yet. The
 * fields currentIsResultSet, updateCount and path carry the outcome of the last execution to
 * getResultSet, getUpdateCount and the warning methods. An update is committed at once when
 * auto-commit is on and the PSB reports TRAN_IMPLICIT_LOCAL, and many optional JDBC calls throw
 * FUNCTION_NOT_SUPPORTED.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DLIWarning;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PreparedValue;
import com.ibm.ims.dli.SSAList;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.dm.DLISegmentStream;
import com.ibm.ims.dli.dm.SegmentAndOperation;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.XMLClobConverter;
import com.ibm.ims.dli.types.XMLConverter;
import com.ibm.ims.xmldb.shredder.XMSShredder;
import com.ibm.ims.xmldb.xms.XMSException;
import com.ibm.ims.xmldb.xms.XMSGrammarPool;

import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class implements the functionality to support SQL queries and 
 * updates.
 */
public class StatementImpl implements Statement {
	//	The logger to which log records are issued.
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
		
	/**
	 * The connection used to manage the result set.
	 */
	protected ConnectionImpl conn;
	
	/**
	 * Indicates whether the statement is closed.
	 */
	protected boolean isValid = true;
	
	/**
	 * The vector of results sets produced by this Statement object.
	 * Older result sets are closed before a new one is added.
	 */
	public Vector <ResultSetImpl> resultSets = new Vector<ResultSetImpl>();
	
	/**
	 * This field is used to hold the update count for updates.  When the update count
	 * is not returned the value will be -1.
	 */
	private int updateCount = -1;
	
	/** 
	 * The path that is used to hold and process data.
	 */
	private Path path;
	
	/**
	 * The type of result set to create.
	 */
	protected int resultSetType = ResultSet.TYPE_FORWARD_ONLY;
	
	/**
	 * Indicates the holdability of cursors held by the statement.
	 */
	private int resultSetHoldability = ResultSet.CLOSE_CURSORS_AT_COMMIT;
	
	/**
	 * The result set concurrency used by the next ResultSet created by the
	 * query.
	 */
	protected int resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
	
	/**
	 * The maximum number of rows to return for a ResultSet
	 */
	private int maxRows = 0;
	
	/**
	 * The hint to supply a fetch size when creating a ResultSet.
	 */
	private int fetchSize = 0;
	
	/**
	 * Is escape processing turned on.
	 */
	protected boolean escapeProcessing = true;
	
	/**
	 * Is the current statement object a ResultSet.  Used by getResultSet() and
	 * getUpdateCount().
	 */
	protected boolean currentIsResultSet = false;
	
	/**
	 * The fetch direction for the statement object.
	 */
	protected int fetchDirection = ResultSet.FETCH_FORWARD;
	
	/**
	 * The maximum field size set by setMaxFieldSize.
	 */
	private int maxFieldSize = 0;
	
	/**
	 * The query timeout in seconds set by setQueryTimeout.
	 */
	private int queryTimeout = 0;
	
	/**
	 * Creates a statement for the given connection.
	 * @param conn - The connection corresponding to this statement.
	 */
	public StatementImpl(ConnectionImpl conn)
		throws SQLException {
		// Each trace block is guarded by isLoggable, so the parameter array and the hex hash code
		// are built only when FINER tracing is enabled; the same pattern recurs in nearly every
		// method below.
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
					"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "StatementImpl(ConnectionImpl)", parms);
		}
		this.conn = conn;
		// Fetch size and row limit start from the connection's values. setFetchSize later checks
		// new sizes against this inherited maxRows, so a connection limit of 100 rejects a fetch
		// size of 150 until setMaxRows changes the limit.
		fetchSize = conn.getFetchSize();
		maxRows = conn.getMaxRows();
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "StatementImpl(ConnectionImpl)");
		}
	}
	
	/**
	 * Creates a statement for the given connection.
	 * @param conn - The connection corresponding to this statement.
	 * @param resultSetType - The resultSetType for this statement.
	 * @param resultSetConcurrency - The resultSetConcurrency for this statement.
	 * @throws SQLException - If the type of result set is not supported, then
	 *         an exception will be thrown.
	 */
	public StatementImpl(ConnectionImpl conn, int resultSetType, int resultSetConcurrency)
		throws SQLException {
		// Delegating first means conn, fetchSize and maxRows are set before the type check runs,
		// and a rejected type throws out of the constructor so the caller never receives the
		// object.
		this(conn);
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"ResultSet Type = " + resultSetType,
					"ResultSet Concurrency" + resultSetConcurrency,
					"Hash code: " + Integer.toHexString(hashCode()),
					"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "StatementImpl(ConnectionImpl, int, int)", parms);
		}
		// Only TYPE_SCROLL_SENSITIVE is refused; any other int is stored unchecked, and
		// concurrency is never checked here. executeQuery later passes the stored type to the
		// parser and maps whatever comes back to a concrete result set type.
		if (resultSetType == ResultSet.TYPE_SCROLL_SENSITIVE) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("SCROLLABLE_NOT_SUPPORTED"));
		}

		this.resultSetType = resultSetType;
		this.resultSetConcurrency = resultSetConcurrency;
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "StatementImpl(ConnectionImpl, int, int)");
		}
	}
	
	/**
	 * Creates a statement for the given connection.
	 * @param conn A connection corresponding to this statement
	 * @param resultSetType The resultSetType for this statement
	 * @param resultSetConcurrency The resultSetConcurrency for this statement
	 * @param resultSetHoldability A ResultSet holdability constant 
	 * @throws SQLException if the statement could not be created.  If the type of
	 *         result set is not supported, then an exception will be thrown.  If holding
	 *         cursors over commits is requested, then an exception will be thrown.  
	 */
	public StatementImpl(ConnectionImpl conn, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
		throws SQLException {
		this(conn);
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"ResultSet Type = " + resultSetType,
					"ResultSet Concurrency" + resultSetConcurrency,
					"ResultSet Holdability" + resultSetHoldability,
					"Hash code: " + Integer.toHexString(hashCode()),
					"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "StatementImpl(ConnectionImpl, int, int, int)", parms);
		}
		
		// Same type rule as the three-argument constructor, followed by a second rule for
		// holdability; both checks run before any field is assigned, so a rejected call never
		// leaves the requested values on the object.
		if (resultSetType == ResultSet.TYPE_SCROLL_SENSITIVE) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("SCROLLABLE_NOT_SUPPORTED"));
		}

		// Holding cursors over commits is not supported.
		if (resultSetHoldability == ResultSet.HOLD_CURSORS_OVER_COMMIT) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("HOLD_CURSORS_NOT_SUPPORTED"));
		}
		
		this.resultSetType = resultSetType;
		this.resultSetConcurrency = resultSetConcurrency;
		this.resultSetHoldability = resultSetHoldability;
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "StatementImpl(ConnectionImpl, int, int, int)");
		}
	}
	
	/**
	 * Batching is refused outright; the single insert fills the message placeholder with the
	 * method name so the error says which call was made. clearBatch and executeBatch follow the
	 * same pattern.
	 */
	public void addBatch(String sql) 
		throws SQLException {
		Object[] inserts = new Object[1];
	    inserts[0] = "Statement.addBatch(String)";
	    throw new SQLException (JDBCErrorMessages.getIMSBundle().
	    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	public void cancel()
		throws SQLException {
		// Behaviour depends on the connection's dpsbOnCommit setting: when it is false the call
		// fails with FUNCTION_NOT_SUPPORTED, and when it is true cancel returns without touching
		// the statement or its result sets.
		if (!conn.getDPSBOnCommit()) {
			Object[] inserts = new Object[1];
		    inserts[0] = "Statement.cancel()";
		    throw new SQLException (JDBCErrorMessages.getIMSBundle().
		    		getString("FUNCTION_NOT_SUPPORTED", inserts));
		}
		// If dpsbOnCommit connection property is set to true, it is a no op
	}

	public void clearBatch()
	    throws SQLException {
			Object[] inserts = new Object[1];
		    inserts[0] = "Statement.clearBatch()";
		    throw new SQLException (JDBCErrorMessages.getIMSBundle().
		    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	public void clearWarnings()
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "clearWarnings()", parms);
		}

		// path is only assigned by the INSERT and UPDATE branches of executeUpdate, so before the
		// first such statement there is nothing to clear; after a DELETE or SELECT, path still
		// holds the path of an earlier INSERT or UPDATE, and that path's warnings are the ones
		// cleared.
		if (path != null)
			path.clearWarnings();
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "clearWarnings()");
		}
	}
	
	public void close()
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "close()", parms);
		}
		// Close all the resultSets that may be opened
		if (isValid) {
			// The isValid test makes a second close a no-op, so the connection is told only once.
			// Each result set is closed internally and then removed through the iterator, leaving
			// resultSets empty.
			Iterator<ResultSetImpl> iter = resultSets.iterator();
			ResultSetImpl resultSet = null;
			while (iter.hasNext()) {
				resultSet = iter.next();
				resultSet.closeInternal();
				iter.remove();
			}
			// isValid flips only after every result set has been closed; if closeInternal throws,
			// the statement stays valid and the remaining result sets stay in the vector.
			isValid = false;
			
			// Reports the closure to the connection; this call is the only step that closeInternal
			// leaves out.
			conn.statementClosed(this);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "close()");
		}
	}
	
	/**
	 * Does the same result-set cleanup and invalidation as close but never calls
	 * conn.statementClosed, so the connection's record of this statement is left for the caller to
	 * handle. A second call does nothing once isValid is false.
	 */
	public void closeInternal() 
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "closeInternal()", parms);
		}
		// Close all the resultSets that may be opened
		if (isValid) {
			Iterator<ResultSetImpl> iter = resultSets.iterator();
			ResultSetImpl resultSet = null;
			while (iter.hasNext()) {
				resultSet = iter.next();
				resultSet.closeInternal();
				iter.remove();
			}
			isValid = false;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "closeInternal()");
		}
	}
	
	/**
	 * Returns true for a SELECT and false for anything else; the result set or count itself is not
	 * returned but left in resultSets or updateCount for getResultSet and getUpdateCount.
	 */
	public boolean execute(String sql) 
		throws SQLException {
		if (logger.isLoggable(Level.FINE)) {
			Object[] parms = new Object[] {sql,"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "execute(String)", parms);
		}
		boolean isResultSet = false;
		// Warnings are cleared before the closed check, so a call on a closed statement clears any
		// path warnings and then throws. Unlike executeQuery(String) and executeUpdate(String),
		// this method makes no isPrepared check on the parsed SQL.
		clearWarnings();

		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		
		// Parse the SQL.
		SQLForDLIParser parser = SQLForDLIParser.parse(sql, conn.getPSB(), conn.getDPSBOnCommit(), conn.getCurrentSchema());
		
		int queryType = parser.getCommand();
		// Command 0 is a SELECT
		if (queryType == 0) {
			isResultSet = true;
			// The ResultSetImpl returned is dropped here; it stays as the last element of
			// resultSets, and executeQuery sets currentIsResultSet, so getResultSet can hand it
			// back.
			executeQuery(parser);
		} else {
			// The returned count is not needed here because executeUpdate(SQLForDLIParser) also
			// stores it in the updateCount field and sets currentIsResultSet to false.
			executeUpdate(parser);
		}
		
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(this.getClass().getName(), "execute(String)", isResultSet);
		}
		return isResultSet;
	}
	
	@Override
	public boolean execute(String sql, int autoGeneratedKeys)
		throws SQLException {
		// All three generated-key variants of execute refuse the call rather than ignoring the
		// extra argument, so callers must use execute(String).
		Object[] inserts = new Object[1];
	    inserts[0] = "Statement.execute(String, int)";
	    throw new SQLException (JDBCErrorMessages.getIMSBundle().
	    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	@Override
	public boolean execute(String sql, int[] columnIndexes)
		throws SQLException {
		Object[] inserts = new Object[1];
	    inserts[0] = "Statement.execute(String, int[])";
	    throw new SQLException (JDBCErrorMessages.getIMSBundle().
	    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	@Override
	public boolean execute(String sql, String[] columnNames)
		throws SQLException {
		Object[] inserts = new Object[1];
	    inserts[0] = "Statement.execute(String, String[])";
	    throw new SQLException (JDBCErrorMessages.getIMSBundle().
	    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	public int[] executeBatch()
	    throws SQLException {
			Object[] inserts = new Object[1];
		    inserts[0] = "Statement.executeBatch()";
		    throw new SQLException (JDBCErrorMessages.getIMSBundle().
		    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Parses and runs a SELECT and returns the new result set, which also stays reachable through
	 * getResultSet until the next execution closes it.
	 */
	public ResultSet executeQuery(String sql)
		throws SQLException {
		if (logger.isLoggable(Level.FINE)) {
			Object[] parms = new Object[] {sql,"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "executeQuery(String)", parms);
		}
		ResultSetImpl resultSet;
		clearWarnings();
		
		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		
		// Parse the SQL.
		SQLForDLIParser parser = SQLForDLIParser.parse(sql, conn.getPSB(), conn.getDPSBOnCommit(), conn.getCurrentSchema());
		
		// SQL that the parser marks as prepared is refused, since a plain Statement offers no
		// setter to bind its values; the SQL text itself goes into the message.
		if (parser.isPrepared()) {
			Object[] inserts = new Object[1];
			inserts[0] = sql;
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("REGULAR_STATEMENT_CANNOT_PROCESS_PREPARED_SQL", inserts));
		}
		// A non-SELECT that gets this far is rejected inside executeQuery(SQLForDLIParser) with
		// ILLEGAL_INSERT_UPDATE_OR_DELETE, after parsing but before any existing result set is
		// closed.
		resultSet = executeQuery(parser);
		
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(this.getClass().getName(), "executeQuery(String)");
		}
		return resultSet;
	}
	
	/**
	 * Process the SELECT statement and return the appropriate ResultSet object.
	 * @param parser This parser has already parsed the SQL and now represents the SELECT.
	 * @return A ResultSetImpl object.
	 * @throws SQLException
	 */
	protected ResultSetImpl executeQuery(SQLForDLIParser parser)
			throws SQLException {
		ResultSetImpl resultSet;
				
		// Command 0 is a SELECT
		if (parser.getCommand() != 0) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().
			getString("ILLEGAL_INSERT_UPDATE_OR_DELETE"));
		}
				
		// Close any result sets that are still open before creating a new one.
		Iterator<ResultSetImpl> rsIter = resultSets.iterator();
		ResultSetImpl rs = null;
		
		// Every earlier result set is closed and removed first, so after a successful call the new
		// result set is the last element of resultSets, which is the one getResultSet returns.
		while (rsIter.hasNext()) {
			rs = rsIter.next();
			rs.closeInternal();
			rsIter.remove();
		}

		// Allocate the PSB if it is not allocated yet
		if (!conn.getPSB().isAllocated()) {
			try {
				conn.getPSB().allocate();
			} catch (DLIException e) {
				if (e.toString().contains("com.ibm.ims.drda.base.DisconnectException")) {
					// The connection was lost, so drop all previous result sets.
					resultSets.clear();
				}
				// initCause keeps the DLIException reachable through getCause, while the message
				// alone is copied into the new exception.
				SQLException sqle = new SQLException(e.getMessage());
				sqle.initCause(e);
				throw sqle;
			}
		}
				
		//Create the appropriate result set
		switch(parser.getResultSetType(resultSetType)) {
			default :
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_SENSITIVE: {
				resultSet = new ResultSetImpl(this, parser, ResultSet.TYPE_FORWARD_ONLY, resultSetConcurrency);
				break;
			}
		
			case ResultSet.TYPE_SCROLL_INSENSITIVE: {
				resultSet = new ResultSetImpl(this, parser, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				break;
			}		
		}
		// Add the ResultSet to the Vector.
		resultSets.addElement(resultSet);
		// Time functions are filled into the parser's column wrappers only after the result set is
		// registered, with the clock read at this moment, so each execution gets fresh values. If
		// this throws on a bad precision, the new result set stays in resultSets and
		// currentIsResultSet is not updated.
		if (parser.getHaveTimeFunction()) {
			calculateTimeValues(parser);
		}
		// Set only when the whole query path succeeds; getResultSet and getUpdateCount read it to
		// know which kind of result is current.
		currentIsResultSet = true;
		
		return resultSet; 
	}
	
	/**
	 * Calculate values of CURRENT_DATE, CURRENT_TIME, CURRENT_TIMESTAMP, LOCALTIME, and LOCALTIMESTAMP
	 * @throws SQLException
	 */
	private void calculateTimeValues(SQLForDLIParser parser) throws SQLException {
		// Walks the parser's column list and, for each wrapper flagged isTimeFunction, stores a
		// new java.sql.Date, Time or Timestamp in scalarValue according to columnType; wrappers
		// without the flag are left alone. Every case ends in break or throw, so no case falls
		// into the next.
		Vector<SQLForDLIParser.ColumnWrapper> columnList = parser.getColumnList();
		boolean haveTimeFunction = parser.getHaveTimeFunction();

		if ((columnList != null) && (haveTimeFunction)) {
			java.util.Iterator<SQLForDLIParser.ColumnWrapper> columnIter = columnList.iterator();
			
			while (columnIter.hasNext()) {
				SQLForDLIParser.ColumnWrapper cw = columnIter.next();
				if (cw.isTimeFunction) { 
					switch (cw.columnType) {
				        // The date is built from the current epoch milliseconds without
				        // truncation, and timePrecision is not consulted for it.
				        case 2028: {
				        	// Current date
				        	cw.scalarValue = new java.sql.Date(new java.util.Date().getTime());
				        	break;
				        }
				        case 2029: {
				        	// Current time
				        	if (cw.timePrecision == null) {
					        	cw.scalarValue = new java.sql.Time(new java.util.Date().getTime());
					        	break;					        	
				        	}
				        	int precision = cw.timePrecision.intValue();
				        	if ((precision >= 0) && (precision <= 3)) {
				        		long timeInMilliseconds = new java.util.Date().getTime();
				        		
				        		// The truncator starts at one second (1000 ms) and loses a factor
				        		// of ten per precision digit: 0 gives 1000, 1 gives 100, 2 gives
				        		// 10, 3 gives 1. With precision 1 and 1234567 ms, the remainder is
				        		// 1234567 % 100 = 67, leaving 1234500, so only tenths of a second
				        		// survive.
				        		long truncator = 1000L;
				        		for (int i=0; i<precision; i++) truncator /= 10;
				        		long remainder = timeInMilliseconds % truncator;
				        		timeInMilliseconds -= remainder;
							    cw.scalarValue = new java.sql.Time(timeInMilliseconds);			        		
				        		break;
				        	} else {
				        		// Precisions below 0 or above 3 are rejected with the offending
				        		// number in the message; the throw ends the whole walk, so later
				        		// columns in the list get no value either.
				        		Object[] inserts = new Object[1];
				        		inserts[0] = precision;
				        		throw new SQLException(JDBCErrorMessages.getIMSBundle().
				        				getString("INVALID_PRECISION_CURRENT_TIME", inserts));		        		
				        	}
				        }
				        case 2030: {				    		 
				        	// Current timestamp
				        	if (cw.timePrecision == null) {
					        	cw.scalarValue = new java.sql.Timestamp(new java.util.Date().getTime());
					        	break;					        	
				        	}				        	
				        	int precision = cw.timePrecision.intValue();
				        	// Timestamps accept 0 to 6 digits, but the loop stops after three
				        	// divisions. Precision 3, 4, 5 and 6 therefore all leave the truncator
				        	// at 1 and keep plain milliseconds, while precision 2 gives 10,
				        	// turning 1234567 into 1234560.
				        	if ((precision >= 0) && (precision <= 6)) {
				        		long timeInMilliseconds = new java.util.Date().getTime();
				        		
				        		long truncator = 1000L;
				        		for (int i=0; (i<precision) && (i<3); i++) truncator /= 10;
				        		long remainder = timeInMilliseconds % truncator;
				        		timeInMilliseconds -= remainder;
							    cw.scalarValue = new java.sql.Timestamp(timeInMilliseconds);			        		
				        		break;
				        	} else {
				        		Object[] inserts = new Object[1];
				        		inserts[0] = precision;
				        		throw new SQLException(JDBCErrorMessages.getIMSBundle().
				        				getString("INVALID_PRECISION_CURRENT_TIMESTAMP", inserts));		        		
				        	}				        	
				        }
				        case 2031: {
				        	// Local time
							long timeInMilliseconds = new java.util.Date().getTime();
							// Get the Time zone value
							Calendar cal = new GregorianCalendar();
							TimeZone tz = cal.getTimeZone();
							// LOCALTIME and LOCALTIMESTAMP subtract the default time zone's offset
							// at this instant from the epoch milliseconds before any truncation.
							// In a zone two hours ahead of UTC the offset is 7,200,000 ms and is
							// taken away, while a zone behind UTC has a negative offset, which the
							// subtraction effectively adds.
							timeInMilliseconds -= tz.getOffset(timeInMilliseconds);
							if (cw.timePrecision == null) {
					        	cw.scalarValue = new java.sql.Time(timeInMilliseconds);
					        	break;					        	
			        		} else {
					        	int precision = cw.timePrecision.intValue();
					        	if ((precision >= 0) && (precision <= 3)) {
					        		
					        		// Same truncation as CURRENT_TIME, applied to the shifted
					        		// value, so the zone offset is removed before the sub-second
					        		// digits are cut.
					        		long truncator = 1000L;
					        		for (int i=0; i<precision; i++) truncator /= 10;
					        		long remainder = timeInMilliseconds % truncator;
					        		timeInMilliseconds -= remainder;
								    cw.scalarValue = new java.sql.Time(timeInMilliseconds);			        		
					        		break;
					        	} else {
					        		Object[] inserts = new Object[1];
					        		inserts[0] = precision;
					        		throw new SQLException(JDBCErrorMessages.getIMSBundle().
					        				getString("INVALID_PRECISION_LOCALTIME", inserts));		        		
					        	}
				        	}
				        }
				        case 2032: {
				        	// Local timestamp
							long timeInMilliseconds = new java.util.Date().getTime();
							// Get the Time zone value
							Calendar cal = new GregorianCalendar();
							TimeZone tz = cal.getTimeZone();
							timeInMilliseconds -= tz.getOffset(timeInMilliseconds);
							if (cw.timePrecision == null) {
					        	cw.scalarValue = new java.sql.Timestamp(timeInMilliseconds);
					        	break;					        	
			        		} else {
					        	int precision = cw.timePrecision.intValue();
					        	if ((precision >= 0) && (precision <= 6)) {
					        		
					        		long truncator = 1000L;
					        		// Same three-division cap as CURRENT_TIMESTAMP: precisions 3
					        		// to 6 all keep the milliseconds of the shifted value.
					        		for (int i=0; (i<precision) && (i<3); i++) truncator /= 10;
					        		long remainder = timeInMilliseconds % truncator;
					        		timeInMilliseconds -= remainder;
								    cw.scalarValue = new java.sql.Timestamp(timeInMilliseconds);			        		
					        		break;
					        	} else {
					        		Object[] inserts = new Object[1];
					        		inserts[0] = precision;
					        		throw new SQLException(JDBCErrorMessages.getIMSBundle().
					        				getString("INVALID_PRECISION_LOCALTIMESTAMP", inserts));		        		
					        	}
				        	} 
				        }
				        // A time-function wrapper whose columnType matches none of the cases keeps
				        // whatever scalarValue it already had.
				        default:
				        	break;
					} // end switch
				}
			}
		}
	}
	
	public int executeUpdate(String sql)
		throws SQLException {
		if (logger.isLoggable(Level.FINE)) {
			Object[] parms = new Object[] {sql,"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "executeUpdate(String)", parms);
		}
    	// Warnings are cleared before the closed check, as in execute(String).
    	clearWarnings();
		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		
		// Parse the SQL.
		SQLForDLIParser parser = SQLForDLIParser.parse(sql, conn.getPSB(), conn.getDPSBOnCommit(), conn.getCurrentSchema());
		
		// Prepared SQL is refused just as in executeQuery(String); a SELECT passes this point and
		// is refused with ILLEGAL_SELECT inside executeUpdate(SQLForDLIParser).
		if (parser.isPrepared()) {
			Object[] inserts = new Object[1];
			inserts[0] = sql;
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("REGULAR_STATEMENT_CANNOT_PROCESS_PREPARED_SQL", inserts));
		}
		
		// This local shadows the updateCount field; the callee has already stored the same value
		// in the field for getUpdateCount.
		int updateCount = executeUpdate(parser);
		
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(this.getClass().getName(), "executeUpdate(String)", updateCount);
		}
		
		return updateCount;
	}
	
	/**
	 * Applies an update taken from the XML segment stream. It qualifies the segment by its key
	 * fields, with values read from the stream's own path, then retrieves it through getUnique and
	 * replaces it using the stream's IO area. DLIException from any step propagates to
	 * executeUpdate, which converts it.
	 */
	private void getHoldandReplace(PCBImpl pcb, SegmentAndOperation segOp) throws DLIException {
		//Get Path
    	PathImpl resultPath = (PathImpl) segOp.getSegmentPath();
    	//Get Segment Name
    	String segmentName = segOp.getSegmentName();
    	//Get the SSA List
    	SSAListImpl resultSSAList = (SSAListImpl) pcb.getSSAList(segmentName);
    	
    	// Segment metadata is looked up by the PCB's name and the segment name, so the key fields
    	// come from the database definition rather than from the stream.
    	DatabaseSegment updateSegment = conn.getPSB().getDatabaseSegment(pcb.getIMSName(), segmentName);
    	Vector keyFields = updateSegment.getKeyFields();
    	// Qualify on every key field; without key fields, use a command code instead
    	if ((keyFields!=null) && !keyFields.isEmpty()) {
			// The first key field is handled before the loop and the rest inside it, so every key
			// field gets exactly one qualification. All use the same operator code, and each is
			// compared with the field's current value in resultPath; a segment with two key fields
			// gets two qualifications.
			Iterator iter = keyFields.iterator();
			DatabaseField keyField = (DatabaseField) iter.next();
			String keyFieldName = keyField.getName();
			resultSSAList.addInitialQualification(segmentName, keyFieldName, (short) -14888, 
					resultPath.getString(segmentName, keyFieldName));
			while (iter.hasNext()) {
				keyField = (DatabaseField) iter.next();
				keyFieldName = keyField.getName();
				resultSSAList.addInitialQualification(segmentName, keyFieldName, (short) -14888,
						resultPath.getString(segmentName, keyFieldName));
			}
		} else {
			resultSSAList.addCommandCode(segmentName, (byte) -45);
    	}
    	
		// Get the Path of that SSA List (retrieve path to get fields)
		PathImpl newPath = (PathImpl) resultSSAList.getPathForRetrieveReplace();
		// The retrieval must come first: replace relies on the position set by this getUnique
		// call, which reads the segment into newPath.
		pcb.getUnique(newPath, resultSSAList, true);
		// The stream's bytes and its list of changed field offsets are copied in only after the
		// retrieval, so the data just read does not overwrite them before replace sends them.
		newPath.setIOArea(resultPath.getIOArea());
		newPath.setModifiedFieldOffsetsAndLengths(resultPath.getModifiedFieldOffsetsAndLengths());
		pcb.replace(newPath);
	}
	
	/**
	 * Process an INSERT, UPDATE, or DELETE statement.
	 * @param parser This parser has already parsed the SQL and now represents the INSERT, UPDATE, or DELETE.
	 * @return The number of rows affected.
	 * @throws SQLException
	 */
	protected int executeUpdate(SQLForDLIParser parser)
			throws SQLException {
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(this.getClass().getName(), "executeUpdate(SQLForDLIParser)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// The statement kind picks the DLI call: 1 is INSERT, 2 UPDATE and 3 DELETE, while 0, a
		// SELECT, is refused.
		int statementType = parser.getCommand();
		// Verify that this is not a select statement (command 0) to be processed by executeQuery
		if (statementType == 0) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().
					getString("ILLEGAL_SELECT"));
		}
		
		// As in executeQuery, all open result sets are closed and removed before the database is
		// touched, so none of this statement's result sets stay listed after an update.
		Iterator<ResultSetImpl> rsIter = resultSets.iterator();
		ResultSetImpl rs = null;
		
		while (rsIter.hasNext()) {
			rs = rsIter.next();
			rs.closeInternal();				//Just close the resultSet not dealing with the statements
			rsIter.remove();
		}
		// The connection is given the target PCB after this statement's result sets are closed and
		// before the PSB is allocated or any DLI call is made.
		conn.manageStatementsForCursorPosition(parser.getPCB());
		
		//Allocate the PSB if needed.
		if (!conn.getPSB().isAllocated()) {
			try {
				conn.getPSB().allocate();
			} catch (DLIException e) {
				SQLException sqle = new SQLException(e.getMessage());
				sqle.initCause(e);
				throw sqle;
			}
		}
		
		//Set up for DLI calls
		updateCount = -1;									// Initialize the update count to -1, to indicate no updates made
		// Every branch below reads element 0 of this vector, so the parser must produce at least
		// one SSA list; the PCB is the one the parser resolved from the SQL.
		Vector<SSAListImpl> ssaList = parser.getSSAListVector();
		PCB pcb = parser.getPCB();
		try {
			switch (statementType) {
				case 1: {
					// INSERT
					Vector segStreams = null;
					String leafSegName = null;
					// The insert path is built for the leaf segment from the first SSA list.
					// Values from the column list are written into it, and one create call inserts
					// it, optionally followed by the segments shredded from an XML column.
					leafSegName = parser.getLeafSegment().getName();
					// Get the insert path for the leaf segment from the first SSA list
					path = ssaList.elementAt(0).getPathForInsert(parser.getLeafSegment().getName());
					//Populate the path
					Iterator iter = parser.getColumnList().iterator();
					SQLForDLIParser.FieldValueWrapper wrapper = null;
					XMSShredder shredder = null;
					boolean xmlShredding = false;
					
					while(iter.hasNext()) {
						wrapper = (SQLForDLIParser.FieldValueWrapper) iter.next();
						// Columns flagged isForeignKey are not written into the path at all.
						if (!wrapper.isForeignKey) {
							Object value = null;
							// A PreparedValue is unwrapped to its bound value; literal values are
							// used as parsed.
							if (wrapper.fieldValue instanceof PreparedValue) {
								value = ((PreparedValue) wrapper.fieldValue).getValue();
							} else {
								value = wrapper.fieldValue;
							}
							if (wrapper.fieldType == 2010) {
								//XML decomposition
								TypeConverter typeConverter = ((PathImpl)path).getFieldsInPath().get(wrapper.segmentName + '.' + wrapper.fieldName).getBaseField().getTypeConverter();
								String schemaFile;
								if(typeConverter instanceof XMLConverter)
									schemaFile = ((XMLConverter)typeConverter).getXMLSchema();
								else
									schemaFile = ((XMLClobConverter)typeConverter).getXMLSchema();
								// Each XML column gets a new shredder built from the shared
								// grammar pool, the PCB and its name, and the column's validate
								// flag; the column value must be a Reader, since it is cast to one
								// as the input source.
								shredder = new XMSShredder(schemaFile, XMSGrammarPool.getSharedGrammarPool(), (PCBImpl) pcb, parser.getPCBName(), wrapper.validate);
								shredder.setInputSource((Reader)value);
								// fillTopSegment receives the same path, SSA list and leaf name
								// that create uses below; a true result turns on the
								// segment-stream loop after create.
								if (shredder.fillTopSegment(path, ssaList.elementAt(0), leafSegName)) {
									xmlShredding = true;
								}
							} else {
								// StructImpl and ArrayImpl values are replaced by their database
								// forms before being written; every other value goes to setObject
								// unchanged.
								if (value instanceof StructImpl) {
									value = ((StructImpl)value).getDBStruct();
								} else if (value instanceof ArrayImpl) {
									value = ((ArrayImpl)value).getDBArray();
								}							
								//Set values in typed path objects
								path.setObject(wrapper.segmentName, wrapper.fieldName, value);
							}
						}
					}
			
					// The top segment is inserted once, after all columns are set, and the result
					// of create becomes the base update count.
					if (path != null) {
						updateCount = pcb.create(path, ssaList.elementAt(0));
					}
					// Each streamed insert adds one to the base count, while updates go through
					// getHoldandReplace and are not counted: a top insert returning 1 followed by
					// two inserts and one update gives 3. A delete or unknown operation throws,
					// and segments already inserted are not undone by this method.
					if (xmlShredding) {
                         try {
                          DLISegmentStream segStream = shredder;
                          while (segStream.moreSegments()) {
                           SegmentAndOperation segOp = segStream.getNext();
                           switch (segOp.getOperation()) {
                            case 4587: {
	                            	// Insert segment
	                            	//Get the Path
	                            	Path resultPath = segOp.getSegmentPath();
	                            	//Get the SSA List
	                            	SSAList resultSSAList = segOp.getSSAList();
	                            	pcb.create(resultPath, resultSSAList);
	                            	updateCount++;
                             break;
                            }
	                            case 4588: {
	                            	// Update segment: retrieve it with hold and replace it
	                            	getHoldandReplace((PCBImpl) pcb, segOp);
	                                break;
	                            }
	                            case 4589: {
	                            	// Deletes are not allowed on a segment stream
	                            	SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().
	                                        getString("DELETE_ON_SEGMENTSTREAM"));
	                            	if (logger.isLoggable(Level.FINER)) {
	                                    logger.throwing(this.getClass().getName(),
	                                            "setString(long pos, String str)", e);
	                                }
	                                throw e;                              
	                            }
	                            default: {
	                            	SQLException e2 = new SQLException(JDBCErrorMessages.getIMSBundle().
	                                        getString("UNKNOWN_OPERATION_ON_SEGMENTSTREAM"));
	                            	if (logger.isLoggable(Level.FINER)) {
	                                    logger.throwing(this.getClass().getName(),
	                                            "setString(long pos, String str)", e2);
	                                }
	                                throw e2;
	                            }
	                            
	                           } // end switch within the while loop
	                          } // end while loop over the segment stream
	                         } catch (IOException e) {
	                             // An IOException from the stream becomes an SQLException carrying
	                             // the original text and stack trace but no cause.
	                             SQLException sqle = new SQLException(e.toString());
	                             sqle.setStackTrace(e.getStackTrace());
	                             throw sqle;            
	                         } // end try
	                        } // end xmlShredding if		
					break;
				}
				case 2: {
					// UPDATE
					//Get the update path for the leaf segment from the first SSA list
					path = ssaList.elementAt(0).getPathForBatchUpdate(parser.getLeafSegment().getName());
					//Set the values
					Iterator iter = parser.getUpdateList().iterator();
					SQLForDLIParser.SegmentFieldValueWrapper wrapper = null;
					
					while(iter.hasNext()) {
						wrapper = (SQLForDLIParser.SegmentFieldValueWrapper) iter.next();
						Object value = null;	
						if (wrapper.fieldValue instanceof PreparedValue) {
							value = ((PreparedValue)wrapper.fieldValue).getValue();
						} else {
							value = wrapper.fieldValue;
						}
						if (value instanceof StructImpl) {
							value = ((StructImpl)value).getDBStruct();
						} else if (value instanceof ArrayImpl) {
							value = ((ArrayImpl)value).getDBArray();
						}		
						//Set the value in the path
						path.setObject(wrapper.segmentName, wrapper.fieldName, value);
					}
					// With two or more SSA lists and parser.hasCommandCodeAG() true, the whole
					// vector goes to one batchUpdate call on PCBImpl. Otherwise each list is sent
					// separately and the counts are summed, so lists returning 2, 0 and 5 give 7.
					// A single list takes one call.
					if (ssaList.size() >=2) {
						if (parser.hasCommandCodeAG()) {
							updateCount = ((PCBImpl) pcb).batchUpdate(path, ssaList);
						} else {
							updateCount = 0;
							for (int i=0; i<ssaList.size(); i++) {
								int result = pcb.batchUpdate(path, ssaList.elementAt(i));
								updateCount += result;
							}
						}
					} else {
						updateCount = pcb.batchUpdate(path, ssaList.elementAt(0));
					}
					break;
				}
				case 3: {
					// DELETE
					if (ssaList.size() >=2) {
						if (parser.hasCommandCodeAG()) {
							updateCount = ((PCBImpl) pcb).batchDelete(ssaList);
						} else {
							updateCount = 0;
							for (int i=0; i<ssaList.size(); i++) {
								int result = pcb.batchDelete(ssaList.elementAt(i));
								updateCount += result;
							}
						}
					} else {
						updateCount = pcb.batchDelete(ssaList.elementAt(0));
					}
					break;
				} 
			}
		} catch (XMSException e) {
			// XMS and IO failures are rethrown with the message and stack trace copied but no
			// cause, whereas a DLIException keeps its cause and uses toString as the message. Work
			// done before any failure is not committed by this method.
			SQLException sqle = new SQLException(e.getMessage());
			sqle.setStackTrace(e.getStackTrace());
			throw sqle;
		} catch (IOException e) {
			SQLException sqle = new SQLException(e.getMessage());
			sqle.setStackTrace(e.getStackTrace());
			throw sqle;			
		} catch (DLIException e) {
			if (e.toString().contains("com.ibm.ims.drda.base.DisconnectException")) {
				// The connection was lost, so drop all previous result sets.
				resultSets.clear();
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;				
		}
		// Only a successful update reaches here, so a failed one leaves currentIsResultSet at its
		// previous value.
		currentIsResultSet = false;
		
		// With auto-commit on, commit when the transaction state is TRAN_IMPLICIT_LOCAL.
		int tranState = conn.getPSB().getTranState();
		// The commit runs only when auto-commit is on and the PSB reports TRAN_IMPLICIT_LOCAL. In
		// any other state the work stays uncommitted.
		if (conn.getAutoCommit() && tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) {
			// If commit throws, the count stays in the updateCount field but is not returned to
			// the caller.
			conn.commit();
		}
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(this.getClass().getName(), "executeUpdate(SQLForDLIParser)", updateCount);
		}
		
		return updateCount;
	}
	
	@Override
	public int executeUpdate(String sql, int autoGeneratedKeys)
		throws SQLException {
		Object[] inserts = new Object[1];
	    inserts[0] = "Statement.executeUpdate(String, int)";
	    throw new SQLException (JDBCErrorMessages.getIMSBundle().
	    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	@Override
	public int executeUpdate(String sql, int[] columnIndexes)
		throws SQLException {
		Object[] inserts = new Object[1];
	    inserts[0] = "Statement.executeUpdate(String, int[])";
	    throw new SQLException (JDBCErrorMessages.getIMSBundle().
	    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	@Override
	public int executeUpdate(String sql, String[] columnNames)
		throws SQLException {
		Object[] inserts = new Object[1];
	    inserts[0] = "Statement.executeUpdate(String, String[])";
	    throw new SQLException (JDBCErrorMessages.getIMSBundle().
	    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	public Connection getConnection()
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "getConnection()", parms);
		}

		// This and the other getters below check isValid first, so reading a setting after close
		// throws STATEMENT_CLOSED.
		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getConnection()");
		}
		return conn;
	}

	public int getFetchDirection()
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "getFetchDirection()", parms);
		}

		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getFetchDirection()", fetchDirection);
		}
		return fetchDirection;
	}
	
	public int getFetchSize()
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "getFetchSize()", parms);
		}

		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getFetchSize()", fetchSize);
		}
		return fetchSize;
	}
	
	@Override
	public ResultSet getGeneratedKeys()
		throws SQLException {
		Object[] inserts = new Object[1];
	    inserts[0] = "Statement.getGeneratedKeys()";
	    throw new SQLException (JDBCErrorMessages.getIMSBundle().
	    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	public int getMaxFieldSize()
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "getMaxFieldSize()", parms);
		}

		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getMaxFieldSize()", 0);
		}
		return maxFieldSize;
	}
	
	public int getMaxRows()
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "getMaxRows()", parms);
		}

		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getMaxRows()", maxRows);
		}
		return maxRows;
	}
	
	/**
	 * Each execution yields at most one result, so this always returns false. When the last
	 * execution was a query, its result sets are closed and removed, and updateCount is reset, so
	 * getResultSet then gives null and getUpdateCount gives -1.
	 */
	public boolean getMoreResults()
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "getMoreResults()", parms);
		}

		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}

		// Close any open ResultSet and set the updateCount to -1.
		if (currentIsResultSet) {
			Iterator<ResultSetImpl> rsIter = resultSets.iterator();
			ResultSetImpl rs = null;
			
			while (rsIter.hasNext()) {
				rs = rsIter.next();
				rs.closeInternal();
				rsIter.remove();
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getMoreResults()", false);
		}
		updateCount = -1;
		return false;
	}	
	
	/**
	 * The current argument is ignored and nothing is closed; only the closed check runs before
	 * false is returned.
	 */
	@Override
	public boolean getMoreResults(int current)
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "getMoreResults(int)", parms);
		}

		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getMoreResults(int)", false);
		}
		return false;
	}
	
	public int getQueryTimeout()
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "getQueryTimeout()", parms);
		}

		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getQueryTimeout()", queryTimeout);
		}
		return queryTimeout;
	}
	
	public ResultSet getResultSet()
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "getResultSet()", parms);
		}

		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		ResultSet result = null;
		// Returns the newest result set only while the last execution was a query; after an
		// update, or once the result set has been removed from resultSets, the answer is null.
		if (currentIsResultSet && !resultSets.isEmpty()) {
			result = (ResultSet)resultSets.lastElement();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getResultSet()");
		}
		return result;
	}	
	
	public int getResultSetConcurrency()
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "getResultSetConcurrency()", parms);
		}
		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getResultSetConcurrency()", resultSetConcurrency);
		}
		// Returns the requested concurrency, even when the result set actually built was forced to
		// CONCUR_READ_ONLY.
		return resultSetConcurrency;
	}

	public int getResultSetHoldability() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "getResultSetHoldability()", parms);
		}
		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getResultSetHoldability()", resultSetHoldability);
		}
		return resultSetHoldability;
	}
	
	public int getResultSetType()
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "getResultSetType()", parms);
		}
		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getResultSetType()", resultSetType);
		}
		// Returns the type requested at construction, which can differ from the type of the result
		// set executeQuery actually built.
		return resultSetType;
	}
	
	public int getUpdateCount()
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "getUpdateCount()", parms);
		}

		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		// Gives -1 after a query; otherwise it gives the count from the last update, which
		// getMoreResults also resets to -1.
		int result = -1;
		if (!currentIsResultSet) {
			result = updateCount;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getUpdateCount()", result);
		}
		return result;
	}

	public SQLWarning getWarnings()
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "getWarnings()", parms);
		}
		SQLWarning returnVal = null;
		
		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		
		// Copies the path's DLIWarning chain into a new SQLWarning chain in the same order,
		// keeping only each message; the first warning becomes the head and each later one is
		// linked after currentVal. No path, or a path without warnings, gives null.
		if (path != null) {
			DLIWarning dliWarning = path.getWarnings();
		    SQLWarning currentVal = null;

		    while (dliWarning != null) {
		      if (returnVal == null) {
		        returnVal = new SQLWarning(dliWarning.getMessage());
		        currentVal = returnVal;
		      } else {
		        SQLWarning newVal = new SQLWarning(dliWarning.getMessage());
		        currentVal.setNextWarning(newVal);
		        currentVal = newVal;
		      }
		      dliWarning = dliWarning.getNextWarning();
		    }
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getWarnings()", returnVal);
		}
		return returnVal;
	}
	
	public void setCursorName(String name)	
	throws SQLException {
		Object[] inserts = new Object[1];
	    inserts[0] = "Statement.setCursorName(String)";
	    throw new SQLException (JDBCErrorMessages.getIMSBundle().
	    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void setEscapeProcessing(boolean enable)
		throws SQLException {
		// Stored without the closed check the other setters make.
		escapeProcessing = enable;
	}

	public void setFetchDirection(int direction)
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"direction: " + direction,
			"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "setFetchDirection(int)", parms);
		}

		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		// Check to make sure direction has a legal value
		if ((direction != ResultSet.FETCH_FORWARD) &&
				(direction != ResultSet.FETCH_REVERSE) &&
				(direction != ResultSet.FETCH_UNKNOWN)) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("INVALID_FETCH_DIRECTION"));
		}
		// The direction is only kept for scroll-insensitive statements, and
		// FETCH_UNKNOWN is ignored.
		if ((resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE)
				&& (direction != ResultSet.FETCH_UNKNOWN)) {
			// On any type other than scroll-insensitive a legal direction is accepted but
			// discarded, so after FETCH_REVERSE on a forward-only statement getFetchDirection
			// still returns FETCH_FORWARD.
			fetchDirection = direction;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setFetchDirection(int)");
		}
	}
	
	public void setFetchSize(int rows)
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"rows: " + rows, "Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "setFetchSize(int)", parms);
		}
		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		// A size must lie between 0 and maxRows, and a maxRows of 0 means no upper bound. With
		// maxRows 100, a size of 150 fails with FETCH_SIZE_GREATER_THAN_MAX naming both numbers,
		// 100 is accepted, and -1 fails with FETCH_SIZE_LESS_THAN_ZERO.
		if ((rows < 0) || ((maxRows != 0) && (rows > maxRows))) {
			Object[] inserts = null;
			String messageText = null;
			if (rows < 0) {
				inserts = new Object[1];
				inserts[0] = Integer.toString(rows);
				messageText = JDBCErrorMessages.getIMSBundle().
					getString("FETCH_SIZE_LESS_THAN_ZERO", inserts);
			} else {
				inserts = new Object[2];
				inserts[0] = Integer.toString(rows);
				inserts[1] = Integer.toString(maxRows);
				messageText = JDBCErrorMessages.getIMSBundle().
					getString("FETCH_SIZE_GREATER_THAN_MAX", inserts);
			}
			throw new SQLException (messageText);
		}
		fetchSize = rows;
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setFetchSize(int)");
		}
	}
	
	public void setMaxFieldSize(int max)
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"max: " + max, "Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "setMaxFieldSize(int)", parms);
		}
		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		// Zero is accepted; only negative sizes are refused, with the value in the message.
		if (max < 0) {
			Object[] inserts = new Object[1];
			inserts[0] = max;
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("MAX_FIELD_SIZE_LESS_THAN_ZERO", inserts));
		}
		maxFieldSize = max;
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setMaxRows(int)");
		}
	}
	
	public void setMaxRows(int max)
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"max: " + max, "Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "setMaxRows(int)", parms);
		}
		if (!isValid) {
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("STATEMENT_CLOSED"));
		}
		// Zero is accepted, and setFetchSize treats a zero maxRows as no upper bound on the fetch
		// size.
		if (max < 0) {
			Object[] inserts = new Object[1];
			inserts[0] = max;
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("MAX_ROWS_LESS_THAN_ZERO", inserts));
		}
		maxRows = max;
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setMaxRows(int)");
		}
	}
	
	public void setQueryTimeout(int seconds)
		throws SQLException {
		// No closed check is made here; a negative timeout is refused and any other value is
		// stored.
		if (seconds < 0) {
			Object[] inserts = new Object[1];
			inserts[0] = seconds;
			throw new SQLException (JDBCErrorMessages.getIMSBundle().
					getString("NEG_QUERY_TIMEOUT", inserts));
		}
		queryTimeout = seconds;
	}
	
	/**
	 * This method closes all of the result sets.
	 */
	public void closeResultSets()
		throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"Hash code: " + Integer.toHexString(hashCode()),
			"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "closeResultSets()", parms);
		}
		// Unlike the other cleanup loops, each result set is closed through its public close,
		// nothing is removed from resultSets here, and the statement stays valid.
		if (isValid) {
			Iterator <ResultSetImpl> iter = resultSets.iterator();
			ResultSetImpl resultSet = null;
			while (iter.hasNext()) {
				resultSet = iter.next();
				resultSet.close();
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "closeResultSets()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
	}
	
	/**
	 * This method removes a resultSet from the list of resultsets.
	 * @param resultSet - The resultSet that has been closed.
	 */
	public void resultSetClosed(ResultSetImpl resultSet) {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[] {"resultSet: " + resultSet,
					"Hash code: " + Integer.toHexString(hashCode()),
					"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "resultSetClosed(ResultSetImpl)", parms);
		}
		// Vector.remove drops the first element equal to the argument; for a result set this
		// statement does not hold, the vector is left unchanged and found is logged as false at
		// FINEST.
		boolean found = resultSets.remove(resultSet);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finest("ResultSet removed: " + found);
			logger.exiting(this.getClass().getName(), "resultSetClosed(ResultSetImpl)");
		}
	}

	/**
	 * isClosed is not supported and always throws an exception.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		// Says nothing about isValid; the call always throws, whatever the statement's state.
		Object[] inserts = new Object[1];
	    inserts[0] = "Statement.isClosed()";
	    throw new SQLException (JDBCErrorMessages.getIMSBundle().
	    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * isPoolable is not supported and always throws an exception.
	 */
	@Override
	public boolean isPoolable() throws SQLException {
		Object[] inserts = new Object[1];
	    inserts[0] = "Statement.isPoolable()";
	    throw new SQLException (JDBCErrorMessages.getIMSBundle().
	    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * setPoolable is not supported and always throws an exception.
	 */
	@Override
	public void setPoolable(boolean poolable) throws SQLException {
		Object[] inserts = new Object[1];
	    inserts[0] = "Statement.setPoolable(boolean poolable)";
	    throw new SQLException (JDBCErrorMessages.getIMSBundle().
	    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * isWrapperFor is not supported and always throws an exception.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		Object[] inserts = new Object[1];
	    inserts[0] = "Statement.isWrapperFor(Class<?> iface)";
	    throw new SQLException (JDBCErrorMessages.getIMSBundle().
	    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * unwrap is not supported and always throws an exception.
	 */
	@Override
	public <T extends Object> T unwrap(Class<T> iface) throws SQLException {
		Object[] inserts = new Object[1];
	    inserts[0] = "Statement.unwrap(Class<T> iface)";
	    throw new SQLException (JDBCErrorMessages.getIMSBundle().
	    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * closeOnCompletion is not supported and always throws an exception.
	 */
	public void closeOnCompletion() throws SQLException {
		Object[] inserts = new Object[1];
	    inserts[0] = "Statement.closeOnCompletion()";
	    throw new SQLException (JDBCErrorMessages.getIMSBundle().
	    		getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * A statement is never closed with its result sets, since closeOnCompletion is not supported.
	 */
	public boolean isCloseOnCompletion() throws SQLException {
		// Constant false, consistent with closeOnCompletion being refused.
		return false;
	}
}
