/*
 * Converts between a one-byte database boolean field and Java values. readObject decodes the byte
 * at start into a Boolean; for any other requested type it calls itself with Boolean.class and
 * maps the result to 1 or 0 in that type. writeObject turns each supported input into a Boolean
 * and calls itself, so the Boolean branch stores 1 or 0. Null lives in the same byte as the value
 * -1, which setNull writes and isNull tests.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

public class BooleanConverter extends BaseTypeConverter {

	private static final long serialVersionUID = -652049578779584041L;


	@Override
	public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException{
		// Every non-Boolean branch first calls back with Boolean.class, so only the byte at start
		// is examined and length plays no part in the result.
		if (objectType == Byte.class){
			Boolean value = (Boolean)readObject(ioArea, start, length, Boolean.class, warningMessages);
			return new Byte(value.booleanValue() ? (byte)1 : (byte)0);
		}else if (objectType == Short.class){
			Boolean value = (Boolean)readObject(ioArea, start, length, Boolean.class, warningMessages);
			return new Short(value.booleanValue() ? (short)1 : (short)0);
		}else if (objectType == Integer.class){
			Boolean value = (Boolean)readObject(ioArea, start, length, Boolean.class, warningMessages);
			return new Integer(value.booleanValue() ? 1 : 0);
		}else if (objectType == Long.class){
			Boolean value = (Boolean)readObject(ioArea, start, length, Boolean.class, warningMessages);
			return new Long(value.booleanValue() ? (long)1 : (long)0);
		}else if (objectType == Float.class){
			Boolean value = (Boolean)readObject(ioArea, start, length, Boolean.class, warningMessages);
			return new Float(value.booleanValue() ? (float)1.0 : (float)0.0);
		}else if (objectType == Double.class){
			Boolean value = (Boolean)readObject(ioArea, start, length, Boolean.class, warningMessages);
			return new Double(value.booleanValue() ? 1.0 : 0.0);
		}else if (objectType == Boolean.class){
			// Any nonzero byte is true, so 1, 2 and also the -1 null marker all decode as true;
			// only isNull tells the null marker apart.
			byte value = ioArea[start];
			boolean result = value != 0;
			return new Boolean(result);
		}else if (objectType == String.class){
			Boolean value = (Boolean)readObject(ioArea, start, length, Boolean.class, warningMessages);
			return new String(value.booleanValue() ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$
		}else if (objectType == BigDecimal.class){
			Boolean value = (Boolean)readObject(ioArea, start, length, Boolean.class, warningMessages);
			return value.booleanValue() ? new BigDecimal(1) : new BigDecimal(0);
		}else{
			Object[] inserts = new Object[2];
			inserts[0] = Boolean.class;
			inserts[1] = objectType;
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts)); //$NON-NLS-1$
		}
	}
	
	@Override
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException{
		// Numeric inputs become true when not equal to zero, for example Float 0.5 gives true and
		// stores 1, while Double 0.0 stores 0.
		if (object instanceof Byte){
			Byte value = (Byte)object;
			writeObject(ioArea, start, length, new Boolean(value.byteValue() != 0), warningMessages);
		}else if (object instanceof Short){
			Short value = (Short)object;
			writeObject(ioArea, start, length, new Boolean(value.shortValue() != 0), warningMessages);
		}else if (object instanceof Integer){
			Integer value = (Integer)object;
			writeObject(ioArea, start, length, new Boolean(value.intValue() != 0), warningMessages);
		}else if (object instanceof Long){
			Long value = (Long)object;
			writeObject(ioArea, start, length, new Boolean(value.longValue() != 0), warningMessages);
		}else if (object instanceof Float){
			Float value = (Float)object;
			writeObject(ioArea, start, length, new Boolean(value.floatValue() != 0), warningMessages);
		}else if (object instanceof Double){
			Double value = (Double)object;
			writeObject(ioArea, start, length, new Boolean(value.doubleValue() != 0), warningMessages);
		}else if (object instanceof Boolean){
			if (ioArea == null){
				ioArea = new byte[length];
			}
			boolean value = (Boolean)object;
			// Only the byte at start is written; true stores 1 and false stores 0, never -1, so a
			// written value does not read back as null.
			ioArea[start] = value ? (byte)1 : (byte)0;
		}else if (object instanceof String){
			String value = (String)object;
			// Any string other than "true" in some letter case, such as "yes" or "1", stores
			// false.
			writeObject(ioArea, start, length, new Boolean(value.equalsIgnoreCase("TRUE")), warningMessages); //$NON-NLS-1$
		}else if (object instanceof BigDecimal){
			BigDecimal value = (BigDecimal)object;
			// The test uses intValue, which drops the fraction, so BigDecimal 0.5 gives 0 and
			// stores false while 1.5 stores true.
			writeObject(ioArea, start, length, new Boolean(value.intValue() != 0), warningMessages);
		}else{
			Object[] inserts = new Object[2];
			inserts[0] = object.getClass();
			inserts[1] = Boolean.class;			
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts)); //$NON-NLS-1$
		}
	}

	@Override
	public boolean isNull(byte[] ioArea, int offset) {
		// -1 is the null marker written by setNull
		if (ioArea[offset] == -1)
			return true;
		else
			return false;
	}

	@Override
	public void setNull(byte[] ioArea, int offset) {
		// The marker shares the value byte, so a later writeObject of any value overwrites it and
		// clears the null state.
		ioArea[offset] = -1; 
	}
}
