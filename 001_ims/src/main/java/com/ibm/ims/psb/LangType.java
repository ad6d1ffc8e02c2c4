package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for langType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="langType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="JAVA"/>
 *     &lt;enumeration value="COBOL"/>
 *     &lt;enumeration value="PL/I"/>
 *     &lt;enumeration value="ASSEM"/>
 *     &lt;enumeration value="PASCAL"/>
 *     &lt;enumeration value="blank"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "langType", namespace = "http://www.ibm.com/ims/PSB")
@XmlEnum
public enum LangType {

    /**
     * Each constant carries its XML string. PL_I and BLANK differ from their Java names, so
     * value() and fromValue must be used, not name() and valueOf.
     */
    JAVA("JAVA"),

    /**
     * System default (IBM/ANSI85)
     * 
     */
    COBOL("COBOL"),

    /**
     * For all members of PL/I family
     * 
     */
    @XmlEnumValue("PL/I")
    PL_I("PL/I"),

    /**
     * Assembler language EP
     * 
     */
    ASSEM("ASSEM"),

    /**
     * Pascal Language
     * 
     */
    PASCAL("PASCAL"),

    /**
     * Any language
     * 
     */
    @XmlEnumValue("blank")
    BLANK("blank");
    private final String value;

    LangType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive against the XML strings. "PL/I" works; "PL_I", "pl/i"
     * and null all fall through to the exception.
     */
    public static LangType fromValue(String v) {
        for (LangType c: LangType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
