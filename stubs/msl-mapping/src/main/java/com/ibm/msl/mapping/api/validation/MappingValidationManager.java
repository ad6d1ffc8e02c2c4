// Stand-in for com.ibm.msl.mapping.api.validation.MappingValidationManager of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.api.validation;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.api.domain.MappingDomain;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.validators.IValidationOptions;
import com.ibm.msl.mapping.validators.IValidationProblem;

/**
 * Runs validation of mapping objects in an environment: by default through the domain's validator.
 */
public class MappingValidationManager {

    /**
     * @param object a mapping object
     * @param options validation options, may be null
     * @return the problems found
     */
    public List<IValidationProblem> validateMappingObject(EObject object, IValidationOptions options) {
        MappingRoot root = ModelUtils.getMappingRoot(object);
        MappingDomain domain = ModelUtils.getMappingDomain(root);
        return (domain != null ? domain.getMappingDomainValidator() : new MappingValidator())
                .validateMappingObject(object, options);
    }
}
