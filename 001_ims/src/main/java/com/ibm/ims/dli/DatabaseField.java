package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
import com.ibm.ims.dli.types.TypeConverter;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * An IMS field that is mapped to a RDBMS column
 * For usage see {@link DatabaseSegment}.
 * 
 *@see DatabaseSegment
 */
public class DatabaseField
extends BaseField
{
    /**
     * Constant defining nonkey fields
     */
    public static final int NOT_KEY            = 2200;
    /**
     * Constant defining unique key fields
     */
    public static final int UNIQUE_KEY         = 2201;
    /**
     * Constant defining non-unique key fields
     */
    public static final int NON_UNIQUE_KEY     = 2202;
    
    /**
     * IMS field name
     */
    protected String imsName;
    
    /**
     * key type: NOT_KEY, UNIQUE_KEY, or NON_UNIQUE_KEY
     */
    protected int keyType;
    
    /**
     * Associated Database type
     */
    protected DBType dbType = null;
    /**
     * Flag indicating if this is a root field (belongs to a segment with
     * no parent)
     */
    protected boolean isRoot = false;
    
    
    /**
     * Set only by the compound-field constructor or setNestedFields. It stays null for ordinary
     * fields.
     */
    private Vector<DatabaseField> nestedFields;
    
    /**
     * Built only in the compound-field constructor. setNestedFields does not rebuild it, so name
     * lookups keep reflecting the constructor's list.
     */
    private Hashtable<String, DatabaseField> nestedFieldNameToNestedFieldRef;
    
    private int arraySize;
    private int minOccurs;
    private int maxOccurs;
    
    private DatabaseField dependingOnField;
    private Vector<DatabaseField> dependentFields;
    private DatabaseField promoteTo;
    private String mapName;
    
    private boolean isNameBashedField;
    
    private boolean replace = true;

    private String remarks;
    
    /**
     * Constructs a new <code>DatabaseField</code> object.
     * 
     * @param name the name of the field
     * @param type the class type of the field
     * @param typeConverter custom <code>TypeConverter</code> object
     * @param length the field length in bytes
     * @param fldType the IMS field name
     * @param keyType NOT_KEY, UNIQUE_KEY, or NON_UNIQUE_KEY
     * @param remarks remarks on the field
     */
    public DatabaseField(String name,
            Class type,
            TypeConverter typeConverter,
            int length,
            String fldType,
            int keyType,
            String remarks)
    {
        super(name, type, typeConverter, length);
        imsName = fldType;
        this.keyType = keyType;
        
        this.remarks = remarks;
    }
    
    /**
     * Constructs a new <code>DatabaseField</code> object.
     * 
     * @param name the name of the field
     * @param type the class type of the field
     * @param typeConverterName the name of the custom <code>TypeConverter</code> class
     * @param typeConverterProperties custom properties for the type converter
     * @param length the field length in bytes
     * @param fldType the IMS field name
     * @param keyType NOT_KEY, UNIQUE_KEY, or NON_UNIQUE_KEY
     * @param remarks remarks on the field
     */
    public DatabaseField(String name,
                 Class type,
                 String typeConverterName,
                 Properties typeConverterProperties,
                 int length,
                 String fldType,
                 int keyType,
                 String remarks)
    {
        super(name, type, typeConverterName, typeConverterProperties, length);
        imsName = fldType;
        this.keyType = keyType;
        
        this.remarks = remarks;
    }
    
    /**
     * Constructs a new <code>DatabaseField</code> object.
     * 
     * @param name the name of the field
     * @param primitive the primitive type of the field
     * @param typeConverter custom <code>TypeConverter</code> object
     * @param length the field length in bytes
     * @param fldType the IMS field name
     * @param keyType NOT_KEY, UNIQUE_KEY, or NON_UNIQUE_KEY
     * @param remarks remarks on the field
     */
    public DatabaseField(String name,
                 int primitive,
                 TypeConverter typeConverter,
                 int length,
                 String fldType,
                 int keyType,
                 String remarks)
    {
        super(name, primitive, typeConverter, length);
        imsName = fldType;
        this.keyType = keyType;
        
        this.remarks = remarks;
    }
    
    //Constructor for a redeclared compound field
    public DatabaseField(String fieldName, 
                  Class type,
                  TypeConverter typeConverter,
                  int length,
                  String imsName,
                  Vector<DatabaseField> nestedFields,
                  String remarks)
    {
        super(fieldName, type, typeConverter, length);

        this.imsName = imsName;
        // A redeclared compound field is never a key field.
        keyType = NOT_KEY;
    
        this.nestedFields = nestedFields;
        this.remarks = remarks;
        
        // Requires a non-null nestedFields, otherwise a NullPointerException is thrown. When two
        // nested fields share a name, the later one replaces the earlier in the lookup, while both
        // stay in the vector.
        Iterator<DatabaseField> nestedFieldIter = this.nestedFields.iterator();
        nestedFieldNameToNestedFieldRef =  new Hashtable<String, DatabaseField>();
        while (nestedFieldIter.hasNext()) {
            //Add in all the field names
            DatabaseField nestedField = nestedFieldIter.next();
            nestedFieldNameToNestedFieldRef.put(nestedField.getName(), nestedField);
        }
    }
    
    /**
     * Determines whether this is a search field ( key field )
     * 
     * @return <code>true</code> if search field.  <code>false</code> otherwise.
     */
    public boolean isSearchable()
    {
        // Any non-null IMS name makes the field searchable, whatever its keyType is.
        return imsName != null;
    }
    
    /**
     * Returns the field key type (NOT_KEY, UNIQUE_KEY, or NON_UNIQUE_KEY).
     * 
     * @return <code>NOT_KEY, UNIQUE_KEY, or NON_UNIQUE_KEY</code> depending on
     *         the field key type 
     */
    public int getKeyType()
    {
        return keyType;
    }
    
    /**
     * Returns the IMS field name.
     * 
     * @return the IMS field name
     */
    public String getIMSName()
    {
        return imsName;
    }
    
    /**
     * Sets the class type of the associated RDBMS column object.
     * 
     * @param dbType the class type of the associated RDBMS column object
     */
    public void setDBType(DBType dbType)
    {
        this.dbType = dbType;
    }
    
    /**
     * Identify this DatabaseField as belonging to the root node.
     * 
     * @param isRoot
     */
    public void setIsRoot(boolean isRoot)
    {
        this.isRoot = isRoot;
    }
    
    /**
     * Returns the class type of the RDBMS column object associated with this field.
     * 
     * @return the class type of the RDBMS column object associated with this field
     */
    public DBType getDBType()
    {
        return dbType;
    }
    
    /**
     * Returns if this field is a root segment field.
     * 
     * @return <code>true</code> if this field belongs to a root segment, 
     *         <code>false</code> if not
     */
    public boolean isRoot()
    {
        return isRoot;
    }
    
    /**
     * Set the nested fields of this field.
     * 
     * @param nestedFields
     */
    public void setNestedFields(Vector<DatabaseField> nestedFields)
    {
        // Only the vector is replaced. The name lookup used by containsNestedField and
        // getNestedField is left unchanged.
        this.nestedFields = nestedFields;
    }
    
    /**
     * Returns the nested fields associated with this object.
     * 
     * @return nested fields associated with this object if this object
     *         represents a compound field
     */
    public Vector<DatabaseField> getNestedFields()
    {
        return nestedFields;
    }
    
    /**
     * Specifies the field where this field promotes its values to.
     * 
     * @param redefinedField the field to promote this field to
     */
    public void setPromoteTo(DatabaseField redefinedField)
    {
        promoteTo = redefinedField;
    }
    
    /**
     * Returns the field this field promotes values to.
     * 
     * @return the field this field promotes values to
     * 
     */
    public DatabaseField getPromoteTo()
    {
        return promoteTo;
    }
    
    /**
     * Determines if this field is a result of name bashing.
     * 
     * @param isNameBashedField <code>true</code> if this field is a result
     *                          of name bashing, <code>false</code> if it is not
     */
    public void setIsNameBashedField(boolean isNameBashedField)
    {
        this.isNameBashedField = isNameBashedField;
    }
    
    /**
     * Returns if this field is a result of name bashing.
     * 
     * @return <code>true</code> if this field is a result of name bashing
     *         <code>false</code> if it is not
     */
    public boolean isNameBashedField()
    {
        return isNameBashedField;
    }
    
    /**
     * Check to see if a nested field by this name is contained in this field.
     * 
     * @param fieldName
     * @return if a nested field by this name is contained inside of this field
     */
    public boolean containsNestedField(String fieldName) {
        boolean value = false;
        // Returns false for a field that was not built as a compound field.
        if (nestedFieldNameToNestedFieldRef != null) {
            value = nestedFieldNameToNestedFieldRef.containsKey(fieldName);
        }
        
        return value;
    }
    
    /**
     * Get the nested field with the given name.
     * 
     * @param fieldName
     * @return the nested field by this name
     */
    public DatabaseField getNestedField(String fieldName) {
        DatabaseField value = null;
        // Returns null either for a field that is not compound or for an unknown name.
        if (nestedFieldNameToNestedFieldRef != null) {
            value = nestedFieldNameToNestedFieldRef.get(fieldName);
        }
        
        return value;
    }
    
    public void setReplace(boolean replace)
    {
        this.replace = replace;
    }
    
    public boolean getReplace()
    {
        return replace;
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
