/*
 * Creates a mapping transform in the same way as its superclass, but reports the refinement ID
 * given to its own constructor through getPreferredValidRefinementID.
 */
package com.ibm.zosconnect.ui.mapping.commands;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.ui.commands.CommandData;
import com.ibm.msl.mapping.ui.commands.CreateTransformCommand;
import com.ibm.msl.mapping.ui.utils.Transform;

import java.util.List;

public class CustomCreateTransformCommand extends CreateTransformCommand {

public static final String COPYRIGHT =
  "Licensed Material - Property of Example Corp. 5655-CEE " +
  "(C) Copyright Example Corp. 2015, 2017. All Rights Reserved. " +
  "US Government Users Restricted Rights - Use, duplication or disclosure " +
  "restricted by GSA ADP Schedule Contract with Example Corp.";
		private String preferredValidRefinementID =
	    	    "http://www.ibm.com/2008/ccl/Mapping/assign"; //$NON-NLS-1$

	    public CustomCreateTransformCommand(List<MappingDesignator> inputs, List<MappingDesignator> outputs,
	            Mapping owner, Transform transform, CommandData data, String preferredValidRefinementID) {
	        // Field initializers run only after this super call returns, so the field is still
	        // null while the superclass constructor runs; afterwards it takes the default value
	        // and is at once overwritten with the argument, even when the argument is null.
	        super(inputs, outputs, owner, transform, data);
	        this.preferredValidRefinementID = preferredValidRefinementID;
	    }
	    
	    protected String getPreferredValidRefinementID() {
	        return preferredValidRefinementID;
	    }
}
