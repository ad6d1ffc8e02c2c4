package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.psb.ObjectFactory;
import com.ibm.ims.psb.PcbDBType;
import com.ibm.ims.psb.Psb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * The static maps are shared by every instance in the JVM. Entries are keyed by the PSB's
 * collection prefix and separated only by that prefix.
 */
public abstract class PSBImpl implements PSB {

	/**
	 * Catalog PCBs
	 */
	public static String CATALOG_PCB = "DFSCAT00";
	/**
	 * loadCache accepts these names even when no mapping exists for them.
	 */
	public static String CATALOG_PCB2 = "DFSCATSX";
	public static String CATALOG_PCB3 = "DFSCATX0";
	private boolean isCatalogPSB = false;
	
	/**
	 * A reference to the Catalog PCB
	 */
	private PCBImpl catalogPCB;

	/**
	 * Location of DBD metadata
	 */
	protected String metadataURL;

	/**
	 * Connection spec used by this PSB
	 */
	protected IMSConnectionSpecImpl connSpec;

	/**
	 * The name of the PSB that is being used
	 */
	protected String psbName;

	/**
	 * Length required for the largest I/O area used by this PSB
	 */
	private int largestIOAreaLength = 0;

	// mapping between a psbpcb name and the corresponding database segment
	private static ConcurrentHashMap<String, DatabaseSegment> psbpcbToDatabaseMapping = new ConcurrentHashMap<String, DatabaseSegment>(
			0);

	// mapping between psbpcb name reference to the name of the actual PCB in the
	// DBD
	protected static ConcurrentHashMap<String, String> psbpcbRefToPCBMapping = new ConcurrentHashMap<String, String>(
			0);

	// mapping between the psbpcbname+segmentName (in a given DBD) and the
	// corresponding database segment
	private static ConcurrentHashMap<String, DatabaseSegment> psbpcbAndSegNameToSegmentMapping = new ConcurrentHashMap<String, DatabaseSegment>(
			0);

	// mapping between a psbpcb name and the largest io area length of any
	// segment on the PCB
	private static ConcurrentHashMap<String, Integer> psbpcbRefToLargestIOAreaLengthMapping = new ConcurrentHashMap<String, Integer>(
			0);

	// mapping between the psbpcbname+parsegmentName (in a given DBD) and a
	// segment reference name
	private static ConcurrentHashMap<String, String> psbpcbAndSegToSegRefMapping = new ConcurrentHashMap<String, String>(
			0);

	// mapping between a dbd name and the dbd object that we have already read
	private static ConcurrentHashMap<String, Dbd> dbdNameToDbdMapping = new ConcurrentHashMap<String, Dbd>(
			0);

	// mapping between a psb name and the psb object that we have already read
	private static ConcurrentHashMap<String, Psb> psbNameToPsbMapping = new ConcurrentHashMap<String, Psb>(
			0);

	// mapping between a psbpcb name and the dbd name that's referenced in the PSB
	private static ConcurrentHashMap<String, String> psbpcbNameToDBDName = new ConcurrentHashMap<String, String>(
			0);
	
	// mapping between a psbpcb name and the timestamp of the dbd referenced in
	// the PSB
	private static ConcurrentHashMap<String, String> psbpcbNameToDBDTimestamp = new ConcurrentHashMap<String, String>(
			0);
	
	// mapping between a psbpcb name and the catalog or ims PCB
	private static ConcurrentHashMap<String, PcbDBType> psbpcbNameToPCBInfo = new ConcurrentHashMap<String, PcbDBType>(
			0);
	
	// mapping between a dbd name and a timestamp that indicates which version
	// of the dbd we've loaded
	private static ConcurrentHashMap<String, String> loadedDatabaseView = new ConcurrentHashMap<String, String>(
			0);

	// the psbpcb collection prefix to retrieve the required data out of the
	// static collections
	protected String psbpcbCollectionKeyPrefix;
	/**
	 * Catalog PCB entries use this fixed prefix and ignore the connection's cache key prefix.
	 */
	private final String psbpcbCollectionForCatalogKeyPrefix = "cat." + CATALOG_PSB;
	private boolean catalogLoad = false;

	// transaction isolation used by this PSB
	protected int isolation = -1;

