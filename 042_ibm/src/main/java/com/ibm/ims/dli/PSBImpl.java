package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.dli.logging.PrintWriterHandler;
import com.ibm.ims.dli.util.TranStateManager;
import com.ibm.ims.psb.PcbDBType;
import com.ibm.ims.psb.Psb;
import java.util.Enumeration;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.xa.XAResource;
import javax.xml.bind.JAXBContext;

abstract public class PSBImpl implements PSB {

	/**
	 * Java charset name for EBCDIC code page 1047.
	 */
	private static final String EBCDIC = "Cp1047";
	public static String CATALOG_PSB = "DFSCP000";
	/**
	 * getPCBInternal compares these names by equals against an upper-cased PCB name, so they only
	 * match if they are themselves upper case.
	 */
	public static String CATALOG_PCB = "DFSCAT00";
	public static String CATALOG_PCB2 = "DFSCATSX";
	public static String CATALOG_PCB3 = "DFSCATX0";
	public static String CATALOG_DBD = "DFSCD000";
	public static String CATALOG_DBD2 = "DFSCX000";
	public static String CATALOG_DDL_PSB = "DFSCP001";
	public static String ZERO_TIMESTAMP = "0000000000000";
	private static String DEFAULT_LL_FIELD_NAME = "_LLFIELD";
	private boolean isCatalogPSB = false;
	private PCBImpl catalogPCB;
	protected String metadataURL;
	protected com.ibm.ims.dli.IMSConnectionSpecImpl connSpec;
	protected String psbName;
	protected String altPSBName;
	protected boolean isManaged = false;
	private String attemptReconnectOnDisconnect = null;
	/**
	 * Holds only the PCBs returned by getPCB and getIOPCB, so that close() and disconnectEvent can
	 * close them. PCBs from getPCBInternal and getCatalogPCB are never added.
	 */
	protected Vector<PCBImpl> pcbs = new Vector<PCBImpl>();
	private Vector<DisconnectEventListener> disconnectEventListeners = null;
	private boolean disconnectExceptionHasBeenThrown = false;
	protected AIB aib;

	public enum CommitOrRollback {
		Commit,
		Rollback
	}

	private int largestIOAreaLength = 0;
	/**
	 * These caches are static and shared by every PSB in the JVM. Keys are a collection prefix,
	 * then "." and the PCB name, plus "." and the segment name for segment entries.
	 */
	private static ConcurrentHashMap<String, DatabaseSegment> psbpcbToDatabaseMapping = new ConcurrentHashMap<String, DatabaseSegment>(0);
	protected static ConcurrentHashMap<String, String> psbpcbRefToPCBMapping = new ConcurrentHashMap<String, String>(0);
	private static ConcurrentHashMap<String, DatabaseSegment> psbpcbAndSegNameToSegmentMapping = new ConcurrentHashMap<String, DatabaseSegment>(0);
	private static ConcurrentHashMap<String, Integer> psbpcbRefToLargestIOAreaLengthMapping = new ConcurrentHashMap<String, Integer>(0);
	private static ConcurrentHashMap<String, String> psbpcbAndSegToSegRefMapping = new ConcurrentHashMap<String, String>(0);
	private static ConcurrentHashMap<String, Dbd> dbdNameToDbdMapping = new ConcurrentHashMap<String, Dbd>(0);
	private static ConcurrentHashMap<String, Psb> psbNameToPsbMapping = new ConcurrentHashMap<String, Psb>(0);
	private static ConcurrentHashMap<String, String> psbpcbNameToDBDName = new ConcurrentHashMap<String, String>(0);
	private static ConcurrentHashMap<String, String> psbpcbNameToDBDTimestamp = new ConcurrentHashMap<String, String>(0);
	private static ConcurrentHashMap<String, PcbDBType> psbpcbNameToPCBInfo = new ConcurrentHashMap<String, PcbDBType>(0);
	private static ConcurrentHashMap<String, String> loadedDatabaseView = new ConcurrentHashMap<String, String>(0);
	private static final String CATALOG = "cat.";
	private static final String XML = "xml.";
	private static final String CLASS = "class.";
	private String urlPrefix;
	protected String psbpcbCollectionKeyPrefix;
	/**
	 * Evaluates to "cat.DFSCP000". Catalog PCB lookups use this key whatever the connection's own
	 * prefix is.
	 */
	private final String psbpcbCollectionForCatalogKeyPrefix = CATALOG + PSBImpl.CATALOG_PSB;
	private boolean catalogLoad = false;
	private boolean classLoad = false;
	private boolean xmlLoad = false;
	protected TranStateManager tranStateManager = null;
	protected PrintWriterHandler pwh;
	protected Level traceLevel;
	protected int level = -1;
	protected int isolation = -1;
	protected boolean isDirectAccessDDMSupportEnabled = true;
	protected boolean isVariableLengthDDMSupportEnabled = true;
	protected static boolean isCognosRuntime = false;
	protected static boolean haveCheckedCognosRuntime = false;
	public static boolean isManagedEnvironment = false;
	private static Map<String, String> psbpcbAndProcopts;
	private static ConcurrentHashMap<String, DBType> psbpcbAndDbTypes;
	private static ConcurrentHashMap<String, Boolean> psbpcbAndCheckSegLevel;
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");
	private static JAXBContext jcPSB = null;
	private static String SYSPROP_JAXBCONTEXT_KEY = "javax.xml.bind.JAXBContext";
	private static String SYSPROP_JAXBCONTEXT_VALUE = "com.sun.xml.internal.bind.v2.ContextFactory";

