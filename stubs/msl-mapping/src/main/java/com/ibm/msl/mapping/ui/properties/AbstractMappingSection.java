// Stand-in for com.ibm.msl.mapping.ui.properties.AbstractMappingSection of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.properties;

/**
 * Stand-in.
 */
public class AbstractMappingSection {
}
