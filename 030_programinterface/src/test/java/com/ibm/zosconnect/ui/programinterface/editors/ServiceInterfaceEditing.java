/*
 * Drives the program-interface editor's controllers without its user interface, through one
 * editing session, and returns the file-system path of the saved .si file. apply wraps checked
 * exceptions so the work fits Function. edit creates the ORDERSVC project and an ORDERS commarea
 * interface, imports ORDER.cpy and ACCT.inc from the given directory, edits fields through
 * FieldEditorController and TranEditorController, saves, and reopens. The helpers rebuild the
 * controller state and the date override the editor's dialogs produce. All steps share one
 * field-path map filled by addImportedDS, so fields can only be looked up after the import.
 */
package com.ibm.zosconnect.ui.programinterface.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.DataStructureSegmentAssociation;
import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.TranDataStructureController;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeDayOfMonth;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeLiteral;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeMonthOfYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternParseResult;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternParser;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternParserMode;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternToken;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.CandidateArrayCountersVisitor;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.FieldEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.InvalidValueException;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.TranEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ProjectTreeFileHelper;
import com.ibm.zosconnect.wv.metadata.transaction.DateComponentType;
import com.ibm.zosconnect.wv.metadata.transaction.DateComponentTypeType;
import com.ibm.zosconnect.wv.metadata.transaction.DateOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.Message;
import com.ibm.zosconnect.wv.metadata.transaction.PatternDateType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants.SP_Type;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalker;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * What a user does in the program-interface editor, run inside the editor's bundle: a new commarea service
 * interface (.si) is created as the service project editor does, a copybook and an include are imported into it as
 * the import wizard and the editor page do, its fields are edited through the controllers the editor's dialogs
 * call, and it is saved as the editor saves. Returns the saved file.
 */
public class ServiceInterfaceEditing implements Function<Path, Path> {

