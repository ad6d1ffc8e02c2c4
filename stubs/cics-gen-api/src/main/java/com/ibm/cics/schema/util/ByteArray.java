/*
 * Stand-in for com.ibm.cics.schema.util.ByteArray (language-structure assistant library), which
 * is not available. Written from its callers only.
 */
package com.ibm.cics.schema.util;

import java.nio.charset.Charset;

/**
 * Byte conversions for data-set records.
 */
public final class ByteArray {

    private ByteArray() {
    }

    /**
     * Converts a line of text into a fixed-length record of the given code page: the line is cut
     * or padded with blanks to the record length, then encoded.
     *
     * @param text the line
     * @param maxLength the record length in characters
     * @param codePage the code page of the record
     * @return the encoded record
     */
    public static byte[] toCodePageByteArray(String text, int maxLength, Charset codePage) {
        StringBuilder line = new StringBuilder(text.length() > maxLength ? text.substring(0, maxLength) : text);
        while (line.length() < maxLength) {
            line.append(' ');
        }
        return line.toString().getBytes(codePage);
    }
}
