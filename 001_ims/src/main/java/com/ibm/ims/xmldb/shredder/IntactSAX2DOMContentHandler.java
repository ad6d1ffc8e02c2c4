/*
 * Builds a DOM from the SAX events of an intact XML subtree. It tracks element nesting so that
 * isDone reports when the outermost element has closed, and it passes raw character data to an XMS
 * document handler as CLOB content. At endDocument, if side segments were supplied, each one's
 * relative XPath is rewritten with a default-namespace prefix on every step. It is then evaluated
 * against the built DOM, and the matching attribute values or element text are reported to the
 * handler. setXMSDocumentHandler must be called before characters are forwarded, flushed or side
 * segments are built.
 */
package com.ibm.ims.xmldb.shredder;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.xmldb.dm.Particle;
import com.ibm.ims.xmldb.xms.XMSDocumentHandler;
import com.ibm.ims.xmldb.xms.XMSIntactXMLHandler;
import com.ibm.xtq.xslt.jaxp.SAX2DOM;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.xerces.xni.XNIException;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

public class IntactSAX2DOMContentHandler extends SAX2DOM implements ContentHandler, XMSIntactXMLHandler {
    private static Logger logger = Logger.getLogger(IntactSAX2DOMContentHandler.class.getName());
    protected XMSDocumentHandler fXMSDocHandler;
    /**
     * Starts at 0, so the first element raises it to 1, and a negative value turns off counting.
     */
    protected int intactDepth;
    protected boolean intactSwitch;
    private Vector sideSegments;

    public IntactSAX2DOMContentHandler(Vector sideSegments) throws ParserConfigurationException {
        super();
        this.sideSegments = sideSegments;
    }

    public void startElement(String namespaceURI,
                             String localName,
                             String qName,
                             Attributes atts) {
        super.startElement(namespaceURI, localName, qName, atts);
        if (intactDepth >= 0) {
            intactDepth++;
        }
    }

    public void endElement(String uri,
                           String localName,
                           String qName) {
        super.endElement(uri, localName, qName);
        if (intactDepth > 0) {
            intactDepth--;
            if (intactDepth > 0) {
                return;
            }
        }
        // Reached when the depth drops back to 0, or when it was never above 0, so for example the
        // sequence <a><b/></a> sets the flag only at </a>.
        intactSwitch = true;
    }

    public void endDocument() {
        super.endDocument();
        if (sideSegments != null) {
            buildSideSegments();
        }
    }

    public void setXMSDocumentHandler(XMSDocumentHandler xmsDocumentHandler) {
        this.fXMSDocHandler = xmsDocumentHandler;

    }

    public void intactCharacters(char[] array, int offset, int length) {
        this.fXMSDocHandler.clobValue(array, offset, length, false);
    }

    /**
     * A null array of length 0 with the final flag set tells the handler that the CLOB value is
     * complete.
     */
    public void flush() {
        this.fXMSDocHandler.clobValue(null, 0, 0, true);
    }

    public boolean isDone() {
        return this.intactSwitch;
    }

    protected void buildSideSegments() throws XNIException {
        assert(sideSegments != null);
        try {
            Document doc = (Document)getDOM();
            Iterator iter = sideSegments.iterator();

            while (iter.hasNext()) {
                Particle.SideSegment ss = (Particle.SideSegment)iter.next();
                NodeIterator nl = XPathAPI.selectNodeIterator(doc, convertXPathToIncludeNamespace(ss.expression));
                Node sideSegmentNode;

                while ((sideSegmentNode = nl.nextNode()) != null) {					
                    switch (sideSegmentNode.getNodeType()) {
                        case Node.ATTRIBUTE_NODE:
                            // For an attribute match, the attribute's own name is reported as the
                            // field instead of the side segment's field.
                            fXMSDocHandler.sideSegment(ss.segment, sideSegmentNode.getNodeName(), sideSegmentNode.getNodeValue());
                            break;
                        case Node.ELEMENT_NODE:
                            // Only direct text children are reported, one call each, so the text
                            // of nested elements is not included.
                            for (Node child = sideSegmentNode.getFirstChild(); child != null; child = child.getNextSibling()) {
                                if (child.getNodeType() == Node.TEXT_NODE) {
                                    fXMSDocHandler.sideSegment(ss.segment, ss.field, child.getNodeValue());
                                }
                            }
                            break;
                        default:
                            RuntimeException re = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("UNKNOWN_NODETYPE_XPATH") + ss.expression);
                            if (logger.isLoggable(Level.FINER)) {
                                logger.throwing(this.getClass().getName(),
                                                "examineComplexType(XSComplexTypeDefinition complex, String indent, Particle parentParticle)",
                                                re);
                            }
                            throw re;
                    }
                }
            }
        } catch (TransformerException e) {
            // XPath evaluation errors are rethrown as XNIException with only the message.
            throw new XNIException(e.getMessage());
        }
    }

    private String convertXPathToIncludeNamespace(String original) throws XNIException {
        if (original.startsWith("/")) {
            Object[] inserts = new Object[] { original };
            XNIException e = new XNIException(DLIErrorMessages.getIMSBundle().getString("SIDESEGMENT_XPATH", inserts));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(),
                                "convertXPathToIncludeNamespace(String original) ",
                                e);
            }
            throw e;
        }
        StringBuffer xpath = new StringBuffer("/:");
        int index = original.indexOf("/");
        while (index != -1) {
            char nextChar = original.charAt(index + 1);
            switch (nextChar) {
            case '/':
            case '*':
              // Only the search position moves forward here, so the text so far stays in original
              // and is copied in the next append together with the following step.
              index = original.indexOf("/", index + 1);
              break;
            case ':':
            case '@':
                xpath.append(original.substring(0, index + 1));
                original = original.substring(index + 1);
                index = original.indexOf("/");
                break;
            default:
                xpath.append(original.substring(0, index + 1) + ":");
                original = original.substring(index + 1);
                index = original.indexOf("/");
            }
        }
        xpath.append(original);
        return xpath.toString();
    }
}
