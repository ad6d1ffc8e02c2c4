/*
 * Maps one named input or output message of a transaction definition onto fixed-layout byte
 * segments and back. The constructor finds the message and builds, for each segment, a tree of
 * Field nodes from its field definitions, recording redefines groups and the fields that array
 * counts depend on. Building a segment (getFieldValueList, or setBytes after a raw buffer is
 * supplied) flattens that tree into FieldValue entries with 1-based start positions and sizes,
 * fills their values and records the segment length. getBytes encodes the string values back into
 * bytes by datatype. Values pass between builds through two name-keyed tables: the working table
 * and a table of earlier or default values that take precedence.
 */
package com.ibm.zosconnect.wv.mpm;

import com.ibm.ims.dli.types.ByteConverter;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.StringConverter;
import com.ibm.ims.dli.types.UByteConverter;
import com.ibm.ims.dli.types.UIntegerConverter;
import com.ibm.ims.dli.types.ULongConverter;
import com.ibm.ims.dli.types.UShortConverter;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.ims.dli.types.ZonedDecimalConverter;
import com.ibm.zosconnect.wv.metadata.transaction.ApplicationDatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MarshallerType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.PhysicalDatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.Transaction;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

public class MessagePayloadManager {
    static final String copyright_notice = "Licensed Materials - Property of Acme Vendor 5655-CE3 (c) Copyright Acme Vendor 2010, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.";

    Logger logger = Logger.getLogger(getClass().getName());
  
    private final Transaction tran;
    private final String messageName;
    /**
     * 0 selects the transaction's input messages and any other value its output messages, as
     * decided in getMessage.
     */
    private final int msgType;
    private final String encoding;
    	
    /**
     * Flattened entries per segment, indexed by segment number; an empty list means the segment
     * has not been built yet, which is what getFieldValueList tests before building.
     */
    private ArrayList<ArrayList<FieldValue>> twoDimFieldValuesList;
	/**
	 * Resolved Field nodes named by some dependsOn attribute, per segment; one entry per
	 * referencing field, so a name referenced twice appears twice.
	 */
	private ArrayList<ArrayList<Field>> twoDimDependsonFields;
	/**
	 * dependsOn names gathered while the tree is built, resolved to nodes only once the whole
	 * segment tree exists.
	 */
	private ArrayList<ArrayList<String>> twoDimDependsonFieldNames;
	/**
	 * Top-level Field nodes per segment; nested struct and array members hang below them as child
	 * fields.
	 */
	private ArrayList<ArrayList<Field>> twoDimDataStructures;
	private ArrayList<ArrayList<RedefinesGroup>> twoDimRedefinesGroups;

    /**
     * Segment payload length in bytes; stays null until the segment is built, which getBytes uses
     * to decide whether to build first.
     */
    private Integer[] segmentLengths;

    /**
     * Working values keyed by full label, including array element prefixes such as ITEMS_2_QTY;
     * one table is shared by all segments of the message.
     */
    private Hashtable<String,FieldValue> fieldValuesTable;
    /**
     * Values that override decoded bytes when an entry is created; filled by setFieldValue and by
     * a forced rebuild, which moves the whole working table here.
     */
    private Hashtable<String,FieldValue> prevFieldValuesTable;
    
    /**
     * Raw segment buffers supplied through setBytes, held by position.
     */
    private ArrayList<byte[]> ioareas;
    /**
     * The numeric converters are static, so once created they are shared by every instance; the
     * string converter is per instance because it depends on this instance's encoding.
     */
    private static ByteConverter byteConverter;
    private static ShortConverter shortConverter;
    private static IntegerConverter intConverter;
    private static LongConverter longConverter;
    private static UByteConverter ubyteConverter;
    private static UShortConverter ushortConverter;
    private static UIntegerConverter uintConverter;
    private static ULongConverter ulongConverter;
    private static FloatConverter floatConverter;
    private static DoubleConverter doubleConverter;
    private StringConverter stringConverter;
    

    public MessagePayloadManager(Transaction tran, String messageName, int msgType, String encoding) {
        this.tran = tran;
        
        this.messageName = messageName;
        this.msgType = msgType;
        this.encoding = encoding;
     
        fieldValuesTable = new Hashtable<String,FieldValue>();
        prevFieldValuesTable = new Hashtable<String,FieldValue>();
    
        // Must run after the fields above are set, since the message is looked up from tran,
        // msgType and messageName.
        initDataStructures(); 
    }
    

    
    /**
     * Creates an empty slot for every segment in each per-segment list before any tree is built,
     * because initDataStructure and the tree-building helpers call get and set by segment index
     * and would fail on a missing slot.
     */
    private void initDataStructures() {
		List<SegmentType> segmentTypes = getMessage().getSegment();
		int numSegments = segmentTypes.size();
		
	    twoDimFieldValuesList = new ArrayList<ArrayList<FieldValue>>(numSegments);
		twoDimDataStructures = new ArrayList<ArrayList<Field>>(numSegments);
		twoDimRedefinesGroups = new ArrayList<ArrayList<RedefinesGroup>>(numSegments);
		twoDimDependsonFields = new ArrayList<ArrayList<Field>>(numSegments);
		twoDimDependsonFieldNames = new ArrayList<ArrayList<String>>(numSegments);
		
		segmentLengths = new Integer[numSegments];
		ioareas = new ArrayList<byte[]>(numSegments);
		
	    for (int segmentNum = 0; segmentNum < numSegments; segmentNum++) {
	    	twoDimFieldValuesList.add(segmentNum, new ArrayList<FieldValue>());
	    	twoDimDataStructures.add(segmentNum, new ArrayList<Field>());
	    	twoDimRedefinesGroups.add(segmentNum, new ArrayList<RedefinesGroup>());
	    	twoDimDependsonFields.add(segmentNum, new ArrayList<Field>());
	    	twoDimDependsonFieldNames.add(segmentNum, new ArrayList<String>());	   
	    		    
	    }
	    
		for (int segmentNum = 0; segmentNum < numSegments; segmentNum++) {
			SegmentType segment = segmentTypes.get(segmentNum);
			List<FieldType> fieldTypes = segment.getField();
			initDataStructure(segmentNum, fieldTypes);		
		}
	}
    
    
    /**
     * Looks the message up again on each call rather than caching the count.
     */
    public int getNumSegments() {
    	List<SegmentType> segmentTypes = getMessage().getSegment();
    	return segmentTypes.size();
    }

    
 
