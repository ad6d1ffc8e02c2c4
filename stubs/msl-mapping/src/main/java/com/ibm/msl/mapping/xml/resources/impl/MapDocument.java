// Stand-in for the .map document rules of the mapping-editor framework (com.ibm.msl.mapping.xml): written from its callers, not the original.
package com.ibm.msl.mapping.xml.resources.impl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.ibm.msl.mapping.FunctionRefinement;
import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingContainer;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.MoveRefinement;
import com.ibm.msl.mapping.RemoveRefinement;
import com.ibm.msl.mapping.SemanticRefinement;
import com.ibm.msl.mapping.TaskRefinement;

/**
 * The element names of a mapping document and how designator paths are written, shared by load and save.
 */
final class MapDocument {

    /** Namespace of mapping documents. */
    static final String NS = "http://www.ibm.com/2008/ccl/Mapping";

    /** Attributes of the root element that the model keeps as such; any other is an annotation. */
    static final Set<String> ROOT_ATTRIBUTES = new HashSet<String>(
            Arrays.asList("domainID", "domainIDExtension", "targetNamespace", "version", "mainMap"));

    /** Attributes of a designator element that the model keeps as such; any other is an annotation. */
    static final Set<String> DESIGNATOR_ATTRIBUTES = new HashSet<String>(
            Arrays.asList("path", "var", "namespace", "targetNamespace", "inlinedXMLSchema", "location"));

    /** Element names of mappings that may be nested in a declaration. */
    static final Set<String> MAPPING_KINDS = new HashSet<String>(Arrays.asList("move", "passthrough", "assign",
            "convert", "custom", "function", "expression", "submap", "foreach", "condition", "if", "else", "local",
            "append", "join", "lookup", "create", "sort", "group", "remove", "insert", "update", "delete", "select",
            "rdbcall", "rdbreturn", "return", "failure", "task"));

    /** Element name of the group of updates inside a passthrough. */
    static final String UPDATES = "updates";

    /** Kinds whose refinement is a function refinement with properties. */
    static final Set<String> FUNCTION_KINDS = new HashSet<String>(
            Arrays.asList("assign", "function", "custom", "convert", "expression"));

    private MapDocument() {
    }

    /**
     * @param kind element name of a mapping
     * @return a new refinement for that kind
     */
    static SemanticRefinement newRefinement(String kind) {
        if ("move".equals(kind)) {
            return new MoveRefinement();
        }
        if ("remove".equals(kind)) {
            return new RemoveRefinement();
        }
        if ("task".equals(kind)) {
            return new TaskRefinement();
        }
        if (FUNCTION_KINDS.contains(kind)) {
            return new FunctionRefinement(kind);
        }
        return new SemanticRefinement(kind);
    }

    /**
     * The designator that the paths of a mapping's inputs (or outputs) are relative to: the first input
     * (or output) of the nearest enclosing mapping.
     *
     * @param container the container of the mapping
     * @param input true for inputs
     * @return the context designator, or null when the mapping is a declaration
     */
    static MappingDesignator context(MappingContainer container, boolean input) {
        for (Object current = container; current != null; current = ((MappingContainer) current).eContainer()) {
            if (current instanceof MappingRoot || !(current instanceof MappingContainer)) {
                return null;
            }
            if (current instanceof Mapping) {
                Mapping mapping = (Mapping) current;
                if (input && !mapping.getInputs().isEmpty()) {
                    return mapping.getInputs().get(0);
                }
                if (!input && !mapping.getOutputs().isEmpty()) {
                    return mapping.getOutputs().get(0);
                }
            }
        }
        return null;
    }

    /**
     * The path of a designator as written in the document: relative to the context designator when that
     * is one of its ancestors, else from the variable of its root designator.
     *
     * @param designator the designator
     * @param context the context designator, or null
     * @return the path
     */
    static String path(MappingDesignator designator, MappingDesignator context) {
        java.util.LinkedList<String> segments = new java.util.LinkedList<String>();
        for (MappingDesignator current = designator; current != null && current != context
                && (context == null || current.getObject() == null || current.getObject() != context.getObject()); current = current.getParent()) {
            if (current.getParent() == null) {
                String var = current.getAttributes().get("var");
                segments.addFirst(var != null ? "$" + var : current.getRefName());
            } else if (!".".equals(current.getRefName())) {
                segments.addFirst(current.getRefName());
            }
        }
        return segments.isEmpty() ? "." : String.join("/", segments);
    }
}
