package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.wv.metadata.message.overlay.InterfaceFieldType;
import com.ibm.zosconnect.wv.metadata.message.overlay.MessageInterfaceType;
import com.ibm.zosconnect.wv.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONConversionVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.util.Stack;

/**
 * Builds a MessageInterfaceType from a model message walk: one interface segment per model segment
 * and one interface field per model field, every field included by default.
 */
public class ModelToInterfaceVisitor extends JSONConversionVisitor {

	public final static String COPYRIGHT = 
			"Licensed Material - Property of IBM. 5655-CEE " + 
					"(C) Copyright IBM Corp. 2015, 2017. " +
					"All Rights Reserved. US Government Users Restricted Rights - " + 
					"Use, duplication or disclosure restricted by GSA ADP Schedule " +
					"Contract with IBM Corp.";
	
	// Holds the parent field we are at
	private InterfaceFieldType currParentField;
	
	// Holds the parent fields in a stack since fields can be nested
	private Stack<InterfaceFieldType> parentFieldStack;
	
	// Current message interface
	private MessageInterfaceType msgInterface;
	
	// The segment interface we are currently building
	private ServiceInterfaceSegmentType currSegment;
	
	// The transaction code for the message
	private String tranCode;
	
	/**
	 * msgInterface is appended to, not cleared; tranCode becomes the default value of the
	 * transaction code field.
	 */
	public ModelToInterfaceVisitor(MessageInterfaceType msgInterface, String tranCode) {
		super();
		
		parentFieldStack = new Stack<InterfaceFieldType>();
		this.msgInterface = msgInterface;
		this.tranCode = tranCode;
	}

	@Override
	public boolean isExpandArrays() {
		// We don't need to expand the arrays since the interface contains the unrolled versions of them
		return false;
	}

	@Override
	public Object startOfMessageType(MessageType message, Object state) {

		// Reset the parent field stack for the new message
		parentFieldStack.clear();
		
		return state;
	}

	@Override
	public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
		// Create a new interface segment
		currSegment = new ServiceInterfaceSegmentType();
		
		// Add it to the message
		msgInterface.getSegment().add(currSegment);
				
