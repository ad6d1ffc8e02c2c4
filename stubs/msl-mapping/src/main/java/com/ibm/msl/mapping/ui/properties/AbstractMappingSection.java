// Stand-in for com.ibm.msl.mapping.ui.properties.AbstractMappingSection of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.properties;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.internal.ui.editor.MappingEditor;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.ui.domain.DomainUI;
import com.ibm.msl.mapping.ui.environment.IMappingUIMessageProvider;
import com.ibm.msl.mapping.impl.Messages;

/**
 * A property sheet section of the mapping editor; its model is the selected mapping or node.
 */
public abstract class AbstractMappingSection extends AbstractPropertySection {

    /** Status markers of the section's fields. */
    protected Map<Control, Object> fWidgetToStatusMarkerMap = new HashMap<Control, Object>();

    private MappingEditor editor;
    private EObject model;

    @Override
    public void createControls(Composite parent, TabbedPropertySheetPage page) {
        super.createControls(parent, page);
        if (page instanceof MappingEditor.PropertySheetPage) {
            editor = ((MappingEditor.PropertySheetPage) page).getEditor();
        }
    }

    @Override
    public void setInput(IWorkbenchPart part, ISelection selection) {
        super.setInput(part, selection);
        editor = part instanceof MappingEditor ? (MappingEditor) part : null;
        model = null;
        if (selection instanceof IStructuredSelection && ((IStructuredSelection) selection).getFirstElement() instanceof EditPart) {
            Object selected = ((EditPart) ((IStructuredSelection) selection).getFirstElement()).getModel();
            if (selected instanceof MappingIOType) {
                model = ((MappingIOType) selected).getDesignator();
            } else if (selected instanceof EObject) {
                model = (EObject) selected;
            }
        }
    }

    /**
     * @return the selected model object (a mapping or a designator), or null
     */
    protected EObject getModel() {
        return model;
    }

    /**
     * @return the editor the selection is in, or null
     */
    protected MappingEditor getMappingEditor() {
        return editor;
    }

    /**
     * @return the edited mapping root, or null
     */
    protected MappingRoot getMappingRoot() {
        return editor == null ? null : editor.getMappingRoot();
    }

    /**
     * @return the domain UI of the edited root, or null
     */
    protected DomainUI getDomainUI() {
        return editor == null ? null : editor.getDomainUI();
    }

    /**
     * @return the editor texts
     */
    protected IMappingUIMessageProvider getMappingMessageProvider() {
        return Messages.INSTANCE;
    }

    /**
     * @return the editor's command stack
     */
    protected CommandStack getCommandStack() {
        return editor.getCommandStack();
    }

    /**
     * @param control a control, may be null
     * @return whether it is missing or disposed
     */
    protected boolean isDisposed(Control control) {
        return control == null || control.isDisposed();
    }

    /**
     * @param message an error text
     * @return an error status with it
     */
    protected IStatus createErrorStatus(String message) {
        return new Status(IStatus.ERROR, "com.ibm.msl.mapping", message);
    }
}
