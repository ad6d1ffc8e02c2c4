package com.ibm.zosconnect.ui.model;

import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectService;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectServiceDetail;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectServiceStatus;

/**
 * A service deployed on a server.
 */
public class ZosConnectServiceNode extends ZosConnectTreeObject {

    /**
     * The service as it appeared in the server's list, kept apart from the details, which are read
     * separately.
     */
    private ZosConnectService service;

    /**
     * Stays null when the details could not be read. The status checks below then report neither
     * started nor stopped.
     */
    private ZosConnectServiceDetail serviceDetail;

    /**
     * @param name   the service name
     * @param parent the services folder
     */
    public ZosConnectServiceNode(String name, ZosConnectTreeParent parent) {
        super(name, parent);
    }

    /**
     * @return the service as listed
     */
    public ZosConnectService getService() {
        return service;
    }

    /**
     * @param service the service as listed
     */
    public void setService(ZosConnectService service) {
        this.service = service;
    }

    /**
     * @return the service's details, or {@code null} when they could not be read
     */
    public ZosConnectServiceDetail getServiceDetail() {
        return serviceDetail;
    }

    /**
     * @param serviceDetail the service's details
     */
    public void setServiceDetail(ZosConnectServiceDetail serviceDetail) {
        this.serviceDetail = serviceDetail;
    }

    /**
     * @return whether the details say the service is started
     */
    public boolean isStatusStarted() {
        // Null details give false here and in isStatusStopped, so a node without details counts as
        // neither state.
        return serviceDetail != null && serviceDetail.getServiceStatus() == ZosConnectServiceStatus.STARTED;
    }

    /**
     * @return whether the details say the service is stopped
     */
    public boolean isStatusStopped() {
        return serviceDetail != null && serviceDetail.getServiceStatus() == ZosConnectServiceStatus.STOPPED;
    }
}
