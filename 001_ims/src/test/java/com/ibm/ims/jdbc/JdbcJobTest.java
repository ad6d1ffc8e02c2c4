/*
 * Runs SQL through DriverManager against a local ImsServer: keyed and non-key selects, joins and
 * ordering, parameterized insert, update and delete, result-set and database metadata, aggregates
 * on a second shop database, a pooled XA handle, and refusals with the driver's exact messages.
 * start opens one connection per test and stop closes it before the server. Tests that need the
 * shop database start their own server and connection in try-with-resources. rows flattens each
 * result into trimmed, pipe-joined strings so whole results compare as lists.
 */
package com.ibm.ims.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.imsserver.ImsServer;

import com.ibm.ims.jdbc.xa.IMSXADataSource;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The JDBC driver as an application uses it, through {@link DriverManager} and a
 * jdbc:ims:// URL, against the server stand-in on a free port of 127.0.0.1 with the sample
 * hospital database (PSB HOSPPSB, PCB PCB01: HOSPITAL, WARD, PATIENT).
 */
class JdbcJobTest {

    /**
     * A relative path, resolved against the working directory, so the tests must run from the
     * module folder.
     */
    private static final File SAMPLE = new File("../stubs/ims-server/sample");

    private ImsServer server;
    private Connection connection;

    @BeforeEach
    void start() throws Exception {
        server = new ImsServer(0, SAMPLE, new File(SAMPLE, "hospital.data"), "IMSUSER:imspass");
        // User and password go as getConnection arguments rather than URL properties; no
        // currentSchema is set, yet unqualified names such as WARD resolve.
        connection = DriverManager.getConnection(
                "jdbc:ims://127.0.0.1:" + server.getPort() + "/HOSPPSB:datastoreName=IMS1;", "IMSUSER", "imspass");
    }

    @AfterEach
    void stop() throws Exception {
        connection.close();
        server.close();
    }

