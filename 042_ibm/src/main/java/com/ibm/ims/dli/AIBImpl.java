package com.ibm.ims.dli;

import com.ibm.ims.dli.t2.AIBMap;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps a 53-byte AIB image and answers its fields by fixed offset: subfunction 0-7, resource name
 * 8-15, resource name 2 16-23, then four-byte big-endian ints at 24 (I/O area length), 28 (area
 * used), 32 (return code), 36 (reason), 40 (error extension), 45 (resource address 3) and 49
 * (timeout).
 */
public class AIBImpl implements AIB, Cloneable {
	private final static String EBCDIC = "Cp1047";

	private final int aibSize = 53;
	private final int pcbSize = 60;
	private byte[] aibData = new byte[aibSize];
	private byte[] pcbData = new byte[pcbSize];
	// This is the PCB associated with the AIB
	private DBPCBImpl dbPCB = null;
	// This is the IO PCB associated with the AIB
	private IOPCBImpl ioPCB = null;
	private GPCBImpl gPCB;

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	/**
	 * Eight EBCDIC blanks, built once and copied into the text fields and the two trailing int
	 * fields by initAIB.
	 */
	static byte[] blankArray = null;

	// Static block to initialize the blankArray

	static {
		try {
			blankArray = "        ".getBytes(EBCDIC);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * This constructor creates an AIB. It initializes the AIB based on the
	 * supplied resourceName and ioAreaLength.
	 * 
	 * @param resourceName   The AIB resource name
	 * @param ioAreaLength   The i/o area length
	 */
	public AIBImpl(String resourceName, int ioAreaLength) {
		// Blanking must happen before the setters, since setResourceName copies only as many bytes
		// as the name has.
		initAIB();
		setResourceName(resourceName);
		setOALength(ioAreaLength);
	}

	/**
	 * This default constructor creates an AIB with blank names.
	 */
	public AIBImpl() {
		initAIB();
	}

	/**
	 * The initAIB method takes care of the initialization of an AIB.
	 */
	private void initAIB() {
		// Init subfunction
		System.arraycopy(blankArray, 0, aibData, 0, 8);
		// Init resource name
		System.arraycopy(blankArray, 0, aibData, 8, 8);
		// Init resource name 2
		System.arraycopy(blankArray, 0, aibData, 16, 8);
		// Init resource address 3
		System.arraycopy(blankArray, 0, aibData, 45, 4);
		// Init ims call timeout
		System.arraycopy(blankArray, 0, aibData, 49, 4);
	}

	/**
	 * This method retrieves the DB sub function call.
	 */
	public String getSubFunctionCode() {
		try {
			return (new String(aibData, 0, 8, EBCDIC)).trim();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * This method sets the subfunction code for the database call.
	 * 
	 * @param subFunctionCode
	 */
	public void setSubFunctionCode(String subFunctionCode) {
		if (logger.isLoggable(Level.FINEST))
			logger.entering(this.getClass().getName(), "setSubFunctionCode(String)",
					"subFunctionCode: " + subFunctionCode);

		if (subFunctionCode == null)
			return;

		byte[] bptr = null;
		try {
			// Convert text to EBCDIC
			bptr = subFunctionCode.getBytes(EBCDIC);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		int len = bptr.length;
		if (len > 8)
			len = 8;
		// Only the name's bytes are copied and the rest of the field is not blanked again, so a
		// shorter code left after a longer one keeps the longer one's tail; names over 8 bytes are
		// cut to 8.
		System.arraycopy(bptr, 0, aibData, 0, len);
		if (logger.isLoggable(Level.FINEST))
			logger.exiting(this.getClass().getName(), "setSubFunctionCode(String)");
	}

	/**
	 * This method retrieves the name of the resource associated with this function
	 * call.
	 */
	public String getResourceName() {
		try {
			return (new String(aibData, 8, 8, EBCDIC)).trim();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * This method sets the resource name, blank-padded to 8 bytes.
	 * 
	 * @param resourceName
	 */
	public void setResourceName(String resourceName) {
		if (logger.isLoggable(Level.FINEST))
			logger.entering(this.getClass().getName(), "setResourceName(String)", "resourceName: " + resourceName);

		if (resourceName == null)
			return;

		byte[] bptr = null;
		try {
			// Convert text to EBCDIC
			bptr = resourceName.getBytes(EBCDIC);
			// The whole 8-byte field is blanked first so a short name replacing a longer one
			// leaves no old characters behind; the getter then trims the padding.
			System.arraycopy("        ".getBytes(EBCDIC), 0, aibData, 8, 8);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		int len = bptr.length;
		if (len > 8)
			len = 8;
		System.arraycopy(bptr, 0, aibData, 8, len);
		if (logger.isLoggable(Level.FINEST))
			logger.exiting(this.getClass().getName(), "setResourceName(String)");
	}

	/**
	 * This method retrieves the second resource name.
	 */
	public String getResourceName2() {
		try {
			return (new String(aibData, 16, 8, EBCDIC)).trim();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * This method sets the second resource name.
	 * 
	 * @param resourceName
	 */
	public void setResourceName2(String resourceName) {
		if (logger.isLoggable(Level.FINEST))
			logger.entering(this.getClass().getName(), "setResourceName2(String)", "resourceName2: " + resourceName);

		if (resourceName == null)
			return;

		byte[] bptr = null;
		try {
			// Convert text to EBCDIC
			bptr = resourceName.getBytes(EBCDIC);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		int len = bptr.length;
		if (len > 8)
			len = 8;
		// Like the subfunction code, this field is not blanked before copying, so the tail of an
		// earlier, longer name can stay.
		System.arraycopy(bptr, 0, aibData, 16, len);
		if (logger.isLoggable(Level.FINEST))
			logger.exiting(this.getClass().getName(), "setResourceName2(String)");
	}

	/**
	 * This method retrieves the token value.
	 */
	public int getResourceAddress3() {
		return getInt(aibData, 45);
	}

	/**
	 * This method saves the ODBA token value.
	 * 
	 * @param i ODBA token value.
	 */
	public void setResourceAddress3(int i) {
		if (logger.isLoggable(Level.FINEST))
			logger.entering(this.getClass().getName(), "setResourceAddress3(int)", "ODBA Token: " + i);

		setInt(aibData, 45, i);
		if (logger.isLoggable(Level.FINEST))
			logger.exiting(this.getClass().getName(), "setResourceAddress3(int)");
	}

	/**
	 * This method returns the I/O area length.
	 */
	public int getOALength() {
		return getInt(aibData, 24);
	}

	/**
	 * This method sets the length of the DB I/O area.
	 * 
	 * @param length The IOArea length of the database view being
	 *               connected to.
	 */
	public void setOALength(int length) {
		if (logger.isLoggable(Level.FINEST))
			logger.entering(this.getClass().getName(), "setOALength(int)", "length: " + length);

		setInt(aibData, 24, length);
		if (logger.isLoggable(Level.FINEST))
			logger.exiting(this.getClass().getName(), "setOALength(int)");
	}

	/**
	 * This method returns the amount of the DB I/O area used by the database call.
	 */
	public int getOAUse() {
		return getInt(aibData, 28);
	}

	/**
	 * This method sets the amount of the DB I/O area used by the database call.
	 * 
	 * @param length
	 */
	public void setOAUse(int length) {
		if (logger.isLoggable(Level.FINEST))
			logger.entering(this.getClass().getName(), "setOAUse(int)", "length: " + length);

		setInt(aibData, 28, length);
		if (logger.isLoggable(Level.FINEST))
			logger.exiting(this.getClass().getName(), "setOAUse(int)");
	}

	/**
	 * This method returns the return code.
	 */
	public int getReturnCode() {
		return getInt(aibData, 32);
	}

	/**
	 * This method sets the return code.
	 * 
	 * @param rc
	 */
	public void setReturnCode(int rc) {
		if (logger.isLoggable(Level.FINEST))
			logger.entering(this.getClass().getName(), "setReturnCode(int)", "return code: " + rc);

		setInt(aibData, 32, rc);
		if (logger.isLoggable(Level.FINEST))
			logger.exiting(this.getClass().getName(), "setReturnCode(int)");
	}

	public String getReturnCodeHex() {
		return Integer.toHexString(getReturnCode());
	}

	/**
	 * This method returns the reason code value (from the database call).
	 */
	public int getReasonCode() {
		return getInt(aibData, 36);
	}

	/**
	 * This method sets the reason code.
	 * 
	 * @param rc
	 */
	public void setReasonCode(int rc) {
		if (logger.isLoggable(Level.FINEST))
			logger.entering(this.getClass().getName(), "setReasonCode(int)", "reason code: " + rc);

		setInt(aibData, 36, rc);
		if (logger.isLoggable(Level.FINEST))
			logger.exiting(this.getClass().getName(), "setReasonCode(int)");
	}

	/**
	 * This method returns the reason code in hex.
	 */
	public String getReasonCodeHex() {
		return Integer.toHexString(getReasonCode());
	}

	/**
	 * This method retrieves the error-code extension value.
	 */
	public int getErrorCodeExtension() {
		return getInt(aibData, 40);
	}

	/**
	 * This method sets the error-code extension value.
	 * 
	 * @param ece
	 */
	public void setErrorCodeExtension(int ece) {
		if (logger.isLoggable(Level.FINEST))
			logger.entering(this.getClass().getName(), "setErrorCodeExtension(int)", "errorCodeExtension: " + ece);

		setInt(aibData, 40, ece);
		if (logger.isLoggable(Level.FINEST))
			logger.exiting(this.getClass().getName(), "setErrorCodeExtension(int)");
	}

	/**
	 * This method retrieves the PCB associated with this function call.
	 */
	public DBPCB getDBPCB() {
		return dbPCB;
	}

	/**
	 * This method sets the PCB associated with this function call
	 * and clears the IO PCB.
	 * 
	 * @param pcb
	 *            The DBPCBImpl to set.
	 */
	public void setDBPCB(DBPCBImpl pcb) {
		// A DB PCB and an IO PCB are never held together; setting one clears the other.
		ioPCB = null;
		dbPCB = pcb;
	}

	public void setDBPCB(DBPCB dbPCB) {
		this.dbPCB = (DBPCBImpl) dbPCB;
		this.ioPCB = null;

	}

	public void setIOPCB(IOPCB ioPCB) {
		dbPCB = null;
		this.ioPCB = (IOPCBImpl) ioPCB;

	}

	/**
	 * This method returns the IO PCB associated with this call.
	 */
	public IOPCB getIOPCB() {
		return ioPCB;
	}

	/**
	 * This method returns the AIB data.
	 * 
	 * @return byte[]
	 */
	public byte[] getAIBData() {
		return aibData;
	}

	/**
	 * This method returns a 4 byte value as an integer.
	 * 
	 * @return int
	 * @param buf
	 *            Buffer from which to extract the 4 bytes
	 * @param offset
	 *            Starting position for getting the 4 bytes
	 */
	private int getInt(byte[] buf, int offset) {
		// Each byte is masked after shifting so a negative byte does not sign-extend into the
		// higher bits. Example: bytes 00 00 01 FF give 511.
		return (buf[offset] << 24) & 0xff000000 | (buf[offset + 1] << 16) & 0x00ff0000
				| (buf[offset + 2] << 8) & 0x0000ff00 | (buf[offset + 3] & 0x000000ff);
	}

	/**
	 * This method saves a 4 byte value into a buffer at the given position.
	 * 
	 * @param buf
	 *            Buffer into which to store the 4 bytes
	 * @param offset
	 *            Starting position where chars are to be written
	 * @param value
	 *            Integer to be copied
	 */
	private void setInt(byte[] buf, int offset, int value) {
		// Big-endian order: 511 is stored as 00 00 01 FF.
		buf[offset] = (byte) (0xFF & value >>> 24);
		buf[offset + 1] = (byte) (0xFF & value >>> 16);
		buf[offset + 2] = (byte) (0xFF & value >>> 8);
		buf[offset + 3] = (byte) (0xFF & value);
	}

	/**
	 * This method converts a byte array to a hex string.
	 * 
	 * @return String
	 * @param byteArr
	 *            Byte array to be converted to a hex string
	 * @param offset
	 *            Starting offset
	 * @param len
	 *            Number of bytes to be converted
	 */
	private String toHexString(byte[] byteArr, int offset, int len) {
		char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', };

		if (byteArr == null)
			return null;

		StringBuffer sb = new StringBuffer();
		for (int i = offset; i < (offset + len); i++) {
			sb.append(hexChars[byteArr[i] >> 4 & 0xf]);
			sb.append(hexChars[byteArr[i] & 0xf]);
		}

		return sb.toString();
	}

	/**
	 * This method creates a copy of this AIB, including its DB PCB and AIB data.
	 */
	public Object clone() {
		try {
			AIBImpl aib = null;

			// super.clone copies references, so the DB PCB and AIB bytes are copied next so the
			// clone can be changed on its own; pcbData, the IO PCB and the GPCB stay shared.
			aib = (AIBImpl) super.clone();
			if (dbPCB != null)
				aib.dbPCB = (DBPCBImpl) dbPCB.clone();

			if (aibData != null)
				aib.aibData = (byte[]) aibData.clone();

			return aib;
		} catch (CloneNotSupportedException e) {
			/**
			 * This should be impossible because AIBImpl implements the Cloneable interface.
			 */
			InternalError ie = new InternalError(e.toString());
			ie.initCause(e);
			throw ie;
		}
	}
	
	/**
	 * This method sets the GPCB.
	 * @param gpcb
	 */
	public void setGPCB(GPCBImpl gpcb){
		gPCB = gpcb;
	}

	/**
	 * This method gets the GPCB.
	 * 
	 * @return gpcb
	 */
	public GPCB getGPCB() {
		return gPCB;
	}
	
	/**
	 * This method gets the aib timeout value
	 *  
	 * @return timeout
	 */
	public int getAIBRSFLD() {
		return getInt(aibData, 49);
	}
	
	/**
	 * This method sets the aib timeout value
	 * @param timeout
	 */
	public void setAIBRSFLD(int timeout) {
		setInt(aibData, 49, timeout);
	}
	
	/**
	 * This method sets the AIB return code, reason code, error code extension, the 
	 * amount of the DB I/O area used and the I/O area length obtained from the byte buffer
	 * 
	 * @param aibBuffer
	 */
	public void populateFromAIBBuffer(ByteBuffer aibBuffer) {
		// Only the five status and length ints are taken from the buffer; the names and other
		// fields in this AIB stay as they are.
		AIBMap aibMap = new AIBMap(aibBuffer);
		this.setReturnCode(aibMap.getAibReturnCode());
		this.setReasonCode(aibMap.getAibReasonCode());
		this.setErrorCodeExtension(aibMap.getAibErrorCodeExtension());
		this.setOAUse(aibMap.getAibOutputAreaUsed());
		this.setOALength(aibMap.getAibOutputAreaLength());
	}
}
