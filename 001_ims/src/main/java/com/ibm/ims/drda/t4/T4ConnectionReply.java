package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DBPCBImpl;
import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Parses the reply messages of connection level requests and unpacks the
 * reply objects.
 * 
 */
public class T4ConnectionReply extends Reply {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");

	// These are used in comparing level information over the wire for two
	// purposes:
	// 1) To determine whether or not this client is compatible with a server.
	// 2) To find out that server supports supersets of the released levels for
	// which this client was implemented.
	// In the level comparison logic we simply remember the previously compared
	// levels for each category, and check to see if they are new/changed.
	private static Vector serverIconVersions;
	private static Vector clientIconVersions;
	private static Vector serverOdbmVersions;
	private static Vector clientOdbmVersions;

	private byte[] correlationToken;

	/**
	 * Construct data stream for data parsing "READ" cases.
	 * 
	 * @param t4Agent
	 *            controlling agent
	 * @param initialBufferSize
	 *            initial size of buffer
	 */
	T4ConnectionReply(T4Agent t4Agent, int initialBufferSize) {
		super(t4Agent, initialBufferSize);

	}

	/**
	 * Read and process a SECCHK reply.
	 * 
	 * @param connection
	 * @throws DrdaException
	 */
	void readSecurityCheck(T4Connection connection) throws DrdaException {
		startSameIdChainParse();
		parseSECCHKreply(connection);
		endOfSameIdChainData();
	}

	/**
	 * Read and process an ACCSEC reply.
	 * 
	 * @param connection
	 * @throws DrdaException
	 */
	void readAccessSecurity(T4Connection connection) throws DrdaException {
		startSameIdChainParse();
		parseACCSECreply(connection, 1);
		endOfSameIdChainData();
	}

	/**
	 * Read and process a local commit request.
	 * 
	 * @param aib
	 *            the AIB
	 * @throws DrdaException
	 */
	public void readLocalCommit(AIBImpl aib) throws DrdaException {
		startSameIdChainParse();
		parseRDBCMMreply(aib);
		endOfSameIdChainData();
	}

	/**
	 * Read and process a release locks reply.
	 * 
	 * @param aib
	 *            the AIB
	 * @throws DrdaException
	 */
	public void readReleaseLocks(AIBImpl aib) throws DrdaException {
		startSameIdChainParse();
		parseRlseReply(aib);
		endOfSameIdChainData();
	}

	/**
	 * Read and process an ImsCall command
	 * 
	 * @param imsCall
	 * @param aib
	 * @throws DrdaException
	 */
	public void readImsCall(String imsCall, AIBImpl aib) throws DrdaException {
		startSameIdChainParse();
		parseIMSCALLRM(imsCall, aib);
		endOfSameIdChainData();
	}

	/**
	 * Process an ACCSECRM reply message that contains a security mechanism.
	 * 
	 * @param t4Connection
	 * @param securityMechanism
	 * @throws DrdaException
	 */
	private void parseACCSECreply(T4Connection t4Connection, int securityMechanism) throws DrdaException {
		int peekCP = peekCodePoint();

		if (peekCP != CodePoint.ACCSECRD) {
			parseAccessSecurityError(t4Connection);
			return;
		}

		parseACCSECRD(t4Connection, securityMechanism);
	}

	/**
	 * Handle an ENDUOWRM or error reply.
	 * 
	 * @param aib
	 *            the AIB
	 * @throws DrdaException
	 */
	private void parseRDBCMMreply(AIBImpl aib) throws DrdaException {
		int peekCP = peekCodePoint();
		if (peekCP != CodePoint.ENDUOWRM) {
			parseCommitError(aib);
			return;
		}
		parseENDUOWRM(aib);
	}

	/**
	 * Handle a RLSERM or error reply.
	 * 
	 * @param aib
	 *            the AIB
	 * @throws DrdaException
	 */
	private void parseRlseReply(AIBImpl aib) throws DrdaException {
		int peekCP = peekCodePoint();
		if (peekCP != CodePoint.RLSERM) {
			parseCommonError(peekCP);
			return;
		}
		parseRLSERM(aib);
	}

	protected void parseCommitError(AIBImpl aib) throws DrdaException {
		int peekCP = peekCodePoint();
		switch (peekCP) {
		case CodePoint.RDBNACRM:
			parseRDBNACRM(aib);
			break;
		case CodePoint.ABNUOWRM:
			parseABNUOWRM(aib);
			break;
		case CodePoint.CMDVLTRM:
			parseCMDVLTRM(aib);
			break;
		default:
			parseCommonError(peekCP);
			break;
		}
	}

