package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.DLIException;

import java.nio.ByteBuffer;

/**
 * The MessageQueue interface is used as an encapsulation of the IMS->TM
 * messaging queuing system.
 */
public interface MessageQueue {
	/**
	 * The MessageDestinationSpec object that we want to use as the default
	 * destination.
	 */
	public static MessageDestinationSpec DEFAULT_DESTINATION = null;

	/**
	 * The getUnique method is called to get a specific message off of the input
	 * queue. The unique identifier assigned to the message is used as the
	 * pointer to tell us which message we want.
	 * 
	 * @param message
	 *            The message object used to store what we fill from the queue.
	 * @return A boolean that indicates if there was a message on the queue.
	 */
	public boolean getUnique(IOMessage message) throws DLIException;

	/**
	 * The getUnique method is called to get a specific message off of the input
	 * queue. The unique identifier assigned to the message is used as the
	 * pointer to tell us which message we want.
	 * 
	 * @param message
	 *            A buffer that is at least as large as your largest message +
	 *            and extra 4 bytes. The extra 4 bytes will be filled with LLZZ
	 *            for the queue.
	 * @return A boolean that indicates if there was a message on the queue.
	 */
	public boolean getUnique(ByteBuffer message) throws DLIException;

	/**
	 * The getNext method is called to get the next message off of the input
	 * queue. This method will return false if end of queue occurs.
	 * 
	 * @param message
	 *            The message object used to store what we fill from the queue.
	 * @return A boolean that indicates if there was a message on the queue.
	 */
	public boolean getNext(IOMessage message) throws DLIException;

	/**
	 * The getNext method is called to get the next message off of the input
	 * queue. This method will return false if end of queue occurs.
	 * 
	 * @param message
	 *            A buffer that is at least as large as your largest message +
	 *            and extra 4 bytes. The extra 4 bytes will be filled with LLZZ
	 *            for the queue.
	 * @return A boolean that indicates if there was a message on the queue.
	 */
	public boolean getNext(ByteBuffer message) throws DLIException;

	/**
	 * Insert puts a new message on the appropriate output message queue. This
	 * new message will contain a separate LLZZ to be set by the TM in the
	 * standard TM format. The LLZZ will be sent to the MessageDestinationSpec
	 * passed to this method in the MessageDestinationSpec parameter.
	 * 
	 * @param message
	 *            The message to send to the output queue.
	 * @param mds
	 *            The MessageDestinationSpec to determine where to send the
	 *            message to.
	 */
	public void insert(IOMessage message, MessageDestinationSpec mds)
			throws DLIException;

	/**
	 * Insert puts a new message on the appropriate output message queue. This
	 * new message will contain a separate LLZZ to be set by the TM in the
	 * standard TM format.
	 * 
	 * @param message
	 *            A ByteBuffer that is ready to send to the output queue. The
	 *            ByteBuffer must contain the LLZZ for the queue followed by the
	 *            DLI interpreted data.
	 */
	public void insert(ByteBuffer message) throws DLIException;

	/**
	 * Insert puts a new message on the appropriate output message queue. This
	 * new message will contain a separate LLZZ to be set by the TM in the
	 * standard TM format.
	 * 
	 * @param message
	 *            A ByteBuffer that is ready to send to the output queue. The
	 *            ByteBuffer must contain the LLZZ for the queue followed by the
	 *            DLI interpreted data.
	 * @param mds
	 *            The MessageDestinationSpec to determine where to send the
	 *            message to.
	 */
	public void insert(ByteBuffer message, MessageDestinationSpec mds)
			throws DLIException;

	/**
	 * Insert puts a new message on the appropriate output message queue. This
	 * new message will contain a separate LLZZ to be set by the TM in the
	 * standard TM format.
	 * 
	 * @param message
	 *            A ByteBuffer that is ready to send to the output queue. The
	 *            ByteBuffer must contain the LLZZ for the queue followed by the
	 *            DLI interpreted data.
	 * @param altPcbName
	 *            Alternate PCB name. The string used as the first parameter of
	 *            the ISRT call.
	 */
	public void insert(ByteBuffer message, String altPcbName)
			throws DLIException;

	/**
	 * Insert puts a new message on the appropriate output message queue. This
	 * new message will contain a separate LLZZ to be set by the TM in the
	 * standard TM format.
	 * 
	 * @param message
	 *            A ByteBuffer that is ready to send to the output queue. The
	 *            ByteBuffer must contain the LLZZ for the queue followed by the
	 *            DLI interpreted data.
	 * @param lIO
	 *            LTERM to be used with LINE number.
	 * @param altPcbName
	 *            Alternate PCB name. The string used as the first parameter of
	 *            the ISRT call.
	 */
	public void insert(ByteBuffer message, String lIO, String altPcbName)
			throws DLIException;

	/**
	 * Issue the CHNG call to IMS with the message destination name provided.
	 * 
	 * @param messageDestinationName
	 *            - Message destination name.
	 * @param lIO
	 *            - Line number and LTERM for MFS device format.
	 * @throws DLIException
	 */
	public void change(String messageDestinationName, String lIO)
			throws DLIException;

	/**
	 * Returns the AIB used by this queue's calls.
	 */
	public AIB getAIB();
}
