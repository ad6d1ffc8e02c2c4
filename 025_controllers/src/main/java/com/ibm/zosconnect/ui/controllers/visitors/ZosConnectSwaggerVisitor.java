/*
 * Provides a do-nothing visitor over Swagger model objects paired with the matching zosconnect API
 * types. Each void update hook leaves its arguments untouched, the two schema hooks hand back the
 * current model unchanged, and every mapping query answers false. A subclass can override single
 * hooks to edit info, parameters, headers or body schemas while inheriting neutral behaviour for
 * the rest.
 */
package com.ibm.zosconnect.ui.controllers.visitors;

import com.ibm.zosconnect.api.ApiSpecType;
import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.PathType;

import io.swagger.models.Info;
import io.swagger.models.Model;
import io.swagger.models.Operation;
import io.swagger.models.Path;
import io.swagger.models.parameters.Parameter;
import io.swagger.models.properties.Property;

import java.util.List;
import java.util.Map;

public class ZosConnectSwaggerVisitor extends ZosConnectApiDocVisitor {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public void updateInfo(Info info, ApiSpecType specType) {

    }

    public void updateMethodScopeInputParameters(List<Parameter> parameters, Operation operation,
                                                 MethodType methodType, Path path, PathType pathType) {

    }

    /**
     * Returning currentModel rather than originalModel keeps the schema as it stands at call time
     * instead of reverting it to the original.
     */
    public Model updateInputBodyParameterSchema(Model originalModel, Model currentModel, Operation operation,
                                                  MethodType methodType, Path path, PathType pathType) {

        return currentModel;

    }

    public void updateMethodScopeOutputHeaders(Map<String, Property> headers, Operation operation,
                                               MethodType methodType, Path path, PathType pathType) {

    }

    /**
     * Follows the same pass-through rule as the input schema hook: the output schema comes back
     * exactly as given in currentModel.
     */
    public Model updateOutputBodyParameterSchema(Model originalModel, Model currentModel,
                                                     Operation operation, MethodType methodType, Path path,
                                                     PathType pathType) {

        return currentModel;

    }

    /**
     * Defaults to false; with the two per-operation checks below also returning false, a plain
     * instance reports no mapping role at all.
     */
    public boolean isMappingVisitor() {
        return false;
    }

    public boolean isInputMappingVisitorFor(Operation operation, MethodType methodType, Path path,
                                            PathType pathType) {
        return false;
    }

    public boolean isOutputMappingVisitorFor(Operation operation, MethodType methodType, Path path,
                                             PathType pathType) {

        return false;

    }

}
