package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.ims.dli.types.BaseTypeConverter;
import com.ibm.ims.dli.types.ByteConverter;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.UByteConverter;
import com.ibm.ims.dli.types.UIntegerConverter;
import com.ibm.ims.dli.types.ULongConverter;
import com.ibm.ims.dli.types.UShortConverter;
import com.ibm.zosconnect.wv.metadata.transaction.AlignmentType;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MarshallerType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.PhysicalDatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;
import com.ibm.zosconnect.wv.transaction.messages.exceptions.InvalidHexValueException;
import com.ibm.zosconnect.wv.transaction.messages.exceptions.UnbalancedHexValueException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Base of the visitors that convert between a message and its JSON form. The walker asks such a
 * visitor how many occurrences a variable or counted array has, and whether an array may have no
 * elements. The base also gives its subclasses the type converter for each field and the helpers
 * they share for offsets, alignment, padding and tracing.
 */
public abstract class JSONConversionVisitor implements IMessageVisitor {

    // Encoding of character fields whose marshaller names none.
    private static final String DEFAULT_ENCODING = "Cp1047";

    // Longest value written into a trace message before it is cut short.
    private static final int MAX_TRACE_STRING_LENGTH = 100;

    private final String bindingName;

    private final Map<String, DateTimeFormatter> dateTimeFormatters = new HashMap<String, DateTimeFormatter>();

    /**
     * Creates a visitor with no binding name.
     */
    public JSONConversionVisitor() {
        this(null);
    }

    /**
     * Creates a visitor.
     *
     * @param bindingName the name of the binding (service or message) the visitor converts for,
     *            used in trace messages
     */
    public JSONConversionVisitor(String bindingName) {
        this.bindingName = bindingName;
    }

    /**
     * Gives the number of occurrences of a variable-length array (OCCURS DEPENDING ON) for this
     * walk.
     *
     * @param field the array field
     * @return the number of occurrences to walk
     * @throws MessageWalkerException when the count cannot be found
     */
    public abstract int getVariableArrayOccurrenceCount(FieldType field) throws MessageWalkerException;

    /**
     * Gives the number of occurrences of an array whose count is kept in a counter field.
     *
     * @param field the array field
     * @return the number of occurrences
     * @throws MessageWalkerException when the count cannot be read or written
     */
    public abstract int getCountedArrayOccurrenceCount(FieldType field) throws MessageWalkerException;

    /**
     * Checks that an array may be walked with no elements. The base allows it; converters that
     * enforce minimum occurrences refuse it.
     *
     * @param field the array field
     * @param fieldPath the path of the array field
     * @throws MessageWalkerException when the array must have elements
     */
    public void validateFieldCanHaveZeroElements(FieldType field, FieldPath fieldPath) throws MessageWalkerException {
    }

