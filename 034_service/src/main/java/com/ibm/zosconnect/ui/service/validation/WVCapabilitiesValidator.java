/*
 * Builds the list of capability ids that a service project uses, so that callers can tell which
 * newer features the service relies on. It opens the project through ServiceProjectController,
 * reads service properties from its ServiceModelController, and loads the request and then the
 * response message from the "service-interfaces" folder. Each loaded message is walked by a
 * MessageWalker with a DataTypeCapabilitiesVisitor, whose flags decide which ids are added. The
 * service type decides whether the bidi and IMS LDS property checks run. Flags found on the
 * request keep the response scan from adding the same id again.
 */
package com.ibm.zosconnect.ui.service.validation;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.DataTypeCapabilitiesVisitor;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ProjectTreeFileHelper;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceModelController;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceCapabilitiesValidator;
import com.ibm.zosconnect.wv.metadata.transaction.Message;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalker;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * Test new attributes to see if user needs to know about them
 *
 */
public class WVCapabilitiesValidator implements IServiceCapabilitiesValidator {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Instance-level class name, passed to ZCeeUILogger as the source of the entry and exit trace.
     */
    public final String className = getClass().getName();

    /**
     * Prefix for every id this validator reports, so the bidi check adds
     * "ibm.services.wvservice.cicsBidi".
     */
    public static final String VALIDATOR_ID = "ibm.services.wvservice.";

    /* (non-Javadoc)
     * @see com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceCapabilitiesValidator#getExploitedCapabilityList(org.eclipse.core.resources.IProject)
     */
    @Override
    public ArrayList<String> getExploitedCapabilityList(IProject project) {

        final String methodName = "getExploitedCapabilityList";
        ZCeeUILogger.entering(className, methodName, new Object[] { project });

        // Returned as is after a failure, so it holds whatever ids were added before the
        // exception.
        ArrayList<String> usedCapabilities = new ArrayList<String>();

        try {
            // Get a controller for this service project
            ServiceProjectController serviceProjectController = new ServiceProjectController(project);

            // project capabilities are accumulated as the various parts of the service are enumerated
            ServiceModelController serviceModelController = serviceProjectController.getServiceModel();

            // first the fixed parts of the service properties...

            // get the client (request) message out of the project
            String requestSIName = serviceModelController.getServiceRequestSIName();

			// The request interface file is looked up by the name stored in the service model, and
			// a null unmarshalled message skips the whole request scan below.
			IFile file = serviceProjectController.getFolder("service-interfaces").getFile(requestSIName);
			Message requestMsg = ProjectTreeFileHelper.unmarshallzCEEPgmMsg(file);

			// Test message type & bidi

            boolean canUseLds = false;
            // If getValue returns null here, equals throws, the catch below logs it, and the list
            // comes back empty.
            String serviceType = serviceModelController.getValue("servicetype");
            // Only the two IMS service types allow the LDS property checks at the request and
            // response steps.
            if (serviceType.equals("imsLargeDataStructure") || serviceType.equals("imsMessageSegment")) {
            	canUseLds = true;
            }

        	// Bidi is reported only for the two CICS types, and only when bidiConfigRef holds a
        	// non-empty value.
        	if ((serviceType.equals("cicsChannel") || serviceType.equals("cicsCommarea"))
               		&& usingBidi(serviceModelController)) {
                usedCapabilities.add(VALIDATOR_ID + "cicsBidi");
            }
            
            // Test request structure for capabilities

            boolean isUsingArrayCounters = false;
            // These flags are declared outside the null check so the response scan can see what
            // the request already reported; they stay false when no request message is loaded.
            boolean overrideBoolean = false;
            boolean overrideDate = false;
            boolean redefineAsChar = false;
            if (requestMsg != null) {
	            DataTypeCapabilitiesVisitor requestVisitor = new DataTypeCapabilitiesVisitor();
	            // The walker visits the message tree and the visitor records each capability it
	            // meets, so its flags are read only after accept returns.
	            new MessageWalker().accept(requestVisitor, requestMsg.getMessage());
	
	            isUsingArrayCounters = requestVisitor.isUsingArrayCounters();
	            if (isUsingArrayCounters) {
	                usedCapabilities.add(VALIDATOR_ID + "arrayCounter");
	            }
	            overrideBoolean = requestVisitor.overrideBoolean();
	            if (overrideBoolean) {
	                usedCapabilities.add(VALIDATOR_ID + "overrideBoolean");
	            }
	            overrideDate = requestVisitor.overrideDate();
	            if (overrideDate) {
	                usedCapabilities.add(VALIDATOR_ID + "overrideDate");
	            }
	            redefineAsChar = requestVisitor.redefineAsChar();
	            if (redefineAsChar) {
	                usedCapabilities.add(VALIDATOR_ID + "redefineAsChar");
	            }

	            // These LDS checks read service properties, not the message, yet they run only
	            // when a request message was loaded.
	            if (canUseLds && ldsStartsWithLLZZTRANCODE(serviceModelController)) {
	                usedCapabilities.add(VALIDATOR_ID + "inImsLdsStartsWithLlZzTrancodeFields");
	            }

	            if (canUseLds && truncateInputLastCharField(serviceModelController)) {
	                usedCapabilities.add(VALIDATOR_ID + "truncateInputLastCharField");
	            }
            }

            // now test the service response message...

            String responseSIName = serviceModelController.getServiceResponseSIName();
            // The file variable is reused for the response interface, looked up in the same
            // folder.
            file = serviceProjectController.getFolder("service-interfaces").getFile(responseSIName);
			Message responseMsg = ProjectTreeFileHelper.unmarshallzCEEPgmMsg(file);

            // test the response structure for capabilities
            if (responseMsg != null) {
	            DataTypeCapabilitiesVisitor responseVisitor = new DataTypeCapabilitiesVisitor();
	            new MessageWalker().accept(responseVisitor, responseMsg.getMessage());
	
	            // If the request already added "arrayCounter", a response that also uses array
	            // counters adds nothing, so the id appears once.
	            if (!isUsingArrayCounters && responseVisitor.isUsingArrayCounters()) {
	                usedCapabilities.add(VALIDATOR_ID + "arrayCounter");
	            }
	            if (!overrideBoolean && responseVisitor.overrideBoolean()) {
	                usedCapabilities.add(VALIDATOR_ID + "overrideBoolean");
	            }
	            if (!overrideDate && responseVisitor.overrideDate()) {
	                usedCapabilities.add(VALIDATOR_ID + "overrideDate");
	            }
	            if (!redefineAsChar && responseVisitor.redefineAsChar()) {
	                usedCapabilities.add(VALIDATOR_ID + "redefineAsChar");
	            }

	            // The response side checks the ldsStartsWithLLZZ property, not the request's
	            // LLZZTRANCODE one.
	            if (canUseLds && ldsStartsWithLLZZ(serviceModelController)) {
	                usedCapabilities.add(VALIDATOR_ID + "outImsLdsStartsWithLlZzFields");
	            }
            }

        } catch (Exception e) {
            // Any exception from the lookups, the unmarshalling or the walks is logged, not
            // rethrown, and the partial list is still returned.
            EclipseLogger.logError(e);
        }

        ZCeeUILogger.exiting(className, methodName, new Object[] { usedCapabilities });
        return usedCapabilities;
    }