    /**
     * The order matters: names from dependsOn attributes are only collected while
     * populateFieldNodes runs, and resolving them afterwards lets a dependsOn name refer to any
     * field of the segment, wherever it sits in the tree. Each resolved field is flagged so that
     * setStringValue can default it when no value is found.
     */
    private void initDataStructure(int segmentNum, List<FieldType> fieldTypes) {
		/* INITIALISE THE DATA STRUCTURE */
    	ArrayList<Field> dataStructure = populateFieldNodes(fieldTypes, null, segmentNum);	
    	twoDimDataStructures.set(segmentNum, dataStructure);
    	
	    /* FILL DEPENDS ON FIELD TABLE */
	    ArrayList<String> dependsonFields = twoDimDependsonFieldNames.get(segmentNum);	    
	    for (int d=0; d < dependsonFields.size(); d++) {
	    	String dependsonFieldName = dependsonFields.get(d);
	    	// The name must match a field of this same segment's tree, since the lookup searches
	    	// only that segment.
	    	addDependsonField(dependsonFieldName, segmentNum);
	    }

	    
		return;
		
	}
    
    
    /**
     * For the top-level call (parent null) the method creates and returns the list of root nodes;
     * for nested calls it attaches each node to the parent and returns null, which is why the
     * recursive call's result is ignored. A redefines is matched against siblings already created,
     * so a field can only join a group with a field defined before it at the same level. Redefines
     * are handled before the field's own nested fields are built.
     */
    private ArrayList<Field> populateFieldNodes(List<FieldType> fieldTypes, Field parentField, int segmentNum) {
    	ArrayList<Field> fields = null;
    	if (parentField == null) {
    		fields = new ArrayList<Field>(fieldTypes.size());
    	}
    	for (int i = 0; i < fieldTypes.size(); i++) {
    		FieldType jaxbField = fieldTypes.get(i);
    		Field field = new Field(jaxbField,parentField);
    		if (parentField == null) {
    			fields.add(field);
    		} else {
    			parentField.addChildField(field);
    		}
    		
    		String dependsOn = jaxbField.getDependsOn();
    		if (dependsOn != null && ! dependsOn.isEmpty()) {
    			addDependsonFieldName(dependsOn, segmentNum);
    		}
    		
    		String redefines = jaxbField.getRedefines();
    		if (redefines != null && ! redefines.isEmpty()) {
    			// Siblings are the root list at top level, otherwise the parent's children, which
    			// already include the current field.
    			if (parentField == null) {
    				handleRedefines(field, fields, segmentNum);
    			} else {
    				handleRedefines(field, parentField.getChildFields(), segmentNum);
    			}
    		}
    		
    		List<FieldType> nestedFields = jaxbField.getField();
    		if (nestedFields.size() > 0) {
    			populateFieldNodes(nestedFields, field, segmentNum);
    		}
    		    		
    	}
    	return fields;
    }
        
    
   /**
    * Marks the node as a depends-on field and records it for the segment; the name must exist in
    * the segment, because getField returns null when nothing matches.
    */
   private void addDependsonField(String dependsonFieldName, int segmentNum) {	
	    Field field = getField(dependsonFieldName, segmentNum);
	    field.setDependsonField(true);
	    ArrayList<Field> dependsonFields = twoDimDependsonFields.get(segmentNum);
	    dependsonFields.add(field);
   }
    
    
    private void addDependsonFieldName(String dependsonFieldName, int segmentNum) {	
	    ArrayList<String> dependsonFieldNames = twoDimDependsonFieldNames.get(segmentNum);
	    dependsonFieldNames.add(dependsonFieldName);
    }
    

    
    
    /**
     * Searches only the given segment's tree, by the bare field name from the definition, not by
     * array-prefixed label.
     */
    private Field getField(String lookup, int segmentNum) {
    	ArrayList<Field> dataStructure = twoDimDataStructures.get(segmentNum);
    	return getFieldFromDataStructure(dataStructure, lookup);
    }
    
    
    
