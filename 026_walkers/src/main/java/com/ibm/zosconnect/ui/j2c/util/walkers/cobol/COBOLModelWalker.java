package com.ibm.zosconnect.ui.j2c.util.walkers.cobol;

import com.ibm.etools.cobol.COBOLClassifier;
import com.ibm.etools.cobol.COBOLComposedType;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLSimpleType;
import com.ibm.zosconnect.ui.j2c.util.walkers.util.FieldPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Walks a COBOL data structure depth first, in declaration order, and calls an
 * {@link ICOBOLModelVisitor} for every data item.
 */
public class COBOLModelWalker
{
    /**
     * Walks the supplied data item and all items subordinate to it. The field paths
     * and parent stacks handed to the visitor start at the level-01 record that holds
     * the item.
     * @param visitor the visitor to call
     * @param element the data item to walk
     * @throws COBOLModelWalkerException if the visitor fails or an item has a type of
     * an unknown kind
     */
    public void accept(ICOBOLModelVisitor visitor, COBOLElement element)
            throws COBOLModelWalkerException
    {
        // The records that hold the element come first in the path and the parent stack.
        List<COBOLElement> ancestors = new ArrayList<COBOLElement>();
        // Each step moves to the item that owns the current item's group, ending at the record.
        COBOLElement current = element;
        while ( current.getGroup() != null )
        {
            current = (COBOLElement) current.getGroup().getTypedElement().get(0);
            ancestors.add(current);
        }
        // Collected inner to outer; reversed so the outermost record is at the bottom of the stack
        // and the start of the path.
        Collections.reverse(ancestors);
        FieldPath fieldPath = new FieldPath();
        Stack<COBOLElement> parents = new Stack<COBOLElement>();
        for ( COBOLElement ancestor : ancestors )
        {
            fieldPath.push(ancestor.getName());
            parents.push(ancestor);
        }
        // The visitor's state starts as null.
        walk(visitor, element, fieldPath, parents, null);
    }

    private Object walk(ICOBOLModelVisitor visitor,
                        COBOLElement element,
                        FieldPath fieldPath,
                        Stack<COBOLElement> parents,
                        Object state)
            throws COBOLModelWalkerException
    {
        // Pushed on entry and popped before return, so siblings see the same path prefix.
        fieldPath.push(element.getName());
        COBOLClassifier type = element.getSharedType();
        // An OCCURS clause selects the array variant of each callback; the structure is walked the
        // same way.
        boolean isArray = element.getArray() != null;
        if ( type instanceof COBOLComposedType )
        {
            COBOLComposedType composed = (COBOLComposedType) type;
            List<COBOLElement> children = composed.getElement();
            state = isArray
                ? visitor.startOfCompositeArrayField(element, composed, fieldPath, children, parents, state)
                : visitor.startOfCompositeField(element, composed, fieldPath, children, parents, state);
            // Pushed only after the start callback, so start and end see the group's parents,
            // while its children see the group on top.
            parents.push(element);
            for ( COBOLElement child : children )
            {
                // Each callback's returned state is handed to the next one, threading it through
                // the whole walk.
                state = walk(visitor, child, fieldPath, parents, state);
            }
            parents.pop();
            state = isArray
                ? visitor.endOfCompositeArrayField(element, composed, fieldPath, children, parents, state)
                : visitor.endOfCompositeField(element, composed, fieldPath, children, parents, state);
        }
        else if ( type instanceof COBOLSimpleType )
        {
            COBOLSimpleType simple = (COBOLSimpleType) type;
            state = isArray
                ? visitor.leafArrayField(element, simple, fieldPath, parents, state)
                : visitor.leafField(element, simple, fieldPath, parents, state);
        }
        else
        {
            // Covers any type that is neither composed nor simple, including a null shared type.
            throw new COBOLModelWalkerException("The data item " + fieldPath.getValue() +
                " has a type of an unknown kind: " + type);
        }
        fieldPath.pop();
        return state;
    }
}
