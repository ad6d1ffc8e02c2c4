/*
 * Extends the library's MappingAnalyzer with one query: does any mapping in the inherited
 * allMappingsList already use the object behind a given designator. The validator creates a new
 * analyzer over the mapping root, calls populate(), and then asks this query for the input
 * designator and the output designator.
 */
package com.ibm.zosconnect.ui.mapping.domain.util;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingContainer;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.domain.ITypeHandler;
import com.ibm.msl.mapping.util.MappingAnalyzer;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;

public class ZosConnectMappingAnalyzer extends MappingAnalyzer {

    public static final String  COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    public ZosConnectMappingAnalyzer(MappingContainer rootMapping,
            ITypeHandler typeHandler) {
        super(rootMapping, typeHandler);
    }

    /**
     * Checks if the object of the designator is already involved in an existing mapping.
     * 
     * {@link com.ibm.zosconnect.ui.mapping.domain.util.ZosConnectMappingValidator#isInputOrOutputDesignatorAlreadyMapped(MappingRoot, MappingDesignator, MappingDesignator)}
     * 
     * @param mappingDesignator the designator to look for
     * @return true, if the MappingDesignator is involved in an existing mapping, otherwise false.
     */
    public boolean isDesignatorInvolvedInAMapping(MappingDesignator mappingDesignator) {
        boolean retVal = false;

        // Matching uses the designated EObject and equals, not designator identity. Two different
        // designators that point at the same model object therefore count as a match.
        EObject mappingObject = mappingDesignator.getObject();

        // The !retVal test in the loop condition stops the scan at the first match. With no
        // mappings in the list the result is false.
        for (Iterator<Mapping> it = allMappingsList.iterator(); !retVal && it.hasNext();) {
            Mapping nextMapping = it.next();

            Iterator<MappingDesignator> inputs = nextMapping.getInputs().iterator();
            while (!retVal && inputs.hasNext()) {
                MappingDesignator nextInputDesignator = inputs.next();
                EObject inputObject = nextInputDesignator.getObject();

                // Designators with a null object are skipped. equals is called on the mapping's
                // object, so a query whose own object is null never matches.
                if (inputObject != null && inputObject.equals(mappingObject))
                    retVal = true;
            }

            // Outputs are checked in the same way. A match on either side of any mapping is
            // enough.
            Iterator<MappingDesignator> outputs = nextMapping.getOutputs().iterator();
            while (!retVal && outputs.hasNext()) {
                MappingDesignator nextOutputDesignator = outputs.next();
                EObject outputObject = nextOutputDesignator.getObject();

                if (outputObject != null && outputObject.equals(mappingObject))
                    retVal = true;
            }
        }

        return retVal;
    }
}
