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
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Turns a qualification statement into the set of qualification statements that make up its
 * equivalent search expression, covering packed, zoned, binary and floating-point values.
 */
public class SSAImpl implements SSA, Cloneable {

  /**
   * A single logger is shared by all instances, so the per-call trace adds the hash code and
   * thread id to tell calls apart.
   */
  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

  /**
   * Byte form of the largest two-byte signed value. It is passed with the trailing false argument,
   * which selects the byte-array constructor instead of a boxed number.
   */
  private static final byte[] SIGNED_SHORT_MAX = { (byte) 0x7F, (byte) 0xFF};

  private static final byte[] SIGNED_INT_MAX = { (byte) 0x7F, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

  private static final byte[] SIGNED_LONG_MAX = { (byte) 0x7F, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
      (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

  /**
   * Same four-byte pattern as SIGNED_INT_MAX. It is kept separate because it is used with float
   * fields.
   */
  private static final byte[] SIGNED_S390_FLOAT_MAX = new byte[] { (byte) 0x7F, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

  private static final byte[] SIGNED_S390_DOUBLE_MAX = new byte[] { (byte) 0x7F, (byte) 0xFF, (byte) 0xFF,
      (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

  /**
   * Entry i is a last byte whose high nibble is digit i and whose low nibble is 0x0C, the positive
   * sign that the code below tests for. The loops index this table by digit, so it must keep
   * exactly ten entries in digit order.
   */
  private static final byte[] PACKED_POSITIVE = { (byte) 0x0C, (byte) 0x1C, (byte) 0x2C, (byte) 0x3C,
      (byte) 0x4C, (byte) 0x5C, (byte) 0x6C, (byte) 0x7C, (byte) 0x8C, (byte) 0x9C};

  /**
   * Entry i is digit i with sign nibble 0x0D. It is indexed by digit like PACKED_POSITIVE.
   */
  private static final byte[] PACKED_NEGATIVE = { (byte) 0x0D, (byte) 0x1D, (byte) 0x2D, (byte) 0x3D,
      (byte) 0x4D, (byte) 0x5D, (byte) 0x6D, (byte) 0x7D, (byte) 0x8D, (byte) 0x9D};

  /**
   * Entry i is a last zoned byte with zone 0xC0, the zone the code tests as positive, and digit i
   * in the low nibble. An index above 9 throws ArrayIndexOutOfBoundsException.
   */
  private static final byte[] ZONED_POSITIVE = { (byte) 0xC0, (byte) 0xC1, (byte) 0xC2, (byte) 0xC3,
      (byte) 0xC4, (byte) 0xC5, (byte) 0xC6, (byte) 0xC7, (byte) 0xC8, (byte) 0xC9};

  /**
   * Entry i is the last zoned byte with zone 0xD0 and digit i.
   */
  private static final byte[] ZONED_NEGATIVE = { (byte) 0xD0, (byte) 0xD1, (byte) 0xD2, (byte) 0xD3,
      (byte) 0xD4, (byte) 0xD5, (byte) 0xD6, (byte) 0xD7, (byte) 0xD8, (byte) 0xD9};

  /**
   * Returns the expanded statements in the order they are built. The first statement always keeps
   * the caller's boolean operator, or is built without one, and every later statement carries
   * operator 78 or 80. The order and pairing of entries is therefore significant. A relational
   * operator that is not matched below returns the input as a one-element array. It throws if the
   * statement has no database field, or if its value is empty or too short for the converter that
   * reads it.
   */
  public QualificationStatement[] buildQualificationStatement(QualificationStatement ssaQual)
      throws Exception {
    // Both the trace and the exit log are guarded at FINEST, although the thread line is written
    // at FINER. If FINEST is off, neither line is written.
    if (logger.isLoggable(Level.FINEST)) {
      logger.entering(getClass().getName(),
          "buildQualificationStatement(BoundedQualificationStatement)", "ssaQual: " + ssaQual);
      logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: "
          + Thread.currentThread().getId());
    }
    // Bounded statements are handed to their own overload and skip everything below.
    if (ssaQual instanceof BoundedQualificationStatement) {
      return buildQualificationStatement((BoundedQualificationStatement)ssaQual);
    }
    ArrayList<QualificationStatement> ssaData = new ArrayList<QualificationStatement>();
    QualificationStatement qualification;
    short relOp = ssaQual.getRelationalOp();
    byte boolOp;
    DatabaseField qualField = null;
    TypeConverter typeConverter = null;
    // Each case below is keyed by the statement's relational operator code. The cases emit
    // statements that use the other codes in this switch and -14888.
    switch (relOp) {
      // Only packed and zoned fields are handled in this case. Every other type falls through to
      // the -14365 case, and that case then checks relOp to tell the two apart.
      case -14395:
        qualField = ssaQual.getDatabaseField();
        typeConverter = qualField.getTypeConverter();
        // Packed value: the last byte holds the last digit in its high nibble and the sign in its
        // low nibble. Example: bytes {0x12, 0x3C} give cLastDigit 3, cSignNibble 0x0C,
        // cLeadingDigits {0x12} and lastByteOffset 1.
        if (typeConverter instanceof PackedDecimalConverter) {
          // Unsigned packed values already compare correctly byte by byte, so they are kept as
          // they are.
          if (!((PackedDecimalConverter)typeConverter).isSigned()) {
            ssaData.add(ssaQual);
            break;
          }
          // The last byte holds the last digit and the sign nibble
          byte[] rawBytes = ssaQual.getValue();
          // An empty value fails when the last byte is read, before this flag is used. With one
          // byte there are no leading digits, so only the last byte is matched.
          boolean cHasMultipleBytes = rawBytes.length > 1 ? true : false;
          byte cLastDigit = (byte) (((rawBytes[rawBytes.length - 1] & 0xF0) >> 4) & 0x0F);
          // Any sign nibble other than 0x0C is treated as negative in the branches below.
          byte cSignNibble = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
          int lastByteOffset;
          int cLeadingDigitsLength;
          byte[] cLeadingDigits;
          String fieldName = ssaQual.getFieldName();
          if (cHasMultipleBytes) {
            // The leading digits are every byte except the last one. They are compared as one
            // substring starting at offset 0, while the last byte is compared on its own at
            // lastByteOffset.
            cLeadingDigitsLength = rawBytes.length - 1;
            lastByteOffset = rawBytes.length - 1;
            cLeadingDigits = new byte[rawBytes.length - 1];
            System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);
            /* Check for positive sign */
            if (cSignNibble == 0x0C) {
              // This statement opens the list, so it carries the caller's boolean operator. Later
              // statements always use 78 or 80.
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[0]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2;
              // For last byte digit 0, the leading digits use -14365 when cLastDigit is above 0
              // and -14395 when it is 0. Example: for cLastDigit 3, digits 1 and 2 also use -14365
              // and digits 3 to 9 use -14395.
              if (cLastDigit > 0) {
                qualification2 = new QualificationStatement((byte) 80, fieldName,
                    0, cLeadingDigitsLength, (short) -14365, cLeadingDigits, this);
              } else {
                qualification2 = new QualificationStatement((byte) 80, fieldName,
                    0, cLeadingDigitsLength, (short) -14395, cLeadingDigits, this);
              }
              ssaData.add(qualification2);
              int i;
              // This covers digits from 1 up to cLastDigit - 1. It does not run when cLastDigit is
              // 0 or 1.
              for (i = 1; i < cLastDigit; i++) {
                qualification = new QualificationStatement((byte) 78, fieldName,
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                qualification2 = new QualificationStatement((byte) 80, fieldName,
                    0, cLeadingDigitsLength, (short) -14365, cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
              // The loop index continues from where the previous loop stopped, so together the two
              // loops cover every digit from 1 to 9 exactly once.
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78, fieldName,
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                qualification2 = new QualificationStatement((byte) 80, fieldName,
                    0, cLeadingDigitsLength, (short) -14395, cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
            } else {
              // Negative value with leading digits. Every positive last byte is matched alone,
              // without any condition on the leading digits.
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[0]}, this);
              ssaData.add(qualification);
              for (int i = 1; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                ssaData.add(qualification);
              }
              int i;
              // Negative last bytes for digits 0 to cLastDigit are paired with -11323 on the
              // leading digits, and digits above cLastDigit are paired with -11293. Example: for
              // cLastDigit 3, digits 0 to 3 use -11323 and digits 4 to 9 use -11293.
              for (i = 0; i <= cLastDigit; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                QualificationStatement qualification2 = new QualificationStatement(
                    (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11323,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                QualificationStatement qualification2 = new QualificationStatement(
                    (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11293,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
            }
          } else {
            /* Check for positive sign */
            if (cSignNibble == 0x0C) {
              int i = cLastDigit;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[i]}, this);
              ssaData.add(qualification);
              // The first match already used cLastDigit, so the loop starts one digit above it.
              i++;
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                ssaData.add(qualification);
              }
            } else {
              // Single negative byte: it matches all ten positive bytes, then negative bytes from
              // cLastDigit down to 1. Negative zero is never added.
              int i = 0;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[0]}, this);
              ssaData.add(qualification);
              i++;
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                ssaData.add(qualification);
              }
              // This loop counts down and stops at 1, so PACKED_NEGATIVE[0] is never included. It
              // adds nothing when cLastDigit is 0.
              for (i = cLastDigit; i >= 1; i--) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                ssaData.add(qualification);
              }
            }
          }
          // This break ends the case for signed packed values, so they never reach the binary
          // handling below.
          break;
        }
        if (typeConverter instanceof ZonedDecimalConverter) {
          // Unsigned zoned values are passed through as they are.
          if (!((ZonedDecimalConverter)typeConverter).isSigned()) {
            ssaData.add(ssaQual);
            break;
          }
          // The last byte holds the sign zone and the last digit
          byte[] rawBytes = ssaQual.getValue();
          boolean cHasMultipleBytes = rawBytes.length > 1 ? true : false;
          // Zoned value: the digit is the low nibble of the last byte and the sign is its zone.
          // Example: last byte 0xC3 gives cLastDigit 3 and cSignZone 0xC0. A digit nibble above 9
          // throws when the tables are indexed.
          byte cLastDigit = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
          byte cSignZone = (byte) (rawBytes[rawBytes.length - 1] & 0xF0);
          int lastByteOffset;
          int cLeadingDigitsLength;
          byte[] cLeadingDigits;
          String fieldName = ssaQual.getFieldName();
          if (cHasMultipleBytes) {
            cLeadingDigitsLength = rawBytes.length - 1;
            lastByteOffset = rawBytes.length - 1;
            cLeadingDigits = new byte[rawBytes.length - 1];
            System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);
            // The byte value is compared to 0xC0 after it is cast, because cSignZone is a signed
            // byte. Any other zone takes the negative path.
            if (cSignZone == (byte) 0xC0) {
              // Positive, multi-byte value. This emits five statements: a last-byte comparison,
              // the leading digits under -14365, then a last-byte comparison under 78, a 0xCC
              // bound under 80, and the leading digits under -14395. Keep this order, because the
              // boolean operators link each statement to the one before it.
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -14365,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -14395,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 80,
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification2 = new QualificationStatement((byte) 80,
                  fieldName, 0, cLeadingDigitsLength, (short) -14395,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
            } else {
              // Negative, multi-byte value. It opens with the 0xCC bound on the last byte, then
              // two last-byte comparisons on ZONED_NEGATIVE[cLastDigit], each followed by a
              // comparison of the leading digits.
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -11323,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11323,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -14365,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification2 = new QualificationStatement((byte) 80,
                  fieldName, 0, cLeadingDigitsLength, (short) -11293,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
            }
          } else {
            // Single positive zoned byte: two statements on offset 0, with the 0xCC bound first
            // and the digit second.
            if (cSignZone == (byte) 0xC0) {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -11293,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 80,
                  fieldName, 0, 1, (short) -14395,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
            } else {
              // A single negative zoned byte gives one statement only.
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -11323,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
            }
          }
          // Signed zoned values end here. Only the types that are not handled above fall through.
          break;
        }
        // Other types are handled together with the next relational operator
      case -14365:
        // This is reached directly for -14365, or by fall-through from -14395 for binary and
        // floating-point types, so relOp can be either of those two codes here.
        qualField = ssaQual.getDatabaseField();
        typeConverter = qualField.getTypeConverter();
        // For each binary type, the original statement is kept and then joined to one comparison
        // against that type's maximum value. The joining operator depends on the sign of the
        // value: 80 when it is zero or positive, 78 when it is negative. Example: byte -5 gives
        // the original statement, then 78 with -11323 against 127.
        if (typeConverter instanceof ByteConverter) {
          // Only the first 1, 2, 4 or 8 bytes of the value are read. A shorter value makes
          // readObject fail.
          byte byteValue = (Byte)typeConverter.readObject(ssaQual.getValue(), 0, 1, Byte.class,
              null);
          if (byteValue >= 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -11323, new Byte("127"), this);
            ssaData.add(qualification);
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -11323, new Byte("127"), this);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof ShortConverter) {
          short shortValue = (Short)typeConverter.readObject(ssaQual.getValue(), 0, 2, Short.class,
              null);
          if (shortValue >= 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -11323, new Short("32767"), this);
            ssaData.add(qualification);
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -11323, new Short("32767"), this);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof IntegerConverter) {
          int intValue = (Integer)typeConverter.readObject(ssaQual.getValue(), 0, 4, Integer.class,
              null);
          if (intValue >= 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -11323, new Integer("2147483647"), this);
            ssaData.add(qualification);
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -11323, new Integer("2147483647"), this);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof LongConverter) {
          long longValue = (Long)typeConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
              null);
          if (longValue >= 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -11323, new Long("9223372036854775807"), this);
            ssaData.add(qualification);
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -11323, new Long("9223372036854775807"), this);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof FloatConverter) {
          // A NaN value fails the >= 0 test, so it takes the negative branch.
          float floatValue = (Float)typeConverter.readObject(ssaQual.getValue(), 0, 4, Float.class,
              null);
          // Positive floats keep the original statement and add an 80-linked bound against
          // SIGNED_S390_FLOAT_MAX in byte form.
          if (floatValue >= 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -11323, SIGNED_S390_FLOAT_MAX, this, false);
            ssaData.add(qualification);
          } else {
            // Negative floats replace the original statement with one whose relational operator is
            // swapped. The relOp test works here only because of the fall-through, and it picks
            // -11323 for -14395 and -11293 for -14365. Boolean operator 0 selects the constructor
            // that takes no boolean operator.
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              if (relOp == -14395) {
                qualification = new QualificationStatement(ssaQual.getFieldName(),
                    (short) -11323, new Float(floatValue), this);
                ssaData.add(qualification);
              } else {
                qualification = new QualificationStatement(ssaQual.getFieldName(),
                    (short) -11293, new Float(floatValue), this);
                ssaData.add(qualification);
              }
            } else {
              if (relOp == -14395) {
                qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                    (short) -11323, new Float(floatValue), this);
                ssaData.add(qualification);
              } else {
                qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                    (short) -11293, new Float(floatValue), this);
                ssaData.add(qualification);
              }
            }
          }
        } else if (typeConverter instanceof DoubleConverter) {
          double doubleValue = (Double)typeConverter.readObject(ssaQual.getValue(), 0, 8,
              Double.class, null);
          if (doubleValue >= 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -11323, SIGNED_S390_DOUBLE_MAX, this, false);
            ssaData.add(qualification);
          } else {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              if (relOp == -14395) {
                qualification = new QualificationStatement(ssaQual.getFieldName(),
                    (short) -11323, new Double(doubleValue), this);
                ssaData.add(qualification);
              } else {
                qualification = new QualificationStatement(ssaQual.getFieldName(),
                    (short) -11293, new Double(doubleValue), this);
                ssaData.add(qualification);
              }
            } else {
              if (relOp == -14395) {
                qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                    (short) -11323, new Double(doubleValue), this);
                ssaData.add(qualification);
              } else {
                qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                    (short) -11293, new Double(doubleValue), this);
                ssaData.add(qualification);
              }
            }
          }
        } else if (typeConverter instanceof BytesConverter
            && ((BytesConverter)typeConverter).isBinaryDecimal()
            && ((BytesConverter)typeConverter).isSigned()) {
          // The length comes from the field definition, not from the value's array.
          int length = qualField.getLength();
          if (length == 2) {
            ShortConverter shortConverter = new ShortConverter();
            short shortValue = ((Short)shortConverter.readObject(ssaQual.getValue(), 0, 2,
                Short.class, null)).shortValue();
            if (shortValue >= 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -11323, SIGNED_SHORT_MAX, this, false);
              ssaData.add(qualification);
            } else {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -11323, SIGNED_SHORT_MAX, this, false);
              ssaData.add(qualification);
            }
          } else if (length == 4) {
            IntegerConverter intConverter = new IntegerConverter();
            int intValue = ((Integer)intConverter.readObject(ssaQual.getValue(), 0, 4,
                Integer.class, null)).intValue();
            if (intValue >= 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -11323, SIGNED_INT_MAX, this, false);
              ssaData.add(qualification);
            } else {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -11323, SIGNED_INT_MAX, this, false);
              ssaData.add(qualification);
            }

          } else if (length == 8) {
            LongConverter longConverter = new LongConverter();
            long longValue = ((Long)longConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
                null)).longValue();
            if (longValue >= 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -11323, SIGNED_LONG_MAX, this, false);
              ssaData.add(qualification);
            } else {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -11323, SIGNED_LONG_MAX, this, false);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof PackedDecimalConverter) {
          if (!((PackedDecimalConverter)typeConverter).isSigned()) {
            ssaData.add(ssaQual);
            break;
          }
          byte[] rawBytes = ssaQual.getValue();
          boolean cHasMultipleBytes = rawBytes.length > 1 ? true : false;
          byte cLastDigit = (byte) (((rawBytes[rawBytes.length - 1] & 0xF0) >> 4) & 0x0F);
          byte cSignNibble = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
          int lastByteOffset;
          int cLeadingDigitsLength;
          byte[] cLeadingDigits;
          String fieldName = ssaQual.getFieldName();
          if (cHasMultipleBytes) {
            cLeadingDigitsLength = rawBytes.length - 1;
            lastByteOffset = rawBytes.length - 1;
            cLeadingDigits = new byte[rawBytes.length - 1];
            System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);
            /* Check for positive sign */
            if (cSignNibble == 0x0C) {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[0]}, this);
              QualificationStatement qualification2 = new QualificationStatement((byte) 80, fieldName,
                  0, cLeadingDigitsLength, (short) -14365, cLeadingDigits, this);
              ssaData.add(qualification);
              ssaData.add(qualification2);
              int i;
              // This is inclusive of cLastDigit, unlike the -14395 case, so the last byte equal to
              // cLastDigit is paired with -14365 on the leading digits. Example: for cLastDigit 3,
              // digits 1 to 3 use -14365 and digits 4 to 9 use -14395.
              for (i = 1; i <= cLastDigit; i++) {
                qualification = new QualificationStatement((byte) 78, fieldName,
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                qualification2 = new QualificationStatement((byte) 80,
                    fieldName, 0, cLeadingDigitsLength, (short) -14365,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78, fieldName,
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                qualification2 = new QualificationStatement((byte) 80, fieldName,
                    0, cLeadingDigitsLength, (short) -14395,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
            } else {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[0]}, this);
              ssaData.add(qualification);
              int i;
              for (i = 1; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                ssaData.add(qualification);
              }
              // Exclusive of cLastDigit, so for cLastDigit 3 negative digits 0 to 2 use -11323 and
              // 3 to 9 use -11293.
              for (i = 0; i < cLastDigit; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                QualificationStatement qualification2 = new QualificationStatement(
                    (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11323,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                QualificationStatement qualification2 = new QualificationStatement(
                    (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11293,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
            }
          } else {
            /* Check for positive sign */
            if (cSignNibble == 0x0C && cLastDigit < 9) {
              int i = cLastDigit + 1;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[i]}, this);
              ssaData.add(qualification);
              // This steps past the digit already matched, so no byte is added twice.
              i++;
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                ssaData.add(qualification);
              }
            } else if (cSignNibble == 0x0D) {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[0]}, this);
              ssaData.add(qualification);
              int i;
              for (i = 1; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                ssaData.add(qualification);
              }
              // This starts below cLastDigit and stops at 1. Example: 0x3D gives negative digits 2
              // and 1. For 0x1D or 0x0D the loop adds nothing.
              for (i = cLastDigit - 1; i >= 1; i--) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                ssaData.add(qualification);
              }
            } else {
              // Nothing lies above positive 9 in a single byte, so this adds one statement
              // comparing against 0xFF with no boolean operator. Other sign nibbles also land
              // here.
              qualification = new QualificationStatement(fieldName,
                  0, 1, (short) -14888,
                  new byte[] {(byte) 0xFF}, this);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof ZonedDecimalConverter) {
          if (!((ZonedDecimalConverter)typeConverter).isSigned()) {
            ssaData.add(ssaQual);
            break;
          }
          byte[] rawBytes = ssaQual.getValue();
          boolean cHasMultipleBytes = rawBytes.length > 1 ? true : false;
          // Same zoned decoding as in the -14395 case. The branches differ only in which
          // relational codes they place on the last byte.
          byte cLastDigit = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
          byte cSignZone = (byte) (rawBytes[rawBytes.length - 1] & 0xF0);
          int lastByteOffset;
          int cLeadingDigitsLength;
          byte[] cLeadingDigits;
          String fieldName = ssaQual.getFieldName();
          if (cHasMultipleBytes) {
            cLeadingDigitsLength = rawBytes.length - 1;
            lastByteOffset = rawBytes.length - 1;
            cLeadingDigits = new byte[rawBytes.length - 1];
            System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);
            // Positive: the first statement uses -11323 on the last byte, where the -14395 case
            // used -11293.
            if (cSignZone == (byte) 0xC0) {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -11323,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -14365,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -14365,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 80,
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification2 = new QualificationStatement((byte) 80,
                  fieldName, 0, cLeadingDigitsLength, (short) -14395,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
            } else {
              // Negative: the second statement uses -11293, where the -14395 case used -11323.
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11323,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -14395,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification2 = new QualificationStatement((byte) 80,
                  fieldName, 0, cLeadingDigitsLength, (short) -11293,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
            }
          } else {
            // Single positive byte: the 0xCC bound comes first, then -14365 on the digit byte.
            if (cSignZone == (byte) 0xC0) {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -11293,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 80,
                  fieldName, 0, 1, (short) -14365,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
            } else {
              // A single negative byte gives one statement, compared with -11293 against
              // ZONED_NEGATIVE[cLastDigit].
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -11293,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
            }
          }
        } else {
          // Any other converter is passed through unchanged.
          ssaData.add(ssaQual);
        }
        break;
      // For -11323 binary values, the sign picks the linking operator, and zero is split out into
      // its own two-statement form.
      case -11323:
        qualField = ssaQual.getDatabaseField();
        typeConverter = qualField.getTypeConverter();
        if (typeConverter instanceof ByteConverter) {
          byte byteValue = (Byte)typeConverter.readObject(ssaQual.getValue(), 0, 1, Byte.class,
              null);
          // A negative value keeps the original statement, then joins it with operator 80 to
          // -14365 against the maximum.
          if (byteValue < 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
            ssaData.add(qualification);
          } else if (byteValue > 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
            ssaData.add(qualification);
          } else {
            // For zero, the statement is replaced with -14888 against 0, then joined with operator
            // 78 to -14365 against the maximum. A boolean operator of 0 picks the constructor that
            // takes no boolean operator.
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14888, new Byte("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14888, new Byte("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof ShortConverter) {
          short shortValue = (Short)typeConverter.readObject(ssaQual.getValue(), 0, 2, Short.class,
              null);
          if (shortValue < 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
            ssaData.add(qualification);
          } else if (shortValue > 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
            ssaData.add(qualification);
          } else {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14888, new Short("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14888, new Short("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof IntegerConverter) {
          int intValue = (Integer)typeConverter.readObject(ssaQual.getValue(), 0, 4, Integer.class,
              null);
          if (intValue < 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
            ssaData.add(qualification);
          } else if (intValue > 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
            ssaData.add(qualification);
          } else {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14888, new Integer("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14888, new Integer("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof LongConverter) {
          long longValue = (Long)typeConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
              null);
          if (longValue < 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"), this);
            ssaData.add(qualification);
          } else if (longValue > 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"), this);
            ssaData.add(qualification);
          } else {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14888, new Long("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"), this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14888, new Long("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"), this);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof FloatConverter) {
          // A NaN float fails both comparisons, so it is handled as zero.
          float floatValue = (Float)typeConverter.readObject(ssaQual.getValue(), 0, 4, Float.class,
              null);
          // A negative float becomes a single statement with -14395 against the same value, and
          // the original statement is dropped.
          if (floatValue < 0.0f) {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14395, new Float(floatValue), this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14395, new Float(floatValue), this);
              ssaData.add(qualification);
            }
          } else if (floatValue > 0.0f) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, SIGNED_S390_FLOAT_MAX, this, false);
            ssaData.add(qualification);
          } else {
            // Zero, including -0.0f, is matched with -14888 against 0 plus the 78-linked bound.
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14888, new Float("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_S390_FLOAT_MAX, this, false);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14888, new Float("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_S390_FLOAT_MAX, this, false);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof DoubleConverter) {
          double doubleValue = (Double)typeConverter.readObject(ssaQual.getValue(), 0, 8,
              Double.class, null);
          if (doubleValue < 0.0) {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14395, new Double(doubleValue), this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14395, new Double(doubleValue), this);
              ssaData.add(qualification);
            }
          } else if (doubleValue > 0.0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, SIGNED_S390_DOUBLE_MAX, this, false);
            ssaData.add(qualification);
          } else {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14888, new Double("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_S390_DOUBLE_MAX, this, false);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14888, new Double("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_S390_DOUBLE_MAX, this, false);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof BytesConverter
            && ((BytesConverter)typeConverter).isBinaryDecimal()
            && ((BytesConverter)typeConverter).isSigned()) {
          // Binary-decimal handling follows the same three-way split by length. Lengths other than
          // 2, 4 and 8 add no statements.
          int length = qualField.getLength();
          if (length == 2) {
            ShortConverter shortConverter = new ShortConverter();
            short shortValue = ((Short)shortConverter.readObject(ssaQual.getValue(), 0, 2,
                Short.class, null)).shortValue();
            if (shortValue < 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
              ssaData.add(qualification);
            } else if (shortValue > 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
              ssaData.add(qualification);
            } else {
              boolOp = ssaQual.getBooleanOp();
              if (boolOp == 0) {
                qualification = new QualificationStatement(ssaQual.getFieldName(),
                    (short) -14888, new Short("0"), this);
                ssaData.add(qualification);
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
                ssaData.add(qualification);
              } else {
                qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                    (short) -14888, new Short("0"), this);
                ssaData.add(qualification);
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
                ssaData.add(qualification);
              }
            }
          } else if (length == 4) {
            IntegerConverter intConverter = new IntegerConverter();
            int intValue = ((Integer)intConverter.readObject(ssaQual.getValue(), 0, 4,
                Integer.class, null)).intValue();
            if (intValue < 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
              ssaData.add(qualification);
            } else if (intValue > 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
              ssaData.add(qualification);
            } else {
              boolOp = ssaQual.getBooleanOp();
              if (boolOp == 0) {
                qualification = new QualificationStatement(ssaQual.getFieldName(),
                    (short) -14888, new Integer("0"), this);
                ssaData.add(qualification);
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
                ssaData.add(qualification);
              } else {
                qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                    (short) -14888, new Integer("0"), this);
                ssaData.add(qualification);
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
                ssaData.add(qualification);
              }
            }

          } else if (length == 8) {
            LongConverter longConverter = new LongConverter();
            long longValue = ((Long)longConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
                null)).longValue();
            if (longValue < 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
              ssaData.add(qualification);
            } else if (longValue > 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
              ssaData.add(qualification);
            } else {
              boolOp = ssaQual.getBooleanOp();
              if (boolOp == 0) {
                qualification = new QualificationStatement(ssaQual.getFieldName(),
                    (short) -14888, new Long("0"), this);
                ssaData.add(qualification);
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
                ssaData.add(qualification);
              } else {
                qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                    (short) -14888, new Long("0"), this);
                ssaData.add(qualification);
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
                ssaData.add(qualification);
              }
            }
          }
        } else if (typeConverter instanceof PackedDecimalConverter) {
          if (!((PackedDecimalConverter)typeConverter).isSigned()) {
            ssaData.add(ssaQual);
            break;
          }
          // Packed handling for -11323 walks the sign in the opposite order: negative bytes first,
          // then positive.
          byte[] rawBytes = ssaQual.getValue();
          boolean cHasMultipleBytes = rawBytes.length > 1 ? true : false;
          byte cLastDigit = (byte) (((rawBytes[rawBytes.length - 1] & 0xF0) >> 4) & 0x0F);
          byte cSignNibble = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
          int lastByteOffset;
          int cLeadingDigitsLength;
          byte[] cLeadingDigits;
          String fieldName = ssaQual.getFieldName();
          if (cHasMultipleBytes) {
            cLeadingDigitsLength = rawBytes.length - 1;
            lastByteOffset = rawBytes.length - 1;
            cLeadingDigits = new byte[rawBytes.length - 1];
            System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);
            /* Check for positive sign */
            if (cSignNibble == 0x0C) {
              int i = 0;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14888,
                  new byte[] {PACKED_NEGATIVE[i]}, this);
              ssaData.add(qualification);
              for (i = 1; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                ssaData.add(qualification);
              }
              // Inclusive of cLastDigit: for cLastDigit 3, positive digits 0 to 3 use -11323 on
              // the leading digits and 4 to 9 use -11293.
              for (i = 0; i <= cLastDigit; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                QualificationStatement qualification2 = new QualificationStatement(
                    (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11323,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                QualificationStatement qualification2 = new QualificationStatement(
                    (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11293,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
            } else {
              // Negative, multi-byte: negative last bytes are walked from 9 down.
              int i = 9;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14888,
                  new byte[] {PACKED_NEGATIVE[i]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement((byte) 80, fieldName,
                  0, cLeadingDigitsLength, (short) -14395, cLeadingDigits, this);
              ssaData.add(qualification2);
              // Because this loop is bounded below by cLastDigit, the digits from 8 down to
              // cLastDigit pair with -14395 and the rest pair with -14365. Example: for cLastDigit
              // 3, digits 9 to 3 use -14395 and digits 2 to 0 use -14365.
              for (i = 8; i >= cLastDigit; i--) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                qualification2 = new QualificationStatement((byte) 80, fieldName,
                    0, cLeadingDigitsLength, (short) -14395, cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
              for (; i >= 0; i--) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                qualification2 = new QualificationStatement((byte) 80, fieldName,
                    0, cLeadingDigitsLength, (short) -14365, cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
            }
          } else {
            /* Check for positive sign */
            if (cSignNibble == 0x0C) {
              // Single positive byte: positive bytes from cLastDigit down to 0, then negative
              // bytes from 1 to 9. Negative zero is left out.
              int i = cLastDigit;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[i]}, this);
              ssaData.add(qualification);
              i--;
              for (; i >= 0; i--) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                ssaData.add(qualification);
              }
              for (i = 1; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                ssaData.add(qualification);
              }
            } else {
              // Single negative byte: negative bytes from cLastDigit up to 9.
              int i = cLastDigit;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -14888,
                  new byte[] {PACKED_NEGATIVE[i]}, this);
              ssaData.add(qualification);
              i++;
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                ssaData.add(qualification);
              }
            }
          }
        } else if (typeConverter instanceof ZonedDecimalConverter) {
          if (!((ZonedDecimalConverter)typeConverter).isSigned()) {
            ssaData.add(ssaQual);
            break;
          }
          byte[] rawBytes = ssaQual.getValue();
          boolean cHasMultipleBytes = rawBytes.length > 1 ? true : false;
          // The zoned layout for -11323 begins with the 0xCC bound under -14395 for positive
          // values, and under -14365 for negative ones.
          byte cLastDigit = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
          byte cSignZone = (byte) (rawBytes[rawBytes.length - 1] & 0xF0);
          int lastByteOffset;
          int cLeadingDigitsLength;
          byte[] cLeadingDigits;
          String fieldName = ssaQual.getFieldName();
          if (cHasMultipleBytes) {
            cLeadingDigitsLength = rawBytes.length - 1;
            lastByteOffset = rawBytes.length - 1;
            cLeadingDigits = new byte[rawBytes.length - 1];
            System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);
            if (cSignZone == (byte) 0xC0) {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14395,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -11323,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11323,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -14365,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 80,
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification2 = new QualificationStatement((byte) 80,
                  fieldName, 0, cLeadingDigitsLength, (short) -11293,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
            } else {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14365,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 80,
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -14365,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -14395,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification2 = new QualificationStatement((byte) 80,
                  fieldName, 0, cLeadingDigitsLength, (short) -14395,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
            }
          } else {
            /* Check for positive sign */
            if (cSignZone == (byte) 0xC0) {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -11323,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, 0, 1, (short) -14365,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -14395,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
            }
          }
        } else {
          ssaData.add(ssaQual);
        }
        break;
      // -11293 has no separate zero branch for binary values. Zero takes the non-negative path,
      // with operator 78.
      case -11293:
        qualField = ssaQual.getDatabaseField();
        typeConverter = qualField.getTypeConverter();
        if (typeConverter instanceof ByteConverter) {
          byte byteValue = (Byte)typeConverter.readObject(ssaQual.getValue(), 0, 1, Byte.class,
              null);
          if (byteValue < 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
            ssaData.add(qualification);
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof ShortConverter) {
          short shortValue = (Short)typeConverter.readObject(ssaQual.getValue(), 0, 2, Short.class,
              null);
          if (shortValue < 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
            ssaData.add(qualification);
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof IntegerConverter) {
          int intValue = (Integer)typeConverter.readObject(ssaQual.getValue(), 0, 4, Integer.class,
              null);
          if (intValue < 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
            ssaData.add(qualification);
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof LongConverter) {
          long longValue = (Long)typeConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
              null);
          if (longValue < 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"), this);
            ssaData.add(qualification);
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"), this);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof FloatConverter) {
          float floatValue = (Float)typeConverter.readObject(ssaQual.getValue(), 0, 4, Float.class,
              null);
          // For a negative float, the original statement is replaced by one with -14365.
          // Non-negative values and NaN keep the original statement and add the 78-linked bound.
          if (floatValue < 0) {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14365, new Float(floatValue), this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14365, new Float(floatValue), this);
              ssaData.add(qualification);
            }
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, SIGNED_S390_FLOAT_MAX, this, false);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof DoubleConverter) {
          double doubleValue = (Double)typeConverter.readObject(ssaQual.getValue(), 0, 8,
              Double.class, null);
          if (doubleValue < 0.0) {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14365, new Double(doubleValue), this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14365, new Double(doubleValue), this);
              ssaData.add(qualification);
            }
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, SIGNED_S390_DOUBLE_MAX, this, false);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof BytesConverter
            && ((BytesConverter)typeConverter).isBinaryDecimal()
            && ((BytesConverter)typeConverter).isSigned()) {
          int length = qualField.getLength();
          if (length == 2) {
            ShortConverter shortConverter = new ShortConverter();
            short shortValue = ((Short)shortConverter.readObject(ssaQual.getValue(), 0, 2,
                Short.class, null)).shortValue();
            if (shortValue < 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
              ssaData.add(qualification);
            } else {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
              ssaData.add(qualification);
            }
          } else if (length == 4) {
            IntegerConverter intConverter = new IntegerConverter();
            int intValue = ((Integer)intConverter.readObject(ssaQual.getValue(), 0, 4,
                Integer.class, null)).intValue();
            if (intValue < 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
              ssaData.add(qualification);
            } else {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
              ssaData.add(qualification);
            }

          } else if (length == 8) {
            LongConverter longConverter = new LongConverter();
            long longValue = ((Long)longConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
                null)).longValue();
            if (longValue < 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
              ssaData.add(qualification);
            } else {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof PackedDecimalConverter) {
          if (!((PackedDecimalConverter)typeConverter).isSigned()) {
            ssaData.add(ssaQual);
            break;
          }
          byte[] rawBytes = ssaQual.getValue();
          boolean cHasMultipleBytes = rawBytes.length > 1 ? true : false;
          byte cLastDigit = (byte) (((rawBytes[rawBytes.length - 1] & 0xF0) >> 4) & 0x0F);
          byte cSignNibble = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
          int lastByteOffset;
          int cLeadingDigitsLength;
          byte[] cLeadingDigits;
          // This branch does not keep a local fieldName and reads it from ssaQual each time. The
          // values it produces are the same.
          if (cHasMultipleBytes) {
            cLeadingDigitsLength = rawBytes.length - 1;
            lastByteOffset = rawBytes.length - 1;
            cLeadingDigits = new byte[rawBytes.length - 1];
            System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);
            /* Check for positive sign */
            if (cSignNibble == 0x0C) {
              int i = 0;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  ssaQual.getFieldName(),
                  lastByteOffset, 1, (short) -14888,
                  new byte[] {PACKED_NEGATIVE[i]}, this);
              ssaData.add(qualification);
              for (i = 1; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(),
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                ssaData.add(qualification);
              }
              // This is exclusive of cLastDigit, unlike the -11323 case. For cLastDigit 3,
              // positive digits 0 to 2 use -11323 and 3 to 9 use -11293.
              for (i = 0; i < cLastDigit; i++) {
                qualification = new QualificationStatement((byte) 78, ssaQual.getFieldName(),
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                QualificationStatement qualification2 = new QualificationStatement(
                    (byte) 80, ssaQual.getFieldName(),
                    0, cLeadingDigitsLength, (short) -11323,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78, ssaQual.getFieldName(),
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                QualificationStatement qualification2 = new QualificationStatement(
                    (byte) 80, ssaQual.getFieldName(),
                    0, cLeadingDigitsLength, (short) -11293,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
            } else {
              int i = 9;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  ssaQual.getFieldName(),
                  lastByteOffset, 1, (short) -14888,
                  new byte[] {PACKED_NEGATIVE[i]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2;
              // A negative nine has no higher digit to share the 9 slot with, so the leading
              // digits use -14365 there instead of -14395.
              if (cLastDigit < 9) {
                qualification2 = new QualificationStatement(
                    (byte) 80, ssaQual.getFieldName(),
                    0, cLeadingDigitsLength, (short) -14395,
                    cLeadingDigits, this);
              } else {
                qualification2 = new QualificationStatement(
                    (byte) 80, ssaQual.getFieldName(),
                    0, cLeadingDigitsLength, (short) -14365,
                    cLeadingDigits, this);
              }
              ssaData.add(qualification2);
              // Strictly above cLastDigit. For cLastDigit 3, digits 8 to 4 pair with -14395 and
              // digits 3 to 0 pair with -14365.
              for (i = 8; i > cLastDigit; i--) {
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(),
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                qualification2 = new QualificationStatement((byte) 80,
                    ssaQual.getFieldName(),
                    0, cLeadingDigitsLength, (short) -14395,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
              for (; i >= 0; i--) {
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(),
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                qualification2 = new QualificationStatement((byte) 80,
                    ssaQual.getFieldName(),
                    0, cLeadingDigitsLength, (short) -14365,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
            }
          } else {
            /* Check for positive sign */
            if (cSignNibble == 0x0C) {
              // Single positive byte: negative digits 1 to 9, then positive digits strictly below
              // cLastDigit. Example: 0x3C adds positive digits 2, 1 and 0.
              int i = 1;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  ssaQual.getFieldName(),
                  0, 1, (short) -14888,
                  new byte[] {PACKED_NEGATIVE[i]}, this);
              ssaData.add(qualification);
              for (i = 2; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), 0, 1,
                    (short) -14888, new byte[] {PACKED_NEGATIVE[i]}, this);
                ssaData.add(qualification);
              }
              for (i = cLastDigit - 1; i >= 0; i--) {
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), 0, 1,
                    (short) -14888, new byte[] {PACKED_POSITIVE[i]}, this);
                ssaData.add(qualification);
              }
            } else if (cSignNibble == 0x0D && cLastDigit < 9) {
              int i = cLastDigit + 1;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  ssaQual.getFieldName(),
                  0, 1, (short) -14888,
                  new byte[] {PACKED_NEGATIVE[i]}, this);
              ssaData.add(qualification);
              for (i++; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), 0, 1,
                    (short) -14888, new byte[] {PACKED_NEGATIVE[i]}, this);
                ssaData.add(qualification);
              }
            } else {
              // This covers negative 9 and any sign other than 0x0C or 0x0D: one statement against
              // 0xFF with no boolean operator.
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  0, 1, (short) -14888,
                  new byte[] {(byte) 0xFF}, this);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof ZonedDecimalConverter) {
          if (!((ZonedDecimalConverter)typeConverter).isSigned()) {
            ssaData.add(ssaQual);
            break;
          }
          byte[] rawBytes = ssaQual.getValue();
          boolean cHasMultipleBytes = rawBytes.length > 1 ? true : false;
          byte cLastDigit = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
          byte cSignZone = (byte) (rawBytes[rawBytes.length - 1] & 0xF0);
          int lastByteOffset;
          int cLeadingDigitsLength;
          byte[] cLeadingDigits;
          String fieldName = ssaQual.getFieldName();
          if (cHasMultipleBytes) {
            cLeadingDigitsLength = rawBytes.length - 1;
            lastByteOffset = rawBytes.length - 1;
            cLeadingDigits = new byte[rawBytes.length - 1];
            System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);
            // Zoned handling for -11293 uses the same five-statement layout, with the codes moved
            // for this operator.
            if (cSignZone == (byte) 0xC0) {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14395,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78, fieldName,
                  lastByteOffset, 1, (short) -11293,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11323,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -14395,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 80,
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11293,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
            } else {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14365,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 80,
                  fieldName, lastByteOffset, 1, (short) -11323,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -14365,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -14365,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -14395,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
            }
          } else {
            /* Check for positive sign */
            if (cSignZone == (byte) 0xC0) {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -11293,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, 0, 1, (short) -14365,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -14365,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
            }
          }
        } else {
          ssaData.add(ssaQual);
        }
        break;
      // Relational operators not listed above, and the equality-style codes, pass through
      // unchanged.
      default:
        ssaData.add(ssaQual);
        break;
    }
    // The list keeps the order it was built in, and callers depend on that order because each
    // entry's boolean operator links it to the entry before it.
    QualificationStatement[] result = new QualificationStatement[ssaData.size()];
    ssaData.toArray(result);
    if (logger.isLoggable(Level.FINEST)) {
      logger.exiting(getClass().getName(), "buildQualificationStatement(QualificationStatement)");
    }
    return result;
  }
}
