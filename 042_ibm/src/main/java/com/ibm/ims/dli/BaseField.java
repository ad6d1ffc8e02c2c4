package com.ibm.ims.dli;

import com.ibm.ims.dli.types.BaseTypeConverter;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.io.IOException;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The BaseField class represents a field in an I/O area.
 * <br><br>
 * BaseField reads and writes the field data in an I/O area through a type converter,
 * which is either supplied directly or loaded from a user type converter class name.
 * 
 */
public abstract class BaseField {

    /**
     * The name of the segment field.
     */
    protected String name;
    
    /**
     * The primitive type for a primitive field.
     */
    protected int primitive;

    /**
     * The type of the object field.
     */
    protected Class type;
    
    /**
     * The type converter for the segment field.  
     */
    protected TypeConverter typeConverter;

    /**
     * The length of the field in the io area.
     */
    protected int length;
    
    /**
     * Indicates whether this is a HIDDENFIELDDBMD field; otherwise false.
     */
    protected boolean isHiddenFieldDBMD = false;
    
    /**
     * The name of the user type converter class.
     */
    protected String userTypeConverterName;
    
    /**
     * Properties specific to the user type converter class.
     */
    protected Properties userTypeConverterProperties;
    
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");
    
    
    /**
     * Creates a BaseField for an object field.
     * 
     * @param name the name of the field
     * @param type the Java class type of the field
     * @param typeConverter the type converter for the field
     * @param length the length of the field in bytes
     */
    public BaseField (String name, Class type, TypeConverter typeConverter, int length) {
    	this.name = name;
    	
    	primitive = 0;
    	this.type = type;
    	this.typeConverter = typeConverter;
    	this.length = length;
    }
    
    /**
     * Creates a BaseField for an object field where a user type converter is specified.  
     * 
     * @param name the name of the field
     * @param type the Java class type of the field
     * @param userTypeConverterName the name of the user type converter class
     * @param userTypeConverterProperties properties specific to the user type converter class
     * @param length the length of the field in bytes
     */
    public BaseField (String name, Class type, String userTypeConverterName, Properties userTypeConverterProperties, int length) {
    	this.name = name;
    	
    	primitive = 0;
    	this.type = type;
    	this.length = length;
    	this.typeConverter = null;
    	this.userTypeConverterName = userTypeConverterName;
    	this.userTypeConverterProperties = userTypeConverterProperties;
  
    }

    /**
     * Creates a BaseField for a primitive field.
     * 
     * @param name the name of the field
     * @param primitive the SQL type of the field
     * @param typeConverter the type converter for the field
     * @param length the length of the field in bytes
     */
    public BaseField (String name, int primitive, TypeConverter typeConverter, int length) {
    	this.name = name;
    	
    	type = null;
    	this.primitive = primitive;
    	this.typeConverter = typeConverter;
    	this.length = length;
    }

	/**
     * Creates a BaseField for an object field with a type converter and properties for it.
     * 
     * @param name	
     * @param type
     * @param typeConverter
     * @param userTypeConverterProperties
     * @param length
     */
    
    public BaseField (String name, Class type, TypeConverter typeConverter, Properties userTypeConverterProperties, int length) {
    	this.name = name;
    	
    	this.type = type;
    	primitive = 0;
    	this.typeConverter = typeConverter;
    	this.userTypeConverterProperties = userTypeConverterProperties;
    	this.length = length;  
    }   
 
    /**
     * Writes an object value to the io area of a segment.
     * 
     * @param ioArea The io area to write the data to
     * @param offset offset into ioArea where the field will be written
     * @param object Java object to write
     * @param warningStrings a Vector which contains a list of warnings encountered
     *                       during the write operation.  If this parameter is null or empty,
     *                       no warnings were returned.
     * @throws DLIException
     * @throws IOException
     */
    
