/*
 * Checks the datatype overrides of a 01-level structure as a MessageWalker visits it, and collects
 * error messages per field. A leaf field with a boolean or date override is handed to the matching
 * validator, and that validator's error messages are copied in. Any override on a leaf array,
 * composite or composite array is reported as an error, because overrides apply only to leaf
 * fields. Fields without an override are skipped, and a walk that starts from a message or segment
 * type is rejected.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.BooleanOverrideTypeValidator;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.DateOverrideTypeValidator;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeOverride;
import com.ibm.zosconnect.wv.metadata.transaction.DateOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.IMessageVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class CheckDatatypeOverridesVisitor implements IMessageVisitor {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " +
		"5655-CEE" +
		" (C) Copyright IBM Corp. 2015, 2019. " +
		"All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";

	/**
	 * Errors keyed by field; the warning and info maps below stay empty in this class.
	 */
	private Map<FieldType, List<String>> fieldErrorMessages;
	private Map<FieldType, List<String>> fieldWarningMessages;
	private Map<FieldType, List<String>> fieldInfoMessages;

	private BooleanOverrideTypeValidator booleanValidator;
	private DateOverrideTypeValidator dateValidator;

	/**
	 * Set by the caller and handed to the boolean validator when it is constructed.
	 */
	private boolean isRequestSI;

	public CheckDatatypeOverridesVisitor(boolean isRequestSI) {
		this.isRequestSI = isRequestSI;

    	this.fieldErrorMessages = new HashMap<FieldType, List<String>>();
    	this.fieldWarningMessages = new HashMap<FieldType, List<String>>();
    	this.fieldInfoMessages = new HashMap<FieldType, List<String>>();

    	this.booleanValidator = new BooleanOverrideTypeValidator(isRequestSI);
    	this.dateValidator = new DateOverrideTypeValidator();
	}

	@Override
	public Object startOfMessageType(MessageType messageType, Object obj)
			throws MessageWalkerException {
    	// A walk must start at the 01-level FieldType, so starting at a message type aborts it.
    	throw new MessageWalkerException(
    			new IllegalStateException("Expected a FieldType for an 01 level data structure"));
	}

	@Override
	public Object startOfSegmentType(SegmentType segmentType, Object obj)
			throws MessageWalkerException {
    	throw new MessageWalkerException(
    			new IllegalStateException("Expected a FieldType for an 01 level data structure"));
	}

	@Override
	public Object leafField(FieldType fieldType, FieldPath fieldPath,
			Stack<FieldType> stack, boolean isRedefines, Object obj)
			throws MessageWalkerException {

		if (hasDatatypeOverride(fieldType)) {
			validateLeafFieldDatatypeOverride(fieldType);
		}

		return obj;
	}

	@Override
	public Object leafArrayField(FieldType fieldType, FieldPath fieldPath,
			Stack<FieldType> stack, boolean isRedefines, Object obj)
			throws MessageWalkerException {

		// Checks the top of the walker's stack in place of the fieldType argument.
		fieldType = stack.peek();

		if (hasDatatypeOverride(fieldType)) {
			validateLeafArrayFieldDatatypeOverride(fieldType);
		}

		return obj;
	}

	@Override
	public Object startOfCompositeField(FieldType fieldType, FieldPath fieldPath,
			Stack<FieldType> stack, boolean isRedefines, Object obj)
			throws MessageWalkerException {

		if (hasDatatypeOverride(fieldType)) {
			validateCompositeFieldDatatypeOverride(fieldType);
		}

		return obj;
	}

	@Override
	public Object startOfCompositeArrayField(FieldType fieldType, FieldPath fieldPath,
			int index, int upperbound, Stack<FieldType> stack,
			boolean isRedefines, Object obj) throws MessageWalkerException {

		if (hasDatatypeOverride(fieldType)) {
			validateCompositeArrayFieldDatatypeOverride(fieldType);
		}

		return obj;
	}

	@Override
	public Object endOfCompositeField(FieldType fieldType, FieldPath fieldPath,
			Stack<FieldType> stack, boolean isRedefines, Object obj)
			throws MessageWalkerException {
		return obj;
	}

	@Override
	public Object endOfCompositeArrayField(FieldType fieldType,
			FieldPath fieldPath, int index, int upperbound,
			Stack<FieldType> stack, boolean isRedefines, Object obj)
			throws MessageWalkerException {
		return obj;
	}

	@Override
	public Object endOfSegmentType(SegmentType segmentType, Object obj)
			throws MessageWalkerException {
		return obj;
	}

	@Override
	public Object endOfMessageType(MessageType messageType, Object obj)
			throws MessageWalkerException {
		return obj;
	}

	@Override
	public boolean isExpandArrays() {
		return false;
	}

	/**
	 * Override types other than boolean and date add no message here. Errors are read from a
	 * validator straight after its validate call, because the same validator instance serves every
	 * field.
	 */
	private void validateLeafFieldDatatypeOverride(FieldType field) {
		DatatypeOverride overrideType = field.getDatatypeOverride();
		if (overrideType instanceof BooleanOverrideType) {
			booleanValidator.validate(field);
			addErrorMessages(field, booleanValidator.getErrorMessages());
		}
		else if (overrideType instanceof DateOverrideType) {
			dateValidator.validate(field);
			addErrorMessages(field, dateValidator.getErrorMessages());
		}
	}

	private void validateLeafArrayFieldDatatypeOverride(FieldType field) {
		// Any override on a leaf array is an error, whatever its type.
		addErrorMessage(field, PgmIntXlat.error("FIELD_TYPE_CANT_OVERRIDE_NON_LEAF",
				new String[] { getFieldPath(field)}));
	}

	private void validateCompositeFieldDatatypeOverride(FieldType field) {
		addErrorMessage(field, PgmIntXlat.error("FIELD_TYPE_CANT_OVERRIDE_NON_LEAF",
				new String[] { getFieldPath(field)}));
	}

	private void validateCompositeArrayFieldDatatypeOverride(FieldType field) {
		addErrorMessage(field, PgmIntXlat.error("FIELD_TYPE_CANT_OVERRIDE_NON_LEAF",
				new String[] { getFieldPath(field)}));
	}

	/**
	 * Returns false for a null field as well as for a field with no override.
	 */
	private static boolean hasDatatypeOverride(FieldType field) {
		boolean hasDatatypeOverride = false;
		if (field != null && field.getDatatypeOverride() != null) {
			hasDatatypeOverride = true;
		}
		return hasDatatypeOverride;
	}

	private static String getFieldPath(FieldType field) {
		String fieldPath = "";
		if (field != null && field.getPath() != null) {
			fieldPath = field.getPath();
		}
		return fieldPath;
	}

	/**
	 * Null or empty messages are dropped, and a field's list is created only on its first real
	 * message.
	 */
	private void addErrorMessage(FieldType field, String message) {
		if (message != null && !message.isEmpty()) {
			List<String> errorMessages = fieldErrorMessages.get(field);
			if (errorMessages == null) {
				errorMessages = new ArrayList<String>();
				fieldErrorMessages.put(field, errorMessages);
			}
			errorMessages.add(message);
		}
	}

	/**
	 * Appends all of a validator's messages in order; a null or empty list adds no entry for the
	 * field.
	 */
	private void addErrorMessages(FieldType field, List<String> messages) {
		if (messages != null && !messages.isEmpty()) {
			List<String> errorMessages = fieldErrorMessages.get(field);
			if (errorMessages == null) {
				errorMessages = new ArrayList<String>();
				fieldErrorMessages.put(field, errorMessages);
			}
			errorMessages.addAll(messages);
		}
	}

	/**
	 * Returns the live map, which is filled as the walk proceeds.
	 */
	public Map<FieldType, List<String>> getFieldErrorMessages() {
		return fieldErrorMessages;
	}

	public Map<FieldType, List<String>> getFieldWarningMessages() {
		return fieldWarningMessages;
	}

	public Map<FieldType, List<String>> getFieldInfoMessages() {
		return fieldInfoMessages;
	}

	public boolean isRequestSI() {
		return isRequestSI;
	}

	/**
	 * Changes only this field; the boolean validator keeps the value that was passed to the
	 * constructor.
	 */
	public void setRequestSI(boolean isRequestSI) {
		this.isRequestSI = isRequestSI;
	}
}
