package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.zosconnect.wv.transaction.tools.TransactionToolsLogger;

import java.util.logging.Level;

/**
 * Configuration options for JSON converters that deal with raw byte arrays, rather than Strings. This class extends
 * JSONConversionOptions. It adds further configuration options which relate to parsing of byte arrays.
 */
public class ByteArrayToJSONOptions extends JSONConversionOptions {
    static final String copyright_notice =
            "Licensed Materials - Property of Example Corp 5655-CE3 (c) Copyright Example Corp. 2014, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * The check on the wrapped java.util.logging logger avoids building the message when FINER is
     * off.
     */
    private static final TransactionToolsLogger logger = new TransactionToolsLogger(ByteArrayToJSONOptions.class
            .getName());

    private boolean trimOutputLeadingWhitespace = DEFAULT_trimOutputLeadingWhitespace;
    private boolean trimOutputTrailingWhitespace = DEFAULT_trimOutputTrailingWhitespace;
    private boolean escapeOutputControlCharacters = DEFAULT_escapeOutputControlCharacters;
    private boolean omitOutputFieldsByValue = DEFAULT_omitOutputFieldsByValue;
    private boolean omitOutputEmptyTags = DEFAULT_omitOutputEmptyTags;
    private boolean enforceMinArrayOccurrenceResponse = DEFAULT_enforceMinArrayOccurrenceResponse;

    private boolean ldsStartsWithLLZZ = DEFAULT_ldsStartsWithLLZZ;

    /**
     * Only meaningful while omitOutputFieldsByValue is true.
     */
    private int omitOutputFieldsByValueByte = DEFAULT_omitOutputFieldsByValueByte;

    // For controlling whether leading whitespace should be trimmed from output String
    public static final boolean DEFAULT_trimOutputLeadingWhitespace = false;

    // For controlling whether trailing whitespace should be trimmed from output String
    public static final boolean DEFAULT_trimOutputTrailingWhitespace = true;

    // For controlling whether control characters should be escaped in output String
    public static final boolean DEFAULT_escapeOutputControlCharacters = false;

    // For controlling whether fields should be omitted from the output by value.
    public static final boolean DEFAULT_omitOutputFieldsByValue = false;

    // For controlling whether empty tags should be omitted from the output.
    public static final boolean DEFAULT_omitOutputEmptyTags = false;

    // For controlling whether the minimum array occurrence is enforced in the response.
    public static final boolean DEFAULT_enforceMinArrayOccurrenceResponse = false;

    // Specify the default filter byte used to omit fields by value
    public static final int DEFAULT_omitOutputFieldsByValueByte = 0x00;

    // Defines whether incoming data for LDS starts with LLZZ
    public static final boolean DEFAULT_ldsStartsWithLLZZ = false;



    public boolean isTrimOutputLeadingWhitespace() {
        return trimOutputLeadingWhitespace;
    }

    public void setTrimOutputLeadingWhitespace(boolean trimOutputLeadingWhitespace) {
        this.trimOutputLeadingWhitespace = trimOutputLeadingWhitespace;
    }

    public boolean isTrimOutputTrailingWhitespace() {
        return trimOutputTrailingWhitespace;
    }

    public void setTrimOutputTrailingWhitespace(boolean trimOutputTrailingWhitespace) {
        this.trimOutputTrailingWhitespace = trimOutputTrailingWhitespace;
    }

    public boolean isEscapeOutputControlCharacters() {
        return escapeOutputControlCharacters;
    }

    public void setEscapeOutputControlCharacters(boolean escapeOutputControlCharacters) {
        this.escapeOutputControlCharacters = escapeOutputControlCharacters;
    }

    public boolean isOmitOutputFieldsByValue() {
        return omitOutputFieldsByValue;
    }

    public void setOmitOutputFieldsByValue(boolean omitOutputFieldsByValue) {
        this.omitOutputFieldsByValue = omitOutputFieldsByValue;
    }

    public int getOmitOutputFieldsByValueByte() {
        return omitOutputFieldsByValueByte;
    }

    /**
     * @return hexadecimal String representation of the filter byte for omit by value
     */
    public String getOmitOutputFieldsByValueByteHex() {
        // Formats at least two upper-case hex digits, for example 10 gives "0A"; values above 0xFF
        // give more digits and negative ints give eight.
        return String.format("%02X", omitOutputFieldsByValueByte);
    }

    /**
     * No range check: any int is kept, including values outside a single byte.
     */
    public void setOmitOutputFieldsByValueByte(int omitOutputFieldsByValueByte) {
        this.omitOutputFieldsByValueByte = omitOutputFieldsByValueByte;
    }

    /**
     * @param hex String containing hexadecimal representation of the byte to set.
     *            Will not modify the current filter byte in case of an invalid input.
     */
    public void setOmitOutputFieldsByValueByteHex(String hex) {
        // Invalid input leaves the current value unchanged; null, blank and unparsable strings are
        // ignored.
        try {
            if( hex != null ) {
                hex = hex.trim();
                if( !hex.isEmpty() ) {
                    // Accepts an optional 0x or 0X prefix, so "0x1F" and "1F" both set 31.
                    if( hex.toUpperCase().startsWith("0X") ){
                        hex = hex.substring(2);
                    }
                    // parseInt does not limit the value to one byte, so "1FF" stores 511; a
                    // leading minus sign is also accepted.
                    omitOutputFieldsByValueByte = Integer.parseInt(hex, 16);
                }
            }
        } catch (NumberFormatException nfex) {
            // The parse error is only logged at FINER and never reported to the caller.
            if( logger.logger.isLoggable(Level.FINER)) {
              logger.finer(nfex.getMessage());
            }
        }
    }

    public boolean isOmitOutputEmptyTags() {
        return omitOutputEmptyTags;
    }

    public void setOmitOutputEmptyTags(boolean omitOutputEmptyTags) {
        this.omitOutputEmptyTags = omitOutputEmptyTags;
    }

    public boolean isEnforceMinArrayOccurrenceResponse() {
        return enforceMinArrayOccurrenceResponse;
    }

    public void setEnforceMinArrayOccurrenceResponse(boolean enforceMinArrayOccurrenceResponse) {
        this.enforceMinArrayOccurrenceResponse = enforceMinArrayOccurrenceResponse;
    }

    public boolean isLdsStartsWithLLZZ() {
        return ldsStartsWithLLZZ;
    }

    public void setLdsStartsWithLLZZ(boolean ldsStartsWithLLZZ) {
        this.ldsStartsWithLLZZ = ldsStartsWithLLZZ;
    }

}
