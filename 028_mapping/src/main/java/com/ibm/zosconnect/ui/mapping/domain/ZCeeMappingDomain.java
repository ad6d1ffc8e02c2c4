package com.ibm.zosconnect.ui.mapping.domain;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.api.domain.MappingDomain;
import com.ibm.msl.mapping.api.validation.MappingValidator;
import com.ibm.msl.mapping.domain.DomainHandler;
import com.ibm.msl.mapping.domain.DomainTypeHandler;
import com.ibm.msl.mapping.domain.ITypeHandler;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.xml.domain.BaseXMLMappingDomain;
import com.ibm.zosconnect.ui.mapping.domain.util.ZCeeMappingValidator;

/**
 * An implementation of {@link MappingDomain} for the z OS Connect mapping domain that provides access
 * to domain-specific objects such as {@link DomainHandler}, {@link ITypeHandler},
 * {@link MappingValidator}, etc.
 */
public class ZCeeMappingDomain extends BaseXMLMappingDomain {

  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  protected ZCeeMappingDomainHandler domainHandler = new ZCeeMappingDomainHandler();
  /**
   * The type handler is wrapped in a DomainTypeHandler, and that same wrapper is both returned by
   * getTypeHandler and passed to the validator, so both see identical type labels.
   */
  protected DomainTypeHandler typeHandler = new DomainTypeHandler(new ZCeeMappingTypeHandler());
  /**
   * Field initializers run in declaration order, so typeHandler must stay declared above this line
   * or the validator receives null.
   */
  protected ZCeeMappingValidator domainValidator = new ZCeeMappingValidator(typeHandler);

  public String getDomainExtensionID() {
    // Must equal ZCeeMappingEnvironment.ZOSCONNECT_MAPPING_DOMAIN_EXTENSION; a mapping root is
    // claimed by that environment only when its domain ID extension matches this string.
    return "zosconnect";
  }

  public DomainHandler getDomainHandler() {
    return domainHandler;
  }

  public MappingValidator getMappingDomainValidator() {
    return domainValidator;
  }

  public ITypeHandler getTypeHandler() {
    return typeHandler;
  }

  /**
   * @return the {@link ZCeeMappingDomain} associated with the given mapping root, or <code>null</code>
   *         if the mapping root is not initialized with the z OS Connect mapping domain
   */
  public static ZCeeMappingDomain getDomain(MappingRoot mappingRoot) {

    ZCeeMappingDomain retVal = null;
    // The instanceof test below also returns null when the lookup yields null, so callers need
    // only one null check.
    MappingDomain domain = ModelUtils.getMappingDomain(mappingRoot);
    if (domain instanceof ZCeeMappingDomain) {
      retVal = (ZCeeMappingDomain) domain;
    }
    return retVal;
  }
}
