package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

public class T4Agent {
	  private static final Logger logger = Logger.getLogger ("com.ibm.ims.db.opendb.drda"); 
	 
	 private String server_;
	 public InetAddress inetAddrServer_;
	 private int port_;
	 public  T4Connection t4Connection_;
	 public Typdef typdef_;
	 public Typdef targetTypdef_; 
	 public  T4TransportObject  transportObject_;
	 public boolean haveTransport_ = false;
	 public java.net.Socket socket_;
	 private InputStream rawSocketInputStream_;
	 private BufferedReader lineReader_ = null;
	 private OutputStream rawSocketOutputStream_;
	 protected Request request_;
	 public T4ConnectionRequest t4ConnectionRequest_;
	 public T4DLICallRequest t4DLICallRequest_;
	 public T4ResultSetRequest t4ResultSetRequest_;
	 
	 public T4LogWriter logWriter_ = null;
	 
	 public long serverStartTime;
	 public long networkSendTime;
	 
	 protected Reply reply_;
	 public T4ConnectionReply t4ConnectionReply_;
	 public T4DLICallReply t4DLICallReply_;
	 public T4ResultSetReply t4ResultSetReply_;
	 
	 public CcsidManager sourceCcsidManager_;
	 public CcsidManager targetCcsidManager_;
	 
	 protected int svrcod_;
	 
	 T4Agent(  T4Connection t4Connection, T4LogWriter t4LogWriter,String server, int port) throws DrdaException 
	 {
		logWriter_ = t4LogWriter;
		server_ = server;
		port_ = port;
		t4Connection_ = t4Connection;
		
		sourceCcsidManager_ = new EbcdicCcsidManager();
		// Source and target share the one EBCDIC manager, so no conversion differs between the two
		// sides unless one is reassigned later.
		targetCcsidManager_ = sourceCcsidManager_;
		
		// One object serves as connection, DL/I call and result-set reply, so all three fields
		// always share a single reply buffer sized by the connection's commBufferSize_; the same
		// holds for the request object below.
		t4ConnectionReply_ = t4DLICallReply_ = t4ResultSetReply_ = new T4XAConnectionReply(this,t4Connection_.commBufferSize_);
		reply_ = t4ConnectionReply_;
		t4ConnectionRequest_ = t4DLICallRequest_ = t4ResultSetRequest_ = new T4XAConnectionRequest(this,sourceCcsidManager_);
		request_ = t4ConnectionRequest_;
	 }
	 
	 /**
	  * createPhysicalTransport method used to create a physical TCP/IP transport object
	  */
    public void createPhysicalTransport(boolean sslConnection, int loginTimeout) throws DrdaException {
        
    	// Requires server_ and port_ from the constructor; haveTransport_ is set only if
    	// construction of the transport does not throw.
    	transportObject_ = new T4TransportObject(this, server_, port_, sslConnection, loginTimeout);
        haveTransport_ = true;
    }
	 
    /**
     * method used to set the inputstream associated with the socket
     * @param in - input stream associated with the socket
     */
    public void setRawSocketInputStream(InputStream in )
    {
    	rawSocketInputStream_ = in;
    	lineReader_ = null;
    }
    
    /**
     * setSvrcod() used to set the highest return code from the server for a reply
     * @param svrcod the severity code received from the server
     */

    void setSvrcod(int svrcod) {
        // Keeps only the highest severity seen since the last clearSvrcod(); a lower code arriving
        // later never overwrites a higher one.
        if (svrcod > svrcod_) {
            svrcod_ = svrcod;
        }
    }
    
    /**
     * method used to set the outputstream associated with the socket
     * @param out - output stream associated with the socket 
     */
    public void setRawSocketOutputStream(OutputStream out )
    {
    	rawSocketOutputStream_ = out;
    }
    
    /**
     * method used to set the socket
     * @param socket - socket required for this t4Agent object used
     */
    public void setSocket(Socket socket)
    {
    	socket_ = socket;
    }
    /** 
     * Method used for sending data .. deals only with string no requestDss
     * @param msg - message with only string
     * 
     * @throws    DrdaException  if some error occurred
     */
    
