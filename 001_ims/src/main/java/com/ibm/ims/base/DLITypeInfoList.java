package com.ibm.ims.base;

/**
 * The type information of a repeating structure of a message: the fields of one occurrence, the
 * length of one occurrence and the number of occurrences.
 */
public class DLITypeInfoList extends DLITypeInfo {

    private static final long serialVersionUID = 3465353261460926270L;

    private final DLITypeInfo[] typeInfo;

    private final int structureLength;

    private final int count;

    /**
     * Creates the type information of a repeating structure.
     *
     * @param name the field name
     * @param typeInfo the fields of one occurrence, offsets relative to the occurrence
     * @param offset the one-based offset of the structure in the message
     * @param structureLength the length of one occurrence
     * @param count the number of occurrences
     */
    public DLITypeInfoList(String name, DLITypeInfo[] typeInfo, int offset, int structureLength, int count) {
        // The total length is one occurrence times the count: a 20-byte structure repeated 5 times
        // spans 100 bytes. The product is not checked for int overflow.
        super(name, TYPELIST, offset, structureLength * count);
        // The array is kept as given; its offsets count from the start of one occurrence.
        this.typeInfo = typeInfo;
        this.structureLength = structureLength;
        this.count = count;
    }

    /**
     * Returns the fields of one occurrence.
     *
     * @return the field type information
     */
    public DLITypeInfo[] getTypeInfo() {
        return typeInfo;
    }

    /**
     * Returns the length of one occurrence.
     *
     * @return the length in bytes
     */
    public int getStructureLength() {
        return structureLength;
    }

    /**
     * Returns the number of occurrences.
     *
     * @return the count
     */
    public int getCount() {
        return count;
    }
}
