// Stand-in for com.ibm.msl.mapping.xml.ui.properties.DocumentationSection of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.properties;

/**
 * Stand-in.
 */
public class DocumentationSection {
}
