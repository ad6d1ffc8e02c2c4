/*
 * Checks each database request on a PCB and passes it to an abstract method with a trailing
 * underscore, which subclasses implement. Every public database call runs the same steps in order:
 * it checks isOpen, checks the path type the request needs, and sizes the AIB I/O area through
 * prepareCall, which allocates the PSB on first use. It then moves the PSB's transaction state
 * through dbWorkIsBeingDone, and only then calls the engine method. The private holdCallMade flag
 * links calls over time: hold retrievals set it, every other call clears it, and delete and
 * replace refuse to run unless it is set. Insert, create and update paths also pass a map check
 * that rejects a modified field belonging to a case the current control value does not select.
 * Catalog requests build EBCDIC search arguments by copying the resource type, name and optional
 * timestamp into clones of fixed byte templates.
 */
package com.ibm.ims.dli;

import com.ibm.ims.dbd.ValueDatatypeType;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Abstract base for one PCB. The public final methods keep the checks and the shared state, and
 * the underscore methods declared below do the actual database work in subclasses.
 */
@SuppressWarnings("deprecation")
public abstract class PCBImpl implements PCB
{
    /**
     * AIB for this PCB's calls. prepareCall rewrites its resource address 3, resource name and I/O
     * area length before every call, so values from an earlier call do not carry over.
     */
    protected AIBImpl aib;
    /**
     * Written into the AIB resource name by prepareCall and returned by getIMSName.
     */
    protected String  pcbName;
    /**
     * Returned by getName and passed to the PSB for segment lookups and for the largest I/O area
     * length used by the unqualified get calls.
     */
    protected String  pcbAliasName;
    /**
     * Owning PSB. prepareCall allocates it on demand and copies resource address 3 from its AIB,
     * dbWorkIsBeingDone advances its transaction state, and close reports to it.
     */
    protected PSBImpl      psb;
    /**
     * setProperties merges entries into this object rather than replacing it, and getProperties
     * hands out this same instance, so changes made through it are seen here.
     */
    protected Properties   pcbProperties = new Properties();
    /**
     * Returned by getLastPath; no method of this class assigns it.
     */
    protected PathImpl     lastPath;
    
    /**
     * Never negative, because setFetchSize turns negative input into 0. A value of exactly 1 makes
     * both batchRetrieve forms count as hold calls.
     */
    protected int          fetchSize = 0;
    /**
     * Read and written only by its getter and setter here. The SSA builders in this class take the
     * flag from the PSB's connection spec instead.
     */
    protected boolean      generateSSADataTypeLogic = true;
    
    /**
     * Every database method checks this and throws PCB_CLOSED while it is false. It starts false,
     * and close sets it back to false.
     */
    protected boolean      isOpen = false;

    /**
     * True only when the latest retrieval on this PCB was a hold call, or a batch retrieval with
     * fetch size 1. delete and replace require it, and every non-hold call clears it.
     */
    private boolean holdCallMade = false;
    
    /**
     * Charset used to encode resource names and timestamps into search arguments and to decode the
     * resource type for error text; a Cp1047 string of n characters gives n bytes.
     */
    private final static String EBCDIC = "Cp1047";
    
