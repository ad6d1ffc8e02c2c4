/*
 * Searches a field structure, walked by MessageWalker, for the counter field that a given counted
 * array refers to. Each field callback sends its field to processField: leaf fields, the parent
 * array of a leaf array, and the start of each composite or composite array. processField compares
 * that field's path with the array's counter path. On a match it stores the field and throws
 * FoundArrayCounterException as the signal. The caller reads getArrayCounterField afterwards.
 * Message and segment roots are refused, so the walk must start at a FieldType.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.FoundArrayCounterException;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.IMessageVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.util.Stack;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Finds the array counter field whose path matches the counter path of the given counted array.
 */
public class FindArrayCounterVisitor implements IMessageVisitor {

    /** A constant containing the copyright statement that should be applied to this file. */
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE " //$NON-NLS-1$
            + "(C) Copyright IBM Corp. 2015, 2019. All Rights Reserved. US Government Users " //$NON-NLS-1$
            + "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
            + "Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * The array whose counter path is being looked for; it is set once, in the constructor.
     */
    private FieldType countedArrayField;
    /**
     * Stays null until processField finds a match.
     */
    private FieldType arrayCounterField;
    
    public FindArrayCounterVisitor(FieldType countedArrayField) {
        super();
        this.countedArrayField = countedArrayField;
    }
    
    @Override
    public Object startOfMessageType(MessageType message, Object state)
            throws MessageWalkerException {
        // Only a FieldType root is handled, so a walk started at a message is refused with a
        // MessageWalkerException.
        throw new MessageWalkerException(new IllegalStateException("Expected a FieldType for an 01 level data structure")); //$NON-NLS-1$
    }

    @Override
    public Object startOfSegmentType(SegmentType segment, Object state)
            throws MessageWalkerException {
        throw new MessageWalkerException(new IllegalStateException("Expected a FieldType for an 01 level data structure")); //$NON-NLS-1$
    }

    /**
     * A field matches only when all of these hold: it is flagged as a counter (BooleanUtils.isTrue
     * treats a null flag as false), the counted array's application datatype is ARRAY, and the
     * array's counter path equals the field's path exactly. For example, an array with counter
     * path "REC.COUNT" matches a field whose path is "REC.COUNT" and whose isCounter is true. If
     * the target's datatype is not ARRAY, or its counter path is null, nothing ever matches.
     */
    private void processField(FieldType field, FieldPath fieldPath,
            Stack<FieldType> fieldParents, boolean redefines)
            throws MessageWalkerException {
        // Search for field that is an array counter for the counted array field
        if (BooleanUtils.isTrue(field.isCounter())                      // field is marked as an array counter
                && this.countedArrayField.getApplicationDatatype() != null            
                && DatatypeType.ARRAY.equals(this.countedArrayField.getApplicationDatatype().getDatatype())
                && this.countedArrayField.getCounterPath() != null                     // match the counter path to the field/sub-field with the same path
                && this.countedArrayField.getCounterPath().equals(field.getPath())) {
            
            // field represents an array counter for the counted array. Store
            // it and throw
            this.arrayCounterField = field;
            // The match is stored before the throw, so getArrayCounterField already holds it when
            // the exception reaches the caller.
            throw new FoundArrayCounterException();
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
        // For a leaf array, the check is made on the array field at the top of the parents stack,
        // not on the element being visited.
        processField(fieldParents.peek(), fieldPath, fieldParents, redefines);
        return state;
    }

    @Override
    public Object startOfCompositeField(FieldType field, FieldPath fieldPath,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException {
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
        // Returning false tells the walker not to expand array occurrences.
        return false;
    }

    /**
     * Returns null if the walk ended without a match.
     */
    public FieldType getArrayCounterField() {
        return arrayCounterField;
    }
}
