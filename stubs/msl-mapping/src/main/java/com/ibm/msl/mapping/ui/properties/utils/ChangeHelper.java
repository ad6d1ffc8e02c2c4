// Stand-in for com.ibm.msl.mapping.ui.properties.utils.ChangeHelper of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.properties.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Turns user edits of text fields (on focus loss or Enter) and buttons into change calls, ignoring
 * changes the program makes between {@link #startNonUserChange()} and {@link #finishNonUserChange()}.
 */
public abstract class ChangeHelper implements Listener {

    private boolean nonUserChange;

    /**
     * @param text a field to watch: a change is reported when it loses focus
     */
    public void startListeningTo(Text text) {
        text.addListener(SWT.FocusOut, this);
    }

    /**
     * @param text a field whose Enter key reports a change
     */
    public void startListeningForEnter(Text text) {
        text.addListener(SWT.DefaultSelection, this);
    }

    /**
     * @param button a button to watch
     */
    public void startListeningTo(Button button) {
        button.addListener(SWT.Selection, this);
    }

    /**
     * @param text a field not to watch any more
     */
    public void stopListeningTo(Text text) {
        text.removeListener(SWT.FocusOut, this);
        text.removeListener(SWT.DefaultSelection, this);
    }

    /**
     * @param button a button not to watch any more
     */
    public void stopListeningTo(Button button) {
        button.removeListener(SWT.Selection, this);
    }

    /**
     * Marks the start of changes made by the program.
     */
    public void startNonUserChange() {
        nonUserChange = true;
    }

    /**
     * Marks the end of changes made by the program.
     */
    public void finishNonUserChange() {
        nonUserChange = false;
    }

    @Override
    public void handleEvent(Event event) {
        if (nonUserChange || !(event.widget instanceof Control) || !validateChange(event)) {
            return;
        }
        if (event.widget instanceof Button) {
            selectionChanged((Control) event.widget);
        } else {
            textChanged((Control) event.widget);
        }
    }

    /**
     * @param event the event of a user change
     * @return whether the change is to be applied
     */
    public boolean validateChange(Event event) {
        return true;
    }

    /**
     * @param control the field the user changed
     */
    public abstract void textChanged(Control control);

    /**
     * @param control the button the user changed
     */
    public void selectionChanged(Control control) {
    }
}
