/*
 * Base composite for the panels of an edit field dialog, tying an SWT Composite to
 * IEditFieldDialogComposite.
 */
package com.ibm.zosconnect.ui.programinterface.editdialogs;

import org.eclipse.swt.widgets.Composite;

public abstract class AbstractEditFieldDialogComposite extends Composite implements IEditFieldDialogComposite {


	public AbstractEditFieldDialogComposite(Composite parent, int style) {
		super(parent, style);
	}

}
