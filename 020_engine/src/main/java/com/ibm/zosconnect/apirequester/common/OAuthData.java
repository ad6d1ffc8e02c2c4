package com.ibm.zosconnect.apirequester.common;

import com.ibm.websphere.ras.annotation.Sensitive;

/**
 * The OAuth parameters with which an API requester asks an authorization server for an access
 * token to call the endpoint with.
 */
public class OAuthData {

    private String oAuthUsername;

    private String oAuthPassword;

    private String oAuthScope;

    private String oAuthClientId;

    private String oAuthClientSecret;

    private String oAuthResource;

    private String oAuthAudience;

    private String oAuthCustomParms;

    /**
     * @param oAuthUsername the resource owner's user name
     */
    public void setOAuthUsername(String oAuthUsername) {
        this.oAuthUsername = oAuthUsername;
    }

    /**
     * @param oAuthPassword the resource owner's password
     */
    public void setOAuthPassword(@Sensitive String oAuthPassword) {
        // @Sensitive keeps this value out of the trace of the call.
        this.oAuthPassword = oAuthPassword;
    }

    /**
     * @param oAuthScope the scope asked for
     */
    public void setOAuthScope(String oAuthScope) {
        this.oAuthScope = oAuthScope;
    }

    /**
     * @param oAuthClientId the client id
     */
    public void setOAuthClientId(String oAuthClientId) {
        this.oAuthClientId = oAuthClientId;
    }

    /**
     * @param oAuthClientSecret the client secret
     */
    public void setOAuthClientSecret(@Sensitive String oAuthClientSecret) {
        // @Sensitive keeps this value out of the trace of the call.
        this.oAuthClientSecret = oAuthClientSecret;
    }

    /**
     * @param oAuthResource the resource asked for, as the caller gives it
     */
    public void setOAuthResource(String oAuthResource) {
        // Replaces any value, even one set from the configuration, so call order decides which
        // value stays.
        this.oAuthResource = oAuthResource;
    }

    /**
     * Sets the resource from the configuration; a resource the caller gave is kept.
     *
     * @param oAuthResource the configured resource
     */
    public void setOAuthResourceFromConfig(String oAuthResource) {
        // A null or empty value counts as not given; the configured value then replaces it, even
        // when that value is null.
        if (this.oAuthResource == null || this.oAuthResource.isEmpty()) {
            this.oAuthResource = oAuthResource;
        }
    }

    /**
     * @param oAuthAudience the audience asked for
     */
    public void setOAuthAudience(String oAuthAudience) {
        this.oAuthAudience = oAuthAudience;
    }

    /**
     * @param oAuthCustomParms extra parameters of the token request
     */
    public void setOAuthCustomParms(String oAuthCustomParms) {
        this.oAuthCustomParms = oAuthCustomParms;
    }
}
