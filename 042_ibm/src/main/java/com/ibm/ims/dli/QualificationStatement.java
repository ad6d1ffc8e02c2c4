package com.ibm.ims.dli;

import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.UShortConverter;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A single qualification statement of an SSA in the format (field name, relational operator, value),
 * optionally prefixed by a boolean operator that combines it with the previous statement.
 */
public class QualificationStatement implements java.lang.Cloneable {
	private String fieldName;

	short relationalOp;

	byte booleanOp;

	private DatabaseField databaseField;

	private DatabaseSegment databaseSegment;
	
	private SSAImpl ssa = null;

	private static final String EBCDIC = "Cp1047";

	protected Object value;

	Vector<SubfieldEntry> subfields;

	private static final Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.dli");

	private boolean convertValue = true;

	private Boolean isSearchableField = Boolean.valueOf(true);

	private int qualifyingOffset = 0;

	private int qualifyingLength = 0;

	boolean isPackedOrZonedRange = false;

	boolean isLLQualification = false;

	public boolean isNullEquality = false;
	
	/**
	 * Builds a statement on the segment's LL field. The short is stored big-endian as two raw
	 * bytes, e.g. 300 becomes {0x01, 0x2C}, and conversion is switched off so getValue returns
	 * them as is. No field, segment or SSA is set here, so every path that touches them must check
	 * isLLQualification first.
	 */
	QualificationStatement(byte booleanOp, short relationalOp, short fieldValue, boolean isLLQualification) {
		this.booleanOp = booleanOp;
		this.relationalOp = relationalOp;
		// value is for the LL field
		this.value = new byte[] {(byte) ((fieldValue >> 8) & 0xff), (byte) (fieldValue & 0xff) };
		this.isLLQualification = isLLQualification;
		this.convertValue = false;
	}

	/**
	 * Qualifies on a byte range of a field, given by a zero-based offset and a length
	 * 
	 * @param fieldName
	 * @param zeroBaseOffset
	 * @param length
	 * @param relationalOp
	 * @param fieldValue
	 * @param ssa
	 */
	QualificationStatement(String fieldName, int zeroBaseOffset, int length, short relationalOp, byte[] fieldValue, SSAImpl ssa)
			throws InvalidRelationalOperatorException, FieldNotFoundException {
		this((byte) 0, fieldName, zeroBaseOffset, length, relationalOp, fieldValue, ssa);
	}


	/**
	 * Qualifies on a byte range of a field, given by a zero-based offset and a length
	 *
	 * @param booleanOp
	 * @param fieldName
	 * @param zeroBaseOffset
	 * @param fieldLength
	 * @param relationalOp
	 * @param fieldValue
	 * @param ssa
	 */
	QualificationStatement(byte booleanOp, String fieldName, int zeroBaseOffset, int fieldLength, short relationalOp, byte[] fieldValue, SSAImpl ssa)
			throws InvalidRelationalOperatorException, FieldNotFoundException {
		// The delegated constructor validates the relational operator and may already add the O
		// command code while the field still counts as searchable by name; the fields below then
		// override value, conversion and searchability.
		this(fieldName, relationalOp, fieldValue, ssa);
		this.booleanOp = booleanOp;
		this.qualifyingOffset = zeroBaseOffset;
		this.qualifyingLength = fieldLength;
		this.relationalOp = relationalOp;
		this.value = fieldValue;
		this.convertValue = false;
		this.isPackedOrZonedRange = true;
		// Forces offset/length addressing, since a byte range of a field cannot be named by the
		// field's IMS name.
		this.isSearchableField = false;
		determineIfCommandCodeOIsRequired();
	}

