/*
 * Callback contract for walking message metadata: a message type, its segment types, and within
 * them fields that are leaves, leaf arrays, composites or composite arrays. Start and end methods
 * come in pairs that bracket message, segment, composite and composite-array content. Each
 * callback gets an untyped context object, returns an Object, and may throw
 * MessageWalkerException.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;

import java.util.Stack;

public interface IMessageVisitor {
    static final String copyright_notice =
            "Licensed Materials - Property of Example Corp 5655-CE3 (c) Copyright Example Corp. 2010, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public Object startOfMessageType(MessageType messageType, Object context)
            throws MessageWalkerException;

    public Object startOfSegmentType(SegmentType segmentType, Object context)
            throws MessageWalkerException;

    /**
     * fieldPath names the field by its dotted path, parentFields holds the enclosing composite
     * fields, and inArray reports whether the field sits inside an array.
     */
    public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> parentFields, boolean inArray,
            Object context) throws MessageWalkerException;

    public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> parentFields, boolean inArray,
            Object context) throws MessageWalkerException;

    public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> parentFields,
            boolean inArray, Object context) throws MessageWalkerException;

    public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> parentFields,
            boolean inArray, Object context) throws MessageWalkerException;

    /**
     * minOccurs and maxOccurs give the array's occurrence bounds, and the matching end call takes
     * the same arguments.
     */
    public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int minOccurs, int maxOccurs,
            Stack<FieldType> parentFields, boolean inArray, Object context) throws MessageWalkerException;

    public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int minOccurs, int maxOccurs,
            Stack<FieldType> parentFields, boolean inArray, Object context) throws MessageWalkerException;

    public Object endOfSegmentType(SegmentType segmentType, Object context) throws MessageWalkerException;

    public Object endOfMessageType(MessageType messageType, Object context) throws MessageWalkerException;

    /**
     * Lets the implementation state whether arrays should be expanded; whatever drives these
     * callbacks reads the answer.
     */
    public boolean isExpandArrays();
}
