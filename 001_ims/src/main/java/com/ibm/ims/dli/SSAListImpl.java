package com.ibm.ims.dli;

import java.math.BigDecimal;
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
 * An ordered list of SSAs that serves as the search path for one PCB. Segments are found either by
 * name, matched case-insensitively, or by 1-based level. The list also builds the retrieve, insert
 * and batch-update paths from the SSAs, turns them into bytes, and keeps named prepared values.
 */
public class SSAListImpl implements SSAList, Cloneable
{
	/**
	 * Holds the path from the most recent getPath call; each getPath method replaces it.
	 */
	private PathImpl path;
	
	//a list of SSA implementation class instances
	Vector<SSAImpl> ssaList = new Vector<>();
	
	//each SSA is represented by an array of byte[]
	private byte[][] ssaListInBytes;
    
	private PCBImpl pcb;
	
	/**
	 * Stays null until the first prepared value is created.
	 */
	private Hashtable<String,PreparedValue> preparedValues;
	
	/**
	 * The logger name is shared with the rest of the DL/I code, so FINER tracing covers this class
	 * along with it.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");
	
	/**
	 * The PCB is stored as given and returned by getPCB.
	 */
	SSAListImpl(PCBImpl pcb)
	{
		this.pcb = pcb;
	}

	/**
	 * Returns the first SSA whose segment name equals the given name after uppercasing, so the
	 * lookup ignores the case of the name passed in. If several SSAs name the same segment, only
	 * the first one is ever found. If none match, the exception message lists every segment name
	 * in the list, separated by single spaces.
	 */
	private SSAImpl findSSAInList(String segmentName) throws SSANotFoundInListException
	{
		Iterator<SSAImpl> iter = ssaList.iterator();
		SSAImpl ssa = null;
		boolean found = false;
		
		//SSAs are uppercase names
		segmentName = segmentName.toUpperCase();
		
		// The loop stops on the first match, so ssa holds the matching SSA when found is true.
		while(iter.hasNext() && !found)
		{
			ssa = iter.next();
			if(segmentName.equals(ssa.databaseSegment.getName()))
			{
				found = true;
			}
		}
		if(!found)
		{
			
			Object[] inserts = new Object[2];
			inserts[0] = segmentName;
			// Reuses ssa while building the message, so ssa must not be returned on this path; the
			// throw below ensures that.
			iter = ssaList.iterator();
			StringBuffer sb = new StringBuffer(); //for the SSA list
			while(iter.hasNext())
			{
				ssa = iter.next();
				sb.append(ssa.getSegmentName());
				if(iter.hasNext())
				{
					sb.append(" "); //add a space to separate each SSA name
				}
			}
			inserts[1] = sb.toString();
			SSANotFoundInListException e = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_SEGMENT_NOT_IN_LIST", inserts));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "findSSAInList(String)", e);
			throw (e);
		}
		return ssa;
	}
	
	
	/**
	 * Adds command code C to SSA in Segment in list of full SSA definitions. The command codes can be added in
	 * any order, but when added to the qualification statement the order will be as follows:
	 * N,L,U,F,P,V,D,C
	 * Note: For all command codes S, multiple parentheses format is assumed to be used
	 */
	public void addCommandCode(String segmentName, byte commandCode) throws InvalidCommandCodeException, SSANotFoundInListException
	{
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addCommandCode(commandCode);
		//throws InvalidCommandCodeException
	}

	/**
	 * Adds command code D to the SSA of the given segment in the list of SSAs.
	 */
	public void addCommandCodeD(String segmentName) throws SSANotFoundInListException
	{
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addCommandCodeD();
	}
	


	/**
	 * Removes all command codes from the SSA. All command codes that were originally specified
       in the SSA are removed. Has no effect if SSA does not have any command codes.
	 */
	public void removeAllCommandCodes(String segmentName) throws SSANotFoundInListException
	{
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.removeAllCommandCodes();
	}

