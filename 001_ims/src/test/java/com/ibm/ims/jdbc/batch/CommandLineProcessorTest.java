/*
 * Drives CommandLineProcessor.main with command-line arguments and a command file, capturing what
 * it prints to System.out. Each test opens the server on port 0 with the library data and one
 * user, writes a file that starts with a CONNECT line built from the server's actual port, and
 * runs the processor against it one or more times. Later runs see what earlier runs committed,
 * because they share one server. The assertions match printed text after runs of spaces are
 * collapsed to one, so column padding does not matter.
 */
package com.ibm.ims.jdbc.batch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.imsserver.ImsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command-line processor run from its start on a command file, against the server stand-in
 * on a free port of 127.0.0.1 with the test library database (PSB LIBPSB: LIBRARY, BOOK with a
 * zoned PRICE).
 */
class CommandLineProcessorTest {

    /**
     * Holds the database description and library.data that each test's server loads.
     */
    private static final File LIBRARY = new File("src/test/resources/library");

    @Test
    void commandFileRunsStatementsAndCommands(@TempDir Path dir) throws Exception {
        // Port 0 lets the server take a free port, read back with getPort; try-with-resources
        // closes the server when the test ends.
        try (ImsServer server = new ImsServer(0, LIBRARY, new File(LIBRARY, "library.data"), "CLPUSER:clppass")) {
            String connect = "CONNECT jdbc:ims://127.0.0.1:" + server.getPort()
                    + "/LIBPSB:datastoreName=IMS1;user=CLPUSER;password=clppass;\n";
            // The second command line holds three commands separated by semicolons, the last with
            // no terminator, so several commands per line are read.
            Path commands = Files.writeString(dir.resolve("commands.txt"), connect
                    + "INSERT INTO BOOK (LIBRARY_LIBCODE, ISBN, TITLE, PRICE) VALUES ('L002', '0000000004', 'ULYSSES', 15.75);\n"
                    + "SELECT TITLE, PRICE FROM BOOK WHERE PRICE > 8;LIST TABLES;DESCRIBE TABLE BOOK\n"
                    + "SELECT * FROM NOSUCHTABLE;\n");
            String printed = run("-f", commands.toString(), "-x", "ON");
            // After space collapsing, each row ends in one space before the newline; ULYSSES is
            // there only because the INSERT before it ran.
            assertTrue(printed.contains("TITLE PRICE \nTHE HOBBIT 12.50 \nDUNE 9.99 \nULYSSES 15.75 \n"), printed);
            assertTrue(printed.contains("LIBPCB BOOK TABLE \nLIBPCB LIBRARY TABLE \n"), printed);
            // The zoned PRICE field is described as DECIMAL with 5 as the next column.
            assertTrue(printed.contains("PRICE LIBPCB DECIMAL 5 "), printed);
            assertTrue(printed.contains("The segment NOSUCHTABLE was not found in the metadata associated with PSB LIBPSB."),
                    printed);
            // -c OFF: the driver must not commit the INSERT, so ROLLBACK undoes it
            Files.writeString(commands, connect + "INSERT INTO BOOK (LIBRARY_LIBCODE, ISBN, TITLE, PRICE) VALUES "
                    + "('L002', '0000000005', 'IVANHOE', 6.50);\nROLLBACK;\nSELECT TITLE FROM BOOK;\n");
            // -z: input ends without TERMINATE, and the output still reaches the file
            Path output = dir.resolve("output.txt");
            // With -c OFF the INSERT stays uncommitted and the ROLLBACK removes it; -z names the
            // file that must also receive the output.
            printed = run("-f", commands.toString(), "-c", "OFF", "-z", output.toString());
            // EMMA comes from the loaded data, so its presence shows the SELECT ran; IVANHOE's
            // absence shows the rollback took effect.
            assertTrue(printed.contains("EMMA") && !printed.contains("IVANHOE"), printed);
            assertTrue(Files.exists(output) && Files.readString(output).contains("EMMA"), printed);
        }
    }

    @Test
    void nothingRunsAfterTerminateAndAMissingFileEndsTheRun(@TempDir Path dir) throws Exception {
        try (ImsServer server = new ImsServer(0, LIBRARY, new File(LIBRARY, "library.data"), "CLPUSER:clppass")) {
            String connect = "CONNECT jdbc:ims://127.0.0.1:" + server.getPort()
                    + "/LIBPSB:datastoreName=IMS1;user=CLPUSER;password=clppass;\n";
            Path commands = Files.writeString(dir.resolve("commands.txt"), connect + "TERMINATE\n"
                    + "INSERT INTO BOOK (LIBRARY_LIBCODE, ISBN, TITLE, PRICE) VALUES ('L002', '0000000006', 'WALDEN', 5.00);\n");
            // The INSERT after TERMINATE must not reach the server.
            run("-f", commands.toString());
            Files.writeString(commands, connect + "SELECT TITLE FROM BOOK;\n");
            // A second run opens its own connection, so it only sees committed rows; WALDEN
            // missing shows the first run stopped at TERMINATE.
            String printed = run("-f", commands.toString());
            assertTrue(printed.contains("EMMA") && !printed.contains("WALDEN"), printed);
        }
        // Runs after the server is closed; run has no catch, so the missing file has to be
        // reported in the output rather than thrown out of main.
        String printed = run("-f", dir.resolve("missing.txt").toString());
        assertTrue(printed.contains("File was not found."), printed);
    }

    @Test
    void widthThatIsNotANumberIsReportedAndTheRunGoesOn(@TempDir Path dir) throws Exception {
        try (ImsServer server = new ImsServer(0, LIBRARY, new File(LIBRARY, "library.data"), "CLPUSER:clppass")) {
            Path commands = Files.writeString(dir.resolve("commands.txt"), "CONNECT jdbc:ims://127.0.0.1:"
                    + server.getPort() + "/LIBPSB:datastoreName=IMS1;user=CLPUSER;password=clppass;\n"
                    + "CHANGE MAXCOLUMNWIDTH TO wide;\nSELECT TITLE FROM BOOK;\n");
            String printed = run("-f", commands.toString());
            // Both parts are needed: the complaint about wide, and EMMA showing the SELECT after
            // the bad command still ran.
            assertTrue(printed.contains("command expects an integer") && printed.contains("EMMA"), printed);
        }
    }

    /**
     * Swaps System.out for a buffer and restores it in finally, so a failing main does not leave
     * later tests printing into the buffer.
     */
    private static String run(String... args) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(buffer, true));
        try {
            CommandLineProcessor.main(args);
        } finally {
            System.setOut(out);
        }
        // Collapses every run of spaces to a single space so expected strings do not depend on
        // column widths.
        return buffer.toString().replaceAll(" +", " ");
    }
}
