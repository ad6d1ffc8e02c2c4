package com.ibm.zosconnect.ui.j2c.util.walkers.util;

/**
 * Interface describing a processor capable of generating a value
 * declaration for a leaf field.
 */
public interface IValueClauseBuilder
{
    static final String COPYRIGHT =
        "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
   
    /**
     * Implementations receive the element's level, data length and value text, plus whether it is
     * an array, nested, or top-level, and return the generated value declaration.
     */
    public String createValueDecl(int level,            // The level of the corresponding data element
                                  int length,           // The length of the data associated with the corresponding data element
                                  String value,         // The string version of the value of the data associated with the corresponding data element
                                  boolean isArray,      // Whether or not the corresponding data element is an array
                                  boolean isNested,     // Whether or not the corresponding data element is nested directly under another data element
                                  boolean isTopLevel ); // Whether or not the corresponding data element represents top level data         
}
