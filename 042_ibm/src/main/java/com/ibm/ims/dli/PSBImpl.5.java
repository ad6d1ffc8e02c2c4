package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
import com.ibm.ims.dbd.ConcatenatedSegmentSourceType;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.LogicalChildType;
import com.ibm.ims.dbd.LogicalSegType;
import com.ibm.ims.dbd.MappingType;
import com.ibm.ims.dbd.SegmentSourceType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.dli.types.ByteBufferConverter;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.psb.PcbDBType;
import com.ibm.ims.psb.SenfldType;
import com.ibm.ims.psb.SensegType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class PSBImpl implements PSB {

	// Names of the catalog PCBs
	public static String CATALOG_PCB = "DFSCAT00";

	/**
	 * Names compared with pcbName when choosing the key prefix for the segment mapping.
	 */
	public static String CATALOG_PCB2 = "DFSCATSX";

	public static String CATALOG_PCB3 = "DFSCATX0";

	/**
	 * Name given to the length field added to variable-length segments that lack one.
	 */
	private static String DEFAULT_LL_FIELD_NAME = "_LLFIELD";

	private PCBImpl catalogPCB;
	
	protected IMSConnectionSpecImpl connSpec;

	/**
	 * This map is static and shared by every instance. Keys are the PSB/PCB collection key, then
	 * ".", then the segment IMS name, and each key maps to the segment's table name. A later put
	 * with the same key replaces the value.
	 */
	private static ConcurrentHashMap<String, String> psbpcbAndSegToSegRefMapping = new ConcurrentHashMap<String, String>(
			0);
	
	/**
	 * This DBD cache is static and shared by every instance and thread. The key includes urlPrefix
	 * so that DBDs with the same name from different metadata sources stay apart.
	 */
	private static ConcurrentHashMap<String, Dbd> dbdNameToDbdMapping = new ConcurrentHashMap<String, Dbd>(0);
	
	private String urlPrefix;

	// Prefix of the keys in psbpcbAndSegToSegRefMapping
	protected String psbpcbCollectionKeyPrefix;

	// Key prefix for the catalog PCBs
	private final String psbpcbCollectionForCatalogKeyPrefix = "cat." + CATALOG_PSB;

	// Indicates if this is a catalog Load
	private boolean catalogLoad = false;
	
	/**
	 * Enables variable length segments in the generated tables.
	 * This flag is initialized to true in this class.
	 */
	protected boolean isVariableLengthDDMSupportEnabled = true;

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	/**
	 * Builds the table view of one sensitive segment from its DBD definition. It covers regular,
	 * source-DBD, concatenated and logical parent segments, then SENFLD filtering, maps, the
	 * length field and the hidden buffer field. Throws DLIException for an unreadable DBD, a
	 * duplicate column or an invalid map control field.
	 */
	private DatabaseSegment convertSegment(String psbName, Dbd dbd, PcbDBType pcb, String pcbName, DatabaseSegment parentSegment, SegmentType dbdSeg, SensegType senSeg) throws DLIException {

		if (logger.isLoggable(Level.FINEST))
		{
			logger.entering(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", dbdSeg);
			logger.finest("Thread ID: " + Thread.currentThread().getId());
		}
		

		// Encoding falls back from the segment to the DBD, and then to Cp1047 when neither sets
		// one.
		String segmentEncoding = dbdSeg.getEncoding();
		if (segmentEncoding == null)
		{
			String dbdEncoding = dbd.getEncoding();
			if (dbdEncoding != null)
				segmentEncoding = dbdEncoding;
			else
				segmentEncoding = "Cp1047";
		}


		Integer minLength = null;
		Integer maxLength = null;
		DBType segmentDatabaseType = null;
		
		LogicalSegType logSeg = dbdSeg.getLogical();
		List<Object> logicalConcatenatedFields = null;  //Used in Concatenated and Logical Child scenarios
		List<DatabaseField> logicalChildFieldsOfTypeKey = null;  //Used in Logical Parent scenario
		List<FieldType> logicalNameBashedFields = null;
		String xmlMetadataLocationStr = null;
		// The XML metadata location is read only outside a catalog load. A catalog load reads DBDs
		// through the catalog PCB.
		if (!catalogLoad) {
			xmlMetadataLocationStr = connSpec.getXmlMetadataLocation();
		}

		//Determine whether we are dealing with regular segment or logical segment
		if (logSeg == null)
		{
			// Only regular segments can become variable length. That happens when their min and
			// max lengths differ and variable-length support is enabled.
			minLength = getMinLengthOfSegment(dbdSeg);
			maxLength = getMaxLengthOfSegment(dbdSeg);
			segmentDatabaseType = getSegmentDBType(dbdSeg);
		}
		else
		{
			SegmentSourceType segSource = logSeg.getSegmentSource();
			if (segSource != null)
			{
				String dbName = segSource.getDbname();
				String segName = segSource.getSegname();
				Dbd logicalDbd = null;
				byte[] logicalDbdGUR = null;

				//First check to see if we already have this DBD
				String key = urlPrefix + dbName;

				if (dbdNameToDbdMapping.containsKey(key))
				{
					logicalDbd = dbdNameToDbdMapping.get(key);
				}
				else
				{
					InputStream inputStream;
				
					if (catalogLoad)
					{
						// The catalog PCB is fetched once, on first need, and reused for every
						// later lookup in this instance.
						if (catalogPCB == null)
							catalogPCB = (PCBImpl) getCatalogPCB(CATALOG_PCB);
						// The raw bytes are kept so that a re-parse below can reuse them instead
						// of marshalling the DBD again.
						logicalDbdGUR = catalogPCB.getCatalogMetaDataAsXML(dbName, PCB.DBD_RESOURCE, false);
						inputStream = new ByteArrayInputStream(logicalDbdGUR);
					}
					else if ((xmlMetadataLocationStr != null) && (!xmlMetadataLocationStr.isEmpty())) {
						inputStream = getXmlMetadataStream(xmlMetadataLocationStr, dbName, false);
					}
					else {
						inputStream = getBackdoorXmlMetadataStream(dbName, false);
					}

				
					try
					{
						// Any parse failure is reported as an invalid DBD naming dbName, with the
						// cause chained.
						logicalDbd = unmarshalDBD(inputStream);
						dbdNameToDbdMapping.put(key, logicalDbd);
					}
					catch (Exception e)
					{
						Object[] inserts = {dbName};
						DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG", inserts), e);
						if (logger.isLoggable(Level.FINEST))
							logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
						throw de;
					}
				}
			
				SegmentType logicalDbdSeg = retrieveSegmentFromDBD(segName, logicalDbd);
				// When the external name equals the source segment name, the source segment is
				// used as it is. Otherwise a second, separate copy of the DBD is parsed, so the
				// rename below applies to that copy. That copy then replaces the cache entry.
				if (logicalDbdSeg.getName().equals(dbdSeg.getName()))
					dbdSeg = logicalDbdSeg;
				else
				{
				
					String externalName = dbdSeg.getName();

					//Load the source DBD again and use its segment under the external name
					InputStream inputStream;
					if (catalogLoad)
					{
						if (catalogPCB == null)
							catalogPCB = (PCBImpl) getCatalogPCB(CATALOG_PCB);
						// A DBD that came from the cache has no raw bytes, so they are produced by
						// marshalling it.
						if (logicalDbdGUR == null)
						{
							try
							{
								logicalDbdGUR = marshalDBD(logicalDbd);
							}
							catch (Exception e)
							{
								Object[] inserts = {dbName};
								DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG", inserts), e);
								if (logger.isLoggable(Level.FINEST))
									logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
								throw de;
							}
						}
						inputStream = new ByteArrayInputStream(logicalDbdGUR);
					}
					else if ((xmlMetadataLocationStr != null) && (!xmlMetadataLocationStr.isEmpty())) {
						inputStream = getXmlMetadataStream(xmlMetadataLocationStr, dbName, false);
					}
					else {
						inputStream = getBackdoorXmlMetadataStream(dbName, false);
					}
					try
					{
						logicalDbd = unmarshalDBD(inputStream);
						dbdNameToDbdMapping.put(key, logicalDbd);
					}
					catch (Exception e)
					{
						Object[] inserts = {dbName};
						DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG", inserts), e);
						if (logger.isLoggable(Level.FINEST))
							logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
						throw de;
					}

					dbdSeg = retrieveSegmentFromDBD(segName, logicalDbd);
					dbdSeg.setName(externalName);
				}

				//Still, we have a record here and processing is same as single segment base case
				//Need to compute minimum segment length and max length though
				maxLength = getMaxLengthOfSegment(dbdSeg);
				// A segment taken from a source DBD is treated as fixed length, so min and max are
				// equal.
				minLength = maxLength;
				segmentDatabaseType = getSegmentDBType(dbdSeg);
			}
			else
			{
				//Handle concatenated segment logic
				ConcatenatedSegmentSourceType concatSegSource = logSeg.getConcatenatedSegmentSource();
				// Which of the two sources has DATA=Y selects the layout: child data with optional
				// parent data, parent data only, or neither.
				SegmentSourceType lchild = concatSegSource.getLogicalChildSource();
				SegmentSourceType lparent = concatSegSource.getTargetParentSource();

				if (lchild.getData()==YesnoType.Y)
				{
					//Handle Concatenated Segment base case: lchild has data and returned
					String dbName = lchild.getDbname();

					Dbd logicalChildDbd = null;
					
					//First check to see if we already have this DBD
					String key = urlPrefix + dbName;

					if (dbdNameToDbdMapping.containsKey(key))
					{
						logicalChildDbd = dbdNameToDbdMapping.get(key);
					}
					else
					{
						InputStream inputStream;

						if (catalogLoad)
						{
							if (catalogPCB == null)
								catalogPCB = (PCBImpl) getCatalogPCB(CATALOG_PCB);
							inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(dbName, PCB.DBD_RESOURCE, false));
						}
						else if ((xmlMetadataLocationStr != null) && (!xmlMetadataLocationStr.isEmpty())) {
							inputStream = getXmlMetadataStream(xmlMetadataLocationStr, dbName, false);
						}
						else {
							inputStream = getBackdoorXmlMetadataStream(dbName, false);
						}
						try
						{
							logicalChildDbd = unmarshalDBD(inputStream);
							dbdNameToDbdMapping.put(key, logicalChildDbd);
						}
						catch (Exception e)
						{
							Object[] inserts = {dbName};
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG", inserts), e);
							if (logger.isLoggable(Level.FINEST))
								logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
							throw de;
						}
					}

					
					SegmentType childDbdSeg = retrieveSegmentFromDBD(lchild.getSegname(), logicalChildDbd);
					List<Object> childFields = childDbdSeg.getFieldOrMappingOrLchild();
					logicalConcatenatedFields = new LinkedList<Object>();
					// The fields are copied into a new list so that appending parent fields does
					// not grow the DBD segment's own list.
					logicalConcatenatedFields.addAll(childFields);
					
					// Child field names are collected so that parent fields with the same name can
					// be detected and renamed.
					List<String> childFieldNames = new LinkedList<String>();  //Used for name bashing
					Object abstractChild;
					Iterator<Object> childFieldIter = childFields.iterator();
					while (childFieldIter.hasNext())
					{
						abstractChild = childFieldIter.next();
						if (abstractChild instanceof FieldType)
							childFieldNames.add(((FieldType)abstractChild).getName());
					}
					
					// At this point maxLength is the child length alone. The parent fields are
					// offset by it before it becomes the combined length.
					maxLength = getMaxLengthOfSegment(childDbdSeg);
					segmentDatabaseType = getSegmentDBType(childDbdSeg);

					//Check for case 2 when lparent has data
					if (lparent.getData() == YesnoType.Y)
					{
						dbName = lparent.getDbname();

						Dbd logicalParentDbd = null;
						byte[] logicalParentDbdGUR = null;
						
						//First check to see if we already have this DBD
						String key2 = urlPrefix + dbName;

						if (dbdNameToDbdMapping.containsKey(key2))
						{
							logicalParentDbd = dbdNameToDbdMapping.get(key2);
						}
						else
						{
							InputStream inputStream;

							if (catalogLoad)
							{
								if (catalogPCB == null)
									catalogPCB = (PCBImpl) getCatalogPCB(CATALOG_PCB);
								logicalParentDbdGUR = catalogPCB.getCatalogMetaDataAsXML(dbName, PCB.DBD_RESOURCE, false);
								inputStream = new ByteArrayInputStream(logicalParentDbdGUR);
							}
							else if ((xmlMetadataLocationStr != null) && (!xmlMetadataLocationStr.isEmpty())) {
								inputStream = getXmlMetadataStream(xmlMetadataLocationStr, dbName, false);
							}
							else {
								inputStream = getBackdoorXmlMetadataStream(dbName, false);
							}
							try
							{
								logicalParentDbd = unmarshalDBD(inputStream);
								dbdNameToDbdMapping.put(key2, logicalParentDbd);
							}
							catch (Exception e)
							{
								Object[] inserts = {dbName};
								DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG", inserts), e);
								if (logger.isLoggable(Level.FINEST))
									logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
								throw de;
							}
						}
						

						InputStream inputStream = null;
						if (catalogLoad)
						{
							if (catalogPCB == null)
								catalogPCB = (PCBImpl) getCatalogPCB(CATALOG_PCB);
							if (logicalParentDbdGUR == null)
							{
								try
								{
									logicalParentDbdGUR = marshalDBD(logicalParentDbd);
								}
								catch (Exception e)
								{
									Object[] inserts = {dbName};
									DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG", inserts), e);
									if (logger.isLoggable(Level.FINEST))
										logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
									throw de;
								}
							}
							inputStream = new ByteArrayInputStream(logicalParentDbdGUR);
						}
						else if ((xmlMetadataLocationStr != null) && (!xmlMetadataLocationStr.isEmpty())){
							inputStream = getXmlMetadataStream(xmlMetadataLocationStr, dbName, false);
						}
						else {
							inputStream = getBackdoorXmlMetadataStream(dbName, false);
						}

						try
						{
							logicalParentDbd = unmarshalDBD(inputStream);
							dbdNameToDbdMapping.put(key2, logicalParentDbd);
						}
						catch (Exception e)
						{
							Object[] inserts = {dbName};
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG", inserts), e);
							if (logger.isLoggable(Level.FINEST))
								logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
							throw de;
						}
						
						SegmentType parentDbdSeg = retrieveSegmentFromDBD(lparent.getSegname(), logicalParentDbd);

						Object abstractParent;
						Iterator<Object> parentFieldIter = parentDbdSeg.getFieldOrMappingOrLchild().iterator();
						
						// This suffix is used only for parent fields whose names clash with a
						// child field. For example, parent segment PARTSEG in DBD PARTDB turns
						// field NAME into NAME_PARTSEG_PARTDB.
						String parentFieldNameSuffix = "_" + parentDbdSeg.getName() + "_" + dbName;

						while (parentFieldIter.hasNext())
						{
							abstractParent = parentFieldIter.next();
							if (abstractParent instanceof FieldType)
							{
								FieldType parentField = (FieldType) abstractParent;

								//We need to clone the parent field, adjust the start location of the parent field and put the field 
								//in logical concatenated fields
								//Clone
								FieldType parentFieldClone = new FieldType();
								// The clone is built so that the name and start changes below
								// leave the cached parent DBD field untouched. The nested fields
								// copied further down are the same objects, not copies.
								parentFieldClone.setBytes(parentField.getBytes());
								parentFieldClone.setApplicationDatatype(parentField.getApplicationDatatype());
								parentFieldClone.setDependsOn(parentField.getDependsOn());
								parentFieldClone.setImsDatatype(parentField.getImsDatatype());
								parentFieldClone.setImsName(parentField.getImsName());
								parentFieldClone.setMarshaller(parentField.getMarshaller());
								parentFieldClone.setMaxOccurs(parentField.getMinOccurs());
								parentFieldClone.setMinOccurs(parentField.getMaxOccurs());
								parentFieldClone.setRedefines(parentField.getRedefines());
								parentFieldClone.setRemarks(parentField.getRemarks());
								parentFieldClone.setSeqType(null);
								
								// The parent data follows the child data, so each parent field
								// moves right by the child segment length. For example, with a
								// child length of 20, a parent field at start 1 moves to start 21.
								parentFieldClone.setStartPos(parentField.getStartPos().intValue() + maxLength.intValue());

								Iterator<FieldType> parentFieldNestedFields = parentField.getField().iterator();
								List<FieldType> parentFieldCloneNestedFields = parentFieldClone.getField();
								while (parentFieldNestedFields.hasNext())
								{
									// Nested fields are shared with the source DBD field, so any
									// change made to them also shows in the cached DBD.
									parentFieldCloneNestedFields.add(parentFieldNestedFields.next());							
								}

								//Check for name bashing
								String parentFieldName = parentField.getName();
								if (childFieldNames.contains(parentFieldName))
								{
									//Need to name bash
									parentFieldClone.setName(parentFieldName + parentFieldNameSuffix);
									if (logicalNameBashedFields == null)
										logicalNameBashedFields = new LinkedList<FieldType>();
									// Renamed clones are kept so the field loop below can flag the
									// converted fields as name bashed.
									logicalNameBashedFields.add(parentFieldClone);
								}
								else
									parentFieldClone.setName(parentFieldName);

								logicalConcatenatedFields.add(parentFieldClone);
							}
						}
						// The concatenated length is the child length plus the parent length.
						maxLength = maxLength.intValue() + getMaxLengthOfSegment(parentDbdSeg).intValue();
					}

				}
				else if (lparent.getData() == YesnoType.Y)
				{
					//Handle logical parent here
					
					logicalChildFieldsOfTypeKey = new LinkedList<DatabaseField>();
					
					//Process lchild.getsegname first
					String dbName = lchild.getDbname();

					// Logical parent case: only the parent has data. The child fields become key
					// feedback fields, and the parent fields keep their own start positions.
					Dbd logicalChildDbd = null;
					
					//First check to see if we already have this DBD
					String key = urlPrefix + dbName;

					if (dbdNameToDbdMapping.containsKey(key))
					{
						logicalChildDbd = dbdNameToDbdMapping.get(key);
					}
					else
					{
						InputStream inputStream;

						if (catalogLoad)
						{
							if (catalogPCB == null)
								catalogPCB = (PCBImpl) getCatalogPCB(CATALOG_PCB);
							inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(dbName, PCB.DBD_RESOURCE, false));
						}
						else if ((xmlMetadataLocationStr != null) && (!xmlMetadataLocationStr.isEmpty())) {
							inputStream = getXmlMetadataStream(xmlMetadataLocationStr, dbName, false);
						}
						else {
							inputStream = getBackdoorXmlMetadataStream(dbName, false);
						}
						try
						{
							logicalChildDbd = unmarshalDBD(inputStream);
							dbdNameToDbdMapping.put(key, logicalChildDbd);
						}
						catch (Exception e)
						{
							Object[] inserts = {dbName};
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG", inserts), e);
							if (logger.isLoggable(Level.FINEST))
								logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
							throw de;
						}
					}	
					
					SegmentType childDbdSeg = retrieveSegmentFromDBD(lchild.getSegname(), logicalChildDbd);
					List<Object> childFields = childDbdSeg.getFieldOrMappingOrLchild();
					
					List<String> childFieldNames = new LinkedList<String>();  //Used for name bashing
					Object abstractChild;
					Iterator<Object> childFieldIter = childFields.iterator();
					try
					{
						while (childFieldIter.hasNext())
						{
							abstractChild = childFieldIter.next();
							if (abstractChild instanceof FieldType)
							{
								// Child fields are converted against the PCB's own DBD and this
								// segment's name. A field that converts to null is neither added
								// nor recorded, so it cannot trigger renaming.
								DatabaseField dbField = convertField(dbd, abstractChild, pcbName, dbdSeg.getName().toUpperCase(), segmentEncoding, null);
								if (dbField != null)
								{
									logicalChildFieldsOfTypeKey.add(dbField);
									childFieldNames.add(((FieldType)abstractChild).getName());
								}
							}
						}
					}
					catch (ConversionException e)
					{
						throw new DLIException(e);
					}
					
					//Process lparent.getsegname next
					dbName = lparent.getDbname();


					Dbd logicalParentDbd = null;
					byte[] logicalParentDbdGUR = null;
					
					//First check to see if we already have this DBD
					String key2 = urlPrefix + dbName;

					if (dbdNameToDbdMapping.containsKey(key2))
					{
						logicalParentDbd = dbdNameToDbdMapping.get(key2);
					}
					else
					{
						InputStream inputStream;

						if (catalogLoad)
						{
							if (catalogPCB == null)
								catalogPCB = (PCBImpl) getCatalogPCB(CATALOG_PCB);
							inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(dbName, PCB.DBD_RESOURCE, false));
						}
						else if ((xmlMetadataLocationStr != null) && (!xmlMetadataLocationStr.isEmpty())) {
							inputStream = getXmlMetadataStream(xmlMetadataLocationStr, dbName, false);
						}
						else {
							inputStream = getBackdoorXmlMetadataStream(dbName, false);
						}
						try
						{
							logicalParentDbd = unmarshalDBD(inputStream);
							dbdNameToDbdMapping.put(key2, logicalParentDbd);
						}
						catch (Exception e)
						{
							Object[] inserts = {dbName};
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG", inserts), e);
							if (logger.isLoggable(Level.FINEST))
								logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
							throw de;
						}
					}
					

					InputStream inputStream = null;
					if (catalogLoad)
					{
						if (catalogPCB == null)
							catalogPCB = (PCBImpl) getCatalogPCB(CATALOG_PCB);
						if (logicalParentDbdGUR == null)
						{
							try
							{
								logicalParentDbdGUR = marshalDBD(logicalParentDbd);
							}
							catch (Exception e)
							{
								Object[] inserts = {dbName};
								DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG", inserts), e);
								if (logger.isLoggable(Level.FINEST))
									logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
								throw de;
							}
						}
						inputStream = new ByteArrayInputStream(logicalParentDbdGUR);
					}
					else if ((xmlMetadataLocationStr != null) && (!xmlMetadataLocationStr.isEmpty())){
						inputStream = getXmlMetadataStream(xmlMetadataLocationStr, dbName, false);
					}
					else {
						inputStream = getBackdoorXmlMetadataStream(dbName, false);
					}

					SegmentType parentDbdSeg = retrieveSegmentFromDBD(lparent.getSegname(), logicalParentDbd);
					
					logicalConcatenatedFields = new LinkedList<Object>();  //Put the fields of lparent.getsegname in the logical concatenated fields
					
					Object abstractParent;
					Iterator<Object> parentFieldIter = parentDbdSeg.getFieldOrMappingOrLchild().iterator();
					
					String parentFieldNameSuffix = "_" + parentDbdSeg.getName() + "_" + dbName;
					
					while (parentFieldIter.hasNext())
					{
						abstractParent = parentFieldIter.next();
						if (abstractParent instanceof FieldType)
						{
							FieldType parentField = (FieldType) abstractParent;

							//We need to clone the parent field, keeping its start location, and put the field 
							//in logical concatenated fields
							//Clone
							FieldType parentFieldClone = new FieldType();
							parentFieldClone.setBytes(parentField.getBytes());
							parentFieldClone.setApplicationDatatype(parentField.getApplicationDatatype());
							parentFieldClone.setDependsOn(parentField.getDependsOn());
							parentFieldClone.setImsDatatype(parentField.getImsDatatype());
							parentFieldClone.setImsName(parentField.getImsName());
							parentFieldClone.setMarshaller(parentField.getMarshaller());
							parentFieldClone.setMaxOccurs(parentField.getMinOccurs());
							parentFieldClone.setMinOccurs(parentField.getMaxOccurs());
							parentFieldClone.setRedefines(parentField.getRedefines());
							parentFieldClone.setRemarks(parentField.getRemarks());
							parentFieldClone.setSeqType(null);
							
							// Here the segment starts with the parent data, so start positions
							// stay as they are in the parent DBD.
							parentFieldClone.setStartPos(parentField.getStartPos());

							Iterator<FieldType> parentFieldNestedFields = parentField.getField().iterator();
							List<FieldType> parentFieldCloneNestedFields = parentFieldClone.getField();
							while (parentFieldNestedFields.hasNext())
							{
								parentFieldCloneNestedFields.add(parentFieldNestedFields.next());							
							}

							//Check for name bashing
							String parentFieldName = parentField.getName();
							if (childFieldNames.contains(parentFieldName))
							{
								//Need to name bash
								parentFieldClone.setName(parentFieldName + parentFieldNameSuffix);
								if (logicalNameBashedFields == null)
									logicalNameBashedFields = new LinkedList<FieldType>();
								logicalNameBashedFields.add(parentFieldClone);
							}
							else
								parentFieldClone.setName(parentFieldName);

							logicalConcatenatedFields.add(parentFieldClone);

						}
					}
					// The length comes from the parent segment only, while the database type still
					// comes from the child segment.
					maxLength = getMaxLengthOfSegment(parentDbdSeg);
					segmentDatabaseType = getSegmentDBType(childDbdSeg);
				}
				else
				{
					//All fields should be translated

					logicalConcatenatedFields = new LinkedList<Object>();
					//Process lchild.getsegname first
					String dbName = lchild.getDbname();

					// Neither side has data: no fields are laid out, only the combined length and
					// the database type are taken.
					Dbd logicalChildDbd = null;
			
					//First check to see if we already have this DBD
					String key = urlPrefix + dbName;

					if (dbdNameToDbdMapping.containsKey(key))
					{
						logicalChildDbd = dbdNameToDbdMapping.get(key);
					}
					else
					{
						InputStream inputStream;

						if (catalogLoad)
						{
							if (catalogPCB == null)
								catalogPCB = (PCBImpl) getCatalogPCB(CATALOG_PCB);
							inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(dbName, PCB.DBD_RESOURCE, false));
						}
						else if ((xmlMetadataLocationStr != null) && (!xmlMetadataLocationStr.isEmpty())) {
							inputStream = getXmlMetadataStream(xmlMetadataLocationStr, dbName, false);
						}
						else {
							inputStream = getBackdoorXmlMetadataStream(dbName, false);
						}
						try
						{
							logicalChildDbd = unmarshalDBD(inputStream);
							dbdNameToDbdMapping.put(key, logicalChildDbd);
						}
						catch (Exception e)
						{
							Object[] inserts = {dbName};
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG", inserts), e);
							if (logger.isLoggable(Level.FINEST))
								logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
							throw de;
						}
					}


					//Process lparent.getsegname next
					dbName = lparent.getDbname();

					Dbd logicalParentDbd = null;

					//First check to see if we already have this DBD
					String key2 = urlPrefix + dbName;

					if (dbdNameToDbdMapping.containsKey(key2))
					{
						logicalParentDbd = dbdNameToDbdMapping.get(key2);
					}
					else
					{
						InputStream inputStream;

						if (catalogLoad)
						{
							if (catalogPCB == null)
								catalogPCB = (PCBImpl) getCatalogPCB(CATALOG_PCB);
							inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(dbName, PCB.DBD_RESOURCE, false));
						}
						else if ((xmlMetadataLocationStr != null) && (!xmlMetadataLocationStr.isEmpty())) {
							inputStream = getXmlMetadataStream(xmlMetadataLocationStr, dbName, false);
						}
						else {
							inputStream = getBackdoorXmlMetadataStream(dbName, false);
						}
						try
						{
							logicalParentDbd = unmarshalDBD(inputStream);
							dbdNameToDbdMapping.put(key2, logicalParentDbd);
						}
						catch (Exception e)
						{
							Object[] inserts = {dbName};
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG", inserts), e);
							if (logger.isLoggable(Level.FINEST))
								logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
							throw de;
						}
					}


					SegmentType childDbdSeg = retrieveSegmentFromDBD(lchild.getSegname(), logicalChildDbd);
					SegmentType parentDbdSeg = retrieveSegmentFromDBD(lparent.getSegname(), logicalParentDbd);
					maxLength = getMaxSegmentLength(childDbdSeg) + getMaxSegmentLength(parentDbdSeg);

					segmentDatabaseType = getSegmentDBType(childDbdSeg);
				}
				// Concatenated segments are fixed length; because min equals max, the
				// variable-length check below never applies to them.
				minLength = maxLength;
			}	
		}


		//Create dbsegment
		DatabaseSegment dbSegment = null;

		//Set the segment to variable length if a segment length is not equal to the min length
		if (isVariableLengthDDMSupportEnabled && minLength != null && minLength.compareTo(maxLength) != 0)
			dbSegment = new DatabaseSegment(dbdSeg.getName().toUpperCase(), dbdSeg.getImsName().toUpperCase(), minLength, maxLength);
		else
			dbSegment = new DatabaseSegment(dbdSeg.getName().toUpperCase(), dbdSeg.getImsName().toUpperCase(), maxLength);
		dbSegment.setDBType(segmentDatabaseType);
		dbSegment.setRemarks(dbdSeg.getRemarks());

		FieldType dbdField;

		//Check for sensitive fields
		try {
			List<SenfldType> senFields = senSeg.getSenfld();
			Hashtable<String, SenfldType> senFieldNameToSenFieldReference = null;
			boolean allFieldsValid = false;
			
			// With no SENFLDs, or for DEDB and MSDB, every field is visible. Otherwise only fields
			// whose IMS name matches a SENFLD name are kept, and if two SENFLDs share a name the
			// last one wins.
			if (senFields.size() == 0 || segmentDatabaseType == DBType.DEDB || segmentDatabaseType == DBType.MSDB)
			{
				allFieldsValid = true;
			}
			else
			{
				senFieldNameToSenFieldReference = new Hashtable<String, SenfldType>();
				Iterator<SenfldType> senIter = senFields.iterator();
				SenfldType senField;
				while (senIter.hasNext())
				{
					senField = senIter.next();
					senFieldNameToSenFieldReference.put(senField.getName(), senField);
				}
			}
			
			
			//Add fields to segment
			Iterator<Object> iter;
			// Regular segments use the DBD field list. Logical and concatenated segments use the
			// list built above.
			if (logicalConcatenatedFields == null)
				iter = dbdSeg.getFieldOrMappingOrLchild().iterator();
			else
			{
				//This is used in logical parent and concatenated segment scenario
				if (logicalChildFieldsOfTypeKey != null)
				{
					//This is the logical parent scenario
					DatabaseField childField;
					Iterator<DatabaseField> childFieldIter = logicalChildFieldsOfTypeKey.iterator();
					while (childFieldIter.hasNext())
					{
						childField = childFieldIter.next();
						dbSegment.addFieldToKFB(childField);
					}
				}
				//This is used in both logical parent and concatenated segment scenario
				iter = logicalConcatenatedFields.iterator();
			}
			
			
			// Offsets are 0-based but DBD start positions are 1-based, so start 5 gives offset 4.
			// A null start keeps the previous offset, and a start of 0 or less resets it to 0.
			int currentOffset = 0;
			DatabaseField dbField;
			
			Vector<MappingType> mappingTypeList = new Vector<MappingType>();
			Object fieldOrMapOrLchild;
			
			while (iter.hasNext())
			{
				fieldOrMapOrLchild = iter.next();
				// A logical child with an XDFLD becomes a field at the current offset, and the
				// offset then advances by its length.
				Boolean isSecondaryIndex = false;
				
				if (fieldOrMapOrLchild instanceof LogicalChildType)
				{
					LogicalChildType logicalChild = (LogicalChildType) fieldOrMapOrLchild; 
					if(logicalChild.getXdfld() != null)
						isSecondaryIndex = true;
				}
				
				if (fieldOrMapOrLchild instanceof FieldType)
				{
					dbdField = (FieldType) fieldOrMapOrLchild;
					
					if (allFieldsValid)
					{
						dbField = convertField(dbd, dbdField, pcbName, dbdSeg.getName().toUpperCase(), segmentEncoding, null);
					
						if (dbField == null)
						{
							// A null result from convertField means the field is left out of the
							// table.
							continue;
						}
						else
						{
							if (logicalNameBashedFields != null)
							{
								if (logicalNameBashedFields.contains(dbdField))
								{
									dbField.setIsNameBashedField(true);
								}
							}

							Integer startPos = dbdField.getStartPos();
							if (startPos != null) {
								if (startPos.intValue() > 0) {
									currentOffset = ((FieldType) dbdField).getStartPos().intValue() - 1;
								} else {
									currentOffset = 0;
								}
							}
							// Any failure to add the field is reported as a duplicate column name,
							// and the original exception is not chained.
							try {
								dbSegment.addField(dbField, currentOffset);
							} catch (DLIException e) {
								Object[] inserts = {dbSegment.getName(), dbField.name};
								DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("DUPLICATE_COLUMN_NAME_IN_TABLE", inserts));
								if (logger.isLoggable(Level.FINEST))
									logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
								throw de;
							}

							// A redefine is linked only when the redefined field was added
							// earlier, so the order of the DBD fields matters.
							String redefinedFieldName = dbdField.getRedefines();
							if ( (redefinedFieldName != null) && (dbSegment.containsField(redefinedFieldName)) ) {
								DatabaseField redefinedField = dbSegment.getField(redefinedFieldName);
								createRedefinedFieldReference(dbField, redefinedField);
							}
						}
						continue;
					}
					
					else if (dbdField.getImsName() != null) 
					{
						//Test existence of dbdfield IMSNAME in sensfld
						if (senFieldNameToSenFieldReference.containsKey(dbdField.getImsName()))
						{
							dbField = convertField(dbd, dbdField, pcbName, dbdSeg.getName().toUpperCase(), segmentEncoding, null);
							
							if (dbField == null)
							{
								continue;
							}
							else
							{
								//Name bashing
								if (logicalNameBashedFields != null)
								{
									if (logicalNameBashedFields.contains(dbdField))
									{
										dbField.setIsNameBashedField(true);
									}
								}
								
								// When SENFLDs are present, the offset comes from the SENFLD
								// START, not from the DBD field start, so START 1 gives offset 0.
								SenfldType senField = senFieldNameToSenFieldReference.get(dbdField.getImsName());
								currentOffset = senField.getStart()-1;
								com.ibm.ims.psb.YesnoType replFlag = senField.getReplace();
								// REPLACE=N on the SENFLD marks the field as not replaceable. A
								// null or any other value leaves the default.
								if (replFlag != null && replFlag.value().equals("N"))
									dbField.setReplace(false);
								try {
									dbSegment.addField(dbField, currentOffset);
								} catch (DLIException e) {
									Object[] inserts = {dbSegment.getName(), dbField.name};
									DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("DUPLICATE_COLUMN_NAME_IN_TABLE", inserts));
									if (logger.isLoggable(Level.FINEST))
										logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
									throw de;
								}

								String redefinedFieldName = dbdField.getRedefines();
								if ( (redefinedFieldName != null) && (dbSegment.containsField(redefinedFieldName)) ) {
									DatabaseField redefinedField = dbSegment.getField(redefinedFieldName);
									createRedefinedFieldReference(dbField, redefinedField);
								}
							}
							continue;
						}
						else
						{
							//Field is not sensitive; move on to next field
							continue;
						}
					}
					else
					{
						//Move on to next field
						continue;
					}
				}
				if (isSecondaryIndex)
				{
					//Converts the secondary index field of the segment into a field
					LogicalChildType logicalChild = (LogicalChildType) fieldOrMapOrLchild;
					dbField = convertField(dbd, logicalChild, pcbName, dbdSeg.getName().toUpperCase(), segmentEncoding, null);
					if (dbField == null)
					{
						continue;
					}
					else
					{
						try
						{
							dbSegment.addField(dbField, currentOffset);
						}
						catch (DLIException e)
						{
							Object[] inserts = {dbSegment.getName(), dbField.name};
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("DUPLICATE_COLUMN_NAME_IN_TABLE", inserts));
							if (logger.isLoggable(Level.FINEST))
								logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
							throw de;
						}
						currentOffset += ((DatabaseField) dbField).getLength();
					}
					continue;
				}
				// Maps are collected and handled after all fields are added, because their control
				// field must already be in the segment.
				if (fieldOrMapOrLchild instanceof MappingType)
				{
					//Need to add all cases
					mappingTypeList.add((MappingType) fieldOrMapOrLchild);
				}
			}
			
			// Duplicate case fields already claimed by a map, to detect duplicates across maps
			List<String> duplicateCaseFieldsList = new ArrayList<String>();
			
			
			//Add maps to segment
			for (int i=0; i<mappingTypeList.size(); i++)
			{
				// Case fields listed as duplicates by one map may not also appear as duplicates in
				// another map of this segment.
				MappingType map = mappingTypeList.get(i);
				String dependingOnField = map.getDependingOnField();
				String controlSegmentName = map.getControlSegmentName();
				DBMapImpl dbMap;
				// A map with no control segment, or with this segment as its control segment, is a
				// local map on this segment's own field.
				if (controlSegmentName == null || controlSegmentName.isEmpty() || controlSegmentName.equals(dbSegment.getIMSName()))
				{
					if (dbSegment.fields.containsKey(dependingOnField))
					{
						//Local Map
						dbMap = populateMapWithCasesAndFields(dbd, pcbName, segmentEncoding, dbSegment, map, (FieldEntry) dbSegment.fields.get(dependingOnField), null);
						
						boolean hasDuplicateCaseFields = dbMap.hasDuplicateCaseFields();
						ArrayList <String> duplicateCaseFields = dbMap.getDuplicateCaseFields();
						
						if (hasDuplicateCaseFields) {
							// Checking if the field already resides in the list, if it does, it is already referred to by another map.
							for (int count = 0; count < duplicateCaseFields.size(); count++) {
								if (duplicateCaseFieldsList.contains(duplicateCaseFields.get(count))) {
									Object[] inserts = {dbdSeg.getName()};
									DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("DBMAP_MULTIPLE_DUPLICATE_CASE_FIELDS_ACROSS_MAPS", inserts));
									if (logger.isLoggable(Level.FINEST))
										logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
									throw de;
								} else
									duplicateCaseFieldsList.add(duplicateCaseFields.get(count));
							}
						}
						
						
						dbSegment.addMap(dependingOnField, dbMap);
						// Map fields are also added to the segment's field map so they can be
						// reached by name.
						dbSegment.fields.putAll(dbMap.getAllFieldsInMap());
					}
					else
					{
						// A missing local control field is only logged at FINEST, and the map is
						// dropped.
						Object[] msgContent = {dependingOnField, dbSegment.getName(), pcbName, getIMSName()};
						logger.finest( DLIErrorMessages.getIMSBundle().getString("DBMAP_INVALID_CTRL_FIELD", msgContent));
					}
				}
				else
				{
					// The parent chain is walked by IMS name to find the control segment. If it is
					// not in this PCB view, the map is logged at FINER and dropped.
					DatabaseSegment parent = parentSegment;
					while (parent != null)
					{
						if (parent.getIMSName().equals(controlSegmentName))
							break;
						parent = parent.parent;
					}
					if (parent == null)
					{
						Object[] inserts = {controlSegmentName, pcbName};
						if (logger.isLoggable(Level.FINER))
							logger.finer(DLIErrorMessages.getIMSBundle().getString("INVALID_MAP_FOR_PCBVIEW", inserts));
					}
					else
					{
						if (!parent.fields.containsKey(dependingOnField))
						{
							Object[] inserts = {dbdSeg.getName(), dependingOnField, controlSegmentName, map.getName()};
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("DEPENDINGON_FIELD_NOT_FOUND_FOR_CONTROL_SEGMENT_IN_MAP", inserts));
							if (logger.isLoggable(Level.FINEST))
								logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
							throw de;
						}
						FieldEntry depFieldEntry = (FieldEntry) parent.fields.get(dependingOnField);
						int depFieldOffset = depFieldEntry.offset;
						int depFieldLength = depFieldEntry.field.length;
						Iterator<DatabaseField> parentKeyFieldIter = parent.getKeyFields().iterator();
						DatabaseField parentKey; 
						FieldEntry parentKeyEntry;
						boolean validField = false;
						int controlFieldOffsetIntoKey = 0;
						// A control field on another segment is usable only if it lies wholly
						// inside one of that segment's key fields. For example, a key at offset 10
						// with length 8 covers bytes 10 to 17, so a depending-on field at offset
						// 12 with length 4 passes, and its offset into the key is 2.
						while (parentKeyFieldIter.hasNext() && (!validField))
						{
							parentKey = parentKeyFieldIter.next();
							parentKeyEntry = (FieldEntry) parent.fields.get(parentKey.name);
							if ((parentKeyEntry.offset <= depFieldOffset) && (parentKeyEntry.offset + parentKey.length >= depFieldOffset + depFieldLength))
							{
								validField = true;
								controlFieldOffsetIntoKey = depFieldOffset - parentKeyEntry.offset;
							}
						}
						if (!validField)
						{
							Object[] inserts = {dbdSeg.getName(), dependingOnField, controlSegmentName, map.getName()};
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("DEPENDINGON_FIELD_NOT_IN_KFB_FOR_CONTROL_SEGMENT_IN_MAP", inserts));
							if (logger.isLoggable(Level.FINEST))
								logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
							throw de;
						}
						else
						{
							//Now populate the Map with cases and fields
							dbMap = populateMapWithCasesAndFields(dbd, pcbName, segmentEncoding, dbSegment, map, depFieldEntry, controlSegmentName);
							
							boolean hasDuplicateCaseFields = dbMap.hasDuplicateCaseFields();
							ArrayList <String> duplicateCaseFields = dbMap.getDuplicateCaseFields();
							
							if (hasDuplicateCaseFields) {
								// Checking if the field already resides in the list, if it does, it is already referred to by another map.
								for (int count = 0; count < duplicateCaseFields.size(); count++) {
									if (duplicateCaseFieldsList.contains(duplicateCaseFields.get(count))) {
										Object[] inserts = {dbdSeg.getName()};
										DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("DBMAP_MULTIPLE_DUPLICATE_CASE_FIELDS_ACROSS_MAPS", inserts));
										if (logger.isLoggable(Level.FINEST))
											logger.throwing(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", de);
										throw de;
									} else
										duplicateCaseFieldsList.add(duplicateCaseFields.get(count));
								}
							}
							
							dbMap.addControlSegmentName(controlSegmentName);
							int controlFieldOffsetIntoKeyFeedback = controlFieldOffsetIntoKey;
							// The key feedback holds the concatenated keys of every level from the
							// root down, so the offset into it adds the length of the first key
							// field of each ancestor above the control segment. For example, an
							// offset of 2 into the key, under two ancestors with keys of 6 and 4
							// bytes, gives 2 + 4 + 6 = 12. This assumes every ancestor has at
							// least one key field.
							while (parent.parent != null)
							{
								parent = parent.parent;
								parentKey = (DatabaseField) parent.keyFields.get(0);
								controlFieldOffsetIntoKeyFeedback += parentKey.length;
							}
							dbMap.setControlFieldOffsetIntoKey(controlFieldOffsetIntoKey);
							dbMap.setControlFieldOffsetIntoKeyFeedback(controlFieldOffsetIntoKeyFeedback);
							dbSegment.addMap(dependingOnField, dbMap);
							//Add all fields for direct access
							dbSegment.fields.putAll(dbMap.getAllFieldsInMap());
						}
						
					}					
				}
			}
			
			
		} catch (ConversionException e) {
			throw new DLIException(e);
		}
		
		// A 2-byte length field is added at offset 0 only when the segment is variable length and
		// has none of its own.
		if (isVariableLengthDDMSupportEnabled && dbSegment.isVariableLength() && dbSegment.getLLField() == null) {
			DatabaseField llField = new DatabaseField(DEFAULT_LL_FIELD_NAME, Short.class, new ShortConverter(), 2 /* length */, null /* segment name */,
					2200, null);
			dbSegment.addField(llField, 0 /* offset into segment */);
		}
		
		dbSegment.setDBType(segmentDatabaseType);
		String segProcopts = senSeg.getProcopt(); 
		if (segProcopts != null)
			dbSegment.setProcopts(segProcopts);
		
		//Populate psbpcbAndSegToSegRefMapping
		String psbpcbCollectionKey = null;
		// The catalog PCBs share one fixed key prefix whatever the PSB. Other PCBs are keyed by
		// the metadata cache key prefix and the PSB name during a catalog load, or otherwise by
		// this instance's prefix.
		if (pcbName.equals(CATALOG_PCB) || pcbName.equals(CATALOG_PCB2) || pcbName.equals(CATALOG_PCB3)) {
			psbpcbCollectionKey = psbpcbCollectionForCatalogKeyPrefix + "." + pcbName;
		}
		else {
			if (catalogLoad)
				psbpcbCollectionKey = "cat." + this.getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName + "." + pcbName;
			else
				psbpcbCollectionKey =  psbpcbCollectionKeyPrefix + "." + pcbName;
		}
		
		psbpcbAndSegToSegRefMapping.put(psbpcbCollectionKey + "." + dbSegment.getIMSName(), dbSegment.getName());
		
		/* if complex types are not supported or flattening is requested, flatten out the segment struct.*/
		if (!connSpec.getComplexTypeSupport() || connSpec.getFlattenTables()) {
			dbSegment.flattenSegment();
		}
		
		// Index resolution runs after any flattening, so it sees the final field layout.
		resolveIndex(dbSegment, pcb);
		
		if (logger.isLoggable(Level.FINEST))
			logger.exiting(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", dbSegment);
		// The hidden buffer field is added last, at offset 0 over the whole segment length. This
		// keeps it out of flattening and index resolution.
		ByteBufferConverter byteBufferConverter = new ByteBufferConverter (dbSegment.isVariableLength());
		DatabaseField bufferField = new DatabaseField("DFSIOSEG_" + dbSegment.getName(), ByteBuffer.class, byteBufferConverter, dbSegment.getLength(), dbSegment.getName(), 0, null);
		bufferField.setHiddenFieldDBMD(true);
		dbSegment.addField(bufferField , 0);
		return dbSegment;
	}

}