	/**
	 * @param fieldName
	 * @param relationalOp
	 * @param value
	 * @param ssa
	 */
	QualificationStatement(String fieldName, short relationalOp, Object value, SSAImpl ssa)
			throws FieldNotFoundException,
			InvalidRelationalOperatorException {
		// Field names are looked up in upper case, so callers may pass any case.
		this.fieldName = fieldName.toUpperCase();
		this.relationalOp = relationalOp;
		this.value = value;
		this.databaseSegment = ssa.databaseSegment;
		this.ssa = ssa;

		try {
			this.databaseField = databaseSegment.getField(this.fieldName);
		} catch (DLIException e) {
			Object[] inserts = {fieldName, this.ssa.getSegmentName(), e.toString()};
			FieldNotFoundException fe = new FieldNotFoundException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND_WITH_ERROR", inserts), e);
			throw fe;
		}

		// check relational operator
		if (!(relationalOp == (short) 0xC5D8 || // EQ
				relationalOp == (short) 0xC7C5 || // GE
				relationalOp == (short) 0xC7E3 || // GT
				relationalOp == (short) 0xD3C5 || // LE
				relationalOp == (short) 0xD3E3 || // LT
				relationalOp == (short) 0xD5C5)) // NE
		{
			Object[] inserts = {Integer.toHexString(relationalOp).toUpperCase()};
			throw new InvalidRelationalOperatorException(
					DLIErrorMessages.getIMSBundle().getString("INVALID_RELATIONAL_OP", inserts));
		}

		// Must run after databaseField is set, since the searchability check reads it.
		determineIfCommandCodeOIsRequired();

	}

	/**
	 * @param booleanOp
	 * @param fieldName
	 * @param relationalOp
	 * @param value
	 * @param ssa
	 */
	QualificationStatement(byte booleanOp, String fieldName,
			short relationalOp, Object value, SSAImpl ssa) throws FieldNotFoundException,
			InvalidRelationalOperatorException, InvalidBooleanOperatorException {
		this(fieldName, relationalOp, value, ssa);
		// The operator is checked only after the delegated constructor has finished, so a bad
		// boolean operator can still leave the O command code added to the SSA.
		this.booleanOp = booleanOp;
		// EBCDIC '&', '+' and '#'
		if (!(booleanOp == 0x50 || booleanOp == 0x4E || booleanOp == 0x7B)) {
			Object[] inserts = {Integer.toHexString(booleanOp).toUpperCase()};
			throw new InvalidBooleanOperatorException(
					DLIErrorMessages.getIMSBundle()
							.getString("INVALID_BOOLEAN_OP", inserts));
		}
	}

	QualificationStatement(byte booleanOp, String fieldName,
						   short relationalOp, Object value, SSAImpl ssa, boolean convertValue) throws FieldNotFoundException,
			InvalidRelationalOperatorException, InvalidBooleanOperatorException {
		this(booleanOp, fieldName, relationalOp, value, ssa);
		// Set after delegation because every delegated constructor resets convertValue to its
		// default of true or leaves it there.
		this.convertValue = convertValue;
	}

	/**
	 * Builds an EQ qualification from subfield values
	 * 
	 * @param field
	 * @param subfields
	 * @param ssa
	 */
	public QualificationStatement(DatabaseField field,
			Vector<SubfieldEntry> subfields, SSAImpl ssa) throws FieldNotFoundException {
		this.fieldName = field.getName();
		this.databaseSegment = ssa.databaseSegment;
		this.relationalOp = (short) 0xC5D8; // always EQ
		this.ssa = ssa;
		this.subfields = subfields;
		this.databaseField = field;
        determineIfCommandCodeOIsRequired();
	}

	public QualificationStatement(byte booleanOp, DatabaseField field,
			Vector<SubfieldEntry> subfields, SSAImpl ssa) throws FieldNotFoundException {
		this(field, subfields, ssa);
		this.booleanOp = booleanOp;
	}

	public byte getBooleanOp() {
		return booleanOp;
	}

	public String getFieldName() {
		return fieldName;
	}

	public short getRelationalOp() {
		return relationalOp;
	}

