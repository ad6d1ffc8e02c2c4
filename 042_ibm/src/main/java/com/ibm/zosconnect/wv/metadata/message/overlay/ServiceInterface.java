package com.ibm.zosconnect.wv.metadata.message.overlay;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 *          <pre>
 * &lt;p>class="code">
 * &lt;complexType>
 * &lt;sequence>
 * &lt;element name="interface" type="{http://www.ibm.com/ims/Transaction}messageInterfaceType"/>
 * &lt;/sequence>
 * &lt;/complexType>
 * &lt;/p>class="code">
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
                                 "_interface"
})
@XmlRootElement(name = "serviceInterface")
public class ServiceInterface {
    // Unused at runtime.
    static final String copyright_notice =
            "Licensed Materials - Property of IBM "
                    + "5655-CE3 (c) Copyright IBM Corp. 2010, 2017 All Rights Reserved. "
                    + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
                    + "by GSA ADP Schedule Contract with IBM Corp.";

    // The leading underscore avoids the Java keyword; the XML element is still named "interface".
    @XmlElement(name = "interface", required = true)
    protected MessageInterfaceType _interface;

    /**
     * Gets the value of the _interface property.
     * 
     * &#064;return possible object is {@link MessageInterfaceType }
     * 
     */
    public MessageInterfaceType getInterface() {
        // Null until set or unmarshalled, even though the element is required.
        return _interface;
    }

    /**
     * Sets the value of the _interface property.
     * 
     * &#064;param value allowed object is {@link MessageInterfaceType }
     * 
     */
    public void setInterface(MessageInterfaceType value) {
        this._interface = value;
    }

}
