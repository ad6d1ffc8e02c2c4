// Stand-in for com.ibm.msl.mapping.xml.ui.actions.XMLDomainActionProvider of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.actions;

import java.util.HashMap;
import java.util.Map;

import com.ibm.msl.mapping.impl.Extensions;
import com.ibm.msl.mapping.ui.actions.ExtensibleMappingActionSet;
import com.ibm.msl.mapping.ui.actions.ExtensibleMappingMenuDescriptor;
import com.ibm.msl.mapping.ui.actions.ExtensibleMappingToolbarDescriptor;
import com.ibm.msl.mapping.ui.actions.IMappingActionProvider;
import com.ibm.msl.mapping.ui.editor.actions.MappingActionDelegate;
import com.ibm.msl.mapping.ui.registry.IMappingActionDescriptor;
import com.ibm.msl.mapping.ui.registry.IMappingMenuDescriptor;
import com.ibm.msl.mapping.ui.registry.IMappingToolbarDescriptor;

/**
 * The editor actions of the XML schema domain. Actions are contributed to
 * {@code com.ibm.msl.mapping.actions} (element {@code action}, attributes {@code id}, {@code label},
 * {@code class} = a {@link MappingActionDelegate}); a delegate override of the action set replaces the
 * delegate of a standard action.
 */
public class XMLDomainActionProvider implements IMappingActionProvider {

    /** Id of the standard delete action. */
    public static final String DELETE = "com.ibm.msl.mapping.ui.deleteAction";
    /** Id of the standard create-transform action. */
    public static final String CREATE_TRANSFORM = "com.ibm.msl.mapping.ui.createTransformAction";
    /** Id of the standard create-connection action. */
    public static final String CREATE_CONNECTION = "com.ibm.msl.mapping.ui.createConnectionAction";

    private final Map<String, MappingActionDelegate> delegates = new HashMap<String, MappingActionDelegate>();

    @Override
    public MappingActionDelegate getActionDelegate(String actionId) {
        String delegateId = getExtensibleMappingActionSet().getDelegateActionId(actionId);
        if (!getExtensibleMappingActionSet().isSupported(actionId)) {
            return null;
        }
        if (!delegates.containsKey(delegateId)) {
            MappingActionDelegate delegate = null;
            for (Extensions.Contribution contribution : Extensions.read("com.ibm.msl.mapping.actions")) {
                if (delegateId.equals(contribution.get("id")) && contribution.get("class") != null) {
                    try {
                        delegate = (MappingActionDelegate) contribution.create();
                    } catch (Exception e) {
                        throw new IllegalStateException("Cannot create the delegate of " + delegateId, e);
                    }
                }
            }
            delegates.put(delegateId, delegate);
        }
        return delegates.get(delegateId);
    }

    @Override
    public IMappingActionDescriptor getActionDescriptor(final String actionId) {
        for (final Extensions.Contribution contribution : Extensions.read("com.ibm.msl.mapping.actions")) {
            if (actionId.equals(contribution.get("id"))) {
                return new IMappingActionDescriptor() {
                    @Override
                    public String getId() {
                        return actionId;
                    }

                    @Override
                    public String getLabel() {
                        return contribution.get("label") != null ? contribution.get("label") : actionId;
                    }
                };
            }
        }
        return null;
    }

    @Override
    public IMappingToolbarDescriptor getToolbarDescriptor() {
        ExtensibleMappingToolbarDescriptor toolbar = new ExtensibleMappingToolbarDescriptor();
        toolbar.addActionToSection(DELETE, true, "separator.edit.delete");
        return toolbar;
    }

    @Override
    public IMappingMenuDescriptor getContextMenuDescriptor() {
        ExtensibleMappingMenuDescriptor menu = new ExtensibleMappingMenuDescriptor();
        menu.createSection("separator.add");
        menu.addActionToSection(DELETE, true, "separator.edit.delete");
        menu.addActionToSection(CREATE_TRANSFORM, true, "separator.create.mappings");
        return menu;
    }

    /**
     * @return the actions the domain supports; a new set each time
     */
    public ExtensibleMappingActionSet getExtensibleMappingActionSet() {
        ExtensibleMappingActionSet actionSet = new ExtensibleMappingActionSet();
        actionSet.addSupportedAction(DELETE);
        actionSet.addSupportedAction(CREATE_TRANSFORM);
        actionSet.addSupportedAction(CREATE_CONNECTION);
        return actionSet;
    }
}
