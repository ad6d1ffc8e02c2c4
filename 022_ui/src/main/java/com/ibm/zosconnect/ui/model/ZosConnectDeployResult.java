package com.ibm.zosconnect.ui.model;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;

/**
 * The outcome of deploying one API: the API's title, version and base path, and either the deployed
 * API's details or the failure.
 */
public class ZosConnectDeployResult {

    /**
     * Title, version and base path are kept even when deploying failed, so a failure can still be
     * reported against its API.
     */
    private final String apiTitle;

    private final String apiVersion;

    private final String apiBasePath;

    /**
     * Nothing here checks that exactly one of apiDetail and uiException is set. Test uiException
     * rather than assume apiDetail is non-null.
     */
    private final ZosConnectApiDetail apiDetail;

    private final ZosConnectUIException uiException;

    /**
     * @param apiTitle    the API's title
     * @param apiVersion  the API's version
     * @param apiBasePath the API's base path
     * @param apiDetail   the deployed API's details, or {@code null} when deploying failed
     * @param uiException the failure, or {@code null}
     */
    public ZosConnectDeployResult(String apiTitle, String apiVersion, String apiBasePath, ZosConnectApiDetail apiDetail,
            ZosConnectUIException uiException) {
        this.apiTitle = apiTitle;
        this.apiVersion = apiVersion;
        this.apiBasePath = apiBasePath;
        this.apiDetail = apiDetail;
        this.uiException = uiException;
    }

    /**
     * @return the API's title
     */
    public String getApiTitle() {
        return apiTitle;
    }

    /**
     * @return the API's version
     */
    public String getApiVersion() {
        return apiVersion;
    }

    /**
     * @return the API's base path
     */
    public String getApiBasePath() {
        return apiBasePath;
    }

    /**
     * @return the deployed API's details, or {@code null}
     */
    public ZosConnectApiDetail getApiDetail() {
        return apiDetail;
    }

    /**
     * @return the failure, or {@code null}
     */
    public ZosConnectUIException getUiException() {
        return uiException;
    }
}
