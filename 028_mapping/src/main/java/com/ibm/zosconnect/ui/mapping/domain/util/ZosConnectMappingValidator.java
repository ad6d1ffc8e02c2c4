/*
 * Decides which primary refinement (move, assign, remove or task) may be placed on a pair of input
 * and output designators, and validates existing mappings into problem markers. The array-based
 * isAllowedPrimaryRefinement applies structural and state vetoes first, then defers to the private
 * rule based on which designators are present. The Mapping-based overload calls that private rule
 * directly. isInputOrOutputDesignatorAlreadyMapped builds a ZosConnectMappingAnalyzer with the
 * stored type handler on each call. validateMappingObject deletes a mapping's old markers, runs
 * one refinement-specific check, then creates a marker for each problem found. Secondary
 * refinements are never allowed.
 */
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
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.util.ArrayUtilz;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.URIUtilz;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingUtil;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingValidationProblem;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingValidatorUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;

public class ZosConnectMappingValidator extends AbstractCoreValidator {

    public static final String COPYRIGHT =
            "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * Passed to each ZosConnectMappingAnalyzer built in isInputOrOutputDesignatorAlreadyMapped.
     */
    private ITypeHandler typeHandler;

    public ZosConnectMappingValidator(ITypeHandler typeHandler) {
        this.typeHandler = typeHandler;
    }

    @Override
    public boolean isAllowedPrimaryRefinement(MappingDesignator[] inputs, MappingDesignator[] outputs, SemanticRefinement primaryRefinement, MappingContainer parentMapping) {
        // Only the first input and the first output are considered. The null checks below let
        // either one be missing.
        MappingDesignator input = (MappingDesignator) ArrayUtilz.getFirstElement(inputs);
        MappingDesignator output = (MappingDesignator) ArrayUtilz.getFirstElement(outputs);
        // try to retrieve the mapping root from the parent container of the mapping
        MappingRoot mappingRoot = ModelUtils.getMappingRoot(parentMapping);

        // fall back to retrieving the mapping root from the MappingDesignator
        if (mappingRoot == null && input != null) {
            mappingRoot = ModelUtils.getMappingRoot(input);
        }
        if (mappingRoot == null && output != null) {
            mappingRoot = ModelUtils.getMappingRoot(output);
        }

        // These flags feed the move-specific vetoes further down.
        boolean inputNullable = ZosConnectMappingUtil.isNullable(input);
        boolean inputRepeating = ZosConnectMappingUtil.isRepeating(input);
        boolean outputRepeating = ZosConnectMappingUtil.isRepeating(output);
        boolean outputHasRemovedParent = ZosConnectMappingUtil.hasRemovedParent(output);
        boolean outputNullable = ZosConnectMappingUtil.isNullable(output);
        if (input != null) {
            ModelUtils.getMappingForDesignator(input);
        } else if (output != null) {
            ModelUtils.getMappingForDesignator(output);
        }
        
        // Pairs that are simple-to-complex, complex-to-simple or complex-to-complex are refused
        // before any refinement-specific rule runs.
        if (ZosConnectMappingValidatorUtil.isSimpleToComplex(input, output)) {
            return false;
        }
        if (ZosConnectMappingValidatorUtil.isComplexToSimple(input, output)) {
            return false;
        }
        if (ZosConnectMappingValidatorUtil.isComplexToComplex(input, output)) {
            return false;
        }
        // An HTTP input designator that is already passed through cannot be used in a new mapping.
        if(ZosConnectMappingUtil.isHttpInputDesignator(input) && ZosConnectMappingValidatorUtil.isDesignatorPassedThrough(mappingRoot,input)){
            return false;
        }
        if(ZosConnectMappingUtil.isJsonInputFieldDesignator(input) && ZosConnectMappingValidatorUtil.isDesignatorPassedThrough(mappingRoot, output)){
            return false;
        }
        // Refuses the pair if either end already takes part in a mapping under this root. Each
        // call builds and populates a new analyzer.
        if(isInputOrOutputDesignatorAlreadyMapped(mappingRoot, input, output)) {
            return false;
        }
        // The JSON input body node and the JSON output body node cannot be an end of a mapping.
        if (ZosConnectMappingUtil.isJsonInputBodyNode(input)) {
            return false;
        }
        if (ZosConnectMappingUtil.isJsonOutputBodyNode(output)) {
            return false;
        }
        // A move is refused when either side repeats, when the output has a removed parent, or
        // when either side is nullable.
        if (primaryRefinement instanceof MoveRefinement && (inputRepeating || outputRepeating)) {
            return false;
        }
        if (primaryRefinement instanceof MoveRefinement && outputHasRemovedParent) {
            return false;
        }
        if (primaryRefinement instanceof MoveRefinement && (inputNullable || outputNullable)) {
            return false;
        }
        // The presence-based rule makes the final decision. For inputs and outputs that pass every
        // veto above, its result is the method's result.
        if (!isAllowedPrimaryRefinement(input, output, primaryRefinement)) {
            return false;
        }
        return true;
    }

