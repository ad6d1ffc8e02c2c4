// Stand-in for com.ibm.msl.mapping.xml.domain.EclipseGDMMappingEnvironment of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.domain;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.api.environment.MappingEnvironment;
import com.ibm.msl.mapping.api.validation.MappingValidationManager;
import com.ibm.msl.mapping.xml.validation.EclipseGDMValidationManager;

/**
 * The workbench environment: accepts every mapping root and validates through the domain validator.
 */
public class EclipseGDMMappingEnvironment extends MappingEnvironment {

    private MappingValidationManager validationManager;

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
}
