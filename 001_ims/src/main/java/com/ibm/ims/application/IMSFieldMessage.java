/*
 * Wraps a message buffer as a segment whose bytes begin with a two-byte big-endian length (LL) and
 * two zero bytes. Non-SPA messages then hold a blank-padded transaction code and the body; SPA
 * messages hold a six-byte header and a fixed eight-byte transaction code. Constructors size the
 * array and set the body offset. setBytes loads new bytes, and for non-SPA messages
 * setIOAreaOffset measures the transaction code and picks the body offset from the class-wide
 * transaction-code rule. getMessageLength and getTransactionID read the inherited offset and
 * length fields, so a constructor or setBytes must run first.
 */
package com.ibm.ims.application;

import com.ibm.ims.base.IMSErrorMessages;
import com.ibm.ims.base.DLIBaseSegment;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.base.DLIWarning;
import com.ibm.ims.base.IMSException;
import com.ibm.ims.base.XMLTrace;

public abstract class IMSFieldMessage extends DLIBaseSegment { 

	/**
	 * Charset name used for every blank and transaction-code conversion in this class.
	 */
	private static final String EBCDIC = "Cp1047";

	public static final short MAX_MESSAGE_LENGTH = 32760;
	public static final int TRANSCODE_VAR_8 = 1;
	public static final int TRANSCODE_VAR_9 = 4;
	public static final int TRANSCODE_FIXED_9 = 2;
	public static final int TRANSCODE_FIXED_8 = 3;
	static final int LLZZ_LENGTH = 4;
	static final int LLZZZZ_LENGTH = 6;
	static final int MAX_TRANSCODE_LENGTH = 8;
	int transCodeLength = 0;
	/**
	 * Static, so one rule applies to every instance and every later setIOAreaOffset call, not just
	 * the message that set it.
	 */
	static int transCodeRule = TRANSCODE_FIXED_8;
	boolean isSPAMessage = false;
	
	public IMSFieldMessage(DLITypeInfo [] typeInfo, int length, boolean isSPA) throws IllegalArgumentException {
		super("", typeInfo.clone(), length);
		if (XMLTrace.traceOn) {
			XMLTrace.currentTrace().logConstructorEntry(5, "IMSFieldMessage(DLITypeInfo [], int, boolean)");
			XMLTrace.currentTrace().logParm(7, "length", String.valueOf(length), "isSPA", String.valueOf(isSPA));
		}

		isSPAMessage = isSPA;

		// Only lengths 1 to 32760 pass; the check runs after the superclass constructor has
		// already been called.
		if (length > MAX_MESSAGE_LENGTH || length <= 0)
			throw new IllegalArgumentException(IMSErrorMessages.getIMSBundle().getString("INVALID_LENGTH"));
		else {
			// Example: length 100 with isSPA gives offset 6+8=14 and a 114-byte array. Without SPA
			// it gives offset 4 and a 113-byte array, with room for the header, an eight-byte code
			// and one separator byte beyond the body.
			if (isSPA) {
				transCodeLength = MAX_TRANSCODE_LENGTH;
				ioAreaOffset = LLZZZZ_LENGTH + MAX_TRANSCODE_LENGTH;
				ioArea = new byte[length + ioAreaOffset];
			}
			else {
				ioAreaOffset = LLZZ_LENGTH;
				ioArea = new byte[length + LLZZ_LENGTH + MAX_TRANSCODE_LENGTH + 1];
			}
			ioAreaLength = length + ioAreaOffset;
			// Writes LL as the body length plus offset, high byte first; length 100 gives bytes 0
			// and 104. transCodeLength stays 0 here, so getTransactionID returns null until
			// setBytes measures a code.
			if (!isSPA) {
				ioArea[0] = (byte)(ioAreaLength >>> 8);
				ioArea[1] = (byte)(ioAreaLength & 0xFF);
				ioArea[2] = 0;
				ioArea[3] = 0;
			}
			if (XMLTrace.traceOn)
				XMLTrace.currentTrace().logConstructorExit(5, "IMSFieldMessage(DLITypeInfo [], int, boolean)");
		}
	} 

