/* Stand-in for com.ibm.etools.cobol.impl.COBOLNumericTypeImpl (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLNumericType;
import com.ibm.etools.cobol.COBOLTruncValues;

/**
 * The type of a numeric item: its sign, digits and, for binary items, how it truncates.
 */
public class COBOLNumericTypeImpl extends COBOLSimpleTypeImpl implements COBOLNumericType {

    private boolean signed;
    private boolean signSeparate;
    private boolean signLeading;
    private int precision;
    private int scale;
    private COBOLTruncValues trunc = COBOLTruncValues.STD_LITERAL;

    @Override
    public boolean getSigned() {
        return signed;
    }

    @Override
    public boolean getSignSeparate() {
        return signSeparate;
    }

    @Override
    public boolean getSignLeading() {
        return signLeading;
    }

    /**
     * @param signed whether the picture has an S
     * @param separate whether the sign is SEPARATE
     * @param leading whether the sign is LEADING
     */
    public void setSign(boolean signed, boolean separate, boolean leading) {
        this.signed = signed;
        this.signSeparate = separate;
        this.signLeading = leading;
    }

    /**
     * @return the number of digit positions
     */
    public int getPrecision() {
        return precision;
    }

    /**
     * @return the number of digit positions after the assumed decimal point
     */
    public int getScale() {
        return scale;
    }

    /**
     * @param precision the number of digit positions
     * @param scale the number of them after the decimal point
     */
    public void setDigits(int precision, int scale) {
        this.precision = precision;
        this.scale = scale;
    }

    /**
     * @return how a binary item truncates: BIN for COMP-5, STD otherwise
     */
    public COBOLTruncValues getTrunc() {
        return trunc;
    }

    /**
     * @param trunc how the item truncates
     */
    public void setTrunc(COBOLTruncValues trunc) {
        this.trunc = trunc;
    }
}
