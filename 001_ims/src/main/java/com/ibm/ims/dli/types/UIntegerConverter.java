/*
 * Converts a four-byte unsigned big-endian IMS integer, 0 to 4294967295, to and from Java numeric,
 * Boolean, String and BigDecimal values. A Java int cannot hold that full range, so Long carries
 * the value in both directions. On the read side, the Long case is the only one that reads the I/O
 * area, and the other targets convert from it directly or through the Integer case. On the write
 * side, every supported input is funnelled into the Long case, which checks the range and writes
 * the bytes. Narrower read targets drop or clamp high bits and add a warning when a warning list
 * is supplied.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

/**
 * Data converter for the UINTEGER IMS data type
 *
 */
public class UIntegerConverter extends BaseTypeConverter {
	private static final long	serialVersionUID	= 1553748486312570056L;

	public UIntegerConverter(boolean bigEndian) {
	}

	public UIntegerConverter() {
	}

	@Override
	public Object readObject(byte[] ioArea, int start, int length, @SuppressWarnings("rawtypes") Class objectType,
	                         Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {
		if (objectType == Byte.class) {
			// This goes through the Integer branch, so the value is first clamped to
			// Integer.MAX_VALUE and then keeps only its low 8 bits. For example, a stored
			// 3000000000 becomes 2147483647 and then -1, and the warning is added whatever the
			// value.
			Integer value = ((Integer) readObject(ioArea, start, length, Integer.class, warningMessages)).intValue();
			if (warningMessages != null) {
				Object inserts[] = new Object[] { "UINTEGER", Byte.class.getName() };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));
			}
			return new Byte(value.byteValue());
		} else if (objectType == Short.class) {
			Long value = ((Long) readObject(ioArea, start, length, Long.class, warningMessages)).longValue();
			if (warningMessages != null) {
				Object inserts[] = new Object[] { "UINTEGER", Short.class.getName() };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));
			}
			// shortValue keeps only the low 16 bits, so a stored 70000 reads as 4464, with a
			// warning added for every value.
			return new Short(value.shortValue());
		} else if (objectType == Integer.class) {
			Long value = ((Long) readObject(ioArea, start, length, Long.class, warningMessages)).longValue();
			// Values 2147483648 to 4294967295 exceed a Java int, so they are clamped to
			// Integer.MAX_VALUE with a warning rather than wrapping to negatives.
			if (value > Integer.MAX_VALUE) {
				if (warningMessages != null) {
					Object inserts[] = new Object[] { "UINTEGER", Integer.class.getName(), Integer.MAX_VALUE };
					warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_READ_UNSIGNED_VALUE", inserts));
				}
				value = new Long(Integer.MAX_VALUE);
			}
			return new Integer(value.intValue());
		} else if (objectType == Long.class) {
			long result = 0;
			// Each byte widened to long is sign-extended, so the masks keep only its 8 bits in
			// place; bytes FF FF FF FE assemble to 4294967294 rather than a negative number.
			result |= ((long) ioArea[start] << 24) & 0xFF000000L;
			result |= ((long) ioArea[start + 1] << 16) & 0x00FF0000L;
			result |= ((long) ioArea[start + 2] << 8) & 0x0000FF00L;
			result |= ((long) ioArea[start + 3]) & 0x000000FFL;
			return new Long(result);
		} else if (objectType == Float.class) {
			Long value = ((Long) readObject(ioArea, start, length, Long.class, warningMessages)).longValue();
			return new Float(value.floatValue());
		} else if (objectType == Double.class) {
			Long value = ((Long) readObject(ioArea, start, length, Long.class, warningMessages)).longValue();
			return new Double(value.doubleValue());
		} else if (objectType == Boolean.class) {
			Long value = ((Long) readObject(ioArea, start, length, Long.class, warningMessages)).longValue();
			// Any stored value other than 0 reads as true.
			return new Boolean(value != 0);
		} else if (objectType == String.class) {
			Long value = ((Long) readObject(ioArea, start, length, Long.class, warningMessages)).longValue();
			return value.toString();
		} else if (objectType == BigDecimal.class) {
			Long value = ((Long) readObject(ioArea, start, length, Long.class, warningMessages)).longValue();
			return new BigDecimal(value.longValue());
		} else {
			Object inserts[] = new Object[] { Integer.class, objectType };
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
		}
	}

	@Override
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages)
	        throws UnsupportedTypeConversion, IOException {
		// Byte, Short and Integer widen to Long with their sign kept, so negative inputs reach the
		// Long branch and are rejected there.
		if (object instanceof Byte) {
			Byte value = (Byte) object;
			this.writeObject(ioArea, start, length, new Long(value.longValue()), warningMessages);
		} else if (object instanceof Short) {
			Short value = (Short) object;
			this.writeObject(ioArea, start, length, new Long(value.longValue()), warningMessages);
		} else if (object instanceof Integer) {
			Integer value = (Integer) object;
			this.writeObject(ioArea, start, length, new Long(value.longValue()), warningMessages);
		} else if (object instanceof Long) {
			long value = ((Long) object).longValue();
			if (value < 0) {
				Object inserts[] = new Object[] { "UINTEGER" };
				throw new UnsupportedTypeConversion(
				        DLIErrorMessages.getIMSBundle().getString("DATA_INTEGRITY_NEGATIVE_VALUE_TO_UNSIGNED", inserts));
			}
			// The limit is 2^32 - 1, the largest value that four unsigned bytes hold.
			Long maxValue = new Long("4294967295");
			if (value > maxValue) {
				Object inserts[] = new Object[] { value, "UINTEGER", maxValue };
				throw new UnsupportedTypeConversion(
				        DLIErrorMessages.getIMSBundle().getString("DATA_INTEGRITY_EXCEED_MAX_VALUE_UNSIGNED", inserts));
			}

			// Unsigned shifts write the value most significant byte first; for example, 258 stores
			// 00 00 01 02.
			ioArea[start] = (byte) ((value >>> 24) & 0xFF);
			ioArea[start + 1] = (byte) ((value >>> 16) & 0xFF);
			ioArea[start + 2] = (byte) ((value >>> 8) & 0xFF);
			ioArea[start + 3] = (byte) ((value >>> 0) & 0xFF);
			// This warning is added after every stored Long, including values that fit exactly and
			// values passed in from the other branches.
			if (warningMessages != null) {
				Object inserts[] = new Object[] { Long.class.getName(), "UINTEGER" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
		} else if (object instanceof Float) {
			Float value = (Float) object;
			if (warningMessages != null) {
				Object inserts[] = new Object[] { Float.class.getName(), "UINTEGER" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			// longValue truncates toward zero, so 2.9 stores 2, and -0.5 becomes 0 and is stored
			// rather than rejected as negative.
			this.writeObject(ioArea, start, length, new Long(value.longValue()), warningMessages);
		} else if (object instanceof Double) {
			Double value = (Double) object;
			if (warningMessages != null) {
				Object inserts[] = new Object[] { Double.class.getName(), "UINTEGER" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			this.writeObject(ioArea, start, length, new Long(value.longValue()), warningMessages);
		} else if (object instanceof Boolean) {
			Boolean value = (Boolean) object;
			this.writeObject(ioArea, start, length, new Long((value.booleanValue() ? 1 : 0)), warningMessages);
		} else if (object instanceof String) {
			String value = (String) object;
			// Long.parseLong throws NumberFormatException for non-numeric text, and numbers
			// outside 0 to 4294967295 are then rejected by the Long branch.
			this.writeObject(ioArea, start, length, new Long(Long.parseLong(value)), warningMessages);
		} else if (object instanceof BigDecimal) {
			BigDecimal value = (BigDecimal) object;
			if (warningMessages != null) {
				Object inserts[] = new Object[] { BigDecimal.class.getName(), "UINTEGER" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			// BigDecimal.longValue drops any fraction before the range check, so 12.7 stores 12.
			this.writeObject(ioArea, start, length, new Long(value.longValue()), warningMessages);
		} else {
			Object inserts[] = new Object[] { object.getClass(), Integer.class };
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
		// Storing a null always fails with an IOException naming this converter's class.
		Object inserts[] = new Object[] { this.getClass().toString() };
		throw new IOException(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
	}
}
