/*
 * Extends the library mapping analyzer with one query: whether a designator's object takes part,
 * as input or output, in any mapping held in the inherited allMappingsList. That list must be
 * filled before querying; the validator in this document calls populate() right after
 * construction.
 */
package com.ibm.zosconnect.ui.mapping.domain.util;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingContainer;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.domain.ITypeHandler;
import com.ibm.msl.mapping.util.MappingAnalyzer;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;

public class ZCeeMappingAnalyzer extends MappingAnalyzer {
    
    public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft Ltd. 5655-CEE (C) Copyright Examplesoft Ltd. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

    public ZCeeMappingAnalyzer (MappingContainer rootMapping, ITypeHandler typeHandler) {
        super(rootMapping, typeHandler);
    }
    
    /**
     * Scans each mapping's inputs, then its outputs, comparing objects with equals, and returns
     * true at the first match. An empty mapping list gives false, and the designator must be
     * non-null.
     */
    public boolean isDesignatorInvolvedInAMapping (MappingDesignator mappingDesignator) {
        
        boolean retVal = false;
        // If this object is null nothing can match, because equals with a null argument returns
        // false, so the result is false.
        EObject mappingObject = mappingDesignator.getObject();
        
        Iterator<Mapping> mappings = allMappingsList.iterator();
        // Checking retVal in each loop condition ends all three loops as soon as a match is found.
        while (retVal == false && mappings.hasNext()) {
            Mapping nextMapping = mappings.next ();
            
            Iterator<MappingDesignator> inputs = nextMapping.getInputs().iterator();
            while (retVal == false && inputs.hasNext()) {
                MappingDesignator nextInputDesignator = inputs.next ();
                EObject inputObject = nextInputDesignator.getObject();
                if (inputObject != null && inputObject.equals(mappingObject)) {
                    retVal = true;
                }
            }
            
            Iterator<MappingDesignator> outputs = nextMapping.getOutputs().iterator();
            while (retVal == false && outputs.hasNext()) {
                MappingDesignator nextOutputDesignator = outputs.next ();
                EObject outputObject = nextOutputDesignator.getObject();
                if (outputObject != null && outputObject.equals(mappingObject)) {
                    retVal = true;
                }
            }
        }
        
        return retVal;
    }
}
