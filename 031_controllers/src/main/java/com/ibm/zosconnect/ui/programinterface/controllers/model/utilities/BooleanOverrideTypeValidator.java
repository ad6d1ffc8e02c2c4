package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanRequest;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanResponse;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.OverrideValueType;
import com.ibm.zosconnect.wv.transaction.messages.exceptions.InvalidHexValueException;
import com.ibm.zosconnect.wv.transaction.messages.exceptions.UnbalancedHexValueException;
import com.ibm.zosconnect.wv.transaction.messages.exceptions.ValueScaleTooLargeException;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONConversionUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks a field's boolean datatype override and collects translated messages; each validate call
 * clears the messages of the previous call first.
 */
public class BooleanOverrideTypeValidator {

	public static final String COPYRIGHT = 
			"Licensed Material - Property of Acme Software. 5655-CEE (C) Copyright Acme Software 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
	
	private List<String> errorMessages;
	private List<String> warningMessages;
	private List<String> infoMessages;
	private boolean isRequestSI;
	
	/**
	 * Constructor 
	 *
	 * @param isRequestSI Indicates if the information is for a request structure.
	 */
	public BooleanOverrideTypeValidator(boolean isRequestSI){
		this.isRequestSI = isRequestSI;
		this.errorMessages = new ArrayList<String>();
		this.warningMessages = new ArrayList<String>();
		this.infoMessages = new ArrayList<String>();
	}
	
	/**
	 * @return true if the given FieldType can be overridden as a boolean, false otherwise
	 */
	public static boolean canOverrideAsBoolean(FieldType fieldType) {
		// Only CHAR fields and fields JSONConversionUtil treats as integers qualify; a null
		// application datatype would throw here.
		boolean canOverrideAsType = false;
		
		DatatypeType dataType = fieldType.getApplicationDatatype().getDatatype();
		if (dataType == DatatypeType.CHAR ||
			JSONConversionUtil.isInteger(fieldType)) {
			canOverrideAsType = true;
		}
		
		return canOverrideAsType;
	}
	
	public void validate(FieldType field){
		if (!(field.getDatatypeOverride() instanceof BooleanOverrideType)){
			throw new IllegalArgumentException("Expected BooleanOverrideType");
		}
		
		BooleanOverrideType overrideType = (BooleanOverrideType)field.getDatatypeOverride();
		
		// Messages are cleared only after the instanceof check, so a wrong override type throws
		// and leaves the previous results in place.
		clearMessages();
		
		if (!canOverrideAsBoolean(field)){
			// The label comes from OverrideTypeUtil, not BooleanOverrideTypeUtil.
			errorMessages.add(PgmIntXlat.error("FIELD_TYPE_CANT_OVERRIDE_AS_TYPE",
											   new String[]{getDatatypeName(field),
											   				 getFieldPath(field),
											   				 OverrideTypeUtil.getUIStringFromType(overrideType)
											   	           }));
			// No value checks run for a field that can't be a boolean.
			return;
		}
		
		// The request and response paths differ: a request needs both types set, while a response
		// needs only one.
		if (isRequestSI){
			validateBooleanRequest(field, overrideType.getBooleanRequest());
		} else {
			validateBooleanResponse(field, overrideType.getBooleanResponse());
		}
	}
		
	private void validateBooleanRequest(FieldType field, BooleanRequest request){
		// A null request reports both the true and the false missing-type errors.
		if (request == null || request.getTrueValueType() == null){
			errorMessages.add(PgmIntXlat.error("REQUEST_TRUE_VALUE_TYPE_MISSING",
											   new String[]{getFieldPath(field)}));
		} else {
			// Only SINGLE_VALUE is checked further; high and low values carry no value to check.
			if (OverrideValueType.SINGLE_VALUE.equals(request.getTrueValueType())){
				validateSingleValue(field, // The field we're validating
									true, // The value is in a request structure
									true, // The value is the "true" value
									request.getTrueValue(),
									request.getTrueValueIsHex());
			}
		}
		
		if (request == null || request.getFalseValueType() == null){
			errorMessages.add(PgmIntXlat.error("REQUEST_FALSE_VALUE_TYPE_MISSING",
											   new String[]{getFieldPath(field)}));
		} else {
			if (OverrideValueType.SINGLE_VALUE.equals(request.getFalseValueType())){
				validateSingleValue(field, // The field we're validating
									true, // The value is in a request structure
									false, // The value is not the "true" value
									request.getFalseValue(),
									request.getFalseValueIsHex());
			}
		}
	}
	
