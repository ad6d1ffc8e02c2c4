package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.zosconnect.wv.metadata.transaction.ApplicationDatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MarshallerType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;
import com.ibm.zosconnect.wv.transaction.messages.NumericFieldType;
import com.ibm.zosconnect.wv.transaction.messages.exceptions.InvalidHexValueException;
import com.ibm.zosconnect.wv.transaction.messages.exceptions.UnbalancedHexValueException;
import com.ibm.zosconnect.wv.transaction.messages.exceptions.ValueScaleTooLargeException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.regex.Pattern;

public class JSONConversionUtil {

    static final String copyright_notice = "Licensed Materials - Property of Example Corp 5655-CE3 (c) Copyright Example Corp. 2010, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static final BigInteger LONG_MAX_VALUE_BIGINT = new BigInteger(String.valueOf(Long.MAX_VALUE));
    private static final BigInteger LONG_MIN_VALUE_BIGINT = new BigInteger(String.valueOf(Long.MIN_VALUE));
    private static final BigDecimal LONG_MAX_VALUE_BIGDEC = new BigDecimal(Long.MAX_VALUE);
    private static final BigDecimal LONG_MIN_VALUE_BIGDEC = new BigDecimal(Long.MIN_VALUE);
    private static final Pattern HEX_PATTERN = Pattern.compile("[A-Fa-f0-9]+");
    
    /**
     * Numbers outside the long range are returned as their decimal text. Anything else, including
     * null, non-Number values and in-range numbers, is returned unchanged.
     */
    public static Object subWithStringIfNotInRangeOfLong(Object value) {
        Object obj = value;
        if (value instanceof Number && !isInRangeOfLong(value)) {
            obj = getAsString((Number)value);
        }
        return obj;
    }

    /**
     * Returns false for null and for any type not listed below, such as other Number subclasses.
     * Long, Integer, Short and Byte always fit.
     */
    public static boolean isInRangeOfLong(Object value) {
        
        if (value == null) {
            return false;
        }

        boolean ok = false;
        if(value instanceof Long
                || value instanceof Integer
                || value instanceof Short
                || value instanceof Byte)
        {
            ok = true;
        }
        else if(value instanceof Float)
        {
            ok = isInRangeOfLong((Float)value);
        }  
        else if(value instanceof Double)
        {
            ok = isInRangeOfLong((Double)value);
        }  
        else if(value instanceof BigInteger)
        {
            ok = isInRangeOfLong((BigInteger)value);        
        }  
        else if(value instanceof BigDecimal)
        {
            ok = isInRangeOfLong((BigDecimal)value);        
        }  
        else if(value instanceof String)
        {
            ok = isInRangeOfLong((String)value);
        }
        return ok;
    }

    private static boolean isInRangeOfLong(BigInteger bigInt) {
        boolean ok = false;
        
        if (bigInt != null 
                && bigInt.compareTo(LONG_MIN_VALUE_BIGINT) >= 0 
                && bigInt.compareTo(LONG_MAX_VALUE_BIGINT) <= 0)
        {
            ok = true;
        }
        return ok;
    }
    
    private static boolean isInRangeOfLong(BigDecimal bigDec) {
        boolean ok = false;
        
        if (bigDec != null 
                && bigDec.compareTo(LONG_MIN_VALUE_BIGDEC) >= 0
                && bigDec.compareTo(LONG_MAX_VALUE_BIGDEC) <= 0)
        {
            ok = true;
        }
        return ok;
    }

    private static boolean isInRangeOfLong(Float float1) {
        boolean ok = false;
        
        if (float1 != null 
                && float1.compareTo(LONG_MIN_VALUE_BIGDEC.floatValue()) >= 0
                && float1.compareTo(LONG_MAX_VALUE_BIGDEC.floatValue()) <= 0)
        {
            ok = true;
        }
        return ok;
    }
    
