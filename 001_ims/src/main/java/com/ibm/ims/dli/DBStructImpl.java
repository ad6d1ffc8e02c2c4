package com.ibm.ims.dli;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * A structure over its own I/O area. Each field is read and written with its converter at the
 * offset its {@link DBStructuredTypeInfo} gives.
 */
public class DBStructImpl implements DBStruct {

    private final String typeName;

    private final Vector<DatabaseField> fields;

    private final Hashtable<String, DBStructuredTypeInfo> fieldInfos;

    private final boolean hasRedefines;

    private byte[] ioArea;

    /**
     * Creates a structure over existing bytes, as read from a segment.
     *
     * @param typeName the type name of the structure
     * @param fields the fields in their defined order
     * @param fieldInfos the offset information of each field, by field name
     * @param ioArea the bytes of the structure
     */
    public DBStructImpl(String typeName, Vector<DatabaseField> fields,
            Hashtable<String, DBStructuredTypeInfo> fieldInfos, byte[] ioArea) {
        this.typeName = typeName;
        this.fields = fields;
        this.fieldInfos = fieldInfos;
        // Structures built over existing bytes never count as having overlapping fields, so
        // getAttributes does not reject them.
        this.hasRedefines = false;
        // The given array is kept as the I/O area, so later writes to the structure change the
        // caller's bytes.
        this.ioArea = ioArea;
    }

    /**
     * Creates an empty structure whose fields are set afterwards.
     *
     * @param typeName the type name of the structure
     * @param fields the fields in their defined order
     * @param fieldInfos the offset information of each field, by field name
     * @param hasRedefines whether fields of the structure overlap
     */
    public DBStructImpl(String typeName, Vector<DatabaseField> fields,
            Hashtable<String, DBStructuredTypeInfo> fieldInfos, boolean hasRedefines) {
        this.typeName = typeName;
        this.fields = fields;
        this.fieldInfos = fieldInfos;
        this.hasRedefines = hasRedefines;
        // The area is as long as the furthest field end, so overlapping fields share bytes. For
        // example, a field at offset 0 of length 4 and one at offset 2 of length 6 give 8 bytes.
        // With no fields the area is empty.
        int length = 0;
        Iterator<DBStructuredTypeInfo> iter = fieldInfos.values().iterator();
        while (iter.hasNext()) {
            DBStructuredTypeInfo info = iter.next();
            length = Math.max(length, info.getOffset() + info.getField().getLength());
        }
        this.ioArea = new byte[length];
    }

    /**
     * Creates a structure from the values of all its fields, given in their defined order.
     *
     * @param typeName the type name of the structure
     * @param fields the fields in their defined order
     * @param fieldInfos the offset information of each field, by field name
     * @param hasRedefines whether fields of the structure overlap
     * @param attributes one non-null value per field
     * @throws DLIException if the number of values is wrong, a value is null or cannot be converted
     */
    public DBStructImpl(String typeName, Vector<DatabaseField> fields,
            Hashtable<String, DBStructuredTypeInfo> fieldInfos, boolean hasRedefines, Object[] attributes)
            throws DLIException {
        // Delegating first sizes and allocates the I/O area before any value is written into it.
        this(typeName, fields, fieldInfos, hasRedefines);
        // The count is checked before anything is written, so a wrong count leaves no partial
        // values.
        if (attributes.length != fields.size()) {
            Object[] inserts = { typeName, Integer.valueOf(fields.size()), Integer.valueOf(attributes.length) };
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_INVALID_NUMBER_OF_ATTRIBUTES", inserts));
        }
        for (int i = 0; i < attributes.length; i++) {
            DatabaseField field = fields.get(i);
            // Fields are written in defined order. Where fields overlap, a later value overwrites
            // the bytes of an earlier one.
            if (attributes[i] == null) {
                Object[] inserts = { field.getName(), typeName };
                throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_NULL_ATTRIBUTE_ON_CREATE", inserts));
            }
            setValue(field.getName(), attributes[i]);
        }
    }

    /**
     * Returns the bytes of the structure.
     *
     * @return the I/O area
     */
    public byte[] getIOArea() {
        // Returns the live array, so changes made through it change the structure's field values.
        return ioArea;
    }

    /**
     * Returns the type name of the structure.
     *
     * @return the type name
     */
    public String getSQLTypeName() {
        return typeName;
    }

    /**
     * Returns the values of all fields in their defined order.
     *
     * @return the field values
     * @throws DLIException if fields overlap or a field cannot be converted
     */
    public Object[] getAttributes() throws DLIException {
        // Overlapping fields would decode the same bytes once per layout, so reading all values is
        // refused.
        if (hasRedefines) {
            Object[] inserts = { typeName };
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_INVALID_GET_ATTRIBUTES_WITH_REDEFINED_FIELDS", inserts));
        }
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = getValue(fields.get(i).getName());
        }
        return values;
    }

    /**
     * Returns the value of one field, converted to the field's Java type.
     *
     * @param fieldName the field name
     * @return the value
     * @throws DLIException if the field is not in the structure or cannot be converted
     */
    public Object getValue(String fieldName) throws DLIException {
        DBStructuredTypeInfo info = getInfo(fieldName);
        try {
            return info.getField().readObject(ioArea, info.getOffset(), null, new Vector<String>());
        } catch (Exception e) {
            Object[] inserts = { fieldName, typeName, e.toString() };
            throw new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
        }
    }

    /**
     * Sets the value of one field.
     *
     * @param fieldName the field name
     * @param value the value
     * @throws DLIException if the field is not in the structure or the value cannot be converted
     */
    public void setValue(String fieldName, Object value) throws DLIException {
        DBStructuredTypeInfo info = getInfo(fieldName);
        try {
            // The value is written straight into the shared I/O area, at the field's offset.
            info.getField().writeObject(ioArea, info.getOffset(), value, new Vector<String>());
        } catch (Exception e) {
            Object[] inserts = { fieldName, typeName, e.toString() };
            throw new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
        }
    }

    private DBStructuredTypeInfo getInfo(String fieldName) throws FieldNotFoundException {
        // The upper-cased name is tried first and the name as given second, so a mixed-case key is
        // still found by its exact spelling.
        DBStructuredTypeInfo info = fieldInfos.get(fieldName.toUpperCase());
        if (info == null) {
            info = fieldInfos.get(fieldName);
        }
        if (info == null) {
            Object[] inserts = { fieldName, typeName };
            throw new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
        }
        return info;
    }
}
