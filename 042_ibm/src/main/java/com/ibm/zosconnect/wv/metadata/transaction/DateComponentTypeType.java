/*
 * Date component kinds that JAXB binds to XML values in the same mixed case as the constant names.
 */
package com.ibm.zosconnect.wv.metadata.transaction;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "dateComponentTypeType")
@XmlEnum
public enum DateComponentTypeType {

    DayOfMonth,
    DayOfYear,
    MonthOfYear,
    Year,
    YearOfCentury,
    Century,
    Literal,
    HexLiteral;

    public String value() {
        return name();
    }

    /**
     * valueOf needs that exact case, so "dayOfMonth" throws.
     */
    public static DateComponentTypeType fromValue(String v) {
        return valueOf(v);
    }

}
