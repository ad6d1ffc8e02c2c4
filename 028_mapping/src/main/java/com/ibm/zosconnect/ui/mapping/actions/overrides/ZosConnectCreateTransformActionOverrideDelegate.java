/*
 * Hooks the base create-transform action so that, each time its command is requested, the first
 * input and first output designator of the triggering event are passed to the mapping annotator
 * for inline XSD annotations, and the base command is then returned untouched.
 */
package com.ibm.zosconnect.ui.mapping.actions.overrides;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.xml.ui.actions.CreateTransformActionDelegate;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingAnnotator;

import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.Command;

/**
 * Extension of CreateTransformActionDelegate that allows the action lifecycle
 * to be overridden based on runtime context
 */
public class ZosConnectCreateTransformActionOverrideDelegate  extends CreateTransformActionDelegate {

	public static final String COPYRIGHT =
    "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	@Override
	protected Command getCommand() {
		// The base command is built first and returned as is; nothing below changes cmd, since the
		// annotation calls receive only the designators.
		Command cmd = super.getCommand();
		
		Map parameters = getEvent().getParameters();
		// The parameters come from a raw Map, so a value that is not a List fails here with a
		// ClassCastException; only the first designator of each list is annotated, and any others
		// are left alone.
		List inputs = (List) parameters.get("InputDesignator");
		List outputs = (List) parameters.get("OutputDesignator");
		
		MappingDesignator input = (MappingDesignator) ListUtilz.getFirstMember(inputs);
		MappingDesignator output = (MappingDesignator) ListUtilz.getFirstMember(outputs);
		
		ZosConnectMappingAnnotator.applyInlineXsdAnnotations(input);
		ZosConnectMappingAnnotator.applyInlineXsdAnnotations(output);
		
		return cmd;
	}
}
