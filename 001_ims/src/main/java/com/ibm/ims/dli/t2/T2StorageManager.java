package com.ibm.ims.dli.t2;

import java.nio.ByteBuffer;

/**
 * Storage services of the region's native call interface for direct buffers, which the DL/I
 * calls of a region can take only below the 2 GB bar. The library is loaded with T2DLICall.
 */
public class T2StorageManager {

    /**
     * The class has only static members, so it cannot be instantiated.
     */
    private T2StorageManager() {
    }

    /**
     * Returns the native address of a direct buffer.
     *
     * @param buffer the direct buffer
     * @return the address
     */
    public static native long getDirectByteBufferAddress(ByteBuffer buffer);

    /**
     * Tells whether a direct buffer lies below the 2 GB bar.
     *
     * @param buffer the direct buffer
     * @return true if every byte of the buffer has a 31-bit address
     */
    public static boolean is31BitDirectByteBuffer(ByteBuffer buffer) {
        // The end is one past the last byte. A 16-byte buffer at 0x7FFFFFF0 ends exactly at
        // 0x80000000 and still passes.
        long end = getDirectByteBufferAddress(buffer) + buffer.capacity();
        return end <= 0x80000000L;
    }

    /**
     * Returns a buffer that shares the content of the given one and starts at its position 0, so
     * that the call and the caller each keep their own position and limit.
     *
     * @param buffer the buffer
     * @return the duplicate
     */
    public static ByteBuffer obtainDuplicateBuffer(ByteBuffer buffer) {
        ByteBuffer duplicate = buffer.duplicate();
        // duplicate copies the source's position and limit. Only the position is reset, so the
        // limit still comes from the source.
        duplicate.position(0);
        return duplicate;
    }
}
