// Stand-in for the hierarchical database server (not to be had): the DL/I calls it runs against
// its in-memory store.
package backend.imsserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DL/I calls on one database PCB: get unique, get next, get next within parent (and their hold
 * forms), insert, replace and delete, with the PCB's position, parentage and held segments.
 */
final class Dli {

    /** The outcome of a call. */
    static final class Result {
        String status = "  ";
        /** The segment the PCB feedback reports: the lowest one retrieved or inserted. */
        Store.Seg segment;
        /** The segments of the I/O area, in order. */
        List<Store.Seg> layout = new ArrayList<>();
        int count;
    }

    /**
     * A field value set in the I/O area: at an offset of the whole I/O area (segment 0), or at an
     * offset of the n-th segment of the path (segment n, for variable-length segments).
     */
    static final class Field {
        final int offset;
        final int segment;
        final byte[] value;

        Field(int offset, int segment, byte[] value) {
            this.offset = offset;
            this.segment = segment;
            this.value = value;
        }
    }

    /** A change made in the unit of work, undone by a rollback. */
    interface Undo {
        void run();
    }

    private final Store store;
    final Catalog.Dbd dbd;
    final Catalog.Pcb pcb;
    private final List<Undo> undoLog;

    private Store.Seg position;
    private Store.Seg parentage;
    private List<Store.Seg> held;
    private final Map<Integer, Store.Seg[]> saved = new HashMap<>();

    Dli(Store store, Catalog.Dbd dbd, Catalog.Pcb pcb, List<Undo> undoLog) {
        this.store = store;
        this.dbd = dbd;
        this.pcb = pcb;
        this.undoLog = undoLog;
    }

    List<Ssa> parse(List<byte[]> ssaBytes) throws Ssa.Status {
        List<Ssa> list = new ArrayList<>();
        Catalog.SegmentDef previous = null;
        for (byte[] b : ssaBytes) {
            Ssa s = Ssa.parse(b, dbd);
            if (previous != null && !isAncestorOrSelf(previous, s.segment)) {
                throw new Ssa.Status("AC", "segment " + s.segment.name + " is not below " + previous.name);
            }
            previous = s.segment;
            list.add(s);
        }
        return list;
    }

    private static boolean isAncestorOrSelf(Catalog.SegmentDef a, Catalog.SegmentDef d) {
        for (Catalog.SegmentDef s = d; s != null; s = s.parent) {
            if (s == a) {
                return true;
            }
        }
        return false;
    }

    private static boolean satisfies(Store.Seg x, Catalog.SegmentDef target, List<Ssa> ssas, Store.Seg current) {
        if (target != null && x.def != target) {
            return false;
        }
        for (Ssa s : ssas) {
            Store.Seg a = x.ancestorOrSelf(s.segment);
            if (a == null || !s.matches(a)) {
                return false;
            }
            // command code U: keep the position at this level, so only the occurrence the PCB is on
            Store.Seg kept = s.has('U') && current != null ? current.ancestorOrSelf(s.segment) : null;
            if (kept != null && kept != a) {
                return false;
            }
        }
        return true;
    }

    private static List<Store.Seg> layout(Store.Seg x, List<Ssa> ssas) {
        List<Store.Seg> l = new ArrayList<>();
        for (int i = 0; i < ssas.size() - 1; i++) {
            if (ssas.get(i).has('D')) {
                l.add(x.ancestorOrSelf(ssas.get(i).segment));
            }
        }
        l.add(x);
        return l;
    }

