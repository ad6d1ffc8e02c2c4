// Stand-in for com.ibm.msl.mapping.domain.DomainHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.domain;

import java.io.IOException;
import java.io.UncheckedIOException;

import com.ibm.msl.mapping.MappingRoot;

/**
 * Domain operations on a mapping root.
 */
public class DomainHandler {

    /**
     * Writes the mapping root to its resource.
     *
     * @param mappingRoot the root to save
     */
    public void save(MappingRoot mappingRoot) {
        try {
            mappingRoot.eResource().save(null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * @return whether the user may add inputs and outputs of his own
     */
    public boolean isAllowedUserDefinedMappingInputOutput() {
        return false;
    }
}
