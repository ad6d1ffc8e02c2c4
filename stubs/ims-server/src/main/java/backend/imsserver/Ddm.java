// Stand-in for the hierarchical database server (not to be had): DRDA/DDM framing of its side of
// the wire. Written from the client's request builders and reply parsers in 001_ims.
package backend.imsserver;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * DSS segments and DDM objects as they travel between the client and the server: reading a
 * request chain and writing a reply chain.
 */
final class Ddm {

    /** Code page of the character scalars on the wire. */
    static final Charset EBCDIC = Charset.forName("Cp1047");

    static final int RQSDSS = 1;
    static final int RPYDSS = 2;
    static final int OBJDSS = 3;

    private static final int DSS_MAX = 32767;

    private Ddm() {
    }

    /** One DDM object: its code point and its data. */
    static final class Obj {
        final int cp;
        final byte[] data;

        Obj(int cp, byte[] data) {
            this.cp = cp;
            this.data = data;
        }

        /** @return the objects nested in this collection */
        List<Obj> children() {
            return parse(data, 0, data.length);
        }

        /** @return the first nested object with the code point, or null */
        Obj child(int code) {
            for (Obj o : children()) {
                if (o.cp == code) {
                    return o;
                }
            }
            return null;
        }

        String string() {
            return new String(data, EBCDIC);
        }

        int intValue() {
            int v = 0;
            for (byte b : data) {
                v = (v << 8) | (b & 0xff);
            }
            return v;
        }
    }

    /** One DSS segment of a request, with its continuation segments joined. */
    static final class Dss {
        int type;
        int correlationId;
        boolean chained;
        byte[] data;

        List<Obj> objects() {
            return parse(data, 0, data.length);
        }
    }

    /**
     * Parses the DDM objects lying one after the other in a buffer.
     */
    static List<Obj> parse(byte[] b, int off, int len) {
        List<Obj> list = new ArrayList<>();
        int p = off;
        int end = off + len;
        while (p + 4 <= end) {
            int ll = ((b[p] & 0xff) << 8) | (b[p + 1] & 0xff);
            int cp = ((b[p + 2] & 0xff) << 8) | (b[p + 3] & 0xff);
            int header = 4;
            int dataLen;
            if ((ll & 0x8000) != 0) {
                int extBytes = (ll & 0x7fff) - 4;
                long ext = 0;
                for (int i = 0; i < extBytes; i++) {
                    ext = (ext << 8) | (b[p + 4 + i] & 0xff);
                }
                header += extBytes;
                dataLen = (int) ext;
            } else {
                dataLen = ll - 4;
            }
            // A truncated object is cut to the bytes at hand and parsing goes on, while a DRDA
            // server answers such a length with a syntax error reply (SYNTAXRM).
            dataLen = Math.min(dataLen, end - p - header);
            byte[] d = new byte[dataLen];
            System.arraycopy(b, p + header, d, 0, dataLen);
            list.add(new Obj(cp, d));
            p += header + dataLen;
        }
        return list;
    }

    /**
     * Reads one DSS with its continuation segments, or returns null at the end of the stream.
     */
    static Dss readDss(InputStream in) throws IOException {
        byte[] h = new byte[6];
        int first = in.read();
        if (first < 0) {
            return null;
        }
        h[0] = (byte) first;
        readFully(in, h, 1, 5);
        if ((h[2] & 0xff) != 0xD0) {
            throw new IOException("not a DSS: magic byte " + Integer.toHexString(h[2] & 0xff));
        }
        int ll = ((h[0] & 0xff) << 8) | (h[1] & 0xff);
        boolean continued = (ll & 0x8000) != 0;
        ll &= 0x7fff;
        Dss dss = new Dss();
        dss.type = h[3] & 0x0f;
        dss.chained = (h[3] & 0x40) != 0;
        dss.correlationId = ((h[4] & 0xff) << 8) | (h[5] & 0xff);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // The length is taken as given, with no check against the 6-byte header; DRDA has a server
        // answer a DSS shorter than its header with SYNTAXRM.
        byte[] seg = new byte[ll - 6];
        readFully(in, seg, 0, seg.length);
        data.write(seg);
        while (continued) {
            byte[] c = new byte[2];
            readFully(in, c, 0, 2);
            int cl = ((c[0] & 0xff) << 8) | (c[1] & 0xff);
            continued = (cl & 0x8000) != 0;
            cl &= 0x7fff;
            byte[] more = new byte[cl - 2];
            readFully(in, more, 0, more.length);
            data.write(more);
        }
        dss.data = data.toByteArray();
        return dss;
    }

