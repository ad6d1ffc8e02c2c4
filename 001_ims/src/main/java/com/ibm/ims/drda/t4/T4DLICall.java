package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.SSAImpl;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;
import com.ibm.ims.drda.base.StatusCodeHelper;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings("deprecation")
/**
 * The DLI interface is a classic DL/1 interface. Therefore, it sends calls to
 * the IMS database management system for individual processing, returns to the
 * application, processes requests by the application for additional segments or
 * preparations for subsequent calls, and may provide status code information.
 * 
 * 
 */
public class T4DLICall {

	/**
	 * This reference is used to delegate responsibility of reading and writing
	 * DRDA DLI FUNCTIONS to T4Agent.
	 */
	T4Agent t4Agent_;

	/**
	 * table contains the set of mappings between call type and the string "DLI
	 * function name" to be sent.
	 */
	protected DLICallsTable callsTable;

	private Properties properties;

	/**
	 * The GU call is used to retrieve a particular segment. GU stands for Get
	 * Unique.
	 */
	public static final int GU = 0x012D; // 301

	/**
	 * The GHU call is used for replacements. GHU stands for Get HUnique. An
	 * issuance of REPL must be preceded by an issuance of a GHU for that
	 * segment.
	 */
	public static final int GHU = 0x012E; // 302

	/**
	 * The GN call is used for browsing and retrieval. GN stands for Get Next.
	 * The program has full sequential access to the segments of the database.
	 * GN calls return segments one at a time.
	 */
	public static final int GN = 0x012F; // 303

	/**
	 * The GHN call is used for replacements. GHN stands for Get HNext. An
	 * issuance of REPL must be preceded by an issuance of a GHN for that
	 * segment.
	 */
	public static final int GHN = 0x0130; // 304

	/**
	 * The GNP call is used for browsing and retrieval. GNP stands for Get Next
	 * in Parent. The program has processing access only to segments that are
	 * within a given parent segment in the database.
	 */
	public static final int GNP = 0x0131; // 305

	/**
	 * The GHNP call is used for replacements. GHNP stands for Get HNext in
	 * Parent. An issuance of REPL must be preceded by an issuance of a GHNP for
	 * that segment.
	 */
	public static final int GHNP = 0x0132; // 306

	/**
	 * The DLET call deletes segments.
	 */
	public static final int DLET = 0x0133; // 307

	/**
	 * The REPL call is used for replacements. When a program issues REPL, IMS
	 * replaces the segment it most recently retrieved with the data currently
	 * in the segment work area.
	 */
	public static final int REPL = 0x0134; // 308

	/**
	 * The ISRT call is used for insertions. ISRT stands for Insert.
	 */
	public static final int ISRT = 0x0135; // 309

	/**
	 * The CREATE call is used to create new IMS resources.
	 */
	public static final int CREATE = 0x0141;// 321

	/**
	 * The RETRIEVE call is used to get an IMS resource or an IMS resource's
	 * XML.
	 */
	public static final int RETRIEVE = 0x0142;// 322

	/**
	 * The UPDATE call is used to update an IMS resource with the given
	 * attributes.
	 */
	public static final int UPDATE = 0x0143;// 323

	/**
	 * The DELETE call is used to delete an IMS resource with the given segment.
	 */
	public static final int DELETE = 0x0144;// 324

	/**
	 * The GUR call, used for catalog metadata requests.
	 */
	public static final int GUR = 0x0145; // 325

	private long dliFlag = 0;

	/**
	 * Indicates that GHU call followed by DLET/REPL call.
	 */
	public static final byte SSA_GHU_FIRST = 0x00;

	/**
	 * Indicates that GHN call followed by DLET/REPL call.
	 */
	public static final byte SSA_GHN_FIRST = (byte) 0x80;

	/**
	 * Indicates that none of UEXIT, PCB number, SELECT or ALL fields are
	 * present.
	 */
	public static final byte SSA_FIRST_POS_NULL = 0x00;

	/**
	 * Indicates that next SSA is for UEXIT.
	 */
	public static final byte SSA_FIRST_POS_1 = (byte) 0x80;

	/**
	 * Indicates the SSA Section. For Replace or Delete operation, if there are
	 * more than one SSA and atleast one SSA is qualified, this pair is set and
	 * the second pair is null.
	 */
	public static final byte SSA_FIRST_POS_2 = (byte) 0x40;

	/**
	 * Indicates the SELECT section for the RETREIVE call.
	 */
	public static final byte SSA_FIRST_POS_3 = (byte) 0x20;

	/**
	 * Indicates ALL paths for the retrieve call.
	 */
	public static final byte SSA_FIRST_POS_4 = (byte) 0x10;

	/**
	 * Indicates that none of UEXIT, PCB number, SELECT or ALL fields are
	 * present.
	 */
	public static final byte SSA_SECOND_POS_NULL = 0x00;

	/**
	 * Indicates that next SSA is for UEXIT.
	 */
	public static final byte SSA_SECOND_POS_1 = (byte) 0x08;

	/**
	 * Indicates the SSA Section. For Replace or Delete operation, if there are
	 * more than one SSA and atleast one SSA is qualified, this pair is set and
	 * the first pair is null.
	 */
	public static final byte SSA_SECOND_POS_2 = (byte) 0x04;

	/**
	 * Indicates the SELECT section for the RETREIVE call.
	 */
	public static final byte SSA_SECOND_POS_3 = (byte) 0x02;

	/**
	 * Indicates ALL paths for the retrieve call.
	 */
	public static final byte SSA_SECOND_POS_4 = (byte) 0x01;

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");

	/**
	 * Constructor.
	 * 
	 * @param agent
	 *            The t4Agent_ object is used for writeing and reading the DRDA
	 *            DLI FUNC, SSA List, Field List and AIB.
	 * 
	 */
	public T4DLICall(T4Agent agent) {
		t4Agent_ = agent;
		callsTable = new DLICallsTable();
	}

