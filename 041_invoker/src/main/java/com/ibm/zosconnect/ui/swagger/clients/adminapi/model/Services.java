package com.ibm.zosconnect.ui.swagger.clients.adminapi.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of a server's services.
 */
public class Services {

    /**
     * Starts empty, so a new object returns an empty list rather than null. setZosConnectServices
     * can still replace it with null.
     */
    @JsonProperty("zosConnectServices")
    private List<ServicesZosConnectServices> zosConnectServices = new ArrayList<>();

    /**
     * @return the zosConnectServices value
     */
    public List<ServicesZosConnectServices> getZosConnectServices() {
        return zosConnectServices;
    }

    /**
     * @param zosConnectServices the zosConnectServices value
     */
    public void setZosConnectServices(List<ServicesZosConnectServices> zosConnectServices) {
        this.zosConnectServices = zosConnectServices;
    }
}