	/**
	 * Process an ENDUOWRM object.
	 * 
	 * @param aib
	 *            the AIB
	 * @throws DrdaException
	 */
	void parseENDUOWRM(AIBImpl aib) throws DrdaException {
		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean uowdspReceived = false;

		boolean rdbnamReceived = false;

		boolean srvdgnReceived = false;

		boolean aibdbpcbReceived = false;
		byte[] aibdbpcb = null;

		parseLengthAndMatchCodePoint(CodePoint.ENDUOWRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		// Each pass tests every known code point in a fixed order, so objects may arrive in any
		// order across passes. peekCodePoint returns -1 at the end of the collection pushed above.
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				// A second SVRCOD in the same reply is a syntax error, raised by
				// checkAndGetReceivedFlag.
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				// Only a WARNING severity is accepted here; any other value is rejected by
				// parseSVRCOD.
				svrcod = parseSVRCOD(CodePoint.SVRCOD_WARNING, CodePoint.SVRCOD_WARNING);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.UOWDSP) {
				foundInPass = true;
				uowdspReceived = checkAndGetReceivedFlag(uowdspReceived);

				parseUOWDSP();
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

			if (peekCP == CodePoint.OUTAIBDBPCB) {
				foundInPass = true;
				aibdbpcbReceived = checkAndGetReceivedFlag(aibdbpcbReceived);

				aibdbpcb = parseAIBDBPCB(false);
				// The AIB fields and the presence flags are filled as a side effect; the byte
				// array itself is not kept.
				parseAIB(aib, aibdbpcb, 0);

				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received

			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		// The collection stack is popped only after the loop reaches -1, so each push above must
		// be matched by this pop.
		popCollectionStack();

		// SVRCOD, UOWDSP and AIBDBPCB are required. RDBNAM and SRVDGN are optional and are read
		// only to advance the stream.
		checkRequiredObjects(svrcodReceived, uowdspReceived, aibdbpcbReceived);

		// Severity is recorded on the agent only after the required objects have been validated.
		t4Agent_.setSvrcod(svrcod);

	}

	/**
	 * Process an RLSERM object.
	 * 
	 * @param aib
	 * @throws DrdaException
	 */
	void parseRLSERM(AIBImpl aib) throws DrdaException {

		byte[] aibdbpcb = null;

		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean aibdbpcbReceived = false;

		parseLengthAndMatchCodePoint(CodePoint.RLSERM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();

		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				// RLSERM accepts severities from INFO to ERROR. Only ERROR leads to an exception
				// below; lower severities return normally.
				svrcod = parseSVRCOD(CodePoint.SVRCOD_INFO, CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(true);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.OUTAIBDBPCB) {
				foundInPass = true;
				aibdbpcbReceived = checkAndGetReceivedFlag(aibdbpcbReceived);

				aibdbpcb = parseAIBDBPCB(false);
				parseAIB(aib, aibdbpcb, 0);

				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received

			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);

		}
		popCollectionStack();

		// RDBNAM is required here, unlike in ENDUOWRM.
		checkRequiredObjects(svrcodReceived, rdbnamReceived, aibdbpcbReceived);

		t4Agent_.setSvrcod(svrcod);

		// Throw an exception if the SVRCOD code does not allow processing to
		// continue

		if (svrcod == CodePoint.SVRCOD_ERROR) {
			// rdbnam is read unskipped so that it can be the first message insert.
			packageExceptionAndThrow(rdbnam, aib, srvdgn, "RLSERM");
		}
	}

	/**
	 * Process an IMSCALLRM object.
	 * 
	 * @param imsCall
	 * @param aib
	 * @throws DrdaException
	 */
	void parseIMSCALLRM(String imsCall, AIBImpl aib) throws DrdaException {
		byte[] aibdbpcb = null;

		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		boolean aibdbpcbReceived = false;

		parseLengthAndMatchCodePoint(CodePoint.IMSCALLRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();

		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				svrcod = parseSVRCOD(CodePoint.SVRCOD_INFO, CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				// SRVDGN is kept so that the exception text can include the diagnostic.
				srvdgn = parseSRVDGN(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.OUTAIBDBPCB) {
				foundInPass = true;
				aibdbpcbReceived = checkAndGetReceivedFlag(aibdbpcbReceived);

				aibdbpcb = parseAIBDBPCB(false);
				parseAIB(aib, aibdbpcb, 0);

				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);

		}
		popCollectionStack();

		// IMSCALLRM requires only SVRCOD and AIBDBPCB; no RDBNAM is expected.
		checkRequiredObjects(svrcodReceived, aibdbpcbReceived);

		t4Agent_.setSvrcod(svrcod);

		// Throw an exception if the SVRCOD code does not allow processing to
		// continue
		if (svrcod == CodePoint.SVRCOD_ERROR) {
			// The IMS call string, not an RDB name, is the first message insert for this reply.
			packageExceptionAndThrow(aib, srvdgn, imsCall, "IMSCALL");
		}

	}

	/**
	 * Process UOWDSP object.
	 * 
	 * @return transaction disposition
	 * @throws DrdaException
	 */
	protected int parseUOWDSP() throws DrdaException {
		int uowdsp;

		// verify the code point is what is expected
		parseLengthAndMatchCodePoint(CodePoint.UOWDSP);

		// process the Unit of Work Disposition value
		uowdsp = readUnsignedByte();

		// verify the unit of work disposition is valid
		if (uowdsp != 1 && uowdsp != 2)
			doValnsprmSemantics(CodePoint.UOWDSP, uowdsp);

		return uowdsp;
	}

	/**
	 * Process an ABNUOWRM object.
	 * 
	 * @param aib
	 *            the AIB
	 * @throws DrdaException
	 */
	void parseABNUOWRM(AIBImpl aib) throws DrdaException {

		byte[] aibdbpcb = null;

		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		boolean aibdbpcbReceived = false;

		parseLengthAndMatchCodePoint(CodePoint.ABNUOWRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;

				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);
				// Only ERROR severity is valid for this reply.
				svrcod = parseSVRCOD(CodePoint.SVRCOD_ERROR, CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.OUTAIBDBPCB) {
				foundInPass = true;
				aibdbpcbReceived = checkAndGetReceivedFlag(aibdbpcbReceived);

				aibdbpcb = parseAIBDBPCB(false);
				parseAIB(aib, aibdbpcb, 0);

				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		checkRequiredObjects(svrcodReceived, rdbnamReceived, aibdbpcbReceived);

		t4Agent_.setSvrcod(svrcod);

		// Always throw an exception.
		packageExceptionAndThrow(rdbnam, aib, srvdgn, "ABNUOWRM");
	}

	/**
	 * Process an CMDVLTRM object.
	 * 
	 * @param aib
	 *            the AIB
	 * @throws DrdaException
	 */
	private void parseCMDVLTRM(AIBImpl aib) throws DrdaException {

		byte[] aibdbpcb = null;

		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		boolean aibdbpcbReceived = false;

		parseLengthAndMatchCodePoint(CodePoint.CMDVLTRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;

				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);
				svrcod = parseSVRCOD(CodePoint.SVRCOD_ERROR, CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.OUTAIBDBPCB) {
				foundInPass = true;
				aibdbpcbReceived = checkAndGetReceivedFlag(aibdbpcbReceived);

				aibdbpcb = parseAIBDBPCB(false);
				parseAIB(aib, aibdbpcb, 0);

				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		checkRequiredObjects(svrcodReceived, rdbnamReceived, aibdbpcbReceived);

		t4Agent_.setSvrcod(svrcod);

		// We always throw an exception.
		packageExceptionAndThrow(rdbnam, aib, srvdgn, "CMDVLTRM");
	}

	/**
	 * Handle an error reply to an access security request. All errors are
	 * passed on to the common error processing.
	 * 
	 * @param t4Connection
	 * @throws DrdaException
	 */
	void parseAccessSecurityError(T4Connection t4Connection) throws DrdaException {
		// Every code point goes to the common error handler; no access-security-specific reply is
		// handled here.
		int peekCP = peekCodePoint();
		switch (peekCP) {
		default:
			parseCommonError(peekCP);
			break;
		}
	}

	/**
	 * process the ACCSECRD object.
	 * 
	 * @param t4Connection
	 * @param securityMechanism
	 * @throws DrdaException
	 */
	private void parseACCSECRD(T4Connection t4Connection, int securityMechanism) throws DrdaException {
		boolean secmecReceived = false;

		boolean sectknReceived = false;

		boolean secchkcdReceived = false;

		boolean plginlstReceived = false;

		parseLengthAndMatchCodePoint(CodePoint.ACCSECRD);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SECMEC) {
				foundInPass = true;
				secmecReceived = checkAndGetReceivedFlag(secmecReceived);

				// The SECMEC value is skipped; only its presence is required.
				parseSECMEC(true);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SECTKN) {
				foundInPass = true;
				sectknReceived = checkAndGetReceivedFlag(sectknReceived);

				parseSECTKN(true);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.PLGINLST) {
				foundInPass = true;
				plginlstReceived = checkAndGetReceivedFlag(plginlstReceived);

				// The plugin list updates the connection's plugin count as a side effect.
				parsePLGINLST(t4Connection);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SECCHKCD) {
				foundInPass = true;
				secchkcdReceived = checkAndGetReceivedFlag(secchkcdReceived);

				parseSECCHKCD(true);
				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		// SECMEC is the only required object in ACCSECRD.
		checkRequiredObjects(secmecReceived);
	}

	/**
	 * Process the PLGINLST object.
	 * 
	 * @param t4Connection
	 * @throws DrdaException
	 */
	void parsePLGINLST(T4Connection t4Connection) throws DrdaException {
		boolean plgincntReceived = false;
		int plgincnt = 0;

		parseLengthAndMatchCodePoint(CodePoint.PLGINLST);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {
			boolean foundInPass = false;

			// PLGINCNT may appear once, while PLGINLSE entries have no received flag and may
			// repeat.
			if (peekCP == CodePoint.PLGINCNT) {
				foundInPass = true;
				plgincntReceived = checkAndGetReceivedFlag(plgincntReceived);
				plgincnt = parsePLGINCNT();
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.PLGINLSE) {
				foundInPass = true;
				parsePLGINLSE(t4Connection);
				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		// Set the security plugin manager count
		t4Connection.setPluginCount(plgincnt);
	}

	/**
	 * Process the PLGINLSE object.
	 * 
	 * @param t4Connection
	 * @throws DrdaException
	 */
	void parsePLGINLSE(T4Connection t4Connection) throws DrdaException {
		boolean plginnmReceived = false;
		boolean plginpplReceived = false;
		boolean plginidReceived = false;

		parseLengthAndMatchCodePoint(CodePoint.PLGINLSE);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {
			boolean foundInPass = false;

			if (peekCP == CodePoint.PLGINNM) {
				foundInPass = true;
				plginnmReceived = checkAndGetReceivedFlag(plginnmReceived);
				parsePLGINNM();
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.PLGINPPL) {
				foundInPass = true;
				plginpplReceived = checkAndGetReceivedFlag(plginpplReceived);
				parsePLGINPPL();
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.PLGINID) {
				foundInPass = true;
				plginidReceived = checkAndGetReceivedFlag(plginidReceived);
				parsePLGINID();
				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();
	}

	/**
	 * Process the PLGINID object.
	 * 
	 * @throws DrdaException
	 */
	void parsePLGINID() throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.PLGINID);
		skipBytes();
	}

	/**
	 * Process the PLGINPPL object.
	 * 
	 * @throws DrdaException
	 */
	void parsePLGINPPL() throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.PLGINPPL);
		skipBytes();
	}

	/**
	 * Process the PLGINNM object.
	 * 
	 * @throws DrdaException
	 */
	void parsePLGINNM() throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.PLGINNM);
		skipBytes();
	}

	/**
	 * Process the PLGINCNT object.
	 * 
	 * @return number of plugins
	 * @throws DrdaException
	 */
	int parsePLGINCNT() throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.PLGINCNT);
		// Get the number of plugins
		return readUnsignedShort();
	}

	/**
	 * Returns null when skip is true; otherwise returns the list of unsigned 2-byte values.
	 */
	protected int[] parseSECMEC(boolean skip) throws DrdaException {
		int[] secMec;
		parseLengthAndMatchCodePoint(CodePoint.SECMEC);

		if (skip) {
			skipBytes();
			return null;
		}

		secMec = readUnsignedShortList();
		return secMec;
	}

	/**
	 * Read and process an EXCSAT reply.
	 * 
	 * @param connection
	 * @throws DrdaException
	 */
	void readExchangeServerAttributes(T4Connection connection) throws DrdaException {
		startSameIdChainParse();
		parseEXCSATreply(connection);
		endOfSameIdChainData();
	}

	/**
	 * Process an EXCSATRD or an error reply message.
	 * 
	 * @param t4Connection
	 * @throws DrdaException
	 */
	private void parseEXCSATreply(T4Connection t4Connection) throws DrdaException {
		// Anything other than the EXCSATRD code point is handled as an error reply.
		if (peekCodePoint() != CodePoint.EXCSATRD) {
			parseExchangeServerAttributesError();
			return;
		}

		parseEXCSATRD(t4Connection);
	}

	/**
	 * Handle an error reply to an exchange server attributes request. MGRDEPRM
	 * is processed here, all other errors are passed on to the common error
	 * processing.
	 * 
	 * @throws DrdaException
	 */
	void parseExchangeServerAttributesError() throws DrdaException {
		int peekCP = peekCodePoint();
		switch (peekCP) {
		case CodePoint.MGRDEPRM:
			parseMGRDEPRM();
			break;
		default:
			parseCommonError(peekCP);
			break;
		}
	}

	/**
	 * Process a MGRDEPRM reply message.
	 */
	private void parseMGRDEPRM() throws DrdaException {
		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean rdbnamReceived = false;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		boolean deperrcdReceived = false;
		int deperrcd = 0;

		parseLengthAndMatchCodePoint(CodePoint.MGRDEPRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				// MGRDEPRM accepts only ERROR severity.
				svrcod = parseSVRCOD(CodePoint.SVRCOD_ERROR, CodePoint.SVRCOD_ERROR);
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

				srvdgn = parseSRVDGN(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.DEPERRCD) {
				foundInPass = true;
				deperrcdReceived = checkAndGetReceivedFlag(deperrcdReceived);

				deperrcd = parseDEPERRCD();
				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		// DEPERRCD is required so that the message can show the dependency error code.
		checkRequiredObjects(svrcodReceived, deperrcdReceived);

		t4Agent_.setSvrcod(svrcod);

		// Log an error and generate an exception
		Object[] inserts = { srvdgn, Integer.toHexString(deperrcd) };
		DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("MGRDEPRM", inserts));

		if (logger.isLoggable(Level.SEVERE)) {
			logger.throwing(getClass().getName(), "parseMGRDEPRM()", de);
		}

		// MGRDEPRM always ends the exchange with a DisconnectException.
		throw de;
	}

	/**
	 * Process a DEPERRCD object.
	 * 
	 * @throws DrdaException
	 */
	protected int parseDEPERRCD() throws DrdaException {
		// verify the code point length value is what is expected
		parseLengthAndMatchCodePoint(CodePoint.DEPERRCD);

		// process the Dependency Error Code value
		int deperrcd = readUnsignedByte();

		// verify that the dependency error code is valid
		if (deperrcd != 1 && deperrcd != 2 && deperrcd != 3 && deperrcd != 4)
			doValnsprmSemantics(CodePoint.DEPERRCD, deperrcd);

		return deperrcd;
	}

	/**
	 * Process an EXCSATRD object.
	 * 
	 * @param t4Connection
	 * @throws DrdaException
	 */
	private void parseEXCSATRD(T4Connection t4Connection) throws DrdaException {
		boolean extnamReceived = false;

		boolean mgrlvllsReceived = false;

		boolean srvclsnmReceived = false;
		boolean srvnamReceived = false;
		boolean srvrlslvReceived = false;
		String srvrlslv = null;

		parseLengthAndMatchCodePoint(CodePoint.EXCSATRD);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.EXTNAM) {
				foundInPass = true;
				extnamReceived = checkAndGetReceivedFlag(extnamReceived);
				parseEXTNAM();
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.MGRLVLLS) {
				foundInPass = true;
				mgrlvllsReceived = checkAndGetReceivedFlag(mgrlvllsReceived);
				parseMGRLVLLS(t4Connection);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVCLSNM) {
				foundInPass = true;
				srvclsnmReceived = checkAndGetReceivedFlag(srvclsnmReceived);
				parseSRVCLSNM();
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVNAM) {
				foundInPass = true;
				srvnamReceived = checkAndGetReceivedFlag(srvnamReceived);
				parseSRVNAM();
				peekCP = peekCodePoint();
			}

			// The release level string drives feature support: server ODBM levels decide whether
			// direct access and variable length support stay enabled on this connection.
			if (peekCP == CodePoint.SRVRLSLV) {
				foundInPass = true;
				srvrlslvReceived = checkAndGetReceivedFlag(srvrlslvReceived);
				srvrlslv = parseSRVRLSLV();

				// checkServerCompatibility never returns null, since it falls back to the client
				// array, so indexing [1] here is always possible.
				Vector[] serverArray = checkServerCompatibility(srvrlslv);
				Vector serverOdbmVersions = serverArray[1];

				// Disable features on this connection that the server's ODBM
				// levels don't provide.
				if (!serverOdbmVersions.contains(2)) {
					t4Connection.setDirectAccessSupport(false);
				}

				if (!serverOdbmVersions.contains(3)) {
					t4Connection.setVariableLengthSupport(false);
				}

				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();
	}

	/**
	 * Parses the ICON/ODBM server level string sent back during EXCSAT
	 * processing and compares it with the version information supported by
	 * this client. Differences are only logged as informational messages;
	 * processing continues either way. Messages are logged only when the
	 * compared levels differ from the previously compared ones.
	 * 
	 * @param serverVersionStr
	 *            the server release level string
	 * 
	 * @return An array of two Vectors of Integers: the ICON versions and the
	 *         ODBM versions of the server, or of the client if the server
	 *         string can't be parsed.
	 * 
	 * @throws DrdaException
	 */
	private Vector[] checkServerCompatibility(String serverVersionStr) throws DrdaException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "checkServerCompatibility(String serverVersionStr)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			logger.finer("serverVersionStr: " + serverVersionStr);
			logger.finer("clientDRDAReleaseLevel: OD-ICON 1 OD-ODBM 1,2,3");
		}

		// The client levels are parsed from the same literal string that is logged above; the two
		// must be kept identical.
		Vector[] serverArray = parseVersions(serverVersionStr);
		Vector[] clientArray = parseVersions("OD-ICON 1 OD-ODBM 1,2,3");

		// An unparsable server string is logged as an informational, and the
		// client levels are used instead.
		if (serverArray == null) {
			logger.info(DrdaMessages.getIMSBundle().getString("INVALID_VERSION_STRING"));
			return clientArray;
		}

		// Assign the client ICON and ODBM vectors
		Vector clientIconVersions = clientArray[0];
		Vector clientOdbmVersions = clientArray[1];

		// Assign the server ICON and ODBM vectors
		Vector serverIconVersions = serverArray[0];
		Vector serverOdbmVersions = serverArray[1];

		boolean hasNewVersionInfo = false;

		// These static fields are shared by every reply object in the JVM. Version messages are
		// logged only when a server's levels differ from the last ones compared, so repeated
		// connections to the same server log once.
		if (T4ConnectionReply.serverIconVersions == null || !T4ConnectionReply.serverIconVersions.equals(serverIconVersions)
				|| T4ConnectionReply.clientIconVersions == null || !T4ConnectionReply.clientIconVersions.equals(clientIconVersions)) {

			logger.info(DrdaMessages.getIMSBundle().getString("SERVER_ICON_VERSION") + printIntegers(serverIconVersions));
			T4ConnectionReply.serverIconVersions = serverIconVersions;

			logger.info(DrdaMessages.getIMSBundle().getString("CLIENT_ICON_VERSION") + printIntegers(clientIconVersions));
			T4ConnectionReply.clientIconVersions = clientIconVersions;

			hasNewVersionInfo = true;
		}

		if (T4ConnectionReply.serverOdbmVersions == null || !T4ConnectionReply.serverOdbmVersions.equals(serverOdbmVersions)
				|| T4ConnectionReply.clientOdbmVersions == null || !T4ConnectionReply.clientOdbmVersions.equals(clientOdbmVersions)) {

			logger.info(DrdaMessages.getIMSBundle().getString("SERVER_ODBM_VERSION") + printIntegers(serverOdbmVersions));
			T4ConnectionReply.serverOdbmVersions = serverOdbmVersions;

			logger.info(DrdaMessages.getIMSBundle().getString("CLIENT_ODBM_VERSION") + printIntegers(clientOdbmVersions));
			T4ConnectionReply.clientOdbmVersions = clientOdbmVersions;

			hasNewVersionInfo = true;
		}

		// If any version info changed, go check it.
		if (hasNewVersionInfo) {
			if (serverIconVersions.containsAll(clientIconVersions)) {
				if (serverIconVersions.size() > clientIconVersions.size()) {
					logger.info(DrdaMessages.getIMSBundle().getString("SERVER_ICON_SUPERSET"));
				}
			} else {
				logger.info(DrdaMessages.getIMSBundle().getString("SERVER_ICON_BACKLEVEL"));
			}

			if (serverOdbmVersions.containsAll(clientOdbmVersions)) {
				if (serverOdbmVersions.size() > clientOdbmVersions.size()) {
					logger.info(DrdaMessages.getIMSBundle().getString("SERVER_ODBM_SUPERSET"));
				}
			} else {
				logger.info(DrdaMessages.getIMSBundle().getString("SERVER_ODBM_BACKLEVEL"));
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "checkServerCompatibility(String serverVersionStr)", serverArray);
		}

		return serverArray;
	}

