package com.ibm.zosconnect.ui.j2c.util.walkers.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * This class encapsulates a dot-separated field path,
 * kept as a stack of path segments.
 */
public class FieldPath implements Cloneable
{
    public static final String COPYRIGHT =
        "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private Stack<String> segmentStack = new Stack<String>();

    /**
     * Constructor
     */
    public FieldPath()
    {        
    }

    /**
     * Constructor
     * @param path the overall path
     */
    public FieldPath(String path)
    {
        // Empty segments are kept except trailing ones, since split drops trailing empty strings:
        // "a..b" gives three segments and "a.b." gives two.
        String segments[] = path.split("\\.");
        for (String segment : segments)
        {
            push(segment);
        }
    }

    /**
     * Constructor
     * @param segmentStack the segment stack
     */
    private FieldPath(Stack<String> segmentStack)
    {
        // The given stack is used as is, not copied, so clone must pass a fresh stack.
        this.segmentStack = segmentStack;
    }

    /**
     * @return a list of the segments found in this field path,
     * ordered from the top of the stack down to the bottom
     */
    public List<String> getSegments()
    {
        List<String> result = new ArrayList<String>();
        
        for ( String s : segmentStack )
        {
            // Inserting each element at index 0 reverses the order, so the innermost segment comes
            // first.
            result.add(0,s);
        }
        return result;
    }

    /**
     * @return full field path with the segments joined by dots
     */
    public String getValue()
    {
        StringBuilder result = new StringBuilder();
        // Segments run from the bottom of the stack to the top, so pushes "a" then "b" give "a.b";
        // an empty path gives "".
        for (int i = 0; i < segmentStack.size();)
        {
            String segment = segmentStack.get(i);
            result.append(segment);
            ++i;
            if (i < segmentStack.size())
            {
                result.append("."); 
            }
        }
        
        return result.toString();
    }

    @Override
    public String toString()
    {
        return this.getValue();
    }

    /**
     * Pushes the specified segment onto the stack
     * @param segment the segment to be pushed
     */
    public void push(String segment)
    {
        segmentStack.push(segment);
    }

    /**
     * Pops the top segment off the stack
     * @return the popped segment
     */
    public String pop()
    {
        // Pop, peek and bottom return null on an empty path instead of throwing
        // EmptyStackException.
        if (!segmentStack.isEmpty())
        {
            return segmentStack.pop();
        }
        return null;
    }

    /**
     * Peeks at the top of the stack
     * @return the segment at the top of the stack
     */
    public String peek()
    {
        if (!segmentStack.isEmpty())
        {
            return segmentStack.peek();
        }
        return null;
    }

    /**
     * Peeks at the bottom of the stack
     * @return the segment at the bottom of the stack
     */
    public String bottom()
    {
        if (!segmentStack.isEmpty())
        {
            return segmentStack.firstElement();
        }
        return null;
    }

    /**
     * Method which returns the stack depth
     * @return the number of segments in the stack
     */
    public int getDepth()
    {
        return segmentStack.size();
    }

    @Override
    public FieldPath clone()
    {
        Stack<String> cloneStack = new Stack<String>();
        
        for (String segment : segmentStack)
        {
            // Each clone has its own stack, so pushes and pops on the clone do not affect this
            // path.
            cloneStack.push(new String(segment));
        }
        return new FieldPath(cloneStack);
    }

    /**
     * @return stack containing path segments
     */
    public Stack<String> getSegmentStack()
    {
        // The live stack is returned, so changes made through it change this path.
        return segmentStack;
    }
}
