package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.db.DLIDatabaseView;
import com.ibm.ims.db.DLISegment;
import com.ibm.ims.dbd.DbTypeType;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.dbd.MinAndMaxBytesType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.psb.PcbDBType;
import com.ibm.ims.psb.SensegType;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base PSB implementation that turns PSB/PCB and DBD metadata into trees of DatabaseSegment
 * objects. The segment, segment-reference and DBD maps are static and shared by every instance, so
 * their keys carry a prefix (URL, catalog or collection prefix, PSB and PCB name) to keep entries
 * apart. largestIOAreaLength is per instance.
 */
public abstract class PSBImpl
implements PSB
{
  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");
  public static String CATALOG_PCB = "DFSCAT00";
  public static String CATALOG_PCB2 = "DFSCATSX";
  public static String CATALOG_PCB3 = "DFSCATX0";
  
  private static String DEFAULT_LL_FIELD_NAME = "_LLFIELD";
  public static String ZERO_TIMESTAMP = "0000000000000";
  
  private int largestIOAreaLength = 0;
  private static ConcurrentHashMap<String, DatabaseSegment> psbpcbAndSegNameToSegmentMapping = new ConcurrentHashMap<String, DatabaseSegment>(0);
  private static ConcurrentHashMap<String, String> psbpcbAndSegToSegRefMapping = new ConcurrentHashMap<String, String>(0);
  
  private static ConcurrentHashMap<String, Dbd> dbdNameToDbdMapping = new ConcurrentHashMap<String, Dbd>(0);
  
  private String urlPrefix; 
  protected String psbpcbCollectionKeyPrefix; 
  private final String psbpcbCollectionForCatalogKeyPrefix = "cat." + PSBImpl.CATALOG_PSB;
  
  // Catalog collection cached
  private boolean catalogLoad = false;
  protected boolean isVariableLengthDDMSupportEnabled = true;
  // Stores the DBType for each root segment for particular PCBs
  private static ConcurrentHashMap<String,DBType> psbpcbAndDbTypes;
  // Stores the checkSegLevel of the database for each root segment for particular PSB/PCB.
  private static ConcurrentHashMap<String,Boolean> psbpcbAndCheckSegLevel;
  
 private Vector<DatabaseSegment> convertPCB(boolean catalogPSB, 
                                            String psbName,
                                            PcbDBType pcb, 
                                            String pcbName, 
                                            String imsPCBName) 
  throws DLIException
  {
    if(logger.isLoggable(Level.FINEST))
    {
      logger.entering(getClass().getName(), "convertPCB(boolean, String, PcbDBType, String, String)", pcbName);
      logger.finest("Thread ID: "+Thread.currentThread().getId());
    }
    
    Vector<DatabaseSegment> rootSegments = new Vector<DatabaseSegment>();
    
    String dbdName = pcb.getDbdName();
    
    String timestamp = pcb.getTimestamp();

    Dbd dbd = null;
    // A null or all-zero timestamp means the DBD is cached under URL prefix plus name only.
    // Otherwise the timestamp is appended to the key, so a PSB must match the DBD version it was
    // built against.
    if( ( timestamp != null ) && !timestamp.equals(ZERO_TIMESTAMP))
    {
      dbd = dbdNameToDbdMapping.get(urlPrefix + dbdName + timestamp);
    }
    else
    {
      dbd = dbdNameToDbdMapping.get(urlPrefix + dbdName);
    }

    String psbpcbCollectionKey = null;
    // The three catalog PCB names always use the catalog key prefix. This keeps their segments
    // under one fixed namespace whatever collection is loaded.
    if(pcbName.equals(PSBImpl.CATALOG_PCB) || 
       pcbName.equals(PSBImpl.CATALOG_PCB2) || 
       pcbName.equals(PSBImpl.CATALOG_PCB3))
    {
      psbpcbCollectionKey = this.psbpcbCollectionForCatalogKeyPrefix + "." + pcbName;
    }
    else
    {
      // Catalog entries in the collection cached.
      if (catalogLoad)
      {
        psbpcbCollectionKey = "cat." + 
                              getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + 
                              psbName + "." +
                              pcbName;
      }
      else
      {
        psbpcbCollectionKey = psbpcbCollectionKeyPrefix + "." + pcbName;
      }
    }
    
    Iterator<SensegType> rootSenSegIter = pcb.getSenseg().iterator();
    
    while(rootSenSegIter.hasNext())
    {
      SensegType rootSenSeg = (SensegType) rootSenSegIter.next();
      // Every sensitive root must exist in the DBD. One missing root aborts the whole PCB
      // conversion with MISSING_DBD_SEGMENT.
      SegmentType dbdSeg = retrieveSegmentFromDBD(rootSenSeg.getName(), dbd);
      if(dbdSeg == null)
      {

        Object[] inserts = new Object[] 
        { 
          rootSenSeg.getName(),
          pcbName,
          dbdName
        };

        DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().
          getString("MISSING_DBD_SEGMENT", inserts));
        if(logger.isLoggable(Level.FINEST))
        {
          logger.throwing(getClass().getName(), "convertPCB(boolean, String, PcbDBType, String, String)", de);
        }
        throw de;
      }
      
      DatabaseSegment rootSegment = convertSegment(psbName, dbd, pcb, imsPCBName, null, dbdSeg, rootSenSeg);
      
      //Get the length of the current segment.
      int length = rootSegment.getLength();
      //Compare this segments' length with the current largest segment, if new largest then store it.
      if(length > largestIOAreaLength)
      {
        largestIOAreaLength = length;
      }
      
      //Store the newly converted root segment in the SegNameToSegmentMapping table.
      if(! catalogPSB)
      {
        // Roots are registered before their children. convertDBView then adds each child under the
        // same key prefix.
        psbpcbAndSegNameToSegmentMapping.put(psbpcbCollectionKey + "." + rootSegment.getName(), rootSegment);
      }
      else
      {
        psbpcbAndSegNameToSegmentMapping.put(psbpcbCollectionForCatalogKeyPrefix + "." + pcbName + "." + 
            rootSegment.getName(), rootSegment);
      }
            
     
      // Add to the psbpcbAndDbTypes hash table the key of the PSB/PCB and the root segment's DBType
      DBType rootSegmentDatabaseType = rootSegment.getDBType();
      if(psbpcbAndDbTypes == null)
        psbpcbAndDbTypes = new ConcurrentHashMap<String,DBType>();
      if(psbpcbAndCheckSegLevel == null)
        psbpcbAndCheckSegLevel = new ConcurrentHashMap<String,Boolean>();
      
      if(! catalogPSB)
      {
        psbpcbAndDbTypes.put(psbpcbCollectionKeyPrefix + "." + pcbName, rootSegmentDatabaseType);
      }
      else
      {
        psbpcbAndDbTypes.put(psbpcbCollectionForCatalogKeyPrefix + "." + pcbName, rootSegmentDatabaseType);
      }
      
      // Check of segment level is recorded only for DEDB, HDAM and PHDAM roots. The keyType test
      // marks matching key fields as root keys for those types only.
      if(rootSegmentDatabaseType == DBType.DEDB ||
          rootSegmentDatabaseType == DBType.HDAM ||
          rootSegmentDatabaseType == DBType.PHDAM)
      {
          if(! catalogPSB)
          {
            psbpcbAndCheckSegLevel.put(psbpcbCollectionKey, true);
          }
          else
          {
            psbpcbAndCheckSegLevel.put(psbpcbCollectionForCatalogKeyPrefix + "." + pcbName, true);
          }
          if(rootSegment.keyFields != null) {
              Iterator<DatabaseField> fieldIter = rootSegment.keyFields.iterator();
              while(fieldIter.hasNext())
              {
                DatabaseField keyField = (DatabaseField)fieldIter.next();
                if (keyField.keyType == 2201)
                  keyField.setIsRoot (true);
              }
          }
      }
      // Children are numbered from 0 under each root, so hierarchic indexes restart for every root
      // segment.
      convertDBView(catalogPSB, dbd, pcb, dbdSeg, rootSenSeg, psbName, pcbName, imsPCBName, rootSegment, 0);
    
      rootSegments.add(rootSegment);
    }
    
    if (logger.isLoggable(Level.FINEST)) 
    {
      logger.exiting(getClass().getName(), "convertPCB(boolean, String, PcbDBType, String, String)", rootSegments);
    }
    return (rootSegments);
  }
    
    private int convertDBView(DLIDatabaseView dbView, String pcbName, String imsPCBName, DatabaseSegment segment,
        int hierarchicIndex) throws DLIException
    {
        Vector dliChildren;
        
        try
        {
        // getChildren failures are rewrapped in a new DLIException.
        dliChildren = dbView.getChildren (pcbName, segment.getName ());
        }
        catch (DLIException e)
        {
        throw new DLIException (e);
    }
    
        segment.setHierarchicIndex (hierarchicIndex);

    DatabaseSegment child;
    
        Iterator iter = dliChildren.iterator ();
        
        while (iter.hasNext ())
        {
            child = convertSegment(imsPCBName, (DLISegment) iter.next (), dbView.getVersion ());
      buildForeignKeyList (segment,child);
      
      int length = child.getLength ();
      if (length > largestIOAreaLength)
        largestIOAreaLength = length;
      

        segment.addChild (child);
      // This path always uses psbpcbCollectionKeyPrefix. It does not switch to the catalog prefix.
      psbpcbAndSegNameToSegmentMapping.put (psbpcbCollectionKeyPrefix + "." + pcbName + "." + child.getName(), child);
      hierarchicIndex += convertDBView (dbView, pcbName, imsPCBName, child, hierarchicIndex + 1);
        }

        return (hierarchicIndex - segment.getHierarchicIndex() + 1);
    }
    
  private int convertDBView(boolean catalogPSB, Dbd dbd, PcbDBType pcb, SegmentType dbdSeg, SensegType senSeg, 
                            String psbName, String pcbName, String imsPCBName, DatabaseSegment segment, int hierarchicIndex) 
  throws DLIException
  {
    if (logger.isLoggable(Level.FINEST))
    {
      logger.
        entering(getClass().getName(), "convertDBView(Dbd, SegmentType, SensegType, String, String, String, DatabaseSegment, int)", dbdSeg);
      logger.finest("Thread ID: "+Thread.currentThread().getId());
    }
    
    String psbpcbCollectionKey = null;
    if(pcbName.equals(PSBImpl.CATALOG_PCB) || 
       pcbName.equals(PSBImpl.CATALOG_PCB2) || 
       pcbName.equals(PSBImpl.CATALOG_PCB3))
    {
      psbpcbCollectionKey = this.psbpcbCollectionForCatalogKeyPrefix + "." + pcbName;
    }
    else
    {
      // Catalog collection cached
      if (catalogLoad)
      {
        psbpcbCollectionKey = "cat." + 
            getIMSConnectionSpec().getMetadataCacheKeyPrefix() +
            "." + 
            psbName + "." +
            pcbName;
      }
      else
      {
         psbpcbCollectionKey = psbpcbCollectionKeyPrefix + "." + pcbName;
      }
    }
    
    List<SensegType> senChildren = senSeg.getSenseg();
    SegmentType childDbdSeg;
    DatabaseSegment child;  
    segment.setHierarchicIndex(hierarchicIndex);
    
    Iterator<SensegType> senIter = senChildren.iterator();
    
    while(senIter.hasNext())
    {
      SensegType childSenSeg = (SensegType) senIter.next();
      childDbdSeg = retrieveSegmentFromDBD(childSenSeg.getName(), dbd);
      if(childDbdSeg != null)
      {
        // VLC child segments are skipped.
        if(! isVLCSegment(childDbdSeg, dbd))
        {
          child = convertSegment(psbName, dbd, pcb, imsPCBName, segment, childDbdSeg, childSenSeg);
          buildForeignKeyList(segment, child);
          
          //Get the length of the current segment.
          int length = child.getLength();
          //Compare this segments' length with the current largest segment, if new largest then store it.
          if(length > largestIOAreaLength)
          {
            largestIOAreaLength = length;
          }
          
          segment.addChild(child); 
          if(! catalogPSB)
          {
            psbpcbAndSegNameToSegmentMapping.put(psbpcbCollectionKey + "." + child.getName(), child);
          }
          else
          {
            psbpcbAndSegNameToSegmentMapping.put(psbpcbCollectionForCatalogKeyPrefix + "." + pcbName + "." + 
                child.getName(), child);
          }
          // The child takes the next index, and its subtree size is added. Siblings are therefore
          // numbered in pre-order. For root 0 with leaf children B and C: B gets 1 and returns 1,
          // C gets 2 and returns 1, and the root returns 2 - 0 + 1 = 3.
          hierarchicIndex += convertDBView(catalogPSB, dbd, pcb, childDbdSeg, childSenSeg, psbName, pcbName, imsPCBName, child, hierarchicIndex + 1);
        }
      }
      else
      {
        Object[] inserts = new Object[] 
                         { 
                           childSenSeg.getName(),
                           pcbName,
                           dbd.getDbdName()
                         };
        
        DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().
            getString("MISSING_DBD_SEGMENT", inserts));
        if (logger.isLoggable(Level.FINEST))
        {
          logger.
            throwing(getClass().getName(), "convertDBView(Dbd, SegmentType, SensegType, String, String, String, DatabaseSegment, int)", de);
        }
        throw de;
      }
    }

    if (logger.isLoggable(Level.FINEST))
    {
      logger.exiting(getClass().getName(), "convertDBView(Dbd, SegmentType, SensegType, String, String, String, DatabaseSegment, int)", hierarchicIndex);
    }
    // This returns the size of the subtree rooted at segment, counting itself. A leaf returns h -
    // h + 1 = 1. Skipped VLC children take no index.
    return hierarchicIndex - segment.getHierarchicIndex() + 1;
  }
    
  private boolean isVLCSegment(SegmentType segType, Dbd dbd)
  {
    boolean retVal = false;
    
    // If this segment is a logical child then it does NOT have Min/Max Bytes defined, so 
    // should never be returned as a VLC.
    if(segType.getLogical() == null)
    {
        // getMaxBytes also returns -1 when the access type is not one it handles, or when BYTES is
        // absent for the HISAM, SHISAM, HDAM, HIDAM, PHDAM, PHIDAM or DEDB types. Such segments
        // count as VLC here.
        int maxBytes = getMaxBytes(segType, dbd);
        // Catch only a maxbytes of -1 since this indicates a VLC.
        if(maxBytes == -1)
          retVal = true;
    }
    return retVal;
  }
  
    /**
     * Reads the segment's maximum byte count for the DBD's access type. Returns -1 when no value
     * is found.
     */
    public int getMaxBytes(SegmentType segType, Dbd dbd)
    {
        int retVal = -1;
        
        DbTypeType dbTypeType = dbd.getAccess().getDbType();
        
        if(dbTypeType == DbTypeType.HSAM)
        {
            retVal = segType.getHsam().getMaxBytes();
        }
        else if(dbTypeType == DbTypeType.SHSAM)
        {
            retVal = segType.getShsam().getMaxBytes();
        }
        else if(dbTypeType == DbTypeType.INDEX)
        {
            retVal = segType.getIndex().getMaxBytes();
        }
        else if(dbTypeType == DbTypeType.MSDB)
        {
            retVal = segType.getMsdb().getMaxBytes();
        }
        else if(dbTypeType == DbTypeType.PSINDEX)
        {
            retVal = segType.getPsindex().getMaxBytes();
        }
        else if(dbTypeType == DbTypeType.HISAM)
        {
            MinAndMaxBytesType bytes = segType.getHisam().getBytes();
            if(bytes != null)
            {
                retVal = bytes.getMaxBytes();
            }
        }
        else if(dbTypeType == DbTypeType.SHISAM)
        {
            MinAndMaxBytesType bytes = segType.getShisam().getBytes();
            if(bytes != null)
            {
                retVal = bytes.getMaxBytes();
            }
        }
        else if(dbTypeType == DbTypeType.HDAM)
        {
            MinAndMaxBytesType bytes = segType.getHdam().getBytes();
            if(bytes != null)
            {
                retVal = bytes.getMaxBytes();
            }
        }
        else if(dbTypeType == DbTypeType.HIDAM)
        {
            MinAndMaxBytesType bytes = segType.getHidam().getBytes();
            if(bytes != null)
            {
                retVal = bytes.getMaxBytes();
            }
        }
        else if(dbTypeType == DbTypeType.PHDAM)
        {
            MinAndMaxBytesType bytes = segType.getPhdam().getBytes();
            if(bytes != null)
            {
                retVal = bytes.getMaxBytes();
            }
        }
        else if(dbTypeType == DbTypeType.PHIDAM)
        {
            MinAndMaxBytesType bytes = segType.getPhidam().getBytes();
            if(bytes != null)
            {
                retVal = bytes.getMaxBytes();
            }
        }
        else if(dbTypeType == DbTypeType.DEDB)
        {
            MinAndMaxBytesType bytes = segType.getDedb().getBytes();
            if(bytes != null)
            {
                retVal = bytes.getMaxBytes();
            }
        }

        return retVal;
    }
  
  /**
   * The child inherits copies of the parent's foreign-key map and list, then adds one entry per
   * parent key field, named parent_field. Because they are copies, the child can change its own
   * without touching the parent's. Example: root A with key KEY gives child B the entry A_KEY
   * mapped to A. If B has key BK, B's child gets A_KEY and B_BK.
   */
  private void buildForeignKeyList(DatabaseSegment parentSegment, DatabaseSegment childSegment) {
    
    Hashtable<String, String> foreignKeySegmentReference = new Hashtable<String, String>();
    Vector<String> foreignKeyList = new Vector<String> ();
    
    //STEP 1: foreignKeyToForeignKeySegmentReference Processing.
    
    //Bring forward parent's knowledge by copying parent hashtable...
    Hashtable<String, String> parentForeignKeySegmentReference = parentSegment.getForeignKeyToForeignKeySegmentReference();
    if (parentForeignKeySegmentReference != null)
      foreignKeySegmentReference.putAll(parentForeignKeySegmentReference);

    //STEP 2: foreign Key List Processing.

    //Bring forward parent's foreign key list by copying parent list...
    Vector<String> parentForeignKeyList = parentSegment.getForeignKeyList();
    if (parentForeignKeyList != null)
      foreignKeyList.addAll(parentForeignKeyList);
    
    //STEP 3: Add the direct parent's primary key information as new foreign key metadata for the child.

    //Add the direct parent foreign key to the new child.
    String parentSegmentName = parentSegment.getName();
    Vector<DatabaseField> parentKeyFields = parentSegment.getKeyFields();
    if(parentKeyFields != null) {
      String foreignKeyName;
      Iterator<DatabaseField> parentPrimaryKeyIter = parentKeyFields.iterator();
      
      while (parentPrimaryKeyIter.hasNext()) {
        DatabaseField keyField = (DatabaseField) parentPrimaryKeyIter.next();
        foreignKeyName = parentSegmentName + "_" + keyField.getName();
        foreignKeySegmentReference.put(foreignKeyName, parentSegmentName);
        
        //Add this to the foreign key list
        foreignKeyList.add(foreignKeyName);
      }
    }
    //Set
    childSegment.setForeignKeyToForeignKeySegmentReference(foreignKeySegmentReference);
    childSegment.setForeignKeyList(foreignKeyList);
  }
    
    private DatabaseSegment convertSegment(String pcbName, DLISegment dliSegment, String version)
    throws DLIException {
        DLITypeInfo typeInfo[];
        DatabaseField field;
        int offset;

        String segmentEncoding;
        DatabaseSegment dbSegment;
        
        segmentEncoding = dliSegment.getDefaultEncoding ();
        // Segments with no encoding fall back to the EBCDIC code page Cp1047.
        if (segmentEncoding == null)
            segmentEncoding = "Cp1047";

        dbSegment = null;

        boolean isVariableLength = dliSegment.isVariableLength();
        // If support is enabled, then we will allow VLC segments in the pcbs
        if(isVariableLengthDDMSupportEnabled && isVariableLength)
        {
          dbSegment = new DatabaseSegment(dliSegment.getSegmentNameReference().toUpperCase(), 
                                        dliSegment.getSegmentName().toUpperCase(), 
                                        dliSegment.getMinLength(),
                                        dliSegment.getIOAreaLength());
        }
        else
        {
          // Set the length for the segment.  The length from the dlisegment is the 
          // max length (dliSegment.getIOAreaLength) and VLC is checked above.
          dbSegment = new DatabaseSegment(dliSegment.getSegmentNameReference().toUpperCase(), 
                                        dliSegment.getSegmentName().toUpperCase(),
                                        dliSegment.getIOAreaLength());
        }

        try {
            typeInfo = dliSegment.getTypeInfo ();

            for (int i = 0; i < typeInfo.length; i++) {
                // Underneath calls should trigger any necessary type
                // conversions
                field = convertField (typeInfo[i], segmentEncoding, version);

                offset = typeInfo[i].getFieldOffset ();
                
                try {
                  // addField fails on a clashing field. This is reported as
                  // DUPLICATE_COLUMN_NAME_IN_TABLE with the segment and field names, and the
                  // original exception is not chained.
                  dbSegment.addField (field, offset);
                }
                catch(DLIException e) {
                  //add segName in inserts...
                  Object[] inserts = new Object[] 
                  { 
                    dbSegment.getName(),
                    field.name
                  };
                  
                  throw new DLIException(DLIErrorMessages.getIMSBundle().
                                         getString("DUPLICATE_COLUMN_NAME_IN_TABLE", inserts));
                }
            }
        } catch (ConversionException e) {
            throw new DLIException (e);
        }

      // For variable length segments, check if there is an LLField and if not, add
      // one to the segment.
      if(isVariableLengthDDMSupportEnabled && isVariableLength )
      {
        // A variable-length segment always ends up with an LL field. When the descriptor defines
        // none, a 2-byte short field is placed at offset 0.
        if(dbSegment.getLLField() == null)
        {
          // Create a field for the l/ll field and store it
          DatabaseField llField = new DatabaseField(DEFAULT_LL_FIELD_NAME, Short.class, new ShortConverter(), 2, null, 2200, null);
          dbSegment.addField(llField, 0);
        }
      }
      
      // Use the PCB.SegName as the key
      psbpcbAndSegToSegRefMapping.put(psbpcbCollectionKeyPrefix + "." + pcbName + "." + dbSegment.getIMSName(), dbSegment.getName());
      
      // DBType and CheckSegLevel information is only taken from descriptor files of version 2.0.4 or better
      if( version.compareTo("2.0.4") >= 0)
      {
          dbSegment.setDBType(dliSegment.getDBType ());
          dbSegment.setCheckFieldLevel(dliSegment.getCheckFieldLevel());
      }

      return (dbSegment);
    }

}
