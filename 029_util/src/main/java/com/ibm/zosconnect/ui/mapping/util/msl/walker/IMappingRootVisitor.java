/*
 * Callback contract for a walk over a MappingRoot. startOfWalk gets the root and its full list of
 * nested mappings first. Then one visit method runs per mapping, chosen by its refinement kind
 * (move, assign or remove). endOfWalk gets the same root last. Every method may throw.
 */
package com.ibm.zosconnect.ui.mapping.util.msl.walker;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingRoot;

import java.util.List;

/**
 * Visitor for MappingRoot models.
 *
 */
public interface IMappingRootVisitor {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2018. " //$NON-NLS-1$
			+ "All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by " //$NON-NLS-1$
			+ "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public void startOfWalk(MappingRoot mappingRoot, List<Mapping> allMappings) throws Exception;
	public void visitMoveMapping(Mapping mapping) throws Exception;
	public void visitAssignMapping(Mapping mapping) throws Exception;
	public void visitRemoveMapping(Mapping mapping) throws Exception;
	public void endOfWalk(MappingRoot mappingRoot) throws Exception;
}
