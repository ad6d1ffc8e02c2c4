// Stand-in for the hierarchical database server (not to be had): one client connection, answering
// the DDM commands of 001_ims's type-4 transport.
package backend.imsserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A client connection: sign-on (EXCSAT, ACCSEC, SECCHK), PSB allocation (ACCRDB, DEALLOCDB),
 * DL/I calls (OPNQRY, CNTQRY, EXCSQLIMM, IMSCALL, RLSE) and the unit of work (RDBCMM,
 * RDBRLLBCK).
 */
final class Session implements Runnable {

    // Commands
    static final int EXCSAT = 0x1041;
    static final int ACCSEC = 0x106D;
    static final int SECCHK = 0x106E;
    static final int ACCRDB = 0x2001;
    static final int OPNQRY = 0x200C;
    static final int CNTQRY = 0x2006;
    static final int EXCSQLIMM = 0x200A;
    static final int RDBCMM = 0x200E;
    static final int RDBRLLBCK = 0x200F;
    static final int DEALLOCDB = 0xC801;
    static final int RLSE = 0xC802;
    static final int IMSCALL = 0xC803;
    static final int SYNCCTL = 0x1055;
    // Reply messages and objects
    static final int EXCSATRD = 0x1443;
    static final int ACCSECRD = 0x14AC;
    static final int SECCHKRM = 0x1219;
    static final int ACCRDBRM = 0x2201;
    static final int RDBNFNRM = 0x2211;
    static final int RDBATHRM = 0x2203;
    static final int OPNQRYRM = 0x2205;
    static final int OPNQFLRM = 0x2212;
    static final int QRYDSC = 0x241A;
    static final int QRYDTA = 0x241B;
    static final int ENDQRYRM = 0x220B;
    static final int RDBUPDRM = 0x2218;
    static final int SQLERRRM = 0x2213;
    static final int ENDUOWRM = 0x220C;
    static final int DEALLOCDBRM = 0xCA01;
    static final int RLSERM = 0xCA03;
    static final int IMSCALLRM = 0xCA04;
    static final int CMDNSPRM = 0x1250;
    static final int SYNCCRD = 0x1248;
    static final int XARETVAL = 0x1904;
    static final int PRPHRCLST = 0x1905;
    static final int XIDCNT = 0x1906;
    static final int XID = 0x1801;
    static final int SYNCTYPE = 0x1187;
    static final int SVRCOD = 0x1149;
    static final int SRVDGN = 0x1153;
    static final int RDBNAM = 0x2110;
    static final int AIBDBPCB = 0xCC02;
    // Command parameters and data
    static final int USRID = 0x11A0;
    static final int PASSWORD = 0x11A1;
    static final int SECMEC = 0x11A2;
    static final int SECCHKCD = 0x11A4;
    static final int PCBNAME = 0xC907;
    static final int QRYROWSET = 0x2156;
    static final int AIB = 0xCC01;
    static final int AIBRSNM1 = 0xC901;
    static final int DLIFUNC = 0xCC05;
    static final int SSALIST = 0xCC06;
    static final int SSA = 0xC906;
    static final int RTRVFLD = 0xCC04;
    static final int FLDENTRY = 0xCC03;
    static final int RTRVFLDREL = 0xCC0B;
    static final int FLDENTRYREL = 0xCC0C;
    static final int IMSCALLNAME = 0xC90C;
    static final int IOAREA = 0xC90B;

    private static final int INFO = 0;
    private static final int WARNING = 4;
    private static final int ERROR = 8;

    private final Socket socket;
    private final ImsServer server;
    private String user;
    private boolean signedOn;
    private Catalog.Psb psb;
    private final Map<String, Dli> pcbs = new LinkedHashMap<>();
    private final List<Dli.Undo> undoLog = new ArrayList<>();
    /** Changes of the prepared XA branches, by transaction branch id (XID bytes). */
    private final Map<String, List<Dli.Undo>> prepared = new LinkedHashMap<>();
    private final Map<String, byte[]> preparedXids = new LinkedHashMap<>();
    /** Rows still to send of the open query of each PCB. */
    private final Map<String, List<byte[]>> cursors = new LinkedHashMap<>();

    Session(Socket socket, ImsServer server) {
        this.socket = socket;
        this.server = server;
    }

