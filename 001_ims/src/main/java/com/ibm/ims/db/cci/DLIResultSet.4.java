package com.ibm.ims.db.cci;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DLIWarning;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathSet;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.util.TranState;

import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.cci.ResultSet;

public class DLIResultSet implements ResultSet {

	private static final Logger		logger		= Logger.getLogger("com.ibm.ims.db.opendb.cci");

	// The ConnectionImpl under which this ResultSet was created
	private ConnectionImpl			conn		= null;

	// PCB and PathSet that are used to retrieve records.
	private PCBImpl					pcb;
	private PathSet					pathSet		= null;

	// The current DL/I Path that the IMS connector is positioned at.
	private Path					currentRow	= null;

	// Reset when navigation moves off the current row
	private Path					updatedRow;

	// List of field names that are retrieved, indexed by column
	Vector<String>								retrieveFieldsList			= null;

	// Segment names of the retrieved fields, parallel to retrieveFieldsList
	private Vector<String>								segmentsWithFieldsMarked4Retrieval;

	private int					currentRowIndex	= 0;

	// Cursor positioning data to determine if user is before first row, after last row or in scrollable mode
	private boolean					isOpen;
	private int						resultSetType	= ResultSet.TYPE_FORWARD_ONLY;
	private int						totalCachedRows;
	private boolean					canUpdate		= true;
	private boolean					beforeFirst		= true;
	private boolean					afterLast		= false;
	private int						fetchSize		= 0;

	// The cached rows represented by the current result set.
	private ArrayList<Path>				cachedRows		= null;

	/** The row count */
	private int						rowCount		= 0;
	private SSAListImpl				ssaList;

	private boolean					locksReleased;

	/**
	 * Pairs a field name with the segment that holds it, so a column name can be resolved to a
	 * read on the current Path.
	 */
	class FieldSegmentPair {
		String	fieldName		= null;
		String	segmentName		= null;

		FieldSegmentPair(String fName, String sName) {
			this.fieldName = fName;
			this.segmentName = sName;
		}
	}

