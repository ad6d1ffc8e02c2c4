/*
 * Converts the bytes of a requester call to and from JSON, following the fields of a BindFile that
 * must be set through setBindFile before either conversion. requestToJson walks the request field
 * tree with read and readValue, decoding character, boolean, hexadecimal float, zoned, packed and
 * binary items. jsonToResponse walks the response tree with write and writeValue, encoding the
 * same kinds into a buffer that covers every top-level item. Arrays and nested groups are handled
 * by passing a shift (the byte offset of the current occurrence) down the recursion and adding it
 * to each item's own offset. Counter items named by dependingOn or presenceField are looked up by
 * name through the enclosing groups, then read or written as ordinary values.
 */
package com.ibm.zosconnect.engine.requester.impl.xform;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.zosconnect.engine.exception.SharedDataXformException;
import com.ibm.zosconnect.engine.requester.impl.xform.BindFile.Field;
import com.ibm.zosconnect.engine.requester.impl.xform.BindFile.Kind;
import com.ibm.zosconnect.engine.requester.impl.xform.BindFile.Structure;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

/**
 * Carries the data of one requester call between the caller's language structures and JSON, as the
 * operation's bind file lays them out: the request structure into the JSON request, and the JSON
 * response into the response structure.
 */
public class TransformChannel {

    /**
     * Keeps BigDecimal values as given, so the trailing zeros of a scaled decimal such as 12.50
     * stay in the JSON number instead of being normalized away.
     */
    private static final JsonNodeFactory NODES = JsonNodeFactory.withExactBigDecimals(true);

    /**
     * Every lookup of structures, counters and the code page goes through this field, so it stays
     * null until setBindFile is called.
     */
    private BindFile bindFile;

    /**
     * @param bindFile the bind file of the operation
     */
    public void setBindFile(BindFile bindFile) {
        this.bindFile = bindFile;
    }

    /**
     * Turns the request structure into a JSON object. Items that are counted as absent, FILLER
     * and counter items, and items that redefine another are left out.
     *
     * @param data the request structure; null is taken as empty
     * @return the JSON object
     * @throws SharedDataXformException (status 400) when the data is shorter than an item needs or
     *                                  an item's value is not valid for its type
     */
    public ObjectNode requestToJson(byte[] data) throws SharedDataXformException {
        ObjectNode json = NODES.objectNode();
        Structure request = bindFile.getRequest();
        // Without a request structure the result is an empty object, whatever the data holds.
        if (request != null) {
            // A null payload becomes an empty array, so any item of non-zero length then fails the
            // length check in readValue with status 400.
            read(request.fields, 0, json, data == null ? new byte[0] : data);
        }
        return json;
    }

    /**
     * Lays a JSON document out in the response structure. An absent property leaves its item
     * blank (characters) or zero (numbers); arrays and optional items get their counters set.
     *
     * @param json the JSON response
     * @return the response structure
     * @throws SharedDataXformException (status 500) when a value does not fit its item
     */
    public byte[] jsonToResponse(JsonNode json) throws SharedDataXformException {
        Structure response = bindFile.getResponse();
        // An operation without a response structure yields an empty byte array.
        if (response == null) {
            return new byte[0];
        }
        // The buffer is the declared length, or longer if a top-level item reaches past it: length
        // 20 with an item at offset 16 of length 8 gives 24 bytes.
        int size = response.length;
        for (Field field : response.fields) {
            size = Math.max(size, field.offset + field.length);
        }
        // A new array starts as zeros, so any item that writes nothing keeps binary zeros.
        byte[] out = new byte[size];
        write(response.fields, 0, json, out);
        return out;
    }

    // ------------------------------------------------------------------ structure -> JSON

