// Stand-in for the hierarchical database server (not to be had): the PSB and DBD definitions it
// serves, read from the same catalog XML (PSB and DBD namespaces) that 001_ims unmarshals.
package backend.imsserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * PSBs and DBDs known to the server: which PCBs a PSB has, and the segments and fields of each
 * database.
 */
final class Catalog {

    /** A field of a segment. */
    static final class FieldDef {
        String name;
        int offset;
        int length;
        boolean key;
        /** Whether no two twins may have the same key value. */
        boolean unique;
        /**
         * Kind of value: 'C' bytes compared as they are, 'F' binary integer, 'P' packed decimal,
         * 'Z' zoned decimal.
         */
        char kind = 'C';
    }

    /** A segment type of a database. */
    static final class SegmentDef {
        String name;
        SegmentDef parent;
        int level;
        int length;
        final Map<String, FieldDef> fields = new LinkedHashMap<>();
        final List<SegmentDef> children = new ArrayList<>();
        FieldDef keyField;
        Dbd dbd;

        /** Length of the concatenated key up to and including this segment. */
        int concatenatedKeyLength() {
            int n = keyField != null ? keyField.length : 0;
            return parent != null ? n + parent.concatenatedKeyLength() : n;
        }
    }

    /** A database definition. */
    static final class Dbd {
        String name;
        final Map<String, SegmentDef> segments = new LinkedHashMap<>();
        final List<SegmentDef> roots = new ArrayList<>();
    }

    /** A database PCB of a PSB. */
    static final class Pcb {
        String name;
        String dbdName;
        String procopt;
    }

    /** A program specification block. */
    static final class Psb {
        String name;
        final Map<String, Pcb> pcbs = new LinkedHashMap<>();
        /** The catalog XML of the PSB as read. */
        byte[] xml;
    }

    final Map<String, Psb> psbs = new LinkedHashMap<>();
    final Map<String, Dbd> dbds = new LinkedHashMap<>();
    /** The catalog XML of each DBD as read. */
    final Map<String, byte[]> dbdXml = new LinkedHashMap<>();

    /**
     * Reads every .xml file of a folder: PSB and DBD definitions, after the catalog PSB DFSCP000
     * and its database DFSCD000, which a file of the folder with the same name replaces.
     *
     * @param folder folder holding the XML files
     * @return the catalog
     * @throws Exception if a file cannot be read or parsed
     */
    static Catalog load(File folder) throws Exception {
        Catalog c = new Catalog();
        File[] files = folder.listFiles((d, n) -> n.toLowerCase(Locale.ROOT).endsWith(".xml"));
        if (files == null) {
            throw new IOException("no metadata folder " + folder);
        }
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        DocumentBuilder builder = f.newDocumentBuilder();
        for (String name : new String[] { "DFSCP000.xml", "DFSCD000.xml" }) {
            try (InputStream in = Catalog.class.getResourceAsStream(name)) {
                c.add(builder, in.readAllBytes());
            }
        }
        for (File file : files) {
            c.add(builder, Files.readAllBytes(file.toPath()));
        }
        return c;
    }

    private void add(DocumentBuilder builder, byte[] xml) throws Exception {
        Element root = builder.parse(new ByteArrayInputStream(xml)).getDocumentElement();
        String kind = local(root);
        if ("psb".equals(kind)) {
            Psb psb = readPsb(root);
            psb.xml = xml;
            psbs.put(psb.name, psb);
        } else if ("dbd".equals(kind)) {
            Dbd dbd = readDbd(root);
            dbds.put(dbd.name, dbd);
            dbdXml.put(dbd.name, xml);
        }
    }

    private static String local(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    private static List<Element> children(Element e, String name) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(local(n))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static String text(Element e, String child) {
        List<Element> l = children(e, child);
        return l.isEmpty() ? null : l.get(0).getTextContent().trim();
    }

    private static Psb readPsb(Element root) {
        Psb psb = new Psb();
        psb.name = root.getAttribute("psbName").trim().toUpperCase(Locale.ROOT);
        for (Element p : children(root, "dbPCB")) {
            Pcb pcb = new Pcb();
            String imsName = text(p, "pcbName");
            pcb.name = (imsName != null ? imsName : p.getAttribute("name")).trim().toUpperCase(Locale.ROOT);
            pcb.dbdName = p.getAttribute("dbdName").trim().toUpperCase(Locale.ROOT);
            pcb.procopt = p.getAttribute("procopt");
            psb.pcbs.put(pcb.name, pcb);
        }
        return psb;
    }

    private static Dbd readDbd(Element root) {
        Dbd dbd = new Dbd();
        dbd.name = root.getAttribute("dbdName").trim().toUpperCase(Locale.ROOT);
        for (Element s : children(root, "segment")) {
            dbd.roots.add(readSegment(dbd, s, null));
        }
        return dbd;
    }

    private static SegmentDef readSegment(Dbd dbd, Element e, SegmentDef parent) {
        SegmentDef s = new SegmentDef();
        s.dbd = dbd;
        s.name = e.getAttribute("imsName").trim().toUpperCase(Locale.ROOT);
        s.parent = parent;
        s.level = parent == null ? 1 : parent.level + 1;
        // The segment length is the maxBytes of the <bytes> element of its access-type element.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && !"field".equals(local(n)) && !"segment".equals(local(n))) {
                for (Element b : children((Element) n, "bytes")) {
                    s.length = Integer.parseInt(b.getAttribute("maxBytes").trim());
                }
            }
        }
        for (Element fe : children(e, "field")) {
            FieldDef f = new FieldDef();
            String ims = fe.getAttribute("imsName");
            f.name = (ims.isEmpty() ? fe.getAttribute("name") : ims).trim().toUpperCase(Locale.ROOT);
            f.offset = Integer.parseInt(text(fe, "startPos")) - 1;
            f.length = Integer.parseInt(text(fe, "bytes"));
            String seq = fe.getAttribute("seqType");
            f.key = seq.equals("U") || seq.equals("M");
            f.unique = seq.equals("U");
            String imsType = fe.getAttribute("imsDatatype");
            String appType = "";
            List<Element> at = children(fe, "applicationDatatype");
            if (!at.isEmpty()) {
                appType = at.get(0).getAttribute("datatype").toUpperCase(Locale.ROOT);
            }
            List<Element> m = children(fe, "marshaller");
            if (!m.isEmpty() && "ZONEDDECIMAL".equals(text(m.get(0), "typeConverter"))) {
                f.kind = 'Z';
            } else if (imsType.equals("P") || appType.equals("PACKEDDECIMAL") || appType.equals("DECIMAL")) {
                f.kind = 'P';
            } else if (imsType.equals("F") || imsType.equals("H") || appType.equals("INT")
                    || appType.equals("SHORT") || appType.equals("LONG")) {
                f.kind = 'F';
            }
            s.fields.put(f.name, f);
            if (f.key) {
                s.keyField = f;
            }
        }
        dbd.segments.put(s.name, s);
        for (Element c : children(e, "segment")) {
            s.children.add(readSegment(dbd, c, s));
        }
        return s;
    }
}
