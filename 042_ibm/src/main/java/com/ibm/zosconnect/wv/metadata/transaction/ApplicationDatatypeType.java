package com.ibm.zosconnect.wv.metadata.transaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for applicationDatatypeType complex type: the data type of a field as the
 * application sees it, with precision and scale for numeric types.
 *
 * <pre>
 * &lt;complexType name="applicationDatatypeType"&gt;
 *   &lt;attribute name="datatype" use="required" type="datatypeType" /&gt;
 *   &lt;attribute name="precision" type="{http://www.w3.org/2001/XMLSchema}int" /&gt;
 *   &lt;attribute name="scale" type="{http://www.w3.org/2001/XMLSchema}int" /&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "applicationDatatypeType")
public class ApplicationDatatypeType {

    /**
     * The schema marks this as required. An object built in code can still hold null until it is
     * set.
     */
    @XmlAttribute(name = "datatype", required = true)
    protected DatatypeType datatype;

    /**
     * Integer rather than int, so an absent attribute is null and not 0. Precision 7 with scale 2
     * allows values such as 12345.67.
     */
    @XmlAttribute(name = "precision")
    protected Integer precision;

    /**
     * Null when absent. Scale 2 puts two of the precision digits after the decimal point.
     */
    @XmlAttribute(name = "scale")
    protected Integer scale;

    /**
     * Gets the data type.
     *
     * @return the data type
     */
    public DatatypeType getDatatype() {
        return datatype;
    }

    /**
     * Sets the data type.
     *
     * @param datatype the data type
     */
    public void setDatatype(DatatypeType datatype) {
        this.datatype = datatype;
    }

    /**
     * Gets the precision (number of digits) of a numeric field.
     *
     * @return the precision, or null when absent
     */
    public Integer getPrecision() {
        return precision;
    }

    /**
     * Sets the precision.
     *
     * @param precision the precision
     */
    public void setPrecision(Integer precision) {
        this.precision = precision;
    }

    /**
     * Gets the scale (digits after the decimal point) of a numeric field.
     *
     * @return the scale, or null when absent
     */
    public Integer getScale() {
        return scale;
    }

    /**
     * Sets the scale.
     *
     * @param scale the scale
     */
    public void setScale(Integer scale) {
        this.scale = scale;
    }
}
