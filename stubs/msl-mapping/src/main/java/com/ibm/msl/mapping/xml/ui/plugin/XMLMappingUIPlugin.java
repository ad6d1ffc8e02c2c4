// Stand-in for com.ibm.msl.mapping.xml.ui.plugin.XMLMappingUIPlugin of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.plugin;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Images of the XML mapping editor, loaded from this bundle.
 */
public final class XMLMappingUIPlugin {

    private XMLMappingUIPlugin() {
    }

    /**
     * @param path a path in the bundle, e.g. {@code icons/obj16/element.gif}
     * @return the image, or the missing-image descriptor when there is none
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        URL url = XMLMappingUIPlugin.class.getClassLoader().getResource(path);
        return url == null ? ImageDescriptor.getMissingImageDescriptor() : ImageDescriptor.createFromURL(url);
    }
}
