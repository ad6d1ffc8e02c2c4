package com.ibm.zosconnect.ui.mapping.domain.util;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingContainer;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.MoveRefinement;
import com.ibm.msl.mapping.RemoveRefinement;
import com.ibm.msl.mapping.SemanticRefinement;
import com.ibm.msl.mapping.TaskRefinement;
import com.ibm.msl.mapping.domain.ITypeHandler;
import com.ibm.msl.mapping.util.EclipseResourceUtils;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.validators.AbstractCoreValidator;
import com.ibm.msl.mapping.validators.IValidationOptions;
import com.ibm.msl.mapping.validators.IValidationProblem;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ArrayUtilz;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.URIUtilz;
import com.ibm.zosconnect.ui.common.validation.MappingValidationProblem2;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingUtil;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingValidatorUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;

/**
 * Decides which refinements may be used between a source and target designator, and after an edit
 * replaces a mapping's problem markers with fresh ones.
 */
public class ZCeeMappingValidator extends AbstractCoreValidator {

	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft Ltd. 5655-CEE (C) Copyright Examplesoft Ltd. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

	/*
	 * Private variables
	 */
	private ITypeHandler typeHandler;

	/**
	 * Constructor
	 */
	public ZCeeMappingValidator (ITypeHandler typeHandler) {
		this.typeHandler = typeHandler;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.msl.mapping.validators.IMappingValidator#isAllowedPrimaryRefinement(com.ibm.msl.mapping.MappingDesignator[], com.ibm.msl.mapping.MappingDesignator[], com.ibm.msl.mapping.SemanticRefinement, com.ibm.msl.mapping.MappingContainer)
	 */
	public boolean isAllowedPrimaryRefinement (
			MappingDesignator[] inputs, 
			MappingDesignator[] outputs, 
			SemanticRefinement primaryRefinement, 
			MappingContainer parentMapping) 
	{
		boolean retVal = false;
		// Only the first input and output are considered; any further designators in the arrays
		// are ignored. Either one may be null.
		MappingDesignator input = ArrayUtilz.getFirstElement(inputs);
		MappingDesignator output = ArrayUtilz.getFirstElement(outputs);
		// The root is taken from the parent first, then from the input, then from the output, so a
		// mapping being created without a parent still resolves a root.
		MappingRoot mappingRoot = ModelUtils.getMappingRoot(parentMapping);
		if (mappingRoot == null && input != null) {
			mappingRoot = ModelUtils.getMappingRoot(input);
		}
		if (mappingRoot == null && output != null) {
			mappingRoot = ModelUtils.getMappingRoot(output);
		}
		boolean inputNullable = ZCeeMappingUtil.isNullable(input);
		boolean outputHasRemovedParent = ZCeeMappingUtil.hasRemovedParent(output);
		boolean outputNullable = ZCeeMappingUtil.isNullable(output);

		if (input != null) {
			ModelUtils.getMappingForDesignator(input);
		}
		else if (output != null) {
			ModelUtils.getMappingForDesignator(output);
		}

		// rule 1 - we can't map single to repeating loop
		if (ZCeeMappingValidatorUtil.isSimpleToComplex(input, output)) {
			retVal = false;
		}

		// rule 2 - we can't map complex (inc. array) to simple
		else if (ZCeeMappingValidatorUtil.isComplexToSimple(input, output)) {
			retVal = false;
		}

		// rule 3 - we can't map repeating loop to repeating loop
		else if (ZCeeMappingValidatorUtil.isComplexToComplex(input, output)) {
			retVal = false;
		}

		// rule 4 - we can't map a passthrough source designator (such as http header etc)
		else if (ZCeeMappingUtil.isHttpInputDesignator(input)
				&& ZCeeMappingValidatorUtil.isDesignatorPassedThrough(mappingRoot, input)) {
			retVal = false;
		}

		// rule 4 - we can't map a newly created output json var to a passthrough
		// target designator (such as http etc)
		else if (ZCeeMappingUtil.isJsonInputFieldDesignator(input) 
				&& ZCeeMappingValidatorUtil.isDesignatorPassedThrough(mappingRoot, output)) {
			retVal = false;
		}

		// rule 5 - we can't repeat a mapping once an input or output designator
		// is already involved with a previous mapping
		else if (isInputOrOutputDesignatorAlreadyMapped(mappingRoot, input, output)) {
			retVal = false;
		}

		// rule 6 - we can't map to or from a json schema body node
		else if (ZCeeMappingUtil.isJsonInputBodyNode(input)) {
			retVal = false;
		}

		// rule 7 - we can't map to or from a json http body node
		else if (ZCeeMappingUtil.isJsonOutputBodyNode(output)) {
			retVal = false;
		}

		// rule 8 - we can't map to a designator which has an ancestor marked as "removed"
		else if (primaryRefinement instanceof MoveRefinement && outputHasRemovedParent) {
			retVal = false;
		}

		// rule 9 - we can't move when a parent is nillable
		else if (primaryRefinement instanceof MoveRefinement && (inputNullable || outputNullable)) {
			retVal = false;
		}

		// the refinement must suit the given designators
		else if (!isAllowedPrimaryRefinement(input, output,primaryRefinement)) {
			retVal = false;
		}

		else {
			// if we get this far then we allow it
			retVal = true;
		}

		return retVal;
	}

	/**
	 * Shared by both public overloads. It picks what is allowed from which designators are
	 * present: with both, only a move of equal array depth; with only an output, a task, remove or
	 * assign; with only an input, only a task. With neither it returns false.
	 */
	private boolean isAllowedPrimaryRefinement(
			MappingDesignator input, 
			MappingDesignator output, 
			SemanticRefinement primaryRefinement) 
	{
		boolean retVal = false;

		boolean hasInput = input != null;
		boolean hasOutput = output != null;

		boolean inputNullable = ZCeeMappingUtil.isNullable(input);
		int inputArrayDepth = ZCeeMappingUtil.getArrayDepth(input);
		boolean outputNullable = ZCeeMappingUtil.isNullable(output);
		boolean outputRepeats = ZCeeMappingUtil.isRepeating(output);
		int outputArrayDepth = ZCeeMappingUtil.getArrayDepth(output);
		boolean outputHasMappedDescendant = ZCeeMappingUtil.hasMappedDescendant(output);
		boolean outputHasRemovedParent = ZCeeMappingUtil.hasRemovedParent(output);

		if (hasInput && hasOutput) {

			// allowed if both parents are not nillable and has matching move refinement
			if (primaryRefinement instanceof MoveRefinement) {
				// The equal-depth check means, for example, that depth 1 to depth 1 passes, while
				// depth 1 to depth 0 is refused.
				if (!inputNullable 
						&& !outputNullable
						&& !outputHasRemovedParent
						&& inputArrayDepth == outputArrayDepth) {
					retVal = true;
				}
			}
		}
		else if (!hasInput && hasOutput) {

			// always allowed for a task refinement
			if (primaryRefinement instanceof TaskRefinement) {
				retVal = true;
			}

			// allowed if the output has no mapped descendants and is not marked as being removed
			else if (primaryRefinement instanceof RemoveRefinement) {
				if (!outputHasMappedDescendant
						&& !outputHasRemovedParent) {
					retVal = true;
				}
			}

			// allowed if the output is not nillable, not repeating, has no mapped descendants
			// and is not marked as being removed
			else if (ModelUtils.isAssignRefinement(primaryRefinement)) {
				if (!outputNullable 
						&& !outputHasMappedDescendant
						&& !outputHasRemovedParent
						&& !outputRepeats) {
					retVal = true;
				}
			}
		}
		else if (hasInput && !hasOutput) {

			// allowed only for a task refinement
			if (primaryRefinement instanceof TaskRefinement) {
				retVal = true;
			}
		}

		return retVal;
	}

	/* (non-Javadoc)
	 * @see com.ibm.msl.mapping.validators.IMappingValidator#isAllowedPrimaryRefinement(com.ibm.msl.mapping.Mapping, com.ibm.msl.mapping.SemanticRefinement)
	 */
	public boolean isAllowedPrimaryRefinement (Mapping existingMapping, SemanticRefinement primaryRefinement) {
		// An existing mapping is checked only by the shared refinement rules, not by the
		// structural rules above. As a result, the "already mapped" rule does not reject a mapping
		// for its own designators.
		MappingDesignator input = ListUtilz.getFirstMember(existingMapping.getInputs());
		MappingDesignator output = ListUtilz.getFirstMember(existingMapping.getOutputs());
		return isAllowedPrimaryRefinement (input,output,primaryRefinement);
	}

	/* (non-Javadoc)
	 * @see com.ibm.msl.mapping.validators.IMappingValidator#isAllowedSecondaryRefinement(com.ibm.msl.mapping.Mapping, com.ibm.msl.mapping.SemanticRefinement)
	 */
	public boolean isAllowedSecondaryRefinement (Mapping existingMapping, SemanticRefinement secondaryRefinement) {
		// we don't allow secondary refinements at present
		return false;
	}

	/**
	 * Check whether the two designators are already involved in a previous mapping
	 * @param mappingRoot
	 * @param inputDesignator
	 * @param outputDesignator
	 * @return boolean
	 */
	public boolean isInputOrOutputDesignatorAlreadyMapped (
			MappingRoot mappingRoot, 
			MappingDesignator inputDesignator, 
			MappingDesignator outputDesignator) {

		// A new analyzer is built and filled on every call, so the cost grows with the number of
		// mappings under the root.
		boolean retVal = false;
		if (inputDesignator == null && outputDesignator == null) {
			// nothing to check
			return false;
		}

		// populate the mapping analyzer
		ZCeeMappingAnalyzer mappingAnalyzer = new ZCeeMappingAnalyzer(mappingRoot,typeHandler);
		// Must run before isDesignatorInvolvedInAMapping, because the lookup reads the list that
		// populate fills.
		mappingAnalyzer.populate();

		if (retVal == false && inputDesignator != null) {
			retVal = mappingAnalyzer.isDesignatorInvolvedInAMapping(inputDesignator);
		}
		if (retVal == false && outputDesignator != null) {
			retVal = mappingAnalyzer.isDesignatorInvolvedInAMapping(outputDesignator);
		}
		return retVal;
	}

	/**
	 * @see com.ibm.msl.mapping.validators.IXMLCoreValidator#validateMappingObject(org.eclipse.emf.ecore.EObject, com.ibm.msl.mapping.validators.IValidationOptions)
	 */
	@Override
	public List <IValidationProblem> validateMappingObject (
			EObject object, 
			IValidationOptions options) {

		// Only Mapping objects are validated; any other EObject gets an empty list.
		List<IValidationProblem> problems = new ArrayList<IValidationProblem>();
		if (object instanceof Mapping) {
			Mapping mapping = (Mapping)object;
			MappingRoot mappingRoot =  ModelUtils.getMappingRoot(mapping);
			IFile mappingFile = EclipseResourceUtils.getMappingFile(mappingRoot);

			// delete the existing mapping problems (if any)
			try {
				MappingValidationProblem2.deleteFileMarkers(mappingFile.getLocation(), mapping);
			}
			catch (CoreException e) {
				ZCeeUILogger.warn(
						"failed to delete problem markers for mapping object {0}", 
						e, 
						new Object[]{URIUtilz.getEObjectURI(mapping)});
			}

			List <MappingValidationProblem2> zCeeProblems = new ArrayList<MappingValidationProblem2>();
			// Only one validator runs, picked in the order move, assign, remove. A mapping with
			// none of these refinements yields no problems.
			if (ModelUtils.hasMoveRefinement(mapping)) {
				ZCeeMappingValidatorUtil.validateMoveMapping(mapping, mappingFile, zCeeProblems);
			}
			else if (ModelUtils.hasAssignRefinement(mapping)) {
				ZCeeMappingValidatorUtil.validateAssignMapping(mapping, mappingFile, zCeeProblems);
			}
			else if (ZCeeMappingUtil.hasRemoveRefinement(mapping)) {
				ZCeeMappingValidatorUtil.validateRemoveMapping(mapping, mappingFile, zCeeProblems);
			}
			problems.addAll(zCeeProblems);

			// Every problem here comes from zCeeProblems, so the cast holds. A marker that fails
			// to be created is logged and skipped, and the problem is still returned.
			for (IValidationProblem problem : problems) {
				try {
					((MappingValidationProblem2)problem).createMarker();
				}
				catch (CoreException e) {
					ZCeeUILogger.warn(
							"failed to create problem marker for mapping object {0}", 
							e, 
							new Object[]{URIUtilz.getEObjectURI(mapping)});
				}
			}
		}
		return problems;
	}
}
