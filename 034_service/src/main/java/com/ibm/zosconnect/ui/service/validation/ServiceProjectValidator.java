/*
 * Validates a service project's service.properties and capabilities data and returns lists of
 * ServiceProjectValidationError for the caller to show as markers. The shared errors field holds
 * the results: each public validate*File entry point first replaces it with an empty list, then
 * helper checks append to it through addErrorIfFound, and that same list is returned.
 * validateServicePropertiesFile loads the properties, checks the standard keys, then the
 * extension's type-specific and composite keys, and reports any leftover keys as warnings. The
 * class can also rewrite the .capabilities file from what each capability validator reports,
 * validate one property for an editor control, and set or clear IMessageManager messages on
 * controls.
 */
package com.ibm.zosconnect.ui.service.validation;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.PosixPortableValidator;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerTypes;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ProjectTreeFileHelper;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceCapabilityValidatorExtension;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtension;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtensionCompositeProperty;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtensionProperty;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceModelController;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceCapabilitiesValidator;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServicePropertiesValidator;
import com.ibm.zosconnect.ui.service.editors.CsvListWidget;
import com.ibm.zosconnect.ui.service.interfaces.IServiceProjectValidator;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IMessageManager;

/**
 * Results collect in the errors field during a run, so on one instance a validation should finish
 * before another begins.
 */
public class ServiceProjectValidator implements IServiceProjectValidator {
    public static final String COPYRIGHT =
            "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    private final String className = getClass().getName();
    /**
     * Project-relative name of the file that updateProjectCapabilities deletes and rewrites.
     */
    private final static String CAPABILITIES_FILE = ".capabilities";
    private ServiceProjectController serviceController;
    private IProject project;
    /**
     * Replaced by resetErrors at the start of each file validation; null until the first such
     * call, so the private checks must not run before one.
     */
    private List<ServiceProjectValidationError> errors;

    /**
     * Only stores its arguments; loading and checking happen later, when a validate method is
     * called.
     */
    public ServiceProjectValidator(IProject project, ServiceProjectController serviceProjectController) throws CoreException {
        this.project = project;
        this.serviceController = serviceProjectController;
    }

    /**
     * Order matters here: the properties must be loaded before the standard and type-specific
     * checks read values from the model. When the file is missing, the list holds only that error
     * and no further checks run.
     */
    public List<ServiceProjectValidationError> validateServicePropertiesFile() throws CoreException {
        final String methodName = "validateServicePropertiesFile";
        ZCeeUILogger.entering(className, methodName);
        resetErrors();
        // addErrorIfFound returns true only for a non-null error, so this early return happens
        // only when service.properties is absent.
        if ( addErrorIfFound(checkFileExistsAndLoadPropertiesIfFileFound())) {
            return errors;
        }
        validateStandardProperties();
        validatePropertiesForServiceType();
        ZCeeUILogger.exiting(className, methodName);
        return errors;
    }

    private void resetErrors() {
        final String methodName = "resetErrors";        
        ZCeeUILogger.entering(className, methodName);
        errors = new ArrayList<>();
        ZCeeUILogger.exiting(className, methodName);
    }

    /**
     * Returns a project-level error when the file is missing and null otherwise; the load below
     * runs in both cases, and the caller decides whether to stop.
     */
    private ServiceProjectValidationError checkFileExistsAndLoadPropertiesIfFileFound() {
        final String methodName = "checkFileExistsAndLoadPropertiesIfFileFound";
        ZCeeUILogger.entering(className, methodName);
        ServiceProjectValidationError result = null;
        if ( !serviceController.getServiceModel().existsPropertiesFile() ) {
            String msg = Xlat.error("PROJECT_FILE_MISSING_ERROR", new String[]{"service.properties", project.getName()});
            result = new ServiceProjectValidationError(project, ServiceProjectMarkerTypes.PROJECT_PROBLEM, msg);
        }
        serviceController.getServiceModel().loadPropertiesFromServicePropertiesFile();
        ZCeeUILogger.exiting(className, methodName);
        return result;
    }

