/*
 * Builds a message interface from a service-interface model, then writes JSON maps to bytes with
 * JSONToByteArrayVisitor and reads the bytes back with ByteArrayToJSONVisitor, each time by
 * walking the same model with MessageWalker. Most tests share the model and interface loaded
 * before each test and reach the writer through toBytes; two tests build their own model, one for
 * a two-segment IMS message and one with fields directly in the segment. The last three tests
 * exercise the character and Unicode converters on small byte buffers without a model.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.icu.text.Bidi;
import com.ibm.zosconnect.wv.metadata.message.overlay.MessageInterfaceType;
import com.ibm.zosconnect.wv.metadata.transaction.Message;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;

import java.io.InputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Converts a commarea message described by a service interface (.si) from JSON to bytes and back:
 * an EBCDIC character field, packed decimals and an array of structures.
 */
class ByteArrayJSONRoundTripTest {

    /**
     * Reset before each test; fieldsAtSegmentLevelRoundTrip replaces both so that toBytes works on
     * its own model.
     */
    private MessageType message;
    private MessageInterfaceType messageInterface;

    @BeforeEach
    void loadInterface() throws Exception {
        // Read from the root of the test classpath; try-with-resources closes the stream once the
        // model is unmarshalled.
        try (InputStream in = getClass().getResourceAsStream("/ORDER.si")) {
            message = ((Message) JAXBContext.newInstance("com.ibm.zosconnect.wv.metadata.transaction")
                    .createUnmarshaller().unmarshal(in)).getMessage();
        }
        messageInterface = new MessageInterfaceType();
        // The interface must be filled before any converter is built, since both converter
        // visitors take it in their constructors.
        ModelToInterfaceVisitor interfaceVisitor = new ModelToInterfaceVisitor(messageInterface, "ORDERPGM");
        interfaceVisitor.setDoNotIncludeLLZZ(false);
        new MessageWalker().accept(interfaceVisitor, message);
    }

