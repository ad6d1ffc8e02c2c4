/*
 * Walks message metadata depth-first and reports it to an IMessageVisitor. Messages, segments,
 * composite fields and composite arrays each get a start and an end callback, while leaf and
 * leaf-array fields get a single callback. Each public accept creates a fresh FieldType stack and
 * FieldPath, and threads an opaque state object through every callback so that each callback's
 * return value becomes the next one's input. walkMessageType calls walkSegmentType for each
 * segment, which calls walkField for each top-level field, and walkField recurses into child
 * fields. While a field's children are walked, the field sits on the stack and its name sits on
 * the path.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;

import java.util.List;
import java.util.Stack;

public class MessageWalker {
	
	static final String copyright_notice=
			"Licensed Materials - Property of Sample Vendor 5655-CE3 (c)"
				+ " Copyright Sample Vendor 2010, 2017 All Rights Reserved. US Government Users"
					+ " Restricted Rights - Use, duplication or disclosure restricted by GSA"
						+ " ADP Schedule Contract with Sample Vendor.";

	public MessageWalker() {
	}
	
	/**
	 * Starts with a null state and discards the final state, as the other void overloads also do.
	 */
	public void accept(IMessageVisitor visitor, MessageType msgType) throws MessageWalkerException {
		accept(visitor, msgType, null);
	}
	
	/**
	 * The stack and path are created per call, and the walker keeps no instance state, so one
	 * walker can be reused for many walks.
	 */
	public Object accept(IMessageVisitor visitor, MessageType msgType, Object state) throws MessageWalkerException {
		Stack<FieldType> parentFieldStack = new Stack<FieldType>();
		return walkMessageType(msgType, visitor, new FieldPath(), parentFieldStack, state);
	}
	
	public void accept(IMessageVisitor visitor, SegmentType segType) throws MessageWalkerException {
		accept(visitor, segType, null);
	}
	
	public Object accept(IMessageVisitor visitor, SegmentType segType, Object state) throws MessageWalkerException {
		Stack<FieldType> parentFieldStack = new Stack<FieldType>();
		return walkSegmentType(segType, visitor, new FieldPath(), parentFieldStack, state);
	}
	
	public void accept(IMessageVisitor visitor, FieldType fieldType) throws MessageWalkerException {
		accept(visitor, fieldType, null);
	}
	
	public Object accept(IMessageVisitor visitor, FieldType fieldType, Object state) throws MessageWalkerException {
		Stack<FieldType> parentFieldStack = new Stack<FieldType>();
		FieldPath fieldPath = new FieldPath();		
		// A lone field is walked the way walkSegmentType walks each of its fields: walkField runs
		// first, and emptyFieldParentStack then closes any composites still left on the stack.
		return emptyFieldParentStack(visitor, fieldPath, parentFieldStack, walkField(fieldType, visitor, fieldPath, parentFieldStack, state));
	}
		
	private Object walkMessageType(MessageType msgType, IMessageVisitor visitor,
			FieldPath fieldPath, Stack<FieldType> parentFieldStack, Object state)
					throws MessageWalkerException {
	
		state = visitor.startOfMessageType(msgType, state);
		
		for (SegmentType segType : msgType.getSegment()) {
			// The segment's start callback runs first, and its returned state seeds the walk of
			// the segment's fields. That result then goes to the segment's end callback. One stack
			// and one path are shared by all segments.
			state = visitor.endOfSegmentType(segType, walkSegmentType(segType, visitor, fieldPath, parentFieldStack,
				visitor.startOfSegmentType(segType, state)));
		}
		state = visitor.endOfMessageType(msgType, state);
		return state;
	}
		
	private Object walkSegmentType(SegmentType segType, IMessageVisitor visitor,
			FieldPath fieldPath, Stack<FieldType> parentFieldStack, Object state)
					throws MessageWalkerException {
					
		for (FieldType fieldType : segType.getField()) {
			// Draining the stack after each top-level field means no composite opened inside one
			// field is still open when the next field begins.
			state = emptyFieldParentStack(visitor, fieldPath, parentFieldStack, walkField(fieldType, visitor, fieldPath, parentFieldStack, state));
		}			
		return state;
	}
	
	private Object walkField(FieldType fieldType, IMessageVisitor visitor,
			FieldPath fieldPath, Stack<FieldType> parentFieldStack, Object state)
					throws MessageWalkerException {
	
		// See if fields in the parentFieldStack need to be popped
		while (!parentFieldStack.isEmpty() && !isContainedBy(parentFieldStack.peek().getField(), fieldType)) {
			// Pops any stacked composite whose direct children don't include this field, compared
			// by identity. Each popped composite gets an end callback with -1 for index and count,
			// and its name is dropped from the path.
			FieldType parentFieldType = parentFieldStack.pop();
			if (isArray(parentFieldType)) {
				state = visitor.endOfCompositeArrayField(parentFieldType, fieldPath, -1, -1, parentFieldStack,
						isRedefiningField(parentFieldType), state);
			} else {			
				state = visitor.endOfCompositeField(parentFieldType, fieldPath, parentFieldStack, 
						isRedefiningField(parentFieldType),state);				
			}
			
			// Pop the field from the field-path
			fieldPath.pop();
		}		
			
		// Determine how many occurrences of the field to walk
		int occrCnt = 1;
		// For a fixed composite array the count is maxOccurs, so minOccurs 3 and maxOccurs 3 give
		// three passes. A variable composite array asks a JSONConversionVisitor for its count and
		// otherwise uses maxOccurs. Every other field stays at 1.
		if (isFixedLengthArrayField(fieldType) && isCompositeField(fieldType)) {
			occrCnt = fieldType.getMaxOccurs();
		} else if (isVariableLengthArray(fieldType) && isCompositeField(fieldType)) {
			if (visitor instanceof JSONConversionVisitor) {
				JSONConversionVisitor vtjVisitor = (JSONConversionVisitor)visitor;
				occrCnt = vtjVisitor.getVariableArrayOccurrenceCount(fieldType);
			} else {
				occrCnt = fieldType.getMaxOccurs();	
			}
		}
		String counterFieldName = fieldType.getCounter();			
		if (counterFieldName != null && !counterFieldName.isEmpty()) {				
			if (isCompositeField(fieldType) && visitor instanceof JSONConversionVisitor) {
					JSONConversionVisitor vtjVisitor = (JSONConversionVisitor) visitor;
					vtjVisitor.getCountedArrayOccurrenceCount(fieldType);
			}					
		}			
		
		// isCompositeField returns false for leaf arrays, so they fall through to the leaf branch
		// even though isArray is true for them.
		if (isCompositeField(fieldType)) {
			if (isArray(fieldType)) {
				// With expansion, each occurrence gets its own start/end pair carrying its
				// zero-based index and the total count, and the children are walked once per
				// occurrence. A count of 3 gives indexes 0, 1 and 2, each with count 3.
				if (visitor.isExpandArrays()) {
					// A zero count is first checked by validateFieldCanHaveZeroElements. It is
					// then reported with index 0 and count 0, the children are not walked, and no
					// end callback follows.
					if (occrCnt == 0 && visitor instanceof JSONConversionVisitor) {
						JSONConversionVisitor vtjVisitor = (JSONConversionVisitor)visitor;
						vtjVisitor.validateFieldCanHaveZeroElements(fieldType, fieldPath);
						// Report the start of an array that has no elements
						visitor.startOfCompositeArrayField(fieldType, fieldPath, 0, 0, parentFieldStack,
								isRedefiningField(fieldType), state);
					} else {					
						for (int i=0; i<occrCnt; i++) {		
							fieldPath.push(fieldType.getName());
							state = visitor.startOfCompositeArrayField(fieldType, fieldPath, i, occrCnt,
									parentFieldStack, isRedefiningField(fieldType), state);
							// The field is on the stack only while its children are walked. Its
							// own start and end callbacks therefore see only its ancestors, and
							// its children see it on top.
							parentFieldStack.push(fieldType);
							for (FieldType subFieldType : fieldType.getField()) {
								state = walkField(subFieldType, visitor, fieldPath, parentFieldStack, state);
							}
							parentFieldStack.pop();
							state = visitor.endOfCompositeArrayField(fieldType, fieldPath, i, occrCnt,
									parentFieldStack, isRedefiningField(fieldType), state);
							
							// Need to pop field name here, otherwise subsequent calls to push field name to
							// field path would be additive
							fieldPath.pop();
						}
					}
				} else {
					// Without expansion the array is reported once with -1 for both index and
					// count, and its children are walked a single time.
					fieldPath.push(fieldType.getName());
					state = visitor.startOfCompositeArrayField(fieldType, fieldPath, -1, -1, parentFieldStack,
							isRedefiningField(fieldType), state);
					parentFieldStack.push(fieldType);
					for (FieldType subFieldType : fieldType.getField()) {
						state = walkField(subFieldType, visitor, fieldPath, parentFieldStack, state);
					}
					parentFieldStack.pop();
					state = visitor.endOfCompositeArrayField(fieldType, fieldPath, -1, -1, parentFieldStack,
							isRedefiningField(fieldType), state);
					
					// Need to pop field name here, otherwise subsequent calls to push field name to
					// field path would be additive
					fieldPath.pop();
				}
			} else {
				fieldPath.push(fieldType.getName());
				state = visitor.startOfCompositeField(fieldType, fieldPath, parentFieldStack, isRedefiningField(fieldType), state);
				parentFieldStack.push(fieldType);
				for (FieldType subFieldType : fieldType.getField()) {
					state = walkField(subFieldType, visitor, fieldPath, parentFieldStack, state);
				}
				parentFieldStack.pop();
				state = visitor.endOfCompositeField(fieldType, fieldPath, parentFieldStack, isRedefiningField(fieldType), state);
								
				// Need to pop field name here, otherwise subsequent calls to push field name to
				// field path would be additive
				fieldPath.pop();
			}
		} else {
			// Leaf field
			fieldPath.push(fieldType.getName());
			if (isArray(fieldType)) {
				// Leaf array field
				parentFieldStack.push(fieldType);
				// The array itself is pushed so that the visitor sees it on top of the stack while
				// receiving only the array's first child field.
				state = visitor.leafArrayField(fieldType.getField().get(0), fieldPath, parentFieldStack,
						isRedefiningField(fieldType), state);
				parentFieldStack.pop();
			} else {
				state = visitor.leafField(fieldType, fieldPath, parentFieldStack, isRedefiningField(fieldType), state);
			}
			
			// Need to pop field name here, otherwise subsequent calls to push field name to
			// field path would be additive
			fieldPath.pop();
		}	
		return state;	
	}
	
	// Finish emptying the parentFieldStack
	private Object emptyFieldParentStack(IMessageVisitor visitor, FieldPath fieldPath,
			Stack<FieldType> parentFieldStack, Object state) throws MessageWalkerException {
		
		while (!parentFieldStack.isEmpty()) {
			// Here the path entry is dropped before the end callback, so the visitor sees the path
			// of the closed field's parent.
			FieldType parentFieldType = parentFieldStack.pop();
			
			// Make sure the field-path is up to date
			fieldPath.pop();
			
			if (isArray(parentFieldType)) {
				state = visitor.endOfCompositeArrayField(parentFieldType, fieldPath, -1, -1, parentFieldStack,
						isRedefiningField(parentFieldType), state);
			} else {			
				state = visitor.endOfCompositeField(parentFieldType, fieldPath, parentFieldStack, 
						isRedefiningField(parentFieldType),state);				
			}
		}		
		
		return state;
	}			
	
	/*
	 * Static utility methods
	 */
		
	public static boolean isArray(FieldType fieldType) {
		// Both earlier checks also require the ARRAY datatype, so the result always equals the
		// final datatype test.
		if (isFixedLengthArrayField(fieldType))
			return true;
		if (isVariableLengthArray(fieldType))
			return true;
		if (DatatypeType.ARRAY == fieldType.getApplicationDatatype().getDatatype())
			return true;
		return false;
	}
	
	public static boolean isCompositeField(FieldType fieldType) {
		// A field is composite when it has child fields and isn't a leaf array. An ARRAY with a
		// single "_SUB" child is therefore a leaf despite having a child.
		if (isLeafArrayField(fieldType))
			return false;
		if (fieldType.getField().isEmpty())
			return false;
		return true;
	}
	
	public static boolean isLeafArrayField(FieldType fieldType) {
		// For example, an ARRAY whose only child is named ITEM_SUB is a leaf array. Two children,
		// or a child with any other suffix, make it composite instead.
		if (DatatypeType.ARRAY == fieldType.getApplicationDatatype().getDatatype()
				&& 1 == fieldType.getField().size()
				&& fieldType.getField().get(0).getName().endsWith("_SUB"))
			return true;
		return false;
	}
	
	public static boolean isFixedLengthArrayField(FieldType fieldType) {		
		
		// Minimum and maximum of 5 and 5 make the array fixed. The second test also treats as
		// fixed a field with minOccurs 0 whose originalMinOccurs of 5 equals its maxOccurs of 5.
		if (DatatypeType.ARRAY == fieldType.getApplicationDatatype().getDatatype() 
				&& fieldType.getMinOccurs().intValue() == fieldType.getMaxOccurs().intValue()
				&& fieldType.getMaxOccurs() > 0) {
			return true;
		}
		
		if (DatatypeType.ARRAY == fieldType.getApplicationDatatype().getDatatype() 
				&& fieldType.getOriginalMinOccurs() != null
				&& fieldType.getOriginalMinOccurs().intValue() == fieldType.getMaxOccurs().intValue()
				&& fieldType.getMaxOccurs() > 0) {
			return true;
		}
		
		return false;
	}

	public static boolean isVariableLengthArray(FieldType fieldType) {
		// An ARRAY with a range such as 0 to 10 and a dependsOn name is variable, and so is any
		// ARRAY with maxOccurs 0. A 0-to-10 ARRAY with no dependsOn and no matching original
		// minimum is neither fixed nor variable, yet isArray still returns true.
		if (DatatypeType.ARRAY == fieldType.getApplicationDatatype().getDatatype()
				&& fieldType.getMaxOccurs() >=1
				&& fieldType.getMinOccurs().intValue() != fieldType.getMaxOccurs().intValue()
				&& fieldType.getDependsOn() != null
				&& !fieldType.getDependsOn().isEmpty()) {
			return true;				
		}
		
		if (DatatypeType.ARRAY == fieldType.getApplicationDatatype().getDatatype()
				&& fieldType.getMaxOccurs() == 0) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isRedefiningField(FieldType fieldType) {
		String redefinedFieldName = fieldType.getRedefines();
		if (redefinedFieldName != null && !redefinedFieldName.isEmpty())
			return true;
		else
			return false;
	}
	
	public static boolean isContainedBy(List<FieldType> list, FieldType ft) {
		boolean doesIt = false;
		for (int i=0; i<list.size() && !doesIt; i++) {
			// Membership is tested by reference, so an equal but distinct FieldType isn't found.
			// The loop stops at the first match.
			if (list.get(i) == ft)
				doesIt = true;
		}
		return doesIt;
	}	
	
	/**
	 * Walks through the fields in return order to find the last field.
	 * 
	 * @param segType The SegmentType to get the last field from.
	 * 
	 * @return The last field in the return order of fields.
	 */
	public static FieldType getLastField(SegmentType segType){
		// Descends from the segment's last field to its last child, then keeps taking the last
		// child until it reaches a field without children or a leaf array. Returns null when the
		// segment has no fields, or when its last field has no children.
		FieldType lastField = null;
		
		List<FieldType> fieldList = segType.getField();
		if (fieldList != null && fieldList.size() != 0){
			lastField = fieldList.get(fieldList.size() -1);
			
			if (lastField != null && lastField.getField() != null && lastField.getField().size() != 0){
				List<FieldType> tempList = lastField.getField();
				lastField = tempList.get(tempList.size()-1);
				
				List<FieldType> currList = lastField.getField();
				while(currList != null && currList.size() > 0){
					lastField = currList.get(currList.size()-1);
					if (isLeafArrayField(lastField)){
						currList = null;
					}else{
						currList = lastField.getField();
					}
				}
			} else {
				lastField = null;
			}
		} 
		
		return lastField;
	}
}