	public IMSFieldMessage(DLITypeInfo [] typeInfo, int length, boolean isSPA, int transCodeRule) throws IllegalArgumentException {
		this(typeInfo, length, isSPA);
		if (XMLTrace.traceOn)
			XMLTrace.currentTrace().logConstructorEntry(5, "IMSFieldMessage(DLITypeInfo [], int, boolean, int)");

		// Changes the shared static rule, so it also affects other messages whose bytes are loaded
		// afterwards.
		setTransCodeRule(transCodeRule);
			
		if (XMLTrace.traceOn)
			XMLTrace.currentTrace().logConstructorExit(5, "IMSFieldMessage(DLITypeInfo [], int, boolean, int)");
	}

	public IMSFieldMessage(DLITypeInfo [] typeInfo, int length, boolean isSPA, byte [] ioArea, int transCodeRule) throws IllegalArgumentException {
		this(typeInfo, length, isSPA, transCodeRule);
		if (XMLTrace.traceOn)
			XMLTrace.currentTrace().logConstructorEntry(5, "IMSFieldMessage(DLITypeInfo, int, boolean, byte[], int)");

		// Runs after both delegated constructors, so isSPAMessage and the rule are already set
		// when setBytes derives the offset.
		setBytes(ioArea);

		if (XMLTrace.traceOn)
			XMLTrace.currentTrace().logConstructorExit(5, "IMSFieldMessage(DLITypeInfo, int, boolean, byte[], int)");
	}

	public IMSFieldMessage(IMSFieldMessage message, DLITypeInfo [] typeInfo) {
		super(message.getSegmentName(), typeInfo.clone(), message.ioAreaLength);
		if (XMLTrace.traceOn)
			XMLTrace.currentTrace().logConstructorEntry(5, "IMSFieldMessage(IMSFieldMessage, DLITypeInfo []");

		isSPAMessage = message.isSPAMessage;
		transCodeLength = message.transCodeLength;
		ioAreaOffset = message.ioAreaOffset;
		// Assigns the same array reference, so writes through either message are seen by the
		// other.
		ioArea = message.ioArea;
		ioAreaLength = message.ioAreaLength;
		setDefaultEncoding(message.getDefaultEncoding());
		
		if (XMLTrace.traceOn)
			XMLTrace.currentTrace().logConstructorExit(5, "IMSFieldMessage(IMSFieldMessage, DLITypeInfo []");
	}

	public void clearBody() {
		if (XMLTrace.traceOn)
			XMLTrace.currentTrace().logEntry
				(9, "IMSFieldMessage.clearBody()");
			
		try {
			// Fills from the body offset to the end of the whole array, padding bytes included,
			// leaving the header and transaction code untouched.
			byte blank = " ".getBytes(EBCDIC)[0];
			for (int i=ioAreaOffset; i<ioArea.length; i++)
				ioArea[i] = blank;
		} 
		catch (java.io.UnsupportedEncodingException e) {
			if (XMLTrace.traceOn)
				XMLTrace.currentTrace().logException
				(1, e);
			/* This should never happen */
			throw new RuntimeException(e.toString());
		}
			
		if (XMLTrace.traceOn)
			XMLTrace.currentTrace().logExit
				(9, "IMSFieldMessage.clearBody()");
	}

	/**
	 * Fills backwards from startingPos+length-1 down to startingPos; a length of 0 writes nothing.
	 */
	final void clearBytes(int startingPos, int length, byte clearByte) {
		while (0 != length--)
			ioArea[startingPos+length] = clearByte;
	}

	public boolean getIsSPAMessage() {
		return isSPAMessage;
	}

	public void clearWarnings() {
		super.clearWarnings();
	}
	
	public byte[] getBytes() {
		return super.getBytes();
	}

	/**
	 * Returns a new copy, so callers cannot change ioArea through it; an out-of-range index or
	 * length throws from System.arraycopy.
	 */
	final byte [] getBytes(int beginIndex, int length) {
		byte tmpArray[] = new byte[length];
		System.arraycopy(ioArea, beginIndex, tmpArray, 0, length);
		return tmpArray;
	}

	final byte [] getIOArea() {
		return ioArea;
	}

	final int getIOAreaLength() {
		return ioAreaLength;
	}

	final int getIOAreaOffset() {
		return ioAreaOffset;
	}

	/**
	 * Byte 1 is masked with 0xFF so its sign bit does not spread into the high byte; bytes 0x00
	 * and 0x68 give 104.
	 */
	final short getLL() {
		short tempShort = (short)ioArea[0];
		short shortData = (short) (tempShort << 8);
		tempShort = (short)ioArea[1];
		tempShort &= 0xFF;
		shortData |= tempShort;
		return shortData;
	}
	
