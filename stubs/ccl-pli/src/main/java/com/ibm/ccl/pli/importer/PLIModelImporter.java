/* Stand-in for the PL-I include importer (com.ibm.ccl.pli.importer), which is not available.
 * Written from its callers only: a small parser of PL-I DECLARE statements (level numbers, names,
 * dimensions with constant bounds or REFER, CHARACTER/BIT/GRAPHIC/WIDECHAR [VARYING], FIXED/FLOAT
 * BINARY/DECIMAL, SIGNED/UNSIGNED, PICTURE, ALIGNED/UNALIGNED, UNION) that builds the PL-I
 * data-structure model from them.
 */
package com.ibm.ccl.pli.importer;

import static com.ibm.cics.gen.api.PliStructureParser.blankComments;
import static com.ibm.cics.gen.api.PliStructureParser.count;
import static com.ibm.cics.gen.api.PliStructureParser.inner;
import static com.ibm.cics.gen.api.PliStructureParser.leadingLines;
import static com.ibm.cics.gen.api.PliStructureParser.split;
import static com.ibm.cics.gen.api.PliStructureParser.tokens;

import com.ibm.ccl.pli.BaseValues;
import com.ibm.ccl.pli.LengthType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.StringTypeValues;
import com.ibm.ccl.pli.impl.PLIArrayImpl;
import com.ibm.ccl.pli.impl.PLICodedStringTypeImpl;
import com.ibm.ccl.pli.impl.PLIComposedTypeImpl;
import com.ibm.ccl.pli.impl.PLIElementImpl;
import com.ibm.ccl.pli.impl.PLIFixedBoundArrayImpl;
import com.ibm.ccl.pli.impl.PLIFixedLboundArrayImpl;
import com.ibm.ccl.pli.impl.PLIFloatTypeImpl;
import com.ibm.ccl.pli.impl.PLIIntegerTypeImpl;
import com.ibm.ccl.pli.impl.PLIPackedTypeImpl;
import com.ibm.ccl.pli.impl.PLIPictureTypeImpl;
import com.ibm.ccl.pli.impl.PLISimpleTypeImpl;
import com.ibm.ccl.pli.impl.PLIVariableBoundArrayImpl;
import com.ibm.etools.typedescriptor.impl.InstanceTDBaseImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the PL-I model of an include: one level-1 element per declared variable or structure,
 * each structure typed by a composed type holding its members, each scalar by a simple type.
 * Offsets are counted from the start of the level-1 item; structures are mapped with the padding
 * that the alignment of their members requires.
 */
public final class PLIModelImporter {

    private static final Pattern REFER = Pattern.compile("(?i)^\\s*(\\S*)\\s*REFER\\s*\\(\\s*([^)\\s]+)\\s*\\)\\s*$");
    private static final Pattern OTHER_TYPES = Pattern.compile(
            "POINTER|PTR|OFFSET|HANDLE|ENTRY|FILE|LABEL|FORMAT|AREA|TASK|EVENT|ORDINAL|TYPE");

    private final String source;
    private final List<String> errors = new ArrayList<String>();

    private PLIModelImporter(String source) {
        this.source = source;
    }

    /**
     * Reads the declarations of an include (statements other than DECLARE are passed over).
     *
     * @param text the include
     * @param source its name, for messages
     * @return its level-1 items, in order
     * @throws PLIImportException when a declaration has errors
     */
    public static List<PLIElement> importDeclarations(String text, String source) throws PLIImportException {
        PLIModelImporter importer = new PLIModelImporter(source);
        List<PLIElement> result = importer.read(text);
        if (!importer.errors.isEmpty()) {
            throw new PLIImportException(String.join("\n", importer.errors));
        }
        return result;
    }

    /** A declared item while it is read. */
    private static final class Item {
        int level;
        String name;
        String dimensions;
        final List<String> attributes = new ArrayList<String>();
        int line;
        Item parent;
        final List<Item> children = new ArrayList<Item>();
        PLIElementImpl element;
        Boolean aligned;
        int size;
        int contentSize;
        /** The boundary the item must start on (1, 2, 4 or 8). */
        int alignment = 1;
        /** Where the item starts after its alignment boundary (a structure moved by its mapping). */
        int boundaryOffset;
        /** The offset of the item in its structure. */
        int relativeOffset;
    }

