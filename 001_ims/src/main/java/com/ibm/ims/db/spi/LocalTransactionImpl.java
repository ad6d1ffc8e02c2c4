package com.ibm.ims.db.spi;

import com.ibm.ims.db.cci.CCIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PSBImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.LocalTransaction;

/**
 * This class implements LocalTransaction interface defined in the Connector
 * specification.
 * 
 */
public class LocalTransactionImpl implements LocalTransaction {

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.spi");

	private PSBImpl psb;

	/**
	 * Constructor.
	 * 
	 */
    public LocalTransactionImpl(PSBImpl psb) throws NotSupportedException {

		super();

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"LocalTransactionImpl(PSBImpl)");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

        this.psb = psb;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"LocalTransactionImpl(PSBImpl)");
		}

	}

	/**
	 * check if there is a transaction in progress. If yes, return exception.
	 * 
	 * @throws ResourceException
	 *             If any error occurs
	 */
	public void begin() throws ResourceException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "begin()");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// check if this is already a start transaction
		// if yes, return a resource exception
		// set a 'in transaction' flag
        int tranState = psb.getTranState();
        // States TRAN_LOCAL_ACTIVE through TRAN_IMPLICIT_LOCAL all count as a unit of work in
        // progress. Any other state lets begin() start a new one by moving the PSB to
        // TRAN_LOCAL_ACTIVE.
        if((tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) || 
    	   (tranState == PSBImpl.TRAN_LOCAL_ACTIVE) ||
    	   (tranState == PSBImpl.TRAN_XA_ACTIVE) ||
    	   (tranState == PSBImpl.TRAN_XA_ENDED) ||
    	   (tranState == PSBImpl.TRAN_XA_PREPARED)) {
        	String tranStateStr = PSBImpl.getTranStateStr(tranState);
			Object[] inserts = { tranStateStr };
			throw new ResourceException(SPIErrorMessages.getIMSBundle()
				.getString("BEGIN_ERROR_ALREADY_IN_UOW", inserts));
		} else {
			psb.setTranState(PSBImpl.TRAN_LOCAL_ACTIVE);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "begin()");
		}

	}

	/**
	 * Commit the transaction.
	 * 
	 * @throws ResourceException
	 *             If any error occurs
	 */
	public void commit() throws ResourceException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "commit()");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// check if there is a transaction in progress
		// if no, return a resource exception
        int tranState = psb.getTranState();
		// Only TRAN_LOCAL_ACTIVE and TRAN_IMPLICIT_LOCAL allow commit or rollback. Every other
		// state, including the XA states that make begin() fail, is rejected here.
		if ((tranState != PSBImpl.TRAN_LOCAL_ACTIVE) && 
		    (tranState != PSBImpl.TRAN_IMPLICIT_LOCAL)) {
			ResourceException e = new ResourceException(CCIErrorMessages
					.getIMSBundle().getString(
							"COMMIT_ROLLBACK_ERROR_NOT_IN_UOW"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "commit()", e);
			}
			throw e;
		} else {

        // DLI failures are wrapped so callers see only ResourceException, as the LocalTransaction
        // interface declares.
        try {
            psb.commit();
        }
            catch (DLIException e) {
			throw new ResourceException(e);
            } 
        }
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "commit()");
		}
		
	}

	/**
	 * rollback the transaction.
	 * 
	 * @throws ResourceException
	 *             If any error occurs
	 */
	public void rollback() throws ResourceException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "rollback()");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// check if there is a transaction in progress
		// if no, return a resource exception
        int tranState = psb.getTranState();
		if ((tranState != PSBImpl.TRAN_LOCAL_ACTIVE) && (tranState != PSBImpl.TRAN_IMPLICIT_LOCAL)) {
			ResourceException e = new ResourceException(CCIErrorMessages
					.getIMSBundle().getString(
							"COMMIT_ROLLBACK_ERROR_NOT_IN_UOW"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "rollback()", e);
			}
			throw e;
		} else {

        try {
            // The PSB's own rollback runs only after the state check, so a rejected call leaves
            // the PSB untouched.
            psb.rollback();
        }
            catch (DLIException e) {
			throw new ResourceException(e);
            }
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "rollback()");
		}

	}
}
