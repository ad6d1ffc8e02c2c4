package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
import com.ibm.ims.dbd.ConcatenatedSegmentSourceType;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.dbd.DependingOnFieldValueType;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.LogicalChildType;
import com.ibm.ims.dbd.LogicalSegType;
import com.ibm.ims.dbd.MappingCaseType;
import com.ibm.ims.dbd.MappingType;
import com.ibm.ims.dbd.SegmentSourceType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.psb.SenfldType;
import com.ibm.ims.psb.SensegType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base for building DatabaseSegment objects from DBD and PSB metadata. Referenced DBDs come either
 * from the catalog, read through the catalog PCB, or from "<dbName>.xml" on the context class
 * loader. Which one is chosen by catalogLoad.
 */
public abstract class PSBImpl implements PSB {

	public static String CATALOG_PCB = "DFSCAT00";

	private PCBImpl catalogPCB;
	//PCB -> Seg
	private static Hashtable<String,String> psbpcbAndSegToSegRefMapping = new Hashtable<String,String>(0);//One per process and needs to be common for all the DLI sessions.
	/**
	 * Static cache of parsed DBDs, shared by all instances. Keys are urlPrefix + DBD name, so
	 * instances with different prefixes keep separate entries for the same DBD name.
	 */
	private static Hashtable<String,Dbd> dbdNameToDbdMapping = new Hashtable<String,Dbd>(0);
	private String urlPrefix;
	protected String psbpcbCollectionKeyPrefix;
	private boolean catalogLoad;
	/**
	 * When false, every segment is built as fixed length at maxLength and the LL-field check at
	 * the end of convertSegment is skipped.
	 */
	protected boolean isVariableLengthDDMSupportEnabled = true;

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	/**
	 * 
	 * This method processes a segment
	 * 
	 * @param dbd
	 * @param pcbName
	 * @param dbdSeg
	 * @param senSeg
	 * @return DatabaseSegment
	 * @throws DLIException
	 */

