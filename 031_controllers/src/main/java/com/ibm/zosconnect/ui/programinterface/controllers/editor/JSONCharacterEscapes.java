package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.io.CharacterEscapes;
import com.fasterxml.jackson.core.io.SerializedString;

/**
 * Custom character escape implementation
 * 
 * Uses the standard JSON escapes for ASCII characters. Any character for which
 * an escape sequence is requested is escaped as its four digit hex value
 * rather than using any of the pre-defined escapes.
 */
public class JSONCharacterEscapes extends CharacterEscapes {
	public final static String COPYRIGHT = 
			"Licensed Material - Property of IBM. 5655-CEE " + 
					"(C) Copyright IBM Corp. 2015, 2017. " +
					"All Rights Reserved. US Government Users Restricted Rights - " + 
					"Use, duplication or disclosure restricted by GSA ADP Schedule " +
					"Contract with IBM Corp.";
	
	private static final long serialVersionUID = 1L;
	
	private final int[] escapeCodesForASCII;
	 
	public JSONCharacterEscapes() {
	    // start with set of characters known to require escaping (double-quote, backslash etc)
		escapeCodesForASCII = CharacterEscapes.standardAsciiEscapesForJSON();
	}
	
	// Return the custom escapes
	public int[] getEscapeCodesForAscii() {
	    return escapeCodesForASCII;
	}
	
    @Override
    public SerializableString getEscapeSequence(int ch) {
    	 // Jackson calls this only for characters marked CharacterEscapes.ESCAPE_CUSTOM; the
    	 // standard table marks none, so this runs only if the table is changed.
    	 return new SerializedString(String.format("\\u%04x", ch));
        }

}
