/*
 * Validates the settings of a CICS service project as the editor or builder supplies them, one
 * property at a time, and returns problem objects for each bad value. Configuration properties go
 * through two overloads with the same switch: one reads the current CCSID from an editor control,
 * the other from the service model. Definition properties go through validateDefinitionProperty.
 * That method sends the advanced options to AdvancedOptionsValidator and sends the request and
 * response file names to validateRequestOrResponseFile. That shared method opens the named service
 * interface, checks that its service type matches the project's CICS nature, and then walks every
 * data structure with visitors that report field-level problems.
 */
package com.ibm.zosconnect.ui.service.cics.impl;

import com.ibm.zosconnect.ui.common.exceptions.ResponseInterfaceDefaultValueException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerAttributes;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerTypes;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.TranDataStructureController;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.CheckArrayCountersVisitor;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.CheckDatatypeOverridesVisitor;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.CheckFieldDefaultValuesVisitor;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ProjectTreeFileHelper;
import com.ibm.zosconnect.ui.service.cics.CicsXlat;
import com.ibm.zosconnect.ui.service.cics.natures.CicsChannelServiceProjectNature;
import com.ibm.zosconnect.ui.service.cics.natures.CicsCommareaServiceProjectNature;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtension;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtensionProperty;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServicePropertiesValidator;
import com.ibm.zosconnect.ui.service.editors.CsvListWidget;
import com.ibm.zosconnect.ui.service.validation.AdvancedOptionsValidator;
import com.ibm.zosconnect.wv.CCSIDMappingsUtil;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.Message;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IMessageManager;

/**
 * Implementation of IServicePropertiesValidator for CICS service types.
 */
public class CicsPropertiesValidator implements IServicePropertiesValidator {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    // Used for auditing and logging
    public final String className = this.getClass().getName();

    //Define a pattern that can extract invalid HTTP Header characters.
    private static final Pattern HTTP_HEADER_ILLEGAL_CHARS_PATTERN = Pattern
            .compile("(([[^\\x21-\\x7E]()<>@;:,\"\\\\/\\[\\]?={}])+)"); //$NON-NLS-1$

    // Property keys, these are case sensitive
    public static final String CONNECTION_REF_KEY = "connectionRef"; //$NON-NLS-1$
    /**
     * These keys are the switch labels in both validateConfigurationProperty overloads. CCSID_KEY
     * and BIDI_REF_KEY are also used to look up controls in the editor's control map and to read
     * the CCSID from the service model.
     */
    public static final String CCSID_KEY = "ccsid"; //$NON-NLS-1$
    public static final String BIDI_REF_KEY = "bidiConfigRef"; //$NON-NLS-1$
    public static final String TRANSID_KEY = "transid"; //$NON-NLS-1$
    public static final String TRANSID_USAGE_KEY = "transidUsage"; //$NON-NLS-1$
    public static final String USE_CONTEXT_CONTAINERS = "useContextContainers"; //$NON-NLS-1$
    public static final String HTTP_HEADERS = "httpHeaders"; //$NON-NLS-1$

    // Display names of service properties
    public static final String PROGRAM_NAME = "Program"; //$NON-NLS-1$
    public static final String TRANSACTION_CODE = "Transaction code"; //$NON-NLS-1$

    // Service Extension property/attribute names
    public static final String EXECUTABLE_NAME = "executableName"; //$NON-NLS-1$
    /**
     * These two names select the file check in validateDefinitionProperty; the value is a file
     * name inside the project's service-interfaces folder.
     */
    public static final String REQUEST_SI_NAME = "requestSIName"; //$NON-NLS-1$
    public static final String RESPONSE_SI_NAME = "responseSIName"; //$NON-NLS-1$
    public static final String IMS_TRAN_CODE_SPACE_DELIMITED = "imsTranCodeSpaceDelimited"; //$NON-NLS-1$

