// Stand-in for the sectioned action lists of com.ibm.msl.mapping.ui.actions of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.actions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Action ids grouped in ordered sections.
 */
abstract class SectionedActions {

    private final Map<String, List<String>> sections = new LinkedHashMap<String, List<String>>();

    /**
     * @param section a section id; added at the end when new
     */
    public void createSection(String section) {
        if (!sections.containsKey(section)) {
            sections.put(section, new ArrayList<String>());
        }
    }

    /**
     * @param actionId an action id
     * @param append true to add it after the actions already in the section, false to put it first
     * @param section the section, created when missing
     */
    public void addActionToSection(String actionId, boolean append, String section) {
        createSection(section);
        List<String> actions = sections.get(section);
        actions.remove(actionId);
        if (append) {
            actions.add(actionId);
        } else {
            actions.add(0, actionId);
        }
    }

    /**
     * @param actionId an action id to take out of every section
     */
    public void removeAction(String actionId) {
        for (List<String> actions : sections.values()) {
            actions.remove(actionId);
        }
    }

    /**
     * @return the section ids, in order
     */
    public List<String> getSections() {
        return new ArrayList<String>(sections.keySet());
    }

    /**
     * @param section a section id
     * @return its action ids, in order
     */
    public List<String> getActions(String section) {
        List<String> actions = sections.get(section);
        return actions == null ? new ArrayList<String>() : new ArrayList<String>(actions);
    }
}
