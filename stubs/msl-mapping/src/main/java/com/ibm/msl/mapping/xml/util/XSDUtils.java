// Stand-in for com.ibm.msl.mapping.xml.util.XSDUtils of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDModelGroupDefinition;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDParticleContent;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Queries over XML schemas.
 */
public final class XSDUtils {

    private XSDUtils() {
    }

    /**
     * @param schema a schema
     * @param name a type name
     * @return the type of that name declared in the schema (or one it includes or imports), or null
     */
    public static XSDTypeDefinition getTypeDef(XSDSchema schema, String name) {
        if (schema == null || name == null) {
            return null;
        }
        for (XSDTypeDefinition type : schema.getTypeDefinitions()) {
            if (name.equals(type.getName())) {
                return type;
            }
        }
        return null;
    }

    /**
     * @param schema a schema
     * @param name a type name in the schema's target namespace
     * @return the named type, or null
     */
    public static XSDTypeDefinition getNamedType(XSDSchema schema, String name) {
        return getTypeDef(schema, name);
    }

    /**
     * @param schema a schema
     * @return the global elements declared in that schema document
     */
    public static List<XSDElementDeclaration> getGlobalElements(XSDSchema schema) {
        List<XSDElementDeclaration> elements = new ArrayList<XSDElementDeclaration>();
        for (XSDElementDeclaration element : schema.getElementDeclarations()) {
            if (element.getSchema() == schema) {
                elements.add(element);
            }
        }
        return elements;
    }

    /**
     * @param complexType a complex type
     * @return its model group, or null when it has none
     */
    public static XSDModelGroup getModelGroup(XSDComplexTypeDefinition complexType) {
        if (complexType != null && complexType.getContent() instanceof XSDParticle
                && ((XSDParticle) complexType.getContent()).getContent() instanceof XSDModelGroup) {
            return (XSDModelGroup) ((XSDParticle) complexType.getContent()).getContent();
        }
        return null;
    }

    /**
     * @param modelGroup a model group
     * @return the elements directly in it
     */
    public static List<XSDElementDeclaration> getElements(XSDModelGroup modelGroup) {
        List<XSDElementDeclaration> elements = new ArrayList<XSDElementDeclaration>();
        if (modelGroup != null) {
            for (XSDParticle particle : modelGroup.getContents()) {
                if (particle.getContent() instanceof XSDElementDeclaration) {
                    elements.add((XSDElementDeclaration) particle.getContent());
                }
            }
        }
        return elements;
    }

    /**
     * @param type a type
     * @return the elements of its model group and of the groups nested in it, in order
     */
    public static List<XSDParticleContent> getAllElements(XSDTypeDefinition type) {
        List<XSDParticleContent> elements = new ArrayList<XSDParticleContent>();
        if (type instanceof XSDComplexTypeDefinition) {
            collect(getModelGroup((XSDComplexTypeDefinition) type), elements);
        }
        return elements;
    }

    private static void collect(XSDModelGroup group, List<XSDParticleContent> elements) {
        if (group == null) {
            return;
        }
        for (XSDParticle particle : group.getContents()) {
            XSDParticleContent content = particle.getContent();
            if (content instanceof XSDElementDeclaration) {
                elements.add(content);
            } else if (content instanceof XSDModelGroup) {
                collect((XSDModelGroup) content, elements);
            } else if (content instanceof XSDModelGroupDefinition) {
                collect(((XSDModelGroupDefinition) content).getResolvedModelGroupDefinition().getModelGroup(), elements);
            }
        }
    }

    /**
     * @param element an element declaration
     * @return the minimum occurrences of its particle (1 for a global element)
     */
    public static int getMinOccurs(XSDElementDeclaration element) {
        return element.getContainer() instanceof XSDParticle ? ((XSDParticle) element.getContainer()).getMinOccurs() : 1;
    }

    /**
     * @param element an element declaration
     * @return the maximum occurrences of its particle, -1 for unbounded (1 for a global element)
     */
    public static int getMaxOccurs(XSDElementDeclaration element) {
        return element.getContainer() instanceof XSDParticle ? ((XSDParticle) element.getContainer()).getMaxOccurs() : 1;
    }

    /**
     * @param element an element declaration
     * @return whether it must occur
     */
    public static boolean isRequired(XSDElementDeclaration element) {
        return getMinOccurs(element) > 0;
    }
}