    private static void readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
            len -= n;
        }
    }

    /**
     * Encodes an object: its length, code point and data; data too long for a 2-byte length gets
     * a 4-byte extended length.
     */
    static byte[] obj(int cp, byte[] data) {
        ByteArrayOutputStream o = new ByteArrayOutputStream(data.length + 8);
        if (data.length + 4 <= DSS_MAX) {
            int ll = data.length + 4;
            o.write(ll >>> 8);
            o.write(ll);
            o.write(cp >>> 8);
            o.write(cp);
        } else {
            o.write(0x80);
            o.write(0x08);
            o.write(cp >>> 8);
            o.write(cp);
            o.writeBytes(int4(data.length));
        }
        o.writeBytes(data);
        return o.toByteArray();
    }

    /** Encodes a collection of already encoded objects. */
    static byte[] coll(int cp, byte[]... children) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] c : children) {
            o.writeBytes(c);
        }
        return obj(cp, o.toByteArray());
    }

    static byte[] str(int cp, String s) {
        return obj(cp, s.getBytes(EBCDIC));
    }

    static byte[] u1(int cp, int v) {
        return obj(cp, new byte[] { (byte) v });
    }

    static byte[] u2(int cp, int v) {
        return obj(cp, new byte[] { (byte) (v >>> 8), (byte) v });
    }

    static byte[] int4(int v) {
        return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
    }

    /**
     * A reply chain being built: DSS segments of the answers to the commands of one request.
     */
    static final class ReplyChain {
        private final List<int[]> heads = new ArrayList<>();
        private final List<byte[]> bodies = new ArrayList<>();

        /** Adds a DSS of the given type holding the objects, answering the request with the id. */
        void add(int type, int correlationId, byte[]... objects) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            for (byte[] b : objects) {
                o.writeBytes(b);
            }
            heads.add(new int[] { type, correlationId });
            bodies.add(o.toByteArray());
        }

        /**
         * Writes the chain: DSS segments answering one command are chained with the same id,
         * answers to the next command are chained without it.
         */
        void write(OutputStream out) throws IOException {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            for (int i = 0; i < heads.size(); i++) {
                int flags = 0;
                if (i + 1 < heads.size()) {
                    flags = heads.get(i + 1)[1] == heads.get(i)[1] ? 0x50 : 0x40;
                }
                writeDss(o, heads.get(i)[0] | flags, heads.get(i)[1], bodies.get(i));
            }
            out.write(o.toByteArray());
            out.flush();
            heads.clear();
            bodies.clear();
        }

        private static void writeDss(ByteArrayOutputStream o, int format, int corr, byte[] body) {
            int total = body.length + 6;
            int firstLen = Math.min(total, DSS_MAX);
            int lenField = total > DSS_MAX ? 0xFFFF : total;
            o.write(lenField >>> 8);
            o.write(lenField);
            o.write(0xD0);
            o.write(format);
            o.write(corr >>> 8);
            o.write(corr);
            int p = firstLen - 6;
            o.write(body, 0, p);
            while (p < body.length) {
                int chunk = Math.min(DSS_MAX - 2, body.length - p);
                int h = chunk + 2;
                if (p + chunk < body.length) {
                    h |= 0x8000;
                }
                o.write(h >>> 8);
                o.write(h);
                o.write(body, p, chunk);
                p += chunk;
            }
        }
    }
}
