/*
 * Converts between a text timestamp stored in an IMS I/O area and Java String, Date, Time and
 * Timestamp values. Reading decodes the field bytes with the configured encoding and parses them
 * with a ComplexDateFormat built from the type qualifier. The String, Date and Time read targets
 * all go through that Timestamp read first. Writing runs the other way: String, Date and Time
 * inputs become a Timestamp, which is formatted with the qualifier pattern, encoded and copied
 * into the area. The encoding and qualifier are fixed at construction and used in both directions.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Collection;

/**
 * Data converter for the timestamp IMS data type
 *
 */
public class TimestampConverter extends BaseTypeConverter {
	private static final long	serialVersionUID	= -4568268369207679621L;
	/**
	 * Charset name for the field text; when null, the String constructor and getBytes use the
	 * platform default charset.
	 */
	protected String	      encoding			= null;
	/**
	 * Pattern applied to each ComplexDateFormat this converter builds; reads skip applyPattern
	 * when it is null, while writes always apply it.
	 */
	protected String	      typeQualifier;

	public TimestampConverter(String typeQualifier) {
		this.typeQualifier = typeQualifier;
	}

	public TimestampConverter(String encoding, String typeQualifier) {
		this.encoding = encoding;
		this.typeQualifier = typeQualifier;
	}

	@Override
	public Object readObject(byte[] ioArea, int start, int length, @SuppressWarnings("rawtypes") Class objectType,
	                         Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {
		if (objectType == String.class) {
			// Reusing the Timestamp branch means a String result is the stored text parsed and
			// then re-formatted with the same pattern, not the raw bytes.
			Timestamp value = (Timestamp) readObject(ioArea, start, length, Timestamp.class, warningMessages);
			ComplexDateFormat cdf = new ComplexDateFormat();
			if (typeQualifier != null) {
				cdf.applyPattern(this.typeQualifier);
			}
			return cdf.format(value);
		} else if (objectType == Date.class) {
			Timestamp value = (Timestamp) readObject(ioArea, start, length, Timestamp.class, warningMessages);
			// Date and Time keep only the Timestamp's millisecond instant, because getTime carries
			// no precision finer than a millisecond.
			return new Date(value.getTime());
		} else if (objectType == Time.class) {
			Timestamp value = (Timestamp) readObject(ioArea, start, length, Timestamp.class, warningMessages);
			return new Time(value.getTime());
		} else if (objectType == Timestamp.class) {
			Timestamp result = null;
			ComplexDateFormat cdf = new ComplexDateFormat();
			String timestampString = null;

			if (this.encoding == null) {
				timestampString = new String(ioArea, start, length);
			} else {
				timestampString = new String(ioArea, start, length, this.encoding);
			}

			if (typeQualifier != null) {
				cdf.applyPattern(this.typeQualifier);
			}

			// Text that does not match the pattern surfaces as UnsupportedTypeConversion with the
			// ParseException attached as its cause, so callers see one exception type for every
			// conversion failure.
			try {
				result = (Timestamp) cdf.parse(timestampString);
			} catch (ParseException e) {
				UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e.getMessage());
				newException.initCause(e);
				throw newException;
			}

			return result;
		} else {
			Object inserts[] = new Object[] { Timestamp.class, objectType };
			throw new UnsupportedTypeConversion(
			        DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
		}
	}

	@Override
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages)
	        throws UnsupportedTypeConversion, IOException {
		if (object instanceof String) {
			String value = (String) object;
			ComplexDateFormat cdf = new ComplexDateFormat();
			cdf.applyPattern(this.typeQualifier);
			try {
				// The String is parsed with the qualifier pattern, and the resulting instant
				// re-enters writeObject as a Timestamp. It is then formatted back with the same
				// pattern before being stored.
				this.writeObject(ioArea, start, length, new Timestamp(cdf.parse(value).getTime()), warningMessages);
			} catch (ParseException e) {
				UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e.getMessage());
				newException.initCause(e);

				throw newException;
			}

		} else if (object instanceof Date) {
			Date value = (Date) object;
			this.writeObject(ioArea, start, length, new Timestamp(value.getTime()), warningMessages);
		} else if (object instanceof Time) {
			Time value = (Time) object;
			this.writeObject(ioArea, start, length, new Timestamp(value.getTime()), warningMessages);
		} else if (object instanceof Timestamp) {
			Timestamp value = (Timestamp) object;
			byte[] data = null;

			if (ioArea == null) {
				ioArea = new byte[length];
			}

			ComplexDateFormat cdf = new ComplexDateFormat();
			cdf.applyPattern(this.typeQualifier);
			String timestampString = cdf.format(value);

			if (this.encoding == null) {
				data = timestampString.getBytes();
			} else {
				data = timestampString.getBytes(this.encoding);
			}

			// Only text that is too long is rejected. A shorter string is copied into the front of
			// the field and the remaining bytes keep whatever they held; for example, 19 encoded
			// bytes in a 26-byte field leave the last 7 bytes unchanged.
			if (length < data.length) {
				Object inserts[] = new Object[] { timestampString, length };
				throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle()
				        .getString("CONVERTER_INVALID_TIMESTAMP_LENGTH", inserts));
			}

			System.arraycopy(data, 0, ioArea, start, data.length);
		} else {
			Object inserts[] = new Object[] { object.getClass(), Timestamp.class };
			throw new UnsupportedTypeConversion(
			        DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
		}
	}

	/**
	 * No null-indicator byte is read, so every stored value is treated as present.
	 */
	@Override
	public boolean isNull(byte[] ioArea, int offset) {
		// We do not currently support the null indicator for this converter
		return false;
	}

	@Override
	public void setNull(byte[] ioArea, int offset) throws IOException {
		// Any attempt to store a null fails with an IOException naming this converter's class.
		Object inserts[] = new Object[] { this.getClass().toString() };
		throw new IOException(
		        DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
	}

	/**
	 * Gets the type information used to translate the field's value
	 * 
	 * @return the type qualifier of the field's value
	 */
	public String getTypeQualifier() {
		return this.typeQualifier;
	}
}
