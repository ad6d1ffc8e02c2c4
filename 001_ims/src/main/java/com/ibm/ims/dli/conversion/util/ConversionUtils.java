package com.ibm.ims.dli.conversion.util;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Byte-level helpers of the marshalling utilities: big-endian integers, byte order swaps, pad
 * filling, and packed decimal (two digits per byte, sign in the last low nibble: C or F positive,
 * D negative) to and from binary values.
 */
public class ConversionUtils
{
    /**
     * Only static helpers live here, so no instance can be made.
     */
    private ConversionUtils()
    {
    }

    /**
     * Fills a range of the buffer with repeats of a pad pattern; the last repeat is cut short when
     * the length is not a multiple of the pattern length.
     *
     * @param pattern the pad bytes to repeat
     * @param buffer the buffer to fill
     * @param offset first byte to fill
     * @param length number of bytes to fill
     */
    public static void fillBytes(byte[] pattern, byte[] buffer, int offset, int length)
    {
        for (int i = 0; i < length; i++)
        {
            // The pattern repeats by index modulo its length: pattern 40 00 with length 5 writes
            // 40 00 40 00 40. An empty pattern with a nonzero length throws ArithmeticException.
            buffer[offset + i] = pattern[i % pattern.length];
        }
    }

    /**
     * Fills a range of the buffer with one pad byte.
     *
     * @param pad the pad byte
     * @param buffer the buffer to fill
     * @param offset first byte to fill
     * @param length number of bytes to fill
     */
    public static void fillBytes(byte pad, byte[] buffer, int offset, int length)
    {
        for (int i = 0; i < length; i++)
        {
            buffer[offset + i] = pad;
        }
    }

    /**
     * Reverses the bytes of a value in place, turning big-endian into little-endian and back.
     *
     * @param bytes the bytes to reverse
     */
    public static void endianSwap(byte[] bytes)
    {
        // With an odd length the middle byte stays where it is.
        for (int i = 0, j = bytes.length - 1; i < j; i++, j--)
        {
            byte b = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = b;
        }
    }

    /**
     * Returns the two big-endian bytes of a short.
     *
     * @param value the value
     * @return the bytes
     */
    public static byte[] convertToByte(short value)
    {
        // For example, 0x1234 gives 12 34 and -1 gives FF FF.
        return new byte[] { (byte) (value >> 8), (byte) value };
    }

    /**
     * Returns the four big-endian bytes of an int.
     *
     * @param value the value
     * @return the bytes
     */
    public static byte[] convertToByte(int value)
    {
        return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
    }

    /**
     * Returns the eight big-endian bytes of a long.
     *
     * @param value the value
     * @return the bytes
     */
    public static byte[] convertToByte(long value)
    {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--)
        {
            // The low byte goes into the last slot each round, so the result is big-endian.
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }

    /**
     * Reads a big-endian signed short from the first two bytes.
     *
     * @param bytes the bytes
     * @return the value
     */
    public static short convertFromByteToShort(byte[] bytes)
    {
        // The first byte is left unmasked so its sign extension makes the result signed; {FF, FE}
        // reads as -2. The second byte is masked so it cannot spread ones into the high bits.
        return (short) ((bytes[0] << 8) | (bytes[1] & 0xFF));
    }