  //recursively search down the tree.
    private static Field getFieldFromDataStructure(ArrayList<Field> fields, String lookup) {
    	// Depth-first, pre-order search: each field is compared before its subtree is searched,
    	// and the next sibling only after that subtree, so with duplicated names the first one met
    	// in that order wins. Returns null when no field matches.
    	Field foundField = null;
    	for (int i = 0; i < fields.size(); i++) {
    		Field field = fields.get(i);   
    		if (field.getJaxbField().getName().equals(lookup)) {
				foundField = field;
				break;
			} else {
				ArrayList<Field> children = field.getChildFields();
				if (children.size() > 0) {
					foundField = getFieldFromDataStructure(children, lookup);
					if (foundField != null) {
						return foundField;
					}
				}
			}	
    	}	
    	return foundField;
    }
    
    
    
    
    public int getSegmentLength(int segmentNum) {
    	// Unboxes the stored length, so the segment must have been built first.
    	return segmentLengths[segmentNum].intValue();
    }

    
    
    
    /**
     * Builds the segment first if it has no recorded length, then starts from a zero-filled array
     * of that length and writes only entries whose value is non-empty; unset fields stay as zero
     * bytes. Start positions are 1-based, hence startPos-1 as the offset. Struct and array entries
     * match none of the datatype branches, so only leaf fields are written. Members of a redefines
     * group share a start position, so a later entry in the list overwrites bytes written by an
     * earlier one.
     */
    public byte[] getBytes(int segmentNum) throws UnsupportedTypeConversion, IOException, ConversionException {
    	byte[] bytes = null;
    	
    	Integer segmentLength = segmentLengths[segmentNum];
    	if (segmentLength == null) {
    		//cause the segment to be constructed
    		getFieldValueList(segmentNum);
    		segmentLength = segmentLengths[segmentNum];
    	}
    	
    	bytes = new byte[segmentLength];
	
    	List<FieldValue> fields = twoDimFieldValuesList.get(segmentNum);
    	for (int i = 0; i < fields.size(); i++) {
    		FieldValue fieldValue = fields.get(i);
    		String fV = fieldValue.getFieldValue();
    		if (fV != null && ! fV.isEmpty()) {
    			FieldType jaxbField = fieldValue.getAssociatedField().getJaxbField();
	    		ApplicationDatatypeType adProperty = jaxbField.getApplicationDatatype();
	    		DatatypeType datatypeType = adProperty.getDatatype();  
	    		// CHAR uses the byte count from the field definition, not the entry's size; the
	    		// other types use the entry's size.
	    		if (datatypeType == DatatypeType.CHAR) { 
	    			Integer sizeInt = jaxbField.getBytes();			
					String s = fieldValue.getFieldValue();
					if (s == null) s = "";
					// Short strings are padded with spaces to the field length, e.g. size 8 and
					// "ABC" become "ABC" plus five spaces; longer strings are passed on unchanged.
					if (sizeInt - s.length() > 0) {	
						char padChar = ' ';
						s = stringPad(s, padChar, sizeInt);
					}
					String str = s;
					 getStringConverter().writeObject(bytes, fieldValue.getStartPos()-1, sizeInt, str, null);
	    		} else if (datatypeType == DatatypeType.BYTE) {
	    			 getByteConverter().writeObject(bytes, fieldValue.getStartPos()-1, fieldValue.getSize(), fV, null);  		
	    		} else if (datatypeType == DatatypeType.SHORT) {
	    			 getShortConverter().writeObject(bytes, fieldValue.getStartPos()-1, fieldValue.getSize(), fV, null);  		
	    		} else if (datatypeType == DatatypeType.INT) {
	    			 getIntegerConverter().writeObject(bytes, fieldValue.getStartPos()-1, fieldValue.getSize(), fV, null);    		
	    		} else if (datatypeType == DatatypeType.LONG) {
	    			 getLongConverter().writeObject(bytes, fieldValue.getStartPos()-1, fieldValue.getSize(), fV, null);    		
	    		} else if (datatypeType == DatatypeType.UBYTE) {
	    			 getUByteConverter().writeObject(bytes, fieldValue.getStartPos()-1, fieldValue.getSize(), fV, null);
	    		} else if (datatypeType == DatatypeType.USHORT) {
	    			 getUShortConverter().writeObject(bytes, fieldValue.getStartPos()-1, fieldValue.getSize(), fV, null);
	    		} else if (datatypeType == DatatypeType.UINT) {
	    			 getUIntegerConverter().writeObject(bytes, fieldValue.getStartPos()-1, fieldValue.getSize(), fV, null);  		
				} else if (datatypeType == DatatypeType.ULONG) {
		    			 getULongConverter().writeObject(bytes, fieldValue.getStartPos()-1, fieldValue.getSize(), fV, null);  		
				} else if (datatypeType == DatatypeType.FLOAT) {
	    			 getFloatConverter().writeObject(bytes, fieldValue.getStartPos()-1, fieldValue.getSize(), fV, null);     		
	    		} else if (datatypeType == DatatypeType.DOUBLE) {
	    			 getDoubleConverter().writeObject(bytes, fieldValue.getStartPos()-1, fieldValue.getSize(), fV, null);  		
	    		} else if (datatypeType == DatatypeType.DECIMAL) { 
	    			MarshallerType marshaller = jaxbField.getMarshaller();
	    			// Signedness, precision and scale come from the field definition, so a new
	    			// converter is created per field rather than shared.
	    			boolean isSigned = (marshaller.getIsSigned() == YesnoType.Y) ? true : false;
					
					ApplicationDatatypeType appDataType = jaxbField.getApplicationDatatype();
					Integer precision =	appDataType.getPrecision();
					Integer scale =	appDataType.getScale();
		    		
					PhysicalDatatypeType typeConverter = marshaller.getTypeConverter();
		    		// A DECIMAL field whose type converter is neither packed nor zoned decimal is
		    		// not written and keeps its zero bytes.
		    		if (typeConverter == PhysicalDatatypeType.PACKEDDECIMAL) {
		    			PackedDecimalConverter pdc = new PackedDecimalConverter(scale, precision, isSigned);
		    			pdc.writeObject(bytes, fieldValue.getStartPos()-1, fieldValue.getSize(), fV, null); 
		    		} else if (typeConverter == PhysicalDatatypeType.ZONEDDECIMAL) {
		    			ZonedDecimalConverter zdc = new ZonedDecimalConverter(scale, precision, isSigned);
		    			zdc.writeObject(bytes, fieldValue.getStartPos()-1, fieldValue.getSize(), fV, null);    		
		    		}
		    	}	    		
	    		
    		} 	
    	}

    	return bytes;
    }
    
  
    /**
     * Appends padChar until the string reaches length; null is treated as empty, and a string
     * already at or beyond length is returned unchanged because the loop does not run. For example
     * stringPad("AB", '*', 5) gives "AB***".
     */
    public static String stringPad(String str, char padChar, int length) {

	String baseString = null;
	int strLen = 0;
	if (str==null) {
	    baseString = new StringBuffer().toString();
	} else {
	    baseString = new StringBuffer(str).toString();
	    strLen = str.length();
	}
	StringBuffer sb = new StringBuffer(baseString);
	for (int lpCnt=1; lpCnt<=(length-strLen); lpCnt++) {
	    sb.append(padChar);
	}
	return new String(sb);
    }
    
    
    /**
     * Stores the raw buffer and then builds the segment's entries, so values not found in the
     * previous-value table are decoded from this buffer. ArrayList.add with an index inserts and
     * requires segmentNum to be no larger than the number of buffers already held, so buffers are
     * supplied in segment order.
     */
    public List<FieldValue> setBytes(int segmentNum, byte[] ioarea) throws UnsupportedTypeConversion, IOException, ConversionException {
    	
    	 ioareas.add(segmentNum, ioarea);
    	 /* fill field value list from message */
    	 List<FieldValue> fieldValueList = null;
    	 // A segment number beyond the message's segments still stores the buffer but builds
    	 // nothing and returns null.
    	 if (twoDimFieldValuesList.size() > segmentNum) {
    		 fieldValueList = twoDimFieldValuesList.get(segmentNum);
    		 Integer payloadSize = populateFieldValueList(fieldValueList, twoDimDataStructures.get(segmentNum), 1, "", segmentNum);
    		 segmentLengths[segmentNum] = payloadSize;   
    	 }

    	 return fieldValueList;
	
    }
    
