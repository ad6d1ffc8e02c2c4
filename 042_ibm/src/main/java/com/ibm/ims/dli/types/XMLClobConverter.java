/*
 * Reads and writes XML text fields whose first four bytes are a header: two version bytes that
 * must be 0 then 1, and a big-endian data length whose top bit marks a field filled to its end.
 * writeObject encodes a Reader or Clob into the area after that header. readObject returns a
 * DLIClobMaterializerReader, the raw bytes or a decoded String. isNull and setNull check the
 * version before they look at or clear the length bytes. The inner OverflowSegmentConverter,
 * obtained through getOverflowSegmentConverter, shares the encoding, adds a two-byte sequence
 * number stored as a Short and skips the version check.
 */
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
 * Converts XML CLOB fields to and from Java objects. A field starts with a
 * 4-byte header holding a version and the data length, followed by the data.
 */
public class XMLClobConverter extends BaseTypeConverter {

	// Trace
	// ---------------------------------------------------------------------------------------------
	private static Logger logger = Logger.getLogger(XMLClobConverter.class.getName());

	protected SegmentCursor segmentCursor;

	/**
	 * Charset name for text; null means the platform default is used when writing and the default
	 * String constructor when reading.
	 */
	protected String encoding;

	/**
	 * Passed to DLIClobMaterializerReader when reading as a Reader; the first two constructors
	 * leave it null.
	 */
	protected String overflowSegmentName;

	protected String xmlSchema;

	private static final int HEADER = 4;

	public XMLClobConverter() {
		this.encoding = null;
		this.overflowSegmentName = null;
	}

	public XMLClobConverter(String encoding) {
		this.encoding = encoding;
		this.overflowSegmentName = null;
	}

	public XMLClobConverter(String encoding, String overflowSegment, String xmlSchema) {
		this.encoding = encoding;
		this.overflowSegmentName = overflowSegment;
		this.xmlSchema = xmlSchema;
	}

	public void setSegmentCursor(SegmentCursor segmentCursor) {
		this.segmentCursor = segmentCursor;
	}

	public String getXMLSchema() {
		return this.xmlSchema;
	}

	public String getOverflowSegmentName() {
		return this.overflowSegmentName;
	}

	/**
	 * Builds a new inner-class instance on each call, tied to this converter and sharing its
	 * encoding, but with no overflow segment name or schema.
	 */
	public TypeConverter getOverflowSegmentConverter() {
		return new OverflowSegmentConverter(this.encoding);
	}

	public String getEncoding() {
		return this.encoding;
	}

	@Override
	public Object readObject(byte[] ioArea, int start, int length, Class objectType,
			Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {
		if (objectType == Reader.class) {
			return new DLIClobMaterializerReader(ioArea, start, length, this.overflowSegmentName, null, this.encoding);
		} else if (objectType == byte[].class) {
			// The stored bytes, as they are in the field.
			byte[] data = new byte[length];
			System.arraycopy(ioArea, start, data, 0, length);
			return data;
		} else if (objectType == Clob.class) {
			Reader reader = (Reader) readObject(ioArea, start, length, Reader.class, warningMessages);
			// A Clob request always ends in UnsupportedTypeConversion, after the Reader has been
			// built.
			throw new UnsupportedTypeConversion("Clob is not supported...only supported as a Reader");
		} else {
			if (objectType == String.class) {

				if (this.encoding == null) {
					return new String(ioArea, start, length);
				}

				return new String(ioArea, start, length, this.encoding);

			} else if (objectType == byte[].class) {
				byte[] data = new byte[length];
				System.arraycopy(ioArea, start, data, 0, length);
				return data;
			} else {
				throw new UnsupportedTypeConversion(
						"Cannot convert from type " + Writer.class + " to " + objectType);
			}
		}
	}

	@Override
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages)
			throws UnsupportedTypeConversion, IOException {
		if (object instanceof Reader) {
			// write the first segment data
			Reader reader = (Reader) object;

			/* Convert the UTF-16 char stream to bytes stream */
			ByteArrayOutputStream os = new ByteArrayOutputStream(length - HEADER);
			// With no encoding set, as after the no-argument constructor, the platform default
			// charset encodes the text.
			OutputStreamWriter osw = (this.encoding == null) ? new OutputStreamWriter(os)
					: new OutputStreamWriter(os, this.encoding);
			// A single read call fills at most length - HEADER chars, the room left after the
			// header; if that call returns fewer, only those are stored.
			char[] cbuf = new char[length - HEADER];
			// read returns -1 at end of stream, and Math.max turns that into zero chars, so the
			// length bytes become zero and isNull later reports the field as null.
			int charsRead = Math.max(reader.read(cbuf, 0, length - HEADER), 0);
			osw.write(cbuf, 0, charsRead);
			osw.flush();

			byte[] bytes = os.toByteArray();

			// charsRead bytes are copied while the length field counts encoded bytes, so each char
			// must encode to exactly one byte; output that grows is refused here.
			if (bytes.length > charsRead) {
				throw new UnsupportedTypeConversion("We only currently support single byte encodings");
			}

			System.arraycopy(bytes, 0, ioArea, start + HEADER, charsRead);

			// the first two header bytes hold the version, which should be 1
			ioArea[start + 0] = 0; // version
			ioArea[start + 1] = 1; // version

			// data length
			ioArea[start + 2] = (byte) (bytes.length >> 8);

			// Example: 96 bytes give 0x00 then 0x60, which leaves the top bit of byte 2 free for
			// the full-field flag.
			ioArea[start + 3] = (byte) (bytes.length & 0xff);
			// high bit marks a segment filled to its end
			if (length - 4 == bytes.length) {
				// Example: a 100-byte field holds 96 data bytes, so writing 96 sets byte 2 to 0x80
				// while byte 3 stays 0x60.
				ioArea[start + 2] |= 0x80;
			}
		} else if (object instanceof Clob) {
			try {
				// A Clob is written through its character stream, so the single-read and
				// one-byte-per-char rules apply; an SQLException becomes an IOException with the
				// same stack trace.
				writeObject(ioArea, start, length, ((Clob) object).getCharacterStream(), warningMessages);
			} catch (SQLException e) {
				IOException ioe = new IOException(e.toString());
				ioe.setStackTrace(e.getStackTrace());
				throw ioe;
			}
		} else {
			if (object instanceof byte[]) {
				byte[] value = (byte[]) object;

				// Raw bytes must fill the whole field, header included; any other length is
				// refused with a truncation message.
				if (length != value.length) {
					Object[] inserts = new Object[] { "byte[]", "BINARY" };
					throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE", inserts));
				}

				if (ioArea == null) {
					ioArea = new byte[length];
				}

				System.arraycopy(value, 0, ioArea, start, length);
			} else {
				throw new UnsupportedTypeConversion(
						"Cannot convert from type " + object.getClass() + " to " + String.class);
			}
		}
	}

