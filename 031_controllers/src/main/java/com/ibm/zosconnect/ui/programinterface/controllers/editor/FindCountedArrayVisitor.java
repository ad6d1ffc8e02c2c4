package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.FoundCountedArrayException;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.IMessageVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.util.Stack;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Given a field that has been set as an array counter, finds the array field that the counter
 * points at, i.e. the field whose counter path matches the counter's path.
 */
public class FindCountedArrayVisitor implements IMessageVisitor {

    /** A constant containing the copyright statement that should be applied to this file. */
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE " //$NON-NLS-1$
            + "(C) Copyright IBM Corp. 2015, 2019. All Rights Reserved. US Government Users " //$NON-NLS-1$
            + "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
            + "Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * The counter whose array is being searched for. It must be non-null, because processField
     * reads it without a check.
     */
    private FieldType arrayCounterField;
    /**
     * Stays null unless a match is found. Once a match is set, the null test in processField
     * blocks any second match.
     */
    private FieldType countedArrayField;
    
    public FindCountedArrayVisitor(FieldType arrayCounterField) {
        super();
        this.arrayCounterField = arrayCounterField;
    }
    
    @Override
    public Object startOfMessageType(MessageType message, Object state)
            throws MessageWalkerException {
        // Only a FieldType root is supported. Message and segment roots abort the walk.
        throw new MessageWalkerException(new IllegalStateException("Expected a FieldType for an 01 level data structure")); //$NON-NLS-1$
    }

    @Override
    public Object startOfSegmentType(SegmentType segment, Object state)
            throws MessageWalkerException {
        throw new MessageWalkerException(new IllegalStateException("Expected a FieldType for an 01 level data structure")); //$NON-NLS-1$
    }

    private void processField(FieldType field, FieldPath fieldPath,
            Stack<FieldType> fieldParents, boolean redefines)
            throws MessageWalkerException {
        // Search for the counted array that refers to the array counter field
        if (BooleanUtils.isTrue(this.arrayCounterField.isCounter())                      // the field is marked as an array counter
                && this.countedArrayField == null                                     // Found an array but we only want it to be found once
                && this.arrayCounterField.getPath() != null
                && field.getCounterPath() != null                                     // match the counter path to the field/sub-field with the same path
                && this.arrayCounterField.getPath().equals(field.getCounterPath())) {
            
            // countedArrayField represents an counted array for the array counter path
            // Store it and throw
            this.countedArrayField = field;
            // Throwing stops the walk. A normal return from the walk is how callers learn that no
            // array refers to the counter.
            throw new FoundCountedArrayException();
        }
    }
    
    @Override
    public Object leafField(FieldType field, FieldPath fieldPath,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException {
        processField(field, fieldPath, fieldParents, redefines);
        return state;
    }

    @Override
    public Object leafArrayField(FieldType field, FieldPath fieldPath,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException {
        // Array elements are checked through their enclosing array field, because the counter path
        // is kept on the array.
        processField(fieldParents.peek(), fieldPath, fieldParents, redefines);
        return state;
    }

    @Override
    public Object startOfCompositeField(FieldType field, FieldPath fieldPath,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException {
        // Any field whose counterPath equals the counter's path matches here. There is no check
        // that it is an array.
        processField(field, fieldPath, fieldParents, redefines);
        return state;
    }

    @Override
    public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath,
            int index, int upperbound, Stack<FieldType> fieldParents,
            boolean redefines, Object state) throws MessageWalkerException {
        processField(field, fieldPath, fieldParents, redefines);
        return state;
    }

    @Override
    public Object endOfCompositeField(FieldType field, FieldPath fieldPath,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException {
        // no processing
        return state;
    }

    @Override
    public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath,
            int index, int upperbound, Stack<FieldType> fieldParents,
            boolean redefines, Object state) throws MessageWalkerException {
        // no processing
        return state;
    }

    @Override
    public Object endOfSegmentType(SegmentType segment, Object state)
            throws MessageWalkerException {
        // no processing
        return state;
    }

    @Override
    public Object endOfMessageType(MessageType message, Object state)
            throws MessageWalkerException {
        // no processing
        return state;
    }

    @Override
    public boolean isExpandArrays() {
        // Arrays are not expanded, so each array field is compared once.
        return false;
    }

    public FieldType getCountedArrayField() {
        return countedArrayField;
    }
    
    
}
