package com.ibm.zosconnect.spi.internal.ext;

import java.nio.ByteBuffer;
import java.time.Instant;

/**
 * Utilities for monitoring: time stamps in the form that z/OS monitoring records hold.
 */
public class MonitoringUtils {

    /** Microseconds from 1900-01-01 (the TOD clock's epoch) to 1970-01-01. */
    private static final long TOD_EPOCH_OFFSET_MICROS = 2208988800L * 1_000_000L;

    /**
     * The current time as a 16 byte extended store-clock value: an epoch index byte of 0, the
     * TOD clock (microseconds since 1900-01-01 shifted left 12 bits) in bytes 1 to 8, zeros after.
     *
     * @return the extended store-clock value
     */
    public byte[] getStoreClockExtended() {
        Instant now = Instant.now();
        // Instant.now() at 1970-01-01T00:00Z gives 2,208,988,800,000,000 microseconds. The
        // sub-microsecond part of the nanoseconds is dropped.
        long micros = now.getEpochSecond() * 1_000_000L + now.getNano() / 1_000 + TOD_EPOCH_OFFSET_MICROS;
        ByteBuffer buffer = ByteBuffer.allocate(16);
        buffer.put((byte) 0);
        // A shift of 12 puts one microsecond at the TOD clock's bit 51. Today's values set the top
        // bit, so read the result as unsigned. Bytes 9 to 15 stay zero because allocate
        // zero-fills.
        buffer.putLong(micros << 12);
        return buffer.array();
    }
}
