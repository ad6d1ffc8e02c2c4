// Stand-in for com.ibm.msl.mapping.ui.actions.ExtensibleMappingActionSet of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.actions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The actions a domain supports, the ones it filters out, and the delegates that replace standard ones.
 */
public class ExtensibleMappingActionSet {

    private final Set<String> supported = new LinkedHashSet<String>();
    private final Set<String> unsupported = new HashSet<String>();
    private final Map<String, String> overrides = new HashMap<String, String>();

    /**
     * @param actionId an action the domain supports
     */
    public void addSupportedAction(String actionId) {
        supported.add(actionId);
    }

    /**
     * @param actionId an action the domain does not offer
     */
    public void addUnsupportedActionFilter(String actionId) {
        unsupported.add(actionId);
    }

    /**
     * @param actionId a standard action
     * @param overrideActionId the action whose delegate runs in its place
     */
    public void addDelegateOverride(String actionId, String overrideActionId) {
        overrides.put(actionId, overrideActionId);
    }

    /**
     * @param actionId an action id
     * @return whether the action is offered
     */
    public boolean isSupported(String actionId) {
        return !unsupported.contains(actionId);
    }

    /**
     * @param actionId an action id
     * @return the action whose delegate runs for it
     */
    public String getDelegateActionId(String actionId) {
        return overrides.containsKey(actionId) ? overrides.get(actionId) : actionId;
    }
}