    private List<PLIElement> read(String text) {
        List<PLIElement> result = new ArrayList<PLIElement>();
        String code = blankComments(inMargins(text));
        int line = 1;
        for (String statement : split(code, ';')) {
            int statementLine = line + leadingLines(statement);
            line += count(statement, '\n');
            Matcher declare = Pattern.compile("(?is)^\\s*(DCL|DECLARE)\\s+(.*)$").matcher(statement);
            if (!declare.matches()) {
                continue;
            }
            List<Item> roots = new ArrayList<Item>();
            List<Item> stack = new ArrayList<Item>();
            for (String itemText : split(declare.group(2), ',')) {
                Item item = describe(itemText.trim(), statementLine);
                if (item == null) {
                    continue;
                }
                while (!stack.isEmpty() && stack.get(stack.size() - 1).level >= item.level) {
                    stack.remove(stack.size() - 1);
                }
                if (stack.isEmpty()) {
                    roots.add(item);
                } else {
                    item.parent = stack.get(stack.size() - 1);
                    item.parent.children.add(item);
                }
                stack.add(item);
            }
            for (Item root : roots) {
                List<Item> built = new ArrayList<Item>();
                build(root, null, built, null);
                layout(root, 0);
                result.add(root.element);
            }
        }
        return result;
    }

    /** Splits "3 NAME(5) FIXED BIN(31)" into level, name, dimensions and attributes. */
    private Item describe(String text, int line) {
        List<String> t = tokens(text);
        if (t.isEmpty()) {
            return null;
        }
        Item item = new Item();
        item.line = line;
        int i = 0;
        item.level = t.get(0).matches("\\d+") ? Integer.parseInt(t.get(i++)) : 1;
        if (i >= t.size() || !t.get(i).matches("[A-Za-z_#@$*][A-Za-z0-9_#@$]*")) {
            error(line, "level " + item.level + " has no name.");
            return null;
        }
        item.name = t.get(i++);
        if (i < t.size() && t.get(i).startsWith("(")) {
            item.dimensions = inner(t.get(i++));
        }
        while (i < t.size()) {
            item.attributes.add(t.get(i++));
        }
        return item;
    }

    /** Builds the element of an item and those below it. */
    private void build(Item item, PLIComposedTypeImpl group, List<Item> built, Boolean inheritedAlignment) {
        PLIElementImpl element = new PLIElementImpl();
        item.element = element;
        element.setName(item.name);
        element.setLevel(item.level);
        element.setGroup(group);
        built.add(item);
        Attributes a = attributes(item);
        item.aligned = a.aligned != null ? a.aligned : inheritedAlignment;
        int occurrences = 1;
        if (item.dimensions != null) {
            for (String dimension : split(item.dimensions, ',')) {
                occurrences *= dimension(element, dimension.trim(), built, item.line);
            }
        }
        if (!item.children.isEmpty()) {
            PLIComposedTypeImpl composed = new PLIComposedTypeImpl();
            composed.setName(item.name);
            composed.setUnion(a.union);
            element.setSharedType(composed);
            for (Item child : item.children) {
                build(child, composed, built, item.aligned);
                composed.getElements().add(child.element);
            }
            map(item, a.union);
            item.contentSize = dimensioned(item, item.size, occurrences);
            item.size = item.contentSize;
            return;
        }
        PLISimpleTypeImpl type = simpleType(item, a);
        boolean aligned = item.aligned != null ? item.aligned : !(type instanceof PLICodedStringTypeImpl
                || type instanceof PLIPictureTypeImpl);
        type.setAligned(aligned);
        element.setSharedType(type);
        item.alignment = alignment(type, item.size);
        item.contentSize *= occurrences;
        item.size = dimensioned(item, item.size, occurrences);
    }

