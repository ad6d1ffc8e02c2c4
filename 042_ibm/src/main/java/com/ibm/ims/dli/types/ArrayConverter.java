/*
 * Converts repeating (array) fields between a segment's byte I/O area and DBArray objects, and
 * builds DBArray and DBStruct values for the same element layout. The constructor fixes the byte
 * width of one element: the length of the only field, or, when an element has several fields, the
 * furthest byte any of them reaches. Every read, slice and size calculation multiplies by that
 * width. readObject copies the array bytes and stores the element count it found in numOfElements.
 * numElements, getArrayLength and the increment and decrement methods then use that count, so an
 * instance carries state from its last read. readElements and elementAt decode elements through
 * the single field's converter, or as structs when an element has several fields.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBArrayImpl;
import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DBStructImpl;
import com.ibm.ims.dli.DBStructuredTypeInfo;
import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Date;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ArrayConverter extends BaseTypeConverter{

	private static final long serialVersionUID = -3280237918837864633L;
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	/**
	 * Fields that make up one element. More than one entry switches to multi-field (struct)
	 * elements; otherwise entry 0 is the element field.
	 */
	private Vector<DatabaseField> arrayFields;
	/**
	 * Layout info for each field, keyed by field name. For multi-field elements its offsets and
	 * lengths set elementLength, and it is passed on to every struct built here.
	 */
	private Hashtable<String, DBStructuredTypeInfo> arrayFieldNameToArrayFieldInfoReference;
	private String typeName;
	/**
	 * Bounds on the element count. maxOccurs also seeds numOfElements, and equal bounds select the
	 * fixed-size wording in error messages.
	 */
	private int minOccurs;
	private int maxOccurs;
	private boolean isArrayOfMultipleFields;
	/**
	 * Byte width of one element; element i (zero-based) starts at elementLength*i in an array I/O
	 * area.
	 */
	private int elementLength;
	/**
	 * Current element count. Each array readObject resets it and increment/decrementElementSize
	 * adjust it; getArrayLength is derived from it.
	 */
	private int numOfElements;
	/**
	 * Element count set by the constructor or by the last array readObject. Increment and
	 * decrement leave it unchanged.
	 */
	private int numOfElementsOnRetrieve;
	/**
	 * When true, createStruct(Object[]) refuses to build a struct from attribute values.
	 */
	private boolean hasRedefines;


	public ArrayConverter(String typeName, Vector<DatabaseField> arrayFields, Hashtable<String, DBStructuredTypeInfo> arrayFieldNameToArrayFieldInfoReference, int minOccurs, int maxOccurs, boolean hasRedefines) {

		if (logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[7];
			parms[0] = "typeName: " + typeName;
			parms[1] = "arrayFields: " + arrayFields;
			parms[2] = "arrayFieldNameToArrayFieldInfoReference: " + arrayFieldNameToArrayFieldInfoReference;
			parms[3] = "minOccurs: " + minOccurs;
			parms[4] = "maxOccurs: " + maxOccurs;
			parms[5] = "hasRedefines: " + hasRedefines;
			parms[6] = "tid: " + Thread.currentThread().getId();

			logger.entering(this.getClass().getName(),"ArrayConverter(String, Vector, Hashtable, int, int, boolean)",parms);
		}
		this.typeName = typeName;
		this.arrayFields = arrayFields;
		this.arrayFieldNameToArrayFieldInfoReference = arrayFieldNameToArrayFieldInfoReference;

		this.minOccurs = minOccurs;
		this.maxOccurs = maxOccurs;

		// Until an array is read, the count is taken to be the maximum.
		this.numOfElements = maxOccurs;
		this.numOfElementsOnRetrieve = numOfElements;
		this.hasRedefines = hasRedefines;
		// A multi-field element is as wide as the furthest byte any field reaches, so gaps and
		// overlaps are covered. Fields at offset 0 length 4 and at offset 4 length 8 give a width
		// of 12.
		if (arrayFields.size() > 1 ){
			this.isArrayOfMultipleFields = true;

			this.elementLength = 0;
			Iterator<DBStructuredTypeInfo> fieldInfoIter  = arrayFieldNameToArrayFieldInfoReference.values().iterator();
			while (fieldInfoIter.hasNext()) {
				DBStructuredTypeInfo fieldInfo = fieldInfoIter.next();
				if (fieldInfo.getOffset()+fieldInfo.getField().getLength() > elementLength) {
					this.elementLength = fieldInfo.getOffset() + fieldInfo.getField().getLength();
				}
			}
		}
		else{
			// With exactly one field the element is that field alone. An empty vector makes get(0)
			// throw.
			this.elementLength = arrayFields.get(0).getLength();
		}

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(),"ArrayConverter(String, Vector, Hashtable, int, int, boolean)");
		}
	}


	/**
	 * Wraps caller-supplied element values in a DBArrayImpl bound to this converter. Only
	 * maxOccurs is checked here. For minOccurs 2, maxOccurs 5 and seven elements, the dynamic
	 * message gets 2, 5 and 7 as inserts.
	 */
	public DBArray createArray(Object[] elements) throws DLIException{

		if (logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[2];
			parms[0] = "elements: " + elements;
			parms[1] = "tid: " + Thread.currentThread().getId();

			logger.entering(this.getClass().getName(),"createArray(Object[])",parms);
		}
		DBArrayImpl dbArray = null;

		if (elements.length > this.maxOccurs){
			DLIException de;
			// Equal bounds mean a fixed-size array, so the message reports just that one size.
			if (this.minOccurs == this.maxOccurs){
				//Error message does not indicate range, so use the static error message
				Object[] inserts = {this.typeName,this.maxOccurs,elements.length};
				de = new DLIException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_OUT_OF_BOUNDS_STATIC", inserts));
				if (logger.isLoggable(Level.FINER)){
					logger.throwing(this.getClass().getName(),"createArray(Object[])", de);
				}
				throw de;
			}
			else{
				//Include range in error message using the dynamic version
				Object[] inserts = {this.typeName,this.minOccurs,this.maxOccurs,elements.length};
				de = new DLIException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_OUT_OF_BOUNDS_DYNAMIC", inserts));
				if (logger.isLoggable(Level.FINER)){
					logger.throwing(this.getClass().getName(),"createArray(Object[])", de);
				}
				throw de;

			}

		}
		dbArray = new DBArrayImpl(this, typeName, arrayFields, elements);
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(),"createArray(Object[])",dbArray);
		}

		return dbArray;
	}

	/**
	 * This method is used to create a DBArray that is not built from an array of Objects
	 * @return a DBArray
	 * @throws DLIException
	 */
	public DBArray createArray() throws DLIException{
		if (logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[1];
			parms[0] = "tid: " + Thread.currentThread().getId();

			logger.entering(this.getClass().getName(),"createArray()",parms);
		}
		DBArrayImpl dbArray = new DBArrayImpl(this, typeName, arrayFields);
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(),"createArray()",dbArray);
		}
		return dbArray;
	}


	/**
	 * Builds a struct from attribute values using the element layout. The call is refused with a
	 * DLIException when the layout has redefined fields.
	 */
	public DBStruct createStruct(Object[] attributes) throws DLIException{
		if (logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[2];
			parms[0] = "attributes: " + attributes;
			parms[1] = "tid: " + Thread.currentThread().getId();

			logger.entering(this.getClass().getName(),"createStruct(Object[])",parms);
		}
		if (this.hasRedefines){
			Object[] inserts = {this.typeName};
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_INVALID_CREATE_WITH_REDEFINED_FIELDS", inserts));

		}
		DBStruct dbStruct = new DBStructImpl(this.typeName,this.arrayFields,this.arrayFieldNameToArrayFieldInfoReference, this.hasRedefines, attributes);
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(),"createStruct(Object[])",dbStruct);
		}
		return dbStruct;
	}

	/**
	 * Unlike the attribute variant, this passes hasRedefines through rather than rejecting layouts
	 * with redefined fields.
	 */
	public DBStruct createStruct() throws DLIException{
		if (logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[1];
			parms[0] = "tid: " + Thread.currentThread().getId();

			logger.entering(this.getClass().getName(),"createStruct()",parms);
		}
		DBStruct dbStruct = new DBStructImpl(this.typeName,this.arrayFields,this.arrayFieldNameToArrayFieldInfoReference, this.hasRedefines);
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(),"createStruct()",dbStruct);
		}
		return dbStruct;
	}



	/**
	 * Array fields carry no null indicator, so this reports not-null for any input and setNull
	 * throws.
	 */
	public boolean isNull(byte[] ioArea, int offset) {
		return false;
	}

	public void setNull(byte[] ioArea, int offset) throws IOException{
		Object [] inserts= new Object[1];
		inserts[0] = this.getClass().toString();
		throw new IOException(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
	}

	/**
	 * Decodes count consecutive elements starting at the zero-based index; element i is read from
	 * elementLength*i in ioArea. With elementLength 4, index 2 and count 3, bytes 8 through 19 are
	 * read.
	 */
	public Object[] readElements(byte[] ioArea, long index, int count) throws DLIException{
		if (logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[4];
			parms[0] = "ioArea: " + ioArea;
			parms[1] = "index: " + index;
			parms[2] = "count: " + count;
			parms[3] = "tid: " + Thread.currentThread().getId();


			logger.entering(this.getClass().getName(),"readElements(byte[], long, count)",parms);
		}
		Object[] arrayElements;
		if (isArrayOfMultipleFields){
			// Each struct element gets its own copied byte slice, so the structs do not share the
			// caller's buffer.
			arrayElements = new DBStruct[count];
			byte[] structIOArea;
			for (int i = (int) index; i < (index+count) ; i++){
				structIOArea = new byte[this.elementLength];
				System.arraycopy(ioArea,this.elementLength*i,structIOArea,0,this.elementLength);
				arrayElements[i-(int) index] = new DBStructImpl(this.typeName,this.arrayFields,this.arrayFieldNameToArrayFieldInfoReference,structIOArea);
			}
		}
		else{
			// Both the element type and the converter come from the single field. The result array
			// is typed to match that field, so callers can cast it, for example to Integer[].
			Class<?> objectType = this.arrayFields.get(0).getType();
			TypeConverter typeConverter = arrayFields.get(0).getTypeConverter();

			if (objectType == Array.class ){
				arrayElements = new DBArray[count];
			} else if (objectType == Byte.class){
				arrayElements = new Byte[count];
			} else if (objectType == Short.class){
				arrayElements = new Short[count];
			} else if (objectType == Integer.class){
				arrayElements = new Integer[count];
			} else if (objectType == Long.class){
				arrayElements = new Long[count];
			} else if (objectType == Float.class){
				arrayElements = new Float[count];
			} else if (objectType == Double.class){
				arrayElements = new Double[count];
			} else if (objectType == Boolean.class){
				arrayElements = new Boolean[count];
			} else if (objectType == String.class){
				arrayElements = new String[count];
			} else if (objectType == BigDecimal.class){
				arrayElements = new BigDecimal[count];
			} else if (objectType == Byte[].class){
				// Byte[] fields produce a two-dimensional array, holding one Byte[] per element.
				arrayElements = new Byte[count][];
			} else if (objectType == Date.class){
				arrayElements = new Date[count];
			} else if (objectType == Time.class){
				arrayElements = new Time[count];
			} else if (objectType == Timestamp.class){
				arrayElements = new Timestamp[count];
			} else if (objectType == Struct.class){
				arrayElements = new DBStruct[count];
			} else{
				arrayElements = new Object[count];
			}

			try{
				for (int i = (int) index; i <  (index+count) ; i++){
					arrayElements[i-(int) index] = typeConverter.readObject(ioArea, this.elementLength*i, this.elementLength, objectType,null );
				}
			}
			catch (Exception e){
				throw new DLIException(e);
			}

		}

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(),"readElements(byte[], long, count)",arrayElements);
		}
		return arrayElements;
	}




	/**
	 * Returns either a raw copy of the bytes or a DBArray over a copy of them; any other target
	 * type is rejected. The array path also resets numOfElements and numOfElementsOnRetrieve to
	 * the count it found, so the last read on this converter decides numElements and
	 * getArrayLength.
	 */
	public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException{
		if (objectType == byte[].class) {
			byte[] data = new byte[length];
			System.arraycopy(ioArea,start,data,(int)0,length);
			return data;
		}

		else if (objectType == Array.class || objectType == DBArray.class) {
			// length must be a whole number of elements; with elementLength 6, a length of 20 is
			// rejected.
			if (length % this.elementLength != 0) {
				Object[] inserts = { this.elementLength, typeName };
				throw new IOException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_INVALID_LENGTH_ON_READ", inserts));
			}
			int size = ioArea.length;
			int remainingLengthFromArrayOffset = size-start;
			byte[] arrayIOArea;
			// This branch applies when the area ends before start+length but not exactly at start,
			// and start is past 2. The count then comes from the bytes actually present. With
			// width 10, length 50, start 30 and a 65-byte area, 35 bytes remain: that gives 3
			// elements, and 30 bytes are copied into a 50-byte buffer whose tail stays zero.
			if (remainingLengthFromArrayOffset < length && remainingLengthFromArrayOffset != 0  && start > 2) {
				// If array is within a varying structure and remaining length is less than length get the array based on the
				// current length of the IO area
				this.numOfElements = remainingLengthFromArrayOffset/this.elementLength;
				this.numOfElementsOnRetrieve = this.numOfElements;
				remainingLengthFromArrayOffset = this.elementLength*this.numOfElements;
				arrayIOArea = new byte[length];
				System.arraycopy(ioArea,start,arrayIOArea,(int)0,remainingLengthFromArrayOffset);
			} else {
				// Use the given length in our IO area and calculate the number of elements
				arrayIOArea = new byte[length];
				// In this branch the full length is copied, so ioArea must hold start+length
				// bytes. For example, 50 bytes at width 10 give 5 elements.
				this.numOfElements = length/this.elementLength;
				this.numOfElementsOnRetrieve = this.numOfElements;
				System.arraycopy(ioArea,start,arrayIOArea,(int)0,length);
			}
			// The derived count must lie within minOccurs..maxOccurs. A count outside that range
			// raises an IOException instead of returning an array.
			if ( this.numOfElements >= minOccurs && this.numOfElements <= maxOccurs) {
				DBArray array = new DBArrayImpl(this, typeName, arrayIOArea, start, numOfElements);
				return array;
			} else {
				if (this.minOccurs == this.maxOccurs){
					//Error message does not indicate range, so use the static error message
					Object[] inserts = {this.typeName,this.maxOccurs,this.numOfElements};
					throw new IOException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_OUT_OF_BOUNDS_STATIC_ON_READ", inserts));
				}
				else{
					//Include range in error message using the dynamic version
					Object[] inserts = {this.typeName,this.minOccurs,this.maxOccurs,this.numOfElements};
					throw new IOException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_OUT_OF_BOUNDS_DYNAMIC_ON_READ", inserts));
				}
			}
		}else{
			if (objectType == null){
				Object [] inserts = new Object[1];
				inserts[0] = this.getClass().toString();
				throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
			}
			else{
				Object [] inserts = new Object[2];
				inserts[0] = Array.class;
				inserts[1] = objectType;
				throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
			}
		}

	}

	/**
	 * Accepts only a DBArrayImpl, copying length bytes from the start of its I/O area into ioArea
	 * at start. If either buffer is too short, arraycopy throws, and the resulting
	 * ConversionException reports the length, the type name and the array buffer's size.
	 */
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException, ConversionException{
		if (object instanceof DBArrayImpl) {
			DBArrayImpl array = (DBArrayImpl)object;
			try {
				System.arraycopy(array.getIOArea(),0,ioArea,start,length);
				return;
			} catch (ArrayIndexOutOfBoundsException ae) {
				Object [] inserts = new Object[3];
				inserts[0] = length;
				inserts[1] =  this.typeName;
				inserts[2] =  array.getIOArea().length;
				throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_OUT_OF_BOUNDS_ON_WRITE", inserts),ae);
			}
		}else{
			if (object == null){
				Object [] inserts = new Object[1];
				inserts[0] = this.getClass().toString();
				throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
			}
			else{
				Object [] inserts = new Object[2];
				inserts[0] = object.getClass();
				inserts[1] = Array.class;
				throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
			}
		}

	}
	public boolean isArrayOfMultipleFields(){
		return this.isArrayOfMultipleFields;
	}

	public int getElementLength() {
		return this.elementLength;
	}

	/**
	 * Returns the same value as getNumOfElements.
	 */
	public int numElements() {
		return this.numOfElements;
	}

	/**
	 * Reads one element by one-based index, unlike readElements, which takes a zero-based start.
	 * Element 1 begins at byte 0 and element 3 at 2*elementLength. Multi-field elements go through
	 * a new StructConverter built from this layout; single-field ones go through the field's own
	 * converter, which produces toType.
	 */
	public Object elementAt(byte[] ioArea, long elementIndex,
			Class<?> toType)
					throws DLIException {
		if (logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[4];
			parms[0] = "ioArea: " + ioArea;
			parms[1] = "elementIndex: " + elementIndex;
			parms[2] = "toType: " + toType;
			parms[3] = "tid: " + Thread.currentThread().getId();


			logger.entering(this.getClass().getName(),"elementAt(byte[], long, Class<?>)",parms);
		}
		TypeConverter typeConverter  = null;
		if (this.isArrayOfMultipleFields) {
			// convert data into a DBStruct
			typeConverter =  new StructConverter(this.typeName, this.arrayFields,this.arrayFieldNameToArrayFieldInfoReference, this.elementLength, this.hasRedefines);
		} else {
			// convert data into a single field
			typeConverter =  this.arrayFields.get(0).getTypeConverter();
		}
		Object value;
		try{
			value = typeConverter.readObject(ioArea, (int)(elementLength*(elementIndex-1)), this.elementLength, toType, null);
		}
		catch (Exception e){
			throw new DLIException(e);
		}

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(),"elementAt(byte[], long, Class<?>)",value);
		}
		return value;
	}

	/**
	 * Multi-field elements report DBStruct; otherwise the single field's declared type is
	 * returned.
	 */
	public Class<?> getElementType() {
		if (logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[1];
			parms[0] = "tid: " + Thread.currentThread().getId();

			logger.entering(this.getClass().getName(),"getElementType()",parms);
		}
		Class<?> type = null;
		if (this.isArrayOfMultipleFields) {
			// elements are DBStructs
			type =  DBStruct.class;
		} else {
			type =  this.arrayFields.get(0).getType();
		}
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(),"getElementType()",type);
		}
		return type;
	}
	/*
	 * Used to increment or decrement the size of the array
	 */
	public void incrementElementSize(){
		// Changes only numOfElements and checks neither bound; numOfElementsOnRetrieve keeps the
		// count from the last read.
		this.numOfElements = this.numOfElements + 1;
	}

	public void decrementElementSize(){
		this.numOfElements = this.numOfElements - 1;
	}

	public int getNumOfElements(){
		return this.numOfElements;
	}

	/**
	 * Byte length at the current element count; for example, 3 elements of 12 bytes give 36.
	 */
	public int getArrayLength(){
		return this.numOfElements*this.elementLength;
	}

	public Vector<DatabaseField> getArrayFields(){
		return this.arrayFields;
	}

	public int getMinOccurs(){
		return this.minOccurs;
	}

	public int getMaxOccurs(){
		return this.maxOccurs;
	}

	public int getNumOfElementsOnRetrieve(){
		return this.numOfElementsOnRetrieve;
	}

	public Hashtable<String, DBStructuredTypeInfo> getArrayFieldsIndexedByFieldName(){
		return this.arrayFieldNameToArrayFieldInfoReference;
	}


}