    private void read(List<Field> fields, int shift, ObjectNode target, byte[] data) throws SharedDataXformException {
        for (Field field : fields) {
            // Items with no JSON pointer and redefining items produce no property. A counter
            // without a pointer is still read through counter when another item names it.
            if (field.jsonPath == null || field.redefines != null) {
                continue;
            }
            // A zero presence counter drops the property entirely. Any nonzero value, even a
            // negative one, counts as present.
            if (field.presenceField != null && counter(field, field.presenceField, shift, data) == 0) {
                continue;
            }
            if (field.isArray) {
                // A fixed array uses maxOccurs. A variable one reads its count from the
                // dependingOn item at the same shift, so a counter inside an enclosing occurrence
                // is read from that occurrence.
                int count = field.dependingOn == null ? field.maxOccurs : counter(field, field.dependingOn, shift, data);
                // The count is checked before any element is read, which keeps reads within the
                // declared area of the array.
                if (count < 0 || count > field.maxOccurs) {
                    throw new SharedDataXformException("The count " + count + " of " + field.name + " is outside 0 to "
                            + field.maxOccurs, 400);
                }
                // putArray creates the property even when the count is zero, giving an empty
                // array.
                ArrayNode array = target.putArray(field.property());
                for (int i = 0; i < count; i++) {
                    // Occurrence i starts i times elementLength after the item's offset. With
                    // length 30 and maxOccurs 3, the occurrence i=1 starts 10 bytes in.
                    array.add(readValue(field, shift + i * field.elementLength(), data));
                }
            } else {
                target.set(field.property(), readValue(field, shift, data));
            }
        }
    }

    private JsonNode readValue(Field field, int shift, byte[] data) throws SharedDataXformException {
        // A group becomes a nested object. Its children are read with the same shift, since their
        // offsets are measured from the start of the structure.
        if (field.kind == Kind.GROUP) {
            ObjectNode group = NODES.objectNode();
            read(field.children, shift, group, data);
            return group;
        }
        // The item's offset plus the shift of any enclosing occurrence gives its absolute position
        // in the data.
        int at = field.offset + shift;
        int length = field.elementLength();
        // Data that ends before the item does is a caller error, hence status 400.
        if (at + length > data.length) {
            throw new SharedDataXformException("The request data of " + data.length + " bytes is too short for "
                    + field.name + " at offset " + at, 400);
        }
        byte[] value = Arrays.copyOfRange(data, at, at + length);
        switch (field.kind) {
        case CHAR:
            // Decodes with the bind file's code page, then drops trailing blanks and NUL
            // characters.
            return NODES.textNode(stripTrailingBlanks(new String(value, bindFile.getCodePage())));
        case BOOLEAN:
            // Only the first decoded character matters: 1, Y or T in either case is true, and
            // anything else is false.
            return NODES.booleanNode("1YT".indexOf(new String(value, bindFile.getCodePage()).toUpperCase().charAt(0)) >= 0);
        case FLOAT:
        case DOUBLE:
            return NODES.numberNode(fromHexFloat(value));
        default:
            // Binary items are two's complement when signed and an unsigned magnitude otherwise,
            // with the scale placing the decimal point. Bytes FF FE read as -2 when signed and
            // 65534 when unsigned.
            BigDecimal number = field.kind == Kind.ZONED ? fromZoned(value, field)
                    : field.kind == Kind.PACKED ? fromPacked(value, field)
                    : new BigDecimal(field.signed ? new BigInteger(value) : new BigInteger(1, value), field.scale);
            // A scale of zero gives a JSON integer. Otherwise the BigDecimal keeps its scale, so
            // 12.50 stays 12.50.
            return field.scale == 0 ? NODES.numberNode(number.toBigInteger()) : NODES.numberNode(number);
        }
    }

    /** The value of the binary item that counts the occurrences or the presence of an item. */
    private int counter(Field field, String counterName, int shift, byte[] data) throws SharedDataXformException {
        // A missing counter name is a fault of the bind file, not of the request data, hence
        // status 500.
        Field counter = find(field, counterName);
        if (counter == null) {
            throw new SharedDataXformException("The bind file has no item " + counterName, 500);
        }
        // The counter is decoded like any numeric item at the same shift, then truncated to int.
        return readValue(counter, shift, data).numberValue().intValue();
    }

