package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
import com.ibm.ims.dli.util.TranStateManager;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.dli.logging.PrintWriterHandler;
import com.ibm.ims.psb.PcbDBType;
import com.ibm.ims.psb.Psb;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.transaction.xa.XAResource;
import com.ibm.ims.db.DLIDatabaseView;
import com.ibm.ims.db.DLISegment;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.Iterator;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.psb.SensegType;
import java.util.List;
import com.ibm.ims.dbd.ConcatenatedSegmentSourceType;
import com.ibm.ims.dbd.DependingOnFieldValueType;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.LogicalChildType;
import com.ibm.ims.dbd.LogicalSegType;
import com.ibm.ims.dbd.MappingCaseType;
import com.ibm.ims.dbd.MappingType;
import com.ibm.ims.dbd.SegmentSourceType;
import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.psb.SenfldType;
import java.util.LinkedList;
import com.ibm.ims.base.SecondaryIndexInfo;
import com.ibm.ims.dbd.DedbSegType;
import com.ibm.ims.dbd.HdamAndHidamSegType;
import com.ibm.ims.dbd.HisamAndShisamSegType;
import com.ibm.ims.dbd.HsamAndShsamSegType;
import com.ibm.ims.dbd.IndexSegType;
import com.ibm.ims.dbd.MinAndMaxBytesType;
import com.ibm.ims.dbd.MsdbSegType;
import com.ibm.ims.dbd.PhdamAndPhidamSegType;
import com.ibm.ims.dbd.PsindexSegType;
import com.ibm.ims.dli.types.BooleanConverter;
import com.ibm.ims.dli.types.ByteConverter;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.ShortConverter;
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
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Properties;
import com.ibm.ims.dbd.ImsDatatypeType;
import com.ibm.ims.dbd.PhysicalDatatypeType;
import java.io.PrintWriter;
import java.util.TreeMap;
import java.util.logging.SimpleFormatter;
import java.sql.Connection;
import com.ibm.ims.psb.ObjectFactory;
import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/*
 * PSB implementation
 */


public abstract class PSBImpl implements PSB
{
    /**
     * EBCDIC code page name. The conversion methods below write the same literal as their default
     * segment encoding when the metadata gives none.
     */
    private final static String EBCDIC = "Cp1047";

   /**
    * Name of the PSB that describes the IMS catalog itself. A PSB loaded under this name sets
    * isCatalogPSB, and the shared catalog key prefix is built from it. For a catalog-loaded
    * catalog PSB the own prefix and the catalog prefix are therefore the same string, cat. plus
    * this name.
    */
   public static String CATALOG_PSB = "DFSCP000";
    /**
     * The three catalog PCB reference names. getPCB, getPCBInternal and loadCache accept them even
     * when this PSB's mapping has no entry for them, and each is used as its own IMS PCB name.
     */
    public static String CATALOG_PCB = "DFSCAT00";
    public static String CATALOG_PCB2 = "DFSCATSX";
    public static String CATALOG_PCB3 = "DFSCATX0";
    /**
     * A DBD timestamp equal to this value is handled like no timestamp at all: DBD cache keys then
     * use the DBD name alone, and catalog requests omit the timestamp.
     */
    public static String ZERO_TIMESTAMP = "0000000000000";

    /**
     * True when this PSB's own name is CATALOG_PSB. It decides whether catalog PCB names are
     * looked up under this PSB's prefix or under the shared catalog prefix in
     * getRootDatabaseSegment, getLargestIOAreaLength and loadCache.
     */
    private boolean isCatalogPSB = false;
    /**
     * Catalog PCB used only to fetch PSB and DBD XML from the catalog. It is created lazily
     * through getCatalogPCB on first need and kept for the life of this instance; it is never
     * added to pcbs, so close() does not close it.
     */
    private PCBImpl catalogPCB;

    /**
     * Metadata URL given to this PSB; convertDBView takes the URL as its own argument.
     */
    protected String metadataURL;
    protected IMSConnectionSpecImpl connSpec = null;

  // Instance members
  protected String psbName;

	/**
	 * Used to indicate whether this PSB is being accessed in a managed environment. If so, the thread context
	 * class loader is used to load user type converters.
	 */
	protected boolean isManaged = false;
    /**
     * Value of the attemptReconnectOnDisconnect system property, read on a disconnect event and
     * reused afterwards once it is non-null, so a property set later is not seen by this instance.
     */
    private String attemptReconnectOnDisconnect = null;
    /**
     * PCBs handed out by getPCB and getIOPCB. close() and disconnectEvent close each of them and
     * then empty the list; pcbClosed removes one when that PCB closes itself.
     */
    protected Vector<PCBImpl> pcbs = new Vector<PCBImpl>();
    /**
     * Created on the first addDisconnectEventListener call; null simply means no listener has been
     * registered yet, and disconnectEvent skips notification then.
     */
    private Vector<DisconnectEventListener> disconnectEventListeners = null;

    /**
     * Whether a disconnect exception has been thrown for this connection.
     */
    private boolean disconnectExceptionHasBeenThrown = false;

    /**
     * Whether or not this PSB has been allocated.
     */
    protected boolean isAllocated = false;

    /**
     * The AIB of this PSB.
     */
    protected AIB aib;

    // The largest I/O Area length for all DB PCBs within the PSB
    private int largestIOAreaLength = 0;

    /**
     * PSB, PCB and segment definitions are cached in static maps for faster
     * retrieval.
     */

    // The key is of the form psbName.pcbName where pcbName is a label


	// key is psb/pcbRef/dbName; value is root database segment
	private static Hashtable<String, DatabaseSegment> psbpcbToDatabaseMapping = new Hashtable<String, DatabaseSegment>(
            0);

    // The key is of the form psbName.pcbRef and the value is the PCB name

   // Key is the PSB collection key prefix plus the PCB reference name; value is the IMS PCB name

  // PSBPCB Collection Mapping class static members

	// IMS PCB name mapping to pcb references and vice versa
	protected static Hashtable<String /* PCB Reference */, String /* IMS PCB Name */> psbpcbRefToPCBMapping = new Hashtable<String, String>(
            0);

    // The key is of the form psbName.pcbRef.segName.


	// key is PSB/pcbRef and segName; value is Segment
	private static Hashtable<String /* PCBMapping */, DatabaseSegment /* PCB Segment */> psbpcbAndSegNameToSegmentMapping = new Hashtable<String, DatabaseSegment>(
            0);

    // The key is of the form psbName.pcbRef

	// key is PSB/pcbRef; value is maximum IOArea length of all segments in the
	// path
	private static Hashtable<String, Integer> psbpcbRefToLargestIOAreaLengthMapping = new Hashtable<String, Integer>(
            0);

    // The key is of the form psbName.pcbName.segName
	//PCB -> Seg

	// key is PSB/pcbRef/segName; value is segRef
	private static Hashtable<String, String> psbpcbAndSegToSegRefMapping = new Hashtable<String, String>(
            0);


	// key is DBD name; value is DBD
	private static Hashtable<String, Dbd> dbdNameToDbdMapping = new Hashtable<String, Dbd>(
            0);

	//key is PSB name, value is PSB
	private static Hashtable<String, Psb> psbNameToPsbMapping = new Hashtable<String, Psb>(
            0);

   // Cache dbdName, dbdTimestamp and pcb info for this PCB reference name under this PSB name

	// key is psb name/pcb name, value is dbdName
	private static Hashtable<String, String> psbpcbNameToDBDName = new Hashtable<String, String>(
            0);

	// key is psb name/pcb name, value is timestamp of DBD
	private static Hashtable<String, String> psbpcbNameToDBDTimestamp = new Hashtable<String, String>(
            0);

	// key is psb name/pcb name
	private static Hashtable<String, PcbDBType> psbpcbNameToPCBInfo = new Hashtable<String, PcbDBType>(
            0);

    /**
     * Same text as the literal prefixes that convertDBView writes into urlPrefix: cat. for catalog
     * loads, xml. for XML resources and class. for database view classes.
     */
    private static final String CATALOG = "cat.";
    private static final String XML = "xml.";
    private static final String CLASS = "class.";

    /**
     * Source prefix set by convertDBView: cat., xml., or class. plus the view class name plus a
     * dot. DBD cache keys are urlPrefix + dbdName, with the timestamp appended when one is used,
     * and getDatabaseSegment(String, String, String) builds other PSBs' keys from it.
     */
    private String urlPrefix;

    /**
     * The key prefix for the PSB and PCB collections.
     */

  // Key prefix used for the PSB/PCB Collection mapping hash tables.
  protected String psbpcbCollectionKeyPrefix;
	/**
	 * Prefix under which catalog PCBs are cached for every PSB. Because it does not depend on this
	 * PSB's name, all instances share one copy of each catalog PCB's segment tree.
	 */
	private String psbpcbCollectionForCatalogKeyPrefix = "cat." + PSBImpl.CATALOG_PSB;
    /**
     * Each branch of convertDBView sets one of these flags true and the other two false, recording
     * the last metadata source. catalogLoad also makes DBD reads go to the catalog instead of the
     * context class loader, and getPCBRefName uses all three to decide which keys to search.
     */
    private boolean catalogLoad;
    private boolean classLoad;
    private boolean xmlLoad;

    /*
     * The transaction states. The 'tranState' field holds the transaction
     * state of the DB connection.
     */
    public static final int TRAN_OPEN_IDLE = 0;
    /**
     * Codes stored in tranState. getTranStateStr gives their labels, and commit and rollback test
     * them before delegating to the subclass.
     */
    public static final int TRAN_LOCAL_ACTIVE = 1;
    public static final int TRAN_XA_ACTIVE = 2;
    public static final int TRAN_XA_ENDED = 3;
    public static final int TRAN_XA_PREPARED = 4;
    public static final int TRAN_IMPLICIT_LOCAL = 5;
    public static final int TRAN_RRS_LOCAL = 6;

  // Transaction state instance members (see getTranStateStr for the state codes)
  private int tranState = TRAN_OPEN_IDLE;

  // Set Logging Writer info.
  protected PrintWriterHandler pwh;
    protected Level traceLevel;
    /**
     * Trace level code set through setLogWriterTraceLevel; -1 means none has been set, so
     * setLogWriter leaves the new handler's level untouched.
     */
    protected int level = -1;
	/**
	 * Cached transaction isolation; -1 until getTransactionIsolation first computes it from
	 * procopts, after which the stored value is returned without a new scan.
	 */
	protected int isolation = -1;

    /**
     * Switches read during conversion. With variable-length support off, every segment is built
     * with one fixed length and no LL field is required.
     */
    protected boolean isDirectAccessDDMSupportEnabled = true;
	protected boolean isVariableLengthDDMSupportEnabled = true;

    /**
     * Process-wide result of checkForCognosRuntime; the second flag makes its class probe run only
     * once per load of this class.
     */
    protected static boolean isCognosRuntime = false;
    protected static boolean haveCheckedCognosRuntime = false;

  // Mapping of PSB/PCB to Procopts data
  private static Hashtable<String, String> psbpcbAndProcopts = null;
	
	// Contains database type information for each DB (key: psbpcbCollectionKeyPrefix + "." + pcbName) 
	private static Hashtable<String, DBType> psbpcbAndDbTypes = null;
	// Marks the DBs whose root segment database type is DEDB, HDAM or PHDAM (same key as psbpcbAndDbTypes)
	private static Hashtable<String, Boolean> psbpcbAndCheckSegLevel = null;

	/**
	 * Logger instance for IMS DLI
	 */
	private static final Logger logger = Logger
            .getLogger("com.ibm.ims.db.opendb.dli");

    // returns the name of PSB (or DatabaseView)
    @Override
    public String getIMSName()
    {
        return psbName;
    }

    /**
     * Returns the IMSConnectionSpec held by this PSB.
     */
    public IMSConnectionSpecImpl getIMSConnectionSpec() {
        return connSpec;
    }
    
    /**
     * Returns the DB type recorded for one of this PSB's PCB references. UNDEFINED comes back when
     * no type table has been created yet; when the table exists but has no entry for the key,
     * Hashtable.get gives null.
     */
    public DBType getPCBDBType(String dbPCBNameReference)
    {
        if (psbpcbAndDbTypes == null) {
            return DBType.UNDEFINED;
        }
        return psbpcbAndDbTypes.get(psbpcbCollectionKeyPrefix + "." + dbPCBNameReference);
    }

    /**
     * True only when an entry for the PCB says so: set by convertPCB for DEDB, HDAM and PHDAM
     * roots, or copied from a view class. A missing table or a missing key both give false.
     */
    public boolean getPCBCheckSegLevel(String dbPCBNameReference)
    {
        if (psbpcbAndCheckSegLevel == null) {
            return false;
        }
        String key = psbpcbCollectionKeyPrefix + "." + dbPCBNameReference;
        if (!psbpcbAndCheckSegLevel.containsKey(key)) return false;
        return psbpcbAndCheckSegLevel.get(key);
    }

    /**
     * Registers a listener that is notified on disconnect events.
     */
    public void addDisconnectEventListener(DisconnectEventListener listener) {
        // Listeners stay registered for the life of this PSB; there is no removal, and a listener
        // added twice is notified twice.
        if (disconnectEventListeners == null) {
            disconnectEventListeners = new Vector<DisconnectEventListener>();
        }
        disconnectEventListeners.addElement(listener);
    }

    /**
     * Returns whether a disconnect exception has been thrown for this
     * connection.
     */
    public boolean disconnectExceptionHasBeenThrown() {
        return disconnectExceptionHasBeenThrown;
    }

    /**
     * Sets whether a disconnect exception has been thrown for this
     * connection.
     */
    private void setDisconnectExceptionHasBeenThrown(boolean disconnectExceptionHasBeenThrown) {
        this.disconnectExceptionHasBeenThrown = disconnectExceptionHasBeenThrown;
    }

    /**
     * Handles a disconnect event. The registered listeners are notified first.
     * If the system property attemptReconnectOnDisconnect is "false", this PSB
     * is closed; otherwise its PCBs are closed and discarded and the PSB is
     * prepared for a reconnect.
     */
    public void disconnectEvent() {

        // Listeners are notified before any PCB or the PSB itself is closed, in registration
        // order.
        if(disconnectEventListeners != null) {
            int i = 0;
            for(; i < disconnectEventListeners.size(); i++) {
                DisconnectEventListener del = disconnectEventListeners.elementAt(i);
                  del.disconnectEventOccurred();
            }
        }
        // The property is read only while the field is null, so an unset property is read again on
        // each event, while a set one is read once.
        if (attemptReconnectOnDisconnect == null) {
            attemptReconnectOnDisconnect = System.getProperty("attemptReconnectOnDisconnect");
        }
      
        // Only the exact string false ends the connection for good:
        // disconnectExceptionHasBeenThrown then reports true, the PSB is marked deallocated and
        // close() runs. Any other value, or no property, keeps the PSB for a reconnect.
        if ("false".equals(attemptReconnectOnDisconnect)) {
            setDisconnectExceptionHasBeenThrown(true);
            try {
                isAllocated = false;
                close();
            } catch (DLIException e) {
                logger.throwing(this.getClass().getName(),
                        "disconnectEvent", e);
                if (logger.isLoggable(Level.SEVERE))
                    logger.logp(
                            Level.SEVERE,
                            this.getClass().getName(),
                            "disconnectEvent()",
                            DLIErrorMessages.getIMSBundle().getString(
                                    "SQUASHED_EXCEPTION_ON_DE"));
            }
        } else {
            // Reconnect path: every PCB is closed and the list emptied before prepareForReconnect,
            // so no PCB tied to the lost connection stays reachable from this PSB. A DLIException
            // from any step is logged at SEVERE and not rethrown.
            try {
                isAllocated = false;
                PCBImpl pcb = null;
                Enumeration<PCBImpl> pcbList = pcbs.elements();
                while (pcbList.hasMoreElements()) {
                    pcb = pcbList.nextElement();
                    pcb.close();  
                }
                // the old PCBs are not valid anymore after the disconnect
                pcbs.clear();
                prepareForReconnect();

            } catch (DLIException e) {
                logger.throwing(this.getClass().getName(),
                        "disconnectEvent", e);
                if (logger.isLoggable(Level.SEVERE))
                    logger.logp(
                            Level.SEVERE,
                            this.getClass().getName(),
                            "disconnectEvent()",
                            DLIErrorMessages.getIMSBundle().getString(
                                    "SQUASHED_EXCEPTION_ON_DE"));
            }
        }

    }

