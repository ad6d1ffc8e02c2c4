package com.ibm.zosconnect.engine.requester.impl.xform;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.junit.jupiter.api.Test;

/**
 * Lays JSON out in a structure with a variable array, a long floating point item and an optional
 * item, and reads it back (bind file <code>xform/order.wsbind</code>, written by the assistant from
 * one JSON schema for request and response).
 */
class TransformChannelTest {

    @Test
    void countedArraysFloatsAndAbsentItemsRoundTrip() throws Exception {
        TransformChannel channel = new TransformChannel();
        try (InputStream in = TransformChannelTest.class.getResourceAsStream("/xform/order.wsbind")) {
            channel.setBindFile(new BindFile(in));
        }
        String json = "{\"items\":[{\"sku\":\"A1\",\"qty\":-2}],\"weight\":-1.5}";

        // One bind file serves both directions: JSON to the response structure here, and the
        // structure back as a request below.
        byte[] structure = channel.jsonToResponse(new ObjectMapper().readTree(json));

        // 03 items-num COMP-5, 03 items OCCURS 0 TO 3 (05 sku X(4), 05 qty S9(4) COMP-5),
        // 03 weight COMP-2, 03 note-num COMP-5, 03 note X(5)
        Charset cp037 = Charset.forName("Cp037");
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // items-num is 1, the count of elements given.
        expected.writeBytes(new byte[] { 0, 0, 0, 1 });
        expected.writeBytes("A1  ".getBytes(cp037));
        // -2 in two bytes of two's complement is 0xFFFE.
        expected.writeBytes(new byte[] { (byte) 0xFF, (byte) 0xFE });
        // Unused OCCURS slots 2 and 3 still take their room, filled with blanks and zeros.
        for (int i = 0; i < 2; i++) {
            expected.writeBytes("    ".getBytes(cp037));
            expected.writeBytes(new byte[] { 0, 0 });
        }
        // -1.5 as COMP-2: the sign bit with exponent 65 gives 0xC1, and fraction 0x18 is 0.09375;
        // 0.09375 × 16 = 1.5.
        expected.writeBytes(new byte[] { (byte) 0xC1, 0x18, 0, 0, 0, 0, 0, 0 });
        // note-num 0 marks note absent, and its bytes are blanks.
        expected.writeBytes(new byte[] { 0, 0, 0, 0 });
        expected.writeBytes("     ".getBytes(cp037));
        assertArrayEquals(expected.toByteArray(), structure);

        // Reading back drops the unused slots and the absent note, giving the input JSON exactly.
        assertEquals(json, channel.requestToJson(structure).toString());
    }
}
