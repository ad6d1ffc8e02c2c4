package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

import java.util.Vector;

/** 
 * Holder for segment information:
 *              String dbdName
 *              String segName
 *              String javaName
 *              String cobolCopyBook
 *              boolean isOverflow
 *              boolean isSideseg
 *              Vector fields contains field objects
 */
public class SegmentHolder {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; 

    /*
     * dbdName is the DBD name.
     */
    public String      dbdName           = null;

    /*
     * segName is the IMS segment name.
     */
    public String      segName           = null;

    /* 
     * javaName is the java name of the segment
     */
    public String      javaName          = null;

    /*
     * cobolCopyBook is a cobol copy book name that defines the structure of
     * this segment.
     */
    public String      cobolCopyBook     = null;

    /*
     * isOverflow indicates that this segment is an overflow segment.
     */
    public boolean     isOverflow        = false;

    /*
     * isSideseg indicates that this segment is a sideseg segment.
     */
    public boolean     isSideseg         = false;

    /*
     * Vector of fields
     */
    public Vector      fields            = null;
    
    /*
     * Vector of all fields
     */
    public Vector      allFields         = null;

    /*
     * Used to indicate field names encoding
     */
    public String encoding = "";
    
    /**
     * Both vectors start empty rather than null, so callers can add to them at once.
     */
    public SegmentHolder() {
        fields = new Vector();
        allFields = new Vector();
    }

    /**
     * The encoding field is not printed.
     */
    @Override
    public String toString(){
        String out = "(";
        
        out += "dbdName: " + dbdName;
        out += ", ";
        out += "segName: " + segName;
        out += ", ";
        out += "javaName: " + javaName;
        out += ", ";
        out += "cobolCopyBook: " + cobolCopyBook;
        out += ", ";
        out += "isOverflow: " + isOverflow;
        out += ", ";
        out += "isSideseg: " + isSideseg;
        out += ", ";
        out += "fields: " + fields;
        out += ", ";
        out += "allFields: " + allFields;
        out += ")";
        
        return out;
    }

}
