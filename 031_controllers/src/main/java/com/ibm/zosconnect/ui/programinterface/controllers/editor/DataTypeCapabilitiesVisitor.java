/*
 * Walks a transaction message's fields and records four yes/no capabilities: whether any field is
 * marked as a counter, whether any leaf field has a boolean or a date datatype override, and
 * whether any leaf is a user-defined, redefining CHAR field. A message walker calls the visitor
 * methods, then the caller reads the results through the four getters. The state object passes
 * through every callback unchanged; the results live only in this visitor's fields.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.DateOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.IMessageVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.util.Stack;

public class DataTypeCapabilitiesVisitor implements IMessageVisitor {
	
	/**
	 * Each flag starts false and can only be set to true, never reset, so reusing one instance
	 * across walks carries earlier results forward.
	 */
	private boolean usingArrayCounters = false;
	private boolean overrideBoolean = false;
	private boolean overrideDate = false;
	private boolean redefineAsChar = false;
	
	public boolean isUsingArrayCounters() {
		return usingArrayCounters;
	}

	public boolean overrideBoolean() {
		return overrideBoolean;
	}

	public boolean overrideDate() {
		return overrideDate;
	}
	
	public boolean redefineAsChar() {
		return redefineAsChar;
	}

	@Override
	public Object leafArrayField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		// isCounter() yields a Boolean that may be null; the null check comes before unboxing,
		// which would otherwise throw NullPointerException, and the leading flag test skips work
		// once a counter has been seen.
		if (!usingArrayCounters && field.isCounter() != null && field.isCounter()) {
			usingArrayCounters = true;
		}
		return state;
	}

	@Override
	public Object leafField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		if (!usingArrayCounters && field.isCounter() != null && field.isCounter()) {
			usingArrayCounters = true;
		}
		// instanceof is false for a null override, so a field without one leaves both flags
		// untouched; a single override object can set at most one of the two flags.
		Object override = field.getDatatypeOverride();
		if (!overrideBoolean && override instanceof BooleanOverrideType) {
			overrideBoolean = true;
		}
		if (!overrideDate && override instanceof DateOverrideType) {
			overrideDate = true;
		}
		if (!redefineAsChar) {
			// All three FieldModel checks must hold at once, e.g. a redefining CHAR field that is
			// not user-defined does not set the flag.
			if (FieldModel.isUserDefined(field) && FieldModel.isRedefiningField(field) && FieldModel.isCHARField(field)) {
				redefineAsChar = true;
			}
		}
		return state;
	}

	@Override
	public Object startOfMessageType(MessageType message, Object state)
			throws MessageWalkerException {
		return state;
	}

	@Override
	public Object startOfSegmentType(SegmentType segment, Object state)
			throws MessageWalkerException {
		return state;
	}

	@Override
	public boolean isExpandArrays() {
		// Tells the walker not to expand arrays.
		return false;
	}

	@Override
	public Object startOfCompositeArrayField(FieldType field,
			FieldPath fieldPath, int index, int upperbound,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		// Composite fields are checked as well as leaves, so a counter flag on a field at any
		// nesting level sets usingArrayCounters.
		if (!usingArrayCounters && field.isCounter() != null && field.isCounter()) {
			usingArrayCounters = true;
		}
		return state;
	}

	@Override
	public Object startOfCompositeField(FieldType field,
			FieldPath fieldPath, Stack<FieldType> fieldParents,
			boolean redefines, Object state) throws MessageWalkerException {
		if (!usingArrayCounters && field.isCounter() != null && field.isCounter()) {
			usingArrayCounters = true;
		}
		return state;
	}

	@Override
	public Object endOfCompositeField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		// The end callbacks have nothing to record and simply return the incoming state.
		return state;
	}

	@Override
	public Object endOfCompositeArrayField(FieldType field,
			FieldPath fieldPath, int index, int upperbound,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		return state;
	}

	@Override
	public Object endOfSegmentType(SegmentType segment, Object state)
			throws MessageWalkerException {
		return state;
	}

	@Override
	public Object endOfMessageType(MessageType message, Object state)
			throws MessageWalkerException {
		return state;
	}

}
