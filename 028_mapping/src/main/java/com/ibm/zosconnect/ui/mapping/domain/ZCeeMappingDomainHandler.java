/*
 * Saves a mapping in two steps: the inherited XML domain handler's save runs first, then a
 * MappingRootController built on the same root performs its own save. The handler also allows
 * user-defined mapping inputs and outputs.
 */
package com.ibm.zosconnect.ui.mapping.domain;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.xml.domain.XMLMappingDomainHandler;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.controllers.api.MappingRootController;

/**
 * Custom implementation of {@link XMLMappingDomainHandler} for z OS Connect
 */
public class ZCeeMappingDomainHandler extends XMLMappingDomainHandler {

  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  public boolean isAllowedUserDefinedMappingInputOutput() {
    return true;
  }

  /**
   * {@inheritDoc}
   * This is used to save the Mapping.
   */
  @Override
  public void save(MappingRoot mappingRoot) {
    // This call sits outside the try, so an exception here reaches the caller and the controller
    // step is skipped.
    super.save(mappingRoot);

    try {

      MappingRootController mappingSave = new MappingRootController(mappingRoot);
      mappingSave.doSave();
    }
    catch (Exception e) {

      // A failure in the controller step is logged and shown to the user in a dialog, but not
      // rethrown, so the caller of save cannot detect it.
      ZCeeUILogger.error(e);
      ZCeeErrorDialog.openError(e);
    }
  }

}
