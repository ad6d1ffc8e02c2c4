/*
 * Builds the editor's tree model for one transaction segment while a message walker visits its
 * fields. Top-level composite fields become data structures under the segment. Every other field
 * becomes a FieldModel attached to the node already built for the FieldType on top of the parent
 * stack. fieldToTreeNode is how each visit finds that parent node, so a parent must be visited
 * before its children. Each field is also linked to the peer it redefines and to the field its
 * occurs count depends on. On import, redefining fields and fields under excluded parents are set
 * to N.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.RedefinesGroup;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranDataStructureModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranSegmentModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranTreeObject;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranTreeParent;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.IMessageVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Every callback returns the included value it was given, except leafField, which returns null
 * when the parent stack is empty.
 */
public class TranEditorSegmentVisitor implements IMessageVisitor {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM" +
                                 ". " +
                                 "5655-CEE (C) Copyright IBM Corp. 2015, 2017." + 
                                 " All Rights Reserved. " +
                                 "US Government Users Restricted Rights - Use, " +
                                 "duplication or disclosure " +
                                 "restricted by GSA ADP Schedule Contract with " +
                                 "IBM Corp.";

    private TranSegmentModel segmentModel;
    /**
     * Keyed by the FieldType objects the walker passes in, so lookups rely on FieldType equality.
     * Each start or leaf visit adds an entry, which later visits read to find their parent node.
     */
    private Map<FieldType, TranTreeParent> fieldToTreeNode;
    // The fieldPathToFieldModel field needs to hold both DataStructures
    // and regular Fields.
    private Map<String, TranTreeParent> fieldPathToFieldModel;
    /**
     * The redefine and parent-based include rules run only when this is true. The depended-on
     * exclusion in leafField runs either way.
     */
    private boolean isImport;
    private TranEditorController tranEditorController;
    /**
     * Holds depended-on leaf fields keyed by their path. A depending field is linked only if the
     * field it depends on was visited earlier, since the lookup happens during the depending
     * field's own visit.
     */
    private Map<String, FieldModel> occursDependedOnFields = new HashMap<>();

    public TranEditorSegmentVisitor(TranSegmentModel segmentModel, 
                                     boolean isImport,
                                     TranEditorController tranEditorController) {
        this.segmentModel = segmentModel;
        fieldToTreeNode = new HashMap<FieldType, TranTreeParent>();
        fieldPathToFieldModel = new HashMap<String, TranTreeParent>();
        this.isImport = isImport;
        this.tranEditorController = tranEditorController;
    }
    
    /**
     * Start and end callbacks for the message and segment pass included through unchanged.
     */
    @Override
    public Object startOfMessageType(MessageType message, Object included) throws MessageWalkerException {
        return included;
    }

    @Override
    public Object startOfSegmentType(SegmentType segmentType, Object included) throws MessageWalkerException {
        return included;
    }

    /**
     * Either rule only ever sets N, so a field already marked N stays N. Only the direct parent's
     * flag is checked, but exclusion still spreads down the tree because each parent was marked
     * during its own visit, before its children.
     */
    private void processRedefineExclude(FieldType currField, FieldType parentField) {
        // A redefining field, or a field under an excluded parent,
        // is automatically going to be excluded
        String redefinedFieldPath = currField.getRedefines();
        if (redefinedFieldPath != null && !redefinedFieldPath.isEmpty()) {
            currField.setIncluded(YesnoType.N);
        }
        if (parentField != null && parentField.getIncluded() == YesnoType.N) {
            currField.setIncluded(YesnoType.N);
        }
    }

    /**
     * The redefines check reads currField, the second argument, and sets both fields to N
     * together. The parent check runs only when currField has no redefines value.
     */
    private void processLeafArrayRedefineExclude(FieldType currSubField, FieldType currField, FieldType parentField) {
        // If the field redefines another one then both the subField and the
        // field are automatically going to be excluded
        String redefinedFieldPath = currField.getRedefines();
        if (redefinedFieldPath != null && !redefinedFieldPath.isEmpty()) {
            currField.setIncluded(YesnoType.N);
            currSubField.setIncluded(YesnoType.N);
        } else {
            if (parentField != null && parentField.getIncluded() == YesnoType.N) {
                currField.setIncluded(YesnoType.N);
                currSubField.setIncluded(YesnoType.N);
            }
        }
    }

