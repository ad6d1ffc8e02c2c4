// Stand-in for com.ibm.msl.mapping.validators.IValidationProblem of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.validators;

/**
 * Stand-in.
 */
public interface IValidationProblem {
}
