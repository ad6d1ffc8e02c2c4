/*
 * Group node of the problems tree whose children are the problems of one kind; the label provider
 * picks the group's icon from probType.
 */
package com.ibm.zosconnect.ui.problems.model;

/**
 * Validation mapping problems view node grouping problems of one type.
 */

public class ProblemsType extends ProblemsTreeParent {
    public final static String COPYRIGHT =
    		"Licensed Material - Property of IBM. 5655-CEE (C) " +
    		"Copyright IBM Corp. 2015, 2017. All Rights Reserved. " +
    		"US Government Users Restricted Rights - Use, duplication " +
    		"or disclosure restricted by GSA ADP Schedule Contract " +
    		"with IBM Corp.";

    public static enum ProbType {ERRORS, WARNINGS, INFO};    // Types of problems
    /**
     * The constructor does not set this; callers must assign it after construction or the group
     * shows no icon.
     */
    public ProbType probType;
    
    public ProblemsType(String name, ProblemsTreeParent parent) {
        super(name, parent);
    }


}
