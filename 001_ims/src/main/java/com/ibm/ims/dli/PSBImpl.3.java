package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.db.DLIDatabaseView;
import com.ibm.ims.db.DLISegment;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.psb.PcbDBType;
import com.ibm.ims.psb.SensegType;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class PSBImpl implements PSB {

	public static String ZERO_TIMESTAMP = "0000000000000";
	
	private int largestIOAreaLength = 0;

	/**
	 * These maps are static and shared by every instance, so each key carries a URL or PSB/PCB
	 * prefix to keep different sources apart.
	 */
	private static Hashtable<String, DatabaseSegment> psbpcbAndSegNameToSegmentMapping = new Hashtable<String, DatabaseSegment>(0);
	private static Hashtable<String, String> psbpcbAndSegToSegRefMapping = new Hashtable<String, String>(0);
	private static Hashtable<String, Dbd> dbdNameToDbdMapping = new Hashtable<String, Dbd>(0);

	private String urlPrefix;
	
	protected String psbpcbCollectionKeyPrefix;
	/**
	 * Catalog PSBs register under this "cat." prefix so their keys cannot collide with the same
	 * PCB and segment names from a non-catalog PSB.
	 */
	private String psbpcbCollectionForCatalogKeyPrefix = "cat." + PSBImpl.CATALOG_PSB;
	
	protected boolean isVariableLengthDDMSupportEnabled = true;
	
	// Contains database type information for each DB (key: psbpcbCollectionKeyPrefix + "." + pcbName) 
	private static Hashtable<String, DBType> psbpcbAndDbTypes;
	// Marks the DBs whose root segment database type is DEDB, HDAM or PHDAM (same key as psbpcbAndDbTypes)
	private static Hashtable<String, Boolean> psbpcbAndCheckSegLevel;

	private static final Logger logger =
		Logger.getLogger("com.ibm.ims.db.opendb.dli");
	
	/**
	 * Builds one DatabaseSegment tree per root SENSEG, in SENSEG order. It fails on the first
	 * SENSEG whose name is not found in the DBD.
	 */
	private Vector<DatabaseSegment> convertPCB(boolean catalogPSB, PcbDBType pcb, String pcbName, String imsPCBName) throws DLIException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(), "convertPCB(boolean, PcbDBType, String, String)", pcbName);
			logger.finest("Thread ID: " + Thread.currentThread().getId());
		}
		
		Vector<DatabaseSegment> rootSegments = new Vector<DatabaseSegment>();
		String dbdName = pcb.getDbdName();
		String timestamp = pcb.getTimestamp();
		Dbd dbd = null;
		
		// A real timestamp selects the DBD stored under name plus timestamp. A null or all-zero
		// timestamp falls back to the DBD stored under the name alone.
		if (timestamp != null && !timestamp.equals(ZERO_TIMESTAMP)) {
			dbd = dbdNameToDbdMapping.get(this.urlPrefix + dbdName + timestamp);
		}
		else {
			dbd = dbdNameToDbdMapping.get(this.urlPrefix + dbdName);
		}
		
		for (Iterator<SensegType> rootSenSegIter = pcb.getSenseg().iterator(); rootSenSegIter.hasNext();) {
			SensegType rootSenSeg = rootSenSegIter.next();
			SegmentType dbdSeg = this.retrieveSegmentFromDBD(rootSenSeg.getName(), dbd);
			if (dbdSeg == null) {
				Object[] inserts = {rootSenSeg.getName(), pcbName, dbdName};
				DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("MISSING_DBD_SEGMENT", inserts));
				if (logger.isLoggable(Level.FINEST)) {
					logger.throwing(this.getClass().getName(), "convertPCB(boolean, PcbDBType, String, String)", de);
				}
				throw de;
			}
			DatabaseSegment rootSegment = this.convertSegment(dbd, imsPCBName, dbdSeg, rootSenSeg);
		
			// Holds the largest segment length seen across every PCB this instance converts.
			// Nothing here resets it.
			int length = rootSegment.getLength();
			if (length > this.largestIOAreaLength) {
				this.largestIOAreaLength = length;
			}
			
			if (!catalogPSB) {
				psbpcbAndSegNameToSegmentMapping.put(this.psbpcbCollectionKeyPrefix + "." + pcbName + "." + rootSegment.getName(), rootSegment);
			}
			else {
				psbpcbAndSegNameToSegmentMapping.put(this.psbpcbCollectionForCatalogKeyPrefix + "." + pcbName + "." + rootSegment.getName(), rootSegment);
			}
			
			DBType rootSegmentDatabaseType = rootSegment.getDBType();
			if (!catalogPSB) {
				// One entry per PCB, so with several root segments the last root's type is the one
				// kept.
				psbpcbAndDbTypes.put(this.psbpcbCollectionKeyPrefix + "." + pcbName, rootSegmentDatabaseType);
			} else {
				psbpcbAndDbTypes.put(this.psbpcbCollectionForCatalogKeyPrefix + "." + pcbName, rootSegmentDatabaseType);
			}
			
			if ((rootSegmentDatabaseType == DBType.DEDB) || (rootSegmentDatabaseType == DBType.HDAM) || (rootSegmentDatabaseType == DBType.PHDAM)) {
				if (!catalogPSB) {
					// Only ever set to true. A PCB with no entry means none of its roots is DEDB,
					// HDAM or PHDAM.
					psbpcbAndCheckSegLevel.put(this.psbpcbCollectionKeyPrefix + "." + pcbName, true);
				}
				else {
					psbpcbAndCheckSegLevel.put(this.psbpcbCollectionForCatalogKeyPrefix + "." + pcbName, true);
				}
				//Find out the key field that locates the Root Segment and tag it as a Root Segment
				for (Iterator<DatabaseField> fieldIter = rootSegment.keyFields.iterator(); fieldIter.hasNext();) {
					
					DatabaseField keyField = fieldIter.next();
					
					if ((keyField.keyType) == 2201) {
						
						keyField.setIsRoot(true);
					
					}
				}
			}
			convertDBView(catalogPSB, dbd, dbdSeg, rootSenSeg, pcbName, imsPCBName, rootSegment, 0);
			rootSegments.add(rootSegment);
		}
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "convertPCB(boolean, PcbDBType, String, String)", rootSegments);
		}

		return rootSegments;
	}
	
	/**
	 * Walks the view's children below the segment, numbering them in preorder. Child segments are
	 * always registered under the non-catalog prefix.
	 */
	private int convertDBView(DLIDatabaseView dbView, String pcbName, String imsPCBName, DatabaseSegment segment, int hierarchicIndex) throws DLIException {
		//dbView is the wrapper around the DLI information for the PCB
		Vector dliChildren;
		try {
			dliChildren = dbView.getChildren(pcbName, segment.getName());
		} catch (com.ibm.ims.base.DLIException e) {
			throw new DLIException(e);
		}
		segment.setHierarchicIndex(hierarchicIndex);
		DatabaseSegment child;
		
		for (Iterator iter = dliChildren.iterator(); iter.hasNext();) {
			child = this.convertSegment(imsPCBName, (DLISegment) iter.next(), dbView.getVersion());
			this.buildForeignKeyList(segment, child);

			int length = child.getLength();
			if (length > this.largestIOAreaLength) {
				this.largestIOAreaLength = length;
			}
			
			segment.addChild(child);
			psbpcbAndSegNameToSegmentMapping.put(this.psbpcbCollectionKeyPrefix + "." + pcbName + "." + child.getName(), child);
			// Preorder numbering: each recursive call returns the size of the child's subtree, so
			// the next sibling gets the first index after it. With a root at 0 and two leaf
			// children, the children get 1 and 2 and the root's call returns 3.
			hierarchicIndex += convertDBView(dbView, pcbName, imsPCBName, child, (hierarchicIndex + 1));
		}
		
		// Returns the number of segments in this subtree, counting this segment itself.
		return (hierarchicIndex - segment.getHierarchicIndex() + 1);
	}
	
	/**
	 * Builds the child tree from the PCB's nested SENSEGs. It throws as soon as a child SENSEG is
	 * missing from the DBD.
	 */
	private int convertDBView(boolean catalogPSB, Dbd dbd, SegmentType dbdSeg, SensegType senSeg, String pcbName, String imsPCBName, DatabaseSegment segment, int hierarchicIndex) throws DLIException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(), "convertDBView(Dbd, SegmentType, SensegType, String, String, DatabaseSegment, int)", dbdSeg);
			logger.finest("Thread ID: " + Thread.currentThread().getId());
		}
		
		List<SensegType> senChildren = senSeg.getSenseg();
		segment.setHierarchicIndex(hierarchicIndex);
		DatabaseSegment child;
		
		for (Iterator<SensegType> senIter = senChildren.iterator(); senIter.hasNext();) {
			SensegType childSenSeg = senIter.next();
			SegmentType childDbdSeg = this.retrieveSegmentFromDBD(childSenSeg.getName(), dbd);
			if (childDbdSeg != null) {
				child = this.convertSegment(dbd, imsPCBName, childDbdSeg, childSenSeg);
				this.buildForeignKeyList(segment, child);
	
				int length = child.getLength();
				if (length > this.largestIOAreaLength) {
					this.largestIOAreaLength = length;
				}
				
				segment.addChild(child);
				if (!catalogPSB) {
					psbpcbAndSegNameToSegmentMapping.put(this.psbpcbCollectionKeyPrefix + "." + pcbName + "." + child.getName(), child);
				} 
				else {
					psbpcbAndSegNameToSegmentMapping.put(this.psbpcbCollectionForCatalogKeyPrefix + "." + pcbName + "." + child.getName(), child);
				} 
				// Preorder numbering: each recursive call returns the size of the child's subtree,
				// so the next sibling gets the first index after it. With a root at 0 and two leaf
				// children, the children get 1 and 2 and the root's call returns 3.
				hierarchicIndex += convertDBView(catalogPSB, dbd, childDbdSeg, childSenSeg, pcbName, imsPCBName, child, (hierarchicIndex + 1));
			}
			else {
				Object[] inserts = {childSenSeg.getName(), pcbName, dbd.getDbdName()};
				DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("MISSING_DBD_SEGMENT", inserts));
				if (logger.isLoggable(Level.FINEST)) {
					logger.throwing(this.getClass().getName(), "convertDBView(Dbd, SegmentType, SensegType, String, String, DatabaseSegment, int)", de);
				}
				throw de;
			}
		}
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "convertDBView(Dbd, SegmentType, SensegType, String, String, DatabaseSegment, int)", Integer.valueOf(hierarchicIndex));
		}

		return (hierarchicIndex - segment.getHierarchicIndex() + 1);
	}
	
	/**
	 * The child gets fresh copies of the parent's inherited foreign keys, followed by one
	 * "PARENT_KEYFIELD" entry per parent key field. For example, under A(key K) and then B(key L),
	 * a grandchild gets A_K and then B_L, each mapped to its owning segment name.
	 */
	private void buildForeignKeyList(DatabaseSegment parentSegment, DatabaseSegment childSegment) {
		
		Hashtable<String, String> foreignKeySegmentReference = new Hashtable<String, String>();
		Vector<String> foreignKeyList = new Vector<String>();
		
		Hashtable<String, String> parentForeignKeySegmentReference  = parentSegment.getForeignKeyToForeignKeySegmentReference();
		if (parentForeignKeySegmentReference != null) {
			foreignKeySegmentReference.putAll(parentForeignKeySegmentReference);
		}
		
		Vector<String> parentForeignKeyList = parentSegment.getForeignKeyList();
		if (parentForeignKeyList != null) {
			foreignKeyList.addAll(parentForeignKeyList);
		}
		
		String parentSegmentName = parentSegment.getName();
		
		Vector<DatabaseField> parentKeyFields = parentSegment.getKeyFields();
		
		if (parentKeyFields != null) {
			for (Iterator<DatabaseField> parentPrimaryKeyIter = parentKeyFields.iterator(); parentPrimaryKeyIter.hasNext();) {
				DatabaseField keyField = parentPrimaryKeyIter.next();
				String foreignKeyName = parentSegmentName + "_" + keyField.getName();
				foreignKeySegmentReference.put(foreignKeyName, parentSegmentName);
				foreignKeyList.add(foreignKeyName);
			}
		}
		
		childSegment.setForeignKeyToForeignKeySegmentReference(foreignKeySegmentReference);
		childSegment.setForeignKeyList(foreignKeyList);
	}
	
	private DatabaseSegment convertSegment(String pcbName, DLISegment dliSegment, String version) throws DLIException {
		
		String segmentEncoding = dliSegment.getDefaultEncoding();
		if (segmentEncoding == null) {
			// Cp1047 is used when the segment reports no encoding.
			segmentEncoding = "Cp1047";
		}
		DatabaseSegment dbSegment = null;
		boolean isVariableLength = dliSegment.isVariableLength();
		// Variable-length segments are built with both a minimum length and the IO area length.
		// All other segments use only the IO area length.
		if (this.isVariableLengthDDMSupportEnabled && isVariableLength) {
			dbSegment = new DatabaseSegment(dliSegment.getSegmentNameReference().toUpperCase(), dliSegment.getSegmentName().toUpperCase(), dliSegment.getMinLength(), dliSegment.getIOAreaLength());
		
		}
		else {
			dbSegment = new DatabaseSegment(dliSegment.getSegmentNameReference().toUpperCase(), dliSegment.getSegmentName().toUpperCase(), dliSegment.getIOAreaLength());
		}
		try {
		
			DLITypeInfo[] dliTypeInfo = dliSegment.getTypeInfo();
			
			for (int i = 0; i < dliTypeInfo.length; i++) {
				DatabaseField field = this.convertField(dliTypeInfo[i], segmentEncoding, version);
				int offset = dliTypeInfo[i].getFieldOffset();
				try {
					dbSegment.addField(field, offset);
				} catch (DLIException e) {
					//A field that cannot be added is reported as a duplicate column name
					Object[] inserts = {dbSegment.getName(), field.name};
					throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DUPLICATE_COLUMN_NAME_IN_TABLE", inserts));
				}
			}
		} catch (ConversionException e) {
			throw new DLIException(e);
		}
		
		// This runs after all fields are added, because the LL field can only be present once the
		// fields are in.
		if (this.isVariableLengthDDMSupportEnabled && isVariableLength && dbSegment.getLLField() == null) {
			Object[] inserts = {dbSegment.getName()};
			FieldNotFoundException e = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("LLFIELD_NOT_FOUND", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "convertSegment(String, DLISegment, String)", e);
			}
			throw e;
			
		}

		// The key uses the name passed as pcbName, which callers supply from imsPCBName.
		psbpcbAndSegToSegRefMapping.put(this.psbpcbCollectionKeyPrefix + "." + pcbName + "." + dbSegment.getIMSName(), dbSegment.getName());
		// Versions are compared as strings. The DB type and field-level check are copied only when
		// the version sorts at or above "2.0.4".
		if (version.compareTo("2.0.4") >= 0) {
			dbSegment.setDBType(dliSegment.getDBType());
			dbSegment.setCheckFieldLevel(dliSegment.getCheckFieldLevel());
		}
		
		return dbSegment;
	}	
}