	private void validateBooleanResponse(FieldType field, BooleanResponse response){
		OverrideValueType trueValueType = response != null ? response.getTrueValueType() : null;
		OverrideValueType falseValueType = response != null ? response.getFalseValueType() : null;
		
		// The missing-type error is added only when both types are null; one type alone is
		// accepted.
		if (trueValueType == null && falseValueType == null) {
			errorMessages.add(PgmIntXlat.error("RESPONSE_TRUE_VALUE_TYPE_MISSING",
											   new String[]{getFieldPath(field)}));
		} else if (OverrideValueType.SINGLE_VALUE.equals(trueValueType)) {
			// A single response value is kept as the first list member; the cast assumes the list
			// holds strings.
			String trueValue = ListUtilz.getFirstMember(response.getTrueValue());
			validateSingleValue(field, 		// The field we're validating
								   false,		// The value is in a response structure
								   true,		// The value is the "true" value
								   trueValue,
								   response.getTrueValueIsHex());
		} else if (OverrideValueType.MULT_VALUES.equals(trueValueType)) {
			validateMultipleValues(field,
								   true,		// The value is the "true" value
								   response.getTrueValue(),
								   response.getTrueValueIsHex());
		} else if (OverrideValueType.RANGE.equals(trueValueType)) {
			validateRangeValues(field,
							    true,
							    response.getTrueValueRangeLow(), 
							    response.getTrueValueRangeHigh(),
							    response.getTrueValueIsHex());
		}
		
		// Same condition as above, so a response with neither type gets both the true and false
		// missing-type errors.
		if (falseValueType == null && trueValueType == null) {
			errorMessages.add(PgmIntXlat.error("RESPONSE_FALSE_VALUE_TYPE_MISSING",
											   new String[]{getFieldPath(field)}));
		} else if (OverrideValueType.SINGLE_VALUE.equals(falseValueType)) {
			String falseValue = ListUtilz.getFirstMember(response.getFalseValue());
			validateSingleValue(field, 		// The field we're validating
								   false,		// The value is in a response structure
								   false,		// The value is not the "true" value
								   falseValue,
								   response.getFalseValueIsHex());
		} else if (OverrideValueType.MULT_VALUES.equals(falseValueType)) {
			validateMultipleValues(field,
								   false,		// The value is not the "true" value
								   response.getFalseValue(),
								   response.getFalseValueIsHex());
		} else if (OverrideValueType.RANGE.equals(falseValueType)) {
			validateRangeValues(field,
							    false,
							    response.getFalseValueRangeLow(), 
							    response.getFalseValueRangeHigh(),
							    response.getFalseValueIsHex());
		}
	}
	
	/**
	 * Validate a range value
	 * @param field The field that the range value is associated with
	 * @param isTrueValue Is this a true value or a false value
	 * @param lowValue The low end of the range
	 * @param highValue The high end of the range
	 * @param isValueHex True if the low and high values are hexadecimal
	 *                   values. Else false
	 */
	private void validateRangeValues(FieldType field,
									 boolean isTrueValue,
									 String lowValue, String highValue,
									 boolean isValueHex){
		// Both ends are checked as separate response values; the order of low and high is not
		// checked.
		validateSingleValue(field, // The field the range value applies to
							false, // A range value only makes sense for responses
							isTrueValue, // Is this the field's true defined value or its false defined value 
							lowValue, // The low end of the range
							isValueHex); // Is this a hex value
		validateSingleValue(field,
							false,
							isTrueValue,
							highValue,
							isValueHex);
	}
	
