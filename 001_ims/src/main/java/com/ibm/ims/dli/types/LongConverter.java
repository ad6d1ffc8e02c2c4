package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

/**
 * The {@code LongConverter} class is a converter which models 
 * the data type BIGINT in an on-disk format.
 *
 */
public class LongConverter extends BaseTypeConverter {

	/**
	 * Constant that identifies the version of the serialized data stream.
	 */
	private static final long serialVersionUID = 735127735186810332L;

	/**
	 * Creates a new {@code LongConverter} instance.
	 */
	public LongConverter() {
	}

	/**
	 *  Reads an object from the type converter.
	 *	<p>
	 *	The object is deserialized from the byte array using the algorithms of the 
	 *	type converter, and returned as the object instance requested by the caller.
	 *	<p>
	 *	The conversions supported by this type converter are:
	 *	<ul>
	 *		<li>{@code Byte}
	 *		<li>{@code Short}
	 *		<li>{@code Integer}
	 *		<li>{@code Long}
	 *		<li>{@code Float}
	 *		<li>{@code Double}
	 *		<li>{@code Boolean}
	 *		<li>{@code String}
	 *		<li>{@code BigDecimal}
	 *	</ul>
	 *	<p>
	 *	If this type converter does not support the requested conversion then
	 *	a {@code UnsupportedTypeConversion} exception will be thrown.
	 *
	 * @param ioArea  				Holds the bytes to be serialized.
	 * @param start 				The starting offset in the ioArea.
	 * @param length 				The number of bytes to be converted 
	 * 								starting with {@code start}.
	 * @param objectType 			The class of the object to be obtained.
	 * @param warningStrings Is a Collection
	 * 								that by default will be supplied with warning messages 
	 *								that are described in
	 *								{@link com.ibm.ims.dli.converters.BaseRawTypeConverter}.
	 * @return The object represented by the bytes.
	 * @throws UnsupportedTypeConversion 
	 * 							  If this converter does not support the 
	 * 							  conversion.
	 * @throws IOException        If an error occurred using the {@code IOArea} 
	 *                            to obtain the supplied raw bytes.
	 */
	public Object readObject(byte[] ioArea, int start, int length,
			Class objectType, Collection<String> warningStrings)
			throws UnsupportedTypeConversion, IOException {

		if (objectType == Byte.class) {
			// Call ourselves to get the Long.
			Long tmpLon = (Long) readObject(ioArea, start, length, Long.class, warningStrings);

			if (warningStrings != null) {
				Object[] inserts = new Object[2];

				inserts[0] = "BIGINT";
				inserts[1] = "java.lang.Byte";

				warningStrings.add(DLIErrorMessages
						.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ",
								inserts));
			}

			// byteValue keeps the low 8 bits. The warning is added on every such read, whether or
			// not the value fits.
			return new Byte(tmpLon.byteValue());
		} else if (objectType == Short.class) {
			// Call ourselves to get the Long.
			Long tmpLon = (Long) readObject(ioArea, start, length, Long.class, warningStrings);

			if (warningStrings != null) {
				Object[] inserts = new Object[2];

				inserts[0] = "BIGINT";
				inserts[1] = "java.lang.Short";

				warningStrings.add(DLIErrorMessages.getIMSBundle()
								.getString("DATA_TRUNCATION_WARNING_READ",
										inserts));
			}

			return new Short(tmpLon.shortValue());
		} else if (objectType == Integer.class) {
			// Call ourselves to get the Long.
			Long tmpLon = (Long) readObject(ioArea,  start, length, Long.class,	warningStrings);

			if (warningStrings != null) {
				Object[] inserts = new Object[2];

				inserts[0] = "BIGINT";
				inserts[1] = "java.lang.Integer";

				warningStrings.add(DLIErrorMessages.getIMSBundle()
						.getString("DATA_TRUNCATION_WARNING_READ",
								inserts));
			}

			// intValue keeps the low 32 bits, so 4294967297 reads back as 1.
			return new Integer(tmpLon.intValue());
		} else if (objectType == Long.class) {
			long longValue = 0;
			// assemble a signed big-endian long from the eight bytes
			longValue |= (((long) ioArea[start]) << 56) & 0xff00000000000000L;
			longValue |= (((long) ioArea[start + 1]) << 48) & 0x00ff000000000000L;
			longValue |= (((long) ioArea[start + 2]) << 40) & 0x0000ff0000000000L;
			longValue |= (((long) ioArea[start + 3]) << 32) & 0x000000ff00000000L;
			longValue |= (((long) ioArea[start + 4]) << 24) & 0x00000000ff000000L;
			longValue |= (((long) ioArea[start + 5]) << 16) & 0x0000000000ff0000L;
			longValue |= (((long) ioArea[start + 6]) << 8) & 0x000000000000ff00L;
			longValue |= (((long) ioArea[start + 7])) & 0x00000000000000ffL;
			// Each byte is widened to long with sign extension, then masked to its own 8-bit lane,
			// so only the top byte sets the sign. Example: 00 00 00 00 00 00 01 00 gives 256.
			// Eight bytes are read from start, regardless of length.
			return new Long(longValue);
		} else if (objectType == Float.class) {
			// Call ourselves to get the Long.
			Long tmpLon = (Long) readObject(ioArea, start, length, Long.class, warningStrings);

			// float and double cannot hold every long exactly; values above 2^24 (float) or 2^53
			// (double) may round, and no warning is added.
			return new Float(tmpLon.floatValue());
		} else if (objectType == Double.class) {
			// Call ourselves to get the Long.
			Long tmpLon = (Long) readObject(ioArea, start, length, Long.class, warningStrings);

			return new Double(tmpLon.doubleValue());
		} else if (objectType == Boolean.class) {
			// Call ourselves to get the Long.
			Long tmpLon = (Long) readObject(ioArea, start, length, Long.class, warningStrings);

			return new Boolean(tmpLon.longValue() != 0);
		} else if (objectType == String.class) {
			// Call ourselves to get the Long.
			Long tmpLon = (Long) readObject(ioArea, start, length, Long.class, warningStrings);

			return new String(tmpLon.toString());
		} else if (objectType == BigDecimal.class) {
			// Call ourselves to get the Long.
			Long tmpLon = (Long) readObject(ioArea, start, length, Long.class, warningStrings);

			return new BigDecimal(tmpLon.longValue());
		} else {
			Object[] inserts = new Object[2];

			inserts[0] = Long.class;
			inserts[1] = objectType;

			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle()
					.getString("CONVERTER_INVALID_TYPE", inserts));
		}
	}

	/**
	 * Writes an object using the type converter.
	 * <p>
	 * The object is serialized into the supplied byte array using the algorithms 
	 * provided by the type converter.
	 * <p>
	 * The conversions supported by this type converter are:
	 * <ul>
	 * <li>{@code Byte}
	 * <li>{@code Short}
	 * <li>{@code Integer}
	 * <li>{@code Long}
	 * <li>{@code Float}
	 * <li>{@code Double}
	 * <li>{@code Boolean}
	 * <li>{@code String}
	 * <li>{@code BigDecimal}
	 * </ul>
	 * <p>
	 * If this type converter does not support the requested conversion then a 
	 * {@code UnsupportedTypeConversion} exception will be thrown.
	 *
	 * @param  ioArea 			Holds the target serialized bytes resulting from
	 *                        the conversion.
	 * @param  start          The starting offset within the byte array.
	 * @param  length         The number of bytes to be converted 
	 *                        starting with {@code start}.
	 * @param  object         The object to be serialized into the byte array.
	 * @param  warningStrings Is a Collection
	 * 								that by default will be supplied with warning messages 
	 *								that are described in
	 *								{@link com.ibm.ims.dli.converters.BaseRawTypeConverter}.
	 * @throws UnsupportedTypeConversion If this converter does not support the
	 *                                   conversion.
	 * @throws IOException               If an error occurred using the IOArea for
	 *                                   writing the supplied raw bytes.
	 */
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningStrings)
			throws UnsupportedTypeConversion, IOException {

		if (object instanceof Byte) {
			Byte tmp = (Byte) object;

			// Call ourselves to set the Byte as a Long.
			writeObject(ioArea, start, length, new Long(tmp.byteValue()), warningStrings);
		} else if (object instanceof Short) {
			Short tmp = (Short) object;

			// Call ourselves to set the Short as a Long.
			writeObject(ioArea, start, length, new Long(tmp.shortValue()), warningStrings);
		} else if (object instanceof Integer) {
			Integer tmp = (Integer) object;

			// Call ourselves to set the Integer as a Long.
			writeObject(ioArea, start, length, new Long(tmp.intValue()), warningStrings);
		} else if (object instanceof Long) {
			Long tmp = (Long) object;
			long tmp2 = tmp.longValue();

			if (ioArea == null) {
				// The new array is local to this call and is never returned to the caller, so the
				// written bytes are lost. It also needs length of at least start + 8, or the
				// writes below throw.
				ioArea = new byte[length];
			}

			// write the value in big-endian byte order
			ioArea[start] = (byte) ((tmp2 >>> 56) & 0xff);      // Byte 0
			ioArea[start + 1] = (byte) ((tmp2 >>> 48) & 0xff);  // Byte 1
			ioArea[start + 2] = (byte) ((tmp2 >>> 40) & 0xff);  // Byte 2
			ioArea[start + 3] = (byte) ((tmp2 >>> 32) & 0xff);  // Byte 3
			ioArea[start + 4] = (byte) ((tmp2 >>> 24) & 0xff);  // Byte 4
			ioArea[start + 5] = (byte) ((tmp2 >>> 16) & 0xff);  // Byte 5
			ioArea[start + 6] = (byte) ((tmp2 >>> 8) & 0xff);   // Byte 6
			// Eight bytes are written from start. This branch is the target of every other
			// branch's recursion.
			ioArea[start + 7] = (byte) ((tmp2 >>> 0) & 0xff);   // Byte 7
		} else if (object instanceof Float) {
			Float tmp = (Float) object;

			if (null != warningStrings) {
				Object[] inserts = new Object[2];

				inserts[0] = "java.lang.Float";
				inserts[1] = "BIGINT";

				warningStrings.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_WRITE", inserts));
			}

			// Call ourselves to set the Float as a Long.
			writeObject(ioArea, start, length,new Long((long) tmp.floatValue()), warningStrings);
		} else if (object instanceof Double) {
			Double tmp = (Double) object;

			if (null != warningStrings) {
				Object[] inserts = new Object[2];

				inserts[0] = "java.lang.Double";
				inserts[1] = "BIGINT";

				warningStrings.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_WRITE", inserts));
			}

			// Call ourselves to set the Double as a Long.
			writeObject(ioArea, start, length, new Long((long) tmp.doubleValue()), warningStrings);
		} else if (object instanceof Boolean) {
			Boolean tmp = (Boolean) object;

			// Call ourselves to set the Boolean as a Long.
			// True = 1, False = 0
			writeObject(ioArea, start, length, new Long((tmp.booleanValue()) ? 1 : 0), warningStrings);
		} else if (object instanceof String) {
			String tmp = (String) object;

			// Remove everything after the first decimal point in the string;
			// if there isn't a decimal point everything works as normal
			int decimalIndex = tmp.indexOf(".");

			if (decimalIndex != -1) {
				// if there is a decimal we should warn
				if (null != warningStrings) {
					Object[] inserts = new Object[2];

					inserts[0] = "java.lang.Double";
					inserts[1] = "BIGINT";

					warningStrings.add(DLIErrorMessages.getIMSBundle().getString(
							"DATA_TRUNCATION_WARNING_WRITE", inserts));
				}

				// Only the integer part is kept, so "7.99" becomes "7" and ".5" becomes an empty
				// string, which makes parseLong throw NumberFormatException.
				tmp = tmp.substring(0, decimalIndex);
			}

			// Call ourselves to set the String as a Long parsed with
			// Long.parseLong().
			writeObject(ioArea, start, length, new Long(Long.parseLong(tmp)), warningStrings);
		} else if (object instanceof BigDecimal) {
			BigDecimal tmp = (BigDecimal) object;

			if (null != warningStrings) {
				Object[] inserts = new Object[2];

				inserts[0] = "java.math.BigDecimal";
				inserts[1] = "BIGINT";

				warningStrings.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_WRITE", inserts));
			}

			// Call ourselves to set the BigDecimal as a Long.
			writeObject(ioArea, start, length, new Long(tmp.longValue()), warningStrings);
		} else {
			Object[] inserts = new Object[2];

			inserts[0] = object.getClass();
			inserts[1] = Long.class;

			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle()
					.getString("CONVERTER_INVALID_TYPE", inserts));
		}
	}

	/**
	 * {@code isNull} returns whether the {@code ioArea} byte array data
	 * starting at the {@code offset} is null. This data type does not
	 * support nulls, so this always returns false.
	 * @param  ioArea 			Holds the bytes to be serialized.
	 * @param  offset          The offset at which to begin the retrieval.
	 * @return Always false.
	 */
	public boolean isNull(byte[] ioArea, int offset) 
	{	
		return false;
	}

	/**
	 * Nulls are not supported by this data type, so this always throws.
	 *
	 * @param  ioArea         Holds the bytes to be set to null.
	 * @param  offset         The offset at which to start setting nulls.
	 * @throws IOException	  Always, since the data type doesn't support nulls.
	 */
	public void setNull(byte[] ioArea, int offset) throws IOException 
	{	
		Object[] inserts = new Object[1];

		inserts[0] = getClass().toString();

		throw new IOException(DLIErrorMessages.getIMSBundle()
				.getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
	}

}
