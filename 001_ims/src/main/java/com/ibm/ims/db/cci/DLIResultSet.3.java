package com.ibm.ims.db.cci;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathMetaDataImpl;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

import javax.resource.cci.ResultSet;

/**
 * Cursor-style view over IMS paths; columns are addressed by position in retrieveFieldsList with
 * the segment at the same position in segmentsWithFieldsMarked4Retrieval, so the two lists must
 * stay the same length and in step.
 */
public class DLIResultSet implements ResultSet {

	private PCBImpl pcb;
	private Path currentRow = null;
	Vector<String> retrieveFieldsList = null;
	private java.util.Vector<String> segmentsWithFieldsMarked4Retrieval;
	/**
	 * Used by getRow only when the result set is not forward only; forward-only sets report
	 * rowCount instead.
	 */
	private int currentRowIndex = 0;
	private boolean isOpen;
	private int fetchDirection = ResultSet.FETCH_FORWARD;
	private int resultSetType = ResultSet.TYPE_FORWARD_ONLY;
	private int resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
	/**
	 * getMetaData reads cachedRows only when this is at least 1, so cachedRows may stay null while
	 * it is 0.
	 */
	private int totalCachedRows;
	/**
	 * beforeFirst and afterLast together mark whether the cursor is on a row; every column getter
	 * throws CURSOR_NOT_VALID while either is true.
	 */
	private boolean beforeFirst = true;
	private boolean afterLast = false;
	private int fetchSize = 0;
	private ArrayList<Path> cachedRows = null;
	private int rowCount = 0;

	/**
	 * Result of resolving a column name; pairs the field with the segment that holds it so the
	 * typed getters can call the Path accessors with both.
	 */
	class FieldSegmentPair {
		String fieldName = null;
		String segmentName = null;

		FieldSegmentPair(String fieldName, String segmentName) {
			this.fieldName = fieldName;
			this.segmentName = segmentName;
		}
	}

