package com.ibm.ims.xmldb.xms;

import org.xml.sax.ContentHandler;

/**
 * Receives an intact region of an XML document: a part stored as XML text in one field rather
 * than decomposed into fields.
 */
public interface XMSIntactXMLHandler extends ContentHandler {

    /**
     * Sets the handler the region's text is reported to.
     *
     * @param xmsDocumentHandler the document handler
     */
    void setXMSDocumentHandler(XMSDocumentHandler xmsDocumentHandler);

    /**
     * The region's text as it stands in the document.
     *
     * @param array the characters
     * @param offset the first character
     * @param length the number of characters
     */
    void intactCharacters(char[] array, int offset, int length);

    /**
     * Tells whether the element that opened the region has ended.
     *
     * @return true when the region is complete
     */
    boolean isDone();

    /**
     * Reports the rest of the region's text as the last piece.
     */
    void flush();
}
