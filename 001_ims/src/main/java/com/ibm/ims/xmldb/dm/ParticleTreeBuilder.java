/*
 * Turns a mapping XML schema into the particle tree that ParticleCursor walks and
 * DecomposedContentHandler follows. buildDocumentModel loads the schema with Xerces and picks the
 * document element. From there the recursion runs buildSegmentElement, then buildGroupOwner, then
 * buildGroup, and back into buildSegmentElement for each nested segment element. The segment
 * passed down decides which fields attributes and simple elements may name, and the children
 * vector decides which nested elements become segment elements. The class keeps no state, and the
 * first mapping failure aborts the whole build with a ParticleException made by notMapped.
 */
package com.ibm.ims.xmldb.dm;

import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.xmldb.XMLDBErrorMessages;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.xerces.dom.DOMInputImpl;
import org.apache.xerces.impl.xs.XMLSchemaLoader;
import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSNamedMap;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSTerm;
import org.apache.xerces.xs.XSTypeDefinition;

/**
 * Builds the particle tree of a PCB's XML view from its mapping schema. The schema maps by name
 * (compared ignoring case): the document element is the PCB or one of its segments; an element
 * named like a child segment of the segment of its enclosing segment element stands for an
 * occurrence of that segment; any other element or attribute is a field of that segment.
 */
public class ParticleTreeBuilder {

    /**
     * Builds the particle tree.
     *
     * @param xmldbURI the XML database URI of the view
     * @param pcbName the PCB the view maps
     * @param segmentTree the root segment of the PCB
     * @param schema the mapping schema
     * @param ignoreNamespaces whether element names are taken without their namespace
     * @return the document particle
     * @throws ParticleException if the schema declares an element that maps to nothing
     * @throws IOException if the schema cannot be read
     */
    public static Document buildDocumentModel(String xmldbURI, String pcbName, DatabaseSegment segmentTree,
            InputStream schema, boolean ignoreNamespaces) throws ParticleException, IOException {
        // The view's URI is given as the schema's system id; a schema that cannot be loaded gives
        // a null model, reported as an IOException whose message is only that URI.
        XSModel model = new XMLSchemaLoader().load(new DOMInputImpl(null, null, xmldbURI, schema, null));
        if (model == null) {
            throw new IOException(xmldbURI);
        }
        // Only global element declarations are candidates, in the order Xerces lists them; the
        // first one named like any segment of the PCB or like the PCB itself wins, and a segment
        // match is tried before the PCB name.
        XSNamedMap elements = model.getComponents(XSConstants.ELEMENT_DECLARATION);
        for (int i = 0; i < elements.getLength(); i++) {
            XSElementDeclaration decl = (XSElementDeclaration) elements.item(i);
            DatabaseSegment segment = findSegment(segmentTree, decl.getName());
            if (segment != null || decl.getName().equalsIgnoreCase(pcbName)) {
                Document document = new Document();
                // Below a PCB element only the root segment can appear as a segment element; with
                // a null segment, any attribute or simple element under it fails in fieldName.
                Vector<DatabaseSegment> roots = new Vector<DatabaseSegment>();
                roots.add(segmentTree);
                document.addChildParticle(segment != null
                        ? buildSegmentElement(decl, segment, ignoreNamespaces)
                        : buildGroupOwner(new Element(qname(decl, ignoreNamespaces), null), decl, null, roots,
                                ignoreNamespaces));
                return document;
            }
        }
        // No declaration matched; for example, root segment CUSTOMER and PCB CUSTPCB fill the two
        // inserts of SCHEMA_NO_ROOT.
        Object[] inserts = { segmentTree.getName(), pcbName };
        throw new ParticleException(XMLDBErrorMessages.getIMSBundle().getString("SCHEMA_NO_ROOT", inserts));
    }

    private static Element buildSegmentElement(XSElementDeclaration decl, DatabaseSegment segment,
            boolean ignoreNamespaces) throws ParticleException {
        Element element = new Element(qname(decl, ignoreNamespaces), segment);
        // Passing the segment's own children means a nested segment element must name a direct
        // child of this segment.
        return (Element) buildGroupOwner(element, decl, segment, segment.getChildren(), ignoreNamespaces);
    }

