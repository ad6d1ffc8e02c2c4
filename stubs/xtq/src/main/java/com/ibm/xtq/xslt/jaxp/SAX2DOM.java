// Stand-in for com.ibm.xtq.xslt.jaxp.SAX2DOM of the XSLT compiler library: hands on to Xalan's
// XSLTC SAX2DOM, which has the same API.
package com.ibm.xtq.xslt.jaxp;

import javax.xml.parsers.ParserConfigurationException;

/**
 * A SAX content handler that builds a DOM document from the events it receives.
 */
public class SAX2DOM extends org.apache.xalan.xsltc.trax.SAX2DOM {

    /**
     * Creates a handler that builds a new document.
     *
     * @throws ParserConfigurationException if no document builder is available
     */
    public SAX2DOM() throws ParserConfigurationException {
        super();
    }
}
