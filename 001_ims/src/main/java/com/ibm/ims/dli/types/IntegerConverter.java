package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

/**
 * The {@code IntegerConverter} class is a converter which models the data type INTEGER in
 * an on-disk format.
 *
 */
public class IntegerConverter extends BaseTypeConverter {

	/**
	 * Constant that identifies the version of the serialized data stream.
	 */
	private static final long serialVersionUID = 1553748486312570056L;

	/**
	 * The big endian constructor for an IntegerConverter class. The endianness does
	 * not matter here, so the value is ignored and the default constructor is
	 * called to create a new instance of an IntegerConverter.
	 * 
	 * @param bigEndian The endianness.
	 */
	public IntegerConverter(boolean bigEndian) {
		this();
	}

	/**
	 * Creates a new IntegerConverter instance.
	 */
	public IntegerConverter() {
	}

	/**
	 * Reads an object from the type converter.
	 * <p>
	 * The object is deserialized from the byte array using the algorithms provided
	 * by the type converter, and returned as the object instance requested by the
	 * caller.
	 * <p>
	 * The conversions supported by this type converter are:
	 * {@code Byte, Short, Integer, Long, Float, Double, Boolean,}
	 * {@code String, BigDecimal}
	 * <p>
	 * If this type converter does not support the requested conversion a
	 * UnsupportedTypeConversion exception will be thrown.
	 * 
	 * @param ioArea         Holds the bytes to be serialized.
	 * @param start          The starting offset in the ioArea.
	 * @param length         The number of bytes to be converted starting with 
	 *                       {@code start}.
	 * @param objectType     The class of the object to be obtained.
	 * @param warningStrings Messages that will be added to this collection are described in
	 *                       {@link com.ibm.ims.dli.converters.BaseRawTypeConverter}
	 *                       and are available from {@code TypeConverter.getMessages()}.
	 * @return The object represented by the bytes.
	 * @throws UnsupportedTypeConversion If this converter does not support the
	 *                                   conversion.
	 * @throws IOException               If an error occurred using the IOArea to
	 *                                   obtain the supplied raw bytes.
	 */
	public Object readObject(byte[] ioArea, int start, int length,
			Class objectType, Collection<String> warningStrings)
			throws UnsupportedTypeConversion, IOException {

		// working value
		int intValue = 0;

		if (objectType == Byte.class) {
			// Call ourselves to get the Integer.
			Integer tmpInt = (Integer) readObject(ioArea, start, length, Integer.class,
					warningStrings);

			if (warningStrings != null) {
				Object[] inserts = new Object[2];

				inserts[0] = "INTEGER";
				inserts[1] = "java.lang.Byte";

				warningStrings.add(DLIErrorMessages
						.getIMSBundle().getString(
								"DATA_TRUNCATION_WARNING_READ",
								inserts));
			}

			// byteValue keeps only the low 8 bits, so 300 reads back as 44. The truncation warning
			// is added for every Byte read, not only when the value is out of range.
			return new Byte(tmpInt.byteValue());
		} else if (objectType == Short.class) {
			// Call ourselves to get the Integer.
			Integer tmpInt = (Integer) readObject(ioArea, start, length, Integer.class,
					warningStrings);

			if (warningStrings != null) {
				Object[] inserts = new Object[2];

				inserts[0] = "INTEGER";
				inserts[1] = "java.lang.Short";

				warningStrings.add(DLIErrorMessages
						.getIMSBundle().getString(
								"DATA_TRUNCATION_WARNING_READ",
								inserts));
			}

			// shortValue keeps only the low 16 bits, so 70000 reads back as 4464. The warning is
			// added on every Short read, even when the value fits.
			return new Short(tmpInt.shortValue());
		} else if (objectType == Integer.class) {
			// assemble a signed big-endian integer from the four bytes
			intValue = ((ioArea[start] << 24)) 
					| ((ioArea[start + 1] << 16) & 0x00ff0000) 
					| ((ioArea[start + 2] << 8) & 0x0000ff00)
					| ((ioArea[start + 3]) & 0x000000ff);
			// The first byte is not masked, so its sign extends through the shift and sets the
			// result's sign; the other three are masked to 8 bits. Example: bytes FF FF FF FE give
			// -2, and 00 00 01 00 give 256. Exactly four bytes from start are read whatever length
			// says, so start + 3 must lie inside ioArea.
			return new Integer(intValue);
		} else if (objectType == Long.class) {
			// Call ourselves to get the Integer.
			Integer tmpInt = (Integer) readObject(ioArea, start, length, Integer.class,
					warningStrings);

			return new Long(tmpInt.longValue());
		} else if (objectType == Float.class) {
			// Call ourselves to get the Integer.
			Integer tmpInt = (Integer) readObject(ioArea, start, length, Integer.class,
					warningStrings);

			// A float holds 24 bits of mantissa, so integers above 16777216 in magnitude may
			// round. Unlike Byte and Short, no warning is added here.
			return new Float(tmpInt.floatValue());
		} else if (objectType == Double.class) {
			// Call ourselves to get the Integer.
			Integer tmpInt = (Integer) readObject(ioArea, start, length, Integer.class,
					warningStrings);

			return new Double(tmpInt.doubleValue());
		} else if (objectType == Boolean.class) {
			// Call ourselves to get the Integer.
			Integer tmpInt = (Integer) readObject(ioArea, start, length, Integer.class,
					warningStrings);

			// Any nonzero value, negative ones included, reads as true.
			return new Boolean((tmpInt.intValue() != 0));
		} else if (objectType == String.class) {
			// Call ourselves to get the Integer.
			Integer tmpInt = (Integer) readObject(ioArea, start, length, Integer.class,
					warningStrings);

			return tmpInt.toString();
		} else if (objectType == BigDecimal.class) {
			// Call ourselves to get the Integer.
			Integer tmpInt = (Integer) readObject(ioArea, start, length, Integer.class,
					warningStrings);

			return new BigDecimal(tmpInt.intValue());
		} else {
			// The Integer branch does the decoding, and every other branch recurses into it, so a
			// new target type needs its own branch here or it ends in this exception.
			Object[] inserts = new Object[2];

			inserts[0] = Integer.class;
			inserts[1] = objectType;

			throw new UnsupportedTypeConversion(DLIErrorMessages
					.getIMSBundle().getString(
							"CONVERTER_INVALID_TYPE", inserts));
		}
	}

