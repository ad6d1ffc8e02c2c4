/*
 * Contract for an object that drives an IMappingRootVisitor over a mapping model. accept runs the
 * whole walk, and the implementation shown lets any exception from the visitor reach the caller.
 */
package com.ibm.zosconnect.ui.mapping.util.msl.walker;

/**
 * Walker for MappingRoot models.
 *
 */
public interface IMappingRootWalker {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2018. " //$NON-NLS-1$
			+ "All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by " //$NON-NLS-1$
			+ "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public void accept(IMappingRootVisitor visitor) throws Exception;
}
