/*
 * Provides a scrollable cursor over an array whose elements sit back to back, each elementLength
 * bytes long, in one byte buffer, and reads or writes named fields of the element under the
 * cursor. The navigation methods absolute, first, last, next and previous move a 1-based position
 * along with the beforeFirst and afterLast flags. Every typed getter and setter goes through
 * getValue or setValue. Those two refuse to run when the set is closed or the cursor is off either
 * end. They look up the upper-cased field name in arrayFields to get the field's offset within one
 * element and its DatabaseField, then add (currentElement - 1) * elementLength to reach the
 * current element. Writes change the buffer passed to the constructor in place, and clone gives a
 * copy its own buffer.
 */
package com.ibm.ims.dli;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The cursor fields move together: currentElement is 0 exactly when beforeFirst is set, and
 * numOfElements + 1 exactly when afterLast is set. Every navigation method keeps this pairing.
 * Testing the two flags alone, as getValue and setValue do, is therefore enough to rule out the
 * positions that have no element behind them.
 */
public class DBArrayElementSetImpl implements DBArrayElementSet, Cloneable {
	private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");
	/**
	 * Keyed by field name but read only with upper-cased names, so an entry stored under a key
	 * containing lower-case letters can never be found by getValue or setValue.
	 */
	private Hashtable<String, DBStructuredTypeInfo> arrayFields;
	/**
	 * Held by reference, not copied, so setters change the caller's bytes directly. The fields of
	 * element k lie (k - 1) * elementLength bytes after those of element 1.
	 */
	private byte[] ioArea; 
	/**
	 * Assigned only in the constructor, so the valid cursor positions stay 1 through numOfElements
	 * for the life of the set.
	 */
	private int numOfElements; 
	private int currentElement = 0; // maintain the state of the cursor 
	// this is the index of the current element within the array cursor
	// 1st element of the array, first = 1
	private int elementLength; 
	/**
	 * Cleared by close, and nothing in this class sets it back. Once it is false, the five
	 * navigation methods, getValue and setValue all throw ELEMENT_SET_CLOSED.
	 */
	private boolean isOpen = true; 
	/**
	 * Starts true with currentElement 0, so a new set must be positioned with next, first, last or
	 * absolute before any field can be read or written. Otherwise getValue and setValue throw
	 * CURSOR_NOT_VALID.
	 */
	private boolean beforeFirst = true;
	/**
	 * True only while currentElement is numOfElements + 1, one step past the last element.
	 */
	private boolean afterLast = false; 

	/**
	 * The caller must size ioArea to hold numOfElements elements of elementLength bytes each,
	 * because getValue and setValue derive every offset from these values and the field offsets
	 * alone.
	 */
	public DBArrayElementSetImpl(Hashtable<String, DBStructuredTypeInfo> arrayFieldsIndexedByFieldName, int elementLength, 
			byte[] ioArea, int numOfElements)   { 
		this.arrayFields = arrayFieldsIndexedByFieldName; 
		this.elementLength = elementLength; 
		this.ioArea = ioArea; 
		this.numOfElements = numOfElements; 
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.absolute inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.absolute for details
	 ************************************************************/
	public boolean absolute(int element) throws DLIException {
		// Parameter arrays for tracing are built only when FINER is enabled, so an untraced call
		// costs just the level check. Every method here follows the same pattern.
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "absolute(int)";
			Object [] parms = new Object[2];
			parms[0] = "element: " + element; 
			parms[1] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		boolean result;
		// The closed check runs first, so a closed set throws even for a position that would
		// otherwise be valid.
		if (!isOpen) { 
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ELEMENT_SET_CLOSED"));
		}

		// Position 0 is rejected with an exception rather than treated as before-first, although
		// every negative position is accepted.
		if(element == 0) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ABSOLUTE_ROW_ZERO"));
		}

		// An in-range position lands on that element. For example, with 5 elements absolute(3)
		// sets currentElement to 3 and returns true.
		if (element>=1 && element <=numOfElements) { 
			currentElement = element;
			beforeFirst = false;
			afterLast = false;
			result = true; 
		}
		else {
			// Negative positions are not counted back from the end. With 5 elements, absolute(-1)
			// parks the cursor before the first element at 0 and returns false.
			if (element < 1) { 
				currentElement = 0;
				afterLast = false;
				beforeFirst = true;
			} else if (element > numOfElements)
			{
				// Past the end, for example absolute(9) with 5 elements, the cursor parks at 6. A
				// following previous() then lands on element 5, and next() stays at 6.
				currentElement = numOfElements + 1;
				afterLast = true;
				beforeFirst = false;
			}
			result = false;
		}
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(getClass().getName(), "absolute(int)", result);
		}