    /**
     * Gets the converter for the bytes of a leaf field, with the Java class its values are read
     * as and the value a field gets when it is initialized.
     *
     * @param field the leaf field
     * @return the converter, data class and initial value
     * @throws IllegalArgumentException when the field's type has no converter
     */
    protected TypeConverterWrapper getTypeConverter(FieldType field) {
        MarshallerType marshaller = field.getMarshaller();
        PhysicalDatatypeType physical = (marshaller == null) ? null : marshaller.getTypeConverter();
        if (physical == null) {
            physical = getPhysicalDatatype(field);
        }
        Integer scale = field.getApplicationDatatype().getScale();
        Integer precision = field.getApplicationDatatype().getPrecision();
        boolean signed = marshaller == null || !YesnoType.N.equals(marshaller.getIsSigned());

        switch (physical) {
        case BYTE:
            return new TypeConverterWrapper(new ByteConverter(), Byte.valueOf((byte) 0), Byte.class);
        case UBYTE:
            return new TypeConverterWrapper(new UByteConverter(), Short.valueOf((short) 0), Short.class);
        case SHORT:
            return new TypeConverterWrapper(new ShortConverter(), Short.valueOf((short) 0), Short.class);
        case USHORT:
            return new TypeConverterWrapper(new UShortConverter(), Integer.valueOf(0), Integer.class);
        case INT:
            return new TypeConverterWrapper(new IntegerConverter(), Integer.valueOf(0), Integer.class);
        case UINT:
            return new TypeConverterWrapper(new UIntegerConverter(), Long.valueOf(0L), Long.class);
        case LONG:
            return new TypeConverterWrapper(new LongConverter(), Long.valueOf(0L), Long.class);
        case ULONG:
            return new TypeConverterWrapper(new ULongConverter(), BigInteger.ZERO, BigInteger.class);
        case FLOAT:
            return new TypeConverterWrapper(new FloatConverter(), Float.valueOf(0f), Float.class);
        case DOUBLE:
            return new TypeConverterWrapper(new DoubleConverter(), Double.valueOf(0d), Double.class);
        case PACKEDDECIMAL:
            return new TypeConverterWrapper(new PackedDecimalConverter(scale, precision, signed), BigDecimal.ZERO,
                    BigDecimal.class);
        case ZONEDDECIMAL:
            boolean signLeading = marshaller != null && YesnoType.Y.equals(marshaller.getIsSignLeading());
            boolean signSeparate = marshaller != null && YesnoType.Y.equals(marshaller.getIsSignSeparate());
            boolean national = marshaller != null && YesnoType.Y.equals(marshaller.getIsWCHAROnly());
            return new TypeConverterWrapper(
                    new ZonedDecimalConverter2(scale, precision, signed, signLeading, signSeparate, national),
                    BigDecimal.ZERO, BigDecimal.class);
        case CHAR:
            String encoding = (marshaller == null || marshaller.getEncoding() == null
                    || marshaller.getEncoding().isEmpty()) ? DEFAULT_ENCODING : marshaller.getEncoding();
            WVStringConverter stringConverter = new WVStringConverter(encoding);
            if (marshaller != null && YesnoType.Y.equals(marshaller.getIsDBCSOnly())) {
                stringConverter.setDBCSOnly(true);
            }
            return new TypeConverterWrapper(stringConverter, "", String.class);
        default:
            throw new IllegalArgumentException("Field " + field.getName() + " of type " + physical
                    + " has no type converter" + (bindingName == null ? "." : " in " + bindingName + "."));
        }
    }

    /**
     * Gets the converter of the 2-byte binary prefixes (LL, ZZ) of IMS segments.
     *
     * @return a converter of big-endian 2-byte integers read as Short
     */
    protected TypeConverterWrapper getDefaultShortConverter() {
        return new TypeConverterWrapper(new ShortConverter(), Short.valueOf((short) 0), Short.class);
    }

    /**
     * Gets the converter of text that no field describes, such as the IMS transaction code.
     *
     * @return a converter of text in the default encoding
     */
    protected TypeConverterWrapper getDefaultStringConverter() {
        return new TypeConverterWrapper(new WVStringConverter(DEFAULT_ENCODING), "", String.class);
    }

    /**
     * Gives the number of padding bytes that go before a field so that it starts on its
     * alignment boundary.
     *
     * @param field the field
     * @param offset the offset of the field from the start of its segment
     * @return the number of padding bytes, 0 when the field has no alignment
     */
    protected int getSlackByteCount(FieldType field, int offset) {
        MarshallerType marshaller = field.getMarshaller();
        if (marshaller == null || marshaller.getAlignment() == null) {
            return 0;
        }
        int boundary;
        AlignmentType alignment = marshaller.getAlignment();
        switch (alignment) {
        case HALFWORD:
            boundary = 2;
            break;
        case FULLWORD:
            boundary = 4;
            break;
        case DOUBLEWORD:
            boundary = 8;
            break;
        default:
            boundary = (field.getBytes() == null) ? 1 : field.getBytes().intValue();
            break;
        }
        if (boundary <= 1) {
            return 0;
        }
        return (boundary - (offset % boundary)) % boundary;
    }

