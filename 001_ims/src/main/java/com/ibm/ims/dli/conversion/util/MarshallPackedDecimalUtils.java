package com.ibm.ims.dli.conversion.util;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Static helpers that write and read packed decimal fields at a given offset inside a larger byte
 * buffer. The field always holds an integer; the implied decimal places are applied on the way in
 * and removed on the way out, so writer and reader must use the same count.
 */
public class MarshallPackedDecimalUtils
{
    static private final String copyright = "(c) Copyright Example Works 2001.";

    /**
     * Marshalls a BigDecimal into a packed decimal format
     *
     * @param value The bigDecimal to marshall
     * @param buffer The buffer to marshall the packed decimal into
     * @param startingOffset The offset in the buffer that the packed decimal starts
     * @param size The number of bytes in the packed decimal
     * @param signd Flag to indicate if the packed decimal is signed
     * @param virtualDecimalPoint The number of implied decimal places
     * @exception IllegalArgumentException
     */
    static public void marshallPackedDecimalIntoBuffer(BigDecimal value,
                                                       byte[] buffer,
                                                       int startingOffset,
                                                       int size,
                                                       boolean signd,
                                                       int virtualDecimalPoint) throws IllegalArgumentException
    {
        // Turns the implied places into whole digits: 12.34 with 2 implied places becomes 1234,
        // which is what the field stores.
        value = value.movePointRight(virtualDecimalPoint);

        // A packed decimal of n bytes holds 2n-1 digits plus a sign nibble, so up to 9 bytes carry
        // at most 17 digits and always fit in a long. From 10 bytes (19 digits) a long may
        // overflow, so the value goes through its decimal string instead.
        if (size < 10)
        {
            // longValue drops any digits still right of the point after the shift, truncating
            // toward zero: 12.345 with 2 implied places becomes 1234.5 and is written as 1234.
            marshallPackedDecimalIntoBuffer(value.longValue(),
                                            buffer,
                                            startingOffset,
                                            size,
                                            signd);
        }
        else
        {
            char[] bdChars = value.toString().toCharArray();
            byte[] pdBytes = ConversionUtils.convertToPackedDecimal(bdChars,
                                                                    size,
                                                                    signd);
            // Copies pdBytes.length bytes, not size, and only bytes from startingOffset on are
            // touched. If the buffer is too short, arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(pdBytes,
                             0,
                             buffer,
                             startingOffset,
                             pdBytes.length);

        }
    }

    /**
     * Marshalls a BigInteger into a packed decimal format
     *
     * @param value The BigInteger to marshall
     * @param buffer The buffer to marshall the packed decimal into
     * @param startingOffset The offset in the buffer that the packed decimal starts
     * @param size The number of bytes in the packed decimal
     * @param signd Flag to indicate if the packed decimal is signed
     * @exception IllegalArgumentException
     */
    static public void marshallPackedDecimalIntoBuffer(BigInteger value,
                                                       byte[] buffer,
                                                       int startingOffset,
                                                       int size,
                                                       boolean signd) throws IllegalArgumentException
    {
        // A BigInteger has no fraction, so it is written with zero implied places.
        BigDecimal bd = new BigDecimal(value);
        marshallPackedDecimalIntoBuffer(bd,
                                        buffer,
                                        startingOffset,
                                        size,
                                        signd,
                                        0);
    }

    /**
     * Marshalls a Double into a packed decimal format
     *
     * @param value The double to marshall
     * @param buffer The buffer to marshall the packed decimal into
     * @param startingOffset The offset in the buffer that the packed decimal starts
     * @param size The number of bytes in the packed decimal
     * @param signd Flag to indicate if the packed decimal is signed
     * @exception IllegalArgumentException
     */
    static public void marshallPackedDecimalIntoBuffer(double value,
                                                       byte[] buffer,
                                                       int startingOffset,
                                                       int size,
                                                       boolean signd,
                                                       int virtualDecimalPoint) throws IllegalArgumentException
    {
        // Going through Double.toString keeps the shortest decimal form, so 0.1 stays 0.1 rather
        // than the binary expansion 0.1000000000000000055511151231257827... that new
        // BigDecimal(double) would give. NaN and infinities produce strings BigDecimal rejects
        // with NumberFormatException.
        BigDecimal bd = new BigDecimal(Double.toString(value));
        marshallPackedDecimalIntoBuffer(bd,
                                        buffer,
                                        startingOffset,
                                        size,
                                        signd,
                                        virtualDecimalPoint);
    }

    /**
     * Marshalls a Float into a packed decimal format
     *
     * @param value The float to marshall
     * @param buffer The buffer to marshall the packed decimal into
     * @param startingOffset The offset in the buffer that the packed decimal starts
     * @param size The number of bytes in the packed decimal
     * @param signd Flag to indicate if the packed decimal is signed
     * @exception IllegalArgumentException
     */
    static public void marshallPackedDecimalIntoBuffer(float value,
                                                       byte[] buffer,
                                                       int startingOffset,
                                                       int size,
                                                       boolean signd,
                                                       int virtualDecimalPoint) throws IllegalArgumentException
    {
        // Float.toString(0.1f) gives "0.1", whereas new BigDecimal(0.1f) would give
        // 0.100000001490116119384765625.
        BigDecimal bd = new BigDecimal(Float.toString(value));
        marshallPackedDecimalIntoBuffer(bd,
                                        buffer,
                                        startingOffset,
                                        size,
                                        signd,
                                        virtualDecimalPoint);
    }

    /**
     * Marshalls a Long into a packed decimal format
     *
     * @param value The value to marshall
     * @param buffer The buffer to marshall the packed decimal into
     * @param startingOffset The offset in the buffer that the packed decimal starts
     * @param size The number of bytes in the packed decimal
     * @param signd Flag to indicate if the packed decimal is signed
     * @exception IllegalArgumentException
     */
    static public void marshallPackedDecimalIntoBuffer(long value,
                                                       byte[] buffer,
                                                       int startingOffset,
                                                       int size,
                                                       boolean signd) throws IllegalArgumentException
    {
        byte[] pdBytes = ConversionUtils.convertToPackedDecimal(value,
                                                                size,
                                                                signd);

        // Writes in place into the caller's buffer; bytes outside the field are left as they were.
        System.arraycopy(pdBytes,
                         0,
                         buffer,
                         startingOffset,
                         pdBytes.length);
    }

    /**
     * Unmarshals a byte from the given buffer
     *
     * @param buffer The buffer containing the packed decimal
     * @param startingOffset The offset in the buffer that the packed decimal starts
     * @param size The number of bytes in the packed decimal
     * @return byte The byte unmarshalled from the given buffer
     * @exception IllegalArgumentException
     */
    static public byte unmarshallByteFromBuffer(byte[] buffer,
                                                int startingOffset,
                                                int size) throws IllegalArgumentException
    {
        // The narrowing cast keeps only the low 8 bits, so an out-of-range value wraps instead of
        // failing: 300 comes back as 44.
        return (byte)unmarshallLongFromBuffer(buffer,
                                                     startingOffset,
                                                     size);
    }

    /**
     * Unmarshals a short from the given buffer
     *
     * @param buffer The buffer containing the packed decimal
     * @param startingOffset The offset in the buffer that the packed decimal starts
     * @param size The number of bytes in the packed decimal
     * @return short The short unmarshalled from the given buffer
     * @exception IllegalArgumentException
     */
    static public short unmarshallShortFromBuffer(byte[] buffer,
                                                  int startingOffset,
                                                  int size) throws IllegalArgumentException
    {
        // The narrowing cast keeps the low 16 bits: 40000 comes back as -25536.
        return (short)unmarshallLongFromBuffer(buffer,
                                                       startingOffset,
                                                       size);
    }

    /**
     * Unmarshals an int from the given buffer
     *
     * @param buffer The buffer containing the packed decimal
     * @param startingOffset The offset in the buffer that the packed decimal starts
     * @param size The number of bytes in the packed decimal
     * @return int The int unmarshalled from the given buffer
     * @exception IllegalArgumentException
     */
    static public int unmarshallIntFromBuffer(byte[] buffer,
                                              int startingOffset,
                                              int size) throws IllegalArgumentException
    {
        // The narrowing cast keeps the low 32 bits, so a field with more than 10 digits can wrap
        // to a different value.
        return (int)unmarshallLongFromBuffer(buffer,
                                                   startingOffset,
                                                   size);
    }

    /**
     * Unmarshalls a long from the given buffer
     *
     * @param buffer The buffer containing the packed decimal
     * @param startingOffset The offset in the buffer that the packed decimal starts
     * @param size The number of bytes in the packed decimal
     * @return long The long unmarshalled from the given buffer
     * @exception IllegalArgumentException
     */
    static public long unmarshallLongFromBuffer(byte[] buffer,
                                                int startingOffset,
                                                int size) throws IllegalArgumentException
    {
        // Shared by the byte, short and int readers and by the short-field BigDecimal path.
        return ConversionUtils.convertPackedDecimalToBinary(buffer,
                                                            startingOffset,
                                                            size);
    }

    /**
     * Unmarshalls a BigDecimal from the given buffer
     *
     * @param buffer The buffer containing the packed decimal
     * @param startingOffset The offset in the buffer that the packed decimal starts
     * @param size The number of bytes in the packed decimal
     * @return BigDecimal The BigDecimal unmarshalled from the given buffer
     * @exception IllegalArgumentException
     */
    static public BigDecimal unmarshallBigDecimalFromBuffer(byte[] buffer,
                                                            int startingOffset,
                                                            int size,
                                                            int virtualDecimalPoint) throws IllegalArgumentException
    {
        BigDecimal bdRes = null;

        // Uses the same 10-byte threshold as the writer, so fields of up to 9 bytes are decoded
        // through a long.
        if (size < 10)
        {
            long result = unmarshallLongFromBuffer(buffer,
                                                   startingOffset,
                                                   size);
            // Takes the decoded integer as the unscaled value, so 1234 with 2 implied places
            // becomes 12.34 exactly, with scale 2.
            bdRes = BigDecimal.valueOf(result,virtualDecimalPoint);
        }
        else
        {
            // Copies exactly size bytes so the converter sees only this field and not the rest of
            // the record.
            byte[] pdBytes = new byte[size];
            System.arraycopy(buffer,
                             startingOffset,
                             pdBytes,
                             0,
                             pdBytes.length);
            bdRes = ConversionUtils.convertPackedDecimalToBigDecimal(pdBytes);
            // Applies the implied places after decoding, giving the same numeric result as the
            // long path.
            bdRes = bdRes.movePointLeft(virtualDecimalPoint);
        }

        return bdRes;
    }

    /**
     * Unmarshalls a BigInteger from the given buffer
     *
     * @param buffer The buffer containing the packed decimal
     * @param startingOffset The offset in the buffer that the packed decimal starts
     * @param size The number of bytes in the packed decimal
     * @return BigInteger The BigInteger unmarshalled from the given buffer
     * @exception IllegalArgumentException
     */
    static public BigInteger unmarshallBigIntegerFromBuffer(byte[] buffer,
                                                            int startingOffset,
                                                            int size) throws IllegalArgumentException
    {
        // With zero implied places the decimal has no fraction, so toBigInteger loses nothing.
        return unmarshallBigDecimalFromBuffer(buffer,
                                                           startingOffset,
                                                           size,
                                                           0).toBigInteger();
    }

    /**
     * Unmarshalls a double from the given buffer
     *
     * @param buffer The buffer containing the packed decimal
     * @param startingOffset The offset in the buffer that the packed decimal starts
     * @param size The number of bytes in the packed decimal
     * @return double The double unmarshalled from the given buffer
     * @exception IllegalArgumentException
     */
    static public double unmarshallDoubleFromBuffer(byte[] buffer,
                                                    int startingOffset,
                                                    int size,
                                                    int virtualDecimalPoint) throws IllegalArgumentException
    {
        // doubleValue rounds to the nearest double. Fields with more than about 15 significant
        // digits may not come back exactly.
        return unmarshallBigDecimalFromBuffer(buffer,
                                                       startingOffset,
                                                       size,
                                                       virtualDecimalPoint).doubleValue();
    }

    /**
     * Unmarshalls a float from the given buffer
     *
     * @param buffer The buffer containing the packed decimal
     * @param startingOffset The offset in the buffer that the packed decimal starts
     * @param size The number of bytes in the packed decimal
     * @return float The float unmarshalled from the given buffer
     * @exception IllegalArgumentException
     */
    static public float unmarshallFloatFromBuffer(byte[] buffer,
                                                  int startingOffset,
                                                  int size,
                                                  int virtualDecimalPoint) throws IllegalArgumentException
    {
        // floatValue keeps only about 7 significant digits, and magnitudes beyond the float range
        // become infinity.
        return unmarshallBigDecimalFromBuffer(buffer,
                                                      startingOffset,
                                                      size,
                                                      virtualDecimalPoint).floatValue();
    }
}
