/*
 * Implements every visitor callback the PL/I model walker invokes, and each one hands the incoming
 * state object back unchanged, so a subclass can override only the events it cares about and the
 * rest pass state through. While trace is on, each callback prints a one-line summary of its
 * arguments to standard output, so the walk can be followed in order: import resource start,
 * composite start, leaf or array leaf fields, composite end, import resource end. The tracing
 * reads names, paths and list sizes from the arguments, which ties its output to the objects the
 * walker passes in.
 */
package com.ibm.zosconnect.ui.j2c.util.walkers.pli;

import com.ibm.ccl.pli.PLIComposedType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.PLISimpleType;
import com.ibm.zosconnect.ui.j2c.util.walkers.util.FieldPath;

import java.util.List;
import java.util.Stack;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * A convenience implementation of the {@link IPLIModelVisitor}
 * interface to be used as a base class for visitors that
 * only need to override a subset of the methods.
 */
public class SimplePLIVisitor implements IPLIModelVisitor
{
    public static final String COPYRIGHT = 
        "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    /**
     * Starts as true, so a subclass prints every event it does not override unless it sets this to
     * false first; clearing it turns every inherited callback into a plain pass-through of state.
     */
    protected boolean trace = true;

    /**
     * Called before any field of an import resource is visited; the returned object becomes the
     * state for the fields that follow, and here it is the same object that came in.
     */
    @Override
    public Object startOfImportResource(Resource importResource, Object state)
            throws PLIModelWalkerException
    {
        if ( trace )
        {
            // Reads the resource URI, so a null resource fails here with a NullPointerException
            // while tracing is on, but not when it is off.
            System.out.println("startOfImportResource: [importResource.URI=" +
                importResource.getURI() + ",state=" + state + "]");  
        }
        return state;    
    }


    /**
     * Pairs with startOfImportResource once the resource's fields have been walked, and again
     * passes state through untouched.
     */
    @Override
    public Object endOfImportResource(Resource importResource, Object state)
            throws PLIModelWalkerException
    {
        if ( trace )
        {
            System.out.println("endOfImportResource: [importResource.URI=" +
                importResource.getURI() + ",state=" + state + "]");  
        }
        return state;    
    }


    /**
     * Called for a non-array field of simple type; fieldParents holds the enclosing elements, so
     * its size is the nesting depth, and fieldPath gives the dotted name that leads to the field.
     */
    @Override
    public Object leafField(PLIElement field,
                            PLISimpleType fieldType,
                            FieldPath fieldPath,
                            Stack<PLIElement> fieldParents,
                            Object state)
            throws PLIModelWalkerException
    {
        if ( trace )
        {
            System.out.println("leafField: [field.name=" + field.getName() +
                ", fieldType=" + fieldType + ", fieldPath=" +
                fieldPath.getValue() + ", fieldParents.size=" +
                fieldParents.size() + ", state=" + state + "]");  
        }
        return state;    
    }


    /**
     * Called instead of leafField when a simple field repeats; the trace adds the occurrence
     * bounds, obtained from the walker's static helpers, which take the element itself.
     */
    @Override
    public Object leafArrayField(PLIElement field,
                                 PLISimpleType fieldType,
                                 FieldPath fieldPath,
                                 Stack<PLIElement> fieldParents,
                                 Object state)
            throws PLIModelWalkerException
    {
        if ( trace )
        {
            System.out.println("leafArrayField: [field.name=" + field.getName()
                + ", fieldType=" + fieldType +
                ", field.minOccurs=" + 
                PLIModelWalker.getMinOccursObject(field) +
                ", field.maxOccurs=" + 
                PLIModelWalker.getMaxOccursObject(field) +
                ", fieldPath=" + fieldPath.getValue() +
                ", fieldParents.size=" + fieldParents.size()
                + "state=" + state + "]");  
        }
        return state;    
    }


    /**
     * Called before a group's children are visited, with fieldChildren listing them; returning a
     * different object here changes the state every child will see.
     */
    @Override
    public Object startOfCompositeField(PLIElement field,
                                        PLIComposedType fieldType,
                                        FieldPath fieldPath,
                                        List<PLIElement> fieldChildren,
                                        Stack<PLIElement> fieldParents,
                                        Object state)
            throws PLIModelWalkerException
    {
        if ( trace )
        {
            System.out.println("startOfCompositeField: [field.name=" +
                field.getName() + ", fieldType=" + fieldType +
                ", fieldPath=" + fieldPath.getValue() +
                ", fieldChildren.size=" + fieldChildren.size() +
                ", fieldParents.size=" + fieldParents.size() +
                ", state=" + state + "]");  
        }
        return state;    
    }


    /**
     * The array form of startOfCompositeField, tracing the group's occurrence bounds alongside its
     * children count and parent depth.
     */
    @Override
    public Object startOfCompositeArrayField(PLIElement field,
                                             PLIComposedType fieldType,
                                             FieldPath fieldPath,
                                             List<PLIElement> fieldChildren,
                                             Stack<PLIElement> fieldParents,
                                             Object state)
            throws PLIModelWalkerException
    {
        if ( trace )
        {
            System.out.println("startOfCompositeArrayField: [field.name=" +
                field.getName() + ", fieldType=" + fieldType +
                ", fieldPath=" + fieldPath.getValue() +
                ", field.minOccurs=" + 
                PLIModelWalker.getMinOccursObject(field) +
                ", field.maxOccurs=" + 
                PLIModelWalker.getMaxOccursObject(field) +
                ", fieldChildren.size=" + fieldChildren.size() +
                ", fieldParents.size=" + fieldParents.size() +
                ", ]");  
        }
        return state;    
    }


    /**
     * Called after all of a group's children, with the same field, path and child list as the
     * matching start call.
     */
    @Override
    public Object endOfCompositeField(PLIElement field,
                                      PLIComposedType fieldType,
                                      FieldPath fieldPath,
                                      List<PLIElement> fieldChildren,
                                      Stack<PLIElement> fieldParents,
                                      Object state)
            throws PLIModelWalkerException
    {
        if ( trace )
        {
            System.out.println("endOfCompositeField: [field.name=" + 
                field.getName() + ", fieldType=" + fieldType +
                ", fieldPath=" + fieldPath.getValue() +
                ", fieldChildren.size=" + fieldChildren.size() +
                ", fieldParents.size=" + fieldParents.size() +
                ", ]");  
        }
        return state;    
    }


    /**
     * Closes a composite array field after its children have been visited; it returns the state it
     * received, so what the children produced carries on to the rest of the walk.
     */
    @Override
    public Object endOfCompositeArrayField(PLIElement field,
                                           PLIComposedType fieldType,
                                           FieldPath fieldPath,
                                           List<PLIElement> fieldChildren,
                                           Stack<PLIElement> fieldParents,
                                           Object state)
            throws PLIModelWalkerException
    {
        if ( trace )
        {
            System.out.println("endOfCompositeArrayField: [field.name=" +
                field.getName() + ", fieldType=" + fieldType +
                ", fieldPath=" + fieldPath.getValue() +
                ", field.minOccurs=" + 
                PLIModelWalker.getMinOccursObject(field) +
                ", field.maxOccurs=" + 
                PLIModelWalker.getMaxOccursObject(field) +
                ", fieldChildren.size=" + fieldChildren.size() +
                ", fieldParents.size=" + fieldParents.size() +
                ", ]");  
        }
        return state;    
    }
}
