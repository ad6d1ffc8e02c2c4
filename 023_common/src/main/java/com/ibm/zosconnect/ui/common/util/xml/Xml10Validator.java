package com.ibm.zosconnect.ui.common.util.xml;

import java.util.stream.IntStream;

/**
 * Simple utility class for validating and manipulating XML text.
 * It should be used on String values that are intended to be legal
 * values for XML data. Currently the class only covers text that is 
 * valid XML 1.0.
 * <p>
 * All XML valid as defined by the XML 1.0 specification.
 */
public class Xml10Validator {

    public static final String COPYRIGHT = 
            "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2023. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * @param xmlText Text that may be part of an XML document. It may
	 * start or end with whitespace but that is not enforced.
	 * @param isName whether the xmlText is a Name (as defined by the specification) or not.
	 * @return a Xml10ValidateCharResult object, which will indicate 
	 * whether there is invalid content
	 */
    public static Xml10ValidateCharResult validateChar(String xmlText, boolean isName) {

        Xml10ValidateCharResult result = new Xml10ValidateCharResult();
        // Starts valid so that null or empty text, which skips the loop, reports valid with null
        // code point and index.
        result.setValid(true);
        
        if (xmlText != null && xmlText.isEmpty() == false) {
            
            //retrieve the codepoint integer value for each character of the text
            IntStream codePointStream = xmlText.codePoints();
            int[] codePoints = codePointStream.toArray();
            
            //iterate to the end or until an invalid character is detected
            for (int cpIdx = 0; cpIdx < codePoints.length && result.isValid(); cpIdx++) {
                
                //character range defined by specification, but control characters are never valid
                int cp = codePoints[cpIdx];
                // The gaps 0xD800-0xDFFF, 0xFFFE-0xFFFF and everything below 0x20 except tab, LF
                // and CR are rejected; a lone surrogate from codePoints() lands in the first gap.
                if ((cp >= 0x20 && cp <= 0xD7FF) ||    //initial range
                    (cp >= 0xE000 && cp <= 0xFFFD) ||  //second range
                    (cp >= 0x10000 && cp <= 0x10FFFF)) //third range
                {
                    //all good
                } else if (cp == 0x09 && isName == false) { //tab
                    //valid as long as it is not part of an XML name
                } else if (cp == 0x0A && isName == false) { //line feed
                    //valid as long as it is not part of an XML name
                } else if (cp == 0x0D && isName == false) { //carriage return
                    //valid as long as it is not part of an XML name
                } else {
                    //invalid
                    result.setValid(false);
                    // Clearing valid also ends the loop, so only the first invalid code point and
                    // its index are kept.
                    result.setCodePoint(cp);
                    result.setCodePointIndex(cpIdx);
                }
            }
        }
        
        return result;
    }
	
	/**
	 * Process the input text, removing any invalid XML 1.0 characters
	 * @param xmlText Text that may be part of an XML document, or null.
	 * @param isName whether the xmlText is a Name (as defined by the specification) or not.
	 * @return the input text, with any invalid characters removed (null if the input was null)
	 */
    public static String removeInvalidChar(String xmlText, boolean isName) {

        // Null and empty input are returned as the same reference, unchanged.
        String result = xmlText;
        if (xmlText != null && xmlText.isEmpty() == false) {

            // Capacity is in chars; the output never exceeds the input length since code points
            // are only dropped.
            StringBuilder sb = new StringBuilder(xmlText.length());
            
            //retrieve the codepoint integer value for each character of the text
            IntStream codePointStream = xmlText.codePoints();
            int[] codePoints = codePointStream.toArray();
            
            //iterate over every codepoint, keeping only the valid ones
            for (int cpIdx = 0; cpIdx < codePoints.length; cpIdx++) {
                
                //character range defined by specification, but control characters are never valid
                int cp = codePoints[cpIdx];
                // Same acceptance rules as validateChar; the two checks must be kept identical or
                // a stripped string may still fail validation.
                if ((cp >= 0x20 && cp <= 0xD7FF) ||    //initial range
                    (cp >= 0xE000 && cp <= 0xFFFD) ||  //second range
                    (cp >= 0x10000 && cp <= 0x10FFFF)) //third range
                {
                    // toChars writes a supplementary code point back as two chars, keeping the
                    // pair intact.
                    sb.append(Character.toChars(cp));
                } else if (cp == 0x09 && isName == false) { //tab
                    sb.append(Character.toChars(cp));
                } else if (cp == 0x0A && isName == false) { //line feed
                    sb.append(Character.toChars(cp));
                } else if (cp == 0x0D && isName == false) { //carriage return
                    sb.append(Character.toChars(cp));
                } else {
                    //invalid, so it is left out
                }
            }
            // A string made only of invalid characters becomes an empty string, not null.
            result = sb.toString();
        }
        return result;
    }
}
