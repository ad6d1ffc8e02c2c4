package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.FieldEntry;

import java.util.HashMap;

/**
 * A repeating structure of a message: a group of fields of a given length that occurs a given
 * number of times; its fields are addressed as NAME.INDEX.FIELD.
 */
public class StructuredMessageField extends BaseField {

    private final int structureLength;

    private final int repeatCount;

    private final HashMap<String, FieldEntry> fields;

    /**
     * Creates a structured field.
     *
     * @param name the field name
     * @param length the length of all occurrences together
     * @param structureLength the length of one occurrence
     * @param repeatCount the number of occurrences
     * @param fields the fields of one occurrence with their offsets in it, by name
     */
    public StructuredMessageField(String name, int length, int structureLength, int repeatCount,
            HashMap<String, FieldEntry> fields) {
        // The structure has no type converter of its own and is typed as Object. Only its fields,
        // through their entries, carry offsets.
        super(name, Object.class, (com.ibm.ims.dli.types.TypeConverter) null, length);
        this.structureLength = structureLength;
        this.repeatCount = repeatCount;
        // The map is kept as given, not copied, so later changes the caller makes to it show
        // through getField.
        this.fields = fields;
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
     * @return the repeat count
     */
    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * Returns a field of the structure.
     *
     * @param fieldName the field name
     * @return the field with its offset in one occurrence, or null when there is no such field
     */
    public FieldEntry getField(String fieldName) {
        // Names are looked up exactly as HashMap keys. This is the FIELD part of NAME.INDEX.FIELD;
        // the returned offset is within one occurrence of structureLength bytes.
        return fields.get(fieldName);
    }
}
