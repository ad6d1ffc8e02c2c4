package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.FoundCountedArrayException;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.BooleanOverrideTypeValidator;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanRequest;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanResponse;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeOverride;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONConversionUtil;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONConversionVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalker;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Walks the old structure and copies user-maintained field information (names, inclusion,
 * overrides, counters, user redefines) onto the matching fields of the new structure, matched by
 * the old field's flattened path. The new structure is changed in place.
 */
public class FieldInfoPreservationVisitor extends JSONConversionVisitor {

    /** A constant containing the copyright statement that should be applied to this file. */
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE " //$NON-NLS-1$
            + "(C) Copyright IBM Corp. 2015, 2019. All Rights Reserved. US Government Users " //$NON-NLS-1$
            + "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
            + "Schedule Contract with IBM Corp."; //$NON-NLS-1$

    // Structure containing pre-existing information
    private final FieldType oldStruct;

    // Structure containing newly imported or generated layout
    private final FieldType newStruct;

    // Indexed structures of the original and new layouts
    private OriginalFieldPathToFieldVisitor oldStructVisitor;

    private OriginalFieldPathToFieldVisitor newStructVisitor;

    // Temporary collection to store all array counters found in the new structure
    private List<FieldType> newArrayCounters;

    /**
     * Constructor
     * 
     * @param oldStruct The pre-existing structure containing field information
     * @param newStruct The new structure containing an updated message layout
     */
    public FieldInfoPreservationVisitor(FieldType oldStruct, FieldType newStruct) {
        // Both structures are indexed here, before any walk, so every later lookup reads from the
        // index instead of walking again.
        super();
        this.oldStruct = oldStruct;
        this.newStruct = newStruct;

        // Pre-construct an indexed representation of the old structure, and the copy of the new
        newArrayCounters = new ArrayList<FieldType>();
        // If either walk fails, the error is only logged and construction still succeeds, so later
        // lookups run against a partly filled index.
        visitStructs();
    }

    private void visitStructs() {
        // Create & visit the old struct in order to optimize lookup of originalPath information
        try {
            oldStructVisitor = new OriginalFieldPathToFieldVisitor();
            new MessageWalker().accept(oldStructVisitor, oldStruct);
        } catch (MessageWalkerException e) {
            ZCeeUILogger.error(e);
        }

        // Create & visit the original new struct in order to optimize lookup of information
        try {
            newStructVisitor = new OriginalFieldPathToFieldVisitor();
            new MessageWalker().accept(newStructVisitor, newStruct);
        } catch (MessageWalkerException e) {
            ZCeeUILogger.error(e);
        }
    }

    @Override
    public boolean isExpandArrays() {
        // Arrays are not expanded, so each array field is visited once and not once per
        // occurrence. Because of this, the path lookups match one field per array.
        return false;
    }

    @Override
    public Object startOfMessageType(MessageType message, Object state)
            throws MessageWalkerException {
        // Only a FieldType root is supported. Walking a message or segment stops the walk at once.
        throw new MessageWalkerException(new IllegalStateException(
                "Expected a FieldType for an 01 level data structure")); //$NON-NLS-1$
    }

    @Override
    public Object startOfSegmentType(SegmentType segment, Object state)
            throws MessageWalkerException {
        throw new MessageWalkerException(new IllegalStateException(
                "Expected a FieldType for an 01 level data structure")); //$NON-NLS-1$
    }

