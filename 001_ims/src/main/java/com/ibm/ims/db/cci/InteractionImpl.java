/*
 * Runs CCI interactions against an IMS database by sending each execute call either to DL/I
 * create, retrieve, update and delete calls on a named PCB, or to an SQL statement run through a
 * JDBC connection built over the same PSB. Before it does any work, execute loads the PSB database
 * view once per connection. It then closes every result set still open on every interaction of
 * that connection and releases the JDBC connections of the other interactions. Each result it
 * returns is remembered in results, so the next execute or close can close it. In the implicit
 * local transaction state, DL/I changes are committed on the PSB right after the call and SQL runs
 * with auto-commit on. Retrieval picks the fields to return from the input record's keys and the
 * SSA list, and orders each segment's fields by offset with a merge sort.
 */
package com.ibm.ims.db.cci;

import com.ibm.ims.db.spi.ManagedConnectionImpl;
import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.InvalidDatabaseURLException;
import com.ibm.ims.dli.InvalidPCBException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.SSAImpl;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.util.TranState;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.Record;
import javax.resource.cci.ResourceWarning;
import javax.resource.cci.ResultSet;

/**
 * This class provides a concrete implementation of the
 * <code>javax.resource.cci.Interaction</code> interface. It is used to run a database
 * workload against the IMS database. For more information about how the
 * <code>Interaction</code> class
 * works, refer to the <code>Interaction</code> class
 *
 */

public class InteractionImpl implements Interaction {

	/**
	 * One logger shared by all instances. Entry and exit tracing runs only when FINER is enabled,
	 * so the parameter arrays are not built otherwise.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");

	/**
	 * Owning CCI connection. It supplies the managed connection and PSB, the settings copied into
	 * the JDBC connection, the list of sibling interactions and the validity flag that execute
	 * checks.
	 */
	private ConnectionImpl connection;
	/**
	 * JDBC connection used only by SQL interactions. It stays null until processSQL first needs
	 * it, and close, closeInternal and freeJdbcConn set it back to null, so the next SQL call
	 * builds a new one.
	 */
	com.ibm.ims.jdbc.ConnectionImpl jdbcConn = null;

	/**
	 * Result sets returned by execute and not yet closed by this object. An entry is null when
	 * execute returned nothing, and closeOldResultSets skips null entries.
	 */
	Vector<ResultSet> results = new Vector<ResultSet>();
	
	/**
	 * Selector values passed to populatePath. DLI_CREATE asks for an insert path, and any other
	 * value, including DLI_UPDATE, gets a batch-update path.
	 */
	private int DLI_CREATE = 101;
	private int DLI_UPDATE = 102;

