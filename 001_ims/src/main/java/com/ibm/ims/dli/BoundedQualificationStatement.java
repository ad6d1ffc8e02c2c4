/*
 * Holds a range qualification on one SSA field as up to two statements, a lower bound whose
 * operator is -14365 or -14395 and an upper bound whose operator is -11293 or -11323. The
 * constructor puts the first statement into the matching slot, and addQualificationStatement
 * routes each later one the same way. When a slot is already filled, the private determineBetter
 * methods decode both values with the field's TypeConverter and keep the statement that narrows
 * the range more. Callers then read each bound through the lo/hi getters instead of the
 * single-operator getters inherited from QualificationStatement.
 */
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

import java.math.BigDecimal;

/**
 * This class represents a DL/I call SSA qualification. It merges all possible
 * information about the segment and field into one class. A field may have both
 * a low and hi qualification comparison specified in a single command, thus
 * both are represented by this class.
 * 
 * Relational operators are compared as the EBCDIC codes of "GT" (-14365),
 * "GE" (-14395), "LT" (-11293) and "LE" (-11323).
 */
public class BoundedQualificationStatement extends QualificationStatement
{
    /**
     * Lower-bound statement, or null until one with operator -14365 or -14395 arrives; replaced
     * only by the statement determineBetterLoQual picks.
     */
    private QualificationStatement loQual = null;
    /**
     * Upper-bound statement, or null until one with operator -11293 or -11323 arrives; replaced
     * only by the statement determineBetterHiQual picks.
     */
    private QualificationStatement hiQual = null;
    
    /**
     * Constructs a new bounded qualification statement.
     * 
     * @param ssaQual the qualification statement
     * @param ssa the containing SSA
     * @throws InvalidRelationalOperatorException thrown if the relational operator specified is invalid
     * @throws FieldNotFoundException thrown if a field is not found
     * @throws SSAQualificationConversionException thrown when there is a problem converting an object
     */
    public BoundedQualificationStatement(QualificationStatement ssaQual, SSAImpl ssa) 
        throws InvalidRelationalOperatorException, FieldNotFoundException, SSAQualificationConversionException
    {
        // The superclass is built from the first statement's field name, operator and value, so
        // the inherited getValue reflects this first statement even after later statements replace
        // a bound.
        super(ssaQual.getFieldName(), ssaQual.getRelationalOp(), ssaQual.getValue(), ssa);
        
        // The operator is read from the argument, not from this object, because getRelationalOp on
        // this class throws.
        short relOp = ssaQual.getRelationalOp();
        // A first statement whose operator is none of the four codes fills neither slot, leaving
        // both bounds null.
        if (relOp == -14365 || relOp == -14395)
        {
            // The statement is stored as passed, so the bound shares that instance with the
            // caller.
            loQual = ssaQual;
        }
        else if (relOp == -11293 || relOp == -11323)
        {
            // Upper-bound operators take the hi slot; the lo slot stays null until
            // addQualificationStatement supplies one.
            hiQual = ssaQual;
        }
        
    }
    
    /**
     * @see com.ibm.ims.dli.QualificationStatement#getRelationalOp()
     */
    @Deprecated
    @Override
    public short getRelationalOp()
    {
        // A bounded statement can carry two operators, so callers must use getLoRelationalOp or
        // getHiRelationalOp instead.
        throw new UnsupportedOperationException();
    }
    
    /**
     * Gets the low relational operator
     * @return the low relational operator
     */
    public short getLoRelationalOp()
    {
        // Returns 0 when no lower bound is set; 0 matches none of the four operator codes this
        // class tests for.
        return loQual != null ? loQual.getRelationalOp() : 0;
    }
    
    /**
     * Gets the hi relational operator
     * @return the hi relational operator
     */
    public short getHiRelationalOp()
    {
        // Returns 0 when no upper bound is set, the same unset marker as getLoRelationalOp.
        return hiQual != null ? hiQual.getRelationalOp() : 0;
    }
    
