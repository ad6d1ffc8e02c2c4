package com.ibm.zosconnect.ui.common.validation;

import java.util.List;

/**
 * This hands out mapping problems in three groups: errors, warnings and the rest.
 */
public interface IMappingProblemProvider {
	
	/**
	 * Callers get each group as MappingValidationProblem2 instances.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Get all the error problems
	 */
	public List<MappingValidationProblem2> getErrorProblems();
	
	/**
	 * Get all the warning problems
	 */
	public List<MappingValidationProblem2> getWarningProblems();
	
	/**
	 * Get all other problems
	 */
	public List<MappingValidationProblem2> getOtherProblems();

}
