/*
 * Converts a one-byte boolean in a segment I/O area to and from Java numbers, strings, BigDecimal
 * and Boolean. Both directions pass through the Boolean case. readObject reads the Boolean first
 * and maps it to the requested type. writeObject turns a supported value into a Boolean and calls
 * itself to store it. A stored byte of -1 is the null marker used by isNull and setNull.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

public class BooleanConverter extends BaseTypeConverter {
	private static final long serialVersionUID = -652049578779584041L;

	/**
	 * Only ioArea[start] decides the boolean; length matters only for the byte[] copy. False maps
	 * to 0 in each numeric type and to "false"; true maps to 1 and to "true".
	 */
	public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {

		if (objectType == Byte.class) {
			Boolean value = (Boolean)readObject(ioArea,start, length, Boolean.class, warningMessages );
			return new Byte(value.booleanValue() ? (byte)1 : (byte)0);
		} else if (objectType == byte[].class) {
			byte[] data = new byte[length];
			System.arraycopy(ioArea,start,data,(int)0,length);
			return data;
		} else if (objectType == Short.class) {
			Boolean value = (Boolean)readObject(ioArea, start, length, Boolean.class, warningMessages );
			return new Short(value.booleanValue() ? (short)1 : (short)0);
		} else if (objectType == Integer.class) {
			Boolean value = (Boolean)readObject(ioArea, start, length, Boolean.class, warningMessages );
			return new Integer(value.booleanValue() ? 1 : 0 );
		} else if (objectType == Long.class) {
			Boolean value = (Boolean)readObject(ioArea, start, length, Boolean.class , warningMessages);
			return new Long(value.booleanValue() ? 1: 0 );
		} else if (objectType == Float.class) {
			Boolean value = (Boolean)readObject(ioArea, start, length, Boolean.class, warningMessages );
			return new Float(value.booleanValue() ? 1 : 0 );
		} else if (objectType == Double.class) {
			Boolean value = (Boolean)readObject(ioArea, start, length, Boolean.class, warningMessages );
			return new Double(value.booleanValue() ? 1: 0 );
		} else if (objectType == Boolean.class) {
			// The null marker -1 is also non-zero, so it reads as true here; only isNull tells the
			// two apart.
			byte value = ioArea[start];
			boolean result = (value==(byte)0 ? false : true); // any non-zero byte is true
			return new Boolean(result);
		} else if (objectType == String.class) {
			Boolean value = (Boolean)readObject(ioArea, start, length, Boolean.class, warningMessages );
			return new String(value.booleanValue()? "true":"false");
		} else if (objectType == BigDecimal.class) {
			Boolean value = (Boolean)readObject(ioArea, start, length, Boolean.class, warningMessages );
			return (value.booleanValue()) ? new BigDecimal(1) : new BigDecimal(0);
		}else{
			if (objectType == null){
				Object [] inserts = new Object[1];
				inserts[0] = this.getClass().toString();
				throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
			}
			else{
				Object [] inserts = new Object[2];
				inserts[0] = Boolean.class;
				inserts[1] = objectType;
				throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
			}
		}

	}

	/**
	 * Numbers count as true when they are non-zero, so Float 0.5 and Integer -3 both store 1,
	 * while 0 stores 0. Strings are true only if they equal TRUE ignoring case, so "yes" or "1"
	 * store 0. One byte at start is written, whatever length is.
	 */
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException{
		if (object instanceof Byte) {
			Byte value = (Byte)object;
			writeObject(ioArea, start, length, new Boolean(value.byteValue() != 0 ? true:false), warningMessages);
		} else if (object instanceof Short) {
			Short value = (Short)object;
			writeObject(ioArea, start, length, new Boolean(value.shortValue() != 0 ? true:false), warningMessages);
		} else if (object instanceof Integer) {
			Integer value = (Integer)object;
			writeObject(ioArea, start, length, new Boolean(value.intValue() != 0 ? true:false), warningMessages);
		} else if (object instanceof Long) {
			Long value = (Long)object;
			writeObject(ioArea, start, length, new Boolean(value.longValue() != 0 ? true:false), warningMessages);
		} else if (object instanceof Float) {
			Float value = (Float)object;
			writeObject(ioArea, start, length, new Boolean(value.floatValue() != 0 ? true:false), warningMessages);
		} else if (object instanceof Double) {
			Double value = (Double)object;
			writeObject(ioArea, start, length, new Boolean(value.doubleValue() != 0 ? true:false), warningMessages);
		} else if (object instanceof Boolean) {
			if (ioArea==null) {
				ioArea = new byte[length];
			}
			boolean value = ((Boolean)object).booleanValue();
			ioArea[start] = value?(byte)1:(byte)0;
		} else if (object instanceof String) {
			String value = (String)object;
			writeObject(ioArea, start, length, new Boolean(value.equalsIgnoreCase("TRUE") ? true:false), warningMessages);
		} else if (object instanceof BigDecimal){
			// BigDecimal is truncated to int before the test, so 0.5 stores 0, unlike Float or
			// Double 0.5.
			BigDecimal value = (BigDecimal)object;
			writeObject(ioArea, start, length, new Boolean(value.intValue() != 0 ? true: false), warningMessages);
		}else{
			if (object == null){
				Object [] inserts = new Object[1];
				inserts[0] = this.getClass().toString();
				throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
			}
			else{
				Object [] inserts = new Object[2];
				inserts[0] = object.getClass();
				inserts[1] = Boolean.class;
				throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
			}
		}
	}

	public boolean isNull(byte[] ioArea, int offset) {
		// Only the byte value -1 (0xFF) counts as null; the stored false and true values are 0 and
		// 1.
		if ((int)(ioArea[offset])!=-1) {
			return false;
		}

		return true;

	}

	/**
	 * Writes the null marker over the value byte; a readObject that skips isNull would then return
	 * true.
	 */
	public void setNull(byte[] ioArea, int offset) {
		ioArea[offset] = -1;
	}

}
