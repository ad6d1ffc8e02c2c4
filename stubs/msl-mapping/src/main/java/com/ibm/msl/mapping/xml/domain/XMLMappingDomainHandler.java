// Stand-in for com.ibm.msl.mapping.xml.domain.XMLMappingDomainHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.domain;

import com.ibm.msl.mapping.domain.DomainHandler;

/**
 * Domain operations of the XML schema domain.
 */
public class XMLMappingDomainHandler extends DomainHandler {
}
