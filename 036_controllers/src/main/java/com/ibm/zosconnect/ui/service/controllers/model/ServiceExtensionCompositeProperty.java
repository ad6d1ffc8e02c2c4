package com.ibm.zosconnect.ui.service.controllers.model;

/**
 * A compositeProperty from the extension; omitProperties drops its projectKey when the value
 * equals the default and omitIfDefault is set.
 */
public class ServiceExtensionCompositeProperty {
	public static final String COPYRIGHT = "Licensed Material - Property of ExampleCo. 5655-CEE (C) Copyright ExampleCo 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";
	/**
	 * May be null when the element has no projectKey; such entries are still kept.
	 */
	private String projectKey;
	private String defaultValue;
	private boolean omitIfDefault;
	
	/**
	 * @param projectKey
	 * @param defaultValue
	 * @param omitIfDefault
	 */
	public ServiceExtensionCompositeProperty(String projectKey,String defaultValue,boolean omitIfDefault) {
		super();
		this.projectKey = projectKey;
		this.defaultValue = defaultValue;
		this.omitIfDefault = omitIfDefault;
	}
	
	/**
	 * @return the projectKey
	 */
	public String getProjectKey() {
		return projectKey;
	}
	/**
	 * @param projectKey the projectKey to set
	 */
	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}
	/**
	 * @return the defaultValue
	 */
	public String getDefaultValue() {
		return defaultValue;
	}
	/**
	 * @param defaultValue the defaultValue to set
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	
	/**
	 * @return the omitIfDefault
	 */
	public boolean getOmitIfDefault() {
		return omitIfDefault;
	}

	/**
	 * @param omitIfDefault the omitIfDefault to set
	 */
	public void setOmitIfDefault(boolean omitIfDefault) {
		this.omitIfDefault = omitIfDefault;
	}
	
	
}
