package com.ibm.zosconnect.ui.mapping.actions;

import com.ibm.zosconnect.api.mapping.annotations.ArrayFormat;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;

import java.util.ArrayList;
import java.util.List;

/**
 * The POJO/model class that represents an HTTP query parameter or HTTP header.
 * <p>
 * The model object is passed into the corresponding action dialog and populated based on user
 * input to the dialog.
 * 
 * @see ParameterActionDelegate
 */
public class ParameterActionModel {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
            + "5655-CEE (C) Copyright IBM Corp. 2015, 2018. " //$NON-NLS-1$
            + "All Rights Reserved. US Government Users Restricted Rights - Use, " //$NON-NLS-1$
            + "duplication or disclosure restricted by GSA ADP Schedule Contract with " //$NON-NLS-1$
            + "IBM Corp."; //$NON-NLS-1$

    /** The name of the parameter. */
    private String parameterName;

    /**
     * The type of the parameter. If {@link #array} is set to <code>true</code>, then this is the
     * type of the array items.
     */
    private JsonSchemaPrimitiveType parameterType;

    /** The array format of the parameter, if {@link #array} is set to <code>true</code>. */
    private ArrayFormat arrayFormat;

    /** Flag to indicate whether this parameter is an array. */
    private boolean array;

    /** Flag to indicate whether this parameter is required. */
    private boolean required;

    /**
     * List of sibling parameter names, for use in detecting duplicates. This is passed in so that
     * dialogs are able to validate that a duplicate parameter name hasn't been entered.
     */
    private List<String> siblingParameterNames;

    /**
     * List of supported array formats, for use in populating the list of allowable array formats.
     * This is passed in so that dialogs are able to show the appropriate list of array formats.
     */
    private List<ArrayFormat> supportedArrayFormats;

    /**
     * @return the name of the parameter.
     */
    public String getParameterName() {
        // May be null on a new model; the dialog puts this value into the name field as it is.
        return parameterName;
    }

    /**
     * Sets the name of the parameter.
     * 
     * @param parameterName the name to set.
     */
    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    /**
     * @return the type of the parameter. If {@link #array} is set to <code>true</code>, then this
     *         is the type of the array items.
     */
    public JsonSchemaPrimitiveType getParameterType() {
        // For an array parameter this is the item type, never ARRAY itself, since the dialog
        // stores ARRAY only through the array flag.
        return parameterType;
    }

    /**
     * Sets the type of the parameter.
     * 
     * @param parameterType the type to set.
     */
    public void setParameterType(JsonSchemaPrimitiveType parameterType) {
        this.parameterType = parameterType;
    }

    /**
     * @return the array format of the parameter, if {@link #array} is set to <code>true</code>.
     */
    public ArrayFormat getArrayFormat() {
        // Set to null by the dialog whenever the parameter is saved as a non-array.
        return arrayFormat;
    }

    /**
     * Sets the array format of the parameter.
     * 
     * @param arrayFormat the array format to set.
     */
    public void setArrayFormat(ArrayFormat arrayFormat) {
        this.arrayFormat = arrayFormat;
    }

    /**
     * @return <code>true</code> if this parameter is an array, <code>false</code> otherwise.
     */
    public boolean isArray() {
        return array;
    }

    /**
     * Sets this parameter as an array if {@code array} is <code>true</code>.
     * 
     * @param array <code>true</code> to set as an array, <code>false</code> otherwise.
     */
    public void setArray(boolean array) {
        this.array = array;
    }

    /**
     * @return <code>true</code> if this parameter is required, <code>false</code> otherwise.
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * Sets this parameter as required if {@code required} is <code>true</code>.
     * 
     * @param required <code>true</code> to set as required, <code>false</code> otherwise.
     */
    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * @return the list of sibling parameter names.
     */
    public List<String> getSiblingParameterNames() {
        // Created on first read so callers and the dialog can call contains() without a null
        // check; a list set to null through the setter is replaced here with a new empty list.
        if (siblingParameterNames == null) {
            siblingParameterNames = new ArrayList<String>();
        }

        return siblingParameterNames;
    }

    /**
     * Sets the sibling parameter names.
     * 
     * @param siblingParameterNames the list of names to set.
     */
    public void setSiblingParameterNames(List<String> siblingParameterNames) {
        // The list is stored as given, so later changes the caller makes to it show through this
        // model; passing null makes the next get return a fresh empty list.
        this.siblingParameterNames = siblingParameterNames;
    }

    /**
     * @return the list of supported array formats.
     */
    public List<ArrayFormat> getSupportedArrayFormats() {
        // Created on first read like the sibling names; an empty list leaves the dialog's array
        // format combo with no rows.
        if (supportedArrayFormats == null) {
            supportedArrayFormats = new ArrayList<ArrayFormat>();
        }

        return supportedArrayFormats;
    }

    /**
     * Sets the list of supported array formats.
     * 
     * @param supportedArrayFormats the list of array formats to set.
     */
    public void setSupportedArrayFormats(List<ArrayFormat> supportedArrayFormats) {
        // Stored as given; the dialog sizes its format rows from this list, so duplicates here
        // would leave unused slots in that array.
        this.supportedArrayFormats = supportedArrayFormats;
    }
}