	/**
	 * This method returns the destination format field value, converted to raw
	 * bytes from a user data type
	 *
	 * @return
	 * @throws SSAQualificationConversionException
	 */
	public byte[] getValue() throws SSAQualificationConversionException {
		// If value is not to be converted return it without any conversion
		if (!convertValue && value instanceof byte[]) 
			return (byte[]) value;

		byte[] fieldValue = null;
		DatabaseField subfield =null;
		
		try {
			// The output always has the full field length; subfield values not supplied leave zero
			// bytes in their slots.
			fieldValue = new byte[databaseField.getLength()];
			
			if (subfields == null) {
				if(value instanceof PreparedValue) {
					Object preparedValue = ((PreparedValue) value).getValue();
					// An unset prepared value fails here instead of being converted as null.
					if(preparedValue == null) {
						Object[] inserts = {((PreparedValue) value).getName()};
						SSAQualificationConversionException e = new SSAQualificationConversionException(
								DLIErrorMessages.getIMSBundle().
								getString("PREPARED_VALUE_NOT_SET", inserts));
						
						if (logger.isLoggable(Level.FINER)) {
							logger.throwing(getClass().getName(), "getValue()", e);
						}
						
						throw e;
						
					}
					databaseField.getTypeConverter().writeObject(
								fieldValue, 0, fieldValue.length, preparedValue, null);					
				}
				else {
					databaseField.getTypeConverter().writeObject(
						fieldValue, 0, fieldValue.length, value, null);
				}
			} else { // built from subfield values
				SubfieldEntry sfe = null;
				byte[] subfieldValue = null;
				Object value = null;
				for (int i = 0; i < subfields.size(); i++) {
					sfe = (SubfieldEntry) subfields.elementAt(i);
					value = sfe.getValue();
					subfield = sfe.getSubfield();
					subfieldValue = new byte[subfield.getLength()];
					
					if(value instanceof PreparedValue) {
						Object preparedValue = ((PreparedValue) value).getValue();

						if(preparedValue == null) {
							Object[] inserts = {((PreparedValue) value).getName()};
							SSAQualificationConversionException e = new SSAQualificationConversionException(
									DLIErrorMessages.getIMSBundle().
									getString("PREPARED_VALUE_NOT_SET", inserts));
				
							if (logger.isLoggable(Level.FINER)) {
								logger.throwing(getClass().getName(), "getValue()", e);
							}
							
							throw e;
						}
						subfield.getTypeConverter().writeObject(
								subfieldValue, 0, subfieldValue.length, preparedValue, null);
					}
					else {
						subfield.getTypeConverter().writeObject(
							subfieldValue, 0, subfieldValue.length, value, null);
					}
					// Each subfield is written at its own offset within the parent field;
					// overlapping subfields are overwritten by later entries.
					System.arraycopy(subfieldValue, 0, fieldValue, sfe
							.getSubfieldOffset(), subfieldValue.length);
				}
			}
		} catch (Exception e) {
			if (subfields == null) {
				Object[] inserts = {databaseField.getName(), databaseSegment.getName(), e.toString()};
				throw new SSAQualificationConversionException(
						DLIErrorMessages.getIMSBundle().
						getString("SSA_QUAL_CONVERSION_ERROR", inserts),
						e);
			} else { // built from subfield values
				// Names the subfield that was being converted when the failure happened; it is
				// null if the failure came before the loop reached one.
				Object[] inserts = {subfield.getName(), databaseSegment.getName(), e.toString()};
				throw new SSAQualificationConversionException(
						DLIErrorMessages.getIMSBundle().
						getString("SSA_QUAL_CONVERSION_ERROR", inserts),
						e);
			}
		}
		return fieldValue;
	}

