package com.ibm.ims.dli;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.dli.types.ArrayConverter;
import com.ibm.ims.dli.types.StructConverter;
import com.ibm.ims.psb.PcbDBType;
import com.ibm.ims.psb.Psb;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base PSB implementation. Parsed metadata is held in static maps shared by every instance. Keys
 * start with a collection key prefix, so PCBs of different PSBs or sources do not collide.
 */
public abstract class PSBImpl implements PSB {

	/** The name of the IMS Catalog PSB */
	public static String CATALOG_PSB = "DFSCP000"; //$NON-NLS-1$

	/** The name of the IMS Catalog database PCB */
	public static String CATALOG_PCB = "DFSCAT00";	//$NON-NLS-1$
	
	/** An alternate IMS Catalog PCB name */
	public static String CATALOG_PCB2 = "DFSCATSX";	//$NON-NLS-1$
	
	/** An alternate IMS Catalog PCB name */
	public static String CATALOG_PCB3 = "DFSCATX0";	//$NON-NLS-1$
	
	/** A DBD timestamp value that is treated as no timestamp when looking up DBD metadata */
	public static String ZERO_TIMESTAMP ="0000000000000";	//$NON-NLS-1$
	
	/**
	 * When true, the catalog PCB names are treated like any other PCB of this PSB.
	 */
	private boolean isCatalogPSB = false;
	
	/** The PCBImpl instance for the IMS Catalog database we use to retrieve catalog metadata */
	private PCBImpl catalogPCB;
	
	/** The URL of the XML metadata used to create this PSB object */
	protected String metadataURL;
	
	/** The connection specification containing all the information needed to open the IMS database connection / connection pool */
	protected IMSConnectionSpecImpl connSpec;
	
	/** The name of the PSB the object represents */
	protected String psbName;

	/** The largest I/O area length, stored per PCB when the PCB metadata is loaded into the cache. */
	private int largestIOAreaLength = 0;
	
	/** A mapping of PCBs to database definitions.  The key is the collection key prefix, a period, and the
	 * name of the PCB.  The value is the root segment of the database.
	 */
	private static ConcurrentHashMap<String, DatabaseSegment> psbpcbToDatabaseMapping = new ConcurrentHashMap<String, DatabaseSegment>(0);
	
	/** A mapping of PSB PCB reference labels to IMS PCB names.  The key is the PSB PCB reference
	 * label and the value is the IMS PCB name.
	 */
	protected static ConcurrentHashMap<String, String> psbpcbRefToPCBMapping = new ConcurrentHashMap<String, String>(0);
	
	/** A mapping of segment names to segment metadata.  The key is the collection key prefix, the name
	 * of the PCB and the name of the segment, separated by periods (.).  The value is the fully qualified
	 * segment object from the metadata - the DatabaseSegment object - for that segment.
	 */
	private static ConcurrentHashMap<String, DatabaseSegment> psbpcbAndSegNameToSegmentMapping = new ConcurrentHashMap<String, DatabaseSegment>(0);
	
	/** A mapping of PSB PCB reference labels to largest I/O area lengths.  The key is the PSB PCB reference
	 * label and the value is the largest I/O area length in that PCB.
	 */
	private static ConcurrentHashMap<String, Integer> psbpcbRefToLargestIOAreaLengthMapping = new ConcurrentHashMap<String, Integer>(0);
	
	/** A mapping of DBD keys to JAXB-generated Dbd data structures.  The key is the URL prefix and the name of the DBD,
	 * followed by the DBD timestamp if one is known.
	 */
	private static ConcurrentHashMap<String, Dbd> dbdNameToDbdMapping = new ConcurrentHashMap<String, Dbd>(0);
	
	/** A mapping of PSB name to JAXB-generated PSB data structure.  The key is the name of the PSB and the value is the
	 * JAXB-generated PSB data structure.
	 */
	private static ConcurrentHashMap<String, Psb> psbNameToPsbMapping = new ConcurrentHashMap<String, Psb>(0);
	