    /**
     * Reads the column count once and calls getString on every column, trimming the blank padding
     * of fixed-width fields; every value must be non-null, since trim is called on each. An empty
     * result gives an empty list.
     */
    private static List<String> rows(ResultSet rs) throws SQLException {
        List<String> rows = new ArrayList<String>();
        int columns = rs.getMetaData().getColumnCount();
        while (rs.next()) {
            StringBuilder row = new StringBuilder();
            for (int i = 1; i <= columns; i++) {
                row.append(i == 1 ? "" : "|").append(rs.getString(i).trim());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    void selectByKeyNonKeyJoinAndOrderBy() throws Exception {
        Statement st = connection.createStatement();
        // The first query qualifies HOSPITAL with its PCB as schema; the rest leave names
        // unqualified. Without ORDER BY, the expected lists fix the order the server returns rows
        // in.
        assertEquals(List.of("BERKELEY GENERAL"),
                rows(st.executeQuery("SELECT HOSPNAME FROM PCB01.HOSPITAL WHERE HOSPCODE = 'R1220020000B'")));
        assertEquals(List.of("SURGICAL", "EMERGENCY"),
                rows(st.executeQuery("SELECT WARDNAME FROM WARD WHERE BEDS > 15")));
        // WARD joins HOSPITAL through its HOSPITAL_HOSPCODE column and PATIENT follows after a
        // comma with no condition, yet only the three patients under the one hospital come back.
        assertEquals(List.of("ALEXANDRIA|SURGICAL|JOHN SMITH", "ALEXANDRIA|SURGICAL|MARY JONES",
                "ALEXANDRIA|MATERNITY|ANN LEE"),
                rows(st.executeQuery("SELECT HOSPITAL.HOSPNAME, WARD.WARDNAME, PATNAME FROM HOSPITAL "
                        + "INNER JOIN WARD ON HOSPITAL.HOSPCODE = WARD.HOSPITAL_HOSPCODE, PATIENT "
                        + "WHERE HOSPITAL.HOSPCODE = 'R1210010000A'")));
        assertEquals(List.of("EMERGENCY|30", "SURGICAL|20", "MATERNITY|12"),
                rows(st.executeQuery("SELECT WARDNAME, BEDS FROM WARD ORDER BY BEDS DESC")));
    }

    @Test
    void insertUpdateDeleteWithParameters() throws Exception {
        // HOSPITAL_HOSPCODE and WARD_WARDNO name the parents' keys and place the new PATIENT under
        // hospital R1220020000B, ward 01.
        PreparedStatement insert = connection.prepareStatement(
                "INSERT INTO PATIENT (HOSPITAL_HOSPCODE, WARD_WARDNO, PATNUM, PATNAME) VALUES (?, ?, ?, ?)");
        insert.setString(1, "R1220020000B");
        insert.setString(2, "01");
        insert.setString(3, "0009");
        insert.setString(4, "NEW PATIENT");
        assertEquals(1, insert.executeUpdate());
        // Prepared once and run again after each change; the empty list at the end shows the
        // delete removed the row.
        PreparedStatement select = connection.prepareStatement(
                "SELECT PATNAME FROM PATIENT WHERE HOSPITAL_HOSPCODE = ? AND WARD_WARDNO = ? AND PATNUM = ?");
        select.setString(1, "R1220020000B");
        select.setString(2, "01");
        select.setString(3, "0009");
        assertEquals(List.of("NEW PATIENT"), rows(select.executeQuery()));

        PreparedStatement update = connection.prepareStatement(
                "UPDATE PATIENT SET PATNAME = ? WHERE HOSPITAL_HOSPCODE = ? AND WARD_WARDNO = ? AND PATNUM = ?");
        update.setString(1, "RENAMED");
        update.setString(2, "R1220020000B");
        update.setString(3, "01");
        update.setString(4, "0009");
        assertEquals(1, update.executeUpdate());
        assertEquals(List.of("RENAMED"), rows(select.executeQuery()));

        PreparedStatement delete = connection.prepareStatement(
                "DELETE FROM PATIENT WHERE HOSPITAL_HOSPCODE = ? AND WARD_WARDNO = ? AND PATNUM = ?");
        delete.setString(1, "R1220020000B");
        delete.setString(2, "01");
        delete.setString(3, "0009");
        assertEquals(1, delete.executeUpdate());
        assertEquals(List.of(), rows(select.executeQuery()));
    }

    @Test
    void resultSetAndDatabaseMetadata() throws Exception {
        // BEDS is aliased, so getColumnLabel gives NBEDS while the type stays INTEGER; WARDNO is
        // CHAR with display size 2.
        ResultSetMetaData md = connection.createStatement()
                .executeQuery("SELECT WARDNO, BEDS AS NBEDS FROM WARD").getMetaData();
        assertEquals(2, md.getColumnCount());
        assertEquals("WARDNO", md.getColumnName(1));
        assertEquals("CHAR", md.getColumnTypeName(1));
        assertEquals(2, md.getColumnDisplaySize(1));
        assertEquals("NBEDS", md.getColumnLabel(2));
        assertEquals(Types.INTEGER, md.getColumnType(2));

        DatabaseMetaData dbmd = connection.getMetaData();
        List<String> tables = new ArrayList<String>();
        ResultSet rs = dbmd.getTables(null, "PCB01", "%", null);
        while (rs.next()) {
            tables.add(rs.getString("TABLE_NAME").trim());
        }
        // Expected in name order (HOSPITAL, PATIENT, WARD), not hierarchy order, which would put
        // WARD before PATIENT.
        assertEquals(List.of("HOSPITAL", "PATIENT", "WARD"), tables);
        List<String> columns = new ArrayList<String>();
        rs = dbmd.getColumns(null, "PCB01", "WARD", null);
        while (rs.next()) {
            columns.add(rs.getString("COLUMN_NAME").trim() + ":" + rs.getString("TYPE_NAME").trim() + ":"
                    + rs.getInt("COLUMN_SIZE"));
        }
        assertEquals(List.of("WARDNO:CHAR:2", "WARDNAME:CHAR:10", "BEDS:INTEGER:4"), columns);
        // Only WARDNO comes back as WARD's primary key; the parent's HOSPCODE is not part of it.
        rs = dbmd.getPrimaryKeys(null, "PCB01", "WARD");
        assertTrue(rs.next());
        assertEquals("WARDNO", rs.getString("COLUMN_NAME").trim());
        assertFalse(rs.next());
    }

    /** Stores and their items (shopdb/shop.data); PRICE is DECIMAL(5,2) packed. */
    @Test
    void aggregatesGroupByArithmeticTimeDistinctAndFetchFirst() throws Exception {
        // The shop folder is found on the test classpath, so the server reads the copied
        // resources.
        File shop = new File(JdbcJobTest.class.getResource("/shopdb/shop.data").toURI()).getParentFile();
        try (ImsServer shopServer = new ImsServer(0, shop, new File(shop, "shop.data"), "IMSUSER:imspass");
                Connection c = DriverManager.getConnection("jdbc:ims://127.0.0.1:" + shopServer.getPort()
                        + "/SHOPPSB:datastoreName=IMS1;", "IMSUSER", "imspass")) {
            Statement st = c.createStatement();
            // Five items, all with a QTY; SUM(PRICE) is 38.25 with a smallest price of 4.25 and a
            // largest of 12.25.
            assertEquals(List.of("5|5|38.25|4.25|12.25"),
                    rows(st.executeQuery("SELECT COUNT(*), COUNT(QTY), SUM(PRICE), MIN(PRICE), MAX(PRICE) FROM ITEM")));
            ResultSet rs = st.executeQuery("SELECT AVG(QTY) FROM ITEM");
            assertTrue(rs.next());
            // AVG(QTY) is the stores' 13 + 8 = 21 over five items, 4.2, compared as a double with
            // a tolerance.
            assertEquals(4.2, rs.getDouble(1), 1e-9);
            assertEquals(List.of("01|2|13|10.50", "02|3|8|12.25"), rows(st.executeQuery(
                    "SELECT STORE.STORENO, COUNT(*), SUM(QTY), MAX(PRICE) FROM STORE, ITEM GROUP BY STORE.STORENO")));
            assertEquals(List.of("01|001", "01|002", "02|001", "02|003", "02|004"),
                    rows(st.executeQuery("SELECT STORE_STORENO, ITEMNO FROM ITEM")));
            assertEquals(List.of("01|2|13", "02|3|8"),
                    rows(st.executeQuery("SELECT STORE_STORENO, COUNT(*), SUM(QTY) FROM ITEM GROUP BY STORE_STORENO")));
            // Item 001 is 10.50 × 3 = 31.5 and item 002 is 4.25 × 10 = 42.5; the product loses the
            // trailing zero that PRICE keeps at scale 2.
            assertEquals(List.of("001|31.5", "002|42.5"),
                    rows(st.executeQuery("SELECT ITEMNO, PRICE * QTY FROM ITEM WHERE STORE_STORENO = '01'")));
            String today = LocalDate.now().toString();
            // One row per STORE, two stores; today's ISO date is taken just before the query.
            assertEquals(List.of(today, today), rows(st.executeQuery("SELECT CURRENT_DATE FROM STORE")));
            // The expected order is not sorted (10.50 before 4.25), so DISTINCT keeps rows in the
            // order they are found.
            assertEquals(List.of("10.50", "4.25", "7.00", "12.25"), rows(st.executeQuery("SELECT DISTINCT PRICE FROM ITEM")));
            assertEquals(List.of("001", "002"), rows(st.executeQuery("SELECT ITEMNO FROM ITEM FETCH FIRST 2 ROWS ONLY")));
            SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT SUM(*) FROM ITEM"));
            // Position 12 is the one-based place of the * in the statement text.
            assertEquals("Error parsing the following SQL statement: SELECT SUM(*) FROM ITEM. Encountered \"*\" at "
                    + "position 12. Was expecting: <ID>.", e.getMessage());
            rs = c.getMetaData().getColumns(null, "SHOP", "ITEM", "PRICE");
            assertTrue(rs.next());
            // COLUMN_SIZE gives precision 5 and DECIMAL_DIGITS scale 2 for the packed PRICE.
            assertEquals("5,2", rs.getInt("COLUMN_SIZE") + "," + rs.getInt("DECIMAL_DIGITS"));
        }
    }

    /** A range on the shop's binary QTY field, with SSAs built from the field's data type. */
    @Test
    void integerRangeWithFarBoundsOnBothSidesOfZero() throws Exception {
        File shop = new File(JdbcJobTest.class.getResource("/shopdb/shop.data").toURI()).getParentFile();
        try (ImsServer shopServer = new ImsServer(0, shop, new File(shop, "shop.data"), "IMSUSER:imspass");
                Connection c = DriverManager.getConnection("jdbc:ims://127.0.0.1:" + shopServer.getPort()
                        + "/SHOPPSB:datastoreName=IMS1;generateSSADataTypeLogic=true;", "IMSUSER", "imspass")) {
            assertEquals(List.of("001", "002", "001", "003", "004"), rows(c.createStatement()
                    .executeQuery("SELECT ITEMNO FROM ITEM WHERE QTY >= -2000000000 AND QTY <= 2000000000")));
        }
    }

    @Test
    void expressionColumnIsReportedUnsigned() throws Exception {
        ResultSetMetaData md = connection.createStatement()
                .executeQuery("SELECT WARDNO, BEDS * 2 FROM WARD").getMetaData();
        // The computed BEDS * 2 column reports isSigned false even though BEDS is INTEGER.
        assertFalse(md.isSigned(2));
    }

    @Test
    void failedInsertsAndUnknownTablesAreRefused() throws Exception {
        Statement st = connection.createStatement();
        String insert = "INSERT INTO PATIENT (HOSPITAL_HOSPCODE, WARD_WARDNO, PATNUM, PATNAME) VALUES ('R1210010000A', ";
        // Patient 0001 already exists in ward 01 of this hospital, so the insert fails with II;
        // ward 09 does not exist, so the next gets GE. The select after shows the three patients
        // unchanged.
        SQLException e = assertThrows(SQLException.class, () -> st.executeUpdate(insert + "'01', '0001', 'TWIN')"));
        assertTrue(e.getMessage().contains("status code: II"), e.getMessage());
        e = assertThrows(SQLException.class, () -> st.executeUpdate(insert + "'09', '0009', 'ORPHAN')"));
        assertTrue(e.getMessage().contains("status code: GE"), e.getMessage());
        assertEquals(List.of("JOHN SMITH", "MARY JONES", "ANN LEE"), rows(st.executeQuery("SELECT PATNAME FROM PATIENT")));
        e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM NOSUCHTABLE"));
        // An unknown table is reported as a segment missing from the PSB's metadata.
        assertEquals("The segment NOSUCHTABLE was not found in the metadata associated with PSB HOSPPSB.", e.getMessage());
    }

    @Test
    void closingThePooledHandleTellsTheListenersAndKeepsTheConnection() throws Exception {
        // The XA data source takes the same host, port, credentials and driver type as a type-4
        // PSB spec, with the PSB given as database name.
        IMSXADataSource ds = new IMSXADataSource();
        ds.setDatastoreServer("127.0.0.1");
        ds.setPortNumber(server.getPort());
        ds.setDatabaseName("HOSPPSB");
        ds.setDatastoreName("IMS1");
        ds.setUser("IMSUSER");
        ds.setPassword("imspass");
        ds.setDriverType(4);
        PooledConnection pooled = ds.getXAConnection();
        List<String> events = new ArrayList<String>();
        pooled.addConnectionEventListener(new ConnectionEventListener() {
            public void connectionClosed(ConnectionEvent event) {
                events.add("closed");
            }

            public void connectionErrorOccurred(ConnectionEvent event) {
                events.add("error");
            }
        });
        String query = "SELECT HOSPNAME FROM HOSPITAL WHERE HOSPCODE = 'R1220020000B'";
        Connection handle = pooled.getConnection();
        assertEquals(List.of("BERKELEY GENERAL"), rows(handle.createStatement().executeQuery(query)));
        // Closing the handle fires connectionClosed once and marks the handle closed, while the
        // pooled connection stays open and gives out a new working handle.
        handle.close();
        assertTrue(handle.isClosed());
        assertEquals(List.of("closed"), events);
        assertEquals(List.of("BERKELEY GENERAL"), rows(pooled.getConnection().createStatement().executeQuery(query)));
        // Closes the pooled connection itself, which nothing else in this test closes.
        pooled.close();
    }

    @Test
    void badSqlIsRefusedWithTheDriversMessage() {
        // An unknown column in WHERE is refused when the query runs, with the driver's message.
        SQLException e = assertThrows(SQLException.class,
                () -> connection.createStatement().executeQuery("SELECT WARDNAME FROM WARD WHERE NOSUCH = 1"));
        assertEquals("The column NOSUCH does not exist in any of the tables in the FROM clause.", e.getMessage());
    }
}
