package com.ibm.zosconnect.ui.service.rest.db2;

import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceCapabilitiesValidator;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;

/**
 * Placeholder for the Db2 Service Manager REST capabilities validation. It currently reports no
 * exploited capabilities.
 */
public class Db2CapabilitiesValidator implements IServiceCapabilitiesValidator {

    /**
     * Licence notice kept as a public constant so it is present in the compiled class.
     */
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Identifier string for this validator; the trailing dot is part of the value and is kept as
     * it stands.
     */
    public static final String VALIDATOR_ID = "ibm.services.restdb2.";

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceCapabilitiesValidator#
     * getExploitedCapabilityList(org.eclipse.core.resources.IProject)
     */
    public ArrayList<String> getExploitedCapabilityList(IProject project) {
        // A new list is built on every call, so callers may change it without affecting later
        // calls. It is returned empty, which means no capabilities are reported for any project.
        ArrayList<String> usedCapabilities = new ArrayList<String>();
        /*
         * You could have no exploited capabilities.
         */
        return usedCapabilities;
    }

}