	/**
	 * Keyed by collection key prefix, '.', and PCB name. Filled from the PSB PCB list and read by
	 * loadCache.
	 */
	private static ConcurrentHashMap<String, String> psbpcbNameToDBDName = new ConcurrentHashMap<String, String>(0);
	
	/**
	 * Same keys as psbpcbNameToDBDName. The value selects which DBD version is fetched.
	 */
	private static ConcurrentHashMap<String, String> psbpcbNameToDBDTimestamp = new ConcurrentHashMap<String, String>(0);
	
	/**
	 * Same keys. The stored PCB entry is passed to convertPCB.
	 */
	private static ConcurrentHashMap<String, PcbDBType> psbpcbNameToPCBInfo = new ConcurrentHashMap<String, PcbDBType>(0);
	
	/**
	 * Prepended to the DBD name and timestamp to form keys in dbdNameToDbdMapping.
	 */
	private String urlPrefix;
	
	protected String psbpcbCollectionKeyPrefix;
	
	/**
	 * Catalog PCB entries always use this fixed prefix. Every PSB instance therefore shares one
	 * set of catalog cache entries, whatever its own psbpcbCollectionKeyPrefix is.
	 */
	private final String psbpcbCollectionForCatalogKeyPrefix = "cat." + CATALOG_PSB;
	
	/**
	 * These three flags record where the metadata came from and decide how loadCache reads a DBD.
	 */
	private boolean catalogLoad = false;
	
	private boolean classLoad = false;
	
	private boolean xmlLoad = false;
	
	/**
	 * Static, so it applies to every instance. When set, loadCache commits after adding cache
	 * entries.
	 */
	protected static boolean isCognosRuntime = false;
	
	/**
	 * Created on the first catalog PSB load. Keys use the same form as psbpcbRefToPCBMapping.
	 */
	private static Map<String, String> psbpcbAndProcopts;
	
	private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");	//$NON-NLS-1$
	
	/**
	 * Creates a new {@link DBStruct} object of the named structure.
	 * 
	 * @param typeName A name in the format <code>&lt;PCB Name&gt;.&lt;Segment Name&gt;.&lt;Field Name&gt;</code>, where 
	 * <code>&lt;PCB Name&gt;</code> is the name of the IMS database PCB and PSB labeled PCB running the database, 
	 * <code>&lt;Segment Name&gt;</code> is the name of the segment and <code>&lt;Field Name&gt;</code> is the name of 
	 * the field the struct type should be built from.  If the named field is not a struct type an exception will be thrown.<br>
	 * <br>The names of the PCB, segment and field are case insensitive.
	 * 
	 * @return A {@link DBStruct} object that is the structure definition specified by the name.
	 * 
	 * @exception DLIException typeName is null, PCB, segment and field portions of name are not separated by one '.', the PCB and 
	 * segment combination is not found in the PSB, or the field name is not found in the fields for the segment, 
	 * or the field name is not a struct type
	 */
	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.PSB#createStruct(java.lang.String)
	 */
	@Override
	public DBStruct createStruct(String typeName) throws DLIException {
		// The parameter array is built only when FINER is enabled, so normal calls pay no string
		// cost.
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = {"typeName: " + typeName, "Hash code: " + Integer.toHexString(hashCode()),"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(),"createStruct(String)", parms); //$NON-NLS-1$			
		}
		if (typeName == null) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NULL"));
		}
		
		DBStruct dbStruct = null;
		
		/* Names are matched in upper case */
		typeName = typeName.toUpperCase();
		