	/**
	 * Example: LL 104 with offset 8 gives a body of 96 bytes.
	 */
	public int getMessageLength() {
		return (ioAreaLength - ioAreaOffset);
	}
	
	public String getTransactionID() {
		if (XMLTrace.traceOn)
			XMLTrace.currentTrace().logEntry(
				9, 
				"IMSFieldMessage.getTransactionID()");
		String result = null;
		try {
			// SPA messages read the fixed eight bytes after the six-byte header; non-SPA messages
			// read only the measured code length after LL/ZZ, so trailing blanks are excluded.
			if (transCodeLength != 0)
				if (isSPAMessage)
					result = new String(ioArea, 6, MAX_TRANSCODE_LENGTH, EBCDIC);
				else
					result = new String(ioArea, 4, transCodeLength, EBCDIC);
		} 
		catch (java.io.UnsupportedEncodingException e) {
			if (XMLTrace.traceOn)
				XMLTrace.currentTrace().logException(1, e);
			/* This should never happen */
			throw new RuntimeException(e.toString());
		}
		
		if (XMLTrace.traceOn) {
			XMLTrace.currentTrace().logData(
				10,
				"Transaction ID",
				result);
			XMLTrace.currentTrace().logExit(
				9, 
				"IMSFieldMessage.getTransactionID()");
		}
		return result;		
	}

	public void setTransactionID(String transactionID) throws IMSException {
		if (XMLTrace.traceOn) {
			XMLTrace.currentTrace().logEntry(
				9, 
				"IMSFieldMessage.setTransactionID(String)");
			XMLTrace.currentTrace().logParm(
				10,
				"Transaction ID",
				transactionID);
		}
		if (transactionID == null) 
			throw new IMSException(IMSErrorMessages.getIMSBundle().getString("TRANSACTION_ID_CANNOT_BE_NULL"));
		
		// Surrounding blanks are trimmed first, so " AB " is stored as AB followed by six blanks.
		String newTransactionID = new String(transactionID.trim());
		transactionID = null;

		// The length check comes before the SPA check, so a non-SPA message with a bad length gets
		// the length error, not the non-SPA error.
		if ((newTransactionID.length() != 0) &&
			(newTransactionID.length() <= MAX_TRANSCODE_LENGTH))  {
			byte tranBytes[] = null;
		
			try {
				// Starts from eight EBCDIC blanks and overlays the code, which keeps the field
				// blank-padded to eight bytes.
				tranBytes = new String("        ").getBytes(EBCDIC);
				System.arraycopy(newTransactionID.getBytes(EBCDIC), 0, tranBytes, 0,
					newTransactionID.length());
			}
			catch (java.io.UnsupportedEncodingException e) {
				if (XMLTrace.traceOn)
					XMLTrace.currentTrace().logException(1, e);
				/* This should never happen */
				throw new RuntimeException(e.toString());
			}

			if (isSPAMessage)
				System.arraycopy(tranBytes, 0, ioArea, LLZZZZ_LENGTH, MAX_TRANSCODE_LENGTH);
			else
				throw new IMSException(IMSErrorMessages.getIMSBundle().getString("ATTEMPT_TO_CHANGE_NONSPA_TRANSACTION_ID"));
		}
		else {
			// The inserts fill the message text with the allowed range 1 to 8.
			Object inserts[] = new Object[2];
			inserts[0] = "1";
			inserts[1] = String.valueOf(MAX_TRANSCODE_LENGTH);
			throw new IMSException(IMSErrorMessages.getIMSBundle().getString("INVALID_TRANSACTION_ID_LENGTH", inserts));
		}
		if (XMLTrace.traceOn)
				XMLTrace.currentTrace().logExit(
					9, 
					"IMSFieldMessage.setTransactionID(String)");
	}