	/**
	 * Ensure that all values in a list of multiple values are ok. Ignores
	 * null or empty lists.
	 */
	private void validateMultipleValues(FieldType field, boolean isTrueValue,
			List<String> values, boolean isValueHex) {
		// Each member is checked as a response value, so each bad member adds its own error.
		if ((values != null) && !values.isEmpty()) {
			for (String value : values) {
				validateSingleValue(field, false, isTrueValue, value, isValueHex);
			}
		}
	}
	
	/**
	 * Validates a single value
	 * @param field The field which the value should be associated with
	 * @param isRequestValue Should the value be validated as a request value or
	 *                       a response value
	 * @param isTrueValue When validating a "true" value if the value should be
	 *                    treated as a "true" value or a "false" value. For 
	 *                    requests this indicates whether the value is the "true" 
	 *                    or "false" value; For responses this changes the 
	 *                    verbage in error messages only; the validation done is
	 *                    the same for "true" or "false".
	 * @param value The value to test, either as a string of characters or
	 *        a string of hexadecimal digits.
	 * @param isValueHex Indicates if the value is a string of hex digits or a
	 *        string of characters
	 */
	private void validateSingleValue(FieldType field, boolean isRequestValue,
			boolean isTrueValue, String value, boolean isValueHex) {
		// Hex values are checked against byte length, others against length or numeric range.
		if (!isValueHex) {
			validateValue(field, isRequestValue, isTrueValue, value);
		} else {
			validateHexValue(field, isRequestValue, isTrueValue, value);
		}
	}
	
