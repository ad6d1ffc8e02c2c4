/* Stand-in for com.ibm.ccl.pli.impl.PLIPictureTypeImpl (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli.impl;

/**
 * The type of a PICTURE item.
 */
public class PLIPictureTypeImpl extends PLISimpleTypeImpl {

    private final Integer precision;
    private final Integer scale;
    private final String pictureString;

    /**
     * @param pictureString the picture as written, without quotes
     * @param precision the number of digits
     * @param scale the number of digits after the decimal point
     */
    public PLIPictureTypeImpl(String pictureString, Integer precision, Integer scale) {
        this.pictureString = pictureString;
        this.precision = precision;
        this.scale = scale;
    }

    /**
     * @return the number of digits
     */
    public Integer getPrecision() {
        return precision;
    }

    /**
     * @return the number of digits after the decimal point
     */
    public Integer getScale() {
        return scale;
    }

    /**
     * @return the picture as written, without quotes
     */
    public String getPictureString() {
        return pictureString;
    }
}