    public int getNumIoAreas() {
    	return ioareas.size();
    }
    
    public byte[] getIoArea(int index) {
       	return ioareas.get(index);
    }
    
  
    
    
    
    /**
     * Each getter creates its converter on first use and returns the same one afterwards.
     */
    private ByteConverter getByteConverter() {
		if  (byteConverter == null) byteConverter = new ByteConverter();
		return byteConverter;
	}
    
    private ShortConverter getShortConverter() {
		if  (shortConverter == null) shortConverter = new ShortConverter();
		return shortConverter;		
	}
    
    private IntegerConverter getIntegerConverter() {
		if  (intConverter == null) intConverter = new IntegerConverter();
		return intConverter;		
	}
    
    private LongConverter getLongConverter() {
		if  (longConverter == null) longConverter = new LongConverter();
		return longConverter;		
	}
    
    private UByteConverter getUByteConverter() {
		if  (ubyteConverter == null) ubyteConverter = new UByteConverter();
		return ubyteConverter;		
	}
    
    private UShortConverter getUShortConverter() {
		if  (ushortConverter == null) ushortConverter = new UShortConverter();
		return ushortConverter;		
	}
    
    private UIntegerConverter getUIntegerConverter() {
		if  (uintConverter == null) uintConverter = new UIntegerConverter();
		return uintConverter;		
	}
    
    private ULongConverter getULongConverter() {
		if  (ulongConverter == null) ulongConverter = new ULongConverter();
		return ulongConverter;		
	}
    
    private FloatConverter getFloatConverter() {
		if  (floatConverter == null) floatConverter = new FloatConverter();
		return floatConverter;		
	}
    
    private DoubleConverter getDoubleConverter() {
		if  (doubleConverter == null) doubleConverter = new DoubleConverter();
		return doubleConverter;		
	}
    
    /**
     * Created with this instance's encoding, which the CHAR read and write paths and
     * getPayloadAsSingleString all use.
     */
    private StringConverter getStringConverter() {
		if  (stringConverter == null) stringConverter = new StringConverter(encoding);
		return stringConverter;		
	}
    
    
    
    
    /**
     * Finds the sibling whose name equals the redefines target. The first redefinition of a target
     * creates a group holding the target and the redefining field and registers it for the
     * segment; a later redefinition of the same target joins the group the target already has.
     * Populating and measuring rely on these groups to keep members at a shared start position.
     */
    private void handleRedefines(Field redefinesField, ArrayList<Field> siblings, int segmentNum) { 
		String redefines = redefinesField.getJaxbField().getRedefines();	
		for (int i = 0; i < siblings.size(); i++) {
    		Field sibling = siblings.get(i);
    		if (redefines.equals(sibling.getJaxbField().getName())) {
    			//test for existing redefines group
    			RedefinesGroup redefinesGroup = sibling.getRedefinesGroup();
    			if (redefinesGroup == null) {
    				redefinesGroup = new RedefinesGroup();
    				redefinesGroup.addFieldToGroup(sibling);
    				redefinesGroup.addFieldToGroup(redefinesField);
    				ArrayList<RedefinesGroup> redefinesGroups = twoDimRedefinesGroups.get(segmentNum);
    				redefinesGroups.add(redefinesGroup);
    			} else {
    				redefinesGroup.addFieldToGroup(redefinesField);
    			}
    		}
		} 
    }
    
    
    
    