    @Override
    public Path apply(Path sources) {
        try {
            return edit(sources);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Path edit(Path sources) throws Exception {
        // the editor is declared for .si files and its class loads from its bundle
        IConfigurationElement declared = Arrays.stream(Platform.getExtensionRegistry()
                .getConfigurationElementsFor("org.eclipse.ui.editors"))
                .filter(e -> MultiPageEditor.EDITOR_ID.equals(e.getAttribute("id"))).findFirst().orElseThrow();
        // orElseThrow fails when no editor contribution carries EDITOR_ID. The contribution must
        // also register the si extension, and its class attribute, loaded through the contributing
        // bundle, must be MultiPageEditor itself.
        assertEquals("si", declared.getAttribute("extensions"));
        assertEquals(MultiPageEditor.class, Platform.getBundle(declared.getContributor().getName())
                .loadClass(declared.getAttribute("class")));

        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ORDERSVC");
        // IProject.create fails if a project with this name already exists, so each run needs a
        // workspace without ORDERSVC.
        project.create(null);
        project.open(null);
        Message initial = ProjectTreeFileHelper.createNewCommareaProgramInterface("ORDERS", "");
        // The new message is written into the project as the .si file. The controller below works
        // on the message read back from that file, not on this object.
        IFile file = ProjectTreeFileHelper.marshallzCEEServiceInterfaceMsg("ORDERSVC", initial, "ORDERS");

        // MultiPageEditor.addPages: the message from the file, no service nature on the project
        Message msg = ProjectTreeFileHelper.unmarshallzCEEPgmMsg(file);
        TranEditorController editor = new TranEditorController(msg, "service-interfaces", "ORDERSVC", file, null,
                SP_Type.CICS_COMM_AREA);

        // import wizard: parse, associate with the single segment; the page then adds the structures
        TranDataStructureController importer = new TranDataStructureController(editor, "ORDERSVC", true,
                TranDataStructureController.COBOL_DS, "", "ORDERS", "COMMAREA");
        // Each parse is checked by asserting that the importer recorded no parse exception.
        importer.parseApplicationSourceFile(sources.toString(), "ORDER.cpy", TranDataStructureController.COBOL_DS);
        assertNull(importer.getImportParseException());
        // A null result is what the session expects when the structure is tied to the COMMAREA
        // segment of ORDERS.
        assertNull(importer.addAssociationSingleSeg("ORDER_REC", "ORDERS", "COMMAREA", "ORDER.cpy"));
        importer.parseApplicationSourceFile(sources.toString(), "ACCT.inc", TranDataStructureController.PLI_DS);
        assertNull(importer.getImportParseException());
        assertNull(importer.addAssociationSingleSeg("ACCT", "ORDERS", "COMMAREA", "ACCT.inc"));
        // the copybook chosen again comes from the importer's cache and is still COBOL
        importer.parseApplicationSourceFile(sources.toString(), "ORDER.cpy", TranDataStructureController.COBOL_DS);
        // Parsing the copybook again, after the include, switches the importer's language back to
        // COBOL.
        assertTrue(importer.isCOBOLLanguage());
        java.util.Vector<DataStructureSegmentAssociation> imported = importer.getAssociations();
        // All associations are added at once. The resulting map is keyed by dotted paths such as
        // ORDER_REC.AMOUNT.
        editor.addImportedDS(imported);
        Map<String, ?> fields = editor.getFieldPathToFieldModel();

        // exclude a field
        editor.setInclude((FieldModel) fields.get("ORDER_REC.ORDER_NOTE"), false);

        // rename and default value (EditFieldDialog: a value too large for the field is refused)
        FieldModel amount = (FieldModel) fields.get("ORDER_REC.AMOUNT");
        FieldEditorController amountEdit = leafEdit(amount);
        InvalidValueException tooLarge = assertThrows(InvalidValueException.class,
                () -> amountEdit.validateValue("123456789"));
        assertTrue(tooLarge.getMessage().contains("9999999.99"), tooLarge::getMessage);
        amountEdit.validateValue("100.50");
        // The rename to TOTAL_AMOUNT takes effect through editField; after the save, the reopened
        // editor finds the field under that new path.
        ok(amountEdit, amount, "TOTAL_AMOUNT", "100.50");
        editor.editField(amount, amountEdit);

        // date pattern (DatePropertiesComposite): a pattern without a day and one longer than the field are refused
        FieldModel orderDate = (FieldModel) fields.get("ORDER_REC.ORDER_DATE");
        FieldEditorController dateEdit = leafEdit(orderDate);
        DateTimePatternParser parser = new DateTimePatternParser(DateTimePatternParserMode.DATE);
        // A pattern without a day is a parse error. The next pattern parses cleanly but fails
        // against the field itself.
        assertTrue(parser.parse("yyyy-MM").hasErrors());
        DateTimePatternParseResult tooLong = parser.parse("yyyy-MM-dd'T'");
        assertFalse(tooLong.hasErrors());
        // yyyy-MM-dd'T' is 11 characters long and is refused. The 10-character yyyy-MM-dd pattern
        // below is accepted.
        assertThrows(InvalidValueException.class, () -> dateEdit.validateDateOverrideValue(tooLong));
        DateTimePatternParseResult iso = parser.parse("yyyy-MM-dd");
        assertFalse(iso.hasErrors());
        dateEdit.validateDateOverrideValue(iso);
        // The override has to be set before ok and editField, so it is applied together with the
        // unchanged name and the empty value.
        dateEdit.setDatatypeOverride(dateOverride(iso));
        ok(dateEdit, orderDate, orderDate.getName(), "");
        editor.editField(orderDate, dateEdit);

        // array counter (EditCompositeFieldDialog with ArrayPropertiesComposite)
        FieldModel items = (FieldModel) fields.get("ORDER_REC.ITEMS");
        FieldType itemsField = items.getField();
        CandidateArrayCountersVisitor counters = new CandidateArrayCountersVisitor(itemsField);
        // The visitor walks the whole structure of ITEMS' data structure node and collects the
        // fields that can count its items.
        new MessageWalker().accept(counters, items.getDataStructureNode().getField());
        assertTrue(Arrays.asList(counters.getCandidateCounterFieldPaths(true)).contains("ORDER_REC.ITEM_COUNT"),
                () -> Arrays.toString(counters.getCandidateCounterFieldPaths(true)));
        // A composite field has no default value, so null is passed where leafEdit passes the
        // field's default.
        FieldEditorController itemsEdit = new FieldEditorController(itemsField, null, itemsField.getRemarks(), "Cp1047");
        itemsEdit.setNewFieldName(itemsField.getName());
        itemsEdit.setNewFieldRemarks("");
        // Both the original and the new counter, path and field, are given, so the controller sees
        // the change. getFieldFromPath resolves paths among the fields the visitor collected.
        itemsEdit.setOrigCounterPath(itemsField.getCounterPath());
        itemsEdit.setNewCounterPath("ORDER_REC.ITEM_COUNT");
        itemsEdit.setOrigCounterField(counters.getFieldFromPath(itemsField.getCounterPath()));
        itemsEdit.setNewCounterField(counters.getFieldFromPath("ORDER_REC.ITEM_COUNT"));
        itemsEdit.setMinimumItems(1);
        editor.editField(items, itemsEdit);

        // redefine choice (RedefinesSelectionDialog): the redefining group instead of the redefined field
        FieldModel refNum = (FieldModel) fields.get("ORDER_REC.REF_NUM");
        FieldModel refParts = (FieldModel) fields.get("ORDER_REC.REF_PARTS");
        // The redefining REF_PARTS starts excluded after the import.
        assertEquals(YesnoType.N, refParts.getField().getIncluded());
        editor.setInclude(refParts, true);
        // With both members of the redefines group included, validation returns a message.
        // Excluding REF_NUM clears it.
        assertNotNull(editor.validateRedefinesInclude(refNum.getRedefinesGroup().getRedefinesGroupFields()));
        editor.setInclude(refNum, false);
        assertNull(editor.validateRedefinesInclude(refNum.getRedefinesGroup().getRedefinesGroupFields()));

        // MultiPageEditor.doSave, then the editor opened again on the saved file
        editor.doSave("ORDERSVC", "ORDERS");
        // A new controller reads the saved file, so the assertions see only what doSave wrote.
        TranEditorController reopened = new TranEditorController(ProjectTreeFileHelper.unmarshallzCEEPgmMsg(file),
                "service-interfaces", "ORDERSVC", file, null, SP_Type.CICS_COMM_AREA);
        // The counter path set through itemsEdit must survive the save.
        assertTrue(((FieldModel) reopened.getFieldPathToFieldModel().get("ORDER_REC.ITEMS")).isSetCounterPath());
        assertNotNull(reopened.getFieldPathToFieldModel().get("ORDER_REC.TOTAL_AMOUNT"));
        return file.getLocation().toFile().toPath();
    }

    /** The field controller as TransactionEditorPage.handleEditField makes it for a leaf field. */
    private static FieldEditorController leafEdit(FieldModel node) {
        // The controller starts from the field's current default value and remarks.
        FieldType field = node.getField();
        FieldEditorController edit = new FieldEditorController(field, field.getDefaultValue(), field.getRemarks(),
                "Cp1047");
        // isIsHex can return null, and Boolean.TRUE.equals treats null as not hex.
        edit.setHex(Boolean.TRUE.equals(field.isIsHex()));
        return edit;
    }

    /** What EditFieldDialog.okPressed copies into the controller. */
    private static void ok(FieldEditorController edit, FieldModel node, String name, String value) {
        edit.setNewFieldName(name);
        edit.setNewFieldRemarks("");
        edit.setNewFieldValue(value);
        // Code page conversion stays checked unless the field explicitly says N, so an unset value
        // counts as checked.
        edit.setCodepageChecked(node.getField().getCodepageConversion() != YesnoType.N);
    }

    /** The override DatePropertiesComposite.okPressed builds from the parsed tokens. */
    private static DateOverrideType dateOverride(DateTimePatternParseResult result) {
        // One date component is built per parsed token, with the token text's length as its
        // character count; a yyyy token, for example, gives a Year component of 4 characters.
        PatternDateType pattern = new PatternDateType();
        pattern.setPattern(result.getPatternText());
        for (DateTimePatternToken token : result.getTokens()) {
            DateComponentType part = new DateComponentType();
            part.setNumChars(token.getText().length());
            if (token instanceof DateTimeYear) {
                part.setType(DateComponentTypeType.Year);
            } else if (token instanceof DateTimeMonthOfYear) {
                part.setType(DateComponentTypeType.MonthOfYear);
            } else if (token instanceof DateTimeDayOfMonth) {
                part.setType(DateComponentTypeType.DayOfMonth);
            } else if (token instanceof DateTimeLiteral literal) {
                part.setType(DateComponentTypeType.Literal);
                part.setValue(literal.getLiteral());
                part.setNumChars(literal.getLiteral().length());
            }
            // Tokens of any other kind are added too, with no type set.
            pattern.getDateComponent().add(part);
        }
        DateOverrideType override = new DateOverrideType();
        override.setDate(pattern);
        return override;
    }
}
