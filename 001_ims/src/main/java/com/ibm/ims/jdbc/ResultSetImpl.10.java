package com.ibm.ims.jdbc;

import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC ResultSet over DL/I Paths. Each getter resolves a column to one of four sources: the key
 * feedback area, the aggregate RESULTSEGMENT, a computed math expression or function, or a segment
 * field of the current row.
 */
public class ResultSetImpl implements ResultSet {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	private SQLForDLIParser parser;
	/**
	 * The cursor starts before the first row and is on a row only when both beforeFirst and
	 * afterLast are false.
	 */
	private boolean beforeFirst = true;
	private boolean afterLast = false;
	private Path currentRow;
	private boolean isOpen = false;
	private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;
	private Vector columnList;
	private int numberOfColumns;
	/**
	 * When set, currentRow is an aggregate Path and key feedback columns are read like other
	 * aggregate columns.
	 */
	private boolean haveAggregateOrMath;
	private Hashtable<String, Path> keyFeedbackPaths;
	private Hashtable<String, String> keyFeedbackColumnNames;
	private boolean kfbRead;
	/**
	 * Set only by the aggregate branch, so it reflects the last aggregate read, not the last read
	 * overall.
	 */
	private boolean wasNullAggregateIndicator;

	@Override
	public Date getDate(int columnIndex) throws SQLException {
		// Entry logging is guarded so the argument boxing and thread lookup cost nothing when
		// FINER is off.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDate(int)", Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		Date value = null;
		// The index is checked before the open state, so a bad index on a closed result set
		// reports INVALID_COLUMN_INDEX, not RESULT_SET_CLOSED. Indexes are 1-based and may not
		// exceed numberOfColumns.
		if (columnIndex >= 1 && columnIndex <= numberOfColumns) {
			if (isOpen) {
				// A value exists only while the cursor sits on a row, meaning neither before the
				// first row nor after the last.
				if (!afterLast && !beforeFirst) {
					try {
						// Get the requested value from the current Path.
						SQLForDLIParser.ColumnWrapper column = 	(SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
						if (column.isKeyFeedbackField && !haveAggregateOrMath) {
							// Build a Path object that maps to the Key Feedback area.
							Path keyFeedbackPath = null;
							String segmentName = parser.getLeafSegment().getName();
							// Key feedback Paths are built lazily and cached per segment name, so
							// each segment is built once per result set. The map itself is only
							// created on the first key feedback read.
							if (keyFeedbackPaths != null) {
								keyFeedbackPath = keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath();
									keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							}
							else {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths = new Hashtable<String, Path>();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
							
							// Point the key feedback Path at the key feedback area for the current row.
							((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
							
							// Retrieve the result for the Key Feedback field.
							value = keyFeedbackPath.getDate(column.fieldName);
							// kfbRead records whether the last read came from key feedback. The
							// math branches below leave kfbRead and wasNullAggregateIndicator as
							// they were.
							kfbRead = true;
						}
						else if (haveAggregateOrMath && ((column.isMathExpression && !column.isAggregate) || column.isMathFunction) == false) { 
							// Make sure that the column was non-null. This only applies to aggregate rows.
							if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) == null || !((AggregatePathImpl) currentRow).isFieldNull(column.asAlias))
							{
								// Retrieve the requested RESULTSEGMENT value from the current row.
								value = currentRow.getDate("RESULTSEGMENT", column.asAlias);
								wasNullAggregateIndicator = false;
							}
							else
								wasNullAggregateIndicator = true;
							kfbRead = false;
						}
						// Handle Scalar Math Expressions and Constants
						else if (column.isMathExpression && !column.isMathFunction) {
							// Math Expression
							if (column.isScalarConstant)
								value = Date.valueOf((column.scalarValue.toString()));
							else
								value = new Date((long) evaluateMathExpression(column.mathEquation, column.variables));								
						}
						// Handle Scalar Math Functions
						else if (column.isMathFunction) {
							// Math Function
							value = new Date((long) evaluateMathFunction(column));
						}
						else {
							// Retrieve the result.
							value = currentRow.getDate(column.segmentName, column.fieldName);
							kfbRead = false;
						}
					} catch (DLIException e) {
						if (logger.isLoggable(Level.FINER))
							logger.throwing(getClass().getName(), "getDate(int)", e);
						// DLIException is wrapped so callers see only SQLException. The original
						// is kept as the cause.
						SQLException sqlException = new SQLException(e.toString());
						sqlException.initCause(e);
						throw sqlException;
					}
					if (logger.isLoggable(Level.FINER))
						logger.exiting(getClass().getName(), "getDate(int)", (value));
					return value;
				}
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CURSOR_NOT_VALID"));
			}
			else {
				SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if (logger.isLoggable(Level.FINER))
					logger.throwing(getClass().getName(), "getDate(int)", e);
				throw e;
			}
		}
		else {
			Object [] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}
	
	//Get java.sql.Date given a column name
	@Override
	public Date getDate(String columnName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDate(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Checking cursor's position
		Date value = null;
		if (isOpen) {
			if (!afterLast && !beforeFirst) {
				// Names are matched in upper case, so "hiredate" and "HIREDATE" find the same
				// column. selectFieldList keys must therefore be upper case. A null name throws
				// NullPointerException.
				columnName = columnName.toUpperCase();
				  try {
				    // Get the requested value from the current Path.
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw == null) {
						Object [] inserts = new Object[] {columnName};
						// Thrown inside the try, but it is not a DLIException, so it reaches the
						// caller unchanged and without the throwing log entry.
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
				    if ((cw.isKeyFeedbackField) && (!haveAggregateOrMath))  {				    	
				    	Path keyFeedbackPath = null;
				    	// The name variants key the cache by the column's own segment, looked up
				    	// in keyFeedbackColumnNames. The index variants key it by the parser's
				    	// leaf segment.
				    	String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new Hashtable<String, Path>();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
						
						// Point the key feedback Path at the key feedback area for the current row.
				    	((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
						
						// Retrieve the result for the Key Feedback field.
						value = keyFeedbackPath.getDate(cw.fieldName);
						kfbRead = true;
				    }
				    else if (haveAggregateOrMath && ((cw.isMathExpression && !cw.isAggregate) || cw.isMathFunction) == false)
				    {  
				    	//Make sure that the column was non-null. This only applies to aggregate rows.
				    	if (((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) == null || !((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias))
				    	{
					    	// Retrieve the requested RESULTSEGMENT value from the current row.
							value = currentRow.getDate("RESULTSEGMENT", cw.asAlias);
							wasNullAggregateIndicator = false;
				    	}
				    	else
				    		wasNullAggregateIndicator = true;
				    	kfbRead = false;
				    }
				    // Handle Scalar Math Expressions and Constants
					else if (cw.isMathExpression && !cw.isMathFunction) {
						// Math Expression
						if (cw.isScalarConstant)
							value = Date.valueOf((cw.scalarValue.toString()));
						else
							value = new Date((long) evaluateMathExpression(cw.mathEquation, cw.variables));							
					}
					// Handle Scalar Math Functions
					else if (cw.isMathFunction) {
						// Math Function
						value = new Date((long) evaluateMathFunction(cw));
					}
					else {
				    value = currentRow.getDate(cw.segmentName, cw.fieldName);
					kfbRead = false;
					}
				  } catch (DLIException e) {
					  if (logger.isLoggable(Level.FINER))
						  logger.throwing(getClass().getName(), "getDate(String)", e);
					  SQLException sqlException = new SQLException(e.toString());
					  sqlException.initCause(e);
				      throw sqlException;
				  }
				  if (logger.isLoggable(Level.FINER))
					  logger.exiting(getClass().getName(), "getDate(String)", value);
				  // return java.sql.Date object
				  return value;
			}
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getDate(String)", e);
			throw e;
		}
	}
	
	// Get java.sql.Date given a column index and java.util.Calendar
	@Override
	public Date getDate(int columnIndex,
			Calendar cal) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDate(int, Calendar)", Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Checking cursor's position
		Date value = null;
		if (columnIndex >= 1 && columnIndex <= numberOfColumns) {
			if (isOpen) {			
				if (!afterLast && !beforeFirst) {
					try {
						// Get the requested value from the current Path.
						SQLForDLIParser.ColumnWrapper column = 	(SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
						if (column.isKeyFeedbackField && !haveAggregateOrMath) {
							// Build a Path object that maps to the Key Feedback area.
							Path keyFeedbackPath = null;
							String segmentName = parser.getLeafSegment().getName();
							if (keyFeedbackPaths != null) {
								keyFeedbackPath = keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath();
									keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							}
							else {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths = new Hashtable<String, Path>();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
							
							// Point the key feedback Path at the key feedback area for the current row.
							((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
							
							// Retrieve the result for the Key Feedback field.
							value = keyFeedbackPath.getDate(column.fieldName);
							kfbRead = true;
						}
						else if (haveAggregateOrMath && ((column.isMathExpression && !column.isAggregate) || column.isMathFunction) == false) { 
							// Make sure that the column was non-null. This only applies to aggregate rows.
							if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) == null || !((AggregatePathImpl) currentRow).isFieldNull(column.asAlias))
							{
								// Retrieve the requested RESULTSEGMENT value from the current row.
								value = currentRow.getDate("RESULTSEGMENT", column.asAlias);
								wasNullAggregateIndicator = false;
							}
							else
								wasNullAggregateIndicator = true;
							kfbRead = false;
						}
						// Handle Scalar Math Expressions and Constants
						else if (column.isMathExpression && !column.isMathFunction) {
							// Math Expression
							if (column.isScalarConstant)
								value = Date.valueOf((column.scalarValue.toString()));
							else
								value = new Date((long) evaluateMathExpression(column.mathEquation, column.variables));								
						}
						// Handle Scalar Math Functions
						else if (column.isMathFunction) {
							// Math Function
							value = new Date((long) evaluateMathFunction(column));
						}
						else {
							// Retrieve the requested Path field value.
							value = currentRow.getDate(column.segmentName, column.fieldName);
							kfbRead = false;
						}
						// Adjust the date according to the time zone of the specified Calendar object
						if(value != null) {
							TimeZone sysTimeZone = TimeZone.getDefault();
							TimeZone targetTimeZone = cal.getTimeZone();
							// Adjust the milliseconds for the time zone
							long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
							value.setTime(value.getTime() + timeZoneOffset);
						}
					} catch (DLIException e) {
						if (logger.isLoggable(Level.FINER))
							logger.throwing(getClass().getName(), "getDate(int, Calendar)", e);
						SQLException sqlException = new SQLException(e.toString());
						sqlException.initCause(e);
						throw sqlException;		
					}
					if (logger.isLoggable(Level.FINER))
						logger.exiting(getClass().getName(), "getDate(int, Calendar)", value);
					return value;
				}
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CURSOR_NOT_VALID"));
			}
			else {
				SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if (logger.isLoggable(Level.FINER))
					logger.throwing(getClass().getName(), "getDate(int, Calendar)", e);
				throw e;
			}
		}
		else {
			Object [] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}
	
	
	// Get java.sql.Date object given a column name and java.util.Calendar
	@Override
	public Date getDate(String columnName,Calendar cal) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDate(String, Calendar)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Checking cursor's position
		Date value = null;
		if (isOpen) {
			if (!afterLast && !beforeFirst) {
				columnName = columnName.toUpperCase();
				  try {
					  // Get the requested value from the current Path.
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw == null) {
						Object [] inserts = new Object[] {columnName};
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
				    if (cw.isKeyFeedbackField && !haveAggregateOrMath) {
				    	Path keyFeedbackPath = null;
						String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new Hashtable<String, Path>();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
						
						// Point the key feedback Path at the key feedback area for the current row.
						((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
						
						// Retrieve the result for the Key Feedback field.
						value = keyFeedbackPath.getDate(cw.fieldName);
						kfbRead = true;
				    }
				    else if (haveAggregateOrMath && ((cw.isMathExpression && !cw.isAggregate) || cw.isMathFunction) == false)
				    {  
				    	//Make sure that the column was non-null. This only applies to aggregate rows.
				    	if (((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) == null || !((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias))
				    	{
					    	// Retrieve the requested RESULTSEGMENT value from the current row.
							value = currentRow.getDate("RESULTSEGMENT", cw.asAlias);
							wasNullAggregateIndicator = false;
				    	}
				    	else
				    		wasNullAggregateIndicator = true;
				    	kfbRead = false;
				    }
					// Handle Scalar Math Expressions and Constants
					else if (cw.isMathExpression && !cw.isMathFunction) {
						// Math Expression
						if (cw.isScalarConstant)
							value = Date.valueOf((cw.scalarValue.toString()));
						else
							value = new Date((long) evaluateMathExpression(cw.mathEquation, cw.variables));							
					}
					// Handle Scalar Math Functions
					else if (cw.isMathFunction) {
						// Math Function
						value = new Date((long) evaluateMathFunction(cw));
					}
					else {
				    	value = currentRow.getDate(cw.segmentName, cw.fieldName);
						kfbRead = false;
					}
					// Adjust the date according to the time zone of the specified Calendar object
					if(value != null) {
						TimeZone sysTimeZone = TimeZone.getDefault();
						TimeZone targetTimeZone = cal.getTimeZone();
						// Adjust the milliseconds for the time zone
						long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
						value.setTime(value.getTime() + timeZoneOffset);
					}
				  } catch (DLIException e) {
					  if (logger.isLoggable(Level.FINER))
						  logger.throwing(getClass().getName(), "getDate(String, Calendar)", e);
					  SQLException sqlException = new SQLException(e.toString());
					  sqlException.initCause(e);
				      throw sqlException;
				  }
				  if (logger.isLoggable(Level.FINER))
					  logger.exiting(getClass().getName(), "getDate(String, Calendar)", value);
				  // return java.sql.Date object
				  return value;
			}
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		}
		else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getDate(String, Calendar)", e);
			throw e;
		}

	}
	
	// Get double given a column index
	@Override
	public double getDouble(int columnIndex) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDouble(int)", Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Checking cursor's position.
		double value = 0.0;
		if (columnIndex >= 1 && columnIndex <= numberOfColumns) {
			if (isOpen) {
				if (!afterLast && !beforeFirst) {
					try {
						// Get the requested value from the current Path.
						SQLForDLIParser.ColumnWrapper column = 	(SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
						if (column.isKeyFeedbackField && !haveAggregateOrMath) {
							// Build a Path object that maps to the Key Feedback area.
							Path keyFeedbackPath = null;
							String segmentName = parser.getLeafSegment().getName();
							if (keyFeedbackPaths != null) {
								keyFeedbackPath = keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath();
									keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							}
							else {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths = new Hashtable<String, Path>();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
							
							// Point the key feedback Path at the key feedback area for the current row.
							((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
							
							//Retrieve the result for the Key Feedback field.
							value = keyFeedbackPath.getDouble(column.fieldName);
							kfbRead = true;
						} 
						else if (haveAggregateOrMath && ((column.isMathExpression && !column.isAggregate) || column.isMathFunction) == false) {
							// Make sure that the column was non-null. This only applies to aggregate rows.
							if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) == null || !((AggregatePathImpl) currentRow).isFieldNull(column.asAlias))
							{
								// Retrieve the requested RESULTSEGMENT value from the current row.
								value = currentRow.getDouble("RESULTSEGMENT", column.asAlias);
								wasNullAggregateIndicator = false;
							}
							else
								wasNullAggregateIndicator = true;
							kfbRead = false;
						}
						// Handle Scalar Math Expressions and Constants
						else if (column.isMathExpression && !column.isMathFunction) {
							// Math Expression
							if (column.isScalarConstant)
								value = Double.parseDouble(column.scalarValue.toString());
							else
								value = evaluateMathExpression(column.mathEquation, column.variables);								
						}
						// Handle Scalar Math Functions
						else if (column.isMathFunction) {
							// Math Function
							value = (evaluateMathFunction(column));
						}
						else {
							// Retrieve the requested Path field value.
							value = currentRow.getDouble(column.segmentName, column.fieldName);
							kfbRead = false;
						}
					} catch (DLIException e) {
						if (logger.isLoggable(Level.FINER))
							logger.throwing(getClass().getName(), "getDouble(int)", e);
						SQLException sqlException = new SQLException(e.toString());
						sqlException.initCause(e);
						throw sqlException;
					}
					if (logger.isLoggable(Level.FINER))
						logger.exiting(getClass().getName(), "getDouble(int)", Double.valueOf(value));
					// 0.0 is returned both for a stored zero and for a null aggregate field. Only
					// wasNullAggregateIndicator tells the two apart.
					return value;
				}
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CURSOR_NOT_VALID"));
			}
			else {
				SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if (logger.isLoggable(Level.FINER))
					logger.throwing(getClass().getName(), "getDouble(int)", e);
				throw e;
			}
		}
		else {
			Object [] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

}
