/*
 * Models a map whose cases each group a set of fields, found by case name or by case ID, with a
 * control field passed to the constructor. createCase registers a case name with its ID, kept as
 * the string for type C and as bytes decoded from hex for other types, and opens an empty field
 * table for it; addFieldToCase then fills that table and a map-wide table keyed by field name.
 * createCase must run before addFieldToCase, getCaseFields or getCaseNameForField, because the
 * case tables are created on its first call and are null until then. getCaseNameForField searches
 * in the other direction, from a field name back to its case.
 */
package com.ibm.ims.dli;

import com.ibm.ims.dbd.ValueDatatypeType;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * DBMapImpl object
 * 
 * Map
 *       +-- Case
 *            +--Field
 */
public class DBMapImpl implements DBMap {
    
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");
    
    /**
     * Overwritten by each createCase, so it holds the ID type of the case created last.
     */
    ValueDatatypeType mapValueDatatype;
    String mapName;
    
    /**
     * Maps a case ID to its case name; keys are Strings for type C and byte arrays otherwise.
     */
    Hashtable<Object, String> caseIDToCaseNameReference;
    /**
     * Maps a case name to that case's fields, keyed by field name.
     */
    Hashtable<String, Hashtable<String, FieldEntry>> caseNameToCaseReference;
    Hashtable<String, Object> caseNameToCaseIDReference;
    /**
     * Holds the fields of all cases by name; null until the first addFieldToCase, and a name used
     * in two cases keeps the entry added last.
     */
    HashMap<String, FieldEntry> mapFields;
    /**
     * Set once by the constructor and not changed by the methods here.
     */
    FieldEntry controlField;
    
	/** 
	 *	<PRE>
	 *  Method for constructor DBMapImpl  
	*	@param dependantField 
	 *	</PRE>
	 */

