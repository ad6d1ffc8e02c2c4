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

public class SSAImpl implements SSA, Cloneable {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	// One packed decimal byte per digit 0-9 with sign nibble C (positive).
	private static final byte[] PACKED_POSITIVE = {12, 28, 44, 60, 76, 92, 108, 124, -116, -100};
	// One packed decimal byte per digit 0-9 with sign nibble D (negative).
	private static final byte[] PACKED_NEGATIVE = {13, 29, 45, 61, 77, 93, 109, 125, -115, -99};
	// One zoned decimal byte per digit 0-9 with zone C (positive).
	private static final byte[] ZONED_POSITIVE = {-64, -63, -62, -61, -60, -59, -58, -57, -56, -55};
	// One zoned decimal byte per digit 0-9 with zone D (negative).
	private static final byte[] ZONED_NEGATIVE = {-48, -47, -46, -45, -44, -43, -42, -41, -40, -39};

	/*
	 * Boolean operators are EBCDIC characters: 78 is '+' (OR), 80 is '&' (AND).
	 * Relational operators are two EBCDIC characters: -14888 "EQ", -14395 "GE",
	 * -14365 "GT", -11323 "LE", -11293 "LT".
	 */
	public QualificationStatement[] buildQualificationStatement(
			BoundedQualificationStatement ssaQual) throws Exception {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(),
					"buildQualificationStatement(BoundedQualificationStatement)",
					"ssaQual: " + ssaQual);
			logger.finer("hc: " + Integer.toHexString(this.hashCode())
				+ " tid: " + Thread.currentThread().getId());
		}

		ArrayList<QualificationStatement> ssaData = new ArrayList<QualificationStatement>();

		DatabaseField qualField = ssaQual.getDatabaseField();

		TypeConverter typeConverter = qualField.getTypeConverter();

		QualificationStatement loQual = ssaQual.getLoQualificationStatement();
		QualificationStatement hiQual = ssaQual.getHiQualificationStatement();

		// Handle partially specified bounded fields as unbounded fields.
		if ((loQual == null) && (hiQual != null)) {
			// Only the high bound is set, so this is an ordinary one-sided qualification built by
			// the unbounded overload.
			return buildQualificationStatement(hiQual);
		}
		else if ((loQual != null) && (hiQual == null)) {
			// Only the low bound is set, so this is built the same way as an unbounded
			// qualification.
			return buildQualificationStatement(loQual);
		}

		// Bounded on both sides.
		loQual.booleanOp = 78;
		// Both caller-owned statements are changed in place here and in the branches below, and
		// several branches put them into the result as is. Low is joined with OR (78) and high
		// with AND (80) unless a branch overrides this.
		hiQual.booleanOp = 80;

		if (typeConverter instanceof ByteConverter) {
			byte loValue = ((Byte) typeConverter.readObject(loQual.getValue(),
					0, 1, Byte.class, null)).byteValue();
			byte hiValue = ((Byte) typeConverter.readObject(hiQual.getValue(),
					0, 1, Byte.class, null)).byteValue();

			// Byte operands are widened to int before subtracting, so the difference cannot wrap.
			// For example, 100 - (-100) gives 200.
			if (hiValue - loValue >= 0) {
				// low <= high
				if (loValue >= 0) {
					// low ... high + positive + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
				else if (hiValue >= 0) {
					// negative ... positive + increasing
					ssaData.add(loQual);
					// Low is negative and high is non-negative, so the high statement is switched
					// to OR and both statements are joined by OR.
					hiQual.booleanOp = 78;
					ssaData.add(hiQual);
				}
				else {
					// negative + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
			}
			else {
				// reversed range
				loQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(loQual);

				hiQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(hiQual);
			}
		}
		else if (typeConverter instanceof ShortConverter) {
			short loValue = ((Short) typeConverter.readObject(
					loQual.getValue(), 0, 2, Short.class, null)).shortValue();
			short hiValue = ((Short) typeConverter.readObject(
					hiQual.getValue(), 0, 2, Short.class, null)).shortValue();

			// Short operands are widened to int, so hiValue - loValue cannot wrap. For example,
			// 30000 - (-30000) gives 60000.
			if (hiValue - loValue >= 0) {
				// low <= high
				if (loValue >= 0) {
					// low ... high + positive + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
				else if (hiValue >= 0) {
					// negative ... positive + increasing
					ssaData.add(loQual);
					hiQual.booleanOp = 78;
					ssaData.add(hiQual);
				}
				else {
					// negative + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
			}
			else {
				// reversed range
				loQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(loQual);

				hiQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(hiQual);
			}
		}
		else if (typeConverter instanceof IntegerConverter) {
			int loValue = ((Integer) typeConverter.readObject(loQual.getValue(),
					0, 4, Integer.class, null)).intValue();
			int hiValue = ((Integer) typeConverter.readObject(hiQual.getValue(),
					0, 4, Integer.class, null)).intValue();

			if (hiValue - loValue >= 0) {
				// low <= high
				if (loValue >= 0) {
					// low ... high + positive + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
				else if (hiValue >= 0) {
					// negative ... positive + increasing
					ssaData.add(loQual);
					hiQual.booleanOp = 78;
					ssaData.add(hiQual);
				}
				else {
					// negative + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
			}
			else {
				// reversed range
				loQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(loQual);

				hiQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(hiQual);
			}
		}
		else if (typeConverter instanceof LongConverter) {
			long loValue = ((Long) typeConverter.readObject(loQual.getValue(), 0,
					8, Long.class, null)).longValue();
			long hiValue = ((Long) typeConverter.readObject(hiQual.getValue(), 0,
					8, Long.class, null)).longValue();

			if (hiValue - loValue >= 0) {
				// low <= high
				if (loValue >= 0) {
					// low ... high + positive + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
				else if (hiValue >= 0) {
					// negative ... positive + increasing
					ssaData.add(loQual);
					hiQual.booleanOp = 78;
					ssaData.add(hiQual);
				}
				else {
					// negative + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
			}
			else {
				// reversed range
				loQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(loQual);

				hiQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(hiQual);
			}
		}
		else if (typeConverter instanceof FloatConverter) {
			float loValue = ((Float) typeConverter.readObject(loQual.getValue(),
					0, 4, Float.class, null)).floatValue();
			float hiValue = ((Float) typeConverter.readObject(hiQual.getValue(),
					0, 4, Float.class, null)).floatValue();

			// Float.compare treats -0.0 as less than 0.0 and places NaN above every other value.
			// So a NaN high bound is taken as low <= high.
			if (Float.compare(hiValue, loValue) >= 0) {
				// low <= high
				if (loValue >= 0.0f) {
					// low ... high + positive + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
				else if (hiValue >= 0.0f) {
					// negative ... positive + increasing
					if (loQual.getRelationalOp() == -14395) {
						loQual.relationalOp = -11323;
					} else {
						loQual.relationalOp = -11293;
					}
					ssaData.add(loQual);

					// An extra statement joined by AND is added between the two bounds. It is
					// built on the same field with GE and 0x8000.
					QualificationStatement ge0 = new QualificationStatement(
						(byte) 80,
						loQual.getFieldName(),
						(short) -14395, 0x8000,
						this);
					ssaData.add(ge0);

					// The high (non-negative) side is joined by OR, which gives the group
					// "negative part" OR "non-negative part".
					hiQual.booleanOp = 78;
					ssaData.add(hiQual);
				}
				else {
					// negative + increasing
					if (loQual.getRelationalOp() == -14395) {
						loQual.relationalOp = -11323;
					} else {
						loQual.relationalOp = -11293;
					}
					ssaData.add(loQual);

					// Both bounds are negative, so their byte order is reversed: high becomes the
					// lower byte bound. LE turns into GE and any other operator into GT. The AND
					// join is set again because this path did not change it.
					hiQual.booleanOp = 80;
					if (hiQual.getRelationalOp() == -11323) {
						hiQual.relationalOp = -14395;
					} else {
						hiQual.relationalOp = -14365;
					}

					ssaData.add(hiQual);
				}
			}
			else {
				// reversed range
				loQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(loQual);

				hiQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(hiQual);
			}
		}
		else if (typeConverter instanceof DoubleConverter) {
			double loValue = ((Double) typeConverter.readObject(loQual.getValue(),
					0, 8, Double.class, null)).doubleValue();
			double hiValue = ((Double) typeConverter.readObject(hiQual.getValue(),
					0, 8, Double.class, null)).doubleValue();

			// Same ordering rules as the float branch, using Double.compare.
			if (Double.compare(hiValue, loValue) >= 0) {
				// low <= high
				if (loValue >= 0.0) {
					// low ... high + positive + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
				else if (hiValue >= 0.0) {
					// negative ... positive + increasing
					if (loQual.getRelationalOp() == -14395) {
						loQual.relationalOp = -11323;
					} else {
						loQual.relationalOp = -11293;
					}
					ssaData.add(loQual);

					QualificationStatement ge0 = new QualificationStatement(
						(byte) 80,
						loQual.getFieldName(),
						(short) -14395, 0x8000,
						this);
					ssaData.add(ge0);

					hiQual.booleanOp = 78;
					ssaData.add(hiQual);
				}
				else {
					// negative + increasing
					if (loQual.getRelationalOp() == -14395) {
						loQual.relationalOp = -11323;
					} else {
						loQual.relationalOp = -11293;
					}
					ssaData.add(loQual);

					hiQual.booleanOp = 80;
					if (hiQual.getRelationalOp() == -11323) {
						hiQual.relationalOp = -14395;
					} else {
						hiQual.relationalOp = -14365;
					}

					ssaData.add(hiQual);
				}
			}
			else {
				// reversed range
				loQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(loQual);

				hiQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(hiQual);
			}
		}
		else if (typeConverter instanceof BytesConverter
			&& ((BytesConverter) typeConverter).isBinaryDecimal() && ((BytesConverter) typeConverter).isSigned()) { // 2's complement
			// Two's-complement binary fields are decoded by the declared field length. Only
			// lengths 2, 4 and 8 add statements here. Any other length adds nothing, and the
			// result is empty.
			int length = qualField.getLength();

			if (length == 2) {
				short loValue = ((Short) typeConverter.readObject(loQual.getValue(), 0, 2, Short.class, null)).shortValue();
				short hiValue = ((Short) typeConverter.readObject(hiQual.getValue(), 0, 2, Short.class, null)).shortValue();
				// The default joins are set again here. The branches below change only the high
				// join, in the mixed-sign case.
				loQual.booleanOp = 78;
				hiQual.booleanOp = 80;

				// Shorts are widened to int, so this difference cannot wrap.
				if (hiValue - loValue >= 0) {
					// low <= high
					if (loValue >= 0) {
						// low ... high + positive + increasing
						ssaData.add(loQual);
						ssaData.add(hiQual);
					}
					else if (hiValue >= 0) {
						// negative ... positive + increasing
						ssaData.add(loQual);
						hiQual.booleanOp = 78;
						ssaData.add(hiQual);
					}
					else {
						// negative + increasing
						ssaData.add(loQual);
						ssaData.add(hiQual);
					}
				}
				else {
					// reversed range
					loQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(loQual);

					hiQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(hiQual);
				}
			}

			else if (length == 4) {
				int loValue = ((Integer) typeConverter.readObject(loQual.getValue(), 0, 4, Integer.class, null)).intValue();
				int hiValue = ((Integer) typeConverter.readObject(hiQual.getValue(), 0, 4, Integer.class, null)).intValue();
				loQual.booleanOp = 78;
				hiQual.booleanOp = 80;

				if (hiValue - loValue >= 0) {
					// low <= high
					if (loValue >= 0) {
						// low ... high + positive + increasing
						ssaData.add(loQual);
						ssaData.add(hiQual);
					}
					else if (hiValue >= 0) {
						// negative ... positive + increasing
						ssaData.add(loQual);
						hiQual.booleanOp = 78;
						ssaData.add(hiQual);
					}
					else {
						// negative + increasing
						ssaData.add(loQual);
						ssaData.add(hiQual);
					}
				}
				else {
					// reversed range
					loQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(loQual);

					hiQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(hiQual);
				}
			}
			else if (length == 8) {
				// The 8-byte path does not reset the joins. It relies on the values set before the
				// type dispatch.
				long loValue = ((Long) typeConverter.readObject(loQual.getValue(), 0, 8, Long.class, null)).longValue();
				long hiValue = ((Long) typeConverter.readObject(hiQual.getValue(), 0, 8, Long.class, null)).longValue();

				if (hiValue - loValue >= 0) {
					// low <= high
					if (loValue >= 0) {
						// low ... high + positive + increasing
						ssaData.add(loQual);
						ssaData.add(hiQual);
					}
					else if (hiValue >= 0) {
						// negative ... positive + increasing
						ssaData.add(loQual);
						hiQual.booleanOp = 78;
						ssaData.add(hiQual);
					}
					else {
						// negative + increasing
						ssaData.add(loQual);
						ssaData.add(hiQual);
					}
				}
				else {
					// reversed range
					loQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(loQual);

					hiQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(hiQual);
				}
			}

		}
		else if (typeConverter instanceof PackedDecimalConverter) {
			// For an unsigned packed field both bounds are added as they are. Execution then
			// continues into the sign-based handling below.
			if (!((PackedDecimalConverter) typeConverter).isSigned()) {
				// do values comparison for simple unsigned packed decimal
				ssaData.add(loQual);
				ssaData.add(hiQual);
			}

			String fieldName = ssaQual.getFieldName();

			byte[] loBytes = loQual.getValue();
			byte[] hiBytes = hiQual.getValue();

			// Whether the value has several bytes is decided from the low value's length only. The
			// high leading-byte copy also uses the low length, so both values are expected to have
			// the same length.
			boolean hasMultipleBytes = (loBytes.length > 1);

			// In the last packed byte the high nibble is the final digit and the low nibble is the
			// sign. For example, 0x3C is digit 3 with sign C, the same as PACKED_POSITIVE[3] (60).
			byte loLastDigit = (byte) (((loBytes[loBytes.length - 1] & 0xF0) >> 4) & 0x0F);
			byte hiLastDigit = (byte) (((hiBytes[hiBytes.length - 1] & 0xF0) >> 4) & 0x0F);

			byte loSign = (byte) (loBytes[loBytes.length - 1] & 0x0F);
			byte hiSign = (byte) (hiBytes[hiBytes.length - 1] & 0x0F);

			/* For multibyte packed numbers:
			 * Create arrays with the leading bytes (everything except the last byte, which holds
			 * the last digit and the sign nibble).
			 *
			 * For every possible last digit, an equality test on the last byte (digit and sign)
			 * is combined with range tests of the leading bytes against the low/high values
			 * from the original range qualification.
			 */
			if (hasMultipleBytes) {
				// Both leading-byte arrays are sized from the low value. A shorter high value
				// would make the copy below throw.
				byte loLeadingDigits[] = new byte[loBytes.length - 1];
				byte hiLeadingDigits[] = new byte[loBytes.length - 1];

				int leadDigitsLen = loBytes.length - 1;
				int lastByteOffset = leadDigitsLen;

				System.arraycopy(loBytes, 0, loLeadingDigits, 0, leadDigitsLen);
				System.arraycopy(hiBytes, 0, hiLeadingDigits, 0, leadDigitsLen);

				if (loSign == 0x0C && hiSign == 0x0C) {
					// low, ... high are both positive

					int loLimit = (loQual.getRelationalOp() == -14395) ? loLastDigit : loLastDigit + 1;
					// LE makes the high's last digit acceptable, so the limit is exclusive at
					// digit + 1. For example, 6 with LE gives 7, and 6 with LT gives 6.
					int hiLimit = (hiQual.getRelationalOp() == -11323) ? hiLastDigit + 1 : hiLastDigit;

					// Each of the ten digits adds three statements: one OR-joined equality on the
					// last byte, then two AND-joined tests on the leading bytes. That is 30
					// statements in all.
					for (int lastDigit = 0; lastDigit <= 9; lastDigit++) {

						// last byte equal to this digit with positive sign
						QualificationStatement sign = new QualificationStatement((byte) 78, fieldName,
							lastByteOffset, 1,
							(short) -14888, new byte[] { PACKED_POSITIVE[lastDigit] }, this);

						// Qualification statement for leading digits against the low value
						QualificationStatement loDigits;

						// A last digit below the low limit cannot reach low on the final digit. So
						// the leading bytes must be strictly greater (GT); otherwise GE is enough.
						if (lastDigit < loLimit) {
							loDigits = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -14365, loLeadingDigits, this);
						}
						else {
							loDigits = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -14395, loLeadingDigits, this);
						}

						// Qualification statement for leading digits against the high value
						QualificationStatement hiDigits;

						// A last digit below the high limit can still match at equal leading bytes
						// (LE); otherwise the leading bytes must be strictly less (LT).
						if (lastDigit < hiLimit) {
							hiDigits = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -11323, hiLeadingDigits, this);
						}
						else {
							hiDigits = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -11293, hiLeadingDigits, this);
						}

						ssaData.add(sign);
						ssaData.add(loDigits);
						ssaData.add(hiDigits);
					}
				}  else if (loSign == 0x0D && hiSign == 0x0C) {
					// low is negative, high is positive

					int loLimit = (loQual.getRelationalOp() == -14395) ?
						loLastDigit + 1 : loLastDigit;
					int hiLimit = (hiQual.getRelationalOp() == -11323) ?
						hiLastDigit + 1 : hiLastDigit;

					// Each digit adds two groups, a negative-sign group tested against low and a
					// positive-sign group tested against high. That is 40 statements in all.
					for (int lastDigit = 0; lastDigit <= 9; lastDigit++) {

						// last byte equal to this digit with negative sign
						QualificationStatement signA = new QualificationStatement((byte) 78, fieldName,
							lastByteOffset, 1,
							(short) -14888, new byte[] { PACKED_NEGATIVE[lastDigit] }, this);

						// Qualification statement for leading digits against the low value
						QualificationStatement loDigitsA;

						if (lastDigit < loLimit) {
							loDigitsA = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -11323, loLeadingDigits, this);
						}
						else {
							loDigitsA = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -11293, loLeadingDigits, this);
						}

						// last byte equal to this digit with positive sign
						QualificationStatement signB = new QualificationStatement((byte) 78, fieldName,
							lastByteOffset, 1,
							(short) -14888, new byte[] { PACKED_POSITIVE[lastDigit] }, this);

						// Qualification statement for leading digits against the high value
						QualificationStatement hiDigitsB;

						if (lastDigit < hiLimit) {
							hiDigitsB = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -11323, hiLeadingDigits, this);
						}
						else {
							hiDigitsB = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -11293, hiLeadingDigits, this);
						}

						ssaData.add(signA);
						ssaData.add(loDigitsA);
						ssaData.add(signB);
						ssaData.add(hiDigitsB);
					}
				} else if (loSign == 0x0D && hiSign == 0x0D) {
					// low, ... high are both negative

					int loLimit = (loQual.getRelationalOp() == -14395) ?
						loLastDigit + 1 : loLastDigit;
					int hiLimit = (hiQual.getRelationalOp() == -11323) ?
						hiLastDigit : hiLastDigit + 1;

					for (int lastDigit = 0; lastDigit <= 9; lastDigit++) {

						// last byte equal to this digit with negative sign
						QualificationStatement sign = new QualificationStatement((byte) 78, fieldName,
							lastByteOffset, 1,
							(short) -14888, new byte[] { PACKED_NEGATIVE[lastDigit] }, this);

						// Qualification statement for leading digits against the low value
						QualificationStatement loDigits;

						if (lastDigit < loLimit) {
							loDigits = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -11323, loLeadingDigits, this);
						}
						else {
							loDigits = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -11293, loLeadingDigits, this);
						}

						// Qualification statement for leading digits against the high value
						QualificationStatement hiDigits;

						// Against a negative high value the leading bytes act as a magnitude
						// floor, so GT and GE are used rather than LT and LE.
						if (lastDigit < hiLimit) {
							hiDigits = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -14365, hiLeadingDigits, this);
						}
						else {
							hiDigits = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -14395, hiLeadingDigits, this);
						}

						ssaData.add(sign);
						ssaData.add(loDigits);
						ssaData.add(hiDigits);
					}
				} else {
					// Sign combinations other than the three above (for example, positive low with
					// negative high, or an F sign) reduce to two equality tests.
					loQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(loQual);

					hiQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(hiQual);
				}
			} else if (loSign == 0x0C && hiSign == 0x0C) {
				// a, b are positive
				int loLimit = (loQual.getRelationalOp() == -14395) ? loLastDigit : loLastDigit + 1;
				int hiLimit = (hiQual.getRelationalOp() == -11323) ? hiLastDigit + 1 : hiLastDigit;

				// For a single byte, digit and sign are the whole value, so each acceptable digit
				// becomes one OR-joined equality. For example, GE 3 and LE 6 give limits 3 and 7,
				// which produce the four statements 3, 4, 5 and 6.
				if (hiLimit > loLimit) {
					for (int digit = loLimit; digit < hiLimit; digit++) {
						QualificationStatement qualification = new QualificationStatement((byte) 78, fieldName,
							0, 1,
							(short) -14888, new byte[] { PACKED_POSITIVE[digit] }, this);
						ssaData.add(qualification);
					}
				} else {
					// No valid digits.
					QualificationStatement errorSSA = new QualificationStatement((byte) 78, fieldName,
							0, 1,
						(short) -14888, new byte[] { (byte) 0xFF }, this);
					ssaData.add(errorSSA);
				}
			}
			else if (loSign == 0x0D && hiSign == 0x0C) {
				// a is negative, b is positive

				int loLimit = (loQual.getRelationalOp() == -14395) ? loLastDigit + 1 : loLastDigit;
				int hiLimit = (hiQual.getRelationalOp() == -11323) ? hiLastDigit + 1 : hiLastDigit;

				int qualAdded = 0;
				// Negative digits from loLimit - 1 down to 1, then positive digits from 0 up to hiLimit - 1.
				for (int digit = loLimit - 1; digit >= 1; digit--) {
					qualAdded++;
					QualificationStatement qualification = new QualificationStatement((byte) 78, fieldName,
							0, 1,
						(short) -14888, new byte[] { PACKED_NEGATIVE[digit] }, this);
					ssaData.add(qualification);
				}

				for (int digit = 0; digit < hiLimit; digit++) {
					qualAdded++;
					QualificationStatement qualification = new QualificationStatement((byte) 78, fieldName,
						0, 1,
						(short) -14888, new byte[] { PACKED_POSITIVE[digit] }, this);
					ssaData.add(qualification);
				}

				// The counter catches the case where both loops ran zero times.
				if (qualAdded == 0) {
					// No valid values.
					QualificationStatement errorSSA = new QualificationStatement((byte) 78, fieldName,
							0, 1,
						(short) -14888, new byte[] { (byte) 0xFF }, this);
					ssaData.add(errorSSA);
				}
			}
			else if (loSign == 0x0D && hiSign == 0x0D) {
				// a, b are negative

				int loLimit = (loQual.getRelationalOp() == -14395) ?
						loLastDigit + 1 : loLastDigit;
				int hiLimit = (hiQual.getRelationalOp() == -11323) ?
						hiLastDigit : hiLastDigit + 1;

				// Magnitudes run from hiLimit up to loLimit. The bounds checks keep every index
				// inside PACKED_NEGATIVE, which has ten entries.
				if (hiLimit <= 9 && loLimit <= 10 && hiLimit <= loLimit) {
					for (int digit = hiLimit; digit < loLimit; digit++) {
						QualificationStatement qualification = new QualificationStatement((byte) 78, fieldName,
							0, 1,
							(short) -14888, new byte[] { PACKED_NEGATIVE[digit] }, this);
						ssaData.add(qualification);
					}
				} else {
					// No valid digits.
					QualificationStatement errorSSA = new QualificationStatement((byte) 78, fieldName,
							0, 1,
						(short) -14888, new byte[] { (byte) 0xFF }, this);
					ssaData.add(errorSSA);
				}
			} else {
					loQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(loQual);

					hiQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(hiQual);
			}
		} else if (typeConverter instanceof ZonedDecimalConverter) {
			if (!((ZonedDecimalConverter) typeConverter).isSigned()) {
				// do values comparison for simple unsigned display decimal
				ssaData.add(loQual);
				ssaData.add(hiQual);
			}

			String fieldName = ssaQual.getFieldName();

			byte[] loBytes = loQual.getValue();
			byte[] hiBytes = hiQual.getValue();

			boolean hasMultipleBytes = (loBytes.length > 1);

			// In the last zoned byte the low nibble is the digit and the high nibble (the zone) is
			// the sign. For example, 0xC7 (-57) is ZONED_POSITIVE[7].
			byte loLastDigit = (byte) (loBytes[loBytes.length - 1] & 0x0F);
			byte hiLastDigit = (byte) (hiBytes[hiBytes.length - 1] & 0x0F);

			byte loSign = (byte) (loBytes[loBytes.length - 1] & 0xF0);
			byte hiSign = (byte) (hiBytes[hiBytes.length - 1] & 0xF0);

			if (hasMultipleBytes) {
				byte loLeadingDigits[] = new byte[loBytes.length - 1];
				byte hiLeadingDigits[] = new byte[loBytes.length - 1];

				int leadDigitsLen = loBytes.length - 1;
				int lastByteOffset = leadDigitsLen;

				System.arraycopy(loBytes, 0, loLeadingDigits, 0, leadDigitsLen);
				System.arraycopy(hiBytes, 0, hiLeadingDigits, 0, leadDigitsLen);

				if (loSign == (byte) 0xC0 && hiSign == (byte) 0xC0) {
					// low, ... high are both positive

					int loLimit = (loQual.getRelationalOp() == -14395) ? loLastDigit : loLastDigit + 1;
					int hiLimit = (hiQual.getRelationalOp() == -11323) ? hiLastDigit + 1 : hiLastDigit;

					// Range comparisons on the last byte replace the ten equality groups used for
					// packed values. The three blocks cover last digits below, between, and at or
					// above the two limits.
					boolean hiLimitIsMaxLimit = loLimit <= hiLimit;

					if (hiLimitIsMaxLimit) {
						if (loLimit != 0) {
							// Last digit below the lower limit.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -11293, new byte[] { (loLimit < 10) ? ZONED_POSITIVE[loLimit] : (byte) 0xCC }, this);
							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14365, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11323, hiLeadingDigits, this);
							ssaData.add(loSSA);
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}

						// This block is emitted only when at least one digit lies in [loLimit,
						// hiLimit).
						if (loLimit <= 9 && (hiLimit - loLimit) > 0) {
							// Last digit between the two limits.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14395, new byte[] { ZONED_POSITIVE[loLimit] }, this);
							QualificationStatement hiSSA = new QualificationStatement((byte) 80, fieldName,
								lastByteOffset, 1,
								(short) -11293, new byte[] { (hiLimit <= 9) ? ZONED_POSITIVE[hiLimit] : (byte) 0xCC }, this);
							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14395, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11323, hiLeadingDigits, this);
							ssaData.add(loSSA);
							ssaData.add(hiSSA);
							// Clones are added here, while the other blocks add their newly built
							// statements directly.
							ssaData.add((QualificationStatement) loLeadingSSA.clone());
							ssaData.add((QualificationStatement) hiLeadingSSA.clone());
						}

						// A hiLimit of 10 means no last digit lies at or above it, so this block
						// is skipped.
						if (hiLimit <= 9) {
							// Last digit at or above the upper limit.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14395, new byte[] { ZONED_POSITIVE[hiLimit] }, this);
							QualificationStatement hiSSA = new QualificationStatement((byte) 80, fieldName,
								lastByteOffset, 1,
								(short) -11293, new byte[] { (byte) 0xCC }, this);
							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14395, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11293, hiLeadingDigits, this);
							ssaData.add(loSSA);
							ssaData.add(hiSSA);
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}
					}
					else {
						// Here loLimit > hiLimit, so the roles swap and hiLimit is the smaller
						// limit.
						if (hiLimit != 0) {
							// Last digit below the smaller limit.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -11293, new byte[] { (hiLimit < 10) ? ZONED_POSITIVE[hiLimit] : (byte) 0xCC }, this);
							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14365, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11323, hiLeadingDigits, this);
							ssaData.add(loSSA);
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}

						if (hiLimit <= 9 && (loLimit - hiLimit) > 0) {
							// Last digit between the two limits.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14395, new byte[] { ZONED_POSITIVE[hiLimit] }, this);
							QualificationStatement hiSSA = new QualificationStatement((byte) 80, fieldName,
								lastByteOffset, 1,
								(short) -11293, new byte[] { (loLimit <= 9) ? ZONED_POSITIVE[loLimit] : (byte) 0xCC }, this);
							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14365, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11293, hiLeadingDigits, this);
							ssaData.add(loSSA);
							ssaData.add(hiSSA);
							ssaData.add((QualificationStatement) loLeadingSSA.clone());
							ssaData.add((QualificationStatement) hiLeadingSSA.clone());
						}

						if (loLimit <= 9) {
							// Last digit at or above the larger limit.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14395, new byte[] { ZONED_POSITIVE[loLimit] }, this);
							QualificationStatement hiSSA = new QualificationStatement((byte) 80, fieldName,
								lastByteOffset, 1,
								(short) -11293, new byte[] { (byte) 0xCC }, this);
							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14395, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11293, hiLeadingDigits, this);
							ssaData.add(loSSA);
							ssaData.add(hiSSA);
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}
					}

				}
				else if (loSign == (byte) 0xD0 && hiSign == (byte) 0xC0) {
					// low is negative, high is positive

					int loLimit = (loQual.getRelationalOp() == -14395) ?
						loLastDigit + 1 : loLastDigit;
					int hiLimit = (hiQual.getRelationalOp() == -11323) ?
						hiLastDigit + 1 : hiLastDigit;

					QualificationStatement minSSA = new QualificationStatement((byte) 78, fieldName,
						lastByteOffset, 1,
						(short) -14365, new byte[] { (byte) 0xCC }, this);
					QualificationStatement loSSA = null;

					// A limit of 10 has no table entry, so the upper test on the last byte is left
					// out.
					if (loLimit <= 9) {
						loSSA = new QualificationStatement((byte) 80, fieldName,
							lastByteOffset, 1,
							(short) -11293, new byte[] { ZONED_NEGATIVE[loLimit] }, this);
					}

					QualificationStatement leadingMinSSA = new QualificationStatement((byte) 80,
						fieldName, 0, leadDigitsLen,
						(short) -11323, loLeadingDigits, this);

					ssaData.add(minSSA);
					if (loSSA != null) {
						ssaData.add(loSSA);
					}
					ssaData.add(leadingMinSSA);

					if (loLimit <= 9) {
						QualificationStatement loDigitSSA = new QualificationStatement((byte) 78, fieldName,
							lastByteOffset, 1,
							(short) -14395, new byte[] { (byte) ZONED_NEGATIVE[loLimit] }, this);

						QualificationStatement loDigitsLTSSA = new QualificationStatement((byte) 80,
							fieldName, 0, leadDigitsLen,
							(short) -11293, loLeadingDigits, this);

						ssaData.add(loDigitSSA);
						ssaData.add(loDigitsLTSSA);
					}

					// With no table entry for the high limit, 0xCC is used as the upper byte in
					// the LT test.
					byte maxDigit = (byte) 0xCC;
					if (hiLimit <= 9) {
						maxDigit = (byte) ZONED_POSITIVE[hiLimit];
					}

					QualificationStatement loDigitSSA = new QualificationStatement((byte) 78, fieldName,
						lastByteOffset, 1,
						(short) -11293, new byte[] { maxDigit }, this);

					QualificationStatement loDigitsLTSSA = new QualificationStatement((byte) 80,
						fieldName, 0, leadDigitsLen,
						(short) -11323, hiLeadingDigits, this);

					ssaData.add(loDigitSSA);
					ssaData.add(loDigitsLTSSA);

					if (hiLimit <= 9) {
						QualificationStatement hiDigitSSA = new QualificationStatement((byte) 78, fieldName,
							lastByteOffset, 1,
							(short) -14395, new byte[] { (byte) ZONED_POSITIVE[hiLimit] }, this);

						QualificationStatement hiMaxSSA = new QualificationStatement((byte) 80, fieldName,
							lastByteOffset, 1,
							(short) -11293, new byte[] { (byte) 0xCC }, this);

						QualificationStatement hiDigitsGTSSA = new QualificationStatement((byte) 80,
							fieldName, 0, leadDigitsLen,
							(short) -11293, hiLeadingDigits, this);

						ssaData.add(hiDigitSSA);
						ssaData.add(hiMaxSSA);
						ssaData.add(hiDigitsGTSSA);
					}
				}
				else if (loSign == (byte) 0xD0 && hiSign == (byte) 0xD0) {
					// low, ... high are both negative

					int loLimit = (loQual.getRelationalOp() == -14395) ?
						loLastDigit + 1 : loLastDigit;
					int hiLimit = (hiQual.getRelationalOp() == -11323) ?
						hiLastDigit : hiLastDigit + 1;

					boolean hiLimitIsMaxLimit = loLimit <= hiLimit;

					if (hiLimitIsMaxLimit) {
						if (loLimit != 0) {
							// Last digit below the lower limit.
							QualificationStatement minSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14365, new byte[] { (byte) 0xCC }, this);
							QualificationStatement loSSA = null;

							// This builds the optional upper test on the last byte only when the
							// limit has a table entry. The null check on add skips it otherwise.
							if (loLimit <= 9) {
								loSSA = new QualificationStatement((byte) 80, fieldName,
									lastByteOffset, 1,
									(short) -11293, new byte[] { ZONED_NEGATIVE[loLimit] }, this);
							}

							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11323, loLeadingDigits, this);

							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14365, hiLeadingDigits, this);

							ssaData.add(minSSA);
							if (loSSA != null) {
								ssaData.add(loSSA);
							}
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}

						if (loLimit <= 9 && (hiLimit - loLimit) > 0) {
							// Last digit between the two limits.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14395, new byte[] { ZONED_NEGATIVE[loLimit] }, this);
							QualificationStatement hiSSA = null;

							if (hiLimit <= 9) {
								hiSSA = new QualificationStatement((byte) 80, fieldName,
									lastByteOffset, 1,
									(short) -11293, new byte[] { ZONED_NEGATIVE[hiLimit] }, this);
							}

							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11293, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14365, hiLeadingDigits, this);

							ssaData.add(loSSA);
							if (hiSSA != null) {
								ssaData.add(hiSSA);
							}
							ssaData.add((QualificationStatement) loLeadingSSA.clone());
							ssaData.add((QualificationStatement) hiLeadingSSA.clone());
						}

						if (hiLimit <= 9) {
							// Last digit at or above the upper limit.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14395, new byte[] { ZONED_NEGATIVE[hiLimit] }, this);
							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
									fieldName, 0, leadDigitsLen,
									(short) -11293, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
									fieldName, 0, leadDigitsLen,
									(short) -14395, hiLeadingDigits, this);
							ssaData.add(loSSA);
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}
					}
					else {
						if (hiLimit != 0) {
							// Last digit below the smaller limit.
							QualificationStatement minSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14365, new byte[] { (byte) 0xCC }, this);
							QualificationStatement loSSA = null;

							if (hiLimit <= 9) {
								loSSA = new QualificationStatement((byte) 80, fieldName,
									lastByteOffset, 1,
									(short) -11293, new byte[] { ZONED_NEGATIVE[hiLimit] }, this);
							}

							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11323, loLeadingDigits, this);

							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14365, hiLeadingDigits, this);

							ssaData.add(minSSA);
							if (loSSA != null) {
								ssaData.add(loSSA);
							}
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}

						if (hiLimit <= 9 && (loLimit - hiLimit) > 0) {
							// Last digit between the two limits.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14395, new byte[] { ZONED_NEGATIVE[hiLimit] }, this);
							QualificationStatement hiSSA = null;

							if (loLimit <= 9) {
								hiSSA = new QualificationStatement((byte) 80, fieldName,
									lastByteOffset, 1,
									(short) -11293, new byte[] { ZONED_NEGATIVE[loLimit] }, this);
							}

							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11323, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14395, hiLeadingDigits, this);


							ssaData.add(loSSA);
							if (hiSSA != null) {
								ssaData.add(hiSSA);
							}
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}

						if (loLimit <= 9) {
							// Last digit at or above the larger limit.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14395, new byte[] { ZONED_NEGATIVE[loLimit] }, this);
							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
									fieldName, 0, leadDigitsLen,
									(short) -11293, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
									fieldName, 0, leadDigitsLen,
									(short) -14395, hiLeadingDigits, this);
							ssaData.add(loSSA);
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}
					}
				} else {
					// Other zone combinations reduce to two equality tests on the original
					// statements.
					loQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(loQual);

					hiQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(hiQual);
				}
				}
			else {
				// single byte: compare the digit together with its zone
				if (loSign == (byte) 0xC0 && hiSign == (byte) 0xC0) {

					int loLimit = (loQual.getRelationalOp() == -14395) ? loLastDigit : loLastDigit + 1;
					int hiLimit = (hiQual.getRelationalOp() == -11323) ? hiLastDigit + 1 : hiLastDigit;

					QualificationStatement loDigitSSA = new QualificationStatement((byte) 78, fieldName,
						0, 1,
					(short) -14395,
					new byte[] { (loLimit <= 9) ? ZONED_POSITIVE[loLimit] : (byte) 0xCC }, this);
					QualificationStatement hiDigitSSA = new QualificationStatement((byte) 80, fieldName,
						0, 1,
						(short) -11293, new byte[] { (hiLimit <= 9) ? ZONED_POSITIVE[hiLimit] : (byte) 0xCC }, this);

					ssaData.add(loDigitSSA);
					ssaData.add(hiDigitSSA);
				} else if (loSign == (byte) 0xD0 && hiSign == (byte) 0xC0) {
					int loLimit = (loQual.getRelationalOp() == -14395) ? loLastDigit + 1 : loLastDigit;
					int hiLimit = (hiQual.getRelationalOp() == -11323) ? hiLastDigit + 1 : hiLastDigit;

					QualificationStatement loDigitSSA = new QualificationStatement((byte) 78, fieldName,
						0, 1,
						(short) -11293, new byte[] { (loLimit <= 9) ? ZONED_NEGATIVE[loLimit] : (byte) 0xDA }, this);
					QualificationStatement hiDigitSSA = new QualificationStatement((byte) 80, fieldName,
						0, 1,
						(short) -11293, new byte[] { (hiLimit <= 9) ? ZONED_POSITIVE[hiLimit] : (byte) 0xCC }, this);

					ssaData.add(loDigitSSA);
					ssaData.add(hiDigitSSA);
				} else if (loSign == (byte) 0xD0 && hiSign == (byte) 0xD0) {
					int loLimit = (loQual.getRelationalOp() == -14395) ? loLastDigit + 1 : loLastDigit;
					int hiLimit = (hiQual.getRelationalOp() == -11323) ? hiLastDigit : hiLastDigit + 1;

					QualificationStatement loDigitSSA = new QualificationStatement((byte) 78, fieldName,
						0, 1,
						(short) -11293, new byte[] { (loLimit <= 9) ? ZONED_NEGATIVE[loLimit] : (byte) 0xDA }, this);
					QualificationStatement hiDigitSSA = new QualificationStatement((byte) 80, fieldName,
						0, 1,
						(short) -14395, new byte[] { (hiLimit <= 9) ? ZONED_NEGATIVE[hiLimit] : (byte) 0xCC }, this);

					ssaData.add(loDigitSSA);
					ssaData.add(hiDigitSSA);
				} else {
					loQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(loQual);

					hiQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(hiQual);
				}
			}
		} else {
			// Converters not listed above keep both bounds unchanged, with the joins set before
			// the type dispatch.
			ssaData.add(loQual);
			ssaData.add(hiQual);
		}

		// The array holds the statements in insertion order. This order, together with each
		// statement's join operator, defines how the group is evaluated.
		QualificationStatement[] result = new QualificationStatement[ssaData.size()];
		ssaData.toArray(result);

		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(),
					"buildQualificationStatement(BoundedQualificationStatement)");
		}
		return result;
	}

}
