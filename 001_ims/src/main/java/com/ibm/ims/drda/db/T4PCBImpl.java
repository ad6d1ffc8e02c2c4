/*
 * Carries out each PCB operation of a T4 connection by handing it to the DRDA engine held by the
 * owning PSB, which is cast to T4PSBImpl on every call, so the PSB must be one. Each call passes
 * this PCB's own AIB, and most also pass pcbProperties; the engine reports return and reason codes
 * through that AIB. Every engine call catches DisconnectException, calls disconnectEvent on the
 * PSB, then rethrows the same exception. Retrieval calls store the path they used or got back in
 * lastPath, and delete_ later deletes against that path. The save, restore, prepare and
 * lock-release calls first check the PSB's disconnect and allocation state.
 */
package com.ibm.ims.drda.db;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSet;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.SSAList;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Extension of PCBImpl that implements DRDA specific methods for SQL IMS
 * communication. Intended for use with T4 Connections. When a
 * DisconnectException is raised by the DRDA engine, the owning PSB is notified
 * through <code>disconnectEvent()</code> before the exception is rethrown.
 */

public class T4PCBImpl extends PCBImpl {

    /**
     * Uses the same logger name as StatusCodeHelper, so both classes' FINER traces come out on one
     * channel.
     */
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");
	
	/**
	 * The AIB is created here, once per PCB, and reused for every later engine call, so it always
	 * holds the codes of the most recent call. Its resource name is the PCB name, not the alias.
	 */
	public T4PCBImpl(String name, String _pcbAliasName, PSBImpl psb) {
		this.pcbName = name;
		this.pcbAliasName = _pcbAliasName;
		this.psb = psb;
		aib = new AIBImpl();
		aib.setResourceName(name);
		isOpen = true;
	}

	@Override
	public AIB getAIB() {
		return aib;
	}

	/**
	 * lastPath is set only after the engine returns normally, so a failed call leaves the earlier
	 * path in place for a later delete_.
	 */
	@Override
	public boolean getUnique_(Path path, SSAList ssaList, boolean isHoldCall)
			throws com.ibm.ims.dli.DLIException {

		boolean rtn = false;
		try {
			rtn = ((T4PSBImpl)psb).drdaEngine.getUnique(((PathImpl) path), ((SSAListImpl) ssaList),
					isHoldCall, aib, pcbProperties);
		}
		catch (DisconnectException de) {
			((T4PSBImpl)psb).disconnectEvent();
			throw de;
		}
		lastPath = ((PathImpl) path);
		return rtn;
	}

	/**
	 * Same flow as getUnique_, with the engine call continuing from the current position instead
	 * of starting over.
	 */
	@Override
	public boolean getNext_(Path path, SSAList ssaList, boolean isHoldCall)
			throws com.ibm.ims.dli.DLIException {

            boolean rtn = false;
            try {
				rtn = ((T4PSBImpl)psb).drdaEngine.getNext(
						((PathImpl) path), ((SSAListImpl) ssaList), isHoldCall, aib, pcbProperties);
            }
            catch (DisconnectException de) {
				((T4PSBImpl)psb).disconnectEvent();
				throw de;
			}
            lastPath = ((PathImpl) path);
            return rtn;
	}

	/**
	 * The engine builds the path here, rather than filling one the caller supplies, and that
	 * returned path becomes lastPath.
	 */
	@Override
	public Path getNext_(boolean isHoldCall)
			throws com.ibm.ims.dli.DLIException {

		PathImpl path = null;
		try {
			path =  ((T4PSBImpl)psb).drdaEngine.getNext(
					isHoldCall, aib, pcbProperties);
		}
		catch (DisconnectException de) {
			((T4PSBImpl)psb).disconnectEvent();
			throw de;
		}
		lastPath = path;
		return path;
	}

