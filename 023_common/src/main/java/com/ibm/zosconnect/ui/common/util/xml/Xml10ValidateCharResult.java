package com.ibm.zosconnect.ui.common.util.xml;

/**
 * Simple model class that is the return type of the
 * {@link Xml10Validator#validateChar(String, boolean)} method.
 * <p>
 * All XML valid as defined by the XML 1.0 specification.
 */
public class Xml10ValidateCharResult {

    public static final String COPYRIGHT = 
            "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2023. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Whether the text that was validated is all valid characters
	 */
	private boolean valid = false;
	
	/**
	 * The index of the codepoint that was invalid
	 */
	private Integer codePointIndex;
	
	/**
	 * The first invalid codepoint
	 */
	private Integer codePoint;

    public boolean isValid() {
        return valid;
    }
    public void setValid(boolean valid) {
        this.valid = valid;
    }
    /**
     * Index in code points from the start of the text, or null when every character was valid.
     */
    public Integer getCodePointIndex() {
        return codePointIndex;
    }
    public void setCodePointIndex(Integer invalidCodepointPosition) {
        this.codePointIndex = invalidCodepointPosition;
    }
    
    /**
     * @return the codepoint of one invalid character, or null (if no invalid character found)
     */
    public Integer getCodePoint() {
        return codePoint;
    }
    
    /**
     * @return the hexadecimal representation of the one invalid codepoint,
     * or null if none found 
     */
    public String getCodePointAsHex() {
        String hex = null;
        if (this.codePoint != null) {
            // Uppercase hex without prefix or padding, e.g. 0x1 gives "1" and 0xFFFE gives "FFFE".
            hex = String.format("%X", this.codePoint);
        }
        return hex;
    }
    
    /**
     * @param invalidCodepoint the invalid character found
     */
    public void setCodePoint(Integer invalidCodepoint) {
        this.codePoint = invalidCodepoint;
    }	
}
