/*
 * Stand-in for com.ibm.cics.gen.api.IAssistantParameters (language-structure assistant
 * library), which is not available. Written from its callers only.
 */
package com.ibm.cics.gen.api;

/**
 * The parameters of one assistant run. Every parameter has a setter taking its text value (a
 * null value leaves it unset); some also take a typed value.
 */
public interface IAssistantParameters {

    /**
     * Values of MAPPING_LEVEL.
     */
    enum MAPPING_LEVEL {
        /** 4.1. */
        MAPPING_LEVEL_4_1("4.1");

        private final String value;

        MAPPING_LEVEL(String value) {
            this.value = value;
        }

        /**
         * @return the parameter text
         */
        public String value() {
            return value;
        }
    }

    /**
     * Values of DATA_TRUNCATION.
     */
    enum DATA_TRUNCATION {
        /** ENABLED. */
        ENABLED("ENABLED"),
        /** DISABLED. */
        DISABLED("DISABLED");

        private final String value;

        DATA_TRUNCATION(String value) {
            this.value = value;
        }

        /**
         * @return the parameter text
         */
        public String value() {
            return value;
        }
    }

    /**
     * Values of DATA_SCREENING.
     */
    enum DATA_SCREENING {
        /** ENABLED. */
        ENABLED("ENABLED"),
        /** DISABLED. */
        DISABLED("DISABLED");

        private final String value;

        DATA_SCREENING(String value) {
            this.value = value;
        }

        /**
         * @return the parameter text
         */
        public String value() {
            return value;
        }
    }

    /**
     * Values of DATETIME.
     */
    enum DATETIME {
        /** STRING. */
        STRING("STRING"),
        /** PACKED15. */
        PACKED15("PACKED15"),
        /** No date-time mapping: leaves DATETIME unset, so the default applies. */
        UNUSED(null);

        private final String value;

        DATETIME(String value) {
            this.value = value;
        }

        /**
         * @return the parameter text, or null for none
         */
        public String value() {
            return value;
        }
    }

    /**
     * Values of NAME_TRUNCATION.
     */
    enum NAME_TRUNCATION {
        /** LEFT. */
        LEFT("LEFT"),
        /** RIGHT. */
        RIGHT("RIGHT");

        private final String value;

        NAME_TRUNCATION(String value) {
            this.value = value;
        }

        /**
         * @return the parameter text
         */
        public String value() {
            return value;
        }
    }

    /**
     * Values of CHAR_VARYING.
     */
    enum CHAR_VARYING {
        /** NO. */
        NO("NO"),
        /** NULL. */
        NULL("NULL"),
        /** COLLAPSE. */
        COLLAPSE("COLLAPSE"),
        /** BINARY. */
        BINARY("BINARY"),
        /** YES. */
        YES("YES");

        private final String value;

        CHAR_VARYING(String value) {
            this.value = value;
        }

        /**
         * @return the parameter text
         */
        public String value() {
            return value;
        }
    }

    /**
     * Values of TRUNCATE_NULL_ARRAYS.
     */
    enum TRUNCATE_NULL_ARRAYS {
        /** ENABLED. */
        ENABLED("ENABLED"),
        /** DISABLED. */
        DISABLED("DISABLED");

        private final String value;

        TRUNCATE_NULL_ARRAYS(String value) {
            this.value = value;
        }

        /**
         * @return the parameter text
         */
        public String value() {
            return value;
        }
    }

    /**
     * Sets JSON-SCHEMA-REQUEST: path of the request JSON schema (read by DFHJS2LS, written by DFHLS2JS).
     *
     * @param value the value, or null to unset
     */
    void setParamJSON_SCHEMA_REQUEST(String value);

    /**
     * Sets JSON-SCHEMA-RESPONSE: path of the response JSON schema (read by DFHJS2LS, written by DFHLS2JS).
     *
     * @param value the value, or null to unset
     */
    void setParamJSON_SCHEMA_RESPONSE(String value);

    /**
     * Sets JSON-SCHEMA-CODEPAGE: code page of the JSON schemas written.
     *
     * @param value the value, or null to unset
     */
    void setParamJSON_SCHEMA_CODEPAGE(String value);

    /**
     * Sets PDSLIB: library holding the language structures: a folder or a partitioned data set.
     *
     * @param value the value, or null to unset
     */
    void setParamPDSLIB(String value);