    /**
     * Returns true when bidiConfigRef is non-null and non-empty, whatever its content.
     */
    private boolean usingBidi(ServiceModelController serviceModelController) {
        // if the property we are looking for has a value then this capability is being used, otherwise not
        String value = serviceModelController.getValue("bidiConfigRef");
        if (value == null || value.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the exact, case-sensitive text "true" counts, so "TRUE" or "yes" yields false, as does
     * a missing property.
     */
    private boolean ldsStartsWithLLZZTRANCODE(ServiceModelController serviceModelController) {
        // if the property we are looking for has the value "true" then this capability is being used, otherwise not
        String value = serviceModelController.getValue("ldsStartsWithLLZZTRANCODE");
        if (value == null || !value.contentEquals("true")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the same exact "true" rule, applied to the response-side ldsStartsWithLLZZ property.
     */
    private boolean ldsStartsWithLLZZ(ServiceModelController serviceModelController) {
        // if the property we are looking for has the value "true" then this capability is being used, otherwise not
        String value = serviceModelController.getValue("ldsStartsWithLLZZ");
        if (value == null || !value.contentEquals("true")) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Uses the same exact "true" rule, and the caller consults it only for IMS service types when
     * a request message is loaded.
     */
    private boolean truncateInputLastCharField(ServiceModelController serviceModelController) {
        // if the property we are looking for has the value "true" then this capability is being used, otherwise not
        String value = serviceModelController.getValue("truncateInputLastCharField");
        if (value == null || !value.contentEquals("true")) {
            return false;
        } else {
            return true;
        }
    }
}
