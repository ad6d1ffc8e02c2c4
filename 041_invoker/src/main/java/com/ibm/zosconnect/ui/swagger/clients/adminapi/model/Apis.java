package com.ibm.zosconnect.ui.swagger.clients.adminapi.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of a server's APIs.
 */
public class Apis {

    /**
     * Starts empty, so a new object never returns a null list. setApis can still store null.
     */
    @JsonProperty("apis")
    private List<ApisApis> apis = new ArrayList<>();

    /**
     * @return the apis value
     */
    public List<ApisApis> getApis() {
        return apis;
    }

    /**
     * @param apis the apis value
     */
    public void setApis(List<ApisApis> apis) {
        this.apis = apis;
    }
}
