// Stand-in for com.ibm.msl.mapping.xml.validation.EclipseGDMValidationManager of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.validation;

/**
 * Stand-in.
 */
public class EclipseGDMValidationManager {
}
