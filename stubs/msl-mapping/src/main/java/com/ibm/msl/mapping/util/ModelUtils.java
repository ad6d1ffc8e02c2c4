// Stand-in for com.ibm.msl.mapping.util.ModelUtils of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

import com.ibm.msl.mapping.FunctionRefinement;
import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingContainer;
import com.ibm.msl.mapping.MappingDeclaration;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.MoveRefinement;
import com.ibm.msl.mapping.RefinableComponent;
import com.ibm.msl.mapping.SemanticRefinement;
import com.ibm.msl.mapping.api.domain.MappingDomain;
import com.ibm.msl.mapping.api.messages.IMappingMessageProvider;
import com.ibm.msl.mapping.impl.Extensions;
import com.ibm.msl.mapping.impl.Messages;
import com.ibm.msl.mapping.node.INodeFactory;
import com.ibm.msl.mapping.xml.domain.BaseXMLMappingDomain;

/**
 * Queries over the mapping model.
 */
public final class ModelUtils {

    private static List<MappingDomain> domains;

    private ModelUtils() {
    }

    /**
     * @param namespace a model namespace
     * @param name a local name
     * @return the id {@code namespace/name}
     */
    public static String createId(String namespace, String name) {
        return namespace + "/" + name;
    }

    /**
     * @param object a model object, a designator (also one that is only the parent of another) or a
     *            mapping resource
     * @return the mapping root it belongs to, or null
     */
    public static MappingRoot getMappingRoot(Object object) {
        if (object instanceof MappingResourceImpl) {
            for (EObject content : ((MappingResourceImpl) object).getContents()) {
                if (content instanceof MappingRoot) {
                    return (MappingRoot) content;
                }
            }
            return null;
        }
        EObject current = (EObject) object;
        while (current != null && !(current instanceof MappingRoot)) {
            if (current.eContainer() == null && current instanceof MappingDesignator) {
                current = ((MappingDesignator) current).getParent();
            } else {
                current = current.eContainer();
            }
        }
        return (MappingRoot) current;
    }

    /**
     * @param mappingRoot a mapping root
     * @return every mapping below its declarations, depth first, groups looked through
     */
    public static List<Mapping> getAllNestedMappings(MappingRoot mappingRoot) {
        List<Mapping> mappings = new ArrayList<Mapping>();
        if (mappingRoot != null) {
            collect(mappingRoot, mappings);
        }
        return mappings;
    }

    private static void collect(MappingContainer container, List<Mapping> mappings) {
        for (RefinableComponent nested : container.getNested()) {
            if (nested instanceof Mapping && !(nested instanceof MappingDeclaration)) {
                mappings.add((Mapping) nested);
            }
            if (nested instanceof MappingContainer) {
                collect((MappingContainer) nested, mappings);
            }
        }
    }

    /**
     * @param mappingRoot a mapping root
     * @return the domain registered for its domain id and extension, or null when the domain id is unknown
     */
    public static synchronized MappingDomain getMappingDomain(MappingRoot mappingRoot) {
        if (mappingRoot == null) {
            return null;
        }
        if (domains == null) {
            domains = Extensions.create("com.ibm.msl.mapping.domains", MappingDomain.class);
            domains.add(new BaseXMLMappingDomain());
        }
        MappingDomain plain = null;
        for (MappingDomain domain : domains) {
            if (domain.getDomainID().equals(mappingRoot.getDomainID())) {
                String extension = domain.getDomainExtensionID();
                if (extension != null && extension.equals(mappingRoot.getDomainIDExtension())) {
                    return domain;
                }
                if (extension == null && plain == null) {
                    plain = domain;
                }
            }
        }
        return plain;
    }

    /**
     * @param mappingRoot a mapping root
     * @return the texts for it
     */
    public static IMappingMessageProvider getMessageProvider(MappingRoot mappingRoot) {
        return Messages.INSTANCE;
    }

    /**
     * @param designator a designator
     * @return the node factory of its mapping root's domain
     */
    public static INodeFactory getNodeFactory(MappingDesignator designator) {
        MappingDomain domain = getMappingDomain(getMappingRoot(designator));
        return domain != null ? domain.getNodeFactory() : new BaseXMLMappingDomain().getNodeFactory();
    }

    /**
     * @param designator a designator
     * @return its path relative to its parent designator
     */
    public static String getRefName(MappingDesignator designator) {
        return designator == null ? null : designator.getRefName();
    }

    /**
     * @param designator a designator
     * @return the mapping that holds it, or null
     */
    public static Mapping getMappingForDesignator(MappingDesignator designator) {
        return designator != null && designator.eContainer() instanceof Mapping ? (Mapping) designator.eContainer() : null;
    }

    /**
     * @param designator a designator
     * @return whether it is an input or output of a mapping declaration
     */
    public static boolean isMappingDeclarationDesignator(MappingDesignator designator) {
        return designator != null && designator.eContainer() instanceof MappingDeclaration;
    }

    /**
     * @param designator a designator
     * @return the declaration it is part of; for a root designator the root's first declaration
     */
    public static MappingDeclaration getMappingDeclaration(MappingDesignator designator) {
        EObject current = designator;
        while (current != null) {
            if (current instanceof MappingDeclaration) {
                return (MappingDeclaration) current;
            }
            if (current instanceof MappingRoot) {
                for (RefinableComponent nested : ((MappingRoot) current).getNested()) {
                    if (nested instanceof MappingDeclaration) {
                        return (MappingDeclaration) nested;
                    }
                }
                return null;
            }
            current = current.eContainer() == null && current instanceof MappingDesignator
                    ? ((MappingDesignator) current).getParent() : current.eContainer();
        }
        return null;
    }

    /**
     * @param mapping a mapping
     * @return whether its primary refinement is a move
     */
    public static boolean hasMoveRefinement(Mapping mapping) {
        return mapping != null && !mapping.getRefinements().isEmpty() && mapping.getRefinements().get(0) instanceof MoveRefinement;
    }

    /**
     * @param mapping a mapping
     * @return whether its primary refinement is an assign
     */
    public static boolean hasAssignRefinement(Mapping mapping) {
        return mapping != null && !mapping.getRefinements().isEmpty() && isAssignRefinement(mapping.getRefinements().get(0));
    }

    /**
     * @param refinement a refinement
     * @return whether it is an assign
     */
    public static boolean isAssignRefinement(SemanticRefinement refinement) {
        return refinement instanceof FunctionRefinement && "assign".equals(refinement.getKind());
    }

    /**
     * @param refinement an assign refinement
     * @return the assigned value, or null
     */
    public static String getAssignValue(FunctionRefinement refinement) {
        return refinement == null ? null : refinement.getProperties().get("value");
    }
}