    /**
     * Linear search by exact name; the first match is returned and null if none matches.
     */
    private MessageType getMessage() {
    	MessageType foundMsg = null;
    	
    	List<MessageType> msgs;
    	// message type 0 selects the input messages
    	if (msgType == 0) {
    		msgs = tran.getInputMessage();
    	} else {
    		msgs = tran.getOutputMessage();	
    	}
    	for (int i = 0; i < msgs.size(); i++) {
    		MessageType msg = msgs.get(i);
    		if (msg.getName().equals(messageName)) {
    			foundMsg = msg;
    			break;
    		}    		
    	}    	
    	return foundMsg; 
    }

    
    
    /* used to set a default value into hashmap */ 
    public void setFieldValue(String fieldName, String fieldValue) {
    	// Goes only into the previous-value table, so it affects the next build of a segment, not
    	// entries already built. The key must be the full label, e.g. ITEMS_2_QTY for a field
    	// inside the second array element.
    	FieldValue precedenceValue = new FieldValue(fieldName);
    	precedenceValue.setFieldValue(fieldValue);
		prevFieldValuesTable.put(fieldName, precedenceValue);
    }

    
    /* used to update the current fieldValueTable (working values) not the initial values */ 
    public void updateFieldValue(String fieldName, String fieldValue){
    	// Changes the entry shared with the segment's list, so the next getBytes writes the new
    	// value; the name must already be in the working table, that is, its segment must have
    	// been built.
    	FieldValue curFieldValue = fieldValuesTable.get(fieldName);
        curFieldValue.setFieldValue(fieldValue);
    }
    

    /**
     * Returns null both for an unknown label and for a field that has no value.
     */
    public String getFieldValue(String fieldName) {
    	String value = null;    	
    	FieldValue curFieldValue = fieldValuesTable.get(fieldName);
        if (curFieldValue != null) value = curFieldValue.getFieldValue();
    	return value;
    }
  
  
    
    public List<FieldValue> getFieldValueList(int segmentNum) throws UnsupportedTypeConversion, IOException, ConversionException {
      	return getFieldValueList(segmentNum, false);
    }
    
    
    
    /**
     * Builds the segment when forced or when its list is empty. On a forced rebuild of a built
     * segment, the working table becomes the previous-value table, so every current value carries
     * over into the new entries; array counts are re-read, so element entries may be added or
     * dropped.
     */
    public List<FieldValue> getFieldValueList(int segmentNum, boolean forceReconstruct) throws UnsupportedTypeConversion, IOException, ConversionException {
    	
    	List<FieldValue> fieldValueList = twoDimFieldValuesList.get(segmentNum);
    	if (forceReconstruct || fieldValueList.size() == 0) {
    		if (fieldValueList.size() > 0) {
    			fieldValueList.clear();
    			// The whole table moves, including entries of other segments, which then take
    			// precedence when those segments are built again.
    			prevFieldValuesTable = fieldValuesTable;
    			fieldValuesTable = new Hashtable<String,FieldValue>();
    		}
    		
    		 /* fill field value list from message */
    		 Integer payloadSize = populateFieldValueList(fieldValueList, twoDimDataStructures.get(segmentNum), 1, "", segmentNum);
    		 segmentLengths[segmentNum] = payloadSize;   		 
    		 
    		 // Header handling looks at the entries at positions 1, 2 and 3 of the flattened list,
    		 // not 0, and acts only when they are two SHORT or USHORT fields followed by a CHAR
    		 // field. These overrides are applied on every build, after any previous or decoded
    		 // values.
    		 if (fieldValueList.size() > 3) {
    			 // handle embedded llzz fields
    			 FieldValue fieldValue0 = fieldValueList.get(1);
    			 FieldValue fieldValue1 = fieldValueList.get(2);
    			 FieldValue fieldValue2 = fieldValueList.get(3);
    			 DatatypeType datatype0 = fieldValue0.getAssociatedField().getJaxbField().getApplicationDatatype().getDatatype();
    			 DatatypeType datatype1 = fieldValue1.getAssociatedField().getJaxbField().getApplicationDatatype().getDatatype();
    			 DatatypeType datatype2 = fieldValue2.getAssociatedField().getJaxbField().getApplicationDatatype().getDatatype();
    			 if ((datatype0 == DatatypeType.SHORT  || datatype0 == DatatypeType.USHORT) && (datatype1 == DatatypeType.SHORT || datatype1 == DatatypeType.USHORT) && datatype2 == DatatypeType.CHAR) {
    				 String fieldName0 = fieldValue0.getFieldName();
    				 // The name check covers only the four case combinations of LL; e.g. a payload
    				 // of 120 bytes sets the length field to "120".
    				 if (fieldName0.contains("LL") || fieldName0.contains("ll") || fieldName0.contains("lL") || fieldName0.contains("Ll")) {
    					 // if the length field name contains LL then set it to payload size
    					 fieldValue0.setFieldValue(payloadSize.toString());    					 
    				 }   				
    				 String fieldName1 = fieldValue1.getFieldName();
    				 if (fieldName1.contains("ZZ") || fieldName1.contains("zz") || fieldName1.contains("zZ") || fieldName1.contains("Zz")) {
    					 // if the length field name contains ZZ then set it to 0
    					 fieldValue1.setFieldValue("0");    					 
    				 }   				 
    				 // if an 8 byte field has no value then set it to the transaction code
    				 Integer sizeInt2 = fieldValue2.getAssociatedField().getJaxbField().getBytes();
    				 // Only an 8-byte third field gets the transaction code, and only when it has
    				 // no value yet.
    				 if (sizeInt2 != null && sizeInt2 == 8) {
    					 String fieldValue = fieldValue2.getFieldValue();
    					 if (fieldValue == null || fieldValue.isEmpty()) {
    						 fieldValue2.setFieldValue(tran.getTranCode());
    					 }
    				 }
    				 
    			 }
    		 }
    		 
    	} 	 
    	return fieldValueList;
    }
   
    
    