    /**
     * Advanced option names; in validateDefinitionProperty each of these except
     * OMIT_OUTPUT_FIELDS_BY_VALUE_BYTE is passed on to its own AdvancedOptionsValidator method.
     */
    public static final String TRIM_OUTPUT_LEADING_WHITESPACE = "trimOutputLeadingWhitespace"; //$NON-NLS-1$
    public static final String TRIM_OUTPUT_TRAILING_WHITESPACE = "trimOutputTrailingWhitespace"; //$NON-NLS-1$
    public static final String ESCAPE_OUTPUT_CONTROL_CHARACTERS = "escapeOutputControlCharacters"; //$NON-NLS-1$
    public static final String INITIALIZE_INPUT_FIELDS = "initializeInputFields"; //$NON-NLS-1$
    public static final String OMIT_OUTPUT_FIELDS_BY_VALUE = "omitOutputFieldsByValue"; //$NON-NLS-1$
    public static final String OMIT_OUTPUT_FIELDS_BY_VALUE_BYTE = "omitOutputFieldsByValueByte"; //$NON-NLS-1$
    public static final String OMIT_OUTPUT_EMPTY_TAGS = "omitOutputEmptyTags"; //$NON-NLS-1$
    public static final String ENFORCE_MIN_ARRAY_OCCURANCE = "enforceMinArrayOccurrence"; //$NON-NLS-1$
    public static final String ENFORCE_MIN_ARRAY_OCCURANCE_RESPONSE = "enforceMinArrayOccurrenceResponse"; //$NON-NLS-1$

    /**
     * Message key for a BIDI reference used with any CCSID other than 420 or 424; both
     * configuration overloads use it with the current CCSID as the insert.
     */
    private final String ccsidInvalidForBidiMsgKey = "CICS_CCSID_INVALID_FOR_BIDI"; //$NON-NLS-1$

