/*
 * Translates between an unsigned 2-byte big-endian integer (0 to 65535) in a byte array and Java
 * values. On reading, only the Integer branch decodes bytes, and every other target type calls
 * back into it. On writing, the Short and Integer branches store bytes. Other inputs are converted
 * and call back into the Integer branch, except Byte, which goes through Short. The type has no
 * null form, so isNull always answers false and setNull always throws.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

/**
 * This converter exposes methods which will read serialized java objects from
 * a byte array, and write serialized java objects to a byte array containing,
 * UNSIGNED 2 byte integers.
 * 
 * 
 */
public class UShortConverter extends BaseTypeConverter {
	private static final long serialVersionUID = 6734756297885308452L;

	public Object readObject(byte[] ioArea, int start, int length,
			Class objectType, Collection<String> warningMessages)
			throws UnsupportedTypeConversion, IOException {

		// Byte keeps only the low eight bits of the decoded value, so 300 reads as 44. The warning
		// is added whenever a collection is given.
		if (objectType == java.lang.Byte.class) {
			java.lang.Integer value = (java.lang.Integer) this.readObject(
					ioArea, start, length, java.lang.Integer.class,
					warningMessages);
			if (warningMessages != null) {
				Object[] inserts = { "USMALLINT", "java.lang.Byte" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_READ", inserts));
			}
			return new java.lang.Byte(value.byteValue());
		} else if (objectType == java.lang.Short.class) {
			java.lang.Integer value = (java.lang.Integer) this.readObject(
					ioArea, start, length, java.lang.Integer.class,
					warningMessages);
			// Values above 32767 don't fit a signed short, so they are clamped rather than
			// wrapped: 40000 reads as 32767 and adds a warning.
			if(value.intValue() > Short.MAX_VALUE){
				if(warningMessages != null){
					Object[] inserts = {"USMALLINT", "java.lang.Short", Short.MAX_VALUE};
					warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
							"DATA_TRUNCATION_ERROR_READ_UNSIGNED_VALUE", inserts));
				}
				value = new java.lang.Integer(Short.MAX_VALUE);
			}
			return new java.lang.Short(value.shortValue());
		} else if (objectType == java.lang.Integer.class) {
			// The masks undo the sign extension of the byte-to-int cast, so bytes FF FE decode to
			// 65534 rather than a negative number.
			int result = 0;
			result |= ((((int)ioArea[start]) << 8) & 0xFF00);
			result |= (((int)ioArea[start + 1])      & 0x00FF);
			return new java.lang.Integer(result);
		} else if (objectType == java.lang.Long.class) {
			java.lang.Integer value = (java.lang.Integer) this.readObject(
					ioArea, start, length, java.lang.Integer.class,
					warningMessages);
			return new java.lang.Long(value.longValue());
		} else if (objectType == java.lang.Float.class) {
			java.lang.Integer value = (java.lang.Integer) this.readObject(
					ioArea, start, length, java.lang.Integer.class,
					warningMessages);
			return new java.lang.Float(value.floatValue());
		} else if (objectType == java.lang.Double.class) {
			java.lang.Integer value = (java.lang.Integer) this.readObject(
					ioArea, start, length, java.lang.Integer.class,
					warningMessages);
			return new java.lang.Double(value.doubleValue());
		} else if (objectType == java.lang.Boolean.class) {
			java.lang.Integer value = (java.lang.Integer) this.readObject(
					ioArea, start, length, java.lang.Integer.class,
					warningMessages);
			// shortValue of a nonzero 16-bit value is never zero (65535 becomes -1), so any
			// nonzero field gives true.
			return new java.lang.Boolean(value.shortValue() != 0);
		} else if (objectType == java.lang.String.class) {
			java.lang.Integer value = (java.lang.Integer) this.readObject(
					ioArea, start, length, java.lang.Integer.class,
					warningMessages);
			return new java.lang.String(value.toString());
		} else if (objectType == java.math.BigDecimal.class) {
			java.lang.Integer value = (java.lang.Integer) this.readObject(
					ioArea, start, length, java.lang.Integer.class,
					warningMessages);
			return new java.math.BigDecimal(value.intValue());
		} else {
			Object[] inserts = { "USMALLINT", objectType };
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle()
					.getString("CONVERTER_INVALID_TYPE", inserts));
		}
	}

	/**
	 * Encodes the value big-endian into the two bytes at start. Every input ends in the Short or
	 * Integer branch, and those two branches do the range checks.
	 */
	public void writeObject(byte[] ioArea, int start, int length, Object object,
			Collection<String> warningMessages) throws UnsupportedTypeConversion,
			IOException {
		if (object instanceof java.lang.Byte) {
			java.lang.Byte value = (java.lang.Byte) object;
			// Widening a byte to a short keeps its sign, so a negative Byte is rejected by the
			// Short branch.
			writeObject(ioArea, start, length, new java.lang.Short((short) value.byteValue()),
					warningMessages);
		} else if (object instanceof java.lang.Short) {
			if (ioArea == null)
				ioArea = new byte[length];
			short value = ((java.lang.Short) object).shortValue();
			// A Short can be at most 32767, so only the negative check is needed here.
			if (value < 0){
				Object[] inserts = { "USMALLINT" };
				throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().
						getString("DATA_INTEGRITY_NEGATIVE_VALUE_TO_UNSIGNED", inserts));					
			}
			// value is promoted to int before the shift, and the 0xFF mask keeps one byte, so 300
			// is stored as 01 2C.
			ioArea[start] = (byte) ((value >>> 8) & 0xFF);
			ioArea[start + 1] = (byte) ((value >>> 0) & 0xFF);
		} else if (object instanceof java.lang.Integer) {
			java.lang.Integer value = (java.lang.Integer) object;
			// The warning is added before the range checks, so it is recorded for every Integer,
			// including ones that fit and ones that then throw.
			if (warningMessages != null) {
				Object[] inserts = { "java.lang.Integer", "USMALLINT" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			if (value.intValue() < 0){
				Object[] inserts = { "USMALLINT" };
				throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().
						getString("DATA_INTEGRITY_NEGATIVE_VALUE_TO_UNSIGNED", inserts));				
			}
			// (Short.MAX_VALUE*2)+1 is 65535, the largest value two unsigned bytes hold; 65535 is
			// stored as FF FF.
			if (value.intValue() > (Short.MAX_VALUE*2)+1){
				Object[] inserts = { value, "USMALLINT", (Short.MAX_VALUE*2)+1 };
				throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().
						getString("DATA_INTEGRITY_EXCEED_MAX_VALUE_UNSIGNED", inserts));				
			}
			ioArea[start] = (byte) ((value.intValue() >>> 8) & 0xFF);
			ioArea[start + 1] = (byte) ((value.intValue() >>> 0) & 0xFF);
		} else if (object instanceof java.lang.Long) {
			java.lang.Long value = (java.lang.Long) object;
			if (warningMessages != null) {
				Object[] inserts = { "java.lang.Long", "USMALLINT" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			// intValue keeps only the low 32 bits, so the Integer range check sees the wrapped
			// value: 4294967297L becomes 1 and is stored.
			writeObject(ioArea, start, length,
					new java.lang.Integer(value.intValue()), warningMessages);
		} else if (object instanceof java.lang.Float) {
			java.lang.Float value = (java.lang.Float) object;

			if (warningMessages != null) {
				Object[] inserts = { "java.lang.Float", "USMALLINT" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			writeObject(ioArea, start, length,
					new java.lang.Integer(value.intValue()), warningMessages);
		} else if (object instanceof java.lang.Double) {
			java.lang.Double value = (java.lang.Double) object;

			if (warningMessages != null) {
				Object[] inserts = { "java.lang.Double", "USMALLINT" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			// intValue truncates toward zero, so 65535.9 stores 65535, while 65536.0 throws in the
			// Integer branch.
			writeObject(ioArea, start, length,
					new java.lang.Integer(value.intValue()), warningMessages);
		} else if (object instanceof java.lang.Boolean) {
			java.lang.Boolean value = (java.lang.Boolean) object;
			writeObject(ioArea, start, length,
					new java.lang.Integer(value.booleanValue() ? 1 : 0),
					warningMessages);
		} else if (object instanceof java.lang.String) {
			java.lang.String value = (java.lang.String) object;
			// parseInt accepts only signed decimal text; anything else throws
			// NumberFormatException.
			writeObject(ioArea, start, length,
					new java.lang.Integer(Integer.parseInt(value)),
					warningMessages);
		} else if (object instanceof java.math.BigDecimal) {
			java.math.BigDecimal value = (java.math.BigDecimal) object;

			if (warningMessages != null) {
				Object[] inserts = { "java.math.BigDecimal", "USMALLINT" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			// intValue drops the fraction and keeps the low 32 bits of the integer part before the
			// range check.
			writeObject(ioArea, start, length,
					new java.lang.Integer(value.intValue()), warningMessages);
		} else {
			Object[] inserts = { object.getClass(), java.lang.Short.class };
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle()
					.getString("CONVERTER_INVALID_TYPE", inserts));
		}
	}

	/**
	 * This type has no null indicator, so every field is read as a value.
	 */
	public boolean isNull(byte[] ioArea, int offset) {
		return false;
	}

	/**
	 * Always throws, and names the converter class in the message.
	 */
	public void setNull(byte[] ioArea, int offset) throws IOException {
		Object[] inserts = { this.getClass().toString() };
		throw new IOException(DLIErrorMessages.getIMSBundle().getString(
				"CONVERTER_NULL_NOT_SUPPORTED", inserts));
	}

}
