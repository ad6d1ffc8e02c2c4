/*
 * Stand-in implementation of com.ibm.cics.gen.api.IAssistantParameters (language-structure
 * assistant library). Written from its callers only.
 */
package com.ibm.cics.gen.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameter set kept as parameter name (with "-", e.g. PDSLIB, CHAR-VARYING) to text value.
 */
class AssistantParameters implements IAssistantParameters {

    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private boolean disableUseOfContainers;

    private void put(String name, String value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    /**
     * @param name parameter name, e.g. CHAR-VARYING
     * @return its value, or null if unset
     */
    String get(String name) {
        return values.get(name);
    }

    /**
     * @return every set parameter in the order set
     */
    Map<String, String> all() {
        return values;
    }

    /**
     * @return whether strings too long to map inline are refused instead of placed in containers
     */
    boolean isDisableUseOfContainers() {
        return disableUseOfContainers;
    }

    @Override
    public void setParamJSON_SCHEMA_REQUEST(String value) {
        put("JSON-SCHEMA-REQUEST", value);
    }

    @Override
    public void setParamJSON_SCHEMA_RESPONSE(String value) {
        put("JSON-SCHEMA-RESPONSE", value);
    }

    @Override
    public void setParamJSON_SCHEMA_CODEPAGE(String value) {
        put("JSON-SCHEMA-CODEPAGE", value);
    }

    @Override
    public void setParamPDSLIB(String value) {
        put("PDSLIB", value);
    }

    @Override
    public void setParamREQMEM(String value) {
        put("REQMEM", value);
    }

    @Override
    public void setParamRESPMEM(String value) {
        put("RESPMEM", value);
    }

    @Override
    public void setParamPDSCP(String value) {
        put("PDSCP", value);
    }

    @Override
    public void setParamLANG(String value) {
        put("LANG", value);
    }

    @Override
    public void setParamPGMINT(String value) {
        put("PGMINT", value);
    }

    @Override
    public void setParamPGMNAME(String value) {
        put("PGMNAME", value);
    }

    @Override
    public void setParamSTRUCTURE(String value) {
        put("STRUCTURE", value);
    }

    @Override
    public void setParamWSBIND(String value) {
        put("WSBIND", value);
    }

    @Override
    public void setParamLOGFILE(String value) {
        put("LOGFILE", value);
    }

    @Override
    public void setParamCCSID(String value) {
        put("CCSID", value);
    }

    @Override
    public void setParamMAPPING_LEVEL(String value) {
        put("MAPPING-LEVEL", value);
    }

    @Override
    public void setParamMAPPING_LEVEL(MAPPING_LEVEL value) {
        put("MAPPING-LEVEL", value == null ? null : value.value());
    }

    @Override
    public void setParamDATA_TRUNCATION(String value) {
        put("DATA-TRUNCATION", value);
    }

    @Override
    public void setParamDATA_TRUNCATION(DATA_TRUNCATION value) {
        put("DATA-TRUNCATION", value == null ? null : value.value());
    }

    @Override
    public void setParamCHAR_MULTIPLIER(String value) {
        put("CHAR-MULTIPLIER", value);
    }

    @Override
    public void setParamCHAR_MULTIPLIER(int value) {
        put("CHAR-MULTIPLIER", Integer.toString(value));
    }

    @Override
    public void setParamCHAR_VARYING(String value) {
        put("CHAR-VARYING", value);
    }

    @Override
    public void setParamCHAR_VARYING(CHAR_VARYING value) {
        put("CHAR-VARYING", value == null ? null : value.value());
    }

    @Override
    public void setParamCHAR_VARYING_LIMIT(String value) {
        put("CHAR-VARYING-LIMIT", value);
    }

    @Override
    public void setParamCHAR_VARYING_LIMIT(int value) {
        put("CHAR-VARYING-LIMIT", Integer.toString(value));
    }

    @Override
    public void setParamCHAR_WHITESPACE(String value) {
        put("CHAR-WHITESPACE", value);
    }

    @Override
    public void setParamCHAR_USAGE(String value) {
        put("CHAR-USAGE", value);
    }

    @Override
    public void setParamCHAR_OCCURS(String value) {
        put("CHAR-OCCURS", value);
    }

    @Override
    public void setParamDATETIME(String value) {
        put("DATETIME", value);
    }

    @Override
    public void setParamDATETIME(DATETIME value) {
        put("DATETIME", value == null ? null : value.value());
    }

    @Override
    public void setParamDEFAULT_CHAR_MAXLENGTH(String value) {
        put("DEFAULT-CHAR-MAXLENGTH", value);
    }

    @Override
    public void setParamDEFAULT_CHAR_MAXLENGTH(int value) {
        put("DEFAULT-CHAR-MAXLENGTH", Integer.toString(value));
    }

    @Override
    public void setParamDEFAULT_ARRAY_MAXITEMS(String value) {
        put("DEFAULT-ARRAY-MAXITEMS", value);
    }

    @Override
    public void setParamINLINE_MAXOCCURS_LIMIT(String value) {
        put("INLINE-MAXOCCURS-LIMIT", value);
    }

    @Override
    public void setParamINLINE_MAXOCCURS_LIMIT(int value) {
        put("INLINE-MAXOCCURS-LIMIT", Integer.toString(value));
    }

    @Override
    public void setParamNAME_TRUNCATION(String value) {
        put("NAME-TRUNCATION", value);
    }

    @Override
    public void setParamNAME_TRUNCATION(NAME_TRUNCATION value) {
        put("NAME-TRUNCATION", value == null ? null : value.value());
    }

    @Override
    public void setParamWIDE_COMP3(String value) {
        put("WIDE-COMP3", value);
    }

    @Override
    public void setParamMAPPING_OVERRIDES(String value) {
        put("MAPPING-OVERRIDES", value);
    }

    @Override
    public void setParamTRUNCATE_NULL_ARRAYS(String value) {
        put("TRUNCATE-NULL-ARRAYS", value);
    }

    @Override
    public void setParamTRUNCATE_NULL_ARRAYS(TRUNCATE_NULL_ARRAYS value) {
        put("TRUNCATE-NULL-ARRAYS", value == null ? null : value.value());
    }

    @Override
    public void setParamTRUNCATE_NULL_ARRAY_VALUES(String value) {
        put("TRUNCATE-NULL-ARRAY-VALUES", value);
    }

    @Override
    public void setParamREQUEST_CHANNEL(String value) {
        put("REQUEST-CHANNEL", value);
    }

    @Override
    public void setParamRESPONSE_CHANNEL(String value) {
        put("RESPONSE-CHANNEL", value);
    }

    @Override
    public void setParamADDITIONAL_PROPERTIES_MAX(String value) {
        put("ADDITIONAL-PROPERTIES-MAX", value);
    }

    @Override
    public void setParamADDITIONAL_PROPERTIES_DEFAULT(String value) {
        put("ADDITIONAL-PROPERTIES-DEFAULT", value);
    }

    @Override
    public void setParamADDITIONAL_PROPERTIES_SIZE(String value) {
        put("ADDITIONAL-PROPERTIES-SIZE", value);
    }

    @Override
    public void setParamSERVICE(String value) {
        put("SERVICE", value);
    }

    @Override
    public void setParamDATA_SCREENING(DATA_SCREENING value) {
        put("DATA-SCREENING", value == null ? null : value.value());
    }

    @Override
    public void setAllowNonEBCDICEncodings(boolean allow) {
        // the stand-in accepts any code page the JVM knows for PDSCP
    }

    @Override
    public void setDisableUseOfContainers(boolean disable) {
        this.disableUseOfContainers = disable;
    }
}
