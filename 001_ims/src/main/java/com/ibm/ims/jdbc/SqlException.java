package com.ibm.ims.jdbc;

import java.sql.SQLException;

/**
 * An SQL exception raised by the driver itself (as opposed to one passed on from the database),
 * for example when the driver cannot register with the {@link java.sql.DriverManager}. Further
 * exceptions are chained with {@link #setNextException(SQLException)}.
 */
public class SqlException extends SQLException {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with a message.
     *
     * @param reason the message
     */
    public SqlException(String reason) {
        // Only the reason is set; the SQL state stays null and the vendor code 0, as
        // SQLException(String) leaves them.
        super(reason);
    }
}
