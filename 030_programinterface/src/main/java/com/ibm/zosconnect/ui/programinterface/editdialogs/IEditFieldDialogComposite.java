package com.ibm.zosconnect.ui.programinterface.editdialogs;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Control;

/**
 * Contract for a section of a field-edit dialog that validates its own input and commits it when
 * OK is pressed.
 */
public interface IEditFieldDialogComposite
{

    /**
     * Determine if this component has valid input. If not, return an error.
     */
	IStatus validate();
	
	/**
	 * User clicked OK
	 */
	void okPressed();
	
	/**
	 * Reset all control decorations
	 */
	void resetControlDecorators();
	
    /**
     * Return the control(s) to align vertically
     */
    java.util.List<Control> getControlsToAlignVertically();
    
	
}
