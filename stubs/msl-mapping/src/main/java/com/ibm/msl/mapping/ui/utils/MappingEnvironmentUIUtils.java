// Stand-in for com.ibm.msl.mapping.ui.utils.MappingEnvironmentUIUtils of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.utils;

import java.util.List;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.impl.Extensions;
import com.ibm.msl.mapping.ui.actions.IMappingActionProvider;
import com.ibm.msl.mapping.ui.domain.DomainUI;
import com.ibm.msl.mapping.ui.environment.EclipseGDMMappingEnvironmentUI;
import com.ibm.msl.mapping.xml.ui.domain.XMLMappingDomainUI;

/**
 * Finds the editor side of a mapping root.
 */
public final class MappingEnvironmentUIUtils {

    private static List<DomainUI> domainUIs;
    private static List<EclipseGDMMappingEnvironmentUI> environmentUIs;

    private MappingEnvironmentUIUtils() {
    }

    /**
     * @param mappingRoot a mapping root
     * @return the domain UI contributed for its domain id and extension, or the XML one
     */
    public static synchronized DomainUI getDomainUI(MappingRoot mappingRoot) {
        if (domainUIs == null) {
            domainUIs = Extensions.create("com.ibm.msl.mapping.domainsUI", DomainUI.class);
            domainUIs.add(new XMLMappingDomainUI());
        }
        DomainUI plain = null;
        for (DomainUI domainUI : domainUIs) {
            if (domainUI.getDomainID().equals(mappingRoot.getDomainID())) {
                String extension = domainUI.getDomainExtensionID();
                if (extension != null && extension.equals(mappingRoot.getDomainIDExtension())) {
                    return domainUI;
                }
                if (extension == null && plain == null) {
                    plain = domainUI;
                }
            }
        }
        return plain;
    }

    /**
     * @param mappingRoot a mapping root
     * @return the accepting environment UI with the highest priority, or null when none accepts it
     */
    public static synchronized EclipseGDMMappingEnvironmentUI getEnvironmentUI(MappingRoot mappingRoot) {
        if (environmentUIs == null) {
            environmentUIs = Extensions.create("com.ibm.msl.mapping.environmentsUI", EclipseGDMMappingEnvironmentUI.class);
            environmentUIs.add(new EclipseGDMMappingEnvironmentUI());
        }
        EclipseGDMMappingEnvironmentUI best = null;
        for (EclipseGDMMappingEnvironmentUI environmentUI : environmentUIs) {
            if (environmentUI.isMapInEnvironementUI(mappingRoot)
                    && (best == null || environmentUI.getSpecializationPriority() > best.getSpecializationPriority())) {
                best = environmentUI;
            }
        }
        return best;
    }

    /**
     * @param mappingRoot a mapping root
     * @return the editor actions of its domain, or null
     */
    public static IMappingActionProvider getMappingActionProvider(MappingRoot mappingRoot) {
        DomainUI domainUI = getDomainUI(mappingRoot);
        return domainUI == null ? null : domainUI.getMappingActionProvider(mappingRoot);
    }
}
