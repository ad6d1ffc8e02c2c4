// Stand-in for com.ibm.msl.mapping.util.EclipseResourceUtils of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;

import com.ibm.msl.mapping.MappingRoot;

/**
 * Workspace resources of a mapping root.
 */
public final class EclipseResourceUtils {

    private EclipseResourceUtils() {
    }

    /**
     * @param mappingRoot a mapping root
     * @return the workspace file of its resource, or null when it is not in the workspace
     */
    public static IFile getIFile(MappingRoot mappingRoot) {
        if (mappingRoot == null || mappingRoot.eResource() == null || mappingRoot.eResource().getURI() == null) {
            return null;
        }
        URI uri = mappingRoot.eResource().getURI();
        if (uri.isPlatformResource()) {
            return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri.toPlatformString(true)));
        }
        if (uri.isFile()) {
            IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(java.net.URI.create(uri.toString()));
            return files.length > 0 ? files[0] : null;
        }
        return null;
    }

    /**
     * @param mappingRoot a mapping root
     * @return its {@code .map} file in the workspace
     */
    public static IFile getMappingFile(MappingRoot mappingRoot) {
        return getIFile(mappingRoot);
    }

    /**
     * @param mappingRoot a mapping root
     * @return the project of its file
     */
    public static IProject getProject(MappingRoot mappingRoot) {
        IFile file = getIFile(mappingRoot);
        return file == null ? null : file.getProject();
    }
}
