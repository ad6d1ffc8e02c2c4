package com.ibm.zosconnect.ui.j2c.util.walkers.cobol;

import com.ibm.etools.cobol.COBOLComposedType;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLSimpleType;
import com.ibm.zosconnect.ui.j2c.util.walkers.util.FieldPath;

import java.util.List;
import java.util.Stack;

/**
 * Callbacks of {@link COBOLModelWalker}: one per item of a COBOL data structure, in declaration
 * order. Each callback receives the state returned by the previous one and returns the state
 * handed to the next.
 */
public interface ICOBOLModelVisitor
{
    /**
     * Called for an elementary item without an OCCURS clause.
     * @param field the data item
     * @param fieldType its type
     * @param fieldPath the names from the level-01 record down to this one
     * @param fieldParents the groups that hold the item, outermost first
     * @param state the walk state
     * @return the walk state
     */
    public Object leafField(COBOLElement field,
                            COBOLSimpleType fieldType,
                            FieldPath fieldPath,
                            Stack<COBOLElement> fieldParents,
                            Object state)
            throws COBOLModelWalkerException;

    /**
     * Called for an elementary item with an OCCURS clause.
     * @param field the data item
     * @param fieldType its type
     * @param fieldPath the names from the level-01 record down to this one
     * @param fieldParents the groups that hold the item, outermost first
     * @param state the walk state
     * @return the walk state
     */
    public Object leafArrayField(COBOLElement field,
                                 COBOLSimpleType fieldType,
                                 FieldPath fieldPath,
                                 Stack<COBOLElement> fieldParents,
                                 Object state)
            throws COBOLModelWalkerException;

    /**
     * Called for a group item without an OCCURS clause, before its subordinate items.
     * @param field the group
     * @param fieldType its type
     * @param fieldPath the names from the level-01 record down to this one
     * @param fieldChildren its subordinate items
     * @param fieldParents the groups that hold it, outermost first
     * @param state the walk state
     * @return the walk state
     */
    public Object startOfCompositeField(COBOLElement field,
                                        COBOLComposedType fieldType,
                                        FieldPath fieldPath,
                                        List<COBOLElement> fieldChildren,
                                        Stack<COBOLElement> fieldParents,
                                        Object state)
            throws COBOLModelWalkerException;

    /**
     * Called for a group item with an OCCURS clause, before its subordinate items.
     * @param field the group
     * @param fieldType its type
     * @param fieldPath the names from the level-01 record down to this one
     * @param fieldChildren its subordinate items
     * @param fieldParents the groups that hold it, outermost first
     * @param state the walk state
     * @return the walk state
     */
    public Object startOfCompositeArrayField(COBOLElement field,
                                             COBOLComposedType fieldType,
                                             FieldPath fieldPath,
                                             List<COBOLElement> fieldChildren,
                                             Stack<COBOLElement> fieldParents,
                                             Object state)
            throws COBOLModelWalkerException;

    /**
     * Called for a group item without an OCCURS clause, after its subordinate items.
     * @param field the group
     * @param fieldType its type
     * @param fieldPath the names from the level-01 record down to this one
     * @param fieldChildren its subordinate items
     * @param fieldParents the groups that hold it, outermost first
     * @param state the walk state
     * @return the walk state
     */
    public Object endOfCompositeField(COBOLElement field,
                                      COBOLComposedType fieldType,
                                      FieldPath fieldPath,
                                      List<COBOLElement> fieldChildren,
                                      Stack<COBOLElement> fieldParents,
                                      Object state)
            throws COBOLModelWalkerException;

    /**
     * Called for a group item with an OCCURS clause, after its subordinate items.
     * @param field the group
     * @param fieldType its type
     * @param fieldPath the names from the level-01 record down to this one
     * @param fieldChildren its subordinate items
     * @param fieldParents the groups that hold it, outermost first
     * @param state the walk state
     * @return the walk state
     */
    public Object endOfCompositeArrayField(COBOLElement field,
                                           COBOLComposedType fieldType,
                                           FieldPath fieldPath,
                                           List<COBOLElement> fieldChildren,
                                           Stack<COBOLElement> fieldParents,
                                           Object state)
            throws COBOLModelWalkerException;
}