    /**
     * Gives the largest number of bytes the first segment of a message can take: its top-level
     * fields one after another, with a group of fields that redefine each other counted once, at
     * the size of its largest member.
     *
     * @param messageType the message
     * @return the size in bytes, 0 when the message has no segment
     */
    protected int getFirstSegmentMaxBytes(MessageType messageType) {
        List<SegmentType> segments = messageType.getSegment();
        if (segments.isEmpty()) {
            return 0;
        }
        int total = 0;
        int groupMax = 0;
        for (FieldType field : segments.get(0).getField()) {
            int bytes = (field.getBytes() == null) ? 0 : field.getBytes().intValue();
            if (MessageWalker.isRedefiningField(field)) {
                groupMax = Math.max(groupMax, bytes);
            } else {
                total += groupMax;
                groupMax = bytes;
            }
        }
        return total + groupMax;
    }

    /**
     * Gives the path of the field that a redefining field redefines: the same parent, with the
     * redefined field's name.
     *
     * @param redefiningField the field that redefines another
     * @param path the path of the redefining field
     * @return the path of the redefined field
     */
    protected FieldPath getRedefinedFieldPath(FieldType redefiningField, FieldPath path) {
        FieldPath redefinedPath = path.clone();
        redefinedPath.pop();
        redefinedPath.push(redefiningField.getRedefines());
        return redefinedPath;
    }

    /**
     * Finds, among the open composite JSON objects, the one that holds the field an array depends
     * on (OCCURS DEPENDING ON). The innermost object is searched first.
     *
     * @param dependsOn the name of the field that holds the number of occurrences
     * @param compositeNodeStack the open composite objects, the innermost on top
     * @return the object that holds the field, or the innermost object when none does
     */
    protected HashMap<String, Object> getDependingOnComposite(String dependsOn,
            Stack<HashMap<String, Object>> compositeNodeStack) {
        for (int i = compositeNodeStack.size() - 1; i >= 0; i--) {
            HashMap<String, Object> composite = compositeNodeStack.get(i);
            if (composite.containsKey(dependsOn)) {
                return composite;
            }
        }
        return compositeNodeStack.peek();
    }

    /**
     * Tells whether bytes of a buffer all have one value.
     *
     * @param buffer the buffer
     * @param offset the offset of the first byte
     * @param length the number of bytes
     * @param value the byte value, 0 to 255
     * @return true when every byte of the range has the value; false when the range does not lie
     *         in the buffer
     */
    protected boolean allBytesEqual(byte[] buffer, int offset, int length, int value) {
        if (offset < 0 || length < 0 || offset + length > buffer.length) {
            return false;
        }
        byte b = (byte) value;
        for (int i = offset; i < offset + length; i++) {
            if (buffer[i] != b) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param value a Boolean that may be null
     * @return true only when the value is TRUE
     */
    protected boolean isTrue(Boolean value) {
        return value != null && value.booleanValue();
    }

    /**
     * Shortens a value for a trace message.
     *
     * @param value the value, may be null
     * @return the value, cut to its first 100 characters followed by "..." when longer
     */
    protected String getStrForTrace(String value) {
        if (value == null) {
            return "null";
        }
        if (value.length() > MAX_TRACE_STRING_LENGTH) {
            return value.substring(0, MAX_TRACE_STRING_LENGTH) + "...";
        }
        return value;
    }

    /**
     * Puts copies of a text in front of a string.
     *
     * @param value the string
     * @param prefix the text to put in front
     * @param count how many copies to put in front
     * @return the prefixed string
     */
    protected String prefixStrWith(String value, String prefix, int count) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < count; i++) {
            result.append(prefix);
        }
        return result.append(value).toString();
    }

    /**
     * Gets the formatter of a date pattern; formatters are kept for reuse by the visitor.
     *
     * @param pattern the pattern, for example "yyyy-MM-dd"
     * @return the formatter
     */
    protected DateTimeFormatter getDateTimeFormatter(String pattern) {
        DateTimeFormatter formatter = dateTimeFormatters.get(pattern);
        if (formatter == null) {
            formatter = DateTimeFormat.forPattern(pattern);
            dateTimeFormatters.put(pattern, formatter);
        }
        return formatter;
    }

