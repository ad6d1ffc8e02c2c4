/*
 * Keeps an ordered list of SSAs for one PCB and sends each edit to a single SSA, picked either by
 * segment name (uppercased, first match wins) or by 1-based level; an unknown name or a bad level
 * becomes SSANotFoundInListException. From the list it builds Path objects for retrieve/replace,
 * insert and batch update, sums the I/O area length, and renders the SSAs as a byte[][] or as
 * back-to-back slices of one ByteBuffer. Each addInitialQualification, appendQualification and
 * removeAllQualificationStatements method clears hasFKQBeenChecked, so isFullyKeyQualifiedWithNoOR
 * rescans the list on its next call instead of returning its cached answer. Prepared values live
 * in a name table that is created on first use, and clone gives the copy its own Vector of cloned
 * SSAs.
 */
package com.ibm.ims.dli;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The SSAList is a list of SSAs, kept in the order in which they were added.
 */
public class SSAListImpl implements SSAList, Cloneable {

	/**
	 * Holds the Path built by the most recent getPathForRetrieveReplace, getPathForInsert or
	 * getPathForBatchUpdate call. Each of those calls overwrites it, and clone copies it when it
	 * is set.
	 */
	private PathImpl path;
	/**
	 * Holds the result of the last buildSSAListInBytes call, one row per SSA in list order. It is
	 * null until that method first runs.
	 */
	private byte[][] ssaListInBytes;
	/**
	 * The PCB passed to the constructor. getPathForRetrieveReplace reads its PSB's connSpec, and
	 * getPCB returns it.
	 */
	private PCBImpl pcb;
	
	/**
	 * Package-visible ordered store of SSAs. Index i holds level i+1, and this order sets path
	 * order, byte layout and the level numbers that every int overload uses.
	 */
	Vector<SSAImpl> ssaList = new Vector<SSAImpl>();
	
	/**
	 * Maps names to PreparedValue objects and stays null until createPreparedValue first runs.
	 * Hashtable rejects null keys, so a null name throws NullPointerException in the lookups
	 * below.
	 */
	private Hashtable<String, PreparedValue> preparedValues;
	
	/**
	 * One logger is shared by all instances. Each trace call below is guarded by
	 * isLoggable(Level.FINER), so its message strings are only built when FINER tracing is
	 * enabled.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	/**
	 * The two flags work as a cache for isFullyKeyQualifiedWithNoOR. While hasFKQBeenChecked is
	 * true, the stored isFullyKeyQualifiedWithNoOR value is returned without a rescan, and
	 * qualification-changing methods set the flag back to false.
	 */
	protected boolean hasFKQBeenChecked = false;
	protected boolean isFullyKeyQualifiedWithNoOR = false;
		
	/**
	 * The list starts empty, and SSAs are appended later through addSSA. Until then every lookup
	 * by name or level fails.
	 */
	SSAListImpl(PCBImpl pcb) {
		this.pcb = pcb;
	}

	/**
	 * Searches through the list of SSAs to find one by the segment name
	 * @param segmentName the segment name
	 * @return SSA
	 * @throws SSANotFoundInListException
	 */
	public SSAImpl findSSAInList(String segmentName) throws SSANotFoundInListException {
		// Scans linearly in list order, and every name-based method in this class goes through
		// this scan once per call.
		Iterator<SSAImpl> iter = ssaList.iterator();
		SSAImpl ssa = null;
		boolean found = false;
		
		// The name is uppercased before comparing, so "order" and "ORDER" both match only when
		// getDatabaseSegment's getName() returns "ORDER". A null segmentName throws
		// NullPointerException here, before the list is read.
		segmentName = segmentName.toUpperCase();
		
		// The loop stops at the first match, so if two SSAs share a segment name the earlier one
		// always wins. On an empty list found stays false.
		while (iter.hasNext() && !found) {
			ssa = iter.next();
			if (segmentName.equals(ssa.databaseSegment.getName()))
				found = true;
		}
		
		// To build the error text, the list is walked a second time and every segment name is
		// joined with single spaces. For three SSAs named A, B and C the second insert is "A B C",
		// and for an empty list it is an empty string.
		if (!found) {
			// The first insert is the uppercased name, not the caller's original spelling.
			Object[] inserts = new Object[2];
			inserts[0] = segmentName;
			
			iter = ssaList.iterator();
			StringBuffer sb = new StringBuffer();
			while (iter.hasNext()) {
				ssa = (SSAImpl)iter.next();
				sb.append(ssa.getSegmentName());
				if (iter.hasNext())
					sb.append(" ");
			}
			
			inserts[1] = sb.toString();
			
			SSANotFoundInListException e = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_SEGMENT_NOT_IN_LIST",inserts));
			
			// Records the exception at FINER through logger.throwing before it propagates, and is
			// skipped when that level is off.
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "findSSAInList(String)", e);
			throw e;
		}
		
