/*
 * Builds a JSON Schema, as nested LinkedHashMaps, from the visitor callbacks that a message walk
 * makes over a message's segments and fields. Each visited field is matched by position to its
 * field in the overlay interface metadata, and a field is emitted only when that overlay marks it
 * included. Three stacks move in step: jsonObjectStack holds the schema object that new entries go
 * into, while interfaceFieldIxStack and parentInterfaceFieldStack track where the walk stands in
 * the overlay. Each JsonObjectRef counts the entries added beneath it, and a composite, array or
 * BIT segment that ends with none is removed from its parent. Options must be set before
 * startOfMessageType, every start callback must be paired with its end, and getHashMap gives the
 * result once endOfMessageType has run.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.zosconnect.wv.MapUtil;
import com.ibm.zosconnect.wv.metadata.message.overlay.InterfaceFieldType;
import com.ibm.zosconnect.wv.metadata.message.overlay.MessageInterfaceType;
import com.ibm.zosconnect.wv.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.ApplicationDatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.CicsContainerType;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeOverride;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.DateOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.PhysicalDatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;
import com.ibm.zosconnect.wv.transaction.messages.JSONSchemaFieldType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

public class JSONSchemaVisitor extends SimpleMessageVisitor {

	static final String copyright_notice = 
			"Licensed Materials - Property of Sample Vendor 5655-CE3 (c) Copyright Sample Vendor 2010, 2017 "
			+"All Rights Reserved. US Government Users Restricted Rights - "
			+"Use, duplication or disclosure restricted by GSA ADP "
			+"Schedule Contract with Sample Vendor";

	/**
	 * Read on nearly every callback to choose the CICS_CHANNEL branches, so it must be replaced
	 * through setOptions before the walk starts and not during it.
	 */
	private JSONSchemaOptions options = new JSONSchemaOptions();
	
	// the root of our JSONObject model.  All references held in other data structures will 
	// go back to/through this object to ensure that the correct one is always used.
	private final JsonObjectRef                      rootJsonObject;

	// stack of parent JSONObject references.  The most recent entry
	// on the stack is the nearest ancestor
	private final Stack<JsonObjectRef>               jsonObjectStack;	

	
	/**
	 * JSON Schema keyword names
	 */
	public static final String attr_default			= "default";
	public static final String attr_description		= "description";
	public static final String attr_format			= "format";
	public static final String attr_items			= "items";
	public static final String attr_maximum			= "maximum";
	public static final String attr_maxLength		= "maxLength";
	public static final String attr_maxItems		= "maxItems";
	public static final String attr_minimum			= "minimum";
	public static final String attr_minItems		= "minItems";
	public static final String attr_multipleOf		= "multipleOf";
	public static final String attr_properties		= "properties";
	public static final String attr_required		= "required";
	public static final String attr_type			= "type";
	public static final String attr_value			= "value";
	
	// Values for "type" keyword
	public static final String type_array			= "array";
	public static final String type_boolean			= "boolean";
	public static final String type_integer			= "integer";
	public static final String type_number			= "number";
	public static final String type_object			= "object";
	public static final String type_string			= "string";

	// Values for "format" keyword
	public static final String format_decimal		= "decimal";
	public static final String format_float			= "float";
	public static final String format_double		= "double";
	public static final String format_date			= "date";

	// information about the most recent parent Interface field visited
	private InterfaceFieldType                       currParentInterfaceField;
	/**
	 * Holds the overlay field of each open composite or composite array, innermost on top;
	 * currParentInterfaceField mirrors the top entry and is null when the stack is empty, which
	 * sends lookups to currInterfaceSegment instead.
	 */
	private final Stack<InterfaceFieldType>          parentInterfaceFieldStack;

	// one Integer per level of nesting.  Used to access the correct InterfaceSegment's field(s).
	private final Stack<Integer>                     interfaceFieldIxStack = new Stack<Integer>();

	// meta-data model of the Interface
	private final MessageInterfaceType msgInterface;
	
	// Interface segment corresponding to the segment currently being processed
	private ServiceInterfaceSegmentType currInterfaceSegment;
	
	// Index of the segment (or Interface segment) currently being processed
	private int segmentIx = -1;
	
	// ================================================================
	// Constructor
	// ================================================================
	public JSONSchemaVisitor(MessageInterfaceType msgInterface) {
		// The interface is expected to list its segments in the same order the walk visits them,
		// because startOfSegmentType picks one by a running count.
		this.msgInterface = msgInterface ;
		this.rootJsonObject = new JsonObjectRef();
		this.jsonObjectStack = new Stack<JsonObjectRef>();
		this.parentInterfaceFieldStack = new Stack<InterfaceFieldType>();
		
	}
	
	// ================================================================
	// Get the completed HashMap that represents the JSON Schema
	// ================================================================
	public HashMap<String, Object> getHashMap() {
		// Returns the live root map, not a copy, so it is complete only after endOfMessageType.
		return this.rootJsonObject.ref;
	}
	
	// ================================================================
	// Override Visitor Methods
	// ================================================================

	//===================================================================
	@Override
	public Object startOfMessageType(MessageType type,
			Object context) throws MessageWalkerException 
	{
		super.startOfMessageType(type, context);
		// Drops any per-segment index levels left over from earlier use; each segment pushes its
		// own level in startOfSegmentType.
		interfaceFieldIxStack.clear();
		rootJsonObject.ref.put(attr_type, type_object);
		String remarks = type.getRemarks();
		if(remarks!=null&&!remarks.isEmpty())
			rootJsonObject.ref.put(attr_description, remarks);
		// The root starts as an object with an empty property map; top-level entries go into this
		// map unless the CICS_CHANNEL branch below adds a wrapper.
		rootJsonObject.ref.put(attr_properties, new LinkedHashMap<String, Object>());
		// The root is pushed first so every later insert finds a parent on the stack;
		// endOfMessageType pops it.
		jsonObjectStack.push(rootJsonObject);

		// If the service type is CICS Channel then we need to create the
		// operation object below the top level of the schema.
		if (options.getMessageVisitorType() == MessageVisitorRuntimeType.CICS_CHANNEL) {
			@SuppressWarnings("unchecked")
			LinkedHashMap<String,Object> jsonPropertiesObj =
					                                 (LinkedHashMap<String, Object>)MapUtil.get(rootJsonObject.ref, attr_properties);
			
			// create operation object
			LinkedHashMap<String,Object> jsonOperationObj = new LinkedHashMap<String,Object>();			

			// wrapper property name
			String wrapperPropertyName = createOperationKey() ;
			
			// insert into parent
			jsonOperationObj.put(attr_type, type_object);
			jsonOperationObj.put(attr_properties, new LinkedHashMap<String, Object>());
			// The wrapper is put in the root's properties directly, without raising the root's
			// refCnt.
			jsonPropertiesObj.put(wrapperPropertyName, jsonOperationObj);
			jsonObjectStack.push(new JsonObjectRef(jsonOperationObj));
			
			// List the segments flagged as required.
			List<String> required = new ArrayList<String>();
			List<SegmentType> segment = type.getSegment();
			for (int jux = 0 ; jux != segment.size() ; jux++ ) {
				SegmentType seg = segment.get(jux);
				if (seg.getRequired() == YesnoType.Y) {
					String segName = seg.getName();
					if (segName == null || 
						segName.isEmpty()) {
						segName = seg.getOriginalName();
					}
					required.add( segName );
				}
			}
			// An empty list is not written, so the wrapper has no required keyword when no segment
			// is flagged Y.
			if (required.size() > 0) jsonOperationObj.put(attr_required, required);
		}
		
		return context;
	}
	
	//===================================================================
	private String createOperationKey() {
		// For example, a service name of getAcct gives getAcctOperation, and with message
		// direction 1 it gives getAcctOperationResponse; any other direction adds no suffix.
		String wrapperPropertyName = options.getServiceName() + "Operation";
		if (options.getMsgDirection() == 1) {
		  wrapperPropertyName += "Response";
		}
		return wrapperPropertyName;
	}

	//===================================================================
	@Override
	public Object endOfMessageType(MessageType type,
			Object context) throws MessageWalkerException 
	{
		super.endOfMessageType(type, context);
		// Cleared so no overlay field from this message remains as the lookup parent.
		currParentInterfaceField = null;
		MessageVisitorRuntimeType visitorType = options.getMessageVisitorType();
		// Pops whatever startOfMessageType pushed last: the operation wrapper in CICS_CHANNEL
		// mode, otherwise the root.
		jsonObjectStack.pop();
		// Outside CICS_CHANNEL mode, a root that gained no entries loses its type and properties
		// keys, so only a description, if any, is left.
		if (rootJsonObject.refCnt == 0 &&
				visitorType != MessageVisitorRuntimeType.CICS_CHANNEL) {
			rootJsonObject.ref.remove(attr_type);
			rootJsonObject.ref.remove(attr_properties);
		}
		// In CICS_CHANNEL mode, the root is still on the stack below the wrapper, and this second
		// pop removes it, leaving the stack empty.
		if (visitorType == MessageVisitorRuntimeType.CICS_CHANNEL) {
			jsonObjectStack.pop();
		}
		return context;
	}
	
	//===================================================================
	@Override
	public Object leafField(
			FieldType field, FieldPath thisFieldPath,
			Stack<FieldType> parentFields, boolean expandArrays,
			Object context) throws MessageWalkerException {
		super.leafField(field, thisFieldPath, parentFields, expandArrays, context);
		// Advances the position at the current nesting level. Levels start at -1, so the first
		// field gets index 0; for example, the third field of a segment goes -1, 0, 1, 2.
		Integer currFieldIx = interfaceFieldIxStack.peek() + 1;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, currFieldIx);
		InterfaceFieldType interfaceField = null;
		// At segment level the overlay field comes from the current interface segment, and a
		// segment whose overlay has no fields leaves interfaceField null, so nothing is emitted.
		// Inside a composite, the index is taken among the children of currParentInterfaceField.
		if (parentInterfaceFieldStack.size() == 0) {
			if (currInterfaceSegment.getInterfaceField().size() > 0) {
				interfaceField = currInterfaceSegment.getInterfaceField().get(currFieldIx);
			}
		} else {
			interfaceField = currParentInterfaceField.getField().get(currFieldIx);
		}
		// This YesnoType is the overlay package's type, not the transaction one imported above;
		// any value other than Y leaves the field out of the schema.
		if (interfaceField != null &&
				interfaceField.getIncluded() == com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType.Y) {
			LinkedHashMap<String, Object> jsonFieldObj = new LinkedHashMap<String, Object>();
			String fieldDefault = interfaceField.getDefaultValue();
			processField(field, jsonFieldObj, fieldDefault);
			
			// insert into parent
			JsonObjectRef parentJsonObjRef = jsonObjectStack.peek();
			LinkedHashMap<String, Object> jsonObjectToAddTo = null;
			if (parentJsonObjRef.ref.containsKey(attr_properties)) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> jsonPropertiesObj = 
				                                 (LinkedHashMap<String, Object>)MapUtil.get(parentJsonObjRef.ref, attr_properties);
				jsonObjectToAddTo = jsonPropertiesObj;
			} else if (parentJsonObjRef.ref.containsKey(attr_items)) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> itemsObj = 
				                                     (LinkedHashMap<String, Object>)MapUtil.get(parentJsonObjRef.ref, attr_items);
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> jsonPropertiesObj = 
				                                 (LinkedHashMap<String, Object>)MapUtil.get(itemsObj, attr_properties);
				jsonObjectToAddTo = jsonPropertiesObj;
			}
			if (jsonObjectToAddTo != null) {
				jsonObjectToAddTo.put(field.getName(), jsonFieldObj);
				// The count keeps the parent from being removed as empty when its own end callback
				// runs.
				parentJsonObjRef.refCnt++;
			}
		}
		return context;
	}

	@Override
	public Object startOfCompositeField(FieldType field, FieldPath thisFieldPath,
			Stack<FieldType> parentFields, boolean expandArrays,
			Object context) throws MessageWalkerException {
		super.startOfCompositeField(field, thisFieldPath, parentFields, expandArrays, context);				
		// Advances the position just as leafField does. The composite is emitted whatever its
		// overlay included flag says, and is removed later if none of its children are added.
		Integer currFieldIx = interfaceFieldIxStack.peek() + 1;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, currFieldIx);
		InterfaceFieldType ifField = null;
		// field is at the top-level on the segment
		if (parentInterfaceFieldStack.size() == 0) {
			
			ifField = currInterfaceSegment.getInterfaceField().get(currFieldIx);
		// field is nested in another field
		} else {
			ifField = currParentInterfaceField.getField().get(currFieldIx);
		}
		// The overlay field becomes the lookup parent for the children, and the new -1 level gives
		// those children their own positions starting at 0.
		parentInterfaceFieldStack.push(ifField);
		currParentInterfaceField = ifField;
		interfaceFieldIxStack.push(-1);
		LinkedHashMap<String, Object> jsonFieldObj = new LinkedHashMap<String, Object>();
		jsonFieldObj.put(attr_type, type_object);
		String remarks = field.getRemarks();
		if (remarks != null && !remarks.isEmpty()){
			jsonFieldObj.put(attr_description, remarks);
		}
		jsonFieldObj.put(attr_properties, new LinkedHashMap<String, Object>());
		// insert into parent
		JsonObjectRef parentJsonObjRef = jsonObjectStack.peek();
		LinkedHashMap<String, Object> jsonObjectToAddTo = null;
		if (parentJsonObjRef.ref.containsKey(attr_properties)) {
			@SuppressWarnings("unchecked")
			LinkedHashMap<String, Object> jsonPropertiesObj = 
			                           (LinkedHashMap<String, Object>)MapUtil.get(parentJsonObjRef.ref, attr_properties);
			jsonObjectToAddTo = jsonPropertiesObj;
		} else if (parentJsonObjRef.ref.containsKey(attr_items)) {
			@SuppressWarnings("unchecked")
			LinkedHashMap<String, Object> itemsObj = 
			                               (LinkedHashMap<String, Object>)MapUtil.get(parentJsonObjRef.ref, attr_items);
			@SuppressWarnings("unchecked")
			LinkedHashMap<String, Object> jsonPropertiesObj = 
			                             (LinkedHashMap<String, Object>)MapUtil.get(itemsObj, attr_properties);
			jsonObjectToAddTo = jsonPropertiesObj;
		}
		if (jsonObjectToAddTo != null) {
			jsonObjectToAddTo.put(field.getName(), jsonFieldObj);
			parentJsonObjRef.refCnt++;
		}
		// push onto stack for children
		jsonObjectStack.push(new JsonObjectRef(jsonFieldObj));
		return context;
	}

	@Override
	public Object endOfCompositeField(FieldType field, FieldPath thisFieldPath,
			Stack<FieldType> parentFields, boolean expandArrays,
			Object context) throws MessageWalkerException {
		super.endOfCompositeField(field, thisFieldPath, parentFields, expandArrays, context);
		// Restores the enclosing composite's overlay field as the lookup parent, or null when the
		// walk is back at segment level.
		parentInterfaceFieldStack.pop();
		if (!parentInterfaceFieldStack.isEmpty()) {
			currParentInterfaceField = parentInterfaceFieldStack.peek();
		} else {
			currParentInterfaceField = null;
		}
		interfaceFieldIxStack.pop();
		// This pop must come before the peek, so that the parent seen is the object that holds
		// this composite.
		JsonObjectRef myJsonObjectRef = jsonObjectStack.pop();
		JsonObjectRef parentJsonObjRef = jsonObjectStack.peek();
		
		//If the refCnt is 0 then there are no properties under this element (JSONObjectRef ) so
		// remove it from the parent.
		if (myJsonObjectRef.refCnt == 0) {
			LinkedHashMap<String, Object> jsonPropertiesObj = null;
			if (parentJsonObjRef.ref.containsKey(attr_properties)) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> jsonProperties = 
				                                  (LinkedHashMap<String, Object>)MapUtil.get(parentJsonObjRef.ref, attr_properties);
				jsonPropertiesObj = jsonProperties;
			} else if (parentJsonObjRef.ref.containsKey(attr_items)) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> itemsObj = 
				                                  (LinkedHashMap<String, Object>)MapUtil.get(parentJsonObjRef.ref, attr_items);
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> jsonProperties = 
				                                  (LinkedHashMap<String, Object>)MapUtil.get(itemsObj, attr_properties);
				jsonPropertiesObj = jsonProperties;
			}
			if (jsonPropertiesObj != null) {
				jsonPropertiesObj.remove(field.getName());
				parentJsonObjRef.refCnt--;
			}
		}
		return context;
	}

	@Override
	public Object startOfCompositeArrayField(FieldType field, FieldPath thisFieldPath,
			int arrayIdx, int arraySize, Stack<FieldType> parentFields, boolean expandArrays,
			Object context) throws MessageWalkerException {
		super.startOfCompositeArrayField(field, thisFieldPath, arrayIdx, arraySize, parentFields, expandArrays, context);				
		// Same position and overlay bookkeeping as startOfCompositeField; the array entry is
		// created whatever the overlay included flag says.
		Integer currFieldIx = interfaceFieldIxStack.peek() + 1;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, currFieldIx);		
		InterfaceFieldType ifField = null;
		// field is at the top-level on the segment
		if (parentInterfaceFieldStack.size() == 0) {			
			ifField = currInterfaceSegment.getInterfaceField().get(currFieldIx);
		// field is nested in another field
		} else {
			ifField = currParentInterfaceField.getField().get(currFieldIx);
		}		
		parentInterfaceFieldStack.push(ifField);
		currParentInterfaceField = ifField;
		interfaceFieldIxStack.push(-1);
		
		LinkedHashMap<String, Object> jsonArrayObj = new LinkedHashMap<String, Object>();
		JsonObjectRef parentJsonObjRef = jsonObjectStack.peek();
		LinkedHashMap<String, Object> jsonObjectToAddTo = null;
		if (parentJsonObjRef.ref.containsKey(attr_properties)) {
			@SuppressWarnings("unchecked")
			LinkedHashMap<String, Object> jsonPropertiesObj =
					                                 (LinkedHashMap<String, Object>)MapUtil.get(parentJsonObjRef.ref, attr_properties);
			jsonObjectToAddTo = jsonPropertiesObj;
		} else if (parentJsonObjRef.ref.containsKey(attr_items)) {
			@SuppressWarnings("unchecked")
			LinkedHashMap<String, Object> itemsObj = 
			                           (LinkedHashMap<String, Object>)MapUtil.get(parentJsonObjRef.ref, attr_items);
			@SuppressWarnings("unchecked")
			LinkedHashMap<String, Object> jsonPropertiesObj = 
			                                          (LinkedHashMap<String, Object>)MapUtil.get(itemsObj, attr_properties);		
			jsonObjectToAddTo = jsonPropertiesObj;
		}
		if (jsonObjectToAddTo != null) {
			jsonObjectToAddTo.put(field.getName(), jsonArrayObj);
			parentJsonObjRef.refCnt++;
		}
		// Bounds come from the field's occurrence counts: maxOccurs 10 and minOccurs 1 give
		// maxItems 10 and minItems 1. A maxOccurs of 0 or null writes no maxItems, while any
		// non-null minOccurs, including 0, is written.
		jsonArrayObj.put(attr_type, type_array);
		Integer maxOccurs = field.getMaxOccurs();
		if (maxOccurs != null && maxOccurs > 0){
			jsonArrayObj.put(attr_maxItems, BigInteger.valueOf(maxOccurs.intValue()));
		}
		Integer minOccurs = field.getMinOccurs();
		if (minOccurs != null){
			jsonArrayObj.put(attr_minItems, BigInteger.valueOf(minOccurs.intValue()));
		}
		String remarks = field.getRemarks();
		if (remarks != null && !remarks.isEmpty()){
			jsonArrayObj.put(attr_description, remarks);
		}
		// The element schema is an object with its own property map under items; children reach it
		// through the items branch of the insert logic.
		LinkedHashMap<String, Object> jsonAddToObj = new LinkedHashMap<String, Object>();
		jsonAddToObj.put(attr_type, type_object);
		jsonArrayObj.put(attr_items, jsonAddToObj);
		jsonAddToObj.put(attr_properties, new LinkedHashMap<String, Object>());
		
		// push onto stack for children
		jsonObjectStack.push(new JsonObjectRef(jsonArrayObj));
		return context;
	}

	@Override
	public Object endOfCompositeArrayField(FieldType field, FieldPath thisFieldPath,
			int arrayIdx, int arraySize, Stack<FieldType> parentFields, boolean expandArrays,
			Object context) throws MessageWalkerException {
		super.endOfCompositeArrayField(field, thisFieldPath, arrayIdx, arraySize, parentFields, expandArrays, context);
		// Mirrors endOfCompositeField: restores overlay state, pops the index level, and removes
		// the array from its parent when no element property was added, lowering the parent's
		// count.
		parentInterfaceFieldStack.pop();
		if (!parentInterfaceFieldStack.isEmpty()) {
			currParentInterfaceField = parentInterfaceFieldStack.peek();
		} else {
			currParentInterfaceField = null;
		}
		interfaceFieldIxStack.pop();
		JsonObjectRef myJsonObjectRef = jsonObjectStack.pop();
		JsonObjectRef parentJsonObjRef = jsonObjectStack.peek();
		//If the refCnt is 0 then there are no properties under this element (JSONObjectRef ) so
		// remove it from the parent.
		if (myJsonObjectRef.refCnt == 0) {
			LinkedHashMap<String, Object> jsonPropertiesObj = null;
			if (parentJsonObjRef.ref.containsKey(attr_properties)) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> jsonProperties = 
				                                  (LinkedHashMap<String, Object>)MapUtil.get(parentJsonObjRef.ref, attr_properties);
				jsonPropertiesObj = jsonProperties;
			} else if (parentJsonObjRef.ref.containsKey(attr_items)) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> itemsObj =
					(LinkedHashMap<String, Object>)MapUtil.get(parentJsonObjRef.ref, attr_items);
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> jsonProperties =
					(LinkedHashMap<String, Object>)MapUtil.get(itemsObj, attr_properties);
				jsonPropertiesObj = jsonProperties;
			}
			if (jsonPropertiesObj != null) {
				jsonPropertiesObj.remove(field.getName());
				parentJsonObjRef.refCnt--;
			}
		}
		return context;
	}	
	//===================================================================
	// Segment and field attributes
	//===================================================================
	@Override
	public Object startOfSegmentType(SegmentType type, Object context)
			throws MessageWalkerException {
		super.startOfSegmentType(type, context);
		// The counter starts at -1, so the first segment reads interface segment 0 and the nth
		// segment reads the nth interface segment; it is not reset between messages.
		this.segmentIx++;
		this.currInterfaceSegment = msgInterface.getSegment().get(segmentIx);
		// Opens the field-index level for this segment's top-level fields; endOfSegmentType pops
		// it.
		interfaceFieldIxStack.push(-1);
		
		// If Service type is CICS Channel then add in the Segment elements into
		// the schema.
		if (options.getMessageVisitorType() == MessageVisitorRuntimeType.CICS_CHANNEL) {
			String segName = type.getName();
			if (segName == null || 
				segName.isEmpty()) {
				segName = type.getOriginalName();
			}
			
			LinkedHashMap<String, Object> jsonSegmentObj = new LinkedHashMap<String, Object>();
			// A CHAR container becomes a plain string with no properties map, so fields visited
			// inside it find nowhere to be inserted. Any other container type becomes an object
			// that holds its fields.
			if (type.getContainerType() == CicsContainerType.CHAR) {
				jsonSegmentObj.put(attr_type, type_string);
			} else {
				jsonSegmentObj.put(attr_type, type_object);
				jsonSegmentObj.put(attr_properties, new LinkedHashMap<String, Object>());
			}
			
			JsonObjectRef parentJsonObjRef = jsonObjectStack.peek();
			LinkedHashMap<String, Object> jsonObjectToAddTo = null;
			if (parentJsonObjRef.ref.containsKey(attr_properties)) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> jsonPropertiesObj = 
				                                (LinkedHashMap<String, Object>)MapUtil.get(parentJsonObjRef.ref, attr_properties);
				jsonObjectToAddTo = jsonPropertiesObj;
			} else if (parentJsonObjRef.ref.containsKey(attr_items)) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> itemsObj = 
				                                 (LinkedHashMap<String, Object>)MapUtil.get(parentJsonObjRef.ref, attr_items);
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> jsonPropertiesObj = 
				                              (LinkedHashMap<String,Object>)MapUtil.get(itemsObj, attr_properties);
				jsonObjectToAddTo = jsonPropertiesObj;
			}
			if (jsonObjectToAddTo != null) {
				jsonObjectToAddTo.put(segName, jsonSegmentObj);
				// Counted on the wrapper, so endOfMessageType sees that the wrapper is not empty.
				parentJsonObjRef.refCnt++;
			}
			// push onto stack for children
			jsonObjectStack.push(new JsonObjectRef(jsonSegmentObj));			
		}
		return context;
	}
	
	@Override
	public Object endOfSegmentType(SegmentType segmentType, Object context) throws MessageWalkerException {
		super.endOfSegmentType(segmentType, context);
		// Pops the level pushed by startOfSegmentType; this runs whatever the visitor type is,
		// matching the unconditional push.
		interfaceFieldIxStack.pop();
		if (options.getMessageVisitorType() == MessageVisitorRuntimeType.CICS_CHANNEL) {
			// Pops the segment's own object, pushed only in CICS_CHANNEL mode; the key is rebuilt
			// with the same name fallback used when it was inserted.
			JsonObjectRef currJsonObjectRef = jsonObjectStack.pop();
			String segName = segmentType.getName();
			if (segName == null || 
				segName.isEmpty()) {
				segName = segmentType.getOriginalName();
			}
			JsonObjectRef parentJsonObjRef = jsonObjectStack.peek();
			CicsContainerType containerType = segmentType.getContainerType();			
			// A CICS segment with container type BIT is removed from its parent
			// if nothing was added to it.
			if (currJsonObjectRef.refCnt == 0 &&
					containerType == CicsContainerType.BIT) {
				LinkedHashMap<String, Object> jsonPropertiesObj = null;
				if (parentJsonObjRef.ref.containsKey(attr_properties)) {
					@SuppressWarnings("unchecked")
					LinkedHashMap<String, Object> jsonProperties =
					                                  (LinkedHashMap<String, Object>)MapUtil.get(parentJsonObjRef.ref, attr_properties);
					jsonPropertiesObj = jsonProperties;
				} else if (parentJsonObjRef.ref.containsKey(attr_items)) {
					@SuppressWarnings("unchecked")
					LinkedHashMap<String, Object> itemsObj = 
					                                (LinkedHashMap<String, Object>)MapUtil.get(parentJsonObjRef.ref, attr_items);
					@SuppressWarnings("unchecked")
					LinkedHashMap<String, Object> jsonProperties = 
					                                   (LinkedHashMap<String, Object>)MapUtil.get(itemsObj, attr_properties);
					jsonPropertiesObj = jsonProperties;
				}
				if (jsonPropertiesObj != null) {
					jsonPropertiesObj.remove(segName);
					parentJsonObjRef.refCnt--;
				}
			}
		}
		return context;
	}	
	
	//===================================================================
	@Override
	public Object leafArrayField(FieldType field, FieldPath thisFieldPath,
			Stack<FieldType> parentFields, boolean expandArrays, Object context) 
					throws MessageWalkerException {
		super.leafArrayField(field, thisFieldPath, parentFields, expandArrays, context);
		// Same position and overlay lookup as leafField; the overlay entry that is found is the
		// one for the enclosing array field.
		Integer currFieldIx = interfaceFieldIxStack.peek() + 1;
		interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, currFieldIx);
		InterfaceFieldType interfaceField = null;
		// field is at the top-level on the segment
		if (parentInterfaceFieldStack.size() == 0) {
			if (currInterfaceSegment.getInterfaceField().size() > 0) {
				interfaceField = currInterfaceSegment.getInterfaceField().get(currFieldIx);
			}
		// field is nested in another field
		} else {
			interfaceField = currParentInterfaceField.getField().get(currFieldIx);
		}
		// As in leafField, an empty overlay field list at segment level leaves the field out.
		if (interfaceField != null &&
				interfaceField.getIncluded() == com.ibm.zosconnect.wv.metadata.message.overlay.YesnoType.Y) {
			LinkedHashMap<String, Object> jsonFieldObj = new LinkedHashMap<String, Object>();
			jsonFieldObj.put(attr_type, type_array);
			// The array-level keywords (maxItems, minItems, description) and the property key come
			// from the enclosing FieldType on top of parentFields, while the element's own type
			// goes into items.
			Integer maxOccurs = parentFields.peek().getMaxOccurs();
			if (maxOccurs != null && maxOccurs > 0){
				jsonFieldObj.put(attr_maxItems, BigInteger.valueOf(maxOccurs.intValue()));
			}
			Integer minOccurs = parentFields.peek().getMinOccurs();
			if (minOccurs != null){
				jsonFieldObj.put(attr_minItems, BigInteger.valueOf(minOccurs.intValue()));
			}
			String remarks = parentFields.peek().getRemarks();
			if (remarks != null && !remarks.isEmpty()){
				jsonFieldObj.put(attr_description, remarks);
			}
			
			// add the "items" object into the field
			LinkedHashMap<String, Object> jsonAddToItemsObj = new LinkedHashMap<String, Object>();
			jsonFieldObj.put(attr_items, jsonAddToItemsObj);
			// scalar array is the exception-to-the-rule that field definition gets added to
			// "items"
			String fieldDefault =interfaceField.getDefaultValue(); 			
			processField(field, jsonAddToItemsObj, fieldDefault);
			// insert into parent
			JsonObjectRef parentJsonObjRef = jsonObjectStack.peek();
			LinkedHashMap<String, Object> jsonObjectToAddTo = null;
			if (parentJsonObjRef.ref.containsKey(attr_properties)) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> jsonPropertiesObj = 
				                              (LinkedHashMap<String, Object>)MapUtil.get(parentJsonObjRef.ref, attr_properties);
				jsonObjectToAddTo = jsonPropertiesObj;
			} else if (parentJsonObjRef.ref.containsKey(attr_items)) {
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> itemsObj = 
				                              (LinkedHashMap<String, Object>)MapUtil.get(parentJsonObjRef.ref, attr_items);
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> jsonPropertiesItemsObj = 
				                                  (LinkedHashMap<String, Object>)MapUtil.get(itemsObj, attr_properties);
				jsonObjectToAddTo = jsonPropertiesItemsObj;
			}
			if (jsonObjectToAddTo != null) {
				// Keyed by the enclosing field's name, so the schema shows the array under that
				// name and not under the leaf element's name.
				jsonObjectToAddTo.put(parentFields.peek().getName(), jsonFieldObj);
				parentJsonObjRef.refCnt++;
			}
		}
		return context;
	}

	@Override
	public boolean isExpandArrays() {
		return super.isExpandArrays();
	}
	
	//===================================================================
	// Datatype conversion utilities
	//===================================================================
	
	//===================================================================
	// Returns 10^-scale, as a BigInteger when the scale is zero
	private Object scaleZero(Integer intScale) {
		BigDecimal bi = new BigDecimal(1);
		// For example, scale 2 runs 1, 0.1, 0.01 and returns the BigDecimal 0.01. Scale 0 skips
		// the loop, leaving scale 0, and returns the BigInteger 1; a negative scale does the same.
		while( intScale > 0){
			// Dividing by ten always ends in a finite decimal, so the exact divide without a
			// MathContext does not throw here.
			bi = bi.divide(BigDecimal.TEN);
			intScale--;
		}
		if (bi.scale() == 0) {
			return bi.toBigInteger();
		}
		return bi;
	}
	
	//===================================================================
	private void processField(FieldType f, LinkedHashMap<String,Object> process_obj, String default_val) {

		// The wrapper collects the JSON type and format chosen below and supplies the field's
		// remarks.
		JSONSchemaFieldType fieldType = new JSONSchemaFieldType(f);

		DatatypeOverride override = f.getDatatypeOverride();
		// A boolean or date override skips the datatype mapping, so no range, multipleOf or
		// maxLength keywords from the underlying storage type are written; with no override,
		// neither instanceof matches and the mapping runs.
		if (!(override instanceof BooleanOverrideType) && 
				!(override instanceof DateOverrideType)) {
			processFieldDatatype( fieldType, process_obj, default_val );
		}
		// Applied after the mapping, an override sets the type by itself: boolean, or string with
		// date format.
		if (override != null){
			if (override instanceof BooleanOverrideType) {				
				fieldType.setJsonDataType(type_boolean);
			} else if (override instanceof DateOverrideType) {
				fieldType.setJsonDataType(type_string);
				fieldType.setJsonFormat(format_date);
			}
		}
		
		String valAttr = fieldType.getJsonDataType();
		// A null or empty type writes no type keyword; format is checked separately, so a format
		// can appear without a type.
		if (fieldType.getJsonDataType() != null && !valAttr.isEmpty()) process_obj.put(attr_type, valAttr);

		valAttr = fieldType.getJsonFormat();
		// OK to have format and no type
		if (valAttr != null && !valAttr.isEmpty()) process_obj.put(attr_format, valAttr);

		// The default comes from the overlay field, not from the transaction field, and an empty
		// default is not written.
		if (default_val != null && !default_val.isEmpty()) process_obj.put(attr_default, default_val);

		// field description
		valAttr = fieldType.getRemarks();
		if (valAttr != null && !valAttr.isEmpty()) process_obj.put(attr_description, valAttr);
	}
	
	//===================================================================
	private void processFieldDatatype(JSONSchemaFieldType field, LinkedHashMap<String,Object> obj, String default_val) {
		FieldType fieldType = field.getFieldType();
		ApplicationDatatypeType appDatatype = fieldType.getApplicationDatatype();
		DatatypeType dt = appDatatype.getDatatype();
		// Scale stays 0 for all the integer datatypes, so their ranges have no fractional part.
		int precision = 0, scale = 0;
		YesnoType isSigned = YesnoType.N;
		boolean isNative = false;

		// Native integers are sized by their byte length, all others by their precision
		switch(dt){
		case BYTE:
		case SHORT:
		case INT:
		case LONG:
			isSigned = YesnoType.Y;
			// falls through
		case UBYTE:
		case USHORT:
		case UINT:
		case ULONG:
			// A native integer is measured by its byte count, passed as precision together with
			// isNative true; otherwise precision is the application datatype's digit count.
			// Signedness comes from the datatype: the four signed types set Y before falling
			// through, and the unsigned ones keep N.
			YesnoType isNativeInt = fieldType.getMarshaller().getIsNativeInteger();
			if(isNativeInt != null && isNativeInt.equals(YesnoType.Y)) {
				precision = fieldType.getBytes().intValue();
				isNative = true;
			} else {
				precision = appDatatype.getPrecision().intValue();
			}
			break;
		default:
			break;
		}

		Object minVal, maxVal;

		switch(dt){
		case BYTE:
		case UBYTE:
		case SHORT:
		case USHORT:
		case INT:
		case UINT:
		case LONG:
		case ULONG:
			field.setJsonDataType(type_integer);
			// Both bounds come from JSONConversionUtil and pass through
			// subWithStringIfNotInRangeOfLong before they are stored as minimum and maximum.
			minVal = JSONConversionUtil.subWithStringIfNotInRangeOfLong(
					JSONConversionUtil.getMinValue(precision, scale, isSigned.equals(YesnoType.Y), isNative));
			maxVal = JSONConversionUtil.subWithStringIfNotInRangeOfLong(
					JSONConversionUtil.getMaxValue(precision, scale, isSigned.equals(YesnoType.Y), isNative));
			obj.put(attr_minimum, minVal);
			obj.put(attr_maximum, maxVal);
			break;
		case BINARY:
			field.setJsonDataType(type_number);
			// BINARY reads precision and scale from the application datatype even for native
			// integers; the native flag only changes how JSONConversionUtil computes the bounds.
			precision = appDatatype.getPrecision().intValue();					
			scale = appDatatype.getScale().intValue(); 
			
			YesnoType isUnsigned = fieldType.getMarshaller().getIsNativeInteger();
			if(isUnsigned != null && isUnsigned.equals(YesnoType.Y)) {
				isNative = true;
			}
			
			// Only an explicit N counts as unsigned; a null isSigned gives signed bounds.
			if ( fieldType.getMarshaller().getIsSigned() == YesnoType.N ){
				minVal = JSONConversionUtil.subWithStringIfNotInRangeOfLong(
						JSONConversionUtil.getMinValue(precision, scale, false, isNative));
				maxVal = JSONConversionUtil.subWithStringIfNotInRangeOfLong(
						JSONConversionUtil.getMaxValue(precision, scale, false, isNative));				
			} else {
				minVal = JSONConversionUtil.subWithStringIfNotInRangeOfLong(
						JSONConversionUtil.getMinValue(precision, scale, true, isNative));
				maxVal = JSONConversionUtil.subWithStringIfNotInRangeOfLong(
						JSONConversionUtil.getMaxValue(precision, scale, true, isNative));
			}
			obj.put(attr_minimum, minVal);
			obj.put(attr_maximum, maxVal);

			// The step equals one unit in the last decimal place: scale 2 gives multipleOf 0.01,
			// and scale 0 gives the integer 1.
			minVal = scaleZero(scale);
			obj.put(attr_multipleOf, minVal);
			field.setJsonFormat(format_decimal);
			break;
		case DECIMAL:   // Packed and zoned decimals
			isUnsigned = fieldType.getMarshaller().getIsNativeInteger();
			if(isUnsigned != null && isUnsigned.equals(YesnoType.Y)) {
				precision = fieldType.getBytes().intValue();
				isNative = true;
			} else {
				precision = appDatatype.getPrecision().intValue();
			}
			scale = appDatatype.getScale().intValue(); 
			
			PhysicalDatatypeType phtype = fieldType.getMarshaller().getTypeConverter();
			// A zoned decimal with a positive scale becomes a decimal number with a multipleOf
			// step. With scale 0 or less it becomes an integer with no multipleOf. Every other
			// physical type becomes a decimal number whose multipleOf is written even at scale 0,
			// where it is 1.
			if(phtype==PhysicalDatatypeType.ZONEDDECIMAL){
				if(appDatatype.getScale().intValue() > 0){
					field.setJsonDataType(type_number);
					field.setJsonFormat(format_decimal);
					minVal = scaleZero(scale);
					obj.put(attr_multipleOf, minVal);
				}else{
					field.setJsonDataType(type_integer);
				}
			}else{
				field.setJsonDataType(type_number);
				field.setJsonFormat(format_decimal);
				minVal = scaleZero(scale);
				obj.put(attr_multipleOf, minVal);
			}
			
			// Bounds are computed last, using the precision chosen above (the byte count for
			// native integers, otherwise the digit count) and the same signedness rule as BINARY.
			if ( fieldType.getMarshaller().getIsSigned() == YesnoType.N ){
				minVal = JSONConversionUtil.subWithStringIfNotInRangeOfLong(
						JSONConversionUtil.getMinValue(precision, scale, false, isNative));
				maxVal = JSONConversionUtil.subWithStringIfNotInRangeOfLong(
						JSONConversionUtil.getMaxValue(precision, scale, false, isNative));				
			} else {
				minVal = JSONConversionUtil.subWithStringIfNotInRangeOfLong(
						JSONConversionUtil.getMinValue(precision, scale, true, isNative));
				maxVal = JSONConversionUtil.subWithStringIfNotInRangeOfLong(
						JSONConversionUtil.getMaxValue(precision, scale, true, isNative));
			}
			obj.put(attr_minimum, minVal);
			obj.put(attr_maximum, maxVal);
			break;
		case FLOAT:
			// Floating types get only a type and a format, with no minimum or maximum.
			field.setJsonDataType(type_number);
			field.setJsonFormat(format_float);
			break;
		case DOUBLE:
			field.setJsonDataType(type_number);
			field.setJsonFormat(format_double);
			break;
		case CHAR:
			field.setJsonDataType(type_string);
			Object maxLength = null;
			// Wide characters halve the byte count, rounding down with integer division: 20 bytes
			// give maxLength 10, and 21 bytes also give 10. Other character fields use the byte
			// count as is.
			if (JSONConversionUtil.isWideChar(fieldType)) {
				maxLength = JSONConversionUtil.subWithStringIfNotInRangeOfLong(BigInteger.valueOf(fieldType.getBytes().intValue() / 2));
			} else {
				maxLength = JSONConversionUtil.subWithStringIfNotInRangeOfLong(BigInteger.valueOf(fieldType.getBytes().intValue()));
			}
			obj.put(attr_maxLength, maxLength);
			
			break;
		default:
			// any other datatype is treated as a string
			field.setJsonDataType(type_string);
			break;
		}
	}

	// ================================================================
	// Nested classes
	// ================================================================

	// ----------------------------------------------------------------
	// reference to a JSON object
	// ----------------------------------------------------------------
	private static class JsonObjectRef {
		/**
		 * Aliases a map that is already inside the schema tree, so changes made through a stack
		 * entry show up in getHashMap's result.
		 */
		private final LinkedHashMap<String, Object>      ref;
		/**
		 * Counts the entries added under this object, or under its items' properties for an array,
		 * minus the empty children later removed; it is only compared with 0 to decide whether the
		 * object is removed.
		 */
		private int                                      refCnt;
		
		public JsonObjectRef() {
			this.ref = new LinkedHashMap<String, Object>();
			refCnt = 0;
		}
		public JsonObjectRef(LinkedHashMap<String, Object> ref) {
			this.ref = ref;
			this.refCnt = 0;
		}
	}
	
	public JSONSchemaOptions getOptions() {
		return this.options;
	}

	/**
	 * Must be called before the walk begins, because the start and end callbacks each read the
	 * visitor type and can disagree if it changes midway.
	 */
	public void setOptions(JSONSchemaOptions options) {
		this.options = options;
	}

}