    /**
     * Returns null when no buffer has been stored at all; once any buffer exists the index must
     * refer to a stored one.
     */
    public String getPayloadAsSingleString(int segNum) throws UnsupportedTypeConversion, IOException {
    	byte[] bytes = null;
    	if (ioareas.size() > 0) bytes = ioareas.get(segNum);
    	if (bytes == null) return null;
    	return getPayloadAsSingleString(bytes);
    }
    
  
    // null bytes are replaced by spaces before conversion
    public String getPayloadAsSingleString(byte[] bytes) throws UnsupportedTypeConversion, IOException {	
    	String payloadStr = null;
	
    	// Only the first byte of the encoded space is used as the replacement for each zero byte;
    	// the copy leaves the caller's array unchanged.
    	byte[] spaceArray = " ".getBytes(encoding);
    	byte[] buffer = new byte[bytes.length];
    	for (int b=0; b<bytes.length; b++) {
    		if (bytes[b] == (byte)0) buffer[b] = spaceArray[0];
    		else buffer[b] = bytes[b];
    	}				
		
    	// Decodes the whole buffer as one string with the instance's encoding, ignoring field
    	// boundaries.
    	payloadStr = (String)getStringConverter().readObject(buffer, 0, buffer.length, String.class, null); 		
		
		return payloadStr;	
    }
    
    
    
    
    
    /* Constructs a list of all fields to be processed and returns the payload size */
    private Integer populateFieldValueList(List<FieldValue> fieldValueList, List<Field> fields, Integer pos, String labelPrefix, int segmentNum) throws UnsupportedTypeConversion, IOException, ConversionException {
		
    	// Walks one level of the tree and returns the bytes it occupies. pos is the 1-based start
    	// position; each field gets its entry before its children, so a struct's entry precedes
    	// its parts and starts where the first part starts. A leaf's size is its byte count, a
    	// struct's size is the sum of its parts, and an array's size is the total of its elements.
    	Integer payloadSize = new Integer(0);
    	Field prevField = null;
    	
    	for (int i = 0; i < fields.size(); i++) {
    		Field field = fields.get(i);         	
    		FieldType jaxbField = field.getJaxbField();
    		// The label prefix keeps array element fields distinct, e.g. ITEMS_1_QTY and
    		// ITEMS_2_QTY.
    		FieldValue curFieldValue = new FieldValue(labelPrefix+jaxbField.getName());
    		curFieldValue.setStartPos(pos);
	    	
    		/* save field value to list */
	    	fieldValueList.add(curFieldValue);
	    	
	    	/* stash field value in map for easy reference */
	    	curFieldValue.setAssociatedField(field);
	    	// A label already in the table is overwritten, so building a segment again replaces
	    	// the entries of the earlier build.
	    	fieldValuesTable.put(curFieldValue.getFieldName(), curFieldValue);
	      	    			
    		Integer size = null;
    		
    		List<Field> parts = field.getChildFields();		
    		if (parts.size() > 0) {	    			
    			// An ARRAY field is expanded element by element only when it has nested fields;
    			// without children it is treated as a leaf of its byte count.
    			if (jaxbField.getApplicationDatatype().getDatatype() == DatatypeType.ARRAY) {
    				size = populateArrayFieldValueList(fieldValueList, field, pos, labelPrefix, segmentNum);
    				curFieldValue.setSize(size);
    			} else {
    				// parts represent nested fields of a struct
    		    	size = populateFieldValueList(fieldValueList, parts, pos, labelPrefix, segmentNum);
    		    	curFieldValue.setSize(size);
    			}  			 			    			
    		} else {
    			size = jaxbField.getBytes();
    			curFieldValue.setSize(size);  			
    		}
    		    			
    		// Members of a redefines group do not advance pos, so they all start at the same
    		// position. The group's size, its largest member, is added once when the level leaves
    		// the group or when the group reaches the end of the level. Example: A of 4 bytes at
    		// 1, B redefining A with 6 bytes also at 1, then C of 2 bytes; at C the group adds 6,
    		// C starts at 7 and the level's size is 8.
    		RedefinesGroup redefinesGroup = field.getRedefinesGroup();
    		if (redefinesGroup != null) {
		    	// When the group ends the level, pos is not advanced; the caller advances by the
		    	// returned size instead.
		    	if (i+1 == fields.size()) { 
		    			Integer rgSize = getRedefinesGroupSize(redefinesGroup, labelPrefix);
    					payloadSize += rgSize;
		    	}
    		} else {
    			if (prevField != null) {
    				RedefinesGroup prevRedefinesGroup = prevField.getRedefinesGroup(); 
    				if (prevRedefinesGroup != null) {
		    					//just transitioned out. start pos of current field needs to allow for redefines group
    					Integer rgSize = getRedefinesGroupSize(prevRedefinesGroup, labelPrefix);
    					payloadSize += rgSize;
   						pos += rgSize;
   						curFieldValue.setStartPos(pos);
    				}
    			}
    			payloadSize += size;
    			pos += size;
    		}

    		// Runs after the start position and size are final, because decoding from the buffer
    		// uses both.
    		setStringValue(curFieldValue, segmentNum);
    		
			prevField = field;
		
    	}
    	return payloadSize;
    }
    
    
    