	/**
	 * Adds command code C to SSA in Segment in list of full SSA definitions. The command codes can be added in
	 * any order, but when added to the qualification statement the order will be as follows:
	 * N,L,U,F,P,V,D,C
	 * Note: For all command codes S, multiple parentheses format is assumed to be used
	 */
	public void addCommandCode(int ssaLevel, byte commandCode) throws InvalidCommandCodeException, SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// Levels start at 1: level 1 is the first SSA in the list. Vector.elementAt throws
			// ArrayIndexOutOfBoundsException for 0, for negative levels and for levels past the
			// end, and each case is reported as SSA_NOT_IN_LIST with the original exception kept
			// as the cause.
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addCommandCode(commandCode);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			// The message shows the level as the caller passed it, not the zero-based index.
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addCommandCode(int, byte)", ex);
			throw (ex);
		}
		
		
	}
	
	

	/**
	 * Removes command code C from SSA in Segment in list of full SSA definitions.
	 */
	public void removeCommandCode(String segmentName, byte commandCode) throws SSANotFoundInListException
	{
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.removeCommandCode(commandCode);
	}

	/**
	 * Removes command code C from SSA at the given level in list of full SSA definitions.
	 */
	public void removeCommandCode(int ssaLevel, byte commandCode) throws SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.removeCommandCode(commandCode);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "removeCommandCode(int, byte)", ex);
			throw (ex);
		}
		
	}

	/**
	 * Returns whether the SSA of the given segment has command code C.
	 */
	public boolean hasCommandCode(String segmentName, byte commandCode) throws SSANotFoundInListException
	{
		SSAImpl ssa = findSSAInList(segmentName);
		return ssa.hasCommandCode(commandCode);
	}

	/**
	 * Returns whether the SSA at the given level has command code C.
	 */
	public boolean hasCommandCode(int ssaLevel, byte commandCode) throws SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			return ssa.hasCommandCode(commandCode);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "hasCommandCode(int, byte)", ex);
			throw (ex);
		}
	}

	/**
	 * Removes all command codes from the SSA. All command codes that were originally specified
       in the SSA are removed. Has no effect if SSA does not have any command codes.
	 */
	public void removeAllCommandCodes(int ssaLevel) throws SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.removeAllCommandCodes();
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "removeAllCommandCodes(int)", ex);
			throw (ex);
		}
		
	}
	
	/**
	 * Removes all qualification statements from the SSA of the given segment.
	 */
	public void removeAllQualificationStatements(String segmentName) throws SSANotFoundInListException
	{
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.removeAllQualificationStatements();
	}
	/**
	 * Removes all qualification statements from the SSA at the given level.
	 */
	public void removeAllQualificationStatements(int ssaLevel) throws SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.removeAllQualificationStatements();
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "removeAllQualificationStatements(int)", ex);
			throw (ex);
		}
		
	}

	/**
	 * Adds a lock class to SSA in Segment in list of full SSA definitions.
	 */
	public void addLockClass(String segmentName, byte lockClass) throws InvalidLockClassException, SSANotFoundInListException
	{
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addLockClass(lockClass);
	}
	
	/**
	 * Adds a lock class to SSA at the given level in list of full SSA definitions.
	 */
	public void addLockClass(int ssaLevel, byte lockClass) throws InvalidLockClassException, SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addLockClass(lockClass);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addLockClass(int, byte)", ex);
			throw (ex);
		}
		
	}

	/**
	 * Removes the lock class from SSA in Segment in list of full SSA definitions.
	 */
	public void removeLockClass(String segmentName) throws SSANotFoundInListException
	{
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.removeLockClass();
	}
	
	/**
	 * Removes the lock class from SSA at the given level in list of full SSA definitions.
	 */
	public void removeLockClass(int ssaLevel) throws SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.removeLockClass();
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "removeLockClass(int)", ex);
			throw (ex);
		}
		
	}

	/**
	 * Specifies that the indicated field in the indicated segment should be retrieved.
	 */
	public void markFieldForRetrieval(String segmentName, String fieldName, boolean enableRetrieval)
		throws SSANotFoundInListException, DLIException
	{
		SSAImpl ssa = findSSAInList(segmentName);
		// Field names are uppercased here, so callers may pass any case.
		fieldName = fieldName.toUpperCase();
		ssa.markFieldForRetrieval(fieldName, enableRetrieval);
	}
	
	/**
	 * Specifies that the indicated field in the indicated segment should be retrieved.
	 */
	public void markFieldForRetrieval(int ssaLevel, String fieldName, boolean enableRetrieval)
		throws SSANotFoundInListException, DLIException
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			// The uppercasing sits inside the try, but only elementAt above can raise the
			// out-of-range exception caught below.
			fieldName = fieldName.toUpperCase();
			ssa.markFieldForRetrieval(fieldName, enableRetrieval);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "markFieldForRetrieval(int,String,boolean)", ex);
			throw (ex);
		}
		
	}

	/**
	 * Specifies that all fields in the indicated segment should be retrieved.
	 */
	public void markAllFieldsForRetrieval(String segmentName, boolean enableRetrieval) throws SSANotFoundInListException
	{
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.markAllFieldsForRetrieval(enableRetrieval);
	}
	
	/**
	 * Specifies that all fields in the indicated segment should be retrieved.
	 */
	public void markAllFieldsForRetrieval(int ssaLevel, boolean enableRetrieval) throws SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.markAllFieldsForRetrieval(enableRetrieval);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "markAllFieldsForRetrieval(int,boolean)", ex);
			throw (ex);
		}
	}
	
	/**
	 * Returns Retrieve/Replace Path object for accumulated SSAs in
	 * Path. Path is composed of segment and retrieval field list for
	 * each segment accessed. The data description of all SSAs accumulated
	 * with the SSA List is determined for inclusion in the I/O Path.
	 * Fields marked for retrieval in each Full SSA is appended to its I/O
	 * Area.
	 */
	public Path getPathForRetrieveReplace()
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getPathForRetrieveReplace()");
		
		// Each call builds a new path and stores it in the field, replacing any path built
		// earlier.
		path = new PathImpl(this, 10);
		
		Iterator<SSAImpl> iter = ssaList.iterator();
		SSAImpl ssa = null;
		while(iter.hasNext())
		{
			ssa = iter.next();
			// Only SSAs marked for retrieval add a segment and its chosen fields, in list order;
			// if none are marked, the path has no segments.
			if(ssa.isMarkedForRetrieval())
			{
				path.addSegment(ssa.getDatabaseSegment(), ssa.getRetrieveFields());
			}
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getPathForRetrieveReplace()", "name: "+path.getName());
		
		return path;
	}
	/**
	 * Returns Insert Path object for accumulated SSAs. Path is composed of
	 * single segment and data description only if there is one insert segment.
	 * Field descriptions for each segment accessed are appended to the path. If the
     * application developer includes in this list a Full SSA segment that precedes
     * the single (Unsegmented) SSA, Insert Path object does not include these full
     * SSAs. Path is pruned back to segment where inserts are attempted. Segment name
     * must exist in SSA List else exception is thrown.
	 */
	public Path getPathForInsert(String segmentName) throws InvalidSSAFormatForInsertException, SSANotFoundInListException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getPathForInsert(String)", "segmentName: "+segmentName);
		DatabaseSegment segment = null;
		// The path is stored in the field before the checks below, so a failed call still replaces
		// the earlier path.
		path = new PathImpl(this, 30);
		
		//SSAs are uppercase names
		segmentName = segmentName.toUpperCase();
		
		Iterator<SSAImpl> iter = ssaList.iterator();
		SSAImpl ssa = null;
		boolean found = false;
		while(iter.hasNext())
		{
			ssa = iter.next();
			segment = ssa.getDatabaseSegment();
			if(!found)
			{
				if(segment.getName().equals(segmentName))
				{
					// The insert segment itself must be unqualified.
					if(!ssa.isUnqualified())
					{
						Object[] inserts = {segment.getName()};
						InvalidSSAFormatForInsertException e = new InvalidSSAFormatForInsertException(
								DLIErrorMessages.getIMSBundle().getString("INVALID_SSA_INSERT_FORMAT", inserts));
						if (logger.isLoggable(Level.FINER))
							logger.throwing(this.getClass().getName(), "getPathForInsert(String)", e);
						throw e;
					}
					//add the command code D to the SSA when more SSAs follow it
					if(iter.hasNext())
					{
						// This changes the SSA in the list itself, so the D code stays on that SSA
						// after the call returns.
						ssa.addCommandCodeD();
					}
					path.addSegment(segment);
					found = true;
				}
			}
			else
			{
				// Every SSA after the insert segment must also be unqualified; it is then added to
				// the path in list order.
				if(!ssa.isUnqualified())
				{
					Object[] inserts = {segment.getName()};
					InvalidSSAFormatForInsertException e = new InvalidSSAFormatForInsertException(
							DLIErrorMessages.getIMSBundle().getString("INVALID_SSA_INSERT_FORMAT", inserts));
					if (logger.isLoggable(Level.FINER))
						logger.throwing(this.getClass().getName(), "getPathForInsert(String)", e);
					throw e;
				}
				path.addSegment(segment);
			}
		}
		// Reached only when no SSA names the segment; the message lists every segment name in the
		// list, separated by single spaces.
		if(!found)
		{
			Object[] inserts = new Object[2];
			inserts[0] = segmentName;
			iter = ssaList.iterator();
			StringBuffer sb = new StringBuffer(); //for the SSA list
			while(iter.hasNext())
			{
				ssa = iter.next();
				sb.append(ssa.getSegmentName());
				if(iter.hasNext())
				{
					sb.append(" "); //add a space to separate each SSA name
				}
			}
			inserts[1] = sb.toString();
			SSANotFoundInListException e = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_SEGMENT_NOT_IN_LIST", inserts));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "getPathForInsert(String)", e);
			throw (e);
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getPathForInsert(String)", "name: "+path.getName());
		
		return path;
	}
	
	/**
	 * Returns a batch update Path made of the given segment and all SSAs that follow it.
	 * Each of these SSAs is marked for retrieval and gets command code D.
	 */
	public Path getPathForBatchUpdate(String segmentName) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getPathForBatchUpdate(String)", "segmentName: "+segmentName);
		
		path = new PathImpl(this, 20);
		DatabaseSegment segment = null;
		
		//SSAs are uppercase names
		segmentName = segmentName.toUpperCase();
		
		Iterator<SSAImpl> iter = ssaList.iterator();
		SSAImpl ssa = null;
		boolean found = false;
		while(iter.hasNext())
		{
			ssa = iter.next();
			segment = ssa.getDatabaseSegment();
			if(!found)
			{
				if(segment.getName().equals(segmentName))
				{
					path.addSegment(segment);
					// Earlier SSAs may already have been checked by the time a failure is
					// reported, but they are not changed until the named segment is reached.
					ssa.markForRetrieval(true);
					ssa.addCommandCodeD();
					found = true;
				}
				else
				{
					//command code D (0xC4) is not allowed before the update segment
					if(ssa.hasCommandCode((byte) -60))
					{
						Object[] inserts = {segmentName, segment.getName()};
						// This exception is thrown without the FINER throwing log the other
						// failures write.
						throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_BATCH_UPDATE_CC_D", inserts)));
					}
					
				}
			}
			else
			{
				path.addSegment(segment);
				ssa.markForRetrieval(true);
				ssa.addCommandCodeD();
			}
		}
		// Reached only when no SSA names the segment; no SSA was changed, since changes start only
		// at a match.
		if(!found)
		{
			Object[] inserts = new Object[2];
			inserts[0] = segmentName;
			iter = ssaList.iterator();
			StringBuffer sb = new StringBuffer(); //for the SSA list
			while(iter.hasNext())
			{
				ssa = iter.next();
				sb.append(ssa.getSegmentName());
				if(iter.hasNext())
				{
					sb.append(" "); //add a space to separate each SSA name
				}
			}
			inserts[1] = sb.toString();
			SSANotFoundInListException e = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_SEGMENT_NOT_IN_LIST", inserts));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "getPathForBatchUpdate(String)", e);
			throw (e);
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getPathForBatchUpdate(String)", "name: "+path.getName());
		
		return path;
	}
	
	/**
	 * Returns size required for retrieveOnly IO. This method
     * is used to default the size of the I/O Area for the operation.
	 */
	public int getIOAreaLength()
	{
		Iterator<SSAImpl> iter = ssaList.iterator();
		SSAImpl ssa = null;
		int length = 0;
		while(iter.hasNext())
		{
			ssa = iter.next();
			if(ssa.isMarkedForRetrieval())
			{
				length += ssa.getDatabaseSegment().getLength();
			}
			else if(ssa.isLeafSSA)
			{
				length += ssa.getDatabaseSegment().getLength();
			}
		}
		return length;
	}

	
	/**
	 * Creates a prepared value.
	 */
	public PreparedValue createPreparedValue(String name) throws DuplicatePreparedValueException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "createPreparedValue(String)", "name: "+name);
		
		//create the collection if it doesn't exist already
		if(preparedValues == null)
		{
			preparedValues = new Hashtable<>();
		}
		PreparedValue pv = null;
		
		if(!preparedValues.containsKey(name))
		{	
			pv = new PreparedValueImpl(name);
			preparedValues.put(name, pv);
			
			if (logger.isLoggable(Level.FINER))
				logger.exiting(this.getClass().getName(), "createPreparedValue(String)");
			
			return pv;
		}
		else
		{
			Object[] inserts = {name};
			DuplicatePreparedValueException e = new DuplicatePreparedValueException(
					DLIErrorMessages.getIMSBundle().getString("DUPLICATE_PREPARED_VALUE", inserts));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "createPreparedValue(String)", e);
			throw (e);
		}
	}
	
	/**
	 * Gets a prepared value.
	 */
	public PreparedValue getPreparedValue(String name)
	{
		PreparedValue pv = null;
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getPreparedValue(String)", "name: "+name);
		
		// Returns null both when no prepared value was ever created and when the name is unknown.
		if(preparedValues != null)
			pv = preparedValues.get(name);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getPreparedValue(String)");
		
		return pv;
	}
	
	public Collection<PreparedValue> getPreparedValues()
	{
		// Returns null, not an empty collection, until the first prepared value is created.
		// Otherwise it returns the table's live values view, so values created later also show up
		// in it.
		if(preparedValues == null)
			return null;
		return preparedValues.values();
	}
	

	/**
	 * Adds Initial Qualification statement to full or unsegmented SSA in
	 * list of SSAs.
	 */
	public void addInitialQualification(String segmentName, String fieldName, short relationalOp, Object value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(String segmentName, String fieldName, short relationalOp, boolean value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		// The boolean is boxed so it reaches the Object overload of SSAImpl.
		ssa.addInitialQualification(fieldName, relationalOp, new Boolean(value));
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(int ssaLevel, String fieldName, short relationalOp, boolean value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addInitialQualification(fieldName, relationalOp, new Boolean(value));
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addInitialQualification(int,String,short,boolean)", ex);
			throw (ex);
		}
		
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(String segmentName, String fieldName, short relationalOp, byte value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, Byte.valueOf(value));
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(int ssaLevel, String fieldName, short relationalOp, byte value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addInitialQualification(fieldName, relationalOp, Byte.valueOf(value));
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addInitialQualification(int,String,short,byte)", ex);
			throw (ex);
		}
		
	}
	
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(String segmentName, String fieldName, short relationalOp, int value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, Integer.valueOf(value));
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(int ssaLevel, String fieldName, short relationalOp, int value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addInitialQualification(fieldName, relationalOp, Integer.valueOf(value));
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addInitialQualification(int,String,short,int)", ex);
			throw (ex);
		}
		
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(String segmentName, String fieldName, short relationalOp, short value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, Short.valueOf(value));
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(int ssaLevel, String fieldName, short relationalOp, short value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addInitialQualification(fieldName, relationalOp, Short.valueOf(value));
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addInitialQualification(int,String,short,short)", ex);
			throw (ex);
		}
		
	}

	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(String segmentName, String fieldName, short relationalOp, long value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, Long.valueOf(value));
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(int ssaLevel, String fieldName, short relationalOp, long value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addInitialQualification(fieldName, relationalOp, Long.valueOf(value));
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addInitialQualification(int,String,short,long)", ex);
			throw (ex);
		}
		
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(String segmentName, String fieldName, short relationalOp, float value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, Float.valueOf(value));
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(int ssaLevel, String fieldName, short relationalOp, float value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addInitialQualification(fieldName, relationalOp, Float.valueOf(value));
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addInitialQualification(int,String,short,float)", ex);
			throw (ex);
		}
		
	}

	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(String segmentName, String fieldName, short relationalOp, double value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, Double.valueOf(value));
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(int ssaLevel, String fieldName, short relationalOp, double value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addInitialQualification(fieldName, relationalOp, Double.valueOf(value));
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addInitialQualification(int,String,short,double)", ex);
			throw (ex);
		}
		
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(String segmentName, String fieldName, short relationalOp, byte[] value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(int ssaLevel, String fieldName, short relationalOp, byte[] value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addInitialQualification(fieldName, relationalOp, value);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addInitialQualification(int,String,short,byte[])", ex);
			throw (ex);
		}
		
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(String segmentName, String fieldName, short relationalOp, String value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(int ssaLevel, String fieldName, short relationalOp, String value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addInitialQualification(fieldName, relationalOp, value);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addInitialQualification(int,String,short,String)", ex);
			throw (ex);
		}
		
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(String segmentName, String fieldName, short relationalOp, BigDecimal value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(int ssaLevel, String fieldName, short relationalOp, BigDecimal value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addInitialQualification(fieldName, relationalOp, value);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addInitialQualification(int,String,short,BigDecimal)", ex);
			throw (ex);
		}
		
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(String segmentName, String fieldName, short relationalOp, Date value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(int ssaLevel, String fieldName, short relationalOp, Date value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addInitialQualification(fieldName, relationalOp, value);
		}catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addInitialQualification(int,String,short,Date)", ex);
			throw (ex);
		}
		
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(String segmentName, String fieldName, short relationalOp, Time value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(int ssaLevel, String fieldName, short relationalOp, Time value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addInitialQualification(fieldName, relationalOp, value);
		}catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addInitialQualification(int,String,short,Time)", ex);
			throw (ex);
		}
		
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(String segmentName, String fieldName, short relationalOp, Timestamp value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(int ssaLevel, String fieldName, short relationalOp, Timestamp value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addInitialQualification(fieldName, relationalOp, value);
		}catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addInitialQualification(int,String,short,Timestamp)", ex);
			throw (ex);
		}
		
	}
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(String segmentName, String fieldName, short relationalOp, PreparedValue value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
	}
	
	/**
	 * Adds Initial Qualification statement to ssa in list of SSAs.
	 */
	public void addInitialQualification(int ssaLevel, String fieldName, short relationalOp, PreparedValue value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addInitialQualification(fieldName, relationalOp, value);
		}catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addInitialQualification(int,String,short,PreparedValue)", ex);
			throw (ex);
		}
		
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, Object value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, boolean value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		// The boolean is boxed so it reaches the Object overload of SSAImpl.
		ssa.appendQualification(booleanOp, fieldName, relationalOp, Boolean.valueOf(value));
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(int ssaLevel, byte booleanOp, String fieldName, short relationalOp, boolean value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, Boolean.valueOf(value));
		}catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "appendQualification(int,byte,String,short,boolean)", ex);
			throw (ex);
		}
		
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, byte value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, Byte.valueOf(value));
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(int ssaLevel, byte booleanOp, String fieldName, short relationalOp, byte value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, Byte.valueOf(value));
		}catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "appendQualification(int,byte,String,short,byte)", ex);
			throw (ex);
		}
		
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, int value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, Integer.valueOf(value));
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(int ssaLevel, byte booleanOp, String fieldName, short relationalOp, int value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, Integer.valueOf(value));
		}catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "appendQualification(int,byte,String,short,int)", ex);
			throw (ex);
		}
		
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, short value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, Short.valueOf(value));
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(int ssaLevel, byte booleanOp, String fieldName, short relationalOp, short value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, Short.valueOf(value));
		}catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "appendQualification(int,byte,String,short,short)", ex);
			throw (ex);
		}
		
	}

	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, long value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, Long.valueOf(value));
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(int ssaLevel, byte booleanOp, String fieldName, short relationalOp, long value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, Long.valueOf(value));
		}catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "appendQualification(int,byte,String,short,long)", ex);
			throw (ex);
		}
		
	}

	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, float value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, Float.valueOf(value));
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(int ssaLevel, byte booleanOp, String fieldName, short relationalOp, float value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, Float.valueOf(value));
		}catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "appendQualification(int,byte,String,short,float)", ex);
			throw (ex);
		}
		
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, double value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, Double.valueOf(value));
	}
	


	/**
     * Adds qualification statement for a special SSA to SSA in list of SSAs.
     */
	public void appendQualificationForSpecialSSA(String segmentName, byte booleanOp, String fieldName, short relationalOp, byte[] value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		// Passes the raw bytes to the SSA unchanged; the special-SSA form is handled by SSAImpl.
		ssa.appendQualificationForSpecialSSA(booleanOp, fieldName, relationalOp, value);
		//throws InvalidQualificationException,FieldNotFoundException
	}
	
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(int ssaLevel, byte booleanOp, String fieldName, short relationalOp, double value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, Double.valueOf(value));
		}catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "appendQualification(int,byte,String,short,double)", ex);
			throw (ex);
		}
		
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, byte[] value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
		//throws InvalidQualificationException,FieldNotFoundException
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(int ssaLevel, byte booleanOp, String fieldName, short relationalOp, byte[] value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
		}catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "appendQualification(int,byte,String,short,byte[])", ex);
			throw (ex);
		}
		
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, String value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
		//throws InvalidQualificationException,FieldNotFoundException
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(int ssaLevel, byte booleanOp, String fieldName, short relationalOp, String value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
		}catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "appendQualification(int,byte,String,short,String)", ex);
			throw (ex);
		}
		
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, BigDecimal value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(int ssaLevel, byte booleanOp, String fieldName, short relationalOp, BigDecimal value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
		}catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "appendQualification(int,byte,String,short,BigDecimal)", ex);
			throw (ex);
		}
		
	}

	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, Date value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(int ssaLevel, byte booleanOp, String fieldName, short relationalOp, Date value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "appendQualification(int,byte,String,short,Date)", ex);
			throw (ex);
		}
		
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, Time value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(int ssaLevel, byte booleanOp, String fieldName, short relationalOp, Time value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "appendQualification(int,byte,String,short,Time)", ex);
			throw (ex);
		}
		
	}

	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, Timestamp value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(int ssaLevel, byte booleanOp, String fieldName, short relationalOp, Timestamp value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "appendQualification(int,byte,String,short,Timestamp)", ex);
			throw (ex);
		}
		
	}
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, PreparedValue value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
	}
	
	/**
     * Adds qualification statement to SSA in list of SSAs.
     */
	public void appendQualification(int ssaLevel, byte booleanOp, String fieldName, short relationalOp, PreparedValue value)
			throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException 
	{
		SSAImpl ssa = null;
		try
		{
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "appendQualification(int,byte,String,short,PreparedValue)", ex);
			throw (ex);
		}
		
	}
	public void addSSA(SSAImpl ssa)
	{
		// SSAs are kept in the order they are added, and that order sets their levels: the first
		// added is level 1.
		ssaList.addElement(ssa);
	}
	
	public byte[][] buildSSAListInBytes() throws SSAConversionException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "buildSSAListInBytes()");
		
		if(ssaListInBytes == null)
		{
			// The array is sized from the list length only on the first call; later calls reuse it
			// and overwrite each slot in list order.
			ssaListInBytes = new byte[ssaList.size()][];
		}
		Enumeration<SSAImpl> enumer = ssaList.elements();
		SSAImpl ssaImpl = null;
		int i = 0;
		while(enumer.hasMoreElements())
		{
			ssaImpl = enumer.nextElement();
			// Slot i holds the bytes of the i-th SSA in the list, so the array order matches the
			// hierarchy order the SSAs were added in.
			ssaListInBytes[i] = ssaImpl.buildSSAInBytes();
			i++;
		}
		
		if (logger.isLoggable(Level.FINER))
		{
			StringBuffer sb = new StringBuffer();
			int len = ssaListInBytes.length;
			// Every entry but the last is followed by a " | " separator, so the last one is
			// appended on its own after the loop.
			for(int i1 = 0; i1 < len-1; i1++)
			{
				sb.append("ssaList[" + i1 + "]: " + bytesToHexString(ssaListInBytes[i1]) + " | ");
			}
			sb.append("ssaList[" + (len-1) + "]: " + bytesToHexString(ssaListInBytes[len-1]));
			logger.exiting(this.getClass().getName(), "buildSSAListInBytes()", new String(sb));
		}
		
		return ssaListInBytes;
	}
	
	
	
	public Vector<SSAImpl> getSSAsInList()
	{
		// Returns the list itself, not a copy, so changes made through it change this SSA list.
		return ssaList;
	}

	
	/**
	 * Passes the key bytes to the SSA of the named segment; the name lookup ignores case.
	 */
	public void addConcatenatedKey(String segmentName, byte[] concatenatedKey) throws DLIException
	{
		SSAImpl ssa = this.findSSAInList(segmentName);
		ssa.addConcatenatedKey(concatenatedKey);
	}
	
	public void addConcatenatedKey(int ssaLevel, byte[] concatenatedKey) throws DLIException
	{
		SSAImpl ssa = null;
		try
		{
			// Same level rule as the other level-based methods: level 1 is the first SSA.
			ssa = ssaList.elementAt(ssaLevel-1);
			ssa.addConcatenatedKey(concatenatedKey);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = {Integer.valueOf(ssaLevel)};
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString("SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "addConcatenatedKey(int,byte[])", ex);
			throw (ex);
		}
		
	}
	
	/**
	 * High nibble first: for example, -60 (0xC4) gives "C4". Masking with 0x0F after the shift
	 * keeps the sign extension of negative bytes out of the index.
	 */
	private String byteToHexString(byte input) 
	{
	    char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7',
	                      '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	  
	    StringBuffer sb = new StringBuffer();
	    sb.append(hexChars[(input >> 4) & 0x0F]);
	    sb.append(hexChars[input & 0x0F]);
	    return sb.toString();
	}

	/**
	 * Two uppercase hex digits per byte, with no separators, so an n-byte array gives 2n
	 * characters.
	 */
	private String bytesToHexString(byte[] byteArr) 
	{
	    char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7',
	                      '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	  
	    StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < byteArr.length; i++) {
	      sb.append(hexChars[(byteArr[i] >> 4) & 0x0F]);
	      sb.append(hexChars[byteArr[i] & 0x0F]);
	    }
	    
	    return sb.toString();
	} 
	
	public String toString()
	{
		StringBuffer ssaList = new StringBuffer();
		Enumeration<SSAImpl> enumer = this.ssaList.elements();
		SSA ssa = null;
		int i = 0;
		while(enumer.hasMoreElements())
		{
			ssa = enumer.nextElement();
			// Every SSA after the first starts on a new line using the platform line separator.
			if(i != 0)
				ssaList.append(System.getProperty("line.separator")).append(ssa.toString());
			else
				ssaList.append(ssa.toString());
			i++;
		}
		return ssaList.toString();
	}
	
	public String toFormattedString()
	{
		StringBuffer ssaList = new StringBuffer();
		Enumeration<SSAImpl> enumer = this.ssaList.elements();
		SSA ssa = null;
		int i = 0;
		while(enumer.hasMoreElements())
		{
			ssa = enumer.nextElement();
			// SSAs after the first start on a new line and are indented by five spaces.
			if(i != 0)
				ssaList.append(System.getProperty("line.separator")).append("     ").append(ssa.toString()); //indent the following SSAs
			else
				ssaList.append(ssa.toString());
			i++;
		}
		return ssaList.toString();
	}
	
	public String toStringOneLine()
	{
		StringBuffer ssaList = new StringBuffer();
		Enumeration<SSAImpl> enumer = this.ssaList.elements();
		SSA ssa = null;
		int i = 0;
		while(enumer.hasMoreElements())
		{
			ssa = enumer.nextElement();
			// Joins the SSAs with "-" so the whole list fits on one line.
			if(i != 0)
				ssaList.append("-").append(ssa.toString());
			else
				ssaList.append(ssa.toString());
			i++;
		}
		return ssaList.toString();
	}
	
	/**
	 * Adds the qualification built from the field and its subfield entries to the SSA of the named
	 * segment.
	 */
	public void addInitialQualification(String segmentName, DatabaseField field, Vector<SubfieldEntry> subfields) throws SSANotFoundInListException, FieldNotFoundException
	{
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(field, subfields);
	}
	
	/**
	 * Appends a qualification built from the field and its subfield entries, joined by the given
	 * boolean operator.
	 */
	public void appendQualification(String segmentName, byte booleanOp, DatabaseField field , Vector<SubfieldEntry> subfields) throws SSANotFoundInListException, FieldNotFoundException
	{
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, field, subfields);
	}
	
	public PCBImpl getPCB(){
		return pcb;
	}
	
	public Object clone() {
		try {
			// super.clone copies the references to the fields; the steps below replace each
			// mutable field with its own copy.
			SSAListImpl ssaListImpl = (SSAListImpl) super.clone();
			if (path != null) ssaListImpl.path = (PathImpl) path.clone();
			// Only the outer array is copied, so both lists share the inner byte arrays until one
			// of them rebuilds its SSA bytes.
			if (ssaListInBytes != null) ssaListImpl.ssaListInBytes = ssaListInBytes.clone();
			if (ssaList != null) {
				// A new Vector holding a clone of each SSA, so command codes or qualifications
				// changed on the copy do not reach this list's SSAs.
				ssaListImpl.ssaList = new Vector<>();
				for (int i = 0; i < ssaList.size(); i++) {
					ssaListImpl.ssaList.add((SSAImpl) ssaList.get(i).clone());
				}
			}
			// Only the table is copied, so both lists hold the same PreparedValue objects under
			// the same names.
			if (preparedValues != null) ssaListImpl.preparedValues = (Hashtable<String,PreparedValue>) preparedValues.clone();
			return ssaListImpl;
		} catch (CloneNotSupportedException e) {
			// This class implements Cloneable, so super.clone is not expected to throw; the
			// checked exception is rethrown as an error with its cause kept.
			InternalError ie = new InternalError(e.toString());
			ie.initCause(e);
			throw ie;
		}
	}
	
}
