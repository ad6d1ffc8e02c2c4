// Stand-in for com.ibm.msl.mapping.xml.validation.EclipseGDMValidationManager of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.validation;

import com.ibm.msl.mapping.api.validation.MappingValidationManager;

/**
 * The validation manager of the workbench environment.
 */
public class EclipseGDMValidationManager extends MappingValidationManager {
}
