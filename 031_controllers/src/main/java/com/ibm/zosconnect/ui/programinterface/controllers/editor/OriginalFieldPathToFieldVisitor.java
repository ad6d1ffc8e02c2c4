package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.IMessageVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * This visitor provides the ability to map fields to their field path. This visitor also provides the ability to
 * navigate from a field to its parent, from a redefined field to its redefines, and vice-versa.
 */
public class OriginalFieldPathToFieldVisitor implements IMessageVisitor {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * A map representing fields paths to the corresponding field
	 */
	private Map<String, FieldType> fieldPathToField = new LinkedHashMap<>();

	/**
	 * A map representing fields paths to the corresponding parent field
	 */
	private Map<String, FieldType> fieldPathToParentField = new HashMap<>();

	/**
	 * A map representing a field path to the one or more redefines fields
	 */
	private Map<String, List<String>> fieldPathToRedefiningFieldPaths = new HashMap<>();

	/**
	 * A map representing a field to the field path
	 */
	private Map<FieldType, String> fieldToFieldPath = new HashMap<>();

	/**
	 * A map representing an array field to the array sub-field
	 */
	private Map<FieldType, FieldType> fieldToArraySubField = new HashMap<>();

	@Override
	public Object startOfMessageType(MessageType message, Object state) throws MessageWalkerException {
		// This visitor should not be used for visiting the root message, rather it should be used
		// for visiting a first-level field.
		throw new MessageWalkerException(new IllegalStateException("Expected a FieldType for an 01 level data structure")); //$NON-NLS-1$
	}

