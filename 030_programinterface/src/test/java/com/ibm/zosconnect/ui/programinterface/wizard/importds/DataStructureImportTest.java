/*
 * Calls the import controller's static PL/I and COBOL handlers directly on files written to a
 * JUnit temporary folder, without starting the workbench. One test checks the field layout of an
 * include that has no DECLARE; the other checks that a malformed copybook throws
 * ImportParseException. Each test builds a new parser over the shared controller.
 */
package com.ibm.zosconnect.ui.programinterface.wizard.importds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.TranDataStructureController;
import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.TranDataStructureParser;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.ImportParseException;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The import controller's rules that the editor's import (ServiceInterfaceEditorTest) does not take: a PL/I
 * include without a DECLARE is wrapped, and a copybook with a syntax error is refused.
 */
class DataStructureImportTest {

    @TempDir
    Path dir;

    /**
     * Built with project "proj" and null or empty arguments otherwise; the tests use it only to
     * construct parsers.
     */
    private final TranDataStructureController controller =
            new TranDataStructureController(null, "proj", true, TranDataStructureController.COBOL_DS, "", null, null);

    @Test
    void includeWithoutDeclareIsWrappedAndBecomesFields() throws Exception {
        // With no DCL, the members are wrapped under a level-1 structure named after the file's
        // base name, ACCT.
        Path include = write("ACCT.inc",
                "   2 ACCT_NO    CHAR(12),\n"
                + "   2 BALANCE    FIXED DEC(11,2),\n"
                + "   2 HISTORY(0:4),\n"
                + "     3 AMOUNT   FIXED BIN(31);\n");

        List<FieldType> records = TranDataStructureController.handlePLIFile(include.toString(),
                new TranDataStructureParser(controller), "proj");

        // Worked layout: CHAR(12) takes 12 bytes at 1, and FIXED DEC(11,2) packs into 6 bytes at
        // 13. HISTORY(0:4) holds 5 FIXED BIN(31) items of 4 bytes, 20 bytes at 19. That makes 38
        // in all, and the array member AMOUNT has no start position.
        assertEquals(List.of("ACCT@1+38", "ACCT_NO@1+12", "BALANCE@13+6", "HISTORY@19+20", "AMOUNT@null+4"),
                layout(records.get(0)));
        // Index 2 is HISTORY, whose bounds 0 to 4 give 5 occurrences.
        assertEquals(Integer.valueOf(5), records.get(0).getField().get(2).getMaxOccurs());
    }

    @Test
    void copybookWithSyntaxErrorIsRefused() throws Exception {
        // The PIC clause lacks its closing parenthesis and period.
        Path copybook = write("BAD.cpy", "       01  BAD-REC.\n           05  FIELD-A  PIC X(8\n");

        assertThrows(ImportParseException.class, () -> TranDataStructureController
                .handleCOBOLFile(copybook.toString(), new TranDataStructureParser(controller), "proj"));
    }

    private Path write(String name, String text) throws Exception {
        Path file = dir.resolve(name);
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Lists the fields depth first, parent before children, as name@start+bytes; a null start
     * prints as "null".
     */
    private static List<String> layout(FieldType field) {
        List<String> result = new ArrayList<String>();
        result.add(field.getName() + "@" + field.getStartPos() + "+" + field.getBytes());
        for (FieldType child : field.getField()) {
            result.addAll(layout(child));
        }
        return result;
    }
}