    /**
     * Sets REQMEM: request structure member (DFHJS2LS: prefix of the generated member).
     *
     * @param value the value, or null to unset
     */
    void setParamREQMEM(String value);

    /**
     * Sets RESPMEM: response structure member (DFHJS2LS: prefix of the generated member).
     *
     * @param value the value, or null to unset
     */
    void setParamRESPMEM(String value);

    /**
     * Sets PDSCP: code page of the language-structure members.
     *
     * @param value the value, or null to unset
     */
    void setParamPDSCP(String value);

    /**
     * Sets LANG: language of the structures: COBOL, PLI-ENTERPRISE, PLI-OTHER, C or CPP.
     *
     * @param value the value, or null to unset
     */
    void setParamLANG(String value);

    /**
     * Sets PGMINT: program interface: COMMAREA or CHANNEL.
     *
     * @param value the value, or null to unset
     */
    void setParamPGMINT(String value);

    /**
     * Sets PGMNAME: name of the target program (1 to 8 characters).
     *
     * @param value the value, or null to unset
     */
    void setParamPGMNAME(String value);

    /**
     * Sets STRUCTURE: names of the request and response 01 structures, as (request,response).
     *
     * @param value the value, or null to unset
     */
    void setParamSTRUCTURE(String value);

    /**
     * Sets WSBIND: path of the bind file written.
     *
     * @param value the value, or null to unset
     */
    void setParamWSBIND(String value);

    /**
     * Sets LOGFILE: path of the log written.
     *
     * @param value the value, or null to unset
     */
    void setParamLOGFILE(String value);

    /**
     * Sets CCSID: runtime CCSID of the structures' character data.
     *
     * @param value the value, or null to unset
     */
    void setParamCCSID(String value);

    /**
     * Sets MAPPING-LEVEL: mapping level, e.g. 4.1.
     *
     * @param value the value, or null to unset
     */
    void setParamMAPPING_LEVEL(String value);

    /**
     * Sets MAPPING-LEVEL.
     *
     * @param value the value, or null to unset
     */
    void setParamMAPPING_LEVEL(MAPPING_LEVEL value);

    /**
     * Sets DATA-TRUNCATION: ENABLED or DISABLED.
     *
     * @param value the value, or null to unset
     */
    void setParamDATA_TRUNCATION(String value);

    /**
     * Sets DATA-TRUNCATION.
     *
     * @param value the value, or null to unset
     */
    void setParamDATA_TRUNCATION(DATA_TRUNCATION value);

    /**
     * Sets CHAR-MULTIPLIER: bytes per character of string data.
     *
     * @param value the value, or null to unset
     */
    void setParamCHAR_MULTIPLIER(String value);

    /**
     * Sets CHAR-MULTIPLIER.
     *
     * @param value the value
     */
    void setParamCHAR_MULTIPLIER(int value);

    /**
     * Sets CHAR-VARYING: handling of character fields: NO, NULL, COLLAPSE, BINARY or YES.
     *
     * @param value the value, or null to unset
     */
    void setParamCHAR_VARYING(String value);

    /**
     * Sets CHAR-VARYING.
     *
     * @param value the value, or null to unset
     */
    void setParamCHAR_VARYING(CHAR_VARYING value);

    /**
     * Sets CHAR-VARYING-LIMIT: longest string mapped inline.
     *
     * @param value the value, or null to unset
     */
    void setParamCHAR_VARYING_LIMIT(String value);

    /**
     * Sets CHAR-VARYING-LIMIT.
     *
     * @param value the value
     */
    void setParamCHAR_VARYING_LIMIT(int value);

    /**
     * Sets CHAR-WHITESPACE: whitespace handling of character fields.
     *
     * @param value the value, or null to unset
     */
    void setParamCHAR_WHITESPACE(String value);

    /**
     * Sets CHAR-USAGE: usage of character fields.
     *
     * @param value the value, or null to unset
     */
    void setParamCHAR_USAGE(String value);

    /**
     * Sets CHAR-OCCURS: mapping of character arrays.
     *
     * @param value the value, or null to unset
     */
    void setParamCHAR_OCCURS(String value);

    /**
     * Sets DATETIME: date-time mapping: STRING or PACKED15.
     *
     * @param value the value, or null to unset
     */
    void setParamDATETIME(String value);

    /**
     * Sets DATETIME.
     *
     * @param value the value, or null to unset
     */
    void setParamDATETIME(DATETIME value);

