/*
 * Issues a transaction program's message-queue calls through a TMDLICall: GU and GN to read, ISRT
 * to send, and CHNG to point an alternate PCB at a destination. Each public method first checks
 * out working buffers from tmDliCall. It then writes the output-area length and a PCB resource
 * name into the AIB buffer via AIBMap and passes the function code, AIB and data buffers to
 * dliCall. Afterwards it copies the returned PCB bytes into the shared aib field and lets
 * checkStatusCode judge the status. Reads copy the returned I/O area into an IOMessageImpl or the
 * caller's ByteBuffer, while sends take their output length from the message's leading two-byte
 * LL. The aib field keeps the latest call's outcome for getStatusCode and getAIB, and
 * alternatePCB_destinations remembers each alternate PCB's last destination so repeated sends skip
 * the CHNG; every checked-out AIB, result and modified-fields buffer is checked back in by a
 * finally block.
 */
package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.FunctionCode;
import com.ibm.ims.dli.IOPCBImpl;
import com.ibm.ims.dli.t2.AIBMap;
import com.ibm.ims.dli.t2.T2ErrorMessages;
import com.ibm.ims.dli.t2.T2StorageManager;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps state across calls (the single AIBImpl overwritten by every call, and the destination
 * cache), so the methods of one instance are not independent of each other.
 */
public class MessageQueueImpl implements MessageQueue {

	/**
	 * Tracing is guarded by isLoggable, so the entry/exit messages (FINER) and the messages around
	 * each native call (FINEST) are only built when that level is enabled.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");
	private static final String IOPCB = "IOPCB";
	/**
	 * The CP1047 blank: getUnique stops its transaction-name scan at it and skips one after the
	 * name, and getNext fills the user work area with it.
	 */
	private static final byte BLANK_BYTE = (byte)0x40;
	/**
	 * Encodes the space-padded destination and MOD names written into the modified-fields buffer,
	 * so they reach the call as CP1047 bytes rather than in the platform default charset.
	 */
	private static final Charset EBCDIC_CHARSET = Charset.forName("CP1047");

	/**
	 * Created once in the constructor and repopulated from the AIB buffer and the returned PCB
	 * after each call; getAIB hands out this same object, so its contents change with every later
	 * call.
	 */
	private AIBImpl aib = null;

	/**
	 * Taken from the application; it supplies the AIB, result, modified-fields and function-code
	 * buffers, runs the native call and checks status codes.
	 */
	private TMDLICall tmDliCall;
	
	/**
	 * Maps an upper-cased alternate PCB name to the trimmed destination set by its last accepted
	 * CHNG. An entry is written only after checkStatusCode returns true for that CHNG, and a
	 * matching cached destination lets insert and change skip the CHNG.
	 */
	private Hashtable<String, String> alternatePCB_destinations = new Hashtable<String, String>(); 
	
