/*
 * Builds a Button through the form toolkit. It then applies GridData, an optional tooltip, image
 * and selection, the shared attributes and listeners, and the XSwt tab traversal hook.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormButtonBuilder extends AbstractFormControlBuilder<Button> {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	private String text;
	private String toolTipText;
	private Image image;
	private Boolean selection;
	
	public FormButtonBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormButtonBuilder text(String text) {
		this.text = text;
		return this;
	}

	public FormButtonBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}
	
	public FormButtonBuilder image(Image image) {
		this.image = image;
		return this;
	}
	
	public FormButtonBuilder selection(Boolean selection) {
		this.selection = selection;
		return this;
	}
	
	@Override
	public Button build(Composite parent) {
		// The toolkit receives the label at creation, so a null text is replaced by an empty
		// string.
		Button control = getToolkit().createButton(parent, (text == null ? "" : text), getStyle());
		GridData gridData = getGridDataBuilder().build();
		control.setLayoutData(gridData);
		if (toolTipText != null)
			control.setToolTipText(toolTipText);
		if (image != null) {
			control.setImage(image);
		}
		// Selection is applied only when set; null leaves the new button's default.
		if (selection != null) {
			control.setSelection(selection);
		}
		// Resets any background set during creation to SWT's default. Because setCommonAttrs runs
		// afterwards, a background set on the builder still wins.
		control.setBackground(null);
		
		setCommonAttrs(control, this);
		XSwt.addTabTraverseListener(control);
		return control;
	}

}
