package com.ibm.zosconnect.ui.model;

import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiStatus;

/**
 * An API deployed on a server.
 */
public class ZosConnectApiNode extends ZosConnectTreeObject {

    /**
     * The API as it appeared in the server's list, kept apart from the details, which are read
     * separately and may be missing.
     */
    private ZosConnectApi api;

    /**
     * Stays null when the details could not be read. The status checks below then report neither
     * started nor stopped.
     */
    private ZosConnectApiDetail apiDetail;

    /**
     * @param name   the API name
     * @param parent the APIs folder
     */
    public ZosConnectApiNode(String name, ZosConnectTreeParent parent) {
        super(name, parent);
    }

    /**
     * @return the API as listed
     */
    public ZosConnectApi getApi() {
        return api;
    }

    /**
     * @param api the API as listed
     */
    public void setApi(ZosConnectApi api) {
        this.api = api;
    }

    /**
     * @return the API's details, or {@code null} when they could not be read
     */
    public ZosConnectApiDetail getApiDetail() {
        return apiDetail;
    }

    /**
     * @param apiDetail the API's details
     */
    public void setApiDetail(ZosConnectApiDetail apiDetail) {
        this.apiDetail = apiDetail;
    }

    /**
     * @return whether the details say the API is started
     */
    public boolean isStatusStarted() {
        // Null details give false here and in isStatusStopped, so a node without details counts as
        // neither state.
        return apiDetail != null && apiDetail.getStatus() == ZosConnectApiStatus.STARTED;
    }

    /**
     * @return whether the details say the API is stopped
     */
    public boolean isStatusStopped() {
        return apiDetail != null && apiDetail.getStatus() == ZosConnectApiStatus.STOPPED;
    }
}
