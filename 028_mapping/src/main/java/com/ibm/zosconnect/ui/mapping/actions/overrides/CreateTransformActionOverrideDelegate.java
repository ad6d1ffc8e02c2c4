/*
 * Builds the create-transform command through the inherited implementation, then applies inline
 * XSD annotations to the event's first input designator and first output designator. It returns
 * that same command unchanged.
 */
package com.ibm.zosconnect.ui.mapping.actions.overrides;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.xml.ui.actions.CreateTransformActionDelegate;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingAnnotator;

import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.Command;

public class CreateTransformActionOverrideDelegate extends CreateTransformActionDelegate {
	
	public static final String COPYRIGHT  = "Licensed Material - Property of Examplesoft. " //$NON-NLS-1$
		+ "5655-CEE (C) Copyright Examplesoft Ltd. 2015, 2017. All Rights Reserved. " //$NON-NLS-1$
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd."; //$NON-NLS-1$


	@Override
	protected Command getCommand() {
		// The annotations below are applied while the command is being built, so they take effect
		// even if the returned command is never executed.
		Command cmd = super.getCommand();
		
		Map parameters = getEvent().getParameters();
		// The event parameters carry raw lists under the "InputDesignator" and "OutputDesignator"
		// keys; their members are cast to MappingDesignator below.
		List inputs = (List)parameters.get("InputDesignator"); //$NON-NLS-1$
		List outputs = (List)parameters.get("OutputDesignator"); //$NON-NLS-1$
		
		// Only the first designator on each side is annotated; others in the lists are left as
		// they are.
		MappingDesignator input = (MappingDesignator)ListUtilz.getFirstMember(inputs);
		MappingDesignator output = (MappingDesignator)ListUtilz.getFirstMember(outputs);
		
		ZCeeMappingAnnotator.applyInlineXsdAnnotations(input);
		ZCeeMappingAnnotator.applyInlineXsdAnnotations(output);

		return cmd;
	}
}