    private void validateStandardProperties() {
        final String methodName = "validateStandardProperties";
        ZCeeUILogger.entering(className, methodName);
        // Every name in the standard list is checked, so a standard key absent from the file is
        // reported as missing.
        List<String> standardPropertyNamesList = ServiceModelController.getStandardPropertyNamesList();
        for (String key: standardPropertyNamesList) {
            validateStandardProperty(key);
        }
        ZCeeUILogger.exiting(className, methodName);
    }


    /**
     * Builds the set of qualified capability names that validateCapabilitiesFile accepts, as
     * validator id, a dot, then the capability. For id x1 with supported capabilities "alpha ,
     * beta", the split removes the spaces around the comma and gives x1.alpha and x1.beta.
     */
    private HashSet<String> getServiceExtensionCapabilities() {
        final String methodName = "getServiceExtensionCapabilities";
        ZCeeUILogger.entering(className, methodName);
        HashSet<String> allCapabilities = new HashSet<String>();
        HashMap<String, ServiceCapabilityValidatorExtension> capabilityValidatorExtensions = serviceController.getServiceModel().getServiceExtension().getCapabilityValidators();
        for (Iterator<String> it = capabilityValidatorExtensions.keySet().iterator(); it.hasNext();) {
            ServiceCapabilityValidatorExtension currValidatorExtension = capabilityValidatorExtensions.get(it.next());
            String idPrefix = currValidatorExtension.getId();
            String capabilitiesStr = currValidatorExtension.getSupportedCapabilities();
            // Without this check an empty string would split into one empty element and add the
            // bare name "x1." to the set.
            if (!capabilitiesStr.isEmpty()) {
                String[] capArray = capabilitiesStr.split("\\s*,\\s*");
                for ( int i=0; i<capArray.length; i++) {
                    allCapabilities.add(idPrefix + "." + capArray[i]);
                }
            }
        }
        ZCeeUILogger.exiting(className, methodName);
        return allCapabilities;
    }



    public List<ServiceProjectValidationError> validateCapabilitiesFile() throws CoreException, IOException {
        final String methodName = "validateCapabilitiesFile";
        ZCeeUILogger.entering(className, methodName);
        // The allowed set is built before the error list is reset; neither step reads the other,
        // so the order makes no difference.
        HashSet<String> allCapabilities = getServiceExtensionCapabilities();
        Properties properties =  ProjectTreeFileHelper.getProjectCapabilities(project);
        resetErrors();
        // With no capabilities properties the result is the empty list from resetErrors.
        if ( properties != null) {
            // Only the property names are checked; their values are never read.
            Enumeration<?> capabilities = properties.propertyNames();
            while (capabilities.hasMoreElements()) {
                String currCapabilityStr = (String) capabilities.nextElement();
                // capabilities must be represented in this class, i.e. map to an extension validator
                if (!allCapabilities.contains(currCapabilityStr)) {
                    addErrorIfFound(new ServiceProjectValidationError(project, ServiceProjectMarkerTypes.CAPABILITIES_PROBLEM, Xlat.error("UNKNOWN_CAPABILITY",  new String[]{currCapabilityStr})));
                }
            }
        }
        ZCeeUILogger.exiting(className, methodName);
        return errors;
    }

