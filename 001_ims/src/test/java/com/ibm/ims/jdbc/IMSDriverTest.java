/*
 * Checks that DriverManager hands a jdbc:ims URL to IMSDriver, that properties written after the
 * PSB name take effect against a local ImsServer with the sample hospital data, and that a port
 * that is not a number is refused with the driver's own message.
 */
package com.ibm.ims.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.imsserver.ImsServer;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/**
 * The driver registered with {@link DriverManager}, and the properties it reads from a
 * jdbc:ims:// URL.
 */
class IMSDriverTest {

    private static final File SAMPLE = new File("../stubs/ims-server/sample");

    @Test
    void registeredDriverTakesUserSchemaAndMaxRowsFromTheUrl() throws Exception {
        try (ImsServer server = new ImsServer(0, SAMPLE, new File(SAMPLE, "hospital.data"), "IMSUSER:imspass")) {
            // Properties follow the PSB name after a colon as key=value pairs ended by semicolons;
            // currentSchema=PCB01 lets WARD go unqualified, and maxRows=1 limits the result to one
            // row, so the second next returns false.
            String url = "jdbc:ims://127.0.0.1:" + server.getPort()
                    + "/HOSPPSB:datastoreName=IMS1;user=IMSUSER;password=imspass;currentSchema=PCB01;maxRows=1;";
            Driver driver = DriverManager.getDriver(url);
            assertTrue(driver instanceof IMSDriver);
            assertFalse(driver.acceptsURL("jdbc:other://127.0.0.1/X"));
            try (Connection connection = DriverManager.getConnection(url)) {
                ResultSet rs = connection.createStatement().executeQuery("SELECT WARDNAME FROM WARD");
                assertTrue(rs.next());
                assertEquals("SURGICAL", rs.getString(1).trim());
                assertFalse(rs.next());
            }
        }
    }

    @Test
    void portThatIsNotANumberIsRefused() {
        // No server is started here; the URL is refused for its port text alone.
        SQLException e = assertThrows(SQLException.class,
                () -> DriverManager.getConnection("jdbc:ims://127.0.0.1:port/HOSPPSB:datastoreName=IMS1;"));
        assertEquals("The port number port is not a valid number.", e.getMessage());
    }
}
