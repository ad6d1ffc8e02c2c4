package com.ibm.ims.dli;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.dli.types.ArrayConverter;
import com.ibm.ims.psb.PcbDBType;
import com.ibm.ims.psb.Psb;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class PSBImpl implements PSB {

	public static String CATALOG_PSB = "DFSCP000";
	public static String CATALOG_PCB = "DFSCAT00";
	public static String CATALOG_PCB2 = "DFSCATSX";
	public static String CATALOG_PCB3 = "DFSCATX0";
	public static String ZERO_TIMESTAMP = "0000000000000";
	private boolean isCatalogPSB = false;
	private PCBImpl catalogPCB;
	protected IMSConnectionSpecImpl connSpec;
	protected String psbName;
	private int largestIOAreaLength = 0;

	// key is psb/pcbRef/dbName; value is root database segment
	private static Hashtable<String, DatabaseSegment> psbpcbToDatabaseMapping = new Hashtable<String, DatabaseSegment>(0);

	// IMS PCB name mapping to pcb references and vice versa
	protected static Hashtable<String /* PCB Reference */, String /* IMS PCB Name */> psbpcbRefToPCBMapping = new Hashtable<String, String>(0);

	// key is PSB/pcbRef and segName; value is Segment
	private static Hashtable<String /* PCBMapping */, DatabaseSegment /* PCB Segment */> psbpcbAndSegNameToSegmentMapping = new Hashtable<String, DatabaseSegment>(
			0);

	// key is PSB/pcbRef; value is maximum IOArea length of all segments in the
	// path
	private static Hashtable<String, Integer> psbpcbRefToLargestIOAreaLengthMapping = new Hashtable<String, Integer>(0);

	// key is PSB/pcbRef/segName; value is segRef
	private static Hashtable<String, String> psbpcbAndSegToSegRefMapping = new Hashtable<String, String>(0);

	// key is DBD name; value is DBD
	private static Hashtable<String, Dbd> dbdNameToDbdMapping = new Hashtable<String, Dbd>(0);

	//key is PSB name, value is PSB
	private static Hashtable<String, Psb> psbNameToPsbMapping = new Hashtable<String, Psb>(0);

	// key is psb name/pcb name, value is dbdName
	private static Hashtable<String, String> psbpcbNameToDBDName = new Hashtable<String, String>(0);

	// key is psb name/pcb name, value is timestamp of DBD
	private static Hashtable<String, String> psbpcbNameToDBDTimestamp = new Hashtable<String, String>(0);

	// key is psb name/pcb name
	private static Hashtable<String, PcbDBType> psbpcbNameToPCBInfo = new Hashtable<String, PcbDBType>(0);
	private String urlPrefix;
	protected String psbpcbCollectionKeyPrefix;
	private String psbpcbCollectionForCatalogKeyPrefix = "cat." + CATALOG_PSB;
	private boolean catalogLoad;
	/**
	 * -1 marks an isolation level not yet computed; getTransactionIsolation replaces it on first
	 * call.
	 */
	protected int isolation = -1;
	protected boolean isDirectAccessDDMSupportEnabled = true;
	protected boolean isVariableLengthDDMSupportEnabled = true;

	private static Hashtable<String, String> psbpcbAndProcopts;

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	@Override
	public DBArray createArrayOf(String typeName) throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "typeName: " + typeName;
			parms[1] = "Hash code: " + Integer.toHexString(hashCode());
			parms[2] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "createArrayOf(String)", parms);
		}

		if (typeName == null) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NULL"));
		}

		DBArray dbArray = null;
		// Names are matched in upper case, so "pcb1.seg1.arr" and "PCB1.SEG1.ARR" name the same
		// type. The format is PCB.SEGMENT.FIELD, optionally followed by further dot-separated
		// nested fields.
		typeName = typeName.toUpperCase();

		// Valid typename format is pcbname.segmentname.fieldname
		int index = typeName.indexOf('.');
		if (index != -1) {

			String pcbName = typeName.substring(0, index);
			// The PCB's metadata is loaded before its segment is looked up.
			loadCache(pcbName);

			// Now find the correct segment
			String segmentName = typeName.substring(index + 1);

			index = segmentName.indexOf('.');
			if (index != -1) {

				// Create the array of the field
				String fieldName = segmentName.substring(index + 1);
				segmentName = segmentName.substring(0, index);
				String nestedFieldName = null;
				
				// Check if user specified an array field within a structure  
				// field
				index = fieldName.indexOf('.');
				if(index != -1){
					// Only the first dot is split here. "STRUCT.INNER.ARR" gives field "STRUCT"
					// and nested "INNER.ARR", which getNestedField resolves one level at a time.
					nestedFieldName = fieldName.substring(index + 1);
					fieldName = fieldName.substring(0, index);
				}

				// The key is this instance's prefix + "." + PCB + "." + segment, all uppercased.
				// For example, "PCB1.SEG1.ARR" looks up prefix + ".PCB1.SEG1".
				DatabaseSegment segmentWithArray = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName + "." + segmentName);
				if (segmentWithArray == null) {
					Object[] inserts = { typeName, pcbName, segmentName, psbName };
					throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
							"INVALID_TYPENAME_PCB_SEGMENT_COMBO_NOT_FOUND", inserts));
				} else {

					BaseField field = null;

					if (segmentWithArray.containsField(fieldName)) {
						field = segmentWithArray.getField(fieldName);
						
						// Handle nested array field
						if(nestedFieldName != null) {
							field = getNestedField(field, nestedFieldName, 
									segmentName, pcbName);
						}
						
						// Only a field whose converter is an ArrayConverter can produce a DBArray.
						// Any other resolved field, including a structure, is rejected.
						if (field.getTypeConverter() instanceof ArrayConverter) {
							dbArray = ((ArrayConverter)field.typeConverter).createArray();

							if (logger.isLoggable(Level.FINER)) {
								logger.exiting(this.getClass().getName(), "createArrayOf(String)", dbArray);
							}
							return dbArray;

						} else {
							Object[] inserts = { fieldName, pcbName, segmentName, psbName };
							throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NOT_ARRAY",
									inserts));
						}
					} else {
						Object[] inserts = { fieldName, segmentName, pcbName, psbName };
						throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
								"STRUCT_OR_ARRAY_FIELD_NOT_FOUND", inserts));
					}
				}
			} else {
				Object[] inserts = { typeName };
				throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_ARRAY_TYPENAME", inserts));
			}
		} else {
			Object[] inserts = { typeName };
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_ARRAY_TYPENAME", inserts));
		}
	}
	
	/*
	 * Recursively resolves nested fields, such as "FIELD1.FIELD2"
	 * or "FIELD1.FIELD2.FIELD3", etc.
	 */
	private BaseField getNestedField(BaseField sourceField, String fieldName, 
			String segmentName, String pcbName) throws DLIException {
		BaseField field;
		String nestedFieldName = null;
		
		int index = fieldName.indexOf('.');
		
		if(index != -1) {
			nestedFieldName = fieldName.substring(index + 1);
			fieldName = fieldName.substring(0, index);
		}
		
		field = null;
		
		// Each level must be a DatabaseField. The error names the missing part and the field
		// expected to contain it.
		if (((DatabaseField)sourceField).containsNestedField(fieldName)) {
			
			field = ((DatabaseField)sourceField).getNestedField(fieldName);
			
			if(nestedFieldName != null) {
				field = getNestedField(field, nestedFieldName, 
						segmentName, pcbName);
			}
		} else {
			Object[] inserts = { fieldName, sourceField.getName(), 
					segmentName, pcbName, psbName };
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
					"NESTED_STRUCT_OR_ARRAY_FIELD_NOT_FOUND", inserts));
		}
		
		return field;
	}

	protected void loadCache(String pcbName, String actualPCBName) throws DLIException {

		// Catalog PCB names are keyed under the fixed "cat.DFSCP000" prefix, not this instance's
		// prefix, so all instances share one set of catalog entries. When this instance is the
		// catalog PSB, the else branch handles them under its own prefix.
		if (!isCatalogPSB
				&& (pcbName.equals(CATALOG_PCB) || pcbName.equals(CATALOG_PCB2) || pcbName.equals(CATALOG_PCB3))) {
			if (!psbNameToPsbMapping.containsKey(CATALOG_PSB)) {
				if (catalogPCB == null) {
					catalogPCB = (PCBImpl) this.getCatalogPCB(CATALOG_PCB);
				}

				//get catalog, build hierarchy

				InputStream inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(CATALOG_PSB,PCB.PSB_RESOURCE, false));

				try {
					Psb psb = unmarshalPSB(inputStream);
					// The PSB is cached before its PCBs are registered. If the loop below throws,
					// the containsKey guard above skips any retry until clearPSBCache runs.
					psbNameToPsbMapping.put(CATALOG_PSB, psb);

					Iterator<PcbDBType> pcbIter = psb.getDbPCB().iterator();
					PcbDBType pcb = null;
					String pcbN = null;
					String imsPCBName = null;

					while (pcbIter.hasNext()) {
						// Reset for each catalog PCB. The length recorded for a PCB is read from
						// this same instance field after convertPCB runs.
						largestIOAreaLength = 0;

						pcb = pcbIter.next();

						pcbN = pcb.getName().toUpperCase();
						imsPCBName = pcb.getPcbName();
						// When the PCB name is absent, the label is used instead. Both are
						// uppercased so that lookups with uppercased names match.
						if (imsPCBName == null) {
							imsPCBName = pcb.getLabel().toUpperCase();
						} else {
							imsPCBName = imsPCBName.toUpperCase();
						}

						psbpcbRefToPCBMapping
								.put(psbpcbCollectionForCatalogKeyPrefix + "." + pcbN,
										imsPCBName);

						// Created lazily, and only here within this class.
						if (psbpcbAndProcopts == null) {
							psbpcbAndProcopts = new Hashtable<String, String>();
						}

						psbpcbAndProcopts.put(psbpcbCollectionForCatalogKeyPrefix
								+ "." + pcbN, pcb.getProcopt());

						psbpcbNameToDBDName.put(psbpcbCollectionForCatalogKeyPrefix
								+ "." + pcbN, pcb.getDbdName());

						psbpcbNameToDBDTimestamp.put(psbpcbCollectionForCatalogKeyPrefix
								+ "." + pcbN, pcb.getTimestamp());

						psbpcbNameToPCBInfo.put(psbpcbCollectionForCatalogKeyPrefix
								+ "." + pcbN, pcb);
					}



				} catch (Exception e) {

					Object[] inserts = { CATALOG_PCB, e.getMessage() };
					DLIException de = new DLIException(DLIErrorMessages
							.getIMSBundle().getString("INVALID_PSB_IN_CATALOG", inserts),
							e);

					if (logger.isLoggable(Level.FINEST)) {
						logger.throwing(this.getClass().getName(), "loadCache(String, String)", de);
					}

					throw de;
				}

			}

			if (!psbpcbToDatabaseMapping.containsKey(
					psbpcbCollectionForCatalogKeyPrefix + "." + pcbName)) {

				String dbdName = psbpcbNameToDBDName.get(
						psbpcbCollectionForCatalogKeyPrefix + "." + pcbName);

				String timestamp = psbpcbNameToDBDTimestamp.get(
						psbpcbCollectionForCatalogKeyPrefix + "." + pcbName);

				boolean hasTimestamp = false;

				String key;

				// A null or ZERO_TIMESTAMP timestamp means an unversioned DBD, so both the cache
				// key and the catalog request omit it. Example: urlPrefix "p/", DBD "DB1" and
				// timestamp "1234567890123" give key "p/DB11234567890123"; with ZERO_TIMESTAMP the
				// key is "p/DB1".
				if (timestamp != null && !timestamp.equals(ZERO_TIMESTAMP)) {

					key = urlPrefix + dbdName + timestamp;
					hasTimestamp = true;
				} else {

					key = urlPrefix + dbdName;
				}

				if (!dbdNameToDbdMapping.containsKey(key)) {

					if (catalogPCB == null) {
						catalogPCB = (PCBImpl) this.getCatalogPCB(CATALOG_PCB);
					}

					//get catalog, build hierarchy

					InputStream inputStream;

					if (!hasTimestamp) {
						inputStream = new ByteArrayInputStream(catalogPCB
								.getCatalogMetaDataAsXML(dbdName,
										PCB.DBD_RESOURCE, false));
					} else {
						inputStream = new ByteArrayInputStream(catalogPCB
								.getCatalogMetaDataAsXML(dbdName,
										PCB.DBD_RESOURCE, timestamp, false));

					}

					try {

						Dbd dbd = unmarshalDBD(inputStream);
						dbdNameToDbdMapping.put(key, dbd);


					} catch (Exception e) {

						Object[] inserts = { dbdName };
						DLIException de = new DLIException(
								DLIErrorMessages.getIMSBundle().getString(
										"INVALID_DBD_IN_CATALOG", inserts), e);

						if (logger.isLoggable(Level.FINEST)) {
							logger.throwing(this.getClass().getName(), "loadCache(String, String)",
									de);
						}


						throw de;
					}
				}

				Vector<DatabaseSegment> rootSegments = convertPCB(true,
						psbpcbNameToPCBInfo.get(psbpcbCollectionForCatalogKeyPrefix
								+ "." + pcbName), pcbName, actualPCBName);

				Iterator<DatabaseSegment> rootSegmentIter = rootSegments.iterator();

				while (rootSegmentIter.hasNext()) {

					DatabaseSegment rootSegment = rootSegmentIter.next();

					// Every root segment is written under the same key, so only the last one in
					// the vector stays mapped. The IO area length is overwritten each time with
					// the current field value.
					psbpcbToDatabaseMapping.put(
							psbpcbCollectionForCatalogKeyPrefix + "." + pcbName,
							rootSegment);

					psbpcbRefToLargestIOAreaLengthMapping.put(
									psbpcbCollectionForCatalogKeyPrefix + "."
											+ pcbName,
									largestIOAreaLength);
				}
			}



		} else {


			if (!psbpcbToDatabaseMapping.containsKey(psbpcbCollectionKeyPrefix + "."
					+ pcbName)) {

				String dbdName = psbpcbNameToDBDName.get(psbpcbCollectionKeyPrefix + "."
						+ pcbName);

				String timestamp = psbpcbNameToDBDTimestamp.get(psbpcbCollectionKeyPrefix
						+ "." + pcbName);

				boolean hasTimestamp = false;

				String key;

				if (timestamp != null && !timestamp.equals(ZERO_TIMESTAMP)) {

					key = urlPrefix + dbdName + timestamp;
					hasTimestamp = true;
				} else {

					key = urlPrefix + dbdName;
				}

				if (!dbdNameToDbdMapping.containsKey(key)) {

  				InputStream inputStream;

  				// With catalogLoad, the DBD XML comes from the IMS catalog through the catalog
  				// PCB. Otherwise it is read as "<dbdName>.xml" through the thread's context class
  				// loader.
  				if (catalogLoad) {

  				  if (catalogPCB == null) {
  				    catalogPCB = (PCBImpl) this.getCatalogPCB(CATALOG_PCB);
  				  }

  				  if (!hasTimestamp) {
  				    inputStream = new ByteArrayInputStream(catalogPCB
  				        .getCatalogMetaDataAsXML(dbdName, PCB.DBD_RESOURCE, false));
  				  } else {
  				    inputStream = new ByteArrayInputStream(catalogPCB
  				        .getCatalogMetaDataAsXML(dbdName, PCB.DBD_RESOURCE, timestamp,
  				            false));

  				  }
  				} else {
  			    ClassLoader loader = Thread.currentThread().getContextClassLoader();
  			    inputStream = loader.getResourceAsStream(dbdName + ".xml");
            
  				}

				  try {

					  Dbd dbd = unmarshalDBD(inputStream);
					  dbdNameToDbdMapping.put(key, dbd);

				  } catch (Exception e) {

					  Object[] inserts = { dbdName };
					  DLIException de = new DLIException(
							  DLIErrorMessages.getIMSBundle().getString(
									  "INVALID_DBD_IN_CATALOG", inserts), e);

					  if (logger.isLoggable(Level.FINEST)) {
						  logger.throwing(this.getClass().getName(), "loadCache(String, String)",
								  de);
					  }


					  throw de;
				  }
			  }

			  Vector<DatabaseSegment> rootSegments = convertPCB(false,
					  psbpcbNameToPCBInfo.get(psbpcbCollectionKeyPrefix + "."
							  + pcbName), pcbName, actualPCBName);

			  Iterator<DatabaseSegment> rootSegmentIter = rootSegments.iterator();

			  while (rootSegmentIter.hasNext()) {

				  DatabaseSegment rootSegment = rootSegmentIter.next();
					  
					  psbpcbToDatabaseMapping.put(psbpcbCollectionKeyPrefix
							  + "." + pcbName, rootSegment);

					  psbpcbRefToLargestIOAreaLengthMapping.put(
							  psbpcbCollectionKeyPrefix + "." + pcbName,
							  largestIOAreaLength);
				  }
			  }
		  }
	}

	public void loadCache(String pcbName) throws DLIException {

		String imsPCBName = psbpcbRefToPCBMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName);

		// Outside a catalog load, an unmapped non-catalog name leaves imsPCBName null, and it is
		// passed on as null.
		if (imsPCBName == null) {

			// Check if caller is using the catalog PCB
			if (pcbName.equals(CATALOG_PCB)) {
				imsPCBName = CATALOG_PCB;
			} else if (pcbName.equals(CATALOG_PCB2)) {
				imsPCBName = CATALOG_PCB2;
			} else if (pcbName.equals(CATALOG_PCB3)) {
				imsPCBName = CATALOG_PCB3;
			} else if (catalogLoad) {
				// The PCB mapping may be stale: clear the PSB cache,
				// reload the PSB mapping and try again to get the PCB name.
				
				clearPSBCache();
				// clearPSBCache empties static tables shared by every PSBImpl, so this reload also
				// discards PCB mappings loaded by other instances; the second lookup sees only
				// what convertDBView puts back.
				convertDBView(psbName);

				imsPCBName = psbpcbRefToPCBMapping.get(
						psbpcbCollectionKeyPrefix + "." + pcbName);

				if (imsPCBName == null) {

					// The PCB is not in the catalog
					Object[] inserts = { pcbName, psbName, connSpec.getDatabaseName() };
					InvalidPCBException e = new InvalidPCBException(
							DLIErrorMessages.getIMSBundle().getString("INVALID_PCB_NAME",
									inserts));

					if (logger.isLoggable(Level.FINER)) {
						logger.finer("PSB cache key: " + psbpcbCollectionKeyPrefix);
						logger.finer("PSB cache contents: " + psbpcbRefToPCBMapping.toString());
						logger.throwing(this.getClass().getName(), "getPCB(String)", e);
					}

					throw e;
				}
			}
		}

		loadCache(pcbName, imsPCBName);

	}

	/**
	 * This is static, so it clears the DBD and segment tables for every instance. PSB and PCB
	 * mappings are kept, so the next loadCache rebuilds segments from the retained PCB info.
	 */
	public static void clearDBDCache() {
		if (dbdNameToDbdMapping != null) {
			dbdNameToDbdMapping.clear();
		}
		if (psbpcbToDatabaseMapping != null) {
			psbpcbToDatabaseMapping.clear();
		}
		if (psbpcbAndSegNameToSegmentMapping != null) {
			psbpcbAndSegNameToSegmentMapping.clear();
		}
		if (psbpcbRefToLargestIOAreaLengthMapping != null) {
			psbpcbRefToLargestIOAreaLengthMapping.clear();
		}
		if (psbpcbAndSegToSegRefMapping != null) {
			psbpcbAndSegToSegRefMapping.clear();
		}
	}

	/**
	 * This is static, so it clears the PSB-level tables for every instance. DBD and segment tables
	 * are not cleared, so root segments already built are still served from
	 * psbpcbToDatabaseMapping.
	 */
	public static void clearPSBCache() {

		if (psbNameToPsbMapping != null) {
			psbNameToPsbMapping.clear();
		}
		
		if (psbpcbRefToPCBMapping != null) {
			psbpcbRefToPCBMapping.clear();
		}

		if (psbpcbAndProcopts != null) {
			psbpcbAndProcopts.clear();
		}

		if (psbpcbNameToDBDName != null) {
			psbpcbNameToDBDName.clear();
		}

		if (psbpcbNameToDBDTimestamp != null) {
			psbpcbNameToDBDTimestamp.clear();
		}

		if (psbpcbNameToPCBInfo != null) {
			psbpcbNameToPCBInfo.clear();
		}

	}
	
	public boolean isDirectAccessDDMSupportEnabled(){
		return isDirectAccessDDMSupportEnabled;
	}
	
	public boolean isVariableLengthDDMSupportEnabled(){
		return isVariableLengthDDMSupportEnabled;
	}
	
	public void setDirectAccessDDMSupport(boolean isEnabled){
		isDirectAccessDDMSupportEnabled = isEnabled;	
	}
	
	public void setVariableLengthDDMSupport(boolean isEnabled){
		isVariableLengthDDMSupportEnabled = isEnabled;	
	}

	public boolean isCatalogLoad() {
		return catalogLoad;
	}

  /**
   * Computed once per instance and then cached. The result is READ_UNCOMMITTED if any PCB of this
   * PSB, or any of its segments at any depth, has procopts containing both G and O; otherwise it
   * is READ_COMMITTED. The two letters are tested separately, so "GOT" and "OG" both qualify.
   */
  public int getTransactionIsolation() throws DLIException {
    int value = isolation;

    // -1 means the isolation level has not been determined yet
    if(isolation == -1) {
        
  		// This is assigned before the scan. If loadCache throws below, the -1 marker is already
  		// gone, and later calls return READ_COMMITTED without scanning.
  		isolation = Connection.TRANSACTION_READ_COMMITTED;
  		
  		// psbpcbAndProcopts is shared by every instance, so only keys under this instance's prefix
  		// are examined. The table stays null until its first put, so procopts must already be
  		// loaded.
  		Iterator<String> iter = psbpcbAndProcopts.keySet().iterator();
      
  		int index = psbpcbCollectionKeyPrefix.length();
  		
  		String psbpcbKey;
  		String pcbName;
  		String procopts;
  		
      //Check PSBPCB (PSBPCBOTHERS) procopts
  		
  		boolean hasGO = false;
      
  		while (iter.hasNext() && !hasGO) {
  			
  			psbpcbKey = iter.next();
  			
  			if (psbpcbKey.startsWith(psbpcbCollectionKeyPrefix)) {
  				
  				// This skips the prefix and its dot. For prefix "cat.DFSCP000" (12 characters),
  				// key "cat.DFSCP000.DFSCAT00" yields "DFSCAT00".
  				pcbName = psbpcbKey.substring(index + 1);
  				procopts = getProcopts(pcbName);
  				
  				if(procopts.contains("G") && procopts.contains("O")) {
    			  
  					isolation = Connection.TRANSACTION_READ_UNCOMMITTED;
    			  hasGO = true;
  				}
  			}
      }
  		
      //Check root segments
  		
  		Iterator<String> pcbNameIter = getPCBNames().iterator();
      
  		while (!hasGO && pcbNameIter.hasNext()) {
  			
        pcbName = pcbNameIter.next();
  			loadCache(pcbName);
  			
  			DatabaseSegment rootSegment = getRootDatabaseSegment(pcbName);
  			procopts = rootSegment.getProcopts();
  			
  			if (procopts != null && procopts.contains("G") && procopts.contains("O")) {
  				
  				isolation = Connection.TRANSACTION_READ_UNCOMMITTED;
          hasGO = true;
  			}

        // Check other segments
        
  			if (rootSegment.children != null) {
  			  
  			  Iterator<DatabaseSegment> childSegmentIter = rootSegment.children
  					.iterator();
  			  
  				while (!hasGO && childSegmentIter.hasNext()) {
  					
  					if (checkSegmentForGO(childSegmentIter.next())) {
  						
  						isolation = Connection.TRANSACTION_READ_UNCOMMITTED;
  						hasGO = true;
  					}
  				}
  			}
      }
  		value = isolation;
  	}

		return value;
	}
  
	/**
	 * Returns true only when every PCB of this PSB, and every segment that has procopts, contains
	 * G. Segments with null procopts do not count against it, and with no PCBs and no procopts the
	 * result is true. Nothing is cached: each call rescans and may load metadata.
	 */
	public boolean isReadOnly() throws DLIException {
  	
  	boolean readOnly = false;
  	
  	// Check PSBPCB and PSBPCBOTHERS procopts
		
		Iterator<String> iter = psbpcbAndProcopts.keySet().iterator();
		
		int index = psbpcbCollectionKeyPrefix.length();
		
		String psbpcbKey;
		String pcbName;
		String procopts;
		boolean hasG = true;
		
		while (iter.hasNext() && hasG) {
			
			psbpcbKey = iter.next();
			
			if (psbpcbKey.startsWith(psbpcbCollectionKeyPrefix)) {
				
				pcbName = psbpcbKey.substring(index + 1);
				
				procopts = getProcopts(pcbName);
				
				if(!procopts.contains("G")) {
				  
					hasG = false;
				}
			}
		}
  			
  	
  	Iterator<String> pcbNameIter = getPCBNames().iterator();
  	
  	while (hasG && pcbNameIter.hasNext()) {
  		
  		pcbName = pcbNameIter.next();
    	loadCache(pcbName);
  	  	
    	DatabaseSegment rootSegment = getRootDatabaseSegment(pcbName);
  	  procopts = rootSegment.getProcopts();
  	
  	  if (procopts != null && !procopts.contains("G")) {
			
  	  	hasG = false;
		  }
  	
  	  if (rootSegment.children != null){
			  	  
  	
  	  	Iterator<DatabaseSegment> childSegmentIter = rootSegment.children.iterator();
  		
  			while (hasG && childSegmentIter.hasNext()){
				
		  		if (!checkSegmentForG(childSegmentIter.next())){
				  	
				  		hasG = false;
  						}
  					}
  			}
  		}
    
    if(hasG){
    	readOnly = true;
    }
	  	
	  return readOnly;
}

	/**
	 * Walks depth-first and stops at the first segment whose procopts contain both G and O.
	 */
	private boolean checkSegmentForGO(DatabaseSegment segment) {
		
		boolean hasGO = false;
		
		String procopts = segment.getProcopts();
		
		if (procopts != null && procopts.contains("G") && procopts.contains("O")) {
				
			hasGO = true;
		}
		
		if (segment.children != null) {
	    
			Iterator<DatabaseSegment> childSegmentIter = segment.children.iterator();
	    
			while (!hasGO && childSegmentIter.hasNext()) {
	    	
				if (checkSegmentForGO(childSegmentIter.next())){
	    	
					hasGO = true;
		    	}
	    	}
	    }
			return hasGO;
		}
	
/**
 * Walks depth-first. Null procopts pass, and the walk stops at the first segment lacking G.
 */
private boolean checkSegmentForG(DatabaseSegment segment) {
		
		boolean hasG = true;
		
		String procopts = segment.getProcopts();
		
		if (procopts != null && !procopts.contains("G")) {
				
			hasG = false;
		}
		
		if (hasG && segment.children != null) {
	    
			Iterator<DatabaseSegment> childSegmentIter = segment.children.iterator();
	    
			while (hasG && childSegmentIter.hasNext()) {
	    	
				if (!checkSegmentForG(childSegmentIter.next())){
	    	
					hasG = false;
		    	}
	    	}
	    }
			return hasG;
		}

}
