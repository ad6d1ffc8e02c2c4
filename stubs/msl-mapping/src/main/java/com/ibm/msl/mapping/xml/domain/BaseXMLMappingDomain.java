// Stand-in for com.ibm.msl.mapping.xml.domain.BaseXMLMappingDomain of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.domain;

import com.ibm.msl.mapping.api.domain.MappingDomain;
import com.ibm.msl.mapping.api.validation.MappingValidator;
import com.ibm.msl.mapping.domain.DomainHandler;
import com.ibm.msl.mapping.domain.DomainTypeHandler;
import com.ibm.msl.mapping.domain.ITypeHandler;
import com.ibm.msl.mapping.node.INodeFactory;
import com.ibm.msl.mapping.xml.node.XMLNodeFactory;
import com.ibm.msl.mapping.xml.resources.MappingTypeHandler;

/**
 * The XML schema mapping domain ({@code com.ibm.msl.mapping.xml}).
 */
public class BaseXMLMappingDomain extends MappingDomain {

    /** The domain id. */
    public static final String DOMAIN_ID = "com.ibm.msl.mapping.xml";

    private final DomainHandler domainHandler = new XMLMappingDomainHandler();
    private final ITypeHandler typeHandler = new DomainTypeHandler(new MappingTypeHandler());
    private final MappingValidator validator = new MappingValidator();
    private final INodeFactory nodeFactory = new XMLNodeFactory();

    @Override
    public String getDomainID() {
        return DOMAIN_ID;
    }

    @Override
    public DomainHandler getDomainHandler() {
        return domainHandler;
    }

    @Override
    public ITypeHandler getTypeHandler() {
        return typeHandler;
    }

    @Override
    public MappingValidator getMappingDomainValidator() {
        return validator;
    }

    @Override
    public INodeFactory getNodeFactory() {
        return nodeFactory;
    }
}
