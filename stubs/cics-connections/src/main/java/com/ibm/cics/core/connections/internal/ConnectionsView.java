// Stand-in for the connection-profile framework's connections view (com.ibm.cics.explorer.connections_view),
// which is not to be had: a small working replacement that defines, edits, deletes, connects and disconnects
// the saved connection profiles.
package com.ibm.cics.core.connections.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.ConnectionRegistry;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.comm.IConnectionDescriptor;
import com.ibm.cics.core.connections.AbstractConnectionCustomizer;
import com.ibm.cics.core.connections.ConnectionManagerListener;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;

/**
 * The connections view: the registered connection types, each with its saved profiles and whether they are
 * connected, with actions to add, edit, delete, connect and disconnect a profile.
 */
public class ConnectionsView extends ViewPart {

    /** The view ID. */
    public static final String ID = "com.ibm.cics.explorer.connections_view"; //$NON-NLS-1$

    /** Extension point of the types' customizers ({@code customizer connectionType= class=}). */
    public static final String CUSTOMIZER_POINT = "com.ibm.cics.core.connections.connectionCustomizers"; //$NON-NLS-1$

    /**
     * A registered connection type as the view shows it.
     *
     * @param descriptor the type
     * @param name       its display name
     */
    record ConnectionType(IConnectionDescriptor descriptor, String name) {
    }

    private final IConnectionService service = ConnectionsPlugin.getDefault().getConnectionService();

    /** The message of each profile's last failed connect (the connection shows its own error dialog). */
    private final Map<String, String> failures = new ConcurrentHashMap<>();

    private TreeViewer viewer;

    private final ConnectionManagerListener managerListener = new ConnectionManagerListener() {
        @Override
        public void event(ConnectionManagerEvent event) {
            refresh();
        }
    };

    private final ConnectionServiceListener serviceListener = new ConnectionServiceListener() {
        @Override
        public void event(ConnectionServiceEvent event) {
            ConnectionProfile profile = event.getConnectionProfile();
            if (profile != null && event instanceof ExceptionEvent) {
                failures.put(profile.getId(), String.valueOf(((ExceptionEvent) event).getException().getMessage()));
            } else if (profile != null) {
                failures.remove(profile.getId());
            }
            refresh();
        }
    };

