/*
 * Converts a one-byte unsigned IMS integer, 0 to 255, to and from Java numeric, Boolean, String
 * and BigDecimal values. On the read side, only the Short branch touches the I/O area, and every
 * other target type widens or narrows that Short. On the write side, wide numbers are clamped into
 * the short range and passed to the Short branch, which checks the 0 to 255 range and stores one
 * byte. Boolean and Byte inputs take the Byte branch instead. Only the byte at start is read or
 * written.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.base.IMSErrorMessages;
import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

/**
 * Data converter for the UTINYINT IMS data type
 *
 */
public class UByteConverter extends BaseTypeConverter {

	@Override
	public Object readObject(byte[] ioArea, int start, int length, @SuppressWarnings("rawtypes") Class objectType,
	                         Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {
		// Values 128 to 255 don't fit a signed Java byte, so they are clamped to 127, and a
		// warning is added when a warning list is supplied; for example, a stored 200 reads back
		// as 127.
		if (objectType == Byte.class) {
			Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
			if (value.shortValue() > Byte.MAX_VALUE) {
				if (warningMessages != null) {
					Object inserts[] = new Object[] { "UTINYINT", Short.class.getName(), Byte.MAX_VALUE };
					warningMessages.add(IMSErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_READ_UNSIGNED_VALUE", inserts));
				}
				value = new Short((short) Byte.MAX_VALUE);
			}
			return new Byte(value.byteValue());
		} else if (objectType == Short.class) {
			// Masking with 0xFF undoes sign extension: a stored byte 0xC8 is -56 as a Java byte
			// but 200 after the mask.
			short result = (short) (ioArea[start] & (short) 0xFF);
			return new Short(result);
		} else if (objectType == Integer.class) {
			Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
			return new Integer(value.intValue());
		} else if (objectType == Long.class) {
			Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
			return new Long(value.longValue());
		} else if (objectType == Float.class) {
			Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
			return new Float(value.floatValue());
		} else if (objectType == Double.class) {
			Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
			return new Double(value.doubleValue());
		} else if (objectType == Boolean.class) {
			Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
			// The value here is 0 to 255, so byteValue is zero only for a stored 0, which alone
			// reads as false.
			return new Boolean(value.byteValue() != 0);
		} else if (objectType == String.class) {
			Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
			return new String(value.toString());
		} else if (objectType == BigDecimal.class) {
			Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
			return new BigDecimal(value.intValue());
		} else {
			Object inserts[] = new Object[] { Byte.class, objectType };
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
		}
	}

	@Override
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages)
	        throws UnsupportedTypeConversion, IOException {
		// A Byte is stored as-is after negatives are rejected, so this branch accepts 0 to 127.
		if (object instanceof Byte) {
			if (ioArea == null) {
				ioArea = new byte[length];
			}
			byte value = ((Byte) object).byteValue();
			if (value < 0) {
				Object inserts[] = new Object[] { "USMALLINT" };
				throw new UnsupportedTypeConversion(
				        IMSErrorMessages.getIMSBundle().getString("DATA_INTEGRITY_NEGATIVE_VALUE_TO_UNSIGNED", inserts));
			}
			ioArea[start] = ((Byte) object).byteValue();
		} else if (object instanceof Short) {
			Short value = (Short) object;
			// The warning is added before the range checks, so even a value that is then rejected
			// leaves a truncation warning in the list.
			if (warningMessages != null) {
				Object inserts[] = new Object[] { Short.class.getName(), "UTINYINT" };
				warningMessages.add(IMSErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			if (value.shortValue() < 0) {
				Object inserts[] = new Object[] { "UTINYINT" };
				throw new UnsupportedTypeConversion(
				        IMSErrorMessages.getIMSBundle().getString("DATA_INTEGRITY_NEGATIVE_VALUE_TO_UNSIGNED", inserts));
			}
			// After the negative check the accepted range is 0 to 255; for example, 255 stores
			// byte 0xFF and 256 throws.
			if (value.shortValue() > 255) {
				Object inserts[] = new Object[] { value, "UTINYINT", 255 };
				throw new UnsupportedTypeConversion(
				        IMSErrorMessages.getIMSBundle().getString("DATA_INTEGRITY_EXCEED_MAX_VALUE_UNSIGNED", inserts));
			}
			ioArea[start] = (byte) (value.shortValue() & 0xFF);
		} else if (object instanceof Integer) {
			Integer value = (Integer) object;
			if (warningMessages != null) {
				Object inserts[] = new Object[] { Integer.class.getName(), "UTINYINT" };
				warningMessages.add(IMSErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			// Clamping to the short range before the cast keeps the value from wrapping. For
			// example, 65636 becomes 32767 and is then rejected as above 255; without the clamp it
			// would wrap to 100 and be stored.
			this.writeObject(ioArea, start, length,
			        new Short((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value.intValue()))), warningMessages);
		} else if (object instanceof Long) {
			Long value = (Long) object;
			if (warningMessages != null) {
				Object inserts[] = new Object[] { Long.class.getName(), "UTINYINT" };
				warningMessages.add(IMSErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			this.writeObject(ioArea, start, length,
			        new Short((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value.longValue()))), warningMessages);
		} else if (object instanceof Float) {
			Float value = (Float) object;
			if (warningMessages != null) {
				Object inserts[] = new Object[] { Float.class.getName(), "UTINYINT" };
				warningMessages.add(IMSErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			// Casting the clamped double to short truncates toward zero, so 3.9 stores 3, and -0.5
			// becomes 0 and is stored rather than rejected.
			this.writeObject(ioArea, start, length,
			        new Short((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value.doubleValue()))), warningMessages);
		} else if (object instanceof Double) {
			Double value = (Double) object;
			if (warningMessages != null) {
				Object inserts[] = new Object[] { Double.class.getName(), "UTINYINT" };
				warningMessages.add(IMSErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			this.writeObject(ioArea, start, length,
			        new Short((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value.doubleValue()))), warningMessages);
		} else if (object instanceof Boolean) {
			Boolean value = (Boolean) object;
			// Booleans become 1 or 0 and take the Byte path, so no truncation warning is added for
			// them.
			this.writeObject(ioArea, start, length, new Byte((value.booleanValue() ? (byte) 1 : (byte) 0)), warningMessages);
		} else if (object instanceof String) {
			String value = (String) object;
			// Short.parseShort throws NumberFormatException for text that is not a whole number in
			// -32768 to 32767, and that exception is not wrapped in UnsupportedTypeConversion.
			this.writeObject(ioArea, start, length, new Short(Short.parseShort(value)), warningMessages);
		} else if (object instanceof BigDecimal) {
			BigDecimal value = (BigDecimal) object;
			if (warningMessages != null) {
				Object inserts[] = new Object[] { BigDecimal.class.getName(), "UTINYINT" };
				warningMessages.add(IMSErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			// The BigDecimal is clamped with max and min before shortValue, which then drops any
			// fraction, so 12.7 stores 12.
			this.writeObject(ioArea, start, length, new Short(value.max(BigDecimal.valueOf(Short.MIN_VALUE))
			        .min(BigDecimal.valueOf(Short.MAX_VALUE)).shortValue()), warningMessages);
		} else {
			Object inserts[] = new Object[] { object.getClass(), Byte.class };
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
		}

	}

	/**
	 * No null indicator is kept, so every value reads as present.
	 */
	@Override
	public boolean isNull(byte[] ioArea, int offset) {
		// for now...we don't support null
		return false;
	}

	@Override
	public void setNull(byte[] ioArea, int offset) throws IOException {
		// Storing a null always fails with an IOException naming the converter class.
		throw new IOException("Null values are not supported by the " + this.getClass().toString());

	}
}