		return state;
	}

	@Override
	public Object leafField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state) {
		
		InterfaceFieldType newInterfaceField = new InterfaceFieldType();
		// Fields are included unless one of the header rules below excludes them.
		newInterfaceField.setIncluded(YesnoType.Y);
		newInterfaceField.setAssociatedFieldType(field);
		newInterfaceField.setfieldName(field.getName());
		
		// Set the default value if one is specified
		String defaultValue = field.getDefaultValue();
		if(defaultValue != null && !defaultValue.isEmpty())
			newInterfaceField.setDefaultValue(defaultValue);
		
		// Add the new field to the last parent we had, or to the segment at its root
		if(currParentField != null)
			currParentField.getField().add(newInterfaceField);
		else
			currSegment.getInterfaceField().add(newInterfaceField);
		
		// Check if wanted to auto exclude the field
		Integer startPos = field.getStartPos();
		// Start positions appear to count from 1; both checks are skipped when either value is
		// null.
		Integer fieldLength = field.getBytes();
		
		// Fields starting at 1 or 3 and of length 2 are the start of the header
		// so we default those fields to excluded
		if (startPos != null && fieldLength != null && fieldLength == 2) {
			// A two-byte field at position 1 or 3 is excluded.
			if (startPos == 1 || startPos == 3) {
				newInterfaceField.setIncluded(YesnoType.N);
			}
		}
		
		// Field starting at 5 of length 8 holds the transaction code
		if (startPos != null && startPos == 5 && fieldLength != null && fieldLength == 8) {
			// An eight-byte field at position 5 always gets tranCode as its default, replacing any
			// model default set above.
			newInterfaceField.setDefaultValue(tranCode);
			newInterfaceField.setIncluded(YesnoType.N);
		  }
		
		return state;
	}
	
	@Override
	public Object leafArrayField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		
		InterfaceFieldType newInterfaceField = new InterfaceFieldType();
		newInterfaceField.setIncluded(YesnoType.Y);
		// The associated type is the enclosing array field from fieldParents, not the leaf itself.
		newInterfaceField.setAssociatedFieldType(fieldParents.peek());
		newInterfaceField.setfieldName(field.getName());
		
		// Set the default value if one is specified
		String defaultValue = field.getDefaultValue();
		if(defaultValue != null && !defaultValue.isEmpty())
			newInterfaceField.setDefaultValue(defaultValue);
		
		// Add the new field to the last parent we had, or to the segment at its root
		if(currParentField != null)
			currParentField.getField().add(newInterfaceField);
		else
			currSegment.getInterfaceField().add(newInterfaceField);
				
		return state;
	}

	@Override
	public Object startOfCompositeField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {

		InterfaceFieldType newInterfaceField = new InterfaceFieldType();
		newInterfaceField.setIncluded(YesnoType.Y);
		newInterfaceField.setAssociatedFieldType(field);
		newInterfaceField.setfieldName(field.getName());
		
		// Set the default value if one is specified
		String defaultValue = field.getDefaultValue();
		if(defaultValue != null && !defaultValue.isEmpty())
			newInterfaceField.setDefaultValue(defaultValue);
		
		// If we have a current field, then it belongs to that field,
		// otherwise add it to the segment list
		if(currParentField != null)
			currParentField.getField().add(newInterfaceField);
		
		// A root composite goes in the segment's field list; when currParentField is null the
		// check above adds nothing, so each field lands in exactly one list.
		if(parentFieldStack.size() == 0)
			currSegment.getInterfaceField().add(newInterfaceField);
		
		// Add the new field to the parent stack so it can be used for its children
		currParentField = newInterfaceField;
		// The end callback pops this entry and restores currParentField to the enclosing field, or
		// null at segment root.
		parentFieldStack.push(newInterfaceField);
		
		return state;
	}

	@Override
	public Object startOfCompositeArrayField(FieldType field,
			FieldPath fieldPath, int index, int upperbound,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {

		InterfaceFieldType newInterfaceField = new InterfaceFieldType();
		newInterfaceField.setIncluded(YesnoType.Y);
		newInterfaceField.setAssociatedFieldType(field);
		newInterfaceField.setfieldName(field.getName());
		
		// Set the default value if one is specified
		String defaultValue = field.getDefaultValue();
		if(defaultValue != null && !defaultValue.isEmpty())
			newInterfaceField.setDefaultValue(defaultValue);
		
		// If we have a current field, then it belongs to that field,
		// otherwise add it to the segment list
		if(currParentField != null)
			currParentField.getField().add(newInterfaceField);
		
		// Same placement rule as composite fields: under the current parent, or in the segment at
		// the root.
		if(parentFieldStack.size() == 0)
			currSegment.getInterfaceField().add(newInterfaceField);
		
		// Add the new field to the parent stack so it can be used for its children
		currParentField = newInterfaceField;
		parentFieldStack.push(newInterfaceField);

		return state;
	}

	@Override
	public Object endOfCompositeField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {

		// Pop off the current field
		parentFieldStack.pop();
		
		// Set the current field to the parent one
		if(!parentFieldStack.isEmpty())
			currParentField = parentFieldStack.peek();
		else
			currParentField = null;
		
		return state;
	}

	@Override
	public Object endOfCompositeArrayField(FieldType field,
			FieldPath fieldPath, int index, int upperbound,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		
		// Pop off the current field
		parentFieldStack.pop();
		
		// Set the current field to the parent one
		if(!parentFieldStack.isEmpty())
			currParentField = parentFieldStack.peek();
		else
			currParentField = null;
		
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

		// Reset the parent field
		currParentField = null;
		
		return state;
	}

	/**
	 * Returning 1 makes the walk visit one occurrence, giving one interface entry per variable
	 * array.
	 */
	@Override
	public int getVariableArrayOccurrenceCount(FieldType dynArrayField) {
		// In the MessageInterface the variable arrays are statically entered
		// When processing them we only want to processes the fixed
		// array index entry rather then expanding them to the array size.
		return 1;
	}

	@Override
	public int getCountedArrayOccurrenceCount(FieldType field)
			throws MessageWalkerException {
		// Only a single occurrence of counted arrays is processed
		return 1;
	}

}
