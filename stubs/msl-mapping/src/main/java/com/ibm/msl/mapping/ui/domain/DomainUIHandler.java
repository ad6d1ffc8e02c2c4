// Stand-in for com.ibm.msl.mapping.ui.domain.DomainUIHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.domain;

/**
 * Editor behaviour of a domain.
 */
public class DomainUIHandler {

    /**
     * @return whether user defined inputs and outputs can be renamed in place
     */
    public boolean isAllowedDirectEditUserDefinedMappingInputOutput() {
        return true;
    }
}
