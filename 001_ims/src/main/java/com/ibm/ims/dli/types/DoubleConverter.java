package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

/**
 * DoubleConverter is used to extract an Java Object from an ioArea byte array. It is also used to insert
 * an Java object into an ioArea byte array.
 * 
 * The Java object presented to the DoubleConverter must implement Double 
 *
 */
public class DoubleConverter extends BaseTypeConverter {

    private static final long serialVersionUID = 1403191286335645847L;

    private static final long DOUBLE_SIGN_MASK = 0x8000000000000000L;
    private static final long DOUBLE_EXPONENT_MASK = 0x7FF0000000000000L;
    private static final long DOUBLE_MANTISSA_MASK = 0x000FFFFFFFFFFFFFL;
    private static final long DOUBLE_MANTISSA_MSB_MASK = 0x0010000000000000L;

    private static final long DOUBLE_BIAS = (long) 1022;
    private static final int S390_DOUBLE_BIAS = 64;
    private static final long S390_DOUBLE_EXPONENT_MASK = 0x7f00000000000000L;
    private static final long S390_DOUBLE_MANTISSA_MASK = 0xffffffffffffffL;
    


    @SuppressWarnings("rawtypes")
    @Override
    public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {

       
        // Each narrowing branch reads through the Double branch, which adds no warning itself. So
        // exactly one DATA_TRUNCATION_WARNING_READ is added per call whenever a collection is
        // given, even when the value fits the target.
        if (objectType == Byte.class) {
            /* use Double as base type to read. can not read directly as byte[] to single byte */
            Double value = (Double) this.readObject(ioArea, start, length, Double.class, warningMessages);
            if (warningMessages != null) { 
                Object[] inserts = new Object[2];
                inserts[0] = "DOUBLE";
                inserts[1] = Byte.class.getName();
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
                        "DATA_TRUNCATION_WARNING_READ", inserts));
            }
            // byteValue narrows through int, so 300.7 becomes 300 and then its low byte 44; NaN
            // gives 0.
            return new Byte(value.byteValue());
        
        } else if (objectType == Short.class) {
            /* use Double as base type to read. can not read directly as byte[] to single short */
            Double value = (Double) this.readObject(ioArea, start, length, Double.class, warningMessages);
            if (warningMessages != null) { 
                Object[] inserts = new Object[2];
                inserts[0] = "DOUBLE";
                inserts[1] = Short.class.getName();
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
                        "DATA_TRUNCATION_WARNING_READ", inserts));
            }
            return new Short(value.shortValue());
        
        } else if (objectType == Integer.class) {
            /* use Double as base type to read. can not read directly as byte[] to single integer */
            Double value = (Double) this.readObject(ioArea, start, length, Double.class, warningMessages);
            if (warningMessages != null) { 
                Object[] inserts = new Object[2];
                inserts[0] = "DOUBLE";
                inserts[1] = Integer.class.getName();
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
                        "DATA_TRUNCATION_WARNING_READ", inserts));
            }
            return new Integer(value.intValue());

        } else if (objectType == Long.class) {
            /* use Double as base type to read. can not read directly as byte[] to single long */
            Double value = (Double) this.readObject(ioArea, start, length, Double.class, warningMessages);
            if (warningMessages != null) { 
                Object[] inserts = new Object[2];
                inserts[0] = "DOUBLE";
                inserts[1] = Long.class.getName();
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
                        "DATA_TRUNCATION_WARNING_READ", inserts));
            }
            return new Long(value.longValue());

        } else if (objectType == Float.class) {
            /* use Double as base type to read. DOUBLE can hold larger than Java float can hold */
            Double value = (Double) this.readObject(ioArea, start, length, Double.class, warningMessages);
            if (warningMessages != null) { 
                Object[] inserts = new Object[2];
                inserts[0] = "DOUBLE";
                inserts[1] = Float.class.getName();
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
                        "DATA_TRUNCATION_WARNING_READ", inserts));
            }
            // Values beyond the float range read as Infinity; tiny ones read as 0.0.
            return new Float(value.floatValue());

        } else if (objectType == Double.class) {
            double result = 0;
            byte[] doubleBytes = new byte[8];
            // Exactly eight bytes are copied from start whatever length says, so ioArea must hold
            // at least start + 8 bytes or System.arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(ioArea, start, doubleBytes, 0, 8);
            
            /* convert the bytes into a double vaule */
            result = convertFromByteToDouble(doubleBytes);
            
            return new Double(result);
        } else if (objectType == Boolean.class) {
            /* use Double as base type to read. can not read directly as byte[] to single boolean */
            Double value = (Double) this.readObject(ioArea, start, length, Double.class, warningMessages);
            // Any nonzero value, NaN included, reads as true.
            return new Boolean(value != 0.0D);

        } else if (objectType == String.class) {
            /* use Double as base type to read */
            Double value = (Double) this.readObject(ioArea, start, length, Double.class, warningMessages);
            return new String(value.toString());

        } else if (objectType == BigDecimal.class) {
            /* use Double as base type to read. can not read directly as byte[] to single BigDecimal */
            Double value = (Double) this.readObject(ioArea, start, length, Double.class, warningMessages);
            // The double constructor keeps the exact binary value, so a stored 0.1 reads back as
            // 0.1000000000000000055511151231257827021181583404541015625.
            return new BigDecimal(value.doubleValue());

        } else {
            Object[] inserts = new Object[2];
            inserts[0] = Double.class;
            inserts[1] = objectType;
            
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString(
                "CONVERTER_INVALID_TYPE", inserts));
        }
    }


    @Override
    public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {

        if (object instanceof Byte) {
            Byte value = (Byte) object;
            this.writeObject(ioArea, start, length, new Double(value.byteValue()), warningMessages);
        } else if (object instanceof Short) {
            Short value = (Short) object;
            this.writeObject(ioArea, start, length, new Double(value.shortValue()), warningMessages);
        } else if (object instanceof Integer) {
            Integer value = (Integer) object;
            this.writeObject(ioArea, start, length, new Double(value.intValue()), warningMessages);
        } else if (object instanceof Long) {
            Long value = (Long) object;
            // Longs above 2^53 may not survive: 2^53 + 1 is written as 2^53.
            this.writeObject(ioArea, start, length, new Double(value.longValue()), warningMessages);
        } else if (object instanceof Float) {
            /* use Double as base type to write. DOUBLE can hold larger than float */
            Float value = (Float) object;
            this.writeObject(ioArea, start, length, new Double(value.floatValue()), warningMessages);
        } else if (object instanceof Double) {
            try {
                if (ioArea == null) {
                    ioArea = new byte[length];
                }
                double value = (Double) object;
                
                 
                // value is a double here, so the overload that converts to S/390 format is chosen;
                // a long argument would pick the overload that writes its raw bits unchanged.
                byte[] doubleData = convertToByte(value);
                // Always writes eight bytes from start; length only sizes a new array when ioArea
                // is null.
                for (int i = 0; i < doubleData.length; i++) {
                    ioArea[start+i] = doubleData[i];
                }
            } catch (DLIException e) {
                // DLIException comes only from the overflow check in doubleToS390LongBits; it is
                // rethrown as the declared exception type with the original stack trace.
                UnsupportedTypeConversion utc = new UnsupportedTypeConversion(e.getMessage());
                utc.setStackTrace(e.getStackTrace());
                
                throw utc;
            }
        } else if (object instanceof Boolean) {
            Boolean value = (Boolean) object;
            this.writeObject(ioArea, start, length, new Double(value ? 1.0D : 0.0D), warningMessages);
        } else if (object instanceof String) {
            /* use Double as base type to write */
            String value = (String) object;
            // Double.valueOf throws NumberFormatException for text that is not a number.
            this.writeObject(ioArea, start, length, Double.valueOf(value), warningMessages);
        } else if (object instanceof BigDecimal) {
            BigDecimal value = (BigDecimal) object;
            this.writeObject(ioArea, start, length, new Double(value.doubleValue()), warningMessages);
        } else {
            Object[] inserts = new Object[2];
            inserts[0] = object.getClass();
            inserts[1] = Double.class;
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString(
                "CONVERTER_INVALID_TYPE", inserts));

        }
    }


    @Override
    public boolean isNull(byte[] ioArea, int offset) {
        // DoubleConverter is non-null capable, so always return false.
        return false;
    }

    @Override
    public void setNull(byte[] ioArea, int offset) throws IOException {
        // DoubleConverter is non-null capable
        Object[] inserts = new Object[1];
        inserts[0] = this.getClass().toString();
        throw new IOException(DLIErrorMessages.getIMSBundle().getString(
            "CONVERTER_NULL_NOT_SUPPORTED", inserts));
    }
    
    
    /**
     * convertFromByteToDouble - Converts a byte array containing a S/390 binary format double to a Java double
     * 
     * @param sb - S/390 Binary format double value
     * 
     * @return double - Java equivalent
     */
    public double convertFromByteToDouble(byte[] sb) {
    	long doubleLongBits = convertFromByteToLong(sb);
    	
    	return longS390BitsToDouble(doubleLongBits);
    }
    
    
    /**
	 * convertFromByteToLong - Convert an eight byte array into a Long. This
	 * method does not handle a null byte array.
	 * <p>
	 * 
	 * @param sb
	 *            - Eight byte array containing a Double
	 * 
	 * @return Long
	 */
	public long convertFromByteToLong(byte[] sb) {
		// Big-endian: sb[0] becomes the top byte. Each byte is sign-extended when widened to long,
		// so the mask keeps only its eight bits; without it, 0x80 in sb[7] would set all 56 upper
		// bits.
		return (((long) sb[0] << 56) & 0xFF00000000000000L)
				| (((long) sb[1] << 48) & 0x00FF000000000000L)
				| (((long) sb[2] << 40) & 0x0000FF0000000000L)
				| (((long) sb[3] << 32) & 0x000000FF00000000L)
				| (((long) sb[4] << 24) & 0x00000000FF000000L)
				| (((long) sb[5] << 16) & 0x0000000000FF0000L)
				| (((long) sb[6] << 8) & 0x000000000000FF00L)
				| (((long) sb[7]) & 0x00000000000000FFL);
	}
	
	/**
     * convertToByte - Converts a floating point value into its eight byte S/390 binary format equivalent.
     * 
     * @param sb - Floating point value
     * 
     * @return byte[] - Hex equivalent
     * @throws DLIException if the value is out of the S/390 range
     */
    public byte[] convertToByte(double sb) throws DLIException {
    	long doubleLongBits = doubleToS390LongBits(sb);
    	return convertToByte(doubleLongBits);
    }
	
	/**
	 * convertToByte - Convert a long into an eight byte array. This method
	 * does not handle a null long.
	 * <p>
	 * 
	 * @param sb
	 *            - Long
	 * 
	 * @return byte[] - Eight byte array equivalent
	 */
	public byte[] convertToByte(long sb) {
		byte[] tb = new byte[8];

		// Inverse of convertFromByteToLong: tb[0] receives the sign and exponent byte.
		tb[0] = (byte) ((sb & 0xFF00000000000000L) >>> 56);
		tb[1] = (byte) ((sb & 0x00FF000000000000L) >>> 48);
		tb[2] = (byte) ((sb & 0x0000FF0000000000L) >>> 40);
		tb[3] = (byte) ((sb & 0x000000FF00000000L) >>> 32);
		tb[4] = (byte) ((sb & 0x00000000FF000000L) >>> 24);
		tb[5] = (byte) ((sb & 0x0000000000FF0000L) >>> 16);
		tb[6] = (byte) ((sb & 0x000000000000FF00L) >>> 8);
		tb[7] = (byte) ((sb & 0x00000000000000FFL));

		return tb;
	}


    /**
     * Converts S/390 hexadecimal double bits to an IEEE double.
     * 
     * @param doubleBits - S/390 double bits
     * @return the IEEE double value
     */
    private double longS390BitsToDouble(long doubleBits) {
        // S/390 long layout: sign bit, 7-bit base-16 exponent in excess 64, and a 56-bit fraction
        // below 1; value = fraction * 16^(exponent - 64).
        boolean positive = ((doubleBits & 0x8000000000000000L) == 0);
        
        // Any pattern with only the sign bit set, or no bits set, is zero; the sign of zero is
        // kept.
        if ((doubleBits & 0x7fffffffffffffffL) == 0) {
            if (positive) {
                return 0.0F;
            } else {
                return -0.0F;
            }
        }
        
        // Mantissa is loword 56 bits
        long mantissa = doubleBits & 0x00ffffffffffffffL;
        
        // Get the s390 exponent
        long exponent = doubleBits & 0x7f00000000000000L;
        exponent >>= 56;
        exponent -= S390_DOUBLE_BIAS;
        
        // Put into ieee form. This converts the base 16 exponent to a base two exponent.
        long ieeeExponent = exponent * 4;
        
        // Make room to put the explicit initial bit in place.
        long ieeeMantissa = mantissa;
        // Aligns the top fraction bit (bit 55) with bit 52, the IEEE implicit bit; the three
        // lowest S/390 fraction bits are dropped, not rounded.
        ieeeMantissa >>= 3;
        
        /* Fix the bias. Needed for numbers too small to be normalized.
         *  After this, this step the ieeeExponent is as large as allowed with
         * the resulting ieeeMantissa having leading zeros in the exponent/mantissa
         * region. If they are not removed, any actual exponent bits coming from
         * the mantissa will not be picked up to normalize this.
         */
        if (ieeeExponent <= -DOUBLE_BIAS) {
            ieeeMantissa >>= 1;
            while (ieeeExponent < -DOUBLE_BIAS) {
                ieeeExponent++;
                ieeeMantissa >>= 1;
            }
        }

        /* Do normalization. This is done by slogging through the mantissa looking
         *  for a "1" bit. When the bit is found, shift the mantissa up to fill that 
         * position and carry the bit it moved up into the exponent.
         */
        while (((ieeeMantissa != 0) && ((ieeeMantissa & DOUBLE_MANTISSA_MSB_MASK) == 0))
            && (ieeeExponent > -DOUBLE_BIAS)) {
            // Each shift removes one leading zero bit. A normalized input needs at most three
            // shifts; inputs with leading zero hex digits need more, and each shift lowers the
            // exponent by one.
            ieeeMantissa <<= 1;
            ieeeExponent--;
        }

        /* Check for underflow */
        if (ieeeExponent < -DOUBLE_BIAS - 23) {
            return 0.0F;
        }

        // Check for overflow
        if (ieeeExponent > DOUBLE_BIAS + 2) {
            return positive ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
        }

        /*
         * This is it. At this point ieeeMantissa contains the mantissa (with an
         * explicit initializer bit) and ieeeExponent contains the exponent.
         */

        /* Glue together the ieee Double bits */
        long ieeeBits = 0;
        
        /* put in the sign bit */
        if (!positive) {
            ieeeBits |= DOUBLE_SIGN_MASK;
        }
        
        // Put in biased exponent.
        ieeeExponent += DOUBLE_BIAS;
        // DOUBLE_BIAS is 1022, not 1023, because ieeeExponent counts against a 0.1f binary
        // fraction. Example: 0x4110000000000000 gives exponent 1, ieeeExponent 4, mantissa
        // 0x2000000000000; three shifts give 0x10000000000000 and 1; 1 + 1022 = 1023 yields
        // 0x3FF0000000000000, which is 1.0.
        ieeeExponent <<= 52;
        ieeeBits |= ieeeExponent;
        
        // Put in the mantissa bits.
        ieeeMantissa &= 0x000fffffffffffffL;
        // Masking removes the implicit bit 52 so it cannot spill into the exponent field.
        ieeeBits |= ieeeMantissa;

        // Convert to double
        return Double.longBitsToDouble(ieeeBits);
    }
    
    
    

    /**
     * Converts an IEEE double to S/390 hexadecimal double bits.
     * 
     * @param ieeeFloat - IEEE double value
     * @return the S/390 double bits
     * @throws DLIException if the value is too large for the S/390 format
     */
    private static long doubleToS390LongBits(double ieeeFloat) throws DLIException {
        long ieeeLongBits = Double.doubleToLongBits(ieeeFloat);
 
        /* Zero is returned unchanged. */
        boolean positive = ((ieeeLongBits & DOUBLE_SIGN_MASK) == 0);
        // +0.0 becomes 0L, and -0.0 keeps only the sign bit; both are S/390 zeros.
        if ((ieeeLongBits & 0x7fffffffffffffffL) == 0)  {
            return ieeeLongBits;
        }
        
        long exponent = ieeeLongBits & DOUBLE_EXPONENT_MASK ;
        exponent >>>= 52;
        // e satisfies |value| = 0.1f (binary) * 2^e, the same scaling the 1022 bias gives on read.
        exponent -= DOUBLE_BIAS;
        
        long mantissa = ieeeLongBits & DOUBLE_MANTISSA_MASK;
        
        // The hex exponent is ceil(e / 4): the quotient rounded up for positive e, and -floor(|e|
        // / 4) for negative e. Example 1.0: e = 1, remainder 1, quotient 0, giving 1 + 64 = 0x41.
        long remainder = Math.abs(exponent) % 4;
        long quotient = Math.abs(exponent) / 4;
        
        long s390Exponent = quotient;
        
        if ((exponent > 0) && (remainder != 0)) {
            s390Exponent++;
        }
        
        if (exponent < 0) {
            s390Exponent = -s390Exponent;
        }
        
        // Now exponent is in base 16 of the complement form. Correct it.
        s390Exponent += S390_DOUBLE_BIAS;
        
        // Normal values get the implicit bit at 52. Only IEEE subnormals (exponent field 0, e =
        // -1022) take the else branch. They have no implicit bit and scale as 0.f * 2^-1022, so
        // the fraction moves up one place.
        long s390Mantissa = mantissa;
        
        /* Generate the mantissa. */
        if (exponent > -DOUBLE_BIAS) {
            /* If we are greater than the smallest normalized IEEE exponent,
             * put in the initializer bit.
             */
            s390Mantissa |= DOUBLE_MANTISSA_MSB_MASK;
        } else {
            /* remove the initialization bit and adjust the remainder */
            s390Mantissa <<= 1;
        }

        /* Add three 0 bits as LSB's */
        s390Mantissa <<= 3;
        
        // The right shift, 4 - remainder for positive e and remainder for negative e, equals 4 *
        // hexExponent - e, and the three zero bits added above absorb it, so no fraction bit is
        // lost. Example 1.0: 0x80000000000000 >>> 3 = 0x10000000000000, giving 0x4110000000000000.
        if (remainder > 0) {
            if (exponent > 0) {
                // Shift the mantissa right to accommodate the remainder
                int shift_places = (int) (4 - remainder);
                s390Mantissa >>>= shift_places;
            } else {
                /*
                 * Shift the mantissa right to accommodate the roundup to get to
                 * the even 4 boundary.
                 */
                
                // check if exponent is the smallest non-denormal
                if (exponent == -DOUBLE_BIAS) {
                    /*
                     * This number is close to the threshold of becoming a
                     * denormal number So check for a leading zero hex digit and
                     * correct for it.
                     */
                    if ((s390Mantissa & 0x00F0000000000000L) == 0) {
                        s390Mantissa <<= 4;
                        s390Exponent--;
                    }
                }
                s390Mantissa >>>= remainder;
            }
        }
        
        if (exponent == -DOUBLE_BIAS) {
            /*
             * This exponent is the smallest normalized IEEE exponent. This
             * requires special normalizing, which can destroy the
             * initialization bit or reduce the mantissa to 0.
             */

            while ((s390Mantissa != 0) && ((s390Mantissa & 0x00F0000000000000L) == 0)) {
                s390Mantissa <<= 4;
                s390Exponent--;
            }
        }

        // Check for overflow!
        if (s390Exponent > 127) {
            // Magnitudes from 16^63 up throw here, and so do infinity and NaN: their exponent
            // field 2047 gives e = 1025 and a hex exponent of 257 + 64.
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
                    "NUMBER_OUT_OF_RANGE"));
        }
        
        // Check for underflow.
        if (s390Exponent < 0) {
            // Magnitudes below 16^-65, which includes every IEEE subnormal, become 0L; the sign is
            // dropped even for negative input.
            return 0L;
        }
        
        // and the sign bit
        long s390Double = 0L;
        
        // Get rid of negative bits!
        long s390ExponentBits = s390Exponent & 0x0000007fL;
        
        // put into real position
        s390Double = s390ExponentBits << 56;
        
        if (!positive) {
            s390Double |= 0x8000000000000000L;
        }
        
        // The mantissa never reaches above bit 55, so it stays clear of the exponent byte.
        s390Double |= s390Mantissa;
        
        return s390Double;
    }
}
