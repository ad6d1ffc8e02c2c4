/*
 * Models the API archive manifest as a Jackson-mapped bean, written out with Manifest-Version,
 * name and capabilities in that order.
 */
package com.ibm.zosconnect.api.archive;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * This class defines the manifest file of the API archive
 * 
 */
@JsonPropertyOrder({"Manifest-Version","name", "capabilities"})
public class ZosConnectApiArchiveManifest {

	// Static and ignored, so it never appears in the serialized manifest.
	@JsonIgnore
	final static String copyright_notice = "Licensed Materials - Property of Examplesoft "
			+ "5655-CE3 "
			+ "(c) Copyright Examplesoft Ltd. 2015, 2018 All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with Examplesoft Ltd.";
	
	// Final, with no setter, so every serialized manifest carries 1.0; the annotation lets Jackson
	// write this private field without a getter.
	@JsonProperty("Manifest-Version")
	private final double manifestVersion = 1.0;

	@JsonProperty(required = true)
	private String name;

	// Left out while null, so a manifest without capabilities serializes as only Manifest-Version
	// and name.
	@JsonProperty(required = false)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String capabilities;

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}
}
