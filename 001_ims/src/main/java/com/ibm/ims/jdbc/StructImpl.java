package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DLIException;

import java.sql.SQLException;
import java.sql.Struct;
import java.util.Map;

/**
 * The JDBC view of a structure field: a {@link Struct} over the driver's {@link DBStruct}.
 */
public class StructImpl implements Struct {

    private final DBStruct dbStruct;

    /**
     * Creates the JDBC view of a structure.
     *
     * @param dbStruct the structure
     */
    public StructImpl(DBStruct dbStruct) {
        this.dbStruct = dbStruct;
    }

    /**
     * Returns the structure this view is over.
     *
     * @return the structure
     */
    public DBStruct getDBStruct() {
        return dbStruct;
    }

    /**
     * Returns the type name of the structure.
     *
     * @return the type name
     * @throws SQLException if the structure cannot be read
     */
    public String getSQLTypeName() throws SQLException {
        try {
            return dbStruct.getSQLTypeName();
        } catch (DLIException e) {
            // The message of the DLI error is kept and the error is chained as cause, so callers
            // see the same text through JDBC.
            throw new SQLException(e.getMessage(), e);
        }
    }

    /**
     * Returns the values of the structure's fields in the order they are defined.
     *
     * @return the field values
     * @throws SQLException if the structure has redefined fields or a field cannot be converted
     */
    public Object[] getAttributes() throws SQLException {
        try {
            // Any DLIException, such as redefined fields or a failed conversion, surfaces as an
            // SQLException with the same message.
            return dbStruct.getAttributes();
        } catch (DLIException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    /**
     * Type maps are not supported.
     *
     * @param map the type map
     * @return never
     * @throws SQLException always
     */
    public Object[] getAttributes(Map<String, Class<?>> map) throws SQLException {
        // The method signature is the single insert of the FUNCTION_NOT_SUPPORTED pattern.
        Object[] inserts = new Object[] {"Struct.getAttributes(Map<String,Class<?>>)"};
        // Thrown before the map is looked at, so null and empty maps fail the same way.
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }
}
