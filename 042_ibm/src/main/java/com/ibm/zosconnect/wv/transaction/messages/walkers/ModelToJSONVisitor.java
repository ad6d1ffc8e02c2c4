/*
 * Builds a nested map skeleton of a message from its field model while a walker drives the start
 * and end callbacks, so each segment's fields become keys holding default values, empty strings,
 * lists of empty strings or child maps. Four stacks move in step with the walk: compositeNodeStack
 * holds the open child maps, prevFieldStack the last field seen at each level,
 * interfaceFieldIxStack the position in the matching interface field list, and
 * parentInterfaceFieldStack the interface entry of each open composite. The interface definition
 * must list fields in the same order as the model, because positions, not names, pair them. Every
 * start callback must be matched by its end callback so the stacks unwind to the segment level;
 * after endOfMessageType, getMap or getRootNode returns the finished root map.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.zosconnect.wv.gateway.bundle.Bundles;
import com.ibm.zosconnect.wv.metadata.message.overlay.InterfaceFieldType;
import com.ibm.zosconnect.wv.metadata.message.overlay.MessageInterfaceType;
import com.ibm.zosconnect.wv.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class ModelToJSONVisitor extends JSONConversionVisitor {
    static final String copyright_notice = "Licensed Materials - Property of IBM 5655-CE3 (c) Copyright IBM Corp. 2010, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Created fresh in startOfMessageType, so it is null until a message walk starts, and a map
     * returned by an earlier walk is not touched by later ones.
     */
    private HashMap<String, Object> rootCompositeNode;

    /**
     * Target map for the next field; startOfCompositeField and startOfCompositeArrayField move it
     * to the new child, and the end callbacks move it back to the enclosing map or to the root.
     */
    private HashMap<String, Object> currCompositeNode;

    /**
     * Holds only child maps, never the root, so its size is the composite nesting depth;
     * startOfCompositeArrayField uses that depth to index prevFieldStack, and
     * getVariableArrayOccurrenceCount hands the stack to getDependingOnComposite.
     */
    private final Stack<HashMap<String, Object>> compositeNodeStack;

    /**
     * One slot per open level, the segment plus each open composite, holding the last field
     * visited there; a null slot means nothing has been visited yet at that level.
     */
    private final Stack<FieldType> prevFieldStack;

    /*
     * The InterfaceFieldType structure of the current parent composite field
     */
    private InterfaceFieldType currParentInterfaceField;

    /*
     * Keeps track of the nested InterFaceField structures of the composite field
     */
    private final Stack<InterfaceFieldType> parentInterfaceFieldStack;

    /*
     * Keeps track of the interface field index of the field we are working on. For each level we maintain an index which
     * represents which interface field we're working on so we can retrieve information ( such as defaultValue ) on the
     * current field while walking the structure.
     */
    private final Stack<Integer> interfaceFieldIxStack = new Stack<Integer>();

    /*
     * The Interface definition structure for the current message
     */
    private final MessageInterfaceType msgInterface;

    /*
     * The InterfaceSegment structure of the current segment, used during walking to find field specific metadata ( such as
     * defaultValue ).
     */
    private ServiceInterfaceSegmentType currInterfaceSegment;

    /*
     * The index of the segment currently being walked
     */
    private int segmentIx = -1;

    /**
     * The interface passed here supplies, per segment and per composite, field lists that run
     * parallel to the model's fields and carry their default values.
     */
    public ModelToJSONVisitor(MessageInterfaceType msgInterface) {
        compositeNodeStack = new Stack<HashMap<String, Object>>();
        prevFieldStack = new Stack<FieldType>();
        parentInterfaceFieldStack = new Stack<InterfaceFieldType>();
        this.msgInterface = msgInterface;
    }

    /**
     * Returns true; startOfCompositeArrayField is written for one call per occurrence index,
     * creating the list at index 0 and adding a map at each later index.
     */
    @Override
    public boolean isExpandArrays() {
        return true;
    }

    @Override
    public Object startOfMessageType(MessageType type, Object state) {
        // A new root per message means a map obtained from an earlier walk is left as it was.
        rootCompositeNode = new HashMap<String, Object>();
        currCompositeNode = rootCompositeNode;
        compositeNodeStack.clear();

        interfaceFieldIxStack.clear();

        return state;
    }

    @Override
    public Object startOfSegmentType(SegmentType type, Object state) throws MessageWalkerException {
        segmentIx++;
        // Segments are paired by position: the nth startOfSegmentType takes the nth interface
        // segment, and segmentIx starting at -1 makes the first call use 0.
        currInterfaceSegment = msgInterface.getSegment().get(segmentIx);
        // The -1 start lets each field callback increment before use, so the segment's first field
        // reads interface entry 0.
        interfaceFieldIxStack.push(-1);

        // Opens the segment-level slot that the field callbacks overwrite with the last field
        // seen.
        prevFieldStack.push(null);
        return state;
    }

    @Override
    public Object leafField(FieldType type, FieldPath path, Stack<FieldType> stack, boolean redefines, Object state) throws MessageWalkerException {
        // Moves this level's position to the next interface entry, e.g. from -1 to 0 for the first
        // field; set replaces the top value in place rather than pushing a new one.
        Integer fieldIndex = interfaceFieldIxStack.peek() + 1;
        interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIndex);

        List<InterfaceFieldType> interfaceFields;
        InterfaceFieldType interfaceFieldType = null;
        // With no open composite the entry comes from the segment's own interface fields; inside a
        // composite it comes from the children of the parent's interface field.
        if (parentInterfaceFieldStack.size() == 0) {
            interfaceFields = currInterfaceSegment.getInterfaceField();
            /* Defensive Code */
            if ((interfaceFields.size() - 1) < fieldIndex) {
                // Raised when the model has more fields than the interface list, e.g. a list of 3
                // entries with fieldIndex 3 gives 2 < 3.
                throw MessageWalkerException.builder().message(Bundles.getMessage(Bundles.GMOMW.GMOMW0015E)).messageCode(Bundles.GMOMW.GMOMW0015E).build();
            }
            interfaceFieldType = interfaceFields.get(fieldIndex);
        } else {
            interfaceFields = currParentInterfaceField.getField();
            /* Defensive Code */
            if ((interfaceFields.size() - 1) < fieldIndex) {
                throw MessageWalkerException.builder().message(Bundles.getMessage(Bundles.GMOMW.GMOMW0015E)).messageCode(Bundles.GMOMW.GMOMW0015E).build();
            }

            interfaceFieldType = interfaceFields.get(fieldIndex);
        }

        String defaultValue = interfaceFieldType.getDefaultValue();
        // Only CHAR fields, fields that another field depends on, and fields with a non-empty
        // default get a key; any other leaf, such as a numeric field with no default, is left out
        // of the map. A present default, even an empty one, is stored as is, otherwise the value
        // is an empty string.
        if (type.getApplicationDatatype().getDatatype() == DatatypeType.CHAR || isTrue(type.isDependedOn()) || (defaultValue != null && !defaultValue.isEmpty())) {
            if (defaultValue != null) {
                currCompositeNode.put(type.getName(), defaultValue);
            } else {
                currCompositeNode.put(type.getName(), "");
            }
        }
        // Records this leaf as the last field at the current level, the value
        // startOfCompositeArrayField compares against.
        prevFieldStack.set(prevFieldStack.size() - 1, type);

        return state;
    }

    /**
     * Returns the same map as getRootNode.
     */
    public HashMap<String, Object> getMap() {
        return rootCompositeNode;
    }

    @Override
    public Object leafArrayField(FieldType type, FieldPath path, Stack<FieldType> stack, boolean redefines, Object state) throws MessageWalkerException {
        ArrayList<Object> values = new ArrayList<Object>();
        // The length comes from the field at the top of the walker's stack rather than from type,
        // and every slot is an empty string, e.g. maxOccurs 3 gives a list of three empty strings.
        int maxOccurs = stack.peek().getMaxOccurs();

        for (int i = 0; i < maxOccurs; i++) {
            values.add("");
        }

        // Keyed by the last path element, not by type.getName() as the other callbacks are.
        currCompositeNode.put(path.peek(), values);

        // record the field
        Integer fieldIndex = interfaceFieldIxStack.peek() + 1;
        // The position advances without reading the interface entry, so leaf arrays get no
        // defaults but the siblings after them stay aligned with their interface entries.
        interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIndex);

        prevFieldStack.set(prevFieldStack.size() - 1, type);

        return state;
    }

    @Override
    public Object startOfCompositeField(FieldType type, FieldPath path, Stack<FieldType> stack, boolean redefines, Object state) throws MessageWalkerException {
        // Advances the position at the enclosing level before descending, so this composite takes
        // the next interface entry there.
        Integer fieldIndex = interfaceFieldIxStack.peek() + 1;
        interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIndex);

        InterfaceFieldType interfaceFieldType = null;
        List<InterfaceFieldType> interfaceFields;

        if (parentInterfaceFieldStack.size() == 0) {
            interfaceFields = currInterfaceSegment.getInterfaceField();
            /* Defensive Code */
            if ((interfaceFields.size() - 1) < fieldIndex) {
                throw MessageWalkerException.builder().message(Bundles.getMessage(Bundles.GMOMW.GMOMW0015E)).messageCode(Bundles.GMOMW.GMOMW0015E).build();
            }
            interfaceFieldType = interfaceFields.get(fieldIndex);

        } else {
            interfaceFields = currParentInterfaceField.getField();
            /* Defensive Code */
            if ((interfaceFields.size() - 1) < fieldIndex) {
                throw MessageWalkerException.builder().message(Bundles.getMessage(Bundles.GMOMW.GMOMW0015E)).messageCode(Bundles.GMOMW.GMOMW0015E).build();
            }

            interfaceFieldType = interfaceFields.get(fieldIndex);
        }

        parentInterfaceFieldStack.push(interfaceFieldType); // Keeps track of the interface field structure level for
                                                            // each nested composites
        currParentInterfaceField = interfaceFieldType; // Keep a reference of the current interface field structure
                                                       // level

        interfaceFieldIxStack.push(-1);

        // The child map is stored under the field name and then becomes the target for the
        // composite's own fields until endOfCompositeField.
        HashMap<String, Object> child = new HashMap<String, Object>();
        currCompositeNode.put(type.getName(), child);

        currCompositeNode = child;
        compositeNodeStack.push(currCompositeNode);
        // Marks the composite as the enclosing level's last field, then opens a fresh null slot
        // for its children.
        prevFieldStack.set(prevFieldStack.size() - 1, type);
        prevFieldStack.push(null);

        return state;
    }

    @Override
    public Object startOfCompositeArrayField(FieldType type, FieldPath path, int index, int count, Stack<FieldType> stack, boolean redefines, Object state)
            throws MessageWalkerException {

        List<HashMap<String, Object>> list = null;
        // Occurrence 0 creates the list and stores it under the field name; later occurrences
        // fetch that list by the same name and add to it. Because add(index, ...) needs index no
        // greater than the list size, occurrences must arrive as 0, 1, 2 and so on, or ArrayList
        // throws IndexOutOfBoundsException.
        if (index == 0) {
            list = new ArrayList<HashMap<String, Object>>();
            currCompositeNode.put(type.getName(), list);
        } else {
            list = (List<HashMap<String, Object>>) currCompositeNode.get(type.getName());
        }
        list.add(index, new HashMap<String, Object>());

        currCompositeNode = list.get(index);
        compositeNodeStack.push(currCompositeNode);

        // After the push, size minus one equals the top index of prevFieldStack, which is the
        // enclosing level's slot, e.g. at segment level one map is open and slot 0 is read.
        int depth = compositeNodeStack.size() - 1;
        FieldType previousField = prevFieldStack.elementAt(depth);
        Integer fieldIndex = interfaceFieldIxStack.peek();

        // For occurrence 0 the enclosing slot holds some other field, so the position advances;
        // from occurrence 1 on it still holds this type from the previous occurrence, so every
        // occurrence reuses the same interface entry.
        if (previousField != type) {
            fieldIndex = fieldIndex + 1;
            interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIndex);
        }

        InterfaceFieldType interfaceFieldType = null;
        List<InterfaceFieldType> interfaceFields;

        if (parentInterfaceFieldStack.size() == 0) {
            interfaceFields = currInterfaceSegment.getInterfaceField();
            /* Defensive Code */
            if ((interfaceFields.size() - 1) < fieldIndex) {
                throw MessageWalkerException.builder().message(Bundles.getMessage(Bundles.GMOMW.GMOMW0015E)).messageCode(Bundles.GMOMW.GMOMW0015E).build();
            }
            interfaceFieldType = interfaceFields.get(fieldIndex);

        } else {
            interfaceFields = currParentInterfaceField.getField();
            /* Defensive Code */
            if ((interfaceFields.size() - 1) < fieldIndex) {
                throw MessageWalkerException.builder().message(Bundles.getMessage(Bundles.GMOMW.GMOMW0015E)).messageCode(Bundles.GMOMW.GMOMW0015E).build();
            }
            interfaceFieldType = interfaceFields.get(fieldIndex);
        }

        parentInterfaceFieldStack.push(interfaceFieldType); // Keeps track of the interface field structure level for
                                                            // each nested composites
        currParentInterfaceField = interfaceFieldType; // Keep a reference of the current interface field structure
                                                       // level

        interfaceFieldIxStack.push(-1);

        // Sets the enclosing slot to this array field, which the next occurrence's check reads,
        // and opens a new slot for this occurrence's children.
        prevFieldStack.set(prevFieldStack.size() - 1, type);
        prevFieldStack.push(null);

        return state;
    }

    /**
     * Unwinds, in reverse, the four pushes of startOfCompositeField; emptying
     * parentInterfaceFieldStack sets currParentInterfaceField to null, so the fields that follow
     * read from the segment's interface list again.
     */
    @Override
    public Object endOfCompositeField(FieldType type, FieldPath path, Stack<FieldType> stack, boolean redefines, Object state) throws MessageWalkerException {

        // pop the interface structures stk
        parentInterfaceFieldStack.pop();

        if (!parentInterfaceFieldStack.isEmpty()) {
            currParentInterfaceField = parentInterfaceFieldStack.peek();
        } else {
            currParentInterfaceField = null;
        }

        // pop the interface field stk
        interfaceFieldIxStack.pop();

        prevFieldStack.pop();

        compositeNodeStack.pop();
        // With no open composite left, writing returns to the root map.
        if (!compositeNodeStack.isEmpty()) {
            currCompositeNode = compositeNodeStack.peek();
        } else {
            currCompositeNode = rootCompositeNode;
        }

        return state;
    }

    /**
     * Runs once per occurrence and unwinds what startOfCompositeArrayField pushed for it; the list
     * stays in the enclosing map and the enclosing slot still names this field for the next
     * occurrence's check.
     */
    @Override
    public Object endOfCompositeArrayField(FieldType type, FieldPath path, int index, int count, Stack<FieldType> stack, boolean redefines, Object state)
            throws MessageWalkerException {
        // pop the interface structures stk
        parentInterfaceFieldStack.pop();

        if (!parentInterfaceFieldStack.isEmpty()) {
            currParentInterfaceField = parentInterfaceFieldStack.peek();
        } else {
            currParentInterfaceField = null;
        }

        // pop the interface field stk
        interfaceFieldIxStack.pop();

        prevFieldStack.pop();

        compositeNodeStack.pop();
        if (!compositeNodeStack.isEmpty()) {
            currCompositeNode = compositeNodeStack.peek();
        } else {
            currCompositeNode = rootCompositeNode;
        }

        return state;
    }

    @Override
    public Object endOfSegmentType(SegmentType type, Object state) throws MessageWalkerException {
        // Drops the position and last-field slot pushed by startOfSegmentType.
        interfaceFieldIxStack.pop();

        prevFieldStack.pop();

        return state;
    }

    @Override
    public Object endOfMessageType(MessageType type, Object state) throws MessageWalkerException {
        // Leaves the visitor pointing at the root so the finished map can be read.
        currParentInterfaceField = null;
        currCompositeNode = rootCompositeNode;

        return state;
    }

    public HashMap<String, Object> getRootNode() {
        return rootCompositeNode;
    }

    /**
     * Returns -1 when the field has no dependsOn name or the referenced value is not a String,
     * otherwise the parsed count. A value that does not parse, such as the empty string leafField
     * writes for a depended-on field with no default, yields 3, and the map entry is rewritten as
     * the string 3 so the skeleton and the count agree.
     */
    @Override
    public int getVariableArrayOccurrenceCount(FieldType type) {
        int count = -1;
        String dependsOn = type.getDependsOn();
        if (dependsOn != null && !dependsOn.isEmpty()) {
            HashMap<String, Object> dependingOnComposite = super.getDependingOnComposite(dependsOn, compositeNodeStack);
            Object value = dependingOnComposite.get(dependsOn);
            if (value instanceof String) {
                try {
                    count = Integer.parseInt((String) value);
                } catch (NumberFormatException e) {
                    count = 3;
                    dependingOnComposite.put(dependsOn, "3");
                }
            }
        }
        return count;
    }

    /**
     * Always returns 0, whatever the field.
     */
    @Override
    public int getCountedArrayOccurrenceCount(FieldType type) throws MessageWalkerException {

        return 0;
    }
}
