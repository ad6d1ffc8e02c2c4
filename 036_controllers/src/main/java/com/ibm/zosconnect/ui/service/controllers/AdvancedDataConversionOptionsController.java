/*
 * Reads and writes one service's advanced data conversion options as string values held in the
 * IServiceModelController given to the constructor. It can also take a snapshot of those options
 * and later put them back. Each boolean setter stores "true" or "false" under a fixed key, and
 * each boolean getter maps the stored string back to a boolean. saveAdvancedOptions copies the
 * current values into the save fields and restoreAdvancedOptions writes them back, so a restore
 * must follow a save. The ldsStartsWith and truncateInputLastCharField options take part only when
 * servicetype matches IMS_LARGE_DATA_SERVICE or IMS_TRAN_SERVICE.
 */
package com.ibm.zosconnect.ui.service.controllers;

import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceModelController;

public class AdvancedDataConversionOptionsController {

	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. " //$NON-NLS-1$
					+ "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " //$NON-NLS-1$
					+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Returned by getOmitFieldsByValueByte when no byte value is stored, so that method never
	 * returns null.
	 */
	private static final String DEFAULT_STRING = "";
	
	/**
	 * Values of the servicetype key; only the first two are compared here, to decide whether the
	 * three extra options are saved and restored.
	 */
	public static final String IMS_LARGE_DATA_SERVICE = "imsLargeDataStructure";
	public static final String IMS_TRAN_SERVICE = "imsMessageSegment";
	public static final String CICS_CHANNEL = "cicsChannel";
	public static final String CICS_COMMAREA = "cicsCommarea";
	

	private IServiceModelController serviceModelController;
	
	/**
	 * Snapshot filled by saveAdvancedOptions. These fields stay null until then, and the last
	 * three also stay null unless the service type matched at save time.
	 */
	private Boolean saveTrimOutputLeadingWhitespace;
	private Boolean saveTrimOutputTrailingWhitespace;
	private Boolean saveEscapeOutputControlCharacters;
	private Boolean saveInitializeInputFields;
	private Boolean saveOmitOutputFieldsByValue;
	/**
	 * Held without the 0x prefix, because it is taken from getOmitFieldsByValueByte.
	 */
	private String saveOmitOutputFieldsByValueByte;
	private Boolean saveOmitOutputEmptyTags;
	private Boolean saveEnforceMinArrayOccurrence;
	private Boolean saveEnforceMinArrayOccurrenceResponse;
	private Boolean saveLdsStartsWithLLZZTRANCODE;
	private Boolean saveLdsStartsWithLLZZ;
	private Boolean saveTruncateInputLastCharField;
	
	
	
	public AdvancedDataConversionOptionsController(IServiceModelController serviceModelController) {
		this.serviceModelController = serviceModelController;		
	}
	
	public IServiceModelController getServiceModelController() {
		return serviceModelController;
	}
	

	public void setTrimOutputLeadingWhitespace(boolean enabled) {
		serviceModelController.setValue("trimOutputLeadingWhitespace", String.valueOf(enabled));
	}
	
	public void setTrimOutputTrailingWhitespace(boolean enabled) {
		serviceModelController.setValue("trimOutputTrailingWhitespace", String.valueOf(enabled));

	}
	
	public void setEscapeControlCharacters(boolean enabled) {
		serviceModelController.setValue("escapeOutputControlCharacters", String.valueOf(enabled));
	}
	
	
	public void setInitializeInputField(boolean enabled) {
		serviceModelController.setValue("initializeInputFields", String.valueOf(enabled));
	}
	
	public void setEnforceMinArrayOccurrence(boolean enabled) {
		serviceModelController.setValue("enforceMinArrayOccurrence", String.valueOf(enabled));
	}
	