	/**
	 * Column indexes are 1-based and map to entries in retrieveFieldsList and
	 * segmentsWithFieldsMarked4Retrieval at the same position. Both lists must have the same
	 * length.
	 */
	public Time getTime(int columnIndex) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		// A null field list means the result set was not built with indexed columns, so only name
		// lookup can work.
		if (retrieveFieldsList == null)
		 {
            Object[] inserts = {"ResultSet.getTime(int)"};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "INDEXED_KEYS_NULL", inserts));
        } else if (columnIndex < 1 || columnIndex > retrieveFieldsList.size())
		 {
            Object[] inserts = {columnIndex, retrieveFieldsList.size()};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "INVALID_COLUMN_INDEX", inserts));
        }

		String fieldName = retrieveFieldsList.get(columnIndex - 1);
		String segmentName = segmentsWithFieldsMarked4Retrieval.get(columnIndex - 1);

		Time out = null;
		try {
			out = currentRow.getTime(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException =  new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;

	}

	public Time getTime(String columnName) throws SQLException {

		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		// The column name is resolved to its segment and field through getFieldSegmentPair; the
		// result is read without a null check.
		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		Time out = null;
		try {
			out = currentRow.getTime(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException =  new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Checks for a closed result set and cursor position come before the not-supported error, so
	 * callers get the state error first.
	 */
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		Object[] inserts = {"ResultSet.getTime"};
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
	}

	public Time getTime(String columnName, Calendar cal) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		// A null name is reported as not found rather than as an unsupported call.
		if (columnName == null)
		{
            Object[] inserts = {columnName};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "COLUMN_NAME_NOT_FOUND", inserts));
        } else {
            Object[] inserts = {"ResultSet.getTime"};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "FUNCTION_NOT_SUPPORTED", inserts));
        }
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		if (retrieveFieldsList == null)
		 {
            Object[] inserts = {"ResultSet.getTimestamp(int)"};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "INDEXED_KEYS_NULL", inserts));
        } else if (columnIndex < 1 || columnIndex > retrieveFieldsList.size())
		 {
            Object[] inserts = {columnIndex, retrieveFieldsList.size()};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "INVALID_COLUMN_INDEX", inserts));
        }
		String fieldName = retrieveFieldsList.get(columnIndex - 1);
		String segmentName = segmentsWithFieldsMarked4Retrieval.get(columnIndex - 1);
		Timestamp out = null;
		try {
			out = currentRow.getTimestamp(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException =  new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	public Timestamp getTimestamp(String columnName) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		Timestamp out = null;
		try {
			out = currentRow.getTimestamp(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException =  new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal)
			throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		Object[] inserts = {"ResultSet.getTimestamp"};
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));

	}

	public Timestamp getTimestamp(String columnName, Calendar cal)
			throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		if (columnName == null)
		{
            Object[] inserts = {columnName};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "COLUMN_NAME_NOT_FOUND", inserts));
        } else {
            Object[] inserts = {"ResultSet.getTimestamp"};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "FUNCTION_NOT_SUPPORTED", inserts));
        }

	}

	public int getType() throws SQLException {
		return resultSetType;
	}

	public URL getURL(int columnIndex) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		Object[] inserts = {"ResultSet.getURL"};
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));

	}

	public URL getURL(String columnName) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		if (columnName == null)
		{
            Object[] inserts = {columnName};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "COLUMN_NAME_NOT_FOUND", inserts));
        } else {
            Object[] inserts = {"ResultSet.getURL"};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "FUNCTION_NOT_SUPPORTED", inserts));
        }

	}

	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		Object[] inserts = {"ResultSet.getUnicodeStream"};
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
	}

	public InputStream getUnicodeStream(String columnName) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		if (columnName == null)
		{
            Object[] inserts = {columnName};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "COLUMN_NAME_NOT_FOUND", inserts));
        } else {
            Object[] inserts = {"ResultSet.getUnicodeStream"};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "FUNCTION_NOT_SUPPORTED", inserts));
        }

	}

	/**
	 * Copies the chain of DLIWarnings on the current Path, in order, into a linked SQLWarning
	 * chain. Returns null when the row has no warnings.
	 */
	public SQLWarning getWarnings() throws SQLException {
		// Warnings of the current Path are converted from DLIWarning
		// to SQLWarning and returned to the caller.

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "getWarnings()", parms);
		}
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		SQLWarning returnVal = null;

		if (currentRow != null) {
			DLIWarning dliWarning = currentRow.getWarnings();
			SQLWarning currentVal = null;

			// The first warning becomes the head that is returned. Each later one is linked after
			// the previous tail, so the order is kept.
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
			logger.exiting(this.getClass().getName(), "getWarnings()");
		}
		return returnVal;
	}

	public void insertRow() throws SQLException {
		Object[] inserts = {"ResultSet.insertRow"};
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));

	}

	public boolean isAfterLast() throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		// For scroll-insensitive sets, an empty cache never reports after-last, even when next()
		// has set afterLast.
		if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE) {
			// An empty cached result set is never after the last row
			if (this.totalCachedRows == 0)
			 {
                return false;
            } else {
				return this.afterLast;
			}
		} else {
			return afterLast;
		}
	}

	public boolean isBeforeFirst() throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		return this.beforeFirst;
	}

	public boolean isFirst() throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		boolean value = false;
		// This relies on getRow() for the 1-based position; a row count of 1 with currentRowIndex
		// 1 gives true.
		if (this.getRow() == 1)
		{
            value = true;
        }
		return value;
	}

	public boolean isLast() throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
			// Not supported for forward-only result sets
			Object[] inserts = {"ResultSet.isLast()"};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
		} else {
			boolean result = false;
			int row = this.getRow();
			// When the cache is empty, a getRow() result of 0 equals totalCachedRows, so this
			// returns true.
			if (row == this.totalCachedRows)
			{
                result = true;
            }
			return result;
		}
	}

	public boolean last() throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
			// Not supported for forward-only result sets
			Object[] inserts = {"ResultSet.last()"};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
		} else {
			boolean value = false;
			// The result set is empty, if the total record count is 0.
			if (this.totalCachedRows >= 1) {
				beforeFirst = false;
				afterLast = false;
				// currentRowIndex is 1-based, so the last row is totalCachedRows and its entry in
				// cachedRows is at totalCachedRows - 1.
				currentRowIndex = totalCachedRows; // Want to move to the last row
				// - record so it will be the last
				// element in the cached array.
				this.currentRow = cachedRows.get(currentRowIndex - 1);
				value = true;
			}
			return value;
		}
	}

	public void moveToCurrentRow() throws SQLException {
		Object[] inserts = {"ResultSet.moveToCurrentRow"};
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));

	}

	public void moveToInsertRow() throws SQLException {
		Object[] inserts = {"ResultSet.moveToInsertRow"};
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));

	}

	/**
	 * Moves one row. Forward-only runs the DL/I retrieval lazily on the first call;
	 * scroll-insensitive walks cachedRows by a 1-based currentRowIndex. When no row is returned,
	 * it ends an implicit local transaction or releases locks as a side effect.
	 */
	public boolean next() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "next()", parms);
		}
		boolean result = false;
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		// Warnings are cleared only after the first move, so warnings present before the first row
		// survive the first next().
		if (!beforeFirst)
		{
            this.clearWarnings();
        }

		// Move to the next element in the iterator
		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
			try {
				// Once afterLast is set, a forward-only next() does no retrieval and returns
				// false.
				if (!afterLast) {
					// Moving to another row drops any row saved as updated.
					updatedRow = null;
					// The fetch size is passed to the PCB on every forward-only call before
					// retrieval, so a setFetchSize between calls reaches the PCB.
					pcb.setFetchSize(fetchSize);
					if (beforeFirst) {
						beforeFirst = false;
						// The PathSet is built only on the first next(), using the ssaList and
						// canUpdate held at that moment. Changing either after the first call has
						// no effect on this result set.
						pathSet = pcb.batchRetrieve(ssaList, canUpdate);
					}
					if (pathSet.hasNext()) {
						this.currentRow = pathSet.next();
						result = true;
						// rowCount counts only rows returned by forward-only navigation; the
						// cached path never changes it.
						rowCount++;
					} else {
						afterLast = true;
					}
				}
			} catch (DLIException e) {
				SQLException sqlException =  new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}

		} else if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE) {

			// Move through the cached rows
			if (totalCachedRows > 0)
			{
                if (beforeFirst)
                {
                    beforeFirst = false;
                }
            }

			// The index can go past the end; the branch below clamps it to totalCachedRows + 1.
			// Example: with 3 cached rows, a fourth next() sets it to 4 and every later call keeps
			// it at 4.
			currentRowIndex++;

			if (currentRowIndex > totalCachedRows) {
				afterLast = true;
				currentRowIndex = totalCachedRows + 1; // Moves just beyond the last
				// element in cache
				result = false;
			} else {
				this.currentRow = cachedRows.get(currentRowIndex - 1);
				result = true;
			}
		} else if (resultSetType == ResultSet.TYPE_SCROLL_SENSITIVE) {

			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"SCROLLABLE_NOT_SUPPORTED"));
		} else {
			// Any other type value is treated as a successful move without setting currentRow, so
			// the getters read whatever row was set before.
			result = true;
			beforeFirst = false;
		}
		// No more rows: commit an implicit local transaction or release the locks

		if (!result) {
			PSBImpl psb = pcb.getPSB();
			TranState tranState = psb.getTranStateManager().getTranState();

			try {

				// A forward-only result set in an implicit local transaction
				// commits the work done through the PSB.
				if ( resultSetType == ResultSet.TYPE_FORWARD_ONLY &&
					tranState == TranState.TRAN_IMPLICIT_LOCAL) {
					// The PSB commit has to come before the managed connection is told, so the
					// connection's transaction state does not change before the commit has
					// succeeded. A DLIException here leaves localTransactionCommitted uncalled.
					psb.commit();
					conn.getManagedConnection().localTransactionCommitted();
				} else if (tranState != TranState.TRAN_OPEN_IDLE && (! locksReleased)) {
					// Release the locks held if the transaction state is not open idle.
					pcb.releaseLocks();
					locksReleased = true;
				}
			} catch (DLIException e) {
				SQLException sqlException =  new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}

		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "next()");
		}
		return result;
	}

	public boolean previous() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "previous()", parms);
		}
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
			Object[] inserts = {"ResultSet.previous()"};
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"NOT_SUPPORTED_FOR_TYPE_FO", inserts));
		} else {
			boolean result = false;
			this.clearWarnings();

			if (totalCachedRows > 0) {
				// afterLast is cleared only when rows are cached, so on an empty result set a
				// previous() after the end leaves afterLast true.
				if (afterLast) {
					afterLast = false;
				}
			}

			// Mirrors next(): the index is clamped at 0, the position before the first row.
			// Example: at row 1, previous() sets it to 0 and returns false.
			currentRowIndex--;

			if (currentRowIndex < 1) {
				// Moved before the first row
				beforeFirst = true;
				currentRowIndex = 0;
				result = false;
			} else {
				this.currentRow = cachedRows.get(currentRowIndex - 1);
				result = true;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "previous()");
			}
			return result;
		}
	}

	public void refreshRow() throws SQLException {
		Object[] inserts = {"ResultSet.refreshRow()"};
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));

	}

}
