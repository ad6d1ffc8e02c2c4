package com.ibm.ims.dli;

import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents one qualification statement in an Segment Search Argument (SSA)
 */
class QualificationStatement implements Cloneable {

	private String fieldName;
	short relationalOp;

	byte booleanOp;	

	private DatabaseField databaseField;

	private DatabaseSegment databaseSegment;

	// the SSA this qualification statement belongs to
	private SSAImpl ssa = null;

	private static final String EBCDIC = "Cp1047";

	private Object value;

	// vector of SubfieldEntry objects
	private Vector<SubfieldEntry> subfields;
	
	private static final Logger logger = 
			Logger.getLogger("com.ibm.ims.db.opendb.dli");

	/**
	 * This flag is used to have the converter write the value as an object, or
	 * as a byte offset when building the SSA.
	 */
	private boolean convertValue = true;
	
	private boolean isSearchableField = true;		

	// following variables used to mimic generic by offset
	private int qualifyingOffset = 0;
	private int qualifyingLength = 0;
	
	boolean isPackedOrZonedRange = false;				

	/**
	 * Constructor to define a qualification statement without a booleanOp
	 * This is used when simulating a generic by offset qualification
	 * @param fieldName
	 * @param zeroBaseOffset
	 * @param length
	 * @param relationalOp
	 * @param value
	 * @param ssa
	 * @throws InvalidRelationalOperatorException
	 * @throws FieldNotFoundException
	 */
	QualificationStatement(String fieldName, 
			int zeroBaseOffset, 
			int length, 
			short relationalOp, 
			byte[] value, SSAImpl ssa) 
				throws InvalidRelationalOperatorException, FieldNotFoundException  {
		this((byte)0, fieldName, zeroBaseOffset, length, relationalOp, value,ssa);
	}			

	/**
	 * Constructor to define a qualification statement with a booleanOp
	 * This is used when simulating a generic by offset qualification
	 * @param booleanOp
	 * @param fieldName
	 * @param zeroBaseOffset
	 * @param fieldLength
	 * @param relationalOp
	 * @param value
	 * @param ssa
	 * @throws InvalidRelationalOperatorException
	 * @throws FieldNotFoundException
	 */
	QualificationStatement(byte booleanOp,
			String fieldName, 
			int zeroBaseOffset, 
			int fieldLength, 
			short relationalOp, 
			byte[] value, 
			SSAImpl ssa) throws InvalidRelationalOperatorException, FieldNotFoundException {
		// Delegating first validates the relational operator and looks up the field, then the raw
		// offset settings below override what that constructor decided, including clearing
		// isSearchableField even if the field had an IMS name.
		this(fieldName, relationalOp, value, ssa);

		this.booleanOp = booleanOp;
		this.qualifyingOffset = zeroBaseOffset;
		this.qualifyingLength = fieldLength;
		// These repeat what the delegated constructor already stored; relationalOp must be set
		// before determineIfFieldIsSearchable runs, which the delegated constructor does.
		this.relationalOp = relationalOp;
		this.value = value;
		// The value is already the exact bytes to compare, so getValue returns it unchanged
		// instead of running it through the field's TypeConverter.
		convertValue = false;
		// This flag selects the offset and length from qualifyingOffset and qualifyingLength,
		// rather than the whole field, both when building bytes and in toString.
		isPackedOrZonedRange = true;
		isSearchableField = false;
	}		