    /** Finds an item by name among the siblings of an item or of its groups. */
    private Field find(Field field, String name) {
        // Walks outward from the item's parent: first the parent's children, then the
        // grandparent's, and finally the top-level fields when group is null. The first
        // case-insensitive name match wins.
        for (Field group = field.parent; ; group = group.parent) {
            List<Field> items = group == null ? structureOf(field) : group.children;
            for (Field item : items) {
                if (name.equalsIgnoreCase(item.name)) {
                    return item;
                }
            }
            if (group == null) {
                return null;
            }
        }
    }

    /**
     * Climbs to the item's top-level ancestor and picks the structure whose top-level list holds
     * it. Anything not found in the request is taken to be in the response.
     */
    private List<Field> structureOf(Field field) {
        Structure request = bindFile.getRequest();
        Field top = field;
        while (top.parent != null) {
            top = top.parent;
        }
        return request != null && request.fields.contains(top) ? request.fields : bindFile.getResponse().fields;
    }

    private static String stripTrailingBlanks(String s) {
        int end = s.length();
        // Both spaces and NUL characters count as padding, so an item of all binary zeros reads as
        // an empty string.
        while (end > 0 && (s.charAt(end - 1) == ' ' || s.charAt(end - 1) == '\0')) {
            end--;
        }
        return s.substring(0, end);
    }

