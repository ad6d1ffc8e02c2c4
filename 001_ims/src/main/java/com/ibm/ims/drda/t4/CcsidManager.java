package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DrdaException;

/**
 * Converts strings between Java and the code page (CCSID) the server uses on the wire.
 */
public abstract class CcsidManager {

    /**
     * Converts a Java string to the bytes of the server's code page.
     *
     * @param sourceString the string
     * @return its bytes
     * @throws DrdaException if the string cannot be converted
     */
    public abstract byte[] convertFromJavaString(String sourceString) throws DrdaException;

    /**
     * Converts bytes of the server's code page to a Java string.
     *
     * @param sourceBytes the bytes
     * @param offset first byte to convert
     * @param numToConvert number of bytes
     * @return the string
     */
    public abstract String convertToJavaString(byte[] sourceBytes, int offset, int numToConvert);
}
