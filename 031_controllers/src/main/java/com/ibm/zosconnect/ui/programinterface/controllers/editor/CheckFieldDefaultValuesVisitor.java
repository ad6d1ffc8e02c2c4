/*
 * Aborts a MessageWalker walk by throwing ResponseInterfaceDefaultValueException at the first leaf
 * or leaf array field that has a non-empty default value. Every other callback passes obj through
 * unchanged. Unlike the other checks, this one accepts walks that start at a message or segment
 * type.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.ui.common.exceptions.ResponseInterfaceDefaultValueException;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.IMessageVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.util.Stack;

/**
 * This visitor checks for fields with defined default values 
 * and throws an exception if any are found.
 */
public class CheckFieldDefaultValuesVisitor implements IMessageVisitor {

	/**
	 * Checks the fieldType argument as given; a null or empty default value passes, and obj is
	 * returned.
	 */
	@Override
	public Object leafArrayField(FieldType fieldType, FieldPath fieldPath, Stack<FieldType> stack,
			boolean isRedefines, Object obj) throws MessageWalkerException {
		String field_default_value = fieldType.getDefaultValue();
		// A non-empty default value has been found
		if((field_default_value != null) && !(field_default_value.isEmpty())){
			throw new ResponseInterfaceDefaultValueException();
		}
		return obj;
	}

	/**
	 * Applies the same rule as for leaf arrays; the exception leaves this callback at the first
	 * offending field.
	 */
	@Override
	public Object leafField(FieldType fieldType, FieldPath fieldPath, Stack<FieldType> stack, boolean isRedefines,
			Object obj) throws MessageWalkerException {
		String field_default_value = fieldType.getDefaultValue();
		// A non-empty default value has been found
		if((field_default_value != null) && !(field_default_value.isEmpty())){
			throw new ResponseInterfaceDefaultValueException();
		}
		return obj;
	}

	/**
	 * Message and segment boundaries carry no default value, so they are passed through.
	 */
	@Override
	public Object startOfMessageType(MessageType messageType, Object obj) throws MessageWalkerException {
		return obj;
	}


	@Override
	public Object startOfSegmentType(SegmentType segmentType, Object obj) throws MessageWalkerException {
		return obj;
	}

	@Override
	public Object endOfCompositeField(FieldType fieldType, FieldPath fieldPath, Stack<FieldType> stack,
			boolean isRedefines, Object obj) throws MessageWalkerException {
		return obj;
	}

	@Override
	public Object endOfCompositeArrayField(FieldType fieldType, FieldPath fieldPath, int depth, int maxDepth,
			Stack<FieldType> stack, boolean isRedefines, Object obj) throws MessageWalkerException {
		return obj;
	}

	@Override
	public Object endOfSegmentType(SegmentType segmentType, Object obj) throws MessageWalkerException {
		return obj;
	}

	@Override
	public Object endOfMessageType(MessageType messageType, Object obj) throws MessageWalkerException {
		return obj;
	}

	@Override
	public boolean isExpandArrays() {
		return false;
	}

	@Override
	public Object startOfCompositeArrayField(FieldType fieldType, FieldPath fieldPath, int depth, int maxDepth,
			Stack<FieldType> stack, boolean isRedefines, Object obj) throws MessageWalkerException {
		return obj;
	}

	/**
	 * The composite callbacks do nothing, so only leaf fields are checked and a default on a
	 * composite is never examined.
	 */
	@Override
	public Object startOfCompositeField(FieldType fieldType, FieldPath fieldPath, Stack<FieldType> stack,
			boolean isRedefines, Object obj) throws MessageWalkerException {
		return obj;
	}

}
