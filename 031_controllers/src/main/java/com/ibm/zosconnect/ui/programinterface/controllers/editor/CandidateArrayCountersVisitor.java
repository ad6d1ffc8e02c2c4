/*
 * Walks one top-level (01 level) field structure and works out which fields could act as the
 * counter for the selected array field. As each field is visited, it is recorded in walk order and
 * by path, together with its innermost enclosing redefining composite, the composite arrays
 * enclosing it, and any existing counter or depends-on link. Two stacks carry that ancestry: each
 * is pushed at the start of a composite and popped at its end. Every plain leaf field becomes a
 * candidate. When the top-level composite ends, the candidates are filtered and each rejected
 * field keeps its localized error messages. Message and segment starts throw, so the walk must
 * begin at a field.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.OverrideTypeUtil;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeOverride;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.IMessageVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONConversionUtil;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

public class CandidateArrayCountersVisitor implements IMessageVisitor {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * The array whose counter is being chosen. Existing-counter checks match it by path, while
     * position, parent-array and redefines checks look it up as the object itself.
     */
    private FieldType selectedArrayField;

    // List of all fields in the program, used to check if a counter is defined
    // before an array
    private List<FieldType> allFields;

    /**
     * Only leafField adds entries here, so composite and array fields are never candidates. The
     * list is filtered in place when the top-level composite ends.
     */
    private List<FieldType> candidateCounterFields;

    /**
     * Composite arrays currently open in the walk, outermost at the bottom. Each visited field
     * gets a copy of it.
     */
    private Stack<FieldType> compositeArrayFieldStack;

    /**
     * Paths of the non-top-level redefining composites that are currently open; peek gives the
     * innermost one.
     */
    private Stack<String> compositeRedefinesFieldStack;


    // Map of field path to field
    private LinkedHashMap<String, FieldType> fieldPathToField;

    /**
     * Links a field to its innermost enclosing redefining composite. The path on the redefines
     * stack is resolved through fieldPathToField, which already holds that composite because it
     * was registered when it started.
     */
    private LinkedHashMap<FieldType, FieldType> fieldToRedefinesCompositeField;

    // Existing field counters to existing arrays. Stored as a map in order to
    // check if a candidate field is already a counter
    private LinkedHashMap<FieldType, FieldType> existingCounterToArrayField;

    // ODO object to subject field
    private LinkedHashMap<FieldType, FieldType> odoObjectToSubjectField;

    // Nested Array structure map
    private LinkedHashMap<FieldType, List<FieldType>> fieldToParentArrayFields;

    /**
     * Holds entries only for rejected candidates; each list can carry several messages because
     * every check runs.
     */
    private LinkedHashMap<FieldType, List<String>> errorMessages;

    public CandidateArrayCountersVisitor(FieldType selectedArrayField) {
        this.selectedArrayField = selectedArrayField;
        this.allFields = new ArrayList<FieldType>();
        this.candidateCounterFields = new ArrayList<FieldType>();
        this.compositeArrayFieldStack = new Stack<>();
        this.compositeRedefinesFieldStack = new Stack<>();
        this.fieldPathToField = new LinkedHashMap<>();
        this.fieldToRedefinesCompositeField = new LinkedHashMap<>();
        this.existingCounterToArrayField = new LinkedHashMap<>();
        this.odoObjectToSubjectField = new LinkedHashMap<>();
        this.fieldToParentArrayFields = new LinkedHashMap<>();
        this.errorMessages = new LinkedHashMap<>();
    }

    /** {@inheritDoc} */
    @Override
    public Object startOfMessageType(MessageType message, Object state) throws MessageWalkerException {
        // We don't need to consider Message types, only top level fields
        throw new MessageWalkerException(new IllegalStateException("Expected a FieldType for an 01 level data structure"));
    }

    /** {@inheritDoc} */
    @Override
    public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
        // Only top level fields are expected
        throw new MessageWalkerException(new IllegalStateException("Expected a FieldType for an 01 level data structure"));
    }

    /** {@inheritDoc} */
    @Override
    public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
            Object state) throws MessageWalkerException {

        // Add field to list
        allFields.add(field);

        // Map field path to field
        fieldPathToField.put(field.getPath(), field);

        // A field with no open redefining composite gets no entry, so a later get returns null for
        // it.
        if (!compositeRedefinesFieldStack.isEmpty()) {
            String redefinesCompositePath = compositeRedefinesFieldStack.peek();
            fieldToRedefinesCompositeField.put(field, fieldPathToField.get(redefinesCompositePath));
        }

        if (!compositeArrayFieldStack.isEmpty()) {
            // The stack is copied because it keeps changing after this visit; the copy lists
            // arrays from outer to inner.
            fieldToParentArrayFields.put(field, new ArrayList<>(compositeArrayFieldStack));
        }

        // Every leaf field is a candidate counter; invalid ones are filtered
        // out at the end of the 01 level
        candidateCounterFields.add(field);

        return state;
    }

    /** {@inheritDoc} */
    @Override
    public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
            Object state) throws MessageWalkerException {

        // Get simple array field
        field = fieldParents.peek();

        // Add field to list
        allFields.add(field);

        // Map field path to field
        fieldPathToField.put(field.getPath(), field);

        if (!compositeRedefinesFieldStack.isEmpty()) {
            String redefinesCompositePath = compositeRedefinesFieldStack.peek();
            fieldToRedefinesCompositeField.put(field, fieldPathToField.get(redefinesCompositePath));
        }

        if (!compositeArrayFieldStack.isEmpty()) {
            fieldToParentArrayFields.put(field, new ArrayList<>(compositeArrayFieldStack));
        }

        // Map ODO/Subject
        String dependsOnPath = field.getDependsOnPath();
        // Depends-on and counter links resolve only when the referenced field was visited earlier
        // in the walk. Otherwise the lookup returns null and no link is recorded.
        if (dependsOnPath != null && !dependsOnPath.isEmpty()) {
            FieldType odoObjectField = fieldPathToField.get(dependsOnPath);

            if (odoObjectField != null) {
                odoObjectToSubjectField.put(odoObjectField, field);
            }
        }

        String counterPath = field.getCounterPath();
        if (counterPath != null && !counterPath.isEmpty()) {
            FieldType counterField = fieldPathToField.get(counterPath);

            if (counterField != null) {
                // If several arrays name the same counter, the one visited last wins, because put
                // overwrites.
                existingCounterToArrayField.put(counterField, field);
            }
        }

        return state;
    }

    /** {@inheritDoc} */
    @Override
    public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
            boolean redefines, Object state) throws MessageWalkerException {

        // Add field to list
        allFields.add(field);

        // Map field path to field
        fieldPathToField.put(field.getPath(), field);

        // The lookup comes before the push below, so a redefining composite is mapped to the
        // composite that encloses it, not to itself.
        if (!compositeRedefinesFieldStack.isEmpty()) {
            String redefinesCompositePath = compositeRedefinesFieldStack.peek();
            fieldToRedefinesCompositeField.put(field, fieldPathToField.get(redefinesCompositePath));
        }
        // The top-level field is never pushed. The matching pop in endOfCompositeField uses the
        // same condition, which keeps the stack balanced.
        if (redefines && !isTopLevelField(field)) {
            compositeRedefinesFieldStack.push(field.getPath());
        }

        if (!compositeArrayFieldStack.isEmpty()) {
            fieldToParentArrayFields.put(field, new ArrayList<>(compositeArrayFieldStack));
        }

        return state;
    }

    /** {@inheritDoc} */
    @Override
    public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int upperbound,
            Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {

        // Add field to list
        allFields.add(field);

        // Map field path to field
        fieldPathToField.put(field.getPath(), field);

        // Same ordering as for plain composites: the enclosing redefines is recorded before this
        // field may push its own path.
        if (!compositeRedefinesFieldStack.isEmpty()) {
            String redefinesCompositePath = compositeRedefinesFieldStack.peek();
            fieldToRedefinesCompositeField.put(field, fieldPathToField.get(redefinesCompositePath));
        }
        if (redefines && !isTopLevelField(field)) {
            compositeRedefinesFieldStack.push(field.getPath());
        }

        // This snapshot is taken before the push below, so the array's own entry lists only its
        // outer arrays, while its children's entries include it.
        if (!compositeArrayFieldStack.isEmpty()) {
            fieldToParentArrayFields.put(field, new ArrayList<>(compositeArrayFieldStack));
        }

        // Map ODO/Subject
        String dependsOnPath = field.getDependsOnPath();
        if (dependsOnPath != null && !dependsOnPath.isEmpty()) {
            FieldType odoObjectField = fieldPathToField.get(dependsOnPath);

            if (odoObjectField != null) {
                odoObjectToSubjectField.put(odoObjectField, field);
            }
        }

        String counterPath = field.getCounterPath();
        if (counterPath != null && !counterPath.isEmpty()) {
            FieldType counterField = fieldPathToField.get(counterPath);

            if (counterField != null) {
                existingCounterToArrayField.put(counterField, field);
            }
        }

        // Pushed unconditionally; endOfCompositeArrayField pops unconditionally to match.
        compositeArrayFieldStack.push(field);

        return state;
    }

    /** {@inheritDoc} */
    @Override
    public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
            boolean redefines, Object state) throws MessageWalkerException {

        // Must mirror the push condition in startOfCompositeField exactly, or later fields would
        // map to the wrong redefining composite.
        if (redefines && !isTopLevelField(field)) {
            compositeRedefinesFieldStack.pop();
        }

        // Filtering runs only here, so a walk that never ends at a top-level composite leaves
        // every candidate unfiltered.
        if (isTopLevelField(field)) {
            // End of the 01 Level, look for counters
            filterCandidateCounterFields();
        }

        return state;
    }

    /** {@inheritDoc} */
    @Override
    public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int upperbound,
            Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {

        // Pop order matches push order: redefines path first, then the array itself.
        if (redefines && !isTopLevelField(field)) {
            compositeRedefinesFieldStack.pop();
        }

        compositeArrayFieldStack.pop();

        return state;
    }

    /** {@inheritDoc} */
    @Override
    public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {

        return state;
    }

    /** {@inheritDoc} */
    @Override
    public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException {

        return state;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isExpandArrays() {
        return false;
    }

    /**
     * Every check runs for each candidate even after one has failed, so the stored messages list
     * every reason it was rejected.
     */
    private void filterCandidateCounterFields() {
        List<FieldType> invalidCandidates = new ArrayList<FieldType>();

        for (FieldType candidateCounter : candidateCounterFields) {
            // Candidate counter is valid until proven otherwise
            boolean invalid = false;

            List<String> messages = new ArrayList<String>();

            if (isTrue(candidateCounter.isCounter())) {
                // The candidate counter is already the counter for a different
                // array field
                FieldType countedArray = existingCounterToArrayField.get(candidateCounter);
                // A field that already counts the selected array itself passes this check, so the
                // current counter can be chosen again.
                if (countedArray != null && !StringUtils.equals(countedArray.getPath(), selectedArrayField.getPath())) {
                    invalid = true;
                    messages.add(PgmIntXlat.error("FIELD_ALREADY_COUNTER",
                            new String[] { getFieldPath(candidateCounter), getFieldPath(countedArray) }));
                }
            }

            // Being depended on always rejects the candidate. If no depends-on link was recorded,
            // odoSubject is null and its path shows as an empty string.
            if (isTrue(candidateCounter.isDependedOn())) {
                // The candidate counter is already a depended on object for an
                // array
                invalid = true;
                FieldType odoSubject = odoObjectToSubjectField.get(candidateCounter);
                messages.add(PgmIntXlat.error("FIELD_ALREADY_DEPENDED_ON",
                        new String[] { getFieldPath(candidateCounter), getFieldPath(odoSubject) }));
            }

            // Any datatype override rejects the candidate, whatever its type.
            DatatypeOverride overrideType = candidateCounter.getDatatypeOverride();
            if (overrideType != null) {
                // The candidate counter has an overidden type set
                invalid = true;
                messages.add(PgmIntXlat.error("FIELD_ALREADY_OVERRIDDEN_AS_TYPE", new String[] {
                        getFieldPath(candidateCounter), OverrideTypeUtil.getUIStringFromType(overrideType) }));
            }

            if (!JSONConversionUtil.isInteger(candidateCounter)) {
                // The candidate counter must be an integer
                invalid = true;
                messages.add(PgmIntXlat.error("FIELD_NOT_AN_INTEGER", new String[] { getFieldPath(candidateCounter) }));
            }

            // indexOf compares with equals and returns -1 when the field is absent. With the array
            // at index 5, a counter at 2 passes and one at 7 fails. If the selected array is
            // absent, every recorded candidate fails.
            int counterPosition = allFields.indexOf(candidateCounter);
            int arrayPosition = allFields.indexOf(selectedArrayField);
            if (counterPosition > arrayPosition) {
                // The candidate counter is located after the array field
                invalid = true;
                messages.add(PgmIntXlat.error("FIELD_NOT_LOCATED_BEFORE",
                        new String[] { getFieldPath(candidateCounter), getFieldPath(selectedArrayField) }));
            }

            // A null entry means the field sits in no composite array.
            List<FieldType> counterParentArrays = fieldToParentArrayFields.get(candidateCounter);
            List<FieldType> arrayParentArrays = fieldToParentArrayFields.get(selectedArrayField);

            // Counter is not contained by all parent arrays
            if (counterParentArrays != null && arrayParentArrays == null
                    || counterParentArrays == null && arrayParentArrays != null) {
                invalid = true;
                messages.add(PgmIntXlat.error("FIELD_DIFFERENT_PARENT_ARRAYS",
                        new String[] { getFieldPath(candidateCounter), getFieldPath(selectedArrayField) }));
            } else if (counterParentArrays != null && arrayParentArrays != null) {
                // List equality compares element by element in order. For example, [A] against [A,
                // B] fails, so the counter must sit under exactly the same arrays.
                if (!counterParentArrays.equals(arrayParentArrays)) {
                    invalid = true;
                    messages.add(PgmIntXlat.error("FIELD_DIFFERENT_PARENT_ARRAYS",
                            new String[] { getFieldPath(candidateCounter), getFieldPath(selectedArrayField) }));
                }
            }

            FieldType counterRedefinesComposite = fieldToRedefinesCompositeField.get(candidateCounter);
            FieldType arrayRedefinesComposite = fieldToRedefinesCompositeField.get(selectedArrayField);
            // This is reference comparison. It passes when both fields share the same redefining
            // composite or when neither has one.
            if (counterRedefinesComposite != arrayRedefinesComposite) {
                invalid = true;
                messages.add(PgmIntXlat.error("FIELD_DIFFERENT_PARENT_REDEFINES",
                        new String[] { getFieldPath(candidateCounter), getFieldPath(selectedArrayField) }));

            }

            // Valid candidates get no errorMessages entry, so a missing key means the field
            // passed.
            if (invalid) {
                invalidCandidates.add(candidateCounter);
                errorMessages.put(candidateCounter, messages);
            }
        }

        // Remove invalid candidate counters from list
        candidateCounterFields.removeAll(invalidCandidates);
    }

    /**
     * Returns an empty string for a null field or a null path, so message arguments are never
     * null.
     */
    private static String getFieldPath(FieldType field) {
        String fieldPath = "";

        if (field != null && field.getPath() != null) {
            fieldPath = field.getPath();
        }

        return fieldPath;
    }

    /**
     * A null flag counts as false.
     */
    private static Boolean isTrue(Boolean bool) {
        if (bool == null) {
            return Boolean.FALSE;
        }
        return bool;
    }

    /**
     * A field counts as top level when its name equals its path, meaning the path has no parent
     * segment. A null field or name is not top level.
     */
    private static boolean isTopLevelField(FieldType field) {
        if (field != null && field.getName() != null && field.getName().equals(field.getPath())) {
            return true;
        }
        return false;
    }

    /**
     * Returns the live list, not a copy; before filtering it holds every leaf visited.
     */
    public List<FieldType> getCandidateCounterFields() {
        return candidateCounterFields;
    }

    /**
     * With includeBlankPath true and two candidates, the result is {"", path1, path2}: the blank
     * comes first and the rest keep walk order.
     */
    public String[] getCandidateCounterFieldPaths(boolean includeBlankPath) {
        List<FieldType> counterFields = getCandidateCounterFields();

        // Create array of paths to be returned
        int counterFieldPathCount = counterFields.size() + (includeBlankPath ? 1 : 0);
        String[] counterFieldPaths = new String[counterFieldPathCount];
        int counterFieldPathIndex = 0;

        if (includeBlankPath) {
            counterFieldPaths[0] = ""; //$NON-NLS-1$
            counterFieldPathIndex++;
        }
        for (FieldType counterField : counterFields) {
            counterFieldPaths[counterFieldPathIndex] = counterField.getPath();
            counterFieldPathIndex++;
        }

        return counterFieldPaths;
    }

    /**
     * Keyed by rejected field, in the order the candidates were checked.
     */
    public LinkedHashMap<FieldType, List<String>> getErrorMessages() {
        return errorMessages;
    }

    public FieldType getSelectedArrayField() {
        return this.selectedArrayField;
    }

    public List<FieldType> getAllFields() {
        return this.allFields;
    }

    public LinkedHashMap<FieldType, FieldType> getExistingCounterToArrayField() {
        return this.existingCounterToArrayField;
    }

    public Map<FieldType, FieldType> getFieldToRedefinesCompositeField() {
        return this.fieldToRedefinesCompositeField;
    }

    public LinkedHashMap<FieldType, FieldType> getOdoObjectToSubjectField() {
        return this.odoObjectToSubjectField;
    }

    public LinkedHashMap<FieldType, List<FieldType>> getFieldToParentArrayFields() {
        return this.fieldToParentArrayFields;
    }

    public LinkedHashMap<String, FieldType> getFieldPathToField() {
        return this.fieldPathToField;
    }

    /**
     * Returns null for a path that was not visited. If two fields share a path, the later one
     * wins.
     */
    public FieldType getFieldFromPath(String fieldPath) {
        return this.fieldPathToField.get(fieldPath);
    }
}
