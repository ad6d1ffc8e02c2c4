package com.ibm.zosconnect.ui.programinterface.wizard.importds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
 * Imports a COBOL copybook and a PL/I include into the fields of a service interface through the
 * import controller, as the import wizard does (without the workbench).
 */
class DataStructureImportTest {

    @TempDir
    Path dir;

    private final TranDataStructureController controller =
            new TranDataStructureController(null, "proj", true, TranDataStructureController.COBOL_DS, "", null, null);

    @Test
    void copybookBecomesFields() throws Exception {
        Path copybook = write("ORDER.cpy",
                "       01  ORDER-REC.\n"
                + "           05  ORDER-ID      PIC X(8).\n"
                + "           05  ITEM-COUNT    PIC S9(4) COMP-5.\n"
                + "           05  TOTAL         PIC S9(7)V99 COMP-3.\n"
                + "           05  ITEMS OCCURS 1 TO 20 TIMES DEPENDING ON ITEM-COUNT.\n"
                + "               10  ITEM-NO   PIC 9(6).\n"
                + "           05  ORDER-DATE    PIC X(10).\n"
                + "           05  DATE-PARTS REDEFINES ORDER-DATE.\n"
                + "               10  YYYY      PIC X(4).\n"
                + "               10  FILLER    PIC X(6).\n");

        List<FieldType> records = TranDataStructureController.handleCOBOLFile(copybook.toString(),
                new TranDataStructureParser(controller), "proj");

        assertEquals(List.of("ORDER_REC@1+145", "ORDER_ID@1+8", "ITEM_COUNT@9+2", "TOTAL@11+5", "ITEMS@16+120",
                "ITEM_NO@null+6", "ORDER_DATE@136+10", "DATE_PARTS@136+10", "YYYY@136+4", "FILLER@140+6"),
                layout(records.get(0)));
        FieldType items = records.get(0).getField().get(3);
        assertEquals("ITEM_COUNT", items.getDependsOn());
        assertEquals(Integer.valueOf(20), items.getMaxOccurs());
        assertTrue(records.get(0).getField().get(1).isDependedOn());
        assertEquals("ORDER_DATE", records.get(0).getField().get(5).getRedefines());
    }

    @Test
    void includeWithoutDeclareIsWrappedAndBecomesFields() throws Exception {
        Path include = write("ACCT.inc",
                "   2 ACCT_NO    CHAR(12),\n"
                + "   2 BALANCE    FIXED DEC(11,2),\n"
                + "   2 HISTORY(0:4),\n"
                + "     3 AMOUNT   FIXED BIN(31);\n");

        List<FieldType> records = TranDataStructureController.handlePLIFile(include.toString(),
                new TranDataStructureParser(controller), "proj");

        assertEquals(List.of("ACCT@1+38", "ACCT_NO@1+12", "BALANCE@13+6", "HISTORY@19+20", "AMOUNT@null+4"),
                layout(records.get(0)));
        assertEquals(Integer.valueOf(5), records.get(0).getField().get(2).getMaxOccurs());
    }

    @Test
    void copybookWithSyntaxErrorIsRefused() throws Exception {
        Path copybook = write("BAD.cpy", "       01  BAD-REC.\n           05  FIELD-A  PIC X(8\n");

        assertThrows(ImportParseException.class, () -> TranDataStructureController
                .handleCOBOLFile(copybook.toString(), new TranDataStructureParser(controller), "proj"));
    }

    private Path write(String name, String text) throws Exception {
        Path file = dir.resolve(name);
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static List<String> layout(FieldType field) {
        List<String> result = new ArrayList<String>();
        result.add(field.getName() + "@" + field.getStartPos() + "+" + field.getBytes());
        for (FieldType child : field.getField()) {
            result.addAll(layout(child));
        }
        return result;
    }
}
