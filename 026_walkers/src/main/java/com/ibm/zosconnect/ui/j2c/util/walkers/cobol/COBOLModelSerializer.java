package com.ibm.zosconnect.ui.j2c.util.walkers.cobol;

import com.ibm.etools.cobol.COBOLComposedType;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLFixedLengthArray;
import com.ibm.etools.cobol.COBOLNumericType;
import com.ibm.etools.cobol.COBOLRedefiningElement;
import com.ibm.etools.cobol.COBOLSimpleType;
import com.ibm.etools.cobol.COBOLUsageValues;
import com.ibm.etools.cobol.COBOLVariableLengthArray;
import com.ibm.etools.cobol.impl.COBOLNumericTypeImpl;
import com.ibm.etools.typedescriptor.LanguageType;
import com.ibm.zosconnect.ui.j2c.util.walkers.util.DataStructureContainer;
import com.ibm.zosconnect.ui.j2c.util.walkers.util.FieldPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * A visitor that turns each walked COBOL data structure back into COBOL source: one
 * data description entry per item, with its level, name, REDEFINES, PICTURE, USAGE,
 * SIGN, SYNCHRONIZED and OCCURS clauses, laid out in area A/B and kept within column 72.
 */
public class COBOLModelSerializer implements ICOBOLModelVisitor
{
    /**
     * Seven leading spaces put the level number in column 8, where area A starts.
     */
    private static final int AREA_A = 7;
    /**
     * Columns past 72 are not part of fixed-format COBOL source, so entries are wrapped before
     * them.
     */
    private static final int RIGHT_MARGIN = 72;

    private final List<DataStructureContainer> allStructs = new ArrayList<DataStructureContainer>();

    /**
     * All three are per walk: root is null between structures, and the next visited item starts a
     * new one.
     */
    private COBOLElement root = null;      // The item at which the current walk started
    private int rootDepth = 0;             // The number of groups that hold the root
    private StringBuilder source = null;   // The source of the current walk

    /**
     * @return one container per walked data structure, in the order they were walked
     */
    public List<DataStructureContainer> getAllStructs()
    {
        return allStructs;
    }

    @Override
    public Object leafField(COBOLElement field, COBOLSimpleType fieldType, FieldPath fieldPath,
                            Stack<COBOLElement> fieldParents, Object state)
    {
        begin(field, fieldParents);
        writeEntry(field, fieldType, fieldParents);
        end(field);
        return state;
    }

    @Override
    public Object leafArrayField(COBOLElement field, COBOLSimpleType fieldType, FieldPath fieldPath,
                                 Stack<COBOLElement> fieldParents, Object state)
    {
        return leafField(field, fieldType, fieldPath, fieldParents, state);
    }

    @Override
    public Object startOfCompositeField(COBOLElement field, COBOLComposedType fieldType,
                                        FieldPath fieldPath, List<COBOLElement> fieldChildren,
                                        Stack<COBOLElement> fieldParents, Object state)
    {
        begin(field, fieldParents);
        writeEntry(field, null, fieldParents);
        return state;
    }

    @Override
    public Object startOfCompositeArrayField(COBOLElement field, COBOLComposedType fieldType,
                                             FieldPath fieldPath, List<COBOLElement> fieldChildren,
                                             Stack<COBOLElement> fieldParents, Object state)
    {
        return startOfCompositeField(field, fieldType, fieldPath, fieldChildren, fieldParents, state);
    }

    @Override
    public Object endOfCompositeField(COBOLElement field, COBOLComposedType fieldType,
                                      FieldPath fieldPath, List<COBOLElement> fieldChildren,
                                      Stack<COBOLElement> fieldParents, Object state)
    {
        end(field);
        return state;
    }

    @Override
    public Object endOfCompositeArrayField(COBOLElement field, COBOLComposedType fieldType,
                                           FieldPath fieldPath, List<COBOLElement> fieldChildren,
                                           Stack<COBOLElement> fieldParents, Object state)
    {
        return endOfCompositeField(field, fieldType, fieldPath, fieldChildren, fieldParents, state);
    }

    /**
     * Starts a new structure when the walk reaches its first item.
     */
    private void begin(COBOLElement field, Stack<COBOLElement> fieldParents)
    {
        // Only the first item of a walk sets the root; items nested under it leave it alone.
        if ( root == null )
        {
            root = field;
            // The walker's parent stack also holds the records above the walked item. Subtracting
            // this depth puts the root at area A whatever its real nesting.
            rootDepth = fieldParents.size();
            source = new StringBuilder();
        }
    }

