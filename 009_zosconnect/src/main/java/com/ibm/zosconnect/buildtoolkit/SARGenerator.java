/*
 * Builds a service archive: a zip file that holds JSON schemas, artifact files and a YAML
 * manifest. A constructor takes the service parameters either from service.properties in a project
 * folder or from a map. It checks that name, provider and version are present, then uses a static
 * table to pick a plugin class by provider and hands the parameters to a new instance of it. save
 * then asks that plugin for schemas, provider properties and artifacts. It puts them into a
 * manifest, serialises the manifest with Jackson's YAML factory and writes every entry into the
 * .sar file. Construction must succeed before save, since save relies on the plugin and the fields
 * that init sets.
 */
package com.ibm.zosconnect.buildtoolkit;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.ibm.zosconnect.sar.ZosConnectServiceArchiveManifest;
import com.ibm.zosconnect.sar.ZosConnectServiceArchiveObject;
import com.ibm.zosconnect.sar.ZosConnectServiceArchiveProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SARGenerator {
	
	static final String copyright_notice = 
			"Licensed Materials - Property of Acme Inc. 5655-CE3 "
				+"(c) Copyright Acme Inc. 2016, 2018 All Rights Reserved. "
				    +"US Government Users Restricted Rights - Use, duplication or disclosure restricted "
				    +"by GSA ADP Schedule Contract with Acme Inc.";
	
	/**
	 * Maps a provider name (the "provider" parameter) to a fully qualified plugin class name. It
	 * is shared by all instances and can also be filled by addPlugin.
	 */
	private static Properties pluginProps = new Properties();
	
	static {
		try {
			// Load plugin.properties from the directory containing this class's code source
			URL jarUrl = SARGenerator.class.getProtectionDomain().getCodeSource().getLocation();
			// The code source location must convert to a file URI. plugin.properties is looked up
			// in the parent directory of the jar or class folder.
			File propertiesFile = new File(new File(jarUrl.toURI()).getParentFile(), "plugin.properties");
			pluginProps.load(new FileInputStream(propertiesFile));
		} catch (IOException | URISyntaxException e) {
			// A load failure is only traced, and the trace is printed only if Trace is already
			// active when this class loads. The table then stays empty, so init rejects every
			// provider that was not registered through addPlugin.
			Trace.exception(SARGenerator.class, "static", e);
		}
	}
	
	public static void addPlugin(String provider, String className) {
		// Registers or replaces one mapping. It affects only generators constructed afterwards,
		// because init reads the table at construction.
		pluginProps.setProperty(provider, className);
	}
	
	private String serviceName;
	private String providerName;
	private String version;
	private String description = "";
	private String projectFolder;
	/**
	 * The plugin chosen by provider. It supplies the schemas, properties and artifacts that save
	 * writes.
	 */
	private SARGeneratorPlugin sarGenerator;

	public SARGenerator(String projectFolder) throws IOException, InvalidPropertyException {
		Trace.in(this, "<ctor>", projectFolder);
		
		String propertiesFile = projectFolder + File.separator + "service.properties";
		
		File input = new File(propertiesFile);
		
		Properties parms = new Properties();
		// The Properties.load method will encode the data as ISO-8859.1
		try (InputStreamReader reader = new InputStreamReader(new FileInputStream(input), Charset.forName("UTF-8"))) {
			parms.load(reader);
		}
		// Added after loading so that init sets the projectFolder field, which save and
		// getCapabilities need. This also overrides any projectFolder key in the file.
		parms.put("projectFolder", projectFolder);
		
		// Convert to a HashMap.
		Map<String, String> parameters = new HashMap<String, String>();
		for (Map.Entry<Object, Object> entry : parms.entrySet()) {
			// Values are trimmed here but not in the map constructor. For example, "name=   " in
			// the file becomes "" and fails the Missing value check.
			parameters.put(entry.getKey().toString(), entry.getValue().toString().trim());
		}
		
		init(parameters);
		Trace.out(this, "<ctor>");
	}
	
	public SARGenerator(Map<String, String> parameters) throws InvalidPropertyException {
		Trace.in(this, "<ctor>", parameters);
		
		init(parameters);
		Trace.out(this, "<ctor>");
	}
	
	private void init(Map<String, String> parameters) throws InvalidPropertyException {
		Trace.in(this, "init", parameters);
		
		
		// Keys not listed here are ignored for the fields but still reach the plugin through
		// setParameters.
		for (Map.Entry<String, String> parameter : parameters.entrySet()) {
			switch(parameter.getKey()) {
			case "name":
				serviceName = parameter.getValue();
				break;
			case "provider":
				providerName = parameter.getValue();
				break;
			case "version":
				version = parameter.getValue();
				break;
			case "description":
				description = parameter.getValue();
				break;
			case "projectFolder":
				projectFolder = parameter.getValue();
				break;
			}
		}
		
		// The checks run in the order name, provider, version, so only the first failing property
		// is reported.
		if (serviceName == null) {
			// Name property is not defined
			throw new InvalidPropertyException("name", "Required property name is not defined");
		}
		if (serviceName.length() == 0) {
			// Name property does not have a value
			throw new InvalidPropertyException("name", "Missing value");
		}
		if (providerName == null) {
			// Provider property is not defined
			throw new InvalidPropertyException("provider", "Required property provider is not defined");
		}
		if (providerName.length() == 0) {
			// Provider property does not have a value
			throw new InvalidPropertyException("provider", "Missing value");
		}
		if (version == null) {
			// Version property is not defined
			throw new InvalidPropertyException("version", "Required property version is not defined");
		}
		if (version.length() == 0) {
			// Version property does not have a value
			throw new InvalidPropertyException("version", "Missing value");
		}
		
		// For example, provider "xyz" needs a plugin.properties line xyz=<class name>, or an
		// earlier addPlugin("xyz", ...).
		String plugin = pluginProps.getProperty(providerName);
		
		if (plugin == null) {
			throw new InvalidPropertyException("provider", "No plug-in for provider " + providerName);
		}
		
		/*
		 * For CICS with a projectFolder, map executableName to program
		 * and drop null or empty parameters.
		 */
		if (parameters.get("provider").equals("cics") &&
				(parameters.get("projectFolder") != null && !parameters.get("projectFolder").isEmpty())) {
			// The map is replaced here, so the plugin sees only the cleaned copy. The file
			// constructor always adds projectFolder, so every file-based project with this
			// provider takes this path.
			parameters = cleanCicsParms(parameters);
		}
		
		try {
			//Load the SARGenerator extension
			Class<?> pluginClass = Class.forName(plugin);
			// Class.newInstance needs an accessible no-argument constructor. A class that does not
			// implement SARGeneratorPlugin fails the cast and is reported as a load failure.
			sarGenerator = (SARGeneratorPlugin)pluginClass.newInstance();
			sarGenerator.setParameters(parameters);
		} catch (ClassNotFoundException | IllegalAccessException | InstantiationException 
				| ClassCastException e) {
			Trace.exception(this, "<ctor>", e);
			throw new InvalidPropertyException("provider", "Unable to load SARGenerator plugin for provider " + providerName);
		}
		Trace.out(this, "init");
	}
	
	private static Map<String, String> cleanCicsParms(Map<String, String> parameters) {
		// Builds a new map and leaves the caller's map untouched. Example: {executableName=PROG1,
		// version=1.0, region=} gives {program=PROG1, executableName=PROG1, version=1.0}.
		Map<String, String> parms = new HashMap<>();

		// If executableName parm is present reset program parm from executableName
		if (parameters.get("executableName") != null && !parameters.get("executableName").isEmpty()) {
			parms.put("program", parameters.get("executableName"));
		}
		
		// Remove any null or empty properties in the map.
		for (Map.Entry<String, String> entry : parameters.entrySet()) {
			if (entry.getValue() != null && !entry.getValue().isEmpty()) {
				parms.put(entry.getKey(), entry.getValue());
			}
		}
		
		return parms;
	}
	
	public void save(String fileName) throws IOException, ServiceArtifactException {
		Trace.in(this, "save", fileName);
		
		// Maps an archive path to its bytes. Because it is a HashMap, a repeated path keeps only
		// the last content, and entries are written in hash order rather than insertion order.
		Map<String, byte[]> zipFiles = new HashMap<String, byte[]>();
		ZosConnectServiceArchiveManifest manifest = new ZosConnectServiceArchiveManifest();
		
		manifest.setName(serviceName);
		// The manifest provider comes from the plugin, while factoryPid keeps the provider
		// parameter that selected the plugin.
		manifest.setProvider(sarGenerator.getProviderName());
		manifest.setFactoryPid(providerName);
		manifest.setVersion(version);
		manifest.setDescription(description);
		
		// Both schemas must be non-null, because getBytes is called on them below.
		String requestSchema = sarGenerator.getRequestSchema();
		String responseSchema = sarGenerator.getResponseSchema();
		ProviderProperty[] providerProperties = sarGenerator.getProviderProperties();
		ServiceArtifact[] sarContents = sarGenerator.getSarContents();
		
		//Add request schema
		zipFiles.put("schemas/" + serviceName + "Request.json", requestSchema.getBytes("UTF-8"));
		
		ZosConnectServiceArchiveObject requestSchemaObject = new ZosConnectServiceArchiveObject();
		requestSchemaObject.setValue("file:///schemas/" + serviceName + "Request.json");
		requestSchemaObject.setType("JSONSchema");
		manifest.setRequestSchema(requestSchemaObject);
		
		//Add response schema
		zipFiles.put("schemas/" + serviceName + "Response.json", responseSchema.getBytes("UTF-8"));
		
		ZosConnectServiceArchiveObject responseSchemaObject = new ZosConnectServiceArchiveObject();
		responseSchemaObject.setValue("file:///schemas/" + serviceName + "Response.json");
		responseSchemaObject.setType("JSONSchema");
		manifest.setResponseSchema(responseSchemaObject);

		List<ZosConnectServiceArchiveProperty> sarProperties = new ArrayList<ZosConnectServiceArchiveProperty>();
				
		if (providerProperties != null) {
			for (ProviderProperty providerProperty : providerProperties) {
				ZosConnectServiceArchiveProperty serviceArchiveProperty = new ZosConnectServiceArchiveProperty();
				
				serviceArchiveProperty.setPropertyName(providerProperty.getName());
				// Maps by constant name, so each ProviderPropertyType must also exist in DataType,
				// or Enum.valueOf throws IllegalArgumentException. A null value throws
				// NullPointerException at toString.
				serviceArchiveProperty.setType(ZosConnectServiceArchiveProperty.DataType.valueOf(providerProperty.getType().toString()));
				serviceArchiveProperty.setValue(providerProperty.getValue().toString());
			
				sarProperties.add(serviceArchiveProperty);
				
			}			
		}

		List<ZosConnectServiceArchiveObject> objects = new ArrayList<ZosConnectServiceArchiveObject>();
		
		if (sarContents != null) {
			for (ServiceArtifact artifact : sarContents) {
				/*
				 * Only add artefacts with a type to the sar objects. If a type is not present, 
				 * it should be treated as a property.
				 */
				String type = artifact.getType();
				// An empty string counts as no type. Example: an artifact with path prog.xml and a
				// type goes to objects/prog.xml and the object list. Without a type it goes to
				// files/prog.xml as a FILE property named after the artifact.
				if (type != null && !type.isEmpty()) {
					ZosConnectServiceArchiveObject sarObject = new ZosConnectServiceArchiveObject();
					sarObject.setName(artifact.getName());
					sarObject.setVersion(artifact.getVersion());
					sarObject.setType(artifact.getType());
					sarObject.setValue("objects/" + artifact.getPath());
					
					zipFiles.put("objects/" + artifact.getPath(), artifact.getContent());				
					objects.add(sarObject);
				}
				else {
					ZosConnectServiceArchiveProperty sarProperty = new ZosConnectServiceArchiveProperty();
					sarProperty.setPropertyName(artifact.getName());
					sarProperty.setType(ZosConnectServiceArchiveProperty.DataType.FILE);
					sarProperty.setValue("files/" + artifact.getPath());
					
					zipFiles.put("files/" + artifact.getPath(), artifact.getContent());				
					sarProperties.add(sarProperty);
				}
			}			
		}

		manifest.setProviderProperties(sarProperties);
		manifest.setProviderObjects(objects);
		
		// Capabilities are read only when a project folder is known, so a map-built generator
		// without projectFolder never gets them. An empty result leaves the manifest field unset.
		if ((projectFolder != null) && (!projectFolder.isEmpty())) {
			String caps = getCapabilities();
			if (!caps.isEmpty()) {
				manifest.setCapabilities(caps);
			}
		}

		//Add manifest.yml
		ObjectMapper objectMapper = new ObjectMapper(new YAMLFactory());	
		StringWriter stringWriter = new StringWriter();
		// The manifest is serialised only after every field above is set, so it must be the last
		// entry built.
		objectMapper.writeValue(stringWriter, manifest);
		zipFiles.put("manifest.yml", stringWriter.toString().getBytes("UTF-8"));

		
		// Ensure our sar file ends with .sar
		if (!fileName.endsWith(".sar")) {
			// endsWith is case-sensitive: "out" becomes "out.sar", and "out.SAR" becomes
			// "out.SAR.sar".
			fileName += ".sar";
		}
		//Create ZIP file
		FileOutputStream fos = new FileOutputStream(new File(fileName));
		// An existing file is overwritten. Closing zos also closes fos and writes the zip central
		// directory, which the archive needs to be readable.
		ZipOutputStream zos = new ZipOutputStream(fos);

		for (Map.Entry<String, byte[]> entry : zipFiles.entrySet()) {
			ZipEntry zipEntry = new ZipEntry(entry.getKey());
			
			zos.putNextEntry(zipEntry);
			zos.write(entry.getValue());
			zos.closeEntry();
		}
		
		zos.close();
		
		Trace.out(this, "save");
	}
	
	private String getCapabilities() throws IOException, ServiceArtifactException {
		// Reads <projectFolder>/.capabilities as a properties file and joins its key names with
		// commas, ignoring the values. Example: keys a and b give "a,b" or "b,a", because
		// Properties enumeration order is unspecified. A missing file, or one with no keys, gives
		// "".
		File inputCapFile = new File(projectFolder + File.separator + ".capabilities");
		FileInputStream cfis = null;
		String matchString = "";
		try {
			if (inputCapFile.exists()) {
				cfis = new FileInputStream(inputCapFile);

				// load properties from project .capabilities file
				Properties capProps = new Properties();
				capProps.load(cfis);
				cfis.close();
				Enumeration<?> emums = capProps.propertyNames();
				while (emums.hasMoreElements()) {
					matchString += emums.nextElement() + ",";
				}
				if (!matchString.isEmpty()) {
					// Removes the trailing comma left by the loop.
					matchString = matchString.substring(0, matchString.length() - 1);
				}
			}
		} catch (FileNotFoundException infE) {
			// exists() was checked, but opening can still fail, for example when the path is a
			// directory. The error is rethrown as ServiceArtifactException.
			throw new ServiceArtifactException(infE.getMessage(), infE);
		}
		return matchString;
	}
}
