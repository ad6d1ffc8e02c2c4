/*
 * Turns the generated admin API client models into the UI's own zOS Connect model objects, with
 * one static convert overload per source type. List overloads loop over their entries and call the
 * single-item overloads. Detail overloads call the status-enum and documentation overloads for
 * nested values. Most object conversions copy the ApiClient's current status code into the result,
 * and the detail conversions pass returned URLs through URIUtilz.updateURI with the host and port
 * of the client's connection configuration.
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
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.DeleteService;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.ServiceDetail;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.ServiceDetailZosConnect;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.Services;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.ServicesZosConnectServices;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Convert generated Java client model objects into predefined, helper model objects.
 */
public class ZCeeAdminApiModelConverter {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Convert a ApisApis API object into a ZosConnectApi object
	 * @param source ApisApis API to be converted
	 * @param client Java client, used for holding additional status information
	 * @return Converted ZosConnectApi object
	 */
	public static ZosConnectApi convert(ApisApis source, ApiClient client) {
		ZosConnectApi target = new ZosConnectApi();
		target.setName(source.getName());
		target.setVersion(source.getVersion());
		target.setDescription(source.getDescription());
		target.setAdminUrl(source.getAdminUrl());
		// The status code is whatever the client holds when this runs, not a value read from
		// source, so the conversion belongs right after the request whose response is being
		// converted.
		target.setStatusCode(client.getStatusCode());

		return target;
	}

	/**
	 * Convert a list of ApisApis objects to a list of ZosConnectApi objects
	 * @param sources List of ApisApis objects
	 * @param client Java client, used for holding additional status information
	 * @return List of converted ZosConnectApi objects
	 */
	public static List<ZosConnectApi> convert(List<ApisApis> sources, ApiClient client) {
		// When ListUtilz.isEmpty reports sources empty, a new mutable empty list is returned
		// rather than null.
		if (ListUtilz.isEmpty(sources)) {
			return new ArrayList<>();
		}

		// Initial capacity is at least 10: 3 sources reserve 10 slots and 25 reserve 25. This only
		// affects allocation; the result holds one element per source, in source order.
		final List<ZosConnectApi> targets = new ArrayList<>(Math.max(10, sources.size()));
		for (ApisApis target : sources) {
			targets.add(convert(target, client));
		}

		return targets;
	}

	/**
	 * Convert an Apis object into a list of ZosConnectApi objects
	 * @param source Apis object to be converted
	 * @param client Java client, used for holding additional status information
	 * @return Converted list of ZosConnectApi objects
	 */
	public static List<ZosConnectApi> convert(Apis source, ApiClient client) {
		// A null wrapper, or an API list that ListUtilz.isEmpty treats as empty, falls through to
		// the empty list at the end.
		if (source!=null && !ListUtilz.isEmpty(source.getApis())) {
			List<ApisApis> apisApis = source.getApis();
			final List<ZosConnectApi> targets = new ArrayList<>(Math.max(10, apisApis.size()));
			for (ApisApis target : apisApis) {
				targets.add(convert(target, client));
			}
			return targets;
		}
		return new ArrayList<>();
	}

	/**
	 * Convert an ApiDetail.StatusEnum object into a ZosConnectApiStatus object
	 * @param source ApiDetail.StatusEnum object
	 * @return Converted ZosConnectApiStatus object. If a null object is passed to this method, then ZosConnectApiStatus.UNKNOWN will be returned
	 */
	public static ZosConnectApiStatus convert(ApiDetail.StatusEnum source) {
		// Starts as UNKNOWN so a null source can return it directly. The switch maps only STARTED
		// and STOPPED; any other constant also gives UNKNOWN.
		ZosConnectApiStatus target = ZosConnectApiStatus.UNKNOWN;
		if (source == null) {
			return target;
		}

		switch (source) {
		case STARTED:
			target = ZosConnectApiStatus.STARTED;
			break;
		case STOPPED:
			target = ZosConnectApiStatus.STOPPED;
			break;
		default:
			target = ZosConnectApiStatus.UNKNOWN;
			break;
		}

		return target;
	}

	/**
	 * A null source returns an empty detail whose status code stays at the int default of 0,
	 * because the early return skips setStatusCode.
	 */
	public static ZosConnectApiDetail convert(ApiDetail source, ApiClient client) throws URISyntaxException {
		ZosConnectApiDetail target = new ZosConnectApiDetail();
		if (source == null) {
			return target;
		}

		// Needs a non-null client and connection whenever source is present. Any
		// URISyntaxException from the URL handling here or in the documentation conversion reaches
		// the caller, since nothing in this class catches it.
		ConnectionConfiguration configuration = client.getConnection().getConfiguration(); 
		target.setName(source.getName());
		target.setVersion(source.getVersion());
		target.setDescription(source.getDescription());
		target.setStatus(convert(source.getStatus()));
		target.setApiUrl(URIUtilz.updateURI((source.getApiUrl()), configuration.getHost(), configuration.getPort()));
		target.setDocumentation(convert(source.getDocumentation(), client));
		target.setStatusCode(client.getStatusCode());
		
		return target;
	}

