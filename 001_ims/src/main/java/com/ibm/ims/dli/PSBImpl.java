package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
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

public abstract class PSBImpl implements PSB
{
    private final static String EBCDIC = "Cp1047";
    public static String CATALOG_PSB = "DFSCP000";
    public static String CATALOG_PCB = "DFSCAT00";
    public static String CATALOG_PCB2 = "DFSCATSX";
    public static String CATALOG_PCB3 = "DFSCATX0";
    public static String ZERO_TIMESTAMP = "0000000000000";

    private boolean isCatalogPSB = false;
    private PCBImpl catalogPCB;

    protected String metadataURL;
    protected IMSConnectionSpecImpl connSpec;
    protected String psbName;
    protected boolean isManaged = false;
    private String attemptReconnectOnDisconnect = null;
    protected Vector<PCBImpl> pcbs = new Vector<PCBImpl>();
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
    private static Hashtable<String, DatabaseSegment> psbpcbToDatabaseMapping = new Hashtable<String, DatabaseSegment>(
            0);

    // The key is of the form psbName.pcbRef and the value is the PCB name
    protected static Hashtable<String, String> psbpcbRefToPCBMapping = new Hashtable<String, String>(
            0);

    // The key is of the form psbName.pcbRef.segName.
    private static Hashtable<String, DatabaseSegment> psbpcbAndSegNameToSegmentMapping = new Hashtable<String, DatabaseSegment>(
            0);

    // The key is of the form psbName.pcbRef
    private static Hashtable<String, Integer> psbpcbRefToLargestIOAreaLengthMapping = new Hashtable<String, Integer>(
            0);

    // The key is of the form psbName.pcbName.segName
    private static Hashtable<String, String> psbpcbAndSegToSegRefMapping = new Hashtable<String, String>(
            0);

    /**
     * These maps are static, so all PSBImpl instances in the same class loader share them. Keys
     * begin with a collection key prefix, which keeps one PSB's entries apart from another's.
     */
    private static Hashtable<String, Dbd> dbdNameToDbdMapping = new Hashtable<String, Dbd>(
            0);

    private static Hashtable<String, Psb> psbNameToPsbMapping = new Hashtable<String, Psb>(
            0);

    private static Hashtable<String, String> psbpcbNameToDBDName = new Hashtable<String, String>(
            0);
    private static Hashtable<String, String> psbpcbNameToDBDTimestamp = new Hashtable<String, String>(
            0);
    private static Hashtable<String, PcbDBType> psbpcbNameToPCBInfo = new Hashtable<String, PcbDBType>(
            0);

    private static final String CATALOG = "cat.";
    private static final String XML = "xml.";
    private static final String CLASS = "class.";

    private String urlPrefix;

    /**
     * The key prefix for the PSB and PCB collections.
     */
    protected String psbpcbCollectionKeyPrefix;
    /**
     * This equals CATALOG + CATALOG_PSB, for example "cat.DFSCP000". A catalog root key is then
     * "cat.DFSCP000.DFSCAT00".
     */
    private String psbpcbCollectionForCatalogKeyPrefix = "cat." + PSBImpl.CATALOG_PSB;
    private boolean catalogLoad;
    private boolean classLoad;
    private boolean xmlLoad;

    /*
     * The transaction states. The 'tranState' field holds the transaction
     * state of the DB connection.
     */
    public static final int TRAN_OPEN_IDLE = 0;
    public static final int TRAN_LOCAL_ACTIVE = 1;
    public static final int TRAN_XA_ACTIVE = 2;
    public static final int TRAN_XA_ENDED = 3;
    public static final int TRAN_XA_PREPARED = 4;
    public static final int TRAN_IMPLICIT_LOCAL = 5;
    public static final int TRAN_RRS_LOCAL = 6;
    /**
     * A new PSB starts in TRAN_OPEN_IDLE, with no transaction active.
     */
    private int tranState = TRAN_OPEN_IDLE;

    protected PrintWriterHandler pwh;
    protected Level traceLevel;
    protected int level = -1;
    protected int isolation = -1;

    protected boolean isDirectAccessDDMSupportEnabled = true;
    protected boolean isVariableLengthDDMSupportEnabled = true;

    protected static boolean isCognosRuntime = false;
    protected static boolean haveCheckedCognosRuntime = false;

    private static Hashtable<String, String> psbpcbAndProcopts = null;

    private static Hashtable<String, DBType> psbpcbAndDbTypes = null;
    private static Hashtable<String, Boolean> psbpcbAndCheckSegLevel = null;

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
    
    public DBType getPCBDBType(String dbPCBNameReference)
    {
        // DBType.UNDEFINED is returned only when the map was never created. A reference missing
        // from an existing map yields null.
        if (psbpcbAndDbTypes == null) {
            return DBType.UNDEFINED;
        }
        return psbpcbAndDbTypes.get(psbpcbCollectionKeyPrefix + "." + dbPCBNameReference);
    }

