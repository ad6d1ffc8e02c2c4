// Stand-in for com.ibm.msl.mapping.util.MappingResourceImpl of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingContainer;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.RefinableComponent;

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
     * Fragments are paths of list positions from the root, e.g. {@code /0/@nested.0/@nested.1/@outputs.0}.
     */
    @Override
    public String getURIFragment(EObject object) {
        EObject container = object.eContainer();
        if (container == null) {
            int index = getContents().indexOf(object);
            return index >= 0 ? "/" + index : super.getURIFragment(object);
        }
        if (container.eResource() != this) {
            return super.getURIFragment(object);
        }
        for (Map.Entry<String, List<?>> list : lists(container).entrySet()) {
            int index = list.getValue().indexOf(object);
            if (index >= 0) {
                return getURIFragment(container) + "/@" + list.getKey() + "." + index;
            }
        }
        return super.getURIFragment(object);
    }

    @Override
    public EObject getEObject(String fragment) {
        String[] segments = fragment.split("/");
        if (segments.length < 2 || !segments[1].matches("\\d+")) {
            return super.getEObject(fragment);
        }
        int rootIndex = Integer.parseInt(segments[1]);
        if (rootIndex >= getContents().size()) {
            return null;
        }
        EObject current = getContents().get(rootIndex);
        for (int i = 2; i < segments.length && current != null; i++) {
            String segment = segments[i];
            int dot = segment.lastIndexOf('.');
            if (!segment.startsWith("@") || dot < 0) {
                return null;
            }
            List<?> list = lists(current).get(segment.substring(1, dot));
            int index = Integer.parseInt(segment.substring(dot + 1));
            current = list != null && index < list.size() ? (EObject) list.get(index) : null;
        }
        return current;
    }

    private static Map<String, List<?>> lists(EObject container) {
        Map<String, List<?>> lists = new java.util.LinkedHashMap<String, List<?>>();
        if (container instanceof MappingRoot) {
            lists.put("inlinedXMLSchemas", ((MappingRoot) container).getInlinedXMLSchemas());
            lists.put("inputs", ((MappingRoot) container).getInputs());
            lists.put("outputs", ((MappingRoot) container).getOutputs());
        }
        if (container instanceof Mapping) {
            lists.put("inputs", ((Mapping) container).getInputs());
            lists.put("outputs", ((Mapping) container).getOutputs());
        }
        if (container instanceof MappingContainer) {
            lists.put("nested", ((MappingContainer) container).getNested());
        }
        if (container instanceof RefinableComponent) {
            lists.put("refinements", ((RefinableComponent) container).getRefinements());
        }
        return lists;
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
