package com.ibm.ims.xmldb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.imsserver.ImsServer;

import java.io.File;
import java.io.StringReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * An XML column through the JDBC driver: WARDXML holds a ward with its patients, mapped by
 * xmldb/ward.xsd onto the WARD and PATIENT segments. Reading it materializes the segments as XML;
 * inserting it shreds the document into segments.
 */
class XmlColumnJobTest {

    private ImsServer server;
    private Connection connection;

    @BeforeEach
    void start() throws Exception {
        // The catalog folder is found through the DBD resource, and its hospital.data is loaded.
        File catalog = new File(XmlColumnJobTest.class.getResource("/xmldb/HOSPXDBD.xml").toURI()).getParentFile();
        server = new ImsServer(0, catalog, new File(catalog, "hospital.data"), "IMSUSER:imspass");
        connection = DriverManager.getConnection(
                "jdbc:ims://127.0.0.1:" + server.getPort() + "/XMLPSB:datastoreName=IMS1;", "IMSUSER", "imspass");
    }

    @AfterEach
    void stop() throws Exception {
        connection.close();
        server.close();
    }

    @Test
    void insertAndReadXmlColumn() throws Exception {
        String document = "<WARD><WARDNO>05</WARDNO><WARDNAME>ONCOLOGY</WARDNAME><BEDS>8</BEDS>"
                + "<PATIENT><PATNUM>0009</PATNUM><PATNAME>ROSA PARK</PATNAME></PATIENT></WARD>";
        PreparedStatement insert = connection.prepareStatement(
                "INSERT INTO WARD (HOSPITAL_HOSPCODE, WARDXML) VALUES (?, ?)");
        insert.setString(1, "R1210010000A");
        // The length is in characters, and the document is plain ASCII.
        insert.setCharacterStream(2, new StringReader(document), document.length());
        // The document is shredded into two segments, WARD 05 and its one PATIENT, so the update
        // count is 2.
        assertEquals(2, insert.executeUpdate());

        ResultSet rs = connection.createStatement().executeQuery(
                "SELECT WARD.WARDNAME, WARD.BEDS, PATNAME FROM WARD, PATIENT WHERE WARD.WARDNO = '05'");
        assertTrue(rs.next());
        // The shredded values read back as ordinary columns. BEDS comes from the element text "8"
        // as an int.
        assertEquals("ONCOLOGY|8|ROSA PARK", rs.getString(1).trim() + "|" + rs.getInt(2) + "|" + rs.getString(3).trim());
        rs.close();

        // ward 01 comes before ward 05: its document ends with its own patients
        rs = connection.createStatement().executeQuery(
                "SELECT WARDXML FROM WARD WHERE HOSPITAL_HOSPCODE = 'R1210010000A' AND WARDNO = '01'");
        assertTrue(rs.next());
        Clob clob = rs.getClob(1);
        // Whitespace between tags is removed, so indentation in the materialized XML does not
        // matter.
        String xml = clob.getSubString(1, (int) clob.length()).replaceAll(">\\s+<", "><");
        assertTrue(xml.endsWith("<WARD><WARDNO>01</WARDNO><WARDNAME>SURGICAL</WARDNAME><BEDS>20</BEDS>"
                + "<PATIENT><PATNUM>0001</PATNUM><PATNAME>JOHN SMITH</PATNAME></PATIENT>"
                + "<PATIENT><PATNUM>0002</PATNUM><PATNAME>MARY JONES</PATNAME></PATIENT></WARD>"), xml);
    }

    @Test
    void invalidDocumentRefusedWhenValidating() throws Exception {
        String document = "<WARD><WARDNO>06</WARDNO><WARDNAME>CARDIO</WARDNAME><BEDS>many</BEDS></WARD>";
        PreparedStatement insert = connection.prepareStatement(
                "INSERT INTO WARD (HOSPITAL_HOSPCODE, WARDXML) VALUES (?, ?)");
        insert.setString(1, "R1210010000A");
        insert.setCharacterStream(2, new StringReader(document), document.length());
        // The property is process-wide. It is cleared in finally so later inserts are not
        // validated.
        System.setProperty("XML_VALIDATION", "true");
        try {
            SQLException e = assertThrows(SQLException.class, insert::executeUpdate);
            // "many" is not a valid BEDS value, and the message quotes it.
            assertTrue(e.getMessage().contains("many"), e.getMessage());
        } finally {
            System.clearProperty("XML_VALIDATION");
        }
        // A refused document leaves no WARD segment behind.
        ResultSet rs = connection.createStatement().executeQuery("SELECT WARDNO FROM WARD WHERE WARDNO = '06'");
        assertTrue(!rs.next());
    }
}
