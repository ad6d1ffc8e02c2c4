package com.ibm.zosconnect.ui.controllers.dom;

import org.w3c.dom.Document;

/**
 * A DOM parser that ApiProjectController loads by class name to read a mapping file.
 */
public interface ParserWrapper {

	/**
	 * @param uri the URI of the document, such as a "file:" URL
	 * @return the parsed document
	 * @throws Exception if the document can't be read or isn't well formed
	 */
	Document parse(String uri) throws Exception;
}
