package com.ibm.zosconnect.apirequester.common;

import com.ibm.websphere.ras.annotation.Sensitive;

/**
 * The credentials and parameters with which an API requester asks a token service for a token
 * to call the endpoint with.
 */
public class TokenData {

    /**
     * All four values are stored as given, null included; nothing here checks or parses them.
     */
    private String tokenUsername;

    private String tokenPassword;

    private String tokenCustomParms;

    private String tokenCustomHeaders;

    /**
     * @param tokenUsername the user name for the token request
     */
    public void setTokenUsername(String tokenUsername) {
        this.tokenUsername = tokenUsername;
    }

    /**
     * @param tokenPassword the password for the token request
     */
    public void setTokenPassword(@Sensitive String tokenPassword) {
        // @Sensitive keeps the password out of Liberty's trace of this method's arguments.
        this.tokenPassword = tokenPassword;
    }

    /**
     * @param tokenCustomParms extra parameters of the token request
     */
    public void setTokenCustomParms(String tokenCustomParms) {
        this.tokenCustomParms = tokenCustomParms;
    }

    /**
     * @param tokenCustomHeaders extra headers of the token request
     */
    public void setTokenCustomHeaders(String tokenCustomHeaders) {
        this.tokenCustomHeaders = tokenCustomHeaders;
    }
}
