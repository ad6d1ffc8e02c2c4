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
 * Converter which can read from/write to an XML Clob.
 * 
 */
public class XMLClobConverter extends BaseTypeConverter  {

	@SuppressWarnings("rawtypes")
	private static Logger logger = Logger.getLogger(XMLClobConverter.class.getName());


	/**
	 * Overflow segments reuse the clob layout but also carry a 2-byte sequence number, read and
	 * written as a Short, and skip the header check on null tests.
	 */
	public class OverflowSegmentConverter extends XMLClobConverter {

		public OverflowSegmentConverter(String encoding) {
			super(encoding);
		}
		
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public Object readObject(byte[] ioArea,
				int offset,
				int length,
				Class objectType,
				Collection<String> warningMessages)
		throws UnsupportedTypeConversion, IOException {
			
			if (objectType == Short.class) {
				// The sequence number is a signed big-endian short at offset and offset + 1;
				// masking the low byte with 0xFF keeps its sign from spreading into the high byte.
				short seq = (short) (
						(((short) ioArea[offset + 0]) << 8) |
						((short) (ioArea[offset + 1] & 0xFF))
						);
				return new Short(seq);
			} else {
				return super.readObject(ioArea, offset, length, objectType, warningMessages);
			}
		}

		public void writeObject(byte[] ioArea, 
				int offset, 
				int length, 
				Object object,
				Collection<String> warningMessages) 
		throws UnsupportedTypeConversion, IOException 
		{
			if (object instanceof Short) {
				short seq = ((Short) object).shortValue();
				ioArea[offset + 0] = (byte) (seq >> 8);
				ioArea[offset + 1] = (byte) (seq&0xFF);
			} else {
				super.writeObject(ioArea, offset, length, object, warningMessages);
			}
		}

		@Override
		public boolean isNull(byte[] ioArea, int offset) throws IOException {
		
			// A nonzero data length yields false; a length of 0, as setNull leaves it, true.
			if ((ioArea[offset+2] | ioArea[offset + 3])!=0) {
				return false;
			} else {
				return true;
			}
		}

		@Override
		public void setNull(byte[] ioArea, int offset){
			ioArea[offset + 2] = 0;  // Set the amount of data to 0.
			ioArea[offset + 3] = 0;
		}
	}
	
	/**
	 * Segment cursor for this converter, if there is one.
	 */
	protected SegmentCursor segmentCursor;
	
	
	protected String encoding;
	
	protected String overflowSegmentName;
	
	protected String xmlSchema;
	
	private final static int HEADER = 4;

	private static byte padChar = 0x00;
	
	/**
	 * Used when the entire string goes in the sensitive segment.
	 */
	public XMLClobConverter() {
		super();
		encoding = null;
		overflowSegmentName = null;
	}
	
	/**
	 * Used when the entire string goes in the sensitive segment.
	 * @param encoding the character set encoding
	 * 
	 */
	public XMLClobConverter(String encoding) {
		super();
		this.encoding = encoding;
		overflowSegmentName = null;
	}
	
	/**
	 *  Used when there is overflow in a different segment.
	 * @param encoding
	 * @param overflow
	 * @param xmlSchema XML schema name
	 */
	public XMLClobConverter(String encoding, String overflow, String xmlSchema) {
		super();
		this.encoding = encoding;
		overflowSegmentName = overflow;
		this.xmlSchema = xmlSchema;
	}

	
	/**
	 * Set the segment cursor.
	 * 
	 * @param segmentCursor
	 */
	public void setSegmentCursor(SegmentCursor segmentCursor) {
		this.segmentCursor = segmentCursor;
	}



	/**
	 * Get the XML schema name.
	 * 
	 * @return XML schema name (or null).
	 */
	public String getXMLSchema() {
		return xmlSchema;
	}
	
	/**
	 * Get the overflow segment name.
	 * @return overflow segment name.
	 */
	public String getOverflowSegmentName() {
		return overflowSegmentName;
	}
	
	/**
	 * Get an overflow segment converter.
	 * @return the overflow segment converter.
	 */
	public TypeConverter getOverflowSegmentConverter() {
		return new OverflowSegmentConverter(encoding);
	}
	
