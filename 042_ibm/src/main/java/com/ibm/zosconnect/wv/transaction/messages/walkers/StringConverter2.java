/*
 * Turns fixed-length text fields into Java values and back, with text as the common form.
 * readObject decodes the bytes to a String and parses it into the requested number, boolean,
 * BigDecimal, Date, Time or Timestamp. writeObject formats those values as text and stores them
 * left-justified with space padding. Strings go through one of three paths, tested in order: an
 * encoding starting with UTF- uses the Unicode DBCS helpers, then the DBCSOnly flag selects the
 * DBCS helpers, and otherwise the plain String constructor or fixed-length helper is used. A zero
 * first byte is the null marker.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.conversion.util.MarshallResource;
import com.ibm.ims.dli.conversion.util.MarshallStringUtils;
import com.ibm.ims.dli.types.BaseTypeConverter;
import com.ibm.ims.dli.types.ComplexDateFormat;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.zosconnect.wv.transaction.tools.TransactionToolsLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.logging.Level;

public class StringConverter2 extends BaseTypeConverter {

	// Trace
	// ---------------------------------------------------------------------------------------------
	private static final String TAG = StringConverter2.class.getName();

	private static final TransactionToolsLogger logger = new TransactionToolsLogger(TAG);

	private static final long serialVersionUID = -320964277424589701L;

	protected String encoding;

	/**
	 * Set only through setDBCSOnly, and ignored while unicode is true because the unicode branches
	 * are tested first.
	 */
	private boolean DBCSOnly = false;

	/**
	 * True only when a one- or two-argument constructor got an encoding name of five or more chars
	 * that starts with UTF-, ignoring case.
	 */
	private boolean unicode = false;

	protected String typeQualifier;

	public StringConverter2() {
		// The UTF- test is not run here, so unicode stays false even when the default charset name
		// starts with UTF-.
		this.encoding = Charset.defaultCharset().name();
		this.typeQualifier = null;
	}

	public StringConverter2(String encoding) {
		this.encoding = encoding;
		this.typeQualifier = null;

		// Example: UTF-8 and utf-16 set unicode, while UTF8 fails the prefix test and stays on the
		// plain path; a null encoding throws NullPointerException at length().
		if (encoding.length() >= 5 && encoding.substring(0, 4).equalsIgnoreCase("UTF-"))
			unicode = true;
	}

	public StringConverter2(String encoding, String typeQualifier) {
		this.encoding = encoding;
		this.typeQualifier = typeQualifier;

		if (encoding.length() >= 5 && encoding.substring(0, 4).equalsIgnoreCase("UTF-"))
			unicode = true;
	}

	/**
	 * Decodes a fixed-length field of the buffer into a String.
	 *
	 * @param ioArea   buffer holding the data
	 * @param start    offset of the field in the buffer
	 * @param encoding name of the encoding of the data
	 * @param length   length of the field in bytes
	 * @return the decoded String, or an empty String if the first byte is zero
	 * @throws IllegalArgumentException when the encoding is not supported.
	 **/
	public static String unmarshallFixedLengthStringFromBuffer(byte[] ioArea, int start, String encoding, int length)
			throws IllegalArgumentException {

		// If first character is a null, return a zero length string
		if (ioArea[start] == 0) {
			return "";
		}

		String result = null;
		try {
			// Padding bytes are decoded as part of the text; nothing is trimmed here.
			result = new String(ioArea, start, length, encoding);
		} catch (UnsupportedEncodingException e) {
			// not valid encoding name
			throw new IllegalArgumentException(
					MarshallResource.instance().getString("MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", encoding));
		}
		return result;

	}

	@Override
	public Object readObject(byte[] ioArea, int start, int length, Class objectType,
			Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.entering(TAG,
					"readObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningStrings)",
					"ioArea", "start = " + start, "length = " + length, "warningStrings = " + warningMessages);
			logger.finer("encoding = " + this.encoding);
		}
		if (objectType == String.class) {
			if (this.encoding == null) {
				return new String(ioArea, start, length);
			}
			try {
				if (unicode) {
					// Unicode takes priority over DBCSOnly because it is tested first; the
					// helper's result is returned unchanged.
					return MarshallStringUtils.unmarshallFixedLengthUnicodeDBCSStringFromBuffer(ioArea, start, encoding,
							length, false);
				} else if (DBCSOnly) {
					return MarshallStringUtils.unmarshallFixedLengthDBCSStringFromBuffer(ioArea, start, encoding,
							length, true);
				} else {
					try {
						return new String(ioArea, start, length, encoding);
					} catch (UnsupportedEncodingException e) {
						throw new IllegalArgumentException(
								MarshallResource.instance().getString("MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", encoding));
					}
				}
			} catch (IllegalArgumentException e) {
				UnsupportedTypeConversion utc = new UnsupportedTypeConversion(e.getMessage());
				utc.initCause(e);
				throw utc;
			}

		} else if (objectType == Byte.class) {
			// Padding is trimmed before parsing, as for the other integer types.
			return Byte.parseByte(((String) readObject(ioArea, start, length, String.class, warningMessages)).trim(), 10);
		} else if (objectType == Short.class) {
			// Text that is not a base-10 short after trimming throws NumberFormatException, which
			// is passed on without wrapping.
			return Short.parseShort(((String) readObject(ioArea, start, length, String.class, warningMessages)).trim(), 10);
		} else if (objectType == Integer.class) {
			return Integer
					.parseInt(((String) readObject(ioArea, start, length, String.class, warningMessages)).trim(), 10);
		} else if (objectType == Long.class) {
			return Long.parseLong(((String) readObject(ioArea, start, length, String.class, warningMessages)).trim(), 10);
		} else if (objectType == Float.class) {
			// There is no trim here, but Float.valueOf itself ignores leading and trailing
			// whitespace, so space padding still parses.
			return Float.valueOf((String) readObject(ioArea, start, length, String.class, warningMessages));
		} else if (objectType == Double.class) {
			return Double.valueOf((String) readObject(ioArea, start, length, String.class, warningMessages));
		} else if (objectType == Boolean.class) {
			// True when the trimmed text is "1", as stored by writeObject, or "true" ignoring case.
			String booleanValue = ((String) readObject(ioArea, start, length, String.class, warningMessages)).trim();
			// Example: TRUE followed by spaces trims to TRUE and gives true; 0, yes or an empty
			// text give false.
			return booleanValue.equals("1") || booleanValue.equalsIgnoreCase(new Boolean(true).toString());
		} else if (objectType == BigDecimal.class) {
			String decimalValue = (String) readObject(ioArea, start, length, String.class, warningMessages);
			// Trimmed first because the BigDecimal constructor refuses surrounding spaces.
			return new BigDecimal(decimalValue.trim());
		} else if (objectType == Date.class) {
			SimpleDateFormat sdf = null;
			// With no typeQualifier, the yyyy-MM-dd form written by writeObject is used.
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = null;

			// Date text is decoded with the String constructor directly, never through the unicode
			// or DBCS helpers, and a zero first byte is not treated as empty.
			if (this.encoding == null)
				dateString = new String(ioArea, start, length);
			else
				dateString = new String(ioArea, start, length, this.encoding);

			if (typeQualifier != null) {
				// A typeQualifier replaces the default pattern entirely.
				sdf.applyPattern(this.typeQualifier);
			}

			try {
				// SimpleDateFormat.parse(String) reads from the start and stops where the pattern
				// ends, so trailing padding is ignored; text that does not match becomes
				// UnsupportedTypeConversion with the ParseException as its cause.
				return new Date(sdf.parse(dateString).getTime());
			} catch (ParseException e) {

				UnsupportedTypeConversion utc = new UnsupportedTypeConversion(
						DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", new Object[] { e.getMessage() }));
				utc.initCause(e);
				throw utc;

			}
		} else if (objectType == Time.class) {
			SimpleDateFormat sdf = null;
			// With no typeQualifier, the HH:mm:ss form written by writeObject is used.
			sdf = new SimpleDateFormat("HH:mm:ss");
			byte[] b = new byte[length];
			System.arraycopy(ioArea, start, b, 0, length);
			String dateString = null;

			if (this.encoding == null)
				dateString = new String(ioArea, start, length);
			else
				dateString = new String(ioArea, start, length, this.encoding);

			if (typeQualifier != null) {
				sdf.applyPattern(this.typeQualifier);
			}

			try {
				return new Time(sdf.parse(dateString).getTime());
			} catch (ParseException e) {
				UnsupportedTypeConversion utc = new UnsupportedTypeConversion(
						DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", new Object[] { e.getMessage() }));
				utc.initCause(e);
				throw utc;
			}
		} else if (objectType == Timestamp.class) {
			ComplexDateFormat sdf = null;
			sdf = new ComplexDateFormat();

			String dateString = null;
			if (this.encoding == null)
				dateString = new String(ioArea, start, length);
			else
				dateString = new String(ioArea, start, length, this.encoding);

			if (typeQualifier != null) {
				sdf.applyPattern(this.typeQualifier);
			}

			try {
				// The result of ComplexDateFormat.parse is cast to Timestamp, and parse failures
				// are wrapped as they are for Date and Time.
				return (Timestamp) sdf.parse(dateString);
			} catch (ParseException e) {
				UnsupportedTypeConversion utc = new UnsupportedTypeConversion(
						DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", new Object[] { e.getMessage() }));
				utc.initCause(e);
				throw utc;
			}

		} else {
			// Any other requested type is refused; the message names String as the source and the
			// requested class as the target.
			Object[] inserts = new Object[] { String.class, objectType };
			throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
		}

	}

	@Override
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages)
			throws UnsupportedTypeConversion, IOException {
		if (logger.logger.isLoggable(Level.FINER)) {
			logger.entering(TAG,
					"writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningStrings)",
					"ioArea", "start = " + start, "length = " + length, "warningStrings = " + warningMessages);
			logger.finer("encoding = " + this.encoding);
		}
		// The String is stored left-justified and padded with spaces to the field length, through
		// the same three encoding paths as readObject.
		if (object instanceof String) {
			try {
				if (unicode) {
					MarshallStringUtils.marshallFixedLengthUnicodeDBCSStringIntoBuffer((String) object, ioArea, start,
							encoding, 0, length, MarshallStringUtils.STRING_JUSTIFICATION_LEFT, " ", false);
				} else if (DBCSOnly) {
					MarshallStringUtils.marshallFixedLengthDBCSStringIntoBuffer((String) object, ioArea, start,
							encoding, 0, length, MarshallStringUtils.STRING_JUSTIFICATION_LEFT, " ", true);
				} else {
					MarshallStringUtils.marshallFixedLengthStringIntoBuffer((String) object, ioArea, start, encoding,
							length, MarshallStringUtils.STRING_JUSTIFICATION_LEFT, " ");
				}
			} catch (IllegalArgumentException e) {
				UnsupportedTypeConversion utc = new UnsupportedTypeConversion(e.getMessage());
				utc.initCause(e);
				throw utc;
			}

		} else if (object instanceof Byte) {
			// Each value type is turned into text and written through the String branch, so the
			// matching parse in readObject reads it back.
			writeObject(ioArea, start, length, String.valueOf(((Byte) object).byteValue()), warningMessages);

		} else if (object instanceof Short) {
			writeObject(ioArea, start, length, String.valueOf(((Short) object).shortValue()), warningMessages);

		} else if (object instanceof Integer) {
			writeObject(ioArea, start, length, String.valueOf(((Integer) object).intValue()), warningMessages);

		} else if (object instanceof Long) {
			writeObject(ioArea, start, length, String.valueOf(((Long) object).longValue()), warningMessages);

		} else if (object instanceof Float) {
			writeObject(ioArea, start, length, String.valueOf(((Float) object).floatValue()), warningMessages);

		} else if (object instanceof Double) {
			writeObject(ioArea, start, length, String.valueOf(((Double) object).doubleValue()), warningMessages);

		} else if (object instanceof Boolean) {
			if (((Boolean) object).booleanValue()) {
				// Booleans are stored as 1 or 0, and readObject's Boolean branch maps both back.
				writeObject(ioArea, start, length, "1", warningMessages);
			} else {
				writeObject(ioArea, start, length, "0", warningMessages);
			}

		} else if (object instanceof BigDecimal) {
			writeObject(ioArea, start, length, ((BigDecimal) object).toString(), warningMessages);

		} else if (object instanceof Date) {
			// java.sql.Date.toString gives the yyyy-mm-dd form that matches readObject's default
			// pattern; typeQualifier is not applied when writing.
			writeObject(ioArea, start, length, ((Date) object).toString(), warningMessages);

		} else if (object instanceof Time) {
			// Time.toString gives hh:mm:ss, the default pattern in readObject.
			writeObject(ioArea, start, length, ((Time) object).toString(), warningMessages);

		} else if (object instanceof Timestamp) {
			writeObject(ioArea, start, length, ((Timestamp) object).toString(), warningMessages);

		} else {
			Object[] inserts = new Object[] { object.getClass(), String.class };
			throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
		}
	}

	@Override
	public boolean isNull(byte[] ioArea, int offset) {
		// A zero first byte gives true; any other value gives false, matching setNull below, which
		// zeroes that byte.
		if (ioArea[offset] == (byte) 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setNull(byte[] ioArea, int offset) throws IOException {
		// Only the first byte is cleared; the rest of the field keeps its old bytes, which isNull
		// does not examine.
		ioArea[offset] = (byte) 0;
	}

	/**
	 * Takes effect on the next read or write, and only when the encoding does not start with UTF-.
	 */
	public void setDBCSOnly(boolean dbcsOnly) {
		DBCSOnly = dbcsOnly;

	}

	public boolean isDBCSOnly() {
		return DBCSOnly;
	}

	public String getEncoding() {
		return this.encoding;
	}

}
