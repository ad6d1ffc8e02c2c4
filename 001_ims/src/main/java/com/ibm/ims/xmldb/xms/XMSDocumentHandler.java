package com.ibm.ims.xmldb.xms;

import org.apache.xerces.xni.XNIException;

/**
 * Receives an XML document as the segments and fields its mapping schema maps it to: the
 * events of a document decomposed into segments.
 */
public interface XMSDocumentHandler {

    /**
     * The document starts; it is stored through the named PSB and PCB.
     *
     * @param psbName the PSB
     * @param pcbName the PCB
     * @throws XNIException if the document cannot be stored there
     */
    void startDocument(String psbName, String pcbName) throws XNIException;

    /**
     * Tells what an element is: 650 ignored, 651 segment, 652 field.
     *
     * @param elementName the element
     * @return the element type
     * @throws XNIException if the handler does not decide element types
     */
    int getElementType(String elementName) throws XNIException;

    /**
     * A segment occurrence starts.
     *
     * @param segmentName the segment
     * @throws XNIException if the segment cannot be started here
     */
    void startSegment(String segmentName) throws XNIException;

    /**
     * A field of the current segment starts.
     *
     * @param fieldName the field
     * @param additionalOffset the offset added to the field's own, for repeated fields
     * @return true if the field is a character large object that takes clobValue calls
     * @throws XNIException if the field cannot be started
     */
    boolean startField(String fieldName, int additionalOffset) throws XNIException;

    /**
     * Text of the current field; a field's text may come in several pieces.
     *
     * @param text the text
     * @throws XNIException if no field is open
     */
    void fieldValue(String text) throws XNIException;

    /**
     * Characters of the current character large object field.
     *
     * @param array the characters
     * @param offset the first character
     * @param length the number of characters
     * @param last whether this is the last piece
     */
    void clobValue(char[] array, int offset, int length, boolean last);

    /**
     * A value of a side segment taken from an intact region.
     *
     * @param segmentName the side segment
     * @param fieldName the field
     * @param fieldValue the value
     * @throws XNIException if side segments are not supported
     */
    void sideSegment(String segmentName, String fieldName, String fieldValue) throws XNIException;

    /**
     * The current field ends.
     *
     * @param fieldName the field
     * @throws XNIException if the field is not the open one
     */
    void endField(String fieldName) throws XNIException;

    /**
     * The current segment occurrence ends.
     *
     * @param segmentName the segment
     * @throws XNIException if the segment is not the open one
     */
    void endSegment(String segmentName) throws XNIException;

    /**
     * The document ends.
     *
     * @throws XNIException if segments are still open
     */
    void endDocument() throws XNIException;

    /**
     * Forgets the state of the last document.
     */
    void reset();
}