    /**
     * Returns the largest member size, e.g. members of 4 and 6 bytes give 6. Sizes are read from
     * the working table under the current label prefix, so every member must already have an entry
     * at this level.
     */
    private Integer getRedefinesGroupSize(RedefinesGroup redefinesGroup, String labelPrefix) {
    	
    	Integer maxSize = new Integer(0);
    	
		List<Field> rgFields = redefinesGroup.getRedefinesGroupFields();
		for (int i=0; i < rgFields.size(); i++) {
			Field rgField = rgFields.get(i);
			Integer fieldSize = fieldValuesTable.get(labelPrefix+rgField.getJaxbField().getName()).getSize();
			if (fieldSize.intValue() > maxSize.intValue()) {
				maxSize = fieldSize;	
			}
		} 		    	

		return maxSize;	
    }
    

    
    /**
     * A value from the previous-value table wins, even when that value is null; otherwise the
     * segment's buffer is decoded when one exists and is non-empty. A depends-on field still
     * without a value gets "3", so an array sized by it gets 3 elements, capped by maxOccurs.
     */
    private void setStringValue(FieldValue curFieldValue, int segmentNum) throws UnsupportedTypeConversion, IOException, ConversionException {
    	
		/* copy field value from previous map */
    	FieldValue prevFieldValue = prevFieldValuesTable.get(curFieldValue.getFieldName());
		if (prevFieldValue != null) {
			curFieldValue.setFieldValue(prevFieldValue.getFieldValue()); // preserve values from previous message
		} else {
			byte[] ioarea = null;
			if (segmentNum < ioareas.size()) {
				ioarea = ioareas.get(segmentNum);
				if (ioarea != null && ioarea.length > 0) {
					setStringValueFromBytes(curFieldValue, ioarea);
				}
			}						
		}
		
		if (curFieldValue.getFieldValue() == null && curFieldValue.getAssociatedField().isDependsonField()) {
			//default an unset dependson field to 3
    		curFieldValue.setFieldValue("3");	
		}
    	
    }
    
    
    
    
    /**
     * Decodes one entry from the buffer by datatype. A start beyond the buffer leaves the value
     * null. A field running past the end is shortened: a 10-byte buffer with a field at 8 of size
     * 4 gives 8+4-1=11 > 10, so size becomes 10-8+1=3. The entry keeps its original size; only the
     * read uses the shortened one.
     */
    private void setStringValueFromBytes(FieldValue curFieldValue, byte[] ioarea) {
    	FieldType jaxbField = curFieldValue.getAssociatedField().getJaxbField();
		DatatypeType datatypeType = jaxbField.getApplicationDatatype().getDatatype();  

		Integer startPos = curFieldValue.getStartPos();
		Integer size = curFieldValue.getSize();
		
		if (startPos.intValue() > ioarea.length) {
			logger.finest("Output message data structure contains a field outside the bounds of the message payload. FieldName: "+curFieldValue.getFieldName()+" startPos: "+startPos+" message payload length: "+ioarea.length);
			curFieldValue.setFieldValue(null);
			return;
		}
		
		//have to ensure the length of a field does not force a move outside the bounds of the message
		//may need to reduce the length
		if (datatypeType != DatatypeType.STRUCT && datatypeType != DatatypeType.ARRAY) {
			if (startPos.intValue()+size.intValue() -1 > ioarea.length) {
				Integer oldsize = size;
				size = new Integer(ioarea.length - startPos.intValue()+1);
				logger.finest("Size for field: "+curFieldValue.getFieldName()+" shortened from "+oldsize+" to "+size);
			}
		}    
	  
		// Any conversion failure is logged at fine level and leaves the entry without a value
		// instead of stopping the build.
		try {
			 if (datatypeType == DatatypeType.CHAR) { 
				 curFieldValue.setFieldValue((String)getStringConverter().readObject(ioarea, curFieldValue.getStartPos()-1, size, String.class, null)); 
			 }
			 else if (datatypeType == DatatypeType.BYTE) {
				 curFieldValue.setFieldValue((String)getByteConverter().readObject(ioarea, curFieldValue.getStartPos()-1, size, String.class, null)); 		
			 } else if (datatypeType == DatatypeType.SHORT) {
				 curFieldValue.setFieldValue((String)getShortConverter().readObject(ioarea, curFieldValue.getStartPos()-1, size, String.class, null)); 		
			 } else if (datatypeType == DatatypeType.INT) {
				 curFieldValue.setFieldValue((String)getIntegerConverter().readObject(ioarea, curFieldValue.getStartPos()-1, size, String.class, null));  		
			 } else if (datatypeType == DatatypeType.LONG) {
				 curFieldValue.setFieldValue((String)getLongConverter().readObject(ioarea, curFieldValue.getStartPos()-1, size, String.class, null)); 		
			 } else if (datatypeType == DatatypeType.UBYTE) {
				 curFieldValue.setFieldValue((String)getUByteConverter().readObject(ioarea, curFieldValue.getStartPos()-1, size, String.class,null)); 		
			} else if (datatypeType == DatatypeType.USHORT) {
				 curFieldValue.setFieldValue((String)getUShortConverter().readObject(ioarea, curFieldValue.getStartPos()-1, size, String.class, null)); 		 	
			} else if (datatypeType == DatatypeType.UINT) {
				 curFieldValue.setFieldValue((String)getUIntegerConverter().readObject(ioarea, curFieldValue.getStartPos()-1, size, String.class, null)); 		
			} else if (datatypeType == DatatypeType.ULONG) {
				 curFieldValue.setFieldValue((String)getULongConverter().readObject(ioarea, curFieldValue.getStartPos()-1, size, String.class, null)); 		
			} else if (datatypeType == DatatypeType.FLOAT) {
				 curFieldValue.setFieldValue((String)getFloatConverter().readObject(ioarea, curFieldValue.getStartPos()-1, size, String.class, null));   		
			} else if (datatypeType == DatatypeType.DOUBLE) {
				 curFieldValue.setFieldValue((String)getDoubleConverter().readObject(ioarea, curFieldValue.getStartPos()-1, size, String.class, null)); 
			
			} else if (datatypeType == DatatypeType.DECIMAL) { 
				
					MarshallerType marshaller = jaxbField.getMarshaller();
	
					ApplicationDatatypeType atProperty = jaxbField.getApplicationDatatype();
					boolean isSigned = (marshaller.getIsSigned() == YesnoType.Y) ? true : false;
					Integer precision =	atProperty.getPrecision();
					Integer scale =	atProperty.getScale();
					
					PhysicalDatatypeType typeConverter = marshaller.getTypeConverter();
					// A DECIMAL field with any other type converter keeps no value.
					if (typeConverter == PhysicalDatatypeType.PACKEDDECIMAL) {
						PackedDecimalConverter pdc = new PackedDecimalConverter(scale, precision, isSigned);
						curFieldValue.setFieldValue((String)pdc.readObject(ioarea, curFieldValue.getStartPos()-1, size, String.class, null));
					} else if (typeConverter == PhysicalDatatypeType.ZONEDDECIMAL) {
						ZonedDecimalConverter zdc = new ZonedDecimalConverter(scale, precision, isSigned);
						curFieldValue.setFieldValue((String)zdc.readObject(ioarea, curFieldValue.getStartPos()-1, size, String.class, null));
					} 
			} 

		 } catch (Throwable t) {
			 logger.fine("Conversion exception on output: " + t.getMessage());
		 }
	
    	
    }
    
    
 
    
    /**
     * Lays out each element's children one after another, labelled NAME_i_ with i from 1, so
     * nested arrays compound prefixes such as OUTER_1_INNER_2_. Example: three 5-byte elements
     * starting at 10 start at 10, 15 and 20 and return 15. pos is a local copy; the caller
     * advances its own position by the returned size.
     */
    private Integer populateArrayFieldValueList(List<FieldValue> fieldValueList, Field field, Integer pos, String labelPrefix, int segmentNum) throws UnsupportedTypeConversion,
    	IOException, ConversionException {
    	
    	Integer payloadSize = new Integer(0);
    	   	       	
    	// A count of zero adds no entries and returns size 0.
    	Integer numElements = getNumArrayElements(field);
    	String arrayName = field.getJaxbField().getName();
    	
    	for (int i=1; i <= numElements.intValue(); i++) {
	    	String arrayElementPrefix = labelPrefix+arrayName+"_"+i+"_";
	    	List<Field> fields = field.getChildFields();
	    	Integer elementPayloadSize = populateFieldValueList(fieldValueList, fields, pos, arrayElementPrefix, segmentNum);
	    	payloadSize += elementPayloadSize;
	    	pos += elementPayloadSize;
	    	
    	}
    	return payloadSize;  	
    }
    
    
    