    /**
     * Removes the control characters (C0 and C1) from a string value.
     *
     * @param value the value; values that are not strings are returned as they are
     * @return the value without control characters
     */
    protected Object stripMachineControlChars(Object value) {
        if (!(value instanceof String)) {
            return value;
        }
        String text = (String) value;
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isISOControl(c)) {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * Removes the white space (blanks, tabs, line ends and NUL characters) at the start of a
     * string value.
     *
     * @param value the value; values that are not strings are returned as they are
     * @return the value without leading white space
     */
    protected Object trimLeadingWhitespaceChars(Object value) {
        if (!(value instanceof String)) {
            return value;
        }
        String text = (String) value;
        int start = 0;
        while (start < text.length() && isWhitespace(text.charAt(start))) {
            start++;
        }
        return text.substring(start);
    }

    /**
     * Removes the white space (blanks, tabs, line ends and NUL characters) at the end of a string
     * value.
     *
     * @param value the value; values that are not strings are returned as they are
     * @return the value without trailing white space
     */
    protected Object trimTrailingWhitespaceChars(Object value) {
        if (!(value instanceof String)) {
            return value;
        }
        String text = (String) value;
        int end = text.length();
        while (end > 0 && isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(0, end);
    }

    private static boolean isWhitespace(char c) {
        return c == '\u0000' || Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    private static PhysicalDatatypeType getPhysicalDatatype(FieldType field) {
        DatatypeType datatype = field.getApplicationDatatype().getDatatype();
        switch (datatype) {
        case DECIMAL:
            return PhysicalDatatypeType.PACKEDDECIMAL;
        case BYTE:
            return PhysicalDatatypeType.BYTE;
        case SHORT:
            return PhysicalDatatypeType.SHORT;
        case INT:
            return PhysicalDatatypeType.INT;
        case LONG:
            return PhysicalDatatypeType.LONG;
        case UBYTE:
            return PhysicalDatatypeType.UBYTE;
        case USHORT:
            return PhysicalDatatypeType.USHORT;
        case UINT:
            return PhysicalDatatypeType.UINT;
        case ULONG:
            return PhysicalDatatypeType.ULONG;
        case FLOAT:
            return PhysicalDatatypeType.FLOAT;
        case DOUBLE:
            return PhysicalDatatypeType.DOUBLE;
        case BINARY:
            int bytes = (field.getBytes() == null) ? 4 : field.getBytes().intValue();
            return (bytes <= 2) ? PhysicalDatatypeType.SHORT
                    : (bytes <= 4) ? PhysicalDatatypeType.INT : PhysicalDatatypeType.LONG;
        default:
            return PhysicalDatatypeType.CHAR;
        }
    }

    /**
     * Writes a value given in hexadecimal digits into a buffer.
     */
    protected static final class HexToBinary {

        private HexToBinary() {
        }

        /**
         * Writes the bytes that pairs of hex digits give into a buffer; when there are fewer
         * bytes than the field has, the rest of the field is set to X'00'.
         *
         * @param buffer the buffer
         * @param offset the offset of the field in the buffer
         * @param length the length of the field
         * @param hex the hexadecimal digits, two for each byte
         * @throws InvalidHexValueException when the value is not hexadecimal
         * @throws UnbalancedHexValueException when the value has an odd number of digits or
         *             more bytes than the field
         */
        public static void writeObject(byte[] buffer, int offset, int length, String hex)
                throws InvalidHexValueException, UnbalancedHexValueException {
            if (!JSONConversionUtil.isHexValue(hex)) {
                throw new InvalidHexValueException(hex);
            }
            if (hex.length() % 2 != 0 || hex.length() / 2 > length) {
                throw new UnbalancedHexValueException(hex);
            }
            int count = hex.length() / 2;
            for (int i = 0; i < length; i++) {
                buffer[offset + i] = (i < count) ? (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) : 0;
            }
        }
    }
}
