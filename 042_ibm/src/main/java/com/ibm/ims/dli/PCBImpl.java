package com.ibm.ims.dli;

import com.ibm.ims.dli.util.TranState;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base class for PCB implementations.
 */
public abstract class PCBImpl implements PCB {

  /**
   * The AIB for this PCB. prepareCall fills its resource address 3, resource name and IO area
   * length before every request.
   */
  protected AIBImpl aib;
  
  /**
   * IMS name written into the AIB as resource name.
   */
  protected String pcbName;

  /**
   * Alias used for IO area sizing and segment lookups in the PSB.
   */
  protected String pcbAliasName;

  protected PSBImpl psb;

  protected Properties pcbProperties = new Properties();

  protected PathImpl lastPath;

  /**
   * 0 by default and kept non-negative by setFetchSize. A value of 1 makes batchRetrieve hold.
   */
  protected int fetchSize = 0;

  protected int maxRowsOverride = -1;

  protected boolean signedCompare = true;

  protected boolean isOpen = false;

  /**
   * Set by get calls from isHoldCall; delete and replace require it to be true.
   */
  private boolean holdCallMade = false;

  /**
   * Charset.forName throws during class initialization if the runtime lacks Cp1047.
   */
  private final static Charset EBCDIC = Charset.forName("Cp1047");

  /**
   * Direct buffers allocated on first use and grown only on demand by getSSAByteBuffer1 and
   * getSSAByteBuffer2.
   */
  private ByteBuffer ssaByteBuffer1;
  
  private ByteBuffer ssaByteBuffer2;
  
