package com.ibm.zosconnect.wv.gateway.models;

/**
 * The values are the action names compared against the incoming request, so renaming one changes
 * which request text matches it; the field names can be changed freely.
 */
public interface GatewayActionConstants {

    /**
     * Legal notice string, kept as a constant so that it stays in the compiled class; nothing
     * reads it.
     */
    static final String copyright_notice = "Licensed Materials - Property of Acme 5655-CE3 (c) Copyright Acme Corp. 2017 " +
            "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
            "by GSA ADP Schedule Contract with Acme Corp.";


    /*
     * Remote actions that can be performed on services in imsmobile.
     */
    /**
     * name of the service action to invoke a service.
     */
    public static final String invoke = "invoke";

    /**
     * name of the service action to stop IMS Mobile transactions.
     */
    public static final String stop = "stop";

    /**
     * name of the service action to start IMS Mobile transactions.
     */
    public static final String start = "start";

    /**
     * name of the service action to get status of intr.
     */
    public static final String status = "status";

    /**
     * name of the service action to get intr cache data.
     */
    public static final String getCache = "getCache";

    /**
     * name of the service action to log cache.
     */
    public static final String logCache = "logCache";

    /**
     * name of the service action to clear cache.
     */
    public static final String clearCache = "clearCache";

    /**
     * name of the service action to get cache for all services registered in
     * IMS mobile.
     */
    public static final String getCacheAll = "getCacheAll";

    /**
     * name of the service action to log cache for all services registered in
     * IMS mobile.
     */
    public static final String logCacheAll = "logCacheAll";

    /**
     * name of the service action to clear cache for all services registered in
     * IMS mobile.
     */
    public static final String clearCacheAll = "clearCacheAll";

    /**
     * name of the service action to get response schema for a service
     */
    public static final String getResponseSchema = "getResponseSchema";

    /**
     * name of the service action to get request schema for a service
     */
    public static final String getRequestSchema = "getRequestSchema";

    /**
     * name of the service action to get statistics for a service
     */
    public static final String getStatistics = "getStatistics";
    
    /**
     * name of the service action to discover resources
     */
    public static final String discover = "discover";

    /**
     * name of the service action to export a service archive
     */
    public static final String exportServiceArchive = "exportServiceArchive";

    /**
     * name of the service action to import a service archive
     */
    public static final String importServiceArchive = "importServiceArchive";
}
