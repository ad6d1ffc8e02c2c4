package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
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
 * ResultSetMetaData for the columns of a generic request against a single DatabaseSegment.
 */
public class GenericResultSetMetaDataImpl implements ResultSetMetaData {
	
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	private String pcbName;
	private Vector<String> columnList;
	private DatabaseSegment segment;
	private int columnCount;
	
	/**
	 * Construct GenericResultSetMetaDataImpl and get the DatabaseSegment for column in the request.
	 * @param pcbName - The name of the PCB in which this generic command will be issued against.
	 * @param columnList - The list of column names requested.
	 * @param resultSetSeg - The DatabaseSegment that the columns come from.
	 */
	public GenericResultSetMetaDataImpl(String pcbName, Vector<String> columnList, DatabaseSegment resultSetSeg) {
		
		// Entry parameters are built only when FINER is enabled, so the string concatenation costs
		// nothing otherwise.
		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object[3];
			parms[0] = "PCB Name = " + pcbName;
			parms[1] = "Column list = " + columnList;
			parms[2] = "ResultSet segment = " + resultSetSeg;
			logger.entering(this.getClass().getName(),
					"GenericResultSetMetaDataImpl(String, Vector<String>, DatabaseSegment)",
					parms);
			// The thread id is logged so interleaved traces from several threads can be told
			// apart.
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		this.pcbName = pcbName;
		this.columnList = columnList;
		this.segment = resultSetSeg;
		// The column count is taken once at construction; later changes to the shared Vector are
		// not reflected in the count but are seen by getDatabaseField, since the reference is
		// kept.
		this.columnCount = columnList.size();
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"GenericResultSetMetaDataImpl(String, Vector<String>, DatabaseSegment)");
		}
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getCatalogName(int)
	 */
	@Override
	public String getCatalogName(int column) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {			
			logger.entering(this.getClass().getName(),
					"getCatalogName(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Catalog name is true SQL feature, as IMS database does not support catalog, hence return empty string
		if (column > 0 && column <= columnCount) {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"getCatalogName(int)", "");
			}
			return "";
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			// The message inserts are the requested index followed by the column count.
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnClassName(int)
	 */
	@Override
	public String getColumnClassName(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getColumnClassName(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Return the fully qualified Java class name
		if (column > 0 && column <= columnCount) {
			DatabaseField dbField = getDatabaseField(column);
			
			// Classes are compared by identity, so only the exact wrapper classes match; any other
			// class falls through to its Java name.
			Class<?> className = dbField.getType();
			String fullyQualifiedClassName = null;
			
			/*
			 * Requirement : Return a String that is the fully qualified name of the Java class whose instances
			 * should be created by the method ResultSet.getObject(int). For Java primitives, return the primitive type name.
			 */
			if (className == Long.class) {
				// Wrapper types are reported by their primitive names, so Long becomes "long"
				// rather than "java.lang.Long".
				fullyQualifiedClassName = "long";
			} else if (className == byte[].class) {
				fullyQualifiedClassName = "byte[]";
			} else if (className == Boolean.class) {
				fullyQualifiedClassName = "boolean";
			} else if (className == Double.class) {
				fullyQualifiedClassName = "double";
			} else if (className == Float.class) {
				fullyQualifiedClassName = "float";
			} else if (className == Integer.class) {
				fullyQualifiedClassName = "int";
			} else if (className == Short.class) {
				fullyQualifiedClassName = "short";
			} else if (className == Byte.class) {
				fullyQualifiedClassName = "byte";
			} else {
				// String, BigDecimal, the date and time classes and anything else are reported by
				// Class.getName().
				fullyQualifiedClassName = className.getName();
			}
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"getColumnClassName(int)",
						fullyQualifiedClassName);
			}
			return fullyQualifiedClassName;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnCount()
	 */
	@Override
	public int getColumnCount() throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getColumnCount()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Return the Number of columns in column listed
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"getColumnCount()",
					columnCount);
		}
		return columnCount;
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnDisplaySize(int)
	 */
	@Override
	public int getColumnDisplaySize(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getColumnDisplaySize(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Return the Number of characters required to display the string representation of the column
		if (column > 0 && column <= columnCount) {
			
			DatabaseField dbField = getDatabaseField(column);
			
			// Display size is the field's declared length for every type, with no adjustment for
			// numeric or date formatting.
			int displaySize = dbField.getLength();
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"getColumnDisplaySize(int)",
						displaySize);
			}
			return displaySize;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnLabel(int)
	 */
	@Override
	public String getColumnLabel(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getColumnLabel(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Return the suggested column title for use in printouts and displays.
		if (column > 0 && column <= columnCount) {
			
			DatabaseField dbField = getDatabaseField(column);
			
			// The label is the field name from the segment, not the requested name in the column
			// list.
			String columnLabel = dbField.getName();
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"getColumnLabel(int)",
						columnLabel);
			}
			return columnLabel;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getColumnName(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Get the designated column's name
		String value= getColumnLabel(column);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"getColumnName(int)",
					value);
		}
		return value;
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnType(int)
	 */
	@Override
	public int getColumnType(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getColumnType(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Retrieve the SQL type of the designated column.
		if (column > 0 && column <= columnCount) {
			DatabaseField dbField = getDatabaseField(column);
			Class<?> type = dbField.getType();
			// Types.OTHER is returned for any class not listed, including arrays and structs, even
			// though getColumnTypeName names those.
			int columnType = Types.OTHER;
			
			if (type == String.class) {
				// String fields map to fixed-length CHAR rather than VARCHAR, matching the name
				// given by getSQLTypeName.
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
			}
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"getColumnType(int)",
						columnType);
			}
			return columnType;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnTypeName(int)
	 */
	@Override
	public String getColumnTypeName(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getColumnTypeName(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Retrieve the name of the DBMS-specific type for the designated column.
		if (column > 0 && column <= columnCount) {
			DatabaseField dbField = getDatabaseField(column);
			Class<?> type = dbField.getType();
			String typeName = getSQLTypeName(type);
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"getColumnTypeName(int)",
						typeName);
			}
			return typeName;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getPrecision(int)
	 */
	@Override
	public int getPrecision(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getPrecision(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Get the designated column's number of decimal digits
		if (column > 0 && column <= columnCount) {
			DatabaseField dbField = getDatabaseField(column);
			Class<?> type = dbField.getType();
			TypeConverter converter;
			int precision = 0;
			
			/*
			 * Requirement : Return the number of total decimal digits in a column
			 * For numeric data types, the precision is the total number of significant digits, which is
			 * the number of places to the right of the decimal point plus the number of places to the left of
			 * the decimal point.
			 */
			if (type == String.class) {
				// For character and binary columns the precision is the declared field length.
				precision = dbField.getLength();
			} else if (type == Long.class) {
				// Precision for Long is the digit count of Long.MAX_VALUE, "9223372036854775807",
				// which is 19; the minus sign is not counted.
				precision = Long.toString(Long.MAX_VALUE).length();
			} else if (type == byte[].class) {
				precision = dbField.getLength();
			} else if (type == Boolean.class) {
				precision = 1;
			} else if (type == Clob.class) {
				// CLOB columns always report precision 0.
				precision = 0;
			} else if (type == Date.class) {
				// Precision is read from the built-in converter only when no user type converter
				// name is set; with a user converter the precision stays 0.
				if (dbField.getUserTypeConverterName() == null) {
					try {
						converter = dbField.getTypeConverter();
					} catch (DLIException e) {
						// A converter lookup failure is surfaced as a SQLException carrying the
						// DLIException as its cause.
						throw new SQLException(e);
					}
					// If the field's converter is not a DateConverter, precision stays 0 and no
					// error is raised.
					if (converter instanceof DateConverter) {
						// For dates the precision is the length of the converter's type qualifier
						// string, so a qualifier of eight characters gives 8.
						precision = ((DateConverter) converter).getTypeQualifier().length();
					}
				}
			} else if (type == BigDecimal.class) {
				if (dbField.getUserTypeConverterName() == null) {
					try {
						converter = dbField.getTypeConverter();
					} catch (DLIException e) {
						throw new SQLException(e);
					}
					// Only packed, zoned and bytes converters expose a precision; any other
					// converter on a BigDecimal field leaves precision at 0.
					if (converter instanceof PackedDecimalConverter) {
						precision = ((PackedDecimalConverter) converter).getPrecision();
					} else if (converter instanceof ZonedDecimalConverter) {
						precision = ((ZonedDecimalConverter) converter).getPrecision();
					} else if (converter instanceof BytesConverter) {
						precision = ((BytesConverter) converter).getPrecision();
					}
				}
			} else if (type == Double.class) {
				// Fixed precision reported for every DOUBLE column, whatever the field length.
				precision = 15;
			} else if (type == Float.class) {
				// Fixed precision reported for every FLOAT column, whatever the field length.
				precision = 10;
			} else if (type == Integer.class) {
				// Digit count of Integer.MAX_VALUE, "2147483647", so every INTEGER column reports
				// 10.
				precision = Integer.toString(Integer.MAX_VALUE).length();
			} else if (type == Short.class) {
				// Digit count of Short.MAX_VALUE, "32767", so every SMALLINT column reports 5.
				precision = Short.toString(Short.MAX_VALUE).length();
			} else if (type == Time.class) {
				if (dbField.getUserTypeConverterName() == null) {
					try {
						converter = dbField.getTypeConverter();
					} catch (DLIException e) {
						throw new SQLException(e);
					}
					if (converter instanceof TimeConverter) {
						// Time precision, like date precision, is the length of the converter's
						// type qualifier string.
						precision = ((TimeConverter) converter).getTypeQualifier().length();
					}
				}
			} else if (type == Timestamp.class) {
				if (dbField.getUserTypeConverterName() == null) {
					try {
						converter = dbField.getTypeConverter();
					} catch (DLIException e) {
						throw new SQLException(e);
					}
					if (converter instanceof TimestampConverter) {
						// Timestamp precision is also the length of the converter's type qualifier
						// string; other converters leave it at 0.
						precision = ((TimestampConverter) converter).getTypeQualifier().length();
					}
				}
			} else if (type == Byte.class) {
				// Digit count of Byte.MAX_VALUE, "127", so every TINYINT column reports 3.
				precision = Byte.toString(Byte.MAX_VALUE).length();
			}
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"getPrecision(int)", precision);
			}
			return precision;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getScale(int)
	 */
	@Override
	public int getScale(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getScale(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Get the designated column's number of digits to the right of the decimal point.
		if (column > 0 && column <= columnCount) {
			DatabaseField dbField = getDatabaseField(column);
			Class<?> type = dbField.getType();
			TypeConverter converter;
			int scale = 0;
			
			/*
			 * Requirement : Return the number of digits to the right of the decimal point
			 * For numeric data types, either 0 or all significant digits to the right of the decimal point.
			 */
			if (type == BigDecimal.class) {
				// Scale comes only from the built-in converter of a BigDecimal field; every other
				// type, and any field with a user type converter, reports 0.
				if (dbField.getUserTypeConverterName() == null) {
					try {
						converter = dbField.getTypeConverter();
					} catch (DLIException e) {
						throw new SQLException(e);
					}
					// Packed, zoned and bytes converters each carry their own scale; any other
					// converter leaves the scale at 0.
					if (converter instanceof PackedDecimalConverter) {
						scale = ((PackedDecimalConverter) converter).getScale();
					} else if (converter instanceof ZonedDecimalConverter) {
						scale = ((ZonedDecimalConverter) converter).getScale();
					} else if (converter instanceof BytesConverter) {
						scale = ((BytesConverter) converter).getScale();
					}
				}
			}
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"getScale(int)", scale);
			}
			return scale;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getSchemaName(int)
	 */
	@Override
	public String getSchemaName(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getSchemaName(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		/*
		 * Requirement : Get the designated column's table's schema
		 * In IMS Database, this would be the name of PCB that the generic query is issued, if column index is valid.
		 */
		if (column > 0 && column <= columnCount) {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"getSchemaName(int)",
						pcbName);
			}
			// Every valid column reports the PCB name given to the constructor as its schema.
			return pcbName;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}		
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getTableName(int)
	 */
	@Override
	public String getTableName(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getTableName(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		/*
		 * Requirement : Get the designated column's table name
		 * In IMS Database, this would be the name of segment
		 */
		if (column > 0 && column <= columnCount) {
			// Every column reports the same table name, the name of the single segment passed to
			// the constructor.
			String value= segment.getName();
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"getTableName(int)",
						value);
			}
			return value;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isAutoIncrement(int)
	 */
	@Override
	public boolean isAutoIncrement(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"isAutoIncrement(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		/*
		 * Requirement :  Indicates whether the designated column is automatically numbered
		 * This does not apply to IMS database
		 */
		if (column > 0 && column <= columnCount) {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"isAutoIncrement(int)",
						false);
			}
			// A constant answer is still given only for a valid index, so callers get the same
			// range error as elsewhere.
			return false;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isCaseSensitive(int)
	 */
	@Override
	public boolean isCaseSensitive(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"isCaseSensitive(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		/*
		 * Requirement : Indicates whether a column's case matters.
		 * Always reported as false.
		 */
		if (column > 0 && column <= columnCount) {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"isCaseSensitive(int)", false);
			}
			return false;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isCurrency(int)
	 */
	@Override
	public boolean isCurrency(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"isCurrency(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		/*
		 * Requirement : Indicates whether the designated column is a cash value.
		 * As IMS databases are not endowed with currency types, hence return false.
		 */
		if (column > 0 && column <= columnCount) {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"isCurrency(int)", false);
			}
			return false;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isDefinitelyWritable(int)
	 */
	@Override
	public boolean isDefinitelyWritable(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"isDefinitelyWritable(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		/*
		 * Requirement : Indicates whether a write on the designated column will definitely succeed.
		 * As IMS databases is read only.
		 */
		if (column > 0 && column <= columnCount) {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"isDefinitelyWritable(int)", false);
			}
			return false;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isNullable(int)
	 */
	@Override
	public int isNullable(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"isNullable(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		/*
		 * Requirement :  Indicates the nullability of values in the designated column.
		 * In IMS database, a column may or may not contain a NULL value.
		 */
		if (column > 0 && column <= columnCount) {
			// Nullability is always reported as unknown for a valid index.
			int value = ResultSetMetaData.columnNullableUnknown;	
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"isNullable(int)", value);
			}
			return value;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isReadOnly(int)
	 */
	@Override
	public boolean isReadOnly(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"isReadOnly(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		/*
		 * Requirement : Indicates whether the designated column is definitely not writable
		 * As IMS databases are read only
		 */
		if (column > 0 && column <= columnCount) {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"isReadOnly(int)", true);
			}
			// Read only is reported as true for every valid column, consistent with isWritable and
			// isDefinitelyWritable returning false.
			return true;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}


	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isSearchable(int)
	 */
	@Override
	public boolean isSearchable(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"isSearchable(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		/*
		 * Requirement :  Indicates whether the designated column can be used in a where clause.
		 * In this implementation, column is considered searchable as long as IMSName is not null,
		 * otherwise, it is derived (calculated) column which cannot be used in a WHERE clause
		 */
		if (column > 0 && column <= columnCount) {
			boolean result = false;
			DatabaseField dbField = getDatabaseField(column);
			// A field with no IMS name is treated as a derived column and reported as not
			// searchable; any non-null IMS name counts as searchable.
			if (dbField.getIMSName() != null) {
				result = true;
			}
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"isSearchable(int)", result);
			}			
			return result;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isSigned(int)
	 */
	@Override
	public boolean isSigned(int column) throws SQLException {		

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"isSigned(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		/*
		 * Requirement :  Indicates whether values in the designated column are signed numbers.
		 *  For zoned number and packed number, it is data driven.
		 */
		if (column > 0 && column <= columnCount) {	
			DatabaseField dbField = getDatabaseField(column);
			TypeConverter converter;
			boolean signed = false;
			Class<?> type = dbField.getType();
			
			if (type == BigDecimal.class) {
				// Signedness is read only from a built-in packed or zoned converter; every
				// non-BigDecimal column, a BytesConverter, or a user converter reports unsigned.
				if (dbField.getUserTypeConverterName() == null) {
					try {
						converter = dbField.getTypeConverter();
					} catch (DLIException e) {
						throw new SQLException(e);
					}
					
					if (converter instanceof PackedDecimalConverter) {
						signed = ((PackedDecimalConverter) converter).isSigned();
					} else if (converter instanceof ZonedDecimalConverter) {
						signed = ((ZonedDecimalConverter) converter).isSigned();
					}
				}
			}
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"isSigned(int)", signed);
			}
			return signed;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isWritable(int)
	 */
	@Override
	public boolean isWritable(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"isWritable(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		/*
		 * Requirement :  Indicates whether the designated column is possibly writable
		 * As IMS Database is read only
		 */
		if (column > 0 && column <= columnCount) {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(),
						"isWritable(int)", false);
			}
			return false;
		} else {
			Object [] inserts = new Object[2];
			inserts[0] = column;
			inserts[1] = columnCount;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.Wrapper#isWrapperFor(java.lang.Class)
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		
		Object [] inserts = new Object[1];
		inserts[0] = "ResultSetMetaData.isWrapperFor(Class<?> iface)";
		// Unwrapping is not supported; the call always throws instead of returning false.
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.Wrapper#unwrap(java.lang.Class)
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		
		Object [] inserts = new Object[1];
		inserts[0] = "ResultSetMetaData.unwrap(Class<T> iface)";
		// Always throws, whatever interface is asked for.
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	/**
	 * Get the DatabaseField for the column, based on the column index. This assumes
	 * that the Columns Vector is not null.
	 * @param column the 1-based column index
	 * @return the DatabaseField for the column
	 * @throws SQLException if the column index is invalid (< 0 or > number of columns),
	 * or if the DatabaseSegment, segment is null
	 */
	private DatabaseField getDatabaseField(int column) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"getDatabaseField(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		DatabaseField dbField = null;
		
		try {
			// The JDBC index is 1-based and the Vector is 0-based, so column 1 reads element 0.
			String columnName = columnList.elementAt(column - 1);
			// The field is looked up by name on every call; nothing is cached, so each metadata
			// call repeats the lookup.
			dbField = (DatabaseField)segment.getField(columnName);
		} catch (Exception e) {
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"getDatabaseField(int)");
		}
		
		return dbField;	
	}
	
	/**
	 * Get the SQL type name from the Java class.
	 * @param type the Java Class
	 * @return a String represent SQL type, based on the Java Class
	 */
	private String getSQLTypeName(Class type) {
		// The class name is the default, so any type not matched below is reported by its fully
		// qualified Java name.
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
			typeName = "FLOAT";
		} else if (type == Integer.class) {
			typeName = "INTEGER";
		} else if (type == Short.class) {
			typeName = "SMALLINT";
		} else if (type == Time.class) {
			typeName = "TIME";
		} else if (type == Timestamp.class) {
			typeName = "TIMESTAMP";
		} else if (type == Byte.class) {
			typeName = "TINYINT";
		} else if ((type == Array.class) ||
				(type == DBArray.class))
		{
			// Both the JDBC Array interface and DBArray map to ARRAY; only these two exact classes
			// match, not other implementations.
			typeName = "ARRAY";
		}
		else if ((type == Struct.class)||
				 (type == DBStruct.class))
		{
			// Both the JDBC Struct interface and DBStruct map to STRUCT by exact class match.
			typeName = "STRUCT";
		}
		
		return typeName;
	}
}
