/* Stand-in for com.ibm.etools.cobol.impl.COBOLSimpleTypeImpl (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLSimpleType;
import com.ibm.etools.cobol.COBOLUsageValues;
import com.ibm.etools.tdlang.impl.TDLangClassifierImpl;

/**
 * The type of an elementary item that has no more specific type here: floating point (COMP-1,
 * COMP-2), national and double-byte characters, pointers and indexes.
 */
public class COBOLSimpleTypeImpl extends TDLangClassifierImpl implements COBOLSimpleType {

    private String pictureString;
    private COBOLUsageValues usage = COBOLUsageValues.DISPLAY_LITERAL;
    private Boolean synchronizedValue = Boolean.FALSE;

    @Override
    public String getPictureString() {
        return pictureString;
    }

    /**
     * @param pictureString the picture string as written
     */
    public void setPictureString(String pictureString) {
        this.pictureString = pictureString;
    }

    @Override
    public COBOLUsageValues getUsage() {
        return usage;
    }

    /**
     * @param usage the usage
     */
    public void setUsage(COBOLUsageValues usage) {
        this.usage = usage;
    }

    @Override
    public Boolean getSynchronized() {
        return synchronizedValue;
    }

    /**
     * @param value whether the item is SYNCHRONIZED
     */
    public void setSynchronized(Boolean value) {
        this.synchronizedValue = value;
    }
}
