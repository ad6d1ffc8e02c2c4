/*
 * Extends the XML domain handler so that users may define their own mapping inputs and outputs,
 * and so that saving goes further than the XML save. After the superclass has saved the mapping
 * root, a ZosConnectMappingRootController built for that root performs its own save.
 */
package com.ibm.zosconnect.ui.mapping.domain;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.xml.domain.XMLMappingDomainHandler;
import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectMappingRootController;

/**
 * Manage mapping-specific aspects associated with the z/OS Connect
 * domain.
 * 
 */
public class ZosConnectMappingDomainHandler extends XMLMappingDomainHandler {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Returns true in every case, so user-defined inputs and outputs are allowed for every mapping
     * in this domain.
     */
    public boolean isAllowedUserDefinedMappingInputOutput() {
        return true;
    }

	@Override
    public void save(MappingRoot mappingRoot) {

        // The superclass save runs first, so the controller works on a root that has already been
        // saved.
        super.save(mappingRoot);

        try {
        	  	ZosConnectMappingRootController mappingSave = new ZosConnectMappingRootController(mappingRoot);
            mappingSave.doSave();
        } catch (Exception e) {
            ZosConnectUILogger.error(e);
            ZosConnectErrorDialog.openError(e);
        }
    }
 }