    /**
     * Matches peers by original name, ignoring case, against every child already added to the
     * parent; callers add fieldModel first, so it is among them. For example, if peer A exists and
     * B redefines "a", B joins A's redefines group (a new group holding A and B if A had none). B
     * is also appended to A's redefining fields, and the controller gets the segment name with A's
     * and B's FieldTypes. The cast assumes every child of the parent is a FieldModel.
     */
    private void processRedefines(FieldModel fieldModel, TranTreeObject[] peerFieldModelsSoFar) {
        String redefinedFieldName = fieldModel.getField().getRedefines();
        FieldType tempRedefinedField;
        //There is a Redefines clause
        if (redefinedFieldName != null && !redefinedFieldName.isEmpty()) {
            tempRedefinedField = null;
            
            //loop through peer fields to see if any another field has that name
            for (TranTreeObject tranTreeObject : peerFieldModelsSoFar) {
                FieldModel currFieldModel = (FieldModel) tranTreeObject;
                if (currFieldModel.getOriginalName().equalsIgnoreCase(redefinedFieldName)) {
                    // Found the field with the name that was redefined!
                    // Update the FieldModels so that they know how they're
                    // connected
                    tempRedefinedField = currFieldModel.getField();
                    RedefinesGroup redefinesGroup = currFieldModel.getRedefinesGroup();
                    if (redefinesGroup == null) {
                    	redefinesGroup = new RedefinesGroup(currFieldModel);
                    	redefinesGroup.addFieldToGroup(currFieldModel);
                    	redefinesGroup.addFieldToGroup(fieldModel);
                    }
                    else {
                    	redefinesGroup.addFieldToGroup(fieldModel);
                    }

                    ArrayList<FieldModel> redefiningFields = currFieldModel.getRedefiningFields();
                    if (redefiningFields == null) {
                        redefiningFields = new ArrayList<>();
                        currFieldModel.setRedefiningFields(redefiningFields);
                    }
                    redefiningFields.add(fieldModel);
                }
            }
            
            // Make sure we found a field to redefine
            if (tempRedefinedField != null) {
                this.tranEditorController.addToRedefinesMap(segmentModel.getName(), tempRedefinedField, fieldModel.getField());
            }
        }
    }

    /**
     * Looks up the depended-on field by this field's depends-on path. When there is no match,
     * because that field is not yet visited or is not a leaf, the link is skipped. The list on the
     * depended-on model is created lazily and appended to, so it keeps visit order.
     */
    private void processODO(FieldModel fieldModel) {
        FieldType field = fieldModel.getField();
        FieldModel fieldModelDependedOn = occursDependedOnFields.get(field.getDependsOnPath());
        if (fieldModelDependedOn != null) {
            ArrayList<FieldModel> dependingFields = fieldModelDependedOn.getOccursDependedUponByFields();
            if (dependingFields == null) {
                dependingFields = new ArrayList<FieldModel>();
                fieldModelDependedOn.setOccursDependedUponByFields(dependingFields);
            }
            dependingFields.add(fieldModel);
        }
    }
    