	/**
	 * The AIB is built here once and reused by every call; the call object comes from app, so all
	 * queue calls of this instance share it.
	 */
	public MessageQueueImpl(ApplicationImpl app) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "MessageQueueImpl(TMDLICall)");
		}
		aib = new AIBImpl();
		tmDliCall = app.getTmDliCall();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "MessageQueueImpl(TMDLICall)");
		}
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.tm.MessageQueue#getUnique(com.ibm.ims.dli.tm.IOMessage)
	 */
	@Override
	public boolean getUnique(IOMessage message) throws DLIException {
		// Both start as null so the finally block checks in only what was actually checked out,
		// for example when db2SQLJReset throws before any checkout.
		ByteBuffer aibBuffer = null;
		ByteBuffer resultBuffer = null;

		try {
			// trace entry parameters
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(this.getClass().getName(), "getUnique(IOMessage)");
			}

			// Only IOMessageImpl is accepted; any other IOMessage implementation fails here with
			// ClassCastException before any buffer is checked out.
			IOMessageImpl msg = (IOMessageImpl) message;

			// calculate size of IO area
			int msgLength = msg.getMessageLength();
			// Room for the message, up to 8 transaction-name bytes and the one blank that may
			// follow them, plus the prefix added below; a 100-byte non-SPA message gives 100 + 8 +
			// 1 + 4 = 113, an SPA message 115.
			int ioAreaLength = msgLength + 8 + 1;
			if (msg.isSPAMessage()) {
				ioAreaLength += 6;  // add 6 for an SPA message
			} else {
				ioAreaLength += 4;  // add 4 for LL and ZZ
			}

			// reset DB2SQLJ
			this.db2SQLJReset();

			// 1. checkout working buffers
			aibBuffer = tmDliCall.checkoutAibBuffer();
			// AIBMap writes straight into aibBuffer, so the output length and resource name set
			// below are what the native call reads.
			AIBMap aibMap = new AIBMap(aibBuffer);
			ByteBuffer functionCodeBuffer = tmDliCall.getFunctionCodeBuffer(FunctionCode.GU);
			// The AIBMap setters can throw; any such exception is wrapped in DLIException so
			// callers see one exception type.
			try {
				aibMap.setAibOutputAreaLength(ioAreaLength);
				// Resource name padded to 8 characters, naming the I/O PCB as the source of the
				// GU.
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}

			// Receives the incoming message; its contents are copied out below only when the
			// status is accepted.
			resultBuffer = tmDliCall.checkoutResultBuffer();

			// 2. set up buffer parameter array
			ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
			// Parameter order used by every call in this class: function code, AIB, then the I/O
			// area, with a fourth buffer added only when a MOD name is passed.
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			dliCallBuffers[2] = resultBuffer;

			// 3. pro forma DLI call JNI
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "GU  " };
				logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
			}
			// The returned buffer carries the PCB; only its first 60 bytes are copied into
			// IOPCBImpl, and the status code is read from that copy.
			ByteBuffer ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
				logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}

			// 4. map AIB back to AIBImpl
			aib.populateFromAIBBuffer(aibBuffer);

			IOPCBImpl ioPCBImpl = new IOPCBImpl();
			ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, 60);
			// The new IOPCBImpl replaces the previous one in the shared aib, so getStatusCode
			// afterwards reports this GU.
			aib.setIOPCB(ioPCBImpl);

			// 5. Find out if everything worked. (Check status code)
			short statusCode = ioPCBImpl.getStatusCode();

			// 5.5 check
			boolean result = false;
			// On false nothing is copied into msg and false is returned; any exception for a bad
			// status comes from checkStatusCode itself.
			if (tmDliCall.checkStatusCode("GU  ", (byte[][]) null, statusCode, aib)) {
				result = true;

				// 6. copy result buffer
				resultBuffer.position(0);
				// The transaction name starts right after the 4-byte LL/ZZ prefix of a normal
				// message or the 6-byte prefix of an SPA message.
				int transactionOffset = 4;
				int ioAreaOffset;
				if (msg.isSPAMessage()) {
					ioAreaOffset = 6;
					transactionOffset = 6;
				} else {
					ioAreaOffset = 4; // LL and ZZ
				}
				int trancodeLength = 0;
				// An SPA message always has an 8-byte name at offsets 6 to 13, so its data offset
				// becomes 6 + 8 = 14 before the blank check.
				if (msg.isSPAMessage()) {
					trancodeLength = 8;
					ioAreaOffset += 8;
				} else {
					// A normal message's name is scanned instead: at most 8 bytes, and fewer if
					// the call used less than 8 bytes of output area.
					int allowableTranLength = 8;
					if (aibMap.getAibOutputAreaUsed() < 8) {
						allowableTranLength = aibMap.getAibOutputAreaUsed();
					}
					// Scans from offset 4 until a blank, offset 12 or the allowed length. For
					// "PAYROLL" followed by a blank at 11, the loop stops with offset 11 and
					// length 7. "PAYROLLX" fills offsets 4 to 11 and stops at 12 with length 8.
					while (ioAreaOffset < 12 
							&& resultBuffer.get(ioAreaOffset) != BLANK_BYTE 
							&& trancodeLength < allowableTranLength) {
						++ioAreaOffset;
						++trancodeLength;
					}
				}

				// Only trancodeLength bytes are taken and decoded with the platform default
				// charset, so a zero-length scan yields an empty name.
				byte[] transactionNameBytes = new byte[trancodeLength];
				resultBuffer.position(transactionOffset);
				resultBuffer.get(transactionNameBytes);
				msg.setTransactionName(new String(transactionNameBytes, 0, trancodeLength));
				
				// One blank separating name and data is skipped; in the 7-byte example above the
				// data offset moves from 11 to 12.
				if (resultBuffer.get(ioAreaOffset) == BLANK_BYTE) {
					++ioAreaOffset;  // skip blank
				}

				msg.setTrancodeLength(trancodeLength);
				
				// The array has ioAreaLength bytes, and the bytes the call used are copied into it
				// from offset 0, so it still holds the prefix and name; setIOArea's offset tells
				// msg where the data starts.
				byte[] newIOArea = new byte[ioAreaLength];
				resultBuffer.position(0);
				resultBuffer.get(newIOArea, 0, aibMap.getAibOutputAreaUsed());
				msg.setIOArea(newIOArea, ioAreaOffset);
			}

			// allow access to the transaction name
			msg.allowTransactionName(true);

			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "getUnique(IOMessage)");
			}

			// Returns false when checkStatusCode rejects the status; the transaction name is made
			// accessible in both outcomes.
			return result;
		} finally {
			// Checking buffers back in here covers the success path, the false path and every
			// exception after checkout; the locals are reset so nothing is checked in twice.
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}

			if (resultBuffer != null) {
				tmDliCall.checkinResultBuffer(resultBuffer);
				resultBuffer = null;
			}
		}

	}

	
	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.tm.MessageQueue#getUnique(java.nio.ByteBuffer)
	 */
	@Override
	public boolean getUnique(ByteBuffer buffer) throws DLIException {
		// resultBuffer stays null for a direct caller buffer, which the call fills in place.
		ByteBuffer aibBuffer = null;
		ByteBuffer resultBuffer = null;

		try {
			// trace entry parameters
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(this.getClass().getName(), "getUnique(IOMessage)");
			}

			// reset DB2SQLJ
			this.db2SQLJReset();

			// 1. checkout working buffers
			aibBuffer = tmDliCall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			ByteBuffer functionCodeBuffer = tmDliCall.getFunctionCodeBuffer(FunctionCode.GU);
			try {
				// The whole capacity, not the remaining bytes, is announced as the output area,
				// and data is always placed from index 0 whatever the caller's position.
				aibMap.setAibOutputAreaLength(buffer.capacity());
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}

			// 2. set up buffer parameter array
			if (!buffer.isDirect()) {
				resultBuffer = tmDliCall.checkoutResultBuffer();
			} else if (buffer.isDirect() && !T2StorageManager.is31BitDirectByteBuffer(buffer)) {
				throw new DLIException(T2ErrorMessages.getIMSBundle().getString("BUFFER_64BIT_ERROR"));
			}
			ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;

			if (!buffer.isDirect()) {
				dliCallBuffers[2] = resultBuffer;
			} else {
				dliCallBuffers[2] = buffer;
			}

			// 3. pro forma DLI call JNI
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "GU  " };
				logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
			}
			ByteBuffer ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
				logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}

			// 4. map AIB back to AIBImpl
			aib.populateFromAIBBuffer(aibBuffer);

			IOPCBImpl ioPCBImpl = new IOPCBImpl();
			ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, 60);
			aib.setIOPCB(ioPCBImpl);

			// 5. Find out if everything worked. (Check status code)
			short statusCode = ioPCBImpl.getStatusCode();

			boolean result = false;
			if (tmDliCall.checkStatusCode("GU  ", (byte[][]) null, statusCode, aib)) {
				result = true;

				// 6. copy result buffer
				if (buffer.isDirect()) {
					// The call already wrote into the direct buffer, so only its position is
					// rewound; its limit is left as the caller set it.
					buffer.position(0);
				} else {

					// A heap buffer smaller than what the call returned is reported as
					// BUFFER_OVERFLOW, for example 120 bytes used against a capacity of 100; by
					// then the GU has already completed.
					if (aibMap.getAibOutputAreaUsed() > buffer.capacity()) {
						Object[] inserts = { aibMap.getAibOutputAreaUsed(), buffer.capacity() };
						throw new DLIException(T2ErrorMessages.getIMSBundle().getString("BUFFER_OVERFLOW", inserts));
					}

					resultBuffer.position(0);

					buffer.position(0);
					// The temporary array spans the full capacity and holds the used bytes
					// followed by zeros. put writes all of it from position 0, so bytes past the
					// returned data are zeroed, and the position is then rewound for reading.
					byte[] newIOArea = new byte[buffer.capacity()];
					resultBuffer.get(newIOArea, 0, aibMap.getAibOutputAreaUsed());
					buffer.put(newIOArea);
					buffer.position(0);
				}
			}

			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "getUnique(IOMessage)");
			}

			return result;
		} finally {
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}

			// The isDirect test repeats the earlier case split; for a direct buffer resultBuffer
			// was never checked out.
			if (resultBuffer != null && !buffer.isDirect()) {
				tmDliCall.checkinResultBuffer(resultBuffer);
				resultBuffer = null;
			}
		}

	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.tm.MessageQueue#getNext(com.ibm.ims.dli.tm.IOMessage)
	 */
	@Override
	public boolean getNext(IOMessage message) throws DLIException {
		ByteBuffer aibBuffer = null;
		ByteBuffer resultBuffer = null;

		try {
			// trace entry parameters
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(this.getClass().getName(), "getNext(IOMessage)");
			}

			// As in getUnique, a message that is not an IOMessageImpl fails here with
			// ClassCastException.
			IOMessageImpl msg = (IOMessageImpl) message;

			// calculate size of IO area
			int msgLength = msg.getMessageLength();
			// Only the LL and ZZ prefix is added, with no room for a transaction name: a 100-byte
			// message needs 104 bytes.
			int expectedIOAreaLength = msgLength + 4;

			// 1. checkout working buffers
			aibBuffer = tmDliCall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			// GN function code; the AIB names the same I/O PCB as getUnique.
			ByteBuffer functionCodeBuffer = tmDliCall.getFunctionCodeBuffer(FunctionCode.GN);
			try {
				aibMap.setAibOutputAreaLength(expectedIOAreaLength);
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}

			resultBuffer = tmDliCall.checkoutResultBuffer();

			// 2. set up buffer parameter array
			ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			dliCallBuffers[2] = resultBuffer;

			// 3. pro forma DLI call JNI
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "GN  " };
				logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
			}
			ByteBuffer ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
				logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}

			// 4. map AIB back to AIBImpl
			aib.populateFromAIBBuffer(aibBuffer);

			IOPCBImpl ioPCBImpl = new IOPCBImpl();
			ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, 60);
			aib.setIOPCB(ioPCBImpl);

			// 5. Find out if everything worked. (Check status code)
			short statusCode = ioPCBImpl.getStatusCode();

			// 5.5 check
			boolean result = false;
			if (tmDliCall.checkStatusCode("GN  ", (byte[][]) null, statusCode, aib)) {
				result = true;

				// 6. copy result buffer
				msg.setTrancodeLength(0);
				byte[] newIOArea = new byte[expectedIOAreaLength];
				msg.setIOArea(newIOArea, 4);
				// The message's user work area is filled with blanks for the new message.
				msg.clearUserWorkArea(BLANK_BYTE);
				
				resultBuffer.position(0);
				// Copies exactly the bytes the call reports as used into the
				// expectedIOAreaLength-byte array from offset 0.
				resultBuffer.get(newIOArea, 0, aibMap.getAibOutputAreaUsed());

			}

			// disallow access to the transaction name
			msg.allowTransactionName(false);

			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "getNext(IOMessage)");
			}

			// Returns false on a rejected status; unlike getUnique, the transaction name is made
			// inaccessible in both outcomes.
			return result;
		} finally {
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}

			if (resultBuffer != null) {
				tmDliCall.checkinResultBuffer(resultBuffer);
				resultBuffer = null;
			}
		}

	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.tm.MessageQueue#getNext(java.nio.ByteBuffer)
	 */
	@Override
	public boolean getNext(ByteBuffer buffer) throws DLIException {
		// Mirrors getUnique(ByteBuffer) with the GN function code; the caller's buffer is filled
		// from index 0 and left with position 0.
		ByteBuffer aibBuffer = null;
		ByteBuffer resultBuffer = null;

		try {
			// trace entry parameters
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(this.getClass().getName(), "getNext(ByteBuffer)");
			}

			// reset DB2SQLJ
			this.db2SQLJReset();

			// 1. checkout working buffers
			aibBuffer = tmDliCall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			ByteBuffer functionCodeBuffer = tmDliCall.getFunctionCodeBuffer(FunctionCode.GN);
			try {
				// Capacity is announced as the output-area length, as in getUnique(ByteBuffer).
				aibMap.setAibOutputAreaLength(buffer.capacity());
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}

			// Same direct/heap split: a direct buffer that fails is31BitDirectByteBuffer is
			// rejected before any call is made.
			if (!buffer.isDirect()) {
				resultBuffer = tmDliCall.checkoutResultBuffer();
			} else if (buffer.isDirect() && !T2StorageManager.is31BitDirectByteBuffer(buffer)) {
				throw new DLIException(T2ErrorMessages.getIMSBundle().getString("BUFFER_64BIT_ERROR"));
			}

			// 2. set up buffer parameter array
			ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;

			if (!buffer.isDirect()) {
				dliCallBuffers[2] = resultBuffer;
			} else {
				dliCallBuffers[2] = buffer;
			}

			// 3. pro forma DLI call JNI
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "GN  " };
				logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
			}
			ByteBuffer ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
				logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}

			// 4. map AIB back to AIBImpl
			aib.populateFromAIBBuffer(aibBuffer);

			IOPCBImpl ioPCBImpl = new IOPCBImpl();
			ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, 60);
			aib.setIOPCB(ioPCBImpl);

			// 5. Find out if everything worked. (Check status code)
			short statusCode = ioPCBImpl.getStatusCode();

			boolean result = false;
			if (tmDliCall.checkStatusCode("GN  ", (byte[][]) null, statusCode, aib)) {
				result = true;

				// 6. copy result buffer
				if (buffer.isDirect()) {
					// Direct buffer: the data is already in place, so only the position is
					// rewound.
					buffer.position(0);
				} else {

					resultBuffer.position(0);

					buffer.position(0);
					byte[] newIOArea = new byte[buffer.capacity()];
					// The used bytes go into a capacity-sized array padded with zeros, which then
					// overwrites the caller's buffer from position 0.
					resultBuffer.get(newIOArea, 0, aibMap.getAibOutputAreaUsed());
					buffer.put(newIOArea);
					buffer.position(0);
				}
			}

			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "getNext(ByteBuffer)");
			}

			return result;
		} finally {
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}

			// A result buffer exists only for a heap caller buffer.
			if (resultBuffer != null && !buffer.isDirect()) {
				tmDliCall.checkinResultBuffer(resultBuffer);
				resultBuffer = null;
			}
		}

	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.tm.MessageQueue#insert(com.ibm.ims.dli.tm.IOMessage, com.ibm.ims.dli.tm.MessageDestinationSpec)
	 */
	@Override
	public void insert(IOMessage message, MessageDestinationSpec mds) throws DLIException {

		// modNameBuffer is checked out only when a CHNG or a MOD name needs it, and finally checks
		// it in once even if both steps use it.
		ByteBuffer aibBuffer = null;
		ByteBuffer resultBuffer = null;
		ByteBuffer modNameBuffer = null;

		try {
			// trace entry parameters
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(this.getClass().getName(), "insert(IOMessage, MessageDestinationSpec)");
			}

			// Same cast as in the read methods; other IOMessage types fail with
			// ClassCastException.
			IOMessageImpl msg = (IOMessageImpl) message;

			// 1. checkout working buffers
			aibBuffer = tmDliCall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);

			// 2. copy IO area to result buffer (for x31)
			resultBuffer = tmDliCall.checkoutResultBuffer();
			// The outgoing message is built in the checked-out result buffer starting at index 0.
			resultBuffer.position(0);

			ByteBuffer ioPcbBuffer = null;

			// SPA messages and messages whose transaction ID was set are sent with their whole IO
			// area as it stands, including whatever LL it already begins with; other messages get
			// a fresh prefix.
			if (msg.isSPAMessage() || msg.isTransactionIDGetSet()) {
				resultBuffer.put(msg.getIOArea());
			} else {
				int msgLength = msg.getMessageLength();
				// For a 20-byte message, LL is 24 and ZZ is 0; the data is copied from the
				// message's IO-area offset into bytes 4 to 23.
				int msgSentLength = msgLength + 4; // add 4 for LL and ZZ
				resultBuffer.putShort((short) msgSentLength);
				resultBuffer.putShort((short) 0); // ZZ = 0
				resultBuffer.position(4);
				resultBuffer.put(msg.getIOArea(), msg.getIOAreaOffset(), msgLength);
			}

			try {
				// The output length is read back from the first two bytes: the LL just written, or
				// the one already at the start of an SPA or transaction-ID IO area.
				aibMap.setAibOutputAreaLength(resultBuffer.getShort(0));
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}

			// An SPA message always goes to the default destination, even when mds names an
			// alternate PCB, a destination or a MOD name.
			if (mds == MessageQueue.DEFAULT_DESTINATION || msg.isSPAMessage()){
				ByteBuffer functionCodeBuffer = tmDliCall.getFunctionCodeBuffer(FunctionCode.ISRT);

				// 3. set up buffer parameter array.
				ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
				dliCallBuffers[0] = functionCodeBuffer;
				dliCallBuffers[1] = aibBuffer;
				dliCallBuffers[2] = resultBuffer;

				// 4. pro forma DLI call via JNI.
				if (logger.isLoggable(Level.FINEST)) {
					Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "ISRT" };
					logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
				}
				ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
				if (logger.isLoggable(Level.FINEST)) {
					Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
					logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
				}

			} else {
				// Each of these three values may be null, and a null skips or defaults its step
				// below.
				String altPCBName = mds.getAlternatePCBName();	
				String modName = mds.getMODName();
				String destinationName = mds.getDefinedDestination();
				
				// No alternate PCB name means the I/O PCB. A given name is trimmed and upper-cased
				// first, so " alt1 " becomes "ALT1", and an empty or longer-than-8 result throws
				// TMException.
				if (altPCBName == null) {
					altPCBName = IOPCB;
				} else {
					altPCBName = altPCBName.trim().toUpperCase();
					if (altPCBName.length() == 0 || altPCBName.length() > 8) {
						Object[] inserts = {altPCBName};
						throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_ALT_PCB_NAME_LENGTH", inserts));
					} 
				}
				
				// The name goes both into the shared aib and into the AIB buffer that the CHNG and
				// the ISRT below reuse.
				this.aib.setResourceName(altPCBName);
				try {
					aibMap.setAibResourceName1(altPCBName);
				} catch (Exception e1) {
					throw new TMException(e1);
				}
				
				// A destination is checked for length (1 to 8 after trimming) before the I/O PCB
				// test, so an oversized name reports the length error even on the I/O PCB.
				if (destinationName != null) {
				
					destinationName = destinationName.trim().toUpperCase();
					if (destinationName.length() == 0 || destinationName.length() > 8) {
						Object[] inserts = {destinationName};
						throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_TRANSACTION_ID_LENGTH", inserts));
					} else if (altPCBName.equalsIgnoreCase(IOPCB)) {
						Object[] inserts = {destinationName};
						throw new TMException(TMErrorMessages.getIMSBundle().getString("ALT_PCB_CANNOT_BE_IOPCB", inserts));
					} else {
						// Checked out before the cache test, so it is held even when no CHNG
						// follows; the MOD name step below reuses it.
						modNameBuffer = tmDliCall.checkoutModifiedFieldsBuffer();
						String previousDestination = alternatePCB_destinations.get(altPCBName);
						
						boolean needChangeCall = true;
						// A matching cached value skips the CHNG: two sends to "ABC" on PCB "ALT1"
						// issue one CHNG, while switching to "XYZ" issues another.
						if (previousDestination != null && previousDestination.equals(destinationName)) {
							needChangeCall = false;  // the destination name has not changed.
						} 
						
					    // Make a CHNG call to associate the alternate PCB with
					    // the destination.
						if (needChangeCall) {
							
							// Right-padded to 8 characters, for example "ABC" to "ABC     ",
							// before being encoded in CP1047 at the start of the modified-fields
							// buffer.
							if (destinationName.length() < 8) {
								destinationName = String.format("%1$-8s", destinationName);
							}
						
							modNameBuffer.position(0);
							modNameBuffer.put(destinationName.getBytes(EBCDIC_CHARSET));
				
							ByteBuffer functionCodeBuffer = tmDliCall.getFunctionCodeBuffer(FunctionCode.CHNG);
			
							ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
							dliCallBuffers[0] = functionCodeBuffer;
							dliCallBuffers[1] = aibBuffer;
							// For CHNG the destination name takes the place of the I/O area.
							dliCallBuffers[2] = modNameBuffer;
			
							if (logger.isLoggable(Level.FINEST)) {
								Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "CHNG" };
								logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
							}
							ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
							if (logger.isLoggable(Level.FINEST)) {
								Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
								logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
							}
				
							// The CHNG outcome is recorded in the shared aib before the ISRT below
							// overwrites it.
							aib.populateFromAIBBuffer(aibBuffer);
				
							IOPCBImpl ioPCBImpl = new IOPCBImpl();
							ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, 60);
							aib.setIOPCB(ioPCBImpl);
				
							short statusCode = ioPCBImpl.getStatusCode();
						
							// A failing CHNG status is handled by checkStatusCode. The cache entry
							// is only updated once the CHNG status has been accepted.
							if (tmDliCall.checkStatusCode("CHNG", (byte[][]) null, statusCode, aib)) {
								// Stored trimmed so that it matches the unpadded, upper-cased name
								// compared against the cache.
								alternatePCB_destinations.put(altPCBName, destinationName.trim());
							}

						} // needChangeCall
					}  // else
				}  // if (destinationName != null)
				
				if (modName != null) {
					// Pass the MOD name as an extra call parameter.
					modName = modName.toUpperCase();

					// The MOD name is upper-cased and padded like a destination, but it is neither
					// trimmed nor length-checked here.
					if (modName.length() < 8) {
						modName = String.format("%1$-8s", modName);
					}

					// Reused if the CHNG step already checked it out; its first bytes are then
					// overwritten by the MOD name.
					if (modNameBuffer == null) {
						modNameBuffer = tmDliCall.checkoutModifiedFieldsBuffer();
					}
					modNameBuffer.position(0);
					modNameBuffer.put(modName.getBytes(EBCDIC_CHARSET));
					ByteBuffer functionCodeBuffer = tmDliCall.getFunctionCodeBuffer(FunctionCode.ISRT);

					// 3. set up buffer parameter array.
					ByteBuffer[] dliCallBuffers = new ByteBuffer[4];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					dliCallBuffers[2] = resultBuffer;
					// The MOD name travels as a fourth call parameter after the message.
					dliCallBuffers[3] = modNameBuffer;

					// 4. pro forma DLI call JNI.
					if (logger.isLoggable(Level.FINEST)) {
						Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "ISRT" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
					}
					ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
					if (logger.isLoggable(Level.FINEST)) {
						Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
					}
				} else {
					// No MOD name: insert to the destination.

					ByteBuffer functionCodeBuffer = tmDliCall.getFunctionCodeBuffer(FunctionCode.ISRT);

					// 3. set up buffer parameter array.
					ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
					// Plain ISRT through whichever PCB name was set in the AIB buffer above.
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					dliCallBuffers[2] = resultBuffer;

					// 4. pro forma DLI call JNI.
					if (logger.isLoggable(Level.FINEST)) {
						Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "ISRT" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
					}
					ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
					if (logger.isLoggable(Level.FINEST)) {
						Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
					}
				}
			}

			// ioPcbBuffer holds the PCB of whichever ISRT branch ran, and this refresh replaces
			// any CHNG result in aib.
			aib.populateFromAIBBuffer(aibBuffer);

			IOPCBImpl ioPCBImpl = new IOPCBImpl();
			ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, 60);
			aib.setIOPCB(ioPCBImpl);

			short statusCode = ioPCBImpl.getStatusCode();
			// The returned boolean is not used; any handling of a failed ISRT status is left to
			// checkStatusCode.
			tmDliCall.checkStatusCode("ISRT", (byte[][]) null, statusCode, aib);

			// disallow access to the transaction name
			msg.allowTransactionName(false);

			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "insert(IOMessage, MessageDestinationSpec)");
			}
		} finally {
			// Up to three buffers are checked back in, whichever were obtained before the return
			// or exception.
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}

			if (resultBuffer != null) {
				tmDliCall.checkinResultBuffer(resultBuffer);
				resultBuffer = null;
			}

			if (modNameBuffer != null) {
				tmDliCall.checkinModifiedFieldsBuffer(modNameBuffer);
				modNameBuffer = null;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.tm.MessageQueue#insert(java.nio.ByteBuffer)
	 */
	@Override
	public void insert(ByteBuffer buffer) throws DLIException {
		// DEFAULT_DESTINATION selects the plain ISRT branch of insert(ByteBuffer,
		// MessageDestinationSpec).
		insert(buffer, DEFAULT_DESTINATION);
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.tm.MessageQueue#insert(java.nio.ByteBuffer, java.lang.String)
	 */
	@Override
	public void insert(ByteBuffer buffer, String alternatePcbName)
		throws DLIException {
	
		// A null MOD name selects the three-parameter ISRT in the overload below.
		insert(buffer, alternatePcbName, null);
	}

	/**
	 * The caller's buffer must start with the message's LL, and alternatePcbName must not be null
	 * since it is trimmed before any check. The message is sent through that PCB with an optional
	 * MOD name, with no CHNG and no use of the destination cache.
	 */
	@Override
	public void insert(ByteBuffer buffer, String alternatePcbName, String modName)
		throws DLIException {
		ByteBuffer aibBuffer = null;
		ByteBuffer resultBuffer = null;
		ByteBuffer modNameBuffer = null;
		ByteBuffer userBufferCopy = null;
		
		// These locals hold the normalized names, while alternatePcbName keeps the caller's
		// original value.
		String modname = modName;
		String altPcbName = alternatePcbName;

		try {
			// trace entry parameters
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(this.getClass().getName(), "insert(IOMessage, modName)");
			}

			// Validate alternatePcbName
			altPcbName = altPcbName.trim().toUpperCase();
			// After trimming and upper-casing, the PCB name must be 1 to 8 characters.
			if (altPcbName.length() == 0 || altPcbName.length() > 8) {
				Object[] inserts = {altPcbName};
				throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_ALT_PCB_NAME_LENGTH", inserts));
			} 
			

			// 1. checkout working buffers
			aibBuffer = tmDliCall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);

			// 2. copy IO area to result buffer (for x31)
			//    The copy is skipped if the buffer is already direct.
			if (buffer.isDirect() && !T2StorageManager.is31BitDirectByteBuffer(buffer)) {
				// A direct buffer is passed to the call directly only when it passes
				// is31BitDirectByteBuffer.
				throw new DLIException(T2ErrorMessages.getIMSBundle().getString("BUFFER_64BIT_ERROR"));
			}
			
			// All later reads and position changes go through userBufferCopy rather than buffer.
			userBufferCopy = T2StorageManager.obtainDuplicateBuffer(buffer);

			
			ByteBuffer ioPcbBuffer = null;

			if (!userBufferCopy.isDirect()) {
				resultBuffer = tmDliCall.checkoutResultBuffer();
				resultBuffer.position(0);
				// array() returns the entire backing array, so bytes are copied from array index 0
				// whatever the buffer's position or limit.
				resultBuffer.put(userBufferCopy.array());
				resultBuffer.position(0);
			} else {
				userBufferCopy.position(0);
			}


			try {
				if (userBufferCopy.isDirect()) {
					// The output-area length is the LL in the first two bytes of whichever buffer
					// the call will read.
					aibMap.setAibOutputAreaLength(userBufferCopy.getShort(0));
				} else {
					aibMap.setAibOutputAreaLength(resultBuffer.getShort(0));
				}
				if (alternatePcbName != null) {
					aibMap.setAibResourceName1(altPcbName);
				} else {
					aibMap.setAibResourceName1("IOPCB   ");
				}
			} catch (Exception e) {
				throw new DLIException(e);
			}


			// With a MOD name the ISRT gets a fourth parameter; the name is upper-cased and
			// right-padded to 8 as in insert(IOMessage, ...).
			if (modname != null) {

				modNameBuffer = tmDliCall.checkoutModifiedFieldsBuffer();
				modname = modname.toUpperCase();

				if (modname.length() < 8) {
					modname = String.format("%1$-8s", modname);
				}

				modNameBuffer.position(0);
				modNameBuffer.put(modname.getBytes(EBCDIC_CHARSET));
				ByteBuffer functionCodeBuffer = tmDliCall.getFunctionCodeBuffer(FunctionCode.ISRT);

				// 3. set up buffer parameter array.
				ByteBuffer[] dliCallBuffers = new ByteBuffer[4];
				dliCallBuffers[0] = functionCodeBuffer;
				dliCallBuffers[1] = aibBuffer;

				if (!userBufferCopy.isDirect()) {
					dliCallBuffers[2] = resultBuffer;
				} else {
					dliCallBuffers[2] = userBufferCopy;
				}

				dliCallBuffers[3] = modNameBuffer;

				// 4. pro forma DLI call JNI.
				if (logger.isLoggable(Level.FINEST)) {
					Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "ISRT" };
					logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
				}
				ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
				if (logger.isLoggable(Level.FINEST)) {
					Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
					logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
				}

			} else {

				ByteBuffer functionCodeBuffer = tmDliCall.getFunctionCodeBuffer(FunctionCode.ISRT);

				// 3. set up buffer parameter array.
				ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
				dliCallBuffers[0] = functionCodeBuffer;
				dliCallBuffers[1] = aibBuffer;

				if (!userBufferCopy.isDirect()) {
					dliCallBuffers[2] = resultBuffer;
				} else {
					dliCallBuffers[2] = userBufferCopy;
				}

				// 4. pro forma DLI call JNI.
				if (logger.isLoggable(Level.FINEST)) {
					Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "ISRT" };
					logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
				}
				ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
				if (logger.isLoggable(Level.FINEST)) {
					Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
					logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
				}
			}

			// 5. get data back from AIB.
			aib.populateFromAIBBuffer(aibBuffer);

			// Same status handling as insert(IOMessage, ...): the PCB is copied from the returned
			// buffer, and the boolean from checkStatusCode is not used.
			IOPCBImpl ioPCBImpl = new IOPCBImpl();
			ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, 60);
			aib.setIOPCB(ioPCBImpl);

			short statusCode = ioPCBImpl.getStatusCode();
			tmDliCall.checkStatusCode("ISRT", (byte[][]) null, statusCode, aib);
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "insert(IOMessage, modName)");
			}

		} finally {
			// resultBuffer is non-null only for a heap caller buffer, and modNameBuffer only when
			// a MOD name was given.
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}

			if (resultBuffer != null) {
				tmDliCall.checkinResultBuffer(resultBuffer);
				resultBuffer = null;
			}

			if (modNameBuffer != null) {
				tmDliCall.checkinModifiedFieldsBuffer(modNameBuffer);
				modNameBuffer = null;
			}
		}

	}

    /* (non-Javadoc)
	 * @see com.ibm.ims.dli.tm.MessageQueue#insert(java.nio.ByteBuffer, com.ibm.ims.dli.tm.MessageDestinationSpec)
	 */
	@Override
	public void insert(ByteBuffer buffer, MessageDestinationSpec mds)
		throws DLIException {

		// Combines the buffer handling of insert(ByteBuffer, String, String) with the destination
		// and CHNG logic of insert(IOMessage, MessageDestinationSpec).
		ByteBuffer aibBuffer = null;
		ByteBuffer resultBuffer = null;
		ByteBuffer modNameBuffer = null;
		ByteBuffer userBufferCopy = null;

		try {
			// trace entry parameters
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(this.getClass().getName(), "insert(IOMessage, MessageDestinationSpec)");
			}

			// 1. checkout working buffers
			aibBuffer = tmDliCall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);

			// 2. copy IO area to result buffer (for x31)
			//    The copy is skipped if the buffer is already direct.
			if (buffer.isDirect() && !T2StorageManager.is31BitDirectByteBuffer(buffer)) {
				throw new DLIException(T2ErrorMessages.getIMSBundle().getString("BUFFER_64BIT_ERROR"));
			}

			// As in the overload above, later reads and position changes use userBufferCopy.
			userBufferCopy = T2StorageManager.obtainDuplicateBuffer(buffer);


			ByteBuffer ioPcbBuffer = null;

			if (!userBufferCopy.isDirect()) {
				resultBuffer = tmDliCall.checkoutResultBuffer();
				resultBuffer.position(0);
				// For a heap buffer, the whole backing array is copied into the result buffer from
				// index 0.
				resultBuffer.put(userBufferCopy.array());
				resultBuffer.position(0);
			} else {
				userBufferCopy.position(0);
			}


			try {
				if (userBufferCopy.isDirect()) {
					// The LL at the start of the buffer the call will read becomes the output-area
					// length.
					aibMap.setAibOutputAreaLength(userBufferCopy.getShort(0));
				} else {
					aibMap.setAibOutputAreaLength(resultBuffer.getShort(0));
				}
				// Starts on the I/O PCB; the non-default branch below replaces this name.
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}


			// On the default destination path the final PCB status is checked right after the
			// ISRT.
			if (mds == MessageQueue.DEFAULT_DESTINATION){
				ByteBuffer functionCodeBuffer = tmDliCall.getFunctionCodeBuffer(FunctionCode.ISRT);

				// 3. set up buffer parameter array.
				ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
				dliCallBuffers[0] = functionCodeBuffer;
				dliCallBuffers[1] = aibBuffer;

				if (!userBufferCopy.isDirect()) {
					dliCallBuffers[2] = resultBuffer;
				} else {
					dliCallBuffers[2] = userBufferCopy;
				}

				// 4. pro forma DLI call JNI.
				if (logger.isLoggable(Level.FINEST)) {
					Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "ISRT" };
					logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
				}
				ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
				if (logger.isLoggable(Level.FINEST)) {
					Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
					logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
				}

				aib.populateFromAIBBuffer(aibBuffer);

				IOPCBImpl ioPCBImpl = new IOPCBImpl();
				ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, 60);
				aib.setIOPCB(ioPCBImpl);

				short statusCode = ioPCBImpl.getStatusCode();
				tmDliCall.checkStatusCode("ISRT", (byte[][]) null, statusCode, aib);

			} else {

				// There is no SPA case here: any mds other than DEFAULT_DESTINATION takes this
				// branch.
				String altPCBName = mds.getAlternatePCBName();	
				String modName = mds.getMODName();
				String destinationName = mds.getDefinedDestination();
				
				// A null name means the I/O PCB; a given name is trimmed, upper-cased and must
				// then be 1 to 8 characters.
				if (altPCBName == null) {
					altPCBName = IOPCB;
				} else {
					altPCBName = altPCBName.trim().toUpperCase();
					if (altPCBName.length() == 0 || altPCBName.length() > 8) {
						Object[] inserts = {altPCBName};
						throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_ALT_PCB_NAME_LENGTH", inserts));
					} 
				}

				this.aib.setResourceName(altPCBName);
				try {
					aibMap.setAibResourceName1(altPCBName);
				} catch (Exception e1) {
					throw new TMException(e1);
				}
				
				if (destinationName != null) {
				
					destinationName = destinationName.trim().toUpperCase();
					// Length is checked first, then the rule that a destination needs an alternate
					// PCB.
					if (destinationName.length() == 0 || destinationName.length() > 8) {
						Object[] inserts = {destinationName};
						throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_TRANSACTION_ID_LENGTH", inserts));
					} else if (altPCBName.equalsIgnoreCase(IOPCB)) {
						Object[] inserts = {destinationName};
						throw new TMException(TMErrorMessages.getIMSBundle().getString("ALT_PCB_CANNOT_BE_IOPCB", inserts));
					} else {
						// Checked out before the cache lookup and reused for the MOD name, so one
						// check-in in finally covers both steps.
						modNameBuffer = tmDliCall.checkoutModifiedFieldsBuffer();
						
						// Make a CHNG call to associate the alternate PCB with
					    // the destination, but only if the cached map of alternate PCB
						// names to definedDestinations has no entry for
						// this altPCBName or holds a different destination.
						
						String previousDestination = alternatePCB_destinations.get(altPCBName);
						// As in insert(IOMessage, ...), a CHNG is issued when this PCB has no
						// cached destination yet or its cached destination differs.
						if (previousDestination == null || !previousDestination.equals(destinationName)) {
							
							// Padded to 8 with trailing spaces, for example "ABC" to "ABC     ",
							// before the CP1047 encoding below.
							if (destinationName.length() < 8) {
								destinationName = String.format("%1$-8s", destinationName);
							}
						
							modNameBuffer.position(0);
							modNameBuffer.put(destinationName.getBytes(EBCDIC_CHARSET));
				
							ByteBuffer functionCodeBuffer = tmDliCall.getFunctionCodeBuffer(FunctionCode.CHNG);
			
							ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
							dliCallBuffers[0] = functionCodeBuffer;
							dliCallBuffers[1] = aibBuffer;
							dliCallBuffers[2] = modNameBuffer;
			
							if (logger.isLoggable(Level.FINEST)) {
								Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "CHNG" };
								logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
							}
							ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
							if (logger.isLoggable(Level.FINEST)) {
								Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
								logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
							}
				
							aib.populateFromAIBBuffer(aibBuffer);
				
							IOPCBImpl ioPCBImpl = new IOPCBImpl();
							ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, 60);
							aib.setIOPCB(ioPCBImpl);
				
							short statusCode = ioPCBImpl.getStatusCode();
						
							// The cache changes only when checkStatusCode accepts the CHNG; the
							// stored name is trimmed to match later comparisons.
							if (tmDliCall.checkStatusCode("CHNG", (byte[][]) null, statusCode, aib)) {
								alternatePCB_destinations.put(altPCBName, destinationName.trim());
							}
						}
					}
				}
				
				// The MOD name, upper-cased and padded to 8, is passed as a fourth ISRT parameter.
				if (modName != null) {
					// Pass the MOD name as an extra call parameter.
					modName = modName.toUpperCase();

					if (modName.length() < 8) {
						modName = String.format("%1$-8s", modName);
					}

					if (modNameBuffer == null) {
						modNameBuffer = tmDliCall.checkoutModifiedFieldsBuffer();
					}
					modNameBuffer.position(0);
					modNameBuffer.put(modName.getBytes(EBCDIC_CHARSET));
					ByteBuffer functionCodeBuffer = tmDliCall.getFunctionCodeBuffer(FunctionCode.ISRT);

					// 3. set up buffer parameter array.
					ByteBuffer[] dliCallBuffers = new ByteBuffer[4];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					// The heap path sends the result buffer, and the direct path sends the
					// caller's buffer itself.
					if (!userBufferCopy.isDirect()) {
						dliCallBuffers[2] = resultBuffer;
					} else {
						dliCallBuffers[2] = userBufferCopy;
					}
					
					dliCallBuffers[3] = modNameBuffer;

					// 4. pro forma DLI call JNI.
					if (logger.isLoggable(Level.FINEST)) {
						Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "ISRT" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
					}
					ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
					if (logger.isLoggable(Level.FINEST)) {
						Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
					}
				} else {
					// No MOD name: insert to the destination.

					ByteBuffer functionCodeBuffer = tmDliCall.getFunctionCodeBuffer(FunctionCode.ISRT);

					// 3. set up buffer parameter array.
					ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					
					if (!userBufferCopy.isDirect()) {
						dliCallBuffers[2] = resultBuffer;
					} else {
						dliCallBuffers[2] = userBufferCopy;
					}
					

					// 4. pro forma DLI call JNI.
					if (logger.isLoggable(Level.FINEST)) {
						Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "ISRT" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
					}
					ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
					if (logger.isLoggable(Level.FINEST)) {
						Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
					}
				}

				// Refreshes aib from the final ISRT, replacing any CHNG outcome recorded above.
				aib.populateFromAIBBuffer(aibBuffer);

				IOPCBImpl ioPCBImpl = new IOPCBImpl();
				ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, 60);
				aib.setIOPCB(ioPCBImpl);

				short statusCode = ioPCBImpl.getStatusCode();

				// Only checkStatusCode acts on a failed status; its boolean is not used here.
				tmDliCall.checkStatusCode("ISRT", (byte[][]) null, statusCode, aib);
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "insert(IOMessage, MessageDestinationSpec)");
				}
			}

		} finally {
			// Returns the AIB, result and modified-fields buffers, whichever were checked out.
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}

			if (resultBuffer != null) {
				tmDliCall.checkinResultBuffer(resultBuffer);
				resultBuffer = null;
			}

			if (modNameBuffer != null) {
				tmDliCall.checkinModifiedFieldsBuffer(modNameBuffer);
				modNameBuffer = null;
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.tm.MessageQueue#change(java.lang.String, java.lang.String)
	 */
	@Override
	public void change(String destinationName, String alternatePcbName) throws DLIException {
		// Issues at most one CHNG: with a null destinationName it makes no call at all, and with a
		// destination equal to the cached one it only refreshes aib from the AIB buffer.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "change(String, String)");
		}

		// ioPcbBuffer stays null unless the CHNG below runs.
		ByteBuffer aibBuffer = null;
		ByteBuffer modNameBuffer = null;
		ByteBuffer ioPcbBuffer = null;
		
		String altPcbName = alternatePcbName;
		String destName = destinationName;
						
		try {
			// 1. checkout working buffers
			aibBuffer = tmDliCall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			
			// A null name means the I/O PCB; a given name is trimmed, upper-cased and must be 1 to
			// 8 characters.
			if (altPcbName == null) {
				altPcbName = IOPCB;
			} else {
				altPcbName = altPcbName.trim().toUpperCase();
				if (altPcbName.length() == 0 || altPcbName.length() > 8) {
					Object[] inserts = {altPcbName};
					throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_ALT_PCB_NAME_LENGTH", inserts));
				} 
			}
			

			// The name is set both in the shared aib and in the AIB buffer the CHNG reads.
			this.aib.setResourceName(altPcbName);
			try {
				aibMap.setAibResourceName1(altPcbName);
			} catch (Exception e1) {
				throw new TMException(e1);
			}
			
			if (destName != null) {
				destName = destName.trim().toUpperCase();
				// The destination must be 1 to 8 characters after trimming and may only be bound
				// to an alternate PCB.
				if (destName.length() == 0 || destName.length() > 8) {
					Object[] inserts = {destName};
					throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_TRANSACTION_ID_LENGTH", inserts));
				} else if (altPcbName.equalsIgnoreCase(IOPCB)) {
					Object[] inserts = {destName};
					throw new TMException(TMErrorMessages.getIMSBundle().getString("ALT_PCB_CANNOT_BE_IOPCB", inserts));
				} else {
					modNameBuffer = tmDliCall.checkoutModifiedFieldsBuffer();
					
					// Make a CHNG call to associate the alternate PCB with
				    // the destination, but only if the cached map of alternate PCB
					// names to definedDestinations has no entry for
					// this altPcbName or holds a different destination.
					
					String previousDestination = alternatePCB_destinations.get(altPcbName);
					// Changing "ALT1" to "ABC" twice issues one CHNG; a different destination, or
					// a PCB with no cache entry, issues a new one.
					if (previousDestination == null || !previousDestination.equals(destName)) {
						
						// Padded to 8 characters with trailing spaces before the CP1047 encoding.
						if (destName.length() < 8) {
							destName = String.format("%1$-8s", destName);
						}
					
						modNameBuffer.position(0);
						modNameBuffer.put(destName.getBytes(EBCDIC_CHARSET));
			
						ByteBuffer functionCodeBuffer = tmDliCall.getFunctionCodeBuffer(FunctionCode.CHNG);
		
						ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
						dliCallBuffers[0] = functionCodeBuffer;
						dliCallBuffers[1] = aibBuffer;
						dliCallBuffers[2] = modNameBuffer;
		
						if (logger.isLoggable(Level.FINEST)) {
							Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "CHNG" };
							logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
						}
						ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
						if (logger.isLoggable(Level.FINEST)) {
							Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
							logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
						}
			
						aib.populateFromAIBBuffer(aibBuffer);
			
						IOPCBImpl ioPCBImpl = new IOPCBImpl();
						ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, 60);
						aib.setIOPCB(ioPCBImpl);
			
						short statusCode = ioPCBImpl.getStatusCode();
					
						if (tmDliCall.checkStatusCode("CHNG", (byte[][]) null, statusCode, aib)) {
							// Cached trimmed and upper-cased, and only when the CHNG status is
							// accepted.
							alternatePCB_destinations.put(altPcbName, destName.trim());
						}
					}
				}
			}
			
			// If no CHNG was made, ioPcbBuffer is still null and there is no PCB status to check.
			// The final status is checked under the label "ISRT", even though change issues a CHNG.
			aib.populateFromAIBBuffer(aibBuffer);
			if (ioPcbBuffer != null) {

				IOPCBImpl ioPCBImpl = new IOPCBImpl();
				ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, 60);
				aib.setIOPCB(ioPCBImpl);

				short statusCode = ioPCBImpl.getStatusCode();

				tmDliCall.checkStatusCode("ISRT", (byte[][]) null, statusCode, aib);
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "insert(IOMessage, MessageDestinationSpec)");
			}
		} finally {
			// Only the AIB and modified-fields buffers are used here, so only they are checked
			// back in.
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}

			if (modNameBuffer != null) {
				tmDliCall.checkinModifiedFieldsBuffer(modNameBuffer);
				modNameBuffer = null;
			}
		}
	}

	/**
	 * Reads the status from the IOPCB stored in aib by this instance's latest call that set one; a
	 * change that made no CHNG leaves it unchanged.
	 */
	public short getStatusCode() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getStatusCode()");
		}

		short sc = aib.getIOPCB().getStatusCode();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getStatusCode()", sc);
		}

		return sc;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.tm.MessageQueue#getAIB()
	 */
	@Override
	public AIBImpl getAIB() {
		// Returns the live shared object rather than a snapshot, so the next queue call
		// repopulates what the caller holds.
		return aib;
	}


	/*
	 * This method is used to reset the values in Db2SqlJ. It doesn't
	 * return any information related to the outcome of the reset call.
	 */
	private void db2SQLJReset() throws DLIException {
		// reset the Db2SqlJ data structures
		try {
			// if we're using DB2 resources
			if (System.getProperty("DB2SQLJJDBCACTIVE") != null){

				// Reached only when the property is set, to any value; the class and its reset
				// method are looked up once and kept in static fields of TransactionImpl, which
				// every instance shares.
				if (TransactionImpl.db2SQLJDriver == null) {
					TransactionImpl.db2SQLJDriver = Class.forName("com.ibm.db2.jcc.t2zos.ExternalOps");
				}
				if (TransactionImpl.db2SQLJResetMethod == null) {
					// A null parameter-type array selects the public no-argument reset, which is
					// then invoked statically with no target; its return value is ignored.
					TransactionImpl.db2SQLJResetMethod = TransactionImpl.db2SQLJDriver.getMethod("reset", (Class[])null);
				}

				// reset, ignore the return code
				TransactionImpl.db2SQLJResetMethod.invoke(null, (Object[])null);
			}
		} catch (ClassNotFoundException cnfe){
			// A failed class lookup is reported as LOCATE_FAIL with the exception text.
			Object[] inserts = {cnfe.toString()};
			throw new DLIException(TMErrorMessages.getIMSBundle().getString("LOCATE_FAIL", inserts));
		} catch (InvocationTargetException ite){
			// An exception thrown by reset itself is unwrapped, so the message names that
			// exception rather than the reflection wrapper.
			Object[] inserts = {ite.getTargetException().toString()};
			throw new DLIException(TMErrorMessages.getIMSBundle().getString("DB2_RESET_METHOD_INVOKE_FAIL", inserts));
		} catch (Throwable t){
			// Any other failure, such as a missing reset method or an access error, is reported
			// with the same invoke-failure message.
			Object[] inserts = {t.toString()};
			throw new DLIException(TMErrorMessages.getIMSBundle().getString("DB2_RESET_METHOD_INVOKE_FAIL", inserts));
		}
	}

}
