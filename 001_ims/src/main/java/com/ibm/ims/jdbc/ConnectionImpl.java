/*
 * Presents an IMS PSB through the java.sql.Connection interface. It either opens a new PSB from an
 * IMSDataSource's settings, copied into an IMSConnectionSpecImpl, or wraps a PSB the caller
 * already holds. Statements created here are registered in the statements vector. close, commit,
 * rollback and the cursor-position check walk that vector and each statement's result sets. Commit
 * and rollback reach the PSB only in the local-work state, which dbWorkIsBeingDone sets from the
 * idle state, so work must be marked before a commit has any effect. nativeSQL renders the DL/I
 * calls the SQL parser produces as text, and many optional JDBC features throw
 * FUNCTION_NOT_SUPPORTED.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.IMSConnectionSpec;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.dli.NotSupportedException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.PSBInternalFactory;
import com.ibm.ims.dli.SSAListImpl;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLInvalidAuthorizationSpecException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Transaction states returned by the PSB: 0 = no work started, 5 = local unit of
 * work in progress, 2-4 = XA states.
 */
public class ConnectionImpl implements Connection {
	/**
	 * Shared by every instance; nearly all traces sit behind an isLoggable check, so their message
	 * strings are built only when that level is on.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	/**
	 * Filled from the data source in init and handed to the PSB factory; a connection that wraps
	 * an existing PSB leaves it at its defaults. setGenerateSSADataTypeLogic writes here, while
	 * the setters near the end write the spec returned by psb.getIMSConnectionSpec().
	 */
	protected IMSConnectionSpecImpl imsConnSpec = new IMSConnectionSpecImpl();
	/**
	 * Set only by init, so it stays null for a connection built around an existing PSB.
	 */
	IMSDataSource dataSource;
	/**
	 * Every DL/I operation goes through this PSB; a constructor assigns it once and nothing clears
	 * it, so getPSB still returns it after close.
	 */
	private PSBImpl psb;
	/**
	 * True once a PSB is available and false after close(); most JDBC methods check it first and
	 * throw CONNECTION_CLOSED when it is false.
	 */
	private boolean isOpen = false;
	/**
	 * init may clear this before the PSB opens: for the type-2 driver it becomes false when the
	 * jdbcenvironment system property is unset or names either runtime tested there; any other
	 * value, or another driver type, keeps true.
	 */
	protected boolean autoCommit = true; // default value for autoCommit is true in JDBC
	/**
	 * False only for the PSB constructor; close() uses it to decide whether to close the PSB as
	 * well.
	 */
	private boolean isStandalone = true;
	/**
	 * Every statement made by createStatement or prepareStatement is added here; entries leave
	 * through statementClosed, close() or cleanup(). Vector synchronizes single calls only, and
	 * the loops over it here take no lock of their own.
	 */
	public Vector<StatementImpl> statements = new Vector<StatementImpl>();
	/**
	 * Value of the jdbcenvironment system property, read in init only for the type-2 driver and
	 * null otherwise; setAutoCommit checks it again when autocommit is turned on.
	 */
	private String runtime;
	/**
	 * Stored and returned only; this class does not pass it on.
	 */
	private int fetchSize = 0; // default
	/**
	 * Besides commit, rollback also deallocates the PSB when this is true, and nativeSQL passes it
	 * to SQLForDLIParser.parse.
	 */
	private boolean dpsbOnCommit = false; // deallocatePSB on commit()
	/**
	 * Stored only; getLLField reads it back.
	 */
	private boolean llField = false;
	/**
	 * Stored only; getMaxRows reads it back and no method here applies it.
	 */
	private int maxRows = 0;
	/**
	 * Null until setCurrentSchema or setSchema runs; nativeSQL hands it to the parser.
	 */
	private String currentSchema;

