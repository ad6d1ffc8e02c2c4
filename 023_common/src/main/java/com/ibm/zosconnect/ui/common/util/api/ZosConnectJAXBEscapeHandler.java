package com.ibm.zosconnect.ui.common.util.api;

import java.io.IOException;
import java.io.Writer;

import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

/**
 * Escapes the characters XML reserves ({@code &}, {@code <}, {@code >}, and {@code "} in attribute
 * values) when the API models are marshalled, and writes every other character as it is.
 */
public class ZosConnectJAXBEscapeHandler implements CharacterEscapeHandler {

    @Override
    public void escape(char[] ch, int start, int length, boolean isAttVal, Writer out) throws IOException {
        // Only the range from start to start + length is written; the rest of the array is
        // ignored.
        for (int i = start; i < start + length; i++) {
            char c = ch[i];
            switch (c) {
                case '&':
                    out.write("&amp;"); //$NON-NLS-1$
                    break;
                case '<':
                    out.write("&lt;"); //$NON-NLS-1$
                    break;
                case '>':
                    out.write("&gt;"); //$NON-NLS-1$
                    break;
                case '"':
                    // A double quote needs escaping only inside an attribute value; in element
                    // text it is written unchanged.
                    out.write(isAttVal ? "&quot;" : "\""); //$NON-NLS-1$ //$NON-NLS-2$
                    break;
                default:
                    // Every other character, including non-ASCII ones, is written as is, leaving
                    // its encoding to the Writer.
                    out.write(c);
            }
        }
    }
}
