package com.ibm.ims.dli;

import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Metadata of the fields of a Path, taken from its record fields (keyed "SEGMENT.FIELD") in the
 * order of their qualified names.
 */
public class PathMetaDataImpl implements PathMetaData {

    private final List<String> names;

    private final Hashtable<String, FieldEntry> recordFields;

    /**
     * Creates the metadata of a Path.
     *
     * @param recordFields the record fields of the path, keyed by "SEGMENT.FIELD"
     */
    public PathMetaDataImpl(Hashtable<String, FieldEntry> recordFields) {
        this.recordFields = recordFields;
        // Key snapshot taken once, so positions stay fixed even if the table later gains fields.
        this.names = new ArrayList<String>(recordFields.keySet());
        // Positions follow String order of "SEGMENT.FIELD", so segment name sorts first; "A.Y"
        // precedes "AB.X" because '.' sorts before letters.
        Collections.sort(this.names);
    }

    private String qualifiedName(int position) throws DLIException {
        // Positions are 1-based; 0 or beyond the field count throws FieldNotFoundException.
        if (position < 1 || position > names.size()) {
            Object[] inserts = { String.valueOf(position), "Path" };
            throw new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND", inserts));
        }
        return names.get(position - 1);
    }

    private BaseField field(int position) throws DLIException {
        return recordFields.get(qualifiedName(position)).getBaseField();
    }

    /**
     * Returns the name of the field at a position.
     */
    public String getFieldName(int position) throws DLIException {
        String name = qualifiedName(position);
        // Splits at the first dot, so "PATIENT.NAME" gives "NAME".
        return name.substring(name.indexOf('.') + 1);
    }

    /**
     * Returns the name of the segment that holds the field at a position.
     */
    public String getSegmentName(int position) throws DLIException {
        String name = qualifiedName(position);
        return name.substring(0, name.indexOf('.'));
    }

    /**
     * Returns the number of decimal digits of a decimal field, or the length in bytes of any other.
     */
    public int getPrecision(int position) throws DLIException {
        TypeConverter tc = field(position).getTypeConverter();
        // Decimal converters report digit counts; a length in bytes would understate them.
        if (tc instanceof PackedDecimalConverter) {
            return ((PackedDecimalConverter) tc).getPrecision();
        }
        if (tc instanceof ZonedDecimalConverter) {
            return ((ZonedDecimalConverter) tc).getPrecision();
        }
        // Non-decimal fields report their byte length as precision.
        return field(position).getLength();
    }

    /**
     * Returns the number of digits right of the decimal point, 0 for non-decimal fields.
     */
    public int getScale(int position) throws DLIException {
        TypeConverter tc = field(position).getTypeConverter();
        if (tc instanceof PackedDecimalConverter) {
            return ((PackedDecimalConverter) tc).getScale();
        }
        if (tc instanceof ZonedDecimalConverter) {
            return ((ZonedDecimalConverter) tc).getScale();
        }
        return 0;
    }

    /**
     * Tells whether the field at a position can be used in a qualification.
     */
    public boolean isSearchable(int position) throws DLIException {
        BaseField f = field(position);
        // Only DatabaseField can be searchable; any other BaseField kind reports false.
        return f instanceof DatabaseField && ((DatabaseField) f).isSearchable();
    }

    /**
     * Tells whether the field at a position holds signed numbers.
     */
    public boolean isSigned(int position) throws DLIException {
        BaseField f = field(position);
        TypeConverter tc = f.getTypeConverter();
        if (tc instanceof PackedDecimalConverter) {
            return ((PackedDecimalConverter) tc).isSigned();
        }
        if (tc instanceof ZonedDecimalConverter) {
            return ((ZonedDecimalConverter) tc).isSigned();
        }
        // Without a decimal converter, signedness comes from the Java type; types not listed
        // report false.
        Class type = f.getType();
        return type == Short.class || type == Integer.class || type == Long.class || type == Float.class
                || type == Double.class || type == BigDecimal.class || type == Byte.class;
    }
}
