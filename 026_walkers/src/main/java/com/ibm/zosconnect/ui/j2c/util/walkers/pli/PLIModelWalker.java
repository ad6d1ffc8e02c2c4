package com.ibm.zosconnect.ui.j2c.util.walkers.pli;

import com.ibm.ccl.pli.PLIClassifier;
import com.ibm.ccl.pli.PLIComposedType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.PLISimpleType;
import com.ibm.ccl.pli.impl.PLIFixedBoundArrayImpl;
import com.ibm.ccl.pli.impl.PLIFixedLboundArrayImpl;
import com.ibm.ccl.pli.impl.PLIVariableBoundArrayImpl;
import com.ibm.zosconnect.ui.j2c.util.walkers.util.FieldPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Walks a PL/I data structure depth first, in declaration order, and calls an
 * {@link IPLIModelVisitor} for every item.
 */
public class PLIModelWalker
{
    /**
     * Walks the supplied item and all its members. The field paths and parent stacks
     * handed to the visitor start at the level-1 item that holds the item.
     * @param visitor the visitor to call
     * @param element the item to walk
     * @throws PLIModelWalkerException if the visitor fails or an item has a type of an
     * unknown kind
     */
    public void accept(IPLIModelVisitor visitor, PLIElement element)
            throws PLIModelWalkerException
    {
        // The structures that hold the element come first in the path and the parent stack.
        List<PLIElement> ancestors = new ArrayList<PLIElement>();
        // Climbs from the element to its level-1 item. The element itself is pushed later by walk.
        PLIElement current = element;
        while ( current.getGroup() != null )
        {
            current = (PLIElement) current.getGroup().getTypedElement().get(0);
            ancestors.add(current);
        }
        // The ancestors were collected innermost first, so they are reversed to put the outermost
        // first.
        Collections.reverse(ancestors);
        FieldPath fieldPath = new FieldPath();
        Stack<PLIElement> parents = new Stack<PLIElement>();
        for ( PLIElement ancestor : ancestors )
        {
            fieldPath.push(ancestor.getName());
            parents.push(ancestor);
        }
        // The first callback receives a null state.
        walk(visitor, element, fieldPath, parents, null);
    }

    private Object walk(IPLIModelVisitor visitor,
                        PLIElement element,
                        FieldPath fieldPath,
                        Stack<PLIElement> parents,
                        Object state)
            throws PLIModelWalkerException
    {
        fieldPath.push(element.getName());
        PLIClassifier type = element.getSharedType();
        boolean isArray = !element.getArray().isEmpty();
        if ( type instanceof PLIComposedType )
        {
            PLIComposedType composed = (PLIComposedType) type;
            List<PLIElement> children = composed.getElements();
            state = isArray
                ? visitor.startOfCompositeArrayField(element, composed, fieldPath, children, parents, state)
                : visitor.startOfCompositeField(element, composed, fieldPath, children, parents, state);
            // The element is on the parent stack only while its members are walked, so start and
            // end see the same stack.
            parents.push(element);
            for ( PLIElement child : children )
            {
                state = walk(visitor, child, fieldPath, parents, state);
            }
            parents.pop();
            state = isArray
                ? visitor.endOfCompositeArrayField(element, composed, fieldPath, children, parents, state)
                : visitor.endOfCompositeField(element, composed, fieldPath, children, parents, state);
        }
        else if ( type instanceof PLISimpleType )
        {
            PLISimpleType simple = (PLISimpleType) type;
            state = isArray
                ? visitor.leafArrayField(element, simple, fieldPath, parents, state)
                : visitor.leafField(element, simple, fieldPath, parents, state);
        }
        else
        {
            // This also covers a null type.
            throw new PLIModelWalkerException("The item " + fieldPath.getValue() +
                " has a type of an unknown kind: " + type);
        }
        // Popped so that the caller's path is unchanged for the next sibling.
        fieldPath.pop();
        return state;
    }

    /**
     * Returns the smallest number of occurrences of an item.
     * @param field the item
     * @return the number of elements of all its dimensions for constant bounds, 0 when a
     * bound is taken from another item (REFER), null for an item without dimensions
     */
    public static Object getMinOccursObject(PLIElement field)
    {
        Object max = getMaxOccursObject(field);
        // A REFER bound is known only at run time, so the least count is 0.
        return max instanceof Integer || max == null ? max : Integer.valueOf(0);
    }

    /**
     * Returns the largest number of occurrences of an item.
     * @param field the item
     * @return the number of elements of all its dimensions for constant bounds, the name
     * of the item that holds the bound when one is taken from another item (REFER), null
     * for an item without dimensions
     */
    public static Object getMaxOccursObject(PLIElement field)
    {
        if ( field.getArray().isEmpty() )
        {
            return null;
        }
        // Example: (2,3) gives 6 and (0:9) gives 10. The first REFER dimension decides the result,
        // and the dimensions after it are not looked at.
        int count = 1;
        for ( Object dimension : field.getArray() )
        {
            if ( dimension instanceof PLIFixedBoundArrayImpl )
            {
                PLIFixedBoundArrayImpl bounds = (PLIFixedBoundArrayImpl) dimension;
                count *= bounds.getUBound() - bounds.getLBound() + 1;
            }
            else if ( dimension instanceof PLIFixedLboundArrayImpl )
            {
                return ((PLIFixedLboundArrayImpl) dimension).getReferredTo().getName();
            }
            else if ( dimension instanceof PLIVariableBoundArrayImpl )
            {
                return ((PLIVariableBoundArrayImpl) dimension).getReferredTo().getName();
            }
        }
        return Integer.valueOf(count);
    }
}