    /**
     * Resolves a PCB reference name to its IMS PCB name through psbpcbRefToPCBMapping, builds the
     * PCB's segment tree with loadCache and then has the subclass create the PCB. Example: with
     * prefix cat.PSB1 and argument pcb01, the key looked up is cat.PSB1.PCB01. The PCB is tracked
     * in pcbs so that close() and disconnectEvent close it.
     */
    @Override
    public PCB getPCB(String pcbName) throws InvalidPCBException, DLIException
    {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(),
                    "getPCB(String)", "pcbName: " + pcbName);
        }

        PCB pcb = null;
        // Keys are stored upper case by convertDBView and loadCache, so the name is upper-cased
        // before the lookup and is passed on in that form.
        pcbName = pcbName.toUpperCase();

        // do we have valid pcbName, if so retrieve corresponding actualPCBName
        String actualPCBName = psbpcbRefToPCBMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName);
        // Catalog PCB names have no entry under this PSB's own prefix unless this is the catalog
        // PSB, so they are accepted here as their own IMS name. Any other unknown name fails with
        // INVALID_PCB_NAME, naming the PSB and the database from the connection spec.
        if (actualPCBName == null) {
            // if there is no actualPCBName, then we better have valid cat pcbName
            // and need to set actualPCBName to the same as pcbName
            if (pcbName.equals(CATALOG_PCB)) {
                actualPCBName = CATALOG_PCB;
            } else if (pcbName.equals(CATALOG_PCB2)) {
                actualPCBName = CATALOG_PCB2;
            } else if (pcbName.equals(CATALOG_PCB3)) {
                actualPCBName = CATALOG_PCB3;
            } else {
                Object[] inserts = new Object[3];
                inserts[0] = pcbName;
                inserts[1] = psbName;
                inserts[2] = connSpec.getDatabaseName();
                InvalidPCBException e = new InvalidPCBException(
                        DLIErrorMessages.getIMSBundle().getString(
                                "INVALID_PCB_NAME", inserts));
                if (logger.isLoggable(Level.FINER))
                    logger.throwing(this.getClass().getName(),
                            "getPCB(String)", e);
                throw e;
            }
        }

        // load the cache
        loadCache(pcbName, actualPCBName);

        // loadCache runs first because the PCB works against a segment tree that must already be
        // cached; createPCB receives both the IMS PCB name and the reference name.
        pcb = createPCB(actualPCBName, pcbName);
        // Tracking the PCB here is what lets close() and disconnectEvent close it later.
        pcbs.addElement((PCBImpl) pcb);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                    "getPCB(String)");
        }

        return pcb;
    }

    /**
     * Same resolution and cache load as getPCB, but the PCB is not added to pcbs, so close() and
     * disconnectEvent do not close it and the caller is left to manage it.
     */
    public PCB getPCBInternal(String pcbName) throws InvalidPCBException,
            DLIException
    {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(),
                    "getPCBInternal(String)", "pcbName: " + pcbName);
        }

        PCB pcb = null;
        pcbName = pcbName.toUpperCase();

        // do we have valid pcbName, if so retrieve corresponding actualPCBName
        String actualPCBName = psbpcbRefToPCBMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName);
        if (actualPCBName == null) {
            // if there is no actualPCBName, then we better have valid cat pcbName
            // and need to set actualPCBName to the same as pcbName
            if (pcbName.equals(CATALOG_PCB)) {
                actualPCBName = CATALOG_PCB;
            } else if (pcbName.equals(CATALOG_PCB2)) {
                actualPCBName = CATALOG_PCB2;
            } else if (pcbName.equals(CATALOG_PCB3)) {
                actualPCBName = CATALOG_PCB3;
            } else {
                Object[] inserts = new Object[3];
                inserts[0] = pcbName;
                inserts[1] = psbName;
                inserts[2] = connSpec.getDatabaseName();
                InvalidPCBException e = new InvalidPCBException(
                        DLIErrorMessages.getIMSBundle().getString(
                                "INVALID_PCB_NAME", inserts));
                if (logger.isLoggable(Level.FINER))
                    logger.throwing(this.getClass().getName(),
                            "getPCBInternal(String)", e);
                throw e;
            }
        }

        // load the cache
        loadCache(pcbName, actualPCBName);

        pcb = createPCB(actualPCBName, pcbName);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                    "getPCBInternal(String)");
        }

        return pcb;
    }

    /**
     * Creates a catalog PCB whose reference and IMS name are the same. It skips the mapping check
     * and loadCache because it is used to fetch the very metadata those steps need, and the result
     * is not tracked in pcbs.
     */
    private PCB getCatalogPCB(String pcbName) throws InvalidPCBException,
            DLIException
    {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(),
                    "getCatalogPCB(String)", "pcbName: " + pcbName);
        }

        PCB pcb = createPCB(pcbName, pcbName);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                    "getCatalogPCB(String)");
        }

        return pcb;
    }

    /**
     * Returns the PCB representing the IO PCB associated with this PSB.
     */
    @Override
    public PCB getIOPCB() throws InvalidPCBException, DLIException
    {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getIOPCB()");
        }

        PCB pcb = null;
        // The IO PCB needs no database metadata, so no cache load comes before it; it is tracked
        // in pcbs like DB PCBs.
        pcb = createIOPCB();
        pcbs.addElement((PCBImpl) pcb);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getIOPCB()");
        }

        return pcb;
    }

    /**
     * Closes the PSB. This causes the PCBs that were obtained from this PSB
     * to be closed as well.
     */
    @Override
    public void close() throws DLIException
    {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "close()"
                    + " hc: " + Integer.toHexString(this.hashCode()) + " tid: "
                    + Thread.currentThread().getId());
        }


        // Closes every tracked PCB, then empties the list. catalogPCB and PCBs from getPCBInternal
        // are not in the list and are left as they are.
        PCBImpl pcb = null;
        Enumeration<PCBImpl> pcbList = pcbs.elements();
        while (pcbList.hasMoreElements()) {
            pcb = pcbList.nextElement();
            pcb.close();
        }
        pcbs.clear();

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "close()");
        }
    }

    /**
     * Creates the IO PCB of this PSB.
     */
    public abstract PCB createIOPCB() throws DLIException;
    
    /**
     * Creates a DB PCB for the given actual PCB name and PCB name reference.
     */
    public abstract PCB createPCB(String actualPCBName, String pcbName) throws DLIException;
    
    /**
     * Creates a GSAM PCB for the given actual PCB name and PCB name reference.
     */
    public abstract GSAMPCB createGSAMPCB(String actualPCBName, String pcbName) throws DLIException;
    
    /**
     * Associates a new user ID and password with this PSB.
     * 
     * @param userId
     *            User authentication ID
     * @param password
     *            User defined password
     * @exception DLIException error while performing this operation            
     * @exception NotSupportedException reauthenticate not supported            
     */
    public abstract void reauthenticate(String userId, String password) throws NotSupportedException,
            DLIException;

    /**
     * Get the XA Resource associated with this PSB
     */
    public abstract XAResource getXAResource() throws DLIException;

    /**
     * Prepare for reconnect to IMS
     *
     */
    public abstract void prepareForReconnect() throws DLIException;

    /**
     * Returns the 'root' segment of the database of the given PCB.
     * 
     * @param pcbName
     *            name of the PCB
     */
    public DatabaseSegment getRootDatabaseSegment(String pcbName) throws DLIException {

        // A non-catalog PSB reads catalog PCBs under the shared catalog prefix. The result is null
        // when the tree for this PCB has not been built yet by loadCache or, for view classes, by
        // convertDBView.
        if (!isCatalogPSB && (pcbName.equals(CATALOG_PCB) || pcbName.equals(CATALOG_PCB2) || pcbName.equals(CATALOG_PCB3))) {
            return psbpcbToDatabaseMapping.get(psbpcbCollectionForCatalogKeyPrefix + "."
                                                       + pcbName);
        } else {
            return psbpcbToDatabaseMapping.get(psbpcbCollectionKeyPrefix + "."
                                                                               + pcbName);
        }
        
    }

    /**
     * Get the entire hierarchical path to a segment
     */
    public Stack<DatabaseSegment> getDatabaseSegmentPath(String pcbName,
                                                      String parentSegmentName,
                                                      String leafSegmentName)
            throws SegmentNotFoundException, NoPathFoundException
    {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "pcbName: " + pcbName;
            parms[1] = "parentSegmentName: " + parentSegmentName;
            parms[2] = "leafSegmentName: " + leafSegmentName;
            logger.entering(this.getClass().getName(),
                    "getDatabaseSegmentPath(String, String, String)", parms);
        }

        DatabaseSegment leafDBSeg = null;
        DatabaseSegment dbSeg = null;

        // The leaf is looked up under this PSB's prefix first, then under the shared catalog
        // prefix, so segments of catalog PCBs resolve for any PSB. Names here are reference names;
        // unlike getDatabaseSegment, no IMS-name translation is tried.
        leafDBSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "."
                + pcbName + "." + leafSegmentName);
        if (leafDBSeg == null) {
            leafDBSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionForCatalogKeyPrefix + "."
                    + pcbName + "." + leafSegmentName);
        }

        if (leafDBSeg == null) {
            Object[] inserts = new Object[2];
            inserts[0] = pcbName;
            inserts[1] = leafSegmentName;
            SegmentNotFoundException e = new SegmentNotFoundException(
                    DLIErrorMessages.getIMSBundle().getString(
                            "SEGMENT_NOT_FOUND", inserts));
            if (logger.isLoggable(Level.FINER))
                logger.throwing(
                        this.getClass().getName(),
                        "getDatabaseSegmentPath(String, String, String)", e);
            throw e;
        }

        // The stack receives the leaf first and then each ancestor up to and including the segment
        // named parentSegmentName, so pop returns the named parent first and the leaf last.
        // Example: for C under B under A with parent A, the pushes are C, B, A.
        Stack<DatabaseSegment> segmentPath = new Stack<DatabaseSegment>();
        segmentPath.push(leafDBSeg);
        dbSeg = leafDBSeg.getParent();
        // A leaf without a parent is reported in one of two ways: SegmentNotFoundException when
        // the named parent is unknown under this PSB's prefix, NoPathFoundException when it exists
        // but is not above the leaf.
        if (dbSeg == null) { // entire path not found
            DatabaseSegment parentDBSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "."
                    + pcbName + "." + parentSegmentName);
            if (parentDBSeg == null) {
                Object[] inserts = new Object[2];
                inserts[0] = pcbName;
                inserts[1] = parentSegmentName;
                SegmentNotFoundException e = new SegmentNotFoundException(
                        DLIErrorMessages.getIMSBundle().getString(
                                "SEGMENT_NOT_FOUND", inserts));
                if (logger.isLoggable(Level.FINER))
                    logger.throwing(
                            this.getClass().getName(),
                            "getDatabaseSegmentPath(String, String, String)", e);
                throw e;
            }
            Object[] inserts = new Object[3];
            inserts[0] = leafSegmentName;
            inserts[1] = parentSegmentName;
            inserts[2] = pcbName;
            NoPathFoundException e = new NoPathFoundException(
                    DLIErrorMessages.getIMSBundle().getString("NO_PATH_FOUND",
                            inserts));
            if (logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(),
                        "getDatabaseSegmentPath(String, String, String)", e);
            throw e;
        }
        // The direct parent is pushed before the name test, so when it is the named parent the
        // loop below does not run and the stack holds just leaf and parent.
        segmentPath.push(dbSeg);

        // have parent value so now backtrack the hierarchy to find path

        while (!dbSeg.getName().equals(parentSegmentName)) {
            // Names are compared with getName, the reference name, so parentSegmentName must be a
            // reference name. Climbing past the root without a match ends in the same two
            // exceptions as above.
            dbSeg = dbSeg.getParent();
            if (dbSeg == null) { // entire path not found
                DatabaseSegment parentDBSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "."
                        + pcbName + "." + parentSegmentName);
                if (parentDBSeg == null) {
                    Object[] inserts = new Object[2];
                    inserts[0] = pcbName;
                    inserts[1] = parentSegmentName;
                    SegmentNotFoundException e = new SegmentNotFoundException(
                            DLIErrorMessages.getIMSBundle().getString(
                                    "SEGMENT_NOT_FOUND", inserts));
                    if (logger.isLoggable(Level.FINER))
                        logger.throwing(
                                this.getClass().getName(),
                                "getDatabaseSegmentPath(String, String, String)",
                                e);
                    throw e;
                }
                Object[] inserts = new Object[3];
                inserts[0] = leafSegmentName;
                inserts[1] = parentSegmentName;
                inserts[2] = pcbName;
                NoPathFoundException e = new NoPathFoundException(
                        DLIErrorMessages.getIMSBundle().getString(
                                "NO_PATH_FOUND", inserts));
                if (logger.isLoggable(Level.FINER))
                    logger.throwing(
                            this.getClass().getName(),
                            "getDatabaseSegmentPath(String, String, String)", e);
                throw e;
            } else {
                segmentPath.push(dbSeg); // add parent to the path
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            int size = segmentPath.size();
            DatabaseSegment dbsg = null;
            StringBuffer sb = new StringBuffer();
            String parms = null;
            int i = 0;
            for (; i < size; i++) {
                dbsg = segmentPath.elementAt(i);
                parms = "imsName: " + dbsg.getIMSName() + " length: "
                        + dbsg.getLength() + " | ";
                sb.append(parms);
            }
            parms = new String(sb);

            logger.exiting(this.getClass().getName(),
                    "getDatabaseSegmentPath(String, String, String)", parms);
        }

        return segmentPath;
    }

    /**
     * Returns the DatabaseSegment for the given segment in the given PCB.
     * 
     * @param pcbName
     *            name of the PCB that "owns" the segment
     * @param segmentName
     *            name of the segment to retrieve
     * @return DatabaseSegment found
     */
    public DatabaseSegment getDatabaseSegment(String pcbName, String segmentName)
            throws SegmentNotFoundException
    {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "pcbName: " + pcbName;
            parms[1] = "segmentName: " + segmentName;
            logger.entering(this.getClass().getName(),
                    "getDatabaseSegment(String, String)", parms);
        }

        DatabaseSegment dbSeg = null;

        // Lookup order: this PSB's prefix with the names as given, then the catalog prefix, then
        // translation of IMS names to reference names through getPCBRef and getSegmentRef and a
        // retry under this PSB's prefix. Example: called with IMS PCB name P1 and IMS segment name
        // S1, the last step finds the reference names recorded for them.
        dbSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName
                + "." + segmentName);
        if (dbSeg == null) {
            dbSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionForCatalogKeyPrefix + "." + pcbName
                    + "." + segmentName);
        }
        if (dbSeg == null) {
            // getSegmentRef keys on the PCB name as given, which must be the IMS PCB name, because
            // convertSegment records segment references under the IMS PCB name it is passed.
            String pcbRef = getPCBRef(pcbName);
            String segmentRef = getSegmentRef(pcbName, segmentName);
            // Either translation failing means neither name is known to this PSB, and the segment
            // is reported as not found with the names the caller gave.
            if (pcbRef == null || segmentRef == null) {
                Object[] inserts = new Object[2];
                inserts[0] = pcbName;
                inserts[1] = segmentName;
                SegmentNotFoundException e = new SegmentNotFoundException(
                        DLIErrorMessages.getIMSBundle().getString(
                                "SEGMENT_NOT_FOUND", inserts));
                if (logger.isLoggable(Level.FINER))
                    logger.throwing(this.getClass().getName(),
                            "getDatabaseSegment(String, String)", e);
                throw e; // pcb and/or segment not found
            }
            dbSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbRef
                    + "." + segmentRef);
            if (dbSeg == null) {
                Object[] inserts = new Object[2];
                inserts[0] = pcbName;
                inserts[1] = segmentName;
                SegmentNotFoundException e = new SegmentNotFoundException(
                        DLIErrorMessages.getIMSBundle().getString(
                                "SEGMENT_NOT_FOUND", inserts));
                if (logger.isLoggable(Level.FINER))
                    logger.throwing(this.getClass().getName(),
                            "getDatabaseSegment(String, String)", e);
                throw e; // pcb and/or segment not found
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                    "getDatabaseSegment(String, String)",
                    "IMS name: " + dbSeg.getIMSName() + " length: "
                            + dbSeg.getLength());
        }

        return dbSeg;
    }

    /**
     * Returns the segment of a PCB of the named PSB. The segment tables are shared by all PSB
     * instances and keyed by PSB name, so a PSB can look up the segments of another PSB loaded
     * from the same kind of metadata source; for its own PSB name this is
     * {@link #getDatabaseSegment(String, String)}.
     *
     * @param psbName name of the PSB
     * @param pcbName name of the PCB
     * @param segmentName name of the segment
     * @return the segment
     * @throws SegmentNotFoundException if the PSB has no such PCB or segment
     */
    public DatabaseSegment getDatabaseSegment(String psbName, String pcbName, String segmentName) throws SegmentNotFoundException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "psbName: " + psbName;
            parms[1] = "pcbName: " + pcbName;
            parms[2] = "segmentName: " + segmentName;
            logger.entering(getClass().getName(), "getDatabaseSegment(String, String, String)", parms);
        }
        DatabaseSegment dbSeg;
        // Null or this PSB's own name goes through the two-argument lookup with its reference
        // fallbacks; any other PSB is read straight from the shared segment table, with no
        // fallback.
        if (psbName == null || psbName.equals(this.psbName)) {
            dbSeg = getDatabaseSegment(pcbName, segmentName);
        } else {
            String psbpcbCollectionKey;
            // Catalog PCBs are found under the shared catalog prefix whatever PSB is named.
            // Otherwise the key is urlPrefix + psbName + . + pcbName + . + segmentName, for
            // example cat.PSB2.PCB01.SEG1.
            if (pcbName.equals(CATALOG_PCB) || pcbName.equals(CATALOG_PCB2) || pcbName.equals(CATALOG_PCB3)) {
                psbpcbCollectionKey = psbpcbCollectionForCatalogKeyPrefix + "." + pcbName;
            } else {
                psbpcbCollectionKey = urlPrefix + psbName + "." + pcbName;
            }
            dbSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKey + "." + segmentName);
            if (dbSeg == null) {
                Object[] inserts = new Object[2];
                inserts[0] = pcbName;
                inserts[1] = segmentName;
                SegmentNotFoundException e = new SegmentNotFoundException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND",
                        inserts));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(getClass().getName(), "getDatabaseSegment(String, String, String)", e);
                }
                throw e;
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getDatabaseSegment(String, String, String)", dbSeg.getName());
        }
        return dbSeg;
    }

    /**
     * Returns true if the segment exists within the specified PCB.
     */
    public boolean segmentExists(String pcbName, String segmentName)
    {
        // Same three-step lookup as getDatabaseSegment(String, String), returning false where that
        // method would throw SegmentNotFoundException.
        boolean exists = false; // innocent until proven guilty
        DatabaseSegment dbSeg = null;

        dbSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName + "."
                + segmentName);
        if (dbSeg == null) {
            dbSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionForCatalogKeyPrefix + "." + pcbName + "."
                    + segmentName);
            if (dbSeg == null) {
                String pcbRef = getPCBRef(pcbName);
                String segmentRef = getSegmentRef(pcbName, segmentName);
                if (pcbRef == null || segmentRef == null) {
                    return false;// pcb and/or segment not found
                }
                dbSeg = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbRef + "."
                        + segmentRef);
                if (dbSeg != null) {
                    exists = true;
                }
            } else {
                exists = true;
            }
        } else {
            exists = true;
        }
        return exists;

    }

    /**
     * Returns the largest I/O area length for the given PCB.
     */
    public int getLargestIOAreaLength(String pcbName)
    {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(),
                    "getLargestIOAreaLength(String)", "pcbName: " + pcbName);
        }

        // Catalog PCBs of a non-catalog PSB are read under the shared catalog prefix. The PCB's
        // tree must already be built, by loadCache or by convertDBView for view classes, so that
        // the entry exists to be unboxed.
        String keyPrefix = psbpcbCollectionKeyPrefix;
        if (!isCatalogPSB && (pcbName.equals(CATALOG_PCB) || pcbName.equals(CATALOG_PCB2) || pcbName.equals(CATALOG_PCB3))) {
            keyPrefix = psbpcbCollectionForCatalogKeyPrefix;
        }
        int length = psbpcbRefToLargestIOAreaLengthMapping.get(keyPrefix + "." + pcbName).intValue();

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                    "getLargestIOAreaLength(String)", Integer.valueOf(length));
        }

        return length;
    }

    // returns the pcb name reference for the pcb name
    private String getPCBRef(String pcbName)
    {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getPCBRef(String)",
                    "pcbName: " + pcbName);
        }

        // Scans every reference key of every PSB, takes its last component as a candidate
        // reference name and looks that name up under this PSB's prefix, then under the catalog
        // prefix. The first candidate whose IMS PCB name equals pcbName is returned, and null when
        // none does. Example: key cat.PSB1.PCBREF mapped to PCB01 makes a call with PCB01 return
        // PCBREF.
        Enumeration<String> enumer = psbpcbRefToPCBMapping.keys();
        String refName = null;
        String pcbRef = null;
        boolean found = false;
        String fullName;

        while (enumer.hasMoreElements() && !found) {
            fullName = enumer.nextElement();
            refName = fullName.substring(fullName.lastIndexOf(".") + 1);
            pcbRef = psbpcbRefToPCBMapping.get(psbpcbCollectionKeyPrefix + "." + refName);
            if (pcbRef != null) {
                if (pcbRef.equals(pcbName)) {
                    found = true;
                }
            } else {
                pcbRef = psbpcbRefToPCBMapping.get(psbpcbCollectionForCatalogKeyPrefix + "." + refName);
                if (pcbRef != null) {
                    if (pcbRef.equals(pcbName)) {
                        found = true;
                    }
                }
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getPCBRef(String)",
                    refName);
        }
        // refName holds the last candidate tried when the scan ends without a match, so it is
        // cleared here to signal not found.
        if (!found) {
            refName = null;
        }

        return refName;
    }

    // returns the segment name reference for the segment name in the pcb
    private String getSegmentRef(String pcbName, String segmentName)
    {
        // Maps an IMS segment name within a PCB to its reference name. The PCB part of the key is
        // the name convertSegment was given, which its callers pass as the IMS PCB name.
        return psbpcbAndSegToSegRefMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName + "."
                + segmentName);
    }

   /**
    * Returns the PCB reference name for the specified segment.
    * 
    * @param segmentName
    * @return PCB reference name
    * @throws SegmentAmbiguityException
    *            More than one segment was found with the specified name.
    * @throws SegmentNotFoundException
    *            No segment was found matching the specified segment name.
    * @throws DLIException
    */
   public String getPCBRefName(String segmentName) throws SegmentAmbiguityException, SegmentNotFoundException, DLIException {

      if (logger.isLoggable(Level.FINER)) {
         logger.entering(getClass().getName(), "getPCBRefName(String)", "segmentName: " + segmentName);
      }

      // Walks every reference key of every PSB and keeps those whose embedded PSB name equals this
      // PSB's name. A segment found in more than one PCB of this PSB raises
      // SegmentAmbiguityException; the catalog PCBs are tried only when none of this PSB's own
      // PCBs has it.
      Enumeration<String> enumer = psbpcbRefToPCBMapping.keys();
      String finalPCBName = null;
      int cacheTypeIndex = 0;
      boolean found = false;

      while (enumer.hasMoreElements()) {
         String fullName = enumer.nextElement();
         cacheTypeIndex = fullName.indexOf(".");
         String cacheType = fullName.substring(0, cacheTypeIndex);

         String pcbName;
         String cachedPSBName;

         // Key layouts: cat.PSB.PCB and xml.PSB.PCB split at the first and last dots. Class keys
         // carry the view class name as well, so the PSB name is taken between the dot after the
         // last occurrence of DatabaseView and the last dot. Example:
         // class.a.b.MyDatabaseView.PSB1.PCB01 gives PSB1 and PCB01.
         if (cacheType.equals("class")) {
            int nameDividerIndex = fullName.lastIndexOf(".");
            pcbName = fullName.substring(nameDividerIndex + 1);
            int psbIndex = fullName.lastIndexOf("DatabaseView");
            psbIndex = fullName.indexOf(".", psbIndex);
            cachedPSBName = fullName.substring(psbIndex + 1, nameDividerIndex);
         }
         else {
            int nameDividerIndex = fullName.lastIndexOf(".");
            cachedPSBName = fullName.substring(cacheTypeIndex + 1, nameDividerIndex);
            pcbName = fullName.substring(nameDividerIndex + 1);
         }

         if (cachedPSBName.equals(psbName)) {

            // Catalog-loaded trees are built lazily, so each matching catalog PCB is loaded before
            // its segments are checked; this may fetch DBDs from the catalog.
            if (cacheType.equals("cat")) {
               loadCache(pcbName);
            }

            // Only keys of the source this instance was last loaded from are searched, because the
            // segment lookup below uses this instance's own prefix and keys of another source
            // would not match it.
            if ((cacheType.equals("cat") && catalogLoad) || (cacheType.equals("class") && classLoad) || (cacheType.equals("xml") && xmlLoad)) {

               // Segment names here are reference names, looked up under this PSB's prefix and the
               // PCB reference from the key.
               DatabaseSegment segment = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName + "." + segmentName);

               if (segment != null) {
                  if (!found) {
                     found = true;
                     finalPCBName = pcbName;
                  }
                  else {
                     Object[] inserts = {segmentName, psbName};
                     SegmentAmbiguityException e = new SegmentAmbiguityException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_AMBIGUITY", inserts));
                     if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "getPCBRefName(String)", e);
                     }
                     throw e;
                  }
               }
            }
         }
      }

      // Catalog fallback for catalog loads only: the three catalog PCBs are loaded and checked in
      // order, and a segment present in two of them is ambiguous as well.
      if (!found && catalogLoad) {
         loadCache(CATALOG_PCB);

         if (psbpcbAndSegNameToSegmentMapping.containsKey(psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB + "." + segmentName)) {
            found = true;
            finalPCBName = CATALOG_PCB;
         }

         loadCache(CATALOG_PCB2);

         if (psbpcbAndSegNameToSegmentMapping.containsKey(psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB2 + "." + segmentName)) {
            if (!found) {
               found = true;
               finalPCBName = CATALOG_PCB2;
            }
            else {
               Object[] inserts = {segmentName, psbName};
               SegmentAmbiguityException e = new SegmentAmbiguityException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_AMBIGUITY", inserts));
               if (logger.isLoggable(Level.FINER)) {
                  logger.throwing(this.getClass().getName(), "getPCBRefName(String)", e);
               }
               throw e;
            }
         }

         loadCache(CATALOG_PCB3);

         if (psbpcbAndSegNameToSegmentMapping.containsKey(psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB3 + "." + segmentName)) {
            if (!found) {
               found = true;
               finalPCBName = CATALOG_PCB3;
            }
            else {
               Object[] inserts = {segmentName, psbName};
               SegmentAmbiguityException e = new SegmentAmbiguityException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_AMBIGUITY", inserts));
               if (logger.isLoggable(Level.FINER)) {
                  logger.throwing(this.getClass().getName(), "getPCBRefName(String)", e);
               }
               throw e;
            }
         }
      }

      // Nothing found in this PSB's PCBs or the catalog PCBs gives SEGMENT_NOT_FOUND_IN_PSB.
      if (!found) {
         Object[] inserts = {segmentName, psbName};
         SegmentNotFoundException e = new SegmentNotFoundException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND_IN_PSB", inserts));
         if (logger.isLoggable(Level.FINER)) {
            logger.throwing(this.getClass().getName(), "getPCBRefName(String)", e);
         }
         throw e;
      }

      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(this.getClass().getName(), "getPCBRefName(String)", finalPCBName);
      }
      return finalPCBName;
   }

   /**
    * Checks if the segment name passed in is a DatabasePCB operation.
    * 
    * @param segmentName
    * @return True if segment name passed in is a PCB name irrespective of if it is in the context of the current PSB.
    */
   public boolean isXMLDatabasePCBOperation(String segmentName) {

      // Matches the last component of every reference key, across all PSBs in the shared table,
      // against segmentName; the first match ends the scan.
      boolean found = false;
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

   /**
    * Get the metadata for this PSB as DatabaseSegments
    * 
    * @param metadataURL
    *           PSB Resource
    * @throws DLIException
    */
   public void convertDBView(String metadataURL) throws InvalidDatabaseURLException, DLIException {

      if (logger.isLoggable(Level.FINEST)) {
         logger.entering(this.getClass().getName(), "convertDBView(String)", metadataURL);
         logger.finest("Thread ID: " + Thread.currentThread().getId());
      }

      if (metadataURL.startsWith("class://")) {
         // Java Class
         DLIDatabaseView databaseView = null;
         metadataURL = metadataURL.substring(8);

         Class<?> databaseViewClass = null;
         String databaseViewFileLocationStr = connSpec.getDatabaseViewFileLocation();

         catalogLoad = false;
         classLoad = true;
         xmlLoad = false;

         try {
            // With a view file location in the connection spec, the class is loaded from that file
            // or directory through a new URLClassLoader whose parent is this class's loader.
            // Otherwise the thread context loader is used when managed, and Class.forName with
            // this class's loader when not.
            if ((databaseViewFileLocationStr != null) && (databaseViewFileLocationStr.length() > 0)) {
               File file = new File(databaseViewFileLocationStr);
               URI fileURI = file.toURI();
               URL url = fileURI.toURL();
               URL[] urls = new URL[]{url};
               ClassLoader parentClassLoader = this.getClass().getClassLoader();
               ClassLoader loader = new URLClassLoader(urls, parentClassLoader);
               databaseViewClass = loader.loadClass(metadataURL);
            }
            else {
               if (isManaged) {
                  databaseViewClass = Class.forName(metadataURL, true, Thread.currentThread().getContextClassLoader());
               }
               else {
                  databaseViewClass = Class.forName(metadataURL);
               }
            }
         }
         catch (Exception e) {
            // Any loading failure becomes InvalidDatabaseURLException with INVALID_DBVIEW,
            // carrying the cause text and the class name.
            Object[] inserts = {e.toString(), metadataURL};
            InvalidDatabaseURLException ie = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBVIEW", inserts), e);
            if (logger.isLoggable(Level.FINEST)) {
               logger.throwing(this.getClass().getName(), "convertDBView(String, boolean)", ie);
            }
            throw ie;
         }

         try {
            // The view class needs an accessible no-argument constructor; any failure creating it
            // becomes InvalidDatabaseURLException with INVALID_DB_URL.
            databaseView = (DLIDatabaseView) databaseViewClass.newInstance();
         }
         catch (Exception e) {
            Object[] inserts = {metadataURL, e.toString()};
            InvalidDatabaseURLException ie = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_DB_URL", inserts), e);
            if (logger.isLoggable(Level.FINEST)) {
               logger.throwing(this.getClass().getName(), "convertDBView(String, boolean)", ie);
            }
            throw ie;
         }

         psbName = databaseView.getPSBName();
         // Class keys include the view class name, e.g. class.com.x.View.PSB1 for view class
         // com.x.View and PSB PSB1, so two view classes with the same PSB name keep separate
         // entries.
         urlPrefix = "class." + metadataURL + ".";
         psbpcbCollectionKeyPrefix = "class." + metadataURL + "." + psbName;

         // Setting isCatalogPSB here makes catalog PCB names resolve under this PSB's own prefix
         // afterwards.
         if (psbName.equals(CATALOG_PSB)) {
            isCatalogPSB = true;
         }

         if (!psbNameToPsbMapping.contains(psbpcbCollectionKeyPrefix)) {
            // A 2.0.3 view supplies procopts only. Its keys are copied with urlPrefix put in
            // front, so lookups by psbpcbCollectionKeyPrefix + . + pcb find them only when the
            // view's keys have the form PSB.PCB.
            if (databaseView.getVersion().equals("2.0.3")) {
               // store PCB processing options
               if (psbpcbAndProcopts == null) {
                  psbpcbAndProcopts = new Hashtable<String, String>();
               }
               Hashtable<String, String> tempPO = databaseView.getPCBProcopts();
               Enumeration<String> procoptEnumer = tempPO.keys();
               while (procoptEnumer.hasMoreElements()) {
                  String procoptKey = procoptEnumer.nextElement();
                  String newProcoptKey = urlPrefix + procoptKey;
                  psbpcbAndProcopts.put(newProcoptKey, tempPO.get(procoptKey));
               }
            }

            // Versions are compared as strings; a version sorting at or after 2.0.4 also supplies
            // per-PCB DB types and segment-level check flags. Example: 2.0.5 passes, 2.0.3 does
            // not.
            if (databaseView.getVersion().compareTo("2.0.4") >= 0) {
               // 2.0.4 or later: store PCB processing options, DB types and segment level checks
               if (psbpcbAndProcopts == null) {
                  psbpcbAndProcopts = new Hashtable<String, String>();
               }
               Hashtable<String, String> tempPO = databaseView.getPCBProcopts();
               Enumeration<String> procoptEnumer = tempPO.keys();
               while (procoptEnumer.hasMoreElements()) {
                  String procoptKey = procoptEnumer.nextElement();
                  String newProcoptKey = urlPrefix + procoptKey;
                  psbpcbAndProcopts.put(newProcoptKey, tempPO.get(procoptKey));
               }

               // store PCB DBType
               if (psbpcbAndDbTypes == null) {
                  psbpcbAndDbTypes = new Hashtable<String, DBType>();
               }
               // DB types are copied into the shared table with the same urlPrefix key scheme as
               // the procopts above.
               Hashtable<String, DBType> tempPCBDBType = databaseView.getPCBDBTypes();
               Enumeration<String> dbTypeEnumer = tempPCBDBType.keys();
               while (dbTypeEnumer.hasMoreElements()) {
                  String dbTypeKey = dbTypeEnumer.nextElement();
                  String newDBTypeKey = urlPrefix + dbTypeKey;
                  psbpcbAndDbTypes.put(newDBTypeKey, tempPCBDBType.get(dbTypeKey));
               }

               // store PCB CheckSegLevel
               if (psbpcbAndCheckSegLevel == null) {
                  psbpcbAndCheckSegLevel = new Hashtable<String, Boolean>();
               }
               // Segment-level check flags use the same key scheme; getPCBCheckSegLevel reads
               // them.
               Hashtable<String, Boolean> tempCheckSegLevel = databaseView.getPCBCheckSegLevel();
               Enumeration<String> checkSegEnumer = tempCheckSegLevel.keys();
               while (checkSegEnumer.hasMoreElements()) {
                  String checkSegKey = checkSegEnumer.nextElement();
                  String newCheckSegKey = urlPrefix + checkSegKey;
                  psbpcbAndCheckSegLevel.put(newCheckSegKey, tempCheckSegLevel.get(checkSegKey));
               }
            }


            Collection<String> pcbList = databaseView.getPCBRefNames();
            Iterator<String> pcbIter = pcbList.iterator();
            DatabaseSegment rootSegment;
            String pcbName = null;
            String imsPCBName = null;

            // Each PCB gets its own maximum: largestIOAreaLength is reset, raised by convertPCB
            // for every segment of the tree, and stored for this PCB once the tree is built.
            while (pcbIter.hasNext()) {
               largestIOAreaLength = 0;
               pcbName = pcbIter.next();
               if (pcbName != null) {
                  pcbName = pcbName.toUpperCase();
               }
               try {
                  // Both names are upper-cased before they enter the shared maps, matching the
                  // upper-cased lookups in getPCB and loadCache.
                  imsPCBName = databaseView.getActualPCBName(pcbName);
                  if (imsPCBName != null) {
                     imsPCBName = imsPCBName.toUpperCase();
                  }
                  psbpcbRefToPCBMapping.put(psbpcbCollectionKeyPrefix + "." + pcbName, imsPCBName);
               }
               catch (com.ibm.ims.base.DLIException e) {
                  throw new DLIException(e);
               }
               // convertPCB fills the segment tables under this PSB's prefix as it walks the tree;
               // only the root and the IO area length are stored here.
               rootSegment = convertPCB(databaseView, pcbName, imsPCBName);
               psbpcbToDatabaseMapping.put(psbpcbCollectionKeyPrefix + "." + pcbName, rootSegment);
               psbpcbRefToLargestIOAreaLengthMapping.put(psbpcbCollectionKeyPrefix + "." + pcbName, largestIOAreaLength);
            }
         }
      }
      else if (metadataURL.startsWith("xml://") || metadataURL.startsWith("XML://")) {
         // XML
         Psb psb = null;

         String fileName = metadataURL.substring(metadataURL.indexOf("://") + 3);

         catalogLoad = false;
         classLoad = false;
         xmlLoad = true;
      
         ClassLoader loader = Thread.currentThread().getContextClassLoader();
         InputStream inputStream = loader.getResourceAsStream(fileName + ".xml");

         try {
            psb = unmarshalPSB(inputStream);
            psbName = psb.getPsbName();
            urlPrefix = "xml.";
            psbpcbCollectionKeyPrefix = urlPrefix + psbName;
            
            if (psbName.equals(CATALOG_PSB)) {
               isCatalogPSB = true;
            }
            // Only PSB-level tables are filled here; each PCB's segment tree is built later by
            // loadCache from its DBD, read as dbdName.xml from the context class loader.
            psbNameToPsbMapping.put(psbpcbCollectionKeyPrefix, psb);

            Iterator<PcbDBType> pcbIter = psb.getDbPCB().iterator();
            PcbDBType pcb = null;
            String pcbName = null;
            String imsPCBName = null;

            while (pcbIter.hasNext()) {
               largestIOAreaLength = 0;
               pcb = pcbIter.next();
               pcbName = pcb.getName();
               if (pcbName != null) {
                  pcbName = pcbName.toUpperCase();
               }
               // A DB PCB without an IMS PCB name is rejected with UNDEFINED_PCBNAME_IN_CATALOG;
               // that exception is caught by the handler below and rewrapped as
               // INVALID_PSB_IN_CATALOG.
               imsPCBName = pcb.getPcbName();
               if (imsPCBName != null) {
                  imsPCBName = imsPCBName.toUpperCase();
                  psbpcbRefToPCBMapping.put(psbpcbCollectionKeyPrefix + "." + pcbName, imsPCBName);

                  // store PCB processing options
                  if (psbpcbAndProcopts == null) {
                     psbpcbAndProcopts = new Hashtable<String, String>();
                  }
                  // Procopts are keyed like the reference mapping and later read by getProcopts,
                  // getTransactionIsolation and isReadOnly.
                  psbpcbAndProcopts.put(psbpcbCollectionKeyPrefix + "." + pcbName, pcb.getProcopt());

                  // Store dbdName, dbdTimestamp and pcb info for this PCB reference name under this PSB name
                  psbpcbNameToDBDName.put(psbpcbCollectionKeyPrefix + "." + pcbName, pcb.getDbdName());
                  // A timestamp left by an earlier load of the same key is removed when this load
                  // has none, so loadCache then uses the untimestamped DBD key.
                  if (pcb.getTimestamp() != null) {
                     psbpcbNameToDBDTimestamp.put(psbpcbCollectionKeyPrefix + "." + pcbName, pcb.getTimestamp());
                  } else {
                     psbpcbNameToDBDTimestamp.remove(psbpcbCollectionKeyPrefix + "." + pcbName);
                  }
                  // The PSB's own PCB entry is kept so that loadCache can hand it to convertPCB
                  // with its SENSEG tree.
                  psbpcbNameToPCBInfo.put(psbpcbCollectionKeyPrefix + "." + pcbName, pcb);

                  // The type and check-level tables are created here because convertPCB writes
                  // into them without a null check when loadCache builds the tree.
                  if (psbpcbAndDbTypes == null) {
                     psbpcbAndDbTypes = new Hashtable<String, DBType>();
                  }
                  if (psbpcbAndCheckSegLevel == null) {
                     psbpcbAndCheckSegLevel = new Hashtable<String, Boolean>();
                  }

               }
               else {
                  Object[] inserts = {psbName};
                  DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("UNDEFINED_PCBNAME_IN_CATALOG", inserts));
                  if (logger.isLoggable(Level.FINEST)) {
                     logger.throwing(this.getClass().getName(), "convertDBView(String)", de);
                  }
                  throw de;
               }
            }
         }
         catch (Exception e) {
            // Any failure in this branch, parse errors and a missing resource included, surfaces
            // as INVALID_PSB_IN_CATALOG with the cause attached.
            Object[] inserts = {metadataURL, e.getMessage()};
            DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_PSB_IN_CATALOG", inserts), e);
            if (logger.isLoggable(Level.FINEST)) {
               logger.throwing(this.getClass().getName(), "convertDBView(String, boolean)", de);
            }
            throw de;
         }
      }
      else if (!metadataURL.contains(":")) {
         // No scheme: metadataURL is the name of a PSB in the IMS catalog
         Psb psb = null;

         psbName = metadataURL.toUpperCase();
         urlPrefix = "cat.";
         catalogLoad = true;
         classLoad = false;
         xmlLoad = false;

         // Catalog keys have the form cat. + PSB name, for example cat.PSB1.
         psbpcbCollectionKeyPrefix = "cat." + psbName;
         
         if(psbName.equals(CATALOG_PSB)) {
            isCatalogPSB = true;            
         }
         
         // The catalog is read only when no earlier load by any instance cached this PSB;
         // clearPSBCache forces a fresh read.
         if (!psbNameToPsbMapping.containsKey(psbpcbCollectionKeyPrefix)) {
            
            // The catalog PCB is created once per instance, and the three catalog PCB references
            // are registered under the shared catalog prefix so that lookups under that prefix
            // resolve them.
            if (catalogPCB == null) {
               catalogPCB = (PCBImpl) getCatalogPCB(CATALOG_PCB);
               psbpcbRefToPCBMapping.put(psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB, CATALOG_PCB);
               psbpcbRefToPCBMapping.put(psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB2, CATALOG_PCB2);
               psbpcbRefToPCBMapping.put(psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB3, CATALOG_PCB3);
            }

            try {
               InputStream inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(psbName, PCB.PSB_RESOURCE, false));
               psb = unmarshalPSB(inputStream);
               psbNameToPsbMapping.put(psbpcbCollectionKeyPrefix, psb);

               Iterator<PcbDBType> pcbIter = psb.getDbPCB().iterator();
               PcbDBType pcb = null;
               String pcbName = null;
               String imsPCBName = null;

               while (pcbIter.hasNext()) {
                  largestIOAreaLength = 0;
                  pcb = pcbIter.next();
                  pcbName = pcb.getName();
                  if (pcbName != null) {
                     pcbName = pcbName.toUpperCase();
                  }
                  imsPCBName = pcb.getPcbName();
                  // A catalog PCB may carry only a label; the label stands in for the IMS PCB name
                  // when the PCB name is absent.
                  if (imsPCBName == null) {
                     imsPCBName = pcb.getLabel();
                  }
                  if (imsPCBName != null) {
                     imsPCBName = imsPCBName.toUpperCase();
                     psbpcbRefToPCBMapping.put(psbpcbCollectionKeyPrefix + "." + pcbName, imsPCBName);

                     // store PCB processing options
                     if (psbpcbAndProcopts == null) {
                        psbpcbAndProcopts = new Hashtable<String, String>();
                     }
                     psbpcbAndProcopts.put(psbpcbCollectionKeyPrefix + "." + pcbName, pcb.getProcopt());

                     // Store dbdName, dbdTimestamp and pcb info for this PCB reference name under this PSB name
                     psbpcbNameToDBDName.put(psbpcbCollectionKeyPrefix + "." + pcbName, pcb.getDbdName());
                     if (pcb.getTimestamp() != null) {
                        psbpcbNameToDBDTimestamp.put(psbpcbCollectionKeyPrefix + "." + pcbName, pcb.getTimestamp());
                     } else {
                        psbpcbNameToDBDTimestamp.remove(psbpcbCollectionKeyPrefix + "." + pcbName);
                     }
                     psbpcbNameToPCBInfo.put(psbpcbCollectionKeyPrefix + "." + pcbName, pcb);

                     if (psbpcbAndDbTypes == null) {
                        psbpcbAndDbTypes = new Hashtable<String, DBType>();
                     }
                     if (psbpcbAndCheckSegLevel == null) {
                        psbpcbAndCheckSegLevel = new Hashtable<String, Boolean>();
                     }

                  }
                  else {
                     Object[] inserts = {psbName};
                     DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("UNDEFINED_PCBNAME_IN_CATALOG", inserts));
                     if (logger.isLoggable(Level.FINEST)) {
                        logger.throwing(this.getClass().getName(), "convertDBView(String)", de);
                     }
                     throw de;
                  }
               }
            }
            catch (Exception e) {
               // Any failure in this branch, including the UNDEFINED_PCBNAME_IN_CATALOG exception
               // raised above and catalog or JAXB errors, surfaces as INVALID_PSB_IN_CATALOG with
               // the cause attached.
               Object[] inserts = {metadataURL, e.getMessage()};
               DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_PSB_IN_CATALOG", inserts), e);
               if (logger.isLoggable(Level.FINEST)) {
                  logger.throwing(this.getClass().getName(), "convertDBView(String)", de);
               }
               throw de;
            }
         }
      }

      if (logger.isLoggable(Level.FINEST)) {
         logger.exiting(this.getClass().getName(), "convertDBView(String, boolean)");
      }
   }

   /**
    * Convert a PCB to the corresponding DatabaseSegments
    * 
    * @param dbView
    *           dbView to be converted
    * @param pcbName
    *           PCB reference name
    * @param imsPCBName
    *           IMS PCB name
    * @throws DLIException
    */
   private DatabaseSegment convertPCB(DLIDatabaseView dbView, String pcbName, String imsPCBName) throws DLIException {

      // Only one root since this is a hierarchy
      DLISegment rootDLISegment;
      // The view's top level comes from getChildren with a null parent, and only its first element
      // is used as the root.
      try {
         rootDLISegment = (DLISegment) dbView.getChildren(pcbName, null).firstElement();
      }
      catch (com.ibm.ims.base.DLIException e) {
         throw new DLIException(e);
      }

      // The IMS PCB name is passed as convertSegment's PCB argument, which it uses in segment
      // reference keys.
      DatabaseSegment rootSegment = convertSegment(imsPCBName, rootDLISegment, dbView.getVersion());
      // The root's length starts the PCB's maximum; convertDBView raises it for each descendant.
      int length = rootSegment.getLength();

      // Track the largest IO area length for this PCB reference name
      if (length > largestIOAreaLength) {
         largestIOAreaLength = length;
      }
      // Cache the pcbName,pcbSegmentName to full segment
      psbpcbAndSegNameToSegmentMapping.put(psbpcbCollectionKeyPrefix + "." + pcbName + "." + rootSegment.getName(), rootSegment);

      // The root gets hierarchic index 0, and the recursive convertDBView numbers the rest of the
      // tree in preorder.
      int hierarchicIndex = 0;
      convertDBView(dbView, pcbName, imsPCBName, rootSegment, hierarchicIndex);

      return rootSegment;
   }
	
	/**
	 * Builds the segment trees of one DB PCB from its PSB entry and its DBD. A PCB may list
	 * several root SENSEGs; each becomes a root and all are returned, and catalogPSB selects the
	 * key prefix for every table entry. The DBD must already be cached under urlPrefix + dbdName,
	 * with the timestamp appended when one is set that is not ZERO_TIMESTAMP; loadCache ensures
	 * this.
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
		
		if (timestamp != null && !timestamp.equals(ZERO_TIMESTAMP)) {
			dbd = dbdNameToDbdMapping.get(this.urlPrefix + dbdName + timestamp);
		}
		else {
			dbd = dbdNameToDbdMapping.get(this.urlPrefix + dbdName);
		}
		
		for (Iterator<SensegType> rootSenSegIter = pcb.getSenseg().iterator(); rootSenSegIter.hasNext();) {
			SensegType rootSenSeg = rootSenSegIter.next();
			// A SENSEG is matched to a DBD segment by IMS name anywhere in the DBD; a name missing
			// from the DBD fails with MISSING_DBD_SEGMENT.
			SegmentType dbdSeg = this.retrieveSegmentFromDBD(rootSenSeg.getName(), dbd);
			if (dbdSeg == null) {
				Object[] inserts = {rootSenSeg.getName(), pcbName, dbdName};
				DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("MISSING_DBD_SEGMENT", inserts));
				if (logger.isLoggable(Level.FINEST)) {
					logger.throwing(this.getClass().getName(), "convertPCB(boolean, PcbDBType, String, String)", de);
				}
				throw de;
			}
			// The PCB argument passed on is the IMS PCB name, used in segment reference keys and
			// struct type names.
			DatabaseSegment rootSegment = this.convertSegment(dbd, imsPCBName, dbdSeg, rootSenSeg);
		
			int length = rootSegment.getLength();
			if (length > this.largestIOAreaLength) {
				this.largestIOAreaLength = length;
			}
			
			// Catalog PCB trees go under the shared catalog prefix so that every PSB reads the
			// same entries.
			if (!catalogPSB) {
				psbpcbAndSegNameToSegmentMapping.put(this.psbpcbCollectionKeyPrefix + "." + pcbName + "." + rootSegment.getName(), rootSegment);
			}
			else {
				psbpcbAndSegNameToSegmentMapping.put(this.psbpcbCollectionForCatalogKeyPrefix + "." + pcbName + "." + rootSegment.getName(), rootSegment);
			}
			
			// The DB type is stored per PCB, so when a PCB has several roots the type of the last
			// root is the one getPCBDBType returns.
			DBType rootSegmentDatabaseType = rootSegment.getDBType();
			if (!catalogPSB) {
				psbpcbAndDbTypes.put(this.psbpcbCollectionKeyPrefix + "." + pcbName, rootSegmentDatabaseType);
			} else {
				psbpcbAndDbTypes.put(this.psbpcbCollectionForCatalogKeyPrefix + "." + pcbName, rootSegmentDatabaseType);
			}
			
			// For DEDB, HDAM and PHDAM roots the PCB is flagged for segment-level checks, and the
			// root's unique key fields are marked with setIsRoot.
			if ((rootSegmentDatabaseType == DBType.DEDB) || (rootSegmentDatabaseType == DBType.HDAM) || (rootSegmentDatabaseType == DBType.PHDAM)) {
				if (!catalogPSB) {
					psbpcbAndCheckSegLevel.put(this.psbpcbCollectionKeyPrefix + "." + pcbName, true);
				}
				else {
					psbpcbAndCheckSegLevel.put(this.psbpcbCollectionForCatalogKeyPrefix + "." + pcbName, true);
				}
				//Find out the key field that locates the Root Segment and tag it as a Root Segment
				for (Iterator<DatabaseField> fieldIter = rootSegment.keyFields.iterator(); fieldIter.hasNext();) {
					
					DatabaseField keyField = fieldIter.next();
					
					if ((keyField.keyType) == DatabaseField.UNIQUE_KEY) {
						
						keyField.setIsRoot(true);
					
					}
				}
			}
			// Each root starts its own numbering at hierarchic index 0.
			convertDBView(catalogPSB, dbd, dbdSeg, rootSenSeg, pcbName, imsPCBName, rootSegment, 0);
			rootSegments.add(rootSegment);
		}
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "convertPCB(boolean, PcbDBType, String, String)", rootSegments);
		}

		return rootSegments;
	}
	
	/**
	 * Numbers the view's segments in preorder and returns the size of the subtree rooted at
	 * segment. Example: root R with child B, which has child C, and child D: R gets 0, B 1, C 2, D
	 * 3; C returns 1, B returns 2 and R returns 4.
	 */
	private int convertDBView(DLIDatabaseView dbView, String pcbName, String imsPCBName, DatabaseSegment segment, int hierarchicIndex) throws DLIException {
		//dbView is the wrapper around the DLI information for the PCB
		Vector dliChildren;
		try {
			dliChildren = dbView.getChildren(pcbName, segment.getName());
		} catch (com.ibm.ims.base.DLIException e) {
			throw new DLIException(e);
		}
		// The index is stored before the children are visited, and the return value is computed
		// from it.
		segment.setHierarchicIndex(hierarchicIndex);
		DatabaseSegment child;
		
		for (Iterator iter = dliChildren.iterator(); iter.hasNext();) {
			child = this.convertSegment(imsPCBName, (DLISegment) iter.next(), dbView.getVersion());
			// Foreign keys are set on the child before its own children are converted, because
			// they inherit from it.
			this.buildForeignKeyList(segment, child);

			int length = child.getLength();
			if (length > this.largestIOAreaLength) {
				this.largestIOAreaLength = length;
			}
			
			// Children are linked in the view's order and cached by reference name under this
			// PSB's prefix.
			segment.addChild(child);
			psbpcbAndSegNameToSegmentMapping.put(this.psbpcbCollectionKeyPrefix + "." + pcbName + "." + child.getName(), child);
			// hierarchicIndex advances by the child's subtree size, so the next sibling's index
			// follows the last descendant of this child.
			hierarchicIndex += convertDBView(dbView, pcbName, imsPCBName, child, (hierarchicIndex + 1));
		}
		
		// getHierarchicIndex returns the index this call started with, so the result counts this
		// segment and all of its descendants.
		return (hierarchicIndex - segment.getHierarchicIndex() + 1);
	}
	
	/**
	 * Same preorder numbering and return value as the view-based variant, but driven by the PSB's
	 * SENSEG tree: only segments the PCB is sensitive to are converted, each resolved in the DBD
	 * by IMS name, and a missing one fails with MISSING_DBD_SEGMENT.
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
				// catalogPSB chooses the shared catalog prefix or this PSB's prefix, as for the
				// roots in convertPCB.
				if (!catalogPSB) {
					psbpcbAndSegNameToSegmentMapping.put(this.psbpcbCollectionKeyPrefix + "." + pcbName + "." + child.getName(), child);
				} 
				else {
					psbpcbAndSegNameToSegmentMapping.put(this.psbpcbCollectionForCatalogKeyPrefix + "." + pcbName + "." + child.getName(), child);
				} 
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
	 * Each child gets a fresh copy of its parent's foreign keys plus one key per parent key field,
	 * named PARENT_FIELD and mapped to the parent's name. Example: A with key AKEY gives child B
	 * the key A_AKEY; B with key BKEY gives grandchild C both A_AKEY and B_BKEY.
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
	
	/**
	 * Converts one view segment. The pcbName argument here is the IMS PCB name, used in the key
	 * that maps IMS segment names to reference names. A variable-length segment gets its min
	 * length and IO area length; otherwise only the IO area length.
	 */
	private DatabaseSegment convertSegment(String pcbName, DLISegment dliSegment, String version) throws DLIException {
		
		String segmentEncoding = dliSegment.getDefaultEncoding();
		if (segmentEncoding == null) {
			segmentEncoding = "Cp1047";
		}
		DatabaseSegment dbSegment = null;
		boolean isVariableLength = dliSegment.isVariableLength();
		if (this.isVariableLengthDDMSupportEnabled && isVariableLength) {
			dbSegment = new DatabaseSegment(dliSegment.getSegmentNameReference().toUpperCase(), dliSegment.getSegmentName().toUpperCase(), dliSegment.getMinLength(), dliSegment.getIOAreaLength());
		
		}
		else {
			dbSegment = new DatabaseSegment(dliSegment.getSegmentNameReference().toUpperCase(), dliSegment.getSegmentName().toUpperCase(), dliSegment.getIOAreaLength());
		}
		try {
		
			DLITypeInfo[] dliTypeInfo = dliSegment.getTypeInfo();
			
			// Each field keeps the byte offset reported by the view; any DLIException from
			// addField is reported as DUPLICATE_COLUMN_NAME_IN_TABLE.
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
		
		// A variable-length segment must have gained an LL field from its fields; without one,
		// conversion fails with LLFIELD_NOT_FOUND.
		if (this.isVariableLengthDDMSupportEnabled && isVariableLength && dbSegment.getLLField() == null) {
			Object[] inserts = {dbSegment.getName()};
			FieldNotFoundException e = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("LLFIELD_NOT_FOUND", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "convertSegment(String, DLISegment, String)", e);
			}
			throw e;
			
		}

		// Records IMS segment name to reference name under prefix, IMS PCB name and IMS segment
		// name; getSegmentRef reads it.
		psbpcbAndSegToSegRefMapping.put(this.psbpcbCollectionKeyPrefix + "." + pcbName + "." + dbSegment.getIMSName(), dbSegment.getName());
		// DB type and field-level check come from the view only for versions sorting at or after
		// 2.0.4.
		if (version.compareTo("2.0.4") >= 0) {
			dbSegment.setDBType(dliSegment.getDBType());
			dbSegment.setCheckFieldLevel(dliSegment.getCheckFieldLevel());
		}
		
		return dbSegment;
	}	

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
		if(logger.isLoggable(Level.FINEST)) {
			logger.entering(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)",dbdSeg);
			logger.finest("Thread ID: " + Thread.currentThread().getId());
		}
		// The DBD segment's encoding, defaulting to the EBCDIC code page, is passed to every field
		// converter of the segment.
		String segmentEncoding = dbdSeg.getEncoding();
		if(segmentEncoding == null)
			segmentEncoding = "Cp1047";

		// For a physical segment, lengths and DB type come from its access method element. The min
		// stays null for access methods without a minimum, which makes the segment fixed length
		// further down.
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
			// Logical segment with a single source: the source DBD is taken from the cache, else
			// from the catalog or from dbName.xml on the context class loader, and cached under
			// urlPrefix + dbName.
			if(segSource != null){
				String dbName = segSource.getDbname();
				String segName = segSource.getSegname();

				Dbd logicalDbd = null;
				byte[] logicalDbdGUR = null;

				String key = urlPrefix + dbName;
				if(dbdNameToDbdMapping.containsKey(key))
					logicalDbd = dbdNameToDbdMapping.get(key);
				else{
					InputStream inputStream;
					if(catalogLoad){

						if(catalogPCB == null)
							catalogPCB = (PCBImpl)getCatalogPCB(CATALOG_PCB);

						logicalDbdGUR = catalogPCB.getCatalogMetaDataAsXML(dbName, PCB.DBD_RESOURCE, false);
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
				}

				// If the source segment already has this segment's name it is used as is.
				// Otherwise a separate DBD object is unmarshalled, from the fetched catalog bytes
				// or the cached DBD marshalled back to XML in catalog loads, cached under the same
				// key, and its segment is renamed to this segment's external name.
				SegmentType logicalDbdSeg = retrieveSegmentFromDBD(segName, logicalDbd);
				if(logicalDbdSeg.getName().equals(dbdSeg.getName()))
					dbdSeg = logicalDbdSeg;
				else{
					String externalName = dbdSeg.getName();

					InputStream inputStream;
					if(catalogLoad){

						if(catalogPCB == null)
							catalogPCB = (PCBImpl)getCatalogPCB(CATALOG_PCB);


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
				// A logical segment is fixed length: min is set equal to the source segment's max.
				maxLength = getMaxLengthOfSegment(dbdSeg);
				minLength = maxLength;
				segmentDatabaseType = getSegmentDBType(dbdSeg);
			}
			else{// Handling concatenated segment source
				// Concatenated segment: the logical child and target parent sources each say
				// whether they supply data, which selects one of three layouts below.
				ConcatenatedSegmentSourceType concatSegSource = logSeg.getConcatenatedSegmentSource();
				SegmentSourceType lchild = concatSegSource.getLogicalChildSource();
				SegmentSourceType lparent = concatSegSource.getTargetParentSource();

				// Child supplies data: the child's fields come first and the segment is as long as
				// the child; if the parent supplies data too, its fields follow, shifted by the
				// child's length.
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

					// The child's FIELD, MAPPING and LCHILD entries are copied into a new list, so
					// adding parent fields does not change the DBD's own list.
					List<Object> childFields = childDbdSeg.getFieldOrMappingOrLchild();
					logicalConcatenatedFields = new LinkedList<Object>();							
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
					// The DB type of a concatenated segment is the logical child's.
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
								// Parent fields start after the child's bytes. Example: a child of
								// 40 bytes and a parent field at start 1 gives start 41.
								parentFieldClone.setStartPos(parentField.getStartPos().intValue()+maxLength);
								String parentFieldName = parentField.getName();
								// A parent field whose name is also a child field's name gets the
								// suffix _PARENTSEG_DBNAME, e.g. NAME becomes NAME_PSEG_DB2 for
								// parent segment PSEG in DB2, and the clone is remembered so its
								// converted field is flagged name-bashed.
								if(childFieldNames.contains(parentFieldName)){
									//This is name bashed field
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

						// Total length is the child's max bytes plus the parent's max bytes.
						maxLength += getMaxLengthOfSegment(parentDbdSeg);
					}
				}
				else if(lparent.getData() == YesnoType.Y){
					// Only the parent supplies data: the child's fields are converted into key
					// feedback fields, the data fields are the parent's at their own start
					// positions, the length is the parent's and the type is the child's.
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
								// A field that convertField drops by returning null is left out
								// both of the key feedback list and of the name clash check.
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
					// Name clashes are resolved the same way as in the layout above, with the
					// parent segment and DB name as suffix.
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
					// Neither side supplies data: no fields are listed, and the length is the sum
					// of both segments' max bytes; getMaxSegmentLength gives 0 for a segment with
					// no sized access method element.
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
					maxLength = getMaxSegmentLength(childDbdSeg) + getMaxSegmentLength(parentDbdSeg);
					segmentDatabaseType = getSegmentDBType(childDbdSeg);
				}
				// Every concatenated layout is fixed length.
				minLength = maxLength;
			}
		}


		DatabaseSegment dbSegment = null;
		// A min that differs from the max makes a variable-length segment; equal values, a null
		// min, or disabled support give a fixed-length segment of max bytes, so maxLength must be
		// set by this point.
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
			// SENFLDs restrict the segment to the listed fields, matched by IMS name, except in
			// DEDB and MSDB segments, where every DBD field is kept as if none were listed.
			if(senFields.size() != 0 && segmentDatabaseType != DBType.DEDB && segmentDatabaseType != DBType.MSDB){
				senFieldNameToSenFieldReference = new Hashtable<String,SenfldType>();

				Iterator<SenfldType> senIter = senFields.iterator();
				while(senIter.hasNext()){
					SenfldType senField = senIter.next();
					senFieldNameToSenFieldReference.put(senField.getName(),senField);
				}				
			}
			else
				allFieldsValid = true;

			Iterator<Object> iter;

			// Concatenated segments iterate the list built above; in the parent-data-only layout
			// the child's key feedback fields are added before any data field.
			if(logicalConcatenatedFields == null)
				iter = dbdSeg.getFieldOrMappingOrLchild().iterator();
			else{
				if(logicalChildFieldsOfTypeKey != null){
					Iterator<DatabaseField> childFieldIter = logicalChildFieldsOfTypeKey.iterator();
					while(childFieldIter.hasNext()){
						DatabaseField childField = childFieldIter.next();
						dbSegment.addFieldToKFB(childField);
					}
				}
				iter = logicalConcatenatedFields.iterator();	
			}

			// Start positions are 1-based, so the offset is startPos - 1; a field without a start
			// position reuses the last offset. Example: start 11 gives offset 10.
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
							// A field is flagged name-bashed when its DBD object is one of the
							// renamed parent clones.
							if(logicalNameBashedFields != null && logicalNameBashedFields.contains(dbdField))
								field.setIsNameBashedField(true);

							Integer startPos = dbdField.getStartPos();
							if(startPos != null){
								if(startPos > 0)
									currentOffset = dbdField.getStartPos()-1;
								else
									currentOffset = 0;
							}

							try {
								dbSegment.addField(field,currentOffset);
							} catch (DLIException e) {
								Object[] inserts = new Object[]{dbSegment.getName(),field.name};
								DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("DUPLICATE_COLUMN_NAME_IN_TABLE",inserts));							
								if(logger.isLoggable(Level.FINEST))
									logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", de);
								throw de;
							}
							// REDEFINES links only to a field that is already in the segment, so
							// the redefined field has to come earlier in the DBD.
							String redefinedFieldName = dbdField.getRedefines();						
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
							// A sensitive field is placed at the SENFLD's start position rather
							// than the DBD's, and a REPLACE of N marks it not replaceable.
							currentOffset = senField.getStart()-1;				

							com.ibm.ims.psb.YesnoType replFlag = senField.getReplace();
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
					// An LCHILD with an XDFLD becomes a single secondary index field at the
					// current offset, which then advances by that field's length.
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
					// A MAPPING needs its controlling field already in the segment, or conversion
					// fails with DBMAP_INVALID_CTRL_FIELD. Each case's fields are converted with
					// their 1-based starts made 0-based.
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
						// All fields of every case are also merged into the segment's field table,
						// so they can be found by name like ordinary fields.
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
		// Same LL-field rule as the view path: a variable-length segment must end up with an LL
		// field.
		if(isVariableLengthDDMSupportEnabled && dbSegment.isVariableLength() && dbSegment.getLLField() == null){
			Object[] inserts = new Object[]{dbSegment.getName()};
			FieldNotFoundException e =  new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("LLFIELD_NOT_FOUND",inserts));
			if(logger.isLoggable(Level.FINEST))
				logger.throwing(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", e);
			throw e;
		}

		dbSegment.setDBType(segmentDatabaseType);
		// Segment procopts come from the SENSEG; when it has none, setProcopts is not called, and
		// the isolation and read-only checks skip segments whose procopts are null.
		String segProcopts = senSeg.getProcopt();
		if(segProcopts != null)
			dbSegment.setProcopts(segProcopts);
		// Records IMS segment name to reference name for getSegmentRef, keyed with the IMS PCB
		// name passed in.
		psbpcbAndSegToSegRefMapping.put(psbpcbCollectionKeyPrefix+"."+pcbName+"."+dbSegment.getIMSName(),dbSegment.getName());
		if(logger.isLoggable(Level.FINEST))
			logger.exiting(getClass().getName(), "convertSegment(Dbd, String, SegmentType, SensegType)", dbSegment);
		return dbSegment;	
	}

    /**
     * Convert the DBD segment to the enum
     */
    private DBType getSegmentDBType(final SegmentType segment) {
        // Returns the first access method element present, in the fixed order below; LOGICAL only
        // when no physical element is set, and UNDEFINED when nothing is.
        DBType dbType = null;
        if (segment.getHdam() != null) {
            dbType = DBType.HDAM;
        } else if (segment.getPhdam() != null) {
            dbType = DBType.PHDAM;
        } else if (segment.getHidam() != null) {
            dbType = DBType.HIDAM;
        } else if (segment.getPhidam() != null) {
            dbType = DBType.PHIDAM;
        } else if (segment.getDedb() != null) {
            dbType = DBType.DEDB;
        } else if (segment.getMsdb() != null) {
            dbType = DBType.MSDB;
        } else if (segment.getHsam() != null) {
            dbType = DBType.HSAM;
        } else if (segment.getShsam() != null) {
            dbType = DBType.SHSAM;
        } else if (segment.getHisam() != null) {
            dbType = DBType.HISAM;
        } else if (segment.getShisam() != null) {
            dbType = DBType.SHISAM;
        } else if (segment.getIndex() != null) {
            dbType = DBType.INDEX;
        } else if (segment.getPsindex() != null) {
            dbType = DBType.PSINDEX;
        } else if (segment.getLogical() != null) {
            dbType = DBType.LOGICAL;
        } else {
            dbType = DBType.UNDEFINED;
        }

        return dbType;
    }

    /**
     * Get the maximum segment length, the specific bytes tag is different for each access method
     */
    private int getMaxSegmentLength(final SegmentType segment) {
        // Unlike getMaxLengthOfSegment, returns 0 rather than null when no sized access method
        // element is present, so a LOGICAL segment gives 0.
        int value = 0;

        if (segment.getDedb() != null) {
            value = segment.getDedb().getBytes().getMaxBytes();
        } else if (segment.getHdam() != null) {
            value = segment.getHdam().getBytes().getMaxBytes();
        } else if (segment.getHidam() != null) {
            value = segment.getHidam().getBytes().getMaxBytes();
        } else if (segment.getHisam() != null) {
            value = segment.getHisam().getBytes().getMaxBytes();
        } else if (segment.getHsam() != null) {
            value = segment.getHsam().getMaxBytes();
        } else if (segment.getIndex() != null) {
            value = segment.getIndex().getMaxBytes();
        } else if (segment.getMsdb() != null) {
            value = segment.getMsdb().getMaxBytes();
        } else if (segment.getPhdam() != null) {
            value = segment.getPhdam().getBytes().getMaxBytes();
        } else if (segment.getPhidam() != null) {
            value = segment.getPhidam().getBytes().getMaxBytes();
        } else if (segment.getPsindex() != null) {
            value = segment.getPsindex().getMaxBytes();
        } else if (segment.getShisam() != null) {
            value = segment.getShisam().getBytes().getMaxBytes();
        } else if (segment.getShsam() != null) {
            value = segment.getShsam().getMaxBytes();
        }
        return value;

    }

    /**
     * Create the promote to part of the redefined field
     */
    private void createRedefinedFieldReference(final DatabaseField field, final DatabaseField redefinedField) {

        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(this.getClass().getName(), "createRedefinedFieldReference(DatabaseField, DatabaseField)",
                    field);
            logger.finest("Thread ID: " + Thread.currentThread().getId());
        }
        // a field of key type UNIQUE_KEY is always promoted to; key type NON_UNIQUE_KEY yields only to UNIQUE_KEY
        if (field.keyType == DatabaseField.UNIQUE_KEY) {
            // Example: a field X of key type UNIQUE_KEY redefining Y makes Y promote to X; a
            // NON_UNIQUE_KEY X over a UNIQUE_KEY Y makes X promote to Y.
            redefinedField.setPromoteTo(field);
        } else if (field.keyType == DatabaseField.NON_UNIQUE_KEY) {
            if (redefinedField.keyType == DatabaseField.UNIQUE_KEY) {
                field.setPromoteTo(redefinedField);
            } else {
                redefinedField.setPromoteTo(field);
            }
        } else {
            // For other key types, a searchable field takes the promotion unless the redefined
            // field has key type UNIQUE_KEY or NON_UNIQUE_KEY, in which case no link is set at all. A
            // non-searchable field always promotes to the redefined field.
            if (field.isSearchable()) {
                if ((redefinedField.keyType != DatabaseField.UNIQUE_KEY)
                        && (redefinedField.keyType != DatabaseField.NON_UNIQUE_KEY)) {
                    redefinedField.setPromoteTo(field);
                }
            } else {
                field.setPromoteTo(redefinedField);
            }
        }
        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "createRedefinedFieldReference(DatabaseField, DatabaseField)");
        }
    }

    /**
     * Get the segment type with the specified segment name from the dbd
     */
    private SegmentType retrieveSegmentFromDBD(final String segName, final Dbd dbd) {
        // Depth-first search by IMS name, in DBD order; the first match wins, and null means no
        // segment has that name.
        SegmentType retrievedSegment = null;
        // Root segments are visited until a match is found. A root whose name matches is taken as it is; otherwise
        // its descendants are searched.
        final Iterator<SegmentType> rootSegIter = dbd.getSegment().iterator();
        while (rootSegIter.hasNext() && retrievedSegment == null) {
            final SegmentType rootSeg = rootSegIter.next();
            if (rootSeg.getImsName().equals(segName)) {
                retrievedSegment = rootSeg;
            } else {
                retrievedSegment = retrieveChildSegmentFromParentSegment(segName, rootSeg);
            }
        }
        return retrievedSegment;
    }

    /**
     * Retrieve the child segment type object with specified name from parent segment type, return null if not exists
     */
    private SegmentType retrieveChildSegmentFromParentSegment(final String childSegName,
            final SegmentType parentSegment) {
        // Preorder: each child is compared, then its whole subtree is searched before the next
        // sibling is looked at.
        final Iterator<SegmentType> iter = parentSegment.getSegment().iterator();
        SegmentType childSegment = null;
        boolean found = false;
        while (iter.hasNext() && !found) {
            final SegmentType segment = iter.next();
            if (segment.getImsName().equals(childSegName)) {
                childSegment = segment;
                found = true;
            } else {
                childSegment = retrieveChildSegmentFromParentSegment(childSegName, segment);
                if (childSegment != null) {
                    found = true;
                }
            }
        }
        return childSegment;
    }

    /**
     * Retrieve the field with specified name in the segment, if not find, return null
     */
    private FieldType retrieveFieldFromSegment(final String fieldName, final SegmentType segment) {
        // Matches on IMS name only; entries that are not FieldType, and fields without an IMS
        // name, are passed over.
        final Iterator<Object> iter = segment.getFieldOrMappingOrLchild().iterator();
        FieldType retrievedField = null;
        boolean found = false;
        while (iter.hasNext() && !found) {
            final Object abstractType = iter.next();
            // if not the right type, it will be ignored, instead of throwing exceptions
            if (abstractType instanceof FieldType) {
                final String imsName = ((FieldType) abstractType).getImsName();
                if (imsName != null && imsName.equals(fieldName)) {
                    retrievedField = (FieldType) abstractType;
                    found = true;
                }
            }
        }
        return retrievedField;
    }

    /**
     * Get the minimum bytes of the segment, which should be an Integer reflecting the segment's length in bytes
     *
     * @param segment:
     *            the SegmentType object
     * @return minLength: the minimum length of the segment, as an Integer object
     */
    private Integer getMinLengthOfSegment(final SegmentType segment) {
        // Only access methods with a min/max bytes element report a minimum; the others return
        // null, which convertSegment reads as fixed length.
        Integer minLength = 0;
        if (segment.getDedb() != null) {
            final DedbSegType dedb = segment.getDedb();
            final MinAndMaxBytesType minMaxBytes = dedb.getBytes();
            minLength = minMaxBytes.getMinBytes();
        } else if (segment.getHdam() != null) {
            final HdamAndHidamSegType hdam = segment.getHdam();
            final MinAndMaxBytesType minMaxBytes = hdam.getBytes();
            minLength = minMaxBytes.getMinBytes();
        } else if (segment.getHidam() != null) {
            final HdamAndHidamSegType hidam = segment.getHidam();
            final MinAndMaxBytesType minMaxBytes = hidam.getBytes();
            minLength = minMaxBytes.getMinBytes();
        } else if (segment.getHisam() != null) {
            final HisamAndShisamSegType hisam = segment.getHisam();
            final MinAndMaxBytesType minMaxBytes = hisam.getBytes();
            minLength = minMaxBytes.getMinBytes();
        } else if (segment.getShisam() != null) {
            final HisamAndShisamSegType shisam = segment.getShisam();
            final MinAndMaxBytesType minMaxBytes = shisam.getBytes();
            minLength = minMaxBytes.getMinBytes();
        } else if (segment.getPhdam() != null) {
            final PhdamAndPhidamSegType phdam = segment.getPhdam();
            final MinAndMaxBytesType minMaxBytes = phdam.getBytes();
            minLength = minMaxBytes.getMinBytes();
        } else if (segment.getPhidam() != null) {
            final PhdamAndPhidamSegType phidam = segment.getPhidam();
            final MinAndMaxBytesType minMaxBytes = phidam.getBytes();
            minLength = minMaxBytes.getMinBytes();
        } else {
            // db organizations that do not provide a min length, so null
            return null;
        }
        return minLength;
    }

    /**
     * Get the maximum bytes of the segment, which should be an Integer reflecting the segment's length in bytes
     *
     * @param segment:
     *            the SegmentType object
     * @return maxLength: the maximum allowed length of the segment, as an Integer object
     */
    private Integer getMaxLengthOfSegment(final SegmentType segment) {
        // Returns null only when no access method element is set, as for a logical segment.
        int maxLength = 0;
        if (segment.getDedb() != null) {
            final DedbSegType dedb = segment.getDedb();
            final MinAndMaxBytesType minMaxBytes = dedb.getBytes();
            maxLength = minMaxBytes.getMaxBytes();
        } else if (segment.getHdam() != null) {
            final HdamAndHidamSegType hdam = segment.getHdam();
            final MinAndMaxBytesType minMaxBytes = hdam.getBytes();
            maxLength = minMaxBytes.getMaxBytes();
        } else if (segment.getHidam() != null) {
            final HdamAndHidamSegType hidam = segment.getHidam();
            final MinAndMaxBytesType minMaxBytes = hidam.getBytes();
            maxLength = minMaxBytes.getMaxBytes();
        } else if (segment.getHisam() != null) {
            final HisamAndShisamSegType hisam = segment.getHisam();
            final MinAndMaxBytesType minMaxBytes = hisam.getBytes();
            maxLength = minMaxBytes.getMaxBytes();
        } else if (segment.getShisam() != null) {
            final HisamAndShisamSegType shisam = segment.getShisam();
            final MinAndMaxBytesType minMaxBytes = shisam.getBytes();
            maxLength = minMaxBytes.getMaxBytes();
        } else if (segment.getPhdam() != null) {
            final PhdamAndPhidamSegType phdam = segment.getPhdam();
            final MinAndMaxBytesType minMaxBytes = phdam.getBytes();
            maxLength = minMaxBytes.getMaxBytes();
        } else if (segment.getPhidam() != null) {
            final PhdamAndPhidamSegType phidam = segment.getPhidam();
            final MinAndMaxBytesType minMaxBytes = phidam.getBytes();
            maxLength = minMaxBytes.getMaxBytes();
        } else if (segment.getHsam() != null) {
            final HsamAndShsamSegType hsam = segment.getHsam();
            maxLength = hsam.getMaxBytes();
        } else if (segment.getShsam() != null) {
            final HsamAndShsamSegType shsam = segment.getShsam();
            maxLength = shsam.getMaxBytes();
        } else if (segment.getMsdb() != null) {
            final MsdbSegType msdb = segment.getMsdb();
            maxLength = msdb.getMaxBytes();
        } else if (segment.getIndex() != null) {
            final IndexSegType index = segment.getIndex();
            maxLength = index.getMaxBytes();
        } else if (segment.getPsindex() != null) {
            final PsindexSegType psindex = segment.getPsindex();
            maxLength = psindex.getMaxBytes();
        } else {
            // db organizations that do not provide a max length, so null
            return null;
        }
        return maxLength;
    }

    /**
     * Get the default type of a secondary index from the types of its source fields
     */
    private int getDefaultTypeForSecondaryIndex(final DLITypeInfo typeInfo) {
        // The cast throws ClassCastException unless typeInfo is a SecondaryIndexInfo. convertField
        // calls this only for SECONDARY_INDEX.
        final SecondaryIndexInfo siInfo = (SecondaryIndexInfo) typeInfo;
        final DLITypeInfo[] siSourceInfos = siInfo.getSourceFieldTypeInfo();
        // A single source field keeps its own type, whatever that is, so a lone numeric source
        // gives a numeric index. Only combined sources are folded to CHAR or BINARY: sources of
        // types CHAR and DBCS give CHAR, and types CHAR and INTEGER give BINARY. With no source
        // fields the loop is skipped and CHAR is returned.
        if (siSourceInfos.length == 1) {
            return siSourceInfos[0].getFieldType();
        }
        for (int i = 0; i < siSourceInfos.length; i++) {
            // any source field that is not character data makes the index binary
            if (siSourceInfos[i].getFieldType() != DLITypeInfo.CHAR
                    && siSourceInfos[i].getFieldType() != DLITypeInfo.VARCHAR
                    && siSourceInfos[i].getFieldType() != DLITypeInfo.DBCS) {
                return DLITypeInfo.BINARY;
            }
        }
        return DLITypeInfo.CHAR;
    }

    /**
     * convert a single DLITypeInfo object into a DatabaseField object
     *
     * @param typeInfo
     *            the DLITypeInfo to convert
     * @param encoding
     *            : the string encoding to use for character string fields
     * @param version
     *            : the version deciding whether the DBType and isRoot values are passed on
     *
     * @return DatabaseField
     */
    private DatabaseField convertField(final DLITypeInfo typeInfo, final String encoding, final String version)
            throws ConversionException {
        // Attributes come straight from the view's type info; names are upper-cased when the field
        // is built below.
        final String name = typeInfo.getFieldName();
        final int length = typeInfo.getFieldLength();
        final String imsName = typeInfo.getSearchFieldName();
        final int keyType = typeInfo.getKeyType();
        final TypeConverter typeConverter;
        final Class<?> type;
        final DatabaseField dbField;

        // This is not final because SECONDARY_INDEX is replaced below by the type derived from its
        // source fields.
        int fieldType = typeInfo.getFieldType();
        // a secondary index takes its qualifier, schema and DB type from its first source field
        DLITypeInfo[] sourceInfos = {typeInfo};

        // SECONDARY_INDEX is rewritten before the switch, so the switch never sees it. A null or
        // empty search field name fails here with SI_WITHOUT_SEARCH_FIELD_NAME, before any
        // converter is built.
        if (fieldType == DLITypeInfo.SECONDARY_INDEX) {
            if (imsName == null || imsName.length() == 0) {
                final Object[] inserts = new Object[1];
                inserts[0] = name;
                final RuntimeException e = new RuntimeException(
                        DLIErrorMessages.getIMSBundle().getString("SI_WITHOUT_SEARCH_FIELD_NAME", inserts));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "convertField(DLITypeInfo, String)", e);
                }
                throw e;
            }
            // the type of a secondary index is derived from its source fields
            sourceInfos = ((SecondaryIndexInfo) typeInfo).getSourceFieldTypeInfo();
            fieldType = getDefaultTypeForSecondaryIndex(typeInfo);
        }

        switch (fieldType) {
            case DLITypeInfo.TINYINT:
                type = java.lang.Byte.class;
                typeConverter = new ByteConverter();
                break;
            case DLITypeInfo.SMALLINT:
                type = java.lang.Short.class;
                typeConverter = new ShortConverter();
                break;
            case DLITypeInfo.INTEGER:
                type = java.lang.Integer.class;
                typeConverter = new IntegerConverter();
                break;
            case DLITypeInfo.BIGINT:
                type = java.lang.Long.class;
                typeConverter = new LongConverter();
                break;
            case DLITypeInfo.FLOAT:
                type = java.lang.Float.class;
                typeConverter = new FloatConverter();
                break;
            case DLITypeInfo.DOUBLE:
                type = java.lang.Double.class;
                typeConverter = new DoubleConverter();
                break;
            case DLITypeInfo.BIT:
                type = java.lang.Boolean.class;
                typeConverter = new BooleanConverter();
                break;
            case DLITypeInfo.DATE:
                type = java.sql.Date.class;
                typeConverter = new DateConverter(encoding, sourceInfos[0].getTypeQualifier());
                break;
            case DLITypeInfo.TIME:
                type = java.sql.Time.class;
                typeConverter = new TimeConverter(encoding, sourceInfos[0].getTypeQualifier());
                break;
            case DLITypeInfo.TIMESTAMP:
                type = java.sql.Timestamp.class;
                typeConverter = new TimestampConverter(encoding, sourceInfos[0].getTypeQualifier());
                break;
            case DLITypeInfo.BLOB:
            case DLITypeInfo.BINARY:
                type = byte[].class;
                typeConverter = new BytesConverter();
                break;
            // double-byte character fields are converted to String.class, using a converter set to DBCS only
            case DLITypeInfo.DBCS:
                type = java.lang.String.class;
                typeConverter = new StringConverter(encoding);
                ((StringConverter) typeConverter).setDBCSOnly(true);
                break;
            case DLITypeInfo.CHAR:
            case DLITypeInfo.VARCHAR:
                type = java.lang.String.class;
                typeConverter = new StringConverter(encoding);
                break;
            case DLITypeInfo.XML:
                // The choice between XMLConverter and XMLClobConverter tests the field's own
                // qualifier, while the qualifier and schema passed to them come from the first
                // source field.
                if (typeInfo.getTypeQualifier() == null) {
                    type = java.sql.Clob.class;
                    typeConverter = new XMLConverter(sourceInfos[0].getXmlSchema());
                } else {
                    type = java.sql.Clob.class;
                    typeConverter = new XMLClobConverter(encoding, sourceInfos[0].getTypeQualifier(),
                            sourceInfos[0].getXmlSchema());
                }
                break;
            case DLITypeInfo.PACKEDDECIMAL:
                type = java.math.BigDecimal.class;
                typeConverter = new PackedDecimalConverter(sourceInfos[0].getTypeQualifier());
                break;
            case DLITypeInfo.ZONEDDECIMAL:
                type = java.math.BigDecimal.class;
                typeConverter = new ZonedDecimalConverter(sourceInfos[0].getTypeQualifier());
                break;
            case DLITypeInfo.USMALLINT:
                type = java.lang.Short.class;
                typeConverter = new UShortConverter();
                break;
            case DLITypeInfo.UINTEGER:
                type = java.lang.Integer.class;
                typeConverter = new UIntegerConverter();
                break;
            case DLITypeInfo.UBIGINT:
                type = java.lang.Long.class;
                typeConverter = new ULongConverter();
                break;
            case DLITypeInfo.UTINYINT:
                type = java.lang.Byte.class;
                typeConverter = new UByteConverter();
                break;
            // CLOB is rejected with the same UNSUPPORTED_TYPE message as unknown codes.
            case DLITypeInfo.CLOB:
                final Object[] inserts1 = new Object[1];
                inserts1[0] = name;
                final RuntimeException e1 = new RuntimeException(
                        DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts1));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "convertField(DLITypeInfo, String)", e1);
                }
                throw e1;
            default:
                final Object[] inserts = new Object[1];
                inserts[0] = name;
                final RuntimeException e = new RuntimeException(
                        DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "convertField(DLITypeInfo, String)", e);
                }
                throw e;
        }

        // a secondary index field is built with the SecondaryIndexDatabaseField constructor, which also takes the
        // source segment name and source index info
        if (typeInfo.getFieldType() == DLITypeInfo.SECONDARY_INDEX && imsName != null) {
            // Secondary index fields also keep the source segment name and source index info from
            // the SecondaryIndexInfo.
            dbField = new SecondaryIndexDatabaseField(name.toUpperCase(), type, typeConverter, length,
                    imsName.toUpperCase(), // this is searchfieldname, keep checking null
                    keyType, ((SecondaryIndexInfo) typeInfo).getSourceSegmentName(),
                    ((SecondaryIndexInfo) typeInfo).getSourceIndexInfo(), null);
        } else if (typeInfo.getFieldType() == DLITypeInfo.SECONDARY_INDEX && imsName == null) {
            dbField = new SecondaryIndexDatabaseField(name.toUpperCase(), type, typeConverter, length, null, keyType,
                    ((SecondaryIndexInfo) typeInfo).getSourceSegmentName(),
                    ((SecondaryIndexInfo) typeInfo).getSourceIndexInfo(), null);
        } else if (imsName != null) {
            dbField = new DatabaseField(name.toUpperCase(), type, typeConverter, length, imsName.toUpperCase(), keyType,
                    null);
        } else {
            dbField = new DatabaseField(name.toUpperCase(), type, typeConverter, length, null, keyType, null);
        }

        // only if version is >= 2.0.4 do we pass the DBType and isRoot fields
        if (version.compareTo("2.0.4") >= 0) {
            dbField.setDBType(sourceInfos[0].getDBType());
            dbField.setIsRoot(sourceInfos[0].getIsRoot());
        }

        return dbField;
    }


	/**
	 * Convert a DBD or logical child field type to a DatabaseField object
	 * @param dbd
	 * @param abstractField - a dbd field or logical child to be converted
	 * @return DatabaseField object to represent the DBD field or logical child
	 * @throws ConversionException
	 */
	private DatabaseField convertField(Dbd dbd, Object abstractField, String pcbName, String segmentName, String encoding, String typeName) throws ConversionException, DLIException {

		// Builds a DatabaseField from a DBD FIELD or from an LCHILD with an XDFLD. The type code
		// from getTypeForDatabaseField picks the converter, and the marshaller of the field, or of
		// the index's first search field, supplies encoding, pattern, sign and any user converter
		// name. Returns null when the field needs complex type support and the connection spec has
		// it off; callers skip null fields.
		TypeConverter typeConverter = null;
		FieldType dbdField = null;
		String name = null;
		int length = 0;
		String imsName = null;
		// Default for the index path only; the FIELD path always replaces it, and the index path
		// sets NOT_KEY later.
		int keyType = DatabaseField.NON_UNIQUE_KEY;
		boolean isSecondaryIndex = false;
		List<FieldType> secondaryIndexFields = null;
		int fieldType;
		
		/*
		 * A logical child describes a secondary index; its search fields are resolved into fields.
		 */
		 
		if  (abstractField instanceof FieldType) {
			dbdField = (FieldType)abstractField;
	        name = dbdField.getName();
	        length = dbdField.getBytes().intValue();
	        imsName = dbdField.getImsName();
	        // A field without a name is named by its IMS name.
	        if (name == null) {
	        	name = imsName;
	        }
	        // keyType follows seqType: none gives NOT_KEY, U gives UNIQUE_KEY, and any other value gives
	        // NON_UNIQUE_KEY.
	        SeqTypeType seqType = dbdField.getSeqType();
	        if (seqType == null) {
	            keyType = DatabaseField.NOT_KEY;
	        }
	        else if (seqType == SeqTypeType.U) {
	            keyType = DatabaseField.UNIQUE_KEY;
	        }
	        else {
	            keyType = DatabaseField.NON_UNIQUE_KEY;
	        }
	        
	        fieldType = getTypeForDatabaseField(dbdField, encoding);
		}
		else {
			isSecondaryIndex = true;
			secondaryIndexFields = new LinkedList<FieldType>();
			XdfldType xdfld = ((LogicalChildType)abstractField).getXdfld();
	        FieldListType fieldList = xdfld.getSearch();
	        String sourceSegmentName = xdfld.getSourceSegment();
	        // An XDFLD without a source segment indexes fields of the segment being converted.
	        if (sourceSegmentName == null) {
	        	sourceSegmentName = segmentName;
	        }
	        
           List<String> fieldNames = fieldList.getField();
           SegmentType segment = retrieveSegmentFromDBD(sourceSegmentName, dbd);
           
           if (fieldNames.size() == 1) {
        	   FieldType sourceField = retrieveFieldFromSegment(fieldNames.get(0), segment);	   
        	   
        	   if (sourceField == null) {
        		   Object[] inserts = new Object[3];
        		   inserts[0] = ((LogicalChildType)abstractField).getName();
        		   inserts[1] = fieldNames.get(0);
        		   inserts[2] = segment.getName();
        		   throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_SECONDARY_INDEX", inserts));
        	   }
		
	    	   secondaryIndexFields.add(sourceField);
	    	   // A single search field is typed with its own segment's encoding, defaulting to the
	    	   // EBCDIC code page.
	    	   String segmentEncoding = segment.getEncoding();
	    	   if (segmentEncoding == null) {
	    		   segmentEncoding = "Cp1047";
	    	   }
	           fieldType = getTypeForDatabaseField(sourceField, segmentEncoding);
           }
           else {
        	   boolean isBinaryType = false;
              /*
               * Iterate through the Fields in the Search tag. For each field named in the tag, locate the appropriate field in the segment.  
               * If it cannot be found in the segment, throw DLIException. If it can be found, determine whether it is CHAR or binary type.
               */
               for (int i = 0; i < fieldNames.size(); i++) {
            	  FieldType sourceField = retrieveFieldFromSegment(fieldNames.get(i), segment);
            	  abstractField.toString();
            	  if (sourceField == null) {
            		Object[] inserts = new Object[2];
            		inserts[0] = fieldNames.toArray()[i];
            		inserts[1] = xdfld.getName();
            		DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("CANNOT_FIND_SI_SEARCH_FIELD", inserts));  
            		
            		if (logger.isLoggable(Level.FINER)) {
        				logger.throwing(this.getClass().getName(), "convertField(DLITypeInfo, String)", de);
        			}
            		throw de;
            	  }
            	  
            	  // Collect the search field for the secondary index
            	  secondaryIndexFields.add(sourceField);  
            	  int fieldType1 = getTypeForDatabaseField(sourceField, segment.getEncoding());
            	  if (fieldType1 != DLITypeInfo.CHAR && fieldType1 != DLITypeInfo.VARCHAR && fieldType1 != DLITypeInfo.DBCS)
            	  {
            		  isBinaryType = true;
            	  }
               }
           
              if (isBinaryType)
              {
            	  int binaryFieldType = DLITypeInfo.BINARY;
              }
              // Multiple search fields are always treated as CHAR
              fieldType = DLITypeInfo.CHAR;
           }
           // The first search field stands in as dbdField from here on, so its marshaller and
           // application datatype drive the converter choice below.
           dbdField = secondaryIndexFields.get(0);
		}

        MarshallerType marshaller = null;
        ApplicationDatatypeType dataType = null;
        Vector<DatabaseField> nestedFields = null;
        Hashtable<String, DBStructuredTypeInfo> nestedFieldNameToFieldInfoReference = null;

        // Each field is expected to carry a marshaller; its encoding, pattern, sign and user
        // converter name are read below.
        marshaller = dbdField.getMarshaller();
        String userTypeConverter = marshaller.getUserTypeConverter();
        Properties userProperties = null;
        // A user converter name drops the field unless complex types are supported; its PROPERTY
        // entries become a Properties object handed to the field.
        if (userTypeConverter != null) {
        	if (!connSpec.getComplexTypeSupport()) {
        		return null;
        	}
        	List<PropertyType> propertyList = marshaller.getProperty();
        	if (propertyList.size() > 0) {
        		userProperties = convertUserTypeConverterProperties(propertyList);
        	}
        }
        Class<?> type;
        
        switch (fieldType) {
        
            case DLITypeInfo.TINYINT: {
                type = Byte.class;
            	if (typeConverter == null) {
            		typeConverter = new ByteConverter();
            	}
            }
            break;

            case DLITypeInfo.SMALLINT: {
                type = Short.class;
            	if (typeConverter == null) {
            		typeConverter = new ShortConverter();
            	}
           }
            break;

            case DLITypeInfo.INTEGER: {
            	type = Integer.class;
            	if (typeConverter == null) {
            		typeConverter = new IntegerConverter();
            	}
           }
            break;

            case DLITypeInfo.BIGINT: {
            	type = Long.class;
            	if (typeConverter == null) {
            		typeConverter = new LongConverter();
            	}
            }
            break;

            case DLITypeInfo.FLOAT: {
            	type = Float.class;
            	if (typeConverter == null) {
            		typeConverter = new FloatConverter();
            	}
            }
            break;

            case DLITypeInfo.DOUBLE: {
            	type = Double.class;
            	if (typeConverter == null) {
            		typeConverter = new DoubleConverter();
            	}
            }
            break;

            // VARCHAR and CHAR are handled alike. An encoding on the marshaller overrides the
            // segment encoding passed in.
            case DLITypeInfo.VARCHAR:
            case DLITypeInfo.CHAR: {
               type = String.class;
               if (typeConverter == null) {
                  if (marshaller.getEncoding() == null) {
           		     typeConverter = new StringConverter(encoding);
                  }
                  else {
           		     typeConverter = new StringConverter(marshaller.getEncoding());
                  }
               }
            }
            break;

            case DLITypeInfo.DBCS: {
               type = String.class;
               if (typeConverter == null) {
                  if (marshaller.getEncoding() == null) {
           		     typeConverter = new StringConverter(encoding);
                  }
                  else {
           		     typeConverter = new StringConverter(marshaller.getEncoding());
                  }
                  ((StringConverter)typeConverter).setDBCSOnly(true);
               }
            }
            break;
            
            case DLITypeInfo.CLOB: {
            	if (!connSpec.getComplexTypeSupport()) {
            		return null;
            	}
            	type = Clob.class;
            	if (typeConverter == null) {
                	typeConverter = new ClobConverter(encoding, marshaller.getPattern());
            	}
           }
            break;
            
            case DLITypeInfo.XML: {
            	if (!connSpec.getComplexTypeSupport()) {
            		return null;
            	}
            	// An XML field with an overflow setting is read through XMLClobConverter;
            	// otherwise XMLConverter is built with the marshaller's schema URL.
            	if (marshaller.getOverflow() == null) {
            		type = Clob.class;
            		typeConverter = new XMLConverter(marshaller.getUrl());
            	}
            	else {
            		type = Clob.class;
            		typeConverter = new XMLClobConverter(encoding, marshaller.getOverflow(), marshaller.getUrl());
            	}
            }
            break;
            
            case DLITypeInfo.USMALLINT: {
                type = Short.class;
            	if (typeConverter == null) {
            		typeConverter = new UShortConverter();
            	}
           }
            break;

            case DLITypeInfo.UINTEGER: {
            	type = Integer.class;
            	if (typeConverter == null) {
            		typeConverter = new UIntegerConverter();
            	}
           }
            break;

            case DLITypeInfo.UBIGINT: {
            	type = Long.class;
            	if (typeConverter == null) {
            		typeConverter = new ULongConverter();
            	}
            }
            break;
            
            case DLITypeInfo.BLOB:
            case DLITypeInfo.BINARY: {
            	type = byte[].class;
            	if (typeConverter == null) {
            		dataType = dbdField.getApplicationDatatype();
            		// BINARY is exposed as raw byte[] unless the application datatype is DECIMAL.
            		// In that case it becomes BigDecimal, using scale, precision and sign.
            		if (dataType != null && dataType.getDatatype() == DatatypeType.DECIMAL) {
            			type = BigDecimal.class;
            			boolean isSigned = false;
            			if (marshaller.getIsSigned() == YesnoType.Y) {
            				isSigned = true;
            			}
            			typeConverter = new BytesConverter(dataType.getScale().intValue(), dataType.getPrecision().intValue(), isSigned);
            		}
            		else {
            			typeConverter = new BytesConverter();
            		}
            	}
            }
            break;
            
            case DLITypeInfo.UTINYINT: {
            	type = Byte.class;
            	if (typeConverter == null) {
            		typeConverter = new UByteConverter();
            	}
            }
            break;

            case DLITypeInfo.PACKEDDECIMAL: {
            	type = BigDecimal.class;
            	if (typeConverter == null) {
                	dataType = dbdField.getApplicationDatatype();
            		boolean isSigned = false;
            		if (marshaller.getIsSigned() == YesnoType.Y) {
            			isSigned = true;
            		}

            		// Scale and precision come from the application datatype, which a packed or
            		// zoned decimal must have; the sign comes from the marshaller's isSigned flag
            		// and defaults to unsigned.
            		typeConverter = new PackedDecimalConverter(dataType.getScale().intValue(), dataType.getPrecision().intValue(), isSigned);
            	}
            }
            break;
            
            case DLITypeInfo.ZONEDDECIMAL: {
            	type = BigDecimal.class;
            	if (typeConverter == null) {
                	dataType = dbdField.getApplicationDatatype();
            		boolean isSigned = false;
            		if (marshaller.getIsSigned() == YesnoType.Y) {
            			isSigned = true;
            		}
            		typeConverter = new ZonedDecimalConverter(dataType.getScale().intValue(), dataType.getPrecision().intValue(), isSigned);
            	}
            }
            break;
            
            case DLITypeInfo.BIT: {
            	type = Boolean.class;
            	if (typeConverter == null) {
            		typeConverter = new BooleanConverter();
            	}
            }
            break;
            
            case DLITypeInfo.DATE: {
            	type = Date.class;
            	if (typeConverter == null) {
            		typeConverter = new DateConverter(encoding, marshaller.getPattern());
            	}
            }
            break;
            
            case DLITypeInfo.TIME: {
            	type = Time.class;
            	if (typeConverter == null) {
            		typeConverter = new TimeConverter(encoding, marshaller.getPattern());
            	}
            }
            break;
            
            case DLITypeInfo.TIMESTAMP: {
            	type = Timestamp.class;
            	if (typeConverter == null) {
            		typeConverter = new TimestampConverter(encoding, marshaller.getPattern());
            	}
            }
            break;
        
            case DLITypeInfo.STRUCT: {
            	if (!connSpec.getComplexTypeSupport()) {
            		return null;
            	}
            	type = Struct.class;
            	nestedFields = new Vector<DatabaseField>();
            	nestedFieldNameToFieldInfoReference = new Hashtable<String, DBStructuredTypeInfo>();
            	String structTypeName = null;
            	// Type names qualify nested structures: a top-level field ADDR in segment SEG1 of
            	// PCB P1 gives P1.SEG1.ADDR, and a field STREET nested in it gives
            	// P1.SEG1.ADDR.STREET.
            	if (typeName == null) {
            		structTypeName = pcbName + "." + segmentName + "." + name;
            	}
            	else {
            		structTypeName = typeName + "." + name;
            	}
                // Nested fields are converted recursively with this type name as their prefix; the
                // flag says whether any of them redefines a sibling.
                boolean structHasRedefines = getNestedFields(dbd, dbdField, pcbName, segmentName, encoding, structTypeName, nestedFields, nestedFieldNameToFieldInfoReference);
                typeConverter = new StructConverter(structTypeName, nestedFields, nestedFieldNameToFieldInfoReference, dbdField.getBytes().intValue(), structHasRedefines);
            }
            break;
            
            case DLITypeInfo.ARRAY: {
            	if (!connSpec.getComplexTypeSupport()) {
            		return null;
            	}
            	type = Array.class;
            	nestedFields = new Vector<DatabaseField>();
            	nestedFieldNameToFieldInfoReference = new Hashtable<String, DBStructuredTypeInfo>();
            	String arrayTypeName = null;
            	if (typeName == null) {
            		arrayTypeName = pcbName + "." + segmentName + "." + name;
            	}
            	else {
            		arrayTypeName = typeName + "." + name;
            	}
            	boolean arrayHasRedefines = getNestedFields(dbd, dbdField, pcbName, segmentName, encoding, arrayTypeName, nestedFields, nestedFieldNameToFieldInfoReference);
            	// Only fixed-size arrays are accepted: a missing minOccurs is taken to equal
            	// maxOccurs, and a different minOccurs fails with DBARRAY_DYNAMIC_NOT_SUPPORTED.
            	int minOccurs = 0;
            	int maxOccurs = dbdField.getMaxOccurs().intValue();
            	if (dbdField.getMinOccurs() == null) {
            		minOccurs = maxOccurs;
            	}
            	else {
            		minOccurs = dbdField.getMinOccurs().intValue();
            		if (minOccurs != maxOccurs) {
            			Object[] inserts = new Object[1];
           				inserts[0] = name;
                   		ConversionException ce = new ConversionException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_DYNAMIC_NOT_SUPPORTED", inserts));  
            			if (logger.isLoggable(Level.FINER)) {
            				logger.throwing(this.getClass().getName(), "convertField(Dbd, Object, String, String, String)", ce);
            			}
            			throw ce;
            		}
            	}
                typeConverter = new ArrayConverter(arrayTypeName, nestedFields, nestedFieldNameToFieldInfoReference, minOccurs, maxOccurs, arrayHasRedefines);
            }
            break;

            // OTHER gets no converter, so the field is built with a null type converter.
            case DLITypeInfo.OTHER: {
            	type = Object.class;
            }
            break;
                   
            default: {
            	Object[] inserts = new Object[1];
            	inserts[0] = name;
            	RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts));
            	if (logger.isLoggable(Level.FINER)) {
            		logger.throwing(this.getClass().getName(), "convertField(Dbd, Object, String, String, String)", e);
            	}
               throw e;
            }
        }
         
        // For an index, the length is the sum of its search fields' bytes, e.g. fields of 8 and 4
        // bytes give 12, and the field records their names and the XDFLD's source segment.
        if (isSecondaryIndex) {
        	XdfldType xdfld = ((LogicalChildType)abstractField).getXdfld();
        	String remarks = ((LogicalChildType)abstractField).getRemarks();
        	
        	// The index field takes the XDFLD name in upper case as both name and IMS name. Its
        	// keyType is always NOT_KEY, whatever the search fields declare.
        	name = xdfld.getName().toUpperCase();
    		imsName = name;
    		keyType = DatabaseField.NOT_KEY;
        	
    		// Combine the underlying search fields into a single field for the secondary index
        	Iterator<FieldType> iter = secondaryIndexFields.iterator();
        	String[] fieldNames = new String[secondaryIndexFields.size()];
        	length = 0;
        	int i = 0;
        	while(iter.hasNext()) {
        		FieldType field = iter.next();
        		fieldNames[i] = field.getName();
        		length += field.getBytes().intValue();
        		i++;
        	}
  
        	if (imsName != null) {
        		if (userTypeConverter == null) {
        			return new SecondaryIndexDatabaseField(name, type, typeConverter, length, imsName, keyType, xdfld.getSourceSegment(), fieldNames, remarks);
        		}
        		else {
        			return new SecondaryIndexDatabaseField(name, type, userTypeConverter, userProperties, length, imsName, keyType, xdfld.getSourceSegment(), fieldNames, remarks);
        		}
        	}
        	else {
        		if (userTypeConverter == null) {
        			return new SecondaryIndexDatabaseField(name, type, typeConverter, length, null, keyType, xdfld.getSourceSegment(), fieldNames, remarks);
        		}
        		else {
        			return new SecondaryIndexDatabaseField(name, type, userTypeConverter, userProperties, length, null, keyType, xdfld.getSourceSegment(), fieldNames, remarks);
        		}
        	}
        }
        else {
        	// Plain fields are upper-cased; with no IMS name, an array or struct field carries its
        	// nested fields in place of a key type.
        	if (imsName != null) {
        		if (userTypeConverter == null) {
        			return new DatabaseField(name.toUpperCase(), type, typeConverter, length, imsName.toUpperCase(), keyType, dbdField.getRemarks());
        		}
        		else {
        			return new DatabaseField(name.toUpperCase(), type, userTypeConverter, userProperties, length, imsName.toUpperCase(), keyType, dbdField.getRemarks());
        		}
        	}
        	else {
        		if (type == Array.class || type == Struct.class) {
        			return new DatabaseField(name.toUpperCase(), type, typeConverter, length, null, nestedFields, dbdField.getRemarks());
        		}
        		else {
        			if (userTypeConverter == null) {
        				return new DatabaseField(name.toUpperCase(), type, typeConverter, length, null, keyType, dbdField.getRemarks());
        			}
        			else {
        				return new DatabaseField(name.toUpperCase(), type, userTypeConverter, userProperties, length, null, keyType, dbdField.getRemarks());
        			}
        		}
        	}
        }
	}
	
	/**
	 * Convert a List<PropertyType> into a Properties object
	 * @param propertyList
	 * @return Properties
	 */
	Properties convertUserTypeConverterProperties(List<PropertyType> propertyList) {
		// Each PROPERTY becomes one entry; a repeated name keeps the last value set.
		Properties properties = new Properties();
		Iterator<PropertyType> propIter = propertyList.iterator();
		while(propIter.hasNext()) {
			PropertyType property = propIter.next();
			properties.setProperty(property.getName(), property.getValue());
		}
		return properties;
	}
	
	/**
	 * Load and instantiate a user TypeConverter named by a "class://" specification
	 * @param userTypeConverter
	 * @return TypeConverter
	 * @throws DLIException
	 */
	private TypeConverter loadUserTypeConverter(String userTypeConverter) throws DLIException {
  	  if ( logger.isLoggable(Level.FINER))
      {
    	  Object[] parms = new Object[2];
    	  parms[0] = "userTypeConverter: " + userTypeConverter;
    	  parms[1] = "Thread ID: " + Thread.currentThread().getId();
    	  
          logger.entering(this.getClass().getName(), "loadUserTypeConverter(String)",parms);
      }
		

		TypeConverter typeConverter = null;
		
    	if (userTypeConverter.startsWith("class://")) {
    		userTypeConverter = userTypeConverter.substring(8);
    		try {
       			Class<?> loadedTypeConverter = null;
       			if (isManaged) {
       				loadedTypeConverter = Class.forName(userTypeConverter, true, Thread.currentThread().getContextClassLoader());
       			}
       			else {
       				loadedTypeConverter = Class.forName(userTypeConverter);
       			}
    			typeConverter = (TypeConverter)loadedTypeConverter.newInstance();
    		}
    		catch (Exception e) {
    			Object[] inserts = new Object[2];
    			inserts[0] = e.toString();
    			inserts[1] = userTypeConverter;
            	DLIException de = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_USER_TYPE_CONVERTER", inserts), e);
       			if (logger.isLoggable(Level.FINEST)) {
       				logger.throwing(this.getClass().getName(), "loadUserTypeConverter(String)", de);
    			}
       			throw de;
    		}
    	}
    	
    	 if ( logger.isLoggable(Level.FINER))
         {
             logger.exiting(this.getClass().getName(), "loadUserTypeConverter(String)",typeConverter);
         }
        return typeConverter;
	}
	
	/**
	 * Get a List of DatabaseFields associated with the nested fields (array or struct elements) of the dbdField.
	 * @param dbdField
	 * @return boolean -- true if there are REDEFINES, false otherwise
	 * @throws ConversionException
	 */
	private boolean getNestedFields(Dbd dbd, FieldType dbdField, String pcbName, String segmentName, String encoding, String typeName, Vector<DatabaseField> nestedFields, Hashtable<String, DBStructuredTypeInfo> nestedFieldNameToFieldInfoReference) throws ConversionException, DLIException {
		// Converts each nested FIELD of a struct or array and records its offset within the
		// parent. REDEFINES is resolved only against siblings converted before it.
		boolean containsRedefines = false;
		Hashtable<String, DatabaseField> nestedConvertedFields = new Hashtable<String, DatabaseField>();
        List<FieldType> nestedUnconvertedFields = dbdField.getField();
        Iterator<FieldType> iter = nestedUnconvertedFields.iterator();
        while (iter.hasNext()) {
        	FieldType unconvertedField = iter.next();
        	DatabaseField field = convertField(dbd, unconvertedField, pcbName, segmentName, encoding, typeName);
        	nestedConvertedFields.put(field.getName(), field);
           	String redefinedFieldName = unconvertedField.getRedefines();
           	if (redefinedFieldName != null) {
           		containsRedefines = true;
           		createRedefinedFieldReference(field, nestedConvertedFields.get(redefinedFieldName));
           	}
            // An absolute start is made relative to the parent's start: parent at 21 and nested
            // field at 25 give offset 4. Otherwise RELATIVESTART is used 1-based, so 1 gives
            // offset 0. An absolute start needs the parent to have one, and a field with neither
            // is rejected with START_AFTER_NOT_SUPPORTED.
            if (unconvertedField.getStartPos() != null) {
            	if (dbdField.getStartPos() == null) {
               		Object[] inserts = new Object[2];
               		inserts[0] = unconvertedField.getName();
               		inserts[1] = dbdField.getName();
               		DLIException de = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_ABSOLUTE_OFFSET_FOR_NESTED_FIELD", inserts));   
               		if (logger.isLoggable(Level.FINEST)) {
               			logger.throwing(this.getClass().getName(), "getNestedFields(Dbd,FieldTyp,String,String,String,String,Vector<DatabaseField>,Hashtable<String, DBStructuredTypeInfo>", de);
               		}
               		throw de;
            	}
            	nestedFieldNameToFieldInfoReference.put(field.getName(), new DBStructuredTypeInfo(field, unconvertedField.getStartPos().intValue() - dbdField.getStartPos().intValue()));
            }
            else {
            	if (unconvertedField.getRelativeStart() == null) {
            		Object[] inserts = new Object[1];
            		inserts[0] = unconvertedField.getName();
            		DLIException de = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("START_AFTER_NOT_SUPPORTED", inserts));  
            		if (logger.isLoggable(Level.FINEST)) {
            			logger.throwing(this.getClass().getName(), "getNestedFields(Dbd,FieldTyp,String,String,String,String,Vector<DatabaseField>,Hashtable<String, DBStructuredTypeInfo>", de);
            		}
            		throw de;
            	}
            	nestedFieldNameToFieldInfoReference.put(field.getName(), new DBStructuredTypeInfo(field, unconvertedField.getRelativeStart().intValue() - 1));
            }
            nestedFields.add(field);

        }
        return containsRedefines;
	}

  // Maps the DBD field definition to a numeric field type code; 0 means the type is unknown.
  private int getTypeForDatabaseField(FieldType dbdField, String encoding) {
    // 0 marks no type chosen yet; the chain below replaces it whenever the application datatype is
    // recognised.
    int fieldType = 0;

    DatatypeType dataType = null;
    ApplicationDatatypeType appDataType = dbdField.getApplicationDatatype();
    // With no ApplicationDatatype, dataType stays null, so none of the datatype branches below
    // match and the CHAR or BINARY chosen here is returned unchanged.
    if (appDataType == null) {
      // The ApplicationDatatype element is missing, so first look to see
      // if the IMStype is "C" for C structure, if not then the type is binary.
      ImsDatatypeType imsDatatype = dbdField.getImsDatatype();
      if (imsDatatype != null && imsDatatype == ImsDatatypeType.C) {
        fieldType = DLITypeInfo.CHAR;
      }
      else {
        fieldType = DLITypeInfo.BINARY;
      }
    }
    else {
      //If the Application datatype is present, there should be a Datatype but the XSD doesn't enforce it so instead treat
      //as binary type
      dataType = appDataType.getDatatype();
      // An ApplicationDatatype without a Datatype gets the same fallback: CHAR for IMS type C,
      // otherwise BINARY. Because fieldType is then non-zero, the final unsupported-type branch
      // cannot throw.
      if(dataType == null) {
        ImsDatatypeType imsDatatype = dbdField.getImsDatatype();
        if (imsDatatype != null && imsDatatype == ImsDatatypeType.C) {
          fieldType = DLITypeInfo.CHAR;
        }
        else {
          fieldType = DLITypeInfo.BINARY;
        }
      }
    }
    // For LONG, BYTE, INT and SHORT, a marshaller type converter of the matching unsigned physical
    // type overrides the signed code. For example, LONG with a ULONG converter gives UBIGINT, the
    // same code as a ULONG datatype.
    if (dataType == DatatypeType.LONG) {
      fieldType = DLITypeInfo.BIGINT;
      MarshallerType marshaller = dbdField.getMarshaller();
      if (marshaller != null) {
        PhysicalDatatypeType physicalType = marshaller.getTypeConverter();
        if (physicalType != null) {
          if (physicalType == PhysicalDatatypeType.ULONG) {
            fieldType = DLITypeInfo.UBIGINT;
          }
        }
      }
    }
    else if (dataType == DatatypeType.ULONG) {
      fieldType = DLITypeInfo.UBIGINT;
    }
    else if (dataType == DatatypeType.BINARY) {
      fieldType = DLITypeInfo.BINARY;
    }
    else if (dataType == DatatypeType.BIT) {
      fieldType = DLITypeInfo.BIT;
    }
    else if (dataType == DatatypeType.BLOB) {
      fieldType = DLITypeInfo.BLOB;
    }
    else if (dataType == DatatypeType.BYTE) {
      fieldType = DLITypeInfo.TINYINT;
      MarshallerType marshaller = dbdField.getMarshaller();
      if (marshaller != null) {
        PhysicalDatatypeType physicalType = marshaller.getTypeConverter();
        if (physicalType != null) {
          if (physicalType == PhysicalDatatypeType.UBYTE) {
            fieldType = DLITypeInfo.UTINYINT;
          }
        }
      }
    }
    else if (dataType == DatatypeType.UBYTE) {
      fieldType = DLITypeInfo.UTINYINT;
    }
    else if (dataType == DatatypeType.CHAR) {
      String fieldEncoding = null;

      // CHAR fields are expected to have a marshaller, whose encoding, when set, wins over the
      // segment's encoding.
      MarshallerType marshaller = dbdField.getMarshaller();
      if (marshaller.getEncoding() != null)
      { // use the encoding specified by the DBD/PSB
        fieldEncoding = marshaller.getEncoding();
      }
      else
      { // otherwise use the default encoding
        fieldEncoding = encoding;
      }
      // Only these four code page names select DBCS. Every other encoding, including null, gives
      // CHAR. The comparison is exact and case-sensitive.
      if( "CP930".equals(fieldEncoding) ||
          "CP939".equals(fieldEncoding) ||
          "CP1390".equals(fieldEncoding) ||
          "CP1399".equals(fieldEncoding))
      {
        // these code pages are handled as UCS2 values
        fieldType = DLITypeInfo.DBCS;
      }
      else {
        fieldType = DLITypeInfo.CHAR;
      }
    }
    else if (dataType == DatatypeType.CLOB) {
      fieldType = DLITypeInfo.CLOB;
    }
    else if (dataType == DatatypeType.DATE) {
      fieldType = DLITypeInfo.DATE;
    }
    else if (dataType == DatatypeType.DECIMAL) {
      // DECIMAL needs a marshaller; a physical type other than packed, zoned or binary leaves the
      // code at 0, which the converting switch rejects as UNSUPPORTED_TYPE.
      PhysicalDatatypeType physicalType = dbdField.getMarshaller().getTypeConverter();
      if (physicalType == PhysicalDatatypeType.PACKEDDECIMAL) {
        fieldType = DLITypeInfo.PACKEDDECIMAL;
      }
      else if (physicalType == PhysicalDatatypeType.ZONEDDECIMAL) {
        fieldType = DLITypeInfo.ZONEDDECIMAL;
      }
      else if (physicalType == PhysicalDatatypeType.BINARY) {
        fieldType = DLITypeInfo.BINARY;
      }
    }
    else if (dataType == DatatypeType.DOUBLE) {
      fieldType = DLITypeInfo.DOUBLE;
    }
    else if (dataType == DatatypeType.FLOAT) {
      fieldType = DLITypeInfo.FLOAT;
    }
    else if (dataType == DatatypeType.INT) {
      fieldType = DLITypeInfo.INTEGER;
      MarshallerType marshaller = dbdField.getMarshaller();
      if (marshaller != null) {
        PhysicalDatatypeType physicalType = marshaller.getTypeConverter();
        if (physicalType != null) {
          if (physicalType == PhysicalDatatypeType.UINT) {
            fieldType = DLITypeInfo.UINTEGER;
          }
        }
      }
    }
    else if (dataType == DatatypeType.UINT) {
      fieldType = DLITypeInfo.UINTEGER;
    }
    else if (dataType == DatatypeType.SHORT) {
      fieldType = DLITypeInfo.SMALLINT;
      MarshallerType marshaller = dbdField.getMarshaller();
      if (marshaller != null) {
        PhysicalDatatypeType physicalType = marshaller.getTypeConverter();
        if (physicalType != null) {
          if (physicalType == PhysicalDatatypeType.USHORT) {
            fieldType = DLITypeInfo.USMALLINT;
          }
        }
      }
    }
    else if (dataType == DatatypeType.USHORT) {
      fieldType = DLITypeInfo.USMALLINT;
    }
    else if (dataType == DatatypeType.TIME) {
      fieldType = DLITypeInfo.TIME;
    }
    else if (dataType == DatatypeType.TIMESTAMP) {
      fieldType = DLITypeInfo.TIMESTAMP;
    }
    else if (dataType == DatatypeType.XML) {
      fieldType = DLITypeInfo.XML;
    }
    else if (dataType == DatatypeType.STRUCT) {
      fieldType = DLITypeInfo.STRUCT;
    }
    else if (dataType == DatatypeType.ARRAY) {
      fieldType = DLITypeInfo.ARRAY;
    }
    else if (dataType == DatatypeType.OTHER) {
      fieldType = DLITypeInfo.OTHER;
    }
    else if (fieldType==0){
      Object[] inserts = new Object[1];
      inserts[0] = dbdField.getName();
      RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(this.getClass().getName(), "getTypeForDatabaseField(FieldType, String)", e);
      }
      throw e;
    }

    return fieldType;
  }

  public AIB getAIB() {
    return aib;
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.ims.dli.PSB#setLogWriter(java.io.PrintWriter)
   */
  @Override
  public void setLogWriter(PrintWriter writer) {
    // Each call adds another handler to the parent logger com.ibm.ims.db.opendb, which receives
    // records of this class's child logger by java.util.logging parent forwarding; earlier
    // handlers stay attached. A trace level set before is applied now.
    pwh = new PrintWriterHandler(writer, new SimpleFormatter());
    if (level != -1) {
      setLevelInHandler();
    }

    Logger logger = Logger.getLogger("com.ibm.ims.db.opendb");
    logger.addHandler(pwh);
  }


  /*
   * (non-Javadoc)
   * @see com.ibm.ims.dli.PSB#setLogWriterTraceLevel(int)
   */
  @Override
  public void setLogWriterTraceLevel(int level) {
    // The order of setLogWriter and this call does not matter: the level is stored, applied now if
    // a handler exists, and otherwise applied when one is set.
    this.level = level;

    if (pwh != null) {
      setLevelInHandler();
    }
  }


  /**
   * Uses the logging level (trace level) to determine which level to set in the
   * handler.
   */
  private void setLevelInHandler() {

    // Trace level codes map as 1 to ALL, 300 to FINEST, 400 to FINER and 500 to FINE; any other
    // value switches the handler off.
    switch (level) {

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
      // This case is when logging is turned off.
      pwh.setLevel(Level.OFF);
      break;
    }
  }

  /**
   * <p>
   * Returns the specified leaf segment and every ancestor segment, keyed by hierarchic depth.
   * </p>
   *
   * @param pcbName the name of the PCB
   * @param leafSegmentName the name of the leaf segment
   *
   * @throws InvalidPCBException
   * @throws SegmentNotFoundException
   */
  public TreeMap<Integer, DatabaseSegment> getSegmentHierarchy(String pcbName, String leafSegmentName) throws InvalidPCBException, SegmentNotFoundException
  {
      // Keys are the segments' hierarchic depths, so iteration runs from the shallowest ancestor
      // down to the leaf. The leaf is found with getDatabaseSegment's reference fallbacks.
      TreeMap<Integer, DatabaseSegment> segmentHierarchy = new TreeMap<>();

      DatabaseSegment leafSegment = getDatabaseSegment(pcbName, leafSegmentName);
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

  public static String getTranStateStr(int tranState) {
    String answer;
    // Labels used in TRAN_PROTO_ERROR messages and trace output; TRAN_RRS_LOCAL is labelled
    // TRAN_2_CTX, and unknown codes get a fixed text.
    switch (tranState) {
    case TRAN_OPEN_IDLE:
      answer = "TRAN_OPEN_IDLE";
      break;
    case TRAN_LOCAL_ACTIVE:
      answer = "TRAN_LOCAL_ACTIVE";
      break;
    case TRAN_XA_ACTIVE:
      answer = "TRAN_XA_ACTIVE";
      break;
    case TRAN_XA_ENDED:
      answer = "TRAN_XA_ENDED";
      break;
    case TRAN_XA_PREPARED:
      answer = "TRAN_XA_PREPARED";
      break;
    case TRAN_IMPLICIT_LOCAL:
      answer = "TRAN_IMPLICIT_LOCAL";
      break;
    case TRAN_RRS_LOCAL:
      answer = "TRAN_2_CTX";
      break;
    default:
      answer = "State not recognized";
    }
    return (answer);
  }



  public int getTranState() {
    return tranState;
  }

  /**
   * Returns the transaction state of this PSB as a {@link TranStateManager}, the form the CCI
   * layer reads it in.
   *
   * @return the transaction state manager of this PSB
   */
  public TranStateManager getTranStateManager() {
    // A new manager wrapping this PSB is created on each call.
    return new TranStateManager(this);
  }

  /**
   * _commit() is the abstract method that is to be implemented by the specific
   * PSB instance to commit the action. This is then called by the PSBImpl commit()
   * method which checks and sets the Transaction State.
   *
   * @throws DLIException
   * @throws NotSupportedException
   */
  public abstract void _commit() throws DLIException, NotSupportedException;

  /*
   * (non-Javadoc)
   * @see com.ibm.ims.dli.PSB#commit()
   */
  @Override
  public void commit() throws DLIException, NotSupportedException {
    // Example: from TRAN_LOCAL_ACTIVE, _commit runs and the state becomes TRAN_OPEN_IDLE; from
    // TRAN_XA_ACTIVE, TRAN_PROTO_ERROR is thrown and _commit is not called.
    int ts = getTranState();
    // Local commit is not allowed in the XA states or in TRAN_RRS_LOCAL
    if (ts == TRAN_XA_ACTIVE ||
        ts == TRAN_XA_ENDED ||
        ts == TRAN_XA_PREPARED ||
        ts == TRAN_RRS_LOCAL) {
      String tss = getTranStateStr(ts);
      Object[] inserts = new Object[2];
      inserts[0] = "\"" + tss + "\"";
      inserts[1] = "Local Commit";
      DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("TRAN_PROTO_ERROR", inserts));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(this.getClass().getName(), "commit()", e);
      }
      throw e;
    }
    else {
      // The state returns to TRAN_OPEN_IDLE only after _commit completes. If _commit throws, the
      // previous state is kept.
      _commit();
      setTranState(TRAN_OPEN_IDLE);
    }
  }

  /**
   * _rollback() is the abstract method that is to be implemented by the specific
   * PSB instance to rollback the action. This is then called by the PSBImpl rollback()
   * method which checks and sets the Transaction State.
   *
   * @throws DLIException
   * @throws NotSupportedException
   */
  public abstract void _rollback() throws DLIException, NotSupportedException;

  /*
   * (non-Javadoc)
   * @see com.ibm.ims.dli.PSB#rollback()
   */
  @Override
  public void rollback() throws DLIException, NotSupportedException {
    // Unlike commit, TRAN_RRS_LOCAL is allowed here.
    int ts = getTranState();
    // Local rollback is not allowed in the XA states
    if (ts == TRAN_XA_ACTIVE  ||
        ts == TRAN_XA_ENDED   ||
        ts == TRAN_XA_PREPARED) {
      String tss = getTranStateStr(ts);
      Object[] inserts = new Object[2];
      inserts[0] = "\"" + tss + "\"";
      inserts[1] = "Local Rollback";
      DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("TRAN_PROTO_ERROR", inserts));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(this.getClass().getName(), "rollback()", e);
      }

      throw e;
    }
    else {
      // The state returns to TRAN_OPEN_IDLE only after _rollback completes. If _rollback throws,
      // the previous state is kept.
      _rollback();

      setTranState(TRAN_OPEN_IDLE);

    }
  }

  /**
   * Sets the specified transaction state into this PSB.
   *
   * @param tranState
   */
  public void setTranState(int tranState) {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "setTranState(int) hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
    }

    // Any int is stored as is; an unknown value shows up in the trace as State not recognized.
    String fromTranStateStr = getTranStateStr(this.tranState);
    String toTranStateStr = getTranStateStr(tranState);
    logger.finer("Changing tranState from: " + fromTranStateStr + " to: " + toTranStateStr);
    this.tranState = tranState;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "setTranState(int)");
    }
  }

  /**
   * Retrieves PCB Names associated with the PSB from the matching PSB/PCB collection in the mapping.
   * @return the PCB names
   */
  public Vector<String> getPCBNames() {

    // The trailing dot in the prefix test keeps this PSB's keys apart from a PSB whose name
    // extends it: cat.PSB1. does not match cat.PSB10.PCB01.
    Enumeration<String> pcbNameEnumer = psbpcbRefToPCBMapping.keys();
    String fullName;
    String pcbName = null;
    Vector<String> pcbNames = new Vector<String>();

    // Loop on PCB Reference/PCB Names collection.
    while (pcbNameEnumer.hasMoreElements()) {
      fullName = pcbNameEnumer.nextElement();

      // if the key starts with the psbpcbCollectionKeyPrefix value
      if (fullName.startsWith(psbpcbCollectionKeyPrefix + ".")) {
        pcbName = fullName.substring(fullName.lastIndexOf(".") + 1);
        pcbNames.add(pcbName);
      }
    }

    return pcbNames;
  }

  /**
   * Retrieves Procopt Types associated with the PSB/PCB from the matching PSB/PCB hash (mapping) collection.
   * @return the procopts of the PCB
   */
  public String getProcopts(String pcbName) {
    String procopts;

    // Needs a loaded PSB, since the procopts table is created by convertDBView or loadCache; a PCB
    // without an entry gives null.
    procopts = psbpcbAndProcopts.get(psbpcbCollectionKeyPrefix + "." + pcbName);

    return procopts;
  }

  /**
   * Allows PCB to call back to notify PSB it has closed.
   *
   * @param pcb
   */
  public void pcbClosed(PCBImpl pcb) {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = pcb;
      parms[1] = "Hash code: " + Integer.toHexString(hashCode());
      parms[2] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "pcbClosed(PCBImpl)", parms);
    }
    // Removes the first tracked element equal to the PCB, so close() will not close it again.
    pcbs.removeElement(pcb);

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "pcbClosed(PCBImpl)");
    }
  }

  /**
   * Creates a struct for the field named by typeName, which has the form
   * PCB.SEGMENT.FIELD or PCB.SEGMENT.FIELD.NESTEDFIELD.
   *
   * @param typeName the qualified name of the struct or array field
   * @param attributes the attributes to populate the Database Struct with
   * @return the created struct
   * @throws DLIException if an unexpected null or invalid values are passed in
   */
  public DBStruct createStruct(String typeName, Object[] attributes) throws DLIException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[5];
      parms[0] = "typeName: " + typeName;
      parms[1] = "attributes: " + attributes;
      parms[2] = "Hash code: " + Integer.toHexString(hashCode());
      parms[3] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "createStruct(String, Object[])", parms);
    }

    DBStruct dbStruct = null;
    // Null type names are rejected before any parsing.
    if (typeName == null) {
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NULL"));
    }
    // Assume no struct constructor is being requested for the root segment.
    typeName = typeName.toUpperCase();
    // Parsing: the first dot ends the PCB name, the second the segment name, and a third splits
    // off nested field names. Example: P1.SEG1.ADDR.STREET gives PCB P1, segment SEG1, field ADDR
    // and nested STREET.
    int index = typeName.indexOf('.');
    if (index != -1) {
      String pcbName = typeName.substring(0, index);
      // The PCB's tree is built first so that the segment lookup below can find it; only this
      // PSB's own prefix is searched.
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
        DatabaseSegment segmentWithStruct = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName + "." + segmentName);
        if(segmentWithStruct == null) {
          Object[] inserts = new Object[4];
          inserts[0] = typeName;
          inserts[1] = pcbName;
          inserts[2] = segmentName;
          inserts[3] = psbName;
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_TYPENAME_PCB_SEGMENT_COMBO_NOT_FOUND", inserts));
        }

        BaseField field = null;
        if (segmentWithStruct.containsField(fieldName)) {
          // Determine field type - field type must be a recognized field type of struct or array.
          field = segmentWithStruct.getField(fieldName);
          if (nestedFieldName != null) {
            field = getNestedField(field, nestedFieldName, segmentName, pcbName);
          }
          // Struct fields build the DBStruct through their StructConverter, and array fields
          // through their ArrayConverter; any other field fails with TYPENAME_NOT_STRUCT.
          if (field.typeConverter instanceof StructConverter) {
            dbStruct = ((StructConverter) field.typeConverter).createStruct(attributes);
          }
          else if (field.typeConverter instanceof ArrayConverter) {
            dbStruct = ((ArrayConverter) field.typeConverter).createStruct(attributes);
          }
          else {
            Object[] inserts = new Object[4];
            inserts[0] = fieldName;
            inserts[1] = pcbName;
            inserts[2] = segmentName;
            inserts[3] = psbName;
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NOT_STRUCT", inserts));
          }
          if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "createStruct(String, Object[])", dbStruct);
          }
          return dbStruct;
        }
        else {
          Object[] inserts = new Object[4];
          inserts[0] = fieldName;
          inserts[1] = segmentName;
          inserts[2] = pcbName;
          inserts[3] = psbName;
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("STRUCT_OR_ARRAY_FIELD_NOT_FOUND", inserts));
        }
      } else {
          Object[] inserts = new Object[1];
          inserts[0] = typeName;
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_STRUCT_TYPENAME", inserts));
      }
    } else {
      Object[] inserts = new Object[1];
      inserts[0] = typeName;
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_STRUCT_TYPENAME", inserts));
    }
  }

  /*
   * (non-Javadoc)
   * Creates an empty struct for the field named by typeName.
   */
  @Override
  public DBStruct createStruct(String typeName) throws DLIException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "typeName: " + typeName;
      parms[1] = "Hash code: " + Integer.toHexString(hashCode());
      parms[2] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "createStruct(String)", parms);
    }
    // Same parsing and checks as createStruct(String, Object[]), but the struct is created without
    // attribute values.
    if (typeName == null) {
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NULL"));
    }
    DBStruct dbStruct = null;
    // Assume no struct constructor is being requested for the root segment.
    typeName = typeName.toUpperCase();
    int index = typeName.indexOf('.');
    if (index != -1) {
      String pcbName = typeName.substring(0, index);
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
        DatabaseSegment segmentWithStruct = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName + "." + segmentName);
        if(segmentWithStruct == null) {
          Object[] inserts = new Object[4];
          inserts[0] = typeName;
          inserts[1] = pcbName;
          inserts[2] = segmentName;
          inserts[3] = psbName;
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_TYPENAME_PCB_SEGMENT_COMBO_NOT_FOUND", inserts));
        }

        BaseField field = null;
        if (segmentWithStruct.containsField(fieldName)) {
          // Determine field type - field type must be a recognized field type of struct or array.
          field = segmentWithStruct.getField(fieldName);
          if (nestedFieldName != null) {
            field = getNestedField(field, nestedFieldName, segmentName, pcbName);
          }
          if (field.typeConverter instanceof StructConverter) {
            dbStruct = ((StructConverter) field.typeConverter).createStruct();
          }
          else if (field.typeConverter instanceof ArrayConverter) {
            dbStruct = ((ArrayConverter) field.typeConverter).createStruct();
          }
          else {
            Object[] inserts = new Object[4];
            inserts[0] = fieldName;
            inserts[1] = pcbName;
            inserts[2] = segmentName;
            inserts[3] = psbName;
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NOT_STRUCT", inserts));
          }
          if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "createStruct(String)", dbStruct);
          }
          return dbStruct;
        }
        else {
          Object[] inserts = new Object[4];
          inserts[0] = fieldName;
          inserts[1] = segmentName;
          inserts[2] = pcbName;
          inserts[3] = psbName;
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("STRUCT_OR_ARRAY_FIELD_NOT_FOUND", inserts));
        }
      }
      else {
        Object[] inserts = new Object[1];
        inserts[0] = typeName;
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_STRUCT_TYPENAME", inserts));
      }
    }
    else {
      Object[] inserts = new Object[1];
      inserts[0] = typeName;
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_STRUCT_TYPENAME", inserts));
    }
  }

  /**
   * Creates an array for the array field named by typeName, which has the form
   * PCB.SEGMENT.FIELD or PCB.SEGMENT.FIELD.NESTEDFIELD.
   *
   * @param typeName the qualified name of the array field
   * @param elements the elements of the array
   * @return the created array
   * @throws DLIException
   */
  public DBArray createArrayOf(String typeName, Object [] elements) throws DLIException {   
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[4];
      parms[0] = "typeName: " + typeName;
      parms[1] = "elements: " + elements;
      parms[2] = "Hash code: " + Integer.toHexString(hashCode());
      parms[3] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "createArrayOf(String, Object[])", parms);
    }

    // Same parsing as createStruct; only a field whose converter is an ArrayConverter is accepted,
    // and the elements are passed to createArray.
    if (typeName == null) {
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NULL"));
    }
    // Assume no Array constructor is being requested for the root segment.
    typeName = typeName.toUpperCase();
    int index = typeName.indexOf('.');
    if (index != -1) {
      String pcbName = typeName.substring(0, index);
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
        DatabaseSegment segmentWithArray = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName + "." + segmentName);
        if(segmentWithArray == null) {
          Object[] inserts = new Object[4];
          inserts[0] = typeName;
          inserts[1] = pcbName;
          inserts[2] = segmentName;
          inserts[3] = psbName;
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_TYPENAME_PCB_SEGMENT_COMBO_NOT_FOUND", inserts));
        }

        BaseField field = null;
        if (segmentWithArray.containsField(fieldName)) {
          // Determine field type - field type must be an array.
          field = segmentWithArray.getField(fieldName);
          if (nestedFieldName != null) {
            field = getNestedField(field, nestedFieldName, segmentName, pcbName);
          }
          if (field.getTypeConverter() instanceof ArrayConverter) {
            DBArray dbArray = ((ArrayConverter) field.typeConverter).createArray(elements);
            if (logger.isLoggable(Level.FINER)) {
              logger.exiting(this.getClass().getName(), "createArrayOf(String, Object[])", dbArray);
            }
            return dbArray;
          }
          else {
            Object[] inserts = new Object[4];
            inserts[0] = fieldName;
            inserts[1] = pcbName;
            inserts[2] = segmentName;
            inserts[3] = psbName;
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NOT_ARRAY", inserts));
          }
        }
        else {
          Object[] inserts = new Object[4];
          inserts[0] = fieldName;
          inserts[1] = segmentName;
          inserts[2] = pcbName;
          inserts[3] = psbName;
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("STRUCT_OR_ARRAY_FIELD_NOT_FOUND", inserts));
        }
      }
      else {
        Object[] inserts = new Object[1];
        inserts[0] = typeName;
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_ARRAY_TYPENAME", inserts));
      }
    }
    else {
      Object[] inserts = new Object[1];
      inserts[0] = typeName;
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_ARRAY_TYPENAME", inserts));
    }
  }

	@Override
	public DBArray createArrayOf(String typeName) throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "typeName: " + typeName;
			parms[1] = "Hash code: " + Integer.toHexString(hashCode());
			parms[2] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "createArrayOf(String)", parms);
		}

		// Same as createArrayOf(String, Object[]), but the array is created without elements.
		if (typeName == null) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NULL"));
		}

		DBArray dbArray = null;
		typeName = typeName.toUpperCase();

		// Valid typename format is pcbname.segmentname.fieldname
		int index = typeName.indexOf('.');
		if (index != -1) {

			String pcbName = typeName.substring(0, index);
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
					nestedFieldName = fieldName.substring(index + 1);
					fieldName = fieldName.substring(0, index);
				}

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
		
		// Each call takes the name before the first dot and recurses on the rest. Example: B.C
		// under field A looks up B in A, then C in B. The source field must be a DatabaseField.
		int index = fieldName.indexOf('.');
		
		if(index != -1) {
			nestedFieldName = fieldName.substring(index + 1);
			fieldName = fieldName.substring(0, index);
		}
		
		field = null;
		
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

	/**
	 * Builds and caches one PCB's segment tree unless it is cached already. Catalog PCBs of a
	 * non-catalog PSB go under the shared catalog prefix, after the catalog PSB definition is
	 * loaded once; all other PCBs go under this PSB's prefix. Either way the DBD is fetched, by
	 * timestamp when one is recorded, and cached before convertPCB builds the tree.
	 */
	protected void loadCache(String pcbName, String actualPCBName) throws DLIException {

		if (!isCatalogPSB
				&& (pcbName.equals(CATALOG_PCB) || pcbName.equals(CATALOG_PCB2) || pcbName.equals(CATALOG_PCB3))) {
			// The catalog PSB definition is cached under the bare name CATALOG_PSB, not under a
			// prefixed key.
			if (!psbNameToPsbMapping.containsKey(CATALOG_PSB)) {
				if (catalogPCB == null) {
					catalogPCB = (PCBImpl) this.getCatalogPCB(CATALOG_PCB);
				}

				//get catalog, build hierarchy

				InputStream inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(CATALOG_PSB,PCB.PSB_RESOURCE, false));

				try {
					Psb psb = unmarshalPSB(inputStream);
					psbNameToPsbMapping.put(CATALOG_PSB, psb);

					Iterator<PcbDBType> pcbIter = psb.getDbPCB().iterator();
					PcbDBType pcb = null;
					String pcbN = null;
					String imsPCBName = null;

					while (pcbIter.hasNext()) {
						largestIOAreaLength = 0;

						pcb = pcbIter.next();

						// Unlike convertDBView, the label fallback here applies only when the PCB
						// name is null.
						pcbN = pcb.getName().toUpperCase();
						imsPCBName = pcb.getPcbName();
						if (imsPCBName == null) {
							imsPCBName = pcb.getLabel().toUpperCase();
						} else {
							imsPCBName = imsPCBName.toUpperCase();
						}

						psbpcbRefToPCBMapping
								.put(psbpcbCollectionForCatalogKeyPrefix + "." + pcbN,
										imsPCBName);

						if (psbpcbAndProcopts == null) {
							psbpcbAndProcopts = new Hashtable<String, String>();
						}

						psbpcbAndProcopts.put(psbpcbCollectionForCatalogKeyPrefix
								+ "." + pcbN, pcb.getProcopt());

						psbpcbNameToDBDName.put(psbpcbCollectionForCatalogKeyPrefix
								+ "." + pcbN, pcb.getDbdName());

						if (pcb.getTimestamp() != null) {
							psbpcbNameToDBDTimestamp.put(psbpcbCollectionForCatalogKeyPrefix
									+ "." + pcbN, pcb.getTimestamp());
						} else {
							psbpcbNameToDBDTimestamp.remove(psbpcbCollectionForCatalogKeyPrefix
									+ "." + pcbN);
						}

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

			// The tree of each catalog PCB is built once and shared by every PSB.
			if (!psbpcbToDatabaseMapping.containsKey(
					psbpcbCollectionForCatalogKeyPrefix + "." + pcbName)) {

				String dbdName = psbpcbNameToDBDName.get(
						psbpcbCollectionForCatalogKeyPrefix + "." + pcbName);

				String timestamp = psbpcbNameToDBDTimestamp.get(
						psbpcbCollectionForCatalogKeyPrefix + "." + pcbName);

				boolean hasTimestamp = false;

				String key;

				// A real timestamp selects a versioned DBD: it becomes part of the cache key and
				// is passed to the catalog request.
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

				// convertPCB with true writes the segments under the shared catalog prefix.
				Vector<DatabaseSegment> rootSegments = convertPCB(true,
						psbpcbNameToPCBInfo.get(psbpcbCollectionForCatalogKeyPrefix
								+ "." + pcbName), pcbName, actualPCBName);

				Iterator<DatabaseSegment> rootSegmentIter = rootSegments.iterator();

				while (rootSegmentIter.hasNext()) {

					DatabaseSegment rootSegment = rootSegmentIter.next();

					// Each root writes the same key, so with several roots the stored entry ends
					// as the last root; the stored length is largestIOAreaLength after convertPCB
					// has raised it for every segment of the tree.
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


			// View-class loads stored their trees in convertDBView, so for them this key already
			// exists and nothing happens; XML and catalog loads build the tree here on first use.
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

  				// Catalog loads fetch the DBD from the catalog; other loads read dbdName.xml from
  				// the thread context class loader.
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

			  // Written under this PSB's prefix, one root after another under the same key as in
			  // the catalog branch.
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

	/**
	 * Resolves a PCB reference to its IMS PCB name, then builds its tree. Catalog PCB names map to
	 * themselves. For catalog loads an unknown reference triggers one reload: clearPSBCache
	 * empties the PSB-level tables of every instance and convertDBView reads this PSB again; if
	 * the reference is still missing, InvalidPCBException follows. For other loads an unknown
	 * reference is passed on with a null IMS name.
	 */
	public void loadCache(String pcbName) throws DLIException {

		String imsPCBName = psbpcbRefToPCBMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName);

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
	 * Drops parsed DBDs and every built segment tree and segment lookup, for all PSBs; the
	 * PSB-level tables are kept.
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
	 * Drops the PSB-level tables for every PSB, so the next convertDBView reads PSB definitions
	 * again. Segment trees and the DB type and check-level tables are kept.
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
   * Computed once per instance and cached in isolation. It starts at READ_COMMITTED and switches
   * to READ_UNCOMMITTED as soon as any PCB procopt of this PSB, or any set procopt of a segment in
   * its trees, contains both G and O, e.g. GO or GOT.
   */
  public int getTransactionIsolation() throws DLIException {
    int value = isolation;

    // -1 means the isolation level has not been determined yet
    if(isolation == -1) {
        
  		isolation = Connection.TRANSACTION_READ_COMMITTED;
  		
  		Iterator<String> iter = psbpcbAndProcopts.keySet().iterator();
      
  		// The index is the prefix length, so substring(index + 1) drops prefix and dot:
  		// cat.PSB1.PCB01 with prefix cat.PSB1 gives PCB01.
  		int index = psbpcbCollectionKeyPrefix.length();
  		
  		String psbpcbKey;
  		String pcbName;
  		String procopts;
  		
      //Check PSBPCB (PSBPCBOTHERS) procopts
  		
  		boolean hasGO = false;
      
  		while (iter.hasNext() && !hasGO) {
  			
  			psbpcbKey = iter.next();
  			
  			if (psbpcbKey.startsWith(psbpcbCollectionKeyPrefix + ".")) {
  				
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
      
  		// Trees are built with loadCache before their segment procopts are read, so this check may
  		// fetch DBDs.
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
  
	public boolean isReadOnly() throws DLIException {
  	
  	// Read-only only when every PCB procopt of this PSB and every set segment procopt contains G;
  	// a single one without G gives false. Unlike the isolation level, the result is not cached.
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
			
			if (psbpcbKey.startsWith(psbpcbCollectionKeyPrefix + ".")) {
				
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
	 * True if this segment or any descendant has a procopt with both G and O; the scan stops at
	 * the first hit.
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
 * False as soon as this segment or a descendant has a set procopt without G; null procopts do not
 * count against it.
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

    /**
     * Unmashals a PSB from an input stream
     * 
     * @param inputStream
     * @return PSB
     * @throws MalformedURLException
     * @throws JAXBException
     * @throws DLIException
     */
    private Psb unmarshalPSB(InputStream inputStream)
            throws MalformedURLException, JAXBException, DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "unmarshalPSB(InputStream)"); //$NON-NLS-1$
        }
        // Parses PSB XML with JAXB for the com.ibm.ims.psb package. A null stream, as returned for
        // a missing resource, is rejected by the unmarshaller, and callers wrap any exception in
        // their own message.
        Psb psb = null;
        // In the Cognos runtime, or when the Xerces override is set, JAXB is
        // loaded through a child-first class loader over the JDK's rt.jar.
        boolean cognosRuntime = checkForCognosRuntime();

        if (cognosRuntime || connSpec.getJavaXercesOverride()) {
            /*
             * Build a child-first class loader whose classpath is the JDK's
             * rt.jar and whose parent is the loader of the PSB ObjectFactory,
             * and make it the thread's context class loader while JAXB runs.
             * 
             * Unmarshal an InputStream (that is in XML format) into PSB object
             * java classes
             */
            StringBuffer sb = new StringBuffer(
                    System.getProperty("java.home")); //$NON-NLS-1$
            // Builds the path java.home/lib/rt.jar with the platform separator, used as the
            // classpath of the ChildFirstParentLastURLClassLoader.
            sb.append(System.getProperty("file.separator")).append("lib") //$NON-NLS-1$ //$NON-NLS-2$
                    .append(System.getProperty("file.separator")) //$NON-NLS-1$
                    .append("rt.jar"); //$NON-NLS-1$
            URL url = new File(sb.toString()).toURI().toURL();
            URL[] classpath = { url };
            ClassLoader parentCL = ObjectFactory.class.getClassLoader();
            ChildFirstParentLastURLClassLoader cl = new ChildFirstParentLastURLClassLoader(
                    classpath, parentCL);

            ClassLoader oldCL = Thread.currentThread()
                    .getContextClassLoader();
            // The context loader is swapped only while JAXB runs and is restored in finally, even
            // when parsing fails.
            Thread.currentThread().setContextClassLoader(cl);
            try {
                JAXBContext jc = JAXBContext.newInstance("com.ibm.ims.psb", cl); //$NON-NLS-1$
                Unmarshaller u = jc.createUnmarshaller();
                psb = (Psb) u.unmarshal(inputStream);
            } finally {
                Thread.currentThread().setContextClassLoader(oldCL);
            }
            cl = null;
        } else {
            /*
             * Unmarshal an InputStream into PSB object java classes
             */
            try {
                ClassLoader cl = ObjectFactory.class.getClassLoader();
                JAXBContext jc = JAXBContext.newInstance("com.ibm.ims.psb", cl); //$NON-NLS-1$
                Unmarshaller u = jc.createUnmarshaller();
                psb = (Psb) u.unmarshal(inputStream);
            } catch (ClassCastException ce) {
                throw new DLIException(
                        DLIErrorMessages.getIMSBundle()
                                .getString("JXO_ERROR_PARSING_XML"), ce);
            } // end try/catch
        } // end if
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "unmarshalPSB(InputStream)",
                    psb); //$NON-NLS-1$
        }
        return psb;
    }

    /**
     * Unmarshals a DBD from an inputStream
     * 
     * @param inputStream
     * @return DBD
     * @throws MalformedURLException
     * @throws JAXBException
     * @throws DLIException
     */
    private Dbd unmarshalDBD(InputStream inputStream)
            throws MalformedURLException, JAXBException, DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "unmarshalDBD(InputStream)"); //$NON-NLS-1$
        }
        // Same procedure as unmarshalPSB, for the com.ibm.ims.dbd package.
        Dbd dbd = null;
        // In the Cognos runtime, or when the Xerces override is set, JAXB is
        // loaded through a child-first class loader over the JDK's rt.jar.
        boolean cognosRuntime = checkForCognosRuntime();

        if (cognosRuntime || connSpec.getJavaXercesOverride()) {
            /*
             * Build a child-first class loader whose classpath is the JDK's
             * rt.jar and whose parent is the loader of the DBD ObjectFactory,
             * and make it the thread's context class loader while JAXB runs.
             * 
             * Unmarshal an InputStream (That is in XML format) into DBD object
             * java classes
             */
            StringBuffer sb = new StringBuffer(
                    System.getProperty("java.home")); //$NON-NLS-1$
            sb.append(System.getProperty("file.separator")).append("lib") //$NON-NLS-1$ //$NON-NLS-2$
                    .append(System.getProperty("file.separator")) //$NON-NLS-1$
                    .append("rt.jar"); //$NON-NLS-1$
            URL url = new File(sb.toString()).toURI().toURL();
            URL[] classpath = { url };
            ClassLoader parentCL = com.ibm.ims.dbd.ObjectFactory.class
                    .getClassLoader();
            ChildFirstParentLastURLClassLoader cl = new ChildFirstParentLastURLClassLoader(
                    classpath, parentCL);

            ClassLoader oldCL = Thread.currentThread()
                    .getContextClassLoader();
            Thread.currentThread().setContextClassLoader(cl);
            try {
                JAXBContext jc = JAXBContext.newInstance("com.ibm.ims.dbd", cl); //$NON-NLS-1$
                Unmarshaller u = jc.createUnmarshaller();
                dbd = (Dbd) u.unmarshal(inputStream);
            } finally {
                Thread.currentThread().setContextClassLoader(oldCL);
            }
            cl = null;
        } else {
            /*
             * Unmarshal an InputStream into DBD object java classes
             */
            try {
                ClassLoader cl = com.ibm.ims.dbd.ObjectFactory.class
                        .getClassLoader();
                JAXBContext jc = JAXBContext.newInstance("com.ibm.ims.dbd", cl); //$NON-NLS-1$
                Unmarshaller u = jc.createUnmarshaller();
                dbd = (Dbd) u.unmarshal(inputStream);
            } catch (ClassCastException ce) {
                throw new DLIException(
                        DLIErrorMessages.getIMSBundle()
                                .getString("JXO_ERROR_PARSING_XML"), ce);
            } // end try/catch
        } // end if
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "unmarshalDBD(InputStream)", dbd); //$NON-NLS-1$
        }
        return dbd;
    }

    /**
     * Marshal a DBD into an XML byte array
     * 
     * @param dbd
     * @throws JAXBException
     * @throws MalformedURLException
     * @throws DLIException
     */
    private byte[] marshalDBD(Dbd dbd)
            throws JAXBException, MalformedURLException, DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "marshalDBD(Dbd)"); //$NON-NLS-1$
        }
        // Serialises a DBD back to XML bytes with the same loader handling; convertSegment uses it
        // in catalog loads to get a separate copy of a cached DBD.
        byte[] retVal;
        
        // In the Cognos runtime, or when the Xerces override is set, JAXB is
        // loaded through a child-first class loader over the JDK's rt.jar.
        boolean cognosRuntime = checkForCognosRuntime();
        
        if (cognosRuntime || connSpec.getJavaXercesOverride()) {
            /*
             * Build a child-first class loader whose classpath is the JDK's
             * rt.jar and whose parent is the loader of the DBD ObjectFactory,
             * and make it the thread's context class loader while JAXB runs.
             */
            StringBuffer sb = new StringBuffer(
                    System.getProperty("java.home")); //$NON-NLS-1$
            sb.append(System.getProperty("file.separator")).append("lib") //$NON-NLS-1$ //$NON-NLS-2$
                    .append(System.getProperty("file.separator")) //$NON-NLS-1$
                    .append("rt.jar"); //$NON-NLS-1$
            URL url = new File(sb.toString()).toURI().toURL();
            URL[] classpath = { url };
            ClassLoader parentCL = com.ibm.ims.dbd.ObjectFactory.class
                    .getClassLoader();
            ChildFirstParentLastURLClassLoader cl = new ChildFirstParentLastURLClassLoader(
                    classpath, parentCL);

            ClassLoader oldCL = Thread.currentThread()
                    .getContextClassLoader();
            Thread.currentThread().setContextClassLoader(cl);
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                JAXBContext jc = JAXBContext.newInstance("com.ibm.ims.dbd", cl); //$NON-NLS-1$
                Marshaller m = jc.createMarshaller();
                m.marshal(dbd, outputStream);
                retVal = outputStream.toByteArray();
            } finally {
                Thread.currentThread().setContextClassLoader(oldCL);
            }
            cl = null;
        } else {
            /*
             * Marshal a DBD into an XML byte array
             */
            try {

                ClassLoader cl = com.ibm.ims.dbd.ObjectFactory.class
                        .getClassLoader();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                JAXBContext jc = JAXBContext.newInstance("com.ibm.ims.dbd", cl); //$NON-NLS-1$
                Marshaller m = jc.createMarshaller();
                m.marshal(dbd, outputStream);
                retVal = outputStream.toByteArray();
            } catch (ClassCastException ce) {
                throw new DLIException(
                        DLIErrorMessages.getIMSBundle()
                                .getString("JXO_ERROR_PARSING_XML"), ce);
            } // end try/catch
        } // end if
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "marshalDBD(Dbd)", retVal); //$NON-NLS-1$
        }
        return retVal;
    }
    
    /**
     * Checks once whether the Cognos configuration API is on the classpath.
     */
    public static boolean checkForCognosRuntime() {
    	// The probe runs once per load of this class and later calls return the stored result;
    	// ClassNotFoundException just leaves the flag false.
    	if (!haveCheckedCognosRuntime) {
        	isCognosRuntime = false;
        	haveCheckedCognosRuntime = true;
	    	try {
	    		Class.forName("com.cognos.cclcfgapi.ICCLConfiguration");
	    		isCognosRuntime = true;
	    		if (logger.isLoggable(Level.FINER)) {
	    			logger.finer(DLIErrorMessages.getIMSBundle().getString("COGNOS_RUNTIME"));
	    		}
	    	}
	    	catch (ClassNotFoundException e) {
	    	}
    	}
    	return isCognosRuntime;
    }    
}