	// whether Direct Access DDM Support is enabled
	protected boolean isDirectAccessDDMSupportEnabled = true;

	// whether Variable Length DDM Support is enabled
	protected boolean isVariableLengthDDMSupportEnabled = true;

	// whether the runtime is IBM Cognos BI
	protected static boolean isCognosRuntime = false;
	protected static boolean haveCheckedCognosRuntime = false;

	// mapping of psbpcb to procopts associated with the PCB, since we will only
	// have to read it once for a given PCB
	private static Map<String, String> psbpcbAndProcopts;

	/**
	 * Created lazily in loadPSBMetadata; null until then.
	 */
	private static ConcurrentHashMap<String, DBType> psbpcbAndDbTypes;
	private static ConcurrentHashMap<String, Boolean> psbpcbAndCheckSegLevel;

	// Logger for messages
	private final static Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.dli");

	// JAXB context for PSB metadata
	private static JAXBContext jcPSB = null;

	/**
	 * Loads the cached metadata for the specified PCB, reloading the database
	 * view if the PCB is not yet known.
	 *
	 * @param pcbName
	 *            name of the PCB
	 * @throws DLIException
	 *
	 * @see PCB
	 * @see PSB
	 */
	public void loadCache(String pcbName) throws DLIException {
		// Keys have the form prefix + "." + pcbName; every static map uses this scheme.
		String imsPCBName = psbpcbRefToPCBMapping.get(psbpcbCollectionKeyPrefix
				+ "." + pcbName);
		// A miss means the PCB is either one of the catalog PCBs, which need no mapping, or the
		// cached view is stale.
		if (imsPCBName == null) {
			if (pcbName.equals(CATALOG_PCB)) {
				imsPCBName = CATALOG_PCB;
			} else if (pcbName.equals(CATALOG_PCB2)) {
				imsPCBName = CATALOG_PCB2;
			} else if (pcbName.equals(CATALOG_PCB3)) {
				imsPCBName = CATALOG_PCB3;
			} else { // if our metadata is out of date ...
				// recache the PSB
				convertDBView(metadataURL);

				// The lookup is retried once after the reload; a second miss means this PSB has no
				// such PCB.
				imsPCBName = psbpcbRefToPCBMapping
						.get(psbpcbCollectionKeyPrefix + "." + pcbName);

				if (imsPCBName == null) {
					Object inserts[] = { pcbName, psbName,
							connSpec.getDatabaseName() };
					InvalidPCBException e = new InvalidPCBException(
							DLIErrorMessages.getIMSBundle().getString(
									"INVALID_PCB_NAME", inserts));

					if (logger.isLoggable(Level.FINER)) {
						logger.finer("PSB cache key: "
								+ psbpcbCollectionKeyPrefix);
						logger.finer("PSB cache contents: "
								+ psbpcbRefToPCBMapping.toString());
						logger.throwing(this.getClass().getName(),
								"getPCB(String)", e);
					}

					throw e;
				}
			}
		}

		loadCache(pcbName, imsPCBName);
	}

	// Clears the DBD caches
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

