/*
 * Writes a COBOL copybook and a PL/I include to a temporary folder, runs an editing routine from
 * the program-interface bundle inside a headless workbench, and checks the saved .si XML with
 * XPath. The framework is started once for the class in start and stopped in stop. When the
 * workbench is not assembled, the test is skipped rather than failed. The routine is a Function
 * that takes the sources folder and returns the path of the .si it saved.
 */
package com.ibm.zosconnect.ui.programinterface.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import backend.workbenchtest.EquinoxWorkspace;

/**
 * A copybook and an include imported into a service interface (.si) and edited in the program-interface editor's
 * controllers, in the workbench's bundles on a headless workspace; the saved .si holds the edits.
 */
class ServiceInterfaceEditorTest {
    /**
     * Shared by every test of the class; it stays null when start was skipped before the framework
     * was built.
     */
    private static EquinoxWorkspace osgi;

    @BeforeAll
    static void start(@TempDir Path area) throws Exception {
        Path ini = EquinoxWorkspace.configIni();
        // A failed assumption aborts start and skips the tests, leaving osgi null.
        Assumptions.assumeTrue(ini != null, "the workbench is not assembled (run ./workbench --assemble once)");
        osgi = new EquinoxWorkspace(ini, area);
    }

    @AfterAll
    static void stop() throws Exception {
        // Guards the skipped case, where no framework was started.
        if (osgi != null) {
            osgi.stop();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void importedStructuresAreEditedAndSaved(@TempDir Path sources) throws Exception {
        // Each field an assertion checks is here: hyphens in the COBOL names become underscores in
        // the .si field paths, so ORDER-NOTE is found as ORDER_NOTE.
        Files.writeString(sources.resolve("ORDER.cpy"),
                "       01  ORDER-REC.\n"
                + "           05  ORDER-ID      PIC X(8).\n"
                + "           05  ORDER-NOTE    PIC X(20).\n"
                + "           05  ITEM-COUNT    PIC S9(4) COMP.\n"
                + "           05  ITEMS OCCURS 5 TIMES.\n"
                + "               10  ITEM-NO   PIC 9(6).\n"
                + "           05  ORDER-DATE    PIC X(10).\n"
                + "           05  AMOUNT        PIC S9(7)V99 COMP-3.\n"
                + "           05  REF-NUM       PIC X(6).\n"
                + "           05  REF-PARTS REDEFINES REF-NUM.\n"
                + "               10  REF-PREFIX PIC X(2).\n"
                + "               10  REF-SEQ    PIC 9(4).\n", StandardCharsets.UTF_8);
        // The level-1 ACCT is declared, so its fields' paths start with ACCT.
        Files.writeString(sources.resolve("ACCT.inc"),
                " DCL 1 ACCT,\n"
                + "       2 ACCT_NO    CHAR(12),\n"
                + "       2 BALANCE    FIXED DEC(11,2);\n", StandardCharsets.UTF_8);

        // The class is instantiated through its no-argument constructor and cast to Function; the
        // method's annotation silences that unchecked cast.
        Function<Path, Path> editing = (Function<Path, Path>) osgi
                .inside("com.ibm.zosconnect.ui.programinterface", ServiceInterfaceEditing.class)
                .getDeclaredConstructor().newInstance();
        Path si = editing.apply(sources);

        Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(si.toFile());
        // Y marks an included field and N an excluded one.
        assertEquals("N", attribute(xml, "ORDER_REC.ORDER_NOTE", "included"));
        // The path uses the new name TOTAL_AMOUNT, while originalName keeps the copybook's AMOUNT.
        assertEquals("AMOUNT", attribute(xml, "ORDER_REC.TOTAL_AMOUNT", "originalName"));
        assertEquals("100.50", attribute(xml, "ORDER_REC.TOTAL_AMOUNT", "defaultValue"));
        // The pattern is split into components: the odd ones are Year, MonthOfYear and DayOfMonth,
        // and component 2 is the literal separator.
        assertEquals("yyyy-MM-dd", attribute(xml, "ORDER_REC.ORDER_DATE", "dateOverride/patternDate/@pattern"));
        assertEquals("Year MonthOfYear DayOfMonth -",
                attribute(xml, "ORDER_REC.ORDER_DATE", "dateOverride/patternDate/dateComponent[1]/@type") + " "
                        + attribute(xml, "ORDER_REC.ORDER_DATE", "dateOverride/patternDate/dateComponent[3]/@type") + " "
                        + attribute(xml, "ORDER_REC.ORDER_DATE", "dateOverride/patternDate/dateComponent[5]/@type") + " "
                        + attribute(xml, "ORDER_REC.ORDER_DATE", "dateOverride/patternDate/dateComponent[2]/@value"));
        // ITEMS is counted by ITEM_COUNT; minOccurs is lowered to 1 while originalMinOccurs keeps
        // the 5 of OCCURS 5 TIMES.
        assertEquals("ORDER_REC.ITEM_COUNT", attribute(xml, "ORDER_REC.ITEMS", "counterPath"));
        assertEquals("1", attribute(xml, "ORDER_REC.ITEMS", "minOccurs"));
        assertEquals("5", attribute(xml, "ORDER_REC.ITEMS", "originalMinOccurs"));
        // The counter field is marked and excluded.
        assertEquals("true N", attribute(xml, "ORDER_REC.ITEM_COUNT", "isCounter") + " "
                + attribute(xml, "ORDER_REC.ITEM_COUNT", "included"));
        // REF_NUM is excluded in favour of its redefinition REF_PARTS, whose member REF_SEQ is
        // included.
        assertEquals("N Y Y", attribute(xml, "ORDER_REC.REF_NUM", "included") + " "
                + attribute(xml, "ORDER_REC.REF_PARTS", "included") + " "
                + attribute(xml, "ORDER_REC.REF_PARTS.REF_SEQ", "included"));
        // The 11 of FIXED DEC(11,2) is the precision.
        assertEquals("11", attribute(xml, "ACCT.BALANCE", "applicationDatatype/@precision"));
    }

    /** An attribute (or a relative path ending in one) of the field with that path in the saved .si. */
    private static String attribute(Document xml, String fieldPath, String attribute) throws Exception {
        XPath x = XPathFactory.newInstance().newXPath();
        // A bare name becomes an attribute step, so "included" is read as @included; a value with
        // a slash, such as dateOverride/patternDate/@pattern, is used as given.
        String relative = attribute.contains("/") ? attribute : "@" + attribute;
        // The path matches at any depth; if nothing matches, XPath returns an empty string, which
        // then fails the assertion.
        return x.evaluate("//field[@path='" + fieldPath + "']/" + relative, xml);
    }
}