    /**
     * With a dependsOn name, the count is parsed from that field's working value, looked up by
     * bare name without array prefix, so the field must already have an entry in this build and
     * hold a numeric string; Integer.valueOf throws NumberFormatException otherwise. The count is
     * capped at maxOccurs, e.g. "7" with maxOccurs 5 gives 5. Without dependsOn the count is
     * maxOccurs.
     */
    private Integer getNumArrayElements(Field field) {
		
		Integer numElements = null;
		
		String fixedSizeString = null;
		
		FieldType jaxbField = field.getJaxbField();
		String dependsonField = jaxbField.getDependsOn();
		if (dependsonField != null && ! dependsonField.isEmpty()) {
		    FieldValue fValue = fieldValuesTable.get(dependsonField);
		    fixedSizeString = fValue.getFieldValue();
		    numElements = Integer.valueOf(fixedSizeString);
		    Integer maxOccurs = jaxbField.getMaxOccurs();
		    if (maxOccurs != null && numElements.intValue() > maxOccurs.intValue()) {
		    	logger.finest("Element count for array: "+jaxbField.getName()+" reduced from "+numElements+" to maxOccurs "+maxOccurs);
		    	numElements = maxOccurs;
		    }
		} else {
			numElements = jaxbField.getMaxOccurs(); 
		}
		
		return numElements;
	}
    
   
    
}
