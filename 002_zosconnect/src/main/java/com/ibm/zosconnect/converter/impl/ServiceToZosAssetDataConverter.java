package com.ibm.zosconnect.converter.impl;

import com.ibm.zosconnect.converter.exceptions.ConverterException;
import com.ibm.zosconnect.converter.model.ServiceManifestData;
import com.ibm.zosconnect.converter.model.ZosAssetData;
import com.ibm.zosconnect.converter.util.Message;
import com.ibm.zosconnect.converter.util.PathUtils;
import com.ibm.zosconnect.converter.util.WarningTracker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts Service Manifest data to z/OS Asset data model.
 * 
 */
public final class ServiceToZosAssetDataConverter {

	static final String copyright_notice = "\nExampleco Confidential. PID 5655-CE5. Copyright Exampleco Corp. 2026\n";

	private static final String CONVERTER_BUNDLE = "com.ibm.zosconnect.converter.resources.Converter";

	private static Logger logger = LoggerFactory.getLogger(ServiceToZosAssetDataConverter.class);

	/**
	 * The set is static, so a connection ID warned about once stays silent for every later
	 * converter instance in the same JVM until clearWarnedConnectionIds is called. Both the Db2
	 * connection refs and the IMS interaction refs share it, so the same string used in both roles
	 * is warned about only once. HashSet is not synchronized.
	 */
	private static final Set<String> warnedConnectionIds = new HashSet<>();

	private Message message = new Message(Locale.getDefault(), CONVERTER_BUNDLE);

	private final ServiceManifestData serviceManifestData;

	// the request interface control file name
	private String requestSi;

	// the response interface control file name
	private String responseSi;

	public ServiceToZosAssetDataConverter(ServiceManifestData serviceManifestData) {
		this.serviceManifestData = serviceManifestData;
	}

	/**
	 * Builds the asset from the manifest. When the provider property list is null, the result has
	 * only name, description and an empty property map, and requestSi and responseSi stay unset.
	 * For a restclient-1.0 build toolkit service this throws ConverterException when the URI
	 * cannot be mapped.
	 */
	public ZosAssetData convert() throws ConverterException {
		List<ServiceManifestData.ProviderProperty> providerProperties = serviceManifestData.getProviderProperties();
		Map<String, String> zosAssetProviderProperties = new HashMap<>();
		ZosAssetData zosAssetData = new ZosAssetData();
		zosAssetData.setName(serviceManifestData.getName());
		zosAssetData.setDescription(serviceManifestData.getDescription());
		// The map is attached before it is filled, so entries added by the convert helpers below
		// show up in the returned asset.
		zosAssetData.setProviderProperties(zosAssetProviderProperties);
		String provider = null;
		if (providerProperties != null) {
			provider = serviceManifestData.getProvider();
			
			// Check if this is a Db2 API toolkit service or build toolkit (REST Db2)
			if ("restclient-1.0".equalsIgnoreCase(provider)) {
				// Detect if this is from API toolkit (Db2) or build toolkit by checking for a db2ServiceName property
				if (isApiToolkitDb2Service(providerProperties)) {
					convertApiToolkitDb2Properties(providerProperties, zosAssetProviderProperties);
					logger.debug("convert: service {} is from API toolkit (Db2)", zosAssetData.getName());
				} else {
					convertBuildToolkitRestProperties(providerProperties, zosAssetProviderProperties, serviceManifestData.getName());
					logger.debug("convert: service {} is from build toolkit", zosAssetData.getName());
				}
			} else {
				convertImsProperties(providerProperties, zosAssetProviderProperties);
				logger.debug("convert: service {} is from API toolkit (IMS)", zosAssetData.getName());
				// This runs after convertImsProperties, so a "language" property copied by the
				// default case is always overwritten.
				zosAssetProviderProperties.put("language", "<LANGUAGE>");
			}
		}

		return zosAssetData;
	}

