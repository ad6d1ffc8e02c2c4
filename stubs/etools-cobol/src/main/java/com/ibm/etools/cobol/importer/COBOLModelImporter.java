/* Stand-in for the COBOL copybook importer (com.ibm.etools.cobol.importer), which is not
 * available. Written from its callers only: it reads the data descriptions with the COBOL parser
 * of the cics-gen-api stand-in and builds the COBOL data-structure model from them.
 */
package com.ibm.etools.cobol.importer;

import com.ibm.cics.gen.api.IAssistantResponse;
import com.ibm.cics.gen.api.LanguageStructureReader;
import com.ibm.cics.gen.api.StructureField;
import com.ibm.etools.cobol.COBOLClassifier;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLTruncValues;
import com.ibm.etools.cobol.COBOLUsageValues;
import com.ibm.etools.cobol.impl.COBOLAlphaNumericTypeImpl;
import com.ibm.etools.cobol.impl.COBOLAlphabeticTypeImpl;
import com.ibm.etools.cobol.impl.COBOLComposedTypeImpl;
import com.ibm.etools.cobol.impl.COBOLElementImpl;
import com.ibm.etools.cobol.impl.COBOLFixedLengthArrayImpl;
import com.ibm.etools.cobol.impl.COBOLNationalNumericTypeImpl;
import com.ibm.etools.cobol.impl.COBOLNumericEditedTypeImpl;
import com.ibm.etools.cobol.impl.COBOLNumericTypeImpl;
import com.ibm.etools.cobol.impl.COBOLRedefiningElementImpl;
import com.ibm.etools.cobol.impl.COBOLSimpleTypeImpl;
import com.ibm.etools.cobol.impl.COBOLVariableLengthArrayImpl;
import com.ibm.etools.typedescriptor.impl.InstanceTDBaseImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds the COBOL model of a copybook: one level-01 element per record, each group typed by a
 * composed type holding its subordinate entries, each elementary item by a simple type carrying
 * its picture and usage, OCCURS and REDEFINES resolved to the entries they name.
 */
public final class COBOLModelImporter {

    private COBOLModelImporter() {
    }

    /**
     * Reads a copybook.
     *
     * @param text the copybook
     * @param source its name, for messages
     * @return its level-01 records, in order
     * @throws COBOLImportException when the copybook has errors
     */
    public static List<COBOLElement> importRecords(String text, String source) throws COBOLImportException {
        LanguageStructureReader reader = new LanguageStructureReader();
        List<StructureField> roots = reader.readCobol(dataDescriptions(text), source);
        IAssistantResponse response = reader.getResponse();
        List<String> errors = new ArrayList<String>();
        for (String message : response.getErrorMessages()) {
            errors.add(message);
        }
        List<COBOLElement> records = new ArrayList<COBOLElement>();
        for (StructureField root : roots) {
            List<COBOLElementImpl> built = new ArrayList<COBOLElementImpl>();
            records.add(element(root, null, new ArrayList<COBOLElementImpl>(), built, errors));
        }
        if (!errors.isEmpty()) {
            throw new COBOLImportException(String.join("\n", errors));
        }
        return records;
    }

    /**
     * Returns the data description entries of a copybook or of a whole program. For a program
     * (a text with a DATA DIVISION header) the entries are the lines of the DATA DIVISION up to
     * the PROCEDURE DIVISION, without the section headers and the FD/SD file descriptions; the
     * lines left out are blanked so that messages keep their line numbers.
     */
    private static String dataDescriptions(String text) {
        String[] lines = text.split("\r?\n", -1);
        int start = -1;
        for (int i = 0; i < lines.length && start < 0; i++) {
            if (code(lines[i]).matches("(?i)\\s*DATA\\s+DIVISION\\s*\\.?\\s*")) {
                start = i;
            }
        }
        if (start < 0) {
            return text;
        }
        StringBuilder entries = new StringBuilder();
        boolean inData = false;
        boolean inFileDescription = false;
        for (int i = 0; i < lines.length; i++) {
            String code = code(lines[i]).trim();
            if (i == start) {
                inData = true;
            } else if (code.matches("(?i)PROCEDURE\\s+DIVISION.*")) {
                inData = false;
            } else if (inData && code.matches("(?i)(FD|SD)\\s.*")) {
                inFileDescription = true;
            }
            boolean keep = inData && i != start && !inFileDescription && !code.matches("(?i)[A-Z-]+\\s+SECTION\\s*\\.");
            if (inFileDescription && code.endsWith(".")) {
                inFileDescription = false;
            }
            entries.append(keep ? lines[i] : "").append('\n');
        }
        return entries.toString();
    }

    /** The code area (columns 8 to 72) of a fixed-format line, or the whole free-format line. */
    private static String code(String line) {
        if (line.length() >= 7 && (line.substring(0, 6).trim().isEmpty() || line.substring(0, 6).matches("\\d{6}"))) {
            return line.charAt(6) == '*' || line.charAt(6) == '/' ? "" : line.substring(7, Math.min(72, line.length()));
        }
        return line;
    }

