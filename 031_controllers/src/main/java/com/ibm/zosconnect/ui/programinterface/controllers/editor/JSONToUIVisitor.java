package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.ui.programinterface.controllers.model.JsonFieldNode;
import com.ibm.zosconnect.ui.programinterface.controllers.model.JsonMessageNode;
import com.ibm.zosconnect.wv.gateway.bundle.Bundles;
import com.ibm.zosconnect.wv.metadata.message.overlay.InterfaceFieldType;
import com.ibm.zosconnect.wv.metadata.message.overlay.MessageInterfaceType;
import com.ibm.zosconnect.wv.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType;
import com.ibm.zosconnect.wv.metadata.transaction.ApplicationDatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONConversionVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalker;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;
import com.ibm.zosconnect.wv.transaction.tools.TransactionToolsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/*
 * Main class holding the message walker logic required for converting a JSON request message into
 * UI model nodes.  The message walker is used to traverse the message model and query associated JSON
 * data, if a JSON message document is available.
 */
public class JSONToUIVisitor extends JSONConversionVisitor {
	
	 public static final String COPYRIGHT = 
	            "Licensed Material - Property of Example Corp. " +
	            "5655-CEE " +
	            "(C) Copyright Example Corp. 2015, 2017. " +
	            "All Rights Reserved. " +
	            "US Government Users Restricted Rights - Use, duplication " +
	            "or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final TransactionToolsLogger logger = new TransactionToolsLogger(JSONToUIVisitor.class.getName());
	
	
	private HashMap<String, Object> rootCompositeNode;
	private HashMap<String, Object> currCompositeNode;
	private List<HashMap<String, Object>> currCompositeNodeList;
	private Stack<HashMap<String, Object>> compositeNodeStack;
	
	private MessageType message;
	private Stack<FieldType> prevFieldStack;
	private Stack<Integer> redefinesGroupFieldMaxSizeStack;
	private HashMap<String, FieldType> fieldPathToFieldType;
	private HashMap<Object, List<?>> nodeToNodeList;
	private JsonMessageNode msgNode;
	private Stack<FieldPathElement> pathElementStack;

	int byteOffset, segmentStartOfs, segmentEndOfs, segmentCount;
	
	private InterfaceFieldType currParentInterfaceField;  // Pointer to the composite interface field currently being processed.
	private Stack<InterfaceFieldType> parentInterfaceFieldStack;
	
	// A stack used for tracking the current position of field traversal in the message template tree.
	private Stack<Integer> interfaceFieldIxStack = new Stack<Integer>();  
	
	// Holds the associated overlay message interface metadata, which ties
	// the message template to an application data structure.
	private MessageInterfaceType msgInterface;
	
	// Holds the current metadata segment (a 'segment' in the message template terminology).  This is simply used
	// as a convenient reference to the interface field definitions for the current segment.
	private ServiceInterfaceSegmentType currInterfaceSegment;
	private int segmentIx = -1; // 0-based index to the current segment being processed in the metadata ('-1' for before the first segment is found)

	public JSONToUIVisitor(HashMap<String, Object> rootCompNode, MessageInterfaceType msgInterface, JsonMessageNode msgNode) throws MessageWalkerException {
		this.rootCompositeNode = rootCompNode;
		compositeNodeStack = new Stack<HashMap<String, Object>>();
		redefinesGroupFieldMaxSizeStack = new Stack<Integer>();
		prevFieldStack = new Stack<FieldType>();
		this.msgInterface = msgInterface;
		fieldPathToFieldType = new HashMap<String, FieldType>();
		nodeToNodeList = new HashMap<Object, List<?>>();
		parentInterfaceFieldStack = new Stack<InterfaceFieldType>();
		pathElementStack = new Stack<FieldPathElement>();
		this.msgNode = msgNode;
	}

	/**
	 * Arrays are walked element by element so that each occurrence gets its own UI nodes and byte
	 * accounting.
	 */
	@Override
	public boolean isExpandArrays()
	{
		return true;
	}
	
	public Object startOfMessageType(MessageType message, Object state) throws MessageWalkerException 
	{
		this.message = message;
		// Walking restarts from the root JSON map for each message.
		currCompositeNode = rootCompositeNode;
		segmentCount = message.getSegment().size();
		byteOffset = 0;  // Always reset the byte offset counter.

		// Always reset the interface field index stack, in case entries remain from an earlier walk.
		interfaceFieldIxStack.clear();

		return state;
	}
	
