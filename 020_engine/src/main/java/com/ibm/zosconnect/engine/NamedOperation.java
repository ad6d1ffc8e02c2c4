package com.ibm.zosconnect.engine;

/**
 * <code>NamedOperation</code> interface is implemented by objects that
 * carry an encoded operation name.
 *
 */
public interface NamedOperation {

	final String copyright_notice = "\n" + "IBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2022\n";

	/**
	 * Method to return the encoded name of the operation.
	 *
	 * @return the encoded name of the operation
	 */
	String getEncodedOperation();
}
