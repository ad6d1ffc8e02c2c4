// Stand-in for the refinement creation of com.ibm.msl.mapping of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.resources.impl;

import org.w3c.dom.Element;

import com.ibm.msl.mapping.SemanticRefinement;

/**
 * Creates refinements from refinement ids.
 */
public final class RefinementFactory {

    private RefinementFactory() {
    }

    /**
     * @param refinementId a namespace followed by a refinement name ({@code MoveRefinement}) or a function
     *            name ({@code assign})
     * @return a new refinement of that kind
     */
    public static SemanticRefinement create(String refinementId) {
        String name = refinementId.substring(refinementId.lastIndexOf('/') + 1);
        if (name.endsWith("Refinement")) {
            name = name.substring(0, name.length() - "Refinement".length());
            name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
        }
        return MapDocument.newRefinement(name);
    }

    /**
     * @param refinement a refinement
     * @return a copy of it with its properties and kept elements
     */
    public static SemanticRefinement copy(SemanticRefinement refinement) {
        SemanticRefinement copy = MapDocument.newRefinement(refinement.getKind());
        copy.getAttributes().putAll(refinement.getAttributes().map());
        for (Element element : refinement.getOtherElements()) {
            copy.getOtherElements().add((Element) element.cloneNode(true));
        }
        return copy;
    }
}
