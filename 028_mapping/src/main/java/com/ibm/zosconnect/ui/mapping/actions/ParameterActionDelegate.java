/*
 * Base for the parameter actions of the mapping editor. It turns the editor selection, or an IO
 * edit part preset through setIoEditPart, into MappingIOEditPart objects. It unwraps each part's
 * model, a MappingIOType holding an EObjectNode, to the underlying EMF object, which the helpers
 * then test for being an XSD element declaration. From these it builds the selected element, its
 * name, and the names of its children or siblings, each resolved through element references.
 * Subclasses supply the tag name, type name and namespace prefixes that their enablement tests
 * compare against.
 */
package com.ibm.zosconnect.ui.mapping.actions;

import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.node.EObjectNode;
import com.ibm.msl.mapping.ui.editor.actions.MappingActionDelegate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.xsd.XSDElementDeclaration;

public abstract class ParameterActionDelegate extends MappingActionDelegate {
    
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. " +
            "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or disclosure " +
            "restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    // Preset IO edit part; when set it is used instead of the current selection
    public MappingIOEditPart ioEditPart;
    
    /**
     * These values name the schema element an action targets: the element's name, the name of its
     * complex type, and accepted starts of that type's target namespace.
     */
    public abstract String getEnabledTagName();
    public abstract String getEnabledTypeName();
    public abstract String[] getEnabledTypeTnsPfx();
    public abstract String getActionName();

    public ParameterActionDelegate() {
        super();
    }

    /**
     * Returns null by default; the add and edit actions override it to open a dialog and build a
     * command.
     */
    protected Command getCommand() {
        return null;
    }
    
    /**
     * Returns null when the part is null or its model holds no EObjectNode; otherwise it returns
     * the object wrapped by the node.
     */
    public EObject getRealModel(MappingIOEditPart mappingIOEditPart){
        final EObjectNode eNode = getFacadeModel(mappingIOEditPart);

        if (eNode == null) {
            return null;
        }

        return eNode.getObject();
    }

    /**
     * Gets the facade model attached to the given MappingIOEditPart. Facade model in this class
     * mean objects of the type EObjectNode
     * @param mappingIOEditPart given MappingIOEditPart
     * @return facade model attached to the MappingIOEditPart, or null if there is none
     */
    public EObjectNode getFacadeModel(MappingIOEditPart mappingIOEditPart) {
        if (mappingIOEditPart == null) {
            return null;
        }
        // The cast requires every IO edit part's model to be a MappingIOType; any other model type
        // throws ClassCastException.
        EObject obj = ((MappingIOType)mappingIOEditPart.getModel()).getModel();
        if(obj instanceof EObjectNode){
            return (EObjectNode)obj;
        } 
        return null;
    }

    /**
     * A preset part always takes precedence over the selection. Otherwise it needs a structured
     * selection holding exactly one element that is an IO edit part, and gives null in every other
     * case. Example: two selected parameters give null here, while getSelectedIOEditParts returns
     * both.
     */
    protected MappingIOEditPart getSelectedIOEditPart() {
        if (ioEditPart != null) {
            // Just short circuit this call
            return ioEditPart;
        }
        
        if (getSelection() instanceof IStructuredSelection) {
            IStructuredSelection selection = (IStructuredSelection) getSelection();
            if (selection.size() == 1) {
                if (selection.getFirstElement() instanceof MappingIOEditPart) {
                    return (MappingIOEditPart) selection.getFirstElement();
                }
            }            
            // For any other scenario return null
        } 
        return null;
    }

    /**
     * Ignores any preset part and keeps only the IO edit parts of the selection, in selection
     * order. It returns an empty list rather than null when nothing qualifies.
     */
    protected List<MappingIOEditPart> getSelectedIOEditParts() {

        List<MappingIOEditPart> selectedIOEditParts = new ArrayList<MappingIOEditPart>();

        if (getSelection() instanceof IStructuredSelection) {
            IStructuredSelection selection = (IStructuredSelection) getSelection();
            Iterator<?> elements = selection.iterator();
            
            while (elements.hasNext()) {
                Object element = elements.next();
                if(element instanceof MappingIOEditPart){
                    selectedIOEditParts.add((MappingIOEditPart) element);
                }
            } 
        } 

        return selectedIOEditParts;
    }

