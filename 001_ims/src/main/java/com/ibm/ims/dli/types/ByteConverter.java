/*
 * Converts between a single byte of an I/O area and Java values: readObject takes the byte at
 * start and widens it to the requested wrapper, String or BigDecimal, while writeObject narrows
 * any supported input to one byte and stores it at start. Each non-byte branch of both methods
 * turns its input into a Byte and calls the same method again, so the raw read and the raw store
 * each happen in one place. Range checks and truncation warnings only run when warningMessages is
 * not null. Null values cannot be represented.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

/**
 * Converter for TinyInt (byte in java)
 */
public class ByteConverter extends BaseTypeConverter 
{		
	private final static long serialVersionUID = 8619134940336498844L;

	/**
	 * Read data from byte array and assign it to the object with the 
	 * specified type.  This will not alter the byte[] that is passed in.
	 * {@link com.ibm.ims.dli.types.TypeConverter#readObject(byte[], int, int, Class, Collection)}
	 */
	public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages) 
        throws UnsupportedTypeConversion, IOException
    {
		// Only ioArea[start] is read; length is handed to the recursive calls but is never used to
		// read more than one byte.
		if (objectType == Byte.class)
		{
			byte result = 0;	
			result = ioArea[start];
			
			return new Byte(result);
		}			
		else if (objectType == Short.class)
		{				
			// Each widening branch first reads the raw Byte through the Byte branch and then
			// converts it; the sign is kept, so a stored 0xFF reads as -1, -1L, -1.0 and so on.
			Byte value = (Byte) readObject(ioArea, start, length, Byte.class, warningMessages);
			return new Short(value.shortValue());
		}			
		else if (objectType == Integer.class)
		{				
			Byte value = (Byte) readObject(ioArea, start, length, Byte.class, warningMessages);
			return new Integer(value.intValue());
		}			
		else if (objectType == Long.class)
		{				
			Byte value = (Byte) readObject(ioArea, start, length, Byte.class, warningMessages);
			return new Long(value.longValue());
		}			
		else if (objectType == Float.class)
		{				
			Byte value = (Byte) readObject(ioArea, start, length, Byte.class, warningMessages);
			return new Float(value.floatValue());
		}			
		else if (objectType == Double.class)
		{				
			Byte value = (Byte) readObject(ioArea, start, length, Byte.class, warningMessages);
			return new Double(value.doubleValue());
		}			
		else if (objectType == Boolean.class)
		{				
			Byte value = (Byte) readObject(ioArea, start, length, Byte.class, warningMessages);
			// Any non-zero byte reads as true, including negative ones such as 0x80.
			return new Boolean(value.byteValue() != 0);
		}			
		else if (objectType == String.class)
		{				
			Byte value = (Byte) readObject(ioArea, start , length, Byte.class, warningMessages);
			// Gives the decimal text of the signed value, e.g. 0xF6 gives "-10".
			return new String(value.toString());
		}		
		else if (objectType == BigDecimal.class)
		{				
			Byte value = (Byte) readObject(ioArea, start, length, Byte.class, warningMessages);
			return new BigDecimal(value.byteValue());
		}	
		else
		{					
			// Any other requested type, such as Character or byte[], is rejected, with the source
			// and target classes as message inserts.
			Object[] inserts= {Byte.class, objectType};			
	        throw new UnsupportedTypeConversion(
	            DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
	            		inserts));
		}
    }

   /**
    * Write data from object into byte array at specified offset.  Automatically converts
    * primitive representation of object.  For Strings, performs {@link Byte#parseByte(String, int)}
    * using a radix of 10 and only single byte boundaries are supported.  For numbers that require
    * multiple bytes, the value is truncated and the low order bytes are only copied.  If warningMessages
    * is not null, a truncation warning may be added and out-of-range integral values are rejected.
    * {@link com.ibm.ims.dli.types.TypeConverter#writeObject(byte[], int, int, Object, Collection)}
    */
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages) 
        throws UnsupportedTypeConversion, IOException
    {		
		if ( object instanceof Byte)
		{			
			if (ioArea == null)
			  ioArea = new byte[length];
			
			// This is the only store; every other branch ends by recursing into it.
			ioArea[start] = ((Byte)object).byteValue();
		}			
		else if (object instanceof Short)
		{			
			Short value = (Short)object;
			// The -128..127 check runs only when a warning collection is given; with null, the
			// cast keeps the low-order eight bits, so Short 200 is stored as -56.
			if (warningMessages != null && (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE))
			{
				Object[] inserts= {value, "TINYINT"};			
			    throw new UnsupportedTypeConversion(
                    DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE", 
                            inserts));               
			}
			writeObject(ioArea, start, length, new Byte((byte)value.shortValue()), warningMessages);
		}			
		else if (object instanceof Integer)
		{				
			Integer value = (Integer)object;
			// For Integer, a truncation warning is added whenever a collection is given, even for
			// a value that fits, and the range check below can still throw after it.
			if (warningMessages != null)
			{
				Object[] inserts= {"java.lang.Integer", "TINYINT"};			
				warningMessages.add(
	                DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", 
	                		inserts));  
			}
			if (warningMessages != null && (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE))
			{
				Object[] inserts= {value, "TINYINT"};			
			    throw new UnsupportedTypeConversion(
                    DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE", 
                            inserts));               
			}
			writeObject(ioArea, start, length, new Byte((byte)value.intValue()), warningMessages);
		}			
		else if (object instanceof Long)
		{			
			Long value = (Long)object;
			// Long follows the same rule as Short: with no collection, Long 257 is stored as 1.
			if (warningMessages != null && (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE))
			{
				Object[] inserts= {value, "TINYINT"};			
			    throw new UnsupportedTypeConversion(
                    DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE", 
                            inserts));               
			}
			writeObject(ioArea, start, length, new Byte((byte)value.longValue()), warningMessages);
		}			
		else if (object instanceof Float)
		{		
			Float value = (Float)object;	
			// Float gets a warning but no range check; the cast goes through int, so 300.7f
			// becomes 300 and then 44, and NaN becomes 0.
			if (warningMessages != null)
			{
				Object[] inserts= {"java.lang.Float", "TINYINT"};			
				warningMessages.add(
	                DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", 
	                		inserts));  
			}
			writeObject(ioArea, start, length, 
				new Byte((byte)value.floatValue()), warningMessages);
		}			
		else if (object instanceof Double)
		{				
			Double value = (Double)object;
			// Double works the same way as Float: a warning only, the fraction is dropped, and the
			// low-order eight bits are kept.
			if (warningMessages != null)
			{
				Object[] inserts= {"java.lang.Double", "TINYINT"};			
				warningMessages.add(
	                DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", 
	                		inserts));  
			}
			writeObject(ioArea, start, length, 
				new Byte((byte)value.doubleValue()), warningMessages);
		}					
		else if (object instanceof Boolean)
		{
			// true is stored as 1 and false as 0, which matches the read side, where any non-zero
			// byte is true.
			Boolean value = (Boolean)object;
			writeObject(ioArea, start, length, 
					new Byte(value.booleanValue() ? (byte)1 : (byte)0), warningMessages);
		}			
		else if (object instanceof String)
		{				
			// Parses base-10 text; out-of-range text such as "128", or non-numeric text, makes
			// parseByte throw NumberFormatException instead of truncating.
			String value = (String)object;
			writeObject(ioArea, start, length, 
					new Byte(Byte.parseByte(value, 10)), warningMessages);
		}		
		else if (object instanceof BigDecimal)
		{
			BigDecimal value = (BigDecimal)object;
			if (warningMessages != null)
			{
				Object[] inserts= {"java.math.BigDecimal", "TINYINT"};													
				warningMessages.add(
	                DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", 
	                		inserts));
				
			}
			// byteValue drops the fraction and keeps the low-order eight bits, so 300.5 is stored
			// as 44; only a warning is recorded, never a range error.
			writeObject(ioArea, start, length, new Byte(value.byteValue()), warningMessages);
		}				
		else
		{			
			// A null object reaches this branch, and getClass then raises NullPointerException
			// instead of the conversion error.
			Object[] inserts= {object.getClass(), Byte.class};
	        throw new UnsupportedTypeConversion(
	            DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
	            		inserts));
		}		
   }

   /**
    * Every byte value is a valid number, so no bit pattern is set aside to mean null.
    */
   public boolean isNull(byte[] ioArea, int offset)
   {	   
       // Null is not supported for TinyInt values.
	   return false;
   }
	
   /**
    * Always fails, since a null cannot be stored in the single byte.
    */
   public void setNull(byte[] ioArea, int offset) throws IOException 
   {
	   Object[] inserts = {getClass().toString()};	    
        throw new IOException(DLIErrorMessages.getIMSBundle().getString(
            "CONVERTER_NULL_NOT_SUPPORTED", inserts));  
   }
}
