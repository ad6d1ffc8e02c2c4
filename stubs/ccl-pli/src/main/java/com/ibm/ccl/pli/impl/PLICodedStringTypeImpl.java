/* Stand-in for com.ibm.ccl.pli.impl.PLICodedStringTypeImpl (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.LengthType;
import com.ibm.ccl.pli.StringTypeValues;

/**
 * The type of a BIT, CHARACTER, GRAPHIC or WIDECHAR string.
 */
public class PLICodedStringTypeImpl extends PLISimpleTypeImpl {

    private final StringTypeValues type;
    private final LengthType varying;

    /**
     * @param type the kind of string
     * @param varying whether and how its length varies
     */
    public PLICodedStringTypeImpl(StringTypeValues type, LengthType varying) {
        this.type = type;
        this.varying = varying;
    }

    /**
     * @return the kind of string
     */
    public StringTypeValues getType() {
        return type;
    }

    /**
     * @return whether and how the length varies
     */
    public LengthType getVarying() {
        return varying;
    }
}
