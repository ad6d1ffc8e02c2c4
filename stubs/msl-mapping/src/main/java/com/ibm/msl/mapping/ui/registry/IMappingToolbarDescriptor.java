// Stand-in for com.ibm.msl.mapping.ui.registry.IMappingToolbarDescriptor of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.registry;

import java.util.List;

/**
 * The sections of the editor's toolbar and the action ids in each.
 */
public interface IMappingToolbarDescriptor {

    /**
     * @return the section ids, in order
     */
    List<String> getSections();

    /**
     * @param section a section id
     * @return the action ids of the section, in order
     */
    List<String> getActions(String section);
}
