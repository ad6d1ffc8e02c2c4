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

/**
 * Implements SSA. The shown method expands a lo/hi bounded qualification into the qualification
 * statements that express it, depending on the field's type converter.
 */
public class SSAImpl implements SSA, Cloneable {
	/**
	 * Package-private and true by default. When false, packed and zoned bounds are passed through
	 * without digit expansion.
	 */
	boolean isGBOEnabled = true; // generic b/o support flag

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	/**
	 * Each of the four tables has ten entries, indexed by a decimal digit 0 to 9. Index 10 throws
	 * ArrayIndexOutOfBoundsException, which is why every use is guarded by a limit of 9 or below.
	 */
	private static final byte[] PACKED_POSITIVE = new byte[] { 0xC, 0x1C, 0x2C, 0x3C, 0x4C, 0x5C, 0x6C, 0x7C, -0x74,
																	-0x64 };
	private static final byte[] PACKED_NEGATIVE = new byte[] { 0xD, 0x1D, 0x2D, 0x3D, 0x4D, 0x5D, 0x6D, 0x7D, -0x73,
																	-0x63 };
	private static final byte[] ZONED_POSITIVE = new byte[] { -0x40, -0x3F, -0x3E, -0x3D, -0x3C, -0x3B, -0x3A, -0x39,
																	-0x38, -0x37 };

	private static final byte[] ZONED_NEGATIVE = new byte[] { -0x30, -0x2F, -0x2E, -0x2D, -0x2C, -0x2B, -0x2A, -0x29,
																	-0x28, -0x27 };

