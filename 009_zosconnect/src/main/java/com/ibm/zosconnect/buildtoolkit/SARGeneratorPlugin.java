package com.ibm.zosconnect.buildtoolkit;

import java.util.Map;

/**
 *  The interface any SARGeneratorPlugin classes must implement 
 */
public interface SARGeneratorPlugin {
	final static String copyright_notice = "Licensed Materials - Property of Acme Software " +
            "5655-CE3 (c) Copyright Acme Software 2016, 2017 " +
            "All Rights Reserved. US Government Users Restricted Rights - " +
            "Use, duplication or disclosure restricted by GSA ADP Schedule " +
            "Contract with Acme Software.";

	/**
	 * Used to pass all the parameters. The parameters are passed to the
	 * SARGenerator class as a Map<String,String> and are passed on to the
	 * plugin when the SARGenerator is initialised.
	 * 
	 * @param parameters
	 * @throws InvalidPropertyException
	 */
	public void setParameters(Map<String, String> parameters) throws InvalidPropertyException;
	/**
	 * Returns the provider name.
	 * 
	 * @return a non empty String holding the provider name.  
	 */
	public String getProviderName();

	/**
	 * Generates the Request JSON Schema file for the service provider
	 * @return a non empty String holding the request schema
	 */
	public String getRequestSchema();
	
	/**
	 * Generates the Response JSON Schema file for the service provider
	 * @return a non empty String holding the response schema
	 */
	public String getResponseSchema();
	/**
	 * Gets the provider properties to be added to the service archive manifest.
	 * @return An array of ProviderProperty objects, or null.
	 */
	public ProviderProperty[] getProviderProperties();
	/**
	 * Gets an array of ServiceArtifact objects that represent the files and
	 * objects to be added to the service archive. 
	 * @return An array of ServiceArtifacts
	 */
	public ServiceArtifact[] getSarContents() throws ServiceArtifactException;
}