    /**
     * Gets the value associated with the query
     * @return the value associated with the query
     * @throws SSAQualificationConversionException thrown when the value can not be converted into a byte array 
     * that matches the field type
     */
    @Deprecated
    @Override
    public byte[] getValue() throws SSAQualificationConversionException
    {
        // Delegates to the superclass, so it returns the value of the statement given to the
        // constructor, whichever slot it went to.
        return super.getValue();
    }
    
    /**
     * Gets the low value of the field
     * @return the low value of the field
     * @throws SSAQualificationConversionException thrown when the value can not be converted into a byte array 
     * that matches the field type
     */
    public byte[] getLoValue() throws SSAQualificationConversionException
    {
        // Null means no lower bound; otherwise the lower-bound statement's own value bytes are
        // returned.
        return loQual != null ? loQual.getValue() : null;
    }
    
    /**
     * Gets the hi-range value of the field
     * @return the hi-range value of the field
     * @throws SSAQualificationConversionException thrown when the value can not be converted into a byte array 
     * that matches the field type
     */
    public byte[] getHiValue() throws SSAQualificationConversionException
    {
        // Null means no upper bound; otherwise the upper-bound statement's own value bytes are
        // returned.
        return hiQual != null ? hiQual.getValue() : null;
    }
    
    /**
     * Gets the lo qualification statement
     * @return lo qualification statement
     */
    public QualificationStatement getLoQualificationStatement()
    {
        return loQual;
    }
    
    /**
     * Gets the hi qualification statement
     * @return the hi qualification statement
     */
    public QualificationStatement getHiQualificationStatement()
    {
        return hiQual;
    }
    
    /**
     * adds a qualification statement 
     * @param ssaQual the qualification statement
     * @throws SSAQualificationConversionException thrown when the value can not be converted into a byte array 
     * that matches the field type
     * @throws Exception thrown when there is a general problem
     */
    public void addQualificationStatement(QualificationStatement ssaQual) 
        throws SSAQualificationConversionException, Exception
    {
        // The operator alone decides the slot; a statement with any other operator is ignored
        // without an error.
        short relOp = ssaQual.getRelationalOp();
        if (relOp == -14365 || relOp == -14395)
        {
            // An empty slot is filled directly, so determineBetterLoQual runs only when two lower
            // bounds compete.
            if (loQual == null) loQual = ssaQual;
            else loQual = determineBetterLoQual(loQual,ssaQual);
        }
        else if (relOp == -11293 || relOp == -11323)
        {
            // An empty slot is filled directly, so determineBetterHiQual runs only when two upper
            // bounds compete.
            if (hiQual == null) hiQual = ssaQual;
            else hiQual = determineBetterHiQual(hiQual,ssaQual);
        }
    }

