package com.ibm.ims.dli;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.imsserver.ImsServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Opens a PSB whose metadata is local (xml://HOSPSB, with HOSPSB.xml and HOSPDB.xml on the class
 * path) through PSBFactory, as a caller does, and walks its PCBs, segments and fields. The
 * connection goes to the database server stand-in, started on a free port of 127.0.0.1.
 */
class LocalMetadataPSBTest {

    private static final File SAMPLE = new File("../stubs/ims-server/sample");

    private ImsServer server;

    private PSB psb;

    @BeforeEach
    void start() throws Exception {
        server = new ImsServer(0, SAMPLE, new File(SAMPLE, "hospital.data"), "IMSUSER:imspass");
    }

    @AfterEach
    void stop() throws Exception {
        // psb stays null when open throws, as in unknownMetadataNameIsReported, so it is closed
        // only when set.
        if (psb != null) {
            psb.close();
        }
        server.close();
    }

    /**
     * Each test passes only the metadata URL. The server address, port, datastore, user and driver
     * type are the same for every PSB opened here.
     */
    private PSB open(String metadataURL) throws DLIException {
        IMSConnectionSpec spec = IMSConnectionSpecFactory.createIMSConnectionSpec();
        spec.setDatastoreServer("127.0.0.1");
        spec.setPortNumber(server.getPort());
        spec.setDatastoreName("IMS1");
        spec.setMetadataURL(metadataURL);
        spec.setUser("IMSUSER");
        spec.setPassword("imspass");
        spec.setDriverType(IMSConnectionSpec.DRIVER_TYPE_4);
        return PSBFactory.createPSB(spec);
    }

    /**
     * Adds one line per segment, depth first, to out and returns out. Each level down adds two
     * spaces of indent. Each field appears as name@offset, with offsets counted from 0. For
     * example, HOSPNAME, declared at 13 in HospitalView, prints as HOSPNAME@12.
     */
    private static List<String> describe(DatabaseSegment segment, String indent, List<String> out) {
        StringBuilder fields = new StringBuilder();
        for (FieldEntry e : segment.getFieldEntries()) {
            fields.append(' ').append(e.getBaseField().getName()).append('@').append(e.getOffset());
        }
        out.add(indent + segment.getName() + fields);
        // A segment without children may give null here rather than an empty list.
        if (segment.getChildren() != null) {
            for (Object child : segment.getChildren()) {
                describe((DatabaseSegment) child, indent + "  ", out);
            }
        }
        return out;
    }

    @Test
    void opensPsbFromLocalXmlAndWalksPcbSegmentsFieldsAndPath() throws Exception {
        psb = open("xml://HOSPSB");
        PSBImpl impl = (PSBImpl) psb;
        assertEquals("[PCB01]", impl.getPCBNames().toString());

        // The segments of a PCB are built when the PCB is first asked for.
        PCB pcb = psb.getPCB("PCB01");
        List<String> tree = describe(impl.getRootDatabaseSegment("PCB01"), "", new ArrayList<String>());
        assertEquals("HOSPITAL", tree.get(0).split(" ")[0]);
        assertTrue(tree.get(1).startsWith("  WARD") && tree.get(1).contains("BEDS@4"), tree.toString());
        assertTrue(tree.get(2).startsWith("    PATIENT") && tree.get(2).contains("AGE@24"), tree.toString());

        // The path spans HOSPITAL down to PATIENT, so it carries fields of each segment on that
        // chain.
        SSAList ssaList = pcb.getSSAList("HOSPITAL", "PATIENT");
        Path path = ssaList.getPathForRetrieveReplace();
        path.setString("PATIENT", "PATNAME", "JONES");
        path.setShort("PATIENT", "AGE", (short) 42);
        assertEquals("JONES", path.getString("PATIENT", "PATNAME").trim());
        assertEquals(42, path.getShort("PATIENT", "AGE"));
        // PATNAME is EBCDIC text at offset 4 of the PATIENT segment: "JONES" is D1 D6 D5 C5 E2.
        byte[] io = ((PathImpl) path).getIOArea();
        // copyOfRange excludes index 9, so this compares bytes 4 through 8: one byte for each of
        // the five letters.
        assertArrayEquals(new byte[] {(byte) 0xD1, (byte) 0xD6, (byte) 0xD5, (byte) 0xC5, (byte) 0xE2},
                Arrays.copyOfRange(io, 4, 9));
    }

    @Test
    void opensPsbFromMetadataClass() throws Exception {
        psb = open("class://com.ibm.ims.dli.HospitalView");
        PCB pcb = psb.getPCB("PCB01");
        List<String> tree = describe(((PSBImpl) psb).getRootDatabaseSegment("PCB01"), "", new ArrayList<String>());
        assertTrue(tree.get(0).startsWith("HOSPITAL") && tree.get(0).contains("HOSPNAME@12"), tree.toString());
        // WARDTYPE starts at 8 in HospitalView, so it prints as WARDTYPE@7.
        assertTrue(tree.get(1).startsWith("  WARD") && tree.get(1).contains("WARDTYPE@7"), tree.toString());
        Path path = pcb.getSSAList("HOSPITAL", "WARD").getPathForRetrieveReplace();
        path.setString("WARD", "WARDTYPE", "SURGICAL");
        assertEquals("SURGICAL", path.getString("WARD", "WARDTYPE").trim());
    }

    @Test
    void unknownMetadataNameIsReported() {
        // The lambda assigns psb, but open throws before any value comes back, so psb stays null.
        DLIException e = assertThrows(DLIException.class, () -> psb = open("xml://NOSUCHPSB"));
        assertTrue(e.getMessage().contains("xml://NOSUCHPSB"), e.getMessage());
    }
}
