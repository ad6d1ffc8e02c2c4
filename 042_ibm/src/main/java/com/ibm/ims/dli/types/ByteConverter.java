/*
 * Converts a single-byte (TINYINT) field in a segment I/O area to and from Java values. readObject
 * reads the one byte at start and, for wider types, calls itself for a Byte first and then widens
 * it; only the byte[] case uses length. writeObject narrows each supported input to a Byte and
 * calls itself again, so every accepted value ends up as one byte stored at start. Range errors
 * and truncation warnings happen only when a warning collection is supplied, and the field has no
 * null form.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

public class ByteConverter extends BaseTypeConverter {

	private static final long serialVersionUID = 8619134940336498844L;

	public ByteConverter() {

	}

	@Override
	public Object readObject(byte[] ioArea, int start, int length,
			Class objectType, Collection<String> warningMessages)
			throws UnsupportedTypeConversion, IOException {
		byte[] tempIO;
		if (objectType == Byte.class) {
			byte result = 0;
			// Only the byte at start is read; length is not consulted here.
			result = ioArea[start];
			return new Byte(result);
		} else if (objectType == byte[].class) {
			tempIO = new byte[length];
			System.arraycopy(ioArea, start, tempIO, 0, length);
			return tempIO;
		}

		else if (objectType == Short.class) {
			Byte temp = (Byte) readObject(ioArea, start, length, Byte.class,
					warningMessages);
			// Each numeric branch reuses the Byte case, so the result is the signed value: a
			// stored 0xFF becomes -1 in any wider type.
			return new Short((short) temp.shortValue());
		} else if (objectType == Integer.class) {
			Byte temp = (Byte) readObject(ioArea, start, length, Byte.class,
					warningMessages);
			return new Integer((int) temp.intValue());
		} else if (objectType == Long.class) {
			Byte temp = (Byte) readObject(ioArea, start, length, Byte.class,
					warningMessages);
			return new Long((long) temp.longValue());
		} else if (objectType == Float.class) {
			Byte temp = (Byte) readObject(ioArea, start, length, Byte.class,
					warningMessages);
			return new Float((float) temp.floatValue());
		} else if (objectType == Double.class) {
			Byte temp = (Byte) readObject(ioArea, start, length, Byte.class,
					warningMessages);
			return new Double((double) temp.doubleValue());
		} else if (objectType == Boolean.class) {
			Byte temp = (Byte) readObject(ioArea, start, length, Byte.class,
					warningMessages);
			// Any non-zero byte reads as true, and 0 reads as false.
			return new Boolean((byte) temp.byteValue() != 0);
		} else if (objectType == String.class) {
			Byte temp = (Byte) readObject(ioArea, start, length, Byte.class,
					warningMessages);
			// Decimal text of the signed value, so a stored 0xFF reads as "-1".
			return new String(temp.toString());
		} else if (objectType == BigDecimal.class) {
			Byte temp = (Byte) readObject(ioArea, start, length, Byte.class,
					warningMessages);
			return new BigDecimal((byte) temp.byteValue());
		} else if (objectType == null) {
			Object[] inserts = { getClass().toString() };
			throw new UnsupportedTypeConversion(
					DLIErrorMessages
							.getIMSBundle()
							.getString(
									"CONVERTER_NULL_NOT_SUPPORTED",
									inserts));
		} else {
			Object[] inserts = { Byte.class, objectType };
			throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString(
							"CONVERTER_INVALID_TYPE", inserts));
		}
	}

	@Override
	public void writeObject(byte[] ioArea, int start, int length,
			Object object, Collection<String> warningMessages)
			throws UnsupportedTypeConversion, IOException {

		if (object instanceof Byte) {
			if (ioArea == null) {
				ioArea = new byte[length];
			}
			Byte temp = (Byte) object;
			// Every other branch ends here after narrowing, writing exactly one byte at start.
			ioArea[start] = temp.byteValue();
		}

		else if (object instanceof Short) {
			Short temp = (Short) object;
			// The range check runs only when warningMessages is non-null. When it is null, the
			// cast below keeps the low eight bits, so 300 is written as 44.
			if (warningMessages != null
					&& ((temp.shortValue() < Byte.MIN_VALUE) || temp
							.shortValue() > Byte.MAX_VALUE)) {
				// Throw error
				Object[] inserts = { temp, "TINYINT" };
				throw new UnsupportedTypeConversion(
						DLIErrorMessages
								.getIMSBundle()
								.getString(
										"DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE",
										inserts));
			}
			writeObject(ioArea, start, length,
					new Byte((byte) temp.shortValue()), warningMessages);
		}

		else if (object instanceof Integer) {
			Integer temp = (Integer) object;
			// For Integer a truncation warning is added before the range check, so an in-range
			// value such as 5 still produces a warning.
			if (warningMessages != null) {
				Object[] inserts = { "java.lang.Integer", "TINYINT" };
				warningMessages
						.add(DLIErrorMessages.getIMSBundle().getString(
								"DATA_TRUNCATION_WARNING_WRITE",
								inserts));
			}
			if (warningMessages != null
					&& ((temp.intValue() < Byte.MIN_VALUE) || temp.intValue() > Byte.MAX_VALUE)) {
				// Throw error
				Object[] inserts = { temp, "TINYINT" };
				throw new UnsupportedTypeConversion(
						DLIErrorMessages
								.getIMSBundle()
								.getString(
										"DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE",
										inserts));
			}
			writeObject(ioArea, start, length,
					new Byte((byte) temp.intValue()), warningMessages);
		}

		else if (object instanceof Long) {
			Long temp = (Long) object;
			if (warningMessages != null
					&& ((temp < Byte.MIN_VALUE) || temp > Byte.MAX_VALUE)) {
				// Throw error
				Object[] inserts = { temp, "TINYINT" };
				throw new UnsupportedTypeConversion(
						DLIErrorMessages
								.getIMSBundle()
								.getString(
										"DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE",
										inserts));
			}
			writeObject(ioArea, start, length,
					new Byte((byte) temp.longValue()), warningMessages);
		}

		else if (object instanceof Float) {
			Float temp = (Float) object;
			if (warningMessages != null) {
				Object[] inserts = { "java.lang.Float", "TINYINT" };
				warningMessages
						.add(DLIErrorMessages.getIMSBundle().getString(
								"DATA_TRUNCATION_WARNING_WRITE",
								inserts));
			}
			// There is no range check here. The cast goes through int with the fraction dropped,
			// so 3.9f becomes 3, and 300.5f becomes 300 and is then stored as 44.
			writeObject(ioArea, start, length,
					new Byte((byte) temp.floatValue()), warningMessages);
		}

		else if (object instanceof Double) {
			Double temp = (Double) object;
			if (warningMessages != null) {
				Object[] inserts = { "java.lang.Double", "TINYINT" };
				warningMessages
						.add(DLIErrorMessages.getIMSBundle().getString(
								"DATA_TRUNCATION_WARNING_WRITE",
								inserts));
			}
			writeObject(ioArea, start, length,
					new Byte((byte) temp.doubleValue()), warningMessages);
		}

		else if (object instanceof Boolean) {
			Boolean temp = (Boolean) object;
			// true is stored as 1 and false as 0, which matches the non-zero test in readObject.
			writeObject(ioArea, start, length,
					new Byte((byte) (temp.booleanValue() ? 1 : 0)),
					warningMessages);
		}

		else if (object instanceof String) {
			String temp = (String) object;
			// parseByte accepts only decimal text in -128..127. It throws NumberFormatException
			// otherwise, for example for "128" or "1.5".
			writeObject(ioArea, start, length,
					new Byte((byte) Byte.parseByte(temp, 10)), warningMessages);

		}

		else if (object instanceof BigDecimal) {
			BigDecimal temp = (BigDecimal) object;
			if (warningMessages != null) {
				Object[] inserts = { "java.math.BigDecimal", "TINYINT" };
				warningMessages
						.add(DLIErrorMessages.getIMSBundle().getString(
								"DATA_TRUNCATION_WARNING_WRITE",
								inserts));
			}

			// byteValue drops any fraction and keeps the low eight bits, so 300.7 is written as 44
			// without a range error. Only the warning records the loss.
			writeObject(ioArea, start, length,
					new Byte((byte) temp.byteValue()), warningMessages);
		} else if (object == null) {
			Object[] inserts = { getClass().toString() };
			throw new UnsupportedTypeConversion(
					DLIErrorMessages
							.getIMSBundle()
							.getString(
									"CONVERTER_NULL_NOT_SUPPORTED",
									inserts));
		} else {
			Object[] inserts = { object.getClass(), Byte.class };
			throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString(
							"CONVERTER_INVALID_TYPE", inserts));
		}

	}

	@Override
	public boolean isNull(byte[] ioArea, int offset) {
		// A byte field has no null indicator, so every value is reported as present.
		return false;
	}

	@Override
	public void setNull(byte[] ioArea, int offset) throws IOException {
		Object[] inserts = { getClass().toString() };
		// Over-ride since this is the byte converter and does not support
		// NULL segments
		throw new IOException(
				DLIErrorMessages.getIMSBundle().getString(
						"CONVERTER_NULL_NOT_SUPPORTED", inserts));
	}

}
