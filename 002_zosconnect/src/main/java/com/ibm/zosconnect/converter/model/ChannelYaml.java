/*
 * Holds the request and response container lists read from the channel YAML, and Jackson writes
 * the fields in the order version, request, response.
 */
package com.ibm.zosconnect.converter.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonPropertyOrder({"version","request","response"})
public class ChannelYaml {

	public static final double SUPPORTED_VERSION = 1.1;
	public static final String CHANNEL_YAML_FILE = "channel.yaml";

	// There is no setter, so Jackson reads and writes this field directly; a new instance starts
	// at 1.1 until parsed input replaces it.
	@JsonProperty("version")
	private double version = SUPPORTED_VERSION;
	 
	private List<ContainerYaml> request;
	private List<ContainerYaml> response;
	static final String copyright_notice = "\nAcme Confidential. PID 5655-CE5. Copyright Acme Inc. 2022\n";

	public double getVersion() {
		return version;
	}

	public List<ContainerYaml> getRequest() {
		return request;
	}

	public void setRequest(List<ContainerYaml> request) {
		this.request = request;
	}

	public List<ContainerYaml> getResponse() {
		return response;
	}

	public void setResponse(List<ContainerYaml> response) {
		this.response = response;
	}
}
