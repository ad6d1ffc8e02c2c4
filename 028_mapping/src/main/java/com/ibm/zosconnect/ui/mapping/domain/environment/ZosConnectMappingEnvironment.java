package com.ibm.zosconnect.ui.mapping.domain.environment;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.api.refinements.RefinementProvider;
import com.ibm.msl.mapping.api.validation.MappingValidationManager;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.xml.domain.EclipseGDMMappingEnvironment;

/**
 * Implements the construct that establishes a connection between this domain and the Mapping
 * Service. First, the MappingRoot model must have an extension of "zosconnect". Second, this tooling
 * will then use specific validators, providers, etc.
 */
public class ZosConnectMappingEnvironment extends EclipseGDMMappingEnvironment {

    public static final String  COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * The extension value that is used to identify an mapping associated with this domain.
     */
    public static final String ZOSCONNECT_MAPPING_DOMAIN_EXTENSION = "zosconnect";

    /**
     * The ZosConnectMappingValidationManager, created on first use.
     */
    protected ZosConnectMappingValidationManager validationManager;

    /**
     * The ZosConnectRefinementProvider, created on first use.
     */
    protected ZosConnectRefinementProvider refinementProvider;

    /** ZOS Connect Mapping Selector by priority. */
    public int getSpecializationPriority() {
        // Higher priority lets this environment be selected over more general environments that
        // also claim the same mapping; the value 6 is only meaningful relative to the priorities
        // of the other environments.
        return 6;
    }

    /** This domain answers true if the mapping's DomainIDExtension is the value of the extension. */
    public boolean isMapInEnvironment(MappingRoot mappingRoot) {
        // A null root or any other extension (comparison is case-sensitive) answers false, so only
        // roots tagged exactly "zosconnect" use this domain.
        if (mappingRoot != null && ZOSCONNECT_MAPPING_DOMAIN_EXTENSION.equals(mappingRoot.getDomainIDExtension())) {
            return true;
        }
        return false;
    }

    /**
     * This method returns the validation manager that this environment uses when validating mappings and validating
     * at runtime.
     *
     * Overridden to return a {@link ZosConnectMappingValidationManager} instance.
     *
     * @return Return the validation manager that this environment uses when validating mappings and validating
     * at runtime.
     */
    public MappingValidationManager getMappingEnvironmentValidationManager(MappingRoot mappingRoot) {
        // Created lazily once and then shared for every mapping root; the root argument is
        // ignored, and no locking is done, so two first calls on separate threads could each
        // create one.
        if (validationManager == null) {
            validationManager = new ZosConnectMappingValidationManager();
        }
        return validationManager;
    }

    /**
     * This method returns the ZosConnect refinement provider.
     *
     * Overridden to return a {@link ZosConnectRefinementProvider} instance.
     *
     * @return A ZosConnectRefinementProvider.
     */
    public RefinementProvider getRefinementManager(MappingRoot mappingRoot) {
        // The message provider comes from whichever root is passed first; later calls reuse that
        // provider regardless of their root.
        if (refinementProvider == null) {
            refinementProvider = new ZosConnectRefinementProvider(ModelUtils.getMessageProvider(mappingRoot));
        }
        return refinementProvider;
    }
}
