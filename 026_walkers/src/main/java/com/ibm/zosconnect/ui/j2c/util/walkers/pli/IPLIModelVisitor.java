package com.ibm.zosconnect.ui.j2c.util.walkers.pli;

import com.ibm.ccl.pli.PLIComposedType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.PLISimpleType;
import com.ibm.zosconnect.ui.j2c.util.walkers.util.FieldPath;

import java.util.List;
import java.util.Stack;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * Callbacks of {@link PLIModelWalker}: one per item of a PL/I data structure, in declaration
 * order. Each callback receives the state returned by the previous one and returns the state
 * handed to the next.
 */
public interface IPLIModelVisitor
{
    /**
     * Called before the items of an imported resource are walked.
     * @param importResource the resource holding the imported model
     * @param state the walk state
     * @return the walk state
     */
    public Object startOfImportResource(Resource importResource, Object state)
            throws PLIModelWalkerException;

    /**
     * Called after the items of an imported resource were walked.
     * @param importResource the resource holding the imported model
     * @param state the walk state
     * @return the walk state
     */
    public Object endOfImportResource(Resource importResource, Object state)
            throws PLIModelWalkerException;

    /**
     * Called for a scalar item that is not an array.
     * @param field the item
     * @param fieldType its type
     * @param fieldPath the names from the level-1 item down to this one
     * @param fieldParents the structures that hold the item, outermost first
     * @param state the walk state
     * @return the walk state
     */
    public Object leafField(PLIElement field,
                            PLISimpleType fieldType,
                            FieldPath fieldPath,
                            Stack<PLIElement> fieldParents,
                            Object state)
            throws PLIModelWalkerException;

    /**
     * Called for a scalar item with dimensions.
     * @param field the item
     * @param fieldType its type
     * @param fieldPath the names from the level-1 item down to this one
     * @param fieldParents the structures that hold the item, outermost first
     * @param state the walk state
     * @return the walk state
     */
    public Object leafArrayField(PLIElement field,
                                 PLISimpleType fieldType,
                                 FieldPath fieldPath,
                                 Stack<PLIElement> fieldParents,
                                 Object state)
            throws PLIModelWalkerException;

    /**
     * Called for a structure that is not an array, before its members.
     * @param field the structure
     * @param fieldType its type
     * @param fieldPath the names from the level-1 item down to this one
     * @param fieldChildren its members
     * @param fieldParents the structures that hold it, outermost first
     * @param state the walk state
     * @return the walk state
     */
    public Object startOfCompositeField(PLIElement field,
                                        PLIComposedType fieldType,
                                        FieldPath fieldPath,
                                        List<PLIElement> fieldChildren,
                                        Stack<PLIElement> fieldParents,
                                        Object state)
            throws PLIModelWalkerException;

    /**
     * Called for a structure with dimensions, before its members.
     * @param field the structure
     * @param fieldType its type
     * @param fieldPath the names from the level-1 item down to this one
     * @param fieldChildren its members
     * @param fieldParents the structures that hold it, outermost first
     * @param state the walk state
     * @return the walk state
     */
    public Object startOfCompositeArrayField(PLIElement field,
                                             PLIComposedType fieldType,
                                             FieldPath fieldPath,
                                             List<PLIElement> fieldChildren,
                                             Stack<PLIElement> fieldParents,
                                             Object state)
            throws PLIModelWalkerException;

    /**
     * Called for a structure that is not an array, after its members.
     * @param field the structure
     * @param fieldType its type
     * @param fieldPath the names from the level-1 item down to this one
     * @param fieldChildren its members
     * @param fieldParents the structures that hold it, outermost first
     * @param state the walk state
     * @return the walk state
     */
    public Object endOfCompositeField(PLIElement field,
                                      PLIComposedType fieldType,
                                      FieldPath fieldPath,
                                      List<PLIElement> fieldChildren,
                                      Stack<PLIElement> fieldParents,
                                      Object state)
            throws PLIModelWalkerException;

    /**
     * Called for a structure with dimensions, after its members.
     * @param field the structure
     * @param fieldType its type
     * @param fieldPath the names from the level-1 item down to this one
     * @param fieldChildren its members
     * @param fieldParents the structures that hold it, outermost first
     * @param state the walk state
     * @return the walk state
     */
    public Object endOfCompositeArrayField(PLIElement field,
                                           PLIComposedType fieldType,
                                           FieldPath fieldPath,
                                           List<PLIElement> fieldChildren,
                                           Stack<PLIElement> fieldParents,
                                           Object state)
            throws PLIModelWalkerException;
}