	/**
	 * Writes the call.
	 * 
	 * @param path
	 *            The path to the database object the user wants retrieved.
	 * @param ssaList
	 *            The SSAs (Search Segment Arguments) are the user filters that
	 *            restrict data retrieval. The SSA specifies segment name of the
	 *            segment to be retrieved and qualification.
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @param callType
	 *            the type of dli call.
	 * @param fetchSize
	 *            The fetchSize is the number of rows a retrieve call can return
	 *            in a single RETRIEVE DRDA DSS Request.
	 * @param properties
	 *            The properties is the reference to the DDM extended parameter
	 *            client capabilities.
	 * @param ssaListForReplace
	 *            The SSAS (Search Segment Arguments) are the user filters that
	 *            restrict data retrieval. The SSA specifies segment name of the
	 *            segment to be retrieved and qualification.
	 */
	public void writeCall(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType, int fetchSize,
			Properties properties, SSAListImpl ssaListForReplace) throws DrdaException {
		
		if (logger.isLoggable(Level.FINEST)) {
			Object parms[] = { "callType: " + getCallTypeInString(callType), 
					"fetchSize: " + fetchSize,
					"Hash code: " + Integer.toHexString(this.hashCode()),
					"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "writeCall(PathImpl,SSAListImpl,AIBImpl,int,int,Properties, SSAListImpl ssaListForReplace)", parms);
		}
		int segmentLevelsCount = 1;
		if (ssaList != null) {
			Vector<SSAImpl> ssas = ssaList.getSSAsInList();
			// each SSA after the first carrying command code 0xC4 adds a level
			for (int i = ssas.size() - 1; i > 0; i--) {
				if (ssas.elementAt(i).hasCommandCode((byte) -60))
					segmentLevelsCount++;
			}
		}
		// The order of writes is the order of the request on the wire: command, function, AIB,
		// segment and field lists, then SSAs. It must not be changed.
		writeCommand(callType, fetchSize, properties, aib, segmentLevelsCount);
		writeDLIFunction(callType);
		writeAIB(callType, aib);
		// A variable-length path sends a segment list plus the relative field list. A null path,
		// or one that is not variable length, takes the plain field-list route, which passes the
		// path on as it is.
		if ((path != null) && (path.isVariableLength())) {
			writeSegmentList(callType, path);
			writeFieldListRel(callType, path);
		} else {
			writeFieldList(callType, path);
		}
		if (ssaList != null) {
			writeSSAList(ssaList);
			// The replace SSA list is written only when a main SSA list is also present; on its
			// own it is dropped.
			if (ssaListForReplace != null) {
				writeSSAList(ssaListForReplace);
			}
		}
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "writeCall(PathImpl,SSAListImpl,AIBImpl,int,int,Properties, SSAListImpl ssaListForReplace)");
		}
	}

	/**
	 * Writes the call.
	 * 
	 * @param path
	 *            The path to the database object the user wants retrieved.
	 * @param ssaList
	 *            The SSAs (Search Segment Arguments) are the user filters that
	 *            restrict data retrieval. The SSA specifies segment name of the
	 *            segment to be retrieved and qualification.
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @param callType
	 *            the type of dli call.
	 * @param fetchSize
	 *            The fetchSize is the number of rows a retrieve call can return
	 *            in a single RETRIEVE DRDA DSS Request.
	 * @param properties
	 *            The properties is the reference to the DDM extended parameter
	 *            client capabilities.
	 */
	public void writeCall(PathImpl path, Vector<SSAListImpl> ssaList, AIBImpl aib, int callType, int fetchSize,
			Properties properties) throws DrdaException {
		
		if (logger.isLoggable(Level.FINEST)) {
			Object parms[] = { "callType: " + getCallTypeInString(callType), 
					"fetchSize: " + fetchSize,
					"Hash code: " + Integer.toHexString(this.hashCode()),
					"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(this.getClass().getName(), "writeCall(PathImpl,Vector<SSAListImpl>,AIBImpl,int,int,Properties, SSAListImpl ssaListForReplace)", parms);
		}
		int segmentLevelsCount = 1;
		if (ssaList != null) {
			// Levels are counted only from the first SSA list, and ssaList.get(0) throws on an
			// empty vector. The loop at 328 has no null guard, so a null vector passes this check
			// but fails there.
			Vector<SSAImpl> ssas = ssaList.get(0).getSSAsInList();
			// each SSA after the first carrying command code 0xC4 adds a level
			for (int i = ssas.size() - 1; i > 0; i--) {
				if (ssas.elementAt(i).hasCommandCode((byte) -60))
					segmentLevelsCount++;
			}
		}
		writeCommand(callType, fetchSize, properties, aib, segmentLevelsCount);
		// Only this overload sends the DLI flag, always as GHN-first with the UEXIT and
		// SSA-section bits set. It is built just before it is written, so it reflects this call.
		buildDLIFlag(SSA_GHN_FIRST, SSA_FIRST_POS_1, SSA_FIRST_POS_2, SSA_FIRST_POS_NULL);
		writeDLIFuncFlg();
		writeDLIFunction(callType);
		writeAIB(callType, aib);
		if ((path != null) && (path.isVariableLength())) {
			writeSegmentList(callType, path);
			writeFieldListRel(callType, path);
		} else {
			writeFieldList(callType, path);
		}
		for (int i = 0; i < ssaList.size(); i++) {
			if (ssaList.get(i) != null)
				writeSSAList(ssaList.get(i));
		}
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "writeCall(PathImpl,Vector<SSAListImpl>,AIBImpl,int,int,Properties)");
		}
	}

	/**
	 * Builds the 4 byte DLI flag, one byte per parameter.
	 * 
	 * @param first
	 *            Indicates whether the path calls consist of GHU followed by
	 *            REPL/DLET or GHN followed by REPL/DLET.
	 * @param second
	 *            Indicates if SSA is for UEXIT, PCB number, SELECT or
	 *            ALL_PATHS.
	 * @param third
	 *            Indicates if SSA is for UEXIT, PCB number, SELECT or
	 *            ALL_PATHS.
	 * @param forth
	 *            Reserved.
	 */
	private void buildDLIFlag(byte first, byte second, byte third, byte forth) {
		// The four bytes are packed with first as the most significant. For example, 0x80, 0x80,
		// 0x40 and 0x00 give 0x80804000. The & 0xff stops sign extension of negative bytes from
		// setting the upper bits.
		dliFlag = 0;
		dliFlag = dliFlag | (first & 0xff);
		dliFlag = dliFlag << 8;
		dliFlag = dliFlag | (second & 0xff);
		dliFlag = dliFlag << 8;
		dliFlag = dliFlag | (third & 0xff);
		dliFlag = dliFlag << 8;
		dliFlag = dliFlag | (forth & 0xff);
	}

	/**
	 * Gets the DLI flag.
	 * 
	 * @return returns the dliFlag which is a 4 byte parameter. The order in
	 *         which the parameter values are in 1 byte each, is:
	 *         1.SSA_GHU_FIRST/SSA_GHN_FIRST 2.SSA_FIRST_POS_1 /SSA_FIRST_POS_2
	 *         / SSA_FIRST_POS_3 / SSA_FIRST_POS_4 3.SSA_FIRST_POS_1
	 *         /SSA_FIRST_POS_2 / SSA_FIRST_POS_3 / SSA_FIRST_POS_4 4.Reserved
	 */
	public long getDLIFlag() {
		return dliFlag;
	}

	/**
	 * Writes the Retrieve call without path.
	 * 
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @param callType
	 *            the type of dli call.
	 * @param fetchSize
	 *            The fetchSize is the number of rows a retrieve call can return
	 *            in a single RETRIEVE DRDA DSS Request.
	 * @param properties
	 *            The properties is the reference to the DDM extended parameter
	 *            client capabilities.
	 */
	public void writeRetrieveCallUnqualified(AIBImpl aib, int callType, int fetchSize, Properties properties)
			throws DrdaException {
		
		if (logger.isLoggable(Level.FINEST)) {
			Object parms[] = new Object[2];
			parms[0] = "callType: " + getCallTypeInString(callType);
			parms[1] = "fetchSize: " + fetchSize;
			logger.entering(this.getClass().getName(), "writeRetrieveCallUnqualified(AIBImpl,int,int,Properties)", parms);
		}
		writeCommand(callType, fetchSize, properties, aib, 1);
		writeDLIFunction(callType);
		writeAIB(callType, aib);
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "writeRetrieveCallUnqualified(AIBImpl,int,int,Properties)");
		}
	}

	/**
	 * Writes the Retrieve call which returns the xml metadata for IMSMETADATA
	 * requests.
	 * 
	 * @param ssaList
	 *            The SSAs, each as a byte array.
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @param callType
	 *            the type of dli call.
	 * @param properties
	 *            The properties is the reference to the DDM extended parameter
	 *            client capabilities.
	 * @throws DrdaException
	 */
	public void writeCatalogMetaDataAsXML(byte[][] ssaList, AIBImpl aib, int callType, Properties properties)
			throws DrdaException {
		
		if (logger.isLoggable(Level.FINEST)) {
			Object parms[] = new Object[2];
			parms[0] = "callType: " + getCallTypeInString(callType);
			logger.entering(this.getClass().getName(), "writeRetrieveCallUnqualified(byte[][], AIBImpl,int,Properties)", parms);
		}
		// For catalog calls the level count sent is the number of SSAs, not a count of 0xC4
		// command codes, and the fetch size is always 0.
		writeCommand(callType, 0, properties, aib, ssaList.length);
		writeDLIFunction(callType);
		writeAIB(callType, aib);
		writeSSAList(ssaList);
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "writeRetrieveCallUnqualified(byte[][], AIBImpl,int,Properties)");
		}
	}

	/**
	 * Writes the SSAs into the outputstream.
	 * 
	 * @param ssaList
	 *            The byte array having SSA list.
	 */
	private void writeSSAList(byte[][] ssaList) throws DrdaException {
		t4Agent_.t4DLICallRequest_.writeSSAList(ssaList);
	}

	/**
	 * Writes the Continue Query command into the outputstream.
	 * 
	 * @param path
	 *            the path which has a set of PCBs.
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @param fetchSize
	 *            number of rows to be fetched.
	 * @param properties
	 *            The properties is the reference to the DDM extended parameter
	 *            client capabilities.
	 * 
	 */
	public void writeContinue(PathImpl path, AIBImpl aib, int fetchSize, Properties properties) throws DrdaException {
		t4Agent_.t4DLICallRequest_.writeCNTQRY(fetchSize, properties, aib);
	}

	/**
	 * Reads the batched retrieve call.
	 * 
	 * @param pathSet
	 *            The pathSet is the set of paths to database objects the user
	 *            wants retrieved one after one.
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 */
	public void readRetrieveCallBatch(PathSetImpl pathSet, AIBImpl aib) throws DrdaException {
		t4Agent_.t4DLICallReply_.readOpenQuery(pathSet, aib);
	}

	/**
	 * Reads the retrieve call.
	 * 
	 * @param path
	 *            The path to the database object the user wants retrieved.
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @throws DrdaException
	 */
	public void readRetrieveCall(PathImpl path, AIBImpl aib) throws DrdaException {
		t4Agent_.t4DLICallReply_.readOpenQuery(path, aib);
	}

	/**
	 * Reads the update call reply.
	 * 
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * 
	 * @return returns total number of rows affected
	 */
	public int readExecuteImmediate(AIBImpl aib) throws DrdaException {
		return t4Agent_.t4DLICallReply_.readExecuteImmediate(aib);
	}

	/**
	 * Reads the unqualified retrieve call.
	 * 
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @return returns the data read
	 * @throws DrdaException
	 */
	public byte[] readRetrieveCallUnqualified(AIBImpl aib) throws DrdaException {
		return t4Agent_.t4DLICallReply_.readOpenQuery(aib);
	}

	/**
	 * Reads the retrieve CatalogMetaData call.
	 * 
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @return returns the data read
	 * @throws DrdaException
	 */
	public byte[] readCatalogMetaDataAsXML(AIBImpl aib) throws DrdaException {
		return t4Agent_.t4DLICallReply_.readOpenQuery(aib);
	}

	/**
	 * Reads the CNTQRY command from the input stream.
	 * 
	 * @param pathSet
	 *            The pathSet is the set of paths to the database objects.
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @throws DrdaException
	 * @return returns true, if more rows can be fetched, otherwise it returns
	 *         false.
	 */
	public boolean readContinue(PathSetImpl pathSet, AIBImpl aib) throws DrdaException {
		return t4Agent_.t4DLICallReply_.readContinueQuery(pathSet, aib);
	}

	/**
	 * Writes the SSA list.
	 * 
	 * @param ssaList
	 *            The ssaList contains all the SSA in a DLI call.
	 */
	private void writeSSAList(SSAListImpl ssaList) throws DrdaException {
		t4Agent_.t4DLICallRequest_.writeSSAList(ssaList);
	}

	/**
	 * Writes the FieldList.
	 * 
	 * @param callType
	 *            the type of dli call.
	 * @param path
	 *            The path to the database object the user wants retrieved.
	 */
	private void writeFieldList(int callType, PathImpl path) throws DrdaException {
		switch (callType) {
		case GU:
		case GHU:
		case GN:
		case GHN:
		case GNP:
		case GHNP:
		case RETRIEVE:
			t4Agent_.t4DLICallRequest_.writeRTRVFLDList(this, path);
			break;
		case REPL:
		case ISRT:
		case CREATE:
		case UPDATE:
			t4Agent_.t4DLICallRequest_.writeFLDEntryList(this, path);
			break;
		}
	}

	/**
	 * Writes the FieldListRel.
	 * 
	 * @param callType
	 *            the type of dli call.
	 * @param path
	 *            The path to the database object the user wants retrieved.
	 */
	private void writeFieldListRel(int callType, PathImpl path) throws DrdaException {
		switch (callType) {
		case GU:
		case GHU:
		case GN:
		case GHN:
		case GNP:
		case GHNP:
		case RETRIEVE:
			t4Agent_.t4DLICallRequest_.writeRTRVFLDRelList(this, path);
			break;
		case REPL:
		case UPDATE:
			t4Agent_.t4DLICallRequest_.writeFLDEntryRelList(this, callType, path);
			break;
		case ISRT:
		case CREATE:
			t4Agent_.t4DLICallRequest_.writeFLDEntryList(this, path);
			break;
		case DELETE:
			break;
		}
	}

	/**
	 * Writes the SegmentList.
	 * 
	 * @param callType
	 *            the type of dli call.
	 * @param path
	 *            The path to the database object the user wants retrieved.
	 */
	private void writeSegmentList(int callType, PathImpl path) throws DrdaException {
		switch (callType) {
		case ISRT:
		case CREATE:
		case DELETE:
			break;
		case GU:
		case GHU:
		case GN:
		case GHN:
		case GNP:
		case GHNP:
		case REPL:
		case RETRIEVE:
		case UPDATE:
			t4Agent_.t4DLICallRequest_.writeSegmentList(path);
			break;
		}
	}

	/**
	 * Writes the AIB.
	 * 
	 * @param callType
	 *            the type of dli call.
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 */
	private void writeAIB(int callType, AIBImpl aib) throws DrdaException {
		// DLET and REPL send no AIB, and a call type not listed here sends none either.
		switch (callType) {
		case GU:
		case GHU:
		case GN:
		case GHN:
		case GNP:
		case GHNP:
		case ISRT:
		case CREATE:
		case RETRIEVE:
		case UPDATE:
		case DELETE:
		case GUR:
			t4Agent_.t4DLICallRequest_.writeAIB(aib);
			break;
		case DLET:
		case REPL:
		}
	}

	/**
	 * Writes the DLI function.
	 * 
	 * @param callType
	 *            the type of dli call.
	 */

	private void writeDLIFunction(int callType) throws DrdaException {
		// The function name is looked up from the table. A type missing from it yields null, and
		// the padding to 4 characters in the table is part of the value sent.
		String dliFunction = callsTable.lookup(callType);
		t4Agent_.t4DLICallRequest_.writeDLIFunc(this, dliFunction);
	}

	/**
	 * Writes the DLI Flag.
	 */
	private void writeDLIFuncFlg() throws DrdaException {
		t4Agent_.t4DLICallRequest_.writeDLIFuncFlg(this);
	}

	/**
	 * Writes the DLI commands.
	 * 
	 * @param callType
	 *            the type of dli call.
	 * @param fetchSize
	 *            number of rows to be fetched.
	 * @param properties
	 *            The properties is the reference to the DDM extended parameter
	 *            client capabilities.
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @param segmentLevelsCount
	 *            number of levels for the hierarchical path.
	 */
	private void writeCommand(int callType, int fetchSize, Properties properties, AIBImpl aib, int segmentLevelsCount)
			throws DrdaException {
		// A retrieval type opens a query, while a change type is sent as an execute-immediate. Any
		// other type writes no command at all.
		switch (callType) {
		case GU:
		case GHU:
		case GN:
		case GHN:
		case GNP:
		case GHNP:
		case RETRIEVE:
		case GUR:
			t4Agent_.t4DLICallRequest_.writeOPNQRY(fetchSize, properties, aib, segmentLevelsCount);
			break;
		case REPL:
		case ISRT:
		case CREATE:
		case UPDATE:
		case DLET:
		case DELETE:
			t4Agent_.t4DLICallRequest_.writeEXCSQLIMM(aib);
			break;
		}
	}

	/**
	 * This maps each call type to the DLI function name sent on the wire. Short names are
	 * blank-padded to 4 characters, except "GUR", and the names for CREATE, RETRIEVE, UPDATE and
	 * DELETE are longer.
	 */
	private class DLICallsTable extends Hashtable<Integer, String> {
		private static final long serialVersionUID = -6619401842019101436L;

		DLICallsTable() {
			put(new Integer(CREATE), "CREATE");  
			put(new Integer(RETRIEVE), "RETRIEVE");   
			put(new Integer(UPDATE), "UPDATE");  
			put(new Integer(DELETE), "DELETE");  
			put(new Integer(GHN), "GHN "); 
			put(new Integer(GHNP), "GHNP"); 
			put(new Integer(GHU), "GHU ");
			put(new Integer(GN), "GN  ");
			put(new Integer(GNP), "GNP ");
			put(new Integer(GU), "GU  ");
			put(new Integer(DLET), "DLET"); 
			put(new Integer(ISRT), "ISRT"); 
			put(new Integer(REPL), "REPL"); 
			put(new Integer(GUR), "GUR"); 
		}

		String lookup(int callType) {
			return this.get(new Integer(callType));
		}
	}

	/**
	 * This is used for trace output only, and any value not listed gives "UNKNOWN".
	 */
	private String getCallTypeInString(int callType) {
		String type = "UNKNOWN";
		
		switch (callType) {
			case T4DLICall.GU: 
				type = "GU";   
				break;
	        case T4DLICall.GHU:
	        	type = "GHU"; 
	        	break;
	        case T4DLICall.GN:
	        	type = "GN";  
	        	break;
	        case T4DLICall.GHN:
	        	type = "GHN"; 
	        	break;
	        case T4DLICall.GNP: 
	        	type = "GNP";  
	        	break;
	        case T4DLICall.GHNP:
	        	type = "GHNP"; 
	        	break;
	        case T4DLICall.DLET:
	        	type = "DLET"; 
	        	break;
	        case T4DLICall.REPL:
	        	type = "REPL";  
	        	break;
	        case T4DLICall.ISRT: 
	        	type = "ISRT"; 
	        	break;
	        case T4DLICall.CREATE:
	        	type = "CREATE";   
	        	break;
	        case T4DLICall.RETRIEVE:
	        	type = "RETRIEVE";   
	        	break;
	        case T4DLICall.UPDATE:
	        	type = "UPDATE"; 
	        	break;
	        case T4DLICall.DELETE: 
	        	type = "DELETE";  
	        	break;
	        case T4DLICall.GUR:
	        	type = "GUR";
	        	break;
		}
		
		return type;
	}
	/**
	 * Processes a path call request to get the data.
	 * 
	 * @param aib
	 *            the <class>AIB</class> for the database request.
	 * @param callType
	 *            the type of dli call.
	 * @throws DrdaException
	 */
	public void retrieve(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType, Properties properties)
			throws DrdaException {
		
		// The properties are kept so that continueRetrieve can reuse them for the follow-up fetch,
		// which does not receive them as a parameter.
		this.properties = properties;
		flowRetrieveCall(path, ssaList, aib, callType, properties);
	}

	/**
	 * Processes an unqualified path call request to get the data.
	 * 
	 * @param aib
	 *            the <class>AIB</class> for the database request.
	 * @param callType
	 *            the type of dli call.
	 * @throws DrdaException
	 */
	public byte[] retrieveUnqualified(AIBImpl aib, int callType, Properties properties) throws DrdaException {
		return flowRetrieveCallUnqualified(aib, callType, properties);
	}

	/**
	 * Processes a CatalogMetaData call.
	 * 
	 * @param aib
	 *            the <class>AIB</class> for the database request.
	 * @param callType
	 *            the type of dli call.
	 * @throws DrdaException
	 */
	public byte[] getCatalogMetaDataAsXML(byte[][] ssaList, AIBImpl aib, int callType, Properties properties)
			throws DrdaException {
		return flowCatalogMetaDataAsXMLCall(ssaList, aib, callType, properties);
	}

	/**
	 * Flows an INIT call with the given init type (for example STATUS GROUPA) in the I/O area and
	 * returns the status code the server set.
	 *
	 * @param aib
	 *            the AIB, naming the I/O PCB
	 * @param callType
	 *            the call type of INIT
	 * @param initType
	 *            the init type
	 * @return the status code
	 * @throws DrdaException
	 */
	public short initStatusGroup(AIBImpl aib, int callType, String initType) throws DrdaException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "initStatusGroup(AIBImpl, int, String)", "callType: " + callType);
		}
		byte[] ioarea;
		try {
			ioarea = initType.getBytes("Cp1047");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new DrdaException(e);
		}
		t4Agent_.beginWriteChainOutsideUOW();
		t4Agent_.t4ConnectionRequest_.writeImsCall("INIT", aib, ioarea);
		t4Agent_.flowOutsideUOW();
		t4Agent_.t4ConnectionReply_.readImsCall("INIT", aib);
		short sc = aib.getDBPCB().getStatusCode();
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "initStatusGroup(AIBImpl, int, String)", sc);
		}
		return sc;
	}

	/**
	 * Replaces the data of the given path call request.
	 * 
	 * @param path
	 *            The path to the database object the user wants replaced.
	 * @param ssaList
	 *            the list of SSAs containing searching and path data
	 * @param aib
	 *            the <class>AIB</class> for the database request.
	 * @param callType
	 *            the type of dli call.
	 * @throws DrdaException
	 */
	public short replace(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType) throws DrdaException {
		return flowUpdateCall(path, ssaList, aib, callType, null);
	}

	/**
	 * Inserts the data of the given path call request.
	 * 
	 * @param path
	 *            The path to the database object the user wants inserted.
	 * @param ssaList
	 *            the list of SSAs containing searching and path data.
	 * @param aib
	 *            the <class>AIB</class> for the database request.
	 * @param callType
	 *            the type of dli call.
	 * @throws DrdaException
	 */
	public short insert(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType) throws DrdaException {
		return flowUpdateCall(path, ssaList, aib, callType, null);
	}

	/**
	 * Deletes the data of the given path call request.
	 * 
	 * @param path
	 *            The path to the database object the user wants deleted.
	 * @param ssaList
	 *            the List of SSAs containing searching.
	 * @param aib
	 *            the <class>AIB</class> for the database request.
	 * @param callType
	 *            the type of dli call.
	 * @throws DrdaException
	 */
	public short delete(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType) throws DrdaException {
		return flowUpdateCall(path, ssaList, aib, callType, null);
	}

	/***
	 * Deletes the data in batch.
	 * 
	 * @param path
	 *            The path to the database object the user wants deleted.
	 * @param ssaList
	 *            the list of SSAs containing searching and path data
	 * @param aib
	 *            the <class>AIB</class> for the database request.
	 * @param callType
	 *            the type of dli call.
	 * @return returns the total number of rows affected
	 * @throws DrdaException
	 */
	public int batchDelete(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType) throws DrdaException {
		return flowUpdateCallBatch(path, ssaList, aib, callType, null, null);
	}

	/***
	 * Deletes the data in batch.
	 * 
	 * @param path
	 *            The path to the database object the user wants deleted.
	 * @param ssaList
	 *            the list of SSAs containing searching and path data
	 * @param aib
	 *            the <class>AIB</class> for the database request.
	 * @param callType
	 *            the type of dli call.
	 * @return returns the total number of rows affected
	 * @throws DrdaException
	 */
	public int batchDelete(PathImpl path, Vector<SSAListImpl> ssaList, AIBImpl aib, int callType)
			throws DrdaException {
		return flowUpdateCallBatch(path, ssaList, aib, callType, null);
	}

	/***
	 * Updates the data in batch.
	 * 
	 * @param path
	 *            The path to the database object the user wants updated.
	 * @param ssaList
	 *            the list of SSAs containing searching and path data
	 * @param aib
	 *            the <class>AIB</class> for the database request.
	 * @param callType
	 *            the type of dli call.
	 * @return returns the total number of rows affected
	 * @throws DrdaException
	 */
	public int batchUpdate(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType, SSAListImpl ssaListForReplace)
			throws DrdaException {
		return flowUpdateCallBatch(path, ssaList, aib, callType, null, ssaListForReplace);
	}

	/***
	 * Updates the data in batch.
	 * 
	 * @param path
	 *            The path to the database object the user wants updated.
	 * @param ssaList
	 *            the list of SSAs containing searching and path data
	 * @param aib
	 *            the <class>AIB</class> for the database request.
	 * @param callType
	 *            the type of dli call.
	 * @return returns the total number of rows affected
	 * @throws DrdaException
	 */
	public int batchUpdate(PathImpl path, Vector<SSAListImpl> ssaList, AIBImpl aib, int callType)
			throws DrdaException {
		return flowUpdateCallBatch(path, ssaList, aib, callType, null);
	}

	/***
	 * Retrieves the data in batch.
	 * 
	 * @param pathSet
	 *            The pathSet is the set of paths to database objects the user
	 *            wants retrieved one after one.
	 * @param ssaList
	 *            The SSAs (Search Segment Arguments) are the user filters that
	 *            restrict data retrieval. The SSA specifies segment name of the
	 *            segment to be retrieved and qualification.
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @param callType
	 *            the type of dli call.
	 * @param fetchSize
	 *            The fetchSize is the number of rows a retrieve call can return
	 *            in a single RETRIEVE DRDA DSS Request.
	 * @param properties
	 *            The properties is the reference to the DDM extended parameter
	 *            client capabilities.
	 * @throws DrdaException
	 */
	public void batchRetrieve(PathSetImpl pathSet, SSAListImpl ssaList, AIBImpl aib, int callType, int fetchSize,
			Properties properties) throws DrdaException {
		
		this.properties = properties;
		flowRetrieveCallBatch(pathSet, ssaList, aib, callType, fetchSize, properties);
	}

	/***
	 * Retrieves the data in batch.
	 * 
	 * @param pathSet
	 *            The pathSet is the set of paths to database objects the user
	 *            wants retrieved one after one.
	 * @param ssaList
	 *            the List of SSAs containing searching.
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @param callType
	 *            the type of dli call.
	 * @param fetchSize
	 *            The fetchSize is the number of rows a retrieve call can return
	 *            in a single RETRIEVE DRDA DSS Request.
	 * @param properties
	 *            The properties is the reference to the DDM extended parameter
	 *            client capabilities.
	 * @throws DrdaException
	 */
	public void batchRetrieve(PathSetImpl pathSet, Vector<SSAListImpl> ssaList, AIBImpl aib, int callType, int fetchSize,
			Properties properties) throws DrdaException {
		
		this.properties = properties;
		flowRetrieveCallBatch(pathSet, ssaList, aib, callType, fetchSize, properties);
	}

	/***
	 * Fetches the next batch of rows.
	 * 
	 * @param pathSet
	 *            The pathSet is the set of paths to database objects the user
	 *            wants retrieved one after one.
	 * @param fetchSize
	 *            The fetchSize is the number of rows a retrieve call can return
	 *            in a single RETRIEVE DRDA DSS Request.
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * 
	 * @return returns true, if more rows can be fetched, otherwise it returns
	 *         false.
	 * @throws DrdaException
	 */
	public boolean continueRetrieve(PathSetImpl pathSet, int fetchSize, AIBImpl aib) throws DrdaException {
		// This uses the properties saved by the last retrieve or batchRetrieve, which are null if
		// neither has run.
		return flowContinue(pathSet, aib, fetchSize, properties);
	}

	/**
	 * Processes a batched path call request to get the data.
	 * 
	 * @param pathSet
	 *            The set of paths to the database objects the user wants
	 *            retrieved.
	 * @param ssaList
	 *            the list of SSAs containing searching.
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @param callType
	 *            the type of dli call.
	 * @throws DrdaException
	 */
	private void flowRetrieveCallBatch(PathSetImpl pathSet, SSAListImpl ssaList, AIBImpl aib, int callType,
			int fetchSize, Properties properties) throws DrdaException {
		// Each flow opens a write chain, writes the request, sends it, and only then reads the
		// reply. Reading before the flow would find no reply.
		t4Agent_.beginWriteChainOutsideUOW();
		writeCall(pathSet.getPath(), ssaList, aib, callType, fetchSize, properties, null);
		t4Agent_.flowOutsideUOW();
		readRetrieveCallBatch(pathSet, aib);
	}

	/**
	 * Processes a batched path call request to get the data.
	 * 
	 * @param pathSet
	 *            The set of paths to the database objects the user wants
	 *            retrieved.
	 * @param ssaList
	 *            the list of SSAs containing searching.
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @param callType
	 *            the type of dli call.
	 * @throws DrdaException
	 */
	private void flowRetrieveCallBatch(PathSetImpl pathSet, Vector<SSAListImpl> ssaList, AIBImpl aib, int callType,
			int fetchSize, Properties properties) throws DrdaException {
		t4Agent_.beginWriteChainOutsideUOW();
		writeCall(pathSet.getPath(), ssaList, aib, callType, fetchSize, properties);
		t4Agent_.flowOutsideUOW();
		readRetrieveCallBatch(pathSet, aib);
	}

	/**
	 * Updates the data of the given path call request.
	 * 
	 * @param path
	 *            The path to the database object the user wants updated.
	 * @param ssaList
	 *            the list of SSAs containing searching and path data
	 * @param aib
	 *            the <class>AIB</class> for the database request.
	 * @param callType
	 *            the type of dli call.
	 * @throws DrdaException
	 */
	private short flowUpdateCall(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType, Properties properties)
			throws DrdaException {
		t4Agent_.beginWriteChainOutsideUOW();
		writeCall(path, ssaList, aib, callType, 1, properties, null);
		t4Agent_.flowOutsideUOW();
		readExecuteImmediate(aib);
		// The single-row update calls return the PCB status code, not the row count from the
		// reply.
		return aib.getDBPCB().getStatusCode();
	}

	/***
	 * Updates the data in batch.
	 * 
	 * @param path
	 *            The path to the database object the user wants updated.
	 * @param ssaList
	 *            the list of SSAs containing searching and path data
	 * @param aib
	 *            the <class>AIB</class> for the database request.
	 * @param callType
	 *            the type of dli call.
	 * @return returns the total number of rows affected
	 * @throws DrdaException
	 */
	private int flowUpdateCallBatch(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType, Properties properties,
			SSAListImpl ssaListForReplace) throws DrdaException {
		t4Agent_.beginWriteChainOutsideUOW();
		writeCall(path, ssaList, aib, callType, 1, properties, ssaListForReplace);
		t4Agent_.flowOutsideUOW();
		return readExecuteImmediate(aib);
	}

	/***
	 * Updates the data in batch.
	 * 
	 * @param path
	 *            The path to the database object the user wants updated.
	 * @param ssaList
	 *            the list of SSAs containing searching and path data
	 * @param aib
	 *            the <class>AIB</class> for the database request.
	 * @param callType
	 *            the type of dli call.
	 * @return returns the total number of rows affected
	 * @throws DrdaException
	 */
	private int flowUpdateCallBatch(PathImpl path, Vector<SSAListImpl> ssaList, AIBImpl aib, int callType,
			Properties properties) throws DrdaException {
		t4Agent_.beginWriteChainOutsideUOW();
		writeCall(path, ssaList, aib, callType, 1, properties);
		t4Agent_.flowOutsideUOW();
		return readExecuteImmediate(aib);
	}

	/**
	 * Processes a path call request to get the data.
	 * 
	 * @param path
	 *            The path to the database object the user wants retrieved.
	 * @param ssaList
	 *            the list of SSAs containing searching.
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @param callType
	 *            the type of dli call.
	 * @throws DrdaException
	 */
	private void flowRetrieveCall(PathImpl path, SSAListImpl ssaList, AIBImpl aib, int callType, Properties properties)
			throws DrdaException {
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(), "flowRetrieveCall(PathImpl,SSAListImpl,AIBImpl,int,Properties)");
		}
		
		t4Agent_.beginWriteChainOutsideUOW();
		writeCall(path, ssaList, aib, callType, 1, properties, null);
		t4Agent_.flowOutsideUOW();
		readRetrieveCall(path, aib);
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "flowRetrieveCall(PathImpl,SSAListImpl,AIBImpl,int,Properties)");
		}
	}

	/**
	 * Processes an Unqualified path call request to get the data.
	 * 
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @param callType
	 *            the type of dli call.
	 * @throws DrdaException
	 */
	private byte[] flowRetrieveCallUnqualified(AIBImpl aib, int callType, Properties properties) throws DrdaException {
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(), "flowRetrieveCallUnqualified(AIBImpl,int,Properties)");
		}
		
		t4Agent_.beginWriteChainOutsideUOW();
		writeRetrieveCallUnqualified(aib, callType, 1, properties);
		t4Agent_.flowOutsideUOW();
		byte[] retVal = readRetrieveCallUnqualified(aib);
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "flowRetrieveCallUnqualified(AIBImpl,int,Properties)");
		}
		return retVal;
	}

	/**
	 * Processes an Catalog MetaData call.
	 * 
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 * @param callType
	 *            the type of dli call.
	 * @throws DrdaException
	 */
	private byte[] flowCatalogMetaDataAsXMLCall(byte[][] ssaList, AIBImpl aib, int callType, Properties properties)
			throws DrdaException {
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(), "flowCatalogMetaDataAsXMLCall(byte[][], AIBImpl,int,Properties)");
		}
		t4Agent_.beginWriteChainOutsideUOW();
		writeCatalogMetaDataAsXML(ssaList, aib, callType, properties);
		t4Agent_.flowOutsideUOW();
		byte[] retVal = null;
		retVal = readCatalogMetaDataAsXML(aib);
		String reasonCode = aib.getReasonCodeHex();
		String returnCode = aib.getReturnCodeHex();
		// Only return code "108" is mapped to specific messages, and the codes are compared as hex
		// strings, so "33c" must stay lowercase to match; any other return or reason code falls
		// through to the status-code check below.
		if (returnCode.equals("108")) {
			if (reasonCode.equals("342")) {
				throw new DrdaException(DrdaMessages.getIMSBundle().getString("NOGURXML"));
			}
			else if (reasonCode.equals("338")) {
				byte[] resourceTypeInBytes = new byte[8];
				byte[] resourceNameInBytes = new byte[8];
				// With one SSA the resource type and name come from that SSA; with two or more
				// they come from the second one. Each copy takes 8 bytes at offset 0x13 (19) and
				// 0x1B (27), so every SSA read here must be at least 35 bytes long or arraycopy
				// throws.
				if (ssaList.length == 1) {
					System.arraycopy(ssaList[0], 0x13, resourceTypeInBytes, 0, 8);
					System.arraycopy(ssaList[0], 0x1B, resourceNameInBytes, 0, 8);
				} else {
					System.arraycopy(ssaList[1], 0x13, resourceTypeInBytes, 0, 8);
					System.arraycopy(ssaList[1], 0x1B, resourceNameInBytes, 0, 8);
				}
				// The DrdaException thrown inside this try is itself caught by the catch below and
				// wrapped in a second DrdaException, so callers see the message as the cause, not
				// at the top level.
				try {
					// The SSA bytes are EBCDIC (code page 1047) and padded to 8, so they are
					// decoded and trimmed before going into the message.
					Object[] inserts = { (new String(resourceTypeInBytes, "Cp1047")).trim(),
							(new String(resourceNameInBytes, "Cp1047")).trim() };
					throw new DrdaException(DrdaMessages.getIMSBundle().getString("NOCATACB", inserts));
				} catch (Exception e) {
					throw new DrdaException(e);
				}
			}
			else if (reasonCode.equals("33c")) {
				byte[] resourceTypeInBytes = new byte[8];
				byte[] resourceNameInBytes = new byte[8];
				if (ssaList.length == 1) {
					System.arraycopy(ssaList[0], 0x13, resourceTypeInBytes, 0, 8);
					System.arraycopy(ssaList[0], 0x1B, resourceNameInBytes, 0, 8);
				} else {
					System.arraycopy(ssaList[1], 0x13, resourceTypeInBytes, 0, 8);
					System.arraycopy(ssaList[1], 0x1B, resourceNameInBytes, 0, 8);
				}
				try {
					Object[] inserts = { (new String(resourceTypeInBytes, "Cp1047")).trim(),
							(new String(resourceNameInBytes, "Cp1047")).trim() };
					throw new DrdaException(DrdaMessages.getIMSBundle().getString("NOGURVLD", inserts));
				} catch (Exception e) {
					throw new DrdaException(e);
				}
			}
			else if (reasonCode.equals("344")) {
				byte[] resourceTypeInBytes = new byte[8];
				byte[] resourceNameInBytes = new byte[8];
				if (ssaList.length == 1) {
					System.arraycopy(ssaList[0], 0x13, resourceTypeInBytes, 0, 8);
					System.arraycopy(ssaList[0], 0x1B, resourceNameInBytes, 0, 8);
				} else {
					System.arraycopy(ssaList[1], 0x13, resourceTypeInBytes, 0, 8);
					System.arraycopy(ssaList[1], 0x1B, resourceNameInBytes, 0, 8);
				}
				try {
					Object[] inserts = { (new String(resourceTypeInBytes, "Cp1047")).trim(),
							(new String(resourceNameInBytes, "Cp1047")).trim() };
					throw new DrdaException(DrdaMessages.getIMSBundle().getString("NOGURNFD", inserts));
				} catch (Exception e) {
					throw new DrdaException(e);
				}
			}
		}
		// A status code of zero is replaced with 0x4040, which is two EBCDIC blanks, before the
		// check, so the helper always sees the blank form for a clean GUR.
		short sc = aib.getDBPCB().getStatusCode();
		if (sc == 0) {
			sc = 0x4040;
		}
		// This check runs only when none of the mapped reason codes above threw.
		StatusCodeHelper.checkStatusCode("GUR", aib, sc);
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "flowCatalogMetaDataAsXMLCall(byte[][], AIBImpl,int,Properties)");
		}
		
		return retVal;
	}

	/***
	 * Fetches the next batch of rows.
	 * 
	 * @param pathSet
	 *            The pathSet is the set of paths to database objects the user
	 *            wants retrieved one after one.
	 * @param fetchSize
	 *            The fetchSize is the number of rows a retrieve call can return
	 *            in a single RETRIEVE DRDA DSS Request.
	 * @param aib
	 *            The AIB is an authentication token and also contains
	 *            information about returning conditions.
	 */
	private boolean flowContinue(PathSetImpl pathSet, AIBImpl aib, int fetchSize, Properties properties)
			throws DrdaException {
		t4Agent_.beginWriteChainOutsideUOW();
		writeContinue(pathSet.getPath(), aib, fetchSize, properties);
		t4Agent_.flowOutsideUOW();
		return readContinue(pathSet, aib);
	}
}
