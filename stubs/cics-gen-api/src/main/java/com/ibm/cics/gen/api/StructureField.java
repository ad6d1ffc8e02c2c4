/*
 * Part of the stand-in for the language-structure assistant library (com.ibm.cics.gen.api).
 */
package com.ibm.cics.gen.api;

import java.util.ArrayList;
import java.util.List;

/**
 * One data item of a language structure: a group or an elementary item, with its storage
 * layout. Public so that the COBOL importer stand-in (etools-cobol) reads copybooks with the same
 * parser (through {@link LanguageStructureReader}).
 */
public class StructureField {

    /** Kinds of data item. */
    public enum Kind {
        /** A group of items. */
        GROUP,
        /** Character data (PIC X, A, N, numeric-edited), mapped to a JSON string. */
        CHAR,
        /** Zoned decimal (PIC 9 DISPLAY). */
        ZONED,
        /** Packed decimal (COMP-3). */
        PACKED,
        /** Binary integer (COMP, COMP-4, COMP-5, BINARY). */
        BINARY,
        /** Short floating point (COMP-1). */
        FLOAT,
        /** Long floating point (COMP-2). */
        DOUBLE,
        /** A one-character flag mapped to a JSON boolean. */
        BOOLEAN
    }

    public int level;
    public String name;
    public String jsonName;
    public Kind kind = Kind.GROUP;
    /** Characters for CHAR, digits for numbers. */
    public int size;
    public int scale;
    public boolean signed;
    public boolean signSeparate;
    /** SIGN LEADING: the sign is in (or before) the first digit position. */
    public boolean signLeading;
    /** SYNCHRONIZED: the item is aligned on its natural boundary. */
    public boolean sync;
    /** A PL-I VARYING string: a two-byte length before the characters. */
    public boolean varying;
    public String picture;
    public String usage;
    public int minOccurs = 1;
    public int maxOccurs = 1;
    public boolean isArray;
    public String dependingOn;
    public String redefines;
    /** Name of the generated count field for an array or optional item (DFHJS2LS). */
    public String countField;
    public boolean optional;
    public int offset;
    public int length;
    public int line;
    public StructureField parent;
    public final List<StructureField> children = new ArrayList<StructureField>();
    /** Slack bytes inserted in this group before its SYNCHRONIZED items and at the end of a table entry. */
    int slack;
    /** Precision in bits of a PL-I FIXED BIN item (its range is -2**bits to 2**bits - 1); 0 otherwise. */
    int bits;

    boolean isFiller() {
        return name == null || "FILLER".equalsIgnoreCase(name);
    }

    /**
     * @return the length of one occurrence in bytes
     */
    int elementLength() {
        switch (kind) {
        case GROUP:
            int sum = 0;
            for (StructureField child : children) {
                if (child.redefines == null) {
                    sum += child.length;
                }
            }
            return sum + slack;
        case CHAR:
            return size + (varying ? 2 : 0);
        case BOOLEAN:
            return 1;
        case ZONED:
            return (size + (signSeparate ? 1 : 0)) * ("NATIONAL".equals(usage) ? 2 : 1);
        case PACKED:
            return size / 2 + 1;
        case BINARY:
            return size <= 4 ? 2 : size <= 9 ? 4 : 8;
        case FLOAT:
            return 4;
        default:
            return 8;
        }
    }

    /**
     * @return the boundary a SYNCHRONIZED item is aligned on: a halfword for binary items of up to
     *         4 digits, a fullword for longer binary items and COMP-1, a doubleword for COMP-2
     */
    private int boundary() {
        switch (kind) {
        case BINARY:
            return size <= 4 ? 2 : 4;
        case FLOAT:
            return 4;
        case DOUBLE:
            return 8;
        default:
            return 1;
        }
    }

    /**
     * Computes lengths and offsets of this item and all below it, starting at the given offset.
     *
     * @param start offset of this item
     * @param siblings items already laid out at this level, for REDEFINES
     */
    void layout(int start, List<StructureField> siblings) {
        offset = start;
        if (redefines != null) {
            for (StructureField sibling : siblings) {
                if (sibling.name != null && sibling.name.equalsIgnoreCase(redefines)) {
                    offset = sibling.offset;
                }
            }
        }
        int position = offset;
        slack = 0;
        List<StructureField> done = new ArrayList<StructureField>();
        for (StructureField child : children) {
            int boundary = child.sync && child.redefines == null ? child.boundary() : 1;
            if (position % boundary != 0) {
                // slack bytes put a SYNCHRONIZED item on its natural boundary
                slack += boundary - position % boundary;
                position += boundary - position % boundary;
            }
            child.layout(position, done);
            if (child.redefines == null) {
                position += child.length;
            }
            done.add(child);
        }
        if (isArray) {
            // slack bytes at the end of each occurrence align the SYNCHRONIZED items of the next one
            slack += Math.floorMod(offset - position, largestBoundary());
        }
        length = elementLength() * maxOccurs;
    }

    /**
     * @return the largest boundary of the SYNCHRONIZED items of this item and those below it
     */
    private int largestBoundary() {
        int largest = sync && redefines == null ? boundary() : 1;
        for (StructureField child : children) {
            largest = Math.max(largest, child.largestBoundary());
        }
        return largest;
    }

    /**
     * @return the COBOL description of an elementary item, e.g. {@code PIC S9(9) COMP-5}
     */
    String cobolType() {
        switch (kind) {
        case CHAR:
            return "PIC X(" + size + ")";
        case BOOLEAN:
            return "PIC X";
        case ZONED:
            return "PIC " + numericPicture();
        case PACKED:
            return "PIC " + numericPicture() + " COMP-3";
        case BINARY:
            return "PIC " + numericPicture() + " COMP-5";
        case FLOAT:
            return "COMP-1";
        case DOUBLE:
            return "COMP-2";
        default:
            return "";
        }
    }

    private String numericPicture() {
        String integer = (signed ? "S" : "") + "9(" + (size - scale) + ")";
        if (size - scale == 0) {
            integer = signed ? "S" : "";
        }
        return scale > 0 ? integer + "V9(" + scale + ")" : integer;
    }

    /**
     * @return the PL-I attributes of an elementary item, e.g. {@code FIXED BIN(31)}
     */
    String pliType() {
        switch (kind) {
        case CHAR:
            return "CHAR(" + size + ")";
        case BOOLEAN:
            return "CHAR(1)";
        case ZONED:
            return "PIC '" + (signed ? "S" : "") + "(" + size + ")9'";
        case PACKED:
            return (signed ? "SIGNED " : "UNSIGNED ") + "FIXED DEC(" + size + "," + scale + ")";
        case BINARY:
            return (signed ? "SIGNED " : "UNSIGNED ") + "FIXED BIN(" + (size <= 4 ? 15 : size <= 9 ? 31 : 63) + ")";
        case FLOAT:
            return "BIN FLOAT(21)";
        case DOUBLE:
            return "BIN FLOAT(53)";
        default:
            return "";
        }
    }
}
