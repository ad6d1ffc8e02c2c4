// Stand-in for com.ibm.msl.mapping.environment.MappingEnvironmentRegistry of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.environment;

import java.util.List;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.api.environment.MappingEnvironment;
import com.ibm.msl.mapping.impl.Extensions;
import com.ibm.msl.mapping.xml.domain.EclipseGDMMappingEnvironment;

/**
 * Finds the environment of a mapping root among the contributions to
 * {@code com.ibm.msl.mapping.environments}.
 */
public final class MappingEnvironmentRegistry {

    private static List<MappingEnvironment> environments;
    private static final MappingEnvironment DEFAULT = new EclipseGDMMappingEnvironment();

    private MappingEnvironmentRegistry() {
    }

    /**
     * @param mappingRoot a mapping root
     * @return the accepting environment with the highest specialisation priority, or the workbench
     *         environment when none is contributed
     */
    public static synchronized MappingEnvironment getMappingEnvironment(MappingRoot mappingRoot) {
        if (environments == null) {
            environments = Extensions.create("com.ibm.msl.mapping.environments", MappingEnvironment.class);
        }
        MappingEnvironment best = null;
        for (MappingEnvironment environment : environments) {
            if (environment.isMapInEnvironment(mappingRoot)
                    && (best == null || environment.getSpecializationPriority() > best.getSpecializationPriority())) {
                best = environment;
            }
        }
        return best != null ? best : DEFAULT;
    }
}
