package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;

/**
 * Converts date values held in an IO area using the type qualifier as the date pattern.
 */
public class DateConverter extends BaseTypeConverter {

    /**
     * Parses and formats dates as text, with typeQualifier as the SimpleDateFormat pattern and
     * encoding as the charset.
     */
    private static final long serialVersionUID = 5760715258672642796L;

    protected String encoding;
    protected String typeQualifier;
    
    public DateConverter(String typeQualifier) {

	super();
	
	// default to EBCDIC
	encoding = "Cp1047";
	this.typeQualifier = typeQualifier;

    }
    
    public DateConverter(String encoding,  String typeQualifier) {

	super();
	
	this.encoding = encoding;
	this.typeQualifier = typeQualifier;

    }

    @Override
    public Object readObject(byte[] ioArea, int start, int length,
	    Class objectType, Collection<String> warningMessages)
	    throws UnsupportedTypeConversion, IOException {

	if (objectType == String.class) {

	    Date value = (Date) readObject(ioArea, start, length, Date.class,
		    warningMessages);

	    SimpleDateFormat sdf = new SimpleDateFormat();
	    // Unlike the Date path, a null typeQualifier is not guarded here; SimpleDateFormat rejects
	    // a null pattern.
	    sdf.applyPattern(typeQualifier);

	    return new String(sdf.format(value));
	} else if (objectType == Date.class) {

	    Date result = null;
	    
	    SimpleDateFormat sdf = new SimpleDateFormat();
	    String dateString = null;

	    if (encoding == null) {
		// A null encoding, possible only through the two-argument constructor, falls back to the
		// platform default charset.
		dateString = new String(ioArea, start, length);

	    } else {
		dateString = new String(ioArea, start, length, encoding);
	    }
	    
	    if (typeQualifier != null) {
		// Without a qualifier, the default locale pattern of SimpleDateFormat is used for parsing.
		sdf.applyPattern(typeQualifier);
	    }

	    try {
		// The whole field is parsed, trailing blanks included; text that does not match the
		// pattern becomes UnsupportedTypeConversion, with the ParseException as cause.
		result = new Date( sdf.parse(dateString).getTime() );
	    } catch (ParseException e) {
		UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e
			    .getMessage());
		newException.initCause( e );
		throw newException;
	    }
	    
	    return result;

	} else if(objectType == Timestamp.class) {
	    Date value = (Date) readObject(ioArea, start, length, Date.class, warningMessages);
	    
	    // Going through Date keeps only the instant that the pattern parsed; fields the pattern
	    // leaves out are lost.
	    return new Timestamp( value.getTime() );
	} else {
	    Object[] inserts = { Date.class, objectType }; 
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));	}
    }

    @Override
    public void writeObject(byte[] ioArea, int start, int length, Object object,
	    Collection<String> warningMessages) throws UnsupportedTypeConversion,
	    IOException {

	if( object instanceof String) {
	    String value = (String) object;

	    SimpleDateFormat sdf = new SimpleDateFormat();
	    if (typeQualifier != null) {
		sdf.applyPattern(typeQualifier);
	    }

	    try {
		writeObject(ioArea, start, length,
			new Date(sdf.parse(value).getTime()), warningMessages);
	    } catch (ParseException e) {
		UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e
			    .getMessage());
		newException.initCause( e );
		throw newException;
	    }

	} else if (object instanceof Date) {
	    Date value = (Date) object;

	    byte[] data = null;
	    
	    // ioArea has not been initialized
	    if (ioArea == null) {
		// The new array is local, so the caller does not see the written date.
		ioArea = new byte[length];
	    }

	    SimpleDateFormat sdf = new SimpleDateFormat();
	    if (typeQualifier != null) {
		sdf.applyPattern(typeQualifier);
	    }

	    String dateString = sdf.format(value);
	    
	    if (encoding == null) {
		data = dateString.getBytes();

	    } else {
		data = dateString.getBytes(encoding);
	    }
	    
	    // Text longer than the field is rejected, not truncated. Shorter text leaves the bytes
	    // after it as they were, with no padding.
	    if( length < data.length ) {
		throw new UnsupportedTypeConversion("Date bigger than ioArea length");

	    }

	    System.arraycopy(data, 0, ioArea, start, data.length);

	} else if (object instanceof Timestamp) {
	    Timestamp value = (Timestamp) object;

	    writeObject(ioArea, start, length, new Date(value.getTime()),
		    warningMessages);

	} else {
	    Object[] inserts = { object.getClass(), Date.class }; 
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
	}
    }
    
    
    /**
     * Tests the first byte of the specified <code>ioArea</code> at the given offset.
     * 
     * @param ioArea the byte array representing the data for this segment
     * @param offset the location in the IO area where the data starts for this converter
     * 
     * @return true if the first byte is zero, otherwise false
     */
    @Override
    public boolean isNull(byte[] ioArea, int offset) {
	// Only the first byte marks null, so a date whose encoded text starts with a 0x00 byte would
	// read as null.
	if (ioArea[offset] == 0x00) {
	    return true;
	}
	
	return false;
    }
    
    /**
     * Sets the <code>ioArea</code> as null
     * 
     * @param ioArea the byte array representing the data for this segment
     * @param offset the location in the IO area where the data starts for this converter
     */
    @Override
    public void setNull(byte[] ioArea, int offset) throws IOException {
	ioArea[offset] = (byte) 0x00;
    }
    
	public String getTypeQualifier() {
		return typeQualifier;
	}
}
