/*
 * Checks whether a field's date override fits the field and records a localized error message for
 * each problem. canOverrideAsDate decides eligibility from the marshaller and the datatype.
 * validate applies that check first, then sums the character counts of the pattern's date
 * components, requires literals to be integers on integer fields, and compares the total with the
 * field's character capacity or numeric precision. Messages live in instance lists that validate
 * clears on each call, so callers read them through the getters after validate and before the next
 * call.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.DateComponentType;
import com.ibm.zosconnect.wv.metadata.transaction.DateComponentTypeType;
import com.ibm.zosconnect.wv.metadata.transaction.DateOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MarshallerType;
import com.ibm.zosconnect.wv.metadata.transaction.PatternDateType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;
import com.ibm.zosconnect.wv.transaction.messages.NumericFieldType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONConversionUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DateOverrideTypeValidator {
    public final static String COPYRIGHT = 
  			"Licensed Material - Property of IBM. "  //$NON-NLS-1$
  			+ "5655-CEE (C) Copyright IBM Corp. " //$NON-NLS-1$
  			+ "2015, 2020. " //$NON-NLS-1$
  			+ "All Rights Reserved. " //$NON-NLS-1$
  			+ "US Government Users Restricted Rights - " //$NON-NLS-1$
  			+ "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
  			+ "Contract with IBM Corp."; //$NON-NLS-1$
  	
	/**
	 * Only errorMessages is ever filled by validate; the warning and info lists are only cleared.
	 */
	private List<String> errorMessages = new ArrayList<String>();
	private List<String> warningMessages = new ArrayList<String>();
	private List<String> infoMessages = new ArrayList<String>();
	
	/**
	 * Only CHAR fields and integer fields that are not native integers can be overridden as a date.
	 * 
	 * @param fieldType
	 * @see com.ibm.zosconnect.wv.transaction.messages.walkers.JSONConversionUtil#isInteger
	 */
	public static boolean canOverrideAsDate(FieldType fieldType) {
		// A native-integer marshaller rules out the override whatever the datatype; a missing
		// marshaller skips this test.
		MarshallerType marshaller = fieldType.getMarshaller();
		if (marshaller != null && marshaller.getIsNativeInteger() == YesnoType.Y) {
			return false;
		}
		DatatypeType dataType = fieldType.getApplicationDatatype().getDatatype();
		if (dataType != DatatypeType.CHAR && !JSONConversionUtil.isInteger(fieldType)){
			return false;
		}
		return true;
	}

	/**
	 * Precondition: the field's datatype override must be a DateOverrideType. Otherwise
	 * IllegalArgumentException is thrown before the earlier messages are cleared.
	 */
	public void validate(FieldType field) {
		if (!(field.getDatatypeOverride() instanceof DateOverrideType)){
			throw new IllegalArgumentException("Expected DateOverrideType");
		}
		DateOverrideType overrideType = (DateOverrideType) field.getDatatypeOverride();
		clearMessages();
		
		// An ineligible field gets a single error naming its datatype, path and override, and no
		// size checks follow.
		if(!DateOverrideTypeValidator.canOverrideAsDate(field)) {
			String[] subsArgs = new String[]{getDatatypeName(field), getFieldPath(field), OverrideTypeUtil.getUIStringFromType(overrideType) };
			errorMessages.add(PgmIntXlat.error("FIELD_TYPE_CANT_OVERRIDE_AS_TYPE", subsArgs)); 
			return;
		}
		
		//check that the sum of all literals and placeholders fits in the
		//field's size
		PatternDateType dateType = (PatternDateType) (Object) overrideType.getDate();
		List<DateComponentType> dateComponentList = dateType.getDateComponent();
		
		Iterator<DateComponentType> it = dateComponentList.iterator();
		int length = 0;
		boolean literalError = false;
		// The loop stops after the first literal that fails to parse, though that component's
		// width is still added and later components are not counted. Example: on an integer field,
		// components of 4, 2 and 2 chars give a length of 8, while a literal "-" fails BigInteger
		// parsing and adds one error.
		while (!literalError && it.hasNext()) {
			DateComponentType currComponentType = it.next();
			
			if (currComponentType.getType() == DateComponentTypeType.Literal
					&& JSONConversionUtil.isInteger(field)){
				//then the value has to be an int
				try{
					new BigInteger(currComponentType.getValue()); //confirms it is in valid format.
				} catch (NumberFormatException e){
					literalError = true;
					errorMessages.add(PgmIntXlat.error("EF_ERROR_LITERAL_NOT_INT", new String[]{currComponentType.getValue()}));
				}
			}
			length += currComponentType.getNumChars().intValue();
		}

		DatatypeType dataType = field.getApplicationDatatype().getDatatype();
		if (dataType != null) {
			// CHAR fields compare the total with their maximum length in code units; a 10-char
			// pattern in an 8-unit field gives DT_EXCEEDS_CHARS with 8. A null datatype skips both
			// checks.
			if (dataType == DatatypeType.CHAR){
				
				BigInteger maxChars = JSONConversionUtil.getMaxValueLengthInCodeUnits(field);
				
				if (length > maxChars.intValue()){
					errorMessages.add(PgmIntXlat.error("DT_EXCEEDS_CHARS", new Object[]{maxChars}));
				}
				
			} else {
				// Non-CHAR fields that reach here passed the integer test, so the limit is the
				// digit precision. A total of 9 against precision 8 yields DT_EXCEEDS_DIGITS with
				// 8, and precision 1 uses the singular message with no argument.
				NumericFieldType numericField = new NumericFieldType(field);

				int maxDigits = numericField.getPrecision();
				if (length > numericField.getPrecision()){
					if (maxDigits == 1){
						errorMessages.add(PgmIntXlat.error("DT_EXCEEDS_ONE_DIGIT"));
					} else {
						errorMessages.add(PgmIntXlat.error("DT_EXCEEDS_DIGITS", new Object[]{maxDigits}));
					}
				}
			}
		}
	}
	
	private void clearMessages() {
		errorMessages.clear();
		warningMessages.clear();
		infoMessages.clear();
	}
	
	/**
	 * Both helpers fall back to "" when the field or the needed part is missing, so the message
	 * arguments are not null.
	 */
	private static String getFieldPath(FieldType field) {
		String fieldPath = "";
        if (field != null && field.getPath() != null) {
            fieldPath = field.getPath();
        }
        return fieldPath;
	}
	
	private static String getDatatypeName(FieldType field) {
		String datatypeName = "";
        if (field != null && field.getApplicationDatatype() != null) {
            datatypeName = field.getApplicationDatatype().getDatatype().toString();
        }
        return datatypeName;

	}
	
	/**
	 * The getters return the live lists, so their contents change when validate runs again.
	 */
	public List<String> getErrorMessages() {
		return errorMessages;
	}
	
	public List<String> getWarningMessages() {
		return warningMessages;
	}
	
	public List<String> getInfoMessages() {
		return infoMessages;
	}
}