		return result; 

	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.first inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.first javadoc for details
	 ************************************************************/
	public boolean first() throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "first()";
			Object [] parms = new Object[1];
			parms[0] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}
		boolean result; 
		if (!isOpen) { 
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ELEMENT_SET_CLOSED"));
		}
		// first element is always  "1" 
		if (numOfElements >= 1) {
			// A non-empty set puts the cursor on element 1 whatever its earlier position,
			// including after-last.
			currentElement = 1;
			result = true; 
			beforeFirst = false;
			afterLast = false;
		} else {
			// With no elements the cursor goes back to the before-first state, the same state
			// last() leaves on an empty set.
			currentElement = 0;
			result = false;
			beforeFirst = true;
			afterLast = false;
		}
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "first()");
		}
		return result; 

	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.getArray inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.getArray for details
	 ************************************************************/
	public DBArray getArray(String fieldName) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "getArray(String)";
			Object [] parms = new Object[2];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		Object o = getValue(fieldName, Array.class);
		// The returned object is cast to DBArray, so a field that yields some other Array type
		// makes this throw ClassCastException.
		DBArray result = (DBArray) o; 

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),  "getArray(String)", result);
		}
		return result;
	} 

	/***********************************************************
	 * Implementation of DBArrayElementSet.getBigDecimal inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.getBigDecimal for details
	 ************************************************************/
	public BigDecimal getBigDecimal(String fieldName) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "getBigDecimal(String)";
			Object [] parms = new Object[2];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		// BigDecimal.class is handed to readObject as the target type, and the result is cast
		// without further conversion.
		Object o = getValue(fieldName, BigDecimal.class);
		BigDecimal result = (BigDecimal) o; 

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),  "getBigDecimal(String)", result);
		}
		return result;
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.getBoolean inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.getBoolean for details
	 ************************************************************/
	public boolean getBoolean(String fieldName) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "getBoolean(String)";
			Object [] parms = new Object[2];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		// The result is cast to Boolean and unboxed, so the field's readObject must produce a
		// Boolean for the boolean Array.class path to work.
		Object o = getValue(fieldName, Boolean.class);
		Boolean b = (Boolean) o;
		boolean result = b.booleanValue();

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),  "getBoolean(String)", result);
		}
		return result;
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.getByte inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.getByte for details
	 ************************************************************/
	public byte getByte(String fieldName) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "getByte(String)";
			Object [] parms = new Object[2];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		// Unboxed through Byte, so the field must yield a Byte object, not some other Number.
		Object o = getValue(fieldName, Byte.class);
		Byte bi = (Byte) o;
		byte result = bi.byteValue();

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),  "getByte(String)", result);
		}

		return result;
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.getBytes inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.getBytes for details
	 ************************************************************/
	public byte[] getBytes(String fieldName) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "getBytes(String)";
			Object [] parms = new Object[2];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		// Returned as the same array object readObject produced; no copy is made here.
		byte[] result = (byte[]) getValue(fieldName, byte[].class);

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),  "getBytes(String)", result);
		}
		return result;
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.getDate inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.getDate for details
	 ************************************************************/
	public Date getDate(String fieldName) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "getDate(String)";
			Object [] parms = new Object[2];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		// java.sql.Date is the target type, and the value comes back exactly as readObject returns
		// it.
		Object o = getValue(fieldName, Date.class);
		Date result = (Date) o; 

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),  "getDate(String)", result);
		}
		return result;
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.getDouble inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.getDouble for details
	 ************************************************************/
	public double getDouble(String fieldName) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "getDouble(String)";
			Object [] parms = new Object[2];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		// Cast to Double before unboxing, so a Float or Integer from the field fails the cast
		// rather than widening.
		Object o = getValue(fieldName, Double.class);
		Double b = (Double) o;
		double result = b.doubleValue();

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),  "getDouble(String)", result);
		}

		return result;
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.getFloat inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.getFloat for details
	 ************************************************************/
	public float getFloat(String fieldName) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "getFloat(String)";
			Object [] parms = new Object[2];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		// Cast to Float before unboxing, so a Double from the field is not narrowed but fails the
		// cast.
		Object o = getValue(fieldName, Float.class);
		Float b = (Float) o;
		float result = b.floatValue();

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),  "getFloat(String)", result);
		}

		return result;
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.getInt inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.getInt for details
	 ************************************************************/
	public int getInt(String fieldName) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "getInt(String)";
			Object [] parms = new Object[2];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		// Cast to Integer before unboxing, so Short or Long results from the field fail the cast.
		Object o = getValue(fieldName, Integer.class);
		Integer bi = (Integer) o;
		int result = bi.intValue();

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),  "getInt(String)", result);
		}

		return result;
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.getLong inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.getLong for details
	 ************************************************************/
	public long getLong(String fieldName) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "getLong(String)";
			Object [] parms = new Object[2];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		// Cast to Long before unboxing, so a field that yields an Integer fails here instead of
		// widening.
		Object o = getValue(fieldName, Long.class);
		Long bi = (Long) o;
		long result = bi.longValue();

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),  "getLong(String)", result);
		}

		return result;
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.getObject inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.getObject for details
	 ************************************************************/
	public Object getObject(String fieldName) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "getObject(String)";
			Object [] parms = new Object[2];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		Object result; 
		// Only getObject passes null as the target type. It returns whatever readObject yields,
		// with no cast.
		result = getValue(fieldName, null);

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),  "getObjectString)", result);
		}
		return result;
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.getShort inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.getShort for details
	 ************************************************************/
	public short getShort(String fieldName) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "getShort(String)";
			Object [] parms = new Object[2];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		// Cast to Short and unboxed, so the field's readObject must produce a Short.
		Object o = getValue(fieldName, Short.class);
		Short bi = (Short) o;
		short result = bi.shortValue();

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),  "getShort(String)", result);
		}

		return result;
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.getString inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.getString for details
	 ************************************************************/
	public String getString(String fieldName) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "getString(String)";
			Object [] parms = new Object[2];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		// String.class is requested from readObject, and the result is only cast.
		Object o = getValue(fieldName, String.class);
		String result = (String) o;

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),  "getString(String)", result);
		}
		return result;
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.getTime inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.getTime for details
	 ************************************************************/
	public Time getTime(String fieldName) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "getTime(String)";
			Object [] parms = new Object[2];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		// Time.class is passed to readObject, and the result is cast to java.sql.Time.
		Object o = getValue(fieldName, Time.class);
		Time result = (Time) o; 

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),  "getTime(String)", result);
		}
		return result;
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.getTimestamp inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.getTimestamp for details
	 ************************************************************/
	public Timestamp getTimestamp(String fieldName) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "getTimestamp(String)";
			Object [] parms = new Object[2];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		// Timestamp.class is passed to readObject, and the result is cast to java.sql.Timestamp.
		Object o = getValue(fieldName, Timestamp.class);

		Timestamp result = (Timestamp) o; 

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),  "getTimestamp(String)", result);
		}
		return result;
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.last inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.last for details
	 ************************************************************/
	public boolean last() throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "last()";
			Object [] parms = new Object[1];
			parms[0] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		boolean result; 
		if (!isOpen) { 
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ELEMENT_SET_CLOSED"));
		}

		// The cursor is placed on numOfElements. With no elements it stays before the first one
		// and false is returned.
		currentElement = numOfElements;
		// Placing the cursor directly on numOfElements means 5 elements gives position 5, whatever
		// the earlier position was.
		beforeFirst = (numOfElements < 1); 
		// Cleared even when called from past the end, since position numOfElements is a real
		// element whenever the set is not empty.
		afterLast = false; 
		result = (numOfElements >= 1); 

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "last()", result);
		}
		return result; 
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.next inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.next for details
	 ************************************************************/
	public boolean next() throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "next()";
			Object [] parms = new Object[1];
			parms[0] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		boolean result; 
		if (!isOpen) { 
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ELEMENT_SET_CLOSED"));
		}

		// Advancing from before-first at 0 reaches element 1. Advancing from the last element
		// overflows to numOfElements + 1, which the else branch handles.
		currentElement += 1; 
		if (currentElement<=numOfElements) {
			// Needed when starting from position 0, where beforeFirst was true.
			beforeFirst = false; 
			afterLast = false;
			result = true; 
		} 
		else {
			beforeFirst = false; 
			afterLast = true;
			result = false;	
			// Clamping keeps repeated next() calls at numOfElements + 1 instead of counting
			// upward. A single previous() therefore still returns to the last element. For
			// example, with 3 elements two extra next() calls leave the cursor at 4, not 5.
			currentElement = numOfElements + 1;	
		}

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),  "next()", result);
		}

		return result; 

	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.previous inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.previous for details
	 ************************************************************/
	public boolean previous() throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "previous()";
			Object [] parms = new Object[1];
			parms[0] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		boolean result; 
		if (!isOpen) { 
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ELEMENT_SET_CLOSED"));
		}

		// From after-last at numOfElements + 1 this lands on the last element. From element 1 it
		// drops to 0 and takes the else branch.
		currentElement -= 1; 
		if (currentElement>=1) { 	
			// beforeFirst needs no reset here, because it is only true at position 0, and from 0
			// the decrement reaches -1 and fails.
			afterLast = false; 
			result = true;
		} 
		else { 
			beforeFirst = true; 
			afterLast = false;
			// Clamping to 0 keeps repeated previous() calls before the first element, so one
			// next() afterwards reaches element 1.
			currentElement = 0; 	
			result =  false;
		}

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "previous()", result);
		}
		return result; 

	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.setArray inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.setArray for details
	 ************************************************************/
	public void setArray(String fieldName, DBArray value) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "setArray(String, DBArray)";
			Object [] parms = new Object[3];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "value: " + value; 
			parms[2] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}
		// Like every setter here, this goes through setValue, which throws CURSOR_NOT_VALID unless
		// the cursor is on an element between 1 and numOfElements.
		setValue(fieldName, value);
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setArray(String, DBArray)");
		}
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.setBigDecimal inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.setBigDecimal for details
	 ************************************************************/

	public void setBigDecimal(String fieldName, BigDecimal value) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "setBigDecimal(String, BigDecimal)";
			Object [] parms = new Object[3];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "value: " + value; 
			parms[2] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}
		// The BigDecimal is passed through unchanged, and the field's writeObject encodes it into
		// the current element's bytes.
		setValue(fieldName, value);
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setBigDecimal(String, BigDecimal)");
		}

	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.setBoolean inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.setBoolean for details
	 ************************************************************/
	public void setBoolean(String fieldName, boolean value) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "setBoolean(String, boolean)";
			Object [] parms = new Object[3];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "value: " + value; 
			parms[2] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}
		// The primitive is autoboxed to Boolean, because setValue takes an Object.
		setValue(fieldName, value);
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setBoolean(String, boolean)");
		}

	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.setByte inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.setByte for details
	 ************************************************************/
	public void setByte(String fieldName, byte value) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "setByte(String, byte)";
			Object [] parms = new Object[3];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "value: " + value; 
			parms[2] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}
		// Autoboxed to Byte before reaching writeObject.
		setValue(fieldName, value);
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setByte(String, byte)");
		}
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.setBytes inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.setBytes for details
	 ************************************************************/
	public void setBytes(String fieldName, byte[] value) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "setBytes(String, byte[])";
			Object [] parms = new Object[3];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "value: " + value; 
			parms[2] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}
		// The caller's array reference is handed to writeObject as is.
		setValue(fieldName, value);
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setBytes(String, byte[])");
		}
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.setDate inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.setDate for details
	 ************************************************************/
	public void setDate(String fieldName, Date value) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "setDate(String, Date)";
			Object [] parms = new Object[3];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "value: " + value; 
			parms[2] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}
		// The java.sql.Date goes to writeObject unchanged.
		setValue(fieldName, value);
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setDate(String, Date)");
		}
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.setDouble inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.setDouble for details
	 ************************************************************/
	public void setDouble(String fieldName, double value) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "setDouble(String, Double)";
			Object [] parms = new Object[3];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "value: " + value; 
			parms[2] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}
		// Autoboxed to Double, so writeObject sees a Double, not a Float or other Number.
		setValue(fieldName, value);
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setDouble(String, Double)");
		}
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.setFloat inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.setFloat for details
	 ************************************************************/
	public void setFloat(String fieldName, float value) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "setFloat(String, float)";
			Object [] parms = new Object[3];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "value: " + value; 
			parms[2] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}
		// Autoboxed to Float before reaching writeObject.
		setValue(fieldName, value);
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setFloat(String, float)");
		}
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.setInt inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.setInt for details
	 ************************************************************/
	public void setInt(String fieldName, int value) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "setInt(String, int)";
			Object [] parms = new Object[3];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "value: " + value; 
			parms[2] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}
		// Autoboxed to Integer before reaching writeObject.
		setValue(fieldName, value);
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setInt(String, int)");
		}	
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.setLong inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.setLong for details
	 ************************************************************/
	public void setLong(String fieldName, long value) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "setLong(String, long)";
			Object [] parms = new Object[3];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "value: " + value; 
			parms[2] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}
		// Autoboxed to Long before reaching writeObject.
		setValue(fieldName, value);
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setLong(String, long)");
		}
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.setObject inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.setObject for details
	 ************************************************************/
	public void setObject(String fieldName, Object value) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "setObject(String, Object)";
			Object [] parms = new Object[3];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "value: " + value; 
			parms[2] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}

		// No type check happens here. Anything writeObject throws for an unsuitable value is
		// rewrapped as a DLIException by setValue.
		setValue(fieldName, value);

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setObject(String, Object)");
		}
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.setShort inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.setShort for details
	 ************************************************************/
	public void setShort(String fieldName, short value) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "setShort(String, short)";
			Object [] parms = new Object[3];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "value: " + value; 
			parms[2] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}
		// Autoboxed to Short before reaching writeObject.
		setValue(fieldName, value);
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setShort(String, short)");
		}
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.setString inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.setString for details
	 ************************************************************/
	public void setString(String fieldName, String value) throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "setString(String, String)";
			Object [] parms = new Object[3];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "value: " + value; 
			parms[2] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}
		// The String goes to writeObject, which decides how it fills the field's bytes.
		setValue(fieldName, value);
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setString(String, String)");
		}
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.setTime inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.setTime for details
	 ************************************************************/
	public void setTime(String fieldName, Time value) throws DLIException{
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "setTime(String, Time)";
			Object [] parms = new Object[3];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "value: " + value; 
			parms[2] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}
		// The java.sql.Time goes to writeObject unchanged.
		setValue(fieldName, value);
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setTime(String, Time)");
		}
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.setTimestamp inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.setTimestamp for details
	 ************************************************************/
	public void setTimestamp(String fieldName, Timestamp value) throws DLIException{
		if(logger.isLoggable(Level.FINER)) {
			final String methodName = "setTimestamp(String, Timestamp)";
			Object [] parms = new Object[3];
			parms[0] = "field name: " + fieldName; 
			parms[1] = "value: " + value; 
			parms[2] = "tid: " + Thread.currentThread().getId(); 
			logger.entering(getClass().getName(), methodName, parms);
		}
		// The java.sql.Timestamp goes to writeObject unchanged.
		setValue(fieldName, value);
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setTimestamp(String, Timestamp)");
		}
	}

	/***********************************************************
	 * Implementation of DBArrayElementSet.isClosed inherited from DBArrayElementSet
	 *
	 * See DBArrayElementSet.isClosed for details
	 ************************************************************/
	public boolean isClosed() throws DLIException {
		// Reads only the flag and, unlike the cursor and field methods, still works after close.
		return !isOpen; 
	}

	/***********************************************************
	 * Closes the DBArrayElementSet that is the target of the operation.
	 ************************************************************/
	public void close() {
		// Only the flag changes. The buffer and field table stay referenced, and every later
		// navigation, get or set throws ELEMENT_SET_CLOSED.
		isOpen = false; 

	}

	/***********************************************************
	 * Reads a field value and returns it as an object.
	 *
	 * @return The field value.
	 ************************************************************/
	public Object getValue(String fieldName, Class<?> convertToType) throws DLIException {
		// Checks run in a fixed order: closed set, then cursor off either end, then unknown field.
		// Each throws a DLIException with its own message key.
		if (!isOpen) { 
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ELEMENT_SET_CLOSED"));
		}
		if (afterLast || beforeFirst) { 
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		}

		// field names are looked up in upper case
		fieldName = fieldName.toUpperCase(); 

		// Stays null only until readObject returns, since every failure path throws instead.
		Object result = null; 
		// The lookup uses the upper-cased name, so "amount" and "AMOUNT" find the same entry.
		DBStructuredTypeInfo element = arrayFields.get(fieldName);
		// An unknown name is reported in its upper-cased form, because that is the value inserted
		// into the message.
		if (element == null) {
			Object[] inserts = {fieldName};
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("FIELD_DOES_NOT_EXIST_IN_ARRAY", inserts));
		}
		DatabaseField field = element.getField(); 

		try {
			// The field's offset within one element plus the length of all earlier elements gives
			// the position in ioArea. For example, with a field offset of 4, elementLength 10 and
			// currentElement 3, the read starts at 4 + 2 * 10 = 24.
			result = field.readObject(ioArea, element.getOffset() + ((currentElement-1) * elementLength), convertToType, null);
		} catch (Exception e) {
			// Any exception from readObject, checked or runtime, is rewrapped with its toString()
			// as the message and the original attached as the cause.
			DLIException dliException = new DLIException (e.toString());
			dliException.initCause(e);
			throw dliException;
		}

		return result;
	}

	/***********************************************************
	 * Sets a field value for the current element.
	 *
	 ************************************************************/
	public void setValue(String fieldName, Object value) throws DLIException {
		// Mirrors getValue's checks in the same order, so reads and writes fail alike on a closed
		// set or an unpositioned cursor.
		if (!isOpen) { 
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("ELEMENT_SET_CLOSED"));
		}
		if (afterLast || beforeFirst) { 
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		}

		// field names are looked up in upper case
		fieldName = fieldName.toUpperCase(); 

		// find the field in the element layout on which the setter will be set
		DBStructuredTypeInfo element = arrayFields.get(fieldName);
		// An unknown field throws before any byte of ioArea is touched.
		if (element == null) {
			Object[] inserts = {fieldName};
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("FIELD_DOES_NOT_EXIST_IN_ARRAY", inserts));
		}
		DatabaseField field = element.getField(); 

		try {
			// Uses the same offset arithmetic as getValue, so a value written here is read back
			// from the same bytes. The write lands in ioArea in place.
			field.writeObject(ioArea, element.getOffset() + ((currentElement-1) * elementLength), value, null);
		} catch (Exception e) {
			// Failures from writeObject are rewrapped as in getValue, keeping the original
			// exception as the cause.
			DLIException dliException = new DLIException (e.toString());
			dliException.initCause(e);
			throw dliException;
		}		
	}

	/***********************************************************
	 * Returns a copy of the set with its own copy of the I/O area
	 *
	 * @return The DBArrayElementSet.
	 ************************************************************/
	public Object clone() {
		try {
			// Object.clone copies every field, so the copy starts at the same cursor position and
			// open state and shares the same arrayFields table.
			DBArrayElementSetImpl elementSet = (DBArrayElementSetImpl) super.clone();
			if (this.ioArea != null) {
				// Only the byte array is duplicated, so setters on the copy do not change the
				// original's buffer, and the reverse holds too. A null buffer is left null.
				elementSet.ioArea = this.ioArea.clone();
			}
			return elementSet;

		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable, so it is reported as an
			// InternalError that carries the cause.
			InternalError ie = new InternalError(e.toString());
			ie.initCause(e);
			throw ie;
		}

	}



}
