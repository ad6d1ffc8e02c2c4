package com.ibm.ims.dli;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.transaction.xa.XAResource;

import org.junit.jupiter.api.Test;

/**
 * Opens a PSB from local metadata (xml://HOSPSB with HOSPSB.xml and HOSPDB.xml on the class path)
 * and walks its PCBs, segments and fields as a caller does. The PSB here only loads metadata; its
 * DL/I calls belong to the transport, so they refuse.
 */
class LocalMetadataPSBTest {

    /** A PSB that loads metadata only; every call that would reach IMS refuses. */
    static class MetadataOnlyPSB extends PSBImpl {
        MetadataOnlyPSB(String metadataURL) throws DLIException {
            connSpec = new IMSConnectionSpecImpl();
            this.metadataURL = metadataURL;
            convertDBView(metadataURL);
        }
        private static NotSupportedException refuse() { return new NotSupportedException("metadata only"); }
        public PCB createPCB(String actualPCBName, String pcbName) { return new MetadataOnlyPCB(actualPCBName, pcbName, this); }
        public PCB createIOPCB() throws DLIException { throw refuse(); }
        public GSAMPCB createGSAMPCB(String a, String b) throws DLIException { throw refuse(); }
        public GSAMPCB getGSAMPCB(String name) throws DLIException { throw refuse(); }
        public XAResource getXAResource() throws DLIException { throw refuse(); }
        public DLICall prepareIMSRegionDLICall(DLICall.Function f) throws DLIException { throw refuse(); }
        public DLICall prepareIMSRegionDLICall(DLICallProperty p) throws DLIException { throw refuse(); }
        public void allocate() throws DLIException { throw refuse(); }
        public void deallocate() throws DLIException { throw refuse(); }
        public void open() throws DLIException { throw refuse(); }
        public boolean isAllocated() { return false; }
        public boolean isOpen() { return false; }
        public void _commit() throws DLIException { throw refuse(); }
        public void _rollback() throws DLIException { throw refuse(); }
        public void prepareForReconnect() throws DLIException { throw refuse(); }
        public void reauthenticate(String u, String p) throws DLIException { throw refuse(); }
    }

    /** A PCB over the loaded metadata; DL/I calls refuse. */
    static class MetadataOnlyPCB extends PCBImpl {
        private final AIB aib = new AIBImpl();
        MetadataOnlyPCB(String name, String alias, PSBImpl psb) { this.pcbName = name; this.pcbAliasName = alias; this.psb = psb; this.isOpen = true; }
        private static NotSupportedException refuse() { return new NotSupportedException("metadata only"); }
        public AIB getAIB() { return aib; }
        public boolean getNextWithinParent_(Path p, SSAList s, boolean h) throws DLIException { throw refuse(); }
        public boolean getNext_(Path p, SSAList s, boolean h) throws DLIException { throw refuse(); }
        public boolean getUnique_(Path p, SSAList s, boolean h) throws DLIException { throw refuse(); }
        public byte[] getCatalogMetaDataAsXML_(byte[][] b) throws DLIException { throw refuse(); }
        public Path getNextWithinParent_(boolean h) throws DLIException { throw refuse(); }
        public Path getNext_(boolean h) throws DLIException { throw refuse(); }
        public PathSet batchRetrieve_(SSAList s) throws DLIException { throw refuse(); }
        public PathSet batchRetrieve_(Vector<SSAListImpl> s) throws DLIException { throw refuse(); }
        public int batchDelete_(SSAList s) throws DLIException { throw refuse(); }
        public int batchDelete_(Vector<SSAListImpl> s) throws DLIException { throw refuse(); }
        public int batchUpdate_(Path p, SSAList s, SSAList t) throws DLIException { throw refuse(); }
        public int batchUpdate_(Path p, Vector<SSAListImpl> s) throws DLIException { throw refuse(); }
        public int create_(Path p, SSAList s) throws DLIException { throw refuse(); }
        public short delete_(SSAList s) throws DLIException { throw refuse(); }
        public short insert_(Path p, SSAList s) throws DLIException { throw refuse(); }
        public short replace_(Path p, SSAList s) throws DLIException { throw refuse(); }
        public void preparePCBLocations_(int n) throws DLIException { throw refuse(); }
        public void releaseLocks() throws DLIException { throw refuse(); }
        public void restorePCBLocation_(int n) throws DLIException { throw refuse(); }
        public void savePCBLocation_(int n) throws DLIException { throw refuse(); }
    }

    private static List<String> describe(DatabaseSegment segment, String indent, List<String> out) {
        StringBuilder fields = new StringBuilder();
        for (FieldEntry e : segment.getFieldEntries()) {
            fields.append(' ').append(e.getBaseField().getName()).append('@').append(e.getOffset());
        }
        out.add(indent + segment.getName() + fields);
        if (segment.getChildren() != null) {
            for (Object child : segment.getChildren()) {
                describe((DatabaseSegment) child, indent + "  ", out);
            }
        }
        return out;
    }

    @Test
    void opensPsbFromXmlAndWalksPcbSegmentsFieldsAndPath() throws Exception {
        MetadataOnlyPSB psb = new MetadataOnlyPSB("xml://HOSPSB");
        assertEquals("[PCB01]", psb.getPCBNames().toString());

        // The segments of a PCB are built when the PCB is first asked for.
        PCB pcb = psb.getPCB("PCB01");
        List<String> tree = describe(psb.getRootDatabaseSegment("PCB01"), "", new ArrayList<String>());
        assertEquals("HOSPITAL", tree.get(0).split(" ")[0]);
        assertTrue(tree.get(1).startsWith("  WARD") && tree.get(1).contains("BEDS@4"), tree.toString());
        assertTrue(tree.get(2).startsWith("    PATIENT") && tree.get(2).contains("AGE@24"), tree.toString());

        SSAList ssaList = pcb.getSSAList("HOSPITAL", "PATIENT");
        Path path = ssaList.getPathForRetrieveReplace();
        path.setString("PATIENT", "PATNAME", "JONES");
        path.setShort("PATIENT", "AGE", (short) 42);
        assertEquals("JONES", path.getString("PATIENT", "PATNAME").trim());
        assertEquals(42, path.getShort("PATIENT", "AGE"));
        // PATNAME is EBCDIC text at offset 4 of the PATIENT segment: "JONES" is D1 D6 D5 C5 E2.
        byte[] io = ((PathImpl) path).getIOArea();
        assertArrayEquals(new byte[] {(byte) 0xD1, (byte) 0xD6, (byte) 0xD5, (byte) 0xC5, (byte) 0xE2},
                java.util.Arrays.copyOfRange(io, 4, 9));
        // 0xC5D8 is "EQ" in EBCDIC, the relational operator code of an equal qualification.
        ssaList.addInitialQualification("HOSPITAL", "HOSPCODE", (short) 0xC5D8, "H1");
        assertTrue(ssaList.toString().contains("HOSPITAL"), ssaList.toString());
        assertThrows(NotSupportedException.class, () -> pcb.getUnique(path, ssaList, true));
    }

    @Test
    void unknownMetadataNameIsReported() {
        DLIException e = assertThrows(DLIException.class, () -> new MetadataOnlyPSB("xml://NOSUCHPSB"));
        assertTrue(e.getMessage() != null && !e.getMessage().isEmpty());
    }
}
