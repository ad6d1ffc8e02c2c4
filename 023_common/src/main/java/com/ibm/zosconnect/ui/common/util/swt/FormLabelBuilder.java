/*
 * Fluent builder for a forms-toolkit Label that carries text or an image plus a tooltip. build
 * creates the label through the toolkit, applies grid data and the optional values, clears the
 * background, applies the inherited common attributes and adds the XSwt tab traverse listener.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormLabelBuilder extends AbstractFormControlBuilder<Label> {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
			+ "5655-CEE (C) Copyright Example Vendor 2015, 2018. "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	private String text;
	private String toolTipText;
	private Image image;

	public FormLabelBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormLabelBuilder text(String text) {
		this.text = text;
		return this;
	}
        
        /**
         * This overload stores the number's decimal form, so text(42) gives "42". A null Integer
         * becomes the four-character string "null", not the empty label that an unset text gives.
         */
        public FormLabelBuilder text(Integer text) {
		this.text = String.valueOf(text);
		return this;
	}

	public FormLabelBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}
        
        public FormLabelBuilder image(Image image)
        {
                this.image = image;
                return this;
        }

	@Override
	public Label build(Composite parent) {
		Label control = getToolkit().createLabel(parent, this.text == null ? "" : this.text, this.getStyle());
		
		GridData gridData = this.getGridDataBuilder().build();
		control.setLayoutData(gridData);

		if (null != this.toolTipText) {
			control.setToolTipText(this.toolTipText);
		}
                
                if(null != this.image){
                        // An SWT Label shows either text or an image, so an image set here takes
                        // the place of the text passed when the label was created.
                        control.setImage(this.image);
                }
          
		
		// Reset to the default background
		control.setBackground(null);
		
		setCommonAttrs(control, this);
		
		XSwt.addTabTraverseListener(control);

		return control;
	}

}
