package com.ibm.zosconnect.ui.connections.categories;

import com.ibm.cics.core.comm.IConnection;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiStatus;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectDeleteApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectDeleteService;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectService;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectServiceDetail;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectServiceStatus;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

/**
 * This is the main entry point to the z/OS Connect Enterprise Edition (zCEE) Admin API.  Using this interface
 * allows for communicating with a zCEE instance to get/create/update/delete APIs and
 * services that run on zCEE.
 */
public interface IZCeeAdminApiConnection extends IConnection {

	/**
	 * Public constant strings are inlined by the compiler into classes that read them, so this
	 * text must stay unchanged rather than be edited per build.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure " //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Registering a connectable under this id in the connection service is what ties this category
	 * to the connections framework, so changing it breaks lookups keyed on the old value.
	 */
	public static final String CATEGORY_ID = "com.ibm.zosconnect.ui.connections.category.adminapi"; //$NON-NLS-1$
	/**
	 * Identifies the connection type rather than the category; it is kept separate from
	 * CATEGORY_ID and the two must not be swapped.
	 */
	public static final String CONNECTION_ID = "com.ibm.zosconnect.ui.connections.type.adminapi"; //$NON-NLS-1$

	//API
	/**
	 * This create an API that can be hosted on zCEE
	 * @param apiZipArchive The API Zip Archive as a byte Array
	 * @param status The deployment status
	 * @return The {@link ZosConnectApiDetail} object representing the API
	 */
	public ZosConnectApiDetail createApi(byte[] apiZipArchive, ZosConnectApiStatus status) throws ZosConnectUIException;

	/**
	 * Get all APIs that are hosted by the z/OS Connect instance
	 * @return All the currently deployed APIs
	 */
	public List<ZosConnectApi> getApis() throws ZosConnectUIException;

	/**
	 * Return both the ApiRef and the ApiDetail from zCEE
	 * @return All the currently deployed APIS 
	 */
	public List<Pair<ZosConnectApi, ZosConnectApiDetail>> getApisWithDetails() throws ZosConnectUIException;

	/**
	 * Get a specified API
	 * @param ref The ref describing the {@link ZosConnectApi}
	 * @return The full API detail object
	 */
	public ZosConnectApiDetail getApi(ZosConnectApi ref) throws ZosConnectUIException;

	/**
	 * Updates an existing API with an Zip Archive 
	 * @param apiName The name of the API to update
	 * @param apiZipArchive The Zip archive of the api that will be used to update the existing api
	 * @param status The deployment status
	 * @return The {@link ZosConnectApiDetail} object representing the API
	 * @throws ZosConnectUIException
	 */
	public ZosConnectApiDetail updateApi(String apiName, byte[] apiZipArchive, ZosConnectApiStatus status)
			throws ZosConnectUIException;

	/**
	 * Start a specified API
	 * @param apiName The name of the API
	 * @return The full API detail object
	 */
	public ZosConnectApiDetail startApi(String apiName) throws ZosConnectUIException;

	/**
	 * Stop a specified API
	 * @param apiName The name of the API
	 * @return The full API detail object
	 */
	public ZosConnectApiDetail stopApi(String apiName) throws ZosConnectUIException;

	/**
	 * Delete a specified API
	 * @param apiName The name of the API
	 * @return The ZosConnectDeleteApi result
	 */
	public ZosConnectDeleteApi deleteApi(String apiName) throws ZosConnectUIException;

	/**
	 * Get the API documentation for the specified API detail.
	 * @param detail
	 * @return API Doc
	 * @throws ZosConnectUIException
	 */
	public String getApiDocs(ZosConnectApiDetail detail) throws ZosConnectUIException;

	/**
	 * Method to determine if the APi Discover feature is enabled
	 * @return boolean
	 */
	public boolean isApiDiscoveryFeatureEnabled() throws ZosConnectUIException;

	// Services
	/**
	 * Get all services that are hosted by the z/OS Connect instance
	 * @return All the currently deployed services
	 */
	public List<ZosConnectService> getServices() throws ZosConnectUIException;

	/**
	 * Return both the ServiceRef and the ServiceDetail from zCEE
	 * @return All the currently deployed Services
	 */
	public List<Pair<ZosConnectService, ZosConnectServiceDetail>> getServicesWithDetails() throws ZosConnectUIException;

	/**
	 * Get a specific service detail
	 * @param serviceId The unique identifier for a service
	 * @return The ZosConnectServiceDetail object
	 */
	public ZosConnectServiceDetail getService(String serviceId) throws ZosConnectUIException;

	/**
	 * Get the service request schema
	 * @param serviceId The unique identifier for a service
	 * @return The service request schema
	 */
	public String getServiceRequestSchema(String serviceId) throws ZosConnectUIException;

	/**
	 * Get the service response schema
	 * @param serviceId The unique identifier for a service
	 * @return The service response schema
	 */
	public String getServiceResponseSchema(String serviceId) throws ZosConnectUIException;

	/**
	 * Create a new service on zCEE
	 * @param jsonArchive The service archive as a byte array
	 * @param status The deployment status of the service
	 * @return The ZosConnectServiceDetail object that represents the created service
	 */
	public ZosConnectServiceDetail createService(byte[] jsonArchive, ZosConnectServiceStatus status)
			throws ZosConnectUIException;

	/**
	 * Updates an existing service on zCEE
	 * @param serviceId The id of the previously created service
	 * @param serviceZipArchive The service archive as a byte array
	 * @param status The deployment status of the service
	 * @return The ZosConnectServiceDetail object that represents the updated service
	 */
	public ZosConnectServiceDetail updateService(String serviceId, byte[] serviceZipArchive, ZosConnectServiceStatus status)
			throws ZosConnectUIException;

	/**
	 * Start the Service on zCEE
	 * @param serviceId The id of the currently existing service
	 * @return The ZosConnectServiceDetail object that represents the updated service
	 */
	public ZosConnectServiceDetail startService(String serviceId) throws ZosConnectUIException;

	/**
	 * Stop the Service on zCEE
	 * @param serviceId The id of the currently existing service
	 * @return The ZosConnectServiceDetail object that represents the updated service
	 */
	public ZosConnectServiceDetail stopService(String serviceId) throws ZosConnectUIException;

	/**
	 * Deletes a service on zCEE
	 * @param serviceId The id of the previously created service
	 * @return The ZosConnectDeleteService object 
	 */
	public ZosConnectDeleteService deleteService(String serviceId) throws ZosConnectUIException;
	
	/**
	 * Get the name of the connection.
	 * @return the name of the connection.
	 */
	public String getName();
}
