package com.ibm.ims.jdbc;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC result set whose rows are Path objects. Every column getter first checks that the set is
 * open and the cursor is on a row. It then reads from one of four sources: the key feedback area,
 * the aggregate result segment, a locally evaluated math expression or function, or a plain
 * segment field.
 */
public class ResultSetImpl implements java.sql.ResultSet {

	// Logging
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

	private int fetchDirection = ResultSet.TYPE_FORWARD_ONLY;
	private SQLForDLIParser parser;
	
	/**
	 * Zero is the JDBC value for leaving the fetch size to the driver.
	 */
	private int fetchSize = 0;
	/**
	 * The cursor is on a row only while beforeFirst and afterLast are both false. Every column
	 * getter rejects the other states with CURSOR_NOT_VALID.
	 */
	private boolean beforeFirst = true;
	private boolean afterLast = false;
	private Path currentRow;
	private boolean isOpen = false;

	private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;
	private Vector columnList;
	private int numberOfColumns;
	private boolean haveAggregateOrMath;
	/**
	 * Null until the first key feedback read, then keyed by segment name. Each segment builds its
	 * Path once and reuses it for every later row.
	 */
	private Hashtable<String, Path> keyFeedbackPaths;
	private Hashtable<String, String> keyFeedbackColumnNames;
	/**
	 * Set true after a key feedback read and false after a segment or aggregate read. The math
	 * branches leave it unchanged.
	 */
	private boolean kfbRead;
	/**
	 * Only aggregate reads update this flag. Every other branch leaves the previous value in
	 * place.
	 */
	private boolean wasNullAggregateIndicator;

	/**
	 * Reads a column by name. Open state is checked first, then the cursor position, then whether
	 * the name exists.
	 */
	@Override
	public double getDouble(String columnName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getDouble(String)", columnName);
			logger.finer("Thread ID: " + java.lang.Thread.currentThread().getId());
		}

		double value = 0.0;

