/*
 * Specializes the library's transform-creation command so that the caller chooses which refinement
 * ID is reported as preferred. All other constructor arguments pass unchanged to the base class,
 * and the overriding getter returns the caller's ID in place of the base one.
 */
package com.ibm.zosconnect.ui.mapping.commands;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.ui.commands.CommandData;
import com.ibm.msl.mapping.ui.commands.CreateTransformCommand;
import com.ibm.msl.mapping.ui.utils.Transform;

import java.util.List;

public class ZosConnectCreateTransformCommand extends CreateTransformCommand {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Software Co. 5655-CEE (C) Copyright Example Software Co. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";
	/**
	 * This initial value is always replaced by the only constructor, so passing null there makes
	 * the getter return null.
	 */
	private String preferredValidRefinementID = "http://www.ibm.com/2008/ccl/Mapping/assign"; //$NON-NLS-1$
	
	public ZosConnectCreateTransformCommand(final List<MappingDesignator> inputs,
			final List<MappingDesignator> outputs, final Mapping parentMapping,
			final Transform transform, final CommandData cmdData,
			final String preferredValidRefinementID) {
		super(inputs, outputs, parentMapping, transform, cmdData);
		this.preferredValidRefinementID = preferredValidRefinementID;
	}
	
	/**
	 * @return a system string identifier for the refinement
	 */
	@Override
	protected String getPreferredValidRefinementID() { 
		return this.preferredValidRefinementID;
	}//getPreferredValidRefinementID
	
}//ZosConnectCreateTransformCommand
