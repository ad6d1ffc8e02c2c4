/*
 * Builds an SWT Text field from chained settings. build creates the field with the base builder's
 * style and attaches grid data. It then applies the text and tooltip only when they were given,
 * and finally adds the shared attributes and a tab traversal listener.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A convenience class to construct SWT Text fields.
 *
 * <pre>
 * Composite composite = ...
 * composite.setLayout(new GridLayout(3, false));
 * new TextBuilder()
 *     .gridData()
 *     .grab(true, false)
 *     .span(2)
 *     .text("Some text")
 *     .toolTipText("Yes, some text")
 *     .build(composite);
 * </pre>
 */
public class TextBuilder extends AbstractControlBuilder<Text> {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private String text;
    private String toolTipText;

    public TextBuilder text(String text) {
        this.text = text;
        return this;
    }

    public TextBuilder toolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
        return this;
    }

    @Override
    public Text build(Composite parent) {
        Text control = new Text(parent, getStyle());

        GridData gridData = getGridDataBuilder().build();
        control.setLayoutData(gridData);

        // A null text leaves the field as created, unlike the label builder, which substitutes an
        // empty string.
        if (text != null) {
            control.setText(text);
        }
        if (toolTipText != null) {
            control.setToolTipText(toolTipText);
        }

        setCommonAttrs(control, this);

        // The tab traversal listener is attached after all other settings, the same as in the
        // label and table combo builders.
        XSwt.addTabTraverseListener(control);

        return control;
    }
}