    public void send(String msg) throws DrdaException
    {
    	// Uses the platform default charset, not the CCSID managers, so the bytes sent depend on
    	// the JVM's default encoding.
    	byte[] msgBytes = msg.getBytes();
    	try {
			// Only writes to the stream; nothing here flushes it.
			rawSocketOutputStream_.write(msgBytes, 0, msgBytes.length);
		} catch (IOException e) {
			Object[] inserts = new Object[] { e.toString() };
			DisconnectException de = new DisconnectException(
			DrdaMessages.getIMSBundle()
					.getString("ERROR_WRITING_TO_SOCKET", inserts), e );
			if (logger.isLoggable(Level.SEVERE))  
				logger.throwing(getClass().getName(), "send(String)", de);
			throw de;
		}
    	
    	
    }
    
    /**
     * clearSvrcod() used to clear the stored server return code. Typically this is done when the driver is about to send a new cmd to the server
     */
    void clearSvrcod() {
        // Resets to the informational level so severities from a previous reply do not carry into
        // the next command.
        svrcod_ = CodePoint.SVRCOD_INFO;
    }


    public InputStream getInputStream()
    {
    	return rawSocketInputStream_;
    }
    
    
    /**
     * Flow marshalled data to the server.  Does not start new UOW 
     * This is used internally by the T4 driver. No unit of work is implied.
     *  
     * @throws    DrdaException  if some error occurred
     */


	      public final void flowOutsideUOW() throws DrdaException {
         
	              flush_();
	          }

    
    /**
     * Reads one line of text from the socket input stream.
     */
    public String read() throws DrdaException {
    	
    	// One BufferedReader is kept per input stream, so bytes it buffers beyond the first line
    	// remain available to the next read().
    	if (lineReader_ == null)
    		lineReader_ = new BufferedReader(new InputStreamReader(rawSocketInputStream_));
    	BufferedReader in = lineReader_;
    	String inLine = null;
    	try {
			// Returns null when the stream has ended before any characters are read.
			inLine = in.readLine();
		} catch (IOException e) {
			Object[] inserts = new Object[] { e.toString() };
			DisconnectException de = new DisconnectException(
			DrdaMessages.getIMSBundle()
					.getString("ERROR_READING_FROM_SOCKET", inserts), e );
			if (logger.isLoggable(Level.SEVERE))  
				logger.throwing(getClass().getName(), "read()", de);
			throw de;
			
		}
        
        return inLine;
    }
    

	     
	     /**
	     * Returns whether the socket associated with this transport object is open.
	     * 
	     * @return whether socket is open
	       */

	      public boolean isSocketOpen() {
	    	  // Returns false before createPhysicalTransport() has run instead of failing on a
	    	  // null transport.
	    	  if(transportObject_ == null)
	    		  return false;
	          return transportObject_.isSocketOpen_();
	     }
	     
	     /**
	      * method used to initialize the request dss 
	      */
	     
	     public void beginWriteChainOutsideUOW() throws DrdaException
	     {
	    	 // Must run before marshalling a new chain so the request starts empty.
	    	 request_.initialize();
	    	 
	     }
	     
	     /**
	     * Returns the socket of this agent.
	     * 
	     * @return Socket of this agent
	      */
	     public Socket getSocket() {
	         return socket_;
	     }

	     /**
	     * Sends the current request to the server and allocates buffer for receiving reply.
	     * 
	     * @exception DisconnectException
	               */
	     public void flush_() throws DrdaException {
	         // The request must go out before the reply buffer is reset, so the reply is prepared
	         // for the answer to this request.
	         sendRequest();
	         reply_.initialize();
	         
	     }
	     
	      /**
	      * Sends DSS over network socket.
	      * This is the method used whenever we need to send data to net socket
	      *
	      */
	    
	     protected void sendRequest() throws DrdaException {
	    	 
	         try {
	             // Any IOException during the flush is reported as a DisconnectException, so
	             // callers treat a failed send as a lost connection.
	             request_.flush(rawSocketOutputStream_);
	         } catch (IOException e) {
	        	 
	        		Object[] inserts = new Object[] { e.toString() };
						DisconnectException de = new DisconnectException(
						DrdaMessages.getIMSBundle()
								.getString("ERROR_FLUSHING_SOCKET", inserts), e );
						if (logger.isLoggable(Level.SEVERE))  
							logger.throwing(getClass().getName(), "sendRequest()", de);
						throw de;
	         }
	     }

		    //-------------------SOCKET/SECURITY------------------------------
		    
		      /**
		      * Closes the transport object and its associated socket.
		      * 
		      * @exception DisconnectException
		                */
		        public void close() throws DrdaException {
		        	// The flag is cleared before closing, so it reads false even if close_()
		        	// throws; close() throws NullPointerException when no transport was ever
		        	// created.
		        	haveTransport_ = false;
		            transportObject_.close_();
		           
		        }
}