    /**
     * Requires a selected part, since its children are read without a null test. Children that are
     * not IO edit parts, or whose model is not an element declaration, are skipped; references are
     * resolved to the declarations they point at.
     */
    protected List<XSDElementDeclaration> getChildElementsOfSelectedIOEditPart() {
        List<XSDElementDeclaration> selectedElements = new ArrayList<XSDElementDeclaration>();

        MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();

        // Loop through all children of selected element
        for (Object childObject : selectedIOEditPart.getChildren()) {

            if (childObject instanceof MappingIOEditPart) {
                MappingIOEditPart childEditPart = (MappingIOEditPart) childObject;
                Object realModel = getRealModel(childEditPart);
                XSDElementDeclaration selectedElement = null;

                if (realModel instanceof XSDElementDeclaration) {
                    selectedElement = (XSDElementDeclaration) realModel;
                    selectedElement = selectedElement.getResolvedElementDeclaration();
                    selectedElements.add(selectedElement);
                } 
            }
        }

        return selectedElements;
    }

    /**
     * Walks the children the same way as above but collects their resolved names, keeping
     * duplicates.
     */
    protected List<String> getChildElementNamesOfSelectedIoEditPart() {
        List<String> selectedElements = new ArrayList<String>();

        MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();

        // Loop through all children of selected element
        for (Object childObject : selectedIOEditPart.getChildren()) {

            if (childObject instanceof MappingIOEditPart) {
                MappingIOEditPart childEditPart = (MappingIOEditPart) childObject;
                Object realModel = getRealModel(childEditPart);
                XSDElementDeclaration selectedElement = null;

                if (realModel instanceof XSDElementDeclaration) {
                    selectedElement = (XSDElementDeclaration) realModel;
                    selectedElement = selectedElement.getResolvedElementDeclaration();
                    selectedElements.add(selectedElement.getName());
                } 
            }
        }

        return selectedElements;
    }

    /**
     * Walks the parent's children and skips the selected part by identity, so the list holds only
     * the other elements at the same level. It returns an empty list when the parent is not an IO
     * edit part.
     */
    protected List<String> getSibilingElementNamesOfSelectedIoEditPart() {
        List<String> selectedElements = new ArrayList<String>();

        MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
        MappingIOEditPart parentIOEditPart = null;

        // Loop through all siblings of selected element
        if (selectedIOEditPart.getParent() instanceof MappingIOEditPart) {

            parentIOEditPart = (MappingIOEditPart) selectedIOEditPart.getParent();

            for (Object childObject : parentIOEditPart.getChildren()) {

                if (childObject instanceof MappingIOEditPart && childObject != selectedIOEditPart) {
                    MappingIOEditPart childEditPart = (MappingIOEditPart) childObject;
                    Object realModel = getRealModel(childEditPart);
                    XSDElementDeclaration selectedElement = null;

                    if (realModel instanceof XSDElementDeclaration) {
                        selectedElement = (XSDElementDeclaration) realModel;
                        selectedElement = selectedElement.getResolvedElementDeclaration();
                        selectedElements.add(selectedElement.getName());
                    } 
                }
            }
        }

        return selectedElements;
    }

    /**
     * Returns "" when no part is selected or its model is not an element declaration; otherwise it
     * returns the resolved declaration's name.
     */
    protected String getElementNameOfSelectedIoEditPart() {
        String retVal = "";

        MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
        if (selectedIOEditPart != null) {
            EObject realModel = getRealModel(selectedIOEditPart);
            if (realModel instanceof XSDElementDeclaration) {
                XSDElementDeclaration element = (XSDElementDeclaration) realModel;
                element = element.getResolvedElementDeclaration();
                retVal = element.getName();
            }
        }

        return retVal;
    }

    /**
     * Follows the same path as the name lookup but returns the resolved declaration itself, or
     * null in the same cases.
     */
    protected XSDElementDeclaration getElementOfSelectedIoEditPart() {
        XSDElementDeclaration retVal = null;

        MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
        if (selectedIOEditPart != null) {
            EObject realModel = getRealModel(selectedIOEditPart);
            if (realModel instanceof XSDElementDeclaration) {
                retVal = (XSDElementDeclaration) realModel;
                retVal = retVal.getResolvedElementDeclaration();
            }
        }

        return retVal;
    }

    public MappingIOEditPart getIoEditPart() {
        return ioEditPart;
    }

    /**
     * Once set, getSelectedIOEditPart ignores the editor selection until the field is set back to
     * null; getSelectedIOEditParts still reads the selection.
     */
    public void setIoEditPart(MappingIOEditPart ioEditPart) {
        this.ioEditPart = ioEditPart;
    }

}
