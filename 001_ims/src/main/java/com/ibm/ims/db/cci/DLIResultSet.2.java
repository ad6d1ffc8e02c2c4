package com.ibm.ims.db.cci;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.cci.ResultSet;

/**
 * Read-only cursor over DL/I path results: each row is a Path, and each column is a field of one
 * segment in that path. Every getter checks, in this order, that the set is open, then that the
 * cursor is on a row, before touching currentRow.
 */
public class DLIResultSet implements ResultSet {

	private static final Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.cci");
	/**
	 * The Path of the row under the cursor; getters read field values from it by segment and field
	 * name.
	 */
	private Path currentRow = null;
	/**
	 * Field names requested for retrieval, in column order; null means no column list is present,
	 * so index-based getters reject the call with INDEXED_KEYS_NULL.
	 */
	Vector<String> retrieveFieldsList = null;
	/**
	 * Segment name for each entry of retrieveFieldsList, at the same position.
	 */
	private Vector<String> segmentsWithFieldsMarked4Retrieval;
	private boolean isOpen;
	/**
	 * Reported by getConcurrency; no setter appears in this class.
	 */
	private int resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
	/**
	 * beforeFirst and afterLast mark a cursor that is not on a row; while either is set, every
	 * getter that checks them fails with CURSOR_NOT_VALID.
	 */
	private boolean beforeFirst = true;
	private boolean afterLast = false;

