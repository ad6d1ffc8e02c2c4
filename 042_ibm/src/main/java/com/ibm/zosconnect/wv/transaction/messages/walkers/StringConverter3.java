/*
 * Handles fixed-length text fields as Strings only, always through the Unicode DBCS helpers with
 * the encoding field. That field starts as UTF-8, and no constructor or setter here changes it.
 * readObject ignores the requested type and returns the decoded text. writeObject stores the given
 * String left-justified with space padding, and a zero first byte marks null.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.ims.dli.conversion.util.MarshallResource;
import com.ibm.ims.dli.conversion.util.MarshallStringUtils;
import com.ibm.ims.dli.types.BaseTypeConverter;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.zosconnect.wv.transaction.tools.TransactionToolsLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.logging.Level;

public class StringConverter3 extends BaseTypeConverter {

	// Trace
	// ---------------------------------------------------------------------------------------------
	private static final String TAG = StringConverter3.class.getName();

	private static final TransactionToolsLogger logger = new TransactionToolsLogger(TAG);

	private static final long serialVersionUID = -320964277424589701L;

	/**
	 * Protected, so only subclasses or classes in this package can change it from UTF-8.
	 */
	protected String encoding = "UTF-8";

	protected String typeQualifier;

	/**
	 * A zero first byte gives an empty String; otherwise the whole span is decoded without
	 * trimming. The read and write methods here do not call it.
	 */
	public static String unmarshallFixedLengthStringFromBuffer(byte[] ioArea, int start, String encoding, int length)
			throws IllegalArgumentException {

		// If first character is a null, return a zero length string
		if (ioArea[start] == 0) {
			return "";
		}

		String result = null;
		try {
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
		// Returned for every objectType, so a request for a number still gets text.
		return MarshallStringUtils.unmarshallFixedLengthUnicodeDBCSStringFromBuffer(ioArea, start, encoding, length,
				false);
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
		// Because of the cast, a non-String object throws ClassCastException rather than
		// UnsupportedTypeConversion.
		MarshallStringUtils.marshallFixedLengthUnicodeDBCSStringIntoBuffer((String) object, ioArea, start, encoding, 0,
				length, MarshallStringUtils.STRING_JUSTIFICATION_LEFT, " ", false);

	}

	@Override
	public boolean isNull(byte[] ioArea, int offset) {
		// A zero first byte gives true, the value setNull writes; any other first byte gives
		// false.
		if (ioArea[offset] == (byte) 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setNull(byte[] ioArea, int offset) throws IOException {
		// Only the first byte changes, which is all that isNull checks.
		ioArea[offset] = (byte) 0;
	}

}
