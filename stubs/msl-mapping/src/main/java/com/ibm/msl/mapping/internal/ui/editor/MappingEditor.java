// Stand-in for com.ibm.msl.mapping.internal.ui.editor.MappingEditor of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.editor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.MappingSingleton;
import com.ibm.msl.mapping.api.domain.MappingDomain;
import com.ibm.msl.mapping.api.validation.MappingValidationManager;
import com.ibm.msl.mapping.environment.MappingEnvironmentRegistry;
import com.ibm.msl.mapping.impl.Messages;
import com.ibm.msl.mapping.internal.ui.editor.actions.MappingAction;
import com.ibm.msl.mapping.internal.ui.editpart.MappingRootEditPart;
import com.ibm.msl.mapping.ui.actions.IMappingActionProvider;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;
import com.ibm.msl.mapping.ui.editor.actions.MappingActionDelegate;
import com.ibm.msl.mapping.ui.registry.IMappingMenuDescriptor;
import com.ibm.msl.mapping.ui.utils.MappingEnvironmentUIUtils;
import com.ibm.msl.mapping.util.ModelUtils;

/**
 * The mapping editor ({@code com.ibm.msl.mapping.internal.ui.editor.MappingEditor}): opens a {@code .map}
 * file, shows the input and output schemas of its mapping as trees with its transforms between them, offers
 * the domain's actions in the context menu, and saves through the domain handler.
 */
public class MappingEditor extends AbstractMappingEditor implements ITabbedPropertySheetPageContributor {

    private MappingRoot mappingRoot;
    private ScrollingGraphicalViewer viewer;
    private final CommandStackListener dirtyListener = new CommandStackListener() {
        @Override
        public void commandStackChanged(EventObject event) {
            firePropertyChange(PROP_DIRTY);
            refreshEditorViews();
        }
    };

