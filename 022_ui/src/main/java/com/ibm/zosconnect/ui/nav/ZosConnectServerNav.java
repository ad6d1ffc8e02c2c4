/*
 * Runs the server tree view, which builds a tree viewer over the controller's server nodes and
 * hooks into the connection service and manager listeners. Participants are loaded from the
 * extension point, and each node is labelled either by the participant that names its class or by
 * the default label provider and decorator. When a profile changes, the listeners' callbacks go
 * through the refreshServer and addServer/removeServer methods. These update the server node,
 * redraw it, and for a connected server schedule a RefreshApisJob plus each participant's fetch in
 * one job group. If the controller cannot be created, the view stays empty, and every method that
 * uses the viewer or controller checks it for null first.
 */
package com.ibm.zosconnect.ui.nav;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.JobGroup;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.connections.categories.IZCeeAdminApiConnection;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectService;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectServiceDetail;
import com.ibm.zosconnect.ui.connections.utils.ZCeeAdminApiUtils;
import com.ibm.zosconnect.ui.jobs.RefreshApisJob;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectApisFolder;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.model.ZosConnectServiceNode;
import com.ibm.zosconnect.ui.model.ZosConnectServicesFolder;
import com.ibm.zosconnect.ui.model.ZosConnectTreeObject;
import com.ibm.zosconnect.ui.model.ZosConnectTreeParent;

/**
 * The server view: one node per server connection profile, with the server's APIs (and the nodes of the
 * registered participants, e.g. services) below it while connected.
 */
public class ZosConnectServerNav extends ViewPart implements ITabbedPropertySheetPageContributor {

    /** The view ID. */
    public static final String ID = "com.ibm.zosconnect.ui.nav.ZosConnectServerNav"; //$NON-NLS-1$

    /** The extension point of the participants. */
    public static final String PARTICIPANT_POINT = "com.ibm.zosconnect.ui.serverViewParticipant"; //$NON-NLS-1$

    /**
     * Class name used as the tag of the entry trace in refreshServer.
     */
    private static final String TAG = ZosConnectServerNav.class.getName();

    /**
     * Stays null when building it throws in createPartControl; findServer, addServer and
     * removeServer check for that.
     */
    private ZosConnectServerNavController controller;

    private TreeViewer viewer;

    /**
     * Filled once, in the registry's order, by readParticipants; participantFor takes the first
     * entry that claims a class.
     */
    private final List<IZosConnectServerViewParticipant> participants = new ArrayList<>();

    private final ZosConnectServerLabelProvider labelProvider = new ZosConnectServerLabelProvider();

    private final ZosConnectServerDecorator decorator = new ZosConnectServerDecorator();

    private ZosConnectConnectionServiceListener serviceListener;

    private ZosConnectConnectionManagerListener managerListener;

