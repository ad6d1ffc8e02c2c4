package com.ibm.zosconnect.ui.mapping.domain;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.api.domain.MappingDomain;
import com.ibm.msl.mapping.api.validation.MappingValidator;
import com.ibm.msl.mapping.domain.DomainHandler;
import com.ibm.msl.mapping.domain.DomainTypeHandler;
import com.ibm.msl.mapping.domain.ITypeHandler;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.xml.domain.BaseXMLMappingDomain;
import com.ibm.zosconnect.ui.mapping.domain.util.ZosConnectMappingValidator;

/**
 * Maintains static information for the z/OS Connect mapping domain.
 * 
 */
public class ZosConnectMappingDomain extends BaseXMLMappingDomain {

  public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * The domain handler for this domain
   */
  protected ZosConnectMappingDomainHandler domainHandler = new ZosConnectMappingDomainHandler();

  /**
   * The type handler for this domain.
   */
  protected DomainTypeHandler typeHandler = new DomainTypeHandler(new ZosConnectMappingTypeHandler());

  /**
   * The validator for this domain
   */
  protected ZosConnectMappingValidator domainValidator = new ZosConnectMappingValidator(typeHandler);
  
  /**
   * @see MappingDomain#getDomainExtensionID()
   */
  public String getDomainExtensionID() {
    // Identifies this domain among registered mapping domain extensions; changing it would stop
    // existing registrations from matching.
    return "zosconnect";
  }

  /**
   * @see MappingDomain#getDomainHandler
   */
  public DomainHandler getDomainHandler() {
    return domainHandler;
  }

  /**
   * @see MappingDomain#getMappingDomainValidator
   */
  public MappingValidator getMappingDomainValidator() {
    return domainValidator;
  }

  /**
   * @see MappingDomain#getTypeHandler()
   */
  public ITypeHandler getTypeHandler() {
    return typeHandler;
  }

  /**
   * Obtains the z/OS Connect mapping domain from a root node.
   * 
   * @param mappingRoot
   *            a MappingRoot
   * @return a z/OS Connect Mapping Domain if the root node is associated with
   *         one, otherwise null
   */
  public static ZosConnectMappingDomain getDomain(MappingRoot mappingRoot) {
      // Returns null for a root bound to another domain or to none, so callers must check the
      // result before use.
      ZosConnectMappingDomain retVal = null;
      MappingDomain domain = ModelUtils.getMappingDomain(mappingRoot);
      if (domain instanceof ZosConnectMappingDomain) {
          retVal = (ZosConnectMappingDomain) domain;
      }
      return retVal;
  }
}
