package com.ibm.ims.db.cci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.imsserver.ImsServer;

import com.ibm.ims.dli.IMSConnectionSpec;
import com.ibm.ims.dli.IMSConnectionSpecFactory;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSB;
import com.ibm.ims.dli.PSBFactory;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.SSAListImpl;

import java.io.File;

import javax.resource.ResourceException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * SSA text of a DL/I interaction spec turned into an SSA list, then a GU against the server
 * stand-in on a free port of 127.0.0.1.
 */
class SSAParserTest {

    private static final File SAMPLE = new File("../stubs/ims-server/sample");

    private ImsServer server;
    private PSB psb;
    private PCBImpl pcb;

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the server pick its own port, so the spec below reads the port back with
        // getPort rather than naming one.
        server = new ImsServer(0, SAMPLE, new File(SAMPLE, "hospital.data"), "IMSUSER:imspass");
        IMSConnectionSpec spec = IMSConnectionSpecFactory.createIMSConnectionSpec();
        spec.setDatastoreServer("127.0.0.1");
        spec.setPortNumber(server.getPort());
        spec.setDatastoreName("IMS1");
        spec.setMetadataURL("HOSPPSB");
        spec.setUser("IMSUSER");
        spec.setPassword("imspass");
        spec.setDriverType(4);
        psb = PSBFactory.createPSB(spec);
        pcb = (PCBImpl) psb.getPCB("PCB01");
    }

    @AfterEach
    void stop() throws Exception {
        // The PSB closes before the server, since the PSB's connection goes to that server.
        psb.close();
        server.close();
    }

    @Test
    void dliStyleSsasGetUniqueThePatient() throws Exception {
        // Each line is one SSA, from the root down. Field names padded to eight characters work
        // alongside EQ, = and >=, and & joins the two WARD qualifications. The *D command code on
        // HOSPITAL puts that segment into the path as well, which the HOSPNAME check below relies
        // on.
        SSAListImpl ssaList = SSAParser.parse(
                "HOSPITAL*D(HOSPCODEEQR1210010000A)\nWARD    (WARDNO  =02&BEDS    >=10)\nPATIENT", pcb).getSSAList();
        Path path = ssaList.getPathForRetrieveReplace();
        // getUnique answers true when a segment matching the whole SSA list was found.
        assertTrue(pcb.getUnique(path, ssaList, false));
        assertEquals("ALEXANDRIA", path.getString("HOSPITAL", "HOSPNAME").trim());
        assertEquals("ANN LEE", path.getString("PATIENT", "PATNAME").trim());
    }

    @Test
    void unknownFieldIsRefused() {
        ResourceException e = assertThrows(ResourceException.class,
                () -> SSAParser.parse("WARD(NOSUCH=1)", pcb));
        // The message quotes the whole SSA and then names both the field and the segment.
        assertEquals("The SSA WARD(NOSUCH=1) is not valid: field NOSUCH is not in segment WARD", e.getMessage());
    }
}
