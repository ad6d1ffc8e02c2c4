package com.ibm.zosconnect.ui.mapping.domain.environment;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.util.EclipseResourceUtils;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.validators.IValidationOptions;
import com.ibm.msl.mapping.validators.IValidationProblem;
import com.ibm.msl.mapping.xml.validation.EclipseGDMValidationManager;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ArrayUtilz;
import com.ibm.zosconnect.ui.mapping.domain.ZCeeMappingDomain;
import com.ibm.zosconnect.ui.mapping.domain.util.ZCeeMappingValidator;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;

/**
 * z OS Connect specific implementation of the {@link EclipseGDMValidationManager}.
 */
public class ZCeeMappingValidationManager extends EclipseGDMValidationManager {

  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  public List<IValidationProblem> validateMappingObject(EObject object, IValidationOptions options) {

    MappingRoot mappingRoot = ModelUtils.getMappingRoot(object);
    // Casts without checking, so this manager requires the root to use ZCeeMappingDomain; any
    // other domain throws ClassCastException.
    ZCeeMappingDomain domain = (ZCeeMappingDomain)ModelUtils.getMappingDomain(mappingRoot);
    ZCeeMappingValidator validator = (ZCeeMappingValidator)domain.getMappingDomainValidator();
    List<IValidationProblem> problems = validator.validateMappingObject(object, options);

    // Remove problem markers left behind for mapping objects that no longer exist
    try {
      // Marker cleanup runs after validation on every call, and its failure is only logged, so
      // validation results are still returned.
      cleanUpMappingMarkers(mappingRoot);
    }
    catch (CoreException e) {
      ZCeeUILogger.warn("failed to clean up mapping markers", e);
    }

    return problems;
  }

  /**
   * Removes markers on mapping file that are for an object that is no longer supported by z OS
   * Connect in it's current state.
   */
  public void cleanUpMappingMarkers(MappingRoot mappingRoot) throws CoreException {

    IFile mappingFile = EclipseResourceUtils.getMappingFile(mappingRoot);
    // Searches mapping problem markers on the file and everything below it.
    IMarker[] markers = mappingFile.findMarkers("com.ibm.msl.mapping.mappingProblem", true,
        IResource.DEPTH_INFINITE);

    // If there are no markers to be removed then we should exit now.
    if (ArrayUtilz.isEmpty(markers)) {
      return;
    }

    List<String> mappingObjectUris = ZCeeMappingUtil.getAllSupportedMappingObjectUris(mappingRoot);

    for (IMarker marker : markers) {

      // A marker with no objectId comes back as empty, and the isBlank check below keeps it.
      String markerObjectUri = marker.getAttribute("objectId", StringUtils.EMPTY);

      // If the marker object is not in the list of mapping object Ids, remove the marker
      if (!StringUtils.isBlank(markerObjectUri) && !mappingObjectUris.contains(markerObjectUri)) {
        // Deletes any marker whose object URI is not among the currently supported mapping
        // objects, including markers from earlier validations.
        marker.delete();
      }
    }

  }

}