	/**
	 * Get the character set encoding
	 * @return the character set encoding..
	 */
	public String getEncoding() {
		return this.encoding;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	/**
	 * Read an object...to throw an error or return a string...or...if a Reader is requested, then
	 * we create a Reader that will go get more data as required.
	 */
	public Object readObject(byte[] ioArea,
			int offset,
			int length,
			Class objectType,
			Collection<String> warningMessages) 
	throws UnsupportedTypeConversion, IOException
	{
		// The reader is given the overflow segment name so it can fetch the rest of the text
		// beyond this segment.
		if (objectType == Reader.class) {
			return new DLIClobMaterializerReader(ioArea, 
					offset, length, 
					this.overflowSegmentName,
					null,
					this.encoding);
			
		} else if (objectType == java.sql.Clob.class) {
			// A Clob is never returned; a Reader is built first and then an exception is always
			// thrown.
			Reader r = (Reader) this.readObject(ioArea, offset, length, 
								Reader.class, warningMessages);
			throw new UnsupportedTypeConversion("Clob is not supported...only supported as a Reader");
		} else if (objectType == String.class) {
			// With no encoding set, the platform default charset decodes the bytes.
			if (this.encoding==null) {
				return new String(ioArea, offset, length);
			} else {
				return new String(ioArea, offset, length, this.encoding);
			}
		} else if (objectType == byte[].class) {
			byte [] data = new byte[length];
			System.arraycopy(ioArea, offset, data, 0, length);
			return data;
		} else {

			throw new UnsupportedTypeConversion("Cannot convert from type " +
					Writer.class + " to " + objectType);
		}
	}

	@Override
	public void writeObject(byte[] ioArea, 
			int offset, 
			int length, 
			Object object,
			Collection<String> warningMessages) 
	throws UnsupportedTypeConversion, IOException 
	{

		if ((object instanceof Reader)) {
			Reader reader = (Reader) object;
			
			// Only single byte encodings are supported.
			
			ByteArrayOutputStream os = new ByteArrayOutputStream(length-4);
			OutputStreamWriter osw = (this.encoding == null) ? new OutputStreamWriter(os)
					: new OutputStreamWriter(os, this.encoding);
	
			// Read as much as can fit in the segment
			char[] cbuf = new char[length - HEADER];
			// The read is capped at length - 4 so the text plus the 4-byte header never exceeds
			// the segment; a reader that returns fewer characters simply leaves the rest of the
			// segment unwritten.
			int numRead = reader.read(cbuf, 0, length-4);
			if (numRead < 0) {
				numRead = 0;
			}
			osw.write(cbuf, 0, numRead);
			osw.flush();
			byte [] bytes = os.toByteArray();
			
			// With a multi-byte encoding some characters would need more than one byte, so the
			// byte count exceeds the character count and the text cannot be stored one byte per
			// character.
			if (bytes.length > numRead) {
				throw new UnsupportedTypeConversion("We only currently support single byte encodings");
			}
			System.arraycopy(bytes, 0, ioArea, offset+4, numRead);
			
			// Header: bytes 0-1 are 0x00 0x01, bytes 2-3 hold the data length.
			ioArea[offset + 0] = (byte) 0x00;
			ioArea[offset + 1] = (byte) 0x01;

			// The length is stored big-endian in bytes 2-3, so 300 bytes is written as 0x01 0x2C.
			ioArea[offset + 2] = (((byte)(bytes.length >> 8)));
			ioArea[offset + 3] = (byte) (((byte)bytes.length & 0xFF));
		
			// Indicate there is other data: set the high bit of the length
			// when the segment is full.
			if ((length - HEADER == bytes.length)) {
				ioArea[offset + 2] |= 0x80;
			} 
			
		} else if (object instanceof java.sql.Clob) {
			java.sql.Clob clob = (java.sql.Clob) object;
			try {
				this.writeObject(ioArea, offset, length, clob.getCharacterStream(), 
						warningMessages);
			} catch (SQLException sqle) {
				
				// The SQLException is wrapped so the caller only has to handle IOException,
				// keeping the original stack trace.
				IOException ioe = new IOException(sqle.toString());
				ioe.setStackTrace(sqle.getStackTrace());
				
				throw ioe;
			}
			
			
		} else if (object instanceof byte[]) {
			byte[] value = (byte[]) object;
			
			// A byte array must fill the field exactly; any other size is rejected instead of
			// being truncated or padded.
			if (length != value.length) {
				Object[] inserts = new Object[2];
				inserts[0] = "byte[]";
				inserts[1] = "BINARY";
				throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE"));

			}

			if (ioArea == null) {
				ioArea = new byte[length]; 
			}

			System.arraycopy(value, 0, ioArea, offset, length);			
			
		} else {
			throw new UnsupportedTypeConversion("Cannot convert from type " +
					object.getClass() + " to " + String.class);
			
		}
	}

	@Override
	/**
	 * Is the segment null?
	 * 
	 * @param ioArea the bytes of the segment...
	 * @param offset used to determine that it is null
	 */
	public boolean isNull(byte[] ioArea, int offset) throws IOException {
		
		// The first two bytes must be 0x00 0x01; bytes 2-3 hold the data length.
		if (ioArea[offset + 0] != 0 ||
		    ioArea[offset + 1] != 1)
		{
			Object[] inserts = new Object[2];
			inserts[0] = ioArea[offset + 0];
			inserts[1] = ioArea[offset + 1];
			
			IOException e = new IOException(DLIErrorMessages.getIMSBundle().
					getString("CLOB_VERSION_NOT_SUPPORTED", inserts));
			
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(),	"isNull(byte[] ioArea, int offset)", e);
			}
			
			throw e;
		} else if ((ioArea[offset + 2] | ioArea[offset + 3])!= 0  ) {
			return false;
		} else {
			return true;
		}
		
	}
	
	@Override
	public void setNull(byte[] ioArea, int offset) throws IOException {
		// The same 0x00 0x01 header check as isNull applies, so only the length bytes are cleared
		// and the header bytes are never rewritten.
		if (ioArea[offset + 0] != 0 ||
			ioArea[offset + 1] != 1) 
		{
			Object[] inserts = new Object[2];
			inserts[0] = ioArea[offset + 0];
			inserts[1] = ioArea[offset + 1];
			
			IOException e = new IOException(DLIErrorMessages.getIMSBundle().
					getString("CLOB_VERSION_NOT_SUPPORTED", inserts));
			
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(),	"setNull(byte[] ioArea, int offset)", e);
			}
			
			throw e;
		
		}  else {
			ioArea[offset + 2] = 0;  // Set the amount of data to 0.
			ioArea[offset + 3] = 0;
		}
	}

}
