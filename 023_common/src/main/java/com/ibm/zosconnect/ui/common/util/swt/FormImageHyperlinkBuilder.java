/*
 * Fluent builder for a forms-toolkit ImageHyperlink, a link that can show text, an image, and a
 * separate image while the pointer hovers over it. build creates the widget through the toolkit
 * and applies grid data. It then sets each optional value only if it was set, clears the
 * background, applies the inherited common attributes and finally adds the XSwt tab traverse
 * listener. Values that are not set leave the widget's own defaults in place.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class FormImageHyperlinkBuilder extends AbstractFormControlBuilder<ImageHyperlink> {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
			+ "5655-CEE (C) Copyright Example Vendor 2015, 2018. "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	private String text;
	private String toolTipText;
	private String href;
	/**
	 * Images are only passed to the widget, and nothing here creates or disposes them. The caller
	 * must therefore keep them undisposed for as long as the link is shown.
	 */
	private Image image;
	private Image hoverImage;

	public FormImageHyperlinkBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormImageHyperlinkBuilder text(String text) {
		this.text = text;
		return this;
	}

	public FormImageHyperlinkBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}
	
	public FormImageHyperlinkBuilder href(String href) {
		this.href = href;
		return this;
	}
	
	public FormImageHyperlinkBuilder image(Image image) {
		this.image = image;
		return this;
	}
	
	public FormImageHyperlinkBuilder hoverImage(Image hoverImage) {
		this.hoverImage = hoverImage;
		return this;
	}

	@Override
	public ImageHyperlink build(Composite parent) {
		ImageHyperlink control = getToolkit().createImageHyperlink(parent, this.getStyle());
		
		GridData gridData = this.getGridDataBuilder().build();
		control.setLayoutData(gridData);

		if (null != this.text) {
			control.setText(this.text);
		}
		if (null != this.toolTipText) {
			control.setToolTipText(this.toolTipText);
		}
		if (null != this.href) {
			control.setHref(this.href);
		}
		if (null != this.image) {
			control.setImage(this.image);
		}
		if (null != this.hoverImage) {
			control.setHoverImage(this.hoverImage);
		}
		
		// Reset to the default background
		control.setBackground(null);
		
		setCommonAttrs(control, this);
		
		XSwt.addTabTraverseListener(control);

		return control;
	}

}
