// Stand-in for com.ibm.msl.mapping.xml.resources.impl.XMLMappingSave of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.resources.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.xsd.XSDSchema;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ibm.msl.mapping.InlinedXMLSchema;
import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingContainer;
import com.ibm.msl.mapping.MappingDeclaration;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingGroup;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.RefinableComponent;
import com.ibm.msl.mapping.SemanticRefinement;
import com.ibm.msl.mapping.util.MappingResourceImpl;

/**
 * Writes a {@link MappingRoot} as a {@code .map} document: the root attributes and annotations, the
 * inlined schemas as CDATA, the root designators, the kept elements and the mapping declarations with
 * their nested mappings.
 */
public class XMLMappingSave {

    private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

    private Document document;

    /**
     * Writes the resource's mapping root.
     *
     * @param resource the resource holding the root
     * @param out where the document goes
     * @param options save options (unused)
     * @throws IOException when the document cannot be written
     */
    public void save(MappingResourceImpl resource, OutputStream out, Map<?, ?> options) throws IOException {
        MappingRoot root = (MappingRoot) resource.getContents().get(0);
        try {
            document = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument();
            Element rootElement = document.createElementNS(MapDocument.NS, "mappingRoot");
            document.appendChild(rootElement);
            rootElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", MapDocument.NS);
            for (Map.Entry<String, String> attribute : root.getAttributes().entrySet()) {
                if (attribute.getValue() == null || "xmlns".equals(attribute.getKey())) {
                    continue;
                }
                if (attribute.getKey().startsWith("xmlns:")) {
                    rootElement.setAttributeNS("http://www.w3.org/2000/xmlns/", attribute.getKey(), attribute.getValue());
                } else {
                    rootElement.setAttribute(attribute.getKey(), attribute.getValue());
                }
            }
            for (Map.Entry<String, String> annotation : root.getAnnotations().entrySet()) {
                rootElement.setAttribute(annotation.getKey(), annotation.getValue());
            }
            visitInlinedXMLSchemas(root.getInlinedXMLSchemas(), rootElement);
            for (MappingDesignator input : root.getInputs()) {
                writeDesignator(rootElement, "input", input, null, true);
            }
            for (MappingDesignator output : root.getOutputs()) {
                writeDesignator(rootElement, "output", output, null, true);
            }
            for (Element other : root.getOtherElements()) {
                rootElement.appendChild(withoutBlankText(document.importNode(other, true)));
            }
            for (RefinableComponent nested : root.getNested()) {
                if (nested instanceof MappingDeclaration) {
                    MappingDeclaration declaration = (MappingDeclaration) nested;
                    Element element = element(rootElement, "mappingDeclaration");
                    if (declaration.getName() != null) {
                        element.setAttribute("name", declaration.getName());
                    }
                    writeMapping(element, declaration);
                }
            }
            Transformer transformer = TransformerFactory.newDefaultInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            out.write(XML_DECLARATION.getBytes(StandardCharsets.UTF_8));
            transformer.transform(new DOMSource(document), new StreamResult(out));
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Writes the inlined schemas, in list order.
     *
     * @param schemas the schemas
     * @param parent the root element
     */
    protected void visitInlinedXMLSchemas(List<InlinedXMLSchema> schemas, Element parent) {
        for (InlinedXMLSchema schema : schemas) {
            visitInlinedXMLSchema(schema, parent);
        }
    }

    /**
     * Writes one inlined schema: its target namespace and its text as CDATA.
     *
     * @param schema the schema
     * @param parent the root element
     */
    protected void visitInlinedXMLSchema(InlinedXMLSchema schema, Element parent) {
        Element element = element(parent, "inlinedXMLSchema");
        if (schema.getTargetNamespace() != null) {
            element.setAttribute("targetNamespace", schema.getTargetNamespace());
        }
        XSDSchema xsd = schema.getInlinedSchema();
        if (xsd != null) {
            if (xsd.getElement() == null) {
                xsd.updateElement();
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try {
                Transformer transformer = TransformerFactory.newDefaultInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                text.writeBytes(XML_DECLARATION.getBytes(StandardCharsets.UTF_8));
                transformer.transform(new DOMSource(withoutBlankText(xsd.getElement().cloneNode(true))), new StreamResult(text));
            } catch (javax.xml.transform.TransformerException e) {
                throw new IllegalStateException("Cannot write the schema " + schema.getTargetNamespace(), e);
            }
            element.appendChild(document.createCDATASection(new String(text.toByteArray(), StandardCharsets.UTF_8)));
        }
    }

    private void writeMapping(Element element, Mapping mapping) {
        MappingContainer container = (MappingContainer) mapping.eContainer();
        for (MappingDesignator input : mapping.getInputs()) {
            writeDesignator(element, "input", input, MapDocument.context(container, true), false);
        }
        for (MappingDesignator output : mapping.getOutputs()) {
            writeDesignator(element, "output", output, MapDocument.context(container, false), false);
        }
        for (RefinableComponent nested : mapping.getNested()) {
            if (nested instanceof MappingGroup) {
                Element group = element(element, MapDocument.UPDATES);
                for (RefinableComponent inGroup : ((MappingGroup) nested).getNested()) {
                    writeNested(group, inGroup);
                }
            } else {
                writeNested(element, nested);
            }
        }
        if (!(mapping instanceof MappingDeclaration) && !mapping.getRefinements().isEmpty()) {
            for (Element other : mapping.getRefinements().get(0).getOtherElements()) {
                element.appendChild(withoutBlankText(document.importNode(other, true)));
            }
        }
    }

    private void writeNested(Element parent, RefinableComponent component) {
        if (!(component instanceof Mapping) || component.getRefinements().isEmpty()) {
            return;
        }
        SemanticRefinement refinement = component.getRefinements().get(0);
        Element element = element(parent, refinement.getKind());
        for (Map.Entry<String, String> attribute : refinement.getAttributes()) {
            if (attribute.getValue() != null) {
                element.setAttribute(attribute.getKey(), attribute.getValue());
            }
        }
        writeMapping(element, (Mapping) component);
    }

    private void writeDesignator(Element parent, String name, MappingDesignator designator, MappingDesignator context,
            boolean rootDesignator) {
        Element element = element(parent, name);
        if (!rootDesignator) {
            element.setAttribute("path", MapDocument.path(designator, context));
        }
        for (Map.Entry<String, String> attribute : designator.getAttributes().entrySet()) {
            if (attribute.getValue() != null && (rootDesignator || !"path".equals(attribute.getKey()))) {
                element.setAttribute(attribute.getKey(), attribute.getValue());
            }
        }
        for (Map.Entry<String, String> annotation : designator.getAnnotations().entrySet()) {
            if (annotation.getValue() != null) {
                element.setAttribute(annotation.getKey(), annotation.getValue());
            }
        }
    }

    /**
     * Drops the whitespace-only text of a copied element, so that it is indented like the rest.
     */
    private static org.w3c.dom.Node withoutBlankText(org.w3c.dom.Node node) {
        org.w3c.dom.Node child = node.getFirstChild();
        while (child != null) {
            org.w3c.dom.Node next = child.getNextSibling();
            if (child.getNodeType() == org.w3c.dom.Node.TEXT_NODE && child.getNodeValue().trim().isEmpty()) {
                node.removeChild(child);
            } else {
                withoutBlankText(child);
            }
            child = next;
        }
        return node;
    }

    private Element element(Element parent, String name) {
        Element element = document.createElementNS(MapDocument.NS, name);
        parent.appendChild(element);
        return element;
    }
}
