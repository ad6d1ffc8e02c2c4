package com.ibm.ims.db.cci;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.cci.ResultSet;

/**
 * Result set over IMS paths. Column updates are written into a copy of the
 * current row, which is made on first use and replaces the segment data on
 * updateRow().
 */
public class DLIResultSet implements ResultSet {
	// Logger for the CCI package
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");
	private PCBImpl pcb;
	private Path currentRow = null;
	/**
	 * Pending copy of currentRow that collects column updates. It is null while no update is
	 * pending, is created by the first update call, and is handed to the PCB and cleared by
	 * updateRow().
	 */
	private Path updatedRow;
	/**
	 * Field names of the result columns, in column order. Its size is the column count that the
	 * index-based update methods check against.
	 */
	Vector<String> retrieveFieldsList = null;
	/**
	 * Segment name for each entry of retrieveFieldsList, at the same position. Together they
	 * locate a column inside the path.
	 */
	private Vector<String> segmentsWithFieldsMarked4Retrieval;
	private boolean isOpen;
	/**
	 * 1007 is the JDBC value of ResultSet.CONCUR_READ_ONLY, so a new result set rejects every
	 * update call until the concurrency is set to 1008, ResultSet.CONCUR_UPDATABLE.
	 */
	private int resultSetConcurrency = 1007;
	/**
	 * Both this flag and CONCUR_UPDATABLE concurrency are needed before any update call is
	 * accepted.
	 */
	private boolean canUpdate = true;

	/**
	 * Holds the field and segment that a column name resolves to, for the by-name update methods.
	 */
	class FieldSegmentPair { // pair of field and segment
		String fieldName = null;
		String segmentName = null;

		FieldSegmentPair(String fieldName, String segmentName) {
			this.fieldName = fieldName;
			this.segmentName = segmentName;
		}
	}