	@Override
	public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
		// This visitor should not be used for visiting a segment, rather it should be used
		// for visiting a first-level field.
		throw new MessageWalkerException(new IllegalStateException("Expected a FieldType for an 01 level data structure")); //$NON-NLS-1$
	}

	/**
	 * Shared bookkeeping for every field kind: the field is keyed by its original path, so later
	 * lookups in both directions (path to field and field to path) see the same string.
	 */
	private void processField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines) throws MessageWalkerException {
		String originalFieldPath = FieldModel.getOriginalFieldPath(field, fieldParents);
		// store this in the map that maps field path to field
		fieldPathToField.put(originalFieldPath, field);
		// A first-level field has no parents on the stack, so it gets no parent entry and
		// getParentFieldFromFieldPath returns null for it.
		if (!fieldParents.isEmpty()) {
			// store this in the map that maps field path to the parent (composite) field
			fieldPathToParentField.put(originalFieldPath, fieldParents.peek());
		}
		// The redefining path is appended under the redefined field's path in visit order, so the
		// list keeps the order in which redefines were met.
		if (redefines) {
			// We have a field that redefines another field.
			String redefinedFieldPath = FieldModel.getOriginalRedefinesPath(field, originalFieldPath);
			addRedefiningField(redefinedFieldPath, originalFieldPath);
		}
		// store this in the map that maps the field to the field path
		fieldToFieldPath.put(field, originalFieldPath);
	}

	/**
	 * Leaves, composites and composite arrays are all recorded the same way; only leaf arrays need
	 * extra handling.
	 */
	@Override
	public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		processField(field, fieldPath, fieldParents, redefines);
		return state;
	}

	/**
	 * Arrays are not expanded, so the walker reports the array's single element here. The array
	 * itself, taken from the top of the parent stack, is what gets recorded under the path, and
	 * the element is kept in a separate map.
	 */
	@Override
	public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		// the current field (which is an array) is the top element of the stack
		FieldType arrayField = fieldParents.pop();
		// the sub-field is the field that is being visited
		FieldType arraySubField = field;
		// Process the array field as if it were a single element
		processField(arrayField, fieldPath, fieldParents, redefines);
		fieldParents.push(arrayField);
		// Additionally, cache the array sub-field
		fieldToArraySubField.put(arrayField, arraySubField);
		return state;
	}

	@Override
	public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		processField(field, fieldPath, fieldParents, redefines);
		return state;
	}

	@Override
	public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int upperbound, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		processField(field, fieldPath, fieldParents, redefines);
		return state;
	}

	@Override
	public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		// nothing to do here
		return state;
	}

	@Override
	public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int upperbound, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		// nothing to do here
		return state;
	}

	@Override
	public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
		// nothing to do here
		return state;
	}

	@Override
	public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException {
		// nothing to do here
		return state;
	}

	/**
	 * Returning false means each array is reported once rather than once per occurrence, so every
	 * array gets exactly one path entry.
	 */
	@Override
	public boolean isExpandArrays() {
		// Do not visit the array sub-fields, instead, handle that as part of leafArrayField method
		return false;
	}

	/**
	 * Returns a map of all fields that were visited, keyed off their field path.
	 * 
	 * @return A map of all fields that were visited, keyed off their field path
	 */
	public Map<String, FieldType> getFieldPathToField() {
		return fieldPathToField;
	}

	/**
	 * Returns the field that was visited and matches the provided field path. If no match is found, then null is
	 * returned.
	 * 
	 * @param fieldPath
	 *            The field path to search for
	 * @return The corresponding field (if found), else null
	 */
	public FieldType getFieldFromFieldPath(String fieldPath) {
		return fieldPathToField.get(fieldPath);
	}

	/**
	 * Returns the field that is the parent of the field that was visited and matches the provided field path. If no
	 * match is found, then null is returned.
	 * 
	 * @param fieldPath
	 *            The field path to search for
	 * @return The corresponding parent field (if found), else null
	 */
	public FieldType getParentFieldFromFieldPath(String fieldPath) {
		return fieldPathToParentField.get(fieldPath);
	}

	/**
	 * Returns list of the redefining field paths that were visited, and that redefine the supplied field path. If no
	 * redefining field paths were found, then null will be returned.
	 * 
	 * @param fieldPath
	 *            The field path to search for
	 * @return The list of redefining field paths that were visited (if found), else null
	 */
	public List<String> getRedefiningFieldPathsFromFieldPath(String fieldPath) {
		return fieldPathToRedefiningFieldPaths.get(fieldPath);
	}

	/**
	 * Returns the corresponding field path for the supplied field.
	 * 
	 * @param field
	 *            The field to search for
	 * @return The corresponding field path
	 */
	public String getFieldPathFromField(FieldType field) {
		return fieldToFieldPath.get(field);
	}

	/**
	 * Returns the array sub-field from the supplied array field. If the field is not an array field, then null is
	 * returned.
	 * 
	 * @param field
	 *            The field to search for
	 * @return The corresponding array sub-field (if found) for the supplied parent array field, else null
	 */
	public FieldType getArraySubFieldFromField(FieldType field) {
		return fieldToArraySubField.get(field);
	}

	/**
	 * Returns the total number of redefining fields for the supplied field path.
	 * 
	 * @param fieldPath
	 *            The field path to search for
	 * @return The total number of redefining fields
	 */
	public int getRedefiningFieldCount(String fieldPath) {
		// A path with no redefines gives 0 rather than null, unlike
		// getRedefiningFieldPathsFromFieldPath.
		int retVal = 0;
		List<String> redefiningFieldPaths = fieldPathToRedefiningFieldPaths.get(fieldPath);
		if (redefiningFieldPaths != null) {
			retVal = redefiningFieldPaths.size();
		}
		return retVal;
	}

	/**
	 * Records a redefines field in the redefines map
	 * 
	 * @param redefinedFieldPath
	 *            The field path to the field being redefined
	 * @param redefiningFieldPath
	 *            The field path to the redefining field
	 */
	private void addRedefiningField(String redefinedFieldPath, String redefiningFieldPath) {
		List<String> redefiningFieldPaths = fieldPathToRedefiningFieldPaths.get(redefinedFieldPath);
		if (redefiningFieldPaths == null) {
			redefiningFieldPaths = new ArrayList<>();
			fieldPathToRedefiningFieldPaths.put(redefinedFieldPath, redefiningFieldPaths);
		}
		redefiningFieldPaths.add(redefiningFieldPath);
	}

	/**
	 * Records the details for a new redefining field that was added to this visitor.
	 * 
	 * @param redefinedField
	 *            The original field that is being redefined
	 * @param redefinedFieldPath
	 *            The field path of the original field that is being redefined
	 * @param redefinedFieldParent
	 *            The parent field of the original field being redefined
	 * @param redefiningField
	 *            The newly created field that redefines the original field
	 * @param redefiningFieldPath
	 *            The field path of the newly created field that redefines the original field
	 * @param redefiningFieldParent
	 *            The parent field of the newly created field that redefines the original field
	 */
	public void addRedefiningField(FieldType redefinedField, String redefinedFieldPath, FieldType redefinedFieldParent, FieldType redefiningField, String redefiningFieldPath, FieldType redefiningFieldParent) {
		// record the details of the redefining field within the various map structures
		fieldPathToParentField.put(redefiningFieldPath, redefiningFieldParent);
		// The map entries are written before the position is computed, because
		// getRedefiningFieldCount must already include the new field.
		fieldPathToField.put(redefiningFieldPath, redefiningField);
		fieldToFieldPath.put(redefiningField, redefiningFieldPath);
		List<String> redefiningFieldPaths = fieldPathToRedefiningFieldPaths.get(redefinedFieldPath);
		if (redefiningFieldPaths == null) {
			redefiningFieldPaths = new ArrayList<>();
			fieldPathToRedefiningFieldPaths.put(redefinedFieldPath, redefiningFieldPaths);
		}
		redefiningFieldPaths.add(redefiningFieldPath);
		// add the new redefines field to the parent, after the redefined field and all its existing redefines
		int redefinedFieldIndex = redefinedFieldParent.getField().indexOf(redefinedField);
		int redefiningFieldCount = getRedefiningFieldCount(redefinedFieldPath);
		int redefiningFieldIndex = redefinedFieldIndex + redefiningFieldCount;
		redefinedFieldParent.getField().add(redefiningFieldIndex, redefiningField);
	}

}
