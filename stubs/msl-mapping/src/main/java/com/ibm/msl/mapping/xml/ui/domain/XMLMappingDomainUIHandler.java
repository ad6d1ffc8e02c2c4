// Stand-in for com.ibm.msl.mapping.xml.ui.domain.XMLMappingDomainUIHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.domain;

/**
 * Stand-in.
 */
public class XMLMappingDomainUIHandler {
}