		if (logger.isLoggable(Level.FINER)) {
			logger.finer(DLIErrorMessages.getIMSBundle().getString(
					"CLEARED_DBD_RESOURCE_CACHE"));
		}
	}

	// Clears the PSB caches
	public static void clearPSBCache() {
		if (psbNameToPsbMapping != null) {
			psbNameToPsbMapping.clear();
		}
		if (psbpcbRefToPCBMapping != null) {
			psbpcbRefToPCBMapping.clear();
		}
		// The procopt, DB type and segment-level maps are created lazily on the first load, so
		// they may still be null here.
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
		// The record of which DBD version was loaded is dropped with the PSB caches, not with the
		// DBD caches.
		if (loadedDatabaseView != null) {
			loadedDatabaseView.clear();
		}
		if (psbpcbAndDbTypes != null) {
			psbpcbAndDbTypes.clear();
		}
		if (psbpcbAndCheckSegLevel != null) {
			psbpcbAndCheckSegLevel.clear();
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.finer(DLIErrorMessages.getIMSBundle().getString(
					"CLEARED_PSB_RESOURCE_CACHE"));
		}
	}

	public boolean isDirectAccessDDMSupportEnabled() {
		return isDirectAccessDDMSupportEnabled;
	}

	public boolean isVariableLengthDDMSupportEnabled() {
		return isVariableLengthDDMSupportEnabled;
	}

	public void setDirectAccessDDMSupport(boolean isEnabled) {
		isDirectAccessDDMSupportEnabled = isEnabled;
	}

	public void setVariableLengthDDMSupport(boolean isEnabled) {
		isVariableLengthDDMSupportEnabled = isEnabled;
	}

	public boolean isCatalogLoad() {
		return catalogLoad;
	}

	public int getTransactionIsolation() throws DLIException {
		int value = isolation;
		// -1 means not yet computed. The field is set to the default 2 before the scan, so the
		// result is computed once per instance, and a scan that throws leaves 2 for later calls.
		if (isolation == -1) {
			// Default isolation level when no PCB has procopts G and O
			isolation = 2;

			// First check the PCB reference table
			Iterator<String> iter = psbpcbAndProcopts.keySet().iterator();
			int index = psbpcbCollectionKeyPrefix.length();
			boolean hasGO = false;
			while (iter.hasNext() && !hasGO) {
				String psbpcbKey = iter.next();
				if (psbpcbKey.startsWith(psbpcbCollectionKeyPrefix)) {
					// Skips the "." separator. For example, with prefix "cat.K.P1" (length 8), the
					// key "cat.K.P1.PCBA" gives substring(9) = "PCBA".
					String pcbName = psbpcbKey.substring(index + 1);
					String procopts = getProcopts(psbName, pcbName);
					// G and O are single letters that may appear anywhere in the procopt string;
					// both must be present to drop isolation to 1.
					if (procopts.contains("G") && procopts.contains("O")) {
						isolation = 1;
						hasGO = true;
					}
				}
			}
			// We didn't find procopts G and O, so check the
			// procopts of the segments of the DB PCBs
			Iterator<String> pcbNameIter = getPCBNames().iterator();
			while (!hasGO && pcbNameIter.hasNext()) {
				String pcbName = pcbNameIter.next();
				loadCache(pcbName);
				DatabaseSegment rootSegment = getRootDatabaseSegment(psbName,
						pcbName);
				String procopts = rootSegment.getProcopts();

				// No procopts means inherit from the parent, always start
				// with the root.
				if ((procopts != null) && procopts.contains("G")
						&& procopts.contains("O")) {
					isolation = 1;
					hasGO = true;
				}

				// Now we can go to the children
				if (rootSegment.children != null) {
					Iterator<DatabaseSegment> childSegmentIter = rootSegment.children
							.iterator();
					while (!hasGO && childSegmentIter.hasNext()) {
						if (checkSegmentForGO(childSegmentIter.next())) {
							isolation = 1;
							hasGO = true;
						}
					}
				}
			}

			// Return the current isolation value
			value = isolation;
		}

		return value;
	}

	public boolean isReadOnly() throws DLIException {
		boolean readOnly = false;

		// First check the PCB reference table
		Iterator<String> iter = psbpcbAndProcopts.keySet().iterator();
		int index = psbpcbCollectionKeyPrefix.length();
		// Starts true, so a PSB with no matching PCBs and no segments counts as read-only.
		boolean hasG = true;
		while (iter.hasNext() && hasG) {
			String psbpcbKey = iter.next();
			if (psbpcbKey.startsWith(psbpcbCollectionKeyPrefix)) {
				String pcbName = psbpcbKey.substring(index + 1);
				String procopts = getProcopts(psbName, pcbName);
				if (!procopts.contains("G")) {
					hasG = false;
				}
			}
		}

		// Next check the database PCBs
		// First, we check to see if we have the procopts for the referenced
		// SEGM statements (where we can pick up procopts)...
		// Second, we check to see if we have the procopts for the
		// corresponding
		// defined SEGMs ... we can only do this at the root level ...
		// Third, we check the procopts for all the children. Since we only
		// have
		// to check for the presence of the single character option 'G', we
		// don't
		// need to check for inheritance at this level.
		Iterator<String> pcbNameIter = getPCBNames().iterator();
		while (hasG && pcbNameIter.hasNext()) {
			String pcbName = pcbNameIter.next();
			loadCache(pcbName);
			DatabaseSegment rootSegment = getRootDatabaseSegment(psbName,
					pcbName);
			String procopts = rootSegment.getProcopts();

			// Only the root can be null, all the other segments
			// have an implied procopt of G if they are not specified ...
			if ((procopts != null) && !procopts.contains("G")) {
				hasG = false;
			}

			// Now we can go to the children
			if (rootSegment.children != null) {
				Iterator<DatabaseSegment> childSegmentIter = rootSegment.children
						.iterator();
				while (hasG && childSegmentIter.hasNext()) {
					if (!checkSegmentForG(childSegmentIter.next())) {
						hasG = false;
					}
				}
			}
		}

		if (hasG) {
			readOnly = true;
		}

		return readOnly;
	}

	private boolean checkSegmentForGO(DatabaseSegment segment) {
		boolean hasGO = false;

		String procopts = segment.getProcopts();

		// Only the root can be null, all the other segments
		// have an implied procopt of G if they are not specified ...
		if ((procopts != null) && procopts.contains("G")
				&& procopts.contains("O")) {
			hasGO = true;
		}

		// Now we can go to the children
		if (segment.children != null) {
			Iterator<DatabaseSegment> childSegmentIter = segment.children
					.iterator();
			while (!hasGO && childSegmentIter.hasNext()) {
				if (checkSegmentForGO(childSegmentIter.next())) {
					hasGO = true;
				}
			}
		}

		return hasGO;
	}

	private boolean checkSegmentForG(DatabaseSegment segment) {
		boolean hasG = true;

		String procopts = segment.getProcopts();

		// Only the root can be null, all the other segments
		// have an implied procopt of G if they are not specified ...
		if ((procopts != null) && !procopts.contains("G")) {
			hasG = false;
		}

		// Now we can go to the children
		if (hasG && segment.children != null) {
			Iterator<DatabaseSegment> childSegmentIter = segment.children
					.iterator();
			while (hasG && childSegmentIter.hasNext()) {
				if (!checkSegmentForG(childSegmentIter.next())) {
					hasG = false;
				}
			}
		}

		return hasG;
	}

	/**
	 * Unmarshals a logical PSB definition from the specified XML stream using a
	 * configured JAXB context.
	 * 
	 * @param inputStream
	 *            the XML stream to unmarshal PSB metadata from
	 * @return the unmarshalled PSB metadata
	 * @throws MalformedURLException
	 * @throws JAXBException
	 * @throws DLIException
	 */
	protected Psb unmarshalPSB(InputStream inputStream)
			throws MalformedURLException, JAXBException, DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"unmarshalPSB(InputStream)");
		}
		Psb psb = null;

		// Configure JAXB system property for JAXBContext
		String originalJAXBContextBinding = configureIMSSystemPropertyJAXBContext();

		try {
			// The PSB context is created once and shared by all instances. A new Unmarshaller is
			// made on each call because Unmarshallers are not meant to be shared between threads.
			if (jcPSB == null) {
				jcPSB = JAXBContext.newInstance(ObjectFactory.class);
			}
			Unmarshaller u = jcPSB.createUnmarshaller();
			psb = (Psb) u.unmarshal(inputStream);
		} catch (java.lang.ClassCastException ce) {
			throw new DLIException(
					DLIErrorMessages.getIMSBundle().getString(
							"JXO_ERROR_PARSING_XML"), ce);
		}

		// Restore JAXB system property to original value
		restoreSystemPropertyJAXBContext(originalJAXBContextBinding);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"unmarshalPSB(InputStream)", psb);
		}
		return psb;
	}

	/**
	 * Unmarshal a logical DBD definition from the specified XML stream using a
	 * configured JAXB context.
	 * 
	 * @param inputStream
	 *            the XML stream to unmarshal DBD metadata from
	 * @return the unmarshalled DBD metadata
	 * @throws MalformedURLException
	 * @throws JAXBException
	 * @throws DLIException
	 */
	private Dbd unmarshalDBD(InputStream inputStream)
			throws MalformedURLException, JAXBException, DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"unmarshalDBD(InputStream)");
		}

		Dbd dbd = null;

		// Configure JAXB system property for JAXBContext
		String originalJAXBContextBinding = configureIMSSystemPropertyJAXBContext();

		try {
			// Unlike the PSB context, a new DBD context is built on every call.
			JAXBContext jc = JAXBContext
					.newInstance(com.ibm.ims.dbd.ObjectFactory.class);
			Unmarshaller u = jc.createUnmarshaller();
			dbd = (Dbd) u.unmarshal(inputStream);
		} catch (java.lang.ClassCastException ce) {
			throw new DLIException(
					DLIErrorMessages.getIMSBundle().getString(
							"JXO_ERROR_PARSING_XML"), ce);
		}

		// Restore JAXB system property to original value
		restoreSystemPropertyJAXBContext(originalJAXBContextBinding);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"unmarshalDBD(InputStream)", dbd);
		}
		return dbd;
	}

	/**
	 * Marshal the specified Java content tree into XML using a configured JAXB
	 * context. The result is returned as a byte array.
	 * 
	 * @param dbd
	 *            the Dbd object to be marshalled
	 * @return the XML representation of the specified DBD metadata
	 * @throws JAXBException
	 * @throws MalformedURLException
	 * @throws DLIException
	 */
	private byte[] marshalDBD(Dbd dbd) throws JAXBException,
			MalformedURLException, DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "marshalDBD(Dbd)");
		}

		byte[] retVal;

		// Configure JAXB system property for JAXBContext
		String originalJAXBContextBinding = configureIMSSystemPropertyJAXBContext();

		try {
			com.ibm.ims.dbd.ObjectFactory.class.getClassLoader();

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			JAXBContext jc = JAXBContext
					.newInstance(com.ibm.ims.dbd.ObjectFactory.class);
			Marshaller m = jc.createMarshaller();
			m.marshal(dbd, outputStream);
			retVal = outputStream.toByteArray();
		} catch (java.lang.ClassCastException ce) {
			throw new DLIException(
					DLIErrorMessages.getIMSBundle().getString(
							"JXO_ERROR_PARSING_XML"), ce);
		}

		// Restore JAXB system property to original value
		restoreSystemPropertyJAXBContext(originalJAXBContextBinding);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "marshalDBD(Dbd)", retVal);
		}

		return retVal;
	}

	/**
	 * Does the runtime have com.cognos.cclcfgapi.ICCLConfiguration?
	 * 
	 * @return true if com.cognos.cclcfgapi.ICCLConfiguration exists
	 */

	public static boolean checkForCognosRuntime() {
		// The probe runs once per JVM. The flag is set first, so a missing class records false and
		// is not probed again.
		if (!haveCheckedCognosRuntime) {
			isCognosRuntime = false;
			haveCheckedCognosRuntime = true;
			try {
				// Only the class's presence matters; it is never used.
				Class.forName("com.cognos.cclcfgapi.ICCLConfiguration");
				// If we get this far, we are running on BI
				isCognosRuntime = true;
				if (logger.isLoggable(Level.FINER))
					logger.finer(DLIErrorMessages.getIMSBundle().getString(
							"COGNOS_RUNTIME"));
			} catch (ClassNotFoundException e) {
				// If an exception is thrown, we're probably not running inside
				// IBM BI ...
			}
		}
		return isCognosRuntime;
	}

	/**
	 * Loads the PSB metadata for the given psbName from the IMS catalog and
	 * caches it. Without a catalog load, only the PSB of this object counts
	 * as loaded.
	 *
	 * @param psbName
	 *            a psbName to use to identify the PSB metadata for loading
	 * @param ignoreInvalidPSBs
	 *            whether PSBs that are not defined on this IMS or have no PCB
	 *            name or label are skipped instead of raising an exception
	 * @return true if the metadata was loaded
	 * @exception InvalidDatabaseURLException
	 *                - if the metadata URL is invalid
	 * @exception DLIException
	 *                - all other exceptions
	 * @see IMSConnectionSpec
	 * @see PSB
	 */
	public boolean loadPSBMetadata(String psbName,
			boolean ignoreInvalidPSBs) throws InvalidDatabaseURLException,
			DLIException {

		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(),
					"loadPSBMetadata(String)", psbName);
			logger.finest("Thread ID: " + Thread.currentThread().getId());
		}

		boolean wasMetadataLoaded = true;

		Psb psb = null;
		// This local key hides the field of the same name and is built from the psbName argument,
		// not this.psbName, so metadata for other PSBs can be loaded through this instance.
		String psbpcbCollectionKeyPrefix = "cat."
				+ getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "."
				+ psbName;

		// Without a catalog load nothing is read: only this object's own PSB name reports true.
		if (!catalogLoad) {
			if (!psbName.equals(this.psbName)) {
				wasMetadataLoaded = false;
			}
		// make sure the PSB is not already loaded
		} else if (!psbNameToPsbMapping.containsKey(psbpcbCollectionKeyPrefix)) {
			// The catalog PCB is fetched once per instance. Its three names are registered to map
			// to themselves so later lookups find them.
			if (catalogPCB == null) {
				catalogPCB = (PCBImpl) getCatalogPCB(CATALOG_PCB);
				psbpcbRefToPCBMapping.put(
						psbpcbCollectionForCatalogKeyPrefix + "."
								+ CATALOG_PCB, CATALOG_PCB);
				psbpcbRefToPCBMapping.put(
						psbpcbCollectionForCatalogKeyPrefix + "."
								+ CATALOG_PCB2, CATALOG_PCB2);
				psbpcbRefToPCBMapping.put(
						psbpcbCollectionForCatalogKeyPrefix + "."
								+ CATALOG_PCB3, CATALOG_PCB3);
			}

			try {
				InputStream inputStream = new ByteArrayInputStream(
						catalogPCB.getCatalogMetaDataAsXML(psbName,
								PCB.PSB_RESOURCE, false));
				psb = unmarshalPSB(inputStream);

				Iterator<PcbDBType> pcbIter = psb.getDbPCB().iterator();
				PcbDBType pcb = null;
				String pcbName = null;
				String imsPCBName = null;
				while (pcbIter.hasNext()) {
					// Resets this instance's field for every PCB.
					largestIOAreaLength = 0;
					pcb = pcbIter.next();
					pcbName = pcb.getName();
					if (pcbName != null)
						pcbName = pcbName.toUpperCase();
					imsPCBName = pcb.getPcbName();
					// A PCB with no pcbName falls back to its label; with neither, loading stops.
					if (imsPCBName == null)
						imsPCBName = pcb.getLabel();
					if (imsPCBName != null) {
						imsPCBName = imsPCBName.toUpperCase();
					} else {
						Object inserts[] = { psbName };
						DLIException de = new DLIException(DLIErrorMessages
								.getIMSBundle().getString(
										"UNDEFINED_PCBNAME_IN_CATALOG",
										inserts));
						if (logger.isLoggable(Level.FINEST)) {
							logger.throwing(this.getClass().getName(),
									"convertDBView(String)", de);
						}
						// This exception is thrown inside the try below, so the catch handles it.
						// With ignoreInvalidPSBs its "no name or label defined" text makes the PSB
						// count as not loaded instead of failing.
						throw de;
					}

					// Catalog PCBs are stored under the fixed catalog prefix shared by every PSB
					// and connection. Other PCBs are stored under the prefix of the PSB being
					// loaded.
					if (pcbName.equals(CATALOG_PCB)
							|| pcbName.equals(CATALOG_PCB2)
							|| pcbName.equals(CATALOG_PCB3)) {
						psbpcbRefToPCBMapping.put(
								psbpcbCollectionForCatalogKeyPrefix + "."
										+ pcbName, imsPCBName);

						if (psbpcbAndProcopts == null) {
							psbpcbAndProcopts = new ConcurrentHashMap<String, String>();
						}
						psbpcbAndProcopts.put(
								psbpcbCollectionForCatalogKeyPrefix + "."
										+ pcbName, pcb.getProcopt());

						psbpcbNameToDBDName.put(
								psbpcbCollectionForCatalogKeyPrefix + "."
										+ pcbName, pcb.getDbdName());

						psbpcbNameToDBDTimestamp.put(
								psbpcbCollectionForCatalogKeyPrefix + "."
										+ pcbName, pcb.getTimestamp());

						psbpcbNameToPCBInfo.put(
								psbpcbCollectionForCatalogKeyPrefix + "."
										+ pcbName, pcb);
					} else {
						psbpcbRefToPCBMapping.put(
								psbpcbCollectionKeyPrefix + "." + pcbName,
								imsPCBName);

						if (psbpcbAndProcopts == null) {
							psbpcbAndProcopts = new ConcurrentHashMap<String, String>();
						}
						psbpcbAndProcopts.put(psbpcbCollectionKeyPrefix + "."
								+ pcbName, pcb.getProcopt());

						psbpcbNameToDBDName.put(psbpcbCollectionKeyPrefix
								+ "." + pcbName, pcb.getDbdName());

						psbpcbNameToDBDTimestamp.put(psbpcbCollectionKeyPrefix
								+ "." + pcbName, pcb.getTimestamp());

						psbpcbNameToPCBInfo.put(psbpcbCollectionKeyPrefix
								+ "." + pcbName, pcb);

						// These maps are only created here, not filled. They start as null until
						// the first non-catalog PCB is loaded, which is why clearPSBCache
						// null-checks them.
						if (psbpcbAndDbTypes == null) {
							psbpcbAndDbTypes = new ConcurrentHashMap<String, DBType>();
						}

						if (psbpcbAndCheckSegLevel == null) {
							psbpcbAndCheckSegLevel = new ConcurrentHashMap<String, Boolean>();
						}
					}
				}

				// The PSB is cached only after every PCB has been processed. If a PCB fails part
				// way, earlier PCB entries stay in the maps but the PSB key does not, so the next
				// call loads the whole PSB again.
				psbNameToPsbMapping.put(psbpcbCollectionKeyPrefix, psb);
			} catch (Exception e) {
				if (ignoreInvalidPSBs) {
					wasMetadataLoaded = false;
					if (e.getMessage().contains("not defined on this IMS")
							|| e.getMessage().contains(
									"no name or label defined")) {
						// those are fine...
					} else {
						Object inserts[] = { metadataURL, e.getMessage() };
						DLIException de = new DLIException(
								DLIErrorMessages.getIMSBundle().getString(
										"INVALID_PSB_IN_CATALOG", inserts), e);
						if (logger.isLoggable(Level.FINEST)) {
							logger.throwing(this.getClass().getName(),
									"convertDBView(String)", de);
						}
						throw de;
					}
				} else {
					Object inserts[] = { metadataURL, e.getMessage() };
					DLIException de = new DLIException(
							DLIErrorMessages.getIMSBundle().getString(
									"INVALID_PSB_IN_CATALOG", inserts), e);
					if (logger.isLoggable(Level.FINEST)) {
						logger.throwing(this.getClass().getName(),
								"convertDBView(String)", de);
					}
					throw de;
				}
			}
		}

		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "loadPSBMetadata(String)",
					wasMetadataLoaded);
		}
		return wasMetadataLoaded;
	}



	public String getActiveTimestampForPSB(String psbName) {
		// This key must match the one built in loadPSBMetadata, or the lookup misses.
		String psbpcbCollectionKey = "cat."
				+ getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "."
				+ psbName;
		Psb psb = null;

		// For the catalog PSB the fixed catalog key is used and the psbName argument is ignored.
		if (isCatalogPSB) {
			psb = psbNameToPsbMapping.get(psbpcbCollectionForCatalogKeyPrefix);
		} else {
			psb = psbNameToPsbMapping.get(psbpcbCollectionKey);
		}

		return psb.getTimestamp();
	}

	public List<String> getPCBListForPSB(String psbName) {
		// Returns null, not an empty list, when the PSB has not been loaded.
		List<String> pcbList = null;
		String psbpcbCollectionKey = "cat."
				+ getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "."
				+ psbName;
		Psb psb = psbNameToPsbMapping.get(psbpcbCollectionKey);

		if (psb != null) {
			pcbList = new ArrayList<String>();

			Iterator<PcbDBType> pcbIter = psb.getDbPCB().iterator();
			PcbDBType pcb = null;
			while (pcbIter.hasNext()) {
				pcb = pcbIter.next();
				// Names are uppercased to match how loadPSBMetadata keys the PCBs.
				pcbList.add(pcb.getName().toUpperCase());
			}
		}

		return pcbList;
	}
}
