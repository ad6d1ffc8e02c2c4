// Stand-in for com.ibm.msl.mapping.internal.ui.editor.actions.MappingAction of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.editor.actions;

import java.util.Collections;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Event;

import com.ibm.msl.mapping.ui.domain.DomainUI;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;
import com.ibm.msl.mapping.ui.editor.actions.MappingActionDelegate;
import com.ibm.msl.mapping.ui.registry.IMappingActionDescriptor;

/**
 * A menu or tool bar action that runs a delegate on the editor's selection.
 */
public class MappingAction extends Action {

    private final MappingActionDelegate delegate;
    private final AbstractMappingEditor editor;

    /**
     * @param descriptor the action's descriptor
     * @param delegate the delegate that runs it
     * @param editor the editor
     * @param domainUI the domain UI of the editor's mapping
     */
    public MappingAction(IMappingActionDescriptor descriptor, MappingActionDelegate delegate, AbstractMappingEditor editor,
            DomainUI domainUI) {
        super(descriptor != null ? descriptor.getLabel() : delegate.getClass().getSimpleName());
        if (descriptor != null) {
            setId(descriptor.getId());
        }
        this.delegate = delegate;
        this.editor = editor;
    }

    @Override
    public boolean isEnabled() {
        prepare(null);
        return delegate.isEnabled();
    }

    @Override
    public void runWithEvent(Event event) {
        prepare(event);
        delegate.run();
    }

    @Override
    public void run() {
        runWithEvent(null);
    }

    private void prepare(Event trigger) {
        delegate.setEditor(editor);
        delegate.setSelection(editor.getSelection());
        delegate.setEvent(new ExecutionEvent(null, Collections.emptyMap(), trigger, null));
    }
}
