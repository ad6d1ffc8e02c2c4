package com.ibm.zosconnect.ui.common.validation;

/**
 * Types of attributes which may be added to markers relating to invalid service project items.
 *
 */
public enum ServiceProjectMarkerAttributes {
    /**
     * The marker attribute key used when storing and reading a field path on a marker. toString
     * returns this key, not the constant name.
     */
    FIELD_PATH("com.ibm.zosconnect.service.ui.serviceinterface.fieldpath");
    
    private String value;
    
    private ServiceProjectMarkerAttributes(String value) {
        this.value = value;
    }
    
    @Override
    public String toString() {
        return value;
    }
}
