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
     * Converts a line of text into a record of the given code page.
     *
     * @param text the line
     * @param maxLength the record length in characters; a longer line is cut
     * @param codePage the code page of the record
     * @return the encoded text, at most {@code maxLength} characters
     */
    public static byte[] toCodePageByteArray(String text, int maxLength, Charset codePage) {
        String line = text.length() > maxLength ? text.substring(0, maxLength) : text;
        return line.getBytes(codePage);
    }
}
