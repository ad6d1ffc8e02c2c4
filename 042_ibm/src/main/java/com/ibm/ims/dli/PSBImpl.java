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
import com.ibm.ims.db.DLIDatabaseView;
import com.ibm.ims.db.DLISegment;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.dbd.DbTypeType;
import com.ibm.ims.dbd.MinAndMaxBytesType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.psb.SensegType;
import java.util.List;
import com.ibm.ims.dbd.ConcatenatedSegmentSourceType;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.LogicalChildType;
import com.ibm.ims.dbd.LogicalSegType;
import com.ibm.ims.dbd.MappingType;
import com.ibm.ims.dbd.SegmentSourceType;
import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.dli.types.ByteBufferConverter;
import com.ibm.ims.psb.SenfldType;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import com.ibm.ims.base.SecondaryIndexInfo;
import com.ibm.ims.dbd.DedbSegType;
import com.ibm.ims.dbd.DependingOnFieldValueType;
import com.ibm.ims.dbd.HdamAndHidamSegType;
import com.ibm.ims.dbd.HisamAndShisamSegType;
import com.ibm.ims.dbd.HsamAndShsamSegType;
import com.ibm.ims.dbd.IndexSegType;
import com.ibm.ims.dbd.MappingCaseType;
import com.ibm.ims.dbd.MsdbSegType;
import com.ibm.ims.dbd.PhdamAndPhidamSegType;
import com.ibm.ims.dbd.PsindexSegType;
import java.util.HashSet;
import java.util.Set;
import com.ibm.ims.dli.types.BooleanConverter;
import com.ibm.ims.dli.types.ByteConverter;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.StringConverter;
import com.ibm.ims.dli.types.TimeConverter;
import com.ibm.ims.dli.types.TimestampConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.UByteConverter;
import com.ibm.ims.dli.types.UIntegerConverter;
import com.ibm.ims.dli.types.ULongConverter;
import com.ibm.ims.dli.types.UShortConverter;
import com.ibm.ims.dli.types.XMLClobConverter;
import com.ibm.ims.dli.types.XMLConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import com.ibm.ims.dbd.ApplicationDatatypeType;
import com.ibm.ims.dbd.DatatypeType;
import com.ibm.ims.dbd.FieldListType;
import com.ibm.ims.dbd.MarshallerType;
import com.ibm.ims.dbd.PropertyType;
import com.ibm.ims.dbd.SeqTypeType;
import com.ibm.ims.dbd.XdfldType;
import com.ibm.ims.dli.types.ArrayConverter;
import com.ibm.ims.dli.types.ClobConverter;
import com.ibm.ims.dli.types.StructConverter;
import java.sql.Array;
import java.sql.Struct;
import java.util.Properties;
import com.ibm.ims.dbd.ImsDatatypeType;
import com.ibm.ims.dbd.PhysicalDatatypeType;
import com.ibm.ims.dli.util.TranState;
import java.io.PrintWriter;
import java.util.TreeMap;
import java.util.logging.SimpleFormatter;
import com.ibm.ims.psb.ObjectFactory;
import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;



/**
 * Concrete subclasses supply the connection work: createPCB, createIOPCB, close, deallocate,
 * _commit and _rollback. This class owns metadata resolution, PCB bookkeeping and the
 * transaction-state rules. Instance fields such as the key prefixes, the load flags and
 * largestIOAreaLength describe only the PSB this object converted. Every converted result goes
 * into the static maps declared below, so two instances for the same PSB and cache key prefix
 * reuse each other's work.
 */
abstract public class PSBImpl implements PSB {

	private static final String EBCDIC = "Cp1047";

	/** The name of the IMS Catalog PSB */
	public static String CATALOG_PSB = "DFSCP000";

	// Names of the catalog PCBs

	/** The name of the IMS Catalog database PCB */

	/**
	 * Catalog PCBs
	 */
	public static String CATALOG_PCB = "DFSCAT00";

	
	/** An alternate IMS Catalog PCB name */
	public static String CATALOG_PCB2 = "DFSCATSX";
	
	/** An alternate IMS Catalog PCB name */
	public static String CATALOG_PCB3 = "DFSCATX0";
	/**
	 * DBD names recorded for the catalog PCBs when convertDBView first creates the catalog PCB.
	 * The first two catalog PCBs map to CATALOG_DBD and the third maps to CATALOG_DBD2.
	 */
	public static String CATALOG_DBD = "DFSCD000";
	public static String CATALOG_DBD2 = "DFSCX000";
	public static String CATALOG_DDL_PSB = "DFSCP001";
	
	/** A DBD timestamp value that is treated as no timestamp when looking up DBD metadata */
    public static String ZERO_TIMESTAMP = "0000000000000";

	/**
	 * Name of the two-byte Short length field that convertSegment adds at offset 0 of a
	 * variable-length segment when the segment defines no LL field of its own.
	 */
	private static String DEFAULT_LL_FIELD_NAME = "_LLFIELD";
	
	/**
	 * Set by convertDBView when the PSB being loaded is CATALOG_PSB. getRootDatabaseSegment then
	 * always uses the catalog key prefix, and loadCache does not take its separate catalog-PCB
	 * branch, because this PSB's own entries already are the catalog entries.
	 */
	private boolean isCatalogPSB = false;
	
	/** The PCBImpl instance for the IMS Catalog database we use to retrieve catalog metadata */
	
	/**
	 * A reference to the Catalog PCB
	 */
	private PCBImpl catalogPCB;
	
	/** The URL of the XML metadata used to create this PSB object */

	/**
	 * Location of DBD metadata
	 */
	protected String metadataURL;
	
	/** The connection specification containing all the information needed to open the IMS database connection / connection pool */

	/**
	 * Connection spec used by this PSB
	 */
	protected com.ibm.ims.dli.IMSConnectionSpecImpl connSpec;
    
    /**
     * The name of the PSB.
     */
	
	/** The name of the PSB the object represents */

	/**
	 * The name of the PSB that is being used
	 */
	protected String psbName;
	/**
	 * When non-null, convertDBView asks the catalog for this PSB's metadata instead of psbName's,
	 * but still stores the result under psbName's cache key. A FINEST message records the rename.
	 */
	protected String altPSBName;
	/**
	 * Decides which class loader resolves database view classes and user type converters: the
	 * thread context loader when true, Class.forName otherwise. commitOrRollback also takes its
	 * managed branch when this is true.
	 */
	protected boolean isManaged = false;
	/**
	 * Read from the attemptReconnectOnDisconnect system property on the first disconnect event and
	 * kept once non-null. Only the exact string "false" makes disconnectEvent close the PSB
	 * instead of preparing to reconnect.
	 */
	private String attemptReconnectOnDisconnect = null;
	/**
	 * PCBs handed out by getPCB and getIOPCB; close() and disconnectEvent close them all, and
	 * pcbClosed removes one that closes itself. PCBs made by getPCBInternal alone or by
	 * getCatalogPCB are never added, so they are not closed here.
	 */
	protected Vector<PCBImpl> pcbs = new Vector<PCBImpl>();
	/**
	 * Created on the first addDisconnectEventListener call; stays null until a listener is
	 * registered, which disconnectEvent checks before iterating.
	 */
	private Vector<DisconnectEventListener> disconnectEventListeners = null;
	/**
	 * Set only on the no-reconnect path of disconnectEvent, so callers can tell that the
	 * connection was torn down rather than prepared for reconnection.
	 */
	private boolean disconnectExceptionHasBeenThrown = false;
	/**
	 * Returned by getAIB. This class never assigns it, so it stays null unless a subclass sets it.
	 */
	protected AIB aib;

	/**
	 * Selects which subclass hook commitOrRollback runs; commit() passes Commit and rollback()
	 * passes Rollback.
	 */
	public enum CommitOrRollback {
		Commit,
		Rollback
	}

    /**
     * The largest IO area which any PCB of this PSB uses.
     */

	/** The largest I/O area length, stored per PCB when the PCB metadata is loaded into the cache. */

	/**
	 * Length required for the largest I/O area used by this PSB
	 */
	private int largestIOAreaLength = 0;

    /**
     * The default PCB name to database mapping table using a struct.
     */
	
	/** A mapping of PCBs to database definitions.  The key is the collection key prefix, a period, and the
	 * name of the PCB.  The value is the root segment of the database.
	 */

	// mapping between a psbpcb name and the corresponding database segment
	private static ConcurrentHashMap<String, DatabaseSegment> psbpcbToDatabaseMapping = new ConcurrentHashMap<String, DatabaseSegment>(0);

    
    /**
     * The default PCB name to database mapping table using a simple String.
     * Key: collectionKeyPrefix.pcbRefName
     * Value: IMS PCB name
     */

    // Keys are PCB references qualified by psbpcbCollectionKeyPrefix
	
	/** A mapping of PSB PCB reference labels to IMS PCB names.  The key is the PSB PCB reference
	 * label and the value is the IMS PCB name.
	 */

	// mapping between psbpcb name reference to the name of the actual PCB in the
	// DBD
	protected static ConcurrentHashMap<String, String> psbpcbRefToPCBMapping = new ConcurrentHashMap<String, String>(0);

    // used to determine segment ambiguity

    /**
     * The segment name to segment mapping table using a struct.
     */

    // DatabaseSegment instances keyed by psbpcbCollectionKeyPrefix.pcbName.segmentName
	
	/** A mapping of segment names to segment metadata.  The key is the collection key prefix, the name
	 * of the PCB and the name of the segment, separated by periods (.).  The value is the fully qualified
	 * segment object from the metadata - the DatabaseSegment object - for that segment.
	 */

	// mapping between the psbpcbname+segmentName (in a given DBD) and the
	// corresponding database segment
	private static ConcurrentHashMap<String, DatabaseSegment> psbpcbAndSegNameToSegmentMapping = new ConcurrentHashMap<String, DatabaseSegment>(0);

    /**
     * The PSB to the largest IO area length which any PCB of this PSB uses.
     * Key: collectionKeyPrefix.pcbName  Value: IOLength
     */
	
	/** A mapping of PSB PCB reference labels to largest I/O area lengths.  The key is the PSB PCB reference
	 * label and the value is the largest I/O area length in that PCB.
	 */

	// mapping between a psbpcb name and the largest io area length of any
	// segment on the PCB
	private static ConcurrentHashMap<String, Integer> psbpcbRefToLargestIOAreaLengthMapping = new ConcurrentHashMap<String, Integer>(0);


	// mapping between the psbpcbname+parsegmentName (in a given DBD) and a
	// segment reference name
	private static ConcurrentHashMap<String, String> psbpcbAndSegToSegRefMapping = new ConcurrentHashMap<String, String>(0);
	

	// A static ConcurrentHashMap mapping the dbdName to corresponding DBD
	// instance to avoid repeated resolutions of databases
	
	/** A mapping of DBD keys to JAXB-generated Dbd data structures.  The key is the URL prefix and the name of the DBD,
	 * followed by the DBD timestamp if one is known.
	 */

	// mapping between a dbd name and the dbd object that we have already read
	private static ConcurrentHashMap<String, Dbd> dbdNameToDbdMapping = new ConcurrentHashMap<String, Dbd>(0);
    
    /**
     * The PSB name to PSB struct mapping table.
     * Key: collectionKeyPrefix
     * Value: psb representation
     */
	
	/** A mapping of PSB name to JAXB-generated PSB data structure.  The key is the name of the PSB and the value is the
	 * JAXB-generated PSB data structure.
	 */

	// mapping between a psb name and the psb object that we have already read
	private static ConcurrentHashMap<String, Psb> psbNameToPsbMapping = new ConcurrentHashMap<String, Psb>(0);
    
    
    /**
     * For recording the DBD name
     */
	

	// mapping between a psbpcb name and the dbd name that's referenced in the PSB
	private static ConcurrentHashMap<String, String> psbpcbNameToDBDName = new ConcurrentHashMap<String, String>(0);
    
    /**
     * For recording the DBD timestamp
     */
	
	
	// mapping between a psbpcb name and the timestamp of the dbd referenced in
	// the PSB
	private static ConcurrentHashMap<String, String> psbpcbNameToDBDTimestamp = new ConcurrentHashMap<String, String>(0);
  
    
    /**
     * For recording the PCB info
     */
	
	
	// mapping between a psbpcb name and the catalog or ims PCB
	private static ConcurrentHashMap<String, PcbDBType> psbpcbNameToPCBInfo = new ConcurrentHashMap<String, PcbDBType>(0);

    /**
     * For loading the user-provided database views
     */
	
	// mapping between a dbd name and a timestamp that indicates which version
	// of the dbd we've loaded
	private static ConcurrentHashMap<String, String> loadedDatabaseView = new ConcurrentHashMap<String, String>(0);
	/**
	 * First part of cache keys for catalog-sourced entries. A catalog PCB key has the form
	 * cat.<metadataCacheKeyPrefix>.<PSB>.<PCB>; XML and class loads build the same shape starting
	 * with "xml." or "class.".
	 */
	private static final String CATALOG = "cat.";
	private static final String XML = "xml.";
	private static final String CLASS = "class.";
	
	/**
	 * Prefix of DBD cache keys in dbdNameToDbdMapping: "cat." for catalog loads, "xml." for XML
	 * loads, and "class.<metadataCacheKeyPrefix>." for class loads. A DBD key is urlPrefix plus
	 * the DBD name, plus the DBD timestamp when one other than ZERO_TIMESTAMP is known. For
	 * example, cat.DBD1 is used, or cat.DBD1 followed by its timestamp digits.
	 */
	private String urlPrefix;

	// Prefix of the keys in psbpcbAndSegToSegRefMapping


	// the psbpcb collection prefix to retrieve the required data out of the
	// static collections
	protected String psbpcbCollectionKeyPrefix;
    

	// Key prefix for the catalog PCBs
	
    private final String psbpcbCollectionForCatalogKeyPrefix = CATALOG + PSBImpl.CATALOG_PSB;

  
  // Catalog collection cached

	// Indicates if this is a catalog Load

	
	private boolean catalogLoad = false;
	/**
	 * Each branch of convertDBView sets exactly one of catalogLoad, classLoad and xmlLoad and
	 * clears the other two. All three false means no metadata has been loaded yet;
	 * createStruct(String, Object[]) and createArrayOf(String, Object[]) test that, and
	 * isPSBMetadataLoaded reports it.
	 */
	private boolean classLoad = false;
	private boolean xmlLoad = false;
	/**
	 * Consulted by commitOrRollback for the current transaction state. It must be set before
	 * commit or rollback is called, because its state is read before isAllocated() is tested.
	 */
	protected TranStateManager tranStateManager = null;
	/**
	 * Handler created by setLogWriter. setLogWriterTraceLevel adjusts its level only once it
	 * exists.
	 */
	protected PrintWriterHandler pwh;
	protected Level traceLevel;

    /**
     * Trace level from setLogWriterTraceLevel. -1 means none was given, and setLogWriter then
     * leaves the new handler's level as constructed.
     */
    protected int level = -1;

	// transaction isolation used by this PSB
	protected int isolation = -1;

	// whether Direct Access DDM Support is enabled
	protected boolean isDirectAccessDDMSupportEnabled = true;
	
	/**
	 * Enables variable length segments in the generated tables.
	 * This flag is initialized to true in this class.
	 */

	// whether Variable Length DDM Support is enabled
	protected boolean isVariableLengthDDMSupportEnabled = true;
	

	// whether the runtime is IBM Cognos BI
	protected static boolean isCognosRuntime = false;
	/**
	 * Guards checkForCognosRuntime so the Class.forName probe runs at most once per class loader;
	 * isCognosRuntime keeps the answer.
	 */
	protected static boolean haveCheckedCognosRuntime = false;
	public static boolean isManagedEnvironment = false;

	

	// mapping of psbpcb to procopts associated with the PCB, since we will only
	// have to read it once for a given PCB
    private static Map<String, String> psbpcbAndProcopts;
  // Stores the DBType for each root segment for particular PCBs

	private static ConcurrentHashMap<String, DBType> psbpcbAndDbTypes;
  // Stores the checkSegLevel of the database for each root segment for particular PSB/PCB.
  private static ConcurrentHashMap<String, Boolean> psbpcbAndCheckSegLevel;

	// Logger

   //Logging
    //$NON-NLS-1$

	// Logger for messages
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	// JAXB context for PSB metadata
	private static JAXBContext jcPSB = null;
	/**
	 * configureIMSSystemPropertyJAXBContext sets the JVM-wide property under this key to
	 * SYSPROP_JAXBCONTEXT_VALUE around every JAXB marshal and unmarshal.
	 * restoreSystemPropertyJAXBContext puts back a different earlier value afterwards.
	 */
	private static String SYSPROP_JAXBCONTEXT_KEY = "javax.xml.bind.JAXBContext";
	private static String SYSPROP_JAXBCONTEXT_VALUE = "com.sun.xml.internal.bind.v2.ContextFactory";

	/**
	 * Subclass hook that builds the PCB object. actualPCBName is the IMS PCB name resolved from
	 * metadata, and pcbName is the reference name the caller used; getCatalogPCB passes the same
	 * name for both.
	 */
	public abstract PCB createPCB(String actualPCBName, String pcbName) throws DLIException;

	public abstract void deallocate(boolean flag) throws DLIException;

	/**
	 * disconnectEvent calls close(true) after marking the PSB unallocated, on the path where
	 * reconnecting is disabled.
	 */
	public abstract void close(boolean flag) throws DLIException;

	/**
	 * Builds the I/O PCB. getIOPCB tracks the result in pcbs without loading any database
	 * metadata.
	 */
	public abstract PCB createIOPCB() throws DLIException;

	public abstract GSAMPCB createGSAMPCB(String actualPCBName, String pcbName) throws DLIException;

	public abstract void reauthenticate(String user, String password) throws NotSupportedException, DLIException;

	public abstract XAResource getXAResource() throws DLIException;

	/**
	 * Called by disconnectEvent only after every tracked PCB has been closed and the list emptied,
	 * when reconnecting is allowed.
	 */
	public abstract void prepareForReconnect() throws DLIException;

	@Override
	public abstract boolean isAllocated();

	/**
	 * disconnectEvent sets this to false before closing anything. commitOrRollback does nothing at
	 * all unless isAllocated() reports true.
	 */
	public abstract void setIsAllocated(boolean isAllocated);

	@Override
	public abstract boolean isOpen();

	/**
	 * Returns psbName, which convertDBView and initPSBName set. Before either runs it is whatever
	 * the subclass assigned, possibly null.
	 */
	@Override
	public String getIMSName() {
		return this.psbName;
	}

	public IMSConnectionSpecImpl getIMSConnectionSpec() {
		return this.connSpec;
	}

	/**
	 * Returns UNDEFINED only while the DB type map has never been created. Once any load has
	 * created it, an unknown PCB reference gives the map's null instead. Entries come from
	 * convertPCB, keyed by the PCB reference under this instance's prefix, or from a
	 * 2.0.4-or-later class view.
	 */
	public com.ibm.ims.base.DBType getPCBDBType(String dbPCBNameReference) {
		if (psbpcbAndDbTypes == null) {
			return com.ibm.ims.base.DBType.UNDEFINED;
		} else {
			return psbpcbAndDbTypes.get(this.psbpcbCollectionKeyPrefix + "."+ dbPCBNameReference);
		}
	}

	/**
	 * True only for PCBs whose root segment was DEDB, HDAM or PHDAM when convertPCB ran, or that a
	 * 2.0.4-or-later class view flagged. A missing map or a missing entry both give false rather
	 * than null.
	 */
	public boolean getPCBCheckSegLevel(String dbPCBNameReference) {
		if (psbpcbAndCheckSegLevel == null) {
			return false;
		} else {
			String key = this.psbpcbCollectionKeyPrefix + "."+ dbPCBNameReference;
			if (!psbpcbAndCheckSegLevel.containsKey(key)) {
				return false;
			} else {
				return psbpcbAndCheckSegLevel.get(key);
			}
		}
	}

