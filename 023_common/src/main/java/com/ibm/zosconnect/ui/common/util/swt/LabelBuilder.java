/*
 * Builds an SWT Label from settings collected through chained setters, each of which returns the
 * builder itself. build creates the label with the base builder's style and applies layout data
 * from its grid data builder. It then applies text, tooltip and image, and finally the shared
 * attributes and a tab traversal listener. A builder can be reused, because build reads its fields
 * without clearing them.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A convenience class to construct SWT Labels.
 *
 * <pre>
 * TabControls tabControls = ...
 * tabControls.getControl().setLayout(new GridLayout(3, false));
 * new LabelBuilder()
 *     .gridData()
 *     .grab(true, false)
 *     .span(3)
 *     .text("My Label")
 *     .toolTipText("A label that you just have to read...")
 *     .build(tabControls.getControl());
 * </pre>
 */
public class LabelBuilder extends AbstractControlBuilder<Label> {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * This stays null until text is called, and build turns null into an empty string.
	 */
	private String text;
	private String toolTipText;
	private Image image;

	public LabelBuilder text(String text) {
		this.text = text;
		return this;
	}

	public LabelBuilder toolTipText(String toolTipText) {
	    this.toolTipText = toolTipText;
		return this;
	}

	public LabelBuilder image(Image image) {
	    this.image = image;
		return this;
	}

	@Override
	public Label build(Composite parent) {
		Label control = new Label(parent, getStyle());
		GridData gridData = getGridDataBuilder().build();
		control.setLayoutData(gridData);
        // The label's text is always assigned, with "" when none was given, so the widget never
        // keeps an unset text from this builder.
        if (text != null) {
            control.setText(text);
        } else {
            control.setText("");
        }
        // The tooltip and the image are applied only when given; otherwise the Label keeps its own
        // defaults.
        if (toolTipText != null) {
            control.setToolTipText(toolTipText);
        }
        if (image != null) {
            control.setImage(image);
        }

        // The shared attributes from the base builder are applied after the label's own
        // properties.
        setCommonAttrs(control, this);
        XSwt.addTabTraverseListener(control);

        return control;
	}
}
