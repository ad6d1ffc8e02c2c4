// Stand-in for com.ibm.msl.mapping.xml.domain.EclipseGDMMappingEnvironment of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.domain;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.api.environment.MappingEnvironment;
import com.ibm.msl.mapping.api.refinements.RefinementProvider;
import com.ibm.msl.mapping.api.validation.MappingValidationManager;
import com.ibm.msl.mapping.refinements.BaseRefinementProvider;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.xml.validation.EclipseGDMValidationManager;

/**
 * The workbench environment: accepts every mapping root, validates through the domain validator and
 * offers the core refinements (move, assign, remove).
 */
public class EclipseGDMMappingEnvironment extends MappingEnvironment {

    private MappingValidationManager validationManager;
    private BaseRefinementProvider refinementProvider;

    @Override
    public boolean isMapInEnvironment(MappingRoot mappingRoot) {
        return mappingRoot != null;
    }

    @Override
    public MappingValidationManager getMappingEnvironmentValidationManager(MappingRoot mappingRoot) {
        if (validationManager == null) {
            validationManager = new EclipseGDMValidationManager();
        }
        return validationManager;
    }

    @Override
    public RefinementProvider getRefinementManager(MappingRoot mappingRoot) {
        if (refinementProvider == null) {
            refinementProvider = new BaseRefinementProvider(ModelUtils.getMessageProvider(mappingRoot));
            refinementProvider.addSupportedRefinement(ModelUtils.createId(com.ibm.msl.mapping.MappingPackage.NS_URI,
                    "MoveRefinement"), "com.ibm.msl.mapping.category.core");
            refinementProvider.addSupportedRefinement(com.ibm.msl.mapping.MappingPackage.NS_URI + "/assign",
                    "com.ibm.msl.mapping.category.core");
            refinementProvider.addSupportedRefinement(ModelUtils.createId(com.ibm.msl.mapping.MappingPackage.NS_URI,
                    "RemoveRefinement"), "com.ibm.msl.mapping.category.core");
        }
        return refinementProvider;
    }
}
