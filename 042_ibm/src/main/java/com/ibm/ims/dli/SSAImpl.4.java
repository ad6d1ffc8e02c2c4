package com.ibm.ims.dli;

import com.ibm.ims.dli.types.ByteConverter;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Rewrites one range qualification into an ordered list of qualifications, so that a byte-by-byte
 * compare of a signed field gives the numeric result. Compared as bytes, values with the high bit
 * set (negative binary numbers and negative floats) sort above every positive value. Packed and
 * zoned values carry their sign in the last byte. A single GT, GE, LE or LT on the raw value would
 * therefore select the wrong range. In each list the first entry inherits the boolean operator of
 * the qualification it replaces, so it still links to whatever came before it. Every later entry
 * carries its own operator: 80 (AND) or 78 (OR).
 */
public class SSAImpl
        implements SSA, java.lang.Cloneable

{

    // The database segment this SSA refers to
    DatabaseSegment databaseSegment;

    /**
     * When false, every GE, GT, LE and LT qualification comes back unchanged as a one-element
     * array, for every field type.
     */
    boolean isSignedCompareEnabled = true;
    /**
     * Gates only the packed and zoned decimal rewrites. Binary and floating-point fields are
     * rewritten whenever isSignedCompareEnabled is true. When this is false, packed and zoned
     * qualifications pass through unchanged.
     */
    boolean isGBOEnabled = true;
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

    /**
     * Big-endian patterns with every bit set except the sign bit. {127, -1} is 0x7FFF, i.e. 32767;
     * the int and long forms are 0x7FFFFFFF and 0x7FFFFFFFFFFFFFFF. Compared as bytes, "<= MAX"
     * keeps exactly the values whose sign bit is clear, and "> MAX" keeps exactly those whose sign
     * bit is set.
     */
    private static final byte[] SIGNED_SHORT_MAX = { 127, -1 };
    private static final byte[] SIGNED_INT_MAX = { 127, -1, -1, -1 };
    private static final byte[] SIGNED_LONG_MAX = { 127, -1, -1, -1, -1, -1, -1, -1 };
    /**
     * The 4- and 8-byte floating-point bounds use the same pattern: the largest bit pattern whose
     * sign bit is clear. They are passed as byte arrays, so the bound is this exact pattern, not a
     * converted number.
     */
    private static final byte[] SIGNED_S390_FLOAT_MAX = { 127, -1, -1, -1 };
    private static final byte[] SIGNED_S390_DOUBLE_MAX = { 127, -1, -1, -1, -1, -1, -1, -1 };
    /**
     * Last byte of a positive packed value for last digit d: the high nibble holds d and the low
     * nibble holds C, so index 3 is 0x3C. Indexed directly by a digit taken from the value, so
     * that digit must be 0 to 9.
     */
    private static final byte[] PACKED_POSITIVE = { 0x0C, 0x1C, 0x2C, 0x3C, 0x4C, 0x5C, 0x6C, 0x7C, (byte) 0x8C,
            (byte) 0x9C };

    /**
     * Negative counterpart with sign nibble D; index 7 is 0x7D.
     */
    private static final byte[] PACKED_NEGATIVE = { 0x0D, 0x1D, 0x2D, 0x3D, 0x4D, 0x5D, 0x6D, 0x7D, (byte) 0x8D,
            (byte) 0x9D };

    /**
     * Last byte of a positive zoned value for last digit d: zone C in the high nibble and d in the
     * low nibble, so index 4 is 0xC4. Every entry here sorts below every entry of ZONED_NEGATIVE
     * (0xD0-0xD9).
     */
    private static final byte[] ZONED_POSITIVE = { (byte) 0xC0, (byte) 0xC1, (byte) 0xC2, (byte) 0xC3, (byte) 0xC4,
            (byte) 0xC5, (byte) 0xC6, (byte) 0xC7, (byte) 0xC8, (byte) 0xC9 };

    /**
     * Negative counterpart with zone D; index 4 is 0xD4.
     */
    private static final byte[] ZONED_NEGATIVE = { (byte) 0xD0, (byte) 0xD1, (byte) 0xD2, (byte) 0xD3, (byte) 0xD4,
            (byte) 0xD5, (byte) 0xD6, (byte) 0xD7, (byte) 0xD8, (byte) 0xD9 };

    /**
     * Returns the qualifications that replace ssaQual, in the order they must appear. Bounded
     * statements go to their own overload. GE, GT, LE and LT on signed numeric fields become
     * AND/OR chains. EQ and NE compared with null become segment-length and map-case tests.
     * Anything else comes back alone and unchanged. Converter read errors and command-code
     * failures propagate as exceptions.
     */
    public QualificationStatement[] buildQualificationStatement(QualificationStatement ssaQual) throws Exception {

        // The hash code and thread id in the trace let calls on different SSA objects, or from
        // different threads, be told apart in one log.
        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(this.getClass().getName(),
                    "buildQualificationStatement(BoundedQualificationStatement)", "ssaQual: " + ssaQual);
            logger.finer("hc: " + Integer.toHexString(this.hashCode()) + " tid: " + Thread.currentThread().getId());
        }

        // Bounded statements are handled entirely by the other overload; nothing below applies to
        // them.
        if (ssaQual instanceof BoundedQualificationStatement) {
            return buildQualificationStatement((BoundedQualificationStatement) ssaQual);
        } else {
            // Qualification statements that replace the given one
            ArrayList<QualificationStatement> ssaData = new ArrayList<QualificationStatement>();

            // Read once here. The float and double branches of the GT case test it again, because
            // GE falls through into that case.
            short relOp = ssaQual.getRelationalOp();

            // Common variables for use below

            DatabaseField qualField = null;
            // Declared outside the switch because the GE case falls through into the GT case. The
            // GT code re-reads both values, so their state after GE does not matter.
            TypeConverter typeConverter = null;

            // Relational operators are two EBCDIC characters held in a short
            // (-14395 "GE", -14365 "GT", -11323 "LE", -11293 "LT", -14888 "EQ",
            // -10811 "NE"); boolean operator 80 is '&' (AND) and 78 is '+' (OR)
            switch (relOp) {
                // Only packed and zoned decimal have their own GE logic; every other type falls
                // through into the GT case. The binary branches there keep ssaQual itself, so its
                // GE operator is preserved. The float and double branches check relOp to choose LE
                // or LT.
                case -14395:
                    // x >= value
                    if (!this.isSignedCompareEnabled) {
                        // The break leaves the switch, so a disabled GE never falls into the GT
                        // code.
                        ssaData.add(ssaQual);
                        break;
                    }

                    // Get the type converter for the field
                    qualField = ssaQual.getDatabaseField();
                    typeConverter = qualField.getTypeConverter();

                    // This block always ends at the break below, so packed decimal never reaches
                    // the GT-case code.
                    if (typeConverter instanceof PackedDecimalConverter) {
                        if (((PackedDecimalConverter) typeConverter).isSigned() && this.isGBOEnabled) {
                            byte[] rawBytes = ssaQual.getValue();
                            // Checking to see if we have multiple bytes or not
                            boolean cHasMultipleBytes = rawBytes.length > 1;

                            // The high nibble of the last byte holds the last
                            // digit, the low nibble holds the sign (C positive)
                            byte cLastDigit = (byte) ((rawBytes[rawBytes.length - 1] & 0xF0) >> 4 & 0xF);
                            // Only 0x0C counts as positive; every other sign nibble, F included,
                            // takes the negative path below.
                            byte cSignNibble = (byte) (rawBytes[rawBytes.length - 1] & 0xF);

                            String fieldName = ssaQual.getFieldName();

                            // With more than one byte, the value splits into leading bytes (every
                            // digit but the last) and the last byte (last digit plus sign), and
                            // each part is tested separately. The leading bytes hold only digits,
                            // so for a fixed length their byte order matches their numeric order.
                            if (cHasMultipleBytes) {

                                // The leading-digit count is also the offset of the last byte
                                // within the field: for a 3-byte value, bytes 0-1 are leading
                                // digits and the last byte sits at offset 2.
                                int leadDigitsLen = rawBytes.length - 1;
                                int lastByteOffset = leadDigitsLen;

                                QualificationStatement lastDigitQual;
                                QualificationStatement leadingDigitsQual;
                                int lastDigitCounter;

                                byte[] cLeadingDigits = new byte[rawBytes.length - 1];
                                System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);

                                // GE on a positive value L·d matches positives whose last digit k
                                // is at least d with leading bytes >= L, or k below d with leading
                                // bytes > L. For 12 3C (123), last bytes 0x0C-0x2C need leading >
                                // 0x12 and 0x3C-0x9C need leading >= 0x12. No term mentions a D
                                // sign, so stored negatives never match.
                                if (cSignNibble == 0x0C) {

                                    // The list reads as (last == P0 AND lead vs L) OR (last == P1
                                    // AND lead vs L) and so on. Each OR (78) opens a new digit
                                    // case, and the AND (80) after it binds the leading-byte test
                                    // to that case.
                                    lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                            lastByteOffset, 1, (short) -14888,
                                            new byte[] { PACKED_POSITIVE[0] }, this);
                                    ssaData.add(lastDigitQual);

                                    // For last digit 0: when d is 0, 0 >= d, so lead >= L is
                                    // enough; otherwise 0 < d and lead must exceed L.
                                    if (cLastDigit > 0) {
                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -14365, cLeadingDigits, this);
                                    } else {
                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -14395, cLeadingDigits, this);
                                    }
                                    ssaData.add(leadingDigitsQual);

                                    // Digits 1 to d-1 lie below the value's last digit, so the
                                    // leading bytes must be strictly greater.
                                    for (lastDigitCounter = 1; lastDigitCounter < cLastDigit; lastDigitCounter++) {

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -14365, cLeadingDigits, this);
                                        ssaData.add(lastDigitQual);
                                        ssaData.add(leadingDigitsQual);
                                    }

                                    // The counter continues from the loop above at max(d, 1), so
                                    // digit 0 is never emitted twice. Digits from there to 9 need
                                    // only lead >= L.
                                    for (; lastDigitCounter <= 9; lastDigitCounter++) {

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -14395, cLeadingDigits, this);
                                        ssaData.add(lastDigitQual);
                                        ssaData.add(leadingDigitsQual);
                                    }

                                }
                                // Otherwise the value is negative
                                else {

                                    // GE on a negative value. Every positive value matches: P0 to
                                    // P9 with no leading-byte test. Negatives match when their
                                    // magnitude is at most L·d: last digit k <= d needs lead <= L,
                                    // and k > d needs lead < L. For 12 3D (-123), 0x0D-0x3D need
                                    // lead <= 0x12 and 0x4D-0x9D need lead < 0x12.
                                    lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                            lastByteOffset, 1, (short) -14888,
                                            new byte[] { PACKED_POSITIVE[0] }, this);
                                    ssaData.add(lastDigitQual);

                                    for (lastDigitCounter = 1; lastDigitCounter <= 9; lastDigitCounter++) {
                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                    }

                                    // Digits 0 to d; the counter leaves this loop at d+1 for the
                                    // next one.
                                    for (lastDigitCounter = 0; lastDigitCounter <= cLastDigit; lastDigitCounter++) {

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -11323, cLeadingDigits, this);
                                        ssaData.add(lastDigitQual);
                                        ssaData.add(leadingDigitsQual);
                                    }

                                    // Digits d+1 to 9 have a larger last digit, so the leading
                                    // bytes must be strictly smaller.
                                    for (; lastDigitCounter <= 9; lastDigitCounter++) {

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -11293, cLeadingDigits, this);
                                        ssaData.add(lastDigitQual);
                                        ssaData.add(leadingDigitsQual);
                                    }
                                }
                            } else {
                                // If the sign nibble is positive
                                if (cSignNibble == 0x0C) {

                                    // Single byte, positive: the only digit is the last one, so GE
                                    // d means P[d] through P[9]. For 5C the result is 5C, 6C, 7C,
                                    // 8C, 9C.
                                    int lastDigitCounter = cLastDigit;

                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -14888,
                                            new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                    ssaData.add(lastDigitQual);
                                    lastDigitCounter++;

                                    for (; lastDigitCounter <= 9; lastDigitCounter++) {
                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName, 0,
                                                1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                    }
                                } else {

                                    // Single byte, negative: all ten positive bytes, then N[d]
                                    // down to N[1]. For 3D the result is 0C-9C, 3D, 2D, 1D. 0x0D
                                    // is not included.
                                    int lastDigitCounter = 0;

                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -14888,
                                            new byte[] { PACKED_POSITIVE[0] }, this);
                                    ssaData.add(lastDigitQual);
                                    lastDigitCounter++;

                                    for (; lastDigitCounter <= 9; lastDigitCounter++) {
                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName, 0,
                                                1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                    }

                                    for (lastDigitCounter = cLastDigit; lastDigitCounter >= 1; lastDigitCounter--) {

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName, 0,
                                                1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                    }
                                }
                            }
                        } else {
                            if (((PackedDecimalConverter) typeConverter).isSigned()) {
                            }

                            // Passed through unchanged
                            ssaData.add(ssaQual);
                        }
                        // Ends every packed GE path, so packed values never reach the GT-case code
                        // below.
                        break;
                    }

                    // Zoned GE ends at the break below, like packed, so it never falls into the GT
                    // case.
                    if (typeConverter instanceof ZonedDecimalConverter) {
                        if (((ZonedDecimalConverter) typeConverter).isSigned() && this.isGBOEnabled) {

                            byte[] rawBytes = ssaQual.getValue();

                            // Checking to see if we have multiple bytes or not
                            boolean cHasMultipleBytes = rawBytes.length > 1;

                            // The low nibble of the last byte holds the last
                            // digit, the high nibble holds the sign zone
                            byte cLastDigit = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
                            // -64 is (byte) 0xC0, the only zone treated as positive; any other
                            // zone takes the negative path.
                            byte cSignZone = (byte) (rawBytes[rawBytes.length - 1] & 0xF0);
                            String fieldName = ssaQual.getFieldName();

                            // Same split as packed: leading bytes at offset 0 and the last byte at
                            // offset leadDigitsLen. Here the last byte is tested with ranges
                            // instead of one EQ per digit.
                            if (cHasMultipleBytes) {

                                // Used to shorten code below
                                int leadDigitsLen = rawBytes.length - 1;
                                int lastByteOffset = leadDigitsLen;

                                QualificationStatement lastDigitQual;
                                QualificationStatement leadingDigitsQual;

                                byte[] cLeadingDigits = new byte[rawBytes.length - 1];
                                System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);

                                // If are dealing with a positive number
                                if (cSignZone == -64) {

                                    // GE on positive L·d: (last < C d AND lead > L) OR (C d <=
                                    // last < -0x34 AND lead >= L). -0x34 is the byte 0xCC, which
                                    // sorts above every C-zoned last byte and below every D-zoned
                                    // one. So "< -0x34" keeps only positive last bytes. For value
                                    // 123 with last byte C3: C0-C2 need lead > L, and C3-C9 need
                                    // lead >= L.
                                    lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                            lastByteOffset, 1, (short) -11293,
                                            new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                    ssaData.add(lastDigitQual);

                                    leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                            leadDigitsLen, (short) -14365, cLeadingDigits, this);
                                    ssaData.add(leadingDigitsQual);

                                    lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                            lastByteOffset, 1, (short) -14395,
                                            new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                    ssaData.add(lastDigitQual);

                                    // Upper bound for the second OR term, so it excludes D-zoned
                                    // (negative) last bytes.
                                    lastDigitQual = new QualificationStatement((byte) 80, fieldName,
                                            lastByteOffset, 1, (short) -11293, new byte[] { -0x34 }, this);
                                    ssaData.add(lastDigitQual);

                                    leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                            leadDigitsLen, (short) -14395, cLeadingDigits, this);
                                    ssaData.add(leadingDigitsQual);
                                }
                                // Otherwise the number is negative
                                else {
                                    // GE on a negative value: (last < 0xCC, i.e. any positive) OR
                                    // (last <= D d AND lead <= L) OR (last > D d AND lead < L).
                                    // The "<= D d" term also admits C-zoned bytes, but the first
                                    // term already covers those.
                                    lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                            lastByteOffset, 1, (short) -11293, new byte[] { -0x34 }, this);
                                    ssaData.add(lastDigitQual);

                                    lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                            lastByteOffset, 1, (short) -11323,
                                            new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                    ssaData.add(lastDigitQual);

                                    leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                            leadDigitsLen, (short) -11323, cLeadingDigits, this);
                                    ssaData.add(leadingDigitsQual);

                                    lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                            lastByteOffset, 1, (short) -14365,
                                            new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                    ssaData.add(lastDigitQual);

                                    leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                            leadDigitsLen, (short) -11293, cLeadingDigits, this);
                                    ssaData.add(leadingDigitsQual);
                                }
                            } else {
                                // Single byte, positive: C d <= last < 0xCC; for C3 that is C3-C9.
                                if (cSignZone == -64) {
                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -11293,
                                            new byte[] { -0x34 }, this);
                                    ssaData.add(lastDigitQual);

                                    lastDigitQual = new QualificationStatement((byte) 80, fieldName, 0, 1,
                                            (short) -14395, new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                    ssaData.add(lastDigitQual);
                                } else {
                                    // Single byte, negative: last <= D d keeps every positive byte
                                    // plus negatives whose digit is at most d. For D3 that is
                                    // C0-C9 and D0-D3.
                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -11323,
                                            new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                    ssaData.add(lastDigitQual);
                                }
                            }
                        } else {
                            if (((ZonedDecimalConverter) typeConverter).isSigned()) {
                            }

                            // Passed through unchanged
                            ssaData.add(ssaQual);
                        }
                        // Zoned GE never falls into the GT case; only the remaining types do.
                        break;
                    }

                    // Other types are handled together with GT below

                case -14365:
                    // x > value
                    if (!this.isSignedCompareEnabled) {
                        ssaData.add(ssaQual);
                    } else {
                        // Also reached from GE for every type except packed and zoned decimal.
                        qualField = ssaQual.getDatabaseField();
                        typeConverter = qualField.getTypeConverter();

                        // If the value is >= 0, the original is ANDed with <= 127, which cuts off
                        // values with the high bit set: > 5 becomes > 5 AND <= 127, i.e. 6..127.
                        // If the value is negative, the original is ORed with <= 127 instead: > -3
                        // (0xFD) matches 0xFE and 0xFF (-2, -1) plus 0..127. Fall-through GE
                        // behaves the same with >= in place of >.
                        if (typeConverter instanceof ByteConverter) {
                            byte byteValue = ((Byte) typeConverter.readObject(ssaQual.getValue(), 0, 1, Byte.class,
                                    null)).byteValue();

                            if (byteValue >= 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -11323, new Byte("127"), this);
                                ssaData.add(qualification);
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -11323, new Byte("127"), this);
                                ssaData.add(qualification);
                            }
                        } else if (typeConverter instanceof ShortConverter) {
                            // Same rewrite with a 2-byte read and 32767 as the bound.
                            short shortValue = ((Short) typeConverter.readObject(ssaQual.getValue(), 0, 2, Short.class,
                                    null)).shortValue();

                            if (shortValue >= 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -11323, new Short("32767"), this);
                                ssaData.add(qualification);
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -11323, new Short("32767"), this);
                                ssaData.add(qualification);
                            }
                        }

                        else if (typeConverter instanceof IntegerConverter) {
                            // Same rewrite with a 4-byte read and 2147483647 as the bound.
                            int intValue = ((Integer) typeConverter.readObject(ssaQual.getValue(), 0, 4, Integer.class,
                                    null)).intValue();

                            if (intValue >= 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -11323, new Integer("2147483647"), this);
                                ssaData.add(qualification);
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -11323, new Integer("2147483647"), this);
                                ssaData.add(qualification);
                            }
                        } else if (typeConverter instanceof LongConverter) {
                            // Same rewrite with an 8-byte read and the long maximum as the bound.
                            long longValue = ((Long) typeConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
                                    null)).longValue();

                            if (longValue >= 0L) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -11323, new Long("9223372036854775807"),
                                        this);
                                ssaData.add(qualification);
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -11323, new Long("9223372036854775807"),
                                        this);
                                ssaData.add(qualification);
                            }
                        } else if (typeConverter instanceof FloatConverter) {
                            // A non-negative value works as for integers, with the raw float MAX
                            // pattern as the bound. Negative floats keep their magnitude in the
                            // non-sign bits, so a more negative value has a larger pattern. The
                            // operator is therefore reversed on the same value: GE becomes LE and
                            // GT becomes LT. Every positive pattern sorts below any negative one,
                            // so that single bound also admits all positives. Example: > -2.0
                            // becomes < -2.0 as bytes, which matches the positives plus negatives
                            // of magnitude under 2.
                            float floatValue = ((Float) typeConverter.readObject(ssaQual.getValue(), 0, 4, Float.class,
                                    null)).floatValue();

                            if (floatValue >= 0.0F) {

                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -11323, SIGNED_S390_FLOAT_MAX, this,
                                        false);
                                ssaData.add(qualification);
                            } else {

                                // A boolean operator of 0 uses the constructor that takes none;
                                // any other operator carries over to the replacement.
                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {
                                    // relOp still reads GE here when the GE case fell through.
                                    if (relOp == -14395) {
                                        QualificationStatement qualification = new QualificationStatement(
                                                ssaQual.getFieldName(), (short) -11323, new Float(floatValue), this);
                                        ssaData.add(qualification);
                                    } else {
                                        QualificationStatement qualification = new QualificationStatement(
                                                ssaQual.getFieldName(), (short) -11293, new Float(floatValue), this);
                                        ssaData.add(qualification);
                                    }
                                } else if (relOp == -14395) {
                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -11323, new Float(floatValue), this);
                                    ssaData.add(qualification);
                                } else {
                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -11293, new Float(floatValue), this);
                                    ssaData.add(qualification);
                                }
                            }
                        } else if (typeConverter instanceof DoubleConverter) {
                            // Same rewrite as float, with an 8-byte read and the double MAX
                            // pattern.
                            double doubleValue = ((Double) typeConverter.readObject(ssaQual.getValue(), 0, 8,
                                    Double.class, null)).doubleValue();

                            if (doubleValue >= 0.0) {

                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -11323, SIGNED_S390_DOUBLE_MAX, this,
                                        false);
                                ssaData.add(qualification);
                            } else {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {
                                    if (relOp == -14395) {
                                        QualificationStatement qualification = new QualificationStatement(
                                                ssaQual.getFieldName(), (short) -11323, new Double(doubleValue),
                                                this);
                                        ssaData.add(qualification);
                                    } else {
                                        QualificationStatement qualification = new QualificationStatement(
                                                ssaQual.getFieldName(), (short) -11293, new Double(doubleValue),
                                                this);
                                        ssaData.add(qualification);
                                    }
                                } else if (relOp == -14395) {
                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -11323, new Double(doubleValue), this);
                                    ssaData.add(qualification);
                                } else {
                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -11293, new Double(doubleValue), this);
                                    ssaData.add(qualification);
                                }
                            }
                        } else if (typeConverter instanceof BytesConverter
                                && ((BytesConverter) typeConverter).isBinaryDecimal()
                                && ((BytesConverter) typeConverter).isSigned()) {
                            // Signed binary held as raw bytes: the field length selects a 2-, 4-
                            // or 8-byte big-endian read, and the bounds are the matching MAX byte
                            // patterns. The rewrite is the same as for the short, int and long
                            // converters.
                            int length = qualField.getLength();
                            if (length == 2) {
                                ShortConverter shortConverter = new ShortConverter();

                                short shortValue = ((Short) shortConverter.readObject(ssaQual.getValue(), 0, 2,
                                        Short.class, null)).shortValue();

                                if (shortValue >= 0) {
                                    ssaData.add(ssaQual);
                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -11323, SIGNED_SHORT_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -11323, SIGNED_SHORT_MAX, this, false);
                                    ssaData.add(qualification);
                                }
                            } else if (length == 4) {
                                IntegerConverter intConverter = new IntegerConverter();

                                int intValue = ((Integer) intConverter.readObject(ssaQual.getValue(), 0, 4,
                                        Integer.class, null)).intValue();
                                if (intValue >= 0) {
                                    ssaData.add(ssaQual);
                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -11323, SIGNED_INT_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -11323, SIGNED_INT_MAX, this, false);
                                    ssaData.add(qualification);
                                }
                            } else if (length == 8) {
                                LongConverter longConverter = new LongConverter();

                                long longValue = ((Long) longConverter.readObject(ssaQual.getValue(), 0, 8,
                                        Long.class, null)).longValue();

                                if (longValue >= 0L) {
                                    ssaData.add(ssaQual);
                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -11323, SIGNED_LONG_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -11323, SIGNED_LONG_MAX, this, false);
                                    ssaData.add(qualification);
                                }
                            }
                        } else if (typeConverter instanceof PackedDecimalConverter) {
                            // Same layout rules as the packed GE case; only which last digits need
                            // a strict leading-byte test differs.
                            if (((PackedDecimalConverter) typeConverter).isSigned() && this.isGBOEnabled) {

                                byte[] rawBytes = ssaQual.getValue();

                                // Checking to see if we have multiple bytes or
                                // not
                                boolean cHasMultipleBytes = rawBytes.length > 1;

                                byte cLastDigit = (byte) ((rawBytes[rawBytes.length - 1] & 0xF0) >> 4 & 0xF);

                                byte cSignNibble = (byte) (rawBytes[rawBytes.length - 1] & 0xF);

                                String fieldName = ssaQual.getFieldName();

                                if (cHasMultipleBytes) {

                                    int leadDigitsLen = rawBytes.length - 1;
                                    int lastByteOffset = leadDigitsLen;

                                    QualificationStatement lastDigitQual;
                                    QualificationStatement leadingDigitsQual;
                                    int lastDigitCounter;

                                    byte[] cLeadingDigits = new byte[rawBytes.length - 1];
                                    System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);

                                    // GT on positive L·d: last digit k from 0 to d needs lead > L,
                                    // and k from d+1 to 9 needs lead >= L. For 12 3C (123), 0C-3C
                                    // need lead > 0x12 and 4C-9C need lead >= 0x12.
                                    if (cSignNibble == 0x0C) {

                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[0] }, this);
                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -14365, cLeadingDigits, this);
                                        ssaData.add(lastDigitQual);
                                        ssaData.add(leadingDigitsQual);

                                        // Includes d itself: an equal last digit needs strictly
                                        // larger leading bytes.
                                        for (lastDigitCounter = 1; lastDigitCounter <= cLastDigit; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    fieldName, 0, leadDigitsLen, (short) -14365, cLeadingDigits,
                                                    this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                        // The counter arrives at d+1.
                                        for (; lastDigitCounter <= 9; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    fieldName, 0, leadDigitsLen, (short) -14395, cLeadingDigits,
                                                    this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                    } else {

                                        // GT on a negative value: every positive matches.
                                        // Negatives match when their magnitude is below L·d: k < d
                                        // needs lead <= L, and k >= d needs lead < L.
                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[0] }, this);
                                        ssaData.add(lastDigitQual);

                                        for (lastDigitCounter = 1; lastDigitCounter <= 9; lastDigitCounter++) {
                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                            ssaData.add(lastDigitQual);
                                        }

                                        // Stops before d: an equal last digit falls in the
                                        // strict-leading loop below.
                                        for (lastDigitCounter = 0; lastDigitCounter < cLastDigit; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    fieldName, 0, leadDigitsLen, (short) -11323, cLeadingDigits,
                                                    this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                        // Digits d to 9 with lead < L.
                                        for (; lastDigitCounter <= 9; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    fieldName, 0, leadDigitsLen, (short) -11293, cLeadingDigits,
                                                    this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }
                                    }
                                } else if (cSignNibble == 0x0C && cLastDigit < 9) {

                                    // Single byte, positive, d below 9: P[d+1] through P[9]. For
                                    // 7C the result is 8C, 9C.
                                    int lastDigitCounter = cLastDigit + 1;

                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -14888,
                                            new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                    ssaData.add(lastDigitQual);
                                    lastDigitCounter++;

                                    for (; lastDigitCounter <= 9; lastDigitCounter++) {
                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName, 0, 1,
                                                (short) -14888, new byte[] { PACKED_POSITIVE[lastDigitCounter] },
                                                this);
                                        ssaData.add(lastDigitQual);
                                    }
                                } else if (cSignNibble == 0x0D) {

                                    // Single byte, negative: all positive bytes, then N[d-1] down
                                    // to N[1]. For 3D the result is 0C-9C, 2D, 1D; for 1D or 0D,
                                    // only the positives.
                                    int lastDigitCounter = 0;

                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -14888,
                                            new byte[] { PACKED_POSITIVE[0] }, this);
                                    ssaData.add(lastDigitQual);

                                    for (lastDigitCounter = 1; lastDigitCounter <= 9; lastDigitCounter++) {
                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName, 0, 1,
                                                (short) -14888, new byte[] { PACKED_POSITIVE[lastDigitCounter] },
                                                this);
                                        ssaData.add(lastDigitQual);
                                    }

                                    for (lastDigitCounter = cLastDigit - 1; lastDigitCounter >= 1; lastDigitCounter--) {
                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName, 0, 1,
                                                (short) -14888, new byte[] { PACKED_NEGATIVE[lastDigitCounter] },
                                                this);
                                        ssaData.add(lastDigitQual);
                                    }
                                } else {
                                    // No value can match
                                    QualificationStatement errorQual = new QualificationStatement(fieldName, 0, 1,
                                            (short) -14888, new byte[] { -1 }, this);
                                    // Reached for 9C, where no one-digit value is greater, and for
                                    // sign nibbles other than C and D.
                                    ssaData.add(errorQual);
                                }
                            } else {
                                if (((PackedDecimalConverter) typeConverter).isSigned()) {
                                }

                                ssaData.add(ssaQual);
                            }
                        } else if (typeConverter instanceof ZonedDecimalConverter) {
                            // Same split and 0xCC boundary as the zoned GE case, with the strict
                            // and non-strict tests swapped.
                            if (((ZonedDecimalConverter) typeConverter).isSigned() && this.isGBOEnabled) {

                                byte[] rawBytes = ssaQual.getValue();

                                // Checking to see if we have multiple bytes or
                                // not
                                boolean cHasMultipleBytes = rawBytes.length > 1;

                                // Get the last digit in the field
                                byte cLastDigit = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
                                byte cSignZone = (byte) (rawBytes[rawBytes.length - 1] & 0xF0);

                                String fieldName = ssaQual.getFieldName();

                                if (cHasMultipleBytes) {

                                    int leadDigitsLen = rawBytes.length - 1;
                                    int lastByteOffset = leadDigitsLen;

                                    QualificationStatement lastDigitQual;
                                    QualificationStatement leadingDigitsQual;

                                    byte[] cLeadingDigits = new byte[rawBytes.length - 1];
                                    System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);

                                    // If we have a positive number
                                    if (cSignZone == -64) {

                                        // GT on positive L·d: (last <= C d AND lead > L) OR (C d <
                                        // last < 0xCC AND lead >= L).
                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -11323,
                                                new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -14365, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14365,
                                                new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 80, fieldName,
                                                lastByteOffset, 1, (short) -11293, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -14395, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);

                                    }

                                    // Otherwise the number is negative
                                    else {
                                        // GT on a negative value: (last < 0xCC) OR (last < D d AND
                                        // lead <= L) OR (last >= D d AND lead < L).
                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -11293, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -11293,
                                                new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -11323, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14395,
                                                new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -11293, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);
                                    }
                                } else if (cSignZone == -64) {
                                    // Single byte, positive: C d < last < 0xCC; for C9 no byte
                                    // qualifies.
                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -11293,
                                            new byte[] { -0x34 }, this);
                                    ssaData.add(lastDigitQual);

                                    lastDigitQual = new QualificationStatement((byte) 80, fieldName, 0, 1,
                                            (short) -14365, new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                    ssaData.add(lastDigitQual);
                                } else {
                                    // Single byte, negative: last < D d keeps all positives and
                                    // negatives with a smaller digit.
                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -11293,
                                            new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                    ssaData.add(lastDigitQual);
                                }
                            } else {
                                if (((ZonedDecimalConverter) typeConverter).isSigned()) {
                                }

                                ssaData.add(ssaQual);
                            }
                        } else {
                            ssaData.add(ssaQual);
                        }
                    }
                    break;

                case -11323:
                    // x <= value
                    if (!this.isSignedCompareEnabled) {
                        ssaData.add(ssaQual);
                    } else {
                        qualField = ssaQual.getDatabaseField();
                        typeConverter = qualField.getTypeConverter();

                        // If the value is < 0, the original is ANDed with > MAX, keeping only
                        // negatives at or below it: <= -3 matches 0x80..0xFD, i.e. -128..-3. If
                        // the value is > 0, the original is ORed with > MAX, adding every negative
                        // to 0..value. If the value is 0, <= 0 as bytes matches only 0, so the
                        // rewrite is EQ 0 OR > MAX.
                        if (typeConverter instanceof ByteConverter) {
                            byte byteValue = ((Byte) typeConverter.readObject(ssaQual.getValue(), 0, 1, Byte.class,
                                    null)).byteValue();

                            if (byteValue < 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
                                ssaData.add(qualification);
                            } else if (byteValue > 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
                                ssaData.add(qualification);
                            } else {

                                // The EQ 0 term takes the place of the original, so it carries the
                                // original boolean operator; 0 uses the constructor without one.
                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {
                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14888, new Byte("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
                                    ssaData.add(qualification);
                                } else {
                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14888, new Byte("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
                                    ssaData.add(qualification);
                                }
                            }
                        } else if (typeConverter instanceof ShortConverter) {
                            // Same three-way rewrite with a 2-byte read and 32767.
                            short shortValue = ((Short) typeConverter.readObject(ssaQual.getValue(), 0, 2, Short.class,
                                    null)).shortValue();

                            if (shortValue < 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
                                ssaData.add(qualification);
                            } else if (shortValue > 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
                                ssaData.add(qualification);
                            } else {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {
                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14888, new Short("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
                                    ssaData.add(qualification);
                                } else {
                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14888, new Short("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
                                    ssaData.add(qualification);
                                }
                            }
                        }

                        else if (typeConverter instanceof IntegerConverter) {
                            // Same three-way rewrite with a 4-byte read and 2147483647.
                            int intValue = ((Integer) typeConverter.readObject(ssaQual.getValue(), 0, 4, Integer.class,
                                    null)).intValue();

                            if (intValue < 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
                                ssaData.add(qualification);
                            } else if (intValue > 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
                                ssaData.add(qualification);
                            } else {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {
                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14888, new Integer("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
                                    ssaData.add(qualification);
                                } else {
                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14888, new Integer("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
                                    ssaData.add(qualification);
                                }
                            }
                        } else if (typeConverter instanceof LongConverter) {
                            // Same three-way rewrite with an 8-byte read and the long maximum.
                            long longValue = ((Long) typeConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
                                    null)).longValue();

                            if (longValue < 0L) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"),
                                        this);
                                ssaData.add(qualification);
                            } else if (longValue > 0L) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"),
                                        this);
                                ssaData.add(qualification);
                            } else {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {
                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14888, new Long("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"),
                                            this);
                                    ssaData.add(qualification);
                                } else {
                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14888, new Long("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"),
                                            this);
                                    ssaData.add(qualification);
                                }
                            }
                        } else if (typeConverter instanceof FloatConverter) {
                            // If the value is negative, the rewrite is GE on the same value.
                            // Negatives with magnitude >= |value| have patterns >= the value's,
                            // and no positive pattern reaches them. If the value is positive, the
                            // original is ORed with > MAX to add every negative. In Java, -0.0F is
                            // not < 0.0F and not > 0.0F, so it takes the zero branch.
                            float floatValue = ((Float) typeConverter.readObject(ssaQual.getValue(), 0, 4, Float.class,
                                    null)).floatValue();

                            if (floatValue < 0.0F) {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {

                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14395, new Float(floatValue), this);
                                    ssaData.add(qualification);

                                } else {

                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14395, new Float(floatValue), this);
                                    ssaData.add(qualification);

                                }
                            } else if (floatValue > 0.0F) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, SIGNED_S390_FLOAT_MAX, this,
                                        false);
                                ssaData.add(qualification);
                            } else {

                                // Zero: EQ 0 OR > MAX, i.e. zero plus every pattern with the sign
                                // bit set.
                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {
                                    // equals 0
                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14888, new Float("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_S390_FLOAT_MAX, this,
                                            false);
                                    ssaData.add(qualification);
                                } else {

                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14888, new Float("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_S390_FLOAT_MAX, this,
                                            false);
                                    ssaData.add(qualification);
                                }
                            }

                        } else if (typeConverter instanceof DoubleConverter) {

                            // Same rewrite as float, with an 8-byte read and the double MAX
                            // pattern.
                            double doubleValue = ((Double) typeConverter.readObject(ssaQual.getValue(), 0, 8,
                                    Double.class, null)).doubleValue();

                            if (doubleValue < 0.0) {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {

                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14395, new Double(doubleValue),
                                            this);
                                    ssaData.add(qualification);

                                } else {

                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14395, new Double(doubleValue),
                                            this);
                                    ssaData.add(qualification);

                                }
                            } else if (doubleValue > 0.0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, SIGNED_S390_DOUBLE_MAX, this,
                                        false);
                                ssaData.add(qualification);
                            } else {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {
                                    // equals 0
                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14888, new Double("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_S390_DOUBLE_MAX, this,
                                            false);
                                    ssaData.add(qualification);
                                } else {

                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14888, new Double("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_S390_DOUBLE_MAX, this,
                                            false);
                                    ssaData.add(qualification);
                                }
                            }
                        } else if (typeConverter instanceof BytesConverter
                                && ((BytesConverter) typeConverter).isBinaryDecimal()
                                && ((BytesConverter) typeConverter).isSigned()) {
                            // Length selects the 2-, 4- or 8-byte read; the three-way split
                            // matches the int converter branches, using raw MAX patterns.
                            int length = qualField.getLength();
                            if (length == 2) {
                                ShortConverter shortConverter = new ShortConverter();

                                short shortValue = ((Short) shortConverter.readObject(ssaQual.getValue(), 0, 2,
                                        Short.class, null)).shortValue();

                                if (shortValue < 0) {
                                    ssaData.add(ssaQual);
                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
                                    ssaData.add(qualification);
                                } else if (shortValue > 0) {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    byte boolOp = ssaQual.getBooleanOp();

                                    if (boolOp == 0) {

                                        QualificationStatement qualification = new QualificationStatement(
                                                ssaQual.getFieldName(), (short) -14888, new Short("0"), this);
                                        ssaData.add(qualification);

                                        qualification = new QualificationStatement((byte) 78,
                                                ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this,
                                                false);
                                        ssaData.add(qualification);
                                    } else {

                                        QualificationStatement qualification = new QualificationStatement(boolOp,
                                                ssaQual.getFieldName(), (short) -14888, new Short("0"), this);
                                        ssaData.add(qualification);

                                        qualification = new QualificationStatement((byte) 78,
                                                ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this,
                                                false);
                                        ssaData.add(qualification);
                                    }
                                }
                            } else if (length == 4) {
                                IntegerConverter intConverter = new IntegerConverter();

                                int intValue = ((Integer) intConverter.readObject(ssaQual.getValue(), 0, 4,
                                        Integer.class, null)).intValue();

                                if (intValue < 0) {
                                    ssaData.add(ssaQual);
                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
                                    ssaData.add(qualification);
                                } else if (intValue > 0) {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    byte boolOp = ssaQual.getBooleanOp();

                                    if (boolOp == 0) {

                                        QualificationStatement qualification = new QualificationStatement(
                                                ssaQual.getFieldName(), (short) -14888, new Integer("0"), this);
                                        ssaData.add(qualification);

                                        qualification = new QualificationStatement((byte) 78,
                                                ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this,
                                                false);
                                        ssaData.add(qualification);
                                    } else {

                                        QualificationStatement qualification = new QualificationStatement(boolOp,
                                                ssaQual.getFieldName(), (short) -14888, new Integer("0"), this);
                                        ssaData.add(qualification);

                                        qualification = new QualificationStatement((byte) 78,
                                                ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this,
                                                false);
                                        ssaData.add(qualification);
                                    }
                                }
                            } else if (length == 8) {
                                LongConverter longConverter = new LongConverter();

                                long longValue = ((Long) longConverter.readObject(ssaQual.getValue(), 0, 8,
                                        Long.class, null)).longValue();

                                if (longValue < 0L) {
                                    ssaData.add(ssaQual);
                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
                                    ssaData.add(qualification);
                                } else if (longValue > 0L) {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    byte boolOp = ssaQual.getBooleanOp();

                                    if (boolOp == 0) {

                                        QualificationStatement qualification = new QualificationStatement(
                                                ssaQual.getFieldName(), (short) -14888, new Long("0"), this);
                                        ssaData.add(qualification);

                                        qualification = new QualificationStatement((byte) 78,
                                                ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this,
                                                false);
                                        ssaData.add(qualification);
                                    } else {

                                        QualificationStatement qualification = new QualificationStatement(boolOp,
                                                ssaQual.getFieldName(), (short) -14888, new Long("0"), this);
                                        ssaData.add(qualification);

                                        qualification = new QualificationStatement((byte) 78,
                                                ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this,
                                                false);
                                        ssaData.add(qualification);
                                    }
                                }
                            }
                        } else if (typeConverter instanceof PackedDecimalConverter) {
                            // Packed LE uses the same leading/last split; here the negative branch
                            // walks digits from 9 downward.
                            if (((PackedDecimalConverter) typeConverter).isSigned() && this.isGBOEnabled) {

                                byte[] rawBytes = ssaQual.getValue();

                                // Checking to see if we have multiple bytes or
                                // not
                                boolean cHasMultipleBytes = rawBytes.length > 1;

                                byte cLastDigit = (byte) ((rawBytes[rawBytes.length - 1] & 0xF0) >> 4 & 0xF);
                                byte cSignNibble = (byte) (rawBytes[rawBytes.length - 1] & 0xF);

                                String fieldName = ssaQual.getFieldName();

                                if (cHasMultipleBytes) {

                                    int leadDigitsLen = rawBytes.length - 1;
                                    int lastByteOffset = leadDigitsLen;

                                    QualificationStatement lastDigitQual;
                                    QualificationStatement leadingDigitsQual;
                                    int lastDigitCounter;

                                    byte[] cLeadingDigits = new byte[rawBytes.length - 1];
                                    System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);

                                    // LE on positive L·d: every negative (N0-N9, no leading-byte
                                    // test), then last digit k <= d with lead <= L, and k > d with
                                    // lead < L. For 123: 0C-3C with lead <= 0x12, and 4C-9C with
                                    // lead < 0x12.
                                    if (cSignNibble == 0x0C) {

                                        lastDigitCounter = 0;

                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);

                                        for (lastDigitCounter = 1; lastDigitCounter <= 9; lastDigitCounter++) {
                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            ssaData.add(lastDigitQual);
                                        }

                                        // Digits 0 to d; the counter leaves at d+1.
                                        for (lastDigitCounter = 0; lastDigitCounter <= cLastDigit; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    fieldName, 0, leadDigitsLen, (short) -11323, cLeadingDigits,
                                                    this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                        for (; lastDigitCounter <= 9; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    fieldName, 0, leadDigitsLen, (short) -11293, cLeadingDigits,
                                                    this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                    } else {

                                        // LE on a negative value: magnitude must be at least L·d.
                                        // So k >= d needs lead >= L, and k < d needs lead > L. N9
                                        // is emitted first with the original operator, then 8 down
                                        // to d, then d-1 down to 0.
                                        lastDigitCounter = 9;

                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -14395, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);

                                        // When d is 9 this loop is empty, and digits 8 to 0 all
                                        // take lead > L.
                                        for (lastDigitCounter = 8; lastDigitCounter >= cLastDigit; lastDigitCounter--) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    fieldName, 0, leadDigitsLen, (short) -14395, cLeadingDigits,
                                                    this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                        for (; lastDigitCounter >= 0; lastDigitCounter--) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    fieldName, 0, leadDigitsLen, (short) -14365, cLeadingDigits,
                                                    this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }
                                    }
                                } else {

                                    // Single byte, positive: P[d] down to P[0], then N1 to N9. For
                                    // 3C the result is 3C, 2C, 1C, 0C, 1D-9D. 0x0D is not
                                    // included.
                                    if (cSignNibble == 0x0C) {

                                        int lastDigitCounter = cLastDigit;

                                        QualificationStatement lastDigitQual = new QualificationStatement(
                                                ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                        lastDigitCounter--;

                                        for (; lastDigitCounter >= 0; lastDigitCounter--) {
                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    0, 1, (short) -14888,
                                                    new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                            ssaData.add(lastDigitQual);
                                        }

                                        for (lastDigitCounter = 1; lastDigitCounter <= 9; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    0, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            ssaData.add(lastDigitQual);
                                        }

                                    } else {

                                        // Single byte, negative: N[d] through N[9]. For 7D the
                                        // result is 7D, 8D, 9D.
                                        int lastDigitCounter = cLastDigit;

                                        QualificationStatement lastDigitQual = new QualificationStatement(
                                                ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                        lastDigitCounter++;

                                        for (; lastDigitCounter <= 9; lastDigitCounter++) {
                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    0, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            ssaData.add(lastDigitQual);
                                        }
                                    }
                                }
                            } else {
                                if (((PackedDecimalConverter) typeConverter).isSigned()) {
                                }

                                ssaData.add(ssaQual);
                            }
                        } else if (typeConverter instanceof ZonedDecimalConverter) {
                            // Zoned LE uses the 0xCC boundary; every negative value lies above it.
                            if (((ZonedDecimalConverter) typeConverter).isSigned() && this.isGBOEnabled) {

                                byte[] rawBytes = ssaQual.getValue();

                                // Checking to see if we have multiple bytes or
                                // not
                                boolean cHasMultipleBytes = rawBytes.length > 1;

                                // Get the last digit in the field
                                byte cLastDigit = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
                                byte cSignZone = (byte) (rawBytes[rawBytes.length - 1] & 0xF0);
                                String fieldName = ssaQual.getFieldName();

                                if (cHasMultipleBytes) {

                                    int leadDigitsLen = rawBytes.length - 1;
                                    int lastByteOffset = leadDigitsLen;

                                    QualificationStatement lastDigitQual;
                                    QualificationStatement leadingDigitsQual;

                                    byte[] cLeadingDigits = new byte[rawBytes.length - 1];
                                    System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);

                                    // LE on positive L·d: (last >= 0xCC, every negative) OR (last
                                    // <= C d AND lead <= L) OR (C d < last < 0xCC AND lead < L).
                                    if (cSignZone == -64) {
                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -14395, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -11323,
                                                new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -11323, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14365,
                                                new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 80, fieldName,
                                                lastByteOffset, 1, (short) -11293, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -11293, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);
                                    }
                                    // Otherwise the number is negative
                                    else {
                                        // LE on a negative value: (0xCC < last < D d AND lead > L)
                                        // OR (last >= D d AND lead >= L). Magnitude must be at
                                        // least L·d.
                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -14365, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 80, fieldName,
                                                lastByteOffset, 1, (short) -11293,
                                                new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -14365, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14395,
                                                new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -14395, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);
                                    }

                                } else {
                                    // Single byte, positive: last <= C d OR last > 0xCC (all
                                    // negatives).
                                    if (cSignZone == -64) {
                                        QualificationStatement lastDigitQual = new QualificationStatement(
                                                ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -11323,
                                                new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName, 0,
                                                1, (short) -14365, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                    } else {
                                        // Single byte, negative: last >= D d, i.e. negatives whose
                                        // digit is at least d.
                                        QualificationStatement lastDigitQual = new QualificationStatement(
                                                ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -14395,
                                                new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);
                                    }
                                }
                            } else {
                                if (((ZonedDecimalConverter) typeConverter).isSigned()) {
                                }

                                ssaData.add(ssaQual);
                            }
                        } else {
                            ssaData.add(ssaQual);
                        }
                    }
                    break;

                case -11293:
                    // x < value
                    if (!this.isSignedCompareEnabled) {
                        ssaData.add(ssaQual);
                    } else {
                        qualField = ssaQual.getDatabaseField();
                        typeConverter = qualField.getTypeConverter();

                        // If the value is < 0, the original is ANDed with > MAX, keeping negatives
                        // below it: < -3 gives -128..-4. If the value is >= 0, the original is
                        // ORed with > MAX. As bytes, < 0 alone matches nothing, and the OR adds
                        // every negative.
                        if (typeConverter instanceof ByteConverter) {
                            byte byteValue = ((Byte) typeConverter.readObject(ssaQual.getValue(), 0, 1, Byte.class,
                                    null)).byteValue();

                            if (byteValue < 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
                                ssaData.add(qualification);
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
                                ssaData.add(qualification);
                            }
                        } else if (typeConverter instanceof ShortConverter) {
                            // Same rewrite with a 2-byte read and 32767.
                            short shortValue = ((Short) typeConverter.readObject(ssaQual.getValue(), 0, 2, Short.class,
                                    null)).shortValue();

                            if (shortValue < 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
                                ssaData.add(qualification);
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
                                ssaData.add(qualification);
                            }
                        }

                        else if (typeConverter instanceof IntegerConverter) {
                            // Same rewrite with a 4-byte read and 2147483647.
                            int intValue = ((Integer) typeConverter.readObject(ssaQual.getValue(), 0, 4, Integer.class,
                                    null)).intValue();

                            if (intValue < 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
                                ssaData.add(qualification);
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
                                ssaData.add(qualification);
                            }
                        } else if (typeConverter instanceof LongConverter) {
                            // Same rewrite with an 8-byte read and the long maximum.
                            long longValue = ((Long) typeConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
                                    null)).longValue();

                            if (longValue < 0L) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"),
                                        this);
                                ssaData.add(qualification);
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"),
                                        this);
                                ssaData.add(qualification);
                            }
                        } else if (typeConverter instanceof FloatConverter) {
                            // If the value is negative, the rewrite is GT on the same value:
                            // negatives with a larger magnitude. If the value is >= 0 (including
                            // -0.0F), the original is ORed with > MAX to add every negative.
                            float floatValue = ((Float) typeConverter.readObject(ssaQual.getValue(), 0, 4, Float.class,
                                    null)).floatValue();

                            if (floatValue < 0.0F) {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {

                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14365, new Float(floatValue), this);
                                    ssaData.add(qualification);

                                } else {

                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14365, new Float(floatValue), this);
                                    ssaData.add(qualification);

                                }
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, SIGNED_S390_FLOAT_MAX, this,
                                        false);
                                ssaData.add(qualification);
                            }

                        } else if (typeConverter instanceof DoubleConverter) {

                            // Same rewrite as float, with an 8-byte read and the double MAX
                            // pattern.
                            double doubleValue = ((Double) typeConverter.readObject(ssaQual.getValue(), 0, 8,
                                    Double.class, null)).doubleValue();

                            if (doubleValue < 0.0) {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {

                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14365, new Double(doubleValue),
                                            this);
                                    ssaData.add(qualification);

                                } else {

                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14365, new Double(doubleValue),
                                            this);
                                    ssaData.add(qualification);

                                }
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, SIGNED_S390_DOUBLE_MAX, this,
                                        false);
                                ssaData.add(qualification);
                            }
                        } else if (typeConverter instanceof BytesConverter
                                && ((BytesConverter) typeConverter).isBinaryDecimal()
                                && ((BytesConverter) typeConverter).isSigned()) {
                            // Length selects the 2-, 4- or 8-byte read; values use the raw MAX
                            // patterns as bounds.
                            int length = qualField.getLength();
                            if (length == 2) {
                                ShortConverter shortConverter = new ShortConverter();

                                short shortValue = ((Short) shortConverter.readObject(ssaQual.getValue(), 0, 2,
                                        Short.class, null)).shortValue();

                                if (shortValue < 0) {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
                                    ssaData.add(qualification);
                                }
                            } else if (length == 4) {
                                IntegerConverter intConverter = new IntegerConverter();

                                int intValue = ((Integer) intConverter.readObject(ssaQual.getValue(), 0, 4,
                                        Integer.class, null)).intValue();

                                if (intValue < 0) {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
                                    ssaData.add(qualification);
                                }
                            } else if (length == 8) {
                                LongConverter longConverter = new LongConverter();

                                long longValue = ((Long) longConverter.readObject(ssaQual.getValue(), 0, 8,
                                        Long.class, null)).longValue();

                                if (longValue < 0L) {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
                                    ssaData.add(qualification);
                                }
                            }
                        } else if (typeConverter instanceof PackedDecimalConverter) {
                            // Packed LT mirrors packed LE, with the equal-last-digit cases moved
                            // to the strict leading-byte test.
                            if (((PackedDecimalConverter) typeConverter).isSigned() && this.isGBOEnabled) {

                                byte[] rawBytes = ssaQual.getValue();

                                // Checking to see if we have multiple bytes or
                                // not
                                boolean cHasMultipleBytes = rawBytes.length > 1;

                                byte cLastDigit = (byte) ((rawBytes[rawBytes.length - 1] & 0xF0) >> 4 & 0xF);
                                byte cSignNibble = (byte) (rawBytes[rawBytes.length - 1] & 0xF);

                                if (cHasMultipleBytes) {

                                    int leadDigitsLen = rawBytes.length - 1;
                                    int lastByteOffset = leadDigitsLen;

                                    QualificationStatement lastDigitQual;
                                    QualificationStatement leadingDigitsQual;
                                    int lastDigitCounter;

                                    byte[] cLeadingDigits = new byte[rawBytes.length - 1];
                                    System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);

                                    // LT on positive L·d: every negative, then last digit k < d
                                    // with lead <= L, and k >= d with lead < L.
                                    if (cSignNibble == 0x0C) {
                                        lastDigitCounter = 0;

                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(),
                                                ssaQual.getFieldName(), lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);

                                        for (lastDigitCounter = 1; lastDigitCounter <= 9; lastDigitCounter++) {
                                            lastDigitQual = new QualificationStatement((byte) 78,
                                                    ssaQual.getFieldName(), lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            ssaData.add(lastDigitQual);
                                        }

                                        for (lastDigitCounter = 0; lastDigitCounter < cLastDigit; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78,
                                                    ssaQual.getFieldName(), lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    ssaQual.getFieldName(), 0, leadDigitsLen, (short) -11323,
                                                    cLeadingDigits, this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                        for (; lastDigitCounter <= 9; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78,
                                                    ssaQual.getFieldName(), lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    ssaQual.getFieldName(), 0, leadDigitsLen, (short) -11293,
                                                    cLeadingDigits, this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                    } else {
                                        // LT on a negative value: magnitude must exceed L·d. So k
                                        // > d needs lead >= L, and k <= d needs lead > L.
                                        lastDigitCounter = 9;

                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(),
                                                ssaQual.getFieldName(), lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);

                                        // N9 is the first term. It needs only lead >= L when 9 >
                                        // d, but lead > L when d is 9.
                                        if (cLastDigit < 9) {
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    ssaQual.getFieldName(), 0, leadDigitsLen, (short) -14395,
                                                    cLeadingDigits, this);
                                        } else {
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    ssaQual.getFieldName(), 0, leadDigitsLen, (short) -14365,
                                                    cLeadingDigits, this);
                                        }
                                        ssaData.add(leadingDigitsQual);

                                        for (lastDigitCounter = 8; lastDigitCounter > cLastDigit; lastDigitCounter--) {

                                            lastDigitQual = new QualificationStatement((byte) 78,
                                                    ssaQual.getFieldName(), lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    ssaQual.getFieldName(), 0, leadDigitsLen, (short) -14395,
                                                    cLeadingDigits, this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                        for (; lastDigitCounter >= 0; lastDigitCounter--) {

                                            lastDigitQual = new QualificationStatement((byte) 78,
                                                    ssaQual.getFieldName(), lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    ssaQual.getFieldName(), 0, leadDigitsLen, (short) -14365,
                                                    cLeadingDigits, this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }
                                    }
                                } else if (cSignNibble == 0x0C) {

                                    // Single byte, positive: N1 to N9, then P[d-1] down to P[0].
                                    // For 3C the result is 1D-9D, 2C, 1C, 0C; for 0C, only the
                                    // negatives. 0x0D is not included.
                                    int lastDigitCounter = 1;

                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), ssaQual.getFieldName(), 0, 1, (short) -14888,
                                            new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                    ssaData.add(lastDigitQual);

                                    for (lastDigitCounter = 2; lastDigitCounter <= 9; lastDigitCounter++) {
                                        lastDigitQual = new QualificationStatement((byte) 78, ssaQual.getFieldName(),
                                                0, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                    }

                                    for (lastDigitCounter = cLastDigit - 1; lastDigitCounter >= 0; lastDigitCounter--) {

                                        lastDigitQual = new QualificationStatement((byte) 78, ssaQual.getFieldName(),
                                                0, 1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                    }
                                } else if (cSignNibble == 0x0D && cLastDigit < 9) {

                                    // Single byte, negative, d below 9: N[d+1] through N[9]. For
                                    // 7D the result is 8D, 9D.
                                    int lastDigitCounter = cLastDigit + 1;

                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), ssaQual.getFieldName(), 0, 1, (short) -14888,
                                            new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                    ssaData.add(lastDigitQual);
                                    lastDigitCounter++;

                                    for (; lastDigitCounter <= 9; lastDigitCounter++) {
                                        lastDigitQual = new QualificationStatement((byte) 78, ssaQual.getFieldName(),
                                                0, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                    }
                                } else {
                                    // No value can match
                                    QualificationStatement errorQual = new QualificationStatement(
                                            ssaQual.getFieldName(), 0, 1, (short) -14888, new byte[] { -1 }, this);
                                    // Reached for 9D, which has no one-digit value below it, and
                                    // for sign nibbles other than C and D.
                                    ssaData.add(errorQual);
                                }
                            } else {
                                if (((PackedDecimalConverter) typeConverter).isSigned()) {
                                }

                                ssaData.add(ssaQual);
                            }
                        } else if (typeConverter instanceof ZonedDecimalConverter) {
                            // Zoned LT mirrors zoned LE with the strict and non-strict last-byte
                            // tests swapped.
                            if (((ZonedDecimalConverter) typeConverter).isSigned() && this.isGBOEnabled) {

                                byte[] rawBytes = ssaQual.getValue();

                                // Checking to see if we have multiple bytes or
                                // not
                                boolean cHasMultipleBytes = rawBytes.length > 1;

                                // Get the last digit in the field
                                byte cLastDigit = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
                                byte cSignZone = (byte) (rawBytes[rawBytes.length - 1] & 0xF0);
                                String fieldName = ssaQual.getFieldName();

                                if (cHasMultipleBytes) {

                                    int leadDigitsLen = rawBytes.length - 1;
                                    int lastByteOffset = leadDigitsLen;

                                    QualificationStatement lastDigitQual;
                                    QualificationStatement leadingDigitsQual;

                                    byte[] cLeadingDigits = new byte[rawBytes.length - 1];
                                    System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);

                                    if (cSignZone == -64) {
                                        // LT on positive L·d: (last >= 0xCC) OR (last < C d AND
                                        // lead <= L) OR (C d <= last < 0xCC AND lead < L).
                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -14395, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -11293,
                                                new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -11323, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14395,
                                                new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 80, fieldName,
                                                lastByteOffset, 1, (short) -11293, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -11293, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);
                                    }
                                    // Otherwise the number is negative
                                    else {
                                        // LT on a negative value: (0xCC < last <= D d AND lead >
                                        // L) OR (last > D d AND lead >= L).
                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -14365, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 80, fieldName,
                                                lastByteOffset, 1, (short) -11323,
                                                new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -14365, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14365,
                                                new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -14395, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);
                                    }

                                } else {
                                    // Single byte, positive: last < C d OR last > 0xCC.
                                    if (cSignZone == -64) {
                                        QualificationStatement lastDigitQual = new QualificationStatement(
                                                ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -11293,
                                                new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName, 0,
                                                1, (short) -14365, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);
                                    } else {
                                        // Single byte, negative: last > D d.
                                        QualificationStatement lastDigitQual = new QualificationStatement(
                                                ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -14365,
                                                new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);
                                    }
                                }
                            } else {
                                if (((ZonedDecimalConverter) typeConverter).isSigned()) {
                                }

                                ssaData.add(ssaQual);
                            }
                        } else {
                            ssaData.add(ssaQual);
                        }
                    }
                    break;

                default :
                    // EQ or NE compared with null: the field lies beyond the
                    // segment's current length or belongs to another map case
                    if ((relOp == -14888 || relOp == -10811) && ssaQual.isNullEquality) {
                        // EQ null becomes "segment too short to hold the field" OR "control field
                        // selects a different case". NE null becomes the opposite of both, joined
                        // by AND.
                        QualificationStatement llQual = null, mapcaseQual = null;

                        // get the field entry for this segment
                        FieldEntry fe = this.databaseSegment.getFieldEntry(ssaQual.getFieldName());

                        if (databaseSegment.isVariableLength()) {
                            // End offset example: offset 10 with length 4 gives 14, so a segment
                            // whose LL is below 14 cannot hold the field. The casts limit offsets
                            // and lengths to 32767.
                            short fieldOffset = (short) fe.getOffset();
                            short endOffset = (short) (fieldOffset + fe.field.length);
                            short minLength = (short) databaseSegment.getMinLength();

                            // A field ending before the minimum length is always present in the
                            // segment, so it gets no LL test.
                            if (endOffset >= minLength) {
                                FieldEntry LLField = databaseSegment.getLLField();

                                // Only a short LL field can be searched directly
                                if (LLField.field.getType() != Short.class) {
                                    LLField = null;
                                }

                                // EQ null becomes LL < endOffset; NE null becomes LL >= endOffset.
                                if (relOp == -14888) {
                                    if (LLField != null) {
                                        llQual = new QualificationStatement(LLField.field.name,
                                                (short) -11293, Short.valueOf(endOffset), this);
                                    } else {
                                        llQual = new QualificationStatement(ssaQual.getBooleanOp(), (short) -11293,
                                                endOffset,

                                                true);
                                    }
                                } else if (relOp == -10811) {
                                    if (LLField != null) {
                                        llQual = new QualificationStatement(LLField.field.name,
                                                (short) -14395, Short.valueOf(endOffset), this);
                                    } else {
                                        llQual = new QualificationStatement(ssaQual.getBooleanOp(), (short) -14395,
                                                endOffset,

                                                true);
                                    }
                                }

                                // Searching on the LL field needs the 'O'
                                // command code (EBCDIC)
                                try {
                                    // Adds the command code to this SSA itself, so the SSA keeps
                                    // it after this call returns. The rethrow keeps the original
                                    // message inside the new one.
                                    this.addCommandCode((byte) -42);
                                } catch (InvalidCommandCodeException icce) {
                                    throw new InvalidCommandCodeException(DLIErrorMessages.getIMSBundle().getString(
                                            "INVALID_COMMAND_CODE_O_LL_UNSEARCHABLE",
                                            new Object[] { icce.getMessage() }));
                                }

                                // The LL test always comes first in the list, ahead of any
                                // map-case test.
                                ssaData.add(llQual);
                            }
                        }

                        // search each mapping in the hashtable for the field
                        String mapName = null;
                        FieldEntry controlField = null;
                        Object controlValue = null;

                        // If the field belongs to several maps or cases, the last one enumerated
                        // wins; Hashtable enumeration order is not defined.
                        if (this.databaseSegment.controlFieldToMapReference != null) {
                            Enumeration<String> keys = this.databaseSegment.controlFieldToMapReference.keys();

                            while (keys.hasMoreElements()) {
                                String key = keys.nextElement();
                                DBMapImpl dbMap = this.databaseSegment.controlFieldToMapReference.get(key);

                                // Matched on field name only; the case lookup below then picks the
                                // case ID for the control field.
                                if (dbMap.getMapFields()
                                        .containsKey(ssaQual.getFieldName())) {
                                    mapName = key;
                                    controlField = dbMap.getControlField();

                                    Enumeration<String> caseNames = dbMap.getCaseNameToCaseReference().keys();
                                    while (caseNames.hasMoreElements()) {
                                        String caseName = caseNames.nextElement();

                                        @SuppressWarnings("unchecked")
                                        Hashtable<String, FieldEntry> caseFields = (Hashtable) dbMap
                                                .getCaseNameToCaseReference().get(caseName);

                                        if (caseFields.containsKey(ssaQual.getFieldName())) {
                                            controlValue = dbMap.getCaseNameToCaseIDReference().get(caseName);
                                        }
                                    }
                                }
                            }
                        }

                        // The field is in a map case, so qualify on the
                        // control field's case ID as well
                        if (controlField != null) {

                            // EQ null means another case is active: the control field is NE the
                            // case ID. NE null means this case is active: the control field is EQ
                            // the case ID.
                            if (relOp == -14888) {
                                mapcaseQual = new QualificationStatement(controlField.field.getName(),
                                        (short) -10811, controlValue, this);
                            } else if (relOp == -10811) {
                                mapcaseQual = new QualificationStatement(controlField.field.getName(),
                                        (short) -14888, controlValue, this);
                            }

                            // With an LL test ahead of it, EQ null is met by either condition
                            // (OR), and NE null needs both (AND). Without one, this entry is first
                            // in the list and takes the original operator.
                            if (llQual != null) {
                                if (relOp == -14888) {
                                    mapcaseQual.booleanOp = 78;
                                } else if (relOp == -10811) {
                                    mapcaseQual.booleanOp = 80;
                                }
                            } else {
                                mapcaseQual.booleanOp = ssaQual.booleanOp;
                            }

                            ssaData.add(mapcaseQual);
                        }
                    } else {
                        // Every other operator, and EQ/NE on a non-null value, passes through
                        // unchanged.
                        ssaData.add(ssaQual);
                    }

                    break;
            }

            // Convert the new qualifications into an array
            QualificationStatement[] result = new QualificationStatement[ssaData.size()];
            ssaData.toArray(result);

            if (logger.isLoggable(Level.FINEST)) {
                logger.exiting(this.getClass().getName(), "buildQualificationStatement(QualificationStatement)");
            }

            return result;
        }
    }

}