	public abstract PCB createPCB(String actualPCBName, String pcbName) throws DLIException;

	public abstract void deallocate(boolean flag) throws DLIException;

	public abstract void close(boolean flag) throws DLIException;

	public abstract PCB createIOPCB() throws DLIException;

	public abstract GSAMPCB createGSAMPCB(String actualPCBName, String pcbName) throws DLIException;

	public abstract void reauthenticate(String user, String password) throws NotSupportedException, DLIException;

	public abstract XAResource getXAResource() throws DLIException;

	public abstract void prepareForReconnect() throws DLIException;

	@Override
	public abstract boolean isAllocated();

	public abstract void setIsAllocated(boolean isAllocated);

	@Override
	public abstract boolean isOpen();

	@Override
	public String getIMSName() {
		return this.psbName;
	}

	public IMSConnectionSpecImpl getIMSConnectionSpec() {
		return this.connSpec;
	}

	public com.ibm.ims.base.DBType getPCBDBType(String dbPCBNameReference) {
		// UNDEFINED is returned only when the map is absent; a missing key yields null.
		if (psbpcbAndDbTypes == null) {
			return com.ibm.ims.base.DBType.UNDEFINED;
		} else {
			return psbpcbAndDbTypes.get(this.psbpcbCollectionKeyPrefix + "."+ dbPCBNameReference);
		}
	}

	public boolean getPCBCheckSegLevel(String dbPCBNameReference) {
		if (psbpcbAndCheckSegLevel == null) {
			return false;
		} else {
			String key = this.psbpcbCollectionKeyPrefix + "."+ dbPCBNameReference;
			// The key check avoids unboxing a null Boolean into a NullPointerException; an unknown
			// PCB reads as false.
			if (!psbpcbAndCheckSegLevel.containsKey(key)) {
				return false;
			} else {
				return psbpcbAndCheckSegLevel.get(key);
			}
		}
	}

	public void addDisconnectEventListener(DisconnectEventListener listener) {

		// The list is created on first registration; with no listeners an event fires nothing.
		// Duplicates are not filtered, so a listener added twice is called twice.
		if( null == this.disconnectEventListeners) {
			this.disconnectEventListeners = new Vector<DisconnectEventListener>();
		}

		this.disconnectEventListeners.addElement( listener );

	}

	public boolean disconnectExceptionHasBeenThrown() {
		return this.disconnectExceptionHasBeenThrown;
	}

	protected void setDisconnectExceptionHasBeenThrown(boolean disconnectExceptionHasBeenThrown) {
		this.disconnectExceptionHasBeenThrown = disconnectExceptionHasBeenThrown;
	}

