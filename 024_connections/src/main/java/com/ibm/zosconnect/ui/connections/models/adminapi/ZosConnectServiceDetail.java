package com.ibm.zosconnect.ui.connections.models.adminapi;

import java.util.Objects;

/**
 * Service detail handed to callers. Equality and hash code use the six string fields only.
 */
public class ZosConnectServiceDetail extends ZosConnectResponse {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Platform line separator, used both to end lines in toString and to find the lines to indent
	 * in nested values.
	 */
	private static final String NL = System.getProperty("line.separator"); //$NON-NLS-1$

	private String dataXformProvider = null;
	private String serviceProvider = null;
	private String serviceURL = null;
	private String serviceDescription = null;
	private String serviceInvokeURL = null;
	private String serviceName = null;
	private ZosConnectServiceStatus serviceStatus = null;

	/**
	 * Get dataXformProvider
	 * 
	 * @return dataXformProvider
	 **/
	public String getDataXformProvider() {
		return dataXformProvider;
	}

	/**
	 * Set the value for the dataXformProvider parameter
	 * 
	 * @param dataXformProvider
	 */
	public void setDataXformProvider(String dataXformProvider) {
		this.dataXformProvider = dataXformProvider;
	}

	/**
	 * Get serviceProvider
	 * 
	 * @return serviceProvider
	 **/
	public String getServiceProvider() {
		return serviceProvider;
	}

	/**
	 * Set the value for the serviceProvider parameter
	 * 
	 * @param serviceProvider
	 */
	public void setServiceProvider(String serviceProvider) {
		this.serviceProvider = serviceProvider;
	}

	/**
	 * Get serviceURL
	 * 
	 * @return serviceURL
	 **/
	public String getServiceURL() {
		return serviceURL;
	}

	/**
	 * Set the value for the ServiceURL parameter
	 * 
	 * @param serviceURL
	 */
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	/**
	 * Get serviceDescription
	 * 
	 * @return serviceDescription
	 **/
	public String getServiceDescription() {
		return serviceDescription;
	}

	/**
	 * Set the value for the serviceDescription parameter
	 * 
	 * @param serviceDescription
	 */
	public void setServiceDescription(String serviceDescription) {
		this.serviceDescription = serviceDescription;
	}

	/**
	 * Get serviceInvokeURL
	 * 
	 * @return serviceInvokeURL
	 **/
	public String getServiceInvokeURL() {
		return serviceInvokeURL;
	}

	/**
	 * Set the value for the serviceInvokeURL parameter
	 * 
	 * @param serviceInvokeURL
	 */
	public void setServiceInvokeURL(String serviceInvokeURL) {
		this.serviceInvokeURL = serviceInvokeURL;
	}

	/**
	 * Get serviceName
	 * 
	 * @return serviceName
	 **/
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Set the value for the serviceName parameter
	 * 
	 * @param serviceName
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ZosConnectServiceDetail serviceDetailZosConnect = (ZosConnectServiceDetail) o;
		// serviceStatus and the inherited statusCode are not compared, so two details that differ
		// only in those are equal. hashCode leaves out the same fields and must stay in step with
		// this.
		return Objects.equals(this.dataXformProvider, serviceDetailZosConnect.dataXformProvider)
				&& Objects.equals(this.serviceProvider, serviceDetailZosConnect.serviceProvider)
				&& Objects.equals(this.serviceURL, serviceDetailZosConnect.serviceURL)
				&& Objects.equals(this.serviceDescription, serviceDetailZosConnect.serviceDescription)
				&& Objects.equals(this.serviceInvokeURL, serviceDetailZosConnect.serviceInvokeURL)
				&& Objects.equals(this.serviceName, serviceDetailZosConnect.serviceName);
	}

	@Override
	public int hashCode() {
		// Uses exactly the fields compared in equals, so equal objects have equal hashes.
		return Objects.hash(dataXformProvider, serviceProvider, serviceURL, serviceDescription, serviceInvokeURL,
				serviceName);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class ZosConnectServiceDetail {" + NL); //$NON-NLS-1$
		sb.append("    dataXformProvider: ").append(toIndentedString(dataXformProvider)).append(NL); //$NON-NLS-1$
		sb.append("    serviceProvider: ").append(toIndentedString(serviceProvider)).append(NL); //$NON-NLS-1$
		sb.append("    serviceURL: ").append(toIndentedString(serviceURL)).append(NL); //$NON-NLS-1$
		sb.append("    serviceDescription: ").append(toIndentedString(serviceDescription)).append(NL); //$NON-NLS-1$
		sb.append("    serviceInvokeURL: ").append(toIndentedString(serviceInvokeURL)).append(NL); //$NON-NLS-1$
		sb.append("    serviceName: ").append(toIndentedString(serviceName)).append(NL); //$NON-NLS-1$
		// Prints the status toString value, such as Started, not the translated text.
		sb.append("    serviceStatus: ").append(toIndentedString(serviceStatus)).append(NL); //$NON-NLS-1$
		sb.append("}"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Indents every line after the first by four spaces, so "a" + NL + "b" becomes "a" + NL + "
	 * b". Null prints as the text null.
	 */
	private String toIndentedString(java.lang.Object o) {
		if (o == null) {
			return "null"; //$NON-NLS-1$
		}
		return o.toString().replace(NL, NL + "    "); //$NON-NLS-1$
	}

	public ZosConnectServiceStatus getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(ZosConnectServiceStatus serviceStatus) {
		this.serviceStatus = serviceStatus;
	}
}
