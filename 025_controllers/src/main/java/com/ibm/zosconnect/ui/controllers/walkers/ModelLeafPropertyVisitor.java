package com.ibm.zosconnect.ui.controllers.walkers;

import io.swagger.models.properties.Property;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * This is a visitor that is pluggable into the SwaggerModelWalker
 * and collects the leaf properties of the model outside of arrays,
 * keyed by their path
 */
public class ModelLeafPropertyVisitor implements ISwaggerModelVisitor {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2023. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/*
	 * Track the current path to the object being walked 
	 */
	private String currentPath;
	
	/*
	 * track how deep we are within in arrays
	 */
	private int arrayDepth;
	
	/**
	 * Null unless the walker created a synthetic root; while null, leaf paths keep their first
	 * segment.
	 */
	private String fakeRootPropertyName = null;
	
	/*
	 * A map to store details of all discovered leaf properties
	 */
	private LinkedHashMap<String,Property> leafProperties;
	
	/*
	 * Separator to use between the segments of a property path
	 */
	private String pathSeparator;
	
	
	public ModelLeafPropertyVisitor() {
		
		currentPath = "";
		arrayDepth = 0;
		leafProperties  = new LinkedHashMap<String,Property>();
		pathSeparator = "/";
	}
	
	/**
	 * The separator must be non-empty, because exitObjectProperty finds segment boundaries by
	 * searching for it.
	 */
	public ModelLeafPropertyVisitor(String xpathSeparator) {
		this.pathSeparator = xpathSeparator;
		currentPath = "";
		arrayDepth = 0;
		leafProperties  = new LinkedHashMap<String,Property>();
	}	
	
	@Override
	public void enterObjectProperty(Property currProperty) {

		// Objects inside arrays do not extend the path, so array items never produce keyed
		// entries.
		if(arrayDepth == 0) {
			
			// The first object entered becomes the root segment, with no leading separator, e.g.
			// "root" rather than "/root".
			if(currentPath.isEmpty()) {
				currentPath += currProperty.getName();
			} else {
				currentPath += pathSeparator + currProperty.getName();
			}
		}
	
	}

	@Override
	public void exitObjectProperty(Property currProperty) {
		
		if(arrayDepth == 0) {
		
			int separatorIndex = currentPath.lastIndexOf(
					pathSeparator);
			
			// Index 0 or -1 means only the root segment is left; it is kept, so the path never
			// becomes empty after leaving the root.
			if(separatorIndex > 0) {
				currentPath = currentPath.substring(0, separatorIndex);
			}
		}
	}

	@Override
	public void enterArrayProperty(Property currProperty) {
		arrayDepth++;
		
	}

	@Override
	public void exitArrayProperty(Property currProperty) {
		arrayDepth--;
		
	}

	@Override
	public void leafProperty(Property currProperty) {
		
		if(arrayDepth == 0) {
			
			// With root "root" and leaf "id" this gives "root/id"; a later leaf with the same path
			// replaces the earlier one.
			String propertyPath = currentPath + pathSeparator + 
					currProperty.getName();
			
			// Under a synthetic root "$TEMP$/id" becomes "id", so callers see the model's own
			// property names.
			if(fakeRootPropertyName != null) {
				propertyPath = StringUtils.removeStart(propertyPath, 
						fakeRootPropertyName + pathSeparator);
			}
			this.leafProperties.put(propertyPath, currProperty);
		}
	}

	/**
	 * Returns the live map in walk order, not a copy, so later walks with this visitor keep adding
	 * to it.
	 */
	public LinkedHashMap<String, Property> getLeafProperties() {
		return leafProperties;
	}

	@Override
	public void setFakeRootPropertyName(String fakeRootPropertyName) {
		this.fakeRootPropertyName = fakeRootPropertyName;		
	}
	
	public String getFakeRootPropertyName() {
		return this.fakeRootPropertyName;
	}	
	
}
