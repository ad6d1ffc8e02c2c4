/*
 * Describes the parameters of a prepared statement by mapping each 1-based parameter index to a
 * database field. The constructor records the PSB, a PCB name and a table of prepared values, and
 * fixes the parameter count from the table's size. Each per-parameter query checks the index
 * against that count, then resolves the field through getDatabaseField: prepared value, then
 * segment in the PSB under the PCB name, then field by name. JDBC type, class name, precision,
 * scale and sign are all derived from the field's Java type and, for decimals and date/time
 * values, from its type converter. Mode and nullability are fixed answers, and the wrapper methods
 * always throw.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.PreparedValue;
import com.ibm.ims.dli.PreparedValueImpl;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TimeConverter;
import com.ibm.ims.dli.types.TimestampConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ParameterMetaDataImpl implements ParameterMetaData
{
	/**
	 * One logger is shared by every instance; each public query except the wrapper methods logs
	 * entry, thread ID and exit at FINER.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	
	/**
	 * The PSB and PCB name are used together in getDatabaseField to find the segment that owns a
	 * parameter's field.
	 */
	private PSBImpl psb;
	private String pcbName;
	
	/**
	 * Keyed by parameter index; the range checks only accept 1 to size, so lookups expect the keys
	 * to run contiguously from 1.
	 */
	private Hashtable<Integer, PreparedValue> preparedValues;
	
	/**
	 * The table's size at construction; entries added to the table later do not change this count.
	 */
	private int columnCount;
	
	public ParameterMetaDataImpl(PSBImpl psb, String pcbName, Hashtable<Integer, PreparedValue> preparedValues)
	{
		// The check keeps the argument array and its string concatenations from being built when
		// FINER tracing is off.
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[3];
			
			parms[0] = "PSB = " + psb.getIMSName();
			parms[1] = "PCB Name = " + pcbName;
			parms[2] = "Prepared Values = " + preparedValues;
				
			logger.entering(this.getClass().getName(), "ParameterMetaDataImpl(PSBImpl, String, Hashtable<Integer, PreparedValues>)", 
					parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		this.psb = psb;
		this.pcbName = pcbName;
		this.preparedValues = preparedValues;
		
		// The table must be non-null here, since its size is read immediately.
		this.columnCount = preparedValues.size();
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "ParameterMetaDataImpl(PSBImpl, String, Hashtable<Integer, PreparedValues>)");
	}

	@Override
	public String getParameterClassName(int param) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
				logger.entering(this.getClass().getName(), "getParameterClassName(int)", param);
				logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Valid indexes run from 1 to columnCount; with three prepared values, 0 and 4 are
		// rejected, and the message receives the bad index and the count.
		if (param <= 0 || param > this.columnCount)
		{
			Object[] inserts = new Object[2];
			inserts[0] = param;
			inserts[1] = this.columnCount;
			
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAM_INDEX", inserts));
		}
		
		DatabaseField dbField = getDatabaseField(param);
		
		// The fully qualified name of the field's Java type is returned, for example
		// java.lang.String for a character field.
		Class type = dbField.getType();
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getParameterClassName(int)", type.getName());
		
		return type.getName();
	}

	@Override
	public int getParameterCount() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
				logger.entering(this.getClass().getName(), "getParameterCount()");
				logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getParameterCount()", this.columnCount);
		
		return this.columnCount;
	}

	@Override
	public int getParameterMode(int param) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
				logger.entering(this.getClass().getName(), "getParameterMode(int)", param);
				logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// The index is still validated although the answer does not depend on the parameter, so an
		// out-of-range index fails the same way as in the other queries.
		if (param <= 0 || param > this.columnCount)
		{
			Object[] inserts = new Object[2];
			inserts[0] = param;
			inserts[1] = this.columnCount;
			
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAM_INDEX", inserts));
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getParameterMode(int)", ParameterMetaData.parameterModeIn);
		
		// Every parameter is reported as input only.
		return ParameterMetaData.parameterModeIn;
	}

	@Override
	public int getParameterType(int param) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
				logger.entering(this.getClass().getName(), "getParameterType(int)", param);
				logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		if (param <= 0 || param > this.columnCount)
		{
			Object[] inserts = new Object[2];
			inserts[0] = param;
			inserts[1] = this.columnCount;
			
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAM_INDEX", inserts));
		}
		
		DatabaseField dbField = getDatabaseField(param);
		
		Class type = dbField.getType();
		
		// Matching uses exact class identity, so any type not listed below, including subclasses
		// of listed types, stays Types.OTHER; for example an Integer field yields Types.INTEGER
		// and a Character field yields OTHER.
		int columnType = Types.OTHER;
		
		if (type == String.class)
			columnType = Types.CHAR;
		else if (type == Long.class)
			columnType = Types.BIGINT;
		else if (type == byte[].class)
			columnType = Types.BINARY;
		else if (type == Boolean.class)
			columnType = Types.BOOLEAN;
		else if (type == Clob.class)
			columnType = Types.CLOB;
		else if (type == Date.class)
			columnType = Types.DATE;
		else if (type == BigDecimal.class)
			columnType = Types.DECIMAL;
		else if (type == Double.class)
			columnType = Types.DOUBLE;
		else if (type == Float.class)
			columnType = Types.FLOAT;
		else if (type == Integer.class)
			columnType = Types.INTEGER;
		else if (type == Short.class)
			columnType = Types.SMALLINT;
		else if (type == Time.class)
			columnType = Types.TIME;
		else if (type == Timestamp.class)
			columnType = Types.TIMESTAMP;
		else if (type == Byte.class)
			columnType = Types.TINYINT;
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getParameterType(int)", columnType);
		
		return columnType;
	}
	
	@Override
	public String getParameterTypeName(int param) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
				logger.entering(this.getClass().getName(), "getParameterTypeName(int)", param);
				logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Delegating means the index check and field lookup happen inside getParameterClassName,
		// so the type name always equals the class name.
		String paramTypeName = getParameterClassName(param);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getParameterTypeName(int)", paramTypeName);
		
		return paramTypeName;

	}

	@Override
	public int getPrecision(int param) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
				logger.entering(this.getClass().getName(), "getPrecision(int)", param);
				logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		if (param <= 0 || param > this.columnCount)
		{
			Object[] inserts = new Object[2];
			inserts[0] = param;
			inserts[1] = this.columnCount;
			
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAM_INDEX", inserts));
		}
		
		DatabaseField dbField = getDatabaseField(param);
		
		Class type = dbField.getType();
		
		// Precision stays 0 for Clob and unlisted types; strings and byte arrays use the field
		// length, fixed numeric types use a constant digit count (Long 19, Double 15, Float and
		// Integer 10, Short 5, Byte 3), and Boolean uses 1.
		int precision = 0;
		
		if (type == String.class)
			precision = dbField.getLength();
		else if (type == Long.class)
			precision = 19;
		else if (type == byte[].class)
			precision = dbField.getLength();
		else if (type == Boolean.class)
			precision = 1;
		else if (type == Clob.class)
			precision = 0;
		else if (type == Date.class)
		{
			TypeConverter tc;
			try
			{
				tc = dbField.getTypeConverter();
			}
			catch (DLIException e)
			{
				// Converter lookup failures surface as SQLException with the DLIException as
				// cause.
				throw new SQLException(e);
			}
			
			// Date, time and timestamp precision is the character length of the converter's type
			// qualifier string; any other converter leaves precision at 0.
			if (tc instanceof DateConverter)
				precision = ((DateConverter)tc).getTypeQualifier().length();
		}
		else if (type == BigDecimal.class)
		{
			TypeConverter tc;
			try
			{
				tc = dbField.getTypeConverter();
			}
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
			
			// Decimal precision comes from the packed, zoned or bytes converter; a BigDecimal
			// field with another converter reports 0.
			if (tc instanceof PackedDecimalConverter)
				precision = ((PackedDecimalConverter)tc).getPrecision();
			else if (tc instanceof ZonedDecimalConverter)
			{
				precision = ((ZonedDecimalConverter)tc).getPrecision();
			}
			else if (tc instanceof BytesConverter)
			{
				precision = ((BytesConverter)tc).getPrecision();
			}
		}
		else if (type == Double.class)
			precision = 15;
		else if (type == Float.class)
			precision = 10;
		else if (type == Integer.class)
			precision = 10;
		else if (type == Short.class)
			precision = 5;
		else if (type == Time.class)
		{
			TypeConverter tc;
			try
			{
				tc = dbField.getTypeConverter();
			}
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
			
			if (tc instanceof TimeConverter)
				precision = ((TimeConverter)tc).getTypeQualifier().length();
		}
		else if (type == Timestamp.class)
		{
			TypeConverter tc;
			try
			{
				tc = dbField.getTypeConverter();
			}
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
			
			if (tc instanceof TimestampConverter)
				precision = ((TimestampConverter)tc).getTypeQualifier().length();
		}
		else if (type == Byte.class)
			precision = 3;
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getPrecision(int)", precision);
		
		return precision;
	}

	@Override
	public int getScale(int param) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
				logger.entering(this.getClass().getName(), "getScale(int)", param);
				logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		if (param <= 0 || param > this.columnCount)
		{
			Object[] inserts = new Object[2];
			inserts[0] = param;
			inserts[1] = this.columnCount;
			
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAM_INDEX", inserts));
		}
		
		DatabaseField dbField = getDatabaseField(param);
		
		// Only BigDecimal fields can have a non-zero scale, and only when their converter is
		// packed, zoned or bytes; every other case returns 0.
		int scale = 0;
		
		Class type = dbField.getType();
		if (type == BigDecimal.class)
		{
			TypeConverter tc;
			try
			{
				tc = dbField.getTypeConverter();
			}
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
			if (tc instanceof PackedDecimalConverter)
				scale = ((PackedDecimalConverter)tc).getScale();
			else if (tc instanceof ZonedDecimalConverter)
				scale = ((ZonedDecimalConverter)tc).getScale();
			else if (tc instanceof BytesConverter)
			{
				scale = ((BytesConverter)tc).getScale();
			}
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getScale(int)", scale);
			
		return scale;
	}

	@Override
	public int isNullable(int param) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
				logger.entering(this.getClass().getName(), "isNullable(int)", param);
				logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		if (param <= 0 || param > this.columnCount)
		{
			Object[] inserts = new Object[2];
			inserts[0] = param;
			inserts[1] = this.columnCount;
			
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAM_INDEX", inserts));
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "isNullable(int)", ParameterMetaData.parameterNoNulls);
		
		// Every parameter is reported as not accepting nulls, regardless of the field.
		return ParameterMetaData.parameterNoNulls;
	}

	@Override
	public boolean isSigned(int param) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
				logger.entering(this.getClass().getName(), "isSigned(int)", param);
				logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		if (param <= 0 || param > this.columnCount)
		{
			Object[] inserts = new Object[2];
			inserts[0] = param;
			inserts[1] = this.columnCount;
			
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAM_INDEX", inserts));
		}
		
		DatabaseField dbField = getDatabaseField(param);
		
		// All non-BigDecimal types, including the integral and floating types, report false.
		boolean signed = false;
		
		Class type = dbField.getType();
		
		if (type == BigDecimal.class)
		{
			TypeConverter tc;
			try
			{
				tc = dbField.getTypeConverter();
			}
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
			
			// Packed, zoned and bytes decimal converters report their sign flag; a BigDecimal
			// field backed by any other converter reports false.
			if (tc instanceof PackedDecimalConverter)
				signed = ((PackedDecimalConverter)tc).isSigned();
			else if (tc instanceof ZonedDecimalConverter)
				signed = ((ZonedDecimalConverter)tc).isSigned();
			else if (tc instanceof BytesConverter)
				signed = ((BytesConverter)tc).isSigned();
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "isSigned(int)", signed);

		return signed;
	}
	
	/**
	 * Resolves a parameter to its field: the prepared value is fetched by index, cast to
	 * PreparedValueImpl to obtain its segment name, the segment is looked up in the PSB under the
	 * PCB name, and the field is taken by the value's name. Callers validate the index first. Any
	 * exception on this path, such as a missing key yielding a null value or a failed cast or
	 * lookup, is rethrown as SQLException.
	 */
	private DatabaseField getDatabaseField(int param) throws SQLException
	{	
		try
		{
			PreparedValue pv = this.preparedValues.get(param);
			
			DatabaseSegment dbSeg = this.psb.getDatabaseSegment(this.pcbName, ((PreparedValueImpl) pv).getSegmentName());
			
			return (DatabaseField) dbSeg.getField(pv.getName());
		}
		catch (Exception e)
		{
			// The message is the original exception's toString, and initCause keeps the original
			// exception attached as the cause.
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			
			throw sqlE;
		}
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		// Both wrapper methods always throw FUNCTION_NOT_SUPPORTED, naming the method in the
		// message insert.
		Object[] inserts = new Object[1];
		inserts[0] = "ParameterMetaData.isWrapperFor(Class<?> iface)";
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		Object[] inserts = new Object[1];
		inserts[0] = "ParameterMetaData.unwrap(Class<T> iface)";
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Returns the name of the field a parameter is bound to, or an empty string when the parameter
	 * has no name.
	 */
	public String getParameterName(int param) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
				logger.entering(this.getClass().getName(), "getParameterName(int)", param);
				logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (param <= 0 || param > this.columnCount)
		{
			Object[] inserts = new Object[2];
			inserts[0] = param;
			inserts[1] = this.columnCount;

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAM_INDEX", inserts));
		}

		// Only the prepared value itself is consulted, with no segment or field lookup, so a
		// missing table entry or a null name yields an empty string instead of an exception.
		PreparedValue pv = this.preparedValues.get(param);
		String name = (pv == null || pv.getName() == null) ? "" : pv.getName();

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getParameterName(int)", name);

		return name;
	}
}
