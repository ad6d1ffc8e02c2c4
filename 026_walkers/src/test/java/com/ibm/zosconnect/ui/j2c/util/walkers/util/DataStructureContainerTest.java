/*
 * Round-trips COBOL and PL/I structures through the model walkers. Each test imports a resource
 * file into a model, writes it back to source with DataStructureContainer.generate, imports that
 * source again and compares the offsets and sizes with a layout worked out by hand. The layout
 * helper walks composed types depth-first and produces name@offset+size strings in declaration
 * order. The child helpers pick a direct member by name, so a nested group can be generated on its
 * own. Resources are read as UTF-8 from /structures on the test class path.
 */
package com.ibm.zosconnect.ui.j2c.util.walkers.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ccl.pli.PLIComposedType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.importer.PLIModelImporter;
import com.ibm.etools.cobol.COBOLComposedType;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.importer.COBOLModelImporter;
import com.ibm.etools.tdlang.TDLangElement;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Serializes imported COBOL and PL/I structures back to source through the model walkers
 * ({@link DataStructureContainer#generate}) and checks that the source reads back into the
 * layout worked out by hand from the copybook and the include.
 */
class DataStructureContainerTest
{
    @Test
    void copybookRoundTripsAndNestedGroupBecomesTopLevel() throws Exception
    {
        // importRecords returns every record in the copybook; index 0 is the first level-01
        // record, CUSTOMER-RECORD.
        COBOLElement record = COBOLModelImporter.importRecords(read("CUSTREC.cpy"), "CUSTREC.cpy").get(0);

        DataStructureContainer container = DataStructureContainer.generate(record, true);

        // A level-01 record is generated as itself, so the container reports top level and keeps
        // the record's own name.
        assertTrue(container.isTopLevel());
        assertEquals("CUSTOMER-RECORD", container.getName());
        String source = container.getSource();
        // Each contains check pins one clause the generator has to write back: packed usage, a
        // separate leading sign, COMP-5, REDEFINES, an edited picture and a variable OCCURS with
        // its DEPENDING ON object.
        assertTrue(source.contains("05 CUST-BALANCE PIC S9(7)V99 PACKED-DECIMAL."), source);
        assertTrue(source.contains("05 CUST-LIMIT PIC S9(5)V99 SIGN LEADING SEPARATE."), source);
        assertTrue(source.contains("05 ORDER-COUNT PIC S9(4) COMP-5."), source);
        assertTrue(source.contains("05 ORDER-DATES REDEFINES LAST-ORDER-DATE."), source);
        assertTrue(source.contains("05 AMOUNT-EDITED PIC ZZ,ZZ9.99-."), source);
        assertTrue(source.contains("05 ORDERS OCCURS 1 TO 10 TIMES DEPENDING ON ORDER-COUNT."), source);
        // The generated text is parsed again, so any clause lost in generation shifts the offsets.
        // For example, CUST-BALANCE holds 9 digits packed into (9+1)/2 = 5 bytes, which puts
        // CUST-LIMIT at 40+5 = 45. ORDERS at 83 takes 10 x 10 = 100 bytes, which puts TAGS at 183
        // and the record size at 183+12 = 195.
        COBOLElement again = COBOLModelImporter.importRecords(source, "generated").get(0);
        // by hand from CUSTREC.cpy: 9(8) 8, X(30) 30, A(2) 2, S9(7)V99 COMP-3 (9+1)/2 = 5, S9(5)V99 SIGN
        // SEPARATE 7+1 = 8, S9(4) COMP-5 2, COMP-2 8, ZZ,ZZ9.99- 10, ORDERS 10 x (6 + S9(9) BINARY 4), TAGS 3 x 4
        assertEquals("[CUSTOMER-RECORD@0+195, CUST-ID@0+8, CUST-NAME@8+30, CUST-TYPE@38+2, CUST-BALANCE@40+5, "
                + "CUST-LIMIT@45+8, ORDER-COUNT@53+2, LAST-ORDER-DATE@55+10, ORDER-DATES@55+10, ORDER-YEAR@55+4, "
                + "FILLER@59+1, ORDER-MONTH@60+2, FILLER@62+3, RATE@65+8, AMOUNT-EDITED@73+10, ORDERS@83+100, "
                + "ORDER-NO@83+6, ORDER-AMT@89+4, TAGS@183+12]", layout(again).toString());

        // A group below level 01 is put under a new level-01 record named after it.
        COBOLElement orders = child(record, "ORDERS");
        // ORDERS is a level-05 group inside the record, so generation has to wrap it before it can
        // stand alone.
        DataStructureContainer nested = DataStructureContainer.generate(orders, true);
        // The static check works on the model element. Because ORDERS is not top level, the
        // expected source opens with a synthesized 01 ORDERS line.
        assertFalse(DataStructureContainer.isTopLevel(orders));
        // The exact text fixes the indentation: seven spaces before level 01 and before the
        // original level 05, and two more for the level-10 items. The OCCURS clause is kept as it
        // stood in the record.
        assertEquals("       01 ORDERS.\n" +
                     "       05 ORDERS OCCURS 1 TO 10 TIMES DEPENDING ON ORDER-COUNT.\n" +
                     "         10 ORDER-NO PIC 9(6).\n" +
                     "         10 ORDER-AMT PIC S9(9) BINARY.\n", nested.getSource());
    }

    @Test
    void includeRoundTripsAndNestedStructureIsDeclaredInAProcedure() throws Exception
    {
        // importDeclarations returns the declarations of the include in order; the first is the
        // ACCOUNT structure.
        PLIElement account = PLIModelImporter.importDeclarations(read("ACCOUNT.inc"), "ACCOUNT.inc").get(0);

        DataStructureContainer container = DataStructureContainer.generate(account, true);

        assertTrue(container.isTopLevel());
        String source = container.getSource();
        // The declaration opens with one space and DCL. Members end in commas and the last one
        // ends in a semicolon, as the endsWith check below requires.
        assertTrue(source.startsWith(" DCL 1 ACCOUNT,\n"), source);
        assertTrue(source.contains("2 ACCT_NAME CHAR(40) VARYING,"), source);
        assertTrue(source.contains("2 HISTORY(0:4),"), source);
        assertTrue(source.contains("2 TXNS(10 REFER(TXN_COUNT)) FIXED BIN(15),"), source);
        assertTrue(source.contains("2 CHOICE UNION,"), source);
        assertTrue(source.endsWith("2 NEXT_PTR POINTER;\n"), source);
        // Worked through the alignment rule: ACCT_NO 12 + ACCT_NAME 42 + BALANCE 6 = 60 bytes
        // before RATE, which then ends at 68. TXN_COUNT fits at 68 because 68+4 is a multiple of
        // 4. HISTORY ends at 79+75 = 154. TXNS fits at 154 (158 is even) and ends at 174. CHOICE
        // cannot start at 174 (178 is not a multiple of 4), so it moves to 176, and NEXT_PTR then
        // ends at 184.
        PLIElement again = PLIModelImporter.importDeclarations(source, "generated").get(0);
        // by hand from ACCOUNT.inc: the 60 unaligned bytes before the doubleword RATE start 4 bytes into a
        // doubleword, so an aligned item lies where offset + 4 is a multiple of its size: VARYING 2+40, DEC(11,2)
        // 6, FLOAT BIN(53) 8, BIN(31) 4, BIT(8) 1, PIC 6, HISTORY 5 x (10 + DEC(9,2) 5), TXNS 10 x 2, CHOICE
        // padded 2 to a fullword, POINTER 4
        assertEquals("[ACCOUNT@0+184, ACCT_NO@0+12, ACCT_NAME@12+42, BALANCE@54+6, RATE@60+8, TXN_COUNT@68+4, "
                + "FLAGS@72+1, OPENED@73+6, HISTORY@79+75, TXN_DATE@79+10, TXN_AMT@89+5, TXNS@154+20, CHOICE@176+4, "
                + "AS_CHAR@176+4, AS_INT@176+4, NEXT_PTR@180+4]", layout(again).toString());

        // HISTORY is an array member at level 2, so it cannot be generated as a top-level
        // declaration.
        PLIElement history = child(account, "HISTORY");
        DataStructureContainer nested = DataStructureContainer.generate(history, true);
        // The nested structure comes back wrapped in a procedure named dummy and is redeclared
        // there at level 1.
        assertTrue(nested.getSource().startsWith(" dummy: proc;\n DCL 1 HISTORY,\n"), nested.getSource());
        // The name appears twice, once for the new level-1 structure and once for the group inside
        // it. Both are 75 bytes at offset 0, and the member offsets restart from 0.
        assertEquals("[HISTORY@0+75, HISTORY@0+75, TXN_DATE@0+10, TXN_AMT@10+5]",
                     layout(PLIModelImporter.importDeclarations(nested.getSource(), "nested").get(0)).toString());
    }

    private static String read(String name) throws Exception
    {
        // try-with-resources closes the stream once all its bytes have been read.
        try (InputStream in = DataStructureContainerTest.class.getResourceAsStream("/structures/" + name))
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Name, offset and size of the element and every element below it, in order. */
    private static List<String> layout(TDLangElement element)
    {
        List<String> result = new ArrayList<String>();
        // The offset and size come from each element's instance type-descriptor base. For a
        // re-imported model these are the values the importer computed.
        result.add(element.getName() + "@" + element.getInstanceTDBase().getOffset() + "+" +
                   element.getInstanceTDBase().getSize());
        // Only elements whose shared type is composed recurse; a leaf adds just its own entry.
        // Members therefore follow their group before the next sibling.
        if ( element instanceof COBOLElement && ((COBOLElement) element).getSharedType() instanceof COBOLComposedType )
        {
            for ( COBOLElement child : ((COBOLComposedType) ((COBOLElement) element).getSharedType()).getElement() )
            {
                result.addAll(layout(child));
            }
        }
        // PL/I elements get the same recursion through the PLI composed type, so one helper serves
        // both languages.
        if ( element instanceof PLIElement && ((PLIElement) element).getSharedType() instanceof PLIComposedType )
        {
            for ( PLIElement child : ((PLIComposedType) ((PLIElement) element).getSharedType()).getElements() )
            {
                result.addAll(layout(child));
            }
        }
        return result;
    }

    private static COBOLElement child(COBOLElement record, String name)
    {
        // Only direct members are searched, and the first one with a matching name is returned.
        // The cast assumes the record is a group.
        for ( COBOLElement child : ((COBOLComposedType) record.getSharedType()).getElement() )
        {
            if ( child.getName().equals(name) )
            {
                return child;
            }
        }
        // No member with that name fails the test, and the missing name becomes the message.
        throw new AssertionError(name);
    }

    private static PLIElement child(PLIElement structure, String name)
    {
        // Same search over a PL/I structure's direct members; the first match wins.
        for ( PLIElement child : ((PLIComposedType) structure.getSharedType()).getElements() )
        {
            if ( child.getName().equals(name) )
            {
                return child;
            }
        }
        throw new AssertionError(name);
    }
}