    public boolean getPCBCheckSegLevel(String dbPCBNameReference)
    {
        if (psbpcbAndCheckSegLevel == null) {
            return false;
        }
        String key = psbpcbCollectionKeyPrefix + "." + dbPCBNameReference;
        // An absent map and an absent entry both give false.
        if (!psbpcbAndCheckSegLevel.containsKey(key)) return false;
        return psbpcbAndCheckSegLevel.get(key);
    }

    /**
     * Registers a listener that is notified on disconnect events.
     */
    public void addDisconnectEventListener(DisconnectEventListener listener) {
        if (disconnectEventListeners == null) {
            disconnectEventListeners = new Vector<DisconnectEventListener>();
        }
        // The same listener can be added more than once and is then notified once for each time it
        // was added.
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

        // Listeners are told before any PCB is closed, so they still see the PCBs that were open
        // when the disconnect happened.
        if(disconnectEventListeners != null) {
            int i = 0;
            for(; i < disconnectEventListeners.size(); i++) {
                DisconnectEventListener del = disconnectEventListeners.elementAt(i);
                  del.disconnectEventOccurred();
            }
        }
        // The property is read once per instance and kept in the field, so a later change to the
        // system property does not affect this PSB.
        if (attemptReconnectOnDisconnect == null) {
            attemptReconnectOnDisconnect = System.getProperty("attemptReconnectOnDisconnect");
        }
      
        // Only the exact value "false" closes the PSB. An absent property or any other value takes
        // the reconnect path.
        if ("false".equals(attemptReconnectOnDisconnect)) {
            setDisconnectExceptionHasBeenThrown(true);
            try {
                // isAllocated is cleared before close(), so it reads false even when close()
                // throws.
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
            // If one PCB fails to close, the PCBs after it stay open, the list is not cleared and
            // prepareForReconnect is skipped. The exception is only logged, never passed to the
            // caller.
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

    @Override
    public PCB getPCB(String pcbName) throws InvalidPCBException, DLIException
    {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(),
                    "getPCB(String)", "pcbName: " + pcbName);
        }

        PCB pcb = null;
        // The reference is uppercased before it becomes part of the lookup key, so callers may
        // pass it in any case.
        pcbName = pcbName.toUpperCase();

        // do we have valid pcbName, if so retrieve corresponding actualPCBName
        String actualPCBName = psbpcbRefToPCBMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName);
        // The three catalog PCB names are accepted even when this PSB has no mapping for them; the
        // name then serves as both the actual PCB name and the reference. Any other unmapped name
        // is rejected with InvalidPCBException.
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

        pcb = createPCB(actualPCBName, pcbName);
        // PCBs handed out here are recorded in pcbs, so close() and disconnectEvent() close them.
        // getPCBInternal does not record its PCB, so that PCB is not closed with the PSB.
        pcbs.addElement((PCBImpl) pcb);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                    "getPCB(String)");
        }

        return pcb;
    }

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

        // The PCB is not added to pcbs; the caller alone is responsible for closing it.
        pcb = createPCB(actualPCBName, pcbName);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                    "getPCBInternal(String)");
        }

        return pcb;
    }

    private PCB getCatalogPCB(String pcbName) throws InvalidPCBException,
            DLIException
    {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(),
                    "getCatalogPCB(String)", "pcbName: " + pcbName);
        }

        // The catalog PCB name serves as both actual name and reference. The PCB is not recorded
        // in pcbs, so close() does not close it.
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
        // Each call creates a new IO PCB and records it in pcbs, so every instance obtained here
        // is closed with the PSB.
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


        // If a PCB's close() throws, the later PCBs are not closed, pcbs is not cleared and the
        // exception reaches the caller.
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

        // For a PSB that is not the catalog PSB, the catalog PCB names resolve under the catalog
        // prefix instead of this PSB's prefix. The comparison is case-sensitive and pcbName is not
        // uppercased here.
        if (!isCatalogPSB && (pcbName.equals(CATALOG_PCB) || pcbName.equals(CATALOG_PCB2) || pcbName.equals(CATALOG_PCB3))) {
            return (DatabaseSegment) psbpcbToDatabaseMapping.get(psbpcbCollectionForCatalogKeyPrefix + "."
                                                       + pcbName);
        } else {
            return (DatabaseSegment) psbpcbToDatabaseMapping.get(psbpcbCollectionKeyPrefix + "."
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

        leafDBSeg = (DatabaseSegment) psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "."
                + pcbName + "." + leafSegmentName);
        if (leafDBSeg == null) {
            leafDBSeg = (DatabaseSegment) psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionForCatalogKeyPrefix + "."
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

        // The leaf goes in first, so it sits at the bottom of the stack and the requested parent
        // ends up on top; pop() therefore yields the path from the parent down to the leaf. For a
        // hierarchy A, B, C with leaf C and parent A, the stack holds C, B, A from bottom to top.
        Stack<DatabaseSegment> segmentPath = new Stack<DatabaseSegment>();
        segmentPath.push(leafDBSeg);
        dbSeg = leafDBSeg.getParent();
        // When the chain of parents ends before the named parent is reached, the error depends on
        // whether the parent is known. An unknown parent gives SegmentNotFoundException; a known
        // parent that is not an ancestor of the leaf gives NoPathFoundException. This check looks
        // only under this PSB's prefix, not the catalog prefix.
        if (dbSeg == null) { // entire path not found
            DatabaseSegment parentDBSeg = (DatabaseSegment) psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "."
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
        // The leaf's own name is never compared with parentSegmentName, so the result always holds
        // at least the leaf and its direct parent. The loop climbs until a segment with the
        // parent's name is met.
        segmentPath.push(dbSeg);

        // have parent value so now backtrack the hierarchy to find path

        while (!dbSeg.getName().equals(parentSegmentName)) {
            dbSeg = dbSeg.getParent();
            if (dbSeg == null) { // entire path not found
                DatabaseSegment parentDBSeg = (DatabaseSegment) psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "."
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
                dbsg = (DatabaseSegment) segmentPath.elementAt(i);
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

        dbSeg = (DatabaseSegment) psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName
                + "." + segmentName);
        if (dbSeg == null) {
            dbSeg = (DatabaseSegment) psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionForCatalogKeyPrefix + "." + pcbName
                    + "." + segmentName);
        }
        // Third attempt: pcbName and segmentName are taken as names rather than references. Both
        // are translated to references and the segment map is read again. If either translation
        // yields null, the segment counts as not found.
        if (dbSeg == null) {
            String pcbRef = getPCBRef(pcbName);
            String segmentRef = getSegmentRef(pcbName, segmentName);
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
            dbSeg = (DatabaseSegment) psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbRef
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
     * Returns true if the segment exists within the specified PCB.
     */
    public boolean segmentExists(String pcbName, String segmentName)
    {
        // This mirrors the three lookups of getDatabaseSegment but returns false where that method
        // throws.
        boolean exists = false; // innocent until proven guilty
        DatabaseSegment dbSeg = null;

        dbSeg = (DatabaseSegment) psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName + "."
                + segmentName);
        if (dbSeg == null) {
            dbSeg = (DatabaseSegment) psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionForCatalogKeyPrefix + "." + pcbName + "."
                    + segmentName);
            if (dbSeg == null) {
                String pcbRef = getPCBRef(pcbName);
                String segmentRef = getSegmentRef(pcbName, segmentName);
                if (pcbRef == null || segmentRef == null) {
                    return false;// pcb and/or segment not found
                }
                dbSeg = (DatabaseSegment) psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbRef + "."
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

        // An entry must already exist for this key; a missing one makes intValue() throw a
        // NullPointerException.
        int length = psbpcbRefToLargestIOAreaLengthMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName).intValue();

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

        // This scans every key in the shared map, including keys of other PSBs, and keeps only the
        // text after the last dot. That suffix is looked up again under this PSB's prefix, then
        // under the catalog prefix, so the method returns a reference only if that reference maps
        // to pcbName for this PSB or for the catalog PSB. When several references map to the same
        // PCB name, which one is returned depends on Hashtable enumeration order and is not fixed.
        Enumeration<String> enumer = psbpcbRefToPCBMapping.keys();
        String refName = null;
        String pcbRef = null;
        boolean found = false;
        String fullName;

        while (enumer.hasMoreElements() && !found) {
            fullName = enumer.nextElement();
            refName = fullName.substring(fullName.lastIndexOf(".") + 1);
            pcbRef = (String) psbpcbRefToPCBMapping.get(psbpcbCollectionKeyPrefix + "." + refName);
            if (pcbRef != null) {
                if (pcbRef.equals(pcbName)) {
                    found = true;
                }
            } else {
                pcbRef = (String) psbpcbRefToPCBMapping.get(psbpcbCollectionForCatalogKeyPrefix + "." + refName);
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
        if (!found) {
            refName = null;
        }

        return refName;
    }

    // returns the segment name reference for the segment name in the pcb
    private String getSegmentRef(String pcbName, String segmentName)
    {
        // The key is built from the PCB name as given, not from its reference, unlike the segment
        // map read in the callers.
        String segmentRef = psbpcbAndSegToSegRefMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName + "."
                + segmentName);
        return segmentRef;
    }
        
}
