/*
 * Walks a swagger Model's properties depth-first and reports each one to an ISwaggerModelVisitor.
 * accept picks a single top-level object property as the root, or builds a synthetic root holding
 * all the model's properties and passes its name to the visitor first. walkProperty then recurses,
 * bracketing object children and array items with enter and exit calls and reporting everything
 * else as a leaf. The walker keeps no state between walks; whatever is collected lives in the
 * visitor.
 */
package com.ibm.zosconnect.ui.controllers.walkers;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;

import io.swagger.models.Model;
import io.swagger.models.properties.ArrayProperty;
import io.swagger.models.properties.ObjectProperty;
import io.swagger.models.properties.Property;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class SwaggerModelWalker {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    /**
     * Name given to the synthetic root object, which visitors receive so they can remove it from
     * property paths.
     */
    private static final String TEMP_OBJECT_PROPERTY_NAME = "$TEMP$";
		
	public SwaggerModelWalker() {
	}
	
	public void accept(ISwaggerModelVisitor visitor, Model swaggerModel) {

	    // A null model, null properties or an empty map ends the walk with only an info log, and
	    // the visitor gets no calls.
	    if(swaggerModel != null && swaggerModel.getProperties() != null && !swaggerModel.getProperties().isEmpty()) {

            // need to walk the model to find a top Object Property. If there is none, then we need to make one
            ObjectProperty topObjectProperty = null;
            int topPropertyCount = 0;
            int topObjectPropertyCount = 0;
            Map<String, Property> modelProperties = swaggerModel.getProperties();
            Iterator<String> keyIt = modelProperties.keySet().iterator();
            // Counts all top-level properties and the object-typed ones; topObjectProperty ends up
            // as the last object property seen.
            while (keyIt.hasNext()) {
                String propertyName = keyIt.next();

                Property currProperty = modelProperties.get(propertyName);
                if(currProperty instanceof ObjectProperty) {
                    topObjectProperty = (ObjectProperty) currProperty;
                    // Swagger keeps property names as map keys, so the key is copied onto the
                    // property for visitors that build paths from names.
                    currProperty.setName(propertyName);  // just make sure that it has a name!
                    topObjectPropertyCount++;
                }
                topPropertyCount++;
            }
            // if we found more than one top level property, or none that was an object, we add a fake property mechanism
            if(topObjectPropertyCount == 0 || topPropertyCount>1) {
                topObjectProperty = new ObjectProperty();
                topObjectProperty.setName(TEMP_OBJECT_PROPERTY_NAME);
                visitor.setFakeRootPropertyName(TEMP_OBJECT_PROPERTY_NAME);
                // The wrapper shares the model's own map, so names set during the walk land on the
                // model's properties.
                topObjectProperty.setProperties(modelProperties);
            }
	        walkProperty(topObjectProperty, visitor);

        } else {
	        ZCeeUILogger.info("Supplied model is either null or empty, aborting walk...");
        }
	}
	
	private void walkProperty(Property currProperty, ISwaggerModelVisitor visitor) {
		
		// A null child map still produces an enter call immediately followed by an exit call.
		if(currProperty instanceof ObjectProperty) {
			
			visitor.enterObjectProperty(currProperty);
			
			Map<String, Property> childMap = ((ObjectProperty) currProperty).getProperties();
			Iterator<String> keyIt = childMap != null ? childMap.keySet().iterator() : Collections.<String>emptyIterator();
			while(keyIt.hasNext()) {
				String propertyName = keyIt.next();
				Property child = childMap.get(propertyName);
				// Overwrites the child's name with its map key, changing the model in place.
				child.setName(propertyName);
				walkProperty(child, visitor);
			}
			
			visitor.exitObjectProperty(currProperty);

		} else if(currProperty instanceof ArrayProperty) {
			
			visitor.enterArrayProperty(currProperty);
			ArrayProperty array = (ArrayProperty) currProperty;
			Property arrayItems = array.getItems();
			
			// The items are walked as the array's only child; a null items value reaches
			// leafProperty below.
			walkProperty(arrayItems, visitor);
			
			visitor.exitArrayProperty(currProperty);
			
		} else {

			visitor.leafProperty(currProperty);
		}
	}
	
}