	@Override
	public void updateNull(int columnIndex) throws SQLException {
		// Null updates are not supported. Callers get FUNCTION_NOT_SUPPORTED with the method name
		// as the message insert.
		Object[] inserts = { "ResultSet.updateNull(int)" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateNull(String columnName) throws SQLException {
		Object[] inserts = { "ResultSet.updateNull()" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		// Entry tracing builds its arguments only when FINER is enabled, so untraced calls do not
		// pay for the string building.
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			// Hash code and thread ID let trace lines from different result sets and threads be
			// told apart.
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateObject(int columnIndex, Object x)", parms);
		}
		int numberOfColumns = this.retrieveFieldsList.size();
		// Valid indexes run from 1 to the column count. For example, with 3 retrieved fields,
		// index 0 or 4 is rejected with both numbers in the message.
		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		// Updates need an updatable concurrency and canUpdate to be set. Otherwise the call fails
		// before any copy of the row is made.
		if ((this.resultSetConcurrency != 1008) || (this.canUpdate == false)) { // ResultSet.CONCUR_UPDATABLE   
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		try {
			if (updatedRow == null) {
				// The copy is made only once per pending update. Later column updates go into the
				// same copy, so several updates are written together by one replace in
				// updateRow(). This relies on currentRow being a PathImpl positioned on a row.
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			// Columns are 1-based. Column n maps to entry n-1 of both parallel lists, so the
			// segment list and the field list must stay the same length and in the same order.
			String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
			String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
			updatedRow.setObject(segmentName, fieldName, x);
		} catch (DLIException e) {
			// The DLIException stays the cause, so the IMS details are kept behind the
			// SQLException that the ResultSet contract requires.
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateObject(int columnIndex, Object x)");
		}
	}
	@Override
	public void updateObject(String columnName, Object x) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateObject(String columnName, Object x)", parms);
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != 1008) || (this.canUpdate == false)) { // ResultSet.CONCUR_UPDATABLE
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		// By name, the copy is made before the column is resolved. A failing lookup can therefore
		// leave an unchanged copy pending for updateRow().
		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			// The column name is resolved into its segment and field here. A DLIException from the
			// lookup or from the set call is rethrown as an SQLException.
			FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
			String segmentName = fsPair.segmentName;
			String fieldName = fsPair.fieldName;
			updatedRow.setObject(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateObject(String columnName, Object x)");
		}
	}

	@Override
	public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
		// Updates with a scale are not supported for either column form. Only the two-argument
		// updateObject variants write values.
		Object[] inserts = { "ResultSet.updateObject(int, Object, int)" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateObject(String columnName, Object x, int scale) throws SQLException {
		Object[] inserts = { "ResultSet.updateObject(String, Object, int)" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		// Ref values have no mapping to segment fields, so both forms of updateRef always throw.
		Object[] inserts = { "ResultSet.updateRef(int, Ref)" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateRef(String columnName, Ref x) throws SQLException {
		Object[] inserts = { "ResultSet.updateRef(String, Ref)" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateRow() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateRow()", parms);
		}
		try {
			// With no pending updates, updateRow() does nothing and sends no replace call to the
			// PCB.
			if (updatedRow != null) {
				// The row is replaced before currentRow is switched. If replace throws, currentRow
				// still holds the row as read and updatedRow keeps the pending changes, so a later
				// updateRow() can send them again.
				pcb.replace(updatedRow);
				// After a successful replace, the written copy becomes the current row. Clearing
				// updatedRow makes the next update start a fresh clone of it.
				currentRow = updatedRow;
				updatedRow = null;
			}
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateRow()");
		}


	}
	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateShort(int columnIndex, short x)", parms);
		}
		int numberOfColumns = this.retrieveFieldsList.size();
		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != 1008) || (this.canUpdate == false)) {// ResultSet.CONCUR_UPDATABLE
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		try {
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
			String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
			// Writes a short into the pending copy only. Nothing reaches the database until
			// updateRow().
			updatedRow.setShort(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateShort(int columnIndex, short x)");
		}
	}

	@Override
	public void updateShort(String columnName, short x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateShort(String columnName, short x)", parms);
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != 1008) || (this.canUpdate == false)) {// ResultSet.CONCUR_UPDATABLE
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
			String segmentName = fsPair.segmentName;
			String fieldName = fsPair.fieldName;
			updatedRow.setShort(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateShort(String columnName, short x)");
		}
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateString(int columnIndex, String x)", parms);
		}
		int numberOfColumns = this.retrieveFieldsList.size();
		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != 1008) || (this.canUpdate == false)) {// ResultSet.CONCUR_UPDATABLE
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		try {
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
			String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
			// Writes a string into the pending copy only. Any conversion to the field's format is
			// done by Path.setString.
			updatedRow.setString(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateString(int columnIndex, String x)");
		}
	}

	@Override
	public void updateString(String columnName, String x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateString(String columnName, String x)", parms);
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != 1008) || (this.canUpdate == false)) { // ResultSet.CONCUR_UPDATABLE
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
			String segmentName = fsPair.segmentName;
			String fieldName = fsPair.fieldName;
			updatedRow.setString(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateString(String columnName, String x)");
		}
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateTime(int columnIndex, Time x)", parms);
		}
		int numberOfColumns = this.retrieveFieldsList.size();
		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != 1008) || (this.canUpdate == false)) {// ResultSet.CONCUR_UPDATABLE
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		try {
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
			String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
			// Writes a Time into the pending copy only. Nothing reaches the database until
			// updateRow().
			updatedRow.setTime(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateTime(int columnIndex, Time x)");
		}
	}

	@Override
	public void updateTime(String columnName, Time x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateTime(String columnName, Time x)", parms);
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != 1008) || (this.canUpdate == false)) { // ResultSet.CONCUR_UPDATABLE 
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
			String segmentName = fsPair.segmentName;
			String fieldName = fsPair.fieldName;
			updatedRow.setTime(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateTime(String columnName, Time x)");
		}

	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateTimestamp(int columnIndex, Timestamp x)", parms);
		}
		int numberOfColumns = this.retrieveFieldsList.size();
		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != 1008) || (this.canUpdate == false)) { // ResultSet.CONCUR_UPDATABLE 
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		try {
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
			String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
			// Writes a Timestamp into the pending copy only. Nothing reaches the database until
			// updateRow().
			updatedRow.setTimestamp(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateTimestamp(int columnIndex, Timestamp x)");
		}
	}

	@Override
	public void updateTimestamp(String columnName, Timestamp x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateTimestamp(String columnName, Timestamp x)", parms);
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != 1008) || (this.canUpdate == false)) { // ResultSet.CONCUR_UPDATABLE 
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
			String segmentName = fsPair.segmentName;
			String fieldName = fsPair.fieldName;
			updatedRow.setTimestamp(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateTimestamp(String columnName, Timestamp x)");
		}
	}
}
