// Stand-in for com.ibm.msl.mapping.api.utils.InputStreamUtils of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.api.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceImpl;

/**
 * Reads models from streams.
 */
public final class InputStreamUtils {

    private InputStreamUtils() {
    }

    /**
     * @param resourceSet the resource set to put the schema in
     * @param in the schema document
     * @param uri the URI to give the schema resource
     * @return the schema read
     * @throws IOException when the stream cannot be read
     */
    public static XSDSchema loadXSDFromInputStream(ResourceSet resourceSet, InputStream in, String uri) throws IOException {
        XSDResourceImpl resource = new XSDResourceImpl(URI.createURI(uri));
        resourceSet.getResources().add(resource);
        resource.load(in, new HashMap<Object, Object>());
        return resource.getSchema();
    }

    /**
     * Reads the inlined schema number {@code index} of a mapping document: the schema resource gets the
     * URI {@code schema_<index>.xsd} next to the mapping document, replacing a resource of that URI.
     *
     * @param resourceSet the mapping's resource set
     * @param mappingUri the URI of the mapping document
     * @param index the number of the inlined schema
     * @param in the schema document
     * @return the schema read
     * @throws IOException when the stream cannot be read
     */
    public static XSDSchema loadXSDFromInputStream(ResourceSet resourceSet, String mappingUri, int index, InputStream in)
            throws IOException {
        URI uri = URI.createURI("schema_" + index + ".xsd").resolve(URI.createURI(mappingUri));
        org.eclipse.emf.ecore.resource.Resource previous = resourceSet.getResource(uri, false);
        if (previous != null) {
            resourceSet.getResources().remove(previous);
        }
        return loadXSDFromInputStream(resourceSet, in, uri.toString());
    }
}
