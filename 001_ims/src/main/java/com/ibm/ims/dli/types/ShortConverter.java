package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

/**
 * <p>This class converts buffer data to and from short values. 
 * Signed 2-byte binary data is assumed.
 * A {@link Short} can be converted to and from a {@link Byte}, 
 * {@link Integer}, {@link Long}, {@link Float}, {@link Double},
 * {@link Boolean}, {@link String} or {@link BigDecimal}.
 * Narrowing conversions add a truncation warning when warning messages are collected;
 * in that case {@link Integer} or {@link Long} values outside the range of a {@link Short}
 * cause an {@link UnsupportedTypeConversion}.</p>
 * <p>Null values are not supported. The method {@link #isNull} returns <code>false</code>
 * for all input buffers.</p>
 */

public class ShortConverter extends BaseTypeConverter
{
	/**
	 * Serialization determination
	 */
	private static final long serialVersionUID = 6734756297885308452L;


	// Converts the binary data to the specified object type
	public Object readObject(byte[] ioArea, int start, int length,
			Class objectType, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {

		if (objectType==Byte.class) {
			// Buffer values are bigger than could be represented by a byte.
			// Generate a warning if warnings are enabled.
			
			Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
			if (warningMessages != null) 
			{
				Object [] inserts = {"SMALLINT", "java.lang.Byte"};
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));
			}
			// Only the low 8 bits survive, e.g. 0x0180 (384) reads as -128; the warning above is
			// added whenever warnings are collected, regardless of the value.
			return new Byte(value.byteValue());
		}
		if (objectType==Short.class) {

			short result = 0;
			short tempShort;

			// Extract the high order byte, shift and store in result
			tempShort = (short)ioArea[start];
			// The cast to short sign-extends the high byte, so it carries the sign of the 16-bit
			// big-endian value.
			result = (short)(tempShort << 8);
			// Extract the low order byte as a positive value and combine it into result
			tempShort = (short)ioArea[start+1];
			// Masking with 0xff stops the low byte's sign extension from overwriting the high byte
			// bits when OR-ed in.
			tempShort = (short)(tempShort & 0xff);
			// Example: bytes 0xFF 0xFE give 0xFF00 | 0x00FE = -2; the length argument is ignored
			// and exactly two bytes are read.
			result = (short)(result | tempShort);

			return new Short(result);
		}
		if (objectType==Integer.class) {
			Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
			return new Integer(value.intValue());
		}
		if (objectType==Long.class) {
			Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
			return new Long(value.longValue());
		}
		if (objectType==Float.class) {
			Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
			return new Float(value.floatValue());
		}
		if (objectType==Double.class) {
			Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
			return new Double(value.doubleValue());
		}
		if (objectType==Boolean.class) {
		  	   Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
		  	   return new Boolean(value.shortValue() !=0);
		}
		if (objectType==String.class) {
			Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
			return new String(value.toString());
		}

		if (objectType==BigDecimal.class)
		{
			Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
			return new BigDecimal(value.shortValue());
		}

		Object [] inserts = {Short.class, objectType};
		throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
	}

	// Converts from the specified object type to binary data
	public void writeObject(byte[] ioArea, int start, int length, Object object,
			Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException 
			{
		if (object instanceof Byte)
		{
			Byte value = (Byte) object;
			writeObject(ioArea, start, length, new Short((short)value.byteValue()), warningMessages);
		}
		else if (object instanceof Short)
		{
			// Protect against a null ioArea
			if (ioArea == null) {
				// The bytes are written to this local array, which the caller never sees.
				ioArea = new byte[length];
			}
			short value = ((Short) object).shortValue();
			// Big-endian: high byte first, mirroring the read path.
			ioArea[start] = (byte) ((value >>> 8) & 0xFF);
			ioArea[start + 1] = (byte) ((value >>> 0) & 0xFF);

		}
		else if (object instanceof Integer)
		{
			Integer value = (Integer) object;

			if (warningMessages!=null)
			{
				Object [] inserts = {"java.lang.Integer", "SMALLINT"};

				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));

			}
			// The range check applies only when warnings are collected; with a null collection the
			// cast below silently keeps the low 16 bits, e.g. 65537 becomes 1.
			if (warningMessages!=null && (value <  Short.MIN_VALUE || value > Short.MAX_VALUE)) {
				Object [] inserts = {value, "SMALLINT"};
				throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE", inserts));
			}
			writeObject(ioArea, start, length, new Short((short) value.intValue()), warningMessages);
		}
		else if (object instanceof Long)
		{
			Long value = (Long) object;

			if (warningMessages!=null)
			{
				Object [] inserts = {"java.lang.Long", "SMALLINT"};

				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));

			}
			if (warningMessages!=null && (value < Short.MIN_VALUE || value > Short.MAX_VALUE)) {

				Object [] inserts = {value, "SMALLINT"};
				throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE", inserts));
			}
			writeObject(ioArea, start, length, new Short((short) value.longValue()), warningMessages);
		}
		else if (object instanceof Float)
		{
			Float value = (Float) object;

			if (warningMessages!=null)
			{
				Object [] inserts = {"java.lang.Float", "SMALLINT"};

				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));

			}
			// Float and Double get no range check; the cast truncates toward zero and out-of-range
			// values wrap to the low 16 bits of the int result.
			writeObject(ioArea, start, length, new Short((short) value.floatValue()), warningMessages);
		}
		else if (object instanceof Double)
		{
			Double value= (Double) object;

			if (warningMessages!=null)
			{
				Object [] inserts = {"java.lang.Double", "SMALLINT"};

				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));

			}
			writeObject(ioArea, start, length, new Short((short) value.doubleValue()), warningMessages);
		}
		else if (object instanceof Boolean)
		{
			Boolean value = (Boolean)object;
			writeObject(ioArea, start, length, new Short (value.booleanValue() ? (short)1 : (short)0), warningMessages);
		}
		else if (object instanceof String)
		{
			
			
			String value = (String) object;
			// Anything after the first '.' is discarded without rounding, so "12.9" is written as
			// 12 and "-0.5" as "-0", which parses to 0.
			int index = value.indexOf(".");
			if (index!=-1)
			{
				if (warningMessages!=null) {
					Object [] inserts = {"java.lang.Double", "SMALLINT"};
					warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
				}
				value = value.substring(0,index);
			}
			// parseShort throws NumberFormatException for text outside -32768..32767 or for an
			// empty integer part such as ".5".
			writeObject(ioArea, start, length, new Short(Short.parseShort(value)), warningMessages);
		}
		else if (object instanceof BigDecimal)
		{
			BigDecimal value = (BigDecimal) object;

			if (warningMessages!=null)
			{
				Object [] inserts = {"java.math.BigDecimal", "SMALLINT"};

				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));

			}
			// shortValue() drops the fraction and keeps only the low 16 bits, with no range check
			// even when warnings are collected.
			writeObject(ioArea, start, length, new Short(value.shortValue()), warningMessages);
		}

		else {
			// Error case if we get here
			Object [] inserts = {object.getClass(), Short.class};
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));			
		}
	}
	
	// Always reports the value as not null
	public boolean isNull(byte[] ioArea, int offset) {
		// Null values are not supported
		return false;
	}
	
	// Always throws, since no null marker can be set
	public void setNull(byte[] ioArea, int offset) throws IOException {
		// Null values are not supported
		Object [] inserts = {getClass().toString()};
		throw new IOException(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));		
	}

}