    @Override
    public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
            boolean redefines, Object state) throws MessageWalkerException {
        // leafFields never have sub-fields so we don't recurse
        // we only want to deal with names & paths, which already exist for leaf fields
        doFieldInfoPreservation(field);
        // The state is passed through unchanged, because all results are written directly onto the
        // new structure.
        return state;
    }

    /**
     * Attempt to preserve information from the old structure and the new imported structure
     * 
     * @param oldField
     *            field of the old structure whose information should be preserved
     */
    private void doFieldInfoPreservation(FieldType oldField) {

        // Get the flattened path for the original structure
        String oldFieldPath = oldStructVisitor.getFieldPathFromField(oldField);

        // If the field is a user-defined redefine for a preexisting field you need to undo the
        // redefinition lineage to capture the original mapping & redefined field relationship
        if (FieldModel.isUserDefined(oldField) && FieldModel.isRedefiningField(oldField)) {

            // The original redefines path may differ between the old and the new structure, get
            // get the redefined field &parent information for both the old & new
            String oldRedefinedFieldPath = FieldModel.getOriginalRedefinesPath(oldField,
                    oldFieldPath);

            // The parent is looked up by the old redefined path in the old index. It may be null
            // if that path no longer resolves.
            FieldType oldRedefinedFieldParent = oldStructVisitor
                    .getParentFieldFromFieldPath(oldRedefinedFieldPath);

            // The new field is looked up with the old path. A redefine whose target is gone from
            // the new layout is skipped, and no user redefine is carried over for it.
            FieldType newRedefinedField = newStructVisitor.getFieldFromFieldPath(oldRedefinedFieldPath);

            if (newRedefinedField != null) {

                String newRedefinedFieldPath = this.newStructVisitor
                        .getFieldPathFromField(newRedefinedField);

                FieldType newRedefinedFieldParent = this.newStructVisitor
                        .getParentFieldFromFieldPath(newRedefinedFieldPath);

                // newRedefinedField is already known to be non-null here. Only the parent check
                // can still skip the transfer, for example for a top-level field with no parent.
                if((newRedefinedField != null) && (newRedefinedFieldParent != null)) {
                    // If you reach this point in the code all the information you need regarding both
                    // redefines relationships should have been retrieved
                    doFieldPreservation_userRedefiningField(oldField,
                            oldFieldPath, // OLD
                            oldRedefinedFieldParent, newRedefinedField, newRedefinedFieldPath,
                            newRedefinedFieldParent);
                }
            }
        }

        // Get the old field with the new path
        FieldType newField = newStructVisitor.getFieldPathToField().get(oldFieldPath);

        // If the field with the new path exist that means one of 2 things are true:
        // 1) A user redefining field override has already been processed which refers to an
        // imported structure field that already exists in the old structure in which case the
        // new field might be the same as the old field
        // 2) The new layout contains a matching path to an old pre-existing field
        //
        // In either case, you still need to check then datatype and lengths to see if you need
        // to preserve data type overrides in metadata.
        if (newField != null) {

            // Preserve common names & properties that only informational
            doFieldPreservation_common(oldField, oldFieldPath, newField);

            // Preserve the data type overrides for the individual field
            doFieldPreservation_datatypeOverride(oldField, oldFieldPath, newField);

            // Preserve the array counter boolean properties and counter paths & mapped fields
            doFieldPreservation_arrayCounters(oldField, oldFieldPath, newField);

        }
    }

    /*******************************************************************************************
     * doFieldPreservation_userRedefiningField() -- START
     *******************************************************************************************/

    private void doFieldPreservation_userRedefiningField(
            FieldType oldRedefiningField, String oldRedefiningFieldPath, // OLD
            FieldType oldRedefinedFieldParent,
            FieldType newRedefinedField, String newRedefinedFieldPath,
            FieldType newRedefinedFieldParent) {

        // Determine what datatype the old user-redefining field
        if (FieldModel.isCHARField(oldRedefiningField)) {
            // Only CHAR user redefines are carried over. User redefines of any other type get no
            // position or length update here.
            doFieldPreservation_userRedefiningField_CHAR(oldRedefiningField, oldRedefiningFieldPath,
                    oldRedefinedFieldParent,
                    newRedefinedField, newRedefinedFieldPath, newRedefinedFieldParent);
        }
    }

    private void doFieldPreservation_userRedefiningField_CHAR(
            FieldType oldRedefiningField, String oldRedefiningFieldPath, // OLD
            FieldType oldRedefinedFieldParent,
            FieldType newRedefinedField, String newRedefinedFieldPath,
            FieldType newRedefinedFieldParent) {

        // The check runs against the new underlying field, so a redefine is dropped if the new
        // layout's field can no longer be shown as CHAR.
        RedefineAsCharController rdefAsChar_newUnderlyingField = new RedefineAsCharController(
                newRedefinedField);
        if (rdefAsChar_newUnderlyingField.canRedefineAsChar(true)) {
            // copy common field properties from the new underlying field to
            // the old user-defined redefining field
            oldRedefiningField.setStartPos(newRedefinedField.getStartPos());
            // Position and lengths come from the new underlying field, so the redefine keeps the
            // same bytes even if the field has moved or been resized.
            oldRedefiningField.setBytes(newRedefinedField.getBytes());
            oldRedefiningField.setMaxBytes(newRedefinedField.getMaxBytes());
            FieldModel.setEncoding(oldRedefiningField, rdefAsChar_newUnderlyingField.getEncoding());
            FieldModel.setIsDBCSOnly(oldRedefiningField,
                    rdefAsChar_newUnderlyingField.getIsDBCSOnly());

            // Register the old redefining field against the new underlying field
            newStructVisitor.addRedefiningField(
                    newRedefinedField, newRedefinedFieldPath, newRedefinedFieldParent,
                    oldRedefiningField, oldRedefiningFieldPath, oldRedefinedFieldParent);
        }
    }

    /*******************************************************************************************
     * doFieldPreservation_userRedefiningField() -- END
     *******************************************************************************************/

    /*******************************************************************************************
     * doFieldPreservation_common() -- START
     *******************************************************************************************/

    private void doFieldPreservation_common(FieldType oldField, String oldFieldPath,
                                            FieldType newField) {

        // Names and remarks from the old field replace the imported ones, so user renames survive
        // a re-import.
        newField.setName(oldField.getName());
        newField.setRemarks(oldField.getRemarks());

        // Preserve settings from the previous field
        newField.setIncluded(oldField.getIncluded());

        // Keep the same path
        newField.setPath(oldField.getPath());

        // Default value, code page and hex settings only apply to scalar fields. For arrays and
        // composites, the imported values are left as they are.
        if ((!MessageWalker.isArray(newField)) && (!MessageWalker.isCompositeField(newField))) {
            // Preserve default values, code page conversion and hex strings when 
            // the field datatype is being updated.
            newField.setDefaultValue(oldField.getDefaultValue());
            newField.setCodepageConversion(oldField.getCodepageConversion());
            newField.setIsHex(oldField.isIsHex());
        }

        // If the old field was a dependent array then we should preserve the dependsOnPath 
        // if the new field is a dependent array.
        if (MessageWalker.isVariableLengthArray(newField) && MessageWalker.isVariableLengthArray(oldField)) {
            // The dependsOnPath is copied only when both the old and new fields are
            // variable-length arrays. Otherwise, the imported value is kept.
            newField.setDependsOnPath(oldField.getDependsOnPath());
        }

        // Preserve the included flag if the new field is an array.
        FieldType newSubField = this.newStructVisitor.getArraySubFieldFromField(newField);
        // For arrays, the element sub-field must follow the parent's inclusion, or an excluded
        // array could still expose its element.
        if (newSubField != null) {
            newSubField.setIncluded(oldField.getIncluded());
        }

    }

    /*******************************************************************************************
     * doFieldPreservation_common() -- END
     *******************************************************************************************/

    /*******************************************************************************************
     * doFieldPreservation_datatypeOverride() -- START
     *******************************************************************************************/

    private void doFieldPreservation_datatypeOverride(FieldType oldField, String oldFieldPath,
                                                      FieldType newField) {

        // The same override object is now shared by both fields. The hex flags reset below
        // therefore also change the old field's override.
        DatatypeOverride overrideType = oldField.getDatatypeOverride();
        newField.setDatatypeOverride(overrideType);
        // A null override is also copied, which clears any override the new field was given on
        // import.
        if (overrideType instanceof BooleanOverrideType) {
            doFieldPreservation_booleanOverrideType(oldField, oldFieldPath, newField,
                    (BooleanOverrideType) overrideType);
        }
    }

    private void doFieldPreservation_booleanOverrideType(FieldType oldField, String oldFieldPath,
            FieldType newField,
            BooleanOverrideType overrideType) {

        // Remove hex capability from boolean types for numeric fields
        //
        // For example:
        // 
        // 88 FALSE VALUES X'00'
        // 88 TRUE VALUES X'01'
        // .
        // . <later>
        // .
        // 10 FIELD PIC 9 BINARY
        // .
        // . <generates>
        // .
        // FIELD TYPE BINARY TRUE=hex:X'01' FALSE=hex:X'00'
        // 
        // (does not make sense to be able to assign hex values to a numeric type)

        // Capture the boolean request & response
        BooleanRequest booleanRequest = overrideType.getBooleanRequest();
        // Either side may be null, for example when a boolean override covers only the request or
        // only the response.
        BooleanResponse booleanResponse = overrideType.getBooleanResponse();
        // If the new field is numeric or cannot be overridden as a boolean
        if (JSONConversionUtil.isNumeric(newField) || !BooleanOverrideTypeValidator.canOverrideAsBoolean(newField)) {
            // Don't allow hex entries for true/false values
            if (booleanRequest != null) {
                booleanRequest.setTrueValueIsHex(false);
                booleanRequest.setFalseValueIsHex(false);
            }
            if (booleanResponse != null) {
                booleanResponse.setTrueValueIsHex(false);
                booleanResponse.setFalseValueIsHex(false);
            }
        }
    }

    /*******************************************************************************************
     * doFieldPreservation_datatypeOverride() -- END
     *******************************************************************************************/

    /*******************************************************************************************
     * doFieldPreservation_arrayCounters() -- START
     *******************************************************************************************/

    // Array counters collected here are checked afterwards with the FindCountedArrayVisitor,
    // so that counters which no longer refer to any array can be reset

    private void doFieldPreservation_arrayCounters(FieldType oldField, String oldFieldPath,
            FieldType newField) {

        // Always retain *original* settings
        newField.setIsCounter(oldField.isCounter());

        // Preserve the counter path to the maximum applicable extent
        if (MessageWalker.isArray(oldField) && MessageWalker.isArray(newField)
                && StringUtils.isNotBlank(oldField.getCounterPath())) {
            // Copy counter path
            newField.setCounter(oldField.getCounter());
            // Example: if an array has old minOccurs 1 and new imported minOccurs 0, then
            // originalMinOccurs becomes 0 and minOccurs is set back to 1.
            newField.setCounterPath(oldField.getCounterPath());

            newField.setOriginalMinOccurs(newField.getMinOccurs());
            newField.setMinOccurs(oldField.getMinOccurs());
        }

        // isCounter may be null. BooleanUtils.isTrue treats null as false, so only fields
        // explicitly marked as counters are collected.
        if (BooleanUtils.isTrue(newField.isCounter())) {
            // Collect array counters for post-processing
            newArrayCounters.add(newField);
        }
    }

    /*******************************************************************************************
     * doFieldPreservation_arrayCounters() -- END
     *******************************************************************************************/

    @Override
    public Object leafArrayField(FieldType field, FieldPath fieldPath,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException {

        // leafFields never have sub-fields.
        // The parent type always update any preserving field information
        FieldType arrayParentField = fieldParents.peek();
        // Leaf array elements are reached without their array. The array field on top of the
        // parent stack carries the information to preserve, so it is processed instead.
        doFieldInfoPreservation(arrayParentField);

        return state;
    }

    /*
     * Perform field information on the composite type if the code reaches a composite field
     */
    @Override
    public Object startOfCompositeField(FieldType field, FieldPath fieldPath,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException {

        doFieldInfoPreservation(field);

        return state;
    }

    /*
     * Perform field information on the composite type if the code reaches a composite array
     */
    @Override
    public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index,
            int upperbound,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException {

        doFieldInfoPreservation(field);

        return state;
    }

    @Override
    public Object endOfCompositeField(FieldType field, FieldPath fieldPath,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException {

        // Counters are rechecked only once, when the top-level structure closes, after every field
        // has been merged. Doing it earlier could clear counters whose arrays had not yet been
        // merged.
        if (isTopLevelField(field)) {
            // Counters are checked one at a time, and each check walks the whole new structure.
            // The cost grows with the number of counters times the structure size.
            postProcessArrayCountersInMergedStructure();
        }
        return state;
    }

    private void postProcessArrayCountersInMergedStructure() {
        // Iterate through each of the array counters and locate the actual array that it references
        for (FieldType newArrayCounter : newArrayCounters) {
            // The search ends by throwing FoundCountedArrayException. A walk that returns normally
            // means that no array points at this counter.
            FindCountedArrayVisitor visitor = new FindCountedArrayVisitor(newArrayCounter);
            try {
                // visit the new counted array
                new MessageWalker().accept(visitor, this.newStruct);
                // if you reach here without finding anything that means that if the NEW
                // imported field is an array counter it currently does not point to an array
                newArrayCounter.setIsCounter(null);
            } catch (FoundCountedArrayException e) {
                // The counted array is now available in the FindCountedArrayVisitor
                // In that instance the counted array was actually found & the array counter
                // reference does not need to be changed
            } catch (Exception anythingUnexpected) {
                // On any other failure, the counter flag is left as it is.
                ZCeeUILogger.error(anythingUnexpected);
            }
        }
    }

    @Override
    public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index,
            int upperbound, Stack<FieldType> fieldParents,
            boolean redefines, Object state)
            throws MessageWalkerException {
        // uninteresting
        return state;
    }

    @Override
    public Object endOfSegmentType(SegmentType segment, Object state)
            throws MessageWalkerException {
        // uninteresting
        return state;
    }

    @Override
    public Object endOfMessageType(MessageType message, Object state)
            throws MessageWalkerException {
        // uninteresting
        return state;
    }

    @Override
    public int getVariableArrayOccurrenceCount(FieldType dynArrayField) {
        // With no real data, a variable array's occurrence count is reported as -1.
        return -1;
    }

    @Override
    public int getCountedArrayOccurrenceCount(FieldType arrayField)
            throws MessageWalkerException {
        // Counted arrays report zero occurrences because only the layout is walked, not any data.
        return 0;
    }

    private static boolean isTopLevelField(FieldType field) {
        // Generated top-level structures always have a path that equals their name
        if (field != null && field.getName() != null && field.getName().equals(field.getPath())) {
            // A field whose name differs from its path is never treated as top-level. Renaming a
            // top-level field away from its path would stop counter post-processing.
            return true;
        } else {
            return false;
        }
    }
}
