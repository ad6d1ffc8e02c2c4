// Stand-in for the hierarchical database server (not to be had): segment search arguments as
// the client's SSA lists encode them.
package backend.imsserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One segment search argument: an 8-byte segment name, optionally {@code *} and command codes,
 * then either a blank (unqualified) or {@code (} qualification statements {@code )}. A
 * statement is an 8-byte field name (or a 4-byte offset plus one and a 4-byte length when the
 * first byte is 0), a 2-byte relational operator and the value; statements are joined by
 * {@code &}, {@code *} or {@code #} (and) and {@code +} or {@code |} (or).
 */
final class Ssa {

    /** A failed call: the status code and a diagnostic. */
    static final class Status extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        Status(String code, String diagnostic) {
            super(diagnostic);
            this.code = code;
        }
    }

    private static final class Qual {
        Catalog.FieldDef field;
        int offset;
        int length;
        String op;
        byte[] value;
    }

    final Catalog.SegmentDef segment;
    final Set<Character> commandCodes = new HashSet<>();
    private byte[] concatenatedKey;
    /** Qualification: groups joined by or, statements of a group joined by and. */
    private final List<List<Qual>> groups = new ArrayList<>();

    private Ssa(Catalog.SegmentDef segment) {
        this.segment = segment;
    }

    /** @return whether the SSA has qualification statements or a concatenated key */
    boolean qualified() {
        return !groups.isEmpty() || concatenatedKey != null;
    }

    boolean has(char commandCode) {
        return commandCodes.contains(commandCode);
    }

    /**
     * Parses an SSA against a database definition.
     *
     * @throws Status AC for an unknown segment, AK for an unknown field, AJ for a malformed SSA
     */
    static Ssa parse(byte[] b, Catalog.Dbd dbd) throws Status {
        if (b.length < 8) {
            throw new Status("AJ", "SSA shorter than a segment name");
        }
        String name = new String(b, 0, 8, Ddm.EBCDIC).trim();
        Catalog.SegmentDef seg = dbd.segments.get(name);
        if (seg == null) {
            throw new Status("AC", "segment " + name + " is not defined in database " + dbd.name);
        }
        Ssa ssa = new Ssa(seg);
        int p = 8;
        if (p < b.length && (b[p] & 0xff) == 0x5C) {
            p++;
            while (p < b.length && (b[p] & 0xff) != 0x4D && (b[p] & 0xff) != 0x40) {
                int c = b[p] & 0xff;
                if (c == 0xD8) {
                    p += 2;
                } else if (c == 0xC3 && p + 1 < b.length && (b[p + 1] & 0xff) == 0x4D) {
                    int kl = seg.concatenatedKeyLength();
                    if (p + 2 + kl > b.length) {
                        throw new Status("AJ", "concatenated key of " + name + " too short");
                    }
                    ssa.concatenatedKey = Arrays.copyOfRange(b, p + 2, p + 2 + kl);
                    ssa.commandCodes.add('C');
                    p += 2 + kl + 1;
                } else {
                    if (c != 0x60) {
                        ssa.commandCodes.add(new String(new byte[] { (byte) c }, Ddm.EBCDIC).charAt(0));
                    }
                    p++;
                }
            }
        }
        if (p < b.length && (b[p] & 0xff) == 0x4D) {
            p++;
            List<Qual> group = new ArrayList<>();
            ssa.groups.add(group);
            while (true) {
                if (p >= b.length) {
                    throw new Status("AJ", "qualification of " + name + " not closed");
                }
                Qual q = new Qual();
                if (b[p] == 0) {
                    q.offset = int4(b, p) - 1;
                    q.length = int4(b, p + 4);
                    p += 8;
                } else {
                    String fname = new String(b, p, 8, Ddm.EBCDIC).trim();
                    q.field = seg.fields.get(fname);
                    if (q.field == null) {
                        throw new Status("AK", "field " + fname + " is not defined in segment " + name);
                    }
                    q.offset = q.field.offset;
                    q.length = q.field.length;
                    p += 8;
                }
                q.op = relop(new String(b, p, 2, Ddm.EBCDIC).trim());
                if (q.op == null) {
                    throw new Status("AJ", "relational operator not valid in SSA for " + name);
                }
                p += 2;
                if (p + q.length > b.length) {
                    throw new Status("AJ", "value too short in SSA for " + name);
                }
                q.value = Arrays.copyOfRange(b, p, p + q.length);
                p += q.length;
                group.add(q);
                if (p >= b.length) {
                    throw new Status("AJ", "qualification of " + name + " not closed");
                }
                int c = b[p++] & 0xff;
                if (c == 0x5D) {
                    break;
                } else if (c == 0x4E || c == 0x4F) {
                    group = new ArrayList<>();
                    ssa.groups.add(group);
                } else if (c != 0x50 && c != 0x5C && c != 0x7B) {
                    throw new Status("AJ", "boolean operator not valid in SSA for " + name);
                }
            }
        }
        return ssa;
    }

    private static int int4(byte[] b, int p) {
        return ((b[p] & 0xff) << 24) | ((b[p + 1] & 0xff) << 16) | ((b[p + 2] & 0xff) << 8) | (b[p + 3] & 0xff);
    }

    private static String relop(String op) {
        switch (op) {
        case "EQ": case "=": case "==":
            return "EQ";
        case "NE": case "!=": case "=!": case "^=": case "=^": case "¬=": case "=¬":
            return "NE";
        case "GE": case ">=": case "=>":
            return "GE";
        case "LE": case "<=": case "=<":
            return "LE";
        case "GT": case ">":
            return "GT";
        case "LT": case "<":
            return "LT";
        default:
            return null;
        }
    }

    /**
     * Tells whether an occurrence of this SSA's segment satisfies its qualification.
     */
    boolean matches(Store.Seg s) {
        if (concatenatedKey != null && !Arrays.equals(concatenatedKey, s.concatenatedKey())) {
            return false;
        }
        if (groups.isEmpty()) {
            return true;
        }
        for (List<Qual> group : groups) {
            boolean all = true;
            for (Qual q : group) {
                if (q.offset + q.length > s.data.length) {
                    all = false;
                    break;
                }
                byte[] v = Arrays.copyOfRange(s.data, q.offset, q.offset + q.length);
                int c = Store.compare(q.field, v, q.value);
                boolean ok;
                switch (q.op) {
                case "EQ": ok = c == 0; break;
                case "NE": ok = c != 0; break;
                case "GE": ok = c >= 0; break;
                case "LE": ok = c <= 0; break;
                case "GT": ok = c > 0; break;
                default: ok = c < 0; break;
                }
                if (!ok) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
