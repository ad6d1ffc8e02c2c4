/*
 * Drives a PSB over the type-4 transport against a local ImsServer, covering sign-on, keyed and
 * sequential reads, insert, replace and delete, commit and rollback, XA branches and refused
 * calls. start builds a new server before each test, and most tests open HOSPPSB through open and
 * keep it in the psb field so stop can close it before the server. The helpers hospital,
 * patientName and insertPatient build SSA lists qualified from the HOSPITAL root down, so keyed
 * calls name the whole path. Tests that need another database start their own server in
 * try-with-resources and close their own PSB.
 */
package com.ibm.ims.drda.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.imsserver.ImsServer;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.IMSConnectionSpec;
import com.ibm.ims.dli.IMSConnectionSpecFactory;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PSB;
import com.ibm.ims.dli.PSBFactory;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.SSAList;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DL/I calls through the type-4 transport against the server stand-in, started on a free port
 * of 127.0.0.1 with the sample hospital database. The PSB is named plainly, so its metadata is
 * read from the server's catalog.
 */
class RemotePSBTest {

    /** Relational operator "EQ" as it travels in an SSA (EBCDIC). */
    private static final short EQUALS = (short) 0xC5D8;

    /**
     * A relative path, resolved against the working directory, so the tests must run from the
     * module folder.
     */
    private static final File SAMPLE = new File("../stubs/ims-server/sample");

    private ImsServer server;
    /**
     * Stays null when a test never opens a PSB or sign-on fails, which is why stop checks it.
     */
    private PSB psb;

    @BeforeEach
    void start() throws Exception {
        // Port 0 is passed and the real port is read back through getPort in open; the last
        // argument is the user:password pair that open's IMSUSER and imspass must match.
        server = new ImsServer(0, SAMPLE, new File(SAMPLE, "hospital.data"), "IMSUSER:imspass");
    }

    @AfterEach
    void stop() throws Exception {
        // The PSB is closed first so its session ends while the server is still listening.
        if (psb != null) {
            psb.close();
        }
        server.close();
    }

    /**
     * Only the password varies, so badPasswordIsRefused can send a wrong one through the same
     * path.
     */
    private PSB open(String password) throws DLIException {
        return open(server.getPort(), "HOSPPSB", password);
    }

    /**
     * Port and PSB name are parameters so tests running their own server can reuse this; the PSB
     * name is passed as the metadata URL rather than a class name.
     */
    private static PSB open(int port, String psbName, String password) throws DLIException {
        IMSConnectionSpec spec = IMSConnectionSpecFactory.createIMSConnectionSpec();
        spec.setDatastoreServer("127.0.0.1");
        spec.setPortNumber(port);
        spec.setDatastoreName("IMS1");
        spec.setMetadataURL(psbName);
        spec.setUser("IMSUSER");
        spec.setPassword(password);
        // createPSB signs on at once: a wrong password fails in this call, as badPasswordIsRefused
        // shows, not at a later allocate.
        spec.setDriverType(4);
        return PSBFactory.createPSB(spec);
    }

    /**
     * Builds a path from HOSPITAL down to the segment named by lowest and qualifies the root by
     * HOSPCODE; callers add qualifications for the lower levels.
     */
    private static SSAList hospital(PCB pcb, String code, String lowest) throws DLIException {
        SSAList ssaList = pcb.getSSAList("HOSPITAL", lowest);
        ssaList.addInitialQualification("HOSPITAL", "HOSPCODE", EQUALS, code);
        return ssaList;
    }

    /**
     * Returns the trimmed PATNAME, or null when getUnique reports no match, so tests can check
     * deletes and rollbacks without catching exceptions.
     */
    private static String patientName(PCB pcb, String ward, String patient) throws DLIException {
        SSAList ssaList = hospital(pcb, "R1210010000A", "PATIENT");
        ssaList.addInitialQualification("WARD", "WARDNO", EQUALS, ward);
        ssaList.addInitialQualification("PATIENT", "PATNUM", EQUALS, patient);
        Path path = ssaList.getPathForRetrieveReplace();
        // The tests pass true as the last argument only just before replace or delete; plain reads
        // pass false.
        return pcb.getUnique(path, ssaList, false) ? path.getString("PATNAME").trim() : null;
    }

