package com.ibm.zosconnect.ui.swagger.clients.adminapi.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The reply about a service.
 */
public class ServiceDetail {

    /**
     * The service details sit under one "zosConnect" key, so they are nested here. The field is
     * null when the key is absent.
     */
    @JsonProperty("zosConnect")
    private ServiceDetailZosConnect zosConnect;

    /**
     * @return the zosConnect value
     */
    public ServiceDetailZosConnect getZosConnect() {
        return zosConnect;
    }

    /**
     * @param zosConnect the zosConnect value
     */
    public void setZosConnect(ServiceDetailZosConnect zosConnect) {
        this.zosConnect = zosConnect;
    }
}
