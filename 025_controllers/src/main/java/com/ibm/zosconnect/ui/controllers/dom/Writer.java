package com.ibm.zosconnect.ui.controllers.dom;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ibm.zosconnect.ui.controllers.api.EditedParmsBean;

/**
 * Writes a request or response mapping (.map) document after an API path was edited: the mapping
 * declaration takes the new resource id, and the path and query parameter types of the inlined HTTP
 * request schema lose the removed parameters and gain the added ones, as the request mapping
 * template writes them (path parameters required, query parameters with the default occurrence).
 */
public class Writer {

	private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$

	private final EditedParmsBean pathParms;
	private final EditedParmsBean queryParms;
	private final String resourceId;
	private OutputStream output;
	private String encoding;

	/**
	 * @param pathParms the path parameters removed and added, or null to leave them
	 * @param queryParms the query parameters removed and added, or null to leave them
	 * @param resourceId the name of the mapping declaration
	 */
	public Writer(EditedParmsBean pathParms, EditedParmsBean queryParms, String resourceId) {
		this.pathParms = pathParms;
		this.queryParms = queryParms;
		this.resourceId = resourceId;
	}

	public void setOutput(OutputStream output, String encoding) {
		this.output = output;
		// Stores the charset's canonical name, e.g. "utf8" becomes "UTF-8". An unknown name throws
		// UnsupportedCharsetException. write needs this call first.
		this.encoding = Charset.forName(encoding).name();
	}

	public void write(Node node) throws Exception {
		// Accepts the document or any node in it. The edits apply to the whole owning document,
		// but only the given node is written.
		Document document = node instanceof Document ? (Document) node : node.getOwnerDocument();
		NodeList declarations = document.getElementsByTagNameNS("*", "mappingDeclaration"); //$NON-NLS-1$ //$NON-NLS-2$
		// A null resourceId leaves every declaration's name as it is. Otherwise every
		// mappingDeclaration in any namespace gets the same name.
		for (int i = 0; i < declarations.getLength() && resourceId != null; i++) {
			((Element) declarations.item(i)).setAttribute("name", resourceId); //$NON-NLS-1$
		}
		NodeList schemas = document.getElementsByTagNameNS("*", "inlinedXMLSchema"); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < schemas.getLength(); i++) {
			for (Node child = schemas.item(i).getFirstChild(); child != null; child = child.getNextSibling()) {
				// Only CDATA sections mentioning PathParametersType are parsed and rewritten. A
				// parser that coalesces CDATA into text would leave nothing here to edit.
				if (child instanceof CDATASection && child.getNodeValue().contains("PathParametersType")) { //$NON-NLS-1$
					child.setNodeValue(editSchema(child.getNodeValue()));
				}
			}
		}
		serialize(node, new StreamResult(output), encoding);
	}

	private String editSchema(String text) throws Exception {
		// the template puts blank lines before the schema's XML declaration, which a parser refuses
		String schemaText = text.stripLeading();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// Namespace awareness is needed for the lookups by XSD_NS to find the schema's types.
		Document schema = factory.newDocumentBuilder().parse(new ByteArrayInputStream(schemaText.getBytes(StandardCharsets.UTF_8)));
		NodeList types = schema.getElementsByTagNameNS(XSD_NS, "complexType"); //$NON-NLS-1$
		for (int i = 0; i < types.getLength(); i++) {
			Element type = (Element) types.item(i);
			if ("PathParametersType".equals(type.getAttribute("name"))) { //$NON-NLS-1$ //$NON-NLS-2$
				editParms(type, pathParms, true);
			} else if ("QueryParametersType".equals(type.getAttribute("name"))) { //$NON-NLS-1$ //$NON-NLS-2$
				editParms(type, queryParms, false);
			}
		}
		StringWriter text2 = new StringWriter();
		serialize(schema, new StreamResult(text2), "UTF-8"); //$NON-NLS-1$
		// The whitespace stripped before parsing is put back in front, e.g. "\n\n<?xml..." keeps
		// its "\n\n".
		return text.substring(0, text.length() - schemaText.length()) + text2;
	}

	private static void editParms(Element type, EditedParmsBean parms, boolean required) {
		NodeList sequences = type.getElementsByTagNameNS(XSD_NS, "sequence"); //$NON-NLS-1$
		// A null parms or a type without a sequence leaves the type unchanged.
		if (parms == null || sequences.getLength() == 0) {
			return;
		}
		Element sequence = (Element) sequences.item(0);
		NodeList elements = sequence.getElementsByTagNameNS(XSD_NS, "element"); //$NON-NLS-1$
		// Walks backwards because the NodeList is live. Removing while walking forwards would skip
		// the element after each removed one.
		for (int i = elements.getLength() - 1; i >= 0; i--) {
			Element element = (Element) elements.item(i);
			if (contains(parms.removedParms, element.getAttribute("name"))) { //$NON-NLS-1$
				sequence.removeChild(element);
			}
		}
		// Removal runs before addition, so a name in both sets ends up once, at the end of the
		// sequence.
		if (parms.addedParms != null) {
			for (String name : parms.addedParms) {
				// New elements reuse the sequence's prefix, e.g. "xsd:element", so they match
				// their siblings.
				Element element = sequence.getOwnerDocument().createElementNS(XSD_NS, sequence.getPrefix() == null ? "element" : sequence.getPrefix() + ":element"); //$NON-NLS-1$ //$NON-NLS-2$
				if (required) {
					// Only path parameters get explicit occurrences of exactly one. Query
					// parameters keep the schema default.
					element.setAttribute("maxOccurs", "1"); //$NON-NLS-1$ //$NON-NLS-2$
					element.setAttribute("minOccurs", "1"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				element.setAttribute("name", name); //$NON-NLS-1$
				// E.g. "xsd:string", with the sequence's prefix.
				element.setAttribute("type", (sequence.getPrefix() == null ? "" : sequence.getPrefix() + ":") + "string"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				sequence.appendChild(element);
			}
		}
	}

	/**
	 * A null set contains no names.
	 */
	private static boolean contains(Set<String> names, String name) {
		return names != null && names.contains(name);
	}

	private static void serialize(Node node, StreamResult result, String encoding) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
		transformer.transform(new DOMSource(node), result);
	}
}