    /**
     * Builds root → ORDER → {CUSTNAME, AMOUNT, ITEM list}. Item i gets ITEMID "A"+i and QTY i×7,
     * so itemCount 3 gives A0/0, A1/7, A2/14, the three items in jsonToBytesAndBack's expected
     * bytes.
     */
    private static HashMap<String, Object> order(Object amount, int itemCount) {
        HashMap<String, Object> order = new HashMap<String, Object>();
        order.put("CUSTNAME", "SMITH");
        order.put("AMOUNT", amount);
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < itemCount; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ITEMID", "A" + i);
            item.put("QTY", Integer.valueOf(i * 7));
            items.add(item);
        }
        order.put("ITEM", items);
        HashMap<String, Object> root = new HashMap<String, Object>();
        root.put("ORDER", order);
        return root;
    }

    /**
     * Writes with the shared model and interface as a CICS commarea and default options otherwise;
     * a MessageWalkerException is passed on so that tests can catch it with assertThrows.
     */
    private byte[] toBytes(HashMap<String, Object> json) throws MessageWalkerException {
        JSONToByteArrayVisitor visitor = new JSONToByteArrayVisitor(json, "ORDERSVC", messageInterface);
        visitor.getOptions().setMessageVisitorType(MessageVisitorRuntimeType.CICS_COMMAREA);
        visitor.setServiceName("ORDERSVC");
        new MessageWalker().accept(visitor, message);
        return visitor.getBytes();
    }

    @Test
    void jsonToBytesAndBack() throws Exception {
        byte[] bytes = toBytes(order(new BigDecimal("-123.45"), 3));

        // "SMITH" in EBCDIC padded with EBCDIC blanks, -123.45 as packed decimal X'0012345D', then
        // three items of "An" and a packed quantity 0, 7, 14.
        assertArrayEquals(hex("E2D4C9E3C8404040404000" + "12345D"
                + "C1F04040000C" + "C1F14040007C" + "C1F24040014C"), bytes);

        // Reads with the same interface and runtime type used for writing; the result is a map
        // whose ORDER entry holds the fields.
        ByteArrayToJSONVisitor reader = new ByteArrayToJSONVisitor(bytes, "ORDERSVC", messageInterface);
        reader.getOptions().setMessageVisitorType(MessageVisitorRuntimeType.CICS_COMMAREA);
        new MessageWalker().accept(reader, message);

        @SuppressWarnings("unchecked")
        Map<String, Object> order = (Map<String, Object>) reader.getRootNode().get("ORDER");
        assertEquals("SMITH", order.get("CUSTNAME"));
        // compareTo ignores scale, unlike BigDecimal.equals, and going through toString accepts
        // whatever number type the reader returns.
        assertEquals(0, new BigDecimal("-123.45").compareTo(new BigDecimal(order.get("AMOUNT").toString())));
        List<?> items = (List<?>) order.get("ITEM");
        assertEquals(3, items.size());
        assertEquals("A2", ((Map<?, ?>) items.get(2)).get("ITEMID"));
        // Compared as text, so the test does not depend on the integer type the reader gives back.
        assertEquals("14", ((Map<?, ?>) items.get(2)).get("QTY").toString());
    }

    @Test
    void missingFieldIsInitializedWhenAsked() throws Exception {
        // The cast to Map<?, ?> is enough for remove, which takes an Object key.
        HashMap<String, Object> json = order(new BigDecimal("1.00"), 3);
        ((Map<?, ?>) json.get("ORDER")).remove("CUSTNAME");
        JSONToByteArrayVisitor visitor = new JSONToByteArrayVisitor(json, "ORDERSVC", messageInterface);
        visitor.getOptions().setMessageVisitorType(MessageVisitorRuntimeType.CICS_COMMAREA);
        visitor.getOptions().setInitializeInputFields(true);
        visitor.setServiceName("ORDERSVC");
        new MessageWalker().accept(visitor, message);

        // CUSTNAME is written as EBCDIC blanks, not left as zeros.
        assertArrayEquals(hex("40404040404040404040"), Arrays.copyOfRange(visitor.getBytes(), 0, 10));
    }

    @Test
    void arrayLongerThanItsOccurrencesIsRefused() {
        // Four items, one more than the three slots written in jsonToBytesAndBack.
        MessageWalkerException e = assertThrows(MessageWalkerException.class,
                () -> toBytes(order(new BigDecimal("1.00"), 4)));
        assertTrue(e.getMessage().startsWith("GMOMW0012E"), e.getMessage());
        // The exception carries an HTTP status besides its message, and an array that is too long
        // maps to 400.
        assertEquals(400, e.getHttpStatus());
    }

    @Test
    void valueTooLargeForPackedDecimalIsRefused() {
        MessageWalkerException e = assertThrows(MessageWalkerException.class,
                () -> toBytes(order(new BigDecimal("123456.78"), 3)));
        // The AMOUNT field takes 4 bytes in the expected output; packed decimal holds two digits
        // per byte less one nibble for the sign, 2×4−1 = 7 digits, while 123456.78 needs 8. The
        // message names the field by its path ORDER.AMOUNT.
        assertTrue(e.getMessage().startsWith("GMOMW0005E: Field ORDER.AMOUNT"), e.getMessage());
    }

    @Test
    void countedArrayInSecondImsSegment() throws Exception {
        MessageType imsMessage;
        // A second model with its own interface, kept in locals so the shared fields stay as
        // loaded.
        try (InputStream in = getClass().getResourceAsStream("/ORDERIMS.si")) {
            imsMessage = ((Message) JAXBContext.newInstance("com.ibm.zosconnect.wv.metadata.transaction")
                    .createUnmarshaller().unmarshal(in)).getMessage();
        }
        MessageInterfaceType imsInterface = new MessageInterfaceType();
        ModelToInterfaceVisitor interfaceVisitor = new ModelToInterfaceVisitor(imsInterface, "ORDERPGM");
        interfaceVisitor.setDoNotIncludeLLZZ(false);
        new MessageWalker().accept(interfaceVisitor, imsMessage);

        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("ITEMID", "A0");
        HashMap<String, Object> items = new HashMap<String, Object>();
        items.put("ITEM", new ArrayList<Object>(List.of(item)));
        items.put("TAIL", "ZZ");
        HashMap<String, Object> root = new HashMap<String, Object>();
        root.put("HEADER", new HashMap<String, Object>(Map.of("CUSTNAME", "SMITH")));
        root.put("ITEMS", items);
        JSONToByteArrayVisitor writer = new JSONToByteArrayVisitor(root, "ORDERSVC", imsInterface);
        // Written as an IMS message, with no service name set, unlike toBytes.
        writer.getOptions().setMessageVisitorType(MessageVisitorRuntimeType.IMS_MESSAGE);
        new MessageWalker().accept(writer, imsMessage);
        // The array holds both segments; the check below compares only the part from offset 17 to
        // the end.
        byte[] bytes = writer.getBytes();

        // The second segment (after the 17 bytes of the first): LL 14, ZZ, the count 1, the item
        // "A0", two unused item slots and "ZZ".
        assertArrayEquals(hex("000E" + "0000" + "0001" + "C1F0" + "0000" + "0000" + "E9E9"),
                Arrays.copyOfRange(bytes, 17, bytes.length));

        ByteArrayToJSONVisitor reader = new ByteArrayToJSONVisitor(bytes, "ORDERSVC", imsInterface);
        reader.getOptions().setMessageVisitorType(MessageVisitorRuntimeType.IMS_MESSAGE);
        new MessageWalker().accept(reader, imsMessage);
        Map<?, ?> readItems = (Map<?, ?>) reader.getRootNode().get("ITEMS");
        // One element comes back, not three, so the two unused slots are not read as items.
        assertEquals(1, ((List<?>) readItems.get("ITEM")).size());
        assertEquals("ZZ", readItems.get("TAIL"));
    }

    @Test
    void fieldsAtSegmentLevelRoundTrip() throws Exception {
        // Two fields directly under the segment: CUSTNAME at 1-based position 1 for 10 bytes in
        // Cp037, then AMOUNT at 1 + 10 = 11 for 4 bytes, packed and signed with precision 7 and
        // scale 2.
        String si = "<ns2:message xmlns:ns2=\"http://www.ibm.com/ims/Transaction\" messageName=\"CUST\">"
                + "<message id=\"1\" name=\"CUST\"><segment id=\"1\" name=\"CUST\" originalName=\"CUST\">"
                + "<field name=\"CUSTNAME\" originalName=\"CUST-NAME\" path=\"CUSTNAME\" included=\"Y\">"
                + "<startPos>1</startPos><bytes>10</bytes><marshaller encoding=\"Cp037\"><typeConverter>CHAR</typeConverter>"
                + "</marshaller><applicationDatatype datatype=\"CHAR\"/></field>"
                + "<field name=\"AMOUNT\" originalName=\"AMOUNT\" path=\"AMOUNT\" included=\"Y\">"
                + "<startPos>11</startPos><bytes>4</bytes><marshaller isSigned=\"Y\"><typeConverter>PACKEDDECIMAL</typeConverter>"
                + "</marshaller><applicationDatatype datatype=\"DECIMAL\" precision=\"7\" scale=\"2\"/></field>"
                + "</segment></message></ns2:message>";
        // Overwrites the shared model and interface, which toBytes then uses.
        message = ((Message) JAXBContext.newInstance("com.ibm.zosconnect.wv.metadata.transaction")
                .createUnmarshaller().unmarshal(new StringReader(si))).getMessage();
        messageInterface = new MessageInterfaceType();
        new MessageWalker().accept(new ModelToInterfaceVisitor(messageInterface, "CUSTPGM"), message);
        HashMap<String, Object> json = new HashMap<String, Object>();
        // With no enclosing structure, the JSON keys sit at the root of the map.
        json.put("CUSTNAME", "SMITH");
        json.put("AMOUNT", new BigDecimal("-123.45"));
        byte[] bytes = toBytes(json);
        assertArrayEquals(hex("E2D4C9E3C8404040404000" + "12345D"), bytes);

        ByteArrayToJSONVisitor reader = new ByteArrayToJSONVisitor(bytes, "ORDERSVC", messageInterface);
        reader.getOptions().setMessageVisitorType(MessageVisitorRuntimeType.CICS_COMMAREA);
        new MessageWalker().accept(reader, message);
        // The name comes back as "SMITH" without the trailing blanks of the 10-byte field.
        assertEquals("SMITH", reader.getRootNode().get("CUSTNAME"));
    }

    @Test
    void characterFieldReadsBackAStoredBooleanTrue() throws Exception {
        // A CHAR field holds true as "1" padded with blanks, and reads it back as true.
        WVStringConverter converter = new WVStringConverter("Cp1047");
        byte[] field = new byte[4];
        // Writes into bytes 0–3 of the buffer; the same offset and length are used to read the
        // value back.
        converter.writeObject(field, 0, 4, Boolean.TRUE, null);
        assertEquals(Boolean.TRUE, converter.readObject(field, 0, 4, Boolean.class, null));
    }

    @Test
    void bidiOptionsStillWriteTheValue() throws Exception {
        // A target direction other than LTR or RTL is written left-justified, and a DBCS-only
        // field takes no bidi transform: both as without bidi options.
        WVBidiOptions bidi = new WVBidiOptions("LOGICAL", "LTR", "LOGICAL", "LTR", false, null);
        bidi.setTargetTextDirection(Bidi.LEVEL_DEFAULT_LTR);
        WVStringConverter dbcs = new WVStringConverter("Cp930");
        dbcs.setDBCSOnly(true);
        // Two independent cases: a single-byte code page with "AB", and a DBCS-only converter with
        // a single full-width character. Map iteration order does not matter because each entry is
        // checked on its own.
        Map<WVStringConverter, String> values = Map.of(new WVStringConverter("Cp037"), "AB", dbcs, "\uFF21");
        for (Map.Entry<WVStringConverter, String> value : values.entrySet()) {
            byte[] expected = new byte[4];
            // The expected bytes come from the same write with null bidi options; only that
            // argument differs between the two calls.
            value.getKey().writeObject(expected, 0, 4, value.getValue(), null, null, false);
            byte[] field = new byte[4];
            value.getKey().writeObject(field, 0, 4, value.getValue(), null, bidi, false);
            // The value is the failure message, so a failure shows which entry broke.
            assertArrayEquals(expected, field, value.getValue());
        }
    }

    @Test
    void unicodeFieldIsNullOnlyAfterSetNull() throws Exception {
        StringConverter3 converter = new StringConverter3();
        byte[] field = "AB".getBytes("UTF-8");
        // Two UTF-8 bytes for "AB"; setNull changes the array in place, so isNull at offset 0
        // flips from false to true.
        assertFalse(converter.isNull(field, 0));
        converter.setNull(field, 0);
        assertTrue(converter.isNull(field, 0));
    }

    /**
     * Turns each pair of hex digits into one byte, e.g. "C1F0" → {0xC1, 0xF0}. Integer division
     * drops an odd trailing digit.
     */
    private static byte[] hex(String digits) {
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt gives 0–255; the cast to byte wraps values above 127, so 0xC1 = 193 becomes
            // −63.
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
