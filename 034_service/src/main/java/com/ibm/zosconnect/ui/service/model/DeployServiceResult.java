/*
 * Carries the outcome of deploying one service: its name, version and type label, plus the service
 * detail and any UI exception. The constructor stores every value as given, and each one can later
 * be replaced through its setter.
 */
package com.ibm.zosconnect.ui.service.model;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectServiceDetail;

/**
 * This class holds the result of deploying a service
 */

public class DeployServiceResult {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2017. " //$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
			+ "Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Detail of the deployed service; the constructor does not check it, so it may be null.
	 */
	private ZosConnectServiceDetail serviceDetail;
	/**
	 * Exception recorded for this deployment, held as a value rather than thrown; a caller reads
	 * it through getUiException.
	 */
	private ZosConnectUIException uiException;
	private String serviceName;
	private String serviceVersion;
	private String serviceTypeLabel;

	/**
	 * Takes the name, version and type label first, then the detail and the exception; no argument
	 * is validated.
	 */
	public DeployServiceResult(String serviceName, String serviceVersion, String serviceTypeLabel,
			ZosConnectServiceDetail serviceDetail, ZosConnectUIException uiException) {
		super();
		this.serviceDetail = serviceDetail;
		this.uiException = uiException;
		this.serviceName = serviceName;
		this.serviceVersion = serviceVersion;
		this.serviceTypeLabel = serviceTypeLabel;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceVersion() {
		return serviceVersion;
	}

	public void setServiceVersion(String serviceVersion) {
		this.serviceVersion = serviceVersion;
	}

	public String getServiceTypeLabel() {
		return serviceTypeLabel;
	}

	public void setServiceTypeLabel(String serviceTypeLabel) {
		this.serviceTypeLabel = serviceTypeLabel;
	}

	public ZosConnectServiceDetail getServiceDetail() {
		return serviceDetail;
	}

	public void setServiceDetail(ZosConnectServiceDetail serviceDetail) {
		this.serviceDetail = serviceDetail;
	}

	public ZosConnectUIException getUiException() {
		return uiException;
	}

	public void setUiException(ZosConnectUIException uiException) {
		this.uiException = uiException;
	}

}
