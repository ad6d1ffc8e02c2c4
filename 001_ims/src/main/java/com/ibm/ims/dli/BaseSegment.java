package com.ibm.ims.dli;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Segment objects store a collection of segment fields that comprise either a portion of the segment ioArea or all of it. The objects managed
 * as segment fields can be general Java objects.
 * <p>
 * This class registers fields with the segment and maintains the mapping between fields and corresponding positions in the segment's ioArea.
 */
public abstract class BaseSegment implements Cloneable, Serializable {
   private static final long serialVersionUID = -141974654912654582L;

   /**
    * Not a serial field, because it is static. It is kept only as a constant.
    */
   private static final String copyright = "Licensed Material - Property of Example Corp.  All Rights Reserved."; //$NON-NLS-1$

   protected byte[] ioArea;
   protected int offset;
   protected int length;

   /**
    * Keys are field names and values are FieldEntry objects, which pair a field with its offset
    * inside the segment.
    */
   protected HashMap fields;

   /**
    * Constructs a BaseSegment with the fixed length. This constructor should be used for segments managed as single (all or nothing) fields.
    *
    * @param   length The length in bytes of the segment's ioArea.
    */
   public BaseSegment(int length) {
      this.length = length;

      // Fields are looked up by exact, case-sensitive name.
      fields = new HashMap<Object, Object>();
   }

   /**
    * Add a field to the segment. <br>
    * This method associates a field with a segment and its ioArea. A field can represent a single (all or nothing) segment.
    * 
    * @param field {@link BaseField} with name, type, type converter, and length <br>
    * @param offset The Start position within segment.
    * @throws DLIException if a field is added whose name is duplicated within the collection.
    */
   public void addField(BaseField field, int offset) throws DLIException {
      // put happens before the duplicate check. When the exception is thrown, the new entry has
      // already replaced the earlier one under that name.
      Object obj = fields.put(field.name, new FieldEntry(field, offset));
      if (obj != null) {
         Object[] inserts = new Object[] {field.name};
         throw new DLIException(DLIErrorMessages.getIMSBundle()
               .getString("DUPLICATE_COLUMN_NAME", inserts)); //$NON-NLS-1$
      }
   }

   /**
    * Returns a BaseField from the Segment representing the desired named field.
    *
    * @param   fieldName The desired field's name
    *
    * @return  BaseField The field requested.
    *
    * @throws  DLIException if the field isn't present in the segment.
    */
   public BaseField getField(String fieldName) throws DLIException {
      FieldEntry entry = (FieldEntry) fields.get(fieldName);
      if (entry == null)
         throw new DLIException("Field: '" + fieldName + "' not found in segment."); //$NON-NLS-1$ //$NON-NLS-2$
      return entry.field;
   }

   /**
    * Returns a FieldEntry from the Segment representing the desired named field.
    *
    * @param   fieldName The desired field's name
    *
    * @return  FieldEntry The field requested.
    *
    * @throws  DLIException if the field isn't present in the segment.
    */
   public FieldEntry getFieldEntry(String fieldName) throws DLIException {
      FieldEntry entry = (FieldEntry) fields.get(fieldName);
      if (entry == null)
         throw new DLIException("Field: '" + fieldName + "' not found in segment."); //$NON-NLS-1$ //$NON-NLS-2$
      return entry;
   }

   /**
    * Returns the offset of the named field in the segment.
    *
    * @param   fieldName The desired field's name
    *
    * @return  int The offset of the field requested.
    *
    * @throws  DLIException if the field isn't present in the segment.
    */
   public int getFieldOffset(String fieldName) throws DLIException {
      FieldEntry entry = (FieldEntry) fields.get(fieldName);
      if (entry == null)
         throw new DLIException("Field: '" + fieldName + "' not found in segment."); //$NON-NLS-1$ //$NON-NLS-2$
      return entry.offset;
   }

