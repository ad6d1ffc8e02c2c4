package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.wv.gateway.rest.models.GatewayService;

/**
 * Passes the advanced data conversion options straight through to the wrapped GatewayService.
 */
public class SelectAdvancedMobileDataConversionOptionsController {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private GatewayService gwService;

	public SelectAdvancedMobileDataConversionOptionsController(GatewayService gwService) {
		this.gwService = gwService;
	}

	/**
	 * Set the attribute value for trim output leading whitespace.
	 * 
	 * @param bool
	 * @wv.infer
	 */
	public void setTrimOutputLeadingWhitespace(boolean bool) {
		gwService.setTrimOutputLeadingWhitespace(bool);
	}

	/**
	 * Set the attribute value for trim output trailing whitespace.
	 * 
	 * @param bool
	 * @wv.infer
	 */
	public void setTrimOutputTrailingWhitespace(boolean bool) {
		gwService.setTrimOutputTrailingWhitespace(bool);
	}

	/**
	 * Set the attribute value for escape control characters.
	 * 
	 * @param bool
	 * @wv.infer
	 */
	public void setEscapeControlCharacters(boolean bool) {
		gwService.setEscapeOutputControlCharacters(bool);
	}

	/**
	 * Set the attribute value for initialize input fields.
	 * 
	 * @param bool
	 * @wv.infer
	 */
	public void setInitializeInputField(boolean bool) {
		gwService.setInitializeInputFields(bool);
	}

	/**
	 * Set the attribute value for enforce minimum array occurrence.
	 * 
	 * @param bool
	 * @wv.infer
	 */
	public void setEnforceMinArrayOccurrence(boolean bool) {
		gwService.setEnforceMinArrayOccurrence(bool);
	}

	/**
	 * Set the attribute value for omit fields by value.
	 * 
	 * @param bool
	 * @wv.infer
	 */
	public void setOmitFieldsByValue(boolean bool) {
		gwService.setOmitOutputFieldsByValue(bool);
	}

	/**
	 * Set the attribute value for omit fields by value byte.
	 * 
	 * @param value
	 * @wv.infer
	 */
	public void setOmitFieldsByValueByte(String value) {
		// Stored with a "0x" prefix, but only when it is missing: "1F" and "0x1F" both store
		// "0x1F". The check is case-sensitive, so "0X1F" becomes "0x0X1F". A null value throws.
		String prefixedValue;
		if (value.startsWith("0x")) {
			prefixedValue = value;
		} else {
			prefixedValue = "0x" + value;
		}
		gwService.setOmitOutputFieldsByValueByte(prefixedValue);
	}

	/**
	 * Set the attribute value for omit output empty tags.
	 * 
	 * @param bool
	 * @wv.infer
	 */
	public void setOmitOutputEmptyTags(boolean bool) {
		gwService.setOmitOutputEmptyTags(bool);
	}

	/**
	 * Get the attribute value for trim output leading whitespace.
	 * 
	 * @return true or false
	 * @wv.infer
	 */
	public boolean getTrimOutputLeadingWhitespace() {
		return gwService.isTrimOutputLeadingWhitespace();
	}

	/**
	 * Get the attribute value for trim output trailing whitespace.
	 * 
	 * @return true or false
	 * @wv.infer
	 */
	public boolean getTrimOutputTrailingWhitespace() {
		return gwService.isTrimOutputTrailingWhitespace();
	}

	/**
	 * Get the attribute value for escape control characters.
	 * 
	 * @return true or false
	 * @wv.infer
	 */
	public boolean getEscapeControlCharacters() {
		return gwService.isEscapeOutputControlCharacters();
	}

	/**
	 * Get the attribute value for initialize input fields.
	 * 
	 * @return true or false
	 * @wv.infer
	 */
	public boolean getInitializeInputField() {
		return gwService.isInitializeInputFields();
	}

	/**
	 * Get the attribute value for enforce minimum array occurrence.
	 * 
	 * @return true or false
	 * @wv.infer
	 */
	public boolean getEnforceMinArrayOccurrence() {
		return gwService.isEnforceMinArrayOccurrence();
	}

	/**
	 * Get the attribute value for omit fields by value.
	 * 
	 * @return true or false
	 * @wv.infer
	 */
	public boolean getOmitFieldsByValue() {
		return gwService.isOmitOutputFieldsByValue();
	}

	/**
	 * Get the attribute value for omit fields by value byte.
	 * 
	 * @return string
	 * @wv.infer
	 */
	public String getOmitFieldsByValueByte() {
		// Strips a lowercase "0x" prefix so the value round-trips with the setter: a stored "0x1F"
		// returns "1F". A null stored value throws.
		String retVal = gwService.getOmitOutputFieldsByValueByte();
		if (retVal.startsWith("0x")) {
			retVal = retVal.substring(2);
		}
		return retVal;
	}

	/**
	 * Get the attribute value for omit output empty tags.
	 * 
	 * @return true or false
	 * @wv.infer
	 */
	public boolean getOmitOutputEmptyTags() {
		return gwService.isOmitOutputEmptyTags();
	}

	/**
	 * Return the gateway service instance.
	 * 
	 * @return the gateway service instance
	 * @wv.infer
	 */
	public GatewayService getGatewayService() {
		return gwService;
	}

}
