package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DrdaException;

import java.nio.charset.Charset;

/**
 * Converts strings to and from EBCDIC (code page 1047), the code page of the server's DDM
 * character scalars.
 */
public class EbcdicCcsidManager extends CcsidManager {

    /**
     * Resolved when the class loads; a runtime without Cp1047 fails class initialization.
     */
    private static final Charset EBCDIC = Charset.forName("Cp1047");

    /**
     * Creates the manager.
     */
    public EbcdicCcsidManager() {
    }

    @Override
    public byte[] convertFromJavaString(String sourceString) throws DrdaException {
        // getBytes(Charset) replaces unmappable characters instead of throwing, so DrdaException
        // never arises here. A null string throws NullPointerException.
        return sourceString.getBytes(EBCDIC);
    }

    @Override
    public String convertToJavaString(byte[] sourceBytes, int offset, int numToConvert) {
        return new String(sourceBytes, offset, numToConvert, EBCDIC);
    }
}
