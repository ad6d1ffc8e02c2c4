/*
 * Models one segment of a hierarchical database as a tree node that knows its parent, its ordered
 * children and its depth, on top of the field storage inherited from BaseSegment. Each field
 * passed to addField is also sorted into searchable fields (those with an IMS name), key fields,
 * the secondary-index field and, for variable-length segments, the two-byte length prefix.
 * Control-field maps, foreign-key references, processing options and remarks are held for other
 * code to read. flattenSegment rewrites the inherited field map so that struct and array fields
 * become their leaf members at computed segment offsets, and getField then looks up those
 * flattened names.
 */
package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
import com.ibm.ims.dli.types.ArrayConverter;
import com.ibm.ims.dli.types.StructConverter;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class DatabaseSegment extends BaseSegment
{
    private static final long serialVersionUID = -969828820561813553L;

    private static final String copyright = "Licensed Material - Property of IBM.  All Rights Reserved.";

    private String imsName;
    private String aliasName;
    /**
     * Stays 0 until setHierarchicIndex is called; nothing in this class computes it.
     */
    private int hierarchicIndex;
    /**
     * Is 0 for a segment never added as a child, and otherwise its parent's depth plus one, copied
     * when addChild runs. Trees must therefore be attached from the root downward: root 0, child
     * 1, grandchild 2.
     */
    private int hierarchicDepth;
    /**
     * Primary key, foreign key and secondary index fields in insertion order; null until the first
     * arrives, so getKeyFields can return null.
     */
    protected Vector keyFields;
    protected Vector secondaryIndexKeyFields;
    protected Vector children;
    protected DatabaseSegment parent;
    /**
     * Fields with a non-null IMS name in insertion order; null until the first such field.
     */
    private Vector<DatabaseField> searchableFields;

    private DBType dbType = null;
    private boolean checkFieldLevel = false;
    private boolean isVariableLength = false;
    private boolean hasSecondaryIndex = false;
    /**
     * Set only for variable-length segments; stays 0 when both lengths are equal.
     */
    private int minLength;
    /**
     * Null unless addField saw a qualifying length field at offset 0.
     */
    private FieldEntry llField;
    private SecondaryIndexDatabaseField secondaryIndex = null;
    /**
     * Null until the first addMap, which is exactly what hasMaps tests.
     */
    protected Hashtable<String, DBMapImpl> controlFieldToMapReference;
    private Hashtable<String, String> foreignKeyToForeignKeySegmentReference;
    private Vector<String> foreignKeyList;
    private String procopts;
    private String remarks;

    /**
     * Creates a new DatabaseSegment
     */
    public DatabaseSegment(String aliasName, String imsName, int length)
    {
        super(length);
        this.aliasName = aliasName;
        this.imsName = imsName;
        hierarchicIndex = 0;
        hierarchicDepth = 0;
    }

    public DatabaseSegment(String aliasName, String imsName, int minLength, int maxLength)
    {
        // The maximum becomes the segment length. Only a difference between the two lengths marks
        // the segment variable-length: (10, 40) gives length 40 and minimum 10, while (40, 40) is
        // treated as fixed with minimum 0.
        this(aliasName, imsName, maxLength);

        if (minLength != maxLength)
        {
            this.minLength = minLength;
            this.isVariableLength = true;
        }
    }

    public void addChild(DatabaseSegment child)
    {
        if (children == null)
        {
            children = new Vector<DatabaseSegment>();
        }

        children.add(child);
        // This back-reference is what getParent and getNextSibling follow.
        child.parent = this;
        child.hierarchicDepth = hierarchicDepth + 1;
    }

    public Vector getChildren()
    {
        return children;
    }

    public DatabaseSegment getNextSibling()
    {
        if (parent == null)
            return null;

        // indexOf finds the first child equal to this one, and siblings follow addChild order. The
        // last child and a parentless root both get null.
        int index = parent.children.indexOf(this);
        if (index + 1 < parent.children.size())
        {
            return (DatabaseSegment) parent.children.elementAt(index + 1);
        }
        else
        {
            return null;
        }
    }

    public DatabaseSegment getParent()
    {
        return parent;
    }

    public void addField(DatabaseField field,int offset) throws DLIException
    {
        // The base storage runs first, so if it throws, the field is not recorded in the
        // searchable, key or length lists.
        super.addField(field,offset);

        // A field without an IMS name is stored but is neither searchable nor a key, though it can
        // still become the length field below.
        if (field.getIMSName() != null)
        {
            if (searchableFields == null)
                searchableFields = new Vector<DatabaseField>();

            searchableFields.add(field);

            // 2201 and 2202 are the primary and foreign key types
            if (field.keyType == 2201 || 
            	field.keyType == 2202 || 
            	field instanceof SecondaryIndexDatabaseField)
            {
                // With several secondary index fields, getSecondaryIndexField returns the last one
                // added.
                if (field instanceof SecondaryIndexDatabaseField)
                {
					hasSecondaryIndex = true;
					secondaryIndex = (SecondaryIndexDatabaseField) field;
                }

                if (keyFields == null)
                {
                    keyFields = new Vector();
                }
                keyFields.add(field);
            }
        }

        // A two-byte field at offset 0 of a variable-length segment is its LL field
        if (isVariableLength && offset == 0 && field.getLength() == 2
                            && (field.getType() == byte[].class
                            		|| field.getType() == Short.class))
        {
            // isVariableLength is fixed by the constructor, so this check works whatever order
            // fields arrive in. A later qualifying field at offset 0 replaces the earlier entry.
            llField = new FieldEntry(field, offset);
        }
    }
    
    /**
     * Records a primary or foreign key field only in keyFields, without storing it in the
     * inherited field map or the searchable list. Any other key type, secondary index fields
     * included, is ignored.
     */
    public void addFieldToKFB(DatabaseField field) throws DLIException
    {
        if (field.keyType == 2201 || field.keyType == 2202)
        {
            if (keyFields == null) {
                keyFields = new Vector();
            }
            keyFields.add(field); 
        }
    }

    public String getName()
    {
        return aliasName;
    }

    public String getIMSName()
    {
        return imsName;
    }

    public int getHierarchicIndex()
    {
        return hierarchicIndex;
    }

    public void setHierarchicIndex(int hierarchicIndex)
    {
        this.hierarchicIndex = hierarchicIndex;
    }

    public int getHierarchicDepth()
    {
        return hierarchicDepth;
    }

    public Vector getKeyFields()
    {
        return keyFields;
    }

    public Vector<DatabaseField> getSearchFields()
    {
        return searchableFields;
    }

    public boolean isVariableLength()
    {
        return isVariableLength;
    }

    public int getMinLength()
    {
        return minLength;
    }

    public FieldEntry getLLField()
    {
        return llField;
    }

    public void setDBType(DBType dbType)
    {
        this.dbType = dbType;
    }

    public void setCheckFieldLevel(boolean checkFieldLevel)
    {
        this.checkFieldLevel = checkFieldLevel;
    }

    public DBType getDBType()
    {
        return dbType;
    }

    public boolean getCheckFieldLevel()
    {
        return checkFieldLevel;
    }

    public SecondaryIndexDatabaseField getSecondaryIndexField()
    {
        return secondaryIndex;
    }
    
    public void addMap(String controlFieldName, DBMapImpl map) throws DLIException {
        // The first call creates the table with no duplicate check, since it is empty. Later calls
        // reject a control field name that already has a map. Hashtable throws
        // NullPointerException for a null name or map.
        if (this.controlFieldToMapReference == null) {
        	controlFieldToMapReference = new Hashtable<String, DBMapImpl>();
        } else if (controlFieldToMapReference.containsKey(controlFieldName)) {
        	Object[] inserts = {controlFieldName};
    		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DBMAP_MULTIPLE_MAP_TO_SAME_CONTROL_FIELD", inserts));
        }
        	
    	controlFieldToMapReference.put(controlFieldName, map);
    }
    
    /**
     * True once any map has been added, because only addMap creates the table.
     */
    public boolean hasMaps() {
        boolean hasMaps = false;
        if (controlFieldToMapReference != null) {
        	hasMaps = true;
        }
    	return hasMaps;
    }
    
    public Hashtable<String, DBMapImpl> getControlFieldToMapReference() {
    	return controlFieldToMapReference;
    }
    
    public void setForeignKeyToForeignKeySegmentReference(Hashtable<String, String> foreignKeyToForeignKeySegmentReference) {
    	this.foreignKeyToForeignKeySegmentReference = foreignKeyToForeignKeySegmentReference;
    }
    
    public Hashtable<String, String> getForeignKeyToForeignKeySegmentReference() {
    	return foreignKeyToForeignKeySegmentReference;
    }
    
    public void setForeignKeyList(Vector<String> foreignKeyList) {
    	this.foreignKeyList = foreignKeyList;
    }
    
    public Vector<String> getForeignKeyList() {
    	return foreignKeyList;
    }
    
    public void setProcopts(String procopts) {
    	this.procopts = procopts; 
    }
    
    public String getProcopts() {
    	return procopts; 
    }   
    
    public void setRemarks(String remarks) {
    	this.remarks = remarks;
    }
    
    public String getRemarks() {
    	return remarks;
    }
    
    public boolean hasSecondaryIndex() {
        return hasSecondaryIndex;
    }
    
    public void setHasSecondaryIndex(boolean hasSecondaryIndex) {
        this.hasSecondaryIndex = hasSecondaryIndex;
    }
    
    @Override
    public DatabaseField getField(String fieldName)
    		throws DLIException
    {
        // After flattenSegment, struct and array members resolve only by their flattened names,
        // for example "A_2_X". The struct or array field's own name no longer resolves.
        FieldEntry entry = (FieldEntry) fields.get(fieldName);
        if (entry == null)
		{
			Object[] inserts = {aliasName, fieldName};
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("COLUMN_NOT_IN_TABLE",inserts));
		}
		else
			return (DatabaseField)entry.field;
    }

	/**
	 * Top-level leaf fields keep their original entries, and each struct or array field is
	 * replaced by entries for its leaf members.
	 */
	public void flattenSegment() throws DLIException
	{
		// Create a new HashMap to hold flattened fields
		HashMap<String, FieldEntry> flattenFields = new HashMap<String, FieldEntry>();
		
		Iterator<FieldEntry> fieldEntryIter = fields.values().iterator();
		
		try {
			while (fieldEntryIter.hasNext()) {
				FieldEntry fieldEntry = fieldEntryIter.next();
				DatabaseField dbField = (DatabaseField) fieldEntry.field;
				if (dbField.getNestedFields() == null) { // Add terminal fields to flattenFields
		            flattenFields.put(dbField.name, fieldEntry);
				} else { // Iterate over struct/array fields until terminal nodes are encountered
					// Top-level structs contribute no prefix, so their members keep their plain
					// names. When two flattened names are equal, the later put replaces the
					// earlier one.
					String fieldPrefix = "";
					boolean isArray = false;
					if (dbField.getTypeConverter() instanceof ArrayConverter) {
						isArray = true;
					}
					flattenNestedFields(flattenFields, dbField, fieldEntry.offset, fieldPrefix, isArray);
				}
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		// Reset the fields reference to contain just the simple types in the structures/arrays
		fields = flattenFields;
	}
	
	/**
	 * Recursively adds the leaf members of dbField, which starts at offset from the segment start,
	 * to flattenFields. Arrays repeat their members maxOccurs times under the prefix
	 * "<array>_<n>_", with n counting from 1; structs pass the incoming prefix unchanged. Member
	 * offsets come from the converter's name-to-info table, not from summing lengths.
	 */
	private void flattenNestedFields(HashMap<String, FieldEntry> flattenFields, DatabaseField dbField, int offset, String fieldPrefix, boolean isArray) throws DLIException, CloneNotSupportedException {
    	if (isArray) {
    		int arraySize = ((ArrayConverter) dbField.getTypeConverter()).getMaxOccurs();
    		int elementLength = ((ArrayConverter) dbField.getTypeConverter()).getElementLength();
	    	Hashtable<String, DBStructuredTypeInfo> fieldNameToFieldInfoRef = ((ArrayConverter) dbField.getTypeConverter()).getArrayFieldsIndexedByFieldName();
	    	
    		// The array name extends the running prefix, so nested arrays chain, for example
    		// "OUTER_1_INNER_3_X".
    		fieldPrefix += dbField.name + "_";
    		
    		for (int elemIdx = 1; elemIdx <= arraySize; elemIdx++) {
    			String elementPrefix = fieldPrefix + elemIdx + "_";
    			
    			// Add the field to the HashMap, considering the element fields prefix
    			Iterator<DatabaseField> nestedFieldIter = dbField.getNestedFields().iterator();	    			
    			
    			while (nestedFieldIter.hasNext())
    			{
    				DatabaseField nestedField = nestedFieldIter.next();
    				int fieldOffsetIntoElement = fieldNameToFieldInfoRef.get(nestedField.name).offset;
    				
    				// Iterate over nested fields if nodes aren't terminal
    				if (nestedField.getNestedFields() == null) { // Add terminal fields to flattenFields
    					// The clone is renamed rather than the nested field itself, whose
    					// definition is visited again for every element and must keep its plain
    					// name.
    					DatabaseField cloneNestedField = nestedField.clone();
    					cloneNestedField.name = elementPrefix + cloneNestedField.name;
    					// Example: an array A at segment offset 4 with element length 10 and
    					// member X at offset 2 within each element. Element 2 gives the name
    					// "A_2_X" and the offset 4 + 10*1 + 2 = 16.
    					int relFieldOffsetToSegment = offset + elementLength*(elemIdx-1) + fieldOffsetIntoElement;
    					flattenFields.put(cloneNestedField.name, new FieldEntry(cloneNestedField, relFieldOffsetToSegment));
    				} else { // Iterate over struct/array fields until terminal nodes are encountered
    					boolean nestedIsArray = false;
    					if (nestedField.getTypeConverter() instanceof ArrayConverter) {
    						nestedIsArray = true;
    					}
    					
    					// A nested struct or array receives its own start within this element as
    					// its base offset, and elementPrefix as its prefix.
    					flattenNestedFields(flattenFields, nestedField, offset + elementLength*(elemIdx-1) + fieldOffsetIntoElement, elementPrefix, nestedIsArray);
    				}
        			
        			fieldOffsetIntoElement += nestedField.length;
    			}
    		}
    		
    	} else {
	    	Hashtable<String, DBStructuredTypeInfo> fieldNameToFieldInfoRef = ((StructConverter) dbField.getTypeConverter()).getStructFieldNameToStructFieldInfoReference();
	    	
			Iterator<DatabaseField> nestedFieldIter = dbField.getNestedFields().iterator();	    	
	    	
			while (nestedFieldIter.hasNext()) {
				DatabaseField nestedField = nestedFieldIter.next();
				// This offset is relative to the struct start; adding it to offset, which is
				// already segment-relative, places the member in the segment.
				int fieldOffsetIntoStruct = fieldNameToFieldInfoRef.get(nestedField.name).offset;
				
				// Iterate over nested fields if nodes aren't terminal
				if (nestedField.getNestedFields() == null) { // Add terminal fields to flattenFields
					DatabaseField cloneNestedField = nestedField.clone();
					cloneNestedField.name = fieldPrefix + cloneNestedField.name;
					int relFieldOffsetToSegment = offset + fieldOffsetIntoStruct;
					flattenFields.put(cloneNestedField.name, new FieldEntry(cloneNestedField, relFieldOffsetToSegment));
				} else { // Iterate over struct/array fields until terminal nodes are encountered
					boolean nestedIsArray = false;
					if (nestedField.getTypeConverter() instanceof ArrayConverter) {
						nestedIsArray = true;
					}
					
					// Structs add nothing to the prefix, so a struct inside element 2 of array A
					// yields members named "A_2_<member>".
					flattenNestedFields(flattenFields, nestedField, offset + fieldOffsetIntoStruct, fieldPrefix, nestedIsArray);
				}
				
				fieldOffsetIntoStruct += nestedField.length;
			}    		
    	}
	}
    
}
