package com.ibm.zosconnect.ui.menu.handlers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.model.ZosConnectServiceNode;
import com.ibm.zosconnect.ui.model.ZosConnectTreeObject;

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
     * @param type           the element type
     * @param includeParents whether a selected element that is not of the type stands for its nearest parent of
     *                       the type (the server of a folder or node, the project of a file)
     * @param <T>            the element type
     * @return the selected elements of the type (or adaptable to it), each once, in selection order
     */
    protected <T> List<T> getSelectedElementsOfType(Class<T> type, boolean includeParents) {
        List<T> elements = new ArrayList<>();
        // No selection, or a selection that is not structured, gives an empty list.
        ISelection selection = getCurrentSelection();
        if (selection instanceof IStructuredSelection) {
            for (Iterator<?> it = ((IStructuredSelection) selection).iterator(); it.hasNext();) {
                Object selected = it.next();
                // Null when the object is neither of the type nor adaptable to it.
                T element = Adapters.adapt(selected, type);
                // The climb goes up one parent at a time until one adapts or none is left.
                while (element == null && includeParents && selected != null) {
                    selected = selected instanceof ZosConnectTreeObject ? ((ZosConnectTreeObject) selected).getParent()
                            : selected instanceof IResource ? ((IResource) selected).getParent() : null;
                    element = selected == null ? null : Adapters.adapt(selected, type);
                }
                // Compared by equals, so two nodes under one server add that server only once.
                if (element != null && !elements.contains(element)) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    /**
     * @return the first selected element of the active window, or {@code null}
     */
    protected Object getSelectionFirstElement() {
        ISelection selection = getCurrentSelection();
        if (selection instanceof IStructuredSelection) {
            return ((IStructuredSelection) selection).getFirstElement();
        }
        return null;
    }

    /**
     * @param apis API nodes
     * @return the nodes grouped by their server, servers in the order first met
     */
    protected LinkedHashMap<ZosConnectServerNode, List<ZosConnectApiNode>> getServer2ApisMap(List<ZosConnectApiNode> apis) {
        return groupByServer(apis);
    }

    /**
     * @param services service nodes
     * @return the nodes grouped by their server, servers in the order first met
     */
    protected LinkedHashMap<ZosConnectServerNode, List<ZosConnectServiceNode>> getServer2ServicesMap(
            List<ZosConnectServiceNode> services) {
        return groupByServer(services);
    }

    private static <N extends ZosConnectTreeObject> LinkedHashMap<ZosConnectServerNode, List<N>> groupByServer(List<N> nodes) {
        LinkedHashMap<ZosConnectServerNode, List<N>> server2Nodes = new LinkedHashMap<>();
        for (N node : nodes) {
            // Nodes without a server are grouped under a null key, which LinkedHashMap allows.
            server2Nodes.computeIfAbsent(node.getServerNode(), server -> new ArrayList<>()).add(node);
        }
        return server2Nodes;
    }

    private static ISelection getCurrentSelection() {
        // PlatformUI.getWorkbench throws IllegalStateException when no workbench runs.
        if (!PlatformUI.isWorkbenchRunning()) {
            return null;
        }
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        // Null when called outside the UI thread or when no window is active.
        if (window == null) {
            return null;
        }
        ISelectionService selectionService = window.getSelectionService();
        return selectionService == null ? null : selectionService.getSelection();
    }
}
