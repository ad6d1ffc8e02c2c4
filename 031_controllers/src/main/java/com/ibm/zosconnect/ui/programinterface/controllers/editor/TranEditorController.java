/*
 * Builds and edits a tree model of a service interface message for an editor, and keeps the tree
 * and the underlying message objects in step. The constructor files the message as input or
 * output, loads problem markers from the input file, and builds the tree from the input messages:
 * one message node, then segment nodes, then data structure and field nodes produced by a walker
 * and visitor. Every edit (rename, move, add, remove, paste, import, include or exclude, counted
 * arrays, redefines) changes both the tree node and its message object. Edits then record the
 * owning message in the change maps, which the save methods clear. Segments that change shape are
 * rebuilt, which also refreshes the per-segment redefines and field-path maps that other methods
 * read.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerAttributes;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerTypes;
import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.DataStructureSegmentAssociation;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.FoundArrayCounterException;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranDataStructureModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranMessageModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranSegmentModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranTreeObject;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranTreeParent;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ProjectTreeFileHelper;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.ApplicationDatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.CicsContainerType;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MarshallerType;
import com.ibm.zosconnect.wv.metadata.transaction.Message;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.Transaction;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants.SP_Type;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalker;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.bind.JAXBException;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;

public class TranEditorController {
		
	public static final String COPYRIGHT = 
		
			"Licensed Material - Property of Example. 5655-CEE "
			+ "(C) Copyright Example Corp. 2015, 2019. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Name passed in by the caller; only returned by getTranName.
	 */
	private String tranName;
	/**
	 * The message this editor was opened on; the constructor also files it in inputMessages or
	 * outputMessages.
	 */
	private Message msg;
	/**
	 * Clipboard for copy and paste: a deep clone of a data structure's top field. Null means
	 * nothing has been copied yet, which canPaste reports.
	 */
	private FieldType copiedfield = null;
	/**
	 * Name of the clipboard field at copy time. reCopyDsForMultiplePastes restores it after a
	 * collision rename has changed the clipboard's name.
	 */
	private String originalCopiedName;
	
	/**
	 * Hidden root whose children are the request (direction 0) message nodes; most lookups, and
	 * findSegmentNode, search only under this root.
	 */
	private TranTreeParent invisibleRootRequest;
	/**
	 * Hidden root for response messages; populateTranTree creates it but adds no children to it.
	 */
	private TranTreeParent invisibleRootResponse;		

	// List of input and output messages associated with this transaction.
	// These lists are meant to reference the marshaled objects.
	private List<Message> inputMessages;
	/**
	 * Output-direction messages; used for message id numbering and for removeMessage, but not
	 * shown in the tree.
	 */
	private List<Message> outputMessages;
	
	/**
	 * Change tracking keyed by the message id as a decimal string. updateMsgMaps writes to
	 * createdMessages only when the id is already a key there; otherwise the message goes into
	 * updatedMessages.
	 */
	private Map<String, Message> createdMessages;
	/**
	 * Messages removed through removeMessage, keyed by id string; cleared on save.
	 */
	private Map<String, Message> deletedMessages;
	/**
	 * Messages changed since the last save, keyed by id string; cleared by doSave and
	 * doSaveMessageFiles.
	 */
	private Map<String, Message> updatedMessages;
	
	// redefinesMap is a map to store segment name (key) to a map value of all possible redefining group of fields
	// and the list of all the redefining fields.
	private Map<String, Map<FieldType, ArrayList<FieldType>>> redefinesMap = new HashMap<>();
	
	// Maps to support use of redefining field paths
	private Map<String, Map<String, TranTreeParent>> segmentNameToFieldPathToFieldModel = new HashMap<>();
	/**
	 * Field path to tree node across all segments; the union of the per-segment maps, used by the
	 * redefine add and remove methods to return the node to select after a rebuild.
	 */
	private Map<String, TranTreeParent> fieldPathToFieldModel = new HashMap<>();
	
	/**
	 * Error-severity problem markers on inputFile, refreshed by refreshMarkers and used for
	 * per-field error lookups.
	 */
	private List<IMarker> siErrorMarkers = new ArrayList<>();
	
	/**
	 * Program type of this interface; it controls segment renaming, segment counting and the type
	 * given to new tree nodes.
	 */
	private SP_Type spType;

	/**
	 * Program type of the enclosing project. It may be null, which suppresses the mismatch warning
	 * and selects the other marshalling path in doSave.
	 */
	private SP_Type project_spType;

	/**
	 * File that contains interface in input project
	 */
	private IFile inputFile;

	/**
	 * Direction 0 puts the message in inputMessages and any other value in outputMessages. Markers
	 * are loaded before the tree is built, so field nodes created during population can query
	 * hasErrorMarkers.
	 */
	public TranEditorController(Message msg, String tranName, String projectName, IFile inputFile,
			ServiceArchiveConstants.SP_Type project_spType, ServiceArchiveConstants.SP_Type spType) 
			throws MessageWalkerException, CoreException, JAXBException {
		super();
		this.tranName = tranName;
		this.msg = msg;
		this.inputFile = inputFile;
		this.project_spType = project_spType;
		this.spType = spType;
			
		inputMessages = new ArrayList<>();
		outputMessages = new ArrayList<>();
		
		// Populate the input and output messages list.
		if (msg.getDirection().intValue() == 0) {
			inputMessages.add(msg);
		} else {
			outputMessages.add(msg);
		}
				
		createdMessages = new HashMap<String, Message>();
		deletedMessages = new HashMap<String, Message>();
		updatedMessages = new HashMap<String, Message>();
		
		// Must run before populateTranTree, because the tree build may read siErrorMarkers.
		refreshMarkers();
		
		// Only inputMessages are turned into tree nodes here.
		populateTranTree();
		
	}
	
	public Message getTran() {
		return msg;
	}
	
	/**
	 * Returns null when the project type is unknown or equals the interface type; otherwise it
	 * returns a translated warning with both types as inserts. A type outside the five handled
	 * values leaves its insert as an empty string.
	 */
	public String geMismatchedInputFileWarning() {
		
		// Null project type means nothing to compare against, so there is no warning.
		if (project_spType == null ) {
			return null;
		} else  if (spType != project_spType) {
			String insert1 ="";
			String insert2 = "";
		
			if ( spType == SP_Type.CICS_CHANNEL) {						
				insert1 = "CICS CHANNEL";
	    	} else if ( spType == SP_Type.CICS_COMM_AREA) {
				insert1 = "CICS COMMAREA"; 
	    	} else if ( spType == SP_Type.IMS) {
				insert1 = "IMS"; 
	    	} else if ( spType == SP_Type.IMS_LDS) {
	    		insert1 =  "IMS LDS"; 
	    	} else if ( spType ==  SP_Type.MQ_MESSAGE) {
	    		insert1 =  "MQ Message"; 
	    	} 
 
			if ( project_spType == SP_Type.CICS_CHANNEL) {						
				insert2 = "CICS CHANNEL";
	    	} else if ( project_spType == SP_Type.CICS_COMM_AREA) {
				insert2 = "CICS COMMAREA"; 
	    	} else if ( project_spType == SP_Type.IMS) {
				insert2 = "IMS"; 
	    	} else if ( project_spType == SP_Type.IMS_LDS) {
	    		insert2 =  "IMS LDS"; 
	    	} else if ( project_spType ==  SP_Type.MQ_MESSAGE) {
	    		insert2 =  "MQ Message"; 
	    	} 

			// Order matters: the interface type is the first insert and the project type the
			// second.
			Object[] inserts = {insert1,
		    		insert2};

			return PgmIntXlat.getError().getString("SIE_MISMATCHED_SI_PROJECT", inserts);
		}
		
		return null; 
	}
	/**
	 * Check for redefining group of fields in that segment to see if multiple fields are included
	 * @param redefinedField
	 * @param redefiningFieldList
	 * @return list of redefining field names that are included in the segment
	 */
	private ArrayList<String> checkMultipleRedfinesInclude(FieldType redefinedField, ArrayList<FieldType> redefiningFieldList) {

		int timesIncluded = 0;
		ArrayList<String> includedRedefiningFieldNames = new ArrayList<>();
		
		if (redefinedField.getIncluded() == YesnoType.Y) {
			timesIncluded++;
		}
		
		for (FieldType currRedefiningField : redefiningFieldList) {
			if (currRedefiningField.getIncluded() == YesnoType.Y) {
				timesIncluded++;
				includedRedefiningFieldNames.add(currRedefiningField.getName());
			}
		}
		
		// One or zero included fields in the group is the normal case, so null is returned and the
		// caller skips the group.
		if (timesIncluded > 1) {
			// For multiple fields included, return names of all included redefining field names
			return includedRedefiningFieldNames;
		} else {
			return null;
		}
	}
	
	/**
	 * Validate the Tran editor tree for the redefines include which contains "usually" unwanted multiple include.
	 * @return Warning message string(s) regarding multiple include in redefining fields
	 */
	public ArrayList<String> validateRedefinesInclude() {
				
		ArrayList<String> warningMsgs = new ArrayList<>();

		ArrayList<String> keys = new ArrayList<>(redefinesMap.keySet());
		for (String currSegmentName : keys) {
			Map<FieldType, ArrayList<FieldType>> segmentRedefinesMap = redefinesMap.get(currSegmentName);
			
			ArrayList<FieldType> redefinedFieldsList = new ArrayList<>(segmentRedefinesMap.keySet());
			
			for (FieldType currRedefinedField : redefinedFieldsList) {
				ArrayList<FieldType> redefiningFieldList = segmentRedefinesMap.get(currRedefinedField);
				ArrayList<String> includedRedefiningFieldNames = checkMultipleRedfinesInclude(currRedefinedField, redefiningFieldList); 

				if (includedRedefiningFieldNames !=  null) {
					String fieldNames;
					String msg = null;
					// The helper's list leaves out the redefined field, so it is put first here
					// when included. Example: redefined A included with B and C gives "A, B, C";
					// with A excluded it gives "B, C".
					if (currRedefinedField.getIncluded() == YesnoType.Y) {
						fieldNames = currRedefinedField.getName();
						for (int i=0; i < includedRedefiningFieldNames.size(); i++) {
							fieldNames = fieldNames + ", " + includedRedefiningFieldNames.get(i);
						}						
					} else {
						fieldNames = includedRedefiningFieldNames.get(0);
						for (int i=1; i < includedRedefiningFieldNames.size(); i++) {							
							fieldNames = fieldNames + ", " + includedRedefiningFieldNames.get(i);
						}
					}			
					String[] inserts = {fieldNames, currSegmentName}; 
					msg = PgmIntXlat.getError().getString("RDS_MULTIPLE_REDEFINE_WARNING", inserts);
									
					warningMsgs.add(msg);
					
				} else {					
					continue;
				}			
			}		
		}

		return warningMsgs;
	}
	
	/**
	 * Save redefine field selection ( if re-define group present )
	 * @param fieldNode
	 * @return
	 */
	public Map<String, Boolean> saveRedefineGroupSelection(FieldModel fieldNode) {

		Map<String, Boolean> saveMap = new HashMap<>();
		ArrayList<FieldModel> redefineFieldList = fieldNode.getRedefinesGroup().getRedefinesGroupFields();
		for (FieldModel currFieldModel : redefineFieldList) {
			
			if (currFieldModel.getField().getIncluded() == YesnoType.Y) {
				saveMap.put(currFieldModel.getName(), new Boolean(true));
			} else {
				saveMap.put(currFieldModel.getName(), new Boolean(false));
			}
		}
		
		return saveMap;
	}
	
	/**
	 * Reset redefine group field selection upon cancelling out field editor. The saveMap needs to be present for
	 * this to work.
	 * @param saveMap -- map containing name of field and its associated boolean value of whether it is selected	
	 * @param fieldNode	
	 */
	public void resetRedefineGroupSelection(Map<String, Boolean> saveMap, FieldModel fieldNode) {
		
		ArrayList<FieldModel> redefineFieldList = fieldNode.getRedefinesGroup().getRedefinesGroupFields();
		for (FieldModel currFieldModel : redefineFieldList) {
			
			boolean isIncluded = saveMap.get(currFieldModel.getName());
			if (isIncluded) {
				setInclude(currFieldModel, true);
			} else {
				setInclude(currFieldModel, false);					
			}
		}
	}
	/**
	 * Validate the Tran editor tree for redefine include which contains "usually" unwanted multiple include. 
	 * This version is specifically called on Apply button selection from field editor dialog.
	 * @return Warning message string regarding multiple include in redefining fields
	 */
	public String validateRedefinesInclude(ArrayList<FieldModel> redefineFieldList) {
						
		String warningString = null;
		ArrayList<String> fieldsSelected = new ArrayList<>();
		
		for (FieldModel currFieldModel : redefineFieldList) {	
			if (currFieldModel.getField().getIncluded() == YesnoType.Y) {
				fieldsSelected.add(currFieldModel.getName());
			}
		}
		
		if (fieldsSelected.size() > 1) {
			// For multiple fields included, return string of all included redefining field names
			String fieldsListString = fieldsSelected.get(0);
			for (int i = 1; i < fieldsSelected.size(); i++ ) {
				fieldsListString = fieldsListString + ", " + fieldsSelected.get(i);
			}
			TranTreeParent parent = (TranTreeParent) redefineFieldList.get(0).getParent();
			TranTreeParent grandparent = (TranTreeParent) parent.getParent();
			String[] inserts = {fieldsListString, grandparent.getName()};
			warningString = PgmIntXlat.getError().getString("RDD_MULTIPLE_REDEFINE_WARNING",inserts);
		}

		return warningString;
	}
	
	/*
	 * The redefinedField is the parent in the redefinesMap data structure.
	 * Since there might be multiple redefining fields, add all redefining fields for this specific 
	 * redefined field as an ArrayList under same (parent) redefinedField.
	 */
	protected void addToRedefinesMap(String segmentName, FieldType redefinedField, FieldType redefiningField) {

		Map<FieldType, ArrayList<FieldType>> segmentRedefinesMap = redefinesMap.get(segmentName);

		if (segmentRedefinesMap == null) {
			segmentRedefinesMap = new HashMap<>();
		}

		ArrayList<FieldType> redefiningFields = segmentRedefinesMap.get(redefinedField);
		if (redefiningFields == null) {
			redefiningFields = new ArrayList<>();
		}

		redefiningFields.add(redefiningField);
		segmentRedefinesMap.put(redefinedField, redefiningFields);
		redefinesMap.put(segmentName, segmentRedefinesMap);		
	}
	
	/**
	 * Drops the segment's whole entry so a rebuild starts with no stale groups.
	 */
	private void clearSegmentRedefinesMap(String segmentName) {
		Map<FieldType, ArrayList<FieldType>> segmentRedefinesMap = redefinesMap.get(segmentName);
		if (segmentRedefinesMap != null) {
			segmentRedefinesMap.clear();
			redefinesMap.remove(segmentName);
		}
	}
	
	/**
	 * Removes from the global path map every path that the segment's previous build registered, so
	 * paths of deleted fields do not survive a rebuild.
	 */
	private void clearFieldPathToFieldModelMapEntries(String segmentName) {
		Map<String, TranTreeParent> segmentFieldPathToFieldModelMap = segmentNameToFieldPathToFieldModel.get(segmentName);
		if (segmentFieldPathToFieldModelMap != null) {
			fieldPathToFieldModel.keySet().removeAll(segmentFieldPathToFieldModelMap.keySet());
		}
	}
	
	/**
	 * Rebuilds one segment's subtree. It clears old children, the segment's redefines groups and
	 * its field-path entries, then walks the segment with a visitor that is handed this controller
	 * and the isImport flag. The visitor's new path map replaces the segment's entry and is merged
	 * into the global map. The segment's original-name tree label is the key for both maps.
	 */
	public void populateDataStructureAndFieldNodes(TranSegmentModel parent, boolean isImport) throws MessageWalkerException {
		
		String segmentName = parent.getName();
		
		// Remove any children of the parent node which might be passed in.
		parent.removeAllChildren();
		
		// Clear the redefines map of any associated segment name entries prior to repopulation.
		clearSegmentRedefinesMap(segmentName);
		clearFieldPathToFieldModelMapEntries(segmentName);
		
		// Visit every field node in the tree
		TranEditorSegmentVisitor visitor = new TranEditorSegmentVisitor(parent, isImport, this);
		MessageWalker mw = new MessageWalker();
		mw.accept(visitor, parent.getSegment());
		Map<String, TranTreeParent> newFieldPathToFieldModel = visitor.getFieldPathToFieldModel();
		segmentNameToFieldPathToFieldModel.put(segmentName, newFieldPathToFieldModel);
		fieldPathToFieldModel.putAll(newFieldPathToFieldModel);
	}

	/**
	 * Rebuilds all segments under a message node. Because every segment is rebuilt, the redefines
	 * and path maps are cleared completely here instead of per segment. Each segment node is
	 * labelled with the segment's original name.
	 */
	public void populateSegmentNodes(List<SegmentType> segments, TranTreeParent parent)
	throws MessageWalkerException {
		
		// Remove any children of the parent node which might be passed in.
		parent.removeAllChildren();

		// Clear the redefines and fieldPathToFieldNode maps
		redefinesMap.clear();
		segmentNameToFieldPathToFieldModel.clear();
		fieldPathToFieldModel.clear();

		for (int i = 0; i < segments.size(); i++) {
			SegmentType currSeg = segments.get(i);
			String segName = currSeg.getOriginalName();
			TranSegmentModel currSegNode = new TranSegmentModel(segName, currSeg,
					parent, spType);
			parent.addChild(currSegNode);
			currSegNode.setTranTreeParent(parent);
			populateDataStructureAndFieldNodes(currSegNode, false);
		}
	}
	
	/**
	 * Creates fresh hidden roots, so calling it again discards the old tree. Only input messages
	 * are populated.
	 */
	public void populateTranTree() throws MessageWalkerException {
		
		invisibleRootRequest = new TranTreeParent("", (TranTreeParent)null);
		invisibleRootResponse = new TranTreeParent("", (TranTreeParent)null);
		
		populateMessages(invisibleRootRequest, inputMessages);
	}
	
	/**
	 * Adds one message node per message under the parent, then builds its segments in list order.
	 */
	private void populateMessages(TranTreeParent parent, List<Message> messages)
			throws MessageWalkerException {
		
		for (int i = 0; i < messages.size(); i++) {
			
			Message currMsg = messages.get(i);
			
			TranMessageModel currMsgNode = new TranMessageModel(currMsg, parent, spType);
			parent.addChild(currMsgNode);
			
			populateSegmentNodes(currMsg.getMessage().getSegment(), currMsgNode);
		}
	}
	
	/**
	 * Returns one more than the largest message id across input and output messages, or 1 when
	 * both lists are empty. Example: ids 1 and 3 give 4.
	 */
	public long getNextAvailableMessageId(){
		long retVal = 0;
		
		for (Message currMessage : inputMessages) {
			long currId = currMessage.getMessage().getId().longValue();
			if (currId > retVal) {
				retVal = currId; 
			}
		}
				
		for (Message currMessage : outputMessages) {
			long currId = currMessage.getMessage().getId().longValue();
			if (currId > retVal) {
				retVal = currId; 
			}
		}
		
		return retVal + 1;
	}
	
	/**
	 * A field belongs to a redefines group exactly when the tree build attached a group object to
	 * its node.
	 */
	public boolean isInRedefinesGroup(FieldModel fieldNode) {
		if (fieldNode.getRedefinesGroup() != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Input means the owning message node has type 0, matching the direction-0 rule the
	 * constructor uses to fill inputMessages.
	 */
	public static boolean isInputField(FieldModel fieldNode) {
		boolean retVal = false;
		
		TranSegmentModel segmentNode = getSegmentNode(fieldNode);
		TranMessageModel msgNode = (TranMessageModel)segmentNode.getParent();
		if (msgNode.getMessageType() == 0) {
			retVal = true;
		}
		
		return retVal;
	}
	
	/*
	 * Get the nearest ancestor segment node of the field node
	 */
	private static TranSegmentModel getSegmentNode(TranTreeObject node) {
		Object parent = node.getParent();
		if (parent instanceof TranSegmentModel) {
			return (TranSegmentModel) parent;
		} else {
			return getSegmentNode((TranTreeObject)parent);
		}
	}
	
	/**
	 * ARRAY and STRUCT fields hold sub-fields; every other data type counts as a leaf that carries
	 * value settings.
	 */
	public static boolean isLeafField(FieldModel fieldNode) {
		boolean retVal = true;
		
		DatatypeType dataType = fieldNode.getField().getApplicationDatatype().getDatatype();
		if (dataType == DatatypeType.ARRAY
			|| dataType == DatatypeType.STRUCT) {
			retVal = false;
		}
	
		return retVal;
	}
	
	public void setDefaultValue(FieldModel fieldNode, String defaultValue) {
		fieldNode.getField().setDefaultValue(defaultValue);
	}
		
	public void setIsHex(FieldModel fieldNode, boolean val) {
		fieldNode.getField().setIsHex(val);
	}
	
	/**
	 * Climbs only while the parent is a FieldModel, marking each ancestor included, so it stops at
	 * the first non-field ancestor.
	 */
	private void setParentChainInclude(FieldModel fieldNode) {
		Object parent = fieldNode.getParent();
		while (parent instanceof FieldModel) {
			FieldModel currField = (FieldModel)parent;
			currField.getField().setIncluded(YesnoType.Y);
			parent = currField.getParent();
		}
	}
	/**
	 * @param fieldNode
	 */
	private void setChildrenChainInclude(FieldModel fieldNode) {
		
		TranTreeObject[] children = fieldNode.getChildren();
		for (TranTreeObject child : children) {
			
			boolean isODO_Object = false;
			boolean isRedefining = false;			
			FieldType currFieldType = ((FieldModel)child).getField();
			// isDependedOn may be null; only an explicit true marks the field as an ODO object.
			Boolean isDependedOn = currFieldType.isDependedOn();
			Boolean isCounter = BooleanUtils.isTrue(currFieldType.isCounter());
			if (isDependedOn != null && isDependedOn == true) {
				isODO_Object = true;
			}
			String redefines = currFieldType.getRedefines();
			if (redefines != null && redefines.isEmpty() == false) {
				isRedefining = true;
			}
			if (!isODO_Object && !isRedefining && !isCounter) {
				currFieldType.setIncluded(YesnoType.Y);
				// An array with no child nodes may still hold one sub-field in its model; that
				// sub-field's flag is set directly.
				setLeafArraySubFieldInclude((FieldModel)child);	// set sub-field of leaf array object
				setChildrenChainInclude((FieldModel)child);
			}
		}
	}
	/**
	 * This method only manually sets Include attribute (bypassing redefines verification) specifically
	 * for a single sub-field of Array object.
	 * @param fieldNode -- Array object field
	 */
	private void setLeafArraySubFieldInclude(FieldModel fieldNode) {
		TranTreeObject[] children = fieldNode.getChildren();
		if (children.length == 0) {
			FieldType fieldType = fieldNode.getField();
			if ((fieldType.getApplicationDatatype().getDatatype() == DatatypeType.ARRAY)
					&& fieldType.getField().size() == 1) {
				FieldType subField = fieldType.getField().get(0);
				subField.setIncluded(YesnoType.Y);
			}		
		}
	}
	/**
	 * This method only manually sets Exclude attribute (bypassing redefines verification) specifically
	 * for a single sub-field of Array object.
	 * @param fieldNode -- Array object field
	 */
	private void setLeafArraySubFieldExclude(FieldModel fieldNode) {
		TranTreeObject[] children = fieldNode.getChildren();
		if (children.length == 0) {
			FieldType fieldType = fieldNode.getField();
			if ((fieldType.getApplicationDatatype().getDatatype() == DatatypeType.ARRAY)
					&& fieldType.getField().size() == 1) {
				FieldType subField = fieldType.getField().get(0);
				subField.setIncluded(YesnoType.N);
			}	
		}
	}
	
	/**
	 * Unlike the include walk, this excludes every FieldModel descendant without exception. Each
	 * one also drops any counted-array setup and clears a lone array sub-field.
	 */
	private void setChildrenChainExclude(FieldModel fieldNode) {
		
		TranTreeObject[] childNodes = fieldNode.getChildren();
		for (TranTreeObject currNode : childNodes) {
			
			if (currNode instanceof FieldModel) {
				FieldModel currFieldNode = ((FieldModel)currNode);
				currFieldNode.getField().setIncluded(YesnoType.N);
				setCountedArrayExclude(currFieldNode); // set counter of counted array object
				setLeafArraySubFieldExclude(currFieldNode); // set sub-field of leaf array object
				setChildrenChainExclude(currFieldNode);
			}
		}
	}

	/**
	 * An ancestor is excluded only when none of its child fields remain included, and the check
	 * then repeats one level up. Example: excluding A in a structure that still includes B leaves
	 * the structure included; excluding the last included child excludes the structure and tests
	 * its parent.
	 */
	private void setParentChainExclude(FieldModel fieldNode) {
		
		Object parentNode = fieldNode.getParent();
		if (parentNode instanceof FieldModel) {
			
			FieldType parentField = ((FieldModel)parentNode).getField();
			List<FieldType> childrenFields = parentField.getField();
			boolean anyInclusion = false;
			for (FieldType currField : childrenFields) {
				if (currField.getIncluded() == YesnoType.Y) {
					anyInclusion = true;
					break;
				}
			}
			
			if (!anyInclusion) {
				parentField.setIncluded(YesnoType.N);
				setCountedArrayExclude((FieldModel)parentNode);
				setParentChainExclude((FieldModel)parentNode);
			}
		}	
	}
	
	/**
	 * Include marks the node, then its ancestors, then its eligible descendants. Exclude clears
	 * the node, undoes counted-array tagging, clears descendants, and only then tests ancestors.
	 * That order matters, because setParentChainExclude must see the children already excluded.
	 */
	public void setInclude(FieldModel fieldNode, boolean include) {
		
		if (include) {
			fieldNode.getField().setIncluded(YesnoType.Y);
			setParentChainInclude(fieldNode);
			setChildrenChainInclude(fieldNode);
			setLeafArraySubFieldInclude(fieldNode);
		} else {
			fieldNode.getField().setIncluded(YesnoType.N);
			setCountedArrayExclude(fieldNode);
			setLeafArraySubFieldExclude(fieldNode);
			setChildrenChainExclude(fieldNode);
			setParentChainExclude(fieldNode);
		}
	}
	
	public YesnoType getInclude(FieldModel fieldNode) {
		return fieldNode.getField().getIncluded();
	}
	
	/**
	 * Undoes counted-array tagging when an array is excluded; arrays without a counter path are
	 * left alone. The counter is located by walking the whole data structure, and the visitor
	 * reports a hit by throwing FoundArrayCounterException. The counter is then excluded and no
	 * longer marked as a counter.
	 */
	private void setCountedArrayExclude(FieldModel fieldNode) {
		
		if (!fieldNode.isSetCounterPath()) {
			return;
		}
		
		TranDataStructureModel dataStructureNode = fieldNode.getDataStructureNode();
		FieldType dataStructureField = dataStructureNode.getField();
		FieldType countedArrayField = fieldNode.getField();
		FieldType arrayCounterField;
		
		// Look for the counter element in the field hierarchy and un-tag it
		// as a counter since the counted array is being excluded.
		FindArrayCounterVisitor visitor =
			new FindArrayCounterVisitor(countedArrayField);
		try {
			MessageWalker mw = new MessageWalker();
			mw.accept(visitor, dataStructureField);
		} catch (FoundArrayCounterException e) {
			// Reaching this handler is the found case; if the walk finishes normally, no counter
			// was found and only the array itself is untagged below.
			arrayCounterField = visitor.getArrayCounterField();
			arrayCounterField.setIncluded(YesnoType.N);
			// Un-tag this field as a counter
			arrayCounterField.setIsCounter(null);
		} catch (MessageWalkerException unexpected) {
			ZCeeUILogger.error(unexpected);
		}

		// Un-tag the array as a counted array
		countedArrayField.setCounter(null);
		countedArrayField.setCounterPath(null);

		// Set the minimum number of items back to its previous value (if needed)
		Integer originalMinOccurs = countedArrayField.getOriginalMinOccurs();
		// originalMinOccurs holds the pre-counter value backed up in editField_arrayProperties;
		// restoring it and clearing the backup keeps a second exclude from restoring twice.
		if (originalMinOccurs != null) {
			countedArrayField.setMinOccurs(originalMinOccurs);
			countedArrayField.setOriginalMinOccurs(null);
		}
	}
	
	/**
	 * A message already tracked as created is refreshed in that map; any other message is recorded
	 * as updated, keyed by id string.
	 */
	private void updateMsgMaps(Message msg) {
		String msgId = msg.getMessage().getId().toString();
		if (createdMessages.get(msgId) != null) {
			createdMessages.put(msgId, msg);
		} else {
			updatedMessages.put(msgId, msg);
		}
	}
	
	/**
	 * Keeps the tree label, the message name, the inner message name and the remarks the same.
	 */
	public void editMessageOrChannel(TranMessageModel msgNode, String name, String remarks) {
		msgNode.setName(name);
		
		Message msg = msgNode.getMessage();
		msg.setMessageName(name);
		msg.getMessage().setName(name);
		msg.getMessage().setRemarks(remarks);
		
		updateMsgMaps(msg);
	}
	
	/**
	 * Renames the top field of a data structure. The walker then recomputes the paths of the
	 * structure and every field below it, since the top name is the first part of each path.
	 * Walker errors are logged, not thrown, so the edit still counts as a change.
	 */
	public void editDataStructure(TranDataStructureModel dsNode, String name, String remarks) 
	{
		dsNode.setName(name);
		dsNode.getField().setName(name);
		dsNode.getField().setRemarks(remarks);
		
		TranSegmentModel segNode = (TranSegmentModel)dsNode.getParent();
		TranMessageModel msgNode = (TranMessageModel)segNode.getParent();
		Message msg = msgNode.getMessage();
		
		// The paths for this data structure and all the fields under it must
		// be recalculated because the top most element name in the path
		// has changed.
		try {
			MessageWalker mw = new MessageWalker();
			mw.accept(new TranEditorUpdateFieldPathsVisitor(), dsNode.getField());
		} catch (MessageWalkerException e) {
			EclipseLogger.logError(e);
		}
		
		updateMsgMaps(msg);
	}
	
	/**
	 * Climbs from the field to the top field directly under the data structure node and re-derives
	 * paths from there. The field must lie under a TranDataStructureModel, or a parent cast fails.
	 */
	public void editField(FieldModel fieldNode, String name, String remarks)
	{
		fieldNode.setName(name);
		fieldNode.getField().setName(name);
		fieldNode.getField().setRemarks(remarks);
		
		// The paths for this data structure and all the fields under it must
		// be recalculated because some segment in the hierarchy below this point
		// has been updated. We will get the data structure node so we can update
		// everything.
		FieldModel currNode = fieldNode;
		while(!(currNode.getParent() instanceof TranDataStructureModel)) {
			currNode = (FieldModel)currNode.getParent();
		}
		
		TranDataStructureModel dsNode = (TranDataStructureModel)currNode.getParent();
		TranSegmentModel segNode = (TranSegmentModel)dsNode.getParent();
		TranMessageModel msgNode = (TranMessageModel)segNode.getParent();
		Message msg = msgNode.getMessage();				

		try {
			MessageWalker mw = new MessageWalker();
			mw.accept(new TranEditorUpdateFieldPathsVisitor(), dsNode.getField());
		} catch (MessageWalkerException e) {
			EclipseLogger.logError(e);
		}
		
		updateMsgMaps(msg);
	}
	
	/**
	 * Applies the field editor dialog's values. Value settings (codepage conversion, default, hex)
	 * apply only to leaf fields, and counter settings only to array fields. Name, remarks and
	 * datatype override apply to every field, and then paths are recomputed from the data
	 * structure's top field.
	 */
	public void editField(FieldModel fieldNode, FieldEditorController controller) {
		
		FieldType fieldType = fieldNode.getField();
		if (isLeafField(fieldNode)) {			
			if (controller.isCodepageChecked()) {
				fieldType.setCodepageConversion(YesnoType.Y);
			} else {
				fieldType.setCodepageConversion(YesnoType.N);
			}			
			fieldType.setDefaultValue(controller.getNewFieldValue());
			fieldType.setIsHex(controller.isHex());
		} 
		
		// Process array properties if this is an array.
		if (fieldNode.isArrayField()) {
			editField_arrayProperties(fieldNode, controller);
		}
				
		fieldNode.setName(controller.getNewFieldName());
		fieldType.setName(controller.getNewFieldName());
		fieldType.setRemarks(controller.getNewFieldRemarks());
		
		fieldType.setDatatypeOverride(controller.getDatatypeOverride());
		
		// The paths for this data structure and all the fields under it must
		// be recalculated because some segment in the hierarchy below this point
		// has been updated. We will get the data structure node so we can update
		// everything.
		FieldModel currNode = fieldNode;
		while(!(currNode.getParent() instanceof TranDataStructureModel)) {
			currNode = (FieldModel)currNode.getParent();
		}
		
		TranDataStructureModel dsNode = (TranDataStructureModel)currNode.getParent();
		TranSegmentModel segNode = (TranSegmentModel)dsNode.getParent();
		TranMessageModel msgNode = (TranMessageModel)segNode.getParent();
		Message msg = msgNode.getMessage();
				
		try {
			MessageWalker mw = new MessageWalker();
			mw.accept(new TranEditorUpdateFieldPathsVisitor(), dsNode.getField());
		} catch (MessageWalkerException e) {
			EclipseLogger.logError(e);
		}
		
		updateMsgMaps(msg);
	}
	
	// Process extra array properties
	private void editField_arrayProperties(FieldModel fieldNode, FieldEditorController controller) {


		String newCounterPath;
		String origCounterPath;
		
		FieldType editedArrayField = controller.getFieldType();
		origCounterPath = controller.getOrigCounterPath();	
		newCounterPath = controller.getNewCounterPath();
		
		if (!StringUtils.equals(origCounterPath,newCounterPath)) {
			
			// Remove all artifacts that defined previous counter
			FieldType origCounterField = controller.getOrigCounterField();		
			if (origCounterField != null) {
				// Un-tag this field as a counter
				origCounterField.setIsCounter(null);
			}
			
			// Un-tag the array as a counted array
			editedArrayField.setCounter(null);
			editedArrayField.setCounterPath(null);
			
			// Set the minimum number of items back to its previous value (if needed)
			Integer originalMinOccurs = editedArrayField.getOriginalMinOccurs();
			if (originalMinOccurs != null) {
				editedArrayField.setMinOccurs(originalMinOccurs);
			}
			// Cleared even when nothing was restored, so the backup taken below always starts from
			// the restored value.
			editedArrayField.setOriginalMinOccurs(null);


			if (StringUtils.isNotBlank(newCounterPath)) {
				
				// Update new counter field
				FieldType newCounterField = controller.getNewCounterField();
				// The new counter is marked as a counter and excluded from the interface.
				newCounterField.setIsCounter(true);
				newCounterField.setIncluded(YesnoType.N);

				// Update array field
				editedArrayField.setCounter(newCounterField.getName());
				editedArrayField.setCounterPath(newCounterField.getPath());
				
				// Back-up existing minimum occurs value
				editedArrayField.setOriginalMinOccurs(editedArrayField.getMinOccurs());
				
				// Update array field with new minimum occurs value from controller
				editedArrayField.setMinOccurs(controller.getMinimumItems());
				
				// Ensure the array field and all parents are included
				setInclude(fieldNode, true);
			}
		} else {
			if (StringUtils.isNotBlank(newCounterPath)) {
				// Counter has not changed, only update min occurs
				editedArrayField.setMinOccurs(controller.getMinimumItems());
			}
		}		

	}
	
	/**
	 * The user-supplied name becomes both the node label and the segment's original name, while
	 * rename goes into the segment name; container type and required flag are stored on the
	 * segment.
	 */
	public void editContainer(TranSegmentModel containerNode, String containerName, String rename, 
			CicsContainerType containerType, YesnoType containerRequired) {
		SegmentType segment = containerNode.getSegment();

		// Reset container node name, original name and rename.
		containerNode.setName(containerName);
		segment.setOriginalName(containerName);
		segment.setName(rename);
		
		// Set the container type for this container.
		segment.setContainerType(containerType);
		
		// Set container required
		segment.setRequired(containerRequired);
		
		TranMessageModel channelNode = (TranMessageModel)containerNode.getParent();
		Message msg = channelNode.getMessage();
		
		updateMsgMaps(msg);
	}
	
	/**
	 * segId is 1-based and is used as a position among the message's segment nodes. Example: segId
	 * 1 reads children[0]. This relies on ids matching positions, which the renumbering in
	 * reorganizeSegmentNumbers and the move methods maintain.
	 */
	public List<TranDataStructureModel> getDataStructureNodes(TranMessageModel msgNode, int segId) {
		
		TranSegmentModel segNode = (TranSegmentModel)msgNode.getChildren()[segId - 1];
		TranTreeObject[] dsArray = segNode.getChildren();
		
		List<TranDataStructureModel> dsNodes = new ArrayList<>();
		for (int i = 0; i < dsArray.length; i++) {
			dsNodes.add((TranDataStructureModel)dsArray[i]);
		}
		
		return dsNodes;
	}
	
	public List<TranSegmentModel> getSegmentNodes(TranMessageModel msgNode) {
		
		TranTreeObject[] segArray = msgNode.getChildren();
		
		List<TranSegmentModel> segNodes = new ArrayList<>();
		for (int i = 0; i < segArray.length; i++) {
			segNodes.add((TranSegmentModel)segArray[i]);
		}
		
		return segNodes;
	}
	
	/**
	 * Returns the first request message node; at least one must exist or the array access fails.
	 */
	public TranMessageModel getMsgOrChannelNode() {
		
		TranMessageModel retVal = null;
		
		retVal = (TranMessageModel)this.invisibleRootRequest.getChildren()[0];
		return retVal;
	}
	
	/**
	 * Matches on the inner message's name within one direction's root. It returns the first match,
	 * or null when none matches.
	 */
	public TranMessageModel getMsgNode(String msgName, int msgDirection) {
		
		TranMessageModel retVal = null;
		List<TranMessageModel> msgNodes = getMessageNodes(msgDirection);
		for (TranMessageModel msgNode : msgNodes) {
			if (msgNode.getMessage().getMessage().getName().equals(msgName)) {
				retVal = msgNode;
				break;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Given a message name, find the input or output message.
	 */
	public TranMessageModel getMsgNodeByName(String msgName) {
		
		TranMessageModel retVal = null;
		List<TranMessageModel> msgNodes = getMessageNodes(0);
		for (TranMessageModel msgNode : msgNodes) {
			if (msgNode.getMessage().getMessage().getName().equals(msgName)) {
				retVal = msgNode;
				break;
			}
		}
		
		if (retVal == null) {
			
			msgNodes = getMessageNodes(1);
			for (TranMessageModel msgNode : msgNodes) {
				if (msgNode.getMessage().getMessage().getName().equals(msgName)) {
					retVal = msgNode;
					break;
				}
			}
		}
		
		
		return retVal;
	}
	
	/**
	 * Direction 0 reads the request root; any other value reads the response root.
	 */
	public List<TranMessageModel> getMessageNodes(int msgDirection) {
		TranTreeObject[] msgs = null;
		if (msgDirection == 0) {
			msgs = this.invisibleRootRequest.getChildren();
		} else {
			msgs = this.invisibleRootResponse.getChildren();
		}
		List<TranMessageModel> retVal = new ArrayList<TranMessageModel>(msgs.length);
		for (TranTreeObject tranTreeObject : msgs) {
			retVal.add((TranMessageModel)tranTreeObject);
		}
		return retVal;
	}
	
	/**
	 * Removes the message from its list and from the tree, calls deleteMessage on the node, and
	 * records the message as deleted under its id.
	 */
	public void removeMessage(TranMessageModel msgNode) {
		
		int msgType = msgNode.getMessageType();
		List<Message> msgList = null;
		boolean isRequest = false;
		if (msgType == 0) {
			msgList = inputMessages;
			isRequest = true;
		} else {
			msgList = outputMessages;
		}
		
		Message msg = msgNode.getMessage();
		msgList.remove(msg);
		
		msgNode.deleteMessage();
		
		if (isRequest) {
			invisibleRootRequest.removeChild(msgNode);
		} else {
			invisibleRootResponse.removeChild(msgNode);
		}
		
		deletedMessages.put(msg.getMessage().getId().toString(), msg);
	}
	
	/**
	 * Renumbers segments to match list order: ids 1..n, and both names become the translated
	 * segment label, a space and the number. Example: three segments get ids 1, 2, 3.
	 */
	public void reorganizeSegmentNumbers(TranMessageModel msgNode) {
		
		List<SegmentType> segmentList = msgNode.getMessage().getMessage().getSegment();
		for (int i=0;i < segmentList.size(); i++) {
			SegmentType currSegType = segmentList.get(i);
			currSegType.setId(BigInteger.valueOf(i+1));
			currSegType.setName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+" "+(i+1));
			currSegType.setOriginalName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+" "+(i+1));

		}
	}
	
	/**
	 * This methods only gets the segment count of the default (first) message in this tran.
	 */
	public int getSegmentsCount() {
		int retVal = 0;
		if (spType == SP_Type.IMS || spType == SP_Type.CICS_CHANNEL) {
			retVal = ((TranTreeParent)invisibleRootRequest.getChildren()[0]).getChildren().length;
		}
		return retVal;
	}
	
	/**
	 * Removes the segment from the message model and the tree without renumbering the rest;
	 * reorganizeSegmentNumbers is the method that renumbers.
	 */
	public void removeSegment(TranSegmentModel segNode) {
		
		TranMessageModel msgNode = (TranMessageModel)segNode.getParent();
		Message message = msgNode.getMessage();
		
		List<SegmentType> segmentList = message.getMessage().getSegment();
		segmentList.remove(segNode.getSegment());

		segNode.deleteSegment();
		msgNode.removeChild(segNode);
		
		updateMsgMaps(message);
	}
	/**
	 * Remove specified data structures at same time from the same parent segment. 
	 * @param dsNodeList -- A list of data structures to be removed from the same Segment
	 * @throws MessageWalkerException 
	 */
	public void removeDataStructureListUnderSameSegment(ArrayList<TranDataStructureModel> dsNodeList) throws MessageWalkerException {
		
		TranDataStructureModel firstDsNode = dsNodeList.get(0);
		TranSegmentModel segNode = (TranSegmentModel)firstDsNode.getParent();
		
		for ( TranDataStructureModel currDsNode : dsNodeList) {
						
			SegmentType seg = segNode.getSegment();
			List<FieldType> fieldList = seg.getField();
			fieldList.remove(currDsNode.getField());
			
			currDsNode.deleteField();
			segNode.removeChild(currDsNode);
		}
		
		// populate children node for this modified segment only as others do not need to change
		populateDataStructureAndFieldNodes(segNode, false);
		
		TranMessageModel msgNode = (TranMessageModel)segNode.getParent();
		Message msg = msgNode.getMessage();

		updateMsgMaps(msg);
	}
	
	/**
	 * Single removal goes through the list version so the segment rebuild and change tracking stay
	 * the same.
	 */
	public void removeDataStructure(TranDataStructureModel dsNode) throws MessageWalkerException {
		ArrayList<TranDataStructureModel> dsList = new ArrayList<>();
		dsList.add(dsNode);
		removeDataStructureListUnderSameSegment(dsList);
	}
	
	/**
	 * Compares nodes by identity. Any position after the first can move up.
	 */
	public boolean canMoveUp(TranTreeObject node) {
		
		TranTreeObject[] children = ((TranTreeParent)node.getParent()).getChildren();
		int index = -1;
		for (int i = 0; i < children.length; i++) {
			if (children[i] == node) {
				index = i;
				break;
			}
		}
		
		return (index > 0);
	}
	
	/**
	 * Example: with three children, index 2 gives 3 < 3, so the last node cannot move down.
	 */
	public boolean canMoveDown(TranTreeObject node) {
		
		TranTreeObject[] children = ((TranTreeParent)node.getParent()).getChildren();
		int index = -1;
		for (int i = 0; i < children.length; i++) {
			if (children[i] == node) {
				index = i;
				break;
			}
		}
		
		return ((index + 1) < children.length);
	}
	
	/**
	 * A deep clone, so later edits to the source structure do not change the clipboard.
	 */
	public void copyDataStructure(TranDataStructureModel dsNode) {
		copiedfield = cloneFieldType(dsNode.getField()); 
		originalCopiedName = copiedfield.getName();
	}
	
	/**
	 * A paste inserts the clipboard object itself into the segment, so each further paste needs a
	 * fresh clone. The original name is restored because a collision rename may have changed it.
	 */
	public void reCopyDsForMultiplePastes() {
		copiedfield = cloneFieldType(copiedfield);
		copiedfield.setName(originalCopiedName);
	}
	
	public boolean canPaste() {
		return (copiedfield != null);
	}
	
	/**
	 * Renaming the clipboard's top field changes the first part of every path below it, so paths
	 * are recomputed; walker errors are only logged.
	 */
	public void setCopiedFieldName(String newName) {
		copiedfield.setName(newName);
		
		try {
			MessageWalker mw = new MessageWalker();
			mw.accept(new TranEditorUpdateFieldPathsVisitor(), copiedfield);
		} catch (MessageWalkerException e) {
			EclipseLogger.logError(e);
		}
	}
	
	public String getCopiedFieldName() {
		return copiedfield.getName();
	}
	
	/**
	 * Collects the names of every data structure in every segment of the input message whose id
	 * matches the association. Segments without a tree node are skipped, and the search stops
	 * after the first matching message.
	 */
	public Vector<String> getExistingDsNamesForImport(DataStructureSegmentAssociation dssa) {
		
		final Vector<String> retVal = new Vector<>();
		BigInteger msgId = dssa.messageId;
		TranSegmentModel segmentModel = null;
		List<Message> messageTypes = inputMessages;
		for ( Message msg : messageTypes ) {
			if ( msg.getMessage().getId().equals(msgId) ) {
				for ( SegmentType st : msg.getMessage().getSegment()) {
					segmentModel = findSegmentNode(msgId, st.getId());
					if (segmentModel != null) { 
						TranTreeObject[] dsNodes = segmentModel.getChildren();
						for (int i = 0; i < dsNodes.length; i++) {
							retVal.add(((TranDataStructureModel)dsNodes[i]).getName());
						}
					}
				}
				break;
			}
		}
		return retVal;
	}
	
	/**
	 * @param dssa
	 * @throws MessageWalkerException 
	 */
	public void preserveFieldInfoAndRemoveDs(DataStructureSegmentAssociation dssa) throws MessageWalkerException {
		
		BigInteger msgId = dssa.messageId;
		TranSegmentModel segmentModel = null;
		List<Message> messageTypes = inputMessages;
		FieldType existingDsTopFieldType = null;

		for ( Message msg : messageTypes ) {
			if ( msg.getMessage().getId().equals(msgId) ) {
				for ( SegmentType st : msg.getMessage().getSegment() ) {
					segmentModel = findSegmentNode(msgId, st.getId());
					if (segmentModel != null) {
						TranTreeObject[] dsNodes = segmentModel.getChildren();
						for (int i = 0; i < dsNodes.length; i++) {
							TranDataStructureModel currDsModel = ((TranDataStructureModel)dsNodes[i]);
							String existingDsName = currDsModel.getField().getOriginalName();
							if(existingDsName.equals(dssa.dataStructure.getOriginalName()) && 
									dssa.segmentName.equals(((TranSegmentModel)currDsModel.getParent()).getSegment().getOriginalName())){
								existingDsTopFieldType = ((TranDataStructureModel)dsNodes[i]).getField(); 
								st.getField().remove(existingDsTopFieldType);
								// Only leaves the structure loop; the remaining segments are still
								// scanned.
								break;
							}
						}
					}
				}
				break;
			}
		}
			
		if ( existingDsTopFieldType != null ) {
			MessageType tempExistingMsg = new MessageType();
			SegmentType tempExistingSeg = new SegmentType();
			tempExistingSeg.getField().add(existingDsTopFieldType);
			tempExistingMsg.getSegment().add(tempExistingSeg);
			// Input DS may have other name than DS in tree. Passing the name details of tree to DS to import so that paths will match while importing.
			dssa.dataStructure.setName(existingDsTopFieldType.getName());
			dssa.dataStructure.setRemarks(existingDsTopFieldType.getRemarks());

			FieldInfoPreservationVisitor visitor = new FieldInfoPreservationVisitor(existingDsTopFieldType,dssa.dataStructure);
			MessageWalker mw = new MessageWalker();
			mw.accept(visitor, existingDsTopFieldType); 
		}
	}
	
	/**
	 * The candidate is the translated copy label plus the colliding name, then the same with a
	 * counter starting at 2, until no case-insensitive collision remains. Example: if "<label>X"
	 * and "<label>X2" exist, the result is "<label>X3".
	 */
	public void renameDsForPaste(String collidedName, Vector<String> existingDsNames) {
		String startName = PgmIntXlat.getLabel().getString("RND_COPY") + collidedName;
		
		int i = 2;
		String name = startName;
		while (nameCollision(name, existingDsNames)) {
			name = startName + i;
			i++;
		}
		
		setCopiedFieldName(name);
	}
	
	/**
	 * Uses the same naming scheme as renameDsForPaste but only when the name collides; otherwise
	 * the name is kept. Either way the structure's paths are recomputed from its top name.
	 */
	public void renameDsForImport(String collidedName, Vector<String> existingDsNames,DataStructureSegmentAssociation dssa) {
		if ( nameCollision(collidedName, existingDsNames) ) {
			String startName = PgmIntXlat.getLabel().getString("RND_COPY") + collidedName;

			int i = 2;
			String name = startName;
			while (nameCollision(name, existingDsNames)) {
				name = startName + i;
				i++;
			}
			dssa.dataStructure.setName(name);
		} else {
			dssa.dataStructure.setName(collidedName);
		}
		try {
			MessageWalker mw = new MessageWalker();
			mw.accept(new TranEditorUpdateFieldPathsVisitor(), dssa.dataStructure);
		} catch (MessageWalkerException e) {
			EclipseLogger.logError(e);
		}
	}
	
	/**
	 * Case-insensitive, so "ABC" and "abc" count as the same name.
	 */
	private boolean nameCollision(String name, Vector<String> existingDsNames) {
		boolean retVal = false;
		Iterator<String> iter = existingDsNames.iterator();
		while (iter.hasNext()) {
			if (name.equalsIgnoreCase(iter.next())) {
				retVal = true;
				break;
			}
		}
		
		return retVal;
	}
	
	/**
	 * @param possibleCollideName
	 * @param importResult
	 * @param currPos
	 */
	public void checkNameCollisionAmongImportDS(String possibleCollideName, Vector<DataStructureSegmentAssociation> importResult, int currPos) {
		
		Object[] dsArray = importResult.toArray();
		Vector<String> duplicateImportDsNames = null;
		DataStructureSegmentAssociation currDs = (DataStructureSegmentAssociation)dsArray[currPos];
		for ( int i=0; i<dsArray.length; i++) {
			if (i == currPos ) {
				continue;
			}
			DataStructureSegmentAssociation compareDs = (DataStructureSegmentAssociation)dsArray[i];
			if ( currDs.dataStructure.getName().equalsIgnoreCase(compareDs.dataStructure.getName()) &&
					currDs.messageId.equals(compareDs.messageId) ) {
				// Rename the data structure.
				String collidingName = compareDs.dataStructure.getName();
				FieldType cloneFieldType = cloneFieldType(compareDs.dataStructure);
				compareDs.dataStructure = cloneFieldType;

				if ( duplicateImportDsNames == null) {
					duplicateImportDsNames = new Vector<>();
				}
				if (!duplicateImportDsNames.contains(collidingName)) {
					duplicateImportDsNames.add(collidingName);
				}
				Vector<String> allExistingDsNames = getExistingDsNamesForImport(compareDs);
				allExistingDsNames.addAll(duplicateImportDsNames);
				renameDsForImport(possibleCollideName, allExistingDsNames, compareDs);
				duplicateImportDsNames.add(compareDs.dataStructure.getName());
				// The duplicate has been renamed here, so its own collision flag is cleared.
				if (compareDs.nameCollision) {
					compareDs.nameCollision= false;
				}
			}				
		}
	}
	
	/**
	 * The node must be a data structure or segment node; the names come from all segments of its
	 * message, since pasted names are checked across the whole message.
	 */
	public Vector<String> getExistingDsNamesForPaste(Object node) {
		
		Vector<String> retVal = new Vector<>();
		TranMessageModel msgNode = null;
		if (node instanceof TranDataStructureModel) {
			TranSegmentModel segNode = (TranSegmentModel)((TranDataStructureModel)node).getParent();
			msgNode = (TranMessageModel)segNode.getParent();		
		
		} else if (node instanceof TranSegmentModel) {
			msgNode = (TranMessageModel)((TranSegmentModel)node).getParent();
		
		}
		
		TranTreeObject[] segNodes = msgNode.getChildren();
		for (int i = 0; i < segNodes.length; i++) {
			
			TranSegmentModel currSegNode = (TranSegmentModel)segNodes[i];
			TranTreeObject[] dsNodes = currSegNode.getChildren();
			for (int j = 0; j < dsNodes.length; j++) {
				
				retVal.add(((TranDataStructureModel)dsNodes[j]).getName());
			}
		}
		
		return retVal;
	}
	/**
	 * Gets the children names of the parent node (List view) of the specified field
	 * @param node
	 * @return list of children names
	 */
	public Vector<String> getExistingFieldNamesUnderParent(TranTreeObject node) {
		
		Vector<String> retVal = new Vector<>();
		TranTreeParent parent = (TranTreeParent)node.getParent();
		
		TranTreeObject[] childrenNodes = parent.getChildren();
		
		for (int j = 0; j < childrenNodes.length; j++) {

			retVal.add(childrenNodes[j].getName());
		}		

		return retVal;
	}
	/**
	 * Gets the children names of the parent node (List view) of the specified field, 
	 * inclusive of both current names and original names.
	 * @param node
	 * @return list of children names
	 */
	public Vector<String> getAllExistingNamesUnderParent(TranTreeObject node) {
		
		Vector<String> retVal = new Vector<>();
		TranTreeParent parent = (TranTreeParent)node.getParent();
		
		TranTreeObject[] childrenNodes = parent.getChildren();
		
		for (int j = 0; j < childrenNodes.length; j++) {

			retVal.add(childrenNodes[j].getName());
			if(childrenNodes[j] instanceof FieldModel){
				retVal.add(((FieldModel)childrenNodes[j]).getOriginalName());
			}
		}		

		return retVal;
	}
	
	/**
	 * 
	 * @param rootNode
	 * @return
	 */
	public Vector<String> getExistingContainerNames(TranMessageModel rootNode) {
		
		Vector<String> retVal = new Vector<>();
		
		TranTreeObject[] childContainers = rootNode.getChildren();
		
		for (int i = 0; i < rootNode.getChildren().length; i++) 
		{       
			retVal.add(childContainers[i].getName());
		}

		return retVal;
	}

	/**
	 * Only containers with a non-empty rename are listed.
	 */
	public Vector<String> getExistingContainerInterfaceRenames(TranMessageModel rootNode) {
		
		Vector<String> retVal = new Vector<>();
		
		TranTreeObject[] childContainers = rootNode.getChildren();
		
		for (int i = 0; i < rootNode.getChildren().length; i++) 
		{       
			TranSegmentModel tsm = (TranSegmentModel)childContainers[i];
			String interfaceRename = tsm.getSegment().getName();
			if(interfaceRename != null && !interfaceRename.isEmpty()){
				retVal.add(tsm.getSegment().getName());
			}
		}

		return retVal;
	}

	public Vector<String> getExistingFieldNamesUnderThisNode(TranTreeParent parent) {
		
		Vector<String> retVal = new Vector<>();
		TranTreeObject[] childrenNodes = parent.getChildren();
		for (int j = 0; j < childrenNodes.length; j++) {
			retVal.add(childrenNodes[j].getName());
		}			

		return retVal;
	}

	/**
	 * Returns the clipboard name if it matches, case-insensitively, any data structure name in the
	 * message of the selected node. It returns null when there is no match or nothing has been
	 * copied; both loops stop as soon as a match is found.
	 */
	public String checkNameCollisionForPaste(Object selectedNode) {
		
		String retVal = null;
		if (copiedfield != null) {
			String name1 = copiedfield.getName();
			TranMessageModel msgNode = null;
			if (selectedNode instanceof TranDataStructureModel) {
				TranSegmentModel segNode = (TranSegmentModel)((TranDataStructureModel)selectedNode).getParent();
				msgNode = (TranMessageModel)segNode.getParent();		
			
			} else if (selectedNode instanceof TranSegmentModel) {
				msgNode = (TranMessageModel)((TranSegmentModel)selectedNode).getParent();
			
			}
			
			TranTreeObject[] segNodes = msgNode.getChildren();
			for (int i = 0; (i < segNodes.length) && (retVal == null); i++) {
				
				TranSegmentModel currSegNode = (TranSegmentModel)segNodes[i];
				TranTreeObject[] dsNodes = currSegNode.getChildren();
				for (int j = 0; (j < dsNodes.length) && (retVal == null); j++) {
					
					String name2 = ((TranDataStructureModel)dsNodes[j]).getName();
					if (name1.equalsIgnoreCase(name2)) {
						retVal = name1;
					}
				}
			}
		}
		
		return retVal;
	}

	/**
	 * The clipboard object itself is inserted. On a data structure node it goes right after that
	 * structure in both the tree and the segment's field list; on a segment node it is appended.
	 * The segment is then rebuilt, and the message is recorded as changed only when a segment was
	 * found. Other node types do nothing.
	 */
	public void pasteDataStructure(Object selectedNode) throws UnsupportedTypeConversion, IOException, ConversionException, MessageWalkerException {
	
		if (copiedfield != null) {

			TranMessageModel msgNode = null;
			TranSegmentModel segNode = null;
			
			if (selectedNode instanceof TranDataStructureModel) {
				
				TranDataStructureModel dsNode = (TranDataStructureModel)selectedNode;
				segNode = (TranSegmentModel)dsNode.getParent();
				TranDataStructureModel newDsNode = new TranDataStructureModel(copiedfield, segNode);				
				
				segNode.addChildAfter(dsNode, newDsNode);
				
				// Now handle updating the segment type.
				List<FieldType> fieldTypeList = segNode.getSegment().getField();
				int afterIndex = fieldTypeList.indexOf(dsNode.getField());
				// Inserts at the position after the selected structure's field so model order
				// matches the tree order set by addChildAfter.
				fieldTypeList.add((afterIndex + 1), copiedfield);
				
				populateDataStructureAndFieldNodes(segNode, false);
				
			} else if (selectedNode instanceof TranSegmentModel) {
				segNode = (TranSegmentModel)selectedNode;
				TranDataStructureModel newDsNode = new TranDataStructureModel(copiedfield, segNode);				
				segNode.addChild(newDsNode);

				List<FieldType> fieldTypeList = segNode.getSegment().getField();
				fieldTypeList.add(copiedfield);
				
				populateDataStructureAndFieldNodes(segNode, false);			
			
			}
			
			if (segNode != null) {
				msgNode = (TranMessageModel)segNode.getParent();
				Message msg = msgNode.getMessage();				

				updateMsgMaps(msg);
			}
		}		
	}
	
	/**
	 * Swaps the segment with the one above in the model and in the tree, and swaps their ids.
	 * Example: at index 2 the moved segment gets id 2 and the one above id 3, and it is reinserted
	 * at index 1. The first segment is left unchanged.
	 */
	public void moveUpSegment(TranSegmentModel segNode) {

		TranMessageModel msgNode = (TranMessageModel)segNode.getParent();
		Message msg = msgNode.getMessage();
		
		List<SegmentType> segmentList = msg.getMessage().getSegment();
		SegmentType segToMove = segNode.getSegment();
		int currentIndex = segmentList.indexOf(segToMove);
		
		if (currentIndex != 0) {
			
			SegmentType segAbove = segmentList.get(currentIndex - 1);
			segmentList.remove(segToMove);
			segToMove.setId(BigInteger.valueOf(currentIndex));
			segAbove.setId(BigInteger.valueOf(currentIndex + 1));
			segmentList.add((currentIndex-1), segToMove);
			// Reset segment names to reflect order.
			// Change original name and name in WV source
			// so export works properly and taken from any imports.
			if(spType == SP_Type.IMS){
				segToMove.setName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+" "+currentIndex);
				segToMove.setOriginalName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+" "+currentIndex);
				segAbove.setName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+" "+(currentIndex+1));
				segAbove.setOriginalName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+" "+(currentIndex+1));
			}
			
			TranTreeObject[] segNodeArray = msgNode.getChildren();
			// Read before removal, so index currentIndex-1 still addresses the node above; this
			// assumes tree order matches model order.
			TranTreeObject childToAddBefore = segNodeArray[currentIndex-1];
			msgNode.removeChildFromArray(segNode);			
			msgNode.addChildBefore(childToAddBefore, segNode);
			
			// Reset the segment name in the GUI so it reflects the order.
			// Change only name below as original name is static and used to
			// get to the properties dictionary when rendering labels on the GUI
			// (layout lables)
			if(spType == SP_Type.IMS){
				segNode.setName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+" "+currentIndex);
				childToAddBefore.setName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+" "+(currentIndex+1));
			}
			updateMsgMaps(msg);
		}
	}
	
	/**
	 * Mirror of moveUpSegment. Example: at index 0 the moved segment gets id 2 and the one below
	 * id 1. The last segment is left unchanged.
	 */
	public void moveDownSegment(TranSegmentModel segNode) {

		TranMessageModel msgNode = (TranMessageModel)segNode.getParent();
		Message msg = msgNode.getMessage();
		
		List<SegmentType> segmentList = msg.getMessage().getSegment();
		int segmentListSize = segmentList.size();
		SegmentType segToMove = segNode.getSegment();
		int currentIndex = segmentList.indexOf(segToMove);
		
		if (currentIndex != (segmentListSize-1)) {
			
			SegmentType segBelow = segmentList.get(currentIndex + 1);
			segmentList.remove(segToMove);
			segToMove.setId(BigInteger.valueOf(currentIndex + 2));
			segBelow.setId(BigInteger.valueOf(currentIndex + 1));
			segmentList.add((currentIndex+1), segToMove);
			// Reset segment names to reflect order.
			// Change both name and original name in WV source 
			// so export works properly and info is taken from imports
			if(spType == SP_Type.IMS){
				segToMove.setName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+" "+(currentIndex+2));
				segToMove.setOriginalName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+" "+(currentIndex+2));
				segBelow.setName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+" "+(currentIndex+1));
				segBelow.setOriginalName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+" "+(currentIndex+1));
			}
			TranTreeObject[] segNodeArray = msgNode.getChildren();
			TranTreeObject childToAddAfter = segNodeArray[currentIndex+1];
			msgNode.removeChildFromArray(segNode);			
			msgNode.addChildAfter(childToAddAfter, segNode);
			// Reset the segment name in the GUI so it reflects the order.
			// Change only name below as original name is static and used to
			// get to the properties dictionary when rendering labels on the GUI
			// (layout lables)
			if(spType == SP_Type.IMS){
				segNode.setName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+" "+(currentIndex+2));
				childToAddAfter.setName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+" "+(currentIndex+1));
			}
			updateMsgMaps(msg);
		}
	}
	
	/**
	 * Moves the structure one place up in the segment's field list and in the tree, which must
	 * share the same order; the first structure is left unchanged.
	 */
	public void moveUpDataStructure(TranDataStructureModel dsNode) {
		
		TranSegmentModel segNode = (TranSegmentModel)dsNode.getParent();
		
		SegmentType segment = segNode.getSegment();
		List<FieldType> fieldList = segment.getField();
		FieldType fieldToMove = dsNode.getField();
		int currentIndex = fieldList.indexOf(fieldToMove);
		
		if (currentIndex != 0) {
			
			fieldList.remove(fieldToMove);
			fieldList.add(currentIndex - 1, fieldToMove);
			
			TranTreeObject[] dsNodeArray = segNode.getChildren();
			TranTreeObject childToAddBefore = dsNodeArray[currentIndex-1];
			segNode.removeChildFromArray(dsNode);			
			segNode.addChildBefore(childToAddBefore, dsNode);
			
			TranMessageModel msgNode = (TranMessageModel)segNode.getParent();
			Message msg = msgNode.getMessage();
			
			updateMsgMaps(msg);
		}
	}
	
	/**
	 * Moves the structure one place down in both lists; the last structure is left unchanged.
	 */
	public void moveDownDataStructure(TranDataStructureModel dsNode) {

		TranSegmentModel segNode = (TranSegmentModel)dsNode.getParent();
		
		SegmentType segment = segNode.getSegment();
		List<FieldType> fieldList = segment.getField();
		int fieldListSize = fieldList.size();
		FieldType fieldToMove = dsNode.getField();
		int currentIndex = fieldList.indexOf(fieldToMove);
		
		if (currentIndex != (fieldListSize-1)) {
			
			fieldList.remove(fieldToMove);
			fieldList.add(currentIndex + 1, fieldToMove);
			
			TranTreeObject[] dsNodeArray = segNode.getChildren();
			TranTreeObject childToAddAfter = dsNodeArray[currentIndex+1];
			segNode.removeChildFromArray(dsNode);			
			segNode.addChildAfter(childToAddAfter, dsNode);
						
			TranMessageModel msgNode = (TranMessageModel)segNode.getParent();
			Message msg = msgNode.getMessage();
			
			updateMsgMaps(msg);
		}
	}

	/**
	 * Returns one more than the largest segment id, or 1 for a message without segments. Example:
	 * ids 1, 2, 5 give 6.
	 */
	public static long getNextAvailableSegmentId(MessageType msgType) {
		long retVal = 0;
		
		List<SegmentType> segments = msgType.getSegment();
		for (SegmentType segmentType : segments) {
			long currId = segmentType.getId().longValue();
			if (currId > retVal) {
				retVal = currId;
			}
		}

		return retVal + 1;
	}
	
	/**
	 * Adds the segment only to the message model; no tree node is created here. The id and both
	 * names come from the next free id, for example "<label> 4".
	 */
	public void addSegment(TranMessageModel msgNode) {
		
		Message msg = msgNode.getMessage();
		// Create segment and add to the segments list.
		List<SegmentType> segments = msg.getMessage().getSegment();
		SegmentType newSegment = new SegmentType();
		
		// Reset the id and appropriate segment names so exports
		// will work properly. Also ties the segment to a possible
		// layout label from import.
		BigInteger segId = BigInteger.valueOf(getNextAvailableSegmentId(msg.getMessage()));
		newSegment.setId(segId);
		newSegment.setName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+" "+segId);
		newSegment.setOriginalName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+" "+segId);
		segments.add(newSegment);
		
		updateMsgMaps(msg);
	}
	
	/**
	 * Adds a container to the first request message in the model only; it gets the next free
	 * segment id, the user's name as original name and rename as name.
	 */
	public void addContainer(String containerName, String rename, CicsContainerType containerType, YesnoType containerRequired) {
		TranMessageModel channelNode = getMsgOrChannelNode();
		Message msg = channelNode.getMessage();
		
		// Create segment and add to the segments list.
		List<SegmentType> segments = msg.getMessage().getSegment();
		SegmentType newSegment = new SegmentType();
				
		// Set the container name to the fully case sensitive name supplied by the user.
		newSegment.setOriginalName(containerName);
		newSegment.setName(rename);
		newSegment.setContainerType(containerType);
		newSegment.setRequired(containerRequired);
			
		// Assign the next available segment id.
		BigInteger segId = BigInteger.valueOf(getNextAvailableSegmentId(msg.getMessage()));
		newSegment.setId(segId);		

		segments.add(newSegment);
		
		updateMsgMaps(msg);
	}
	
	/*
	 * This method will use messageId and segmentId to find the specific segment node
	 */
	public TranSegmentModel findSegmentNode(BigInteger msgId, BigInteger segId) {
		
		TranSegmentModel retVal = null;
		
		TranTreeObject[] msgNodes = null;
		TranMessageModel msgNode = null;
		msgNodes = invisibleRootRequest.getChildren();
		
		for (int i = 0; i < msgNodes.length; i++) {
			TranMessageModel currMsgNode = (TranMessageModel)msgNodes[i];
			Message currMsg = currMsgNode.getMessage();
			
			if (currMsg.getMessage().getId().equals(msgId)) {
				msgNode = currMsgNode;
				break;
			}		
		}
		
		if (msgNode != null) {
			
			TranTreeObject[] segNodeList = msgNode.getChildren();
			for (int i = 0; i < segNodeList.length; i++) {
				TranSegmentModel currSegNode = (TranSegmentModel)segNodeList[i];
				
				if (currSegNode.getSegment().getId().equals(segId)) {
					retVal = currSegNode;
					break;
				}
			}
		}
		
		return retVal; 
	}
	
    /**
     * Clear redefines value directly below 01 level
     */
    private void clear01LevelRedefine(FieldType dataStructure) {
    	dataStructure.setRedefines(null);
    }
    
	/**
	 * Adds each imported structure to the input message segment whose message and segment ids
	 * match its association. Associations with no matching segment are skipped. Touched segments
	 * are collected under a key built from the two ids, so each segment is rebuilt only once after
	 * all structures are added.
	 */
	public void addImportedDS(Vector<DataStructureSegmentAssociation> dssaList) throws UnsupportedTypeConversion, IOException, ConversionException, MessageWalkerException {
		
		Map<String, segmentAndDsFolder> populateMap = new HashMap<>();
		for (int i=0; i < dssaList.size(); i++) {
			DataStructureSegmentAssociation dssa = dssaList.get(i);
			
			FieldType dataStructure = dssa.dataStructure;		
			BigInteger segId = dssa.segmentId;
			BigInteger msgId = dssa.messageId;
			SegmentType segmentType = null;
			TranSegmentModel segmentModel = null;
			boolean found = false;
			List<Message> msgs = inputMessages;
			
			for (Message msg : msgs) {
				if (found) {
					break;
				}

				// Compare message ID's. Once compared iterate through its segment(s)
				if ( msg.getMessage().getId().equals(msgId) ) {
					for ( SegmentType st : msg.getMessage().getSegment() ) {
						// Once we get a Segment Type that matches our message ID, we then compare Segment Type ID's
						if ( st.getId().equals(segId) ) {
							segmentType = st;
				            // The imported top-level structure is placed directly in the segment,
				            // so any redefines value it carried is dropped.
				            clear01LevelRedefine(dataStructure);
							st.getField().add(dataStructure);
							segmentModel = findSegmentNode(msgId, segId);
							// Set flag to break out of outer loop since we found a matching Segment Type
							found = true;
							
							updateMsgMaps(msg);
							
							// The tree is repopulated once for each affected segment after all data structures are added.
							break;
						}
					}
				}
			}
			if (found) {
				segmentModel.removeAllChildren();
				String key = msgId.toString()+ segId.toString();
				segmentAndDsFolder value = populateMap.get(key);
				if(value == null) {
					segmentAndDsFolder segAndDsFolder = new segmentAndDsFolder(segmentType, segmentModel);
					// Only the first association seen for a segment sets preserveFieldInfo; later
					// ones reuse the stored entry.
					if (dssa.preserveFieldInfo) {
						segAndDsFolder.preserveFieldInfo = true;
					}
					populateMap.put(key, segAndDsFolder);
				} 
			}	
		}
		if(!populateMap.isEmpty()){
			Object [] populateList = populateMap.values().toArray();
			for(int i = 0; i < populateList.length; i++){
				segmentAndDsFolder currItem = (segmentAndDsFolder)populateList[i];

				
				// Segments holding preserved field data are rebuilt with isImport false; the
				// others are treated as new imports.
				boolean treatAsNewImport = true;
				if(currItem.preserveFieldInfo){
					treatAsNewImport = false;
				}
				populateDataStructureAndFieldNodes(currItem.segmentModel, treatAsNewImport);
			}
		}	
	}
	
	/**
	 * Pairs a model segment with its tree node and a flag for one pending rebuild in
	 * addImportedDS.
	 */
	class segmentAndDsFolder {
		SegmentType segType;
		TranSegmentModel segmentModel;
		public boolean preserveFieldInfo;
		
		segmentAndDsFolder(SegmentType segType, TranSegmentModel segmentModel) {
			this.segType = segType;
			this.segmentModel = segmentModel;
			this.preserveFieldInfo = false;
		}
	}


	/**
	 * Copies each marshaller setting onto a new object; the values themselves are assigned as
	 * returned, not copied further.
	 */
	public static MarshallerType cloneMarshallerType(MarshallerType fromMarshallerType) {
		MarshallerType toMarshallerType = new MarshallerType();
		
		toMarshallerType.setEncoding(fromMarshallerType.getEncoding());
		toMarshallerType.setIsNullable(fromMarshallerType.getIsNullable());
		toMarshallerType.setIsSigned(fromMarshallerType.getIsSigned());
		toMarshallerType.setIsSignLeading(fromMarshallerType.getIsSignLeading());
		toMarshallerType.setIsSignSeparate(fromMarshallerType.getIsSignSeparate());
		toMarshallerType.setIsDBCSOnly(fromMarshallerType.getIsDBCSOnly());
		toMarshallerType.setIsWCHAROnly(fromMarshallerType.getIsWCHAROnly());
		toMarshallerType.setIsNativeInteger(fromMarshallerType.getIsNativeInteger());
		toMarshallerType.setPattern(fromMarshallerType.getPattern());
		toMarshallerType.setUserTypeConverter(fromMarshallerType.getUserTypeConverter());
		toMarshallerType.setTypeConverter(fromMarshallerType.getTypeConverter());
		
		return toMarshallerType;
	}
	
	/**
	 * Builds a new field with its own marshaller, application data type and recursively cloned
	 * sub-fields, so structural edits to the copy do not reach the source. Names, paths, counter,
	 * redefines and occurs settings are assigned as returned by the source's getters.
	 */
	public static FieldType cloneFieldType(FieldType fromFieldType) {
		
		FieldType toFieldType = new FieldType();
		
		toFieldType.setStartPos(fromFieldType.getStartPos());
		toFieldType.setRelativeStart(fromFieldType.getRelativeStart());
		toFieldType.setStartAfter(fromFieldType.getStartAfter());
		toFieldType.setBytes(fromFieldType.getBytes());
		toFieldType.setMaxBytes(fromFieldType.getMaxBytes());
		toFieldType.setRemarks(fromFieldType.getRemarks());
		
		// Clone marshaller type object to field type object.
		MarshallerType marshaller = fromFieldType.getMarshaller();
		if (marshaller != null) {
			toFieldType.setMarshaller(cloneMarshallerType(marshaller));
		}
		
		ApplicationDatatypeType fromAdt = fromFieldType.getApplicationDatatype();
		if (fromAdt != null) {

			ApplicationDatatypeType toAdt = new ApplicationDatatypeType();
			toAdt.setDatatype(fromAdt.getDatatype());
			toAdt.setPrecision(fromAdt.getPrecision());
			toAdt.setScale(fromAdt.getScale());
			toFieldType.setApplicationDatatype(toAdt);
		}
		
		Iterator<FieldType> subFieldIter = fromFieldType.getField().iterator();
		List<FieldType> toFieldTypeSubFieldList = toFieldType.getField();
		while(subFieldIter.hasNext()) {
			FieldType currSubField = subFieldIter.next();
			toFieldTypeSubFieldList.add(cloneFieldType(currSubField));
		}
		
		toFieldType.setName(fromFieldType.getName());
		toFieldType.setOriginalName(fromFieldType.getOriginalName());
		toFieldType.setPath(fromFieldType.getPath());
		toFieldType.setDependsOn(fromFieldType.getDependsOn());
		toFieldType.setDependedOn(fromFieldType.isDependedOn());
		toFieldType.setDependsOnPath(fromFieldType.getDependsOnPath());
		toFieldType.setRedefines(fromFieldType.getRedefines());
		toFieldType.setMinOccurs(fromFieldType.getMinOccurs());
		toFieldType.setMaxOccurs(fromFieldType.getMaxOccurs());
		toFieldType.setIncluded(fromFieldType.getIncluded());
		toFieldType.setDefaultValue(fromFieldType.getDefaultValue());
		toFieldType.setIsHex(fromFieldType.isIsHex());
		toFieldType.setIsCounter(fromFieldType.isCounter());
		toFieldType.setCounter(fromFieldType.getCounter());
		toFieldType.setCounterPath(fromFieldType.getCounterPath());
		toFieldType.setOriginalMinOccurs(fromFieldType.getOriginalMinOccurs());
		toFieldType.setDatatypeOverride(fromFieldType.getDatatypeOverride());
		
		
		return toFieldType;
	}

	/**
	 * Adds a user-defined CHAR field that redefines the given field with the same start and sizes,
	 * and uses encoding settings from RedefineAsCharController. It is inserted right after the
	 * redefined field in the parent's field list. The segment is rebuilt, and the new field's node
	 * is returned through its path.
	 */
	public TranTreeParent addRedefineAsCharField(FieldModel redefinedField, String redefiningFieldName) 
			throws MessageWalkerException {

		// Controller supplying the encoding settings for the new character field
		RedefineAsCharController redefCharCtrl = new RedefineAsCharController(redefinedField.getField());

		// Figure out new path
		String redefiningFieldParentPath = "";
		// Under a field the parent path is that field's path; directly under a data structure node
		// it is that node's name. Example: parent path "DS.GRP" and name "X" give "DS.GRP.X".
		if (redefinedField.getParent() instanceof FieldModel) {
			redefiningFieldParentPath = ((FieldModel) redefinedField.getParent()).getPath();
			
		} else if (redefinedField.getParent() instanceof TranTreeObject){
			redefiningFieldParentPath = ((TranTreeObject) redefinedField.getParent()).getName();
		}
		String redefiningFieldPath = redefiningFieldParentPath + "." + redefiningFieldName;
		
		// Create field and populate values
		FieldType redefiningField = new FieldType();
		redefiningField.setUserDefined(true);
		redefiningField.setName(redefiningFieldName);
		redefiningField.setOriginalName(redefiningFieldName);
		redefiningField.setPath(redefiningFieldPath);
		redefiningField.setRedefines(redefinedField.getOriginalName());
		redefiningField.setIncluded(YesnoType.Y);
		redefiningField.setStartPos(redefinedField.getStartPos());
		redefiningField.setBytes(redefinedField.getBytes());
		redefiningField.setMaxBytes(redefinedField.getMaxBytes());
		
		// Create a new application data type of char type.
		ApplicationDatatypeType datatypeType = new ApplicationDatatypeType();
		datatypeType.setDatatype(DatatypeType.CHAR);
		redefiningField.setApplicationDatatype(datatypeType);
		
		// Create and populate marshaller type
		MarshallerType marshallerType = new MarshallerType();
		marshallerType.setEncoding(redefCharCtrl.getEncoding());
		marshallerType.setIsDBCSOnly(redefCharCtrl.getIsDBCSOnly());
		redefiningField.setMarshaller(marshallerType);
		
		// Update parent data structure
		FieldType redefinedFieldParent = redefinedField.getParentField();
		// The insertion point is just after the redefined field, so the new field sits next to it
		// in the model.
		int redefinedFieldIndex = ListUtilz.indexOf(redefinedFieldParent.getField(), redefinedField.getField());
		redefinedFieldParent.getField().add(redefinedFieldIndex + 1, redefiningField);

		// Re-populate tree
		populateDataStructureAndFieldNodes(redefinedField.getSegmentNode(), false);	

		return fieldPathToFieldModel.get(redefiningFieldPath);
	}

	/**
	 * Removes the redefining field from its parent's field list, rebuilds the segment, and returns
	 * the redefined field's new node looked up by its path.
	 */
	public TranTreeParent removeRedefineAsCharField(FieldModel redefiningField) 
			throws MessageWalkerException {

		// Get nodes
		FieldModel redefinedField = redefiningField.getRedefinesGroup().getRedefinedField();

		// Update parent data structure
		FieldType parentField = redefiningField.getParentField();
		parentField.getField().remove(redefiningField.getField());

		// Re-populate tree
		populateDataStructureAndFieldNodes(redefinedField.getSegmentNode(), false);	
		
		return fieldPathToFieldModel.get(redefinedField.getPath());
	}

	/**
	 * A null project type selects the helper variant that also takes the input file. The change
	 * maps are cleared only after every message has been written; a thrown exception leaves them
	 * as they were.
	 */
	public void doSave(String projectName, String fileName) throws JAXBException, CoreException {
		
		if (project_spType != null) {
			// Iterate through the input messages and write each one out.
			for (Message currMsg : inputMessages) {
				ProjectTreeFileHelper.marshallzCEEServiceInterfaceMsg(projectName, currMsg,fileName);
			}
		} else {
			for (Message currMsg : inputMessages) {
				ProjectTreeFileHelper.marshallzCEEServiceInterfaceMsgUnknownProjectType(projectName, currMsg,fileName, inputFile);
			}
		}

		createdMessages.clear();
		deletedMessages.clear();
		updatedMessages.clear();
	}
	
	/**
	 * Writes every message of the given program in one call, then clears the change maps the same
	 * way as doSave.
	 */
	public void doSaveMessageFiles(String projectName, Transaction tran) throws JAXBException, CoreException {
			
		// Write out all messages that belong to this program.  
		ProjectTreeFileHelper.marshallProgramMessages(projectName, tran);

		createdMessages.clear();
		deletedMessages.clear();
		updatedMessages.clear();
	}
	
	/**
	 * True as soon as any container of the first request message has type BIT.
	 */
	public boolean haveBitContainerInInterface() {

		TranMessageModel channel = (TranMessageModel)invisibleRootRequest.getChildren()[0];
		TranTreeObject[] containers = channel.getChildren();

		for (int i=0; i < containers.length; i++) {
			
			TranSegmentModel currContainer = (TranSegmentModel)containers[i];
			if (currContainer.getSegment().getContainerType() == CicsContainerType.BIT) {
				return true;
			}
		}
		return false;
	}
	
	public TranTreeParent getInvisibleRootRequest() {
		return invisibleRootRequest;
	}

	public TranTreeParent getInvisibleRootResponse() {
		return invisibleRootResponse;
	}

	public String getTranName() {
		return tranName;
	}
	
	public List<Message> getInputMessages() {
		return inputMessages;
	}

	public List<Message> getOutputMessages() {
		return outputMessages;
	}	
		
	public Map<String, TranTreeParent> getFieldPathToFieldModel() {
		return fieldPathToFieldModel;
	}
	
	public IFile getInputFile() {
		return inputFile;
	}

	/**
	 * Clears the cached list first, so a CoreException from findMarkers is logged and leaves it
	 * empty. The search includes marker subtypes at infinite depth, and only existing markers with
	 * error severity are kept.
	 */
	public void refreshMarkers() {
		
		siErrorMarkers.clear();
		
		String markerType = ServiceProjectMarkerTypes.SERVICEINTERFACE_PROBLEM.toString();
		try {			
			IMarker[] markers = inputFile.findMarkers(markerType, true, IFile.DEPTH_INFINITE);
			for (IMarker marker : markers) {
				if (marker.exists() && 
						getSeverity(marker).equals(IMarker.SEVERITY_ERROR)) {
					siErrorMarkers.add(marker);
				}
			}				
		} catch (CoreException e) {
			ZCeeUILogger.error(e);
		}
	}
	
	/**
	 * Markers are checked again for existence and severity, since they may change after
	 * refreshMarkers. A marker matches when its field path attribute equals the field's path.
	 */
	public boolean hasErrorMarkers(FieldType fieldType) {
		
		for (IMarker marker : siErrorMarkers) {
			if (marker.exists() && 
					getSeverity(marker).equals(IMarker.SEVERITY_ERROR) &&
					getFieldPath(marker).equals(fieldType.getPath())) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Same matching rule as hasErrorMarkers, but returns every matching marker.
	 */
	public List<IMarker> getErrorMarkers(FieldType fieldType) {
		
		List<IMarker> errorMarkers = new ArrayList<>();
		
		for (IMarker marker : siErrorMarkers) {
			if (marker.exists() && 
					getSeverity(marker).equals(IMarker.SEVERITY_ERROR) &&
					getFieldPath(marker).equals(fieldType.getPath())) {
				errorMarkers.add(marker);
			}
		}
		
		return errorMarkers;
	}

	/**
	 * A marker without a severity yields -1, which never equals error severity.
	 */
	public static Integer getSeverity(IMarker marker) {
		return marker.getAttribute(IMarker.SEVERITY, -1);
	}

	/**
	 * A marker without a field path yields "", so it matches only a field whose path is also
	 * empty.
	 */
	public static String getFieldPath(IMarker marker) {
		return marker.getAttribute(ServiceProjectMarkerAttributes.FIELD_PATH.toString(), "");
	}
}
