package com.ibm.zosconnect.wv.sar.common;

import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.io.CharacterEscapes;
import com.fasterxml.jackson.core.io.SerializedString;

/**
 * Class to return the escape sequence for a control character that is not accepted in a JSON message
 */
public class JSONCharacterEscapes extends CharacterEscapes {

    static final String copyright_notice = "Licensed Materials - Property of IBM 5655-CE3 (c) Copyright IBM Corp. 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
	private static final long serialVersionUID = 1L;
	
	private final int[] escapeCodesForASCII = CharacterEscapes.standardAsciiEscapesForJSON();

	@Override
	public int[] getEscapeCodesForAscii() {
		// A copy is returned, so a caller who changes the array cannot alter this instance's
		// table.
		return escapeCodesForASCII.clone();
	}

	@Override
	public SerializableString getEscapeSequence(int charCode) {
		return new SerializedString(String.format("\\u%04x", charCode));
	}
}
