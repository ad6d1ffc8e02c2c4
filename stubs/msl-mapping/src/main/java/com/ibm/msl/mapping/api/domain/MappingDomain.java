// Stand-in for com.ibm.msl.mapping.api.domain.MappingDomain of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.api.domain;

import com.ibm.msl.mapping.api.validation.MappingValidator;
import com.ibm.msl.mapping.domain.DomainHandler;
import com.ibm.msl.mapping.domain.ITypeHandler;
import com.ibm.msl.mapping.node.INodeFactory;

/**
 * A mapping domain: the kind of models a mapping maps (e.g. XML schemas) with its handlers. Domains are
 * contributed to the extension point {@code com.ibm.msl.mapping.domains} (element {@code domain},
 * attributes {@code id} = the domain id of the mapping root, {@code class}).
 */
public abstract class MappingDomain {

    /**
     * @return the domain id extension this domain specialises for, or null for the plain domain
     */
    public String getDomainExtensionID() {
        return null;
    }

    /**
     * @return the domain's id
     */
    public abstract String getDomainID();

    /**
     * @return the handler of domain operations (save, ...)
     */
    public abstract DomainHandler getDomainHandler();

    /**
     * @return the type handler (labels, types)
     */
    public abstract ITypeHandler getTypeHandler();

    /**
     * @return the validator of mapping objects
     */
    public abstract MappingValidator getMappingDomainValidator();

    /**
     * @return the factory of schema tree nodes
     */
    public abstract INodeFactory getNodeFactory();
}
