// Stand-in for com.ibm.msl.mapping.ui.help.MappingContextProvider of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.help;

import com.ibm.msl.mapping.MappingRoot;

/**
 * Help context ids of the editor.
 */
public final class MappingContextProvider {

    private MappingContextProvider() {
    }

    /**
     * @param mappingRoot the edited root
     * @param id a help topic id
     * @return the id qualified by the root's domain id and extension
     */
    public static String getDomainSpecificContextID(MappingRoot mappingRoot, String id) {
        StringBuilder contextId = new StringBuilder(String.valueOf(mappingRoot.getDomainID()));
        if (mappingRoot.getDomainIDExtension() != null) {
            contextId.append('.').append(mappingRoot.getDomainIDExtension());
        }
        return contextId.append('.').append(id).toString();
    }
}