    /**
     * Picks the tighter of two lower bounds: the larger value wins, and on equal values the -14365
     * operator wins because a strict bound excludes the shared value. Example: existing -14395
     * with 5 and new -14365 with 8 gives 5 < 8, so the new statement is kept.
     */
    private QualificationStatement determineBetterLoQual(QualificationStatement qual1,
        QualificationStatement qual2) throws SSAQualificationConversionException, Exception
    {
        // With exactly one null argument the other is returned; neither branch applies when both
        // are non-null.
        if (qual1 == null && qual2 != null)
        {
            return qual2;
        }
        else if (qual1 != null && qual2 == null)
        {
            return qual1;
        }
        
        // Both statements must carry a lower-bound operator; otherwise comparing their values as
        // lower bounds would have no meaning.
        if (!((qual1.getRelationalOp() == -14365 ||
               qual1.getRelationalOp() == -14395) &&
              (qual2.getRelationalOp() == -14365 ||
               qual2.getRelationalOp() == -14395)))
        {
            throw new IllegalArgumentException("LoQual's must have relationalOps of GREATER_THAN or GREATER_OR_EQUAL");
        }
        
        // get the type, and use that to find the intersection of the 2
        DatabaseField qualField = qual1.getDatabaseField();
        // The converter is taken from qual1's field only, so both values are decoded as that
        // field's type.
        TypeConverter typeConverter = qualField.getTypeConverter();

        // Each typed branch decodes both values from offset 0 with the width of its type (1, 2, 4
        // or 8 bytes) and compares them as primitives.
        if (typeConverter instanceof ByteConverter) 
        {
            // If qual1 has -14395 and qual2 has -14365 with the same byte 3, the tie branch
            // returns qual2, the strict bound.
            byte value1 = ((Byte)typeConverter.readObject(qual1.getValue(), 0, 1, Byte.class, null)).byteValue();
            byte value2 = ((Byte)typeConverter.readObject(qual2.getValue(), 0, 1, Byte.class, null)).byteValue();
            
            if (value1 > value2)
                return qual1;
            else if (value1 < value2)
                return qual2;
            else
                return (qual1.getRelationalOp() == -14365) ? qual1 : qual2;
        }
        else if (typeConverter instanceof ShortConverter) 
        {
            short value1 = ((Short)typeConverter.readObject(qual1.getValue(), 0, 2, Short.class, null)).shortValue();
            short value2 = ((Short)typeConverter.readObject(qual2.getValue(), 0, 2, Short.class, null)).shortValue();
            
            if (value1 > value2)
                return qual1;
            else if (value1 < value2)
                return qual2;
            else
                return (qual1.getRelationalOp() == -14365) ? qual1 : qual2;
        }
        else if (typeConverter instanceof IntegerConverter) 
        {
            int value1 = ((Integer)typeConverter.readObject(qual1.getValue(), 0, 4, Integer.class, null)).intValue();
            int value2 = ((Integer)typeConverter.readObject(qual2.getValue(), 0, 4, Integer.class, null)).intValue();
            
            if (value1 > value2)
                return qual1;
            else if (value1 < value2)
                return qual2;
            else
                return (qual1.getRelationalOp() == -14365) ? qual1 : qual2;
        }
        else if (typeConverter instanceof LongConverter) 
        {
            long value1 = ((Long)typeConverter.readObject(qual1.getValue(), 0, 8, Long.class, null)).longValue();
            long value2 = ((Long)typeConverter.readObject(qual2.getValue(), 0, 8, Long.class, null)).longValue();
            
            if (value1 > value2)
                return qual1;
            else if (value1 < value2)
                return qual2;
            else
                return (qual1.getRelationalOp() == -14365) ? qual1 : qual2;
        }
        else if (typeConverter instanceof FloatConverter) 
        {
            // A NaN on either side makes both comparisons false, so the tie rule on operator
            // -14365 decides the result.
            float value1 = ((Float)typeConverter.readObject(qual1.getValue(), 0, 4, Float.class, null)).floatValue();
            float value2 = ((Float)typeConverter.readObject(qual2.getValue(), 0, 4, Float.class, null)).floatValue();
            
            if (value1 > value2)
                return qual1;
            else if (value1 < value2)
                return qual2;
            else
                return (qual1.getRelationalOp() == -14365) ? qual1 : qual2;
        }
        else if (typeConverter instanceof DoubleConverter) 
        {
            double value1 = ((Double)typeConverter.readObject(qual1.getValue(), 0, 8, Double.class, null)).doubleValue();
            double value2 = ((Double)typeConverter.readObject(qual2.getValue(), 0, 8, Double.class, null)).doubleValue();
            
            if (value1 > value2)
                return qual1;
            else if (value1 < value2)
                return qual2;
            else
                return (qual1.getRelationalOp() == -14365) ? qual1 : qual2;
        }
        else if (typeConverter instanceof BytesConverter
            && ((BytesConverter)typeConverter).isBinaryDecimal() && ((BytesConverter)typeConverter).isSigned())
        {
            {
                // A signed binary-decimal field is compared by reinterpreting its bytes with a new
                // Short, Integer or Long converter chosen by the field's length in bytes.
                int length = qualField.getLength();
                if (length == 2) 
                {
                    // A fresh converter is used here because the field's own converter is a
                    // BytesConverter, which does not decode the bytes to a number.
                    ShortConverter shortConverter = new ShortConverter();
                    short value1 = ((Short)shortConverter.readObject(qual1.getValue(), 0, 2, Short.class, null)).shortValue();
                    short value2 = ((Short)shortConverter.readObject(qual2.getValue(), 0, 2, Short.class, null)).shortValue();
                    
                    if (value1 > value2) return qual1;
                    else if (value1 < value2) return qual2;
                    else return (qual1.getRelationalOp() == -14365) ? qual1 : qual2;
                }
                else if (length == 4) 
                {
                    IntegerConverter intConverter = new IntegerConverter();
                    int value1 = ((Integer)intConverter.readObject(qual1.getValue(), 0, 4, Integer.class, null)).intValue();
                    int value2 = ((Integer)intConverter.readObject(qual2.getValue(), 0, 4, Integer.class, null)).intValue();
                    
                    if (value1 > value2) return qual1;
                    else if (value1 < value2) return qual2;
                    else return (qual1.getRelationalOp() == -14365) ? qual1 : qual2;
                }
                else if (length == 8) 
                {
                    LongConverter longConverter = new LongConverter();
                    long value1 = ((Long)longConverter.readObject(qual1.getValue(), 0, 8, Long.class, null)).longValue();
                    long value2 = ((Long)longConverter.readObject(qual2.getValue(), 0, 8, Long.class, null)).longValue();
                    
                    if (value1 > value2) return qual1;
                    else if (value1 < value2) return qual2;
                    else return (qual1.getRelationalOp() == -14365) ? qual1 : qual2;
                }
            }
        }
        else if (typeConverter instanceof PackedDecimalConverter)
        {
            // Packed decimal values decode to BigDecimal and are ordered with compareTo, so
            // differing scales such as 1.0 and 1.00 compare as equal and go to the tie rule.
            BigDecimal value1 = (BigDecimal)((PackedDecimalConverter)typeConverter).readObject(qual1.getValue(), 0, qual1.getValue().length, BigDecimal.class, null);
            BigDecimal value2 = (BigDecimal)((PackedDecimalConverter)typeConverter).readObject(qual2.getValue(), 0, qual1.getValue().length, BigDecimal.class, null);
            
            if (value1.compareTo(value2) > 0) return qual1;
            else if (value1.compareTo(value2) < 0) return qual2;
            else return (qual1.getRelationalOp() == -14365) ? qual1 : qual2;
        }
        else if (typeConverter instanceof ZonedDecimalConverter)
        {
            // Zoned decimal follows the same BigDecimal compareTo ordering as the packed decimal
            // branch.
            BigDecimal value1 = (BigDecimal)((ZonedDecimalConverter)typeConverter).readObject(qual1.getValue(), 0, qual1.getValue().length, BigDecimal.class, null);
            BigDecimal value2 = (BigDecimal)((ZonedDecimalConverter)typeConverter).readObject(qual2.getValue(), 0, qual1.getValue().length, BigDecimal.class, null);
            
            if (value1.compareTo(value2) > 0) return qual1;
            else if (value1.compareTo(value2) < 0) return qual2;
            else return (qual1.getRelationalOp() == -14365) ? qual1 : qual2;
        }
        
        // Reached for a converter type no branch handles, or for a signed binary-decimal field
        // whose length is not 2, 4 or 8.
        return null;
    }
    
