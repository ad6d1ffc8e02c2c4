/*
 * Describes the columns of a JDBC result set built over an IMS array, using one of two layouts
 * chosen at construction. In the unexpanded layout there are exactly two columns: an element index
 * reported as a Long, and a value column of the array's element type. In the expanded layout there
 * is one column per field returned by the converter's getArrayFields. Every per-column method
 * first checks that the 1-based column number lies between 1 and columnCount, then answers from
 * the stored fields. Sizes, precisions and scales come either from fixed widths matched on the
 * Java class or from the field's IMS type converter.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.types.ArrayConverter;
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
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Every field is assigned only in the constructor, so each answer stays the same for the life of
 * the object and repeated calls agree with one another.
 */
public class ArrayResultSetMetaDataImpl implements ResultSetMetaData
{
	/**
	 * Tracing is at FINER and guarded by isLoggable, so the parameter arrays and thread-id strings
	 * are built only when that level is enabled.
	 */
	private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc"); //$NON-NLS-1$
	
	/**
	 * Starts at -1 and is always replaced in the constructor, by 2 in the unexpanded layout or by
	 * the array field count in the expanded layout; every range check compares against it.
	 */
	private int columnCount = -1;
	/**
	 * Java class of one array element, with DBStruct and DBArray replaced by the JDBC Struct and
	 * Array interfaces so reports use the JDBC types.
	 */
	private Class<?> elementType;
	/**
	 * Field list taken from the converter; in the expanded layout column n reads element n-1, and
	 * several methods read element 0 for the value column.
	 */
	private Vector<DatabaseField> arrayElements;
	private ArrayConverter converter;
	private String schemaName;
	private String tableName;
	/**
	 * When false, the two-column index/value layout is used; when true, array fields become
	 * columns.
	 */
	private boolean expandArrayResultSet = false;
	
	public ArrayResultSetMetaDataImpl(ArrayConverter arrayConverter, String schema, String table, boolean expandResultSet)
	{
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = {"tid: " + Thread.currentThread().getId()};
			logger.entering(getClass().getName(), "ArrayResultSetMetaDataImpl(ArrayConverter, String, String)", parms);
		}
		converter = arrayConverter;
		// Field list and column count both come from getArrayFields, which keeps expanded column n
		// aligned with field n-1; for example, a converter with three fields gives columnCount 3
		// when expanded but 2 when not.
		arrayElements = arrayConverter.getArrayFields();
		schemaName = schema;
		tableName = table;
		expandArrayResultSet = expandResultSet;
		if (!expandArrayResultSet)
			columnCount = 2;
		else
			columnCount = converter.getArrayFields().size();
		elementType = arrayConverter.getElementType();
		
