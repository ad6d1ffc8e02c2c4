/*
 * Sends text to the operator console through two native routines: WTO writes only, and WTOR writes
 * and then returns the operator's reply. Both public methods encode the message with the platform
 * default charset and pass its byte count, and writeWithReply decodes the reply bytes with that
 * same charset. Entry and exit are traced at FINER, with the exit logged in a finally block so it
 * appears even when the native call throws.
 */
package com.ibm.ims.dli.t2;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OperatorConsole {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");

	public String writeWithReply(String message) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "writeWithReply(String)", "message = " + message);
		}
		String reply = null;
		try {
			byte[] msgArray = message.getBytes();
			byte[] replyArray = WTOR(msgArray, msgArray.length);
			reply = new String(replyArray);
			logger.log(Level.FINER, "result = " + reply);
		} finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(), "writeWithReply(String)");
			}
		}
		return reply;
	}

	public void write(String message) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "write(String)", "message = " + message);
		}
		try {
			byte[] msgArray = message.getBytes();
			WTO(msgArray, msgArray.length);
		} finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(), "write(String)");
			}
		}
	}

	// Writes the message to the operator console and returns the operator's reply.
	private static native byte[] WTOR(byte[] msgArray, int length);

	// Writes the message to the operator console.
	private static native void WTO(byte[] msgArray, int length);
}
