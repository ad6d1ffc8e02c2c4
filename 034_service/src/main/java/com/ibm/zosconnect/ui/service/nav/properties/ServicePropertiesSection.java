/*
 * Fills a tabbed properties-view section with read-only details of one selected service node:
 * resource type, name, URL, invoke URL, status, description, provider and data transform provider.
 * createControls builds eight caption/value rows once, setInput records the selected node, and
 * refresh then fills the rows from that node's service and service detail objects, so refresh
 * depends on setInput having stored a node. Each refresh first detaches the URL listeners left by
 * the previous pass, then clears every value and stops early when the owning server node is
 * disconnected. For each non-empty URL it attaches two inner listeners: one copies the URL to the
 * clipboard from a copy icon, the other opens it in the workbench's external browser.
 */
package com.ibm.zosconnect.ui.service.nav.properties;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XImg;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swt.HyperlinkAdapter2;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectService;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectServiceDetail;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.model.ZosConnectServiceNode;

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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Service properties for the properties view.
 *
 */
public class ServicePropertiesSection extends AbstractPropertySection {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE "
            + "(C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication "
            + "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * Caption labels in bold, translated text; each is the first child of its row composite, and
     * its text is set only once, in createControls.
     */
    private Label labelResourceType;
    private Label labelServiceName;
    private Label labelServiceDescription;
    private Label labelServiceProvider;
    private Label labelServiceUrl;
    private Label labelServiceInvokeUrl;
    private Label labelDataTxformProvider;
    private Label labelServiceStatus;
    /**
     * Read-only value fields; every one except the resource type is rewritten on each refresh.
     */
    private StyledText textResourceType;
    private StyledText textServiceName;
    private StyledText textServiceDescription;
    private StyledText textServiceProvider;
    private StyledText textDataTxformProvider;
    private StyledText textServiceStatus;
    /**
     * Copy icons placed just before each URL link; refresh gives an icon a CopyUrlListener only
     * when its URL is non-empty.
     */
    private ImageHyperlink imageLinkServiceUrl;
    private ImageHyperlink imageLinkServiceInvokeUrl;
    /**
     * URL text links; clicking one opens the URL through the ClickUrlListener that refresh
     * attached for the current URL.
     */
    private Hyperlink linkServiceUrl;
    private Hyperlink linkServiceInvokeUrl;
    /**
     * Holds the eight row composites, stacked one per line by a single-column GridLayout.
     */
    private Composite containerComposite;
    /**
     * Creation order of the row composites sets the display order: type, name, URL, invoke URL,
     * status, description, provider, data transform provider.
     */
    private Composite row1Composite;
    private Composite row2Composite;
    private Composite row3Composite;
    private Composite row4Composite;
    private Composite row5Composite;
    private Composite row6Composite;
    private Composite row7Composite;
    private Composite row8Composite;
    private TabbedPropertySheetWidgetFactory factory;
    /**
     * Set by setInput and read by refresh, which climbs two parent levels from this node to reach
     * its server node.
     */
    private ZosConnectServiceNode selectedServiceNode;
    /**
     * Listeners currently attached to the four link widgets, kept so the next refresh can remove
     * exactly these instances; null means nothing is attached to that widget.
     */
    private ClickUrlListener clickServiceUrlListener = null;
    private ClickUrlListener clickServiceInvokeUrlListener = null;
    private CopyUrlListener copyServiceUrlListener = null;
    private CopyUrlListener copyServiceInvokeUrlListener = null;
    /**
     * Cached by refresh from the selected node and read only within the same refresh pass.
     */
    private ZosConnectService service;
    private ZosConnectServiceDetail serviceDetail;
    private TabbedPropertySheetPage page;

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.tabbed.ISection#createControls(org.eclipse.swt.widgets.Composite, org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage)
     */
    @Override
    public void createControls(Composite parent, TabbedPropertySheetPage tabbedPropertySheetPage) {
        // The superclass call records the page, and getWidgetFactory reads its factory from that
        // page, so this call has to come before the next two lines.
        super.createControls(parent, tabbedPropertySheetPage);
        this.page = tabbedPropertySheetPage;
        this.factory = getWidgetFactory();

        // Create the primary container composite
        this.containerComposite = factory.createFlatFormComposite(parent);

        // One column means each row composite takes a full line of its own rather than sitting
        // beside the others.
        GridLayout layout =  new GridLayout(1, false);
        GridData data = new GridData(SWT.LEFT, SWT.FILL, false, true);
        data.widthHint = 500;
        containerComposite.setLayout(layout);
        containerComposite.setData(data);

        // Create my property content composites
        this.row1Composite = factory.createFlatFormComposite(containerComposite);
        this.row2Composite = factory.createFlatFormComposite(containerComposite);
        this.row3Composite = factory.createFlatFormComposite(containerComposite);
        this.row4Composite = factory.createFlatFormComposite(containerComposite);
        this.row5Composite = factory.createFlatFormComposite(containerComposite);
        this.row6Composite = factory.createFlatFormComposite(containerComposite);
        this.row7Composite = factory.createFlatFormComposite(containerComposite);
        this.row8Composite = factory.createFlatFormComposite(containerComposite);

        // Layout the composites
        RowLayout rLayout = new RowLayout();
        // center lines up caption and value vertically within a row; wrap lets a long value drop
        // below its caption when the row is narrower than its children.
        rLayout.center = true;
        rLayout.wrap = true;
        row1Composite.setLayout(rLayout);
        row2Composite.setLayout(rLayout);
        row3Composite.setLayout(rLayout);
        row4Composite.setLayout(rLayout);
        row5Composite.setLayout(rLayout);
        row6Composite.setLayout(rLayout);
        row7Composite.setLayout(rLayout);
        row8Composite.setLayout(rLayout);

        // Resource type
        this.labelResourceType = factory.createLabel(row1Composite, Xlat.label("PROPERTIES_RESOURCE_TYPE") + Xlat.colon());
        // A single bold font, derived from the first caption's default font, is reused for all
        // eight caption labels so the captions match.
        FontDescriptor boldDescriptor = FontDescriptor.createFrom(labelResourceType.getFont()).setStyle(SWT.BOLD);
        Font boldFont = boldDescriptor.createFont(labelResourceType.getDisplay());
        this.labelResourceType.setFont(boldFont);
        this.labelResourceType.setLayoutData(new RowData());
        // SWT.WRAP together with setEditable(false) gives text that wraps and can be selected but
        // not edited, which a plain Label would not allow.
        this.textResourceType = new StyledText(row1Composite, SWT.WRAP);
        // The resource type is fixed translated text; refresh never changes it, including on a
        // disconnected server.
        this.textResourceType.setText(Xlat.label("PROPERTIES_SERVICE_TYPE_ZCEE"));
        this.textResourceType.setEditable(false);
        this.textResourceType.setLayoutData(new RowData());
        // End resource type

        // Service name
        this.labelServiceName = factory.createLabel(row2Composite, Xlat.label("PROPERTIES_SERVICE_NAME") + Xlat.colon());
        this.labelServiceName.setFont(boldFont);
        this.labelServiceName.setLayoutData(new RowData());
        this.textServiceName = new StyledText(row2Composite, SWT.WRAP);
        this.textServiceName.setEditable(false);
        this.textServiceName.setLayoutData(new RowData());
        // End service name

        // Service URL
        this.labelServiceUrl = factory.createLabel(row3Composite, Xlat.label("PROPERTIES_SERVICE_URL") + Xlat.colon());
        this.labelServiceUrl.setFont(boldFont);
        this.labelServiceUrl.setLayoutData(new RowData());
        // The copy icon is created between the caption and the link, so it shows to the left of
        // the URL text.
        this.imageLinkServiceUrl = factory.createImageHyperlink(row3Composite, SWT.NONE);
        this.imageLinkServiceUrl.setLayoutData(new RowData());
        this.imageLinkServiceUrl.setImage(XImg.icon("copy_edit.png"));
        this.imageLinkServiceUrl.setToolTipText(Xlat.description("TOOLTIP_COPY_LINK_LOCATION"));
        // The link starts with empty text; refresh supplies the URL, or leaves it empty when the
        // service has none.
        this.linkServiceUrl = factory.createHyperlink(row3Composite, "", SWT.WRAP);
        this.linkServiceUrl.setLayoutData(new RowData());
        // End service URL

        // Service invoke URL
        this.labelServiceInvokeUrl = factory.createLabel(row4Composite, Xlat.label("PROPERTIES_SERVICE_INVOKE_URL") + Xlat.colon());
        this.labelServiceInvokeUrl.setFont(boldFont);
        this.labelServiceInvokeUrl.setLayoutData(new RowData());
        this.imageLinkServiceInvokeUrl = factory.createImageHyperlink(row4Composite, SWT.NONE);
        this.imageLinkServiceInvokeUrl.setLayoutData(new RowData());
        this.imageLinkServiceInvokeUrl.setImage(XImg.icon("copy_edit.png"));
        this.imageLinkServiceInvokeUrl.setToolTipText(Xlat.description("TOOLTIP_COPY_LINK_LOCATION"));
        this.linkServiceInvokeUrl = factory.createHyperlink(row4Composite, "", SWT.WRAP);
        this.linkServiceInvokeUrl.setLayoutData(new RowData());
        // End service invoke URL

        // Service status
        this.labelServiceStatus = factory.createLabel(row5Composite, Xlat.label("PROPERTIES_SERVICE_STATUS") + Xlat.colon());
        this.labelServiceStatus.setFont(boldFont);
        this.labelServiceStatus.setLayoutData(new RowData());
        this.textServiceStatus = new StyledText(row5Composite, SWT.WRAP);
        this.textServiceStatus.setEditable(false);
        this.textServiceStatus.setLayoutData(new RowData());
        // End service status

        // Service description
        this.labelServiceDescription = factory.createLabel(row6Composite, Xlat.label("PROPERTIES_SERVICE_DESCRIPTION") + Xlat.colon());
        this.labelServiceDescription.setFont(boldFont);
        this.labelServiceDescription.setLayoutData(new RowData());
        this.textServiceDescription = new StyledText(row6Composite, SWT.WRAP);
        this.textServiceDescription.setEditable(false);
        this.textServiceDescription.setLayoutData(new RowData());
        // End service description

        // Service provider
        this.labelServiceProvider = factory.createLabel(row7Composite, Xlat.label("PROPERTIES_SERVICE_PROVIDER") + Xlat.colon());
        this.labelServiceProvider.setFont(boldFont);
        this.labelServiceProvider.setLayoutData(new RowData());
        this.textServiceProvider = new StyledText(row7Composite, SWT.WRAP);
        this.textServiceProvider.setEditable(false);
        this.textServiceProvider.setLayoutData(new RowData());
        // End service provider

        // Data transform provider
        this.labelDataTxformProvider = factory.createLabel(row8Composite, Xlat.label("PROPERTIES_SERVICE_DATAXFORM_PROVIDER") + Xlat.colon());
        this.labelDataTxformProvider.setFont(boldFont);
        this.labelDataTxformProvider.setLayoutData(new RowData());
        this.textDataTxformProvider = new StyledText(row8Composite, SWT.WRAP);
        this.textDataTxformProvider.setEditable(false);
        this.textDataTxformProvider.setLayoutData(new RowData());
        // End data transform provider
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.tabbed.ISection#setInput(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
     */
    @Override
    public void setInput(IWorkbenchPart part, ISelection selection) {
        super.setInput(part, selection);
        // Only structured selections are accepted, and the first element is cast to a service
        // node, so any other first element fails the cast; with a multi-selection only the first
        // node is shown.
        Assert.isTrue((selection instanceof IStructuredSelection));

        this.selectedServiceNode = (ZosConnectServiceNode) ((IStructuredSelection) selection).getFirstElement();

    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.tabbed.ISection#refresh()
     */
    @Override
    public void refresh() {
        super.refresh();

        // Cleanup
        if (XSwt.isNotDisposed(this.imageLinkServiceUrl) && this.copyServiceUrlListener != null) {
            this.imageLinkServiceUrl.removeHyperlinkListener(copyServiceUrlListener);
            copyServiceUrlListener = null;
        }
        if (XSwt.isNotDisposed(this.linkServiceUrl) && this.clickServiceUrlListener != null) {
            this.linkServiceUrl.removeHyperlinkListener(clickServiceUrlListener);
            clickServiceUrlListener = null;
        }
        if (XSwt.isNotDisposed(this.imageLinkServiceInvokeUrl) && this.copyServiceInvokeUrlListener != null) {
            this.imageLinkServiceInvokeUrl.removeHyperlinkListener(copyServiceInvokeUrlListener);
            copyServiceInvokeUrlListener = null;
        }

        if (XSwt.isNotDisposed(this.linkServiceInvokeUrl) && this.clickServiceInvokeUrlListener != null) {
            this.linkServiceInvokeUrl.removeHyperlinkListener(clickServiceInvokeUrlListener);
            clickServiceInvokeUrlListener = null;
        }

        // Check connectivity state
        ZosConnectServerNode serverNode = (ZosConnectServerNode)selectedServiceNode.getParent().getParent();
        if (!serverNode.getConnectedState()) {
            // On a disconnected server the fields are cleared and no URL listeners are attached.
            XSwt.setText(this.textServiceName, "");
            XSwt.setText(this.textServiceProvider, "");
            XSwt.setText(this.textServiceDescription, "");
            XSwt.setText(this.textServiceStatus, "");
            XSwt.setText(this.linkServiceUrl, "");
            XSwt.setText(this.linkServiceInvokeUrl, "");
            XSwt.setText(this.textDataTxformProvider, "");
            XSwt.layout(containerComposite, true);
            return; // can't get anything from a disconnected server
        }

        // Get service and service detail objects
        this.service = selectedServiceNode.getService();
        this.serviceDetail = selectedServiceNode.getServiceDetail();

        // Refresh composite fields
        XSwt.setText(this.textServiceName, StringUtils.trimToEmpty(service.getServiceName()));
        XSwt.setText(this.textServiceProvider, StringUtils.trimToEmpty(service.getServiceProvider()));
        XSwt.setText(this.textServiceDescription, StringUtils.trimToEmpty(service.getServiceDescription()));

        // Set placeholders for fields from the detail object
        XSwt.setText(this.textServiceStatus, "");
        XSwt.setText(this.linkServiceInvokeUrl, "");
        XSwt.setText(this.textDataTxformProvider, "");

        // Refresh the service URL and listeners
        if (!XSwt.isAnyDisposed(new Control[] {imageLinkServiceUrl, linkServiceUrl})) {
            final String serviceUrl = StringUtils.trimToEmpty(service.getServiceURL());
            this.linkServiceUrl.setText(serviceUrl);
            // An empty URL leaves both widgets without listeners, so clicking them does nothing
            // and the listener fields stay null for the next cleanup.
            if (!serviceUrl.isEmpty()) {
               this.copyServiceUrlListener = new CopyUrlListener(imageLinkServiceUrl, serviceUrl);
               imageLinkServiceUrl.addHyperlinkListener(copyServiceUrlListener);
               this.clickServiceUrlListener = new ClickUrlListener(linkServiceUrl, serviceUrl);
               linkServiceUrl.addHyperlinkListener(clickServiceUrlListener);
            }
        }

        // Refresh fields from the detail object
        if (serviceDetail.getServiceStatus() != null) {
            XSwt.setText(this.textServiceStatus, serviceDetail.getServiceStatus().toStringXlat());
        }
        // Same pattern as the service URL: the text is set while both widgets exist, and listeners
        // are attached only when the trimmed invoke URL is non-empty.
        if (!XSwt.isAnyDisposed(new Control[] {imageLinkServiceInvokeUrl, linkServiceInvokeUrl})) {
            final String serviceInvokeUrl = StringUtils.trimToEmpty(serviceDetail.getServiceInvokeURL());
            this.linkServiceInvokeUrl.setText(serviceInvokeUrl);
            if (!serviceInvokeUrl.isEmpty()) {
                this.copyServiceInvokeUrlListener = new CopyUrlListener(imageLinkServiceInvokeUrl, serviceInvokeUrl);
                imageLinkServiceInvokeUrl.addHyperlinkListener(copyServiceInvokeUrlListener);
                this.clickServiceInvokeUrlListener = new ClickUrlListener(linkServiceInvokeUrl, serviceInvokeUrl);
                linkServiceInvokeUrl.addHyperlinkListener(clickServiceInvokeUrlListener);
             }
        }
        XSwt.setText(this.textDataTxformProvider, StringUtils.trimToEmpty(serviceDetail.getDataXformProvider()));

        // Re-layout the container
        XSwt.layout(containerComposite, true);
    }

    /**
     * Opens one fixed URL in the workbench's external browser when its link is activated. The URL
     * is captured at construction, which is why refresh builds a new listener instead of reusing
     * the old one when the text changes.
     */
    private class ClickUrlListener extends HyperlinkAdapter2 {
        private String url;

        public ClickUrlListener(final Control owner, final String url) {
            super(owner);
            this.url = url;
        }

        @Override
        public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
            // URI.create throws on malformed text, and toURL throws on a relative URI or an
            // unknown scheme; these errors and browser failures are logged and shown in an error
            // dialog instead of being thrown to the caller.
            IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
            try {
                IWebBrowser browser = browserSupport.getExternalBrowser();
                browser.openURL(URI.create(url).toURL());
            } catch (Exception e) {
                ZCeeUILogger.error(e);
                ZCeeErrorDialog.openError(e);
            }
        }
    }

    /**
     * Copies its fixed URL to the clipboard when the copy icon is activated, and shades the icon
     * while the pointer is over it as hover feedback.
     */
    private class CopyUrlListener extends HyperlinkAdapter2 {
        private String url;

        public CopyUrlListener(final Control owner, final String url) {
            super(owner);
            this.url = url;
        }

        @Override
        public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
            // Copies the URL captured at construction, not the link's current text, so it relies
            // on refresh replacing this listener whenever the URL changes.
            XSwt.setClipboardText(url);
        }

        @Override
        public void linkEntered(HyperlinkEvent event, Control owner) throws Exception {
            // Entering the icon shades its background and leaving resets it to transparent, so
            // these two handlers have to stay paired or the shading sticks.
            owner.setBackground(XSwt.getColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
        }

        @Override
        public void linkExited(HyperlinkEvent event, Control owner) throws Exception {
            owner.setBackground(XSwt.getColor(SWT.COLOR_TRANSPARENT));
        }
    }

}
