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

/**
 * arrayConverter is a composite type converter which converts between DataBase array field type and Java type DBArray.
 *
 * DBArray is a wrapper for internal conversion of segment IO area to DB array field byte array IO area.
 * ArrayConverter is responsible for reading raw bytes from array field IO area, converting to pre-defined Java type and storing it in DBArray.
 *
 */
public class ArrayConverter extends BaseTypeConverter {
	
	private static final long serialVersionUID = -3280237918837864633L;
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli"); //$NON-NLS-1$

	private Vector<DatabaseField> arrayFields;
	private Hashtable<String, DBStructuredTypeInfo> arrayFieldNameToArrayFieldInfoReference;
	private String			typeName;
	private int				minOccurs;
	private int				maxOccurs;
	private boolean			isArrayOfMultipleFields;
	private int				elementLength;
	private int				numOfElements;
	private boolean			hasRedefines;
	
	/**
	 * Construct an array converter.
	 * 
	 * <strong>Used by the Metadata factory only.</strong>
	 * 
	 * @param typeName the OpenDB type name associated with this array.
	 * @param fields the database fields that are elements of this array.
	 * @param arrayFieldNameToArrayFieldInfoReference a table of the fields using the field name as the key.
	 * @param minOccurs the smallest number of elements in the array.
	 * @param maxOccurs the largest number of elements in the array.
	 * @param hasRedefines used to determine if some of the fields in the type are redefined.
	 */
	public ArrayConverter(String typeName, Vector<DatabaseField> fields, Hashtable<String, DBStructuredTypeInfo> arrayFieldNameToArrayFieldInfoReference, int minOccurs, int maxOccurs, boolean hasRedefines){
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[7];
			parms[0] = "typeName: " + typeName; //$NON-NLS-1$
			parms[1] = "arrayFields: " + fields; //$NON-NLS-1$
			parms[2] = "arrayFieldNameToArrayFieldInfoReference: " + arrayFieldNameToArrayFieldInfoReference; //$NON-NLS-1$
			parms[3] = "minOccurs: " + minOccurs; //$NON-NLS-1$
			parms[4] = "maxOccurs: " + maxOccurs; //$NON-NLS-1$
			parms[5] = "hasRedefines: " + hasRedefines; //$NON-NLS-1$
			parms[6] = "tid: " + Thread.currentThread().getId(); //$NON-NLS-1$
			logger.entering(this.getClass().getName(), "ArrayConverter(String, Vector, Hashtable, int, int, boolean)", parms); //$NON-NLS-1$
		}

		this.typeName							= typeName;
		this.arrayFields						= fields;
		this.arrayFieldNameToArrayFieldInfoReference = arrayFieldNameToArrayFieldInfoReference;
		this.minOccurs							= minOccurs;
		this.maxOccurs							= maxOccurs;
		// The element count starts at maxOccurs and is only replaced when readObject derives a
		// count from the length it was given.
		this.numOfElements						= maxOccurs;
		this.hasRedefines						= hasRedefines;