	/**
	 * Retrieving a column as a java.sql.Date is not supported. After checking
	 * that the result set is open and the cursor is on a row, this method
	 * always throws.
	 * 
	 * @param columnName
	 *            Name of the column
	 * @param cal
	 *            Calendar
	 * @return never returns normally
	 * @throws SQLException
	 *             if the result set is closed, the cursor is not on a row,
	 *             the column name is null, or always otherwise as the
	 *             function is not supported
	 */
	@Override
	public Date getDate(String columnName, Calendar cal) throws SQLException {
		// The open check runs first, so a closed result set reports RESULT_SET_CLOSED even when
		// the cursor is also off a row.
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}
		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		// A null name is reported as not found before the unsupported-function error; any other
		// name always ends in FUNCTION_NOT_SUPPORTED.
		if (columnName == null) {
			Object[] inserts = { null };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"COLUMN_NAME_NOT_FOUND", inserts));
		} else {
			Object[] inserts = { "ResultSet.getDate" };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"FUNCTION_NOT_SUPPORTED", inserts));
		}
	}

	/* ResultSet.getDouble() methods */

	/**
	 * This method retrieves the data in the current row, if valid, for the
	 * column identified by the column number as a Double.
	 * 
	 * @param columnIndex
	 *            int
	 * @return Double
	 * @exception SQLException
	 *                if columnIndex < 1 or columnIndex > numColumns
	 *                or the result set is closed
	 */
	@Override
	public double getDouble(int columnIndex) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		String fieldName;
		String segmentName;
		// Without a field list there is no column numbering, so access by index is refused; the
		// method name is passed as the message insert.
		if (retrieveFieldsList == null) {
			Object[] inserts = { "ResultSet.getDouble(int)" };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL", inserts));
		}

		// Columns are 1-based; with 3 fields, indexes 1 to 3 are valid and 0 or 4 throw
		// INVALID_COLUMN_INDEX carrying the index and the count.
		if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
			Object[] inserts = { columnIndex, retrieveFieldsList.size() };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}
		// Column n maps to list slot n - 1 in both lists; column 1 reads slot 0 of each.
		fieldName = retrieveFieldsList.get(columnIndex - 1);
		segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);

		try {
			return currentRow.getDouble(segmentName, fieldName);
		} catch (DLIException e) {
			// The DLIException text becomes the message and the exception itself the cause, so
			// callers see the IMS error through the SQLException chain.
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * This method retrieves the data in the current row, if valid, for the
	 * column identified by the column name as a Double.
	 * 
	 * @param columnName
	 *            Name of the column
	 * @return Double
	 * @exception SQLException
	 *                if the column cannot be read or the result set is closed
	 */
	@Override
	public double getDouble(String columnName) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		// The name is resolved to its field and segment here; failures for unknown names come from
		// this lookup, not from the Path read below.
		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);

		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		double out = 0;
		try {
			out = currentRow.getDouble(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * @return the current fetch direction for fetching rows.
	 * @exception SQLException
	 */
	@Override
	public int getFetchDirection() throws SQLException {
		return fetchDirection;
	}

	/**
	 * @return the number of result set rows that is the suggested fetch size.
	 * @exception SQLException
	 */
	@Override
	public int getFetchSize() throws SQLException {
		return fetchSize;
	}

	/* ResultSet.getFloat() methods */

	/**
	 * This method retrieves the data in the current row, if valid, for the
	 * column identified by the column number as a Float.
	 * 
	 * @param columnIndex
	 *            int
	 * @return Float
	 * @exception SQLException
	 *                if columnIndex < 1 or columnIndex > numColumns
	 *                or the result set is closed
	 */
	@Override
	public float getFloat(int columnIndex) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		String fieldName;
		String segmentName;
		if (retrieveFieldsList == null) {
			Object[] inserts = { "ResultSet.getFloat(int)" };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL", inserts));
		}

		if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
			Object[] inserts = { columnIndex, retrieveFieldsList.size() };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}
		fieldName = retrieveFieldsList.get(columnIndex - 1);
		segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);

		try {
			return currentRow.getFloat(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * This method retrieves the data in the current row, if valid, for the
	 * column identified by the column name as a Float.
	 * 
	 * @param columnName
	 *            Name of the column
	 * @return Float
	 * @exception SQLException
	 *                if the column cannot be read or the result set is closed
	 */
	@Override
	public float getFloat(String columnName) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);

		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		float out = 0;
		try {
			out = currentRow.getFloat(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/* ResultSet.getInt() methods */

	/**
	 * Retrieves the data in the current row, if valid, for the column
	 * identified by the column number.
	 * 
	 * @param columnIndex
	 *            int
	 * @return int
	 * @exception SQLException
	 *                if columnIndex < 1 or columnIndex > numColumns
	 */
	@Override
	public int getInt(int columnIndex) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		String fieldName;
		String segmentName;

		if (retrieveFieldsList == null) {
			Object[] inserts = { "ResultSet.getInt(int)" };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL", inserts));
		}

		if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
			Object[] inserts = { columnIndex, retrieveFieldsList.size() };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}
		fieldName = retrieveFieldsList.get(columnIndex - 1);
		segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);

		try {
			return currentRow.getInt(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * Retrieves the data in the current row, if valid, for the column
	 * identified by the column name.
	 * 
	 * @param columnName
	 *            String
	 * @return int
	 * @exception SQLException
	 *                if the column cannot be read or the result set is closed
	 */
	@Override
	public int getInt(String columnName) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);

		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		int out = 0;
		try {
			out = currentRow.getInt(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/* ResultSet.getLong() methods */

	/**
	 * This method retrieves the data in the current row, if valid, for the
	 * column identified by the column number as a Long.
	 * 
	 * @param columnIndex
	 *            int
	 * @return Long
	 * @exception SQLException
	 *                if columnIndex < 1 or columnIndex > numColumns
	 *                or the result set is closed
	 */
	@Override
	public long getLong(int columnIndex) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		String fieldName;
		String segmentName;
		if (retrieveFieldsList == null) {
			Object[] inserts = { "ResultSet.getLong(int)" };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL", inserts));
		}

		if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
			Object[] inserts = { columnIndex, retrieveFieldsList.size() };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}
		fieldName = retrieveFieldsList.get(columnIndex - 1);
		segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);

		try {
			return currentRow.getLong(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * This method retrieves the data in the current row, if valid, for the
	 * column identified by the column name as a Long.
	 * 
	 * @param columnName
	 *            Name of the column
	 * @return Long
	 * @exception SQLException
	 *                if the column cannot be read or the result set is closed
	 */
	@Override
	public long getLong(String columnName) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);

		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		long out = 0;
		try {
			out = currentRow.getLong(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * The number, types and properties of a ResultSet's columns are available
	 * in a ResultSetMetaData object. The metadata is taken from the current
	 * row's path, or from the first cached row when there is no current row.
	 * 
	 * @return the description of a ResultSet's columns
	 * @exception SQLException
	 *                if no path is available or a database access error occurs
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		PathMetaDataImpl pmd = null;
		try {

			// The current row is preferred; the first cached row is a fallback so metadata is
			// available before the first move or after the cursor leaves the rows.
			if (this.currentRow != null) {
				pmd = (PathMetaDataImpl) this.currentRow.getMetaData();
			} else if (totalCachedRows >= 1) {
				pmd = (PathMetaDataImpl) cachedRows.get(0).getMetaData();
			} else {
				// With no current row and nothing cached there is no path to describe, so this
				// throws rather than returning metadata built from null.
				throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
						"INVALID_PATH_FOR_METADATA"));
			}
		} catch (DLIException de) {
			// Only DLIException is wrapped here; the SQLException thrown above passes through the
			// catch unchanged.
			throw new SQLException(de);
		}

		// The column list passed is retrieveFieldsList as it stands, so the metadata and the
		// index-based getters agree on column numbering.
		return new DLIResultSetMetaDataImpl(pcb.getPSB(),
				pcb.getName(), retrieveFieldsList, resultSetConcurrency, pmd);
	}

	/**
	 * This method retrieves the data in the current row, if valid, for the
	 * column identified by the column number as an Object.
	 * 
	 * @param columnIndex
	 *            the first column is 1, the second is 2
	 * 
	 * @return object containing the current column
	 * @exception SQLException
	 *                if columnIndex < 1 or columnIndex > numColumns,
	 *                or a database access error occurs
	 */
	@Override
	public Object getObject(int columnIndex) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		String fieldName;
		String segmentName;
		if (retrieveFieldsList == null) {
			Object[] inserts = { "ResultSet.getObject(int)" };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL", inserts));
		}

		if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
			Object[] inserts = { columnIndex, retrieveFieldsList.size() };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}
		fieldName = retrieveFieldsList.get(columnIndex - 1);
		segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);

		// The initial value is overwritten by the read or skipped by the throw, so it is never
		// returned.
		Object out = 0;
		try {
			out = currentRow.getObject(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * This method retrieves the data in the current row, if valid, for the
	 * column identified by the column name as an Object.
	 * 
	 * @param columnName
	 * @return Object
	 * @exception SQLException
	 *                if the column cannot be read or the result set is closed
	 */
	@Override
	public Object getObject(String columnName) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);

		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		Object out = 0;
		try {
			out = currentRow.getObject(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Not supported; always throws.
	 * 
	 * @exception SQLException
	 */
	@Override
	public Object getObject(int arg0, Map<String, Class<?>> arg1)
			throws SQLException {
		// Type-map variants are refused regardless of open or cursor state, unlike the plain
		// getObject overloads.
		Object[] inserts = { "ResultSet.getObject" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Not supported; always throws.
	 * 
	 * @exception SQLException
	 */
	@Override
	public Object getObject(String arg0, Map<String, Class<?>> arg1)
			throws SQLException {
		Object[] inserts = { "ResultSet.getObject" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * ResultSet.getRef is not supported in IMS Resource Adapter
	 */
	@Override
	public Ref getRef(int i) throws SQLException {
		// Refused regardless of open or cursor state.
		Object[] inserts = { "ResultSet.getRef" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	/**
	 * ResultSet.getRef is not supported in IMS Resource Adapter
	 */
	@Override
	public Ref getRef(String colName) throws SQLException {
		Object[] inserts = { "ResultSet.getRef" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	/**
	 * Retrieves the current row in this <code>ResultSet</code> object.
	 *
	 * @return the number of the current row; <code>0</code> if there is no current row
	 * @exception SQLException if the result set is closed
	 */
	@Override
	public int getRow() throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		int value = 0;

		// Outside the rows the answer is 0, matching the JDBC rule that 0 means no current row.
		if(!beforeFirst && !afterLast){
			// A forward-only set keeps a running count of rows read, while a scrollable set knows
			// its position directly.
			if(resultSetType == ResultSet.TYPE_FORWARD_ONLY){
				value = rowCount;
			}else{
				value = currentRowIndex;
			}
		}
		return value;
	}
	
	/* ResultSet.getShort() methods */
	
	/**
	 * Retrieves the data in the current row, if valid, for the column
	 * identified by the column number.
	 * 
	 * @param columnIndex
	 *            int
	 * @return short
	 * @exception SQLException
	 *                if columnIndex < 1 or columnIndex > numColumns
	 */
	@Override
	public short getShort(int columnIndex) throws SQLException {

		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		String fieldName;
		String segmentName;
		if (retrieveFieldsList == null) {
			Object[] inserts = { "ResultSet.getShort(int)" };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL", inserts));
		}

		if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
			Object[] inserts = { columnIndex, retrieveFieldsList.size() };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}
		fieldName = retrieveFieldsList.get(columnIndex - 1);
		segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);

		short out = 0;
		try {
			out = currentRow.getShort(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;

	}
	
	/**
	 * Retrieves the data in the current row, if valid, for the column
	 * identified by the column name.
	 * 
	 * @param columnName
	 *            String
	 * @return short
	 * @exception SQLException
	 *                if the column cannot be read or the result set is closed
	 */
	@Override
	public short getShort(String columnName) throws SQLException {

		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);

		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		short out = 0;
		try {
			out = currentRow.getShort(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Not supported. Throws if the result set is closed, and otherwise
	 * reports the function as not supported.
	 * 
	 * @return never returns normally
	 * @exception SQLException
	 */
	@Override
	public Statement getStatement() throws SQLException {
		// A closed result set reports that first; an open one always reaches
		// FUNCTION_NOT_SUPPORTED.
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}
		Object[] inserts = { "ResultSet.getStatement" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Retrieves the data in the current row, if valid, for the column
	 * identified by the column number.
	 * 
	 * @param columnIndex
	 *            int
	 * @return String
	 * @exception SQLException
	 *                if columnIndex < 1 or columnIndex > numColumns
	 */
	@Override
	public String getString(int columnIndex) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		String fieldName;
		String segmentName;
		if (retrieveFieldsList == null) {
			Object[] inserts = { "ResultSet.getString(int)" };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL", inserts));
		}

		if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
			Object[] inserts = { columnIndex, retrieveFieldsList.size() };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}
		fieldName = retrieveFieldsList.get(columnIndex - 1);
		segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);

		// Returned as given by the Path, so a null field value reaches the caller as null.
		String out = null;
		try {
			out = currentRow.getString(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Retrieves the data in the current row, if valid, for the column
	 * identified by the column name.
	 * 
	 * @param columnName
	 * @return String
	 * @exception SQLException
	 *                if the column cannot be read or the result set is closed
	 */
	@Override
	public String getString(String columnName) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);

		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		String out = null;
		try {
			out = currentRow.getString(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}
}
