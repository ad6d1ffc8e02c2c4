// Stand-in for com.ibm.msl.mapping.validators.AbstractCoreValidator of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.validators;

/**
 * Stand-in.
 */
public class AbstractCoreValidator {
}