    /**
     * Mirrors determineBetterLoQual for upper bounds: the smaller value wins, and on equal values
     * the -11293 operator wins as the strict bound. Example: existing -11293 with 20 and new
     * -11323 with 15 gives 20 > 15, so the new statement is kept.
     */
    private QualificationStatement determineBetterHiQual(QualificationStatement qual1,
        QualificationStatement qual2) throws SSAQualificationConversionException, Exception
    {
        // The single-null cases are handled before any operator check, so only two non-null
        // statements reach the comparison below.
        if (qual1 == null && qual2 != null)
        {
            return qual1;
        }
        else if (qual1 != null && qual2 == null)
        {
            return qual2;
        }
        // Both statements must carry an upper-bound operator before their values are compared as
        // upper bounds.
        if (!((qual1.getRelationalOp() == -11293 ||
               qual1.getRelationalOp() == -11323) &&
              (qual2.getRelationalOp() == -11293 ||
               qual2.getRelationalOp() == -11323)))
        {
            throw new IllegalArgumentException("HiQual's must have relationalOps of LESS_THAN or LESS_OR_EQUAL");
        }
        // get the type, and use that to find the intersection of the 2
        DatabaseField qualField = qual1.getDatabaseField();
        // As in the lower-bound case, the type decoding both values comes from qual1's field.
        TypeConverter typeConverter = qualField.getTypeConverter();
        
        if (typeConverter instanceof ByteConverter) 
        {
            byte value1 = ((Byte)typeConverter.readObject(qual1.getValue(), 0, 1, Byte.class, null)).byteValue();
            byte value2 = ((Byte)typeConverter.readObject(qual2.getValue(), 0, 1, Byte.class, null)).byteValue();
            
            // The branches return in the opposite sense to determineBetterLoQual: when value1 is
            // greater, qual2 holds the lower ceiling and is kept.
            if (value1 > value2)
                return qual2;
            else if (value1 < value2)
                return qual1;
            else
                return (qual1.getRelationalOp() == -11293) ? qual1 : qual2;
        }
        else if (typeConverter instanceof ShortConverter) 
        {
            short value1 = ((Short)typeConverter.readObject(qual1.getValue(), 0, 2, Short.class, null)).shortValue();
            short value2 = ((Short)typeConverter.readObject(qual2.getValue(), 0, 2, Short.class, null)).shortValue();
            
            if (value1 > value2)
                return qual2;
            else if (value1 < value2)
                return qual1;
            else
                return (qual1.getRelationalOp() == -11293) ? qual1 : qual2;
        }
        else if (typeConverter instanceof IntegerConverter) 
        {
            int value1 = ((Integer)typeConverter.readObject(qual1.getValue(), 0, 4, Integer.class, null)).intValue();
            int value2 = ((Integer)typeConverter.readObject(qual2.getValue(), 0, 4, Integer.class, null)).intValue();
            
            if (value1 > value2)
                return qual2;
            else if (value1 < value2)
                return qual1;
            else
                return (qual1.getRelationalOp() == -11293) ? qual1 : qual2;
        }
        else if (typeConverter instanceof LongConverter) 
        {
            long value1 = ((Long)typeConverter.readObject(qual1.getValue(), 0, 8, Long.class, null)).longValue();
            long value2 = ((Long)typeConverter.readObject(qual2.getValue(), 0, 8, Long.class, null)).longValue();
            
            if (value1 > value2)
                return qual2;
            else if (value1 < value2)
                return qual1;
            else
                return (qual1.getRelationalOp() == -11293) ? qual1 : qual2;
        }
        else if (typeConverter instanceof FloatConverter) 
        {
            // A NaN on either side sends the float comparison to the tie rule on operator -11293.
            float value1 = ((Float)typeConverter.readObject(qual1.getValue(), 0, 4, Float.class, null)).floatValue();
            float value2 = ((Float)typeConverter.readObject(qual2.getValue(), 0, 4, Float.class, null)).floatValue();
            
            if (value1 > value2)
                return qual2;
            else if (value1 < value2)
                return qual1;
            else
                return (qual1.getRelationalOp() == -11293) ? qual1 : qual2;
        }
        else if (typeConverter instanceof DoubleConverter) 
        {
            double value1 = ((Double)typeConverter.readObject(qual1.getValue(), 0, 8, Double.class, null)).doubleValue();
            double value2 = ((Double)typeConverter.readObject(qual2.getValue(), 0, 8, Double.class, null)).doubleValue();
            
            if (value1 > value2)
                return qual2;
            else if (value1 < value2)
                return qual1;
            else
                return (qual1.getRelationalOp() == -11293) ? qual1 : qual2;
        }
        else if (typeConverter instanceof BytesConverter
            && ((BytesConverter)typeConverter).isBinaryDecimal() && ((BytesConverter)typeConverter).isSigned())
        {
            {
                // Field length picks the integer width, matching the lower-bound method's handling
                // of signed binary decimal.
                int length = qualField.getLength();
                if (length == 2) 
                {
                    ShortConverter shortConverter = new ShortConverter();
                    short value1 = ((Short)shortConverter.readObject(qual1.getValue(), 0, 2, Short.class, null)).shortValue();
                    short value2 = ((Short)shortConverter.readObject(qual2.getValue(), 0, 2, Short.class, null)).shortValue();
                    
                    if (value1 > value2) return qual2;
                    else if (value1 < value2) return qual1;
                    else return (qual1.getRelationalOp() == -11293) ? qual1 : qual2;
                }
                else if (length == 4) 
                {
                    IntegerConverter intConverter = new IntegerConverter();
                    int value1 = ((Integer)intConverter.readObject(qual1.getValue(), 0, 4, Integer.class, null)).intValue();
                    int value2 = ((Integer)intConverter.readObject(qual2.getValue(), 0, 4, Integer.class, null)).intValue();
                    
                    if (value1 > value2) return qual2;
                    else if (value1 < value2) return qual1;
                    else return (qual1.getRelationalOp() == -11293) ? qual1 : qual2;
                }
                else if (length == 8) 
                {
                    LongConverter longConverter = new LongConverter();
                    long value1 = ((Long)longConverter.readObject(qual1.getValue(), 0, 8, Long.class, null)).longValue();
                    long value2 = ((Long)longConverter.readObject(qual2.getValue(), 0, 8, Long.class, null)).longValue();
                    
                    if (value1 > value2) return qual2;
                    else if (value1 < value2) return qual1;
                    else return (qual1.getRelationalOp() == -11293) ? qual1 : qual2;
                }
            }
        }
        else if (typeConverter instanceof PackedDecimalConverter)
        {
            // BigDecimal compareTo ignores scale, so values that differ only in trailing zeros are
            // settled by the operator tie rule.
            BigDecimal value1 = (BigDecimal)((PackedDecimalConverter)typeConverter).readObject(qual1.getValue(), 0, qual1.getValue().length, BigDecimal.class, null);
            BigDecimal value2 = (BigDecimal)((PackedDecimalConverter)typeConverter).readObject(qual2.getValue(), 0, qual1.getValue().length, BigDecimal.class, null);
            
            if (value1.compareTo(value2) > 0) return qual2;
            else if (value1.compareTo(value2) < 0) return qual1;
            else return (qual1.getRelationalOp() == -11293) ? qual1 : qual2;
        }
        else if (typeConverter instanceof ZonedDecimalConverter)
        {
            BigDecimal value1 = (BigDecimal)((ZonedDecimalConverter)typeConverter).readObject(qual1.getValue(), 0, qual1.getValue().length, BigDecimal.class, null);
            BigDecimal value2 = (BigDecimal)((ZonedDecimalConverter)typeConverter).readObject(qual2.getValue(), 0, qual1.getValue().length, BigDecimal.class, null);
            
            if (value1.compareTo(value2) > 0) return qual2;
            else if (value1.compareTo(value2) < 0) return qual1;
            else return (qual1.getRelationalOp() == -11293) ? qual1 : qual2;
        }
        
        // Reached under the same conditions as the final return in determineBetterLoQual.
        return null;
    }
    
    /**
     * Gets a string representation of the query
     * @return the string representation
     */
    @Override
    public String toString() 
    {
        // Yields an empty string when neither bound is set.
        String res = "";
        if (loQual != null) 
        {
            // The lower bound is written first and the upper bound is appended with no separator
            // between them.
            res += loQual.toString();
        }
        if (hiQual != null) 
        {
            res += hiQual.toString();
        }
        return res;
    }
}