   /**
    * Returns the BaseFields contained in this Segment.
    * 
    * @return Collection The collection of field objects
    */
   public Collection<BaseField> getFields() {
      // A new Vector is built on each call, so the result can be changed freely. Its order follows
      // the HashMap, not the field offsets.
      Iterator iter = fields.values().iterator();
      Collection<BaseField> outFields = new Vector<BaseField>();
      while (iter.hasNext()) {
         BaseField bField = ((FieldEntry) iter.next()).getBaseField();
         outFields.add(bField);
      }
      return outFields;
   }

   /**
    * Returns the FieldEntries contained in this Segment.
    *
    * @return Collection The collection of FieldEntries
    */
   @SuppressWarnings("unchecked")
   public Collection<FieldEntry> getFieldEntries() {
      // This returns the live values view of the map. Fields added later appear in it, and
      // removing through it removes from the segment.
      return fields.values();
   }

   /**
    * Determines if the field exists in the Segment.
    *
    * @param   fieldName The desired field's name.
    * @return  boolean Indicator reflecting if the field is present.
    */
   public boolean containsField(String fieldName) {
      return fields.containsKey(fieldName);
   }

   /**
    * Clones the segment, copying its ioArea.
    */
   @Override
   public Object clone() {
      try {
         // The fields map is shared, so adding a field to one clone affects all of them. Only the
         // ioArea bytes are separate.
         BaseSegment baseSegment = (BaseSegment) super.clone();

         // do not clone the fields collection - share between clones

         if (ioArea != null) {
            // The copy takes the segment's own length bytes starting at its offset, and places
            // them at index 0 of the new array, so the clone's offset is 0.
            baseSegment.ioArea = new byte[length];
            System.arraycopy(ioArea, offset, baseSegment.ioArea, 0, length);
            baseSegment.offset = 0;
         }
         return baseSegment;
      } catch (CloneNotSupportedException e) {
         // this should never happen since we are Cloneable
         throw new AssertionError(e);
      }
   }

   /**
    * Sets the Segment object to use the specified IO area.
    *
    * @param ioArea The new IO area
    * @param offset The offset where a segment resides within the ioArea.
    */
   public void setIOArea(byte[] ioArea, int offset) {
      this.ioArea = ioArea;
      this.offset = offset;
   }

   /**
    * Returns the current IO area specified for the Segment.
    *
    * @return  byte[] The Segment's current IO area.
    */
   public byte[] getIOArea() {
      return ioArea;
   }

   /**
    * Returns the offset that the segment's IO area specifies in association with the whole IO area.
    *
    * @return  int The segment's offset (start position within the IO area).
    */
   public int getIOAreaOffset() {
      return offset;
   }

   /**
    * Returns the length of the segment's (entire) ioArea in bytes.
    *
    * @return int The segment's IO area length.
    */
   public int getLength() {
      return length;
   }

   /**
    * Indicates if  a value in the field is null in the segment's ioArea.
    * 
    * @param fieldName is a field in the segment
    * @param additionalOffset may be used with some complex field definitions, such as arrays 
    *                         of primitives in which one field may represent  several similar 
    *                         but repetitive fields in an ioArea.
    * @return boolean indicating if the field value is null.
    * @throws DLIException if the segment field's ioArea can't be located; if any other error occurs.
    */
   public boolean fieldIsNull(String fieldName, int additionalOffset) throws DLIException {
      if (ioArea == null)
         throw new DLIException("Segment has no ioArea"); //$NON-NLS-1$

      FieldEntry entry = (FieldEntry) fields.get(fieldName);
      if (entry == null)
         throw new DLIException("Field: '" + fieldName + "' not found in segment."); //$NON-NLS-1$ //$NON-NLS-2$

      try {
         // The absolute position is the segment offset plus the field offset plus
         // additionalOffset. For example, 100 + 12 + 4 = 116.
         return (entry.field.isNull(ioArea, offset + entry.offset + additionalOffset));
      } catch (Exception e) {
         // Any converter failure, whether IOException, DLIException or runtime, is wrapped so
         // callers deal with DLIException only.
         DLIException dlie = new DLIException(e.getMessage(), e);
         throw dlie;
      }
   }