		// This mapping makes getColumnClassName report java.sql.Struct or java.sql.Array for the
		// value column, and lets getColumnType hit its STRUCT and ARRAY branches.
		if (elementType == DBStruct.class)
			elementType = java.sql.Struct.class;				
		else if (elementType == DBArray.class)
			elementType = java.sql.Array.class;
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "ArrayResultSetMetaDataImpl(ArrayConverter, String, String)");
		}
	}

	/**
	 * @see java.sql.ResultSetMetaData#getCatalogName(int)
	 */
	public String getCatalogName(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getCatalogName(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		// Columns are 1-based and must lie in 1..columnCount; for example, column 3 in the
		// unexpanded layout fails with the inserts 3 and 2 in the INVALID_COLUMN_INDEX message. No
		// catalog is kept, so a valid column always gets the empty string.
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));			
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getCatalogName(int)", ""); //$NON-NLS-1$
		}
		return "";
	}

	/**
	 * @see java.sql.ResultSetMetaData#getColumnClassName(int)
	 */
	public String getColumnClassName(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getColumnClassName(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));			
		}
		// The class chosen here supplies the result's fully qualified name, so getColumnTypeName
		// also returns it.
		Class<?> dbType = null;
		// In the unexpanded layout only columns 1 and 2 reach this point, so the else branch
		// always means the value column.
		if (!expandArrayResultSet) {
			if (column == 1)
				// data type to represent index
				dbType = Long.class;
			else
				dbType = elementType;
		} else {
			// Expanded columns report the declared Java type of their own array field.
			DatabaseField dbField = arrayElements.get(column - 1);
			dbType = dbField.getType();
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getColumnClassName(int)", dbType.getName()); //$NON-NLS-1$
		}
		// For example, the index column yields "java.lang.Long" and a struct element yields
		// "java.sql.Struct".
		return dbType.getName();
	}

	/**
	 * @see java.sql.ResultSetMetaData#getColumnCount()
	 */
	public int getColumnCount() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getColumnCount()"); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getColumnCount()", columnCount);
		}
		// No column check is needed here; the value was fixed in the constructor.
		return columnCount;
	}

	/**
	 * @see java.sql.ResultSetMetaData#getColumnDisplaySize(int)
	 */
	public int getColumnDisplaySize(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getColumnDisplaySize(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		int displaySize = 0;
		// Computed before the range check but used only after it; in the unexpanded layout it is
		// 0, so length and converter lookups for the value column read the first array field.
		int fieldIndex = expandArrayResultSet ? column - 1 : 0;
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		Class<?> dbType;		
		// The unexpanded layout takes the element type straight from the converter here, not from
		// the mapped elementType field.
		if (!expandArrayResultSet)
			dbType = converter.getElementType();
		else {
			DatabaseField dbField = arrayElements.get(column - 1);
			dbType = dbField.getType();
		}
	
		// Tested before any type branch, so the index column gets 19 whatever the element type; 19
		// is the digit count of Long.MAX_VALUE, 9223372036854775807.
		if (column == 1 && !expandArrayResultSet) {
			// the first column represents the index to the element, which in IMS is a Long 
			displaySize = 19;
		} else if (dbType == String.class) {			
			// Length and converter lookups in this method read the array field of the requested
			// column.
			displaySize = arrayElements.elementAt(fieldIndex).getLength();
		} else if (dbType == Long.class) {
			// Same 19-digit width as the index column, since both are Long.
			displaySize = 19;
		} else if (dbType == byte[].class) {		
			displaySize = arrayElements.elementAt(fieldIndex).getLength();
		} else if (dbType == Boolean.class) {
			// A Boolean gets a width of one character.
			displaySize = 1;
		} else if (dbType == Clob.class) {
			// Character large objects get a fixed width of 1048576, which is 2 to the 20th.
			displaySize = 1048576;
		} else if (dbType == java.sql.Date.class) {
			// A failure to look up the converter surfaces as an SQLException that wraps the
			// DLIException.
			TypeConverter typeConverter = null;
			try {
				typeConverter = arrayElements.elementAt(fieldIndex).getTypeConverter();
			} catch (DLIException de) {
				throw new SQLException(de);
			}
			// date string qualifier
			if (typeConverter instanceof DateConverter) {
				// The width is the length of the qualifier string, so a 10-character qualifier
				// gives 10; a converter that is not a DateConverter leaves the width at 0.
				displaySize = ((DateConverter)typeConverter).getTypeQualifier().length();
			}			
		} else if (dbType == BigDecimal.class) {
			TypeConverter typeConverter = null;
			try {
				typeConverter = arrayElements.elementAt(fieldIndex).getTypeConverter();
			} catch (DLIException de) {
				throw new SQLException(de);
			}
			
			// Width equals the converter's decimal precision, for example 7 for a field with 7
			// digits; any other converter class leaves 0.
			if (typeConverter instanceof PackedDecimalConverter) {
				// get the precision for packed decimal
				displaySize = ((PackedDecimalConverter)typeConverter).getPrecision();
			} else if (typeConverter instanceof ZonedDecimalConverter) {
				// get the precision for zoned decimal
				displaySize = ((ZonedDecimalConverter)typeConverter).getPrecision();
			} else if (typeConverter instanceof BytesConverter) {
				// get the precision for IMS bytes
				displaySize = ((BytesConverter)typeConverter).getPrecision();
			}			
		} else  if (dbType == Double.class) {
			// Fixed width for doubles; floats and ints below both get 10, which is the digit count
			// of Integer.MAX_VALUE, 2147483647.
			displaySize = 15;
		} else  if (dbType == Float.class) {
			displaySize = 10;
		}else  if (dbType == Integer.class) {
			displaySize = 10;
		} else  if (dbType == Short.class) {
			// Five digits cover Short.MAX_VALUE, 32767.
			displaySize = 5;
		} else  if (dbType == java.sql.Time.class) {
			TypeConverter typeConverter = null;
			try {
				typeConverter = arrayElements.elementAt(fieldIndex).getTypeConverter();
			} catch (DLIException de) {
				throw new SQLException(de);
			}
			// time string qualifier
			if (typeConverter instanceof TimeConverter) {
				// As for dates, the width is the qualifier length, or 0 for a different converter
				// class.
				displaySize = ((TimeConverter)typeConverter).getTypeQualifier().length();
			}			
		}  else  if (dbType == java.sql.Timestamp.class) {
			TypeConverter typeConverter = null;
			try {
				typeConverter = arrayElements.elementAt(fieldIndex).getTypeConverter();
			} catch (DLIException de) {
				throw new SQLException(de);
			}
			//  timestamp string qualifier
			if (typeConverter instanceof TimestampConverter) {
				// Timestamps follow the same qualifier-length rule as dates and times.
				displaySize = ((TimestampConverter)typeConverter).getTypeQualifier().length();
			}			
		} else if (dbType == Byte.class) {
			// Three digits cover Byte.MAX_VALUE, 127.
			displaySize = 3;
		} else if (dbType == Struct.class) {
			// Struct and Array columns both take the array length from the converter, so every
			// such column reports the same number.
			displaySize = converter.getArrayLength();
		} else if (dbType == Array.class) {
			displaySize = converter.getArrayLength();
		}			
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getColumnDisplaySize(int)", displaySize); //$NON-NLS-1$
		}		
		// A class matched by no branch keeps the initial 0.
		return displaySize;
	}

	/**
	 * @see java.sql.ResultSetMetaData#getColumnLabel(int)
	 */
	public String getColumnLabel(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getColumnLabel(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		String columnLabel;
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));			
		}
		// The unexpanded layout labels its two columns with the constants kept on
		// ArrayResultSetImpl; the expanded layout uses each field's own name.
		if (!expandArrayResultSet) {
			if (column == 1)
				columnLabel = ArrayResultSetImpl.INDEX_COLUMN;
			else
				columnLabel = ArrayResultSetImpl.VALUE_COLUMN;
		} else {
			columnLabel = converter.getArrayFields().get(column - 1).getName();
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getColumnLabel(int)", columnLabel); //$NON-NLS-1$
		}		
		return columnLabel;
	}

	/**
	 * @see java.sql.ResultSetMetaData#getColumnName(int)
	 */
	public String getColumnName(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getColumnName(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		// Name and label are the same value; the column check happens inside getColumnLabel.
		String columnName = getColumnLabel(column);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getColumnName(int)", columnName); //$NON-NLS-1$
		}		
		return columnName;
	}

	/**
	 * @see java.sql.ResultSetMetaData#getColumnType(int)
	 */
	public int getColumnType(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getColumnType(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		Class<?> dbType;
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));			
		}
		if (!expandArrayResultSet) {
			if (column == 1)
				// data type to represent index
				dbType = Long.class;
			else
				dbType = elementType;
		} else {
			// Reads the same field list that the constructor stored in arrayElements.
			DatabaseField dbField = converter.getArrayFields().get(column - 1);
			dbType = dbField.getType();
		}		
		// Any class not matched below is reported as Types.OTHER.
		int columnType = Types.OTHER;;
		// Matching uses class identity, so only these exact classes map; the index column always
		// maps to BIGINT through the Long branch.
		if (dbType == String.class) {
			columnType = Types.CHAR;
		} else if (dbType == Long.class) {
			columnType = Types.BIGINT;
		} else if (dbType == byte[].class) {
			columnType = Types.BINARY;
		} else if (dbType == Boolean.class) {
			columnType = Types.BOOLEAN;
		} else if (dbType == Clob.class) {
			columnType = Types.CLOB;
		} else if (dbType == java.sql.Date.class) {
			columnType = Types.DATE;
		} else if (dbType == BigDecimal.class) {
			columnType = Types.DECIMAL;
		} else  if (dbType == Double.class) {
			columnType = Types.DOUBLE;
		} else  if (dbType == Float.class) {
			columnType = Types.FLOAT;
		} else  if (dbType == Integer.class) {
			columnType = Types.INTEGER;
		} else  if (dbType == Short.class) {
			columnType = Types.SMALLINT;
		} else  if (dbType == java.sql.Time.class) {
			columnType = Types.TIME;
		} else  if (dbType == java.sql.Timestamp.class) {
			columnType = Types.TIMESTAMP;
		} else if (dbType == Byte.class) {
			columnType = Types.TINYINT;
		} else if (dbType == Struct.class) {
			columnType = Types.STRUCT;
		} else if (dbType == Array.class) {
			columnType = Types.ARRAY;
		}			
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getColumnType(int)", columnType); //$NON-NLS-1$
		}
		return columnType;
	}

	/**
	 * @see java.sql.ResultSetMetaData#getColumnTypeName(int)
	 */
	public String getColumnTypeName(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getColumnTypeName(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		// Returns the Java class name, such as "java.math.BigDecimal", not an SQL type name.
		String dbTypeName = getColumnClassName(column);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getColumnTypeName(int)", dbTypeName); //$NON-NLS-1$
		}		
		return dbTypeName;
	}

	/**
	 * @see java.sql.ResultSetMetaData#getPrecision(int)
	 */
	public int getPrecision(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPrecision(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		int precision = 0;
		// Same field-index rule as in getColumnDisplaySize: column-1 when expanded, otherwise 0.
		int fieldIndex = expandArrayResultSet ? column - 1 : 0;
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));			
		}	
		
		// In unexpanded mode, column 1 is the index column and yields 19.
		if (column == 1 && !expandArrayResultSet) {
			// the first column represents the index to the element, which in IMS is a Long 
			precision = 19;
		} else {
			// The branches below give the same numbers as getColumnDisplaySize for each class, so
			// precision and display size agree for every column.
			Class<?> dbType;
			if (!expandArrayResultSet) {
				dbType = converter.getElementType();				
			} else {
				dbType = converter.getArrayFields().get(column - 1).getType();				
			}

			if (dbType == String.class) {			
				// As in getColumnDisplaySize, length and converter come from the array field of the
				// requested column.
				precision = arrayElements.elementAt(fieldIndex).getLength();
			} else if (dbType == Long.class) {
				// Long precision matches the 19 digits used for the index column.
				precision = 19;
			} else if (dbType == byte[].class) {		
				precision = arrayElements.elementAt(fieldIndex).getLength();
			} else if (dbType == Boolean.class) {
				precision = 1;
			} else if (dbType == Clob.class) {
				// Same fixed 1048576 as the display size for Clob.
				precision = 1048576;
			} else if (dbType == java.sql.Date.class) {
				TypeConverter typeConverter = null;
				try {
					typeConverter = arrayElements.elementAt(fieldIndex).getTypeConverter();
				} catch (DLIException de) {
					throw new SQLException(de);
				}
				// date string qualifier
				if (typeConverter instanceof DateConverter) {
					// Precision of a date is the length of its qualifier string, or 0 without a
					// DateConverter.
					precision = ((DateConverter)typeConverter).getTypeQualifier().length();
				}			
			} else if (dbType == BigDecimal.class) {
				TypeConverter typeConverter = null;
				try {
					typeConverter = arrayElements.elementAt(fieldIndex).getTypeConverter();
				} catch (DLIException de) {
					throw new SQLException(de);
				}
				
				// Decimal precision is read from the converter; any other converter class leaves
				// 0.
				if (typeConverter instanceof PackedDecimalConverter) {
					// get the precision for packed decimal
					precision = ((PackedDecimalConverter)typeConverter).getPrecision();
				} else if (typeConverter instanceof ZonedDecimalConverter) {
					// get the precision for zoned decimal
					precision = ((ZonedDecimalConverter)typeConverter).getPrecision();
				} else if (typeConverter instanceof BytesConverter) {
					// get the precision for IMS BYTES
					precision = ((BytesConverter)typeConverter).getPrecision();
				}			
			} else  if (dbType == Double.class) {
				// Fixed precisions for floating and integer types, matching the display widths
				// above.
				precision = 15;
			} else  if (dbType == Float.class) {
				precision = 10;
			}  else  if (dbType == Integer.class) {
				precision = 10;
			} else  if (dbType == Short.class) {
				precision = 5;
			} else  if (dbType == java.sql.Time.class) {
				TypeConverter typeConverter = null;
				try {
					typeConverter = arrayElements.elementAt(fieldIndex).getTypeConverter();
				} catch (DLIException de) {
					throw new SQLException(de);
				}
				// time string qualifier
				if (typeConverter instanceof TimeConverter) {
					// Time precision follows the qualifier length, like dates.
					precision = ((TimeConverter)typeConverter).getTypeQualifier().length();
				}			
			}  else  if (dbType == java.sql.Timestamp.class) {
				TypeConverter typeConverter = null;
				try {
					typeConverter = arrayElements.elementAt(fieldIndex).getTypeConverter();
				} catch (DLIException de) {
					throw new SQLException(de);
				}
				//  timestamp string qualifier
				if (typeConverter instanceof TimestampConverter) {
					// Timestamp precision follows the qualifier length too.
					precision = ((TimestampConverter)typeConverter).getTypeQualifier().length();
				}			
			} else if (dbType == Byte.class) {
				precision = 3;
			} else if (dbType == Array.class) {
				// Both Array and Struct report the converter's array length.
				precision = converter.getArrayLength();
			} else if (dbType == Struct.class) {
				precision = converter.getArrayLength();
			}			
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPrecision(int)", precision); //$NON-NLS-1$
		}		
		return precision;
	}

	/**
	 * @see java.sql.ResultSetMetaData#getScale(int)
	 */
	public int getScale(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getScale(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		// Every column except the one case below reports scale 0.
		int scale = 0;
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));			
		}	
		
		// Only column 2 with a BigDecimal element type gets a non-zero scale, read from the first
		// array field's converter; for example, a packed decimal converter with scale 2 yields 2.
		if (column == 2 && elementType == BigDecimal.class) {			
			TypeConverter typeConverter = null;
			try {
				// A lookup failure is wrapped in an SQLException, like the other converter reads.
				typeConverter = arrayElements.elementAt(0).getTypeConverter();
			} catch (DLIException de) {
				throw new SQLException(de);
			}				
			// A converter of any other class leaves the scale at 0.
			if (typeConverter instanceof PackedDecimalConverter) {
				// get the scale for packed decimal
				scale = ((PackedDecimalConverter)typeConverter).getScale();
			} else if (typeConverter instanceof ZonedDecimalConverter) {
				// get the scale for zoned decimal
				scale = ((ZonedDecimalConverter)typeConverter).getScale();
			} else if (typeConverter instanceof BytesConverter) {
				// get the scale for byte
				scale = ((BytesConverter)typeConverter).getScale();
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getScale(int)", scale); //$NON-NLS-1$
		}		
		return scale;
	}

	/**
	 * @see java.sql.ResultSetMetaData#getSchemaName(int)
	 */
	public String getSchemaName(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getSchemaName(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		// After the range check, the same schema name is returned for every column; the table name
		// below follows the same rule.
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));			
		}	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getSchemaName(int)", schemaName); //$NON-NLS-1$
		}			
		return schemaName;
	}

	/**
	 * @see java.sql.ResultSetMetaData#getTableName(int)
	 */
	public String getTableName(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getTableName(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));			
		}	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getTableName(int)", tableName); //$NON-NLS-1$
		}			
		return tableName;
	}

	/**
	 * @see java.sql.ResultSetMetaData#isAutoIncrement(int)
	 */
	public boolean isAutoIncrement(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isAutoIncrement(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		// After the range check, each of the fixed flags below answers the same way for every
		// column.
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));			
		}	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isAutoIncrement(int)", false); //$NON-NLS-1$
		}			
		// No column is ever reported as auto-incremented.
		return false;
	}

	/**
	 * @see java.sql.ResultSetMetaData#isCaseSensitive(int)
	 */
	public boolean isCaseSensitive(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isCaseSensitive(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));			
		}	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isCaseSensitive(int)", false); //$NON-NLS-1$
		}			
		// Every valid column is reported as not case-sensitive.
		return false;
	}

	/**
	 * @see java.sql.ResultSetMetaData#isCurrency(int)
	 */
	public boolean isCurrency(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isCurrency(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));			
		}	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isCurrency(int)", false); //$NON-NLS-1$
		}			
		// No column is reported as a currency value.
		return false;
	}

	/**
	 * @see java.sql.ResultSetMetaData#isDefinitelyWritable(int)
	 */
	public boolean isDefinitelyWritable(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isDefinitelyWritable(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));			
		}	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isDefinitelyWritable(int)", false); //$NON-NLS-1$
		}			
		// No column is reported as definitely writable, which agrees with isReadOnly returning
		// true.
		return false;
	}

	/**
	 * @see java.sql.ResultSetMetaData#isNullable(int)
	 */
	public int isNullable(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isNullable(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));			
		}	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isNullable(int)", ResultSetMetaData.columnNoNulls); //$NON-NLS-1$
		}			
		// Every valid column is reported as not nullable.
		return ResultSetMetaData.columnNoNulls;
	}

	/**
	 * @see java.sql.ResultSetMetaData#isReadOnly(int)
	 */
	public boolean isReadOnly(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isReadOnly(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));			
		}	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isReadOnly(int)", true); //$NON-NLS-1$
		}			
		// Every valid column is reported read-only.
		return true;
	}
	/**
	 * @see java.sql.ResultSetMetaData#isSearchable(int)
	 */
	public boolean isSearchable(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isSearchable(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));			
		}	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isSearchable(int)", false); //$NON-NLS-1$
		}			
		// No column is reported as usable in a WHERE clause.
		return false;
	}

	/**
	 * @see java.sql.ResultSetMetaData#isSigned(int)
	 */
	public boolean isSigned(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isSigned(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		// Stays false unless the decimal branch below finds a sign-aware converter.
		boolean signedPack = false;
		if ((column <= 0) || (column > columnCount)) {
			Object[] inserts = {new Integer(column), new Integer(columnCount)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));			
		}	
		
		// Only column 2 with a BigDecimal element type can report a sign, taken from the first
		// array field's converter, in the same way as getScale.
		if (column == 2 && elementType == BigDecimal.class) {			
			TypeConverter typeConverter;
			try {
				typeConverter = arrayElements.elementAt(0).getTypeConverter();
			} catch (DLIException de) {
				throw new SQLException(de);
			}				
			// A converter that is not packed, zoned or bytes decimal reports unsigned.
			if (typeConverter instanceof PackedDecimalConverter) {
				// get the sign for packed decimal
				signedPack = ((PackedDecimalConverter)typeConverter).isSigned();
			} else if (typeConverter instanceof ZonedDecimalConverter) {
				// Zoned decimals report their sign through their own converter.
				signedPack = ((ZonedDecimalConverter)typeConverter).isSigned();
			} else if (typeConverter instanceof BytesConverter) {
				// IMS bytes decimals report their sign the same way.
				signedPack = ((BytesConverter)typeConverter).isSigned();
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isSigned(int)", signedPack); //$NON-NLS-1$
		}			
		return signedPack;
	}

	/**
	 * @see java.sql.ResultSetMetaData#isWritable(int)
	 */
	public boolean isWritable(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isWritable(int)", column); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());		 //$NON-NLS-1$
		}
		// This method has no column check, so any column number, valid or not, returns false.
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isWritable(int)", false); //$NON-NLS-1$
		}			
		return false;
	}


	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		// The method signature text is passed as the message insert; the call always throws rather
		// than answering.
		Object[] inserts = {"ResultSetMetaData.isWrapperFor(Class<?> iface)"}; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}


	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// Always throws FUNCTION_NOT_SUPPORTED, so no underlying object can be obtained through
		// unwrap.
		Object[] inserts = {"ResultSetMetaData.unwrap(Class<T> iface)"}; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

}
