package com.ibm.ims.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.imsserver.ImsServer;

import com.ibm.ims.dli.IMSConnectionSpec;
import com.ibm.ims.dli.IMSConnectionSpecFactory;
import com.ibm.ims.dli.PSBFactory;
import com.ibm.ims.dli.PSBImpl;

import java.io.File;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Statements the SQL parser refuses, with the PSB of the server stand-in on a free port of
 * 127.0.0.1 and the sample hospital database.
 */
class SQLForDLIParserTest {

    /**
     * The path is relative to the working directory of the test run.
     */
    private static final File SAMPLE = new File("../stubs/ims-server/sample");

    private ImsServer server;
    private PSBImpl psb;

    @BeforeEach
    void start() throws Exception {
        server = new ImsServer(0, SAMPLE, new File(SAMPLE, "hospital.data"), "IMSUSER:imspass");
        // The PSB is opened through a connection spec rather than JDBC, because parse() takes a
        // PSBImpl. The cast relies on createPSB returning that class.
        IMSConnectionSpec spec = IMSConnectionSpecFactory.createIMSConnectionSpec();
        spec.setDatastoreServer("127.0.0.1");
        spec.setPortNumber(server.getPort());
        spec.setDatastoreName("IMS1");
        spec.setMetadataURL("HOSPPSB");
        spec.setUser("IMSUSER");
        spec.setPassword("imspass");
        spec.setDriverType(4);
        psb = (PSBImpl) PSBFactory.createPSB(spec);
    }

    @AfterEach
    void stop() throws Exception {
        // The PSB is closed before the server it is connected to.
        psb.close();
        server.close();
    }

    @Test
    void insertNeedsTheKeysOfTheParents() {
        // An INSERT must list the key of every ancestor. The message names it in the
        // HOSPITAL_HOSPCODE form and contains a double space.
        SQLException e = assertThrows(SQLException.class, () -> SQLForDLIParser.parse(
                "INSERT INTO PATIENT (PATNUM, PATNAME) VALUES ('0009', 'X')", psb, false, null));
        assertEquals("Invalid SQL INSERT. The column HOSPCODE in table HOSPITAL needs to be referenced in the "
                + "INSERT list for referential integrity.  Reference using column name HOSPITAL_HOSPCODE.", e.getMessage());
    }

    @Test
    void orAcrossSegmentsIsRefused() {
        SQLException e = assertThrows(SQLException.class, () -> SQLForDLIParser.parse(
                "SELECT WARDNAME FROM HOSPITAL, WARD WHERE HOSPCODE = 'A' OR WARDNO = '01'", psb, false, null));
        // Only the start of the message is checked.
        assertTrue(e.getMessage().startsWith("An attempt was made in the WHERE clause to perform an OR across"));
    }

    @Test
    void badSyntaxIsReportedWithThePosition() {
        SQLException e = assertThrows(SQLException.class, () -> SQLForDLIParser.parse(
                "SELECT FROM WARD", psb, false, null));
        assertEquals("Error parsing the following SQL statement: SELECT FROM WARD. Encountered \"FROM\" at "
                + "position 8. Was expecting: <ID>.", e.getMessage());
        // 42601 is the standard SQLSTATE for a syntax error. Positions are 1-based, so FROM is at
        // 8.
        assertEquals("42601", e.getSQLState());
    }
}