	/**
	 * Expands a bounded qualification into the flat list of statements sent in place of it. loQual
	 * and hiQual are modified in place (boolean and relational operators) and often placed in the
	 * result themselves, so the caller's bound objects change. Callers must supply at least one
	 * bound. With both null, the dereference that sets the boolean operators throws
	 * NullPointerException.
	 */
	public QualificationStatement[] buildQualificationStatement(BoundedQualificationStatement ssaQual) throws Exception {
		// The guard skips building the log strings unless FINEST is enabled, so the FINER line
		// below also appears only at FINEST.
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(getClass().getName(), "buildQualificationStatement(BoundedQualificationStatement)",
					"ssaQual: " + ssaQual);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		// Relational operators are EBCDIC character pairs:
		// 0xC5D8 "EQ", 0xC7C5 "GE", 0xC7E3 "GT", 0xD3C5 "LE", 0xD3E3 "LT"
		ArrayList<QualificationStatement> ssaData = new ArrayList<>();
		DatabaseField qualField = ssaQual.getDatabaseField();
		TypeConverter typeConverter = qualField.getTypeConverter();

		// Retrieve reference to qualification statements
		QualificationStatement loQual = ssaQual.getLoQualificationStatement();
		QualificationStatement hiQual = ssaQual.getHiQualificationStatement();

		// If only one bound is present, build a regular qualification
		// statement from it
		if (loQual == null && hiQual != null) {
			// With a single bound, the single-statement overload handles it and the bound keeps
			// its own boolean operator.
			return buildQualificationStatement(hiQual);
		} else if (loQual != null && hiQual == null) {
			return buildQualificationStatement(loQual);
		}

		// Both bounds start as 'P'; the branches below change only what they need.
		loQual.booleanOp = (byte) 'P';
		hiQual.booleanOp = (byte) 'P';

		if (typeConverter instanceof ByteConverter) {
			// Reads only the first byte of each value, at offset 0.
			byte loValue = ((Byte) typeConverter.readObject(loQual.getValue(), 0, 1, Byte.class, null)).byteValue();
			byte hiValue = ((Byte) typeConverter.readObject(hiQual.getValue(), 0, 1, Byte.class, null)).byteValue();
			// The byte values are promoted to int, so the difference cannot overflow.
			if (hiValue - loValue >= 0) {
				// hiValue is the same value or greater than loValue
				if (loValue >= 0) {
					// loValue and hiValue both positive so normal range
					// operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				} else if (hiValue >= 0) {
					// loValue is negative, hiValue is positive
					ssaData.add(loQual);
					// Only a range crossing zero marks hi with 'N'. Same-sign ranges keep both at
					// 'P'.
					hiQual.booleanOp = (byte) 'N';
					ssaData.add(hiQual);
				} else {
					// hiValue and loValue both negative so returning normal
					// range operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
			} else {
				// loValue is greater than hiValue
				// set relational operator to equal
				loQual.relationalOp = (short) 0xC5D8;
				ssaData.add(loQual);

				// set relational operator to equal
				hiQual.relationalOp = (short) 0xC5D8;
				ssaData.add(hiQual);
			}
		} else if (typeConverter instanceof ShortConverter) {
			short loValue = ((Short) typeConverter.readObject(loQual.getValue(), 0, 2, Short.class, null)).shortValue();
			short hiValue = ((Short) typeConverter.readObject(hiQual.getValue(), 0, 2, Short.class, null)).shortValue();
			if (hiValue - loValue >= 0) {
				// hiValue is the same value or greater than loValue
				if (loValue >= 0) {
					// loValue and hiValue both positive so normal range
					// operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				} else if (hiValue >= 0) {
					// loValue is negative, hiValue is positive
					ssaData.add(loQual);
					hiQual.booleanOp = (byte) 'N';
					ssaData.add(hiQual);
				} else {
					// hiValue and loValue both negative so returning normal
					// range operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
			} else {
				// loValue is greater than hiValue
				// set relational operator to equal
				loQual.relationalOp = (short) 0xC5D8;
				ssaData.add(loQual);

				// set relational operator to equal
				hiQual.relationalOp = (short) 0xC5D8;
				ssaData.add(hiQual);
			}
		} else if (typeConverter instanceof IntegerConverter) {
			int loValue = ((Integer) typeConverter.readObject(loQual.getValue(), 0, 4, Integer.class, null)).intValue();
			int hiValue = ((Integer) typeConverter.readObject(hiQual.getValue(), 0, 4, Integer.class, null)).intValue();
			if (hiValue - loValue >= 0) {
				// hiValue is the same value or greater than loValue
				if (loValue >= 0) {
					// loValue and hiValue both positive so normal range
					// operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				} else if (hiValue >= 0) {
					// loValue is negative, hiValue is positive
					ssaData.add(loQual);
					hiQual.booleanOp = (byte) 'N';
					ssaData.add(hiQual);
				} else {
					// hiValue and loValue both negative so returning normal
					// range operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
			} else {
				// loValue is greater than hiValue
				// set relational operator to equal
				loQual.relationalOp = (short) 0xC5D8;
				ssaData.add(loQual);

				// set relational operator to equal
				hiQual.relationalOp = (short) 0xC5D8;
				ssaData.add(hiQual);
			}
		} else if (typeConverter instanceof LongConverter) {
			long loValue = ((Long) typeConverter.readObject(loQual.getValue(), 0, 8, Long.class, null)).longValue();
			long hiValue = ((Long) typeConverter.readObject(hiQual.getValue(), 0, 8, Long.class, null)).longValue();
			if (hiValue - loValue >= 0) {
				// hiValue is the same value or greater than loValue
				if (loValue >= 0) {
					// loValue and hiValue both positive so normal range
					// operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				} else if (hiValue >= 0) {
					// loValue is negative, hiValue is positive
					ssaData.add(loQual);
					hiQual.booleanOp = (byte) 'N';
					ssaData.add(hiQual);
				} else {
					// hiValue and loValue both negative so returning normal
					// range operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
			} else {
				// loValue is greater than hiValue
				// set relational operator to equal
				loQual.relationalOp = (short) 0xC5D8;
				ssaData.add(loQual);

				// set relational operator to equal
				hiQual.relationalOp = (short) 0xC5D8;
				ssaData.add(hiQual);
			}
		} else if (typeConverter instanceof FloatConverter) {
			float loValue = ((Float) typeConverter.readObject(loQual.getValue(), 0, 4, Float.class, null)).floatValue();
			float hiValue = ((Float) typeConverter.readObject(hiQual.getValue(), 0, 4, Float.class, null)).floatValue();
			// Float.compare puts -0.0 below 0.0 and NaN above everything, unlike the primitive >=
			// tests nested below. Example: lo -0.0f with hi 0.0f passes here, then takes the lo >=
			// 0 path because -0.0f >= 0 is true.
			if (Float.compare(hiValue, loValue) >= 0) {
				// hiValue is the same value or greater than loValue
				if (loValue >= 0) {
					// loValue and hiValue both positive so normal range
					// operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				} else if (hiValue >= 0) {
					// loValue is negative, hiValue is positive
					if (loQual.getRelationalOp() == (short) 0xC7C5) {
						loQual.relationalOp = (short) 0xD3C5;
					} else {
						loQual.relationalOp = (short) 0xD3E3;
					}
					ssaData.add(loQual);

					QualificationStatement qualification = new QualificationStatement((byte) 'P', loQual.getFieldName(),
							(short) 0xC7C5, Integer.valueOf(32768), this);
					ssaData.add(qualification);

					hiQual.booleanOp = (byte) 'N';
					ssaData.add(hiQual);
				} else {
					// hiValue and loValue both negative: reverse the
					// relational operators of both bounds
					if (loQual.getRelationalOp() == (short) 0xC7C5) {
						loQual.relationalOp = (short) 0xD3C5;
					} else {
						loQual.relationalOp = (short) 0xD3E3;
					}
					ssaData.add(loQual);

					hiQual.booleanOp = (byte) 'P';
					if (hiQual.getRelationalOp() == (short) 0xD3C5) {
						hiQual.relationalOp = (short) 0xC7C5;
					} else {
						hiQual.relationalOp = (short) 0xC7E3;
					}
					ssaData.add(hiQual);
				}
			} else {
				// loValue is greater than hiValue
				// set relational operator to equal
				loQual.relationalOp = (short) 0xC5D8;
				ssaData.add(loQual);

				// set relational operator to equal
				hiQual.relationalOp = (short) 0xC5D8;
				ssaData.add(hiQual);
			}
		} else if (typeConverter instanceof DoubleConverter) {
			double loValue = ((Double) typeConverter.readObject(loQual.getValue(), 0, 8, Double.class, null))
					.doubleValue();
			double hiValue = ((Double) typeConverter.readObject(hiQual.getValue(), 0, 8, Double.class, null))
					.doubleValue();
			if (Double.compare(hiValue, loValue) >= 0) {
				// hiValue is the same value or greater than loValue
				if (loValue >= 0) {
					// loValue and hiValue both positive so normal range
					// operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				} else if (hiValue >= 0) {
					// loValue is negative, hiValue is positive
					if (loQual.getRelationalOp() == (short) 0xC7C5) {
						loQual.relationalOp = (short) 0xD3C5;
					} else {
						loQual.relationalOp = (short) 0xD3E3;
					}
					ssaData.add(loQual);

					QualificationStatement qualification = new QualificationStatement((byte) 'P', loQual.getFieldName(),
							(short) 0xC7C5, Integer.valueOf(32768), this);
					ssaData.add(qualification);

					hiQual.booleanOp = (byte) 'N';
					ssaData.add(hiQual);
				} else {
					// hiValue and loValue both negative: reverse the
					// relational operators of both bounds
					if (loQual.getRelationalOp() == (short) 0xC7C5) {
						loQual.relationalOp = (short) 0xD3C5;
					} else {
						loQual.relationalOp = (short) 0xD3E3;
					}
					ssaData.add(loQual);

					hiQual.booleanOp = (byte) 'P';
					if (hiQual.getRelationalOp() == (short) 0xD3C5) {
						hiQual.relationalOp = (short) 0xC7C5;
					} else {
						hiQual.relationalOp = (short) 0xC7E3;
					}
					ssaData.add(hiQual);
				}
			} else {
				// loValue is greater than hiValue
				// set relational operator to equal
				loQual.relationalOp = (short) 0xC5D8;
				ssaData.add(loQual);

				// set relational operator to equal
				hiQual.relationalOp = (short) 0xC5D8;
				ssaData.add(hiQual);
			}
		} else if (typeConverter instanceof BytesConverter && ((BytesConverter) typeConverter).isBinaryDecimal()
				&& ((BytesConverter) typeConverter).isSigned()) {
			// special support for halfword, fullword and doubleword
			int length = qualField.getLength();
			if (length == 2) {
				short loValue = ((Short) typeConverter.readObject(loQual.getValue(), 0, 2, Short.class, null))
						.shortValue();
				short hiValue = ((Short) typeConverter.readObject(hiQual.getValue(), 0, 2, Short.class, null))
						.shortValue();
				// For this width lo is marked 'N' and hi 'P' before comparing. A range crossing
				// zero then marks hi 'N' too.
				loQual.booleanOp = (byte) 'N';
				hiQual.booleanOp = (byte) 'P';

				if (hiValue - loValue >= 0) {
					// hiValue is the same value or greater than loValue
					if (loValue >= 0) {
						// loValue and hiValue both positive so normal range
						// operation acceptable
						ssaData.add(loQual);
						ssaData.add(hiQual);
					} else if (hiValue >= 0) {
						// loValue is negative, hiValue is positive
						ssaData.add(loQual);

						hiQual.booleanOp = (byte) 'N';
						ssaData.add(hiQual);
					} else {
						// hiValue and loValue both negative so returning
						// normal
						// range operation acceptable
						ssaData.add(loQual);
						ssaData.add(hiQual);
					}
				} else {
					// loValue is greater than hiValue
					// set relational operator to equal
					loQual.relationalOp = (short) 0xC5D8;
					ssaData.add(loQual);

					// set relational operator to equal
					hiQual.relationalOp = (short) 0xC5D8;
					ssaData.add(hiQual);
				}
			} else if (length == 4) {
				int loValue = ((Integer) typeConverter.readObject(loQual.getValue(), 0, 4, Integer.class, null))
						.intValue();
				int hiValue = ((Integer) typeConverter.readObject(hiQual.getValue(), 0, 4, Integer.class, null))
						.intValue();

				loQual.booleanOp = (byte) 'N';
				hiQual.booleanOp = (byte) 'P';
				if (hiValue - loValue >= 0) {
					// hiValue is the same value or greater than loValue
					if (loValue >= 0) {
						// loValue and hiValue both positive so normal range
						// operation acceptable
						ssaData.add(loQual);
						ssaData.add(hiQual);
					} else if (hiValue >= 0) {
						// loValue is negative, hiValue is positive
						ssaData.add(loQual);

						hiQual.booleanOp = (byte) 'N';
						ssaData.add(hiQual);
					} else {
						// hiValue and loValue both negative so returning
						// normal
						// range operation acceptable
						ssaData.add(loQual);

						ssaData.add(hiQual);
					}
				} else {
					// loValue is greater than hiValue
					// set relational operator to equal
					loQual.relationalOp = (short) 0xC5D8;
					ssaData.add(loQual);

					// set relational operator to equal
					hiQual.relationalOp = (short) 0xC5D8;
					ssaData.add(hiQual);
				}
			} else if (length == 8) {
				long loValue = ((Long) typeConverter.readObject(loQual.getValue(), 0, 8, Long.class, null)).longValue();
				long hiValue = ((Long) typeConverter.readObject(hiQual.getValue(), 0, 8, Long.class, null)).longValue();
				if (hiValue - loValue >= 0) {
					// hiValue is the same value or greater than loValue
					if (loValue >= 0) {
						// loValue and hiValue both positive so normal range
						// operation acceptable
						ssaData.add(loQual);
						ssaData.add(hiQual);
					} else if (hiValue >= 0) {
						// loValue is negative, hiValue is positive
						ssaData.add(loQual);
						hiQual.booleanOp = (byte) 'N';
						ssaData.add(hiQual);
					} else {
						// hiValue and loValue both negative so returning
						// normal
						// range operation acceptable
						ssaData.add(loQual);
						ssaData.add(hiQual);
					}
				} else {
					// loValue is greater than hiValue
					// set relational operator to equal
					loQual.relationalOp = (short) 0xC5D8;
					ssaData.add(loQual);

					// set relational operator to equal
					hiQual.relationalOp = (short) 0xC5D8;
					ssaData.add(hiQual);
				}
			}
		} else if (typeConverter instanceof PackedDecimalConverter) {
			// Digit-by-digit expansion is used only for signed packed fields while isGBOEnabled is
			// set.
			if (((PackedDecimalConverter) typeConverter).isSigned() && isGBOEnabled) {
				String fieldName = ssaQual.getFieldName();
				byte[] loBytes = loQual.getValue();
				byte[] hiBytes = hiQual.getValue();
				// create flag for tracking if there are leading bytes
				boolean hasMultipleBytes = loBytes.length > 1;
				// the last byte holds the last digit in its high nibble and
				// the sign in its low nibble
				byte loLastDigit = (byte) ((loBytes[loBytes.length - 1] & 0xF0) >> 4 & 0x0F);
				byte hiLastDigit = (byte) ((hiBytes[hiBytes.length - 1] & 0xF0) >> 4 & 0x0F);
				byte loSign = (byte) (loBytes[loBytes.length - 1] & 0x0F);
				byte hiSign = (byte) (hiBytes[hiBytes.length - 1] & 0x0F);

				// With no leading bytes, the last-digit limits alone decide which values match.
				if (hasMultipleBytes) {
					// create arrays to store the raw data for the leading bytes
					int leadDigitsLen = loBytes.length - 1;
					int lastByteOffset = loBytes.length - 1;
					byte[] loLeadingDigits = new byte[leadDigitsLen];
					byte[] hiLeadingDigits = new byte[leadDigitsLen];
					System.arraycopy(loBytes, 0, loLeadingDigits, 0, leadDigitsLen);
					System.arraycopy(hiBytes, 0, hiLeadingDigits, 0, leadDigitsLen);

					// The sign nibble is 0x0C for positive and 0x0D for negative, as the branch
					// comments state.
					if (loSign == 0x0C && hiSign == 0x0C) {
						// positive, positive
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit : loLastDigit + 1;
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit + 1 : hiLastDigit;

						// Emits 30 statements, one triple per possible last digit. Each triple is
						// an EQ on the last byte, then a leading-bytes test against lo and one
						// against hi. The lo test is GT when the digit is below loLimit and GE
						// otherwise. The hi test is LE below hiLimit and LT otherwise. Example:
						// with loLimit 5, a value ending in 3 needs leading bytes strictly above
						// lo's, while one ending in 7 only needs them greater or equal.
						for (int i = 0; i <= 9; i++) {
							// for each possible last byte, qualify the leading
							// bytes against the lo and hi leading digits
							QualificationStatement digit = new QualificationStatement((byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC5D8, new byte[] { PACKED_POSITIVE[i] }, this);
							QualificationStatement loLead;
							QualificationStatement hiLead;
							if (i < loLimit) {
								loLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7E3, loLeadingDigits, this);
							} else {
								loLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7C5, loLeadingDigits, this);
							}

							if (i < hiLimit) {
								hiLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, hiLeadingDigits, this);
							} else {
								hiLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, hiLeadingDigits, this);
							}

							ssaData.add(digit);
							ssaData.add(loLead);
							ssaData.add(hiLead);
						}
					} else if ((loSign == 0x0D) && (hiSign == 0x0C)) {
						// negative, positive
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit + 1 : loLastDigit;
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit + 1 : hiLastDigit;

						// Emits 40 statements, four per digit: the negative last digit with its lo
						// leading-bytes test, then the positive last digit with its hi
						// leading-bytes test.
						for (int i = 0; i <= 9; i++) {
							QualificationStatement negDigit = new QualificationStatement((byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC5D8, new byte[] { PACKED_NEGATIVE[i] }, this);

							QualificationStatement loLead;
							if (i < loLimit) {
								loLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, loLeadingDigits, this);
							} else {
								loLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, loLeadingDigits, this);
							}

							QualificationStatement posDigit = new QualificationStatement((byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC5D8, new byte[] { PACKED_POSITIVE[i] }, this);
							QualificationStatement hiLead;
							if (i < hiLimit) {
								hiLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, hiLeadingDigits, this);
							} else {
								hiLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, hiLeadingDigits, this);
							}

							ssaData.add(negDigit);
							ssaData.add(loLead);
							ssaData.add(posDigit);
							ssaData.add(hiLead);
						}
					} else if ((loSign == 0x0D) && (hiSign == 0x0D)) {
						// negative, negative
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit + 1 : loLastDigit;
						// With both bounds negative, hi is the bound with the smaller magnitude.
						// Its limit adds one for anything but LE. Its leading-bytes test is GT
						// below hiLimit and GE from there on.
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit : hiLastDigit + 1;

						for (int i = 0; i <= 9; i++) {
							QualificationStatement digit = new QualificationStatement((byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC5D8, new byte[] { PACKED_NEGATIVE[i] }, this);

							QualificationStatement loLead;
							QualificationStatement hiLead;

							if (i < loLimit) {
								loLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, loLeadingDigits, this);
							} else {
								loLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, loLeadingDigits, this);
							}

							if (i < hiLimit) {
								hiLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7E3, hiLeadingDigits, this);
							} else {
								hiLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7C5, hiLeadingDigits, this);
							}

							ssaData.add(digit);
							ssaData.add(loLead);
							ssaData.add(hiLead);
						}
					} else {
						// error case, signs are not valid for a range
						// generate relational error
						loQual.relationalOp = (short) 0xC5D8;
						ssaData.add(loQual);

						hiQual.relationalOp = (short) 0xC5D8;
						ssaData.add(hiQual);
					}
				} else {
					// there are no leading bytes, the packed value is only one
					// byte so we can shortcut the checks
					if (loSign == 0x0C && hiSign == 0x0C) {
						// positive, positive
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit : loLastDigit + 1;
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit + 1 : hiLastDigit;
						if (hiLimit > loLimit) {
							for (int i = loLimit; i < hiLimit; i++) {
								// generate positive qualifications set
								QualificationStatement qualification = new QualificationStatement((byte) 'N', fieldName, 0, 1, (short) 0xC5D8, new byte[] { PACKED_POSITIVE[i] }, this);
								ssaData.add(qualification);
							}
						} else {
							// return error invalid range
							QualificationStatement errorQual = new QualificationStatement((byte) 'N', fieldName, 0, 1, (short) 0xC5D8, new byte[] { (byte) 0xFF },
									this);
							ssaData.add(errorQual);
						}
					} else if (loSign == 0x0D && hiSign == 0x0C) {
						// negative, positive
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit + 1 : loLastDigit;
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit + 1 : hiLastDigit;
						int qualAdded = 0;
						// Negative digits run from loLimit-1 down to 1, so a negative zero is
						// never emitted. Zero comes only from the positive loop, and only when
						// hiLimit is at least 1. Example: lo GE -3 and hi LE 2 give negatives 3,
						// 2, 1 and positives 0, 1, 2.
						for (int i = loLimit - 1; i >= 1; i--) {
							qualAdded++;
							QualificationStatement qualification = new QualificationStatement((byte) 'N', fieldName, 0, 1, (short) 0xC5D8, new byte[] { PACKED_NEGATIVE[i] }, this);
							ssaData.add(qualification);
						}
						for (int i = 0; i < hiLimit; i++) {
							qualAdded++;
							QualificationStatement qualification = new QualificationStatement((byte) 'N', fieldName, 0, 1, (short) 0xC5D8, new byte[] { PACKED_POSITIVE[i] }, this);
							ssaData.add(qualification);
						}
						// This only happens when both loops are empty, e.g. lo GT -1 (loLimit 1)
						// with hi LT 0 (hiLimit 0).
						if (qualAdded == 0) {
							// if no qualification are added, return an error
							QualificationStatement errorQual = new QualificationStatement((byte) 'N', fieldName, 0, 1, (short) 0xC5D8, new byte[] { (byte) 0xFF },
									this);
							ssaData.add(errorQual);
						}
					} else if (loSign == 0x0D && hiSign == 0x0D) {
						// negative, negative
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit + 1 : loLastDigit;
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit : hiLastDigit + 1;
						// The checks keep table indices at 9 or below and reject a reversed range.
						// Equal limits pass the check, but then the loop adds nothing. Example: lo
						// GE -5 and hi LE -2 give loLimit 6 and hiLimit 2, so negative digits 2
						// through 5 are emitted.
						if (hiLimit > 9 || loLimit > 10 || hiLimit > loLimit) {
							// return error invalid range
							QualificationStatement errorQual = new QualificationStatement((byte) 'N', fieldName, 0, 1, (short) 0xC5D8, new byte[] { (byte) 0xFF },
									this);
							ssaData.add(errorQual);
						} else {
							for (int i = hiLimit; i < loLimit; i++) {
								// generate negative qualifications
								QualificationStatement qualification = new QualificationStatement((byte) 'N', fieldName, 0, 1, (short) 0xC5D8, new byte[] { PACKED_NEGATIVE[i] }, this);
								ssaData.add(qualification);
							}
						}
					} else {
						// signs are not valid for a range, generate relational error
						loQual.relationalOp = (short) 0xC5D8;
						ssaData.add(loQual);
						hiQual.relationalOp = (short) 0xC5D8;
						ssaData.add(hiQual);

					}
				}
			} else {
				if (((PackedDecimalConverter) typeConverter).isSigned()) {
				}
				// Unsigned packed fields, or any packed field while isGBOEnabled is false, pass
				// both bounds through unchanged, both marked 'P'.
				ssaData.add(loQual);
				ssaData.add(hiQual);
			}
		} else if (typeConverter instanceof ZonedDecimalConverter) {
			// zoned decimal

			if (((ZonedDecimalConverter) typeConverter).isSigned() && isGBOEnabled) {
				String fieldName = ssaQual.getFieldName();
				byte[] loBytes = loQual.getValue();
				byte[] hiBytes = hiQual.getValue();
				// create flag for tracking if there are leading bytes
				boolean hasMultipleBytes = loBytes.length > 1;
				// the last byte holds the sign in its high nibble and the
				// last digit in its low nibble
				byte loLastDigit = (byte) (loBytes[loBytes.length - 1] & 0x0F);
				byte hiLastDigit = (byte) (hiBytes[hiBytes.length - 1] & 0x0F);
				// Both the masked byte and the constants it is compared with are cast to byte, so
				// 0xC0 and 0xD0 become negative bytes on both sides and match. Comparing the byte
				// against the plain int literal 0xC0 would never be true.
				byte loSign = (byte) (loBytes[loBytes.length - 1] & 0xF0);
				byte hiSign = (byte) (hiBytes[hiBytes.length - 1] & 0xF0);

				if (hasMultipleBytes) {
					// create arrays to store the raw data for the leading bytes
					int leadDigitsLen = loBytes.length - 1;
					int lastByteOffset = loBytes.length - 1;
					byte[] loLeadingDigits = new byte[leadDigitsLen];
					byte[] hiLeadingDigits = new byte[leadDigitsLen];
					System.arraycopy(loBytes, 0, loLeadingDigits, 0, leadDigitsLen);
					System.arraycopy(hiBytes, 0, hiLeadingDigits, 0, leadDigitsLen);

					if (loSign == (byte) 0xC0 && hiSign == (byte) 0xC0) {
						// positive, positive
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit : loLastDigit + 1;
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit + 1 : hiLastDigit;

						// is hiLimit always after loLimit
						boolean hiLimitIsMaxLimit = loLimit <= hiLimit;

						if (hiLimitIsMaxLimit) {

							// Builds up to three groups, each opening with an 'N' statement
							// followed by 'P' statements. Group one: last digit below the lo
							// limit, leading bytes above lo's and at most hi's. Group two: last
							// digit from the lo limit to below the hi limit, leading bytes between
							// both, inclusive. Group three: last digit from the hi limit up,
							// leading bytes at least lo's and below hi's. Group one is skipped
							// when loLimit is 0, group two when its digit span is empty, and group
							// three when hiLimit is 10.
							if (loLimit != 0) {
								QualificationStatement lastDigitLoQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xD3E3,
										new byte[] { loLimit < 10 ? ZONED_POSITIVE[loLimit] : (byte) 0xCC }, this);
								// leading bytes of the lo value by themselves
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7E3, loLeadingDigits, this);
								// leading bytes of the hi value by themselves
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, hiLeadingDigits, this);
								ssaData.add(lastDigitLoQual);
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}

							if (loLimit <= 9 && hiLimit - loLimit > 0) {
								QualificationStatement lastDigitLoQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
										new byte[] { ZONED_POSITIVE[loLimit] }, this);
								QualificationStatement lastDigitHiQual = new QualificationStatement(
										(byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
										new byte[] { hiLimit <= 9 ? ZONED_POSITIVE[hiLimit] : (byte) 0xCC }, this);
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7C5, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, hiLeadingDigits, this);
								ssaData.add(lastDigitLoQual);
								ssaData.add(lastDigitHiQual);
								ssaData.add((QualificationStatement) loLeadDigitsQual.clone());
								ssaData.add((QualificationStatement) hiLeadDigitsQual.clone());
							}

							if (hiLimit <= 9) {
								QualificationStatement lastDigitHiQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
										new byte[] { ZONED_POSITIVE[hiLimit] }, this);
								QualificationStatement lastDigitMaxQual = new QualificationStatement(
										(byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
										new byte[] { (byte) 0xCC }, this);
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7C5, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, hiLeadingDigits, this);
								ssaData.add(lastDigitHiQual);
								ssaData.add(lastDigitMaxQual);
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}

						} else {
							// Same three-group layout as above, with loLimit and hiLimit swapping
							// roles in the last-byte tests.
							if (hiLimit != 0) {
								QualificationStatement lastDigitLoQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xD3E3,
										new byte[] { hiLimit < 10 ? ZONED_POSITIVE[hiLimit] : (byte) 0xCC }, this);
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7E3, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, hiLeadingDigits, this);
								ssaData.add(lastDigitLoQual);
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}

							if (hiLimit <= 9 && loLimit - hiLimit > 0) {
								QualificationStatement lastDigitLoQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
										new byte[] { ZONED_POSITIVE[hiLimit] }, this);
								QualificationStatement lastDigitHiQual = new QualificationStatement(
										(byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
										new byte[] { loLimit <= 9 ? ZONED_POSITIVE[loLimit] : (byte) 0xCC }, this);
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7E3, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, hiLeadingDigits, this);
								ssaData.add(lastDigitLoQual);
								ssaData.add(lastDigitHiQual);
								ssaData.add((QualificationStatement) loLeadDigitsQual.clone());
								ssaData.add((QualificationStatement) hiLeadDigitsQual.clone());
							}

							if (loLimit <= 9) {
								QualificationStatement lastDigitHiQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
										new byte[] { ZONED_POSITIVE[loLimit] }, this);
								QualificationStatement lastDigitMaxQual = new QualificationStatement(
										(byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
										new byte[] { (byte) 0xCC }, this);
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7C5, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, hiLeadingDigits, this);
								ssaData.add(lastDigitHiQual);
								ssaData.add(lastDigitMaxQual);
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}
						}
					} else if (loSign == (byte) 0xD0 && hiSign == (byte) 0xC0) {
						// negative, positive
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit + 1 : loLastDigit;
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit + 1 : hiLastDigit;

						// Lower part for the negative lo bound. First comes a group with the last
						// byte GT 0xCC and below the lo digit entry, and leading bytes at most
						// lo's; the lo digit test is left out when loLimit is 10. Then, if loLimit
						// is 9 or below, a group with the last byte from that entry up and leading
						// bytes strictly below lo's.
						QualificationStatement loLastDigitMin = new QualificationStatement(
								(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7E3,
								new byte[] { (byte) 0xCC }, this);
						QualificationStatement loLastDigitLimit = null;
						if (loLimit <= 9) {
							loLastDigitLimit = new QualificationStatement((byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
									new byte[] { ZONED_NEGATIVE[loLimit] }, this);
						}
						QualificationStatement loLeadDigitsQual = new QualificationStatement(
								(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, loLeadingDigits, this);

						ssaData.add(loLastDigitMin);
						if (loLastDigitLimit != null) {
							ssaData.add(loLastDigitLimit);
						}
						ssaData.add(loLeadDigitsQual);
						if (loLimit <= 9) {
							QualificationStatement loLastDigitGELimit = new QualificationStatement(
									(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
									new byte[] { ZONED_NEGATIVE[loLimit] }, this);
							QualificationStatement loLeadDigitsLTQual = new QualificationStatement(
									(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3,
									loLeadingDigits, this);
							ssaData.add(loLastDigitGELimit);
							ssaData.add(loLeadDigitsLTQual);
						}

						// Upper part for the positive hi bound. First, last byte below the hi
						// digit entry (0xCC when hiLimit is 10) with leading bytes at most hi's.
						// Then, if hiLimit is 9 or below, last byte from that entry to below 0xCC
						// with leading bytes strictly below hi's.
						byte[] hiLastDigitMax = new byte[] { (byte) 0xCC };
						if (hiLimit <= 9) {
							hiLastDigitMax = new byte[] { ZONED_POSITIVE[hiLimit] };
						}
						QualificationStatement hiLastDigitLimit = new QualificationStatement(
								(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xD3E3,
								hiLastDigitMax, this);
						QualificationStatement hiLeadDigitsQual = new QualificationStatement(
								(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, hiLeadingDigits, this);

						ssaData.add(hiLastDigitLimit);
						ssaData.add(hiLeadDigitsQual);

						if (hiLimit <= 9) {
							QualificationStatement hiLastDigitGELimit = new QualificationStatement(
									(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
									new byte[] { ZONED_POSITIVE[hiLimit] }, this);
							QualificationStatement hiLastDigitMaxQual = new QualificationStatement(
									(byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
									new byte[] { (byte) 0xCC }, this);
							QualificationStatement hiLeadDigitsGEQual = new QualificationStatement(
									(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3,
									hiLeadingDigits, this);
							ssaData.add(hiLastDigitGELimit);
							ssaData.add(hiLastDigitMaxQual);
							ssaData.add(hiLeadDigitsGEQual);
						}
					} else if (loSign == (byte) 0xD0 && hiSign == (byte) 0xD0) {
						// negative, negative
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit + 1 : loLastDigit;
						// Same three-group layout as the positive pair, with the leading-bytes
						// tests flipped for negative values. Last-digit tests against an entry at
						// index 10 are left out instead of being replaced.
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit : hiLastDigit + 1;

						// is hiLimit always after loLimit
						boolean hiLimitIsMaxLimit = loLimit <= hiLimit;

						if (hiLimitIsMaxLimit) {

							if (loLimit != 0) {
								QualificationStatement lastDigitMinQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7E3,
										new byte[] { (byte) 0xCC }, this);
								QualificationStatement lastDigitLoQual = null;
								if (loLimit <= 9) {
									lastDigitLoQual = new QualificationStatement((byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
											new byte[] { ZONED_NEGATIVE[loLimit] }, this);
								}
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7E3, hiLeadingDigits, this);
								ssaData.add(lastDigitMinQual);
								if (lastDigitLoQual != null) {
									ssaData.add(lastDigitLoQual);
								}
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}

							if (loLimit <= 9 && hiLimit - loLimit > 0) {
								QualificationStatement lastDigitLoQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
										new byte[] { ZONED_NEGATIVE[loLimit] }, this);
								QualificationStatement lastDigitHiQual = null;
								if (hiLimit <= 9) {
									lastDigitHiQual = new QualificationStatement(
											(byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
											new byte[] { ZONED_NEGATIVE[hiLimit] }, this);
								}
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7E3, hiLeadingDigits, this);
								ssaData.add(lastDigitLoQual);
								if (lastDigitHiQual != null) {
									ssaData.add(lastDigitHiQual);
								}
								ssaData.add((QualificationStatement) loLeadDigitsQual.clone());
								ssaData.add((QualificationStatement) hiLeadDigitsQual.clone());
							}

							if (hiLimit <= 9) {
								QualificationStatement lastDigitHiQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
										new byte[] { ZONED_NEGATIVE[hiLimit] }, this);
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7C5, hiLeadingDigits, this);
								ssaData.add(lastDigitHiQual);
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}

						} else {
							if (hiLimit != 0) {
								QualificationStatement lastDigitMinQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7E3,
										new byte[] { (byte) 0xCC }, this);
								QualificationStatement lastDigitLoQual = null;
								if (hiLimit <= 9) {
									lastDigitLoQual = new QualificationStatement((byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
											new byte[] { ZONED_NEGATIVE[hiLimit] }, this);
								}
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7E3, hiLeadingDigits, this);
								ssaData.add(lastDigitMinQual);
								if (lastDigitLoQual != null) {
									ssaData.add(lastDigitLoQual);
								}
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}

							if (hiLimit <= 9 && loLimit - hiLimit > 0) {
								QualificationStatement lastDigitLoQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
										new byte[] { ZONED_NEGATIVE[hiLimit] }, this);
								QualificationStatement lastDigitHiQual = null;
								if (loLimit <= 9) {
									lastDigitHiQual = new QualificationStatement(
											(byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
											new byte[] { ZONED_NEGATIVE[loLimit] }, this);
								}
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7C5, hiLeadingDigits, this);
								ssaData.add(lastDigitLoQual);
								if (lastDigitHiQual != null) {
									ssaData.add(lastDigitHiQual);
								}
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}

							if (loLimit <= 9) {
								QualificationStatement lastDigitHiQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
										new byte[] { ZONED_NEGATIVE[loLimit] }, this);
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7C5, hiLeadingDigits, this);
								ssaData.add(lastDigitHiQual);
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}
						}
					} else {
						// not considered a valid sign error
						loQual.relationalOp = (short) 0xC5D8;
						ssaData.add(loQual);
						hiQual.relationalOp = (short) 0xC5D8;
						ssaData.add(hiQual);
					}

				} else {
					// there are no leading bytes, the zoned value is only one
					// byte so we can shortcut the checks
					if (loSign == (byte) 0xC0 && hiSign == (byte) 0xC0) {
						// positive, positive
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit : loLastDigit + 1;
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit + 1 : hiLastDigit;

						// Low Limit
						QualificationStatement loDigitQual = new QualificationStatement(
								(byte) 'N', fieldName, 0, 1, (short) 0xC7C5,
								new byte[] { loLimit <= 9 ? ZONED_POSITIVE[loLimit] : (byte) 0xCC },
								this);

						// High Limit
						QualificationStatement hiDigitQual = new QualificationStatement(
								(byte) 'P', fieldName, 0, 1, (short) 0xD3E3,
								new byte[] { hiLimit <= 9 ? ZONED_POSITIVE[hiLimit] : (byte) 0xCC },
								this);

						ssaData.add(loDigitQual);
						ssaData.add(hiDigitQual);
					} else if (loSign == (byte) 0xD0 && hiSign == (byte) 0xC0) {
						// negative, positive
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit + 1
								: loLastDigit;
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit + 1
								: hiLastDigit;

						// Low Limit
						QualificationStatement loDigitQual = new QualificationStatement(
								(byte) 'N', fieldName, 0, 1, (short) 0xD3E3,
								new byte[] { loLimit <= 9 ? ZONED_NEGATIVE[loLimit] : (byte) 0xDA },
								this);

						// High Limit
						QualificationStatement hiDigitQual = new QualificationStatement(
								(byte) 'P', fieldName, 0, 1, (short) 0xD3E3,
								new byte[] { hiLimit <= 9 ? ZONED_POSITIVE[hiLimit] : (byte) 0xCC },
								this);

						ssaData.add(loDigitQual);
						ssaData.add(hiDigitQual);
					} else if (loSign == (byte) 0xD0 && hiSign == (byte) 0xD0) {
						// negative, negative
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit + 1
								: loLastDigit;
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit
								: hiLastDigit + 1;

						// Low Limit
						QualificationStatement loDigitQual = new QualificationStatement(
								(byte) 'N', fieldName, 0, 1, (short) 0xD3E3,
								new byte[] { loLimit <= 9 ? ZONED_NEGATIVE[loLimit] : (byte) 0xDA },
								this);

						// High Limit
						QualificationStatement hiDigitQual = new QualificationStatement(
								(byte) 'P', fieldName, 0, 1, (short) 0xC7C5,
								new byte[] { hiLimit <= 9 ? ZONED_NEGATIVE[hiLimit] : (byte) 0xCC },
								this);

						ssaData.add(loDigitQual);
						ssaData.add(hiDigitQual);
					} else {
						// not considered a valid sign error
						loQual.relationalOp = (short) 0xC5D8;
						ssaData.add(loQual);
						hiQual.relationalOp = (short) 0xC5D8;
						ssaData.add(hiQual);
					}
				}
			} else {
				if (((ZonedDecimalConverter) typeConverter).isSigned()) {
				}
				// Unsigned zoned fields, or any zoned field while isGBOEnabled is false, pass both
				// bounds through unchanged, both marked 'P'.
				ssaData.add(loQual);
				ssaData.add(hiQual);
			}
		} else {
			// Cannot handle generic qualification
			// append both 'lo' and 'hi' qualification statements to SSA data
			ssaData.add(loQual);
			ssaData.add(hiQual);
		}

		// The array length equals the number of statements built. It can be zero in the cases
		// noted above.
		QualificationStatement[] result = new QualificationStatement[ssaData.size()];
		ssaData.toArray(result);

		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(), "buildQualificationStatement(BoundedQualificationStatement)");
		}
		return result;
	}

}
