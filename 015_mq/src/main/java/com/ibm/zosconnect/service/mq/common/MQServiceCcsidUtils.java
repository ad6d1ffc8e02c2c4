package com.ibm.zosconnect.service.mq.common;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Properties;

/**
 * Maps the CCSID of MQ message data to the code page that encodes it.
 */
public final class MQServiceCcsidUtils {

    private static final String CLASS_NAME = MQServiceCcsidUtils.class.getName();

    /** CCSIDs whose code page is not named after the number, e.g. 1208 is UTF-8. */
    private static final String TABLE = "ccsid.properties";

    private static Properties table;

    private MQServiceCcsidUtils() {
    }

    /**
     * Finds the code page of a CCSID: the one the table names, else the platform code page
     * IBM&lt;ccsid&gt; (three digits at least, e.g. IBM037).
     *
     * @param ccsid the CCSID, e.g. 37 or 1208
     * @param tracer receives the trace
     * @return the name of a code page this Java runtime supports, or null if there is none
     * @throws IOException if the table of CCSIDs cannot be read
     */
    public static String getCodepage(int ccsid, MQServiceTracing tracer) throws IOException {
        tracer.traceIn(CLASS_NAME, "getCodepage(int, MQServiceTracing)", Integer.valueOf(ccsid));
        String codepage = null;
        String named = table().getProperty(Integer.toString(ccsid));
        String[] candidates = named != null ? new String[] { named }
                : new String[] { String.format("IBM%03d", ccsid), "ibm-" + ccsid, String.format("x-IBM%03d", ccsid) };
        for (String candidate : candidates) {
            try {
                if (ccsid > 0 && Charset.isSupported(candidate)) {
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

    private static synchronized Properties table() throws IOException {
        if (table == null) {
            Properties loaded = new Properties();
            try (InputStream in = MQServiceCcsidUtils.class.getResourceAsStream(TABLE)) {
                if (in == null) {
                    throw new IOException("The CCSID table " + TABLE + " is missing.");
                }
                loaded.load(in);
            }
            table = loaded;
        }
        return table;
    }
}