	/**
	 * Listeners are kept in registration order and disconnectEvent calls them in that order. A
	 * listener added twice is called twice, since no duplicate check is made.
	 */
	public void addDisconnectEventListener(DisconnectEventListener listener) {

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

	/**
	 * Notifies every listener first, then tears down. With the attemptReconnectOnDisconnect
	 * property set to "false" it flags the disconnect and closes the whole PSB. Otherwise it
	 * closes each tracked PCB, empties the list and calls prepareForReconnect. A DLIException in
	 * either path is logged at SEVERE and swallowed, so the caller of disconnectEvent never sees
	 * it.
	 */
	public void disconnectEvent() {
		// Fire off any disconnect event listeners
		if(null != this.disconnectEventListeners) {
			for( int i = 0; i < this.disconnectEventListeners.size(); i++ ) {
				// Call event listener
				DisconnectEventListener del = this.disconnectEventListeners.elementAt( i );
				del.disconnectEventOccurred();
			}
		}

		if(null == this.attemptReconnectOnDisconnect) {
			// While the property is unset the field stays null, so it is read again on every
			// event; the first non-null value is then kept for the life of this object.
			this.attemptReconnectOnDisconnect = System.getProperty("attemptReconnectOnDisconnect");
		}

		// Close the PCBs and the connection
		if( "false".equals(this.attemptReconnectOnDisconnect) ) {
			setDisconnectExceptionHasBeenThrown(true);
			try {
				// The PSB is marked unallocated before close(true), so anything it triggers
				// already sees an unallocated PSB; commitOrRollback then becomes a no-op.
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
	
				setIsAllocated(false);
				PCBImpl pcb = null;
				// Each tracked PCB is closed in the order it was added before the list is cleared.
				// Because of this, prepareForReconnect starts with no PCB objects left from the
				// lost connection.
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

	/**
	 * Public entry point. It resolves and creates the PCB through getPCBInternal, then remembers
	 * it in pcbs so close() and disconnectEvent close it later. If getPCBInternal throws, pcbs is
	 * left unchanged.
	 */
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
		// The name is upper-cased before this call because every loader stores PCB keys in upper
		// case, so "pcba" and "PCBA" resolve alike. loadCache converts the PCB's segments on first
		// use and itself raises InvalidPCBException for a name still unknown after reloading the
		// database view.
		loadCache(pcbName);
		actualPCBName = psbpcbRefToPCBMapping.get(this.psbpcbCollectionKeyPrefix + "." + pcbName);
		// With a prefix set, an unmapped name is accepted only if it is one of the three catalog
		// PCB names, each of which maps to itself. Any other name raises InvalidPCBException
		// naming the PCB, the PSB and the connection's database.
		if( this.psbpcbCollectionKeyPrefix != null ) {
			if( actualPCBName == null ) {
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

		// Unlike getPCB, the created PCB is not added to pcbs, so the caller is responsible for
		// closing it.
		pcb = createPCB(actualPCBName, pcbName);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPCBInternal(String)");
		}

		return pcb;
	}

	/**
	 * Creates a PCB whose IMS name and reference name are the same and does not add it to pcbs, so
	 * close() leaves it open. Callers store the result in catalogPCB and reuse it for every
	 * catalog metadata request.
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

		// The I/O PCB comes straight from the subclass; no PSB metadata is loaded or required. It
		// is tracked in pcbs like any database PCB.
		pcb = createIOPCB();
		// Save a copy of the PCB so we can close it at the end
		// of the PSB lifetime.
		pcbs.addElement((PCBImpl) pcb);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getIOPCB()");
		}

		return pcb;
	}

	/**
	 * Closes tracked PCBs in the order they were added and then empties the list. The static
	 * metadata maps are not touched, so the converted segment trees remain available to other
	 * instances.
	 */
	@Override
	public void close() throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "close() hc: "+Integer.toHexString(hashCode())+" tid: "+Thread.currentThread().getId());
		}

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

	/**
	 * Picks the cache key from the kind of PCB. The catalog PSB and catalog PCB names use the
	 * catalog prefix. Catalog loads build the key from the psbName argument. Other loads use this
	 * instance's prefix. Returns null rather than throwing when the PCB was never converted, so
	 * callers such as getTransactionIsolation call loadCache first.
	 */
	public DatabaseSegment getRootDatabaseSegment(String psbName, String pcbName) throws com.ibm.ims.dli.DLIException {
		DatabaseSegment dbSeg = null;
		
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

	/**
	 * Builds a stack from leafSegmentName up through getParent() to parentSegmentName, so the leaf
	 * is at the bottom and the named ancestor on top. For example, a path ROOT, A, B with leaf B
	 * and parent ROOT pushes B, then A, then ROOT. The leaf is looked up under this PSB's key
	 * first and then under the catalog PSB key.
	 */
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
		if (leafDBSeg == null) {
			leafDBSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionForCatalogKeyPrefix + "." + pcbName + "." + leafSegmentName);
		}

		// An unknown leaf raises SegmentNotFoundException naming the PCB and the leaf, before any
		// climbing starts.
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
		// A leaf with no parent can never reach parentSegmentName. The parent name is looked up in
		// the same PCB only to choose which exception to raise.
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
			// The immediate parent is pushed before its name is tested. When parentSegmentName
			// names the direct parent, the stack therefore holds just the leaf and that parent,
			// and the loop body never runs.
			segmentPath.push(dbSeg);
			// Climbing stops at the first ancestor whose getName() equals parentSegmentName
			// exactly; there is no case folding, so the caller must pass the upper-cased names the
			// cache uses.
			while (!dbSeg.getName().equals(parentSegmentName)) {
				dbSeg = dbSeg.getParent();
				// Reaching past the root without a match means parentSegmentName is not an
				// ancestor of the leaf; the same existence check as above picks the exception.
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

		// The exit trace lists the stack from bottom to top: each segment's IMS name and length,
		// separated by " | ".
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
		
		// Catalog PCB names always use the catalog key. Other names use the catalog-style key
		// built from the psbName argument on catalog loads, and this instance's prefix otherwise.
		// The same rule is applied again below when the key is rebuilt from references.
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

			if (dbSeg == null) {
				// fall back to the psb/pcb refs to reference
				// segments that are not the immediate child of the root
				String pcbRef = getPCBRef(psbName, pcbName);
				// This fallback lets a caller pass the IMS PCB name and the IMS segment name.
				// getPCBRef turns the IMS PCB name into the PCB reference label, and getSegmentRef
				// turns the IMS segment name into the segment's own name recorded by
				// convertSegment.
				String segmentRef = getSegmentRef(psbName, pcbName, segmentName);

				// If either name cannot be translated, the segment is reported as not found with
				// the names the caller gave, not the translated ones.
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
				
					// The key is rebuilt from the translated PCB reference and segment name using
					// the same prefix rules as the first lookup. For example, IMS names PCB1 and
					// SEGX under prefix xml.K.PSB1 become xml.K.PSB1.PCBREF.SEGNAME.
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
	 * Same search as getDatabaseSegment, tried in order: this PSB's key, the catalog PSB key, then
	 * the PCB and segment references. Instead of throwing it returns false, so it can probe names
	 * without exception handling.
	 */
	public boolean segmentExists(String psbName, String pcbName, String segmentName) {

		boolean exists = false;
		String psbpcbCollectionKey = null;
		// On catalog loads the key is built from the psbName argument; otherwise this instance's
		// prefix is used whatever psbName says.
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
	
			            // The reference fallback reuses the first key prefix even when the PCB
			            // reference was found through the catalog prefix.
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

    // returns the largest IO Area length for a given PCB name in the current PSB.
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.ims.dli.PSB#getLargestIOAreaLength(java.lang.String)
     */
    @Override
    public int getLargestIOAreaLength(String pcbName) {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getLargestIOAreaLength(String)", "pcbName: " + pcbName);
        }

        // The cached value is the largest getLength() of any segment in the PCB, recorded when the
        // PCB was converted. It is unboxed here, so a PCB that was never converted has no entry
        // and throws NullPointerException rather than returning 0.
        int length = psbpcbRefToLargestIOAreaLengthMapping.get(this.psbpcbCollectionKeyPrefix + "." + pcbName);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getLargestIOAreaLength(String)", length);
        }

        return length;
    }

    // returns PCB reference name from the psb object for the given pcb name
    private String getPCBRef(String psbName, String pcbName) {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getPCBRef(String, String)", "psbName: " + psbName + ", pcbName: " + pcbName);
        }

        // The prefix follows the same rules as getDatabaseSegment: catalog prefix for catalog PCB
        // names, a catalog key from the psbName argument on catalog loads, this instance's prefix
        // otherwise.
        String psbpcbCollectionKeyPref = null;

        if (pcbName.equals(CATALOG_PCB) || pcbName.equals(CATALOG_PCB2) || pcbName.equals(CATALOG_PCB3)) {
            psbpcbCollectionKeyPref = psbpcbCollectionForCatalogKeyPrefix;
        } else {
            if (this.catalogLoad) {
                //if catalog is used the get psbname/pcb name based on 
                //the input psb name in the catalog data
                psbpcbCollectionKeyPref = "cat." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName;
            } else {
                psbpcbCollectionKeyPref = psbpcbCollectionKeyPrefix;
            }
        }

        // Scans every key in the shared PCB reference map, not only this PSB's, and takes the text
        // after the last '.' as a candidate reference. The candidate matches when this PSB's
        // prefix plus '.' plus the candidate maps to pcbName. For example, key xml.K.PSB1.PCBREF1
        // mapped to PCB1 yields PCBREF1 for pcbName PCB1; the first match ends the scan.
        Enumeration<String> enumer = psbpcbRefToPCBMapping.keys();
        String refName = null;
        boolean found = false;
        String fullName, pcbRef;
        while (enumer.hasMoreElements() && !found) {
            fullName = enumer.nextElement();
            refName = fullName.substring(fullName.lastIndexOf(".") + 1);

            //class specific or xml
            pcbRef = psbpcbRefToPCBMapping.get(psbpcbCollectionKeyPref + "." + refName);
            if (pcbRef != null) {
                if (pcbRef.equals(pcbName)) {
                    found = true;
                }
            } else {
                pcbRef = psbpcbRefToPCBMapping.get(psbpcbCollectionKeyPref + "." + refName);
                if (pcbRef != null && pcbRef.equals(pcbName)) {
                    found = true;
                }
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getPCBRef(String, String)", refName);
        }

        // refName always holds the last candidate examined, so it is returned only when found is
        // set; otherwise the result is null.
        return (found) ? refName : null;

    }

    private String getSegmentRef(String psbName, String pcbName, String segmentName) {

        String psbpcbCollectionKeyPref = null;

        // Uses the same prefix rules as getPCBRef. The lookup key is prefix, pcbName and the IMS
        // segment name joined with dots, which is how convertSegment registers every segment it
        // converts.
        if (pcbName.equals(CATALOG_PCB) || pcbName.equals(CATALOG_PCB2) || pcbName.equals(CATALOG_PCB3)) {
            psbpcbCollectionKeyPref = psbpcbCollectionForCatalogKeyPrefix;
        } else {
            if (this.catalogLoad) {
                //if catalog is used the get psbname/pcb name based on 
                //the input psb name in the catalog data
                psbpcbCollectionKeyPref = "cat." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName;
            } else {
                psbpcbCollectionKeyPref = psbpcbCollectionKeyPrefix;
            }
        }

        // Returns the segment's own name, or null when no segment with that IMS name was converted
        // under this key.
        return psbpcbAndSegToSegRefMapping.get(psbpcbCollectionKeyPref + "." + pcbName + "." + segmentName);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.ims.dli.PSB#getPCBRefName(java.lang.String)
     */
    @Override
    public String getPCBRefName(String segmentName) throws SegmentAmbiguityException, SegmentNotFoundException, DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getPCBRefName(String)", "segmentName: " + segmentName);
        }

        // Walks every cached PCB reference key and splits it into a source type (text before the
        // first '.'), a PSB name (between the last two dots), a PCB name (after the last dot) and
        // a cache key (everything before the last dot). For example, xml.K.PSB1.PCBA gives type
        // xml, PSB PSB1, PCB PCBA and cache key xml.K.PSB1.
        Enumeration<String> enumer = psbpcbRefToPCBMapping.keys();
        String finalPCBName = null;
        int cacheTypeIndex = 0;
        boolean found = false;
        String fullName;
        while (enumer.hasMoreElements()) {
            fullName = enumer.nextElement();

            cacheTypeIndex = fullName.indexOf(".");
            String pcbName;
            String cachedPSBName;
            String cacheType = fullName.substring(0, cacheTypeIndex);
            String cacheKey;

            // Both branches split the key the same way; the class branch only computes the PCB
            // name before the PSB name.
            if (cacheType.equals("class")) {
                int nameDividerIndex = fullName.lastIndexOf(".");
                pcbName = fullName.substring(nameDividerIndex + 1);
                int psbIndex = fullName.lastIndexOf(".", nameDividerIndex - 1);
                cachedPSBName = fullName.substring(psbIndex + 1, nameDividerIndex);
                cacheKey = fullName.substring(0, nameDividerIndex);
            } else {
                int nameDividerIndex = fullName.lastIndexOf(".");
                int psbIndex = fullName.lastIndexOf(".", nameDividerIndex - 1);
                cachedPSBName = fullName.substring(psbIndex + 1, nameDividerIndex);
                pcbName = fullName.substring(nameDividerIndex + 1);
                cacheKey = fullName.substring(0, nameDividerIndex);
            }

            //if this psb was used to load the cache and cache corresponds to this psb get segment ref name
            if (cachedPSBName.equals(this.psbName) && cacheKey.equals(this.psbpcbCollectionKeyPrefix)) {

                // Catalog PCBs are converted lazily, so loadCache is called to make sure their
                // segments are in the segment map before the lookup. Class-view PCBs were already
                // converted by convertDBView; XML PCBs are matched only if loadCache has already
                // run for them.
                if (cacheType.equals("cat")) {
                    loadCache(pcbName);
                }

                // The key's source type must match how this instance was loaded, so entries left
                // in the shared map by a load from another source for the same PSB are ignored.
                if ((cacheType.equals("cat") && catalogLoad)
                        || (cacheType.equals("class") && classLoad)
                        || (cacheType.equals("xml") && xmlLoad)) {

                    DatabaseSegment segment = psbpcbAndSegNameToSegmentMapping.get(this.psbpcbCollectionKeyPrefix + "." + pcbName + "." + segmentName);
                    if (segment != null) {
                        // A second PCB of this PSB holding a segment of the same name makes the
                        // name ambiguous, and SegmentAmbiguityException is thrown at once.
                        if (found) {
                            Object[] inserts = { segmentName, this.psbName };
                            SegmentAmbiguityException e = new SegmentAmbiguityException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_AMBIGUITY", inserts));
                            if (logger.isLoggable(Level.FINER)) {
                                logger.throwing(getClass().getName(), "getPCBRefName(String)", e);
                            }
                            throw e;
                        } else {
                            found = true;
                            finalPCBName = pcbName;
                        }
                    }
                }
            }
        }

        //if no pcb found try to find PCB from the catalog  
        if (!found && this.catalogLoad) {

            // Only on catalog loads and only when no PCB of the PSB matched, the three catalog
            // PCBs are loaded and checked in turn. A segment found in more than one of them is
            // ambiguous too.
            loadCache(CATALOG_PCB);
            if (psbpcbAndSegNameToSegmentMapping.containsKey(this.psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB + "." + segmentName)) {
                found = true;
                finalPCBName = CATALOG_PCB;
            }

            loadCache(CATALOG_PCB2);
            if (psbpcbAndSegNameToSegmentMapping.containsKey(this.psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB2 + "." + segmentName)) {
                if (found) {
                    Object[] inserts = { segmentName, this.psbName };
                    SegmentAmbiguityException e = new SegmentAmbiguityException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_AMBIGUITY", inserts));
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(getClass().getName(), "getPCBRefName(String)", e);
                    }
                    throw e;
                } else {
                    found = true;
                    finalPCBName = CATALOG_PCB2;
                }
            }

            loadCache(CATALOG_PCB3);
            if (psbpcbAndSegNameToSegmentMapping.containsKey(this.psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB3 + "." + segmentName)) {
                if (found) {
                    Object[] inserts = { segmentName, this.psbName };
                    SegmentAmbiguityException e = new SegmentAmbiguityException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_AMBIGUITY", inserts));
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(getClass().getName(), "getPCBRefName(String)", e);
                    }
                    throw e;
                } else {
                    found = true;
                    finalPCBName = CATALOG_PCB3;
                }
            }
        }

        // No PCB holds the segment: SegmentNotFoundException names the segment and this PSB.
        if (!found) {
            Object[] inserts = { segmentName, this.psbName };
            SegmentNotFoundException e = new SegmentNotFoundException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND_IN_PSB", inserts));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "getPCBRefName(String)", e);
            }
            throw e;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getPCBRefName(String)", finalPCBName);
        }

