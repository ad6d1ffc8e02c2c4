/*
 * Lays out an IMS transaction-manager message in one byte array. The array holds a two-byte
 * big-endian length and two zero bytes, then an eight-byte EBCDIC trancode (at byte 4, or at byte
 * 6 in the SPA layout), then user data starting at ioAreaOffset. getValue and setValue turn a
 * field name, plain or dotted as NAME.n.SUBFIELD, into an absolute offset from the FieldEntry
 * offsets, and let the field's TypeConverter read or write the bytes there. The typed get and set
 * methods only add FINER tracing and boxing around those two. setTransactionName checks and pads
 * the trancode, and for non-SPA messages builds a new buffer and re-points the segment at it, so
 * offsets change across that call.
 */
package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.BaseSegment;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IOMessageImpl extends BaseSegment implements IOMessage
{
	private static final long serialVersionUID = -3425205280643519628L;

	/**
	 * Every entry and exit trace in this class is guarded by isLoggable(Level.FINER), so trace
	 * strings and argument arrays are only built when FINER tracing is on.
	 */
	private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");
	
	/**
	 * Encoding used for the trancode and blank padding.
	 */
	private final String EBCDIC = "Cp1047";

	/**
	 * Indicates that no blanks should exist for a given field
	 */
	final static int NOBLANK = 0;
	
	/**
	 * Indicates that a blank should exist
	 */
	final static int BLANK = 1;
	
	/**
	 * The length of the LLZZ header at the start of the I/O area.
	 */
	final static int LLZZ_LENGTH = 4;
	
	/**
	 * The length of an LLZZZZ header.
	 */
	final static int LLZZZZ_LENGTH = 6;	
	
	/**
	 * Upper limit for a trimmed transaction name in setTransactionName, and the fixed width of the
	 * blank-padded trancode slot copied into the buffer.
	 */
	final static int MAX_TRANCODE_LENGTH = 8;
		
	/**
	 * Set by setTransactionName on every call, before the value is checked, and returned by
	 * getTransactionName.
	 */
	private String transactionName;
	/**
	 * Gate for getTransactionName; it stays false until allowTransactionName(true) is called.
	 */
	private boolean allowTransactionName;
	
	/**
	 * Indicates the number of blank bytes that follow the trancode. Default value
	 * is set to 1.
	 */
	int numBlank = 1;
	
	/**
	 * Indicates whether or not the I/O area is for a conversation or not. This field
	 * is primarily used by the setTransactionName method
	 */
	private boolean isSPA = false;

	/**
	 * Specifies whether or not a transaction ID has been assigned before.
	 */
	private boolean transactionIDGetSet = false;
	
	/**
	 * Specifies the trancode length.
	 */
	private int trancodeLength = MAX_TRANCODE_LENGTH;
	
	/**
	 * Specifies where the user data begins in the I/O area.
	 */
	int ioAreaOffset;
	
	/**
	 * Initializes the IOMessage by setting defaults on certain properties. An I/O Area
	 * large enough for the header and the user data is created.
	 * 
	 * @param length	The length of the user data in the I/O Area
	 * @param isSPA	Whether or not this message is an SPA
	 */
	public IOMessageImpl(int length, boolean isSPA)
	{
		// BaseSegment is given the user-data length; the array built below and the setIOArea call
		// at the end replace the buffer and offset it works on.
		super(length);
		
		int ioAreaLength = 0;
		this.isSPA = isSPA;
		
		if (isSPA)
		{	
			// SPA layout: the user data starts at 14 plus numBlank, and numBlank is still its
			// default of 1 here, so the offset is 15; only after that is numBlank set to NOBLANK.
			ioAreaOffset = 14 + numBlank;
			numBlank = NOBLANK;
		}
		else
		{
			// Non-SPAs should have the following structure.
			// | LLZZ | TRANCODE | Blank | User Data
			ioAreaOffset = LLZZ_LENGTH + trancodeLength + numBlank;	
		}
		
		// The buffer covers the header plus the user data. For example, a non-SPA message with
		// length 20 gets an offset of 4 + 8 + 1 = 13 and a buffer of 33 bytes, so ioArea[0]
		// becomes 0 and ioArea[1] becomes 33.
		ioAreaLength = length + ioAreaOffset;
		ioArea = new byte[ioAreaLength];
		
		// Fill the I/O Area with blanks
		Arrays.fill(ioArea, (byte)0x40);
		
		// Note: The LLZZ field is overlaid over the first four bytes
		ioArea[0] = (byte) (ioAreaLength >>> 8);
		ioArea[1] = (byte) (ioAreaLength & 0xff);
		// The ZZ bytes are zeroed after the blank fill, because the fill had also set them to
		// 0x40.
		ioArea[2] = 0;
		ioArea[3] = 0;
		
		// Passes the new array and offset to BaseSegment and records the offset, so every
		// FieldEntry offset is counted from the first user-data byte and not from byte 0.
		setIOArea(ioArea, ioAreaOffset);
	}
	
	/**
	 * Reports the length held by BaseSegment, which is the user-data length passed to the
	 * constructor unless a later setIOArea or superclass call changes it.
	 */
	int getMessageLength()
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getMessageLength()");
		
		int messageLength = getLength();
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getMessageLength()", Integer.valueOf(messageLength));
		
		return messageLength;
	}

	/**
	 * Blanks the user data only, from ioAreaOffset to the end of the buffer; the LLZZ header and
	 * the trancode are left as they are.
	 */
	public void clear() throws DLIException
	{
		byte blank;		

		try
		{
			// The blank byte comes from encoding a space in Cp1047, the same encoding used to pad
			// the trancode; an unsupported encoding is rethrown as DLIException.
			blank =  " ".getBytes(EBCDIC)[0];
		}
		catch (UnsupportedEncodingException e)
		{
			throw new DLIException(e);
		}		
        Arrays.fill(ioArea,ioAreaOffset,ioArea.length, blank);
	}
	
	/**
	 * Clears the User Work Area with the byte argument
	 * 
	 * @param clearByte The byte that the UWA should be filled with 
	 */
	final void clearUserWorkArea(byte clearByte)
	{
		int endIndex = ioAreaOffset + getMessageLength();
		while (ioAreaOffset<endIndex)
			ioArea[ioAreaOffset++] = clearByte;
	}
	
	/**
	 * Overrides the BaseSegment method so the local ioAreaOffset always matches the offset the
	 * superclass uses; getValue and setValue add getIOAreaOffset() to every field offset.
	 */
	public void setIOArea(byte[] ioArea, int offset)
	{		
		super.setIOArea(ioArea, offset);
		
		this.ioAreaOffset = offset;
		
	}

	/**
	 * Sets a the length of the trancode. This is only applicable for non-SPA transactions
	 * 
	 * @param trancodeLength	The length of the trancode
	 */
	void setTrancodeLength(int trancodeLength)
	{
		// Only stores the value. The constructor reads trancodeLength while it still holds its
		// initial 8, so a change made after construction does not move ioAreaOffset or resize the
		// buffer.
		this.trancodeLength = trancodeLength;
	}
	
	/**
	 * Retrieves the trancode length
	 * 
	 * @return	The trancode length
	 */
	int getTrancodeLength()
	{
		return trancodeLength;
	}
	
	
	/**
	 * Indicates whether or not a transaction ID has been specified beforehand.
	 * 
	 * @return	Whether or not a transaction ID has been assigned
	 */
	boolean isTransactionIDGetSet()
	{
		// Becomes true only once setTransactionName has padded a non-blank name of valid length;
		// null, all-blank and invalid-length names leave it unchanged.
		return transactionIDGetSet;
	}
	
	/**
	 * Indicates whether or not this object describes an SPA
	 * 
	 * @return	Whether or not this object describes an SPA
	 */
	boolean isSPAMessage()
	{
		return isSPA;
	}
	
	/**
	 * Resolves a field name to a byte position and reads it with the field's TypeConverter as the
	 * requested class; it does the same lookup as setValue but reads instead of writing.
	 */
	Object getValue(String fieldName, Class<?> type) throws TMException
	{
		Object value = null;

		String nestedFieldName = null;
		
		/*
		 * Reformat the field Name to be a nestedFieldName and another name, if necessary
		 */
		boolean nested = false;
		
		int count = -1;
		
		// Names are upper-cased before lookup, so "orders" and "ORDERS" resolve to the same field
		// entry.
		fieldName = fieldName.toUpperCase();
		
		// Only the first dot splits the top-level name. For example, "ORDERS.2.QTY" gives the
		// field ORDERS, the rest "2.QTY", the count 2 and the nested name QTY.
		int index = fieldName.indexOf('.');
		if (index != -1)
		{
			// We have to parse the name to extract the real field name and the nested field name
			// Look for the very first '.'
			String restOfFieldName = fieldName.substring(index+1);
			fieldName   = fieldName.substring(0,index);
			
			// Break up the rest of the fieldName into a count and a nested field name
			index = restOfFieldName.indexOf('.');
			
			// A dotted name with only one dot, such as "ORDERS.2", has no nested part and is
			// rejected as an invalid structured-field format.
			if (index == -1)
			{
				Object[] inserts = new Object[1];
				inserts[0] = fieldName + "." + restOfFieldName;
				throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_STRUCTURED_FIELD_FORMAT", inserts));
			}	
			
			// Get the count
			count = -1;
			
			try
			{
				// The text between the first and second dot must parse as an int; "ORDERS.X.QTY"
				// fails here with NON_NUMERIC_COUNT, which reports both the full name and the "X".
				count = Integer.parseInt(restOfFieldName.substring(0, index));
			}
			catch (NumberFormatException e)
			{
				Object[] inserts = new Object[2];
				inserts[0] = fieldName + "." + restOfFieldName;
				inserts[1] = restOfFieldName.substring(0, index);
				throw new TMException(TMErrorMessages.getIMSBundle().getString("NON_NUMERIC_COUNT",inserts));
			}
			
			// Everything after the second dot becomes the nested name, including any further dots;
			// "ORDERS.2." gives an empty nested name, reported later as ''.
			nestedFieldName = restOfFieldName.substring(index+1); 
			
			nested = true;
		}		
		
		// A missing top-level field ends the lookup with FIELD_NOT_FOUND before any converter is
		// consulted.
		FieldEntry entry = (FieldEntry) fields.get(fieldName);
		
		if (entry == null)
		{
			Object[] inserts = new Object[1];
			inserts[0] = fieldName;
			throw new TMException(TMErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND", inserts));
		}
		
		BaseField fld = entry.getBaseField(); 
		
		TypeConverter converter = null;
		int startOffset = 0;
		FieldEntry nestedFieldEntry = null;
		
		if (nested)
		{
			// A dotted name requires the top-level field to be a StructuredMessageField; its
			// repeat count and structure length describe the repeated group.
			StructuredMessageField field = (StructuredMessageField) fld;
			
			int repeatCount = field.getRepeatCount();
			// Rejects an occurrence number above the repeat count; the message gets the full name,
			// the requested count and the repeat count.
			if (count > repeatCount)
			{
				Object[] inserts = new Object[3];
				inserts[0] = fieldName + "." + count + "." + nestedFieldName;
				inserts[1] = count;
				inserts[2] = repeatCount;
				throw new TMException(TMErrorMessages.getIMSBundle().getString("INDEX_TOO_LARGE", inserts));
			}
			
			// The nested name is looked up within the structure's own field map, and its entry
			// offset is relative to the start of one occurrence.
			nestedFieldEntry = field.getField(nestedFieldName);
			
			if (nestedFieldEntry == null)
			{
				Object[] inserts = new Object[1];
				if (nestedFieldName.length() == 0)
					inserts[0] = "''";
				else
					inserts[0] = nestedFieldName;
				throw new TMException(TMErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND", inserts));
			}
			
			BaseField nestedField = nestedFieldEntry.getBaseField();
			
			try
			{
				converter = nestedField.getTypeConverter();
			}
			catch (DLIException de)
			{
				throw new TMException(de.getMessage(), de);
			}
			
			// The count is 1-based. For example, with ioAreaOffset 13, group offset 10, structure
			// length 6, count 2 and nested offset 4, the read starts at 13 + 10 + 6 + 4 = 33.
			startOffset = getIOAreaOffset() + entry.getOffset() + ((count-1) * field.getStructureLength()) + nestedFieldEntry.getOffset();			
		}
		else
		{
			
			try
			{
				converter = fld.getTypeConverter();
			}
			catch (DLIException de)
			{
				throw new TMException(de.getMessage(), de);
			}		
			
			// A plain field needs only its own entry offset added to the user-data start.
			startOffset = entry.getOffset() + getIOAreaOffset();
		}
				
		final boolean bNested = nested;		
		try
		{
			// The length passed is that of the field actually read, nested or top-level, so the
			// converter never reads past that field.
			if (bNested)
				value = converter.readObject(ioArea, startOffset, nestedFieldEntry.getBaseField().getLength(), type, null);
			else
				value =	converter.readObject(ioArea, startOffset,entry.getBaseField().getLength(), type, null);
		}
		catch (Exception e)
		{
			// Conversion failures become a TMException whose text names the field in its original
			// dotted form; any other exception is wrapped as it is.
			if (e instanceof ConversionException || e instanceof UnsupportedTypeConversion)
			{
				String errorMessage = null;
				
				if (bNested)
					errorMessage = "An error occurred converting the field " + fieldName + "." + count + "." + nestedFieldName + ": " + e.toString();
				else
					errorMessage = "An error occurred converting the field " + fieldName + ": " + e.toString();
				
				throw new TMException(errorMessage);
			}
			else
			{
				throw new TMException(e);
			}
		}	
		
		return value;
	}

	/**
	 * Same name parsing, bounds check and offset arithmetic as getValue, but the converter writes
	 * value into the buffer at the computed position.
	 */
	void setValue(String fieldName, Object value) throws TMException
	{
		boolean nested = false;
		int count = -1;
		String nestedFieldName = null;
		
		fieldName = fieldName.toUpperCase();
		
		int index = fieldName.indexOf('.');
		if (index != -1)
		{
			// We have to parse the name to extract the real field name and the nested field name
			// Look for the very first '.'
			String restOfFieldName = fieldName.substring(index+1);
			fieldName   = fieldName.substring(0,index);
			
			// Break up the rest of the fieldName into a count and a nested field name
			index = restOfFieldName.indexOf('.');
			
			if (index == -1)
			{
				Object[] inserts = new Object[1];
				inserts[0] = fieldName + "." + restOfFieldName;
				throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_STRUCTURED_FIELD_FORMAT", inserts));
			}	
			
			// Get the count
			count = -1;
			
			try
			{
				count = Integer.parseInt(restOfFieldName.substring(0, index));
			}
			catch (NumberFormatException e)
			{
				Object[] inserts = new Object[2];
				inserts[0] = fieldName + "." + restOfFieldName;
				inserts[1] = restOfFieldName.substring(0, index);
				throw new TMException(TMErrorMessages.getIMSBundle().getString("NON_NUMERIC_COUNT",inserts));
			}
			
			nestedFieldName = restOfFieldName.substring(index+1); 
			
			nested = true;
		}		
			
		FieldEntry entry = (FieldEntry) fields.get(fieldName);
		
		if (entry == null)
		{
			Object[] inserts = new Object[1];
			inserts[0] = fieldName;
			throw new TMException(TMErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND", inserts));
		}

		Vector<String> warningMessages = new Vector<String>();
		TypeConverter converter = null;
		int startOffset = 0;
		FieldEntry nestedFieldEntry = null;
		
		BaseField fld = entry.getBaseField();
				
		if (nested)
		{
			StructuredMessageField field = (StructuredMessageField) fld;
			
			int repeatCount = field.getRepeatCount();
			if (count > repeatCount)
			{
				Object[] inserts = new Object[3];
				inserts[0] = fieldName + "." + count + "." + nestedFieldName;
				inserts[1] = count;
				inserts[2] = repeatCount;
				throw new TMException(TMErrorMessages.getIMSBundle().getString("INDEX_TOO_LARGE", inserts));	
			}
			
			nestedFieldEntry = field.getField(nestedFieldName);
			
			if (nestedFieldEntry == null)
			{
				Object[] inserts = new Object[1];
				if (nestedFieldName.length() == 0)
					inserts[0] = "''";
				else
					inserts[0] = nestedFieldName;
				throw new TMException(TMErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND", inserts));
			}
			
			BaseField nestedField = nestedFieldEntry.getBaseField();
			
			try
			{
				converter = nestedField.getTypeConverter();
			}
			catch (DLIException de)
			{
				throw new TMException(de.getMessage(), de);
			}
			
			// Uses the same 1-based formula as getValue, so a value written to "ORDERS.2.QTY" is
			// read back from the same bytes.
			startOffset = getIOAreaOffset() + entry.getOffset() + ((count-1) * field.getStructureLength()) + nestedFieldEntry.getOffset();
		}
		else
		{
			
			try 
			{
				converter = fld.getTypeConverter();
			} 
			catch (DLIException de) 
			{
				throw new TMException(de.getMessage(), de);
			}
			
			startOffset = entry.getOffset() + getIOAreaOffset();
		}
		
		
		try
		{
			// The write is limited to the field's defined length; the converter receives the
			// warning list along with the value.
			if (nested)
				converter.writeObject(ioArea, startOffset, nestedFieldEntry.getBaseField().getLength(), value, warningMessages);
			else
				converter.writeObject(ioArea, startOffset, entry.getBaseField().getLength(), value, warningMessages);
		}
		catch (Exception e)
		{
			// Conversion errors use the bundle keys for I/O fields, with separate inserts for the
			// nested form (name, count, nested name, cause) and the plain form (name, cause).
			if (e instanceof ConversionException || e instanceof UnsupportedTypeConversion)
			{
				String errorMessage = null;
				Object[] inserts;
				
				if (nested)
				{
					inserts = new Object[4];
					inserts[0] = fieldName;
					inserts[1] = count;
					inserts[2] = nestedFieldName;
					inserts[3] = e.toString();
					errorMessage = TMErrorMessages.getIMSBundle().getString("ERROR_CONVERTING_NESTED_IO_FIELD", inserts);
				}
				else
				{
					inserts = new Object[2];
					inserts[0] = fieldName;
					inserts[1] = e.toString();
					errorMessage = TMErrorMessages.getIMSBundle().getString("ERROR_CONVERTING_IO_FIELD", inserts);
				}				
				
				throw new TMException(errorMessage);
			}
			else
			{
				throw new TMException(e);
			}
		}
	}
	
	public String getString(String fieldName) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getString(String)", "Field Name=" + fieldName);
		
		// Each typed getter calls getValue with its target class, so the field's converter decides
		// how the bytes become that type.
		String value = (String) getValue(fieldName, String.class);   
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getString(String)", value);
		
		return (value);
	}
	
	public void setString(String fieldName, String value) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value.toString();
			logger.entering(this.getClass().getName(), "setString(String, Timestamp)", parms);
		}
		
		// Each typed setter boxes its argument where needed and passes it to setValue; only the
		// trace text differs between them.
		setValue(fieldName, value);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setString(String, Timestamp)");          
	}
	
	public boolean getBoolean(String fieldName) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getBoolean(String fieldName)", "Field Name=" + fieldName);
		   
		// The result is cast to the wrapper class and unboxed, so the converter has to return
		// exactly a Boolean for this request.
		boolean value = ((Boolean) getValue(fieldName, Boolean.class)).booleanValue();
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBoolean(String fieldName)", Boolean.valueOf(value));
		
		return (value);
	}
	
	public void setBoolean(String fieldName, boolean value) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value;
			logger.entering(this.getClass().getName(), "setBoolean(String, boolean)", parms);
		}
		
		setValue(fieldName, value);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setBoolean(String, boolean)");          
	}
		
	public BigDecimal getBigDecimal(String fieldName) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getBigDecimal(String fieldName)", "Field Name=" + fieldName);
		
		BigDecimal value = (BigDecimal) getValue(fieldName, BigDecimal.class);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBigDecimal(String fieldName)", value);
		
		return (value);
	}
	
	public void setBigDecimal(String fieldName, BigDecimal value) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value.toString();
			logger.entering(this.getClass().getName(), "setBigDecimal(String, BigDecimal)", parms);
		}
		
		setValue(fieldName, value);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setBigDecimal(String, BigDecimal)");          
	}
	
	public int getInt(String fieldName) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getInt(String fieldName)", "Field Name=" + fieldName);
		   
		// Same pattern as the other numeric getters: getValue with Integer.class, then intValue().
		int value = ((Integer) getValue(fieldName, Integer.class)).intValue();
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getInt(String fieldName)", Integer.valueOf(value));
		
		return (value);
	}
	
	public void setInt(String fieldName, int value) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value;
			logger.entering(this.getClass().getName(), "setInt(String, int)", parms);
		}
		
		setValue(fieldName, value);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setInt(String, int)");          
	}

	public short getShort(String fieldName) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getShort(String fieldName)", "Field Name=" + fieldName);
		   
		short value = ((Short) getValue(fieldName, Short.class)).shortValue();
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getShort(String fieldName)", Short.valueOf(value));
		
		return (value);
	}
	
	public void setShort(String fieldName, short value) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value;
			logger.entering(this.getClass().getName(), "setShort(String, short)", parms);
		}
		
		setValue(fieldName, value);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setShort(String, short)");          
	}
	
	public long getLong(String fieldName) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getLong(String fieldName)", "Field Name=" + fieldName);
		
		long value = ((Long) getValue(fieldName, Long.class)).longValue();
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getLong(String fieldName)", Long.valueOf(value));
		
		return (value);
	}
	
	public void setLong(String fieldName, long value) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value;
			logger.entering(this.getClass().getName(), "setLong(String, long)", parms);
		}
		
		setValue(fieldName, value);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setLong(String, long)");          
	}
	
	public float getFloat(String fieldName) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getFloat(String fieldName)", "Field Name=" + fieldName);
		
		float value = ((Float) getValue(fieldName, Float.class)).floatValue();
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getFloat(String fieldName)", Float.valueOf(value));
		
		return (value);
	}
	
	public void setFloat(String fieldName, float value) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value;
			logger.entering(this.getClass().getName(), "setFloat(String, float)", parms);
		}
		
		setValue(fieldName, value);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setFloat(String, float)");          
	}
	
	public double getDouble(String fieldName) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getDouble(String fieldName)", "Field Name=" + fieldName);
		
		double value = ((Double) getValue(fieldName, Double.class)).doubleValue();
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getDouble(String fieldName)", Double.valueOf(value));
		
		return (value);
	}
	
	public void setDouble(String fieldName, double value) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value;
			logger.entering(this.getClass().getName(), "setDouble(String, double)", parms);
		}
		
		setValue(fieldName, value);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setDouble(String, double)");          
	}
	
	public byte getByte(String fieldName) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getByte(String fieldName)", "Field Name=" + fieldName);
		
		Byte value = (Byte) getValue(fieldName, Byte.class);
		 
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getByte(String fieldName)", value);
		
		// Unboxes only after the exit trace, so the trace shows the Byte object the converter
		// returned.
		return (value.byteValue());
	}
	
	public void setByte(String fieldName, byte value) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value;
			logger.entering(this.getClass().getName(), "setByte(String, byte)", parms);
		}
		
		setValue(fieldName, value);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setByte(String, byte)");          
	}

	public byte[] getBytes(String fieldName) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getBytes(String fieldName)", "Field Name=" + fieldName);
		
		// Returns whatever array the converter produces for byte[].class; the field length passed
		// in getValue bounds how many bytes it reads.
		byte[] value = (byte[]) getValue(fieldName, byte[].class);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBytes(String fieldName)", value);
		
		return (value);
	}
		
	public void setBytes(String fieldName, byte[] value) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value.toString();
			logger.entering(this.getClass().getName(), "setBytes(String, byte[])", parms);
		}
		
		setValue(fieldName, value);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setBytes(String, byte[])");          
	}
	
	public Date getDate(String fieldName) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getDate(String fieldName)", "Field Name=" + fieldName);
		
		// The java.util.Date and java.sql.Date accessors differ only in the class passed to
		// getValue and the cast applied to its result.
		Date value = (Date) getValue(fieldName, Date.class);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getDate(String fieldName)", value);
		
		return (value);
	}
	

	public void setDate(String fieldName, Date value) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value.toString();
			logger.entering(this.getClass().getName(), "setDate(String, Date)", parms);
		}
		
		setValue(fieldName, value);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setDate(String, Date)");          
	}

	
	public java.sql.Date getSqlDate(String fieldName) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getSqlDate(String fieldName)", "Field Name=" + fieldName);
		
		java.sql.Date value = (java.sql.Date) getValue(fieldName, java.sql.Date.class);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getSqlDate(String fieldName)", value);
		
		return (value);
	}
	

	public void setSqlDate(String fieldName, java.sql.Date value) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value.toString();
			logger.entering(this.getClass().getName(), "setSqlDate(String, Date)", parms);
		}
		
		setValue(fieldName, value);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setSqlDate(String, Date)");          
	}

	
	/**
	 * Returns the last name passed to setTransactionName, but only when allowTransactionName(true)
	 * has been called; otherwise it throws CANNOT_RETURN_TRAN_NAME.
	 */
	public String getTransactionName() throws TMException
	{
	
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getTransactionName()");
		
		if (!allowTransactionName)
			throw new TMException(TMErrorMessages.getIMSBundle().getString("CANNOT_RETURN_TRAN_NAME"));
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getTransactionName()", transactionName);
		
		return transactionName;
	}
	
	public void setTransactionName(String transactionName) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "setTransactionName(String)", transactionName);
		
		// The field is assigned before any check, so a name that fails validation below is still
		// what getTransactionName returns afterwards.
		this.transactionName = transactionName;
		
		/**
		 * Check for an attempt to set to null.
		 */
		if (transactionName == null)
		{
			Object[] inserts = new Object[1];
			inserts[0] = transactionName;
			throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_TRANSACTION_ID", inserts));
		}
		else 			
		    if (transactionName.equals("        "))
		    {
			    // A name of exactly eight spaces is accepted only for SPA messages; for other
			    // messages it is rejected.
			    if (!isSPA)
				    throw new TMException(TMErrorMessages.getIMSBundle().getString("CANNOT_SET_BLANKS_NON_CONVERSATIONAL"));
			
			    try
			    {
				    // In the SPA layout the trancode occupies bytes 6 to 13, right after the
				    // six-byte LLZZZZ header, so eight blanks are written there in place.
				    System.arraycopy("        ".getBytes("Cp1047"),0, ioArea, 6, 8);
			    }
			    catch (UnsupportedEncodingException e)
			    {
				    throw new TMException(e.fillInStackTrace());
			    }
		    }
		    else
		    {
		    	// Surrounding spaces are trimmed before the length check, so " ABC " is treated as
		    	// "ABC".
		    	String newTransactionID = transactionName.trim();
			
			    /**
			     * Make sure that the transaction ID is neither empty nor too long.
			     */
			    if (newTransactionID.length() == 0 || newTransactionID.length()  > MAX_TRANCODE_LENGTH)
			    {
				    // An empty trimmed name and a name longer than eight characters get different
				    // messages; only the too-long case includes the name.
				    if (newTransactionID.length() > 0)
				    {
					    Object[] inserts = new Object[1];
					    inserts[0] = newTransactionID;
					    throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_TRANSACTION_ID_LENGTH",inserts));
				    }
				    else
						throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_TRANSACTION_ID"));
		    	}		
			 
			    transactionName = null;
			    byte[] tranBytes = null;
			    
			    try
			    {
			    	// Pad the trancode with blanks
			    	String s = new String("        ");
			    	// Starts from eight encoded blanks, so a short name such as "ABC" ends up as
			    	// its three bytes followed by five blanks.
			    	tranBytes = s.getBytes(EBCDIC);
			    	// The copy length is the character count; Cp1047 encodes one byte per
			    	// character, so it equals the encoded length.
			    	System.arraycopy(newTransactionID.getBytes(EBCDIC), 0, tranBytes, 0, newTransactionID.length());
			    	transactionIDGetSet = true;
			    	
			    	// SPA messages keep their buffer and offsets; only the trancode bytes change.
			    	if (isSPA)
			    	{
			    		// Overwrite the trancode in place
			    		System.arraycopy(tranBytes, 0, ioArea, 6, tranBytes.length);
			    	}
			    	else
			    	{
			    		// Build a new buffer: | LLZZ | TRANCODE | Blank | User Data
			    		int blankAfterTrancode = 1;
			    		// New total length is 4 (LLZZ) + 8 (trancode) + 1 blank + the user-data
			    		// length; for 20 bytes of user data that is 33.
			    		short newLength = (short) (12 + blankAfterTrancode + getLength());
			    		byte[] tempOutput = new byte[newLength];
			    		
			    		// LL is written big-endian from the new length; ZZ is zeroed.
			    		tempOutput[0] = (byte) (newLength >>> 8);
			    		tempOutput[1] = (byte) (newLength & 0xff);
			    		tempOutput[2] = 0;
			    		tempOutput[3] = 0;
			    		// The trancode always fills the full eight bytes at bytes 4 to 11,
			    		// including padding blanks.
			    		System.arraycopy(tranBytes, 0, tempOutput, 4, MAX_TRANCODE_LENGTH);
			    		// Byte 12 gets one EBCDIC blank, so the user data starts at byte 13.
			    		int index = 12;
			    		if (blankAfterTrancode == 1)
			    		{
			    			System.arraycopy("        ".getBytes(EBCDIC), 0, tempOutput, index, 1);
			    			index++;
			    		}
			    		// Copies the current user data from its old offset, so values already set
			    		// survive the move to the new buffer.
			    		System.arraycopy(ioArea, getIOAreaOffset(), tempOutput, index, getLength());
			    		// User data starts at the index it was copied to; the offset passed here
			    		// decides where every later field read and write lands.
			    		setIOArea(tempOutput, index);
			    	}
			    }
			    catch (UnsupportedEncodingException e)
			    {
			    	throw new TMException(e.toString());
			    }
		    }	
			
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setTransactionName(String)");          	
	}

	/**
	 * Controls whether getTransactionName returns the name or throws; nothing in this class sets
	 * it except this method.
	 */
	void allowTransactionName(boolean allow)
	{
		allowTransactionName = allow;
	}
	
	
	/**
	 * Reports the whole buffer length, header and trancode included, not just the user data; it is
	 * 0 when no buffer is present.
	 */
	public int getActualLength()
	{
		int length = 0;
		
		if (ioArea != null)
		{
			length = ioArea.length;
		}
		
		return length;
	}

}
