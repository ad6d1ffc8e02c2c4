package com.ibm.ims.xmldb.shredder;

import com.ibm.ims.xmldb.xms.XMSIntactXMLHandler;

import java.io.IOException;

import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLConfigurationException;
import org.apache.xerces.xni.parser.XMLInputSource;

/**
 * A parser configuration that parses a document step by step, so that its segments can be
 * taken one after the other while the document is being read.
 */
public interface XMSParserConfiguration {

    /** The property naming the namespace of the PCB's XML view. */
    String DEFAULT_NAMESPACE = "http://www.ibm.com/ims/properties/defaultNamespace";

    /**
     * Sets the document to parse.
     *
     * @param inputSource the document
     * @throws XMLConfigurationException if the configuration cannot take it
     * @throws IOException if the document cannot be opened
     */
    void setInputSource(XMLInputSource inputSource) throws XMLConfigurationException, IOException;

    /**
     * Parses the next part of the document, or all of it.
     *
     * @param complete true to parse to the end
     * @return true if more of the document is left
     * @throws XNIException if the document is not well formed or not valid
     * @throws IOException if the document cannot be read
     */
    boolean parse(boolean complete) throws XNIException, IOException;

    /**
     * The switch that marks which handler receives the text of an intact region while the
     * region is being read.
     */
    class EntitySnoop {

        /**
         * Null while no region is open; otherwise the handler given to enableSnoop.
         */
        private XMSIntactXMLHandler snoop;

        /**
         * Starts handing the region's text to a handler.
         *
         * @param handler the handler of the intact region
         */
        public void enableSnoop(XMSIntactXMLHandler handler) {
            // A second call replaces the handler; regions are not stacked.
            snoop = handler;
        }

        /**
         * Stops handing text on.
         *
         * @param endElement the element that closes the region, or null
         */
        public void disableSnoop(QName endElement) {
            // The handler is cleared whatever element is passed, null included.
            snoop = null;
        }
    }
}
