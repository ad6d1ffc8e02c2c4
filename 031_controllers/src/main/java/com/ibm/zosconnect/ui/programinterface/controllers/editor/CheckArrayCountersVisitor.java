/*
 * Validates the counter fields of counted arrays in a single 01-level structure and reports
 * problems as error messages keyed by the array field. While a MessageWalker visits the structure,
 * each callback records the field in visit order and by path. It also notes the redefining
 * composite and the composite arrays that enclose the field, using two stacks that the start and
 * end callbacks push and pop in matching pairs. When the top-level composite ends, every array
 * with a counter path is checked against its counter using those records. A walk that starts from
 * a message or segment type is rejected.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.IMessageVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONConversionUtil;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalker;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

public class CheckArrayCountersVisitor implements IMessageVisitor {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " +
		"5655-CEE" +
		" (C) Copyright IBM Corp. 2015, 2019. " +
		"All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";
	
	/**
	 * Error messages per array field, filled only by addErrorMessage during validation; the
	 * warning and info maps below are created empty and nothing in this class adds to them.
	 */
	private Map<FieldType, List<String> > fieldErrorMessages;
	private Map<FieldType, List<String> > fieldWarningMessages;
	private Map<FieldType, List<String> > fieldInfoMessages;
	

	/**
	 * Every visited field in visit order; comparing indexes in this list decides whether a counter
	 * comes before its array.
	 */
	private List<FieldType> allFields;
	/**
	 * Arrays, leaf or composite, whose counter path is not blank; this is the list that
	 * validateCountedArrayFields walks.
	 */
	private List<FieldType> countedArrayFields;
	/**
	 * Composite arrays currently open, outermost at the bottom; one is pushed at the start of each
	 * composite array and popped at its end.
	 */
	private Stack<FieldType> compositeArrayFieldStack;
	/**
	 * Paths of the redefining composites, other than the top-level one, that are currently open;
	 * the top gives the innermost redefines around a field.
	 */
	private Stack<String> compositeRedefinesFieldStack;
	/**
	 * Finds a visited field by path; a path resolves only to a field already visited, and a
	 * repeated path keeps the last field put under it.
	 */
	private LinkedHashMap<String, FieldType> fieldPathToField;
	private LinkedHashMap<FieldType, FieldType> fieldToRedefinesCompositeField;
	private LinkedHashMap<FieldType, FieldType> odoObjectToSubjectField;
	/**
	 * Snapshot of the open composite arrays for each field inside at least one; fields outside any
	 * array have no entry, which validation treats as having no parent arrays.
	 */
	private LinkedHashMap<FieldType, List<FieldType> > fieldToParentArrayFields;

	public CheckArrayCountersVisitor() {
		fieldErrorMessages = new HashMap<FieldType, List<String> >() ;
		fieldWarningMessages = new HashMap<FieldType, List<String> >();
		fieldInfoMessages = new HashMap<FieldType, List<String> >();
		allFields = new ArrayList<FieldType>();
		countedArrayFields = new ArrayList<FieldType>();
		compositeArrayFieldStack = new Stack<FieldType>();
		compositeRedefinesFieldStack = new Stack<String>();
		fieldPathToField = new LinkedHashMap<String, FieldType>();
		fieldToRedefinesCompositeField = new LinkedHashMap<FieldType, FieldType>();
		odoObjectToSubjectField = new LinkedHashMap<FieldType, FieldType>();
		fieldToParentArrayFields = new LinkedHashMap<FieldType, List<FieldType> >();
	}

	/**
	 * A walk must start at the 01-level FieldType, so starting at a message type aborts it.
	 */
	@Override
	public Object startOfMessageType(MessageType messageType, Object obj) throws MessageWalkerException {
    	throw new MessageWalkerException(
    			new IllegalStateException("Expected a FieldType for an 01 level data structure"));
	}

	@Override
	public Object startOfSegmentType(SegmentType segmentType, Object obj) throws MessageWalkerException {
    	throw new MessageWalkerException(
    			new IllegalStateException("Expected a FieldType for an 01 level data structure"));
	}

	@Override
	public Object leafField(FieldType fieldType, FieldPath fieldPath, Stack<FieldType> stack, boolean isRedefines, Object obj)
			throws MessageWalkerException 
	{
		// Fields are appended in callback order, so allFields follows the walk order of the
		// structure.
		allFields.add(fieldType);
		fieldPathToField.put(fieldType.getPath(), fieldType);

		if (!compositeRedefinesFieldStack.isEmpty()) {
			String redefinesCompositePath=compositeRedefinesFieldStack.peek();
			// The innermost open redefining composite is found by its path, which went into the
			// map when that composite started.
			fieldToRedefinesCompositeField.put(fieldType, fieldPathToField.get(redefinesCompositePath));
		}

		if (!compositeArrayFieldStack.isEmpty()) {
			// A copy is taken because the stack keeps changing; validation compares these lists
			// with equals, so two fields match only when enclosed by the same arrays in the same
			// nesting order.
			fieldToParentArrayFields.put(fieldType, new ArrayList<FieldType>(compositeArrayFieldStack));
		}

		return obj;
	}

	@Override
	public Object leafArrayField(FieldType fieldType, FieldPath fieldPath, Stack<FieldType> stack, boolean isRedefines, Object obj)
			throws MessageWalkerException 
	{
		// Records and checks the top of the walker's stack in place of the fieldType argument.
		fieldType=stack.peek();

		allFields.add(fieldType);
		fieldPathToField.put(fieldType.getPath(), fieldType);

		if (!compositeRedefinesFieldStack.isEmpty()) {
			String redefinesCompositePath=compositeRedefinesFieldStack.peek();
			fieldToRedefinesCompositeField.put(fieldType, fieldPathToField.get(redefinesCompositePath));
		}

		if (!compositeArrayFieldStack.isEmpty()) {
			fieldToParentArrayFields.put(fieldType, new ArrayList<FieldType>(compositeArrayFieldStack));
		}

		String dependsOnPath = fieldType.getDependsOnPath();
		if (dependsOnPath!=null && !dependsOnPath.isEmpty()) {
			// The depends-on field is found only if it was visited already, that is, if it lies
			// earlier in the structure; otherwise nothing is recorded.
			FieldType odoObjectField = fieldPathToField.get(dependsOnPath);
			if (odoObjectField != null) {
				odoObjectToSubjectField.put(odoObjectField, fieldType);
			}
		}

		// A null or blank counter path means the array is not counted and is never validated.
		if (StringUtils.isNotBlank(fieldType.getCounterPath())) {
			countedArrayFields.add(fieldType);
		}

		return obj;
	}

	@Override
	public Object startOfCompositeField(FieldType fieldType, FieldPath fieldPath,Stack<FieldType> stack, boolean isRedefines, Object obj)
			throws MessageWalkerException 
	{
		allFields.add(fieldType);
		fieldPathToField.put(fieldType.getPath(), fieldType);

		if (!compositeRedefinesFieldStack.isEmpty()) {
			String redefinesCompositePath=compositeRedefinesFieldStack.peek();
			// Runs before the push below, so a redefining composite maps to the redefines around
			// it rather than to itself, while its children map to it.
			fieldToRedefinesCompositeField.put(fieldType, fieldPathToField.get(redefinesCompositePath));
		}

		//If this is a redefinition, push its path to a stack
		if (isRedefines && !isTopLevelField(fieldType)) compositeRedefinesFieldStack.push(fieldType.getPath());

		if (!compositeArrayFieldStack.isEmpty()) {
			fieldToParentArrayFields.put(fieldType, new ArrayList<FieldType>(compositeArrayFieldStack));
		}

		return obj;
	}

	@Override
	public Object startOfCompositeArrayField(FieldType fieldType, FieldPath fieldPath, int index, int upperbound,
			Stack<FieldType> stack, boolean isRedefines, Object obj) throws MessageWalkerException 
	{
		allFields.add(fieldType);
		fieldPathToField.put(fieldType.getPath(), fieldType);

		if (!compositeRedefinesFieldStack.isEmpty()) {
			String redefinesCompositePath=compositeRedefinesFieldStack.peek();
			fieldToRedefinesCompositeField.put(fieldType, fieldPathToField.get(redefinesCompositePath));
		}

		//If this is a redefinition, push its path to a stack
		if (isRedefines && !isTopLevelField(fieldType)) compositeRedefinesFieldStack.push(fieldType.getPath());
		if (!compositeArrayFieldStack.isEmpty()) {
			fieldToParentArrayFields.put(fieldType, new ArrayList<FieldType>(compositeArrayFieldStack));
		}

		String dependsOnPath = fieldType.getDependsOnPath();
		if (dependsOnPath!=null && !dependsOnPath.isEmpty()) {
			FieldType odoObjectField = fieldPathToField.get(dependsOnPath);
			if (odoObjectField != null) {
				odoObjectToSubjectField.put(odoObjectField, fieldType);
			}
		}

		// Pushed only after the parent snapshot above, so the array is not listed as its own
		// parent, but every field inside it lists it.
		compositeArrayFieldStack.push(fieldType);

		if (StringUtils.isNotBlank(fieldType.getCounterPath())) {
			countedArrayFields.add(fieldType);
		}

		return obj;
	}

	@Override
	public Object endOfCompositeField(FieldType fieldType, FieldPath fieldPath, Stack<FieldType> stack, boolean isRedefines, Object obj)
			throws MessageWalkerException 
	{
		// Uses the same condition as the push at the start, which keeps the redefines stack
		// balanced; the top-level field is never pushed, so it is never popped.
		if (isRedefines && !isTopLevelField(fieldType)) {
			compositeRedefinesFieldStack.pop();
		}

		// The top-level field, whose name equals its path, ends last, so every field and counter
		// is recorded by this point; validation runs only from this callback.
		if (isTopLevelField(fieldType)) {
			validateCountedArrayFields();
		}

		return obj;
	}

	@Override
	public Object endOfCompositeArrayField(FieldType fieldType, FieldPath fieldPath, int index, int upperbound,
			Stack<FieldType> stack, boolean isRedefines, Object obj) throws MessageWalkerException 
	{
		if (isRedefines && !isTopLevelField(fieldType)) {
			compositeRedefinesFieldStack.pop();
		}
		// Each composite array start pushes unconditionally, so each end pops unconditionally.
		compositeArrayFieldStack.pop();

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

	/**
	 * For each counted array, resolves the counter by path and adds one error per broken rule: the
	 * counter must exist, be a plain leaf, hold an integer, come before the array, and sit under
	 * the same composite arrays and the same redefining composite. A missing or non-leaf counter
	 * ends the checks for that array, but the later rules are all checked, so a non-integer
	 * counter placed after its array gets two errors.
	 */
	private void validateCountedArrayFields()
	{
		for (FieldType countedArray : countedArrayFields) {
			FieldType arrayCounter = null;
			String counterPath = countedArray.getCounterPath();
	
			arrayCounter = fieldPathToField.get(counterPath);
			if (arrayCounter == null) {
				addErrorMessage(countedArray, PgmIntXlat.error("COUNTER_DOES_NOT_EXIST", 
						new String[] { counterPath, getFieldPath(countedArray) }));
			}
			// The missing counter is already reported, and no other rule can be checked without
			// it.
			if (arrayCounter == null) continue;
			
			//Counter field must not be composite or array
			if (MessageWalker.isArray(arrayCounter) || MessageWalker.isLeafArrayField(arrayCounter) || MessageWalker.isCompositeField(arrayCounter))
			{
				addErrorMessage(countedArray, PgmIntXlat.error("COUNTER_NOT_LEAF_FIELD", 
						new String[] { getFieldPath(arrayCounter), getFieldPath(countedArray) }));
				// The remaining rules are skipped once the counter is a composite or an array.
				continue;
			}
	
			//Counter field must be a valid integer type
			if (!JSONConversionUtil.isInteger(arrayCounter)) {
				addErrorMessage(countedArray, PgmIntXlat.error("COUNTER_NOT_AN_INTEGER", 
						new String[] { getFieldPath(arrayCounter), getFieldPath(countedArray) }));
			}
			
			//Counter field must be located before the array
			int counterPosition = allFields.indexOf(arrayCounter);
			int arrayPosition = allFields.indexOf(countedArray);
			// Positions come from visit order; a counter at index 3 and its array at index 2 gives
			// 3 > 2 and an error.
			if (counterPosition > arrayPosition) {
				addErrorMessage(countedArray, PgmIntXlat.error("COUNTER_NOT_LOCATED_BEFORE", 
						new String[] { getFieldPath(arrayCounter), getFieldPath(countedArray) }));
			}
	
			//Counter field must have same parent array
			List<FieldType> counterParentArrays = fieldToParentArrayFields.get(arrayCounter);
			List<FieldType> arrayParentArrays = fieldToParentArrayFields.get(countedArray);
			// Passes only when neither has an entry or both lists are equal; a counter outside any
			// array fails for an array nested in composite array X, because the counter has no
			// entry while the array's list is [X].
			if ( (counterParentArrays!=null && arrayParentArrays==null) ||
				 (counterParentArrays==null && arrayParentArrays!=null) ||
				 (counterParentArrays!=null && arrayParentArrays!=null && !counterParentArrays.equals(arrayParentArrays)) 
			   ) 
			{
				addErrorMessage(countedArray, PgmIntXlat.error("COUNTER_DIFFERENT_PARENT_ARRAYS", 
						new String[] { getFieldPath(arrayCounter), getFieldPath(countedArray) }));
			}
		
			//Counter field must have same parent redefines
			FieldType counterRedefinesComposite = fieldToRedefinesCompositeField.get(arrayCounter);
			FieldType arrayRedefinesComposite = fieldToRedefinesCompositeField.get(countedArray);
	
			// Compared by reference; when both lie outside any redefines, both lookups give null
			// and the check passes.
			if (counterRedefinesComposite != arrayRedefinesComposite) {
				addErrorMessage(countedArray, PgmIntXlat.error("COUNTER_DIFFERENT_PARENT_REDEFINES", 
						new String[] { getFieldPath(arrayCounter), getFieldPath(countedArray) }));
			}
		}
	}
	
	/**
	 * Returns "" for a null field or path, so message arguments are never null.
	 */
	private static String getFieldPath(FieldType field) {
		String fieldPath = "";
		if (field != null && field.getPath() != null) {
			fieldPath = field.getPath();
		}
		return fieldPath;
	}
	
	private static Boolean isTrue(Boolean aBoolean) {
		if (aBoolean == null) {
			return Boolean.FALSE;
		}
		return aBoolean;
	}
	
	
	/**
	 * Detect whether a field is the top level field for the message type.
	 * Simplifies testing for whether the end of a message type definition has been reached.
	 * 
	 * @param field the field to test
	 * @return true when the path and name are the same for a given field.
	 */
	private static boolean isTopLevelField(final FieldType field) {
		if(field != null && field.getName() != null && 
				field.getName().equals(field.getPath())) {
			return true;
		}
		return false;
	}

	/**
	 * Creates the field's list on its first error; messages keep the order they were added.
	 */
	private void addErrorMessage(FieldType field, String message) {
		List<String> errorMessages = fieldErrorMessages.get(field);
		if (errorMessages == null) {
			errorMessages = new ArrayList<String>();
			fieldErrorMessages.put(field, errorMessages);
		}
		errorMessages.add(message);
	}
	
	/**
	 * Returns the live map, not a copy, and it holds results only once the walk has ended the
	 * top-level composite.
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
}