    @Override
    public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean parentDefined, Object included) throws MessageWalkerException {
        // The catch handles only an empty parent stack: peek throws EmptyStackException, and the
        // method returns null with no model created.
        try {
            // Check to see if we need to include as part of mapping
            if (isImport) {
                // This runs before the depended-on check below, so a depended-on field ends up N
                // whether or not this is an import.
                processRedefineExclude(field, fieldParents.peek());
            }
            FieldType parentFieldType = fieldParents.peek();
            TranTreeParent parentFieldModel = fieldToTreeNode.get(parentFieldType);
            FieldModel fieldModel = new FieldModel(field, fieldParents, parentFieldModel);
            // The parent's node must already be in fieldToTreeNode from the parent's own start
            // visit.
            parentFieldModel.addChild(fieldModel);

            //check for oDO
    		if (field.isDependedOn() != null && field.isDependedOn()) {
    			//Save off the Occurs Dependended upon Field in a Map for later, keyed by field.getPath()
    			occursDependedOnFields.put(field.getPath(), fieldModel);
    			//this field is the dependedOnField, so exclude it
    			field.setIncluded(YesnoType.N);
    		}

    		//check whether this field depends on another field
    		if (field.getDependsOnPath() != null && !field.getDependsOnPath().isEmpty() ) {
                processODO(fieldModel);
    		}

    		processRedefines(fieldModel, parentFieldModel.getChildren());    		
            // Registering the node after the redefines search lets later siblings and children
            // find it. A repeated path overwrites the earlier entry in fieldPathToFieldModel.
            fieldToTreeNode.put(field, fieldModel);
            fieldPathToFieldModel.put(field.getPath(), fieldModel);
        } catch (EmptyStackException e) {
            // No parent on the stack
            return null;
        }
        return included;
    }

    @Override
    public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean parentDefined, Object included) throws MessageWalkerException {
        // Pop, peek and push read the entry beneath the top and then restore the stack unchanged.
        // The top entry is the one modeled here, and the entry beneath it is its parent.
        FieldType currSubField = fieldParents.pop();
        FieldType parentFieldType = fieldParents.peek();
        fieldParents.push(currSubField);
        TranTreeParent parentFieldModel = fieldToTreeNode.get(parentFieldType);

        // Add the new field to the tree
        // Arrays are always included
        if (isImport) {
            // Setting Y first lets the redefine and parent rules override it with N. Because field
            // is passed first and the stack top second, the redefines check is made on the stack
            // top.
            field.setIncluded(YesnoType.Y);
            processLeafArrayRedefineExclude(field, currSubField, parentFieldType);
        }

        // Stack will still contain parent fields that need to be included in the path when creating FieldModel
        FieldModel fieldModel = new FieldModel(currSubField, fieldParents, parentFieldModel);
        parentFieldModel.addChild(fieldModel);

        // Check for oDO
        if (currSubField.getDependsOnPath() != null && !currSubField.getDependsOnPath().isEmpty()) {
            processODO(fieldModel);
        }
        
        processRedefines(fieldModel, parentFieldModel.getChildren());

        // Keyed by the stack top, so later children of it find this node as their parent.
        fieldToTreeNode.put(currSubField, fieldModel);
        fieldPathToFieldModel.put(currSubField.getPath(), fieldModel);
        
        return included;
    }

    @Override
    public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean parentDefined, Object included) throws MessageWalkerException {
        // Check to see if we need to include as part of mapping
        if (isImport) {
            // An empty stack means a top-level field, which is checked only for its own redefines.
            if (fieldParents.isEmpty()) {
                processRedefineExclude(field, null);
            } else {
                processRedefineExclude(field, fieldParents.peek());
            }
        }

        // Do something with the composite field
        if (fieldParents.isEmpty()) {
            // This field has no parents, create a new data structure model and
            // update the fieldMap
            TranDataStructureModel newDSModel = new TranDataStructureModel(field, segmentModel);
            // Top-level structures are registered the same way as fields so their children can
            // find them as their parent.
            fieldToTreeNode.put(field, newDSModel);
            fieldPathToFieldModel.put(field.getPath(), newDSModel);
            this.segmentModel.addChild(newDSModel);
        } else {
            // This field has a parent and must be a FieldModel
            FieldType parentFieldType = fieldParents.peek();
            TranTreeParent parentFieldModel = fieldToTreeNode.get(parentFieldType);

            FieldModel fieldModel = new FieldModel(field, fieldParents, parentFieldModel);
            parentFieldModel.addChild(fieldModel);

            // Check for oDO
            if (field.getDependsOnPath() != null  && !field.getDependsOnPath().isEmpty()) {
                processODO(fieldModel);
            }
            
            processRedefines(fieldModel, parentFieldModel.getChildren());

            
            fieldToTreeNode.put(field, fieldModel);
            fieldPathToFieldModel.put(field.getPath(), fieldModel);
        }

        return included;
    }

    @Override
    public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int upperbound, Stack<FieldType> fieldParents, boolean parentDefined, Object included) throws MessageWalkerException {
        // Check to see if we need to include as part of mapping
        if (isImport) {
            // Unlike startOfCompositeField, there is no empty-stack branch here; a composite array
            // needs a parent on the stack, or peek throws EmptyStackException.
            processRedefineExclude(field, fieldParents.peek());
        }

        // Create a FieldModel for the composite array field under its parent.
        FieldType parentFieldType = fieldParents.peek();
        TranTreeParent parentFieldModel = fieldToTreeNode.get(parentFieldType);
        FieldModel fieldModel = new FieldModel(field, fieldParents, parentFieldModel);

        parentFieldModel.addChild(fieldModel);

        if (field.getDependsOnPath() != null && !field.getDependsOnPath().isEmpty()) {
            processODO(fieldModel);
        }
        
        processRedefines(fieldModel, parentFieldModel.getChildren());

        // Neither index nor upperbound is used, so each call models the field as a whole.
        fieldToTreeNode.put(field, fieldModel);
        fieldPathToFieldModel.put(field.getPath(), fieldModel);

        return included;
    }

    @Override
    public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean parentDefined, Object included) throws MessageWalkerException {
        // End callbacks need no work, because parents are found through fieldToTreeNode and the
        // walker's stack rather than through state kept here.
        return included;
    }

    @Override
    public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int upperbound, Stack<FieldType> fieldParents, boolean parentDefined, Object included) throws MessageWalkerException {
        return included;
    }

    @Override
    public Object endOfSegmentType(SegmentType segmentType, Object included) throws MessageWalkerException {
        return included;
    }

    @Override
    public Object endOfMessageType(MessageType message, Object included) throws MessageWalkerException {
        return included;
    }

    @Override
    public boolean isExpandArrays() {
        // Always answers false to the walker's array-expansion query.
        return false;
    }

    /**
     * Returns the visitor's own map, so it is complete only after the walk has finished.
     */
    public Map<String, TranTreeParent> getFieldPathToFieldModel() {
        return fieldPathToFieldModel;
    }
}
