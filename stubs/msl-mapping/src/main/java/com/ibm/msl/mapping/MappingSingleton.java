// Stand-in for com.ibm.msl.mapping.MappingSingleton of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping;

import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;

import com.ibm.msl.mapping.util.MappingResourceImpl;

/**
 * Creates resource sets that read {@code .map} documents and schemas.
 */
public final class MappingSingleton {

    private MappingSingleton() {
    }

    /**
     * @param uriMap URI mappings to apply (from URI to URI), may be empty
     * @return a resource set that loads {@code .map} files as mapping resources and {@code .xsd} files as schemas
     */
    public static ResourceSet createMappingResourceSet(Map<?, ?> uriMap) {
        ResourceSet resourceSet = new ResourceSetImpl();
        resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("map", new Resource.Factory() {
            @Override
            public Resource createResource(URI uri) {
                return new MappingResourceImpl(uri);
            }
        });
        resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xsd", new XSDResourceFactoryImpl());
        for (Map.Entry<?, ?> entry : uriMap.entrySet()) {
            if (entry.getKey() instanceof URI && entry.getValue() instanceof URI) {
                resourceSet.getURIConverter().getURIMap().put((URI) entry.getKey(), (URI) entry.getValue());
            }
        }
        return resourceSet;
    }
}
