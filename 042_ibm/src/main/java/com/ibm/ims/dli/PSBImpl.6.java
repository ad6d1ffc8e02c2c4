package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.base.SecondaryIndexInfo;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.dbd.DedbSegType;
import com.ibm.ims.dbd.DependingOnFieldValueType;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.HdamAndHidamSegType;
import com.ibm.ims.dbd.HisamAndShisamSegType;
import com.ibm.ims.dbd.HsamAndShsamSegType;
import com.ibm.ims.dbd.IndexSegType;
import com.ibm.ims.dbd.LogicalChildType;
import com.ibm.ims.dbd.MappingCaseType;
import com.ibm.ims.dbd.MappingType;
import com.ibm.ims.dbd.MinAndMaxBytesType;
import com.ibm.ims.dbd.MsdbSegType;
import com.ibm.ims.dbd.PhdamAndPhidamSegType;
import com.ibm.ims.dbd.PsindexSegType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.psb.PcbDBType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class PSBImpl implements PSB {

	public static String CATALOG_PCB = "DFSCAT00";

	private PCBImpl catalogPCB;

	protected String metadataURL;

	protected IMSConnectionSpecImpl connSpec;

	// A static ConcurrentHashMap mapping the dbdName to corresponding DBD
	// instance to avoid repeated resolutions of databases
	private static ConcurrentHashMap<String, Dbd> dbdNameToDbdMapping = new ConcurrentHashMap<String, Dbd>(0);

	private String urlPrefix;

	// Logger
	private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	/**
	 * Builds one map from a DBD mapping, with one case per depending-on value. Fields from all
	 * cases are also collected in fieldTable so repeated names can be checked together.
	 */
	private DBMapImpl populateMapWithCasesAndFields(Dbd dbd, String pcbName, String segmentEncoding,
			DatabaseSegment dbSegment, MappingType map, FieldEntry dependingOnField, String controlSegmentName)
			throws DLIException, ConversionException {
		DBMapImpl dbMap = new DBMapImpl(dependingOnField);
		dbMap.setMapName(map.getName());
		Iterator<MappingCaseType> caseIter = map.getCase().iterator();
		Set<String> caseFieldNames = new HashSet<String>();
		List<FieldEntry> fieldTable = new ArrayList<FieldEntry>();
		while (caseIter.hasNext()) {
			MappingCaseType mapCase = caseIter.next();
			String caseName = mapCase.getName();
			DependingOnFieldValueType dependOnFieldValueProperties = mapCase.getDependingOnFieldValue();
			dbMap.createCase(caseName, dependOnFieldValueProperties.getValueDatatype(),
					dependOnFieldValueProperties.getValue());
			Iterator<FieldType> caseFieldsIter = mapCase.getField().iterator();
			while (caseFieldsIter.hasNext()) {
				FieldType unconvertedCaseField = caseFieldsIter.next();
				DatabaseField caseField = convertField(dbd, unconvertedCaseField, pcbName, dbSegment.getName(),
						segmentEncoding, null);
				dbMap.addCaseNameToFieldNameReference(caseName, caseField.name);
				if (caseField != null) {
					// A field name may appear in several cases. Each repeat is recorded here, and
					// after all cases are read, every repeat must have the same type. With a null
					// controlSegmentName, the repeat is recorded without a control segment.
					if (!caseFieldNames.add(caseField.name)) {
						dbMap.hasDuplicateCaseFields(true);
						dbMap.addDuplicateCaseFields(caseField.name);
						// keep track of the control segment name associated with the duplicate case field
						if (controlSegmentName != null) {
							dbMap.addDuplicateFieldNameToControlSegmentName(caseField.name, controlSegmentName);
						}
					}
					// DBD start positions are 1-based, but entry offsets are 0-based. For example,
					// a start position of 5 becomes offset 4.
					FieldEntry fe = new FieldEntry(caseField, unconvertedCaseField.getStartPos().intValue() - 1);
					dbMap.addFieldToCase(caseName, fe);
					fieldTable.add(fe);
				}
			}
		}
		if (dbMap.hasDuplicateCaseFields()) {
			validateDuplicateCaseFieldType(dbMap, fieldTable, dbSegment.getName());
		}
		return dbMap;
	}

	/**
	 * Throws on the first repeated name whose type name differs from that of its first occurrence
	 * in fieldTable order.
	 */
	private void validateDuplicateCaseFieldType(DBMapImpl dbMap, List<FieldEntry> fieldTable, String segmentName)
			throws DLIException {

		// for each case field name which is duplicated, verify that the associated type
		// is the same for each field
		for (int i = 0; i < dbMap.getDuplicateCaseFields().size(); i++)
		{
			String duplicateFieldName = (String) dbMap.getDuplicateCaseFields().get(i);
			Iterator<FieldEntry> fieldIter = fieldTable.iterator();
			
			String type = null;
			while (fieldIter.hasNext()) {
				FieldEntry field = fieldIter.next();
				
				if (field.getBaseField().name.equals(duplicateFieldName))
				{
					// first instance of the field
					if (type == null)
					{
						type = field.getBaseField().getType().getName();
					}
					else
					{
						// mismatched field type
						if(field.getBaseField().getType().getName() != type) 
						{
							Object[] inserts = new Object[] { field.getBaseField().name, segmentName };
							DLIException de = new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("DBMAP_DUPLICATE_FIELD_INVALID_TYPE", inserts));
							throw de;
						}
					}
				}
			}
		}
	}
	
	private void resolveIndex(DatabaseSegment dbSegment, PcbDBType pcb) throws DLIException {
		if (dbSegment.hasSecondaryIndex()) {
			// Get the actual key fields for this segment
			Vector filteredKeyFields = new Vector();
			String procSeqStr = pcb.getProcSequence();
			// With neither PROCSEQ nor PROCSEQD (an empty PROCSEQ counts as absent), the secondary
			// index is not used. Its key fields are dropped and the segment stops being marked as
			// indexed.
			if (pcb.getProcseqd() == null && (procSeqStr == null || procSeqStr.isEmpty())) {
				Iterator keyFieldsIter = dbSegment.getKeyFields().iterator();
				while (keyFieldsIter.hasNext()) {
					Object keyField = keyFieldsIter.next();
					if (!(keyField instanceof SecondaryIndexDatabaseField)) {
						filteredKeyFields.add(keyField);
					}
				}
				dbSegment.setHasSecondaryIndex(false);
			} else {
				// When PROCSEQ is set it takes precedence over PROCSEQD.
				String indexedDBName = pcb.getProcSequence();
				if (indexedDBName == null) {
					indexedDBName = pcb.getProcseqd().getIndexDbdName();
				}

				// The cache is static and shared by every PSB, so the key puts the URL prefix
				// before the DBD name. The same DBD name read from different metadata sources is
				// then cached separately.
				String key = this.urlPrefix + indexedDBName;
				Dbd dbd = dbdNameToDbdMapping.get(key);

				// Two threads can both miss here and both unmarshal the DBD. The later put
				// replaces the earlier entry with an equivalent one.
				if(dbd == null) {

					// The catalog PCB is fetched once and reused for later index lookups on this
					// PSB.
					if (catalogPCB == null) {
						catalogPCB = (PCBImpl) getCatalogPCB(CATALOG_PCB);
					}

					
					InputStream inputStream = null;

					// No ':' in metadataURL then it's falling to DB Catalog
					if (!this.metadataURL.contains(":")) {
						byte[] metaData = catalogPCB.getCatalogMetaDataAsXML(indexedDBName, PCB.DBD_RESOURCE, false);
						inputStream = new ByteArrayInputStream(metaData);
					} else if (this.metadataURL.startsWith("xml://") || this.metadataURL.startsWith("XML://")) {
						// A configured XML metadata location is used first. A null or empty
						// location falls back to getBackdoorXmlMetadataStream.
						String xmlMetadataLocationStr = this.connSpec.getXmlMetadataLocation();
						if (xmlMetadataLocationStr != null && xmlMetadataLocationStr.length() > 0) {
							inputStream = getXmlMetadataStream(xmlMetadataLocationStr, indexedDBName, true);
						} else {
							inputStream = getBackdoorXmlMetadataStream(indexedDBName, true);
						}
					}

					// Nothing is cached when parsing fails, so a later call for the same index DBD
					// tries again. Any parse failure is reported as INVALID_DBD_IN_CATALOG,
					// whichever source the DBD came from.
					try {
						dbd = unmarshalDBD(inputStream);
						dbdNameToDbdMapping.put(key, dbd);
					} catch (Exception e) {
						Object[] inserts = new Object[] { indexedDBName };
						DLIException de = new DLIException(
								DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG", inserts), e);
						if (logger.isLoggable(Level.FINEST)) {
							logger.throwing(this.getClass().getName(), "loadCache(String, String)", de);
						}
						throw de;
					}
				}

				// Only the first segment of the index DBD is searched, so that DBD must have at
				// least one segment or get(0) throws. The loop stops at the first logical child
				// that names this segment.
				List<Object> fmlList = dbd.getSegment().get(0).getFieldOrMappingOrLchild();
				String lChildName = null;
				String lChildSegmRef = null;
				for (int i = 0; i < fmlList.size() && lChildName == null; i++) {
					if (fmlList.get(i) instanceof LogicalChildType) {
						lChildSegmRef = ((LogicalChildType) fmlList.get(i)).getName();
						if (lChildSegmRef.equals(dbSegment.getName())) {
							lChildName = ((LogicalChildType) fmlList.get(i)).getIndex();
						}
					}
				}

				// A matching logical child keeps only the key field whose IMS name equals its
				// index name, and the segment stays marked as indexed. Without a match, the result
				// is the same as having no processing sequence.
				if (lChildName != null) {
					// Add only the key field named by the logical child's index
					Iterator keyFieldsIter = dbSegment.getKeyFields().iterator();
					while (keyFieldsIter.hasNext()) {
						DatabaseField keyField = (DatabaseField) keyFieldsIter.next();
						if (keyField.getIMSName().equals(lChildName)) {
							filteredKeyFields.add(keyField);
						}
					}
				} else {
					// Add all fields but sids
					Iterator keyFieldsIter = dbSegment.getKeyFields().iterator();
					while (keyFieldsIter.hasNext()) {
						Object keyField = keyFieldsIter.next();
						if (!(keyField instanceof SecondaryIndexDatabaseField)) {
							filteredKeyFields.add(keyField);
						}
					}
					dbSegment.setHasSecondaryIndex(false);
				}
			}
			// Both branches replace the key field list, but only for segments that were marked as
			// having a secondary index.
			dbSegment.keyFields = filteredKeyFields;
		}
	}

	/**
	 * Access types are tested in a fixed order and the first one set wins. UNDEFINED is returned
	 * when none is set.
	 */
	private DBType getSegmentDBType(SegmentType segment) {
		DBType dbType = null;
		if(segment.getHdam() != null) {
			dbType = DBType.HDAM;
		} else if(segment.getPhdam() != null) {
			dbType = DBType.PHDAM;
		}
		else if(segment.getHidam() != null) {
			dbType = DBType.HIDAM;
		} else if(segment.getPhidam() != null) {
			dbType = DBType.PHIDAM;
		}
		else if(segment.getDedb() != null) {
			dbType = DBType.DEDB;
		} else if(segment.getMsdb() != null) {
			dbType = DBType.MSDB;
		}
		else if(segment.getHsam() != null) {
			dbType = DBType.HSAM;
		} else if(segment.getShsam() != null) {
			dbType = DBType.SHSAM;
		}
		else if(segment.getHisam() != null) {
			dbType = DBType.HISAM;
		} else if(segment.getShisam() != null) {
			dbType = DBType.SHISAM;
		}
		else if(segment.getIndex() != null) {
			dbType = DBType.INDEX;
		} else if(segment.getPsindex() != null) {
			dbType = DBType.PSINDEX;
		}
		else if(segment.getLogical() != null) {
			dbType = DBType.LOGICAL;
		} else {
			dbType = DBType.UNDEFINED;
		}
		return dbType;
	}

	/**
	 * Unlike getMaxLengthOfSegment, every unlisted segment type gives 0 here, never null.
	 */
	private int getMaxSegmentLength(SegmentType segment) {
		int value = 0;
		if(segment.getDedb() != null) {
			value = segment.getDedb().getBytes().getMaxBytes();
		} else if(segment.getHdam() != null) {
			value = segment.getHdam().getBytes().getMaxBytes();
		} else if(segment.getHidam() != null) {
			value = segment.getHidam().getBytes().getMaxBytes();
		} else if(segment.getHisam() != null) {
			value = segment.getHisam().getBytes().getMaxBytes();
		} else if(segment.getHsam() != null) {
			value = segment.getHsam().getMaxBytes();
		} else if(segment.getIndex() != null) {
			value = segment.getIndex().getMaxBytes();
		} else if(segment.getMsdb() != null) {
			value = segment.getMsdb().getMaxBytes();
		} else if(segment.getPhdam() != null) {
			value = segment.getPhdam().getBytes().getMaxBytes();
		} else if(segment.getPhidam() != null) {
			value = segment.getPhidam().getBytes().getMaxBytes();
		} else if(segment.getPsindex() != null) {
			value = segment.getPsindex().getMaxBytes();
		} else if(segment.getShisam() != null) {
			value = segment.getShisam().getBytes().getMaxBytes();
		} else if(segment.getShsam() != null) {
			value = segment.getShsam().getMaxBytes();
		}
		return value;
	}

	// 2201 and 2202 are the unique and non-unique key types
	private void createRedefinedFieldReference(DatabaseField field, DatabaseField redefinedField){
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(), "createRedefinedFieldReference(DatabaseField, DatabaseField)",field);
			logger.finest("Thread ID: " + Thread.currentThread().getId());
		}
		
		// The promotion target is the field with the stronger role: 2201, then 2202, then
		// searchable. On a tie, field is the target. When neither field is a key or searchable, no
		// link is made.
		if(field.keyType == 2201){
			redefinedField.setPromoteTo(field);
		}
		else if(field.keyType == 2202){
			if(redefinedField.keyType == 2201){
				field.setPromoteTo(redefinedField);
			}
			else {
				redefinedField.setPromoteTo(field);
			}
		}
		else if(field.isSearchable()){
			if(redefinedField.keyType == 2201 || redefinedField.keyType == 2202){
				field.setPromoteTo(redefinedField);
			}
			else {
				redefinedField.setPromoteTo(field);
			}
		}
		else if(redefinedField.isSearchable() || redefinedField.keyType == 2201 || redefinedField.keyType == 2202){
			field.setPromoteTo(redefinedField);
		}
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "createRedefinedFieldReference(DatabaseField, DatabaseField)");
		}
	}

	/**
	 * Each root and its descendants are searched, matching either the IMS name or the name. The
	 * result is null when nothing matches.
	 */
	private SegmentType retrieveSegmentFromDBD(String segName, Dbd dbd) {
		SegmentType retrievedSegment = null;		
		Iterator<SegmentType> rootSegIter = dbd.getSegment().iterator();
		while (rootSegIter.hasNext()) {
			SegmentType rootSeg = rootSegIter.next();
			if(rootSeg.getImsName().equals(segName) || rootSeg.getName().equals(segName)) {
				retrievedSegment = rootSeg;
			}
			else {
				retrievedSegment = retrieveChildSegmentFromParentSegment(segName, rootSeg);
			}
		}
		return retrievedSegment;
	}
	
	/**
	 * Depth-first search that stops at the first match in pre-order. Returns null when no
	 * descendant matches.
	 */
	private SegmentType retrieveChildSegmentFromParentSegment(String childSegName, SegmentType parentSegment) {
		Iterator<SegmentType> iter = parentSegment.getSegment().iterator();
		SegmentType childSegment = null;
		boolean found = false;
		while (iter.hasNext() && !found) {
			SegmentType segment = iter.next();
			if(segment.getImsName().equals(childSegName) || segment.getName().equals(childSegName)) {
				childSegment = segment;
				found = true;
			}
			else{
				childSegment = retrieveChildSegmentFromParentSegment(childSegName, segment);
				if(childSegment != null){
					found = true;
				}
			}
		}
		return childSegment;
	}
	
	/**
	 * Only field entries are compared, and only by IMS name. Fields without an IMS name are
	 * skipped, and null means no match.
	 */
	private FieldType retrieveFieldFromSegment(String fieldName, SegmentType segment) {
		Iterator<Object> iter = segment.getFieldOrMappingOrLchild().iterator();
		FieldType retrievedField = null;
		boolean found = false;
		while (iter.hasNext() && !found) {
			Object abstractType = iter.next();
			if (abstractType instanceof FieldType) {
				String imsName = ((FieldType) abstractType).getImsName();
				if(imsName != null && imsName.equals(fieldName)) {
					retrievedField = (FieldType) abstractType;
					found = true;
				}
			}
		}
		return retrievedField;
	}
	
	/**
	 * Returns null for segment types without a min/max bytes element, so callers must tell null
	 * apart from a minimum of 0.
	 */
	private Integer getMinLengthOfSegment(SegmentType segment) {
		Integer minLength = 0;
		if(segment.getDedb() != null) {
			DedbSegType dedb = segment.getDedb();
			MinAndMaxBytesType minMaxBytes = dedb.getBytes();
			minLength = minMaxBytes.getMinBytes();
		}
		else if(segment.getHdam() != null) {
			HdamAndHidamSegType hdam = segment.getHdam();
			MinAndMaxBytesType minMaxBytes = hdam.getBytes();
			minLength = minMaxBytes.getMinBytes();
		}
		else if(segment.getHidam() != null) {
			HdamAndHidamSegType hidam = segment.getHidam();
			MinAndMaxBytesType minMaxBytes = hidam.getBytes();
			minLength = minMaxBytes.getMinBytes();
		}
		else if(segment.getHisam() != null) {
			HisamAndShisamSegType hisam = segment.getHisam();
			MinAndMaxBytesType minMaxBytes = hisam.getBytes();
			minLength = minMaxBytes.getMinBytes();
		}
		else if(segment.getShisam() != null) {
			HisamAndShisamSegType shisam = segment.getShisam();
			MinAndMaxBytesType minMaxBytes = shisam.getBytes();
			minLength = minMaxBytes.getMinBytes();
		}
		else if(segment.getPhdam() != null) {
			PhdamAndPhidamSegType phdam = segment.getPhdam();
			MinAndMaxBytesType minMaxBytes = phdam.getBytes();
			minLength = minMaxBytes.getMinBytes();
		}
		else if(segment.getPhidam() != null) {
			PhdamAndPhidamSegType phidam = segment.getPhidam();
			MinAndMaxBytesType minMaxBytes = phidam.getBytes();
			minLength = minMaxBytes.getMinBytes();
		} else {
			return null;
		}
		return minLength;
	}
	
	/**
	 * Returns null only for segment types not listed here, such as logical segments. A listed type
	 * with no bytes element gives 0.
	 */
	private Integer getMaxLengthOfSegment(SegmentType segment) {
		int maxLength = 0; 
		if(segment.getDedb() != null) {
			DedbSegType dedb = segment.getDedb();
			MinAndMaxBytesType minMaxBytes = dedb.getBytes();
			if(minMaxBytes != null) {
				maxLength = minMaxBytes.getMaxBytes();
			}
		}
		else if(segment.getHdam() != null) {
			HdamAndHidamSegType hdam = segment.getHdam();
			MinAndMaxBytesType minMaxBytes = hdam.getBytes();
			if(minMaxBytes != null) {
				maxLength = minMaxBytes.getMaxBytes();
			}
		}
		else if(segment.getHidam() != null) {
			HdamAndHidamSegType hidam = segment.getHidam();
			MinAndMaxBytesType minMaxBytes = hidam.getBytes();
			if(minMaxBytes != null) {
				maxLength = minMaxBytes.getMaxBytes();
			}
		}
		else if(segment.getHisam() != null) {
			HisamAndShisamSegType hisam = segment.getHisam();
			MinAndMaxBytesType minMaxBytes = hisam.getBytes();
			if(minMaxBytes != null) {
				maxLength = minMaxBytes.getMaxBytes();
			}
		}
		else if(segment.getShisam() != null) {
			HisamAndShisamSegType shisam = segment.getShisam();
			MinAndMaxBytesType minMaxBytes = shisam.getBytes();
			if(minMaxBytes != null) {
				maxLength = minMaxBytes.getMaxBytes();
			}
		}
		else if(segment.getPhdam() != null) {
			PhdamAndPhidamSegType phdam = segment.getPhdam();
			MinAndMaxBytesType minMaxBytes = phdam.getBytes();
			if(minMaxBytes != null) {
				maxLength = minMaxBytes.getMaxBytes();
			}
		}
		else if(segment.getPhidam() != null) {
			PhdamAndPhidamSegType phidam = segment.getPhidam();
			MinAndMaxBytesType minMaxBytes = phidam.getBytes();
			if(minMaxBytes != null) {
				maxLength = minMaxBytes.getMaxBytes();
			}
		}
		else if(segment.getHsam() != null) {
			HsamAndShsamSegType hsam = segment.getHsam();
			maxLength = hsam.getMaxBytes();
		}
		else if(segment.getShsam() != null) {
			HsamAndShsamSegType shsam = segment.getShsam();
			maxLength = shsam.getMaxBytes();
		} 
		else if(segment.getMsdb() != null) {
			MsdbSegType msdb = segment.getMsdb();
			maxLength = msdb.getMaxBytes();
		}
		else if(segment.getIndex() != null) {
			IndexSegType index = segment.getIndex();
			maxLength = index.getMaxBytes();
		}
		else if(segment.getPsindex() != null) {
			PsindexSegType psindex = segment.getPsindex();
			maxLength = psindex.getMaxBytes();
		} 
		else {
			return null;
		}
		
		return maxLength;
	}

	// A single source field gives its own type; several source fields give 3 when all
	// of them are of type 3, 10 or 20, and 17 otherwise
	private int getDefaultTypeForSecondaryIndex(DLITypeInfo typeInfo) {
		// typeInfo must be a SecondaryIndexInfo. With zero source fields the loop does not run and
		// 3 is returned.
		SecondaryIndexInfo siInfo = (SecondaryIndexInfo) typeInfo;
		DLITypeInfo[] siSourceInfos = siInfo.getSourceFieldTypeInfo();
		if (siSourceInfos.length == 1) {
			return siSourceInfos[0].getFieldType();
		} else {
			for (int i = 0; i < siSourceInfos.length; i++) {
				if (siSourceInfos[i].getFieldType() != 3
						&& siSourceInfos[i].getFieldType() != 10
						&& siSourceInfos[i].getFieldType() != 20) {
					return 17;
				}
			}
			return 3;
		}
	}
}
