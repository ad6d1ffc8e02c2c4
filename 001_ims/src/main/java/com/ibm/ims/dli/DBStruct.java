package com.ibm.ims.dli;

/**
 * A structure field of a segment (a group of fields, such as a COBOL group item), read and
 * written as one value.
 */
public interface DBStruct {

    /**
     * Returns the type name of the structure as defined in the metadata.
     *
     * @return the type name
     * @throws DLIException if the structure cannot be read
     */
    String getSQLTypeName() throws DLIException;

    /**
     * Returns the values of the structure's fields in the order they are defined.
     *
     * @return the field values
     * @throws DLIException if the structure has redefined fields or a field cannot be converted
     */
    Object[] getAttributes() throws DLIException;
}
