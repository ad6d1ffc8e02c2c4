/*
 * Builds a MessageInterfaceType overlay from message metadata by handling MessageWalker callbacks.
 * Each segment adds a ServiceInterfaceSegmentType named after the segment's original name. Each
 * field adds an InterfaceFieldType holding its included flag, name, default value and hex flag,
 * linked back to its FieldType. Composites are nested through this visitor's own stack of
 * interface fields, with currParentField marking where the next entry goes. Arrays aren't
 * expanded, so each array yields one entry, and setDoNotIncludeLLZZ has to be called before the
 * walk for it to affect prefix handling.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.zosconnect.wv.metadata.message.overlay.InterfaceFieldType;
import com.ibm.zosconnect.wv.metadata.message.overlay.MessageInterfaceType;
import com.ibm.zosconnect.wv.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;

import java.util.Stack;

public class ModelToInterfaceVisitor extends JSONConversionVisitor {
	
	static final String copyright_notice= 
		"Licensed Materials - Property of Sample Vendor 5655-CE3 (c)"
			+ " Copyright Sample Vendor 2010, 2017 All Rights Reserved. US Government Users"
				+ " Restricted Rights - Use, duplication or disclosure restricted by GSA"
					+ " ADP Schedule Contract with Sample Vendor.";


	/**
	 * The interface field that receives new child entries; it is null at segment top level.
	 */
	private InterfaceFieldType currParentField;
	
	/**
	 * Open interface fields, kept in parallel with the walker's FieldType stack. This is a
	 * different stack from the parameter of the same name in the leaf callbacks.
	 */
	private final Stack<InterfaceFieldType> parentFieldStack;
	private final MessageInterfaceType msgInterface;
	private ServiceInterfaceSegmentType currSegment;
	private final String tranCode;
	/**
	 * When true, which is the default, leafField excludes the LL, ZZ and transaction-code prefix
	 * fields.
	 */
	private boolean doNotIncludeLLZZ=true;
		
	public ModelToInterfaceVisitor(MessageInterfaceType msgInterface, String tranCode) {
		parentFieldStack = new Stack<InterfaceFieldType>();		
		this.msgInterface = msgInterface;
		this.tranCode = tranCode;
	}
	
	@Override
	public boolean isExpandArrays() {
		// Returning false makes the walker report each array once with -1 for index and count,
		// giving one interface entry per array rather than one per occurrence.
		return false;
	}
	
	@Override
	public Object startOfMessageType(MessageType msgType, Object state) {
		// Cleared at each message start so that entries left over from an earlier walk can't act
		// as parents.
		parentFieldStack.clear();
		return state;
	}
			
	@Override
	public Object startOfSegmentType(SegmentType segType, Object state) throws MessageWalkerException {		
		
		// Top-level fields are appended to currSegment, and only this callback sets it, so a
		// segment has to be entered before any top-level field arrives.
		currSegment = new ServiceInterfaceSegmentType();
		currSegment.setSegmentName(segType.getOriginalName());
		msgInterface.getSegment().add(currSegment);
		
		return state;
	}
	
	@Override
	public Object leafField(FieldType fieldType, FieldPath fieldPath, Stack<FieldType> parentFieldStack,
			boolean redefining, Object state) {		
		   
		InterfaceFieldType interfaceField = new InterfaceFieldType();
		
		// The metadata's Y or N is mapped to the overlay enum by name, and a missing flag means
		// included.
		YesnoType yesno = fieldType.getIncluded();
		if (yesno != null) {
			interfaceField.setIncluded(com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType.valueOf(yesno.toString()));
		} else {
			interfaceField.setIncluded(com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType.Y);
		}
		
		interfaceField.setAssociatedFieldType(fieldType);
		String fieldName = fieldType.getName();
		interfaceField.setfieldName(fieldName);
		
		String defaultValue = fieldType.getDefaultValue();
		if (defaultValue != null && !defaultValue.isEmpty()) {
			interfaceField.setDefaultValue(defaultValue);
		}
		
		Boolean isHex = fieldType.isIsHex();
		if (isHex != null) {
			interfaceField.setisHex(isHex);
		}
		
		
		// Nested fields go under the open composite; top-level fields go directly into the
		// segment.
		if (currParentField != null) {
			currParentField.getField().add(interfaceField);
		} else {
			currSegment.getInterfaceField().add(interfaceField);
		}
				
		Integer startPos = fieldType.getStartPos();
		Integer byteLength = fieldType.getBytes();		
		// A 2-byte field at byte 1 or 3, such as startPos 3 with 2 bytes, is excluded. An 8-byte
		// field at byte 5 is excluded as well and gets tranCode as its default value.
		if (doNotIncludeLLZZ==true) {
			// Exclude the 2-byte LL and ZZ prefix fields.
			if (startPos != null && byteLength != null && byteLength == 2
					&& (startPos == 1 || startPos == 3)) {
				interfaceField.setIncluded(com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType.N);
			}
	
			// Do the same for the transaction code.
			if (startPos != null && startPos == 5 && byteLength != null && byteLength == 8) {				
				interfaceField.setDefaultValue(tranCode);
				interfaceField.setIncluded(com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType.N);			
			}
		}	
		return state;
	}
	
	@Override
	public Object leafArrayField(FieldType fieldType, FieldPath fieldPath, Stack<FieldType> parentFieldStack,
			boolean redefining, Object state) throws MessageWalkerException {
		
		InterfaceFieldType interfaceField = new InterfaceFieldType();
		
		YesnoType yesno = fieldType.getIncluded();
		if (yesno != null) {
			interfaceField.setIncluded(com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType.valueOf(yesno.toString()));
		} else {
			interfaceField.setIncluded(com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType.Y);
		}
		
		// The parameter parentFieldStack is the walker's stack, and its top is the enclosing array
		// pushed by MessageWalker. The entry therefore links to the array, while its name, default
		// value and hex flag come from the element field passed in.
		interfaceField.setAssociatedFieldType(parentFieldStack.peek());
		String fieldName = fieldType.getName();		
		interfaceField.setfieldName(fieldName);
		
		String defaultValue = fieldType.getDefaultValue();
		if (defaultValue != null && !defaultValue.isEmpty()) {
			interfaceField.setDefaultValue(defaultValue);
		}
		
		Boolean isHex = fieldType.isIsHex();
		if (isHex != null) {
			interfaceField.setisHex(isHex);
		}
		
		if (currParentField != null) {
			currParentField.getField().add(interfaceField);
		} else {
			currSegment.getInterfaceField().add(interfaceField);
		}
		return state;
	}
	
	@Override
	public Object startOfCompositeField(FieldType fieldType, FieldPath fieldPath, Stack<FieldType> fieldStack,
			boolean redefining, Object state) throws MessageWalkerException {
		
		InterfaceFieldType interfaceField = new InterfaceFieldType();
		
		YesnoType yesno = fieldType.getIncluded();
		if (yesno != null) {
			interfaceField.setIncluded(com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType.valueOf(yesno.toString()));
		} else {
			interfaceField.setIncluded(com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType.Y);
		}
		
		interfaceField.setAssociatedFieldType(fieldType);
		String fieldName = fieldType.getName();
		interfaceField.setfieldName(fieldName);		
		
		if (currParentField != null) {
			currParentField.getField().add(interfaceField);
		}
		// Only a composite opened at top level, with this visitor's stack empty, goes into the
		// segment; a nested one was just added under currParentField.
		if (parentFieldStack.size() == 0) {
			currSegment.getInterfaceField().add(interfaceField);
		}		
		// This field becomes the parent of the following entries until its end callback pops it.
		currParentField = interfaceField;		
		
		parentFieldStack.push(interfaceField);
		
		return state;
	}
		
	@Override
	public Object startOfCompositeArrayField(FieldType fieldType, FieldPath fieldPath, int occurrenceNum,
			int occurrenceCount, Stack<FieldType> fieldStack, boolean redefining, Object state)
					throws MessageWalkerException {
		
		InterfaceFieldType interfaceField = new InterfaceFieldType();
		
		// Builds the entry the same way as startOfCompositeField and ignores the occurrence
		// values, matching the single unexpanded report.
		YesnoType yesno = fieldType.getIncluded();
		if (yesno != null) {
			interfaceField.setIncluded(com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType.valueOf(yesno.toString()));
		} else {
			interfaceField.setIncluded(com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType.Y);
		}
		
		interfaceField.setAssociatedFieldType(fieldType);
		String fieldName = fieldType.getName();
		interfaceField.setfieldName(fieldName);		
		
		if (currParentField != null) {
			currParentField.getField().add(interfaceField);
		}
		if (parentFieldStack.size() == 0) {
			currSegment.getInterfaceField().add(interfaceField);
		}		
		currParentField = interfaceField;		
		
		parentFieldStack.push(interfaceField);
		
		return state;
	}		
	
	@Override
	public Object endOfCompositeField(FieldType fieldType, FieldPath fieldPath, Stack<FieldType> fieldStack,
			boolean redefining, Object state) throws MessageWalkerException {
		
		// Closes the composite and returns to its enclosing interface field, or to segment level
		// when none remains open.
		parentFieldStack.pop();
		
		if (!parentFieldStack.isEmpty())
			currParentField = parentFieldStack.peek();
		else
			currParentField = null;
		
		return state;
	}
	
	@Override
	public Object endOfCompositeArrayField(FieldType fieldType, FieldPath fieldPath, int occurrenceNum,
			int occurrenceCount, Stack<FieldType> fieldStack, boolean redefining, Object state)
					throws MessageWalkerException {
		
		parentFieldStack.pop();
		
		if (!parentFieldStack.isEmpty())
			currParentField = parentFieldStack.peek();
		else
			currParentField = null;
		
		return state;
	}
	
	@Override
	public Object endOfSegmentType(SegmentType segType, Object state) throws MessageWalkerException {
		return state;
	}	

	@Override
	public Object endOfMessageType(MessageType msgType, Object state) throws MessageWalkerException {
		currParentField = null;
		return state;
	}

	@Override
	public int getVariableArrayOccurrenceCount(FieldType ft) {
		// Always returns 1. Because isExpandArrays is false, the walker never iterates arrays by
		// this count.
		return 1;
	}
	
	public void setDoNotIncludeLLZZ(boolean doNotIncludeLLZZ) {
		this.doNotIncludeLLZZ = doNotIncludeLLZZ;
	}
	
	@Override
	public int getCountedArrayOccurrenceCount(FieldType ft) throws MessageWalkerException {
		return 0;	
	}
}
