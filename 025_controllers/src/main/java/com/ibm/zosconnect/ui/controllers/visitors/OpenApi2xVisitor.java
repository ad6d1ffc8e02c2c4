package com.ibm.zosconnect.ui.controllers.visitors;

import com.ibm.zosconnect.api.ApiSpecType;
import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.mapping.service.ResponseMessageType;

import io.swagger.models.Info;
import io.swagger.models.Model;
import io.swagger.models.Operation;
import io.swagger.models.Path;
import io.swagger.models.parameters.Parameter;
import io.swagger.models.properties.Property;

import java.util.List;
import java.util.Map;

/**
 * Empty OpenApi visitor used as base class for concrete OpenApi 2.x visitors
 */
public class OpenApi2xVisitor extends OpenApiVisitor {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/*
	 * The default implementation is to do nothing with this visitor
	 * Individual mapping visitors can override this behaviour
	 */
	public void updateInfo(Info info, ApiSpecType specType) {		
	}

	/*
	 * The default implementation is to do nothing with the parameters
	 * Individual mapping visitors can override this behaviour
	 */
	public void updateMethodScopeInputParameters(List<Parameter> parameters, Operation operation, MethodType method, 
			Path path, PathType pathType) {	
	}

	/*
	 * The default implementation is to do nothing with the headers
	 * Individual mapping visitors can override this behaviour
	 */
	public void updateMethodScopeOutputHeaders(Map<String, Property> headers, Operation operation, MethodType method, 
			Path path, PathType pathType, ResponseMessageType responseType) {	
	}

	/*
	 * The default implementation is to return the current swagger model
	 * Individual mapping visitors can override this behaviour
	 */
	public Model updateInputBodyParameterSchema(Model origModel, Model currModel, Operation operation, MethodType method,
			Path path, PathType pathType) {
		// Returning currModel rather than origModel keeps any changes made by earlier visitors in
		// the chain, so a subclass that does not override this passes the model through unchanged.
		return(currModel);	
	}

	/*
	 * The default implementation is to return the current swagger model
	 * Individual mapping visitors can override this behaviour
	 */
	public Model updateOutputBodyParameterSchema(Model origModel, Model currModel, Operation operation, MethodType method,
			Path path, PathType pathType, ResponseMessageType responseType) {
		// Same pass-through rule as the input schema: the current model, not the original, goes
		// back to the caller.
		return(currModel);	
	}
	
	/*
	 * Default performs no mapping
	 */
	public boolean isMappingVisitor() {
		// Subclasses that map must override this and the isInput/isOutput checks together,
		// otherwise their update methods may be skipped.
		return false;
	}	
	
	/*
	 * Default performs no mapping
	 */	
	public boolean isInputMappingVisitorFor(Operation op, MethodType method, Path path, PathType pathType) {
		// False here means no operation gets input mapping from this base visitor.
		return false;
	}

	
	/*
	 * Default performs no mapping
	 */		
	public boolean isOutputMappingVisitorFor(Operation op, MethodType method, 
				Path path, PathType pathType, ResponseMessageType responseType) {
		// False here means no response gets output mapping from this base visitor.
		return false;
	}	
	
}
