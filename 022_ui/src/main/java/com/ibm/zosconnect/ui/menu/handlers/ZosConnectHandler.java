package com.ibm.zosconnect.ui.menu.handlers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Base of the menu handlers: finds the selected elements of a type in the active window.
 */
public abstract class ZosConnectHandler extends AbstractHandler {

    /**
     * @param type the element type
     * @param <T>  the element type
     * @return the selected elements of the type (or adaptable to it), in selection order
     */
    protected <T> List<T> getSelectedElementsOfType(Class<T> type) {
        return getSelectedElementsOfType(type, false);
    }

    /**
     * @param type     the element type
     * @param onlyType whether the list is empty unless every selected element is of the type
     * @param <T>      the element type
     * @return the selected elements of the type (or adaptable to it), in selection order
     */
    protected <T> List<T> getSelectedElementsOfType(Class<T> type, boolean onlyType) {
        List<T> elements = new ArrayList<>();
        if (!PlatformUI.isWorkbenchRunning()) {
            return elements;
        }
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window == null) {
            return elements;
        }
        ISelectionService selectionService = window.getSelectionService();
        ISelection selection = selectionService == null ? null : selectionService.getSelection();
        if (selection instanceof IStructuredSelection) {
            for (Iterator<?> it = ((IStructuredSelection) selection).iterator(); it.hasNext();) {
                T element = Adapters.adapt(it.next(), type);
                if (element != null) {
                    elements.add(element);
                } else if (onlyType) {
                    return new ArrayList<>();
                }
            }
        }
        return elements;
    }
}
