/*
 * Extends the XML mapping domain UI for the domain whose extension ID is "zosconnect", supplying
 * its own action provider, domain UI handler and type UI handler. The first two are created with
 * the instance and returned on every call. The type UI handler is built on first request and
 * cached in a field.
 */
package com.ibm.zosconnect.ui.mapping.domainui;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.domain.DomainTypeHandler;
import com.ibm.msl.mapping.domain.ITypeHandler;
import com.ibm.msl.mapping.internal.ui.domain.DomainUITypeHandler;
import com.ibm.msl.mapping.ui.actions.IMappingActionProvider;
import com.ibm.msl.mapping.ui.domain.DomainUIHandler;
import com.ibm.msl.mapping.ui.registry.IUITypeHandler;
import com.ibm.msl.mapping.xml.ui.domain.XMLMappingDomainUI;
import com.ibm.zosconnect.ui.mapping.actions.provider.ZCeeDomainActionProvider;
import com.ibm.zosconnect.ui.mapping.domain.ZCeeMappingTypeHandler;

public class ZCeeMappingDomainUI extends XMLMappingDomainUI {

  public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Shared by every mapping root, because getMappingActionProvider ignores its argument.
   */
  private IMappingActionProvider zosConnectActionProvider = new ZCeeDomainActionProvider();
  private DomainUIHandler zosConnectDomainUIHandler = new ZCeeMappingDomainUIHandler();
  private IUITypeHandler zosConnectTypeUIHandler;

  public String getDomainExtensionID() {
    return "zosconnect"; //$NON-NLS-1$
  }

  /**
   * Tabbed property extensions must name this contributor ID for their tabs and sections to show
   * for this domain.
   */
  public String getTabbedPropertySheetPageContributorID() {
    return "com.ibm.zosconnect.mapping.ui"; //$NON-NLS-1$
  }

  public IMappingActionProvider getMappingActionProvider(MappingRoot mappingRoot) {
    return zosConnectActionProvider;
  }

  public DomainUIHandler getDomainUIHandler() {
    return zosConnectDomainUIHandler;
  }

  public IUITypeHandler getUITypeHandler() {
    // Null until the first call; later calls return the cached handler.
    if (zosConnectTypeUIHandler == null) {
      ITypeHandler domainTypeHandler = new DomainTypeHandler(new ZCeeMappingTypeHandler());
      // Pairs the domain type handler with an anonymous subclass of ZCeeMappingUITypeHandler that
      // adds no members.
      zosConnectTypeUIHandler = new DomainUITypeHandler(domainTypeHandler,
              new ZCeeMappingUITypeHandler() {
          });
    }
    return zosConnectTypeUIHandler;
  }

}
