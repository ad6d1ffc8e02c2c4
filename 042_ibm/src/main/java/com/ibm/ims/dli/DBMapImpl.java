/*
 * Keeps the cases of a map that is chosen by a control field. Each case has a name, a case ID held
 * as bytes, and its own table of fields. createCase must run for a name before addFieldToCase can
 * use it, because addFieldToCase rejects unknown case names and the three case tables are first
 * built inside createCase. Every field added to a case is also put into one flat mapFields table
 * keyed by field name, and getCaseNameForField searches the case tables to find which case holds a
 * given field. The remaining state (duplicate case fields, control segment name, key and key
 * feedback offsets) is only stored and handed back through the setters and getters.
 */
package com.ibm.ims.dli;

import com.ibm.ims.dbd.ValueDatatypeType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DBMapImpl implements DBMap
{
  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");
  /**
   * These three case tables stay null until the first createCase call, so their getters return
   * null before any case exists.
   */
  private Hashtable<Object, String> caseIDToCaseNameReference;
  private Hashtable<String, Object> caseNameToCaseIDReference;
  private Hashtable<String, Hashtable<String, FieldEntry>> caseNameToCaseReference;
  private Hashtable<String, String> caseNameToFieldNameReference;
  /**
   * Stays null until the first addFieldToCase call; a later field with the same name replaces the
   * earlier entry, even when it belongs to a different case.
   */
  private HashMap<String, FieldEntry> mapFields;
  private ValueDatatypeType mapValueDatatype;
  private FieldEntry controlField;
  private String mapName;
  private int controlFieldOffsetIntoKey;
  private int controlFieldOffsetIntoKeyFeedback;
  private Hashtable<String, String> duplicateFieldNameToControlSegmentName;
  private ArrayList<String> duplicateCaseFields;
  private boolean hasDuplicateCaseFields;
  private String controlSegmentName;

  /**
   * Only the control field and the bookkeeping collections are set here; the case tables are built
   * lazily by createCase.
   */
  DBMapImpl(FieldEntry dependentField)
  {
    caseNameToFieldNameReference = new Hashtable<String, String>();
    duplicateFieldNameToControlSegmentName = new Hashtable<String, String>();
    duplicateCaseFields = new ArrayList<String>();
    controlSegmentName = null;
    // -1 marks both offsets as not yet set through their setters.
    controlFieldOffsetIntoKey = -1;
    controlFieldOffsetIntoKeyFeedback = -1;
    hasDuplicateCaseFields = false;

    if(logger.isLoggable(Level.FINER))
    {
      Object[] array_args = new Object[] {"dependentField: " + dependentField, "tid: " + Thread.currentThread().getId()};
      logger.entering(getClass().getName(),"DBMapImpl(FieldEntry)", array_args);
    }
    controlField = dependentField;
    if(logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(),"DBMapImpl(FieldEntry)");
    }
  }

  protected FieldEntry getControlField()
  {
    return this.controlField;
  }

  protected HashMap<String, FieldEntry> getMapFields()
  {
    return this.mapFields;
  }

  protected Hashtable<Object, String> getCaseIDToCaseNameReference()
  {
    return this.caseIDToCaseNameReference;
  }
  
  protected Hashtable<String, Hashtable<String, FieldEntry>> getCaseNameToCaseReference()
  {
    return this.caseNameToCaseReference;
  }

  protected Hashtable<String, Object> getCaseNameToCaseIDReference()
  {
    return this.caseNameToCaseIDReference;
  }

  /**
   * The contains check keeps each field name in the list at most once.
   */
  protected void addDuplicateCaseFields(String fieldName)
  {
    if (!this.duplicateCaseFields.contains(fieldName))
    {
      this.duplicateCaseFields.add(fieldName);
    }
  }

  protected void addCaseNameToCaseIDReference(String caseName, Object caseID)
  {
    this.caseNameToCaseIDReference.put(caseName, caseID);
  }

  protected void addCaseIDToCaseNameReference(Object caseID, String caseName)
  {
    this.caseIDToCaseNameReference.put(caseID, caseName);
  }

  protected void addCaseNameToCaseReference(String caseName, Hashtable<String, FieldEntry> fields)
  {
    this.caseNameToCaseReference.put(caseName, fields);
  }

  protected void addDuplicateFieldNameToControlSegmentName(String fieldName, String controlSegmentName)
  {
    this.duplicateFieldNameToControlSegmentName.put(fieldName, controlSegmentName);
  }

  /**
   * The key is the first argument, the field name, and the value is the case name.
   */
  protected void addCaseNameToFieldNameReference(String fieldName, String caseName)
  {
    this.caseNameToFieldNameReference.put(fieldName, caseName);
  }

  protected Hashtable<String, String> getCaseNameToFieldNameReference()
  {
    return this.caseNameToFieldNameReference;
  }

  protected Hashtable<String, String> getDuplicateFieldNameToControlSegmentName ()
  {
    return this.duplicateFieldNameToControlSegmentName;
  }

  protected ArrayList<String> getDuplicateCaseFields()
  {
    return this.duplicateCaseFields;
  }
  
  protected ValueDatatypeType getMapValueDatatype()
  {
    return mapValueDatatype;
  }

  protected String getControlSegmentName()
  {
    return this.controlSegmentName;
  }

  protected int getControlFieldOffsetIntoKey()
  {
    return this.controlFieldOffsetIntoKey;
  }

  protected int getControlFieldOffsetIntoKeyFeedback()
  {
    return this.controlFieldOffsetIntoKeyFeedback;
  }

  protected boolean hasDuplicateCaseFields()
  {
    return this.hasDuplicateCaseFields;
  }

  /**
   * Setter that overloads the getter of the same name and differs only by its boolean parameter.
   */
  protected void hasDuplicateCaseFields(boolean hasDuplicateCaseFields)
  {
    this.hasDuplicateCaseFields = hasDuplicateCaseFields;
  }

  protected void addControlSegmentName(String controlSegmentName)
  {
    this.controlSegmentName = controlSegmentName;
  }

  protected void setControlFieldOffsetIntoKey(int offsetIntoKey)
  {
    this.controlFieldOffsetIntoKey = offsetIntoKey;
  }
  
  protected void setControlFieldOffsetIntoKeyFeedback(int offsetIntoKeyFeedback)
  {
    this.controlFieldOffsetIntoKeyFeedback = offsetIntoKeyFeedback;
  }
  
  protected void setMapName(String name)
  {
    mapName = name;
  }
  
  protected void createCase(String name, ValueDatatypeType type, String value) throws DLIException
  {
    if(logger.isLoggable(Level.FINER))
    {
      Object[] array_args = new Object[] {"caseName: "+name, "caseIDType: "+type, "caseID: "+value, "tid: " + Thread.currentThread().getId()};
      logger.entering(getClass().getName(),"createCase(String, ValueDatatypeType, String)", array_args);
    }
    // Only the first table is tested, which holds because all three are always created together
    // here.
    if (caseIDToCaseNameReference == null)
    {
      caseIDToCaseNameReference = new Hashtable<Object, String>();
      caseNameToCaseIDReference = new Hashtable<String, Object>();
      caseNameToCaseReference = new Hashtable<String, Hashtable<String, FieldEntry>>();
    }

    // A case name that already exists raises DBMAP_DUPLICATE_CASE_NAME with the case name and the
    // map name as message arguments.
    if (!this.caseNameToCaseIDReference.containsKey(name))
    {
      ByteBuffer caseIDWrapper = null;
      // Turn actual value for CaseID into a byte array
      if(type == ValueDatatypeType.C)
      {
        // For type C the text value goes through the control field's base type converter into a
        // buffer sized to the control field, so the ID bytes have the same length and encoding as
        // the field.
        byte[] caseIDBytes = new byte[controlField.field.length];
        try
        {
          this.controlField.getBaseField().getTypeConverter().writeObject(caseIDBytes, 0, controlField.field.length, value, null);
        }
        catch(Exception e)
        {
          Object[] args = new Object[] { this.controlField.field.name, e.toString() };
          FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", args), e);
          if(logger.isLoggable(Level.FINER))
          {
            logger.throwing(getClass().getName(),"createCase(String, ValueDatatypeType, String)", fce);
          }
          // Any conversion failure is wrapped as a FieldConversionException that names the control
          // field.
          throw fce;
        }
        caseIDWrapper = ByteBuffer.wrap(caseIDBytes);
      }
      else
      {
        // Any other type treats the value as hex text, so "0A1F" becomes the bytes 0x0A and 0x1F.
        caseIDWrapper = ByteBuffer.wrap(hexStringToByteArray(value));
      }
      // ByteBuffer equality and hashCode depend on the remaining byte content, so a lookup with a
      // different wrapper over the same bytes finds this entry.
      this.caseIDToCaseNameReference.put(caseIDWrapper, name);
      this.caseNameToCaseIDReference.put(name, caseIDWrapper);
      // Holds the type of the most recently created case.
      mapValueDatatype = type;
      // The empty field table is what allows addFieldToCase to accept this case name.
      this.caseNameToCaseReference.put(name, new Hashtable<String, FieldEntry>());
    }
    else
    {
      Object[] args = new Object[2];
      args[0] = name;
      args[1] = mapName;

      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DBMAP_DUPLICATE_CASE_NAME", args));
    }
    if(logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(),"createCase(String, ValueDatatypeType, String)");
    }
  }
  
  protected void addFieldToCase(String caseName, FieldEntry field) throws DLIException
  {
    if(logger.isLoggable(Level.FINER))
    {
      Object[] array_args = new Object[] {"caseName: "+caseName, "caseField: "+field, "tid: " + Thread.currentThread().getId()};
      logger.entering(getClass().getName(),"addFieldToCase(String, FieldEntry)", array_args);
    }
    // A case name never passed to createCase raises DBMAP_INVALID_CASE_NAME with the case name and
    // the map name.
    if (this.caseNameToCaseReference.containsKey(caseName))
    {
      Hashtable<String, FieldEntry> fields = (Hashtable<String, FieldEntry>)this.caseNameToCaseReference.get(caseName);
      // Fields inside a case are keyed by field.field.name, so adding a second field with the same
      // name replaces the first.
      fields.put(field.field.name, field);
      
      if (this.mapFields == null)
      {
        this.mapFields = new HashMap<String, FieldEntry>();
      }
      this.mapFields.put(field.field.name, field);
      if(logger.isLoggable(Level.FINER))
      {
        logger.exiting(getClass().getName(),"addFieldToCase(String, FieldEntry)");
      }
    }
    else
    {
      Object[] args = new Object[2];
      args[0] = caseName;
      args[1] = mapName;

      throw new DLIException(DLIErrorMessages.getIMSBundle()
                .getString("DBMAP_INVALID_CASE_NAME", args));
    }

    
  }
  /**
   * This method will convert a String representation of binary data to a byte representation.
   *
   *
   * @param s The hex representation of the binary data stored in a String object.
   * @return The byte representation of the data specifed by the string parameter.
   */
  private static byte[] hexStringToByteArray(String s) 
  {
    // Integer division drops any trailing odd character: "ABC" gives one byte.
    int len = s.length() / 2; // Each byte is represented by 2 characters
    byte[] data = new byte[len];
    for (int i = 0; i < len; i++)
    {
      // The first digit becomes the high four bits: 'A' and 'B' give (10 << 4) + 11 = 171, which
      // is cast to the byte 0xAB.
      data[i] = (byte) ((Character.digit(s.charAt(i*2), 16) << 4) + Character.digit(s.charAt(i*2+1), 16));
    }
    return data;
  }


  /**
   * Returns the same map as getMapFields.
   */
  protected HashMap<String, FieldEntry> getAllFieldsInMap()
  {
    return this.mapFields;
  }

  protected String getCaseNameForField(String fieldName)
  {


    String caseName = null;
    // Hashtable iteration order is unspecified, so if a field name is in several cases, which of
    // those cases is returned is not fixed.
    Iterator<String> itCaseNames = caseNameToCaseReference.keySet().iterator();
    boolean caseFound = false;
    // caseFound ends both loops at once, so caseName keeps the case that held the match.
    while(itCaseNames.hasNext() && !caseFound)
    {
      caseName = (String)itCaseNames.next();
      // Get all the fields for this case
      Iterator<FieldEntry> itFields = ((Hashtable<String, FieldEntry>)caseNameToCaseReference.get(caseName)).values().iterator();
      while(itFields.hasNext() && !caseFound)
      {
        FieldEntry f = (FieldEntry)(itFields.next());
        if(f.field.getName().equals(fieldName))
        {
          caseFound = true;
        }
      }
    }
    // Needed because after a failed search caseName still holds the last case examined.
    if (!caseFound)
    {
      caseName = null;
    }

    return caseName;
  }
}
