package com.ibm.zosconnect.ui.mapping.domain.environment;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.api.refinements.RefinementProvider;
import com.ibm.msl.mapping.api.validation.MappingValidationManager;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.xml.domain.EclipseGDMMappingEnvironment;

/**
 * Extension of the {@link EclipseGDMMappingEnvironment} for z OS Connect
 */
public class ZCeeMappingEnvironment extends EclipseGDMMappingEnvironment {

  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  public static final String ZOSCONNECT_MAPPING_DOMAIN_EXTENSION = "zosconnect";

  /** Validation manager instance */
  protected ZCeeMappingValidationManager validationManager;

  /** Refinement Provider */
  protected ZCeeRefinementProvider refinementProvider;

  /**
   * @return a mapping environment specialization priority - used to select the best
   *         mapping environment in case if there are multiple mapping environments that can handle a
   *         mapping root. The highest priority wins.
   */
  public int getSpecializationPriority() {
    // Compared against other environments that can handle the same root; the highest value is
    // chosen, so changing 6 can change which environment wins.
    return 6;
  }

  /**
   * @return <code>true</code> if the mapping root is handled by this mapping environment
   */
  public boolean isMapInEnvironment(MappingRoot mappingRoot) {
    boolean isMapInEnvironment = false;
    if (mappingRoot != null) {
      // Matches the extension returned by ZCeeMappingDomain.getDomainExtensionID; a null root is
      // never in this environment.
      if (ZOSCONNECT_MAPPING_DOMAIN_EXTENSION.equals(mappingRoot.getDomainIDExtension())) {
        isMapInEnvironment = true;
      }
    }
    return isMapInEnvironment;
  }

  /**
   * @return the environment validation manager
   */
  public MappingValidationManager getMappingEnvironmentValidationManager(MappingRoot mappingRoot) {
    // Created on first use and reused afterwards; the mappingRoot argument is ignored.
    if (validationManager == null) {
      validationManager = new ZCeeMappingValidationManager();
    }
    return validationManager;
  }

  /**
   *
   * @param mappingRoot
   *          - the mapping root
   * @return the refinement manager associated with the mapping environment
   */
  public RefinementProvider getRefinementManager(MappingRoot mappingRoot) {
    if (refinementProvider == null) {
      // Only the message provider of the root seen on the first call is used; later roots get that
      // same provider.
      refinementProvider = new ZCeeRefinementProvider(ModelUtils.getMessageProvider(mappingRoot));
    }
    return refinementProvider;
  }

}
