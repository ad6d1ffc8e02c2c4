package com.ibm.ims.dli;

import com.ibm.ims.dbd.YesnoType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
* <p>Represents a resource in an IMS database. Segments contain fields that
* may be accessed using the  methods of 
* {@link com.ibm.ims.dli.DLIDatabaseView DatabaseView}</p>
* 
* <p>It is not generally necessary for users to directly use 
* <code>BaseSegment</code> as there are higher level inteferces available such 
* as the {@link com.ibm.ims.dli.DLIDatabaseView DLIDatabaseView} interface.</p>
* <hr>
*/
public abstract class BaseSegment implements Cloneable, Serializable
{

	/**
	 * Fixed so that streams written by one build of this class still read back in another;
	 * changing it makes existing serialized segments fail to load.
	 */
	private static final long serialVersionUID = -141974654912654582L;
	
	private final static String copyright = "Licensed Material - Property of Example Corp.  All Rights Reserved.";
	
	/** 
     * I/O work area  
     */
    protected byte[] ioArea;
    /** 
     * Offset within I/O work area
     */
    protected int offset;
    /** 
     * Length of segment 
     */
    protected int length;
    /** 
     * Mapping of fields from column names to descriptive metadata 
     */
    protected HashMap fields;
    
    /**
     * Constructs a BaseSegment
     * @param length the length of the segment
     */
    public BaseSegment (int length)
    {
        // The field map is keyed by field name and holds FieldEntry values. ioArea stays null
        // until setIOArea is called, so every read or write method throws until then.
        this.length = length;
        this.fields = new HashMap();
    }
    
    /**
     * Adds a field to the segment
     * @param field the field
     * @param offset the offset within the segment
     * @throws DLIException thrown when there is a problem with the field
     */
    public void addField(BaseField field, int offset) throws DLIException
    {
    	{
    		// The put runs before the duplicate check, so when a duplicate is rejected the new
    		// entry has already replaced the earlier one in the map.
    		Object obj = fields.put(field.name, new FieldEntry(field, offset));
    		if (obj != null) // already existed...
    		{
    			// A repeated name is accepted only for a SecondaryIndexDatabaseField whose
    			// isMultiSeg is not YesnoType.N. Every other repeat raises DUPLICATE_COLUMN_NAME.
    			if (!(field instanceof SecondaryIndexDatabaseField)) 
    			{
    				Object[] inserts =  {field.name};
    				throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DUPLICATE_COLUMN_NAME", inserts));
    			}
    			if (((SecondaryIndexDatabaseField)field).isMultiSeg() == YesnoType.N) 
    			{
    				Object[] inserts =  {field.name};
    				throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DUPLICATE_COLUMN_NAME", inserts));
    			}
    		}		
    	}
    }
    
    /**
     * Gets a field from the segment
     * @param fieldName the name of the field
     * @return the field
     * @throws DLIException thrown when a field is not found
     */
    public BaseField getField(String fieldName) throws DLIException {
        // Lookup is by exact name, and an unknown name throws rather than returning null.
        FieldEntry entry = (FieldEntry)fields.get(fieldName);
        if (entry == null) {
            throw new DLIException("Field: '" + fieldName + "' not found in segment.");
        }
        return entry.field;
    }
    
    /**
     * Gets a field entry from the segment
     * @param fieldName the name of the field
     * @return the field entry
     * @throws DLIException thrown when a field entry is not found
     */
    public FieldEntry getFieldEntry(String fieldName) throws DLIException {
        FieldEntry entry = (FieldEntry)fields.get(fieldName);
        if (entry == null) {
            throw new DLIException("Field: '" + fieldName + "' not found in segment.");
        }
        return entry;
    }
    
