// Stand-in for com.ibm.msl.mapping.api.environment.MappingEnvironment of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.api.environment;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.api.validation.MappingValidationManager;

/**
 * The environment a mapping root is edited in: which validation applies. Environments are
 * contributed to {@code com.ibm.msl.mapping.environments} (element {@code environment}, attribute
 * {@code class}); of those that accept a root, the one with the highest specialisation priority wins.
 */
public abstract class MappingEnvironment {

    /**
     * @return the priority among environments that accept the same root
     */
    public int getSpecializationPriority() {
        return 0;
    }

    /**
     * @param mappingRoot a mapping root
     * @return whether this environment handles it
     */
    public abstract boolean isMapInEnvironment(MappingRoot mappingRoot);

    /**
     * @param mappingRoot a mapping root
     * @return the validation manager for it
     */
    public abstract MappingValidationManager getMappingEnvironmentValidationManager(MappingRoot mappingRoot);
}
