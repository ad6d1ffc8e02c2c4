package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.zosconnect.sar.ZosConnectServiceArchiveManifest;
import com.ibm.zosconnect.sar.ZosConnectServiceArchiveObject;
import com.ibm.zosconnect.ui.common.util.URIUtilz;
import com.ibm.zosconnect.ui.controllers.ZCeeUIControllersPlugin;
import com.ibm.zosconnect.ui.controllers.walkers.ModelLeafPropertyVisitor;
import com.ibm.zosconnect.ui.controllers.walkers.SwaggerModelWalker;

import io.swagger.models.Model;
import io.swagger.models.properties.Property;
import io.swagger.util.Json;
import io.swagger.util.Yaml;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import net.lingala.zip4j.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Provides controller functionality for interrogating and manipulating Service
 * Archive metadata. This may involve extracting a SAR file.
 * 
 */
@SuppressWarnings("restriction")
public class ServiceArchiveController {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) "
			+ "Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted "
			+ "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
			+ "with IBM Corp.";

	/**
	 * Represent the resource we're working against
	 */
	private File sarResource;

	/**
	 * Where has the SAR been extracted to?
	 */
	private File currentLocation;

	/**
	 * Represents the SAR manifest.yml
	 */
	private ZosConnectServiceArchiveManifest manifest;

	/**
	 * Regex to match service names we support
	 */
	public static Pattern SERVICE_NAME_REGEX = Pattern.compile("[A-Za-z0-9 \\-\\._~:/?#\\[\\]@!$&'()*+,;=]+");

	/**
	 * Constructor requiring a file path to load the resource from
	 * 
	 * @param sarResource
	 * @throws Exception
	 */
	public ServiceArchiveController(File sarResource) throws Exception {
		this.sarResource = sarResource;
		if (sarResource.isDirectory()) {
			// explicitly set the current location to the sarResource
			this.currentLocation = sarResource;
		}
	}

	/**
	 * Constructor for use in Eclipse to load the resource
	 * 
	 * @param sarResource
	 *            The IResource
	 * @throws Exception
	 */
	public ServiceArchiveController(IResource sarResource) throws Exception {
		// getLocation() can be null for a resource with no local file, which would throw here.
		this(sarResource.getLocation().toFile());
	}

	/**
	 * Extract the SAR to the UIs workspace. It's the callers responsibility to
	 * delete this when complete
	 * 
	 * @throws Exception
	 */
	public File extractToStateLocation() throws Exception {
		if (sarResource.isFile()) {
			// Each call extracts again into the temp directory, replacing currentLocation; the
			// caller must delete the previous one.
			ZipFile zip = new ZipFile(sarResource);
			// extract the zip to the UI temp directory
			currentLocation = ZCeeUIControllersPlugin.getTempDir();
			zip.extractAll(currentLocation.getAbsolutePath());
		} else if (sarResource.isDirectory()) {
			// directory representing the SAR has been passed in so make
			// that the current location
			currentLocation = sarResource;
		}
		// Null when sarResource is neither a file nor a directory, for example when it does not
		// exist.
		return currentLocation;
	}

	/**
	 * Cleanup the UI workspace. This only applies when the resource is a file
	 * 
	 * @throws Exception
	 */
	public void deleteFromStateLocation() throws Exception {
		// sarResource is a java.io.File, so neither check can match and this method never deletes
		// anything as written.
		if (sarResource instanceof IFile) {
			if (currentLocation != null) {
				FileUtils.deleteDirectory(currentLocation);
				currentLocation = null;
			}
		} else if (sarResource instanceof IContainer) {
			// we cannot delete the resource if it's a directory
		}
	}

	/**
	 * @return the path to the manifest file in the extracted SAR
	 */
	private File getManifestFile() throws Exception {
		IPath manifestPath = new Path(currentLocation.getAbsolutePath()).append("manifest.yml");
		return manifestPath.toFile();
	}

	/**
	 * The manifest.yml in the SAR file represented by the passed file.
	 * 
	 * @return the manifest file associated with the SAR
	 * @throws Exception
	 */
	public ZosConnectServiceArchiveManifest getManifest() throws Exception {
		// The manifest is read once and cached; a later change of currentLocation does not reload
		// it.
		if (manifest != null) {
			return manifest;
		}
		// de-serialize the manifest
		manifest = Yaml.mapper().readValue(getManifestFile(), ZosConnectServiceArchiveManifest.class);
		return manifest;
	}

	/**
	 * @return the name of the service
	 */
	public String getServiceName() throws Exception {
		return getManifest().getName();
	}

	/**
	 * @return the name of the service encoded to be used as an API url
	 */
	public String getEncodedServiceName() throws Exception {
		return URIUtilz.encodeResourceName(getManifest().getName());
	}

	/**
	 * @return the description of the service
	 */
	public String getServiceDescription() throws Exception {
		return getManifest().getDescription();
	}

	/**
	 * @return the provider for the service
	 */
	public String getProviderName() throws Exception {
		return getManifest().getProvider();
	}
	/**
	 * @return the swagger request schema model
	 */
	public Model getRequestSchemaModel() throws Exception {
		Model retVal = null;
		File schemaFile = resolveInCurrentLocation(getRequestSchema());
		// A missing schema file yields null rather than an exception; a path outside the archive
		// still throws.
		if (schemaFile.exists()) {
			retVal = Json.mapper().readValue(schemaFile, Model.class);
		}
		return retVal;
	}

	/**
	 * @return the swagger response schema
	 */
	public Model getResponseSchemaModel() throws Exception {
		Model retVal = null;
		File schemaFile = resolveInCurrentLocation(getResponseSchema());
		if (schemaFile.exists()) {
			retVal = Json.mapper().readValue(schemaFile, Model.class);
		}
		return retVal;
	}

	/**
	 * Gets the request schema file name as a path from the manifest.yml. This
	 * is the relative path under the SAR workspace, not absolute.
	 * 
	 * @return the request schema filename
	 */
	public IPath getRequestSchema() throws Exception {
		String value = getManifest().getRequestSchema().getValue();
		// Manifest values may carry a "file:" prefix, so "file:schemas/req.json" becomes the
		// relative path "schemas/req.json".
		if (StringUtils.startsWith(value, "file:")) {
			value = StringUtils.removeStart(value, "file:");
		}
		return new Path(value);
	}
	
	/**
	 * Gets the absolute path to the request schema.
	 * 
	 * @return the request schema file
	 */
	public File getRequestSchemaFile() throws Exception {
		return resolveInCurrentLocation(getRequestSchema());
	}

	/**
	 * @return the response schema filename as a path from the manifest.yml file
	 */
	public IPath getResponseSchema() throws Exception {
		String value = getManifest().getResponseSchema().getValue();
		if (StringUtils.startsWith(value, "file:")) {
			value = StringUtils.removeStart(value, "file:");
		}
		return new Path(value);
	}

	/**
	 * @return the absolute path to the response schema
	 */
	public File getResponseSchemaFile() throws Exception {
		return resolveInCurrentLocation(getResponseSchema());
	}

	/**
	 * Resolve a path relative to the current location, ensuring it does not
	 * leave that location
	 * 
	 * @param relativePath
	 *            the path relative to the current location
	 * @return the resolved file
	 */
	private File resolveInCurrentLocation(IPath relativePath) throws IOException {
		// currentLocation must be set first, by a directory constructor argument,
		// extractToStateLocation or setCurrentLocation; otherwise this throws
		// NullPointerException.
		IPath absPath = new Path(currentLocation.getAbsolutePath()).append(relativePath);
		File file = absPath.toFile();
		java.nio.file.Path base = currentLocation.getCanonicalFile().toPath();
		// Canonical forms resolve ".." segments and links, so a manifest path such as "../x" that
		// lands outside the extraction directory is refused here rather than read.
		if (!file.getCanonicalFile().toPath().startsWith(base)) {
			throw new IOException("Path is outside the service archive: " + relativePath);
		}
		return file;
	}

	/**
	 * @return the list of providerObjects declared in the manifest file of the
	 *         SAR
	 */
	public List<ZosConnectServiceArchiveObject> getProviderObjects() throws Exception {
		return getManifest().getProviderObjects();
	}

	/**
	 * @return return the currentLocation
	 */
	public File getCurrentLocation() {
		return currentLocation;
	}
	
	/**
	 * Update the current location for the SAR. This is normally extraction path
	 * to the UI workspace
	 * 
	 * @param currentLocation
	 *            : the new location
	 */
	public void setCurrentLocation(File currentLocation) {
		this.currentLocation = currentLocation;
	}

	/**
	 * Is the service name valid
	 * 
	 * @param serviceName
	 *            the name to check
	 */
	public static boolean isValidServiceName(String serviceName) {
		// The pattern needs at least one character, so an empty name is invalid; a null name
		// throws NullPointerException.
		return SERVICE_NAME_REGEX.matcher(serviceName).matches();
	}

	/**
	 * Obtain the non object properties associated with a swagger model
	 * 
	 * @param model
	 *            the model to inspect
	 * @return the leaf properties associated with the model, keyed by name
	 */
	public static LinkedHashMap<String, Property> getLeafProperties(Model model) {
		SwaggerModelWalker walker = new SwaggerModelWalker();
		ModelLeafPropertyVisitor visitor = new ModelLeafPropertyVisitor();
		walker.accept(visitor, model);
		return visitor.getLeafProperties();
	}
}