	/**
	 * Constructor to define a qualification statement WITHOUT a booleanOp
	 * @param fieldName
	 * @param relationalOp
	 * @param value
	 * @param ssa
	 * @throws FieldNotFoundException
	 * @throws InvalidRelationalOperatorException
	 */
	QualificationStatement(String fieldName, short relationalOp,	Object value, SSAImpl ssa)  
	  	throws FieldNotFoundException, InvalidRelationalOperatorException  {
		// Field lookup in the segment is done with the upper-cased name, so callers may pass any
		// case.
		this.fieldName = fieldName.toUpperCase();
		this.relationalOp = relationalOp;
		this.value = value;

		// save the database segment and get the fields
		this.databaseSegment = ssa.databaseSegment;

		this.ssa  = ssa;

		try {
			this.databaseField = (DatabaseField)this.databaseSegment.getField(this.fieldName);
		} catch (DLIException e) {
			final Object[] inserts = {fieldName, this.ssa.getSegmentName(), e.toString()};
			FieldNotFoundException fe = new FieldNotFoundException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND_WITH_ERROR", inserts), e);

			throw(fe);
		}

		// valid relational operators: EQ, GE, GT, LE, LT, NE
		if (relationalOp != -14888 && 
				relationalOp != -14395 &&
				relationalOp != -14365 &&
				relationalOp != -11323 &&
				relationalOp != -11293 &&
				relationalOp != -10811) {

			final Object[] inserts = { Integer.toHexString(relationalOp).toUpperCase() };
			throw new InvalidRelationalOperatorException(DLIErrorMessages.getIMSBundle().getString("INVALID_RELATIONAL_OP", inserts));
		}
		
		// Must run after databaseField and relationalOp are set, since it reads both and may add a
		// command code to the owning SSA.
		determineIfFieldIsSearchable();

	}

	/**
	 * This constructor assumes that the QualificationStatement has a boolean operator
	 * 
	 * @param booleanOp
	 * @param fieldName
	 * @param relationalOp
	 * @param value
	 * @param ssa
	 * @throws FieldNotFoundException
	 * @throws InvalidBooleanOperatorException
	 * @throws InvalidRelationalOperatorException
	 */
	QualificationStatement(byte booleanOp, String fieldName, short relationalOp,	Object value, SSAImpl ssa) 
	    	throws FieldNotFoundException, InvalidRelationalOperatorException, InvalidBooleanOperatorException {
		// The boolean operator is checked only after delegation, so a bad operator is reported
		// after any field or relational operator error.
		this(fieldName, relationalOp, value, ssa);

		this.booleanOp = booleanOp;

		// valid boolean operators: AND ('&'), OR ('+'), independent AND ('#')
		if (booleanOp != 80 && 
				booleanOp != 78 &&
				booleanOp != 123) {

			final Object[] inserts = { Integer.toHexString(booleanOp).toUpperCase()};
			throw new InvalidBooleanOperatorException(DLIErrorMessages.getIMSBundle().getString("INVALID_BOOLEAN_OP", inserts));
		}
		

	}



	/**
	 * This constructor, is designed to accept a flag to override the use of TypeConverters
	 * 
	 * @param booleanOp
	 * @param fieldName
	 * @param relationalOp
	 * @param value
	 * @param ssa
	 * @param convertValue - denotes if the value should be converted
	 * @throws FieldNotFoundException
	 * @throws InvalidBooleanOperatorException
	 * @throws InvalidRelationalOperatorException
	 */
	QualificationStatement(byte booleanOp, 
			String fieldName, 
			short relationalOp,	
			Object value, 
			SSAImpl ssa, 
			boolean convertValue) throws FieldNotFoundException, 
			InvalidRelationalOperatorException, 
			InvalidBooleanOperatorException {		
		this(booleanOp, fieldName, relationalOp,	value, ssa);

		this.convertValue = convertValue;			
	}

	/**
	 * Constructor creates a qualification statement for a GetPartial SSA
	 * @param field The field being qualified
	 * @param subfields Vector containing 1 or more subfield objects
	 * @param ssa The SSA this QualificationStatement is added to
	 * @throws FieldNotFoundException
	 */
	public QualificationStatement(DatabaseField field, Vector<SubfieldEntry> subfields, SSAImpl ssa) throws FieldNotFoundException {		

		this.databaseSegment = ssa.databaseSegment;
		// EQ
		this.relationalOp = -14888;
		this.ssa = ssa;
		// The vector is kept as passed, not copied, so later changes by the caller show up in
		// getValue and toString.
		this.subfields = subfields;		
		this.databaseField = field;

		// This could throw a FieldNotFoundException
		determineIfFieldIsSearchable();
	}