    /**
     * Maps the members of a structure as PL-I does: pair by pair, each member goes to the first
     * position after the unit mapped so far that meets its alignment, and the unit is then moved
     * as far towards it as its own alignment allows, so that padding is only left where the
     * alignments require it. Sets the members' offsets in the structure and the structure's
     * alignment, offset from its alignment boundary and length.
     */
    private static void map(Item structure, boolean union) {
        int alignment = 1;
        int start = 0;
        int length = 0;
        boolean first = true;
        for (Item member : structure.children) {
            if (union) {
                member.relativeOffset = 0;
                length = Math.max(length, member.size);
            } else if (first) {
                member.relativeOffset = 0;
                start = member.boundaryOffset;
                length = member.size;
                first = false;
            } else {
                int end = start + length;
                int position = end + Math.floorMod(member.boundaryOffset - end, member.alignment);
                int shift = (position - end) / alignment * alignment;
                start += shift;
                member.relativeOffset = position - start;
                length = position + member.size - start;
            }
            alignment = Math.max(alignment, member.alignment);
        }
        structure.alignment = alignment;
        structure.boundaryOffset = union ? 0 : Math.floorMod(start, alignment);
        structure.size = length;
    }

    /**
     * @return the storage of an item of the given element length and occurrences: each element
     *         after the first starts on the element's alignment
     */
    private static int dimensioned(Item item, int elementLength, int occurrences) {
        if (occurrences <= 1) {
            return elementLength * occurrences;
        }
        int stride = elementLength + Math.floorMod(-elementLength, item.alignment);
        return stride * (occurrences - 1) + elementLength;
    }

    /**
     * @return the alignment of a scalar: its length for aligned binary and floating-point items
     *         (at most a doubleword), a fullword for aligned locators, a halfword for aligned
     *         varying strings and wide characters, a byte otherwise
     */
    private static int alignment(PLISimpleTypeImpl type, int length) {
        if (!type.isAligned()) {
            return 1;
        }
        if (type instanceof PLIIntegerTypeImpl || type instanceof PLIFloatTypeImpl) {
            return Math.min(length, 8);
        }
        if (type instanceof PLICodedStringTypeImpl) {
            PLICodedStringTypeImpl string = (PLICodedStringTypeImpl) type;
            boolean varying = string.getVarying() == LengthType.VARYING_BIG_ENDIAN_LITERAL
                    || string.getVarying() == LengthType.VARYING_LITTLE_ENDIAN_LITERAL;
            return varying || string.getType() == StringTypeValues.WIDECHAR_LITERAL ? 2 : 1;
        }
        return type.getClass() == PLISimpleTypeImpl.class ? 4 : 1;
    }

    /** The attributes of one item. */
    private static final class Attributes {
        StringTypeValues string;
        int length = 1;
        LengthType varying = LengthType.FIXED_LITERAL;
        boolean fixed;
        boolean floating;
        Boolean decimal;
        Integer precision;
        Integer scale;
        boolean unsigned;
        String picture;
        Boolean aligned;
        boolean union;
        String other;
    }

    private Attributes attributes(Item item) {
        Attributes a = new Attributes();
        List<String> t = item.attributes;
        for (int i = 0; i < t.size(); i++) {
            String word = t.get(i).toUpperCase(Locale.ROOT);
            String argument = i + 1 < t.size() && t.get(i + 1).startsWith("(") ? inner(t.get(i + 1)) : null;
            boolean takesArgument = true;
            switch (word) {
            case "CHAR":
            case "CHARACTER":
                a.string = StringTypeValues.CHARACTER_LITERAL;
                a.length = argument == null ? 1 : number(argument, item);
                break;
            case "BIT":
                a.string = StringTypeValues.BIT_LITERAL;
                a.length = argument == null ? 1 : number(argument, item);
                break;
            case "GRAPHIC":
            case "G":
                a.string = StringTypeValues.GRAPHIC_LITERAL;
                a.length = argument == null ? 1 : number(argument, item);
                break;
            case "WIDECHAR":
            case "WCHAR":
                a.string = StringTypeValues.WIDECHAR_LITERAL;
                a.length = argument == null ? 1 : number(argument, item);
                break;
            case "BIN":
            case "BINARY":
            case "DEC":
            case "DECIMAL":
                a.decimal = word.startsWith("DEC");
                precision(a, argument, item);
                break;
            case "FIXED":
            case "FLOAT":
                a.fixed |= word.equals("FIXED");
                a.floating |= word.equals("FLOAT");
                precision(a, argument, item);
                break;
            case "PIC":
            case "PICTURE":
                if (i + 1 < t.size()) {
                    a.picture = t.get(++i).replace("'", "");
                }
                takesArgument = false;
                break;
            case "INIT":
            case "INITIAL":
            case "VALUE":
            case "BASED":
            case "DEF":
            case "DEFINED":
            case "POS":
            case "POSITION":
            case "LIKE":
            case "DIM":
            case "DIMENSION":
                break;
            default:
                takesArgument = false;
                if (word.equals("VAR") || word.equals("VARYING")) {
                    a.varying = LengthType.VARYING_BIG_ENDIAN_LITERAL;
                } else if (word.equals("VARZ") || word.equals("VARYINGZ")) {
                    a.varying = LengthType.VARYINGZ_LITERAL;
                } else if (word.equals("UNSIGNED")) {
                    a.unsigned = true;
                } else if (word.equals("ALIGNED") || word.equals("UNALIGNED") || word.equals("UNAL")) {
                    a.aligned = word.equals("ALIGNED");
                } else if (word.equals("UNION")) {
                    a.union = true;
                } else if (OTHER_TYPES.matcher(word).matches()) {
                    a.other = word.equals("PTR") ? "POINTER" : word;
                    takesArgument = argument != null;
                }
                break;
            }
            if (takesArgument && argument != null) {
                i++;
            }
        }
        return a;
    }