    /**
     * Asks every capability validator which capabilities the project uses and writes them, one per
     * line, to the capabilities file. An existing file is always deleted first, so when no
     * validator reports any capability the file ends up absent rather than empty.
     */
    public void updateProjectCapabilities() throws CoreException, IOException {
        final String methodName = "updateProjectCapabilities";
        ZCeeUILogger.entering(className, methodName);
        ArrayList<String> projectCapabilities = new ArrayList<>();
        HashMap<String, ServiceCapabilityValidatorExtension> capabilityValidatorExtensions = serviceController.getServiceModel().getServiceExtension().getCapabilityValidators();
        for (Iterator<String> it = capabilityValidatorExtensions.keySet().iterator(); it.hasNext();) {
            ServiceCapabilityValidatorExtension currValidatorExtension = capabilityValidatorExtensions.get(it.next());
            IServiceCapabilitiesValidator capabilityValidator = currValidatorExtension.getValidatorClass();
            ArrayList<String> usedCapabilities = capabilityValidator.getExploitedCapabilityList(project);
            // A null or empty list from a validator contributes nothing; entries from different
            // validators are appended in map order and are not deduplicated.
            if (usedCapabilities != null && !usedCapabilities.isEmpty()) {
                projectCapabilities.addAll(usedCapabilities);
            }
        }

        IFile capabilitiesFile = project.getFile(CAPABILITIES_FILE);

        if ( capabilitiesFile.exists()) {
            capabilitiesFile.delete(true, new NullProgressMonitor());
        }
        if (!projectCapabilities.isEmpty()) {
            serviceController.createFileInProject(CAPABILITIES_FILE);
            ZCeeUILogger.info("Writing capabilities to file {0}", new Object[] { capabilitiesFile.getName() });
            // The lines are written through java.io to the file-system path from getLocation, not
            // through the workspace file API.
            FileWriter writer = new FileWriter(capabilitiesFile.getLocation().toFile());
            for (String capability : projectCapabilities) {
                // Each capability goes on its own line ended by a newline character.
                writer.write(capability + "\n");
            }
            writer.close();
        }
        ZCeeUILogger.exiting(className, methodName);
    }

    /**
     * Checks the keys that belong to the service type's extension. Each present extension property
     * is validated and removed from the working set, composite keys are removed after their own
     * check, and whatever remains is reported as unexpected.
     */
    private void validatePropertiesForServiceType() throws CoreException {
        final String methodName = "validatePropertiesForServiceType";
        ZCeeUILogger.entering(className, methodName);
        // get the list of provided properties
        Set<String> existingNonStandardPropertyNamesList = serviceController.getServiceModel().getExistingNonStandardPropertyNamesList();
        
        // The extension supplies the known property keys, their metadata and the optional
        // validator used below.
        ServiceExtension serviceExtension = serviceController.getServiceModel().getServiceExtension();
        // get the list of extension properties and validate their existence
        Set<String> propertiesForServiceType = new HashSet<>(serviceExtension.getPropertiesAsStringSet());
        IServicePropertiesValidator servicePropertiesValidator = serviceController.getServiceModel().getServiceExtension().getValidatorClass();
        IResource resourceImpl = serviceController.getServiceModel().getResource();
        // The loop ends at the first key when the extension provides no validator, so no
        // type-specific checks run in that case.
        for (String key : propertiesForServiceType) {
            if (servicePropertiesValidator == null) {
                ZCeeUILogger.info("No validator class provided for service speciic properties");
                break;
            }
            // Extension properties missing from the file are not checked here; only keys present
            // in the file are validated.
            if (existingNonStandardPropertyNamesList.contains(key)) {
                ZCeeUILogger.info("Validating service methodType provided property", key);
                ServiceExtensionProperty extensionProperty = serviceExtension.getPropertyByKey(key);
                String propertyName = extensionProperty.getPropertyName();
                String propertyValue = serviceController.getServiceModel().getValue(propertyName);
                boolean isRequired = extensionProperty.isRequired();
                String propertyType = extensionProperty.getPropertyType();
                // The validator's message names the raw property name; the copy built below swaps
                // in the display label. For name tranCode and label Transaction code, "tranCode is
                // invalid" becomes "Transaction code is invalid". String.replace changes every
                // occurrence of the name in the message.
                ServiceProjectValidationError validationError = servicePropertiesValidator.validateConfigurationProperty
                        (serviceController, resourceImpl, propertyName, propertyValue, isRequired, propertyType);
                ServiceProjectValidationError readableValidationError = null;
                if  (validationError != null) {
                    readableValidationError = new ServiceProjectValidationError(validationError.getResource(),
                            ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, 
                            validationError.getMessage().replace(propertyName, extensionProperty.getPropertyLabel()));

                }
                // do some generic property validation on the type 
                if (propertyType.equalsIgnoreCase("StringCsv")) {
                    // For StringCsv values, non-empty items must be unique. For items a, b, a the
                    // second a gives one warning naming the property label and stops the scan, so
                    // further repeats are not reported. Empty items are skipped.
                    Set<String> allHeaders = new HashSet<>();
                    for (String header : CsvListWidget.getItems(propertyValue)) {
                        if (!header.isEmpty()) {
                            if (allHeaders.contains(header)) {
                                addErrorIfFound(new ServiceProjectValidationError(resourceImpl, 
                                        "com.ibm.zosconnect.service.ui.propertiesproblem",
                                        Xlat.error("DUPLICATE_VALUE_NAMED", new String[] {extensionProperty.getPropertyLabel()}), null, null, IMarker.SEVERITY_WARNING));
                                break;
                            }
                            allHeaders.add(header);
                        }
                    }
                }
                // The validator's error is added after any duplicate warning, so in the list the
                // warning comes first.
                addErrorIfFound(readableValidationError);
                // Removing the key marks it as expected, so the final loop does not report it.
                existingNonStandardPropertyNamesList.remove(key);
            }
        }

        for (ServiceExtensionCompositeProperty property : serviceExtension.getCompositeProperties()) {
            // Composite properties are checked whether or not they are present in the file, and
            // they are then removed from the unexpected set. They are validated only when a
            // servicePropertiesValidator is provided.
            if (servicePropertiesValidator != null) {
                addErrorIfFound(servicePropertiesValidator.validateDefinitionProperty(resourceImpl,property.getProjectKey(), serviceController.getServiceModel().getValue(property.getProjectKey())));
            }
            existingNonStandardPropertyNamesList.remove(property.getProjectKey());
        }
        
        // report the remaining properties as unexpected, except for two tolerated keys
        for (String key : existingNonStandardPropertyNamesList) {
            if (  !key.equals("enforceMinArrayOccurrenceResponse") &&
                    !key.equals("imsTranCodeSpaceDelimited")) {
                ZCeeUILogger.info("Found unexpected property", key);
                String msg = Xlat.error("UNEXPECTED_SERVICE_PROPERTY_FOUND_WARNING", new String[]{ key });
                // Added directly rather than through addErrorIfFound, so no duplicate check
                // applies; the warning carries the key and its current value as attributes.
                errors.add(createPropertyError(msg, key, serviceController.getServiceModel().getValue(key), IMarker.SEVERITY_WARNING));
            }
        }
        
        ZCeeUILogger.exiting(className, methodName);
    }