    /**
     * Gets the field offset or a field
     * @param fieldName the name of the field
     * @return the offset of the field
     * @throws DLIException thrown when the field is not found
     */
    public int getFieldOffset(String fieldName) throws DLIException {
        FieldEntry entry = (FieldEntry)fields.get(fieldName);
        if (entry == null) {
            throw new DLIException("Field: '" + fieldName + "' not found in segment.");
        }
        return entry.offset;
    }
    
    /**
     * Gets the fields as a Collection
     * @return the fields
     */
    public Collection<BaseField> getFields()
    {
    	// Builds a new Vector, so changing the result leaves the segment's fields untouched. The
    	// order follows HashMap iteration, not the order in which fields were added.
    	Iterator iter = fields.values().iterator();
    	Collection<BaseField> outFields = new Vector<BaseField>();
    	while (iter.hasNext())
    	{
    		BaseField bField = ((FieldEntry)iter.next()).getBaseField();
    		outFields.add (bField);
    	}
    	return outFields;
    }
    
    /**
     * @return the fieldEntries 
     */
    public Collection<FieldEntry> getFieldEntries()
    {
    	// This is the live values view of the map, so removing from it removes fields from this
    	// segment.
    	return fields.values();
    }
    
    /**
     * Checks whether the segment contains a field
     * @param fieldName the name of the field
     * @return whether the segment contains the field
     */
    public boolean containsField(String fieldName)
    {
    	return fields.containsKey(fieldName);
    }
    
    /**
     * Creates an independently standing clone of the segment
     * @return the clone
     */
    @Override
    public Object clone() 
    {
        try
        {
            // super.clone copies references, so the clone shares the fields map with the original.
            // Only ioArea is replaced below.
            BaseSegment baseSegment = (BaseSegment)super.clone();
            // clone the ioArea
            if (ioArea != null)
            {
                // The new array is exactly length bytes, filled from the segment's offset, so the
                // clone's offset is 0.
                baseSegment.ioArea = new byte[length];
                // copy the ioArea
                System.arraycopy(ioArea, offset, baseSegment.ioArea, 0, length);
                baseSegment.offset = 0;
            }
            return baseSegment;
        }
        catch (CloneNotSupportedException e)
        {
            // this should never happen since we are Cloneable
            throw new AssertionError(e);
        }        
    }
    
    /**
     * Sets the segment's  I/O work area
     * @param ioArea the I/O work area
     * @param offset the offset within the I/O work area
     */
    public void setIOArea(byte[] ioArea, int offset) {
        // The array is stored by reference, so setObject writes land directly in the caller's
        // buffer. offset marks where this segment begins inside it.
        this.ioArea = ioArea;
        this.offset = offset;
    }     
    
    /**
     * Gets the segment's I/O work area
     * @return the I/O work area
     */
    public byte[] getIOArea() 
    {
    	return ioArea;
    }   
    
    /**
     * Gets the segment's I/O work area offset
     * @return the I/O work area offset
     */
    public int getIOAreaOffset() 
    {
    	return offset;
    }  
    
    /**
     * Gets the length of the segment
     * @return the length of the segment
     */
    public int getLength()
    {
        return length;
    }
    
    /**
     * Returns whether a field is null 
     * @param fieldName the name of the field
     * @param additionalOffset offset from table's segment offset
     * @return true if the field is clear (null)
     * @throws DLIException thrown when the field is not found
     */
    public boolean fieldIsNull(String fieldName, int additionalOffset) throws DLIException
    {
        if (ioArea == null) {
            throw new DLIException("Segment has no ioArea");
        }
        
        FieldEntry entry = (FieldEntry)fields.get(fieldName);
        if (entry != null)
        {
            try
            {
                // The absolute byte position is segment offset plus field offset plus
                // additionalOffset; for example 10 + 4 + 20 = 34. Any exception from the field is
                // rethrown as a DLIException that keeps the cause.
                return entry.field.isNull(ioArea, offset + entry.offset + additionalOffset);
            }
            catch (Exception e)
            {
                DLIException dlie = new DLIException(e.getMessage(), e);
                throw dlie;
            }
        }
        else
        {
            throw new DLIException("Field: '" + fieldName + "' not found in segment.");
        }    	
    }    
    
