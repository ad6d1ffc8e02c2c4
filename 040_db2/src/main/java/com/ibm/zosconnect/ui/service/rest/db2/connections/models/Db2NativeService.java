/*
 * Describes one service (name, description, collection ID, status, provider, URL, version,
 * default-version flag and alternate URL) as a mutable bean. The fields are set either all at once
 * by the full constructor or one at a time through setters after the no-argument constructor.
 * Nothing is validated, so each getter returns exactly what was stored, except getVersion, which
 * replaces null with an empty string. Db2NativeServiceDetail extends this class and reuses its
 * toString.
 */
package com.ibm.zosconnect.ui.service.rest.db2.connections.models;

public class Db2NativeService {

    public final static String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private String serviceName = null;
    private String serviceDescription = null;
    private String serviceCollectionID = null;
    private String serviceStatus = null;
    private String serviceProvider = null;
    private String serviceURL = null;
    private String version = null;
    /**
     * Boxed Boolean, so an unset flag stays null rather than false; getIsDefaultVersion can
     * therefore return null, and a caller that unboxes it must check first.
     */
    private Boolean isDefaultVersion = null;
    private String alternateServiceURL = null;

    public Db2NativeService() {
        super();
    }
    
    /**
     * Assigns each argument to its field in the listed order; any of the nine arguments may be
     * null, and serviceStatus is a plain String, so no set of allowed values is enforced here.
     */
    public Db2NativeService(String serviceName, String serviceDescription,
            String serviceCollectionID, String serviceStatus, String serviceProvider,
            String serviceURL, String version, Boolean isDefaultVersion, String alternateServiceURL) {
        this.serviceName = serviceName;
        this.serviceDescription = serviceDescription;
        this.serviceCollectionID = serviceCollectionID;
        this.serviceStatus = serviceStatus;
        this.serviceProvider = serviceProvider;
        this.serviceURL = serviceURL;
        this.version = version;
        this.isDefaultVersion = isDefaultVersion;
        this.alternateServiceURL = alternateServiceURL;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public String getServiceCollectionID() {
        return serviceCollectionID;
    }

    public void setServiceCollectionID(String serviceCollectionID) {
        this.serviceCollectionID = serviceCollectionID;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    /**
     * Null-safe read: a version that was never set, or was set to null, comes back as "" rather
     * than null, so callers can compare or concatenate it without a check; the field itself still
     * holds null.
     */
    public String getVersion() {
        if (version != null) {
            return version;
        } else {
            return "";
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Boolean getIsDefaultVersion() {
        return isDefaultVersion;
    }

    public void setIsDefaultVersion(Boolean isDefaultVersion) {
        this.isDefaultVersion = isDefaultVersion;
    }

    public String getAlternateServiceURL() {
        return alternateServiceURL;
    }

    public void setAlternateServiceURL(String alternateServiceURL) {
        this.alternateServiceURL = alternateServiceURL;
    }
    
    /**
     * Reads the fields directly rather than through the getters, so an unset version prints as
     * version=null even though getVersion would return an empty string.
     */
    @Override
    public String toString() {
        return "Db2NativeService ["
                + "serviceName=" + serviceName 
                + ", serviceDescription=" + serviceDescription
                + ", serviceCollectionID=" + serviceCollectionID 
                + ", serviceStatus=" + serviceStatus
                + ", serviceProvider=" + serviceProvider
                + ", serviceURL=" + serviceURL
                + ", version=" + version
                + ", isDefaultVersion=" + isDefaultVersion
                + ", alternateServiceURL=" + alternateServiceURL + "]";
    }
}
