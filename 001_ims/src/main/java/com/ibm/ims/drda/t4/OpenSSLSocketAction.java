/*
 * Opens a TLS client socket to a host and port as a privileged action, so a caller can run it
 * through an access controller and get the connected socket back as the result. The constructor
 * only stores the server, port and timeout, and all the work happens in run. It takes a socket
 * from the default SSL factory, connects it with the timeout, turns on no-delay and keep-alive,
 * and sets the same read timeout. A lookup, socket or I/O failure becomes a DisconnectException
 * that carries the server, the port and the cause's message.
 */
package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.PrivilegedExceptionAction;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Privileged action that creates an SSL socket, connects it and sets its parameters.
 * 
 */
public class OpenSSLSocketAction implements PrivilegedExceptionAction
{
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");

  private String server_     = null;
  private int    port_       = 0;
  /**
   * Timeout in seconds. run multiplies it by 1000 for both the connect and the read timeout, so 30
   * gives 30000 ms, and 0 means no limit for either.
   */
  private int    loginTimeout_ = 0;

  public OpenSSLSocketAction (String server, int port, int loginTimeout)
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
    SSLSocket socket = null;
    try
    {
      SSLSocketFactory sslsocketfactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
      // Created unconnected so that connect below can apply the timeout; this method never starts
      // the TLS handshake itself.
      socket = (SSLSocket) sslsocketfactory.createSocket();
      socket.connect(new InetSocketAddress(InetAddress.getByName(server_), port_), loginTimeout_ * 1000);
      socket.setTcpNoDelay (true);
      socket.setKeepAlive (true);
      socket.setSoTimeout (loginTimeout_ * 1000);
    }
    catch (UnknownHostException e)
    {
      // Inserts fill the UNABLE_TO_CREATE_SOCKET message in order: server, port as text, then the
      // cause's message, and the original exception is kept as the cause.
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
      // Catches every other IOException, such as a connect timeout. The two narrower catches must
      // come before this one because both are its subclasses.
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
    // Returned as Object, so callers cast it to SSLSocket.
    return socket;
  }
}
