/*
 * Base visitor whose every callback is an empty no-op, so a subclass overrides only the events it
 * needs and ignores the rest. Being abstract, it must be subclassed before use. A subclass that
 * overrides nothing sees the whole walk and records nothing.
 */
package com.ibm.zosconnect.ui.mapping.util.msl.walker;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingRoot;

import java.util.List;

/**
 * Visitor for MappingRoot models.
 *
 */
public abstract class MappingRootVisitor implements IMappingRootVisitor {
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2018. " //$NON-NLS-1$
			+ "All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by " //$NON-NLS-1$
			+ "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	@Override
	public void startOfWalk(MappingRoot mappingRoot, List<Mapping> allMappings) throws Exception {
	}

	@Override
	public void visitMoveMapping(Mapping mapping) throws Exception {	
	}

	@Override
	public void visitAssignMapping(Mapping mapping) throws Exception {
	}

	@Override
	public void visitRemoveMapping(Mapping mapping) throws Exception {
	}

	@Override
	public void endOfWalk(MappingRoot mappingRoot) throws Exception {
	}
}
