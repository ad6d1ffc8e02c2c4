package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.Path;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A read-only, forward-style ResultSet over a Path taken from a DatabaseSegment. The cursor state
 * is held in isOpen, beforeFirst and afterLast. Column values can only be read while the set is
 * open and the cursor sits on a row.
 */
public class GenericResultSetImpl implements ResultSet {

	/**
	 * The logger name resolves to "com.ibm.ims.db.opendb.jdbc".
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db." + "opendb" + ".jdbc");

	private DatabaseSegment resultSetSeg;
	/**
	 * This holds the current row. It is only read while beforeFirst and afterLast are both false.
	 */
	Path currentRow;
	/**
	 * This is the upper bound for 1-based column indexes. It is expected to match the size of
	 * columnList.
	 */
	private int numberOfColumns = 0;
	private Vector<String> columnList;
	/**
	 * A new instance starts closed and positioned before the first row, so every getter throws
	 * until these flags are changed.
	 */
	private boolean isOpen = false;
	private boolean beforeFirst = true;
	private boolean afterLast = false;
	private int rowCount = 0;
	private String pcbName;

	public int getInt(String columnName) throws SQLException {
		// Each logging call is guarded by isLoggable, so the argument boxing and string building
		// are skipped when FINER is off.
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getInt(String)", columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// For a primitive getter, 0 is returned only when the path itself yields 0. Every failure
		// path throws instead.
		int value = 0;
		if (isOpen) {
			try{
				if (afterLast || beforeFirst){
					// This SQLException is not caught by the DLIException handler below, so it
					// reaches the caller unwrapped.
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
				}
				// Lookups by name always use the upper-cased name, so "name" and "NAME" read the
				// same field. toUpperCase() follows the default locale, and a null name throws
				// NullPointerException rather than SQLException.
				columnName = columnName.toUpperCase();
				// Every getter reads its fields from the segment named "DATABASEMETADATARS" in the
				// current path.
				value = currentRow.getInt("DATABASEMETADATARS", columnName);
			}
			catch (DLIException ex) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getInt(String)", ex);
				} 
				// DLIException is rethrown as SQLException, as the ResultSet interface requires.
				// The original stays reachable through getCause().
				SQLException e = new SQLException(ex.toString());
				e.initCause(ex);
				throw e;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "getInt(String)", Integer.valueOf(value));
		    }
	        return value;
		}
		else 
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
	}
	
	public long getLong(int columnIndex)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getLong(int)", columnIndex);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		long value = 0;
		// The column index is checked before the open and cursor state. An index outside
		// 1..numberOfColumns on a closed result set therefore reports INVALID_COLUMN_INDEX, not
		// RESULT_SET_CLOSED. When numberOfColumns is 0, every index is rejected.
		if (columnIndex >=1 && columnIndex <= numberOfColumns) {
			if(isOpen){
				if (afterLast || beforeFirst){
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
				}
				try {
					// get current ResultSet Table and the column
					String currentColumnName = (String) columnList.elementAt(columnIndex - 1);
					value = currentRow.getLong("DATABASEMETADATARS", currentColumnName);
				}
				catch (DLIException ex) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getLong(int)", ex);
					} 
					SQLException e = new SQLException(ex.toString());
					e.initCause(ex);
					throw e;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "getLong(int)", Long.valueOf(value));
			    }
			    return value;
			}
			else 
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
		} else {
			// Both the requested index and the column count go into the message. For example,
			// index 5 against 3 columns passes "5" and "3".
			Object[] messageArgs = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", messageArgs)); 
		}
	}
	
	public long getLong(String columnName) 
			throws SQLException {
		long value = 0;
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getLong(String)", columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if(isOpen){
			try{
				if (afterLast || beforeFirst){ 
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
				}
				columnName = columnName.toUpperCase();
				value = currentRow.getLong("DATABASEMETADATARS", columnName);
				
			}
			catch (DLIException ex) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getLong(String)", ex);
				} 
				SQLException e = new SQLException(ex.toString());
				e.initCause(ex);
				throw e;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "getLong(String)", Long.valueOf(value));
		    }
		    return value;
		}
		else 
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
	}

	public ResultSetMetaData getMetaData() 
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getMetaData()");
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// A new metadata object is built on every call, and isOpen is not checked, so this also
		// works after the result set is closed.
		GenericResultSetMetaDataImpl genRSMeta = new GenericResultSetMetaDataImpl(pcbName, columnList, resultSetSeg);
		if (logger.isLoggable(Level.FINER)) {
		  logger.exiting(this.getClass().getName(), "getMetaData()");
		}
		return genRSMeta;
	}
	
	public Object getObject(int columnIndex) 
			throws SQLException {
		Object value = null;
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getObject(int)", columnIndex);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		if (columnIndex >=1 && columnIndex <= numberOfColumns) {
			if(isOpen){
				if (afterLast || beforeFirst){
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
				}
				try {
					// get current ResultSet Table and the column
					String currentColumnName = (String) columnList.elementAt(columnIndex - 1);
					value = currentRow.getObject("DATABASEMETADATARS", currentColumnName);
					// A String column value is trimmed, and the exact text "null" becomes Java
					// null. For example, "  null " gives null, while "NULL" and "" are returned as
					// "NULL" and "".
					if (value instanceof String) {
						value = ((String)value).trim();
						if (((String)value).equals("null")) {
							value = null;
						}
					}
				}
				catch (DLIException ex) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getObject(int)", ex);
					} 
					SQLException e = new SQLException(ex.toString());
					e.initCause(ex);
					throw e;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "getObject(int)", value);
			    }
			    return value;
			}
			else 
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
		} else {
			Object[] messageArgs = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", messageArgs)); 
		}
	}
	
	public Object getObject(String columnName) 
			throws SQLException {
		Object value = null;
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getObject(String)", columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if(isOpen){
			if (afterLast || beforeFirst){ 
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
			}
			try {
				columnName = columnName.toUpperCase();
				value = currentRow.getObject("DATABASEMETADATARS", columnName);
				// The same trimming and "null" mapping as getObject(int) apply. Non-String values
				// are returned as read.
				if (value instanceof String) {
					value = ((String)value).trim();
					if (((String)value).equals("null")) {
						value = null;
					}
				}
			}
			catch (DLIException ex) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getObject(String)", ex);
				} 
				SQLException e = new SQLException(ex.toString());
				e.initCause(ex);
				throw e;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "getObject(String)", value);
		    }
		    return value;
		} else 
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
	}
	
	public Object getObject(int columnIndex, Map<String, Class<?>> typeMap)
			throws SQLException {
		// Type maps are not supported. The message names the unsupported method signature.
		String[] args = { "ResultSet.getObject(int, Map<String,Class>)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", args)); 
	}
	
	public Object getObject(String columnName, Map<String, Class<?>> typeMap) 
			throws SQLException {
		String[] args = { "ResultSet.getObject(String, Map<String,Class>)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", args)); 
	}
	
	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getRef(int)
	 */
	public Ref getRef(int columnIndex) throws SQLException {
		// Ref values are not supported.
		String[] args = { "ResultSet.getRef(int)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", args)); 
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getRef(java.lang.String)
	 */
	public Ref getRef(String columnName) throws SQLException {
		String[] args = { "ResultSet.getRef(String)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", args)); 
	}

	public int getRow() 
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getRow()");
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Unlike getMetaData(), this rejects a closed result set.
		if(!isOpen){
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
		}

		int value = 0;
		// Returns 0 while the cursor is before the first row or after the last row. Otherwise it
		// returns rowCount as the current row number.
		if(!beforeFirst && !afterLast){
			value = rowCount;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getRow()", Integer.valueOf(value));
	    }
		return value;
	}
	
	public short getShort(int columnIndex) 
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getShort(int)", columnIndex);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		short value = 0;

		if (columnIndex >=1 && columnIndex <= numberOfColumns) {
			if(isOpen){
				if (afterLast || beforeFirst){
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
				}
				
				try {
					// get current ResultSet Table and the column
					String currentColumnName = (String) columnList.elementAt(columnIndex -1);
					value = currentRow.getShort("DATABASEMETADATARS",currentColumnName); 
				}
				catch (DLIException ex) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getShort(int)", ex);
					} 
					SQLException e = new SQLException(ex.toString());
					e.initCause(ex);
					throw e;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "getShort(int)", Short.valueOf(value));
			    }
			    return value;
			} else 
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
		} else {
			Object[] messageArgs = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", messageArgs)); 
		}
	}

	public short getShort(String columnName) 
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getShort(String)", columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		short value = 0;
		if(isOpen){
			if (afterLast || beforeFirst){
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
			}
			try {
				columnName = columnName.toUpperCase();
				value = currentRow.getShort("DATABASEMETADATARS", columnName); 
			}
			catch (DLIException ex) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getShort(String)", ex);
				} 
				SQLException e = new SQLException(ex.toString());
				e.initCause(ex);
				throw e;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "getShort(String)", Short.valueOf(value));
		    }
		    return value;
		} else 
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
	}

	public Statement getStatement() 
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getStatement()");
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// No Statement is associated with this result set, so this always returns null.
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getStatement()", null);
	    }
	    return null;
	}

	public String getString(int columnIndex)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getString(int)", columnIndex);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		String value = null;

		if (columnIndex >=1 && columnIndex <= numberOfColumns) {
			if(isOpen){
				if (afterLast || beforeFirst){
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
				}
				
				try {
					// get current ResultSet Table and the column
					String currentColumnName = (String) columnList.elementAt(columnIndex -1);
					// The padding is trimmed before the compare, so a value stored as "null"
					// followed by blanks still maps to null. Any other text is returned trimmed.
					value = currentRow.getString("DATABASEMETADATARS", currentColumnName).trim(); 
					if (value.equals("null")) {
						value = null;
					}
				}
				catch (DLIException ex) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getString(int)", ex);
					} 
					SQLException e = new SQLException(ex.toString());
					e.initCause(ex);
					throw e;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "getString(int)", value);
			    }
			    return value;
			} else 
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
		} else {
			Object[] messageArgs = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", messageArgs)); 
		}
	}
	
	public String getString(String columnName)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getString(String)", columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		String value = null;
		if(isOpen) {
			if(afterLast || beforeFirst) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
			}
			try {
				columnName = columnName.toUpperCase();
				value = currentRow.getString("DATABASEMETADATARS", columnName).trim();
				if (value.equals("null")) {
					value = null;
				}
			}
			catch (DLIException ex) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getString(String)", ex);
				} 
				SQLException e = new SQLException(ex.toString());
				e.initCause(ex);
				throw e;
			}
			if (logger.isLoggable(Level.FINER)) {
		 		logger.exiting(this.getClass().getName(), "getString(String)", value);
	        }
	        return value;
		} 
		else
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
	}


	public Time getTime(int columnIndex) 
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getTime(int)", columnIndex);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		Time value = null;
		if (columnIndex >=1 && columnIndex <= numberOfColumns) {
			if(isOpen){
				if (afterLast || beforeFirst){
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
				}
				
				try {
					// get current ResultSet Table and column
					String currentColumnName =  (String) columnList.elementAt(columnIndex -1);
						// The value returned by the path is cast to java.sql.Time. Any other
						// runtime type raises ClassCastException, which is not wrapped in
						// SQLException.
						value = (Time) currentRow.getTime("DATABASEMETADATARS", currentColumnName);
				}
				catch (DLIException ex) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getTime(int)", ex);
					} 
					SQLException e = new SQLException(ex.toString());
					e.initCause(ex);
					throw e;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "getTime(int)", value);
			    }
			    return value;
			} else 
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
		} else {
			Object[] messageArgs = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", messageArgs)); 
		}
	}

	public Time getTime(String columnName)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getTime(String)", columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		Time value = null;
		if(isOpen){
			if (afterLast || beforeFirst){
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
			}
			try {
				columnName = columnName.toUpperCase();
				value = (Time) currentRow.getTime("DATABASEMETADATARS", columnName);
			}
			catch (DLIException ex) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getTime(String)", ex);
				} 
				SQLException e = new SQLException(ex.toString());
				e.initCause(ex);
				throw e;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "getTime(String)", value);
		    }
		    return value;
		} 
		else
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
	}

	public Time getTime(int columnIndex, Calendar cal)
			throws SQLException {
		// Calendar-based time conversion is not supported. Use getTime(int) instead.
		String args[] =  { "ResultSet.getTime(int, Calendar)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", args)); 
	}

	public Time getTime(String columnName, Calendar cal)
			throws SQLException {
		String args[] =  { "ResultSet.getTime(String, Calendar)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", args)); 
	}



}
