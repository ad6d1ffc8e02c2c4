package com.ibm.zosconnect.openapi.parser.internal.template;

/**
 * The placeholder names of the API information templates, written there as ${NAME}; renaming one
 * breaks matching.
 */
public enum TemplateVarEnum {
    /**
     * Each _LENGTH placeholder stands beside the value placeholder of the same stem.
     */
    INTERFACE_NAME, FULL_OPERATION_ID, APINAME, APINAME_LENGTH, APIPATH, APIPATH_LENGTH, APIMETHOD,
    APIMETHOD_LENGTH, APIOPERATION, APIOPERATION_LENGTH, APIMEDIA_TYPE, APIMEDIA_TYPE_LENGTH;
}
