package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

/**
 * FloatConverter is used to extract an Java Object from an ioArea byte array. It is also used to insert
 * an Java object into an ioArea byte array.
 * 
 * The Java object presented to the FloatConverter must implement Float
 * 
 *
 */
public class FloatConverter extends BaseTypeConverter {

    private static final long serialVersionUID = -826871599561963759L;
    
    private static final int FLOAT_SIGN_MASK = 0x80000000;
    private static final int FLOAT_EXPONENT_MASK = 0x7F800000;
    private static final int FLOAT_MANTISSA_MASK = 0x007FFFFF;
    private static final int FLOAT_MANTISSA_MSB_MASK = 0x00800000;

    private static final int FLOAT_BIAS = 126;

    private static final int S390_FLOAT_BIAS = 64;
    private static final int S390_FLOAT_EXPONENT_MASK = 0x7f000000;
    private static final int S390_FLOAT_MANTISSA_MASK = 0xffffff;
    


    @SuppressWarnings("rawtypes")
    @Override
    public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {

       
        // As with the other narrowing reads, one truncation warning is added per call whenever a
        // collection is given, whether or not the value fits.
        if (objectType == Byte.class) {
            /* use Float as base type to read. can not read directly as byte[] to single byte */
            Float value = (Float) this.readObject(ioArea, start, length, Float.class, warningMessages);
            if (warningMessages != null) { 
                Object[] inserts = new Object[2];
                inserts[0] = "FLOAT";
                inserts[1] = Byte.class.getName();
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
                        "DATA_TRUNCATION_WARNING_READ", inserts));
            }
            return new Byte(value.byteValue());
        
        } else if (objectType == Short.class) {
            /* use Float as base type to read. can not read directly as byte[] to single short */
            Float value = (Float) this.readObject(ioArea, start, length, Float.class, warningMessages);
            if (warningMessages != null) { 
                Object[] inserts = new Object[2];
                inserts[0] = "FLOAT";
                inserts[1] = Short.class.getName();
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
                        "DATA_TRUNCATION_WARNING_READ", inserts));
            }
            return new Short(value.shortValue());
        
        } else if (objectType == Integer.class) {
            /* use Float as base type to read. can not read directly as byte[] to single integer */
            Float value = (Float) this.readObject(ioArea, start, length, Float.class, warningMessages);
            if (warningMessages != null) { 
                Object[] inserts = new Object[2];
                inserts[0] = "FLOAT";
                inserts[1] = Integer.class.getName();
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
                        "DATA_TRUNCATION_WARNING_READ", inserts));
            }
            return new Integer(value.intValue());

        } else if (objectType == Long.class) {
            /* use Float as base type to read. can not read directly as byte[] to single long */
            Float value = (Float) this.readObject(ioArea, start, length, Float.class, warningMessages);
            if (warningMessages != null) { 
                Object[] inserts = new Object[2];
                inserts[0] = "FLOAT";
                inserts[1] = Long.class.getName();
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
                        "DATA_TRUNCATION_WARNING_READ", inserts));
            }
            return new Long(value.longValue());

        } else if (objectType == Float.class) {
            float result = 0;
            byte[] floatBytes = new byte[4];
            // Exactly four bytes are copied from start whatever length says, so ioArea must hold
            // at least start + 4 bytes.
            System.arraycopy(ioArea, start, floatBytes, 0, 4);
            
            /* convert the bytes into a float vaule */
            result = convertFromByteToFloat(floatBytes);
            
            return new Float(result);
            
        } else if (objectType == Double.class) {
            /* use Float as base type to read */
            Float value = (Float) this.readObject(ioArea, start, length, Float.class, warningMessages);
            // Widening float to double is exact, so no warning is added.
            return new Double(value.doubleValue());

        } else if (objectType == Boolean.class) {
            /* use Float as base type to read. can not read directly as byte[] to single boolean */
            Float value = (Float) this.readObject(ioArea, start, length, Float.class, warningMessages);
            return new Boolean(value != 0.0F);

        } else if (objectType == String.class) {
            /* use Float as base type to read */
            Float value = (Float) this.readObject(ioArea, start, length, Float.class, warningMessages);
            return new String(value.toString());

        } else if (objectType == BigDecimal.class) {
            /* use Float as base type to read. can not read directly as byte[] to single BigDecimal */
            Float value = (Float) this.readObject(ioArea, start, length, Float.class, warningMessages);
            // The float is widened and kept exactly, so 0.1f reads back as
            // 0.100000001490116119384765625.
            return new BigDecimal(value.floatValue());

        } else {
            Object[] inserts = new Object[2];
            inserts[0] = Float.class;
            inserts[1] = objectType;
            
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString(
                "CONVERTER_INVALID_TYPE", inserts));
        }
    }


    @Override
    public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {

        if (object instanceof Byte) {
            Byte value = (Byte) object;
            this.writeObject(ioArea, start, length, new Float(value.byteValue()), warningMessages);
        } else if (object instanceof Short) {
            Short value = (Short) object;
            this.writeObject(ioArea, start, length, new Float(value.shortValue()), warningMessages);
        } else if (object instanceof Integer) {
            Integer value = (Integer) object;
            // Ints and longs above 2^24 may not survive: 16777217 is written as 16777216.
            this.writeObject(ioArea, start, length, new Float(value.intValue()), warningMessages);
        } else if (object instanceof Long) {
            Long value = (Long) object;
            this.writeObject(ioArea, start, length, new Float(value.longValue()), warningMessages);
        } else if (object instanceof Float) {          
            if (ioArea == null) {
                ioArea = new byte[length];
            }
            float value = (Float) object;
            
             
            // value is a float here, so the overload that converts to S/390 format is chosen; an
            // int argument would pick the overload that writes its raw bits.
            byte[] floatData = convertToByte(value);
            // Always writes four bytes from start; length only sizes a new array when ioArea is
            // null.
            for (int i = 0; i < floatData.length; i++) {
                ioArea[start+i] = floatData[i];
            }
            
        } else if (object instanceof Double) {
            /* use Float as base type to write. When warnings are collected, values outside the FLOAT range are rejected */
            Double value = (Double) object;
            
            // The range check runs only when warnings are collected, and zero always passes.
            // Without a collection, floatValue turns 1e39 into Infinity and 1e-50 into 0.0. NaN
            // fails every comparison below and is passed on.
            if (warningMessages != null && value.doubleValue() != 0) {
                if (value > 0) {
                    // Float.MIN_VALUE is the smallest positive subnormal, about 1.4e-45, so
                    // nonzero doubles closer to zero are rejected rather than written as zero.
                    if (value < Float.MIN_VALUE || value > Float.MAX_VALUE) {
                        Object[] inserts = new Object[2];
                        inserts[0] = value.toString();
                        inserts[1] = "FLOAT";
                        
                        throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString(
                            "DATA_TRUNCATION_ERROR_WRITE_FLOAT_VALUE", inserts));
                    }
                } else {
                    if (value > -Float.MIN_VALUE || value < -Float.MAX_VALUE) {
                        Object[] inserts = new Object[2];
                        inserts[0] = value.toString();
                        inserts[1] = "FLOAT";
                        
                        throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString(
                            "DATA_TRUNCATION_ERROR_WRITE_FLOAT_VALUE", inserts));
                    }
                }
            }         
            this.writeObject(ioArea, start, length, new Float(value.floatValue()), warningMessages);
        } else if (object instanceof Boolean) {
            Boolean value = (Boolean) object;
            this.writeObject(ioArea, start, length, new Float(value ? 1.0F : 0.0F), warningMessages);
        } else if (object instanceof String) {
            /* use Float as base type to write */
            String value = (String) object;
            this.writeObject(ioArea, start, length, Float.valueOf(value), warningMessages);
        } else if (object instanceof BigDecimal) {
            BigDecimal value = (BigDecimal) object;
            this.writeObject(ioArea, start, length, new Float(value.floatValue()), warningMessages);
        } else {
            Object[] inserts = new Object[2];
            inserts[0] = object.getClass();
            inserts[1] = Float.class;
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString(
                "CONVERTER_INVALID_TYPE", inserts));

        }
    }


    @Override
    public boolean isNull(byte[] ioArea, int offset) {
        // FloatConverter is non-null capable, so always return false.
        return false;
    }

    @Override
    public void setNull(byte[] ioArea, int offset) throws IOException {
        // FloatConverter is non-null capable
        Object[] inserts = new Object[1];
        inserts[0] = this.getClass().toString();
        throw new IOException(DLIErrorMessages.getIMSBundle().getString(
            "CONVERTER_NULL_NOT_SUPPORTED", inserts));
    }
    
    
    
    /**
     * convertFromByteToFloat - Converts a byte array containing a S/390 binary format float to a Java float
     * 
     * @param sb - S/390 Binary format float value
     * 
     * @return float - Java equivalent
     */
    public float convertFromByteToFloat(byte[] sb) {
    	int floatIntBits = convertFromByteToInt(sb);
    	
    	return intS390BitsToFloat(floatIntBits);
    }
    
    
    /**
	 * convertFromByteToInt - Convert a four byte array into an Int. This
	 * method does not handle a null byte array.
	 * <p>
	 * 
	 * @param sb
	 *            - Four byte array containing a Float
	 * 
	 * @return - Int
	 */
	public int convertFromByteToInt(byte[] sb) {
		// Shifting each byte left 24 first discards the sign extension from widening byte to int,
		// and >>> then moves it down with zero fill; 0x80 in sb[1] becomes 0x00800000. Shifts bind
		// tighter than |, so the terms need no parentheses.
		return (sb[0]<<24)>>>0 | (sb[1]<<24)>>>8 | (sb[2]<<24)>>>16 | (sb[3]<<24)>>>24;
	}
	
	/**
     * convertToByte - Converts a floating point value into its four byte S/390 binary format equivalent.
     * 
     * @param sb - Floating point value
     * 
     * @return byte[] - Hex equivalent
     */
    public byte[] convertToByte(float sb) {
    	int floatIntBits = floatToS390IntBits(sb);
    	return convertToByte(floatIntBits);
    }
	
	/**
	 * convertToByte - Convert an int into a four byte array.
	 * <p>
	 * 
	 * @param sb
	 *            - Int
	 * 
	 * @return byte[] - Four byte array equivalent
	 */
	public byte[] convertToByte(int sb) {
		byte[] tb = new byte[4];
		
		tb[0] = (byte) (sb>>>24 & 0xFF);
        tb[1] = (byte) (sb>>>16 & 0xFF);
        tb[2] = (byte) (sb>>>8 & 0xFF);
        tb[3] = (byte) (sb>>>0 & 0xFF);
        
		return tb;
	}


    /**
     * Converts S/390 hexadecimal float bits to an IEEE float.
     * 
     * @param floatBits - S/390 float bits
     * @return the IEEE float value
     */
    private static float intS390BitsToFloat(int floatBits) {
        boolean positive = ((floatBits & 0x80000000) == 0);
        
        if ((floatBits & 0x7fffffff) == 0) {
            if (positive) {
                return 0.0F;
            } else {
                return -0.0F;
            }
        }
        
        // Mantissa is loword 24 bits
        int mantissa = floatBits & 0x00ffffff;
        
        // Get the s390 exponent
        int exponent = floatBits & 0x7f000000;
        exponent >>= 24;
        exponent -= S390_FLOAT_BIAS;
        
        // Put into ieee form. This converts the base 16 exponent to a base two exponent.
        int ieeeExponent = exponent * 4;
        
        // The 24 S/390 fraction bits line up with the 24-bit IEEE significand, so no shift is
        // needed before normalizing.
        int ieeeMantissa = mantissa;
        
        /* Fix the bias. Needed for numbers too small to be normalized.
         *  After this, this step the ieeeExponent is as large as allowed with
         * the resulting ieeeMantissa having leading zeros in the exponent/mantissa
         * region. If they are not removed, any actual exponent bits coming from
         * the mantissa will not be picked up to normalize this.
         */
        if (ieeeExponent <= -FLOAT_BIAS) {
            // The S/390 range reaches below the smallest normal float. So an ieeeExponent at or
            // below -126 becomes an IEEE subnormal: the exponent is held at -126 and the fraction
            // is shifted down, with one extra place for the missing implicit bit. Example
            // 0x20800000: E = -32, ieeeExponent -128, mantissa 0x800000 becomes 0x100000 after
            // three shifts. It is stored with exponent field 0, which equals 0.5 * 16^-32 =
            // 2^-129.
            ieeeMantissa >>= 1;
            while (ieeeExponent < -FLOAT_BIAS) {
                ieeeExponent++;
                ieeeMantissa >>= 1;
            }
        }

        /* Do normalization. This is done by slogging through the mantissa looking
         *  for a "1" bit. When the bit is found, shift the mantissa up to fill that 
         * position and carry the bit it moved up into the exponent.
         */
        while (((ieeeMantissa != 0) && ((ieeeMantissa & FLOAT_MANTISSA_MSB_MASK) == 0))
            && (ieeeExponent > -FLOAT_BIAS)) {
            ieeeMantissa <<= 1;
            ieeeExponent--;
        }

        /* Check for underflow */
        if (ieeeExponent < -FLOAT_BIAS - 23) {
            return 0.0F;
        }

        // Check for overflow
        if (ieeeExponent > FLOAT_BIAS + 2) {
            // S/390 exponents reach 16^63, far past the float range. A normalized ieeeExponent
            // above 128 becomes infinity with the input sign. Example: 0x61800000 has E = 33 and
            // ieeeExponent 132, giving Infinity.
            return positive ? Float.POSITIVE_INFINITY : Float.NEGATIVE_INFINITY;
        }

        /*
         * This is it. At this point ieeeMantissa contains the mantissa (with an
         * explicit initializer bit) and ieeeExponent contains the exponent.
         */

        /* Glue together the ieee float bits */
        int ieeeBits = 0;
        
        /* put in the sign bit */
        if (!positive) {
            ieeeBits |= FLOAT_SIGN_MASK;
        }
        
        // Put in biased exponent.
        ieeeExponent += FLOAT_BIAS;
        // FLOAT_BIAS is 126 because ieeeExponent counts against a 0.1f fraction. Example
        // 0x41100000: ieeeExponent 4, mantissa 0x100000; three shifts give 0x800000 and 1; 1 + 126
        // = 127 yields 0x3F800000, which is 1.0.
        ieeeExponent <<= 23;
        ieeeBits |= ieeeExponent;
        
        // Put in the mantissa bits.
        ieeeMantissa &= 0x007FFFFF;
        ieeeBits |= ieeeMantissa;

        // Convert to float
        return Float.intBitsToFloat(ieeeBits);
    }
    
    
    

    /**
     * Converts an IEEE float to S/390 hexadecimal float bits.
     * 
     * @param ieeeFloat - IEEE float value
     * @return the S/390 float bits
     */
    private static int floatToS390IntBits(float ieeeFloat) {
        int ieeeIntBits = Float.floatToIntBits(ieeeFloat);
 
        /* Zero is returned unchanged. */
        boolean positive = ((ieeeIntBits & FLOAT_SIGN_MASK) == 0);
        // +0.0f becomes 0, and -0.0f keeps only the sign bit.
        if ((ieeeIntBits & 0x7fffffff) == 0)  {
            return ieeeIntBits;
        }
        
        int exponent = ieeeIntBits & FLOAT_EXPONENT_MASK ;
        exponent >>>= 23;
        // e satisfies |value| = 0.1f (binary) * 2^e, matching the 126 bias used on read.
        exponent -= FLOAT_BIAS;
        
        int mantissa = ieeeIntBits & FLOAT_MANTISSA_MASK;
        
        if (exponent > -FLOAT_BIAS) {
            /* If we are greater than the smallest normalized IEEE exponent,
             * put in the initializer bit.
             */
            mantissa |= FLOAT_MANTISSA_MSB_MASK;
        }       
        
        // The hex exponent is ceil(e / 4). Example 1.0f: e = 1, remainder 1, quotient 0, giving 1
        // + 64 = 0x41.
        int remainder = Math.abs(exponent) % 4;
        int quotient = Math.abs(exponent) / 4;
        
        int s390Exponent = quotient;
        
        if ((exponent > 0) && (remainder != 0)) {
            s390Exponent++;
        }
        
        if (exponent < 0) {
            s390Exponent = -s390Exponent;
        }
        
        // Now exponent is in base 16 of the complement form. Correct it.
        s390Exponent += S390_FLOAT_BIAS;
        
        // Every float exponent fits the S/390 short range, so no overflow or underflow check is
        // made. The largest finite float has e = 128, giving 32 + 64 = 96; the smallest normal has
        // e = -125, giving -31 + 64 = 33.
        int s390Mantissa = mantissa;
        
        if (remainder > 0) {
            if (exponent > 0) {
                // Shift the mantissa right to accommodate the remainder
                int shift_places = 4 - remainder;
                // The S/390 short fraction also has 24 bits, so this shift drops up to three low
                // bits without rounding. Example 1.0f: 0x800000 >>> 3 = 0x100000, giving
                // 0x41100000.
                s390Mantissa >>>= shift_places;
            } else {
                /*
                 * Shift the mantissa right to accommodate the roundup to get to
                 * the even 4 boundary.
                 */
                // check if exponent is the smallest non-denormal
                if (exponent == -FLOAT_BIAS) {
                    /*
                     * This number is close to the threshold of becoming a
                     * denormal number So check for a leading zero hex digit and
                     * correct for it.
                     */
                    if ((s390Mantissa & 0x00f00000) == 0) {
                        s390Mantissa <<= 4;
                        s390Exponent--;
                    }
                }
                int shift_places = remainder;
                s390Mantissa >>>= shift_places;
            }
        }
        
        // Only IEEE subnormals (exponent field 0) reach here. They have no implicit bit and scale
        // by 2^-126 rather than 2^(e - 1), so the fraction moves up one place; leading zero hex
        // digits are then removed.
        if (exponent == -FLOAT_BIAS) {
            /* remove the initialization bit and adjust the remainder */
            s390Mantissa <<= 1;

            /*
             * This exponent is the smallest normalized IEEE exponent. This
             * requires special normalizing, which can destroy the
             * initialization bit or reduce the mantissa to 0.
             */

            while ((s390Mantissa != 0) && ((s390Mantissa & 0x00F00000) == 0)) {
                s390Mantissa <<= 4;
                s390Exponent--;
            }
        }

        // and the sign bit
        int s390Float = 0;
        
        // Get rid of negative bits!
        int s390ExponentBits = s390Exponent & 0x0000007f;
        
        // put into real position
        s390Float = s390ExponentBits << 24;
        
        if (!positive) {
            s390Float |= 0x80000000;
        }
        
        // The mantissa stays below bit 24, so it cannot touch the exponent byte.
        s390Float |= s390Mantissa;
        
        return s390Float;
    }

}
