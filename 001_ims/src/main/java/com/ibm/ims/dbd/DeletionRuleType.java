package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema-derived deletion type for java.
 * 
 * <p>Java class for deletionRuleType.
 * 
 * <pre>
 * &lt;simpleType name="deletionRuleType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;pattern value="L|P|V|B"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "deletionRuleType", namespace = "http://www.ibm.com/ims/DBD")
@XmlEnum
public enum DeletionRuleType {

    L,
    P,
    V,
    B;

    public String value() {
        return name();
    }

    /**
     * Only L, P, V or B are accepted. valueOf is case-sensitive and throws
     * IllegalArgumentException for anything else.
     */
    public static DeletionRuleType fromValue(String v) {
        return valueOf(v);
    }

}