	/**
	 * Performs validation for an override value that's not given in hex
	 * 
	 * @param field The field that the value should match
	 * @param isRequestValue Is this a request value, or a response value
	 * @param isTrueValue Is this the "true" value or the "false" value. For
	 *                    request values this indicates whether it's the value
	 *                    representing a "true" value or the value representing
	 *                    a "false" value. For response values this only affects
	 *                    the wording of error messages.
	 * @param value The value to validate
	 */
	private void validateValue(FieldType field, boolean isRequestValue,
			boolean isTrueValue, String value) {
		// Non-integer fields are checked for length only, never for content.
		if (!JSONConversionUtil.isInteger(field)) {
			if (JSONConversionUtil.isValueTooLong(field, value)) {
				if (isRequestValue) {
					if (isTrueValue) {
						errorMessages.add(PgmIntXlat.error("REQUEST_TRUE_VALUE_TOO_LONG",
										  new Object[] {value,
														getFieldPath(field),
														JSONConversionUtil.getMaxValueLengthInCodeUnits(field)
														}));
					} else {
						errorMessages.add(PgmIntXlat.error("REQUEST_FALSE_VALUE_TOO_LONG",
										  new Object[] {value,
											   		getFieldPath(field),
											   		JSONConversionUtil.getMaxValueLengthInCodeUnits(field)
											   	}));
					}
				} else {
					if (isTrueValue) {
						errorMessages.add(PgmIntXlat.error("RESPONSE_TRUE_VALUE_TOO_LONG",
										  new Object[] {value,
														getFieldPath(field),
														JSONConversionUtil.getMaxValueLengthInCodeUnits(field)
														}));
					} else {
						errorMessages.add(PgmIntXlat.error("RESPONSE_FALSE_VALUE_TOO_LONG",
										  new Object[] {value,
														getFieldPath(field),
														JSONConversionUtil.getMaxValueLengthInCodeUnits(field)
														}));
					}
				}
			}
		} else { // Field is an integer of some sort
		
			// Any parse failure, including a null value, counts as non-numeric; for example "12a"
			// is rejected and "-5" parses.
			boolean isValueNumeric = false;
			try {
				new BigInteger(value);
				isValueNumeric = true;
			} catch (Exception e) {
				// Do nothing. We know that value is not numeric
			}
			
			if (!isValueNumeric) {
				if (isRequestValue) {
					if (isTrueValue) {
						errorMessages.add(PgmIntXlat.error("REQUEST_TRUE_VALUE_NOT_NUMERIC",
										  new String[] {value,
								    				 	getFieldPath(field)
											   		}));
					} else {
						errorMessages.add(PgmIntXlat.error("REQUEST_FALSE_VALUE_NOT_NUMERIC",
										  new String[] {value,
												getFieldPath(field)
											   	}));
					}
				} else {
					if (isTrueValue) {
						errorMessages.add(PgmIntXlat.error("RESPONSE_TRUE_VALUE_NOT_NUMERIC",
										  new String[] {value,
												getFieldPath(field)
								  				}));
					} else {
						errorMessages.add(PgmIntXlat.error("RESPONSE_FALSE_VALUE_NOT_NUMERIC",
										  new String[] {value,
												getFieldPath(field)
											   	}));
					}
				}
			} else { // Value is numeric
				// Only the too-large message is reported when a value is both too large and too
				// small.
				boolean isValueTooLarge = false;
				boolean isValueTooSmall = false;
				
				try {
					isValueTooLarge = JSONConversionUtil.isValueTooLarge(field, value);
					isValueTooSmall = JSONConversionUtil.isValueTooSmall(field, value);
				} catch (ValueScaleTooLargeException e) {
					// A scale that is too large is reported as a value that is too small
					isValueTooSmall = true;
				}
				
				if (isValueTooLarge) {
					if (isRequestValue) {
						if (isTrueValue) {
							errorMessages.add(PgmIntXlat.error("REQUEST_TRUE_VALUE_TOO_LARGE",
											  new String[] {value,
								    					getFieldPath(field),
											   			JSONConversionUtil.getMaxValueAsString(field)
													}));
						} else {
							errorMessages.add(PgmIntXlat.error("REQUEST_FALSE_VALUE_TOO_LARGE",
											  new String[] {value,
												getFieldPath(field),
											   	JSONConversionUtil.getMaxValueAsString(field)
											   	}));
						}
					} else {
						if (isTrueValue) {
							errorMessages.add(PgmIntXlat.error("RESPONSE_TRUE_VALUE_TOO_LARGE",
											  new String[] {value,
								    					getFieldPath(field),
														JSONConversionUtil.getMaxValueAsString(field)
								  					}));
						} else {
							errorMessages.add(PgmIntXlat.error("RESPONSE_FALSE_VALUE_TOO_LARGE",
											  new String[] {value,
												getFieldPath(field),
											   	JSONConversionUtil.getMaxValueAsString(field)
											   	}));
						}
					}
				} else if (isValueTooSmall) {
					if (isRequestValue) {
						if (isTrueValue) {
							errorMessages.add(PgmIntXlat.error("REQUEST_TRUE_VALUE_TOO_SMALL",
											  new String[] {value,
								    					getFieldPath(field),
											   			JSONConversionUtil.getMinValueAsString(field)
													}));
						} else {
							errorMessages.add(PgmIntXlat.error("REQUEST_FALSE_VALUE_TOO_SMALL",
											  new String[] {value,
												getFieldPath(field),
											   	JSONConversionUtil.getMinValueAsString(field)
											   	}));
						}
					} else {
						if (isTrueValue) {
							errorMessages.add(PgmIntXlat.error("RESPONSE_TRUE_VALUE_TOO_SMALL",
											  new String[] {value,
								    					getFieldPath(field),
														JSONConversionUtil.getMinValueAsString(field)
								  					}));
						} else {
							errorMessages.add(PgmIntXlat.error("RESPONSE_FALSE_VALUE_TOO_SMALL",
											  new String[] {value,
												getFieldPath(field),
											   	JSONConversionUtil.getMinValueAsString(field)
											   	}));
						}
					}
				}
			}
			
		}
	}
	private void validateHexValue(FieldType field, boolean isRequestValue,
			boolean isTrueValue, String value) {
		// Hex values on integer fields get no checks and add no message.
		if (!JSONConversionUtil.isInteger(field)) {
			boolean isHexValueTooLong = false;
			boolean isHexValueTooShort = false;
			boolean isHexValueInvalid = false;
			
			// A hex value that can't be parsed reports only the invalid-hex message, not length
			// errors.
			try {
				isHexValueTooLong = JSONConversionUtil.isHexValueTooLong(field, value);
				isHexValueTooShort = JSONConversionUtil.isHexValueTooShort(field, value);
			} catch (InvalidHexValueException	| UnbalancedHexValueException e) {
				isHexValueInvalid = true;
			}
			
			if (isHexValueInvalid) {
				if (isRequestValue) {
					if (isTrueValue) {
						errorMessages.add(PgmIntXlat.error("REQUEST_TRUE_VALUE_INVALID_HEX",
										  new String[] {value,
																getFieldPath(field)}));
					} else {
						errorMessages.add(PgmIntXlat.error("REQUEST_FALSE_VALUE_INVALID_HEX",
										  new String[] {value,
																getFieldPath(field)}));
					}
				} else {
					if (isTrueValue) {
						errorMessages.add(PgmIntXlat.error("RESPONSE_TRUE_VALUE_INVALID_HEX",
										  new String[] {value,
																getFieldPath(field)}));
					} else {
						errorMessages.add(PgmIntXlat.error("RESPONSE_FALSE_VALUE_INVALID_HEX",
										  new String[] {value,
																getFieldPath(field)}));
					}
				}
			} else if (isHexValueTooLong) {
				if (isRequestValue) {
					if (isTrueValue) {
						errorMessages.add(PgmIntXlat.error("REQUEST_TRUE_VALUE_TOO_LONG_HEX",
										  new Object[] {value,
																getFieldPath(field),
																field.getBytes()}));
					} else {
						// This branch is a request false value but uses the response message key.
						errorMessages.add(PgmIntXlat.error("RESPONSE_FALSE_VALUE_TOO_LONG_HEX",
										  new Object[] {value,
																getFieldPath(field),
																field.getBytes()}));
					}
				} else {
					if (isTrueValue) {
						errorMessages.add(PgmIntXlat.error("RESPONSE_TRUE_VALUE_TOO_LONG_HEX",
										  new Object[] {value,
																getFieldPath(field),
																field.getBytes()}));
					} else {
						errorMessages.add(PgmIntXlat.error("RESPONSE_FALSE_VALUE_TOO_LONG_HEX",
										  new Object[] {value,
																getFieldPath(field),
																field.getBytes()}));
					}
				}
			} else if (isHexValueTooShort) {
				if (isRequestValue) {
					if (isTrueValue) {
						errorMessages.add(PgmIntXlat.error("REQUEST_TRUE_VALUE_TOO_SHORT_HEX",
										  new Object[] {value,
																getFieldPath(field),
																field.getBytes()}));
					} else {
						errorMessages.add(PgmIntXlat.error("REQUEST_FALSE_VALUE_TOO_SHORT_HEX",
										  new Object[] {value,
																getFieldPath(field),
																field.getBytes()}));
					}
				} else {
					if (isTrueValue) {
						errorMessages.add(PgmIntXlat.error("RESPONSE_TRUE_VALUE_TOO_SHORT_HEX",
										  new Object[] {value,
																getFieldPath(field),
																field.getBytes()}));
					} else {
						errorMessages.add(PgmIntXlat.error("RESPONSE_FALSE_VALUE_TOO_SHORT_HEX",
										  new Object[] {value,
																getFieldPath(field),
																field.getBytes()}));
					}
				}
			}

		}
	}
	
	/**
	 * Warning and info lists are cleared along with errors; nothing in this class adds to them.
	 */
	private void clearMessages(){
		errorMessages.clear();
		warningMessages.clear();
		infoMessages.clear();
	}
	
	/**
	 * Returns the empty string, never null, so message arguments are always non-null.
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
			// The null check covers the application datatype but not the datatype it holds.
			datatypeName = field.getApplicationDatatype().getDatatype().toString();
		}
		return datatypeName;
	}
	
	/**
	 * The live list is returned and gets cleared on the next validate call, so callers should copy
	 * it if they keep it.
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

	public boolean isRequestSI() {
		return isRequestSI;
	}

	public void setRequestSI(boolean isRequestSI) {
		this.isRequestSI = isRequestSI;
	}
}
