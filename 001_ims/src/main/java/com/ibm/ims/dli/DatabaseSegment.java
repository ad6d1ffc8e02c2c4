package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps an IMS database segment.
 * To define segments add to a {@link DatabaseDefinition} object that
 * represents the database.
 * 
 * <p>
 * Segments consists of an alias name, an IMS name, and a series of fields.
 * Each field in a segment should have a non-overlapping defined offset and length. 
 * Complicated field structures can be built by using {@link FieldEntry} and 
 * {@link FieldRedefinition} objects, which offer flexible overlapping definitions.
 * 
 * <p>
 * This example shows a 40 byte segment with 4 fields.
 * <pre>
 * DatabaseSegment seg1 = new DatabaseSegment("SEG1", "SEGMENT", 40);
 * seg1.addField(key, 0);
 * seg1.addField(name, 10);
 * seg1.addField(city, 20);
 * seg1.addField(state, 30);
 * </pre>
 * 
 *@see DatabaseDefinition
 *@see FieldEntry
 *@see FieldRedefinition
 */
public class DatabaseSegment
extends BaseSegment
{
	private static final long		serialVersionUID = -969828820561813553L;
	private static final String		copyright        = "Licensed Material - Property of IBM.  All Rights Reserved.";
	
	/** 
	 * IMS name of the segment 
	 */
	private String   imsName;
	
	/** 
	 * alias name of the segment
	 */
	private String   aliasName;
	
	/** 
	 * hierarchic index of the segment in the database
	 */
	private int      hierarchicIndex;
	
	/** 
	 * depth of the segment in the hierarchy
	 * ( 0 if root ) 
	 */
	private int      hierarchicDepth;
	
	/**
	 * a Vector of key fields
	 */
	protected Vector keyFields;
	
	/**
	 * a Vector of child segments
	 */
	protected Vector children;
	
	/**
	 * the parent segment if there is one
	 */
	protected DatabaseSegment parent;
	
	private Vector<DatabaseField> searchableFields;
	
	private DBType dbType = null;
	private boolean checkFieldLevel = false;
	
	private boolean isVariableLength = false;
	private int minLength;
	private FieldEntry llField;
	
	//One to one relationship
	protected Hashtable<String, DBMapImpl> controlFieldToMapReference;
	
	private Hashtable<String, String> foreignKeyToForeignKeySegmentReference;
	private Vector<String> foreignKeyList;

	private String procopts;
	
	private String remarks;

	/**
	 * Constructs a new <code>DatabaseSegment</code> object.
	 * 
	 * @param aliasName the alias name of this segment
	 * @param imsName the IMS name of this segment
	 * @param length the length of this segment
	 */
	public DatabaseSegment(String		aliasName,
			 			  String		imsName,
			 			  int			length)
	{
		super(length);
		
		this.aliasName   = aliasName;
		this.imsName     = imsName;
		this.hierarchicIndex  = 0;
		this.hierarchicDepth = 0;
	}
	
	/**
	 * Constructs a variable length <code>DatabaseSegment</code> object.
	 * The field in the first 2 bytes of the segment should be used for declaring the length of the segment.
	 * 
	 * @param aliasName the alias name of this segment
	 * @param imsName the IMS name of this segment
	 * @param minLength the minimum length of this segment
	 * @param maxLength the maximum length of this segment
	 * 
	 * @see FieldEntry
	 * @see FieldRedefinition
	 */
	public DatabaseSegment(String		aliasName,
			 			   	 String		imsName,
			 			   	 int			minLength,
			 			   	 int			maxLength)
	{
		// The segment length passed to the base class is the maximum length.
		this(aliasName, imsName, maxLength);
		
		// When minLength equals maxLength the segment stays fixed length and minLength stays 0. So
		// getMinLength() returns 0 for any segment that is not variable length.
		if (minLength != maxLength)
		{
			this.minLength = minLength;
			isVariableLength = true;
		}
	}
	
	/**
	 * Adds a child segment to this segment
	 * @param child the <code>DatabaseSegment</code> object to add
	 */
	public void addChild(DatabaseSegment child)
	{
		// Created lazily, so getChildren() returns null for a leaf segment.
		if (children == null)
			children = new Vector();
		
		children.add(child);
		// This sets the parent and depth, but not the hierarchic index, which must be set through
		// setHierarchicIndex. A child added to a second parent is not removed from the first one.
		// Adding it before its own children keeps their depths right, because a child's depth is
		// computed only at the moment it is added.
		child.parent = this;
		child.hierarchicDepth = hierarchicDepth + 1;
	}
	
	/**
	 * Returns a Vector of child segments.
	 * @return a Vector of child segments
	 */
	public Vector getChildren()
	{
		return children;
	}
	
	/**
	 * Returns the next sibling of this segment
	 * @return the next sibling <code>DatabaseSegment</code> object, or null if there is none
	 */
	public DatabaseSegment getNextSibling()
	{
		if (this.parent == null)
			return null;
		
		// indexOf uses equals. If the same segment was added twice, the position found is its
		// first occurrence.
		int index = this.parent.children.indexOf(this);
		
		if (index+1 < this.parent.children.size())
			return (DatabaseSegment) parent.children.elementAt(index+1);
		
		return null;
	}
	
	/**
	 * Returns the parent segment or null if there is none
	 * @return a <code>DatabaseSegment</code> object
	 */
	public DatabaseSegment getParent()
	{
		return parent;
	}
	
	/**
	 * Adds a field to the segment.  
	 * The offset is the beginning location from the start of the segment.
	 * Additional modifications are required if the added field is a key field.
	 * @param field the field to add
	 * @param offset the beginning location from the start of the segment
	 * @throws DLIException
	 */
	public void addField(DatabaseField field, int offset)
	throws DLIException
	{
		// The base class places the field first. If it throws, the field is added to neither the
		// search nor the key lists.
		super.addField(field, offset);
		
		// If field is searchable, then add to segment specific
		// structures
		if (field.getIMSName() != null) 
		{
			if (searchableFields == null) 
				searchableFields = new Vector<DatabaseField>();
				
			searchableFields.add(field);
			
			if ((field.keyType == DatabaseField.UNIQUE_KEY) ||
				(field.keyType == DatabaseField.NON_UNIQUE_KEY))
			{
				if (keyFields == null)
					keyFields = new Vector();
				
				keyFields.add(field);
			}
		}
		
		// This picks up the length field of a variable-length segment: 2 bytes at offset 0, typed
		// as byte[] or Short. If several fields qualify, the last one added wins. For a
		// fixed-length segment it stays null.
		if (isVariableLength && offset == 0 && field.getLength() == 2 &&
				(field.getType() == byte[].class || field.getType() == Short.class) )
			llField = new FieldEntry(field, offset);
	}
	
	/**
	 * Adds the field to the key fields if it is a key field.
	 */
	public void addFieldToKFB(DatabaseField field) 
	throws DLIException
	{	
		// Unlike addField, this adds to the key list whether or not the field has an IMS name, and
		// does no offset placement. Calling it for a field already added through addField lists
		// that field twice.
		if ((field.keyType == DatabaseField.UNIQUE_KEY) ||
				(field.keyType == DatabaseField.NON_UNIQUE_KEY))
			{
				if (keyFields == null)
					keyFields = new Vector();
			
				keyFields.add(field);
			}
	}
	
	/**
	 * Returns the name of this segment
	 * @return the name of this segment
	 */
	public String getName()
	{
		return aliasName;
	}
	
	/**
	 * Returns the IMS name of this segment
	 * @return the IMS name of this segment
	 */
	public String getIMSName()
	{
		return imsName;
	}
	
	/**
	 * Returns the hierarchical index of this segment
	 * @return the hierarchical index of this segment
	 */
	public int getHierarchicIndex()
	{
		return hierarchicIndex;
	}
	
	/**
	 * Sets the hierarchical index
	 * @param hierarchicIndex the hierarchical position the segment resides in
	 */
	public void setHierarchicIndex(int hierarchicIndex)
	{
		this.hierarchicIndex = hierarchicIndex;
	}
	
	/**
	 * Returns the depth of this segment in the hierarchy
	 * @return the depth of this segment in the hierarchy
	 */
	public int getHierarchicDepth()
	{
		return hierarchicDepth;
	}

	/**
	 * Returns a Vector of key fields
	 * @return a Vector of key fields
	 */
	public Vector getKeyFields()
	{
		return keyFields;
	}

	/**
	 * Returns a Vector of search fields
	 * @return a Vector of search fields
	 */
	public Vector<DatabaseField> getSearchFields()
	{
		return searchableFields;
	}
	
	/**
	 * Determines if the segment is of variable length
	 * @return <code>true</code> if variable length, <code>false</code>
	 * 	       if fixed length
	 */
	public boolean isVariableLength() {
		return isVariableLength;
	}
	
	/**
	 * Returns the minimum segment length
	 * @return the minimum segment length
	 */
	public int getMinLength() {
		return minLength;
	}
	
	/**
	 * Returns the field representing the variable length section of the segment
	 * @return the field representing the variable length section of the segment
	 */
	public FieldEntry getLLField() {
		return llField;
	}
	
	/**
	 * Sets the RDBMS column object representation of the segment
	 * @param dbType
	 */
	public void setDBType(DBType dbType)
	{
		this.dbType = dbType;
	}
	
	/**
	 * Sets whether to check the field level information of the view when processing
	 * IMS Calls.
	 * @param checkFieldLevel <code>true</code> if you want Java DLI to check the 
	 * field level information of the view, <code>false</code> if you don't
	 */
	public void setCheckFieldLevel(boolean checkFieldLevel)
	{
		this.checkFieldLevel = checkFieldLevel;
	}
	
	/**
	 * Returns the RDBMS column object representation of the segment
	 * @return the RDBMS column object representation of the segment
	 */
	public DBType getDBType()
	{
		return dbType;
	}
	
	/**
	 * Indicates if field level information of the view will be checked when processing
	 * IMS Calls
	 * @return <code>true</code> if field level information of the view will be checked, 
	 *         <code>false</code> of it will not 
	 */
	public boolean getCheckFieldLevel()
	{
		return checkFieldLevel;
	}
	
	/**
	 * Registers a map for the given control field.
	 * @param controlFieldName
	 * @param map
	 * @throws DLIException if a map is already registered for the control field
	 */
	public void addMap(String controlFieldName, DBMapImpl map) 
	throws DLIException
	{
        // The table is created on the first map, so only later maps are checked for duplicates,
        // and the first map cannot clash with an empty table.
        if (controlFieldToMapReference == null) {
            controlFieldToMapReference = new Hashtable<String, DBMapImpl>();
        } else {
            if (controlFieldToMapReference.containsKey(controlFieldName)) {
                Object[] inserts = new Object[] { controlFieldName };                   
                throw new DLIException(com.ibm.ims.dli.DLIErrorMessages.getIMSBundle().getString("DBMAP_MULTIPLE_MAP_TO_SAME_CONTROL_FIELD", inserts));
            }
        }
        
    	controlFieldToMapReference.put(controlFieldName, map);
	}
	
	public boolean hasMaps()
	{
		boolean hasMaps = false;
        // True once any map has been added. No map is ever removed, so it never returns to false.
        if (controlFieldToMapReference != null) hasMaps = true;
        
        return hasMaps;
    }
	
	/**
	 * Returns a Hashtable of control fields to mapping references
	 * @return a Hashtable of control fields to mapping references
	 */
	public Hashtable<String, DBMapImpl> getControlFieldToMapReference()
	{
		return controlFieldToMapReference;
	}
	
	public void setForeignKeyToForeignKeySegmentReference(Hashtable<String, String> ht)
	{
		this.foreignKeyToForeignKeySegmentReference = ht;
	}
	
	public Hashtable<String, String> getForeignKeyToForeignKeySegmentReference()
	{
		return this.foreignKeyToForeignKeySegmentReference;
	}

	public void setForeignKeyList(Vector<String> foreignKeyList)
	{
		this.foreignKeyList = foreignKeyList;
	}
	
	public Vector<String> getForeignKeyList()
	{
		return foreignKeyList;
	}
	
	public void setProcopts(String procopts)
	{
		this.procopts = procopts;
	}
	
	public String getProcopts()
	{
		return procopts;
	}
	
	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}
	
	public String getRemarks()
	{
		return remarks;
	}
	
}
