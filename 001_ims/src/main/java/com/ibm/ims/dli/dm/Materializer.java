package com.ibm.ims.dli.dm;

import java.sql.Clob;

/**
 * A value that is produced from database segments on demand and read as a character large
 * object, such as an XML document materialized from the segments its schema maps to.
 */
public interface Materializer extends Clob {

    /**
     * Closes the materializer; no more data is produced from the database.
     */
    void close();
}
