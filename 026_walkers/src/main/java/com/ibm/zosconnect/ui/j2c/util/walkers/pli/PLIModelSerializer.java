/*
 * Rebuilds PL/I declarations from the callbacks of PLIModelWalker, one walk at a time. The first
 * callback of a walk fixes the root item and how deeply it is nested. Each scalar, and each
 * structure at its start, then adds one formatted item string. When the callback that closes the
 * root arrives, the collected items are joined into source text and stored as a
 * DataStructureContainer. The walk state passed through the callbacks is always returned
 * unchanged, because everything the serializer needs is kept in its own fields, so its walks must
 * not overlap.
 */
package com.ibm.zosconnect.ui.j2c.util.walkers.pli;

import com.ibm.ccl.pli.BaseValues;
import com.ibm.ccl.pli.LengthType;
import com.ibm.ccl.pli.PLIComposedType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.PLISimpleType;
import com.ibm.ccl.pli.StringTypeValues;
import com.ibm.ccl.pli.impl.PLICodedStringTypeImpl;
import com.ibm.ccl.pli.impl.PLIFixedBoundArrayImpl;
import com.ibm.ccl.pli.impl.PLIFixedLboundArrayImpl;
import com.ibm.ccl.pli.impl.PLIFloatTypeImpl;
import com.ibm.ccl.pli.impl.PLIIntegerTypeImpl;
import com.ibm.ccl.pli.impl.PLIPackedTypeImpl;
import com.ibm.ccl.pli.impl.PLIPictureTypeImpl;
import com.ibm.ccl.pli.impl.PLIVariableBoundArrayImpl;
import com.ibm.etools.typedescriptor.LanguageType;
import com.ibm.zosconnect.ui.j2c.util.walkers.pli.util.IPliImportPreferencesWrapper;
import com.ibm.zosconnect.ui.j2c.util.walkers.pli.util.PliImportPreferencesWrapper;
import com.ibm.zosconnect.ui.j2c.util.walkers.util.DataStructureContainer;
import com.ibm.zosconnect.ui.j2c.util.walkers.util.FieldPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * A visitor that turns each walked PL/I data structure back into PL/I source: one
 * declared item per element, with its level, name, dimensions and data attributes,
 * kept within the margins of the PL/I import preferences. A level-1 structure becomes
 * a complete DECLARE statement; a structure walked from a lower level becomes the list
 * of its items, ready to be put under a level-1 item (see
 * {@link DataStructureContainer#makeTopLevel()}).
 */
public class PLIModelSerializer implements IPLIModelVisitor
{
    /**
     * Grows by one container each time a root item is closed, and is never cleared, so several
     * walks with the same instance collect their results here in turn.
     */
    private final List<DataStructureContainer> allStructs = new ArrayList<DataStructureContainer>();
    /**
     * Supplies the left and right margin offsets that both end and writeItem read for indentation
     * and line breaks.
     */
    private final IPliImportPreferencesWrapper preferences = new PliImportPreferencesWrapper(null);

    /**
     * Null between walks; begin tests it to tell the first callback of a walk, and end sets it
     * back to null once the structure is stored.
     */
    private PLIElement root = null;          // The item at which the current walk started
    /**
     * Subtracted from the parent count in writeItem, so the root is indented as level one even
     * when the walk started inside a structure whose ancestors are already on the parent stack.
     */
    private int rootDepth = 0;               // The number of structures that hold the root
    /**
     * A fresh list is made by begin for every walk, one entry per declared item in walk order,
     * each already indented and wrapped.
     */
    private List<String> items = null;       // The declared items of the current walk

    /**
     * @return one container per walked data structure, in the order they were walked
     */
    public List<DataStructureContainer> getAllStructs()
    {
        // The list itself is returned, not a copy, so later walks keep adding to a list the caller
        // already holds.
        return allStructs;
    }

    @Override
    public Object startOfImportResource(Resource importResource, Object state)
    {
        return state;
    }

    @Override
    public Object endOfImportResource(Resource importResource, Object state)
    {
        return state;
    }

    @Override
    public Object leafField(PLIElement field, PLISimpleType fieldType, FieldPath fieldPath,
                            Stack<PLIElement> fieldParents, Object state)
    {
        // begin must run before writeItem, since it creates the items list on the first callback;
        // when the walk started at this scalar, end stores the result straight away.
        begin(field, fieldParents);
        writeItem(field, attributesOf(field, fieldType), fieldParents);
        end(field);
        return state;
    }

    @Override
    public Object leafArrayField(PLIElement field, PLISimpleType fieldType, FieldPath fieldPath,
                                 Stack<PLIElement> fieldParents, Object state)
    {
        // Dimensions are read from the element by dimensionsOf, so arrays need no path of their
        // own.
        return leafField(field, fieldType, fieldPath, fieldParents, state);
    }

    @Override
    public Object startOfCompositeField(PLIElement field, PLIComposedType fieldType,
                                        FieldPath fieldPath, List<PLIElement> fieldChildren,
                                        Stack<PLIElement> fieldParents, Object state)
    {
        begin(field, fieldParents);
        // Boolean.TRUE.equals keeps a null union flag from failing and treats it as not a union; a
        // structure carries no other attributes.
        writeItem(field, Boolean.TRUE.equals(fieldType.getUnion()) ? "UNION" : "", fieldParents);
        return state;
    }

    @Override
    public Object startOfCompositeArrayField(PLIElement field, PLIComposedType fieldType,
                                             FieldPath fieldPath, List<PLIElement> fieldChildren,
                                             Stack<PLIElement> fieldParents, Object state)
    {
        return startOfCompositeField(field, fieldType, fieldPath, fieldChildren, fieldParents, state);
    }

    @Override
    public Object endOfCompositeField(PLIElement field, PLIComposedType fieldType,
                                      FieldPath fieldPath, List<PLIElement> fieldChildren,
                                      Stack<PLIElement> fieldParents, Object state)
    {
        // Nothing is written for the end of a structure; only the root's end does any work, in
        // end.
        end(field);
        return state;
    }

    @Override
    public Object endOfCompositeArrayField(PLIElement field, PLIComposedType fieldType,
                                           FieldPath fieldPath, List<PLIElement> fieldChildren,
                                           Stack<PLIElement> fieldParents, Object state)
    {
        return endOfCompositeField(field, fieldType, fieldPath, fieldChildren, fieldParents, state);
    }

    private void begin(PLIElement field, Stack<PLIElement> fieldParents)
    {
        if ( root == null )
        {
            root = field;
            // With the walker's accept, the stack already holds the root's ancestors, so a walk
            // started at a level-3 item gives a depth of 2.
            rootDepth = fieldParents.size();
            items = new ArrayList<String>();
        }
    }

    /**
     * Stores the structure once the walk leaves the item at which it started.
     */
    private void end(PLIElement field)
    {
        // Compared by identity, so only the exact element the walk began with closes it.
        if ( field != root )
        {
            return;
        }
        boolean topLevel = DataStructureContainer.isTopLevel(root);
        String margin = spaces(preferences.leftMarginAsOffs());
        StringBuilder source = new StringBuilder();
        if ( topLevel )
        {
            // The first item is trimmed of its indent because "DCL " takes its place after the
            // margin; the items are joined with commas and the statement ends with a semicolon.
            source.append(margin).append("DCL ").append(items.get(0).trim());
            for ( int i = 1; i < items.size(); i++ )
            {
                source.append(",\n").append(items.get(i));
            }
            source.append(";\n");
        }
        else
        {
            // Lower-level items are joined with a leading newline and commas but no DCL or
            // semicolon, so the text can follow a comma under a level-1 item.
            for ( int i = 0; i < items.size(); i++ )
            {
                source.append(i == 0 ? "\n" : ",\n").append(items.get(i));
            }
        }
        DataStructureContainer container = new DataStructureContainer(root.getName(),
            source.toString(), root, LanguageType.PLI_LITERAL, fileNameOf(root));
        container.setTopLevel(topLevel);
        allStructs.add(container);
        root = null;
    }

    /**
     * Adds the declared item of one element, broken into lines that end at the right
     * margin.
     */
    private void writeItem(PLIElement field, String attributes, Stack<PLIElement> fieldParents)
    {
        // The root is indented two columns past the left margin and each nesting level below it
        // adds two more; with a left margin offset of 1, a member one level below the root starts
        // at column offset 5.
        String indent = spaces(preferences.leftMarginAsOffs() + 2 + 2 * (fieldParents.size() - rootDepth));
        String text = field.getLevel() + " " + field.getName() + dimensionsOf(field) +
                      (attributes.isEmpty() ? "" : " " + attributes);
        StringBuilder item = new StringBuilder(indent);
        int lineStart = 0;
        // The first line of a level-1 item is put after "DCL ", two columns wider than its indent
        int firstExtra = field == root && DataStructureContainer.isTopLevel(root) ? 2 : 0;
        for ( String word : text.split(" ") )
        {
            // The first word after the indent is always taken without a break, so a word longer
            // than the room left still lands on its own line and runs past the margin.
            if ( item.length() - lineStart > indent.length()
                 && item.length() - lineStart + 1 + word.length() + (lineStart == 0 ? firstExtra : 0)
                    > preferences.rightMarginAsOffs() )
            {
                // A continuation line is indented two columns past the item's own indent, and the
                // next word follows with no separating space.
                item.append('\n');
                lineStart = item.length();
                item.append(indent).append("  ");
            }
            else if ( item.length() - lineStart > indent.length() )
            {
                item.append(' ');
            }
            item.append(word);
        }
        items.add(item.toString());
    }

    /**
     * @return the dimensions of an item, e.g. "(10)", "(0:9)" or "(5 REFER(N))", or ""
     */
    private static String dimensionsOf(PLIElement field)
    {
        if ( field.getArray().isEmpty() )
        {
            return "";
        }
        List<String> dimensions = new ArrayList<String>();
        for ( Object dimension : field.getArray() )
        {
            if ( dimension instanceof PLIFixedBoundArrayImpl )
            {
                PLIFixedBoundArrayImpl bounds = (PLIFixedBoundArrayImpl) dimension;
                // A lower bound of 1 is left implicit: bounds 1 to 10 give "10", bounds 0 to 9
                // give "0:9"; several dimensions are joined with commas.
                dimensions.add(bounds.getLBound() == 1 ? String.valueOf(bounds.getUBound())
                               : bounds.getLBound() + ":" + bounds.getUBound());
            }
            else if ( dimension instanceof PLIFixedLboundArrayImpl )
            {
                dimensions.add(referCount(field) + " REFER(" +
                               ((PLIFixedLboundArrayImpl) dimension).getReferredTo().getName() + ")");
            }
            else if ( dimension instanceof PLIVariableBoundArrayImpl )
            {
                // For this kind of dimension the count written before REFER is always 1.
                dimensions.add("1 REFER(" +
                               ((PLIVariableBoundArrayImpl) dimension).getReferredTo().getName() + ")");
            }
        }
        return "(" + String.join(",", dimensions) + ")";
    }

    /**
     * @return the number of elements a REFER dimension allocates: the storage of the item
     * divided by the storage of one element (padding between elements not counted), or 1
     * where that cannot be told
     */
    private static int referCount(PLIElement field)
    {
        int unit = 0;
        // The offsets and sizes of the type descriptor are held as strings and must parse as
        // integers, or a NumberFormatException ends the walk.
        int start = Integer.parseInt(field.getInstanceTDBase().getOffset());
        if ( field.getSharedType() instanceof PLIComposedType )
        {
            // One element reaches from the start of the item to the end of its last member,
            // alignment padding included.
            for ( PLIElement child : ((PLIComposedType) field.getSharedType()).getElements() )
            {
                int end = Integer.parseInt(child.getInstanceTDBase().getOffset()) +
                          Integer.parseInt(child.getInstanceTDBase().getSize());
                // With the item at offset 100 and members at 100 (size 4) and 104 (size 10), one
                // element spans 14 bytes.
                unit = Math.max(unit, end - start);
            }
        }
        else
        {
            unit = scalarSize((PLISimpleType) field.getSharedType());
        }
        int size = Integer.parseInt(field.getInstanceTDBase().getSize());
        // Integer division, so any remainder is dropped: an item of 140 bytes with 14-byte
        // elements and no constant dimension gives 10; a unit of 0, as for every string, gives 1.
        return unit > 0 ? size / unit / fixedCount(field) : 1;
    }

    /**
     * @return the storage of one scalar of an arithmetic or picture type, 0 for a string
     */
    private static int scalarSize(PLISimpleType type)
    {
        if ( type instanceof PLIPackedTypeImpl )
        {
            // Packed decimal holds two digits per byte plus a sign half-byte: precision 7 takes 4
            // bytes, precision 8 takes 5.
            return ((PLIPackedTypeImpl) type).getPrecision() / 2 + 1;
        }
        if ( type instanceof PLIIntegerTypeImpl )
        {
            PLIIntegerTypeImpl integer = (PLIIntegerTypeImpl) type;
            // The sign takes one bit of its own, so signed FIXED BIN(31) needs 32 bits and 4
            // bytes, and signed FIXED BIN(15) needs 16 bits and 2 bytes.
            int bits = integer.getPrecision() + (integer.isSigned() ? 1 : 0);
            return bits <= 8 ? 1 : bits <= 16 ? 2 : bits <= 32 ? 4 : 8;
        }
        if ( type instanceof PLIFloatTypeImpl )
        {
            PLIFloatTypeImpl floating = (PLIFloatTypeImpl) type;
            int p = floating.getPrecision();
            // Decimal precision up to 6 fits 4 bytes and up to 16 fits 8; binary precision up to
            // 21 fits 4 bytes and up to 53 fits 8; anything larger takes 16.
            return floating.getBase() == BaseValues.DECIMAL_LITERAL ? (p <= 6 ? 4 : p <= 16 ? 8 : 16)
                   : (p <= 21 ? 4 : p <= 53 ? 8 : 16);
        }
        if ( type instanceof PLIPictureTypeImpl )
        {
            String picture = ((PLIPictureTypeImpl) type).getPictureString().toUpperCase();
            int length = 0;
            for ( int i = 0; i < picture.length(); i++ )
            {
                // A parenthesised number is added to the count as a whole; V takes no storage and
                // is not counted.
                if ( picture.charAt(i) == '(' )
                {
                    int close = picture.indexOf(')', i);
                    length += Integer.parseInt(picture.substring(i + 1, close).trim());
                    i = close + 1;
                }
                else if ( picture.charAt(i) != 'V' )
                {
                    length++;
                }
            }
            return length;
        }
        return 0;
    }

    /**
     * @return the product of the constant dimensions of an item (1 for none)
     */
    private static int fixedCount(PLIElement field)
    {
        int count = 1;
        for ( Object dimension : field.getArray() )
        {
            if ( dimension instanceof PLIFixedBoundArrayImpl )
            {
                PLIFixedBoundArrayImpl bounds = (PLIFixedBoundArrayImpl) dimension;
                // Only constant dimensions count, so dimensions (0:9) and (3) give 10 times 3,
                // that is 30, and REFER dimensions add nothing.
                count *= bounds.getUBound() - bounds.getLBound() + 1;
            }
        }
        return count;
    }

    /**
     * @return the data attributes of a scalar item, e.g. "CHAR(10) VARYING" or
     * "FIXED BIN(31)"
     */
    private static String attributesOf(PLIElement field, PLISimpleType type)
    {
        String attributes;
        boolean alignedByDefault = true;
        if ( type instanceof PLICodedStringTypeImpl )
        {
            PLICodedStringTypeImpl string = (PLICodedStringTypeImpl) type;
            int elements = fixedCount(field);
            // The REFER count is multiplied in only when the first dimension is not constant.
            if ( field.getArray().size() > 0 && !(field.getArray().get(0) instanceof PLIFixedBoundArrayImpl) )
            {
                elements *= referCount(field);
            }
            // The content size covers all elements, so it is divided to get the bytes of one: 20
            // bytes over 2 elements give CHAR(10), or WIDECHAR(5) at two bytes per character, or
            // BIT(80).
            int content = Integer.parseInt(field.getInstanceTDBase().getContentSize()) / elements;
            StringTypeValues kind = string.getType();
            if ( kind == StringTypeValues.BIT_LITERAL )
            {
                attributes = "BIT(" + content * 8 + ")";
            }
            else if ( kind == StringTypeValues.GRAPHIC_LITERAL || kind == StringTypeValues.WIDECHAR_LITERAL )
            {
                attributes = (kind == StringTypeValues.GRAPHIC_LITERAL ? "GRAPHIC(" : "WIDECHAR(") + content / 2 + ")";
            }
            else
            {
                attributes = "CHAR(" + content + ")";
            }
            if ( string.getVarying() == LengthType.VARYINGZ_LITERAL )
            {
                attributes += " VARYINGZ";
            }
            else if ( string.getVarying() != LengthType.FIXED_LITERAL )
            {
                attributes += " VARYING";
            }
            // Strings and pictures are unaligned unless declared otherwise, while arithmetic types
            // are aligned by default.
            alignedByDefault = false;
        }
        else if ( type instanceof PLIPictureTypeImpl )
        {
            attributes = "PIC '" + ((PLIPictureTypeImpl) type).getPictureString() + "'";
            alignedByDefault = false;
        }
        else if ( type instanceof PLIPackedTypeImpl )
        {
            PLIPackedTypeImpl packed = (PLIPackedTypeImpl) type;
            attributes = "FIXED DEC(" + packed.getPrecision() + "," + packed.getScale() + ")";
        }
        else if ( type instanceof PLIIntegerTypeImpl )
        {
            PLIIntegerTypeImpl integer = (PLIIntegerTypeImpl) type;
            // The scale is written only when it is not zero, giving "FIXED BIN(31)" rather than
            // "FIXED BIN(31,0)".
            attributes = (integer.isSigned() ? "" : "UNSIGNED ") + "FIXED BIN(" + integer.getPrecision() +
                         (integer.getScale() != 0 ? "," + integer.getScale() : "") + ")";
        }
        else if ( type instanceof PLIFloatTypeImpl )
        {
            PLIFloatTypeImpl floating = (PLIFloatTypeImpl) type;
            attributes = "FLOAT " + (floating.getBase() == BaseValues.BINARY_LITERAL ? "BIN(" : "DEC(") +
                         floating.getPrecision() + ")";
        }
        else
        {
            // A type of any other kind is written by its name alone.
            attributes = type.getName();
        }
        // Only an alignment that differs from the default of the data type is written.
        if ( type.isAligned() != alignedByDefault )
        {
            attributes += type.isAligned() ? " ALIGNED" : " UNALIGNED";
        }
        return attributes;
    }

    /**
     * @return the last segment of the URI of the resource that holds the level-1 item
     */
    private static String fileNameOf(PLIElement element)
    {
        PLIElement top = element;
        // Climbs from group to owning item in the same way PLIModelWalker.accept does, ending at
        // the level-1 item.
        while ( top.getGroup() != null )
        {
            top = (PLIElement) top.getGroup().getTypedElement().get(0);
        }
        Resource resource = top.eResource();
        // Null when the level-1 item belongs to no resource.
        return resource == null ? null : resource.getURI().lastSegment();
    }

    private static String spaces(int count)
    {
        StringBuilder s = new StringBuilder();
        // A count of zero or less yields an empty string.
        for ( int i = 0; i < count; i++ )
        {
            s.append(' ');
        }
        return s.toString();
    }
}
