package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.IMessageVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;
import com.ibm.zosconnect.wv.transaction.tools.TransactionToolsLogger;

import java.util.Stack;

/**
 * A simple user-extensible base class for visiting the components of a <code>MessageType</code>.
 * 
 * <p>All <code>startOf</code> and <code>endOf</code> events are pass-through methods (that is, they pass on their inbound
 * <code>state</code> to the outbound or return parameter).</p>
 * 
 * <p>When tracing is enabled, every visitor method prints out the parameters that are passed into it before returning the existing state.  Although this doesn't do any applicative work, the
 * parameters do show how the message is being traversed.</p>
 */
public class SimpleMessageVisitor implements IMessageVisitor {
 
    static final String copyright_notice="Licensed Materials - Property of IBM " +
                                         "5655-CE3 (c) Copyright IBM Corp. 2010, 2017 " +
                                         "All Rights Reserved. " +
                                         "US Government Users Restricted Rights - Use, duplication or disclosure " +
                                         "restricted by GSA ADP Schedule Contract with IBM Corp.";


    /**
     * Logger.
     */
    protected TransactionToolsLogger log = new TransactionToolsLogger(SimpleMessageVisitor.class.getName());
    
    /**
     * Flag for tracing to System.out;
     */
    protected boolean trace = false;
    