	/**
	 * Converts properties for IMS/MQ services from API toolkit.
	 * 
	 * Note: The imsConnectionRef provider property is mapped to the connectionRef field in the z/OS asset file.
	 * 
	 * @param providerProperties List of provider properties
	 * @param zosAssetProviderProperties Map to populate with converted properties
	 */
	private void convertImsProperties(List<ServiceManifestData.ProviderProperty> providerProperties,
			Map<String, String> zosAssetProviderProperties) {

		// Later properties overwrite earlier ones with the same target key, so a duplicate
		// property name keeps its last value.
		for (ServiceManifestData.ProviderProperty property : providerProperties) {
			switch (property.getPropertyName()) {
			// Record the requestsi name independent of OS platform
			case "wvRequestInterfaceFile":
				// Besides filling the map, this loop sets the requestSi and responseSi fields,
				// which the getters return only after convert has run on the IMS branch.
				requestSi = PathUtils.normalizePath(property.getValue());
				break;
			// Record the responsesi name independent of OS platform
			case "wvResponseInterfaceFile":
				responseSi = PathUtils.normalizePath(property.getValue());
				break;
			case "imsConnectionRef":
				zosAssetProviderProperties.put("connectionRef", property.getValue());
				break;
			case "imsInteractionRef":
				// The interaction ref is only warned about and logged; nothing is added to the
				// asset map for it.
				handleImsInteractionRef(property.getValue(), serviceManifestData.getName());
				break;
			case "executableName":
				// The check is case-sensitive and matches any provider containing "cics", so
				// executableName becomes "program" there and "transactionCode" for every other
				// provider.
				if (serviceManifestData.getProvider() != null && serviceManifestData.getProvider().contains("cics")) {
					zosAssetProviderProperties.put("program", property.getValue());
				} else {
					zosAssetProviderProperties.put("transactionCode", property.getValue());
				}
				break;
			case "projectFolder":
				// Ignore, not needed.
				break;
			case "wvServiceFile":
				// Ignore, not needed.
				break;
			case "uri":
				// Ignore, not needed.
				break;
			case "verb":
				// Ignore, not needed.
				break;
			case "servicetype":
				// Ignore, not needed.
				break;
			default:
				// Unlisted properties are copied under their own names, so they can overwrite keys
				// set earlier in this loop, such as connectionRef.
				zosAssetProviderProperties.put(property.getPropertyName(), property.getValue());
				break;
			}
		}
	}

