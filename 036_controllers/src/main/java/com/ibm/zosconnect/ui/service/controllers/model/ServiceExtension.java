/*
 * Reads the service type extension point from the Eclipse extension registry and turns one
 * declared service type into an object that controllers query for its label, provider, properties,
 * composite properties, capability validators and plug-in supplied classes. The registry elements
 * are loaded once into a static array; the static methods scan that array, and getServiceExtension
 * is the only way to build an instance. Each instance keeps its matching configuration element,
 * and the composite, validator and builder getters ask that element to create the class on each
 * call, so they need an element to have matched.
 */
package com.ibm.zosconnect.ui.service.controllers.model;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceBuilder;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServicePropertiesValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class ServiceExtension {
	public static final String COPYRIGHT = "Licensed Material - Property of ExampleCo. 5655-CEE (C) Copyright ExampleCo 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";

	/**
	 * Loaded once when the class initialises, so every static scan below sees the same snapshot;
	 * it holds both service and capabilityValidator elements, told apart by element name.
	 */
	private final static IConfigurationElement[] serviceTypeElements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.zosconnect.ui.servicetype");

	private String type;
	private String label;
	private String provider;
	private HashSet<String> projectNatureIds;
	private String compositeClass;
	private String validatorClass;
	private String sarGeneratorClass;
	private String builderClass;
	private String serviceIntefaceServiceType;
	private HashSet<ServiceExtensionProperty> properties;
	/**
	 * Keyed by validator id and holding only the ids this service type referenced; an id with no
	 * matching capabilityValidator element maps to null.
	 */
	private HashMap<String, ServiceCapabilityValidatorExtension> capabilityValidatorExtensions;
	/**
	 * Names of the entries in properties, filled once by the constructor from that set.
	 */
	private HashSet<String> propertiesStringNames;
	private IConfigurationElement configurationElement;
	/**
	 * Every serviceType declared by any service element, not just this one's.
	 */
	private HashSet<String> validServiceTypes;
	private HashSet<String> providerPrivateServiceNames;
	private String helpContextId;
	private HashSet<ServiceExtensionCompositeProperty> compositeProperties;

	private static final String EMPTY_STRING = "";

	private ServiceExtension(String type, String label, String provider, String validatorClass, String sarGeneratorClass,
			HashSet<ServiceExtensionProperty> properties, HashMap<String, ServiceCapabilityValidatorExtension> capabilityValidatorExtensions, IConfigurationElement configurationElement, 
			HashSet<String> validServiceTypes, HashSet<String> providerPrivateServiceNames, String helpContextId, 
			String compositeClass, HashSet<ServiceExtensionCompositeProperty> compositeProperties, String builderClass, 
			HashSet<String> projectNatureIds, String serviceInterfaceServiceType) {
		this.type = type;
		this.label = label;
		this.provider= provider;
		this.projectNatureIds = projectNatureIds;
		this.compositeClass = compositeClass;
		this.validatorClass = validatorClass;
		this.sarGeneratorClass = sarGeneratorClass;
		this.builderClass = builderClass;
		this.properties = properties;
		this.capabilityValidatorExtensions = capabilityValidatorExtensions;
		this.configurationElement = configurationElement;
		this.validServiceTypes = validServiceTypes;
		this.providerPrivateServiceNames = providerPrivateServiceNames;
		this.helpContextId = helpContextId;
		this.compositeProperties = compositeProperties;
		this.serviceIntefaceServiceType = serviceInterfaceServiceType;
		// Must run after properties is assigned, since it reads that same set; getServiceExtension
		// always passes a non-null set.
		this.setPropertiesAsStringSet(properties);
	}

	/**
	 * A missing provider attribute adds null to the set; a provider named by several service
	 * elements appears once.
	 */
	public static HashSet<String> getAllProviders() {
		HashSet<String> providers = new HashSet<String>();
		for (IConfigurationElement extensionElement : serviceTypeElements) {
			if(extensionElement.getName().equals("service")) {
				providers.add(extensionElement.getAttribute("provider"));
			}
		}
		return providers;
	}

	/**
	 * Gets a complete set of all provider private service names defined by all installed plugins.
	 * 
	 * @return		HashSet<String> object containing all provider private service names
	 */
	public static HashSet<String> getAllProviderPrivateServiceNames() {
		HashSet<String> providerPrivateServiceNames = new HashSet<String>();
		for (IConfigurationElement extensionElement : serviceTypeElements) {
			if(extensionElement.getName().equals("service")) {
				String providerPrivateServiceNamesVal = extensionElement.getAttribute("providerPrivateServiceNames");
				if (!StringUtils.isBlank(providerPrivateServiceNamesVal)) {
					// Names are split on commas and kept as written, so "a, b" yields "a" and "
					// b"; repeats across plug-ins collapse in the set.
					for (String serviceName : providerPrivateServiceNamesVal.split(",")) {
						providerPrivateServiceNames.add(serviceName);
					}
				}
			}
		}
		return providerPrivateServiceNames;
	}

	/**
	 * Builds the extension in one pass over every registry element: each service element adds its
	 * serviceType to validServiceTypes, the one whose serviceType equals type fills the fields,
	 * and each capabilityValidator element is collected by id. Never returns null; when nothing
	 * matches, the result keeps the empty defaults and a null configuration element.
	 */
	public static ServiceExtension getServiceExtension(String type) {
		String label = EMPTY_STRING;
		String provider = EMPTY_STRING;
		HashSet<String> projectNatureIds = new HashSet<String>();
		String compositeClass = EMPTY_STRING;
		String validatorClass = EMPTY_STRING;
		String sarGenClass = EMPTY_STRING;
		String builderClass = EMPTY_STRING;
		String privateServiceNames = EMPTY_STRING;
		String helpContextId = EMPTY_STRING;
		String serviceInterfaceServiceType = EMPTY_STRING;
		HashSet<ServiceExtensionCompositeProperty> compositeProperties = new HashSet<ServiceExtensionCompositeProperty>();
		HashSet<ServiceExtensionProperty> properties = new HashSet<ServiceExtensionProperty>();
		HashMap<String, ServiceCapabilityValidatorExtension> allCapabilityValidators = new HashMap<String, ServiceCapabilityValidatorExtension>();
		IConfigurationElement configurationElement = null;
		HashSet<String> validServiceTypes = new HashSet<String>();
		HashSet<String> providerPrivateServiceNames = new HashSet<String>();

		ArrayList<String> serviceTypeCapabilityValidatorIds = new ArrayList<String>();

		for (IConfigurationElement extensionElement : serviceTypeElements) {
			if(extensionElement.getName().equals("service")) {
				String serviceType = extensionElement.getAttribute("serviceType");
				validServiceTypes.add(serviceType);
				// If several service elements share this type, later ones overwrite the
				// single-valued fields while nature ids, private names, properties and composite
				// properties accumulate across them.
				if (serviceType.equals(type)) {
					label = extensionElement.getAttribute("label");
					provider = extensionElement.getAttribute("provider");
					String projectNatureIdsAttribute = extensionElement.getAttribute("projectNatureIds");
					if (!StringUtils.isBlank(projectNatureIdsAttribute)) {
						for (String projectNatureId : projectNatureIdsAttribute.split(",")) {
							projectNatureIds.add(projectNatureId);
						}
					}
					// getAttribute returns null for an absent attribute, replacing the empty
					// default; the class getters check for both null and empty.
					compositeClass =  extensionElement.getAttribute("compositeClass");
					validatorClass = extensionElement.getAttribute("validatorClass");
					sarGenClass = extensionElement.getAttribute("sarGeneratorClass");
					builderClass = extensionElement.getAttribute("builderClass");
					privateServiceNames = extensionElement.getAttribute("providerPrivateServiceNames");
					// Kept so the class getters and getPropertyValueByKey can read further
					// attributes from this element later.
					configurationElement = extensionElement;
					// Splitting a blank value would yield a single empty name, so skip it
					if (!StringUtils.isBlank(privateServiceNames)) {
						for (String serviceName : privateServiceNames.split(",")) {
							providerPrivateServiceNames.add(serviceName);
						}
					}
					helpContextId = extensionElement.getAttribute("helpContextId");
					serviceInterfaceServiceType = StringUtils.defaultString(extensionElement.getAttribute("serviceInterfaceServiceType"));
					// Tracks projectKey values only within this element, used just to warn about
					// repeats.
					ArrayList<String> existingProjectKeys = new ArrayList<String>();
					for(IConfigurationElement extensionElementChild : extensionElement.getChildren()) {
						// Create a property
						if(extensionElementChild.getName().equals("property")) {
							// LinkedHashSet keeps the declared order and drops repeats:
							// "GET,POST,GET" gives [GET, POST]; a null or empty attribute leaves
							// the set empty.
							Set<String> elementChildAcceptedValues = new LinkedHashSet<String>();
							if(extensionElementChild.getAttribute("acceptedValues") != null && extensionElementChild.getAttribute("acceptedValues").length() != 0) {
								for(String acceptedValue : extensionElementChild.getAttribute("acceptedValues").split(",")) {
									elementChildAcceptedValues.add(acceptedValue);
								}
							}
							// Boolean.valueOf is true only for "true" in any case, so a missing
							// required or omitIfDefault attribute means false; displayOrder is
							// passed as text and parsed by ServiceExtensionProperty.
							properties.add(
									new ServiceExtensionProperty(
											extensionElementChild.getAttribute("key"),
											extensionElementChild.getAttribute("propertyType"),
											Boolean.valueOf(extensionElementChild.getAttribute("required")),
											extensionElementChild.getAttribute("label"),
											elementChildAcceptedValues,
											extensionElementChild.getAttribute("defaultValue"),
											extensionElementChild.getAttribute("dependsOn"),
											Boolean.valueOf(extensionElementChild.getAttribute("omitIfDefault")),
											extensionElementChild.getAttribute("displayOrder"),
											extensionElementChild.getAttribute("tooltip"),
											extensionElementChild.getAttribute("helpContextId")
											)
									);
						}
						// Create a list of capability validator ids needed for the service type
						else if (extensionElementChild.getName().equals("capabilityValidatorRef")) {
							// Only ids are recorded here; validators are matched after the loop,
							// since a capabilityValidator element may come before or after this
							// service element.
							serviceTypeCapabilityValidatorIds.add(extensionElementChild.getAttribute("id"));

						}else if (extensionElementChild.getName().equals("compositeProperty")) {
							String projectKey = extensionElementChild.getAttribute("projectKey");
							// A null projectKey skips the duplicate check, but the composite
							// property is still added below.
							if(projectKey != null){
								if(existingProjectKeys.contains(projectKey))
									ZCeeUILogger.warn("The service type extension {0} contains multiple composite properties with projectKey \"{1}\".",
											serviceType,
											projectKey);
								existingProjectKeys.add(projectKey);
							}
							// A repeated projectKey is only warned about; both composite
							// properties are still kept.
							compositeProperties.add( new ServiceExtensionCompositeProperty(projectKey, 
									extensionElementChild.getAttribute("defaultValue"),
									Boolean.valueOf(extensionElementChild.getAttribute("omitIfDefault"))));
						}
					}
				} 	
			}
			// Create a complete set of capability validators for use in service creation
			else if (extensionElement.getName().equals("capabilityValidator")) {
				// A later element with the same id replaces an earlier one in this map.
				allCapabilityValidators.put(extensionElement.getAttribute("id"), 
						new ServiceCapabilityValidatorExtension(extensionElement, extensionElement.getAttribute("id"),
								extensionElement.getAttribute("supportedCapabilities"),
								extensionElement.getAttribute("validatorClass") ) );
			}
		}
		// Cull the set of capability validators down to just the ones needed by the service type
		// as specified by the list of capabilityValidatorRef
		HashMap<String, ServiceCapabilityValidatorExtension> capabilityValidators = new HashMap<String, ServiceCapabilityValidatorExtension>();
		for(String currID : serviceTypeCapabilityValidatorIds) {
			// An id with no declared capabilityValidator stores null, so callers of
			// getCapabilityValidators may see null values.
			capabilityValidators.put(currID, allCapabilityValidators.get(currID));
		}

		// serviceInterfaceServiceType stays empty when the element does not declare it.
		return new ServiceExtension(type, label, provider, validatorClass, sarGenClass, 
				properties, capabilityValidators, configurationElement, validServiceTypes, providerPrivateServiceNames, 
				helpContextId, compositeClass, compositeProperties, builderClass, projectNatureIds, serviceInterfaceServiceType);
	}

	public String getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public String getProvider() {
		return provider;
	}
	
	public String getServiceInterfaceServiceType() {
		return this.serviceIntefaceServiceType;
	}

	/**
	 * Get a HashSet of strings representing the provider's private service names for
	 * installed extension.
	 * 
	 * @return		A HashSet of strings of size 0 or greater
	 */
	public HashSet<String> getProviderPrivateServiceNames() {
		// Returns the instance's own set, not a copy, so changes made by callers persist in this
		// object; the empty-set branch covers a null field.
		HashSet<String> retVal = null;
		if (providerPrivateServiceNames != null) {
			retVal = providerPrivateServiceNames;
		} else {
			retVal = new HashSet<String>();
		}
		return retVal;
	}

	public String getHelpContextId() {
		return helpContextId;
	}

	/**
	 * Get a HashSet of strings representing project nature IDs for the installed 
	 * service type extension.
	 * 
	 * @return		A HashSet of project nature ID strings 
	 */
	public HashSet<String> getProjectNatureIds(){
		HashSet<String> retVal = null;
		if (projectNatureIds != null) {
			retVal = projectNatureIds;
		} else {
			retVal = new HashSet<String>();
		}
		return retVal;
	}

	public Object getCompositeClass() throws CoreException {
		// Creates the object named by the element's compositeClass attribute without a type check;
		// null means no element matched or the attribute is absent or empty.
		if(configurationElement != null && compositeClass != null && !compositeClass.isEmpty()) {
			return configurationElement.createExecutableExtension("compositeClass");
		}

		return null;
	}

	public IServicePropertiesValidator getValidatorClass() throws CoreException {
		// The field only gates the call; the element's validatorClass attribute picks the class. A
		// created object that is not an IServicePropertiesValidator yields null, as does a missing
		// element or attribute.
		if(configurationElement != null && validatorClass != null && !validatorClass.isEmpty()) {
			final Object executableExtension = configurationElement.createExecutableExtension("validatorClass");

			if(executableExtension != null && (executableExtension instanceof IServicePropertiesValidator)) {
				return (IServicePropertiesValidator) executableExtension;
			}
		}

		return null;
	}
	/**
	 * @return the sarGeneratorClass, or an empty string if none is set
	 */
	public String getSarGenClass() {
		// Returns the class name as text rather than an instance; "" when no element matched or
		// the attribute is absent.
		if(configurationElement != null && sarGeneratorClass != null && !sarGeneratorClass.isEmpty()) {
			return sarGeneratorClass;
		}

		return "";
	}

	public IServiceBuilder getBuilderClass() throws CoreException {
		if(configurationElement != null && builderClass != null && !builderClass.isEmpty()) {
			// Same pattern as getValidatorClass: null unless the created builder implements
			// IServiceBuilder.
			final Object executableExtension = configurationElement.createExecutableExtension("builderClass");
			if(executableExtension != null && (executableExtension instanceof IServiceBuilder)) {
				return (IServiceBuilder)executableExtension;
			}
		}
		return null;
	}

	public HashSet<ServiceExtensionProperty> getProperties() {
		return properties;
	}

	/**
	 * @return the compositeProperties
	 */
	public HashSet<ServiceExtensionCompositeProperty> getCompositeProperties() {
		return compositeProperties;
	}

	/**
	 * Linear scan over the unordered set; returns the first property whose name equals key, or
	 * null when none does.
	 */
	public ServiceExtensionProperty getPropertyByKey(String key) {
		for(ServiceExtensionProperty property : properties) {
			if(property.getPropertyName().equals(key)) {
				return property;
			}
		}

		return null;
	}

	/**
	 * Returns a copy of serviceProperties without the entries that equal their declared default
	 * and are marked omitIfDefault; the input is left unchanged.
	 */
	public Properties omitProperties(Properties serviceProperties) {
		boolean omitIfDefault;
		String value;
		String defaultValue;
		
		Properties sanitizedProps = new Properties();
		// Starting from a full copy means keys the extension does not declare pass through
		// untouched.
		sanitizedProps.putAll(serviceProperties);

		for(ServiceExtensionProperty property : properties) {
			omitIfDefault = property.getOmitIfDefault();
			value = serviceProperties.getProperty(property.getPropertyName());
			// A missing value and a missing default are both read as "" so the two compare alike.
			if(value == null) {
				value = "";
			}
			defaultValue = property.getPropertyDefaultValue();
			if(defaultValue == null) {
				defaultValue = "";
			}
			// Example: default "8080" with omitIfDefault; input "8080" is removed, "9090" is kept,
			// and an unset key with no default matches "" to "" but removing it changes nothing.
			if(omitIfDefault && value.equals(defaultValue)) {
				sanitizedProps.remove(property.getPropertyName());
			}
		}

		// Composite properties follow the same rule, keyed by projectKey instead of property name.
		for(ServiceExtensionCompositeProperty compositeProperty : compositeProperties) {
			omitIfDefault = compositeProperty.getOmitIfDefault();
			value = serviceProperties.getProperty(compositeProperty.getProjectKey());
			if(value == null) {
				value = "";
			}
			defaultValue = compositeProperty.getDefaultValue();
			if(defaultValue == null) {
				defaultValue = "";
			}
			if(omitIfDefault && value.equals(defaultValue)) {
				sanitizedProps.remove(compositeProperty.getProjectKey());
			}
		}

		return sanitizedProps;
	}

	public ServiceExtensionProperty getPropertyByLabel(String label) {
		// Matches on label text, not key; with equal labels the one found first in set order wins.
		for(ServiceExtensionProperty property : properties) {
			if(property.getPropertyLabel().equals(label)) {
				return property;
			}
		}

		return null;
	}

	public String getPropertyValueByKey(String key) {
		// Reads any attribute straight off the matched service element; requires that
		// getServiceExtension found a match, since configurationElement is otherwise null.
		return configurationElement.getAttribute(key);
	}

	public HashSet<String> getPropertiesAsStringSet(){
		return propertiesStringNames;
	}

	private void setPropertiesAsStringSet(HashSet<ServiceExtensionProperty> properties) {
		this.propertiesStringNames = new HashSet<String>();
		// Properties sharing a name collapse to one entry here.
		for(ServiceExtensionProperty s : properties){
			this.propertiesStringNames.add(s.getPropertyName());
		}
	}

	public HashSet<String> getValidServiceTypes(){
		return this.validServiceTypes;
	}

	public String getTypeLabelFromExtension(String serviceType) {
		// Compares only against this instance's own type and searches no other service types,
		// returning null for any other value.
		if (this.type.equals(serviceType)) {
			return this.label;
		} else {
			return null;
		}
	}

	public IConfigurationElement getConfigurationElement() {
		return configurationElement;
	}

	public HashMap<String, ServiceCapabilityValidatorExtension> getCapabilityValidators() {
		return capabilityValidatorExtensions;
	}

	/**
	 * Returns the label of the service type extension whose serviceInterfaceServiceType matches <code>myServiceInterfaceServiceType</code>; if no service type is found, the function returns <code>myServiceInterfaceServiceType</code>
	 * @return String The label of the service type extension matching <code>myServiceInterfaceServiceType</code>
	 */
	public static String getLabelUsingServiceInterfaceServiceType(String myServiceInterfaceServiceType) {
		String serviceType = null;
		for (IConfigurationElement extensionElement : serviceTypeElements) {
			if(extensionElement.getName().equals("service")) {
				String serviceInterfaceServiceType = extensionElement.getAttribute("serviceInterfaceServiceType");
				// When several service elements declare the same serviceInterfaceServiceType, the
				// last one scanned wins.
				if (serviceInterfaceServiceType != null && serviceInterfaceServiceType.equals(myServiceInterfaceServiceType)) {
					serviceType = extensionElement.getAttribute("serviceType");
				}
			}
		}
		// No match, including a null argument, returns the argument unchanged.
		if (serviceType == null) {
			return myServiceInterfaceServiceType;
		}
		// Builds a full ServiceExtension, a second scan of every element, only to read its label.
		return ServiceExtension.getServiceExtension(serviceType).getLabel();
	}
}