    private BigDecimal fromZoned(byte[] value, Field field) throws SharedDataXformException {
        // A zoned item longer than its digit count has a separate sign byte at the end. For PIC
        // S9(5) held in 6 bytes, the sixth byte is read as the sign.
        boolean separateSign = value.length > field.digits;
        int digitCount = separateSign ? value.length - 1 : value.length;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < digitCount; i++) {
            // Each byte's low nibble is the digit. The zone nibble is looked at only in the last
            // byte, and only when the sign is embedded.
            int digit = value[i] & 0x0F;
            if (digit > 9) {
                throw new SharedDataXformException("Item " + field.name + " is not a valid zoned decimal", 400);
            }
            digits.append(digit);
        }
        boolean negative;
        if (separateSign) {
            // A separate sign is negative only when the trailing byte decodes to "-". Anything
            // else, including "+", is positive.
            negative = new String(value, digitCount, 1, bindFile.getCodePage()).equals("-");
        } else {
            // An embedded sign lives in the zone of the last digit: D or B means negative, and any
            // other zone means positive.
            int zone = (value[value.length - 1] >> 4) & 0x0F;
            negative = zone == 0x0D || zone == 0x0B;
        }
        // The digits become an unscaled integer, so digits 12345 with scale 2 give 123.45.
        BigDecimal number = new BigDecimal(new BigInteger(digits.toString()), field.scale);
        return negative ? number.negate() : number;
    }

    private static BigDecimal fromPacked(byte[] value, Field field) throws SharedDataXformException {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < value.length; i++) {
            int high = (value[i] >> 4) & 0x0F;
            int low = value[i] & 0x0F;
            // Every byte holds two digits except the last, whose low nibble is the sign and must
            // be A to F. Bytes 12 34 5C give the digits 12345, and C marks the value positive.
            if (high > 9 || (i < value.length - 1 && low > 9) || (i == value.length - 1 && low < 0x0A)) {
                throw new SharedDataXformException("Item " + field.name + " is not a valid packed decimal", 400);
            }
            digits.append(high);
            if (i < value.length - 1) {
                digits.append(low);
            }
        }
        BigDecimal number = new BigDecimal(new BigInteger(digits.toString()), field.scale);
        int sign = value[value.length - 1] & 0x0F;
        // D and B sign nibbles mean negative. The other valid sign nibbles (A, C, E and F) mean
        // positive.
        return sign == 0x0D || sign == 0x0B ? number.negate() : number;
    }

    /** Reads a hexadecimal floating point number (sign, excess-64 exponent of 16, fraction). */
    private static double fromHexFloat(byte[] value) {
        // The bytes after the first form the fraction as an unsigned big-endian integer.
        long fraction = 0;
        for (int i = 1; i < value.length; i++) {
            fraction = (fraction << 8) | (value[i] & 0xFF);
        }
        // Bit 7 of the first byte is the sign. The other seven bits are a power of 16, stored with
        // a bias of 64.
        int exponent = (value[0] & 0x7F) - 64;
        // The value is the fraction divided by 2^(8*(n-1)), times 16^exponent, in one scalb. For
        // 41 10 00 00: fraction 0x100000 times 2^(4-24) gives 1.0.
        double number = Math.scalb((double) fraction, 4 * exponent - 8 * (value.length - 1));
        return (value[0] & 0x80) != 0 ? -number : number;
    }

    // ------------------------------------------------------------------ JSON -> structure

    private void write(List<Field> fields, int shift, JsonNode source, byte[] out) throws SharedDataXformException {
        for (Field field : fields) {
            // Items without a JSON pointer are never taken from JSON. CHAR ones are filled with
            // blanks in the code page; the others keep zeros unless writeCounter sets them.
            if (field.jsonPath == null) {
                if (field.kind == Kind.CHAR) {
                    writeValue(field, shift, null, out);
                }
                continue;
            }
            // A null source, as for an absent group, makes every child absent, so nested items are
            // still blanked or zeroed.
            JsonNode value = source == null ? null : source.get(field.property());
            boolean absent = value == null || value.isNull();
            // An absent redefining item writes nothing, so the item it redefines keeps the bytes
            // written for it.
            if (field.redefines != null && absent) {
                continue;
            }
            if (field.presenceField != null) {
                // The presence counter gets 1 or 0. An absent item then still has its own bytes
                // blanked or zeroed.
                writeCounter(field, field.presenceField, shift, absent ? 0 : 1, out);
            }
            if (field.isArray) {
                // A missing or non-array value is treated as an empty array.
                JsonNode items = absent || !value.isArray() ? NODES.arrayNode() : value;
                if (items.size() > field.maxOccurs) {
                    throw new SharedDataXformException("The array " + field.property() + " has " + items.size()
                            + " items; " + field.name + " holds at most " + field.maxOccurs, 500);
                }
                if (field.dependingOn != null) {
                    // The dependingOn counter receives the actual item count, for example 2 for a
                    // two-item array with maxOccurs 5.
                    writeCounter(field, field.dependingOn, shift, items.size(), out);
                }
                // All maxOccurs occurrences are written. Those past the JSON items get null and so
                // are blanked or zeroed, filling the whole fixed-size area.
                for (int i = 0; i < field.maxOccurs; i++) {
                    writeValue(field, shift + i * field.elementLength(), i < items.size() ? items.get(i) : null, out);
                }
            } else {
                writeValue(field, shift, absent ? null : value, out);
            }
        }
    }

    private void writeCounter(Field field, String counterName, int shift, int count, byte[] out) throws SharedDataXformException {
        Field counter = find(field, counterName);
        if (counter == null) {
            throw new SharedDataXformException("The bind file has no item " + counterName, 500);
        }
        // The count goes through writeValue as a JSON number at the current shift, so it is
        // encoded with the counter's own kind.
        writeValue(counter, shift, NODES.numberNode(count), out);
    }

    private void writeValue(Field field, int shift, JsonNode value, byte[] out) throws SharedDataXformException {
        if (field.kind == Kind.GROUP) {
            // A group writes its children at the same shift; a null value reaches them as a null
            // source.
            write(field.children, shift, value, out);
            return;
        }
        byte[] bytes;
        switch (field.kind) {
        case CHAR:
            // Absent text becomes an all-blank item. Non-text values are written in their text
            // form.
            bytes = toChar(value == null ? "" : value.asText(), field);
            break;
        case BOOLEAN:
            // Booleans are stored as the character 1 or 0, padded with blanks; a null value gives
            // 0.
            bytes = toChar(value != null && value.asBoolean() ? "1" : "0", field);
            break;
        case FLOAT:
        case DOUBLE:
            // An absent float is written as zero, which toHexFloat encodes as all zero bytes.
            bytes = toHexFloat(value == null ? 0 : value.asDouble(), field);
            break;
        default:
            // Absent numbers are zero. Present ones are parsed from their text, so a JSON string
            // such as " 12.5 " is accepted as well.
            BigDecimal number = value == null ? BigDecimal.ZERO : decimal(value, field);
            // Negative values are rejected for unsigned items before any encoding.
            if (number.signum() < 0 && !field.signed) {
                throw new SharedDataXformException("The value " + number + " of " + field.property() + " is negative; "
                        + field.name + " is unsigned", 500);
            }
            bytes = field.kind == Kind.ZONED ? toZoned(number, field)
                    : field.kind == Kind.PACKED ? toPacked(number, field) : toBinary(number, field);
            break;
        }
        // Every encoder returns exactly elementLength bytes, which land at the item's offset plus
        // the shift.
        System.arraycopy(bytes, 0, out, field.offset + shift, bytes.length);
    }

    private static BigDecimal decimal(JsonNode value, Field field) throws SharedDataXformException {
        try {
            // Parses the node's text form. A failure here is about response JSON, hence status
            // 500.
            return new BigDecimal(value.asText().trim());
        } catch (NumberFormatException e) {
            throw new SharedDataXformException("The value of " + field.property() + " is not a number: " + value, 500);
        }
    }

    private byte[] toChar(String text, Field field) {
        byte[] out = new byte[field.elementLength()];
        // The pad byte is the code page's encoding of a space, so blanks match the structure's
        // character set.
        Arrays.fill(out, " ".getBytes(bindFile.getCodePage())[0]);
        byte[] encoded = text.getBytes(bindFile.getCodePage());
        // Text longer than the item is cut at the item's byte length, and shorter text keeps the
        // blank padding on the right.
        System.arraycopy(encoded, 0, out, 0, Math.min(encoded.length, out.length));
        return out;
    }

    private static String unscaledDigits(BigDecimal value, Field field, int maxDigits) throws SharedDataXformException {
        String digits;
        try {
            // setScale without rounding throws when digits would be lost. So 1.234 fails at scale
            // 2, while 1.2 becomes the unscaled 120.
            digits = value.setScale(field.scale).unscaledValue().abs().toString();
        } catch (ArithmeticException e) {
            throw new SharedDataXformException("The value " + value + " has more decimal places than " + field.name, 500);
        }
        // Too many digits is an error. Fewer digits are zero-padded on the left to exactly
        // maxDigits, so 120 in 5 digits becomes 00120.
        if (digits.length() > maxDigits) {
            throw new SharedDataXformException("The value " + value + " does not fit " + field.name, 500);
        }
        return "0".repeat(maxDigits - digits.length()) + digits;
    }

    private byte[] toZoned(BigDecimal value, Field field) throws SharedDataXformException {
        int length = field.elementLength();
        // Uses the same rule as fromZoned: one more byte than digits means a trailing separate
        // sign byte.
        boolean separateSign = length > field.digits;
        int digitCount = separateSign ? length - 1 : length;
        String digits = unscaledDigits(value, field, digitCount);
        byte[] out = new byte[length];
        for (int i = 0; i < digitCount; i++) {
            // Every digit gets zone F, except the last digit of a signed item with embedded sign,
            // which gets D when negative and C otherwise. So 12 as S9(3) gives F0 F1 C2.
            int zone = i == digitCount - 1 && field.signed && !separateSign ? (value.signum() < 0 ? 0x0D : 0x0C) : 0x0F;
            out[i] = (byte) ((zone << 4) | (digits.charAt(i) - '0'));
        }
        if (separateSign) {
            // The separate sign is the code page's encoding of "-" or "+".
            out[length - 1] = (value.signum() < 0 ? "-" : "+").getBytes(bindFile.getCodePage())[0];
        }
        return out;
    }

    private static byte[] toPacked(BigDecimal value, Field field) throws SharedDataXformException {
        int length = field.elementLength();
        // The sign nibble is F for unsigned items, D for negative values and C otherwise.
        char sign = !field.signed ? 'F' : value.signum() < 0 ? 'D' : 'C';
        // n bytes hold 2n-1 digits plus the sign nibble, giving exactly 2n hex characters. So
        // 123.45 at scale 2 in 3 bytes becomes 12345C.
        String digits = unscaledDigits(value, field, length * 2 - 1) + sign;
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            // Each pair of hex characters becomes one byte, so 12345C gives 12 34 5C.
            out[i] = (byte) ((Character.digit(digits.charAt(2 * i), 16) << 4) | Character.digit(digits.charAt(2 * i + 1), 16));
        }
        return out;
    }

    private static byte[] toBinary(BigDecimal value, Field field) throws SharedDataXformException {
        BigInteger unscaled;
        try {
            unscaled = value.setScale(field.scale).unscaledValue();
        } catch (ArithmeticException e) {
            throw new SharedDataXformException("The value " + value + " has more decimal places than " + field.name, 500);
        }
        int length = field.elementLength();
        // toByteArray gives the minimal big-endian two's complement form.
        byte[] raw = unscaled.toByteArray();
        // an unsigned value may need one more byte for BigInteger's sign bit
        int start = !field.signed && raw.length == length + 1 && raw[0] == 0 ? 1 : 0;
        // 65535 into an unsigned 2-byte item gives raw bytes 00 FF FF. The leading zero is skipped
        // and FF FF fits, while anything still longer is rejected.
        if (raw.length - start > length) {
            throw new SharedDataXformException("The value " + value + " does not fit " + field.name, 500);
        }
        byte[] out = new byte[length];
        // The left padding is sign extension: FF for negatives and zero otherwise, so -2 in 4
        // bytes becomes FF FF FF FE.
        Arrays.fill(out, unscaled.signum() < 0 ? (byte) 0xFF : 0);
        System.arraycopy(raw, start, out, length - (raw.length - start), raw.length - start);
        return out;
    }

    /** Writes a hexadecimal floating point number (sign, excess-64 exponent of 16, fraction). */
    private static byte[] toHexFloat(double number, Field field) throws SharedDataXformException {
        int length = field.elementLength();
        byte[] out = new byte[length];
        // Zero becomes all zero bytes, which fromHexFloat reads back as 0.
        if (number == 0) {
            return out;
        }
        int fractionBits = 8 * (length - 1);
        double magnitude = Math.abs(number);
        // Picks the power of 16, e, so that 16^(e-1) <= magnitude < 16^e. For 1.0, getExponent is
        // 0 and e is 1.
        int exponent = (Math.getExponent(magnitude) + 4) >> 2;
        // Scaling by 2^(fractionBits - 4e) turns the fraction into an integer fractionBits wide,
        // rounded to nearest. So 1.0 in 4 bytes gives 0x100000.
        long fraction = Math.round(Math.scalb(magnitude, fractionBits - 4 * exponent));
        // Rounding can carry up to 2^fractionBits. The fraction then drops one hex digit and the
        // exponent goes up by one.
        if (fraction >= 1L << fractionBits) {
            fraction >>>= 4;
            exponent++;
        }
        // The biased exponent must fit in the seven bits 0 to 127; otherwise the value is rejected
        // with status 500.
        if (exponent + 64 < 0 || exponent + 64 > 127) {
            throw new SharedDataXformException("The value " + number + " does not fit " + field.name, 500);
        }
        out[0] = (byte) ((number < 0 ? 0x80 : 0) | (exponent + 64));
        // The fraction bytes are filled from the last byte backwards, lowest byte first.
        for (int i = length - 1; i > 0; i--) {
            out[i] = (byte) fraction;
            fraction >>>= 8;
        }
        return out;
    }
}
