/*
 * Extends the service description with the request and response schemas, held as Gson JsonObject
 * trees. The @SerializedName annotations make Gson read and write these two fields under the keys
 * RequestSchema and ResponseSchema instead of their Java field names; the inherited fields carry
 * no such annotations.
 */
package com.ibm.zosconnect.ui.service.rest.db2.connections.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class Db2NativeServiceDetail extends Db2NativeService {

    public final static String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    @SerializedName("RequestSchema")
    private JsonObject requestSchema = null;

    @SerializedName("ResponseSchema")
    private JsonObject responseSchema = null;

    public Db2NativeServiceDetail(){
        super();
    }

    /**
     * Passes the first nine arguments unchanged to the parent constructor, then stores both schema
     * objects by reference, so later changes to the passed JsonObject instances show through the
     * getters.
     */
    public Db2NativeServiceDetail(String serviceName, String serviceDescription,
            String serviceCollectionID, String serviceStatus, String serviceProvider,
            String serviceURL, String version, Boolean isDefaultVersion, String alternateServiceURL,
            JsonObject requestSchema, JsonObject responseSchema) {
        super(serviceName, serviceDescription, serviceCollectionID, serviceStatus,
                serviceProvider, serviceURL, version, isDefaultVersion, alternateServiceURL);
        this.requestSchema = requestSchema;
        this.responseSchema = responseSchema;
    }

    public JsonObject getRequestSchema() {
        return requestSchema;
    }

    public void setRequestSchema(JsonObject requestSchema) {
        this.requestSchema = requestSchema;
    }

    public JsonObject getResponseSchema() {
        return responseSchema;
    }

    public void setResponseSchema(JsonObject responseSchema) {
        this.responseSchema = responseSchema;
    }
    
    /**
     * Prints the two schemas first and then embeds the parent's complete bracketed text, so the
     * output nests one bracket pair inside another.
     */
    @Override
    public String toString() {
        return "Db2NativeServiceDetail ["
                + "requestSchema=" + requestSchema 
                + ", responseSchema=" + responseSchema 
                + ", super.toString()=" + super.toString() + "]";
    }
}
