/*
 * Wraps one T4Connection and the DL/I call object it creates, and offers database operations on
 * top of them: connecting and re-authenticating, allocating and freeing the PSB on a data store,
 * single and batch retrievals, inserts, replaces, deletes, batch updates and deletes, commit,
 * rollback, save and restore of PCB positions, and close. The constructors only record the PSB or
 * connection spec. establishAuthenticatedSocketConnection must succeed before any other operation,
 * because it is the only place con and call are assigned. Retrieval and update methods turn their
 * arguments into a numeric call type, hand it to T4DLICall, and read the result from the status
 * code that ends up in the AIB's DB PCB. Almost every public flow rethrows DrdaException unchanged
 * and wraps any other Throwable in DisconnectException.
 */
package com.ibm.ims.drda.db;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DBPCB;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.SegmentNotFoundException;
import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;
import com.ibm.ims.drda.base.StatusCodeHelper;
import com.ibm.ims.drda.base.Tid;
import com.ibm.ims.drda.t4.T4Connection;
import com.ibm.ims.drda.t4.T4DLICall;
import com.ibm.ims.drda.t4.T4LogWriter;

import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.xa.XAResource;

/**
 * Holds per-connection state with no synchronization in the shown code, so threads sharing one
 * engine share its connection and call object. The con field is package-private and stays null
 * until a connection is made. isSocketOpen, isAllocated, setIsAllocated and updateDatabaseName
 * check it for null; the other methods use it directly. The psb field stays null under the
 * connection-spec constructor until setPSB runs.
 */
public class DRDAEngine {

	/**
	 * Holds the connection for this engine.
	 * All DL/I calls of this engine are sent over this connection.
	 */
	T4Connection con;

	/**
	 * We maintain a reference to the PSB object so we can look up database segments as we receive them.
	 */	
	private T4PSBImpl psb;

	/**
	 * Supplies the user, password, datastore name, server and port read when connecting and
	 * allocating. Both constructors set it; the PSB constructor takes it from the PSB.
	 */
	private IMSConnectionSpecImpl connectionSpec;
	
	/**
	 * Created from con once the socket connection succeeds. Every retrieve, insert, replace,
	 * delete, batch, catalog and status-group call goes through it, so those methods need a prior
	 * successful establishAuthenticatedSocketConnection. Before that they fail on null, and that
	 * failure is wrapped as a DisconnectException.
	 */
	private T4DLICall call;
	
	/**
	 * Left null when the logger's level is OFF; it is handed to the T4Connection constructor
	 * either way.
	 */
	private T4LogWriter t4LogWriter;
	
	/**
	 * Used only to turn raw SSA bytes into readable text for the FINEST trace in
	 * getCatalogMetaDataAsXML; no request is encoded with it here.
	 */
	private static final String  EBCDIC = "Cp1047";
	/**
	 * Padded with blanks to eight characters. initStatusGroup writes it into the AIB's resource
	 * name before its call.
	 */
	private static final String IOPCB = "IOPCB   ";
	
	/**
	 * Public and writable from outside. It is null after the connection-spec constructor until
	 * setPSB fills it, and is sent unchanged by flowAccessDatabase and flowDeallocateDatabase.
	 */
	public String psbName;
		
	/**
	 * Records method entry and exit at FINER and wrapped non-DRDA throwables at SEVERE. Its
	 * configured level also decides whether the constructors create a T4LogWriter.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");
	/**
	 * Separate trace logger. At FINEST it records the start and end of each flow, the SSA text
	 * sent, and rethrown DrdaExceptions, each line prefixed with Tid.out2().
	 */
	private static final Logger loggerTid = Logger.getLogger("com.ibm.ims.db.opendb.tid");

	/**
	 * These four constants are read in this class only to build clientDRDAReleaseLevel below.
	 */
	public static final String ICON_DRDA_LEVEL = "1";
	public static final String ODBM_DRDA_LEVEL = "1,2,3,4,5,6,7";
	public static final String ICON_EC = "OD-ICON";
	public static final String ODBM_EC = "OD-ODBM";
	
	/**
	 * Concatenated from the constants above, giving "OD-ICON 1 OD-ODBM 1,2,3,4,5,6,7": each
	 * identifier is followed by its level list, all separated by single spaces.
	 */
	public static final String clientDRDAReleaseLevel = ICON_EC + " " + ICON_DRDA_LEVEL + " " + ODBM_EC + " " +ODBM_DRDA_LEVEL;