    private static boolean isInRangeOfLong(Double double1) {
        boolean ok = false;
        
        if (double1 != null 
                && double1.compareTo(LONG_MIN_VALUE_BIGDEC.doubleValue()) >= 0
                && double1.compareTo(LONG_MAX_VALUE_BIGDEC.doubleValue()) <= 0)
        {
            ok = true;
        }
        return ok;
    }

    /**
     * A string counts only if Long.parseLong accepts it. Decimal text such as "1.5", surrounding
     * spaces or an empty string all give false.
     */
    private static boolean isInRangeOfLong(String numStr) {
        boolean ok = false;

        if(numStr != null)
        {
            try
            {
                Long.parseLong(numStr);
                ok = true;

            }
            catch(NumberFormatException exception){}
        }
        return ok;
    }
    
    /**
     * Converts the supplied number into a string; {@link BigDecimal} values are written
     * without exponent notation.
     * 
     */
    public static String getAsString(Number num) {
        // A null number yields an empty string, not "null".
        if (num == null) {
            return ""; //$NON-NLS-1$
        }
        
        String numStr = ""; //$NON-NLS-1$
        if (num instanceof Long) {
           numStr = ((Long)num).toString(); 
        }
        else if (num instanceof Integer) {
            numStr = ((Integer)num).toString();
         }
        else if (num instanceof Short) {
            numStr = ((Short)num).toString();
         }
        else if (num instanceof Byte) {
            numStr = ((Byte)num).toString();
         }
        else if (num instanceof Float) {
            numStr = ((Float)num).toString();
         }
        else if (num instanceof Double) {
            numStr = ((Double)num).toString();
         }
        else if (num instanceof BigInteger) {
            numStr = ((BigInteger)num).toString();
         }
        else if (num instanceof BigDecimal) {
            // toPlainString keeps exponent notation out of the result. For example, 1E+3 becomes
            // "1000".
            numStr = ((BigDecimal)num).toPlainString();
         }
        
        return numStr;
    }
    
    /**
     * Native integers: a signed field of precision bytes has magnitude 2^(8*precision-1). For
     * precision 2 this is 32768, so the minimum is -32768, and an unsigned field's minimum is 0.
     * Packed/zoned: precision 9s, so precision 3 gives -999. Scale then moves the decimal point
     * left: -32768 with scale 2 becomes -327.68.
     */
    public static Number getMinValue(int precision, int scale, boolean signed, boolean nativeInt) {
        if (nativeInt) {
            BigDecimal val = new BigDecimal(0);
            if(signed)
            {              
                val = new BigDecimal(2).pow((8*precision)-1);  
            }
            
            // Each divide by ten ends in a finite decimal, so the division without a MathContext
            // cannot throw for a non-terminating result.
            for(int i = scale; i > 0; i--)
            {
                val = val.divide(BigDecimal.TEN);
            }
            
            //Negate the min value result because the bitwise result is always Abs(min value)
            BigDecimal minVal = val.negate(); 
            // return whole number as BigInteger
            if(minVal.scale() == 0) {
                return minVal.toBigInteger();
            } else {
                return minVal;
            }
        } else { // packed/zoned
            // Unsigned packed/zoned fields, and fields with no digits, have a minimum of zero.
            if (precision == 0 || !signed) {
                return BigInteger.ZERO;
            }
            BigDecimal val = new BigDecimal(9);
            int i = precision;
            // Builds a run of precision 9s, for example 999 for precision 3. Scale 1 then gives
            // 99.9.
            while (--i > 0)
            {
                val = (val.multiply(BigDecimal.TEN)).add(new BigDecimal(9));
            }
            
            i = scale;
            while (--i >= 0)
            {
                val = val.divide(BigDecimal.TEN);
            }
            
            //Negate the min value result because the bitwise result is always Abs(min value)
            BigDecimal minVal = val.negate(); 
            // return whole number as BigInteger
            if(minVal.scale() == 0) {
                return minVal.toBigInteger();
            } else {
                return minVal;
            }
        }
    }
    