    /**
     * Skips the whole body, engine call included, once the PSB has recorded a disconnect, and
     * returns without error. Otherwise an unallocated PSB raises a DLIException built from the
     * COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED message, with "Prepare PCB Locations" filled in as the
     * operation name.
     */
    @Override
    public void preparePCBLocations_(int number) throws DLIException
    {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "preparePCBLocations_(AIB aib, int numCopies)");
            logger.finer("hc: " + Integer.toHexString(this.hashCode()) + " tid: "
                + Thread.currentThread().getId());
        }
        // After a disconnect the engine is not contacted again. The check comes before the
        // allocation test, so a disconnected PSB never reaches the closed-connection error.
        if (!psb.disconnectExceptionHasBeenThrown()) {
            if (!psb.isAllocated()) {
                Object[] objs = { "Prepare PCB Locations" };
                DLIException de = new DLIException(DrdaMessages.getIMSBundle().getString(
                    "COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", objs));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "preparePCBLocations_(int numCopies)", de);
                }
                throw de;
            }

            try {
				((T4PSBImpl)psb).drdaEngine.preparePCBLocations(aib, number);
            } catch (DisconnectException e) {
				((T4PSBImpl)psb).disconnectEvent();
                throw e;
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "preparePCBLocations_(AIB aib, int numCopies)");            
        }
    }

    /**
     * Same guard order as preparePCBLocations_: a disconnect silently skips the call, and an
     * unallocated PSB throws with "Restore PCB Location" as the operation name.
     */
    @Override
    public void restorePCBLocation_(int number) throws DLIException
    {
		if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "restorePCBLocation_(int saveID)");
            logger.finer("hc: " + Integer.toHexString(this.hashCode()) + " tid: "
                + Thread.currentThread().getId());
        }
        if (!psb.disconnectExceptionHasBeenThrown()) {
            if (!psb.isAllocated()) {
                Object[] objs = { "Restore PCB Location" };
                DLIException de = new DLIException(DrdaMessages.getIMSBundle().getString(
                    "COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", objs));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "restorePCBLocation_(int saveID)", de);
                }
                throw de;
            }
            try {
				((T4PSBImpl)psb).drdaEngine.restorePCBLocation(aib, number);
            } catch (DisconnectException e) {
				((T4PSBImpl)psb).disconnectEvent();
                throw e;
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "restorePCBLocation_(int saveID)");            
        }
    }

    /**
     * Same guard order as preparePCBLocations_, with "Save PCB Location" in the error. The number
     * is passed to the engine as given.
     */
    @Override
    public void savePCBLocation_(int number) throws DLIException
    {
		if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "savePCBLocation_(int saveID)");
            logger.finer("hc: " + Integer.toHexString(this.hashCode()) + " tid: "
                + Thread.currentThread().getId());
        }
        if (!psb.disconnectExceptionHasBeenThrown()) {
            if (!psb.isAllocated()) {
                Object[] objs = { "Save PCB Location" };
                DLIException de = new DLIException(DrdaMessages.getIMSBundle().getString(
                    "COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", objs));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "savePCBLocation_(int saveID)", de);
                }
                throw de;
            }
            try {
				((T4PSBImpl)psb).drdaEngine.savePCBLocation(aib, number);
            } catch (DisconnectException e) {
				((T4PSBImpl)psb).disconnectEvent();
                throw e;
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "savePCBLocation_(int saveID)");            
        }
    }

    /**
     * Same guard order as the location methods, with "Release Locks" in the error. Only the AIB
     * goes to the engine.
     */
    @Override
    public void releaseLocks() throws DLIException
    {
		if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "releaseLocks()");
            logger.finer("hc: " + Integer.toHexString(this.hashCode()) + " tid: "
                + Thread.currentThread().getId());
        }
        if (!psb.disconnectExceptionHasBeenThrown()) {
            if (!psb.isAllocated()) {
                Object[] objs = { "Release Locks" };
                DLIException de = new DLIException(DrdaMessages.getIMSBundle().getString(
                    "COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", objs));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "releaseLocks()", de);
                }
                throw de;
            }
            try {
				((T4PSBImpl)psb).drdaEngine.releaseLocks(aib);
            } catch (DisconnectException e) {
				((T4PSBImpl)psb).disconnectEvent();
                throw e;
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "releaseLocks()");            
        }
    }
	
	/**
	 * Qualified get-next-within-parent. Like getNext_, it records the caller's path in lastPath
	 * only on success.
	 */
	@Override
	public boolean getNextWithinParent_(Path path, SSAList ssaList,
			boolean isHoldCall) throws com.ibm.ims.dli.DLIException {

		boolean rtn = false;
		try {
			rtn =  ((T4PSBImpl)psb).drdaEngine.getNextWithinParent(((PathImpl) path),
					((SSAListImpl) ssaList), isHoldCall, aib,
					pcbProperties);
		}
		catch (DisconnectException de) {
			((T4PSBImpl)psb).disconnectEvent();
			throw de;
		}
		lastPath = ((PathImpl) path);
		return rtn;
	}

	/**
	 * The unqualified form takes the path from the engine, as getNext_(boolean) does.
	 */
	@Override
	public Path getNextWithinParent_(boolean isHoldCall)
			throws com.ibm.ims.dli.DLIException {

		PathImpl path = null;
		try {
			path =  ((T4PSBImpl)psb).drdaEngine.getNextWithinParent(isHoldCall, aib,
					pcbProperties);
		}
		catch (DisconnectException de) {
			((T4PSBImpl)psb).disconnectEvent();
			throw de;
		}

		lastPath = path;
		return path;
	}

	/**
	 * Returns the engine's short result unchanged. Unlike the retrieval calls, it leaves lastPath
	 * as it was.
	 */
	@Override
	public short insert_(Path path, SSAList ssaList)
			throws com.ibm.ims.dli.DLIException {
		short rtn = 0;
		try {
			rtn = ((T4PSBImpl)psb).drdaEngine.insert(((PathImpl) path),
					((SSAListImpl) ssaList), aib);
		}
		catch (DisconnectException de) {
			((T4PSBImpl)psb).disconnectEvent();
			throw de;
		}
		return rtn;
	}

	/**
	 * Like insert_, it returns the engine's short result and does not touch lastPath.
	 */
	@Override
	public short replace_(Path path, SSAList ssaList)
			throws com.ibm.ims.dli.DLIException {
		short rtn = 0;
		try {
			rtn =  ((T4PSBImpl)psb).drdaEngine.replace(((PathImpl) path),
					((SSAListImpl) ssaList), aib);
		}
		catch (DisconnectException de) {
			((T4PSBImpl)psb).disconnectEvent();
			throw de;
		}
		return rtn;
	}

	/**
	 * Deletes against lastPath, so it relies on an earlier retrieval on this PCB. insert_,
	 * replace_, create_ and the batch calls do not change which path is used here.
	 */
	@Override
	public short delete_(SSAList ssaList) throws com.ibm.ims.dli.DLIException {

		short rtn = 0;
		try {
			rtn =  ((T4PSBImpl)psb).drdaEngine.delete(lastPath, ((SSAListImpl) ssaList),
				aib);
		}
		catch (DisconnectException de) {
			((T4PSBImpl)psb).disconnectEvent();
			throw de;
		}
		return rtn;
	}

	/**
	 * The insert rules are checked and defaults filled in only when the caller did not set raw
	 * path bytes. Raw bytes go to the engine unchecked.
	 */
	@Override
	public int create_(Path path, SSAList ssaList)
			throws com.ibm.ims.dli.DLIException {
		if (!((PathImpl)path).setPathBytesCalled()) {
			// Validate the insert and apply defaults unless raw path bytes were supplied
			((PathImpl)path).ensureInsertOperationLegalAndSetDefaults();
		}
		try {
			return ((T4PSBImpl)psb).drdaEngine.create(((PathImpl) path), ((SSAListImpl) ssaList),
				aib);
		}
		catch (DisconnectException de) {
			((T4PSBImpl)psb).disconnectEvent();
			throw de;
		}
	}

	/**
	 * The path comes from the SSA list and gets this PCB's AIB. The PathSetImpl is built with a
	 * T4RowFetchManagerImpl bound to this PCB, so rows fetched later also go through this PCB. The
	 * engine fills that same pathset, reading fetchSize rows per fetch, and the pathset is
	 * returned once the call succeeds.
	 */
	@Override
	public PathSet batchRetrieve_(SSAList ssaList)
			throws com.ibm.ims.dli.DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "batchRetrieve(SSAList)");
		}
		PathImpl path = ((PathImpl)ssaList.getPathForRetrieveReplace());
		path.setAIB(aib);

		PathSetImpl pathset = new PathSetImpl(path, new T4RowFetchManagerImpl(this));

		try {
			((T4PSBImpl)psb).drdaEngine.batchRetrieve(
				pathset, ((SSAListImpl) ssaList), aib, fetchSize, pcbProperties);
		}
		catch (DisconnectException de) {
			((T4PSBImpl)psb).disconnectEvent();
			throw de;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "batchRetrieve(SSAList)");
		}
		return pathset;
	}

    /**
     * Takes the path from the first SSA list only, so an empty vector makes Vector.get(0) throw
     * ArrayIndexOutOfBoundsException before the engine is called.
     */
    @Override
    public PathSet batchRetrieve_(Vector<SSAListImpl> ssaList)
      throws com.ibm.ims.dli.DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "batchRetrieve_(Vector<SSAList>)");
		}
    	PathImpl path = (PathImpl)ssaList.get(0).getPathForRetrieveReplace();
    	path.setAIB(aib);
    	
    	PathSetImpl pathset = new PathSetImpl(path,new T4RowFetchManagerImpl(this));
    	
            try {
				((T4PSBImpl)psb).drdaEngine.batchRetrieve(
					pathset, ssaList, aib, fetchSize, pcbProperties);
            }
            catch (DisconnectException de) {
				((T4PSBImpl)psb).disconnectEvent();
				throw de;
			}
    	if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "batchRetrieve_(Vector<SSAList>)");
		}
    	return pathset;
    }
    
    /**
     * The initial -1 is always replaced before the return, because a failed engine call throws
     * instead of returning. The result is the engine's update count, which is also logged on exit.
     */
    @Override
    public int batchUpdate_(Path pathToChildSegment,
            SSAList qualifyingInformation,  
            SSAList fullReplaceSSA)
            throws com.ibm.ims.dli.DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "batchUpdate(Path, SSAList, SSAList ssaListForReplace)");
		}
            int retVal = -1;
            try {
				retVal = ((T4PSBImpl)psb).drdaEngine.batchUpdate(((PathImpl) pathToChildSegment),
                ((SSAListImpl) qualifyingInformation), aib, 
                ((SSAListImpl) fullReplaceSSA));
			}
			catch (DisconnectException de) {
				((T4PSBImpl)psb).disconnectEvent();
				throw de;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "batchUpdate(Path, SSAList, SSAList ssaListForReplace)",
						"updateCount: " + retVal);
			}
			return retVal;
    }
    
    /**
     * Vector form: the engine gets the list of SSA lists to update and no separate full-replace
     * list. The count is returned as in the single-list form.
     */
    @Override
    public int batchUpdate_(Path pathToChildSegment,
                                    Vector<SSAListImpl> toBeUpdatedSSAList)
                                    throws com.ibm.ims.dli.DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "batchUpdate(Path, SSAList, SSAList ssaListForReplace)");
		}
            int retVal = -1;
            try{
				retVal = ((T4PSBImpl)psb).drdaEngine.batchUpdate(((PathImpl) pathToChildSegment),
                    toBeUpdatedSSAList, aib);
            }
            catch (DisconnectException de) {
				((T4PSBImpl)psb).disconnectEvent();
				throw de;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "batchUpdate(Path, SSAList, SSAList ssaListForReplace)",
						"updateCount: " + retVal);
			}
			return retVal;
    }    

    /**
     * The delete path is taken from the qualifying SSA list, not from lastPath, so no prior
     * retrieval is needed.
     */
    @Override
    public int batchDelete_(SSAList qualificationInfo)
            throws com.ibm.ims.dli.DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "batchDelete(SSAList)");
		}
            PathImpl path = ((PathImpl)qualificationInfo.getPathForRetrieveReplace());
            int retVal = -1;
            
            try {
				retVal = ((T4PSBImpl)psb).drdaEngine.batchDelete(path, ((SSAListImpl) qualificationInfo),
                        aib);
			}
			catch (DisconnectException de) {
				((T4PSBImpl)psb).disconnectEvent();
				throw de;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "batchDelete(SSAList)");
			}
			return retVal;
    }
    
    /**
     * Like the vector batchRetrieve_, it takes the path from element 0, and elementAt(0) on an
     * empty vector throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public int batchDelete_(Vector<SSAListImpl> toBeDeletedSSAList)
            throws com.ibm.ims.dli.DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "batchDelete(Vector<SSAList>)");
		}
    	PathImpl path = ((PathImpl)toBeDeletedSSAList.
					elementAt(0).getPathForRetrieveReplace());
    	int retVal = -1;
    	try {
			retVal =  ((T4PSBImpl)psb).drdaEngine.batchDelete(path, toBeDeletedSSAList, aib);
		}
		catch (DisconnectException de) {
			((T4PSBImpl)psb).disconnectEvent();
			throw de;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "batchDelete(Vector<SSAList>)");
		}
		return retVal;
    }    	

    /**
     * The view names go to the engine as raw byte arrays, and the engine's byte result comes back
     * without change.
     */
    @Override
    public byte[] getCatalogMetaDataAsXML_(byte[][] viewNames)
            throws DLIException {
        byte[] retVal = null;
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getCatalogMetaDataAsXML_(byte[][])");
		}
		try{
			retVal = ((T4PSBImpl)psb).drdaEngine.getCatalogMetaDataAsXML(viewNames, aib, pcbProperties);
		}
		catch (DisconnectException de) {
			((T4PSBImpl)psb).disconnectEvent();
			throw de;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getCatalogMetaDataAsXML_(byte[][])");
		}
        return retVal;
    }    	

}