	/**
	 * Constructor creates a qualification statement for a GetPartial SSA
	 * @param booleanOp The boolean operator to use with the statement
	 * @param field The field being qualified
	 * @param subfields Vector containing 1 or more subfield objects
	 * @param ssa The SSA this QualificationStatement is added to
	 * @throws FieldNotFoundException
	 */
	public QualificationStatement(byte booleanOp, DatabaseField field, 
			Vector<SubfieldEntry> subfields, 
			SSAImpl ssa) throws FieldNotFoundException {		

		this(field, subfields, ssa);
		this.booleanOp = booleanOp;
	}


	/**
	 * Getter method for the booleanOp variable
	 * @return byte booleanOp - the byte representation of the boolean operator
	 */
	public byte getBooleanOp() {
		return booleanOp;
	}

	/**
	 * Getter method to retrieve the field name
	 * @return String - the upper-cased field name
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * Getter method for the relationalOp field
	 * @return short - the short representation of the relational operator
	 */
	public short getRelationalOp() {
		return relationalOp;
	}

	/**
	 * Method returns a byte array representation of the qualification value
	 * @throws SSAQualificationConversionException if value cannot be converted
	 * @return byte array representation of the qualification value
	 */
	public byte[] getValue() throws SSAQualificationConversionException { 

		// Values that are not to be converted are passed through as raw bytes
		if (convertValue == false && value instanceof byte[]) {
			return (byte[])value;
		}

		byte[] fieldValue = null;
		DatabaseField subfield = null;
		// Obtain the TypeConverter from the databaseField if possible		
		try {				

			// The output always has the full field length, even for GetPartial; bytes not covered
			// by any subfield stay zero.
			fieldValue = new byte[databaseField.getLength()];
			
			// Not doing GetPartial
			if(subfields == null){
				// Determine if the value for the qualification is a PreparedValue
				// if it is obtain it from the PreparedValue, otherwise simply use it as is 
				if(value instanceof PreparedValue){
					Object preparedValue = ((PreparedValue) value).getValue();

					// An unbound prepared value cannot be encoded, so the call fails with the
					// parameter's name rather than writing a default.
					if(preparedValue == null){
						final Object[] inserts = {((PreparedValue)value).getName()}; 
						SSAQualificationConversionException e = new SSAQualificationConversionException(DLIErrorMessages.getIMSBundle().getString("PREPARED_VALUE_NOT_SET", inserts) );
						if (logger.isLoggable(Level.FINER)) {
							logger.throwing(this.getClass().getName(), "getValue()", e);
						}
						throw e;
					} else {
						databaseField.getTypeConverter().writeObject(fieldValue, 0, fieldValue.length, preparedValue, null);
					}
				} else {
					databaseField.getTypeConverter().writeObject(fieldValue, 0, fieldValue.length, value, null);
				}
			}
			// Is GetPartial
			else {
				// Place each subfield's value in it's offset position in the parent field's fieldValue byte []
				SubfieldEntry sfe = null;
				for (int i = 0; i < subfields.size(); i++) {
					sfe = subfields.elementAt(i);
					Object value = sfe.getValue();
					subfield = sfe.getSubfield();

					byte[] subfieldValue = new byte[subfield.getLength()];

					if(value instanceof PreparedValue){
						Object preparedValue = ((PreparedValue) value).getValue();

						if(preparedValue == null){
							final Object[] inserts = {((PreparedValue)value).getName()}; 
							SSAQualificationConversionException e = new SSAQualificationConversionException(DLIErrorMessages.getIMSBundle().getString("PREPARED_VALUE_NOT_SET", inserts) );
							if (logger.isLoggable(Level.FINER)) {
								logger.throwing(this.getClass().getName(), "getValue()", e);
							}
							throw e;
						} else {
							subfield.getTypeConverter().writeObject(subfieldValue, 0, subfieldValue.length, preparedValue, null);
						}
					} else {
						subfield.getTypeConverter().writeObject(subfieldValue, 0, subfieldValue.length, value, null);
					}

					// Copy subfield value into databaseField fieldValue byte[]
					System.arraycopy(subfieldValue, 0, fieldValue, sfe.getSubfieldOffset(), subfieldValue.length);
				}
			}
		} catch (Exception e) {

			if(subfields == null) {
				Object[] inserts = {databaseField.getName(), databaseSegment.getName(), e.toString() };
				throw new SSAQualificationConversionException(DLIErrorMessages.getIMSBundle().getString("SSA_QUAL_CONVERSION_ERROR", inserts), e);
			}
			else {
				Object[] inserts = {subfield.getName(), databaseSegment.getName(), e.toString() };
				throw new SSAQualificationConversionException(DLIErrorMessages.getIMSBundle().getString("SSA_QUAL_CONVERSION_ERROR", inserts), e);
			}
		}
		return fieldValue;
	}