    /**
     * Native signed: 2^(8*precision-1)-1, so precision 2 gives 32767. Native unsigned:
     * 2^(8*precision)-1, so precision 2 gives 65535. Packed/zoned: precision 9s, scaled the same
     * way as the minimum.
     */
    public static Number getMaxValue(int precision, int scale, boolean signed, boolean nativeInt) {
        if (nativeInt) {
            BigDecimal val = new BigDecimal(2);
            if (signed) {
                val = val.pow(8 * precision - 1).subtract(BigDecimal.ONE);
            } else {
                val = val.pow(8 * precision).subtract(BigDecimal.ONE);
            }
            for (int i = scale; i > 0; i--)
            {
                val = val.divide(BigDecimal.TEN);
            }
            if (val.scale() == 0) {
                return val.toBigInteger();
            } else {
                return val;
            }
        } else { // packed/zoned
            // A packed/zoned field with precision 0 reports a maximum of 1, not 0.
            if (precision == 0) {
                return BigInteger.ONE;
            }
            BigDecimal val = new BigDecimal(9);
            int i = precision;
            while (--i > 0) {
                val = (val.multiply(BigDecimal.TEN)).add(new BigDecimal(9));
            }
            
            i = scale;
            while (--i >= 0) {
                val = val.divide(BigDecimal.TEN);
            }
            if(val.scale() == 0) {
                return val.toBigInteger();
            } else {
                return val;
            }
        }
    }
    
    public static boolean isValueTooLong(FieldType fieldModel, String inputValue) {
        String strValue = inputValue; 
        
        if (strValue == null){
            strValue = ""; //$NON-NLS-1$
        }
        
        // For a leaf array, the limits come from the first child element's metadata.
        if (MessageWalker.isLeafArrayField(fieldModel)) {
            fieldModel = fieldModel.getField().get(0); 
        }
        
        // Compares the character count against the field's length in code units. Wide-character
        // fields allow half their byte count.
        return BigInteger.valueOf(strValue.length()).compareTo(
                getMaxValueLengthInCodeUnits(fieldModel)) > 0;
    }
    
    /**
     * Checks if a hex value is too long in respect to the codepage/CCSID because of the 
     * requirements of 2 chars per byte for single byte codepages, and 4 chars per byte for 
     * double byte codepages.
     * 
     * @param fieldModel The field metadata to check the value against.                
     * @param rawValue The value to check for length.
     * @return true if the value is too long, false otherwise.
     * @throws InvalidHexValueException
     * @throws UnbalancedHexValueException
     */
    public static boolean isHexValueTooLong(FieldType fieldModel, String rawValue) throws InvalidHexValueException, UnbalancedHexValueException
    {     
        // Throws before any length check if the text is not hex or not balanced for the field.
        String strValue = normalizeHexValue(fieldModel, rawValue); // also makes it Upper Case

        if (MessageWalker.isLeafArrayField(fieldModel)) {
            fieldModel = fieldModel.getField().get(0); 
        }

        BigInteger mlength = null;
                
        if(isWideChar(fieldModel))
        {
            // Four hex digits make one wide code unit and two make one byte. Integer division
            // drops a trailing partial unit.
            mlength = BigInteger.valueOf(strValue.length()/4);      
        }
        else
        {
            mlength = BigInteger.valueOf(strValue.length()/2);
        }      

        return mlength.compareTo(getMaxValueLengthInCodeUnits(fieldModel)) > 0; 
    }
    
