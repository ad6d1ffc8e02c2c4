package com.ibm.zosconnect.ui.swagger.clients.adminapi.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The details of a service on a server.
 */
public class ServiceDetailZosConnect {

    /**
     * The status values of the reply, read regardless of case.
     */
    public enum ServiceStatusEnum {
        /**
         * A separate enum from ApiDetail.StatusEnum with the same texts. Values of the two types
         * cannot be assigned to each other.
         */
        STARTED("Started"), STOPPED("Stopped");

        private final String value;

        ServiceStatusEnum(String value) {
            this.value = value;
        }

        /**
         * @return the JSON text of the status
         */
        @JsonValue
        public String getValue() {
            return value;
        }

        /**
         * @param text the JSON text
         * @return the status, or {@code null} for an unknown text
         */
        @JsonCreator
        public static ServiceStatusEnum fromValue(String text) {
            for (ServiceStatusEnum status : values()) {
                // equalsIgnoreCase is false for null, so a null text falls through to the null
                // return below.
                if (status.value.equalsIgnoreCase(text)) {
                    return status;
                }
            }
            // An unknown text leaves serviceStatus null instead of failing the read.
            return null;
        }
    }

    @JsonProperty("serviceName")
    private String serviceName;

    @JsonProperty("serviceDescription")
    private String serviceDescription;

    @JsonProperty("serviceProvider")
    private String serviceProvider;

    /**
     * The key is spelled with a capital "URL". The annotation must keep that exact spelling,
     * because Jackson matches keys by case by default.
     */
    @JsonProperty("serviceInvokeURL")
    private String serviceInvokeURL;

    @JsonProperty("dataXformProvider")
    private String dataXformProvider;

    /**
     * Read through fromValue, so it is null for any text other than Started or Stopped.
     */
    @JsonProperty("serviceStatus")
    private ServiceStatusEnum serviceStatus;

    /**
     * @return the serviceName value
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * @param serviceName the serviceName value
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * @return the serviceDescription value
     */
    public String getServiceDescription() {
        return serviceDescription;
    }

    /**
     * @param serviceDescription the serviceDescription value
     */
    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    /**
     * @return the serviceProvider value
     */
    public String getServiceProvider() {
        return serviceProvider;
    }

    /**
     * @param serviceProvider the serviceProvider value
     */
    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    /**
     * @return the serviceInvokeURL value
     */
    public String getServiceInvokeURL() {
        return serviceInvokeURL;
    }

    /**
     * @param serviceInvokeURL the serviceInvokeURL value
     */
    public void setServiceInvokeURL(String serviceInvokeURL) {
        this.serviceInvokeURL = serviceInvokeURL;
    }

    /**
     * @return the dataXformProvider value
     */
    public String getDataXformProvider() {
        return dataXformProvider;
    }

    /**
     * @param dataXformProvider the dataXformProvider value
     */
    public void setDataXformProvider(String dataXformProvider) {
        this.dataXformProvider = dataXformProvider;
    }

    /**
     * @return the serviceStatus value
     */
    public ServiceStatusEnum getServiceStatus() {
        return serviceStatus;
    }

    /**
     * @param serviceStatus the serviceStatus value
     */
    public void setServiceStatus(ServiceStatusEnum serviceStatus) {
        this.serviceStatus = serviceStatus;
    }
}
