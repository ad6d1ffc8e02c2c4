// Stand-in for com.ibm.msl.mapping.xml.domain.BaseXMLMappingDomain of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.domain;

/**
 * Stand-in.
 */
public class BaseXMLMappingDomain {
}
