package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.ui.programinterface.controllers.model.GwTreeObject;
import com.ibm.zosconnect.ui.programinterface.controllers.model.InterfaceFieldNode;
import com.ibm.zosconnect.wv.metadata.message.overlay.InterfaceFieldType;
import com.ibm.zosconnect.wv.metadata.message.overlay.MessageInterfaceType;
import com.ibm.zosconnect.wv.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONConversionVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * Walks the model message and pairs each model field, in walk order, with the interface field at
 * the same position, building one list of tree nodes per segment. It assumes the interface has the
 * same segment and field order as the model, as ModelToInterfaceVisitor produces it.
 */
public class InterfaceToUIVisitor extends JSONConversionVisitor {

	public final static String COPYRIGHT = 
			"Licensed Material - Property of IBM. 5655-CEE " + 
					"(C) Copyright IBM Corp. 2015, 2017. " +
					"All Rights Reserved. US Government Users Restricted Rights - " + 
					"Use, duplication or disclosure restricted by GSA ADP Schedule " +
					"Contract with IBM Corp.";

	
	// Holds the parent field we are at on the interface message
	private InterfaceFieldType currParentInterfaceField;
	
	// Holds the parent fields in a stack since fields can be nested
	private Stack<InterfaceFieldType> parentInterfaceFieldStack;
	
	// Stack for holding the index of fields within a grouping parent field.
	// The first entry added for a segment relates to it's index withing the segment itself
	// rather then a field
	private Stack<Integer> interfaceFieldIxStack = new Stack<Integer>();
	
	// Current message interface
	private MessageInterfaceType msgInterface;
	
	// The segment interface we are currently processing
	private ServiceInterfaceSegmentType currInterfaceSegment;
	
	// Index of the current segment we are processing
	private int segmentIx = -1;
	
	// Holds the UI TreeObjects for the Model
	private List<List<InterfaceFieldNode>> interfaceSegmentNodes = new ArrayList<List<InterfaceFieldNode>>();
	
	// Field map holds a reference to a field node for a give interface field
	// it is used to find the parent node when processing child model fields
	private HashMap<InterfaceFieldType, GwTreeObject> fieldMap;
	
	/**
	 * The visitor is stateful: segmentIx and interfaceSegmentNodes are never reset, so one
	 * instance covers one walk of one message.
	 */
	public InterfaceToUIVisitor(MessageInterfaceType msgInterface) {
		super();
		
		parentInterfaceFieldStack = new Stack<InterfaceFieldType>();
		this.msgInterface = msgInterface;

		fieldMap = new HashMap<InterfaceFieldType, GwTreeObject>();
	}

	@Override
	public boolean isExpandArrays() {
		// We don't need to expand the arrays since the interface contains the unrolled versions of them
		return false;
	}

	@Override
	public Object startOfMessageType(MessageType message, Object state) {

		// Clear interface field stack
		interfaceFieldIxStack.clear();
		
		return state;
	}

	@Override
	public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
		// Incrementing the segment index pulls the next ServiceInterfaceType
		segmentIx++;
		
		// Throws IndexOutOfBoundsException if the model has more segments than the interface
		// holds.
		currInterfaceSegment = msgInterface.getSegment().get(segmentIx);
		
		// Create a place to hold the field nodes for this segment
		interfaceSegmentNodes.add(new ArrayList<InterfaceFieldNode>());
		
		// Default the field index to -1 (to support incrementing when fields are found)
		// This is the first entry on the index stack so it holds the field index for the
		// segment offset by 1
		interfaceFieldIxStack.push(-1);
		