    /**
     * Validates a single extension property for an editor, looking it up by its display label
     * rather than its key. It returns null when the validator cannot be created, when the
     * extension has none, when the label matches no property, or when the value is valid. It never
     * touches the errors list, so it can run between full validations.
     */
    public ServiceProjectValidationError validateServiceExtensionProperty(
            IMessageManager messageMgr, HashMap<String, Control> configurationControls, String label, String propertyValue) {
        ServiceProjectValidationError validationError = null;
        ServiceExtension serviceExtension = serviceController.getServiceModel().getServiceExtension();
        IServicePropertiesValidator servicePropertiesValidator = null;
        try {
            servicePropertiesValidator = serviceController.getServiceModel().getServiceExtension().getValidatorClass();
        } catch (CoreException e) {
            ZCeeUILogger.info("Failed to create executable class from extension.");
            return null;
        }
        if (servicePropertiesValidator == null) {
            ZCeeUILogger.info("No validator class provided for service speciic properties");
            return null;
        }
        ServiceExtensionProperty extensionProperty = serviceExtension.getPropertyByLabel(label);
        if (extensionProperty == null) {
            ZCeeUILogger.info("Property not found in extension properties");
            return null;
        }
        IResource resourceImpl = serviceController.getServiceModel().getResource();
        String propertyName = extensionProperty.getPropertyName();
        // This overload also receives the message manager and controls, so the validator can act
        // on the editor form itself.
        validationError = servicePropertiesValidator.validateConfigurationProperty
                (serviceController, messageMgr, configurationControls, resourceImpl, extensionProperty, propertyValue);
        ServiceProjectValidationError readableValidationError = null;
        // The message is rewritten with the label in place of the property name, in the same way
        // as in validatePropertiesForServiceType.
        if  (validationError != null) {
            readableValidationError = new ServiceProjectValidationError(validationError.getResource(),
                    ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, 
                    validationError.getMessage().replace(propertyName, extensionProperty.getPropertyLabel()));

        }

        return readableValidationError;
    }

