/*
 * Runs a PSB over a DRDA socket: the constructor builds a DRDAEngine and opens an authenticated
 * socket, and later calls reuse that same engine to allocate the remote connection, commit, roll
 * back, reauthenticate and close. The methods share the engine, the inherited aib that the engine
 * fills with return and reason codes, the isAllocated flag, and the disconnect state that
 * disconnectEvent records. The socket must be open before allocate, and allocate must succeed
 * before commit or rollback; close runs the steps in reverse. Where a DisconnectException is
 * caught, it is recorded through disconnectEvent and then rethrown. GSAM access and region DLICall
 * preparation always throw.
 */
package com.ibm.ims.drda.db;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallProperty;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.GSAMPCB;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.dli.InvalidDatabaseURLException;
import com.ibm.ims.dli.LocalTransaction;
import com.ibm.ims.dli.NotSupportedException;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.xa.XAResource;

public class T4PSBImpl extends PSBImpl {
    /**
     * Created once in the constructor and reused for the object's whole life; reconnecting reopens
     * the socket on this same engine. It is package-visible so that T4RowFetchManagerImpl can call
     * continueRetrieve on it directly.
     */
    DRDAEngine drdaEngine;
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");

    public T4PSBImpl(IMSConnectionSpecImpl imsConnSpec, Boolean initMetadata, Boolean isManaged) throws InvalidDatabaseURLException, DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "T4PSBImpl(IMSConnectionSpecImpl, boolean, boolean)");
            logger.finer("initMetadata: " + initMetadata);
            logger.finer("isManaged: " + isManaged);
            logger.finer("Datastore name: " + imsConnSpec.getDatastoreName());
            logger.finer("Datastore server: " + imsConnSpec.getDatastoreServer());
            logger.finer("Port number: " + imsConnSpec.getPortNumber());
            logger.finer("Database name: " + imsConnSpec.getDatabaseName());
            logger.finer("SSL connection: " + imsConnSpec.getSSLConnection());
            logger.finer("User: " + imsConnSpec.getUser());
            logger.finer("DriverType: " + imsConnSpec.getDriverType());
            logger.finer("LoginTimeout: " + imsConnSpec.getLoginTimeout());
            // Hash code and thread id tag the trace lines, so the trace output of one connection
            // object can be picked out from others.
            logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
        }

        // initialize variables
        aib = new AIBImpl();
        connSpec = imsConnSpec;
        // Only the database name from the connection spec is used here; convertDBView receives it
        // below when initMetadata is true.
        metadataURL = connSpec.getDatabaseName();
        this.isManaged = isManaged;

        try {
            // initialize DRDAEngine and establish DRDA socket connection with user ID
            // and password
            drdaEngine = new DRDAEngine(this);
            drdaEngine.establishAuthenticatedSocketConnection();
        } catch (DisconnectException e) {
            // A disconnect has occurred. Set values and then re-throw exception.
            disconnectEvent();

            // Re-throw exception
            throw e;
        }

        // capture if this is a direct access or variable length enabled connection
        isDirectAccessDDMSupportEnabled = drdaEngine.con.isDirectAccessSupportEnabled();
        isVariableLengthDDMSupportEnabled = drdaEngine.con.isVariableLengthSupportEnabled();

        // initMetadata is a Boolean, so a null value throws NullPointerException when it is
        // unboxed here.
        if (initMetadata) {
            // convert the database view for the metadata URL
            convertDBView(metadataURL);
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "T4PSBImpl(IMSConnectionSpecImpl, boolean, boolean)");
        }
    }

    public DRDAEngine getDRDAEngine() {
        return drdaEngine;
    }

    @Override
    public boolean isOpen() {
        // Open state comes from the engine's socket and is not stored here, so after
        // prepareForReconnect or close this returns false and open or allocate will connect again.
        return drdaEngine.isSocketOpen();
    }

    @Override
    public boolean isAllocated() {
        return isAllocated;
    }

    @Override
    public PCB createPCB(String pcbName, String pcbAliasName) throws DLIException {
        if (logger.isLoggable(Level.FINEST)) {
            Object[] parms = new Object[] {"pcbName: " + pcbName, "pcbAliasName: " + pcbAliasName};
            logger.entering(getClass().getName(), "createPCB(String, String)", parms);
        }
        // Once a disconnect has been recorded, no new PCB is created on this PSB; the caller gets
        // DISCONNECT_EXCEPTION_OCCURRED instead.
        if (disconnectExceptionHasBeenThrown()) {
            DLIException de = new DLIException(DrdaMessages.getIMSBundle().getString("DISCONNECT_EXCEPTION_OCCURRED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "createPCB(String, String)", de);
            }
            throw de;
        }
        // The PCB keeps a reference to this PSB; T4RowFetchManagerImpl later casts pcb.getPSB()
        // back to T4PSBImpl to reach the engine.
        T4PCBImpl rPCB = new T4PCBImpl(pcbName, pcbAliasName, this);
        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(getClass().getName(), "createPCB(String, String)");
        }
        return rPCB;
    }

    @Override
    public PCB createIOPCB() throws DLIException {
        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(getClass().getName(), "createIOPCB()");
        }
        if (disconnectExceptionHasBeenThrown()) {
            DLIException de = new DLIException(DrdaMessages.getIMSBundle().getString("DISCONNECT_EXCEPTION_OCCURRED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "createIOPCB()", de);
            }
            throw de;
        }
        // The I/O PCB uses the fixed string "IOPCB" as both its name and its alias.
        T4PCBImpl rPCB = new T4PCBImpl("IOPCB", "IOPCB", this);
        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(getClass().getName(), "createIOPCB()");
        }
        return rPCB;
    }

    public LocalTransaction getLocalTransaction() {
        // A new transaction wrapper is built on every call, each bound to this PSB.
        return new T4LocalTransactionImpl(this);
    }

    @Override
    public void allocate() throws DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "allocate()");
            logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
        }
        if (disconnectExceptionHasBeenThrown()) {
            DLIException de = new DLIException(DrdaMessages.getIMSBundle().getString("DISCONNECT_EXCEPTION_OCCURRED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "allocate()", de);
            }
            throw de;
        }

        // check if socket is open, if not open it
        if (!isOpen()) {
            try {
                drdaEngine.establishAuthenticatedSocketConnection();
            } catch (DisconnectException e) {
                // A disconnect has occurred. Set values and then re-throw exception.
                disconnectEvent();

                // Re-throw exception
                throw e;
            }
        }

        // allocate physical connection to remote subsystem
        if (!isAllocated) {
            try {
                // The engine is bound to this PSB before the physical allocation, and the AIB
                // passed in receives the codes from the remote subsystem.
                drdaEngine.setPSB(this);
                drdaEngine.allocatePhysicalDBConnection((AIBImpl) aib);
                // The flag is set only after the call returns normally, so a failed allocate
                // leaves it false and the call can be retried.
                isAllocated = true;
            } catch (DisconnectException e) {
                // A disconnect has occurred. Set values and then re-throw exception.
                disconnectEvent();

                // Re-throw exception
                throw e;
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "allocate()");
        }
    }

    @Override
    public void deallocate() throws DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "deallocate()" + " hc: " + Integer.toHexString(hashCode())
                    + " tid: " + Thread.currentThread().getId());
        }

        // deallocate physical connection to remote subsystem
        if (isAllocated) {
            try {
                drdaEngine.deallocatePhysicalDBConnection((AIBImpl) aib);
                isAllocated = false;
                // Transaction state is reset to TRAN_OPEN_IDLE together with the allocation flag.
                setTranState(TRAN_OPEN_IDLE);
            } catch (DrdaException e) {
                // return code 0x0104 with reason code 1176 still leaves the connection deallocated
                if ((getAIB().getReturnCode() == 0x0104) && (getAIB().getReasonCode() == 1176)) {
                    isAllocated = false;
                    setTranState(TRAN_OPEN_IDLE);
                }

                // A disconnect has occurred. Set values.
                if (e instanceof DisconnectException) {
                    disconnectEvent();
                }

                // Re-throw exception
                throw e;
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "deallocate()");
        }
    }

    @Override
    public void reauthenticate(java.lang.String userID, java.lang.String password) throws DLIException {
        try {
            // set db name to IMS name before reauthenticating
            drdaEngine.updateDatabaseName(getIMSName());

            drdaEngine.reauthenticate(userID, password);
        } catch (DisconnectException e) {
            // A disconnect has occurred. Set values and then re-throw exception.
            disconnectEvent();

            // Re-throw exception
            throw e;
        }
    }

    @Override
    public void close() throws DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "close()" + " hc: " + Integer.toHexString(hashCode())
                    + " tid: " + Thread.currentThread().getId());
        }
        try {
            // Steps run in order: the superclass close, then release of the remote allocation,
            // then the socket. The socket has to be closed last because deallocate sends over it.
            super.close();

            // deallocate if allocated
            if (isAllocated) {
                // If deallocate throws, the exception leaves close here and the socket is not
                // closed.
                deallocate();
            }

            // close socket if open
            if (isOpen()) {
                drdaEngine.close();
            }
        } catch (DisconnectException e) {
            // A disconnect has occurred. Set values and then re-throw exception.
            disconnectEvent();

            // Re-throw exception
            throw e;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "close()");
        }
    }

    @Override
    public void open() throws DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "open()" + " hc: " + Integer.toHexString(hashCode())
                    + " tid: " + Thread.currentThread().getId());
        }
        // check if socket is open, if not open it
        if (!isOpen()) {
            try {
                drdaEngine.establishAuthenticatedSocketConnection();
            } catch (DisconnectException e) {
                // A disconnect has occurred. Set values and then re-throw exception.
                disconnectEvent();

                // Re-throw exception
                throw e;
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "open()");
        }
    }

    @Override
    public void prepareForReconnect() throws DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "prepareForReconnect()" + " hc: "
                    + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
        }
        try {
            // close socket if open
            if (isOpen()) {
                drdaEngine.close();
            }
        } catch (DisconnectException e) {
            // A disconnect has occurred. Set values and then re-throw exception.
            disconnectEvent();

            // Re-throw exception
            throw e;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "prepareForReconnect()");
        }
    }

    public void enableTracing() {
        // pwh is added as a handler only when it is set; otherwise this call does nothing.
        if (pwh != null) {
            logger.addHandler(pwh);
        }
    }

    @Override
    public void _commit() throws DLIException, NotSupportedException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "commit()");
            logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
        }
        // After a recorded disconnect, commit returns normally and sends nothing to the server.
        if (!disconnectExceptionHasBeenThrown()) {
            // Commit requires an allocated connection; "commit" is inserted into the
            // COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED message.
            if (!isAllocated) {
                Object[] inserts = new Object[] {"commit"};
                DLIException de = new DLIException(DrdaMessages.getIMSBundle().getString("COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", inserts));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(getClass().getName(), "commit()", de);
                }
                throw de;
            }
            try {
                // The engine reports the outcome of the local commit in the AIB.
                drdaEngine.localCommit((AIBImpl) aib);
            } catch (DisconnectException e) {
                // A disconnect has occurred. Set values and then re-throw exception.
                disconnectEvent();

                // Re-throw exception
                throw e;
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "commit()");
        }
    }

    @Override
    public void _rollback() throws DLIException, NotSupportedException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "rollback()");
            logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
        }
        // Same rules as _commit: after a disconnect it returns without action, and without an
        // allocation it throws, here with the "rollback" insert.
        if (!disconnectExceptionHasBeenThrown()) {
            if (!isAllocated) {
                Object[] inserts = new Object[] {"rollback"};
                DLIException de = new DLIException(DrdaMessages.getIMSBundle().getString("COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", inserts));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(getClass().getName(), "rollback()", de);
                }
                throw de;
            }
            try {
                drdaEngine.localRollback((AIBImpl) aib);
            } catch (DisconnectException e) {
                // A disconnect has occurred. Set values and then re-throw exception.
                disconnectEvent();

                // Re-throw exception
                throw e;
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "rollback()");
        }
    }

    @Override
    public XAResource getXAResource() throws DLIException {
        // The engine supplies the XA resource; a DisconnectException from this call is not
        // recorded by disconnectEvent.
        return drdaEngine.getXAResource();
    }

    @Override
    public GSAMPCB createGSAMPCB(String pcbName, String pcbAliasName) throws DLIException {
        // GSAM PCBs are never available over this connection type; both GSAM methods always throw
        // NOT_SUPPORTED_IN_T4.
        Object[] inserts = new Object[] {"GSAM database access"};
        throw new DLIException(DrdaMessages.getIMSBundle().getString("NOT_SUPPORTED_IN_T4", inserts));
    }

    @Override
    public GSAMPCB getGSAMPCB(String pcbName) throws DLIException {
        Object[] inserts = new Object[] {"GSAM database access"};
        throw new DLIException(DrdaMessages.getIMSBundle().getString("NOT_SUPPORTED_IN_T4", inserts));
    }

    @Override
    public DLICall prepareIMSRegionDLICall(DLICallProperty properties) throws DLIException {
        // Both prepareIMSRegionDLICall overloads always throw NOT_SUPPORTED_IN_T4 and never return
        // a DLICall.
        Object[] inserts = new Object[] {"com.ibm.ims.dli.DLICall interface"};
        throw new DLIException(DrdaMessages.getIMSBundle().getString("NOT_SUPPORTED_IN_T4", inserts));
    }

    @Override
    public DLICall prepareIMSRegionDLICall(DLICall.Function function) throws DLIException {
        Object[] inserts = new Object[] {"com.ibm.ims.dli.DLICall interface"};
        throw new DLIException(DrdaMessages.getIMSBundle().getString("NOT_SUPPORTED_IN_T4", inserts));
    }
}
