package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.util.XSwt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * General purpose SWT hyperlink (not Toolkit forms) (with standard support for customisation)
 * <pre>
 * {@code
 * HyperLinkBuilder myHyperLinkBuilder = new HyperLinkBuilder();
 * // set custom hyperlink attributes using myHyperLinkBuilder methods (see abstract builder for how to set the rest)
 * Hyperlink swtHyperlink = myHyperLinkBuilder.build(parent);
 * }
 * </pre>
 *
 */
public class HyperLinkBuilder extends AbstractControlBuilder<Hyperlink>  {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
        + "5655-CEE (C) Copyright Example Vendor 2020. "
        + "All Rights Reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure "
        + "restricted by GSA ADP Schedule Contract with Example Vendor.";

    private String text;
    private String toolTipText;

    public HyperLinkBuilder text(String text) {
        this.text = text;
        return this;
    }

    public HyperLinkBuilder toolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
        return this;
    }

    @Override
    public Hyperlink build(Composite parent) {

        // The style is fixed at 9 and ignores any style set on the builder.
        Hyperlink control = new Hyperlink(parent, 9);

        GridData gridData = this.getGridDataBuilder().build();
        control.setLayoutData(gridData);

        // Hyperlink is given "" rather than null when no text was set.
        if (null != this.text) {
            control.setText(this.text);
        } else {
            control.setText("");
        }
        if (null != this.toolTipText) {
            control.setToolTipText(this.toolTipText);
        }
        setCommonAttrs(control, this);

        // The tab traversal listener is attached after the common attributes, on the finished
        // control.
        XSwt.addTabTraverseListener(control);

        return control;
    }
}