    /**
     * Check that the standard service property exists and that its value is
     * valid, recording an error if it is missing or invalid.
     * 
     * @param key - the name of the property
     */
    private void validateStandardProperty(String key) {
        final String methodName = "validateStandardProperty";
        ZCeeUILogger.entering(className, methodName, key);
        String value = serviceController.getServiceModel().getValue(key);
        // Null means the key is absent from the file; an empty string passes here and is left to
        // the specific check, where for example an empty version is reported as missing.
        if (value == null) {
            String msg = Xlat.error("REQUIRED_SERVICE_PROPERTY_MISSING", new String[]{ key });
            errors.add(createPropertyError(msg, key, null, IMarker.SEVERITY_ERROR));
            return;
        } 
        // Each known standard key has its own check. Any other name in the standard list is
        // reported as unexpected with error severity, while unexpected non-standard keys get only
        // a warning.
        if (key.equals("name")) {
            addErrorIfFound(validateServiceName(value));
        } else if (key.equals("description")) {
            addErrorIfFound(validateServiceDescription(value));
        } else if (key.equals("version")) {
            addErrorIfFound(validateServiceVersion(value));
        } else if (key.equals("servicetype")) { 
            addErrorIfFound(validateServiceType(value));
        } else if (key.equals("provider")) {
            addErrorIfFound(validateServiceProvider(value));
        } else {
            String msg = Xlat.error("UNEXPECTED_SERVICE_PROPERTY_FOUND_WARNING", new String[]{ key });
            errors.add(createPropertyError(msg, key, value, IMarker.SEVERITY_ERROR));
        }
        ZCeeUILogger.exiting(className, methodName, key);

    }