	/**
	 * A null documentation object yields an empty documentation model, so the detail conversion
	 * can pass getDocumentation() through unchecked.
	 */
	public static ZosConnectApiDocumentation convert(ApiDetailDocumentation source, ApiClient client) throws URISyntaxException {
		ZosConnectApiDocumentation target = new ZosConnectApiDocumentation();
		if (source == null) {
			return target;
		}

		ConnectionConfiguration configuration = client.getConnection().getConfiguration(); 
		target.setSwagger(URIUtilz.updateURI(source.getSwagger(), configuration.getHost(), configuration.getPort()));
		
		return target;
	}

	public static ZosConnectDeleteApi convert(DeleteApi source, ApiClient client) {
		ZosConnectDeleteApi target = new ZosConnectDeleteApi();

		target.setName(source.getName());
		target.setStatusCode(client.getStatusCode());
		
		return target;
	}

	/**
	 * Same shape as the Apis overload: the result has one ZosConnectService per entry, in order,
	 * or is a new empty list.
	 */
	public static List<ZosConnectService> convert(Services sources, ApiClient client) {
		if (sources!=null && !ListUtilz.isEmpty(sources.getZosConnectServices())) {
			List<ServicesZosConnectServices> services = sources.getZosConnectServices();
			final List<ZosConnectService> targets = new ArrayList<>(Math.max(10, services.size()));
			for (ServicesZosConnectServices target : services) {
				targets.add(convert(target, client));
			}
			return targets;
		}
		return new ArrayList<>();
	}

	/**
	 * Every field except the status code is read from the nested zosConnect object, so
	 * getZosConnect() must be non-null whenever source is.
	 */
	public static ZosConnectServiceDetail convert(ServiceDetail source, ApiClient client) throws URISyntaxException {
		ZosConnectServiceDetail target = new ZosConnectServiceDetail();
		if (source == null) {
			return target;
		}
		
		ConnectionConfiguration configuration = client.getConnection().getConfiguration(); 
		target.setServiceName(source.getZosConnect().getServiceName());
		target.setServiceDescription(source.getZosConnect().getServiceDescription());
		target.setServiceProvider(source.getZosConnect().getServiceProvider());
		// Only the invoke URL goes through the host and port rewrite. The other strings are copied
		// as received, and serviceURL is not set.
		target.setServiceInvokeURL(URIUtilz.updateURI(source.getZosConnect().getServiceInvokeURL(), configuration.getHost(), configuration.getPort()));
		target.setDataXformProvider(source.getZosConnect().getDataXformProvider());
		
		target.setServiceStatus(convert(source.getZosConnect().getServiceStatus()));
		target.setStatusCode(client.getStatusCode());
		
		return target;
	}

	/**
	 * Unlike the detail form, this copies serviceURL as received and never reads the connection
	 * configuration.
	 */
	public static ZosConnectService convert(ServicesZosConnectServices source, ApiClient client) {
		ZosConnectService target = new ZosConnectService();
		target.setServiceName(source.getServiceName());
		target.setServiceDescription(source.getServiceDescription());
		target.setServiceProvider(source.getServiceProvider());
		target.setServiceURL(source.getServiceURL());
		
		target.setStatusCode(client.getStatusCode());
		
		return target;
	}

	public static ZosConnectDeleteService convert(DeleteService source, ApiClient client) {
		ZosConnectDeleteService target = new ZosConnectDeleteService();

		target.setName(source.getName());
		target.setStatusCode(client.getStatusCode());
		
		return target;
	}

	/**
	 * Mirrors the API-status mapping: null, and anything other than STARTED or STOPPED, gives
	 * UNKNOWN.
	 */
	public static ZosConnectServiceStatus convert(ServiceDetailZosConnect.ServiceStatusEnum source) {
		ZosConnectServiceStatus target = ZosConnectServiceStatus.UNKNOWN;
		if (source == null) {
			return target;
		}
		
		switch (source) {
		case STARTED:
			target = ZosConnectServiceStatus.STARTED;
			break;
		case STOPPED:
			target = ZosConnectServiceStatus.STOPPED;
			break;
		default:
			target = ZosConnectServiceStatus.UNKNOWN;
			break;
		}

		return target;
	}
	
}