    private void precision(Attributes a, String argument, Item item) {
        if (argument != null) {
            String[] p = argument.split(",");
            a.precision = number(p[0], item);
            a.scale = p.length > 1 ? number(p[1], item) : 0;
        }
    }

    /** The type of a scalar item; sets the item's sizes. */
    private PLISimpleTypeImpl simpleType(Item item, Attributes a) {
        if (a.string != null) {
            int unit = a.string == StringTypeValues.GRAPHIC_LITERAL || a.string == StringTypeValues.WIDECHAR_LITERAL ? 2 : 1;
            int content = a.string == StringTypeValues.BIT_LITERAL ? (a.length + 7) / 8 : a.length * unit;
            item.contentSize = content;
            item.size = content + (a.varying == LengthType.VARYINGZ_LITERAL ? unit
                    : a.varying == LengthType.FIXED_LITERAL ? 0 : 2);
            return named(new PLICodedStringTypeImpl(a.string, a.varying), item.attributes);
        }
        if (a.picture != null) {
            String expanded = expandPicture(a.picture, item);
            String digits = expanded.replaceAll("[^9Z*Y]", "");
            int v = expanded.indexOf('V');
            int scale = v < 0 ? 0 : expanded.substring(v).replaceAll("[^9Z*Y]", "").length();
            item.size = expanded.replace("V", "").length();
            item.contentSize = item.size;
            return named(new PLIPictureTypeImpl(a.picture, digits.length(), scale), item.attributes);
        }
        if (a.other != null) {
            item.size = 4;
            item.contentSize = 4;
            PLISimpleTypeImpl type = new PLISimpleTypeImpl();
            type.setName(a.other);
            return type;
        }
        boolean floating = a.floating;
        boolean decimal;
        if (!a.fixed && !a.floating && a.decimal == null) {
            // no data attributes: the PL-I default is FIXED BIN(15) for names starting I to N,
            // FLOAT DEC(6) otherwise
            floating = !item.name.toUpperCase(Locale.ROOT).matches("[I-N].*");
            decimal = floating;
        } else {
            decimal = a.decimal != null ? a.decimal : true;
        }
        if (floating) {
            int p = a.precision != null ? a.precision : decimal ? 6 : 21;
            item.size = decimal ? (p <= 6 ? 4 : p <= 16 ? 8 : 16) : (p <= 21 ? 4 : p <= 53 ? 8 : 16);
            item.contentSize = item.size;
            return named(new PLIFloatTypeImpl(decimal ? BaseValues.DECIMAL_LITERAL : BaseValues.BINARY_LITERAL, p),
                    item.attributes);
        }
        int scale = a.scale != null ? a.scale : 0;
        if (decimal) {
            int p = a.precision != null ? a.precision : 5;
            item.size = p / 2 + 1;
            item.contentSize = item.size;
            return named(new PLIPackedTypeImpl(p, scale), item.attributes);
        }
        int p = a.precision != null ? a.precision : 15;
        int bits = a.unsigned ? p : p + 1;
        item.size = bits <= 8 ? 1 : bits <= 16 ? 2 : bits <= 32 ? 4 : 8;
        item.contentSize = item.size;
        return named(new PLIIntegerTypeImpl(p, scale, !a.unsigned), item.attributes);
    }

