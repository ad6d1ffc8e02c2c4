// Stand-in for com.ibm.msl.mapping.xml.resources.impl.XMLMappingLoad of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.resources.impl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceImpl;
import org.eclipse.xsd.util.XSDSchemaLocator;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.ibm.msl.mapping.InlinedXMLSchema;
import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingContainer;
import com.ibm.msl.mapping.MappingDeclaration;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingGroup;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.SemanticRefinement;
import com.ibm.msl.mapping.node.ContentNode;
import com.ibm.msl.mapping.node.DataContentNode;
import com.ibm.msl.mapping.node.EObjectNode;
import com.ibm.msl.mapping.node.RootNode;
import com.ibm.msl.mapping.util.MappingResourceImpl;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.node.XMLRootNode;

/**
 * Reads a {@code .map} document into a {@link MappingRoot}: parses its inlined schemas, and resolves
 * every designator path to a node of the schema trees.
 */
public class XMLMappingLoad {

    /**
     * Loads the document into the resource, replacing its contents.
     *
     * @param resource the resource to fill
     * @param in the document
     * @param options load options (unused)
     * @throws IOException when the document cannot be read or parsed
     */
    public void load(MappingResourceImpl resource, InputStream in, Map<?, ?> options) throws IOException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
            factory.setNamespaceAware(true);
            factory.setCoalescing(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler() {
                @Override
                public void fatalError(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
                    throw e;
                }
            });
            document = builder.parse(in);
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
        Element rootElement = document.getDocumentElement();
        MappingRoot root = new MappingRoot();
        readAttributes(rootElement, root.getAttributes(), root.getAnnotations(), MapDocument.ROOT_ATTRIBUTES, true);
        resource.getContents().clear();
        resource.getContents().add(root);