    @Override
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        setSite(site);
        setInput(input);
        if (!(input instanceof IFileEditorInput)) {
            throw new PartInitException("Not a workspace file: " + input.getName());
        }
        IFile file = ((IFileEditorInput) input).getFile();
        ResourceSet resourceSet = MappingSingleton.createMappingResourceSet(Collections.emptyMap());
        Resource resource = resourceSet.createResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true));
        try {
            resource.load(file.getContents(), resourceSet.getLoadOptions());
        } catch (IOException | org.eclipse.core.runtime.CoreException e) {
            throw new PartInitException("Cannot read " + file.getFullPath() + ": " + e.getMessage(), e);
        }
        mappingRoot = ModelUtils.getMappingRoot(resource);
        if (mappingRoot != null && MappingEnvironmentUIUtils.getEnvironmentUI(mappingRoot) == null) {
            mappingRoot = null;
        }
        setPartName(file.getName());
        getCommandStack().addCommandStackListener(dirtyListener);
        if (mappingRoot != null) {
            validate();
        }
    }

    @Override
    public void createPartControl(Composite parent) {
        if (mappingRoot == null) {
            new Label(parent, 0).setText(Messages.INSTANCE.getString("editor.noMapping"));
            return;
        }
        viewer = new ScrollingGraphicalViewer();
        viewer.createControl(parent);
        viewer.setRootEditPart(new ScalableRootEditPart());
        viewer.setEditDomain(getEditDomain());
        getEditDomain().addViewer(viewer);
        viewer.setContents(new MappingRootEditPart() {
            {
                setModel(mappingRoot);
            }
        });
        ContextMenuProvider menu = new ContextMenuProvider(viewer) {
            @Override
            public void buildContextMenu(IMenuManager manager) {
                fillContextMenu(manager);
            }
        };
        viewer.setContextMenu(menu);
        getSite().setSelectionProvider(viewer);
        if (getDomainUI() != null) {
            setPartName(getDomainUI().getUITypeHandler().getEditorTitle(this));
        }
    }

    private void fillContextMenu(IMenuManager manager) {
        IMappingActionProvider provider = MappingEnvironmentUIUtils.getMappingActionProvider(mappingRoot);
        if (provider == null || provider.getContextMenuDescriptor() == null) {
            return;
        }
        IMappingMenuDescriptor descriptor = provider.getContextMenuDescriptor();
        for (String section : descriptor.getSections()) {
            manager.add(new Separator(section));
            for (String actionId : descriptor.getActions(section)) {
                MappingActionDelegate delegate = provider.getActionDelegate(actionId);
                if (delegate == null) {
                    continue;
                }
                MappingAction action = new MappingAction(provider.getActionDescriptor(actionId), delegate, this, getDomainUI());
                if (action.isEnabled()) {
                    manager.appendToGroup(section, action);
                }
            }
        }
    }

    @Override
    public MappingRoot getMappingRoot() {
        return mappingRoot;
    }

    @Override
    public ISelection getSelection() {
        return viewer == null ? StructuredSelection.EMPTY : viewer.getSelection();
    }

    @Override
    public Collection<?> getEditParts() {
        // a copy: callers refresh parts while they go through them, which changes the registry
        return viewer == null ? Collections.emptyList() : new ArrayList<Object>(viewer.getEditPartRegistry().values());
    }

    @Override
    public void select(EditPart part) {
        if (viewer != null) {
            viewer.select(part);
            viewer.reveal(part);
        }
    }

    @Override
    public void refreshEditorViews() {
        if (viewer != null && viewer.getContents() != null) {
            refresh(viewer.getContents());
        }
    }

    private static void refresh(EditPart part) {
        part.refresh();
        for (Object child : part.getChildren()) {
            refresh((EditPart) child);
        }
    }

    @Override
    public void doSave(IProgressMonitor monitor) {
        MappingDomain domain = getDomain();
        if (domain != null) {
            domain.getDomainHandler().save(mappingRoot);
        } else {
            try {
                mappingRoot.eResource().save(null);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        getCommandStack().markSaveLocation();
        firePropertyChange(PROP_DIRTY);
        validate();
    }

    /**
     * Validates every mapping through the environment's validation manager (which may mark problems on the
     * file).
     */
    private void validate() {
        MappingValidationManager manager = MappingEnvironmentRegistry.getMappingEnvironment(mappingRoot)
                .getMappingEnvironmentValidationManager(mappingRoot);
        for (Mapping mapping : ModelUtils.getAllNestedMappings(mappingRoot)) {
            try {
                manager.validateMappingObject(mapping, null);
            } catch (RuntimeException e) {
                org.eclipse.core.runtime.Platform.getLog(MappingEditor.class).error("Validation failed", e);
            }
        }
    }

    @Override
    public void doSaveAs() {
        // saving under another name is not offered
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }

    @Override
    public boolean isDirty() {
        return getCommandStack().isDirty();
    }

    @Override
    public void setFocus() {
        if (viewer != null && viewer.getControl() != null) {
            viewer.getControl().setFocus();
        }
    }

    /**
     * @return the viewer showing the mapping, or null before the part control exists
     */
    public EditPartViewer getViewer() {
        return viewer;
    }

    @Override
    public String getContributorId() {
        return getDomainUI() == null ? "com.ibm.msl.mapping.ui" : getDomainUI().getTabbedPropertySheetPageContributorID();
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        if (adapter == IPropertySheetPage.class) {
            return adapter.cast(new PropertySheetPage(this));
        }
        return super.getAdapter(adapter);
    }

    /**
     * The editor's tabbed property sheet; it knows its editor, so that sections can reach the editor when
     * they make their controls, before their first input.
     */
    public static final class PropertySheetPage extends TabbedPropertySheetPage {
        private final MappingEditor editor;

        /**
         * @param editor the editor whose selection the sheet shows
         */
        public PropertySheetPage(MappingEditor editor) {
            super(editor);
            this.editor = editor;
        }

        /**
         * @return the editor whose selection the sheet shows
         */
        public MappingEditor getEditor() {
            return editor;
        }
    }

    @Override
    public void dispose() {
        getCommandStack().removeCommandStackListener(dirtyListener);
        super.dispose();
    }
}
