package com.ibm.ims.drda.t4;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the bytes sent and received by the type-4 transport to the driver's logger at FINEST.
 */
public class T4LogWriter {

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");

    /**
     * Creates a log writer on the driver's logger.
     */
    public T4LogWriter() {
    }

    /**
     * Traces bytes as hexadecimal.
     *
     * @param header what the bytes are
     * @param bytes the buffer
     * @param offset first byte
     * @param length number of bytes
     */
    public void traceBytes(String header, byte[] bytes, int offset, int length) {
        if (logger.isLoggable(Level.FINEST)) {
            StringBuilder sb = new StringBuilder(header).append(' ');
            for (int i = offset; i < offset + length; i++) {
                sb.append(String.format("%02X", bytes[i] & 0xff));
            }
            logger.finest(sb.toString());
        }
    }
}