    /**
     * The SSA list qualifies HOSPITAL and WARD only, and getPathForInsert lays out the new PATIENT
     * segment. The call returns the status as a short; failed inserts throw a DLIException whose
     * message carries the status code.
     */
    private static short insertPatient(PCB pcb, String ward, String number, String name) throws DLIException {
        SSAList ssaList = hospital(pcb, "R1210010000A", "PATIENT");
        ssaList.addInitialQualification("WARD", "WARDNO", EQUALS, ward);
        Path path = ssaList.getPathForInsert("PATIENT");
        path.setString("PATNUM", number);
        path.setString("PATNAME", name);
        return pcb.insert(path, ssaList);
    }

    @Test
    void signOnAndAllocatePSB() throws Exception {
        psb = open("imspass");
        psb.allocate();
        assertTrue(psb.isAllocated());
        assertEquals("PCB01", psb.getPCB("PCB01").getIMSName());
    }

    @Test
    void getUniqueReadsARootByKey() throws Exception {
        psb = open("imspass");
        PCB pcb = psb.getPCB("PCB01");
        SSAList ssaList = hospital(pcb, "R1220020000B", "HOSPITAL");
        Path path = ssaList.getPathForRetrieveReplace();
        assertTrue(pcb.getUnique(path, ssaList, false));
        assertEquals("BERKELEY GENERAL", path.getString("HOSPNAME").trim());
    }

    /**
     * getUnique first positions on ward 01 of the hospital, so the unqualified PATIENT list reads
     * only that ward's children. The loop ends when getNextWithinParent returns false, and the
     * AIB's DB PCB then holds GE, the status left by that last call.
     */
    @Test
    void getNextWithinParentReadsTheChildrenInOrderUntilGE() throws Exception {
        psb = open("imspass");
        PCB pcb = psb.getPCB("PCB01");
        SSAList wardList = hospital(pcb, "R1210010000A", "WARD");
        wardList.addInitialQualification("WARD", "WARDNO", EQUALS, "01");
        assertTrue(pcb.getUnique(wardList.getPathForRetrieveReplace(), wardList, false));
        SSAList patients = pcb.getSSAList("PATIENT");
        Path path = patients.getPathForRetrieveReplace();
        List<String> names = new ArrayList<>();
        while (pcb.getNextWithinParent(path, patients, false)) {
            names.add(path.getString("PATNAME").trim());
        }
        assertEquals(List.of("JOHN SMITH", "MARY JONES"), names);
        assertEquals("GE", pcb.getAIB().getDBPCB().getStatusCodeChars());
    }

    @Test
    void insertReplaceAndDeleteAreReadBack() throws Exception {
        psb = open("imspass");
        PCB pcb = psb.getPCB("PCB01");
        // A successful insert returns the status 0x4040 rather than throwing.
        assertEquals((short) 0x4040, insertPatient(pcb, "02", "0009", "NEW PATIENT"));
        assertEquals("NEW PATIENT", patientName(pcb, "02", "0009"));

        SSAList ssaList = hospital(pcb, "R1210010000A", "PATIENT");
        ssaList.addInitialQualification("WARD", "WARDNO", EQUALS, "02");
        ssaList.addInitialQualification("PATIENT", "PATNUM", EQUALS, "0009");
        Path path = ssaList.getPathForRetrieveReplace();
        // The same SSA list and path serve the read and the replace that follows.
        assertTrue(pcb.getUnique(path, ssaList, true));
        path.setString("PATNAME", "RENAMED PATIENT");
        pcb.replace(path);
        assertEquals("RENAMED PATIENT", patientName(pcb, "02", "0009"));

        // delete takes no arguments, so the getUnique just before it chooses the segment removed.
        assertTrue(pcb.getUnique(path, ssaList, true));
        pcb.delete();
        assertEquals(null, patientName(pcb, "02", "0009"));
        // Ends the unit of work before stop closes the PSB.
        psb.commit();
    }

