/*
 * Opens a TCP connection to the given server and port, either plain or SSL, by running a
 * socket-opening action under AccessController.doPrivileged with the login timeout. It then hands
 * the socket and its raw input and output streams to the T4Agent, which does the reads and writes.
 * The socketOpen_ flag records whether a connected socket is held: the constructor sets it and
 * close_ clears it. close_ releases the input stream, the output stream and the socket in that
 * order, nulling each field.
 */
package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class opens the network connection (plain or SSL) to the server.
 *
 * It provides the socket and its streams to the agent, which does the i/o.
 */
public class T4TransportObject
{
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");
	
 // The data
    T4Agent     transportAgent_;
    /**
     * Set in the constructor and cleared by close_; it stays null after a close, so a repeated
     * close_ skips it.
     */
    private Socket  socket_         = null;
    /**
     * True only after the constructor saw a non-null, connected socket, and false again once
     * close_ releases the socket.
     */
    private boolean socketOpen_     = false;
    
    private InputStream  in_;
    private OutputStream  out_;

    /**
     * Constructs a new socket for transport between the client and the server. The
     * connection is set up by creating a socket with the
     * specified hostname and port number.
     * 
     * @param agent
     * @param server
     * @param port
     * @param sslConnection
     * @param loginTimeout
     * @throws DisconnectException
     */
	public T4TransportObject(T4Agent agent, String server, int port, boolean sslConnection, int loginTimeout) throws DisconnectException { 
        transportAgent_ = agent;

		// Both branches have the same shape and differ only in the action they run:
		// OpenSSLSocketAction or OpenSocketAction, each given the server, port and login timeout.
		if (sslConnection) {

			try {
				socket_ = (Socket) AccessController
						.doPrivileged(new OpenSSLSocketAction(server, port, loginTimeout));

				if ((socket_ != null) && socket_.isConnected()) {
					setSocketOpen_(true);
				}
			} catch (PrivilegedActionException e) {
				// doPrivileged wraps a checked exception from the action in
				// PrivilegedActionException; the cast assumes the action throws
				// DisconnectException, which is unwrapped and rethrown so callers see the
				// connection failure itself.
				DisconnectException realE = (DisconnectException) e.getException();
				logger.throwing(getClass().getName(), "T4TransportObject(T4Agent agent, String server, int port, boolean sslConnection)",
						realE);
				throw realE;
			}
		} else {

			try {
				socket_ = (Socket) AccessController.doPrivileged(new OpenSocketAction(server, port, loginTimeout));

				if ((socket_ != null) && socket_.isConnected()) {
					setSocketOpen_(true);
				}
			} catch (PrivilegedActionException e) {
				DisconnectException realE = (DisconnectException) e.getException();
				logger.throwing(getClass().getName(), "T4TransportObject(T4Agent agent, String server, int port, boolean sslConnection)",
						realE);
				throw realE;
			}
		}
		
		// The streams are fetched once and cached so the agent and close_ work on the same
		// objects; an IOException becomes a DisconnectException whose message inserts are the
		// server, the port and the exception text.
		try
        {
        	in_ = socket_.getInputStream();
        	out_ = socket_.getOutputStream();
        } 
        catch (IOException e) 
        {
            Object[] inserts = {server, port, e.toString()};
            DisconnectException de = new DisconnectException (
                    DrdaMessages.getIMSBundle()
                        .getString ("UNABLE_TO_GET_STREAMS",
                                    inserts),
                    e);
			if(logger.isLoggable(Level.SEVERE))
				logger.throwing(getClass().getName(), "T4TransportObject(T4Agent agent, String server, int port)", de);
			throw de;
        }
        
		// The agent receives all three only after every step above has succeeded.
		agent.setRawSocketInputStream(in_);
		agent.setRawSocketOutputStream(out_);
        agent.setSocket(socket_);        
    }
	
	public void close_ () throws DrdaException
    {
		if(logger.isLoggable(Level.FINER))
		{
			Object[] parms = {"Thread ID: " + Thread.currentThread().getId()};
			logger.entering(getClass().getName(), "close_()", parms);
		}
		
		// Each resource is closed in its own try so that its finally clears the field even when
		// close throws; a thrown exception ends the method there, and a later call skips the
		// fields already cleared and moves on to the next resource.
		if (in_ != null)
        {
            try
            {
                in_.close ();
            }
            catch (IOException e)
            {
                Object[] inserts = {e.toString()};
                DisconnectException de = new DisconnectException (
                        DrdaMessages.getIMSBundle()
                            .getString ("ERROR_CLOSING_SOCKET_IN",
                                inserts), e);
				if(logger.isLoggable(Level.SEVERE))
					logger.throwing(getClass().getName(), "close_()", de);
				throw de;
            }
            finally {
            	in_ = null;
            }
        }
		
        if (out_ != null)
        {
            try
            {
                out_.close ();
            }
            catch (IOException e)
            {
                Object[] inserts = {e.toString()};
                DisconnectException de = new DisconnectException (
                        DrdaMessages.getIMSBundle()
                            .getString ("ERROR_CLOSING_SOCKET_OUT",
                                inserts), e);
				if(logger.isLoggable(Level.SEVERE))
					logger.throwing(getClass().getName(), "close_()", de);
				throw de;
            }
            finally {
            	out_ = null;
            }
        }
       
        if (socket_ != null)
        {
            try
            {
                socket_.close ();
            }
            catch (IOException e)
            {
                Object[] inserts = {e.toString()};
                DisconnectException de = new DisconnectException (
                        DrdaMessages.getIMSBundle()
                            .getString ("ERROR_CLOSING_SOCKET",
                                inserts), e);
				if(logger.isLoggable(Level.SEVERE))
					logger.throwing(getClass().getName(), "close_()", de);
				throw de;
            }
            finally
            {
                // The open flag is reset together with the socket field whether or not the socket
                // close succeeded.
                socket_ = null;
                setSocketOpen_(false);
            }
        }
        
		if(logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "close_()");
    }
	
    public boolean isSocketOpen_()
    {
        return socketOpen_;
    }

	/**
	 * @param socketIsOpen_
	 */
	public void setSocketOpen_(boolean socketIsOpen_)
    {
        socketOpen_ = socketIsOpen_;
    }
}
