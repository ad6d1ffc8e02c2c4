package com.ibm.zosconnect.buildtoolkit.rest;

import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty;
import com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifact;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Schemas and provider properties hold whatever the last setParameters call produced.
 */
public class RestSarGenerator implements SARGeneratorPlugin{

	static final String copyright_notice =
			"Licensed Materials - Property of IBM 5655-CE3 "
					+ "(c) Copyright IBM Corp. 2016, 2017 All Rights Reserved. "
					+ "US Government Users Restricted Rights - Use, "
					+ "duplication or disclosure restricted by GSA ADP Schedule "
					+ "Contract with IBM Corp.";	
			
	private String requestSchema;
	private String responseSchema;	
	private final ArrayList<ProviderProperty> properties = new ArrayList<ProviderProperty>();
	
	public String getProviderName() {
		return "restclient-1.0";
	}


	public String getRequestSchema() {
		return requestSchema;
	}


	public String getResponseSchema() {
		return responseSchema;
	}

	
	/**
	 * Returns a fresh array, so callers cannot change the internal list through it.
	 */
	public ProviderProperty [] getProviderProperties(){
		return properties.toArray(new ProviderProperty[properties.size()]);		
	}

	
	@Override
	public ServiceArtifact[] getSarContents() {
		return null;
	}	
	
	/**
	 * Processes the passed parameters. Some parameters are not held but used to 
	 * create the provider properties
	 * 
	 * @param parameters  Map of the passed parameters
	 * @throws InvalidPropertyException If a required parameter is not passed 
	 *         or if a parameter is invalid.
	 */
	public void setParameters(Map<String, String> parameters) throws InvalidPropertyException {
		
		//we need a few properties from the map to do our job
		boolean connectionRefDefined = false;
		boolean uriDefined = false;
		String projectFolder = null;
		
		// The db2 properties are only required and added when a non-empty projectFolder is passed.
		// A null or empty folder leaves schema file paths as given, so they resolve against the
		// working directory.
		if ( parameters.get("projectFolder")!= null &&
				! parameters.get("projectFolder").isEmpty() ) {
			//a project folder was passed, so schema file paths are relative to it
			projectFolder = parameters.get("projectFolder");
			
			//we need a db2 service name
			if ( parameters.get("db2ServiceName") == null ) {
				throw new InvalidPropertyException("service.properties","db2ServiceName not set");

			} 
			
			if ( parameters.get("collectionId") == null ) {
				throw new InvalidPropertyException("service.properties","collectionId not set");
			} 

			//we have the db2 service name so create a provider property
			properties.add(new ProviderProperty("db2ServiceName", ProviderProperty.ProviderPropertyType.STRING, parameters.get("db2ServiceName")));
			
			//create a provider property for the db2 service version
			properties.add(new ProviderProperty("db2ServiceVersion", ProviderProperty.ProviderPropertyType.STRING, parameters.getOrDefault("db2ServiceVersion", "")));
		
			//we have the collectionId so create a provider property
			properties.add(new ProviderProperty("collectionId", ProviderProperty.ProviderPropertyType.STRING, parameters.get("collectionId")));

		} 			

		// process the passed parameters
		Iterator<Map.Entry<String,String>> itr = parameters.entrySet().iterator();
		while (itr.hasNext()){
			Map.Entry<String, String> param = itr.next();
			String path;
			// Keys other than the ones below are ignored. Map iteration order is unspecified, so
			// if both requestSchema and requestSchemaFile are given, whichever comes last wins;
			// the same holds for the response schema.
			switch (param.getKey()){
				case "requestSchema":
					requestSchema = param.getValue();
					break;

				case "requestSchemaFile":
					path = param.getValue();
					if (projectFolder != null ) {
						// A projectFolder of "proj" and a file of "req.json" give "proj" +
						// separator + "req.json". An absolute file value is still prefixed.
						path = projectFolder + File.separator + path;
					}
					try {
						requestSchema = loadFile(path);
					} catch (NoSuchFileException e) {
						throw new InvalidPropertyException("requestSchemaFile", "Unable to read file " + path);
					} catch (IOException e) {
						throw new InvalidPropertyException("requestSchemaFile", e.getMessage());
					}

					break;

				case "responseSchema":
					responseSchema = param.getValue();
					break;
					
				case "responseSchemaFile":
					path = param.getValue();
					if (projectFolder != null ) {
						path = projectFolder + File.separator + path;
					}
					try {
						responseSchema = loadFile(path);
					} catch (NoSuchFileException e) {
						throw new InvalidPropertyException("responseSchemaFile", "Unable to read file " + path);
					} catch (IOException e) {
						throw new InvalidPropertyException("responseSchemaFile", e.getMessage());
					}						

					break;

				case "connectionRef":
					//we have the connectionRef so create a provider property
					connectionRefDefined = true;
					// Properties accumulate across calls because the list is never cleared, so
					// calling setParameters twice yields duplicate entries.
					properties.add(new ProviderProperty("connectionRef", ProviderProperty.ProviderPropertyType.STRING, param.getValue()));
					break;

				case "verb":
					//create a provider property for the HTTP verb to use
					properties.add(new ProviderProperty("verb", ProviderProperty.ProviderPropertyType.STRING, param.getValue()));
					break;

				case "uri":
					uriDefined = true;
					//we have the uri so create a provider property
					properties.add(new ProviderProperty("uri", ProviderProperty.ProviderPropertyType.STRING, param.getValue()));
					break;
			}
		}

		// do some final validation
		if ( requestSchema == null ) {
			throw new InvalidPropertyException("requestSchema", "No request schema specified");
		}
		if ( responseSchema == null ) {
			throw new InvalidPropertyException("responseSchema", "No response schema specified");
		}
		if ( ! connectionRefDefined ) {
			throw new InvalidPropertyException("connectionRef", "Missing property");
		}
		if ( ! uriDefined ) {
			throw new InvalidPropertyException("uri", "Missing property");
		}
	}
	
	private String loadFile(String path) throws IOException {
		File file = new File(path);
		// The whole file is read into memory and decoded as UTF-8. Malformed bytes are replaced,
		// not rejected.
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
	
	

}
