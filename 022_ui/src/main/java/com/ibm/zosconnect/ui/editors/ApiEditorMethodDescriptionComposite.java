/*
 * Builds the collapsible summary and description editor for one API method inside the API editor
 * form. A twistie image and a text hyperlink both toggle a section that holds two multi-line text
 * fields and starts collapsed. Each edit first passes through a verify listener calling
 * Xml10Validator.removeInvalidChar. A modify listener then writes the text into the method model,
 * which it gets from the logical parent, and marks the parent form page dirty. The public expand
 * and collapse methods also swap the arrow icon and move focus.
 */
package com.ibm.zosconnect.ui.editors;

import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.ui.common.util.XImg;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swt.FormCompositeBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormHyperlinkBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormImageHyperlinkBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormLabelBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormSectionBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormTextBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridDataBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridLayoutBuilder;
import com.ibm.zosconnect.ui.common.util.swt.HyperlinkAdapter2;
import com.ibm.zosconnect.ui.common.util.swt.ModifyListener2;
import com.ibm.zosconnect.ui.common.util.swt.VerifyListener2;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class ApiEditorMethodDescriptionComposite extends Composite {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private Composite controlParent;
    /**
     * Owner of the method model and the form page; this is separate from controlParent, which is
     * only the SWT parent widget.
     */
    private ApiEditorMethodComposite logicalParent;
    private FormToolkit toolkit;
    /**
     * Holds this for the anonymous listeners, where this would refer to the listener object
     * itself.
     */
    private ApiEditorMethodDescriptionComposite self;

    private Composite cmpMethodDescriptionClient;
    private ImageHyperlink imgMethodDescriptionTwistie;
    private Section sctMethodDescription;
    private Text txtMethodSummary;
    private Text txtMethodDescription;

    public ApiEditorMethodDescriptionComposite(Composite controlParent, ApiEditorMethodComposite logicalParent, FormToolkit toolkit) {
        super(controlParent, SWT.NONE);
        this.controlParent = controlParent;
        this.logicalParent = logicalParent;
        this.toolkit = toolkit;
        this.self = this;
        setBackgroundMode(SWT.INHERIT_DEFAULT);
        // Two columns: the twistie and link fill the first row, and the section goes in the second
        // column of the next row, aligned with the link text.
        setLayout(new GridLayoutBuilder().numColumns(2).marginWidth(0).marginHeight(0).build());
        setLayoutData(new GridDataBuilder().grabExcessHorizontalSpace(true).verticalIndent(10).build());
        createContent();
    }

    public void createContent() {
        int fontHeight = XSwt.getFontHeight(controlParent);

        // Both the twistie and the text link run the same toggle. They decide the direction from
        // the section's current expanded state rather than from a flag of their own.
        imgMethodDescriptionTwistie = new FormImageHyperlinkBuilder(toolkit)
                .image(XImg.icon("arrow_right_big.png")).listener(new HyperlinkAdapter2(self) {
                    public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
                        if (XSwt.isExpanded(sctMethodDescription)) {
                            collapseDescriptionSection(true);
                        } else {
                            expandDescriptionSection(true);
                        }
                    }
                }).horizontalAlignment(SWT.LEFT).verticalAlignment(SWT.CENTER).build(this);

        new FormHyperlinkBuilder(toolkit).text(Xlat.label("APIEDIT_LABEL_DESCRIPTION")).listener(new HyperlinkAdapter2(self) {
            public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
                if (XSwt.isExpanded(sctMethodDescription)) {
                    collapseDescriptionSection(true);
                } else {
                    expandDescriptionSection(true);
                }
            }
        }).horizontalAlignment(SWT.LEFT).verticalAlignment(SWT.CENTER).build(this);

        // Zero-height placeholder that fills the first column of the second row, which pushes the
        // section into column two.
        new FormLabelBuilder(toolkit).horizontalAlignment(SWT.LEFT).heightHint(0).build(this);

        // Created expanded and collapsed only after its client is set at the end of createContent.
        sctMethodDescription = new FormSectionBuilder(toolkit).style(Section.COMPACT | Section.EXPANDED | Section.NO_TITLE | Section.NO_TITLE_FOCUS_BOX)
                .grabExcessHorizontalSpace(true).build(this);

        cmpMethodDescriptionClient = new FormCompositeBuilder(toolkit).marginHeight(0).marginWidth(0).verticalSpacing(5).build(sctMethodDescription);

        new FormLabelBuilder(toolkit).text(Xlat.labelWithColon("APIEDIT_LABEL_SUMMARY")).grabExcessHorizontalSpace(true).build(cmpMethodDescriptionClient);
        // The field starts from the model's current summary; getMethodType is asked again on each
        // edit, so writes go to whatever method the parent holds at that moment.
        txtMethodSummary = new FormTextBuilder(toolkit).text(getMethodType().getSummary()).listener(new VerifyListener2(cmpMethodDescriptionClient) {
            public void verifyText(VerifyEvent event, Control owner) throws Exception {
                // Replaces the inserted text before it reaches the widget, so typed or pasted
                // characters that removeInvalidChar drops never enter the field or the model.
                event.text = Xml10Validator.removeInvalidChar(event.text, false);
            }
        }).listener(new ModifyListener2(cmpMethodDescriptionClient) {
            public void modifyText(ModifyEvent event, Control owner) throws Exception {
                getMethodType().setSummary(XSwt.getText(txtMethodSummary));
                // Marks the form page dirty after each change to the model.
                getParentFormPage().setDirty(true);
            }
        }).style(SWT.V_SCROLL | SWT.MULTI | SWT.WRAP | SWT.BORDER).grabExcessHorizontalSpace(true).heightHint(fontHeight * 3).minimumHeight(fontHeight * 3).build(cmpMethodDescriptionClient);
        new FormLabelBuilder(toolkit).text(Xlat.labelWithColon("APIEDIT_LABEL_DESCRIPTION")).grabExcessHorizontalSpace(true).build(cmpMethodDescriptionClient);

        txtMethodDescription = new FormTextBuilder(toolkit).text(getMethodType().getDescription()).listener(new VerifyListener2(cmpMethodDescriptionClient) {
            public void verifyText(VerifyEvent event, Control owner) throws Exception {
                event.text = Xml10Validator.removeInvalidChar(event.text, false);
            }
        }).listener(new ModifyListener2(cmpMethodDescriptionClient) {
            public void modifyText(ModifyEvent event, Control owner) throws Exception {
                getMethodType().setDescription(XSwt.getText(txtMethodDescription));
                getParentFormPage().setDirty(true);
            }
        })
                .style(SWT.V_SCROLL | SWT.MULTI | SWT.WRAP | SWT.BORDER).grabExcessHorizontalSpace(true).heightHint(fontHeight * 3).minimumHeight(fontHeight * 3)
                .build(cmpMethodDescriptionClient);

        // Attaches the fields as the section's client, so expanding and collapsing shows and hides
        // them together.
        sctMethodDescription.setClient(cmpMethodDescriptionClient);

        // Starts collapsed, matching the right-pointing arrow given to the twistie above.
        sctMethodDescription.setExpanded(false);
    }

    /**
     * Returns at once if the composite is disposed, because SWT widgets throw when used after
     * disposal. Otherwise it swaps in the down arrow before expanding.
     */
    public void expandDescriptionSection(boolean updateFocus) {

        if (XSwt.isDisposed(self)) {
            return;
        }

        XImg.setIcon(imgMethodDescriptionTwistie, "arrow_down_big.png");
        XSwt.expand(sctMethodDescription);

        // Scroll the description into view and put the focus on the summary.
        if (updateFocus) {
            XSwt.show(getScrolledForm(), txtMethodDescription);
            XSwt.focus(txtMethodSummary);
        }

    }

    /**
     * Counterpart of expandDescriptionSection; with updateFocus, focus moves to the twistie so it
     * does not stay in a text field that is now hidden.
     */
    public void collapseDescriptionSection(boolean updateFocus) {

        if (XSwt.isDisposed(self)) {
            return;
        }

        XImg.setIcon(imgMethodDescriptionTwistie, "arrow_right_big.png");
        XSwt.collapse(sctMethodDescription);

        if (updateFocus) {
            XSwt.focus(imgMethodDescriptionTwistie);
        }
    }

    /**
     * Resolved through the logical parent on each call rather than cached, so it follows whatever
     * page that parent reports.
     */
    public ApiEditorFormPage getParentFormPage() {
        return logicalParent.getParentFormPage();
    }

    public ScrolledForm getScrolledForm() {
        return getParentFormPage().getScrolledForm();
    }

    public MethodType getMethodType() {
        return logicalParent.getMethodType();
    }

    public Composite getCmpMethodDescriptionClient() {
        return cmpMethodDescriptionClient;
    }

    public ImageHyperlink getImgMethodDescriptionTwistie() {
        return imgMethodDescriptionTwistie;
    }

    public Section getSctMethodDescription() {
        return sctMethodDescription;
    }

    public Text getTxtMethodSummary() {
        return txtMethodSummary;
    }

    public Text getTxtMethodDescription() {
        return txtMethodDescription;
    }

}