	/**
	 * The value returned by this method for a single qualification statement is
	 * in this format: boolean_op(byte, if set), field_name(8) or offset(int) and length(int),
	 * relat_op(short), value(var)
	 *
	 */
	public byte[] buildQualificationStatementInBytes() throws UnsupportedTypeConversion, DLIException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(),
					"buildQualificationStatementInBytes()");
		}
		byte[] result = null;
		
		
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);

			// A zero boolean operator means this is the first statement and no connector byte is
			// written.
			if (booleanOp != 0)
				bos.write(booleanOp);
	
			/*
			 * If the field is not a searchable field, then the field offset
			 *  and length are used instead of its name
			 */
			byte[] fieldValue = null;
			if (!isLLQualification) {
				String fieldName = databaseField.getIMSName();
				// if there is no ims name maybe it was promoted. check that here...
				if (fieldName == null) {
					DatabaseField promotedField = databaseField.getPromoteTo();
					if (promotedField != null) {
						fieldName = promotedField.getIMSName();
					}					
				}
				
				// Searchable fields are addressed by an 8-character EBCDIC name; a name longer
				// than 8 is not truncated.
				if (isSearchableField) {
					fieldName = stringPad(fieldName, 8, ' '); // pad to 8 chars only if a searchable field	
					byte[] fieldNameArray = fieldName.getBytes(EBCDIC);
					dos.write(fieldNameArray, 0, fieldNameArray.length);
				} else if (isPackedOrZonedRange){
					FieldEntry fieldEntry = (FieldEntry)
						databaseSegment.fields.get(databaseField.name);
					// The offset written here is one-based: the field's zero-based segment offset
					// plus the zero-based qualifying offset plus 1. Example: field at segment
					// offset 10, qualifying offset 2 gives 13.
					dos.writeInt(fieldEntry.offset + qualifyingOffset + 1);
					dos.writeInt(qualifyingLength);					
				} else {
					// Otherwise d/k and length
					FieldEntry fieldEntry = (FieldEntry)
						databaseSegment.fields.get(databaseField.name);
					dos.writeInt(fieldEntry.offset + 1);
					// For a hidden DBMD field in a variable-length segment, the first two bytes of
					// the converted value are read as an unsigned length, and only that many
					// leading bytes are sent as the value; the same count is written as the
					// qualification length. A count above the field length makes the arraycopy
					// throw.
					if (fieldEntry.getBaseField().isHiddenFieldDBMD && databaseSegment.isVariableLength()) {
						byte[] io = getValue();
						UShortConverter llTypeConverter = new UShortConverter();
						int llValue = (Integer)llTypeConverter.readObject(io, 0, 2, Integer.class, null);
						fieldValue = new byte[llValue];
						System.arraycopy(io, 0, fieldValue, 0, llValue);
						dos.writeInt(llValue);	
					}
					else {
						dos.writeInt(databaseField.length);
					}
				}
			}
			else if (isLLQualification) {
				// The LL field is always addressed at one-based offset 1 with length 2.
				dos.writeInt(1);
				dos.writeInt(2);
			}
			dos.writeShort(this.relationalOp);
			// The LL path above has already set fieldValue; calling getValue again would send the
			// whole converted field instead of the trimmed bytes.
			if (fieldValue == null) {
				fieldValue = getValue();
			}
			dos.write(fieldValue, 0, fieldValue.length);
			result = bos.toByteArray();
			} catch (IOException e) {
				Object[] inserts = {databaseField.getName(), databaseSegment.getName(), e.toString()};
				throw new SSAQualificationConversionException(
						DLIErrorMessages.getIMSBundle().
						getString("SSA_QUAL_CONVERSION_ERROR", inserts),
						e);
			}
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(),
					"buildQualificationStatementInBytes()", bytesToHexString(result));
		}
		return result;
	}

	/**
	 * This method pads the string on the right with the pad character
	 *
	 * @param stringToPad
	 * @param totalChars
	 * @param padChar
	 * @return
	 */
	private String stringPad(String stringToPad, int totalChars, char padChar) {
		StringBuffer sb = new StringBuffer(stringToPad);
		// Strings already at or over totalChars are returned unchanged.
		for (int i = 1; i <= (totalChars - stringToPad.length()); i++) {
			sb.append(padChar);
		}
		return new String(sb);
	}

	/**
	 * This method converts bytes to hexadecimal digits with two digits per byte value
	 * @param byteArr
	 * @return
	 */
	private String bytesToHexString(byte[] byteArr) {
		char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < byteArr.length; i++) {
			// The mask after the shift drops sign-extended bits, so a negative byte such as 0xF0
			// prints as "F0".
			sb.append(hexChars[(byteArr[i] >> 4) & 0x0f]);
			sb.append(hexChars[byteArr[i] & 0x0f]);
		}
		
		return sb.toString();
	}	
	
	@Override
	public String toString() {
		String result = null;
		StringBuffer qual = new StringBuffer();
		if (booleanOp != 0) {
			switch (booleanOp) {
			case 0x50:
				qual.append("&");
				break;
			case 0x4E:
				qual.append("+");
				break;
			case 0x7b:
				qual.append("#");
				break;
			}
		}

		if (!isLLQualification) {
			// Determine whether we use name or offset, length for the qualification
			String fieldName = databaseField.getIMSName();
			// if there is no ims name maybe it was promoted. check that here...
			if (fieldName == null) {
				DatabaseField promotedField = databaseField.getPromoteTo();
				if (promotedField != null) {
					fieldName = promotedField.getIMSName();
				}					
			}
			
			if (isSearchableField) {
				fieldName = stringPad(fieldName, 8, ' '); // pad to 8 chars only if a searchable field
				qual.append(fieldName);				
			} else if (isPackedOrZonedRange) {
				// derive the offset from the field's byte offset in the segment plus the qualifying offset
				FieldEntry fieldEntry1 = (FieldEntry)
				databaseSegment.fields.get(databaseField.name);
				// Shows the same one-based offset and length, in hex, that the byte form writes.
				String gbo = "(x'" + Integer.toHexString(fieldEntry1.offset + qualifyingOffset + 1) + "',x'"+ Integer.toHexString(qualifyingLength) + "')";
				qual.append(gbo);
			} else {
				// start(d/k), length of the whole field
				FieldEntry fieldEntry = (FieldEntry)
				databaseSegment.fields.get(databaseField.name);
				String gbo = "(x'" + Integer.toHexString(fieldEntry.offset + 1) + "',x'"+ Integer.toHexString(databaseField.length) + "')";
				qual.append(gbo);
			}
		} else if (isLLQualification) {
			qual.append("x'0001',x'0002'");
		}

		switch (relationalOp) {
		case (short) 0xC5D8:
			qual.append("EQ");
			break;
		case (short) 0xC7C5:
			qual.append("GE");
			break;
		case (short) 0xC7E3:
			qual.append("GT");
			break;
		case (short) 0xD3C5:
			qual.append("LE");
			break;
		case (short) 0xD3E3:
			qual.append("LT");
			break;
		case (short) 0xD5C5:
			qual.append("NE");
			break;
		}

		// These values are always raw byte arrays, so they are shown in hex.
		if (isPackedOrZonedRange || isLLQualification) {
			qual.append("x'");
			qual.append(bytesToHexString((byte[]) value));
			qual.append("'");
		}
		else if (subfields == null) {
			if(value instanceof PreparedValue) {
				Object preparedValue = ((PreparedValue) value).getValue();

				if(preparedValue == null) 
					qual.append("?");
				else if(preparedValue instanceof String)
					qual.append(stringPad((String) preparedValue, databaseField.getLength(), ' '));
				else if(preparedValue instanceof Byte) {
					byte[] temp =  { (Byte) preparedValue };
					qual.append("x'").append(bytesToHexString(temp)).append("'");
				}
				else if(preparedValue instanceof byte[]) 
					qual.append("x'").append(bytesToHexString((byte[])preparedValue)).append("'");
			
				else
					qual.append(preparedValue.toString());
			}
			else if (value instanceof String) 
				qual.append(stringPad((String) value, databaseField.getLength(), ' '));
			else if (value instanceof Byte) {
				byte[] temp = { (Byte) value };
				qual.append("x'").append(bytesToHexString(temp)).append("'");
			}
			else if (value instanceof byte[]) 
				qual.append("x'").append(bytesToHexString((byte[])value)).append("'");
				
			else
				qual.append(value.toString());	
		}
		else { // built from subfield values
			SubfieldEntry sfe = null;
			Object value = null;
			for (int i = 0; i < subfields.size(); i++) {
				sfe = (SubfieldEntry) subfields.elementAt(i);
				value = sfe.getValue();
				DatabaseField subfield = sfe.getSubfield();
				if(value instanceof PreparedValue) {
					Object preparedValue = ((PreparedValue) value).getValue();

					if(preparedValue == null) 
						qual.append("?");
					else if(preparedValue instanceof String)
						qual.append(stringPad((String) preparedValue, subfield.getLength(), ' '));
					else if(preparedValue instanceof Byte) {
						byte[] temp =  { (Byte) preparedValue };
						qual.append("x'").append(bytesToHexString(temp)).append("'");
					}
					else if(preparedValue instanceof byte[]) 
						qual.append("x'").append(bytesToHexString((byte[])preparedValue)).append("'");
					else
						qual.append(preparedValue.toString());
				}
				else if (value instanceof String) {
					qual.append(stringPad((String) value, subfield.getLength(), ' '));
				}
				else if (value instanceof Byte) {
					byte[] temp = { (Byte) value };
					qual.append("x'").append(bytesToHexString(temp)).append("'");
				}
				else if (value instanceof byte[]) 
					qual.append("x'").append(bytesToHexString((byte[])value)).append("'");
					
				else
					qual.append(value.toString());	
			}

		}
		
		result = qual.toString();
		return result;
	}

	public DatabaseField getDatabaseField() {
		return databaseField;
	}

	public DatabaseSegment getDatabaseSegment() {
		return databaseSegment;
	}

	/**
	 * This method determines whether the field can be qualified on by its IMS name
	 */
	private void determineIfFieldIsSearchable() {
		/*
		 * If the field is not a searchable field, then the field offset
		 * and length are used instead of its name
		 */
		String fieldName = databaseField.getIMSName();	
		// A field with no IMS name stays searchable if it was promoted, since the promoted field's
		// name is used; hidden DBMD fields are never searchable.
		if (fieldName == null || databaseField.isHiddenFieldDBMD) {	
			// if there is no ims name maybe it was promoted. check that here...
			DatabaseField promotedField = databaseField.getPromoteTo();
			if ((promotedField == null && fieldName == null) || databaseField.isHiddenFieldDBMD) {
				isSearchableField = false;
			}
		}
		// Name-bashed fields are always addressed by offset and length.
		if (databaseField.isNameBashedField()) {
			isSearchableField = false;
		}
	}
	
	/**
	 * This method ensures that if the "O" command code is needed for this field, then it is added 
	 * to the SSA.
	 */
	private void determineIfCommandCodeOIsRequired() throws FieldNotFoundException {
		// First determine if we need the O command code
		determineIfFieldIsSearchable();
		// Offset/length qualification needs the O command code on the SSA; if the SSA rejects it,
		// the error is reported as a field that cannot be qualified.
		if (!isSearchableField) {
			try {
				ssa.addCommandCode((byte) 0xD6);
			} catch (InvalidCommandCodeException e) {
				// Picks the message by matching text inside the exception message, so changing
				// that text changes which error is raised.
				if (e.getMessage().contains("INVALID_COMMAND_CODE_O")) {
					Object[] inserts = {databaseField.getName()};
					throw new FieldNotFoundException(
							DLIErrorMessages.getIMSBundle().getString("INVALID_COMMAND_CODE_O", inserts));
				} else {
                    throw new FieldNotFoundException(e.getMessage(), e);
				}
			}
		}
		/*
		 * The O command code is also needed for non-searchable fields when GBO is enabled, and for
		 * range comparisons on packed or zoned decimal fields when signed compare is enabled
		 */
		TypeConverter typeConverter;
		try {
			typeConverter = databaseField.getTypeConverter();			
		} catch (DLIException de) {
            // can't get type converter, can't determine if command code is needed
            throw new FieldNotFoundException(de.getMessage(), de);
        }
		// The second condition covers GT, LT, GE and LE on packed or zoned fields when both GBO
		// and signed compare are enabled, even for searchable fields.
		if ((typeConverter != null && ssa.isGBOEnabled && !isSearchableField) 
				|| (ssa.isGBOEnabled && ssa.isSignedCompareEnabled && (typeConverter instanceof PackedDecimalConverter || typeConverter instanceof ZonedDecimalConverter) 
						&& (relationalOp == (short) 0xC7E3 || relationalOp == (short) 0xD3E3 || relationalOp == (short) 0xC7C5 || relationalOp == (short) 0xD3C5))) {
			try {
				ssa.addCommandCode((byte) 0xD6);
			} catch (InvalidCommandCodeException e) {
				if (e.getMessage().contains("INVALID_COMMAND_CODE_O")) {
					Object[] inserts = {databaseField.getName()};
					throw new FieldNotFoundException(
							DLIErrorMessages.getIMSBundle().getString("INVALID_COMMAND_CODE_O_WITH_SIGN_COMPARE", inserts));
				} else {
                    throw new FieldNotFoundException(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * This method adds the qualification statement to the SSA buffer
	 *
	 * @param ssaBuffer
	 */
	public void addQualificationStatementToSSABuffer(ByteBuffer ssaBuffer) throws DLIException,
			UnsupportedTypeConversion {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(),
					"addQualificationStatementToSSABuffer(ByteBuffer)");
		}

		try {
			if (booleanOp != 0)
				ssaBuffer.put(booleanOp);
	
			/*
			 * If the field is not a searchable field, then the field offset
			 *  and length are used instead of its name
			 */
			byte[] fieldValue = null;
			if (!isLLQualification) {
				String fieldName = databaseField.getIMSName();
				// if there is no ims name maybe it was promoted. check that here...
				if (fieldName == null) {
					DatabaseField promotedField = databaseField.getPromoteTo();
					if (promotedField != null) {
						fieldName = promotedField.getIMSName();
					}					
				}
				
				if (isSearchableField) {
					fieldName = stringPad(fieldName, 8, ' '); // pad to 8 chars only if a searchable field	
					ssaBuffer.put(fieldName.getBytes(EBCDIC));
				} else if (isPackedOrZonedRange){
					FieldEntry fieldEntry = (FieldEntry)
						databaseSegment.fields.get(databaseField.name);
					ssaBuffer.putInt(fieldEntry.offset + qualifyingOffset + 1);
					ssaBuffer.putInt(qualifyingLength);						
				} else {
					// Otherwise d/k and length
					FieldEntry fieldEntry = (FieldEntry)
						databaseSegment.fields.get(databaseField.name);
					ssaBuffer.putInt(fieldEntry.offset + 1);
					// Must stay in step with the same branch in
					// buildQualificationStatementInBytes, so the buffer and the byte-array forms
					// of the statement match.
					if (fieldEntry.getBaseField().isHiddenFieldDBMD && databaseSegment.isVariableLength()) {
						byte[] io = getValue();
						UShortConverter llTypeConverter = new UShortConverter();
						int llValue = (Integer)llTypeConverter.readObject(io, 0, 2, Integer.class, null);
						fieldValue = new byte[llValue];
						System.arraycopy(io, 0, fieldValue, 0, llValue);
						ssaBuffer.putInt(llValue);
					}
						
					else
						ssaBuffer.putInt(databaseField.length);
				}
			}
			else if (isLLQualification) {
				// if we get here it means we're creating a statement for the LL field of a variable-length segment
				// we always use the absolute offset of 1 and length of 2 for the LL field
				ssaBuffer.putInt(1);
				ssaBuffer.putInt(2);
			}
			ssaBuffer.putShort(this.relationalOp);
			// The trimmed value from the hidden LL branch takes priority over a fresh conversion.
			if (fieldValue != null) {
				ssaBuffer.put(fieldValue);
			}
			else {
				ssaBuffer.put(getValue());
			}
		} catch (IOException e) {
			Object[] inserts = {databaseField.getName(), databaseSegment.getName(), e.toString()};
			throw new SSAQualificationConversionException(
					DLIErrorMessages.getIMSBundle().
					getString("SSA_QUAL_CONVERSION_ERROR", inserts),
					e);
		}

		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(),
					"addQualificationStatementToSSABuffer(ByteBuffer)");
		}
	}

	/**
	 * Returns a shallow copy of this qualification statement
	 *
	 * @throws CloneNotSupportedException
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {

		// Fields are shared with the copy, including the value object and the subfields vector.
		return super.clone();
	}
}
