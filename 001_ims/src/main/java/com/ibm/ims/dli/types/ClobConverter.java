package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.dm.DLIClobMaterializerReader;
import com.ibm.ims.dli.dm.SegmentCursor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * The java classes may read this type and process them as:
 * String, Reader (for large CLOB's segments).
 *
 */
public class ClobConverter extends BaseTypeConverter {
    /**
     * Converts CLOB data laid out as a 4-byte header (two marker bytes 0x00, 0x01, then a
     * big-endian length) followed by character data, to and from Reader, String and byte[].
     */
    private static Logger logger = Logger.getLogger(ClobConverter.class.getName());

    private static final long serialVersionUID = -8228695925041543653L;

    protected SegmentCursor segmentCursor;
    protected String encoding;
    protected String overflowSegmentName;
    protected String xmlSchema; // TODO - perhaps we can allow a fully qualified object name here
     
    /**
     * The default constructor
     */
    public ClobConverter() {
	super();
	
	this.encoding = null;
	this.overflowSegmentName = null;
    }

    /**
     * Construct a ClobConverter using the specified encoding for string conversion
     * @param encoding
     */
    public ClobConverter(String encoding) {
	super();
	
	this.encoding = encoding;
	this.overflowSegmentName = null;
    }
    
    /**
     * Construct a ClobConverter using the specified encoding for string conversion
     * and specifying the overflow segment name
     * @param encoding
     * @param overflowSegmentName
     * @param xmlSchema the name of the XML schema associated with the CLOB content
     */
    public ClobConverter(String encoding, String overflowSegmentName, String xmlSchema) {
	super();
	
	this.encoding = encoding;
	this.overflowSegmentName = overflowSegmentName;
	this.xmlSchema = xmlSchema;
    }
	
    /**
     * Construct a ClobConverter using the specified encoding for string conversion
     * and specifying the overflow segment name
     * @param encoding
     * @param overflowSegmentName
     */
    public ClobConverter(String encoding, String overflowSegmentName) {
	super();
	
	this.encoding = encoding;
	this.overflowSegmentName = overflowSegmentName;
    }
    
    public void setSegmentCursor(SegmentCursor segmentCursor) {
        this.segmentCursor = segmentCursor;
    }

    // TODO - perhaps this supports a fully qualified object here
    public String getXMLSchema() {
	return xmlSchema;
    }

    public String getOverflowSegmentName() {
	return overflowSegmentName;
    }
    
    public TypeConverter getOverflowSegmentConverter() {
	return new OverflowSegmentConverter(encoding);
    }
    
    public String getEncoding() {
	return encoding;
    }
    
    /**
     * Reads and converts the specifed <code>ioArea</code> to the specified <code>objectType</code>.
     * 
     * This method assumes that the ioArea contains segmented CLOB data.
     * 
     * @param ioArea the IO area assocated with the CLOB data
     * @param start the starting location of the CLOB data
     * @param objectType the target Java class during the readObject conversion
     * @param warningMessages a collection of potential warning messages from the conversion process
     * 
     * @return an instance of objectType containing the data as specified by the ioArea parameter
     * 
     * @throws IOException
     */
    @Override
    public Object readObject(byte[] ioArea, int start, int length,
	    Class objectType, Collection<String> warningMessages)
	    throws UnsupportedTypeConversion, IOException {

	// A Reader is built over the area rather than materialized here, so reading it can go on into
	// the overflow segments named by overflowSegmentName.
	if (objectType == Reader.class) { // default readObject is a Reader
	    return new DLIClobMaterializerReader(ioArea, start, length, this.overflowSegmentName, null, this.encoding);
	}

	if (objectType == Clob.class) {
	    // The Reader is built and then dropped; a Clob request always ends in
	    // UnsupportedTypeConversion.
	    Reader reader = (Reader) readObject(ioArea, start, length,
		    Reader.class, warningMessages);
	    // TODO - or support with BaseClob object
	    throw new UnsupportedTypeConversion("Clob is not supported...only supported as a Reader");
	}

	// String and byte[] take the given range as it stands, header bytes included; no header is
	// parsed here.
	if (objectType == String.class) {

	    // With no encoding, the platform default charset decodes the bytes.
	    if (encoding == null)
		return new String(ioArea, start, length);
	    return new String(ioArea, start, length, encoding);
	}

	if (objectType == byte[].class) {
	    byte[] data = new byte[length];
	    System.arraycopy(ioArea, start, data, 0, length);

	    return data;
	}

	// TODO send loggable error
	throw new UnsupportedTypeConversion("Cannot convert from type "
		+ Writer.class + " to " + objectType);
    }

    private static final int HEADER = 4;
    // first two bytes are x00, x01 where they are used only for the first
    // segment.
    private static byte padChar = (byte) 0x00;

    /**
     * Action on the ioArea into this segment
     * 
     * @param ioArea
     * @param start
     * @param length
     * @param warningMessages
     */
    @Override
    public void writeObject(byte[] ioArea, int start, int length,
	    Object object, Collection<String> warningMessages)
	    throws UnsupportedTypeConversion, IOException {

	if (object instanceof Reader) {

	    // need to take the reader and place into the input/output array

	    Reader reader = (Reader) object;

	    // HEADER bytes are kept back from length for the marker and length fields, so length must
	    // be at least 4.
	    ByteArrayOutputStream os = new ByteArrayOutputStream(length - HEADER);

	    // encoding must not be null here; OutputStreamWriter rejects a null charset name, so a
	    // converter made with the default constructor cannot write a Reader.
	    OutputStreamWriter osw = new OutputStreamWriter(os, encoding);

	    char[] cbuf = new char[length - HEADER];

	    // the length of the cbuf may not reflect the number of bytes/characters written

	    int charsRead = reader.read(cbuf, 0, length - HEADER);
	    // an exhausted reader yields no content
	    if (charsRead < 0) {
		// A reader already at its end gives -1, which would break the write and copy below; zero
		// characters yields a header with length 0, the same as setNull.
		charsRead = 0;
	    }

	    osw.write(cbuf, 0, charsRead);
	    osw.flush();

	    byte[] bytes = os.toByteArray();
	    // More bytes than characters means a multi-byte encoding, and the copy below assumes one
	    // byte per character, so the write is refused.
	    if (bytes.length > charsRead)
		// TODO support this later if needed
		throw new UnsupportedTypeConversion(
			"We only currently support single byte encodings");

	    // With single-byte output, charsRead equals bytes.length, so the data fills ioArea from
	    // start+4 up to start+4+charsRead.
	    System.arraycopy(bytes, 0, ioArea, start + HEADER, charsRead);

	    ioArea[start + 0] = 0x00;
	    ioArea[start + 1] = 0x01;

	    // The byte count is stored big-endian: for 300 bytes, byte 2 is 0x01 and byte 3 is 0x2C.
	    ioArea[start + 2] = (byte) (bytes.length >> 8);
	    ioArea[start + 3] = (byte) (bytes.length & 0xFF);

	    // TODO handle segmented
	    if( length - HEADER == bytes.length ) {
		// A full data area sets the high bit of the length field: 300 becomes 0x81 0x2C. The
		// length field therefore carries only 15 bits of length.
		ioArea[start + 2] = (byte) ( ((int)ioArea[start + 2]) | 0x80);
	    }
	    
	} else if (object instanceof Clob) {
	    try {
		// A Clob is written through its character stream, so it follows the same header and
		// single-byte rules as a Reader.
		writeObject(ioArea, start, length,
			((Clob) object).getCharacterStream(), warningMessages);
	    } catch (SQLException e) {
		// SQLException is rethrown as IOException so this method keeps its declared exceptions;
		// the original stack trace is kept.
		IOException ioe = new IOException(e.toString());
		ioe.setStackTrace(e.getStackTrace());
		throw ioe;
	    }
	} else if (object instanceof byte[]) {
	    // A raw byte[] is copied as it is, header included, and must match length exactly; it is
	    // never truncated or padded.
	    byte[] value = (byte[]) object;

	    // enforce same length
	    if (length != value.length) {
		Object[] inserts = { "byte[]", "BINARY" };
                throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE"));
	    }
	    // ioArea has not been initialized
	    if (ioArea == null) {
		// The new array is local only, so the caller does not see the copied bytes.
		ioArea = new byte[length];
	    }

	    System.arraycopy(value, 0, ioArea, start, length);

	} else {
	    // TODO fix errors
	    throw new UnsupportedTypeConversion("Cannot convert from type "
		    + object.getClass() + " to " + String.class);
	}
    }
    
    /**
     * Tests the specified <code>ioArea</code> to determine if the CLOB
     * data is null
     * 
     * @param ioArea the byte array representing the data for this converter
     * @param offset the location in the IO area that the CLOB data starts 
     * 
     * @return true if the length bytes of the CLOB header are zero, otherwise false
     */
    @Override
    public boolean isNull(byte[] ioArea, int offset) throws IOException {
	// Any marker other than 0x00 0x01 is rejected as an unsupported CLOB version and is not read
	// as null.
	if (ioArea[offset + 0] != 0x00 || ioArea[offset + 1] != 0x01) {
	    // TODO - should log truncation error since the CLOB is not segmented
            
            Object[] inserts = { ioArea[offset + 0], ioArea[offset + 1] };
	    IOException e = new IOException(DLIErrorMessages.getIMSBundle().getString("CLOB_VERSION_NOT_SUPPORTED",inserts));
	    if (logger.isLoggable(Level.FINER)) {
	    	logger.throwing(getClass().getName(), "isNull(byte[] ioArea, int offset)", e); 
	    }
	    throw e;
	}
	else if ((ioArea[offset + 2] | ioArea[offset + 3]) != 0x00) {
	    return false;
	}
	
	return true;
    }
    
    /**
     * Set the CLOB data represented by the <code>ioArea</code> as
     * null
     * 
     * @param ioArea the byte array representing the data for this converter
     * @param offset the location in the IO area that the CLOB data starts 
     */
    @Override
    public void setNull(byte[] ioArea, int offset) throws IOException {
	if (ioArea[offset + 0] != 0x00 || ioArea[offset + 1] != 0x01) {
	    // TODO - should log truncation error since the CLOB is not segmented
	    Object[] inserts = { ioArea[offset + 0], ioArea[offset + 1] };
	    IOException e = new IOException(DLIErrorMessages.getIMSBundle().getString("CLOB_VERSION_NOT_SUPPORTED",inserts));
	    if (logger.isLoggable(Level.FINER)) {
	    	logger.throwing(getClass().getName(), "setNull(byte[] ioArea, int offset)", e); 
	    }
	    throw e;
	}

	// TODO - should we mark this as null or just that there is no content	
	ioArea[offset + 2] = (byte) 0x00;
	ioArea[offset + 3] = (byte) 0x00;
    }
    
    /**
     * Converter for the overflow segments that continue a CLOB. Its first two bytes hold a Short
     * sequence number, and the marker check of the outer class is not made.
     */
    public class OverflowSegmentConverter extends ClobConverter {

	public OverflowSegmentConverter(String encoding) {
	    super(encoding);
	}

	@Override
	public Object readObject(byte[] ioArea, int start, int length,
		Class objectType, Collection<String> warningMessages)
		throws UnsupportedTypeConversion, IOException {
	  
	    if (objectType == Short.class) {
		// The high byte keeps its sign and the low byte is masked: 0x01 0x02 reads as 258.
		short seq = (short) (((short) ioArea[start + 0]) << 8 | (ioArea[start + 1] & 0xFF));
		return new Short(seq);
	    }
	    return super.readObject(ioArea, start, length, objectType, warningMessages);
	}

	@Override
	public void writeObject(byte[] ioArea, int start, int length,
		Object object, Collection<String> warningMessages)
		throws UnsupportedTypeConversion, IOException {
	    
	    if (object instanceof Short) {
		short seq = (Short) object;
		
		ioArea[start + 0] = (byte) (seq >> 8);
		ioArea[start + 1] = (byte) (seq & 0xFF);
	    } else {
		// Anything other than a Short goes to the outer writeObject, and with it the 4-byte header
		// layout.
		super.writeObject(ioArea, start, length, object, warningMessages);
	    }
	}
	
	
	/**
	 * Tests the length bytes of the specified <code>ioArea</code> for an
	 * overflow segment converter value.
	 * 
	 * @param ioArea the byte array representing the data for the segment
	 * @param offset the location in the IO area where the data starts for this converter
	 * 
	 * @return true if the third and fourth bytes are zero, otherwise false
	 */
	@Override
	public boolean isNull(byte[] ioArea, int offset) throws IOException {
	    // Only the length bytes are tested, so a segment with just a sequence number counts as
	    // null.
	    if ((ioArea[offset + 2] | ioArea[offset + 3]) != 0x00) {
		return false;
	    }
	    
	    return true;
	}
	
	/**
	 * Sets the overflow segment data within the <code>ioArea</code> as
	 * null
	 * 
	 * @param ioArea the byte array representing the data for this segment converter
	 * @param offset the location in the IO area that the segment data starts 
	 */
	@Override
	public void setNull(byte[] ioArea, int offset) {
	    ioArea[offset + 2] = (byte) 0x00;
	    ioArea[offset + 3] = (byte) 0x00;
	}
    }
}
