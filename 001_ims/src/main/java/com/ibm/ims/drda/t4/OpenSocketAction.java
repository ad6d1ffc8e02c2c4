/*
 * Opens a plain TCP client socket to a host and port as a privileged action and returns it from
 * run. The constructor only stores the target and the timeout in seconds. run connects with that
 * timeout, turns on no-delay and keep-alive, and sets the same read timeout. A lookup, socket or
 * I/O failure is rethrown as a DisconnectException built from the server, the port and the cause's
 * message.
 */
package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.PrivilegedExceptionAction;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Privileged action that creates a socket, connects it and sets its parameters.
 * 
 */
public class OpenSocketAction implements PrivilegedExceptionAction
{
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");

	private String server_     = null;
	private int    port_       = 0;
	/**
	 * Seconds, converted to milliseconds in run, where 0 means no connect or read limit.
	 */
	private int    loginTimeout_ = 0;

	public OpenSocketAction (String server, int port, int loginTimeout)
	{
		server_      = server;
		port_        = port;
		loginTimeout_ = loginTimeout;
	}

	@Override
	public Object run () throws DisconnectException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object [] parms = { "Hash code: " + Integer.toHexString(hashCode()), "Thread ID: " + Thread.currentThread().getId() };
			logger.entering(getClass().getName(), "run()", parms);
		}
		// Created unconnected so that connect can take a timeout.
		Socket socket = new Socket();
		try
		{
			// Host names are resolved here, so an unknown host fails before any connection attempt
			// with UnknownHostException.
			socket.connect(new InetSocketAddress(InetAddress.getByName(server_), port_), loginTimeout_ * 1000);
			socket.setTcpNoDelay (true);
			socket.setKeepAlive (true);
			socket.setSoTimeout (loginTimeout_ * 1000);
		}
		catch (UnknownHostException e)
		{
			// The message inserts are the server, the port as text and the cause's message, and
			// the original exception stays attached as the cause.
			Object [] inserts = new Object [ 3 ];
			inserts[0] = server_;
			inserts[1] = "" + port_;
			inserts[2] = e.getMessage();

			DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET", inserts));
			de.initCause(e);
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(getClass().getName(), "run()", de);
			throw de;
		}
		catch (SocketException e)
		{
			Object [] inserts = new Object [ 3 ];
			inserts[0] = server_;
			inserts[1] = "" + port_;
			inserts[2] = e.getMessage();

			DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET", inserts));
			de.initCause(e);
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(getClass().getName(), "run()", de);
			throw de;
		}
		catch (IOException e)
		{
			// Any other IOException, such as a connect timeout, ends here; this catch must stay
			// after its two subclasses.
			Object [] inserts = new Object [ 3 ];
			inserts[0] = server_;
			inserts[1] = "" + port_;
			inserts[2] = e.getMessage();

			DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET", inserts));
			de.initCause(e);
			if (logger.isLoggable(Level.SEVERE)) logger.throwing(getClass().getName(), "run()", de);
			throw de;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "run()");
		// Returned as Object, so callers cast it to Socket.
		return socket;
	}

}
