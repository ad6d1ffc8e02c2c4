/*
 * Stand-in for com.ibm.dataaccess.DecimalData of the JVM data-access library, which is not
 * available here. Only the members its callers use are written: packed decimal (two digits per
 * byte, sign in the low nibble of the last byte: C or F positive, D or B negative) to and from
 * BigDecimal.
 */
package com.ibm.dataaccess;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Conversions between packed decimal bytes and BigDecimal.
 */
public final class DecimalData {

    private DecimalData() {
    }

    /**
     * Reads a packed decimal of the given precision.
     *
     * @param byteArray the bytes holding the packed decimal
     * @param offset first byte of the packed decimal
     * @param precision number of digits; the field is precision / 2 + 1 bytes long
     * @param scale number of digits right of the decimal point
     * @param checkOverflow whether to reject digit and sign nibbles that are not valid
     * @return the value
     * @throws ArithmeticException if checkOverflow is set and a nibble is not valid
     */
    public static BigDecimal convertPackedDecimalToBigDecimal(byte[] byteArray, int offset, int precision, int scale,
            boolean checkOverflow) {
        int length = precision / 2 + 1;
        StringBuilder digits = new StringBuilder();
        boolean negative = false;
        for (int i = 0; i < length; i++) {
            int b = byteArray[offset + i] & 0xFF;
            digit(digits, b >> 4, checkOverflow);
            if (i < length - 1) {
                digit(digits, b & 0x0F, checkOverflow);
            } else {
                int sign = b & 0x0F;
                if (checkOverflow && sign < 0x0A) {
                    throw new ArithmeticException("Invalid packed decimal sign nibble: " + Integer.toHexString(sign));
                }
                negative = sign == 0x0D || sign == 0x0B;
            }
        }
        // An even precision leaves one leading pad digit.
        String text = digits.substring(digits.length() - precision);
        BigInteger unscaled = new BigInteger(text.isEmpty() ? "0" : text);
        return new BigDecimal(negative ? unscaled.negate() : unscaled, scale);
    }

    /**
     * Writes a value as a packed decimal of the given precision, using its unscaled digits.
     *
     * @param bigDecimalValue the value, already at the scale of the field
     * @param byteArray the bytes to write into
     * @param offset first byte of the packed decimal
     * @param precision number of digits; the field is precision / 2 + 1 bytes long
     * @param checkOverflow whether to reject a value with more digits than the precision
     * @throws ArithmeticException if checkOverflow is set and the value does not fit
     */
    public static void convertBigDecimalToPackedDecimal(BigDecimal bigDecimalValue, byte[] byteArray, int offset,
            int precision, boolean checkOverflow) {
        int length = precision / 2 + 1;
        BigInteger unscaled = bigDecimalValue.unscaledValue();
        String digits = unscaled.abs().toString();
        if (digits.length() > precision) {
            if (checkOverflow) {
                throw new ArithmeticException("Value " + bigDecimalValue + " exceeds precision " + precision);
            }
            digits = digits.substring(digits.length() - precision);
        }
        int sign = unscaled.signum() < 0 ? 0x0D : 0x0C;
        int d = digits.length() - 1;
        for (int pos = length * 2 - 1; pos >= 0; pos--) {
            int value = pos == length * 2 - 1 ? sign : (d >= 0 ? digits.charAt(d--) - '0' : 0);
            int index = offset + pos / 2;
            if ((pos & 1) == 1) {
                byteArray[index] = (byte) value;
            } else {
                byteArray[index] = (byte) ((byteArray[index] & 0x0F) | (value << 4));
            }
        }
    }

    private static void digit(StringBuilder digits, int nibble, boolean checkOverflow) {
        if (nibble > 9) {
            if (checkOverflow) {
                throw new ArithmeticException("Invalid packed decimal digit nibble: " + Integer.toHexString(nibble));
            }
            nibble = nibble % 10;
        }
        digits.append((char) ('0' + nibble));
    }
}