    /**
     * Checks if a hex value is too short for the field in respect to the codepage/CCSID because of the requirements of 2 chars per byte for single byte codepages, and 4 chars per byte for double byte codepages.
     * 
     * @param fieldModel The field metadata to check the value against.                
     * @param rawValue The value to check for length.
     * @return true if the value is too short, false otherwise.
     * @throws InvalidHexValueException
     * @throws UnbalancedHexValueException
     */
    public static boolean isHexValueTooShort(FieldType fieldModel, String rawValue) throws InvalidHexValueException, UnbalancedHexValueException
    {
        String strValue = normalizeHexValue(fieldModel, rawValue); // also makes it Upper Case

        
        if (MessageWalker.isLeafArrayField(fieldModel)) {
            fieldModel = fieldModel.getField().get(0); 
        }

        BigInteger mlength = null;
        
        if(isWideChar(fieldModel))
        {
            mlength = BigInteger.valueOf(strValue.length()/4);      
        }
        else
        {
            mlength = BigInteger.valueOf(strValue.length()/2);
        }      

        // Too short means fewer whole code units than the field's full length. Hex input must
        // therefore fill the field exactly to pass both this check and isHexValueTooLong.
        return mlength.compareTo(getMaxValueLengthInCodeUnits(fieldModel)) < 0; 
    }
    
    public static boolean isValueTooSmall(FieldType fieldModel, String inputValue) throws ValueScaleTooLargeException 
    {
        String strValue = inputValue;
        
        if (strValue == null){
            strValue = ""; //$NON-NLS-1$
        }

        if (MessageWalker.isLeafArrayField(fieldModel)) {
            fieldModel = fieldModel.getField().get(0); 
        }
             
        // new BigDecimal throws NumberFormatException for null-turned-empty or non-numeric text.
        BigDecimal strAsBigDecimal = new BigDecimal(strValue);
        
        BigDecimal min = new BigDecimal(getMinValueAsString(fieldModel));
        
        // A zero minimum (unsigned or no digits) has scale 0. It takes the field's scale so the
        // decimal-places check below does not reject valid fractions; for example, "1.25" against
        // an unsigned scale-2 field.
        if (min.equals(BigDecimal.ZERO))
        {
            min = min.setScale(new NumericFieldType(fieldModel).getScale());
        }
               
        // The allowed number of decimal places comes from the scale of the limit, e.g. 2 for
        // -327.68. More places raise an exception rather than returning true.
        if ((strAsBigDecimal.scale() > min.scale()))
        {
            //The value has more decimal places than the field allows
            throw new ValueScaleTooLargeException(fieldModel, strValue);        
        }
        
        return strAsBigDecimal.compareTo(min) < 0;
    }
    
    public static boolean isHexValueTooSmall(FieldType fieldModel, String rawValue, boolean isNegative) throws InvalidHexValueException, UnbalancedHexValueException 
    {
        String strValue = normalizeHexValue(fieldModel, rawValue); // includes check for hex value, and makes it upper case
             
        if (MessageWalker.isLeafArrayField(fieldModel)) {
            fieldModel = fieldModel.getField().get(0); 
        }
             
        // The hex digits are read as an unsigned magnitude. The sign comes only from isNegative,
        // so "FF" with isNegative is -255.
        BigInteger hexValue = new BigInteger(strValue, 16);
        if (isNegative)
        {
        	hexValue = hexValue.negate();
        }      
        // Any fractional part of the limit is truncated toward zero for the hex comparison.
        BigInteger min = new BigDecimal(getMinValueAsString(fieldModel)).toBigInteger();
        
        return hexValue.compareTo(min) < 0;
    }
    
    
    

    public static boolean isValueTooLarge(FieldType fieldModel, String inputValue) throws ValueScaleTooLargeException 
    {
        String strValue = inputValue; 

        if (strValue == null){
            strValue = ""; //$NON-NLS-1$
        }


        if (MessageWalker.isLeafArrayField(fieldModel)) {
            fieldModel = fieldModel.getField().get(0); 
        }


        BigDecimal strAsBigDecimal = new BigDecimal(strValue);

        BigDecimal max = new BigDecimal(getMaxValueAsString(fieldModel));
        
        // Same scale alignment as in isValueTooSmall, for a zero maximum.
        if (max.equals(BigDecimal.ZERO))
        {
            max = max.setScale(new NumericFieldType(fieldModel).getScale());
        }


        if ((strAsBigDecimal.scale() > max.scale()))
        {
            //The value has more decimal places than the field allows
            throw new ValueScaleTooLargeException(fieldModel, strValue);        
        }

        return strAsBigDecimal.compareTo(max) > 0;
    }

