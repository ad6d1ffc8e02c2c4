package com.ibm.zosconnect.engine;

/**
 * <p> This interface describes the contract for operation engines. It must be
 * implemented by any engine possibly used to respond to an incoming request.
 * </p>
 *
 *
 */

public interface Operation {

	/**
	 * Implementations return an OperationResponse whose status defaults to 500 unless set.
	 */
	final String copyright_notice = "\n" +
		 "IBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2021\n" +
		"";


    /**
     * This method is called when a request arrives for which an operation
     * engine should be used to generate a response.
     *
     *
     * @param operationRequest
     *            object representing the incoming request
     *
     * @return object representing the response to be sent back to the requester
     */
    OperationResponse processOperation(OperationRequest operationRequest);

}
