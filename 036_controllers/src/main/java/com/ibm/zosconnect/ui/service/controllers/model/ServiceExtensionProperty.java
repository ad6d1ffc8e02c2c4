package com.ibm.zosconnect.ui.service.controllers.model;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.service.controllers.exceptions.ServiceTypeExtensionException;

import java.util.Set;

/**
 * Property declared by a service type extension. Natural ordering sorts by displayOrder, then by
 * label.
 */
public class ServiceExtensionProperty implements Comparable<ServiceExtensionProperty>{
	public static final String COPYRIGHT = "Licensed Material - Property of ExampleCo. 5655-CEE (C) Copyright ExampleCo 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";
	private String propertyName;
	private String propertyType;
	private boolean isRequired;
	private String propertyLabel;
	private Set<String> propertyAcceptedValues;
	private String defaultValue;
	private String dependsOn;
	private boolean omitIfDefault;
	/**
	 * Null when displayOrder is missing or not an integer.
	 */
	private Integer displayOrder;
	private String tooltip;
	private String helpContextId;

	public ServiceExtensionProperty (String propertyName, String propertyType, boolean isRequired,
			String propertyLabel, Set<String> propertyAcceptedValues, String defaultValue, String dependsOn,
			boolean omitIfDefault, String displayOrder, String tooltip, String helpContextId) {
		this.propertyName = propertyName;
		this.propertyType = propertyType;
		this.isRequired = isRequired;
		this.propertyLabel = propertyLabel;
		this.propertyAcceptedValues = propertyAcceptedValues;
		this.defaultValue = defaultValue;
		this.dependsOn = dependsOn;
		this.omitIfDefault = omitIfDefault;
		// An unparsable value is reported to the log and an error dialog, and construction still
		// succeeds with no order.
		if (displayOrder != null && !displayOrder.isEmpty()) {
			try {
				this.displayOrder = Integer.parseInt(displayOrder);
			} catch (NumberFormatException e) {
				ServiceTypeExtensionException typeException = new ServiceTypeExtensionException(Xlat.error("UNSUPPORTED_DISPLAY_ORDER_VALUE", new String[]{displayOrder}));
				ZCeeUILogger.error(typeException.getMessage(), typeException, new Object[0]);
				ZCeeErrorDialog.openError(typeException);
			}
		}
		this.tooltip = tooltip;
		this.helpContextId = helpContextId;
	}

	/**
	 * @return the propertyName
	 */
	public String getPropertyName() {
		return propertyName;
	}

	/**
	 * @return the propertyType
	 */
	public String getPropertyType() {
		return propertyType;
	}

	/**
	 * @return if the property is required
	 */
	public boolean isRequired() {
		return this.isRequired;
	}

	/**
	 * @return the propertyLabel
	 */
	public String getPropertyLabel() {
		return propertyLabel;
	}

	/**
	 * @return the propertyAcceptedValues
	 */
	public Set<String> getPropertyAcceptedValues() {
		return propertyAcceptedValues;
	}
	
	/**
	 * @return the defaultValue
	 */
	public String getPropertyDefaultValue() {
		return this.defaultValue;
	}

	/**
	 * @return the dependsOn attribute
	 */
	public String getDependsOn() {
		return dependsOn;
	}

	/**
	 * Set the dependsOn attribute.
	 * @param dependsOnText the text value for the dependsOn attribute
	 */
	public void setDependsOn(String dependsOnText) {
		dependsOn = dependsOnText;
	}
	
	/**
	 * @return the omitIfDefault attribute
	 */
	public boolean getOmitIfDefault() {
		return omitIfDefault;
	}

	/**
	 * Set the omitIfDefault attribute
	 * @param omitIfDefaultValue the boolean value for omitIfDefault
	 */
	public void setOmitIfDefault(boolean omitIfDefaultValue) {
		omitIfDefault = omitIfDefaultValue;
	}

	/**
	 * @return the displayOrder attribute
	 */
	public Integer getDisplayOrder() {
		return displayOrder;
	}

	/**
	 * @return the tooltip value
	 */
	public String getTooltip() {
		return this.tooltip;
	}

	/**
	 * @return the helpContextId value
	 */
	public String getHelpContextId() {
		return this.helpContextId;
	}

	@Override
	public int compareTo(ServiceExtensionProperty sep)
	{
		if (displayOrder != null) {
			if (sep.getDisplayOrder() != null) {
				int result = displayOrder.compareTo(sep.getDisplayOrder());
				//Same order: order them by label
				return result != 0 ? result : this.getPropertyLabel().compareTo(sep.getPropertyLabel());
			} else {
				//This property has an order, but that property doesn't: order this property before that
				return -1;
			}
		} else {
			if (sep.getDisplayOrder() != null) {
				//This property doesn't have an order, but that property does: order this property after that
				return 1;
			} else {
				//Neither property has an order: order them by label
				return this.getPropertyLabel().compareTo(sep.getPropertyLabel());
			}
		}
	}

	@Override
	public String toString() {
		String s = "Name: " + propertyName + "\n";
		s += "Type: " + propertyType + "\n";
		s += "Required: " + String.valueOf(isRequired) + "\n";
		s += "Label: " + propertyLabel + "\n";
		// Throws a NullPointerException if accepted values were passed as null.
		s += "Accepted values: " + propertyAcceptedValues.toString() + "\n";
		s += "Default value: " + defaultValue + "\n";
		s += "Depends on value: " + dependsOn + "\n";
		s += "Omit if default: " + omitIfDefault + "\n";
		s += "Display order value: " + displayOrder + "\n";
		s += "Tooltip value: " + tooltip + "\n";
		s += "Help context id value: " + helpContextId;
		
		return s;
	}

}
