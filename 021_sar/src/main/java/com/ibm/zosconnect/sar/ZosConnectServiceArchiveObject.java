package com.ibm.zosconnect.sar;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * An object of a Service Archive (SAR) manifest: a request or response schema, or a provider
 * object. The value locates the object's content, e.g. {@code file:///schemas/xRequest.json} or
 * {@code objects/x.wsbind}; the type says what the content is, e.g. {@code JSONSchema}.
 */
@JsonPropertyOrder({ "name", "version", "type", "value" })
public class ZosConnectServiceArchiveObject {

	/**
	 * The name of the object
	 */
	@JsonProperty(required = false)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String name;

	/**
	 * The version of the object
	 */
	@JsonProperty(required = false)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String version;

	/**
	 * The type of the object's content
	 */
	@JsonProperty(required = true)
	private String type;

	/**
	 * Where the object's content is found in the archive
	 */
	@JsonProperty(required = true)
	private String value;

	/**
	 * @return the name of the object, or null
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name of the object
	 */
	public void setName(String name) {
		// A null name is left out of the written manifest by NON_NULL.
		this.name = name;
	}

	/**
	 * @return the version of the object, or null
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version the version of the object
	 */
	public void setVersion(String version) {
		// A null version is left out of the written manifest by NON_NULL.
		this.version = version;
	}

	/**
	 * @return the type of the object's content
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type of the object's content
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return where the object's content is found in the archive
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value where the object's content is found in the archive
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