	public void setOmitFieldsByValue(boolean enabled) {
		serviceModelController.setValue("omitOutputFieldsByValue", String.valueOf(enabled));
	}
	
	
	/**
	 * Stores the byte with a 0x prefix whether or not the caller supplied one, so "40" and "0x40"
	 * both store "0x40". value must not be null, since startsWith is called on it.
	 */
	public void setOmitFieldsByValueByte(String value) {
		String prefixedValue;
		if (value.startsWith("0x")) {
			prefixedValue = value;
		} else {
			prefixedValue = "0x" + value;
		}
		serviceModelController.setValue("omitOutputFieldsByValueByte", prefixedValue);
	}
	
	public void setOmitOutputEmptyTags(boolean enabled) {
		serviceModelController.setValue("omitOutputEmptyTags", String.valueOf(enabled));
	}
	
	public void setEnforceMinArrayOccurrenceResponse(boolean enabled) {
		serviceModelController.setValue("enforceMinArrayOccurrenceResponse", String.valueOf(enabled));
	}	
		
	public void setLdsStartsWithLLZZTRANCODE(boolean enabled) {
		serviceModelController.setValue("ldsStartsWithLLZZTRANCODE", String.valueOf(enabled));
	}
	
	public void setLdsStartsWithLLZZ(boolean enabled) {
		serviceModelController.setValue("ldsStartsWithLLZZ", String.valueOf(enabled));
	}
		
	public void setTruncateInputLastCharField(boolean enabled) {
		serviceModelController.setValue("truncateInputLastCharField", String.valueOf(enabled));
	}
	
		
	
	
	/**
	 * Only the exact lowercase string "true" gives true; null, "TRUE" or "yes" all give false.
	 * Every other boolean getter below applies the same rule to its own key.
	 */
	public boolean getTrimOutputLeadingWhitespace() {
		String value = serviceModelController.getValue("trimOutputLeadingWhitespace");
		if (value != null) {
			if (value.contentEquals("true")) {
				return true;
			}
		}
		return false;
	}
	
	
	public boolean getTrimOutputTrailingWhitespace() {
		String value = serviceModelController.getValue("trimOutputTrailingWhitespace");
		if (value != null) {
			if (value.contentEquals("true")) {
				return true;
			}
		}
		return false;		
	}
	
	public boolean getEscapeControlCharacters() {
		String value = serviceModelController.getValue("escapeOutputControlCharacters");
		if (value != null) {
			if (value.contentEquals("true")) {
				return true;
			}
		}
		return false;
	}
	
	
	public boolean getInitializeInputField() {
		String value = serviceModelController.getValue("initializeInputFields");
		if (value != null) {
			if (value.contentEquals("true")) {
				return true;
			}
		}
		return false;
	}
	
	public boolean getEnforceMinArrayOccurrence() {
		String value = serviceModelController.getValue("enforceMinArrayOccurrence");
		if (value != null) {
			if (value.contentEquals("true")) {
				return true;
			}
		}
		return false;
	}
	