   /**
    * Converts the segment's ioArea appropriate byte[]s to a Java object, according to the associated field name's type converter.
    *
    * @param fieldName is a field in the segment
    * @return an object that represents the field's value. The kind of object is Specified by the field's type converter.
    * @throws DLIException if the segment field's ioArea can't be located; if any other error occurs.
    */
   public Object getObject(String fieldName) throws DLIException {
      return getObject(fieldName, null, 0);
   }

   public Object getObject(String fieldName, int additionalOffset) throws DLIException {
      return getObject(fieldName, null, additionalOffset);
   }

   /**
    * A null type makes the field use its declared class. additionalOffset selects repeated
    * elements that share a single field definition.
    */
   public Object getObject(String fieldName, Class type, int additionalOffset)
         throws DLIException {
      if (ioArea == null)
         throw new DLIException("Segment has no ioArea"); //$NON-NLS-1$

      FieldEntry entry = (FieldEntry) fields.get(fieldName);
      if (entry == null)
         throw new DLIException("Field: '" + fieldName + "' not found in segment."); //$NON-NLS-1$ //$NON-NLS-2$

      try {
         return (entry.field.readObject(ioArea, offset + entry.offset + additionalOffset,
               type, null));
      } catch (Exception e) {
         DLIException dlie = new DLIException(e.getMessage(), e);
         throw dlie;
      }
   }

   /**
    * Converts the given object to the appropriate byte[]s and places into the segment's ioArea.
    * 
    * @param fieldName is a field in the segment.
    * @param object The object to convert and place.
    * @throws DLIException if the segment field's ioArea can't be located; if any other error occurs.
    */
   public void setObject(String fieldName, Object object) throws DLIException {
      setObject(fieldName, object, 0);
   }

   public void setObject(String fieldName, Object object, int additionalOffset)
         throws DLIException {
      if (ioArea == null)
         throw new DLIException("Segment has no ioArea"); //$NON-NLS-1$

      FieldEntry entry = (FieldEntry) fields.get(fieldName);
      if (entry == null)
         throw new DLIException("Field: '" + fieldName + "' not found in segment."); //$NON-NLS-1$ //$NON-NLS-2$

      try {
         // The warnings vector is null, so padding or truncation notices from the converter are
         // not collected on this path.
         entry.field.writeObject(ioArea, offset + entry.offset + additionalOffset, object, null);
      } catch (Exception e) {
         throw new DLIException(e.getMessage(), e);
      }
   }

   /**
    * Specifies the actual length of the data in the segment.
    *
    * @param length The length of the data in the Segment (<=ioArea.length).
    */
   public void setLength(int length) {
      // The length is not checked against ioArea. It decides how many bytes clone copies and
      // serialization writes or reads.
      this.length = length;
   }

   /**
    * Writes the segment's part of the IO area to the specified ObjectOutputStream.
    *
    * @param   out is the stream writes to.
    * @throws  IOException if an IO error occurs when writing to the ObjectOutputStream.
    */
   private void writeObject(ObjectOutputStream out) throws IOException {
      // The IO area, offset, length and field definitions are written first, then the raw bytes
      // from offset to offset+length.
      out.defaultWriteObject();
      out.write(ioArea, offset, length);
   }

   /**
    * Reads the IO area from the specified ObjectInputStream.
    *
    * @param   in The specified ObjectInputStream to read from.
    * @throws  IOException if an IO error occurs when reading from the stream.
    * @throws  ClassNotFoundException if a class is not found.
    */
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      // The IO area, offset, length and fields map are restored first; the raw bytes that follow
      // are then read back into the restored ioArea at offset.
      in.defaultReadObject();
      in.read(ioArea, offset, length);
   }
}
