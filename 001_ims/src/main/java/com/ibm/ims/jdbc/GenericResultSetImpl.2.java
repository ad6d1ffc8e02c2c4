package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ResultSet whose rows are read from the opendb Path held in currentRow. A value can be read only
 * while isOpen is true and neither beforeFirst nor afterLast is set. The getters check these flags
 * but never change them or move the cursor. The fields start closed, before the first row and with
 * no columns, so every getter fails until they are set.
 */
public class GenericResultSetImpl implements ResultSet {
	/**
	 * Every trace call in this class goes through this one named logger and only runs when FINER
	 * is enabled. Each traced entry also logs the calling thread's id, so traces of concurrent
	 * calls can be told apart.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

	//a reference to the opendb Path class
	Path currentRow;

	// the number of columns in the result set
	private int numberOfColumns = 0;

	//the columnList stores the names of each of the columns returned in the result set
	private Vector<String> columnList = null;

	//isOpen stores the state of the result set (open or closed), beforeFirst and afterLast the position of the cursor
	private boolean isOpen = false, beforeFirst = true, afterLast = false;

	/**
	 * Returned as is by getConcurrency. Nothing in these getters assigns it.
	 */
	private int resultSetConcurrency;
	/**
	 * Returned unchanged by getFetchDirection. It starts at FETCH_FORWARD and none of the methods
	 * here changes it.
	 */
	private int fetchDirection = FETCH_FORWARD;
	/**
	 * A fetch size of 0 is the JDBC value for "no hint". getFetchSize reports it unchanged.
	 */
	private int fetchSize = 0;

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a byte.
	 * The result set must be open and positioned on a row.
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @return the column value
	 * @exception SQLException if the value can not be converted to the requested Java data type, if a database access error occurs, or this method is called on a closed result set
	 */
	@Override
	public byte getByte(int columnIndex) throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getByte(int)",columnIndex);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		// The initial 0 never reaches the caller. Every path that skips the lookup throws.
		byte value = 0;
		// The index range is checked before the open state. So an out-of-range index on a closed
		// result set reports INVALID_COLUMN_INDEX, not RESULT_SET_CLOSED. While numberOfColumns is
		// 0, every index fails here.
		if (columnIndex<1 || columnIndex>numberOfColumns) {
			// Both numbers go into the message as strings. For example, index 5 with 3 columns
			// gives inserts {"5", "3"}.
			Object[] inserts={new Integer(columnIndex).toString(),new Integer(numberOfColumns).toString()};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		} else if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		} else if (afterLast || beforeFirst) {
			// There is no current row before the first or after the last, so nothing can be read.
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		} else {
			try {
				//get the name of the field
				String columnName = columnList.elementAt(columnIndex-1);
				// Column indexes are 1-based and columnList is 0-based, so column 1 reads element
				// 0. The stored name is passed exactly as held, without the upper-casing done by
				// the name-based getters. Every lookup in this class passes the same first
				// argument, "DATABASEMETADATARS".
				value = currentRow.getByte("DATABASEMETADATARS", columnName);
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getByte(int)", e);
				}
				// Only DLIException is converted here. The message comes from its toString() and
				// the original is kept as the cause, so its stack trace is preserved. Any other
				// exception from the lookup reaches the caller unchanged.
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getByte(int)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the column identified by the input String as a byte.
	 * @param columnName - the name of the column
	 * @return returns the column value as a byte; 
	 * @exception SQLException if the value can not be converted to the requested Java data type, if a database access error occurs, or this method is called on a closed result set
	 */
	@Override
	public byte getByte(String columnName)throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getByte(String)",columnName);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		byte value = 0;
		// The name-based getters have no column range check. Whether the name exists is left
		// entirely to the Path lookup.
		if (!isOpen) {
			throw (new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")));
		} else {
			try {
				//check to see if position is valid
				if (afterLast || beforeFirst) {
					// This SQLException is thrown inside the try but is not a DLIException. It
					// passes the catch and reaches the caller unwrapped, with no throwing trace.
					throw (new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")));
				} else {
					//get the value and return
					columnName = columnName.toUpperCase();
					// The name was upper-cased just before this line, so "name" and "NAME" read
					// the same column.
					value=currentRow.getByte("DATABASEMETADATARS", columnName);
				}
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getByte(String)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getByte(String)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the designated column in the current row
	 * of this ResultSet object as an array of bytes. 
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @return the column value
	 * @exception SQLException if a database access error occurs or this method is called on a closed result set 
	 */
	@Override
	public byte[] getBytes(int columnIndex)	throws SQLException {
		// tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getBytes(int)", columnIndex);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// The value stays null only on paths that throw. The array returned is the one handed back
		// by the Path lookup.
		byte[] value = null;
		// Same order as getByte(int): range first, then open state, then cursor position.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = {new Integer(columnIndex).toString(),new Integer(numberOfColumns).toString()};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		} else if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		} else if (afterLast || beforeFirst) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		} else {
			try {
				// get the information on column and return
				String columnName = columnList.elementAt(columnIndex - 1);
				// Same index-to-name mapping as getByte(int): columnIndex 1 reads columnList
				// element 0.
				value = currentRow.getBytes("DATABASEMETADATARS", columnName);
			} catch (DLIException e) {
				// tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getBytes(int)",	e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		// tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getBytes(int)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the designated column in the current row
	 * of this ResultSet object as a byte array.
	 * @param columnName - the name of the column
	 * @return the column value
	 * @exception SQLException if a database access error occurs or this method is called on a closed result set
	 */
	@Override
	public byte[] getBytes(String columnName) throws SQLException {
		// tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getBytes(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		byte[] value = null;
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		} else {
			try {
				// Thrown inside the try as a plain SQLException, so it is not re-wrapped by the
				// DLIException handler.
				if (afterLast || beforeFirst) {
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
				} else {
					// get the field information and return
					columnName = columnName.toUpperCase();
					// The lookup uses the upper-cased name, matching the other name-based getters.
					value = currentRow.getBytes("DATABASEMETADATARS", columnName);
				}
			} catch (DLIException e) {
				// tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getBytes(String)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		// tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getBytes(String)",	value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a stream of Unicode characters. 
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @exception SQLException this operation is not currently supported
	 */
	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		// not implemented...
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[]{"ResultSet.getCharacterStream(int)"}));
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a stream of Unicode characters. 
	 * @param columnName - the name of the column
	 * @exception SQLException this operation is not currently supported
	 */
	@Override
	public Reader getCharacterStream(String columnName) throws SQLException {
		// not implemented... calling this method should throw an exception
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[]{"ResultSet.getCharacterStream(String)"}));
	}

	/**
	 * Retrieves thevalue of the designated column in the current row of this ResultSet object as a Clob object in the Java programming language.
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @exception SQLException this operation is not currently supported
	 */
	@Override
	public Clob getClob(int columnIndex) throws SQLException {
		// Unsupported. The message carries the method signature, so the caller can tell which
		// overload was called.
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[]{"ResultSet.getClob(int)"}));
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a Clob object in the Java programming language. 
	 * @param colName - the column name 
	 * @exception SQLException this operation is not currently supported
	 */
	@Override
	public Clob getClob(String colName) throws SQLException {
		// Same unsupported response as getClob(int), naming the String overload.
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[]{"ResultSet.getClob(String)"}));
	}

	/**
	 * Retrieves the concurrency mode of this ResultSet object. 
	 * @return the concurrency type, either CONCUR_READ_ONLY or CONCUR_UPDATABLE
	 * @exception SQLException if a database access error occurs
	 */
	@Override
	public int getConcurrency() throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getConcurrency()");
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getConcurrency()", resultSetConcurrency);
		}
		// Reports the stored field. No open-state check is made, so this also answers on a closed
		// result set.
		return resultSetConcurrency;
	}

	/**
	 * Retrieves the name of the cursor used by this ResultSet object. 
	 * @return the ResultSet object's cursor name
	 * @exception SQLException this operation is not currently supported
	 */
	@Override
	public String getCursorName() throws SQLException {
		// not currently supported
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[]{"ResultSet.getCursorName()"}));
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a java.sql.Date object in the Java programming language.
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @return the column value as a a java.sql.Date object; 
	 * @exception SQLException if the value can not be converted to the requested Java data type, if a database access error occurs, or this method is called on a closed result set
	 */
	@Override
	public Date getDate(int columnIndex) throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getDate(int)",columnIndex);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		Date value = null;
		// Same order as the other index-based getters: range first, then open state, then cursor
		// position.
		if (columnIndex<1 || columnIndex>numberOfColumns) {
			Object[] inserts={new Integer(columnIndex).toString(),new Integer(numberOfColumns).toString()};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		} else if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		} else if (afterLast || beforeFirst) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		} else {
			try {
				// get reference to column name, get value and return
				String columnName = columnList.elementAt(columnIndex-1);
				// The column name comes from columnList by 1-based index. A null Date from the
				// lookup is returned as is.
				value = currentRow.getDate("DATABASEMETADATARS", columnName);
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getDate(int)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getDate(int)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the columna identified by the input String as a java.sql.Date object in the Java programming language.
	 * @param columnName - the columnName of the column
	 * @return the column value as a a java.sql.Date object
	 * @exception SQLException if a database access error occurs or this method is called on a closed result set 
	 */
	@Override
	public Date getDate(String columnName) throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getDate(String)",columnName);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		Date value = null;
		if (!isOpen) {
			throw (new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")));
		} else {
			try {
				if (afterLast || beforeFirst) {
					throw (new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")));
				} else {
					columnName = columnName.toUpperCase();
					// Upper-cased name lookup, as in getByte(String).
					value=currentRow.getDate("DATABASEMETADATARS", columnName);
				}
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getDate(String)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getDate(String)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a java.sql.Date object in the Java programming language. 
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @param cal - the java.util.Calendar object to use in constructing the date
	 * @exception SQLException this operation is not currently supported
	 */
	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		//not currently supported
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[]{"ResultSet.getDate(int, Calendar)"}));
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a java.sql.Date object in the Java programming language. 
	 * @param columnName - the name of the column
	 * @param cal - the java.util.Calendar object to use in constructing the date
	 * @exception SQLException this operation is not currently supported
	 */
	@Override
	public Date getDate(String columnName, Calendar cal) throws SQLException {
		//not currently supported
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[]{"ResultSet.getDate(String, Calendar)"}));
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a double in the Java programming language. 
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @return the column value
	 * @exception SQLException if the value can not be converted to the requested Java data type, if a database access error occurs, or this method is called on a closed result set
	 */
	@Override
	public double getDouble(int columnIndex) throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getDouble(int)",columnIndex);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		double value = 0;
		// Same checks as getByte(int). A closed result set with a bad index reports the index
		// error.
		if (columnIndex<1 || columnIndex>numberOfColumns) {
			Object[] inserts={new Integer(columnIndex).toString(),new Integer(numberOfColumns).toString()};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		} else if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		} else if (afterLast || beforeFirst) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		} else {
			try {
				// get the name of the column, get the field information and return
				String columnName = columnList.elementAt(columnIndex-1);
				// Any conversion failure inside the Path lookup arrives as DLIException and is
				// rethrown below as SQLException.
				value = currentRow.getDouble("DATABASEMETADATARS", columnName);
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getDouble(int)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getDouble(int)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a double in the Java programming language. 
	 * @param columnName - the columnName of the column
	 * @return the column value
	 * @exception SQLException if a database access error occurs or this method is called on a closed result set 
	 */
	@Override
	public double getDouble(String columnName) throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getDouble(String)",columnName);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		double value = 0;
		if (!isOpen) {
			throw (new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")));
		} else {
			try {
				if (afterLast || beforeFirst) {
					throw (new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")));
				} else {
					columnName = columnName.toUpperCase();
					// The name-based variant upper-cases the name first. The cursor check above
					// escapes the catch unwrapped.
					value=currentRow.getDouble("DATABASEMETADATARS", columnName);
				}
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getDouble(String)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getDouble(String)", value);
		}
		return value;
	}

	/**
	 * Retrieves the fetch direction for this ResultSet object. 
	 * @return the current fetch direction for this ResultSet object
	 * @exception SQLException if a database access error occurs
	 */
	@Override
	public int getFetchDirection() throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getFetchDirection()");
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getFetchDirection()", fetchDirection);
		}
		// Answers even when the result set is closed, since no state check is made.
		return fetchDirection;
	}

	/**
	 * Retrieves the fetch size for this	ResultSet object. 
	 * @return the current fetch size for this ResultSet object
	 * @exception SQLException if a database access error occurs
	 */
	@Override
	public int getFetchSize() throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getFetchSize()");
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getFetchSize()", fetchSize);
		}
		// Answers even when the result set is closed. The value is 0 unless assigned elsewhere.
		return fetchSize;
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a float in the Java programming language. 
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @return the column value
	 * @exception SQLException if the value can not be converted to the requested Java data type, if a database access error occurs, or this method is called on a closed result set
	 */
	@Override
	public float getFloat(int columnIndex) throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getFloat(int)",columnIndex);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		float value = 0;
		// Same validation order as the other index-based getters.
		if (columnIndex<1 || columnIndex>numberOfColumns) {
			Object[] inserts={new Integer(columnIndex).toString(),new Integer(numberOfColumns).toString()};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		} else if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		} else if (afterLast || beforeFirst) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		} else {
			try {
				// get the column field information and return
				String columnName = columnList.elementAt(columnIndex-1);
				// Reads columnList element columnIndex - 1. For example, columnIndex 3 reads
				// element 2.
				value = currentRow.getFloat("DATABASEMETADATARS", columnName);
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getFloat(int)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getFloat(int)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a float in the Java programming language. 
	 * @param columnName - the columnName of the column
	 * @return the column value
	 * @exception SQLException if a database access error occurs or this method is called on a closed result set 
	 */
	@Override
	public float getFloat(String columnName) throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getFloat(String)",columnName);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		float value = 0;
		if (!isOpen) {
			throw (new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")));
		} else {
			try {
				if (afterLast || beforeFirst) {
					throw (new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")));
				} else {
					columnName = columnName.toUpperCase();
					// The upper-cased name is used for the lookup, as in every name-based getter.
					value=currentRow.getFloat("DATABASEMETADATARS", columnName);
				}
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getFloat(String)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getFloat(String)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as an int in the Java programming language. 
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @return the column value
	 * @exception SQLException if the value can not be converted to the requested Java data type, if a database access error occurs, or this method is called on a closed result set
	 */
	@Override
	public int getInt(int columnIndex) throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getInt(int)",columnIndex);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		int value = 0;
		// With numberOfColumns at 0, this check rejects every index before the open state is
		// looked at.
		if (columnIndex<1 || columnIndex>numberOfColumns) {
			Object[] inserts={new Integer(columnIndex).toString(),new Integer(numberOfColumns).toString()};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		} else if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		} else if (afterLast || beforeFirst) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		} else {
			try {
				// get the field information and return
				String columnName = columnList.elementAt(columnIndex-1);
				// Index 1 maps to columnList element 0. Lookup errors are rethrown as SQLException
				// with the DLIException as cause.
				value = currentRow.getInt("DATABASEMETADATARS", columnName);
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getInt(int)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getInt(int)", value);
		}
		return value;
	}
}