    /**
     * Runs a get call.
     *
     * @param function GU, GN or GNP
     * @param hold whether the call is a hold form
     * @param ssas the SSAs
     */
    Result get(String function, boolean hold, List<Ssa> ssas) throws Ssa.Status {
        List<Store.Seg> seq = store.sequence(dbd.name);
        int start = 0;
        int end = seq.size();
        if (!function.equals("GU")) {
            start = position == null ? 0 : indexOf(seq, position) + 1;
        }
        if (function.equals("GNP")) {
            if (parentage == null) {
                throw new Ssa.Status("GP", "no parentage established for GNP");
            }
            int p = indexOf(seq, parentage);
            start = Math.max(start, p + 1);
            end = p + 1;
            while (end < seq.size() && seq.get(end).ancestorOrSelf(parentage.def) == parentage) {
                end++;
            }
        }
        Catalog.SegmentDef target = ssas.isEmpty() ? null : ssas.get(ssas.size() - 1).segment;
        Result r = new Result();
        held = null;
        for (int i = start; i < end; i++) {
            Store.Seg x = seq.get(i);
            if (satisfies(x, target, ssas, position)) {
                if (ssas.size() > 0 && ssas.get(ssas.size() - 1).has('L')) {
                    // Last occurrence: go on over the twins that also satisfy the SSAs.
                    for (int j = i + 1; j < end; j++) {
                        Store.Seg y = seq.get(j);
                        if (y.parent == x.parent && satisfies(y, target, ssas, position)) {
                            x = y;
                        }
                    }
                }
                r.segment = x;
                r.layout = layout(x, ssas);
                position = x;
                if (!function.equals("GNP")) {
                    parentage = x;
                }
                if (hold) {
                    held = r.layout;
                }
                return r;
            }
        }
        boolean qualified = false;
        for (Ssa s : ssas) {
            qualified |= s.qualified();
        }
        r.status = function.equals("GN") && !qualified && end == seq.size() ? "GB" : "GE";
        return r;
    }

    /**
     * Lists every path satisfying the SSAs, for a retrieve of many rows.
     */
    List<List<Store.Seg>> all(List<Ssa> ssas) {
        return allOf(List.of(ssas));
    }

    /**
     * Lists, in hierarchical sequence, every path satisfying any of several SSA lists.
     */
    List<List<Store.Seg>> allOf(List<List<Ssa>> alternatives) {
        List<List<Store.Seg>> rows = new ArrayList<>();
        for (Store.Seg x : store.sequence(dbd.name)) {
            for (List<Ssa> ssas : alternatives) {
                Catalog.SegmentDef target = ssas.isEmpty() ? null : ssas.get(ssas.size() - 1).segment;
                if (satisfies(x, target, ssas, null)) {
                    rows.add(layout(x, ssas));
                    break;
                }
            }
        }
        return rows;
    }

