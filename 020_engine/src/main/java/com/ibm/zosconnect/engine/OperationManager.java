package com.ibm.zosconnect.engine;

import com.fasterxml.jackson.databind.JsonNode;
import com.ibm.zosconnect.api.project.operation.ResponseCondition;
import com.ibm.zosconnect.engine.exception.MissingOperationException;
import com.ibm.zosconnect.engine.impl.OperationResource;

import io.swagger.v3.oas.models.OpenAPI;

/**
 * <code>OperationManager</code> interface contains methods to manipulate the operation
 * information model which includes:
 *
 * <ol>
 * <li>Retrieve Response Condition for HTTP error code mapping</li>
 * <li>Retrieve Request mapping</li>
 * <li>Retrieve Response mapping</li>
 * <li>Operation validation</li>
 * </ol>
 *
 *
 */
public interface OperationManager {

	final String copyright_notice = "\n" +
		"IBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2021\n" +
		"";
    /**
     * Returns the name of the Zasset associated with the current <code>OperationRequest</code>
     *
     * @param operationRequest containing the request information
     *
     * @return the name of the the Zasset if found, <code>null</code> otherwise
     */
    String getZassetName(OperationRequest operationRequest);

    /**
     * Returns the request mapping data model for the <code>OperationRequest</code>.
     *
     * @param operationRequest containing the request information
     *
     *
     * @return the Root node of the request mapping model data for the
     *         <code>OperationRequest</code>, or null if not found.
     */
    JsonNode getRequestMapping(OperationRequest operationRequest);
    
    /**
     * Returns the data model of the JSON Open API 3 specification
     * 
     * @return the root node of the OpenAPI v3 specifications data model.
     */
    OpenAPI getOpenAPISpecData();

    /**
     * Returns the <code>ResponseCondition</code> for the <code>OperationRequest</code>.
     *
     * @param operationRequest the operation request that needs mapping
     *
     * @return the <code>ResponseCondition</code> for the current operation
     */
	ResponseCondition getResponseConditions(OperationRequest operationRequest);

    /**
     * Returns the response mapping data model for the <code>OperationRequest</code> and HTTP response code.
     *
     * @param operationRequest
     *            containing the request information
     *
     * @param HTTP_code the HTTP response code
     *
     * @return the Root node of the response mapping model data for the
     *         <code>OperationRequest</code>, or null if not found.
     */
	JsonNode getResponseMapping(OperationRequest operationRequest, String HTTP_code);


    /**
     * Method to validate a NamedOperation.
     *
     * Failure (by raising {@link MissingOperationException}) indicates that the <code>NamedOperation</code> cannot be supported.
     *
     * @param namedOperation the named operation that needs validating
     *
     * @throws MissingOperationException thrown if the named operation is not supported
     */
    void validateOperation(NamedOperation namedOperation) throws MissingOperationException;

	/**
	 * Retrieves the Operation identified by the <code>operationName</code>.
	 *
	 * @param operationName
	 *            the fully qualified operation name
	 *
	 * @return the Operation Resource identified by the operation name, or null if not found
	 */
	OperationResource getOperationResource(String operationName);

}
