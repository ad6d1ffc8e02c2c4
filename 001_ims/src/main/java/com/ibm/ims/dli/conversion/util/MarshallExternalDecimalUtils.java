package com.ibm.ims.dli.conversion.util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;

/**
 * Writes and reads external (zoned) decimal fields, one character per digit, in a given encoding.
 * Sign formats: 0 leading embedded, 1 trailing embedded, 2 leading separate, 3 trailing separate.
 * Sign modes: 0 EBCDIC, where an embedded sign is the zone of the sign digit (C positive, D
 * negative, F unsigned); 3 national (UTF-16), where only a separate '+'/'-' character can carry
 * the sign.
 */
public class MarshallExternalDecimalUtils
{
    /**
     * Sign mode of EBCDIC zoned decimals.
     */
    public static final int EXTERNAL_DECIMAL_SIGN_EBCDIC = 0;

    private MarshallExternalDecimalUtils()
    {
    }

    /**
     * Writes a BigDecimal as an external decimal into the buffer.
     *
     * @param value the value; it is rounded toward zero to the scale
     * @param buffer the buffer to write into
     * @param offset first byte of the field
     * @param size number of bytes of the field
     * @param isSigned whether the field carries a sign
     * @param scale number of implied decimal places
     * @param signFormat where the sign goes (0..3, see the class comment)
     * @param signMode how the sign is written (see the class comment)
     * @param encoding the character encoding of the digits
     * @throws IllegalArgumentException if the value does not fit or the options do not match
     */
    public static void marshallExternalDecimalIntoBuffer(BigDecimal value, byte[] buffer, int offset, int size,
            boolean isSigned, int scale, int signFormat, int signMode, String encoding) throws IllegalArgumentException
    {
        // Subtracting the length of "0" from that of "00" cancels any byte-order mark the encoder
        // adds. The result is 1 for EBCDIC and 2 for UTF-16.
        int charWidth = charWidth(encoding);
        boolean separate = isSigned && (signFormat == 2 || signFormat == 3);
        // For example, size 6 in UTF-16 with a separate sign gives 6 / 2 - 1 = 2 digits.
        int digitCount = size / charWidth - (separate ? 1 : 0);
        // toBigInteger truncates toward zero, so 1.239 at scale 2 becomes 123. A small negative
        // such as -0.001 becomes 0 and is written as positive.
        BigInteger unscaled = value.movePointRight(scale).toBigInteger();
        boolean negative = unscaled.signum() < 0;
        String digits = unscaled.abs().toString();
        // A negative value for an unsigned field is rejected with the same message as a value that
        // is too large.
        if (digits.length() > digitCount || (negative && !isSigned))
        {
            throw new IllegalArgumentException(MarshallResource.instance().getString(
                    "MARSHRT_PD_VALUE_TOO_LARGE", value.toPlainString(), Integer.toString(size)));
        }
        StringBuilder text = new StringBuilder();
        for (int i = digits.length(); i < digitCount; i++)
        {
            text.append('0');
        }
        text.append(digits);
        if (separate)
        {
            if (signFormat == 2)
            {
                text.insert(0, negative ? '-' : '+');
            }
            else
            {
                text.append(negative ? '-' : '+');
            }
        }
        byte[] encoded = encode(text.toString(), encoding);
        // Only the last text.length() * charWidth bytes are kept, which drops the byte-order mark
        // Java writes in front for "UTF-16".
        byte[] bytes = Arrays.copyOfRange(encoded, encoded.length - text.length() * charWidth, encoded.length);
        if (isSigned && !separate)
        {
            if (signMode != EXTERNAL_DECIMAL_SIGN_EBCDIC)
            {
                throw new IllegalArgumentException(MarshallResource.instance().getString(
                        "MARSHRT_ED_SIGN_FORMAT_NOT_VALID", Integer.toString(signFormat), Integer.toString(signMode)));
            }
            int signPos = signFormat == 0 ? 0 : bytes.length - 1;
            // The zone of the sign digit is replaced: EBCDIC F5 becomes C5 for positive or D5 for
            // negative. This holds only for single-byte EBCDIC digits, which is why other sign
            // modes are refused.
            bytes[signPos] = (byte) ((bytes[signPos] & 0x0F) | (negative ? 0xD0 : 0xC0));
        }
        // When size is not a multiple of charWidth, the trailing leftover bytes of the field are
        // left untouched.
        System.arraycopy(bytes, 0, buffer, offset, bytes.length);
    }

