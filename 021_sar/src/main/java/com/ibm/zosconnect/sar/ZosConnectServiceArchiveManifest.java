package com.ibm.zosconnect.sar;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * A class which represents the structure of a Service Archive (SAR) manifest.
 */
@JsonPropertyOrder({ "Manifest-Version", "name", "provider", "factoryPid", "requestSchema", "responseSchema",
		"providerProperties", "providerObjects", "version", "description", "capabilities" })
public class ZosConnectServiceArchiveManifest {

	// Excluded from JSON so the notice never appears in a serialized manifest.
	@JsonIgnore
	static final String copyright_notice = "Licensed Materials - Property of Acme 5655-CE3 (c) Copyright Acme Corp. 2015, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	/**
	 * Service Archive Manifest JSON version
	 */
	@JsonProperty("Manifest-Version")
	private final double manifestVersion = 1.0;

	/**
	 * The name of the service archive that is being packaged
	 */
	@JsonProperty(required = true)
	private String name;

	/**
	 * The name of the data provider the service archive handles calls for
	 */
	@JsonProperty(required = true)
	private String provider;

	/**
	 * The service factory PID
	 */
	@JsonProperty(required = true)
	private String factoryPid;

	/**
	 * The request message schema of the service
	 */
	@JsonProperty(required = true)
	private ZosConnectServiceArchiveObject requestSchema;

	/**
	 * The response message schema of the service
	 */
	@JsonProperty(required = true)
	private ZosConnectServiceArchiveObject responseSchema;

	/**
	 * The list of properties required to configure the service
	 */
	@JsonProperty(required = true)
	private List<ZosConnectServiceArchiveProperty> providerProperties;

	/**
	 * The list of provider objects of the service archive
	 */
	@JsonProperty(required = false)
	private List<ZosConnectServiceArchiveObject> providerObjects;

	/**
	 * The package version
	 */
	@JsonProperty(required = false)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String version;

	/**
	 * The package description
	 */
	@JsonProperty(required = false)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String description;

	/**
	 * The capabilities of the service archive
	 */
	@JsonProperty(required = false)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String capabilities;
	
	// Required in the manifest; this class does not check for null itself, so enforcement rests on
	// Jackson's handling of required properties.
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getFactoryPid() {
		return factoryPid;
	}

	public void setFactoryPid(String factoryPid) {
		this.factoryPid = factoryPid;
	}

	public ZosConnectServiceArchiveObject getRequestSchema() {
		return requestSchema;
	}

	public void setRequestSchema(ZosConnectServiceArchiveObject requestSchema) {
		this.requestSchema = requestSchema;
	}

	public ZosConnectServiceArchiveObject getResponseSchema() {
		return responseSchema;
	}

	public void setResponseSchema(ZosConnectServiceArchiveObject responseSchema) {
		this.responseSchema = responseSchema;
	}

	// Never returns null: a missing list is replaced by an empty one and stored, so later calls
	// hand back the same instance and callers may add to it directly. Because of this, serializing
	// through getters writes an empty array rather than omitting the field.
	public List<ZosConnectServiceArchiveProperty> getProviderProperties() {
		if (providerProperties == null) {
			this.providerProperties = new ArrayList<ZosConnectServiceArchiveProperty>();
		}
		return providerProperties;
	}

	// Accepts null; the next getter call then swaps in a fresh empty list, dropping any reference
	// the caller kept.
	public void setProviderProperties(List<ZosConnectServiceArchiveProperty> providerProperties) {
		this.providerProperties = providerProperties;
	}

	// Same lazy empty-list rule as the provider properties: the returned list is the stored one,
	// so additions made by the caller become part of the manifest.
	public List<ZosConnectServiceArchiveObject> getProviderObjects() {
		if (providerObjects == null) {
			this.providerObjects = new ArrayList<ZosConnectServiceArchiveObject>();
		}
		return providerObjects;
	}

	public void setProviderObjects(List<ZosConnectServiceArchiveObject> providerObjects) {
		this.providerObjects = providerObjects;
	}

	// Null when unset; the field is then left out of the JSON rather than written as null, unlike
	// the always-present required fields.
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}
}
