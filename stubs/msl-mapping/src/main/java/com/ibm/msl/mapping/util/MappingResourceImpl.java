// Stand-in for com.ibm.msl.mapping.util.MappingResourceImpl of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

import com.ibm.msl.mapping.xml.resources.impl.XMLMappingLoad;
import com.ibm.msl.mapping.xml.resources.impl.XMLMappingSave;

/**
 * The EMF resource of a {@code .map} document.
 */
public class MappingResourceImpl extends ResourceImpl {

    /**
     * Creates a resource without a URI.
     */
    public MappingResourceImpl() {
        super();
    }

    /**
     * @param uri the document's URI
     */
    public MappingResourceImpl(URI uri) {
        super(uri);
    }

    @Override
    protected void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
        new XMLMappingLoad().load(this, inputStream, options);
    }

    @Override
    protected void doSave(OutputStream outputStream, Map<?, ?> options) throws IOException {
        new XMLMappingSave().save(this, outputStream, options);
    }

    private final Map<Object, Object> defaultLoadOptions = new java.util.HashMap<Object, Object>();
    private final Map<Object, Object> defaultSaveOptions = new java.util.HashMap<Object, Object>();

    /**
     * @return the options used when a load is given none (none are needed; callers may add theirs)
     */
    public Map<Object, Object> getDefaultLoadOptions() {
        return defaultLoadOptions;
    }

    /**
     * @return the options used when a save is given none (none are needed; callers may add theirs)
     */
    public Map<Object, Object> getDefaultSaveOptions() {
        return defaultSaveOptions;
    }

    /**
     * The document keeps no line positions, so an object's line is not known.
     *
     * @param object a model object of this resource
     * @return -1
     */
    public int getLineNumber(EObject object) {
        return -1;
    }
}
