package com.ibm.zosconnect.ui.mapping.domain.environment;

import com.ibm.msl.mapping.MappingPackage;
import com.ibm.msl.mapping.api.messages.IMappingMessageProvider;
import com.ibm.msl.mapping.refinements.BaseRefinementProvider;
import com.ibm.msl.mapping.util.ModelUtils;

/**
 * This class provides a list of the valid refinements for use with this mapping domain.
 */
public class ZosConnectRefinementProvider extends BaseRefinementProvider {

    public static final String  COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * Create a refinement provider and add the standard refinements as the supported refinements.
     * 
     * @param messageProvider the message provider
     */
    public ZosConnectRefinementProvider(IMappingMessageProvider messageProvider) {
        super(messageProvider);
        // Static so other providers can register the same refinement set; all four go under the
        // core category.
        addStandardRefinements(this);
    }

    public static void addStandardRefinements(BaseRefinementProvider refinementManager) {
        refinementManager.addSupportedRefinement("http://www.ibm.com/2008/ccl/Mapping/MoveRefinement",
                "com.ibm.msl.mapping.category.core");
        refinementManager.addSupportedRefinement("http://www.ibm.com/2008/ccl/Mapping/assign",
                "com.ibm.msl.mapping.category.core");
        // These two ids are derived from the mapping package namespace rather than written as
        // literals.
        refinementManager.addSupportedRefinement(ModelUtils.createId(MappingPackage.eINSTANCE.getNsURI(), "RemoveRefinement"), "com.ibm.msl.mapping.category.core");  
        refinementManager.addSupportedRefinement(ModelUtils.createId(MappingPackage.eINSTANCE.getNsURI(), "TaskRefinement"), "com.ibm.msl.mapping.category.core");  
    }
}
