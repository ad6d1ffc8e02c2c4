package com.ibm.zosconnect.ui.j2c.util.walkers.cobol;

/**
 * Constants used when COBOL source is generated from a COBOL model.
 */
public interface ICOBOLModelConstants
{
    /**
     * The line separator of generated COBOL source.
     */
    static final String EOL = "\n";
}
