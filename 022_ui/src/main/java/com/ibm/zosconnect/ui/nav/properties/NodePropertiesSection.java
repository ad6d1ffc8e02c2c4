package com.ibm.zosconnect.ui.nav.properties;

import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Properties of a node of the Servers view for the properties view: the resource type, then one row a
 * property, each a bold caption and its read-only value.
 *
 * @param <T> the type of the node
 */
public abstract class NodePropertiesSection<T> extends AbstractPropertySection {

    /**
     * Column of rows; every createText call adds one row composite here, in call order.
     */
    private Composite containerComposite;
    private TabbedPropertySheetWidgetFactory factory;
    /**
     * Null until createControls derives it from the first row's caption font.
     */
    private Font boldFont;
    /** The node selected in the Servers view. */
    protected T selectedNode;

    /**
     * @return the label key of the resource type
     */
    protected abstract String getResourceTypeKey();

    /**
     * Creates the rows of the properties with {@link #createText(String)}.
     */
    protected abstract void createRows();

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.tabbed.ISection#createControls(org.eclipse.swt.widgets.Composite, org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage)
     */
    @Override
    public void createControls(Composite parent, TabbedPropertySheetPage tabbedPropertySheetPage) {
        super.createControls(parent, tabbedPropertySheetPage);
        this.factory = getWidgetFactory();

        // Create the primary container composite
        this.containerComposite = factory.createFlatFormComposite(parent);
        GridData data = new GridData(SWT.LEFT, SWT.FILL, false, true);
        data.widthHint = 500;
        containerComposite.setLayout(new GridLayout(1, false));
        containerComposite.setData(data);

        // Resource type
        StyledText textResourceType = createText("PROPERTIES_RESOURCE_TYPE");
        // The caption is the row's first child because createText creates the label before the
        // value text, so reordering those two calls breaks this cast.
        Label labelResourceType = (Label) textResourceType.getParent().getChildren()[0];
        // boldFont is still null while the first row is built, so that caption got the default
        // font and is made bold here; rows from createRows get the bold font when they are
        // created.
        this.boldFont = FontDescriptor.createFrom(labelResourceType.getFont()).setStyle(SWT.BOLD)
                .createFont(labelResourceType.getDisplay());
        labelResourceType.setFont(boldFont);
        textResourceType.setText(Xlat.label(getResourceTypeKey()));
        // Must come after boldFont is set, or every caption would use the default font.
        createRows();
    }

    /**
     * Creates a row of its own with the bold caption of one property and its read-only value.
     *
     * @param captionKey the label key of the caption
     * @return the value's text
     */
    protected StyledText createText(String captionKey) {
        // Needs factory and containerComposite from createControls, so it can only be called from
        // createRows or later.
        Composite row = factory.createFlatFormComposite(containerComposite);
        RowLayout rLayout = new RowLayout();
        rLayout.center = true;
        // With wrap set, a long value moves below its caption in a narrow view.
        rLayout.wrap = true;
        row.setLayout(rLayout);
        Label label = factory.createLabel(row, Xlat.label(captionKey) + Xlat.colon());
        label.setFont(boldFont);
        label.setLayoutData(new RowData());
        StyledText text = new StyledText(row, SWT.WRAP);
        text.setEditable(false);
        text.setLayoutData(new RowData());
        return text;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.tabbed.ISection#setInput(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setInput(IWorkbenchPart part, ISelection selection) {
        super.setInput(part, selection);
        // Only the first element is used. An empty selection gives a null node, and an element of
        // the wrong type fails only where a subclass uses it as its own type.
        Assert.isTrue((selection instanceof IStructuredSelection));
        this.selectedNode = (T) ((IStructuredSelection) selection).getFirstElement();
    }

    /**
     * Lays the rows out again after their values were set.
     */
    protected void layout() {
        // Values of new lengths change the row widths, so callers run this after setting their
        // texts.
        XSwt.layout(containerComposite, true);
    }
}