	/**
	 * Only records state; no network traffic happens here. psbName comes from the PSB's IMS name
	 * at once, so a later setPSB call changes neither psb nor psbName on an engine built this way.
	 */
	public DRDAEngine(T4PSBImpl psb) throws com.ibm.ims.drda.base.DrdaException
	{
		// The array carries the identity hash in hex and the current thread ID, so FINER traces
		// from several engines or threads can be told apart. It is built only when FINER is
		// enabled, and the same block opens most methods below.
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "DRDAEngine(T4PSBImpl)", parms);

		}

		this.psb = psb;
		// User, password, datastore and server settings therefore come from the spec attached to
		// the PSB, not from a separate argument.
		this.connectionSpec = psb.getIMSConnectionSpec();
		psbName = psb.getIMSName();

		// getLevel() returns null when this logger inherits its level from a parent, and null is
		// not OFF. A writer is therefore created in that case too; only an explicit OFF on this
		// logger skips it.
		if (logger.getLevel() != Level.OFF) {
			t4LogWriter = new T4LogWriter();
		}

		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "DRDAEngine(T4PSBImpl)");
	}

	/**
	 * Used when no PSB is known yet. psb stays null and psbName is null, so setPSB must run before
	 * allocatePhysicalDBConnection, the unqualified gets or getXAResource can work as intended.
	 */
	public DRDAEngine(IMSConnectionSpecImpl imsConnectionSpec) throws DrdaException {
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "DRDAEngine(IMSConnectionSpecImpl)", parms);
		}

		this.connectionSpec = imsConnectionSpec;
		// Explicitly null so that setPSB's null test is the only path that fills the name for this
		// kind of engine.
		this.psbName = null;

		if (logger.getLevel() != Level.OFF) {
			t4LogWriter = new T4LogWriter();
		}

		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "DRDAEngine(IMSConnectionSpecImpl)");
	}

	// in the case where the connection was created with an IMSConnectionSpec instead of a PSB,
	// the PSB and its name are set here, once
	public void setPSB(T4PSBImpl psb) {
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "setPSB(T4PSBImpl psb)", parms);
		}

		// Each field is filled only while still null, so whichever PSB is supplied first stays,
		// whether by the constructor or an earlier call.
		if (this.psb == null) {
			this.psb = psb;
		}

		// Tested separately from psb. With a null argument and a still-null psbName, this branch
		// throws NullPointerException at getIMSName.
		if (psbName == null) {
			psbName = psb.getIMSName();
		}

		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "setPSB(T4PSBImpl psb)");
	}

	/**
	 * Delegates with no null check, so it throws NullPointerException if called before
	 * establishAuthenticatedSocketConnection.
	 */
	public boolean isNativeSQLDRDASupportEnabled() {
		return con.isNativeSQLDRDASupportEnabled();
	}

	/**
	 * Builds the T4Connection from the spec's user, password and datastore, then creates the DL/I
	 * call object from it. If the constructor throws, con and call keep whatever values they had
	 * before, and nothing else is changed.
	 */
	public void establishAuthenticatedSocketConnection() throws com.ibm.ims.drda.base.DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "establishAuthenticatedSocketConnection()", parms);
		}

		String userID = connectionSpec.getUser();
		String password = connectionSpec.getPassword();

		// Starts empty and gets the datastore name with a leading dot, so datastore "IMS1" gives
		// ".IMS1". A null or all-blank name leaves it empty. The trim is used only in the test, so
		// blanks around a non-blank name stay in the result.
		String databaseName = "";
		String datastoreName = connectionSpec.getDatastoreName();
		if (datastoreName != null && datastoreName.trim().length() > 0) {
			databaseName = databaseName + "." + datastoreName;
		}
		
		// Every flow in this class uses the same two-branch catch below, so callers see either the
		// original DrdaException or a DisconnectException, never another exception type.
		try {

			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST,
				Tid.out2()+"-> establishAuthenticatedSocketConnection() | datastoreServer: "+connectionSpec.getDatastoreServer()+" | portNumber: "+connectionSpec.getPortNumber());
			// con is assigned only if the constructor returns normally; a failure leaves the
			// previous reference in place.
			con = new T4Connection(t4LogWriter, connectionSpec, userID, password, databaseName);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- establishAuthenticatedSocketConnection()");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"establishAuthenticatedSocketConnection()", e);
			// A DrdaException is passed through unchanged and only traced on the FINEST logger,
			// not the SEVERE one.
			throw e;
		}  catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"establishAuthenticatedSocketConnection()", t);
			// Any other Throwable, including runtime exceptions such as NullPointerException and
			// Errors, becomes a DisconnectException that keeps the original as its cause.
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		
		// Reached only after a successful connect, which is why every DL/I method depends on this
		// method having completed.
		call = con.createDLICall();
		
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "establishAuthenticatedSocketConnection()");
	}


	/**
	 * Sends the access-database flow naming psbName and the spec's datastore, passing the caller's
	 * AIB along. Under the connection-spec constructor, psbName is still null here unless setPSB
	 * ran first.
	 */
	public void allocatePhysicalDBConnection(AIBImpl aib) throws DrdaException
	{
		// Allocate a physical connection to a data store.
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "allocatePhysicalDBConnection(AIBImpl aib)", parms);
		}

		try {

			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST,
				Tid.out2()+"-> allocatePhysicalDBConnection(AIBImpl) | conSpec.getDatastoreName(): "+connectionSpec.getDatastoreName()+" | psbName: "+psbName);
			// The datastore name is re-read from the spec at call time, so a spec changed after
			// connecting affects this flow.
			con.flowAccessDatabase(aib, psbName, connectionSpec.getDatastoreName());
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- allocatePhysicalDBConnection(AIBImpl)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"allocatePhysicalDBConnection(AIBImpl)", e);
			throw e;
		}  catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"allocatePhysicalDBConnection(AIBImpl)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}

		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "allocatePhysicalDBConnection(AIBImpl aib)");
	}


	/**
	 * Counterpart of allocatePhysicalDBConnection that sends the same psbName. A null con shows up
	 * as a NullPointerException wrapped in DisconnectException.
	 */
	public void deallocatePhysicalDBConnection(AIBImpl aib) throws DrdaException
	{
		// Deallocate the physical connection to the data store.
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "deallocatePhysicalDBConnection(AIBImpl)", parms);
		}

		try {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST,
				Tid.out2()+"-> deallocatePhysicalDBConnection(AIBImpl) | psbName: "+psbName);
			// Unlike the allocate flow, no datastore name is sent here, only the AIB and the PSB
			// name.
			con.flowDeallocateDatabase(aib, psbName);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- deallocatePhysicalDBConnection(AIBImpl)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"deallocatePhysicalDBConnection(AIBImpl)", e);
			throw e;
		}  catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"deallocatePhysicalDBConnection(AIBImpl)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "deallocatePhysicalDBConnection(AIBImpl)");

	}



	/**
	 * Returns false when no connection object exists yet, rather than failing; otherwise it
	 * reports the connection's own socket state.
	 */
	public boolean isSocketOpen()
	{
		if (con == null) {
			return false;
		} else {
			return con.isSocketOpen();
		}
	}

	/**
	 * Returns false before a connection exists. The allocated flag itself is kept in the
	 * T4Connection, not in this engine.
	 */
	public boolean isAllocated() {
		if (con == null) {
			return false;
		} else {
			return con.isAllocated();
		}
	}
	
	/**
	 * Silently does nothing without a connection, so the flag cannot be preset before
	 * establishAuthenticatedSocketConnection.
	 */
	public void setIsAllocated(boolean isAllocated) {
		if (con != null) {
			con.setIsAllocated(isAllocated);
		}
	}
	
	/**
	 * Commits through the connection using the caller's AIB. The cast requires an AIBImpl; any
	 * other AIB implementation fails with ClassCastException, which the Throwable branch turns
	 * into a DisconnectException.
	 */
	public void localCommit(AIB aib) throws DrdaException {
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "localCommit(AIB aib)", parms);
		}

		try {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST,
				Tid.out2()+"-> localCommit(AIB)");
			// The cast happens inside the try, which is why a wrong AIB type reaches the wrapping
			// branch instead of escaping directly.
			con.flowCommit((AIBImpl)aib);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST,
				Tid.out2()+"<- localCommit(AIB)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"localCommit(AIB)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"localCommit(AIB)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(),
			"localCommit(AIB aib)");

	}

	/**
	 * Sends a release-locks flow. It has the same AIBImpl and live-connection requirements as
	 * localCommit.
	 */
	public void releaseLocks(AIB aib) throws DrdaException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(),
				"releaseLocks(AIB aib)", parms);
		}
		
		try {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST,
				Tid.out2()+"-> releaseLocks(AIB)");
			// Same cast-inside-try pattern as localCommit, so a wrong AIB type is reported as a
			// disconnect.
			con.flowReleaseLocks((AIBImpl)aib);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST,
				Tid.out2()+"<- releaseLocks(AIB)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"releaseLocks(AIB)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"releaseLocks(AIB)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) {	
			logger.exiting(this.getClass().getName(), "releaseLocks(AIB aib)");
		}
	}
	
	/**
	 * Sends a SAVE IMS call whose two-byte I/O area carries saveID in big-endian order, high byte
	 * first.
	 */
	public void savePCBLocation(AIB aib, int saveID) throws DrdaException {
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "savePCBLocation(AIB aib, int saveID)", parms);
		}

		// Only the low 16 bits survive. saveID 258 gives bytes 0x01 0x02, 65537 gives 0x00 0x01,
		// and -1 gives 0xFF 0xFF, so IDs round-trip only within 0 to 65535.
		byte[] ioarea = new byte[2];
		ioarea[0] = (byte) ((saveID >>> 8) & 0xff);
		ioarea[1] = (byte) (saveID & 0xff);
		
		try {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST,
				Tid.out2()+"-> savePCBLocation(AIB, int)");
			// The function code is passed as text, while the AIB names the PCB whose position is
			// saved.
			con.flowIMSCall("SAVE", (AIBImpl)aib, ioarea);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST,
				Tid.out2()+"<- savePCBLocation(AIB, int)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"savePCBLocation(AIB, int)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"savePCBLocation(AIB, int)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "savePCBLocation(AIB aib, int saveID)");
	}
	
	/**
	 * Sends RSTR with the same two-byte encoding as savePCBLocation, so an ID given there produces
	 * identical bytes here.
	 */
	public void restorePCBLocation(AIB aib, int saveID) throws DrdaException {
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "restorePCBLocation(AIB aib, int saveID)", parms);
		}

		// Identical packing to savePCBLocation; changing one encoding without the other would make
		// saved and restored IDs disagree.
		byte[] ioarea = new byte[2];
		ioarea[0] = (byte) ((saveID >>> 8) & 0xff);
		ioarea[1] = (byte) (saveID & 0xff);
		
		try {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST,
				Tid.out2()+"-> restorePCBLocation(AIB, int)");
			// The same flowIMSCall path as SAVE and COPY, differing only in the function code
			// string.
			con.flowIMSCall("RSTR", (AIBImpl)aib, ioarea);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST,
				Tid.out2()+"<- restorePCBLocation(AIB, int)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"restorePCBLocation(AIB, int)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"restorePCBLocation(AIB, int)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "restorePCBLocation(AIB aib, int saveID)");
	}
	
	/**
	 * Sends COPY with numCopies in two big-endian bytes. Counts above 65535 wrap, so 65536 is sent
	 * as 0x00 0x00 and 300 as 0x01 0x2C.
	 */
	public void preparePCBLocations(AIB aib, int numCopies) throws DrdaException {
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "preparePCBLocations(AIB aib, int numCopies)", parms);
		}

		byte[] ioarea = new byte[2];
		ioarea[0] = (byte) ((numCopies >>> 8) & 0xff);
		ioarea[1] = (byte) (numCopies & 0xff);
		
		try {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST,
				Tid.out2()+"-> preparePCBLocations(AIB, int)");
			// Shares its transport with the SAVE and RSTR calls, so the three must keep the same
			// I/O area shape.
			con.flowIMSCall("COPY", (AIBImpl)aib, ioarea);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST,
				Tid.out2()+"<- preparePCBLocations(AIB, int)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"preparePCBLocations(AIB, int)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"preparePCBLocations(AIB, int)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "preparePCBLocations(AIB aib, int numCopies)");
	}
	
	/**
	 * Rolls back through the connection. Like localCommit, it needs an AIBImpl and an established
	 * connection.
	 */
	public void localRollback(AIB aib) throws DrdaException {
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "localRollback(AIB aib)", parms);
		}
		
		try {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST,
				Tid.out2()+"-> localRollback(AIB)");
			con.flowRollback((AIBImpl)aib);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST,
				Tid.out2()+"<- localRollback(AIB)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"localRollback(AIB)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"localRollback(AIB)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "localRollback(AIB aib)");

	}

	/**
	 * Private core of the qualified get methods. call.retrieve is given the caller's path, SSAs
	 * and AIB, and the boolean result says whether the status code then in the AIB's DB PCB is one
	 * of the three that carry data. It catches nothing itself; the public callers do the logging
	 * and wrapping.
	 */
	private boolean singletonGet(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType,
		Properties properties) throws DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "singletonGet(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType, Properties properties)", parms);
		}

		// The status code is read only after this call, so it reflects this call's outcome as
		// recorded in the AIB's DB PCB.
		call.retrieve(path, ssaList, aib, callType, properties);

		boolean dataReturned = false;

			// data is returned for a blank status code and for GA and GK
			int sc =  aib.getDBPCB().getStatusCode();
			// 16448 is the blank code. Any status outside these three returns false rather than
			// throwing, leaving the caller to inspect the PCB for the reason.
			if (sc == 16448 || sc == -14399 || sc == -14382) {
				dataReturned = true;
			} else {
				dataReturned = false;
			}

		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "singletonGet(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType, Properties properties)");

		return dataReturned;
	}


	/**
	 * Issues a get with no SSAs and builds a one-segment path from the reply. The segment is
	 * looked up in the PSB by the PSB's IMS name, the AIB's resource name and the segment name the
	 * PCB reports; the path is then given the AIB and the raw I/O area. Returns null when the
	 * status carries no data. Requires psb to be set.
	 */
	private Path singletonGetUnqualified(AIBImpl aib, int callType,
		Properties properties) throws DrdaException
	{
		// Created before the call so it can be returned filled, and replaced by null when no data
		// came back.
		PathImpl path = new PathImpl();
		try {
			// The returned bytes are kept as the path's I/O area, and the AIB is updated with the
			// status that the test below reads.
			byte[] ioarea = call.retrieveUnqualified(aib, callType, properties);

			DBPCB dbPCB = aib.getDBPCB();

			int sc =  aib.getDBPCB().getStatusCode();
			if (sc == 16448 || sc == -14399 || sc == -14382) {

				String segmentName =  dbPCB.getSegmentName();
				// A segment name the PSB cannot resolve throws SegmentNotFoundException, which the
				// catch below turns into a DrdaException. With a null psb this line throws
				// NullPointerException instead, and the public caller wraps it.
				path.addSegment(psb.getDatabaseSegment(psb.getIMSName(), aib.getResourceName(), segmentName));
				path.setAIB(aib);
				path.setIOArea(ioarea);
			} else {
				path = null;
			}


		} catch (SegmentNotFoundException e) {
			// The exception text is the only insert for the INTERNAL_ERROR message, and the
			// original exception stays attached as the cause.
			Object[] inserts = {
				e.toString() };
			String message = DrdaMessages.getIMSBundle().getString("INTERNAL_ERROR", inserts);
			DrdaException de = new DrdaException(message, e);
			if (logger.isLoggable(Level.SEVERE)) {
				logger.throwing(this.getClass().getName(), "singletonGetUnqualified(AIBImpl aib, int callType, Properties properties)", de);
			}
			throw de;
		}

		return path;
	}

	/**
	 * Forwards with isHoldCall true, so this overload always sends call type 322.
	 */
	public void batchRetrieve(PathSetImpl pathSet, SSAListImpl ssaList, AIBImpl aib,
		int fetchSize, Properties properties) throws DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "batchRetrieve(PathSetImpl pathSet, SSAListImpl ssaList, AIBImpl aib, int fetchSize, Properties properties)", parms);
		}

		// The overload chosen depends only on the trailing boolean; the SSA list, fetch size and
		// properties pass through unchanged.
		batchRetrieve(pathSet, ssaList, aib, fetchSize, properties, true);

		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "batchRetrieve(PathSetImpl pathSet, SSAListImpl ssaList, AIBImpl aib, int fetchSize, Properties properties)");
	}

	/**
	 * Sends one batch retrieve for a single SSA list into pathSet, passing fetchSize and
	 * properties unchanged to T4DLICall. The call type is 322 when isHoldCall is true and 326 when
	 * it is false.
	 */
	public void batchRetrieve(PathSetImpl pathSet, SSAListImpl ssaList, AIBImpl aib,
		int fetchSize, Properties properties, boolean isHoldCall) throws DrdaException
	{		
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "batchRetrieve(PathSetImpl pathSet, SSAListImpl ssaList, AIBImpl aib, int fetchSize, Properties properties, boolean isHoldCall)", parms);
		}
		
		try{
			if (loggerTid.isLoggable(Level.FINEST)) {
				// The null test keeps FINEST tracing from throwing on an absent SSA list; in that
				// case the trace shows "null".
				if (ssaList != null) {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> batchRetrieve(PathSetImpl, SSAListImpl, AIBImpl, int, Properties, boolean) | ssaList: "+ssaList.toStringOneLine());
				} else {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> batchRetrieve(PathSetImpl, SSAListImpl, AIBImpl, int, Properties, boolean) | ssaList: "+ssaList);
				}
			}
			// The only difference between the two branches is the call type; everything else sent
			// is the same.
			if (!isHoldCall) {
				call.batchRetrieve(pathSet, ssaList, aib, 326, fetchSize, properties);
			} else {
				call.batchRetrieve(pathSet, ssaList, aib, 322, fetchSize, properties);
			}
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- batchRetrieve(PathSetImpl, SSAListImpl, AIBImpl, int, Properties, boolean)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"batchRetrieve(PathSetImpl, SSAListImpl, AIBImpl, int, Properties, boolean)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"batchRetrieve(PathSetImpl, SSAListImpl, AIBImpl, int, Properties, boolean)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "batchRetrieve(PathSetImpl pathSet, SSAListImpl ssaList, AIBImpl aib, int fetchSize, Properties properties, boolean isHoldCall)");
	}

	/**
	 * Vector form with several SSA lists. Like the single-list form it passes true, so it always
	 * uses 322.
	 */
	public void batchRetrieve(PathSetImpl pathSet, Vector<SSAListImpl> ssaList, AIBImpl aib,
		int fetchSize, Properties properties) throws DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "batchRetrieve(PathSetImpl pathSet, Vector<SSAListImpl> ssaList, AIBImpl aib, int fetchSize, Properties properties)", parms);
		}

		// Delegates to the six-argument vector overload, not the single-list one, so each element
		// stays a separate SSA list.
		batchRetrieve(pathSet, ssaList, aib, fetchSize, properties, true);

		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "batchRetrieve(PathSetImpl pathSet, Vector<SSAListImpl> ssaList, AIBImpl aib, int fetchSize, Properties properties)");
	}

	/**
	 * Traces each SSA list on its own FINEST line, then passes the whole vector to T4DLICall with
	 * the same 322/326 choice as the single-list form.
	 */
	public void batchRetrieve(PathSetImpl pathSet, Vector<SSAListImpl> ssaList, AIBImpl aib,
		int fetchSize, Properties properties, boolean isHoldCall) throws DrdaException
	{		
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "batchRetrieve(PathSetImpl pathSet, Vector<SSAListImpl> ssaList, AIBImpl aib, int fetchSize, Properties properties, boolean isHoldCall)", parms);
		}
		
		try{
			if (loggerTid.isLoggable(Level.FINEST)) {
				if (ssaList != null) {
					// An empty vector logs nothing here, yet the call below is still sent.
					for (int i=0; i<ssaList.size(); i++) {
						loggerTid.log(Level.FINEST, Tid.out2()+"-> batchRetrieve(PathSetImpl, Vector<SSAListImpl>, AIBImpl, int, Properties, boolean) | ssaList: "+ssaList.get(i).toStringOneLine());
					}
				} else {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> batchRetrieve(PathSetImpl, Vector<SSAListImpl>, AIBImpl, int, Properties, boolean) | ssaList: "+ssaList);
				}
			}
			if (!isHoldCall) {
				call.batchRetrieve(pathSet, ssaList, aib, 326, fetchSize, properties);
			} else {
				call.batchRetrieve(pathSet, ssaList, aib, 322, fetchSize, properties);
			}
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- batchRetrieve(PathSetImpl, Vector<SSAListImpl>, AIBImpl, int, Properties, boolean)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"batchRetrieve(PathSetImpl, Vector<SSAListImpl>, AIBImpl, int, Properties, boolean)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"batchRetrieve(PathSetImpl, Vector<SSAListImpl>, AIBImpl, int, Properties, boolean)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "batchRetrieve(PathSetImpl pathSet, Vector<SSAListImpl> ssaList, AIBImpl aib, int fetchSize, Properties properties, boolean isHoldCall)");
	}

	/**
	 * Fetches more into an existing pathSet using the AIB stored on the set's current path, so the
	 * set must already hold a path with an AIB. Returns whatever T4DLICall.continueRetrieve
	 * reports.
	 */
	public boolean continueRetrieve(PathSetImpl pathSet, int fetchSize) throws DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "continueRetrieve(PathSetImpl pathSet, int fetchSize)", parms);
		}
		boolean retVal;
		try{
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"-> continueRetrieve(PathSetImpl, int)");
			// A path or AIB that is absent causes a NullPointerException here, which the Throwable
			// branch reports as a DisconnectException.
			retVal = call.continueRetrieve(pathSet, fetchSize, (AIBImpl)pathSet.getPath().getAIB());
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- continueRetrieve(PathSetImpl, int)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"continueRetrieve(PathSetImpl, int)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"continueRetrieve(PathSetImpl, int)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "continueRetrieve(PathSetImpl pathSet, int fetchSize)");
		return retVal;
	}
	
	/**
	 * Returns true when the status code shows data came back. A false result is not an exception,
	 * so the caller must read the status from the AIB to learn why.
	 */
	public boolean getUnique(PathImpl path, SSAListImpl ssaList, boolean isHoldCall, AIBImpl aib,
		Properties properties) throws com.ibm.ims.drda.base.DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "getUnique(PathImpl path, SSAListImpl ssaList, boolean isHoldCall, AIBImpl aib, Properties properties)", parms);
		}

		// The hold variant, 302, and the plain one, 301, differ only in this number; the rest of
		// the flow is shared through singletonGet.
		int callType = 0;
		if (isHoldCall) {
			callType =  302; // Get unique hold
		} else {
			callType = 301; // get unique
		}

		boolean value = false;
		try{
			if (loggerTid.isLoggable(Level.FINEST)) {
				if (ssaList != null) {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> getUnique(PathImpl, SSAListImpl, boolean, AIBImpl, Properties) | ssaList: "+ssaList.toStringOneLine());
				} else {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> getUnique(PathImpl, SSAListImpl, boolean, AIBImpl, Properties) | ssaList: "+ssaList);
				}
			}
			// Any exception from singletonGet, including one from T4DLICall, lands in the common
			// catch pair below.
			value = singletonGet(path, ssaList, aib, callType, properties);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- getUnique(PathImpl, SSAListImpl, boolean, AIBImpl, Properties)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"getUnique(PathImpl path, SSAListImpl ssaList, boolean isHoldCall, AIBImpl aib, Properties properties)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"getUnique(PathImpl path, SSAListImpl ssaList, boolean isHoldCall, AIBImpl aib, Properties properties)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getUnique(PathImpl path, SSAListImpl ssaList, boolean isHoldCall, AIBImpl aib, Properties properties)");
		return value;
	}

	/**
	 * Returns a new one-segment path built from the reply, or null when the status shows no data.
	 * It uses the same 301 and 302 call types as the qualified form.
	 */
	public PathImpl getUnique(boolean isHoldCall, AIBImpl aib,
		Properties properties) throws com.ibm.ims.drda.base.DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "getNext(boolean isHoldCall, AIBImpl aib, Properties properties)", parms);
		}

		PathImpl path = null;

		int callType = 0;
		if (isHoldCall) {
			callType =  302; // Get unique hold
		} else {
			callType = 301; // get unique
		}

		try{
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"-> getNext(boolean, AIBImpl, Properties)");
			// The cast is always valid because singletonGetUnqualified builds a PathImpl or
			// returns null.
			path = (PathImpl)singletonGetUnqualified(aib, callType, properties);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- getNext(boolean, AIBImpl, Properties)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"getNext(boolean, AIBImpl, Properties)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"getNext(boolean, AIBImpl, Properties)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getNext(boolean isHoldCall, AIBImpl aib, Properties properties)");
		return path;
	}

	/**
	 * Same contract as the qualified getUnique: it returns true only for a data-carrying status,
	 * and callers inspect the AIB otherwise.
	 */
	public boolean getNext(PathImpl path, SSAListImpl ssaList, boolean isHoldCall, AIBImpl aib,
		Properties properties) throws DrdaException{

		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "getNext(PathImpl path, SSAListImpl ssaList, boolean isHoldCall, AIBImpl aib, Properties properties)", parms);
		}

		// Uses call types 303 and 304 instead of the 301 and 302 of getUnique; nothing else in the
		// flow differs.
		int callType = 0;
		if (isHoldCall) {
			callType =  304; // get next hold
		} else {
			callType = 303; // get next
		}

		boolean value;
		try{
			if (loggerTid.isLoggable(Level.FINEST)) {
				if (ssaList != null) {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> getNext(PathImpl, SSAListImpl, boolean, AIBImpl, Properties) | ssaList: "+ssaList.toStringOneLine());
				} else {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> getNext(PathImpl, SSAListImpl, boolean, AIBImpl, Properties) | ssaList: "+ssaList);
				}
			}
			value = singletonGet(path, ssaList, aib, callType, properties);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- getNext(PathImpl, SSAListImpl, boolean, AIBImpl, Properties)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"getNext(PathImpl, SSAListImpl, boolean, AIBImpl, Properties)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"getNext(PathImpl, SSAListImpl, boolean, AIBImpl, Properties)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getNext(PathImpl path, SSAListImpl ssaList, boolean isHoldCall, AIBImpl aib, Properties properties)");
		return value;
	}

	/**
	 * Unqualified next: a new single-segment path, or null for a status without data. It requires
	 * psb to be set.
	 */
	public PathImpl getNext(boolean isHoldCall, AIBImpl aib, Properties properties) throws DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "getNext(boolean isHoldCall, AIBImpl aib, Properties properties)", parms);
		}

		PathImpl path = null;
		int callType = 0;
		if (isHoldCall) {
			callType =  304; // get next hold
		} else {
			callType = 303; // get next
		}	
		try{
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"-> getNext(boolean, AIBImpl, Properties)");
			// A SegmentNotFoundException inside has already become a DrdaException, so it takes
			// the rethrow branch rather than the disconnect branch.
			path = (PathImpl)singletonGetUnqualified(aib, callType, properties);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- getNext(boolean, AIBImpl, Properties)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"getNext(boolean, AIBImpl, Properties)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"getNext(boolean, AIBImpl, Properties)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getNext(boolean isHoldCall, AIBImpl aib, Properties properties)");
		return path;
	}
	
	/**
	 * Qualified within-parent retrieval that returns true only for a data-carrying status, like
	 * the other qualified gets.
	 */
	public boolean getNextWithinParent(PathImpl path, SSAListImpl ssaList, boolean isHoldCall, AIBImpl aib,
		Properties properties) throws com.ibm.ims.drda.base.DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "getNextWithinParent(PathImpl path, SSAListImpl ssaList, boolean isHoldCall, AIBImpl aib, Properties properties)", parms);
		}

		// 305 and 306 are the only values this method sends; the path, SSAs and AIB go through
		// singletonGet unchanged.
		int callType = 0;
		if (isHoldCall) {
			callType =  306; // get next within parent hold
		} else {
			callType = 305; // get next within parent
		}

		boolean value;
		try{
			if (loggerTid.isLoggable(Level.FINEST)) {
				if (ssaList != null) {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> getNextWithinParent(PathImpl, SSAListImpl, boolean, AIBImpl, Properties) | ssaList: "+ssaList.toStringOneLine());
				} else {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> getNextWithinParent(PathImpl, SSAListImpl, boolean, AIBImpl, Properties) | ssaList: "+ssaList);
				}
			}
			value = singletonGet(path, ssaList, aib, callType, properties);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- getNextWithinParent(PathImpl, SSAListImpl, boolean, AIBImpl, Properties)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"getNextWithinParent(PathImpl, SSAListImpl, boolean, AIBImpl, Properties)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"getNextWithinParent(PathImpl, SSAListImpl, boolean, AIBImpl, Properties)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getNextWithinParent(PathImpl path, SSAListImpl ssaList, boolean isHoldCall, AIBImpl aib, Properties properties)");
		return value;
	}

	/**
	 * Unqualified within-parent retrieval, returning a new path or null.
	 */
	public PathImpl getNextWithinParent(boolean isHoldCall, AIBImpl aib,
		Properties properties) throws DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "getNextWithinParent(boolean isHoldCall, AIBImpl aib, Properties properties)", parms);
		}

		int callType = 0;
		if (isHoldCall) {
			callType =  306; // get next within parent hold
		} else {
			callType = 305; // get next within parent
		}
		PathImpl path;
		try{
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"-> getNextWithinParent(boolean, AIBImpl, Properties)");
			// Shares singletonGetUnqualified with the unqualified unique and next calls, so
			// segment lookup rules are the same for all three.
			path = (PathImpl)singletonGetUnqualified(aib, callType, properties);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- getNextWithinParent(boolean, AIBImpl, Properties)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"getNextWithinParent(boolean, AIBImpl, Properties)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"getNextWithinParent(boolean, AIBImpl, Properties)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getNextWithinParent(boolean isHoldCall, AIBImpl aib, Properties properties)");
		return path;
	}

	/**
	 * Sends call type 325 with raw SSA byte arrays instead of an SSAListImpl and returns the reply
	 * bytes from T4DLICall unchanged.
	 */
	public byte[] getCatalogMetaDataAsXML(byte[][] ssaList, AIBImpl aib,
		Properties properties) throws com.ibm.ims.drda.base.DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "getCatalogMetaDataAsXML(byte[][], AIBImpl, Properties)", parms);
		}

		// Fixed for this method; there is no hold variant here.
		int callType = 325;

		byte[] value;
		try{
			if (loggerTid.isLoggable(Level.FINEST)) {
				if (ssaList != null) {
					for (int i=0; i<ssaList.length; i++) {
						// Decoded with Cp1047 only for the trace. If the runtime lacks that
						// charset, UnsupportedEncodingException is thrown and wrapped as a
						// DisconnectException even though no request was sent yet.
						loggerTid.log(Level.FINEST, Tid.out2()+"-> getCatalogMetaDataAsXML(byte[][], AIBImpl, Properties) | ssaList[" + i + "]: " + new String(ssaList[i], EBCDIC));
					}
				} else {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> getCatalogMetaDataAsXML(byte[][], AIBImpl, Properties) | ssaList: "+ssaList);
				}
			}
			// A null ssaList is passed through as is; only the tracing above guards against it.
			value = call.getCatalogMetaDataAsXML(ssaList, aib, callType, properties);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- getCatalogMetaDataAsXML(byte[][], AIBImpl, Properties)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"getCatalogMetaDataAsXML(byte[][], AIBImpl, Properties)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"getCatalogMetaDataAsXML(byte[][], AIBImpl, Properties)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getCatalogMetaDataAsXML(byte[][], AIBImpl, Properties)");
		return value;
	}

	/**
	 * Returns the status code from T4DLICall as a short without checking it, so a non-blank status
	 * reaches the caller as a value, not an exception.
	 */
	public short insert(PathImpl path, SSAListImpl ssaList, AIBImpl aib) throws com.ibm.ims.drda.base.DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "insert(PathImpl path, SSAListImpl ssaList, AIBImpl aib)", parms);
		}
		// Insert is 309, replace 308 and delete 307 in this class; create reuses this method and
		// so sends 309 too.
		int callType = 309;
		short sc;
		try {
			if (loggerTid.isLoggable(Level.FINEST)) {
				if (ssaList != null) {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> insert(PathImpl, SSAListImpl, AIBImpl) | ssaList: "+ssaList.toStringOneLine());
				} else {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> insert(PathImpl, SSAListImpl, AIBImpl) | ssaList: "+ssaList);
				}
			}
			// path carries the segment data for the request; the returned status is the method's
			// only result.
			sc = call.insert(path, ssaList, aib, callType);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- insert(PathImpl, SSAListImpl, AIBImpl)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"insert(PathImpl, SSAListImpl, AIBImpl)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"insert(PathImpl, SSAListImpl, AIBImpl)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "insert(PathImpl path, SSAListImpl ssaList, AIBImpl aib)");
		return sc;
	}

	/**
	 * Same shape as insert with call type 308; the returned short is the status code, left for the
	 * caller to judge.
	 */
	public short replace(PathImpl path, SSAListImpl ssaList, AIBImpl aib) throws com.ibm.ims.drda.base.DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "replace(PathImpl path, SSAListImpl ssaList, AIBImpl aib)", parms);
		}
		int callType = 308;
		short sc;
		try {
			if (loggerTid.isLoggable(Level.FINEST)) {
				if (ssaList != null) {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> replace(PathImpl, SSAListImpl, AIBImpl) | ssaList: "+ssaList.toStringOneLine());
				} else {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> replace(PathImpl, SSAListImpl, AIBImpl) | ssaList: "+ssaList);
				}
			}
			// The SSA list may be null, which the trace above prints as "null" and which is passed
			// to T4DLICall unchanged.
			sc = call.replace(path, ssaList, aib, callType);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- replace(PathImpl, SSAListImpl, AIBImpl)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"replace(PathImpl, SSAListImpl, AIBImpl)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"replace(PathImpl, SSAListImpl, AIBImpl)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "replace(PathImpl path, SSAListImpl ssaList, AIBImpl aib)");
		return sc;
	}

	/**
	 * Same shape as insert with call type 307, returning the status code unchecked.
	 */
	public short delete(PathImpl path, SSAListImpl ssaList, AIBImpl aib) throws com.ibm.ims.drda.base.DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "delete(PathImpl path, SSAListImpl ssaList, AIBImpl aib)", parms);		}
		int callType = 307;
		short sc;
		try {
			if (loggerTid.isLoggable(Level.FINEST)) {
				if (ssaList != null) {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> delete(PathImpl, SSAListImpl, AIBImpl) | ssaList: "+ssaList.toStringOneLine());
				} else {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> delete(PathImpl, SSAListImpl, AIBImpl) | ssaList: "+ssaList);
				}
			}
			// The status code is returned as a short with no test, like insert and replace.
			sc = call.delete(path, ssaList, aib, callType);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- delete(PathImpl, SSAListImpl, AIBImpl)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"delete(PathImpl, SSAListImpl, AIBImpl)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"delete(PathImpl, SSAListImpl, AIBImpl)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "delete(PathImpl path, SSAListImpl ssaList, AIBImpl aib)");
		return sc;
	}

	/**
	 * Inserts through insert, which does its own logging and wrapping, and discards the status
	 * code it returns. Only an exception signals failure to the caller.
	 */
	public int create(PathImpl path, SSAListImpl ssaList, AIBImpl aib) throws com.ibm.ims.drda.base.DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "create(PathImpl path, SSAListImpl ssaList, AIBImpl aib)", parms);
		}
		try {
			if (loggerTid.isLoggable(Level.FINEST)) {
				if (ssaList != null) {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> create(PathImpl, SSAListImpl, AIBImpl) | ssaList: "+ssaList.toStringOneLine());
				} else {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> create(PathImpl, SSAListImpl, AIBImpl) | ssaList: "+ssaList);
				}
			}
			// A DisconnectException raised inside insert is already wrapped there, so this
			// method's catch pair wraps only what insert lets through.
			insert(path, ssaList, aib);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- create(PathImpl, SSAListImpl, AIBImpl)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"create(PathImpl, SSAListImpl, AIBImpl)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"create(PathImpl, SSAListImpl, AIBImpl)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "create(PathImpl path, SSAListImpl ssaList, AIBImpl aib)");
		// Constant result: a non-blank insert status still yields 1.
		return 1;
	}
	
	/**
	 * Sends call type 323 with the qualifying SSA list and a separate SSA list for the replace,
	 * and returns the count that T4DLICall reports.
	 */
	public int batchUpdate(PathImpl path, SSAListImpl ssaList, AIBImpl aib, SSAListImpl ssaListForReplace) 
		throws DrdaException {
		
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "batchUpdate(PathImpl path, SSAListImpl ssaList, AIBImpl aib, SSAListImpl ssaListForReplace)", parms);
		}
		
		int updateCount;
		
		int callType = 323;
		try {
			if (loggerTid.isLoggable(Level.FINEST)) {
				// Stays null when ssaList is absent so the trace shows "null"; the replace list is
				// printed only when present.
				String ssaListOneLine = null;
				if (ssaList != null) {
					ssaListOneLine = ssaList.toStringOneLine();
				}
				if (ssaListForReplace != null) {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> batchUpdate(PathImpl, SSAListImpl, AIBImpl, SSAListImpl) | ssaList: "+ssaListOneLine + " | ssaListForReplace: "+ssaListForReplace.toStringOneLine());
				} else {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> batchUpdate(PathImpl, SSAListImpl, AIBImpl, SSAListImpl) | ssaList: "+ssaListOneLine);
				}
			}
			// The call type is fixed at 323 for both batchUpdate overloads.
			updateCount = call.batchUpdate(path, ssaList, aib, callType, ssaListForReplace);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- batchUpdate(PathImpl, SSAListImpl, AIBImpl, SSAListImpl)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"batchUpdate(PathImpl, SSAListImpl, AIBImpl, SSAListImpl)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"batchUpdate(PathImpl, SSAListImpl, AIBImpl, SSAListImpl)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "batchUpdate(PathImpl path, SSAListImpl ssaList, AIBImpl aib, SSAListImpl ssaListForReplace)");
		return updateCount;

	}
	
	/**
	 * Vector form of batchUpdate. It uses the same 323 call type and has no separate replace list;
	 * each element of the vector is its own SSA list.
	 */
	public int batchUpdate(PathImpl path, Vector<SSAListImpl> ssaList, AIBImpl aib) 
		throws DrdaException {
		
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "batchUpdate(PathImpl path, Vector<SSAListImpl> ssaList, AIBImpl aib, SSAListImpl ssaListForReplace)", parms);
		}
		
		int updateCount;
		
		int callType = 323;
		try {
			if (loggerTid.isLoggable(Level.FINEST)) {
				// The lists are joined with no separator in the trace, and a null or empty vector
				// prints as an empty string.
				String ssaListOneLine = "";
				if (ssaList != null) {
					for (int i=0; i<ssaList.size(); i++) {
						ssaListOneLine += ssaList.elementAt(i).toStringOneLine();
					}
				}
				loggerTid.log(Level.FINEST, Tid.out2()+"-> batchUpdate(PathImpl, Vector<SSAListImpl>, AIBImpl, SSAListImpl) | ssaList: "+ssaListOneLine);
			}
			// The vector is passed whole; a null vector is not rejected here.
			updateCount = call.batchUpdate(path, ssaList, aib, callType);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- batchUpdate(PathImpl, Vector<SSAListImpl>, AIBImpl, SSAListImpl)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"batchUpdate(PathImpl, Vector<SSAListImpl>, AIBImpl, SSAListImpl)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"batchUpdate(PathImpl, Vector<SSAListImpl>, AIBImpl, SSAListImpl)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "batchUpdate(PathImpl path, SSAListImpl ssaList, AIBImpl aib, Vector<SSAListImpl> ssaListForReplace)");
		return updateCount;

	}
	
	
	/**
	 * Sends call type 324 for a single SSA list and returns the count that T4DLICall reports.
	 */
	public int batchDelete(PathImpl path, SSAListImpl ssaList, AIBImpl aib) 
		throws DrdaException {
		
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "batchDelete(PathImpl path, SSAListImpl ssaList, AIBImpl aib)", parms);
		}
		
		int updateCount;
		
		int callType = 324;
		try {
			if (loggerTid.isLoggable(Level.FINEST)) {
				if (ssaList != null) {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> batchDelete(PathImpl, SSAListImpl, AIBImpl) | ssaList: "+ssaList.toStringOneLine());
				} else {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> batchDelete(PathImpl, SSAListImpl, AIBImpl) | ssaList: "+ssaList);
				}
			}
			// Same 324 call type as the vector overload below; only the SSA container differs.
			updateCount = call.batchDelete(path, ssaList, aib, callType);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- batchDelete(PathImpl, SSAListImpl, AIBImpl)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"batchDelete(PathImpl, SSAListImpl, AIBImpl)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"batchDelete(PathImpl, SSAListImpl, AIBImpl)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "batchDelete(PathImpl path, SSAListImpl ssaList, AIBImpl aib)");
		return updateCount;

	}
	
	/**
	 * Vector form of batchDelete with the same 324 call type. A null vector is traced as "null"
	 * instead of being joined.
	 */
	public int batchDelete(PathImpl path, Vector<SSAListImpl> ssaList, AIBImpl aib) 
		throws DrdaException {
		
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "batchDelete(PathImpl path, Vector<SSAListImpl> ssaList, AIBImpl aib)", parms);
		}
		
		int updateCount;
		
		int callType = 324;
		try {
			if (loggerTid.isLoggable(Level.FINEST)) {
				if (ssaList != null) {
					String ssaListOneLine = "";
					for (int i=0; i<ssaList.size(); i++) {
						ssaListOneLine += ssaList.elementAt(i).toStringOneLine();
					}
					loggerTid.log(Level.FINEST, Tid.out2()+"-> batchDelete(PathImpl, Vector<SSAListImpl>, AIBImpl) | ssaList: "+ssaListOneLine);
				} else {
					loggerTid.log(Level.FINEST, Tid.out2()+"-> batchDelete(PathImpl, Vector<SSAListImpl>, AIBImpl) | ssaList: "+ssaList);
				}
			}
			// The vector goes to T4DLICall unchanged; an empty vector is still sent.
			updateCount = call.batchDelete(path, ssaList, aib, callType);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- batchDelete(PathImpl, Vector<SSAListImpl>, AIBImpl)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"batchDelete(PathImpl, Vector<SSAListImpl>, AIBImpl)", e);
			throw e;
		} catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"batchDelete(PathImpl, Vector<SSAListImpl>, AIBImpl)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "batchDelete(PathImpl path, Vector<SSAListImpl> ssaList, AIBImpl aib)");
		return updateCount;
	}

	/**
	 * Re-runs the server-attributes and key-exchange flow, then a security check with the given
	 * credentials, on the existing connection. The connection spec is not updated, so a later
	 * establishAuthenticatedSocketConnection still uses the spec's user and password.
	 */
	public void reauthenticate(String userID, String password) throws DrdaException{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "reauthenticate(String userID, String password)", parms);		}
		
		try {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST,
				Tid.out2()+"-> reauthenticate(String, String)");
			// If this first flow throws, the security check below is never sent.
			con.flowServerAttributesAndKeyExchange();
			con.flowSecurityCheck(userID, password);
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- reauthenticate(String, String)");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"reauthenticate(String, String)", e);
			throw e;
		}  catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"reauthenticate(String, String)", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "reauthenticate(String userID, String password)");
	}
	
	/**
	 * Closes the connection through con. con and call keep their references afterwards, and
	 * isSocketOpen then reports whatever the connection reports.
	 */
	public void close() throws DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "close()", parms);		}
		try {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"-> close()");
			// A null con, meaning no connection was ever made, surfaces as a DisconnectException
			// wrapping NullPointerException.
			con.close();
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.log(Level.FINEST, Tid.out2()+"<- close()");
		} catch (DrdaException e) {
			if (loggerTid.isLoggable(Level.FINEST)) loggerTid.throwing(this.getClass().getName(),
				Tid.out2()+"close()", e);
			throw e;
		}  catch (Throwable t){
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(),
				Tid.out2()+"close()", t);
			DisconnectException e = new DisconnectException(t);
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "close()");
	}
	
	/**
	 * Passes the PSB, which may still be null under the connection-spec constructor before setPSB.
	 * There is no null check on con.
	 */
	public XAResource getXAResource()
	{
		return con.getXAResource(psb);
	}
	
	/**
	 * Does nothing without a connection, and changes only the connection's copy, not
	 * connectionSpec.
	 */
	public void updateDatabaseName(String databaseName) {
		if (con != null) {
			con.setDatabaseName(databaseName);
		}
	}
	
	/**
	 * Returns the live connection object, which is null before
	 * establishAuthenticatedSocketConnection.
	 */
	public T4Connection getT4Connection() {
		return con;
	}
	
	/**
	 * There is no null check here, unlike setIsAllocated, so this throws NullPointerException
	 * before a connection exists.
	 */
	public void setIsManaged(boolean isManaged) {
		con.setIsManaged(isManaged);
	}
	
	/**
	 * Writes the I/O PCB name into the caller's AIB, overwriting its resource name, then issues
	 * call type 310 with initType. It returns the status only when it is blank; any other status
	 * becomes a DrdaException whose text includes the status characters from StatusCodeHelper.
	 */
	public short initStatusGroup(AIBImpl aib,
		String initType)
		throws com.ibm.ims.drda.base.DrdaException
	{
		if (logger.isLoggable(Level.FINER)){
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "initStatusGroup(AIBImpl aib, String callType)", parms);
		}
		short sc;
		try {
			// Set before the call so the AIB given to T4DLICall already names the I/O PCB; the
			// caller's AIB keeps this name afterwards.
			aib.setResourceName(IOPCB);
			sc = call.initStatusGroup(aib, 310, initType);
		} catch (DrdaException e) {
			// Unlike the other flows, exceptions here pass without tracing, and the FINER exit
			// record is written only on success.
			throw e;
		} catch (Throwable t){
			DisconnectException e = new DisconnectException(t);
			throw e;
		}

		// a blank status code means success
		if (sc == 16448) {
			if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "initStatusGroup(AIBImpl aib, String callType)");

			// Every normal return is 16448, so any value returned from this method means success.
			return sc;
		}
		else {
			// A non-blank status throws, so callers never receive a failing code as a return
			// value.
			DrdaException de = new DrdaException("INIT STATUS GROUP" + initType + " encountered unexpected status code: "
				+ StatusCodeHelper.getStatusCodeChars(sc));
			throw de;
		}
	}
}