	/**
	 * Pairs a field with its owning segment, because a field value on a Path is addressed by both
	 * names.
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
	 * Stream access is not supported; the open and cursor checks run first so a closed set or bad
	 * cursor reports that error instead of FUNCTION_NOT_SUPPORTED.
	 */
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "DLIResultSet.getAsciiStream" }));

	}

	public InputStream getAsciiStream(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		// A null name is reported as COLUMN_NAME_NOT_FOUND before the unsupported-function error;
		// a non-null name is not looked up at all.
		if (columnName == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"COLUMN_NAME_NOT_FOUND",
					new Object[] { columnName }));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "DLIResultSet.getAsciiStream" }));

	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		// Index-based access needs the column list; name-based getters do not check it here and
		// resolve the name through getFieldSegmentPair instead.
		if (retrieveFieldsList == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL",
					new Object[] { "ResultSet.getBigDecimal(int)" }));
		// Column indexes are 1-based, so column N reads element N-1 of both vectors, and the upper
		// bound is the vector size.
		if (columnIndex < 0 || columnIndex > retrieveFieldsList.size())
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX",
					new Object[] { columnIndex, retrieveFieldsList.size() }));

		// retrieveFieldsList and segmentsWithFieldsMarked4Retrieval are parallel: position i holds
		// a field name and the segment it belongs to, so both vectors must be kept the same length
		// and in the same order.
		String fieldName = retrieveFieldsList
				.elementAt(columnIndex - 1);
		String segmentName = segmentsWithFieldsMarked4Retrieval
				.elementAt(columnIndex - 1);
		BigDecimal bd = null;
		try {
			bd = currentRow.getBigDecimal(segmentName,
					fieldName);
		} catch (DLIException e) {
			// The DLIException is wrapped rather than rethrown because ResultSet getters may only
			// throw SQLException; initCause keeps the original for callers that unwrap it.
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "clone()");
		return bd;
	}

	/**
	 * Looks the column up by name, then reads the same Path value that the index-based overload
	 * would.
	 */
	public BigDecimal getBigDecimal(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));

		// getFieldSegmentPair resolves the column name to its field and segment; the pair is used
		// directly, so this method relies on it for a non-null result or a thrown error.
		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);

		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;
		BigDecimal out = null;
		try {
			out = currentRow.getBigDecimal(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Delegates to getBigDecimal(int), so the same open, cursor and index checks apply.
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale)
			throws SQLException {
		BigDecimal value = getBigDecimal(columnIndex);
		value.setScale(scale);
		return value;
	}

	/**
	 * Delegates to getBigDecimal(String), so the same open, cursor and name lookup apply.
	 */
	public BigDecimal getBigDecimal(String columnName, int scale)
			throws SQLException {
		BigDecimal value = getBigDecimal(columnName);
		value.setScale(scale);
		return value;
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getBinaryStream" }));
	}

	public InputStream getBinaryStream(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (columnName == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"COLUMN_NAME_NOT_FOUND",
					new Object[] { columnName }));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getBinaryStream" }));

	}

	public Blob getBlob(int i) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getBlob" }));
	}

	public Blob getBlob(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (columnName == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"COLUMN_NAME_NOT_FOUND",
					new Object[] { columnName }));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getBlob" }));
	}

	/**
	 * Index-based boolean read; the value conversion is done by Path.getBoolean for the given
	 * segment and field.
	 */
	public boolean getBoolean(int columnIndex) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (retrieveFieldsList == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL",
					new Object[] { "ResultSet.getBoolean(int)" }));
		if (columnIndex < 0 || columnIndex > retrieveFieldsList.size())
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX",
					new Object[] { columnIndex, retrieveFieldsList.size() }));
		String fieldName = retrieveFieldsList
				.elementAt(columnIndex - 1);
		String segmentName = segmentsWithFieldsMarked4Retrieval
				.elementAt(columnIndex - 1);
		try {
			// Returned directly from the try so any DLIException is converted to SQLException the
			// same way as the other getters.
			return currentRow.getBoolean(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * Name-based boolean read; out starts as false but is only returned after a successful read,
	 * since a failure throws.
	 */
	public boolean getBoolean(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;
		boolean out = false;
		try {
			out = currentRow.getBoolean(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Index-based byte read, with the same checks as the other index getters.
	 */
	public byte getByte(int columnIndex) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (retrieveFieldsList == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL",
					new Object[] { "ResultSet.getByte(int)" }));
		if (columnIndex < 0 || columnIndex > retrieveFieldsList.size())
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX",
					new Object[] { columnIndex, retrieveFieldsList.size() }));
		String fieldName = retrieveFieldsList
				.elementAt(columnIndex - 1);
		String segmentName = segmentsWithFieldsMarked4Retrieval
				.elementAt(columnIndex - 1);
		try {
			return currentRow.getByte(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * Name-based byte read; the initial 0 is never returned on failure because the catch always
	 * throws.
	 */
	public byte getByte(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));

		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;
		byte out = 0;
		try {
			out = currentRow.getByte(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Index-based read of the raw field bytes from the current row.
	 */
	public byte[] getBytes(int columnIndex) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (retrieveFieldsList == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL",
					new Object[] { "ResultSet.getBytes(int)" }));
		if (columnIndex < 0 || columnIndex > retrieveFieldsList.size())
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX",
					new Object[] { columnIndex, retrieveFieldsList.size() }));
		// get and elementAt behave the same on a Vector, including an
		// ArrayIndexOutOfBoundsException for a negative index.
		String fieldName = retrieveFieldsList
				.get(columnIndex - 1);
		String segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);
		try {
			return currentRow.getBytes(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * Name-based read of the raw field bytes.
	 */
	public byte[] getBytes(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));

		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;
		byte[] out = null;
		try {
			out = currentRow.getBytes(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	public Reader getCharacterStream(int columnIndex) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getCharacterStream" }));

	}

	public Reader getCharacterStream(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (columnName == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"COLUMN_NAME_NOT_FOUND",
					new Object[] { columnName }));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getCharacterStream" }));

	}

	public Clob getClob(int i) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getClob" }));
	}

	public Clob getClob(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (columnName == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"COLUMN_NAME_NOT_FOUND",
					new Object[] { columnName }));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getClob" }));
	}

	/**
	 * Does not check isOpen, so it answers even after the set is closed.
	 */
	public int getConcurrency() throws SQLException {
		return resultSetConcurrency;
	}

	/**
	 * Named cursors are not supported; this fails regardless of open or cursor state.
	 */
	public String getCursorName() throws SQLException {
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getCursorName" }));
	}

	/**
	 * Index-based date read, converted by Path.getDate.
	 */
	public Date getDate(int columnIndex) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (retrieveFieldsList == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL",
					new Object[] { "ResultSet.getDate(int)" }));
		if (columnIndex < 0 || columnIndex > retrieveFieldsList.size())
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX",
					new Object[] { columnIndex, retrieveFieldsList.size() }));
		String fieldName = retrieveFieldsList
				.get(columnIndex - 1);
		String segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);
		try {
			return currentRow.getDate(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * Name-based date read.
	 */
	public Date getDate(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;
		Date out = null;
		try {
			out = currentRow.getDate(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * The Calendar form is not supported even when the plain date getter would succeed; only the
	 * open and cursor checks run before the error.
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getDate" }));
	}

}
