/*
 * Holds, immutably, what was learned about one located service: where it lives (directory or .sar
 * file), its type, its mapping prefix and its request and response SI paths.
 * ServiceReferenceProcessor.processServices builds one for each supported service and keys it by
 * service name.
 */
package com.ibm.zosconnect.converter.impl;

import java.io.File;

/**
 * Service information stored for later use with API mapping generation
 */
public class ServiceInfo {
    private final File serviceLocation;
    private final String serviceType;
    private final String mappingPrefix;
    /**
     * Null when the three-argument constructor is used, and for restclient-1.0 services, which
     * have no SI files.
     */
    private final String requestSiPath;
    private final String responseSiPath;
    
    public ServiceInfo(File serviceLocation, String serviceType, String mappingPrefix) {
        // Delegates with both SI paths null.
        this(serviceLocation, serviceType, mappingPrefix, null, null);
    }
    
    public ServiceInfo(File serviceLocation, String serviceType, String mappingPrefix, 
                      String requestSiPath, String responseSiPath) {
        this.serviceLocation = serviceLocation;
        this.serviceType = serviceType;
        this.mappingPrefix = mappingPrefix;
        this.requestSiPath = requestSiPath;
        this.responseSiPath = responseSiPath;
    }
    
    public File getServiceLocation() {
        return serviceLocation;
    }
    
    public String getServiceType() {
        return serviceType;
    }
    
    public String getMappingPrefix() {
        return mappingPrefix;
    }
    
    public String getRequestSiPath() {
        return requestSiPath;
    }
    
    public String getResponseSiPath() {
        return responseSiPath;
    }
}