	public void disconnectEvent() {
		// Fire off any disconnect event listeners
		if(null != this.disconnectEventListeners) {
			// Listeners run in registration order and before any PCB is closed. An exception from
			// a listener stops the rest and skips the close or reconnect step.
			for( int i = 0; i < this.disconnectEventListeners.size(); i++ ) {
				// Call event listener
				DisconnectEventListener del = this.disconnectEventListeners.elementAt( i );
				del.disconnectEventOccurred();
			}
		}

		// The property is cached only once it is set. While it is unset it is reread on every
		// event. Only the exact string "false" takes the close path; an unset property or any
		// other value takes the reconnect path.
		if(null == this.attemptReconnectOnDisconnect) {
			this.attemptReconnectOnDisconnect = System.getProperty("attemptReconnectOnDisconnect");
		}

		// Close the PCBs and the connection
		if( "false".equals(this.attemptReconnectOnDisconnect) ) {
			// The flag is set before closing, so it is recorded even when close(true) fails.
			setDisconnectExceptionHasBeenThrown(true);
			try {
				setIsAllocated(false);
				close(true);
			}
			catch(com.ibm.ims.dli.DLIException e) {
				logger.throwing(getClass().getName(), "disconnectEvent", e );
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, getClass().getName(), "disconnectEvent()", DLIErrorMessages.getIMSBundle().getString("SQUASHED_EXCEPTION_ON_DE") );
				}
			}
		}
		else {
			try {
	
				// PCBs are closed one by one and the list is cleared before prepareForReconnect.
				// If a PCB close throws, the remaining PCBs stay open, the list is not cleared and
				// prepareForReconnect is skipped.
				setIsAllocated(false);
				PCBImpl pcb = null;
				Enumeration<PCBImpl> pcbList = pcbs.elements();
				while (pcbList.hasMoreElements()) {
					pcb = pcbList.nextElement();
					pcb.close();
				}
				pcbs.clear();
				prepareForReconnect();
	
	
			}
			catch(com.ibm.ims.dli.DLIException e) {
				logger.throwing(getClass().getName(), "disconnectEvent", e );
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, getClass().getName(), "disconnectEvent()", DLIErrorMessages.getIMSBundle().getString("SQUASHED_EXCEPTION_ON_DE") );
				}
			}
		}

	}

	@Override
	public PCB getPCB(String pcbName) throws InvalidPCBException, DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPCB(String)", "pcbName: " + pcbName);
		}

		com.ibm.ims.dli.PCB pcb = null;

		// Leverage getPCBInternal for most of the work.
		pcb = getPCBInternal(pcbName);
		// Save a copy of the PCB so we can close it at the end
		// of the PSB lifetime.
		pcbs.addElement((PCBImpl) pcb);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPCB(String)");
		}

		return pcb;
	}

	/**
	 * Resolves the PCB name against the metadata cache and creates the PCB
	 * without registering it with this PSB.
	 */
	public PCB getPCBInternal(String pcbName) throws InvalidPCBException, DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPCBInternal(String)", "pcbName: " + pcbName);
		}

		com.ibm.ims.dli.PCB pcb = null;
		String actualPCBName;

		// Use the "catalog PCB names" to load the psb/pcb cache
		pcbName = pcbName.toUpperCase();
		loadCache(pcbName);
		// The lookup runs before the prefix check. With a null prefix nothing is validated and the
		// looked-up value, possibly null, goes straight to createPCB.
		actualPCBName = psbpcbRefToPCBMapping.get(this.psbpcbCollectionKeyPrefix + "." + pcbName);
		if( this.psbpcbCollectionKeyPrefix != null ) {
			if( actualPCBName == null ) {
				// The catalog PCB names are accepted even when absent from the mapping and are
				// used as their own actual names.
				if (pcbName.equals(CATALOG_PCB)) {
					actualPCBName = CATALOG_PCB;
				}
				else if (pcbName.equals(CATALOG_PCB2)) {
					actualPCBName = CATALOG_PCB2;
				}
				else if (pcbName.equals(CATALOG_PCB3)) {
					actualPCBName = CATALOG_PCB3;
				}
				else {
					Object[] inserts = new Object[3];
					inserts[0] = pcbName;
					inserts[1] = this.psbName;
					inserts[2] = connSpec.getDatabaseName();
					InvalidPCBException e = new InvalidPCBException(DLIErrorMessages.getIMSBundle().getString("INVALID_PCB_NAME", inserts) );
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing( getClass().getName(), "getPCBInternal(String)", e);
					}
					throw e;
				}
			}
		}

		pcb = createPCB(actualPCBName, pcbName);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPCBInternal(String)");
		}

		return pcb;
	}

	/**
	 * The same name is used as both actual and reference name. The PCB is not tracked in pcbs, so
	 * close() never closes it; the caller owns it.
	 */
	private PCB getCatalogPCB(String pcbName) throws InvalidPCBException, DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getCatalogPCB(String)", "pcbName: " + pcbName);
		}

		com.ibm.ims.dli.PCB pcb = null;

		// Create a PCB for use by this PSB. Do NOT add it to the long lived list.
		pcb = createPCB(pcbName, pcbName);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getCatalogPCB(String)");
		}

		return pcb;

	}

	@Override
	public PCB getIOPCB() throws InvalidPCBException, DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getIOPCB()");
		}

		com.ibm.ims.dli.PCB pcb = null;

		pcb = createIOPCB();
		// Save a copy of the PCB so we can close it at the end
		// of the PSB lifetime.
		pcbs.addElement((PCBImpl) pcb);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getIOPCB()");
		}

		return pcb;
	}

	@Override
	public void close() throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "close() hc: "+Integer.toHexString(hashCode())+" tid: "+Thread.currentThread().getId());
		}

		// Closes only the tracked PCBs and does not deallocate the PSB. If one close throws, the
		// later PCBs stay open and the list is kept.
		PCBImpl pcb = null;
		Enumeration<PCBImpl> pcbList = pcbs.elements();
		while (pcbList.hasMoreElements()) {
			pcb = (PCBImpl) pcbList.nextElement();
			pcb.close();
		}
		// Free up the old PCB instances, since we no longer need to hold on to them
		pcbs.clear();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "close()");
		}
	}

	public DatabaseSegment getRootDatabaseSegment(String psbName, String pcbName) throws com.ibm.ims.dli.DLIException {
		DatabaseSegment dbSeg = null;
		
		// Catalog PCB names always use the fixed catalog prefix. Otherwise, when metadata came
		// from the catalog, the key is "cat." + cache prefix + psbName + pcbName. For example,
		// prefix P1, psb MYPSB and pcb PCB01 give "cat.P1.MYPSB.PCB01". Only in that case is the
		// psbName argument used.
		if (this.isCatalogPSB || pcbName.equals(CATALOG_PCB) || pcbName.equals(CATALOG_PCB2) || pcbName.equals(CATALOG_PCB3)) {
			dbSeg = psbpcbToDatabaseMapping.get(psbpcbCollectionForCatalogKeyPrefix + "." + pcbName);
		} else {
			
			String psbpcbCollectionKey = null;
			if(this.catalogLoad) {
			    psbpcbCollectionKey = CATALOG+this.getIMSConnectionSpec().getMetadataCacheKeyPrefix()+"." + psbName + "." + pcbName;
			}else {
			    psbpcbCollectionKey = this.psbpcbCollectionKeyPrefix + "." + pcbName;
			}
			dbSeg = psbpcbToDatabaseMapping.get(psbpcbCollectionKey);
		}
		
	
		return dbSeg;
	}

	public Stack<DatabaseSegment> getDatabaseSegmentPath(String pcbName, String parentSegmentName, String leafSegmentName) throws SegmentNotFoundException, com.ibm.ims.dli.NoPathFoundException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "pcbName: " + pcbName;
			parms[1] = "parentSegmentName: " + parentSegmentName;
			parms[2] = "leafSegmentName: " + leafSegmentName;
			logger.entering(getClass().getName(), "getDatabaseSegmentPath(String, String, String)", parms);
		}

		DatabaseSegment leafDBSeg = null;
		
		leafDBSeg = psbpcbAndSegNameToSegmentMapping.get(this.psbpcbCollectionKeyPrefix + "." + pcbName + "." + leafSegmentName);
		// When the leaf is not found under this PSB's prefix, the catalog PSB's segments are
		// tried.
		if (leafDBSeg == null) {
			leafDBSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionForCatalogKeyPrefix + "." + pcbName + "." + leafSegmentName);
		}

		if (leafDBSeg == null) {
			Object[] inserts = new Object[2];
			inserts[0] = pcbName;
			inserts[1] = leafSegmentName;
			com.ibm.ims.dli.SegmentNotFoundException e = new com.ibm.ims.dli.SegmentNotFoundException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getDatabaseSegmentPath(String, String, String)", e);
			}
			throw e;
		}

		DatabaseSegment dbSeg;
		Stack<DatabaseSegment> segmentPath = new Stack<DatabaseSegment>();
		segmentPath.push(leafDBSeg);

		dbSeg = leafDBSeg.getParent();
		// A leaf with no parent is a root. If the parent name is not in this PSB's own map,
		// SegmentNotFoundException is thrown; otherwise the parent exists but is not above the
		// leaf, so NoPathFoundException is thrown.
		if (dbSeg == null) {
			// An unknown parent segment is reported apart from a missing path.
			DatabaseSegment parentDBSeg = psbpcbAndSegNameToSegmentMapping.get(this.psbpcbCollectionKeyPrefix + "." + pcbName + "." + parentSegmentName);
			if (parentDBSeg == null) {
				Object[] inserts = new Object[2];
				inserts[0] = pcbName;
				inserts[1] = parentSegmentName;
				com.ibm.ims.dli.SegmentNotFoundException e = new com.ibm.ims.dli.SegmentNotFoundException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND",
						inserts));

				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(getClass().getName(), "getDatabaseSegmentPath(String, String, String)", e);
				}
				throw e;
			} else {
				Object[] inserts = new Object[3];
				inserts[0] = leafSegmentName;
				inserts[1] = parentSegmentName;
				inserts[2] = pcbName;
				com.ibm.ims.dli.NoPathFoundException e = new com.ibm.ims.dli.NoPathFoundException(DLIErrorMessages.getIMSBundle().getString("NO_PATH_FOUND", inserts));

				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(getClass().getName(), "getDatabaseSegmentPath(String, String, String)", e);
				}
				throw e;
			}
		} else {
			segmentPath.push(dbSeg);
			// The walk starts at the leaf's parent, so the leaf itself never matches
			// parentSegmentName. Each ancestor is pushed before its name is tested, so the named
			// parent ends up on top. For leaf C under B under A with parent A, the pushes are C,
			// B, A, and popping yields A first.
			while (!dbSeg.getName().equals(parentSegmentName)) {
				dbSeg = dbSeg.getParent();
				if (dbSeg == null) {
					// An unknown parent segment is reported apart from a missing path.
					DatabaseSegment parentDBSeg = psbpcbAndSegNameToSegmentMapping.get(this.psbpcbCollectionKeyPrefix + "." + pcbName + "." + parentSegmentName);
					if (parentDBSeg == null) {
						Object[] inserts = new Object[2];
						inserts[0] = pcbName;
						inserts[1] = parentSegmentName;
						com.ibm.ims.dli.SegmentNotFoundException e = new com.ibm.ims.dli.SegmentNotFoundException(DLIErrorMessages.getIMSBundle()
								.getString("SEGMENT_NOT_FOUND", inserts));
						if (logger.isLoggable(Level.FINER)) {
							logger.throwing(getClass().getName(), "getDatabaseSegmentPath(String, String, String)", e);
						}
						throw e;
					} else {
						Object[] inserts = new Object[3];
						inserts[0] = leafSegmentName;
						inserts[1] = parentSegmentName;
						inserts[2] = pcbName;
						com.ibm.ims.dli.NoPathFoundException e = new com.ibm.ims.dli.NoPathFoundException(DLIErrorMessages.getIMSBundle().getString("NO_PATH_FOUND", inserts));
						if (logger.isLoggable(Level.FINER)) {
							logger.throwing(getClass().getName(), "getDatabaseSegmentPath(String, String, String)", e);
						}
						throw e;
					}
				}
				segmentPath.push(dbSeg);
			}
		}

		// elementAt(0) is the bottom of the stack, so the trace lists segments from leaf to
		// parent.
		if (logger.isLoggable(Level.FINER)) {
			String parms;
			int size = segmentPath.size();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < size; i++) {
				parms = "imsName: " + segmentPath.elementAt(i).getIMSName() + " length: " + segmentPath.elementAt(i).getLength() + " | ";
				sb.append(parms);
			}
			parms = new String(sb);
			logger.exiting(getClass().getName(), "getDatabaseSegmentPath(String, String, String)", parms);
		}

		return segmentPath;
	}

	/**
	 * Return the specified DatabaseSegment.
	 *
	 * @param psbName,
	 *            pcbName, and segmentName.
	 * @exception com.ibm.ims.dli.SegmentNotFoundException,
	 *                if the DatabaseSegment is not found.
	 */
	public com.ibm.ims.dli.DatabaseSegment getDatabaseSegment(String psbName, String pcbName, String segmentName) throws com.ibm.ims.dli.SegmentNotFoundException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "psbName: " + psbName;
			parms[1] = "pcbName: " + pcbName;
			parms[2] = "segmentName: " + segmentName;
			logger.entering(getClass().getName(), "getDatabaseSegment(String, String, String)", parms);
		}
		
		String psbpcbCollectionKey = null;
		
		if (pcbName.equals(CATALOG_PCB) || pcbName.equals(CATALOG_PCB2) || pcbName.equals(CATALOG_PCB3)) {
			psbpcbCollectionKey = psbpcbCollectionForCatalogKeyPrefix + "." + pcbName;
		} else {
			if(this.catalogLoad) {
			    psbpcbCollectionKey = CATALOG+this.getIMSConnectionSpec().getMetadataCacheKeyPrefix()+"." + psbName + "." + pcbName;
			}else {
			    psbpcbCollectionKey = this.psbpcbCollectionKeyPrefix + "." + pcbName;
			}
		
		}
		
		DatabaseSegment dbSeg = null;
		// look the segment up by its name first
		dbSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKey + "." + segmentName);

		if (dbSeg == null) {
			dbSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKey + "." + segmentName);

			// The fallback resolves PSB and PCB references so that segments that are not immediate
			// children of the root can be found. If either reference is null,
			// SegmentNotFoundException is thrown.
			if (dbSeg == null) {
				// fall back to the psb/pcb refs to reference
				// segments that are not the immediate child of the root
				String pcbRef = getPCBRef(psbName, pcbName);
				String segmentRef = getSegmentRef(psbName, pcbName, segmentName);

				if (pcbRef == null || segmentRef == null) {
					Object[] inserts = new Object[2];
					inserts[0] = pcbName;
					inserts[1] = segmentName;
					com.ibm.ims.dli.SegmentNotFoundException e = new com.ibm.ims.dli.SegmentNotFoundException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND",
							inserts));
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "getDatabaseSegment(String, String, String)", e);
					}
					throw e;
				} else {
				
					// isCatalogPSB is not consulted here, unlike in getRootDatabaseSegment. Only
					// the three catalog PCB names select the catalog prefix.
					if (pcbName.equals(CATALOG_PCB) || pcbName.equals(CATALOG_PCB2) || pcbName.equals(CATALOG_PCB3)) {
						psbpcbCollectionKey = psbpcbCollectionForCatalogKeyPrefix + "." + pcbRef + "." + segmentRef;
					} else {
					    if(this.catalogLoad) {
					        psbpcbCollectionKey = CATALOG+this.getIMSConnectionSpec().getMetadataCacheKeyPrefix()+"." + psbName + "." + pcbRef + "." +segmentRef;
					    }else {
					        psbpcbCollectionKey = this.psbpcbCollectionKeyPrefix + "." + pcbRef + "." + segmentRef;	
					    }
					}
					dbSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKey);
				}

				if (dbSeg == null) {
					Object[] inserts = new Object[2];
					inserts[0] = pcbName;
					inserts[1] = segmentName;
					com.ibm.ims.dli.SegmentNotFoundException e = new com.ibm.ims.dli.SegmentNotFoundException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND",
							inserts));
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "getDatabaseSegment(String, String, String)", e);
					}
					throw e;
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getDatabaseSegment(String, String, String)", "IMS name: " + dbSeg.getIMSName() + " length: " + dbSeg.getLength());
		}

		return dbSeg;
	}
	
	/**
	 * A missing segment never throws here; it returns false. Lookups try this PSB's key, then the
	 * catalog PSB key, then the references. The reference lookup uses this PSB's key, not the
	 * catalog key.
	 */
	public boolean segmentExists(String psbName, String pcbName, String segmentName) {

		boolean exists = false;
		String psbpcbCollectionKey = null;
		if(this.catalogLoad) {
		    psbpcbCollectionKey = CATALOG+this.getIMSConnectionSpec().getMetadataCacheKeyPrefix()+"." + psbName;
		}else {
		    psbpcbCollectionKey = this.psbpcbCollectionKeyPrefix;
		}
			
		DatabaseSegment dbSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKey + "." + pcbName +"."+ segmentName);
	
			if (dbSeg == null) {
	
			    // try the catalog PSB key next
			    dbSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionForCatalogKeyPrefix + "." + pcbName +"."+ segmentName);
			    if (dbSeg == null) {
			    
			        // fall back to the psb/pcb refs to reference
			        // segments that are not the immediate child of the root
			        String pcbRef = getPCBRef(psbName, pcbName);
			        String segmentRef = getSegmentRef(psbName, pcbName, segmentName);
	
			        if (pcbRef == null || segmentRef == null) {
			            exists = false;
			        } else {
	
			            dbSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKey + "." + pcbRef + "."+ segmentRef);
			            if (dbSeg != null) {
			                exists = true;
			            }
			        }
			    }
			    else {
			        exists = true;
			    }
			 
	
			} else {
				exists = true;
			}
	
			return exists;
	}

}
