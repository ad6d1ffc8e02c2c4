package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.jms.IMSQueueConnectionFactory;

import java.nio.ByteBuffer;

/**
 * The Application interface represents a TM application. A TM application is a
 * collection of message processing programs (MPP or BMP) that are scheduled to
 * run within a program specification block (PSB). An application process is a
 * particular instance of an application. This interface is used to manage
 * sessions with IMS->TM.
 */
public interface Application {

	/**
	 * Returns the transaction used by the application.
	 */
	public Transaction getTransaction();

	/**
	 * Returns the message queue used by the application.
	 */
	public MessageQueue getMessageQueue();

	/**
	 * Returns an IOMessage object used by an application.
	 * 
	 * @param metaDataURL
	 *            A java.lang.String object that represents the URL to the meta
	 *            data of the object returned. The metaDataURL must start
	 *            with: class://. The full format of metaDataURL is:
	 *            class://<name of the class>, where <name of the class> is the
	 *            name of the Java class which implements IMSFieldMessage
	 *            interface.
	 */
	public IOMessage getIOMessage(String metaDataURL) throws DLIException;

	/**
	 * <p>
	 * Returns an AssemblerCall object used by an application.
	 * <p>
	 * 
	 * @return Assembler call object
	 */
	public AssemblerCall getAssemblerCall();

	/**
	 * Returns an IMSQueueConnectionFactory object which is used by applications
	 * to create an IMS JMS connection.
	 * 
	 * @return An IMSQueueConnectionFactory object
	 */
	public IMSQueueConnectionFactory getIMSQueueConnectionFactory();

	/**
	 * Creates an IMSCallout connection. If a connection already exists, the
	 * existing value is returned.
	 * 
	 * @return IMSCallout
	 */
	public IMSCallout createImsCallout();

	/**
	 * <p>
	 * Returns a direct byte buffer allocated in 31 bit memory. This prevents
	 * the need for a 24-31bit copy of the buffer.
	 * 
	 * @param size
	 *            the number of bytes to allocate
	 * @return the allocated direct byte buffer
	 * @throws DLIException
	 *             if the byte buffer cannot be allocated
	 * @see T2DLICall#get31(int[])
	 */
	public ByteBuffer get31BitDirectByteBuffer(int size) throws DLIException;

	/**
	 * <p>
	 * Frees the byte buffer that has previously been allocated in 31 bit
	 * storage.
	 * 
	 * @param byteBuffer
	 *            a byte buffer that has previously been allocated via
	 *            {@link #get31BitDirectByteBuffer(int)}
	 * @see T2DLICall#free31(java.nio.ByteBuffer[])
	 * @throws DLIException
	 *             if there was a problem freeing the storage
	 */
	public void free31BitDirectByteBuffer(ByteBuffer byteBuffer)
			throws DLIException;

	/**
	 * Releases resources and completes cleanup for an application.
	 * <p>
	 * Note: Always remember to call end() when you are done with an
	 * application.
	 */
	public void end();
}