    @Test
    void failedUpdatesAreRefusedWithTheirStatusAndWriteNothing() throws Exception {
        psb = open("imspass");
        PCB pcb = psb.getPCB("PCB01");
        // Patient 0001 already exists in ward 01, so the insert is refused with II; ward 09 does
        // not exist, so the next insert gets GE. The read at the end shows the existing patient
        // unchanged.
        DLIException e = assertThrows(DLIException.class, () -> insertPatient(pcb, "01", "0001", "TWIN PATIENT"));
        assertTrue(e.getMessage().contains("status code: II"), e.getMessage());
        e = assertThrows(DLIException.class, () -> insertPatient(pcb, "09", "0009", "ORPHAN"));
        assertTrue(e.getMessage().contains("status code: GE"), e.getMessage());
        assertEquals("JOHN SMITH", patientName(pcb, "01", "0001"));

        // the test library database: a zoned PRICE qualifies, and PCB READPCB of PSB LIBREAD has PROCOPT G
        File library = new File("src/test/resources/library");
        // A second server with its own port and database; try-with-resources closes it, and the
        // read-only PSB is closed inside since stop does not know about it.
        try (ImsServer own = new ImsServer(0, library, new File(library, "library.data"), "IMSUSER:imspass")) {
            PSB readOnly = open(own.getPort(), "LIBREAD", "imspass");
            PCB books = readOnly.getPCB("READPCB");
            SSAList ssaList = books.getSSAList("BOOK");
            // The PRICE qualification is given as a BigDecimal, not text.
            ssaList.addInitialQualification("BOOK", "PRICE", EQUALS, new BigDecimal("9.99"));
            Path path = ssaList.getPathForRetrieveReplace();
            assertTrue(books.getUnique(path, ssaList, true));
            assertEquals("DUNE", path.getString("TITLE").trim());
            assertEquals(new BigDecimal("9.99"), path.getBigDecimal("PRICE"));
            // The delete on this PCB fails with AM, and the getUnique after it finds the book
            // still there.
            e = assertThrows(DLIException.class, () -> books.delete());
            assertTrue(e.getMessage().contains("status code: AM"), e.getMessage());
            assertTrue(books.getUnique(path, ssaList, false));
            readOnly.close();
        }
    }

    /**
     * Patient 0007 is committed and 0008 rolled back, so only 0007 can be read afterwards; the
     * last commit ends the unit of work before stop.
     */
    @Test
    void commitKeepsAndRollbackUndoesChanges() throws Exception {
        psb = open("imspass");
        PCB pcb = psb.getPCB("PCB01");
        insertPatient(pcb, "01", "0007", "KEPT PATIENT");
        psb.commit();
        insertPatient(pcb, "01", "0008", "UNDONE PATIENT");
        psb.rollback();
        assertEquals("KEPT PATIENT", patientName(pcb, "01", "0007"));
        assertEquals(null, patientName(pcb, "01", "0008"));
        psb.commit();
    }

    /**
     * Builds an Xid with format 1, branch qualifier 1 and the single byte n as global id, so
     * xid(1) and xid(2) are different branches; each call returns a new object with the same bytes
     * for the same n.
     */
    private static Xid xid(int n) {
        return new Xid() {
            public int getFormatId() {
                return 1;
            }

            public byte[] getGlobalTransactionId() {
                return new byte[] { (byte) n };
            }

            public byte[] getBranchQualifier() {
                return new byte[] { 1 };
            }
        };
    }