    public static boolean isHexValueTooLarge(FieldType fieldModel, String rawValue, boolean isNegative) throws InvalidHexValueException, UnbalancedHexValueException 
    {
        String strValue = normalizeHexValue(fieldModel, rawValue); // includes check for hex value, and makes it upper case

        if (MessageWalker.isLeafArrayField(fieldModel)) {
            fieldModel = fieldModel.getField().get(0); 
        }

        BigInteger hexValue = new BigInteger(strValue, 16);
        if (isNegative)
        {
        	hexValue = hexValue.negate();
        }
        BigInteger max = new BigDecimal(getMaxValueAsString(fieldModel)).toBigInteger();

        return hexValue.compareTo(max) > 0;
    }

    /**
     * Returns a BigInteger for whole limits or a BigDecimal otherwise, as computed from the
     * field's precision, scale, sign and native-integer flag.
     */
    public static Number getMinOrMaxValue(FieldType fieldModel, boolean isMin) 
    {        
        Number minimum = null;
        
        NumericFieldType numericFieldModel = new NumericFieldType(fieldModel);
        
        if (isMin)
        {
            minimum = JSONConversionUtil.getMinValue(numericFieldModel.getPrecision(), numericFieldModel.getScale(), numericFieldModel.isSigned(), numericFieldModel.isNativeInt());
        } else
        {
            minimum = JSONConversionUtil.getMaxValue(numericFieldModel.getPrecision(), numericFieldModel.getScale(), numericFieldModel.isSigned(), numericFieldModel.isNativeInt());
        }
        
        return minimum;
    }
    
    /**
     * Returns null when the field has no application datatype or no datatype inside it.
     * Wide-character fields count two bytes per code unit, so 10 bytes gives 5.
     */
    public static BigInteger getMaxValueLengthInCodeUnits(FieldType fieldModel) 
    {
        BigInteger maxLength = BigInteger.ZERO;   
        
        ApplicationDatatypeType wvAppDataType = fieldModel.getApplicationDatatype();
        
        if (wvAppDataType == null)
        {
            return null;
        } else if (wvAppDataType.getDatatype() == null)
        {
            return null;
        } 
        
        if (isWideChar(fieldModel))
        {
            maxLength = BigInteger.valueOf(fieldModel.getBytes().intValue()/2);
        } else
        {
            maxLength = BigInteger.valueOf(fieldModel.getBytes().intValue());
        }
        
        return maxLength;
    }
    
    public static boolean isInteger(FieldType fieldModel)
    {
        return new NumericFieldType(fieldModel).isInteger();
    }
    
    public static boolean isNumeric(FieldType fieldModel)
    {
        return new NumericFieldType(fieldModel).isNumeric();
    }
    
    
    /**
     * CHAR is wide when it is DBCS-only or encoded UTF-16BE. DECIMAL is wide only when it is
     * WCHAR-only and also UTF-16BE. With no marshaller or another datatype, it is never wide.
     */
    public static boolean isWideChar(FieldType fieldModel)
    {  
        if (fieldModel == null || fieldModel.getApplicationDatatype() == null || fieldModel.getApplicationDatatype().getDatatype() == null)
        {
            return false;
        }
                
        boolean isWChar = false;
        
        DatatypeType appdatatypeType = fieldModel.getApplicationDatatype().getDatatype();
        if (fieldModel.getMarshaller() != null) {
            MarshallerType marshaller = fieldModel.getMarshaller();
            if (DatatypeType.CHAR.equals(appdatatypeType)) {
                isWChar = YesnoType.Y.equals(marshaller.getIsDBCSOnly()) ||
                        "UTF-16BE".equals(marshaller.getEncoding());
            } else if (DatatypeType.DECIMAL.equals(appdatatypeType)) {
                isWChar = YesnoType.Y.equals(marshaller.getIsWCHAROnly()) &&
                        "UTF-16BE".equals(marshaller.getEncoding());
            }
        }
        
        return isWChar;
    }
    
    
    public static String getMinValueAsString(FieldType fieldModel)
    {
        return getMinOrMaxValueAsString(fieldModel, true);
    }
    
