// Stand-in for com.ibm.msl.mapping.ui.editor.AbstractMappingEditor of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.editor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.part.EditorPart;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDeclaration;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.RefinableComponent;
import com.ibm.msl.mapping.api.domain.MappingDomain;
import com.ibm.msl.mapping.ui.domain.DomainUI;
import com.ibm.msl.mapping.ui.utils.MappingEnvironmentUIUtils;
import com.ibm.msl.mapping.util.ModelUtils;

/**
 * Base of the mapping editor: holds the mapping root, its command stack and the edit parts that show it.
 */
public abstract class AbstractMappingEditor extends EditorPart {

    private static final List<AbstractMappingEditor> OPEN_EDITORS = new ArrayList<AbstractMappingEditor>();
    private static final Map<EditDomain, AbstractMappingEditor> EDITORS_BY_DOMAIN = new HashMap<EditDomain, AbstractMappingEditor>();

    private final DefaultEditDomain editDomain = new DefaultEditDomain(this);
    private final Map<ImageDescriptor, Image> images = new HashMap<ImageDescriptor, Image>();

    /**
     * Registers the editor as open.
     */
    protected AbstractMappingEditor() {
        synchronized (OPEN_EDITORS) {
            OPEN_EDITORS.add(this);
            EDITORS_BY_DOMAIN.put(editDomain, this);
        }
    }

    /**
     * @return the editors currently open
     */
    public static List<AbstractMappingEditor> getOpenEditors() {
        synchronized (OPEN_EDITORS) {
            return new ArrayList<AbstractMappingEditor>(OPEN_EDITORS);
        }
    }

    /**
     * @param domain an edit domain
     * @return the editor it belongs to, or null
     */
    public static AbstractMappingEditor getEditor(EditDomain domain) {
        synchronized (OPEN_EDITORS) {
            return EDITORS_BY_DOMAIN.get(domain);
        }
    }

    /**
     * @return the edited mapping root
     */
    public abstract MappingRoot getMappingRoot();

    /**
     * @return the selection of the editor's view
     */
    public abstract ISelection getSelection();

    /**
     * @return the edit parts currently showing
     */
    public abstract Collection<?> getEditParts();

    /**
     * @param part an edit part to select
     */
    public abstract void select(EditPart part);

    /**
     * Redraws everything from the model.
     */
    public abstract void refreshEditorViews();

    /**
     * @return the edit domain of the editor's view
     */
    protected DefaultEditDomain getEditDomain() {
        return editDomain;
    }

    /**
     * @return the command stack of the editor
     */
    public CommandStack getCommandStack() {
        return editDomain.getCommandStack();
    }

    /**
     * @return the mapping being edited: the root's first declaration
     */
    public Mapping getCurrentMap() {
        MappingRoot root = getMappingRoot();
        if (root != null) {
            for (RefinableComponent nested : root.getNested()) {
                if (nested instanceof MappingDeclaration) {
                    return (Mapping) nested;
                }
            }
        }
        return null;
    }

    /**
     * @return the domain of the edited root
     */
    public MappingDomain getDomain() {
        return ModelUtils.getMappingDomain(getMappingRoot());
    }

    /**
     * @return the domain UI of the edited root
     */
    public DomainUI getDomainUI() {
        return getMappingRoot() == null ? null : MappingEnvironmentUIUtils.getDomainUI(getMappingRoot());
    }

    /**
     * @param descriptor an image descriptor
     * @return the image, created once per editor and disposed with it
     */
    public Image getImage(ImageDescriptor descriptor) {
        Image image = images.get(descriptor);
        if (image == null) {
            image = descriptor.createImage(false);
            images.put(descriptor, image);
        }
        return image;
    }

    @Override
    public void dispose() {
        synchronized (OPEN_EDITORS) {
            OPEN_EDITORS.remove(this);
            EDITORS_BY_DOMAIN.remove(editDomain);
        }
        for (Image image : images.values()) {
            if (image != null) {
                image.dispose();
            }
        }
        super.dispose();
    }
}
