/*
 * Leaf of the problems tree that wraps one MappingValidationProblem2; its node name is the
 * problem's message, and the label provider reads the other columns through getMsg.
 */
package com.ibm.zosconnect.ui.problems.model;

import com.ibm.zosconnect.ui.common.validation.MappingValidationProblem2;

/**
 * Validation mapping problems view node holding a single problem.
 */

public class ProblemsNode extends ProblemsTreeObject {
    public final static String COPYRIGHT =
    		"Licensed Material - Property of IBM. 5655-CEE (C) " +
    		"Copyright IBM Corp. 2015, 2017. All Rights Reserved. " +
    		"US Government Users Restricted Rights - Use, duplication " +
    		"or disclosure restricted by GSA ADP Schedule Contract " +
    		"with IBM Corp.";

    private MappingValidationProblem2 msg;        // Data for this node
    
    public ProblemsNode(MappingValidationProblem2 msg, ProblemsTreeParent parent) {
        // The message is read before the problem is stored, so a null problem fails here with a
        // NullPointerException.
        super(msg.getMessage(), parent);
        this.msg = msg;
    }
    
    public MappingValidationProblem2 getMsg() {
        return msg;
    }

}
