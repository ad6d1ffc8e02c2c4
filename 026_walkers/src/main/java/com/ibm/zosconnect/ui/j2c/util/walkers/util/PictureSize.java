package com.ibm.zosconnect.ui.j2c.util.walkers.util;

/**
 * Convenience class for holding the
 * "allowed" size of the data associated with
 * a COBOL, PL/I, or SQL data structure 
 * element entity where an int (which is a 
 * primitive type not passed by reference) 
 * cannot be used to pass the current,
 * calculated length of the data.
 */
public class PictureSize
{
    public static final String COPYRIGHT = 
        "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Because the object is mutable and holds the running size, callers can share one instance and
     * see each other's additions, which an int parameter could not do.
     */
    private Integer size = new Integer(0);
    
    @Override
    public String toString()
    {
        return size.toString();
    }
    
    /**
     * Adds the given amount to the size
     * @param addend the amount to add
     */
    public void addTo(int addend)
    {
        // Each addition boxes a new Integer; the sum overflows silently past Integer.MAX_VALUE.
        this.size += addend;        
    }
}
