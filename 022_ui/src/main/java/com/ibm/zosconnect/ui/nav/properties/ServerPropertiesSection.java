/*
 * Fills the properties-view rows for a selected server node: the name, host, port and user come
 * from the node's connection profile and its configuration, and the state comes from whether the
 * node is connected. createRows fixes the row order once, and each refresh rewrites every row for
 * the node chosen in setInput.
 */
package com.ibm.zosconnect.ui.nav.properties;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.custom.StyledText;

/**
 * Server properties for the properties view: name, host, port and user of the server's connection
 * profile, and whether it is connected.
 */
public class ServerPropertiesSection extends NodePropertiesSection<ZosConnectServerNode> {

    private StyledText textServerName;
    private StyledText textServerHost;
    private StyledText textServerPort;
    private StyledText textServerUser;
    private StyledText textServerState;

    @Override
    protected String getResourceTypeKey() {
        // The key is translated by the base class and shown as the first row.
        return "PROPERTIES_SERVER_TYPE_ZCEE";
    }

    @Override
    protected void createRows() {
        // The rows are shown in this order, below the resource-type row.
        this.textServerName = createText("PROPERTIES_SERVER_NAME");
        this.textServerHost = createText("PROPERTIES_SERVER_HOST");
        this.textServerPort = createText("PROPERTIES_SERVER_PORT");
        this.textServerUser = createText("PROPERTIES_SERVER_USER");
        this.textServerState = createText("PROPERTIES_SERVER_STATE");
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.tabbed.ISection#refresh()
     */
    @Override
    public void refresh() {
        super.refresh();
        // The profile and its configuration are used without null checks, so the node must carry
        // both.
        ConnectionProfile profile = selectedNode.getConnectionProfile();
        ConnectionConfiguration configuration = profile.getConnectionConfiguration();
        XSwt.setText(this.textServerName, StringUtils.trimToEmpty(selectedNode.getName()));
        XSwt.setText(this.textServerHost, StringUtils.trimToEmpty(configuration.getHost()));
        // The port is an int, so it is printed as it is; 9443 shows "9443".
        XSwt.setText(this.textServerPort, Integer.toString(configuration.getPort()));
        // A profile with no credentials shows an empty user rather than failing.
        XSwt.setText(this.textServerUser,
                profile.getCredentials() == null ? "" : StringUtils.trimToEmpty(profile.getCredentials().getUserID()));
        // Only the two translated labels are possible, chosen by the node's boolean state.
        XSwt.setText(this.textServerState, Xlat.label(
                selectedNode.getConnectedState() ? "PROPERTIES_SERVER_CONNECTED" : "PROPERTIES_SERVER_DISCONNECTED"));
        layout();
    }
}
