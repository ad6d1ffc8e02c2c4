/*
 * Answers JDBC metadata questions about the columns of a result set built from SQL run against
 * DL/I segments. Columns are described by parsed column wrappers held in select-list order. Each
 * per-column method follows the same path. It checks the 1-based index against the column count
 * and takes the wrapper at index minus one. Field-backed columns are then resolved to a
 * DatabaseField through the PSB, or through the aggregate segment for aggregate columns, and the
 * field's Java type and type converter supply the answer. Expression columns are answered from the
 * wrapper's column type code and its scalar value instead. All state is set once in the
 * constructor and only read afterwards.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TimeConverter;
import com.ibm.ims.dli.types.TimestampConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implements ResultSetMetaData by computing every answer on demand from the column wrappers and
 * segment metadata, so nothing is cached between calls.
 */
public class ResultSetMetaDataImpl implements ResultSetMetaData {
	
	/**
	 * Every method wraps its work in FINER entry and exit tracing, guarded by isLoggable so
	 * parameter arrays and strings are only built when tracing is on.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	/**
	 * Raw Vector whose elements are cast to SQLForDLIParser.ColumnWrapper; element i-1 describes
	 * result column i.
	 */
	private Vector columnList = null;
	/**
	 * Used to look up segment definitions by PCB alias and segment name for field-backed and key
	 * feedback columns.
	 */
	private PSBImpl psb;
	/**
	 * Fixed from the vector's size at construction and used as the upper bound in every index
	 * check.
	 */
	private int columnCount;
	/**
	 * Segment that holds aggregate result fields; these are looked up by the column's alias rather
	 * than by a field name.
	 */
	private DatabaseSegment aggregateSegment;
	/**
	 * Selects the PCB in segment lookups and is also reported as the schema name of every column.
	 */
	private String pcbAliasName;
	/**
	 * A ResultSet concurrency constant that decides the answers of isReadOnly and isWritable.
	 */
	private int resultSetConcurrency;
	