    public static String getMaxValueAsString(FieldType fieldModel)
    {    
        return getMinOrMaxValueAsString(fieldModel, false);
    }
    
    public static String getMinOrMaxValueAsString(FieldType fieldModel, boolean isMin)
    {
        return JSONConversionUtil.getAsString(getMinOrMaxValue(fieldModel, isMin)); 
    }
    
    /**
     * Validates before uppercasing, so the returned string is always non-empty, uppercase hex with
     * balanced length.
     */
    public static String normalizeHexValue(FieldType fieldModel, String rawValue) throws InvalidHexValueException, UnbalancedHexValueException
    {
        if (!JSONConversionUtil.isHexValue(rawValue))
        {
            throw new InvalidHexValueException(rawValue);
        }

        if (!JSONConversionUtil.isBalancedHexValue(fieldModel, rawValue))
        {
            throw new UnbalancedHexValueException(rawValue);
        }

        return rawValue.toUpperCase(); //If this is a valid hex value, then it is uppercased.       
        
    }
    
    /**
     * Performs additional validation beyond what's performed in
     * <tt>isHexValue</tt> to ensure that the hex value is "balanced", which
     * means that there are an even number of digits, and for non-integer
     * fields with wide character sets a multiple of 4 digits.
     *
     * @param fieldModel
     * @param value
     *         The hex string input by the user.
     * @return <tt>true</tt> if the hex string is balanced for the field;
     * <tt>false</tt> otherwise.
     * @throws InvalidHexValueException
     *         if the input is not a hex string.
     */
    public static boolean isBalancedHexValue(FieldType fieldModel, String value) throws InvalidHexValueException {
        if (!JSONConversionUtil.isHexValue(value))
        {
            throw new InvalidHexValueException(value);
        }

        // Hex digits per unit: two for a byte, four for a wide character.
        int unitBytes = 2;

        if (JSONConversionUtil.isWideChar(fieldModel))
        {
            unitBytes = 4;
        }
        // Non-integer fields need a multiple of the unit length, so "ABCDEF" fails for a wide
        // field. Integer fields need only an even digit count, so "ABC" fails for every field.
        if (!JSONConversionUtil.isInteger(fieldModel) && (value.length() % unitBytes) > 0)
        {             
            return false;
        } else if (value.length() % 2 > 0)
        {
            return false;
        }
        else
        {
            return true;          
        }
    }
    
    
    /**
     * Determines if the input string is a hexadecimal string representation. A
     * valid hexadecimal string must contain only digits 0 through 9 and the
     * letters a through f or A through F.
     *
     * @param value
     *         A user-supplied string that may contain a hex string.
     * @return <tt>true</tt> if the input string contains only digits 0 through 9 and letters a through f or A through F.
     * <tt>false</tt> otherwise.
     */
    
    public static boolean isHexValue(String value) {
        // Null and empty strings are never hex. Signs, spaces and a 0x prefix are rejected by the
        // pattern.
        if (null == value || value.isEmpty())
        {
            return false;
        }

        boolean hexValue = false;
        
        if (HEX_PATTERN.matcher(value).matches())
        {
            hexValue = true;
        }

        return hexValue;
    }  
}