    /**
     * Sets DEFAULT-CHAR-MAXLENGTH: length of a string field with no maxLength.
     *
     * @param value the value, or null to unset
     */
    void setParamDEFAULT_CHAR_MAXLENGTH(String value);

    /**
     * Sets DEFAULT-CHAR-MAXLENGTH.
     *
     * @param value the value
     */
    void setParamDEFAULT_CHAR_MAXLENGTH(int value);

    /**
     * Sets DEFAULT-ARRAY-MAXITEMS: occurrences of an array with no maxItems.
     *
     * @param value the value, or null to unset
     */
    void setParamDEFAULT_ARRAY_MAXITEMS(String value);

    /**
     * Sets INLINE-MAXOCCURS-LIMIT: largest array mapped inline.
     *
     * @param value the value, or null to unset
     */
    void setParamINLINE_MAXOCCURS_LIMIT(String value);

    /**
     * Sets INLINE-MAXOCCURS-LIMIT.
     *
     * @param value the value
     */
    void setParamINLINE_MAXOCCURS_LIMIT(int value);

    /**
     * Sets NAME-TRUNCATION: LEFT or RIGHT: the end a long field name is cut from.
     *
     * @param value the value, or null to unset
     */
    void setParamNAME_TRUNCATION(String value);

    /**
     * Sets NAME-TRUNCATION.
     *
     * @param value the value, or null to unset
     */
    void setParamNAME_TRUNCATION(NAME_TRUNCATION value);

    /**
     * Sets WIDE-COMP3: whether packed fields may exceed 18 digits.
     *
     * @param value the value, or null to unset
     */
    void setParamWIDE_COMP3(String value);

    /**
     * Sets MAPPING-OVERRIDES: mapping overrides.
     *
     * @param value the value, or null to unset
     */
    void setParamMAPPING_OVERRIDES(String value);

    /**
     * Sets TRUNCATE-NULL-ARRAYS: ENABLED or DISABLED.
     *
     * @param value the value, or null to unset
     */
    void setParamTRUNCATE_NULL_ARRAYS(String value);

    /**
     * Sets TRUNCATE-NULL-ARRAYS.
     *
     * @param value the value, or null to unset
     */
    void setParamTRUNCATE_NULL_ARRAYS(TRUNCATE_NULL_ARRAYS value);

    /**
     * Sets TRUNCATE-NULL-ARRAY-VALUES: the values counted as null in arrays.
     *
     * @param value the value, or null to unset
     */
    void setParamTRUNCATE_NULL_ARRAY_VALUES(String value);

    /**
     * Sets REQUEST-CHANNEL: request channel description.
     *
     * @param value the value, or null to unset
     */
    void setParamREQUEST_CHANNEL(String value);

    /**
     * Sets RESPONSE-CHANNEL: response channel description.
     *
     * @param value the value, or null to unset
     */
    void setParamRESPONSE_CHANNEL(String value);

    /**
     * Sets ADDITIONAL-PROPERTIES-MAX: largest number of additional properties.
     *
     * @param value the value, or null to unset
     */
    void setParamADDITIONAL_PROPERTIES_MAX(String value);

    /**
     * Sets ADDITIONAL-PROPERTIES-DEFAULT: whether objects allow additional properties by default.
     *
     * @param value the value, or null to unset
     */
    void setParamADDITIONAL_PROPERTIES_DEFAULT(String value);

    /**
     * Sets ADDITIONAL-PROPERTIES-SIZE: size of an additional property.
     *
     * @param value the value, or null to unset
     */
    void setParamADDITIONAL_PROPERTIES_SIZE(String value);

    /**
     * Sets SERVICE: service options, e.g. LEVELINC=1 (level-number increment of the generated structure).
     *
     * @param value the value, or null to unset
     */
    void setParamSERVICE(String value);

    /**
     * Sets DATA-SCREENING: ENABLED or DISABLED.
     *
     * @param value the value, or null to unset
     */
    void setParamDATA_SCREENING(DATA_SCREENING value);

    /**
     * Accepts code pages other than EBCDIC ones for PDSCP.
     *
     * @param allow true to accept them
     */
    void setAllowNonEBCDICEncodings(boolean allow);

    /**
     * Refuses strings too long to map inline instead of placing them in containers.
     *
     * @param disable true to refuse them
     */
    void setDisableUseOfContainers(boolean disable);
}
