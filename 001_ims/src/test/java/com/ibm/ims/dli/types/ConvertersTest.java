package com.ibm.ims.dli.types;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.sql.Date;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

import com.ibm.ims.dli.conversion.util.MarshallExternalDecimalUtils;

/**
 * Converts values both ways through the data-type converters, as the fields of a segment do.
 */
class ConvertersTest {

    private static byte[] hex(int... bytes) {
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            b[i] = (byte) bytes[i];
        }
        return b;
    }

    @Test
    void convertsPackedZonedBinaryTextAndDatesBothWays() throws Exception {
        // S9(5)V99 packed: 4 bytes, digits 0123456 and sign D for -1234.56.
        TypeConverter packed = new PackedDecimalConverter("S9(5)V99");
        byte[] io = new byte[4];
        packed.writeObject(io, 0, 4, new BigDecimal("-1234.56"), null);
        assertArrayEquals(hex(0x01, 0x23, 0x45, 0x6D), io);
        assertEquals(new BigDecimal("-1234.56"), packed.readObject(io, 0, 4, BigDecimal.class, null));

        // S9(3)V9 zoned: one EBCDIC digit per byte, sign in the zone of the last digit (D = minus).
        TypeConverter zoned = new ZonedDecimalConverter("S9(3)V9");
        io = new byte[4];
        zoned.writeObject(io, 0, 4, new BigDecimal("-12.5"), null);
        assertArrayEquals(hex(0xF0, 0xF1, 0xF2, 0xD5), io);
        assertEquals(new BigDecimal("-12.5"), zoned.readObject(io, 0, 4, BigDecimal.class, null));

        // Big-endian binary integer, read back as another numeric type too.
        TypeConverter integer = new IntegerConverter();
        io = new byte[4];
        integer.writeObject(io, 0, 4, Integer.valueOf(-2), null);
        assertArrayEquals(hex(0xFF, 0xFF, 0xFF, 0xFE), io);
        assertEquals(Long.valueOf(-2), integer.readObject(io, 0, 4, Long.class, null));

        // Text in code page 1047, padded with EBCDIC blanks.
        TypeConverter text = new StringConverter("Cp1047");
        io = new byte[6];
        text.writeObject(io, 0, 6, "IMS", null);
        assertArrayEquals(hex(0xC9, 0xD4, 0xE2, 0x40, 0x40, 0x40), io);
        assertEquals("IMS", ((String) text.readObject(io, 0, 6, String.class, null)).trim());

        // Dates and timestamps with a pattern, stored as EBCDIC text.
        TypeConverter date = new DateConverter("yyyyMMdd");
        io = new byte[8];
        date.writeObject(io, 0, 8, Date.valueOf("2026-12-12"), null);
        assertEquals("20261212", new String(io, "Cp1047"));
        assertEquals(Date.valueOf("2026-12-12"), date.readObject(io, 0, 8, Date.class, null));

        TypeConverter timestamp = new TimestampConverter("Cp1047", "yyyy-MM-dd HH:mm:ss.ffffff");
        io = new byte[26];
        Timestamp ts = Timestamp.valueOf("2026-12-12 13:45:30.123456");
        timestamp.writeObject(io, 0, 26, ts, null);
        assertEquals("2026-12-12 13:45:30.123456", new String(io, "Cp1047"));
        assertEquals(ts, timestamp.readObject(io, 0, 26, Timestamp.class, null));

        // A user converter configured by properties: a date packed as the digits yyyyMMdd.
        PackedDateConverter packedDate = new PackedDateConverter();
        java.util.Properties props = new java.util.Properties();
        props.setProperty("isSigned", "N");
        props.setProperty("pattern", "yyyyMMdd");
        packedDate.setProperties(props);
        io = new byte[5];
        packedDate.writeObject(io, 0, 5, Date.valueOf("2026-12-12"), null);
        assertArrayEquals(hex(0x02, 0x02, 0x61, 0x21, 0x2F), io);
        assertEquals(Date.valueOf("2026-12-12"), packedDate.readObject(io, 0, 5, Date.class, null));
    }

    @Test
    void writesFieldValuesWhereTheFieldStandsAndInItsRange() throws Exception {
        // A byte buffer field at offset 2 of the segment leaves the two bytes before it alone.
        TypeConverter buffer = new ByteBufferConverter(false);
        byte[] io = hex(0xC1, 0xC2, 0x00, 0x00);
        buffer.writeObject(io, 2, 2, ByteBuffer.wrap(hex(0x01, 0x02)), null);
        assertArrayEquals(hex(0xC1, 0xC2, 0x01, 0x02), io);

        // An unsigned byte holds 0..255: 200 is stored as 0xC8 and reads back as 200.
        TypeConverter ubyte = new UByteConverter();
        io = new byte[1];
        ubyte.writeObject(io, 0, 1, Integer.valueOf(200), null);
        assertArrayEquals(hex(0xC8), io);
        assertEquals(new BigDecimal(200), ubyte.readObject(io, 0, 1, BigDecimal.class, null));
        assertThrows(UnsupportedTypeConversion.class,
                () -> ubyte.writeObject(new byte[1], 0, 1, Integer.valueOf(456), null));

        // A signed 2-byte binary decimal cannot hold 700.00 (unscaled 70000).
        TypeConverter binary = new BytesConverter(2, 5, true);
        assertThrows(UnsupportedTypeConversion.class,
                () -> binary.writeObject(new byte[2], 0, 2, new BigDecimal("700.00"), null));

        // Zoned 9(2)V9(7): a small value is written as plain digits, not as 5E-7.
        TypeConverter zoned = new ZonedDecimalConverter("9(2)V9(7)");
        io = new byte[9];
        zoned.writeObject(io, 0, 9, new BigDecimal("0.0000005"), null);
        assertArrayEquals(hex(0xF0, 0xF0, 0xF0, 0xF0, 0xF0, 0xF0, 0xF0, 0xF0, 0xF5), io);
        assertEquals(new BigDecimal("0.0000005"), zoned.readObject(io, 0, 9, BigDecimal.class, null));

        // A national (UTF-16) zoned decimal of 5 digits takes 10 bytes, with no byte-order mark.
        io = new byte[10];
        MarshallExternalDecimalUtils.marshallExternalDecimalIntoBuffer(new BigDecimal("123.45"), io, 0, 10, false, 2,
                0, 3, "UTF-16");
        assertEquals("12345", new String(io, "UTF-16BE"));
        assertEquals(new BigDecimal("123.45"),
                MarshallExternalDecimalUtils.unmarshallBigDecimalFromBuffer(io, 0, 10, false, 2, 0, 3, "UTF-16"));

        // A date field marked null reads as null; a stored date does not.
        TypeConverter date = new DateConverter("yyyyMMdd");
        io = new byte[8];
        date.writeObject(io, 0, 8, Date.valueOf("2026-12-12"), null);
        assertFalse(date.isNull(io, 0));
        date.setNull(io, 0);
        assertTrue(date.isNull(io, 0));
        // So does a CLOB cleared by setNull; one holding 3 bytes of text does not.
        TypeConverter clob = new ClobConverter("Cp1047");
        io = hex(0x00, 0x01, 0x00, 0x03);
        assertFalse(clob.isNull(io, 0));
        clob.setNull(io, 0);
        assertTrue(clob.isNull(io, 0));
    }

    @Test
    void readsBackNumbersAndBooleansWrittenToATextField() throws Exception {
        // A 4-byte text field pads 7, true ("1") and 1.5 with blanks; all read back as written, and
        // so does a date in a 12-byte field.
        TypeConverter text = new StringConverter("Cp1047");
        byte[] io = new byte[4];
        text.writeObject(io, 0, 4, Long.valueOf(7), null);
        assertEquals(Long.valueOf(7), text.readObject(io, 0, 4, Long.class, null));
        text.writeObject(io, 0, 4, Boolean.TRUE, null);
        assertEquals(Boolean.TRUE, text.readObject(io, 0, 4, Boolean.class, null));
        text.writeObject(io, 0, 4, new BigDecimal("1.5"), null);
        assertEquals(new BigDecimal("1.5"), text.readObject(io, 0, 4, BigDecimal.class, null));
        byte[] wide = new byte[12];
        text.writeObject(wide, 0, 12, Date.valueOf("2026-12-13"), null);
        assertEquals(Date.valueOf("2026-12-13"), text.readObject(wide, 0, 12, Date.class, null));
    }

    @Test
    void refusesConversionsTheDataTypeDoesNotHave() throws Exception {
        TypeConverter packed = new PackedDecimalConverter("S9(3)");
        assertThrows(UnsupportedTypeConversion.class,
                () -> packed.readObject(hex(0x12, 0x3C), 0, 2, Date.class, null));
        // A packed decimal picture has an implied decimal point (V), never an actual one.
        assertThrows(ConversionException.class, () -> new PackedDecimalConverter("S9(3).99"));
    }
}
