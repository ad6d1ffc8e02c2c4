package com.ibm.ims.dli.dm;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * Reads the text of a character large object stored in a segment field. The field starts with a
 * 4-byte header: the marker 0x00 0x01 and a 2-byte big-endian length whose high bit marks that
 * the text goes on in overflow segments. This reader returns the text held in the field itself;
 * the converters create it without a segment cursor, so overflow segments are not read.
 */
public class DLIClobMaterializerReader extends Reader {

    private static final int HEADER = 4;

    private final Reader text;

    /**
     * Creates a reader over the text of a field.
     *
     * @param ioArea the I/O area holding the field
     * @param start offset of the field in the I/O area
     * @param length length of the field in bytes
     * @param overflowSegmentName name of the segment holding the rest of a longer text
     * @param cursor cursor positioned on the field's segment, or null (the converters pass none)
     * @param encoding encoding of the text, or null for the platform default
     * @throws IOException if the encoding is not supported
     */
    public DLIClobMaterializerReader(byte[] ioArea, int start, int length, String overflowSegmentName,
            SegmentCursor cursor, String encoding) throws IOException {
        // The high bit of byte 2 is the overflow flag and is masked off, leaving a 15-bit byte
        // count from 0 to 32767. Example: 0x80 0x10 gives 16 bytes, with overflow set.
        int dataLength = ((ioArea[start + 2] & 0x7F) << 8) | (ioArea[start + 3] & 0xFF);
        // A header claiming more bytes than the field holds is capped. Example: a 20-byte field
        // whose header says 100 gives 16 bytes.
        dataLength = Math.min(dataLength, length - HEADER);
        // The count is in bytes, so a multi-byte encoding yields fewer characters.
        String value = encoding == null ? new String(ioArea, start + HEADER, dataLength)
                : new String(ioArea, start + HEADER, dataLength, encoding);
        this.text = new StringReader(value);
    }

    /**
     * Reads characters of the text.
     */
    public int read(char[] cbuf, int off, int len) throws IOException {
        return text.read(cbuf, off, len);
    }

    /**
     * Closes the reader.
     */
    public void close() throws IOException {
        text.close();
    }
}
