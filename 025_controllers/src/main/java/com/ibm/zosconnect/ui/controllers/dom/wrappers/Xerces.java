package com.ibm.zosconnect.ui.controllers.dom.wrappers;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import com.ibm.zosconnect.ui.controllers.dom.ParserWrapper;

/**
 * The parser named by ApiProjectController.DEFAULT_PARSER_NAME: the JAXP DOM parser (Xerces, or the
 * JDK's copy of it), namespace aware, keeping CDATA sections as they are.
 */
public class Xerces implements ParserWrapper {

	@Override
	public Document parse(String uri) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// Keeps CDATA sections as CDATASection nodes. Writer only edits the inlined schemas it
		// finds in such nodes.
		factory.setCoalescing(false);
		return factory.newDocumentBuilder().parse(uri);
	}
}