    /** A command of a request chain: its code point, parameters and command data. */
    private static final class Command {
        int cp;
        int correlationId;
        List<Ddm.Obj> params;
        final List<Ddm.Obj> data = new ArrayList<>();
    }

    @Override
    public void run() {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            Ddm.ReplyChain reply = new Ddm.ReplyChain();
            List<Command> chain = new ArrayList<>();
            Ddm.Dss dss;
            while ((dss = Ddm.readDss(in)) != null) {
                if (dss.type == Ddm.RQSDSS) {
                    for (Ddm.Obj o : dss.objects()) {
                        Command c = new Command();
                        c.cp = o.cp;
                        c.correlationId = dss.correlationId;
                        c.params = o.children();
                        chain.add(c);
                    }
                } else if (!chain.isEmpty()) {
                    chain.get(chain.size() - 1).data.addAll(dss.objects());
                }
                if (!dss.chained) {
                    // All sessions take the one lock on the store for a whole request chain, so
                    // calls from different connections run strictly one after another. The real
                    // server runs them concurrently under its own locking.
                    synchronized (server.store) {
                        for (Command c : chain) {
                            answer(c, reply);
                        }
                    }
                    chain.clear();
                    reply.write(out);
                }
            }
        } catch (IOException e) {
            // The client went away: its unit of work is rolled back.
        } finally {
            synchronized (server.store) {
                rollback();
            }
        }
    }

    private static Ddm.Obj param(List<Ddm.Obj> params, int cp) {
        for (Ddm.Obj o : params) {
            if (o.cp == cp) {
                return o;
            }
        }
        return null;
    }

    private void answer(Command c, Ddm.ReplyChain reply) {
        int id = c.correlationId;
        switch (c.cp) {
        case EXCSAT:
            // The server attributes sent back are fixed, and whatever attributes and manager
            // levels the client sends are ignored. A DRDA server instead answers EXCSAT with the
            // levels it supports among those the client lists.
            reply.add(Ddm.RPYDSS, id, Ddm.coll(EXCSATRD,
                    Ddm.str(0x115E, "IMSSTANDIN"),
                    Ddm.str(0x1147, "DFS"),
                    Ddm.str(0x116D, "ims-server"),
                    Ddm.str(0x115A, "OD-ICON 1 OD-ODBM 1,2,3")));
            break;
        case ACCSEC: {
            Ddm.Obj secmec = param(c.params, SECMEC);
            // The security mechanism the client names is echoed back, or 3 when it names none,
            // with no check that it is supported. A DRDA server answers an unsupported mechanism
            // with the list of mechanisms it does support.
            reply.add(Ddm.RPYDSS, id, Ddm.coll(ACCSECRD, Ddm.u2(SECMEC, secmec == null ? 3 : secmec.intValue())));
            break;
        }
        case SECCHK:
            secchk(c, reply);
            break;
        case ACCRDB:
            accrdb(c, reply);
            break;
        case DEALLOCDB:
            deallocdb(c, reply);
            break;
        case RDBCMM:
            undoLog.clear();
            reply.add(Ddm.RPYDSS, id, Ddm.coll(ENDUOWRM, Ddm.u2(SVRCOD, WARNING), Ddm.u1(0x2115, 1),
                    Ddm.obj(AIBDBPCB, aib(0, 0, 0, null, null, null))));
            break;
        case RDBRLLBCK:
            rollback();
            reply.add(Ddm.RPYDSS, id, Ddm.coll(ENDUOWRM, Ddm.u2(SVRCOD, WARNING), Ddm.u1(0x2115, 2),
                    Ddm.obj(AIBDBPCB, aib(0, 0, 0, null, null, null))));
            break;
        case RLSE:
            reply.add(Ddm.RPYDSS, id, Ddm.coll(RLSERM, Ddm.u2(SVRCOD, INFO), Ddm.str(RDBNAM, psbName()),
                    Ddm.obj(AIBDBPCB, aib(0, 0, 0, null, null, null))));
            break;
        case IMSCALL:
            imscall(c, reply);
            break;
        case SYNCCTL:
            syncctl(c, reply);
            break;
        case OPNQRY:
        case CNTQRY:
        case EXCSQLIMM:
            dliCall(c, reply);
            break;
        default:
            reply.add(Ddm.RPYDSS, id, Ddm.coll(CMDNSPRM, Ddm.u2(SVRCOD, ERROR), Ddm.u2(0x000C, c.cp)));
            break;
        }
    }

    private String psbName() {
        return psb == null ? "" : psb.name;
    }

    private void secchk(Command c, Ddm.ReplyChain reply) {
        Ddm.Obj u = param(c.params, USRID);
        Ddm.Obj p = param(c.params, PASSWORD);
        int code;
        String diagnostic;
        if (u == null) {
            code = 0x12;
            diagnostic = "no user id";
        } else if (p == null) {
            code = 0x10;
            diagnostic = "no password";
        } else {
            String name = u.string().trim().toUpperCase(Locale.ROOT);
            // User names and passwords come from the settings list and are compared as plain text.
            // The real server hands sign-on checks to the host's security system.
            String expected = server.users.get(name);
            if (expected == null) {
                code = 0x13;
                diagnostic = "user " + name + " is not known";
            } else if (!expected.equals(p.string())) {
                code = 0x0F;
                diagnostic = "password of user " + name + " does not match";
            } else {
                code = 0;
                diagnostic = null;
                user = name;
            }
        }
        signedOn = code == 0;
        List<byte[]> objs = new ArrayList<>();
        objs.add(Ddm.u2(SVRCOD, code == 0 ? INFO : ERROR));
        objs.add(Ddm.u1(SECCHKCD, code));
        if (diagnostic != null) {
            objs.add(Ddm.str(SRVDGN, diagnostic));
        }
        reply.add(Ddm.RPYDSS, c.correlationId, Ddm.coll(SECCHKRM, objs.toArray(new byte[0][])));
    }

    private void accrdb(Command c, Ddm.ReplyChain reply) {
        Ddm.Obj r = param(c.params, RDBNAM);
        String rdbnam = r == null ? "" : r.string().trim();
        String name = rdbnam.contains(".") ? rdbnam.substring(0, rdbnam.indexOf('.')) : rdbnam;
        name = name.toUpperCase(Locale.ROOT);
        if (!signedOn) {
            reply.add(Ddm.RPYDSS, c.correlationId, Ddm.coll(RDBATHRM, Ddm.u2(SVRCOD, ERROR), Ddm.str(RDBNAM, rdbnam),
                    Ddm.str(SRVDGN, "not signed on"), Ddm.obj(AIBDBPCB, aib(0, 0x104, 0x230, null, null, null))));
            return;
        }
        Catalog.Psb found = server.catalog.psbs.get(name);
        if (found == null) {
            reply.add(Ddm.RPYDSS, c.correlationId, Ddm.coll(RDBNFNRM, Ddm.u2(SVRCOD, ERROR),
                    Ddm.str(RDBNAM, rdbnam), Ddm.str(SRVDGN, "PSB " + name + " is not defined"),
                    Ddm.obj(AIBDBPCB, aib(0, 0x108, 0x204, null, null, null))));
            return;
        }
        psb = found;
        pcbs.clear();
        cursors.clear();
        for (Catalog.Pcb p : psb.pcbs.values()) {
            Catalog.Dbd dbd = server.catalog.dbds.get(p.dbdName);
            if (dbd != null) {
                pcbs.put(p.name, new Dli(server.store, dbd, p, undoLog));
            }
        }
        reply.add(Ddm.RPYDSS, c.correlationId, Ddm.coll(ACCRDBRM, Ddm.u2(SVRCOD, INFO),
                Ddm.str(0x112E, "IMS-STANDIN"), Ddm.str(0x002F, "QTDSQL370")));
    }

    private void deallocdb(Command c, Ddm.ReplyChain reply) {
        String name = psbName();
        boolean pending = !undoLog.isEmpty();
        rollback();
        psb = null;
        pcbs.clear();
        cursors.clear();
        if (pending) {
            reply.add(Ddm.RPYDSS, c.correlationId, Ddm.coll(DEALLOCDBRM, Ddm.u2(SVRCOD, ERROR), Ddm.str(RDBNAM, name),
                    Ddm.str(SRVDGN, "uncommitted changes were rolled back"),
                    Ddm.obj(AIBDBPCB, aib(0, 0x104, 0x498, null, null, null))));
        } else {
            reply.add(Ddm.RPYDSS, c.correlationId, Ddm.coll(DEALLOCDBRM, Ddm.u2(SVRCOD, INFO), Ddm.str(RDBNAM, name),
                    Ddm.obj(AIBDBPCB, aib(0, 0, 0, null, null, null))));
        }
    }

    private void rollback() {
        for (int i = undoLog.size() - 1; i >= 0; i--) {
            undoLog.get(i).run();
        }
        undoLog.clear();
    }

    private void imscall(Command c, Ddm.ReplyChain reply) {
        Ddm.Obj nameObj = param(c.params, IMSCALLNAME);
        Ddm.Obj io = param(c.params, IOAREA);
        String call = nameObj == null ? "" : nameObj.string().trim();
        String pcbName = aibResource(c);
        Dli dli = pcbs.get(pcbName);
        int id = io != null && io.data.length >= 2 ? ((io.data[0] & 0xff) << 8) | (io.data[1] & 0xff) : 0;
        // Only SAVE and RSTR act here. Any other call name still gets a success reply with a blank
        // status, where the real server would run the call or reject it.
        if (dli != null && call.equals("SAVE")) {
            dli.save(id);
        } else if (dli != null && call.equals("RSTR")) {
            dli.restore(id);
        }
        reply.add(Ddm.RPYDSS, c.correlationId, Ddm.coll(IMSCALLRM, Ddm.u2(SVRCOD, INFO),
                Ddm.obj(AIBDBPCB, aib(0, 0, 0, dli, "  ", null))));
    }

    /**
     * Answers an XA sync-control command: start (9) and end (11) of a branch, prepare (1),
     * commit (3), rollback (4), forget (6) and the list of prepared branches (12).
     */
    private void syncctl(Command c, Ddm.ReplyChain reply) {
        Ddm.Obj typeObj = param(c.params, SYNCTYPE);
        Ddm.Obj xidObj = param(c.params, XID);
        int type = typeObj == null ? 0 : typeObj.intValue();
        String xid = xidObj == null ? "" : java.util.HexFormat.of().formatHex(xidObj.data);
        int retval = 0;
        List<byte[]> objs = new ArrayList<>();
        switch (type) {
        case 1:
            if (undoLog.isEmpty()) {
                retval = 3; // read only: nothing to commit
            } else {
                // Prepared branches live only in this session's maps. They are dropped with the
                // connection and cannot be listed (type 12) from another connection, unlike an XA
                // resource manager, whose prepared branches outlast the connection so that they
                // can be recovered.
                prepared.put(xid, new ArrayList<>(undoLog));
                preparedXids.put(xid, xidObj.data);
                undoLog.clear();
            }
            break;
        case 3:
            if (prepared.remove(xid) == null) {
                undoLog.clear();
            }
            preparedXids.remove(xid);
            break;
        case 4: {
            List<Dli.Undo> branch = prepared.remove(xid);
            preparedXids.remove(xid);
            if (branch == null) {
                rollback();
            } else {
                for (int i = branch.size() - 1; i >= 0; i--) {
                    branch.get(i).run();
                }
            }
            break;
        }
        case 12: {
            List<byte[]> list = new ArrayList<>();
            list.add(Ddm.u2(XIDCNT, preparedXids.size()));
            for (byte[] x : preparedXids.values()) {
                list.add(Ddm.obj(XID, x));
            }
            objs.add(Ddm.coll(PRPHRCLST, list.toArray(new byte[0][])));
            break;
        }
        // Start (9), end (11) and forget (6) do nothing here and report success whatever the XID.
        // A branch's changes are just those logged since the last prepare, commit or rollback, not
        // those between its start and end.
        default:
            break;
        }
        objs.add(0, Ddm.obj(XARETVAL, Ddm.int4(retval)));
        reply.add(Ddm.RPYDSS, c.correlationId, Ddm.coll(SYNCCRD, objs.toArray(new byte[0][])));
    }

    private String aibResource(Command c) {
        for (Ddm.Obj o : c.data) {
            if (o.cp == AIB) {
                Ddm.Obj r = o.child(AIBRSNM1);
                if (r != null) {
                    return r.string().trim().toUpperCase(Locale.ROOT);
                }
            }
        }
        Ddm.Obj p = param(c.params, PCBNAME);
        return p == null ? "" : p.string().trim().toUpperCase(Locale.ROOT);
    }

    /**
     * The AIB and DB PCB feedback: AIB null indicator, OA used, return and reason codes, error
     * extension, then the DB PCB (null indicator, DB name, level, status, segment name, key
     * feedback).
     */
    static byte[] aib(int oaUse, int returnCode, int reasonCode, Dli dli, String status, Store.Seg seg) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0);
        o.writeBytes(Ddm.int4(oaUse));
        o.writeBytes(Ddm.int4(returnCode));
        o.writeBytes(Ddm.int4(reasonCode));
        o.writeBytes(Ddm.int4(0));
        if (dli == null) {
            o.write(0xFF);
            return o.toByteArray();
        }
        o.write(0);
        o.write(0);
        o.writeBytes(pad(dli.dbd.name, 8));
        int level = seg == null ? 0 : seg.def.level;
        o.writeBytes(String.format("%02d", level).getBytes(Ddm.EBCDIC));
        o.writeBytes(pad(status, 2));
        o.writeBytes(pad(seg == null ? "" : seg.def.name, 8));
        byte[] key = seg == null ? new byte[0] : seg.concatenatedKey();
        o.write(0);
        o.writeBytes(Ddm.int4(key.length));
        o.writeBytes(key);
        return o.toByteArray();
    }

    private static byte[] pad(String s, int n) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < n) {
            sb.append(' ');
        }
        return sb.substring(0, n).getBytes(Ddm.EBCDIC);
    }

    /** The query descriptor: a data group, then the SQLCA row and the SQLDTARD row layouts. */
    private static byte[] qrydsc() {
        return Ddm.obj(QRYDSC, new byte[] {
            0x06, 0x76, (byte) 0xD0, 0x00, 0x00, 0x00,
            0x06, 0x71, (byte) 0xE0, 0x54, 0x00, 0x01,
            0x06, 0x71, (byte) 0xF0, (byte) 0xE0, 0x00, 0x01 });
    }

    private void dliCall(Command c, Ddm.ReplyChain reply) {
        int id = c.correlationId;
        String function = "";
        List<List<byte[]>> ssaLists = new ArrayList<>();
        List<int[]> retrieve = new ArrayList<>();
        List<Dli.Field> fields = new ArrayList<>();
        for (Ddm.Obj o : c.data) {
            switch (o.cp) {
            case DLIFUNC:
                function = o.string().trim();
                break;
            case SSALIST: {
                List<byte[]> l = new ArrayList<>();
                for (Ddm.Obj s : o.children()) {
                    if (s.cp == SSA) {
                        l.add(s.data);
                    }
                }
                ssaLists.add(l);
                break;
            }
            case RTRVFLD:
                retrieve.add(new int[] { int4(o.data, 0), int4(o.data, 4), 0 });
                break;
            case RTRVFLDREL:
                retrieve.add(new int[] { int4(o.data, 0), int4(o.data, 4), o.data[8] & 0xff });
                break;
            case FLDENTRY:
                fields.add(new Dli.Field(int4(o.data, 0), 0, Arrays.copyOfRange(o.data, 4, o.data.length)));
                break;
            case FLDENTRYREL:
                fields.add(new Dli.Field(int4(o.data, 0), o.data[4] & 0xff, Arrays.copyOfRange(o.data, 5, o.data.length)));
                break;
            default:
                break;
            }
        }
        String pcbName = aibResource(c);
        Dli dli = pcbs.get(pcbName);
        boolean query = c.cp != EXCSQLIMM;
        String rdbnam = psbName();
        if (function.equals("GUR") && psb != null) {
            catalogRead(reply, id, ssaLists.isEmpty() ? List.of() : ssaLists.get(0));
            return;
        }
        if (dli == null) {
            String diag = psb == null ? "no PSB is allocated" : "PCB " + pcbName + " is not in PSB " + psb.name;
            failure(reply, id, query, rdbnam, diag, null, "AD");
            return;
        }
        if (c.cp == CNTQRY) {
            sendRows(reply, id, dli, pcbName, c, true);
            return;
        }
        try {
            List<Ssa> ssas = dli.parse(ssaLists.isEmpty() ? List.of() : ssaLists.get(0));
            boolean hold = function.startsWith("GH");
            String base = hold ? "G" + function.substring(2) : function;
            switch (base) {
            case "GU":
            case "GN":
            case "GNP": {
                Dli.Result r = dli.get(base, hold, ssas);
                reply.add(Ddm.RPYDSS, id, Ddm.coll(OPNQRYRM, Ddm.u2(SVRCOD, INFO)));
                reply.add(Ddm.OBJDSS, id, qrydsc());
                if (r.segment != null) {
                    byte[] row = row(dli, r, retrieve);
                    reply.add(Ddm.OBJDSS, id, Ddm.obj(QRYDTA, row));
                } else {
                    reply.add(Ddm.RPYDSS, id, Ddm.coll(ENDQRYRM, Ddm.u2(SVRCOD, WARNING), Ddm.str(RDBNAM, rdbnam),
                            Ddm.obj(AIBDBPCB, aib(0, 0x900, 0, dli, r.status, null))));
                }
                break;
            }
            case "RETRIEVE": {
                List<List<Ssa>> alternatives = new ArrayList<>();
                alternatives.add(ssas);
                for (int i = 1; i < ssaLists.size(); i++) {
                    alternatives.add(dli.parse(ssaLists.get(i)));
                }
                List<byte[]> rows = new ArrayList<>();
                for (List<Store.Seg> path : dli.allOf(alternatives)) {
                    Dli.Result r = new Dli.Result();
                    r.layout = path;
                    r.segment = path.get(path.size() - 1);
                    rows.add(row(dli, r, retrieve));
                }
                cursors.put(pcbName, rows);
                reply.add(Ddm.RPYDSS, id, Ddm.coll(OPNQRYRM, Ddm.u2(SVRCOD, INFO)));
                reply.add(Ddm.OBJDSS, id, qrydsc());
                sendRows(reply, id, dli, pcbName, c, false);
                break;
            }
            case "ISRT":
            case "CREATE":
            case "REPL":
            case "DLET":
            case "UPDATE":
            case "DELETE": {
                String need = base.equals("ISRT") || base.equals("CREATE") ? "I"
                        : base.equals("REPL") || base.equals("UPDATE") ? "R" : "D";
                String procopt = dli.pcb.procopt;
                if (!procopt.isEmpty() && !procopt.contains("A") && !procopt.contains(need)) {
                    throw new Ssa.Status("AM", "PROCOPT " + procopt + " of PCB " + pcbName + " does not allow " + function);
                }
                Dli.Result r;
                if (base.equals("ISRT") || base.equals("CREATE")) {
                    r = dli.insert(ssas, fields);
                } else if (base.equals("REPL")) {
                    r = dli.replace(ssas, fields);
                } else if (base.equals("DLET")) {
                    r = dli.delete(ssas);
                } else if (base.equals("UPDATE")) {
                    r = dli.updateAll(ssas, fields);
                } else {
                    r = dli.deleteAll(ssas);
                }
                reply.add(Ddm.RPYDSS, id, Ddm.coll(RDBUPDRM, Ddm.u2(SVRCOD, INFO), Ddm.str(RDBNAM, rdbnam),
                        Ddm.obj(0xC90A, Ddm.int4(r.count)),
                        Ddm.obj(AIBDBPCB, aib(0, 0, 0, dli, r.status, r.segment))));
                break;
            }
            default:
                throw new Ssa.Status("AD", "call " + function + " is not supported");
            }
        } catch (Ssa.Status s) {
            failure(reply, id, query, rdbnam, s.getMessage(), dli, s.code);
        }
    }

    /**
     * Answers a GUR call on the catalog PCB: the catalog XML of the PSB or DBD that the header
     * SSA names (resource type at offset 19, resource name at offset 27).
     */
    private void catalogRead(Ddm.ReplyChain reply, int id, List<byte[]> ssas) {
        String type = "";
        String name = "";
        for (byte[] ssa : ssas) {
            if (ssa.length >= 35 && new String(ssa, 0, 8, Ddm.EBCDIC).equals("HEADER  ")) {
                type = new String(ssa, 19, 8, Ddm.EBCDIC).trim();
                name = new String(ssa, 27, 8, Ddm.EBCDIC).trim();
            }
        }
        byte[] xml = null;
        if (type.equals("PSB") && server.catalog.psbs.containsKey(name)) {
            xml = server.catalog.psbs.get(name).xml;
        } else if (type.equals("DBD")) {
            xml = server.catalog.dbdXml.get(name);
        }
        reply.add(Ddm.RPYDSS, id, Ddm.coll(OPNQRYRM, Ddm.u2(SVRCOD, INFO)));
        reply.add(Ddm.OBJDSS, id, qrydsc());
        if (xml != null) {
            ByteArrayOutputStream row = new ByteArrayOutputStream();
            row.writeBytes(aib(xml.length, 0, 0, null, null, null));
            row.writeBytes(xml);
            reply.add(Ddm.OBJDSS, id, Ddm.obj(QRYDTA, row.toByteArray()));
        } else {
            // Resource not in the catalog: AIB return code 0x108, reason 0x338.
            reply.add(Ddm.RPYDSS, id, Ddm.coll(ENDQRYRM, Ddm.u2(SVRCOD, WARNING), Ddm.str(RDBNAM, psbName()),
                    Ddm.obj(AIBDBPCB, aib(0, 0x108, 0x338, null, null, null))));
        }
    }

    private void failure(Ddm.ReplyChain reply, int id, boolean query, String rdbnam, String diagnostic, Dli dli, String status) {
        byte[] feedback = aib(0, 0x900, 0, dli, status, null);
        if (dli == null) {
            feedback = aib(0, 0x108, 0, null, status, null);
        }
        reply.add(Ddm.RPYDSS, id, Ddm.coll(query ? OPNQFLRM : SQLERRRM, Ddm.u2(SVRCOD, ERROR),
                Ddm.str(RDBNAM, rdbnam.isEmpty() ? " " : rdbnam), Ddm.str(SRVDGN, diagnostic), Ddm.obj(AIBDBPCB, feedback)));
    }

    /**
     * Sends the next rows of a PCB's open query, as many as the client asked for; the end of the
     * query is reported when none remain.
     */
    private void sendRows(Ddm.ReplyChain reply, int id, Dli dli, String pcbName, Command c, boolean continuing) {
        List<byte[]> rows = cursors.get(pcbName);
        Ddm.Obj rowset = param(c.params, QRYROWSET);
        int max = rowset == null || rowset.intValue() <= 0 ? Integer.MAX_VALUE : rowset.intValue();
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        int n = 0;
        while (rows != null && !rows.isEmpty() && n < max) {
            block.writeBytes(rows.remove(0));
            n++;
        }
        if (n > 0) {
            reply.add(Ddm.OBJDSS, id, Ddm.obj(QRYDTA, block.toByteArray()));
        }
        if (rows == null || rows.isEmpty()) {
            cursors.remove(pcbName);
            reply.add(Ddm.RPYDSS, id, Ddm.coll(ENDQRYRM, Ddm.u2(SVRCOD, WARNING), Ddm.str(RDBNAM, psbName()),
                    Ddm.obj(AIBDBPCB, aib(0, 0x900, 0, dli, "GB", null))));
        }
    }

    /**
     * One returned row: the feedback, then the bytes of the I/O area each retrieve field asks
     * for (offset and length into the I/O area the path's segments make up).
     */
    private static byte[] row(Dli dli, Dli.Result r, List<int[]> retrieve) {
        ByteArrayOutputStream io = new ByteArrayOutputStream();
        for (Store.Seg s : r.layout) {
            io.writeBytes(s.data);
        }
        byte[] area = io.toByteArray();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (retrieve.isEmpty()) {
            data.writeBytes(area);
        }
        for (int[] f : retrieve) {
            // A relative field (f[2] > 0) lies at an offset of the f[2]-th segment of the path.
            byte[] source = f[2] == 0 ? area : r.layout.get(Math.min(f[2], r.layout.size()) - 1).data;
            byte[] part = new byte[f[1]];
            System.arraycopy(source, Math.min(f[0], source.length), part, 0, Math.max(0, Math.min(f[1], source.length - f[0])));
            data.writeBytes(part);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(aib(data.size(), 0, 0, dli, r.status, r.segment));
        out.writeBytes(data.toByteArray());
        return out.toByteArray();
    }

    private static int int4(byte[] b, int p) {
        return ((b[p] & 0xff) << 24) | ((b[p + 1] & 0xff) << 16) | ((b[p + 2] & 0xff) << 8) | (b[p + 3] & 0xff);
    }
}
