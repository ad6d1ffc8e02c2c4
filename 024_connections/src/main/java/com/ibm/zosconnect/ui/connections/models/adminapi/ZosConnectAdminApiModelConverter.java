/*
 * Maps generated Admin API response models onto the UI's own model objects, with one overloaded
 * static convert method for each response type. The list overloads always return a new list, which
 * may be empty, and hand each element to the matching single-item overload. The API, detail,
 * delete and service conversions also record the client's status code. The detail and
 * documentation conversions combine returned URLs with the host and port of the client's
 * connection configuration, which configureApiClient attaches to the client.
 */
package com.ibm.zosconnect.ui.connections.models.adminapi;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.URIUtilz;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.invoker.ApiClient;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.ApiDetail;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.ApiDetailDocumentation;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.Apis;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.ApisApis;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.DeleteApi;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.Services;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.ServicesZosConnectServices;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * A class to convert the Admin API models to the Eclipse/RCP models.
 */
public class ZosConnectAdminApiModelConverter {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems. 5655-CEE (C) Copyright Acme Systems 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

	/**
	 * apisApis must be non-null. The four summary fields are copied one to one, and the status
	 * code is read from the client at the time of conversion.
	 */
	public static ZosConnectApi convert(ApisApis apisApis, ApiClient client) {
		ZosConnectApi zosConnectApi = new ZosConnectApi();
		
		zosConnectApi.setName(apisApis.getName());
		zosConnectApi.setVersion(apisApis.getVersion());
		zosConnectApi.setDescription(apisApis.getDescription());
		zosConnectApi.setAdminUrl(apisApis.getAdminUrl());
		zosConnectApi.setStatusCode(client.getStatusCode());
		
		return zosConnectApi;
	}
	
	public static List<ZosConnectApi> convert(List<ApisApis> apisApis, ApiClient client) {
		List<ZosConnectApi> apis = new ArrayList<ZosConnectApi>();
		
		// Input that ListUtilz judges empty gives a new empty list rather than null.
		if (ListUtilz.isEmpty(apisApis)) {
			return apis;
		}
		
		for (ApisApis api : apisApis) {
			apis.add(convert(api, client));
		}
		
		return apis;
		
	}
	
	public static List<ZosConnectApi> convert(Apis apis, ApiClient client) {
		List<ZosConnectApi> result = new ArrayList<ZosConnectApi>();
		// Both a null wrapper and an empty inner list give an empty result.
		if (apis == null || ListUtilz.isEmpty(apis.getApis())) {
			return result;
		}
		
		for (ApisApis api : apis.getApis()) {
			result.add(convert(api, client));
		}
		return result;
	}

	public static ZosConnectApiStatus convert(ApiDetail.StatusEnum statusEnum) {
		
		// Starts as UNKNOWN, so a null status returns at the check below. Any constant other than
		// STARTED or STOPPED falls to the default branch and also stays UNKNOWN.
		ZosConnectApiStatus result = ZosConnectApiStatus.UNKNOWN;
		
		if (statusEnum == null) {
			return result;
		}
		
		switch (statusEnum) {
		case STARTED:
			result = ZosConnectApiStatus.STARTED;
			break;
		case STOPPED:
			result = ZosConnectApiStatus.STOPPED;
			break;
		default:
			result = ZosConnectApiStatus.UNKNOWN;
			break;
		}
		
		return result;
		
	}

	public static ZosConnectApiDetail convert(ApiDetail apiDetail, ApiClient client) throws URISyntaxException {
		
		ZosConnectApiDetail result = new ZosConnectApiDetail();
		
		// A null detail gives an empty detail object with no status code set, not null.
		if (apiDetail == null) {
			return result;
		}
		
		// Host and port come from the connection that configureApiClient set on the client, so the
		// client must have been configured first.
		ConnectionConfiguration connectionConfiguration = client.getConnection().getConfiguration();
		
		result.setName(apiDetail.getName());
		result.setVersion(apiDetail.getVersion());
		result.setDescription(apiDetail.getDescription());
		result.setStatus(convert(apiDetail.getStatus()));
		// URIUtilz.updateURI combines the URL the server reported with the configured host and
		// port. A malformed URL surfaces as URISyntaxException.
		result.setApiUrl(URIUtilz.updateURI(apiDetail.getApiUrl(), connectionConfiguration.getHost(), connectionConfiguration.getPort()));
		// The documentation overload below does the same host and port combination on the swagger
		// URL.
		result.setDocumentation(convert(apiDetail.getDocumentation(), client));
		result.setStatusCode(client.getStatusCode());
		
		return result;
	}
	

	
	public static ZosConnectApiDocumentation convert(ApiDetailDocumentation documentation,
			ApiClient client) throws URISyntaxException {
		
		ZosConnectApiDocumentation result = new ZosConnectApiDocumentation();
		
		// Null documentation gives an empty object. Unlike the other object converters, this one
		// never records a status code.
		if (documentation == null) {
			return result;
		}
		
		ConnectionConfiguration connectionConfiguration = client.getConnection().getConfiguration();
		
		result.setSwagger(URIUtilz.updateURI(documentation.getSwagger(), connectionConfiguration.getHost(), connectionConfiguration.getPort()));
		
		return result;
	}



	/**
	 * deleteApi must be non-null. Only the name and the status code are carried over.
	 */
	public static ZosConnectDeleteApi convert(DeleteApi deleteApi, ApiClient client) {
		ZosConnectDeleteApi zosConnectDeleteApi = new ZosConnectDeleteApi();
		
		zosConnectDeleteApi.setName(deleteApi.getName());
		zosConnectDeleteApi.setStatusCode(client.getStatusCode());
		
		return zosConnectDeleteApi;
	}

	public static List<ZosConnectService> convert(Services services, ApiClient apiClient) {
	
		List<ZosConnectService> zosConnectServices = new ArrayList<ZosConnectService>();
		
		// A null wrapper or an empty service list gives an empty list, never null.
		if (services == null || ListUtilz.isEmpty(services.getZosConnectServices())) {
			return zosConnectServices;
		}
		
		for (ServicesZosConnectServices service : services.getZosConnectServices()) {
			zosConnectServices.add(convert(service, apiClient));
		}
		
		return zosConnectServices;
	}

	/**
	 * mdlService must be non-null. The four service fields and the client's status code are copied
	 * across.
	 */
	public static ZosConnectService convert(ServicesZosConnectServices mdlService, ApiClient apiClient) {
		
		ZosConnectService connService = new ZosConnectService();
		
		connService.setServiceName(mdlService.getServiceName());
		connService.setServiceDescription(mdlService.getServiceDescription());
		connService.setServiceProvider(mdlService.getServiceProvider());
		connService.setServiceURL(mdlService.getServiceURL());
		connService.setStatusCode(apiClient.getStatusCode());
		
		return connService;
	}
}
