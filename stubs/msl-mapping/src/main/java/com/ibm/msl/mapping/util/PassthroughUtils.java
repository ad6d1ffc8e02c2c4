// Stand-in for com.ibm.msl.mapping.util.PassthroughUtils of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.util;

import java.util.ArrayList;
import java.util.List;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingGroup;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.RefinableComponent;

/**
 * Queries about passthrough mappings (a whole subtree copied, with a group of updates).
 */
public final class PassthroughUtils {

    private PassthroughUtils() {
    }

    /**
     * @param component a component
     * @return whether it is a passthrough mapping
     */
    public static boolean isPassthroughMapping(RefinableComponent component) {
        return component instanceof Mapping && !component.getRefinements().isEmpty()
                && "passthrough".equals(component.getRefinements().get(0).getKind());
    }

    /**
     * @param mappingRoot a mapping root
     * @return its passthrough mappings
     */
    public static List<Mapping> getAllPassthroughMappings(MappingRoot mappingRoot) {
        List<Mapping> passthroughs = new ArrayList<Mapping>();
        for (Mapping mapping : ModelUtils.getAllNestedMappings(mappingRoot)) {
            if (isPassthroughMapping(mapping)) {
                passthroughs.add(mapping);
            }
        }
        return passthroughs;
    }

    /**
     * @param passthrough a passthrough mapping
     * @return its group of updates, created when it has none
     */
    public static MappingGroup getUpdatesGroup(Mapping passthrough) {
        for (RefinableComponent nested : passthrough.getNested()) {
            if (nested instanceof MappingGroup) {
                return (MappingGroup) nested;
            }
        }
        MappingGroup updates = new MappingGroup();
        passthrough.getNested().add(updates);
        return updates;
    }

    /**
     * @param designator a designator
     * @param mappingRoot its mapping root
     * @return whether the data it designates is copied by a passthrough: its node is, or lies below, the
     *         node of a passthrough's input or output
     */
    public static boolean doesDesignatorSpecifyDataPassedThrough(MappingDesignator designator, MappingRoot mappingRoot) {
        if (designator == null || designator.getObject() == null) {
            return false;
        }
        for (Mapping passthrough : getAllPassthroughMappings(mappingRoot)) {
            List<MappingDesignator> ends = new ArrayList<MappingDesignator>(passthrough.getInputs());
            ends.addAll(passthrough.getOutputs());
            for (MappingDesignator end : ends) {
                if (end.getObject() == null) {
                    continue;
                }
                for (com.ibm.msl.mapping.node.EObjectNode node = designator.getObject(); node != null; node = node.getParent()) {
                    if (node == end.getObject()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
