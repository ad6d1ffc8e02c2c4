// Stand-in for com.ibm.msl.mapping.api.validation.MappingValidator of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.api.validation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

import com.ibm.msl.mapping.validators.IValidationOptions;
import com.ibm.msl.mapping.validators.IValidationProblem;

/**
 * Validates the mapping objects of a domain. The base finds no problems.
 */
public class MappingValidator {

    /**
     * @param object a mapping object
     * @param options validation options, may be null
     * @return the problems found
     */
    public List<IValidationProblem> validateMappingObject(EObject object, IValidationOptions options) {
        return new ArrayList<IValidationProblem>();
    }
}