    @Override
    public void createPartControl(Composite parent) {
        viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
        viewer.setContentProvider(new ITreeContentProvider() {
            @Override
            public Object[] getElements(Object input) {
                return ArrayContentProvider.getInstance().getElements(input);
            }

            @Override
            public Object[] getChildren(Object element) {
                return element instanceof ConnectionType ? ConnectionsPlugin.getDefault().getConnectionManager()
                        .getConnectionProfiles(((ConnectionType) element).descriptor().getId()).toArray() : new Object[0];
            }

            @Override
            public Object getParent(Object element) {
                return null;
            }

            @Override
            public boolean hasChildren(Object element) {
                return getChildren(element).length > 0;
            }
        });
        viewer.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof ConnectionType) {
                    return ((ConnectionType) element).name();
                }
                ConnectionProfile profile = (ConnectionProfile) element;
                ConnectionConfiguration c = profile.getConnectionConfiguration();
                return profile.getName() + " (" + c.getHost() + ":" + c.getPort() + ") - " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        + (isConnected(profile) ? "Connected" : "Not connected") //$NON-NLS-1$ //$NON-NLS-2$
                        + (failures.containsKey(profile.getId()) ? " (failed: " + failures.get(profile.getId()) + ")" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        });
        viewer.setInput(connectionTypes());
        viewer.expandAll();

        IAction add = action("Add...", () -> { //$NON-NLS-1$
            Object selected = selected();
            ConnectionType type = selected instanceof ConnectionType ? (ConnectionType) selected
                    : selected instanceof ConnectionProfile ? typeOf((ConnectionProfile) selected) : null;
            new ConnectionProfileDialog(getSite().getShell(), connectionTypes(), type, null).open();
        });
        IAction edit = action("Edit...", () -> { //$NON-NLS-1$
            if (selected() instanceof ConnectionProfile profile) {
                new ConnectionProfileDialog(getSite().getShell(), connectionTypes(), typeOf(profile), profile).open();
            }
        });
        IAction delete = action("Delete", () -> { //$NON-NLS-1$
            if (selected() instanceof ConnectionProfile profile && MessageDialog.openConfirm(getSite().getShell(),
                    "Delete connection", "Delete the connection " + profile.getName() + "?")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                disconnect(profile);
                ConnectionsPlugin.getDefault().getConnectionManager().remove(profile);
            }
        });
        IAction connect = action("Connect", () -> { //$NON-NLS-1$
            if (selected() instanceof ConnectionProfile profile) {
                connect(profile);
            }
        });
        IAction disconnect = action("Disconnect", () -> { //$NON-NLS-1$
            if (selected() instanceof ConnectionProfile profile) {
                disconnect(profile);
            }
        });
        for (IAction a : List.of(add, edit, delete, connect, disconnect)) {
            getViewSite().getActionBars().getToolBarManager().add(a);
        }
        MenuManager menu = new MenuManager();
        for (IAction a : List.of(add, edit, delete, connect, disconnect)) {
            menu.add(a);
        }
        viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
        viewer.addDoubleClickListener(e -> edit.run());
        getSite().setSelectionProvider(viewer);

        ConnectionsPlugin.getDefault().getConnectionManager().addListener(managerListener);
        service.addConnectionServiceListener(serviceListener);
    }

    @Override
    public void dispose() {
        ConnectionsPlugin.getDefault().getConnectionManager().removeListener(managerListener);
        service.removeConnectionServiceListener(serviceListener);
        super.dispose();
    }

    @Override
    public void setFocus() {
        viewer.getControl().setFocus();
    }

    private static IAction action(String text, Runnable run) {
        return new Action(text) {
            @Override
            public void run() {
                run.run();
            }
        };
    }

    private Object selected() {
        return ((IStructuredSelection) viewer.getSelection()).getFirstElement();
    }

    private void refresh() {
        if (viewer != null && !viewer.getControl().isDisposed()) {
            viewer.getControl().getDisplay().asyncExec(() -> {
                if (!viewer.getControl().isDisposed()) {
                    viewer.refresh();
                    viewer.expandAll();
                }
            });
        }
    }

    private boolean isConnected(ConnectionProfile profile) {
        return service.getConnectionState(profile) instanceof ConnectedState;
    }

    /**
     * Connects the profile in a background job; a category has one active connection, so the category's
     * current one is disconnected first.
     */
    private void connect(ConnectionProfile profile) {
        Job job = new Job("Connecting to " + profile.getName()) { //$NON-NLS-1$
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                String categoryId = profile.getConnectionDescriptor().getCategory().getId();
                String active = service.getConnectionState(categoryId).getID();
                try {
                    if (active != null && !active.equals(profile.getId())) {
                        service.disconnect(categoryId);
                    }
                } catch (ConnectionException e) {
                    // reported to the listeners by the service; connecting the new profile goes on
                }
                service.connect(profile.getId());
                return Status.OK_STATUS;
            }
        };
        job.schedule();
    }

    private void disconnect(ConnectionProfile profile) {
        String categoryId = profile.getConnectionDescriptor().getCategory().getId();
        if (profile.getId().equals(service.getConnectionState(categoryId).getID())) {
            try {
                service.disconnect(categoryId);
            } catch (ConnectionException e) {
                MessageDialog.openError(getSite().getShell(), "Disconnect failed", e.getMessage()); //$NON-NLS-1$
            }
        }
    }

    private ConnectionType typeOf(ConnectionProfile profile) {
        for (ConnectionType type : connectionTypes()) {
            if (type.descriptor() == profile.getConnectionDescriptor()) {
                return type;
            }
        }
        return null;
    }

    /**
     * @return the connection types of the extension point {@code com.ibm.cics.core.comm.connections}, with the
     *         names given there
     */
    static List<ConnectionType> connectionTypes() {
        List<ConnectionType> types = new ArrayList<>();
        for (IConfigurationElement element : RegistryFactory.getRegistry()
                .getConfigurationElementsFor(ConnectionRegistry.CONNECTION_POINT)) {
            String id = element.getAttribute("id"); //$NON-NLS-1$
            IConnectionDescriptor descriptor = ConnectionRegistry.getConnectionRegistry().find(id);
            if (descriptor != null) {
                String name = element.getAttribute("name"); //$NON-NLS-1$
                types.add(new ConnectionType(descriptor, name == null ? id : name));
            }
        }
        return types;
    }

    /**
     * @param typeId a connection type ID
     * @return a new customizer of that type, from the extension point
     *         {@code com.ibm.cics.core.connections.connectionCustomizers}, or {@code null}
     * @throws CoreException when the customizer class cannot be made
     */
    static AbstractConnectionCustomizer createCustomizer(String typeId) throws CoreException {
        for (IConfigurationElement element : RegistryFactory.getRegistry().getConfigurationElementsFor(CUSTOMIZER_POINT)) {
            if (typeId.equals(element.getAttribute("connectionType"))) { //$NON-NLS-1$
                return (AbstractConnectionCustomizer) element.createExecutableExtension("class"); //$NON-NLS-1$
            }
        }
        return null;
    }

    /**
     * Saves a profile and its credentials as the connection dialog defines them.
     *
     * @param type        the connection type
     * @param old         the profile edited, or {@code null} for a new one
     * @param edited      the configuration the dialog's fields filled (its extended attributes are kept)
     * @param name        the profile name
     * @param host        the host name
     * @param port        the port
     * @param secure      whether to connect with TLS
     * @param user        the user ID, empty for none
     * @param password    the password
     * @return the saved profile
     */
    static ConnectionProfile save(ConnectionType type, ConnectionProfile old, ConnectionConfiguration edited, String name,
            String host, int port, boolean secure, String user, String password) {
        String id = old == null ? UUID.randomUUID().toString() : old.getId();
        ConnectionConfiguration configuration = new ConnectionConfiguration(id, name, host, port);
        configuration.setSecureHint(secure);
        configuration.setCertificateDetails(edited.getCertificateDetails());
        for (Map.Entry<String, String> e : edited.getExtendedAttributes().entrySet()) {
            configuration.setExtendedAttribute(e.getKey(), e.getValue());
        }
        ConnectionProfile profile = new ConnectionProfile(type.descriptor(), configuration);
        if (!user.isEmpty()) {
            CredentialsConfiguration credentials = new CredentialsConfiguration(id + ".credentials", user, password); //$NON-NLS-1$
            ConnectionsPlugin.getDefault().getCredentialsManager().add(credentials);
            profile.setCredentials(credentials);
        }
        ConnectionsPlugin.getDefault().getConnectionManager().save(profile);
        return profile;
    }
}