    DBMapImpl(FieldEntry dependantField) {
        
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "dependantField: " + dependantField;
		    parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
            		"DBMapImpl(FieldEntry)", parms);
        }
        
        controlField = dependantField;
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
            		"DBMapImpl(FieldEntry)");
        }

    }
    
	/** 
	 *	<PRE>
	 *  Method to create Case    
	*	 
	*	@param caseName 
	*	@param caseIDType 
	*	@param caseID
	*	@throws DLIException
	 *	</PRE>
	 *  @return None
	 */

    public void createCase(String caseName, ValueDatatypeType caseIDType,
            String caseID) throws DLIException {

        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[4];
            parms[0] = "caseName: " + caseName;
            parms[1] = "caseIDType: " + caseIDType;
            parms[2] = "caseID: " + caseID;
		    parms[3] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
            		"createCase(String, ValueDatatypeType, String)", parms);
        }
        
        // The three case tables are created together on the first call, so they are either all
        // null or all present.
        if (caseIDToCaseNameReference == null){
            caseIDToCaseNameReference = new Hashtable<>();
            caseNameToCaseIDReference = new Hashtable<>();
            caseNameToCaseReference = new Hashtable<>();
        }

        // Case names must be unique; a second createCase with the same name throws before anything
        // is stored.
        if (caseNameToCaseIDReference.containsKey(caseName)){
            Object[] inserts = {caseName, mapName};
            throw new DLIException(DLIErrorMessages.getIMSBundle().
            		getString("DBMAP_DUPLICATE_CASE_NAME", inserts));
        }
        
        if (caseIDType == ValueDatatypeType.C) {
            caseIDToCaseNameReference.put(caseID, caseName);
            caseNameToCaseIDReference.put(caseName, caseID);
        }else{
            // Non-C IDs are decoded from hex, so "40c1" becomes the two bytes 0x40 and 0xC1.
            caseIDToCaseNameReference.put(hexStringToByteArray(caseID), caseName);
            caseNameToCaseIDReference.put(caseName, hexStringToByteArray(caseID));
        }
        
        mapValueDatatype = caseIDType;
        // Each case starts with an empty field table for addFieldToCase to fill.
        caseNameToCaseReference.put(caseName, new Hashtable<>());
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
            		"createCase(String, ValueDatatypeType, String)");
        }

    }
    
	/** 
	 *	<PRE>
	 *  Method for adding field to Case    
	*	 
	*	@param caseName 
	*	@param caseField 
	*	@throws DLIException
	 *	</PRE>
	 *  @return None
	 */


    public void addFieldToCase(String caseName, FieldEntry caseField) 
    throws DLIException {
        
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[3];
            parms[0] = "caseName: " + caseName;
            parms[1] = "caseField: " + caseField;
		    parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
            		"addFieldToCase(String, FieldEntry)", parms);
        }
        
        
        // An unknown case name throws DBMAP_INVALID_CASE_NAME instead of creating the case.
        if (caseNameToCaseReference.containsKey(caseName)) {
            Hashtable<String, FieldEntry> caseFields = caseNameToCaseReference.get(caseName);
            // Adding a field whose name already exists in the case replaces the earlier entry.
            caseFields.put(caseField.field.name, caseField);
            if (mapFields == null){
                mapFields = new HashMap<>();
            }
            mapFields.put(caseField.field.name, caseField);
        }else{
            Object[] inserts = {caseName,  mapName};
            throw new DLIException(DLIErrorMessages.getIMSBundle().
            		getString("DBMAP_INVALID_CASE_NAME", inserts));
        }
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
            		"addFieldToCase(String, FieldEntry)");
        }
        
    }
    
	/** 
	 *	<PRE>
	 *  This method converts a hexadecimal string into a byte array.
	*  The string must be an even number length, with no space between bytes
	*  such as "40c1c2f3".
	*  The results are returned in a byte array.
	*  
	*	@param hexString
	 *	</PRE>
	 *  @return byte array
	 */

    
    public static byte[] hexStringToByteArray(String hexString) {
        // An odd-length string drops its last character, so "c1f" yields the single byte 0xC1.
        int byteCount = hexString.length() / 2;
        byte[] byteRepresentation = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            // Character.digit gives each hex character's value, and the first digit of a pair is
            // shifted into the high four bits, so "4" and "0" give 4*16+0=64.
            byteRepresentation[i] = (byte)(
                (Character.digit(hexString.charAt(2 * i), 16) << 4)
                + Character.digit(hexString.charAt((2 * i) + 1), 16));
        }
        return byteRepresentation;
    }
    
	/** 
	 *	<PRE>
	 *  Method to get Case fields    
	*	 
	*	@param caseName 
	*	@throws DLIException
	 *	</PRE>
	 *  @return Hashtable
	 */
    
    public Hashtable<String, FieldEntry> getCaseFields(String caseName) throws DLIException {
        
        if (!caseNameToCaseReference.containsKey(caseName)){
            Object[] inserts = {caseName,  mapName};
            throw new DLIException(DLIErrorMessages.getIMSBundle().
            		getString("DBMAP_INVALID_CASE_NAME", inserts));
        }
        
        // Returns the stored table itself, so changes to it change the case.
        return caseNameToCaseReference.get(caseName);
    }

    
    /**
     * getAllFieldsInMap
     * 
     * @return object
     */
    public HashMap<String, FieldEntry> getAllFieldsInMap(){
        // Returns the live table, or null when no field has been added.
        return mapFields;
    }
    
	/** 
	 *	<PRE>
	 *  Method to get case name for a given field   
	*	@param fieldName 
	 *	</PRE>
	 *  @return case name, or null if no case contains the field
	 */
    public String getCaseNameForField(String fieldName){
        
        String caseName = null;
        Iterator<String> caseNames = caseNameToCaseReference.keySet().iterator();
        boolean found = false;
        // Stops at the first case whose table holds a field with that name; Hashtable key order is
        // unspecified, so a name shared by several cases may resolve to any one of them.
        while (caseNames.hasNext() && !found) {
            caseName = caseNames.next();

            Iterator<FieldEntry> fields = caseNameToCaseReference.get(caseName).values().iterator();
            while (fields.hasNext() && !found) {
                FieldEntry field = fields.next();
                if (field.field.getName().equals(fieldName)) {
                    found = true;
                }
                
            }
        }

        // caseName keeps the last case visited, so the found flag decides between it and null.
        return (found ? caseName : null);
    }
    
}
