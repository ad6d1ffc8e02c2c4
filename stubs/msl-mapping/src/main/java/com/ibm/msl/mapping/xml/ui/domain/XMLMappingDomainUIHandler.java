// Stand-in for com.ibm.msl.mapping.xml.ui.domain.XMLMappingDomainUIHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.domain;

import com.ibm.msl.mapping.ui.domain.DomainUIHandler;

/**
 * Editor behaviour of the XML schema domain.
 */
public class XMLMappingDomainUIHandler extends DomainUIHandler {
}
