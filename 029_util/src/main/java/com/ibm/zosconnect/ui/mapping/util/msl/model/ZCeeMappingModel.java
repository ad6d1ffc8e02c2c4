/*
 * Collects the mappings of a mapping root into lists by kind while a walk visits them. startOfWalk
 * stores the root and the full mapping list it is handed, and each visit hook appends its mapping
 * to the move, assign or remove list in visit order. Subclasses extend the hooks and call these
 * first to build their own indexes.
 */
package com.ibm.zosconnect.ui.mapping.util.msl.model;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.zosconnect.ui.mapping.util.msl.walker.MappingRootVisitor;

import java.util.ArrayList;
import java.util.List;

public class ZCeeMappingModel extends MappingRootVisitor {
	public static final String COPYRIGHT =
        "Licensed Material - Property of Example Corp. "                  + //$NON-NLS-1$
        "5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights "   + //$NON-NLS-1$
        "Reserved. US Government Users Restricted Rights - Use, "         + //$NON-NLS-1$
        "duplication or disclosure restricted by GSA ADP Schedule "       + //$NON-NLS-1$
        "Contract with Example Corp."; //$NON-NLS-1$
	
	private MappingRoot mappingRoot;
    /**
     * Set only by startOfWalk, so this and mappingRoot stay null until a walk has begun.
     */
    private List<Mapping> allMappings;
	private List<Mapping> moveMappings;
    private List<Mapping> assignMappings;
    private List<Mapping> removeMappings;
    
    /**
     * The three kind lists are created here so visit hooks can append even before startOfWalk
     * runs; allMappings is not created here.
     */
    public ZCeeMappingModel() {
    	this.moveMappings = new ArrayList<Mapping>();
    	this.assignMappings = new ArrayList<Mapping>();
    	this.removeMappings = new ArrayList<Mapping>();
    }

	@Override
	public void startOfWalk(MappingRoot mappingRoot, List<Mapping> allMappings) throws Exception {
		this.mappingRoot = mappingRoot;
        this.allMappings = allMappings;
	}
	
	@Override
	public void visitMoveMapping(Mapping mapping) throws Exception {
		moveMappings.add(mapping);
	}
	
	@Override
	public void visitAssignMapping(Mapping mapping) throws Exception {
		assignMappings.add(mapping);
	}
	
	@Override
	public void visitRemoveMapping(Mapping mapping) throws Exception {
		removeMappings.add(mapping);
	}

	/**
	 * Does nothing; subclasses still call it.
	 */
	@Override
	public void endOfWalk(MappingRoot mappingRoot) throws Exception {
	}
	
	public MappingRoot getMappingRoot() {
		return mappingRoot;
	}
	
	public List<Mapping> getAllMappings() {
		return allMappings;
	}
	
	/**
	 * These getters return the live lists, which keep growing if further mappings are visited.
	 */
	public List<Mapping> getMoveMappings() {
		return moveMappings;
	}
	
	public List<Mapping> getAssignMappings() {
		return assignMappings;
	}

	public List<Mapping> getRemoveMappings() {
		return removeMappings;
	}

}