    /**
     * Trivial <code>startOfMessageType</code> method.
     * 
     * <p>When tracing, prints out the message name; returns passed-in state.</p>
     * 
     * @param message the <code>MessageType</code> being walked
     * @param state a potentially null object that allows cargo-passing between methods
     * @return passed-in state, potentially null
     * 
     * @throws MessageWalkerException if anything goes wrong
     */
    @Override
    public Object startOfMessageType(MessageType message, Object state) throws MessageWalkerException {
        // Every argument is read only inside this guard, so with tracing off a null message never
        // causes a failure here. The same holds in each method below.
        if (trace) {
        // Trace lines go straight to System.out; the log field is not used for them.
        System.out.println("startOfMessageType: [message.name="+message.getName()+", state="+state+"]");
        }
        // Returning the inbound state unchanged is what makes each event a pass-through. A
        // subclass that wants to carry cargo returns a different object instead.
        return state;
    }
    /**
     * Trivial <code>startOfSegmentType</code> method.
     * 
     * <p>When tracing, prints out the segment id; returns passed-in state.</p>
     * 
     * @param segment the <code>SegmentType</code> being walked
     * @param state a potentially null object that allows cargo-passing between methods
     * @return passed-in state, potentially null
     * 
     * @throws MessageWalkerException if anything goes wrong
     */
    @Override
    public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
        if (trace) {
        System.out.println("startOfSegementType: [segment.id="+segment.getId()+", state="+state+"]");
        }
        return state;
    }
    /**
     * Trivial leaf field terminal method.
     * 
     * <p>When tracing, prints out the parameters it takes in; returns passed-in state.</p>
     * 
     * @param field the leaf field being visited
     * @param fieldPath how to get to the field from the outermost parent
     * @param fieldParents stack of the field's parents
     * @param redefines true if the field is part of a redefinition, false otherwise
     * @param state a potentially null object that allows cargo-passing between methods
     * @return passed-in state, potentially null
     * @throws MessageWalkerException if anything goes wrong
     */
    @Override
    public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state
                           ) throws MessageWalkerException {
        if (trace) {
        // A null state prints as "null" through string concatenation. fieldParents.size() is the
        // depth of the parent stack, which is 0 for a field with no parents.
        System.out.println("leafField: [field.name="+field.getName()+", fieldPath="+fieldPath.getValue()+", fieldParents.size="+fieldParents.size()+
                ", redefines="+redefines+", state="+state+"]");
        }
        return state;
    }
    /**
     * Trivial leaf array field terminal method.
     * 
     * <p>When tracing, prints out the parameters it takes in; returns passed-in state.</p>
     * 
     * @param field the inner field of the array
     * @param fieldPath how to get to the leaf array field from the outermost parent
     * @param fieldParents stack of the parent fields
     * @param redefines true if the field is part of a redefinition, false otherwise
     * @param  state a potentially null object that allows cargo-passing between methods
     * @return passed-in state, potentially null
     * @throws MessageWalkerException if anything goes wrong
     */
    @Override
    public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state
                                ) throws MessageWalkerException {
        if (trace) {
        // The minimum and maximum occurrences are read from the field itself, because this call
        // carries no index or bound.
        System.out.println("leafArrayField: [field.name="+field.getName()+", field.minOccurs="+field.getMinOccurs()+
                ", field.maxOccurs="+field.getMaxOccurs()+", fieldPath="+fieldPath.getValue()+
                ", fieldParents.size="+fieldParents.size()+"redefines="+redefines+", state="+state+"]");
        }
        return state;
    }
    /**
     * Trivial <code>startOfCompositeField</code> represents a composite field that is not in an array.
     * 
     * <p>When tracing, prints out the parameters it takes in; returns passed-in state.</p>
     * 
     * @param field composite field being visited
     * @param fieldPath path for this composite field
     * @param fieldParents stack of the field's parents
     * @param redefines true if the field is part of a redefinition, false otherwise
     * @param state a potentially null object that allows cargo-passing between methods
     * @return passed-in state, potentially null
     * @throws MessageWalkerException if anything goes wrong
     */
    @Override
    public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state
                                       ) throws MessageWalkerException {
        if (trace) {
        System.out.println("startOfCompositeField: [field.name="+field.getName()+", fieldPath="+fieldPath.getValue()+
                           ", fieldParents.size="+fieldParents.size()+"redefines="+redefines+", state="+state+"]");
        }
        return state;
    }
    /**
     * Trival <code>startOfCompositeArrayField</code> call for composite arrays.
     * 
     * <p>When tracing, prints out the parameters it takes in; returns passed-in state.</p>
     * 
     * @param field composite field being visited
     * @param fieldPath the "path" to this array from the outermost parent to this field
     * @param index array index passed by the walker
     * @param upperbound upper bound of the array
     * @param fieldParents stack of the field's parents
     * @param redefines true if the field is part of a redefinition, false otherwise
     * @param state a potentially null object that allows cargo-passing between methods
     * @return passed-in state, potentially null
     * @throws MessageWalkerException if anything goes wrong
     */
    @Override
    public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int upperbound, Stack<FieldType> fieldParents, boolean redefines, Object state
                                            ) throws MessageWalkerException {
        if (trace) {
        // upperbound and state are left out of this line. field.getField().size() counts the
        // composite's child fields, and index is the one the walker passed.
        System.out.println("startOfCompositeArrayField: [field.name="+field.getName()+", field.minOccurs="+field.getMinOccurs()+
                ", field.maxOccurs="+field.getMaxOccurs()+", field.field.size="+field.getField().size()+", fieldPath="+fieldPath.getValue()+
                ", index="+index+", fieldParents.size="+fieldParents.size()+"redefines="+redefines+"]");
        }
        return state;
    }
    /**
     * Trivial <code>endOfCompositeField</code> represents a composite field that is not in an array.
     * 
     * <p>When tracing, prints out the parameters it takes in; returns passed-in state.</p>
     * 
     * @param field composite field being visited
     * @param fieldPath the "path" to this field from the outermost parent
     * @param fieldParents stack of the field's parents
     * @param redefines true if the field is part of a redefinition, false otherwise
     * @param state a potentially null object that allows cargo-passing between methods
     * @return passed-in state, potentially null
     * @throws MessageWalkerException if anything goes wrong
     */
    @Override
    public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state
                                     ) throws MessageWalkerException {
        if (trace) {
        System.out.println("endOfCompositeField: [field.name="+field.getName()+", fieldPath="+fieldPath.getValue()+
                ", field.field.size="+field.getField().size()+", fieldParents.size="+fieldParents.size()+"redefines="+redefines+"]");
        }
        return state;
    }
    /**
     * Trivial <code>endOfCompositeArrayField</code> represents a composite field that is in an array.
     * 
     * <p>When tracing, prints out the parameters it takes in; returns passed-in state.</p>
     * 
     * @param field the composite field
     * @param fieldPath the "path" to this array from the outermost parent to this tree node
     * @param index array index passed by the walker
     * @param upperbound upper bound of the array
     * @param fieldParents stack of the field's parents
     * @param redefines true if the field is part of a redefinition, false otherwise
     * @param state a potentially null object that allows cargo-passing between methods
     * @return passed-in state, potentially null
     * @throws MessageWalkerException if anything goes wrong
     */
    @Override
    public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int upperbound, Stack<FieldType> fieldParents, boolean redefines, Object state
                                          ) throws MessageWalkerException {
        if (trace) {
        System.out.println("endOfCompositeArrayField: [field.name="+field.getName()+", field.minOccurs="+field.getMinOccurs()+
                ", field.maxOccurs="+field.getMaxOccurs()+", field.field.size="+field.getField().size()+", fieldPath="+fieldPath.getValue()+
                ", index="+index+", fieldParents.size="+fieldParents.size()+"redefines="+redefines+"]");
        }
        return state;
    }
    /**
     * Trivial <code>endOfSegmentType</code> method.
     * 
     * <p>When tracing, prints out the segment id; returns passed-in state.</p>
     * 
     * @param segment the <code>SegmentType</code> being walked.
     * @param state a potentially null object that allows cargo-passing between methods
     * @return passed-in state, potentially null
     * @throws MessageWalkerException if anything goes wrong
     */
    @Override
    public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
        if (trace) {
        // End events for segments and messages print no state, unlike the matching start events.
        System.out.println("endOfSegmentType: [segment.id="+segment.getId()+"]");
        }
        return state;
    }
    /**
     * Trivial <code>endOfMessageType</code> method.
     * 
     * <p>When tracing, prints out the message name; returns passed-in state.</p>
     * 
     * @param message the <code>MessageType</code> being walked.
     * @param state a potentially null object that allows cargo-passing between methods
     * @return passed-in state, potentially null
     * @throws MessageWalkerException if anything goes wrong
     */
    @Override
    public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException {
        if (trace) {
        System.out.println("endOfMessageType: [message.name="+message.getName()+"]");
        }
        return state;
    }
    /**
     * Returns <code>false</code> always.
     * 
     * @return <code>false</code> always.
     */
    @Override
    public boolean isExpandArrays(){
        // This base never asks for arrays to be expanded. There is no setter, so a subclass that
        // needs expansion must override this method.
        return false;
    }
    /**
     * Returns flag tracking whether or not messages will be spooled to System.out.
     * @return true if messages will be spooled, false otherwise
     */
    public boolean isTrace() {
        return trace;
    }
    /**
     * Set flag that will enable or disable spooling of messages to System.out.
     * @param tracing trace flag
     */
    public void setTrace(boolean tracing) {
        // The flag is read at every event, so a change takes effect from the next call, even in
        // the middle of a walk.
        trace = tracing;
    }
}
