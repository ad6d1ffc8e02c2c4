// Stand-in for com.ibm.msl.mapping.validators.IValidationOptions of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.validators;

/**
 * Options of a validation run.
 */
public interface IValidationOptions {
}
