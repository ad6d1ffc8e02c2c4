// Stand-in for com.ibm.msl.mapping.api.validation.MappingValidator of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.api.validation;

/**
 * Stand-in.
 */
public class MappingValidator {
}
