/*
 * Drives an IMappingRootVisitor over one MappingRoot. It collects every nested mapping once, hands
 * the full list to startOfWalk, and sends each mapping to at most one visit method by its
 * refinement. It then calls endOfWalk. The root is set at construction and read on each accept
 * call, so one walker can run several visitors in turn.
 */
package com.ibm.zosconnect.ui.mapping.util.msl.walker;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingUtil;

import java.util.List;

/**
 * Walker for MappingRoot models.
 *
 */
public class MappingRootWalker implements IMappingRootWalker {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2018. " //$NON-NLS-1$
			+ "All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by " //$NON-NLS-1$
			+ "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/*
	 * Private constructor
	 */
	@SuppressWarnings("unused")
	private MappingRootWalker() {}
	
	/*
	 * The mapping root on which this walker operates.
	 */
	public MappingRoot mappingRoot;

	public MappingRootWalker(MappingRoot mappingRoot) {
		this.mappingRoot = mappingRoot;
	}

	@Override
	public void accept(IMappingRootVisitor visitor) throws Exception {
		List<Mapping> allMappings = ModelUtils.getAllNestedMappings(mappingRoot);
		visitor.startOfWalk(mappingRoot, allMappings);
		for (Mapping mapping : allMappings) {
			// The checks run in this order, so a mapping that has both a move and a remove
			// refinement is reported only as a move. Mappings with none of the three refinements
			// still appear in the startOfWalk list but get no visit call.
			if (ModelUtils.hasMoveRefinement(mapping)) {
				visitor.visitMoveMapping(mapping);
			} else if (ZCeeMappingUtil.hasRemoveRefinement(mapping)) {
				visitor.visitRemoveMapping(mapping);
			} else if (ModelUtils.hasAssignRefinement(mapping)) {
				visitor.visitAssignMapping(mapping);
			}
		}
		visitor.endOfWalk(mappingRoot);
	}
}