    /**
     * @return the open server view of the active page, or {@code null}
     */
    public static ZosConnectServerNav getView() {
        if (!PlatformUI.isWorkbenchRunning()) {
            return null;
        }
        // getActiveWorkbenchWindow returns null off the UI thread or when no window is active, so
        // the first open window is used instead.
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window == null && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0) {
            window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
        }
        IWorkbenchPage page = window == null ? null : window.getActivePage();
        IViewPart view = page == null ? null : page.findView(ID);
        return view instanceof ZosConnectServerNav ? (ZosConnectServerNav) view : null;
    }

    @Override
    public void createPartControl(Composite parent) {
        // The controller is built first; if that fails, nothing else is set up and the view keeps
        // no viewer.
        try {
            controller = new ZosConnectServerNavController();
        } catch (JAXBException | IOException e) {
            ZCeeUILogger.error(e);
            return;
        }
        // Participants must be loaded before the label provider below asks getText and getImage,
        // because those consult them.
        readParticipants();
        viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        viewer.setContentProvider(new ZosConnectServerContentProvider(this));
        // Delegates to the view so that participant labels take priority over the default
        // provider.
        viewer.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                return ZosConnectServerNav.this.getText(element);
            }

            @Override
            public Image getImage(Object element) {
                return ZosConnectServerNav.this.getImage(element);
            }
        });
        // The server nodes are added before setInput, so they already exist when the viewer first
        // asks for content.
        controller.addServerNodes();
        viewer.setInput(getViewSite());
        getSite().setSelectionProvider(viewer);
        MenuManager menuManager = new MenuManager();
        // The "additions" group is where contributed menu items go; registering under ID lets
        // those contributions target this viewer's menu.
        menuManager.add(new Separator("additions")); //$NON-NLS-1$
        viewer.getControl().setMenu(menuManager.createContextMenu(viewer.getControl()));
        getSite().registerContextMenu(ID, menuManager, viewer);
        // The listeners are attached only after the tree is built; dispose detaches them again.
        serviceListener = new ZosConnectConnectionServiceListener(this);
        managerListener = new ZosConnectConnectionManagerListener(this);
        ConnectionsPlugin.getDefault().getConnectionService().addConnectionServiceListener(serviceListener);
        ConnectionsPlugin.getDefault().getConnectionManager().addListener(managerListener);
    }

    private void readParticipants() {
        // Each extension's class attribute is instantiated; one that fails or does not implement
        // the interface is logged and skipped, so the rest still load.
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(PARTICIPANT_POINT)) {
            try {
                participants.add((IZosConnectServerViewParticipant) element.createExecutableExtension("class")); //$NON-NLS-1$
            } catch (CoreException | ClassCastException e) {
                ZCeeUILogger.error(e);
            }
        }
    }

    private IZosConnectServerViewParticipant participantFor(Object element) {
        for (IZosConnectServerViewParticipant participant : participants) {
            // Compares exact class names, so a subclass of a listed class does not match; for
            // example, a node is labelled by a participant only if its runtime class name appears
            // in getDecoratesClasses.
            if (Arrays.asList(participant.getDecoratesClasses()).contains(element.getClass().getName())) {
                return participant;
            }
        }
        return null;
    }

    /**
     * Uses either the participant's text with the participant's decoration, or the default text
     * with the default decorator, and never a mix of the two.
     */
    private String getText(Object element) {
        IZosConnectServerViewParticipant participant = participantFor(element);
        if (participant != null) {
            return participant.decorateText(participant.getText(element), element);
        }
        return decorator.decorateText(labelProvider.getText(element), element);
    }

    private Image getImage(Object element) {
        IZosConnectServerViewParticipant participant = participantFor(element);
        if (participant != null) {
            return participant.decorateImage(participant.getImage(element), element);
        }
        return decorator.decorateImage(labelProvider.getImage(element), element);
    }

    private ZosConnectServerNode findServer(ConnectionProfile profile) {
        return profile == null ? null : findServer(profile.getId());
    }

    /**
     * Matches on profile ID rather than name, so a renamed profile still finds its node; it scans
     * every server node.
     */
    private ZosConnectServerNode findServer(String profileId) {
        if (controller == null) {
            return null;
        }
        for (ZosConnectServerNode server : controller.getServerNodes()) {
            ConnectionProfile profile = server.getConnectionProfile();
            if (profile != null && profile.getId().equals(profileId)) {
                return server;
            }
        }
        return null;
    }

    /**
     * @param connection a server connection
     * @return the server node of the connection's profile, or {@code null}
     */
    public ZosConnectServerNode getServer(IConnection connection) {
        if (connection == null || connection.getConfiguration() == null) {
            return null;
        }
        // The connection's configuration ID is the same ID the server nodes' profiles are matched
        // on.
        return findServer(connection.getConfiguration().getID());
    }

    /**
     * @param server a server node
     * @return the server's APIs as last fetched, with their details
     */
    public Map<ZosConnectApi, ZosConnectApiDetail> getApis(ZosConnectServerNode server) {
        // The map keeps the folder's child order; the key is the API as listed, and the value may
        // be null when the details could not be read.
        Map<ZosConnectApi, ZosConnectApiDetail> apis = new LinkedHashMap<>();
        for (ZosConnectTreeObject child : childrenOf(server, ZosConnectApisFolder.class)) {
            if (child instanceof ZosConnectApiNode) {
                apis.put(((ZosConnectApiNode) child).getApi(), ((ZosConnectApiNode) child).getApiDetail());
            }
        }
        return apis;
    }

    /**
     * @param server a server node
     * @return the server's services as last fetched, with their details
     */
    public Map<ZosConnectService, ZosConnectServiceDetail> getServices(ZosConnectServerNode server) {
        Map<ZosConnectService, ZosConnectServiceDetail> services = new LinkedHashMap<>();
        for (ZosConnectTreeObject child : childrenOf(server, ZosConnectServicesFolder.class)) {
            if (child instanceof ZosConnectServiceNode) {
                services.put(((ZosConnectServiceNode) child).getService(),
                        ((ZosConnectServiceNode) child).getServiceDetail());
            }
        }
        return services;
    }

    /**
     * Returns the children of the first child folder of the given type, or an empty array when the
     * server is null or has no such folder, as with a disconnected server whose children were
     * dropped.
     */
    private static ZosConnectTreeObject[] childrenOf(ZosConnectServerNode server, Class<?> folderType) {
        if (server != null) {
            for (ZosConnectTreeObject child : server.getChildren()) {
                if (folderType.isInstance(child)) {
                    return ((ZosConnectTreeParent) child).getChildren();
                }
            }
        }
        return new ZosConnectTreeObject[0];
    }

    /**
     * Fetches the APIs (and the participants' nodes) of a connected server again.
     *
     * @param server   the server
     * @param jobGroup the group the jobs join, or {@code null} for the server's own
     */
    public void refreshServer(ZosConnectServerNode server, JobGroup jobGroup) {
        ZCeeUILogger.entering(TAG, "refreshServer(server={0})", server); //$NON-NLS-1$
        // Only a server with a live connection is refreshed; a null, unconnected or disconnected
        // server returns without scheduling anything.
        if (server == null || server.getConnection() == null || !server.getConnection().isConnected()) {
            return;
        }
        // A group passed in wins over the server's own; the server's group is built with one
        // thread, so its jobs run one after another.
        JobGroup group = jobGroup == null ? server.getJobGroup() : jobGroup;
        RefreshApisJob refreshApis = new RefreshApisJob(server);
        // The group has to be set before schedule, because a job's group cannot change once it is
        // scheduled.
        refreshApis.setJobGroup(group);
        refreshApis.schedule();
        // Participants get the same group, so in the server's one-thread group their jobs queue
        // alongside the API job.
        for (IZosConnectServerViewParticipant participant : participants) {
            participant.refreshServer(server, group);
        }
    }

    /**
     * @param server the server whose nodes to fetch again
     */
    public void refreshServer(ZosConnectServerNode server) {
        refreshServer(server, null);
    }

    /**
     * Takes over a server's changed profile and connection state, and fetches its nodes again while
     * connected or drops them when not.
     *
     * @param profile the profile of the server
     */
    public void refreshServer(ConnectionProfile profile) {
        ZosConnectServerNode server = findServer(profile);
        // A profile with no server node is ignored here; addServer is what creates nodes.
        if (server == null) {
            return;
        }
        server.setConnectionProfile(profile);
        server.setName(profile.getName());
        IZCeeAdminApiConnection connection = ZCeeAdminApiUtils.getConnection(profile, false);
        server.setConnection(connection);
        // A null connection marks the server disconnected and drops its folders, so stale APIs and
        // services are not shown.
        server.setConnected(connection != null);
        if (connection == null) {
            server.removeChildren();
        }
        // Redraws first to show the new name and state; the refreshServer call after it returns at
        // once when there is no connection.
        refreshServerView(server);
        refreshServer(server);
    }

    /**
     * Shows a node's changed label and children.
     *
     * @param element the node
     */
    public void refreshServerView(Object element) {
        // Guards both before the viewer exists and after its widget is disposed; passing true also
        // updates labels, not just the structure.
        if (viewer != null && !viewer.getControl().isDisposed()) {
            viewer.refresh(element, true);
        }
    }

    /**
     * Shows a node's changed label and children, and expands it.
     *
     * @param element the node
     */
    public void refreshServerViewNested(Object element) {
        refreshServerView(element);
        if (viewer != null && !viewer.getControl().isDisposed()) {
            // Expanding to level 1 shows only the node's direct children.
            viewer.expandToLevel(element, 1);
        }
    }

    /**
     * Adds the node of a new profile (or updates the node of a changed one).
     *
     * @param profile the profile
     */
    void addServer(ConnectionProfile profile) {
        // An unknown profile gets a new node from the controller, while a known one just takes the
        // new profile and name; with no controller, only the redraw happens.
        ZosConnectServerNode server = findServer(profile);
        if (server == null && controller != null) {
            controller.addServerNode(profile);
        } else if (server != null) {
            server.setConnectionProfile(profile);
            server.setName(profile.getName());
        }
        refreshServerView(null);
    }

    /**
     * Removes the node of a deleted profile.
     *
     * @param profile the profile
     */
    void removeServer(ConnectionProfile profile) {
        // Without a controller there are no nodes to remove, so only the redraw is done.
        if (controller != null) {
            controller.removeServerNode(profile);
        }
        refreshServerView(null);
    }

    /**
     * @return the tree viewer of the view
     */
    public TreeViewer getViewer() {
        return viewer;
    }

    /**
     * @return the controller of the view's tree
     */
    public ZosConnectServerNavController getController() {
        return controller;
    }

    @Override
    public String getContributorId() {
        return ID;
    }

    /** The Properties view shows the sections that the parts register for this view's nodes. */
    @Override
    public <T> T getAdapter(Class<T> adapter) {
        if (adapter == IPropertySheetPage.class) {
            // A new tabbed page is made on each request; its contributor ID is ID, so sections
            // registered under that ID are shown.
            return adapter.cast(new TabbedPropertySheetPage(this));
        }
        return super.getAdapter(adapter);
    }

    @Override
    public void setFocus() {
        // The viewer is null when createPartControl returned early.
        if (viewer != null) {
            viewer.getControl().setFocus();
        }
    }

    @Override
    public void dispose() {
        // Detaches the listeners attached in createPartControl before the part itself is disposed.
        ConnectionsPlugin.getDefault().getConnectionService().removeConnectionServiceListener(serviceListener);
        ConnectionsPlugin.getDefault().getConnectionManager().removeListener(managerListener);
        super.dispose();
    }
}
