package com.ibm.zosconnect.ui.nav.properties;

import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;

import java.net.URI;

import org.apache.commons.lang3.StringUtils;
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
 * API properties for the properties view: name, version, base path and status of a deployed API, and
 * its URLs.
 */
public class ApiPropertiesSection extends AbstractPropertySection {

    private StyledText textApiName;
    private StyledText textApiVersion;
    private StyledText textApiBasePath;
    private StyledText textApiStatus;
    private StyledText textApiUrl;
    private StyledText textApiInvokeUrl;
    private StyledText textApiDocumentationUrl;
    private Composite containerComposite;
    private TabbedPropertySheetWidgetFactory factory;
    private ZosConnectApiNode selectedApiNode;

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
        Label labelResourceType = createLabel(Xlat.label("PROPERTIES_RESOURCE_TYPE"), null);
        Font boldFont = FontDescriptor.createFrom(labelResourceType.getFont()).setStyle(SWT.BOLD)
                .createFont(labelResourceType.getDisplay());
        labelResourceType.setFont(boldFont);
        createText(labelResourceType).setText(Xlat.label("PROPERTIES_API_TYPE_ZCEE"));

        this.textApiName = createText(createLabel(Xlat.label("PROPERTIES_API_NAME"), boldFont));
        this.textApiVersion = createText(createLabel(Xlat.label("PROPERTIES_API_VERSION"), boldFont));
        this.textApiBasePath = createText(createLabel(Xlat.label("PROPERTIES_API_BASE_PATH"), boldFont));
        this.textApiStatus = createText(createLabel(Xlat.label("PROPERTIES_API_STATUS"), boldFont));
        this.textApiUrl = createText(createLabel(Xlat.label("PROPERTIES_API_URL"), boldFont));
        this.textApiInvokeUrl = createText(createLabel(Xlat.label("PROPERTIES_API_INVOKE_URL"), boldFont));
        this.textApiDocumentationUrl = createText(createLabel(Xlat.label("PROPERTIES_API_DOCUMENTATION_URL"), boldFont));
    }

    /** A row of its own with the bold caption of one property. */
    private Label createLabel(String caption, Font boldFont) {
        Composite row = factory.createFlatFormComposite(containerComposite);
        RowLayout rLayout = new RowLayout();
        rLayout.center = true;
        rLayout.wrap = true;
        row.setLayout(rLayout);
        Label label = factory.createLabel(row, caption + Xlat.colon());
        label.setFont(boldFont);
        label.setLayoutData(new RowData());
        return label;
    }

    /** The read-only value beside a caption. */
    private static StyledText createText(Label label) {
        StyledText text = new StyledText(label.getParent(), SWT.WRAP);
        text.setEditable(false);
        text.setLayoutData(new RowData());
        return text;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.tabbed.ISection#setInput(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
     */
    @Override
    public void setInput(IWorkbenchPart part, ISelection selection) {
        super.setInput(part, selection);
        Assert.isTrue((selection instanceof IStructuredSelection));
        this.selectedApiNode = (ZosConnectApiNode) ((IStructuredSelection) selection).getFirstElement();
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.tabbed.ISection#refresh()
     */
    @Override
    public void refresh() {
        super.refresh();
        ZosConnectApi api = selectedApiNode.getApi();
        ZosConnectApiDetail apiDetail = selectedApiNode.getApiDetail();
        XSwt.setText(this.textApiName, StringUtils.trimToEmpty(api.getName()));
        XSwt.setText(this.textApiVersion, StringUtils.trimToEmpty(api.getVersion()));
        XSwt.setText(this.textApiUrl, StringUtils.trimToEmpty(api.getAdminUrl()));

        // Set placeholders for fields from the detail object
        XSwt.setText(this.textApiBasePath, "");
        XSwt.setText(this.textApiStatus, "");
        XSwt.setText(this.textApiInvokeUrl, "");
        XSwt.setText(this.textApiDocumentationUrl, "");
        if (apiDetail != null) {
            if (apiDetail.getStatus() != null) {
                XSwt.setText(this.textApiStatus, apiDetail.getStatus().toStringXlat());
            }
            // The API is invoked under its base path on the server.
            String apiUrl = StringUtils.trimToEmpty(apiDetail.getApiUrl());
            XSwt.setText(this.textApiInvokeUrl, apiUrl);
            XSwt.setText(this.textApiBasePath, StringUtils.trimToEmpty(URI.create(apiUrl).getPath()));
            if (apiDetail.getDocumentation() != null) {
                XSwt.setText(this.textApiDocumentationUrl, StringUtils.trimToEmpty(apiDetail.getDocumentation().getSwagger()));
            }
        }

        // Re-layout the container
        XSwt.layout(containerComposite, true);
    }
}
