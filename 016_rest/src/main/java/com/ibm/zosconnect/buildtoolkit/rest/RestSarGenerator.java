/*
 * Builds the settings for a REST client service archive. setParameters reads a string map and
 * stores the request and response schemas, either given inline or read from a file. It also turns
 * connectionRef, verb and uri into string provider properties. The getters only return what
 * setParameters stored, so until it has run they give null or an empty array.
 */
package com.ibm.zosconnect.buildtoolkit.rest;

import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty.ProviderPropertyType;
import com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifact;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Plugin to create a REST SAR
 */
public class RestSarGenerator implements SARGeneratorPlugin  {

	static final String copyright_notice = "Licensed Materials - Property of IBM 5655-CE3 (c) Copyright IBM Corp. 2016, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private String requestSchema;
	private String responseSchema;
	
	/**
	 * Filled only by setParameters, in map iteration order, and never cleared, so a second call
	 * appends to the entries already held.
	 */
	private ArrayList<ProviderProperty> properties = new ArrayList<>();
	
	@Override
	public String getProviderName() {
		return "restclient-1.0";
	}

	@Override
	public String getRequestSchema() {
		return requestSchema;
	}

	@Override
	public String getResponseSchema() {
		return responseSchema;
	}

	@Override
	public ProviderProperty[] getProviderProperties() {
		// Copies the list into a new array sized to fit it, so changes to the returned array do
		// not reach the list.
		return properties.toArray(new ProviderProperty[properties.size()]);
	}

	@Override
	public ServiceArtifact[] getSarContents() {
		return null;
	}

	@Override
	public void setParameters(Map<String, String> parameters) throws InvalidPropertyException {
		boolean connectionRefSet = false;
		boolean uriSet = false;
		// Unknown keys fall through the switch and are ignored. When a schema comes both inline
		// and as a file, whichever entry the map yields last wins: requestSchema followed by
		// requestSchemaFile keeps the file contents.
		for (Entry<String, String> entry: parameters.entrySet()) {
			switch (entry.getKey()) {
			case "requestSchema":
				requestSchema = entry.getValue();
				break;
			case "requestSchemaFile":
				try {
					// NoSuchFileException is caught before its parent IOException so a missing
					// file gets its own message, while any other read error passes its message on.
					requestSchema = loadFile(entry.getValue());
				} catch (NoSuchFileException e) {
					throw new InvalidPropertyException("requestSchemaFile", 
							"Unable to read file " + entry.getValue());
				} catch (IOException e) {
					throw new InvalidPropertyException("requestSchemaFile", e.getMessage());
				}
				break;
			case "responseSchema":
				responseSchema = entry.getValue();
				break;
			case "responseSchemaFile":
				try {
					responseSchema = loadFile(entry.getValue());
				} catch (NoSuchFileException e) {
					throw new InvalidPropertyException("responseSchemaFile", 
							"Unable to read file " + entry.getValue());
				} catch (IOException e) {
					throw new InvalidPropertyException("responseSchemaFile", e.getMessage());
				}
				break;
			case "connectionRef":
				connectionRefSet = true;
				properties.add(new ProviderProperty("connectionRef", ProviderPropertyType.STRING, entry.getValue()));
				break;
			case "verb":
				properties.add(new ProviderProperty("verb", ProviderPropertyType.STRING, entry.getValue()));
				break;
			case "uri":
				uriSet = true;
				properties.add(new ProviderProperty("uri", ProviderPropertyType.STRING, entry.getValue()));
				break;
			}
		}
		// check set all required values. 
		if (requestSchema == null) {
			throw new InvalidPropertyException("requestSchema", "No request schema specified");
		}
		if (responseSchema == null) {
			throw new InvalidPropertyException("responseSchema", "No response schema specified");
		}
		if (!connectionRefSet) {
			throw new InvalidPropertyException("connectionRef", "Missing property");
		}
		if (!uriSet) {
			throw new InvalidPropertyException("uri", "Missing property");
		}
	}

	/**
	 * Load the contents of a file preserving white space
	 * @param filename
	 * @return Contents of file
	 * @throws IOException 
	 */
	private String loadFile(String filename) throws IOException {
		File file = new File(filename);
		// Reads the whole file at once and decodes it with the platform default charset, keeping
		// line breaks and indentation as they are.
		return new String(Files.readAllBytes(file.toPath()));
	}
}
