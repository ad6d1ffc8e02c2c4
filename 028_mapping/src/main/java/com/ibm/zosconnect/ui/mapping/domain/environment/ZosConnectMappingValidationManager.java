/*
 * Validates a mapping object by passing it to the validator held by the mapping's z/OS Connect
 * domain, then prunes problem markers on the mapping file. validateMappingObject finds the mapping
 * root, then the domain, then the domain's validator, and returns that validator's problem list
 * unchanged. Marker cleanup runs after validation, so it sees the mapping as it stands then. A
 * CoreException during cleanup is logged and not thrown, so callers still get the problems.
 */
package com.ibm.zosconnect.ui.mapping.domain.environment;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.util.EclipseResourceUtils;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.validators.IValidationOptions;
import com.ibm.msl.mapping.validators.IValidationProblem;
import com.ibm.msl.mapping.xml.validation.EclipseGDMValidationManager;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.util.ArrayUtilz;
import com.ibm.zosconnect.ui.mapping.domain.ZosConnectMappingDomain;
import com.ibm.zosconnect.ui.mapping.domain.util.ZosConnectMappingValidator;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;

/**
 * This validation manager delegates to a {@link ZosConnectMappingValidator} to validate objects.
 */
public class ZosConnectMappingValidationManager extends EclipseGDMValidationManager {

    public static final String  COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.msl.mapping.xml.validation.EclipseGDMValidationManager#validateMappingObject(org.eclipse.emf.ecore.
     * EObject, com.ibm.msl.mapping.validators.IValidationOptions)
     */
    @Override
    public List<IValidationProblem> validateMappingObject(EObject object, IValidationOptions options) {
        MappingRoot mappingRoot = ModelUtils.getMappingRoot(object);
        // Both casts need the root's domain to be a ZosConnectMappingDomain whose validator is a
        // ZosConnectMappingValidator; any other domain or validator type throws ClassCastException
        // here.
        ZosConnectMappingDomain domain = (ZosConnectMappingDomain) ModelUtils.getMappingDomain(mappingRoot);
        ZosConnectMappingValidator validator = (ZosConnectMappingValidator)domain.getMappingDomainValidator();
        List<IValidationProblem> problems = validator.validateMappingObject(object, options);
        try {
            // Stale markers are removed after each validation; without this, markers for deleted
            // mapping objects would stay on the file.
            cleanUpMappingMarkers(mappingRoot);
        } catch (CoreException e) {
            ZosConnectUILogger.warn("failed to clean up mapping markers", e);
        }
        return problems;
    }
    
    /**
     * Deletes the mapping problem markers whose object no longer exists in the mapping.
     */
    public void cleanUpMappingMarkers(MappingRoot mappingRoot) throws CoreException {
        IFile mappingFile = EclipseResourceUtils.getMappingFile(mappingRoot);
        // Collects markers of the mapping problem type, including subtypes, on the file and at
        // every depth below it.
        IMarker[] markers = mappingFile.findMarkers("com.ibm.msl.mapping.mappingProblem", true, IResource.DEPTH_INFINITE);
        // With no markers there is nothing to prune, so the URI list is never built.
        if (ArrayUtilz.isEmpty(markers)) {
            return;
        }
        // Holds the URIs of every object in the current mapping; a marker is stale when its
        // objectId is not in this list.
        List<String> mappingObjectUris = ZosConnectMappingUtil.getAllSupportedMappingObjectUris(mappingRoot);
        for (IMarker marker : markers) {
            String markerObjectUri = marker.getAttribute("objectId", StringUtils.EMPTY);
            // A marker with no objectId attribute reads as the empty string and is kept. Only a
            // non-blank id missing from the list is deleted; for example, an id naming a mapping
            // that was removed.
            if (!StringUtils.isBlank(markerObjectUri) && !mappingObjectUris.contains(markerObjectUri)) {
                marker.delete();
            }
        }
    }
}
