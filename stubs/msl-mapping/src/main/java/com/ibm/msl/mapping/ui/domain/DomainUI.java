// Stand-in for the domain UI base of com.ibm.msl.mapping.ui of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.domain;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.ui.actions.IMappingActionProvider;
import com.ibm.msl.mapping.ui.registry.IUITypeHandler;

/**
 * The editor side of a mapping domain. Domain UIs are contributed to
 * {@code com.ibm.msl.mapping.domainsUI} (element {@code domainUI}, attributes {@code id} = domain id,
 * {@code class}); the one whose extension id matches the mapping root's is used.
 */
public abstract class DomainUI {

    /**
     * @return the domain id
     */
    public abstract String getDomainID();

    /**
     * @return the domain id extension this UI specialises for, or null
     */
    public String getDomainExtensionID() {
        return null;
    }

    /**
     * @return the contributor id of the property sheet tabs
     */
    public abstract String getTabbedPropertySheetPageContributorID();

    /**
     * @param mappingRoot the edited root
     * @return the editor actions
     */
    public abstract IMappingActionProvider getMappingActionProvider(MappingRoot mappingRoot);

    /**
     * @return the UI handler of the domain
     */
    public abstract DomainUIHandler getDomainUIHandler();

    /**
     * @return how nodes are shown
     */
    public abstract IUITypeHandler getUITypeHandler();
}