    public void writeObject(byte[] ioArea, int offset, Object object, Vector<String> warningStrings) throws Exception {
    	
		// The converter is loaded from its class name the first time it is needed and kept for
		// later calls, with the user properties applied once at that point.
		if (typeConverter == null) {
			typeConverter = loadUserTypeConverter(userTypeConverterName);
			if (userTypeConverterProperties != null)
				((BaseTypeConverter) typeConverter).setProperties(userTypeConverterProperties);
		}
		
		// An empty or absent I/O area is rejected before the bounds check so the error names the
		// record problem, not the offset.
		if ((ioArea == null) || (ioArea.length == 0)) {
			Object[] inserts = {name};
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_RECORD_FOR_WRITE", inserts));
		}

		// Example: offset 10 and length 8 need at least 18 bytes; a 16-byte area is rejected. A
		// very large offset plus length can overflow to a negative sum and get past this check.
		if (offset + length > ioArea.length) {
			Object[] inserts = {name, offset, length, ioArea.length};
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("FIELD_CANNOT_BE_WRITTEN", inserts));
		}

		typeConverter.writeObject(ioArea, offset, length, object, warningStrings);
    }

    /**
     * Reads the value of a segment field and converts the data to an object of
     * the specified Java type.
     *  
     * @param ioArea The io area to read from.
     * @param offset The offset into ioArea where the field starts.
     * @param type The Java class type of the object that will be returned.
     *  If null is passed, the field type will be used.
     * @param warningStrings  This vector will be receive any warnings encountered during
     *		  					the conversion process.  This is a return parameter and may
     *							be empty on return.
     * @return the Java object for the field.
     * @throws DLIException
     * @throws IOException
     */
    
    public Object readObject(byte[] ioArea, int offset, Class type, Vector<String> warningStrings) throws Exception {
    	
		boolean userTypeConverterUsed = false;

		// If no type is specified, use the data type of the field
		if (type == null)
			type = this.type;

		// The flag is set only when the converter is loaded by this call; on later calls the
		// cached user converter's errors are rethrown without the user-converter wrapping.
		if (typeConverter == null) {
			typeConverter = loadUserTypeConverter(userTypeConverterName);
			userTypeConverterUsed = true;
			if (userTypeConverterProperties != null)
				((BaseTypeConverter) typeConverter).setProperties(userTypeConverterProperties);
		}
		Object value = null;
		try {
			value = typeConverter.readObject(ioArea, offset, length, type, warningStrings);
		} catch (Exception e) {
			// Errors from a user converter loaded here are wrapped in a ConversionException naming
			// that class; others are rethrown as they are.
			if (!userTypeConverterUsed) {
				if (logger.isLoggable(Level.FINEST)) logger.throwing(getClass().getName(), "readObject(byte[], int, Class, Vector<String>, boolean)", e);
				throw e;
			} else {
				Object[] inserts = {userTypeConverterName};
				ConversionException ce = new ConversionException(DLIErrorMessages.getIMSBundle().getString("ERROR_USER_TYPE_CONVERTER", inserts), e);
				if (logger.isLoggable(Level.FINEST)) logger.throwing(getClass().getName(), "readObject(byte[], int, Class, Vector<String>, boolean)", ce);
				throw ce;
			}
		}
		
		return value;
    }
    
    /**
     * Reads the value of a segment field and converts the data to an object of
     * the specified Java type.
     *  
     * @param ioArea
     * @param offset
     * @param type
     * @param warningStrings
     * @param treatInvalidDecimalAsNull 
     * @return value java Object
     * @throws DLIException
     * @throws IOException
     */
   
    public Object readObject(byte[] ioArea, int offset, Class type, Vector<String> warningStrings, boolean treatInvalidDecimalAsNull) throws Exception {
    	
		boolean userTypeConverterUsed = false;

		// If no type is specified, use the data type of the field
		if (type == null)
			type = this.type;

		if (typeConverter == null) {
			typeConverter = loadUserTypeConverter(userTypeConverterName);
			userTypeConverterUsed = true;
			if (userTypeConverterProperties != null)
				((BaseTypeConverter) typeConverter).setProperties(userTypeConverterProperties);
		}
		Object value = null;
		try {
			// Only the packed and zoned decimal converters take the invalid-decimal-as-null flag;
			// any other converter ignores it.
			if (typeConverter instanceof PackedDecimalConverter)
				value = ((PackedDecimalConverter) typeConverter).readObject(ioArea, offset, length, type, warningStrings, treatInvalidDecimalAsNull);
			else if (typeConverter instanceof ZonedDecimalConverter)
				value = ((ZonedDecimalConverter) typeConverter).readObject(ioArea, offset, length, type, warningStrings, treatInvalidDecimalAsNull);
			else 
				value = typeConverter.readObject(ioArea, offset, length, type, warningStrings);
		} catch (Exception e) {
			if (!userTypeConverterUsed) {
				if (logger.isLoggable(Level.FINEST)) logger.throwing(getClass().getName(), "readObject(byte[], int, Class, Vector<String>, boolean)", e);
				throw e;
			} else {
				Object[] inserts = {userTypeConverterName};
				ConversionException ce = new ConversionException(DLIErrorMessages.getIMSBundle().getString("ERROR_USER_TYPE_CONVERTER", inserts), e);
				if (logger.isLoggable(Level.FINEST)) logger.throwing(getClass().getName(), "readObject(byte[], int, Class, Vector<String>, boolean)", ce);
				throw ce;
			}
		}
		
		return value;
    }

    /**
     * Returns true if the data in the specified field is null. 
     * 
     * @param ioArea The io area to read from.
     * @param offset The offset into ioArea where the field starts.
     * @return true if data in the field is null, otherwise false
     * @throws DLIException
     * @throws IOException
     */
    
    public boolean isNull(byte[] ioArea, int offset) throws IOException, DLIException {
    	
    	if (typeConverter == null) {
    		typeConverter = loadUserTypeConverter(userTypeConverterName);
    		if (userTypeConverterProperties != null) 
        		((BaseTypeConverter) typeConverter).setProperties(userTypeConverterProperties);
    	}
 		return typeConverter.isNull(ioArea, offset);
    }


    /**
     * Sets the value of a field to null.  
     * 
     * @param ioArea The io area where the data is stored.
     * @param offset The offset into ioArea where the field starts.
     * @throws DLIException
     * @throws IOException
     */
    
    public void setNull(byte[] ioArea, int offset) throws IOException, DLIException{
    	
    	if (typeConverter == null) {
    		typeConverter = loadUserTypeConverter(userTypeConverterName);
    		if (userTypeConverterProperties != null) 
        		((BaseTypeConverter) typeConverter).setProperties(userTypeConverterProperties);
    	}
    	typeConverter.setNull(ioArea, offset);
    }
 
    /**
     * Gets the name of the segment field.
     * @return String The field name.
     */
    public String getName() {
		return name;
    }

    /**
     * Gets the Java data type associated with the field.
     * @return The field data type
     */
    public Class getType() {
		return type;
    }

    /**
     * Gets the length of the field data in the io area.
     * 
     * @return The length of the field data in the io area.
     */
    public int getLength() {
    	return length;
    }

    /**
     * Gets the TypeConverter used for converting the data for the field.
     * 
     * @return The type converter for the segment field.
     * @throws DLIException
     */
    public TypeConverter getTypeConverter() throws DLIException {
    	if (typeConverter == null) {
    		if (userTypeConverterName != null) {
    			typeConverter = loadUserTypeConverter(userTypeConverterName);
    	    	if (userTypeConverterProperties != null)
    	    		((BaseTypeConverter) typeConverter).setProperties(userTypeConverterProperties);
    		}
    	}

    	return typeConverter;
    }
    
    /**
     * Gets the TypeConverter, loading the user type converter first if preload is true.
     * @param preload
     * @return typeConverter
     * @throws DLIException
     */
    public TypeConverter getTypeConverter(java.lang.Boolean preload) throws DLIException
    {
    	if (typeConverter==null)
    	{
    		// With preload false or null and no converter yet, this returns null.
    		if (preload != null && preload.booleanValue())
    		{
    			typeConverter = loadUserTypeConverter(userTypeConverterName);
    		}
    	}
    	// Properties are applied on every call here, unlike the other accessors; if the converter
    	// is still null they are not applied and null is returned.
    	if (typeConverter != null && userTypeConverterProperties != null)
    		((BaseTypeConverter) typeConverter).setProperties(userTypeConverterProperties);
    	
    	return typeConverter;
    }    

    /**
     * Returns the unconverted bytes (from ioarea) for the field.
     * 
     * @param ioarea The io area to retrieve the bytes from.
     * @param offset The offset into ioArea where the field starts.
     * @return The unconverted bytes for the field.
     * @throws DLIException
     */ 
    public byte[] getUnconvertedBytes(byte[] ioarea, int offset) throws DLIException{
    	if (typeConverter == null){
    		typeConverter = loadUserTypeConverter(userTypeConverterName);
    		if (userTypeConverterProperties != null){
    			((BaseTypeConverter) typeConverter).setProperties(userTypeConverterProperties);
    		}
    	}
    	return typeConverter.getUnconvertedBytes(ioarea, offset, length);		
	}
  
    /**
     * Sets the unconverted bytes.
     * 
     * @param destIOArea The io area to write the bytes to.
     * @param offset The offset into ioArea where the field starts.
     * @param value The bytes to be set for the field.
     * @throws DLIException
     */ 
    public void setUnconvertedBytes(byte[] destIOArea, int offset, byte[] value) throws DLIException {
    	if (typeConverter == null){
    		typeConverter = loadUserTypeConverter(userTypeConverterName);
    		if (userTypeConverterProperties != null){
    			((BaseTypeConverter) typeConverter).setProperties(userTypeConverterProperties);
    		}
    	}
    	typeConverter.setUnconvertedBytes(destIOArea, offset, length, value);	
    }

    /**
     * The loadUserTypeConverter method dynamically loads the <code>TypeConverter</code>
     * object that converts the Java intermediate object for a property fieldName
     * to and from the underlying field data.
     * 
     * @param userTypeConverter
     * @return TypeConverter
     * @throws DLIException
     */
    private TypeConverter loadUserTypeConverter(String userTypeConverter) throws DLIException {
    	
    	if (logger.isLoggable(Level.FINER)) {
    		Object[] parms = new Object[2];
    		parms[0] = "userTypeConverter: " + userTypeConverter;
    		parms[1] = "Thread ID: " + Thread.currentThread().getId();
    		logger.entering(getClass().getName(), "loadUserTypeConverter(String)", parms);
    	}

    	TypeConverter typeConverter = null;

    	if (userTypeConverter.startsWith("class://")) {
    		userTypeConverter = userTypeConverter.substring(8);
    		
    		try {
    				Class<?> loadedTypeConverter = null;
    				loadedTypeConverter = Class.forName(userTypeConverter);
    				
    				typeConverter = (TypeConverter) loadedTypeConverter.newInstance();

    		} catch (Exception e) {		// catch Exception instead of ClassNotFoundException here in case the loadedTypeConverter doesn't implement the TypeConverter interface
    			Object[] inserts = {e.toString(), userTypeConverter};
    			DLIException de = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_USER_TYPE_CONVERTER", inserts), e);
    			if (logger.isLoggable(Level.FINEST)) logger.throwing(getClass().getName(), "loadUserTypeConverter(String)", de);
    			throw de;
    		}

    		if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "loadUserTypeConverter(String)", typeConverter);
    		return typeConverter;
    	} else {
    		// Any name without the prefix is rejected as an invalid converter specification.
    		Object[] inserts = {userTypeConverter};
    		DLIException de = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_USER_TYPE_CONVERTER_SPEC", inserts));
    		if (logger.isLoggable(Level.FINEST)) logger.throwing(getClass().getName(), "loadUserTypeConverter(String)", de);
    		throw de;
    	}
    }
   
	/**
	 * Sets whether this is a HIDDENFIELDDBMD field.
	 * @param isHiddenFieldDBMD
	 */
	public void setHiddenFieldDBMD(boolean isHiddenFieldDBMD) {
		this.isHiddenFieldDBMD = isHiddenFieldDBMD;
	}

	/**
	 * Returns true if this is a HIDDENFIELDDBMD field.
	 */
	public boolean isHiddenFieldDBMD() {
		return isHiddenFieldDBMD;
	}
	
	/**
	 * This method is used to get the user type converter name which converts the
	 * Java intermediate object for a property to and from the underlying field data.
	 * 
	 * @return The user type converter name
	 */
	public String getUserTypeConverterName()
	{
		return this.userTypeConverterName;
	}
}