		// A single field is stored as the plain Java value of that field, while two or more fields
		// make each element a DBStruct.
		if (fields.size() > 1){
			//If there is more than one field, then store elements as DBStruct's.
			isArrayOfMultipleFields = true;

			//Compute the element length of each element.
			//Iterate through all fields and take the largest end position (offset plus length) of any field.
			elementLength = 0;
			// The element length is measured over the field info table, not over the fields
			// vector, so every field taking part in an element needs an entry there. For example,
			// fields at offset 0 with length 4 and at offset 4 with length 8 give an element
			// length of 12.
			Iterator<DBStructuredTypeInfo> fieldInfoIter = arrayFieldNameToArrayFieldInfoReference.values().iterator();
			while (fieldInfoIter.hasNext()){
				DBStructuredTypeInfo fieldInfo = fieldInfoIter.next();
				if (fieldInfo.getOffset() + fieldInfo.getField().getLength() > elementLength) {
					elementLength = fieldInfo.getOffset() + fieldInfo.getField().getLength();
				}
			}
		}else{
			// This throws an exception when the fields vector is empty, so at least one field is
			// required.
			elementLength = fields.get(0).getLength();
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "ArrayConverter(String, Vector, Hashtable, int, int, boolean)"); //$NON-NLS-1$
		}
	}

	/**
	 * Create an array from the given set of elements.
	 * 
	 * @param elements the array elements to use to create the DBArray.
	 * <em>Note that all objects are assumed to be the same type.</em>
	 * 
	 * @return a DBArray wrapping the elements or a new IO area.
	 * @throws DLIException if an error occurs creating the DBArray.
	 */
	public DBArray createArray(Object[] elements) throws DLIException{
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "elements: " + elements; //$NON-NLS-1$
			parms[1] = "tid: " + Thread.currentThread().getId(); //$NON-NLS-1$
			logger.entering(this.getClass().getName(), "createArray(Object[])", parms); //$NON-NLS-1$
		}

		DBArrayImpl dbArray = null;

		// Only the upper bound is checked here. Passing fewer elements than minOccurs, including
		// none, is accepted when the array is created.
		if (elements.length > this.maxOccurs){
			// When minOccurs equals maxOccurs the array has a fixed size, and a different message
			// is used for it than for a variable-size array.
			if (this.minOccurs == this.maxOccurs){
				Object[] inserts = new Object[3];
				inserts[0] = this.typeName;
				inserts[1] = this.maxOccurs;
				inserts[2] = elements.length;
				DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_OUT_OF_BOUNDS_STATIC", inserts)); //$NON-NLS-1$
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "createArray(Object[])", de); //$NON-NLS-1$
				}
				throw de;
			}else{
				Object[] inserts = new Object[4];
				inserts[0] = this.typeName;
				inserts[1] = this.minOccurs;
				inserts[2] = this.maxOccurs;
				inserts[3] = elements.length;
				DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_OUT_OF_BOUNDS_DYNAMIC", inserts)); //$NON-NLS-1$
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "createArray(Object[])", de); //$NON-NLS-1$
				}
				throw de;
			}
		}
		dbArray = new DBArrayImpl(this, this.typeName, this.arrayFields, elements);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "createArray(Object[])", dbArray); //$NON-NLS-1$
		}
		return dbArray;
	}

	/**
	 * Create an empty array.
	 * 
	 * @return a DBArray containing the elements.
	 * @throws DLIException if an error occurs creating the DBArray.
	 */
	public DBArray createArray() throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[1];
			parms[0] = "tid: " + Thread.currentThread().getId(); //$NON-NLS-1$
			logger.entering(this.getClass().getName(), "createArray()", parms); //$NON-NLS-1$
		}

		DBArrayImpl dbArray = new DBArrayImpl(this, this.typeName, this.arrayFields);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "createArray()", dbArray); //$NON-NLS-1$
		}
		return dbArray;
	}

	/**
	 * create a DB Struct from the elements.
	 * 
	 * @param attributes the structure attributes to use to create the DB Struct.
	 * @return A DBStruct created using the type name and with the given attributes.
	 * @throws DLIException if an error occurs creating the DBStruct.
	 */
	public DBStruct createStruct(Object[] attributes) throws DLIException{
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "attributes: " + attributes; //$NON-NLS-1$
			parms[1] = "tid: " + Thread.currentThread().getId(); //$NON-NLS-1$
			logger.entering(this.getClass().getName(), "createStruct(Object[])", parms); //$NON-NLS-1$
		}

		// A struct cannot be built from attribute values while some fields are redefined, so this
		// check comes before DBStructImpl is constructed.
		if (this.hasRedefines){
			Object[] inserts = new Object[1];
			inserts[0] = this.typeName;
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_INVALID_CREATE_WITH_REDEFINED_FIELDS", inserts)); //$NON-NLS-1$
		}

		DBStruct dbStruct = new DBStructImpl(this.typeName, arrayFields, arrayFieldNameToArrayFieldInfoReference, hasRedefines, attributes);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "createStruct(Object[])", dbStruct); //$NON-NLS-1$
		}
		return dbStruct;
	}

	/**
	 * Create an empty DB Struct.
	 * 
	 * @return An empty DBStruct created using the type name.
	 * @throws DLIException if an error occurs creating the DBStruct.
	 */
	public DBStruct createStruct() throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[1];
			parms[0] = "tid: " + Thread.currentThread().getId(); //$NON-NLS-1$
			logger.entering(this.getClass().getName(), "createStruct()", parms); //$NON-NLS-1$
		}

		DBStruct dbStruct = new DBStructImpl(this.typeName, arrayFields, arrayFieldNameToArrayFieldInfoReference, hasRedefines);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "createStruct()", dbStruct); //$NON-NLS-1$
		}
		return dbStruct;
	}



	/**
	 * check if the elements in this array are as a group null.
	 */
	@Override
	public boolean isNull(byte[] ioArea, int offset){
		// An array as a whole is never reported as null, and setNull below refuses to set it.
		return false;
	}

	/**
	 * set this array, as a group, to null.
	 */
	@Override
	public void setNull(byte[] ioArea, int offset) throws IOException {
		Object[] inserts = new Object[1];
		inserts[0] = this.getClass().toString();
		throw new IOException(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Read count number of array elements from index. Create a DB Struct 
	 * of each element and return the structs or just a Java array of the elements.
	 */
	public Object[] readElements(byte[] ioArea, long index, int count) throws DLIException{
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[4];
			parms[0] = "ioArea: " + ioArea; //$NON-NLS-1$
			parms[1] = "index: " + index; //$NON-NLS-1$
			parms[2] = "count: " + count; //$NON-NLS-1$
			parms[3] = "tid: " + Thread.currentThread().getId(); //$NON-NLS-1$
			logger.entering(this.getClass().getName(), "readElements(byte[], long, count)", parms); //$NON-NLS-1$
		}

		Object[] arrayElements;
		if (isArrayOfMultipleFields){
			arrayElements = new DBStruct[count];
			// The index here is zero-based, unlike elementAt, which is one-based. The offsets come
			// from the start of the ioArea passed in, so it must begin with element 0. For
			// example, with an element length of 12 and an index of 2, the read starts at byte 24.
			for (int i = (int)index; i < index + count; i++){
				// Each struct receives its own copy of its element's bytes, so changing the struct
				// does not change the ioArea passed in.
				byte[] structIOArea = new byte[elementLength];
				System.arraycopy(ioArea, elementLength * i, structIOArea, 0, elementLength);
				arrayElements[i - (int)index] = new DBStructImpl(typeName, arrayFields, arrayFieldNameToArrayFieldInfoReference, structIOArea);
			}
		}else{
			Class<?> objectType = arrayFields.get(0).getType();
			TypeConverter typeConverter = arrayFields.get(0).getTypeConverter();

			// The type of the result array follows the field's Java type, so that callers can cast
			// the Object[] to the matching typed array. Any type not listed falls back to
			// Object[].
			if (objectType == java.sql.Array.class)
				arrayElements = new DBArray[count];
			else if (objectType == Byte.class)
				arrayElements = new Byte[count];
			else if (objectType == Short.class)
				arrayElements = new Short[count];
			else if (objectType == Integer.class)
				arrayElements = new Integer[count];			
			else if (objectType == Long.class)
				arrayElements = new Long[count];
			else if (objectType == Float.class)
				arrayElements = new Float[count];			
			else if (objectType == Double.class)
				arrayElements = new Double[count];
			else if (objectType == Boolean.class)
				arrayElements = new Boolean[count];
			else if (objectType == String.class)
				arrayElements = new String[count];
			else if (objectType == java.math.BigDecimal.class)
				arrayElements = new java.math.BigDecimal[count];
			else if (objectType == java.lang.Byte[].class)
				arrayElements = new java.lang.Byte[count][];
			else if (objectType == java.sql.Date.class)
				arrayElements = new java.sql.Date[count];
			else if (objectType == java.sql.Time.class)
				arrayElements = new java.sql.Time[count];
			else if (objectType == java.sql.Timestamp.class)
				arrayElements = new java.sql.Timestamp[count];
			else if (objectType == java.sql.Struct.class)
				arrayElements = new DBStruct[count];
			else 
				arrayElements = new Object[count];

			try{
				for (int i = (int)index; i < index + count; i++){
					// Any failure from the element converter is wrapped in a DLIException, and the
					// elements already read are discarded.
					arrayElements[i - (int)index] = typeConverter.readObject(ioArea, elementLength * (i), elementLength, objectType, null);
				}
			}catch (Exception e){
				throw new DLIException(e);
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "readElements(byte[], long, count)", arrayElements); //$NON-NLS-1$
		}
		return arrayElements;
	}

	/**
	 * Read all array elements from start and return them wrapped in a DBArray.
	 * The number of elements is derived from length and must lie between minOccurs and maxOccurs.
	 */
	@Override
	public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException{
		if (objectType != java.sql.Array.class && objectType != DBArray.class){
			Object[] inserts = new Object[2];
			inserts[0] = java.sql.Array.class;
			inserts[1] = objectType;
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts)); //$NON-NLS-1$
		}

		// The length must be a whole multiple of the element length. For example, 36 bytes with an
		// element length of 12 gives 3 elements, while 30 bytes is rejected.
		if (length % this.elementLength != 0){
			Object[] inserts = new Object[2];
			inserts[0] = this.elementLength;
			inserts[1] = this.typeName;
			throw new IOException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_INVALID_LENGTH_ON_READ", inserts)); //$NON-NLS-1$
		}
		
		// This changes the state of the shared converter, so the values later returned by
		// numElements and getArrayLength reflect the most recent read.
		this.numOfElements = length / this.elementLength;
		if (numOfElements < this.minOccurs || numOfElements > this.maxOccurs) {
			if (this.minOccurs == this.maxOccurs) {
				Object[] inserts = new Object[3];
				inserts[0] = typeName;
				inserts[1] = maxOccurs;
				inserts[2] = numOfElements;
				throw new IOException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_OUT_OF_BOUNDS_STATIC_ON_READ", inserts)); //$NON-NLS-1$
			} else {
				Object[] inserts = new Object[4];
				inserts[0] = typeName;
				inserts[1] = minOccurs;
				inserts[2] = maxOccurs;
				inserts[3] = numOfElements;
				throw new IOException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_OUT_OF_BOUNDS_DYNAMIC_ON_READ", inserts)); //$NON-NLS-1$
			}
		}

		// The array keeps its own copy of the bytes, which starts at index 0, and the original
		// start offset is passed along separately.
		byte[] arrayIOArea = new byte[length];
		System.arraycopy(ioArea, start, arrayIOArea, 0, length);
		return new DBArrayImpl(this, this.typeName, arrayIOArea, start, numOfElements);
	}
	
	/**
	 * Copy the IO area of the given DBArray into the target IO area at start.
	 * Only DBArrayImpl objects are accepted.
	 */
	@Override
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException, ConversionException {
		if (object instanceof DBArrayImpl){
			DBArrayImpl array = (DBArrayImpl)object;
			try{
				// Exactly length bytes are copied from the start of the array's IO area. If either
				// side is too short, the error is reported as a ConversionException that includes
				// both lengths.
				System.arraycopy(array.getIOArea(), 0, ioArea, start, length);
			}catch(ArrayIndexOutOfBoundsException ae){
				Object[] inserts = new Object[3];
				inserts[0] = length;
				inserts[1] = typeName;
				inserts[2] = array.getIOArea().length;
				throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_OUT_OF_BOUNDS_ON_WRITE", inserts), ae); //$NON-NLS-1$
			}
		}else{
			Object[] inserts = new Object[2];
			// A null object reaches this branch, and object.getClass() then throws a
			// NullPointerException here.
			inserts[0] = object.getClass();
			inserts[1] = java.sql.Array.class;
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts)); //$NON-NLS-1$
		}
	}

	/**
	 * Return if this array represents an array of multiple fields as opposed to an array of a single field.
	 * @return true if the array is made up of more than one field.
	 */
	public boolean isArrayOfMultipleFields() {
		return isArrayOfMultipleFields;
	}

	/**
	 * Return the length of each element.
	 * If it's an array of multiple fields, then the element length is the largest end position (offset plus length) of its fields.
	 * @return the length of each element
	 */
	public int getElementLength() {
		return elementLength;
	}

	/**
	 * Retrieve the numOfElements of elements in this array
	 * @returns an int representing the numOfElements in this array
	 */
	public int numElements() {
		return numOfElements;
	}

	/**
	 * retrieve the Java value of the element at the given (1-based) index. If the elements are of multiple fields, then the value is a DBStruct containing accessible
	 * fields of elements else an object of the Java type specified by getElementType();
	 */
	public Object elementAt(byte[] ioArea, long elementIndex, Class<?> toType) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[4];
			parms[0] = "ioArea: " + ioArea; //$NON-NLS-1$
			parms[1] = "elementIndex: " + elementIndex; //$NON-NLS-1$
			parms[2] = "toType: " + toType; //$NON-NLS-1$
			parms[3] = "tid: " + Thread.currentThread().getId(); //$NON-NLS-1$
			logger.entering(this.getClass().getName(), "elementAt(byte[], long, Class<?>)", parms); //$NON-NLS-1$
		}

		TypeConverter typeConverter = null;
		if (isArrayOfMultipleFields){
			// A fresh StructConverter is built on every call, so that a multi-field element is
			// read as a struct of elementLength bytes.
			typeConverter = new StructConverter(typeName, arrayFields, arrayFieldNameToArrayFieldInfoReference, elementLength, hasRedefines);
		}else{
			typeConverter = arrayFields.get(0).getTypeConverter();
		}
		Object value;
		try{
			// The element index is one-based. For example, index 3 with an element length of 12
			// starts at byte 24. An index of 0 or less gives a negative offset.
			value = typeConverter.readObject(ioArea, (int)(elementLength * (elementIndex - 1)), elementLength, toType, null);
		}catch(Exception e){
			throw new DLIException(e);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "elementAt(byte[], long, Class<?>)", value); //$NON-NLS-1$
		}
		return value;
	}

	/**
	 * Return the type of this element. If the number of attributes is greater than one, then this is a DB Struct, otherwise
	 * return the java.lang type of the single attribute.
	 * @return the element type of this array.
	 */
	public Class<?> getElementType() {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[1];
			parms[0] = "tid: " + Thread.currentThread().getId(); //$NON-NLS-1$
			logger.entering(this.getClass().getName(), "getElementType()", parms); //$NON-NLS-1$
		}

		Class<?> type = null;
		if (isArrayOfMultipleFields){
			type = DBStruct.class;
		}else{
			type = arrayFields.get(0).getType();
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getElementType()", type); //$NON-NLS-1$
		}
		return type;
	}

	public int getArrayLength(){
		// The total byte length is the element count times the element length. For example, 3
		// elements of 12 bytes give 36 bytes. Until readObject runs, the count is maxOccurs.
		return this.numOfElements * this.elementLength;
	}
	
	/**
	 * Get the fields for this array.
	 * 
	 * @return the database fields associated with this array.
	 */
	public Vector<DatabaseField> getArrayFields(){
		return this.arrayFields;
	}

	/**
	 * Get the minimum number of elements in the array.
	 * @return the minimum occurances for the array.
	 */
	public int getMinOccurs(){
		return minOccurs;
	}

	/**
	 * Get the maximum number of elements in the array.
	 * @return the maximum occurances for the array.
	 */
	public int getMaxOccurs(){
		return maxOccurs;
	}

	/**
	 * @return the field info for this array.
	 */
	public Hashtable<String, DBStructuredTypeInfo> getArrayFieldsIndexedByFieldName() {
		return arrayFieldNameToArrayFieldInfoReference;
	}
}