		if (isOpen) {
			if (!afterLast && !beforeFirst) {
				// The name is upper-cased before the lookup, so "price" and "PRICE" resolve to the
				// same entry. A null name throws NullPointerException here.
				columnName = columnName.toUpperCase();

				try {
					SQLForDLIParser.ColumnWrapper cw = this.selectFieldList.get(columnName);
					// This SQLException is not a DLIException, so it passes the catch below
					// unchanged.
					if (cw == null) { // Column name not found in ResultSet
						Object[] inserts = {columnName};
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
					// Key feedback is used only outside aggregate or math queries. In those
					// queries a key feedback column falls through to the result segment branch and
					// is read by its alias.
					if (cw.isKeyFeedbackField && !this.haveAggregateOrMath) { // No aggregate or math functions
						Path keyFeedbackPath = null;
						// The by-name getters key the cache by the segment mapped to this field.
						// The by-index getters use the parser's leaf segment instead.
						String segmentName = this.keyFeedbackColumnNames.get(cw.fieldName);
						if (this.keyFeedbackPaths != null) {
							keyFeedbackPath = this.keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						} else {
							keyFeedbackPath = buildKeyFeedbackPath();
							this.keyFeedbackPaths = new Hashtable<String, Path>();
							this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
						((PathImpl) keyFeedbackPath).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
						// The Path is cached and reused across rows, so the setIOArea call just
						// above must point it at the current row's key feedback before every read.
						// Without it, a reused path would still read the area set on an earlier
						// call.
						value = keyFeedbackPath.getDouble(cw.fieldName);
						this.kfbRead = true;
					} else if (this.haveAggregateOrMath && (!cw.isMathExpression || cw.isAggregate) && !cw.isMathFunction) {
						// In an aggregate/math query the value comes from the "RESULTSEGMENT"
						if (((AggregatePathImpl) this.currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl) this.currentRow).isFieldNull(cw.asAlias)) { // Value is NULL
							// Reached only when isFieldNull returned a non-null true. The Boolean
							// is checked for null before unboxing, which would otherwise throw
							// NullPointerException. value keeps its 0.0 default, so callers can
							// tell SQL NULL apart only through this flag.
							this.wasNullAggregateIndicator = true;
						} else {
							value = this.currentRow.getDouble("RESULTSEGMENT", cw.asAlias);
							this.wasNullAggregateIndicator = false;
						}
						this.kfbRead = false;
					} else if (cw.isMathExpression && !cw.isMathFunction) { // Evaluate math expression
						if (cw.isScalarConstant) { // Just return the scalar value
							// A scalar constant is parsed from its string form and never touches
							// the current row.
							value = Double.parseDouble(cw.scalarValue.toString());
						} else { // Needs evaluation
							value = evaluateMathExpression(cw.mathEquation, cw.variables);
						}
					} else if (cw.isMathFunction) { // Math function
						value = evaluateMathFunction(cw);
					} else { // Not a KeyFeedback field and no aggregate/math function
						value = this.currentRow.getDouble(cw.segmentName, cw.fieldName);
						this.kfbRead = false;
					}
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getDouble(String)", e);
					}

					// The DLI failure is wrapped and kept as the cause, so getCause() still
					// returns the original exception.
					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);

					throw sqlException;
				}

				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "getDouble(String)", value);
				}

				return value;
			} else { // Cursor not on a row
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
		} else { // RS is closed
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));

			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getDouble(String)", e);
			}

			throw e;
		}
	}

	@Override
	public int getFetchDirection() throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getFetchDirection()");
			logger.finer("Thread ID: " + java.lang.Thread.currentThread().getId());
			logger.exiting(this.getClass().getName(), "getFetchDirection()", fetchDirection);
		}

		return fetchDirection;
	}

	@Override
	public int getFetchSize() throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getFetchSize()");
			logger.finer("Thread ID: " + java.lang.Thread.currentThread().getId());
			logger.exiting(this.getClass().getName(), "getFetchSize()", fetchSize);
		}

		return fetchSize;
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getFloat(int)", columnIndex);
			logger.finer("Thread ID: " + java.lang.Thread.currentThread().getId());
		}

		float value = 0.0f;

		// The index is 1-based and is checked before the open state. An out-of-range index reports
		// INVALID_COLUMN_INDEX even on a closed result set. With 3 columns, 0 and 4 are rejected.
		if (columnIndex >= 1 && columnIndex <= numberOfColumns) {
			if (isOpen) {
				if (!afterLast && !beforeFirst) {
					try {
						// The Vector is 0-based, so JDBC column 1 is element 0.
						SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex - 1);

						if (column.isKeyFeedbackField && !this.haveAggregateOrMath) { // No aggregate or math functions
							Path keyFeedbackPath = null;
							// Unlike the by-name getters, the cache key here is the parser's leaf
							// segment name, not the segment mapped from the field name.
							String segmentName = parser.getLeafSegment().getName();
							if (this.keyFeedbackPaths != null) {
								keyFeedbackPath = this.keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath();
									this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							} else {
								keyFeedbackPath = buildKeyFeedbackPath();
								this.keyFeedbackPaths = new Hashtable<String, Path>();
								this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
							((PathImpl) keyFeedbackPath).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
							value = keyFeedbackPath.getFloat(column.fieldName);
							this.kfbRead = true;
						} else if (this.haveAggregateOrMath && (!column.isMathExpression || column.isAggregate) && !column.isMathFunction) {
							// In an aggregate/math query the value comes from the "RESULTSEGMENT"
							if (((AggregatePathImpl) this.currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl) this.currentRow).isFieldNull(column.asAlias)) { // Value is NULL
								this.wasNullAggregateIndicator = true;
							} else {
								value = this.currentRow.getFloat("RESULTSEGMENT", column.asAlias);
								this.wasNullAggregateIndicator = false;
							}
							this.kfbRead = false;
						} else if (column.isMathExpression && !column.isMathFunction) { // Evaluate math expression
							if (column.isScalarConstant) { // Just return the scalar value
								value = Float.parseFloat(column.scalarValue.toString());
							} else { // Needs evaluation
								// Narrowing the double result to float keeps only about 7
								// significant digits.
								value = (float)evaluateMathExpression(column.mathEquation, column.variables);
							}
						} else if (column.isMathFunction) { // Math function
							value = (float)evaluateMathFunction(column);
						} else {
							value = this.currentRow.getFloat(column.segmentName, column.fieldName);
							this.kfbRead = false;
						}
					} catch (DLIException e) {
						if (logger.isLoggable(Level.FINER)) {
							logger.throwing(this.getClass().getName(), "getFloat(int)", e);
						}

						SQLException sqlException = new SQLException(e.toString());
						sqlException.initCause(e);

						throw sqlException;
					}

					if (logger.isLoggable(Level.FINER)) {
						logger.exiting(this.getClass().getName(), "getFloat(int)", value);
					}

					return value;
				} else { // Cursor not on a row
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
				}
			} else { // RS is closed
				SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));

				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getFloat(int)", e);
				}

				throw e;
			}
		} else {
			// The message gets both the rejected index and the column count, for example "5" and
			// "3".
			Object [] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	@Override
	public float getFloat(String columnName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getFloat(String)", columnName);
			logger.finer("Thread ID: " + java.lang.Thread.currentThread().getId());
		}

		float value = 0.0f;

		if (isOpen) {
			if (!afterLast && !beforeFirst) {
				columnName = columnName.toUpperCase();

				try {
					SQLForDLIParser.ColumnWrapper cw = this.selectFieldList.get(columnName);
					if (cw == null) { // Column name not found in ResultSet
						Object[] inserts = {columnName};
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
					if (cw.isKeyFeedbackField && !this.haveAggregateOrMath) { // No aggregate or math functions
						Path keyFeedbackPath = null;
						String segmentName = this.keyFeedbackColumnNames.get(cw.fieldName);
						if (this.keyFeedbackPaths != null) {
							keyFeedbackPath = this.keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						} else {
							keyFeedbackPath = buildKeyFeedbackPath();
							this.keyFeedbackPaths = new Hashtable<String, Path>();
							this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
						((PathImpl) keyFeedbackPath).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
						value = keyFeedbackPath.getFloat(cw.fieldName);
						this.kfbRead = true;
					} else if (this.haveAggregateOrMath && (!cw.isMathExpression || cw.isAggregate) && !cw.isMathFunction) {
						// In an aggregate/math query the value comes from the "RESULTSEGMENT"
						if (((AggregatePathImpl) this.currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl) this.currentRow).isFieldNull(cw.asAlias)) { // Value is NULL
							this.wasNullAggregateIndicator = true;
						} else {
							value = this.currentRow.getFloat("RESULTSEGMENT", cw.asAlias);
							this.wasNullAggregateIndicator = false;
						}
						this.kfbRead = false;
					} else if (cw.isMathExpression && !cw.isMathFunction) { // Evaluate math expression
						if (cw.isScalarConstant) { // Just return the scalar value
							value = Float.parseFloat(cw.scalarValue.toString());
						} else { // Needs evaluation
							value = (float)evaluateMathExpression(cw.mathEquation, cw.variables);
						}
					} else if (cw.isMathFunction) { // Math function
						value = (float)evaluateMathFunction(cw);
					} else { // Not a KeyFeedback field and no aggregate/math function
						value = this.currentRow.getFloat(cw.segmentName, cw.fieldName);
						this.kfbRead = false;
					}
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getFloat(String)", e);
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);

					throw sqlException;
				}

				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "getFloat(String)", value);
				}

				return value;
			} else { // Cursor not on a row
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
		} else { // RS is closed
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));

			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getFloat(String)", e);
			}

			throw e;
		}
	}

	@Override
	public int getInt(int columnIndex) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getInt(int)", columnIndex);
			logger.finer("Thread ID: " + java.lang.Thread.currentThread().getId());
		}

		int value = 0;

		if (columnIndex >= 1 && columnIndex <= numberOfColumns) {
			if (isOpen) {
				if (!afterLast && !beforeFirst) {
					try {
						SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex - 1);
						if (column.isKeyFeedbackField && !this.haveAggregateOrMath) { // No aggregate or math functions
							Path keyFeedbackPath = null;
							String segmentName = parser.getLeafSegment().getName();
							if (this.keyFeedbackPaths != null) {
								keyFeedbackPath = this.keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath();
									this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							} else {
								keyFeedbackPath = buildKeyFeedbackPath();
								this.keyFeedbackPaths = new Hashtable<String, Path>();
								this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
							((PathImpl) keyFeedbackPath).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
							value = keyFeedbackPath.getInt(column.fieldName);
							this.kfbRead = true;
						} else if (this.haveAggregateOrMath && (!column.isMathExpression || column.isAggregate) && !column.isMathFunction) {
							// In an aggregate/math query the value comes from the "RESULTSEGMENT"
							if (((AggregatePathImpl) this.currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl) this.currentRow).isFieldNull(column.asAlias)) { // Value is NULL
								this.wasNullAggregateIndicator = true;
							} else {
								value = this.currentRow.getInt("RESULTSEGMENT", column.asAlias);
								this.wasNullAggregateIndicator = false;
							}
							this.kfbRead = false;
						} else if (column.isMathExpression && !column.isMathFunction) { // Evaluate math expression
							if (column.isScalarConstant) { // Just return the scalar value
								// Integer.parseInt accepts only whole-number text. A constant such
								// as "2.5" raises NumberFormatException, which the DLIException
								// handler does not catch.
								value = Integer.parseInt(column.scalarValue.toString());
							} else { // Needs evaluation
								// The cast truncates toward zero: 7.9 gives 7 and -7.9 gives -7.
								// NaN gives 0, and values beyond the int range clamp to
								// Integer.MIN_VALUE or MAX_VALUE.
								value = (int)evaluateMathExpression(column.mathEquation, column.variables);
							}
						} else if (column.isMathFunction) { // Math function
							value = (int)evaluateMathFunction(column);
						} else {
							value = this.currentRow.getInt(column.segmentName, column.fieldName);
							this.kfbRead = false;
						}
					} catch (DLIException e) {
						if (logger.isLoggable(Level.FINER)) {
							logger.throwing(this.getClass().getName(), "getInt(int)", e);
						}

						SQLException sqlException = new SQLException(e.toString());
						sqlException.initCause(e);

						throw sqlException;
					}

					if (logger.isLoggable(Level.FINER)) {
						logger.exiting(this.getClass().getName(), "getInt(int)", value);
					}

					return value;
				} else { // Cursor not on a row
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
				}
			} else { // RS is closed
				SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));

				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getInt(int)", e);
				}

				throw e;
			}
		} else {
			Object [] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	@Override
	public int getInt(String columnName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getInt(String)", columnName);
			logger.finer("Thread ID: " + java.lang.Thread.currentThread().getId());
		}

		int value = 0;

		if (isOpen) {
			if (!afterLast && !beforeFirst) {
				// Upper-cased for the same case-insensitive lookup as getDouble(String).
				columnName = columnName.toUpperCase();

				try {
					SQLForDLIParser.ColumnWrapper cw = this.selectFieldList.get(columnName);
					if (cw == null) { // Column name not found in ResultSet
						Object[] inserts = {columnName};
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
					if (cw.isKeyFeedbackField && !this.haveAggregateOrMath) { // No aggregate or math functions
						Path keyFeedbackPath = null;
						String segmentName = this.keyFeedbackColumnNames.get(cw.fieldName);
						if (this.keyFeedbackPaths != null) {
							keyFeedbackPath = this.keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						} else {
							keyFeedbackPath = buildKeyFeedbackPath();
							this.keyFeedbackPaths = new Hashtable<String, Path>();
							this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
						((PathImpl) keyFeedbackPath).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
						value = keyFeedbackPath.getInt(cw.fieldName);
						this.kfbRead = true;
					} else if (this.haveAggregateOrMath && (!cw.isMathExpression || cw.isAggregate) && !cw.isMathFunction) {
						// In an aggregate/math query the value comes from the "RESULTSEGMENT"
						if (((AggregatePathImpl) this.currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl) this.currentRow).isFieldNull(cw.asAlias)) { // Value is NULL
							this.wasNullAggregateIndicator = true;
						} else {
							value = this.currentRow.getInt("RESULTSEGMENT", cw.asAlias);
							this.wasNullAggregateIndicator = false;
						}
						this.kfbRead = false;
					} else if (cw.isMathExpression && !cw.isMathFunction) { // Evaluate math expression
						if (cw.isScalarConstant) { // Just return the scalar value
							// Same rule as the by-index getter: only whole-number text parses, and
							// a NumberFormatException is not wrapped.
							value = Integer.parseInt(cw.scalarValue.toString());
						} else { // Needs evaluation
							value = (int)evaluateMathExpression(cw.mathEquation, cw.variables);
						}
					} else if (cw.isMathFunction) { // Math function
						value = (int)evaluateMathFunction(cw);
					} else { // Not a KeyFeedback field and no aggregate/math function
						value = this.currentRow.getInt(cw.segmentName, cw.fieldName);
						this.kfbRead = false;
					}
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getInt(String)", e);
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);

					throw sqlException;
				}

				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "getInt(String)", value);
				}

				return value;
			} else { // Cursor not on a row
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
		} else { // RS is closed
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));

			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getInt(String)", e);
			}

			throw e;
		}
	}

}