    @Test
    void readOnlyXABranchLeavesTheResourceFreeForTheNextBranch() throws Exception {
        psb = open("imspass");
        PCB pcb = psb.getPCB("PCB01");
        XAResource xa = ((PSBImpl) psb).getXAResource();
        xa.start(xid(1), XAResource.TMNOFLAGS);
        assertEquals("JOHN SMITH", patientName(pcb, "01", "0001"));
        xa.end(xid(1), XAResource.TMSUCCESS);
        // A branch that only reads prepares as XA_RDONLY, which under the XA standard completes
        // it, so the next start on the same resource must succeed without a commit.
        assertEquals(XAResource.XA_RDONLY, xa.prepare(xid(1)));
        // no commit follows a read-only branch
        xa.start(xid(2), XAResource.TMNOFLAGS);
        insertPatient(pcb, "01", "0005", "XA PATIENT");
        xa.end(xid(2), XAResource.TMSUCCESS);
        // This branch inserted, so prepare returns XA_OK and a two-phase commit completes it.
        assertEquals(XAResource.XA_OK, xa.prepare(xid(2)));
        xa.commit(xid(2), false);
        assertEquals("XA PATIENT", patientName(pcb, "01", "0005"));
    }

    @Test
    void deallocateWithoutCommitRollsBack() throws Exception {
        psb = open("imspass");
        PCB pcb = psb.getPCB("PCB01");
        insertPatient(pcb, "01", "0006", "LOST PATIENT");
        // deallocate with an uncommitted insert throws a DLIException naming the rollback, yet the
        // PCB still answers the read below, which finds no patient 0006.
        DLIException e = assertThrows(DLIException.class, () -> psb.deallocate());
        assertTrue(e.getMessage().contains("rolled back"), e.getMessage());
        assertEquals(null, patientName(pcb, "01", "0006"));
    }

    @Test
    void psbWhosePcbHasNoDbdTimestampOpens(@TempDir File folder) throws Exception {
        // the shop database under a PSB of its own name, whose PCB gives no DBD timestamp
        File shop = new File("src/test/resources/shopdb");
        // The files go into a temporary folder so the rewritten PSB sits next to the DBD and data
        // without changing test resources.
        Files.copy(new File(shop, "SHOPDBD.xml").toPath(), new File(folder, "SHOPDBD.xml").toPath());
        Files.copy(new File(shop, "shop.data").toPath(), new File(folder, "shop.data").toPath());
        String xml = new String(Files.readAllBytes(new File(shop, "SHOPPSB.xml").toPath()), StandardCharsets.UTF_8);
        // Renames the PSB and drops the timestamp attribute by exact text replacement; if
        // SHOPPSB.xml changes that attribute text, the replace matches nothing and the PCB keeps
        // its timestamp.
        xml = xml.replace("psbName=\"SHOPPSB\"", "psbName=\"SHOPNOTS\"")
                .replace("dbdName=\"SHOPDBD\" timestamp=\"2026010112000000\"", "dbdName=\"SHOPDBD\"");
        Files.write(new File(folder, "SHOPNOTS.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
        try (ImsServer own = new ImsServer(0, folder, new File(folder, "shop.data"), "IMSUSER:imspass")) {
            PSB shopPsb = open(own.getPort(), "SHOPNOTS", "imspass");
            PCB pcb = shopPsb.getPCB("SHOP");
            SSAList ssaList = pcb.getSSAList("STORE");
            Path path = ssaList.getPathForRetrieveReplace();
            assertTrue(pcb.getUnique(path, ssaList, false));
            assertEquals("EAST", path.getString("REGION").trim());
            shopPsb.close();
        }
    }

    @Test
    void unknownSegmentIsRefused() throws Exception {
        psb = open("imspass");
        PCB pcb = psb.getPCB("PCB01");
        // getSSAList itself rejects the unknown segment and names it in the message.
        DLIException e = assertThrows(DLIException.class, () -> pcb.getSSAList("NOSUCHSG"));
        assertTrue(e.getMessage().contains("NOSUCHSG"), e.getMessage());
    }

    @Test
    void badPasswordIsRefused() {
        // The failure comes from open, so psb stays null and stop only closes the server.
        DLIException e = assertThrows(DLIException.class, () -> open("wrong"));
        assertTrue(e.getMessage().contains("Password invalid"), e.getMessage());
    }
}
