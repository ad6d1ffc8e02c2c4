package com.ibm.zosconnect.wv.metadata.transaction;

/**
 * <p> Parent class of the date interpretation types, such as PatternDateType.
 *
 * <p> The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="dateType" abstract="true"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
public abstract class DateType {
    /**
     * This class is the parent class of the date interpretation types. There are no generated methods.
     */
}