    /**
     * Stores the structure once the walk leaves the item at which it started.
     */
    private void end(COBOLElement field)
    {
        // Compared by identity, so only the root's own end closes the structure. A root that is a
        // leaf opens and closes within one leafField call.
        if ( field == root )
        {
            DataStructureContainer container = new DataStructureContainer(root.getName(),
                source.toString(), root, LanguageType.COBOL_LITERAL, fileNameOf(root));
            container.setTopLevel(DataStructureContainer.isTopLevel(root));
            allStructs.add(container);
            root = null;
        }
    }

    /**
     * Writes the data description entry of one item.
     * @param type the type of an elementary item, null for a group
     */
    private void writeEntry(COBOLElement field, COBOLSimpleType type, Stack<COBOLElement> fieldParents)
    {
        List<String> words = new ArrayList<String>();
        words.add(field.getLevel());
        words.add(field.getName());
        if ( field instanceof COBOLRedefiningElement )
        {
            words.add("REDEFINES " + ((COBOLRedefiningElement) field).getRedefines().getName());
        }
        if ( type != null )
        {
            if ( type.getPictureString() != null )
            {
                words.add("PIC " + type.getPictureString());
            }
            String usage = usageOf(type);
            if ( usage != null )
            {
                words.add(usage);
            }
            if ( type instanceof COBOLNumericType )
            {
                COBOLNumericType numeric = (COBOLNumericType) type;
                // No SIGN clause is written for trailing, non-separate signs, the COBOL default.
                if ( numeric.getSigned() && (numeric.getSignLeading() || numeric.getSignSeparate()) )
                {
                    words.add("SIGN " + (numeric.getSignLeading() ? "LEADING" : "TRAILING") +
                              (numeric.getSignSeparate() ? " SEPARATE" : ""));
                }
            }
            // getSynchronized may be null; only an explicit true writes SYNC.
            if ( Boolean.TRUE.equals(type.getSynchronized()) )
            {
                words.add("SYNC");
            }
        }
        COBOLFixedLengthArray array = field.getArray();
        // Tested first, so the else branch only sees arrays without DEPENDING ON.
        if ( array instanceof COBOLVariableLengthArray )
        {
            COBOLVariableLengthArray varArray = (COBOLVariableLengthArray) array;
            words.add("OCCURS " + varArray.getMinUpper() + " TO " + varArray.getMaxUpper() +
                      " TIMES DEPENDING ON " + varArray.getDependingOn().getName());
        }
        else if ( array != null )
        {
            words.add("OCCURS " + array.getMaxUpper() + " TIMES");
        }
        // Subordinate items are indented two columns per level of nesting below the root.
        String indent = spaces(AREA_A + 2 * (fieldParents.size() - rootDepth));
        StringBuilder line = new StringBuilder(indent);
        for ( int i = 0; i < words.size(); i++ )
        {
            // The period goes on the last word, which ends the entry.
            String word = words.get(i) + (i == words.size() - 1 ? "." : "");
            // The first word is never wrapped. Any later word that would reach past column 72
            // starts a new line.
            if ( i > 0 && line.length() + 1 + word.length() > RIGHT_MARGIN )
            {
                source.append(line).append(ICOBOLModelConstants.EOL);
                // Continuation lines sit four columns deeper than the entry, e.g. 9 + 4 = 13
                // spaces.
                line = new StringBuilder(spaces(indent.length() + 4));
            }
            else if ( i > 0 )
            {
                line.append(' ');
            }
            line.append(word);
        }
        source.append(line).append(ICOBOLModelConstants.EOL);
    }

    /**
     * @return the USAGE clause of an elementary item, or null for DISPLAY
     */
    private static String usageOf(COBOLSimpleType type)
    {
        COBOLUsageValues usage = type.getUsage();
        if ( usage == COBOLUsageValues.DISPLAY_LITERAL )
        {
            return null;
        }
        // A binary item whose trunc value is 2 is written as COMP-5; any other binary item falls
        // through to its usage name.
        if ( usage == COBOLUsageValues.BINARY_LITERAL && type instanceof COBOLNumericTypeImpl
             && ((COBOLNumericTypeImpl) type).getTrunc().getValue() == 2 )
        {
            return "COMP-5";
        }
        // Locale.ROOT keeps the upper-casing independent of the default locale.
        return usage.toString().toUpperCase(Locale.ROOT);
    }

    /**
     * @return the last segment of the URI of the resource that holds the record of the item
     */
    private static String fileNameOf(COBOLElement element)
    {
        // Climbs group by group to the outermost item, the one whose resource names the file; null
        // when that item is in no resource.
        COBOLElement record = element;
        while ( record.getGroup() != null )
        {
            record = (COBOLElement) record.getGroup().getTypedElement().get(0);
        }
        Resource resource = record.eResource();
        return resource == null ? null : resource.getURI().lastSegment();
    }

    private static String spaces(int count)
    {
        StringBuilder s = new StringBuilder();
        for ( int i = 0; i < count; i++ )
        {
            s.append(' ');
        }
        return s.toString();
    }
}