  /** SSA to be used for catalog requests for DBD segments */
  private static byte[] catalogDBDSegmentSSA = {(byte) 0xC4, (byte) 0xC2, (byte) 0xC4, (byte) 0x40, (byte) 0x40,
    (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x4D, (byte) 0xE3, (byte) 0xE2, (byte) 0xE5, (byte) 0xC5,
    (byte) 0xD9, (byte) 0xE2, (byte) 0x40, (byte) 0x40, (byte) 0xC5, (byte) 0xD8, (byte) 0x40, (byte) 0x40,
    (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40,
    (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x5D};
    
  /** SSA to be used for catalog requests for PSB segments */
  private static byte[] catalogPSBSegmentSSA = {(byte) 0xD7, (byte) 0xE2, (byte) 0xC2, (byte) 0x40, (byte) 0x40,
    (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x4D, (byte) 0xE3, (byte) 0xE2, (byte) 0xE5, (byte) 0xC5,
    (byte) 0xD9, (byte) 0xE2, (byte) 0x40, (byte) 0x40, (byte) 0xC5, (byte) 0xD8, (byte) 0x40, (byte) 0x40,
    (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40,
    (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x5D};
    
  /** SSA to be used for catalog requests for metadata header information */
  private static byte[] catalogHeaderSegmentSSA = {(byte) 0xC8, (byte) 0xC5, (byte) 0xC1, (byte) 0xC4, (byte) 0xC5,
    (byte) 0xD9, (byte) 0x40, (byte) 0x40, (byte) 0x4D, (byte) 0xD9, (byte) 0xC8, (byte) 0xC4, (byte) 0xD9,
    (byte) 0xE2, (byte) 0xC5, (byte) 0xD8, (byte) 0x40, (byte) 0xC5, (byte) 0xD8, (byte) 0x40, (byte) 0x40,
    (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40,
    (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x5D};
  
  /** DFS-RT option passed ahead of the catalog SSAs when a full XML document is not requested */
  private static byte[] dfsRTOption = {(byte) 0xC4, (byte) 0xC6, (byte) 0xE2, (byte) 0xD9, (byte) 0xE3,
    (byte) 0x40, (byte) 0x40, (byte) 0x40};

  /**
   * Returns the status code of the insert.
   */
  abstract public short insert_(Path path, SSAList ssaList) throws DLIException;

  abstract public boolean getUnique_(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException;

  abstract public Path getUnique_(boolean isHoldCall) throws DLIException;

  abstract public Path getNext_(boolean isHoldCall) throws DLIException;

  abstract public boolean getNext_(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException;

  abstract public Path getNextWithinParent_(boolean isHoldCall) throws DLIException;

  abstract public boolean getNextWithinParent_(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException;

  abstract public short replace_(Path path, SSAList ssaList) throws DLIException;

  /**
   * Returns the number of segments deleted.
   */
  abstract public int batchDelete_(SSAList ssaList) throws DLIException;

  abstract public int batchDelete_(Vector<SSAListImpl> ssaList) throws DLIException;

  abstract public PathSet batchRetrieve_(SSAList ssaList, boolean isHoldCall) throws DLIException;

  abstract public PathSet batchRetrieve_(Vector<SSAListImpl> ssaList, boolean isHoldCall) throws DLIException;

  abstract public int create_(Path path, SSAList ssaList) throws DLIException;

  abstract public short delete_(SSAList ssaList) throws DLIException;

  abstract public void releaseLocks() throws DLIException;

  /**
   * Called only after prepareCall(100).
   */
  abstract public void preparePCBLocations_(int numCopies) throws DLIException;

  abstract public void savePCBLocation_(int saveID) throws DLIException;

  abstract public void restorePCBLocation_(int saveID) throws DLIException;

  /**
   * The caller reports a null return as RESOURCE_NOT_IN_CATALOG.
   */
  abstract public byte[] getCatalogMetaDataAsXML_(byte [][] ssaList) throws DLIException;

  abstract public int batchUpdate_(Path pathTemplate, SSAList ssaList, SSAList ssaListForReplace) throws DLIException;

  abstract public int batchUpdate_(Path pathTemplate, Vector<SSAListImpl> ssaList) throws DLIException;

	/**
	 * ---------------- logging ---------------- //
	 */

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	/**
	 * X=============================================================X
	 * |                  PROTECTED METHODS              |
	 * X=============================================================X
	 */
	
	/**
	 * Prepares this PCB for a database request.
	 * 
	 * @param ioareaLength The length of the area to be used for
	 *            IN & OUT operation.
	 * @throws DLIException 
	 */
	protected void prepareCall(int ioareaLength) throws DLIException {
		// Fills the AIB for one request. It marks database work on the PSB's transaction state and
		// allocates the PSB on first use. Then it copies resource address 3 from the PSB's AIB and
		// sets this PCB's IMS name and the IO area length.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "prepareCall(int)",
					"ioareaLength: " + ioareaLength);
		}
		
		// record database work on the PSB's transaction state and allocate the PSB if needed
		psb.getTranStateManager().dbWorkIsBeingDone();
		if (!psb.isAllocated()) {
			psb.allocate();
		}
		
		// copy resource address 3 from the PSB's AIB
		aib.setResourceAddress3(((AIBImpl) psb.getAIB()).getResourceAddress3());
		// Sets the IMS name, not the alias. Callers that target another resource, such as the
		// catalog request, overwrite it afterwards.
		aib.setResourceName(pcbName);
		aib.setOALength(ioareaLength);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "prepareCall(int)");
		}
	}


/**
 * Prepares this PCB for a database request.
 * 
 * @param ioareaLength The length of the area to be used for
 *            IN & OUT operation.
 * @param intendedBufferLength not used
 * @throws DLIException 
 */
protected void prepareCall(int ioareaLength, int intendedBufferLength) throws DLIException {
	// Same steps as prepareCall(int); intendedBufferLength is not read.
	if (logger.isLoggable(Level.FINER)) {
		logger.entering(this.getClass().getName(), "prepareCall(int)",
				"ioareaLength: " + ioareaLength);
	}
	
	// record database work on the PSB's transaction state and allocate the PSB if needed
	psb.getTranStateManager().dbWorkIsBeingDone();
	if (!psb.isAllocated()) {
		psb.allocate();
	}
	
	// copy resource address 3 from the PSB's AIB
	aib.setResourceAddress3(((AIBImpl) psb.getAIB()).getResourceAddress3());
	aib.setResourceName(pcbName);
	aib.setOALength(ioareaLength);
	if (logger.isLoggable(Level.FINER)) {
		logger.exiting(this.getClass().getName(), "prepareCall(int)");
	}
}

	/**
	 * X=============================================================X
	 * |                  PUBLIC METHODS              |
	 * X=============================================================X
	 */

	/**
	 * Gets the IMS name for this PCB
	 */
	@Override
	public String getIMSName() {
		return pcbName;
	}

	/**
	 * Gets the user assigned name for this PCB.
	 */
	@Override
	public String getName() {
		return pcbAliasName;
	}

	/**
	 * Gets the PSB with which this PCB is associated.
	 * 
	 * @return The PSB instance with which this PCB is associated.
	 */

	public PSBImpl getPSB() {
		return psb;
	}

	/**
	 * Removes the segment occurrence that was retrieved with the most recent
	 * get call in Hold mode.
	 * 
	 * @return a two-byte return code.
	 */
	@Override
	public final short delete() throws DLIException {
		return delete(null);
	}

	/**
	 * Removes the segment occurrence that was retrieved with the most recent
	 * get call in Hold mode.
	 * 
	 * @return a two-byte return code.
	 */
	@Override
	public final short delete(SSAList ssaList) throws DLIException {
		// PCB must be open
		if (!isOpen) {
			throw new DLIException(
					DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
		}
		// a prior HOLD call must have been made
		if (! (holdCallMade)) {
			// holdCallMade is set only by a get call with isHoldCall true, or by batchRetrieve
			// with fetch size 1. Every other get, insert, create, batch update, batch delete and
			// catalog call clears it. A delete without a hold get in between is rejected with
			// NO_PRIOR_HOLD_CALL.
			Object[] inserts = new Object[1];
			inserts[0] = "DELETE";
			DLIException de = new DLIException(
					DLIErrorMessages.getIMSBundle().getString(
							"NO_PRIOR_HOLD_CALL", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "delete(SSAList)",
						de);
			}
			throw de;
			}
		return delete_(ssaList);
	}

	/**
	 * Replace the segment occurrence that was retrieved with the most recent
	 * Get call in Hold mode.
	 * 
	 * @param path the Path object containing the updated field values
	 * @return a two-byte return code.
	 */
	@Override
	public final short replace(Path path) throws DLIException {
		return replace(path, null);
	}

	/**
	 * Replace the segment occurrence that was retrieved with the most recent
	 * get call in Hold mode.
	 * 
	 * @param path the Path object containing the updated field values
	 * @param ssaList the SSA list (or null if none)
	 * @return a two-byte return code.
	 */
	@Override
	public final short replace(Path path, SSAList ssaList) throws DLIException {
		// PCB must be open
		if (!isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle()
					.getString("PCB_CLOSED"));
		}

		// check that the appropriate kind of path was passed in.
		// must be of type 10 (created via SSAList.getPathForRetrieveReplace())
		int pathType = ((PathImpl) path).getPathType();

		// The type check comes before the hold check, so a wrong path type is reported even when
		// no hold call was made. The message names the factory method for types 20 and 30, and the
		// raw number for any other type.
		if (pathType != 10) {
			String pathTypeStr = null;

			Object[] inserts = new Object[2];
			if (pathType == 20)
				pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
			else if (pathType == 30)
				pathTypeStr = "SSAList.getPathForInsert(String)";
			else
				pathTypeStr = Integer.toString(pathType);

			inserts[0] = pathTypeStr;
			inserts[1] = "SSAList.getPathForRetrieveReplace()";

			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
					.getString("WRONG_PATH_TYPE", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(),
						"replace(Path, SSAList)", e);
			}
			throw e;
		}

		// a prior HOLD call must have been made
		if (! (holdCallMade)) {
			Object[] inserts = new Object[1];
			inserts[0] = "REPLACE";
			DLIException de = new DLIException(DLIErrorMessages.getIMSBundle()
					.getString("NO_PRIOR_HOLD_CALL", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(),
						"replace(Path, SSAList)", de);
			}
			throw de;
		}		
		
		// there must be at least one modified field in the path
		TreeMap<Integer, Integer> modifiedFields = ((PathImpl) path).getModifiedFieldOffsetsAndLengths();
		// A null or empty map of modified fields is rejected before any IMS call.
		if (modifiedFields == null || modifiedFields.isEmpty()) {
			DLIException de = new DLIException(DLIErrorMessages.getIMSBundle()
			.getString("UPDATE_NO_MODIFIED_FIELDS"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(),
						"replace(Path, SSAList)", de);
			}
			throw de;
		}
		
		// flush synchronized field changes from the Path object
		((PathImpl) path).flushIOArea((PathImpl) path);

		// Runs after flushIOArea, because it reads control values from the IO area that the flush
		// has just brought up to date.
		performMapValidationForUpdate(path, ssaList);
		
		return replace_(path, ssaList);
	}

	/**
	 * Replaces the segment occurrence that was retrieved with the most recent
	 * Get call in Hold mode.
	 * 
	 * @param buffer the segment value
	 * @return a two-byte return code.
	 */
	@Override
	public final short replace(ByteBuffer buffer) throws DLIException {
		return replace(buffer, null);
	}

  /**
   * Replaces the segment occurrence that was retrieved with the most recent
   * Get call in Hold mode.
   * 
   * @param buffer the segment value
   * @param ioAreaUsed the number of bytes at the beginning of the buffer to
   *        use as the IO area
   * @return a two-byte return code.
   */
  @Override
  public final short replace(ByteBuffer buffer, int ioAreaUsed) throws DLIException {
    return replace(buffer, null, ioAreaUsed);
  }

  /**
	 * Replaces the segment occurrence that was retrieved with the most recent
	 * Get call in Hold mode.
	 * 
	 * @param buffer the segment value
	 * @param ssaList the SSA list (or null if none)
	 * @return a two-byte return code.
	 */
	@Override
	public final short replace(ByteBuffer buffer, SSAList ssaList) throws DLIException {
	  	
	    // a prior HOLD call must have been made
	    if (! (holdCallMade)) {
	      Object[] inserts = new Object[1];
	      inserts[0] = "REPLACE";
	      DLIException de = new DLIException(DLIErrorMessages.getIMSBundle()
	          .getString("NO_PRIOR_HOLD_CALL", inserts));
	      if (logger.isLoggable(Level.FINER)) {
	        logger.throwing(this.getClass().getName(),
	            "replace(Path, SSAList)", de);
	      }
	      throw de;
	    }   		
	  	// Builds a type-20 path over the whole buffer capacity. The int overload uses only the
	  	// first ioAreaUsed bytes.
	  	Path path = new PathImpl((SSAListImpl) ssaList, 20);  	
	  	((PathImpl) path).setPathBytes(buffer, buffer.capacity());
	  	((PathImpl) path).ensureInsertOperationLegalAndSetDefaults();
	  	return replace_(path, ssaList);
	}

  /**
   * Replaces the segment occurrence that was retrieved with the most recent
   * Get call in Hold mode.
   * 
   * @param buffer the segment value
   * @param ssaList the SSA list (or null if none)
   * @param ioAreaUsed the number of bytes at the beginning of the buffer to
   *        use as the IO area
   * @return a two-byte return code.
   */
  @Override
  public final short replace(ByteBuffer buffer, SSAList ssaList, int ioAreaUsed) throws DLIException {
      
      // a prior HOLD call must have been made
      if (! (holdCallMade)) {
        Object[] inserts = new Object[1];
        inserts[0] = "REPLACE";
        DLIException de = new DLIException(DLIErrorMessages.getIMSBundle()
            .getString("NO_PRIOR_HOLD_CALL", inserts));
        if (logger.isLoggable(Level.FINER)) {
          logger.throwing(this.getClass().getName(),
              "replace(Path, SSAList)", de);
        }
        throw de;
      }    
      // Only the first ioAreaUsed bytes of the buffer form the IO area.
      Path path = new PathImpl((SSAListImpl) ssaList, 20);    
      ((PathImpl) path).setPathBytes(buffer, ioAreaUsed);
      ((PathImpl) path).ensureInsertOperationLegalAndSetDefaults();
      return replace_(path, ssaList);
  }

  /**
	 * Retrieves the unique segment corresponding to the qualification
	 * statements contained in the parameter list. If the hold call is made with
	 * this call it needs to be followed by a delete or a replace call.
	 * 
	 * @param path the path containing the input field values
	 * @param ssaList the list of SSAs to use for qualification
	 * @param isHoldCall true if this call is a hold call
	 * @return true if the get was successful
	 * @throws DLIException If an error occurs retrieving the record
	 */
	@Override
	public final boolean getUnique(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException {
		// PCB must be open
		if (!isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
					"PCB_CLOSED"));
		}

		// check that the appropriate kind of path was passed in.
		// must be of type 10 (created via SSAList.getPathForRetrieveReplace())
		int pathType = ((PathImpl) path).getPathType();
		
		if (pathType != 10) {
			String pathTypeStr = null;

			Object[] inserts = new Object[2];
			if (pathType == 20)
				pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
			else if (pathType == 30)
				pathTypeStr = "SSAList.getPathForInsert(String)";
			else
				pathTypeStr = Integer.toString(pathType);
			
			inserts[0] = pathTypeStr;
			inserts[1] = "SSAList.getPathForRetrieveReplace()";
			
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
					.getString("WRONG_PATH_TYPE", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(),
						"getUnique(Path, SSAList, boolean)", e);
			}
			throw e;
		}
		
		// The IO area length comes from the SSA list. Hold status is set only after prepareCall
		// returns, so a failing prepareCall keeps the previous hold state.
		prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
		// set the hold status
		if (isHoldCall) {
			holdCallMade = true;
		} else {
			holdCallMade = false;
		}
		
		return getUnique_(path, ssaList, isHoldCall);
	}

  /**
   * Retrieves the unique segment occurrence without a path or SSA list. If
   * the hold call is made with this call it needs to be followed by a delete
   * or a replace request.
   * 
   * @param isHoldCall the status of the hold call to be made
   * @return A path object containing the unique segment occurrence.
   */
  @Override
  public final Path getUnique(boolean isHoldCall) throws DLIException {
		// PCB must be open
		if (!isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
					"PCB_CLOSED"));
		}

		// No SSA list fixes the segment, so the IO area is the largest length the PSB reports for
		// this PCB's alias.
		prepareCall(psb.getLargestIOAreaLength(pcbAliasName));

		// set the hold status
		if (isHoldCall) {
			holdCallMade = true;
		} else {
			holdCallMade = false;
		}

		return getUnique_(isHoldCall);
	}

  /**
   * Retrieves the unique segment corresponding to the qualification
   * statements contained in the parameter list into a buffer. If the hold
   * call is made with this call it needs to be followed by a delete or a
   * replace call.
   * 
   * @param buffer the buffer into which the segment will be read
   * @param ssaList the list of SSAs to use for qualification
   * @param isHoldCall true if this call is a hold call
   * @return true if the get was successful
   * @throws DLIException when an error occurs retrieving the record
   */
  @Override
  public final boolean getUnique(ByteBuffer buffer, SSAList ssaList, boolean isHoldCall) throws DLIException {
    // PCB must be open
    if (!isOpen) {
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
          "PCB_CLOSED"));
    }

	prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
    // set the hold status
    if (isHoldCall) {
      holdCallMade = true;
    } else {
      holdCallMade = false;
    }

    // retrieve the full path so the I/O area holds the whole segment data
    Path path = ssaList.getPathForRetrieveReplace();
    // Full path retrieval is on only for this call. The finally block always turns it off, even
    // when getUnique_ or the overflow check throws.
    try {
      ((PathImpl) path).setFullPathRetrieve(true);
      boolean result = getUnique_(path, ssaList, isHoldCall);
      if (result) {
        // Checked before put, so an undersized buffer yields BUFFER_OVERFLOW_ERROR with both
        // lengths instead of a BufferOverflowException. For example, a 120-byte IO area into a
        // 100-byte buffer fails. Data starts at position 0 and the position is left just past it.
        if (((PathImpl) path).ioarea.length > buffer.capacity()) {
          Object[] inserts = { "getUnique()",
              ((PathImpl) path).ioarea.length, buffer.capacity() };
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
              "BUFFER_OVERFLOW_ERROR", inserts));
        }
        buffer.position(0);
        buffer.put(((PathImpl) path).ioarea);
      }
      return result;
    } finally {
      ((PathImpl) path).setFullPathRetrieve(false);
    }
  }

  /**
   * Retrieves the unique segment occurrence into a buffer without an SSA
   * list. If the hold call is made with this call it needs to be followed by
   * a delete or a replace request.
   * 
   * @param buffer the buffer into which the segment will be read
   * @param isHoldCall the status of the hold call to be made
   * @return true if the read was successful; false if not
   * @throws DLIException when an error occurs retrieving the record
   */
  @Override
  public final boolean getUnique(ByteBuffer buffer, boolean isHoldCall) throws DLIException {
        // PCB must be open
        if (!isOpen) {
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
                    "PCB_CLOSED"));
        }

        prepareCall(psb.getLargestIOAreaLength(pcbAliasName));

        // set the hold status
        if (isHoldCall) {
            holdCallMade = true;
        } else {
            holdCallMade = false;
        }

        Path path = getUnique_(isHoldCall);
        boolean result = false;
        // Success means AIB reason code 0. Otherwise the buffer is left untouched and false is
        // returned.
        if (path.getAIB().getReasonCode() == 0 && path.getAIB().getReasonCode() == 0) {
          result = true;
        }
        
        if (result) {
          if (((PathImpl) path).ioarea.length > buffer.capacity()) {
            Object[] inserts = { "getUnique()",
                ((PathImpl) path).ioarea.length, buffer.capacity() };
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
                "BUFFER_OVERFLOW_ERROR", inserts));
          }
          buffer.position(0);
          buffer.put(((PathImpl) path).ioarea);
        }

        return result;
    }

	/**
	 * Prepares the AIB with a 100-byte IO area and sets no hold status.
	 */
	public void preparePCBLocations(int numCopies) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"preparePCBLocations(int numCopies)");
			logger.finer("hc: " + Integer.toHexString(this.hashCode()) +
					" tid: " + Thread.currentThread().getId());
		}
		
		// set up AIB for this request
		prepareCall(100);
		
		preparePCBLocations_(numCopies);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"preparePCBLocations(AIB aib, int numCopies)");
		}
	}

	/**
	 * Prepares the AIB with a 100-byte IO area before saving the location under saveID.
	 */
	public void savePCBLocation(int saveID) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"savePCBLocation(int saveID)");
			logger.finer("hc: " + Integer.toHexString(this.hashCode()) +
					" tid: " + Thread.currentThread().getId());
		}
		
		// set up AIB for this request
		prepareCall(100);
		
		savePCBLocation_(saveID);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"savePCBLocation(int saveID)");
		}
	}

	/**
	 * Prepares the AIB with a 100-byte IO area before restoring the location saved under saveID.
	 */
	public void restorePCBLocation(int saveID) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"restorePCBLocation(int saveID)");
			logger.finer("hc: " + Integer.toHexString(this.hashCode()) +
					" tid: " + Thread.currentThread().getId());
		}
		
		// set up AIB for this request
		prepareCall(100);
		
		restorePCBLocation_(saveID);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"restorePCBLocation(int saveID)");
		}
	}
	
	/**
	 * Gets the next segment occurrence in the hierarchy of the PCB.
	 * 
	 * @return the next segment occurrence.
	 */
	@Override
	public final Path getNext(boolean isHoldCall) throws DLIException {
		// PCB must be open
		if (!isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
					"PCB_CLOSED"));
		}

		prepareCall(psb.getLargestIOAreaLength(pcbAliasName));

		// set the hold status
		if (isHoldCall) {
			holdCallMade = true;
		} else {
			holdCallMade = false;
		}
		return getNext_(isHoldCall);
	}

	/**
	 * Gets the next segment occurrence in the hierarchy that satisfies the
	 * qualification parameters to this call.
	 * 
	 * @param path the path containing the input values
	 * @param ssaList the list of SSAs to use for qualification
	 * @param isHoldCall true if this call is a hold call
	 * @return true if the get was successful
	 */
	@Override
	public final boolean getNext(Path path, SSAList ssaList, boolean isHoldCall)
			throws DLIException {
		// PCB must be open
		if (!isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
					"PCB_CLOSED"));
		}

		// check that the appropriate kind of path was passed in.
		// must be of type 10 (created via SSAList.getPathForRetrieveReplace())
		int pathType = ((PathImpl) path).getPathType();
		
		if (pathType != 10) {
			String pathTypeStr = null;

			Object[] inserts = new Object[2];
			if (pathType == 20)
				pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
			else if (pathType == 30)
				pathTypeStr = "SSAList.getPathForInsert(String)";
			else
				pathTypeStr = Integer.toString(pathType);
			
			inserts[0] = pathTypeStr;
			inserts[1] = "SSAList.getPathForRetrieveReplace()";
			
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
					.getString("WRONG_PATH_TYPE", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(),
						"getNext(Path, SSAList)", e);
			}
			throw e;
		}
		
		prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
		// set the hold status
		if (isHoldCall) {
			holdCallMade = true;
		} else {
			holdCallMade = false;
		}
		return getNext_(path, ssaList, isHoldCall);
	}

  /**
   * Gets the next segment occurrence in the hierarchy that satisfies the
   * qualification parameters to this call into a buffer.
   * 
   * @param buffer the buffer into which the segment will be read
   * @param ssaList the list of SSAs to use for qualification
   * @param isHoldCall true if this call is a hold call
   * @return true if the get was successful
   * @throws DLIException when an error occurs retrieving the record
   */
  @Override
  public final boolean getNext(ByteBuffer buffer, SSAList ssaList, boolean isHoldCall) throws DLIException {
    // PCB must be open
    if (!isOpen) {
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
          "PCB_CLOSED"));
    }

	prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
    // set the hold status
    if (isHoldCall) {
      holdCallMade = true;
    } else {
      holdCallMade = false;
    }

    // retrieve the full path so the I/O area holds the whole segment data
    Path path = ssaList.getPathForRetrieveReplace();
    try {
      ((PathImpl) path).setFullPathRetrieve(true);
      boolean result = getNext_(path, ssaList, isHoldCall);
      if (result) {
        if (((PathImpl) path).ioarea.length > buffer.capacity()) {
          Object[] inserts = { "getNext()",
              ((PathImpl) path).ioarea.length, buffer.capacity() };
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
              "BUFFER_OVERFLOW_ERROR", inserts));
        }
        buffer.position(0);
        buffer.put(((PathImpl) path).ioarea);
      }
      return result;
    } finally {
      ((PathImpl) path).setFullPathRetrieve(false);
    }
  }

  /**
   * Gets the next segment occurrence in the hierarchy of the PCB into a
   * buffer.
   * 
   * @param buffer the buffer into which the segment will be read
   * @return true if the read was successful; false if not
   *         
   */
  @Override
  public final boolean getNext(ByteBuffer buffer, boolean isHoldCall) throws DLIException {
        // PCB must be open
        if (!isOpen) {
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
                    "PCB_CLOSED"));
        }

        prepareCall(psb.getLargestIOAreaLength(pcbAliasName));

        // set the hold status
        if (isHoldCall) {
            holdCallMade = true;
        } else {
            holdCallMade = false;
        }
        
        Path path = getNext_(isHoldCall);
        boolean result = false;
        if (path.getAIB().getReasonCode() == 0 && path.getAIB().getReasonCode() == 0) {
          result = true;
        }
        
        if (result) {
          if (((PathImpl) path).ioarea.length > buffer.capacity()) {
            Object[] inserts = { "getNext()",
                ((PathImpl) path).ioarea.length, buffer.capacity() };
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
                "BUFFER_OVERFLOW_ERROR", inserts));
          }
          buffer.position(0);
          buffer.put(((PathImpl) path).ioarea);
        }

        return result;
    }

	/**
	 * Gets the next dependent segment occurrence with respect to the segment
	 * occurrence on which the positioning of this PCB is currently
	 * established.
	 * 
	 * @return The next dependent segment occurrence.
	 */
	@Override
	public final Path getNextWithinParent(boolean isHoldCall) throws DLIException {
		// PCB must be open
		if (!isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
					"PCB_CLOSED"));
		}

		prepareCall(psb.getLargestIOAreaLength(pcbAliasName));

		// set the hold status
		if (isHoldCall) {
			holdCallMade = true;
		} else {
			holdCallMade = false;
		}
		return getNextWithinParent_(isHoldCall);
	}

	/**
	 * Gets the next dependent segment occurrence with respect to the segment
	 * occurrence on which the positioning of this PCB is currently
	 * established, that satisfies the qualification statement passed in to
	 * this call.
	 * 
	 * @param path the path containing the input values
	 * @param ssaList the list of SSAs to use for qualification
	 * @return <code>true</code>. If there are no segments to return,
	 *         <code>false</code> is returned.
	 */
	@Override
	public final boolean getNextWithinParent(Path path, SSAList ssaList,
			boolean isHoldCall) throws DLIException {
		// PCB must be open
		if (!isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
					"PCB_CLOSED"));
		}

		// check that the appropriate kind of path was passed in.
		// must be of type 10 (created via SSAList.getPathForRetrieveReplace())
		int pathType = ((PathImpl) path).getPathType();
		
		if (pathType != 10) {
			String pathTypeStr = null;

			Object[] inserts = new Object[2];
			if (pathType == 20)
				pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
			else if (pathType == 30)
				pathTypeStr = "SSAList.getPathForInsert(String)";
			else
				pathTypeStr = Integer.toString(pathType);
			
			inserts[0] = pathTypeStr;
			inserts[1] = "SSAList.getPathForRetrieveReplace()";
			
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
					.getString("WRONG_PATH_TYPE", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(),
						"getNextWithinParent(Path, SSAList, boolean)", e);
			}
			throw e;
		}
		
		prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
		
		// set the hold status
		if (isHoldCall) {
			holdCallMade = true;
		} else {
			holdCallMade = false;
		}
		return getNextWithinParent_(path, ssaList, isHoldCall);
	}

  /**
   * Gets the next dependent segment occurrence with respect to the segment
   * occurrence on which the positioning of this PCB is currently
   * established, that satisfies the qualification statement passed in to
   * this call, into a buffer.
   * 
   * @param buffer the buffer into which the segment will be read
   * @param ssaList the list of SSAs to use for qualification
   * @return <code>true</code>. If there are no segments to return,
   *         <code>false</code> is returned.
   * @throws DLIException when an error occurs retrieving the record
   */
  @Override
  public final boolean getNextWithinParent(ByteBuffer buffer, SSAList ssaList, boolean isHoldCall) throws DLIException {
    // PCB must be open
    if (!isOpen) {
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
          "PCB_CLOSED"));
    }

	prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
    // set the hold status
    if (isHoldCall) {
      holdCallMade = true;
    } else {
      holdCallMade = false;
    }

    // force read of entire segment
    Path path = ssaList.getPathForRetrieveReplace();
    try {
      ((PathImpl) path).setFullPathRetrieve(true);
      boolean result = getNextWithinParent_(path, ssaList, isHoldCall);
      if (result) {
        if (((PathImpl) path).ioarea.length > buffer.capacity()) {
          Object[] inserts = { "getNextWithinParent()",
              ((PathImpl) path).ioarea.length,
              buffer.capacity() };
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
              "BUFFER_OVERFLOW_ERROR", inserts));
        }
        buffer.position(0);
        buffer.put(((PathImpl) path).ioarea);
      }
      return result;
    } finally {
      ((PathImpl) path).setFullPathRetrieve(false);
    }
  }

  /**
   * Gets the next dependent segment occurrence with respect to the segment
   * occurrence on which the positioning of this PCB is currently
   * established, into a buffer.
   * 
   * @param buffer the buffer into which the segment will be read
   * @return <code>true</code>. If there are no segments to return,
   *         <code>false</code> is returned.
   *         
   */
  @Override
  public final boolean getNextWithinParent(ByteBuffer buffer, boolean isHoldCall) throws DLIException {
        // PCB must be open
        if (!isOpen) {
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
                    "PCB_CLOSED"));
        }

        prepareCall(psb.getLargestIOAreaLength(pcbAliasName));

        // set the hold status
        if (isHoldCall) {
            holdCallMade = true;
        } else {
            holdCallMade = false;
        }

        Path path = getNextWithinParent_(isHoldCall);
        boolean result = false;
        if (path.getAIB().getReasonCode() == 0 && path.getAIB().getReasonCode() == 0) {
          result = true;
        }
        if (result) {
          if (((PathImpl) path).ioarea.length > buffer.capacity()) {
            Object[] inserts = { "getNextWithinParent()",
                ((PathImpl) path).ioarea.length,
                buffer.capacity() };
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
                "BUFFER_OVERFLOW_ERROR", inserts));
          }
          buffer.position(0);
          buffer.put(((PathImpl) path).ioarea);
        }
        return result;
    }

	/**
	 * Deletes all segments satisfying the SSA list. A fully key-qualified
	 * SSA list without OR operators is handled as a single get-hold-unique
	 * followed by a delete.
	 * 
	 * @param ssaList the SSA list
	 * @return an int with the number of rows deleted
	 * @throws DLIException
	 */
	@Override
	public final int batchDelete(SSAList ssaList) throws DLIException {

		// PCB must be open
		if (!isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
					"PCB_CLOSED"));
		}

		int numRowsDeleted = 0; // a variable for the number of rows deleted.
		
		// IOArea of provided SSAList always needs to be used
		prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
		holdCallMade = false;

		// A fully key-qualified list without OR is done as a get-hold-unique plus delete_.
		// getUnique repeats prepareCall with the same length and sets holdCallMade. The count is 1
		// only when delete_ returns 16448, and 0 otherwise.
		if (((SSAListImpl)ssaList).isFullyKeyQualifiedWithNoOR()) {
			logger.finest(DLIErrorMessages.getIMSBundle().getString("BATCH_UPDATE_OPTIMIZED_TO_SINGLETON"));
			PathImpl readPath = (PathImpl) ssaList.getPathForRetrieveReplace();
			boolean getUniqueRet = getUnique(readPath, ssaList, true);
			if (getUniqueRet == true) {
				// delete_ is called directly, so the public delete checks are skipped.
				short statusCode = delete_(null); // no SSA list needed after the hold call
				if (statusCode == 16448) {
					numRowsDeleted = 1;
				}
			}
		} else {
			numRowsDeleted = batchDelete_(ssaList);
		}
		return numRowsDeleted;
	}
	
	/**
	 * Deletes all segments satisfying the SSA lists. If the first SSA list is
	 * fully key-qualified without OR operators, the request is handled as a
	 * single get-hold-unique followed by a delete.
	 * 
	 * @param ssaList the SSA lists
	 * @return an int with the number of rows deleted
	 * @throws DLIException
	 */
	public final int batchDelete(Vector<SSAListImpl> ssaList) throws DLIException {

		// PCB must be open
		if (!isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString(
					"PCB_CLOSED"));
		}

		int numRowsDeleted = 0; // a variable for the number of rows deleted.
		
		// use the I/O area length of the first SSA list
		prepareCall(ssaList.elementAt(0).getIOAreaLength());
		holdCallMade = false;

		if (ssaList.get(0).isFullyKeyQualifiedWithNoOR()) {
			logger.finest(DLIErrorMessages.getIMSBundle().getString("BATCH_UPDATE_OPTIMIZED_TO_SINGLETON"));
			PathImpl readPath = (PathImpl) ssaList.get(0).getPathForRetrieveReplace();
			boolean getUniqueRet = getUnique(readPath, ssaList.get(0), true);
			if (getUniqueRet == true) {
				// Unlike the single-list form, the first SSA list is passed to delete_.
				short statusCode = delete_(ssaList.get(0));
				if (statusCode == 16448) {
					numRowsDeleted = 1;
				}
			}
		} else {
			numRowsDeleted = batchDelete_(ssaList);
		}
		return numRowsDeleted;
	}
	
	/**
	 * Returns the IMS catalog metadata of a resource as XML.
	 * 
	 * @param resourceName name of the resource for which to retrieve metadata
	 * @param resourceType type of the resource
	 * @return byte[] XML document
	 * @throws DLIException 
	 */
    @Override
    public final byte[] getCatalogMetaDataAsXML(String resourceName, byte[] resourceType) throws DLIException {
	  // Requests the full XML document without a timestamp.
	  return getCatalogMetaDataAsXML(resourceName, resourceType, null, true);
	}
    
    /**
     * Returns the IMS catalog metadata of a resource as XML, based on the timestamp provided.
     * 
     * @param resourceName name of the resource for which to retrieve metadata
     * @param resourceType type of the resource
     * @param timestamp 13-character timestamp
     *             If timestamp provided is null - obtain version without specifying timestamp.
     *             If timestamp provided is not 13 characters long, throw Exception
     * @return byte[] XML document
     * @throws DLIException 
     */
    @Override
    public final byte[] getCatalogMetaDataAsXML(String resourceName, byte[] resourceType, String timestamp) throws DLIException {
      // Exactly 13 characters are required; null skips the timestamp SSA. A 12- or 14-character
      // value is rejected with INVALID_TSVERS_GUR_SSA, naming the timestamp and the resource.
      if (timestamp != null && timestamp.length() != 13) {
        Object[] inserts = new Object[2];
        inserts[0] = timestamp;
        inserts[1] = resourceName;
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_TSVERS_GUR_SSA", inserts));
      }
      return getCatalogMetaDataAsXML(resourceName, resourceType, timestamp, true);
    }

    /**
     * Returns the IMS catalog metadata of a resource as XML.
     * 
     * @param resourceName name of the resource for which to retrieve metadata
     * @param resourceType type of the resource
     * @param fullXMLDocument true to request the full XML document
     * @return byte[] XML document
     * @throws DLIException 
     */
    public final byte[] getCatalogMetaDataAsXML(String resourceName, byte[] resourceType, boolean fullXMLDocument) throws DLIException {
      // No timestamp; fullXMLDocument false puts dfsRTOption ahead of the catalog SSAs.
      return getCatalogMetaDataAsXML(resourceName, resourceType, null, fullXMLDocument);
    }

    /**
     * Returns the IMS catalog metadata of a resource as XML.
     * 
     * @param resourceName name of the resource for which to retrieve metadata
     * @param resourceType type of the resource
     * @param timestamp 13-character timestamp, or null to obtain the version
     *             without specifying a timestamp
     * @param fullXMLDocument true to request the full XML document
     * @return byte[] XML document
     * @throws DLIException 
     */
    public final byte[] getCatalogMetaDataAsXML(String resourceName, byte[] resourceType, String timestamp, boolean fullXMLDocument) throws DLIException {

      // PCB must be open
      if (!isOpen) {
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
      }
      
	  // save value of whether or not transaction was open when we entered this method
      boolean isTranOpenIdle = false;
      // Read before prepareCall, which records database work on the same transaction state
      // manager. Only a transaction that was open and idle on entry is committed at the end.
      if (psb.getTranStateManager().getTranState() == TranState.TRAN_OPEN_IDLE) {
    	  isTranOpenIdle = true;
      }

      // initialize result
      byte[] result = null;
      
      // make sure PSB/DBD name is 8 characters, blank-padded, uppercase
      resourceName = resourceName.toUpperCase();
      // The padded name fills the 8-byte name slot. A name longer than 8 characters stays longer,
      // and only its first 8 bytes are copied into the SSA.
      resourceName = stringPad(resourceName, 8, ' ');

      // set up AIB for this request
      if (resourceType.equals(PCB.PSB_RESOURCE)) {
    	// PSB requests get a 50,000-byte IO area and any other resource type gets 500,000 bytes.
    	// prepareCall sets the AIB resource name to pcbName, so the switch to CATALOG_PCB below
    	// must come after it.
    	prepareCall(50000);
      } else {
    	prepareCall(500000);
      }

      // substitute the alternate PSB name when the request is for this PSB
      if (psb.psbName.equals(resourceName.trim()) && psb.altPSBName != null) {
        // The match uses the trimmed, upper-cased request name. altPSBName is used without
        // upper-casing, blank-padded to 8 characters, and the copy below takes 8 bytes from it.
        resourceName = stringPad(psb.altPSBName, 8, ' ');
      }
      
      // use the catalog PCB
      aib.setResourceName(PSBImpl.CATALOG_PCB);
      
      // reset hold status
      holdCallMade = false;

      // SSA layout: a full document without a timestamp is [header], and with a timestamp [header,
      // PSB or DBD SSA]. Otherwise dfsRTOption leads and the others move up one index. In the
      // header, the 8-byte resource type goes at offset 19 and the 8-byte name at offset 27. A
      // timestamp fills 13 bytes at offset 19 of the PSB or DBD SSA.
      byte[][] ssaList;
      if (fullXMLDocument) {
        if (timestamp == null) {  // no timestamp SSA

          ssaList = new byte[1][];

          // build SSA:
          byte [] resourceNameInBytes = resourceName.getBytes(EBCDIC);
          ssaList[0] = catalogHeaderSegmentSSA.clone();
          // add DBD/PSB name and type values to SSAs
          System.arraycopy(resourceType, 0, ssaList[0], 19, 8);
          System.arraycopy(resourceNameInBytes, 0, ssaList[0], 27, 8);
        } else { // timestamp non-null: add timestamp SSA

          ssaList = new byte[2][];

          // build SSA:
          byte [] resourceNameInBytes = resourceName.getBytes(EBCDIC);
          ssaList[0] = catalogHeaderSegmentSSA.clone();
          // add DBD/PSB name and type values to SSAs
          System.arraycopy(resourceType, 0, ssaList[0], 19, 8);
          System.arraycopy(resourceNameInBytes, 0, ssaList[0], 27, 8);

          // The segment SSA is chosen by PSB_RESOURCE. The timestamp must supply 13 bytes; the
          // three-argument overload rejects other lengths before reaching here.
          if (resourceType.equals(PCB.PSB_RESOURCE)) {
            ssaList[1] = catalogPSBSegmentSSA.clone();
          } else {
            ssaList[1] = catalogDBDSegmentSSA.clone();
          }
          // add timestamp
          System.arraycopy(timestamp.getBytes(EBCDIC), 0, ssaList[1], 19, 13);

        }
      } else {
        if (timestamp == null) { // no timestamp SSA

          ssaList = new byte[2][];
          
          ssaList[0] = dfsRTOption;
          
          // build SSA:
          byte [] resourceNameInBytes = resourceName.getBytes(EBCDIC);
          ssaList[1] = catalogHeaderSegmentSSA.clone();
          // add DBD/PSB name and type values to SSAs
          System.arraycopy(resourceType, 0, ssaList[1], 19, 8);
          System.arraycopy(resourceNameInBytes, 0, ssaList[1], 27, 8);
        } else { // timestamp non-null: add timestamp SSA

          ssaList = new byte[3][];

          ssaList[0] = dfsRTOption;
          
          // build SSA:
          byte [] resourceNameInBytes = resourceName.getBytes(EBCDIC);
          ssaList[1] = catalogHeaderSegmentSSA.clone();
          // add DBD/PSB name and type values to SSAs
          System.arraycopy(resourceType, 0, ssaList[1], 19, 8);
          System.arraycopy(resourceNameInBytes, 0, ssaList[1], 27, 8);

          if (resourceType.equals(PCB.PSB_RESOURCE)) {
            ssaList[2] = catalogPSBSegmentSSA.clone();
          } else {
            ssaList[2] = catalogDBDSegmentSSA.clone();
          }
          // add timestamp
          System.arraycopy(timestamp.getBytes(EBCDIC), 0, ssaList[2], 19, 13);

        }
      }

      // A null result means the resource is not in the catalog and is reported as
      // RESOURCE_NOT_IN_CATALOG.
      result = getCatalogMetaDataAsXML_(ssaList);

      if (result == null) {
        Object[] inserts = new Object[2];
        inserts[0] = resourceName.trim();
        inserts[1] = new String(resourceType, EBCDIC).trim();
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("RESOURCE_NOT_IN_CATALOG", inserts));
      }
      // end implicit transaction on non-managed environment
      if (getPSB().getIMSConnectionSpec().getDriverType() == 4 && !psb.isManaged && isTranOpenIdle) {
        // Ends the implicit transaction only for driver type 4 outside a managed environment, and
        // only if it was open and idle on entry. A null result throws before this point, so no
        // commit happens then.
        psb.commit();
      }

      return result;
    }
	
	/**
	 * Retrieves the segments that satisfy the specified SSA list.
	 * @param ssaList
	 * @return PathSet object containing the returned PathInfo elements (FieldValue info)
	 * @throws DLIException
	 */
	@Override
	public final PathSet batchRetrieve(SSAList ssaList) throws DLIException {
		// Defaults to no hold; the vector overload defaults to hold.
		return batchRetrieve(ssaList, false);
	}

	/**
	 * Retrieves the segments that satisfy the specified SSA list.
	 * @param ssaList
	 * @param isHoldCall 
	 * @return PathSet object containing the returned PathInfo elements (FieldValue info)
	 * @throws DLIException
	 */
	@Override
	public final PathSet batchRetrieve(SSAList ssaList, boolean isHoldCall) throws DLIException {
		
		// PCB must be open
		if (! isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
		}
		
		PathSetImpl result = null;

		prepareCall(((SSAListImpl)ssaList).getIOAreaLength());

		// a fully key-qualified SSA list without ORs is converted to a single unique retrieve
		if (((SSAListImpl)ssaList).isFullyKeyQualifiedWithNoOR()) {
			// get a retrieve path from the ssaList
			PathImpl path = (PathImpl) ssaList.getPathForRetrieveReplace();
			// hold only when the fetch size is 1
			isHoldCall = ((fetchSize==1)? true: false);
			
			// fetchSize 1 makes this a hold call and otherwise a plain one, whatever isHoldCall
			// the caller passed. On success the set holds one PathInfo, otherwise none.
			result = new PathSetImpl(path, null);

			boolean isUniqueSuccessful = getUnique(path, ssaList, isHoldCall);

			if (isUniqueSuccessful) {
				PathInfo info = new PathInfo(path.getIOArea(), path.getAIB());
				result.addIOAreaAndAIB(info);
			}
		} else {
			// hold status follows the fetch size
			if (fetchSize == 1)
				holdCallMade = true;
			else
				holdCallMade = false;

			// holdCallMade follows fetchSize, while batchRetrieve_ still receives the caller's
			// isHoldCall.
			result = (PathSetImpl) batchRetrieve_(ssaList, isHoldCall);
		}
		
		return result;
	}
	
	/**
	 * Retrieves the segments that satisfy the specified SSA lists.
	 * @param ssaList
	 * @return PathSet object containing the returned PathInfo elements (FieldValue info)
	 * @throws DLIException
	 */
	public final PathSet batchRetrieve(Vector<SSAListImpl> ssaList) throws DLIException {
		// Defaults to a hold call, unlike batchRetrieve(SSAList).
		return batchRetrieve(ssaList, true);
	}

	/**
	 * Retrieves the segments that satisfy the specified SSA lists.
	 * @param ssaList List of SSAs
	 * @param isHoldCall Hold call indicator
	 * @return PathSet object containing the returned PathInfo elements (FieldValue info)
	 * @throws DLIException
	 */
	public final PathSet batchRetrieve(Vector<SSAListImpl> ssaList, boolean isHoldCall) throws DLIException {
		
		// PCB must be open
		if (! isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
		}

		PathSetImpl result = null;

		// The vector must not be empty, and only element 0 decides the shortcut.
		prepareCall(ssaList.get(0).getIOAreaLength());

		// a fully key-qualified SSA list without ORs is converted to a single unique retrieve
		if (ssaList.get(0).isFullyKeyQualifiedWithNoOR()) {
			// get a retrieve path from the ssaList
			PathImpl path = (PathImpl) ssaList.get(0).getPathForRetrieveReplace();
			// hold only when the fetch size is 1
			isHoldCall = ((fetchSize==1)? true: false);
			
			result = new PathSetImpl(path, null);

			boolean isUniqueSuccessful = getUnique(path, ssaList.get(0), isHoldCall);

			if (isUniqueSuccessful) {
				PathInfo info = new PathInfo(path.getIOArea(), path.getAIB());
				result.addIOAreaAndAIB(info);
			}
		} else {
			// hold status follows the fetch size
			if (fetchSize == 1)
				holdCallMade = true;
			else
				holdCallMade = false;

			result = (PathSetImpl) batchRetrieve_(ssaList, isHoldCall);
		}
		
		return result;
	}
	
	/**
	 * 
	 * @param ssaList List of SSAs
	 * @return Number of records updated
	 * @throws DLIException
	 */
	@Override
	public final int batchUpdate(Path path, SSAList ssaList) throws DLIException {
		// A null replace list leaves replace_ or batchUpdate_ without SSAs for the replace step.
		return batchUpdate(path, ssaList, null);
	}
	
	/**
	 * 
	 * @param ssaList List of SSAs
	 * @return Number of records updated 
	 * @throws DLIException
	 */
	public final int batchUpdate(Path path, Vector<SSAListImpl> ssaList) throws DLIException {
		
		int numUpdates = 0;
		
		// PCB must be open
		if (! isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
		}

		// check that the appropriate kind of path was passed in.
		// must be of type 20 (created via SSAList.getPathForBatchUpdate())
		int pathType = ((PathImpl) path).getPathType();
		
		// Batch updates need a type-20 path. A retrieve or insert path is named in the
		// WRONG_PATH_TYPE message.
		if (pathType != 20) {
			String pathTypeStr = null;

			Object[] inserts = new Object[2];
			if (pathType == 30)
				pathTypeStr = "SSAList.getPathForInsert(String)";
			else if (pathType == 10)
				pathTypeStr = "SSAList.getPathForRetrieveReplace()";
			else
				pathTypeStr = Integer.toString(pathType);
			
			inserts[0] = pathTypeStr;
			inserts[1] = "SSAList.getPathForBatchUpdate(String)";
			
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
					.getString("WRONG_PATH_TYPE", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(),
						"batchUpdate(Path, SSAList)", e);
			}
			throw e;
		}

		// flush synchronized field changes from the Path object
    	((PathImpl) path).flushIOArea((PathImpl)path);
		
		// Validates against the first SSA list only, after flushIOArea.
		performMapValidationForUpdate(path, ssaList.get(0));
		
		// use the I/O area length of the first SSA list
		prepareCall(ssaList.elementAt(0).getIOAreaLength());
		holdCallMade = false;

		if (ssaList.get(0).isFullyKeyQualifiedWithNoOR()) {
			logger.finest(DLIErrorMessages.getIMSBundle().getString("BATCH_UPDATE_OPTIMIZED_TO_SINGLETON"));
			PathImpl readPath = (PathImpl) ssaList.get(0).getPathForRetrieveReplace();
			boolean getUniqueRet = getUnique(readPath, ssaList.get(0), true);
			if (getUniqueRet == true) {
				// The segment is re-read with hold, then readPath takes the update path's IO area
				// and modified-field offsets for replace_. Only status 16448 counts as one update.
				readPath.setIOArea(((PathImpl)path).getIOArea());
				readPath.setModifiedFieldOffsetsAndLengths(((PathImpl)path).getModifiedFieldOffsetsAndLengths());
				short statusCode = replace_(readPath, null); // no SSA list needed after the hold call
				if (statusCode == 16448) {
					numUpdates = 1;
				} else {
					numUpdates = 0;
				}
			} else {
				numUpdates = 0;
			}
		} else {
			numUpdates = batchUpdate_(path, ssaList);
		}
		return numUpdates;
	}

	/**
	 * 
	 * @param ssaList Target SSAList
	 * @param ssaListForReplace SSAList used for the replace part of the update
	 * @return Number of records updated 
	 * @throws DLIException
	 */
	public final int batchUpdate(Path path, SSAList ssaList, SSAList ssaListForReplace) throws DLIException {
		
		// PCB must be open
		if (! isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
		}

		int numUpdates = 0;
		
		// check that the appropriate kind of path was passed in.
		// must be of type 20 (created via SSAList.getPathForBatchUpdate())
		int pathType = ((PathImpl) path).getPathType();
		
		if (pathType != 20) {
			String pathTypeStr = null;

			Object[] inserts = new Object[2];
			if (pathType == 30)
				pathTypeStr = "SSAList.getPathForInsert(String)";
			else if (pathType == 10)
				pathTypeStr = "SSAList.getPathForRetrieveReplace()";
			else
				pathTypeStr = Integer.toString(pathType);
			
			inserts[0] = pathTypeStr;
			inserts[1] = "SSAList.getPathForBatchUpdate(String)";
			
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
					.getString("WRONG_PATH_TYPE", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(),
						"batchUpdate(Path, SSAList)", e);
			}
			throw e;
		}

		// flush synchronized field changes from the Path object
    	((PathImpl) path).flushIOArea((PathImpl)path);
		
    	// perform validation
		performMapValidationForUpdate(path, ssaList);
		
		prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
		holdCallMade = false;

		// short-circuit the batch update, IF:
		// (1) target SSAList is fully keyed and there are no OR operators 
		// (2) the driver type is 4
		if (((SSAListImpl)ssaList).isFullyKeyQualifiedWithNoOR() && 
			getPSB().getIMSConnectionSpec().getDriverType() == 4) {
			
			if (logger != null)
				logger.finest(DLIErrorMessages.getIMSBundle().getString("BATCH_UPDATE_OPTIMIZED_TO_SINGLETON"));
			
			// This shortcut also needs driver type 4. Other drivers always go through
			// batchUpdate_. Here ssaListForReplace is passed to replace_.
			PathImpl readPath = (PathImpl) ssaList.getPathForRetrieveReplace();
			
			boolean getUniqueRet = getUnique(readPath, ssaList, true);
			if (getUniqueRet == true) {
				readPath.setIOArea(((PathImpl)path).getIOArea());
				readPath.setModifiedFieldOffsetsAndLengths(((PathImpl)path).getModifiedFieldOffsetsAndLengths());
				short statusCode = replace_(readPath, ssaListForReplace);
				if (statusCode == 16448) {
					numUpdates = 1;
				} else {
					numUpdates = 0;
				}
			} else {
				numUpdates = 0;
			}
		} else {
			numUpdates = batchUpdate_(path, ssaList, ssaListForReplace);
		}
		return numUpdates;
	}

	/**
	 * 
	 * @param path Path object to be inserted
	 * @param ssaList An SSAList for the program view that the path object is
	 *                associated with.
	 * @return Number of records created
	 * @throws DLIException
	 */
	@Override
	public final int create(Path path, SSAList ssaList) throws DLIException {
		// PCB must be open
		if (! isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
		}

		// check that the appropriate kind of path was passed in.
		// must be of type 30 (created via SSAList.getPathForInsert())
		int pathType = ((PathImpl) path).getPathType();
		
		if (pathType != 30) {
			String pathTypeStr = null;

			Object[] inserts = new Object[2];
			if (pathType == 20)
				pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
			else if (pathType == 10)
				pathTypeStr = "SSAList.getPathForRetrieveReplace()";
			else
				pathTypeStr = Integer.toString(pathType);

			inserts[0] = pathTypeStr;
			inserts[1] = "SSAList.getPathForInsert(String)";
			
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
					.getString("WRONG_PATH_TYPE", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(),
						"create(Path, SSAList)", e);
			}
			throw e;
		}

		// flush synchronized field changes from the Path object
    	((PathImpl) path).flushIOArea((PathImpl)path);
		
		// make sure user provided the necessary path components
		performMapValidationForInsert(path);
		
		prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
		holdCallMade = false;

		int count = create_(path, ssaList);

		// Variable-length paths are reset once create_ returns; fixed-length paths keep their
		// data.
		if (((PathImpl) path).isVariableLength()) {
			((PathImpl) path).reset();
		}
		return count;
	}

	/**
	 * 
	 * @param buffer buffer containing field data to be inserted
	 * @param ssaList An SSAList for the program view that the path object is
	 *                associated with.
	 * @param ioAreaUsed the number of bytes at the beginning of the buffer to
	 *        use as the IO area
	 * @return Number of records created
	 * @throws DLIException
	 */
	@Override
	public final int create(ByteBuffer buffer, SSAList ssaList, int ioAreaUsed) throws DLIException {		
	  // Builds a type-30 insert path over the first ioAreaUsed bytes and applies insert defaults
	  // before the capacity check.
	  Path path = new PathImpl((SSAListImpl) ssaList, 30);
	  ((PathImpl) path).setPathBytes(buffer, ioAreaUsed);
	  ((PathImpl) path).ensureInsertOperationLegalAndSetDefaults();

	  int length = ((SSAListImpl) ssaList).getIOAreaLength();
	  
	  // Compares the full buffer capacity, not ioAreaUsed, with the SSA list's IO area length.
	  validateBufferCapacity(length, buffer.capacity());
	  
      prepareCall(length);
      
      holdCallMade = false;

      int count = create_(path, ssaList);
      return count;
	}

	/**
	 * 
	 * @param buffer buffer containing field data to be inserted
	 * @param ssaList An SSAList for the program view that the path object is
	 *                associated with.
	 * @return Number of records created
	 * @throws DLIException
	 */
	@Override
	public final int create(ByteBuffer buffer, SSAList ssaList) throws DLIException {		
		Path path = new PathImpl((SSAListImpl) ssaList, 30);
		((PathImpl) path).setPathBytes(buffer, buffer.capacity());
		((PathImpl) path).ensureInsertOperationLegalAndSetDefaults();

		int length = ((SSAListImpl) ssaList).getIOAreaLength();
		
		validateBufferCapacity(length, buffer.capacity());
		
        prepareCall(length);
        
		holdCallMade = false;

        int count = create_(path, ssaList);
		return count;
	}
	
	/**
	 * Inserts the segment occurrences represented by the <code>path</code>
	 * object and specified by the qualification statement in the SSA list. 
	 * 
	 * @param path
	 *            a path created via SSAList.getPathForInsert(String)
	 * @param ssaList
	 *            the SSA list for the insert
	 * @return a two-byte return code.
	 */
	@Override
	public final short insert(Path path, SSAList ssaList) throws DLIException {

		// PCB must be open
		if (! isOpen) {
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
		}

		// check that the appropriate kind of path was passed in.
		// must be of type 30 (created via SSAList.getPathForInsert())
		int pathType = ((PathImpl) path).getPathType();
		
		// Inserts need a type-30 path from getPathForInsert.
		if (pathType != 30) {
			String pathTypeStr = null;

			Object[] inserts = new Object[2];
			if (pathType == 20)
				pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
			else if (pathType == 10)
				pathTypeStr = "SSAList.getPathForRetrieveReplace()";
			else
				pathTypeStr = Integer.toString(pathType);

			inserts[0] = pathTypeStr;
			inserts[1] = "SSAList.getPathForInsert(String)";
			
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
					.getString("WRONG_PATH_TYPE", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(),
						"insert(Path, SSAList)", e);
			}
			throw e;
		}

		// flush synchronized field changes from the Path object
    	((PathImpl) path).flushIOArea((PathImpl)path);

    	// set the path values (if the path values have not been set by
    	// calling ((PathImpl) path).setPathBytes(), which would've already set
    	// the default values)
		if (! ((PathImpl) path).setPathBytesCalled()) {
			((PathImpl) path).ensureInsertOperationLegalAndSetDefaults();
		}

    	// make sure user provided the necessary path components
		performMapValidationForInsert(path);
		
		prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
		holdCallMade = false;

		short count = insert_(path, ssaList);
		
		// Variable-length paths are reset after the insert, as in create.
		if (((PathImpl) path).isVariableLength()) {
			((PathImpl) path).reset();
		}
		return count;
	}

	/**
	 * Throws BUFFER_OVERFLOW_ERROR_WRITE when the buffer capacity exceeds the IO area length. With
	 * an IO area of 120, a capacity of 200 fails, while 120 or 80 passes.
	 */
	private void validateBufferCapacity(int length, int intendedBufferCapacity) throws DLIException {
	  if (intendedBufferCapacity > length) {
	    Object[] inserts = new Object[2];
	    inserts[0] = intendedBufferCapacity;
	    inserts[1] = length;
	    throw new DLIException(DLIErrorMessages.getIMSBundle().getString("BUFFER_OVERFLOW_ERROR_WRITE", inserts));
	  }
	}

  /**
   * Inserts the segment occurrence held in the buffer as specified by the
   * SSA list.
   * 
   * @param buffer buffer containing field data to be inserted
   * @param ssaList
   *            the SSA list for the insert
   * @return a two-byte return code.
   */
  @Override
  public final short insert(ByteBuffer buffer, SSAList ssaList) throws DLIException {
    Path path = new PathImpl((SSAListImpl) ssaList, 30);  
    ((PathImpl) path).setPathBytes(buffer, buffer.capacity());
    ((PathImpl) path).ensureInsertOperationLegalAndSetDefaults();

    int length = ((SSAListImpl) ssaList).getIOAreaLength();
    
    validateBufferCapacity(length, buffer.capacity());
    
    prepareCall(length);
    
    holdCallMade = false;

    short count = insert_(path, ssaList);
    return count;
  }

  /**
	 * Inserts the segment occurrence held in the buffer as specified by the
	 * SSA list.
	 * 
	 * @param buffer buffer containing field data to be inserted
	 * @param ssaList
	 *            the SSA list for the insert
     * @param ioAreaUsed the number of bytes at the beginning of the buffer to
     *        use as the IO area
	 * @return a two-byte return code.
	 */
	@Override
	public final short insert(ByteBuffer buffer, SSAList ssaList, int ioAreaUsed) throws DLIException {
		Path path = new PathImpl((SSAListImpl) ssaList, 30);  
		((PathImpl) path).setPathBytes(buffer, ioAreaUsed);
		((PathImpl) path).ensureInsertOperationLegalAndSetDefaults();

      int length = ((SSAListImpl) ssaList).getIOAreaLength();
      
      validateBufferCapacity(length, buffer.capacity());
      
      prepareCall(length);
      
      holdCallMade = false;

      short count = insert_(path, ssaList);
      return count;
    }
	
	/**
	 * Creates an SSAList from a top-level and leaf segment name.
	 * 
	 * @param topLevelSegmentName The top level segment name.
	 * @param leafSegmentName The leaf segment name.
	 * @return A new SSAList object.
	 * @throws SegmentNotFoundException when a segment is not found
	 * @throws NoPathFoundException when no path between the segments is found
	 */
	@Override
	public SSAList getSSAList(String topLevelSegmentName,
			String leafSegmentName) throws SegmentNotFoundException, NoPathFoundException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "topLevelSegmentName: " + topLevelSegmentName;
			parms[1] = "leafSegmentName: " + leafSegmentName;
			logger.entering(this.getClass().getName(), "getSSAList(String, String)",
					parms);
		}
		// Names are upper-cased before lookup; a null name throws NullPointerException.
		topLevelSegmentName = topLevelSegmentName.toUpperCase();
		leafSegmentName = leafSegmentName.toUpperCase();
		SSAListImpl ssaList = null;
		// Equal names produce the single-segment list.
		if (topLevelSegmentName.equals(leafSegmentName)) {
			ssaList = (SSAListImpl) getSSAList(leafSegmentName);
		} else {
			ssaList = new SSAListImpl(this);
			Stack<DatabaseSegment> segments = psb.getDatabaseSegmentPath(
					pcbAliasName, topLevelSegmentName, leafSegmentName);
			int size = segments.size();
			DatabaseSegment databaseSegment = null;
			int count = 0;
			while (!segments.empty()) {
				count++;
				databaseSegment = segments.pop();
				// SSAs are added in pop order. Only the last one popped gets true as second
				// argument, as in the single-segment form. Signed compare and getGBOForceDisable
				// come from the connection spec for every SSA.
				if (count == size) {
					ssaList.addSSA(new SSAImpl(databaseSegment, true, getPSB().connSpec.getSignedCompare(),
              !getPSB().connSpec.getGBOForceDisable()));
				} else {					
					ssaList.addSSA(new SSAImpl(databaseSegment, false, getPSB().connSpec.getSignedCompare(),
              !getPSB().connSpec.getGBOForceDisable()));
				}
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger
					.exiting(this.getClass().getName(),
							"getSSAList(String, String)");
		}
		return ssaList;
	}

	/**
	 * Creates an SSAList from a segment name.
	 * 
	 * @param segmentName The segment name.
	 * @return A new SSAList object.
	 * @throws SegmentNotFoundException when the segment is not found
	 */
	@Override
	public SSAList getSSAList(String segmentName) throws SegmentNotFoundException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getSSAList(String)",
					"segmentName: " + segmentName);
		}
		segmentName = segmentName.toUpperCase();
		// The lookup uses the PSB's IMS name and this PCB's alias.
		DatabaseSegment segment = psb.getDatabaseSegment(psb.getIMSName(),
				pcbAliasName, segmentName);
		SSAListImpl ssaList = new SSAListImpl(this);
		ssaList.addSSA(new SSAImpl(segment, true, getPSB().connSpec.getSignedCompare(),
        !getPSB().connSpec.getGBOForceDisable()));
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getSSAList(String)");
		}
		return ssaList;
	}

	public SSA getSSA(String segmentName) throws SegmentNotFoundException {
		segmentName = segmentName.toUpperCase();
		DatabaseSegment segment = psb.getDatabaseSegment(psb.getIMSName(),
				pcbAliasName, segmentName);
		SSAImpl ssa = new SSAImpl(segment, true, getPSB().connSpec.getSignedCompare(),
		    !getPSB().connSpec.getGBOForceDisable());
		return ssa;
	}

	/**
	 * Returns one direct buffer reused across calls. It is reallocated only when a larger size is
	 * requested, so its capacity can exceed bufSize. Position goes back to 0 but the limit is not
	 * reset, and each call returns the same object as the previous one.
	 */
	public ByteBuffer getSSAByteBuffer1(int bufSize) {
		if (ssaByteBuffer1 == null || ssaByteBuffer1.capacity() < bufSize) {
			ssaByteBuffer1 = ByteBuffer.allocateDirect(bufSize);
		}
    ssaByteBuffer1.position(0);
		return ssaByteBuffer1;
	}
	
	/**
	 * A separate reused buffer that never shares storage with buffer 1, so two SSA areas can be
	 * filled at once.
	 */
	public ByteBuffer getSSAByteBuffer2(int bufSize) {
		if (ssaByteBuffer2 == null || ssaByteBuffer2.capacity() < bufSize) {
			ssaByteBuffer2 = ByteBuffer.allocateDirect(bufSize);
		}
    ssaByteBuffer2.position(0);
		return ssaByteBuffer2;
	}
	
	/**
	 * Sets the fetch size for this PCB. Negative values are treated as 0.
	 * 
	 * @param fetchSize the fetch size to be used
	 */
	@Override
	public void setFetchSize(int fetchSize) {
		// Negative values become 0. A value of 1 also puts batchRetrieve into hold mode.
		if (fetchSize < 0) {
			this.fetchSize = 0;
		} else {
			this.fetchSize = fetchSize;
		}
	}
	
	/**
	 * Returns the fetch size for this PCB.
	 * 
	 * @return the fetch size used
	 */
	public int getFetchSize() {
		return fetchSize;
	}

	/**
	 * Copies all properties of the given properties object into this PCB's
	 * properties.
	 *  
	 * @param properties A properties object containing name/value
	 *                   properties.
	 */
	public void setProperties(Properties properties) {
		// propertyNames also lists keys from the source's defaults, which are copied as plain
		// entries. Existing entries with the same key are overwritten; others are kept.
		Enumeration keys = properties.propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			pcbProperties.setProperty(key, properties.getProperty(key));
		}
	}

	/**
	 * Sets a property of this PCB.
	 * 
	 * @param property
	 * @param value
	 */
	public void setProperty(String property, String value) {
		pcbProperties.setProperty(property, value);
	}

	/**
	 * Gets the properties of this PCB.
	 * 
	 * @return the properties object for this PCB.
	 */
	public Properties getProperties() {
		// Returns the live object, so changes made by the caller show up in this PCB.
		return pcbProperties;
	}

	/**
	 * Gets the value of one of the properties.
	 * 
	 * @param property
	 * @return the value of the specified property
	 */
	public String getProperty(String property) {
		return pcbProperties.getProperty(property);
	}

	/**
	 * Closes this PCB and notifies its PSB.
	 */
	@Override
	public void close() {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "close()", parms);
		}
		// isOpen is cleared before the PSB is told, so methods that check it throw PCB_CLOSED from
		// then on.
		isOpen = false;
		psb.pcbClosed(this);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "close()");
		}
	}

	/**
   * X=============================================================X
   * |                  PRIVATE METHODS              |
   * X=============================================================X
   */

	private void performMapValidationForUpdate(Path path, SSAList ssaList) throws DLIException {
		// Checks every modified field that belongs to a DB map against the case chosen by its
		// control value. It throws DBMAP_INVALID_UPDATE or
		// DBMAP_INVALID_UPDATE_WITH_CONTROL_SEGMENT when neither the segment data nor an equal
		// qualification in ssaList selects a case that holds the field. It must run after
		// flushIOArea, because the control value is read from the path's IO area.
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "path: " + path;
			parms[1] = "ssaList: " + ssaList;
			parms[2] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "performMapValidationForUpdate(Path, SSAList)", parms);
		}	
		
		// Null means no map fields were modified, and the method returns without any check.
		Hashtable<String, FieldEntry> modifiedCaseFields = ((PathImpl) path).getModifiedCaseFields();
		String qualifiedFieldName, fieldName, segmentName;
		SegmentEntry segmentEntry;
		int index;
		
		// iterate through the "modified case fields" hash map
		if (modifiedCaseFields != null) {
			
			Iterator<String> iter = modifiedCaseFields.keySet().iterator();
			
			while (iter.hasNext()) {
				qualifiedFieldName = iter.next();
				
				// split the segment-qualified field name into segment and field names
				index = qualifiedFieldName.indexOf('.');
				// Keys must have the form SEGMENT.FIELD. Without a dot, indexOf returns -1 and
				// substring throws. For example, "SEG1.FIELDA" splits into "SEG1" and "FIELDA".
				segmentName = qualifiedFieldName.substring(0, index);
				fieldName = qualifiedFieldName.substring(index + 1);

				// get the segment entry from the path 
				segmentEntry = ((PathImpl)path).getSegmentEntry(segmentName);
				
				// control fields themselves are not validated
				if (! segmentEntry.segment.controlFieldToMapReference.containsKey(fieldName)) {
					// non-control field in a map - verify it is in the control value's decoded map
					// loop through all DBMaps on this segment
					boolean fieldInMap = false;
					Iterator<DBMapImpl> maps;

					// The loop stops at the first map, in Hashtable iteration order, that lists
					// fieldName. A field listed in two maps is checked only against that one.
					maps = segmentEntry.segment.controlFieldToMapReference.values().iterator();					
					
					// String(byte[], "Cp1047") throws the checked UnsupportedEncodingException, so
					// this block catches Exception. Every failure inside it, including the
					// DLIExceptions thrown below, reaches the caller as the cause of a new
					// DLIException.
					try {
						
						while (maps.hasNext() && !fieldInMap) {
							DBMapImpl map = maps.next();
	
							// check to see if the modifiedField is in this map
							if (map.getMapFields().containsKey(fieldName)) {
								fieldInMap = true; // we found it! done looking!
	
								// determine what the control value currently is for this segment occurrence:		
								byte[] controlValue = null;
	
								String caseName = null;
								// A null control segment name means the control field is in the
								// same segment as fieldName. Its value is read from the IO area at
								// that segment's recordOffset plus the control field's offset.
								if (map.getControlSegmentName() == null) {
									// if the control field is in the current segment, get the value from the path
									controlValue = (byte[]) map.getControlField().getBaseField().readObject(((PathImpl)path).getIOArea(),
											(segmentEntry.recordOffset + map.getControlField().getOffset()), byte[].class, null);
				
									// now, knowing the control value, extract the corresponding case name
									ByteBuffer value = ByteBuffer.wrap(controlValue);
									if (value != null) {
										// ByteBuffer equality and hash code depend on the
										// remaining bytes, so a freshly wrapped array finds the
										// entry keyed by the same case ID bytes.
										caseName = (String) map.getCaseIDToCaseNameReference().get(value);
									}
								} else {

									// the control field is in a different segment; read its value from the key feedback area
									if (path.getAIB() != null) {

										// The control field is in another segment, so its value
										// comes from the key feedback area of the DB PCB behind
										// the path's AIB. With no AIB the case name stays null and
										// only the SSA search below can allow the field.
										controlValue = (byte[]) map.getControlField()
												.getBaseField().readObject(((PathImpl)path).aib.getDBPCB()
														.getKeyFeedback(),
														map.getControlFieldOffsetIntoKeyFeedback(),
														byte[].class, null);
										ByteBuffer value = ByteBuffer.wrap(controlValue);
										if (value != null) {
											caseName = (String) map.getCaseIDToCaseNameReference().get(value);
										}
									}
								}
								
								// if there is a case name, then a control value dictated the map decode for 
								// that control value
								if ((caseName != null)
										&& ((Hashtable<String, FieldEntry>) map
												.getCaseNameToCaseReference()
												.get(caseName))
												.containsKey(fieldName)) {
									// do nothing - this is a valid field to update
								} else {
									// The data named no case that holds the field. The update is
									// then allowed only if ssaList has an operator -14888
									// qualification whose value equals the case ID of the case
									// that holds fieldName.
									String keyField;
									// case not determined from the segment - look at SSAs for the control value

									if (ssaList != null) {
										Iterator<SSAImpl> ssas = ((SSAListImpl) ssaList).ssaList.iterator();
										SSAImpl ssa;
										boolean foundInSSA = false;
										QualificationStatement qualStatement;
										
										// loop through SSAs to find this control value
										while (ssas.hasNext() && !foundInSSA) {
											ssa = ssas.next();

											// Same-segment control field: only qualifications on
											// the control field's own name in the SSA for
											// segmentName count, and whole values are compared as
											// Cp1047 strings.
											if (map.getControlSegmentName() == null && 
													ssa.getSegmentName().equals(segmentName)) {
												// qualification on the control field in this segment
												Iterator<QualificationStatement> qualIter = ssa.getQualificationStatements().iterator();
												while (qualIter.hasNext() && ! foundInSSA) {
													qualStatement = (QualificationStatement)qualIter.next();
													if (qualStatement.getFieldName().equals(map.getControlField().getBaseField().getName()) &&
															qualStatement.getRelationalOp() == -14888) {
														// get the case name for the field
														caseName = map.getCaseNameForField(fieldName);
														// get the case value
														ByteBuffer caseValueWrapper = (ByteBuffer) map.getCaseNameToCaseIDReference().get(caseName);
														String caseValue = new String(caseValueWrapper.array(), EBCDIC);
														if (caseValue.equals(new String(qualStatement.getValue(), "Cp1047"))) {
															foundInSSA = true;
														}
													}	
												}
											} else if (ssa.getSegmentName().equals(map.getControlSegmentName())) {
												// Control field in another segment: the control
												// value is cut from the qualification value at
												// getControlFieldOffsetIntoKey, for the control
												// field's length. For example, offset 4 and length 2
												// copy bytes 4 and 5. A shorter qualification value
												// makes arraycopy throw.
												Iterator<QualificationStatement> qualIter = ssa.getQualificationStatements().iterator();
												while (qualIter.hasNext() && ! foundInSSA) {
													qualStatement = (QualificationStatement)qualIter.next();
													
													// Only relational operator -14888 is considered;
													// qualifications with any other operator never
													// select a case.
													if (qualStatement.getRelationalOp() == -14888) {

														// extract the control field value from the qualification value
														byte[] controlFieldQualValue = new byte[map.getControlField().getBaseField().getLength()];
														System.arraycopy(qualStatement.getValue(), 
																map.getControlFieldOffsetIntoKey(),
																controlFieldQualValue,
																0,
																map.getControlField().getBaseField().getLength());
										
														caseName = map.getCaseNameForField(fieldName);
														ByteBuffer caseValueWrapper = (ByteBuffer) map.getCaseNameToCaseIDReference().get(caseName);
														String caseValue = new String(caseValueWrapper.array(), EBCDIC);
														if (caseValue.equals(new String(controlFieldQualValue, "Cp1047"))) {
															foundInSSA = true;
														}									
													}
												}
												
												
											}
										}
										
										// Nothing in the SSAs confirmed the case. The message for
										// a control field in another segment also names that
										// segment's first key field, looked up by psbName and
										// pcbName.
										if (!foundInSSA) {
											if (map.getControlSegmentName() == null) {
												caseName = map.getCaseNameForField(fieldName);
												ByteBuffer caseValueWrapper = (ByteBuffer) map.getCaseNameToCaseIDReference().get(caseName);
												String caseValue = new String(caseValueWrapper.array(), EBCDIC);
												Object[] inserts = new Object[4];
												inserts[0] = fieldName;
												inserts[1] = segmentName;
												inserts[2] = map.getControlField().getBaseField().getName();
												inserts[3] = caseValue.trim();
												throw new DLIException(
														DLIErrorMessages
														.getIMSBundle()
														.getString(
																"DBMAP_INVALID_UPDATE",
																inserts));												
											} else {
												// get key field for control segment
												keyField = ((DatabaseField)psb.getDatabaseSegment(psb.psbName, pcbName, map.getControlSegmentName()).getKeyFields().get(0)).name;

												caseName = map.getCaseNameForField(fieldName);
												ByteBuffer caseValueWrapper = (ByteBuffer) map.getCaseNameToCaseIDReference().get(caseName);
												String caseValue = new String(caseValueWrapper.array(), EBCDIC);
												Object[] inserts = new Object[6];
												inserts[0] = fieldName;
												inserts[1] = segmentName;
												inserts[2] = map.getControlField().getBaseField().getName();
												inserts[3] = caseValue.trim();
												inserts[4] = map.getControlSegmentName();
												inserts[5] = keyField;
												throw new DLIException(
														DLIErrorMessages
														.getIMSBundle()
														.getString(
																"DBMAP_INVALID_UPDATE_WITH_CONTROL_SEGMENT",
																inserts));
											}
										}
									}
									else {
										// no SSA provided								
										caseName = map.getCaseNameForField(fieldName);
										// With no SSA list nothing else can select a case, so a
										// field not confirmed by the data is always rejected.
										ByteBuffer caseValueWrapper = (ByteBuffer) map.getCaseNameToCaseIDReference().get(caseName);
										String caseValue = new String(caseValueWrapper.array(), EBCDIC);
										Object[] inserts = new Object[4];
										inserts[0] = fieldName;
										inserts[1] = segmentName;
										inserts[2] = map.getControlField().getBaseField().getName();
										inserts[3] = caseValue.trim();
										throw new DLIException(
												DLIErrorMessages
												.getIMSBundle()
												.getString(
														"DBMAP_INVALID_UPDATE",
														inserts));
									}
								}
							}
						}
					} catch (Exception e) {
						throw new DLIException(e);
					}

				} // ---- end of "if not control field"
			} // ---- resume iterating through modified fields
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "performMapValidationForUpdate(Path, SSAList)");	
		}
	}
	
	/**
	 * Insert counterpart of the update check, with DBMAP_INVALID_INSERT messages. The control
	 * value is read from the IO area only for same-segment maps. The key feedback area is never
	 * read, so for a control field in another segment caseName stays null and only SSAs can allow
	 * the field.
	 */
	private void performMapValidationForInsert(Path path) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "path: " + path;
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "performMapValidationForInsert(Path)", parms);
		}	
		
		Hashtable<String, FieldEntry> modifiedCaseFields = ((PathImpl) path).getModifiedCaseFields();
		String qualifiedFieldName, fieldName, segmentName;
		SegmentEntry segmentEntry;
		int index;
		
		// iterate through the "modified case fields" hash map
		if (modifiedCaseFields != null) {
			
			Iterator<String> iter = modifiedCaseFields.keySet().iterator();
			
			while (iter.hasNext()) {
				qualifiedFieldName = iter.next();
				
				// split the segment-qualified field name into segment and field names
				index = qualifiedFieldName.indexOf('.');
				segmentName = qualifiedFieldName.substring(0, index);
				fieldName = qualifiedFieldName.substring(index + 1);

				// get the segment entry from the path 
				segmentEntry = ((PathImpl)path).getSegmentEntry(segmentName);
				
				// control fields themselves are not validated
				if (! segmentEntry.segment.controlFieldToMapReference.containsKey(fieldName)) {
					// non-control field in a map - verify it is in the control value's decoded map
					// loop through all DBMaps on this segment
					boolean fieldInMap = false;
					Iterator<DBMapImpl> maps;

					maps = segmentEntry.segment.controlFieldToMapReference.values().iterator();					
					
					try {
						
						while (maps.hasNext() && !fieldInMap) {
							DBMapImpl map = maps.next();
	
							// check to see if the modifiedField is in this map
							if (map.getMapFields().containsKey(fieldName)) {
								fieldInMap = true; // we found it! done looking!
	
								// determine what the control value currently is for this segment occurrence:		
								byte[] controlValue = null;
	
								String caseName = null;
								if (map.getControlSegmentName() == null) {
									// if the control field is in the current segment, get the value from the path
									controlValue = (byte[]) map.getControlField().getBaseField().readObject(((PathImpl)path).getIOArea(),
											(segmentEntry.recordOffset + map.getControlField().getOffset()), byte[].class, null);
				
									// now, knowing the control value, extract the corresponding case name
									ByteBuffer value = ByteBuffer.wrap(controlValue);
									if (value != null) {
										caseName = (String) map.getCaseIDToCaseNameReference().get(value);
									}
								}
								
								// if there is a case name, then a control value dictated the map decode for 
								// that control value
								if ((caseName != null)
										&& ((Hashtable<String, FieldEntry>) map
												.getCaseNameToCaseReference()
												.get(caseName))
												.containsKey(fieldName)) {
									// do nothing - this is a valid field to insert!
								} else {
									String keyField;
									// case not determined from the segment - look at SSAs for the control value
									SSAListImpl ssaList = ((PathImpl) path).getSSAList();
									// The SSA list comes from the path itself, not from a
									// parameter.
									if (ssaList != null) {
										Iterator<SSAImpl> ssas = ((SSAListImpl) ssaList).ssaList.iterator();
										SSAImpl ssa;
										boolean foundInSSA = false;
										QualificationStatement qualStatement;
										
										// look for an equal qualification on the control segment whose control
										// value selects a case containing the field
										while (ssas.hasNext() && !foundInSSA) {
											ssa = ssas.next();

											// equals(null) is false for every SSA name. So for a
											// same-segment map no SSA can match, and a field the
											// IO area did not confirm always fails.
											if (ssa.getSegmentName().equals(map.getControlSegmentName())) {
												Iterator<QualificationStatement> qualIter = ssa.getQualificationStatements().iterator();
												while (qualIter.hasNext() && ! foundInSSA) {
													qualStatement = (QualificationStatement)qualIter.next();
													
													if (qualStatement.getRelationalOp() == -14888) {

														// extract the control field value from the qualification value
														byte[] controlFieldQualValue = new byte[map.getControlField().getBaseField().getLength()];
														System.arraycopy(qualStatement.getValue(), 
																map.getControlFieldOffsetIntoKey(),
																controlFieldQualValue,
																0,
																map.getControlField().getBaseField().getLength());
										

		        										// The qualification value is looked up by content as
		        										// a case ID, and that case must also hold fieldName.
		        										// An unknown case ID leaves foundInSSA false, and
		        										// the scan goes on to later qualifications and SSAs.
		        										ByteBuffer caseValueWrapper = ByteBuffer.wrap(controlFieldQualValue);
														if (map.getCaseIDToCaseNameReference().containsKey(caseValueWrapper)) {

															caseName = (String) map.getCaseIDToCaseNameReference()
			                  .get(caseValueWrapper);
	
															if (((Hashtable) map.getCaseNameToCaseReference().get(
																	caseName)).containsKey(fieldName)) {
															foundInSSA = true;
															}									
														} else {
															// control value is not a known case ID
															foundInSSA = false;
														}
													}
												}									
											}
										}
								
										if (!foundInSSA) {
											if (map.getControlSegmentName() == null) {
												caseName = map.getCaseNameForField(fieldName);
												ByteBuffer caseValueWrapper = (ByteBuffer) map.getCaseNameToCaseIDReference().get(caseName);
												String caseValue = new String(caseValueWrapper.array(), EBCDIC);
												Object[] inserts = new Object[4];
												inserts[0] = fieldName;
												inserts[1] = segmentName;
												inserts[2] = map.getControlField().getBaseField().getName();
												inserts[3] = caseValue.trim();
												throw new DLIException(
														DLIErrorMessages
														.getIMSBundle()
														.getString(
																"DBMAP_INVALID_INSERT",
																inserts));												
											} else {
												// get key field for control segment
												keyField = ((DatabaseField)psb.getDatabaseSegment(psb.psbName, pcbName, map.getControlSegmentName()).getKeyFields().get(0)).name;

												caseName = map.getCaseNameForField(fieldName);
												ByteBuffer caseValueWrapper = (ByteBuffer) map.getCaseNameToCaseIDReference().get(caseName);
												String caseValue = new String(caseValueWrapper.array(), EBCDIC);
												Object[] inserts = new Object[6];
												inserts[0] = fieldName;
												inserts[1] = segmentName;
												inserts[2] = map.getControlField().getBaseField().getName();
												inserts[3] = caseValue.trim();
												inserts[4] = map.getControlSegmentName();
												inserts[5] = keyField;
												throw new DLIException(
														DLIErrorMessages
														.getIMSBundle()
														.getString("DBMAP_INVALID_INSERT_WITH_CONTROL_SEGMENT",
																inserts));
											}
										}
									}
									else {
										// no SSA provided								
										caseName = map.getCaseNameForField(fieldName);
										ByteBuffer caseValueWrapper = (ByteBuffer) map.getCaseNameToCaseIDReference().get(caseName);
										String caseValue = new String(caseValueWrapper.array(), EBCDIC);
										Object[] inserts = new Object[4];
										inserts[0] = fieldName;
										inserts[1] = segmentName;
										inserts[2] = map.getControlField().getBaseField().getName();
										inserts[3] = caseValue.trim();
										throw new DLIException(
												DLIErrorMessages
												.getIMSBundle()
												.getString(
														"DBMAP_INVALID_INSERT",
														inserts));
									}
								}
							}
						}
					} catch (Exception e) {
						throw new DLIException(e);
					}

				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "performMapValidationForInsert(Path)");	
		}
	}
	
	/**
	 * Compares two fields (byte arrays) and returns an integer indicating the
	 * relationship between them.
	 * 
	 * @param field1 Byte array containing field value.
	 * @param field2 Byte array containing field value.
	 * @return an integer indicating the relationship between the two fields:
	 *         1 - field1 > field2 0 - field1 = field2 -1 - field1 < field2
	 */
	private int compareField(byte[] field1, byte[] field2) {
		// Orders bytes as unsigned values. The high bit is compared first, so 0xC1 sorts above
		// 0x41. Only bytes with equal high bits reach the signed comparison, where signed and
		// unsigned order agree. The loop runs over field1.length, so field2 must be at least that
		// long; equal prefixes of that length return 0.
		byte highOrderBitMask = (byte) 0x80;
		for (int i = 0; i < field1.length; i++) {
			if ((field1[i] & highOrderBitMask) >>> 7 > (field2[i] & highOrderBitMask) >>> 7) {
				return 1;
			} else if ((field1[i] & highOrderBitMask) >>> 7 < (field2[i] & highOrderBitMask) >>> 7) {
				return -1;
			} else if (field1[i] > field2[i]) {
				return 1;
			} else if (field1[i] < field2[i]) {
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Pads a character string to fill a field with the specified character.
	 * 
	 * @param stringToPad Character string to pad.
	 * @param totalChars The total number of characters in the field after
	 *            padding.
	 * @param padChar Pad character.
	 * @return New character string of field of size "totalChars" padded on the
	 *         right with the character specified.
	 */

	private String stringPad(String stringToPad, int totalChars, char padChar) {
		// Appends padChar until totalChars is reached. A string already that long or longer comes
		// back unchanged, never truncated. For example, "ABC" with 8 and ' ' becomes "ABC"
		// followed by five blanks.
		StringBuffer sb = new StringBuffer(stringToPad);

		for (int i = 1; i <= (totalChars - stringToPad.length()); i++)
			sb.append(padChar);

		return new String(sb);
	}

	public PathImpl getLastPath() {
		return lastPath;
	}

	public void setMaxRowsOverride(int maxRows) {
		maxRowsOverride = maxRows;
	}

}
