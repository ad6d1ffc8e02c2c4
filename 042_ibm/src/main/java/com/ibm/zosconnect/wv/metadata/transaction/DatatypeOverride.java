package com.ibm.zosconnect.wv.metadata.transaction;

/**
 * <p> Parent class of all datatype override types.
 *
 * <p> The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="datatypeOverride" abstract="true"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
public abstract class DatatypeOverride {
    /**
     * This class is the parent class of all datatype override classes. There are no generated methods.
     */
}