	public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException 
	{
		segmentStartOfs = byteOffset;
		segmentEndOfs = byteOffset;
		// A segment-level entry is pushed on both redefines stacks. Its previous field starts as
		// null, so a redefinition of a segment's first field has no field to size from.
		redefinesGroupFieldMaxSizeStack.push(new Integer(0));
		prevFieldStack.push(null);
		fieldPathToFieldType.clear();
		nodeToNodeList.clear();
		
		segmentIx++;
		// Segments in the interface metadata are matched by walk order. The nth segment visited
		// uses the nth interface segment.
		currInterfaceSegment = msgInterface.getSegment().get(segmentIx);

		// Set the field index to a -1 position (index will always be incremented before
		// referencing the field being processed)
		interfaceFieldIxStack.push(new Integer(-1));

		return state;
	}

	public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException
	{	
		// Increment the field index for this field, and obtain the current field from the model metadata
		// using the current index (corresponding to the field index in the corresponding composite UI model node object)
		Integer fieldIx = interfaceFieldIxStack.peek();
		fieldIx = new Integer(fieldIx.intValue() + 1);
		interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, fieldIx);

		InterfaceFieldType currInterfaceField = null;
		// An empty parent stack means the field sits directly in the segment. Otherwise it is the
		// next child of the composite being processed.
		if (parentInterfaceFieldStack.size() == 0) { 
			// If no parent interface field, this is a top level field (e.g. directly under a top-level segment)
			currInterfaceField = currInterfaceSegment.getInterfaceField().get(fieldIx);
		} else {
			// A parent interface field found.  It should've been found previously when the
			// parent composite field was initially encountered.
			currInterfaceField = currParentInterfaceField.getField().get(fieldIx);
		}
		