	/**
	 * columnList must be non-null because its size is read here; the references passed in are
	 * stored directly.
	 */
	public ResultSetMetaDataImpl(PSBImpl psbImpl, String pcbAliasName, Vector columnList,
				DatabaseSegment aggregateSegment, int resultSetConcurrency) {
		
		if (logger.isLoggable(Level.FINER))
		{
			Object parms[] = new Object[3];
			parms[0] = "PCB name = " + pcbAliasName;
			parms[1] = "Column list = " + columnList;
			parms[2] = "ResultSet Concurrency = " + resultSetConcurrency;
			logger.entering(this.getClass().getName(), "ResultSetMetaDataImpl(PSBImpl, String, Vector, DatabaseSegment, int)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		this.columnList = columnList;
		this.psb = psbImpl;
		// Snapshot of the size; later changes to the vector do not change the count that index
		// checks use.
		this.columnCount = columnList.size();
		this.aggregateSegment = aggregateSegment;
		this.pcbAliasName = pcbAliasName;
		this.resultSetConcurrency = resultSetConcurrency;
		
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "ResultSetMetaDataImpl(PSBImpl, String, Vector, DatabaseSegment, int)");
		}	
	}
	
	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getCatalogName(int)
	 */
	@Override
	public String getCatalogName(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getCatalogName(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// A valid index returns an empty catalog name. An index of zero, a negative index or one
		// above the count throws; with 3 columns, column 4 throws.
		if (column > 0 && column <= columnCount) {
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "getCatalogName(int)", "");
			}
			return "";
		} else {
			// The message inserts are the rejected index followed by the column count; every
			// per-column method builds the same pair.
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}
	
	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnClassName(int)
	 */
	@Override
	public String getColumnClassName(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getColumnClassName(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (column > 0 && column <= columnCount) {
			// JDBC indexes are 1-based and the vector is 0-based, so column 1 is element 0.
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)(columnList.elementAt(column-1));
			String fullyQualifiedClassName = null;
			// Field-backed columns take the class from segment metadata, and expression columns
			// take it from the wrapper's own data.
			if (!cw.isMathExpression) {
				DatabaseField dbField = null;
				// Key feedback names are split at the first underscore into segment and field
				// names, so "A_B_C" looks up field "B_C" in segment "A".
				if (cw.isKeyFeedbackField) {
					int index = cw.fieldName.indexOf('_');
					if (index!=-1) {
						dbField = getDatabaseField(cw.fieldName.substring(0, index), cw.fieldName.substring(index+1));
					}
				}
				else
				{
					// Regular columns go through the index-based lookup, which picks the aggregate
					// segment or a PSB segment.
					dbField = getDatabaseField(column);
				}
				Class type = dbField.getType();
				// Boxed numeric and boolean types are reported by their primitive names. Any other
				// type reports its fully qualified class name, such as java.math.BigDecimal.
				if (type == Long.class) {
					fullyQualifiedClassName = "long";
				} else if (type == byte[].class) {
					fullyQualifiedClassName = "byte[]";
				} else if (type == Boolean.class) {
					fullyQualifiedClassName = "boolean";
				} else if (type == Double.class) {
					fullyQualifiedClassName = "double";
				} else if (type == Float.class) {
					fullyQualifiedClassName = "float";
				} else if (type == Integer.class) {
					fullyQualifiedClassName = "int";
				} else if (type == Short.class) {
					fullyQualifiedClassName = "short";
				} else if (type == Byte.class) {
					fullyQualifiedClassName = "byte";
				} else
					fullyQualifiedClassName = type.getName();
				
			} else {
				// Expression columns with type code 2008 or 2009 report int whatever their scalar
				// value is.
				if ((cw.columnType == 2008) || (cw.columnType == 2009)) {
					fullyQualifiedClassName = "int";
				} else {
					// A non-constant expression with no scalar value is reported as double.
					if (!cw.isScalarConstant && cw.scalarValue == null) {
						fullyQualifiedClassName = "double";
					} else if (cw.scalarValue instanceof Long) {
						fullyQualifiedClassName = "long";
					} else if (cw.scalarValue instanceof byte[]) {
						fullyQualifiedClassName = "byte[]";
					} else if (cw.scalarValue instanceof Boolean) {
						fullyQualifiedClassName = "boolean";
					} else if (cw.scalarValue instanceof Double) {
						fullyQualifiedClassName = "double";
					} else if (cw.scalarValue instanceof Float) {
						fullyQualifiedClassName = "float";
					} else if (cw.scalarValue instanceof Integer) {
						fullyQualifiedClassName = "int";
					} else if (cw.scalarValue instanceof Short) {
						fullyQualifiedClassName = "short";
					} else if (cw.scalarValue instanceof Byte) {
						fullyQualifiedClassName = "byte";
					} else {
						// Any other constant reports its runtime class name, so a String constant
						// gives java.lang.String.
						fullyQualifiedClassName = cw.scalarValue.getClass().getName();
					}
				}
			}
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "getColumnClassName(int)", fullyQualifiedClassName);
			}
			return fullyQualifiedClassName;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnCount()
	 */
	@Override
	public int getColumnCount() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getColumnCount()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getColumnCount()", Integer.valueOf(this.columnCount));
		}
		
		// Returns the size captured at construction without touching the wrappers.
		return columnCount;
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnDisplaySize(int)
	 */
	@Override
	public int getColumnDisplaySize(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getColumnDisplaySize(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (column > 0 && column <= columnCount) {
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)(columnList.elementAt(column-1));
			// Stays 0 for cases no branch matches, such as a decimal field that has a user type
			// converter.
			int displaySize = 0;
			if (!cw.isMathExpression) {
				DatabaseField dbField = null;
				if (cw.isKeyFeedbackField) {
					int index = cw.fieldName.indexOf('_');
					if (index!=-1) {
						dbField = getDatabaseField(cw.fieldName.substring(0, index), cw.fieldName.substring(index+1));
					}
				} else {
					dbField = getDatabaseField(column);
				}
				Class type = dbField.getType();
				// Integer widths count a sign plus the maximum number of digits. Long.MIN_VALUE
				// prints as 20 characters, Integer as 11, Short as 6 and Byte as 4.
				if (type == Long.class) {
					displaySize = 20;
				} else if (type == Boolean.class) {
					displaySize = 1;
				} else if (type == Double.class) {
					displaySize = 22;
				} else if (type == Float.class) {
					displaySize = 12;
				} else if (type == Integer.class) {
					displaySize = 11;
				} else if (type == Short.class) {
					displaySize = 6;
				} else if (type == Byte.class) {
					displaySize = 4;
				} else if (type == BigDecimal.class) {
					// A decimal width is computed only when the field uses a built-in converter; a
					// user converter leaves the width at 0.
					if (dbField.getUserTypeConverterName() == null) {
						TypeConverter converter;
						try {
							converter = dbField.getTypeConverter();
						} catch (DLIException e) {
							// A converter lookup failure surfaces as SQLException with the
							// DLIException as its cause.
							throw new SQLException(e);
						}
						if (converter instanceof PackedDecimalConverter) {
							// Width is the converter's precision plus two, so a packed decimal of
							// precision 7 reports 9.
							displaySize = ((PackedDecimalConverter) converter).getPrecision() + 2;
						} else if (converter instanceof ZonedDecimalConverter) {
							displaySize = ((ZonedDecimalConverter) converter).getPrecision() + 2;
						} else if (converter instanceof BytesConverter) {
							displaySize = ((BytesConverter) converter).getPrecision() + 2;
						}
					}
				} else {
					// Strings, byte arrays, dates, times and other types report the field's
					// defined length.
					displaySize = dbField.getLength();
				}
				if (logger.isLoggable(Level.FINER))
				{
					logger.exiting(this.getClass().getName(), "getColumnDisplaySize(int)", Integer.valueOf(displaySize));
				}
			} else {
				// Expression columns with code 2008 or 2009 use the int width of 11.
				if ((cw.columnType == 2008) || (cw.columnType == 2009)) {
					displaySize = 11;
				} else {
					if (!cw.isScalarConstant && cw.scalarValue == null) {
						displaySize = 22;
					} else if (cw.scalarValue instanceof Long) {
						displaySize = 20;
					} else if (cw.scalarValue instanceof byte[]) {
						// Byte array and String constants report their actual length, so the
						// constant "ABC" gives 3.
						displaySize = (((byte[]) cw.scalarValue).length);
					} else if (cw.scalarValue instanceof Boolean) {
						displaySize = 1;
					} else if (cw.scalarValue instanceof Double) {
						displaySize = 22;
					} else if (cw.scalarValue instanceof Float) {
						displaySize = 12;
					} else if (cw.scalarValue instanceof Integer) {
						displaySize = 11;
					} else if (cw.scalarValue instanceof Short) {
						displaySize = 6;
					} else if (cw.scalarValue instanceof Byte) {
						displaySize = 4;
					} else if (cw.scalarValue instanceof BigDecimal) {
						// A BigDecimal constant gives its precision plus two, so 123.45 (precision
						// 5) gives 7.
						displaySize = ((BigDecimal) cw.scalarValue).precision() + 2;
					} else if (cw.scalarValue instanceof String){ // String
						displaySize = ((String) cw.scalarValue).length();
					}
				}
			}

			// A constant of any other type, such as a Date, falls through every branch and reports
			// 0.
			return displaySize;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnLabel(int)
	 */
	@Override
	public String getColumnLabel(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getColumnLabel(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (column > 0 && column <= columnCount) {
			String columnLabel;
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)(columnList.elementAt(column-1));
			// An AS alias takes precedence, then a key feedback column's own name such as
			// "SEG1_FIELDA", then the field name from segment metadata.
			if (cw.aliased)
				columnLabel = cw.asAlias;
			else if (cw.isKeyFeedbackField)
				columnLabel = cw.fieldName;
			else {
				DatabaseField dbField = getDatabaseField(column);
				columnLabel = dbField.getName();
			}
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "getColumnLabel(int)", columnLabel);
			}
			
			return columnLabel;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getColumnName(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Delegates to getColumnLabel, which also validates the index, so name and label are
		// always equal, including for aliased columns.
		String columnLabel = getColumnLabel(column);
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getColumnName(int)", columnLabel);
		}
		
		return columnLabel;
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnType(int)
	 */
	@Override
	public int getColumnType(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getColumnType(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (column > 0 && column <= columnCount) {
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)(columnList.elementAt(column-1));
			// Types.OTHER is returned when the field or constant type matches none of the
			// branches.
			int columnType = Types.OTHER;
			if (!cw.isMathExpression) {
				DatabaseField dbField = null;
				if (cw.isKeyFeedbackField) {
					int index = cw.fieldName.indexOf('_');
					if (index!=-1) {
						dbField = getDatabaseField(cw.fieldName.substring(0, index), cw.fieldName.substring(index+1));
					}
				} else {
					dbField = getDatabaseField(column);
				}
				Class type = dbField.getType();
				// Uses the same class-to-type pairs as getSQLTypeName, so getColumnType and
				// getColumnTypeName agree for every mapped class.
				if (type == String.class) {
					columnType = Types.CHAR;
				} else if (type == Long.class) {
					columnType = Types.BIGINT;
				} else if (type == byte[].class) {
					columnType = Types.BINARY;
				} else if (type == Boolean.class) {
					columnType = Types.BOOLEAN;
				} else if (type == Clob.class) {
					columnType = Types.CLOB;
				} else if (type == Date.class) {
					columnType = Types.DATE;
				} else if (type == BigDecimal.class) {
					columnType = Types.DECIMAL;
				} else if (type == Double.class) {
					columnType = Types.DOUBLE;
				} else if (type == Float.class) {
					columnType = Types.FLOAT;
				} else if (type == Integer.class) {
					columnType = Types.INTEGER;
				} else if (type == Short.class) {
					columnType = Types.SMALLINT;
				} else if (type == Time.class) {
					columnType = Types.TIME;
				} else if (type == Timestamp.class) {
					columnType = Types.TIMESTAMP;
				} else if (type == Byte.class) {
					columnType = Types.TINYINT;
				} else if (type == DBStruct.class || type == Struct.class) {
					columnType = Types.STRUCT;
				} else if (type == DBArray.class || type == Array.class) {
					columnType = Types.ARRAY;
				} 
			} else {
				// Expression columns with code 2008 or 2009 are INTEGER, and a non-constant with
				// no value is DOUBLE.
				if ((cw.columnType == 2008) || (cw.columnType == 2009)) {
					columnType = Types.INTEGER;
				} else {
					if (!cw.isScalarConstant && cw.scalarValue == null) {
						columnType = Types.DOUBLE;
					} else if (cw.scalarValue instanceof String) {
						columnType = Types.CHAR;
					} else if (cw.scalarValue instanceof Long) {
						columnType = Types.BIGINT;
					} else if (cw.scalarValue instanceof byte[]) {
						columnType = Types.BINARY;
					} else if (cw.scalarValue instanceof Boolean) {
						columnType = Types.BOOLEAN;
					} else if (cw.scalarValue instanceof Clob) {
						columnType = Types.CLOB;
					} else if (cw.scalarValue instanceof Date) {
						columnType = Types.DATE;
					} else if (cw.scalarValue instanceof BigDecimal) {
						columnType = Types.DECIMAL;
					} else if (cw.scalarValue instanceof Double) {
						columnType = Types.DOUBLE;
					} else if (cw.scalarValue instanceof Float) {
						columnType = Types.FLOAT;
					} else if (cw.scalarValue instanceof Integer) {
						columnType = Types.INTEGER;
					} else if (cw.scalarValue instanceof Short) {
						columnType = Types.SMALLINT;
					} else if (cw.scalarValue instanceof Time) {
						columnType = Types.TIME;
					} else if (cw.scalarValue instanceof Timestamp) {
						columnType = Types.TIMESTAMP;
					} else if (cw.scalarValue instanceof Byte) {
						columnType = Types.TINYINT;
					} else if (cw.scalarValue instanceof DBStruct || cw.scalarValue instanceof Struct) {
						columnType = Types.STRUCT;
					} else if (cw.scalarValue instanceof DBArray || cw.scalarValue instanceof Array) {
						columnType = Types.ARRAY;
					} 
				}
			}

			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "getColumnType(int)", Integer.valueOf(columnType));
			}

			return columnType;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}
	
	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnTypeName(int)
	 */
	@Override
	public String getColumnTypeName(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getColumnTypeName(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (column > 0 && column <= columnCount) {
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)(columnList.elementAt(column-1));
			// The branches below only resolve a Java class, and getSQLTypeName turns it into the
			// reported name.
			Class type = null;
			if (!cw.isMathExpression) {
				DatabaseField dbField = null;
				if (cw.isKeyFeedbackField) {
					int index = cw.fieldName.indexOf('_');
					if (index!=-1) {
						dbField = getDatabaseField(cw.fieldName.substring(0, index), cw.fieldName.substring(index+1));
					}
				} else {
					dbField = getDatabaseField(column);
				}
				type = dbField.getType();
 
			} else {
				if ((cw.columnType == 2008) || (cw.columnType == 2009)) {
					type = Integer.class;
				} else {
					if (!cw.isScalarConstant && cw.scalarValue == null) {
						type = Double.class;
					} else {
						// A constant reports the SQL name of its value's runtime class; an
						// unmapped class yields its Java class name.
						type = cw.scalarValue.getClass();
					}
				}
			}
			String typeName = getSQLTypeName(type);
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "getColumnTypeName(int)", typeName);
			}
			return typeName;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getPrecision(int)
	 */
	@Override
	public int getPrecision(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getPrecision(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (column > 0 && column <= columnCount) {
			// Stays 0 for Boolean, Clob and unmatched types, and for converter-based types whose
			// field has a user converter.
			int precision = 0;
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)(columnList.elementAt(column-1));
			if (!cw.isMathExpression) {
				DatabaseField dbField = null;
				if (cw.isKeyFeedbackField) {
					int index = cw.fieldName.indexOf('_');
					if (index!=-1) {
						dbField = getDatabaseField(cw.fieldName.substring(0, index), cw.fieldName.substring(index+1));
					}
				}
				else
				{
					dbField = getDatabaseField(column);
				}
				Class type = dbField.getType();
				// Character and binary fields report their defined length as precision.
				if (type == String.class) {
					precision = dbField.getLength();
				} else if (type == Long.class) {
					// Integer types report their maximum digit count: 19 for Long, 10 for Integer,
					// 5 for Short and 3 for Byte.
					precision = 19;
				} else if (type == byte[].class) {
					precision = dbField.getLength();
				} else if (type == Boolean.class) {
					precision = 0;
				} else if (type == Clob.class) {
					precision = 0;
				} else if (type == Date.class) {
					// Dates, times and timestamps with a built-in converter report the length of
					// the converter's type qualifier string, so a 10-character qualifier gives 10.
					if (dbField.getUserTypeConverterName() == null) {
						TypeConverter converter;
						try {
							converter = dbField.getTypeConverter();
						} catch (DLIException e) {
							throw new SQLException(e);
						}
						if (converter instanceof DateConverter) {
							precision = ((DateConverter) converter).getTypeQualifier().length();
						}
					}
				} else if (type == BigDecimal.class) {
					// Decimal fields report the precision configured on their packed, zoned or
					// bytes converter.
					if (dbField.getUserTypeConverterName() == null) {
						TypeConverter converter;
						try {
							converter = dbField.getTypeConverter();
						} catch (DLIException e) {
							throw new SQLException(e);
						}
						if (converter instanceof PackedDecimalConverter) {
							precision = ((PackedDecimalConverter) converter).getPrecision();
						} else if (converter instanceof ZonedDecimalConverter) {
							precision = ((ZonedDecimalConverter) converter).getPrecision();
						} else if (converter instanceof BytesConverter) {
							precision = ((BytesConverter) converter).getPrecision();
						}
					}
				} else if (type == Double.class) {
					// Double is reported as 15 digits and Float as 10.
					precision = 15;
				} else if (type == Float.class) {
					precision = 10;
				} else if (type == Integer.class) {
					precision = 10;
				} else if (type == Short.class) {
					precision = 5;
				} else if (type == Time.class) {
					if (dbField.getUserTypeConverterName() == null) {
						TypeConverter converter;
						try {
							converter = dbField.getTypeConverter();
						} catch (DLIException e) {
							throw new SQLException(e);
						}
						if (converter instanceof TimeConverter) {
							precision = ((TimeConverter) converter).getTypeQualifier().length();
						}
					}
				} else if (type == Timestamp.class) {
					if (dbField.getUserTypeConverterName() == null) {
						TypeConverter converter;
						try {
							converter = dbField.getTypeConverter();
						} catch (DLIException e) {
							throw new SQLException(e);
						}
						if (converter instanceof TimestampConverter) {
							precision = ((TimestampConverter) converter).getTypeQualifier().length();
						}
					}
				} else if (type == Byte.class) {
					precision = 3;
				} 
			} else {
				// Expression columns with code 2008 or 2009 get the Integer precision of 10.
				if ((cw.columnType == 2008) || (cw.columnType == 2009)) {
					precision = 10;
				} else {
					if (!cw.isScalarConstant && cw.scalarValue == null) {
						// A non-constant expression with no scalar value reports 8, while a Double
						// constant below reports 15.
						precision = 8;
					} else if (cw.scalarValue instanceof String) {
						// String and byte array constants report their length, so the constant
						// "ABC" gives 3.
						precision = ((String) cw.scalarValue).length();
					} else if (cw.scalarValue instanceof Long) {
						precision = 19;
					} else if (cw.scalarValue instanceof byte[]) {
						precision = (((byte[]) cw.scalarValue).length);
					} else if (cw.scalarValue instanceof Boolean) {
						precision = 0;
					} else if (cw.scalarValue instanceof Clob) {
						precision = 0;
					} else if (cw.scalarValue instanceof Date) {
						// Date, Time and Timestamp constants use fixed precisions of 10, 8 and 26.
						precision = 10;
					} else if (cw.scalarValue instanceof BigDecimal) {
						// A BigDecimal constant reports its digit count, so 123.45 gives 5.
						precision = ((BigDecimal) cw.scalarValue).precision();
					} else if (cw.scalarValue instanceof Double) {
						precision = 15;
					} else if (cw.scalarValue instanceof Float) {
						precision = 10;
					} else if (cw.scalarValue instanceof Integer) {
						precision = 10;
					} else if (cw.scalarValue instanceof Short) {
						precision = 5;
					} else if (cw.scalarValue instanceof Time) {
						precision = 8;
					} else if (cw.scalarValue instanceof Timestamp) {
						precision = 26;
					} else if (cw.scalarValue instanceof Byte) {
						precision = 3;
					}
				}
			}

			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "getPrecision(int)", Integer.valueOf(precision));
			}
			return precision;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getScale(int)
	 */
	@Override
	public int getScale(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getScale(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (column > 0 && column <= columnCount) {
			// Only decimal fields, BigDecimal constants and Timestamp constants can give a nonzero
			// scale.
			int scale = 0;
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)(columnList.elementAt(column-1));
			if (!cw.isMathExpression) {
				DatabaseField dbField = null;
				if (cw.isKeyFeedbackField) {
					int index = cw.fieldName.indexOf('_');
					if (index!=-1) {
						dbField = getDatabaseField(cw.fieldName.substring(0, index), cw.fieldName.substring(index+1));
					}
				} else {
					dbField = getDatabaseField(column);
				}
				Class type = dbField.getType();
				// A field-backed column has a scale only when it is a decimal with a built-in
				// converter; that converter supplies the scale.
				if (type == BigDecimal.class) {
					if (dbField.getUserTypeConverterName() == null) {
						TypeConverter converter;
						try {
							converter = dbField.getTypeConverter();
						} catch (DLIException e) {
							throw new SQLException(e);
						}
						if (converter instanceof PackedDecimalConverter) {
							scale = ((PackedDecimalConverter) converter).getScale();
						} else if (converter instanceof ZonedDecimalConverter) {
							scale = ((ZonedDecimalConverter) converter).getScale();
						} else if (converter instanceof BytesConverter) {
							scale = ((BytesConverter) converter).getScale();
						}
					}
				} 
			} else {
				// The expression branch does not test the 2008 and 2009 codes; a non-constant with
				// no scalar value keeps scale 0.
				if (!cw.isScalarConstant && cw.scalarValue == null) {
					// do nothing.
				} else if ((cw.scalarValue instanceof BigDecimal)) {
					// BigDecimal constants report their own scale, so 123.45 gives 2, and
					// Timestamp constants report 6.
					scale = ((BigDecimal) cw.scalarValue).scale();
				} else if ((cw.scalarValue instanceof Timestamp)) {
					scale = 6;
				}
			}
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "getScale(int)", Integer.valueOf(scale));
			}

			return scale;

		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}
	
	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getSchemaName(int)
	 */
	@Override
	public String getSchemaName(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getSchemaName(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (column > 0 && column <= columnCount) {
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "getSchemaName(int)", pcbAliasName);
			}
			// Every valid column reports the PCB alias as its schema, so all columns share one
			// schema name.
			return pcbAliasName;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getTableName(int)
	 */
	@Override
	public String getTableName(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getTableName(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (column > 0 && column <= columnCount) {
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)(columnList.elementAt(column-1));
			String tableName = "";
			// Aggregate columns report an empty table name; other columns report their wrapper's
			// segment name.
			if (!cw.isAggregate)
			{
				tableName = cw.segmentName;
			}
			
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "getTableName(int)", tableName);
			}
			return tableName;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isAutoIncrement(int)
	 */
	@Override
	public boolean isAutoIncrement(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "isAutoIncrement(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Always false once the index is valid; the index check still runs so bad indexes throw.
		if (column > 0 && column <= columnCount) {
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "isAutoIncrement(int)", Boolean.valueOf(false));
			}
			return false;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isCaseSensitive(int)
	 */
	@Override
	public boolean isCaseSensitive(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "isCaseSensitive(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Always false for a valid index; no column is reported as case sensitive.
		if (column > 0 && column <= columnCount) {
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "isCaseSensitive(int)", Boolean.valueOf(false));
			}
			return false;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isCurrency(int)
	 */
	@Override
	public boolean isCurrency(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "isCurrency(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Always false for a valid index; no column is reported as a currency value.
		if (column > 0 && column <= columnCount) {
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "isCurrency(int)", Boolean.valueOf(false));
			}
			return false;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isDefinitelyWritable(int)
	 */
	@Override
	public boolean isDefinitelyWritable(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "isDefinitelyWritable(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Always false for a valid index, whatever the concurrency.
		if (column > 0 && column <= columnCount) {
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "isDefinitelyWritable(int)", Boolean.valueOf(false));
			}
			return false;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isNullable(int)
	 */
	@Override
	public int isNullable(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "isNullable(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// The default stays columnNullableUnknown; only scalar constants report columnNoNulls. The
		// value is only returned after the index check passes.
		int isNullable = ResultSetMetaData.columnNullableUnknown;
		if (column > 0 && column <= columnCount) {
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)(columnList.elementAt(column-1));
			if (cw.isScalarConstant)
				isNullable = ResultSetMetaData.columnNoNulls;
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "isNullable(int)", Integer.valueOf(isNullable));
			}
			return isNullable;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isReadOnly(int)
	 */
	@Override
	public boolean isReadOnly(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "isReadOnly(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (column > 0 && column <= columnCount) {
			boolean result;
			// A read-only result set makes every column read-only without any segment lookup.
			if (resultSetConcurrency == ResultSet.CONCUR_READ_ONLY)
				result = true;
			else {
				SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)(columnList.elementAt(column-1));
				// Key feedback columns are always read-only and skip the index-based lookup below.
				if (cw.isKeyFeedbackField) {
					result = true;
				} else {
					// When the result set is updatable, key types UNIQUE_KEY and NON_UNIQUE_KEY are read-only and all
					// other fields are writable. isWritable applies the inverse of the same rule.
					DatabaseField dbField = getDatabaseField(column);
					int keyType = dbField.getKeyType();
					if (keyType == DatabaseField.NON_UNIQUE_KEY || keyType == DatabaseField.UNIQUE_KEY)
						result = true;
					else
						result = false;
				}
			}
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "isReadOnly(int)", Boolean.valueOf(result));
			}
			return result;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isSearchable(int)
	 */
	@Override
	public boolean isSearchable(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "isSearchable(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (column > 0 && column <= columnCount) {
			// Starts false, so key feedback columns and fields without an IMS name are not
			// searchable.
			boolean result = false;
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)(columnList.elementAt(column-1));
			if (cw.isKeyFeedbackField) {
				result = false;
			}
			else
			{
				DatabaseField dbField = getDatabaseField(column);
				// A field counts as searchable when its metadata carries an IMS name.
				if (dbField.getIMSName() != null)
				{
					result = true;
				}
			}
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "isSearchable(int)", Boolean.valueOf(result));
			}
			return result;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isSigned(int)
	 */
	@Override
	public boolean isSigned(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "isSigned(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (column > 0 && column <= columnCount) {
			// Stays false unless the column is a decimal with a built-in converter that reports
			// itself signed.
			boolean signed = false;
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)(columnList.elementAt(column-1));
			// Expression columns have no backing field, so they skip the field lookup and report
			// false.
			DatabaseField dbField = null;
			if (cw.isKeyFeedbackField) {
				int index = cw.fieldName.indexOf('_');
				if (index!=-1) {
					dbField = getDatabaseField(cw.fieldName.substring(0, index), cw.fieldName.substring(index+1));
				}
			}
			else if (!cw.isMathExpression) {
				dbField = getDatabaseField(column);
			}
			// Expression columns get a null type here, so they never reach the converter checks.
			Class type = cw.isMathExpression ? null : dbField.getType();
			if (type == BigDecimal.class) {
				// Decimal fields with a user type converter are reported unsigned.
				if (dbField.getUserTypeConverterName() == null) {
					TypeConverter converter;
					try {
						converter = dbField.getTypeConverter();
					} catch (DLIException e) {
						throw new SQLException(e);
					}
					if (converter instanceof PackedDecimalConverter) {
						signed = ((PackedDecimalConverter) converter).isSigned();
					} else if (converter instanceof ZonedDecimalConverter) {
						signed = ((ZonedDecimalConverter) converter).isSigned();
					} else if (converter instanceof BytesConverter) {
						signed = ((BytesConverter) converter).isSigned();
					}
				}
			}
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "isSigned(int)", Boolean.valueOf(signed));
			}
			return signed;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isWritable(int)
	 */
	@Override
	public boolean isWritable(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "isWritable(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (column > 0 && column <= columnCount) {
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)(columnList.elementAt(column-1));
			boolean result;
			// Only CONCUR_UPDATABLE makes columns writable, and key feedback columns never are.
			// With the two standard concurrency constants, isWritable and isReadOnly give opposite
			// answers for every column.
			if (resultSetConcurrency == ResultSet.CONCUR_UPDATABLE && !cw.isKeyFeedbackField) {
				DatabaseField dbField = getDatabaseField(column);
				int keyType  = dbField.getKeyType();
				// Unique and non-unique key fields stay non-writable even in an updatable result
				// set.
				if (keyType == DatabaseField.NON_UNIQUE_KEY || keyType == DatabaseField.UNIQUE_KEY)
					result = false;
				else
					result = true;
			} else
				result = false;
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "isWritable(int)", Boolean.valueOf(result));
			}
			return result;
		} else {
			Object inserts[] = {Integer.valueOf(column), Integer.valueOf(this.columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}

	}
	
	/**
	 * Resolves the field behind a column index. Aggregate columns look up their alias in the
	 * aggregate segment; other columns fetch the wrapper's segment through the PSB by PCB alias
	 * and segment name, then look up the field name. The caller has already validated the index.
	 */
	private DatabaseField getDatabaseField(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getDatabaseField(int)", Integer.valueOf(column));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		DatabaseField dbField = null;
		try {
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)(columnList.elementAt(column-1));
			DatabaseSegment dbSeg = null;
			if (cw.isAggregate) {
				dbSeg = aggregateSegment;
				// Aggregate fields are keyed by the column alias because an aggregate has no field
				// name of its own in a real segment.
				dbField = (DatabaseField)dbSeg.getField(cw.asAlias);
			} else {
				dbSeg = psb.getDatabaseSegment(pcbAliasName,cw.segmentName);
				dbField = (DatabaseField)dbSeg.getField(cw.fieldName);
			}
			
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "getDatabaseField(int)", dbField.getIMSName());
			}
		} catch (Exception e) {
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(this.getClass().getName(), "getDatabaseField(int)", e);
			}
			// The message is the original exception's toString, and initCause keeps the original
			// stack for diagnosis.
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}
		return dbField;
	}
	
	/**
	 * Used for key feedback columns, whose segment and field names come from splitting the column
	 * name rather than from the wrapper. It always uses the PSB and never the aggregate segment,
	 * and it does no tracing.
	 */
	private DatabaseField getDatabaseField(String segmentName, String fieldName) throws SQLException
	{
		DatabaseField dbField = null;
		try {
			DatabaseSegment dbSeg = null;
			dbSeg = psb.getDatabaseSegment(pcbAliasName,segmentName);
			dbField = (DatabaseField)dbSeg.getField(fieldName);			
		} catch (Exception e) {
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}
		return dbField;
	}
	
	/**
	 * Maps a Java class to the SQL type name used by getColumnTypeName. An unmapped class keeps
	 * its fully qualified Java name, which is set first as the default, and type must be non-null.
	 */
	@SuppressWarnings("rawtypes")
	private String getSQLTypeName(Class type) {
		String typeName = type.getName();
		
		if (type == String.class) {
			typeName = "CHAR";
		} else if (type == Long.class) {
			typeName = "BIGINT";
		} else if (type == byte[].class) {
			typeName = "BINARY";
		} else if (type == Boolean.class) {
			typeName = "BOOLEAN";
		} else if (type == Clob.class) {
			typeName = "CLOB";
		} else if (type == Date.class) {
			typeName = "DATE";
		} else if (type == BigDecimal.class) {
			typeName = "DECIMAL";
		} else if (type == Double.class) {
			typeName = "DOUBLE";
		} else if (type == Float.class) {
			typeName ="FLOAT";
		} else if (type == Integer.class) {
			typeName = "INTEGER";
		} else if (type == Short.class) {
			typeName = "SMALLINT";
		} else if (type == Time.class) {
			typeName = "TIME";
		} else if (type == Timestamp.class) {
			typeName ="TIMESTAMP";
		} else if (type == Byte.class) {
			typeName = "TINYINT";
		} else if (type == Array.class || type == DBArray.class) {
			typeName = "ARRAY";
		} else if (type == Struct.class || type == DBStruct.class) {
			typeName = "STRUCT";
		} 
		return typeName;
		
	}
	
	/* (non-Javadoc)
	 * @see java.sql.Wrapper#isWrapperFor(java.lang.Class)
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// Throws FUNCTION_NOT_SUPPORTED for every argument, including ResultSetMetaData itself,
		// rather than returning false.
		Object inserts[] = {"ResultSetMetaData.isWrapperFor(Class<?> iface)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/* (non-Javadoc)
	 * @see java.sql.Wrapper#unwrap(java.lang.Class)
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Throws FUNCTION_NOT_SUPPORTED for every interface, so callers cannot unwrap this
		// metadata object.
		Object inserts[] = {"ResultSetMetaData.unwrap(Class<T> iface)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	
}