    /**
     * Header-segment SSA in EBCDIC. Offsets 19 to 26 receive the resource type and offsets 27 to
     * 34 receive the resource name. The last byte closes the qualification. Each call fills those
     * areas in its own copy of the array.
     */
    private static byte [] catalogHeaderSegmentSSA =
    {
        (byte)0xC8, (byte)0xC5, (byte)0xC1, (byte)0xC4, (byte)0xC5, (byte)0xD9,
            (byte)0x40, (byte)0x40, (byte)0x4D,
        (byte)0xD9, (byte)0xC8, (byte)0xC4, (byte)0xD9, (byte)0xE2, (byte)0xC5, (byte)0xD8,
            (byte)0x40, (byte)0xC5, (byte)0xD8,
        (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40,
            (byte)0x40, (byte)0x40, //8-byte resource type
        (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40,
            (byte)0x40, (byte)0x40, //8-byte resource name
            (byte)0x5D //) end qualifier
    };

    /**
     * Timestamp qualification template, used when the resource is not recognised as the PSB
     * resource. Offsets 19 to 31 take the 13-byte timestamp in a clone, and offset 32 closes the
     * qualification, for 33 bytes in all.
     */
    private static byte [] catalogDBDSegmentSSA =
    {
        (byte)0xC4, (byte)0xC2, (byte)0xC4, (byte)0x40, (byte)0x40, (byte)0x40,
            (byte)0x40, (byte)0x40, (byte)0x4D, (byte)0xE3, (byte)0xE2,
        (byte)0xE5, (byte)0xC5, (byte)0xD9, (byte)0xE2, (byte)0x40,
            (byte)0x40, (byte)0xC5, (byte)0xD8,
        (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40,
            (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40, //13-byte timestamp
            (byte)0x5D
    };

    /**
     * Same 33-byte layout as the DBD template, with the timestamp at offsets 19 to 31. It is
     * chosen only when the resource type is the PSB_RESOURCE constant.
     */
    private static byte [] catalogPSBSegmentSSA =
    {
        (byte)0xD7, (byte)0xE2, (byte)0xC2, (byte)0x40, (byte)0x40, (byte)0x40,
            (byte)0x40, (byte)0x40, (byte)0x4D, (byte)0xE3, (byte)0xE2,
        (byte)0xE5, (byte)0xC5, (byte)0xD9, (byte)0xE2, (byte)0x40,
            (byte)0x40, (byte)0xC5, (byte)0xD8,
        (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40,
            (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40, (byte)0x40, //13-byte timestamp
            (byte)0x5D
    };
    
    /**
     * Eight-byte entry placed first in the search-argument array when fullXMLDocument is false.
     * The static array itself is passed rather than a clone, so the engine method must not change
     * it.
     */
    private static byte [] dfsRTOption =
    {
        (byte)0xC4, (byte)0xC6, (byte)0xE2, (byte)0xD9, (byte)0xE3,
            (byte)0x40, (byte)0x40, (byte)0x40
    };

    /**
     * Shared by all PCB instances. Every trace call is guarded by isLoggable(FINER), so messages
     * are built only when that level is enabled.
     */
    private final static Logger logger =
        Logger.getLogger("com.ibm.ims.db.opendb.dli");

    /**
     * Engine methods. Each public final method below finishes its checks, prepareCall, the
     * hold-flag update and dbWorkIsBeingDone before calling its underscore partner, so
     * implementations can rely on the AIB already being set up.
     */
    public abstract short insert_(Path path, SSAList ssaList)
        throws DLIException;
    public abstract boolean getUnique_(Path path, SSAList ssaList,
                                       boolean isHoldCall)
        throws DLIException;
    public abstract Path getNext_(boolean isHoldCall)
        throws DLIException;
    public abstract boolean getNext_(Path path, SSAList ssaList,
                                     boolean isHoldCall)
        throws DLIException;
    public abstract Path getNextWithinParent_(boolean isHoldCall)
        throws DLIException;
    public abstract boolean getNextWithinParent_(Path path, SSAList ssaList,
                                                 boolean isHoldCall)
        throws DLIException;
    public abstract short replace_(Path path, SSAList ssaList)
        throws DLIException;
    /**
     * Takes one SSA list; the Vector form below carries several lists, and its wrapper sizes the
     * I/O area from the first one only.
     */
    public abstract int batchDelete_(SSAList ssaList)
        throws DLIException;
    public abstract int batchDelete_(Vector<SSAListImpl> ssaList)
        throws DLIException;
    public abstract PathSet batchRetrieve_(SSAList ssaList)
        throws DLIException;
    public abstract PathSet batchRetrieve_(Vector<SSAListImpl> ssaList)
        throws DLIException;
    public abstract int create_(Path path, SSAList ssaList)
        throws DLIException;
    public abstract short delete_(SSAList ssaList)
        throws DLIException;
    public abstract void releaseLocks()
        throws DLIException;
    /**
     * Called by preparePCBLocations after a prepareCall with a fixed I/O area length of 100.
     */
    public abstract void preparePCBLocations_(int numCopies)
        throws DLIException;
    public abstract void savePCBLocation_(int saveID)
        throws DLIException;
    public abstract void restorePCBLocation_(int saveID)
        throws DLIException;    
    /**
     * Receives the byte search arguments built by getCatalogMetaDataAsXML. A null result is turned
     * into a RESOURCE_NOT_IN_CATALOG error by the caller.
     */
    public abstract byte [] getCatalogMetaDataAsXML_(byte[][] ssaList)
        throws DLIException;
    public abstract int batchUpdate_(Path path, SSAList ssaList,
            SSAList ssaListForReplace)
                throws DLIException;
    public abstract int batchUpdate_(Path path, Vector<SSAListImpl> ssaList)
        throws DLIException;

    /**
     * Sets up the AIB for the next call. The requested length goes into the output-area length,
     * and the resource name becomes pcbName, which callers may override afterwards, as the catalog
     * path does.
     */
    protected void prepareCall(int ioareaLength) throws DLIException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(getClass().getName(), "prepareCall(int)",
                "ioareaLength: " + ioareaLength);
        }

        // Allocation must come first because the next line reads the PSB's AIB, whose resource
        // address 3 is only meaningful once the PSB is allocated.
        if (!psb.isAllocated)
        {
            psb.allocate();
        }
    
        aib.setResourceAddress3(((AIBImpl)psb.getAIB()).getResourceAddress3());
        aib.setResourceName(pcbName);
        aib.setOALength(ioareaLength);
        
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "prepareCall(int)");
        }
    }
    
	@Override
    public String getIMSName()
    {
        return pcbName;
    }

	@Override
    public String getName()
    {
        return pcbAliasName;
    }
    
    public PSBImpl getPSB()
    {
        return psb;
    }

    /**
     * Deletes using no SSA list; the abstract delete_ receives null.
     */
    @Override
	public final short delete() throws DLIException
    {
        return delete(null);
    }
    
    /**
     * Needs an open PCB and a preceding hold call. It does not check a path type and does not
     * clear holdCallMade itself, so the hold state from the last retrieval remains after the
     * delete.
     */
    @Override
	public final short delete(SSAList ssaList) throws DLIException
    {
        if (!isOpen)
        {
            throw new DLIException(
                DLIErrorMessages.getIMSBundle().getString( "PCB_CLOSED"));
        }
        
        // Without a hold retrieval first, the request fails with NO_PRIOR_HOLD_CALL, with DELETE
        // inserted in the message.
        if (!holdCallMade)
        {
            Object[] inserts = {"DELETE"};
            DLIException de = new DLIException(
                DLIErrorMessages.getIMSBundle().getString(
                    "NO_PRIOR_HOLD_CALL", inserts));
            if (logger.isLoggable(Level.FINER))
            {
                logger.throwing(getClass().getName(),
                    "delete(SSAList)", de);
            }
            throw de;
        }

        return delete_(ssaList);
    }
    
    @Override
	public final short replace(Path path) throws DLIException
    {
        return replace(path, null);
    }
    
    /**
     * The path must be of the retrieve-replace type (10), a hold call must have come before, and
     * at least one field must be modified. The map rules must also hold before replace_ runs.
     */
    @Override
	public final short replace(Path path, SSAList ssaList) throws DLIException
    {
        if (!isOpen)
        {
            throw new DLIException(
                DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }
        
        // The path must be a PathImpl, or the cast fails. Type 10 is the kind the error text names
        // as SSAList.getPathForRetrieveReplace(); types 20 and 30 are named by their factory
        // methods in the message.
        int pathType = ((PathImpl)path).getPathType();
        if (pathType != 10)
        {
            // The first message insert names what the caller used and the second what is required.
            // A type with no known factory appears as its number; for example, 30 gives
            // "SSAList.getPathForInsert(String)" and 99 gives "99".
            Object[] inserts = new Object[2];
            String pathTypeStr = null;
            if (pathType == 20)
            {
                pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
            }
            else if (pathType == 30)
            {
                pathTypeStr = "SSAList.getPathForInsert(String)";
            }
            else
            {
                pathTypeStr = Integer.toString(pathType);
            }
            inserts[0] = pathTypeStr;
            inserts[1] = "SSAList.getPathForRetrieveReplace()";

            DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
                .getString("WRONG_PATH_TYPE", inserts));
            if (logger.isLoggable(Level.FINER))
            {
                logger.throwing(getClass().getName(),
                    "replace(Path, SSAList)", e);
            }
            throw e;
        }

        if (!holdCallMade)
        {
            Object[] inserts = {"REPLACE"};
            DLIException de = new DLIException(
                DLIErrorMessages.getIMSBundle().getString("NO_PRIOR_HOLD_CALL",
                    inserts));
            if (logger.isLoggable(Level.FINER))
            {
                logger.throwing(getClass().getName(),
                    "replace(Path, SSAList)", de);
            }
            throw de;
        }
        
        // Maps field offset to length for every field set on the path. A null or empty map means
        // nothing would be written, so the replace is rejected with UPDATE_NO_MODIFIED_FIELDS.
        TreeMap<Integer, Integer> modifiedFields =
            ((PathImpl)path).getModifiedFieldOffsetsAndLengths();
        if (modifiedFields == null || modifiedFields.isEmpty())
        {
            DLIException de = new DLIException(DLIErrorMessages.getIMSBundle()
                .getString("UPDATE_NO_MODIFIED_FIELDS"));
            if (logger.isLoggable(Level.FINER))
            {
                logger.throwing(getClass().getName(),
                    "replace(Path, SSAList)", de);
            }
            throw de;
        }
        
        performMapValidationForUpdate(path, ssaList); //validate and throw exception.
        return replace_(path, ssaList);
    }
    
    /**
     * Qualified unique retrieval. It sizes the I/O area from the SSA list, records whether this
     * was a hold call so that a later replace or delete can proceed, and then calls getUnique_.
     */
    @Override
	public final boolean getUnique(Path path,
                                   SSAList ssaList,
                                   boolean isHoldCall)
                                       throws DLIException
    {
        if (!isOpen)
        {
            throw new DLIException(
                DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }

        int pathType = ((PathImpl)path).getPathType();
        if (pathType != 10)
        {

            Object[] inserts = new Object[2];
            String pathTypeStr = null;
            if (pathType == 20)
            {
                pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
            }
            else if (pathType == 30)
            {
                pathTypeStr = "SSAList.getPathForInsert(String)";
            }
            else
            {
                pathTypeStr = Integer.toString(pathType);
            }
            inserts[0] = pathTypeStr;
            inserts[1] = "SSAList.getPathForRetrieveReplace()";

            DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
                .getString("WRONG_PATH_TYPE", inserts));
            if (logger.isLoggable(Level.FINER))
            {
                logger.throwing(getClass().getName(),
                    "getUnique(Path, SSAList, boolean)", e);
            }
            throw e;
        }
        
        // The SSA list must be non-null and an SSAListImpl. Its I/O area length decides how much
        // room the AIB reserves for the returned segments.
        prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
        
        // The flag is set before the engine call, so it reflects the requested form even if the
        // retrieval then fails or finds nothing.
        if (isHoldCall)
        {
            holdCallMade = true;
        }
        else
        {
            holdCallMade = false;
        }

        // Marks the transaction as having done work. The PSB state changes only from TRAN_OPEN_IDLE
        // to TRAN_IMPLICIT_LOCAL, and any other state is left as it is.
        dbWorkIsBeingDone();

        return getUnique_(path, ssaList, isHoldCall);
    }

    /**
     * Sets up saved-position slots through preparePCBLocations_ after a prepareCall with a fixed
     * I/O area length of 100. savePCBLocation and restorePCBLocation below follow the same pattern
     * with a save ID.
     */
    public void preparePCBLocations(int numCopies) throws DLIException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(getClass().getName(),
                "preparePCBLocations(int numCopies)");
            logger.finer("hc: " + Integer.toHexString(hashCode())
                + " tid: " + Thread.currentThread().getId());
        }

        prepareCall(100);

        preparePCBLocations_(numCopies);

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(),
                "preparePCBLocations(AIB aib, int numCopies)");
        }
    }

    /**
     * Saves the current position under saveID; restorePCBLocation returns to it using the same ID.
     */
    public void savePCBLocation(int saveID) throws DLIException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(getClass().getName(),
                "savePCBLocation(int saveID)");
            logger.finer("hc: " + Integer.toHexString(hashCode())
                 + " tid: " + Thread.currentThread().getId());
        }

        prepareCall(100);
        
        savePCBLocation_(saveID);
        
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(),
                "savePCBLocation(int saveID)");
        }
    }

    public void restorePCBLocation(int saveID) throws DLIException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(getClass().getName(),  
                "restorePCBLocation(int saveID)");
            logger.finer("hc: " + Integer.toHexString(hashCode()) +
                " tid: " + Thread.currentThread().getId());
        }
        
        prepareCall(100);

        restorePCBLocation_(saveID);
        
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(),  
                "restorePCBLocation(int saveID)");
        }
    }
    
    /**
     * Unqualified get-next. With no SSA list to say which segment comes back, the I/O area is
     * sized to the largest length the PSB reports for this PCB alias.
     */
    @Override
	public final Path getNext(boolean isHoldCall) throws DLIException
    {
        if (!isOpen)
        {
            throw new DLIException(
                DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }
        
        prepareCall(psb.getLargestIOAreaLength(pcbAliasName));
        
        if (isHoldCall)
        {
            holdCallMade = true;
        }
        else
        {
            holdCallMade = false;
        }
        
        dbWorkIsBeingDone();
        
        return getNext_(isHoldCall);
    }
    
    /**
     * Qualified get-next. It needs path type 10 and a non-null SSAListImpl, and the list's I/O
     * area length sets the AIB length.
     */
    @Override
	public final boolean getNext(Path path, SSAList ssaList, boolean isHoldCall)
        throws DLIException
    {
        if (!isOpen)
        {
            throw new DLIException(
                DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }
        
        int pathType = ((PathImpl)path).getPathType();
        if (pathType != 10)
        {

            Object[] inserts = new Object[2];
            String pathTypeStr = null;
            if (pathType == 20)
            {
                pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
            }
            else if (pathType == 30)
            {
                pathTypeStr = "SSAList.getPathForInsert(String)";
            }
            else
            {
                pathTypeStr = Integer.toString(pathType);
            }
            inserts[0] = pathTypeStr;
            inserts[1] = "SSAList.getPathForRetrieveReplace()";

            DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
                .getString("WRONG_PATH_TYPE", inserts));
            if (logger.isLoggable(Level.FINER))
            {
                logger.throwing(getClass().getName(),
                    "getNext(Path, SSAList)", e);
            }
            throw e;
        }
        
        prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
        
        if (isHoldCall)
        {
            holdCallMade = true;
        }
        else
        {
            holdCallMade = false;
        }
        
        dbWorkIsBeingDone();
        
        return getNext_(path, ssaList, isHoldCall);
    }
    
    /**
     * Unqualified get-next-within-parent, sized like getNext(boolean) to the PSB's largest I/O
     * area for this alias.
     */
    @Override
	public final Path getNextWithinParent(boolean isHoldCall) throws DLIException
    {
        if (!isOpen)
        {
            throw new DLIException(
                DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }
        
        prepareCall(psb.getLargestIOAreaLength(pcbAliasName));
        
        if (isHoldCall)
        {
            holdCallMade = true;
        }
        else
        {
            holdCallMade = false;
        }
        
        dbWorkIsBeingDone();
        
        return getNextWithinParent_(isHoldCall);
    }
    
    /**
     * Qualified get-next-within-parent, with the same path-type check and hold-flag handling as
     * the qualified getNext.
     */
    @Override
	public final boolean getNextWithinParent(Path path,
                                             SSAList ssaList,
                                             boolean isHoldCall)
        throws DLIException
    {
        if (!isOpen)
        {
            throw new DLIException(
                DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }
        
        int pathType = ((PathImpl)path).getPathType();
        if (pathType != 10)
        {

            Object[] inserts = new Object[2];
            String pathTypeStr = null;
            if (pathType == 20)
            {
                pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
            }
            else if (pathType == 30)
            {
                pathTypeStr = "SSAList.getPathForInsert(String)";
            }
            else
            {
                pathTypeStr = Integer.toString(pathType);
            }
            inserts[0] = pathTypeStr;
            inserts[1] = "SSAList.getPathForRetrieveReplace()";

            DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
                .getString("WRONG_PATH_TYPE", inserts));
            if (logger.isLoggable(Level.FINER))
            {
                logger.throwing(getClass().getName(),
                    "getNextWithinParent(Path, SSAList, boolean)", e);
            }
            throw e;
        }
        
        prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
        
        if (isHoldCall)
        {
            holdCallMade = true;
        }
        else
        {
            holdCallMade = false;
        }
        
        dbWorkIsBeingDone();
        
        return getNextWithinParent_(path, ssaList, isHoldCall);
    }
    
    /**
     * Deletes every segment the SSA list matches. It clears holdCallMade, so a later delete or
     * replace needs a fresh hold retrieval.
     */
    @Override
	public final int batchDelete(SSAList ssaList) throws DLIException
    {
        if (!isOpen)
        {
            throw new DLIException(
                DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }
        
        prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
        
        holdCallMade = false;

        dbWorkIsBeingDone();
        
        return batchDelete_(ssaList);
    }
    
    /**
     * Several SSA lists in one call. Only the first element sizes the I/O area, and an empty
     * Vector makes elementAt(0) throw.
     */
    public final int batchDelete(Vector<SSAListImpl> ssaList) throws DLIException
    {
        if (!isOpen)
        {
            throw new DLIException(
                DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }
        
        prepareCall(ssaList.elementAt(0).getIOAreaLength());
        
        holdCallMade = false;

        dbWorkIsBeingDone();
        
        return batchDelete_(ssaList);        
    }

    /**
     * Full XML document with no timestamp qualification.
     */
    @Override
	public final byte [] getCatalogMetaDataAsXML(String resourceName,
        byte [] resourceType)
            throws DLIException
    {
        return getCatalogMetaDataAsXML(resourceName, resourceType,
            null, true);
    }

    /**
     * A non-null timestamp must be exactly 13 characters, the width of the timestamp area in the
     * segment templates; other lengths fail with INVALID_TSVERS_GUR_SSA. Null means no timestamp.
     */
    @Override
	public final byte [] getCatalogMetaDataAsXML(String resourceName,
        byte [] resourceType, String timestamp)
            throws DLIException
    {
        if (timestamp != null && timestamp.length() != 13)
        {
            Object [] inserts = {timestamp, resourceName};
            throw new DLIException(DLIErrorMessages.getIMSBundle()
                .getString("INVALID_TSVERS_GUR_SSA", inserts));
        }

        return getCatalogMetaDataAsXML(resourceName, resourceType,
            timestamp, true);
    }

    /**
     * Lets the caller ask for less than a full XML document without a timestamp. A timestamp
     * passed to the four-argument form is not length-checked there.
     */
    public final byte [] getCatalogMetaDataAsXML(String resourceName,
        byte [] resourceType, boolean fullXMLDocument)
            throws DLIException
    {
        return getCatalogMetaDataAsXML(resourceName, resourceType, null, fullXMLDocument);
    }

    /**
     * Builds one search-argument list from the resource name, type and optional timestamp, routes
     * the call to the catalog PCB and returns the engine's bytes. The four list shapes are a
     * header entry alone, a header plus timestamp entry, or either of these with the option entry
     * in front when fullXMLDocument is false.
     */
    public final byte [] getCatalogMetaDataAsXML(String resourceName,
            byte [] resourceType, String timestamp, boolean fullXMLDocument)
                throws DLIException
    {
        if (!isOpen)
        {
            throw new DLIException(
                DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }
        
        byte [] result = null;
        byte [][] ssaList;

        // The name is upper-cased and padded with spaces to 8 characters, so "dbd1" becomes "DBD1
        // ". A longer name is left whole, but only its first 8 bytes are copied into the template.
        resourceName = resourceName.toUpperCase();
        resourceName = stringPad(resourceName,8,' '); // Must be padded to take
                                                      // up 8 bytes of space

        // PSB resources get a smaller I/O area than other resources
        if (resourceType.equals(PCB.PSB_RESOURCE))
        {
            // The PSB branch applies only when the caller passes the PCB.PSB_RESOURCE array
            // itself, because equals on arrays compares identity, not contents.
            prepareCall(50000);
        }
        else
        {
            prepareCall(500000);
        }
        
        // This must follow prepareCall, which has just set the resource name to this PCB's own
        // name; the call is sent to the catalog PCB instead.
        aib.setResourceName(PSBImpl.CATALOG_PCB);

        // A catalog read is not a hold call, so any later delete or replace needs a new hold
        // retrieval.
        holdCallMade = false;

        dbWorkIsBeingDone();

        if (fullXMLDocument)
        {
            if(timestamp == null)
            {
                ssaList = new byte[1][];
                try
                {
                    byte[] resourceNameInBytes = resourceName.getBytes(EBCDIC);
                    // Cloning keeps the static template blank for later calls. resourceType must
                    // have at least 8 bytes, or the copy into offsets 19 to 26 throws.
                    ssaList[0] = catalogHeaderSegmentSSA.clone();
                    System.arraycopy(resourceType, 0, ssaList[0], 19, 8);
                    System.arraycopy(resourceNameInBytes, 0, ssaList[0], 27, 8);
                }
                catch (UnsupportedEncodingException e)
                {
                    throw new DLIException(e.getMessage(), e);
                }
            }
            else
            {
                ssaList = new byte[2][];
                try
                {
                    byte[] resourceNameInBytes = resourceName.getBytes(EBCDIC);
                    ssaList[0] = catalogHeaderSegmentSSA.clone();
                    System.arraycopy(resourceType, 0, ssaList[0], 19, 8);
                    System.arraycopy(resourceNameInBytes, 0, ssaList[0], 27, 8);
                    // Picks the PSB or DBD timestamp template by the same identity test used for
                    // the I/O area size.
                    if (resourceType.equals(PSB_RESOURCE))
                    {
                        ssaList[1] = catalogPSBSegmentSSA.clone();
                    }
                    else
                    {
                        ssaList[1] = catalogDBDSegmentSSA.clone();
                    }
                    // The 13 timestamp bytes fill offsets 19 to 31 of the segment entry, ending
                    // just before the closing byte.
                    System.arraycopy(timestamp.getBytes(EBCDIC), 0, ssaList[1],
                        19, 13);
                }
                catch (UnsupportedEncodingException e)
                {
                    throw new DLIException(e.getMessage(), e);
                }
            }
        }
        else
        {
            if (timestamp == null)
            {
                ssaList = new byte[2][];
                // Without a full document, the option entry comes first and the header and
                // timestamp entries move up one slot.
                ssaList[0] = dfsRTOption;
                try
                {
                    byte[] resourceNameInBytes = resourceName.getBytes(EBCDIC);
                    ssaList[1] = catalogHeaderSegmentSSA.clone();
                    System.arraycopy(resourceType, 0, ssaList[1], 19, 8);
                    System.arraycopy(resourceNameInBytes, 0, ssaList[1], 27, 8);
                }
                catch (UnsupportedEncodingException e)
                {
                    throw new DLIException(e.getMessage(), e);
                }
            }
            else
            {
                ssaList = new byte[3][];
                ssaList[0] = dfsRTOption;
                try
                {
                    byte[] resourceNameInBytes = resourceName.getBytes(EBCDIC);
                    ssaList[1] = catalogHeaderSegmentSSA.clone();
                    System.arraycopy(resourceType, 0, ssaList[1], 19, 8);
                    System.arraycopy(resourceNameInBytes, 0, ssaList[1], 27, 8);
                    if (resourceType.equals(PSB_RESOURCE))
                    {
                        ssaList[2] = catalogPSBSegmentSSA.clone();
                    }
                    else
                    {
                        ssaList[2] = catalogDBDSegmentSSA.clone();
                    }
                    System.arraycopy(timestamp.getBytes(EBCDIC), 0, ssaList[2],
                        19, 13);
                }
                catch (UnsupportedEncodingException e)
                {
                    throw new DLIException(e.getMessage(), e);
                }
            }
        }
        
        // A null result means the catalog holds no such resource.
        result = getCatalogMetaDataAsXML_(ssaList);
        
        if (result == null)
        {
            Object [] inserts = new Object[2];
            // The message shows the name without its padding and the type decoded from EBCDIC and
            // trimmed, or UNKNOWN if the charset is unavailable.
            inserts[0] = resourceName.trim();

            try
            {
                inserts[1] = (new String(resourceType, EBCDIC)).trim();
            }
            catch (UnsupportedEncodingException e)
            {
                inserts[1] = "UNKNOWN";
            }
            
            throw new DLIException(DLIErrorMessages.getIMSBundle()
                .getString("RESOURCE_NOT_IN_CATALOG", inserts));
        }

        return result;
    }

    /**
     * Called by every data call before its engine method. Only an idle open transaction becomes an
     * implicit local one; any other state is kept.
     */
    private void dbWorkIsBeingDone()
    {
        if (psb.getTranState() == PSBImpl.TRAN_OPEN_IDLE)
        {
            psb.setTranState(PSBImpl.TRAN_IMPLICIT_LOCAL);
        }
    }
    
    /**
     * Batch retrieval. Only a fetch size of exactly 1 leaves the PCB in hold state, so that a
     * delete or replace can follow the single row.
     */
    @Override
	public final PathSet batchRetrieve(SSAList ssaList) throws DLIException
    {
        if (!isOpen)
        {
            throw new DLIException(
                DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }
        
        prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
        
        if (fetchSize == 1)
        {
            holdCallMade = true;
        }
        else
        {
            holdCallMade = false;
        }
        
        dbWorkIsBeingDone();

        return batchRetrieve_(ssaList);
    }
    
    /**
     * Retrieves the segments that satisfy the SSA list, as {@link #batchRetrieve(SSAList)}, and
     * says whether the rows are read for update. The type-4 engine always reads them in the hold
     * form; without isHoldCall no replace or delete may follow the retrieval.
     *
     * @param ssaList the SSA list
     * @param isHoldCall true when the rows may be replaced or deleted
     * @return the rows
     * @throws DLIException if the PCB is closed or the call fails
     */
    public final PathSet batchRetrieve(SSAList ssaList, boolean isHoldCall) throws DLIException
    {
        // Runs the normal batch retrieval and then clears the hold flag when the caller did not
        // ask for a hold. The flag therefore ends true only when both fetchSize is 1 and
        // isHoldCall is true.
        PathSet result = batchRetrieve(ssaList);
        if (!isHoldCall)
        {
            holdCallMade = false;
        }
        return result;
    }
    
    /**
     * Vector form of batchRetrieve. The first list sizes the I/O area, and an empty Vector makes
     * get(0) throw.
     */
    public final PathSet batchRetrieve( Vector<SSAListImpl> ssaList) throws DLIException
    {
        if (!isOpen)
        {
            throw new DLIException(
                DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }
        
        prepareCall(ssaList.get(0).getIOAreaLength());
        
        if (fetchSize == 1)
        {
            holdCallMade = true;
        }
        else
        {
            holdCallMade = false;
        }

        dbWorkIsBeingDone();

        return batchRetrieve_(ssaList);        
    }

    /**
     * Batch update without a separate replace list; the three-argument form below does the checks
     * and the engine call.
     */
    @Override
	public final int batchUpdate(Path path, SSAList ssaList) throws DLIException
    {
        dbWorkIsBeingDone();
        
        return batchUpdate(path, ssaList, /* ssaListForReplace */ null);
    }
    
    /**
     * Batch update over several SSA lists. The map check and the I/O area size use only the first
     * list, and the path must be of type 20, the kind made by
     * SSAList.getPathForBatchUpdate(String).
     */
    public final int batchUpdate(Path path,
                           Vector<SSAListImpl> ssaList) throws DLIException
    {
        // This check uses get(0), so an empty Vector throws here before any other check runs.
        performMapValidationForUpdate(path, ssaList.get(0));
        
        dbWorkIsBeingDone();

        if (!isOpen)
        {
            throw new DLIException(
                DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }
        
        int pathType = ((PathImpl)path).getPathType();
        if (pathType != 20)
        {

            Object[] inserts = new Object[2];
            String pathTypeStr = null;
            if (pathType == 30)
            {
                pathTypeStr = "SSAList.getPathForInsert(String)";
            }
            else if (pathType == 10)
            {
                pathTypeStr = "SSAList.getPathForRetrieveReplace()";
            }
            else
            {
                pathTypeStr = Integer.toString(pathType);
            }
            inserts[0] = pathTypeStr;
            inserts[1] = "SSAList.getPathForBatchUpdate(String)";

            DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
                .getString("WRONG_PATH_TYPE", inserts));
            if (logger.isLoggable(Level.FINER))
            {
                logger.throwing(getClass().getName(),
                    "batchUpdate(Path, SSAList)", e);
            }
            throw e;
        }
        
        prepareCall(ssaList.elementAt(0).getIOAreaLength());
        
        holdCallMade = false;

        dbWorkIsBeingDone();

        return batchUpdate_(path, ssaList);        
    }

    /**
     * Needs path type 20 and passes ssaListForReplace unchecked to batchUpdate_. The map check and
     * the I/O area size use ssaList.
     */
    public final int batchUpdate(Path path, SSAList ssaList,
        SSAList ssaListForReplace) throws DLIException
    {
        if (!isOpen)
        {
            throw new DLIException(
                DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }
        
        int pathType = ((PathImpl)path).getPathType();
        if (pathType != 20)
        {
            Object[] inserts = new Object[2];
            String pathTypeStr = null;
            if (pathType == 30)
            {
                pathTypeStr = "SSAList.getPathForInsert(String)";
            }
            else if (pathType == 10)
            {
                pathTypeStr = "SSAList.getPathForRetrieveReplace()";
            }
            else
            {
                pathTypeStr = Integer.toString(pathType);
            }
            inserts[0] = pathTypeStr;
            inserts[1] = "SSAList.getPathForBatchUpdate(String)";

            DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
                .getString("WRONG_PATH_TYPE", inserts));
            if (logger.isLoggable(Level.FINER))
            {
                logger.throwing(getClass().getName(),
                    "batchUpdate(Path, SSAList)", e);
            }
            throw e;
        }
        
        // Checks that each modified field in another case of a map is covered by a control-field
        // qualification in ssaList.
        performMapValidationForUpdate(path, ssaList); //validate and throw exception.
        
        prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
        
        holdCallMade = false;

        dbWorkIsBeingDone();

        return batchUpdate_(path, ssaList, ssaListForReplace);        
    }

    /**
     * Needs a path of type 30, the kind made by SSAList.getPathForInsert(String), passes the
     * insert map check, and clears the hold flag. It returns the count from create_.
     */
    @Override
	public final int create(Path path, SSAList ssaList) throws DLIException
    {
        if (!isOpen)
        {
            throw new DLIException(
                DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }
        
        int pathType = ((PathImpl)path).getPathType();
        if (pathType != 30)
        {

            Object[] inserts = new Object[2];
            String pathTypeStr = null;
            if (pathType == 20)
            {
                pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
            }
            else if (pathType == 10)
            {
                pathTypeStr = "SSAList.getPathForRetrieveReplace()";
            }
            else
            {
                pathTypeStr = Integer.toString(pathType);
            }
            inserts[0] = pathTypeStr;
            inserts[1] = "SSAList.getPathForInsert(String)";

            DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
                .getString("WRONG_PATH_TYPE", inserts));
            if (logger.isLoggable(Level.FINER))
            {
                logger.throwing(getClass().getName(), "create(Path, SSAList)", e);
            }
            throw e;
        }
        
        performMapValidationForInsert(path); //validate and throw exception.
        
        prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
        
        holdCallMade = false;

        dbWorkIsBeingDone();

        int count = create_(path, ssaList);
        // A variable-length path is reset after the call, so the caller cannot reuse its field
        // values for a following create or insert.
        if (((PathImpl)path).isVariableLength())
        {
            ((PathImpl)path).reset();
        }
        return count;
    }
    
    /**
     * Single insert. It needs path type 30, fills defaults when the caller did not set the raw
     * path bytes, checks the map rules, and resets a variable-length path afterwards.
     */
    @Override
	public final short insert(Path path,
                              SSAList ssaList)
                                  throws DLIException
    {
        if (!isOpen)
        {
            throw new DLIException(
                DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }
        
        int pathType = ((PathImpl)path).getPathType();
        if (pathType != 30)
        {

            Object[] inserts = new Object[2];
            String pathTypeStr = null;
            if (pathType == 20)
            {
                pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
            }
            else if (pathType == 10)
            {
                pathTypeStr = "SSAList.getPathForRetrieveReplace()";
            }
            else
            {
                pathTypeStr = Integer.toString(pathType);
            }
            inserts[0] = pathTypeStr;
            inserts[1] = "SSAList.getPathForInsert(String)";

            DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
                .getString("WRONG_PATH_TYPE", inserts));
            if (logger.isLoggable(Level.FINER))
            {
                logger.throwing(getClass().getName(),
                    "insert(Path, SSAList)", e);
            }
            throw e;
        }

        // When the raw bytes were not set directly, the path checks that an insert is allowed and
        // fills in its defaults first.
        if (!((PathImpl)path).setPathBytesCalled())
        {
            ((PathImpl)path).ensureInsertOperationLegalAndSetDefaults();
        }
        
        performMapValidationForInsert(path); //validate and throw exception.
        
        prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
        
        holdCallMade = false;

        dbWorkIsBeingDone();

        short count = insert_(path, ssaList);
        if (((PathImpl)path).isVariableLength())
        {
            ((PathImpl)path).reset();
        }
        return count;
    }
    
    /**
     * Builds an SSA list covering the segments from topLevelSegmentName down to leafSegmentName.
     * Names are upper-cased first, and when both names are the same this falls through to the
     * single-segment form.
     */
    @Override
	public SSAList getSSAList(String topLevelSegmentName,
        String leafSegmentName)
        throws SegmentNotFoundException, NoPathFoundException
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object [] parms = new Object[2];
            parms[0] = "topLevelSegmentName: " + topLevelSegmentName;
            parms[1] = "leafSegmentName: " + leafSegmentName;
            logger.entering(getClass().getName(),
                "getSSAList(String, String)", parms);
        }
        
        topLevelSegmentName = topLevelSegmentName.toUpperCase();
        leafSegmentName = leafSegmentName.toUpperCase();
        
        SSAListImpl ssaList = null;
        
        if (topLevelSegmentName.equals(leafSegmentName))
        {
            ssaList = (SSAListImpl)getSSAList(leafSegmentName);
        }
        else
        {
            ssaList = new SSAListImpl(this);
            // The stack comes from the PSB for this PCB alias and is read by popping, so the SSAs
            // are added in pop order.
            Stack<DatabaseSegment> segments = psb.getDatabaseSegmentPath
                (pcbAliasName, topLevelSegmentName, leafSegmentName);
            int size = segments.size();
            DatabaseSegment databaseSegment = null;
            int count = 0;
            // Only the SSA built from the last segment popped gets true as its second constructor
            // argument; every earlier one gets false. With three segments, pops 1 and 2 get false
            // and pop 3 gets true.
            while (!segments.empty())
            {
                count++;
                databaseSegment = segments.pop();
                if (count == size)
                {
                    ssaList.addSSA(new SSAImpl(databaseSegment, true,
                        getPSB().connSpec.getGenerateSSADataTypeLogic()));
                }
                else
                {
                    ssaList.addSSA(new SSAImpl(databaseSegment, false,
                        getPSB().connSpec.getGenerateSSADataTypeLogic()));
                }
            }
        }
        
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(),
                "getSSAList(String, String)");
        }
        
        return ssaList;
    }
    
    /**
     * One SSA for the named segment, upper-cased and looked up under this PCB alias, built with
     * true as its second constructor argument.
     */
    @Override
	public SSAList getSSAList(String segmentName) throws SegmentNotFoundException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(getClass().getName(),
                "getSSAList(String)", "segmentName: " + segmentName);
        }
     
        segmentName = segmentName.toUpperCase();
        
        DatabaseSegment segment = psb.getDatabaseSegment(pcbAliasName,
            segmentName);

        SSAListImpl ssaList = new SSAListImpl(this);
        ssaList.addSSA(new SSAImpl(segment, true,
            getPSB().connSpec.getGenerateSSADataTypeLogic()));
        
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "getSSAList(String)");
        }

        return ssaList;
    }
    
    /**
     * Returns a single SSA built the same way as the one inside getSSAList(String), without the
     * list around it.
     */
    public SSA getSSA(String segmentName) throws SegmentNotFoundException
    {
        segmentName = segmentName.toUpperCase();
        
        DatabaseSegment segment = psb.getDatabaseSegment(pcbAliasName,
            segmentName);

        return new SSAImpl(segment, true,
            getPSB().connSpec.getGenerateSSADataTypeLogic());
    }
    
    /**
     * Negative sizes are stored as 0. Only a size of 1 changes how the batch retrievals set the
     * hold flag.
     */
    @Override
	public void setFetchSize(int fetchSize)
    {
        if (fetchSize < 0)
        {
            this.fetchSize = 0;
        }
        else
        {
            this.fetchSize = fetchSize;
        }
    }
    
    public int getFetchSize()
    {
        return fetchSize;
    }

    public void setGenerateSSADataTypeLogic(boolean generateSSADataTypeLogic)
    {
        this.generateSSADataTypeLogic = generateSSADataTypeLogic;
    }

    public boolean getGenerateSSADataTypeLogic()
    {
        return generateSSADataTypeLogic;
    }

    /**
     * Copies every name from properties, including names that come only from its defaults, into
     * pcbProperties. Existing entries not named in the argument are kept.
     */
    public void setProperties(Properties properties)
    {
        Enumeration keys = properties.propertyNames();
        while (keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            pcbProperties.setProperty(key, properties.getProperty(key));
        }
    }
    
    public void setProperty(String property, String value)
    {
        pcbProperties.setProperty(property, value);
    }

    public Properties getProperties()
    {
        return pcbProperties;
    }
    
    public String getProperty(String property)
    {
        return pcbProperties.getProperty(property);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.ims.dli.PCB#close()
     */
    @Override
	public void close()
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object [] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode());
            parms[1] = "Thread ID: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "close()", parms);
        }

        // Cleared before the PSB is told, so any database call made on this PCB afterwards fails
        // with PCB_CLOSED.
        isOpen = false;

        psb.pcbClosed(this);

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "close()");
        }
    }
    
    /**
     * If a modified field belongs to a DBMap case other than the one selected
     * by the current value of the control field, the SSAList must contain an
     * equality qualification on the control field with that case's value;
     * otherwise a DLIException is thrown.
     * 
     * @param path
     * @param ssaList
     * @throws DLIException
     */
    private void performMapValidationForUpdate(Path path, SSAList ssaList)
        throws DLIException
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[3];
            parms[0] = "path: " + path;
            parms[1] = "ssaList: " + ssaList;
            parms[2] = "Thread ID: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(),
                "performMapValidationForUpdate(Path, SSAList)", parms);
        }
            
        // Keys have the form SEGMENT.FIELD. Null means no case field was modified, and then
        // nothing is checked.
        Hashtable<String, FieldEntry> modifiedCaseFields = ((PathImpl)path).getModifiedCaseFields();
        if (modifiedCaseFields != null)
        {
            Iterator<String> iter = modifiedCaseFields.keySet().iterator();
            while (iter.hasNext())
            {
                String qualifiedFieldName = iter.next();
                // Splits at the first dot, so "ORDER.QTY" gives segment ORDER and field QTY. A key
                // with no dot makes substring(0, -1) throw here, outside the try below, so that
                // exception is not wrapped.
                int index = qualifiedFieldName.indexOf('.');
                String segmentName = qualifiedFieldName.substring(0, index);
                String fieldName = qualifiedFieldName.substring(index+1);
                SegmentEntry segmentEntry = ((PathImpl)path).getSegmentEntry(segmentName);
                // A modified field that is itself a control field is not checked here. Only fields
                // inside some map's cases are checked.
                if (segmentEntry.segment.controlFieldToMapReference.containsKey(fieldName) == false)
                {
                    boolean fieldInMap = false;
                    Iterator<DBMapImpl> maps = segmentEntry.segment.controlFieldToMapReference.values().iterator();
                    try
                    {
                        // Stops at the first map whose fields include this one, so only that map's
                        // control value and cases decide the outcome.
                        while (maps.hasNext() && fieldInMap == false)
                        {
                            DBMapImpl map = maps.next();
                            if (map.mapFields.containsKey(fieldName))
                            {
                                fieldInMap = true;
                                Object controlValue;
                                // The current control value is read from the path's I/O area at
                                // the segment's record offset plus the control field's offset, as
                                // a trimmed String for character maps and as raw bytes otherwise.
                                if (map.mapValueDatatype == ValueDatatypeType.C)
                                {
                                    controlValue =
                                        (String)map.controlField.field.readObject(
                                            ((PathImpl)path).getIOArea(), segmentEntry.recordOffset
                                                + map.controlField.offset, String.class,
                                            null);
                                    controlValue = ((String)controlValue).trim();
                                }
                                else
                                {
                                    controlValue =
                                        (byte[])map.controlField.field.readObject(
                                            ((PathImpl)path).getIOArea(), segmentEntry.recordOffset
                                            + map.controlField.offset, byte[].class, null);
                                }
                                // A null case name means the control value selects no case, which
                                // is treated the same as selecting a case that lacks the field.
                                String caseName = map.caseIDToCaseNameReference.get(controlValue);
                                if (caseName != null && map.caseNameToCaseReference.get(caseName).containsKey(fieldName))
                                {
                                    // No problem. The field belongs to the case
                                    // selected by the current control value.
                                }
                                else
                                {
                                    // The field belongs to another case. Verify that the
                                    // control field is qualified with that case's value
                                    // in the SSAList.
                                    if (ssaList != null)
                                    {
                                        // An SSA counts only when it is for the same segment and
                                        // has a qualification on the map's control field with
                                        // operator code -14888 and a value equal to the case ID of
                                        // the field's own case.
                                        Iterator<SSAImpl> ssas = ((SSAListImpl)ssaList).ssaList.iterator();
                                        boolean foundInSSA = false;
                                        while (ssas.hasNext() && foundInSSA == false)
                                        {
                                            SSAImpl ssa = ssas.next();
                                            if (ssa.getSegmentName().equals(segmentName))
                                            {
                                                Iterator<QualificationStatement> qualIter = ssa.getQualificationStatements().iterator();
                                                while (qualIter.hasNext() && foundInSSA == false)
                                                {
                                                    QualificationStatement qualStatement = qualIter.next();
                                                    if (qualStatement.getFieldName().equals(map.controlField.field.name) &&
                                                        qualStatement.getRelationalOp() == -14888)
                                                    {
                                                        if (map.mapValueDatatype == ValueDatatypeType.C)
                                                        {
                                                            caseName = map.getCaseNameForField(fieldName);
                                                            String caseValue = (String)map.caseNameToCaseIDReference.get(caseName);
                                                            // Character case IDs are compared with the
                                                            // qualification value decoded from Cp1047, with no
                                                            // trimming on either side.
                                                            if (caseValue.equals(new String(qualStatement.getValue(),
                                                                "Cp1047")) == true)
                                                            {
                                                                foundInSSA = true;
                                                            }
                                                        }
                                                        else
                                                        {
                                                            caseName = map.getCaseNameForField(fieldName);
                                                            byte[] caseValue = (byte[])map.caseNameToCaseIDReference.get(caseName);                                      
                                                            // Byte case IDs are compared with compareField,
                                                            // which treats the bytes as unsigned.
                                                            if (compareField(caseValue, qualStatement.getValue()) == 0)
                                                            {
                                                                foundInSSA = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        
                                        // When no SSA qualifies the control field with the field's
                                        // case value, the update is rejected. The message includes
                                        // the case value only for character maps.
                                        if (foundInSSA == false)
                                        {
                                            if (map.mapValueDatatype == ValueDatatypeType.C)
                                            {
                                                caseName = map.getCaseNameForField(fieldName);
                                                String caseValue = (String)map.caseNameToCaseIDReference.get(caseName);
                                                Object [] inserts = {fieldName,
                                                    segmentName, map.controlField.field.getName(), caseValue.trim()};
                                                throw new DLIException(DLIErrorMessages
                                                    .getIMSBundle().getString("DBMAP_INVALID_UPDATE",
                                                        inserts));
                                            }
                                            else
                                            {
                                                Object [] inserts = {fieldName,
                                                    segmentName, map.controlField.field.getName()};
                                                throw new DLIException(DLIErrorMessages
                                                    .getIMSBundle().getString("DBMAP_INVALID_UPDATE_BYTES",
                                                        inserts));
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // With no SSA list, nothing can select the other case, so
                                        // the update is rejected at once.
                                        if (map.mapValueDatatype == ValueDatatypeType.C)
                                        {
                                            caseName = map.getCaseNameForField(fieldName);
                                            String caseValue = (String)map.caseNameToCaseIDReference.get(caseName);                                      
                                            Object [] inserts = {fieldName,
                                                segmentName, map.controlField.field.getName(), caseValue.trim()};
                                            throw new DLIException(DLIErrorMessages
                                                .getIMSBundle().getString("DBMAP_INVALID_UPDATE",
                                                    inserts));
                                        }
                                        else
                                        {
                                            Object [] inserts = {fieldName,
                                                segmentName, map.controlField.field.getName()};
                                            throw new DLIException(DLIErrorMessages
                                                .getIMSBundle().getString("DBMAP_INVALID_UPDATE_BYTES",
                                                    inserts));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Also catches the DLIExceptions thrown above, so callers receive them as
                        // the cause of a new DLIException rather than directly.
                        throw new DLIException(e);
                    }
                }
            }
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(),
                "performMapValidationForUpdate(Path, SSAList)");
        }
    }
            
    /**
     * Same scan as the update check, but an insert has no SSA list to name another case. Any
     * modified field outside the case selected by the current control value is rejected, with
     * DBMAP_INVALID_INSERT for character maps and DBMAP_INVALID_INSERT_BYTES otherwise.
     */
    private void performMapValidationForInsert(Path path) throws DLIException
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[2];
            parms[0] = "path: " + path;
            parms[1] = "Thread ID: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(),
                "performMapValidationForInsert(Path)", parms);
        }
            
        Hashtable<String, FieldEntry> modifiedCaseFields = ((PathImpl)path).getModifiedCaseFields();
        if (modifiedCaseFields != null)
        {
            Iterator<String> iter = modifiedCaseFields.keySet().iterator();
            while (iter.hasNext())
            {
                String qualifiedFieldName = iter.next();
                int index = qualifiedFieldName.indexOf('.');
                String segmentName = qualifiedFieldName.substring(0, index);
                String fieldName = qualifiedFieldName.substring(index+1);
                SegmentEntry segmentEntry = ((PathImpl)path).getSegmentEntry(segmentName);
                if (segmentEntry.segment.controlFieldToMapReference.containsKey(fieldName) == false)
                {
                    boolean fieldInMap = false;
                    Iterator<DBMapImpl> maps = segmentEntry.segment.controlFieldToMapReference.values().iterator();
                    try
                    {
                        while (maps.hasNext() && fieldInMap == false)
                        {
                            DBMapImpl map = maps.next();
                            if (map.mapFields.containsKey(fieldName))
                            {
                                fieldInMap = true;
                                Object controlValue;
                                if (map.mapValueDatatype == ValueDatatypeType.C)
                                {
                                    controlValue =
                                        (String)map.controlField.field.readObject(
                                            ((PathImpl)path).getIOArea(), segmentEntry.recordOffset
                                                + map.controlField.offset, String.class,
                                            null);
                                    controlValue = ((String)controlValue).trim();
                                }
                                else
                                {
                                    controlValue =
                                        (byte[])map.controlField.field.readObject(
                                            ((PathImpl)path).getIOArea(), segmentEntry.recordOffset
                                            + map.controlField.offset, byte[].class, null);
                                }
                                // The case is looked up from the control value read from the I/O
                                // area being inserted, so the control field must already hold the
                                // value of the case whose fields were set.
                                String caseName = map.caseIDToCaseNameReference.get(controlValue);
                                if (caseName != null && map.caseNameToCaseReference.get(caseName).containsKey(fieldName))
                                {
                                    // No problem. The field belongs to the case
                                    // selected by the current control value.
                                }
                                else
                                {
                                    // The field belongs to a case that the control
                                    // value does not select.
                                    if (map.mapValueDatatype == ValueDatatypeType.C)
                                    {
                                        caseName = map.getCaseNameForField(fieldName);
                                        String caseValue = (String)map.caseNameToCaseIDReference.get(caseName);
                                        Object [] inserts = {fieldName,
                                            segmentName, map.controlField.field.getName(), caseValue.trim()};
                                        throw new DLIException(DLIErrorMessages
                                            .getIMSBundle().getString("DBMAP_INVALID_INSERT",
                                                inserts));
                                    }
                                    else
                                    {
                                        Object [] inserts = {fieldName,
                                            segmentName, map.controlField.field.getName()};
                                        throw new DLIException(DLIErrorMessages
                                            .getIMSBundle().getString("DBMAP_INVALID_INSERT_BYTES",
                                                inserts));
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // As in the update check, DLIExceptions raised inside the try reach the
                        // caller wrapped in a new DLIException.
                        throw new DLIException(e);
                    }
                }
            }
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "performMapValidationForInsert(Path)");
        }
    }

    /**
     * Compares two byte arrays as unsigned values, byte by byte, over field1's length. It returns
     * 1, -1 or 0. field2 must be at least as long as field1, or indexing it throws.
     */
    private int compareField(byte[] field1, byte[] field2)
    {
        byte highOrderBitMask = (byte)0x80;
        for (int i = 0; i < field1.length; i++)
        {
            // The high bit decides first. For 0x80 against 0x7F, the bits are 1 and 0, so the
            // result is 1, although a signed compare would give -128 < 127.
            if (((field1[i]&highOrderBitMask)>>>7) > ((field2[i]&highOrderBitMask)>>>7))
            {
                return 1;
            }
            else if (((field1[i]&highOrderBitMask)>>>7) < ((field2[i]&highOrderBitMask)>>>7))
            {
                return -1;
            }
            else
            { 
                // When the high bits match, a signed compare gives the same order as an unsigned
                // one, so a plain comparison is enough here.
                if (field1[i] > field2[i])
                {
                    return 1;
                }
                else if (field1[i] < field2[i])
                {
                    return -1;
                }
            }
        }
        // Reached only when every byte within field1's length is equal, including when field1 is
        // empty.
        return 0;
    }

    /**
     * Appends padChar until the string reaches totalChars. A string already that long or longer is
     * returned unchanged, because the loop runs zero times.
     */
    private String stringPad (String stringToPad, int totalChars, char padChar)
    {
        StringBuffer sb = new StringBuffer(stringToPad);

        // For "DB1" and 8, the loop runs 5 times and gives "DB1" followed by five pad characters.
        for(int i=1; i<=(totalChars-stringToPad.length()); i++)
        {
            sb.append(padChar);
        }

        return new String(sb);
    }
    
    /**
     * Returns whatever lastPath holds; this class never assigns it, so it stays null unless a
     * subclass sets it.
     */
    public PathImpl getLastPath()
    {
        return lastPath;
    }
}
