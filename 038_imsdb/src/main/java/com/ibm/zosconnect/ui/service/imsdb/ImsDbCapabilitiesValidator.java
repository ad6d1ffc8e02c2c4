/*
 * Reports which optional IMS database service features a project uses, as a list of capability
 * IDs. getExploitedCapabilityList loads the project's service model and reads its servicetype.
 * Only for an imsDatabase service whose arraySupport value is the exact string true does it add
 * one ID built from VALIDATOR_ID. Any exception on the way is logged and the list collected so far
 * is returned, so callers get a list, possibly empty, rather than an exception.
 */
package com.ibm.zosconnect.ui.service.imsdb;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceModelController;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceCapabilitiesValidator;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;

public class ImsDbCapabilitiesValidator implements IServiceCapabilitiesValidator {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Runtime class name passed to the entry and exit trace calls; a subclass would report its own
     * name.
     */
    public final String className = this.getClass().getName();

    /**
     * Prefix for every capability ID reported here, e.g. arraySupport becomes
     * ibm.services.imsdb.arraySupport.
     */
    public static final String VALIDATOR_ID = "ibm.services.imsdb.";

    /**
     * Returns the capabilities used by the project's service.
     */
    @Override
    public ArrayList<String> getExploitedCapabilityList(IProject project) {
        ZCeeUILogger.entering(className, "getExploitedCapabilityList", new Object[] { project });

        ArrayList<String> usedCapabilities = new ArrayList<String>();

        try {
            ServiceProjectController serviceProjectController = new ServiceProjectController(project);
            ServiceModelController serviceModelController = serviceProjectController.getServiceModel();
            // Checking If the servicetype is equal to imsDatabase
            String serviceType = serviceModelController.getValue("servicetype");
            // A null servicetype makes this call throw, which lands in the catch below and yields
            // an empty list.
            if (serviceType.equals("imsDatabase")) {
                // Checking for IMS optional element arraySupport now
                if (usingArraySupport(serviceModelController)) {
                    usedCapabilities.add(VALIDATOR_ID + "arraySupport");
                }
            }
        } catch (Exception e) {
            // Only log the error; the capability list stays as collected so far
            EclipseLogger.logError(e);

        }

        ZCeeUILogger.exiting(className, "getExploitedCapabilityList", new Object[] { usedCapabilities });
        return usedCapabilities;
    }

    // Only an explicit "true" value counts as using array support
    private boolean usingArraySupport(ServiceModelController serviceModelController) {
        String value = serviceModelController.getValue("arraySupport");

        if (value != null && value.contentEquals("true")) {
            return true;
        }
        return false;
    }

}