	/**
	 * Return if the field is null
	 */
	@Override
	public boolean isNull(byte[] ioArea, int offset) throws IOException {
		// Version bytes other than 0 then 1 raise an IOException, logged at FINER, before the
		// length is examined.
		if (ioArea[offset + 0] != 0 || ioArea[offset + 1] != 1) {
			IOException e = new IOException(DLIErrorMessages.getIMSBundle().getString("CLOB_VERSION_NOT_SUPPORTED", new Object[]{ioArea[offset + 0], ioArea[offset + 1]}));
			if (logger.isLoggable(Level.FINER)){
				logger.throwing(this.getClass().getName(), "isNull(byte[] ioArea, int offset)",e);
			}
			throw e;
		}

		// Returns true when both length bytes are zero, as setNull leaves them; a field holding
		// data gives false.
		if ((ioArea[offset + 2] | ioArea[offset + 3]) == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setNull(byte[] ioArea, int offset) throws IOException {
		// The version check is the same as in isNull, and the version bytes are left untouched;
		// only the two length bytes are cleared.
		if (ioArea[offset + 0] != 0 || ioArea[offset + 1] != 1) {
			IOException e = new IOException(DLIErrorMessages.getIMSBundle().getString("CLOB_VERSION_NOT_SUPPORTED", new Object[]{ioArea[offset + 0], ioArea[offset + 1]}));
			if (logger.isLoggable(Level.FINER)){
				logger.throwing(this.getClass().getName(), "setNull(byte[] ioArea, int offset)",e);
			}
			throw e;
		}

		ioArea[offset + 2] = (byte) 0;
		ioArea[offset + 3] = (byte) 0;
	}

	public class OverflowSegmentConverter extends XMLClobConverter {

		public OverflowSegmentConverter(String encoding) {
			super(encoding);
		}

		public Object readObject(byte[] ioArea, int start, int length, Class objectType,
				Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {
			if (objectType == Short.class) {
				// The second byte is masked before the OR so that it cannot overwrite the high byte.
				short seq = (short) (((((short) ioArea[start + 0])) << 8) | (ioArea[start + 1] & 0xff));
				// Example: bytes 0x01 0x02 give 258, and bytes 0xFF 0xFE give -2 because the first
				// byte keeps its sign.
				return new Short(seq);
			} else {
				return super.readObject(ioArea, start, length, objectType, warningMessages);
			}
		}

		public void writeObject(byte[] ioArea, int start, int length, Object object,
				Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {
			if (object instanceof Short) {
				short seq = ((Short) object).shortValue();
				ioArea[start + 0] = (byte) (seq >> 8);
				// Writes the big-endian layout that readObject decodes, so 258 becomes 0x01 then
				// 0x02; only two bytes are touched.
				ioArea[start + 1] = (byte) (seq & 0xff);
			} else {
				super.writeObject(ioArea, start, length, object, warningMessages);
			}
		}

		public boolean isNull(byte[] ioArea, int offset) throws IOException {
			// Unlike the outer class, there is no version check: a zero in both bytes 2 and 3
			// means null.
			if ((ioArea[offset + 2] | ioArea[offset + 3]) == 0) {
				return true;
			} else {
				return false;
			}
		}

		public void setNull(byte[] ioArea, int offset) {
			ioArea[offset + 2] = (byte) 0;
			ioArea[offset + 3] = (byte) 0;
		}
	}

}
