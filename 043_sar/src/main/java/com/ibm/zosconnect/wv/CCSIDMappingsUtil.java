package com.ibm.zosconnect.wv;

import com.ibm.zosconnect.wv.sar.common.CCSIDMappings;

/**
 * Maps a coded character set identifier (CCSID) to the name of a Java encoding, using the
 * table in {@link CCSIDMappings}.
 */
public final class CCSIDMappingsUtil {

    /**
     * Private, so the class cannot be created from outside; it holds only a static method.
     */
    private CCSIDMappingsUtil() {
    }

    /**
     * Gets the Java encoding name for a CCSID.
     *
     * @param ccsid the CCSID, for example 37
     * @return the encoding name, for example "IBM037", or null when the CCSID is not known
     */
    public static String getEncodingfromCCSID(int ccsid) {
        return CCSIDMappings.getEncodingfromCCSID(ccsid);
    }
}
