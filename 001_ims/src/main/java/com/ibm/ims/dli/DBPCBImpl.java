package com.ibm.ims.dli;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * DBPCBImpl
 */
public class DBPCBImpl implements DBPCB, Cloneable {

    private static final String EBCDIC = "Cp1047";
    /**
     * The fixed 36-byte PCB layout used here: database name 0-7, segment level 8-9, status 10-11,
     * processing options 12-15, segment name 20-27, key feedback length 28-31, sensitive segment
     * count 32-35.
     */
    private byte[] dbpcbData = new byte[36] ;
    private byte[] keyFeedback = null;
	private static final Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.dli");


	/**
	 * getDBName
	 * 
	 * @return dbName
	 */
	@Override
	public String getDBName() {
		try {
			return new String(dbpcbData, 0, 8, EBCDIC).trim();
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(uee);
		}

	}

	/** 
	 * <PRE>
	 *  Method to set PCB name.
	*	 
	*	@param buf 
	*	@param offset
	 * </PRE>
	 * @return None
	 */
	
	public void setDBName(byte[] buf, int offset) {
		
		if (logger.isLoggable(Level.FINEST)) {
			try {
                logger.entering(this.getClass().getName(),
                		"setDBName(byte[], int)", "dbName: " 
                		+ new String(buf, offset, 8, EBCDIC));
            } catch (UnsupportedEncodingException uee) {
                logger.entering(this.getClass().getName(),
                		"setDBName(byte[], int)");
                logger.log(Level.FINEST, "Exception during logging: " + uee.toString());
            }
		}
        System.arraycopy(buf, offset, dbpcbData, 0, 8);
        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(),
            		"setDBName(byte[], int)");
        }
    }

	/** 
	 *	<PRE>
	 *  Method to get status code    
	 *	
	 *	@return status
	 *	</PRE>
     */
	@Override
	public short getStatusCode() {
		// Two big-endian bytes; getStatusCodeChars decodes the same bytes as EBCDIC text.
		return getShort(dbpcbData, 10);
	}

	/** 
	* <PRE>
	 *  Returns a string representation of the status code  
	 *	
	 *	@return status
	 * </PRE>
    */
	@Override
	public String getStatusCodeChars() {
		short value = getStatusCode();
		byte x[] = new byte[2];
		// Splits the short back into its high and low bytes, so the original two status bytes come
		// back in order.
		x[0] = (byte) (value >>> 8);
		x[1] = (byte) value;
		String status;
		try {
			status = new String(x, "Cp1047");
		} catch (UnsupportedEncodingException uee) {
			status = Integer.toHexString(value);
		}

		return status;
	}

	 /**
    *<PRE>
     *  Method to set Status Code    
    	*	 
    	*	@param buf 
    	*	@param offset
     * </PRE>
	 * @return None
     */
	public void setStatusCode(byte[] buf, int offset) {

		if (logger.isLoggable(Level.FINER)) {
            try {
                // 0x40 is the EBCDIC blank, so two of them show up as BLANKS in the log instead of
                // spaces.
                if (buf[offset] == 0x40 && buf[offset + 1] == 0x40) {
                    logger.entering(this.getClass().getName(),
                        "setStatusCode(byte[], int)", "statusCode: " + "BLANKS");
                } else {
                    logger.entering(this.getClass().getName(),
                        "setStatusCode(byte[], int)", "statusCode: " 
                        + new String(buf, offset, 2, EBCDIC));
                }
            } catch (UnsupportedEncodingException uee) {
                logger.entering(this.getClass().getName(),
            		"setStatusCode(byte[], int)");
                logger.log(Level.FINER, "Exception during logging: " + uee.toString());
            }
        }
        System.arraycopy(buf, offset, dbpcbData, 10, 2);
        if (logger.isLoggable(Level.FINER)) {
        	logger.exiting(this.getClass().getName(),
        		"setStatusCode(byte[], int)");
        }
		
        return;
    }
			/**
			 * getProcessOptions
			 * 
			 * @return processingOptions
			 */
	@Override
	public String getProcessOptions() {
		try {
			return new String(dbpcbData, 12, 4, EBCDIC).trim();
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(uee);
		}
	}

			/**
			 * getSegmentName
			 * 
			 * @return segmentName
			 */
	@Override
	public String getSegmentName() {
		try {
			return new String(dbpcbData, 20, 8, EBCDIC).trim();
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(uee);
		}
	}

			/** 
			 * <PRE>
			 *  Sets the segment name: copies 8 bytes into the pcb data at
			*  offset 20.
			 * </PRE>
	 * @return None
			 */
	public void setSegmentName(byte[] buf, int offset) {
		
		if (logger.isLoggable(Level.FINEST)) {
            try {
                logger.entering(this.getClass().getName(),
                        "setSegmentName(byte[], int)", "segmentName: " 
                        + new String(buf, offset, 8, EBCDIC));
            } catch (UnsupportedEncodingException uee) {
                logger.entering(this.getClass().getName(),
            		"setSegmentName(byte[], int)");
                logger.log(Level.FINEST, "Exception during logging: " + uee.toString());
            }
        }
        System.arraycopy(buf, offset, dbpcbData, 20, 8);
        if (logger.isLoggable(Level.FINEST)) {
        	logger.exiting(this.getClass().getName(),
        		"setSegmentName(byte[], int)");
        }
        
        return;
    }

			/** 
			 *	<PRE>
			 *  This method returns the key concatenation buffer.    
			*	 
			*	@return byte array
			 *	 </PRE>
			 */
	@Override
	public byte[] getKeyFeedback() {
		// The result is null when the stored length is 0, even if an older buffer still exists.
		if (getKeyFeedbackLength() == 0)
			return null;
		else
			return keyFeedback;
	}

			/**
			 * <PRE>
			 *  setKeyFeedback
			 *
			 * @param buf
			 * @param offset
			 * @return None
			 * </PRE>
			 */
	public void setKeyFeedback(byte[] buf, int offset) {

		// The length must be set through setKeyFeedbackLength or setPCBData before this call,
		// because it decides how many bytes are copied.
		int len = getKeyFeedbackLength();
		
		if (logger.isLoggable(Level.FINEST)) logger.entering(this.getClass().getName(),
            "setKeyFeedback(byte[], int)", "keyFeedback: " 
            + toHexString(buf, offset, len));
    
		if (keyFeedback == null) {
			keyFeedback = new byte[len];
		} else if (keyFeedback.length < len) {
			keyFeedback = new byte[len];
		}
        System.arraycopy(buf, offset, keyFeedback, 0, len);
		if (logger.isLoggable(Level.FINEST)) logger.exiting(this.getClass().getName(),
			"setKeyFeedback(byte[], int)");

		return;
	}

			/**
			 * getSegmentLevelNumber
			 * 
			 * @return int
			 */
	@Override
	public int getSegmentLevelNumber() {
		// Each byte is an EBCDIC digit (0xF0 to 0xF9), so subtracting 0xF0 gives the digit value;
		// bytes F0 F2 give level 2.
		return ((10 * (dbpcbData[8] - (byte) 0xf0)) + ((dbpcbData[9] - (byte) 0xf0)));
	}

			/** 
			 * <PRE>
			 *  Sets the segment level number of the current segment.    
			*	 
			*	@param buf integer with segment level number of the current segment
			*	@param offset  integer offset into buf of segment level number
			* </PRE>
	 * @return None
			 */
	public void setSegmentLevelNumber(byte[] buf, int offset) {
		
		if (logger.isLoggable(Level.FINEST)) {
            try {
                logger.entering(this.getClass().getName(),
                        "setSegmentLevelNumber(byte[], int)", "segmentLevelNumber: " 
                        + new String(buf, offset, 2, EBCDIC));
            } catch (UnsupportedEncodingException uee) {
                logger.entering(this.getClass().getName(),
            		"setSegmentLevelNumber(byte[], int)");
                logger.log(Level.SEVERE, "Exception during logging: " + uee.toString());
            }
        }
		
        System.arraycopy(buf, offset, dbpcbData, 8, 2);
        if (logger.isLoggable(Level.FINEST)) {
        	logger.exiting(this.getClass().getName(),
        		"setSegmentLevelNumber(byte[], int)");
        }
        
        return;
    }

			/**
			 * <PRE>
			 *  getKeyFeedbackLength
			 *
			 * @return int
			 * </PRE>
			 */
	@Override
	public int getKeyFeedbackLength() {
		return getInt(dbpcbData, 28);
	}

			/** 
			 * <PRE>
			 *  Set length of key feedback area    
			*	 
			*	@param buf
			*	@param offset 
			*	@return None
			 * </PRE>
			 */
	public void setKeyFeedbackLength(byte[] buf, int offset) {
		
		if (logger.isLoggable(Level.FINEST)) {
            logger.entering(this.getClass().getName(),
                    "setKeyFeedbackLength(byte[], int)", "length: " 
                    + getInt(buf, offset));
        }
		
        System.arraycopy(buf, offset, dbpcbData, 28, 4);
        if (logger.isLoggable(Level.FINEST)) {
        	logger.exiting(this.getClass().getName(),
        		"setKeyFeedbackLength(byte[], int)");
        }
        
        return;
    }

	@Override
	public int getNumberSensitiveSegments() {
		return getInt(dbpcbData, 32);
	}

			/**
			 * <PRE>
			 *  getUndefinedLengthRecordLength
			 *
			 * @return int
			 * </PRE>
			 */
	public int getUndefinedLengthRecordLength() {
		// A value is reported only when the key feedback length is exactly 12; the 4 bytes at key
		// offset 8 are read as a big-endian int.
		if (getInt(dbpcbData, 28) != 12)
			return 0;
		else
			return getInt(keyFeedback, 8);
	}

			/**
			 * <PRE>
			 *  setPCBData
			 *
			 * @param pcbData
			 * @param dbPCBSize
			 * </PRE>
			 * 
			 * @return None
			 */
	public void setPCBData(byte[] pcbData, int dbPCBSize) {
		// dbPCBSize must be at most 36 and no larger than pcbData.length.
		System.arraycopy(pcbData, 0, dbpcbData, 0, dbPCBSize);

		return;
	}

	// returns an int given the byte array for IBM mainframe architecture
	private int getInt(byte[] buf, int pos) {
		// Big-endian: the masks stop sign extension of each byte, so bytes 00 00 01 2C give 300.
		return (buf[pos] << 24 & 0xFF000000 | buf[pos + 1] << 16 & 0x00FF0000
				| buf[pos + 2] << 8 & 0x0000FF00 | buf[pos + 3] & 0x000000FF);
	}

	// returns a short given the byte array for IBM mainframe architecture
	private short getShort(byte[] buf, int pos) {
		// The cast back to short keeps the sign, so FF FF gives -1.
		return (short) ((short) (buf[pos]) << 8 & 0xFF00 | (short) (buf[pos + 1]) & 0x00FF);
	}

	private String toHexString(byte[] b, int offset, int length) {

		final char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'A', 'B', 'C', 'D', 'E', 'F' };
		
		if (b == null) return null;

		StringBuffer sb = new StringBuffer();

		for (int i = offset; i < offset + length; i++) {
			// The mask after the shift removes sign-extended bits, so byte 0xC1 prints as C1.
			sb.append(hexChars[(b[i] >> 4) & 0x0F]);
			sb.append(hexChars[(b[i]) & 0x0F]);
		}

		return sb.toString();
	}

    @Override
    public Object clone() {
        try {
            DBPCBImpl dbPCB = (DBPCBImpl)super.clone();
            // Both buffers are deep-copied so a clone's setters do not change the source PCB.
            if (dbpcbData != null) dbPCB.dbpcbData = dbpcbData.clone();
            if (keyFeedback != null) dbPCB.keyFeedback = keyFeedback.clone();
            return dbPCB;
        }
        catch (CloneNotSupportedException e) {
            InternalError ie = new InternalError(e.toString());
            ie.initCause(e);
            throw ie;
        }
    }

}
