/*
 * Translates between an unsigned 8-byte big-endian integer (0 to 2^64-1) in a byte array and Java
 * values. readObject decodes the bytes into a BigInteger in one branch, and every other target
 * type gets its value by calling back into that branch. writeObject turns each supported input
 * into a BigInteger and calls back into the BigInteger branch, which alone checks the range and
 * stores the bytes. Both methods work on the eight bytes from start, and length is only passed
 * along or used to allocate. The type has no null form, so isNull always answers false and setNull
 * always throws.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.base.IMSErrorMessages;
import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;

/**
 * This converter exposes methods which will read serialized java objects from
 * a byte array, and write serialized java objects to a byte array containing,
 * UNSIGNED 8 byte integers.
 * 
 * 
 */
public class ULongConverter extends BaseTypeConverter {
	private static final long serialVersionUID = 735127735186810332L;

	/**
	 * Decodes the eight bytes at start into the requested type; a type with no branch below throws
	 * UnsupportedTypeConversion.
	 */
	public Object readObject(byte[] ioArea, int start, int length,
			Class objectType, Collection<String> warningMessages)
			throws UnsupportedTypeConversion, IOException {
		
		if (objectType == java.math.BigInteger.class) {
			// The top bit is read separately and added back as 2^63, so the
			// full unsigned range fits without going negative.
			long longResult = 0;
			boolean mostSignificantBitOn = false;
			// The top bit is tested on the raw byte because the mask below clears it to keep
			// longResult non-negative.
			if ((byte) (ioArea[start]&0x80) == (byte)0x80)
				mostSignificantBitOn = true;
			// Casting a byte to long sign-extends it, so each shifted byte is masked to its own
			// eight bits. The first mask is 0x7F rather than 0xFF so bit 63 stays clear. Example:
			// bytes FF 00 00 00 00 00 00 01 give longResult 0x7F00000000000001 =
			// 9151314442816847873, and adding 2^63 yields 18374686479671623681.
			longResult |= ((long) ioArea[start] << 56) & 0x7F00000000000000L;
			longResult |= ((long) ioArea[start + 1] << 48) & 0xFF000000000000L;
			longResult |= ((long) ioArea[start + 2] << 40) & 0xFF0000000000L;
			longResult |= ((long) ioArea[start + 3] << 32) & 0xFF00000000L;
			longResult |= ((long) ioArea[start + 4] << 24) & 0xFF000000L;
			longResult |= ((long) ioArea[start + 5] << 16) & 0xFF0000L;
			longResult |= ((long) ioArea[start + 6] << 8) & 0xFF00;
			// The byte is promoted to a sign-extended int, so the 0xFF mask is what keeps a byte
			// such as 0x80 at 128.
			longResult |= (ioArea[start + 7]) & 0xFF;
			BigInteger result = new BigInteger(Long.toString(longResult));
			if(mostSignificantBitOn){
				result = result.add(new BigInteger("9223372036854775808"));
			}
			return result;
		}
		else if (objectType == java.lang.Byte.class) {
			// Narrow targets take only the low-order bits of the decoded value through byteValue
			// and its kin, so large values wrap. The truncation warning is added whenever a
			// collection is given, whether or not the value fits.
			java.math.BigInteger value = (java.math.BigInteger) this.readObject(
					ioArea, start, length, java.math.BigInteger.class,
					warningMessages);
			if (warningMessages != null) {
				Object[] inserts = { "UBIGINT", "java.lang.Byte" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_READ", inserts));
			}
			return new java.lang.Byte(value.byteValue());
		} else if (objectType == java.lang.Short.class) {
			java.math.BigInteger value = (java.math.BigInteger) this.readObject(
					ioArea, start, length, java.math.BigInteger.class,
					warningMessages);
			if (warningMessages != null) {
				Object[] inserts = { "UBIGINT", "java.lang.Short" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_READ", inserts));
			}
			return new java.lang.Short(value.shortValue());
		} else if (objectType == java.lang.Integer.class) {
			java.math.BigInteger value = (java.math.BigInteger) this.readObject(
					ioArea, start, length, java.math.BigInteger.class,
					warningMessages);
			if (warningMessages != null) {
				Object[] inserts = { "UBIGINT", "java.lang.Integer" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_READ", inserts));
			}
			return new java.lang.Integer(value.intValue());
		} else if (objectType == java.lang.Long.class) {
			java.math.BigInteger value = (java.math.BigInteger) this.readObject(
					ioArea, start, length, java.math.BigInteger.class,
					warningMessages);
			if (warningMessages != null) {
				Object[] inserts = { "UBIGINT", "java.lang.Long" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_READ", inserts));
			}
			// longValue keeps the low 64 bits, so a stored value of 2^63 or more comes back
			// negative; 2^63 itself reads as Long.MIN_VALUE.
			return new java.lang.Long(value.longValue());
		} else if (objectType == java.lang.Float.class) {
			java.math.BigInteger value = (java.math.BigInteger) this.readObject(
					ioArea, start, length, java.math.BigInteger.class,
					warningMessages);
			// Float and Double add no warning, and large values are rounded to the nearest
			// representable number.
			return new java.lang.Float(value.floatValue());
		} else if (objectType == java.lang.Double.class) {
			java.math.BigInteger value = (java.math.BigInteger) this.readObject(
					ioArea, start, length, java.math.BigInteger.class,
					warningMessages);
			return new java.lang.Double(value.doubleValue());
		} else if (objectType == java.lang.Boolean.class) {
			java.math.BigInteger value = (java.math.BigInteger) this.readObject(
					ioArea, start, length, java.math.BigInteger.class,
					warningMessages);
			// The low 64 bits equal the stored bits, so any nonzero field gives true.
			return new java.lang.Boolean(value.longValue() != 0);
		} else if (objectType == java.lang.String.class) {
			java.math.BigInteger value = (java.math.BigInteger) this.readObject(
					ioArea, start, length, java.math.BigInteger.class,
					warningMessages);
			return new java.lang.String(value.toString());
		} else if (objectType == java.math.BigDecimal.class) {
			java.math.BigInteger value = (java.math.BigInteger) this.readObject(
					ioArea, start, length, java.math.BigInteger.class,
					warningMessages);
			return new java.math.BigDecimal(value);
		} else {
			Object[] inserts = { java.lang.Long.class, objectType };
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle()
					.getString("CONVERTER_INVALID_TYPE", inserts));
		}
	}

	/**
	 * Encodes the value big-endian into the eight bytes at start. Inputs that are not a BigInteger
	 * are converted and passed back through this method, so the range checks live in one place.
	 */
	public void writeObject(byte[] ioArea, int start, int length, Object object,
			Collection<String> warningMessages) throws UnsupportedTypeConversion,
			IOException {

		if (object instanceof BigInteger) {
			BigInteger value = (BigInteger) object;
			// A negative value is rejected before any byte is written, so the array is left
			// unchanged.
			if(value.compareTo(BigInteger.ZERO) == -1){
				Object[] inserts = { "UBIGINT" };
				throw new UnsupportedTypeConversion(IMSErrorMessages.getIMSBundle().
						getString("DATA_INTEGRITY_NEGATIVE_VALUE_TO_UNSIGNED", inserts));				
			}
			// 2^64 is the first value that no longer fits; 2^64-1 is accepted.
			if(value.compareTo(new BigInteger("18446744073709551616")) > -1){
				Object[] inserts = { value, "UBIGINT", "18,446,744,073,709,551,615" };
				throw new UnsupportedTypeConversion(IMSErrorMessages.getIMSBundle().
						getString("DATA_INTEGRITY_EXCEED_MAX_VALUE_UNSIGNED", inserts));					
			}
			// Values of 2^63 and above do not fit a signed long; strip the top
			// bit here and set it again in the first byte.
			boolean mostSignificantBitOn = false;
			// Example: 2^64-1 minus 2^63 is 0x7FFFFFFFFFFFFFFF. Its first byte 0x7F gains 0x80 and
			// becomes 0xFF, so all eight bytes are FF.
			if(value.compareTo(new BigInteger("9223372036854775808")) > -1){
				mostSignificantBitOn = true;
				value = value.subtract(new BigInteger("9223372036854775808"));
			}
			if (ioArea == null)
				ioArea = new byte[length];
			long tempValue = value.longValue();
			if(mostSignificantBitOn)
				ioArea[start] = (byte) (((int) (tempValue >>> 56)) & 0xFF | 0x80);
			else
				ioArea[start] = (byte) (((int) (tempValue >>> 56)) & 0xFF);
			ioArea[start + 1] = (byte) (((int) (tempValue >>> 48)) & 0xFF);
			ioArea[start + 2] = (byte) (((int) (tempValue >>> 40)) & 0xFF);
			ioArea[start + 3] = (byte) (((int) (tempValue >>> 32)) & 0xFF);
			ioArea[start + 4] = (byte) (((int) (tempValue >>> 24)) & 0xFF);
			ioArea[start + 5] = (byte) (((int) (tempValue >>> 16)) & 0xFF);
			ioArea[start + 6] = (byte) (((int) (tempValue >>>  8)) & 0xFF);
			ioArea[start + 7] = (byte) (((int) (tempValue >>>  0)) & 0xFF);
		} else if (object instanceof java.lang.Byte) {
			java.lang.Byte value = (java.lang.Byte) object;
			// Boxed integers pass through their decimal text into a BigInteger, so negative inputs
			// are caught by the BigInteger branch.
			writeObject(ioArea, start, length, new java.math.BigInteger(value.toString()),
					warningMessages);
		} else if (object instanceof java.lang.Short) {
			java.lang.Short value = (java.lang.Short) object;
			writeObject(ioArea, start, length, new java.math.BigInteger(value.toString()),
					warningMessages);
		} else if (object instanceof java.lang.Integer) {
			java.lang.Integer value = (java.lang.Integer) object;
			writeObject(ioArea, start, length, new java.math.BigInteger(value.toString()),
					warningMessages);
		} else if (object instanceof java.lang.Long) {
			java.lang.Long value = (java.lang.Long) object;
			writeObject(ioArea, start, length, new java.math.BigInteger(value.toString()),
					warningMessages);
		} else if (object instanceof java.lang.Double) {
			// Float has no branch here, so a Float input reaches the unsupported-type exception.
			java.lang.Double value = (java.lang.Double) object;

			if (warningMessages != null) {
				Object[] inserts = { "java.lang.Double", "UBIGINT" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			// toBigInteger drops the fraction toward zero, so 3.9 stores 3, and -0.5 becomes 0 and
			// is accepted.
			writeObject(ioArea, start, length,
					new java.math.BigDecimal(value.toString()).toBigInteger(),
					warningMessages);
		} else if (object instanceof java.lang.Boolean) {
			java.lang.Boolean value = (java.lang.Boolean) object;
			writeObject(ioArea, start, length, new java.math.BigInteger(value.booleanValue() ? "1"
					: "0"), warningMessages);
		} else if (object instanceof java.lang.String) {
			java.lang.String value = (java.lang.String) object;
			// The BigInteger constructor parses the text as signed decimal; any other text throws
			// NumberFormatException.
			writeObject(ioArea, start, length, new java.math.BigInteger(value.toString()),
					warningMessages);
		} else if (object instanceof java.math.BigDecimal) {
			java.math.BigDecimal value = (java.math.BigDecimal) object;
			if (warningMessages != null) {
				Object[] inserts = { "java.math.BigDecimal", "UBIGINT" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
						"DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			writeObject(ioArea, start, length, value.toBigInteger(),
					warningMessages);
		} else {
			Object[] inserts = { object.getClass(), java.lang.Long.class };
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
