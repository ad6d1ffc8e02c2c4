/*
 * Gives record-level access to a GSAM database through the PSB's native call bridge. The
 * constructor rejects a PSB whose dliType is not 1, finds the root segment for the alias, maps its
 * fields and sizes the AIB from the segment length. open, close, getNext, getUnique and insert
 * each pass the AIB bytes and the PSB's native call pointer to a JNI method. After the three data
 * calls, buildGPCB and then seedAIB copy native state into the AIB before checkStatusCode judges
 * the call. On success, getNext and getUnique wrap the native I/O area in a one-segment Path, and
 * insert returns the new record's search argument. One AIB instance serves every call and is
 * returned to callers and attached to Paths; every method whose name ends in an underscore, and
 * releaseLocks, throws METHOD_NOT_SUPPORTED.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.GPCBImpl;
import com.ibm.ims.dli.GSAMPCB;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSet;
import com.ibm.ims.dli.RSA;
import com.ibm.ims.dli.RSAImpl;
import com.ibm.ims.dli.SSAList;
import com.ibm.ims.dli.SSAListImpl;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GSAMPCBImpl extends PCBImpl implements GSAMPCB
{
    /**
     * FINER traces method entry and exit; only at FINEST is the logger also passed to the native
     * calls as cLogger, otherwise they get null.
     */
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");

    /**
     * Root segment of the GSAM database, giving the record layout, its field entries and the
     * length used to size the AIB.
     */
    protected DatabaseSegment gsamDBSegment;

    /**
     * This default AIB is replaced in the constructor by one built with the PCB name and segment
     * length.
     */
    AIBImpl aib = new AIBImpl();

    /**
     * Source of the t2DLICall native bridge and the dliCallInCPtr handle that every native call
     * here uses.
     */
    private T2PSBImpl psb;

    /**
     * Keys are SEGMENT.FIELD in upper case; each retrieved Path gets this map so its fields can be
     * looked up.
     */
    private Hashtable<String, FieldEntry> retrieveFields = new Hashtable<String, FieldEntry>();

    private String segmentAliasName;

    /**
     * Used only as a loop variable in the constructor, so afterwards it holds just the last field
     * name visited.
     */
    private String fieldName;

    public GSAMPCBImpl(String pcbName, String pcbAliasName, T2PSBImpl psb) throws DLIException
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[2];
            parms[0] = "PCB Name = " + pcbName;
            parms[1] = "PCB Alias Name = " + pcbAliasName;
            logger.entering(this.getClass().getName(), "GSAMPCBImpl(String, String, T2PSBImpl)", parms);
        }

        this.psb = psb;

        // A psb whose dliType is not 1 is rejected before any segment metadata is read.
        if (psb.dliType != 1)
        {
            throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("GSAM_ONLY_IN_IMS_JDR"));
        }

        // The alias is upper-cased, so "gsam1" and "GSAM1" resolve to the same root segment.
        gsamDBSegment = psb.getRootDatabaseSegment(pcbAliasName.toUpperCase());

        segmentAliasName = gsamDBSegment.getName();

        Collection<BaseField> fields = gsamDBSegment.getFields();
        Iterator<BaseField> iter = fields.iterator();

        while (iter.hasNext())
        {
            // Names are upper-cased to match the key format; two fields with the same upper-case
            // name leave only the later entry in the map.
            fieldName = iter.next().getName().toUpperCase();
            retrieveFields.put(segmentAliasName + "." + fieldName, gsamDBSegment.getFieldEntry(fieldName));
        }

        int ioAreaLength = gsamDBSegment.getLength();
        // The output-area length comes from the segment length, so an 80-byte segment yields an
        // AIB with an 80-byte output area.
        aib = new AIBImpl(pcbName, ioAreaLength);

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(this.getClass().getName(), "GSAMPCBImpl(String, String, T2PSBImpl)");
        }
    }

    @Override
    public void close()
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(this.getClass().getName(), "close()");
        }

        Logger cLogger = null;

        if (logger.isLoggable(Level.FINEST))
        {
            cLogger = logger;
        }

        // close does not refresh the AIB or check a status code, so the AIB keeps the codes of the
        // previous call.
        psb.t2DLICall.jniCLSE(psb.dliCallInCPtr, aib.getAIBData(), cLogger);

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(this.getClass().getName(), "close()");
        }
    }

    @Override
    public Path getNext() throws DLIException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(this.getClass().getName(), "getNext()");
        }

        Logger cLogger = null;

        if (logger.isLoggable(Level.FINEST))
        {
            cLogger = logger;
        }

        // GN reads the next record in sequence, and the AIB's output-area length tells the native
        // side how large a buffer to use.
        short statusCode = psb.t2DLICall.jniGN(psb.dliCallInCPtr, aib.getAIBData(), aib.getOALength(), cLogger);
        // buildGPCB and seedAIB run before checkStatusCode so the AIB it receives already holds
        // this call's GPCB, return code, reason code and output-area use.
        this.buildGPCB();
        this.seedAIB();

        // A false result makes this method return null instead of a Path.
        boolean result = psb.t2DLICall.checkStatusCode("GN", statusCode, aib);
        PathImpl gsamRecord = null;

        if (result)
        {
            // The I/O area is fetched from native storage only after a successful call.
            byte[] barr = psb.t2DLICall.jniGetIOArea(psb.dliCallInCPtr, cLogger);

            gsamRecord = new PathImpl(10);
            // Only the root segment is added, with the field map, so the Path reads its fields
            // straight out of the record bytes.
            gsamRecord.addSegment(gsamDBSegment, retrieveFields);

            gsamRecord.setIOArea(barr);
            // The PCB's own AIB is attached, so the Path and the PCB see the same AIB instance.
            gsamRecord.setAIB(aib);
        }
        else
        {
            gsamRecord = null;
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(this.getClass().getName(), "getNext()");
        }
        return gsamRecord;
    }

    @Override
    public Path getUnique(RSA recordSearchArg) throws DLIException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(this.getClass().getName(), "getUnique(RSA)");
        }

        Logger cLogger = null;

        if (logger.isLoggable(Level.FINEST))
        {
            cLogger = logger;
        }

        // GU positions on the record named by the search argument's key, then follows the same
        // refresh, check and wrap steps as getNext.
        short statusCode = psb.t2DLICall.jniGU(psb.dliCallInCPtr, aib.getAIBData(), aib.getOALength(), recordSearchArg.getKey(), cLogger);
        this.buildGPCB();
        this.seedAIB();
        PathImpl gsamRecord = null;

        boolean result = psb.t2DLICall.checkStatusCode("GU", statusCode, aib);

        if (result)
        {
            byte[] barr = psb.t2DLICall.jniGetIOArea(psb.dliCallInCPtr, cLogger);

            gsamRecord = new PathImpl(10);
            gsamRecord.addSegment(gsamDBSegment, retrieveFields);
            gsamRecord.setIOArea(barr);
            gsamRecord.setAIB(aib);
        }
        else
        {
            gsamRecord = null;
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(this.getClass().getName(), "getUnique(RSA)");
        }

        return gsamRecord;
    }

    @Override
    public RSA insert(Path path) throws DLIException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(this.getClass().getName(), "insert(Path)");
        }

        if (path == null)
        {
            throw new DLIException(T2ErrorMessages.getIMSBundle().getString("INVALID_GSAM_RECORD"));
        }

        // Sets the output-area length on the shared AIB to the record's length; getNext and
        // getUnique also read getOALength from this same AIB.
        aib.setOALength(((PathImpl) path).getIOAreaLength());

        Logger cLogger = null;

        if (logger.isLoggable(Level.FINEST))
        {
            cLogger = logger;
        }

        // The path must be a PathImpl; any other Path implementation causes a ClassCastException
        // here.
        short statusCode = psb.t2DLICall.jniGSAMISRT(psb.dliCallInCPtr, aib.getAIBData(), ((PathImpl) path).getIOArea(), cLogger);
        this.buildGPCB();
        this.seedAIB();

        boolean result = psb.t2DLICall.checkStatusCode("ISRT", statusCode, aib);
        RSA rsa = null;

        // An RSA is built only on success, with its key fetched from native state; on failure the
        // method returns null.
        if (result)
        {
            rsa = new RSAImpl();
            rsa.setKey(psb.t2DLICall.jniGetRSA(psb.dliCallInCPtr, cLogger));
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(this.getClass().getName(), "insert(Path)");
        }

        return rsa;
    }

    @Override
    public void open()
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(this.getClass().getName(), "open()");
        }

        Logger cLogger = null;

        if (logger.isLoggable(Level.FINEST))
        {
            cLogger = logger;
        }

        // open sends only the AIB bytes, and like close it neither refreshes the AIB nor checks a
        // status code.
        psb.t2DLICall.jniOPEN(psb.dliCallInCPtr, aib.getAIBData(), cLogger);

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(this.getClass().getName(), "open()");
        }
    }

    /**
     * Copies the return code, reason code and output-area use of the last native call into the
     * shared AIB.
     */
    private void seedAIB()
    {
        Logger cLogger = null;

        if (logger.isLoggable(Level.FINEST))
        {
            cLogger = logger;
        }

        aib.setReturnCode(psb.t2DLICall.jniGetReturnCode(psb.dliCallInCPtr, cLogger));
        aib.setReasonCode(psb.t2DLICall.jniGetReasonCode(psb.dliCallInCPtr, cLogger));
        aib.setOAUse(psb.t2DLICall.jniGetOutputAreaUse(psb.dliCallInCPtr, cLogger));
    }

    /**
     * Builds a new GPCBImpl from native GPCB bytes after each data call, replacing the one the AIB
     * held before.
     */
    private void buildGPCB()
    {
        Logger cLogger = null;

        if (logger.isLoggable(Level.FINEST))
        {
            cLogger = logger;
        }

        GPCBImpl gPCB = new GPCBImpl(psb.t2DLICall.jniGetGPCBData(psb.dliCallInCPtr, cLogger));
        aib.setGPCB(gPCB);
    }

    @Override
    public AIB getAIB()
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(this.getClass().getName(), "getAIB()");
            logger.exiting(this.getClass().getName(), "getAIB()");
        }

        return aib;
    }

    @Override
    public Path getPathForInsert()
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(this.getClass().getName(), "getPathForInsert()");
        }

        // Returns an unpopulated Path with the segment layout but no field map or AIB; the caller
        // fills it and passes it to insert.
        PathImpl gsamRecord = new PathImpl(30);
        gsamRecord.addSegment(gsamDBSegment);

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(this.getClass().getName(), "getPathForInsert()");
        }

        return gsamRecord;
    }

    /**
     * Each unsupported operation builds the same two message inserts, its own signature and the
     * runtime class name, then throws DLIException.
     */
    @Override
    public int batchDelete_(SSAList ssaList) throws DLIException
    {
        Object[] inserts =
        { "batchDelete_(SSAList)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    @Override
    public PathSet batchRetrieve_(SSAList ssaList) throws DLIException
    {
        Object[] inserts =
        { "batchRetrieve_(SSAList)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    public int batchUpdate_(Path path, SSAList ssaList) throws DLIException
    {
        Object[] inserts =
        { "batchUpdate_(Path, SSAList)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    @Override
    public int create_(Path path, SSAList ssaList) throws DLIException
    {
        Object[] inserts =
        { "create_(Path, SSAList)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    @Override
    public short delete_(SSAList ssaList) throws DLIException
    {
        Object[] inserts =
        { "delete_(SSAList)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    @Override
    public String getIMSName()
    {
        // Returns the root segment's name, not the PCB name used to build the AIB.
        return segmentAliasName;
    }

    /**
     * Segment-positioned retrieval is not offered; sequential reads go through getNext instead.
     */
    @Override
    public Path getNext_(boolean isHoldCall) throws DLIException
    {
        Object[] inserts =
        { "getNext_(boolean)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    @Override
    public boolean getNext_(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException
    {
        Object[] inserts =
        { "getNext_(Path, SSAList, boolean)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    @Override
    public Path getNextWithinParent_(boolean isHoldCall) throws DLIException
    {
        Object[] inserts =
        { "getNextWithinParent_(boolean)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    @Override
    public boolean getNextWithinParent_(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException
    {
        Object[] inserts =
        { "getNextWithinParent_(Path, SSAList, boolean)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    public SSAList getSSAList_(String topLevelSegment, String bottomLevelSegment) throws DLIException
    {
        Object[] inserts =
        { "getSSAList_(String, String)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    public SSAList getSSAList_(String segment) throws DLIException
    {
        Object[] inserts =
        { "getSSAList_(String)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    /**
     * Keyed retrieval goes through getUnique(RSA), so this form also throws.
     */
    @Override
    public boolean getUnique_(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException
    {
        Object[] inserts =
        { "getUnique_(Path, SSAList, boolean)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    /**
     * Records are added through insert(Path), which returns an RSA instead of a status code.
     */
    @Override
    public short insert_(Path path, SSAList ssaList) throws DLIException
    {
        Object[] inserts =
        { "insert_(Path, SSAList)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    @Override
    public short replace_(Path path, SSAList ssaList) throws DLIException
    {
        Object[] inserts =
        { "replace_(Path, SSAList)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    public short replace_(Path path) throws DLIException
    {
        Object[] inserts =
        { "replace_(Path)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    @Override
    public int batchUpdate_(Path path, SSAList ssaList, SSAList ssaListForReplace) throws DLIException
    {
        Object[] inserts =
        { "batchUpdate_(Path, SSAList, SSAList)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    @Override
    public void preparePCBLocations_(int numCopies) throws DLIException
    {
        Object[] inserts =
        { "preparePCBLocations_(int)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    /**
     * releaseLocks throws METHOD_NOT_SUPPORTED too, even though its name has no underscore suffix.
     */
    @Override
    public void releaseLocks() throws DLIException
    {
        Object[] inserts =
        { "releaseLocks()",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    @Override
    public void restorePCBLocation_(int saveID) throws DLIException
    {
        Object[] inserts =
        { "restorePCBLocation_(int)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    @Override
    public void savePCBLocation_(int saveID) throws DLIException
    {
        Object[] inserts =
        { "savePCBLocation_(int)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    @Override
    public PathSet batchRetrieve_(Vector<SSAListImpl> ssaList) throws DLIException
    {
        Object[] inserts =
        { "batchRetrieve_(Vector)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    @Override
    public int batchDelete_(Vector<SSAListImpl> ssaList) throws DLIException
    {
        Object[] inserts =
        { "batchDelete_(Vector)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }

    @Override
    public int batchUpdate_(Path path, Vector<SSAListImpl> ssaList) throws DLIException
    {
        Object[] inserts =
        { "batchUpdate_(Path, Vector)",
                this.getClass().getName() };
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }


    @Override
    public byte[] getCatalogMetaDataAsXML_(byte[][] ssaList) throws DLIException
    {
        // Catalog metadata requests are also rejected, using the same inserts pattern as the other
        // unsupported methods.
        Object[] inserts =
            { "getCatalogMetaDataAsXML_(byte[][])", this.getClass().getName() };
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }
}