		if (redefines) {
			//calculate byte count but always start from the byteOffset for where this redefinition starts
			int currFieldSize = field.getBytes();
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek().intValue();
			// A zero maximum means this is the first redefinition in the group, so the size of the
			// field being redefined, the previous sibling, seeds the maximum.
			if (redefinesGroupFieldMaxSize==0) {
				redefinesGroupFieldMaxSize = prevFieldStack.peek().getBytes();
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size()-1, redefinesGroupFieldMaxSize);
			}
			byteOffset -= redefinesGroupFieldMaxSize;
			segmentEndOfs -= redefinesGroupFieldMaxSize;
			if (currFieldSize > redefinesGroupFieldMaxSize) {
				redefinesGroupFieldMaxSize = currFieldSize;
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size()-1, redefinesGroupFieldMaxSize);
			}	
			byteOffset += redefinesGroupFieldMaxSize;
			segmentEndOfs += redefinesGroupFieldMaxSize;			
		}
		else {			
			// A non-redefining field closes any redefines group at this level, so the next
			// redefinition starts a new group from zero.
			redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, 0);

			Integer fieldBytes = field.getBytes();
			byteOffset += fieldBytes;
			segmentEndOfs += fieldBytes;			
		}
		
		// Construct the full path string (used for display in the GUI)
		String fullPathString = createFullPathString();
		fullPathString += field.getName();

		// Get the field array index string, if this field exists within an array (may be blank string if not within an array)
		String arrayIxString = createArrayIxString();
		
		currInterfaceField.setAssociatedFieldType(field);
		
		// Excluded fields get no UI node, and their key is removed from the JSON data map, so the
		// map keeps only included data.
		if (currInterfaceField.getIncluded() == YesnoType.Y) {
			// Included field.  Add new JSON model node to capture the message tree data.
			JsonFieldNode newFieldNode = new JsonFieldNode(currInterfaceField, msgNode, currCompositeNode, fullPathString);
						
			// Add the array index string to the field node, if the field is part of an array
			// The array is blank string if the field is not within an array
			if (!arrayIxString.isEmpty()) {
				newFieldNode.setArrayIxStr(arrayIxString);
			}
			
			msgNode.addChild(newFieldNode);
		} else {
			// Excluded field.  Remove the field data from the composite node, so the JSON data map
			// only contains the field data flagged for inclusion in the UI model tree.
			currCompositeNode.remove(field.getName());
		}
		
		// Recording this field as the previous sibling lets a following redefinition find the size
		// of the field it overlays.
		prevFieldStack.set(prevFieldStack.size()-1, field);
		return state;
	}
	
	/*
	 * Helper method used to build a full path string for a message model element.
	 */
	private String createFullPathString() {
		String fullPathString = "";
		for (int i=0; i < pathElementStack.size(); i++) {
			FieldPathElement currPathElem = pathElementStack.get(i);
			fullPathString += currPathElem.fieldName;
			// Array indexes are stored 0-based but shown 1-based. For example, elements A (no
			// index) and B (index 0) give "A.B[1]." before the field name is appended.
			if (currPathElem.arrayIndex != null) {
				fullPathString += "["+(currPathElem.arrayIndex.intValue()+1)+"]";
			}
			fullPathString += ".";
		}
		
		return fullPathString;
	}
	
	/*
	 * Helper method used to build an array index string that is to be added to each JsonFieldNode
	 * within the JsonMessageTree for querying message node hierarchy for array objects.
	 */
	private String createArrayIxString() {
		String arrayIxString = "";
		
		// Only indexed elements contribute, so a field outside any array gets an empty string.
		for (int i=0; i < pathElementStack.size(); i++) {
			FieldPathElement currPathElem = pathElementStack.get(i);
			if (currPathElem.arrayIndex != null) {
				arrayIxString += "["+(currPathElem.arrayIndex.intValue()+1)+"]";
			}
		}
		
		return arrayIxString;
	}

	public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException
	{
		// Increment the field index for this field, and obtain the current field from the model metadata
		// using the current index (corresponding to the field index in the corresponding composite UI model node object)
		Integer fieldIx = interfaceFieldIxStack.peek();
		fieldIx = new Integer(fieldIx.intValue() + 1);
		interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, fieldIx);

		@SuppressWarnings("unchecked")
		Object leafArrayNode = null;
		// The JSON value for a leaf array must be a list of strings. A missing value is treated as
		// an empty list. Only the first element's type is checked.
		leafArrayNode = currCompositeNode.get(fieldPath.peek());
		
		FieldType parentField = fieldParents.peek();
		int maxOccurs = 0;
		// For a leaf array, the repeat count comes from the parent field: from the depends-on
		// value for a variable-length array, otherwise from its maxOccurs.
		if (MessageWalker.isVariableLengthArray(parentField)) {
			maxOccurs = getVariableArrayOccurrenceCount(parentField);
		}
		else {
			maxOccurs = parentField.getMaxOccurs();
		}

		List<String> leafArrayList = new ArrayList<String>();
		if (leafArrayNode != null) {
			if (leafArrayNode instanceof List<?>) {
				List<?> list = (List<?>)leafArrayNode;
				if (!list.isEmpty() && !(list.get(0) instanceof String)) {
					MessageWalkerException walkerException = MessageWalkerException.builder()
						.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0010E))   		
						.messageCode(Bundles.GMOMW.GMOMW0010E)
						.args(fieldPath.getValue(), this.message.getName())
					.build();					
					logger.error(walkerException.getMessage());
					throw walkerException;					
				}
				leafArrayList = (List<String>)list;
				
			} else {
				MessageWalkerException walkerException = MessageWalkerException.builder()
						.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0010E))   		
						.messageCode(Bundles.GMOMW.GMOMW0010E)
						.args(fieldPath.getValue(), this.message.getName())
					.build();					
				logger.error(walkerException.getMessage());
				throw walkerException;				
			}
		}

		int currFieldCellSize = field.getBytes(); // Bytes per single array cell element of the current leaf field
		// For example, 4-byte cells with maxOccurs 5 give a 20-byte row.
		int currFieldRowSize = (currFieldCellSize * maxOccurs); // Total bytes for entire row containing all array cell values.
		int currFieldRowRemain = 0;               // Tracks the remaining bytes for the current row (cell bytes will be subtracted
		                                          // until the row has been filled.)
		if (redefines) {
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek().intValue();
			if (redefinesGroupFieldMaxSize==0) {
				redefinesGroupFieldMaxSize = prevFieldStack.peek().getBytes();
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size()-1, redefinesGroupFieldMaxSize);
			}
			byteOffset -= redefinesGroupFieldMaxSize;
			segmentEndOfs -= redefinesGroupFieldMaxSize;
			if (currFieldRowSize > redefinesGroupFieldMaxSize) {
				redefinesGroupFieldMaxSize = currFieldRowSize;
				redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size()-1, redefinesGroupFieldMaxSize);
			}
			// Under redefines, the row's budget is the group maximum, so any bytes of the overlaid
			// area that the cells do not use are added back after the loop. For example, a 30-byte
			// group holding a 20-byte row adds 10.
			currFieldRowRemain = redefinesGroupFieldMaxSize;
		}
		else {
			redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, 0);
			currFieldRowRemain = currFieldRowSize;
		}
		
		// Always process all elements in the array
		int currListSize = leafArrayList.size();
		int intendedListSize = maxOccurs;
		int adjustmentSize = intendedListSize - currListSize;
		
		// The list is padded with empty strings or trimmed from the end so that exactly maxOccurs
		// cells get UI nodes and byte accounting.
		if (adjustmentSize > 0) {
			// More elements in the intended list versus the current list.  Add more entries to the current list.
			for (int i=0; i < adjustmentSize; i++) {
				leafArrayList.add(new String(""));
			}
		} else if (adjustmentSize < 0) {
			// Less elements in the intended list versus the current list.  Remove some in the current list.
			for (int i=adjustmentSize; i < 0; i++) {
				leafArrayList.remove(leafArrayList.size()-1);
			}
		}
		
		// Each cell gets its own UI node whose associated field type carries the parent array's
		// name, the datatype and the cell size. The cell's 1-based index is appended to the
		// enclosing array indexes.
		for (int index=0; index < leafArrayList.size(); index++) {
			byteOffset += currFieldCellSize;
			segmentEndOfs += currFieldCellSize;
			currFieldRowRemain -= currFieldCellSize;
			
			// Construct the full path string (used for display in the GUI)
			String fullPathString = createFullPathString();
			fullPathString += field.getName();

			// Get the field array index string, if this field exists within an array (may be blank string if not within an array)
			String arrayIxString = createArrayIxString();
			
			// Create a stand-in interface field for this array cell.
			InterfaceFieldType currInterfaceField = new InterfaceFieldType();
			FieldType leafArrayFieldType = new FieldType();
			leafArrayFieldType.setName(parentField.getName());
			ApplicationDatatypeType appDatatype = new ApplicationDatatypeType();
			appDatatype.setDatatype(field.getApplicationDatatype().getDatatype());
			leafArrayFieldType.setApplicationDatatype(appDatatype);
			leafArrayFieldType.setBytes(field.getBytes());
			currInterfaceField.setAssociatedFieldType(leafArrayFieldType);

			// Add new JSON model node to capture the message tree data.
			JsonFieldNode newFieldNode = new JsonFieldNode(currInterfaceField, msgNode, currCompositeNode, fullPathString);
			
			// Set the leaf array index to the current entry index
			newFieldNode.setLeafArrayIx(index);
						
			// Add the array index string of the enclosing arrays plus this cell's index
			newFieldNode.setArrayIxStr(arrayIxString+ "[" + (index+1) + "]");
			
			msgNode.addChild(newFieldNode);
		}
		
		// Check to see if there are any bytes remaining within the array structure definition that were not consumed by one
		// or more array cell entries.  These remaining byte will become part of the overall structure size calculation.
		byteOffset += currFieldRowRemain;  // Add any remaining bytes for this leaf array field
		segmentEndOfs += currFieldRowRemain;
		currFieldRowRemain = 0;
		
		prevFieldStack.set(prevFieldStack.size()-1, field);
		return state;
	}
	
	public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException
	{
		// Increment the field index for this field, and obtain the current field from the model metadata
		// using the current index (corresponding to the field index in the corresponding composite UI model node object)
		Integer fieldIx = interfaceFieldIxStack.peek();
		fieldIx = new Integer(fieldIx.intValue() + 1);
		interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, fieldIx);
		
		InterfaceFieldType currInterfaceField = null;
		// The same field index advance as for leaf fields. The composite then becomes the parent
		// whose children are indexed from -1.
		if (parentInterfaceFieldStack.size() == 0) { 
			// If no parent interface field, this is a top level field (e.g. directly under a top-level segment)
			currInterfaceField = currInterfaceSegment.getInterfaceField().get(fieldIx);
		} else {
			// A parent interface field found.  It should've been found previously when the
			// parent composite field was initially encountered.
			currInterfaceField = currParentInterfaceField.getField().get(fieldIx);
		}

		// Push the parent to the parent interface field stack, set the current parent interface field, and push
		// a new field index on the stack to capture the next child field interface model nodes that belong to this parent field.
		parentInterfaceFieldStack.push(currInterfaceField);
		currParentInterfaceField = currInterfaceField;
		interfaceFieldIxStack.push(new Integer(-1));
		
		currInterfaceField.setAssociatedFieldType(field);
		
		FieldPathElement newPathElement = new FieldPathElement();
		newPathElement.fieldName = field.getName();
		newPathElement.arrayIndex = null;
		pathElementStack.push(newPathElement);
		
		Object compositeNode = currCompositeNode.get(field.getName());
		// An existing JSON value for a composite must be a map. Any other type ends the walk with
		// GMOMW0007E.
		if ((compositeNode != null) && !(compositeNode instanceof HashMap)) {
			MessageWalkerException walkerException = MessageWalkerException.builder()
					.messageCode(Bundles.GMOMW.GMOMW0007E)
					.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0007E))
					.args(fieldPath.getValue(), message.getName())
				.build();
			throw walkerException;
		}
		if (compositeNode != null) {
			// Already existing field (e.g. redefines scenario)
			currCompositeNode = (HashMap<String, Object>) compositeNode;
		} else {
			// Create the JSON data map and add it to the current composite node
			HashMap<String, Object> newComposite = new HashMap<String, Object>();
			currCompositeNode.put(field.getName(), newComposite);
			currCompositeNode = newComposite;
		}
		compositeNodeStack.push(currCompositeNode);
		
		// Push the next redefinesGroupFieldMaxSize record...
		int compositeFieldStackPos = redefinesGroupFieldMaxSizeStack.size()-1;
		redefinesGroupFieldMaxSizeStack.push(new Integer(0));
		prevFieldStack.push(null);
		
		FieldType prevFld = null;
		
		// Position 0 is the segment level. A redefining composite at any level, including directly
		// under a segment, rewinds the offset by the group maximum, and the children
		// then advance it again.
		if (redefines) {
			int currFieldSize = field.getBytes();
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.elementAt(compositeFieldStackPos).intValue();
			if (redefinesGroupFieldMaxSize==0) {
				prevFld = prevFieldStack.elementAt(compositeFieldStackPos);
				redefinesGroupFieldMaxSize = prevFld.getBytes();
				redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, new Integer(redefinesGroupFieldMaxSize));
			}
			byteOffset -= redefinesGroupFieldMaxSize;
			segmentEndOfs -= redefinesGroupFieldMaxSize;
			if (currFieldSize > redefinesGroupFieldMaxSize) {
				redefinesGroupFieldMaxSize = currFieldSize;
				redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, new Integer(redefinesGroupFieldMaxSize));
			}	

		}	
		else {
			redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, new Integer(0));
		}
		
		// This stores the composite at its own level, so a later sibling redefinition can read its
		// size.
		prevFieldStack.set(compositeFieldStackPos, field);
		
		return state;
	}

	public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int upperbound, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException
	{		
		// we've come across a repeated object, check the object in the currCompositeNode to see if it is 
		// a list already. If it is a list then validate the object in the list at the supplied index.
		// If no object exists, this is the first occurrence of this field, so create the list.
		Object compositeNode = currCompositeNode.get(field.getName());
		
		if(compositeNode == null){
			compositeNode = new ArrayList<HashMap<String, Object>>();
			currCompositeNode.put(field.getName(), compositeNode);
		}
		 
		// A JSON array value for a repeated composite is resized to the intended occurrence count:
		// maxOccurs for fixed arrays, or the depends-on count for variable ones. Missing entries
		// are added as empty maps.
		if(compositeNode instanceof List){
			
			currCompositeNodeList = (List<HashMap<String, Object>>)compositeNode;
			int currListSize = currCompositeNodeList.size();
			int intendedListSize;
			if (MessageWalker.isFixedLengthArrayField(field)) {
				intendedListSize = field.getMaxOccurs();
			}
			else { // variable length
				intendedListSize = getVariableArrayOccurrenceCount(field);
			}
			int adjustmentSize = intendedListSize - currListSize;
			if (adjustmentSize > 0) {
				// More elements in the intended list versus the current list.  Add more entries to the current list.
				for (int i=0; i < adjustmentSize; i++) {
					currCompositeNodeList.add(new HashMap<String, Object>());
				}
			} else if (adjustmentSize < 0) {
				// Less elements in the intended list versus the current list.  Remove some in the current list.
				for (int i=adjustmentSize; i < 0; i++) {
					currCompositeNodeList.remove(currCompositeNodeList.size()-1);
				}
			}
			
			if(compositeNode instanceof List && ((List<?>)compositeNode).size() > index && !(((List<?>)compositeNode).get(index) instanceof HashMap<?, ?>)){
				MessageWalkerException walkerException = MessageWalkerException.builder()
						.messageCode(Bundles.GMOMW.GMOMW0008E)
						.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0008E))
						.args(fieldPath.getValue(), message.getName())
					.build();
				logger.error(walkerException.getMessage());
				throw walkerException;
			}
			
			// Check if the array index goes out of bounds of the defined array.
			int maxOccurs = field.getMaxOccurs();
			// An index beyond maxOccurs ends the walk with GMOMW0012E.
			if ((index+1) > maxOccurs) {
				MessageWalkerException walkerException = MessageWalkerException.builder()
						.messageCode(Bundles.GMOMW.GMOMW0012E)
						.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0012E))
						.args(maxOccurs, fieldPath.getValue(), message.getName())
					.build();

				logger.error(walkerException.getMessage());
				throw walkerException;
			}
			
			// The walker is only pushed into the element map when that element exists. The end
			// handler pops this stack unconditionally.
			if(currCompositeNodeList.size() > index && ((List<?>)compositeNode).get(index) instanceof HashMap<?, ?>) {
				currCompositeNode = currCompositeNodeList.get(index);
				compositeNodeStack.push(currCompositeNode);
			}
			
		}
		else{
			MessageWalkerException walkerException = MessageWalkerException.builder()
					.messageCode(Bundles.GMOMW.GMOMW0008E)
					.message(Bundles.getMessage(Bundles.GMOMW.GMOMW0008E))
					.args(fieldPath.getValue(), message.getName())
				.build();
			logger.error(walkerException.getMessage());
			throw walkerException;
		}

		int compositeFieldStackPos = redefinesGroupFieldMaxSizeStack.size() -1;
		FieldType prevField = prevFieldStack.elementAt(compositeFieldStackPos);
		
		Integer fieldIx = interfaceFieldIxStack.peek();
		// Every occurrence of a composite array is visited separately. The interface field index
		// advances only on the first occurrence, so all occurrences map to the same interface
		// field.
		if (prevField != field) {
			// prev field is not the same as the current arrays field,
			// so increment the field index for this field, and obtain the current field from the model metadata
			// using the current index (corresponding to the field index in the corresponding composite UI model node object)		
			fieldIx = new Integer(fieldIx.intValue() + 1);
			interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, fieldIx);
		}
		
		// Get the array indexed field...
		InterfaceFieldType currInterfaceField = null;
		if (parentInterfaceFieldStack.size() == 0) { 
			// If no parent interface field, this is a top level field (e.g. directly under a top-level segment)
			currInterfaceField = currInterfaceSegment.getInterfaceField().get(fieldIx);
		} else {
			// A parent interface field found.  It should've been found previously when the
			// parent composite field was initially encountered.
			currInterfaceField = currParentInterfaceField.getField().get(fieldIx);
		}
		
		// Push the parent to the parent interface field stack, set the current parent interface field, and push
		// a new field index on the stack to capture the next child field interface model nodes that belong to this parent field.
		parentInterfaceFieldStack.push(currInterfaceField);
		currParentInterfaceField = currInterfaceField;
		interfaceFieldIxStack.push(new Integer(-1));

		redefinesGroupFieldMaxSizeStack.push(new Integer(0));
		prevFieldStack.push(null);

		FieldPathElement newPathElement = new FieldPathElement();
		newPathElement.fieldName = field.getName();
		newPathElement.arrayIndex = new Integer(index);
		
		// Both branches push the same element, so every occurrence adds one path level that the
		// end handler pops.
		if (index == 0) {
			// First entry in the array.  Push the path element for this array entry.
			pathElementStack.push(newPathElement);
		}
		else {
			// Subsequent entry in the array.  Push the path element for this array entry.
			pathElementStack.push(newPathElement);
		}
		
		// This applies the same rewind-and-maximum rule as for a single composite, but here it
		// also runs at segment level.
		if (redefines) {
			int currFieldSize = field.getBytes();
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.elementAt(compositeFieldStackPos).intValue();
			if (redefinesGroupFieldMaxSize==0) {
				redefinesGroupFieldMaxSize = prevFieldStack.elementAt(compositeFieldStackPos).getBytes();
				redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, new Integer(redefinesGroupFieldMaxSize));
			}
			byteOffset -= redefinesGroupFieldMaxSize;
			segmentEndOfs -= redefinesGroupFieldMaxSize;
			if (currFieldSize > redefinesGroupFieldMaxSize) {
				redefinesGroupFieldMaxSize = currFieldSize;
				redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, new Integer(redefinesGroupFieldMaxSize));
			}	
		}	
		else {
			// Not a redefines, reset the 'redefines' group max size to zero.
			redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, new Integer(0));
		}
		
		prevFieldStack.set(compositeFieldStackPos, field);
		
		return state;
	}
	
	public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException
	{
		// Pop the parent from the parent interface field stack, and if the stack is not empty, peek at the top and
		// set the current parent interface field.  If the stack is empty, set the current parent interface index to 
		// null since the entire composite tree has been processed.  Pop an item from the field index stack.
		parentInterfaceFieldStack.pop();		
		// The start handlers push onto the parent interface field, field index, path, composite
		// node, redefines size and previous field stacks. They must be popped here in matching
		// numbers, or later fields resolve against the wrong level.
		if (!parentInterfaceFieldStack.isEmpty()) {
			currParentInterfaceField = parentInterfaceFieldStack.peek();		
		} else {
			currParentInterfaceField = null;
		}
		interfaceFieldIxStack.pop();
		
		pathElementStack.pop();
		compositeNodeStack.pop();
		redefinesGroupFieldMaxSizeStack.pop();
		prevFieldStack.pop();
		// If a redefining composite was smaller than the group maximum, the offset is topped up to
		// the maximum. For example, with a 12-byte maximum, an 8-byte composite whose children
		// advanced 8 is given 4 more.
		if (redefines) {
			int currFieldSize = field.getBytes();
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek().intValue();
			int difference = 0;
			if (currFieldSize < redefinesGroupFieldMaxSize) {
				difference = redefinesGroupFieldMaxSize - currFieldSize;
			}
			byteOffset += difference;
			segmentEndOfs += difference;
		}
		if (!compositeNodeStack.isEmpty()) {
			currCompositeNode = compositeNodeStack.peek();
		}
		else {
			currCompositeNode = rootCompositeNode;
		}
		
		return state;
	}
	
	public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int upperbound, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException
	{
		// Pop the parent from the parent interface field stack, and if the stack is not empty, peek at the top and
		// set the current parent interface field.  If the stack is empty, set the current parent interface index to 
		// null since the entire composite tree has been processed.  Pop an item from the field index stack.
		parentInterfaceFieldStack.pop();		
		if (!parentInterfaceFieldStack.isEmpty()) {
			currParentInterfaceField = parentInterfaceFieldStack.peek();		
		} else {
			currParentInterfaceField = null;
		}
		interfaceFieldIxStack.pop();
		
		pathElementStack.pop();
		compositeNodeStack.pop();
		redefinesGroupFieldMaxSizeStack.pop();
		prevFieldStack.pop();

		// Reset the composite node list referenced, so the next array field being processed
		// can specify the null condition versus specifying another existing array object
		currCompositeNodeList = null;
		
		if (redefines) {
			int currFieldSize = field.getBytes();
			int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek().intValue();
			int difference = 0;
			if (currFieldSize < redefinesGroupFieldMaxSize) {
				difference = redefinesGroupFieldMaxSize - currFieldSize;
			}
			byteOffset += difference;
			segmentEndOfs += difference;
		}
		if (!compositeNodeStack.isEmpty()) {
			currCompositeNode = compositeNodeStack.peek();
			
			// If every element map of the array is empty, the whole array key is removed, so
			// arrays with no request data do not appear in the JSON map.
			List<HashMap<String, Object>> compositeList = (List<HashMap<String, Object>>) currCompositeNode.get(field.getName());
			boolean atLeastOnChildFieldExists = false;
			for(int i=0; i < compositeList.size(); i++){
				HashMap<String, Object> currArrayElementComposite = compositeList.get(i);
				if(currArrayElementComposite.size() > 0){
					atLeastOnChildFieldExists = true;
					break;
				}
			}
			
			// if no child fields exists, then remove the array field from current 
			// composite node since there is no data for it in the message request.
			if(!atLeastOnChildFieldExists){
				currCompositeNode.remove(field.getName());
			}
		}
		else {
			currCompositeNode = rootCompositeNode;
		}
		
		return state;
	}
	
	public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException 
	{		
		// Pop the field index stack, to maintain accurate tracking of the current message model field index being tracked.
		interfaceFieldIxStack.pop();
		
		// Both segment offsets restart at the running offset, so the next segment begins where
		// this one ended.
		segmentStartOfs = byteOffset;
		segmentEndOfs = byteOffset;
		redefinesGroupFieldMaxSizeStack.pop();
		prevFieldStack.pop();
		return state;
	}
	
	public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException
	{
		currParentInterfaceField = null;
		return state;
	}
	
	/**
	 * This is the total bytes counted so far, including the sizes of redefines groups and array
	 * rows.
	 */
	public Integer getByteBufferOffset() {
    	return byteOffset;
    }		

	/**
	 * Gets the variable array occurrence count value defined in the request message.
	 * This implementation assumes that the field referenced by the dependent on field object leaf name, 
	 * can be accessed by traversing the data object nodes from the root down, using a path reference dot notation convention.
	 * 
	 * @param field the variable length array field
	 * @return the occurrence count, or 0 if the field has no depends-on path
	 * @throws com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException
	 */
	@Override
	public int getVariableArrayOccurrenceCount(FieldType field) throws MessageWalkerException 
	{			
		// The depends-on path is dot-separated and resolved from the root JSON map. A list in the
		// path is not stepped into, so the walk stays on the list for the remaining names.
		String dependsOnPath = field.getDependsOnPath();
		int count = 0;
		if ((dependsOnPath != null) && !dependsOnPath.isEmpty()) {
			count = 0;
			boolean countFound = false;
			
			Object currNode = rootCompositeNode;
			String arr[] = dependsOnPath.split("\\.");
			
			for(String segment : arr){
				
				if(currNode instanceof HashMap){
					currNode = ((HashMap<String, Object>)currNode).get(segment);
				}
				else if(currNode instanceof List<?>){
					// List nodes are not traversed.
				}
			}
			
			// Only a string value that parses as an integer is taken as the count. Anything else
			// falls back to the size of the array in the document.
			if (currNode instanceof String) {
				try {
					count = Integer.parseInt((String)currNode);
					countFound = true;
				}
				catch(NumberFormatException nfe) {
					// Ignore.  Not a valid integer, fall back to default handling...
				}
			}
			if (!countFound) {
				// Count was not found in the dependent field.
				currNode = rootCompositeNode;
				// The fallback resolves the array's own path from the root in the same
				// dot-separated way.
				for(String segment : field.getPath().split("\\.")){
					if(currNode instanceof HashMap){
						currNode = ((HashMap<String, Object>)currNode).get(segment);
					}
				}

				if (currNode instanceof List<?>) {
					// For a leaf array field held in a list of composite nodes, use the largest leaf array size
					// found in the entries, versus simply using the number of entries in the document array.
					List<?> currNodeList = (List<?>)currNode;
					// For a leaf array inside repeated composites, the count is the longest leaf
					// list across all entries. For example, entries holding 2, 5 and 3 values give
					// 5.
					if (!currNodeList.isEmpty() && MessageWalker.isLeafArrayField(field) && (currNodeList.get(0) instanceof HashMap<?,?>)) {
						List<HashMap<String,Object>> hashMapList = (List<HashMap<String,Object>>)currNodeList;
						int max = 0;
						for (HashMap<String, Object> node : hashMapList) {
							Object array = node.get(field.getName());
							if (array instanceof List<?>) {
								max = Math.max(max, ((List<?>)array).size()); 
							}
						}
						count = max;
						return count;
					}
					
					// Default behavior if not a leaf array field
					count = ((List<?>)currNode).size();
				}
			}
		}
		
		return count;
	}

	/**
	 * Gets the counted array occurrence count value.  This implementation always uses a single occurrence.
	 * 
	 * @param field the counted array field
	 * @return always 1
	 * @throws com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException
	 */
	@Override
	public int getCountedArrayOccurrenceCount(FieldType field) throws MessageWalkerException
	{		
		return 1;
	}
}
