/*
 * Carries out database calls for one PCB by passing function codes, SSA lists and I/O areas to the
 * t2DLICall object of the owning T2PSBImpl, then reading the results back into a shared AIBImpl.
 * The single-row reads (unique, next, next-within-parent) all go through singletonGets, and the
 * batch retrieve, update and delete methods loop over those reads, so the order is always a get
 * call first, then a change call on the row it positioned on. Delete works on lastPath, which
 * every get updates, so a get must run before it. Variable-length segments are compacted to their
 * LL lengths before a change call and expanded back to fixed record offsets after a read or
 * replace.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DBPCBImpl;
import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathInfo;
import com.ibm.ims.dli.PathSet;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.PathWriter;
import com.ibm.ims.dli.SSAList;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.SegmentEntry;
import com.ibm.ims.dli.types.ShortConverter;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public  class T2PCBImpl extends PCBImpl {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");   // Tracing
	private final int DBPCBSIZE = 0x024;

	/**
	 * Four-byte function codes handed to the call layer; singletonGets and getSingleRow also
	 * decode them with Cp1047 to get the name used for logging and for checkStatusCode.
	 */
	public static byte[] GHU = {(byte) 0xC7, (byte) 0xC8, (byte) 0xE4, (byte) 0x40};
	public static byte[] GU = {(byte) 0xC7, (byte) 0xE4, (byte) 0x40, (byte) 0x40};

	public static byte[] GUR = {(byte) 0xC7, (byte) 0xE4, (byte) 0xD9, (byte) 0x40};

	public static byte[] GHN = {(byte) 0xC7, (byte) 0xC8, (byte) 0xD5, (byte) 0x40};

	public static byte[] GN = {(byte) 0xC7, (byte) 0xD5, (byte) 0x40, (byte) 0x40};

	public static byte[] GHNP = {(byte) 0xC7, (byte) 0xC8, (byte) 0xD5, (byte) 0xD7};

	public static byte[] GNP = {(byte) 0xC7, (byte) 0xD5, (byte) 0xD7, (byte) 0x40};

	public static byte[] ISRT = {(byte) 0xC9, (byte) 0xE2, (byte) 0xD9, (byte) 0xE3};

	public static byte[] DLET = {(byte) 0xC4, (byte) 0xD3, (byte) 0xC5, (byte) 0xE3};

	public static byte[] REPL = {(byte) 0xD9, (byte) 0xC5, (byte) 0xD7, (byte) 0xD3};

	public static byte[] RLSE = {(byte) 0xD9, (byte) 0xD3, (byte) 0xE2, (byte) 0xC5};

	/**
	 * Replace status that batchUpdate_ compares against to decide whether a row counts as updated.
	 */
	private short BLANKS = 0x4040; // EBCDIC blank status code

	/**
	 * Formats I/O areas for the FINEST trace blocks; it is created only when the logger's own
	 * level is not OFF at construction time.
	 */
	private PathWriter pathWriter;

	/**
	 * Binds the AIB to this PCB by setting its resource name to pcbName, so later calls and the
	 * segment lookups in getNext_ and getNextWithinParent_ use that name.
	 */
	public T2PCBImpl(String pcbName, String pcbAliasName, PSBImpl psb) {

		this.pcbName = pcbName;
		this.pcbAliasName = pcbAliasName;
		this.psb = psb;
		aib = new AIBImpl();
		aib.setResourceName(pcbName);
		isOpen = true;

		if (logger.getLevel() != Level.OFF) { // set pathWriter if tracing
			pathWriter = new PathWriter();
		}
	}

	/**
	 * Deletes every row the list matches: a held get-unique positions on the first row, then each
	 * further row comes from getNext with the same list, and doDelete removes the row held on
	 * lastPath after each successful get. The count is the number of rows visited, so three
	 * matching rows give a result of 3 and no match gives 0.
	 */
	public int batchDelete_(SSAList ssaList) throws DLIException {
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "batchDelete_(SSAList)");
		}
		int result = 0;
		// The path comes from the SSA list itself, so the I/O area and segment layout used by each
		// get match that list.
		PathImpl path = (PathImpl) ssaList.getPathForRetrieveReplace();
		// The hold form is required because doDelete acts on the held position left by the
		// preceding get.
		if (getUnique_(path, ssaList, true)) {
			doDelete(null);
			result++;
			while (getNext(path, ssaList, true)) {
				doDelete(null);
				result++;
			}
		}
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "batchDelete_(SSAList)", Integer.valueOf(result));
		}
		return result;
	}

	/**
	 * Batch delete driven by one or two SSA lists. A single list falls back to the one-list form,
	 * and more than two is rejected. An empty vector makes elementAt(0) throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public int batchDelete_(Vector<SSAListImpl> ssaList) throws DLIException {
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "batchDelete_(Vector<SSAList>)");
		}

		if (ssaList.size() == 1)
			return batchDelete_(ssaList.elementAt(0));
		// More than two lists is rejected with an exception, so only elements 0 and 1 are ever
		// used.
		if (ssaList.size() > 2) {
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_NO_SSALIST_IN_T2_BATCH_DELETE") + ssaList.toString());
			if (logger.isLoggable(Level.FINER)) { // Tracing
				logger.throwing(this.getClass().getName(), "batchDelete_(Vector<SSAListImpl>)", e);
			}
			throw e;
		}

		// With two lists, the first positions the first row through a held get-next, and the
		// second drives every later held get. Each row found is deleted before the next get runs.
		int result = 0;
		PathImpl path = (PathImpl) ssaList.elementAt(0).getPathForRetrieveReplace();
		if (getNext_(path, ssaList.elementAt(0), true)) {
			doDelete(null);
			result++;
			while (getNext(path, ssaList.elementAt(1), true)) {
				doDelete(null);
				result++;
			}
		}
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "batchDelete_(Vector<SSAList>)", Integer.valueOf(result));
		}
		return result;
	}
	
    /**
     * Copies the return code, reason code and output-area use of the last call into the AIB. Every
     * change or get call runs this right after the call, before checkStatusCode reads the AIB.
     */
    private void seedAIB() {
    	if (logger.isLoggable(Level.FINER)) { // Tracing
    		logger.entering(this.getClass().getName(), "seedAIB(int)");
    	}
    	// A logger is passed down only at FINEST, so the call layer traces only when that level is
    	// enabled.
    	Logger cLogger = null;
        if (logger.isLoggable(Level.FINEST))
            cLogger = logger;
        
        aib.setReturnCode(((T2PSBImpl)psb).t2DLICall.jniGetReturnCode(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr, cLogger));
        aib.setReasonCode(((T2PSBImpl)psb).t2DLICall.jniGetReasonCode(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr, cLogger));
		aib.setOAUse(((T2PSBImpl)psb).t2DLICall.jniGetOutputAreaUse(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr, cLogger));       
        if (logger.isLoggable(Level.FINER)) { // Tracing
            logger.exiting(this.getClass().getName(), "seedAIB(int)");
        }
    }
    
    /**
     * Replaces the AIB's DB PCB with a fresh DBPCBImpl built from the PCB bytes the last call
     * left, limited to DBPCBSIZE bytes. Key feedback has to be set after this step, because
     * setKeyFeedback writes into the new object.
     */
    private void buildDBPCB() {
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "buildDBPCB(int)");
		}
		DBPCBImpl dbPCBImpl = new DBPCBImpl();
        Logger cLogger = null;
        if (logger.isLoggable(Level.FINEST))
            cLogger = logger;
        
        // DBPCBSIZE (0x024, that is 36) is the length handed to setPCBData together with the
        // fetched bytes.
        dbPCBImpl.setPCBData(((T2PSBImpl)psb).t2DLICall.jniGetDBPCBData(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr, cLogger), DBPCBSIZE );
        aib.setDBPCB(dbPCBImpl);
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "buildDBPCB(int)");
		}
	}
	
    /**
     * Runs one get function and loads its outcome into the given path. The SSA list is turned into
     * byte arrays, the call is issued with the AIB bytes and output-area length, and then the DB
     * PCB, the AIB codes and the key feedback are refreshed in that order. checkStatusCode decides
     * the boolean result, and only on true is the returned I/O area stored on the path and, for
     * variable-length paths, expanded to fixed offsets.
     */
    private boolean singletonGets(long t2EnginePtr, byte[] func, Path path, SSAListImpl ssaList) throws DLIException {
    	String funcName;
    	try{
    		funcName = new String(func, "Cp1047");
    	} catch (UnsupportedEncodingException e) {
    		throw new DLIException(e);
    	}
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "singletonGets(int, byte[], Path, SSAList)", "function : " + funcName );
		}
    	// A null SSA list becomes an empty array, so an unqualified get passes zero SSAs with a
    	// count of 0.
    	byte[][] ssaL;
    	if (ssaList != null) {
         	ssaL = ssaList.buildSSAListInBytes();
    	}
    	else {
    		ssaL = new byte[0][];
    	}
        Logger cLogger = null;
        if (logger.isLoggable(Level.FINEST)) {
            cLogger = logger; // Tracing
            Object [] inserts = {"jniGetCalls(int, byte[], byte[], int, byte[][], int, Logger)", funcName};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts ));
		}
        // The output-area length sent with the call comes from the AIB, so continueRetrieve resets
        // it before fetching more rows.
        short statusCode = ((T2PSBImpl)psb).t2DLICall.jniGetCalls(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr, func, aib.getAIBData(), aib.getOALength(), ssaL, ssaL.length, cLogger);
        if (logger.isLoggable(Level.FINEST)) {
        	Object [] inserts = {"jniGetCalls(int, byte[], byte[], int, byte[][], int, Logger)"};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts ));
		}
        
        // These two refreshes must follow the call and come before checkStatusCode, which reads
        // the return and reason codes from the AIB.
        buildDBPCB();
        seedAIB();
		byte[] kfb = ((T2PSBImpl)psb).t2DLICall.jniGetKeyFeedback(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr, cLogger); 

		// Key feedback is stored only when it is at most 32768 bytes; a longer array leaves the DB
		// PCB's key feedback unset.
		if (kfb.length <= 32768) {
			((DBPCBImpl)aib.getDBPCB()).setKeyFeedback( kfb, 0 );
		}
		
		((PathImpl)path).setAIB(aib);
		
		// On a false result the path keeps whatever I/O area it had before. Callers such as
		// getSingleRow therefore read the I/O area only when this method returns true.
		boolean result = ((T2PSBImpl)psb).t2DLICall.checkStatusCode(funcName, statusCode, aib);
		if (result) {
			byte[] barr = ((T2PSBImpl)psb).t2DLICall.jniGetIOArea(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr, cLogger);
			((PathImpl)path).setIOArea(barr);
			
			// The call returns variable-length segments packed at their LL lengths, so they are
			// spread back to each segment's record offset before callers read fields by fixed
			// offset.
			if (((PathImpl)path).isVariableLength()) {
				expandResultsForVariableLength((PathImpl)path);
			}
		}
		// For a path without an I/O area, the trace prints a zero-filled buffer as long as the sum
		// of its segment lengths, so the trace layout still shows each segment.
		if (logger.isLoggable(Level.FINEST)) {
			String flow = "";
			if (((PathImpl) path).getIOArea() != null) // Not a pruning path
				flow = pathWriter.traceT2Flow("t2", ((PathImpl) path).getIOArea(), 0, ((PathImpl) path).getIOArea().length,
						2, "T2PCBImpl", "singletonGets", 1);
			else if (((PathImpl) path).getSegmentTree() != null) { //Pruning path
				int totalLength = 0;
				Iterator<SegmentEntry> iter = ((PathImpl) path).getSegmentTree().values().iterator();
				SegmentEntry entry = null;
				while (iter.hasNext()) {
					entry = iter.next();
					totalLength = totalLength + entry.getSegment().getLength();
				}
				byte[] tempIOForTrace = new byte[totalLength];
				flow = pathWriter.traceT2Flow("t2", tempIOForTrace, 0, totalLength,
								2, "T2PCBImpl", "singletonGets", 1);
			}
			logger.log(Level.FINEST, flow);
		}
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "singletonGets(int, byte[], Path, SSAList)", result);
		}
		return result;
	}
	
	/**
	 * Reads one row into a path set. The row's I/O area and a clone of the AIB are added together
	 * as a PathInfo, so each row keeps its own data and status codes even though the PCB reuses
	 * one path and one AIB for every call.
	 */
	private boolean getSingleRow(byte[] function, PathSetImpl pathSet, SSAList ssaList) throws DLIException {
		
		String funcName;
		try{
			funcName = new String(function, "Cp1047");
		} catch (UnsupportedEncodingException e) {
			throw new DLIException(e);
		}
		
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "getSingleRow(byte[], PathSet, AIBImpl, SSAList)", "function: "+funcName);
		}
		
		// Every row read for a set goes into the same path object; only the copies made below
		// survive per row.
		PathImpl path = pathSet.getPath();
		boolean result = singletonGets(((T2PSBImpl)psb).dliCallInCPtr, function, path, (SSAListImpl)ssaList);
		if (result) {
			// The bytes are copied because the path's I/O area is replaced or changed by later
			// calls such as the next get, a shrink or an expand.
			byte[] ioAreaPtr = path.getIOArea();
			byte[] ioarea = new byte[ioAreaPtr.length];
			System.arraycopy (ioAreaPtr, 0, ioarea, 0, ioAreaPtr.length);
			
			AIBImpl perRowAib =  (AIBImpl) aib.clone();
			PathInfo info = new PathInfo(ioarea, perRowAib);
			pathSet.addIOAreaAndAIB(info);
			// lastPath is set only on success, so a failed read leaves it pointing at the path of
			// the last row found.
			lastPath = path;
		}
		
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "getSingleRow(byte[], PathSet, AIBImpl, SSAList)", result);
		}
		
		return result;
	
	}

	/**
	 * Fills a path set for one SSA list: a held get-unique reads the first row, then held get-next
	 * calls read more until fetchSize rows are held or no row comes back. With fetchSize 3 and
	 * five matching rows, the calls return rows 1 to 3, the loop stops with rowRetrieved still
	 * true, and hasMoreRows is set to true. With only two matching rows, the third call fails and
	 * hasMoreRows is false.
	 */
	private void doBatchRetrieve(PathSetImpl pathSet, SSAListImpl ssaList, int fetchSize) throws DLIException {
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "doBatchRetrieve(PathSetImpl, SSAListImpl, AIBImpl, int)");
		}

		int rowCount = 0;
		boolean rowRetrieved = getSingleRow(T2PCBImpl.GHU, pathSet, ssaList);
		if (rowRetrieved) {
			rowCount++;
			// a fetch size of 0 retrieves all rows
			while ((fetchSize == 0 || rowCount < fetchSize) && rowRetrieved) {
				rowRetrieved = getSingleRow(T2PCBImpl.GHN, pathSet, ssaList);
				if (rowRetrieved)
							rowCount++;
			}
		}

		// hasMoreRows reflects only whether the last call found a row. When exactly fetchSize rows
		// remain, it is still true, and the next fetch finds nothing.
		pathSet.setHasMoreRows(rowRetrieved);

		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "doBatchRetrieve(PathSetImpl, SSAListImpl, AIBImpl, int)");
		}
	}

	/**
	 * Two-list form of the batch read. The first row is read with a held get-next using list 0,
	 * and every later row uses list 1, with the same fetchSize rule and the same hasMoreRows
	 * outcome as the one-list form.
	 */
	private void doBatchRetrieve(PathSetImpl pathSet, Vector<SSAListImpl> ssaList, int fetchSize) throws DLIException {

		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "doBatchRetrieve(PathSetImpl, Vector<SSAListImpl>, AIBImpl, int)");
		}

		int rowCount = 0;
		boolean rowRetrieved = getSingleRow(T2PCBImpl.GHN, pathSet, ssaList.elementAt(0));
		if (rowRetrieved) {
			rowCount++;
			// a fetch size of 0 retrieves all rows
			while ((fetchSize == 0 || rowCount < fetchSize) && rowRetrieved) {
				rowRetrieved = getSingleRow(T2PCBImpl.GHN, pathSet, ssaList.elementAt(1));
				if (rowRetrieved)
							rowCount++;
			}
		}

		pathSet.setHasMoreRows(rowRetrieved);

		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "doBatchRetrieve(PathSetImpl, Vector<SSAListImpl>, AIBImpl, int)");
		}

	}


	/**
	 * Starts a batch read for one list. The path taken from the list shares this PCB's AIB, and
	 * the set holds a T2RowFetchManagerImpl for this PCB and the list, so the rows beyond the
	 * first fetchSize can be read later. Any DLIException is logged and rethrown unchanged.
	 */
	public PathSet batchRetrieve_(SSAList ssaList) throws DLIException {

		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "batchRetrieve_(SSAList)");
		}

		PathImpl path = (PathImpl)ssaList.getPathForRetrieveReplace();
		path.setAIB(aib);
		// The fetch size used is the PCB's fetchSize field; a value of 0 makes doBatchRetrieve
		// read every matching row in this call.
		PathSetImpl pathSet = new PathSetImpl(path, new T2RowFetchManagerImpl(this, ssaList));
		try {
			doBatchRetrieve(pathSet, (SSAListImpl) ssaList, fetchSize);
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) { // Tracing
				logger.throwing(this.getClass().getName(), "batchRetrieve_(SSAList)", e);
			}
			throw e;
		}

		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "batchRetrieve_(SSAList)");
		}

		return pathSet;

	}
	

	/**
	 * Two-list batch read. One list delegates to the one-list form, and more than two is rejected
	 * before any call is made.
	 */
	public PathSet batchRetrieve_(Vector<SSAListImpl> ssaList) throws DLIException {
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "batchRetrieve_(Vector<SSAListImpl>)");
		}

		if (ssaList.size() == 1) {
			return batchRetrieve_(ssaList.elementAt(0));
		}

		// As in delete, more than two lists is rejected with an exception.
		if (ssaList.size() > 2) {
			DLIException e = new DLIException(
					DLIErrorMessages.getIMSBundle().getString("INVALID_NO_SSALIST_IN_T2_BATCH_RETRIEVE") + ssaList.toString());
			if (logger.isLoggable(Level.FINER)) { // Tracing
				logger.throwing(this.getClass().getName(), "batchRetrieve_(Vector<SSAListImpl>)", e);
			}
			throw e;
		}

		PathImpl path = (PathImpl) ssaList.elementAt(0).getPathForRetrieveReplace();
		path.setAIB(aib);
		
		// A Vector of SSAListImpl is not a Vector of SSAList in Java generics, so the elements are
		// copied into a new vector of the interface type for the fetch manager.
		Vector<SSAList> ssaVector = new Vector<SSAList>();
		for (int i = 0; i < ssaList.size(); i++)
		{
			ssaVector.add(ssaList.get(i));
		}
		PathSetImpl pathSet = new PathSetImpl (path, new T2RowFetchManagerImpl (this, ssaVector));
		try {
			doBatchRetrieve(pathSet, ssaList, fetchSize); 
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) { // Tracing
				logger.throwing(this.getClass().getName(), "batchRetrieve_(Vector<SSAListImpl>)", e);
			}
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "batchRetrieve_(Vector<SSAListImpl>)");
		}

		return pathSet;
	}

	/**
	 * Compacts a variable-length path's I/O area to the LL lengths before a delete call. A single
	 * segment is simply truncated to its LL value. With several segments, each variable-length
	 * segment whose LL is shorter than its full length has its unused tail cut out, and the bytes
	 * after it are moved up.
	 */
	private void shrinkIOAreaForVariableLengthForDelete(PathImpl path) throws DLIException  {
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "shrinkIOAreaForVariableLengthForDelete(PathImpl)");
		}
		int currentIndex = 0;
		// Segments come from a TreeMap, so they are visited in ascending key order, which the
		// running offset relies on.
		TreeMap<Integer, SegmentEntry> segments = path.getSegmentTree();
		byte[] ioArea = path.getIOArea();
		
		
		// Here the LL is read at the segment's record offset plus the LL field's offset. Example:
		// a segment of length 100 with LL 40 leaves a 40-byte I/O area.
		if (segments.size() == 1) {  
			SegmentEntry segEntry = segments.get(segments.firstKey());
			DatabaseSegment segment = segEntry.getSegment();
			FieldEntry llField = segment.getLLField();
			short llValue = 0;
			try {
				ShortConverter shortConverter = new ShortConverter();
				llValue = ((Short) shortConverter.readObject(ioArea, segEntry.getRecordOffset() + llField.getOffset(), 2, Short.class, null)).shortValue();
			} catch (Exception e) {
				Object[] inserts = {llField.getBaseField().getName(), segment.getName(), e};
				throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL", inserts));
			}
			
			if (llValue < segment.getLength()) {
				 byte[] shiftedIOArea = new byte[llValue];
				 System.arraycopy(ioArea, 0,shiftedIOArea, 0, llValue);
				 ioArea = shiftedIOArea;
			}
		} else {
			
		// currentIndex is the segment's start in the array being compacted, so after a cut the
		// next segment is found at the shorter offset. Example: fixed A of 10 bytes, variable B of
		// 50 bytes with LL 20, and fixed C of 30 bytes in a 90-byte area. At B, currentIndex is
		// 10, 30 bytes are unused, and the new 60-byte array gets bytes 0 to 29 plus the 30 bytes
		// that began at 60. C then starts at 30.
		Iterator<SegmentEntry> segmentIter = segments.values().iterator();
		SegmentEntry segEntry = null;
		DatabaseSegment segment = null;
		while (segmentIter.hasNext()) {
			segEntry = segmentIter.next();
			segment = segEntry.getSegment();
			if (segment.isVariableLength()) {
				short llValue = 0;
				FieldEntry llField = segment.getLLField();
				try {
					ShortConverter shortConverter = new ShortConverter();
					llValue = ((Short) shortConverter.readObject(ioArea, currentIndex, 2, Short.class, null)).shortValue();
				} catch (Exception e) {
					Object[] inserts = {llField.getBaseField().getName(), segment.getName(), e};
					throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL", inserts));
				}
				
				// An LL equal to or above the segment length leaves the array as it is and
				// advances by the full segment length.
				if (llValue < segment.getLength()) {
					int unusedBytes = segment.getLength() - llValue;
					int usedBytes = currentIndex + llValue;
					byte[] shiftedIOArea = new byte[ioArea.length - unusedBytes];
					System.arraycopy(ioArea, 0, shiftedIOArea, 0, usedBytes);
					
					// The copy takes everything after the old end of this segment, which is
					// ioArea.length minus the bytes already kept minus the bytes dropped.
					System.arraycopy(ioArea, currentIndex + segment.getLength(), shiftedIOArea, usedBytes, (ioArea.length - (usedBytes + unusedBytes)));
					ioArea = shiftedIOArea;
					currentIndex = currentIndex + llValue;
				} else {
					currentIndex = currentIndex + segment.getLength();
				}
			} else {
				currentIndex = currentIndex + segment.getLength();
			}
		}
		}
		path.setIOArea(ioArea);
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "shrinkIOAreaForVariableLengthForDelete(PathImpl)");
		}
	}

	/**
	 * Prepares a variable-length path's I/O area for a replace call. It checks that no field set
	 * by the caller lies in, or runs into, the bytes beyond the segment's LL. When fields were set
	 * but the LL was not, it raises the LL to cover the furthest set field, with the segment's
	 * minimum length as a floor. With several segments, it also cuts out each segment's unused
	 * tail as the delete version does. Violations throw a DLIException naming the fields, their
	 * 1-based offset and their length.
	 */
	private void shrinkIOAreaForVariableLengthForUpdate(PathImpl path) throws DLIException  {

		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "shrinkIOAreaForVariableLengthForUpdate(PathImpl)");
		}
		int currentIndex = 0;
		TreeMap<Integer, SegmentEntry> segments = path.getSegmentTree();
		byte[] ioArea = path.getIOArea();
		
		// shiftedIndex tracks the segment's start in the compacted array, while currentIndex stays
		// in the uncompacted layout that the modified-field offsets refer to.
		int shiftedIndex = 0;
		// Keys are field offsets in the full I/O area and values are field lengths. A path with no
		// recorded changes gets an empty map, so every segment counts as not set.
		TreeMap<Integer, Integer> modifiedFields = null;
		if (path.getModifiedFieldOffsetsAndLengths() == null) {
			modifiedFields = new TreeMap<Integer, Integer>();
		} else {
			modifiedFields = path.getModifiedFieldOffsetsAndLengths();
		}

		
		// In the single-segment case the array is never truncated here; the LL is only checked or
		// raised.
		if (segments.size() == 1) { 
			SegmentEntry segEntry = segments.get(segments.firstKey());
			DatabaseSegment segment = segEntry.getSegment();
			
			FieldEntry llField = segment.getLLField();
			// The entry at offset 0 is taken as the LL field's own change. Its length must be at
			// least 2 for the caller's LL to be used as given.
			Integer llLength = modifiedFields.get(new Integer(0));
			boolean segmentToBeUpdated = true;
			if (llLength == null) {  //To cover the case when none of the fields in the segment have been set
				if ((modifiedFields.subMap(new Integer(currentIndex), new Integer(segment.getLength() + currentIndex))).keySet().size() == 0)
				{
						segmentToBeUpdated = false;
				}
			}

			// Validation runs when the caller set the LL, or when nothing in the segment was set,
			// in which case the existing LL stays.
			if (((llLength != null) && (llLength.intValue() >= 2)) || (segmentToBeUpdated == false))
			{
				short llValue = 0;
				try {
					ShortConverter shortConverter = new ShortConverter();
					llValue = ((Short) shortConverter.readObject(ioArea, segEntry.getRecordOffset() + llField.getOffset(), 2, Short.class, null)).shortValue();
				} catch (Exception e) {
					Object[] inserts = {llField.getBaseField().getName(), segment.getName(), e};
					throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL", inserts));
				}
				// Only an LL shorter than the segment can leave set fields stranded, so a
				// full-length LL skips the checks.
				if (llValue < segment.getLength()) {
					// The tail map holds every change at or after this segment's start. The two
					// range tests below keep only changes in this segment.
					Iterator<Integer> offsetIterator = modifiedFields.tailMap(new Integer(currentIndex)).keySet().iterator();
					int modifiedOffset = 0;
					int modifiedLength = 0;
					while (offsetIterator.hasNext()) {
						modifiedOffset = (offsetIterator.next()).intValue();
						modifiedLength = (modifiedFields.get(new Integer(modifiedOffset))).intValue();
						// First case: a change that starts at or after the LL boundary, but still
						// inside the segment, lies entirely in unused bytes.
						if (modifiedOffset >= currentIndex + llValue && modifiedOffset < (currentIndex + segment.getLength()) ) { // start set
							// in unused bytes
							Vector<String> fieldNames = new Vector<String>();
							// Field names are collected only for field entries whose offset and
							// length match the change exactly, and the single-field or multi-field
							// message is chosen by how many names were found.
							int actualOffsetInSegment = modifiedOffset - currentIndex;
							Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
							FieldEntry fieldEntry = null;
							while (fieldIter.hasNext()) {
								fieldEntry = fieldIter.next();
								if (fieldEntry.getOffset() == actualOffsetInSegment && fieldEntry.getBaseField().getLength() == modifiedLength)
									fieldNames.add(fieldEntry.getBaseField().getName());
							}
							StringBuffer colNames = new StringBuffer();
							for (int i = 0; i < fieldNames.size(); i++) {
								if (i == 0)
									colNames.append(fieldNames.elementAt(i));
								else
									colNames.append(", ").append(fieldNames.elementAt(i));
							}
							String pathType = "UPDATE";
							// The offset in the message is 1-based, so a change at segment byte 0
							// is reported as position 1.
							Object[] inserts = {pathType, segment.getName(), Short.valueOf(llValue), colNames.toString(), Integer.valueOf(actualOffsetInSegment + 1), Integer.valueOf(modifiedLength)};
							if (fieldNames.size() == 1)
								throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL", inserts));
							 else
								throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_FIELDS_BEYOND_LL", inserts));
						} else if (modifiedOffset < currentIndex + llValue && (modifiedOffset + modifiedLength) > (currentIndex + llValue)) {
							// Second case: a change that starts before the LL boundary but ends
							// past it. Example: LL 30 with a 10-byte field at offset 25 ends at 35
							// and is rejected.
							Vector<String> fieldNames = new Vector<String>();
							int actualOffsetInSegment = modifiedOffset - currentIndex;
							Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
							FieldEntry fieldEntry = null;
							while (fieldIter.hasNext()) {
								fieldEntry = fieldIter.next();
								if (fieldEntry.getOffset() == actualOffsetInSegment && fieldEntry.getBaseField().getLength() == modifiedLength)
									fieldNames.add(fieldEntry.getBaseField().getName());
							}
							StringBuffer colNames = new StringBuffer();
							for (int i = 0; i < fieldNames.size(); i++) {
								if (i == 0)
									colNames.append(fieldNames.elementAt(i));
								else
									colNames.append(", ").append(fieldNames.elementAt(i));
							}
							String pathType = "UPDATE";
							Object[] inserts = {pathType, segment.getName(), Short.valueOf(llValue), colNames.toString(), Integer.valueOf(actualOffsetInSegment + 1), Integer.valueOf(modifiedLength)};
							if (fieldNames.size() == 1)
								throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL", inserts));
							 else
								throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_FIELDS_BEYOND_LL", inserts));
						}
					}
				}
			} else { //This else condition applies to the case when the segment is not set but still length should be set
				// Any failure inside this block, including the read error thrown below, reaches
				// the outer catch and is reported as INTERNAL_ERROR_WRITING_LL.
				try {
					Iterator<Integer> offsetIter = (modifiedFields.subMap(new Integer(currentIndex), new Integer(segment.getLength() + currentIndex))).keySet().iterator();
					int mOffset=0;
					int mLength=0;
					int tempLL=0;
					int maxLL=0;
					while (offsetIter.hasNext()) {
						mOffset = (offsetIter.next()).intValue();
						mLength = (modifiedFields.get(new Integer(mOffset))).intValue();
						// tempLL is the end of a set field relative to the segment start. The
						// largest one is the smallest LL that still covers every set field.
						tempLL = (mOffset + mLength) - currentIndex;
						if (tempLL > maxLL)
						{
							maxLL = tempLL;
						}
					}
					// Example: changes at offset 10 (length 5) and offset 30 (length 8) give maxLL
					// 38. A minimum length of 20 leaves it at 38, and a current LL of 25 is raised
					// to 38.
					int minLength = segment.getMinLength();
					if (maxLL < minLength)
					{
						maxLL = minLength;
					}
					short llValue = 0;
					try {
						ShortConverter shortConverter = new ShortConverter();
						llValue = ((Short) shortConverter.readObject(ioArea, segEntry.getRecordOffset() + llField.getOffset(), 2, Short.class, null)).shortValue();
					} catch (Exception e) {
						Object[] inserts = {llField.getBaseField().getName(), segment.getName(), e};
						throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL", inserts));
					}
					// The LL is only ever raised; a stored LL that already covers the changes
					// stays as it is.
					if (maxLL > llValue)
					{
						ShortConverter shortConverter = new ShortConverter();
						shortConverter.writeObject(ioArea, currentIndex, 2, (new Short((short) maxLL)), null);					
					}					
				} catch (Exception e) {
					Object[] inserts = {llField.getBaseField().getName(), segment.getName(), e};
					throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_WRITING_LL", inserts));
				}
			}
		} else {
			
		// Walks the segments in key order, keeping currentIndex in the uncompacted layout and
		// shiftedIndex in the compacted array, so the LL is read and written at shiftedIndex while
		// change offsets are compared against currentIndex.
		Iterator<SegmentEntry> segmentIter = segments.values().iterator();
		SegmentEntry segEntry = null;
		DatabaseSegment segment = null;
		while (segmentIter.hasNext()) {
			segEntry = segmentIter.next();
			segment = segEntry.getSegment(); 
			
			if (segment.isVariableLength()) {
				// The change recorded at the segment's start is taken as the LL field's own
				// change.
				Integer llLength = modifiedFields.get(new Integer(currentIndex));
				int llValue = 0;
				boolean segmentToBeUpdated = true;
				if (llLength == null) {  //To cover the case when none of the fields in the segment have been set
					if ((modifiedFields.subMap(new Integer(currentIndex), new Integer(segment.getLength() + currentIndex))).keySet().size() == 0)
					{
							segmentToBeUpdated = false;
					}
				}
				// The LL in the array is used as it is when the caller set it or set nothing in
				// this segment.
				if (((llLength != null) && (llLength.intValue() >= 2)) || (segmentToBeUpdated == false)){
					
					FieldEntry llField = segment.getLLField();
					try {
							ShortConverter shortConverter = new ShortConverter();
							// The LL is read at shiftedIndex because earlier segments may already
							// have been shortened in this array.
							llValue = ((Short) shortConverter.readObject(ioArea, shiftedIndex, 2, Short.class, null)).shortValue();
					} catch (Exception e) {
						Object[] inserts = {llField.getBaseField().getName(), segment.getName(), e};
						throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL", inserts));
					}
				 } else { //This else condition applies to the case when the segment is not set but still length should be set
					FieldEntry llField = segment.getLLField();
					try {
						// Same rule as the single-segment case: llValue becomes the end of the
						// furthest set field, at least the minimum length. It is written only when
						// it exceeds the stored LL; otherwise the stored LL is kept for the
						// compaction below.
						Iterator<Integer> offsetIter = (modifiedFields.subMap(new Integer(currentIndex), new Integer(segment.getLength() + currentIndex))).keySet().iterator();
						int mOffset=0;
						int mLength=0;
						int tempLL=0;
						while (offsetIter.hasNext()) {
							mOffset = (offsetIter.next()).intValue();
							mLength = (modifiedFields.get(new Integer(mOffset))).intValue();
							tempLL = (mOffset + mLength) - currentIndex;
							if (tempLL > llValue)
							{
								llValue = tempLL;
							}
						}
						int minLength = segment.getMinLength();
						if (llValue < minLength)
						{
							llValue = minLength;
						}
						short originalLLValue = 0;
						try {
							ShortConverter shortConverter = new ShortConverter();
							originalLLValue = ((Short) shortConverter.readObject(ioArea, shiftedIndex, 2, Short.class, null)).shortValue();
						} catch (Exception e) {
							Object[] inserts = {llField.getBaseField().getName(), segment.getName(), e};
							throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL", inserts));
						}
						// Example: a stored LL of 50 against a computed 38 leaves the stored 50 in
						// place and compacts to 50 bytes.
						if (llValue > originalLLValue)
						{
							ShortConverter shortConverter = new ShortConverter();
							shortConverter.writeObject(ioArea, shiftedIndex, 2, (new Short ((short) llValue)), null);
						}
						else
						{
							llValue = originalLLValue;
						}					
					} catch (Exception e) {
						// A failure while computing, reading or writing the LL is reported as a
						// write error, with the segment length added to the message inserts.
						Object[] inserts = {segment.getLength(), llField.getBaseField().getName(), segment.getName(), e};
						throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_WRITING_LL", inserts));
					} 
				}
				
				// The unused bytes are cut out first, and then the set fields are checked against
				// the LL. An invalid change throws, and the path keeps its uncompacted array
				// because setIOArea has not run yet.
				if (llValue < segment.getLength()) {
					int unusedBytes = segment.getLength() - llValue;
					int usedBytes = shiftedIndex + llValue;
					byte[] shiftedIOArea = new byte[ioArea.length - unusedBytes];
					System.arraycopy(ioArea, 0, shiftedIOArea, 0, usedBytes);
					
					// The remaining bytes are copied from the old end of the segment to the new
					// end of its used part, as in the delete version.
					System.arraycopy(ioArea, shiftedIndex + segment.getLength(), shiftedIOArea, usedBytes, (ioArea.length - (usedBytes + unusedBytes)));
					ioArea = shiftedIOArea;
					
					// Same two checks as the single-segment case. They use currentIndex because
					// change offsets refer to the uncompacted layout.
					Iterator<Integer> offsetIterator = modifiedFields.tailMap(new Integer(currentIndex)).keySet().iterator();
					int modifiedOffset = 0;
					int modifiedLength = 0;
					while (offsetIterator.hasNext()) {
						modifiedOffset = (offsetIterator.next()).intValue();
						modifiedLength = (modifiedFields.get(new Integer(modifiedOffset))).intValue();
						if (modifiedOffset >= currentIndex + llValue && modifiedOffset < (currentIndex + segment.getLength()) ) { // start set
							// in unused bytes
							Vector<String> fieldNames = new Vector<String>();
							int actualOffsetInSegment = modifiedOffset - currentIndex;
							Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
							FieldEntry fieldEntry = null;
							while (fieldIter.hasNext()) {
								fieldEntry = fieldIter.next();
								if (fieldEntry.getOffset() == actualOffsetInSegment && fieldEntry.getBaseField().getLength() == modifiedLength)
									fieldNames.add(fieldEntry.getBaseField().getName());
							}
							StringBuffer colNames = new StringBuffer();
							for (int i = 0; i < fieldNames.size(); i++) {
								if (i == 0)
									colNames.append(fieldNames.elementAt(i));
								else
									colNames.append(", ").append(fieldNames.elementAt(i));
							}
							String pathType = "UPDATE";
							Object[] inserts = {pathType, segment.getName(), Integer.valueOf(llValue), colNames.toString(), Integer.valueOf(actualOffsetInSegment + 1), Integer.valueOf(modifiedLength)};
							if (fieldNames.size() == 1)
								throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL", inserts));
							 else
								throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_FIELDS_BEYOND_LL", inserts));
						} else if (modifiedOffset < currentIndex + llValue && (modifiedOffset + modifiedLength) > (currentIndex + llValue)) {
							Vector<String> fieldNames = new Vector<String>();
							int actualOffsetInSegment = modifiedOffset - currentIndex;
							Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
							FieldEntry fieldEntry = null;
							while (fieldIter.hasNext()) {
								fieldEntry = fieldIter.next();
								if (fieldEntry.getOffset() == actualOffsetInSegment && fieldEntry.getBaseField().getLength() == modifiedLength)
									fieldNames.add(fieldEntry.getBaseField().getName());
							}
							StringBuffer colNames = new StringBuffer();
							for (int i = 0; i < fieldNames.size(); i++) {
								if (i == 0)
									colNames.append(fieldNames.elementAt(i));
								else
									colNames.append(", ").append(fieldNames.elementAt(i));
							}
							String pathType = "UPDATE";
							Object[] inserts = {pathType, segment.getName(), Integer.valueOf(llValue), colNames.toString(), Integer.valueOf(actualOffsetInSegment + 1), Integer.valueOf(modifiedLength)};
							if (fieldNames.size() == 1)
								throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL", inserts));
							 else
								throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_FIELDS_BEYOND_LL", inserts));
							
						}
					}
					
					// The original-layout index moves past the whole segment, while the compacted
					// index moves only past the LL bytes kept. Example: a 50-byte segment with LL
					// 20 at 10 moves currentIndex to 60 and shiftedIndex to 30.
					currentIndex = currentIndex + segment.getLength();
					shiftedIndex = shiftedIndex + llValue;
				} else {
					currentIndex = currentIndex + segment.getLength();
					shiftedIndex = shiftedIndex + segment.getLength();
				}
			} else {
				currentIndex = currentIndex + segment.getLength();
				shiftedIndex = shiftedIndex + segment.getLength();
			}
		} 
		}
		path.setIOArea(ioArea);
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "shrinkIOAreaForVariableLengthForUpdate(PathImpl)");
		}

	}