		// Names are split on '.' after upper casing. "PCB1.SEG1.ADDR.ZIP" gives PCB "PCB1",
		// segment "SEG1", field "ADDR" and nested name "ZIP". A name with no dot fails here
		// without loading anything.
		int index = typeName.indexOf('.');
		if (index != -1) {
			String pcbName = typeName.substring(0, index);
			
			/* Make sure the metadata for this PCB is loaded */
			loadCache(pcbName);
			
			String segmentName = typeName.substring(index + 1);
			
			// A name with exactly one dot has already loaded the PCB metadata before it is
			// rejected here.
			index = segmentName.indexOf('.');
			if (index != -1) {
				String fieldName = segmentName.substring(index + 1);
				segmentName = segmentName.substring(0, index);
				
				String nestedFieldName = null;
				index = fieldName.indexOf('.');
				if (index != -1) {
					nestedFieldName = fieldName.substring(index + 1);
					
					fieldName = fieldName.substring(0, index);
				}
				
				/* Find the segment metadata */
				DatabaseSegment segmentWithStruct = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + '.' + pcbName + '.' + segmentName);
				
				if (segmentWithStruct == null) {
					Object[] inserts = {typeName, pcbName, segmentName, psbName};
					throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_TYPENAME_PCB_SEGMENT_COMBO_NOT_FOUND", inserts));
				}
				else {
					/* Now find the target field in this segment */
					BaseField field = null;
					if (segmentWithStruct.containsField(fieldName)) {
						field = segmentWithStruct.getField(fieldName);
						
						if (nestedFieldName != null) {
							field = getNestedField(field, nestedFieldName, segmentName, pcbName);
						}
						
						// An array field is accepted as well. Its converter supplies the struct.
						if (field.typeConverter instanceof StructConverter) {									
							dbStruct = ((StructConverter)field.typeConverter).createStruct();
						}
						else {
							if (field.typeConverter instanceof ArrayConverter) {									
								dbStruct = ((ArrayConverter)field.typeConverter).createStruct();
							}
							else {
								// Insert order differs between messages. Each array must match the
								// placeholders of its own message key.
								Object[] inserts = {fieldName, pcbName, segmentName, psbName};
								throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NOT_STRUCT", inserts));
							}
						}
										
						if (logger.isLoggable(Level.FINER)) {
							logger.exiting(this.getClass().getName(), "createStruct(String)", dbStruct);	//$NON-NLS-1$
						}
						
						return dbStruct;
					}
					else {
						// Here the segment comes before the PCB, unlike the TYPENAME_NOT_STRUCT
						// inserts.
						Object[] inserts = {fieldName, segmentName, pcbName, psbName};
						throw new DLIException(DLIErrorMessages.getIMSBundle().getString("STRUCT_OR_ARRAY_FIELD_NOT_FOUND", inserts));						
					}
				}
			}
			else {
				Object[] inserts = {typeName};
				throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_STRUCT_TYPENAME", inserts));
			}
		}
		else {
			Object[] inserts = {typeName};
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_STRUCT_TYPENAME", inserts));
		}
	}
	
  /**
   * Creates a new {@link DBArray} object of the named array and containing the specified elements.
   * 
   * @param typeName A name in the form <code>&lt;PCB Name&gt;.&lt;Segment Name&gt;.&lt;Field Name&gt;</code>, where 
   *  <code>&lt;PCB Name&gt;</code> is the name of the IMS database PCB and PSB labeled PCB running the database, 
   *  <code>&lt;Segment Name&gt;</code> is the name of the segment and <code>&lt;Field Name&gt;</code> is the name of 
   *  the field the array type should be built from.  If the named field is not an array type then an exception will be thrown.<br>
   *  <br>The names of the PCB, segment and field are case insensitive.
   * @param elements the array containing the elements of the array
   * 
   * @return A {@link DBArray} object that consists of the elements of the input <i>elements</i> object.
   * 
   * @exception DLIException typeName is null, PCB, segment and field portions of name are not separated by one '.', the PCB and 
   * segment combination is not found in the PSB, or the field name is not found in the fields for the segment, 
   * or the field name is not an array type
   */
	public DBArray createArrayOf(String typeName, Object[] elements)
			throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = {"typeName: " + typeName, "elements: " + elements, "Hash code: " + Integer.toHexString(hashCode()),"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(),"createArrayOf(String, Object[])", parms); //$NON-NLS-1$			
		}
		if (typeName == null) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NULL"));
		}
		
		//May not have called convertDBView yet - convert it to build the cache if we are not already loaded
		if (!catalogLoad && !classLoad && !xmlLoad){
			// Only this overload builds the view when no source flag is set. The other create
			// methods rely on loadCache alone.
			convertDBView(connSpec.getDatabaseName());
		}
		
		DBArray dbArray = null;
		
		/* Names are matched in upper case */
		typeName = typeName.toUpperCase();
		
		int index = typeName.indexOf('.');
		if (index != -1) {
			String pcbName = typeName.substring(0, index);
			
			/* Make sure the metadata for this PCB is loaded */
			loadCache(pcbName);
			
			String segmentName = typeName.substring(index + 1);
			
			index = segmentName.indexOf('.');
			if (index != -1) {
				String fieldName = segmentName.substring(index + 1);
				segmentName = segmentName.substring(0, index);
					
				String nestedFieldName = null;
				index = fieldName.indexOf('.');
				if (index != -1) {
					nestedFieldName = fieldName.substring(index + 1);
					
					fieldName = fieldName.substring(0, index);
				}
				
				/* Find the segment metadata */
				DatabaseSegment segmentWithArray = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + '.' + pcbName + '.' + segmentName);
				
				if (segmentWithArray == null) {
					Object[] inserts = {typeName, pcbName, segmentName, psbName};
					throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_TYPENAME_PCB_SEGMENT_COMBO_NOT_FOUND", inserts));
				}
				else {
					/* Now find the target field in this segment */
					BaseField field = null;
					if (segmentWithArray.containsField(fieldName)) {
						field = segmentWithArray.getField(fieldName);
						
						if (nestedFieldName != null) {
							field = getNestedField(field, nestedFieldName, segmentName, pcbName);
						}
						
						if (field.getTypeConverter() instanceof ArrayConverter) {									
							// The elements are handed to the converter as given.
							dbArray = ((ArrayConverter)field.typeConverter).createArray(elements);
						}
						else {
							Object[] inserts = {fieldName, pcbName, segmentName, psbName};
							throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NOT_ARRAY", inserts));
						}							
										
						if (logger.isLoggable(Level.FINER)) {
							logger.exiting(this.getClass().getName(), "createArrayOf(String, Object[])", dbArray);	//$NON-NLS-1$
						}
						
						return dbArray; 
					}
					else {
						Object[] inserts = {fieldName, segmentName, pcbName, psbName};
						throw new DLIException(DLIErrorMessages.getIMSBundle().getString("STRUCT_OR_ARRAY_FIELD_NOT_FOUND", inserts));						
					}
				}
			}
			else {
				Object[] inserts = {typeName};
				throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_ARRAY_TYPENAME", inserts));
			}
		}
		else {
			Object[] inserts = {typeName};
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_ARRAY_TYPENAME", inserts));
		}
	}
	
  /**
   * Creates a new {@link DBArray} object of the named array.
   * 
   * @param typeName A name in the form <code>&lt;PCB Name&gt;.&lt;Segment Name&gt;.&lt;Field Name&gt;</code>, where 
   *  <code>&lt;PCB Name&gt;</code> is the name of the IMS database PCB and PSB labeled PCB running the database, 
   *  <code>&lt;Segment Name&gt;</code> is the name of the segment and <code>&lt;Field Name&gt;</code> is the name of 
   *  the field the array type should be built from.  If the named field is not an array type then an exception will be thrown.<br>
   *  <br>The names of the PCB, segment and field are case insensitive.
   * @return A {@link DBArray} object of the named array type.
   * 
   * @exception DLIException typeName is null, PCB, segment and field portions of name are not separated by one '.', the PCB and 
   * segment combination is not found in the PSB, or the field name is not found in the fields for the segment, 
   * or the field name is not an array type
   */
	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.PSB#createArrayOf(java.lang.String)
	 */
	@Override
	public DBArray createArrayOf(String typeName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = {"typeName: " + typeName, "Hash code: " + Integer.toHexString(hashCode()),"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(),"createArrayOf(String)", parms); //$NON-NLS-1$			
		}
		if (typeName == null) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NULL"));
		}
		
		DBArray dbArray = null;
		
		/* Names are matched in upper case */
		typeName = typeName.toUpperCase();
		
		int index = typeName.indexOf('.');
		if (index != -1) {
			String pcbName = typeName.substring(0, index);
			
			/* Make sure the metadata for this PCB is loaded */
			loadCache(pcbName);
			
			String segmentName = typeName.substring(index + 1);
			
			index = segmentName.indexOf('.');
			if (index != -1) {
				String fieldName = segmentName.substring(index + 1);
				segmentName = segmentName.substring(0, index);
					
				String nestedFieldName = null;
				index = fieldName.indexOf('.');
				if (index != -1) {
					nestedFieldName = fieldName.substring(index + 1);
					
					fieldName = fieldName.substring(0, index);
				}
				
				/* Find the segment metadata */
				DatabaseSegment segmentWithArray = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + '.' + pcbName + '.' + segmentName);
				
				if (segmentWithArray == null) {
					Object[] inserts = {typeName, pcbName, segmentName, psbName};
					throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_TYPENAME_PCB_SEGMENT_COMBO_NOT_FOUND", inserts));
				}
				else {
					/* Now find the target field in this segment */
					BaseField field = null;
					if (segmentWithArray.containsField(fieldName)) {
						field = segmentWithArray.getField(fieldName);
						
						if (nestedFieldName != null) {
							field = getNestedField(field, nestedFieldName, segmentName, pcbName);
						}
						
						if (field.getTypeConverter() instanceof ArrayConverter) {									
							dbArray = ((ArrayConverter)field.typeConverter).createArray();
						}
						else {
							Object[] inserts = {fieldName, pcbName, segmentName, psbName};
							throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NOT_ARRAY", inserts));
						}							
										
						if (logger.isLoggable(Level.FINER)) {
							logger.exiting(this.getClass().getName(), "createArrayOf(String)", dbArray);	//$NON-NLS-1$
						}
						
						return dbArray; 
					}
					else {
						Object[] inserts = {fieldName, segmentName, pcbName, psbName};
						throw new DLIException(DLIErrorMessages.getIMSBundle().getString("STRUCT_OR_ARRAY_FIELD_NOT_FOUND", inserts));						
					}
				}
			}
			else {
				Object[] inserts = {typeName};
				throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_ARRAY_TYPENAME", inserts));
			}
		}
		else {
			Object[] inserts = {typeName};
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_ARRAY_TYPENAME", inserts));
		}
	}
	
	/* Finds a nested field inside the source field.  Nested field names use '.' as the separator.  If   */
	/* the name has further levels this method calls itself with the found field as the source field   */
	/* and the rest of the name as the target field name.  If a field is not found an exception is     */
	/* thrown back to the caller.                                                                       */
	private BaseField getNestedField(BaseField sourceField, String fieldName, String segmentName, String pcbName) throws DLIException {
		String nestedFieldName = null;
		int index = fieldName.indexOf('.');
		if (index != -1) {
			nestedFieldName = fieldName.substring(index + 1);
			
			fieldName = fieldName.substring(0, index);
		}
		
		/* Now find the target nested field in this source field */
		BaseField field = null;
		// The source field must be a DatabaseField. Any other BaseField ends in a
		// ClassCastException, not a DLIException.
		if (((DatabaseField)sourceField).containsNestedField(fieldName)) {
			field = ((DatabaseField)sourceField).getNestedField(fieldName);
			
			if (nestedFieldName != null) {
				// Each recursion consumes one level of the name. "A.B.C" looks up A, then recurses
				// with "B.C", then with "C".
				field = getNestedField(field, nestedFieldName, segmentName, pcbName);
			}
			
			return field;
		}
		else {
			// Inserts name the level that failed and its direct parent field, not the full dotted
			// path.
			Object[] inserts = {fieldName, sourceField.getName(), segmentName, pcbName, psbName};
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("NESTED_STRUCT_OR_ARRAY_FIELD_NOT_FOUND", inserts));						
		}
	}

	/**
	 * Load metadata for the named PCB into the shared caches, reading it from the IMS Catalog or from XML
	 * metadata.  Nothing is loaded if the PCB is already cached.
	 * 
	 * @param pcbName The PCB we need metadata for.
	 * @param actualPCBName The IMS PCB name passed on to the PCB conversion.
	 * @throws DLIException
	 */
	protected void loadCache(String pcbName, String actualPCBName) throws DLIException {
		String dbdName, dbdKey;
		// The catalog branch is taken only when this PSB is not itself the catalog PSB. The name
		// comparison is exact and case sensitive, so callers must pass the PCB name in upper case,
		// as the create methods do.
		if (!isCatalogPSB && (pcbName.equals(CATALOG_PCB) || pcbName.equals(CATALOG_PCB2) || pcbName.equals(CATALOG_PCB3))) {
			/* Load the catalog PSB and the information of all its PCBs if it is not already loaded */
			if (!psbNameToPsbMapping.containsKey(CATALOG_PSB)) {		
				// The catalog PCB is opened once per instance and reused for PSB and DBD reads.
				if (catalogPCB == null) {
					catalogPCB = (PCBImpl)getCatalogPCB(CATALOG_PCB);
				}
				
				/* Get the PSB XML metadata and unmarshall it */
				InputStream inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(CATALOG_PSB, PCB.PSB_RESOURCE, false));				
				
				try {
					Psb psb = unmarshalPSB(inputStream);
									
					// The PSB is cached before its PCBs are recorded, so the containsKey check
					// above skips this whole block on later calls.
					psbNameToPsbMapping.put(CATALOG_PSB, psb);
					
					Iterator<PcbDBType> pcbIter = psb.getDbPCB().iterator();
					PcbDBType pcb = null;
					String pcbN = null, imsPCBName = null;
					while (pcbIter.hasNext()) {
						// The instance field is reset for each catalog PCB entry.
						largestIOAreaLength = 0;
						pcb = pcbIter.next();
						pcbN = pcb.getName();
						// A PCB without a name is still recorded. String concatenation turns the
						// null into the text "null" in the key.
						if (pcbN != null) {
							pcbN = pcbN.toUpperCase();
						}
						imsPCBName = pcb.getPcbName();
						// When there is no PCB name, the PCB label is used as the IMS PCB name.
						if (imsPCBName == null) {
							imsPCBName = pcb.getLabel();
						}
						
						if (imsPCBName != null) {
							imsPCBName = imsPCBName.toUpperCase();
						}
						
						// Example key: "cat.DFSCP000.DFSCAT00" maps to the IMS PCB name of that
						// catalog PCB.
						psbpcbRefToPCBMapping.put(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbN, imsPCBName);
						
						if (psbpcbAndProcopts == null) {
							psbpcbAndProcopts = new ConcurrentHashMap<String, String>();
						}
						
						psbpcbAndProcopts.put(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbN, pcb.getProcopt());						
						
						psbpcbNameToDBDName.put(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbN,  pcb.getDbdName());
						psbpcbNameToDBDTimestamp.put(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbN,  pcb.getTimestamp());
						psbpcbNameToPCBInfo.put(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbN,  pcb);
					}
				}
				catch (Exception e) {
					Object[] inserts = {CATALOG_PCB, e.getMessage()};
					DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_PSB_IN_CATALOG", inserts), e);	//$NON-NLS-1$
					
					if (logger.isLoggable(Level.FINEST)) {
						logger.throwing(this.getClass().getName(), "loadCache(String, String)", de);	//$NON-NLS-1$
					}
					
					throw de;
				}
			}
			
			if (!psbpcbToDatabaseMapping.containsKey(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbName)) {
				dbdName = psbpcbNameToDBDName.get(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbName);				
				String timestamp = psbpcbNameToDBDTimestamp.get(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbName);
				boolean hasTimestamp = false;
				// A null timestamp or ZERO_TIMESTAMP gives a key without a timestamp and the
				// untimestamped catalog call. The parts are joined with no separator. With
				// urlPrefix "U", DBD "DBX" and timestamp "1234567890123" the key is
				// "UDBX1234567890123"; with ZERO_TIMESTAMP it is "UDBX".
				if (timestamp != null && !timestamp.equals(ZERO_TIMESTAMP)){
					dbdKey = urlPrefix + dbdName +timestamp;
					hasTimestamp = true;
				}
				else{
					dbdKey = urlPrefix + dbdName;
				}
				/* See if we need to get the DBD */
				if (!dbdNameToDbdMapping.containsKey(dbdKey)) {
					/* Use the catalog PCB to get the DBD metadata XML */
					if (catalogPCB == null) {
						catalogPCB = (PCBImpl)getCatalogPCB(CATALOG_PCB);
					}
					
					/* Get the DBD with the retrieved name and unmarshall the resulting XML */						
					InputStream inputStream = null;
					if (!hasTimestamp){
						inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(dbdName, PCB.DBD_RESOURCE, false));
					}
					else{
						inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(dbdName, PCB.DBD_RESOURCE,timestamp, false));
					}
					
					/* Now unmarshall the XML */
					try {
						Dbd dbd = unmarshalDBD(inputStream);
				
						dbdNameToDbdMapping.put(dbdKey, dbd);
					}
					catch (Exception e) {
						Object[] inserts = {dbdName};
						DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG", inserts), e);	//$NON-NLS-1$
						
						if (logger.isLoggable(Level.FINEST)) {
							logger.throwing(this.getClass().getName(), "loadCache(String, String)", de);	//$NON-NLS-1$
						}
						
						throw de;
					}
				}
				
				// The catalog PCB entry is converted against CATALOG_PSB. The actual name is
				// passed through unchanged.
				Vector<DatabaseSegment> rootSegments = convertPCB(true, CATALOG_PSB, psbpcbNameToPCBInfo.get(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbName), pcbName, actualPCBName);
				Iterator<DatabaseSegment> rootSegmentIter = rootSegments.iterator();
				// Every root segment is stored under the same key, so if convertPCB returns
				// several, only the last one remains. If it returns none, nothing is stored, and
				// the next call for this PCB runs the whole load again.
				while (rootSegmentIter.hasNext()) {
					DatabaseSegment rootSegment = rootSegmentIter.next();
					
					psbpcbToDatabaseMapping.put(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbName, rootSegment);
					// This stores the instance field largestIOAreaLength as it stands after
					// convertPCB, under the same key as the root segment.
					psbpcbRefToLargestIOAreaLengthMapping.put(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbName, largestIOAreaLength);
				}
				
				/* Commit only after all the cache entries are set up */
				if (isCognosRuntime) {
					// This runs only in the Cognos runtime and only after both maps hold the new
					// entries.
					commit();
				}
			}
		}
		else {
			if (!psbpcbToDatabaseMapping.containsKey(psbpcbCollectionKeyPrefix + '.' + pcbName)) {
				dbdName = psbpcbNameToDBDName.get(psbpcbCollectionKeyPrefix + '.' + pcbName);
				String timestamp = psbpcbNameToDBDTimestamp.get(psbpcbCollectionKeyPrefix + '.' + pcbName);
				boolean hasTimestamp = false;
				if (timestamp != null && !timestamp.equals(ZERO_TIMESTAMP)){
					dbdKey = urlPrefix + dbdName + timestamp;
					hasTimestamp = true;
				}
				else{
					dbdKey = urlPrefix + dbdName;
				}
				
				/* See if we need to get the DBD */
				if (!dbdNameToDbdMapping.containsKey(dbdKey)) {
					InputStream inputStream = null;
					// The metadata source is checked in order: catalog, then XML. Metadata loaded
					// from classes has no DBD to read, so a PCB that is not yet cached is an
					// error.
					if (catalogLoad) {
						/* Use the catalog PCB to get the DBD metadata XML */
						if (catalogPCB == null) {
							catalogPCB = (PCBImpl)getCatalogPCB(CATALOG_PCB);
						}
						
						/* Get the DBD with the retrieved name and unmarshall the resulting XML */
						if (!hasTimestamp){
							inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(dbdName, PCB.DBD_RESOURCE, false));
						}
						else{
							inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(dbdName, PCB.DBD_RESOURCE, timestamp, false));
						}
					}
					else if (xmlLoad) {
						/* Read the DBD XML metadata from the configured location, or from the default location if none is set */
						String xmlMetadataLocationStr = connSpec.getXmlMetadataLocation();
						// A configured, non-empty location takes precedence; otherwise the default
						// stream lookup is used.
						if ((xmlMetadataLocationStr != null) && (!xmlMetadataLocationStr.isEmpty())) {
							inputStream = getXmlMetadataStream(xmlMetadataLocationStr, dbdName, false);
						}
						else {
							inputStream = getBackdoorXmlMetadataStream(dbdName, false);
						}
					}
					else {
						/* Metadata loaded from classes has no DBD to read here */					
						Object[] inserts = {pcbName, metadataURL};
						DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_NOT_IN_DATABASEVIEW", inserts));
						
						if (logger.isLoggable(Level.FINEST)) {
							logger.throwing(this.getClass().getName(), "loadCache(String, String)", de);	//$NON-NLS-1$
						}
						
						throw de;					
					}
										
					/* Now unmarshall the XML */
					try {
						Dbd dbd = unmarshalDBD(inputStream);
			
						dbdNameToDbdMapping.put(dbdKey, dbd);
					}
					catch (Exception e) {
						Object[] inserts = {dbdName};
						// DBD read failures from XML are reported with the same catalog message
						// key as failures from the catalog.
						DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG", inserts), e);	//$NON-NLS-1$
												
						if (logger.isLoggable(Level.FINEST)) {
							logger.throwing(this.getClass().getName(), "loadCache(String, String)", de);	//$NON-NLS-1$
						}
						
						throw de;
					}
				}
				
				// A non-catalog PCB is converted against this instance's PSB name.
				Vector<DatabaseSegment> rootSegments = convertPCB(false, psbName, psbpcbNameToPCBInfo.get(psbpcbCollectionKeyPrefix + '.' + pcbName), pcbName, actualPCBName);
				Iterator<DatabaseSegment> rootSegmentIter = rootSegments.iterator();
				while (rootSegmentIter.hasNext()) {
					DatabaseSegment rootSegment = rootSegmentIter.next();
					
					psbpcbToDatabaseMapping.put(psbpcbCollectionKeyPrefix + '.' + pcbName, rootSegment);
					psbpcbRefToLargestIOAreaLengthMapping.put(psbpcbCollectionKeyPrefix + '.' + pcbName, largestIOAreaLength);
				}
				
				/* Commit only after all the cache entries are set up */
				if (isCognosRuntime) {
					// This runs only in the Cognos runtime and only after both maps hold the new
					// entries.
					commit();
				}		
			}
		}		
	}
}