	public boolean getOmitFieldsByValue() {
		String value = serviceModelController.getValue("omitOutputFieldsByValue");
		if (value != null) {
			if (value.contentEquals("true")) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Undoes the prefixing done by setOmitFieldsByValueByte: a stored "0x40" comes back as "40"
	 * and a missing value comes back as the empty default, so the result can be passed straight
	 * back to the setter.
	 */
	public String getOmitFieldsByValueByte() {
		// remove Hex specifier, if present
		String retVal = serviceModelController.getValue("omitOutputFieldsByValueByte");

		
		if (retVal == null) {
			retVal = DEFAULT_STRING;
		}
		if (retVal.startsWith("0x")) {
			retVal = retVal.substring(2);
		}
		return retVal;
	}
	
	public boolean getOmitOutputEmptyTags() {
		String value = serviceModelController.getValue("omitOutputEmptyTags");
		if (value != null) {
			if (value.contentEquals("true")) {
				return true;
			}
		}
		return false;
	}
	
	public boolean getEnforceMinArrayOccurrenceResponse() {
		String value = serviceModelController.getValue("enforceMinArrayOccurrenceResponse");
		if (value != null) {
			if (value.contentEquals("true")) {
				return true;
			}
		}
		return false;
	}
		
	
	public boolean getLdsStartsWithLLZZTRANCODE() {
		String value = serviceModelController.getValue("ldsStartsWithLLZZTRANCODE");
		if (value != null) {
			if (value.contentEquals("true")) {
				return true;
			}
		}
		return false;
	}
	
	public boolean getLdsStartsWithLLZZ() {
		String value = serviceModelController.getValue("ldsStartsWithLLZZ");
		if (value != null) {
			if (value.contentEquals("true")) {
				return true;
			}
		}
		return false;
	}
	
	
	public boolean getTruncateInputLastCharField() {
		String value = serviceModelController.getValue("truncateInputLastCharField");
		if (value != null) {
			if (value.contentEquals("true")) {
				return true;
			}
		}
		return false;
	}

	
	
	/**
	 * Reads every option through the getters, so the snapshot holds values already in the form the
	 * setters expect (plain booleans, a byte without prefix) and restoreAdvancedOptions can pass
	 * them straight back.
	 */
	public void saveAdvancedOptions() {
		
		saveTrimOutputLeadingWhitespace = getTrimOutputLeadingWhitespace();
		saveTrimOutputTrailingWhitespace = getTrimOutputTrailingWhitespace();
		saveEscapeOutputControlCharacters = getEscapeControlCharacters();
		saveInitializeInputFields = getInitializeInputField();
		saveOmitOutputFieldsByValue = getOmitFieldsByValue();
		saveOmitOutputFieldsByValueByte = getOmitFieldsByValueByte();
		saveOmitOutputEmptyTags = getOmitOutputEmptyTags();
		saveEnforceMinArrayOccurrence = getEnforceMinArrayOccurrence();
		saveEnforceMinArrayOccurrenceResponse = getEnforceMinArrayOccurrenceResponse();
		
		// equals is called on the stored servicetype, so that key must be present before a save;
		// only the two matching types capture the three extra options.
		String serviceType = serviceModelController.getValue("servicetype");
		if (serviceType.equals(IMS_LARGE_DATA_SERVICE) || serviceType.equals(IMS_TRAN_SERVICE)  ) {
			saveLdsStartsWithLLZZTRANCODE = getLdsStartsWithLLZZTRANCODE();
			saveLdsStartsWithLLZZ = getLdsStartsWithLLZZ();
			saveTruncateInputLastCharField = getTruncateInputLastCharField();
		}
	}

	/**
	 * Writes the snapshot back through the setters, which unbox the saved Boolean fields.
	 * saveAdvancedOptions must therefore have run first, and for the two matching service types it
	 * must have run while servicetype already matched, or a null field throws
	 * NullPointerException.
	 */
	public void restoreAdvancedOptions() {
		setTrimOutputLeadingWhitespace(this.saveTrimOutputLeadingWhitespace);
		setTrimOutputTrailingWhitespace(this.saveTrimOutputTrailingWhitespace);
		setEscapeControlCharacters(this.saveEscapeOutputControlCharacters);
		setInitializeInputField(this.saveInitializeInputFields);
		setEnforceMinArrayOccurrence(this.saveEnforceMinArrayOccurrence);
		setOmitFieldsByValue(this.saveOmitOutputFieldsByValue);
		// The saved byte has no prefix and the setter adds it back, so a saved "40" is restored as
		// "0x40".
		setOmitFieldsByValueByte(this.saveOmitOutputFieldsByValueByte);
		setOmitOutputEmptyTags(this.saveOmitOutputEmptyTags);
		setEnforceMinArrayOccurrenceResponse(this.saveEnforceMinArrayOccurrenceResponse);

				
		// The service type is read again here rather than remembered from the save, so whether the
		// extra options are restored depends on the current type.
		String serviceType = serviceModelController.getValue("servicetype");
		if (serviceType.equals(IMS_LARGE_DATA_SERVICE) || serviceType.equals(IMS_TRAN_SERVICE)  ) {
			setLdsStartsWithLLZZTRANCODE(this.saveLdsStartsWithLLZZTRANCODE);
			setLdsStartsWithLLZZ(this.saveLdsStartsWithLLZZ);
			setTruncateInputLastCharField(this.saveTruncateInputLastCharField);
		}
	}
	
}
