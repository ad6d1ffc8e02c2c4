package com.ibm.zosconnect.ui.service.controllers.model;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceModelController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServicePropertiesValidator;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * This class opens the properties file of a service, and reads the contents of
 * it. The class provides functions to retrieve information stored into the
 * properties file's keys, and returns it in string format.
 */
public class ServiceModelController implements IServiceModelController {
    public final static String COPYRIGHT = "Licensed Material - Property of Example Vendor. (C) Copyright Example Vendor. All Rights Reserved.";

    private IFile servicePropertiesFile;
    private Properties properties = new Properties();
    /**
     * Keys written by setAllServiceProperties itself; getExistingNonStandardPropertyNamesList
     * treats every other key as non-standard.
     */
    private final static List<String> STANDARD_SERVICE_PROPERTIES = Arrays.asList("name", "version", "description", "servicetype", "provider");

    // Default property values
    private final String defaultString = ""; // a String
    /**
     * Stored as text because Properties holds strings; getArraySupport compares against the exact
     * text "true".
     */
    private final String defaultFalseValue = "false"; // a boolean
    private final String defaultTrueValue = "true"; // a boolean
    /**
     * Placeholder written for INTEGER-typed extension properties when a new service is set up.
     */
    private final String defaultIntString = "-1"; //an int

    /**
     * Constructor
     * 
     * @param servicePropertiesFile
     */
    public ServiceModelController(IFile servicePropertiesFile) {
        this.servicePropertiesFile = servicePropertiesFile;
        // A missing file leaves an empty property set, so every getter returns its default until
        // values are set and saved.
        if (servicePropertiesFile.exists()) {
            loadPropertiesFromServicePropertiesFile();
        } else {
            properties = new Properties();
        }
    }

    /**
     * Load properties from the service.properties file
     */
    public void loadPropertiesFromServicePropertiesFile() {
        ZCeeUILogger.entering(this.getClass().getName(), "loadPropertiesFromServicePropertiesFile");

        try {
            InputStream is = servicePropertiesFile.getContents();
            ZCeeUILogger.info("Loading properties from file {0}", new Object[] { servicePropertiesFile.getName() });
            // A fresh Properties object is made before loading so keys from an earlier load do not
            // survive a reload.
            properties = new Properties();
            properties.load(is);
            is.close();
        } catch (Exception e) {
            ZCeeUILogger.error(e.getMessage(), e);
        }
        ZCeeUILogger.exiting(this.getClass().getName(), "loadPropertiesFromServicePropertiesFile");
    }

    /**
     * Save properties and refresh the project Explorer
     */
    public void savePropertiesAndRefreshProjectExplorer() {
        ZCeeUILogger.entering(this.getClass().getName(), "savePropertiesAndRefreshProjectExplorer");

        try {
            // Writes straight to the file system path, bypassing the workspace API, so the refresh
            // below is needed for the workspace to see the change.
            OutputStream os = new FileOutputStream(servicePropertiesFile.getLocation().toFile());
            ZCeeUILogger.info("Writing properties to file {0}", new Object[] { servicePropertiesFile.getName() });
            // The extension for the current service type decides which keys are left out of the
            // saved file; the in-memory set is written through it, and a null comment means no
            // header comment line is written.
            getServiceExtension().omitProperties(properties).store(os, null);
            os.close();

            // Without this refresh the workspace and Project Explorer would still hold the stale
            // file state.
            servicePropertiesFile.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
        } catch (Exception e) {
            ZCeeUILogger.error(e.getMessage(), e);
        }

        ZCeeUILogger.exiting(this.getClass().getName(), "savePropertiesAndRefreshProjectExplorer");
    }
    
    /**
     * Set the following service properties name, version, description and type and save
     * @param name
     * @param description
     * @param type
     * @throws CoreException 
     */
    public void setAllServiceProperties(String name, String description, String type) throws CoreException {
        // Standard properties
        properties.put("name", name);
        // Every call resets the version to 1.0.0, overwriting any existing version.
        properties.put("version", "1.0.0");
        properties.put("description", description);
        // The service type must be stored before the extension lookups below, since
        // getServiceExtension resolves the extension from this key.
        properties.put("servicetype", type);
        properties.put("provider", getServiceExtension().getProvider());
        // Composite and configuration defaults overwrite any existing values under the same keys.
        setServiceExtensionCompositeProperties(getServiceExtension());
        setServiceExtensionConfigurationProperties(getServiceExtension());
        // Nothing reaches disk until this save; the individual setters only change memory.
        savePropertiesAndRefreshProjectExplorer();
    }

    @Override
    public IProject getServiceProject() {
        return servicePropertiesFile.getProject();
    }