		return state;
	}

	@Override
	public Object leafField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state) {
		
		// Get and increment the interface field index
		Integer fieldIx = interfaceFieldIxStack.peek();
		// The top of the stack starts at -1, so the first field at a level gets index 0 and the
		// third gets 2.
		fieldIx += 1;
		// Stack.set writes back the incremented value in place; an Integer from peek is a copy, so
		// without this the index would stay at 0 for every field.
		interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, fieldIx);
		
		// Index lookups below fail if the interface level has fewer fields than the model walk
		// visits here.
		InterfaceFieldType currField = null;

		// If we are at the root of a segment add the field to the segment
		// otherwise add it to it's parent
		if(parentInterfaceFieldStack.size() == 0)
		{
			// Get the fieldType from the message interface
			currField = currInterfaceSegment.getInterfaceField().get(fieldIx);
			
			// With imports the model field isn't associate at input, so add it here
			if(currField.getAssociatedFieldType() == null)
				currField.setAssociatedFieldType(field);
			
			// Create a new tree node for the new field
			InterfaceFieldNode newFieldNode = new InterfaceFieldNode(currField.getAssociatedFieldType().getName(), null, currField);
			
			// Add the node to the active segment's node list
			interfaceSegmentNodes.get(segmentIx).add(newFieldNode);
			
			// Add the leaf field node to the mapping
			fieldMap.put(currField, newFieldNode);
		}
		else
		{
			// Get the parent field node that we are currently processing (should have been added to the map)
			InterfaceFieldNode parentFieldNode = (InterfaceFieldNode) fieldMap.get(currParentInterfaceField);
			
			// Get the fieldType from the composite interface field
			currField = currParentInterfaceField.getField().get(fieldIx);
			
			// With imports the model field isn't associate at input, so add it here
			if(currField.getAssociatedFieldType() == null)
				currField.setAssociatedFieldType(field);
			
			// Create a new tree node for the new field
			InterfaceFieldNode newFieldNode = new InterfaceFieldNode(currField.getAssociatedFieldType().getName(), parentFieldNode, currField);
						
			// Add the new field as a child
			parentFieldNode.addChild(newFieldNode);
			
		}
		
		// Root leaf nodes go into fieldMap but child leaf nodes do not; only composite nodes need
		// to be found as parents.
		return state;
	}
	
	@Override
	public Object leafArrayField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		
		// Get and increment the interface field index
		Integer fieldIx = interfaceFieldIxStack.peek();
		// Same in-place increment as for leaf fields; array leaves take one interface slot since
		// arrays are not expanded.
		fieldIx += 1;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, fieldIx);
		
		InterfaceFieldType currField = null;
		
		// If we are at the root of a segment add the field to the segment
		// otherwise add it to it's parent
		if(parentInterfaceFieldStack.size() == 0)
		{
			currField = currInterfaceSegment.getInterfaceField().get(fieldIx);
			
			// With imports the model field isn't associate at input, so add it here
			if(currField.getAssociatedFieldType() == null)
				currField.setAssociatedFieldType(field);
			
			// Create a new tree node for the new field
			InterfaceFieldNode newFieldNode = new InterfaceFieldNode(currField.getAssociatedFieldType().getName(), null, currField);
			
			// Add the node to the active segment's node list
			interfaceSegmentNodes.get(segmentIx).add(newFieldNode);
			
			// Add the leaf array field node to the mapping
			fieldMap.put(currField, newFieldNode);
		}
		else
		{
			// Get the parent field node that we are currently processing (should have been added to the map)
			InterfaceFieldNode parentFieldNode = (InterfaceFieldNode) fieldMap.get(currParentInterfaceField);
			
			// Get the fieldType from the composite interface field
			currField = currParentInterfaceField.getField().get(fieldIx);
			
			// With imports the model field isn't associate at input, so add it here
			if(currField.getAssociatedFieldType() == null)
				currField.setAssociatedFieldType(field);
			
			// Create a new tree node for the new field
			InterfaceFieldNode newFieldNode = new InterfaceFieldNode(currField.getAssociatedFieldType().getName(), parentFieldNode, currField);
						
			// Add the new field as a child
			parentFieldNode.addChild(newFieldNode);
			
		}

		// A root array leaf is placed exactly like a root leaf field.
		return state;
	}

	@Override
	public Object startOfCompositeField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		
		// Get and increment the interface field index
		Integer fieldIx = interfaceFieldIxStack.peek();
		// The composite takes the next slot at the current level before its children start their
		// own level.
		fieldIx += 1;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, fieldIx);
		
		InterfaceFieldType currField = null;
		
		// If we are at the root of a segment add the field to the segment
		// otherwise add it to it's parent
		if(parentInterfaceFieldStack.size() == 0)
		{
			currField = currInterfaceSegment.getInterfaceField().get(fieldIx);
			
			// With imports the model field isn't associate at input, so add it here
			if(currField.getAssociatedFieldType() == null)
				currField.setAssociatedFieldType(field);
			
			// Create a new tree node for the new field
			InterfaceFieldNode newFieldNode = new InterfaceFieldNode(currField.getAssociatedFieldType().getName(), null, currField);
			
			// Add the node to the active segment's node list
			interfaceSegmentNodes.get(segmentIx).add(newFieldNode);
			
			// Add the composite field node to the mapping
			fieldMap.put(currField, newFieldNode);
		}
		else
		{
			// Get the parent field node that we are currently processing (should have been added to the map)
			InterfaceFieldNode parentFieldNode = (InterfaceFieldNode) fieldMap.get(currParentInterfaceField);
			
			// Get the fieldType from the composite interface field
			currField = currParentInterfaceField.getField().get(fieldIx);
			
			// With imports the model field isn't associate at input, so add it here
			if(currField.getAssociatedFieldType() == null)
				currField.setAssociatedFieldType(field);
			
			// Create a new tree node for the new field
			InterfaceFieldNode newFieldNode = new InterfaceFieldNode(currField.getAssociatedFieldType().getName(), parentFieldNode, currField);
						
			// Add the new field as a child
			parentFieldNode.addChild(newFieldNode);

			// Nested composites must be in fieldMap so their own children can find this node as
			// parent.
			fieldMap.put(currField, newFieldNode);
			
		}

		// Add the new field to the parent stack so it can be used for its children
		parentInterfaceFieldStack.push(currField);
		// Children look up their parent node through this field, so it must be set before the
		// walker visits them.
		currParentInterfaceField = currField;
		
		// Start a new index level for the children of this field,
		// defaulting to -1 since we will increment for each field we add
		interfaceFieldIxStack.push(-1);
		
		// Each start pushes one entry on both stacks; the matching end callback pops both, keeping
		// them the same depth.
		return state;
	}

	@Override
	public Object startOfCompositeArrayField(FieldType field,
			FieldPath fieldPath, int index, int upperbound,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {

		// Get and increment the interface field index
		Integer fieldIx = interfaceFieldIxStack.peek();
		// With arrays not expanded, this callback runs once per composite array and takes a single
		// interface slot.
		fieldIx += 1;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, fieldIx);
		
		InterfaceFieldType currField = null;
		
		// If we are at the root of a segment add the field to the segment
		// otherwise add it to it's parent
		if(parentInterfaceFieldStack.size() == 0)
		{
			currField = currInterfaceSegment.getInterfaceField().get(fieldIx);
			
			// With imports the model field isn't associate at input, so add it here
			if(currField.getAssociatedFieldType() == null)
				currField.setAssociatedFieldType(field);
			
			// Create a new tree node for the new field
			InterfaceFieldNode newFieldNode = new InterfaceFieldNode(currField.getAssociatedFieldType().getName(), null, currField);
			
			// Add the node to the active segment's node list
			interfaceSegmentNodes.get(segmentIx).add(newFieldNode);
			
			// Add the composite array field node to the mapping
			fieldMap.put(currField, newFieldNode);
		}
		else
		{
			// Get the parent field node that we are currently processing (should have been added to the map)
			InterfaceFieldNode parentFieldNode = (InterfaceFieldNode) fieldMap.get(currParentInterfaceField);
			
			// Get the fieldType from the composite interface field
			currField = currParentInterfaceField.getField().get(fieldIx);
			
			// With imports the model field isn't associate at input, so add it here
			if(currField.getAssociatedFieldType() == null)
				currField.setAssociatedFieldType(field);
			
			// Create a new tree node for the new field
			InterfaceFieldNode newFieldNode = new InterfaceFieldNode(currField.getAssociatedFieldType().getName(), parentFieldNode, currField);
						
			// Add the new field as a child
			parentFieldNode.addChild(newFieldNode);

			fieldMap.put(currField, newFieldNode);
			
		}

		// Add the new field to the parent stack so it can be used for its children
		parentInterfaceFieldStack.push(currField);
		// Children of the array element attach under this node.
		currParentInterfaceField = currField;
		
		// Start a new index level for the children of this field,
		// defaulting to -1 since we will increment for each field we add
		interfaceFieldIxStack.push(-1);

		// Paired with endOfCompositeArrayField, which pops both stacks.
		return state;	
	}

	@Override
	public Object endOfCompositeField(FieldType field, FieldPath fieldPath,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		
		// Pop of the last parent field as we are coming out of this contex
		parentInterfaceFieldStack.pop();
		
		// Set the current field for the next entry
		if(!parentInterfaceFieldStack.isEmpty())
			currParentInterfaceField = parentInterfaceFieldStack.peek();
		else
			currParentInterfaceField = null;
		
		// Pop off the field index offset for this level
		interfaceFieldIxStack.pop();
		
		// After popping, the parent level's index resumes where it stopped, so the next sibling
		// takes the following slot.
		return state;
	}

	@Override
	public Object endOfCompositeArrayField(FieldType field,
			FieldPath fieldPath, int index, int upperbound,
			Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		
		// Pop of the last parent field as we are coming out of this contex
		parentInterfaceFieldStack.pop();
		
		// Set the current field for the next entry
		if(!parentInterfaceFieldStack.isEmpty())
			currParentInterfaceField = parentInterfaceFieldStack.peek();
		else
			currParentInterfaceField = null;
		
		// Pop off the field index offset for this level
		interfaceFieldIxStack.pop();
		
		return state;
	}

	@Override
	public Object endOfSegmentType(SegmentType segment, Object state)
			throws MessageWalkerException {
		
		// Pop off the field index offset for this segment
		interfaceFieldIxStack.pop();
		
		// Removes the -1 level pushed by startOfSegmentType, leaving the stack empty between
		// segments.
		return state;
	}

	@Override
	public Object endOfMessageType(MessageType message, Object state)
			throws MessageWalkerException {

		// Reset the parent field
		currParentInterfaceField = null;
		
		// Returning 1 keeps the walk in step with the interface, which holds one entry per array
		// field.
		return state;
	}

	@Override
	public int getVariableArrayOccurrenceCount(FieldType dynArrayField) {
		// We don't expand based on the model so only a single occurrence is processed
		return 1;
	}

	@Override
	public int getCountedArrayOccurrenceCount(FieldType field)
			throws MessageWalkerException {
		// We don't expand based on the model so only a single occurrence is processed
		return 1;
	}

	/**
	 * segmentIx is the zero-based segment order seen during the walk; throws if no such segment
	 * was visited.
	 */
	public List<InterfaceFieldNode> getInterfaceFieldNodes(int segmentIx)
	{
		return interfaceSegmentNodes.get(segmentIx);
	}
}
