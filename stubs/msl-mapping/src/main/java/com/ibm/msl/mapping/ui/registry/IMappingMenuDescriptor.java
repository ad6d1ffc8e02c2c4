// Stand-in for com.ibm.msl.mapping.ui.registry.IMappingMenuDescriptor of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.registry;

import java.util.List;

/**
 * The sections of the editor's menu and the action ids in each.
 */
public interface IMappingMenuDescriptor {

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
