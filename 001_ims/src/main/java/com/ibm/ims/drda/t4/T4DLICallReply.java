package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathInfo;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.SegmentEntry;
import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Class T4DLICallReply. Represents message sent from IMS Open Database Manager to JDBC client
 */
public class T4DLICallReply extends T4ConnectionReply {
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda"); //$NON-NLS-1$

	/**
	 * Constructor
	 * @param t4Agent T4 agent
	 * @param bufferSize maximum buffer size
	 */
	T4DLICallReply(T4Agent t4Agent,
					int bufferSize)
	{
		super(t4Agent,
			  bufferSize);
	}

	/**
	 * Read OpenQuery message from Open Database Manager
	 * @param aib PCB
	 * @return raw data read
	 * @throws DrdaException
	 */
	protected byte[] readOpenQuery(AIBImpl aib) throws DrdaException {
		byte[] rv = null;
		// The chain must be started before parsing and ended after it, so that the reply's DSS
		// chain is fully consumed before the next request.
		startSameIdChainParse();
		rv = parseOPNQRYreply(aib);
		endOfSameIdChainData();
		return rv;
	}

	/**
	 * Read OpenQuery message from Open Database Manager. Overlay data into PathSet
	 * @param pathSet PathSet to fill
	 * @param aib PCB
	 * @throws DrdaException
	 */
	protected void readOpenQuery(PathSetImpl pathSet,
								 AIBImpl aib) throws DrdaException
	{
		if (logger.isLoggable(Level.FINEST))
		{
			logger.entering(getClass().getName(), "readOpenQuery(PathSetImpl,AIBImpl)"); // $NON-NLS-1$
		}
		startSameIdChainParse();
		parseOPNQRYreply(pathSet, aib);
		endOfSameIdChainData();
		if (logger.isLoggable(Level.FINEST))
		{
			logger.exiting(getClass().getName(), "readOpenQuery(PathSetImpl,AIBImpl)"); // $NON-NLS-1$
		}
	}

	/**
	 * Read OpenQuery message from Open Database Manager. Overlay data into Path
	 * @param path Path to fill
	 * @param aib PCB
	 * @throws DrdaException
	 */
	protected void readOpenQuery(PathImpl path,
								 AIBImpl aib) throws DrdaException
	{
		startSameIdChainParse();
		parseOPNQRYreply(path, aib);
		endOfSameIdChainData();
	}

	/**
	 * Read EXCSQLIMM message from Open Database Manager
	 * @param aib PCB
	 * @return number of rows updated
	 * @throws DrdaException
	 */
	protected int readExecuteImmediate(AIBImpl aib) throws DrdaException {
		int updateCount = 0;
		startSameIdChainParse();
		updateCount = parseEXCSQLIMMreply(aib);
		endOfSameIdChainData();
		return updateCount;
	}

	/**
	 * Parse message received in response to EXCSQLIMM
	 * @param aib PCB
	 * @return number of rows updated
	 * @throws DrdaException
	 */
	private int parseEXCSQLIMMreply(AIBImpl aib) throws DrdaException
	{
		int peekCP = parseTypdefsOrMgrlvlovrs(); // parse DSS's between chains

		int updateCount = 0;
		// Only an update reply counts as success. Anything else is handed to the error parser, and
		// updateCount stays 0 if that parser returns.
		if (peekCP == CodePoint.RDBUPDRM)
		{
			updateCount = parseRDBUPDRM(aib);
			peekCP = parseTypdefsOrMgrlvlovrs(); // parse DSS's between chains
		}
		else
		{
			parseExecuteImmediateError(aib);
		}
		return updateCount;
	}