	/**
	 * Method returns a byte array representation of the qualification statement 
	 * @throws SSAQualificationConversionException if value cannot be converted
	 * @return byte array representation of the qualification statement 
	 */
	public byte[] buildQualificationStatementInBytes() throws SSAQualificationConversionException  {

		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(), "buildQualificationStatementInBytes()");
		}

		byte[] result = null;

		try {

			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(bos);

			// A zero booleanOp means this is the first statement in the SSA, so no operator byte
			// is written.
			if (booleanOp != 0) {
				bos.write(booleanOp);
			}

			// getting the next field's IMS Name
			String fieldName = databaseField.getIMSName();

			// no IMS name, fall back to the promote-to field
			if (fieldName == null) {
				DatabaseField promotedField = databaseField.getPromoteTo();
				// write the IMS name of the promote field
				if (promotedField != null) {
					fieldName = promotedField.getIMSName();					
				}
			}

			// write the field name to the output stream.
			// NOTE: The field name needs to be retrieved in EBCDIC encoding 			
			if (isSearchableField) {
				// The name must take exactly eight bytes in the SSA, so shorter names are right
				// padded with blanks before EBCDIC encoding; a longer name is not truncated by
				// stringPad.
				fieldName = stringPad(fieldName,8,' ');
				byte[] fieldNameArray = fieldName.getBytes(EBCDIC);
				dos.write(fieldNameArray, 0, fieldNameArray.length);
			}

			// otherwise using the generic by offset format
			else if (isPackedOrZonedRange == true) {
				// Generic by offset format: the field is named by a 4-byte one-based position and
				// a 4-byte length instead of an 8-byte name, so the segment offset plus the
				// zero-based sub-offset gets 1 added; for example a field at offset 10 with
				// sub-offset 2 is written as 13.
				FieldEntry fieldEntry = (FieldEntry) this.databaseSegment.fields.get(databaseField.name);
				dos.writeInt(fieldEntry.offset + qualifyingOffset +1);
				dos.writeInt(qualifyingLength);
			} else {
				FieldEntry fieldEntry = (FieldEntry) this.databaseSegment.fields.get(databaseField.name);
				// Same one-based position rule as the packed or zoned range case, but the whole
				// field is covered, so the full field length is written.
				dos.writeInt(fieldEntry.offset+1);
				dos.writeInt(databaseField.length);
			}

			// write the relational operator
			dos.writeShort(relationalOp);

			// construct the final value for the qualification based on it's 
			// field type.  All character fields need to be in EBCDIC.  Packed and Zoned 
			// need to be treated as GENERIC BY OFFSET so we pass in a byte[] to represent the
			// value. Other numeric fields are java primitives that need to be converted to byte[]
			byte[] fieldValue = getValue();
	
			dos.write(fieldValue, 0, fieldValue.length);

			// Convert the resulting output stream to a byte array and return it
			result = bos.toByteArray();

		} catch (IOException e) {
			Object[] inserts = {databaseField.getName(), databaseSegment.getName(), e.toString() };
			throw new SSAQualificationConversionException(DLIErrorMessages.getIMSBundle().getString("SSA_QUAL_CONVERSION_ERROR", inserts), e);
		}

		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "buildQualificationStatementInBytes()", bytesToHexString(result));
		}	
		return result;
	}

	/**
	 * Method replicates Apache StringUtils RightPad 
	 * This method is used to pad field names and values up to a given length
	 * @param stringToPad String String that should be right padded out to totalChars Length 
	 * @param totalChars int Length to pad stringToPad out to
	 * @param padChar char Character to use as padding
	 */
	private String stringPad(String stringToPad, int totalChars, char padChar) {
		StringBuffer sb = new StringBuffer(stringToPad);

		// Nothing is appended when the string is already at or beyond totalChars.
		for (int i = 1; i <= (totalChars-stringToPad.length()); i++) {
			sb.append(padChar);
		}

		return new String(sb);
	}

	/**
	 * Method returns a string of bytes containing the hex characters of the 
	 * byte array represented therein.
	 * @param byteArr byte array to "hexify" 
	 * @return String containing the hex characters from the byte array 
	 */
	private String bytesToHexString(byte[] byteArr) {
		final char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < byteArr.length; i++) {
			// The mask after the shift drops the sign bits a negative byte would carry; for
			// example 0xF3 gives "F3".
			sb.append(hexChars[(byteArr[i] >> 4) & 0xF]);
			sb.append(hexChars[byteArr[i] & 0xF]);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		String result = null;

		final StringBuffer qual = new StringBuffer();

		if (booleanOp != 0) {
			switch (booleanOp) {
			case 80:
				qual.append("&");
				break;
			case 78:
				qual.append("+");
				break;
			case 123:
				qual.append("#");
				break;
			}			
		}

		// getting the next field's IMS Name
		String fieldName = databaseField.getIMSName();

		// ***** Generic by offset range *****
		if (isPackedOrZonedRange == true) {
			@SuppressWarnings("rawtypes")
			FieldEntry fieldEntry = (FieldEntry) this.databaseSegment.fields.get(
					this.databaseField.name);					
			// Shown in hex with the same one-based position as the SSA bytes, for example
			// "(x'd',x'4')".
			String gbo = "(x'" +Integer.toHexString(fieldEntry.offset+ qualifyingOffset +1) + "',x'" + 
					Integer.toHexString(qualifyingLength) + "')";
			qual.append(gbo);
		}

		// fieldName is null, use the promote field or the offset
		else if (fieldName == null) {
			DatabaseField promotedField = databaseField.getPromoteTo();
			if (promotedField != null) {
				fieldName = promotedField.getIMSName();	
				fieldName = stringPad(fieldName,8,' ');
				qual.append(fieldName);					
			} else {									
				@SuppressWarnings("rawtypes")
				FieldEntry fieldEntry = (FieldEntry) this.databaseSegment.fields.get(
						databaseField.name);					
				String gbo = "(x'" +Integer.toHexString(fieldEntry.offset+1) + "',x'" + 
						Integer.toHexString(databaseField.length) + "')";
				qual.append(gbo);
			}
		}

		// ***** Field with an IMS name *****
		else {
			fieldName = stringPad(fieldName,8,' ');
			qual.append(fieldName);
		}

		// append the relational operator
		switch (relationalOp) {
		case -14888:
			qual.append("EQ");
			break;
		case -14395:
			qual.append("GE");
			break;
		case -14365:
			qual.append("GT");
			break;
		case -11323:
			qual.append("LE");
			break;
		case -11293:
			qual.append("LT");
			break;
		case -10811:
			qual.append("NE");
			break;			
		}

		if (isPackedOrZonedRange == true) {

			qual.append("x'");
			// The range case always holds a byte array, so it is shown as hex.
			qual.append(bytesToHexString((byte [])value));
			qual.append("'");
		} else {
			// Not doing a GetPartial
			if(subfields == null) {
				// Check if PreparedValue and display accordingly
				if(value instanceof PreparedValue){
					Object preparedValue = ((PreparedValue) value).getValue();

					if(preparedValue == null){
						// An unbound prepared value is shown as "?" instead of failing as getValue
						// does.
						qual.append("?");
					} else if (preparedValue instanceof String) { 
						qual.append(stringPad((String)preparedValue, databaseField.getLength(), ' '));
					} else if (preparedValue instanceof Byte) { 
						byte[] temp = new byte[1]; 
						temp[0] = ((Byte) preparedValue).byteValue();
						qual.append("x'").append(bytesToHexString(temp)).append("'");
					} else if (preparedValue instanceof byte[]) { 
						qual.append("x'").append(bytesToHexString((byte[])preparedValue)).append("'");
					} else {
						qual.append(preparedValue.toString());
					}
				} else if (value instanceof String) { 
					qual.append(stringPad((String)value, databaseField.getLength(), ' '));
				} else if (value instanceof Byte) { 
					byte[] temp = new byte[1]; 
					temp[0] = ((Byte) value).byteValue();
					qual.append("x'").append(bytesToHexString(temp)).append("'");
				} else if (value instanceof byte[]) { 
					qual.append("x'").append(bytesToHexString((byte[])value)).append("'");
				} else {
					qual.append(value.toString());
				}				
			} else {
				// Doing GetPartial
				SubfieldEntry sfe = null;
				for (int i = 0; i < subfields.size(); i++) {
					sfe = subfields.elementAt(i);
					Object value = sfe.getValue();
					// Check if PreparedValue and display accordingly
					DatabaseField subfield = sfe.getSubfield();
					if(value instanceof PreparedValue){
						Object preparedValue = ((PreparedValue) value).getValue();

						if(preparedValue == null){
							qual.append("?");
						} else if (preparedValue instanceof String) { 
							qual.append(stringPad((String)preparedValue, subfield.getLength(), ' '));
						} else if (preparedValue instanceof Byte) { 
							byte[] temp = new byte[1]; 
							temp[0] = ((Byte) preparedValue).byteValue();
							qual.append("x'").append(bytesToHexString(temp)).append("'");
						} else if (preparedValue instanceof byte[]) { 
							qual.append("x'").append(bytesToHexString((byte[])preparedValue)).append("'");
						} else {
							qual.append(preparedValue.toString());
						}
					} else if (value instanceof String) { 
						qual.append(stringPad((String)value, subfield.getLength(), ' '));
					} else if (value instanceof Byte) { 
						byte[] temp = new byte[1]; 
						temp[0] = ((Byte) value).byteValue();
						qual.append("x'").append(bytesToHexString(temp)).append("'");
					} else if (value instanceof byte[]) { 
						qual.append("x'").append(bytesToHexString((byte[])value)).append("'");
					} else {
						qual.append(value.toString());
					}
				}
			}
		}

		result = qual.toString();

		return result;
	}

	public DatabaseField getDatabaseField() {
		return databaseField;
	}
	
	private void determineIfFieldIsSearchable() throws FieldNotFoundException {
		// determine if the field name is a real field in the segment or
		// a virtual field like EVA, IDX, etc.
		String fieldName = databaseField.getIMSName();

		// the field would be the promote to field if it wasn't promoted
		if (fieldName == null) {

			DatabaseField promotedField = databaseField.getPromoteTo();
			// no IMS name and no promote field: not searchable
			if (promotedField == null && fieldName == null) {
				isSearchableField = false;
				try {
					// A rejected command code is rethrown as FieldNotFoundException so
					// constructors declare only that type.
					ssa.addCommandCode((byte) -42);
				} catch (InvalidCommandCodeException e) {
					throw new FieldNotFoundException(e.getMessage(), e);
				}
			}
		}

		// don't build GB SSA if the field is name bashed
		if (databaseField.isNameBashedField()) {
			isSearchableField = false;

			try {
				ssa.addCommandCode((byte) -42);
			} catch (InvalidCommandCodeException e) {
				throw new FieldNotFoundException(e.getMessage(), e);
			}
		}

		// Determine if the field has a type converter that requires an SSA by Offset to be built
		TypeConverter typeConverter;
		try {
			typeConverter = databaseField.getTypeConverter();
		} catch (DLIException de) {
			throw new FieldNotFoundException(de.getMessage(), de);
		}

		// If the field is packed or zoned and GT, LT, GE or LE build an gb_offset
		if ((typeConverter instanceof PackedDecimalConverter ||
				typeConverter instanceof ZonedDecimalConverter) &&
					(this.relationalOp == -14365 ||
					this.relationalOp == -11293 ||
					this.relationalOp == -14395 ||
					this.relationalOp == -11323)) {
			try {
				ssa.addCommandCode((byte) -42);
			} catch (InvalidCommandCodeException e) {
				throw new FieldNotFoundException(e.getMessage(), e);
			}
		}
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