	final int getTransCodeLength() {
		if (XMLTrace.traceOn)
			XMLTrace.currentTrace().logEntry(9, "IMSFieldMessage.getTransCodeLength()");
		int i;
		
		try {
			if (isSPAMessage)
				return MAX_TRANSCODE_LENGTH;
			// Counts bytes after LL/ZZ up to the first EBCDIC blank, at most 8; a code "ABC"
			// followed by a blank gives 3.
			for (i=0; (i<MAX_TRANSCODE_LENGTH) && 
					(ioArea[i+LLZZ_LENGTH] != " ".getBytes(EBCDIC)[0]); i++);
		}
		catch (java.io.UnsupportedEncodingException e) {
			if (XMLTrace.traceOn)
				XMLTrace.currentTrace().logException(1, e);
			/* This should never happen */
			throw new RuntimeException(e.toString());
		}
		if (XMLTrace.traceOn) {
			XMLTrace.currentTrace().logData(
				10,
				"Transaction Code Length",
				String.valueOf(i));		
			XMLTrace.currentTrace().logExit(9, "IMSFieldMessage.getTransCodeLength()");
		}

		return i;
	}
	
	public DLIWarning getWarnings() {
		return super.getWarnings();
	}
	
	final void setIOArea(byte [] ioArea) {
		this.ioArea = ioArea;
	}
	
	final void setIOAreaLength(int ioAreaLength) {
		this.ioAreaLength = ioAreaLength;
	}
	
	final void setIOAreaOffset(int ioAreaOffset) {
		this.ioAreaOffset = ioAreaOffset;
	}

	/**
	 * Accepts only the four TRANSCODE constants; any other value throws and leaves the current
	 * rule as it was.
	 */
	public final static void setTransCodeRule(int rule) throws IllegalArgumentException {
		if ((rule == IMSFieldMessage.TRANSCODE_VAR_8) ||
				(rule == IMSFieldMessage.TRANSCODE_FIXED_8) ||
				(rule == IMSFieldMessage.TRANSCODE_VAR_9) ||
				(rule == IMSFieldMessage.TRANSCODE_FIXED_9))
					transCodeRule = rule;
			else
				throw new IllegalArgumentException(IMSErrorMessages.getIMSBundle().getString("INVALID_RULE"));
	}	

	private static boolean ibmJVMTidyUp () {
		// Resets the shared rule to TRANSCODE_FIXED_8, the same value the static field starts
		// with.
		IMSFieldMessage.transCodeRule = IMSFieldMessage.TRANSCODE_FIXED_8;// return to default rule (if not specifically set again)
		return true;
	}
	void setIOAreaOffset() {
		if (XMLTrace.traceOn)
			XMLTrace.currentTrace().logEntry(
				9,  
				"IMSFieldMessage.setIOAreaOffset()");

		transCodeLength = getTransCodeLength();
		
		if (XMLTrace.traceOn) {
			XMLTrace.currentTrace().logData(
				10,
				"Transaction Code Length",
				String.valueOf(transCodeLength));
			XMLTrace.currentTrace().logData(
				10,
				"Transaction Code Rule",
				String.valueOf(transCodeRule));
		}
				
		// Example with a three-byte code: VAR_8 and VAR_9 give 3+1+4=8, since one separator byte
		// follows the code. FIXED_8 gives 12 and FIXED_9 gives 13 whatever the code length. VAR_8
		// skips the separator only for a full eight-byte code.
		if (transCodeRule == IMSFieldMessage.TRANSCODE_VAR_8) {
			if (transCodeLength == 8)
				setIOAreaOffset(transCodeLength + LLZZ_LENGTH);
			else
				setIOAreaOffset(transCodeLength + 1 + LLZZ_LENGTH);
		}
		else
			if (transCodeRule == IMSFieldMessage.TRANSCODE_VAR_9)
				setIOAreaOffset(transCodeLength + 1 + LLZZ_LENGTH);
			else
				if (transCodeRule == IMSFieldMessage.TRANSCODE_FIXED_8)
					setIOAreaOffset(8 + LLZZ_LENGTH);
				else
					if (transCodeRule == IMSFieldMessage.TRANSCODE_FIXED_9)
						setIOAreaOffset(8 + 1 + LLZZ_LENGTH);
		
		// The message length is taken from the LL bytes already in the buffer, not from the array
		// size.
		setIOAreaLength(getLL());
		if (XMLTrace.traceOn)
			XMLTrace.currentTrace().logExit(9, "IMSFieldMessage.setIOAreaOffset()");
	}
	
	protected void setBytes(byte [] ioArea) {
		// Offset and length are derived from the new bytes after the superclass setBytes runs. SPA
		// messages keep the layout set in the constructor.
		super.setBytes(ioArea);

		// Runs after the superclass has stored the new bytes, so the code length and LL are read
		// from the new data.
		if (!isSPAMessage)
			setIOAreaOffset();
	}	 
}
