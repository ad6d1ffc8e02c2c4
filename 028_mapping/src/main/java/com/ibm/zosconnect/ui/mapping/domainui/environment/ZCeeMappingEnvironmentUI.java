/*
 * Specializes the Eclipse GDM mapping environment UI, keeping the superclass's check of whether a
 * map belongs to the environment and adding a fixed specialization priority.
 */
package com.ibm.zosconnect.ui.mapping.domainui.environment;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.ui.environment.EclipseGDMMappingEnvironmentUI;

@SuppressWarnings("restriction")
public class ZCeeMappingEnvironmentUI extends EclipseGDMMappingEnvironmentUI {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. "
			+ "5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved."
			+ " US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public ZCeeMappingEnvironmentUI() {
		super();
	}

	@Override
	public boolean isMapInEnvironementUI(MappingRoot map) {
		// Forward the call to the super class
		return super.isMapInEnvironementUI(map);
	}

	/**
	 * Returns the constant 6 on every call and reads no instance state, so every instance reports
	 * the same priority.
	 */
	public int getSpecializationPriority() {
		return 6;
	}
}
