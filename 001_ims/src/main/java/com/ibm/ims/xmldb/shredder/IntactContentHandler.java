package com.ibm.ims.xmldb.shredder;

import com.ibm.ims.xmldb.xms.XMSDocumentHandler;
import com.ibm.ims.xmldb.xms.XMSIntactXMLHandler;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects an intact region as XML text: the elements and text inside the element that opens
 * the region are written back as markup and handed to the document handler as the value of the
 * region's field.
 */
public class IntactContentHandler extends DefaultHandler implements XMSIntactXMLHandler {

    private XMSDocumentHandler xmsDocumentHandler;
    /**
     * The element that opens the region is depth 1 and is never written itself.
     */
    private int depth = 0;
    private boolean done = false;
    private StringBuilder pendingNamespaces = new StringBuilder();

    /**
     * Sets the handler the region's text is reported to.
     *
     * @param xmsDocumentHandler the document handler
     */
    public void setXMSDocumentHandler(XMSDocumentHandler xmsDocumentHandler) {
        this.xmsDocumentHandler = xmsDocumentHandler;
    }

    /**
     * Writes the start tag of an element inside the region.
     *
     * @param uri the element's namespace
     * @param localName the element's local name
     * @param qName the element's raw name
     * @param atts the element's attributes
     */
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        // Post-increment: the opening element sees 0 and writes no tag.
        if (depth++ > 0) {
            StringBuilder tag = new StringBuilder("<").append(qName).append(pendingNamespaces);
            for (int i = 0; i < atts.getLength(); i++) {
                String name = atts.getQName(i);
                // When declarations came through startPrefixMapping, xmlns attributes are skipped
                // so one declaration is not written twice.
                if (pendingNamespaces.length() > 0 && (name.equals("xmlns") || name.startsWith("xmlns:"))) {
                    continue;
                }
                tag.append(' ').append(name).append("=\"").append(escapeAttribute(atts.getValue(i))).append('"');
            }
            write(tag.append('>').toString());
        }
        // Cleared even for the opening element, so declarations made on it are dropped.
        pendingNamespaces.setLength(0);
    }

    /**
     * Records a namespace declaration to be written on the next start tag inside the region.
     *
     * @param prefix the declared prefix
     * @param uri the namespace
     */
    public void startPrefixMapping(String prefix, String uri) {
        // An empty prefix is the default namespace.
        pendingNamespaces.append(prefix.length() == 0 ? " xmlns" : " xmlns:" + prefix)
                .append("=\"").append(escapeAttribute(uri)).append('"');
    }

    /**
     * Writes text inside the region, escaped.
     *
     * @param ch the characters
     * @param start the first character
     * @param length the number of characters
     */
    public void characters(char[] ch, int start, int length) {
        // Only "&" and "<" need escaping in text; "&" is replaced first so the entity just written
        // is not escaped again.
        write(new String(ch, start, length).replace("&", "&amp;").replace("<", "&lt;"));
    }

    /**
     * Writes the end tag of an element inside the region; the end of the element that opened
     * the region completes it.
     *
     * @param uri the element's namespace
     * @param localName the element's local name
     * @param qName the element's raw name
     */
    public void endElement(String uri, String localName, String qName) {
        // The opening element's end writes nothing and marks the region done.
        if (--depth > 0) {
            write("</" + qName + ">");
        } else {
            done = true;
        }
    }

    /**
     * Hands region text to the document handler as more of the field's value.
     *
     * @param array the characters
     * @param offset the first character
     * @param length the number of characters
     */
    public void intactCharacters(char[] array, int offset, int length) {
        xmsDocumentHandler.clobValue(array, offset, length, false);
    }

    /**
     * @return true once the element that opened the region has ended
     */
    public boolean isDone() {
        return done;
    }

    /**
     * Completes the field's value.
     */
    public void flush() {
        // An empty piece flagged as last completes the value.
        xmsDocumentHandler.clobValue(null, 0, 0, true);
    }

    private static String escapeAttribute(String value) {
        // "&" first, so the entities added for "<" and quotes are not escaped twice.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private void write(String text) {
        char[] chars = text.toCharArray();
        intactCharacters(chars, 0, chars.length);
    }
}