	/**
	 * Writes an object using the type converter.
	 * <p>
	 * The object is serialized into the supplied byte array using the algorithms
	 * provided by the type converter.
	 * <p>
	 * The conversions supported by this type converter are:
	 * {@code Byte, Short, Integer, Long, Float, Double, Boolean,} 
	 * {@code String, BigDecimal}.
	 * <p>
	 * If this type converter does not support the requested conversion 
	 * then a {@code UnsupportedTypeConversion} exception will be thrown.
	 *  
	 * @param ioArea Holds the target serialized bytes resulting from the conversion.
	 * @param start The starting offset within the byte array.
	 * @param length The number of bytes to be converted starting with 
	 *               {@code start}.
	 * @param object The object instance to be serialized into the byte array.
	 * @param warningStrings Messages that will be added to this collection are described in
	 *                       {@link com.ibm.ims.dli.converters.BaseRawTypeConverter}
	 *                       and are available from {@code TypeConverter.getMessages()}.
	 * @throws UnsupportedTypeConversion if this converter does not support the 
	 *                                   conversion.
	 * @throws IOException if an error occurred using the IOArea for writing the 
	 *                     supplied raw bytes.
	 */
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningStrings)
					throws UnsupportedTypeConversion, IOException {
		if (object instanceof Byte) {
			Byte tmp = (Byte) object;

			// Call ourselves to set the Byte as an Integer.
			writeObject(ioArea, start, length, new Integer(tmp.byteValue()), warningStrings);
		} else if (object instanceof Short) {
			Short tmp = (Short) object;

			// Call ourselves to set the Short as an Integer.
			writeObject(ioArea, start, length, new Integer(tmp.shortValue()), warningStrings);
		} else if (object instanceof Integer) {
			Integer tmp = (Integer) object;
			int tmp2 = tmp.intValue();

			// write the value in big-endian byte order

			ioArea[start] = (byte) ((tmp2 >>> 24) & 0xff);       // Byte 0
			ioArea[start + 1] = (byte) ((tmp2 >>> 16) & 0xff);   // Byte 1
			ioArea[start + 2] = (byte) ((tmp2 >>> 8) & 0xff);    // Byte 2
			// Exactly four bytes from start are written regardless of length, and ioArea must
			// already exist. This branch is the target of every other branch's recursion.
			ioArea[start + 3] = (byte) ((tmp2 >>> 0) & 0xff);    // Byte 3
		} else if (object instanceof Long) {
			// Call ourselves to set the Long as an Integer.
			Long tmp = (Long) object;

			// When warnings are collected, warn about the truncation and
			// reject values outside the INTEGER range

			if (null != warningStrings) {
				Object[] inserts = new Object[2];

				inserts[0] = "java.lang.Long";
				inserts[1] = "INTEGER";

				warningStrings.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_WRITE", inserts));
			}

			// The range check runs only when warningStrings is non-null. With null warnings an
			// out-of-range Long is not rejected; the cast below keeps its low 32 bits, so
			// 4294967297 is stored as 1.
			if (null != warningStrings) {
				if ((tmp.longValue() < Integer.MIN_VALUE)
						|| (tmp.longValue() > Integer.MAX_VALUE)) {
					Object[] inserts = new Object[2];

					inserts[0] = tmp;
					inserts[1] = "INTEGER";

					throw new UnsupportedTypeConversion(
							DLIErrorMessages
									.getIMSBundle()
									.getString(
											"DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE",
											inserts));
				}
			}
			writeObject(ioArea, start, length, new Integer((int) tmp.longValue()), warningStrings);
		} else if (object instanceof Float) {
			// Call ourselves to set the Float as an Integer.
			Float tmp = (Float) object;

			if (null != warningStrings) {
				Object[] inserts = new Object[2];

				inserts[0] = "java.lang.Float";
				inserts[1] = "INTEGER";

				warningStrings.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_WRITE", inserts));
			}

			// The cast drops the fraction toward zero, so -2.7f becomes -2. NaN becomes 0, and
			// values outside the int range clamp to Integer.MIN_VALUE or MAX_VALUE, with only the
			// warning to show it.
			writeObject(ioArea, start, length, new Integer((int) tmp.floatValue()), warningStrings);
		} else if (object instanceof Double) {
			// Call ourselves to set the Double as an Integer.
			Double tmp = (Double) object;

			if (null != warningStrings) {
				Object[] inserts = new Object[2];

				inserts[0] = "java.lang.Double";
				inserts[1] = "INTEGER";

				warningStrings.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			// Same narrowing as for Float: truncation toward zero, NaN to 0, and clamping at the
			// int limits.
			writeObject(ioArea, start, length, new Integer((int) tmp.doubleValue()), warningStrings);
		} else if (object instanceof Boolean) {
			// Call ourselves to set the Boolean as an Integer.
			// True = 1, False = 0
			Boolean tmp = (Boolean) object;

			writeObject(ioArea, start, length,
					new Integer((tmp.booleanValue()) ? 1 : 0), warningStrings);
		} else if (object instanceof String) {
			// Call ourselves to set the String as an Integer parsed with
			// Integer.parseInt().
			String tmp = (String) object;

			// Remove everything after the first decimal point in the string;
			// if there isn't a decimal point everything works as normal
			int decimalIndex = tmp.indexOf(".");

			if (decimalIndex != -1) {
				// if there is a decimal we should warn
				if (null != warningStrings) {
					Object[] inserts = new Object[2];

					inserts[0] = "java.lang.Double";
					inserts[1] = "INTEGER";

					warningStrings.add(DLIErrorMessages.getIMSBundle().getString(
							"DATA_TRUNCATION_WARNING_WRITE", inserts));
				}

				// Only the integer part is kept, so "12.9" becomes "12", "-0.5" becomes "-0",
				// which parses to 0, and ".5" becomes an empty string. parseInt throws
				// NumberFormatException on an empty string, on a value outside the int range, and
				// on text that is not a number.
				tmp = tmp.substring(0, decimalIndex);
			}

			writeObject(ioArea, start, length,new Integer(Integer.parseInt(tmp)), warningStrings);
		} else if (object instanceof BigDecimal) {
			// Call ourselves to set the BigDecimal as an Integer.
			BigDecimal tmp = (BigDecimal) object;

			if (null != warningStrings) {
				Object[] inserts = new Object[2];

				inserts[0] = "java.math.BigDecimal";
				inserts[1] = "INTEGER";

				warningStrings.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_WRITE", inserts));
			}

			// BigDecimal.intValue drops the fraction and keeps only the low 32 bits of larger
			// values. No range check is made here, unlike the Long branch.
			writeObject(ioArea, start, length, new Integer(tmp.intValue()), warningStrings);
		} else {
			Object[] inserts = new Object[2];

			// A null object reaches this branch and fails on getClass with a NullPointerException.
			inserts[0] = object.getClass();
			inserts[1] = Integer.class;

			throw new UnsupportedTypeConversion(DLIErrorMessages
					.getIMSBundle().getString(
							"CONVERTER_INVALID_TYPE", inserts));
		}
	}

	/**
	 * {@code isNull} returns whether the ioArea byte array data
	 * starting at the offset is null. This data type does not support
	 * nulls, so this always returns false.
	 * 
	 * @param ioArea The IO Area to search for nulls.
	 * @param offset The offset at which to begin the search.
	 * @return always false.
	 */
	public boolean isNull(byte[] ioArea, int offset) 
	{	
		// Every bit pattern is a valid value, so no encoding is reserved for null.
		return false;
	}

	/**
	 * Nulls are not supported by this data type, so this always throws.
	 * 
	 * @param ioArea The IO Area to set to null.
	 * @param offset The offset at which to begin setting to null.
	 * @throws IOException Always, since the data type doesn't support nulls.
	 */
	public void setNull(byte[] ioArea, int offset) throws IOException 
	{	
		Object[] inserts = new Object[1];

		inserts[0] = getClass().toString();

		throw new IOException(DLIErrorMessages.getIMSBundle().getString(
				"CONVERTER_NULL_NOT_SUPPORTED", inserts));
	}

}
