/*
 * Holds a dotted field path as a stack of name segments, with the first segment at the bottom and
 * the latest push on top. getValue joins the segments bottom to top with dots, so pushing "a",
 * "b", "c" gives "a.b.c", while getSegments lists them top first as [c, b, a]. pop, peek and
 * bottom return null on an empty path instead of throwing. clone builds a new stack, so the copy
 * can be pushed and popped independently.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FieldPath implements Cloneable {
    static final String copyright_notice =
            "Licensed Materials - Property of Example Corp 5655-CE3 (c) Copyright Example Corp. 2010, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    private Stack<String> segmentStack = new Stack<String>();

    public FieldPath() {
    }

    /**
     * Splits on a literal dot: "a.b" gives a and b, "a..b" keeps an empty middle segment, and
     * String.split drops trailing empty segments. A null path throws NullPointerException.
     */
    public FieldPath(String path) {
        String[] segments = path.split("\\.");
        for (String segment : segments) {
            push(segment);
        }
    }

    /**
     * Takes ownership of the given stack without copying it; only clone calls this.
     */
    private FieldPath(Stack<String> segments) {
        super();
        this.segmentStack = segments;
    }

    public List<String> getSegments() {
        List<String> list = new ArrayList<String>();
        // Stack iterates bottom to top, and inserting each segment at index 0 reverses that order.
        for (String segment : segmentStack) {
            list.add(0, segment);
        }
        return list;
    }

    public String getValue() {
        StringBuilder result = new StringBuilder();
        // A dot is appended only when another segment follows, so there is no trailing separator;
        // an empty path gives "".
        for (int index = 0; index < segmentStack.size();) {
            result.append(segmentStack.get(index));
            index += 1;
            if (index < segmentStack.size()) {
                result.append(".");
            }
        }
        return result.toString();
    }

    @Override
    public String toString() {
        return getValue();
    }

    public FieldPath push(String segment) {
        segmentStack.push(segment);
        return this;
    }

    public String pop() {
        String result = null;
        if (!segmentStack.isEmpty()) {
            result = segmentStack.pop();
        }
        return result;
    }

    public String peek() {
        String result = null;
        if (!segmentStack.isEmpty()) {
            result = segmentStack.peek();
        }
        return result;
    }

    public String bottom() {
        String result = null;
        if (!segmentStack.isEmpty()) {
            result = segmentStack.firstElement();
        }
        return result;
    }

    public int getDepth() {
        return segmentStack.size();
    }

    @Override
    public FieldPath clone() {
        try {
            // The object from Object.clone is discarded; only the new stack built below forms the
            // copy.
            super.clone();
        } catch (CloneNotSupportedException ex) {
            // Cannot happen: this class implements Cloneable
        }
        Stack<String> newStack = new Stack<String>();
        for (String segment : segmentStack) {
            // String.valueOf turns a null segment into the text "null" in the copy.
            newStack.push(String.valueOf(segment));
        }
        return new FieldPath(newStack);
    }

    /**
     * Returns the live stack, so pushing or popping on it changes this path.
     */
    public Stack<String> getSegmentStack() {
        return segmentStack;
    }

}