	/**
	 * Private default constructor
	 */
	private ConnectionImpl() {
		// Only traces; the object keeps psb null and isOpen false, so every method with an open
		// check would refuse it.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "ConnectionImpl()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "ConnectionImpl()");
		}
	}

	/**
	 * Constructor for Connection when created from an IMSDatasource.
	 * 
	 * @param dataSource
	 * @throws SQLException
	 */
	public ConnectionImpl(IMSDataSource dataSource) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "ConnectionImpl(IMSDataSource)", dataSource);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// All setup, including opening the PSB, happens in init; a failed open throws out of the
		// constructor instead of returning a closed connection.
		init(dataSource);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "ConnectionImpl(IMSDataSource)");
		}
	}

	/**
	 * Constructor for Connection when created from an existing PSB
	 * 
	 * @param psb
	 *            - PSB Impl
	 */
	public ConnectionImpl(PSBImpl psb) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "ConnectionImpl(PSBImpl)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// The PSB is taken as already open and isOpen is set without asking it; since isStandalone
		// is false, close() leaves this PSB open, and imsConnSpec and dataSource stay unfilled.
		this.psb = psb;
		isOpen = true;
		isStandalone = false;
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "ConnectionImpl(PSBImpl)");
		}
	}

	/**
	 * Base initialization used for all constructors
	 * 
	 * @param dataSource
	 * @throws SQLException
	 */
	private void init(IMSDataSource dataSource) throws SQLException {
		// Copies the data source's settings one by one into imsConnSpec, which must be complete
		// before createPSB reads it further down.
		this.dataSource = dataSource;
		imsConnSpec.setDatabaseName(dataSource.getDatabaseName());
		imsConnSpec.setDatastoreServer(dataSource.getDatastoreServer());
		imsConnSpec.setPortNumber(dataSource.getPortNumber());
		imsConnSpec.setUser(dataSource.getUser());
		imsConnSpec.setPassword(dataSource.getPassword());
		imsConnSpec.setDriverType(dataSource.getDriverType());
		// Only the type-2 driver can start with autocommit off. Example: type 2 with the property
		// unset gives false; type 2 with either tested name, in any case, gives false; type 2 with
		// another value, or any other driver type, keeps the JDBC default of true.
		if (dataSource.getDriverType() == IMSDataSource.DRIVER_TYPE_2) {
			runtime = System.getProperty("com.ibm.ims.jdbcenvironment");
			if (runtime == null) {
				autoCommit = false;
			} else if (runtime.equalsIgnoreCase("DB2") || runtime.equalsIgnoreCase("IMS")) {
				autoCommit = false;
			}
		}
		imsConnSpec.setDatastoreName(dataSource.getDatastoreName());
		imsConnSpec.setSSLConnection(dataSource.getSSLConnection());
		imsConnSpec.setLoginTimeout(dataSource.getLoginTimeout());
		// Three optional keys adjust the spec: dbViewLocation sets the database view file
		// location, jXO equal to "true" in any case sets the Xerces override, and complexTypes
		// equal to "false" turns complex type support off.
		Properties p = dataSource.getProperties();
		if (p != null) {
			String databaseViewFileLocationStr = p.getProperty("dbViewLocation");
			if (databaseViewFileLocationStr != null) {
				imsConnSpec.setDatabaseViewFileLocation(databaseViewFileLocationStr);
			}
			String jXO = p.getProperty("jXO");
			// The Xerces override is also turned on when the static runtime check in PSBImpl
			// returns true, even if jXO is absent or false.
			if ((jXO != null && jXO.equalsIgnoreCase("true")) || PSBImpl.checkForCognosRuntime()) {
				imsConnSpec.setJavaXercesOverride(true);
			}
			String complexTypes = p.getProperty("complexTypes");
			// Setting the system property tested here to any value turns complex type support off
			// whatever complexTypes says; with no properties at all, the else branch applies the
			// same rule.
			if ((complexTypes != null && complexTypes.equalsIgnoreCase("false")) || (System.getProperty("com.ibm.ims.datapower") != null)) {
				imsConnSpec.setComplexTypeSupport(false);
			}
		} else if (System.getProperty("com.ibm.ims.datapower") != null) {
			imsConnSpec.setComplexTypeSupport(false);
		}
		try {
			// The cast assumes the factory returns a PSBImpl. isOpen is set only after this
			// returns, so a failed open leaves the connection closed.
			this.psb = (PSBImpl) PSBInternalFactory.createPSB(imsConnSpec, true, false);
			isOpen = true;
			// Always true at this point, since only the data-source constructor calls init and the
			// field starts true.
			if (isStandalone) {
				int tranState = psb.getTranState();
				// A freshly opened PSB can already report a local unit of work
				// (TRAN_IMPLICIT_LOCAL). With autocommit on, it is committed straight away so the
				// new connection starts with no open work. isOpen must be set first, because
				// commit() rejects a closed connection.
				if (autoCommit && (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL)) {
					commit();
				}
			}
		} catch (DLIException e) {
			// Maps the failure by message text: a message containing either credential phrase
			// becomes SQLInvalidAuthorizationSpecException with SQLState 08001, anything else a
			// plain SQLException; both keep the DLIException as cause.
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "ConnectionImpl(IMSDataSource)", e);
			if (e.getMessage().contains("Password invalid") || e.getMessage().contains("User ID invalid")) {
				SQLInvalidAuthorizationSpecException sqlE = new SQLInvalidAuthorizationSpecException(e.getMessage(), "08001");
				sqlE.initCause(e);
				throw sqlE;
			}
			SQLException sqlE = new SQLException(e.getMessage());
			sqlE.initCause(e);
			throw sqlE;
		}
	}

	/**
	 * Does nothing; this connection keeps no warnings.
	 */
	public void clearWarnings() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "clearWarnings()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "clearWarnings()");
		}
	}

	/**
	 * A second call returns at once, because isOpen is already false.
	 */
	public void close() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "close()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (isOpen) {
			try {
				// Each statement is closed with closeInternal and removed through the iterator;
				// removing straight from the vector during the loop would make the next iterator
				// step throw ConcurrentModificationException.
				Iterator<StatementImpl> iter = statements.iterator();
				StatementImpl s = null;
				while (iter.hasNext()) {
					s = iter.next();
					s.closeInternal();
					iter.remove();
				}
				// isOpen is cleared before psb.close(), so if the PSB close throws, the connection
				// still reports closed and a later close() will not try the PSB again.
				isOpen = false;
				if (isStandalone) { // a connection built on an existing PSB leaves that PSB open
					psb.close();
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER))
					logger.throwing(getClass().getName(), "close()", e);
				// The message is the exception's toString(), which includes its class name, and
				// the original is kept as cause.
				SQLException sqlE = new SQLException(e.toString());
				sqlE.initCause(e);
				throw sqlE;
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "close()");
		}
	}

	public void commit() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "commit()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// The open check runs before the PSB is asked for its state, so commit on a closed
		// connection fails even when there is no work.
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		try {
			int tranState = psb.getTranState();
			// TRAN_OPEN_IDLE means no work has started, so commit returns without calling the PSB.
			// States TRAN_XA_ACTIVE to TRAN_XA_PREPARED (XA) and any unknown state are refused with
			// different messages, so a JDBC commit cannot end a global transaction.
			if (tranState != PSBImpl.TRAN_OPEN_IDLE) {
				if (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) {
					psb.commit();
					// close all result sets on this connection
					Iterator<StatementImpl> statementIter = statements.iterator();
					// Result sets are closed only after psb.commit() returns, matching
					// getHoldability's CLOSE_CURSORS_AT_COMMIT; the statements stay open and
					// registered, with empty result-set lists.
					StatementImpl statement = null;
					while (statementIter.hasNext()) {
						statement = statementIter.next();
						Iterator<ResultSetImpl> rsIter = statement.resultSets.iterator();
						ResultSetImpl rs = null;
						while (rsIter.hasNext()) {
							rs = rsIter.next();
							rs.closeInternal();
							rsIter.remove();
						}
					}
					// Deallocation comes after the commit, so if it fails the commit already
					// stands and the caller still gets an SQLException.
					if (dpsbOnCommit) {
						try {
							psb.deallocate();
						} catch (DLIException e) {
							SQLException sqlE = new SQLException(e.toString());
							sqlE.initCause(e);
							throw sqlE;
						}
					}
				} else {
					String msg = null; // message string
					Object[] inserts = new Object[1]; // message inserts
					// The method name is the message insert, so the caller can tell which call was
					// refused.
					inserts[0] = "commit()";
					if (tranState == PSBImpl.TRAN_XA_ACTIVE || tranState == PSBImpl.TRAN_XA_ENDED || tranState == PSBImpl.TRAN_XA_PREPARED) {
						// invalid call because a JDBC call is made in XA state
						msg = JDBCErrorMessages.getIMSBundle().getString("BAD_CALL_INVALID_STATE_XA", inserts);
					} else {
						// invalid call because a JDBC call is made in an unknown state
						msg = JDBCErrorMessages.getIMSBundle().getString("BAD_CALL_INVALID_STATE_EXTERNAL", inserts);
					}
					throw new SQLException(msg);
				}
			}
		} catch (NotSupportedException e) {
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "commit()", e);
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "commit()", e);
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "commit()");
		}
	}

	/**
	 * Same state rules and messages as commit(), but after psb.commit() it neither closes result
	 * sets nor deallocates the PSB, so the statements' cursors are left as they were.
	 */
	public void commitInternal() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "commitInternal()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		try {
			int tranState = psb.getTranState();
			if (tranState != PSBImpl.TRAN_OPEN_IDLE) {
				if (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) {
					psb.commit();
				} else {
					String msg = null; // message string
					Object[] inserts = new Object[1]; // message inserts
					inserts[0] = "commit()";
					if (tranState == PSBImpl.TRAN_XA_ACTIVE || tranState == PSBImpl.TRAN_XA_ENDED || tranState == PSBImpl.TRAN_XA_PREPARED) {
						// invalid call because a JDBC call is made in XA state
						msg = JDBCErrorMessages.getIMSBundle().getString("BAD_CALL_INVALID_STATE_XA", inserts);
					} else {
						// invalid call because a JDBC call is made in an unknown state
						msg = JDBCErrorMessages.getIMSBundle().getString("BAD_CALL_INVALID_STATE_EXTERNAL", inserts);
					}
					throw new SQLException(msg);
				}
			}
		} catch (NotSupportedException e) {
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "commitInternal()", e);
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "commitInternal()", e);
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "commitInternal()");
		}
	}

	/**
	 * Each new statement is registered so close(), commit() and rollback() can reach it; the
	 * closed check comes first, so no statement is built on a closed connection.
	 */
	public Statement createStatement() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "createStatement()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		StatementImpl statement = new StatementImpl(this);
		this.statements.add(statement);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "createStatement()");
		}
		return statement;
	}

	/**
	 * Checks only that each argument is one of the JDBC constants, not whether the driver honors
	 * it. Example: TYPE_SCROLL_SENSITIVE with CONCUR_UPDATABLE passes both checks; a type of 0
	 * fails with INVALID_RESULT_SET_TYPE before concurrency is looked at.
	 */
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "ResultSet Type = " + resultSetType;
			parms[1] = "ResultSet Concurrency = " + resultSetConcurrency;
			logger.entering(getClass().getName(), "createStatement(int, int)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		if (resultSetType != ResultSet.TYPE_FORWARD_ONLY && resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE
				&& resultSetType != ResultSet.TYPE_SCROLL_SENSITIVE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_RESULT_SET_TYPE"));
		}
		if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY && resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_RESULT_SET_CONCURRENCY"));
		}
		StatementImpl statement = new StatementImpl(this, resultSetType, resultSetConcurrency);
		this.statements.add(statement);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "createStatement(int, int)");
		}
		return statement;
	}

	/**
	 * HOLD_CURSORS_OVER_COMMIT passes here and is given to the statement, although setHoldability
	 * refuses it and commit() closes every registered result set whatever holdability was given.
	 */
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "ResultSet Type = " + resultSetType;
			parms[1] = "ResultSet Concurrency = " + resultSetConcurrency;
			parms[2] = "ResultSet Holdability = " + resultSetHoldability;
			logger.entering(getClass().getName(), "createStatement(int, int, int)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		if (resultSetType != ResultSet.TYPE_FORWARD_ONLY && resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE
				&& resultSetType != ResultSet.TYPE_SCROLL_SENSITIVE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_RESULT_SET_TYPE"));
		}
		if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY && resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_RESULT_SET_CONCURRENCY"));
		}
		if (resultSetHoldability != ResultSet.HOLD_CURSORS_OVER_COMMIT && resultSetHoldability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_HOLDABILITY"));
		}
		StatementImpl statement = new StatementImpl(this, resultSetType, resultSetConcurrency, resultSetHoldability);
		this.statements.add(statement);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "createStatement(int, int, int)");
		}
		return statement;
	}

	/**
	 * Reports the flag as init or setAutoCommit left it; the PSB is not asked.
	 */
	public boolean getAutoCommit() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getAutoCommit()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getAutoCommit()", autoCommit);
		}
		return autoCommit;
	}

	/**
	 * The catalog is the PSB's IMS name; setCatalog does not change it.
	 */
	public String getCatalog() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getCatalog()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getCatalog()", psb.getIMSName());
		}
		return psb.getIMSName();
	}

	/**
	 * Always CLOSE_CURSORS_AT_COMMIT, matching commit() and rollback(), which close every
	 * registered result set.
	 */
	public int getHoldability() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getHoldability()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getHoldability()", ResultSet.CLOSE_CURSORS_AT_COMMIT);
		}
		return ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	/**
	 * A new DatabaseMetaDataImpl over this connection is built on each call.
	 */
	public DatabaseMetaData getMetaData() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getMetaData()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getMetaData()");
		}
		return new DatabaseMetaDataImpl(this);
	}

	public int getTransactionIsolation() throws SQLException {
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		int isolation = -1;

		try {
			isolation = psb.getTransactionIsolation();
		} catch (DLIException e) {
			throw new SQLException(e);
		}
		// A result of -1 from the PSB becomes INVALID_TRANSACTION_ISOLATION with the PSB's IMS
		// name as insert; a DLIException is wrapped whole as the cause.
		if (isolation == -1) {
			Object inserts[] = { psb.getIMSName() };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_TRANSACTION_ISOLATION", inserts));
		}
		return isolation;
	}

	/**
	 * A fresh empty Hashtable is returned on each call, so entries a caller adds are not kept;
	 * setTypeMap itself is unsupported.
	 */
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		return new Hashtable<String, Class<?>>();
	}

	public SQLWarning getWarnings() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getWarnings()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getWarnings()");
		}
		// Null on every call on an open connection, matching clearWarnings doing nothing.
		return null; // we don't support any warnings
	}

	/**
	 * Works on a closed connection too, since it only reads isOpen.
	 */
	public boolean isClosed() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isClosed()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isClosed()", !isOpen);
		}
		return !isOpen;
	}

	public boolean isReadOnly() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isReadOnly()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// The PSB is asked on every call; a DLIException becomes the SQLException's cause.
		boolean value;
		try {
			value = psb.isReadOnly();
		} catch (DLIException e) {
			throw new SQLException(e);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isReadOnly()", value);
		}
		return value;
	}

	/**
	 * Runs nothing: it parses the SQL against this PSB and renders each call as a name padded to
	 * five characters ("GHU  ", "GHN  ", "ISRT ") followed by the SSA list's formatted text, which
	 * keeps that text in one column.
	 */
	public String nativeSQL(String sql) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "nativeSQL(String)", sql);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}

		// Stays empty for any parser command other than the four cases below.
		String nativeSQL = "";
		// The parser receives this connection's PSB, dpsbOnCommit and current schema, so the same
		// SQL can render differently on another connection.
		SQLForDLIParser parser = SQLForDLIParser.parse(sql, getPSB(), dpsbOnCommit, currentSchema);
		Vector<SSAListImpl> ssaLists = parser.getSSAListVector();
		switch (parser.getCommand()) {
		case 0: // SELECT
			// One SSA list: a GHU followed by a (LOOP) marker and a GHN with the same list.
			// Example: list text S gives "GHU  S", a blank line, "(LOOP)", then "GHN  S".
			if (ssaLists.size() == 1) {
				nativeSQL = "GHU  ";
				nativeSQL = nativeSQL + ssaLists.get(0).toFormattedString();
				nativeSQL = nativeSQL + System.getProperty("line.separator") + System.getProperty("line.separator")
						+ "(LOOP)" + System.getProperty("line.separator") + "GHN  ";
				nativeSQL = nativeSQL + ssaLists.get(0).toFormattedString();
			} else if (parser.hasCommandCodeAG()) {
				nativeSQL = "GHN  ";
				nativeSQL = nativeSQL + ssaLists.get(0).toFormattedString();
				nativeSQL = nativeSQL + System.getProperty("line.separator") + System.getProperty("line.separator")
						+ "(LOOP)" + System.getProperty("line.separator") + "GHN  ";
				nativeSQL = nativeSQL + ssaLists.get(1).toFormattedString();
			} else { // more than one SSAList
				// Otherwise each list forms a block numbered from 1 in the single-list layout,
				// with a blank line between blocks and none after the last. Example with two
				// lists: "(CALL 1)" with its GHU and loop, a blank line, then "(CALL 2)" with its
				// own.
				for (int i = 0; i < ssaLists.size(); i++) {
					nativeSQL = nativeSQL + "(CALL " + (i + 1) + ")" + System.getProperty("line.separator") + "GHU  ";
					nativeSQL = nativeSQL + ssaLists.get(i).toFormattedString();
					nativeSQL = nativeSQL + System.getProperty("line.separator") + System.getProperty("line.separator")
							+ "(LOOP)" + System.getProperty("line.separator") + "GHN  ";
					nativeSQL = nativeSQL + ssaLists.get(i).toFormattedString();
					if (i + 1 < ssaLists.size()) {
						nativeSQL = nativeSQL + System.getProperty("line.separator")
								+ System.getProperty("line.separator");
					}
				}
			}
			break;
		// Insert renders one ISRT with the first list only; any further lists are not shown.
		case 1: // INSERT
			nativeSQL = "ISRT ";
			nativeSQL = nativeSQL + ssaLists.get(0).toFormattedString();
			break;
		// Update uses the select layouts but adds a REPL line after each get. Example with one
		// list S: "GHU  S", "REPL", a blank line, "(LOOP)", "GHN  S", "REPL".
		case 2: // UPDATE
			if (ssaLists.size() == 1) {
				nativeSQL = "GHU  ";
				nativeSQL = nativeSQL + ssaLists.get(0).toFormattedString();
				nativeSQL = nativeSQL + System.getProperty("line.separator") + "REPL"
						+ System.getProperty("line.separator") + System.getProperty("line.separator") + "(LOOP)"
						+ System.getProperty("line.separator") + "GHN  ";
				nativeSQL = nativeSQL + ssaLists.get(0).toFormattedString();
				nativeSQL = nativeSQL + System.getProperty("line.separator") + "REPL";
			} else if (parser.hasCommandCodeAG()) {
				nativeSQL = "GHN  ";
				nativeSQL = nativeSQL + ssaLists.get(0).toFormattedString();
				nativeSQL = nativeSQL + System.getProperty("line.separator") + "REPL"
						+ System.getProperty("line.separator") + System.getProperty("line.separator") + "(LOOP)"
						+ System.getProperty("line.separator") + "GHN  ";
				nativeSQL = nativeSQL + ssaLists.get(1).toFormattedString();
				nativeSQL = nativeSQL + System.getProperty("line.separator") + "REPL";
			} else { // more than one SSAList
				for (int i = 0; i < ssaLists.size(); i++) {
					nativeSQL = nativeSQL + "(CALL " + (i + 1) + ")" + System.getProperty("line.separator") + "GHU  ";
					nativeSQL = nativeSQL + ssaLists.get(i).toFormattedString();
					nativeSQL = nativeSQL + System.getProperty("line.separator") + "REPL"
							+ System.getProperty("line.separator") + System.getProperty("line.separator") + "(LOOP)"
							+ System.getProperty("line.separator") + "GHN  ";
					nativeSQL = nativeSQL + ssaLists.get(i).toFormattedString();
					nativeSQL = nativeSQL + System.getProperty("line.separator") + "REPL";
					if (i + 1 < ssaLists.size()) {
						nativeSQL = nativeSQL + System.getProperty("line.separator")
								+ System.getProperty("line.separator");
					}
				}
			}
			break;
		// Delete uses the same layouts with a DLET line after each get instead of REPL.
		case 3: // DELETE
			if (ssaLists.size() == 1) {
				nativeSQL = "GHU  ";
				nativeSQL = nativeSQL + ssaLists.get(0).toFormattedString();
				nativeSQL = nativeSQL + System.getProperty("line.separator") + "DLET"
						+ System.getProperty("line.separator") + System.getProperty("line.separator") + "(LOOP)"
						+ System.getProperty("line.separator") + "GHN  ";
				nativeSQL = nativeSQL + ssaLists.get(0).toFormattedString();
				nativeSQL = nativeSQL + System.getProperty("line.separator") + "DLET";
			} else if (parser.hasCommandCodeAG()) {
				nativeSQL = "GHN  ";
				nativeSQL = nativeSQL + ssaLists.get(0).toFormattedString();
				nativeSQL = nativeSQL + System.getProperty("line.separator") + "DLET"
						+ System.getProperty("line.separator") + System.getProperty("line.separator") + "(LOOP)"
						+ System.getProperty("line.separator") + "GHN  ";
				nativeSQL = nativeSQL + ssaLists.get(1).toFormattedString();
				nativeSQL = nativeSQL + System.getProperty("line.separator") + "DLET";
			} else { // more than one SSAList
				for (int i = 0; i < ssaLists.size(); i++) {
					nativeSQL = nativeSQL + "(CALL " + (i + 1) + ")\nGHU  ";
					nativeSQL = nativeSQL + ssaLists.get(i).toFormattedString();
					nativeSQL = nativeSQL + System.getProperty("line.separator") + "DLET"
							+ System.getProperty("line.separator") + System.getProperty("line.separator") + "(LOOP)"
							+ System.getProperty("line.separator") + "GHN  ";
					nativeSQL = nativeSQL + ssaLists.get(i).toFormattedString();
					nativeSQL = nativeSQL + System.getProperty("line.separator") + "DLET";
					if (i + 1 < ssaLists.size()) {
						nativeSQL = nativeSQL + System.getProperty("line.separator")
								+ System.getProperty("line.separator");
					}
				}
			}
			break;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "nativeSQL(String)", nativeSQL);
		}
		return nativeSQL;
	}

	/**
	 * Callable statements are not supported; each overload throws FUNCTION_NOT_SUPPORTED with its
	 * own signature as insert, without an open check.
	 */
	public CallableStatement prepareCall(String sql) throws SQLException {
		Object inserts[] = { "Connection.prepareCall(String)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		Object inserts[] = { "Connection.prepareCall(String,int,int)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		Object inserts[] = { "Connection.prepareCall(String,int,int,int)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * The prepared statement gets this connection and the SQL text and is registered like a plain
	 * statement; its entry trace is guarded at FINE rather than FINER.
	 */
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(getClass().getName(), "prepareStatement(String)", "SQL = " + sql);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		PreparedStatementImpl ps = new PreparedStatementImpl(this, sql);
		this.statements.add(ps);
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(getClass().getName(), "prepareStatement(String)");
		}
		return ps;
	}

	/**
	 * The generated-key and column-list variants all throw FUNCTION_NOT_SUPPORTED.
	 */
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		Object inserts[] = { "Connection.prepareStatement(String,int)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		Object inserts[] = { "Connection.prepareStatement(String,int[])" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		Object inserts[] = { "Connection.prepareStatement(String,String[])" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Same argument checks as createStatement(int, int), run before the prepared statement is
	 * built.
	 */
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		if (logger.isLoggable(Level.FINE)) {
			Object[] parms = new Object[3];
			parms[0] = "SQL = " + sql;
			parms[1] = "ResultSet Type = " + resultSetType;
			parms[2] = "ResultSet Concurrency = " + resultSetConcurrency;
			logger.entering(getClass().getName(), "prepareStatement(String, int, int)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		if (resultSetType != ResultSet.TYPE_FORWARD_ONLY && resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE
				&& resultSetType != ResultSet.TYPE_SCROLL_SENSITIVE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_RESULT_SET_TYPE"));
		}
		if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY && resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_RESULT_SET_CONCURRENCY"));
		}
		PreparedStatementImpl ps = new PreparedStatementImpl(this, sql, resultSetType, resultSetConcurrency);
		this.statements.add(ps);
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(getClass().getName(), "prepareStatement(String, int, int)");
		}
		return ps;
	}

	/**
	 * Holdability is only range-checked, so HOLD_CURSORS_OVER_COMMIT is accepted here as in
	 * createStatement.
	 */
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		if (logger.isLoggable(Level.FINE)) {
			Object[] parms = new Object[4];
			parms[0] = "SQL = " + sql;
			parms[1] = "ResultSet Type = " + resultSetType;
			parms[2] = "ResultSet Concurrency = " + resultSetConcurrency;
			parms[3] = "ResultSet Holdability = " + resultSetHoldability;
			logger.entering(getClass().getName(), "prepareStatement(String, int, int, int)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		if (resultSetType != ResultSet.TYPE_FORWARD_ONLY && resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE
				&& resultSetType != ResultSet.TYPE_SCROLL_SENSITIVE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_RESULT_SET_TYPE"));
		}
		if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY && resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_RESULT_SET_CONCURRENCY"));
		}
		if (resultSetHoldability != ResultSet.HOLD_CURSORS_OVER_COMMIT && resultSetHoldability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_HOLDABILITY"));
		}
		PreparedStatementImpl ps = new PreparedStatementImpl(this, sql, resultSetType, resultSetConcurrency,
				resultSetHoldability);
		this.statements.add(ps);
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(getClass().getName(), "prepareStatement(String, int, int, int)");
		}
		return ps;
	}

	/**
	 * Savepoints are not supported: setting, releasing and rolling back to one all throw
	 * FUNCTION_NOT_SUPPORTED.
	 */
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		Object inserts[] = { "Connection.releaseSavepoint(Savepoint)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void rollback() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "rollback()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		try {
			int tranState = psb.getTranState();
			if (tranState != PSBImpl.TRAN_OPEN_IDLE) {
				if (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) {
					// Mirrors commit(): TRAN_OPEN_IDLE is a silent no-op, the XA states and unknown
					// states are refused, and result sets are closed only after the PSB rollback.
					// dpsbOnCommit also deallocates the PSB after a rollback.
					psb.rollback();
					// close all result sets on this connection
					Iterator<StatementImpl> statementIter = statements.iterator();
					StatementImpl statement = null;
					while (statementIter.hasNext()) {
						statement = statementIter.next();
						Iterator<ResultSetImpl> rsIter = statement.resultSets.iterator();
						ResultSetImpl rs = null;
						while (rsIter.hasNext()) {
							rs = rsIter.next();
							rs.closeInternal();
							rsIter.remove();
						}
					}
					if (dpsbOnCommit) {
						try {
							psb.deallocate();
						} catch (DLIException e) {
							SQLException sqlE = new SQLException(e.toString());
							sqlE.initCause(e);
							throw sqlE;
						}
					}
				} else {
					String msg = null; // message string
					Object[] inserts = new Object[1]; // message inserts
					// The insert names rollback() so the XA or unknown-state message shows which
					// call was refused.
					inserts[0] = "rollback()";
					if (tranState == PSBImpl.TRAN_XA_ACTIVE || tranState == PSBImpl.TRAN_XA_ENDED || tranState == PSBImpl.TRAN_XA_PREPARED) {
						// invalid call because a JDBC call is made in XA state
						msg = JDBCErrorMessages.getIMSBundle().getString("BAD_CALL_INVALID_STATE_XA", inserts);
					} else {
						// invalid call because a JDBC call is made in an unknown state
						msg = JDBCErrorMessages.getIMSBundle().getString("BAD_CALL_INVALID_STATE_EXTERNAL", inserts);
					}
					throw new SQLException(msg);
				}
			}
		} catch (NotSupportedException e) {
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "rollback()", e);
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "rollback()", e);
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "rollback()");
		}

	}

	public void rollback(Savepoint savepoint) throws SQLException {
		Object inserts[] = { "Connection.rollback(Savepoint)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "setAutoCommit(boolean)", autoCommit);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		// For the type-2 driver, turning autocommit on is allowed only when the runtime property
		// names the one runtime tested here; null is refused and becomes the message insert.
		// Example: property unset, setAutoCommit(true) throws AUTO_COMMIT_TRUE_NOT_ALLOWED;
		// setAutoCommit(false) skips this check.
		if (imsConnSpec.getDriverType() == IMSConnectionSpec.DRIVER_TYPE_2) {
			if (autoCommit && (runtime == null || !runtime.equalsIgnoreCase("WAS"))) {
				Object inserts[] = { runtime };
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("AUTO_COMMIT_TRUE_NOT_ALLOWED", inserts));
			}
		}
		// The state is read once and serves both checks below.
		int tranState = this.getPSB().getTranState();
		// Only autocommit=true is refused outside TRAN_OPEN_IDLE and TRAN_IMPLICIT_LOCAL. Setting
		// false is accepted in any state.
		if (autoCommit && ((tranState != PSBImpl.TRAN_IMPLICIT_LOCAL) && (tranState != PSBImpl.TRAN_OPEN_IDLE))) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NO_AUTOCOMMIT_IN_TRANSACTION"));
		}
		if ((autoCommit != this.autoCommit) && tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) {
			// When the autocommit value is changed in an existing transaction, the
			// transaction is automatically committed.
			commit();
		}
		// Assigned only after any commit above succeeds, so a failed commit leaves the old value.
		// Example: autoCommit false in local work, setAutoCommit(true) commits then stores true;
		// calling setAutoCommit(true) again commits nothing, since the value does not change.
		this.autoCommit = autoCommit;
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setAutoCommit(boolean)");
		}
	}

	/**
	 * Moves an idle PSB (TRAN_OPEN_IDLE) into a local unit of work (TRAN_IMPLICIT_LOCAL), so the
	 * next commit() or rollback() reaches the PSB instead of returning early. XA and other states
	 * are left untouched. There is no open-connection check.
	 */
	public void dbWorkIsBeingDone() {
		int tranState = this.getPSB().getTranState();
		if (tranState == PSBImpl.TRAN_OPEN_IDLE)
			this.getPSB().setTranState(PSBImpl.TRAN_IMPLICIT_LOCAL);
	}

	public void setCatalog(String catalog) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "setCatalog(String)", catalog);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Any catalog name is accepted after the open check and then ignored.
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setCatalog(String)");
		}
	}

	public void setHoldability(int holdability) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "setHoldability(int)", holdability);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONNECTION_CLOSED"));
		}
		// An unknown value gets INVALID_HOLDABILITY and HOLD_CURSORS_OVER_COMMIT gets the
		// close-on-commit message; only CLOSE_CURSORS_AT_COMMIT passes, and it changes nothing
		// because getHoldability returns a fixed value.
		if (holdability != ResultSet.HOLD_CURSORS_OVER_COMMIT && holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_HOLDABILITY"));
		}
		if (holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("INVALID_HOLDABILITY_ONLY_SUPPORT_CLOSE_ON_COMMIT"));
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setHoldability(int)");
		}
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
	}

	public Savepoint setSavepoint() throws SQLException {
		// Both setSavepoint overloads throw FUNCTION_NOT_SUPPORTED.
		Object inserts[] = { "Connection.setSavepoint()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public Savepoint setSavepoint(String name) throws SQLException {
		Object inserts[] = { "Connection.setSavepoint(String)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void setTransactionIsolation(int level) throws SQLException {
		// no-op
	}

	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		// Custom type maps are refused; getTypeMap only ever hands back an empty map.
		Object inserts[] = { "Connection.setTypeMap(Map<String,Class<?>>)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * This method returns the PSB contained in the Connection. It is valid if the
	 * Connection is closed, returning the PSB anyway - but one should never be
	 * using the returned PSB to do IMS work outside of the Connection
	 * 
	 * @return PSB
	 */
	public PSBImpl getPSB() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPSB()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPSB()");
		}
		return psb;
	}

	public boolean isStandalone() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isStandalone()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isStandalone()", isStandalone);
		}
		// True when init opened the PSB, false when the PSB came from the caller.
		return isStandalone;
	}

	public void statementClosed(StatementImpl stmt) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "statementClosed(StatementImpl)", stmt);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// removeElement drops the first equal entry and reports whether one was found; a statement
		// already removed by close() or cleanup() yields false without error.
		boolean found = statements.removeElement(stmt);
		if (logger.isLoggable(Level.FINER))
			logger.finest("Statement removed: " + found);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "statementClosed(StatementImpl)");
		}
	}

	/**
	 * Forgets all statements tracked by this connection.
	 */
	public void cleanup() {
		// Unlike close(), nothing is closed and isOpen and the PSB are untouched; the statements
		// simply stop being reached by close(), commit() and rollback().
		statements.removeAllElements();
	}

	/**
	 * This method should check if any statements use a PCB that matches the one
	 * provided.
	 * 
	 * @param pcb
	 * @throws SQLException
	 */
	public void manageStatementsForCursorPosition(PCBImpl pcb) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "manageStatementsForCursorPosition(PCBImpl)", pcb);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		Iterator<StatementImpl> stmtIter = statements.iterator();
		Iterator<ResultSetImpl> rsltIter = null;
		StatementImpl stmt = null;
		ResultSetImpl rslt = null;
		boolean found = false;
		// Every result set of every registered statement is checked; an active one whose PCB IMS
		// name equals the given PCB's IMS name stops the call. Example: a result set active on PCB
		// P, then a new query on P throws CANNOT_INTERLEAVE_QUERIES_WITH_SAME_PCB naming
		// pcb.getName(). With no statements the method returns normally.
		while (stmtIter.hasNext() && !found) {
			stmt = stmtIter.next();
			rsltIter = stmt.resultSets.iterator();
			while (rsltIter.hasNext()) {
				rslt = rsltIter.next();
				if (rslt.isActive() && rslt.getIMSPCBName().equals(pcb.getIMSName())) {
					Object[] inserts = { pcb.getName() };
					throw new SQLException(
							JDBCErrorMessages.getIMSBundle().getString("CANNOT_INTERLEAVE_QUERIES_WITH_SAME_PCB", inserts));
				}
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "manageStatementsForCursorPosition(PCBImpl)");
		}
	}

	public void setFetchSize(int fetchSize) {
		// Stored for callers to read back; nothing in this class uses it.
		this.fetchSize = fetchSize;
	}

	public int getFetchSize() {
		return fetchSize;
	}

	public void setGenerateSSADataTypeLogic(boolean generateSSADataTypeLogic) {
		// Writes imsConnSpec, the spec init handed to the factory, rather than the PSB's spec that
		// the later setters use.
		imsConnSpec.setGenerateSSADataTypeLogic(generateSSADataTypeLogic);
	}

	public boolean getGenerateSSADataTypeLogic() {
		return imsConnSpec.getGenerateSSADataTypeLogic();
	}

	void setDPSBOnCommit(boolean dpsbOnCommit) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "setDPSBOnCommit(boolean)", dpsbOnCommit);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Package-private; while true, every local commit or rollback that reaches the PSB also
		// deallocates it.
		this.dpsbOnCommit = dpsbOnCommit;
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setDPSBOnCommit(boolean)");
		}
	}

	public boolean getDPSBOnCommit() {
		return dpsbOnCommit;
	}

	public void setLLField(boolean showLLField) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "setLLField(boolean)", showLLField);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		llField = showLLField;
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setLLField(boolean)");
		}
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

	public void setCurrentSchema(String currentSchema) {
		// Stored unchecked; nativeSQL passes whatever is here to the parser, null included.
		this.currentSchema = currentSchema;
	}

	/**
	 * Sets whether invalid decimal data reads as null, in the connection settings of the PSB.
	 * 
	 * @param treatInvalidDecimalAsNull true to read invalid decimal data as null
	 */
	public void setTreatInvalidDecimalAsNull(boolean treatInvalidDecimalAsNull) {
		psb.getIMSConnectionSpec().setTreatInvalidDecimalAsNull(treatInvalidDecimalAsNull);
	}

	/**
	 * Sets whether structures and arrays show as flat columns, in the connection settings of the
	 * PSB.
	 * 
	 * @param flattenTables true for flat columns
	 */
	public void setFlattenTables(boolean flattenTables) {
		psb.getIMSConnectionSpec().setFlattenTables(flattenTables);
	}

	/**
	 * Sets whether array columns expand into their own result sets, in the connection settings of
	 * the PSB.
	 * 
	 * @param expandArrayResultSet true to expand array columns
	 */
	public void setExpandArrayResultSet(boolean expandArrayResultSet) {
		psb.getIMSConnectionSpec().setExpandArrayResultSet(expandArrayResultSet);
	}

	/**
	 * Sets whether signed fields compare by sign, in the connection settings of the PSB.
	 * 
	 * @param signedCompare true to compare signed fields by sign
	 */
	public void setSignedCompare(boolean signedCompare) {
		psb.getIMSConnectionSpec().setSignedCompare(signedCompare);
	}

	/**
	 * Sets whether user type converters load with the metadata, in the connection settings of the
	 * PSB.
	 * 
	 * @param preloadUserTypeConverters true to load them with the metadata
	 */
	public void setPreloadUserTypeConverters(boolean preloadUserTypeConverters) {
		psb.getIMSConnectionSpec().setPreloadUserTypeConverters(preloadUserTypeConverters);
	}

	public String getCurrentSchema() {
		return currentSchema;
	}

	public Array createArrayOf(String typeName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[1];
			parms[0] = "typeName = " + typeName;
			logger.entering(getClass().getName(), "createArrayOf(String)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		ArrayImpl array = null;
		try {
			// No open check runs; the PSB builds the typed array, ArrayImpl wraps it, and a
			// DLIException becomes the cause.
			array = new ArrayImpl(psb.createArrayOf(typeName));
		} catch (DLIException e) {
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "createArrayOf(String)");
		}
		return array;
	}

	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "typeName = " + typeName;
			parms[1] = "elements = " + elements;
			logger.entering(getClass().getName(), "createArrayOf(String, Object[])", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		ArrayImpl array = null;
		try {
			// The element kind is chosen from the first element alone, so elements must be
			// non-empty and of one kind: Struct elements must be StructImpl and Array elements
			// ArrayImpl, since each is cast to reach its DBStruct or DBArray. Other values go to
			// the PSB unchanged.
			if (elements[0] instanceof Struct) {
				DBStruct[] dbStructs = new DBStruct[elements.length];
				for (int i = 0; i < elements.length; i++) {
					dbStructs[i] = ((StructImpl) elements[i]).getDBStruct();
				}
				array = new ArrayImpl(psb.createArrayOf(typeName, dbStructs));
			} else if (elements[0] instanceof Array) {
				DBArray[] dbArray = new DBArray[elements.length];
				for (int i = 0; i < elements.length; i++) {
					dbArray[i] = ((ArrayImpl) elements[i]).getDBArray();
				}
				array = new ArrayImpl(psb.createArrayOf(typeName, dbArray));
			} else {
				array = new ArrayImpl(psb.createArrayOf(typeName, elements));
			}
		} catch (DLIException e) {
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "createArrayOf(String, Object[])");
		}
		return array;
	}

	@Override
	public Blob createBlob() throws SQLException {
		// LOB and XML objects cannot be created; createBlob, createClob, createNClob and
		// createSQLXML all throw FUNCTION_NOT_SUPPORTED.
		Object inserts[] = { "Connection.createBlob()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public Clob createClob() throws SQLException {
		Object inserts[] = { "Connection.createClob()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public NClob createNClob() throws SQLException {
		Object inserts[] = { "Connection.createNClob()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {
		Object inserts[] = { "Connection.createSQLXML()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public Struct createStruct(String typeName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[1];
			parms[0] = "typeName = " + typeName;
			logger.entering(getClass().getName(), "createStruct(String)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		StructImpl struct = null;
		try {
			// Same shape as createArrayOf(String): the PSB builds the struct and StructImpl wraps
			// it.
			struct = new StructImpl(psb.createStruct(typeName));
		} catch (DLIException e) {
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "createStruct(String)");
		}
		return struct;
	}

	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "typeName = " + typeName;
			parms[1] = "attributes = " + attributes;
			logger.entering(getClass().getName(), "createStruct(String, Object[])", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Wrappers in attributes are replaced in place by their DBStruct or DBArray, so the
		// caller's array is changed by the call. Example: [StructImpl s, "x"] becomes
		// [s.getDBStruct(), "x"].
		for (int i = 0; i < attributes.length; i++) {
			if (attributes[i] instanceof StructImpl) {
				attributes[i] = ((StructImpl) attributes[i]).getDBStruct();
			} else if (attributes[i] instanceof ArrayImpl) {
				attributes[i] = ((ArrayImpl) attributes[i]).getDBArray();
			}
		}
		StructImpl struct = null;
		try {
			struct = new StructImpl(psb.createStruct(typeName, attributes));
		} catch (DLIException e) {
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "createStruct(String, Object[])");
		}
		return struct;
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		// Client info cannot be read; both getters throw FUNCTION_NOT_SUPPORTED.
		Object[] inserts = { "Connection.getClientInfo()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public String getClientInfo(String name) throws SQLException {
		Object[] inserts = { "Connection.getClientInfo(String name)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public boolean isValid(int timeout) throws SQLException {
		// Validity checks are refused outright rather than answering true or false.
		Object[] inserts = { "Connection.isValid(int timeout)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		// The setters throw SQLClientInfoException, the only checked exception the interface
		// allows here, with a null map of failed properties.
		Object[] inserts = { "Connection.setClientInfo(Properties properties)" };
		throw new SQLClientInfoException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts),
				null);
	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		Object[] inserts = { "Connection.setClientInfo(String name, String value)" };
		throw new SQLClientInfoException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts),
				null);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// isWrapperFor and unwrap both throw instead of returning false or this object.
		Object[] inserts = { "Connection.isWrapperFor(Class<?> iface)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		Object[] inserts = { "Connection.unwrap(Class<T> iface)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Sets the current schema, the same as {@link #setCurrentSchema(String)}.
	 */
	public void setSchema(String schema) throws SQLException {
		// Same field as setCurrentSchema, so nativeSQL's parser sees the value at once.
		setCurrentSchema(schema);
	}

	/**
	 * Returns the current schema, the same as {@link #getCurrentSchema()}.
	 */
	public String getSchema() throws SQLException {
		return getCurrentSchema();
	}

	/**
	 * Aborting a connection from another thread is not supported.
	 */
	public void abort(java.util.concurrent.Executor executor) throws SQLException {
		Object inserts[] = { "Connection.abort(Executor)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Network timeouts are not supported.
	 */
	public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
		Object inserts[] = { "Connection.setNetworkTimeout(Executor,int)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Network timeouts are not supported.
	 */
	public int getNetworkTimeout() throws SQLException {
		Object inserts[] = { "Connection.getNetworkTimeout()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
}