	/**
	 * Constructs a new <code>Interaction</code> object using the specified
	 * ConnectionImpl object.
	 *
	 * @param connection
	 *   The open ConnectionImpl object to use for this interaction.
	 */
	public InteractionImpl(ConnectionImpl connection) {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "InteractionImpl(ConnectionImpl connection)", parms);
		}

		// Stored without a null check; every later method dereferences it.
		this.connection = connection;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "InteractionImpl(ConnectionImpl connection)");
		}
	}

	/**
	 * Resets all the warnings reported for this 
	 * <code>Interaction</code> object.
	 * <p>

	 * This function has no effect in this implementation.
	 * 
	 * @throws ResourceException if an error occurs.
	 */
	@Override
	public void clearWarnings() throws ResourceException {
		// no-op
	}

	/**
	 * Closes this Interaction object.  This will free all resources of
	 * this Interaction object.
	 * 
	 * @see javax.resource.cci.Interaction#close()
	 * @throws ResourceException if an error occurs. 
	 */
	@Override
	public void close() throws ResourceException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "close()", parms);
		}

		// Result sets are closed before the JDBC connection that produced them, and only then is
		// the owning connection told that this interaction is gone. If a SQLException is thrown,
		// interactionClosed is not reached.
		try {
			closeOldResultSets();

			if (jdbcConn != null) {
				jdbcConn.close();
				jdbcConn = null;
			}

			connection.interactionClosed(this);

		} catch (SQLException e) {
			throw new ResourceException(e);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "close()");
		}
	}

	/**
	 * Closes this Interaction object.  This will free all resources of
	 * this Interaction object.
	 * 
	 * @throws ResourceException if an error occurs. 
	 */
	public void closeInternal() throws ResourceException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "closeInternal()", parms);
		}

		// Does the same cleanup as close but does not notify the owning connection, so this object
		// stays in the connection's interactions list.
		try {
			closeOldResultSets();

			if (jdbcConn != null) {
				jdbcConn.close();
				jdbcConn = null;
			}

		} catch (SQLException e) {
			throw new ResourceException(e);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "closeInternal()");
		}
	}

	/**
	 * Closes only the JDBC connection and leaves results alone. execute calls this on every other
	 * interaction of the same connection after closing their result sets. A second call does
	 * nothing, because the field is already null.
	 */
	void freeJdbcConn() throws ResourceException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "freeJdbcConn()", parms);
		}

		try {
			if (jdbcConn != null) {
				jdbcConn.close();
				jdbcConn = null;
			}
		} catch (SQLException e) {
			throw new ResourceException(e);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "freeJdbcConn()");
		}
	}

	/**
	 * Closes and removes every remembered result set; null entries are removed without a close. If
	 * one close throws, the loop stops and the later entries stay in the list.
	 */
	private void closeOldResultSets() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "closeOldResultSets()", parms);
		}

		ResultSet rs = null;

		/** 
		 * If there is an old result set that has not been closed by the user, close it.
		 */
		Iterator<ResultSet> iter = results.iterator();
		while (iter.hasNext()) {
			rs = iter.next();
			if (rs != null) {
				rs.close();
			}
			// Removing through the iterator keeps the Vector traversal valid while the list
			// shrinks.
			iter.remove();
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "closeOldResultSets()");
		}
	}

	/**
	 * Runs a workload specified by the
	 * <code>InteractionSpec</code> object.
	 * <p>

	 * 
	 * @param iSpec
	 *            An <code>InteractionSpec</code> object.
	 * @param input
	 *            Specifies the input for the workload.
	 * @return the result of the workload execution.
	 * @throws ResourceException if an error occurs.
	 */
	@Override
	public Record execute(InteractionSpec iSpec, Record input) throws ResourceException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "execute(InteractionSpec,Record)", parms);
		}

		// The PSB database view is converted once per connection. The flag is set only after the
		// conversion succeeds, so a failed conversion is tried again on the next execute.
		if (!connection.loadedPSBMetadata) {
			try {
				connection.managedConnection.getPSB()
						.convertDBView(connection.managedConnection.getIMSConnectionSpec().getDatabaseName());
			} catch (InvalidDatabaseURLException e) {
				ResourceException re =	new ResourceException(e);
				logger.throwing(this.getClass().getName(), "execute(Interaction iSpec, Record input)", re);
				throw re; 
			} catch (DLIException e) {
				ResourceException re =	new ResourceException(e);
				logger.throwing(this.getClass().getName(), "execute(Interaction iSpec, Record input)", re);
				throw re;
			}
			connection.loadedPSBMetadata = true;
		}

		ResultSet output = null;

		/**
		 * If there is an old result set that has not been closed by the
		 * user, close it.
		 */
		Iterator<InteractionImpl> iter = connection.interactions.iterator();
		while (iter.hasNext()) {
			InteractionImpl oldInteraction = iter.next();
			try {
				oldInteraction.closeOldResultSets();

				if (oldInteraction != this) {
					oldInteraction.freeJdbcConn();
				}

			} catch (SQLException e) {
				throw new ResourceException(e);
			}
		}

		/**
		 * iSpec is used to determine whether the method should run a
		 * DL/I operation or a SQL query
		 */
		if (iSpec != null) {
			// Validity is checked only when a spec is given. With a null spec no work is done,
			// null is returned, and a null entry is added to results.
			if (connection.isValid == false) {
				throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("CONNECTION_NOT_VALID"));
			}

			if (iSpec instanceof DLIInteractionSpec) {
				DLIInteractionSpec iSpecImpl = (DLIInteractionSpec) iSpec;

				String pcbName = iSpecImpl.getPCBName();

				PCBImpl pcb = null;
				// A DL/I spec must name its PCB. The name is resolved through the PSB, and an
				// unknown name is reported together with the PSB's IMS name.
				if (pcbName == null) {
					throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("PCB_NAME_NULL"));
				}
				try {
					pcb = (PCBImpl) connection.getManagedConnection().getPSB().getPCBInternal(pcbName);
				} catch (InvalidPCBException e) {
					Object[] inserts = new Object[] { pcbName, connection.getManagedConnection().getPSB().getIMSName() };
					throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_PCB_NAME", inserts),
							e);
				} catch (DLIException e) {
					throw new ResourceException(e);
				}

				MappedRecordImpl mapInput = null;
				// Input may be null. Retrieve and delete still run, while create and update then
				// return null without calling IMS, because each checks mapInput itself.
				if (input != null) {
					if (!(input instanceof MappedRecordImpl)) {
						Object[] inserts = new Object[] { "javax.resource.cci.MappedRecord" };
						throw new ResourceException(
								CCIErrorMessages.getIMSBundle().getString("INVALID_RECORD_TYPE", inserts));
					}

					mapInput = (MappedRecordImpl) input;
				}

				/**
				 * get a list of SSAs from DLIInteractionSpec
				 */
				SSAParser parser = SSAParser.parse(iSpecImpl.getSSAList(), pcb);
				SSAListImpl ssaList = parser.getSSAList();

				int functionType = iSpecImpl.getFunctionType();

				/**
				 * Call the appropriate method depending on whether this DL/I
				 * operation is create, retrieve, update, or delete.
				 */
				try {
					// The function types CREATE to DELETE map to create, retrieve, update and
					// delete. Any other value is rejected and reported by the spec's function
					// name, not the number.
					switch (functionType) {
					case DLIInteractionSpec.CREATE:
						output = processCreate(ssaList, mapInput, pcb);
						break;
					case DLIInteractionSpec.RETRIEVE:
						output = processRetrieve(iSpecImpl, ssaList, mapInput, pcb);
						break;
					case DLIInteractionSpec.UPDATE:
						output = processUpdate(ssaList, mapInput, pcb);
						break;
					case DLIInteractionSpec.DELETE:
						output = processDelete(ssaList, pcb);
						break;
					default:
						Object[] inserts = new Object[] { iSpecImpl.getFunctionName() };
						throw new ResourceException(
								CCIErrorMessages.getIMSBundle().getString("INVALID_FUNCTION_NAME", inserts));
					}
				} catch (DLIException e) {
					// DLIException and SQLException from any branch reach the caller wrapped as
					// ResourceException.
					throw new ResourceException(e);
				} catch (SQLException e) {
					throw new ResourceException(e);
				}

				/**
				 * Check if the InteractionSpec object is of type SQL. If not
				 * SQL throw exception.
				 */
			} else if (iSpec instanceof SQLInteractionSpec) {
				try {
					SQLInteractionSpec iSpecImpl = (SQLInteractionSpec) iSpec;
					String query = iSpecImpl.getSQL();

					// SQL input, if given, must be an indexed record whose elements become the
					// statement parameters in order. A null input means no parameters are set.
					if ((input != null) && (!(input instanceof IndexedRecordImpl))) {
						Object[] inserts = new Object[] { "javax.resource.cci.IndexedRecord" };
						throw new ResourceException(
								CCIErrorMessages.getIMSBundle().getString("INVALID_RECORD_TYPE", inserts));
					}

					output = processSQL(query, (IndexedRecordImpl) input, iSpecImpl);
				} catch (SQLException | DLIException e) {
					throw new ResourceException(e);
				}

			} else {
				throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("UNSUPPORTED_INTERACTION_SPEC_TYPE"));
			}
		}

		// Stored even when null, so that close and the next execute can close it.
		results.add(output);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "execute(InteractionSpec,Record)");
		}

		return output;
	}

	private SQLResultSet processSQL(String query, IndexedRecordImpl indexedInput, SQLInteractionSpec iSpec)
			throws SQLException, ResourceException, DLIException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(),
					"processSQL(String query, IndexedRecordImpl indexedInput, SQLInteractionSpec iSpec)", parms);
		}

		// The JDBC connection is built once per interaction and copies the owning connection's
		// settings at that moment. Settings changed later on the owning connection take effect
		// only after this connection is freed and rebuilt.
		if (jdbcConn == null) {
			jdbcConn = new com.ibm.ims.jdbc.ConnectionImpl(connection.getManagedConnection().getPSB());
			jdbcConn.setFetchSize(connection.getFetchSize());
			jdbcConn.setMaxRows(connection.getMaxRows());
			jdbcConn.setCurrentSchema(connection.getCurrentSchema());
			jdbcConn.setLLField(connection.getLLField());
			jdbcConn.setTreatInvalidDecimalAsNull(connection.getTreatInvalidDecimalAsNull());
			jdbcConn.setFlattenTables(connection.getFlattenTables());
			jdbcConn.setExpandArrayResultSet(connection.getExpandArrayResultSet());
			jdbcConn.setSignedCompare(connection.getSignedCompare());
			jdbcConn.setPreloadUserTypeConverters(connection.getPreloadUserTypeConverters());
		}

		// Auto-commit is recomputed on every call. It is on in the implicit local state; otherwise
		// it is off, so the statement joins the surrounding transaction.
		TranState tranState = connection.getManagedConnection().getPSB().getTranStateManager().getTranState();
		if (tranState == TranState.TRAN_IMPLICIT_LOCAL) {
			jdbcConn.setAutoCommit(true);
		} else {
			jdbcConn.setAutoCommit(false);
		}

		int rs_type;
		int rs_concurrency;

		rs_type = iSpec.getResultSetType();
		rs_concurrency = iSpec.getResultSetConcurrency();

		// The result set type and concurrency come from the spec and apply to any rows the
		// statement returns.
		PreparedStatement preparedStatement = jdbcConn.prepareStatement(query, rs_type, rs_concurrency);

		/**
		 * If query contains parameters, set the values of each one
		 */
		if (indexedInput != null) {
			Iterator parameterValues = indexedInput.iterator();

			// JDBC parameter indexes start at 1, so the record's first element binds to the first
			// marker. Example: the record ["A", 5] sets parameter 1 to "A" and parameter 2 to 5.
			int parameterIndex = 1;
			while (parameterValues.hasNext()) {
				Object parm = parameterValues.next();
				// Only InputStreamReader and StringReader values are bound as character streams
				// with length -1. All other values, including other Reader types, go through
				// setObject.
				if (parm instanceof InputStreamReader || parm instanceof StringReader) {
					/**
					 * If the type of the parameter is InputStreamReader or StringReader set the characterStream
					 */
					preparedStatement.setCharacterStream(parameterIndex, (Reader) parm, -1);
				} else {
					preparedStatement.setObject(parameterIndex, parm);
				}
				parameterIndex++;
			}
		}

		SQLResultSet output = null;

		// A true result means the statement produced rows. The spec's fetch direction and fetch
		// size are applied to that result set before it is wrapped.
		if (preparedStatement.execute()) {

			java.sql.ResultSet sqlResults = preparedStatement.getResultSet();
			sqlResults.setFetchDirection(iSpec.getFetchDirection());
			sqlResults.setFetchSize(iSpec.getFetchSize());
			output = new SQLResultSet(connection, jdbcConn.getAutoCommit(), sqlResults);
		} else {
			// A statement without rows still hands the caller a ResultSet: the update count
			// becomes the only row, under the UPDATE_COUNT column.
			int updateCount = preparedStatement.getUpdateCount();

			// With auto-commit on, the statement has already committed, so the managed connection
			// is told a local transaction ended.
			if (jdbcConn.getAutoCommit() == true) {
				connection.getManagedConnection().localTransactionCommitted();
			}

			// The cast requires that prepareStatement returned the library's
			// PreparedStatementImpl. Its PCB name labels the one-row result.
			com.ibm.ims.jdbc.GenericResultSetImpl resultSet = new com.ibm.ims.jdbc.GenericResultSetImpl(
					((com.ibm.ims.jdbc.PreparedStatementImpl) preparedStatement).getPCBName(),
					21, java.sql.ResultSet.TYPE_FORWARD_ONLY,
					java.sql.ResultSet.CONCUR_READ_ONLY);

			com.ibm.ims.dli.Path path = resultSet.getRowTemplate();
			path.setInt("UPDATE_COUNT", updateCount);
			resultSet.addRow(path);
			output = new SQLResultSet(connection, jdbcConn.getAutoCommit(), resultSet);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"processSQL(String query, IndexedRecordImpl indexedInput, SQLInteractionSpec iSpec)");
		}

		return output;
	}

	/**
	 *
	 * This function is not supported in this implementation
	 *
	 * @param iSpec
	 *            a <code>Interaction Spec</code> object, ignored for this
	 *            implementation.
	 * @param input
	 *            a <code>Record</code> object, ignored in this implementation.
	 * @param output
	 *            a <code>ResultSet</code> object, ignored for this
	 *            implementation.
	 * @return never returns normally.
	 * @throws ResourceException always, as a <code>NotSupportedException</code>.
	 */
	@Override
	public boolean execute(InteractionSpec iSpec, Record input, Record output) throws ResourceException {
		// Always throws; only the two-argument execute is supported.
		Object[] inserts = new Object[] { "Interaction.execute(InteractionSpec, Record, Record)" };
		throw new NotSupportedException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/* Process an IMS Create operation */
	private DLIResultSet processCreate(SSAListImpl ssaList, MappedRecordImpl mapInput, PCBImpl pcb)
			throws DLIException, ResourceException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "processCreate(SSAListImpl ssaList, MappedRecordImpl mapInput)",
					parms);
		}

		DLIResultSet output = null;
		int updateCount;

		// Without an input record, nothing is inserted and null is returned. Otherwise the
		// record's values fill an insert path, and the update count is fixed at 1, because
		// pcb.insert either adds the segment or throws.
		if (mapInput != null) {
			Path path = null;

			path = populatePath(ssaList, mapInput, DLI_CREATE);

			pcb.insert(path, ssaList);

			updateCount = 1;

			try {
				output = new DLIResultSet(connection, updateCount, pcb, path);
			} catch (SQLException e) {
				throw new ResourceException(e);
			}

			// In the implicit local state, the insert is committed on the PSB at once and the
			// managed connection is informed. In any other state, the commit is left to the
			// enclosing transaction.
			TranState tranState = connection.getManagedConnection().getPSB().getTranStateManager().getTranState();
			if (tranState == TranState.TRAN_IMPLICIT_LOCAL) {
				try {
					ManagedConnectionImpl mcImpl = connection.getManagedConnection();
					mcImpl.getPSB().commit();
					mcImpl.localTransactionCommitted();
				} catch (DLIException e) {
					throw new ResourceException(e);
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "processCreate(SSAListImpl ssaList, MappedRecordImpl mapInput)");
		}

		return output;
	}

	/* Process an IMS Retrieve operation */

	private DLIResultSet processRetrieve(DLIInteractionSpec iSpec, SSAListImpl ssaList, MappedRecordImpl mapInput,
			PCBImpl pcb) throws ResourceException, DLIException, SQLException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "processRetrieve(SSAListImpl,MappedRecordImpl)", parms);
		}

		// Both the bare "*" case and the leaf pass below walk this list from the end, so the last
		// SSA counts as the leaf segment.
		Vector<SSAImpl> ssas = ssaList.getSSAsInList();

		String segmentName = null;
		String fieldName = null;
		// Parallel lists: entry i of retrieveFields is a field name and entry i of
		// segmentsWithFieldsMarked4Retrieval is its segment. DLIResultSet receives both lists
		// together.
		Vector<String> retrieveFields = new Vector<String>();
		Vector<String> segmentsWithFieldsMarked4Retrieval = new Vector<String>();

		/* Get the retrieve fields, if any. */
		if (mapInput != null) {
			// Retrieval keys are the values of the record's indexedKeys, and each must be a
			// String. SEGMENT.FIELD names the segment directly, a bare FIELD is resolved to its
			// segment through the SSAs, and "*" in the field position means all fields.
			Iterator iter = mapInput.indexedKeys.values().iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (!(obj instanceof String)) {
					throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("UNSUPPORTED_KEY_TYPE"));
				}

				String key = ((String) obj).trim();
				int index = key.indexOf('.');

				if (index != -1) {
					/* If key contains '.' */
					segmentName = key.substring(0, index).toUpperCase();
					// A wildcard is accepted only in the field position, never as the segment.
					if (segmentName.equals("*")) {
						Object[] inserts = new Object[] { segmentName, fieldName };
						throw new ResourceException(CCIErrorMessages.getIMSBundle()
								.getString("INVALID_SEGMENT_QUALIFIED_FIELD_NAME", inserts));
					}
					fieldName = key.substring(index + 1).toUpperCase();

					// Example: the key "order.*" becomes segment ORDER with field "*". Every field
					// of ORDER is then added in offset order, each paired with ORDER.
					if (fieldName.equals("*")) {
						/* This is an all-fields qualifier */
						ssaList.markAllFieldsForRetrieval(segmentName, true);
						Vector<FieldEntry> orderedFields = getOrderedFieldsInSegment(segmentName, pcb);
						Iterator<FieldEntry> fields = orderedFields.iterator();
						while (fields.hasNext()) {
							FieldEntry field = fields.next();
							fieldName = field.getBaseField().getName();
							retrieveFields.add(fieldName);
							segmentsWithFieldsMarked4Retrieval.add(segmentName);
						}
					} else {
						ssaList.markFieldForRetrieval(segmentName, fieldName, true);
						retrieveFields.add(fieldName);
						segmentsWithFieldsMarked4Retrieval.add(segmentName);
					}
					// The key is fully handled here, so the bare-field logic below is skipped.
					continue;
				} else {
					/* If key does not contain '.' */
					fieldName = key.toUpperCase();

					// A bare "*" selects all fields of every segment in the SSA list, starting
					// with the last SSA.
					if (fieldName.equals("*")) {
						/* This is an all-fields qualifier */
						for (int i = ssas.size() - 1; i >= 0; i--) {
							SSAImpl ssa = ssas.elementAt(i);
							segmentName = ssa.getSegmentName();

							ssaList.markAllFieldsForRetrieval(segmentName, true);

							Vector<FieldEntry> orderedFields = getOrderedFieldsInSegment(segmentName, pcb);
							Iterator<FieldEntry> fields = orderedFields.iterator();
							while (fields.hasNext()) {
								FieldEntry field = fields.next();
								fieldName = field.getBaseField().getName();
								retrieveFields.add(fieldName);
								segmentsWithFieldsMarked4Retrieval.add(segmentName);
							}
						}
						continue;
					} else {
						// Throws if the field name matches no SSA segment or matches more than
						// one.
						segmentName = getSegmentName(fieldName, ssas);
					}

					if (fieldName.equals("*")) {
						/* This is an all-fields qualifier */
						ssaList.markAllFieldsForRetrieval(segmentName, true);
						Vector<FieldEntry> orderedFields = getOrderedFieldsInSegment(segmentName, pcb);
						Iterator<FieldEntry> fields = orderedFields.iterator();
						while (fields.hasNext()) {
							FieldEntry field = fields.next();
							fieldName = field.getBaseField().getName();
							retrieveFields.add(fieldName);
							segmentsWithFieldsMarked4Retrieval.add(segmentName);
						}
					} else {
						ssaList.markFieldForRetrieval(segmentName, fieldName, true);
						retrieveFields.add(fieldName);
						segmentsWithFieldsMarked4Retrieval.add(segmentName);
					}
				}
			}
		}

		/* Check all of the SSAs in the SSA List. Mark the leaf segment for returning all fields, if one is not already marked as
		 * returning one or more of its fields. Also, if any of the SSAs contain the D command code, mark it as returning all its fields,
		 * if it is not already marked as returning one or more of its fields. */
		boolean isLeafSegment = true;

		// Example: with SSAs A, B and C and the single key "A.X", C gets all its fields as the
		// leaf and A keeps only X. B gets all its fields only if it carries the command code
		// tested below. Segments already chosen by the keys are not widened to all fields.
		for (int i = ssas.size() - 1; i >= 0; i--) {
			SSAImpl ssa = ssas.elementAt(i);

			/* If the SSA contains the D command code OR is a leaf segment, mark all of its fields for retrieval. */
			if (ssa.hasCommandCode((byte) -60) || isLeafSegment) {
				segmentName = ssa.getSegmentName();
				if (!segmentsWithFieldsMarked4Retrieval.contains(segmentName)) {
					ssaList.markAllFieldsForRetrieval(segmentName, true);
					
					Vector<FieldEntry> orderedFields = getOrderedFieldsInSegment(segmentName, pcb);
					Iterator<FieldEntry> fields = orderedFields.iterator();
					
					while (fields.hasNext()) {
						FieldEntry field = fields.next();
						fieldName = field.getBaseField().getName();
						retrieveFields.add(fieldName);
						segmentsWithFieldsMarked4Retrieval.add(segmentName);
					}
				}
				// Cleared after the first SSA handled in this pass, so only the last SSA in the
				// list counts as the leaf.
				isLeafSegment = false;
			}
		}

		// No DL/I call is made here. The PCB gets the spec's fetch size, and the result set
		// receives the SSA list with its marked fields.
		pcb.setFetchSize(iSpec.getFetchSize());

		DLIResultSet output = new DLIResultSet(connection, retrieveFields, segmentsWithFieldsMarked4Retrieval, iSpec, pcb, ssaList);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "processRetrieve(SSAListImpl,MappedRecordImpl)");
		}

		return output;
	}

	/* Process an IMS Update operation */
	private DLIResultSet processUpdate(SSAListImpl ssaList, MappedRecordImpl mapInput, PCBImpl pcb)
			throws ResourceException, DLIException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "processUpdate(SSAListImpl ssaList, MappedRecordImpl mapInput)",
					parms);
		}

		DLIResultSet output = null;
		int updateCount;

		// Without an input record, nothing is updated and null is returned. Otherwise the record's
		// values fill a batch-update path, and the count returned by batchUpdate becomes the
		// update count.
		if (mapInput != null) {
			Path path = populatePath(ssaList, mapInput, DLI_UPDATE);

			updateCount = pcb.batchUpdate(path, ssaList);

			try {
				output = new DLIResultSet(connection, updateCount, pcb, path);
			} catch (SQLException e) {
				throw new ResourceException(e);
			}

			// Same commit rule as for create: commit at once only in the implicit local state.
			TranState tranState = connection.getManagedConnection().getPSB().getTranStateManager().getTranState();
			if (tranState == TranState.TRAN_IMPLICIT_LOCAL) {
				try {
					ManagedConnectionImpl mcImpl = connection.getManagedConnection();
					mcImpl.getPSB().commit();
					mcImpl.localTransactionCommitted();
				} catch (DLIException e) {
					throw new ResourceException(e);
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "processUpdate(SSAListImpl ssaList, MappedRecordImpl mapInput)");
		}

		return output;
	}

	/* Process an IMS Delete operation */
	private DLIResultSet processDelete(SSAListImpl ssaList, PCBImpl pcb) throws DLIException, ResourceException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "processDelete(SSAListImpl ssaList)", parms);
		}

		DLIResultSet output = null;
		// Delete needs no input record. The SSA list alone selects what batchDelete removes; its
		// returned count is reported, with no path.
		int updateCount = pcb.batchDelete(ssaList);

		try {
			output = new DLIResultSet(connection, updateCount, pcb, null);
		} catch (SQLException e) {
			throw new ResourceException(e);
		}

		// Same commit rule as for create and update.
		TranState tranState = connection.getManagedConnection().getPSB().getTranStateManager().getTranState();
		if (tranState == TranState.TRAN_IMPLICIT_LOCAL) {
			try {
				ManagedConnectionImpl mcImpl = connection.getManagedConnection();
				mcImpl.getPSB().commit();
				mcImpl.localTransactionCommitted();
			} catch (DLIException e) {
				throw new ResourceException(e);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "processDelete(SSAListImpl ssaList)");
		}

		return output;
	}

	/* Populate the Path object for insertion or update */
	private Path populatePath(SSAListImpl ssaList, MappedRecordImpl mapInput, int dliType) throws ResourceException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(),
					"populatePath(SSAListImpl ssaList, MappedRecordImpl mapInput, int dliType)", parms);
		}

		// Callers already pass a non-null record, so in practice this rejects a record with no
		// entries.
		if ((mapInput == null) || (mapInput.size() == 0)) {
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("NO_FIELD_TO_INSERT_OR_UPDATE"));
		}

		PathImpl path;
		try {
			if (dliType == DLI_CREATE) {
				// The mapped record's name is passed to the SSA list when the path is built.
				path = (PathImpl) ssaList.getPathForInsert(mapInput.getRecordName());
			} else  {
				path = (PathImpl) ssaList.getPathForBatchUpdate(mapInput.getRecordName());
			}
		} catch (DLIException e) {
			throw new ResourceException(e);
		}

		/* For each key in the mapped record, get the corresponding value */
		Iterator<String> keys = mapInput.keySet().iterator();
		String fieldName = null;
		String segmentName = null;
		Object value = null;

		while (keys.hasNext()) {
			String key = keys.next();
			// Segment and field names are upper-cased, but the value is looked up with the
			// original key. Example: "order.qty" gives segment ORDER, field QTY, and the value of
			// mapInput.get("order.qty").
			String column = key.toUpperCase();
			int index = key.indexOf('.');

			if (index != -1) {
				/* If key contains '.' */

				segmentName = column.substring(0, index);
				fieldName = column.substring(index + 1);
			} else {
				/* If key does not contain '.' */

				fieldName = column;

				Vector<SSAImpl> ssas = ssaList.getSSAsInList();
				// A bare field name must belong to exactly one segment among the SSAs, or
				// getSegmentName throws.
				segmentName = getSegmentName(fieldName, ssas);
			}

			value = mapInput.get(key);
			/* Set the value in path */
			try {
				path.getSegmentEntry(segmentName);
				// Each field that is set is also marked for retrieval in the SSA list.
				path.setObject(segmentName, fieldName, value);
				ssaList.markFieldForRetrieval(segmentName, fieldName, true);
			} catch (DLIException e) {
				throw new ResourceException(e);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"populatePath(SSAListImpl ssaList, MappedRecordImpl mapInput, int dliType)");
		}

		return path;
	}

	/**
	 * Compares the name case-insensitively against every field of every SSA's segment and counts
	 * all matches; exactly one match is required. Example: QTY defined in both ORDER and ITEM
	 * gives a count of 2 and an ambiguity error. A name found nowhere is named in the error.
	 */
	private String getSegmentName(String fieldName, Vector<SSAImpl> ssas) throws ResourceException {
		int matchCount = 0;
		String segmentName = null;
		for (int i = ssas.size() - 1; i >= 0; i--) {

			SSAImpl ssa = ssas.elementAt(i);

			Iterator<BaseField> fields = ssa.getDatabaseSegment().getFields().iterator();

			while (fields.hasNext()) {
				BaseField field = fields.next();
				if (field.getName().equalsIgnoreCase(fieldName)) {
					segmentName = ssa.getSegmentName();
					matchCount++;
				}
			}
		}

		if (matchCount > 1) {
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("AMBIGUOUS_FIELD_NAME"));
		}

		if (matchCount == 0) {
			Object[] inserts = new Object[] { fieldName };
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("NO_SUCH_FIELD_IN_SSALIST", inserts));
		}
		return segmentName;
	}

	/**
	 * Gets the <code>ConnectionImpl</code> object associated with this
	 * <code>Interaction</code> object.
	 *
	 * @return the <code>ConnectionImpl</code> object associated with this
	 *         <code>Interaction</code> object.
	 */
	@Override
	public Connection getConnection() {
		// Returns the owning ConnectionImpl, typed as the CCI interface.
		return connection;
	}

	/**
	 * Reports the first warning for this
	 * <code>Interaction</code> object.
	 * <p>

	 * This function always returns null.
	 *
	 * @return null
	 * @throws ResourceException if an error occurs.
	 */
	@Override
	public ResourceWarning getWarnings() throws ResourceException {
		return null;
	}

	/**
	 * Finds the segment through the PSB using the PCB's PSB IMS name, the PCB name and the segment
	 * name. Its field entries are then returned sorted by offset.
	 */
	private Vector<FieldEntry> getOrderedFieldsInSegment(String segmentName, PCBImpl pcb) throws DLIException {
		Vector<FieldEntry> orderedFields = null;
		DatabaseSegment dbSegment = connection.getManagedConnection().getPSB().getDatabaseSegment(pcb.getPSB().getIMSName(),
				pcb.getName(), segmentName);
		Collection<FieldEntry> fields = dbSegment.getFieldEntries();
		orderedFields = mergeSortFields(new Vector<FieldEntry> (fields));
		return orderedFields;
	}

	/**
	 * Recursive top-down merge sort on field offset that builds new vectors and leaves the input
	 * vector unchanged. It splits at size / 2, so 5 entries become halves of 2 and 3, and 0 or 1
	 * entries return at once.
	 */
	private Vector<FieldEntry> mergeSortFields(Vector<FieldEntry> collection) {

		FieldEntry[] fields = collection.toArray(new FieldEntry[0]);

		int size = fields.length;

		if (size <= 1) {
			if (size == 0) {
				return new Vector<FieldEntry>();
			} else {
				Vector<FieldEntry> field = new Vector<FieldEntry>(1);
				field.addElement(fields[0]);
				return field;
			}
		}

		int middle = size / 2;

		Vector<FieldEntry> left = new Vector<FieldEntry>(middle);
		Vector<FieldEntry> right = new Vector<FieldEntry>(size - middle);

		for (int i = 0; i < middle; i++) {
			left.addElement(fields[i]);
		}

		for (int i = middle; i < size; i++) {
			right.addElement(fields[i]);
		}

		left = mergeSortFields(left);
		right = mergeSortFields(right);

		return merge(left, right);
	}

	/**
	 * Takes from the front of both lists and prefers the left one on equal offsets, which keeps
	 * entries with the same offset in their input order. Example: offsets [0, 8] and [4, 8] merge
	 * to 0, 4, then left 8, then right 8. Both inputs are emptied from the front as they are
	 * consumed.
	 */
	private Vector<FieldEntry> merge(Vector<FieldEntry> left, Vector<FieldEntry> right) {

		Vector<FieldEntry> result = new Vector<FieldEntry>();

		while (left.size() > 0 && right.size() > 0) {
			FieldEntry leftField = left.elementAt(0);
			FieldEntry rightField = right.elementAt(0);

			if (leftField.getOffset() <= rightField.getOffset()) {
				result.addElement(leftField);
				left.removeElementAt(0);
			} else {
				result.addElement(rightField);
				right.removeElementAt(0);
			}
		}

		int leftSize = left.size();
		int rightSize = right.size();

		// When the loop ends, at most one list still has entries; they are already in order and
		// are appended as they are.
		if (leftSize > 0) {
			for (int i = 0; i < leftSize; i++) {
				result.addElement(left.elementAt(i));
			}
		}

		if (rightSize > 0) {
			for (int i = 0; i < rightSize; i++) {
				result.addElement(right.elementAt(i));
			}
		}

		return result;
	}
}
