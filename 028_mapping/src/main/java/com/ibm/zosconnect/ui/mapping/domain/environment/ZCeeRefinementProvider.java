/*
 * Defines the set of refinements the mapping editor offers. The constructor hands the message
 * provider to the base provider and then registers four refinement ids, each under the core
 * category. Because addStandardRefinements is public and static, the same four entries can be
 * registered on any BaseRefinementProvider instance, not only this one.
 */
package com.ibm.zosconnect.ui.mapping.domain.environment;

import com.ibm.msl.mapping.MappingPackage;
import com.ibm.msl.mapping.api.messages.IMappingMessageProvider;
import com.ibm.msl.mapping.refinements.BaseRefinementProvider;
import com.ibm.msl.mapping.util.ModelUtils;

/**
 * This class defines the set of supported refinements.
 *
 */
public class ZCeeRefinementProvider extends BaseRefinementProvider {

  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  public ZCeeRefinementProvider(IMappingMessageProvider messageProvider) {
    super(messageProvider);
    // Add supported refinement to this map
    addStandardRefinements(this);
  }

  public static void addStandardRefinements(BaseRefinementProvider provider) {
    // The move and assign ids are literal URIs. The remove and task ids are built with
    // ModelUtils.createId from the mapping package's namespace URI and the refinement name.
    provider.addSupportedRefinement("http://www.ibm.com/2008/ccl/Mapping/MoveRefinement",
        "com.ibm.msl.mapping.category.core");
    provider.addSupportedRefinement("http://www.ibm.com/2008/ccl/Mapping/assign",
        "com.ibm.msl.mapping.category.core");
    provider.addSupportedRefinement(ModelUtils.createId(MappingPackage.eINSTANCE.getNsURI(),
        "RemoveRefinement"), "com.ibm.msl.mapping.category.core");
    provider.addSupportedRefinement(ModelUtils.createId(MappingPackage.eINSTANCE.getNsURI(),
        "TaskRefinement"), "com.ibm.msl.mapping.category.core");
  }

}
