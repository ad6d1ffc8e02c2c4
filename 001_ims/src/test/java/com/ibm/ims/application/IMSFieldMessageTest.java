package com.ibm.ims.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ibm.ims.base.DLITypeInfo;

/**
 * Builds input messages from the bytes received, as an application does.
 */
class IMSFieldMessageTest {

    @Test
    void messageBuiltFromBytesTakesTrancodeAndLengthFromThoseBytes() throws Exception {
        // LL 20, ZZ, transaction code "ABC" blank-padded to 8 bytes (EBCDIC), then 8 bytes of body
        byte[] bytes = new byte[20];
        bytes[1] = 20;
        System.arraycopy("ABC     BODYDATA".getBytes("Cp1047"), 0, bytes, 4, 16);
        IMSFieldMessage message = new IMSFieldMessage(new DLITypeInfo[0], 100, false, bytes,
                IMSFieldMessage.TRANSCODE_FIXED_8) {
        };
        assertEquals("ABC", message.getTransactionID());
        assertEquals(8, message.getMessageLength());
    }
}
