/*
 * Checked exception carrying only a message; ServiceExtensionProperty builds one when a
 * displayOrder value fails to parse as an integer, then logs it and shows an error dialog.
 */
package com.ibm.zosconnect.ui.service.controllers.exceptions;

public class ServiceTypeExtensionException extends Exception{
	public static final String COPYRIGHT = "Licensed Material - Property of ExampleCo. 5655-CEE (C) Copyright ExampleCo 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";

	public ServiceTypeExtensionException(String message) {
		super(message);
	}
	
	
}
