// Stand-in for com.ibm.msl.mapping.internal.ui.utils.PassthroughUIUtils of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.utils;

import java.util.List;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.node.EObjectNode;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.util.PassthroughUtils;

/**
 * Passthrough queries for the editor.
 */
public final class PassthroughUIUtils {

    private PassthroughUIUtils() {
    }

    /**
     * @param designators designators selected in the editor
     * @return the passthrough mapping whose output (or input) node contains the node of the first
     *         designator, or null
     */
    public static Mapping getPassthroughMapping(List<MappingDesignator> designators) {
        if (designators == null || designators.isEmpty() || designators.get(0).getObject() == null) {
            return null;
        }
        MappingDesignator designator = designators.get(0);
        MappingRoot root = ModelUtils.getMappingRoot(designator);
        for (Mapping passthrough : PassthroughUtils.getAllPassthroughMappings(root)) {
            for (MappingDesignator end : passthrough.getOutputs()) {
                if (contains(end.getObject(), designator.getObject())) {
                    return passthrough;
                }
            }
            for (MappingDesignator end : passthrough.getInputs()) {
                if (contains(end.getObject(), designator.getObject())) {
                    return passthrough;
                }
            }
        }
        return null;
    }

    private static boolean contains(EObjectNode ancestor, EObjectNode node) {
        for (EObjectNode current = node; ancestor != null && current != null; current = current.getParent()) {
            if (current == ancestor) {
                return true;
            }
        }
        return false;
    }
}
