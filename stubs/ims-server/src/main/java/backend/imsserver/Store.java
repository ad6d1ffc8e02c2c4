// Stand-in for the hierarchical database server (not to be had): its in-memory hierarchical
// store, filled from a small data file.
package backend.imsserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The database records of every DBD: trees of segment occurrences, twins kept in key order.
 *
 * <p>The data file has a section per database, {@code [DBDNAME]}, then one line per segment
 * occurrence in hierarchical order: {@code SEGNAME|FIELD=value|FIELD=value}. An occurrence
 * becomes a child of the last occurrence read of its parent segment. Values are written by field
 * kind: characters in EBCDIC padded with blanks, binary integers, packed and zoned decimals.
 * Lines starting with # are comments.</p>
 */
final class Store {

    /** One segment occurrence. */
    static final class Seg {
        final Catalog.SegmentDef def;
        Seg parent;
        byte[] data;
        final List<Seg> children = new ArrayList<>();

        Seg(Catalog.SegmentDef def, byte[] data) {
            this.def = def;
            this.data = data;
        }

        /** @return the value of the key field, or an empty array when the segment has none */
        byte[] key() {
            Catalog.FieldDef k = def.keyField;
            return k == null ? new byte[0] : Arrays.copyOfRange(data, k.offset, k.offset + k.length);
        }

        /** @return the keys of this occurrence's ancestors and its own, joined */
        byte[] concatenatedKey() {
            byte[] own = key();
            if (parent == null) {
                return own;
            }
            byte[] up = parent.concatenatedKey();
            byte[] all = Arrays.copyOf(up, up.length + own.length);
            System.arraycopy(own, 0, all, up.length, own.length);
            return all;
        }

        /** @return this occurrence's ancestor of the given segment type, or itself, or null */
        Seg ancestorOrSelf(Catalog.SegmentDef type) {
            for (Seg s = this; s != null; s = s.parent) {
                if (s.def == type) {
                    return s;
                }
            }
            return null;
        }
    }

    /** Root occurrences per database. */
    private final Map<String, List<Seg>> roots = new HashMap<>();

    /**
     * Fills the store from a data file.
     *
     * @param catalog the database definitions
     * @param dataFile the data file, or null for an empty store
     * @return the store
     * @throws IOException if the file cannot be read
     */
    static Store load(Catalog catalog, File dataFile) throws IOException {
        Store store = new Store();
        for (String dbd : catalog.dbds.keySet()) {
            store.roots.put(dbd, new ArrayList<>());
        }
        if (dataFile == null) {
            return store;
        }
        Catalog.Dbd dbd = null;
        Map<Catalog.SegmentDef, Seg> last = new HashMap<>();
        try (BufferedReader r = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            String line;
            int lineNo = 0;
            while ((line = r.readLine()) != null) {
                lineNo++;
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[")) {
                    String name = line.substring(1, line.indexOf(']')).trim().toUpperCase(Locale.ROOT);
                    dbd = catalog.dbds.get(name);
                    if (dbd == null) {
                        throw new IOException(dataFile + ":" + lineNo + ": unknown database " + name);
                    }
                    last.clear();
                    continue;
                }
                String[] parts = line.split("\\|");
                Catalog.SegmentDef def = dbd == null ? null : dbd.segments.get(parts[0].trim().toUpperCase(Locale.ROOT));
                if (def == null) {
                    throw new IOException(dataFile + ":" + lineNo + ": unknown segment " + parts[0]);
                }
                byte[] data = blank(def.length);
                for (int i = 1; i < parts.length; i++) {
                    int eq = parts[i].indexOf('=');
                    String fname = parts[i].substring(0, eq).trim().toUpperCase(Locale.ROOT);
                    Catalog.FieldDef f = def.fields.get(fname);
                    if (f == null) {
                        throw new IOException(dataFile + ":" + lineNo + ": unknown field " + fname);
                    }
                    byte[] v = encode(f, parts[i].substring(eq + 1));
                    System.arraycopy(v, 0, data, f.offset, f.length);
                }
                Seg seg = new Seg(def, data);
                Seg parent = def.parent == null ? null : last.get(def.parent);
                if (def.parent != null && parent == null) {
                    throw new IOException(dataFile + ":" + lineNo + ": no parent " + def.parent.name + " before");
                }
                store.insert(dbd.name, parent, seg);
                last.put(def, seg);
            }
        }
        return store;
    }

    /** @return a segment image of the given length, all EBCDIC blanks */
    static byte[] blank(int length) {
        byte[] b = new byte[length];
        Arrays.fill(b, (byte) 0x40);
        return b;
    }

