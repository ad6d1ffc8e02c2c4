// Stand-in for com.ibm.msl.mapping.validators.AbstractCoreValidator of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.validators;

import com.ibm.msl.mapping.api.validation.MappingValidator;

/**
 * Base of domain validators.
 */
public abstract class AbstractCoreValidator extends MappingValidator {
}