	/**
	 * Parse a RDB Update Reply Message
	 * @param aib PCB
	 * @return number of rows updated
	 * @throws DrdaException
	 */
	protected int parseRDBUPDRM(AIBImpl aib) throws DrdaException {
		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO; // server completed the request successfully
		boolean rdbnamReceived = false;
		boolean srvdgnReceived = false; // Server Diagnostics
		boolean updcntReceived = false; // Rows Updated

		int updateCount = 0; // UPDCNT
		boolean aibdbpcbReceived = false;
		byte[] aibdbpcb = null;

		parseLengthAndMatchCodePoint(CodePoint.RDBUPDRM);

		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();

		// Each pass takes the known parameters in this order but accepts any order across passes.
		// A repeated parameter is rejected by checkAndGetReceivedFlag. Anything unrecognised goes
		// to doPrmnsprmSemantics.
		while (peekCP != END_OF_COLLECTION) {
			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);
				svrcod = parseSVRCOD(CodePoint.SVRCOD_INFO,
								CodePoint.SVRCOD_INFO);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);
				parseRDBNAM(true);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);
				parseSRVDGN(true);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.UPDCNT) {
				foundInPass = true;
				updcntReceived = checkAndGetReceivedFlag(updcntReceived);
				updateCount = parseUPDCNT();
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.OUTAIBDBPCB) {
				foundInPass = true;
				aibdbpcbReceived = checkAndGetReceivedFlag(aibdbpcbReceived);
				aibdbpcb = parseAIBDBPCB(false);
				parseAIB(aib, aibdbpcb, 0);
				peekCP = peekCodePoint();
			}

			if (!foundInPass) {
				doPrmnsprmSemantics(peekCP);
			}
		}

		// Pop only after the loop, once peekCodePoint reports -1 at the end of the pushed
		// collection length.
		popCollectionStack();

		// The server diagnostics are optional and are not passed to the required-object check.
		checkRequiredObjects(svrcodReceived,
				rdbnamReceived,
				updcntReceived,
				aibdbpcbReceived);

		t4Agent_.setSvrcod(svrcod);

		return updateCount;
	}

	protected boolean readContinueQuery(PathSetImpl pathSet,
			AIBImpl aib) throws DrdaException
	{
		boolean result = false;
		startSameIdChainParse();
		result = parseCNTQRYreply(pathSet, aib);
		endOfSameIdChainData();
		return result;
	}

	/**
	 * Parse message sent by Open Database Manager in response to OPNQRY request
	 * @param aib PCB
	 * @return raw data received
	 * @throws DrdaException
	 */
	private byte[] parseOPNQRYreply(AIBImpl aib) throws DrdaException {
		byte[] data = null;

		int peekCP = peekCodePoint();

		// The open and update reply code points both go to parseOpenQuery. It matches the OPNQRYRM
		// code point first, so the update case only passes if that match succeeds.
		if (peekCP == CodePoint.OPNQRYRM) {
			data = parseOpenQuery(aib);
			peekCP = peekCodePoint();
		} else if (peekCP == CodePoint.RDBUPDRM) {
			data = parseOpenQuery(aib);
			peekCP = peekCodePoint();
		} else if (peekCP == CodePoint.OPNQFLRM) {
			parseOpenQueryFailure(aib);
			peekCP = peekCodePoint();
		} else {
			parseOpenQueryError(aib);
			peekCP = peekCodePoint();
		}

		return data;
	}

	/**
	 * Parse message sent by Open Database Manager in response to OPNQRY request
	 * Overlay data into PathSet
	 * @param pathSet PathSet to fill
	 * @param aib PCB
	 * @throws DrdaException
	 */
	private void parseOPNQRYreply(PathSetImpl pathSet,
			AIBImpl aib) throws DrdaException
	{
		int peekCP = peekCodePoint();

		if (peekCP == CodePoint.OPNQRYRM) {
			parseOpenQuery(pathSet, aib);
			peekCP = peekCodePoint();
		} else if (peekCP == CodePoint.RDBUPDRM) {
			parseOpenQuery(pathSet, aib);
			peekCP = peekCodePoint();
		} else if (peekCP == CodePoint.OPNQFLRM) {
			parseOpenQueryFailure(aib);
			peekCP = peekCodePoint();
		} else {
			parseOpenQueryError(aib);
			peekCP = peekCodePoint();
		}
	}

	/**
	 * Parse message sent by Open Database Manager in response to OPNQRY request
	 * Overlay data into Path
	 * @param path Path to fill
	 * @param aib PCB
	 * @throws DrdaException
	 */
	private void parseOPNQRYreply(PathImpl path,
								  AIBImpl aib) throws DrdaException
	{
		int peekCP = peekCodePoint();

		if (peekCP == CodePoint.OPNQRYRM) {
			parseOpenQuery(path, aib);
			peekCP = peekCodePoint();
		} else if (peekCP == CodePoint.RDBUPDRM) {
			parseOpenQuery(path, aib);
			peekCP = peekCodePoint();
		} else if (peekCP == CodePoint.OPNQFLRM) {
			parseOpenQueryFailure(aib);
			peekCP = peekCodePoint();
		} else {
			parseOpenQueryError(aib);
			peekCP = peekCodePoint();
		}
	}

	private boolean parseCNTQRYreply(PathSetImpl pathSet,
			AIBImpl aib) throws DrdaException
	{
		boolean result = false;
		int peekCP = peekCodePoint();

		// A continue reply may start with data or go straight to end-of-query. In the second case
		// parseContinueQuery returns false because no rows came back.
		if (peekCP == CodePoint.QRYDTA ||
			peekCP == CodePoint.ENDQRYRM)
		{
			result = parseContinueQuery(peekCP, pathSet, aib);
		}
		else if (peekCP == CodePoint.RDBUPDRM)
		{
			parseOpenQuery(pathSet, aib);
			peekCP = peekCodePoint();
		}
		else if (peekCP == CodePoint.OPNQFLRM)
		{
			parseOpenQueryFailure(aib);
			peekCP = peekCodePoint();
		}
		else
		{
			parseOpenQueryError(aib);
			peekCP = peekCodePoint();
		}
		return result;
	}

	/**
	 * Process response to OPNQRY command
	 * @param aib
	 * @return byte [ ]
	 * @throws DrdaException
	 */
	private byte[] parseOpenQuery(AIBImpl aib) throws DrdaException {
		byte[] data = null;

		parseOPNQRYRM();
		parseQRYDSC();

		boolean qrydtaReceived = false;
		int peekCP = peekCodePoint();
		if (peekCP == CodePoint.QRYDTA) {
			qrydtaReceived = true;
			data = parseQRYDTA(aib);
			peekCP = peekCodePoint();
		}

		// Either data or an end-of-query reply must follow the descriptor. Receiving neither is a
		// protocol break and disconnects.
		if (peekCP == CodePoint.ENDQRYRM) {
			parseEndQuery(aib);
		} else if (!qrydtaReceived) {
			Object[] inserts = new Object[1];
			inserts[0] = "" + Integer.toHexString(CodePoint.ENDQRYRM);

			DisconnectException de = new DisconnectException(
					DrdaMessages.getIMSBundle().getString(
							"EXPECTED_CP_NOT_RECEIVED", inserts));
			if (logger.isLoggable(Level.SEVERE))
			{
				logger.throwing(getClass().getName(),
						"parseOpenQuery(AIBImpl)", de); // $NON-NLS-1$
			}
			throw de;
		}

		return data;
	}

	/**
	 * Process response to OPNQRY command
	 * Overlay data into PathSet
	 * @param pathSet PathSet to fill
	 * @param aib PCB
	 * @throws DrdaException
	 */
	private void parseOpenQuery(PathSetImpl pathSet,
			AIBImpl aib) throws DrdaException
	{
		parseOPNQRYRM();

		int peekCP = peekCodePoint();
		parseQRYDSC();

		peekCP = peekCodePoint();
		// The OPNQRY reply may hold several QRYDTA objects in a row. An ENDQRYRM after them means
		// the cursor is exhausted; its absence means more rows can be fetched with CNTQRY.
		while (peekCP == CodePoint.QRYDTA) {
			parseQRYDTA(pathSet, aib);
			peekCP = peekCodePoint();
		}

		if (peekCP == CodePoint.ENDQRYRM) {
			parseEndQuery(aib);
			pathSet.setHasMoreRows(false);
		} else {
			pathSet.setHasMoreRows(true);
		}
	}

	/**
	 * Process response to OPNQRY command
	 * Overlay data into Path
	 * @param path Path to fill
	 * @param aib PCB
	 * @throws DrdaException
	 */
	private void parseOpenQuery(PathImpl path,
								AIBImpl aib) throws DrdaException
	{
		parseOPNQRYRM();
		parseQRYDSC();

		boolean qrydtaReceived = false;
		int peekCP = peekCodePoint();
		if (peekCP == CodePoint.QRYDTA) {
			qrydtaReceived = true;
			parseQRYDTA(path, aib);
			peekCP = peekCodePoint();
		}

		if (peekCP == CodePoint.ENDQRYRM) {
			parseEndQuery(aib);
		} else if (!qrydtaReceived) {
			Object[] inserts = new Object[1];
			inserts[0] = "" + Integer.toHexString(CodePoint.ENDQRYRM);

			DisconnectException de = new DisconnectException(
					DrdaMessages.getIMSBundle().getString(
							"EXPECTED_CP_NOT_RECEIVED", inserts));

			if (logger.isLoggable(Level.WARNING))
			{
				logger.throwing(getClass().getName(),
						"parseOpenQuery(PathImpl, AIBImpl)", de); // $NON-NLS-1$
			}
			throw de;
		}
	}

	/**
	 * Process response to CNTQRY command
	 * Overlay data into PathSet
	 * @param pathSet PathSet to fill
	 * @param aib PCB
	 * @throws DrdaException
	 */
	private boolean parseContinueQuery(int peekCP,
			PathSetImpl pathSet,
			AIBImpl aib) throws DrdaException
	{
		boolean dataReturned = false;
		// The caller has already peeked the code point, so it is passed in rather than read again.
		while (peekCP == CodePoint.QRYDTA)
		{
			parseQRYDTA(pathSet, aib);
			peekCP = peekCodePoint();
			dataReturned = true;
		}

		if (peekCP == CodePoint.ENDQRYRM)
		{
			parseEndQuery(aib);
			pathSet.setHasMoreRows(false);
		}
		else
		{
			pathSet.setHasMoreRows(true);
		}

		return dataReturned;
	}

	private void parseOPNQRYRM() throws DrdaException
	{
		boolean svrcodReceived = false;
		boolean srvdgnReceived = false; // Server Diagnostics

		parseLengthAndMatchCodePoint(CodePoint.OPNQRYRM);

		int ddmLength = getDdmLength();
		ensureBLayerDataInBuffer(ddmLength);
		int peekCP = peekCodePoint();
		int length = 0;

		// This loop uses the fast readers over a buffered DDM, so ddmLength must shrink by each
		// parameter's peeked length. A parameter left unconsumed would loop on the same code
		// point.
		while (ddmLength > 0)
		{
			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD)
			{
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				length = peekedLength_;
				parseFastSVRCOD(CodePoint.SVRCOD_INFO,
						CodePoint.SVRCOD_SESDMG);
				ddmLength = adjustDdmLength(ddmLength, length);

				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN)
			{
				// server diagnostic info
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				length = peekedLength_;
				// The 4 subtracted is the parameter's length and code point header, leaving only
				// the diagnostic bytes.
				parseFastSRVDGN(false, length - 4);
				ddmLength = adjustDdmLength(ddmLength, length);

				peekCP = peekCodePoint();
			}

			if (!foundInPass)
			{
				doPrmnsprmSemantics(peekCP);
			}
		}

		checkRequiredObjects(svrcodReceived);
	}

	/**
	 * Process the end of query reply message.
	 * @throws DrdaException
	 */
	protected void parseEndQuery(AIBImpl aib) throws DrdaException {
		parseENDQRYRM(aib);
	}

	protected void parseENDQRYRM(AIBImpl aib) throws DrdaException
	{
		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO; // server completed the request successfully
		boolean rdbnamReceived = false;
		boolean srvdgnReceived = false; // Server Diagnostics
		boolean aibdbpcbReceived = false;
		byte[] aibdbpcb  = null;

		parseLengthAndMatchCodePoint(CodePoint.ENDQRYRM);

		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();

		while (peekCP != END_OF_COLLECTION)
		{
			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD)
			{
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);
				svrcod = parseSVRCOD(CodePoint.SVRCOD_WARNING,
						CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM)
			{
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);
				parseRDBNAM(true);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN)
			{
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);
				parseSRVDGN(true);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.OUTAIBDBPCB)
			{
				foundInPass = true;
				aibdbpcbReceived = checkAndGetReceivedFlag(aibdbpcbReceived);
				aibdbpcb = parseAIBDBPCB(false);
				parseAIB(aib, aibdbpcb, 0);
				peekCP = peekCodePoint();
			}

			if (!foundInPass)
			{
				doPrmnsprmSemantics(peekCP);
			}
		}

		popCollectionStack();
		checkRequiredObjects(svrcodReceived, aibdbpcbReceived);

		t4Agent_.setSvrcod(svrcod);
	}

	/**
	 * Parse an Open Query Failure.
	 * @param aib PCB
	 * @throws DrdaException
	 */
	void parseOpenQueryFailure(AIBImpl aib) throws DrdaException {
		parseOPNQFLRM(aib);
	}

	/**
	 * Parse an Open Query Failure.
	 * @param aib PCB
	 * @throws DrdaException
	 */
	private void parseOPNQFLRM(AIBImpl aib) throws DrdaException
	{
		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO; // server completed the request successfully
		boolean rdbnamReceived = false;
		String rdbnam = null;
		boolean srvdgnReceived = false; // Server Diagnostics
		String srvdgn = null;
		boolean aibdbpcbReceived = false;
		byte[] aibdbpcb  = null;

		parseLengthAndMatchCodePoint(CodePoint.OPNQFLRM);

		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();

		while (peekCP != END_OF_COLLECTION)
		{
			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD)
			{
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);
				svrcod = parseSVRCOD(CodePoint.SVRCOD_ERROR,
						CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM)
			{
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);
				rdbnam = parseRDBNAM(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN)
			{
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);
				srvdgn = parseSRVDGN(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.OUTAIBDBPCB)
			{
				foundInPass = true;
				aibdbpcbReceived = checkAndGetReceivedFlag(aibdbpcbReceived);
				aibdbpcb = parseAIBDBPCB(false);
				parseAIB(aib, aibdbpcb, 0);
				peekCP = peekCodePoint();
			}

			if (!foundInPass)
			{
				doPrmnsprmSemantics(peekCP);
			}
		}

		popCollectionStack();
		checkRequiredObjects(svrcodReceived, rdbnamReceived, aibdbpcbReceived);

		t4Agent_.setSvrcod(svrcod);
		// rdbnam is assigned only when RDBNAM arrived, so this relies on checkRequiredObjects
		// having thrown if it was missing. Both branches throw, so a failure reply never returns
		// normally.
		if (rdbnam.trim().length() == 0)
		{
			packageExceptionAndThrow(rdbnam, aib, srvdgn, "OPNQFLRM_NO_DB_NAME"); //$NON-NLS-1$
		}
		else
		{
			packageExceptionAndThrow(rdbnam, aib, srvdgn, "OPNQFLRM"); //$NON-NLS-1$
		}
	}

	/**
	 * Parse Open Query Error
	 * @param aib PCB
	 * @throws DrdaException
	 */
	void parseOpenQueryError(AIBImpl aib) throws DrdaException {
		int peekCP = peekCodePoint();
		switch (peekCP) {
		case CodePoint.RDBNACRM:
			parseRDBNACRM(aib);
			break;
		default:
			parseCommonError(peekCP);
			break;
		}
	}

	/**
	 * Parse Execute Immediate Error
	 * @param aib  PCB
	 * @throws DrdaException
	 */
	void parseExecuteImmediateError(AIBImpl aib) throws DrdaException {
		int peekCP = peekCodePoint();

		switch (peekCP) {
		case CodePoint.SQLERRRM:
			parseSqlErrorCondition(aib);
			break;
		default:
			parseCommonError(peekCP);
			break;
		}
	}

	/**
	 * Parse FastSQLCSRHLD
	 * @return FastSQLCSRHLD
	 * @throws DrdaException
	 */
	protected int parseFastSQLCSRHLD() throws DrdaException {
		matchCodePoint(CodePoint.SQLCSRHLD);
		int sqlcsrhld = readFastUnsignedByte();

		// Only 240 and 241 are accepted. Any other byte goes to doValnsprmSemantics, but the value
		// read is still returned if that call returns.
		if (sqlcsrhld != 240
				&& sqlcsrhld != 241)
			doValnsprmSemantics(CodePoint.SQLCSRHLD, sqlcsrhld);
		return sqlcsrhld;
	}

	/**
	 * Parse FastQRYATTUPD
	 * @return the QRYATTUPD value read
	 * @throws DrdaException
	 */
	protected int parseFastQRYATTUPD() throws DrdaException {
		matchCodePoint(CodePoint.QRYATTUPD);
		int qryattupd = readFastUnsignedByte();
		// Values 0, 1, 2 and 4 are accepted. Anything else goes to doValnsprmSemantics.
		switch (qryattupd) {
		case 0:
		case 1:
		case 2:
		case 4:
			break;
		default:
			doValnsprmSemantics(CodePoint.QRYATTUPD, qryattupd);
			break;
		}

		return qryattupd;
	}

	protected void parseQRYDSC() throws DrdaException
	{
		parseLengthAndMatchCodePoint(CodePoint.QRYDSC);
		parseSQLDTARDarray(false);
	}

	protected byte[] parseQRYDTA(AIBImpl aib) throws DrdaException
	{
		byte[] data = null;
		parseLengthAndMatchCodePoint(CodePoint.QRYDTA);
		data = parseSQLDTARDdata(aib);
		return data;
	}

	/**
	 * Parse a query data response. Overlay data into PathSet.
	 * @param pathSet PathSet to fill
	 * @param aib PCB
	 * @throws DrdaException
	 */
	protected void parseQRYDTA(PathSetImpl pathSet,
							   AIBImpl aib) throws DrdaException
	{
		parseLengthAndMatchCodePoint(CodePoint.QRYDTA);
		parseSQLDTARDdata(pathSet, aib);
	}

	/**
	 * Parse a query data response. Overlay data into Path.
	 * @param path Path to fill
	 * @param aib PCB
	 * @throws DrdaException
	 */
	protected void parseQRYDTA(PathImpl path,
								AIBImpl aib) throws DrdaException
	{
		parseLengthAndMatchCodePoint(CodePoint.QRYDTA);
		parseSQLDTARDdata(path, aib);
	}

	/**
	 * Parse data from buffer. Overlay data into PathSet.
	 * @param pathSet PathSet to fill
	 * @param pcbAib PCB
	 * @throws DrdaException
	 */
	void parseSQLDTARDdata(PathSetImpl pathSet,
						   AIBImpl pcbAib) throws DrdaException
	{
		PathImpl path = pathSet.getPath();

		ByteArrayOutputStream dataBufferStream = getData(null);
		byte rowDataBuffer[] = dataBufferStream.toByteArray();

		int rowDataBufferLength = rowDataBuffer.length;
		int rowDataBufferOffset = 0;

		AIBImpl perRowAib = null;
		byte ioarea[] = null;
		int numRows = 0;

		Vector<OffsetAndLength> fields = calcContiguousFields(path);

		// The merged field lengths sum to the bytes one row occupies after its AIB. Merging
		// changes only how many copies are made, not this total.
		int singleRowLength = calcRetrieveFieldsBufferLength(fields);

		byte retrieveFieldsBuffer[] = new byte[singleRowLength];

		// Each row on the wire is an AIB followed by exactly singleRowLength bytes of merged
		// retrieve fields. The loop ends only when the buffer is consumed exactly, and a short
		// final row raises NOT_ENOUGH_DATA_RETURNED.
		while (rowDataBufferOffset < rowDataBufferLength)
		{
			// A fresh io area and AIB are made per row because each PathInfo keeps references to
			// them; reusing one would overwrite earlier rows.
			ioarea = new byte[pcbAib.getOALength()];
			perRowAib = new AIBImpl();
			perRowAib.setResourceName(pcbAib.getResourceName());
			perRowAib.setOALength(pcbAib.getOALength());
			rowDataBufferOffset = parseAIB(perRowAib, rowDataBuffer, rowDataBufferOffset);

			int bytesRemaining = rowDataBufferLength - rowDataBufferOffset;

			// Lengths come from the server, so too few remaining bytes is treated as a broken
			// stream and the connection is dropped.
			if (singleRowLength > bytesRemaining)
			{
				Object inserts [] = new Object[3];
				inserts[0] = numRows + 1;
				inserts[1] = singleRowLength;
				inserts[2] = bytesRemaining;

				DisconnectException de =
					new DisconnectException(DrdaMessages.getIMSBundle().getString("NOT_ENOUGH_DATA_RETURNED", //$NON-NLS-1$
												inserts));
				if (logger.isLoggable(Level.SEVERE))
				{
					logger.throwing(getClass().getName(), "parseSQLDTARDdata(PathSetImpl, AIBImpl)", de); //$NON-NLS-1$
				}
				throw de;
			}

			// retrieveFieldsBuffer is reused across rows. This is possible because populateIOArea
			// copies it into the per-row io area before the next row overwrites it.
			System.arraycopy(rowDataBuffer, rowDataBufferOffset, retrieveFieldsBuffer, 0, singleRowLength);
			rowDataBufferOffset += singleRowLength;

			populateIOArea(fields, retrieveFieldsBuffer, ioarea);

			PathInfo info = new PathInfo(ioarea, perRowAib);
			pathSet.addIOAreaAndAIB(info);

			numRows++;
		}

		// On an empty data buffer the loop never runs, perRowAib stays null and this clone throws.
		// The assignment only rebinds the local parameter, so the caller's AIB is not changed.
		pcbAib = (AIBImpl)perRowAib.clone();
	}

	/**
	 * Parse data from buffer. Overlay data into Path.
	 * @param path Path to fill
	 * @param pcbAib PCB
	 * @throws DrdaException
	 */
	void parseSQLDTARDdata(PathImpl path,
						   AIBImpl pcbAib) throws DrdaException
	{
		ByteArrayOutputStream dataBufferStream = getData(null);
		byte rowDataBuffer[] = dataBufferStream.toByteArray();

		int rowDataBufferLength = rowDataBuffer.length;
		int rowDataBufferOffset = 0;

		// Allocate ioarea
		byte ioarea[] = new byte[pcbAib.getOALength()];

		Vector<OffsetAndLength> fields = calcContiguousFields(path);

		int singleRowLength = calcRetrieveFieldsBufferLength(fields);

		byte retrieveFieldsBuffer[] = new byte[singleRowLength];

		// A single-path reply carries one AIB and one row. Any bytes after the first row are not
		// read.
		rowDataBufferOffset = parseAIB(pcbAib, rowDataBuffer, rowDataBufferOffset);

		int bytesRemaining = rowDataBufferLength - rowDataBufferOffset;
		if (singleRowLength > bytesRemaining)
		{
			Object inserts [] = new Object[3];
			inserts[0] = 1;
			inserts[1] = singleRowLength;
			inserts[2] = bytesRemaining;

			DisconnectException de =
				new DisconnectException(DrdaMessages.getIMSBundle().getString("NOT_ENOUGH_DATA_RETURNED", //$NON-NLS-1$
											inserts));
			if (logger.isLoggable(Level.SEVERE))
			{
				logger.throwing(getClass().getName(), "parseSQLDTARDdata(PathImpl, AIBImpl)", de); //$NON-NLS-1$
			}
			throw de;
		}

		System.arraycopy(rowDataBuffer, rowDataBufferOffset, retrieveFieldsBuffer, 0, singleRowLength);

		populateIOArea(fields, retrieveFieldsBuffer, ioarea);
		path.setIOArea(ioarea);
		path.setAIB(pcbAib);
	}

	int parseUPDCNT() throws DrdaException
	{
		parseLengthAndMatchCodePoint(CodePoint.UPDCNT);
		return readInt();
	}

	/**
	 * Calculate the size of the buffer required to hold the one row as described by retrieve fields list
	 * @param fields contiguous fields
	 * @return size
	 */
	private int calcRetrieveFieldsBufferLength(Vector<OffsetAndLength> fields)
	{
		int length = 0;

		for (int i = 0; i < fields.size(); i++)
		{
			OffsetAndLength field = fields.elementAt(i);
			length += field.length;
		}

		return length;
	}

	/**
	 * Parse one row into io area using field offset and length
	 * @param fields offsets and lengths
	 * @param retrieveFieldBuffer data from server
	 * @param ioarea io area
	 * @throws DrdaException
	 */
	private void populateIOArea(Vector<OffsetAndLength> fields,
								byte retrieveFieldBuffer[],
								byte ioarea[]) throws DrdaException
	{
		int retrieveFieldBufferOffset = 0;

		for (int i = 0; i < fields.size(); i++)
		{
			OffsetAndLength field = fields.elementAt(i);

			try
			{
				// Fields are packed back to back in the retrieve buffer, but each lands at its own
				// offset in the io area. An offset or length outside either array surfaces as a
				// RuntimeException and is rethrown as a disconnect.
				System.arraycopy(retrieveFieldBuffer, retrieveFieldBufferOffset, ioarea, field.offset, field.length);
			}
			catch (RuntimeException e)
			{
				Object inserts[] = new Object[2];
				inserts[0] = "" + retrieveFieldBufferOffset;
				inserts[1] = "" + field.length;

				DisconnectException de =
					new DisconnectException(DrdaMessages.getIMSBundle().getString("RUNTIME_EXCEPTION_PARSING_ROWDATA",
									inserts), e);
				if (logger.isLoggable(Level.SEVERE))
				{
					logger.throwing(getClass().getName(), "populateIOArea(Vector, byte[], byte[])", de); //$NON-NLS-1$
				}
				throw de;
			}

			retrieveFieldBufferOffset += field.length;
		}
	}

	/**
	 * Work out contiguous fields for one row based on location of each field only.
	 * @param path path
	 * @return contiguous fields list
	 * @throws DrdaException
	 */
	private Vector<OffsetAndLength> calcContiguousFields(PathImpl path) throws DrdaException
	{
		// Get coalesced list
		Vector<OffsetAndLength> fields = new Vector<OffsetAndLength>();
		// Keys are absolute field offsets and values are field lengths. The TreeMap ordering is
		// what allows the merge to work in one forward pass.
		TreeMap<Integer, Integer> fieldOffsetsAndLengths = path.getRetrieveFieldOffsetsAndLengths();

		if (path.isVariableLength())
		{
			// Ordered segments of the path
			TreeMap<Integer, SegmentEntry> segments = path.getSegmentTree();

			// Running totals
			Iterator segmentIterator = segments.values().iterator();
			SegmentEntry segmentEntry = null;
			DatabaseSegment segment = null;
			int segmentID = 0;

			// Go to first segment
			if (segmentIterator.hasNext())
			{
				segmentEntry = (SegmentEntry) segmentIterator.next();
				segment = segmentEntry.getSegment();
				segmentID++;
			}
			else
			{
				DrdaException de =
					new DrdaException(
							DrdaMessages.getIMSBundle().getString(
									"INTERNAL_ERROR_RTRVFLDREL_NO_SEGMENTS")); //$NON-NLS-1$
				if (logger.isLoggable(Level.SEVERE))
				{
					logger.throwing(getClass().getName(), "writeRTRVFLDRelList(T4DLICall, PathImpl)", de); //$NON-NLS-1$
				}
				throw de;
			}

			// Consumes the retrieve-field map, so the path's map is left empty afterwards if the
			// returned map is the path's own. Keys ascend, so fields are taken in record order and
			// the segment iterator only ever moves forward. A field that starts before the current
			// segment therefore fails with SEGMENT_NOT_FOUND instead of searching backward.
			while (!fieldOffsetsAndLengths.isEmpty())
			{
				// Get field offset from absolute start of record, and length, for next field
				int absoluteFieldOffset = fieldOffsetsAndLengths.firstKey();
				int relativeFieldOffset = 0;
				int length = fieldOffsetsAndLengths.get(absoluteFieldOffset);

				fieldOffsetsAndLengths.remove(absoluteFieldOffset);

				// Search for segment containing next field, if not in same segment as last one
				boolean segmentIdentified = false;
				int segmentRecordOffset = 0;

				while (!segmentIdentified)
				{
					// Convert field offset to be relative to host segment start
					segmentRecordOffset = segmentEntry.getRecordOffset();

					// If this field is in the segment...
					if (segmentRecordOffset <= absoluteFieldOffset)
					{
						// The field must end within the segment. For a segment at record offset 20
						// of length 30, a field at 45 of length 5 fits (50 >= 50), but one of
						// length 6 moves the search to the next segment.
						if (segmentRecordOffset + segment.getLength() >= absoluteFieldOffset
								+ length)
						{
							relativeFieldOffset = absoluteFieldOffset - segmentRecordOffset;
							segmentIdentified = true;
						}
						else
						{
							// Field not in this segment. Get next segment
							if (segmentIterator.hasNext())
							{
								segmentEntry = (SegmentEntry) segmentIterator.next();
								segment = segmentEntry.getSegment();
								segmentID++;
							}
							else
							{
								DrdaException de =
									new DrdaException(
											DrdaMessages.getIMSBundle().getString(
													"INTERNAL_ERROR_RTRVFLDREL_FIELD_NOT_FOUND")); //$NON-NLS-1$
								if (logger.isLoggable(Level.SEVERE))
								{
									logger.throwing(getClass().getName(), "writeRTRVFLDRelList(T4DLICall, PathImpl)", de); //$NON-NLS-1$
								}
								throw de;
							}
						}
					}
					else
					{
						DrdaException de =
							new DrdaException(
									DrdaMessages.getIMSBundle().getString(
											"INTERNAL_ERROR_RTRVFLDREL_SEGMENT_NOT_FOUND")); //$NON-NLS-1$
						if (logger.isLoggable(Level.SEVERE))
						{
							logger.throwing(getClass().getName(), "writeRTRVFLDRelList(T4DLICall, PathImpl)", de); //$NON-NLS-1$
						}
						throw de;
					}
				}

				// Merge with following contiguous fields in same segment.
				Integer contiguousLength = fieldOffsetsAndLengths.get(absoluteFieldOffset + length);
				boolean inSameSegment = true;
				while (contiguousLength != null
						&& inSameSegment)
				{
					// The same end-of-segment bound, applied to the run after adding the next
					// contiguous field.
					if (segmentRecordOffset + segment.getLength() >= absoluteFieldOffset
							+ contiguousLength + length)
					{
						// Include contiguous field in segment
						fieldOffsetsAndLengths.remove(absoluteFieldOffset + length);
						length += contiguousLength;

						contiguousLength = fieldOffsetsAndLengths.get(absoluteFieldOffset + length);
					}
					else
					{
						// Contiguous field not in same segment as first one
						inSameSegment = false;
					}
				}

				OffsetAndLength newField = new OffsetAndLength();
				newField.offset = absoluteFieldOffset;
				newField.length = length;
				fields.addElement(newField);
			}
		}
		else
		{
			// Fixed length database. Field offsets are absolute, not relative to segments.
			while (!fieldOffsetsAndLengths.isEmpty())
			{
				int offset = fieldOffsetsAndLengths.firstKey();
				int length = fieldOffsetsAndLengths.get(offset);
				fieldOffsetsAndLengths.remove(offset);

				// Merge with following contiguous fields.
				Integer contiguousLength = fieldOffsetsAndLengths.get(offset + length);
				while (contiguousLength != null)
				{
					fieldOffsetsAndLengths.remove(offset + length);
					length += contiguousLength;

					contiguousLength = fieldOffsetsAndLengths.get(offset + length);
				}

				OffsetAndLength newField = new OffsetAndLength();
				newField.offset = offset;
				newField.length = length;
				fields.addElement(newField);
			}
		}

		return fields;
	}

	/**
	 * Parse data from buffer. Copy PCB to be returned separately
	 * @param aib PCB to fill in
	 * @return raw data (i.e. data with PCB stripped off)
	 * @throws DrdaException
	 */
	byte[] parseSQLDTARDdata(AIBImpl aib) throws DrdaException
	{
		ByteArrayOutputStream dataBufferStream = getData(null);
		byte aibAndDataBuffer[] = dataBufferStream.toByteArray();

		// parseAIB returns the offset just past the AIB. Everything after that offset is returned
		// as raw row data.
		int offsetAfterAib = parseAIB(aib, aibAndDataBuffer, 0);

		byte dataBuffer[] = new byte[aibAndDataBuffer.length - offsetAfterAib];
		System.arraycopy(aibAndDataBuffer, offsetAfterAib, dataBuffer, 0, dataBuffer.length);
		return dataBuffer;
	}

	/**
	 * Parse the SQLDTARD descriptor triplets.
	 * @param skipBytes skip the descriptor without parsing it
	 */
	private void parseSQLDTARDarray(boolean skipBytes) throws DrdaException
	{
		if (skipBytes)
		{
			skipBytes();
			return;
		}

		int previousTripletType = 0;
		int previousTripletId = 0;

		int ddmLength = getDdmLength();
		ensureBLayerDataInBuffer(ddmLength);
		int tripletLength;

		// Each triplet begins with length, type and id bytes. ddmLength drops by the declared
		// triplet length, so the declared length must match what the branch actually consumes, or
		// the loop drifts.
		while (ddmLength > 0)
		{
			tripletLength = readFastUnsignedByte();
			final int tripletType = readFastUnsignedByte();
			final int tripletId = readFastUnsignedByte();

			switch (tripletType)
			{
				case 113:
					switch (tripletId)
					{
						case 224:
							if (tripletLength != 6)
								descriptorErrorDetected();

							checkPreviousSQLDTARDtriplet(previousTripletType,
														 4,
														 previousTripletId,
														 5);
							previousTripletType = 4;
							previousTripletId = 5;

							checkFastRLO(FdocaConstants.RLO_SQLCADTA);
							break;

						case 240:
							if (tripletLength != 6)
								descriptorErrorDetected();

							checkPreviousSQLDTARDtriplet(previousTripletType,
														 4,
														 previousTripletId,
														 6);
							previousTripletType = 4;
							previousTripletId = 6;

							checkFastRLO(FdocaConstants.RLO_SQLDTARD);
							break;

						default:
							descriptorErrorDetected();
					}
					break;

				case 118:
					if (tripletId != 208)
						descriptorErrorDetected();

					checkPreviousSQLDTARDtriplet(previousTripletType,
												 5,
												 previousTripletId,
												 4);
					previousTripletType = 5;
					// The stored id 3 differs from the 4 just checked. The final check at the end
					// of the array uses this stored value.
					previousTripletId = 3;

					// The remaining three bytes of this triplet are skipped unvalidated.
					skipBytes(3);
					break;

				default:
					descriptorErrorDetected();
			}

			ddmLength -= tripletLength;
		}

		adjustLengths(getDdmLength());

		// The pair (1, 1) checks that the last triplet seen may legally end the descriptor.
		checkPreviousSQLDTARDtriplet(previousTripletType, 1, previousTripletId, 1);
	}

	private void descriptorErrorDetected() throws DrdaException
	{
		DisconnectException de = new DisconnectException("Descriptor Error Detected"); //$NON-NLS-1$
		if (logger.isLoggable(Level.WARNING))
		{
			logger.throwing(getClass().getName(), "descriptorErrorDetected()", de); //$NON-NLS-1$
		}
		throw de;
	}

	private void checkPreviousSQLDTARDtriplet(int previousTripletType,
											  int tripletType,
											  int previousTripletId,
											  int tripletId) throws DrdaException
	{
		// previousTripletType and previousTripletId index these tables directly, so any stored
		// value must stay within the tables' bounds.
		if (!FdocaConstants.SQLDTARD_TRIPLET_TYPES[previousTripletType][tripletType])
		{
			descriptorErrorDetected();
		}

		if (!FdocaConstants.SQLDTARD_TRIPLET_IDS[previousTripletId][tripletId])
		{
			descriptorErrorDetected();
		}
	}


	private void checkFastRLO(int rlo[][])	throws DrdaException {
		// Each RLO row must match lid, element-taken and repeat factor byte for byte. Any
		// difference is a descriptor error, which disconnects.
		for (int i = 0; i < rlo.length; i++)
		{
			// read the lid
			int lid = readFastUnsignedByte();

			if (lid != rlo[i][0])
			{
				descriptorErrorDetected();
			}

			// read the element taken
			int elementTaken = readFastUnsignedByte();

			if (elementTaken != rlo[i][1])
			{
				descriptorErrorDetected();
			}

			// read the repFactor
			int repFactor = readFastUnsignedByte();

			if (repFactor != rlo[i][2])
			{
				descriptorErrorDetected();
			}
		}
	}

	/**
	 * @class OffsetAndLength
	 * A field and length. Used during the calculation of contiguous fields for a row
	 */
	private class OffsetAndLength
	{
		public int offset;
		public int length;
	}

}
