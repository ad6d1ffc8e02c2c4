/*
 * Describes one service with four nullable strings (name, description, provider and URL), each
 * filled in by its own setter. Equality and hashing use all four together, and toString prints all
 * four. Apart from these fields the class adds nothing to the reply type it extends.
 */
package com.ibm.zosconnect.ui.connections.models.adminapi;

import java.util.Objects;

/**
 * A service listed on a server.
 */
public class ZosConnectService extends ZosConnectResponse {

    /**
     * All four fields start null and may stay null; every comparison below goes through Objects,
     * which handles null.
     */
    private String serviceName = null;

    private String serviceDescription = null;

    private String serviceProvider = null;

    private String serviceURL = null;

    /**
     * @return the serviceName
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * @param serviceName the serviceName
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * @return the serviceDescription
     */
    public String getServiceDescription() {
        return serviceDescription;
    }

    /**
     * @param serviceDescription the serviceDescription
     */
    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    /**
     * @return the serviceProvider
     */
    public String getServiceProvider() {
        return serviceProvider;
    }

    /**
     * @param serviceProvider the serviceProvider
     */
    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    /**
     * @return the serviceURL
     */
    public String getServiceURL() {
        return serviceURL;
    }

    /**
     * @param serviceURL the serviceURL
     */
    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ZosConnectService other = (ZosConnectService) o;
        // Every field must match, with null matching only null; a field added to the class has to
        // be added here and in hashCode together, or equal objects could hash differently.
        return Objects.equals(this.serviceName, other.serviceName)
                && Objects.equals(this.serviceDescription, other.serviceDescription)
                && Objects.equals(this.serviceProvider, other.serviceProvider)
                && Objects.equals(this.serviceURL, other.serviceURL);
    }

    @Override
    public int hashCode() {
        // The same four fields as equals, so equal services always give equal hashes.
        return Objects.hash(serviceName, serviceDescription, serviceProvider, serviceURL);
    }

    @Override
    public String toString() {
        // Values are printed as they are, so an unset field shows as null, for example
        // serviceName=null.
        return "ZosConnectService [" + "serviceName=" + serviceName + ", " + "serviceDescription=" + serviceDescription + ", " + "serviceProvider=" + serviceProvider + ", " + "serviceURL=" + serviceURL + "]"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