		// Only a matched SSA can reach this line, because the not-found branch always throws.
		return ssa;
	}
	
	/**
	 * Adds a command code into the SSA.
	 * @param 			segmentName the name of the segment to which you want to add the command code
	 * @param 			commandCode the command code to add
	 * @exception 	InvalidCommandCodeException thrown if the command code is not valid.
	 * @exception		SSANotFoundInListException thrown if the segment name was not found in the list.
	 * @see 			SSAListImpl#addCommandCodeD(String)
	 * @see 			SSAImpl#addCommandCode(byte)
	 */
	public void addCommandCode(String segmentName, byte commandCode) throws InvalidCommandCodeException, SSANotFoundInListException {
		// A failed name lookup throws before any SSA is touched. Whether the command code is valid
		// is decided by SSAImpl.addCommandCode, which throws InvalidCommandCodeException.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addCommandCode(commandCode);
	}

	/**
	 * Adds command code type 'D' to the SSA.
	 * @param 			segmentName the name of the segment whose SSA is being modified
	 * @exception 	SSANotFoundInListException thrown if the segment name was not found in the list.
	 * @see 			SSAListImpl#addCommandCode(String, byte)
	 */
	public void addCommandCodeD(String segmentName) throws SSANotFoundInListException {
		// Resolves the name the same way as addCommandCode(String, byte), then calls
		// addCommandCodeD on the matched SSA; that is the only change made.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addCommandCodeD();
	}

	/**
	 * Adds a command code into the SSA.
	 * @param 			ssaLevel the level of the SSA in the list, starting at 1
	 * @param 			commandCode the command code to add
	 * @exception 	InvalidCommandCodeException thrown if the command code is not valid.
	 * @exception		SSANotFoundInListException thrown if there is no SSA at that level in the list.
	 * @see           SSAListImpl#addCommandCodeD(String)
	 * @see           SSAImpl#addCommandCode(byte)
	 */
	public void addCommandCode(int ssaLevel, byte commandCode) throws InvalidCommandCodeException, SSANotFoundInListException {
		SSAImpl ssa = null;
		try {
			// Levels are 1-based, so level 1 reads element 0. Level 0, a negative level, or a
			// level above size() makes Vector.elementAt throw ArrayIndexOutOfBoundsException,
			// which is rethrown as SSANotFoundInListException with the level as insert and the
			// original exception as cause. An ArrayIndexOutOfBoundsException thrown inside the SSA
			// call lands in the same catch and is reported the same way.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addCommandCode(commandCode);
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			// initCause links the index exception to the rethrown one, so a stack trace shows both
			// the level and the Vector failure.
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "addCommandCode(int, byte)", ex);
			throw ex;
		}
	}
	
	/**
	 * Removes the command code from the SSA
	 * @param segmentName the name of the segment whose SSA is being modified
	 * @param commandCode the command code to remove
	 * @throws SSANotFoundInListException
	 * @see SSAListImpl#addCommandCode(String, byte)
	 * @see SSAListImpl#removeAllCommandCodes(String)
	 */
	public void removeCommandCode(String segmentName, byte commandCode) throws SSANotFoundInListException {
		// Removes one command code from the first SSA whose segment matches the uppercased name.
		// What happens when the code is not present is left to SSAImpl.removeCommandCode.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.removeCommandCode(commandCode);
	}

	/**
	 * Removes the command code from the SSA
	 * @param ssaLevel the level of the SSA in the list, starting at 1
	 * @param commandCode the command code to remove
	 * @throws SSANotFoundInListException
	 * @see SSAListImpl#addCommandCode(int, byte)
	 * @see SSAListImpl#removeAllCommandCodes(int)
	 */
	public void removeCommandCode(int ssaLevel, byte commandCode) throws SSANotFoundInListException {
		SSAImpl ssa = null;
		try {
			// Uses the same level-to-index mapping as addCommandCode(int, byte). With three SSAs,
			// level 3 reads index 2 and level 4 raises SSANotFoundInListException.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.removeCommandCode(commandCode);
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "removeCommandCode(int, byte)", ex);
			throw ex;
		}
	}
	
	/**
	 * Determines if the SSA in the list has the specified command code
	 * @return boolean
	 * @param segmentName the name of the parentage segment
	 * @param commandCode the command code
	 * @throws SSANotFoundInListException
	 */
	public boolean hasCommandCode(String segmentName, byte commandCode) throws SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		// Only reads the SSA and changes nothing, so the FKQ cache is left alone.
		boolean value = ssa.hasCommandCode(commandCode);
		
		return value;
	}

	/**
	 * Determines if the SSA in the list has the specified command code
	 * @param ssaLevel the level of the SSA in the list, starting at 1
	 * @param commandCode the command code
   * @return boolean
	 * @throws SSANotFoundInListException
	 */
	public boolean hasCommandCode(int ssaLevel, byte commandCode) throws SSANotFoundInListException {
		SSAImpl ssa = null;
		try {
			// With two SSAs, hasCommandCode(2, code) asks the second SSA, while hasCommandCode(0,
			// code) throws SSANotFoundInListException instead of returning false.
			ssa = ssaList.elementAt(ssaLevel - 1);
			boolean value = ssa.hasCommandCode(commandCode);
			
			return value;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "hasCommandCode(int, byte)", ex);
			throw ex;
		}
	}

	/**
	 * Adds a lock class to the SSA.
	 * @param 			segmentName the segment whose SSA is being modified
	 * @param 			lockClass the lock class
	 * @throws InvalidLockClassException thrown if the lock class is not valid
	 * @throws SSANotFoundInListException thrown if the segmentName specified is not in the list
	 * @see SSAListImpl#removeLockClass(String)
	 * @see SSAImpl#addLockClass(byte)
	 */
	public void addLockClass(String segmentName, byte lockClass) throws InvalidLockClassException, SSANotFoundInListException {
		// A failed name lookup comes before lock-class validation, so an unknown segment is
		// reported even when the lock class would also be rejected.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addLockClass(lockClass);
	}

	/**
	 * Adds a lock class to the SSA.
	 * @param ssaLevel the level of the SSA in the list, starting at 1
	 * @param lockClass the lock class
	 * @throws InvalidLockClassException thrown if the lock class is not valid
	 * @throws SSANotFoundInListException thrown if there is no SSA at that level in the list
	 * @see SSAListImpl#removeLockClass(int)
	 * @see SSAImpl#addLockClass(byte)
	 */
	public void addLockClass(int ssaLevel, byte lockClass) throws InvalidLockClassException, SSANotFoundInListException {
		SSAImpl ssa = null;
		try {
			// The SSA at index ssaLevel-1 gets the lock class. InvalidLockClassException from the
			// SSA is not caught here and reaches the caller unchanged.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addLockClass(lockClass);
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "addLockClass(int, byte)", ex);
			throw ex;
		}
	}
	
	/**
	 * Removes the lock class from the specified SSA.
	 * 
	 * @param 			segmentName the segment whose SSA is being modified
	 * @throws SSANotFoundInListException thrown if the segmentName specified is not in the list
	 * @see SSAListImpl#addLockClass(String, byte)
	 */
	public void removeLockClass(String segmentName) throws SSANotFoundInListException
	{
		// Clears the lock class on the first SSA whose segment matches. A missing lock class is
		// handled by SSAImpl.removeLockClass.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.removeLockClass();
	}

	/**
	 * Removes the lock class from the specified SSA.
	 * 
	 * @param 	ssaLevel the level of the SSA in the list, starting at 1
	 * @throws  SSANotFoundInListException thrown if there is no SSA at that level in the list
	 * @see SSAListImpl#addLockClass(int, byte)
	 */
	public void removeLockClass(int ssaLevel) throws SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try {
			// A bad level is wrapped as SSANotFoundInListException, and any other exception from
			// removeLockClass passes through.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.removeLockClass();
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "removeLockClass(int)", ex);
			throw ex;
		}
	}

	/**
	 * Marks a field for retrieval or update in an SSA.
	 * 
	 * @param 			segmentName the segment whose SSA is being modified
	 * @param fieldName the field name to mark for retrieval
	 * @param enableRetrieval whether the field is to be retrieved
	 * @throws DLIException
	 * @throws SSANotFoundInListException thrown if the segmentName specified is not in the list
	 * @see SSAImpl#markFieldForRetrieval(String, boolean)
	 * @see SSAListImpl#markAllFieldsForRetrieval(String, boolean)
	 */
	public void markFieldForRetrieval(String segmentName,String fieldName, boolean enableRetrieval) throws SSANotFoundInListException, DLIException {
		SSAImpl ssa = findSSAInList(segmentName);
    
    // Only the field name is uppercased here, because the segment name is already uppercased
    // inside findSSAInList. As a result both names reach the SSA in upper case.
    fieldName = fieldName.toUpperCase();
		ssa.markFieldForRetrieval(fieldName, enableRetrieval);
	}

	/**
	 * Marks a field for retrieval or update in an SSA.
	 * 
	 * @param ssaLevel the level of the SSA in the list, starting at 1
	 * @param fieldName the field name to mark for retrieval
	 * @param enableRetrieval whether the field is to be retrieved
	 * @throws DLIException
	 * @throws SSANotFoundInListException thrown if there is no SSA at that level in the list
	 * @see SSAImpl#markFieldForRetrieval(String, boolean)
	 * @see SSAListImpl#markAllFieldsForRetrieval(int, boolean)
	 */
	public void markFieldForRetrieval(int ssaLevel, String fieldName, boolean enableRetrieval) throws SSANotFoundInListException, DLIException {
		SSAImpl ssa = null;
		try {
			ssa = ssaList.elementAt(ssaLevel - 1);
      // The element lookup runs before the uppercasing, so a bad level is reported even when
      // fieldName is null. With a valid level, a null fieldName then throws NullPointerException.
      fieldName = fieldName.toUpperCase();
			ssa.markFieldForRetrieval(fieldName, enableRetrieval);
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "markFieldForRetrieval(int,String,boolean)", ex);
			throw ex;
		}
	}


	/**
	 * Marks all the fields for retrieval in an SSA.
	 * 
	 * @param segmentName the segment whose SSA is being modified
	 * @see SSAImpl#markAllFieldsForRetrieval(boolean)
	 */
	public void markAllFieldsForRetrieval(String segmentName, boolean enableRetrieval) throws SSANotFoundInListException 
	{
		// Passes enableRetrieval to every field of the matched SSA. This changes which fields
		// later go into getPathForRetrieveReplace, which reads each SSA's getRetrieveFields.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.markAllFieldsForRetrieval(enableRetrieval);
	}

	/**
	 * Marks all the fields for retrieval in an SSA.
	 * 
	 * @param ssaLevel the level of the SSA in the list, starting at 1
	 * @see SSAImpl#markAllFieldsForRetrieval(boolean)
	 */
	public void markAllFieldsForRetrieval(int ssaLevel, boolean enableRetrieval) throws SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try {
			// Same per-SSA switch as the name variant, but the SSA is picked by 1-based position.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.markAllFieldsForRetrieval(enableRetrieval);
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "markAllFieldsForRetrieval(int,boolean)", ex);
			throw ex;
		}
	}


	/**
	 * Removes all the command codes from the SSA.
	 * @param segmentName the name of the parentage segment
	 * @throws SSANotFoundInListException
	 * @see SSAListImpl#addCommandCode(String, byte)
	 * @see SSAListImpl#removeCommandCode(String, byte)
	 */
	public void removeAllCommandCodes(String segmentName) throws SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		// Clears every command code on the matched SSA, including any set by getPathForInsert or
		// getPathForBatchUpdate through addCommandCodeD.
		ssa.removeAllCommandCodes();
	}

	/**
	 * Removes all the command codes from the SSA.
	 * @param ssaLevel the level of the SSA in the list, starting at 1
	 * @see SSAListImpl#addCommandCode(int, byte)
	 * @see SSAListImpl#removeCommandCode(int, byte)
	 */
	public void removeAllCommandCodes(int ssaLevel) throws SSANotFoundInListException {
		SSAImpl ssa = null;
		try {
			// With a list of length n, only levels 1 to n reach removeAllCommandCodes, and any
			// other level is rethrown with the level in the message.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.removeAllCommandCodes();
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "removeAllCommandCodes(int)", ex);
			throw ex;
		}
	}

	/**
	 * Removes all the qualification statements in an SSA
	 * @param segmentName the name of the parentage segment
	 * @throws SSANotFoundInListException
	 * @see SSAImpl#removeAllQualificationStatements()
	 */	
	public void removeAllQualificationStatements(String segmentName) throws SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.removeAllQualificationStatements();
		// Removing qualifications can change the fully-key-qualified result, so the cache flag is
		// cleared. It is cleared only after the SSA call returns, so a failed lookup leaves the
		// cached answer in place.
		hasFKQBeenChecked = false;
	}

	/**
	 * Removes all the qualification statements in an SSA for the specified level in the list
	 * @param ssaLevel the level in the list
	 * @throws SSANotFoundInListException
	 * @see SSAImpl#removeAllQualificationStatements()
	 */	
	public void removeAllQualificationStatements(int ssaLevel) throws SSANotFoundInListException {
		SSAImpl ssa = null;
		try {
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.removeAllQualificationStatements();
			// The flag is cleared inside the try, after the SSA call, so an out-of-range level
			// leaves it unchanged.
			hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "removeAllQualificationStatements(int)", ex);
			throw ex;
		}
	}
	
	/**
	 * Builds and returns a Path with the segments whose SSAs are marked for retrieval,
   * each with its fields marked for retrieval.
   * 
	 * @return Path Path with the fields in each segment marked for Retrieval in an SSA
	 * @see SSAImpl#markFieldForRetrieval(String, boolean)
	 */
	public Path getPathForRetrieveReplace() {
		if (logger.isLoggable(Level.FINER))
			logger.entering(getClass().getName(), "getPathForRetrieveReplace()");
		
		// Each call replaces the stored path with a new PathImpl, built from this list, the number
		// 10, and the PSB's treat-invalid-decimal-as-null setting. pcb and its PSB must be set, or
		// this line throws NullPointerException.
		path = new PathImpl(this, 10, pcb.getPSB().connSpec.getTreatInvalidDecimalAsNull());
		
		Iterator<SSAImpl> iter = ssaList.iterator();
		SSAImpl ssa = null;
		// Only SSAs marked for retrieval add a segment, each with its own retrieve-field selection
		// and in list order. If no SSA is marked, the returned path has no segments.
		while (iter.hasNext()) {
			ssa = (SSAImpl)iter.next();
			if (ssa.isMarkedForRetrieval())
				path.addSegment(ssa.getDatabaseSegment(), ssa.getRetrieveFields());
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "getPathForRetrieveReplace()", "name: " + path.getName());
		
		return path;
	}

	/**
	 * Builds and returns a Path for an insert, made of the named segment and all segments after it in the list.
	 * These SSAs must all be unqualified.  If more SSAs follow the named one, command code D is added to it.
	 * 
	 * @param segmentName the name of the segment in which records will be inserted
	 * @return Path
	 * @throws InvalidSSAFormatForInsertException
	 * @throws SSANotFoundInListException
	 * @see SSAListImpl#addCommandCodeD(String)
	 */
	public Path getPathForInsert(String segmentName) throws InvalidSSAFormatForInsertException, SSANotFoundInListException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(getClass().getName(), "getPathForInsert(String)", "segmentName: " + segmentName);
			
		// The insert path is built with the number 30 and without the decimal setting used for
		// retrieve/replace, and it replaces any path stored earlier.
		path = new PathImpl(this, 30);
		
		// The target name is uppercased here and compared with each segment's getName() by exact
		// equality, the same way findSSAInList compares.
		segmentName = segmentName.toUpperCase();
		Iterator<SSAImpl> iter = ssaList.iterator();
		SSAImpl ssa = null;
		DatabaseSegment segment = null;		
		boolean found = false;
		
		// One pass in two phases. SSAs before the target are skipped without any check. From the
		// target onward, every SSA must be unqualified, or InvalidSSAFormatForInsertException is
		// thrown naming that SSA's segment.
		while (iter.hasNext()) {
			ssa = (SSAImpl)iter.next();
			segment = ssa.getDatabaseSegment();

			if (!found) {
				if (segment.getName().equals(segmentName)) {
					
					// The target SSA must itself be unqualified. If further SSAs follow it,
					// addCommandCodeD is called on it before its segment is added, and that code
					// stays on the SSA after the call. For list A B C and target B, B gets D and
					// the path is B then C.
					if(!ssa.isUnqualified())
					{
						Object[] inserts = { segment.getName() };
						InvalidSSAFormatForInsertException e = new InvalidSSAFormatForInsertException(
							DLIErrorMessages.getIMSBundle().getString("INVALID_SSA_INSERT_FORMAT",inserts));
						if (logger.isLoggable(Level.FINER))
							logger.throwing(getClass().getName(), "getPathForInsert(String)", e);							
						throw e;
					}
					else if (iter.hasNext())
						ssa.addCommandCodeD();
					
					path.addSegment(segment);				
					found = true;
				}
				continue;		 
			} else {
				// After the match, one qualified SSA aborts the build. Segments added so far stay
				// in the path field, because the path was assigned at the start of the method.
				if(!ssa.isUnqualified())
				{
					Object[] inserts = { segment.getName() };
					InvalidSSAFormatForInsertException e = new InvalidSSAFormatForInsertException(
						DLIErrorMessages.getIMSBundle().getString("INVALID_SSA_INSERT_FORMAT",inserts));
					if (logger.isLoggable(Level.FINER))
						logger.throwing(getClass().getName(), "getPathForInsert(String)", e);																
					throw e;
				}	
				else
					path.addSegment(segment);					
			}
		}//while loop
		
		// Reached when no SSA matches, including on an empty list. The same space-separated list
		// of names used in findSSAInList is built for the message.
		if (!found) {
			Object[] inserts = new Object[2];
			inserts[0] = segmentName;
			
			iter = ssaList.iterator();
			StringBuffer sb = new StringBuffer();
			while (iter.hasNext()) {
				ssa = (SSAImpl)iter.next();
				sb.append(ssa.getSegmentName());
				if (iter.hasNext())
					sb.append(" ");
			}
			
			inserts[1] = sb.toString();
			
			SSANotFoundInListException e = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_SEGMENT_NOT_IN_LIST",inserts));
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getPathForInsert(String)", e);
			throw e;
		} //if(!found)
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "getPathForInsert(String)", "name: " + path.getName());		
		// The returned path always starts with the target segment, followed by every later segment
		// in list order.
		return path;
	}	

	/**
	 * Builds and returns a Path for a batch update, made of the named segment and all segments after it in the list.
	 * Each of these SSAs is marked for retrieval and gets command code D.  An SSA before the named segment
	 * that already has command code D causes a DLIException.
	 * 
	 * @return Path a path with segments starting from the specified segmentName
	 * @throws SSANotFoundInListException
	 * @throws DLIException
	 */
	public Path getPathForBatchUpdate(String segmentName) throws DLIException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(getClass().getName(), "getPathForBatchUpdate(String)", "segmentName: " + segmentName);
			
		// The batch-update path is built with the number 20 and replaces any stored path. Unlike
		// insert, this method does not check qualification.
		path = new PathImpl(this, 20);
		
		segmentName = segmentName.toUpperCase();
		Iterator<SSAImpl> iter = ssaList.iterator();
		SSAImpl ssa = null;
		DatabaseSegment segment = null;		
		boolean found = false;
		
		while (iter.hasNext()) {
			ssa = (SSAImpl)iter.next();
			segment = ssa.getDatabaseSegment();

			if (!found) {
				// The target and every SSA after it are marked for retrieval and get
				// addCommandCodeD, changing those SSAs in place. For list A B C D with target B,
				// the path is B C D and SSA A is left untouched.
				if (segment.getName().equals(segmentName)) {					
					path.addSegment(segment);								
					ssa.markForRetrieval(true);
					ssa.addCommandCodeD();
					found = true;
				}
				else
				{
					// Before the target is found, an SSA that already has command code 0xC4 makes
					// the call fail with DLIException, whose inserts are the target name and that
					// SSA's segment. This check runs only ahead of the match, before any SSA is
					// changed, so the failure leaves the list as it was.
					if(ssa.hasCommandCode((byte)0xC4))
					{
							Object[] inserts = { segmentName , segment.getName()};
							throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_BATCH_UPDATE_CC_D",inserts));						
					}
				}
			} else {
				// Once found is true, each later SSA is added without any check, whatever command
				// codes or qualifications it holds.
				path.addSegment(segment);								
				ssa.markForRetrieval(true);
				ssa.addCommandCodeD();
			}
		}//while loop
		
		// A missing target throws SSANotFoundInListException. No SSA has been changed at this
		// point, because changes begin only at the match.
		if (!found) {
			Object[] inserts = new Object[2];
			inserts[0] = segmentName;
			
			iter = ssaList.iterator();
			StringBuffer sb = new StringBuffer();
			while (iter.hasNext()) {
				ssa = (SSAImpl)iter.next();
				sb.append(ssa.getSegmentName());
				if (iter.hasNext())
					sb.append(" ");
			}
			
			inserts[1] = sb.toString();
			
			SSANotFoundInListException e = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_SEGMENT_NOT_IN_LIST",inserts));
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getPathForBatchUpdate(String)", e);
			throw e;
		} //if(!found)
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "getPathForBatchUpdate(String)", "name: " + path.getName());		
		return path;
	}	
	
	/**
	 * Returns the total length of segments with SSAs marked for retrieval or belonging to a leaf SSA. 
	 * 
	 * @return int length of those segments 
	 */
	public int getIOAreaLength() {
		
		// Adds up segment lengths for SSAs that are marked for retrieval or are leaf SSAs,
		// counting each SSA at most once. Example: an unmarked non-leaf root of 20 bytes, a marked
		// child of 30 and an unmarked leaf of 40 give 70. An empty list gives 0.
		Iterator<SSAImpl> iter = ssaList.iterator();
		SSAImpl ssa = null;
		int length = 0;
		
		while (iter.hasNext()) {
			ssa = (SSAImpl)iter.next();
			// The else branch means a leaf that is also marked is not counted twice.
			if (ssa.isMarkedForRetrieval())
				length += ssa.getDatabaseSegment().getLength();
			else
				if (ssa.isLeafSSA)
					length += ssa.getDatabaseSegment().getLength();
		}
		
		return length;
	}
	/**
	 * Create and register a prepared value.  If two prepared values are
	 * requested with the same name, an exception will be thrown.
	 * @see com.ibm.ims.dli.SSAList#createPreparedValue(java.lang.String)
	 * @throws DuplicatePreparedValueException
	 */
	public PreparedValue createPreparedValue(String name) throws DuplicatePreparedValueException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(getClass().getName(), "createPreparedValue(String)", "name: " + name);

		
		// The table is created on the first call only, so lists that never use prepared values
		// keep a null field, and getPreparedValues returns null for them.
		if(preparedValues == null) {
			preparedValues = new Hashtable<String,PreparedValue>();
		}
		
		PreparedValue pv = null;
		
		// Names must be unique within this list. A second create with the same name throws
		// DuplicatePreparedValueException and leaves the existing value in place. A null name
		// makes containsKey throw NullPointerException.
		if(!preparedValues.containsKey(name)) {
			pv = new PreparedValueImpl(name);
			preparedValues.put(name, pv);
		} else {
			Object[] inserts = { name };
			DuplicatePreparedValueException e = new DuplicatePreparedValueException(
				DLIErrorMessages.getIMSBundle().getString("DUPLICATE_PREPARED_VALUE",inserts));
		
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "createPreparedValue(String)", e);
			throw e;
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "createPreparedValue(String)");
		
		// The new value has just been registered, so a later getPreparedValue with the same name
		// returns this same object.
		return pv;
	}
	
	/**
	 * Get a previously created prepared value.  This method is used to
	 * set values that are then passed into a qualification statement.
	 * @see com.ibm.ims.dli.SSAList#getPreparedValue(java.lang.String)
	 */
	public PreparedValue getPreparedValue(String name) {
		PreparedValue pv = null;

		if (logger.isLoggable(Level.FINER))
			logger.entering(getClass().getName(), "getPreparedValue(String)", "name: " + name);

		// Returns null both when nothing was ever created and when the name is unknown. If the
		// table exists, a null name throws NullPointerException from Hashtable.get.
		if(preparedValues != null) {
			pv = preparedValues.get(name);
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "getPreparedValue(String)");
		
		return pv;
	}
	
	/**
	 * @return the prepared values, or null if none have been created
	 */
	public Collection<PreparedValue> getPreparedValues() {
		// The null here tells "never created" apart from an empty collection. values() is a live
		// view of the table, so values created later appear in a collection returned earlier.
		if(preparedValues == null)
			return null;
		return preparedValues.values();
	}

	
	//************************************************************************/
	//* Qualifications
	//************************************************************************/

	public void addInitialQualification(  String segmentName             ,
																				String fieldName               ,
																				short  relationalOp            ,
																				Object value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		// The Object overload passes value to the SSA as is, while the primitive overloads below
		// box first (Boolean, Byte, Integer, Short, Long, Float, Double). Reference types such as
		// byte[], String, BigDecimal, the SQL date types and PreparedValue are passed through
		// unchanged.
		SSAImpl ssa = findSSAInList(segmentName);
		// fieldName is passed exactly as given. Unlike markFieldForRetrieval, this class does not
		// uppercase it, so field matching is left to SSAImpl. The cache is cleared only if this
		// call returns normally.
		ssa.addInitialQualification(fieldName, relationalOp, value);
		hasFKQBeenChecked = false;
	}

	public void addInitialQualification(  String segmentName				,
																				String fieldName					,
																				short  relationalOp			,
																				boolean value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		// The boolean is wrapped with new Boolean here, while appendQualification uses
		// Boolean.valueOf. Either way the SSA gets a Boolean holding the same value.
		ssa.addInitialQualification(fieldName, relationalOp, new Boolean(value));
		hasFKQBeenChecked = false;
	}

	public void addInitialQualification(  int ssaLevel				,
																				String fieldName					,
																				short  relationalOp			,
																				boolean value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		SSAImpl ssa = null;
		try {
			// Level overloads reach the SSA by position, so they work even when two SSAs share a
			// segment name, unlike the name overloads, which always hit the first.
			ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);
			ssa.addInitialQualification(fieldName, relationalOp, new Boolean(value));
			hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "addInitialQualification(int,String,short,boolean)", ex);
			throw ex;
		}
	}

	public void addInitialQualification(  String segmentName						,
																				String fieldName								,
																								  short  relationalOp			,
																				byte   value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		// The byte is boxed with Byte.valueOf before it goes to the SSA.
		// InvalidQualificationException and FieldNotFoundException from the SSA propagate, and the
		// cache flag is left unchanged in that case.
		ssa.addInitialQualification(fieldName, relationalOp, Byte.valueOf(value));
		hasFKQBeenChecked = false;
	}

	public void addInitialQualification(  int ssaLevel						,
																				String fieldName								,
																								  short  relationalOp			,
																				byte   value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		SSAImpl ssa = null;
		try {
			// Only ArrayIndexOutOfBoundsException is translated here, so qualification errors from
			// the SSA keep their own type.
			ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);			
			ssa.addInitialQualification(fieldName, relationalOp, Byte.valueOf(value));
			hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "addInitialQualification(int,String,short,byte)", ex);
			throw ex;
		}
	}

	public void addInitialQualification(  String segmentName						,
																				String fieldName								,
																								  short  relationalOp			,
																				int    value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		// Boxes the int as an Integer. From here on the int, short, long, float and double
		// overloads differ only in the wrapper type passed to the SSA.
		ssa.addInitialQualification(fieldName, relationalOp, Integer.valueOf(value));
		hasFKQBeenChecked = false;
	}

  public void addInitialQualification(  int ssaLevel						,
                                        String fieldName								,
                                                  short  relationalOp			,
                                        int    value
                                        ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
      // The cast to SSAImpl is a no-op on a Vector<SSAImpl>, and the lookup behaves exactly as in
      // the other level overloads.
      ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
      ssa.addInitialQualification(fieldName, relationalOp, Integer.valueOf(value));
      hasFKQBeenChecked = false;
    } catch (ArrayIndexOutOfBoundsException e) {
      Object[] inserts = {
        Integer.valueOf(ssaLevel)
      };
      SSANotFoundInListException ex = new SSANotFoundInListException(
        DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
      ex.initCause(e);
      
      if (logger.isLoggable(Level.FINER))
        logger.throwing(getClass().getName(), "addInitialQualification(int,String,short,int)", ex);
      throw ex;
    }
  }

	public void addInitialQualification(  String segmentName							,
																				String fieldName							,
																								  short  relationalOp			,
																				short  value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, Short.valueOf(value));
		// A short value goes to the SSA boxed as Short. The relational operator is a short too,
		// but the two are separate parameters.
		hasFKQBeenChecked = false;
	}

  public void addInitialQualification(  int ssaLevel              ,
                                        String fieldName              ,
                                                  short  relationalOp     ,
                                        short  value
                                        ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
      ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
      ssa.addInitialQualification(fieldName, relationalOp, Short.valueOf(value));
      hasFKQBeenChecked = false;
    } catch (ArrayIndexOutOfBoundsException e) {
      Object[] inserts = {
        Integer.valueOf(ssaLevel)
      };
      SSANotFoundInListException ex = new SSANotFoundInListException(
        DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
      ex.initCause(e);
      
      if (logger.isLoggable(Level.FINER))
        logger.throwing(getClass().getName(), "addInitialQualification(int,String,short,short)", ex);
      throw ex;
    }
  }

	public void addInitialQualification(  String segmentName				,
																				String fieldName								,
																								  short  relationalOp			,
																				long   value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		// A long value is boxed as Long. Any check against the field's length or type happens
		// inside the SSA.
		ssa.addInitialQualification(fieldName, relationalOp, Long.valueOf(value));
		hasFKQBeenChecked = false;
	}

  public void addInitialQualification(  int ssaLevel         ,
                                        String fieldName              ,
                                                  short  relationalOp     ,
                                        long   value
                                        ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
      ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
      ssa.addInitialQualification(fieldName, relationalOp, Long.valueOf(value));
      hasFKQBeenChecked = false;
    } catch (ArrayIndexOutOfBoundsException e) {
      Object[] inserts = {
        Integer.valueOf(ssaLevel)
      };
      SSANotFoundInListException ex = new SSANotFoundInListException(
        DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
      ex.initCause(e);
      
      if (logger.isLoggable(Level.FINER))
        logger.throwing(getClass().getName(), "addInitialQualification(int,String,short,long)", ex);
      throw ex;
    }
  }

	public void addInitialQualification(  String segmentName            ,
																				String fieldName              ,
																								  short  relationalOp,
																				float   value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		// A float is boxed as Float without being widened to double, so the SSA receives the
		// caller's precision.
		ssa.addInitialQualification(fieldName, relationalOp, Float.valueOf(value));
		hasFKQBeenChecked = false;
	}

  public void addInitialQualification(  int ssaLevel     ,
                                        String fieldName              ,
                                                  short  relationalOp,
                                        float   value
                                        ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
      ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
      ssa.addInitialQualification(fieldName, relationalOp, Float.valueOf(value));
      hasFKQBeenChecked = false;
    } catch (ArrayIndexOutOfBoundsException e) {
      Object[] inserts = {
        Integer.valueOf(ssaLevel)
      };
      SSANotFoundInListException ex = new SSANotFoundInListException(
        DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
      ex.initCause(e);
      
      if (logger.isLoggable(Level.FINER))
        logger.throwing(getClass().getName(), "addInitialQualification(int,String,short,float)", ex);
      throw ex;
    }
  }

	public void addInitialQualification(  String segmentName							,
																				String fieldName								,
																								  short  relationalOp			,
																				double value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		// A double is boxed as Double.
		ssa.addInitialQualification(fieldName, relationalOp, Double.valueOf(value));
		hasFKQBeenChecked = false;
	}

  public void addInitialQualification(  int ssaLevel           ,
                                        String fieldName              ,
                                                  short  relationalOp     ,
                                        double value
                                        ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
      ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
      ssa.addInitialQualification(fieldName, relationalOp, Double.valueOf(value));
      hasFKQBeenChecked = false;
    } catch (ArrayIndexOutOfBoundsException e) {
      Object[] inserts = {
        Integer.valueOf(ssaLevel)
      };
      SSANotFoundInListException ex = new SSANotFoundInListException(
        DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
      ex.initCause(e);
      
      if (logger.isLoggable(Level.FINER))
        logger.throwing(getClass().getName(), "addInitialQualification(int,String,short,double)", ex);
      throw ex;
    }
  }

	public void addInitialQualification(  String segmentName						,
																				String fieldName								,
																								  short  relationalOp			,
																				byte[] value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		// The byte array is handed over as is, not copied here, so changing it after this call may
		// affect what the SSA later renders.
		ssa.addInitialQualification(fieldName, relationalOp, value);
		hasFKQBeenChecked = false;
	}

  public void addInitialQualification(  int ssaLevel           ,
                                        String fieldName              ,
                                                  short  relationalOp     ,
                                        byte[] value
                                        ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
      ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
      ssa.addInitialQualification(fieldName, relationalOp, value);
      hasFKQBeenChecked = false;
    } catch (ArrayIndexOutOfBoundsException e) {
      Object[] inserts = {
        Integer.valueOf(ssaLevel)
      };
      SSANotFoundInListException ex = new SSANotFoundInListException(
        DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
      ex.initCause(e);
      
      if (logger.isLoggable(Level.FINER))
        logger.throwing(getClass().getName(), "addInitialQualification(int,String,short,byte[])", ex);
      throw ex;
    }
  }

	public void addInitialQualification(  String segmentName						,
																				String fieldName								,
																								  short   relationalOp,
																				String value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		// The String value goes through unchanged, with no case change, unlike segment and field
		// names elsewhere in this class.
		ssa.addInitialQualification(fieldName, relationalOp, value);
		hasFKQBeenChecked = false;
	}

  public void addInitialQualification(  int ssaLevel           ,
                                        String fieldName                ,
                                                  short   relationalOp  ,
                                        String value
                                        ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
      ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
      ssa.addInitialQualification(fieldName, relationalOp, value);
      hasFKQBeenChecked = false;
    } catch (ArrayIndexOutOfBoundsException e) {
      Object[] inserts = {
        Integer.valueOf(ssaLevel)
      };
      SSANotFoundInListException ex = new SSANotFoundInListException(
        DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
      ex.initCause(e);
      
      if (logger.isLoggable(Level.FINER))
        logger.throwing(getClass().getName(), "addInitialQualification(int,String,short,String)", ex);
      throw ex;
    }
  }

	public void addInitialQualification(  String segmentName						,
																				String fieldName							,
																								  short   relationalOp			,
																				BigDecimal  value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		// BigDecimal values pass straight through. Any scale or precision handling is left to the
		// SSA.
		ssa.addInitialQualification(fieldName, relationalOp, value);
		hasFKQBeenChecked = false;
	}

  public void addInitialQualification(  int ssaLevel    ,
                                        String fieldName              ,
                                                  short   relationalOp      ,
                                        BigDecimal  value
                                        ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
      ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
      ssa.addInitialQualification(fieldName, relationalOp, value);
      hasFKQBeenChecked = false;
    } catch (ArrayIndexOutOfBoundsException e) {
      Object[] inserts = {
        Integer.valueOf(ssaLevel)
      };
      SSANotFoundInListException ex = new SSANotFoundInListException(
        DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
      ex.initCause(e);
      
      if (logger.isLoggable(Level.FINER))
        logger.throwing(getClass().getName(), "addInitialQualification(int,String,short,BigDecimal)", ex);
      throw ex;
    }
  }


	public void addInitialQualification(  String segmentName						,
																				String fieldName							,
																								  short  relationalOp			,
																				Date  value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		// java.sql.Date, Time and Timestamp each have their own overload pair here and below, and
		// all of them pass the value straight through.
		ssa.addInitialQualification(fieldName, relationalOp, value);
		hasFKQBeenChecked = false;
	}

  public void addInitialQualification(  int ssaLevel    ,
                                        String fieldName              ,
                                                  short  relationalOp      ,
                                        Date  value
                                        ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
      ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
      ssa.addInitialQualification(fieldName, relationalOp, value);
      hasFKQBeenChecked = false;
    } catch (ArrayIndexOutOfBoundsException e) {
      Object[] inserts = {
        Integer.valueOf(ssaLevel)
      };
      SSANotFoundInListException ex = new SSANotFoundInListException(
        DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
      ex.initCause(e);
      
      if (logger.isLoggable(Level.FINER))
        logger.throwing(getClass().getName(), "addInitialQualification(int,String,short,Date)", ex);
      throw ex;
    }
  }

	public void addInitialQualification(  String segmentName												,
																				String fieldName											,
																								  short  relationalOp		,
																				Time  value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
		hasFKQBeenChecked = false;
	}

  public void addInitialQualification(  int ssaLevel           ,
                                        String fieldName             ,
                                                  short  relationalOp  ,
                                        Time  value
                                        ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
      ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
      ssa.addInitialQualification(fieldName, relationalOp, value);
      hasFKQBeenChecked = false;
    } catch (ArrayIndexOutOfBoundsException e) {
      Object[] inserts = {
        Integer.valueOf(ssaLevel)
      };
      SSANotFoundInListException ex = new SSANotFoundInListException(
        DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
      ex.initCause(e);
      
      if (logger.isLoggable(Level.FINER))
        logger.throwing(getClass().getName(), "addInitialQualification(int,String,short,Time)", ex);
      throw ex;
    }
  }

	public void addInitialQualification(  String segmentName				,
																				String fieldName							,
																								  short  relationalOp			,
																				Timestamp  value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
		hasFKQBeenChecked = false;
	}

  public void addInitialQualification(  int ssaLevel           ,
                                        String fieldName             ,
                                                  short  relationalOp  ,
                                        Timestamp  value
                                        ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
      ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
      ssa.addInitialQualification(fieldName, relationalOp, value);
      hasFKQBeenChecked = false;
    } catch (ArrayIndexOutOfBoundsException e) {
      Object[] inserts = {
        Integer.valueOf(ssaLevel)
      };
      SSANotFoundInListException ex = new SSANotFoundInListException(
        DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
      ex.initCause(e);
      
      if (logger.isLoggable(Level.FINER))
        logger.throwing(getClass().getName(), "addInitialQualification(int,String,short,Timestamp)", ex);
      throw ex;
    }
  }

	public void addInitialQualification(  String segmentName							,
																				String fieldName								,
																								  short  relationalOp			,
																				PreparedValue value
																				) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
		SSAImpl ssa = findSSAInList(segmentName);
		// Passing a PreparedValue lets the actual value be set later through
		// getPreparedValue(name) without rebuilding the qualification. Any PreparedValue object is
		// accepted, including one not created by createPreparedValue.
		ssa.addInitialQualification(fieldName, relationalOp, value);
		hasFKQBeenChecked = false;
	}

  public void addInitialQualification(  int ssaLevel         ,
                                        String fieldName             ,
                                                  short  relationalOp  ,
                                        PreparedValue value
                                        ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
      // Same PreparedValue pass-through, with the SSA picked by level.
      ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
      ssa.addInitialQualification(fieldName, relationalOp, value);
      hasFKQBeenChecked = false;
    } catch (ArrayIndexOutOfBoundsException e) {
      Object[] inserts = {
        Integer.valueOf(ssaLevel)
      };
      SSANotFoundInListException ex = new SSANotFoundInListException(
        DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
      ex.initCause(e);
      
      if (logger.isLoggable(Level.FINER))
        logger.throwing(getClass().getName(), "addInitialQualification(int,String,short,PreparedValue)", ex);
      throw ex;
    }
  }


  public void appendQualification(    String segmentName ,
                                      byte   booleanOp   ,
                                                String fieldName   ,
                                      short  relationalOp,
                                      Object value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = findSSAInList(segmentName);
    // booleanOp joins this statement to those already on the SSA. isFullyKeyQualifiedWithNoOR
    // accepts only 0x50 for statements after the first, so any other operator makes that check
    // return false.
    ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
    hasFKQBeenChecked = false;
  }

  public void appendQualification(    String segmentName ,
                                      byte   booleanOp   ,
                                                String fieldName   ,
                                      short  relationalOp,
                                      boolean value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = findSSAInList(segmentName);
    // Appended booleans are boxed with Boolean.valueOf.
    ssa.appendQualification(booleanOp, fieldName, relationalOp, Boolean.valueOf(value));
    hasFKQBeenChecked = false;
  }

  public void appendQualification(    int ssaLevel   ,
                                      byte   booleanOp   ,
                                                String fieldName   ,
                                      short  relationalOp,
                                      boolean value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
           // Each append-by-level overload follows the same pattern: fetch by index ssaLevel-1,
           // delegate to the SSA, clear the cache, and map an index failure to
           // SSANotFoundInListException.
           ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
           ssa.appendQualification(booleanOp, fieldName, relationalOp, Boolean.valueOf(value));
           hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "appendQualification(int,byte,String,short,boolean)", ex);
			throw ex;
		}
  }

  public void appendQualification(    String segmentName ,
                                      byte   booleanOp   ,
                                                String fieldName   ,
                                      short  relationalOp,
                                      byte   value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = findSSAInList(segmentName);
    ssa.appendQualification(booleanOp, fieldName, relationalOp, Byte.valueOf(value));
    hasFKQBeenChecked = false;
  }

  public void appendQualification(    int ssaLevel   ,
                                      byte   booleanOp   ,
                                                String fieldName   ,
                                      short  relationalOp,
                                      byte   value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
           ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
           ssa.appendQualification(booleanOp, fieldName, relationalOp, Byte.valueOf(value));
           hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "appendQualification(int,byte,String,short,byte)", ex);
			throw ex;
		}
  }

  public void appendQualification(	String segmentName ,
																		byte   booleanOp   ,
                                                String fieldName   ,
                                                short  relationalOp,
                                                int    value
                                                ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = findSSAInList(segmentName);
    ssa.appendQualification(booleanOp, fieldName, relationalOp, Integer.valueOf(value));
    hasFKQBeenChecked = false;
  }
  
  public void appendQualification(    int ssaLevel  ,
                                      byte   booleanOp  ,
                                                String fieldName   ,
                                      short  relationalOp,
                                      int    value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
           ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
           ssa.appendQualification(booleanOp, fieldName, relationalOp, Integer.valueOf(value));
           hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "appendQualification(int,byte,String,short,int)", ex);
			throw ex;
		}
  }

  public void appendQualification(	String segmentName ,
																		byte   booleanOp   ,
                                                String fieldName   ,
                                                short  relationalOp,
                                                short  value
                                                ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = findSSAInList(segmentName);
    ssa.appendQualification(booleanOp, fieldName, relationalOp, Short.valueOf(value));
    hasFKQBeenChecked = false;
  }

  public void appendQualification(    int ssaLevel   ,
                                      byte   booleanOp   ,
                                                String fieldName   ,
                                      short  relationalOp,
                                      short  value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
           ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
           ssa.appendQualification(booleanOp, fieldName, relationalOp, Short.valueOf(value));
           hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "appendQualification(int,byte,String,short,short)", ex);
			throw ex;
		}
  }

  public void appendQualification(	String segmentName ,
																		byte   booleanOp   ,
                                                String fieldName   ,
                                                short  relationalOp,
                                                long   value
                                                ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = findSSAInList(segmentName);
    ssa.appendQualification(booleanOp, fieldName, relationalOp, Long.valueOf(value));
    hasFKQBeenChecked = false;
  }

  public void appendQualification(    int ssaLevel  ,
                                      byte   booleanOp  ,
                                                String fieldName   ,
                                      short  relationalOp,
                                      long   value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
           ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
           ssa.appendQualification(booleanOp, fieldName, relationalOp, Long.valueOf(value));
           hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "appendQualification(int,byte,String,short,long)", ex);
			throw ex;
		}
  }

  public void appendQualification(	String segmentName   ,
																		byte   booleanOp     ,
                                                String fieldName   ,
                                                short  relationalOp  ,
                                                float  value
                                                ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = findSSAInList(segmentName);
    ssa.appendQualification(booleanOp, fieldName, relationalOp, Float.valueOf(value));
    hasFKQBeenChecked = false;
  }



  public void appendQualification(    int ssaLevel  ,
                                      byte   booleanOp  ,
                                                String fieldName   ,
                                      short  relationalOp,
                                      float  value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
           ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
           ssa.appendQualification(booleanOp, fieldName, relationalOp, Float.valueOf(value));
           hasFKQBeenChecked = false;
           hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "appendQualification(int,byte,String,short,float)", ex);
			throw ex;
		}
  }

  public void appendQualification(	String segmentName   ,
																		byte   booleanOp     ,
                                                String fieldName   ,
                                                short  relationalOp  ,
                                                double value
                                                ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = findSSAInList(segmentName);
    ssa.appendQualification(booleanOp, fieldName, relationalOp, Double.valueOf(value));
    hasFKQBeenChecked = false;
  }

	public void appendQualificationForSpecialSSA(	String segmentName ,
	                                                byte   booleanOp   ,
                                                  String fieldName   ,
                                                  short  relationalOp,
                                                  byte[] value
                                                  ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = findSSAInList(segmentName);
    // Byte values for this entry point go to SSAImpl.appendQualificationForSpecialSSA, not to
    // appendQualification, and in this class it exists only in segment-name form.
    ssa.appendQualificationForSpecialSSA(booleanOp, fieldName, relationalOp, value);
    hasFKQBeenChecked = false;
  }
 
  public void appendQualification(    int ssaLevel  ,
                                      byte   booleanOp  ,
                                                String fieldName   ,
                                      short  relationalOp,
                                      double value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
           ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
           ssa.appendQualification(booleanOp, fieldName, relationalOp, Double.valueOf(value));
           hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "appendQualification(int,byte,String,short,double)", ex);
			throw ex;
		}
  }

  public void appendQualification(	String segmentName ,
                                                byte   booleanOp   ,
                                                String fieldName   ,
                                                short  relationalOp,
                                                byte[] value
                                                ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = findSSAInList(segmentName);
    // The byte[] append passes the array itself to the SSA, the same way the byte[]
    // addInitialQualification overloads do.
    ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
    hasFKQBeenChecked = false;
  }

  public void appendQualification(    int ssaLevel   ,
                                      byte   booleanOp   ,
                                                String fieldName   ,
                                      short  relationalOp,
                                      byte[] value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
           ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
           ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
           hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "appendQualification(int,byte,String,short,byte[])", ex);
			throw ex;
		}
  }

  public void appendQualification(	String segmentName ,
																		byte   booleanOp   ,
                                                String fieldName   ,
                                                short  relationalOp  ,
                                                String value
                                                ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = findSSAInList(segmentName);
    // Appended String values are passed without uppercasing.
    ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
    hasFKQBeenChecked = false;
  }

  public void appendQualification(    int ssaLevel   ,
                                      byte   booleanOp   ,
                                                String fieldName   ,
                                      short  relationalOp  ,
                                      String value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
           ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
           ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
           hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "appendQualification(int,byte,String,short,String)", ex);
			throw ex;
		}
  }


  public void appendQualification(	String segmentName ,
																		byte   booleanOp   ,
                                                String fieldName   ,
                                                short  relationalOp  ,
                                                BigDecimal value
                                                ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = findSSAInList(segmentName);
    ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
    hasFKQBeenChecked = false;
  }

  public void appendQualification(    int ssaLevel   ,
                                      byte   booleanOp   ,
                                                String fieldName   ,
                                      short  relationalOp  ,
                                      BigDecimal value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
           ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
           ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
           hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "appendQualification(int,byte,String,short,BigDecimal)", ex);
			throw ex;
		}
  }

  public void appendQualification(	String segmentName ,
																		byte   booleanOp   ,
                                                String fieldName   ,
                                                short  relationalOp  ,
                                                Date value
                                                ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = findSSAInList(segmentName);
    ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
    hasFKQBeenChecked = false;
  }

  public void appendQualification(    int ssaLevel   ,
                                      byte   booleanOp   ,
                                                String fieldName   ,
                                      short  relationalOp  ,
                                      Date value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
           ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
           ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
           hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "appendQualification(int,byte,String,short,Date)", ex);
			throw ex;
		}
  }

  public void appendQualification(	String segmentName  ,
																		byte   booleanOp    ,
                                                String fieldName    ,
                                                short  relationalOp ,
                                                Time value
                                                ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = findSSAInList(segmentName);
    ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
    hasFKQBeenChecked = false;
  }

  public void appendQualification(    int ssaLevel   ,
                                      byte   booleanOp   ,
                                                String fieldName   ,
                                      short  relationalOp  ,
                                      Time value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
           ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
           ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
           hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "appendQualification(int,byte,String,short,Time)", ex);
			throw ex;
		}
  }


  public void appendQualification(	String segmentName  ,
																		byte   booleanOp    ,
                                                String fieldName    ,
                                                short  relationalOp ,
                                                Timestamp value
                                                ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = findSSAInList(segmentName);
    ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
    hasFKQBeenChecked = false;
  }

  public void appendQualification(    int ssaLevel   ,
                                      byte   booleanOp   ,
                                                String fieldName   ,
                                      short  relationalOp  ,
                                      Timestamp  value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
           ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
           ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
           hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "appendQualification(int,byte,String,short,Timestamp)", ex);
			throw ex;
		}
  }

  public void appendQualification(	String segmentName  ,
																		byte   booleanOp    ,
                                                String fieldName    ,
                                                short  relationalOp ,
                                                PreparedValue value
                                                ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = findSSAInList(segmentName);
    // The appended PreparedValue is shared with the caller and with getPreparedValue, so setting
    // it later changes what this statement compares against.
    ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
    hasFKQBeenChecked = false;
  }

  public void appendQualification(    int ssaLevel   ,
                                      byte   booleanOp   ,
                                                String fieldName   ,
                                      short  relationalOp  ,
                                      PreparedValue value
                                      ) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException {
    SSAImpl ssa = null;
    try {
           ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);     
           ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
           hasFKQBeenChecked = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "appendQualification(int,byte,String,short,PreparedValue)", ex);
			throw ex;
		}
  }

	//************************************************************************/
	//* Other Methods
	//************************************************************************/
	
	/**
	 * Adds an SSA to the end of the list.
	 * 
	 * @param ssa the SSA to add to the list
	 */
	public void addSSA(SSAImpl ssa) {
		// Appends at the end of the list, and the position sets the level number, so the first SSA
		// added is level 1. There is no duplicate check, and a second SSA for the same segment can
		// only be reached by level.
		ssaList.addElement(ssa);
	}

	/**
	 * Returns a two dimensional array of byte[].  The list will contain each SSA in byte array format.
	 * 
	 * @return byte[][] list of SSAs in byte array format
	 * @throws SSAConversionException
	 * @see SSAImpl#buildSSAInBytes()
	 */
	public byte[][] buildSSAListInBytes() throws SSAConversionException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(getClass().getName(), "buildSSAListInBytes()");
		
		int numSSAs = ssaList.size();
		// Builds a new array each call, one row per SSA in list order, each filled from
		// SSAImpl.buildSSAInBytes. An empty list gives a zero-length array. The field is assigned
		// before the loop, so if an SSA throws SSAConversionException, the field keeps a partly
		// filled array.
		ssaListInBytes = new byte[numSSAs][];
		
		SSAImpl ssa = null;
		for (int i = 0; i < numSSAs; i++) {
			ssa = (SSAImpl)ssaList.get(i);
			ssaListInBytes[i] = ssa.buildSSAInBytes();
		}
		
		// The trace text joins entries as "ssaList[i]: HEX" with " | " between them and nothing
		// after the last one. The len > 0 check keeps an empty list from indexing -1.
		if (logger.isLoggable(Level.FINER)) {
			StringBuffer sb = new StringBuffer();
			int len = ssaListInBytes.length;
			for (int i = 0; i < len - 1; i++) {
				sb.append("ssaList[" + i + "]: " + bytesToHexString(ssaListInBytes[i]) + " | ");
			}
			if (len > 0)
				sb.append("ssaList[" + (len - 1) + "]: " + bytesToHexString(ssaListInBytes[len - 1]));
			logger.exiting(getClass().getName(),"buildSSAListInBytes()", new String(sb));
		}
		
		return ssaListInBytes;
	}
	
	/**
	 * Get the list of SSAs
	 * 
	 * @return Vector list of SSAs
	 */
	public Vector<SSAImpl> getSSAsInList() {
		// Returns the live Vector, not a copy, so a caller that adds, removes or reorders elements
		// changes this list and its level numbering.
		return ssaList;
	}

	/**
	 * 
	 * @see com.ibm.ims.dli.SSAList#addConcatenatedKey(java.lang.String, byte[])
	 */
	public void addConcatenatedKey(String segmentName, byte[] concatenatedKey) throws DLIException {
		// The key bytes go unchanged to the matched SSA. The FKQ cache flag is not touched here.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addConcatenatedKey(concatenatedKey);
	}

	/**
	 * 
	 * @see com.ibm.ims.dli.SSAList#addConcatenatedKey(int, byte[])
	 */
	public void addConcatenatedKey(int ssaLevel, byte[] concatenatedKey) throws DLIException {
		SSAImpl ssa = null;
		try {
			// With a valid level, the concatenated key goes to the SSA at index ssaLevel-1. Errors
			// the SSA raises as DLIException pass through unchanged.
			ssa = (SSAImpl)ssaList.elementAt(ssaLevel - 1);
			ssa.addConcatenatedKey(concatenatedKey);
		} catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = {
				Integer.valueOf(ssaLevel)
			};
			SSANotFoundInListException ex = new SSANotFoundInListException(
				DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "addConcatenatedKey(int,byte[])", ex);
			throw ex;
		}
	}
	
	private String bytesToHexString(byte[] byteArr) {
		// Each byte becomes two upper-case hex digits, high nibble first, so an n-byte array gives
		// a 2n-character string. An empty array gives an empty string.
		char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < byteArr.length; i++) {
			// Masking after the shift keeps negative bytes in range. For (byte)0x9A the shift
			// gives -7, and -7 & 0xf is 9, so the output is "9" then "A".
			sb.append(hexChars[(byteArr[i] >> 4) & 0xf]);
			sb.append(hexChars[byteArr[i] & 0xf]);
		}
		return sb.toString();
	}

	/**
	 * Dump the contents of the SSAImpl list.
	 * Each SSA is put on its own line.
	 */
	public String toString() {
		// The local StringBuffer is named ssaList and shadows the field, which is why the Vector
		// is read through this.ssaList.
		StringBuffer ssaList = new StringBuffer();
		Enumeration<SSAImpl> enumer = this.ssaList.elements();
		SSA ssa = null;
		int i = 0;
		while (enumer.hasMoreElements()) {
			ssa = (SSA)enumer.nextElement();
			
			// The platform line separator goes before every SSA except the first, so there is no
			// trailing newline. An empty list gives an empty string.
			if (i != 0)
				ssaList.append(System.getProperty("line.separator")).append(ssa.toString());
			else
				ssaList.append(ssa.toString());
			
			i++;
		}
		
		return ssaList.toString();
	}

	/**
	 * Dump the contents of the SSAImpl list.
	 * Each SSA is put on its own line; the lines after the first are indented.
	 */
	public String toFormattedString() {
		StringBuffer ssaList = new StringBuffer();
		Enumeration<SSAImpl> enumer = this.ssaList.elements();
		SSA ssa = null;
		int i = 0;
		while (enumer.hasMoreElements()) {
			ssa = (SSA)enumer.nextElement();
			
			// Same layout as toString, except each line after the first starts with five spaces,
			// so continuation lines sit indented under the first SSA.
			if (i != 0)
				ssaList.append(System.getProperty("line.separator")).append("     ").append(ssa.toString());
			else
				ssaList.append(ssa.toString());
			
			i++;
		}
		
		return ssaList.toString();
	}
	/**
	 * Dump the contents of the SSAImpl list.
	 * The contents are stored in 1 line, separated by '-'.
	 */
	public String toStringOneLine() {
		StringBuffer ssaList = new StringBuffer();
		Enumeration<SSAImpl> enumer = this.ssaList.elements();
		SSA ssa = null;
		int i = 0;
		while (enumer.hasMoreElements()) {
			ssa = (SSA)enumer.nextElement();
			
			// Joins the SSAs' toString output with a single '-', for example three SSAs give
			// "s1-s2-s3", with no separator at either end.
			if (i != 0)
				ssaList.append("-").append(ssa.toString());
			else
				ssaList.append(ssa.toString());
			
			i++;
		}
		
		return ssaList.toString();
	}

	//**********************************************************************************
	//* Qualifications with subfields
	//**********************************************************************************   
  public void addInitialQualification(  String segmentName         ,
                                        DatabaseField field        , 
                                        Vector<SubfieldEntry> subfields     
                                        ) throws SSANotFoundInListException, FieldNotFoundException {
    // Takes a DatabaseField object and a Vector of SubfieldEntry instead of a field name, operator
    // and value, and passes both straight to the SSA. It still clears the FKQ cache.
    SSAImpl ssa = findSSAInList(segmentName);
    ssa.addInitialQualification(field, subfields);
    hasFKQBeenChecked = false;
  }

  public void appendQualification( String segmentName                ,
                                   byte   booleanOp                  ,
                                                DatabaseField field  , 
                                   Vector<SubfieldEntry> subfields          
                                  ) throws SSANotFoundInListException, FieldNotFoundException {
    // Subfield append by segment name. Both the boolean operator and the subfield entries are
    // handled inside the SSA.
    SSAImpl ssa = findSSAInList(segmentName);
    ssa.appendQualification(booleanOp, field, subfields);
    hasFKQBeenChecked = false;
  }
  //**********************************************************************************
    
	/**
	 * @return the PCB this SSA list belongs to
	 */
	public PCBImpl getPCB() {
		// Returns the PCB passed to the constructor. clone copies this reference, so a clone
		// points to the same PCB.
		return pcb;
	}
	
	
	public Object clone() {
		try {
			// super.clone makes a field-by-field copy, so pcb, the logger reference and both FKQ
			// flags are shared or copied as they are. The later steps replace the fields that must
			// not be shared.
			SSAListImpl ssaListImpl = (SSAListImpl)super.clone();
			if(path!= null)
				ssaListImpl.path = (PathImpl)path.clone();
			// Array clone is shallow, so the copy gets its own outer array but the inner byte[]
			// rows are shared with the original.
			if(ssaListInBytes != null)
				ssaListImpl.ssaListInBytes = (byte[][]) ssaListInBytes.clone();
			if(ssaList != null) {
				// The clone gets a new Vector filled with clones of each SSA, so adding or
				// removing SSAs in either list does not affect the other.
				ssaListImpl.ssaList = new Vector<SSAImpl>();
				for(int i = 0; i< ssaList.size();i++)
					ssaListImpl.ssaList.add( (SSAImpl) ssaList.get(i).clone());
			}
			// Hashtable.clone copies the table but not its entries, so both lists share the same
			// PreparedValue objects.
			if(preparedValues != null)
				ssaListImpl.preparedValues = (Hashtable<String, PreparedValue>) preparedValues.clone();
			return ssaListImpl;
		} catch (CloneNotSupportedException e) {
			// never happen
			InternalError ie = new InternalError(e.toString());
			ie.initCause(e);
			throw ie;
		}
	}
	
  /**
   * Determines whether the list has one SSA for every level down to the deepest
   * segment in it, and every SSA has exactly one equal-to qualification on a key
   * field, with no OR between its qualification statements.
   * The result is cached until a qualification is changed.
   * @return true if the SSA list is fully key qualified with no OR
   */

  public boolean isFullyKeyQualifiedWithNoOR(){
      
    // The scan runs only while the flag is false. The flag is set before scanning, and the result
    // is stored, so repeated calls are cheap until a qualification changes.
    if (!hasFKQBeenChecked) {
      hasFKQBeenChecked = true;
      
      Iterator<SSAImpl> ssas = ssaList.iterator();
      
      // First pass: find the deepest hierarchic depth among the SSAs. The count test below
      // compares only this maximum with the list size.
      int maxDepth = 0;
      
      while (ssas.hasNext()) {
        SSAImpl ssaImpl  = ssas.next();
        int     curDepth = ssaImpl.databaseSegment.getHierarchicDepth();
        
        if (curDepth > maxDepth) {
          maxDepth = curDepth;
        }
      }
      
      // One SSA for every level down to the deepest one?
      if (maxDepth + 1 == ssaList.size()) {
        // Reaching this line means size equals maxDepth + 1, treating depth as starting at 0. For
        // example, a deepest depth of 2 needs exactly three SSAs, and any other count stores
        // false.
        Iterator<SSAImpl> ssaIter    = ssaList.iterator();
        boolean   canContinue = true;
        
        // Checks each SSA's qualification statements while canContinue holds. The first rejection
        // stops both loops.
        while (ssaIter.hasNext() && canContinue) {
          Iterator<QualificationStatement> qualIter = ssaIter.next().getQualificationStatements().iterator();
          boolean   first     = true;
          boolean   sawKeyQual = false;
        
          // An SSA with no statements skips this loop and is then rejected by the sawKeyQual check
          // below.
          while (qualIter.hasNext() && canContinue) {
            QualificationStatement qual = qualIter.next();
            // First statement in a list is effectively an && without
            // a specified value.
            boolean IS_AND_OR_FIRST = 
              qual.booleanOp == 0x50 || first; 
    
            // A statement passes the operator test if it is first or its booleanOp is 0x50.
            // IS_EQUALS compares relationalOp with 0xC5D8.
            boolean IS_EQUALS    = qual.relationalOp == (short)0xC5D8;
            
            DatabaseSegment qualSegment = qual.getDatabaseSegment();
            DatabaseField qualField = qual.getDatabaseField();
            
            // IS_KEYFLD depends on the segment. If the segment has a secondary index, the field
            // must be a SecondaryIndexDatabaseField; otherwise the field's keyType must be 2201.
            boolean IS_KEYFLD =
                ((qualSegment.hasSecondaryIndex() && qualField instanceof SecondaryIndexDatabaseField ) ||
                    (!qualSegment.hasSecondaryIndex() && (qual.getDatabaseField().keyType == 2201 )));
    
            // Outcomes: a non-first statement whose booleanOp is not 0x50 rejects; a key field
            // with any other relational operator rejects; a second key equality in the same SSA
            // rejects; a non-key statement joined by 0x50 is accepted and ignored.
            if (IS_AND_OR_FIRST) {
              if (IS_KEYFLD) {
                if (IS_EQUALS)
                  // Only one key qualification is allowed per SSA.
                  if (sawKeyQual)           canContinue = false;
                  else                      sawKeyQual  = true;
                else                        canContinue = false;
              }
            }
            else                            canContinue = false;
          
            // After the first statement, every later one must carry booleanOp 0x50 to pass.
            first = false;
          } // qual stmt loop
        
          // Every SSA needs exactly one key equality. Example: a root with KEY equal to 5 and a
          // child with KEY equal to 7 plus a non-key term joined by 0x50 passes, but a child whose
          // only statement is on a non-key field fails.
          if (!sawKeyQual)                  canContinue = false;
        } // SSA loop
        
        // The result is stored so later calls can return it until a qualification change clears
        // hasFKQBeenChecked.
        if (canContinue)                    isFullyKeyQualifiedWithNoOR = true;
        else                                isFullyKeyQualifiedWithNoOR = false;
      }
      else
        isFullyKeyQualifiedWithNoOR = false;
    }		
    return isFullyKeyQualifiedWithNoOR;
  }

	/**
	 * Return an array of all SSAs in ByteBuffers.
	 * 
	 * Each entry of the array is a slice of the ByteBuffer passed in,
	 * starting where the previous SSA ended.
	 * 
	 * @param ssaListByteBuffer the buffer the SSAs are written into
	 * @return the SSAs, one ByteBuffer each
	 */
	public ByteBuffer[] prepareSSAListByteBufferArray(ByteBuffer ssaListByteBuffer, int oneOrTwo) throws SSAConversionException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(getClass().getName(), "buildSSAListByteBufferArray(ByteBuffer[], int)");
		// Makes one ByteBuffer per SSA. The local array is named ssaList and shadows the field, so
		// the Vector is read through this.ssaList.
		ByteBuffer[] ssaList = new ByteBuffer[this.ssaList.size()];
		SSAImpl ssaImpl = null;
		// Resets the caller's buffer to position 0, so the SSAs are always laid out from the start
		// of the buffer.
		ssaListByteBuffer.position(0);
		
		for (int i = 0; i < ssaList.length; i++) {
			// Each slice shares content with the parent and starts at its current position. After
			// the SSA writes into its slice, the slice's position equals the bytes written, and
			// that count advances the parent. For SSAs writing 9 and 17 bytes, the slices start at
			// offsets 0 and 9 and the parent ends at 26.
			ssaList[i] = ssaListByteBuffer.slice();
			ssaImpl = (SSAImpl)this.ssaList.get(i);
			ssaImpl.prepareSSAInByteBuffer(ssaList[i]);
			ssaListByteBuffer.position(ssaListByteBuffer.position()+ssaList[i].position());
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "buildSSAListByteBufferArray(ByteBuffer[], int)");
		
		// The slices are not flipped. Each one stays positioned after its written bytes, with its
		// limit set to the parent's remaining space at the moment it was sliced.
		return ssaList;
	}
}
