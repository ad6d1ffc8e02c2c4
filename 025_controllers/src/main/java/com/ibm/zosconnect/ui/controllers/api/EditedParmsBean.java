package com.ibm.zosconnect.ui.controllers.api;

import java.util.Set;

/**
 * Class used to determine parameters changes made by the user
 */
public class EditedParmsBean {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by " + //$NON-NLS-1$
			"GSA ADP Schedule Contract with Example Vendor"; //$NON-NLS-1$

	/**
	 * Both sets are public and start out null until a caller assigns them.
	 */
	public Set<String> removedParms;
	public Set<String> addedParms;
}