    private static int indexOf(List<Store.Seg> seq, Store.Seg s) {
        for (int i = 0; i < seq.size(); i++) {
            if (seq.get(i) == s) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inserts the segment named by the last SSA under the parent the other SSAs qualify, its data
     * taken from the I/O area.
     *
     * @param ssas the SSAs, the last one unqualified
     * @param fields offset and value of each field set in the I/O area
     */
    Result insert(List<Ssa> ssas, List<Field> fields) throws Ssa.Status {
        if (ssas.isEmpty()) {
            throw new Ssa.Status("AJ", "ISRT needs an SSA naming the segment");
        }
        Ssa last = ssas.get(ssas.size() - 1);
        if (last.qualified()) {
            throw new Ssa.Status("AJ", "the last SSA of an ISRT must be unqualified");
        }
        Catalog.SegmentDef def = last.segment;
        Result r = new Result();
        Store.Seg parent = null;
        if (def.parent != null) {
            List<Ssa> above = ssas.subList(0, ssas.size() - 1);
            boolean qualified = false;
            for (Ssa s : above) {
                qualified |= s.qualified();
            }
            if (qualified || position == null) {
                for (Store.Seg x : store.sequence(dbd.name)) {
                    if (satisfies(x, def.parent, above, position)) {
                        parent = x;
                        break;
                    }
                }
            } else {
                parent = position.ancestorOrSelf(def.parent);
            }
            if (parent == null) {
                throw new Ssa.Status("GE", "no parent of segment " + def.name + " satisfies the SSAs");
            }
        }
        int offset = 0;
        for (int i = 0; i < ssas.size() - 1; i++) {
            if (ssas.get(i).has('D')) {
                offset += ssas.get(i).segment.length;
            }
        }
        byte[] data = Store.blank(def.length);
        apply(data, offset, ssas.size(), fields);
        Store.Seg seg = new Store.Seg(def, data);
        // The shared store changes at once, so other connections see this segment before commit; a
        // real database keeps changed segments locked from other programs until the sync point.
        int index = store.insert(dbd.name, parent, seg);
        if (index < 0) {
            throw new Ssa.Status("II", "segment " + def.name + " with this key exists already");
        }
        List<Store.Seg> list = store.siblings(dbd.name, parent);
        undoLog.add(() -> list.remove(seg));
        position = seg;
        r.segment = seg;
        r.layout.add(seg);
        r.count = 1;
        return r;
    }

    private static void apply(byte[] data, int segOffset, int segNumber, List<Field> fields) {
        for (Field f : fields) {
            int base = f.segment == 0 ? segOffset : 0;
            if (f.segment != 0 && f.segment != segNumber) {
                continue;
            }
            for (int i = 0; i < f.value.length; i++) {
                int at = f.offset + i - base;
                if (at >= 0 && at < data.length) {
                    data[at] = f.value[i];
                }
            }
        }
    }

    /**
     * Replaces the segments held by the last get-hold call with the fields set in the I/O area.
     */
    Result replace(List<Ssa> ssas, List<Field> fields) throws Ssa.Status {
        if (held == null) {
            throw new Ssa.Status("DJ", "no get-hold call before REPL");
        }
        Result r = new Result();
        int offset = 0;
        int number = 0;
        for (Store.Seg s : held) {
            number++;
            boolean skip = false;
            for (Ssa ssa : ssas) {
                skip |= ssa.segment == s.def && ssa.has('N');
            }
            if (!skip) {
                byte[] before = s.data.clone();
                byte[] after = s.data.clone();
                apply(after, offset, number, fields);
                Catalog.FieldDef k = s.def.keyField;
                if (k != null && Store.compare(k, s.key(), Arrays.copyOfRange(after, k.offset, k.offset + k.length)) != 0) {
                    throw new Ssa.Status("DA", "the key field of segment " + s.def.name + " may not be replaced");
                }
                s.data = after;
                undoLog.add(() -> s.data = before);
            }
            offset += s.def.length;
        }
        r.segment = held.get(held.size() - 1);
        r.layout = held;
        r.count = 1;
        return r;
    }

    /**
     * Deletes the highest segment held by the last get-hold call that no SSA marks N, with its
     * dependents.
     */
    Result delete(List<Ssa> ssas) throws Ssa.Status {
        if (held == null) {
            throw new Ssa.Status("DJ", "no get-hold call before DLET");
        }
        Store.Seg victim = null;
        for (Store.Seg s : held) {
            boolean skip = false;
            for (Ssa ssa : ssas) {
                skip |= ssa.segment == s.def && ssa.has('N');
            }
            if (!skip) {
                victim = s;
                break;
            }
        }
        Result r = new Result();
        if (victim == null) {
            return r;
        }
        remove(victim);
        held = null;
        r.segment = victim;
        r.count = 1;
        return r;
    }

    /**
     * Removes an occurrence and its dependents; the position moves to the occurrence before it
     * in hierarchical sequence, so that a get next goes on after the removed ones.
     */
    void remove(Store.Seg victim) {
        List<Store.Seg> seq = store.sequence(dbd.name);
        int i = indexOf(seq, victim);
        position = i > 0 ? seq.get(i - 1) : null;
        if (parentage != null && parentage.ancestorOrSelf(victim.def) == victim) {
            parentage = null;
        }
        List<Store.Seg> list = store.siblings(dbd.name, victim.parent);
        int index = list.indexOf(victim);
        list.remove(index);
        undoLog.add(() -> list.add(index, victim));
    }

    /**
     * Applies the fields set to every path satisfying the SSAs.
     */
    Result updateAll(List<Ssa> ssas, List<Field> fields) throws Ssa.Status {
        Result r = new Result();
        for (List<Store.Seg> path : all(ssas)) {
            held = path;
            replace(ssas, fields);
            r.count++;
        }
        held = null;
        return r;
    }

    /**
     * Deletes every segment satisfying the SSAs, with its dependents.
     */
    Result deleteAll(List<Ssa> ssas) {
        Result r = new Result();
        for (List<Store.Seg> path : all(ssas)) {
            Store.Seg victim = path.get(path.size() - 1);
            if (store.sequence(dbd.name).contains(victim)) {
                remove(victim);
                r.count++;
            }
        }
        return r;
    }

    /** Saves the position under an id (SAVE). */
    void save(int id) {
        saved.put(id, new Store.Seg[] { position, parentage });
    }

    /** Restores a position saved under an id (RSTR). */
    void restore(int id) {
        Store.Seg[] s = saved.get(id);
        if (s != null) {
            position = s[0];
            parentage = s[1];
        }
    }
}
