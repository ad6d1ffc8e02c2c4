// Stand-in for com.ibm.msl.mapping.xml.resources.impl.XMLMappingSave of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.resources.impl;

/**
 * Stand-in.
 */
public class XMLMappingSave {
}
