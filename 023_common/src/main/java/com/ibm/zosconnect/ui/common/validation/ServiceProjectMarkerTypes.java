/*
 * Lists the marker type identifiers for service project problems. Each constant holds a fixed
 * identifier string, and toString returns that string, so a constant can be used wherever a marker
 * type string is compared or passed.
 */
package com.ibm.zosconnect.ui.common.validation;

/**
 * All the possible marker types relating to service project items.
 *
 */
public enum ServiceProjectMarkerTypes {
    
    PROJECT_PROBLEM("com.ibm.zosconnect.service.ui.projectproblem"),
    PROPERTIES_PROBLEM("com.ibm.zosconnect.service.ui.propertiesproblem"),
    CAPABILITIES_PROBLEM("com.ibm.zosconnect.service.ui.capabilitiesproblem"),
    SERVICEINTERFACE_PROBLEM("com.ibm.zosconnect.service.ui.serviceinterfaceproblem");
    
    private String value;
    
    private ServiceProjectMarkerTypes(String value) {
        this.value = value;
    }
    
    @Override
    public String toString() {
        return value;
    }
}
