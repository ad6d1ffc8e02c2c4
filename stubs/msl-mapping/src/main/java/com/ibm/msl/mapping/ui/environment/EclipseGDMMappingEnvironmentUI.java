// Stand-in for com.ibm.msl.mapping.ui.environment.EclipseGDMMappingEnvironmentUI of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.environment;

import com.ibm.msl.mapping.MappingRoot;

/**
 * The editor environment of the workbench. Environment UIs are contributed to
 * {@code com.ibm.msl.mapping.environmentsUI}; the editor opens a root only when an environment UI accepts
 * it.
 */
public class EclipseGDMMappingEnvironmentUI {

    /**
     * @param map a mapping root
     * @return whether this environment shows it
     */
    public boolean isMapInEnvironementUI(MappingRoot map) {
        return map != null;
    }

    /**
     * @return the priority among environments that accept the same root
     */
    public int getSpecializationPriority() {
        return 0;
    }
}