	/**
	 * Parses an OD-ICON/OD-ODBM level string, for example
	 * "OD-ICON 1 OD-ODBM 1,2,3", into an array containing two vectors. Each
	 * eye catcher is followed by one or more comma separated version numbers.
	 * The string is parsed via a StreamTokenizer.
	 * 
	 * @param inStr
	 *            The "ICON/ODBM" version string we're parsing.
	 * 
	 * @return Array of vectors. First vector contains the associated ICON
	 *         versions, second the ODBM versions. Null if the string is not in
	 *         the expected form.
	 */
	private static Vector[] parseVersions(String inStr) {
		// A three-state parser over StreamTokenizer tokens: an eye catcher word, then numbers
		// separated by commas, where a new word starts another eye catcher. Any unexpected token,
		// or a word other than the two known eye catchers, returns null.
		Vector[] retVal = null;
		final String iconEC = "OD-ICON";
		final String odbmEC = "OD-ODBM";

		final int COMMA = ',';
		final int EYECATCHER = 666;
		final int NUMBER = 667;
		String lastReadEyeCatcher = "";
		int state = EYECATCHER;

		Vector<Integer> iconVersions = new Vector<Integer>();
		Vector<Integer> odbmVersions = new Vector<Integer>();

		StreamTokenizer tok = new StreamTokenizer(new StringReader(inStr));
		try {
			int ttype = tok.nextToken();

			while (ttype != StreamTokenizer.TT_EOF) {
				if (state == EYECATCHER) {
					if (ttype == StreamTokenizer.TT_WORD) {
						lastReadEyeCatcher = tok.sval;
						state = NUMBER;
					} else {
						logger.finest("ERROR: Expected EyeCatcher.  Received: " + ttype);
						return retVal;
					}
				} else if (state == COMMA) {
					// In the COMMA state a word is also accepted, so "OD-ICON 1 OD-ODBM 1,2,3"
					// switches to the ODBM list without a separator.
					if (ttype == COMMA) {
						state = NUMBER;
					} else if (ttype == StreamTokenizer.TT_WORD) {
						lastReadEyeCatcher = tok.sval;
						state = NUMBER;
					} else {
						logger.finest("ERROR: Expected comma or word.  Received: " + ttype);
						return retVal;
					}
				} else if (state == NUMBER) {
					if (ttype == StreamTokenizer.TT_NUMBER) {
						// StreamTokenizer yields numbers as doubles; intValue truncates, so 2.7
						// would be stored as 2.
						Integer newInt = new Double(tok.nval).intValue();
						if (iconEC.equals(lastReadEyeCatcher)) {
							iconVersions.addElement(newInt);
						} else if (odbmEC.equals(lastReadEyeCatcher)) {
							odbmVersions.addElement(newInt);
						} else {
							logger.finest("ERROR: Bad EyeCatcher: " + lastReadEyeCatcher);
							return retVal;
						}
					} else {
						logger.finest("ERROR: Expected number.  Received: " + ttype);
						return retVal;
					}
					// After any number, a comma or a new eye catcher is required next. Two numbers
					// in a row therefore return null.
					state = COMMA;
				}

				ttype = tok.nextToken();
			}

			// Reaching EOF in any state succeeds, so an empty string yields two empty vectors
			// rather than null.
			retVal = new Vector[2];
			retVal[0] = iconVersions;
			retVal[1] = odbmVersions;

			return retVal;
		} catch (IOException e) {
			// A StringReader does not fail on read, so the checked exception is rethrown unchecked
			// rather than declared.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Prints out the Integers in the given vector in a single line string,
	 * each preceded by a space.
	 * 
	 * @param ints
	 *            a java.util.Vector of Integers
	 * 
	 * @return A string of space separated integers, one line.
	 */
	private String printIntegers(Vector ints) {
		// For example, a vector holding 1, 2 and 3 gives " 1 2 3", with a leading space.
		String message = "";
		for (int i = 0; i < ints.size(); i++) {
			message += ' ' + ints.elementAt(i).toString();
		}

		return message;
	}

	/**
	 * Process SRVRLSLV (Server Product Release Level) Object.
	 * 
	 * @return a string representing the server product release level
	 * @throws DrdaException
	 */
	protected String parseSRVRLSLV() throws DrdaException {
		String servervrm;

		parseLengthAndMatchCodePoint(CodePoint.SRVRLSLV);
		servervrm = readString();

		return servervrm;
	}

	/**
	 * Process SRVNAM (Server Name) object.
	 * 
	 * @return string representing the server name
	 * @throws DrdaException
	 */
	protected String parseSRVNAM() throws DrdaException {
		String servernam;

		parseLengthAndMatchCodePoint(CodePoint.SRVNAM);

		servernam = readString();
		return servernam;
	}

	/**
	 * Fast call for processing SRVDGN (Server Diagnostic Information)
	 * object.
	 * 
	 * @param skip
	 * @param len
	 * @return buffer of fast data object
	 * @throws DrdaException
	 */
	protected byte[] parseFastSRVDGN(boolean skip, int len) throws DrdaException {
		byte[] buffer;

		matchCodePoint(CodePoint.SRVDGN);

		if (skip) {
			skipFastBytes(len);
			return null;
		}

		buffer = readFastBytes(len);
		return buffer;
	}

	/**
	 * Process SRVCLSNM (Server Class Name) Object.
	 * 
	 * @return server class name
	 * @throws DrdaException
	 */
	protected String parseSRVCLSNM() throws DrdaException {
		String serverClassName;

		parseLengthAndMatchCodePoint(CodePoint.SRVCLSNM);
		serverClassName = readString();
		return serverClassName;
	}

	/**
	 * Process MGRLVLLS object.
	 * 
	 * @param t4Connection
	 * @throws DrdaException
	 */
	private void parseMGRLVLLS(T4Connection t4Connection) throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.MGRLVLLS);
		skipBytes();
	}

	/**
	 * Log an error and throw an exception when a manager doesn't match.
	 * 
	 * @param manager
	 *            manager name
	 * @param level
	 *            manager level
	 * @throws DrdaException
	 */
	private void doMgrlvlrmSemantics(String manager, String level) throws DrdaException {
		Object[] inserts = { manager, level };
		DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNSUPPORTED_MANAGER_LEVEL", inserts));

		if (logger.isLoggable(Level.SEVERE)) {
			logger.throwing(getClass().getName(), "doMgrlvlrmSemantics(String, String)", de);
		}

		throw de;
	}

	/**
	 * Process MGRLVLN object.
	 * 
	 * @return manager level
	 * @throws DrdaException
	 */
	protected int parseMGRLVLN() throws DrdaException {
		return readUnsignedShort();
	}

	/**
	 * Process EXTNAM (External Name) object.
	 * 
	 * @return external name string
	 * @throws DrdaException
	 */
	protected String parseEXTNAM() throws DrdaException {
		String externalName;

		parseLengthAndMatchCodePoint(CodePoint.EXTNAM);
		externalName = readString();
		return externalName;
	}

	/**
	 * Read and process an ACCRDB reply.
	 * 
	 * @param connection
	 * @param aib
	 *            status source
	 * @throws DrdaException
	 */
	void readAccessDatabase(T4Connection connection, AIBImpl aib) throws DrdaException {
		startSameIdChainParse();
		parseACCRDBreply(connection, aib);
		endOfSameIdChainData();
	}

	/**
	 * Process an ACCRDBRM or error reply.
	 * 
	 * @param t4Connection
	 * @param aib
	 *            status source
	 * @throws DrdaException
	 */
	private void parseACCRDBreply(T4Connection t4Connection, AIBImpl aib) throws DrdaException {
		int peekCP = peekCodePoint();
		if (peekCP != CodePoint.ACCRDBRM) {
			parseAccessRdbError(t4Connection, aib);
			return;
		}

		parseACCRDBRM(t4Connection);

		// return if no more data
		peekCP = peekCodePoint();
		// A value of -2 from peekCodePoint means no more data in the chain, as opposed to -1, the
		// end of the current collection.
		if (peekCP == END_OF_SAME_ID_CHAIN)
			return;

		parseTypdefsOrMgrlvlovrs();
	}

	void parseAccessRdbError(T4Connection t4Connection, AIBImpl aib) throws DrdaException {
		int peekCP = peekCodePoint();
		switch (peekCP) {
		case CodePoint.RDBATHRM:
			parseRDBATHRM(t4Connection, aib);
			break;
		case CodePoint.RDBAFLRM:
			parseRDBAFLRM(aib);
			break;
		case CodePoint.RDBNFNRM:
			parseRDBNFNRM(t4Connection, aib);
			break;
		default:
			parseCommonError(peekCP);
			break;
		}
	}

	/**
	 * Read and process an DEALLOC reply.
	 * 
	 * @param connection
	 * @param aib
	 *            status source
	 * @throws DrdaException
	 */
	void readDeallocateDatabase(T4Connection connection, AIBImpl aib) throws DrdaException {
		startSameIdChainParse();
		parseDEALLOCDBreply(connection, aib);
		endOfSameIdChainData();
	}

	/**
	 * Process an DEALLOCDBRM or error reply.
	 * 
	 * @param t4Connection
	 * @param aib
	 *            status source
	 * @throws DrdaException
	 */
	private void parseDEALLOCDBreply(T4Connection t4Connection, AIBImpl aib) throws DrdaException {
		int peekCP = peekCodePoint();
		if (peekCP != CodePoint.DEALLOCDBRM) {
			parseDeallocRdbError(t4Connection, aib);
			return;
		}

		parseDEALLOCDBRM(t4Connection, aib);

		// return if no more data
		peekCP = peekCodePoint();
		// Nothing follows DEALLOCDBRM, so this check only confirms the end of data.
		if (peekCP == END_OF_SAME_ID_CHAIN)
			return;
	}

	void parseDeallocRdbError(T4Connection t4Connection, AIBImpl aib) throws DrdaException {
		int peekCP = peekCodePoint();
		switch (peekCP) {
		case CodePoint.DEALLOCFLRM:
			parseDEALLOCFLRM(aib);
			break;
		default:
			parseCommonError(peekCP);
			break;
		}
	}