    /**
     * Gets the field object
     * @param fieldName the name of the field
     * @return the field object
     * @throws DLIException thrown when the field is not found
     */
    public Object getObject(String fieldName) throws DLIException
    {
        // A null targetClass lets the field choose its own default Java type.
        return getObject(fieldName, null, 0);
    }
    
    /**
     * Gets the field object 
     * @param fieldName the name of the field
     * @param additionalOffset offset from base segment offset
     * @return the object
     * @throws DLIException thrown when the field is not found
     */
    public Object getObject(String fieldName, int additionalOffset) throws DLIException
    {
        return getObject(fieldName, null, additionalOffset);
    }    
    
    /**
     * Gets the field object 
     * @param fieldName the name of the field
     * @param targetClass the class to attempt to use
     * @param additionalOffset offset from base segment offset
     * @return the object
     * @throws DLIException thrown when the field is not found
     */
    public Object getObject(String fieldName, Class targetClass, int additionalOffset) throws DLIException
    {
        if (ioArea == null) {
            throw new DLIException("Segment has no ioArea");
        }
        
        FieldEntry entry = (FieldEntry)fields.get(fieldName);
        if (entry != null)
        {
            try
            {
                // Uses the same position rule as fieldIsNull: offset + entry.offset +
                // additionalOffset.
                return entry.field.readObject(ioArea, offset + entry.offset + additionalOffset, targetClass, null);
            }
            catch (Exception e)
            {
                DLIException dlie = new DLIException(e.getMessage(), e);
                throw dlie;
            }            
        }
        else
        {
            throw new DLIException("Field: '" + fieldName + "' not found in segment.");
        }
    }    
    
    /**
     * Sets the field object
     * @param fieldName the name of the field
     * @param object the object
     * @throws DLIException thrown when the field is not found
     */
    public void setObject(String fieldName, Object object) throws DLIException
    {
        setObject(fieldName, object, 0);
    }    

    /**
     * Sets the field object
     * @param fieldName the name of the field
     * @param object the object
     * @param additionalOffset additional offset from the segment offset
     * @throws DLIException thrown when the field is not found
     */
    public void setObject(String fieldName, Object object, int additionalOffset) throws DLIException
    {
        if (ioArea == null) {
            throw new DLIException("Segment has no ioArea");
        }
        FieldEntry entry = (FieldEntry)fields.get(fieldName);
        if (entry != null)
        {
            try
            {
                // Writes in place into the ioArea array, which may be shared with whoever supplied
                // it through setIOArea.
                entry.field.writeObject(ioArea, offset + entry.offset + additionalOffset, object, null);
            }
            catch (Exception e)
            {
                throw new DLIException(e.getMessage(), e);
            }            
        }
        else
        {
            throw new DLIException("Field: '" + fieldName + "' not found in segment.");
        }
    }    
    
    /**
     * Sets the segment's length
     * @param length the length of the segment
     */
    public void setLength(int length)
    {
    	// The new length governs later clone copies and serialization. It does not resize an
    	// ioArea that is already set.
    	this.length = length;
    }
    
    /**
     * Writes out an IO Area upon serialization
     * @param out the ObjectOutputStream that receives the object
     * @throws IOException thrown when an I/O operation fails
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // Only the segment's length bytes starting at offset are written. No defaultWriteObject
        // call is made, so instance fields such as the field map are not part of the stream.
        out.write(ioArea, offset, length);
    }

    /**
     * Reads the IO Area from the input stream
     * @param in the ObjectInputStream to read from
     * @throws IOException thrown when an I/O operation fails
     * @throws ClassNotFoundException thrown when the class of a serialized object can not be found
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.read(ioArea, offset, length);
    }
}