    /**
     * Result by which designators exist. With both, only a move is allowed, and only when neither
     * side is nullable and the output has no removed parent. With only an output, a task is always
     * allowed. A remove is allowed when the output has no mapped descendant and no removed parent.
     * An assign also needs the output to be neither nullable nor repeating, so an assign on a
     * repeating output gives false. With only an input, only a task is allowed. With neither, the
     * result is false.
     */
    private boolean isAllowedPrimaryRefinement(MappingDesignator input, MappingDesignator output,
            SemanticRefinement primaryRefinement) {
        boolean retVal = false;

        boolean hasInput = (input != null);
        boolean hasOutput = (output != null);

        boolean inputNullable = ZosConnectMappingUtil.isNullable(input);
        boolean outputNullable = ZosConnectMappingUtil.isNullable(output);
        boolean outputRepeats = ZosConnectMappingUtil.isRepeating(output);
        boolean outputHasMappedDescendant = ZosConnectMappingUtil.hasMappedDescendant(output);
        boolean outputHasRemovedParent = ZosConnectMappingUtil.hasRemovedParent(output);

        if (hasInput && hasOutput) {
            if (primaryRefinement instanceof MoveRefinement && !inputNullable && !outputNullable
                    && !outputHasRemovedParent) {
                retVal = true;
            }
        } else if (!hasInput && hasOutput) {
            // An unmapped output allows a task refinement, or a remove or assign refinement when its conditions hold.
            if (primaryRefinement instanceof TaskRefinement) {
                retVal = true;
            } else if (primaryRefinement instanceof RemoveRefinement) {
                if (!outputHasMappedDescendant && !outputHasRemovedParent)
                    retVal = true;
            } else if (ModelUtils.isAssignRefinement(primaryRefinement)) {
                if (!outputNullable && !outputHasMappedDescendant && !outputHasRemovedParent && !outputRepeats)
                    retVal = true;
            }
        } else if (hasInput && !hasOutput) {
            // Only allow adding a task refinement to an unmapped input
            if (primaryRefinement instanceof TaskRefinement) {
                retVal = true;
            }
        }

        return retVal;
    }

    @Override
    public boolean isAllowedPrimaryRefinement(Mapping existingMapping, SemanticRefinement primaryRefinement) {
        // For an existing mapping only its first input and first output are used. The vetoes of
        // the array-based overload are not applied, including the already-mapped check.
        MappingDesignator input = (MappingDesignator) ListUtilz.getFirstMember(existingMapping.getInputs());
        MappingDesignator output = (MappingDesignator) ListUtilz.getFirstMember(existingMapping.getOutputs());
        return isAllowedPrimaryRefinement(input, output, primaryRefinement);
    }