    /**
     * Encodes a value written in the data file for a field.
     */
    static byte[] encode(Catalog.FieldDef f, String value) {
        byte[] out;
        switch (f.kind) {
        case 'F': {
            long v = Long.parseLong(value.trim());
            out = new byte[f.length];
            for (int i = f.length - 1; i >= 0; i--) {
                out[i] = (byte) v;
                v >>= 8;
            }
            return out;
        }
        case 'Z': {
            String digits = value.trim().replace(".", "");
            boolean negative = digits.startsWith("-");
            digits = "0".repeat(f.length) + digits.replace("-", "").replace("+", "");
            out = digits.substring(digits.length() - f.length).getBytes(Ddm.EBCDIC);
            out[f.length - 1] = (byte) ((negative ? 0xD0 : 0xC0) | (out[f.length - 1] & 0x0f));
            return out;
        }
        case 'P': {
            String digits = value.trim().replace(".", "");
            boolean negative = digits.startsWith("-");
            digits = digits.replace("-", "").replace("+", "");
            out = new byte[f.length];
            int nibbles = f.length * 2 - 1;
            StringBuilder sb = new StringBuilder(digits);
            while (sb.length() < nibbles) {
                sb.insert(0, '0');
            }
            String d = sb.substring(sb.length() - nibbles);
            for (int i = 0; i < f.length; i++) {
                int hi = d.charAt(2 * i) - '0';
                int lo = 2 * i + 1 < nibbles ? d.charAt(2 * i + 1) - '0' : (negative ? 0x0D : 0x0C);
                out[i] = (byte) ((hi << 4) | lo);
            }
            return out;
        }
        default:
            out = blank(f.length);
            byte[] v = value.getBytes(Ddm.EBCDIC);
            System.arraycopy(v, 0, out, 0, Math.min(v.length, f.length));
            return out;
        }
    }

    /**
     * Compares two field values as the field's kind orders them.
     */
    static int compare(Catalog.FieldDef f, byte[] a, byte[] b) {
        char kind = f == null ? 'C' : f.kind;
        if (kind == 'F') {
            return new BigInteger(a).compareTo(new BigInteger(b));
        }
        if (kind == 'P') {
            return packed(a).compareTo(packed(b));
        }
        if (kind == 'Z') {
            return zoned(a).compareTo(zoned(b));
        }
        return Arrays.compareUnsigned(a, b);
    }

    private static BigInteger packed(byte[] p) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < p.length; i++) {
            sb.append((p[i] >> 4) & 0x0f);
            if (i < p.length - 1) {
                sb.append(p[i] & 0x0f);
            }
        }
        BigInteger v = new BigInteger(sb.toString());
        int sign = p.length == 0 ? 0x0C : p[p.length - 1] & 0x0f;
        return sign == 0x0D || sign == 0x0B ? v.negate() : v;
    }

    private static BigInteger zoned(byte[] z) {
        StringBuilder sb = new StringBuilder("0");
        for (byte b : z) {
            sb.append(b & 0x0f);
        }
        BigInteger v = new BigInteger(sb.toString());
        int sign = z.length == 0 ? 0x0C : (z[z.length - 1] >> 4) & 0x0f;
        return sign == 0x0D || sign == 0x0B ? v.negate() : v;
    }

    /** @return the twins list an occurrence of the database lies in */
    List<Seg> siblings(String dbd, Seg parent) {
        return parent == null ? roots.get(dbd) : parent.children;
    }

    /**
     * Inserts an occurrence under its parent: among twins in key order, after the occurrences of
     * the segment types left of it.
     *
     * @return the index it was put at, or -1 when an occurrence with the same key exists
     */
    int insert(String dbd, Seg parent, Seg seg) {
        seg.parent = parent;
        List<Seg> list = siblings(dbd, parent);
        List<Catalog.SegmentDef> order = parent == null ? seg.def.dbd.roots : parent.def.children;
        int typeIndex = order.indexOf(seg.def);
        int i = 0;
        while (i < list.size() && order.indexOf(list.get(i).def) < typeIndex) {
            i++;
        }
        Catalog.FieldDef k = seg.def.keyField;
        while (i < list.size() && list.get(i).def == seg.def) {
            if (k != null) {
                int c = compare(k, list.get(i).key(), seg.key());
                if (c == 0 && k.unique) {
                    return -1;
                }
                if (c > 0) {
                    break;
                }
            }
            i++;
        }
        list.add(i, seg);
        return i;
    }

    /**
     * Lists the occurrences of a database in hierarchical sequence.
     */
    List<Seg> sequence(String dbd) {
        List<Seg> out = new ArrayList<>();
        for (Seg r : roots.get(dbd)) {
            walk(r, out);
        }
        return out;
    }

    private static void walk(Seg s, List<Seg> out) {
        out.add(s);
        for (Seg c : s.children) {
            walk(c, out);
        }
    }
}
