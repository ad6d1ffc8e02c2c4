/*
 * Builds a plain SWT Button. build creates it with the stored style and gives it GridData from the
 * inherited grid data builder. It then applies text, tooltip and image only when they are set,
 * runs the shared attributes and listeners, and finally registers the button with
 * XSwt.addTabTraverseListener.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ButtonBuilder extends AbstractControlBuilder<Button> {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	private String text;
	private String toolTipText;
	private Image image;
	
	public ButtonBuilder text(String text) {
		this.text = text;
		return this;
	}
	
	public ButtonBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}
	
	public ButtonBuilder image(Image image) {
		this.image = image;
		return this;
	}
	
	@Override
	public Button build(Composite parent) {
		Button control = new Button(parent, getStyle());
		GridDataBuilder gridDataBuilder = getGridDataBuilder();
		GridData gridData = gridDataBuilder.build();
		// GridData is attached on every build, even if no grid setters were called, so the button
		// always carries whatever defaults GridDataBuilder produces.
		control.setLayoutData(gridData);
		if (text != null)
			control.setText(text);
		if (toolTipText != null)
			control.setToolTipText(toolTipText);
		if (image != null) {
			control.setImage(image);
		}
		setCommonAttrs(control, this);
		XSwt.addTabTraverseListener(control);
		return control;
	}
}