    /**
     * Editor-side check of one configuration property. It returns null when the value is
     * acceptable, or a single PROPERTIES_PROBLEM error otherwise. The CCSID is read from the live
     * Text control, so the BIDI check sees what the user is typing before it is saved.
     */
    @Override
    public ServiceProjectValidationError validateConfigurationProperty(ServiceProjectController serviceController, IMessageManager messageMgr,
            HashMap<String, Control> configurationControls, IResource resource, ServiceExtensionProperty extensionProperty, String value) {

        ZCeeUILogger.entering(className, "validateConfigurationProperty", //$NON-NLS-1$
                new Object[] { serviceController, messageMgr, configurationControls, resource, extensionProperty, value });

        // Required and key both come from the extension property descriptor, not from the caller.
        boolean isRequired = extensionProperty.isRequired();
        String key = extensionProperty.getPropertyName();

        // Null or empty required values stop here, so none of the checks below run for them.
        if (isRequired && ((value == null) || value.isEmpty())) {
            return getMissingRequiredPropertyError(resource, key);
        }

        ServiceProjectValidationError result = null;
        // Either control may be absent from the map or may not be a Text; the instanceof checks
        // below then skip the work that depends on it.
        Control ccsidControl = configurationControls.get(CicsPropertiesValidator.CCSID_KEY);
        Control bidiConfigRefControl = configurationControls.get(CicsPropertiesValidator.BIDI_REF_KEY);
        switch (key) {
        // For example, "ABCD" passes and "ABCDE" (5 characters) gets CICS_TRANSID_TOO_LONG. Blank
        // padding counts toward the length because the value is not trimmed.
        case TRANSID_KEY:
            // Transaction ID must be at most 4 characters
            if (value.length() > 4) {
                result = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, Xlat.error("CICS_TRANSID_TOO_LONG", //$NON-NLS-1$
                        new String[] { (key) }));
            }
            break;
        case BIDI_REF_KEY:
            // A BIDI reference is checked only when it is non-empty, so clearing it never gives an
            // error, whatever the CCSID.
            if ((value != null) && !value.isEmpty() && (ccsidControl instanceof Text)) {
                String currCCSID = XSwt.getText((Text) ccsidControl);
                // The CCSID text must be exactly "420" or "424"; an empty CCSID field or " 420"
                // with a space fails too, and that text becomes the message insert.
                if (!("420".equals(currCCSID) || "424".equals(currCCSID))) { //$NON-NLS-1$//$NON-NLS-2$
                    // CCSID is set and incompatible with BIDI configuration ref
                    result = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,
                            Xlat.error(ccsidInvalidForBidiMsgKey, new String[] { currCCSID }));
                }
            }
            break;
        case TRANSID_USAGE_KEY:
            // An empty value is accepted. Otherwise only the two names are allowed, in any case,
            // so "eib_only" passes and "MIRROR" fails.
            if (!value.isEmpty() && !value.equalsIgnoreCase("EIB_ONLY") && !value.equalsIgnoreCase("EIB_AND_MIRROR")) {
                result = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, Xlat.error("CICS_TRANSIDUSAGE_INVALID", //$NON-NLS-1$
                        new String[] { (key) }));
            }
            break;
        case USE_CONTEXT_CONTAINERS:
            // Only the strings true and false pass, in any case; null, empty and "yes" all give
            // the not-boolean error.
            if (!("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value))) {
                result = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, Xlat.error("CICS_USE_CONTEXT_CONTAINERS_NOT_BOOLEAN", //$NON-NLS-1$
                        new String[] { (key) })); //$NON-NLS-1$
            }
            break;
        case CCSID_KEY:
            // CCSID must be integer value in supported CCSID list.
            try {
                // Parsing comes first. "abc" or an empty string throws NumberFormatException and
                // gives the non-numeric error. A number such as "037" parses to 37 and then passes
                // only if the CCSID mapping table knows it.
                int ccsidInt = Integer.parseInt(value);
                String encodingfromCCSID = CCSIDMappingsUtil.getEncodingfromCCSID(ccsidInt);
                // A null encoding means the number is not in the supported CCSID list.
                if (encodingfromCCSID == null) {
                    result = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,
                            Xlat.error("CICS_CCSID_INVALID", //$NON-NLS-1$
                                    new String[] { (key) }));
                }
            } catch (NumberFormatException e) {
                result = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,
                        Xlat.error("CICS_CCSID_NON_NUMERIC", //$NON-NLS-1$
                                new String[] { (key) })); //$NON-NLS-1$
            }
            // Revalidate BIDI if necessary
            if (bidiConfigRefControl instanceof Text) {
                // This runs whether or not the CCSID was valid, so the BIDI field is rechecked
                // after every CCSID edit.
                Text bidiConfigRefControlText = (Text) bidiConfigRefControl;
                // Sets the BIDI field to its own current text, so any modify handling on that
                // field runs again and its check sees the new CCSID.
                bidiConfigRefControlText.setText(bidiConfigRefControlText.getText());
            }
            break;
        case HTTP_HEADERS:
            //Allowed Header characters
            String illegalCharacters = isHeaderNameValid(value);
            // An empty string means the whole comma-separated list is clean; otherwise the joined
            // bad characters go into the message. For example, "X Id" gives the insert " ".
            if (!illegalCharacters.isEmpty()) {
                result = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,
                        Xlat.error("CICS_HTTP_HEADERS_INVALID_CHAR", // $NON-NLS-1$
                                new String[] { (key), illegalCharacters })); //$NON-NLS-1$
            }
            break;
        // Any value, including empty, is accepted for the connection reference once the required
        // check above has passed.
        case CONNECTION_REF_KEY:
            // No further validation
            break;
        // Keys not listed above are reported as unknown, not ignored.
        default:
            // Unexpected key
            result = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, Xlat.error("UNKNOWN_PROPERTY", //$NON-NLS-1$
                    new String[] { (key) }));
        }

        // The result is logged as well as returned, so a null in the exit trace means the value
        // passed.
        ZCeeUILogger.exiting(className, "validateConfigurationProperty", new Object[] { result }); //$NON-NLS-1$
        return result;
    }

    /**
     * Model-side variant with the same rules, for callers that have no editor controls: key and
     * required flag are passed in, and the CCSID for the BIDI check comes from the saved service
     * model. The propertyType argument is only logged.
     */
    @Override
    public ServiceProjectValidationError validateConfigurationProperty(ServiceProjectController serviceController, IResource resource, String key, String value,
            boolean isRequired, String propertyType) {

        ZCeeUILogger.entering(className, "validateConfigutationProperty", //$NON-NLS-1$
                new Object[] { resource, key, value, propertyType });

        ServiceProjectValidationError result = null;
        // Same early exit as the editor overload: a required key with a null or empty value gets
        // only the missing-property error.
        if (isRequired && ((value == null) || value.isEmpty())) {
            return getMissingRequiredPropertyError(resource, key);
        }

        switch (key) {
        case TRANSID_KEY:
            // Transaction ID must be at most 4 characters
            if (value.length() > 4) {
                result = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, Xlat.error("CICS_TRANSID_TOO_LONG", //$NON-NLS-1$
                        new String[] { (key) }));
            }
            break;
        case BIDI_REF_KEY:
            if ((value != null) && !value.isEmpty()) {
                // Here the CCSID is the stored model value, so a CCSID edit not yet saved does not
                // affect this check.
                String currCCSID = serviceController.getServiceModel().getValue(CicsPropertiesValidator.CCSID_KEY);
                if (!("420".equals(currCCSID) || "424".equals(currCCSID))) { //$NON-NLS-1$//$NON-NLS-2$
                    // CCSID is set and incompatible with BIDI configuration ref
                    result = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,
                            Xlat.error(ccsidInvalidForBidiMsgKey, new String[] { currCCSID }));
                }
            }
            break;
        case TRANSID_USAGE_KEY:
            if (!value.isEmpty() && !value.equalsIgnoreCase("EIB_ONLY") && !value.equalsIgnoreCase("EIB_AND_MIRROR")) {
                result = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, Xlat.error("CICS_TRANSIDUSAGE_INVALID", //$NON-NLS-1$
                        new String[] { (key) }));
            }
            break;
        case USE_CONTEXT_CONTAINERS:
            if (!("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value))) {
                result = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, Xlat.error("CICS_USE_CONTEXT_CONTAINERS_NOT_BOOLEAN", //$NON-NLS-1$
                        new String[] { (key) })); //$NON-NLS-1$
            }
            break;
        case CCSID_KEY:
            // CCSID must be integer value in supported CCSID list.
            try {
                // Same parse-then-lookup order as above: non-numeric text fails at the parse and
                // unknown numbers fail at the lookup.
                int ccsidInt = Integer.parseInt(value);
                String encodingfromCCSID = CCSIDMappingsUtil.getEncodingfromCCSID(ccsidInt);
                if (encodingfromCCSID == null) {
                    result = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,
                            Xlat.error("CICS_CCSID_INVALID", //$NON-NLS-1$
                                    new String[] { (key) }));
                }
            } catch (NumberFormatException e) {
                result = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,
                        Xlat.error("CICS_CCSID_NON_NUMERIC", //$NON-NLS-1$
                                new String[] { (key) })); //$NON-NLS-1$
            }
            // Unlike the editor overload, nothing is revalidated here because there is no BIDI
            // control to refresh.
            break;
        case HTTP_HEADERS:
            //Allowed Header characters
            String illegalCharacters = isHeaderNameValid(value);
            if (!illegalCharacters.isEmpty()) {
                result = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,
                        Xlat.error("CICS_HTTP_HEADERS_INVALID_CHAR", // $NON-NLS-1$
                                new String[] { (key), illegalCharacters })); //$NON-NLS-1$
            }
            break;
        case CONNECTION_REF_KEY:
            // No further validation
            break;
        // Unknown keys get UNKNOWN_PROPERTY, as in the editor overload.
        default:
            // Unexpected key
            result = new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, Xlat.error("UNKNOWN_PROPERTY", //$NON-NLS-1$
                    new String[] { (key) }));
        }

        ZCeeUILogger.exiting(className, "validateConfigutationProperty", new Object[] { result }); //$NON-NLS-1$
        return result;
    }

    /**
     * Validate the definition properties.
     *
     * @param resource the eclipse IResource for the resource being validated
     * @param key the config property key
     * @param value the config property value
     * @return the validation warnings or error if any
     */
    @Override
    public List<ServiceProjectValidationError> validateDefinitionProperty(
            IResource resource, String key, String value) {
        // Unlike the configuration checks, this returns a list that is never null; an empty list
        // means no problems. The file checks can add several entries.
        ZCeeUILogger.entering(className, "validateDefinitionProperty", //$NON-NLS-1$
                new Object[] { resource, key, value });

        List<ServiceProjectValidationError> result = new ArrayList<ServiceProjectValidationError>();

        // Null is accepted only for the two listed keys; for every other key a null value gives
        // one missing-property error and nothing else runs.
        if (value == null && !(key.equals(ENFORCE_MIN_ARRAY_OCCURANCE_RESPONSE) || key.equals(IMS_TRAN_CODE_SPACE_DELIMITED)) ){
            // No value for the property
            String msg = Xlat.error("REQUIRED_SERVICE_PROPERTY_MISSING", //$NON-NLS-1$
                    new String[]{key});
            result.add(new ServiceProjectValidationError(resource,
                    ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, msg));
            ZCeeUILogger.exiting(className, "validateDefinitionProperty", new Object[]{result}); //$NON-NLS-1$
            return result;
        }

        ServiceProjectValidationError error = null;
        // A new AdvancedOptionsValidator is created on each call, and each option case below
        // passes its value to the matching method. Any non-null error it returns is added.
        AdvancedOptionsValidator advancedOptionsValidator = new AdvancedOptionsValidator();

        switch (key) {
        // The file checks replace the list outright, so their result is what this method returns.
        case REQUEST_SI_NAME:
            result = validateRequest(resource, value);
            break;

        case RESPONSE_SI_NAME:
            result = validateResponse(resource, value);
            break;

        case ESCAPE_OUTPUT_CONTROL_CHARACTERS:
            error = advancedOptionsValidator.validateEscapeOutputControlCharacters(resource, value);
            if (error != null) {
                result.add(error);
            }
            break;

        case INITIALIZE_INPUT_FIELDS:
            error = advancedOptionsValidator.validateInitializeInputFields(resource, value);
            if (error != null) {
                result.add(error);
            }
            break;

        case OMIT_OUTPUT_FIELDS_BY_VALUE:
            error = advancedOptionsValidator.validateOmitOutputFieldsByValue(resource, value);
            if (error != null) {
                result.add(error);
            }
            break;

        case OMIT_OUTPUT_EMPTY_TAGS:
            error = advancedOptionsValidator.validateOmitOutputEmptyTags(resource, value);
            if (error != null) {
                result.add(error);
            }
            break;

        case TRIM_OUTPUT_LEADING_WHITESPACE:
            error = advancedOptionsValidator.validateTrimOutputLeadingWhitespace(resource, value);
            if (error != null) {
                result.add(error);
            }
            break;

        case TRIM_OUTPUT_TRAILING_WHITESPACE:
            error = advancedOptionsValidator.validateTrimOutputTrailingWhitespace(resource, value);
            if (error != null) {
                result.add(error);
            }
            break;

        // The request and response forms of the minimum-array-occurrence option have separate keys
        // and separate validator methods.
        case ENFORCE_MIN_ARRAY_OCCURANCE:
            error = advancedOptionsValidator.validateEnforceMinArrayOccurrence(resource, value);
            if (error != null) {
                result.add(error);
            }
            break;

        case ENFORCE_MIN_ARRAY_OCCURANCE_RESPONSE:
            error = advancedOptionsValidator.validateEnforceMinArrayOccurrenceResponse(resource, value);
            if (error != null) {
                result.add(error);
            }
            break;

        // The program name must be 1 to 8 characters. For example, "PROG0001" passes and
        // "PROGRAM01" (9 characters) fails with "less than 9". Only the too-long error carries key
        // and value attributes.
        case EXECUTABLE_NAME:
            if (value.isEmpty()) {
                // value can not be empty
                String msg = Xlat.error("MUST_CONTAIN_1_CHARACTER", //$NON-NLS-1$
                        new String[]{PROGRAM_NAME});
                result.add(new ServiceProjectValidationError(resource,
                        ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, msg));
            } else if (value.length() > 8) {
                // maximum name length is 8 characters
                String msg = Xlat.error("MUST_BE_LESS_THAN_CHARACTERS", //$NON-NLS-1$
                        new String[]{PROGRAM_NAME, "9"});
                error = new ServiceProjectValidationError(resource,
                        ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, msg);
                // Records the display name and the bad value on the marker, so whatever handles
                // the marker can find which field and text caused it.
                error.getAttributes().put("key", //$NON-NLS-1$
                        PROGRAM_NAME);
                error.getAttributes().put("value", //$NON-NLS-1$
                        value);
                result.add(error);
            }
            break;

        // Any value, empty included, is accepted for this key.
        case OMIT_OUTPUT_FIELDS_BY_VALUE_BYTE:
            // No validation for this property
            break;

        // Every key without a case, including any null-accepted key that reaches here, is reported
        // as unknown.
        default:
            // unexpected property
            result.add(new ServiceProjectValidationError(resource,
                    ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, Xlat.error("UNKNOWN_PROPERTY", //$NON-NLS-1$
                            new String[]{key})));

        }

        // Every path that gets past the null check ends here with the same exit log.
        ZCeeUILogger.exiting(className, "validateDefinitionProperty", new Object[]{result}); //$NON-NLS-1$
        return result;
    }

    /**
     * Collects the illegal HTTP header characters in a comma separated list of header names.
     *
     * @param name the comma separated header names
     * @return the illegal characters found, empty if none
     */
    public static String isHeaderNameValid(String name) {
        // Runs are appended with no separator, so "a b,c@d" gives " @". Returns an empty string,
        // not null, when every header name is clean.
        StringBuilder illegalCharacters = new StringBuilder();
        // CsvListWidget splits the comma-separated value into single header names, so commas
        // between names are not reported, though the pattern lists comma as illegal.
        for (String header : CsvListWidget.getItems(name)) {
            Matcher m = HTTP_HEADER_ILLEGAL_CHARS_PATTERN.matcher(header);
            // find() goes through every run in turn, so all the bad characters in a name are
            // collected, not just the first.
            while (m.find()) {
                String illegalCharacter = m.group(1);
                illegalCharacters.append(illegalCharacter);
            }
        }
        return illegalCharacters.toString();
    }

    /**
     * Validate a request service interface definition file.
     *
     * @param resource the resource that contains the request file
     * @param value the string with the request's filename
     * @return the validation results, empty if no error
     */
    public List<ServiceProjectValidationError> validateRequest(IResource resource, String value){
        // Passes false, so the response-only default-value check is skipped for request files.
        return validateRequestOrResponseFile(resource, value, "SERVICEEDIT_LABEL_REQUESTSI", false); //$NON-NLS-1$
    }

    /**
     * Validate a response service interface definition file.
     *
     * @param resource the resource that contains the response file
     * @param value the string with the response's filename
     * @return the validation results, empty if no error
     */
    public List<ServiceProjectValidationError> validateResponse(IResource resource, String value){
        // Passes true, which turns on the default-value check and makes the datatype-override
        // visitor run in response mode.
        return validateRequestOrResponseFile(resource, value, "SERVICEEDIT_LABEL_RESPONSESI", true); //$NON-NLS-1$
    }

    /**
     * Validate a request or response service interfaces definition file.
     *
     * @param resource the resource that contains the file
     * @param fileName the string with the file's name
     * @param label the key for getting the label bundle string for the property
     * @param isResponse true when validating response, false when validating request
     * @return the validation results, empty if no error
     */
    private List<ServiceProjectValidationError> validateRequestOrResponseFile(IResource resource, String fileName, String label, boolean isResponse) {

        // The checks run in order, and a missing name, a missing file or a service type mismatch
        // returns early. After that, every default-value, array-counter and datatype-override
        // problem found is added to one list. Exceptions during parsing or walking are logged and
        // not added to the list, so the method then returns whatever was found before the failure.
        ZCeeUILogger.entering(className, "validateRequestOrResponseFile", //$NON-NLS-1$
                new Object[] { resource, fileName, label, "isResponse: " + isResponse });

        List<ServiceProjectValidationError> result = new ArrayList<ServiceProjectValidationError>();

        // An empty name gives one required-file error, with the translated label of the request or
        // response field as the insert.
        if(fileName.isEmpty()) {
            // No file selected
            String msg = Xlat.error("REQUEST_OR_RESPONSE_REQUIRED", //$NON-NLS-1$
                    new String[]{Xlat.label(label)});
            result.add(new ServiceProjectValidationError(resource,
                    ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, msg));
            ZCeeUILogger.exiting(className, "validateRequestOrResponseFile", new Object[]{result}); //$NON-NLS-1$
            return result;
        }

        // The path is relative to the project root; for example "order.si" becomes
        // service-interfaces/order.si with the platform separator.
        String filePath = "service-interfaces" + File.separator + fileName; //$NON-NLS-1$

        // A missing file gives one error wrapped in PROPERTY_ERROR with the field label, so the
        // user sees which of request or response is wrong.
        if(!resource.getProject().getFile(filePath).exists()) {
            // The file does not exist.
            String errMsgInsert = Xlat.error("PROJECT_FILE_MISSING_ERROR", //$NON-NLS-1$
                    new String[]{fileName, resource.getProject().getName()});
            String errorMsg = Xlat.error("PROPERTY_ERROR", //$NON-NLS-1$
                    new String[] { Xlat.label(label), errMsgInsert });
            result.add(new ServiceProjectValidationError(resource,
                    ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, errorMsg));
            ZCeeUILogger.exiting(className, "validateRequestOrResponseFile", new Object[]{result}); //$NON-NLS-1$
            return result;
        }

        try {
            // Gets the same file again through the folder handle, for parsing and for attaching
            // field-level markers.
            IFile file = resource.getProject().getFolder("service-interfaces").getFile(fileName); //$NON-NLS-1$
            // Parses the service interface into a Message; a parse failure is handled by the outer
            // catch blocks, so it is logged and gives no marker.
            Message msg = ProjectTreeFileHelper.unmarshallzCEEPgmMsg(file);

            //  Only want to check that the service interface type is compatible with
            //  the project type for files specified for use with this service project type

            //  Project type
            ServiceArchiveConstants.SP_Type project_spType = null;
            String projectServiceTypeLabel = null;
            String serviceInterfaceServiceTypeLabel = null;

            try {

                // Only a project with a CICS nature gets a project type and labels; the channel
                // nature is tested first, so a project with both natures is treated as channel.
                if(CicsChannelServiceProjectNature.hasNature(resource.getProject())) {
                    serviceInterfaceServiceTypeLabel = ServiceExtension.getLabelUsingServiceInterfaceServiceType(msg.getServiceType());
                    projectServiceTypeLabel = CicsXlat.label("CICS_CHANNEL_SERVICE"); //$NON-NLS-1$
                    project_spType = ServiceArchiveConstants.SP_Type.CICS_CHANNEL;
                } else if(CicsCommareaServiceProjectNature.hasNature(resource.getProject())) {
                    serviceInterfaceServiceTypeLabel = ServiceExtension.getLabelUsingServiceInterfaceServiceType(msg.getServiceType());
                    projectServiceTypeLabel = CicsXlat.label("CICS_COMMAREA_SERVICE"); //$NON-NLS-1$
                    project_spType = ServiceArchiveConstants.SP_Type.CICS_COMM_AREA;
                }
            } catch(Exception e) {
                // Failures while reading natures or labels are only logged, and validation
                // continues.
                ZCeeUILogger.error(e.getMessage(), new Object[]{});
            }

            // Prompt user with error when Project has no nature
            if(!CicsChannelServiceProjectNature.hasNature(resource.getProject()) && !CicsCommareaServiceProjectNature.hasNature(resource.getProject())) {
                // With neither nature present, the error is both logged and shown to the user in a
                // dialog, and project_spType stays null.
                ZCeeUILogger.error("Missing project nature for project " + resource.getProject().getName() + //$NON-NLS-1$
                        ". Unable to complete validation for Request or Response service interface.", new Object[]{}); //$NON-NLS-1$
                ZCeeErrorDialog.openError(new Exception("Missing project nature for project " + resource.getProject().getName() + //$NON-NLS-1$
                        ". Unable to complete validation for Request or Response service interface."), true); //$NON-NLS-1$
            }

            // A service interface with no service type skips this check. Otherwise its type string
            // must equal the project's SP_Type name, such as CICS_CHANNEL for a channel project,
            // or a single incompatible-file error is returned.
            if (msg.getServiceType() != null && !msg.getServiceType().equals(project_spType.toString())) {

                String errMsgInsert = Xlat.error("SE_INCOMPATIBLE_SI_FILE", //$NON-NLS-1$
                        new String[] { serviceInterfaceServiceTypeLabel, projectServiceTypeLabel });
                String errorMsg = Xlat.error("PROPERTY_ERROR", //$NON-NLS-1$
                        new String[] { Xlat.label(label), errMsgInsert });
                result.add(new ServiceProjectValidationError(resource,
                        ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, errorMsg));
                ZCeeUILogger.exiting(className, "validateRequestOrResponseFile", new Object[]{result}); //$NON-NLS-1$
                return result;
            }

            // Response service interfaces are checked for fields with default values
            if (isResponse){
                // The visitor signals a default value by throwing
                // ResponseInterfaceDefaultValueException, so catching it is how the one error per
                // file is produced.
                CheckFieldDefaultValuesVisitor visitor = new CheckFieldDefaultValuesVisitor();
                try{
                    MessageWalker messageWalker = new MessageWalker();
                    // The walk covers the whole message tree from its root, not each data
                    // structure separately.
                    messageWalker.accept(visitor, msg.getMessage());
                } catch (ResponseInterfaceDefaultValueException e){
                    //Add to error
                    String error = Xlat.error("RESPONSE_SI_DEFAULTVALUES", //$NON-NLS-1$
                            new String[]{fileName});
                    // This error uses the SERVICEINTERFACE_PROBLEM marker type instead of
                    // PROPERTIES_PROBLEM, through the longer constructor.
                    result.add(new ServiceProjectValidationError(resource,ServiceProjectMarkerTypes.SERVICEINTERFACE_PROBLEM.toString(),error,null,null,1));
                }
            }

            // Loop thru all the structures for Arrays with count fields
            List<FieldType> dataStructures = TranDataStructureController.getAllDataStructures(msg);
            // A new visitor and walker are created for each structure, so the errors collected by
            // one structure's visitor never show up again for another structure.
            for (FieldType dataStructure : dataStructures){
                // The visitor collects its messages keyed by field instead of throwing, so every
                // bad array counter in the structure is reported.
                CheckArrayCountersVisitor visitor = new CheckArrayCountersVisitor();
                MessageWalker messageWalker = new MessageWalker();
                messageWalker.accept(visitor, dataStructure);

                // Check the visitor for any errors
                for (Map.Entry<FieldType, List<String>> errorEntry : visitor.getFieldErrorMessages()
                        .entrySet()) {
                    FieldType errorField = errorEntry.getKey();
                    for (String errorMessage : errorEntry.getValue()) {
                        // Field-level errors are attached to the service interface file, not to
                        // the project resource. FIELD_PATH stores where the field sits, so the
                        // marker can point at that field.
                        ServiceProjectValidationError error = new ServiceProjectValidationError(file,
                                ServiceProjectMarkerTypes.SERVICEINTERFACE_PROBLEM, errorMessage);
                        error.setAttribute(ServiceProjectMarkerAttributes.FIELD_PATH,
                                errorField.getPath());
                        result.add(error);
                    }
                }
            }

            // Loop thru all the structures to look for unsupported datatype overrides
            for (FieldType dataStructure : dataStructures){
                // The flag is true for request files and false for response files, so the same
                // visitor applies direction-specific datatype-override rules.
                CheckDatatypeOverridesVisitor visitor = new CheckDatatypeOverridesVisitor(!isResponse);
                MessageWalker messageWalker = new MessageWalker();
                messageWalker.accept(visitor, dataStructure);

                // Check the visitor for any errors
                for (Map.Entry<FieldType, List<String>> errorEntry : visitor.getFieldErrorMessages()
                        .entrySet()) {
                    FieldType errorField = errorEntry.getKey();
                    for (String errorMessage : errorEntry.getValue()) {
                        // Reported like the array-counter errors: one marker per message, on the
                        // file, with the field path set.
                        ServiceProjectValidationError error = new ServiceProjectValidationError(file,
                                ServiceProjectMarkerTypes.SERVICEINTERFACE_PROBLEM, errorMessage);
                        error.setAttribute(ServiceProjectMarkerAttributes.FIELD_PATH,
                                errorField.getPath());
                        result.add(error);
                    }
                }
            }
        } catch(JAXBException | CoreException e) {
            // Unexpected error
            ZCeeUILogger.error(e.getMessage(), new Object[]{});
        } catch (Exception e) {
            // Any other exception, such as a runtime failure in a visitor, is also only logged;
            // the errors already added are still returned.
            ZCeeUILogger.error(e.getMessage(), new Object[]{});
        }

        // Shared exit for the full-validation path and the exception paths; the early returns
        // above log their own exit.
        ZCeeUILogger.exiting(className, "validateRequestOrResponseFile", new Object[]{result}); //$NON-NLS-1$
        return result;
    }

    /**
     * Helper function to create an error object for a property with no value
     * @param resource the resource to attach the error to
     * @param key the property key
     * @return the created error object
     */
    private static ServiceProjectValidationError getMissingRequiredPropertyError(IResource resource, String key) {
        // Builds the single PROPERTIES_PROBLEM error that both configuration overloads return
        // early for a required key with a null or empty value.
        return new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM,
                Xlat.error("MISSING_REQUIRED_PROPERTY", new String[] { key })); //$NON-NLS-1$
    }
}
