package com.ibm.zosconnect.ui.swagger.clients.adminapi.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One service in the list of a server's services.
 */
public class ServicesZosConnectServices {

    /**
     * These entries use capitalised keys (ServiceName), unlike ServiceDetailZosConnect
     * (serviceName). The lower-case Java names depend on these annotations.
     */
    @JsonProperty("ServiceName")
    private String serviceName;

    @JsonProperty("ServiceDescription")
    private String serviceDescription;

    @JsonProperty("ServiceProvider")
    private String serviceProvider;

    /**
     * This is "ServiceURL" here, but the detail reply calls it "serviceInvokeURL".
     */
    @JsonProperty("ServiceURL")
    private String serviceURL;

    /**
     * @return the ServiceName value
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * @param serviceName the ServiceName value
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * @return the ServiceDescription value
     */
    public String getServiceDescription() {
        return serviceDescription;
    }

    /**
     * @param serviceDescription the ServiceDescription value
     */
    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    /**
     * @return the ServiceProvider value
     */
    public String getServiceProvider() {
        return serviceProvider;
    }

    /**
     * @param serviceProvider the ServiceProvider value
     */
    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    /**
     * @return the ServiceURL value
     */
    public String getServiceURL() {
        return serviceURL;
    }

    /**
     * @param serviceURL the ServiceURL value
     */
    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }
}