    private static PLISimpleTypeImpl named(PLISimpleTypeImpl type, List<String> attributes) {
        type.setName(String.join(" ", attributes).toUpperCase(Locale.ROOT));
        return type;
    }

    /** Expands the repetition factors of a picture: "(3)9V99" gives "999V99". */
    private String expandPicture(String picture, Item item) {
        StringBuilder expanded = new StringBuilder();
        String p = picture.toUpperCase(Locale.ROOT);
        for (int i = 0; i < p.length(); i++) {
            char c = p.charAt(i);
            if (c == '(') {
                int close = p.indexOf(')', i);
                if (close < 0 || close + 1 >= p.length()) {
                    error(item.line, "the picture '" + picture + "' of " + item.name + " is not valid.");
                    return p;
                }
                int count = number(p.substring(i + 1, close), item);
                for (int k = 0; k < count; k++) {
                    expanded.append(p.charAt(close + 1));
                }
                i = close + 1;
            } else {
                expanded.append(c);
            }
        }
        return expanded.toString();
    }

    /**
     * Adds the array object of one dimension to the element.
     *
     * @return the number of occurrences the dimension allocates
     */
    private int dimension(PLIElementImpl element, String dimension, List<Item> built, int line) {
        List<String> bounds = split(dimension, ':');
        String lower = bounds.size() > 1 ? bounds.get(0).trim() : "1";
        String upper = bounds.get(bounds.size() - 1).trim();
        Matcher upperRefer = REFER.matcher(upper);
        Matcher lowerRefer = REFER.matcher(lower);
        PLIArrayImpl array;
        int low;
        int high;
        try {
            if (!lowerRefer.matches() && !upperRefer.matches()) {
                low = Integer.parseInt(lower);
                high = Integer.parseInt(upper);
                array = new PLIFixedBoundArrayImpl(low, high);
            } else {
                Matcher refer = upperRefer.matches() ? upperRefer : lowerRefer;
                PLIElement referredTo = find(built, refer.group(2));
                if (referredTo == null) {
                    error(line, "the REFER object " + refer.group(2) + " of " + element.getName()
                            + " is not declared before it in the structure.");
                }
                low = lowerRefer.matches() ? Integer.parseInt(lowerRefer.group(1)) : Integer.parseInt(lower);
                high = upperRefer.matches() ? Integer.parseInt(upperRefer.group(1)) : Integer.parseInt(upper);
                array = lowerRefer.matches() ? new PLIVariableBoundArrayImpl(referredTo)
                        : new PLIFixedLboundArrayImpl(referredTo);
            }
        } catch (NumberFormatException e) {
            error(line, "the dimension (" + dimension + ") of " + element.getName() + " is not a constant or a REFER.");
            return 1;
        }
        element.getArray().add(array);
        return Math.max(high - low + 1, 0);
    }

    private static PLIElement find(List<Item> built, String name) {
        for (int i = built.size() - 1; i >= 0; i--) {
            if (built.get(i).name.equalsIgnoreCase(name)) {
                return built.get(i).element;
            }
        }
        return null;
    }

    /** Sets the offsets of an item and its members. */
    private static void layout(Item item, int offset) {
        item.element.setInstanceTDBase(new InstanceTDBaseImpl(offset, item.size, item.contentSize, false));
        for (Item child : item.children) {
            layout(child, offset + child.relativeOffset);
        }
    }

    private int number(String text, Item item) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            error(item.line, "\"" + text.trim() + "\" in the declaration of " + item.name + " is not a number.");
            return 1;
        }
    }

    private void error(int line, String text) {
        errors.add("Line " + line + " of \"" + source + "\": " + text);
    }

    /** Keeps the columns between the margins of the preferences (2 and 72 by default). */
    private static String inMargins(String text) {
        int left = PliPreferenceStore.margin(IPliPreferenceConstants.PLI_MARGIN_LEFT) - 1;
        int right = PliPreferenceStore.margin(IPliPreferenceConstants.PLI_MARGIN_RIGHT);
        StringBuilder code = new StringBuilder();
        for (String line : text.split("\r?\n", -1)) {
            code.append(line.length() <= left ? "" : line.substring(left, Math.min(right, line.length()))).append('\n');
        }
        return code.toString();
    }
}