    /**
     * Reads a big-endian signed int from the first four bytes.
     *
     * @param bytes the bytes
     * @return the value
     */
    public static int convertFromByteToInt(byte[] bytes)
    {
        // Only the first byte keeps its sign. The others are masked so a negative byte does not
        // set the higher bits.
        return (bytes[0] << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    /**
     * Reads a big-endian signed long from the first eight bytes.
     *
     * @param bytes the bytes
     * @return the value
     */
    public static long convertFromByteToLong(byte[] bytes)
    {
        long value = 0;
        for (int i = 0; i < 8; i++)
        {
            // Only the first eight bytes are read. A shorter array throws
            // ArrayIndexOutOfBoundsException.
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * Packs a long into a packed decimal of the given size.
     *
     * @param value the value
     * @param size number of bytes of the packed decimal
     * @param signd true for a C/D sign nibble, false for F (unsigned)
     * @return the packed bytes
     * @throws IllegalArgumentException if the value does not fit or is negative for an unsigned field
     */
    public static byte[] convertToPackedDecimal(long value, int size, boolean signd) throws IllegalArgumentException
    {
        // Long.toString puts '-' in front, which the text overload reads as the sign.
        return convertToPackedDecimal(Long.toString(value).toCharArray(), size, signd);
    }

    /**
     * Packs the decimal digits of a number text into a packed decimal of the given size. A leading
     * sign is honoured; a decimal point and anything after it are dropped.
     *
     * @param chars the number text, for example "-1234"
     * @param size number of bytes of the packed decimal
     * @param signd true for a C/D sign nibble, false for F (unsigned)
     * @return the packed bytes
     * @throws IllegalArgumentException if the text is not a number, does not fit or is negative for
     *             an unsigned field
     */
    public static byte[] convertToPackedDecimal(char[] chars, int size, boolean signd) throws IllegalArgumentException
    {
        boolean negative = false;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < chars.length; i++)
        {
            char c = chars[i];
            // A sign is honoured only as the first character. A later '+' or '-' fails as not a
            // number.
            if (i == 0 && (c == '-' || c == '+'))
            {
                negative = c == '-';
            }
            else if (c == '.')
            {
                // Digits after the point are dropped, not rounded, so "12.9" packs as 12. Empty
                // text, or text that is only a sign, packs as zero when signed.
                break;
            }
            else if (c >= '0' && c <= '9')
            {
                digits.append(c);
            }
            else
            {
                throw new IllegalArgumentException(MarshallResource.instance().getString(
                        "MARSHRT_PD_NOT_A_NUMBER", new String(chars)));
            }
        }
        // Leading zeros do not count against the capacity.
        while (digits.length() > 1 && digits.charAt(0) == '0')
        {
            digits.deleteCharAt(0);
        }
        // Negative zero ("-0") is allowed for an unsigned field and packs with the F sign.
        if (negative && !signd && !digits.toString().equals("0"))
        {
            throw new IllegalArgumentException(MarshallResource.instance().getString(
                    "MARSHRT_PD_NEGATIVE_UNSIGNED", new String(chars)));
        }
        // One nibble holds the sign, so a 3-byte field holds at most 5 digits.
        int capacity = size * 2 - 1;
        if (digits.length() > capacity)
        {
            throw new IllegalArgumentException(MarshallResource.instance().getString(
                    "MARSHRT_PD_VALUE_TOO_LARGE", new String(chars), Integer.toString(size)));
        }
        byte[] result = new byte[size];
        int sign = signd ? (negative ? 0x0D : 0x0C) : 0x0F;
        // Nibbles from the right: the sign, then the digits from the last one back.
        int d = digits.length() - 1;
        // Worked example: -1234 with size 3 and signd true gives 01 23 4D, with the spare high
        // nibble set to 0.
        for (int pos = size * 2 - 1; pos >= 0; pos--)
        {
            int value;
            if (pos == size * 2 - 1)
            {
                value = sign;
            }
            else
            {
                value = d >= 0 ? digits.charAt(d--) - '0' : 0;
            }
            // Odd positions are low nibbles and are reached first when walking right to left. They
            // are assigned with =, and the high nibble is ORed in afterwards, so this order must
            // stay.
            if ((pos & 1) == 1)
            {
                result[pos / 2] = (byte) value;
            }
            else
            {
                // value is at most 15, so shifting by 4 stays within the byte.
                result[pos / 2] = (byte) (result[pos / 2] | (value << 4));
            }
        }
        return result;
    }

    /**
     * Unpacks a packed decimal of up to 9 bytes into a long.
     *
     * @param buffer the buffer holding the packed decimal
     * @param offset first byte of the packed decimal
     * @param size number of bytes
     * @return the value
     * @throws IllegalArgumentException if a digit or the sign nibble is not valid
     */
    public static long convertPackedDecimalToBinary(byte[] buffer, int offset, int size) throws IllegalArgumentException
    {
        // Nine bytes hold at most 17 digits, which fit in a long. A larger size can overflow
        // without an error.
        long value = 0;
        for (int i = 0; i < size; i++)
        {
            int b = buffer[offset + i] & 0xFF;
            int high = b >> 4;
            int low = b & 0x0F;
            value = value * 10 + checkDigit(high, buffer, offset, size);
            // The low nibble of the last byte is the sign, not a digit.
            if (i < size - 1)
            {
                value = value * 10 + checkDigit(low, buffer, offset, size);
            }
            else if (isNegativeSign(low, buffer, offset, size))
            {
                // B and D mean negative. A, C, E and F are all read as positive.
                value = -value;
            }
        }
        return value;
    }

    /**
     * Unpacks a packed decimal of any size into a BigDecimal with scale 0.
     *
     * @param pdBytes the packed decimal bytes
     * @return the value
     * @throws IllegalArgumentException if a digit or the sign nibble is not valid
     */
    public static BigDecimal convertPackedDecimalToBigDecimal(byte[] pdBytes) throws IllegalArgumentException
    {
        StringBuilder digits = new StringBuilder();
        boolean negative = false;
        for (int i = 0; i < pdBytes.length; i++)
        {
            int b = pdBytes[i] & 0xFF;
            // A zero-length array leaves the digits empty, and new BigInteger("") then throws
            // NumberFormatException.
            digits.append((char) ('0' + checkDigit(b >> 4, pdBytes, 0, pdBytes.length)));
            if (i < pdBytes.length - 1)
            {
                digits.append((char) ('0' + checkDigit(b & 0x0F, pdBytes, 0, pdBytes.length)));
            }
            else
            {
                negative = isNegativeSign(b & 0x0F, pdBytes, 0, pdBytes.length);
            }
        }
        BigInteger unscaled = new BigInteger(digits.toString());
        return new BigDecimal(negative ? unscaled.negate() : unscaled);
    }

    private static int checkDigit(int nibble, byte[] buffer, int offset, int size)
    {
        if (nibble > 9)
        {
            throw new IllegalArgumentException(MarshallResource.instance().getString(
                    "MARSHRT_PD_DIGIT_NOT_VALID", Integer.toHexString(nibble), hex(buffer, offset, size)));
        }
        return nibble;
    }

    private static boolean isNegativeSign(int nibble, byte[] buffer, int offset, int size)
    {
        // Nibbles 0 to 9 are digits, so any of them in the sign position is rejected.
        if (nibble < 0x0A)
        {
            throw new IllegalArgumentException(MarshallResource.instance().getString(
                    "MARSHRT_PD_SIGN_NOT_VALID", Integer.toHexString(nibble), hex(buffer, offset, size)));
        }
        return nibble == 0x0B || nibble == 0x0D;
    }

    private static String hex(byte[] buffer, int offset, int size)
    {
        StringBuilder sb = new StringBuilder();
        // Stopping at the end of the buffer keeps building the error message from throwing on a
        // short buffer.
        for (int i = 0; i < size && offset + i < buffer.length; i++)
        {
            sb.append(String.format("%02X", buffer[offset + i] & 0xFF));
        }
        return sb.toString();
    }
}
