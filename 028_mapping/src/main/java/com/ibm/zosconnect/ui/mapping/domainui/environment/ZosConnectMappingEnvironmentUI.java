/*
 * Adapts the Eclipse GDM mapping environment UI, keeping its map recognition unchanged and
 * reporting a fixed specialization priority.
 */
package com.ibm.zosconnect.ui.mapping.domainui.environment;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.ui.environment.EclipseGDMMappingEnvironmentUI;

public class ZosConnectMappingEnvironmentUI extends EclipseGDMMappingEnvironmentUI {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	@Override
	public boolean isMapInEnvironementUI(MappingRoot mapping) {
		// Delegating unchanged keeps map recognition identical to the base class.
		return super.isMapInEnvironementUI(mapping);
	}

	public int getSpecializationPriority() {
		// Constant, independent of any mapping or state.
		return 6;
	}
}
