package com.ibm.ims.db.cci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.imsserver.ImsServer;

import com.ibm.ims.db.spi.ManagedConnectionFactoryImpl;

import java.io.File;
import java.sql.ResultSet;

import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.IndexedRecord;
import javax.resource.cci.Interaction;
import javax.resource.cci.MappedRecord;

import org.junit.jupiter.api.Test;

/**
 * The resource adapter as an application outside a server uses it: a connection factory from
 * the managed connection factory, then an SQL update with its parameters in an indexed record and a
 * DL/I retrieve of the updated segment, against the server stand-in on a free port of 127.0.0.1.
 */
class CciJobTest {

    private static final File SAMPLE = new File("../stubs/ims-server/sample");

    @Test
    @SuppressWarnings("unchecked")
    void sqlUpdateCountsAndDliRetrieveSeesIt() throws Exception {
        try (ImsServer server = new ImsServer(0, SAMPLE, new File(SAMPLE, "hospital.data"), "IMSUSER:imspass")) {
            ManagedConnectionFactoryImpl mcf = new ManagedConnectionFactoryImpl();
            mcf.setDatastoreServer("127.0.0.1");
            mcf.setPortNumber(server.getPort());
            mcf.setDatastoreName("IMS1");
            mcf.setMetadataURL("HOSPPSB");
            mcf.setUser("IMSUSER");
            mcf.setPassword("imspass");
            // The driver type is given here as the text "4", while the DL/I tests set it as a
            // number.
            mcf.setDriverType("4");
            ConnectionFactory factory = (ConnectionFactory) mcf.createConnectionFactory();
            Connection connection = factory.getConnection();
            Interaction interaction = connection.createInteraction();

            // a statement without a result set comes back as one row holding its update count
            SQLInteractionSpec sql = new SQLInteractionSpec();
            sql.setSQL("UPDATE PCB01.WARD SET BEDS = ? WHERE HOSPITAL_HOSPCODE = ? AND WARDNO = ?");
            // Parameters bind in the order of the question marks: BEDS, then HOSPITAL_HOSPCODE,
            // then WARDNO.
            IndexedRecord parameters = factory.getRecordFactory().createIndexedRecord("parameters");
            parameters.add(Integer.valueOf(31));
            parameters.add("R1220020000B");
            parameters.add("01");
            ResultSet rs = (ResultSet) interaction.execute(sql, parameters);
            assertTrue(rs.next());
            assertEquals(1, rs.getInt("UPDATE_COUNT"));

            DLIInteractionSpec dli = new DLIInteractionSpec();
            dli.setFunctionName("RETRIEVE");
            dli.setPCBName("PCB01");
            dli.setSSAList("HOSPITAL(HOSPCODE=R1220020000B)\nWARD(WARDNO=01)");
            // A retrieve takes no input record. The SSA list alone qualifies the one ward.
            rs = (ResultSet) interaction.execute(dli, null);
            assertTrue(rs.next());
            assertEquals("EMERGENCY", rs.getString("WARDNAME").trim());
            // This is 31, the value the SQL update wrote, so both interactions see the same data
            // through the one connection.
            assertEquals(31, rs.getInt("BEDS"));
            assertFalse(rs.next());

            // a DL/I update also answers with one row holding its update count, and then ends
            dli.setFunctionName("UPDATE");
            // The spec keeps its SSA list, so the update goes to the ward just retrieved. The
            // record is named after the segment and carries only the field that changes.
            MappedRecord beds = factory.getRecordFactory().createMappedRecord("WARD");
            beds.put("BEDS", Integer.valueOf(32));
            rs = (ResultSet) interaction.execute(dli, beds);
            assertTrue(rs.next());
            assertEquals(1, rs.getInt("UPDATE_COUNT"));
            assertFalse(rs.next());

            // The interaction is closed before the connection it was created from.
            interaction.close();
            connection.close();
        }
    }
}
