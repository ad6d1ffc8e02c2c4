package com.ibm.zosconnect.wv.mpm;

/**
 * The value of one field of a message payload, with the 1-based start position and the size in
 * bytes that the field takes in the payload, and the field node it belongs to.
 */
public class FieldValue {

	/**
	 * Final: the name is fixed when the object is made, so another field needs a new FieldValue.
	 */
	private final String fieldName;
	private String fieldValue;
	/**
	 * 1-based, so the array index is startPos - 1. Start 5 with size 3 covers indices 4 to 6. Both
	 * stay null until set.
	 */
	private Integer startPos;
	private Integer size;
	/**
	 * Links back to the field node. It is null until set, so readers must allow that.
	 */
	private Field associatedField;

	/**
	 * Creates a field value with no value yet.
	 *
	 * @param fieldName the (possibly prefixed) name of the field
	 */
	public FieldValue(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * @return the name of the field
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * @return the value as text, or null when none was set
	 */
	public String getFieldValue() {
		return fieldValue;
	}

	/**
	 * @param fieldValue the value as text
	 */
	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	/**
	 * @return the 1-based start position of the field in the payload
	 */
	public Integer getStartPos() {
		return startPos;
	}

	/**
	 * @param startPos the 1-based start position of the field in the payload
	 */
	public void setStartPos(Integer startPos) {
		this.startPos = startPos;
	}

	/**
	 * @return the size of the field in bytes
	 */
	public Integer getSize() {
		return size;
	}

	/**
	 * @param size the size of the field in bytes
	 */
	public void setSize(Integer size) {
		this.size = size;
	}

	/**
	 * @return the field node this value belongs to
	 */
	public Field getAssociatedField() {
		return associatedField;
	}

	/**
	 * @param associatedField the field node this value belongs to
	 */
	public void setAssociatedField(Field associatedField) {
		this.associatedField = associatedField;
	}
}