        ResourceSet resourceSet = resource.getResourceSet() != null ? resource.getResourceSet() : new ResourceSetImpl();
        addSchemaLocator(resourceSet);
        int index = 0;
        for (Element child : children(rootElement)) {
            String name = child.getLocalName();
            if ("inlinedXMLSchema".equals(name)) {
                InlinedXMLSchema schema = new InlinedXMLSchema();
                // the schema is CDATA text, or (as the JAXB mapping model writes it) a schema element
                // with the namespace in a "namespace" attribute
                String tns = attribute(child, "targetNamespace");
                schema.setTargetNamespace(tns != null ? tns : attribute(child, "namespace"));
                List<Element> schemaElements = children(child);
                schema.setInlinedSchema(parseSchema(resourceSet, resource.getURI(), index++,
                        schemaElements.isEmpty() ? child.getTextContent() : text(schemaElements.get(0))));
                root.getInlinedXMLSchemas().add(schema);
            } else if ("input".equals(name) || "output".equals(name)) {
                MappingDesignator designator = new MappingDesignator();
                readAttributes(child, designator.getAttributes(), designator.getAnnotations(),
                        MapDocument.DESIGNATOR_ATTRIBUTES, false);
                designator.setRefName("$" + designator.getAttributes().get("var"));
                designator.setObject(rootNode(root, resourceSet, resource.getURI(), designator));
                ("input".equals(name) ? root.getInputs() : root.getOutputs()).add(designator);
            } else if ("mappingDeclaration".equals(name)) {
                MappingDeclaration declaration = new MappingDeclaration();
                declaration.setName(attribute(child, "name"));
                root.getNested().add(declaration);
                readMapping(child, declaration, root);
            } else {
                root.getOtherElements().add(child);
            }
        }
    }

    private void readMapping(Element element, Mapping mapping, MappingRoot root) {
        for (Element child : children(element)) {
            String name = child.getLocalName();
            if ("input".equals(name) || "output".equals(name)) {
                boolean input = "input".equals(name);
                MappingDesignator designator = readDesignator(child, root,
                        MapDocument.context((MappingContainer) mapping.eContainer(), input), input);
                (input ? mapping.getInputs() : mapping.getOutputs()).add(designator);
            }
        }
        for (Element child : children(element)) {
            String name = child.getLocalName();
            if ("input".equals(name) || "output".equals(name)) {
                continue;
            }
            if (MapDocument.UPDATES.equals(name)) {
                MappingGroup group = new MappingGroup();
                mapping.getNested().add(group);
                for (Element nested : children(child)) {
                    readNested(nested, group, root);
                }
            } else if (MapDocument.MAPPING_KINDS.contains(name)) {
                readNested(child, mapping, root);
            } else if (!(mapping instanceof MappingDeclaration) && !mapping.getRefinements().isEmpty()) {
                mapping.getRefinements().get(0).getOtherElements().add(child);
            }
        }
    }

    private void readNested(Element element, MappingContainer container, MappingRoot root) {
        if (!MapDocument.MAPPING_KINDS.contains(element.getLocalName())) {
            return;
        }
        Mapping mapping = new Mapping();
        SemanticRefinement refinement = MapDocument.newRefinement(element.getLocalName());
        readAttributes(element, refinement.getAttributes().map(), null, null, false);
        mapping.getRefinements().add(refinement);
        container.getNested().add(mapping);
        readMapping(element, mapping, root);
    }

    private MappingDesignator readDesignator(Element element, MappingRoot root, MappingDesignator context, boolean input) {
        Map<String, String> attributes = new java.util.LinkedHashMap<String, String>();
        Map<String, String> annotations = new java.util.LinkedHashMap<String, String>();
        readAttributes(element, attributes, annotations, MapDocument.DESIGNATOR_ATTRIBUTES, false);
        String path = attributes.containsKey("path") ? attributes.get("path") : ".";
        String[] segments = path.split("/");
        MappingDesignator parent = context;
        int first = 0;
        if (path.startsWith("$")) {
            String var = segments[0].substring(1);
            parent = null;
            for (MappingDesignator rootDesignator : input ? root.getInputs() : root.getOutputs()) {
                if (var.equals(rootDesignator.getAttributes().get("var"))) {
                    parent = rootDesignator;
                }
            }
            first = 1;
        }
        MappingDesignator designator = parent;
        int last = segments.length - 1;
        while (last > first && ".".equals(segments[last])) {
            last--;
        }
        if (first > last) {
            // the path is the context itself
            designator = new MappingDesignator();
            designator.setParent(parent);
            designator.setRefName(".");
            designator.setObject(parent == null ? null : parent.getObject());
        }
        for (int i = first; i <= last; i++) {
            MappingDesignator next = new MappingDesignator();
            next.setParent(designator);
            next.setRefName(segments[i]);
            EObjectNode node = designator == null ? null : designator.getObject();
            next.setObject(".".equals(segments[i]) ? node : child(node, segments[i]));
            designator = next;
        }
        designator.getAttributes().remove("path");
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            if (!"path".equals(entry.getKey())) {
                designator.getAttributes().put(entry.getKey(), entry.getValue());
            }
        }
        designator.getAnnotations().putAll(annotations);
        return designator;
    }

    /**
     * @param node a node of a schema tree
     * @param segment a path segment: a name, possibly prefixed, or {@code @name} for an attribute
     * @return the child node of that name, or null
     */
    static EObjectNode child(EObjectNode node, String segment) {
        String name = segment.startsWith("@") ? segment.substring(1) : segment;
        int bracket = name.indexOf('[');
        if (bracket >= 0) {
            name = name.substring(0, bracket);
        }
        name = name.substring(name.indexOf(':') + 1);
        List<? extends ContentNode> candidates = null;
        if (node instanceof RootNode) {
            candidates = ((RootNode) node).getChildren();
        } else if (node instanceof XMLDataContentNode) {
            candidates = ((XMLDataContentNode) node).getDataContent();
        }
        if (candidates != null) {
            for (ContentNode candidate : candidates) {
                if (candidate instanceof DataContentNode && name.equals(((DataContentNode) candidate).getDisplayName())) {
                    return candidate;
                }
            }
        }
        return null;
    }

    private EObjectNode rootNode(MappingRoot root, ResourceSet resourceSet, URI mapUri, MappingDesignator designator) {
        String tns = designator.getAttributes().get("targetNamespace");
        if ("true".equals(designator.getAttributes().get("inlinedXMLSchema"))) {
            for (InlinedXMLSchema schema : root.getInlinedXMLSchemas()) {
                if (schema.getInlinedSchema() != null && tns != null && tns.equals(schema.getTargetNamespace())) {
                    return new XMLRootNode(schema.getInlinedSchema());
                }
            }
            return null;
        }
        String path = designator.getAttributes().get("path");
        if (path == null || mapUri == null) {
            return null;
        }
        try {
            Resource xsd = resourceSet.getResource(URI.createURI(path).resolve(mapUri), true);
            if (xsd instanceof XSDResourceImpl && ((XSDResourceImpl) xsd).getSchema() != null) {
                return new XMLRootNode(((XSDResourceImpl) xsd).getSchema());
            }
        } catch (RuntimeException e) {
            // the schema file cannot be read: the designator stays unresolved
        }
        return null;
    }

    private XSDSchema parseSchema(ResourceSet resourceSet, URI mapUri, int index, String text) throws IOException {
        String trimmed = text.trim();
        URI base = mapUri != null ? mapUri : URI.createURI("inline:/mapping.map");
        URI schemaUri = URI.createURI("schema_" + index + ".xsd").resolve(base);
        Resource previous = resourceSet.getResource(schemaUri, false);
        if (previous != null) {
            resourceSet.getResources().remove(previous);
        }
        XSDResourceImpl schemaResource = new XSDResourceImpl(schemaUri);
        resourceSet.getResources().add(schemaResource);
        schemaResource.load(new ByteArrayInputStream(trimmed.getBytes(StandardCharsets.UTF_8)), new HashMap<Object, Object>());
        return schemaResource.getSchema();
    }

    /**
     * Lets imports between inlined schemas resolve by namespace within the resource set.
     */
    private static void addSchemaLocator(ResourceSet resourceSet) {
        for (Object factory : resourceSet.getAdapterFactories()) {
            if (factory instanceof SchemaLocatorFactory) {
                return;
            }
        }
        resourceSet.getAdapterFactories().add(new SchemaLocatorFactory(resourceSet));
    }

    private static final class SchemaLocatorFactory extends AdapterFactoryImpl {
        private final ResourceSet resourceSet;

        SchemaLocatorFactory(ResourceSet resourceSet) {
            this.resourceSet = resourceSet;
        }

        @Override
        public boolean isFactoryForType(Object type) {
            return type == XSDSchemaLocator.class;
        }

        @Override
        protected Adapter createAdapter(Notifier target) {
            return new Locator();
        }

        private final class Locator extends AdapterImpl implements XSDSchemaLocator {
            @Override
            public boolean isAdapterForType(Object type) {
                return type == XSDSchemaLocator.class;
            }

            @Override
            public XSDSchema locateSchema(XSDSchema xsdSchema, String namespaceURI, String rawSchemaLocationURI,
                    String resolvedSchemaLocationURI) {
                for (Resource resource : resourceSet.getResources()) {
                    if (resource instanceof XSDResourceImpl) {
                        XSDSchema schema = ((XSDResourceImpl) resource).getSchema();
                        if (schema != null && schema != xsdSchema && namespaceURI != null
                                && namespaceURI.equals(schema.getTargetNamespace())) {
                            return schema;
                        }
                    }
                }
                return null;
            }
        }
    }

    private static void readAttributes(Element element, Map<String, String> known, Map<String, String> others,
            java.util.Set<String> knownNames, boolean keepNamespaces) {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            String name = attribute.getName();
            boolean namespaceDeclaration = name.equals("xmlns") || name.startsWith("xmlns:");
            if (namespaceDeclaration) {
                if (keepNamespaces) {
                    known.put(name, attribute.getValue());
                }
            } else if (knownNames == null || knownNames.contains(name)) {
                known.put(name, attribute.getValue());
            } else {
                others.put(name, attribute.getValue());
            }
        }
    }

    private static String text(Element element) throws IOException {
        try {
            java.io.StringWriter text = new java.io.StringWriter();
            javax.xml.transform.TransformerFactory.newDefaultInstance().newTransformer().transform(
                    new javax.xml.transform.dom.DOMSource(element), new javax.xml.transform.stream.StreamResult(text));
            return text.toString();
        } catch (javax.xml.transform.TransformerException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static String attribute(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    private static List<Element> children(Element element) {
        List<Element> children = new java.util.ArrayList<Element>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                children.add((Element) node);
            }
        }
        return children;
    }
}