    @Override
    public boolean isAllowedSecondaryRefinement(Mapping existingMapping, SemanticRefinement secondaryRefinement) {
        // there is no secondary mapping refinements at this time in the supported refinements in the manager
        return false;
    }

    /**
     * Checks if one of the designators is involved in an existing mapping.
     * This method will first build an index of all the mappings,
     * then check each designator against it.
     *
     * @param mappingRoot, the mapping root whose mappings are searched
     * @param inputDesignator, a mapping designator that should be a root mapping input
     * @param outputDesignator, a mapping designator that should be a root mapping output
     *
     * @return boolean, true if either input or output is involved in an existing mapping
     */
    public boolean isInputOrOutputDesignatorAlreadyMapped(MappingRoot mappingRoot, MappingDesignator inputDesignator, MappingDesignator outputDesignator) {
        boolean retVal = false;

        // When both designators are null the method returns false without building an analyzer.
        if (inputDesignator == null && outputDesignator == null)
            return false;

        ZosConnectMappingAnalyzer mappingAnalyzer = new ZosConnectMappingAnalyzer(mappingRoot, typeHandler);
        // populate() runs before any query, on a new analyzer for this root.
        mappingAnalyzer.populate();

        // check whether this input is already mapped
        if (!retVal && inputDesignator != null) {
            // The output is checked only when the input is not already mapped; the first hit
            // decides.
            retVal = mappingAnalyzer.isDesignatorInvolvedInAMapping(inputDesignator);
        }
        // check whether this output is already mapped
        if (!retVal && outputDesignator != null) {
            retVal = mappingAnalyzer.isDesignatorInvolvedInAMapping(outputDesignator);
        }
        return retVal;
    }

    @Override
    public List<IValidationProblem> validateMappingObject(EObject object, IValidationOptions options) {
        List<IValidationProblem> problems = new ArrayList<IValidationProblem>();

        // Objects that are not Mapping instances give an empty problem list.
        if (object instanceof Mapping) {
            Mapping mapping = (Mapping) object;
            MappingRoot mappingRoot = ModelUtils.getMappingRoot(mapping);
            IFile mappingFile = EclipseResourceUtils.getMappingFile(mappingRoot);
            // delete existing markers on the object
            try {
                // Markers already on this mapping are deleted before revalidation, so repeated
                // validation does not pile up duplicate markers.
                ZosConnectMappingValidationProblem.deleteMarkers(mappingFile.getLocation(), mapping);
            } catch (CoreException e) {
                ZosConnectUILogger.warn("failed to delete problem markers for mapping object {0}", e, URIUtilz.getEObjectURI(mapping));
            }
            // Only the first matching refinement kind is validated, in this order: move, then
            // assign, then remove. A mapping with none of these gets no problems.
            if (ModelUtils.hasMoveRefinement(mapping)) {
                ZosConnectMappingValidatorUtil.validateMoveMapping(mapping, mappingFile, problems);
            } else if (ModelUtils.hasAssignRefinement(mapping)) {
                ZosConnectMappingValidatorUtil.validateAssignMapping(mapping, mappingFile, problems);
            }else if (ZosConnectMappingUtil.hasRemoveRefinement(mapping)) {
               ZosConnectMappingValidatorUtil.validateRemoveMapping(mapping, mappingFile, problems);
            }
            
            // The cast needs every problem to be a ZosConnectMappingValidationProblem. If creating
            // one marker fails, the failure is logged and the loop goes on to the next problem.
            for (IValidationProblem problem : problems) {
                try {
                    ((ZosConnectMappingValidationProblem) problem).createMarker();
                } catch (CoreException e) {
                    ZosConnectUILogger.warn("failed to create problem marker for mapping object {0}", e, URIUtilz.getEObjectURI(mapping));
                }
            }
        } 

        // The problem list is returned even when deleting or creating markers failed.
        return problems;
    }
}