	protected int parseTypdefsOrMgrlvlovrs() throws DrdaException {
		boolean targetTypedefCloned = false;

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			switch (peekCP) {
			// TYPDEFNAM, TYPDEFOVR and MGRLVLOVR objects are consumed; the first code point not
			// listed is returned to the caller.
			case CodePoint.TYPDEFNAM:
				if (!targetTypedefCloned) {
					targetTypedefCloned = true;
				}
				parseTYPDEFNAM();
				peekCP = peekCodePoint();
				break;
			case CodePoint.TYPDEFOVR:
				if (!targetTypedefCloned) {
					targetTypedefCloned = true;
				}
				parseTYPDEFOVR();
				peekCP = peekCodePoint();
				break;
			case CodePoint.MGRLVLOVR:
				parseLengthAndMatchCodePoint(CodePoint.MGRLVLOVR);
				skipBytes();
				peekCP = peekCodePoint();
				break;
			default:
				return peekCP;
			}
		}

		return peekCP;
	}

	/**
	 * The caller must assign the result back to its flag. A flag already true raises syntax error
	 * 18 for a duplicate object.
	 */
	protected boolean checkAndGetReceivedFlag(boolean receivedFlag) throws DrdaException {
		// a duplicate object is a syntax error
		if (receivedFlag)
			doSyntaxrmSemantics(CodePoint.SYNERRCD_DUP_OBJ_PRESENT);

		receivedFlag = true;
		return receivedFlag;
	}

	/**
	 * Process an ACCRDBRM object.
	 * 
	 * @param t4Connection
	 * @throws DrdaException
	 */
	private void parseACCRDBRM(T4Connection t4Connection) throws DrdaException {
		boolean svrcodReceived = false;
		boolean prdidReceived = false;
		boolean typdefnamReceived = false;
		boolean crrtknReceived = false;
		boolean srvdgnReceived = false;

		parseLengthAndMatchCodePoint(CodePoint.ACCRDBRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				parseSVRCOD(CodePoint.SVRCOD_INFO, CodePoint.SVRCOD_WARNING);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.PRDID) {
				foundInPass = true;
				// Only the first PRDID is read, later ones are skipped
				if (prdidReceived) {
					parsePRDID(true);
				} else {
					prdidReceived = checkAndGetReceivedFlag(prdidReceived);
					parsePRDID(false);
				}
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.TYPDEFNAM) {
				foundInPass = true;
				typdefnamReceived = checkAndGetReceivedFlag(typdefnamReceived);
				parseTYPDEFNAM();
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);
				parseSRVDGN(true);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.CRRTKN) {
				foundInPass = true;
				crrtknReceived = checkAndGetReceivedFlag(crrtknReceived);
				// The correlation token is kept on this object and later shown in hex by
				// doObjnsprmSemantics.
				correlationToken = parseCRRTKN(false);
				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		// SVRCOD, PRDID and TYPDEFNAM are required; a missing one raises syntax error 14.
		checkRequiredObjects(svrcodReceived, prdidReceived, typdefnamReceived);
	}

	/**
	 * Process an DEALLOCDBRM object.
	 * 
	 * @param t4Connection
	 * @param aib
	 * @throws DrdaException
	 */
	private void parseDEALLOCDBRM(T4Connection t4Connection, AIBImpl aib) throws DrdaException {

		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean aibdbpcbReceived = false;
		byte[] aibdbpcb = null;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		parseLengthAndMatchCodePoint(CodePoint.DEALLOCDBRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);
				svrcod = parseSVRCOD(CodePoint.SVRCOD_INFO, CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.OUTAIBDBPCB) {
				foundInPass = true;
				aibdbpcbReceived = checkAndGetReceivedFlag(aibdbpcbReceived);

				aibdbpcb = parseAIBDBPCB(false);
				parseAIB(aib, aibdbpcb, 0);

				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received

			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		checkRequiredObjects(svrcodReceived, rdbnamReceived, aibdbpcbReceived);

		t4Agent_.setSvrcod(svrcod);

		// Throw an exception if the SVRCOD code does not allow processing to
		// continue

		if (svrcod == CodePoint.SVRCOD_ERROR) {
			// This return and reason code pair, decoded from the AIBDBPCB above, selects a
			// separate message key. Any other combination uses the generic DEALLOCDBRM key.
			if ((aib.getReturnCode() == 260) && (aib.getReasonCode() == 1176)) {
				packageExceptionAndThrow(rdbnam, aib, srvdgn, "DEALLOC_AUTOROLLBACK");
			} else {
				packageExceptionAndThrow(rdbnam, aib, srvdgn, "DEALLOCDBRM");
			}
		}
	}

	protected boolean parseTRUST() throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.TRUST);
		return readBoolean();
	}

	protected void checkRequiredObjects(boolean receivedFlag, boolean receivedFlag2, boolean receivedFlag3,
			boolean receivedFlag4) throws DrdaException {
		// Any missing required object raises syntax error 14, whichever one it is.
		if (!receivedFlag || !receivedFlag2 || !receivedFlag3 || !receivedFlag4)
			doSyntaxrmSemantics(CodePoint.SYNERRCD_REQ_OBJ_NOT_FOUND);
	}

	/**
	 * Check that all required objects are present after parsing a complex DDM
	 * object. The information of what objects are required is passed in.
	 * 
	 * @param receivedFlag
	 *            true/false flags of whether the objects have been parsed
	 * @exception DrdaException
	 *                one of the required DDM object hasn't been parsed
	 */
	protected void checkRequiredObjects(boolean receivedFlag, boolean receivedFlag2, boolean receivedFlag3)
			throws DrdaException {
		if (!receivedFlag || !receivedFlag2 || !receivedFlag3)
			doSyntaxrmSemantics(CodePoint.SYNERRCD_REQ_OBJ_NOT_FOUND);
	}

	protected void doPrmnsprmSemantics(int codePoint) throws DrdaException {
		// The unexpected code point is shown in hex, for example 4425 as "1149".
		Object[] inserts = { Integer.toHexString(codePoint) };

		// Log an error and generate an exception
		DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("CODEPOINT_ERROR", inserts));

		if (logger.isLoggable(Level.SEVERE)) {
			logger.throwing(getClass().getName(), "doPrmnsprmSemantics(int)", de);
		}

		throw de;
	}

	/**
	 * Process IP Address object
	 * 
	 * @return the IP address bytes, or null if skipped
	 */
	protected byte[] parseIPADDR(boolean skip) throws DrdaException {
		byte[] ipaddr;

		parseLengthAndMatchCodePoint(CodePoint.IPADDR);

		if (skip) {
			skipBytes();
			return null;
		}

		ipaddr = readBytes();
		return ipaddr;
	}

	/**
	 * Check that all required objects are present after parsing a complex DDM
	 * object. The information of what objects are required is passed in.
	 * 
	 * @param receivedFlag
	 *            true/false flags of whether the objects have been parsed
	 * @exception DrdaException
	 *                one of the required DDM object hasn't been parsed
	 */
	protected void checkRequiredObjects(boolean receivedFlag, boolean receivedFlag2) throws DrdaException {
		if (!receivedFlag || !receivedFlag2)
			doSyntaxrmSemantics(CodePoint.SYNERRCD_REQ_OBJ_NOT_FOUND);
	}

	/**
	 * Check that all required objects are present after parsing a complex DDM
	 * object. The information of what objects are required is passed in.
	 * 
	 * @param receivedFlag
	 *            true/false flags of whether the objects have been parsed
	 * @exception DrdaException
	 *                one of the required DDM object hasn't been parsed
	 */
	protected void checkRequiredObjects(boolean receivedFlag) throws DrdaException {
		if (!receivedFlag)
			doSyntaxrmSemantics(CodePoint.SYNERRCD_REQ_OBJ_NOT_FOUND);
	}

	/**
	 * Process SRVPRTY object.
	 * 
	 * @throws DrdaException
	 */
	int parseSRVPRTY() throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.SRVPRTY);
		return readUnsignedShort();
	}

	/**
	 * Process SRVLCNT object.
	 * 
	 * @return server level count
	 * @throws DrdaException
	 */
	int parseSRVLCNT() throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.SRVLCNT);
		return readUnsignedShort();
	}

	/**
	 * Process TCPPORTHOST object.
	 * 
	 * @param skip
	 * @return the port and the host, or null if skipped
	 * @throws DrdaException
	 */
	Object[] parseTCPPORTHOST(boolean skip) throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.TCPPORTHOST);
		if (skip) {
			skipBytes();
			return null;
		}

		Object[] tcpporthost = new Object[2];

		// The port is read as an unsigned short before the host string, matching the order on the
		// wire.
		tcpporthost[0] = new Integer(readUnsignedShort());
		tcpporthost[1] = readString();

		return tcpporthost;
	}

	/**
	 * To read the correlation token object off the wire.
	 * 
	 * @param skip
	 * @return the correlation token, or null if skipped
	 * @throws DrdaException
	 */
	protected byte[] parseCRRTKN(boolean skip) throws DrdaException {
		byte[] crrtkn;

		parseLengthAndMatchCodePoint(CodePoint.CRRTKN);

		if (skip) {
			skipBytes();
			return null;
		}

		crrtkn = readBytes();
		return crrtkn;
	}

	/**
	 * Process AIBDBPCB object.
	 * 
	 * @return AIBDBPCB buffer
	 * @throws DrdaException
	 */
	protected byte[] parseAIBDBPCB(boolean skip) throws DrdaException {
		byte[] buffer;

		parseLengthAndMatchCodePoint(CodePoint.OUTAIBDBPCB);

		if (skip) {
			skipBytes();
			return null;
		}

		buffer = readBytes();
		return buffer;
	}

	/**
	 * Process PKGDFTCST object.
	 * 
	 * @param skip
	 *            True if the object is to be skipped
	 * @return the code point value, or 0 if skipped
	 * @throws DrdaException
	 */
	protected int parsePKGDFTCST(boolean skip) throws DrdaException {
		int pkgDftCst;

		parseLengthAndMatchCodePoint(CodePoint.PKGDFTCST);

		if (skip) {
			skipBytes();
			return 0;
		}

		pkgDftCst = parseCODPNTDR();

		return pkgDftCst;
	}

	/**
	 * Process any parameter whose type is codepoint data representation.
	 * 
	 * @return an integer that represents the codepoint value
	 * @throws DrdaException
	 */
	protected int parseCODPNTDR() throws DrdaException {
		return readUnsignedShort();
	}

	/**
	 * Process USRID (User ID) object.
	 * 
	 * @param skip
	 * @return buffer for USRID object
	 * @throws DrdaException
	 */
	protected String parseUSRID(boolean skip) throws DrdaException {
		String userId;

		parseLengthAndMatchCodePoint(CodePoint.USRID);

		if (skip) {
			skipBytes();
			return null;
		}

		userId = readString();
		return userId;
	}

	/**
	 * Process SRVDGN (Server Diagnostic Information) object.
	 * 
	 * @param skip
	 * 
	 * @return string representing SRVDGN object
	 * @throws DrdaException
	 */
	protected String parseSRVDGN(boolean skip) throws DrdaException {
		String errorText = null;

		parseLengthAndMatchCodePoint(CodePoint.SRVDGN);

		if (skip) {
			skipBytes();
			return null;
		}

		errorText = readString();
		return errorText;
	}

	/**
	 * Process RDBINTTKN object.
	 * 
	 * @param skip
	 *            Whether or not we read the token into a clientside
	 *            structure, or just move down the stream.
	 */
	protected byte[] parseRDBINTTKN(boolean skip) throws DrdaException {
		byte[] correlator;

		parseLengthAndMatchCodePoint(CodePoint.RDBINTTKN);

		if (skip) {
			skipBytes();
			return null;
		}

		correlator = readBytes();
		return correlator;
	}

	/**
	 * Process TYPDEFNAM object into the target typdef.
	 * 
	 * @throws DrdaException
	 */
	void parseTYPDEFNAM() throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.TYPDEFNAM);
		// The name is stored directly into the agent's target typdef, so it affects later decoding
		// on that agent.
		t4Agent_.targetTypdef_.setTypdefnam(readString());
	}

	void parseTYPDEFOVR() throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.TYPDEFOVR);

		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.CCSIDSBC) {
				foundInPass = true;
				// Each CCSID override updates the agent's target typdef as soon as it is read.
				t4Agent_.targetTypdef_.setCcsidSbc(parseCCSIDSBC());
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.CCSIDDBC) {
				foundInPass = true;
				t4Agent_.targetTypdef_.setCcsidDbc(parseCCSIDDBC());
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.CCSIDMBC) {
				foundInPass = true;
				t4Agent_.targetTypdef_.setCcsidMbc(parseCCSIDMBC());
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.CCSIDXML) {
				foundInPass = true;
				t4Agent_.targetTypdef_.setCcsidXml(parseCCSIDXml());
				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();
	}

	protected int parseCCSIDXml() throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.CCSIDXML);
		return readUnsignedShort();
	}

	protected int parseCCSIDDBC() throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.CCSIDDBC);
		return readUnsignedShort();
	}

	protected int parseCCSIDMBC() throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.CCSIDMBC);
		return readUnsignedShort();
	}

	protected int parseCCSIDSBC() throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.CCSIDSBC);
		return readUnsignedShort();
	}

	/**
	 * Process PRDID object.
	 * 
	 * @param skip
	 *            We're ignoring this objct.
	 * 
	 * @return String of the product identifier, or null if skip is indicated
	 *         true.
	 * @throws DrdaException
	 */
	protected String parsePRDID(boolean skip) throws DrdaException {
		String prodid;

		parseLengthAndMatchCodePoint(CodePoint.PRDID);

		if (skip) {
			skipBytes();
			return null;
		}

		prodid = readString();
		return prodid;
	}

	/**
	 * Process a CMDCHKRM object.
	 * 
	 * @throws DrdaException
	 */
	protected void parseCMDCHKRM() throws DrdaException {
		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		parseLengthAndMatchCodePoint(CodePoint.CMDCHKRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				// CMDCHKRM accepts severities from INFO up to SESDMG and, unlike the other error
				// replies, returns without throwing.
				svrcod = parseSVRCOD(CodePoint.SVRCOD_INFO, CodePoint.SVRCOD_SESDMG);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(true);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(true);
				peekCP = peekCodePoint();
			}

			if (peekCP == 4444) {
				foundInPass = true;
				// This object is consumed without a dedicated parser and without a duplicate
				// check.
				parseLengthAndMatchCodePoint(4444);
				skipBytes();
				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		checkRequiredObjects(svrcodReceived);

		t4Agent_.setSvrcod(svrcod);
	}

	/**
	 * Process RDBNAM (Relational Database Name) object.
	 * 
	 * @param skip
	 * @return relational database name
	 * @throws DrdaException
	 */
	protected String parseRDBNAM(boolean skip) throws DrdaException {
		String rdbnam;

		parseLengthAndMatchCodePoint(CodePoint.RDBNAM);

		if (skip) {
			skipBytes();
			return null;
		}

		rdbnam = readString();
		return rdbnam;
	}

	/**
	 * Process SVRCOD (Server Code) object.
	 * 
	 * @param minSvrcod
	 * @param maxSvrcod
	 * @return server code
	 * @throws DrdaException
	 */
	protected int parseSVRCOD(int minSvrcod, int maxSvrcod) throws DrdaException {
		// verify the code point length value is what is expected
		parseLengthAndMatchCodePoint(CodePoint.SVRCOD);

		// process the Severity Code value
		int svrcod = readUnsignedShort();

		// verify that the severity code is valid
		if (svrcod != CodePoint.SVRCOD_INFO && svrcod != CodePoint.SVRCOD_WARNING && svrcod != CodePoint.SVRCOD_ERROR
				&& svrcod != CodePoint.SVRCOD_SEVERE && svrcod != CodePoint.SVRCOD_ACCDMG && svrcod != CodePoint.SVRCOD_PRMDMG
				&& svrcod != CodePoint.SVRCOD_SESDMG)
			doValnsprmSemantics(CodePoint.SVRCOD, svrcod);

		// verify that the value for svrcod falls in the range --
		// the caller passes the minSvrcod and maxSvrcod values
		if (svrcod < minSvrcod || svrcod > maxSvrcod)
			doValnsprmSemantics(CodePoint.SVRCOD, svrcod);

		return svrcod;
	}

	/**
	 * Log an error and throw an exception for an unsupported code point value.
	 * This method uses the code point mnemonic if available in the optional
	 * CodePoint naming table, and displays a hex code point otherwise.
	 * 
	 * @param codePoint
	 *            Code point. Displayed as a part of the error message.
	 * @param value
	 *            Value which is not supported. Displayed as a part of the
	 *            error message unless blank.
	 * @throws DrdaException
	 */
	void doValnsprmSemantics(int codePoint, String value) throws DrdaException {
		Object[] inserts = new Object[2];

		String cpStr = null;
		// Falls back to the hex code point when no name table or no name is available.
		CodePointNameTable cpnt = CodePointNameTable.getTable();
		if (cpnt != null) {
			cpStr = cpnt.get(codePoint);
		}

		if (cpStr != null) {
			inserts[0] = cpStr;
		} else {
			inserts[0] = Integer.toHexString(codePoint);
		}

		DisconnectException drdaExc;
		// A value that is blank after trimming selects the message without a value. value must not
		// be null, because trim is called on it.
		if (!"".equals(value.trim())) {
			inserts[1] = value;
			drdaExc = new DisconnectException(DrdaMessages.getIMSBundle().getString("CODEPOINT_VAL_NOT_SUPPORTED_WITH_VALUE", inserts));
		} else {
			drdaExc = new DisconnectException(DrdaMessages.getIMSBundle().getString("CODEPOINT_VAL_NOT_SUPPORTED_WITHOUT_VALUE", inserts));
		}

		if (logger.isLoggable(Level.SEVERE)) {
			logger.throwing(getClass().getName(), "doValnsprmSemantics(int, String)", drdaExc);
		}

		throw drdaExc;
	}

	/**
	 * Convenience method for integers.
	 * 
	 * @param codePoint
	 *            Code point. Displayed as a part of the error message.
	 * @param value
	 *            Value which is not supported. Displayed as a part of the
	 *            error message.
	 * @throws DrdaException
	 *             Always throws exception.
	 */
	void doValnsprmSemantics(int codePoint, int value) throws DrdaException {
		// Decimal text is used, so value 260 appears as "260".
		doValnsprmSemantics(codePoint, Integer.toString(value));
	}

	/*
	 * Handle an error reply to a security check request. All errors are passed
	 * on to the common error processing.
	 */
	void parseSecurityCheckError(T4Connection t4Connection) throws DrdaException {
		int peekCP = peekCodePoint();
		switch (peekCP) {
		default:
			parseCommonError(peekCP);
			break;
		}
	}

	/*
	 * Process the common error reply messages: AGNPRMRM SYNTAXRM CMDNSPRM
	 * PRMNSPRM VALNSPRM. Any other code point is not supported.
	 */
	void parseCommonError(int peekCP) throws DrdaException {
		switch (peekCP) {
		case CodePoint.AGNPRMRM:
			parseAGNPRMRM();
			break;
		case CodePoint.SYNTAXRM:
			parseSYNTAXRM();
			break;
		case CodePoint.CMDNSPRM:
			parseCMDNSPRM();
			break;
		case CodePoint.PRMNSPRM:
			parsePRMNSPRM();
			break;
		case CodePoint.VALNSPRM:
			parseVALNSPRM();
			break;
		default:
			doObjnsprmSemantics(peekCP);
			break;
		}
	}

	/**
	 * Process an AGNPRMRM object and throw an exception.
	 */
	protected void parseAGNPRMRM() throws DrdaException {
		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		parseLengthAndMatchCodePoint(CodePoint.AGNPRMRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				// AGNPRMRM accepts only SEVERE to PRMDMG.
				svrcod = parseSVRCOD(CodePoint.SVRCOD_SEVERE, CodePoint.SVRCOD_PRMDMG);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(false);
				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		// SRVDGN is required here because it is the only insert of the message.
		checkRequiredObjects(svrcodReceived, srvdgnReceived);

		t4Agent_.setSvrcod(svrcod);

		// Log an error and generate an exception
		Object[] inserts = new Object[] { srvdgn };
		DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("PERMANENT_AGENT_ERROR", inserts));

		if (logger.isLoggable(Level.SEVERE)) {
			logger.throwing(getClass().getName(), "parseAGNPRMRM()", de);
		}
		throw de;
	}

	/**
	 * Process a CMDNSPRM object and throw an exception.
	 */
	protected void parseCMDNSPRM() throws DrdaException {
		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		boolean codpntReceived = false;
		int codpnt = 0;

		String errorMessage = null;

		parseLengthAndMatchCodePoint(CodePoint.CMDNSPRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				svrcod = parseSVRCOD(CodePoint.SVRCOD_WARNING, CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(true);
				peekCP = peekCodePoint();

				// With skip true parseRDBNAM returns null, so errorMessage is set only when a
				// value was actually read.
				if (rdbnam != null) {
					errorMessage = rdbnam;
				}
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(true);
				peekCP = peekCodePoint();

				if (srvdgn != null) {
					errorMessage = srvdgn;
				}
			}

			if (peekCP == CodePoint.CODPNT) {
				foundInPass = true;
				codpntReceived = checkAndGetReceivedFlag(codpntReceived);

				codpnt = parseCODPNT();
				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		checkRequiredObjects(svrcodReceived, codpntReceived);

		t4Agent_.setSvrcod(svrcod);

		// Log an error and generate an exception

		DisconnectException de = null;
		// The message key is chosen by whether any diagnostic text was captured; the code point is
		// shown in hex in both.
		if (errorMessage == null) {
			Object[] inserts = new Object[] { Integer.toHexString(codpnt) };
			de = new DisconnectException(DrdaMessages.getIMSBundle().getString("CMDNSPRM", inserts));
			if (logger.isLoggable(Level.SEVERE)) {
				logger.throwing(getClass().getName(), "parseCMDNSPRM()", de);
			}
		} else {
			Object[] inserts = new Object[] { Integer.toHexString(codpnt), errorMessage };
			de = new DisconnectException(DrdaMessages.getIMSBundle().getString("CMDNSPRM_MESSAGE", inserts));
			if (logger.isLoggable(Level.SEVERE)) {
				logger.throwing(getClass().getName(), "parseCMDNSPRM()", de);
			}
		}

		throw de;
	}

	/**
	 * Log an error and throw an exception when an array of managers don't
	 * match.
	 * 
	 * @throws DrdaException
	 */
	private void doMgrlvlrmSemantics(int[] nameList, int[] levelList) throws DrdaException {
		StringBuffer managerNames = new StringBuffer(100);
		StringBuffer managerLevels = new StringBuffer(100);
		// levelList must be at least as long as nameList; entries are joined with commas.
		int count = nameList.length;
		for (int i = 0; i < count; i++) {
			managerNames.append("0x");
			managerNames.append(nameList[i]);
			managerLevels.append("0x");
			managerLevels.append(levelList[i]);
			if (i != count - 1) {
				managerNames.append(",");
				managerLevels.append(",");
			}
		}

		doMgrlvlrmSemantics(managerNames.toString(), managerLevels.toString());
	}

	/**
	 * Process a SYNTAXRM object and throw an exception.
	 */
	protected void parseSYNTAXRM() throws DrdaException {

		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean synerrcdReceived = false;
		int synerrcd = 0;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		boolean codpntReceived = false;
		int codpnt = 0;

		String errorMessage = null;

		parseLengthAndMatchCodePoint(CodePoint.SYNTAXRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				svrcod = parseSVRCOD(CodePoint.SVRCOD_ERROR, CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SYNERRCD) {
				foundInPass = true;
				synerrcdReceived = checkAndGetReceivedFlag(synerrcdReceived);

				synerrcd = parseSYNERRCD();
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(true);
				peekCP = peekCodePoint();

				if (rdbnam != null) {
					errorMessage = rdbnam;
				}
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(true);
				peekCP = peekCodePoint();

				if (srvdgn != null) {
					errorMessage = srvdgn;
				}
			}

			if (peekCP == CodePoint.CODPNT) {
				foundInPass = true;
				codpntReceived = checkAndGetReceivedFlag(codpntReceived);

				codpnt = parseCODPNT();
				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		checkRequiredObjects(svrcodReceived, synerrcdReceived);

		t4Agent_.setSvrcod(svrcod);

		// Log an error and generate an exception
		doSyntaxrmSemantics(synerrcd, errorMessage);
	}

	/*
	 * Process a SYNERRCD object. Valid syntax error codes are 1 to 29.
	 */
	protected int parseSYNERRCD() throws DrdaException {
		int synerrcd;

		parseLengthAndMatchCodePoint(CodePoint.SYNERRCD);

		// process the Syntax Error Code value
		synerrcd = readUnsignedByte();

		// verify that the syntax error code is valid
		if (synerrcd < 1 || synerrcd > 29)
			doValnsprmSemantics(CodePoint.SYNERRCD, synerrcd);

		return synerrcd;
	}

	/**
	 * Process a PRMNSPRM object and throw an exception.
	 */
	protected void parsePRMNSPRM() throws DrdaException {
		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		boolean codpntReceived = false;
		int codpnt = 0;

		String errorMessage = null;

		parseLengthAndMatchCodePoint(CodePoint.PRMNSPRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				svrcod = parseSVRCOD(CodePoint.SVRCOD_ERROR, CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(true);
				peekCP = peekCodePoint();

				if (rdbnam != null) {
					errorMessage = rdbnam;
				}
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(true);
				peekCP = peekCodePoint();

				if (srvdgn != null) {
					errorMessage = srvdgn;
				}
			}

			if (peekCP == CodePoint.CODPNT) {
				foundInPass = true;
				codpntReceived = checkAndGetReceivedFlag(codpntReceived);

				codpnt = parseCODPNT();
				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		checkRequiredObjects(svrcodReceived, codpntReceived);

		t4Agent_.setSvrcod(svrcod);

		// Log an error and generate an exception

		if (errorMessage == null) {
			// Without diagnostic text, the reported code point is the one from CODPNT, not
			// SYNTAXRM's own.
			doPrmnsprmSemantics(codpnt);
		} else {

			Object[] inserts = new Object[] { Integer.toHexString(codpnt), errorMessage };

			// Log an error and generate an exception
			DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("CODEPOINT_ERROR_MESSAGE", inserts));

			if (logger.isLoggable(Level.SEVERE)) {
				logger.throwing(getClass().getName(), "parsePRMNSPRM()", de);
			}

			throw de;
		}
	}

	/**
	 * Process a VALNSPRM object and throw an exception.
	 */
	protected void parseVALNSPRM() throws DrdaException {

		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		boolean codpntReceived = false;
		int codpnt = 0;

		parseLengthAndMatchCodePoint(CodePoint.VALNSPRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				svrcod = parseSVRCOD(CodePoint.SVRCOD_ERROR, CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(true);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(true);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.CODPNT) {
				foundInPass = true;
				codpntReceived = checkAndGetReceivedFlag(codpntReceived);

				codpnt = parseCODPNT();
				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		checkRequiredObjects(svrcodReceived, codpntReceived);

		t4Agent_.setSvrcod(svrcod);

		// Log an error and generate an exception
		doValnsprmSemantics(codpnt, "\"\""); // must pass a non-null object
	}

	/*
	 * Error processing objects used across multiple commands.
	 */

	protected int parseCODPNT() throws DrdaException {

		parseLengthAndMatchCodePoint(CodePoint.CODPNT);

		return parseCODPNTDR();
	}

	/**
	 * Process a RDBATHRM object.
	 * 
	 * @param t4Connection
	 * @param aib
	 * @throws DrdaException
	 */
	private void parseRDBATHRM(T4Connection t4Connection, AIBImpl aib) throws DrdaException {

		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		boolean aibdbpcbReceived = false;
		byte[] aibdbpcb = null;

		parseLengthAndMatchCodePoint(CodePoint.RDBATHRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				svrcod = parseSVRCOD(CodePoint.SVRCOD_ERROR, CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.OUTAIBDBPCB) {
				foundInPass = true;
				aibdbpcbReceived = checkAndGetReceivedFlag(aibdbpcbReceived);

				aibdbpcb = parseAIBDBPCB(false);
				parseAIB(aib, aibdbpcb, 0);

				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received

			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		checkRequiredObjects(svrcodReceived, rdbnamReceived, aibdbpcbReceived);

		t4Agent_.setSvrcod(svrcod);

		// Always throw an exception
		packageExceptionAndThrow(rdbnam, aib, srvdgn, "RDBATHRM");
	}

	/**
	 * Construct and throw a suitable DrdaException. The message key is built
	 * from errorKeyPrefix and a suffix telling whether AIB data, DBPCB data and
	 * srvdgn are present; the message inserts start with imsCall, followed by
	 * the AIB codes, the DBPCB status code and srvdgn where present.
	 * 
	 * @param aib
	 * @param srvdgn
	 * @param imsCall
	 * @param errorKeyPrefix
	 * @throws DrdaException
	 */
	protected void packageExceptionAndThrow(AIBImpl aib, String srvdgn, String imsCall, String errorKeyPrefix)
			throws DrdaException {

		DrdaException de = null;
		String messageKey = null;

		// The key suffix encodes which data are present, for example "IMSCALL_AIB_DBPCB_SRVDGN",
		// and the insert count differs per key. The array sizes must stay in step with the message
		// bundle entries.
		if (aibDataSet && dbPCBDataSet && (srvdgn != null)) {
			messageKey = errorKeyPrefix + "_AIB_DBPCB_SRVDGN";
			Object[] inserts = new Object[6];
			inserts[0] = imsCall;
			inserts[1] = aib.getReturnCodeHex();
			inserts[2] = aib.getReasonCodeHex();
			inserts[3] = Integer.toHexString(aib.getErrorCodeExtension());
			inserts[4] = aib.getDBPCB().getStatusCodeChars();
			inserts[5] = srvdgn;
			de = new DrdaException(DrdaMessages.getIMSBundle().getString(messageKey, inserts));
			de.setAib(aib);
		} else if (aibDataSet && dbPCBDataSet && (srvdgn == null)) {
			messageKey = errorKeyPrefix + "_AIB_DBPCB_NO-SRVDGN";
			Object[] inserts = new Object[5];
			inserts[0] = imsCall;
			inserts[1] = aib.getReturnCodeHex();
			inserts[2] = aib.getReasonCodeHex();
			inserts[3] = Integer.toHexString(aib.getErrorCodeExtension());
			inserts[4] = aib.getDBPCB().getStatusCodeChars();
			de = new DrdaException(DrdaMessages.getIMSBundle().getString(messageKey, inserts));
			de.setAib(aib);
		} else if (aibDataSet && !dbPCBDataSet && (srvdgn != null)) {
			messageKey = errorKeyPrefix + "_AIB_NO-DBPCB_SRVDGN";
			Object[] inserts = new Object[5];
			inserts[0] = imsCall;
			inserts[1] = aib.getReturnCodeHex();
			inserts[2] = aib.getReasonCodeHex();
			inserts[3] = Integer.toHexString(aib.getErrorCodeExtension());
			inserts[4] = srvdgn;
			de = new DrdaException(DrdaMessages.getIMSBundle().getString(messageKey, inserts));
			de.setAib(aib);
		} else if (aibDataSet && !dbPCBDataSet && (srvdgn == null)) {
			messageKey = errorKeyPrefix + "_AIB_NO-DBPCB_NO-SRVDGN";
			Object[] inserts = new Object[4];
			inserts[0] = imsCall;
			inserts[1] = aib.getReturnCodeHex();
			inserts[2] = aib.getReasonCodeHex();
			inserts[3] = Integer.toHexString(aib.getErrorCodeExtension());
			de = new DrdaException(DrdaMessages.getIMSBundle().getString(messageKey, inserts));
			de.setAib(aib);
		}

		// The flags are cleared before throwing so that the next reply parsed by this object does
		// not inherit AIB or DBPCB presence from this one.
		aibDataSet = false;
		dbPCBDataSet = false;

		if (logger.isLoggable(Level.WARNING)) {
			logger.throwing(getClass().getName(), "packageExceptionAndThrow(AIBImpl, String, String, String", de);
		}

		throw de;

	}

	/**
	 * Construct and throw a suitable DrdaException. The message key is built
	 * from errorKeyPrefix and a suffix telling whether AIB data, DBPCB data and
	 * srvdgn are present; the message inserts start with rdbnam, followed by
	 * the AIB codes, the DBPCB status code, srvdgn and the DBPCB database name
	 * where present.
	 * 
	 * @param rdbnam
	 * @param aib
	 * @param srvdgn
	 * @param errorKeyPrefix
	 * @throws DrdaException
	 */
	protected void packageExceptionAndThrow(String rdbnam, AIBImpl aib, String srvdgn, String errorKeyPrefix)
			throws DrdaException {

		DrdaException de = null;
		String messageKey = null;

		// Same key scheme as the IMS call variant, but rdbnam comes first and the DBPCB database
		// name is appended last when DBPCB data exist. For example, full data give 7 inserts:
		// rdbnam, return, reason, extension, status, srvdgn, dbname.
		if (aibDataSet && dbPCBDataSet && (srvdgn != null)) {
			messageKey = errorKeyPrefix + "_AIB_DBPCB_SRVDGN";
			Object[] inserts = new Object[7];
			inserts[0] = rdbnam;
			inserts[1] = aib.getReturnCodeHex();
			inserts[2] = aib.getReasonCodeHex();
			inserts[3] = Integer.toHexString(aib.getErrorCodeExtension());
			inserts[4] = aib.getDBPCB().getStatusCodeChars();
			inserts[5] = srvdgn;
			inserts[6] = aib.getDBPCB().getDBName();
			de = new DrdaException(DrdaMessages.getIMSBundle().getString(messageKey, inserts));
			de.setAib(aib);
		} else if (aibDataSet && dbPCBDataSet && (srvdgn == null)) {
			messageKey = errorKeyPrefix + "_AIB_DBPCB_NO-SRVDGN";
			Object[] inserts = new Object[6];
			inserts[0] = rdbnam;
			inserts[1] = aib.getReturnCodeHex();
			inserts[2] = aib.getReasonCodeHex();
			inserts[3] = Integer.toHexString(aib.getErrorCodeExtension());
			inserts[4] = aib.getDBPCB().getStatusCodeChars();
			inserts[5] = aib.getDBPCB().getDBName();
			de = new DrdaException(DrdaMessages.getIMSBundle().getString(messageKey, inserts));
			de.setAib(aib);
		} else if (aibDataSet && !dbPCBDataSet && (srvdgn != null)) {
			messageKey = errorKeyPrefix + "_AIB_NO-DBPCB_SRVDGN";
			Object[] inserts = new Object[5];
			inserts[0] = rdbnam;
			inserts[1] = aib.getReturnCodeHex();
			inserts[2] = aib.getReasonCodeHex();
			inserts[3] = Integer.toHexString(aib.getErrorCodeExtension());
			inserts[4] = srvdgn;
			de = new DrdaException(DrdaMessages.getIMSBundle().getString(messageKey, inserts));
			de.setAib(aib);
		} else if (aibDataSet && !dbPCBDataSet && (srvdgn == null)) {
			messageKey = errorKeyPrefix + "_AIB_NO-DBPCB_NO-SRVDGN";
			Object[] inserts = new Object[4];
			inserts[0] = rdbnam;
			inserts[1] = aib.getReturnCodeHex();
			inserts[2] = aib.getReasonCodeHex();
			inserts[3] = Integer.toHexString(aib.getErrorCodeExtension());
			de = new DrdaException(DrdaMessages.getIMSBundle().getString(messageKey, inserts));
			de.setAib(aib);
		} else if (!aibDataSet && (srvdgn != null)) {
			messageKey = errorKeyPrefix + "_NO-AIB_NO-DBPCB_SRVDGN";
			Object[] inserts = new Object[2];
			inserts[0] = rdbnam;
			inserts[1] = srvdgn;
			de = new DrdaException(DrdaMessages.getIMSBundle().getString(messageKey, inserts));
			de.setAib(aib);
		} else /* no AIB data and no srvdgn */{
			messageKey = errorKeyPrefix + "_NO-AIB_NO-DBPCB_NO-SRVDGN";
			Object[] inserts = new Object[1];
			inserts[0] = rdbnam;
			de = new DrdaException(DrdaMessages.getIMSBundle().getString(messageKey, inserts));
			de.setAib(aib);
		}

		// Presence flags are reset on every path before the throw, as in the other overload.
		aibDataSet = false;
		dbPCBDataSet = false;

		if (logger.isLoggable(Level.WARNING)) {
			logger.throwing(getClass().getName(), "packageExceptionAndThrow(String, AIBImpl, String, String)", de);
		}

		throw de;
	}

	/**
	 * Process a RDBAFLRM object.
	 * 
	 * @param aib
	 * @throws DrdaException
	 */
	private void parseRDBAFLRM(AIBImpl aib) throws DrdaException {

		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		boolean aibdbpcbReceived = false;
		byte[] aibdbpcb = null;

		parseLengthAndMatchCodePoint(CodePoint.RDBAFLRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				svrcod = parseSVRCOD(CodePoint.SVRCOD_ERROR, CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.OUTAIBDBPCB) {
				foundInPass = true;
				aibdbpcbReceived = checkAndGetReceivedFlag(aibdbpcbReceived);

				aibdbpcb = parseAIBDBPCB(false);
				parseAIB(aib, aibdbpcb, 0);

				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		checkRequiredObjects(svrcodReceived, rdbnamReceived, aibdbpcbReceived);

		t4Agent_.setSvrcod(svrcod);

		// Log an error and generate an exception
		packageExceptionAndThrow(rdbnam, aib, srvdgn, "RDBAFLRM");
	}

	/**
	 * Process a DEALLOCFLRM object.
	 * 
	 * @param aib
	 * @throws DrdaException
	 */
	private void parseDEALLOCFLRM(AIBImpl aib) throws DrdaException {

		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		boolean aibdbpcbReceived = false;
		byte[] aibdbpcb = null;

		parseLengthAndMatchCodePoint(CodePoint.DEALLOCFLRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				svrcod = parseSVRCOD(CodePoint.SVRCOD_ERROR, CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.OUTAIBDBPCB) {
				foundInPass = true;
				aibdbpcbReceived = checkAndGetReceivedFlag(aibdbpcbReceived);

				aibdbpcb = parseAIBDBPCB(false);
				parseAIB(aib, aibdbpcb, 0);

				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		checkRequiredObjects(svrcodReceived, rdbnamReceived, aibdbpcbReceived);

		t4Agent_.setSvrcod(svrcod);

		// Log an error and generate an exception
		packageExceptionAndThrow(rdbnam, aib, srvdgn, "DEALLOCFLRM");
	}

	/**
	 * Process a RDBACCRM object.
	 * 
	 * @param aib
	 * @throws DrdaException
	 */
	@SuppressWarnings("unused")
	private void parseRDBACCRM(AIBImpl aib) throws DrdaException {

		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		boolean aibdbpcbReceived = false;
		byte[] aibdbpcb = null;

		parseLengthAndMatchCodePoint(CodePoint.RDBACCRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				svrcod = parseSVRCOD(CodePoint.SVRCOD_ERROR, CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.OUTAIBDBPCB) {
				foundInPass = true;
				aibdbpcbReceived = checkAndGetReceivedFlag(aibdbpcbReceived);

				aibdbpcb = parseAIBDBPCB(false);
				parseAIB(aib, aibdbpcb, 0);

				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		checkRequiredObjects(svrcodReceived, rdbnamReceived, aibdbpcbReceived);

		t4Agent_.setSvrcod(svrcod);

		// Log an error and generate an exception
		packageExceptionAndThrow(rdbnam, aib, srvdgn, "RDBACCRM");
	}

	/**
	 * Process a RDBNFNRM object.
	 * 
	 * @param t4Connection
	 * @param aib
	 * @throws DrdaException
	 */
	private void parseRDBNFNRM(T4Connection t4Connection, AIBImpl aib) throws DrdaException {

		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		boolean aibdbpcbReceived = false;
		byte[] aibdbpcb = null;

		parseLengthAndMatchCodePoint(CodePoint.RDBNFNRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				svrcod = parseSVRCOD(CodePoint.SVRCOD_ERROR, CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.OUTAIBDBPCB) {
				foundInPass = true;
				aibdbpcbReceived = checkAndGetReceivedFlag(aibdbpcbReceived);

				aibdbpcb = parseAIBDBPCB(false);
				parseAIB(aib, aibdbpcb, 0);

				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		checkRequiredObjects(svrcodReceived, rdbnamReceived, aibdbpcbReceived);

		t4Agent_.setSvrcod(svrcod);

		// Log an error and generate an exception
		packageExceptionAndThrow(rdbnam, aib, srvdgn, "RDBNFNRM");
	}

	/**
	 * Helper function to convert four big-endian bytes of a buffer to an int
	 * 
	 * @param buf
	 * @param offset
	 * @return the int value
	 */
	private int getInt(byte[] buf, int offset) {
		// Assembles four big-endian bytes into an int. Each shifted byte is masked so that sign
		// extension from a negative byte cannot spill into the higher bytes. For example, bytes
		// 0x00 0x00 0x01 0x04 give 260, and 0xFF 0xFF 0xFF 0xFE gives -2.
		return buf[offset] << 24 & 0xff000000 | buf[offset + 1] << 16 & 0xff0000 | buf[offset + 2] << 8 & 0xff00
				| buf[offset + 3] & 0xff;
	}

	/**
	 * Read and process a SECCHK reply.
	 * 
	 * @param t4Connection
	 * @throws DrdaException
	 */
	private void parseSECCHKreply(T4Connection t4Connection) throws DrdaException {
		if (peekCodePoint() != CodePoint.SECCHKRM) {
			parseSecurityCheckError(t4Connection);
			return;
		}

		parseSECCHKRM(t4Connection);
	}

	/**
	 * Process SECTKN object.
	 * 
	 * @param skip
	 * @return the security token, or null if skipped
	 * @throws DrdaException
	 */
	protected byte[] parseSECTKN(boolean skip) throws DrdaException {
		byte[] sectkn;

		parseLengthAndMatchCodePoint(CodePoint.SECTKN);

		if (skip) {
			skipBytes();
			return null;
		}

		sectkn = readBytes();
		return sectkn;
	}

	/**
	 * Process a SECCHKRM object.
	 * 
	 * @param t4Connection
	 * @throws DrdaException
	 */
	private void parseSECCHKRM(T4Connection t4Connection) throws DrdaException {
		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean secchkcdReceived = false;
		int secchkcd = 0;

		boolean sectknReceived = false;
		byte[] sectkn = null;

		boolean svcerrnoReceived = false;
		int svcerrno = 0;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		parseLengthAndMatchCodePoint(CodePoint.SECCHKRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				// SECCHKRM accepts INFO to SEVERE. The outcome is passed on to the connection
				// rather than thrown here.
				svrcod = parseSVRCOD(CodePoint.SVRCOD_INFO, CodePoint.SVRCOD_SEVERE);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SECCHKCD) {
				foundInPass = true;
				secchkcdReceived = checkAndGetReceivedFlag(secchkcdReceived);

				secchkcd = parseSECCHKCD(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SECTKN) {
				foundInPass = true;
				sectknReceived = checkAndGetReceivedFlag(sectknReceived);

				// The token is skipped, so sectkn stays null; only its presence is tracked.
				sectkn = parseSECTKN(true);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SVCERRNO) {
				foundInPass = true;
				svcerrnoReceived = checkAndGetReceivedFlag(svcerrnoReceived);

				svcerrno = parseSVCERRNO(true);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(false);
				peekCP = peekCodePoint();
			}

			// Generate an error if unexpected DSS object received
			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		checkRequiredObjects(svrcodReceived, secchkcdReceived);

		// The connection decides from svrcod and secchkcd whether the check succeeded.
		t4Connection.securityCheckComplete(svrcod, secchkcd, srvdgn);
	}

	/**
	 * Process RDBNACRM object.
	 * 
	 * @param aib
	 *            AIB
	 * @throws DrdaException
	 */
	void parseRDBNACRM(AIBImpl aib) throws DrdaException {
		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		boolean aibdbpcbReceived = false;
		byte[] aibdbpcb = null;

		parseLengthAndMatchCodePoint(CodePoint.RDBNACRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				svrcod = parseSVRCOD(CodePoint.SVRCOD_ERROR, CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.OUTAIBDBPCB) {
				foundInPass = true;
				aibdbpcbReceived = checkAndGetReceivedFlag(aibdbpcbReceived);

				aibdbpcb = parseAIBDBPCB(false);
				parseAIB(aib, aibdbpcb, 0);

				peekCP = peekCodePoint();
			}

			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		checkRequiredObjects(svrcodReceived, rdbnamReceived, aibdbpcbReceived);

		t4Agent_.setSvrcod(svrcod);

		packageExceptionAndThrow(rdbnam, aib, srvdgn, "RDBNACRM");
	}

	/**
	 * Process SVCERRNO object.
	 * 
	 * @param skip
	 * @return error number
	 * @throws DrdaException
	 */
	protected int parseSVCERRNO(boolean skip) throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.SVCERRNO);

		if (skip) {
			skipBytes();
			return 0;
		}

		return readInt();
	}

	/**
	 * Process SECCHKCD object
	 * 
	 * @param skip
	 * @return check result
	 * @throws DrdaException
	 */
	protected int parseSECCHKCD(boolean skip) throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.SECCHKCD);

		if (skip) {
			skipBytes();
			return 0;
		}

		int secchkcd = readUnsignedByte();

		// readUnsignedByte cannot yield a negative value, so in effect only values above 25 are
		// rejected.
		if (secchkcd < 0 || secchkcd > 25) {
			doValnsprmSemantics(CodePoint.SECCHKCD, secchkcd);
		}

		return secchkcd;
	}

	/**
	 * Fast call for processing SVRCOD (Server Code) object.
	 * 
	 * @param minSvrcod
	 * @param maxSvrcod
	 * @return server code
	 * @throws DrdaException
	 */
	protected int parseFastSVRCOD(int minSvrcod, int maxSvrcod) throws DrdaException {
		// verify the code point is what is expected
		matchCodePoint(CodePoint.SVRCOD);

		// process the Severity Code value
		int svrcod = readFastUnsignedShort();

		// verify that the severity code is valid
		if (svrcod != CodePoint.SVRCOD_INFO && svrcod != CodePoint.SVRCOD_WARNING && svrcod != CodePoint.SVRCOD_ERROR
				&& svrcod != CodePoint.SVRCOD_SEVERE && svrcod != CodePoint.SVRCOD_ACCDMG && svrcod != CodePoint.SVRCOD_PRMDMG
				&& svrcod != CodePoint.SVRCOD_SESDMG)
			doValnsprmSemantics(CodePoint.SVRCOD, svrcod);

		// verify that the value for svrcod falls in the range --
		// the caller passes the minSvrcod and maxSvrcod values
		if (svrcod < minSvrcod || svrcod > maxSvrcod)
			doValnsprmSemantics(CodePoint.SVRCOD, svrcod);

		return svrcod;
	}

	/**
	 * Decodes the AIBDBPCB buffer into the AIB and returns the offset just past the last byte
	 * consumed. Every null indicator byte must be 0 (value follows) or 0xFF (null, no value
	 * bytes); any other value throws a DisconnectException. The layout is: indicator, four 4-byte
	 * ints (OA use, return, reason, error extension), then the DBPCB indicator. So with
	 * beginOffset 0 the DBPCB indicator sits at offset 17.
	 */
	protected int parseAIB(AIBImpl aib, byte[] buffer, int beginOffset) throws DrdaException {
		byte aibdbpcbNullIndicator;
		byte dbpcbNullIndicator;
		byte dbNameNullIndicator;
		byte keyFeedbackNullIndicator;
		int offset = beginOffset;

		try {
			// process AIBDBPCB null indicator
			aibdbpcbNullIndicator = buffer[offset];
			offset++;

			// Only this branch sets aibDataSet. The flag, together with dbPCBDataSet, decides
			// which message key packageExceptionAndThrow builds, so the order of parsing before
			// throwing matters.
			if ((aibdbpcbNullIndicator & 0xff) == 0) {
				// AIBDBPCB is not null and has a value
				aibDataSet = true;

				// process OA Use
				aib.setOAUse(getInt(buffer, offset));
				offset += 4;

				// process Return Code
				aib.setReturnCode(getInt(buffer, offset));
				offset += 4;

				// process Reason Code
				aib.setReasonCode(getInt(buffer, offset));
				offset += 4;

				// process Error Code Extension
				aib.setErrorCodeExtension(getInt(buffer, offset));
				offset += 4;

				// A fresh DBPCBImpl is attached as soon as the AIB part is present, even when the
				// DBPCB indicator later says null. Code that reads aib.getDBPCB() must therefore
				// check dbPCBDataSet rather than test for null.
				DBPCBImpl pcb = new DBPCBImpl();
				aib.setDBPCB(pcb);

				// process DBPCB null indicator
				dbpcbNullIndicator = buffer[offset];
				offset++;

				// The DBPCB section is: DB name indicator, 8-byte DB name when present, 2-byte
				// segment level, 2-byte status code, 8-byte segment name, key feedback indicator,
				// then a 4-byte length and that many key feedback bytes when present.
				if ((dbpcbNullIndicator & 0xff) == 0) {
					// DBPCB is not null and has a value
					dbPCBDataSet = true;

					// process DB Name null indicator
					dbNameNullIndicator = buffer[offset];
					offset++;

					if ((dbNameNullIndicator & 0xff) == 0) {
						// DB Name is not null and has a value
						pcb.setDBName(buffer, offset);
						// The DB name is fixed at 8 bytes; the null case advances nothing, so the
						// segment level follows the indicator directly.
						offset += 8;
					} else if ((dbNameNullIndicator & 0xff) != 0xff) {
						// If DB Name is null, null indicator should be equal
						// to 255

						Object[] inserts = new Object[] { dbNameNullIndicator & 0xff, "dbNameNullIndicator" };
						DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("INVALID_AIBDBPCB_NULLIND", inserts));
						de.setAib(aib);

						if (logger.isLoggable(Level.WARNING)) {
							logger.throwing(getClass().getName(), "parseAIB(AIBImpl, byte[], int)", de);
						}

						throw de;
					}

					// process Segment Level Number (always has value)
					pcb.setSegmentLevelNumber(buffer, offset);
					offset += 2;

					// process Status Code (always has value)
					pcb.setStatusCode(buffer, offset);
					offset += 2;

					// process Segment Name (always has value)
					pcb.setSegmentName(buffer, offset);
					offset += 8;

					// process Key Feedback Length null indicator
					keyFeedbackNullIndicator = buffer[offset];
					offset++;

					if ((keyFeedbackNullIndicator & 0xff) == 0) {
						// Key Feedback Length is not null and has a value
						pcb.setKeyFeedbackLength(buffer, offset);
						offset += 4;

						// The length is validated only after it has been stored in the PCB, so the
						// PCB holds the rejected length when the exception below is thrown.
						int keyFbLen = pcb.getKeyFeedbackLength();
						// Error if key feedback length is greater than 3840
						if (keyFbLen > 3840) {
							Object[] inserts = new Object[] { "" + keyFbLen };
							DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("KEY_FEEDBACK_TOO_BIG", inserts));
							de.setAib(aib);

							if (logger.isLoggable(Level.SEVERE)) {
								logger.throwing(getClass().getName(), "parseAIB(AIBImpl, byte[], int)", de);
							}

							throw de;
						} else if (keyFbLen > 0) {
							pcb.setKeyFeedback(buffer, offset);
							// Advancing by the feedback length keeps the returned offset pointing
							// at the first byte after this AIBDBPCB.
							offset += keyFbLen;
						}
					} else if ((keyFeedbackNullIndicator & 0xff) != 0xff) {
						// If Key Feedback is null, null indicator should be
						// equal to 255

						Object[] inserts = new Object[] { keyFeedbackNullIndicator & 0xff, "keyFeedbackNullIndicator" };
						DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("INVALID_AIBDBPCB_NULLIND", inserts));
						de.setAib(aib);

						if (logger.isLoggable(Level.WARNING)) {
							logger.throwing(getClass().getName(), "parseAIB(AIBImpl, byte[], int)", de);
						}

						throw de;
					}
				} else if ((dbpcbNullIndicator & 0xff) != 0xff) {
					// If DBPCB is null, null indicator should be equal to 255

					Object[] inserts = new Object[] { dbpcbNullIndicator & 0xff, "dbpcbNullIndicator" };
					DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("INVALID_AIBDBPCB_NULLIND", inserts));
					de.setAib(aib);

					if (logger.isLoggable(Level.WARNING)) {
						logger.throwing(getClass().getName(), "parseAIB(AIBImpl, byte[], int)", de);
					}
					throw de;
				}

			} else if ((aibdbpcbNullIndicator & 0xff) != 0xff) {
				// If AIBDBPCB is null, null indicator should be equal to 255

				Object[] inserts = new Object[] { aibdbpcbNullIndicator & 0xff, "aibdbpcbNullIndicator" };
				DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("INVALID_AIBDBPCB_NULLIND", inserts));
				de.setAib(aib);

				if (logger.isLoggable(Level.WARNING)) {
					logger.throwing(getClass().getName(), "parseAIB(AIBImpl, byte[], int)", de);
				}

				throw de;
			}
		} catch (RuntimeException e) {
			Object[] inserts = new Object[] { "" + offset, "" + beginOffset };
			DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("RUNTIME_EXCEPTION_PARSING_AIB", inserts),
					e);

			if (logger.isLoggable(Level.WARNING)) {
				logger.throwing(getClass().getName(), "parseAIB(AIBImpl, byte[], int)", de);
			}

			throw de;
		}

		return offset;
	}

	/**
	 * Log an error and throw an exception for an unsupported code point. The
	 * code point and the correlation token are shown in hex.
	 * 
	 * @param codePoint
	 * @throws DrdaException
	 */
	protected void doObjnsprmSemantics(int codePoint) throws DrdaException {
		// A null correlation token gives a null second insert, because toHexString returns null
		// for a null array.
		Object[] inserts = { "" + Integer.toHexString(codePoint),
				toHexString(correlationToken, 0, correlationToken == null ? 0 : correlationToken.length) };
		DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("CODEPOINT_ERROR", inserts));
		logger.throwing(getClass().getName(), "doObjnsprmSemantics(int)", de);
		throw de;
	}

	/**
	 * Read and process an RDBRLLBCKreply reply.
	 * 
	 * @param aib
	 *            the AIB
	 * @throws DrdaException
	 */
	public void readLocalRollback(AIBImpl aib) throws DrdaException {
		startSameIdChainParse();
		parseRDBRLLBCKreply(aib);
		endOfSameIdChainData();
	}

	/**
	 * Process an ENDUOWRM or error reply.
	 * 
	 * @param aib
	 *            the AIB
	 * @throws DrdaException
	 */
	private void parseRDBRLLBCKreply(AIBImpl aib) throws DrdaException {
		int peekCP = peekCodePoint();
		// A successful rollback reply uses the same ENDUOWRM code point as a commit.
		if (peekCP != CodePoint.ENDUOWRM) {
			parseRollbackError(aib);
			return;
		}

		parseENDUOWRM(aib);

	}

	/*
	 * Handle an error reply to a rollback request: CMDCHKRM, RDBNACRM and
	 * CMDVLTRM are processed here, all other errors are passed on to the
	 * common error processing.
	 */
	void parseRollbackError(AIBImpl aib) throws DrdaException {
		// Rollback also handles CMDCHKRM, which returns normally, unlike the commit error path.
		int peekCP = peekCodePoint();
		switch (peekCP) {
		case CodePoint.CMDCHKRM:
			parseCMDCHKRM();
			break;
		case CodePoint.RDBNACRM:
			parseRDBNACRM(aib);
			break;
		case CodePoint.CMDVLTRM:
			parseCMDVLTRM(aib);
			break;
		default:
			parseCommonError(peekCP);
			break;
		}
	}

	void parseSqlErrorCondition(AIBImpl aib) throws DrdaException {
		parseSQLERRRM(aib);
	}

	/**
	 * Process SQLERRRM object.
	 * 
	 * @param aib
	 *            AIB
	 * @throws DrdaException
	 */
	void parseSQLERRRM(AIBImpl aib) throws DrdaException {
		boolean svrcodReceived = false;
		int svrcod = CodePoint.SVRCOD_INFO;

		boolean rdbnamReceived = false;
		String rdbnam = null;

		boolean srvdgnReceived = false;
		String srvdgn = null;

		boolean aibdbpcbReceived = false;
		byte[] aibdbpcb = null;

		parseLengthAndMatchCodePoint(CodePoint.SQLERRRM);
		pushLengthOnCollectionStack();

		int peekCP = peekCodePoint();
		while (peekCP != END_OF_COLLECTION) {

			boolean foundInPass = false;

			if (peekCP == CodePoint.SVRCOD) {
				foundInPass = true;
				svrcodReceived = checkAndGetReceivedFlag(svrcodReceived);

				svrcod = parseSVRCOD(CodePoint.SVRCOD_ERROR, CodePoint.SVRCOD_ERROR);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.RDBNAM) {
				foundInPass = true;
				rdbnamReceived = checkAndGetReceivedFlag(rdbnamReceived);

				rdbnam = parseRDBNAM(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.SRVDGN) {
				foundInPass = true;
				srvdgnReceived = checkAndGetReceivedFlag(srvdgnReceived);

				srvdgn = parseSRVDGN(false);
				peekCP = peekCodePoint();
			}

			if (peekCP == CodePoint.OUTAIBDBPCB) {
				foundInPass = true;
				aibdbpcbReceived = checkAndGetReceivedFlag(aibdbpcbReceived);

				aibdbpcb = parseAIBDBPCB(false);
				parseAIB(aib, aibdbpcb, 0);

				peekCP = peekCodePoint();
			}

			if (!foundInPass)
				doPrmnsprmSemantics(peekCP);
		}
		popCollectionStack();

		checkRequiredObjects(svrcodReceived, rdbnamReceived, aibdbpcbReceived);

		t4Agent_.setSvrcod(svrcod);

		// Checks dbPCBDataSet first because getDBPCB() is meaningful only when DBPCB data were
		// decoded. This one status code picks the "_DA" message key.
		if (dbPCBDataSet && (aib.getDBPCB().getStatusCode() == -15167)) {
			packageExceptionAndThrow(rdbnam, aib, srvdgn, "SQLERRRM_DA");
		} else {
			packageExceptionAndThrow(rdbnam, aib, srvdgn, "SQLERRRM");
		}
	}

	/**
	 * Unlike parseCommonError, CMDNSPRM is not handled here and CMDCHKRM is.
	 */
	void parseSYNCCTLError(int peekCP) throws DrdaException {
		switch (peekCP) {
		case CodePoint.AGNPRMRM:
			parseAGNPRMRM();
			break;
		case CodePoint.CMDCHKRM:
			parseCMDCHKRM();
			break;
		case CodePoint.SYNTAXRM:
			parseSYNTAXRM();
			break;
		case CodePoint.PRMNSPRM:
			parsePRMNSPRM();
			break;
		case CodePoint.VALNSPRM:
			parseVALNSPRM();
			break;
		default:
			doObjnsprmSemantics(peekCP);
			break;
		}
	}

	protected int parseRLSCONV() throws DrdaException {
		parseLengthAndMatchCodePoint(CodePoint.RLSCONV);
		int rlsconv = readUnsignedByte();

		// Only 240, 241 and 242 are accepted.
		if (rlsconv != 240 && rlsconv != 241 && rlsconv != 242)
			doValnsprmSemantics(CodePoint.RLSCONV, rlsconv);

		return rlsconv;

	}

	/**
	 * These XA reply readers consume nothing.
	 */
	protected void readXaStartUnitOfWork(T4Connection conn) throws DrdaException {
	}

	protected void readXaEndUnitOfWork(T4Connection con) throws DrdaException {
	}

	protected void readXaPrepare(T4Connection conn) throws DrdaException {
	}

	protected void readXaForget(T4Connection conn) throws DrdaException {
	}

	protected void readXaCommit(T4Connection conn) throws DrdaException {
	}

	protected void readXaRollback(T4Connection conn) throws DrdaException {
	}

	protected void readXaRecover(T4Connection conn) throws DrdaException {
	}

	/**
	 * Converts a byte array into an upper case hex string, two characters per
	 * byte. Return null if byteArr is null.
	 * 
	 * @param byteArr
	 *            Array of bytes to convert to a hex string
	 * @param offset
	 *            The offset in the array where conversion is to start.
	 * @param len
	 *            The number of bytes to convert to hex format
	 * 
	 * @return Hex representation of byteArr
	 */
	private String toHexString(byte[] byteArr, int offset, int len) {
		// The high nibble is masked after the shift, so negative bytes index correctly: 0xAB gives
		// "AB". offset + len must not exceed the array length.
		char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

		if (byteArr == null) {
			return null;
		} else {
			StringBuffer sb = new StringBuffer();
			for (int i = offset; i < offset + len; i++) {
				sb.append(hexChars[(byteArr[i] >> 4) & 0xf]);
				sb.append(hexChars[byteArr[i] & 0xf]);
			}
			return sb.toString();
		}
	}
}