    /*
     * Functions to retrieve service properties information
     */
    /**
     * Get name of the service.
     * 
     * @return
     */
    public String getServiceName() {
        return properties.getProperty("name", defaultString);
    }

    /**
     * Get version of the service.
     * 
     * @return
     */
    public String getServiceVersion() {
        return properties.getProperty("version", defaultString);
    }

    /**
     * Get SQL command of the service
     * 
     * @return
     */
    @Override
    public String getServiceSQL() {
        return properties.getProperty("sqlCommand", defaultString);
    }

    /**
     * Get connection name of the service
     * 
     * @return
     */
    @Override
    public String getServiceConnectionName() {
        return properties.getProperty("connectionName", defaultString);
    }

    /**
     * Get PSB name of the service.
     * 
     * @return
     */
    @Override
    public String getServicePSBName() {
        return properties.getProperty("psbName", defaultString);
    }
    
    /**
     * Is array support enabled.
     * 
     * @return
     */
    @Override
    public Boolean getArraySupport() {
        // An absent key counts as enabled, so files written before this key existed report array
        // support as on.
        String value = properties.getProperty("arraySupport", defaultTrueValue);
        // Only the exact text "true" enables it; "TRUE" or "yes" read as false.
        if (value != null && value.contentEquals(defaultTrueValue)) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * generate metadata
     * 
     * @return
     */
    @Override
    public String getServiceMetadata() {
        // Returned as the text "false" when the key is absent, not as a boolean.
        return properties.getProperty("metadata", defaultFalseValue);
    }

    /**
     * get request Service Interface Name
     * 
     * @return
     */
    @Override
    public String getServiceRequestSIName() {
        return properties.getProperty("requestSIName", defaultString);
    }

    /**
     * get Response Service Interface Name
     * 
     * @return
     */
    @Override
    public String getServiceResponseSIName() {
        return properties.getProperty("responseSIName", defaultString);
    }
    
    /**
     * Get description of the service.
     * 
     * @return
     */
    public String getServiceDescription() {
        return properties.getProperty("description", defaultString);
    }

    /**
     * Get service type of the service.
     * 
     * @return
     */
    public String getServiceType() {
        return properties.getProperty("servicetype", defaultString);
    }

    /**
     * Get service label of the service type
     * 
     * @return
     */
    public String getServiceTypeLabel() {

        String tempLabel = getServiceExtension().getTypeLabelFromExtension(getServiceType());
        // An empty type label, or an extension with no label, yields the translated
        // unknown-service error text instead of a blank label.
        if (getServiceExtension().getLabel() == null || tempLabel.isEmpty()) {
            return Xlat.error("ERROR_UNKNOWN_SERVICE");
        }
        return tempLabel;
    }

    /*
     * Functions to set service properties information
     */
    /**
     * Set the name property for the service.
     * 
     * @param name
     */
    public void setServiceName(String name) {
        properties.put("name", name);
    }

    /**
     * Set the version property for the service.
     * 
     * @param version
     */
    public void setServiceVersion(String version) {
        properties.put("version", version);
    }

    /**
     * Set the description property for the service.
     * 
     * @param description
     */
    public void setServiceDescription(String description) {
        properties.put("description", description);
    }

    /**
     * Set the service type property for the service.
     * 
     * @param serviceType
     */
    public void setServiceType(String serviceType) {
        properties.put("servicetype", serviceType);
    }

    /**
     * Set the sql command property for the service.
     * 
     * @param sqlCommand
     */
    @Override
    public void setServiceSQL(String sqlCommand) {
        properties.put("sqlCommand", sqlCommand);
    }

    /**
     * Set the connection name property for the service.
     * 
     * @param connection
     */
    @Override
    public void setServiceConnectionName(String connection) {
        properties.put("connectionName", connection);
    }

    /**
     * Set the PSB name property for the service.
     * 
     * @param psbname
     */
    @Override
    public void setServicePSBName(String psbname) {
        properties.put("psbName", psbname);
    }
    
    /**
     * Set the array support property for the service.
     * 
     * @param arraySupport
     */
    @Override
    public void setArraySupport(Boolean arraySupport) {
        // Stored as "true" or "false" so getArraySupport can read it back by exact text match.
        properties.put("arraySupport", Boolean.valueOf(arraySupport).toString());
    }

    /**
     * Set the flag metadata property for the service.
     * 
     * @param generated
     */
    @Override
    public void setServiceMetadata(String generated) {
        properties.put("metadata", generated);
    }

    /**
     * Set the request service interface name property
     * 
     * @param requestSIName
     */
    @Override
    public void setServiceRequestSIName(String requestSIName) {
        properties.put("requestSIName", requestSIName);
    }

    /**
     * Set the response service interface name property
     * 
     * @param responseSIName
     */
    @Override
    public void setServiceResponseSIName(String responseSIName) {
        properties.put("responseSIName", responseSIName);
    }

    /**
     * Get the title of the service, which is its name.
     * 
     * @return
     */
    public String getServiceTitle() {
        return getServiceName();
    }

    /**
     * Get the properties from the service.properties file.
     * 
     * @return
     */
    public Properties getProperties() {
        // Returns the live object; changes made through it affect what is later saved.
        return properties;
    }


    public static List<String> getStandardPropertyNamesList() {
        // A new list each call, so callers can change it without touching the shared constant.
        return new ArrayList<String>(STANDARD_SERVICE_PROPERTIES);
    }

    /**
     * 
     * @return the keys of the existing properties that are not standard
     *         service properties
     */
    public Set<String> getExistingNonStandardPropertyNamesList() {
        // Copied into a new set so the removal below does not touch the stored properties.
        Set<String> stringPropertyNames = new HashSet<String>(properties.stringPropertyNames());
        stringPropertyNames.removeAll(getStandardPropertyNamesList());
        return stringPropertyNames;
    }

    /**
     * Set properties for the service.
     * 
     * @param props
     */
    public void setProperties(Properties props) {
        // Replaces the held set by reference; later setters modify the caller's object.
        properties = props;
    }

    /**
     * Get the property for the service passed by parameter key
     * 
     * @param key
     * @return
     */
    @Override
    public String getValue(String key) {
        // Unlike the named getters this has no default and returns null for an absent key.
        return properties.getProperty(key);
    }

    /**
     * Set the property for the service passed by parameter key
     * 
     * @param key
     * @param value
     */
    @Override
    public void setValue(String key, String value) {
        properties.put(key, value);
    }

    /**
     * Check if the properties file exists
     * 
     * @return
     */
    public boolean existsPropertiesFile() {
        return servicePropertiesFile.exists();
    }

    /**
     * Return the resource for the service
     * 
     * @return
     */
    @Override
    public IResource getResource() {
        return servicePropertiesFile;
    }

    /**
     * Return the extension for the service
     * 
     * @return
     */
    public ServiceExtension getServiceExtension() {
        // Looked up from the stored service type on every call, so changing the type changes which
        // extension is returned.
        return ServiceExtension.getServiceExtension(getServiceType());
    }

    /**
     * Set the service extension composite properties
     * 
     * @param serviceExtension
     */
    public void setServiceExtensionCompositeProperties(ServiceExtension serviceExtension) {

        for (ServiceExtensionCompositeProperty s : serviceExtension.getCompositeProperties()) {

            // add composite service extension properties the projectKey must be not null
            if (s.getProjectKey() != null && !s.getProjectKey().isEmpty()) {

                if (s.getDefaultValue() != null) {
                    properties.put(s.getProjectKey(), s.getDefaultValue());
                } else {
                    // A null default is stored as an empty string so the key is still written to
                    // the file.
                    properties.put(s.getProjectKey(), "");
                }
            }
        }
    }

    /**
     * Set the service extension properties
     * 
     * @param serviceExtension
     */
    public void setServiceExtensionConfigurationProperties(ServiceExtension serviceExtension) {

        for (ServiceExtensionProperty s : serviceExtension.getProperties()) {

            // Type names are matched case-insensitively against the enum constant names.
            if (s.getPropertyType().equalsIgnoreCase(IServicePropertiesValidator.ProviderPropertyType.STRING.toString())) {
                if (s.isRequired() && !s.getPropertyAcceptedValues().isEmpty()) {
                    // With accepted values present, the first one the iterator yields becomes the
                    // default, ahead of any declared default value.
                    properties.put(s.getPropertyName(), s.getPropertyAcceptedValues().iterator().next());
                } else if (s.isRequired() && s.getPropertyAcceptedValues().isEmpty() && s.getPropertyDefaultValue() != null
                        && !s.getPropertyDefaultValue().isEmpty()) {
                    properties.put(s.getPropertyName(), s.getPropertyDefaultValue());
                } else {
                    // Optional strings, and required ones with neither accepted values nor a
                    // default, start empty.
                    properties.put(s.getPropertyName(), "");
                }
            } else if (s.getPropertyType().equalsIgnoreCase(IServicePropertiesValidator.ProviderPropertyType.BOOLEAN.toString())) {
                // Boolean properties always start as "false", whatever default the extension
                // declares.
                properties.put(s.getPropertyName(), defaultFalseValue);
            } else if (s.getPropertyType().equalsIgnoreCase(IServicePropertiesValidator.ProviderPropertyType.INTEGER.toString())) {
                // Properties of any other type are not added at all.
                properties.put(s.getPropertyName(), defaultIntString);
            }
        }
    }
}
