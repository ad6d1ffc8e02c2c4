/*
 * Binds the three OS access choices to XML text; each constant's XML text is its Java name.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "gsamOSAccessType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum GsamOSAccessType {

    VSAM,
    ISAM,
    BSAM;

    public String value() {
        return name();
    }

    /**
     * Text matching no constant exactly, case included, makes valueOf throw
     * IllegalArgumentException.
     */
    public static GsamOSAccessType fromValue(String v) {
        return valueOf(v);
    }

}