        return finalPCBName;
    }

    // true if the given name matches the last part of a cached PCB reference key
    public boolean isXMLDatabasePCBOperation(String segmentName) {
        boolean found = false;
        // Compares the name with the last '.'-separated part of every cached PCB reference key
        // across all PSBs and sources. The result is therefore true if any loaded PSB has a PCB
        // reference with exactly that name, not only this one.
        Enumeration<String> enumer = psbpcbRefToPCBMapping.keys();
        String fullName = null;
        String pcbName = null;
        while (enumer.hasMoreElements() && !found) {
            fullName = enumer.nextElement();
            pcbName = fullName.substring(fullName.lastIndexOf(".") + 1);
            if (segmentName.equals(pcbName)) {
                found = true;
            }
        }

        return found;
    }


    public void convertDBView(String metadataURL) throws InvalidDatabaseURLException,
            DLIException {
        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(getClass().getName(), "convertDBView(String)", metadataURL);
            logger.finest("Thread ID: " + Thread.currentThread().getId());
        }

        // A value without ':' is a PSB name. For example, "psb1" becomes PSB1, with key prefix
        // cat.<metadataCacheKeyPrefix>.PSB1 and DBD keys starting with "cat.".
        if (metadataURL.contains(":") == false) {
            Psb psb = null;
            String pcbName = null;
            String imsPCBName = null;
            Iterator<PcbDBType> pcbIter = null;
            psbName = metadataURL.toUpperCase();
            urlPrefix="cat.";
        
            catalogLoad = true;
            classLoad = false;
            xmlLoad = false;
            psbpcbCollectionKeyPrefix="cat." + getIMSConnectionSpec().getMetadataCacheKeyPrefix()+ "." + psbName;
  
            if (psbName.equals(CATALOG_PSB)) {
                isCatalogPSB=true;
            }

          // The catalog is read only when this PSB key is not cached yet; an earlier load of the
          // same PSB and cache key prefix leaves the maps as they are. The test runs before the
          // catalog PSB's prefix is switched to the fixed catalog prefix.
          if (!psbNameToPsbMapping.containsKey(psbpcbCollectionKeyPrefix)) {
            /* Get psb object from catalog */
            if (isCatalogPSB) {
                psbpcbCollectionKeyPrefix = psbpcbCollectionForCatalogKeyPrefix;
            }
            // The catalog PCB is created once per instance. The three catalog PCB names are mapped
            // to themselves and to their DBD names up front, so later catalog lookups work without
            // first reading the catalog PSB.
            if (catalogPCB==null) {
                catalogPCB=(PCBImpl)getCatalogPCB(CATALOG_PCB);
                psbpcbRefToPCBMapping.put(psbpcbCollectionForCatalogKeyPrefix+"."+CATALOG_PCB, CATALOG_PCB);
                psbpcbRefToPCBMapping.put(psbpcbCollectionForCatalogKeyPrefix+"."+CATALOG_PCB2, CATALOG_PCB2);
                psbpcbRefToPCBMapping.put(psbpcbCollectionForCatalogKeyPrefix+"."+CATALOG_PCB3, CATALOG_PCB3);
                psbpcbNameToDBDName.put(psbpcbCollectionForCatalogKeyPrefix+"."+CATALOG_PCB, CATALOG_DBD);
                psbpcbNameToDBDName.put(psbpcbCollectionForCatalogKeyPrefix+"."+CATALOG_PCB2, CATALOG_DBD);
                psbpcbNameToDBDName.put(psbpcbCollectionForCatalogKeyPrefix+"."+CATALOG_PCB3, CATALOG_DBD2);
            }
            try {
                InputStream inputStream;
                // With altPSBName set, that PSB's metadata is read from the catalog but every
                // entry is still keyed by psbName.
                if(altPSBName == null) {
                    inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(psbName,
                            PCB.PSB_RESOURCE, false));
                } else {
                    Object[]  inserts = new Object[] { psbName, altPSBName};
                    logger.finest(DLIErrorMessages.getIMSBundle().getString(
                        "PSB_RENAME", inserts));
                    inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(altPSBName,
                            PCB.PSB_RESOURCE, false));
                }
                    
                psb = (Psb) unmarshalPSB(inputStream);
                psbNameToPsbMapping.put(psbpcbCollectionKeyPrefix, psb);

                // For each database PCB, its reference name (upper-cased) is mapped to its IMS
                // name, taken from getPcbName() or else from the label, also upper-cased.
                // Procopts, DBD name, timestamp and the PCB element itself are stored under the
                // same key for loadCache to use later.
                pcbIter=psb.getDbPCB().iterator();
                PcbDBType pcb=null;
                while (pcbIter.hasNext()) {
                   // The length is reset for each PCB, but no segments are converted in this
                   // branch; loadCache converts them when the PCB is first used.
                   largestIOAreaLength = 0;
                   pcb = pcbIter.next();
                   pcbName=pcb.getName();
                   if (pcbName != null)
                       pcbName = pcbName.toUpperCase().toString();
                   imsPCBName = (pcb.getPcbName() == null) ? pcb.getLabel() : pcb.getPcbName();
                   if (imsPCBName != null) {
                       imsPCBName = imsPCBName.toUpperCase();
                       psbpcbRefToPCBMapping.put(psbpcbCollectionKeyPrefix+"."+pcbName, imsPCBName);
                       if (psbpcbAndProcopts == null) {
                           psbpcbAndProcopts = new ConcurrentHashMap<String, String>();
                       }
                       psbpcbAndProcopts.put(psbpcbCollectionKeyPrefix+"."+pcbName, pcb.getProcopt());
                       psbpcbNameToDBDName.put(psbpcbCollectionKeyPrefix+"."+pcbName, pcb.getDbdName());
                       if (pcb.getTimestamp() != null) {
                           psbpcbNameToDBDTimestamp.put(psbpcbCollectionKeyPrefix+"."+pcbName, pcb.getTimestamp());
                       } else {
                           // Removing any earlier timestamp makes loadCache build the DBD key, and
                           // request the DBD, without a timestamp for this PCB.
                           psbpcbNameToDBDTimestamp.remove(psbpcbCollectionKeyPrefix+"."+pcbName);
                       }
                       psbpcbNameToPCBInfo.put(psbpcbCollectionKeyPrefix+"."+pcbName, pcb);  
                       // The DB type and check-level maps are only created here; convertPCB fills
                       // them later when the PCB's root segments are converted.
                       if (psbpcbAndDbTypes == null) {
                           psbpcbAndDbTypes = new ConcurrentHashMap<String, DBType>();
                       }
                       if (psbpcbAndCheckSegLevel == null) {
                           psbpcbAndCheckSegLevel = new ConcurrentHashMap<String, Boolean>();
                       }
                   } else {
                       // A PCB with neither a PCB name nor a label cannot be addressed. The
                       // exception raised here is caught by the handler below and rewrapped like
                       // every other failure.
                       Object[]  inserts = new Object[] {psbName};
                       DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString(
                         "UNDEFINED_PCBNAME_IN_CATALOG", inserts));
                       if (logger.isLoggable(Level.FINEST)) {
                           logger.throwing(getClass().getName(), "convertDBView(String)", de);
                       }
                       throw de;
                   }
                }
            } catch (Exception e) {
                // Every failure in the block, including the missing-name DLIException above,
                // becomes INVALID_PSB_IN_CATALOG carrying the URL and the original message, with
                // the original as cause.
                Object[]  inserts = new Object[] {metadataURL, e.getMessage()};
                DLIException de = new DLIException(DLIErrorMessages.getIMSBundle()
                        .getString("INVALID_PSB_IN_CATALOG", inserts), e);
                if (logger.isLoggable(Level.FINEST)) {
                    logger.throwing(getClass().getName(), "convertDBView(String)", de);
                }
                throw de;
            }

          }
            
        } else if (metadataURL.startsWith("class://")) {
            DLIDatabaseView databaseView = null;
            Class<?> databaseViewClass = null;

            metadataURL = metadataURL.substring("class://".length());
            String databaseViewFileLocationStr = connSpec.getDatabaseViewFileLocation();

            catalogLoad = false;
            classLoad = true;
            xmlLoad = false;
            String databaseViewCollectionKey = null;

            /* Load the class */
            try {
                if (databaseViewFileLocationStr != null && databaseViewFileLocationStr.length() > 0) {
                    // Loaded views are tracked by location concatenated with the metadata cache
                    // key prefix, or by the prefix alone. A view already present under that key is
                    // neither loaded nor instantiated again, and its PSB name is taken from the
                    // record.
                    databaseViewCollectionKey=databaseViewFileLocationStr.concat(getIMSConnectionSpec().getMetadataCacheKeyPrefix());

                    if (!loadedDatabaseView.containsKey(databaseViewCollectionKey)) {
                        // load class from files
                        File file = new File(databaseViewFileLocationStr);
                        URI fileURI = file.toURI();
                        URL url = fileURI.toURL();  
                        URL[] urls = new URL[] { url };
    
                        ClassLoader parentClassLoader = this.getClass().getClassLoader();
                        ClassLoader loader = new URLClassLoader(urls, parentClassLoader);
                        databaseViewClass = loader.loadClass(metadataURL);
                    }
                } else {
                    databaseViewCollectionKey=getIMSConnectionSpec().getMetadataCacheKeyPrefix();
                    if (!loadedDatabaseView.containsKey(databaseViewCollectionKey)) {
                        // load class from classpath
                        if (isManaged) {
                            databaseViewClass = Class.forName(metadataURL, true, Thread
                                .currentThread().getContextClassLoader());
                        } else {
                            databaseViewClass = Class.forName(metadataURL);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure to find or load the class becomes InvalidDatabaseURLException
                // (INVALID_DBVIEW) with the exception text and class name.
                Object[] inserts = new Object[] {e.toString(), metadataURL};
                InvalidDatabaseURLException ie = new InvalidDatabaseURLException(
                        DLIErrorMessages.getIMSBundle().getString("INVALID_DBVIEW", 
                        inserts), e);
                if (logger.isLoggable(Level.FINEST)) {
                    logger.throwing(getClass().getName(), "convertDBView(String, boolean)", ie);
                }
                throw ie;
            }

            /* Instantiate the class */
            if (!loadedDatabaseView.containsKey(databaseViewCollectionKey)) {
                // The view class needs an accessible no-argument constructor and must implement
                // DLIDatabaseView; a failure of either becomes INVALID_DB_URL.
                try {
                    databaseView = (DLIDatabaseView) databaseViewClass.newInstance();
                } catch (Exception e) {
                    Object[] inserts = new Object[] {metadataURL, e.toString()};
                    InvalidDatabaseURLException ie = new InvalidDatabaseURLException(
                            DLIErrorMessages.getIMSBundle().getString("INVALID_DB_URL",
                            inserts), e);
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.throwing(getClass().getName(), "convertDBView(String, boolean)",
                                ie);
                    }
                    throw ie;
                }
                
     
                // A transient PSB name in the connection spec overrides the PSB name the view
                // reports, and all keys below use it.
                if (connSpec.getTransientPSBName()==null) {
                    psbName=databaseView.getPSBName();
                } else {
                    psbName=connSpec.getTransientPSBName();
                }       
            
                // Class keys carry the metadata cache key prefix in urlPrefix as well. For
                // example, prefix K gives urlPrefix class.K. and PSB key prefix class.K.PSB1.
                urlPrefix="class." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() +".";
                psbpcbCollectionKeyPrefix="class." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() 
                    + "." + psbName;
                
                if (psbName.equals(CATALOG_PSB)) {
                    isCatalogPSB=true;
                }
            
                // Process PCB Procopt and DB Processing Capabilities for 2.0.3
                if (databaseView.getVersion().equals("2.0.3")) {
                    // Views of exactly version 2.0.3 supply procopts only. Versions comparing at
                    // or above "2.0.4" as strings also supply DB types and check-level flags. Each
                    // view key has urlPrefix put in front, so a view key PSB1.PCBA is stored as
                    // class.K.PSB1.PCBA, the form getProcopts and getPCBDBType look up.
                    if (psbpcbAndProcopts == null) {
                        psbpcbAndProcopts = new ConcurrentHashMap<String, String>();
                    }
                    Hashtable<String,String> tempPO = databaseView.getPCBProcopts();
                    Enumeration<String> procoptEnumer = tempPO.keys();
                    while (procoptEnumer.hasMoreElements()) {
                        String procoptKey = procoptEnumer.nextElement();
                        String newProcoptKey = urlPrefix + procoptKey;
                        psbpcbAndProcopts.put(newProcoptKey, (String)tempPO.get(procoptKey));
                    }
                }
                // Process PCB Procopt and DB Processing Capabilities for 2.0.4 and later
                if (databaseView.getVersion().compareTo("2.0.4") >= 0) {
                    if (psbpcbAndProcopts == null) {
                        psbpcbAndProcopts = new ConcurrentHashMap<String, String>();
                    }
                    Hashtable<String,String> tempPO = databaseView.getPCBProcopts();
                    Enumeration<String> procoptEnumer = tempPO.keys();
                    while (procoptEnumer.hasMoreElements()) {
                        String procoptKey = procoptEnumer.nextElement();
                        String newProcoptKey = urlPrefix + procoptKey;
                        psbpcbAndProcopts.put(newProcoptKey, (String)tempPO.get(procoptKey));
                    }
                    if (psbpcbAndDbTypes == null) {
                        psbpcbAndDbTypes = new ConcurrentHashMap<String, DBType>();
                    }
                    Hashtable<String, DBType> tempPCBDBType = databaseView.getPCBDBTypes();
                    Enumeration<String> dbTypeEnumer = tempPCBDBType.keys();
                    while (dbTypeEnumer.hasMoreElements()) {
                        String dbTypeKey = dbTypeEnumer.nextElement();
                        String newDBTypeKey = urlPrefix + dbTypeKey;
                        psbpcbAndDbTypes.put(newDBTypeKey, (DBType)tempPCBDBType.get(dbTypeKey));
                    }
                    if (psbpcbAndCheckSegLevel == null) {
                        psbpcbAndCheckSegLevel = new ConcurrentHashMap<String, Boolean>();
                    }
                    Hashtable<String, Boolean> tempCheckSegLevel = databaseView.getPCBCheckSegLevel();
                    Enumeration<String> checkSegEnumer = tempCheckSegLevel.keys();
                    while (checkSegEnumer.hasMoreElements()) {
                        String checkSegKey = checkSegEnumer.nextElement();
                        String newCheckSegKey = urlPrefix + checkSegKey;
                        psbpcbAndCheckSegLevel.put(newCheckSegKey, (Boolean)tempCheckSegLevel.get(checkSegKey));
                    }
                }

                // Convert all PCBs
                Collection<String> pcbList = databaseView.getPCBRefNames();
                // Unlike the catalog and XML branches, every PCB of a class view is converted
                // right away. Each PCB gets its IMS name, a root segment tree from convertPCB, and
                // its largest segment length, which starts from 0 for each PCB.
                Iterator<String> pcbIter = pcbList.iterator();
                String pcbName = null;
                String imsPCBName = null;
                while (pcbIter.hasNext()) {
                    largestIOAreaLength = 0;
                    pcbName = (String) pcbIter.next();
                    if (pcbName != null)
                        pcbName = pcbName.toUpperCase();
                    // Get the root
                    try {
                        imsPCBName=databaseView.getActualPCBName(pcbName);
                        if (imsPCBName != null)
                            imsPCBName = imsPCBName.toUpperCase();
                        psbpcbRefToPCBMapping.put(psbpcbCollectionKeyPrefix+"."+pcbName, imsPCBName);
                    } catch (DLIException e) {
                        // The view's DLIException is wrapped in a new DLIException, which is what
                        // the caller sees.
                        throw new DLIException(e);
                    }
                    DatabaseSegment rootSegment = convertPCB(databaseView, pcbName, imsPCBName);
                    psbpcbToDatabaseMapping.put(psbpcbCollectionKeyPrefix+"."+pcbName, rootSegment);
                    psbpcbRefToLargestIOAreaLengthMapping.put(psbpcbCollectionKeyPrefix+"."+pcbName, largestIOAreaLength);
                }
                // The view is recorded as loaded only after all of its PCBs converted. If a
                // conversion fails, the view is loaded and converted again on the next call.
                loadedDatabaseView.put(databaseViewCollectionKey, psbName);
            } else {
                // For an already loaded view, only the PSB name and prefixes are rebuilt; the
                // shared maps already hold its PCBs and segments.
                psbName=(String) loadedDatabaseView.get(databaseViewCollectionKey);
 
                urlPrefix="class." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() +".";
                psbpcbCollectionKeyPrefix="class." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() 
                    + "." + psbName;
            }
        } else if (metadataURL.startsWith("xml://") 
                || metadataURL.startsWith("XML://")) {
            Psb psb = null;
            String pcbName = null;
            String imsPCBName = null;
            Iterator<PcbDBType> pcbIter = null;
            String fileName = metadataURL.substring("xml://".length());
            String xmlMetadataLocationStr = connSpec.getXmlMetadataLocation();
        
            catalogLoad = false;
            classLoad = false;
            xmlLoad = true;
            InputStream inputStream=null;        
            
            if (xmlMetadataLocationStr != null && xmlMetadataLocationStr.length() > 0) {
                // Stream errors raise InvalidDatabaseURLException directly, since this call sits
                // outside the try block that rewraps parse failures.
                inputStream=getXmlMetadataStream(xmlMetadataLocationStr, fileName, true);
            } else { 
                inputStream=getBackdoorXmlMetadataStream(fileName, true);
            }
            
            try {
                psb = (Psb) unmarshalPSB(inputStream);
                psbName=psb.getPsbName();
                urlPrefix="xml.";
                // XML keys take the form xml.<metadataCacheKeyPrefix>.<PSB>, while DBD keys use
                // just "xml." plus the DBD name.
                psbpcbCollectionKeyPrefix="xml." + getIMSConnectionSpec().getMetadataCacheKeyPrefix()+ "." + psbName;

                if (psbName.equals(CATALOG_PSB)) {
                    isCatalogPSB=true;
                }
                // Unlike the catalog branch, the XML PSB is read, cached and recorded again on
                // every call, replacing the earlier entries.
                psbNameToPsbMapping.put(psbpcbCollectionKeyPrefix, psb);
                pcbIter=psb.getDbPCB().iterator();
                PcbDBType pcb=null;
                while (pcbIter.hasNext()) {
                   largestIOAreaLength = 0;
                   pcb = (PcbDBType) pcbIter.next();
                   pcbName=pcb.getName();
                   if (pcbName != null)
                       pcbName = pcbName.toUpperCase().toString();
                   imsPCBName = (pcb.getPcbName() == null) ? pcb.getLabel() : pcb.getPcbName();
                   if (imsPCBName != null) {
                       imsPCBName = imsPCBName.toUpperCase();
                       psbpcbRefToPCBMapping.put(psbpcbCollectionKeyPrefix+"."+pcbName, imsPCBName);
                       if (psbpcbAndProcopts == null) {
                           psbpcbAndProcopts = new ConcurrentHashMap<String, String>();
                       }
                       psbpcbAndProcopts.put(psbpcbCollectionKeyPrefix+"."+pcbName, pcb.getProcopt());
                       psbpcbNameToDBDName.put(psbpcbCollectionKeyPrefix+"."+pcbName, pcb.getDbdName());
                       if (pcb.getTimestamp() != null) {
                           psbpcbNameToDBDTimestamp.put(psbpcbCollectionKeyPrefix+"."+pcbName, pcb.getTimestamp());
                       } else {
                           psbpcbNameToDBDTimestamp.remove(psbpcbCollectionKeyPrefix+"."+pcbName);
                       }
                       psbpcbNameToPCBInfo.put(psbpcbCollectionKeyPrefix+"."+pcbName, pcb);  
                       if (psbpcbAndDbTypes == null) {
                           psbpcbAndDbTypes = new ConcurrentHashMap<String, DBType>();
                       }
                       if (psbpcbAndCheckSegLevel == null) {
                           psbpcbAndCheckSegLevel = new ConcurrentHashMap<String, Boolean>();
                       }
                   } else {
                       Object[]  inserts = new Object[] {psbName};
                       DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString(
                         "UNDEFINED_PCBNAME_IN_CATALOG", inserts));
                       if (logger.isLoggable(Level.FINEST)) {
                           logger.throwing(getClass().getName(), "convertDBView(String)", de);
                       }
                       throw de;
                   }
                }
            } catch (Exception e) {
                // Failures are reported with the catalog message INVALID_PSB_IN_CATALOG, even
                // though the PSB came from XML.
                Object[]  inserts = new Object[] {metadataURL, e.getMessage()};
                DLIException de = new DLIException(DLIErrorMessages.getIMSBundle()
                        .getString("INVALID_PSB_IN_CATALOG", inserts), e);
                if (logger.isLoggable(Level.FINEST)) {
                    logger.throwing(getClass().getName(), "convertDBView(String)", de);
                }
                throw de;
            }
        }
        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(getClass().getName(), "convertDBView(String)");
        }
    }
    
    /**
     * Loads <name>.xml through the current thread's context class loader. isPsb only changes the
     * message inserts, so the error names a PSB or a DBD. A missing resource raises
     * InvalidDatabaseURLException.
     */
    protected InputStream getBackdoorXmlMetadataStream(String psbName, boolean isPsb) throws InvalidDatabaseURLException {
        InputStream inputStream=Thread.currentThread().getContextClassLoader().getResourceAsStream(psbName + ".xml");
        if (inputStream == null) {
            Object[] inserts;
            if (isPsb) {
                inserts = new Object[] { "PSB", psbName, "psb"};
            } else {
                inserts = new Object[] { "DBD", psbName, "dbd"};                    
            }
            InvalidDatabaseURLException ie = new InvalidDatabaseURLException(
                DLIErrorMessages.getIMSBundle().getString("INVALID_XML_METADATA_SOURCE", 
                    inserts));
            if (logger.isLoggable(Level.FINEST)) 
                logger.throwing(this.getClass().getName(), "", ie);
            throw ie;
        }
        return inputStream;
    }
    
    /**
     * Builds <location>/PSB/<name> for a PSB and <location>/DBD/<name>.dbd for a DBD, using the
     * platform separator, and returns the stream open. For example, location /md and DBD DB1 give
     * /md/DBD/DB1.dbd. A missing file raises InvalidDatabaseURLException naming the full path.
     */
    protected InputStream getXmlMetadataStream(String xmlMetadataLocationStr, String psbName, boolean isPsb) throws InvalidDatabaseURLException {
        InputStream inputStream=null;
        String psbDirName, suffix;
        if (isPsb) {
            psbDirName="PSB";
            suffix="";
        } else {
            psbDirName="DBD";
            suffix=".dbd";
        }
        File xmlFile = new File(xmlMetadataLocationStr + File.separator 
                         + psbDirName 
                         + File.separator + psbName+suffix);
        try {
            inputStream=new FileInputStream(xmlFile);
            // Successful opens are logged at INFO only for PSB files, not for each DBD.
            if (isPsb && logger.isLoggable(Level.INFO)) { 
                Object[] inserts = {xmlFile};
                logger.info(DLIErrorMessages.getIMSBundle().getString(
                    "XML_METADATA_SOURCE_E4D_LOADED", inserts));
            }
        } catch (FileNotFoundException e) {
            Object[] inserts = {xmlFile};
            InvalidDatabaseURLException ie = new InvalidDatabaseURLException(
                DLIErrorMessages.getIMSBundle().getString("INVALID_XML_METADATA_SOURCE_E4D", 
                    inserts), e);
            if (logger.isLoggable(Level.FINEST)) 
                logger.throwing(this.getClass().getName(), "", ie);
            throw ie;
        } 
        return inputStream;
    }
    
    
    /**
     * <p>
     * The convertPCB method is responsible for converting a hierachical tree
     * of DLISegments to a PCB and root DatabaseSegment where each Segment object
     * has a reference to its parent, leftSibling, and child Segments.
     * </p>
     * <p>
     * It creates the root segment of the PCB and invokes convertDBView
     * to build the remainder of the hierarchical structure.
     * </p>
     *
     * @param dbView         Reference to the DLIDatabaseView for this PSB.
     * @param pcbName        The name of the PCB which needs to be converted.
     * @param imsPCBName     The IMS name of the PCB.
     * 
     * @return Reference to the root segment of the PCB.
     *
     * @throws DLIException
     */
    private DatabaseSegment convertPCB(DLIDatabaseView dbView, String pcbName, String imsPCBName)
        throws DLIException {

        // Get the root
        DLISegment rootDLISegment;
        try {
            // The first child reported under a null parent is taken as the PCB's root; a view with
            // no root throws NoSuchElementException from firstElement.
            rootDLISegment = (DLISegment) dbView.getChildren(pcbName, null)
                    .firstElement();
        } catch (DLIException e1) {
            // The view's DLIException is wrapped in a new DLIException.
            throw new DLIException(e1);
        }

        // Convert segment
        DatabaseSegment rootSegment = convertSegment(imsPCBName, rootDLISegment, dbView
                .getVersion());

        // Get the largest segment length
        int length = rootSegment.getLength();
        // The root contributes to the PCB's largest I/O area length before its children are
        // converted.
        if (length > largestIOAreaLength) {
            largestIOAreaLength = length;
        }

        // The root is registered under prefix.PCB.ROOTNAME so segment lookups find it like any
        // child; the children are registered during the recursion below.
        psbpcbAndSegNameToSegmentMapping.put(psbpcbCollectionKeyPrefix+"."+pcbName+"."+rootSegment.getName(), rootSegment);
        
        // Convert the PCB
        convertDBView(dbView, pcbName, imsPCBName, rootSegment, 0);

        return rootSegment;
    }
  
 /**
  * Converts one PSB PCB from JAXB metadata. It looks up the cached DBD, converts each root
  * sensitive segment with convertSegment, registers it with its DB type, and recurses into its
  * children. Returns the roots in SENSEG order. Callers store each root under the same PCB key, so
  * the last root is the one kept in the root segment map.
  */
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
    // The timestamp joins the DBD key only when present and not ZERO_TIMESTAMP, matching the key
    // loadCache used when it stored the DBD. The DBD must already be cached under this key.
    if( ( timestamp != null ) && !timestamp.equals(ZERO_TIMESTAMP))
    {
      dbd = dbdNameToDbdMapping.get(urlPrefix + dbdName + timestamp);
    }
    else
    {
      dbd = dbdNameToDbdMapping.get(urlPrefix + dbdName);
    }

    String psbpcbCollectionKey = null;
    // Catalog PCB names use the catalog prefix. Other names use the catalog-style key from the
    // psbName argument on catalog loads, and this instance's prefix otherwise. Segment map keys
    // extend this key with the segment name.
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
      // A SENSEG whose name matches no DBD segment, by IMS name or by name, anywhere in the DBD
      // tree raises MISSING_DBD_SEGMENT, naming the segment, PCB and DBD.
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
        // The PCB's largest I/O length is the maximum over its root and, through the recursion
        // below, every converted descendant.
        largestIOAreaLength = length;
      }
      
      //Store the newly converted root segment in the SegNameToSegmentMapping table.
      if(! catalogPSB)
      {
        // Segments of the catalog PSB are always registered under the catalog prefix, whatever
        // this instance's own prefix is.
        psbpcbAndSegNameToSegmentMapping.put(psbpcbCollectionKey + "." + rootSegment.getName(), rootSegment);
      }
      else
      {
        psbpcbAndSegNameToSegmentMapping.put(psbpcbCollectionForCatalogKeyPrefix + "." + pcbName + "." + 
            rootSegment.getName(), rootSegment);
      }
            
     
      // Add to the psbpcbAndDbTypes hash table the key of the PSB/PCB and the root segment's DBType
      DBType rootSegmentDatabaseType = rootSegment.getDBType();
      // The maps may not exist yet on this path, for example when a class view was loaded first,
      // so they are created on demand.
      if(psbpcbAndDbTypes == null)
        psbpcbAndDbTypes = new ConcurrentHashMap<String,DBType>();
      if(psbpcbAndCheckSegLevel == null)
        psbpcbAndCheckSegLevel = new ConcurrentHashMap<String,Boolean>();
      
      if(! catalogPSB)
      {
        // One DB type per PCB; with several roots, the last root's type remains.
        psbpcbAndDbTypes.put(psbpcbCollectionKeyPrefix + "." + pcbName, rootSegmentDatabaseType);
      }
      else
      {
        psbpcbAndDbTypes.put(psbpcbCollectionForCatalogKeyPrefix + "." + pcbName, rootSegmentDatabaseType);
      }
      
      // For DEDB, HDAM and PHDAM roots, the PCB is flagged for segment-level checks. Each unique
      // key field (key type 2201) of the root is also marked as a root key.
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
      // Children of this root are numbered from hierarchic index 0, the root's own index.
      convertDBView(catalogPSB, dbd, pcb, dbdSeg, rootSenSeg, psbName, pcbName, imsPCBName, rootSegment, 0);
    
      rootSegments.add(rootSegment);
    }
    
    if (logger.isLoggable(Level.FINEST)) 
    {
      logger.exiting(getClass().getName(), "convertPCB(boolean, String, PcbDBType, String, String)", rootSegments);
    }
    return (rootSegments);
  }
    
    /**
     * Depth-first conversion for a class view. It sets the segment's hierarchic index, then for
     * each child converts it, gives it the parent's foreign keys, updates the largest length,
     * links and registers it, and recurses. Returns how many segments the subtree holds, itself
     * included.
     */
    private int convertDBView(DLIDatabaseView dbView, String pcbName, String imsPCBName, DatabaseSegment segment,
        int hierarchicIndex) throws DLIException
    {
        Vector dliChildren;
        
        try
        {
        // The view's children for this PCB and segment name drive the recursion; the view's
        // DLIException is wrapped and rethrown.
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
      // Foreign keys are copied from the parent before the child is linked, so the child carries
      // every ancestor key in its foreign key list.
      buildForeignKeyList (segment,child);
      
      int length = child.getLength ();
      if (length > largestIOAreaLength)
        largestIOAreaLength = length;
      

        segment.addChild (child);
      // Children are registered under prefix.PCB.SEGMENTNAME; a later segment with the same name
      // in another branch replaces the earlier entry.
      psbpcbAndSegNameToSegmentMapping.put (psbpcbCollectionKeyPrefix + "." + pcbName + "." + child.getName(), child);
      // Each child starts one after the previous index, and the index advances by the child's
      // subtree size. For example, with root at 0, child A (with one child A1) and child B: A gets
      // 1, A1 gets 2, B gets 3, and the root returns 4.
      hierarchicIndex += convertDBView (dbView, pcbName, imsPCBName, child, hierarchicIndex + 1);
        }

        // hierarchicIndex now holds the index of the last descendant, so subtracting this
        // segment's index and adding one gives the subtree size.
        return (hierarchicIndex - segment.getHierarchicIndex() + 1);
    }
    
  /**
   * Depth-first conversion driven by the PSB's SENSEG tree, numbered like the class-view overload.
   * Each child SENSEG is matched to its DBD segment and converted with this segment passed as the
   * parent, which map resolution needs. The child is then linked, registered and recursed into.
   * Returns the subtree size, this segment included.
   */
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
      // A child whose DBD max bytes resolve to -1 is treated as VLC by isVLCSegment and is left
      // out with its whole subtree, so it also takes no hierarchic index.
      if(childDbdSeg != null)
      {
        // VLC child segments are skipped.
        if(! isVLCSegment(childDbdSeg, dbd))
        {
          // The parent segment is passed in so maps whose control segment is an ancestor can be
          // resolved while converting the child.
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
          // The child subtree is numbered from one past the current index, and the index advances
          // by the subtree size the call returns.
          hierarchicIndex += convertDBView(catalogPSB, dbd, pcb, childDbdSeg, childSenSeg, psbName, pcbName, imsPCBName, child, hierarchicIndex + 1);
        }
      }
      else
      {
        // A SENSEG without a DBD segment raises MISSING_DBD_SEGMENT, naming the segment, the PCB
        // and the DBD.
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
    return hierarchicIndex - segment.getHierarchicIndex() + 1;
  }
    
  /**
   * True only for a non-logical segment whose getMaxBytes result is -1. Logical segments have no
   * byte limits of their own and are never treated as VLC.
   */
  private boolean isVLCSegment(SegmentType segType, Dbd dbd)
  {
    boolean retVal = false;
    
    // If this segment is a logical child then it does NOT have Min/Max Bytes defined, so 
    // should never be returned as a VLC.
    if(segType.getLogical() == null)
    {
        int maxBytes = getMaxBytes(segType, dbd);
        // Catch only a maxbytes of -1 since this indicates a VLC.
        if(maxBytes == -1)
          retVal = true;
    }
    return retVal;
  }
  
    /**
     * Reads max bytes from the access-type element matching the DBD's access type. -1 is returned
     * when the access type matches no branch. It is also returned for HISAM, SHISAM, HDAM, HIDAM,
     * PHDAM, PHIDAM and DEDB segments without a BYTES element. For example, a HIDAM segment with
     * no BYTES gives -1, which isVLCSegment counts as VLC.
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
   * Gives the child copies of the parent's foreign-key map and list. It then appends one foreign
   * key per parent key field, named PARENT_FIELD and mapped to the parent's segment name. For
   * example, root ROOT with key ID gives its child ROOT_ID; a grandchild inherits ROOT_ID and adds
   * the child's keys after it.
   */
  private void buildForeignKeyList(DatabaseSegment parentSegment, DatabaseSegment childSegment) {
    
    // Fresh collections per child keep each segment's foreign keys independent: adding to a child
    // never changes its parent's or sibling's lists.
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
        // The foreign key name joins the parent segment name and key field name with '_', e.g.
        // SEG1 and KEY1 give SEG1_KEY1.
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
    
    /**
     * Builds a DatabaseSegment from a class-view segment. It upper-cases the reference and IMS
     * names, converts each DLITypeInfo field and places it at its offset, adds an LL field to
     * variable-length segments, and records the segment reference. Its callers pass the IMS PCB
     * name as pcbName, so the reference key uses the IMS PCB name.
     */
    private DatabaseSegment convertSegment(String pcbName, DLISegment dliSegment, String version)
    throws DLIException {
        DLITypeInfo typeInfo[];
        DatabaseField field;
        int offset;

        String segmentEncoding;
        DatabaseSegment dbSegment;
        
        segmentEncoding = dliSegment.getDefaultEncoding ();
        // Segments without a default encoding use the Cp1047 code page for character fields.
        if (segmentEncoding == null)
            segmentEncoding = "Cp1047";

        dbSegment = null;

        boolean isVariableLength = dliSegment.isVariableLength();
        // If support is enabled, then we will allow VLC segments in the pcbs
        if(isVariableLengthDDMSupportEnabled && isVariableLength)
        {
          // Only when variable-length support is enabled and the view marks the segment variable
          // does it get a minimum length and the I/O area length as maximum; otherwise the single
          // length is the I/O area length.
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

            // Fields are added in type-info order. addField detects duplicate names, which are
            // reported below.
            for (int i = 0; i < typeInfo.length; i++) {
                // Underneath calls should trigger any necessary type
                // conversions
                field = convertField (typeInfo[i], segmentEncoding, version);

                offset = typeInfo[i].getFieldOffset ();
                
                try {
                  dbSegment.addField (field, offset);
                }
                catch(DLIException e) {
                  //add segName in inserts...
                  Object[] inserts = new Object[] 
                  { 
                    dbSegment.getName(),
                    field.name
                  };
                  
                  // A duplicate field name is rethrown as DUPLICATE_COLUMN_NAME_IN_TABLE, naming
                  // the segment and the field. The original exception is not attached as a cause.
                  throw new DLIException(DLIErrorMessages.getIMSBundle().
                                         getString("DUPLICATE_COLUMN_NAME_IN_TABLE", inserts));
                }
            }
        } catch (ConversionException e) {
            // A converter failure during field conversion is wrapped as DLIException.
            throw new DLIException (e);
        }

      // For variable length segments, check if there is an LLField and if not, add
      // one to the segment.
      if(isVariableLengthDDMSupportEnabled && isVariableLength )
      {
        // The LL field added here is a 2-byte Short with key type 2200 at offset 0, only when the
        // segment has no LL field of its own.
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
          // DB type and field-level check information exist only in view descriptors of version
          // 2.0.4 or later, compared as strings.
          dbSegment.setDBType(dliSegment.getDBType ());
          dbSegment.setCheckFieldLevel(dliSegment.getCheckFieldLevel());
      }

      return (dbSegment);
    }

	/**
	 * Converts one DBD segment, seen through a SENSEG, into a DatabaseSegment. It resolves the
	 * encoding and works out the lengths and DB type, including logical segments sourced from
	 * another DBD and concatenated segments. It then adds sensitive fields, secondary index fields
	 * and maps, appends LL and buffer fields, filters index keys and records the segment
	 * reference. pcbName here is the IMS PCB name passed by convertPCB.
	 */
	private DatabaseSegment convertSegment(String psbName, Dbd dbd, PcbDBType pcb, String pcbName, DatabaseSegment parentSegment, SegmentType dbdSeg, SensegType senSeg) throws DLIException {

		if (logger.isLoggable(Level.FINEST))
		{
			logger.entering(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", dbdSeg);
			logger.finest("Thread ID: " + Thread.currentThread().getId());
		}
		

		// Encoding is resolved segment first, then DBD, then the Cp1047 code page as the last
		// default.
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
		// The XML location matters only outside catalog loads; catalog loads read every referenced
		// DBD through the catalog PCB.
		if (!catalogLoad) {
			xmlMetadataLocationStr = connSpec.getXmlMetadataLocation();
		}

		//Determine whether we are dealing with regular segment or logical segment
		if (logSeg == null)
		{
			// A physical segment takes min and max length from its access-type element; a null min
			// later makes it fixed length.
			minLength = getMinLengthOfSegment(dbdSeg);
			maxLength = getMaxLengthOfSegment(dbdSeg);
			segmentDatabaseType = getSegmentDBType(dbdSeg);
		}
		else
		{
			// A logical segment with a single source: the source DBD comes from the cache under
			// urlPrefix plus its name, without a timestamp, or is read from the current source and
			// cached.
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
						if (catalogPCB == null)
							catalogPCB = (PCBImpl) getCatalogPCB(CATALOG_PCB);
						// The raw XML bytes are kept so the DBD can be unmarshalled a second time
						// below without another catalog call.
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
				// When the source segment carries the same name, its definition is used directly.
				// Otherwise a fresh copy of the source DBD is unmarshalled and stored under the
				// same cache key. Its source segment is then renamed to the logical segment's
				// name.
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
						if (logicalDbdGUR == null)
						{
							try
							{
								// A DBD that came from the cache has no raw bytes, so it is
								// marshalled back to XML to produce the fresh copy.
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
				// A logical segment with a single source is treated as fixed length: min equals
				// max.
				minLength = maxLength;
				segmentDatabaseType = getSegmentDBType(dbdSeg);
			}
			else
			{
				//Handle concatenated segment logic
				ConcatenatedSegmentSourceType concatSegSource = logSeg.getConcatenatedSegmentSource();
				// A concatenated segment joins a logical child source and a target parent source.
				// Which sides carry data decides the fields and length.
				SegmentSourceType lchild = concatSegSource.getLogicalChildSource();
				SegmentSourceType lparent = concatSegSource.getTargetParentSource();

				// Logical child with data: the child's fields come first at their own positions,
				// and length and DB type come from the child segment.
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
					logicalConcatenatedFields.addAll(childFields);
					
					// Child field names are collected so a parent field of the same name can be
					// renamed below.
					List<String> childFieldNames = new LinkedList<String>();  //Used for name bashing
					Object abstractChild;
					Iterator<Object> childFieldIter = childFields.iterator();
					while (childFieldIter.hasNext())
					{
						abstractChild = childFieldIter.next();
						if (abstractChild instanceof FieldType)
							childFieldNames.add(((FieldType)abstractChild).getName());
					}
					
					maxLength = getMaxLengthOfSegment(childDbdSeg);
					segmentDatabaseType = getSegmentDBType(childDbdSeg);

					//Check for case 2 when lparent has data
					if (lparent.getData() == YesnoType.Y)
					{
						// When the target parent also carries data, its fields follow the child's.
						// Each is cloned with its start shifted by the child's length, and the
						// total length becomes child plus parent. For example, a parent field at
						// start 1 after a 30-byte child starts at 31.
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
						

						// The target parent DBD is then read again from its source, as in the
						// single-source case, and that copy replaces the cached one.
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
						
						// Suffix for renamed parent fields: '_', the parent segment name, '_' and
						// the parent DBD name.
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
								// The sequence type is cleared so convertField gives the clone key
								// type 2200, meaning a copied parent key never becomes a key of
								// the concatenated segment.
								parentFieldClone.setSeqType(null);
								
								parentFieldClone.setStartPos(parentField.getStartPos().intValue() + maxLength.intValue());

								Iterator<FieldType> parentFieldNestedFields = parentField.getField().iterator();
								List<FieldType> parentFieldCloneNestedFields = parentFieldClone.getField();
								while (parentFieldNestedFields.hasNext())
								{
									// Nested fields are shared with the original parent field, not
									// copied.
									parentFieldCloneNestedFields.add(parentFieldNestedFields.next());							
								}

								//Check for name bashing
								String parentFieldName = parentField.getName();
								// A parent field whose name also occurs among the child's fields
								// is renamed, e.g. ID becomes ID_PSEG_PDB. It is remembered so the
								// converted field is flagged as name-bashed.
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
						// The concatenated segment length is the child's max length plus the
						// parent's max length.
						maxLength = maxLength.intValue() + getMaxLengthOfSegment(parentDbdSeg).intValue();
					}

				}
				else if (lparent.getData() == YesnoType.Y)
				{
					//Handle logical parent here
					
					logicalChildFieldsOfTypeKey = new LinkedList<DatabaseField>();
					
					//Process lchild.getsegname first
					String dbName = lchild.getDbname();

					// Parent-only data: the logical child's fields are converted up front and go
					// into the segment's KFB list rather than its data. The target parent's fields
					// keep their own start positions.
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
								// Child fields are converted with this segment's name and
								// encoding; a field that converts to null is neither added nor
								// used for renaming.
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
					
					// Only the target parent's fields form the data of a parent-only concatenated
					// segment.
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
							parentFieldClone.setMaxOccurs(parentField.getMaxOccurs());
							parentFieldClone.setMinOccurs(parentField.getMinOccurs());
							parentFieldClone.setRedefines(parentField.getRedefines());
							parentFieldClone.setRemarks(parentField.getRemarks());
							parentFieldClone.setSeqType(null);
							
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
					// Length comes from the parent alone, while the DB type comes from the logical
					// child segment.
					maxLength = getMaxLengthOfSegment(parentDbdSeg);
					segmentDatabaseType = getSegmentDBType(childDbdSeg);
				}
				else
				{
					//All fields should be translated

					logicalConcatenatedFields = new LinkedList<Object>();
					//Process lchild.getsegname first
					String dbName = lchild.getDbname();

					// Neither side carries data: no fields are taken from either source. The
					// length is the sum of both max lengths from getMaxSegmentLength.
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
				// Concatenated segments are always fixed length: min is set equal to the computed
				// max.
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
		// The DB type is set right after construction so the code below can read it.
		dbSegment.setDBType(segmentDatabaseType);
		dbSegment.setRemarks(dbdSeg.getRemarks());

		FieldType dbdField;

		//Check for sensitive fields
		try {
			List<SenfldType> senFields = senSeg.getSenfld();
			Hashtable<String, SenfldType> senFieldNameToSenFieldReference = null;
			boolean allFieldsValid = false;
			
			// With no SENFLD statements, or for DEDB and MSDB segments, every DBD field is kept at
			// its DBD position. Otherwise only fields whose IMS name appears in a SENFLD are kept,
			// at the SENFLD's start.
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
			// Ordinary segments iterate their DBD children; logical parent and concatenated
			// segments iterate the assembled list instead.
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
						// Logical parent case: the logical child's converted fields go to the KFB
						// list, not into the segment data.
						dbSegment.addFieldToKFB(childField);
					}
				}
				//This is used in both logical parent and concatenated segment scenario
				iter = logicalConcatenatedFields.iterator();
			}
			
			
			// currentOffset carries over between fields. A field without a start position is
			// placed where the previous positioned field started. A secondary index field is
			// placed at the current offset and then advances it by its length.
			int currentOffset = 0;
			DatabaseField dbField;
			
			Vector<MappingType> mappingTypeList = new Vector<MappingType>();
			Object fieldOrMapOrLchild;
			
			while (iter.hasNext())
			{
				fieldOrMapOrLchild = iter.next();
				// Only an LCHILD with an XDFLD is a secondary index; other LCHILD elements are
				// ignored.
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
					
						// A null field means convertField skipped it, for example a user type
						// converter while complex type support is off.
						if (dbField == null)
						{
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
								// DBD start positions are 1-based: start 5 becomes offset 4, and a
								// start of 0 or less becomes offset 0.
								if (startPos.intValue() > 0) {
									currentOffset = ((FieldType) dbdField).getStartPos().intValue() - 1;
								} else {
									currentOffset = 0;
								}
							}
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
							// A REDEFINES link is made only when the redefined field was added
							// earlier; a forward reference is silently skipped.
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
							// Only fields listed in a SENFLD are visible. A field without an IMS
							// name is always skipped in this mode.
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
								
								SenfldType senField = senFieldNameToSenFieldReference.get(dbdField.getImsName());
								// SENFLD starts are 1-based too: start 11 gives offset 10, which
								// overrides the DBD position.
								currentOffset = senField.getStart()-1;
								com.ibm.ims.psb.YesnoType replFlag = senField.getReplace();
								// REPLACE=N on the SENFLD marks the field as not replaceable.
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
					// The XDFLD becomes a field of this segment, typed from its source search
					// fields by convertField.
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
				// Maps are gathered and processed after all fields, because each needs its
				// depending-on field to be present already.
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
				MappingType map = mappingTypeList.get(i);
				String dependingOnField = map.getDependingOnField();
				String controlSegmentName = map.getControlSegmentName();
				DBMapImpl dbMap;
				// A map with no control segment, an empty one, or this segment as control is
				// local: its depending-on field must already be a field of this segment. Otherwise
				// the map is dropped with only a FINEST message.
				if (controlSegmentName == null || controlSegmentName.isEmpty() || controlSegmentName.equals(dbSegment.getIMSName()))
				{
					if (dbSegment.fields.containsKey(dependingOnField))
					{
						//Local Map
						dbMap = populateMapWithCasesAndFields(dbd, pcbName, segmentEncoding, dbSegment, map, (FieldEntry) dbSegment.fields.get(dependingOnField), null);
						
						// A duplicated case field may appear in only one map of the segment.
						// Meeting it again in a later map raises
						// DBMAP_MULTIPLE_DUPLICATE_CASE_FIELDS_ACROSS_MAPS.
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
						// All case fields are also copied into the segment's field table so they
						// can be addressed directly by name.
						dbSegment.fields.putAll(dbMap.getAllFieldsInMap());
					}
					else
					{
						Object[] msgContent = {dependingOnField, dbSegment.getName(), pcbName, getIMSName()};
						logger.finest( DLIErrorMessages.getIMSBundle().getString("DBMAP_INVALID_CTRL_FIELD", msgContent));
					}
				}
				else
				{
					// A map controlled by another segment finds that segment among the ancestors
					// by IMS name. An unknown control segment drops the map with only a FINER
					// message.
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
						// The depending-on field must exist in the control segment and lie wholly
						// inside one of its key fields. For example, a key at offset 0 of length
						// 10 holds a field at offset 4 of length 2, giving an offset into the key
						// of 4.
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
						while (parentKeyFieldIter.hasNext() && (!validField))
						{
							parentKey = parentKeyFieldIter.next();
							parentKeyEntry = (FieldEntry) parent.fields.get(parentKey.name);
							// The test is key start at or before the field start, and key end at
							// or after the field end.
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
							
							// The feedback offset adds the first key field's length of every
							// segment above the control segment. For example, offset 4 under a
							// control segment whose parent is a root with a 6-byte key gives 10.
							dbMap.addControlSegmentName(controlSegmentName);
							int controlFieldOffsetIntoKeyFeedback = controlFieldOffsetIntoKey;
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
		
		// The LL field is added after all other fields, and only when variable-length support
		// produced a variable segment without one.
		if (isVariableLengthDDMSupportEnabled && dbSegment.isVariableLength() && dbSegment.getLLField() == null) {
			DatabaseField llField = new DatabaseField(DEFAULT_LL_FIELD_NAME, Short.class, new ShortConverter(), 2 /* length */, null /* segment name */,
					2200, null);
			dbSegment.addField(llField, 0 /* offset into segment */);
		}
		
		// The DB type is set again after fields and maps have been added.
		dbSegment.setDBType(segmentDatabaseType);
		// SENSEG procopts are kept on the segment; getTransactionIsolation and isReadOnly read
		// them.
		String segProcopts = senSeg.getProcopt(); 
		if (segProcopts != null)
			dbSegment.setProcopts(segProcopts);
		
		//Populate psbpcbAndSegToSegRefMapping
		String psbpcbCollectionKey = null;
		// The segment reference key uses the same prefix rules as convertPCB, ending with the IMS
		// segment name and mapping it to the segment name.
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
			// Flattening applies when the connection spec disables complex types or asks for flat
			// tables.
			dbSegment.flattenSegment();
		}
		
		// Index key filtering runs after all fields exist, since it inspects the segment's key
		// fields.
		resolveIndex(dbSegment, pcb);
		
		if (logger.isLoggable(Level.FINEST))
			logger.exiting(this.getClass().getName(), "convertSegment(String, Dbd, String, SegmentType, SensegType)", dbSegment);
		// Last, a hidden ByteBuffer field named DFSIOSEG_<segment> covering the whole segment
		// length is added at offset 0. It is flagged with setHiddenFieldDBMD(true).
		ByteBufferConverter byteBufferConverter = new ByteBufferConverter (dbSegment.isVariableLength());
		DatabaseField bufferField = new DatabaseField("DFSIOSEG_" + dbSegment.getName(), ByteBuffer.class, byteBufferConverter, dbSegment.getLength(), dbSegment.getName(), 0, null);
		bufferField.setHiddenFieldDBMD(true);
		dbSegment.addField(bufferField , 0);
		return dbSegment;
	}

	/**
	 * Builds a DBMapImpl for one DBD map. Each case is created with its depending-on value and
	 * value type, and each case field is converted and placed at its 1-based start minus one. A
	 * field name used in more than one case is recorded as a duplicate, with the control segment
	 * name when the map is remote. The duplicates' types are checked at the end.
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
				if (caseField != null) {
					dbMap.addCaseNameToFieldNameReference(caseName, caseField.name);
					// Set.add returns false on the second and each later use of a name, so every
					// repeat after the first is recorded.
					if (!caseFieldNames.add(caseField.name)) {
						dbMap.hasDuplicateCaseFields(true);
						dbMap.addDuplicateCaseFields(caseField.name);
						// keep track of the control segment name associated with the duplicate case field
						if (controlSegmentName != null) {
							dbMap.addDuplicateFieldNameToControlSegmentName(caseField.name, controlSegmentName);
						}
					}
					// Case field starts are 1-based, e.g. start 21 gives offset 20; every case
					// field must have a start position.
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
	 * For each duplicated name, the first field with that name fixes the expected type name. A
	 * later one with a different type raises DBMAP_DUPLICATE_FIELD_INVALID_TYPE naming the field
	 * and segment.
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
	
	/**
	 * Applies only to segments with secondary index fields. Without a processing sequence on the
	 * PCB, secondary index key fields are dropped and the flag cleared. With one, the index DBD's
	 * first segment is searched for a logical child naming this segment. Its index name picks the
	 * one key field to keep, and if none exists the secondary index keys are dropped as before.
	 */
	private void resolveIndex(DatabaseSegment dbSegment, PcbDBType pcb) throws DLIException {
		if (dbSegment.hasSecondaryIndex()) {
			// Get the actual key fields for this segment
			Vector filteredKeyFields = new Vector();
			String procSeqStr = pcb.getProcSequence();
			// A processing sequence exists when the PCB has PROCSEQD, or a non-empty PROCSEQ.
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
				// PROCSEQ, when non-null, is used ahead of PROCSEQD's index DBD name.
				String indexedDBName = pcb.getProcSequence();
				if (indexedDBName == null) {
					indexedDBName = pcb.getProcseqd().getIndexDbdName();
				}

				// The index DBD is cached under urlPrefix plus its name, without a timestamp, like
				// other referenced DBDs.
				String key = this.urlPrefix + indexedDBName;
				Dbd dbd = dbdNameToDbdMapping.get(key);

				if(dbd == null) {

					if (catalogPCB == null) {
						catalogPCB = (PCBImpl) getCatalogPCB(CATALOG_PCB);
					}

					
					InputStream inputStream = null;

					// No ':' in metadataURL then it's falling to DB Catalog
					if (!this.metadataURL.contains(":")) {
						byte[] metaData = catalogPCB.getCatalogMetaDataAsXML(indexedDBName, PCB.DBD_RESOURCE, false);
						inputStream = new ByteArrayInputStream(metaData);
					} else if (this.metadataURL.startsWith("xml://") || this.metadataURL.startsWith("XML://")) {
						String xmlMetadataLocationStr = this.connSpec.getXmlMetadataLocation();
						if (xmlMetadataLocationStr != null && xmlMetadataLocationStr.length() > 0) {
							inputStream = getXmlMetadataStream(xmlMetadataLocationStr, indexedDBName, false);
						} else {
							inputStream = getBackdoorXmlMetadataStream(indexedDBName, true);
						}
					}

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

				// Only the first segment of the index DBD is searched for the logical child that
				// points at this segment.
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

				// When the logical child is found, only key fields whose IMS name equals its index
				// name are kept, and the secondary index flag stays set.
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
			dbSegment.keyFields = filteredKeyFields;
		}
	}

	/**
	 * The first non-null access-type element decides the type. A segment with none, and no logical
	 * element, is UNDEFINED.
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
	 * Returns 0 when no physical access-type element is present. The no-data concatenated case
	 * sums two of these results.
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
		
		// Decides which of two overlapping fields is promoted to the other: unique keys (2201)
		// first, then non-unique keys (2202), then searchable fields. For example, a searchable
		// field that redefines a unique key is promoted to the key. When neither field is a key or
		// searchable, no link is made.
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
	 * Depth-first search over the DBD tree, root segments in order, matching either the IMS name
	 * or the name. Returns the first match or null.
	 */
	private SegmentType retrieveSegmentFromDBD(String segName, Dbd dbd) {
		SegmentType retrievedSegment = null;		
		Iterator<SegmentType> rootSegIter = dbd.getSegment().iterator();
		while (rootSegIter.hasNext() && retrievedSegment == null) {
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
	 * Searches children in order and descends into each child's subtree before trying the next
	 * sibling; returns null when nothing matches.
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
	 * Matches top-level fields by IMS name only, so nested fields and fields without an IMS name
	 * are never found.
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
	 * Returns min bytes for DEDB, HDAM, HIDAM, HISAM, SHISAM, PHDAM and PHIDAM segments. Every
	 * other segment returns null, and a null minimum makes convertSegment build a fixed-length
	 * segment.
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
	 * Returns max bytes, 0 when a BYTES element is absent, and null when no physical access-type
	 * element exists.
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
		// Applies the same source-type rule as the secondary index branch of convertField.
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
    
    /**
     * Maps a class-view type code to a Java class and a TypeConverter. 3 and 10 become String in
     * the segment encoding, 20 is DBCS-only String, 11 and 12 are packed and zoned BigDecimal, and
     * 17 is byte[]. 13, 14 and 15 become Date, Time and Timestamp. Code 19 and unknown codes throw
     * UNSUPPORTED_TYPE. Secondary index fields (code 18) first take their type from their source
     * fields.
     */
    private DatabaseField convertField(DLITypeInfo typeInfo, String encoding, String version) throws ConversionException {
        
        String name = typeInfo.getFieldName();
        int length = typeInfo.getFieldLength();
        String imsName = typeInfo.getSearchFieldName();
        int keyType = typeInfo.getKeyType();
        int fieldType = typeInfo.getFieldType();
        DatabaseField dbField;

        // 18 marks a secondary index field
        if (fieldType == 18) {

            // A secondary index field must name its search field; without one a RuntimeException
            // (SI_WITHOUT_SEARCH_FIELD_NAME) is thrown.
            if (imsName == null || imsName.length() == 0) {
                Object[] inserts = {name};
                RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("SI_WITHOUT_SEARCH_FIELD_NAME", inserts)); //$NON-NLS-1$
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "convertField(DLITypeInfo, String)", e); //$NON-NLS-1$
                }
                throw e;
            }

            // field should be type of the source field
            SecondaryIndexInfo siInfo = (SecondaryIndexInfo) typeInfo;
            DLITypeInfo[] siSourceInfos = siInfo.getSourceFieldTypeInfo();
            // For example, a single packed source gives 11. Sources of types 3 and 20 give 3,
            // while 3 and 2 give 17.
            if (siSourceInfos.length == 1) {
                fieldType = siSourceInfos[0].getFieldType();
            } else { // concatenated SI source fields are treated as characters when all of them
                     // are character types (3, 10 or 20), otherwise as bytes
                boolean allChar = true;
                for (int i = 0; i < siSourceInfos.length; i++) {
                    if (siSourceInfos[i].getFieldType() != 3
                            && siSourceInfos[i].getFieldType() != 10
                            && siSourceInfos[i].getFieldType() != 20) {
                        fieldType = 17;
                        allChar = false;
                    }
                }
                if (allChar) {
                    fieldType = 3;
                }
            }

            Class<?> type;
            TypeConverter typeConverter;
            switch (fieldType) {
                case 1: {
                    type = Byte.class;
                    typeConverter = new ByteConverter();
                    break;
                }
                case 9: {
                    type = Short.class;
                    typeConverter = new ShortConverter();
                    break;
                }
                case 2: {
                    type = Integer.class;
                    typeConverter = new IntegerConverter();
                    break;
                }
                case 8: {
                    type = Long.class;
                    typeConverter = new LongConverter();
                    break;
                }
                case 5: {
                    type = Float.class;
                    typeConverter = new FloatConverter();
                    break;
                }
                case 4: {
                    type = Double.class;
                    typeConverter = new DoubleConverter();
                    break;
                }
                case 6: {
                    type = Boolean.class;
                    typeConverter = new BooleanConverter();
                    break;
                }
                case 25: {
                    type = Byte.class;
                    typeConverter = new UByteConverter();
                    break;
                }
                case 22: {
                    type = Short.class;
                    typeConverter = new UShortConverter();
                    break;
                }
                case 23: {
                    type = Integer.class;
                    typeConverter = new UIntegerConverter();
                    break;
                }
                case 24: {
                    type = Long.class;
                    typeConverter = new ULongConverter();
                    break;
                }
                case 3:
                case 10: {
                    type = String.class;
                    typeConverter = new StringConverter(encoding);
                    break;
                }
                case 11: {
                    type = BigDecimal.class;
                    // Qualifiers such as decimal layout, date patterns and XML schema come from
                    // the first source field, not from the index field itself.
                    typeConverter = new PackedDecimalConverter(siSourceInfos[0].getTypeQualifier());
                    break;
                }
                case 12: {
                    type = BigDecimal.class;
                    typeConverter = new ZonedDecimalConverter(siSourceInfos[0].getTypeQualifier());
                    break;
                }
                case 17: {
                    type = byte[].class;
                    typeConverter = new BytesConverter();
                    break;
                }
                case 20: {
                    type = String.class;
                    typeConverter = new StringConverter(encoding);
                    ((StringConverter) typeConverter).setDBCSOnly(true);
                    break;
                }
                case 21: {
                    if (typeInfo.getTypeQualifier() == null) {
                        type = Clob.class;
                        typeConverter = new XMLConverter(siSourceInfos[0].getXmlSchema());
                    } else {
                        type = Clob.class;
                        typeConverter = new XMLClobConverter(encoding, siSourceInfos[0].getTypeQualifier(),
                                siSourceInfos[0].getXmlSchema());
                    }
                    break;
                }
                case 13: {
                    type = Date.class;
                    typeConverter = new DateConverter(encoding, siSourceInfos[0].getTypeQualifier());
                    break;
                }
                case 14: {
                    type = Time.class;
                    typeConverter = new TimeConverter(encoding, siSourceInfos[0].getTypeQualifier());
                    break;
                }
                case 15: {
                    type = Timestamp.class;
                    typeConverter = new TimestampConverter(encoding, siSourceInfos[0].getTypeQualifier());
                    break;
                }
                case 19:
                default: {
                    Object[] inserts = {name};
                    RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts)); //$NON-NLS-1$
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "convertField(DLITypeInfo, String)", e); //$NON-NLS-1$
                    }
                    throw e;
                }
            }

            // Names are upper-cased, and the source segment and index info are kept so the field
            // can be traced back to its source.
            dbField = new SecondaryIndexDatabaseField(name.toUpperCase(), type, typeConverter, length,
                    imsName.toUpperCase(), keyType, ((SecondaryIndexInfo) typeInfo).getSourceSegmentName(),
                    ((SecondaryIndexInfo) typeInfo).getSourceIndexInfo(), null, YesnoType.N);
            // DB type and the root flag exist only in descriptors of version 2.0.4 or later,
            // compared as strings.
            if (version.compareTo("2.0.4") >= 0) {
                dbField.setDBType(siSourceInfos[0].getDBType());
                dbField.setIsRoot(siSourceInfos[0].getIsRoot());
            }
            
        } else {

            Class<?> type;
            TypeConverter typeConverter;
            switch (fieldType) {
                case 1: {
                    type = Byte.class;
                    typeConverter = new ByteConverter();
                    break;
                }
                case 9: {
                    type = Short.class;
                    typeConverter = new ShortConverter();
                    break;
                }
                case 2: {
                    type = Integer.class;
                    typeConverter = new IntegerConverter();
                    break;
                }
                case 8: {
                    type = Long.class;
                    typeConverter = new LongConverter();
                    break;
                }
                case 5: {
                    type = Float.class;
                    typeConverter = new FloatConverter();
                    break;
                }
                case 4: {
                    type = Double.class;
                    typeConverter = new DoubleConverter();
                    break;
                }
                case 6: {
                    type = Boolean.class;
                    typeConverter = new BooleanConverter();
                    break;
                }
                case 25: {
                    type = Byte.class;
                    typeConverter = new UByteConverter();
                    break;
                }
                case 22: {
                    type = Short.class;
                    typeConverter = new UShortConverter();
                    break;
                }
                case 23: {
                    type = Integer.class;
                    typeConverter = new UIntegerConverter();
                    break;
                }
                case 24: {
                    type = Long.class;
                    typeConverter = new ULongConverter();
                    break;
                }
                case 3:
                case 10: {
                    type = String.class;
                    typeConverter = new StringConverter(encoding);
                    break;
                }
                case 11: {
                    type = BigDecimal.class;
                    typeConverter = new PackedDecimalConverter(typeInfo.getTypeQualifier());
                    break;
                }
                case 12: {
                    type = BigDecimal.class;
                    typeConverter = new ZonedDecimalConverter(typeInfo.getTypeQualifier());
                    break;
                }
                case 17: {
                    type = byte[].class;
                    typeConverter = new BytesConverter();
                    break;
                }
                case 20: {
                    type = String.class;
                    typeConverter = new StringConverter(encoding);
                    ((StringConverter) typeConverter).setDBCSOnly(true);
                    break;
                }
                case 21: {
                    if (typeInfo.getTypeQualifier() == null) {
                        type = Clob.class;
                        typeConverter = new XMLConverter(typeInfo.getXmlSchema());
                    } else {
                        type = Clob.class;
                        typeConverter = new XMLClobConverter(encoding, typeInfo.getTypeQualifier(),
                                typeInfo.getXmlSchema());
                    }
                    break;
                }
                case 13: {
                    type = Date.class;
                    typeConverter = new DateConverter(encoding, typeInfo.getTypeQualifier());
                    break;
                }
                case 14: {
                    type = Time.class;
                    typeConverter = new TimeConverter(encoding, typeInfo.getTypeQualifier());
                    break;
                }
                case 15: {
                    type = Timestamp.class;
                    typeConverter = new TimestampConverter(encoding, typeInfo.getTypeQualifier());
                    break;
                }
                case 19:
                default: {
                    Object[] inserts = {name};
                    RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts)); //$NON-NLS-1$
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "convertField(DLITypeInfo, String)", e); //$NON-NLS-1$
                    }
                    throw e;
                }
            }

            // The IMS name is optional; without one the field is not searchable by IMS name.
            if (imsName != null) {
                dbField = new DatabaseField(name.toUpperCase(), type, typeConverter, length, imsName.toUpperCase(),
                        keyType, null);
            } else {
                dbField = new DatabaseField(name.toUpperCase(), type, typeConverter, length, null, keyType, null);
            }
            if (version.compareTo("2.0.4") >= 0) {
                dbField.setDBType(typeInfo.getDBType());
                dbField.setIsRoot(typeInfo.getIsRoot());
            }

        }
        return dbField;
    }

   /*
    Convert a DBD field or a secondary index into a client field (including nested struct and array fields)
    */
   private DatabaseField convertField(Dbd dbd, Object abstractField, String pcbName, String segmentName, String encoding, String typeName) throws ConversionException, DLIException
   {
      // Converts a DBD FIELD, or an LCHILD with an XDFLD, into a DatabaseField or
      // SecondaryIndexDatabaseField. The type code comes from getTypeForDatabaseField, the key
      // type from the sequence type, and the converter from marshaller settings. STRUCT and ARRAY
      // fields recurse through getNestedFields. Returns null when the field needs complex type
      // support that the connection spec has turned off.
      TypeConverter typeConverter = null;
      FieldType dbdField = null;
      String name = null;
      int length = 0;
      String imsName = null;
      int keyType = 2202;
      boolean isSecondaryIndex = false;
      List<FieldType> secondaryIndexFields = null;

      int fieldType;
      if (abstractField instanceof FieldType)
      {
         dbdField = (FieldType)abstractField;
         name = dbdField.getName();
         length = dbdField.getBytes().intValue();
         imsName = dbdField.getImsName();
         // An empty IMS name is treated as none, and a field without a name takes its IMS name as
         // name.
         if ((imsName != null) && (imsName.equals("")))
         {
            imsName = null;
         }
         if (name == null)
         {
            name = imsName;
         }

         // No sequence type gives key type 2200, U gives 2201, and any other sequence type gives
         // 2202.
         SeqTypeType seqType = dbdField.getSeqType();
         if (seqType == null)
         {
            keyType = 2200;
         }
         else if (seqType == SeqTypeType.U)
         {
            keyType = 2201;
         }
         else
         {
            keyType = 2202;
         }
         fieldType = getTypeForDatabaseField(dbdField, encoding);
      }
      else
      {
         isSecondaryIndex = true;
         secondaryIndexFields = new LinkedList<FieldType>();
         XdfldType xdfld = ((LogicalChildType)abstractField).getXdfld();
         FieldListType fieldList = xdfld.getSearch();
         // Without a source segment on the XDFLD, the indexed segment itself supplies the search
         // fields.
         String sourceSegmentName = xdfld.getSourceSegment();

         if (sourceSegmentName == null)
         {
            //No source segment given: the indexed segment is the source segment
            sourceSegmentName = segmentName;
         }

         List<String> fieldNames = fieldList.getField();

         //Get the secondary index search over fields from the source
         SegmentType segment = null;
         // For a LOGICAL DBD, the physical DBD behind the indexed logical segment is taken from
         // the cache under urlPrefix plus its name. That DBD must have been loaded already, as
         // convertSegment does for logical sources.
         if (dbd.getAccess().getDbType() == DbTypeType.LOGICAL)
         {
            // For a logical database the source segment is looked up in the physical DBD
            SegmentType logicalSegment = retrieveSegmentFromDBD(segmentName, dbd);
            LogicalSegType logSegType = logicalSegment.getLogical();
            SegmentSourceType segSrcType = logSegType.getSegmentSource();
            String physDbName = segSrcType.getDbname();

            Dbd physicalDbd = dbdNameToDbdMapping.get(urlPrefix+physDbName);
            segment = retrieveSegmentFromDBD(sourceSegmentName, physicalDbd);
         }
         else
         {
            segment = retrieveSegmentFromDBD(sourceSegmentName, dbd);
         }

         // An unresolvable source segment raises INVALID_SECONDARY_INDEX_SEGMENT, naming the
         // LCHILD, first search field, source segment and DBD.
         if(segment ==null){
            Object[] inserts = { ((LogicalChildType)abstractField).getName(), fieldNames.get(0), sourceSegmentName, dbd.getDbdName() };
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_SECONDARY_INDEX_SEGMENT", inserts));
         }

         
         //If only 1 field in search field, then use that as the type for the LogicalChildType
         if (fieldNames.size() == 1)
         {
            FieldType sourceField = retrieveFieldFromSegment(fieldNames.get(0), segment);
            if (sourceField == null)
            {
               Object[] inserts = { ((LogicalChildType)abstractField).getName(), fieldNames.get(0), segment.getName()};
               throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_SECONDARY_INDEX", inserts));
            }

            secondaryIndexFields.add(sourceField);
            // The single source field's type is worked out with its own segment's encoding,
            // falling back to the DBD encoding and then the Cp1047 code page.
            String segmentEncoding = segment.getEncoding();
            if(segmentEncoding == null){
               String dbdEncoding = dbd.getEncoding();
               if (dbdEncoding != null)
               {
                  segmentEncoding = dbdEncoding;
               }
               else
               {
                  segmentEncoding = "Cp1047";
               }
            }
            fieldType = getTypeForDatabaseField(sourceField, segmentEncoding);
         }
         //If multiple fields in search field, the search field is treated as character data
         else
         {
            boolean isBinaryType = false;
            for (int i = 0; i < fieldNames.size(); i++)
            {
               //Find the type of this search field
               FieldType sourceField = retrieveFieldFromSegment( (String)fieldNames.get(i), segment);
               abstractField.toString();

               // A missing search field raises CANNOT_FIND_SI_SEARCH_FIELD, naming the field and
               // the XDFLD.
               if (sourceField == null)
               {
                  Object[] inserts = { fieldNames.toArray()[i], xdfld.getName() };
                  DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("CANNOT_FIND_SI_SEARCH_FIELD", inserts));
                  if (logger.isLoggable(Level.FINER))
                        logger.throwing(getClass().getName(), "convertField(DLITypeInfo, String)", de);
                  throw de;
               }

               secondaryIndexFields.add(sourceField);

               int fieldType1 = getTypeForDatabaseField(sourceField, segment.getEncoding());
               if (fieldType1 != 3 &&
                   fieldType1 != 10 &&
                   fieldType1 != 20)
               {
                  isBinaryType = true;
               }

            }
            
            if (isBinaryType)
            {
               int i = 17;
            }
            // A combined search field always gets type 3, a String in the segment encoding.
            fieldType = 3;
         }
         // Marshaller and datatype settings below are read from the first search field.
         dbdField = (FieldType)secondaryIndexFields.get(0);
      }

      //Check for user type converters
      Class<?> type = null;
      MarshallerType marshaller = null;
      String url = null;
      ApplicationDatatypeType dataType = null;
      Vector<DatabaseField> nestedFields = null;
      Hashtable<String, DBStructuredTypeInfo> nestedFieldNameToFieldInfoReference = null;

      marshaller = dbdField.getMarshaller();

      if (marshaller != null)
      {
         url = marshaller.getUserTypeConverter();
      }

      Properties userProperties = null;
      // A user type converter named by the marshaller needs complex type support; without it the
      // field is skipped by returning null. Marshaller properties are gathered into a
      // java.util.Properties.
      if (url != null)
      {
         if (!connSpec.getComplexTypeSupport())
         {
            return null;
         }
         List<PropertyType> propertyList = marshaller.getProperty();
         //Check for user properties
         if (propertyList.size() > 0)
         {
            //Convert the xml properties list to a java properties object
            userProperties = convertUserTypeConverterProperties(propertyList);
         }
      }


      // typeConverter starts null in this method, so each case builds its default converter from
      // the marshaller settings.
      switch (fieldType)
      {
         case 1:
            type = Byte.class;
            if (typeConverter == null)
            {
               typeConverter = new ByteConverter();
            }
            break;
         case 2:
            type = Integer.class;
            if (typeConverter == null)
            {
               typeConverter = new IntegerConverter();
            }
            break;
         case 3:
         case 10:
            type = String.class;
            if (typeConverter == null)
            {
               // A marshaller encoding overrides the segment encoding for character data.
               if ((marshaller != null) && (marshaller.getEncoding() != null))
               {
                  typeConverter = new StringConverter(marshaller.getEncoding());
               }
               else
               {
                  typeConverter = new StringConverter(encoding);
               }
            }
            break;
         case 4:
            type = Double.class;
            if (typeConverter == null)
            {
               typeConverter = new DoubleConverter();
            }
            break;
         case 5:
            type = Float.class;
            if (typeConverter == null)
            {
               typeConverter = new FloatConverter();
            }
            break;
         case 6:
            type = Boolean.class;
            if (typeConverter == null)
            {
               typeConverter = new BooleanConverter();
            }
            break;
         case 8:
            type = Long.class;
            if (typeConverter == null)
            {
               typeConverter = new LongConverter();
            }
            break;
         case 9:
            type = Short.class;
            if (typeConverter == null)
            {
               typeConverter = new ShortConverter();
            }
            break;
         case 11:  // packed decimal
            type = java.math.BigDecimal.class;
            if (typeConverter == null)
            {
               // Packed decimal is signed unless the marshaller says ISSIGNED=N, and takes scale
               // and precision from the application datatype.
               dataType = dbdField.getApplicationDatatype();
               boolean isSigned = true;
               if((marshaller!= null)&&(marshaller.getIsSigned() == YesnoType.N)){
                  isSigned = false;
               }
               typeConverter = new PackedDecimalConverter(dataType.getScale(), dataType.getPrecision(), isSigned);
            }
            break;
         case 12: // zoned decimal
            type = java.math.BigDecimal.class;
            if (typeConverter == null)
            {
               dataType = dbdField.getApplicationDatatype();
               // Zoned decimal is unsigned unless the marshaller says ISSIGNED=Y.
               boolean isSigned = false;
               if(marshaller.getIsSigned() == YesnoType.Y){
                  isSigned = true;
               }
               typeConverter = new ZonedDecimalConverter(dataType.getScale(), dataType.getPrecision(), isSigned);
            }
            break;
         case 13:
            type = java.sql.Date.class;
            if (typeConverter == null)
            {
               // Date, time and timestamp converters take their format pattern from the
               // marshaller.
               typeConverter = new DateConverter(encoding, marshaller.getPattern());
            }
            break;
         case 14:
            type = java.sql.Time.class;
            if (typeConverter == null)
            {
               typeConverter = new TimeConverter(encoding, marshaller.getPattern());
            }
            break;
         case 15:
            type = java.sql.Timestamp.class;
            if (typeConverter == null)
            {
               typeConverter = new TimestampConverter(encoding, marshaller.getPattern());
            }
            break;
         case 17:
            type = byte[].class;
            if (typeConverter == null)
            {
               dataType = dbdField.getApplicationDatatype();
               // Binary data with application type DECIMAL becomes BigDecimal through a scaled
               // BytesConverter, unsigned unless ISSIGNED=Y.
               if ( (dataType != null) && (dataType.getDatatype() == DatatypeType.DECIMAL) )
               {
                  type = BigDecimal.class;
                  boolean isSigned = false;
                  if(marshaller.getIsSigned() == YesnoType.Y){
                     isSigned = true;
                  }
                  typeConverter = new BytesConverter(dataType.getScale(), dataType.getPrecision(), isSigned);
               }
               else
               {
                  typeConverter = new BytesConverter();
               }
            }
            break;
         case 19:
            // CLOB and XML fields need complex type support; without it they are skipped by
            // returning null.
            if (!connSpec.getComplexTypeSupport())
            {
               return null;
            }
            type = Clob.class;
            if (typeConverter == null)
            {
               typeConverter = new ClobConverter(encoding, marshaller.getPattern());
            }
            break;
         case 20: //DBCS character field
            type = String.class;
            if (typeConverter == null)
            {
               if ((marshaller != null) && (marshaller.getEncoding() != null))
               {
                  typeConverter = new StringConverter(marshaller.getEncoding());
               }
               else
               {
                  typeConverter = new StringConverter(encoding);
               }
               ((StringConverter)typeConverter).setDBCSOnly(true);
            }
            break;
         case 21:
            if (!connSpec.getComplexTypeSupport())
            {
               return null;
            }
            type = java.sql.Clob.class;
            // XML fields use XMLClobConverter when the marshaller names an overflow, and
            // XMLConverter otherwise; both take the schema URL.
            if (marshaller.getOverflow() == null){
               typeConverter = new XMLConverter(marshaller.getUrl());
            }else{
               typeConverter = new XMLClobConverter(encoding, marshaller.getOverflow(), marshaller.getUrl());
            }
            break;
         case 22:
            type = Short.class;
            if (typeConverter == null)
            {
               typeConverter = new UShortConverter();
            }
            break;
         case 23:
            type = Integer.class;
            if (typeConverter == null)
            {
               typeConverter = new UIntegerConverter();
            }
            break;
         case 24:
            type = Long.class;
            if (typeConverter == null)
            {
               typeConverter = new ULongConverter();
            }
            break;
         case 25:
            type = Byte.class;
            if (typeConverter == null)
            {
               typeConverter = new UByteConverter();
            }
            break;
         case 26: 
            type = Struct.class;
            nestedFields = new Vector<DatabaseField>();
            nestedFieldNameToFieldInfoReference = new Hashtable<String, DBStructuredTypeInfo>();

            String structTypeName = null;

            // Struct and array type names are PCB.SEGMENT.FIELD at top level, and the parent type
            // name plus .FIELD when nested, e.g. PCB1.SEG1.ADDR.STREET. createStruct and
            // createArrayOf parse the same form.
            if (typeName == null)
               structTypeName = pcbName + "." + segmentName + "." + name;
            else
               structTypeName = typeName + "." + name;

            boolean structHasRedefines = getNestedFields(dbd, dbdField, pcbName, segmentName, encoding, structTypeName, nestedFields, nestedFieldNameToFieldInfoReference);
            typeConverter = new StructConverter(structTypeName, nestedFields, nestedFieldNameToFieldInfoReference,
                                                                    dbdField.getBytes().intValue(), structHasRedefines);
            break;
         case 27: 
            type = Array.class;
            nestedFields = new Vector<DatabaseField>();
            nestedFieldNameToFieldInfoReference = new Hashtable<String, DBStructuredTypeInfo>();

            String arrayTypeName = null;

            if (typeName == null)
               arrayTypeName = pcbName + "." + segmentName + "." + name;
            else
               arrayTypeName = typeName + "." + name;

            boolean arrayHasRedefines = getNestedFields(dbd, dbdField, pcbName, segmentName, encoding, arrayTypeName, nestedFields, nestedFieldNameToFieldInfoReference);
            // Only fixed-size arrays are accepted. A missing min occurs means max occurs, and a
            // differing min raises DBARRAY_DYNAMIC_NOT_SUPPORTED.
            int minOccurs = 0, maxOccurs = dbdField.getMaxOccurs().intValue();
            if (dbdField.getMinOccurs() == null)
               minOccurs = maxOccurs;
            else
            {
               minOccurs = dbdField.getMinOccurs().intValue();
               if (minOccurs != maxOccurs)
               {
                  Object[] inserts = { name };
                  ConversionException ce = new ConversionException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_DYNAMIC_NOT_SUPPORTED", inserts));
                  if (logger.isLoggable(Level.FINER))
                     logger.throwing(getClass().getName(), "convertField(Dbd, Object, String, String, String)", ce);
                  throw ce;
               }
            }
            typeConverter = new ArrayConverter(arrayTypeName, nestedFields, nestedFieldNameToFieldInfoReference,
                                               minOccurs, maxOccurs, arrayHasRedefines);
            break;
         // OTHER maps to Object with no converter.
         case 28: 
            type = java.lang.Object.class;
            break;
         default:
            Object[] inserts = {name};
            RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts));
            if (logger.isLoggable(Level.FINER))
                  logger.throwing(getClass().getName(), "convertField(Dbd, Object, String, String, String)", e);
            throw e;
      }

      // For secondary index fields, the XDFLD supplies name, IMS name and remarks, and the key
      // type is 2200. The length is the sum of the search fields' bytes, e.g. fields of 8 and 4
      // bytes give 12. These names are not upper-cased.
      if (isSecondaryIndex)
      {
         XdfldType xdfld = ((LogicalChildType)abstractField).getXdfld();
         String remarks = ((LogicalChildType)abstractField).getRemarks();
         YesnoType multiSeg = ((LogicalChildType)abstractField).getMultiseg();
         name = xdfld.getName();
         imsName = xdfld.getImsName();
         keyType = 2200;

         Iterator<FieldType> iter = secondaryIndexFields.iterator();
         String[] fieldNames = new String[secondaryIndexFields.size()];
         length = 0;
         int i=0;
         FieldType field;
         while (iter.hasNext())
         {
            field = (FieldType)iter.next();
            fieldNames[i++] = field.getName();
            length += field.getBytes().intValue();
         }

         if (imsName != null)
         {
            // With a converter URL and preloading of user type converters on, the field is built
            // from the URL and properties instead of the default converter.
            if ((url == null) || (!connSpec.getPreloadUserTypeConverters()))
            {
               return new SecondaryIndexDatabaseField(name, type, typeConverter, length, imsName, keyType, xdfld.getSourceSegment(), fieldNames, remarks, multiSeg);
            }
            else
            {
               if (connSpec.getPreloadUserTypeConverters())
               {
                  return new SecondaryIndexDatabaseField(name, type, url, userProperties, length, imsName, keyType, xdfld.getSourceSegment(), fieldNames, remarks, multiSeg);
               }
               else
               {
                  return new SecondaryIndexDatabaseField(name, type, typeConverter, length, imsName, keyType, xdfld.getSourceSegment(), fieldNames, remarks, multiSeg);
               }
            }
         }
         else
         {
             if (url == null)
             {
                return new SecondaryIndexDatabaseField(name, type, typeConverter, length, null, keyType, xdfld.getSourceSegment(), fieldNames, remarks, multiSeg);
             }
             else
             {
                if (connSpec.getPreloadUserTypeConverters())
                {
                   return new SecondaryIndexDatabaseField(name, type, url, userProperties, length, null, keyType, xdfld.getSourceSegment(), fieldNames, remarks, multiSeg);
                }
                else
                {
                   return new SecondaryIndexDatabaseField(name, type, typeConverter, length, null, keyType, xdfld.getSourceSegment(), fieldNames, remarks, multiSeg);
                }
             }
         }
      }
      else
      {
         if (imsName != null)
         {
            if ((url == null) || (!connSpec.getPreloadUserTypeConverters()))
            {
               return new DatabaseField(name.toUpperCase(), type, typeConverter, length, imsName.toUpperCase(), keyType, dbdField.getRemarks());
            }
            else
            {
               if (connSpec.getPreloadUserTypeConverters())
               {
                  return new DatabaseField(name.toUpperCase(), type, url, userProperties, length, imsName.toUpperCase(), keyType, dbdField.getRemarks());
               }
               else
               {
                  return new DatabaseField(name.toUpperCase(), type, typeConverter, length, imsName.toUpperCase(), keyType, dbdField.getRemarks());
               }
            }
         }
         else
         {
            // Struct and array fields without an IMS name are built with their nested fields
            // rather than a key type.
            if ((type == java.sql.Array.class) || (type == java.sql.Struct.class))
               return new DatabaseField(name.toUpperCase(), type, typeConverter, length, null, nestedFields, dbdField.getRemarks());
            else
            {
               if (url == null)
               {
                  return new DatabaseField(name.toUpperCase(), type, typeConverter, length, null, keyType, dbdField.getRemarks());
               }
               else
               {
                  if (connSpec.getPreloadUserTypeConverters())
                  {
                     return new DatabaseField(name.toUpperCase(), type, url, userProperties, length, null, keyType, dbdField.getRemarks());
                  }
                  else
                  {
                     return new DatabaseField(name.toUpperCase(), type, typeConverter, length, null, keyType, dbdField.getRemarks());
                  }
               }
            }
         }
      }
   }

   Properties convertUserTypeConverterProperties(List<PropertyType> propertyList)
   {
      // Copies name/value pairs in list order; a later duplicate name overwrites an earlier one.
      Properties properties = new Properties();
      Iterator<PropertyType> propIter = propertyList.iterator();
      PropertyType property;

      while (propIter.hasNext() == true)
      {
         property = (PropertyType)propIter.next();
         properties.setProperty(property.getName(), property.getValue());
      }

      return properties;
   }


   /**
    * Load and instantiate the user type converter class.
    *
    * @param   userTypeConverter   The class name, prefixed with "class://"
    * @return   The loaded type converter, or null if the name has no "class://" prefix
    */
   private TypeConverter loadUserTypeConverter(String userTypeConverter) throws DLIException
   {
      if (logger.isLoggable(Level.FINER))
      {
         Object[] parms = new Object[2];
         parms[0] = "userTypeConverter: " + userTypeConverter;
         parms[1] = "Thread ID: " + Thread.currentThread().getId();
         logger.entering(getClass().getName(), "loadUserTypeConverter(String)", parms);
      }

      TypeConverter typeConverter = null;
      if (userTypeConverter.startsWith("class://"))
      {
         userTypeConverter = userTypeConverter.substring(8);

         try
         {
            Class<?> loadedTypeConverter = null;
            if (isManaged)
            {
               //Managed connections load the class through the thread's context class loader
               loadedTypeConverter = Class.forName(userTypeConverter, true, Thread.currentThread().getContextClassLoader());
            }
            else
            {
               loadedTypeConverter = Class.forName(userTypeConverter);
            }

            // The class needs an accessible no-argument constructor and must implement
            // TypeConverter. Any load, access or cast failure becomes InvalidDatabaseURLException.
            typeConverter = (TypeConverter) loadedTypeConverter.newInstance();
         }
         catch (Exception e)
         {
            Object[] inserts = { e.toString(), userTypeConverter };
            DLIException de = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_USER_TYPE_CONVERTER", inserts), e);
            if (logger.isLoggable(Level.FINEST))
                  logger.throwing(getClass().getName(), "loadUserTypeConverter(String)", de);
            throw de;
         }
      }

      if (logger.isLoggable(Level.FINER))
            logger.exiting(getClass().getName(), "loadUserTypeConverter(String)", typeConverter);

      return typeConverter;
   }

   /**
    * Whether or not this PSB was obtained through a managed or unmanged connection
    *
    * @return true if this is managed
    */
   public boolean isManaged()
   {
      return isManaged;
   }

    /**
     * Converts each nested FIELD of a STRUCT or ARRAY container in order, adds it to nestedFields,
     * and records its offset inside the container. An absolute start gives child start minus
     * container start, e.g. 15 inside a container at 10 gives 5. A relative start gives the
     * relative start minus one. Returns whether any nested field redefines another.
     */
    private boolean getNestedFields(Dbd dbd, FieldType dbdField, String pcbName, String segmentName, String encoding, String typeName, Vector<DatabaseField> nestedFields, Hashtable<String, DBStructuredTypeInfo> nestedFieldNameToFieldInfoReference) throws ConversionException, DLIException {
        boolean cointainsRedefines = false;

        Hashtable<String, DatabaseField> nestedConvertedFields = new Hashtable<String, DatabaseField>();

        List<FieldType> nestedUnconvertedFields = dbdField.getField();

        Iterator<FieldType> iter = nestedUnconvertedFields.iterator();
        while (iter.hasNext()) {
            FieldType unconvertedField = iter.next();

            // Nested fields are converted with the container's type name, so deeper structs get
            // names such as PCB1.SEG1.ADDR.STREET.
            DatabaseField field = convertField(dbd, unconvertedField, pcbName, segmentName, encoding, typeName);

            // Cache field to be able to to correctly set the redefined offsets
            nestedConvertedFields.put(field.getName(), field);

            String redefinedFieldName = unconvertedField.getRedefines();
            if (redefinedFieldName != null) {
                cointainsRedefines = true;
                // The redefined field must appear earlier in the same container, since only
                // already converted fields are in the lookup table.
                createRedefinedFieldReference(field, nestedConvertedFields.get(redefinedFieldName));
            }

            // Determine the offset (start position) of nested field with respect to container field
            if (unconvertedField.getStartPos() != null) {
                // Currently only START is supported for nested fields. Start is constructed from absolute starting position
                // of nested object - absolute starting position of container object.

                if (dbdField.getStartPos() == null) {
                    // Only valid if the container field HAS an absolute start position. If it doesn't have one and does have a "startAfterId", no idea how to calculate that.
                    // This will occur in the case where field > container > subfield. container doesn't have a starting position
                	Object[] inserts = new Object[]{unconvertedField.getName(), dbdField.getName()};
                    DLIException de = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_ABSOLUTE_OFFSET_FOR_NESTED_FIELD", inserts));
					if (logger.isLoggable(Level.FINEST))
			   			logger.throwing(this.getClass().getName(), "getNestedFields(Dbd,FieldTyp,String,String,String,String,Vector<DatabaseField>,Hashtable<String, DBStructuredTypeInfo>", de); //$NON-NLS-1$
                    throw(de);
                }

                nestedFieldNameToFieldInfoReference.put(field.getName(), new DBStructuredTypeInfo(field, (unconvertedField.getStartPos().intValue()) - dbdField.getStartPos().intValue() ));
            } else if (unconvertedField.getRelativeStart() != null) {
                // Currently only START is supported for nested fields. Start is constructed the positional offset
                // (starting from 1) field ahead of current field (subtract 1 to create offset)

                nestedFieldNameToFieldInfoReference.put(field.getName(), new DBStructuredTypeInfo(field, unconvertedField.getRelativeStart().intValue()-1));
            } else {
            	// Only START supported, not startAfterID
            	Object[] inserts = new Object[]{unconvertedField.getName()};
                // A nested field with neither an absolute nor a relative start raises
                // START_AFTER_NOT_SUPPORTED.
                DLIException de = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("START_AFTER_NOT_SUPPORTED", inserts));
				if (logger.isLoggable(Level.FINEST))
		   			logger.throwing(this.getClass().getName(), "getNestedFields(Dbd,FieldTyp,String,String,String,String,Vector<DatabaseField>,Hashtable<String, DBStructuredTypeInfo>", de); //$NON-NLS-1$
                throw(de);
            }

            // Add converted nested field into list of field
            nestedFields.add(field);
        }

        return cointainsRedefines;
    }

    /**
     * Maps a DBD field's application datatype to the numeric type code convertField switches on.
     * With no application datatype, or one without a datatype, IMS datatype C gives 3 and anything
     * else gives 17. Marshaller settings refine LONG, INT, SHORT and BYTE to their unsigned codes
     * 24, 23, 22 and 25. They also switch DECIMAL between packed 11, zoned 12 and binary 17.
     */
    private int getTypeForDatabaseField(FieldType dbdField, String encoding) {
        int fieldType = 0;

        // If there's no APPLICATIONDATATYPE, we assume either character or binary. Default is binary unless IMSDATATYPE equals "C"
        DatatypeType dataType = null;
        ApplicationDatatypeType appDataType = dbdField.getApplicationDatatype();

        if(appDataType == null){
        	ImsDatatypeType imsDatatype = dbdField.getImsDatatype();
        	if(imsDatatype != null && imsDatatype == ImsDatatypeType.C){
        		fieldType = 3;
        	}
        	else{
        		fieldType = 17;
        	}
        }else{
            dataType = appDataType.getDatatype();
	        if (dataType == null) {
	        	ImsDatatypeType imsDatatype = dbdField.getImsDatatype();
	        	if(imsDatatype != null && imsDatatype == ImsDatatypeType.C){
	        		fieldType = 3;
	        	}
	        	else{
	        		fieldType = 17;
	        	}
	        }
        }

        if (dataType == DatatypeType.LONG) {
            fieldType = 8;

            // Check MARSHALLER for ULONG
            MarshallerType marshaller = dbdField.getMarshaller();
            if (marshaller != null && marshaller.getTypeConverter() == PhysicalDatatypeType.ULONG) {
                fieldType = 24;
            }
        } else if (dataType == DatatypeType.ULONG) {
            fieldType = 24;
        } else if (dataType == DatatypeType.BINARY) {
            fieldType = 17;
        } else if (dataType == DatatypeType.BIT) {
            fieldType = 6;
        } else if (dataType == DatatypeType.BLOB) {
            fieldType = 17;
        } else if (dataType == DatatypeType.BYTE) {
            fieldType = 1;

            // Check MARSHALLER for UBYTE
            MarshallerType marshaller = dbdField.getMarshaller();
            if (marshaller != null && marshaller.getTypeConverter() == PhysicalDatatypeType.UBYTE) {
                fieldType = 25;
            }
        } else if (dataType == DatatypeType.UBYTE) {
            fieldType = 25;
        } else if (dataType == DatatypeType.CHAR) {
            // For character we need to check whether we have EBCDIC EDBCS, or PureDBCS (G)
            String fieldEncoding = encoding;
            boolean isDBCS = false;

            // Check MARSHALLER for indication of G
            MarshallerType marshaller = dbdField.getMarshaller();
            if (marshaller != null) {
                if (marshaller.getEncoding() != null) {
                    fieldEncoding = marshaller.getEncoding();
                }
                if (marshaller.getIsPuredDBCS() != null && marshaller.getIsPuredDBCS() == YesnoType.Y) {
                    isDBCS = true;
                }
            }

            // CHAR is DBCS-only (20) for the encodings CP930, CP939, CP1390 and CP1399, compared
            // case-sensitively, or when the marshaller says pure DBCS. Otherwise it is 3.
            if ("CP930".equals(fieldEncoding) //$NON-NLS-1$
                || "CP939".equals(fieldEncoding) //$NON-NLS-1$
                || "CP1390".equals(fieldEncoding) //$NON-NLS-1$
                || "CP1399".equals(fieldEncoding) //$NON-NLS-1$
                || isDBCS)
            {
                fieldType = 20;
            } else {
                fieldType = 3;
            }
        } else if (dataType == DatatypeType.CLOB) {
            fieldType = 19;
        } else if (dataType == DatatypeType.DATE) {
            fieldType = 13;
        } else if (dataType == DatatypeType.DECIMAL) {
            fieldType = 11;

            // Check MARSHALLER for zoned or packed instead of binary
            MarshallerType marshaller = dbdField.getMarshaller();
            if (marshaller != null) {
                // Without a marshaller, DECIMAL stays packed (11).
                PhysicalDatatypeType physicalType = dbdField.getMarshaller().getTypeConverter();
                if (physicalType == PhysicalDatatypeType.PACKEDDECIMAL) {
                    fieldType = 11;
                } else if (physicalType == PhysicalDatatypeType.ZONEDDECIMAL) {
                    fieldType = 12;
                } else if (physicalType == PhysicalDatatypeType.BINARY) {
                    fieldType = 17;
                }
            }
        } else if (dataType == DatatypeType.DOUBLE) {
            fieldType = 4;
        } else if (dataType == DatatypeType.FLOAT) {
            fieldType = 5;
        } else if (dataType == DatatypeType.INT) {
            fieldType = 2;

            // Check MARSHALLER for UINT
            MarshallerType marshaller = dbdField.getMarshaller();
            if (marshaller != null && marshaller.getTypeConverter() == PhysicalDatatypeType.UINT) {
                fieldType = 23;
            }
        } else if (dataType == DatatypeType.UINT) {
            fieldType = 23;
        } else if (dataType == DatatypeType.SHORT) {
            fieldType = 9;

            // Check MARSHALLER for USHORT
            MarshallerType marshaller = dbdField.getMarshaller();
            if (marshaller != null && marshaller.getTypeConverter() == PhysicalDatatypeType.USHORT) {
                fieldType = 22;
            }
        } else if (dataType == DatatypeType.USHORT) {
            fieldType = 22;
        } else if (dataType == DatatypeType.TIME) {
            fieldType = 14;
        } else if (dataType == DatatypeType.TIMESTAMP) {
            fieldType = 15;
        } else if (dataType == DatatypeType.XML) {
            fieldType = 21;
        } else if (dataType == DatatypeType.STRUCT) {
            fieldType = 26;
        } else if (dataType == DatatypeType.ARRAY) {
            fieldType = 27;
        } else if (dataType == DatatypeType.OTHER) {
            fieldType = 28;
        } else if (fieldType == 0) {
			// An application datatype that none of the branches handles leaves the code at 0 and
			// raises UNSUPPORTED_TYPE.
			Object[] inserts = new Object[]{dbdField.getName()};
			RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts));
	        if (logger.isLoggable(Level.FINER))
	        	logger.throwing(this.getClass().getName(), "getTypeForDatabaseField(FieldType, String)", e); //$NON-NLS-1$
			throw(e);
        }

        return fieldType;
    }

    public AIB getAIB(){
    	return aib;
    }

	@Override
	public void setLogWriter(PrintWriter writer) {
		// The writer is wrapped in a handler with SimpleFormatter and attached to the
		// com.ibm.ims.db.opendb logger. That is the parent, in java.util.logging naming, of this
		// class's com.ibm.ims.db.opendb.dli logger. Each call adds a further handler.
		pwh = new PrintWriterHandler(writer, new SimpleFormatter());

		// Required, because setLogWriterTraceLevel may have been called first
		if(level != -1) setLevelInHandler();

		Logger logger = Logger.getLogger("com.ibm.ims.db.opendb");

		logger.addHandler(pwh);
	}

	@Override
	public void setLogWriterTraceLevel(int level) {
		// The level is kept even when no writer exists yet, and setLogWriter applies it later.
		this.level = level;

		if(pwh != null) setLevelInHandler();
	}

	/**
	 * Only 1, 300, 400 and 500 map to ALL, FINEST, FINER and FINE; any other value turns the
	 * handler OFF.
	 */
	private void setLevelInHandler(){
		switch(level){
		case 1:
			pwh.setLevel(Level.ALL);
			break;
		case 300:
			pwh.setLevel(Level.FINEST);
			break;
		case 400:
			pwh.setLevel(Level.FINER);
			break;
		case 500:
			pwh.setLevel(Level.FINE);
			break;
		default:
			pwh.setLevel(Level.OFF);
			break;
		}
	}

    /**
     * Retrieve segment hierarchy of a segment in a PCB and related PSB. Returns a Map where Key is hierarchic level and Value is the DatabaseSegment
     *
     * @param psbName Name of PSB
     * @param pcbName Name of PCB within specified PSB
     * @param leafSegmentName Name of the leaf segment
     * @return A TreeMap representing the segment hierarchy in the PCB. Key is integer representing hierarchic level. Value is a DatabaseSegment instance
     * @throws InvalidPCBException Thrown if PCB name is not defined in specified PSB 
     * @throws SegmentNotFoundException Thrown if specified segment does not exist within specified PCB
     */
	public TreeMap<Integer,DatabaseSegment> getSegmentHierarchy(String psbName, String pcbName, String leafSegmentName) throws InvalidPCBException, SegmentNotFoundException
	{
		TreeMap<Integer, DatabaseSegment> segmentHierarchy = new TreeMap<Integer, DatabaseSegment>();

		DatabaseSegment leafSegment = getDatabaseSegment(psbName, pcbName, leafSegmentName);

		// Keys are depths from getHierarchicDepth, so the TreeMap iterates from the shallowest
		// segment down to the leaf.
		int hierarchy = leafSegment.getHierarchicDepth();
		segmentHierarchy.put(hierarchy, leafSegment);

		DatabaseSegment parent = leafSegment.getParent();
		while (parent != null)
		{
			hierarchy = parent.getHierarchicDepth();
			segmentHierarchy.put(hierarchy, parent);
			parent = parent.getParent();
		}

	    return segmentHierarchy;
	}

    /**
     * Commit local transaction
     * 
     * @throws DLIException
     * @throws NotSupportedException
     */
    public abstract void _commit() throws DLIException, NotSupportedException;

    /** {@inheritDoc} */
    @Override
    public void commit() throws DLIException, NotSupportedException
    {
    	// Public commit always passes isCalledByLocalTransactionImpl as false, so a managed PSB
    	// goes through the transaction-state check.
    	commitOrRollback(CommitOrRollback.Commit, false);
    }

    /**
     * Rollback local transaction
     * 
     * @throws DLIException
     * @throws NotSupportedException
     */
    public abstract void _rollback() throws DLIException, NotSupportedException;

    /** {@inheritDoc} */
    @Override
    public void rollback() throws DLIException, NotSupportedException
    {
    	// Rollback follows the same state rules as commit.
    	commitOrRollback(CommitOrRollback.Rollback, false);
    }

	/**
	 * Runs _commit or _rollback only when the PSB is allocated; an unallocated PSB does nothing.
	 * In managed mode, the local-transaction caller skips the state check. Every other caller
	 * needs state TRAN_OPEN_IDLE, TRAN_LOCAL_ACTIVE or TRAN_IMPLICIT_LOCAL; otherwise
	 * BAD_CALL_INVALID_STATE_XA (managed) or TRAN_PROTO_ERROR is raised. After a successful call
	 * the state becomes TRAN_OPEN_IDLE.
	 */
	public void commitOrRollback(CommitOrRollback commitOrRollback, boolean isCalledByLocalTransactionImpl) throws DLIException, NotSupportedException {
        String action;

        if (logger.isLoggable(Level.FINER)) {
        	if (commitOrRollback == CommitOrRollback.Commit) {
        		action = "commit"; //$NON-NLS-1$
        	}
        	else {
        		action = "rollback"; //$NON-NLS-1$
        	} 
	        logger.entering(getClass().getName(), action);
        }

		// The state is read before the allocation check, so tranStateManager must be set even when
		// the PSB is unallocated.
		TranState tranState = tranStateManager.getTranState();
		
		if(isAllocated()){
			if(isManaged){
	        	if (isCalledByLocalTransactionImpl) {
	        		if (commitOrRollback == CommitOrRollback.Commit) {
	        			_commit();
	        		} else {
	        			_rollback();
	        		}
	        		// The state is reset only after the hook returns; if _commit or _rollback
	        		// throws, the state is left unchanged.
	        		tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
	            } else {
				switch(tranState){
					case TRAN_OPEN_IDLE:
					case TRAN_LOCAL_ACTIVE:
					case TRAN_IMPLICIT_LOCAL:
						if (commitOrRollback == CommitOrRollback.Commit){
							_commit();
						}
						else
							_rollback();
						tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
						break;
					default:
						if (commitOrRollback == CommitOrRollback.Commit) {
							action = "commit"; //$NON-NLS-1$
						}
						else {
							action = "rollback"; //$NON-NLS-1$
						}
	        			throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("BAD_CALL_INVALID_STATE_XA", new Object[]{action + "()"}))); //$NON-NLS-1$
				}
	        	}
			}
			else {
				switch(tranState){
				case TRAN_OPEN_IDLE:
				case TRAN_LOCAL_ACTIVE:
				case TRAN_IMPLICIT_LOCAL:
					if (commitOrRollback == CommitOrRollback.Commit){
						_commit();
					}
					else
						_rollback();
					tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
					break;
				default:
					if (commitOrRollback == CommitOrRollback.Commit) {
						action = "commit"; //$NON-NLS-1$
					}
					else {
						action = "rollback"; //$NON-NLS-1$
					}
        			// The inserts are the state in quotes and, for example, "Local Commit", with
        			// the action's first letter capitalized.
        			Object[] inserts = new Object[]{"\"" + tranState.toString() + "\"", "Local " + action.substring(0,1).toUpperCase() + action.substring(1)}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("TRAN_PROTO_ERROR", inserts))); //$NON-NLS-1$
				}
			}
		}
		

        if (logger.isLoggable(Level.FINER)) {
        	if (commitOrRollback == CommitOrRollback.Commit) {
        		action = "commit"; //$NON-NLS-1$
        	}
        	else {
        		action = "rollback"; //$NON-NLS-1$
        	}
	        logger.exiting(getClass().getName(), action);
		}
	}


    /**
     * Return Vector of PCB Names that exist with definition of this PSB
     * 
     * @return Vector of String representing PCB Names that exist within this PSB
     */
    public Vector<String> getPCBNames() {
        // Returns the PCB reference names cached under this instance's prefix, taken after the
        // last '.'. The trailing dot in the test keeps prefix xml.K.PSB1 from matching keys of
        // PSB10. Order follows the map's enumeration and is not defined.
        Enumeration<String> pcbNameEnumer = psbpcbRefToPCBMapping.keys();
        String fullName, pcbName = null;
        Vector<String> pcbNames = new Vector<String>();
        while (pcbNameEnumer.hasMoreElements()) {
            fullName = pcbNameEnumer.nextElement();

            if (fullName.startsWith(psbpcbCollectionKeyPrefix + ".")) {
                pcbName = fullName.substring(fullName.lastIndexOf(".") + 1); //$NON-NLS-1$
                pcbNames.add(pcbName);
            }
        }
        return (pcbNames);
    }

    public void pcbClosed(PCBImpl pcb){
        if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "pcbClosed(PCBImpl)", new Object[]{pcb, "Hash code: " + Integer.toHexString(hashCode()), "Thread ID: " + Thread.currentThread().getId()}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        // Called when a PCB closes so close() does not close it again; a PCB not in the list is
        // ignored.
        pcbs.removeElement(pcb);

    	if (logger.isLoggable(Level.FINER))
    	{
    		logger.exiting(this.getClass().getName(), "pcbClosed(PCBImpl)"); //$NON-NLS-1$
    	}
    }

    /**
     * Create an instance of DBStruct for the STRUCT or ARRAY field named by typeName
     * (PCB.SEGMENT.FIELD, optionally followed by a nested field name).
     *
     * @param typeName The fully-qualified name of the STRUCT or ARRAY field
     * @param attributes DBStruct attributes
     * @return DBStruct instance
     * @throws DLIException Thrown if the type name is invalid or does not name a STRUCT or ARRAY field
     */
    public DBStruct createStruct(String typeName, Object[] attributes) throws DLIException {
        if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "createStruct(String, Object[])", new Object[]{"typeName: " + typeName, "attributes: " + attributes, "Hash code: " + Integer.toHexString(hashCode()), "Thread ID: " + Thread.currentThread().getId()}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

        if (typeName == null) throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NULL"))); //$NON-NLS-1$

        // When no metadata has been loaded, the database view named in the connection spec is
        // converted first.
        if(!catalogLoad && !classLoad && !xmlLoad){
    		convertDBView(connSpec.getDatabaseName());
    	}

        DBStruct dbStruct = null;

        // Names are matched in upper case, since every cached name is stored that way.
        typeName = typeName.toUpperCase();
        // The type name reads PCB.SEGMENT.FIELD, and further dot-separated parts name nested
        // fields. For example, PCB1.SEG1.ADDR.STREET gives PCB PCB1, segment SEG1, field ADDR and
        // nested path STREET.
        int index = typeName.indexOf('.');
        String nestedFieldName = null;

        if (index != -1) {
            String pcbName = typeName.substring(0, index);
            // loadCache makes sure the PCB's segments are converted; an unknown PCB raises
            // InvalidPCBException.
            loadCache(pcbName);

            String segmentName = typeName.substring(index + 1);
            
            index = segmentName.indexOf('.');
            
            if (index != -1) {
            	String fieldName = segmentName.substring(index + 1);
                segmentName = segmentName.substring(0, index);
                index = fieldName.indexOf('.');
                
                if (index != -1) {
                	nestedFieldName = fieldName.substring(index + 1);
                	fieldName = fieldName.substring(0, index);
                }

                DatabaseSegment segmentWithStruct = psbpcbAndSegNameToSegmentMapping .get(psbpcbCollectionKeyPrefix + "." + pcbName + "." + segmentName); //$NON-NLS-1$ //$NON-NLS-2$
                if (segmentWithStruct != null) {
                	BaseField field = null;

                    if (segmentWithStruct.containsField(fieldName)) {
                        field = segmentWithStruct.getField(fieldName);
                        
                        if(nestedFieldName != null){
                        	field = getNestedField(field, nestedFieldName, segmentName, pcbName);
                        }
                    }
                    else {
    		        	Object[] inserts = new Object[]{fieldName, segmentName, pcbName, psbName};
                        throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("STRUCT_OR_ARRAY_FIELD_NOT_FOUND", inserts))); //$NON-NLS-1$
                    }

                    // The resolved field's converter decides: a struct or an array converter
                    // builds the DBStruct with the given attributes, and any other field raises
                    // TYPENAME_NOT_STRUCT.
                    if (field.typeConverter instanceof StructConverter) {
                        dbStruct = ((StructConverter) field.typeConverter).createStruct(attributes);
                    }
                    else if (field.typeConverter instanceof ArrayConverter) {
                        dbStruct = ((ArrayConverter) field.typeConverter).createStruct(attributes);
                    }
                    else {
			        	Object[] inserts = new Object[]{fieldName, pcbName, segmentName, psbName};
                        throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NOT_STRUCT", inserts))); //$NON-NLS-1$
                    }
                    if (logger.isLoggable(Level.FINER))
						logger.exiting(this.getClass().getName(), "createStruct(String, Object[])", dbStruct); //$NON-NLS-1$
                    return(dbStruct);
                }
                else {
		        	Object[] inserts = new Object[]{typeName, pcbName, segmentName, psbName};
                    throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_TYPENAME_PCB_SEGMENT_COMBO_NOT_FOUND", inserts))); //$NON-NLS-1$
                }
            }
            else {
	        	Object[] inserts = new Object[]{typeName};
                throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_STRUCT_TYPENAME", inserts))); //$NON-NLS-1$
            }
        }
        else {
        	Object[] inserts = new Object[]{typeName};
            throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_STRUCT_TYPENAME", inserts))); //$NON-NLS-1$
        }
    }
	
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
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = {"typeName: " + typeName, "Hash code: " + Integer.toHexString(hashCode()),"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(),"createStruct(String)", parms); //$NON-NLS-1$			
		}
		if (typeName == null) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NULL"));
		}
		
		// Unlike createStruct(String, Object[]), this form does not call convertDBView first;
		// loadCache below reloads the view when the PCB is unknown. It returns an empty struct.
		DBStruct dbStruct = null;
		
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
				DatabaseSegment segmentWithStruct = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + '.' + pcbName + '.' + segmentName);
				
				// An unknown PCB and segment pair raises
				// INVALID_TYPENAME_PCB_SEGMENT_COMBO_NOT_FOUND.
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
						
						// Array converters also produce a DBStruct here, so an ARRAY field can be
						// used as a struct type.
						if (field.typeConverter instanceof StructConverter) {									
							dbStruct = ((StructConverter)field.typeConverter).createStruct();
						}
						else {
							if (field.typeConverter instanceof ArrayConverter) {									
								dbStruct = ((ArrayConverter)field.typeConverter).createStruct();
							}
							else {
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
						
						// Only array converters qualify here; a struct field raises
						// TYPENAME_NOT_ARRAY.
						if (field.getTypeConverter() instanceof ArrayConverter) {									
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
		
		// Unlike the two-argument form, the database view is not converted first, and the array is
		// created without elements.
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
		// Every level must be a DatabaseField. The lookup uses the nested field names recorded by
		// the struct or array converter.
		if (((DatabaseField)sourceField).containsNestedField(fieldName)) {
			field = ((DatabaseField)sourceField).getNestedField(fieldName);
			
			if (nestedFieldName != null) {
				field = getNestedField(field, nestedFieldName, segmentName, pcbName);
			}
			
			return field;
		}
		else {
			// The message names the missing part, its container, the segment, the PCB and this
			// PSB.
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
		// Catalog PCB names used from a non-catalog PSB take the first branch. The catalog PSB is
		// read once and its PCB info cached under the catalog prefix, and then the PCB's DBD is
		// fetched by name and timestamp. All other names use this instance's prefix and the source
		// convertDBView recorded.
		if (!isCatalogPSB && (pcbName.equals(CATALOG_PCB) || pcbName.equals(CATALOG_PCB2) || pcbName.equals(CATALOG_PCB3))) {
			/* Load the catalog PSB and the information of all its PCBs if it is not already loaded */
			if (!psbNameToPsbMapping.containsKey(CATALOG_PSB)) {		
				// The check and the store below both use CATALOG_PSB as key, so the catalog PSB is
				// read at most once per class loader until clearPSBCache.
				if (catalogPCB == null) {
					catalogPCB = (PCBImpl)getCatalogPCB(CATALOG_PCB);
				}
				
				/* Get the PSB XML metadata and unmarshall it */
				InputStream inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(CATALOG_PSB, PCB.PSB_RESOURCE, false));				
				
				try {
					Psb psb = unmarshalPSB(inputStream);
									
					psbNameToPsbMapping.put(CATALOG_PSB, psb);
					
					Iterator<PcbDBType> pcbIter = psb.getDbPCB().iterator();
					PcbDBType pcb = null;
					String pcbN = null, imsPCBName = null;
					while (pcbIter.hasNext()) {
						largestIOAreaLength = 0;
						pcb = pcbIter.next();
						pcbN = pcb.getName();
						if (pcbN != null) {
							pcbN = pcbN.toUpperCase();
						}
						imsPCBName = pcb.getPcbName();
						if (imsPCBName == null) {
							imsPCBName = pcb.getLabel();
						}
						
						if (imsPCBName != null) {
							imsPCBName = imsPCBName.toUpperCase();
						}
						
						// Catalog PCB entries always go under the fixed catalog prefix, whatever
						// this instance's prefix is.
						psbpcbRefToPCBMapping.put(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbN, imsPCBName);
						
						if (psbpcbAndProcopts == null) {
							psbpcbAndProcopts = new ConcurrentHashMap<String, String>();
						}
						
						psbpcbAndProcopts.put(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbN, pcb.getProcopt());						
						
						psbpcbNameToDBDName.put(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbN,  pcb.getDbdName());
						if (pcb.getTimestamp() != null) {
							psbpcbNameToDBDTimestamp.put(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbN,  pcb.getTimestamp());
						} else {
							psbpcbNameToDBDTimestamp.remove(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbN);
						}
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
			
			// Conversion runs once per PCB key; an entry in the root segment map marks a converted
			// PCB.
			if (!psbpcbToDatabaseMapping.containsKey(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbName)) {
				dbdName = psbpcbNameToDBDName.get(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbName);				
				String timestamp = psbpcbNameToDBDTimestamp.get(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbName);
				boolean hasTimestamp = false;
				// A timestamp other than ZERO_TIMESTAMP is part of both the DBD cache key and the
				// catalog request, so different DBD versions are cached apart. For example,
				// cat.DBD1 is distinct from cat.DBD1 followed by the timestamp.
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
				
				Vector<DatabaseSegment> rootSegments = convertPCB(true, CATALOG_PSB, psbpcbNameToPCBInfo.get(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbName), pcbName, actualPCBName);
				Iterator<DatabaseSegment> rootSegmentIter = rootSegments.iterator();
				while (rootSegmentIter.hasNext()) {
					DatabaseSegment rootSegment = rootSegmentIter.next();
					
					// Each root is stored under the same PCB key, so with several roots the last
					// one is kept.
					psbpcbToDatabaseMapping.put(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbName, rootSegment);
					psbpcbRefToLargestIOAreaLengthMapping.put(psbpcbCollectionForCatalogKeyPrefix + '.' + pcbName, largestIOAreaLength);
				}
				
				/* Commit only after all the cache entries are set up */
				if (isCognosRuntime) {
					commit();
				}
			}
		}
		else {
			// Non-catalog PCBs are keyed by this instance's prefix, which convertDBView set.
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
					// The DBD source follows the load flag: the catalog PCB for catalog loads, the
					// XML location or class loader for XML loads. Class views are rejected.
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
						// Class views convert every PCB in convertDBView, so a PCB not yet
						// converted here is not in the view: PCB_NOT_IN_DATABASEVIEW.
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
						DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBD_IN_CATALOG", inserts), e);	//$NON-NLS-1$
												
						if (logger.isLoggable(Level.FINEST)) {
							logger.throwing(this.getClass().getName(), "loadCache(String, String)", de);	//$NON-NLS-1$
						}
						
						throw de;
					}
				}
				
				Vector<DatabaseSegment> rootSegments = convertPCB(false, psbName, psbpcbNameToPCBInfo.get(psbpcbCollectionKeyPrefix + '.' + pcbName), pcbName, actualPCBName);
				Iterator<DatabaseSegment> rootSegmentIter = rootSegments.iterator();
				while (rootSegmentIter.hasNext()) {
					DatabaseSegment rootSegment = rootSegmentIter.next();
					
					psbpcbToDatabaseMapping.put(psbpcbCollectionKeyPrefix + '.' + pcbName, rootSegment);
					psbpcbRefToLargestIOAreaLengthMapping.put(psbpcbCollectionKeyPrefix + '.' + pcbName, largestIOAreaLength);
				}
				
				/* Commit only after all the cache entries are set up */
				if (isCognosRuntime) {
					commit();
				}		
			}
		}		
	}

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
		// Resolves the IMS PCB name from the cached mapping first. Failing that, the three catalog
		// PCB names map to themselves. Otherwise convertDBView(metadataURL) is rerun in case the
		// cached view is stale, and a name still unknown raises INVALID_PCB_NAME.
		String imsPCBName = psbpcbRefToPCBMapping.get(psbpcbCollectionKeyPrefix
				+ "." + pcbName);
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

		// Only now is the PCB's DBD loaded and its segments converted, if they were not already.
		loadCache(pcbName, imsPCBName);
	}

	// Clears the DBD caches
	public static void clearDBDCache() {
		// Clears converted segments, DBDs, lengths and segment references for every PSB in this
		// class loader, since the maps are static. PSB-level maps such as PCB and DBD names stay,
		// so the next loadCache converts again from them.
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
		// Clears PSB-level maps, including the record of loaded class views. Converted segment
		// trees stay until clearDBDCache, so loadCache reuses them after a PSB reload unless both
		// caches are cleared.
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

	/**
	 * Read by convertSegment, so a change affects only PCBs converted after the call.
	 */
	public void setVariableLengthDDMSupport(boolean isEnabled) {
		isVariableLengthDDMSupportEnabled = isEnabled;
	}

	public boolean isCatalogLoad() {
		return catalogLoad;
	}

	/**
	 * Computed once and kept in isolation: 1 when any PCB of this PSB, or any segment of its
	 * database PCBs, has procopts containing both G and O, and 2 otherwise. PCB-level procopts are
	 * checked first. Segments are then checked root first and depth first, with each PCB loaded as
	 * needed.
	 */
	public int getTransactionIsolation() throws DLIException {
		int value = isolation;
		if (isolation == -1) {
			// Default isolation level when no PCB has procopts G and O
			isolation = 2;

			// First check the PCB reference table
			Iterator<String> iter = psbpcbAndProcopts.keySet().iterator();
			// Keys are prefix.PCB, so the PCB name starts one past the prefix length. For example,
			// prefix xml.K.PSB1 and key xml.K.PSB1.PCBA give PCBA.
			int index = psbpcbCollectionKeyPrefix.length();
			boolean hasGO = false;
			while (iter.hasNext() && !hasGO) {
				String psbpcbKey = iter.next();
				if (psbpcbKey.startsWith(psbpcbCollectionKeyPrefix + ".")) {
					String pcbName = psbpcbKey.substring(index + 1);
					String procopts = getProcopts(psbName, pcbName);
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
				// A root without procopts is skipped, but its children are still checked.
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

	/**
	 * The PSB is read-only when every PCB's procopts, and every segment procopt that is set,
	 * contain G. Unlike isolation, this is recomputed on every call, and it stops at the first PCB
	 * or segment without G.
	 */
	public boolean isReadOnly() throws DLIException {
		boolean readOnly = false;

		// First check the PCB reference table
		Iterator<String> iter = psbpcbAndProcopts.keySet().iterator();
		int index = psbpcbCollectionKeyPrefix.length();
		// Starts true so that a PSB with no PCB entries counts as read-only.
		boolean hasG = true;
		while (iter.hasNext() && hasG) {
			String psbpcbKey = iter.next();
			if (psbpcbKey.startsWith(psbpcbCollectionKeyPrefix + ".")) {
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
		// Depth first: a segment with G and O ends the search at once; otherwise its children are
		// searched.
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
		// A segment with null procopts counts as having G. The first segment without G, found
		// depth first, stops the search.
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
			// The PSB JAXB context is created once and shared through the static jcPSB. The DBD
			// context, by contrast, is created on every unmarshal and marshal.
			if (jcPSB == null) {
				jcPSB = JAXBContext.newInstance(ObjectFactory.class);
			}
			Unmarshaller u = jcPSB.createUnmarshaller();
			// A root element that is not a Psb raises ClassCastException, reported as
			// JXO_ERROR_PARSING_XML.
			psb = (Psb) u.unmarshal(inputStream);
		} catch (java.lang.ClassCastException ce) {
			// On this exception, or on a JAXBException from the unmarshaller, the method exits
			// before the property restore step runs.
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
			// A new JAXB context is built from the DBD ObjectFactory for each call.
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

			// Serializes the DBD to bytes so convertSegment can unmarshal an independent copy from
			// them.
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
		// Probes for the class once and keeps the answer in static fields. When true, loadCache
		// and loadCacheForPSBPCB commit after converting a PCB's metadata.
		if (!haveCheckedCognosRuntime) {
			isCognosRuntime = false;
			haveCheckedCognosRuntime = true;
			try {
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
		// This local key shadows the field of the same name. The method therefore caches under the
		// requested PSB's own catalog key and leaves this instance's prefix untouched.
		String psbpcbCollectionKeyPrefix = "cat."
				+ getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "."
				+ psbName;

		// Without a catalog load nothing is read; the result only tells whether psbName is this
		// instance's PSB.
		if (!catalogLoad) {
			if (!psbName.equals(this.psbName)) {
				wasMetadataLoaded = false;
			}
		// make sure the PSB is not already loaded
		} else if (!psbNameToPsbMapping.containsKey(psbpcbCollectionKeyPrefix)) {
			// The catalog PCB and the three catalog PCB name mappings are set up once per
			// instance, as in convertDBView.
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
					// Reset per PCB, although no segments are converted here; loadCacheForPSBPCB
					// converts them later.
					largestIOAreaLength = 0;
					pcb = pcbIter.next();
					pcbName = pcb.getName();
					if (pcbName != null)
						pcbName = pcbName.toUpperCase();
					imsPCBName = pcb.getPcbName();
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
						throw de;
					}

					// Catalog PCBs listed in the PSB are keyed under the shared catalog prefix;
					// all others go under the requested PSB's key.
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

						if (pcb.getTimestamp() != null) {
							psbpcbNameToDBDTimestamp.put(
									psbpcbCollectionForCatalogKeyPrefix + "."
											+ pcbName, pcb.getTimestamp());
						} else {
							psbpcbNameToDBDTimestamp.remove(
									psbpcbCollectionForCatalogKeyPrefix + "."
											+ pcbName);
						}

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

						if (pcb.getTimestamp() != null) {
							psbpcbNameToDBDTimestamp.put(psbpcbCollectionKeyPrefix
									+ "." + pcbName, pcb.getTimestamp());
						} else {
							psbpcbNameToDBDTimestamp.remove(psbpcbCollectionKeyPrefix
									+ "." + pcbName);
						}

						psbpcbNameToPCBInfo.put(psbpcbCollectionKeyPrefix
								+ "." + pcbName, pcb);

						if (psbpcbAndDbTypes == null) {
							psbpcbAndDbTypes = new ConcurrentHashMap<String, DBType>();
						}

						if (psbpcbAndCheckSegLevel == null) {
							psbpcbAndCheckSegLevel = new ConcurrentHashMap<String, Boolean>();
						}
					}
				}

				// The PSB is cached only after all its PCBs are recorded, so a failure leaves it
				// to be read again next time.
				psbNameToPsbMapping.put(psbpcbCollectionKeyPrefix, psb);
			} catch (Exception e) {
				if (ignoreInvalidPSBs) {
					wasMetadataLoaded = false;
					// With ignoreInvalidPSBs, failures whose message says the PSB is not defined
					// on this IMS, or a PCB has no name or label, only return false. Every other
					// failure is still rethrown as INVALID_PSB_IN_CATALOG.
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
		String psbpcbCollectionKey = "cat."
				+ getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "."
				+ psbName;
		Psb psb = null;

		// Reads only the cache. The PSB must have been loaded through the catalog by convertDBView
		// or loadPSBMetadata, under the catalog prefix when this is the catalog PSB.
		if (isCatalogPSB) {
			psb = psbNameToPsbMapping.get(psbpcbCollectionForCatalogKeyPrefix);
		} else {
			psb = psbNameToPsbMapping.get(psbpcbCollectionKey);
		}

		return psb.getTimestamp();
	}

	public List<String> getPCBListForPSB(String psbName) {
		List<String> pcbList = null;
		String psbpcbCollectionKey = "cat."
				+ getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "."
				+ psbName;
		// Returns the upper-cased PCB names of a catalog-loaded PSB in PSB order, or null when
		// that PSB is not cached under its catalog key.
		Psb psb = psbNameToPsbMapping.get(psbpcbCollectionKey);

		if (psb != null) {
			pcbList = new ArrayList<String>();

			Iterator<PcbDBType> pcbIter = psb.getDbPCB().iterator();
			PcbDBType pcb = null;
			while (pcbIter.hasNext()) {
				pcb = pcbIter.next();
				pcbList.add(pcb.getName().toUpperCase());
			}
		}

		return pcbList;
	}
    
    public String getProcopts( String psbName, String pcbName )
    {
        String psbpcbCollectionKey = null;
        // Uses the key rules of getDatabaseSegment. Returns null when the PCB's procopts were
        // never recorded.
        if ( pcbName.equals( CATALOG_PCB ) || pcbName.equals( CATALOG_PCB2 ) || pcbName.equals( CATALOG_PCB3 ) ) {
            psbpcbCollectionKey = psbpcbCollectionForCatalogKeyPrefix + "." + pcbName;
        }
        else {
            if ( catalogLoad ) {
                psbpcbCollectionKey = "cat." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName + "." + pcbName;
            }
            else {
                psbpcbCollectionKey = psbpcbCollectionKeyPrefix + "." + pcbName;
            }
        }
        
        return psbpcbAndProcopts.get( psbpcbCollectionKey );
    }

    
    public String getDBDName( String psbName, String pcbName )
    {
        String dbdName;
        String psbpcbCollectionKey = null;
        // Always uses catalog-style keys: the catalog prefix only when both the PSB and the PCB
        // are the catalog ones, and cat.<metadataCacheKeyPrefix>.PSB.PCB otherwise.
        if ( psbName.equals( CATALOG_PSB ) && (pcbName.equals( CATALOG_PCB ) || pcbName.equals( CATALOG_PCB2 ) || pcbName.equals( CATALOG_PCB3 ) ) ) {
            psbpcbCollectionKey = psbpcbCollectionForCatalogKeyPrefix + "." + pcbName;
        }
        else {
            psbpcbCollectionKey = "cat." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName + "." + pcbName;
        }
        dbdName = psbpcbNameToDBDName.get( psbpcbCollectionKey );
        
        return dbdName;
    }

    
    /**
     * Meaningful only on catalog loads; otherwise, or when the PCB cannot be loaded, it returns
     * ZERO_TIMESTAMP. After loading the PCB, it finds the cached DBD with the same key rule as
     * loadCache and returns the timestamp stored in the DBD itself.
     */
    public String getDBDTimestamp( String psbName, String pcbName ) throws DLIException
    {
        String dbdTimestamp = ZERO_TIMESTAMP;
        if (catalogLoad) {
            if (loadCacheForPSBPCB( psbName, pcbName, true )) {
                String dbdName;
                String timestamp;
                String psbpcbCollectionKey = null;
                if ( pcbName.equals( CATALOG_PCB ) || pcbName.equals( CATALOG_PCB2 ) || pcbName.equals( CATALOG_PCB3 ) ) {
                    psbpcbCollectionKey = psbpcbCollectionForCatalogKeyPrefix + "." + pcbName;
                }
                else {
                    psbpcbCollectionKey = "cat." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName + "." + pcbName;
                }
                dbdName = psbpcbNameToDBDName.get( psbpcbCollectionKey );
                timestamp = psbpcbNameToDBDTimestamp.get( psbpcbCollectionKey );
                String key = null;
                
                if (( timestamp != null ) && (!(timestamp.equals( ZERO_TIMESTAMP ))) ) {
                    key = urlPrefix + dbdName + timestamp;
                } else {
                    key = urlPrefix + dbdName;
                }
                Dbd dbd = dbdNameToDbdMapping.get( key );
                dbdTimestamp = dbd.getTimestamp();
            }
        }
        return dbdTimestamp;
    }
    
    
    /**
     * Loads a PCB of any PSB the caller names. With ignoreInvalid set, known resolution failures
     * report false instead of throwing. Outside catalog loads, only PCBs recorded under this
     * instance's prefix count, and only XML loads convert anything. On catalog loads an unknown
     * PCB first triggers loadPSBMetadata for its PSB, then raises INVALID_PCB_NAME if still
     * unknown.
     */
    public boolean loadCacheForPSBPCB( String psbName, String pcbName, boolean ignoreInvalid ) throws DLIException
    {
        boolean loadSuccess = true;
        if (!catalogLoad) {
            String imsPCBName;
            // A class view already converted all its PCBs in convertDBView, so for class loads a
            // known PCB just reports success.
            if ( !psbpcbRefToPCBMapping.containsKey( psbpcbCollectionKeyPrefix + "." + pcbName ) )
                loadSuccess = false;
            else if (xmlLoad) {
                imsPCBName = psbpcbRefToPCBMapping.get( psbpcbCollectionKeyPrefix + "." + pcbName );
                try {
                    loadCacheForPSBPCB( psbName, pcbName, imsPCBName );
                }
                catch(DLIException e) {
                    // Ignorable failures are recognised only by the message fragments listed here,
                    // so a change in message wording changes which failures are ignored.
                    if ((ignoreInvalid) && ((e.getMessage().contains( "not defined on this IMS" ))
                                            || (e.getMessage().contains( "Cannot find search field" ))
                                            || (e.getMessage().contains( "cannot be resolved" ))
                                            || (e.getMessage().contains( "not found in" ))
                                            || (e.getMessage().contains( "cannot be located" ))
                                            ))
                            loadSuccess = false;
                    else
                        throw e;
                }
            }
        }
        else {
            String imsPCBName;
            String psbpcbCollectionKey = "cat." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName + "." + pcbName;
            imsPCBName = psbpcbRefToPCBMapping.get( psbpcbCollectionKey );
            if ( imsPCBName == null ) {
                if ( pcbName.equals( CATALOG_PCB ) )
                    imsPCBName = CATALOG_PCB;
                else if ( pcbName.equals( CATALOG_PCB2 ) )
                    imsPCBName = CATALOG_PCB2;
                else if ( pcbName.equals( CATALOG_PCB3 ) )
                        imsPCBName = CATALOG_PCB3;
                else {
                    // Loading the PSB metadata may add the PCB; PSBs that are not defined or have
                    // unnamed PCBs are skipped quietly.
                    loadPSBMetadata( psbName, true );
                    imsPCBName = psbpcbRefToPCBMapping.get( psbpcbCollectionKey );
                    if ( imsPCBName == null ) {
                        Object inserts[] = { pcbName, psbName, connSpec.getDatabaseName() };
                        InvalidPCBException e = new InvalidPCBException(DLIErrorMessages.getIMSBundle().getString( "INVALID_PCB_NAME", inserts ));
                        if ( logger.isLoggable( Level.FINER )) {
                            logger.finer( "PSB cache key: " + psbpcbCollectionKeyPrefix);
                            logger.finer( "PSB cache contents: " + psbpcbRefToPCBMapping.toString());
                            logger.throwing( getClass().getName(), "getPCB(String)", e );
                        }
                        throw e;
                    }
                }
            }
            try {
                loadCacheForPSBPCB( psbName, pcbName, imsPCBName );
            }
            catch(DLIException e) {
                if ((ignoreInvalid) && ((e.getMessage().contains( "not defined on this IMS" ))
                                        || (e.getMessage().contains( "Cannot find search field" ))
                                        || (e.getMessage().contains( "cannot be resolved" ))
                                        || (e.getMessage().contains( "not found in" ))
                                        || (e.getMessage().contains( "cannot be located" ))
                                        ))
                        loadSuccess = false;
                else
                    throw e;
            }
        }
        
        return loadSuccess;
    }
    
    
    /**
     * Same flow as loadCache(String, String), but keyed by the psbName argument instead of this
     * instance's prefix. The key is cat.<metadataCacheKeyPrefix>.PSB.PCB on catalog loads and
     * xml.<metadataCacheKeyPrefix>.PSB.PCB otherwise.
     */
    protected void loadCacheForPSBPCB( String psbName, String pcbName, String actualPCBName ) throws DLIException
    {
        if ( !isCatalogPSB && (pcbName.equals( CATALOG_PCB ) || pcbName.equals( CATALOG_PCB2 ) || pcbName.equals( CATALOG_PCB3 ))) {
            if ( !psbNameToPsbMapping.containsKey( CATALOG_PSB ) ) {// First, retrieve DFSCP000 PSB XML data from the catalog and store in cache
                if ( catalogPCB == null )
                    catalogPCB = (PCBImpl)getCatalogPCB( CATALOG_PCB );
                InputStream inputStream = new ByteArrayInputStream((catalogPCB.getCatalogMetaDataAsXML(CATALOG_PSB, PCB.PSB_RESOURCE, false)));
                try {
                    Psb psb = unmarshalPSB(inputStream);
                    psbNameToPsbMapping.put( CATALOG_PSB, psb );
                    Iterator<PcbDBType> pcbIter = psb.getDbPCB().iterator();
                    PcbDBType pcb = null;
                    String pcbN = null;
                    String imsPCBName = null;

                    while ( pcbIter.hasNext() ) {// Loop through all diff pcb's within the PSB
                        largestIOAreaLength = 0;    // Reset value for the PSB/PCB pair being loaded
                        pcb = pcbIter.next();
                        pcbN = pcb.getName();
                        if ( pcbN != null )
                            pcbN = pcbN.toUpperCase();
                        imsPCBName = pcb.getPcbName();
                        if ( imsPCBName == null )
                            imsPCBName = pcb.getLabel();
                        if ( imsPCBName != null )
                            imsPCBName = imsPCBName.toUpperCase();
                        psbpcbRefToPCBMapping.put( psbpcbCollectionForCatalogKeyPrefix + "." + pcbN, imsPCBName);
                        if (psbpcbAndProcopts == null) {
                            psbpcbAndProcopts = new ConcurrentHashMap<String, String>();
                        }
                        psbpcbAndProcopts.put(psbpcbCollectionForCatalogKeyPrefix + "." + pcbN, pcb.getProcopt());
                        psbpcbNameToDBDName.put( psbpcbCollectionForCatalogKeyPrefix + "." + pcbN, pcb.getDbdName());
                        if (pcb.getTimestamp() != null) {
                            psbpcbNameToDBDTimestamp.put( psbpcbCollectionForCatalogKeyPrefix + "." + pcbN, pcb.getTimestamp());
                        } else {
                            psbpcbNameToDBDTimestamp.remove( psbpcbCollectionForCatalogKeyPrefix + "." + pcbN);
                        }
                        psbpcbNameToPCBInfo.put( psbpcbCollectionForCatalogKeyPrefix + "." + pcbN, pcb);
                    }}
                catch (Exception e) {
                    Object inserts[] = { CATALOG_PCB, e.getMessage() };
                    DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString( "INVALID_PSB_IN_CATALOG", inserts ), e );
                    if (logger.isLoggable( Level.FINEST ))
                        logger.throwing( getClass().getName(), "loadCache(String, String)", de );
                    throw de;
                }
            }

            // Conversion runs once per PCB key, with the same DBD key and timestamp rules as
            // loadCache.
            if ( !psbpcbToDatabaseMapping.containsKey( psbpcbCollectionForCatalogKeyPrefix + "." + pcbName ) ) {// Second, retrieve XML data for any new DBD's and store in cache
                Iterator<DatabaseSegment> rootSegmentIter;
                String dbdName = psbpcbNameToDBDName.get( psbpcbCollectionForCatalogKeyPrefix + "." + pcbName );
                String timestamp = psbpcbNameToDBDTimestamp.get( psbpcbCollectionForCatalogKeyPrefix + "." + pcbName );
                boolean hasTimestamp = false;
                String key;
                if (( timestamp != null ) && (!(timestamp.equals( ZERO_TIMESTAMP ))) ) {
                    key = urlPrefix + dbdName + timestamp;
                    hasTimestamp = true;
                } else {
                    key = urlPrefix + dbdName;
                }
                if ( !dbdNameToDbdMapping.containsKey( key ) ) {
                    if ( catalogPCB == null )
                        catalogPCB = (PCBImpl)getCatalogPCB( CATALOG_PCB );
                    InputStream inputStream;
                    if (!hasTimestamp) {
                        inputStream = new ByteArrayInputStream((catalogPCB.getCatalogMetaDataAsXML(dbdName, PCB.DBD_RESOURCE, false)));
                    } else {
                        inputStream = new ByteArrayInputStream((catalogPCB.getCatalogMetaDataAsXML(dbdName, PCB.DBD_RESOURCE, timestamp, false)));
                    }
                    try {
                        Dbd dbd = unmarshalDBD(inputStream);
                        dbdNameToDbdMapping.put( key, dbd );
                    } catch (Exception e) {
                    Object inserts[] = { dbdName };
                    DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString( "INVALID_DBD_IN_CATALOG", inserts ), e );
                    if (logger.isLoggable( Level.FINEST ))
                        logger.throwing( getClass().getName(), "loadCache(String, String)", de );
                        throw de;
                    }}
                    
                Vector<DatabaseSegment> rootSegments = convertPCB( true, CATALOG_PSB, psbpcbNameToPCBInfo.get(psbpcbCollectionForCatalogKeyPrefix + "." + pcbName), pcbName, actualPCBName );

                rootSegmentIter = rootSegments.iterator();// Convert PCB information from the catalog PSB into list of DatabaseSegment objects.

                while (rootSegmentIter.hasNext()) {
                    DatabaseSegment rootSegment = rootSegmentIter.next();
                    psbpcbToDatabaseMapping.put( psbpcbCollectionForCatalogKeyPrefix + "." + pcbName, rootSegment);
                    psbpcbRefToLargestIOAreaLengthMapping.put( psbpcbCollectionForCatalogKeyPrefix + "." + pcbName, largestIOAreaLength);
                }
                if (isCognosRuntime)
                    commit();
            }
        }
        else {
            String psbpcbCollectionKey = null;
            if ( pcbName.equals( CATALOG_PCB ) || pcbName.equals( CATALOG_PCB2 ) || pcbName.equals( CATALOG_PCB3 ) ) {
                psbpcbCollectionKey = psbpcbCollectionForCatalogKeyPrefix + "." + pcbName;
            }
            else {
                if ( catalogLoad )
                    psbpcbCollectionKey = "cat." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName + "." + pcbName;
                else
                    psbpcbCollectionKey = "xml." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName + "." + pcbName;
            }
            // An entry in the root segment map marks the PCB as already converted.
            if ( !psbpcbToDatabaseMapping.containsKey( psbpcbCollectionKey ) ) {
                String key;
                Iterator<DatabaseSegment> rootSegmentIter;
                String dbdName = psbpcbNameToDBDName.get( psbpcbCollectionKey );
                String timestamp = psbpcbNameToDBDTimestamp.get( psbpcbCollectionKey );
                boolean hasTimestamp = false;
                if (( timestamp != null ) && (!(timestamp.equals( ZERO_TIMESTAMP ))) ) {
                    key = urlPrefix + dbdName + timestamp;
                    hasTimestamp = true;
                } else {
                    key = urlPrefix + dbdName;
                }
                if ( !dbdNameToDbdMapping.containsKey( key ) ) {
                    InputStream inputStream;
                    // Catalog loads fetch the DBD from the catalog with its timestamp when known.
                    // Otherwise it comes from the XML location, or from the class loader when none
                    // is set.
                    if (catalogLoad) {// First, retrieve XML data for any new DBD's and store in cache
                        if ( catalogPCB == null )
                            catalogPCB = (PCBImpl)getCatalogPCB( CATALOG_PCB );
                        if (!hasTimestamp) {
                            inputStream = new ByteArrayInputStream((catalogPCB.getCatalogMetaDataAsXML(dbdName, PCB.DBD_RESOURCE, false)));
                        } else {
                            inputStream = new ByteArrayInputStream((catalogPCB.getCatalogMetaDataAsXML(dbdName, PCB.DBD_RESOURCE, timestamp, false)));
                        }
                    }
                    else {
                        String xmlMetadataLocationStr = connSpec.getXmlMetadataLocation();
                        if ( xmlMetadataLocationStr != null && !xmlMetadataLocationStr.isEmpty() ) // xmlMetadataLocation provided
                            inputStream = getXmlMetadataStream( xmlMetadataLocationStr, dbdName, false );
                        else
                            inputStream = getBackdoorXmlMetadataStream( dbdName, false );
                    }
                    try {
                        Dbd dbd = unmarshalDBD(inputStream);
                        dbdNameToDbdMapping.put( key, dbd );
                    } catch (Exception e) {
                        Object inserts[] = { dbdName };
                        DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString( "INVALID_DBD_IN_CATALOG", inserts ), e );
                        if (logger.isLoggable( Level.FINEST ))
                            logger.throwing( getClass().getName(), "loadCache(String, String)", de );
                        throw de;
                    }
                }
                    
                Vector<DatabaseSegment> rootSegments = convertPCB( false, psbName, psbpcbNameToPCBInfo.get(psbpcbCollectionKey), pcbName, actualPCBName );

                rootSegmentIter = rootSegments.iterator();// Convert PCB information into list of DatabaseSegment objects.

                while (rootSegmentIter.hasNext()) {
                    DatabaseSegment rootSegment = rootSegmentIter.next();
                    psbpcbToDatabaseMapping.put( psbpcbCollectionKey, rootSegment );
                    psbpcbRefToLargestIOAreaLengthMapping.put( psbpcbCollectionKey, largestIOAreaLength );
                }
                if (isCognosRuntime)
                    commit();
            }
        }
    }
    
    
    /**
     * True once convertDBView has run any branch.
     */
    public boolean isPSBMetadataLoaded() {
        return ((catalogLoad) || (classLoad) || (xmlLoad));
    }
    
    
    /**
     * Returns the previous value, possibly null, for restoreSystemPropertyJAXBContext. The
     * property is JVM-wide, so other threads also see the change.
     */
    private String configureIMSSystemPropertyJAXBContext() {
        String originalValue = System.getProperty( SYSPROP_JAXBCONTEXT_KEY);
        System.setProperty(SYSPROP_JAXBCONTEXT_KEY, SYSPROP_JAXBCONTEXT_VALUE);
        return originalValue;
    }


    private void restoreSystemPropertyJAXBContext(String jaxbContextValue) {
        // Because a null earlier value is not restored, the property keeps
        // SYSPROP_JAXBCONTEXT_VALUE after the first call when it was unset before.
        if (jaxbContextValue == null || jaxbContextValue.equals(SYSPROP_JAXBCONTEXT_VALUE) ) {
            // System property was not previously set, or was already set to the IMS value -> do not restore
            return;
        }
        // System property was previously set to a different value -> restore the previous value
        System.setProperty(SYSPROP_JAXBCONTEXT_KEY, jaxbContextValue);
    }
    
    
    public TranStateManager getTranStateManager() {
    	return tranStateManager;
    }


    /**
     * Sets psbName from the metadata URL without filling any cache. A plain name is upper-cased,
     * an XML PSB is parsed to read its name, and a class view is instantiated and asked for its
     * name. Unlike convertDBView, the class branch ignores any transient PSB name in the
     * connection spec.
     */
    public void initPSBName() throws DLIException
    {
        if ((metadataURL != null) && (!(metadataURL.isEmpty()))) {
            if (!(metadataURL.contains( ":" ))) {
                psbName = metadataURL.toUpperCase();
            } else if (metadataURL.startsWith( "xml://" ) || metadataURL.startsWith( "XML://" )) {
                        Psb psb = null;
                        String fileName = metadataURL.substring( 6 );
                        InputStream inputStream = null;
                        String xmlMetadataLocationStr = connSpec.getXmlMetadataLocation();
                        if ( xmlMetadataLocationStr != null && xmlMetadataLocationStr.length() > 0 ) // xmlMetadataLocation provided
                            inputStream = getXmlMetadataStream( xmlMetadataLocationStr, fileName, true );
                        else
                            inputStream = getBackdoorXmlMetadataStream( fileName, true );

                        try {
                            psb = unmarshalPSB( inputStream );
                            psbName = psb.getPsbName();
                            return;
                        } catch (Exception e) {
                            Object inserts[] = {metadataURL, e.getMessage()};
                            DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString( "INVALID_PSB_IN_CATALOG", inserts ), e );
                            if (logger.isLoggable( Level.FINEST ))
                                logger.throwing( getClass().getName(), "convertDBView(String, boolean)", de );
                            throw de;
                        }
                    } else if (metadataURL.startsWith( "class://" )) {
                        DLIDatabaseView databaseView = null;
                        String temp_metadataURL = metadataURL.substring( 8 );
                        Class<?> databaseViewClass = null;
                        String databaseViewFileLocationStr = connSpec.getDatabaseViewFileLocation();
                        try {
                            // A database view file location makes the class load through a
                            // URLClassLoader over that location; otherwise the context class
                            // loader is used when managed, or Class.forName.
                            if ( databaseViewFileLocationStr != null && databaseViewFileLocationStr.length() > 0 ){
                                File file = new File( databaseViewFileLocationStr );
                                URI fileURI = file.toURI();
                                URL url = fileURI.toURL();
                                URL[] urls = {url};
                                ClassLoader parentClassLoader = getClass().getClassLoader();
                                ClassLoader loader = new URLClassLoader(urls, parentClassLoader);
                                databaseViewClass = loader.loadClass(temp_metadataURL);
                            }
                            else if (isManaged)
                                databaseViewClass = Class.forName(temp_metadataURL, true, Thread.currentThread().getContextClassLoader());
                            else
                                databaseViewClass = Class.forName(temp_metadataURL);
                        } catch (Exception e) {
                        Object inserts[] = {e.toString(), metadataURL};
                        InvalidDatabaseURLException ie = new InvalidDatabaseURLException( DLIErrorMessages.getIMSBundle().getString("INVALID_DBVIEW", inserts), e );
                        if (logger.isLoggable( Level.FINEST ))
                            logger.throwing( getClass().getName(), "convertDBView(String, boolean)", ie );
                            throw ie;
                        }

                        try {
                            databaseView = (DLIDatabaseView)databaseViewClass.newInstance();
                        } catch (Exception e) {
                        Object inserts[] = {metadataURL, e.toString()};
                        InvalidDatabaseURLException ie = new InvalidDatabaseURLException( DLIErrorMessages.getIMSBundle().getString("INVALID_DB_URL", inserts), e );
                        if (logger.isLoggable( Level.FINEST ))
                            logger.throwing( getClass().getName(), "convertDBView(String, boolean)", ie );
                            throw ie;
                        }
                        // The view's PSB name becomes psbName as it is, without upper-casing.
                        psbName = databaseView.getPSBName();
                    }
        }
    }
}