	private DatabaseSegment convertSegment(Dbd dbd, String pcbName, SegmentType dbdSeg, SensegType senSeg) throws DLIException{
		// Builds one DatabaseSegment for a SENSEG. Plain, logical (segment source) and
		// concatenated (logical child plus target parent) segments each take a different route to
		// fields, lengths and DB type. The segment is also recorded in the shared PCB/segment
		// mapping.
		if(logger.isLoggable(Level.FINEST)) {
			logger.entering(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)",dbdSeg);
			logger.finest("Thread ID: " + Thread.currentThread().getId());
		}
		String segmentEncoding = dbdSeg.getEncoding();
		// A DBD segment with no encoding is read as EBCDIC code page 1047.
		if(segmentEncoding == null)
			segmentEncoding = "Cp1047";

		Integer minLength = null;
		Integer maxLength = null;
		DBType segmentDatabaseType = null;

		LogicalSegType logSeg = dbdSeg.getLogical();
		List<Object> logicalConcatenatedFields = null;
		List<DatabaseField> logicalChildFieldsOfTypeKey = null;
		List<FieldType> logicalNameBashedFields = null;
		if(logSeg == null){
			minLength = getMinLengthOfSegment(dbdSeg);
			maxLength = getMaxLengthOfSegment(dbdSeg);
			segmentDatabaseType = getSegmentDBType(dbdSeg);
		}
		else{
			// Handling logical views
			SegmentSourceType segSource = logSeg.getSegmentSource();
			if(segSource != null){
				String dbName = segSource.getDbname();
				String segName = segSource.getSegname();

				Dbd logicalDbd = null;
				byte[] logicalDbdGUR = null;

				// The cache key includes urlPrefix, so the same DBD name from a different source
				// never hits this entry.
				String key = urlPrefix + dbName;
				if(dbdNameToDbdMapping.containsKey(key))
					logicalDbd = dbdNameToDbdMapping.get(key);
				else{
					InputStream inputStream;
					if(catalogLoad){

						// The catalog PCB is fetched once, on first need, and then reused by this
						// instance.
						if(catalogPCB == null)
							catalogPCB = (PCBImpl)getCatalogPCB(CATALOG_PCB);

						// Keep the raw XML bytes, so the second parse below can reuse them instead
						// of marshalling again.
						logicalDbdGUR = catalogPCB.getCatalogMetaDataAsXML(dbName, PCB.DBD_RESOURCE, false);
						inputStream = new ByteArrayInputStream(logicalDbdGUR);
					}
					else{
						// Outside catalog mode the DBD XML must be a class-path resource named
						// after the DBD.
						inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(dbName+".xml");
					}

					try {
						logicalDbd = unmarshalDBD(inputStream);
						// The DBD is cached only after a successful parse. Any parse failure
						// becomes INVALID_DBD_IN_CATALOG naming the DBD.
						dbdNameToDbdMapping.put(key, logicalDbd);
					} catch (Exception e) {
						Object[] inserts = new Object[]{dbName};
						DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG",inserts), e);
						if(logger.isLoggable(Level.FINEST))
							logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
						throw de;
					}
				}

				SegmentType logicalDbdSeg = retrieveSegmentFromDBD(segName, logicalDbd);
				// If the source segment has the logical segment's name, it is used as is.
				// Otherwise the DBD is parsed again, giving a separate object tree, and that
				// segment is renamed to the external name. The new tree then replaces the cached
				// entry under the same key.
				if(logicalDbdSeg.getName().equals(dbdSeg.getName()))
					dbdSeg = logicalDbdSeg;
				else{
					String externalName = dbdSeg.getName();

					InputStream inputStream;
					if(catalogLoad){

						if(catalogPCB == null)
							catalogPCB = (PCBImpl)getCatalogPCB(CATALOG_PCB);


						// A DBD taken from the cache has no bytes yet, so it is marshalled back to
						// XML to be parsed again.
						if(logicalDbdGUR == null){
							try {
								logicalDbdGUR = marshalDBD(logicalDbd);
							} catch (Exception e) {
								Object[] inserts = new Object[]{dbName};
								DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG",inserts), e);
								if(logger.isLoggable(Level.FINEST))
									logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
								throw de;
							}
						}
						inputStream = new ByteArrayInputStream(logicalDbdGUR);					
					}
					else{
						inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(dbName+".xml");
					}

					try {
						logicalDbd = unmarshalDBD(inputStream);
						dbdNameToDbdMapping.put(key, logicalDbd);
					} catch (Exception e) {
						Object[] inserts = new Object[]{dbName};
						DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG",inserts), e);
						if(logger.isLoggable(Level.FINEST))
							logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
						throw de;
					}

					dbdSeg = retrieveSegmentFromDBD(segName, logicalDbd);
					dbdSeg.setName(externalName);
				}
				// A logical segment built from a source segment is always treated as fixed length.
				maxLength = getMaxLengthOfSegment(dbdSeg);
				minLength = maxLength;
				segmentDatabaseType = getSegmentDBType(dbdSeg);
			}
			else{// Handling concatenated segment source
				ConcatenatedSegmentSourceType concatSegSource = logSeg.getConcatenatedSegmentSource();
				SegmentSourceType lchild = concatSegSource.getLogicalChildSource();
				SegmentSourceType lparent = concatSegSource.getTargetParentSource();

				// The logical child supplies data. Its fields come first, and the parent's fields
				// follow only if the parent also supplies data.
				if(lchild.getData() == YesnoType.Y){
					String dbName = lchild.getDbname();
					Dbd logicalChildDbd = null;
					String key = urlPrefix+dbName;
					if(dbdNameToDbdMapping.containsKey(key))
						logicalChildDbd = dbdNameToDbdMapping.get(key);
					else{
						InputStream inputStream;
						if(catalogLoad){
							if(catalogPCB == null)
								catalogPCB = (PCBImpl)getCatalogPCB(CATALOG_PCB);
							inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(dbName, PCB.DBD_RESOURCE, false));
						}
						else{
							inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(dbName+".xml");
						}

						try {
							logicalChildDbd = unmarshalDBD(inputStream);
							dbdNameToDbdMapping.put(key, logicalChildDbd);
						} catch (Exception e) {
							Object[] inserts = new Object[]{dbName};
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG",inserts), e);
							if(logger.isLoggable(Level.FINEST))
								logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
							throw de;
						}
					}


					SegmentType childDbdSeg = retrieveSegmentFromDBD(lchild.getSegname(), logicalChildDbd);

					List<Object> childFields = childDbdSeg.getFieldOrMappingOrLchild();
					logicalConcatenatedFields = new LinkedList<Object>();							
					// Copied into a new list, so the parent fields appended below never go into
					// the child DBD's own list.
					logicalConcatenatedFields.addAll(childFields);
					List<String> childFieldNames = new LinkedList<String>();
					Iterator<Object> childFieldIter = childFields.iterator();
					while(childFieldIter.hasNext()){
						Object abstractChild = childFieldIter.next();
						if(abstractChild instanceof FieldType){
							//Collect child field names to detect name clashes with parent fields
							childFieldNames.add(((FieldType)abstractChild).getName());
						}
					}
					maxLength = getMaxLengthOfSegment(childDbdSeg);
					segmentDatabaseType = getSegmentDBType(childDbdSeg);

					if(lparent.getData() == YesnoType.Y){
						dbName = lparent.getDbname();
						Dbd logicalParentDbd = null;
						byte[] logicalParentDbdGUR = null;
						String key2 = urlPrefix+dbName;
						if(dbdNameToDbdMapping.containsKey(key2))
							logicalParentDbd = dbdNameToDbdMapping.get(key2);
						else{
							InputStream inputStream;
							if(catalogLoad){
								if(catalogPCB == null)
									catalogPCB = (PCBImpl)getCatalogPCB(CATALOG_PCB);

								logicalParentDbdGUR = catalogPCB.getCatalogMetaDataAsXML(dbName, PCB.DBD_RESOURCE, false);
								inputStream = new ByteArrayInputStream(logicalParentDbdGUR);
							}
							else{
								inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(dbName+".xml");
							}
							try {
								logicalParentDbd = unmarshalDBD(inputStream);
								dbdNameToDbdMapping.put(key2, logicalParentDbd);
							} catch (Exception e) {
								Object[] inserts = new Object[]{dbName};
								DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG",inserts), e);
								if(logger.isLoggable(Level.FINEST))
									logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
								throw de;
							}
						}

						InputStream inputStream = null;
						if(catalogLoad){
							if(catalogPCB == null)
								catalogPCB = (PCBImpl)getCatalogPCB(CATALOG_PCB);

							if(logicalParentDbdGUR == null){
								try {
									logicalParentDbdGUR = marshalDBD(logicalParentDbd);
								} catch (Exception e) {
									Object[] inserts = new Object[]{dbName};
									DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG",inserts), e);
									if(logger.isLoggable(Level.FINEST))
										logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
									throw de;
								}
							}
							inputStream = new ByteArrayInputStream(logicalParentDbdGUR);
						}
						else{
							inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(dbName+".xml");
						}

						try {
							logicalParentDbd = unmarshalDBD(inputStream);
							dbdNameToDbdMapping.put(key2, logicalParentDbd);
						} catch (Exception e) {
							Object[] inserts = new Object[]{dbName};
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG",inserts), e);
							if(logger.isLoggable(Level.FINEST))
								logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
							throw de;
						}

						SegmentType parentDbdSeg = retrieveSegmentFromDBD(lparent.getSegname(), logicalParentDbd);

						Iterator<Object> parentFieldIter = parentDbdSeg.getFieldOrMappingOrLchild().iterator();
						// Suffix for parent fields whose names clash with a child field. For
						// example, NAME in parent segment PSEG of database PDB becomes
						// NAME_PSEG_PDB.
						String parentFieldNameSuffix = "_"+parentDbdSeg.getName()+"_"+dbName;
						while(parentFieldIter.hasNext()){
							Object abstractParent = parentFieldIter.next();
							if(abstractParent instanceof FieldType){
								FieldType parentField = (FieldType)abstractParent;


								//Work on a copy so the parent field definition itself stays unchanged
								FieldType parentFieldClone = new FieldType();
								parentFieldClone.setBytes(parentField.getBytes());
								parentFieldClone.setApplicationDatatype(parentField.getApplicationDatatype());
								parentFieldClone.setDependsOn(parentField.getDependsOn());
								parentFieldClone.setImsDatatype(parentField.getImsDatatype());
								parentFieldClone.setImsName(parentField.getImsName());
								parentFieldClone.setMarshaller(parentField.getMarshaller());
								parentFieldClone.setMaxOccurs(parentField.getMaxOccurs());
								parentFieldClone.setMinOccurs(parentField.getMinOccurs());
								parentFieldClone.setRedefines(parentField.getRedefines());
								parentFieldClone.setRemarks(parentField.getRemarks());
								// The clone carries no sequence type, so the parent's sequence
								// marking is not carried into the concatenated segment.
								parentFieldClone.setSeqType(null);						
								// Parent fields sit after the whole child part. With a child max
								// length of 40, a parent field at position 1 moves to 41.
								parentFieldClone.setStartPos(parentField.getStartPos().intValue()+maxLength);
								String parentFieldName = parentField.getName();
								if(childFieldNames.contains(parentFieldName)){
									//This is name bashed field
									parentFieldClone.setName(parentFieldName+parentFieldNameSuffix);
									if(logicalNameBashedFields == null)
										logicalNameBashedFields = new LinkedList<FieldType>();									
									// The same clone objects go into both lists. Field processing
									// below uses this list to flag name-bashed fields.
									logicalNameBashedFields.add(parentFieldClone);
								}
								else
									parentFieldClone.setName(parentFieldName);

								logicalConcatenatedFields.add(parentFieldClone);
							}
						}

						// The total length is child length plus parent length. It is also used as
						// minLength, so the concatenated segment is fixed length.
						maxLength += getMaxLengthOfSegment(parentDbdSeg);
					}
				}
				else if(lparent.getData() == YesnoType.Y){
					logicalChildFieldsOfTypeKey = new LinkedList<DatabaseField>();
					String dbName = lchild.getDbname();
					Dbd logicalChildDbd = null;
					String key = urlPrefix+dbName;
					if(dbdNameToDbdMapping.containsKey(key))
						logicalChildDbd = dbdNameToDbdMapping.get(key);
					else{
						InputStream inputStream;
						if(catalogLoad){
							if(catalogPCB == null)
								catalogPCB = (PCBImpl)getCatalogPCB(CATALOG_PCB);
							inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(dbName, PCB.DBD_RESOURCE, false));
						}
						else{
							inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(dbName+".xml");
						}

						try {
							logicalChildDbd = unmarshalDBD(inputStream);
							dbdNameToDbdMapping.put(key, logicalChildDbd);
						} catch (Exception e) {
							Object[] inserts = new Object[]{dbName};
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG",inserts), e);
							if(logger.isLoggable(Level.FINEST))
								logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
							throw de;
						}
					}

					SegmentType childDbdSeg = retrieveSegmentFromDBD(lchild.getSegname(), logicalChildDbd);

					List<Object> childFields = childDbdSeg.getFieldOrMappingOrLchild();						

					List<String> childFieldNames = new LinkedList<String>();
					Iterator<Object> childFieldIter = childFields.iterator();
					try{
						while(childFieldIter.hasNext()){
							Object abstractChild = childFieldIter.next();
							if(abstractChild instanceof FieldType){
								// Child fields are converted under the concatenated segment's
								// name, not under the child segment's name.
								DatabaseField field = convertField(dbd, abstractChild, pcbName, dbdSeg.getName().toUpperCase(), segmentEncoding, null);
								if(field != null){
									logicalChildFieldsOfTypeKey.add(field);
									//Collect child field names to detect name clashes with parent fields
									childFieldNames.add(((FieldType)abstractChild).getName());
								}
							}				

						}	
					}
					catch(ConversionException e){
						// A conversion failure in a child field aborts the whole segment.
						throw new DLIException(e);
					}

					dbName = lparent.getDbname();
					Dbd logicalParentDbd = null;
					byte[] logicalParentDbdGUR = null;
					String key2 = urlPrefix+dbName;
					if(dbdNameToDbdMapping.containsKey(key2))
						logicalParentDbd = dbdNameToDbdMapping.get(key2);
					else{
						InputStream inputStream;
						if(catalogLoad){
							if(catalogPCB == null)
								catalogPCB = (PCBImpl)getCatalogPCB(CATALOG_PCB);
							inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(dbName, PCB.DBD_RESOURCE, false));
						}
						else{
							inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(dbName+".xml");
						}
						try {
							logicalParentDbd = unmarshalDBD(inputStream);
							dbdNameToDbdMapping.put(key2, logicalParentDbd);
						} catch (Exception e) {
							Object[] inserts = new Object[]{dbName};
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG",inserts), e);
							if(logger.isLoggable(Level.FINEST))
								logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
							throw de;
						}

					}

					InputStream inputStream = null;
					if(catalogLoad){
						if(catalogPCB == null)
							catalogPCB = (PCBImpl)getCatalogPCB(CATALOG_PCB);

						if(logicalParentDbdGUR == null){
							try {
								logicalParentDbdGUR = marshalDBD(logicalParentDbd);
							} catch (Exception e) {
								Object[] inserts = new Object[]{dbName};
								DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG",inserts), e);
								if(logger.isLoggable(Level.FINEST))
									logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
								throw de;
							}
						}
						inputStream = new ByteArrayInputStream(logicalParentDbdGUR);
					}
					else{
						inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(dbName+".xml");
					}

					SegmentType parentDbdSeg = retrieveSegmentFromDBD(lparent.getSegname(), logicalParentDbd);
					logicalConcatenatedFields = new LinkedList<Object>();
					Iterator<Object> parentFieldIter = parentDbdSeg.getFieldOrMappingOrLchild().iterator();						
					String parentFieldNameSuffix = "_"+parentDbdSeg.getName()+"_"+dbName;
					while(parentFieldIter.hasNext()){
						Object abstractParent = parentFieldIter.next();
						if(abstractParent instanceof FieldType){
							FieldType parentField = (FieldType)abstractParent;


							//Work on a copy so the parent field definition itself stays unchanged
							FieldType parentFieldClone = new FieldType();
							parentFieldClone.setBytes(parentField.getBytes());
							parentFieldClone.setApplicationDatatype(parentField.getApplicationDatatype());
							parentFieldClone.setDependsOn(parentField.getDependsOn());
							parentFieldClone.setImsDatatype(parentField.getImsDatatype());
							parentFieldClone.setImsName(parentField.getImsName());
							parentFieldClone.setMarshaller(parentField.getMarshaller());
							parentFieldClone.setMaxOccurs(parentField.getMaxOccurs());
							parentFieldClone.setMinOccurs(parentField.getMinOccurs());
							parentFieldClone.setRedefines(parentField.getRedefines());
							parentFieldClone.setRemarks(parentField.getRemarks());
							parentFieldClone.setSeqType(null);						
							parentFieldClone.setStartPos(parentField.getStartPos());
							String parentFieldName = parentField.getName();
							if(childFieldNames.contains(parentFieldName)){
								//This is name bashed field. Rename the parent field with a segment and database name suffix
								parentFieldClone.setName(parentFieldName+parentFieldNameSuffix);
								if(logicalNameBashedFields == null)
									logicalNameBashedFields = new LinkedList<FieldType>();									
								logicalNameBashedFields.add(parentFieldClone);
							}
							else
								parentFieldClone.setName(parentFieldName);

							logicalConcatenatedFields.add(parentFieldClone);
						}
					}

					maxLength = getMaxLengthOfSegment(parentDbdSeg);
					segmentDatabaseType = getSegmentDBType(childDbdSeg);
				}
				else{//Neither the logical child nor the target parent supplies data
					logicalConcatenatedFields = new LinkedList<Object>();
					String dbName = lchild.getDbname();
					Dbd logicalChildDbd = null;
					String key = urlPrefix+dbName;
					if(dbdNameToDbdMapping.containsKey(key))
						logicalChildDbd = dbdNameToDbdMapping.get(key);
					else{
						InputStream inputStream;
						if(catalogLoad){
							if(catalogPCB == null)
								catalogPCB = (PCBImpl)getCatalogPCB(CATALOG_PCB);
							inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(dbName, PCB.DBD_RESOURCE, false));
						}
						else{
							inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(dbName+".xml");
						}
						try {
							logicalChildDbd = unmarshalDBD(inputStream);
							dbdNameToDbdMapping.put(key, logicalChildDbd);
						} catch (Exception e) {
							Object[] inserts = new Object[]{dbName};
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG",inserts), e);
							if(logger.isLoggable(Level.FINEST))
								logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
							throw de;
						}
					}