    /**
     * Adds an element's attributes (fields of the segment) and its content model.
     */
    private static Particle buildGroupOwner(Element element, XSElementDeclaration decl, DatabaseSegment segment,
            Vector children, boolean ignoreNamespaces) throws ParticleException {
        XSTypeDefinition type = decl.getTypeDefinition();
        // An element that stands for a segment or the PCB needs a complex type, since its content
        // is the segment's fields and child segments.
        if (type.getTypeCategory() != XSTypeDefinition.COMPLEX_TYPE) {
            throw notMapped(decl.getName(), segment);
        }
        XSComplexTypeDefinition complex = (XSComplexTypeDefinition) type;
        XSObjectList attributeUses = complex.getAttributeUses();
        for (int i = 0; i < attributeUses.getLength(); i++) {
            String name = ((XSAttributeUse) attributeUses.item(i)).getAttrDeclaration().getName();
            // Attributes get a QName without namespace whatever ignoreNamespaces says, and each
            // holds one SIMPLE_DATA child naming the segment field it reads and writes.
            Particle attribute = new Particle(Particle.ATTRIBUTE, new QName(name), null, null);
            attribute.addChildParticle(new Particle(Particle.SIMPLE_DATA, null, null, fieldName(segment, name)));
            element.addChildParticle(attribute);
        }
        // Only empty or element-only content is accepted; simple or mixed content would put text
        // directly in a segment element, where it has no field.
        if (complex.getContentType() != XSComplexTypeDefinition.CONTENTTYPE_ELEMENT) {
            if (complex.getContentType() == XSComplexTypeDefinition.CONTENTTYPE_EMPTY) {
                return element;
            }
            throw notMapped(decl.getName(), segment);
        }
        // The whole content model becomes one MODEL_GROUP child placed after all attribute
        // particles.
        element.addChildParticle(buildGroup((XSModelGroup) complex.getParticle().getTerm(), segment, children,
                ignoreNamespaces));
        return element;
    }

    private static Particle buildGroup(XSModelGroup group, DatabaseSegment segment, Vector children,
            boolean ignoreNamespaces) throws ParticleException {
        Particle modelGroup = new Particle(Particle.MODEL_GROUP, null, null, null);
        XSObjectList particles = group.getParticles();
        for (int i = 0; i < particles.getLength(); i++) {
            XSTerm term = ((XSParticle) particles.item(i)).getTerm();
            // A nested sequence, choice or all becomes a nested MODEL_GROUP with the same segment
            // and children, since a group adds no level of segments.
            if (term instanceof XSModelGroup) {
                modelGroup.addChildParticle(buildGroup((XSModelGroup) term, segment, children, ignoreNamespaces));
            } else if (term instanceof XSElementDeclaration) {
                XSElementDeclaration decl = (XSElementDeclaration) term;
                // Only direct child segments are matched here, so the name of a grandchild segment
                // falls through to the field case.
                DatabaseSegment child = findChild(children, decl.getName());
                if (child != null) {
                    modelGroup.addChildParticle(buildSegmentElement(decl, child, ignoreNamespaces));
                } else {
                    // An element that is neither a child segment nor of simple type cannot be a
                    // field, so the build stops.
                    if (decl.getTypeDefinition().getTypeCategory() != XSTypeDefinition.SIMPLE_TYPE) {
                        throw notMapped(decl.getName(), segment);
                    }
                    Element field = new Element(qname(decl, ignoreNamespaces), null);
                    field.addChildParticle(new Particle(Particle.SIMPLE_DATA, null, null,
                            fieldName(segment, decl.getName())));
                    modelGroup.addChildParticle(field);
                }
            } else {
                // Any other term, such as a wildcard, maps to nothing.
                throw notMapped(term.getName(), segment);
            }
        }
        return modelGroup;
    }

    private static QName qname(XSElementDeclaration decl, boolean ignoreNamespaces) {
        String namespace = decl.getNamespace();
        // For example, a declaration ORDER in namespace urn:x gives the QName {urn:x}ORDER, or
        // just ORDER with an empty namespace when namespaces are ignored.
        return new QName(ignoreNamespaces || namespace == null ? "" : namespace, decl.getName());
    }

    /**
     * Returns the field's declared spelling, so schema name custName gives CUSTNAME; with a null
     * segment, as for the PCB element, it always throws.
     */
    private static String fieldName(DatabaseSegment segment, String name) throws ParticleException {
        if (segment != null) {
            for (Iterator iter = segment.getFields().iterator(); iter.hasNext();) {
                BaseField field = (BaseField) iter.next();
                if (field.getName().equalsIgnoreCase(name)) {
                    return field.getName();
                }
            }
        }
        throw notMapped(name, segment);
    }

    private static DatabaseSegment findChild(Vector children, String name) {
        if (children != null) {
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                DatabaseSegment child = (DatabaseSegment) iter.next();
                if (child.getName().equalsIgnoreCase(name)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search starting with the segment itself; the first match in that order is
     * returned.
     */
    private static DatabaseSegment findSegment(DatabaseSegment segment, String name) {
        if (segment.getName().equalsIgnoreCase(name)) {
            return segment;
        }
        Vector children = segment.getChildren();
        if (children != null) {
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                DatabaseSegment found = findSegment((DatabaseSegment) iter.next(), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the exception instead of throwing it, so callers write throw notMapped(...); a null
     * segment gives an empty second insert.
     */
    private static ParticleException notMapped(String name, DatabaseSegment segment) {
        Object[] inserts = { name, segment == null ? "" : segment.getName() };
        return new ParticleException(XMLDBErrorMessages.getIMSBundle().getString("ELEMENT_NOT_MAPPED", inserts));
    }
}
