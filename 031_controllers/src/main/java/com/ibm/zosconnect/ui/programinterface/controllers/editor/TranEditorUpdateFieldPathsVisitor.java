/*
 * Rewrites each visited field's stored path to the path the walker computes, and rewires array
 * dependsOn and counter references to match. A single map from each field's previous path to its
 * new path is filled as fields are visited. The array handlers look up their dependsOn and counter
 * paths in that map, so the fields they refer to must be visited before the array, or the map
 * lookup returns null. The state object passes through every method unchanged. The map is an
 * instance field that is never cleared, so reusing one visitor carries earlier mappings into later
 * walks.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.IMessageVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.util.HashMap;
import java.util.Stack;

public class TranEditorUpdateFieldPathsVisitor implements IMessageVisitor {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM" +
                                 ". " +
                                 "5655-CEE (C) Copyright IBM Corp. 2015, 2017." + 
                                 " All Rights Reserved. " +
                                 "US Government Users Restricted Rights - Use, " +
                                 "duplication or disclosure " +
                                 "restricted by GSA ADP Schedule Contract with " +
                                 "IBM Corp.";
    
    /**
     * Keyed by a field's path before this walk and valued by its path after it; entries are only
     * added, and a second put with the same old path overwrites the earlier value.
     */
    private HashMap<String, String> oldToNewFieldPath = new HashMap<String, String>();

    @Override
    public Object startOfMessageType(MessageType message, Object included) throws MessageWalkerException {
        return included;
    }

    @Override
    public Object startOfSegmentType(SegmentType segmentType, Object included) throws MessageWalkerException {
        return included;
    }

    @Override
    public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean parentDefined, Object included) throws MessageWalkerException {
        // Update the field with the new fieldPath
        oldToNewFieldPath.put(field.getPath(), fieldPath.getValue());
        // The old path must be recorded before setPath overwrites it; swapping these two lines
        // would map the new path to itself.
        field.setPath(fieldPath.getValue());
        return included;
    }

    @Override
    public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean parentDefined, Object included) throws MessageWalkerException {
        // For leaf arrays, the array's own path, dependsOn and counter are read from and written
        // to the top of the parent stack, not to field; Stack.peek throws EmptyStackException if
        // the stack is empty.
        FieldType fieldParent = fieldParents.peek();
        // Update the fieldParent with the new fieldPath
        oldToNewFieldPath.put(fieldParent.getPath(), fieldPath.getValue());
        fieldParent.setPath(fieldPath.getValue());
        // Find out if we need to update dependsOn
        String dependsOnPath = fieldParent.getDependsOnPath();
        // isSet treats null and the empty string alike, so an array with no dependsOn path keeps
        // its current dependsOn untouched; the short reference and the full path are both rebuilt
        // from the same remapped FieldPath so they stay consistent.
        if (isSet(dependsOnPath)) {
            FieldPath newDependsOnFieldPath = new FieldPath(oldToNewFieldPath.get(dependsOnPath));
            fieldParent.setDependsOn(newDependsOnFieldPath.peek());
            fieldParent.setDependsOnPath(newDependsOnFieldPath.getValue());
        }
        // Find out if we need to update the counter
        String counterPath = fieldParent.getCounterPath();
        // Same remapping as dependsOn above, applied to the counter reference and counter path.
        if (isSet(counterPath)) {
            FieldPath newCounterFieldPath = new FieldPath(oldToNewFieldPath.get(counterPath));
            fieldParent.setCounter(newCounterFieldPath.peek());
            fieldParent.setCounterPath(newCounterFieldPath.getValue());
        }
        return included;
    }

    @Override
    public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean parentDefined, Object included) throws MessageWalkerException {
        // Update the field with the new fieldPath
        oldToNewFieldPath.put(field.getPath(), fieldPath.getValue());
        // As in leafField, the old path is captured before it is replaced, so later array
        // references to this composite can be remapped.
        field.setPath(fieldPath.getValue());
        return included;
    }

    @Override
    public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int upperbound, Stack<FieldType> fieldParents, boolean parentDefined, Object included) throws MessageWalkerException {
        // Update the field with the new fieldPath
        oldToNewFieldPath.put(field.getPath(), fieldPath.getValue());
        // Unlike leaf arrays, composite arrays carry their own path and references, so field
        // itself is updated here rather than the top of the parent stack.
        field.setPath(fieldPath.getValue());
        // Find out if we need to update dependsOn
        String dependsOnPath = field.getDependsOnPath();
        if (isSet(dependsOnPath)) {
            FieldPath newDependsOnFieldPath = new FieldPath(oldToNewFieldPath.get(dependsOnPath));
            field.setDependsOn(newDependsOnFieldPath.peek());
            field.setDependsOnPath(newDependsOnFieldPath.getValue());
        }
        // Find out if we need to update the counter
        String counterPath = field.getCounterPath();
        if (isSet(counterPath)) {
            FieldPath newCounterFieldPath = new FieldPath(oldToNewFieldPath.get(counterPath));
            field.setCounter(newCounterFieldPath.peek());
            field.setCounterPath(newCounterFieldPath.getValue());
        }
        return included;
    }

    @Override
    public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean parentDefined, Object included) throws MessageWalkerException {
        return included;
    }

    @Override
    public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int upperbound, Stack<FieldType> fieldParents, boolean parentDefined, Object included) throws MessageWalkerException {
        return included;
    }

    @Override
    public Object endOfSegmentType(SegmentType segmentType, Object included) throws MessageWalkerException {
        return included;
    }

    @Override
    public Object endOfMessageType(MessageType message, Object included) throws MessageWalkerException {
        return included;
    }

    @Override
    public boolean isExpandArrays() {
        return false;
    }

    /**
     * Null-safe helper where null counts as false: isTrue(null) gives FALSE, isTrue(TRUE) gives
     * TRUE.
     */
    public static Boolean isTrue(Boolean bool) {
        if (bool == null) {
            return Boolean.FALSE;
        }
        return bool;
    }
    /**
     * Returns TRUE only for a non-null, non-empty string; a string of spaces such as " " still
     * counts as set.
     */
    public static Boolean isSet(String s) {
        if (s == null || s.isEmpty()) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
}
