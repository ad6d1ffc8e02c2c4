/*
 * Fills the properties-view rows for a selected API node from two sources: the API summary, which
 * gives the name, version and admin URL, and an optional detail object, which gives the status,
 * the invoke URL, the base path and the documentation URL. The base class builds the rows once, in
 * the order that createRows asks for them, and refresh then rewrites every row's text for the
 * current node.
 */
package com.ibm.zosconnect.ui.nav.properties;

import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;

import java.net.URI;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.custom.StyledText;

/**
 * API properties for the properties view: name, version, base path and status of a deployed API, and
 * its URLs.
 */
public class ApiPropertiesSection extends NodePropertiesSection<ZosConnectApiNode> {

    private StyledText textApiName;
    private StyledText textApiVersion;
    private StyledText textApiBasePath;
    private StyledText textApiStatus;
    private StyledText textApiUrl;
    private StyledText textApiInvokeUrl;
    private StyledText textApiDocumentationUrl;

    @Override
    protected String getResourceTypeKey() {
        // Translated by the base class and shown in the first row, above the rows made by
        // createRows.
        return "PROPERTIES_API_TYPE_ZCEE";
    }

    @Override
    protected void createRows() {
        // The rows appear in this order, under the resource-type row; createText needs the base
        // class's factory and bold font, which exist only once createControls has run.
        this.textApiName = createText("PROPERTIES_API_NAME");
        this.textApiVersion = createText("PROPERTIES_API_VERSION");
        this.textApiBasePath = createText("PROPERTIES_API_BASE_PATH");
        this.textApiStatus = createText("PROPERTIES_API_STATUS");
        this.textApiUrl = createText("PROPERTIES_API_URL");
        this.textApiInvokeUrl = createText("PROPERTIES_API_INVOKE_URL");
        this.textApiDocumentationUrl = createText("PROPERTIES_API_DOCUMENTATION_URL");
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.tabbed.ISection#refresh()
     */
    @Override
    public void refresh() {
        super.refresh();
        ZosConnectApi api = selectedNode.getApi();
        ZosConnectApiDetail apiDetail = selectedNode.getApiDetail();
        // getApi is not checked for null. trimToEmpty turns a null name into "", so the row is
        // blanked instead of failing.
        XSwt.setText(this.textApiName, StringUtils.trimToEmpty(api.getName()));
        XSwt.setText(this.textApiVersion, StringUtils.trimToEmpty(api.getVersion()));
        XSwt.setText(this.textApiUrl, StringUtils.trimToEmpty(api.getAdminUrl()));

        // Set placeholders for fields from the detail object
        XSwt.setText(this.textApiBasePath, "");
        // The widgets are reused for each selected node, so these are cleared first; without this,
        // a node with no detail would keep the previous node's values.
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
            // The base path is the path of the invoke URL, so a URL whose path is /orders shows
            // /orders. An empty URL gives an empty path, and a URL that is not valid URI syntax
            // makes URI.create throw.
            XSwt.setText(this.textApiBasePath, StringUtils.trimToEmpty(URI.create(apiUrl).getPath()));
            if (apiDetail.getDocumentation() != null) {
                XSwt.setText(this.textApiDocumentationUrl, StringUtils.trimToEmpty(apiDetail.getDocumentation().getSwagger()));
            }
        }
        // The new texts can change the row widths, so the rows are laid out again.
        layout();
    }
}