/**
 * Expands a variable-length I/O area so that each segment starts at its record offset.
 *
 * @param path the path whose I/O area is expanded
 * @throws DLIException if an LL field cannot be read
 */
private void expandResultsForVariableLength(PathImpl path) throws DLIException {
	if (logger.isLoggable(Level.FINER)) { // Tracing
		logger.entering(this.getClass().getName(), "expandResultsForVariableLength(PathImpl)");
	}
	// The compacted array from the call is read with a running offset, while each segment is
	// written at its own record offset in an array sized by getIOAreaLength. Bytes past a
	// segment's LL stay zero.
	byte[] ioarea = path.getIOArea();
	byte[] expandedIOArea = new byte[path.getIOAreaLength()];
	int recordOffset = 0;

	TreeMap<Integer, SegmentEntry> segments = path.getSegmentTree();
	Iterator<SegmentEntry> segmentIter = segments.values().iterator();
	while (segmentIter.hasNext()) {
		SegmentEntry segEntry = segmentIter.next();
		DatabaseSegment segment = segEntry.getSegment();
		if (segment.isVariableLength()) {
			FieldEntry llField = segment.getLLField();
			short llValue = 0;
			try {
				ShortConverter shortConverter = new ShortConverter();
				// The LL is read at the running offset, which is the start of the segment in the
				// compacted array.
				llValue = ((Short) shortConverter.readObject(ioarea, recordOffset, 2, Short.class, null)).shortValue();
			} catch (Exception e) {
				Object[] inserts = {llField.getBaseField().getName(), segment.getName(), e};
				throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL", inserts));
			}
			// Example: fixed A of 10 bytes at record offset 0, then variable B at record offset 10
			// with LL 20. A is copied to 0..9 and B to 10..29, and the next segment is read from
			// compact offset 30.
			System.arraycopy(ioarea, recordOffset, expandedIOArea, segEntry.getRecordOffset(), llValue);
			recordOffset = recordOffset + llValue;
		} else {
			System.arraycopy(ioarea, recordOffset, expandedIOArea, segEntry.getRecordOffset(), segment.getLength());
			recordOffset = recordOffset + segment.getLength();
		}
	}
	path.setIOArea(expandedIOArea); 
	if (logger.isLoggable(Level.FINER)) { // Tracing
		logger.exiting(this.getClass().getName(), "expandResultsForVariableLength(PathImpl)");
	}
}

	/**
	 * Copies only the fields the caller set in the template path into the I/O area just retrieved
	 * for the row being updated, at the same offsets, so unset fields keep the row's current
	 * values. A null change map copies nothing.
	 */
	private void buildIOAreaForBatchUpdate(PathImpl path, PathImpl pathToUpdate) throws DLIException  {
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "buildIOAreaForBatchUpdate(PathImpl, PathImpl)");
		}

		TreeMap<Integer, Integer> fields = path.getModifiedFieldOffsetsAndLengths();
		if (fields != null) {
			byte[] ioAreaToCopyFrom = path.getIOArea();
			byte[] ioAreaToCopyTo = pathToUpdate.getIOArea();
			Iterator<Integer>  offsetIter = fields.keySet().iterator();
			int offset = 0;
			int length = 0;

			while (offsetIter.hasNext()) {
				offset = offsetIter.next().intValue();
				length = fields.get(new Integer(offset)).intValue();

				// Offsets and lengths refer to the uncompacted layout, so both I/O areas must be
				// in the expanded form a successful get leaves.
				System.arraycopy(ioAreaToCopyFrom, offset, ioAreaToCopyTo, offset, length);
			}
		}
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "buildIOAreaForBatchUpdate(PathImpl, PathImpl)");
		}
	}

	/**
	 * Updates every row the list matches. A held get-unique and then held get-next calls position
	 * each row; the template's set fields are merged into the row and a replace is issued. Only
	 * replaces returning the BLANKS status are counted, so two matches with one non-blank status
	 * return 1.
	 */
	public int batchUpdate_(Path path, SSAList ssaList, SSAList ssaListForReplace) throws DLIException {
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "batchUpdate_(Path, SSAList, SSAList)");
		}
		PathImpl pathToUpdate = (PathImpl) ssaList.getPathForRetrieveReplace();
		TreeMap<Integer, Integer> modifiedFields = ((PathImpl)path).getModifiedFieldOffsetsAndLengths();
		// The retrieve path is given the template's change map so that replace_ checks and sizes
		// the LL against the fields the caller actually set.
		pathToUpdate.setModifiedFieldOffsetsAndLengths(modifiedFields);
		// The path's current I/O area is saved before any get, so it can be put back after each
		// replace.
		byte ioarea[] = pathToUpdate.getIOArea();

		int rowCount = 0;

		if (getUnique_(pathToUpdate, ssaList, true)) {
			 buildIOAreaForBatchUpdate((PathImpl)path, pathToUpdate);
			// A null SSA list is passed, so the replace targets the row held by the preceding get.
			short statusCode = replace_(pathToUpdate, null);
			if (statusCode == BLANKS)
				rowCount = rowCount + 1;
			// replace_ may compact and re-expand the path's I/O area; resetting it after each row
			// keeps the path from carrying that array into the next get.
			pathToUpdate.setIOArea(ioarea);
			while (getNext_(pathToUpdate, ssaList, true)) {
				 buildIOAreaForBatchUpdate((PathImpl)path, pathToUpdate);
				 statusCode = replace_(pathToUpdate, null);
				 if (statusCode == BLANKS)
					 	rowCount = rowCount + 1;
				 pathToUpdate.setIOArea(ioarea);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "batchUpdate_(Path, SSAList, SSAList)", Integer.valueOf(rowCount));
		}

		return rowCount;
		}

	/**
	 * Two-list batch update. One list delegates to the one-list form with no replace list, and
	 * more than two is rejected.
	 */
	public int batchUpdate_(Path path, Vector<SSAListImpl> ssaList) throws DLIException {
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "batchUpdate_(Path, Vector<SSAList>)");
		}

		if (ssaList.size() == 1)
			return batchUpdate_(path, (SSAList) ssaList.elementAt(0), null);
		if (ssaList.size() > 2) {
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_NO_SSALIST_IN_T2_BATCH_UPDATE") + ssaList.toString());
			if (logger.isLoggable(Level.FINER)) { // Tracing
				logger.throwing(this.getClass().getName(), "batchUpdate_(Path, Vector<SSAList>)", e);
			}
			throw e;
		}
		
		// The first row is positioned with a held get-next using list 0, and later rows use list
		// 1. The change map is set again before each merge and replace, and the I/O area is not
		// reset between rows.
		PathImpl pathUpdate = (PathImpl) ssaList.elementAt(0).getPathForRetrieveReplace();
		TreeMap<Integer, Integer> modifiedFields = ((PathImpl)path).getModifiedFieldOffsetsAndLengths();
		int rowCount = 0;
		if (getNext_( pathUpdate, (SSAList) ssaList.elementAt(0), true)) {
			pathUpdate.setModifiedFieldOffsetsAndLengths(modifiedFields);

			buildIOAreaForBatchUpdate((PathImpl) path, pathUpdate);
			short statusCode = replace_(pathUpdate, null);
			if (statusCode == BLANKS)
				rowCount = rowCount + 1;
			while (getNext_(pathUpdate, (SSAList) ssaList.elementAt(1), true)) {
				pathUpdate.setModifiedFieldOffsetsAndLengths(modifiedFields);
				buildIOAreaForBatchUpdate((PathImpl) path, pathUpdate);
				statusCode = replace_(pathUpdate, null);
				if (statusCode == BLANKS)
					rowCount = rowCount + 1;
			}
		}
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "batchUpdate_(Path, Vector<SSAList>)", Integer.valueOf(rowCount));
		}

		return rowCount;
	}

	/**
	 * Inserts one path. The insert-legality check and defaults apply only when the path's bytes
	 * were not set directly. The result is the constant 1; insert_ fails by throwing, not through
	 * this return value.
	 */
	public int create_(Path path, SSAList ssaList) throws DLIException {
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "create_(Path, SSAList)");
		}
		int result = 1;
				
		if (!((PathImpl)path).setPathBytesCalled())
			((PathImpl)path).ensureInsertOperationLegalAndSetDefaults();
		
		insert_(path, ssaList);
		
		if (logger.isLoggable(Level.FINER)) { // Tracing
        	logger.exiting(this.getClass().getName(), "create_(Path, SSAList)", result);
        }
        return result;
	}
	
	/**
	 * Issues a delete for the row held on lastPath; the ssaList parameter only supplies extra SSAs
	 * for the call. A null lastPath, left by no prior get or by a failed getNext_ or
	 * getNextWithinParent_ without a path argument, raises NO_PRIOR_HOLD_CALL.
	 */
	private short doDelete(SSAList ssaList) throws DLIException {
		if (logger.isLoggable(Level.FINER)) { // Tracing
        	logger.entering(this.getClass().getName(), "doDelete(SSAList)");
        }
		short statusCode = 0;
			
    	long t2EnginePtr = ((T2PSBImpl)psb).t2DLICall.dliCallInCPtr;
    	PathImpl path = lastPath;
    	if (path == null) {
    		Object[] inserts = {"DELETE"};
    		DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("NO_PRIOR_HOLD_CALL", inserts));
    		if (logger.isLoggable(Level.FINER)) { // Tracing
                logger.throwing(this.getClass().getName(), "doDelete(SSAList)", de);
            }
    		throw de;
    	}
    	
	  	byte[][] ssaL;
    	if (ssaList != null) {
        	ssaL = ssaList.buildSSAListInBytes();
    	}
    	else {
    		ssaL = new byte[0][];
    	}
    	// Variable-length rows are compacted to their LL lengths before the call, and the
    	// compacted array stays on the path afterwards.
    	if (path.isVariableLength()) {
    		shrinkIOAreaForVariableLengthForDelete(path);
    	} 

    	byte[] ioArea = path.getIOArea();
    	// A path without an I/O area is sent a zero-filled buffer of its full I/O-area length.
    	if (ioArea == null) {
    		ioArea = new byte[path.getIOAreaLength()];
    	}
    	Logger cLogger = null;
        if (logger.isLoggable(Level.FINEST)) {
            cLogger = logger; // Tracing
            Object [] inserts = {"jniDatabaseChange(int, byte[], byte[], byte[], int, byte[][], int, Logger)", DLET};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts ));
		}
        
    	// After the call the DB PCB and the AIB codes are refreshed, and key feedback is stored
    	// only when checkStatusCode accepts the status, which is then returned to the caller.
    	statusCode = ((T2PSBImpl)psb).t2DLICall.jniDatabaseChange(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr, DLET, aib.getAIBData(), ioArea, ioArea.length, ssaL, ssaL.length, cLogger);
    	if (logger.isLoggable(Level.FINEST)) {
        	Object [] inserts = {"jniDatabaseChange(int, byte[], byte[], byte[], int, byte[][], int, Logger)"};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts ));
		}
    	buildDBPCB();
    	seedAIB();

    	
		if (((T2PSBImpl)psb).t2DLICall.checkStatusCode("DLET", statusCode, aib)) {
			byte[] kfb = ((T2PSBImpl)psb).t2DLICall.jniGetKeyFeedback(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr, cLogger); 

			if (kfb.length <= 32768) {
				((DBPCBImpl)aib.getDBPCB()).setKeyFeedback( kfb, 0 );
			}
		}
		
		if (logger.isLoggable(Level.FINER)) { // Tracing
        	logger.exiting(this.getClass().getName(), "doDelete(SSAList)", statusCode);
        }
		return statusCode;
	}
	
	/**
	 * Issues an insert with the path's current I/O area and the optional SSA list. It refreshes
	 * the DB PCB and the AIB after the call and stores key feedback only when the status is
	 * accepted. A null path or a null I/O area throws before any call is made.
	 */
	private short doInsert(PathImpl path, SSAList ssaList) throws DLIException {

      	if (logger.isLoggable(Level.FINER)) { // Tracing
      		logger.entering(this.getClass().getName(), "doInsert(PathImpl, SSAList)");
      	}

     	if (path == null) {
      		Object[] inserts = {"INSERT"};
     		DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("NULL_PATH_PROVIDED", inserts));
     		if (logger.isLoggable(Level.FINER)) { // Tracing
                logger.throwing(this.getClass().getName(), "doInsert(PathImpl, SSAList)", de);
            }
     		throw de;
     	}

    	byte[][] ssaL;
    	if (ssaList != null) {
    	  	ssaL = ssaList.buildSSAListInBytes();
    	}
   	else {
    		ssaL = new byte[0][];
    	}

    	byte[] ioArea = path.getIOArea();
    	if (ioArea == null) {
    		Object[] inserts = {"INSERT"};
    		throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("IOAREA_IS_NULL", inserts));
    	}

    	Logger cLogger = null;
        if (logger.isLoggable(Level.FINEST))
            cLogger = logger;
        
        if (logger.isLoggable(Level.FINEST)) {
			String flow = "";
			if (path.getIOArea() != null) // Not a pruning path
				flow = pathWriter.traceT2Flow("t2", path.getIOArea(), 0, path.getIOArea().length,
						1, "T2PCBImpl", "doInsert", 1);
			else if (path.getSegmentTree() != null) { //Pruning path
				int totalLength = 0;
				Iterator<SegmentEntry> iter = path.getSegmentTree().values().iterator();
				SegmentEntry entry = null;
				while (iter.hasNext()) {
					entry = iter.next();
					totalLength = totalLength + entry.getSegment().getLength();
				}
				byte[] tempIOForTrace = new byte[totalLength];
				flow = pathWriter.traceT2Flow("t2", tempIOForTrace, 0, totalLength,
										1, "T2PCBImpl", "doInsert", 1);
			}
			logger.log(Level.FINEST, flow);
		}

		if (logger.isLoggable(Level.FINEST)) {
    		Object [] inserts = {"jniDatabaseChange(int, byte[], byte[], byte[], int, byte[][], int, Logger)", ISRT};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
		}
    	short statusCode = ((T2PSBImpl)psb).t2DLICall.jniDatabaseChange(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr, ISRT, aib.getAIBData(), ioArea, ioArea.length, ssaL, ssaL.length, cLogger);
    	if (logger.isLoggable(Level.FINEST)) {
    		Object [] inserts = {"jniDatabaseChange(int, byte[], byte[], byte[], int, byte[][], int, Logger)"};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
		}

    	buildDBPCB();
    	seedAIB();

		if (((T2PSBImpl)psb).t2DLICall.checkStatusCode("ISRT", statusCode, aib)) {
			byte[] kfb = ((T2PSBImpl)psb).t2DLICall.jniGetKeyFeedback(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr, cLogger); 

			if (kfb.length <= 32768) {
				((DBPCBImpl)aib.getDBPCB()).setKeyFeedback( kfb, 0 );
			}
		}

      	if (logger.isLoggable(Level.FINER)) { // Tracing
      		logger.exiting(this.getClass().getName(), "doInsert(PathImpl, SSAList)", statusCode);
      	}
		return statusCode;
	}


	/**
	 * Wraps doDelete, logging any DLIException on its way out; the status code is returned as
	 * doDelete gives it.
	 */
	public short delete_(SSAList ssaList) throws DLIException {
		if (logger.isLoggable(Level.FINER)) { // Tracing
        	logger.entering(this.getClass().getName(), "delete_(SSAList)");
        }
		short result = 0;
		try {
			result = doDelete(ssaList);
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) { // Tracing
	            logger.throwing(this.getClass().getName(), "doDelete(SSAList)", e);
	        }
			throw e;
		}
		if (logger.isLoggable(Level.FINER)) { // Tracing
            logger.exiting(this.getClass().getName(), "delete_(SSAList)", result);
        }
        return result ;
    }

	/**
	 * Unqualified get-next-within-parent, held or not. On success it returns a new path holding
	 * the segment named in the refreshed DB PCB; otherwise it returns null.
	 */
	public Path getNextWithinParent_(boolean isHoldCall) throws DLIException {

      	if (logger.isLoggable(Level.FINER)) { // Tracing
      		logger.entering(this.getClass().getName(), "getNextWithinParent_(boolean)");
      	}
		boolean result;
		PathImpl path = new PathImpl();
		if (isHoldCall) {

			result = singletonGets(((T2PSBImpl)psb).dliCallInCPtr, T2PCBImpl.GHNP, path, null);
		}

    		else {

    	   	     result = singletonGets(((T2PSBImpl)psb).dliCallInCPtr, T2PCBImpl.GNP, path, null);

    		}

		if (result) {
			// The segment name comes from the DB PCB that singletonGets rebuilt after this call.
			// It is looked up through the PSB using the AIB's resource name, which is this PCB's
			// name.
			String segmentName = aib.getDBPCB().getSegmentName();

			path.addSegment(psb.getDatabaseSegment(aib.getResourceName(), segmentName));
			path.setAIB(aib);
		}

		else {
			path = null;
		}

		// lastPath is set even when the result is null, so a delete or replace that relies on it
		// after a failed read finds no held row.
		lastPath = path;

      	if (logger.isLoggable(Level.FINER)) { // Tracing
      		logger.exiting(this.getClass().getName(), "getNextWithinParent_(boolean)", result);
      	}

		return path;
	}

	/**
	 * Qualified get-next-within-parent into a caller-supplied path. lastPath becomes that path
	 * whether or not a row was found.
	 */
	public boolean getNextWithinParent_(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException {
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "getNextWithinParent_(Path, SSAList, boolean)");
		}
		boolean result;
		if (isHoldCall) {

			result = singletonGets(((T2PSBImpl)psb).dliCallInCPtr, T2PCBImpl.GHNP, path, (SSAListImpl)ssaList);
		}
		
		else {
			result = singletonGets(((T2PSBImpl)psb).dliCallInCPtr, T2PCBImpl.GNP, path, (SSAListImpl)ssaList);
		}
		
		lastPath = (PathImpl)path;
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "getNextWithinParent_(Path, SSAList, boolean)", result);
		}

		return result;
	}

	/**
	 * Unqualified get-next, held or not, with the same new-path and null-on-failure rules as the
	 * within-parent form.
	 */
	public Path getNext_(boolean isHoldCall) throws DLIException {

		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "getNext_(boolean)");
		}
		PathImpl path = new PathImpl();
		boolean result;
		if (isHoldCall) {
			result = singletonGets(((T2PSBImpl)psb).dliCallInCPtr, T2PCBImpl.GHN, path, null);
		}

		else {

		result = singletonGets(((T2PSBImpl)psb).dliCallInCPtr, T2PCBImpl.GN, path, null);

		}

		if (result) {
			String segmentName = aib.getDBPCB().getSegmentName();
			path.addSegment(psb.getDatabaseSegment(aib.getResourceName(), segmentName));
			path.setAIB(aib); 
		}

		else {
			path = null;
		}

		lastPath = path;

      	if (logger.isLoggable(Level.FINER)) { // Tracing
      		logger.exiting(this.getClass().getName(), "getNext_(boolean)", result);
      	}

		return path;
	}

	/**
	 * Qualified get-next into the given path. The path becomes lastPath even when no row is found,
	 * so a following delete acts on whatever that path last held.
	 */
	public boolean getNext_(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException {
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "getNext_(Path, SSAList, boolean)");
		}
		boolean result;
		if (isHoldCall) 
			result = singletonGets(((T2PSBImpl)psb).dliCallInCPtr, T2PCBImpl.GHN, path, (SSAListImpl)ssaList);
		else 
			result = singletonGets(((T2PSBImpl)psb).dliCallInCPtr, T2PCBImpl.GN, path, (SSAListImpl)ssaList);
		
		lastPath = (PathImpl)path;
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "getUnique_(Path, SSAList, boolean)", result);
		}

		return result;
	}

	/**
	 * Qualified get-unique into the given path. As with get-next, lastPath is updated on both
	 * success and failure.
	 */
	public boolean getUnique_(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException {
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "getUnique_(Path, SSAList, boolean)");
		}

		boolean result;
		if (isHoldCall) 
			result = singletonGets(((T2PSBImpl)psb).dliCallInCPtr, T2PCBImpl.GHU, path, (SSAListImpl)ssaList);
		else 
			result = singletonGets(((T2PSBImpl)psb).dliCallInCPtr, T2PCBImpl.GU, path, (SSAListImpl)ssaList);
		
		lastPath = (PathImpl)path;
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "getUnique_(Path, SSAList, boolean)", result);
		}

		return result;
	}


	/**
	 * Reads up to fetchSize more rows into an existing set with held get-next calls, using the
	 * same list that started the read. It returns true if at least one row was added. hasMoreRows
	 * becomes false only when fewer than fetchSize rows were read; with fetchSize 0 the loop does
	 * not run, the result is false, and hasMoreRows is set to true.
	 */
	boolean continueRetrieve(PathSet pathSet, int fetchSize, SSAList ssaList) throws Exception {
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "continueRetrieve(PathSet pathSet, int fetchSize, SSAList ssaList)");
		}

		boolean dataReturned = false;
		int count = 0;
		
		// Reset the output area length to the SSA list's I/O area length
		aib.setOALength(((SSAListImpl)ssaList).getIOAreaLength());

		// Starting with true enters the loop; each failed read ends it, even when fewer rows than
		// requested were read.
		boolean rowRetrieved = true;
		while (count < fetchSize && rowRetrieved) {

				rowRetrieved = getSingleRow(T2PCBImpl.GHN, (PathSetImpl)pathSet, ssaList);
				
				if (rowRetrieved)
					count++;
		}

		if (count > 0) {
			dataReturned = true;
		}

		// Example: fetchSize 10 and 4 rows left gives count 4, so there are no more rows; exactly
		// 10 rows left keeps hasMoreRows true.
		if (count < fetchSize) {
			((PathSetImpl)pathSet).setHasMoreRows(false);
		}

		else {
			((PathSetImpl)pathSet).setHasMoreRows(true);
		}
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "continueRetrieve(PathSet pathSet, int fetchSize, SSAList ssaList)", dataReturned);
		}
		return dataReturned;

	}

	/**
	 * Casts the arguments to the implementation types and delegates to doInsert, logging any
	 * DLIException before rethrowing it.
	 */
	public short insert_(Path path, SSAList ssaList) throws DLIException {
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "insert_(Path, SSAList)");
		}
		short result = 0;
		try {
			result = doInsert((PathImpl)path, (SSAListImpl)ssaList);
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) { // Tracing
				logger.throwing(this.getClass().getName(), "insert_(Path, SSAList)", e);
			}
			throw e;
		}

		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "insert_(Path, SSAList)", result);
		}

		return result;
	}

	/**
	 * Sends numCopies to the call layer as a 2-byte big-endian value in the I/O area. Only the low
	 * 16 bits are kept, so 300 becomes the bytes 0x01, 0x2C.
	 */
	public void preparePCBLocations_(int numCopies) throws DLIException {

		byte[] ioarea = new byte[2];
		ioarea[0] = (byte) ((numCopies >>> 8) & 0xFF);
		ioarea[1] = (byte)(numCopies & 0xFF);

        Logger cLogger = null;
        if (logger.isLoggable(Level.FINEST))
		{
            cLogger = logger; // Tracing
            Object [] inserts = {"jniCOPY(int, byte[], byte[], Logger)", "COPY"};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts ));
		}
		// Unlike get and change calls, the DB PCB and the AIB codes are not refreshed here before
		// the status is checked.
		short sc = ((T2PSBImpl)psb).t2DLICall.jniCOPY(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,aib.getAIBData(), ioarea, cLogger);
        if (logger.isLoggable(Level.FINEST)) {
        	Object [] inserts = {"jniCOPY(int, byte[], byte[], Logger)"};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
		}
		((T2PSBImpl)psb).t2DLICall.checkStatusCode("COPY", sc, aib);
		
	}

 
	/**
	 * Issues the release call on this PCB. It then refreshes the DB PCB and the AIB, and stores
	 * key feedback when the status is accepted.
	 */
	public void releaseLocks() throws DLIException {

        Logger cLogger = null;
        if (logger.isLoggable(Level.FINEST))
        {
            cLogger = logger; // Tracing
            Object [] inserts = {"jniRLSE(int, byte[], Logger)", "RLSE"};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts ));
		}
	 	// No I/O area or SSA list is sent; only the AIB bytes go with the function.
	 	short statusCode = ((T2PSBImpl)psb).t2DLICall.jniRLSE(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,aib.getAIBData(), cLogger);
	 	if (logger.isLoggable(Level.FINEST)) {
        	Object [] inserts = {"jniRLSE(int, byte[], Logger)"};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
		}
		buildDBPCB();
		seedAIB();
		if (((T2PSBImpl)psb).t2DLICall.checkStatusCode("RLSE", statusCode, aib)) {
			byte[] kfb = ((T2PSBImpl)psb).t2DLICall.jniGetKeyFeedback(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr, cLogger);

			if (kfb.length <= 32768) {
				((DBPCBImpl)aib.getDBPCB()).setKeyFeedback(kfb, 0);
			}
		}
	}

	/**
	 * Replaces the row held by the preceding get using the path's I/O area. Variable-length data
	 * is compacted and checked before the call and expanded back afterwards, so the caller sees
	 * fixed offsets again. A null path throws NO_PRIOR_HOLD_CALL.
	 */
	public short replace_(Path path, SSAList ssaList) throws DLIException {
		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.entering(this.getClass().getName(), "replace_(Path, SSAList)");
		}
		if (path == null) {
      		Object[] inserts = {"REPLACE"};
			DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("NO_PRIOR_HOLD_CALL", inserts));
			if (logger.isLoggable(Level.FINER)) { // Tracing
	            logger.throwing(this.getClass().getName(), "doReplace(PathImpl, SSAList)", de);
	        }
			throw de;
		}
		
		byte[][] ssaL;
    	if (ssaList != null) {
        	ssaL = ssaList.buildSSAListInBytes();
    	}
    	else {
    		ssaL = new byte[0][];
    	}
    	// This step may throw on fields set beyond an LL, before any call is made. For a path with
    	// several segments, it also leaves a shorter array on the path.
    	if (((PathImpl)path).isVariableLength()) {
    		shrinkIOAreaForVariableLengthForUpdate((PathImpl)path);
    	} 
    	byte[] ioArea = ((PathImpl)path).getIOArea();
    	if (ioArea == null) {
    		throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("IOAREA_IS_NULL"));
    	}
        Logger cLogger = null;
        if (logger.isLoggable(Level.FINEST))
        {
        	String flow = "";
			if (((PathImpl) path).getIOArea() != null) // Not a pruning path
				flow = pathWriter.traceT2Flow("t2", ((PathImpl) path).getIOArea(), 0,
						((PathImpl) path).getIOArea().length, 1, "T2PCBImpl", "replace_",
						1);
			else if (((PathImpl) path).getSegmentTree() != null) { //Pruning path
				int totalLength = 0;
				Iterator<SegmentEntry> iter = ((PathImpl) path).getSegmentTree().values().iterator();
				SegmentEntry entry = null;
				while (iter.hasNext()) {
					entry = iter.next();
					totalLength = totalLength + entry.getSegment().getLength();
				}
				byte[] tempIOForTrace = new byte[totalLength];
				flow = pathWriter.traceT2Flow("t2", tempIOForTrace, 0, totalLength,
						1, "T2PCBImpl", "replace_", 1);
			}
			logger.log(Level.FINEST, flow);
            cLogger = logger;
            Object [] inserts = {"jniDatabaseChange(int, byte[], byte[], byte[], int, byte[][], int, Logger)", "REPL"};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts ));
		}
    	short statusCode = ((T2PSBImpl)psb).t2DLICall.jniDatabaseChange(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr, REPL, aib.getAIBData(), ioArea, ioArea.length, ssaL, ssaL.length, cLogger);
    	if (logger.isLoggable(Level.FINEST)) {
    		Object [] inserts = {"jniDatabaseChange(int, byte[], byte[], byte[], int, byte[][], int, Logger)"};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts ));
		}
    	
    	buildDBPCB();
    	seedAIB();

		if (((T2PSBImpl)psb).t2DLICall.checkStatusCode("REPL", statusCode, aib)) {
			byte[] kfb = ((T2PSBImpl)psb).t2DLICall.jniGetKeyFeedback(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr, cLogger);

			if (kfb.length <= 32768) {
				((DBPCBImpl)aib.getDBPCB()).setKeyFeedback(kfb, 0);
			}
		}
		// The expansion reads the compacted array left by the shrink step and rebuilds the
		// full-length layout. It runs whether or not the status was accepted.
		if (((PathImpl)path).isVariableLength()) {
			expandResultsForVariableLength((PathImpl)path);
		}

		if (logger.isLoggable(Level.FINER)) { // Tracing
			logger.exiting(this.getClass().getName(), "replace_(Path, SSAList)", statusCode);
		}

		return statusCode ;
    }	
	
	/**
	 * Restores a position saved under saveID, sent as a 2-byte big-endian value, so IDs above
	 * 65535 lose their high bits. Only the status check follows; the DB PCB and the AIB are not
	 * refreshed.
	 */
	public void restorePCBLocation_(int saveID) throws DLIException {
		byte[] ioarea = new byte[2];
		ioarea[0] = (byte) ((saveID >>> 8) & 0xFF);
		ioarea[1] =  (byte) (saveID  & 0xFF);
        Logger cLogger = null;
        if (logger.isLoggable(Level.FINEST))
        {
            cLogger = logger; // Tracing
            Object [] inserts = {"jniRSTR(int, byte[], byte[], Logger)", "RSTR"};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts ));
		}
		short sc = ((T2PSBImpl)psb).t2DLICall.jniRSTR(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,aib.getAIBData(), ioarea, cLogger);
		if (logger.isLoggable(Level.FINEST)) {
    		Object [] inserts = {"jniRSTR(int, byte[], byte[], Logger)"};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
		}
		((T2PSBImpl)psb).t2DLICall.checkStatusCode("RSTR", sc, aib);
			
	}
		
	/**
	 * Saves the PCB position under saveID using the same 2-byte encoding as restorePCBLocation_,
	 * so the two calls must use the same low 16 bits to match.
	 */
	public void savePCBLocation_(int saveID) throws DLIException {
		byte[] ioarea = new byte[2];
		ioarea[0] = (byte) ((saveID >>> 8) & 0xFF);
		ioarea[1] = (byte) (saveID & 0xFF);
		Logger cLogger = null;
        if (logger.isLoggable(Level.FINEST))
        {
            cLogger = logger; // Tracing
            Object [] inserts = {"jniSAVE(int, byte[], byte[], Logger)", "SAVE"};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts ));
		}
		short sc = ((T2PSBImpl)psb).t2DLICall.jniSAVE(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,aib.getAIBData(), ioarea, cLogger);

		if (logger.isLoggable(Level.FINEST)) {
    		Object [] inserts = {"jniSAVE(int, byte[], byte[], Logger)"};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts ));
		}
		((T2PSBImpl)psb).t2DLICall.checkStatusCode("SAVE", sc,aib);
	}
	
	/**
	 * Returns the live AIB shared by every call on this PCB, not a copy, so its contents change
	 * with each later call.
	 */
	public AIB getAIB() {
		return aib;
	}
	
	/**
	 * Reads catalog metadata with the GUR function and raw SSA byte arrays supplied by the caller.
	 * It returns the I/O area bytes when the status is accepted and null otherwise. A null ssaList
	 * fails at ssaList.length.
	 */
	public byte[] getCatalogMetaDataAsXML_(byte[][] ssaList) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {  // Tracing
			logger.entering(this.getClass().getName(), "getCatalogMetaDataAsXML_(byte[][])");
		}
		byte[] retVal = null;
		long t2EnginePtr = ((T2PSBImpl)psb).dliCallInCPtr;
		
		// The AIB's current output-area length is sent as the expected size of the returned data.
		int estimatedLength = aib.getOALength();
        Logger cLogger = null;
        if (logger.isLoggable(Level.FINEST)) {
            cLogger = logger; // Tracing
            Object [] inserts = {"jniGUR(int, byte[], byte[], int, byte[][], int, Logger)", "GUR"};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts ));
		}

		// As in singletonGets, the DB PCB, the AIB and the key feedback are refreshed after the
		// call and before checkStatusCode reads the AIB.
		short statusCode = ((T2PSBImpl)psb).t2DLICall.jniGUR(t2EnginePtr, T2PCBImpl.GUR, aib.getAIBData(), estimatedLength, ssaList, ssaList.length, cLogger);
		if (logger.isLoggable(Level.FINEST)) {
			Object [] inserts = {"jniGUR(int, byte[], byte[], int, byte[][], int, Logger)"};
			logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
		}
		buildDBPCB();

		seedAIB();
		byte[] kfb = ((T2PSBImpl)psb).t2DLICall.jniGetKeyFeedback(t2EnginePtr, cLogger); 

		if (kfb.length <= 32768) {
			((DBPCBImpl)aib.getDBPCB()).setKeyFeedback( kfb, 0 );
       	}

		boolean result = ((T2PSBImpl)psb).t2DLICall.checkStatusCode("GUR", statusCode, aib);
			
		// The I/O area is fetched only after an accepted status, so a rejected call returns null
		// and not stale data.
		if (result == true) {
           	retVal = ((T2PSBImpl)psb).t2DLICall.jniGetIOArea(t2EnginePtr, cLogger);
			
			if (logger.isLoggable(Level.FINEST)) {
				String flow = pathWriter.traceT2Flow("t2", retVal, 0, retVal.length,
						2, "T2PCBImpl", "getCatalogMetadataAsXML", 1);
				
				logger.finest(flow);
			}
		}
		if (logger.isLoggable(Level.FINER)) {  // Tracing
			logger.exiting(this.getClass().getName(), "getCatalogMetaDataAsXML_(byte[][])");
		}
		return retVal;
	}
}
