/*
 * Gives every message walker callback a pass-through body that returns state unchanged, so
 * subclasses override only the events they handle. When trace is true each callback prints one
 * line to standard output naming the event, the segment or field, and for fields the path and
 * parent stack size; otherwise it does nothing. isExpandArrays returns false, and the trace flag
 * is read and set through isTrace and setTrace.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.tools.TransactionToolsLogger;

import java.util.Stack;

public class SimpleMessageVisitor implements IMessageVisitor {
    static final String copyright_notice = "Licensed Materials - Property of IBM 5655-CE3 (c) Copyright IBM Corp. 2010, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    protected TransactionToolsLogger log = new TransactionToolsLogger(SimpleMessageVisitor.class.getName());
    /**
     * Off by default, so callbacks print nothing until setTrace(true) is called.
     */
    protected boolean trace = false;
    
    /**
     * Needs no setup; the logger and the trace flag come from their initialisers.
     */
    public SimpleMessageVisitor() {	
    }

    @Override
    public Object startOfMessageType(MessageType type, Object state) throws MessageWalkerException {
        // Output goes to System.out, not to the log field, and the check keeps the string
        // concatenation from running when tracing is off.
        if (trace) {
            System.out.println("startOfMessageType: [message.name=" + type.getName() + ", state=" + state + "]");
        }
        return state;
    }

    @Override
    public Object startOfSegmentType(SegmentType type, Object state) throws MessageWalkerException {
        if (trace) {
            System.out.println("startOfSegementType: [segment.id=" + type.getId() + ", state=" + state + "]");
        }
        return state;
    }

    @Override
    public Object leafField(FieldType type, FieldPath path, Stack<FieldType> stack, boolean redefines, Object state) throws MessageWalkerException {
        if (trace) {
            // fieldParents.size reports how many parent fields are on the walker's stack for this
            // leaf.
            System.out.println("leafField: [field.name=" + type.getName() + ", fieldPath=" + path.getValue() + ", fieldParents.size=" + stack.size() + ", redefines="
                        + redefines + ", state=" + state + "]");   
        }
        return state;
    }

    @Override
    public Object leafArrayField(FieldType type, FieldPath path, Stack<FieldType> stack, boolean redefines, Object state) throws MessageWalkerException {
        if (trace) {
            // Array traces also print minOccurs and maxOccurs from the field.
            System.out.println("leafArrayField: [field.name=" + type.getName() + ", field.minOccurs=" + type.getMinOccurs() + ", field.maxOccurs=" + type.getMaxOccurs()
                        + ", fieldPath=" + path.getValue() + ", fieldParents.size=" + stack.size() + "redefines=" + redefines + ", state=" + state + "]");   
        }
        return state;
    }

    @Override
    public Object startOfCompositeField(FieldType type, FieldPath path, Stack<FieldType> stack, boolean redefines, Object state) throws MessageWalkerException {
        if (trace) {
            System.out.println("startOfCompositeField: [field.name=" + type.getName() + ", fieldPath=" + path.getValue() + ", fieldParents.size=" + stack.size() + "redefines="
                        + redefines + ", state=" + state + "]");   
        }
        return state;
    }

    @Override
    public Object startOfCompositeArrayField(FieldType type, FieldPath path, int index, int count, Stack<FieldType> stack, boolean redefines, Object state)
            throws MessageWalkerException {
        if (trace) {
            // Prints the occurrence index and the child field count, but not state, unlike the
            // leaf and plain composite start traces.
            System.out.println("startOfCompositeArrayField: [field.name=" + type.getName() + ", field.minOccurs=" + type.getMinOccurs() + ", field.maxOccurs=" + type.getMaxOccurs()
                        + ", field.field.size=" + type.getField().size() + ", fieldPath=" + path.getValue() + ", index=" + index + ", fieldParents.size=" + stack.size()
                        + "redefines=" + redefines + "]");   
        }
        return state;
    }

    @Override
    public Object endOfCompositeField(FieldType type, FieldPath path, Stack<FieldType> stack, boolean redefines, Object state) throws MessageWalkerException {
        if (trace) {
            // Prints the child field count and leaves out state.
            System.out.println("endOfCompositeField: [field.name=" + type.getName() + ", fieldPath=" + path.getValue() + ", field.field.size=" + type.getField().size()
                        + ", fieldParents.size=" + stack.size() + "redefines=" + redefines + "]");   
        }
        return state;
    }

    
    @Override
    public Object endOfCompositeArrayField(FieldType type, FieldPath path, int index, int count, Stack<FieldType> stack, boolean redefines, Object state)
            throws MessageWalkerException {
        if (trace) {
            System.out.println("endOfCompositeArrayField: [field.name=" + type.getName() + ", field.minOccurs=" + type.getMinOccurs() + ", field.maxOccurs=" + type.getMaxOccurs()
                        + ", field.field.size=" + type.getField().size() + ", fieldPath=" + path.getValue() + ", index=" + index + ", fieldParents.size=" + stack.size()
                        + "redefines=" + redefines + "]");   
        }
        return state;
    }

    @Override
    public Object endOfSegmentType(SegmentType type, Object state) throws MessageWalkerException {
        if (trace) {
            // Only the segment id is printed at segment end.
            System.out.println("endOfSegmentType: [segment.id=" + type.getId() + "]");
        }
        return state;
    }

    @Override
    public Object endOfMessageType(MessageType type, Object state) throws MessageWalkerException {
        if (trace) {
            System.out.println("endOfMessageType: [message.name=" + type.getName() + "]");
        }
        return state;
    }

    /**
     * Returns false for this base visitor; ModelToJSONVisitor overrides it to return true.
     */
    @Override
    public boolean isExpandArrays() {
        return false;
    }
    
    public boolean isTrace() {
        return trace;
    }

    /**
     * Each callback checks the flag as it runs, so a change takes effect from the next callback
     * on.
     */
    public void setTrace(boolean trace) {
        this.trace = trace;
    }

}
