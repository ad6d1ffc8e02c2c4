/*
 * Reloads the list of services shown under a server node in the navigator view. It takes a
 * per-server lock, finds or creates the services folder, and marks that folder as refreshing so
 * the view can show it. It then fetches every service with its details over the admin connection
 * and builds one tree node per service, skipping names reserved as private by providers. On
 * success the folder's children are replaced and the view is refreshed. On failure the folder is
 * emptied, the connection is dropped for connectivity errors, and other jobs of this family in the
 * group are cancelled.
 */
package com.ibm.zosconnect.ui.service.jobs;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.common.connections.AdminApiConnectionUtil;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ArrayUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.connections.categories.IZCeeAdminApiConnection;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectService;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectServiceDetail;
import com.ibm.zosconnect.ui.connections.utils.ZCeeAdminApiUtils;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.model.ZosConnectServiceNode;
import com.ibm.zosconnect.ui.model.ZosConnectServicesFolder;
import com.ibm.zosconnect.ui.model.ZosConnectTreeObject;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtension;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public class RefreshServicesJob extends ServicesJob {
    
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " //$NON-NLS-1$
            + "5655-CEE (C) Copyright Example Vendor Corp. 2015, 2017. " //$NON-NLS-1$
            + "All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
            + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
            + "Contract with Example Vendor Corp.";  //$NON-NLS-1$
    
    private static final String TAG = RefreshServicesJob.class.getName();
    
    /**
     * Loaded once when the class is initialized, so provider private names that are registered
     * later are not picked up.
     */
    private static final HashSet<String> providerPrivateServiceNames = ServiceExtension.getAllProviderPrivateServiceNames(); 
    
    private ZosConnectServerNode server;
    /**
     * Stays null until a run builds it. A run that ends before the list is built leaves the
     * previous value in place.
     */
    private List<ZosConnectTreeObject> serviceNodes;
    /**
     * Tells the UI callback whether the whole server needs redrawing or only the services folder.
     */
    private boolean addedServicesFolder = false;
    private ZosConnectServicesFolder servicesFolder;
    
    public RefreshServicesJob(ZosConnectServerNode server) {
        super(server, Xlat.description("STATUS_REFRESHING_SERVICES", new String[] { //$NON-NLS-1$
                AdminApiConnectionUtil.getServerNameWithHostAndPort(server.getConnectionProfile())} ));
        this.server = server;
    }
    
    @Override
    protected IStatus run(IProgressMonitor monitor) {
        ZCeeUILogger.entering(TAG, "run(IProgressMonitor)"); //$NON-NLS-1$
        
        ConnectionProfile profile = server.getConnectionProfile();
        // Without a live connection the job cancels before touching the lock or the tree.
        IZCeeAdminApiConnection connection = ZCeeAdminApiUtils.getConnection(profile, false);
        
        if (connection == null || !connection.isConnected()) {
            return Status.CANCEL_STATUS;
        }
        
        // Both fields are reset because the same job instance can run again.
        addedServicesFolder = false;
        servicesFolder = null;
        try {
            // If the lock cannot be acquired, the job is cancelled
            boolean acquiredLock = server.acquireLock(TAG);
            if (!acquiredLock) {
                return Status.CANCEL_STATUS;
            }
            
            monitor.worked(50);
            
            // An existing services folder among the server's children is reused. Otherwise a new
            // one is created and added, so each server has a single folder.
            servicesFolder = (ZosConnectServicesFolder)ArrayUtilz.getFirstElementOfType(server.getChildren(), ZosConnectServicesFolder.class);
            
            if (servicesFolder == null) {
                servicesFolder = new ZosConnectServicesFolder((server));
                
                server.addChild(servicesFolder);
                addedServicesFolder = true;
            }
            // The flag is set before the view is redrawn so the folder is shown as refreshing. It
            // is cleared in the finally block only while the server is connected.
            servicesFolder.setRefreshing(true);
            
            // syncExec blocks this job until the view has been redrawn. A newly added folder needs
            // the whole server redrawn, while an existing one needs only its own subtree.
            Display.getDefault().syncExec(new Runnable () {
                public void run() {
                    ZosConnectServerNav nav = ZosConnectServerNav.getView();
                    if(nav != null) {    
                        if(addedServicesFolder) {
                            nav.refreshServerView(server);
                        }
                        else {
                            nav.refreshServerViewNested((servicesFolder));
                        }
                    }
                }
            });
            
            List<Pair<ZosConnectService, ZosConnectServiceDetail>> serviceList = connection.getServicesWithDetails();
            
            if (serviceList != null && !serviceList.isEmpty()) {
                
                // The initial capacity is at least 10. For example, 25 services give a capacity of
                // 25, and 3 give 10.
                serviceNodes = new ArrayList<ZosConnectTreeObject>(Math.max(10, serviceList.size()));
             
                for (Pair<ZosConnectService, ZosConnectServiceDetail> servicePair : serviceList) {
                
                    ZosConnectService service = servicePair.getLeft();
                    
                    // Private services never get a node, so they do not appear in the view.
                    if (providerPrivateServiceNames.contains(service.getServiceName())) {
                        ZCeeUILogger.info("Excluding private service \"{0}\"", service.getServiceName()); //$NON-NLS-1$
                        continue;
                    }
                    
                    ZosConnectServiceDetail serviceDetail = servicePair.getRight();
               
                    // The folder is given both to the constructor and to setParent, and the node's
                    // name is the service name.
                    ZosConnectServiceNode serviceNode = new ZosConnectServiceNode(service.getServiceName(), servicesFolder);
                    serviceNode.setName(service.getServiceName());
                    serviceNode.setService(service);
                    serviceNode.setServiceDetail(serviceDetail);
                    serviceNode.setParent(servicesFolder);
                    
                    serviceNodes.add(serviceNode);
                    
                }
            } else {
                // An empty or null server response still produces an empty list, so the folder
                // ends up with no children rather than stale ones.
                serviceNodes = new ArrayList<ZosConnectTreeObject>();
            }
        } catch (Exception e) {
            setException(e);
            // The folder is emptied so that entries from an earlier refresh do not stay visible
            // after a failure.
            servicesFolder.removeChildren();
            // Only need to call doDisconnect on connectivity error, not security.
            if ((e instanceof ZosConnectUIException) && (((ZosConnectUIException)e).isCausedByConnectivityException())) {
                AdminApiConnectionUtil.doDisconnect(server.getConnectionProfile());
            }
            
            // Other active jobs in the same group that belong to this family are cancelled. Any
            // failure while doing so is ignored, so the error is still logged and shown.
            try { 
                for (Job activeJob : getJobGroup().getActiveJobs()) {
                    if (activeJob.belongsTo(TAG)) {
                        activeJob.cancel();
                    }
                }
            } catch (Throwable t2) { }
            ZCeeUILogger.error(e);
            ZCeeErrorDialog.openError(e);
        } finally {
            try {
                // Children are replaced and the refreshing flag is cleared only while the server
                // is still connected. Any failure here is only logged, so the lock is still
                // released below.
                if (server.getConnection() != null && server.getConnection().isConnected()) {
                    servicesFolder.setChildren(serviceNodes);
                    servicesFolder.setRefreshing(false);
                    Display.getDefault().syncExec(new Runnable (){
                        public void run() {
                            ZosConnectServerNav nav = ZosConnectServerNav.getView();
                            if(nav != null) {    
                                nav.refreshServerViewNested(servicesFolder);
                            }
                        }
                    });
                }
            } catch (Throwable t) {
                ZCeeUILogger.info(t.getMessage());
            }
            // The lock is released on every path through the try block, including the early cancel
            // returns.
            server.releaseLock(TAG);
            monitor.done();
        }
        ZCeeUILogger.exiting(TAG, "run(IProgressMonitor)"); //$NON-NLS-1$
        // OK is returned even after a failure. The error is reported through setException, the log
        // and the error dialog.
        return Status.OK_STATUS;
    }
    
    /**
     * Returns the same TAG value that the catch block passes to belongsTo when it cancels jobs.
     */
    public String getFamily() {
        return TAG;
    }
}