    /**
     * Builds the element of one data item and those below it.
     *
     * @param field the data item
     * @param group the composed type that holds it, or null for a record
     * @param siblings the items built before it under the same group, for REDEFINES
     * @param built every item of the record built so far, for DEPENDING ON
     * @param errors where unresolved names are reported
     */
    private static COBOLElementImpl element(StructureField field, COBOLComposedTypeImpl group,
            List<COBOLElementImpl> siblings, List<COBOLElementImpl> built, List<String> errors) {
        COBOLElementImpl element;
        if (field.redefines != null) {
            COBOLRedefiningElementImpl redefining = new COBOLRedefiningElementImpl();
            redefining.setRedefines(find(siblings, field.redefines));
            if (redefining.getRedefines() == null) {
                errors.add("Line " + field.line + ": " + name(field) + " redefines " + field.redefines
                        + ", which is not an earlier item at the same level.");
            }
            element = redefining;
        } else {
            element = new COBOLElementImpl();
        }
        element.setName(name(field));
        element.setLevel(String.format(Locale.ROOT, "%02d", Math.max(field.level, 1)));
        element.setGroup(group);
        element.setInstanceTDBase(new InstanceTDBaseImpl(field.offset, field.length, field.length, false));
        built.add(element);
        if (field.isArray) {
            if (field.dependingOn != null) {
                COBOLElementImpl counter = find(built, field.dependingOn);
                if (counter == null) {
                    errors.add("Line " + field.line + ": the object " + field.dependingOn + " of DEPENDING ON of "
                            + name(field) + " is not declared before it.");
                }
                element.setArray(new COBOLVariableLengthArrayImpl(field.minOccurs, field.maxOccurs, counter));
            } else {
                element.setArray(new COBOLFixedLengthArrayImpl(field.maxOccurs));
            }
        }
        if (field.kind == StructureField.Kind.GROUP) {
            COBOLComposedTypeImpl composed = new COBOLComposedTypeImpl();
            composed.setName(element.getName());
            element.setSharedType(composed);
            List<COBOLElementImpl> children = new ArrayList<COBOLElementImpl>();
            for (StructureField child : field.children) {
                COBOLElementImpl childElement = element(child, composed, children, built, errors);
                children.add(childElement);
                composed.getElement().add(childElement);
            }
        } else {
            element.setSharedType(simpleType(field));
        }
        return element;
    }

    /** The type of an elementary item, from its picture and usage. */
    private static COBOLClassifier simpleType(StructureField field) {
        String usage = field.usage == null ? "DISPLAY" : field.usage;
        String picture = field.picture == null ? "" : field.picture;
        COBOLSimpleTypeImpl type;
        if (usage.equals("POINTER") || usage.equals("INDEX")) {
            type = new COBOLSimpleTypeImpl();
            type.setUsage(usage.equals("POINTER") ? COBOLUsageValues.POINTER_LITERAL : COBOLUsageValues.INDEX_LITERAL);
        } else if (field.kind == StructureField.Kind.FLOAT || field.kind == StructureField.Kind.DOUBLE) {
            type = new COBOLSimpleTypeImpl();
            type.setUsage(field.kind == StructureField.Kind.FLOAT ? COBOLUsageValues.COMP_1_LITERAL
                    : COBOLUsageValues.COMP_2_LITERAL);
        } else if (field.kind == StructureField.Kind.CHAR) {
            String letters = picture.replaceAll("\\(\\d+\\)", "");
            if (letters.matches("N+")) {
                type = new COBOLSimpleTypeImpl();
                type.setUsage(COBOLUsageValues.NATIONAL_LITERAL);
            } else if (letters.matches("G+")) {
                type = new COBOLSimpleTypeImpl();
                type.setUsage(COBOLUsageValues.DISPLAY_1_LITERAL);
            } else if (letters.matches("A+")) {
                type = new COBOLAlphabeticTypeImpl();
            } else if (letters.matches("[XA9]+")) {
                type = new COBOLAlphaNumericTypeImpl();
            } else {
                type = new COBOLNumericEditedTypeImpl();
            }
        } else {
            COBOLNumericTypeImpl numeric = usage.equals("NATIONAL") ? new COBOLNationalNumericTypeImpl()
                    : new COBOLNumericTypeImpl();
            numeric.setSign(field.signed, field.signSeparate, field.signLeading);
            numeric.setDigits(field.size, field.scale);
            if (field.kind == StructureField.Kind.PACKED) {
                numeric.setUsage(COBOLUsageValues.PACKED_DECIMAL_LITERAL);
            } else if (field.kind == StructureField.Kind.BINARY) {
                numeric.setUsage(COBOLUsageValues.BINARY_LITERAL);
                if (usage.equals("COMP-5") || usage.equals("COMPUTATIONAL-5")) {
                    numeric.setTrunc(COBOLTruncValues.BIN_LITERAL);
                }
            } else if (usage.equals("NATIONAL")) {
                numeric.setUsage(COBOLUsageValues.NATIONAL_LITERAL);
            }
            type = numeric;
        }
        if (field.picture != null) {
            type.setPictureString(field.picture);
        }
        type.setSynchronized(field.sync);
        type.setName(picture.isEmpty() ? type.getUsage().toString() : "PIC " + picture);
        return type;
    }

    private static String name(StructureField field) {
        return field.name == null ? "FILLER" : field.name;
    }

    /** The last item of the list with the given name (COBOL names are not case sensitive). */
    private static COBOLElementImpl find(List<COBOLElementImpl> elements, String name) {
        for (int i = elements.size() - 1; i >= 0; i--) {
            if (elements.get(i).getName().equalsIgnoreCase(name)) {
                return elements.get(i);
            }
        }
        return null;
    }
}
