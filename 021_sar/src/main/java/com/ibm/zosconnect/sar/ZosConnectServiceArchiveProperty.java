package com.ibm.zosconnect.sar;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A provider property of a Service Archive (SAR) manifest: a name, the type of its value and the
 * value written as text. A property of type {@link DataType#FILE} holds the path of a file in the
 * archive.
 */
@JsonPropertyOrder({ "propertyName", "type", "value" })
public class ZosConnectServiceArchiveProperty {

	/**
	 * The types a provider property value can have.
	 */
	public enum DataType {
		/**
		 * Jackson writes and reads these by name. Renaming one changes manifests, and a name not
		 * listed fails to read.
		 */
		BOOLEAN, BYTE, CHARACTER, DOUBLE, FLOAT, INTEGER, LONG, SHORT, STRING, FILE
	}

	/**
	 * The name of the property
	 */
	@JsonProperty(required = true)
	private String propertyName;

	/**
	 * The type of the property value
	 */
	@JsonProperty(required = true)
	private DataType type;

	/**
	 * The property value as text
	 */
	@JsonProperty(required = true)
	private String value;

	/**
	 * @return the name of the property
	 */
	public String getPropertyName() {
		return propertyName;
	}

	/**
	 * @param propertyName the name of the property
	 */
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	/**
	 * @return the type of the property value
	 */
	public DataType getType() {
		return type;
	}

	/**
	 * @param type the type of the property value
	 */
	public void setType(DataType type) {
		this.type = type;
	}

	/**
	 * @return the property value as text
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the property value as text
	 */
	public void setValue(String value) {
		// Text for every type. A FILE value is a path in the archive.
		this.value = value;
	}
}