	/**
	 * Checks if the service is from the API toolkit (Db2).
	 *
	 * @param providerProperties List of provider properties
	 * @return true if this is an API toolkit Db2 service
	 */
	private boolean isApiToolkitDb2Service(List<ServiceManifestData.ProviderProperty> providerProperties) {
		// API toolkit Db2 services carry a db2ServiceName property
		for (ServiceManifestData.ProviderProperty property : providerProperties) {
			// Only the property name is checked. A db2ServiceName with a null or empty value still
			// selects the API toolkit path.
			if ("db2ServiceName".equals(property.getPropertyName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Converts properties for API toolkit Db2 services.
	 * In API toolkit services, service location is in provider properties, not the URI attribute.
	 * Note: The uri provider property in API toolkit services is not added to the asset file.
	 * 
	 * @param providerProperties List of provider properties
	 * @param zosAssetProviderProperties Map to populate with converted properties
	 */
	private void convertApiToolkitDb2Properties(List<ServiceManifestData.ProviderProperty> providerProperties,
			Map<String, String> zosAssetProviderProperties) {
		
		for (ServiceManifestData.ProviderProperty property : providerProperties) {
			switch (property.getPropertyName()) {
			case "db2ServiceName":
				zosAssetProviderProperties.put("serviceName", property.getValue());
				break;
			case "db2ServiceVersion":
				// Place this property in the z/OS Asset only if it's not null or empty
				if (property.getValue() != null && !property.getValue().isEmpty()) {
					zosAssetProviderProperties.put("version", property.getValue());
				}
				break;
			case "connectionRef":
				zosAssetProviderProperties.put("connectionRef", property.getValue());
				// The ref is both copied and warned about, and each distinct ref is warned about
				// only once per JVM.
				handleDb2ConnectionRef(property.getValue(), serviceManifestData.getName());
				break;
			case "verb":
				// Ignore, not needed for API toolkit
				break;
			case "uri":
				// Ignore, not needed - service location info is in serviceName and version
				break;
			case "servicetype":
				// Ignore, not needed for API toolkit
				break;
			case "projectFolder":
				// Ignore, not needed for API toolkit
				break;
			case "wvServiceFile":
				// Ignore, not needed for API toolkit
				break;
			default:
				// A later property named serviceName or version overwrites the values mapped
				// above.
				zosAssetProviderProperties.put(property.getPropertyName(), property.getValue());
				break;
			}
		}
	}

	/**
	 * Converts properties for build toolkit REST services.
	 * Maps the segments of a /services/ URI to the asset properties.
	 * Examples from service.xml:
	 * - /services/CATALOG/catalog/getsalesRecord/{salesrep_id}
	 * - /services/HTTPCAInvoke/getGiven
	 * - /services/TEST/service1
	 * 
	 * @param providerProperties List of provider properties
	 * @param zosAssetProviderProperties Map to populate with converted properties
	 * @param serviceName The name of the service for error messages
	 * @throws ConverterException if URI doesn't start with /services/
	 */
	private void convertBuildToolkitRestProperties(List<ServiceManifestData.ProviderProperty> providerProperties,
			Map<String, String> zosAssetProviderProperties, String serviceName) throws ConverterException {

		String uri = null;
		String connectionRef = null;
		
		// Extract all relevant properties
		for (ServiceManifestData.ProviderProperty property : providerProperties) {
			switch (property.getPropertyName()) {
			case "uri":
				uri = property.getValue();
				break;
			case "connectionRef":
				connectionRef = property.getValue();
				break;
			// All other properties are ignored
			default:
				break;
			}
		}

		// Parse the URI according to the mapping rules
		if (uri != null && uri.startsWith("/services/")) {
			// Remove "/services/" prefix
			String path = uri.substring("/services/".length());
			
			// Split the remaining path by "/"
			// Examples:
			// "CATALOG/catalog/getsalesRecord/{salesrep_id}" → ["CATALOG", "catalog", "getsalesRecord", "{salesrep_id}"]
			// "HTTPCAInvoke/getGiven" → ["HTTPCAInvoke", "getGiven"]
			// "TEST/service1" → ["TEST", "service1"]
			// Use limit=-1 to keep trailing empty segments
			String[] parts = path.split("/", -1);
			
			// Map based on position:
			// first element: collectionId (if not empty)
			// second element: serviceName
			// third element: version (if not empty)
			if (parts.length >= 1 && !parts[0].isEmpty()) {
				// Example: "//svc" leaves parts[0] empty, so collectionId is skipped while
				// serviceName "svc" is still written.
				zosAssetProviderProperties.put("collectionId", parts[0]);
			}
			
			if (parts.length >= 2) {
				// An empty second segment is still written, so "/services/A/" maps serviceName to
				// "".
				zosAssetProviderProperties.put("serviceName", parts[1]);
			}
			
			// Segments after the third, for example "{salesrep_id}", are not mapped.
			if (parts.length >= 3 && !parts[2].isEmpty()) {
				zosAssetProviderProperties.put("version", parts[2]);
			}
			
			// connectionRef if present (use as-is, no transformation)
			if (connectionRef != null) {
				zosAssetProviderProperties.put("connectionRef", connectionRef);
			}
		} else {
			// URI doesn't start with /services/, so it can't be mapped
			String errorMsg = message.getMessage("CONVERTER_REST_NOT_DB2", 
				serviceName, uri != null ? uri : "<null>");
			logger.warn(errorMsg);
			WarningTracker.addWarning(errorMsg);
			throw new ConverterException(errorMsg);
		}
	}


	/**
	 * Handle the connection ID by adding a z/OS Connect Server configuration TODO Method only adds configuration TODO if one doesn't already exist with
	 * the same id.
	 * 
	 * @param connectionRef The Db2 connection reference.
	 * @param assetName The name of the z/OS Asset
	 */
	private void handleDb2ConnectionRef(String connectionRef, String assetName) {
		
		// A null ref is allowed here, since HashSet accepts null, and it is warned about only
		// once.
		if (!warnedConnectionIds.contains(connectionRef)) {
			String warningMsg = message.getMessage("CONVERTER_DB2_CONNECTION_CONFIG_TODO", connectionRef);
			logger.warn(warningMsg);
			WarningTracker.addWarning(warningMsg);
			warnedConnectionIds.add(connectionRef);
		}
		logger.debug("handleDb2ConnectionRef: z/OS Asset '{}' uses connection ref '{}'", assetName, connectionRef);
	}

	/**
	 * Handle the connection ID by adding a z/OS Connect Server configuration TODO Method only adds configuration TODO if one doesn't already exist with
	 * the same id.
	 * 
	 * @param connectionId The IMS interaction reference.
	 * @param assetName The name of the z/OS Asset
	 */
	private void handleImsInteractionRef(String connectionId, String assetName) {

		if (!warnedConnectionIds.contains(connectionId)) {
			String warningMsg = message.getMessage("CONVERTER_CONNECTION_CONFIG_TODO", connectionId);
			logger.warn(warningMsg);
			WarningTracker.addWarning(warningMsg);		
			warnedConnectionIds.add(connectionId);
		}
		logger.debug("convert: z/OS Asset '{}' uses connection ID '{}'", assetName, connectionId);
	}

	public String getRequestSi() {
		return requestSi;
	}

	public String getResponseSi() {
		return responseSi;
	}

	/**
	 * Clears the set of warned connection IDs.
	 */
	public static void clearWarnedConnectionIds() {
		// Callers must invoke this between separate conversion runs if every run should repeat its
		// warnings.
		warnedConnectionIds.clear();
	}
}