    /**
     * Reads an external decimal from the buffer.
     *
     * @param buffer the buffer holding the field
     * @param offset first byte of the field
     * @param size number of bytes of the field
     * @param isSigned whether the field carries a sign
     * @param scale number of implied decimal places
     * @param signFormat where the sign is (0..3, see the class comment)
     * @param signMode how the sign is written (see the class comment)
     * @param encoding the character encoding of the digits
     * @return the value with the given scale
     * @throws IllegalArgumentException if a character is not a digit or the sign is not valid
     */
    public static BigDecimal unmarshallBigDecimalFromBuffer(byte[] buffer, int offset, int size, boolean isSigned,
            int scale, int signFormat, int signMode, String encoding) throws IllegalArgumentException
    {
        byte[] bytes = new byte[size];
        // The field is copied so that restoring the zone below does not alter the caller's buffer.
        System.arraycopy(buffer, offset, bytes, 0, size);
        boolean negative = false;
        boolean separate = isSigned && (signFormat == 2 || signFormat == 3);
        // An embedded sign in any other sign mode is not read, so the field is treated as having
        // no sign character to strip.
        if (isSigned && !separate && signMode == EXTERNAL_DECIMAL_SIGN_EBCDIC)
        {
            int signPos = signFormat == 0 ? 0 : size - 1;
            int zone = (bytes[signPos] & 0xF0) >> 4;
            // Zones B and D mean negative. Zones A, C, E and F pass as positive.
            if (zone == 0x0D || zone == 0x0B)
            {
                negative = true;
            }
            else if (zone < 0x0A)
            {
                throw new IllegalArgumentException(MarshallResource.instance().getString(
                        "MARSHRT_ED_SIGN_NOT_VALID", decode(bytes, encoding)));
            }
            // Forcing the zone to F turns the sign digit back into a plain EBCDIC digit so it
            // decodes as '0' to '9'.
            bytes[signPos] = (byte) (bytes[signPos] | 0xF0);
        }
        String text = decode(bytes, encoding);
        if (separate)
        {
            char sign = signFormat == 2 ? text.charAt(0) : text.charAt(text.length() - 1);
            if (sign != '+' && sign != '-')
            {
                throw new IllegalArgumentException(MarshallResource.instance().getString(
                        "MARSHRT_ED_SIGN_NOT_VALID", text));
            }
            negative = sign == '-';
            text = signFormat == 2 ? text.substring(1) : text.substring(0, text.length() - 1);
        }
        for (int i = 0; i < text.length(); i++)
        {
            // Character.isDigit also accepts digits of other scripts, and BigInteger parses those
            // as well.
            if (!Character.isDigit(text.charAt(i)))
            {
                throw new IllegalArgumentException(MarshallResource.instance().getString(
                        "MARSHRT_ED_DIGIT_NOT_VALID", String.valueOf(text.charAt(i)), text));
            }
        }
        // Text that ends up empty, from size 0 or a separate sign alone, makes BigInteger throw
        // NumberFormatException.
        BigInteger unscaled = new BigInteger(text);
        // The scale is applied to the digits as read, so "0123" at scale 2 gives 1.23.
        return new BigDecimal(negative ? unscaled.negate() : unscaled, scale);
    }

    private static int charWidth(String encoding)
    {
        return encode("00", encoding).length - encode("0", encoding).length;
    }

    private static byte[] encode(String text, String encoding)
    {
        try
        {
            return text.getBytes(encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalArgumentException(MarshallResource.instance().getString(
                    "MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", encoding));
        }
    }

    private static String decode(byte[] bytes, String encoding)
    {
        try
        {
            return new String(bytes, encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalArgumentException(MarshallResource.instance().getString(
                    "MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", encoding));
        }
    }
}
