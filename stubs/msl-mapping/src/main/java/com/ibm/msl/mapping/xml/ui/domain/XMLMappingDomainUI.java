// Stand-in for com.ibm.msl.mapping.xml.ui.domain.XMLMappingDomainUI of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.domain;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.domain.DomainTypeHandler;
import com.ibm.msl.mapping.internal.ui.domain.DomainUITypeHandler;
import com.ibm.msl.mapping.ui.actions.IMappingActionProvider;
import com.ibm.msl.mapping.ui.domain.DomainUI;
import com.ibm.msl.mapping.ui.domain.DomainUIHandler;
import com.ibm.msl.mapping.ui.registry.IUITypeHandler;
import com.ibm.msl.mapping.xml.domain.BaseXMLMappingDomain;
import com.ibm.msl.mapping.xml.resources.MappingTypeHandler;
import com.ibm.msl.mapping.xml.ui.XMLUITypeHandler;
import com.ibm.msl.mapping.xml.ui.actions.XMLDomainActionProvider;

/**
 * The editor side of the XML schema domain.
 */
public class XMLMappingDomainUI extends DomainUI {

    private final IMappingActionProvider actionProvider = new XMLDomainActionProvider();
    private final DomainUIHandler handler = new XMLMappingDomainUIHandler();
    private final IUITypeHandler typeHandler = new DomainUITypeHandler(new DomainTypeHandler(new MappingTypeHandler()),
            new XMLUITypeHandler());

    @Override
    public String getDomainID() {
        return BaseXMLMappingDomain.DOMAIN_ID;
    }

    @Override
    public String getTabbedPropertySheetPageContributorID() {
        return "com.ibm.msl.mapping.ui";
    }

    @Override
    public IMappingActionProvider getMappingActionProvider(MappingRoot mappingRoot) {
        return actionProvider;
    }

    @Override
    public DomainUIHandler getDomainUIHandler() {
        return handler;
    }

    @Override
    public IUITypeHandler getUITypeHandler() {
        return typeHandler;
    }
}
