package com.ibm.ims.xmldb.shredder;

import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.xmldb.XMLDBErrorMessages;
import com.ibm.ims.xmldb.dm.IMSXMLMetadataSet;
import com.ibm.ims.xmldb.dm.Particle;
import com.ibm.ims.xmldb.xms.XMSDocumentHandler;

import java.util.Iterator;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Turns the SAX events of a document into the segment and field events of its decomposition:
 * each element is looked up among the particles below the current one, and an element standing
 * for a segment starts a segment occurrence, an element or attribute standing for a field
 * carries the field's value.
 */
public class DecomposedContentHandler extends DefaultHandler {

    /** Set when the element just started opens an intact region. */
    public boolean intactSwitch = false;

    /** The particle of the element being read (the document particle between elements). */
    public Particle currentParticlePosition;

    private final IMSXMLMetadataSet metadata;
    private XMSDocumentHandler xmsDocumentHandler;
    /**
     * Remembers whether startField reported a large-object field, which decides how characters
     * hands text on.
     */
    private boolean inClob;

    /**
     * Creates the handler for documents of a view.
     *
     * @param viewMetadata the XML view the documents are stored through
     */
    public DecomposedContentHandler(IMSXMLMetadataSet viewMetadata) {
        this.metadata = viewMetadata;
    }

    /**
     * Sets the handler that receives the segment and field events.
     *
     * @param xmsDocumentHandler the handler
     */
    public void setXMSDocumentHandler(XMSDocumentHandler xmsDocumentHandler) {
        this.xmsDocumentHandler = xmsDocumentHandler;
    }

    /**
     * Forgets the position in the last document.
     */
    public void reset() {
        currentParticlePosition = null;
        intactSwitch = false;
        inClob = false;
    }

    /**
     * Places the handler on the view's particle tree and starts the document.
     *
     * @throws SAXException if the particle tree cannot be built
     */
    public void startDocument() throws SAXException {
        try {
            // The particle tree is asked for at every document start; any failure is wrapped with
            // its cause kept.
            currentParticlePosition = metadata.getParticleTree();
        } catch (Exception e) {
            throw new SAXException(e.getMessage(), e);
        }
        xmsDocumentHandler.startDocument(metadata.getPSBName(), metadata.getPCBName());
    }

    /**
     * Starts the segment or field an element stands for; the fields its attributes stand for
     * are written at once.
     *
     * @param uri the element's namespace
     * @param localName the element's local name
     * @param qName the element's raw name
     * @param atts the element's attributes
     * @throws SAXException if the element maps to nothing below the current one
     */
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // Matched by local name only; the element's namespace is not compared.
        Particle element = findElement(currentParticlePosition, localName);
        if (element == null) {
            DatabaseSegment owner = owner(currentParticlePosition);
            // No owning segment up the chain means the position is the PCB element or the
            // document, so the PCB is named.
            Object[] inserts = { localName, owner == null ? metadata.getPCBName() : owner.getName() };
            throw new SAXException(XMLDBErrorMessages.getIMSBundle().getString("ELEMENT_NOT_MAPPED", inserts));
        }
        currentParticlePosition = element;
        // An element whose only child is simple data is a field; its attributes are not looked at.
        String field = dataField(element);
        if (field != null) {
            // The return value decides whether this field's text goes to clobValue or fieldValue.
            inClob = xmsDocumentHandler.startField(field, 0);
            return;
        }
        xmsDocumentHandler.startSegment(segmentName(element));
        Vector children = element.getChildParticles();
        if (children != null) {
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                Particle attribute = (Particle) iter.next();
                if (attribute.getParticleType() != Particle.ATTRIBUTE) {
                    continue;
                }
                // SAX getValue(String) looks up the raw name, so a prefixed attribute in the
                // document does not match.
                String value = atts.getValue(attribute.getQName().getLocalPart());
                // An attribute missing from the document writes nothing; each present one is a
                // complete field, in schema order, before any child element.
                if (value != null) {
                    String attributeField = dataField(attribute);
                    xmsDocumentHandler.startField(attributeField, 0);
                    xmsDocumentHandler.fieldValue(value);
                    xmsDocumentHandler.endField(attributeField);
                }
            }
        }
    }

    /**
     * Hands the text of a field element on; text between elements is ignored.
     *
     * @param ch the characters
     * @param start the first character
     * @param length the number of characters
     */
    public void characters(char[] ch, int start, int length) {
        // Between elements the position is a segment element or the document, neither of which has
        // a single simple-data child, so whitespace there is dropped.
        if (currentParticlePosition == null || dataField(currentParticlePosition) == null) {
            return;
        }
        if (inClob) {
            // Pieces are passed as not last; the last flag is never set here.
            xmsDocumentHandler.clobValue(ch, start, length, false);
        } else {
            xmsDocumentHandler.fieldValue(new String(ch, start, length));
        }
    }

    /**
     * Ends the segment or field the element stands for.
     *
     * @param uri the element's namespace
     * @param localName the element's local name
     * @param qName the element's raw name
     */
    public void endElement(String uri, String localName, String qName) {
        // Relies on the parser's nesting: whatever particle is current is ended, and no name is
        // compared.
        Particle element = currentParticlePosition;
        String field = dataField(element);
        if (field != null) {
            xmsDocumentHandler.endField(field);
            inClob = false;
        } else {
            xmsDocumentHandler.endSegment(segmentName(element));
        }
        Particle parent = element.getParent();
        // Climbs past model groups so the position is the enclosing element or the document again;
        // findElement searches down through groups from there.
        while (parent.getParticleType() == Particle.MODEL_GROUP) {
            parent = parent.getParent();
        }
        currentParticlePosition = parent;
    }

    /** The element particle with the name among the children of a particle, through model groups. */
    private static Particle findElement(Particle particle, String localName) {
        // Depth-first; the first match wins, even if a deeper group repeats the name.
        Vector children = particle.getChildParticles();
        if (children != null) {
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                Particle child = (Particle) iter.next();
                if (child.getParticleType() == Particle.ELEMENT && child.getQName().getLocalPart().equals(localName)) {
                    return child;
                }
                if (child.getParticleType() == Particle.MODEL_GROUP) {
                    Particle found = findElement(child, localName);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** The field that the simple data below an element or attribute stands for, or null. */
    private static String dataField(Particle particle) {
        Vector children = particle.getChildParticles();
        if (children != null && children.size() == 1
                && ((Particle) children.get(0)).getParticleType() == Particle.SIMPLE_DATA) {
            return ((Particle) children.get(0)).getFieldName();
        }
        return null;
    }

    /** The segment of a segment element; the PCB for the element that stands for the PCB. */
    private String segmentName(Particle element) {
        return element.getOwningSegment() == null ? metadata.getPCBName() : element.getOwningSegment().getName();
    }

    private static DatabaseSegment owner(Particle particle) {
        for (Particle p = particle; p != null; p = p.getParent()) {
            if (p.getOwningSegment() != null) {
                return p.getOwningSegment();
            }
        }
        return null;
    }
}