					dbName = lparent.getDbname();
					Dbd logicalParentDbd = null;
					String key2 = urlPrefix+dbName;
					if(dbdNameToDbdMapping.containsKey(key2))
						logicalParentDbd = dbdNameToDbdMapping.get(key2);
					else{
						InputStream inputStream;
						if(catalogLoad){
							if(catalogPCB == null)
								catalogPCB = (PCBImpl)getCatalogPCB(CATALOG_PCB);
							inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(dbName, PCB.DBD_RESOURCE, false));
						}
						else{
							inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(dbName+".xml");
						}
						try {
							logicalParentDbd = unmarshalDBD(inputStream);
							dbdNameToDbdMapping.put(key2, logicalParentDbd);
						} catch (Exception e) {
							Object[] inserts = new Object[]{dbName};
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG",inserts), e);
							if(logger.isLoggable(Level.FINEST))
								logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
							throw de;
						}
					}
					SegmentType childDbdSeg = retrieveSegmentFromDBD(lchild.getSegname(), logicalChildDbd);
					SegmentType parentDbdSeg = retrieveSegmentFromDBD(lparent.getSegname(), logicalParentDbd);
					// getMaxSegmentLength is used here, not getMaxLengthOfSegment as in the other
					// branches.
					maxLength = getMaxSegmentLength(childDbdSeg) + getMaxSegmentLength(parentDbdSeg);
					segmentDatabaseType = getSegmentDBType(childDbdSeg);
				}
				minLength = maxLength;
			}
		}


		DatabaseSegment dbSegment = null;
		// A segment is variable length only when support is enabled and min differs from max. A
		// null minLength gives a fixed segment of maxLength.
		if(isVariableLengthDDMSupportEnabled && minLength !=null && minLength.compareTo(maxLength) != 0)
			dbSegment = new DatabaseSegment(dbdSeg.getName().toUpperCase(),dbdSeg.getImsName().toUpperCase(),minLength.intValue(), maxLength.intValue());
		else
			dbSegment = new DatabaseSegment(dbdSeg.getName().toUpperCase(),dbdSeg.getImsName().toUpperCase(),maxLength.intValue());

		dbSegment.setDBType(segmentDatabaseType);
		dbSegment.setRemarks(dbdSeg.getRemarks());
		try{
			//		Process sensitive field details.
			List<SenfldType> senFields = senSeg.getSenfld();
			Hashtable<String,SenfldType> senFieldNameToSenFieldReference = null;
			boolean allFieldsValid = false;
			// SENFLD filtering applies only when SENFLDs exist and the segment is neither DEDB nor
			// MSDB. In every other case all DBD fields are included.
			if(senFields.size() != 0 && segmentDatabaseType != DBType.DEDB && segmentDatabaseType != DBType.MSDB){
				senFieldNameToSenFieldReference = new Hashtable<String,SenfldType>();

				Iterator<SenfldType> senIter = senFields.iterator();
				while(senIter.hasNext()){
					SenfldType senField = senIter.next();
					// A duplicate SENFLD name keeps only the last entry.
					senFieldNameToSenFieldReference.put(senField.getName(),senField);
				}				
			}
			else
				allFieldsValid = true;

			Iterator<Object> iter;

			// Plain and logical-source segments use the DBD segment's own list. Concatenated
			// segments use the combined list built above.
			if(logicalConcatenatedFields == null)
				iter = dbdSeg.getFieldOrMappingOrLchild().iterator();
			else{
				if(logicalChildFieldsOfTypeKey != null){
					Iterator<DatabaseField> childFieldIter = logicalChildFieldsOfTypeKey.iterator();
					while(childFieldIter.hasNext()){
						DatabaseField childField = childFieldIter.next();
						// Key-feedback fields are registered before any data field is added.
						dbSegment.addFieldToKFB(childField);
					}
				}
				iter = logicalConcatenatedFields.iterator();	
			}

			// Offsets here are 0-based, while DBD and SENFLD start positions are 1-based.
			int currentOffset = 0;
			while(iter.hasNext()){
				Object fieldOrMapOrLchild = iter.next();
				Boolean isSecondaryIndex = false;
				if((fieldOrMapOrLchild instanceof LogicalChildType)&&((LogicalChildType)fieldOrMapOrLchild).getXdfld() != null)
					isSecondaryIndex = true;

				if(fieldOrMapOrLchild instanceof FieldType){
					FieldType dbdField = (FieldType)fieldOrMapOrLchild;
					if(allFieldsValid){
						DatabaseField field = convertField(dbd,dbdField,pcbName,dbdSeg.getName().toUpperCase(),segmentEncoding,null);
						if(field != null){
							if(logicalNameBashedFields != null && logicalNameBashedFields.contains(dbdField))
								field.setIsNameBashedField(true);

							Integer startPos = dbdField.getStartPos();
							// A start position of 5 gives offset 4, and zero or negative gives 0.
							// A null start position keeps the offset left by the previous entry.
							if(startPos != null){
								if(startPos > 0)
									currentOffset = dbdField.getStartPos()-1;
								else
									currentOffset = 0;
							}

							try {
								// Any DLIException from addField is reported as a duplicate
								// column. The original exception is not chained.
								dbSegment.addField(field,currentOffset);
							} catch (DLIException e) {
								Object[] inserts = new Object[]{dbSegment.getName(),field.name};
								DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("DUPLICATE_COLUMN_NAME_IN_TABLE",inserts));							
								if(logger.isLoggable(Level.FINEST))
									logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
								throw de;
							}
							String redefinedFieldName = dbdField.getRedefines();						
							// A REDEFINES link is made only if the redefined field was added
							// earlier. A field that redefines a later field gets no link.
							if(redefinedFieldName != null && dbSegment.containsField(redefinedFieldName)){
								DatabaseField redefinedField = (DatabaseField)dbSegment.getField(redefinedFieldName);
								createRedefinedFieldReference(field,redefinedField);
							}
						}
					}
					else if((dbdField.getImsName() != null) && senFieldNameToSenFieldReference.containsKey(dbdField.getImsName())){
						DatabaseField field = convertField(dbd,dbdField,pcbName,dbdSeg.getName().toUpperCase(),segmentEncoding,null);
						if(field != null){														

							if(logicalNameBashedFields != null && logicalNameBashedFields.contains(dbdField))
								field.setIsNameBashedField(true);

							SenfldType senField = senFieldNameToSenFieldReference.get(dbdField.getImsName());		
							// The offset comes from the SENFLD start, not the DBD start position.
							// SENFLD start 11 gives offset 10.
							currentOffset = senField.getStart()-1;				

							com.ibm.ims.psb.YesnoType replFlag = senField.getReplace();
							// Only an explicit "N" makes the field non-replaceable. A missing flag
							// leaves the default.
							if(replFlag != null && replFlag.value().equals("N"))
								field.setReplace(false);

							try {
								dbSegment.addField(field,currentOffset);
							} catch (DLIException e) {
								Object[] inserts = new Object[]{dbSegment.getName(),field.name};
								DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("DUPLICATE_COLUMN_NAME_IN_TABLE",inserts));
								if(logger.isLoggable(Level.FINEST))
									logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
								throw de;
							}
							String redefinedFieldName = dbdField.getRedefines();						
							if(redefinedFieldName != null && dbSegment.containsField(redefinedFieldName)){
								DatabaseField redefinedField = (DatabaseField)dbSegment.getField(redefinedFieldName);
								createRedefinedFieldReference(field,redefinedField);
							}
						}
					}
				}
				else if(isSecondaryIndex){
					LogicalChildType logicalChild = (LogicalChildType)fieldOrMapOrLchild;
					DatabaseField field = convertField(dbd,logicalChild,pcbName,dbdSeg.getName().toUpperCase(),segmentEncoding,null);
					if(field != null){
						try {
							dbSegment.addField(field,currentOffset);
						} catch (DLIException e) {
							Object[] inserts = new Object[]{dbSegment.getName(),field.name};
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("DUPLICATE_COLUMN_NAME_IN_TABLE",inserts));
							if(logger.isLoggable(Level.FINEST))
								logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
							throw de;
						}
						currentOffset += field.getLength();
					}
				}
				else if(fieldOrMapOrLchild instanceof MappingType){
					MappingType map = (MappingType)fieldOrMapOrLchild;
					String dependingOnField = map.getDependingOnField();
					//Get field reference using dep field name
					if(dbSegment.fields.containsKey(dependingOnField)){
						DBMapImpl dbMap = new DBMapImpl((FieldEntry)dbSegment.fields.get(dependingOnField));					
						dbMap.mapName = map.getName();								
						Iterator<MappingCaseType> caseIter = map.getCase().iterator();
						while(caseIter.hasNext()){
							MappingCaseType mapCase = caseIter.next();
							String caseName = mapCase.getName();							
							//Get dep field props							
							DependingOnFieldValueType dependOnFieldValueProperties = mapCase.getDependingOnFieldValue();
							//Create mapping case in db abstraction
							dbMap.createCase(caseName,dependOnFieldValueProperties.getValueDatatype(),dependOnFieldValueProperties.getValue());							
							Iterator<FieldType> caseFieldsIter = mapCase.getField().iterator();
							//Process each field and addField.
							while(caseFieldsIter.hasNext()){															
								FieldType unconvertedCaseField = caseFieldsIter.next();
								DatabaseField caseField = convertField(dbd,unconvertedCaseField,pcbName,dbdSeg.getName().toUpperCase(),segmentEncoding,null);
								if(caseField != null)
									dbMap.addFieldToCase(caseName, new FieldEntry(caseField,unconvertedCaseField.getStartPos()-1));							
							}
						}
						dbSegment.addMap(dependingOnField,dbMap);//TODO: Can there be a field with same name as map name?
						// Case fields are also added to the segment's field table, so they can be
						// looked up like ordinary fields.
						dbSegment.fields.putAll(dbMap.getAllFieldsInMap());
					}						
					else{
						//throw error
						Object[] inserts = new Object[]{dependingOnField,dbSegment.getName()};
						DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("DBMAP_INVALID_CTRL_FIELD",inserts));
						if(logger.isLoggable(Level.FINEST)){
							logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
						}
						throw de;
					}
				}
			}
		}
		catch(ConversionException e){
			throw new DLIException(e);
		}
		// A variable-length segment must have an LL field, otherwise FieldNotFoundException is
		// thrown.
		if(isVariableLengthDDMSupportEnabled && dbSegment.isVariableLength() && dbSegment.getLLField() == null){
			Object[] inserts = new Object[]{dbSegment.getName()};
			FieldNotFoundException e =  new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("LLFIELD_NOT_FOUND",inserts));
			if(logger.isLoggable(Level.FINEST))
				logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", e);
			throw e;
		}

		dbSegment.setDBType(segmentDatabaseType);
		String segProcopts = senSeg.getProcopt();
		// Procopts are set only when the SENSEG has them.
		if(segProcopts != null)
			dbSegment.setProcopts(segProcopts);
		// Key is psbpcbCollectionKeyPrefix.pcbName.IMSName and the value is the external name. For
		// example, prefix P, PCB PCB1 and IMS name SEG1 give key "P.PCB1.SEG1".
		psbpcbAndSegToSegRefMapping.put(psbpcbCollectionKeyPrefix+"."+pcbName+"."+dbSegment.getIMSName(),dbSegment.getName());
		if(logger.isLoggable(Level.FINEST))
			logger.exiting(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", dbSegment);
		return dbSegment;	
	}

}
