// Stand-in for com.ibm.msl.mapping.ui.actions.IMappingActionProvider of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.actions;

import com.ibm.msl.mapping.ui.editor.actions.MappingActionDelegate;
import com.ibm.msl.mapping.ui.registry.IMappingActionDescriptor;
import com.ibm.msl.mapping.ui.registry.IMappingMenuDescriptor;
import com.ibm.msl.mapping.ui.registry.IMappingToolbarDescriptor;

/**
 * The editor actions of a domain.
 */
public interface IMappingActionProvider {

    /**
     * @param actionId an action id
     * @return the delegate that runs it, or null
     */
    MappingActionDelegate getActionDelegate(String actionId);

    /**
     * @param actionId an action id
     * @return its descriptor, or null
     */
    IMappingActionDescriptor getActionDescriptor(String actionId);

    /**
     * @return the tool bar layout
     */
    IMappingToolbarDescriptor getToolbarDescriptor();

    /**
     * @return the context menu layout
     */
    IMappingMenuDescriptor getContextMenuDescriptor();
}
