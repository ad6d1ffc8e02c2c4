/*
 * Converts fixed-length text fields between a byte buffer and Java strings using the encoding
 * field, which is UTF-8 unless a subclass changes it. readObject decodes length bytes starting at
 * start and writeObject encodes a String into the same kind of region, both through the string
 * marshalling utilities, and both log their arguments at FINER. A single zero byte at a field's
 * index is its null marker, written by setNull and tested by isNull.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.ims.dli.conversion.util.MarshallStringUtils;
import com.ibm.ims.dli.types.BaseTypeConverter;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.zosconnect.wv.transaction.tools.TransactionToolsLogger;

import java.io.IOException;
import java.util.Collection;
import java.util.logging.Level;

public class UTF8StringConverter extends BaseTypeConverter
{
    static final String copyright_notice = "Licensed Materials - Property of IBM 5655-CE3 (c) Copyright IBM Corp. 2017, 2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
 	private static final long serialVersionUID = -320964277424589701L;

	/**
	 * The class name serves both as the logger name and as the source class in the entering calls.
	 */
	private static final String TAG = UTF8StringConverter.class.getName();

	private static final TransactionToolsLogger logger = new TransactionToolsLogger(TAG);
		
    /**
     * Protected so subclasses can switch the encoding; readObject and writeObject both pass it to
     * the marshalling calls.
     */
    protected String encoding = "UTF-8";

    protected String typeQualifier;

    public UTF8StringConverter()
    {
        super();
    }

    @Override
    public Object readObject(byte[] ioArea, int start, int length,
                    @SuppressWarnings("rawtypes") Class type,
                    Collection<String> warningStrings)
                    throws UnsupportedTypeConversion, IOException
    {

        // The level check keeps the log strings from being built when FINER is off; the buffer is
        // logged only as the word ioArea, not its bytes.
        if (logger.logger.isLoggable(Level.FINER))
        {
            logger.entering(TAG,
                            "readObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningStrings)",
                            "ioArea",
                            "start = " + start,
                            "length = " + length,
                            "warningStrings = " + warningStrings);
            logger.finer("encoding = " + encoding);
        }

        // Decodes length bytes beginning at start with the current encoding and returns the
        // resulting string.
        return MarshallStringUtils.unmarshallFixedLengthUnicodeDBCSStringFromBuffer(
                                                                                    ioArea,
                                                                                    start,
                                                                                    encoding,
                                                                                    length,
                                                                                    false);
    }

    @Override
    public void writeObject(byte[] ioArea, int start, int length, Object object,
                            Collection<String> warningStrings)
        throws UnsupportedTypeConversion, IOException
    {
        if (logger.logger.isLoggable(Level.FINER))
        {
            logger.entering(TAG,
                            "writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningStrings)",
                            "ioArea",
                            "start = " + start,
                            "length = " + length,
                            "warningStrings = " + warningStrings);
            logger.finer("encoding = " + encoding);
        }

        // The object must be a String, or the cast throws ClassCastException; it is written into
        // length bytes at start, left-justified, with a single space given as the pad string.
        MarshallStringUtils.marshallFixedLengthUnicodeDBCSStringIntoBuffer((String) object,
                                                                           ioArea,
                                                                           start,
                                                                           encoding,
                                                                           0,
                                                                           length,
                                                                           MarshallStringUtils.STRING_JUSTIFICATION_LEFT,
                                                                           " ",
                                                                           false);
    }

	/**
	 * A zero byte at index returns true, and any other byte returns false.
	 */
	public boolean isNull(byte[] ioArea, int index) {
		// Only the one byte at index is examined, not the rest of the field.
		if ( ioArea[index] == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Changes only that byte; the other bytes of the field keep their previous contents.
	 */
	public void setNull(byte[] ioArea, int index) throws IOException {
		// Writes a zero byte, which isNull then reports as true. The index must lie inside
		// ioArea, otherwise Java throws ArrayIndexOutOfBoundsException.
		ioArea[index] = 0;
	}
	

}
