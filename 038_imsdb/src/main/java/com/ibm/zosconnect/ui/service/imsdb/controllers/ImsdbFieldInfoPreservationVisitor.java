package com.ibm.zosconnect.ui.service.imsdb.controllers;

import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONConversionVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.util.List;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

/**
 * Walks the existing data structure and copies each field's name, remarks, default value and
 * included flag onto the field in the new structure that has the same original name.
 */
public class ImsdbFieldInfoPreservationVisitor extends JSONConversionVisitor {
    
    public static final String COPYRIGHT =
            "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2019. All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +  //$NON-NLS-1$
            "Contract with IBM Corp.";  //$NON-NLS-1$
    
    private final FieldType existingDs;
    private final FieldType newDs;
    
    public ImsdbFieldInfoPreservationVisitor(FieldType existingDs, FieldType newDs) {
        this.existingDs = existingDs;
        this.newDs = newDs;
    }

    @Override
    public boolean isExpandArrays() {
        // Arrays are not expanded, so each array field is visited once and not once per
        // occurrence.
        return false;
    }
    
    /**
     * Throws an exception because a field is expected, not a message.
     */
    @Override
    public Object startOfMessageType(MessageType message, Object state) throws MessageWalkerException {
        // The walk must start at a single 01-level field; a message or segment stops the walk at
        // once.
        throw new MessageWalkerException(new IllegalStateException("Expected a FieldType for an 01 level data structure")); //$NON-NLS-1$
    }
    
    /**
     * Throws an exception because a field is expected, not a segment.
     */
    @Override
    public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
        throw new MessageWalkerException(new IllegalStateException("Expected a FieldType for an 01 level data structure")); //$NON-NLS-1$
    }

    @Override
    public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
            Object state) throws MessageWalkerException {
        doFieldInfoPreservation(field, fieldPath);
        return state;
    }

    /**
     * Copies the editable information of an existing field onto the matching field
     * of the new data structure, if one is found.
     */
    private void doFieldInfoPreservation(FieldType field, FieldPath fieldPath) {
        // A field with no match in the new structure is skipped, and its edited information is not
        // carried over.
        FieldType matchingNewField = getMatchingField(field, fieldPath);
        if (matchingNewField != null) {
            // Found a match, copy the data
            doFieldPreservation_common(field, fieldPath, matchingNewField);
        }
    }

    private void doFieldPreservation_common(FieldType field, FieldPath fieldPath, FieldType matchingNewField) {
        // The new field takes the existing display name, while its original name is left as it is,
        // since later matching depends on it.
        matchingNewField.setName(field.getName());
        matchingNewField.setRemarks(field.getRemarks());
        matchingNewField.setDefaultValue(field.getDefaultValue());
        matchingNewField.setIncluded(field.getIncluded());
    }

    /**
     * Searches starting from the root of the dataStructure for a matchingField.
     */
    private FieldType getMatchingField(FieldType existingFld, FieldPath fieldPath) {
        FieldType retVal = null;
        Stack<String> pathStack = fieldPath.getSegmentStack();  // Represents the path to the field on the existingDataStruct
        // The root matches the new root only when both roots have the same original name, compared
        // with StringUtils.equals, so two null names count as equal.
        if (existingFld == this.existingDs &&  //Checks if we are at root field
                StringUtils.equals(this.existingDs.getOriginalName(), this.newDs.getOriginalName())) {
            retVal = this.newDs;
        } else {
            int size = pathStack.size();
            // A path of size 1 that is not the root field gives no match.
            if (size > 1) { // We know we are not at root field
                FieldType currExistingField = this.existingDs;
                FieldType currNewField = this.newDs;
                FieldType matchingExistingChild = null;
                FieldType matchingNewChild = null;

                // Walks the parent segments only: index 0 is the root, and the last element is the
                // field itself, which is matched after the loop.
                for (int i = 1; i < size - 1; i++) { // Skip first path element since we know it's the root field
                    String currPathSeg = pathStack.get(i);
                    // The path holds current names, so existing children are matched by name, and
                    // new children are then matched by the original name of the existing child.
                    matchingExistingChild = getMatchingChildField(currExistingField, currPathSeg, false);
                    // If no existing child has this name, matchingExistingChild is null and
                    // getOriginalName throws a NullPointerException.
                    matchingNewChild = getMatchingChildField(currNewField, matchingExistingChild.getOriginalName(), true);
                    if (matchingNewChild == null) { // No match in the new structure, so stop and return null
                        currNewField = null;
                        break;
                    } else {
                        // Data continuity is OK, so move to next path segment
                        currExistingField = matchingExistingChild;
                        currNewField = matchingNewChild;
                        matchingNewChild = null;
                    }
                }
                if (currNewField != null) {
                    // We made it to our next to last matchingNewField
                    // Now find out if we can safely match our existing field and return
                    retVal = getMatchingChildField(currNewField, existingFld.getOriginalName(), true);
                }
            }
        }
        return retVal;
    }
    
    
    private FieldType getMatchingChildField(FieldType parentField, String nameToMatch, boolean matchOrigName) {
        FieldType retVal = null;
        // Returns the first child whose name matches, ignoring case; a child with a null name in
        // the compared property throws a NullPointerException.
        List<FieldType> childList = parentField.getField();
        for (int i = 0; i < childList.size(); i++) {
            FieldType currField = childList.get(i);
            String currFieldName = null;
            if (matchOrigName) {
                currFieldName = currField.getOriginalName();
            } else {
                currFieldName = currField.getName();
            }
            // The name being matched is the argument here, so a null name to match gives false and
            // not an exception.
            if (currFieldName.equalsIgnoreCase(nameToMatch)) {
                // Naming is aligned. OK to keep field
                retVal = currField;
                break;
            }
        }
        return retVal;
    }

    /**
     * Returns true if any of the existing fields has no child with the same original
     * name in the new parent field.
     * 
     * @param existingChildList the existing fields
     * @param newChildList the new parent field
     * @return true if data would be lost
     */
    public Boolean warnDataLoss(List<FieldType> existingChildList, FieldType newChildList) {
        Boolean loss = false;
        // The loop does not stop at the first missing child, but the result is the same; an empty
        // list gives false.
        for (int i = 0; i < existingChildList.size(); i++) {
            if (getMatchingChildField(newChildList, existingChildList.get(i).getOriginalName(), true) == null) {
                loss = true;
            }
        }
        return loss;
    }

    public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
            Object state) throws MessageWalkerException {
        // For an array leaf, the parent field holding the array is the one preserved, and not the
        // element; an empty parents stack throws EmptyStackException.
        FieldType arrayParentField = fieldParents.peek();
        doFieldInfoPreservation(arrayParentField, fieldPath);
        return state;
    }

    public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
            boolean redefines, Object state) throws MessageWalkerException {
        doFieldInfoPreservation(field, fieldPath);
        return state;
    }

    public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int upperbound,
            Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
        doFieldInfoPreservation(field, fieldPath);
        return state;
    }

    public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
            boolean redefines, Object state) throws MessageWalkerException {
        // Do nothing
        return state;
    }

    public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int upperbound,
            Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
        // Do nothing
        return state;
    }

    public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
        // Do nothing
        return state;
    }

    public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException {
        // Do nothing
        return state;
    }

    public int getVariableArrayOccurrenceCount(FieldType dynArrayField) {
        // -1 is returned for every field; arrays are not expanded, so no occurrence count is
        // needed.
        return -1;
    }

    public int getCountedArrayOccurrenceCount(FieldType arrayField) throws MessageWalkerException {
        return 0;
    }
    
}