    /**
     * Skips an error that the list already holds, using contains and so the error's equals. The
     * result says only whether the argument was non-null, even when it was a duplicate and not
     * added.
     */
    private boolean addErrorIfFound(ServiceProjectValidationError newError) {
        if (newError != null) {
            if (!errors.contains(newError)){
                errors.add(newError);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for any non-null list, even an empty one, so callers cannot use the result to
     * tell whether errors were found.
     */
    private boolean addErrorIfFound(List<ServiceProjectValidationError> newErrors) {
        if (newErrors != null) {
            for (ServiceProjectValidationError newError : newErrors) {
                if (!errors.contains(newError)) {
                    errors.add(newError);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check that the service name contains only allowed characters and
     * correct the name in service.properties to match the project name.
     * 
     * @param value
     *            -name of service from service.properties
     * @return - error message or null
     */
    public ServiceProjectValidationError validateServiceName(String value) {

        // Validation has a side effect: when the stored name differs from the project name, the
        // model's name is set to the project name and the properties are saved and the explorer
        // refreshed.
        if (!project.getName().equals(value)) {
            serviceController.getServiceModel().setServiceName(project.getName());
            serviceController.getServiceModel().savePropertiesAndRefreshProjectExplorer();
        }

        // PosixPortableValidator returns a message or null; any error is attached to the project,
        // not to the properties file.
        String errMsg = PosixPortableValidator.validate(value, PosixPortableValidator.MessageInsertType.SERVICE);
        if (errMsg != null) {
            return createServiceNameError(errMsg);
        }

        return null;

    }

    /**
     * Every description, including an empty one, is accepted.
     */
    public ServiceProjectValidationError validateServiceDescription(String description) {
        // can offer empty description
        return null;
    }

    public ServiceProjectValidationError validateServiceVersion(String version) {
        ServiceProjectValidationError result = null;
        // An empty version is reported as missing, naming the localized version label rather than
        // the key.
        if (version.isEmpty()) {
            String msg = Xlat.error("REQUIRED_SERVICE_PROPERTY_MISSING", new String[]{Xlat.label("SERVICEEDIT_LABEL_VERSION") });
            return createPropertyError(msg, "version", version, IMarker.SEVERITY_ERROR);
        }
        try {
            // Accepts the OSGi form major[.minor[.micro[.qualifier]]]; "1.0.0" passes, while "1.x"
            // throws IllegalArgumentException and its message is put into the error.
            org.osgi.framework.Version.parseVersion(version);
        } catch (IllegalArgumentException e) {
            String msg = Xlat.error( "VERSION_MUST_BE_OSGI_FORMAT", new String[]{e.getLocalizedMessage()} );
            result = createPropertyError(msg, "version", version, IMarker.SEVERITY_ERROR);
        }
        return result;
    }

    public ServiceProjectValidationError validateServiceType(String value) {
        ServiceProjectValidationError result = null;
        // The type must be one of the valid types that the current service extension declares.
        if (!serviceController.getServiceModel().getServiceExtension().getValidServiceTypes().contains(value)) {
            String msg = Xlat.error("UNKNOWN_SERVICE_TYPE", new String[]{ value, "service.properties" });
            result = createPropertyError(msg, "servicetype", value, IMarker.SEVERITY_ERROR);
        }
        return result;
    }

    private ServiceProjectValidationError validateServiceProvider(String value) {
        ServiceProjectValidationError result = null;
        // Providers come from a static set collected across all extensions, not only the current
        // one.
        HashSet<String> providers = ServiceExtension.getAllProviders();
        if (!providers.contains(value)) {
            String msg = Xlat.error("INVALID_PROVIDER", new String[]{value, "service.properties"});
            result = createPropertyError(msg, "provider", value, IMarker.SEVERITY_ERROR);
        }

        return result;
    }

    private ServiceProjectValidationError createServiceNameError(String msg) {
        return new ServiceProjectValidationError(project, ServiceProjectMarkerTypes.PROJECT_PROBLEM, msg);
    }

    /**
     * Builds a properties-file error with the given severity and records the property key and
     * value as the attributes "key" and "value"; the value is null when the key is missing.
     */
    private ServiceProjectValidationError createPropertyError(String message, String propertyKey, String propertyValue, int severity) {
        ServiceProjectValidationError error =  new ServiceProjectValidationError(serviceController.getServiceModel().getResource(), ServiceProjectMarkerTypes.PROPERTIES_PROBLEM.toString(),
                message, null, null, severity);
        error.getAttributes().put("key", propertyKey);
        error.getAttributes().put("value", propertyValue);
        return error;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.zosconnect.ui.service.interfaces.IServiceProjectValidator#setControlToError(org.eclipse.ui.forms.IMessageManager, java.lang.String, com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError, org.eclipse.swt.widgets.Control)
     */
    @Override
    public void setControlToError(IMessageManager messageMgr, String key, ServiceProjectValidationError errorValidation,  Control control) {
        // The key identifies the message on the control, so resetControlToError with the same key
        // removes it.
        messageMgr.addMessage(key, errorValidation.getMessage(), null, IMessageProvider.ERROR, control);  
    }

    /* (non-Javadoc)
     * @see com.ibm.zosconnect.ui.service.interfaces.IServiceProjectValidator#setControlToWarning(org.eclipse.ui.forms.IMessageManager, java.lang.String, com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError, org.eclipse.swt.widgets.Control)
     */
    @Override
    public void setControlToWarning(IMessageManager messageMgr, String key, ServiceProjectValidationError errorValidation, Control control) {
        // Same as setControlToError, but shows the message with warning severity.
        messageMgr.addMessage(key, errorValidation.getMessage(), null, IMessageProvider.WARNING, control);
    }

    /* (non-Javadoc)
     * @see com.ibm.zosconnect.ui.service.interfaces.IServiceProjectValidator#resetControlToError(org.eclipse.ui.forms.IMessageManager, java.lang.String, org.eclipse.swt.widgets.Control)
     */
    @Override
    public void resetControlToError(IMessageManager messageMgr, String key, Control control) {
        // Removes only the message added under this key; other messages on the control stay.
        messageMgr.removeMessage(key, control);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.zosconnect.ui.service.interfaces.IServiceProjectValidator#removeMessages(org.eclipse.ui.forms.IMessageManager, org.eclipse.swt.widgets.Control)
     */    
    @Override
    public void removeMessages(IMessageManager messageMgr, Control control) {
        // Clears every message on the control, whatever key it was added under.
        messageMgr.removeMessages(control);
    }

}
