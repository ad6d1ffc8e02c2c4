/*
 * Decides whether the mapping editor's create-connection action is enabled for the current
 * selection. It looks only at the first selected source part and the first selected target part.
 * It refuses designators whose group is UNMAPPABLE, and designators the domain validator reports
 * as already mapped. Only when all of these checks pass does it defer to the inherited enablement.
 */
package com.ibm.zosconnect.ui.mapping.actions.overrides;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.api.validation.MappingValidator;
import com.ibm.msl.mapping.internal.ui.editor.actions.CreateConnectionActionDelegate;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.mapping.domain.util.ZCeeMappingValidator;
import com.ibm.zosconnect.ui.mapping.util.ZCeeDesignatorGroup;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingUtil;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;

public class CreateConnectionOverrideDelegate extends CreateConnectionActionDelegate {

	public static final String COPYRIGHT  = "Licensed Material - Property of Examplesoft. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright Examplesoft Ltd. 2015, 2018. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd."; //$NON-NLS-1$

	@Override
	public boolean isEnabled() {
		// Without a mapping root there is no mapping domain to validate against, so the action is
		// disabled before the selection is even inspected.
		MappingRoot mappingRoot = getEditor().getMappingRoot();
		if (mappingRoot == null) {
			return false;
		}

		ISelection selection = getSelection();
		List<MappingIOEditPart> sourceParts = getSourceEditParts(selection);
		List<MappingIOEditPart> targetParts = getTargetEditParts(selection);

		// Only the first source and first target part count; any further selected parts are
		// ignored by the checks below.
		MappingIOEditPart sourcePart = ListUtilz.getFirstMember(sourceParts);
		MappingIOEditPart targetPart = ListUtilz.getFirstMember(targetParts);

		// A null designator skips the group check but is still passed to the validator below, so
		// the already-mapped check must accept null input or output.
		MappingDesignator input = ZCeeMappingUtil.getMappingDesignator(sourcePart);
		if (input != null) {
			final ZCeeDesignatorGroup inputGroup = ZCeeMappingUtil.getDesignatorGroup(input);
			if (inputGroup != null && inputGroup == ZCeeDesignatorGroup.UNMAPPABLE) {
				return false;
			} 
		}

		MappingDesignator output = ZCeeMappingUtil.getMappingDesignator(targetPart);
		if (output != null) {
			final ZCeeDesignatorGroup outputGroup = ZCeeMappingUtil.getDesignatorGroup(output);
			if (outputGroup != null && outputGroup == ZCeeDesignatorGroup.UNMAPPABLE) {
				return false;
			}
		}
		
		MappingValidator mappingValidator = ModelUtils.getMappingDomain(mappingRoot).getMappingDomainValidator();
	
		// The cast requires this domain's validator to be a ZCeeMappingValidator; any other
		// validator type would throw ClassCastException here.
		ZCeeMappingValidator validator = (ZCeeMappingValidator) mappingValidator;
		if(validator.isInputOrOutputDesignatorAlreadyMapped(mappingRoot, input, output)) {
			return false;
		}

		// The local checks can only disable the action; when none applies, the inherited rules
		// still decide.
		return super.isEnabled();
	}

}
