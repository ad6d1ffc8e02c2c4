package com.ibm.zosconnect.service.mq.common;

import com.ibm.zosconnect.wv.sar.common.CCSIDMappings;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Maps the CCSID of MQ message data to the code page that encodes it.
 */
public final class MQServiceCcsidUtils {

    private static final String CLASS_NAME = MQServiceCcsidUtils.class.getName();

    private MQServiceCcsidUtils() {
    }

    /**
     * Finds the code page of a CCSID: the one the table of {@link CCSIDMappings} names, else the
     * platform code page IBM&lt;ccsid&gt; (three digits at least, e.g. IBM037).
     *
     * @param ccsid the CCSID, e.g. 37 or 1208
     * @param tracer receives the trace
     * @return the name of a code page this Java runtime supports, or null if there is none
     * @throws IOException not thrown; kept for the callers that catch it
     */
    public static String getCodepage(int ccsid, MQServiceTracing tracer) throws IOException {
        tracer.traceIn(CLASS_NAME, "getCodepage(int, MQServiceTracing)", Integer.valueOf(ccsid));
        String codepage = null;
        String named = CCSIDMappings.getEncodingfromCCSID(ccsid);
        // A name from the table is the only candidate. Otherwise 37 gives IBM037, ibm-37 and
        // x-IBM037, and 1208 gives IBM1208, ibm-1208 and x-IBM1208.
        String[] candidates = named != null ? new String[] { named }
                : new String[] { String.format("IBM%03d", ccsid), "ibm-" + ccsid, String.format("x-IBM%03d", ccsid) };
        for (String candidate : candidates) {
            try {
                // A CCSID of zero or below always yields null, even when the table names a code
                // page.
                if (ccsid > 0 && Charset.isSupported(candidate)) {
                    // The runtime's canonical name is returned, not the candidate as spelled.
                    codepage = Charset.forName(candidate).name();
                    break;
                }
            } catch (IllegalArgumentException e) {
                // not a legal code page name: try the next
            }
        }
        tracer.traceOut(CLASS_NAME, "getCodepage(int, MQServiceTracing)", codepage);
        return codepage;
    }
}
