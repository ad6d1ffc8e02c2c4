package com.ibm.zosconnect.ui.nav.properties;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;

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
 * Server properties for the properties view: name, host, port and user of the server's connection
 * profile, and whether it is connected.
 */
public class ServerPropertiesSection extends AbstractPropertySection {

    private StyledText textServerName;
    private StyledText textServerHost;
    private StyledText textServerPort;
    private StyledText textServerUser;
    private StyledText textServerState;
    private Composite containerComposite;
    private TabbedPropertySheetWidgetFactory factory;
    private ZosConnectServerNode selectedServerNode;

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
        createText(labelResourceType).setText(Xlat.label("PROPERTIES_SERVER_TYPE_ZCEE"));

        this.textServerName = createText(createLabel(Xlat.label("PROPERTIES_SERVER_NAME"), boldFont));
        this.textServerHost = createText(createLabel(Xlat.label("PROPERTIES_SERVER_HOST"), boldFont));
        this.textServerPort = createText(createLabel(Xlat.label("PROPERTIES_SERVER_PORT"), boldFont));
        this.textServerUser = createText(createLabel(Xlat.label("PROPERTIES_SERVER_USER"), boldFont));
        this.textServerState = createText(createLabel(Xlat.label("PROPERTIES_SERVER_STATE"), boldFont));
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
        this.selectedServerNode = (ZosConnectServerNode) ((IStructuredSelection) selection).getFirstElement();
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.tabbed.ISection#refresh()
     */
    @Override
    public void refresh() {
        super.refresh();
        ConnectionProfile profile = selectedServerNode.getConnectionProfile();
        ConnectionConfiguration configuration = profile.getConnectionConfiguration();
        XSwt.setText(this.textServerName, StringUtils.trimToEmpty(selectedServerNode.getName()));
        XSwt.setText(this.textServerHost, StringUtils.trimToEmpty(configuration.getHost()));
        XSwt.setText(this.textServerPort, Integer.toString(configuration.getPort()));
        XSwt.setText(this.textServerUser,
                profile.getCredentials() == null ? "" : StringUtils.trimToEmpty(profile.getCredentials().getUserID()));
        XSwt.setText(this.textServerState, Xlat.label(
                selectedServerNode.getConnectedState() ? "PROPERTIES_SERVER_CONNECTED" : "PROPERTIES_SERVER_DISCONNECTED"));

        // Re-layout the container
        XSwt.layout(containerComposite, true);
    }
}
