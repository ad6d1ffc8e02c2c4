/*
 * Validates the properties of an MQ service project and returns validation errors that the caller
 * can turn into markers. Configuration properties such as expiry, wait interval, reply selection,
 * selector, MQMD format, CCSID and persistence are checked one key at a time. Definition
 * properties cover the messaging action, the request and response service interface names, and the
 * advanced options. For most keys the project nature reported by MQUtils (two-way, one-way put or
 * one-way get) decides whether the key is allowed; a key that the nature does not support is
 * reported as an unknown property. The request and response names lead to loading the named file
 * from the project's service-interfaces folder, which is then walked with field visitors.
 */
package com.ibm.zosconnect.ui.service.mq.impl;

import com.ibm.zosconnect.service.mq.common.MQServiceCcsidUtils;
import com.ibm.zosconnect.ui.common.exceptions.ResponseInterfaceDefaultValueException;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerAttributes;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerTypes;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.TranDataStructureController;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.CheckArrayCountersVisitor;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.CheckDatatypeOverridesVisitor;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.CheckFieldDefaultValuesVisitor;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ProjectTreeFileHelper;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtension;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtensionProperty;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServicePropertiesValidator;
import com.ibm.zosconnect.ui.service.validation.AdvancedOptionsValidator;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.Message;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IMessageManager;

/**
 * Enable validation of configuration properties for the MQ service provider
 */
public class MQPropertiesValidator implements IServicePropertiesValidator {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2019. All Rights Reserved. " +// $NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Runtime class name, passed to the entering, exiting and error traces of every method.
     */
    private final String className = getClass().getName();

    /**
     * Property names matched by the switch statements in the two validate methods; a key not
     * listed here falls into the unknown-property default.
     */
    private static final String CONNECTIONFACTORY_KEY = "connectionFactory";
    private static final String DESTINATION_KEY = "destination";
    private static final String EXPIRY_KEY = "expiry";
    private static final String WAITINTERVAL_KEY = "waitInterval";
    private static final String REPLYDESTINATION_KEY = "replyDestination";
    private static final String REPLYSELECTION_KEY = "replySelection";
    /**
     * The only three reply selection values accepted for a two-way project, compared
     * case-sensitively.
     */
    private static final String REPLYSELECTION_VALUE_CORREL_ID_TO_CORREL_ID = "correlIDToCorrelID";
    private static final String REPLYSELECTION_VALUE_MSG_ID_TO_CORREL_ID = "msgIDToCorrelID";
    private static final String REPLYSELECTION_VALUE_NONE = "none";
    private static final String SELECTOR_KEY = "selector";
    private static final String MQMDFORMAT_KEY = "mqmdFormat";
    private static final String CCSID_KEY = "ccsid";
    private static final String PERSISTENCE_KEY = "persistence";
    private static final String MESSAGING_ACTION_KEY = "messagingAction";
    /**
     * The only two messaging actions accepted; a one-way project must also use the one that
     * matches its nature.
     */
    private static final String MESSAGING_ACTION_VALUE_MQPUT = "mqput";
    private static final String MESSAGING_ACTION_VALUE_MQGET = "mqget";
    private static final String REQUEST_SI_NAME_KEY = "requestSIName";
    private static final String RESPONSE_SI_NAME_KEY = "responseSIName";
    private static final String ESCAPE_OUTPUT_CONTROL_CHARACTERS_KEY = "escapeOutputControlCharacters";
    private static final String TRIM_OUTPUT_TRAILING_WHITESPACE_KEY = "trimOutputTrailingWhitespace";
    private static final String TRIM_OUTPUT_LEADING_WHITESPACE_KEY = "trimOutputLeadingWhitespace";
    private static final String OMIT_OUTPUT_FIELDS_BY_VALUE_KEY = "omitOutputFieldsByValue";
    private static final String OMIT_OUTPUT_FIELDS_BY_VALUE_BYTE_KEY = "omitOutputFieldsByValueByte";
    private static final String OMIT_OUTPUT_EMPTY_TAGS_KEY = "omitOutputEmptyTags";
    private static final String INITIALIZE_INPUT_FIELDS_KEY = "initializeInputFields";
    private static final String ENFORCE_MIN_ARRAY_OCCURENCE_KEY = "enforceMinArrayOccurrence";
    private static final String ENFORCE_MIN_ARRAY_OCCURENCE_RESPONSE_KEY = "enforceMinArrayOccurrenceResponse";

    /**
     * Message keys mostly resolved through MQXlat by createNewPropertiesValidationErrorForMQ;
     * UNKNOWN_PROPERTY is instead resolved through Xlat by the ZCEE helper.
     */
    private static final String NLS_KEY_MQ_EXPIRY_NON_NUMERIC = "MQ_EXPIRY_NON_NUMERIC";
    private static final String NLS_KEY_MQ_WAIT_INTERVAL_NON_NUMERIC = "MQ_WAIT_INTERVAL_NON_NUMERIC";
    private static final String NLS_MQ_WAIT_INTERVAL_ZERO = "MQ_WAIT_INTERVAL_ZERO";
    private static final String NLS_KEY_MQ_INCORRECT_REPLY_SELECTION = "MQ_INCORRECT_REPLY_SELECTION";
    private static final String NLS_KEY_MQ_SELECTOR_BLANK = "MQ_SELECTOR_BLANK";
    private static final String NLS_KEY_MQ_MD_FORMAT_TOO_LONG = "MQ_MD_FORMAT_TOO_LONG";
    private static final String NLS_KEY_MQ_CCSID_NON_NUMERIC = "MQ_CCSID_NON_NUMERIC";
    private static final String NLS_KEY_MQ_UNEXPECTED_ERROR = "MQ_UNEXPECTED_ERROR";
    private static final String NLS_KEY_MQ_PERSISTENCE_NON_BOOLEAN = "MQ_PERSISTENCE_NON_BOOLEAN";
    private static final String NLS_KEY_MQ_MESSAGING_ACTION_INCORRECT = "MQ_MESSAGING_ACTION_INCORRECT";
    private static final String NLS_KEY_MQ_MESSAGING_ACTION_MISMATCH = "MQ_MESSAGING_ACTION_MISMATCH";
    private static final String NLS_KEY_UNKNOWN_PROPERTY = "UNKNOWN_PROPERTY";

    /**
     * Message and label keys resolved through the shared Xlat catalog, used for missing values,
     * unknown keys and service interface file problems.
     */
    private static final String NLS_KEY_REQUIRED_SERVICE_PROPERTY_MISSING = "REQUIRED_SERVICE_PROPERTY_MISSING";
    private static final String NLS_KEY_SERVICEEDIT_LABEL_REQUESTSI = "SERVICEEDIT_LABEL_REQUESTSI";
    private static final String NLS_KEY_SERVICEEDIT_LABEL_RESPONSESI = "SERVICEEDIT_LABEL_RESPONSESI";
    private static final String NLS_KEY_MISSING_REQUIRED_PROPERTY = "MISSING_REQUIRED_PROPERTY";
    private static final String NLS_KEY_REQUEST_OR_RESPONSE_REQUIRED = "REQUEST_OR_RESPONSE_REQUIRED";
    private static final String NLS_KEY_PROJECT_FILE_MISSING_ERROR = "PROJECT_FILE_MISSING_ERROR";
    private static final String NLS_KEY_PROPERTY_ERROR = "PROPERTY_ERROR";
    private static final String NLS_KEY_RESPONSE_SI_DEFAULTVALUES = "RESPONSE_SI_DEFAULTVALUES";
    private static final String NLS_KEY_SE_INCOMPATIBLE_SI_FILE = "SE_INCOMPATIBLE_SI_FILE";
    private static final String NLS_KEY_CICS_CCSID_INVALID = "CICS_CCSID_INVALID";

    /**
     * One instance, reused for every advanced-option key handled in validateDefinitionProperty;
     * each of its validate calls returns either null or a single error.
     */
    private final AdvancedOptionsValidator advancedOptionsValidator = new AdvancedOptionsValidator();

    /**
     * Returns null when the value is acceptable, otherwise exactly one error; each case assigns at
     * most one result and then breaks. For example, key "expiry" with value "abc" in a two-way
     * project gives the non-numeric expiry error.
     */
    @Override
    public ServiceProjectValidationError validateConfigurationProperty(ServiceProjectController serviceController, IResource resource, String key, String value, boolean isRequired, String propertyType) {

        final String methodName = "validateConfigurationProperty";
        ZCeeUILogger.entering(className, methodName, new Object[] { resource, key, value, isRequired, propertyType });

        ServiceProjectValidationError result = null;

        // A required value that is null or only whitespace, such as "   ", is reported as missing
        // and returned at once, before any key-specific check and without the exiting trace.
        if(isRequired){
            if(value==null || value.trim().isEmpty()){
                result = createNewPropertiesValidationErrorForZCEE(resource, NLS_KEY_MISSING_REQUIRED_PROPERTY, key);
                return result;
            }
        }

        // The project that owns the resource supplies the natures that decide which keys are
        // recognised below.
        IProject project = resource.getProject();

        switch (key) {

        // Any connection factory value passes once the required check above is satisfied.
        case CONNECTIONFACTORY_KEY:
            break;

        case DESTINATION_KEY:
            // Existing validation prevents empty value if property is required, so there is no need to check for
            // an empty value here
            break;

        // Allowed only for two-way and one-way put projects. Any string Integer.parseInt accepts
        // passes, so "-1" and "0" are valid, while "" or "10s" throw and produce the non-numeric
        // error.
        case EXPIRY_KEY:
            if(MQUtils.hasMQTwoWayProjectNature(project) || MQUtils.hasMQOneWayPutProjectNature(project)) {
                try{
                    Integer.parseInt(value);
                }
                catch(NumberFormatException nfe){
                    result = createNewPropertiesValidationErrorForMQ(resource, NLS_KEY_MQ_EXPIRY_NON_NUMERIC);
                }
            }
            else {
                result = createNewPropertiesValidationErrorForZCEE(resource, NLS_KEY_UNKNOWN_PROPERTY, key);
            }
            break;

        // Two-way projects need an integer other than zero: "0" gives the zero error, "abc" gives
        // the non-numeric error and "-5" passes. One-way get projects also accept an empty value
        // and allow zero. Any other nature gets an unknown-property error.
        case WAITINTERVAL_KEY:
            if (MQUtils.hasMQTwoWayProjectNature(project)) {
                try{
                    int waitInterval = Integer.parseInt(value);
                    if (waitInterval == 0) {
                        result = createNewPropertiesValidationErrorForMQ(resource, NLS_MQ_WAIT_INTERVAL_ZERO);
                    }
                }
                catch(NumberFormatException nfe){
                    result = createNewPropertiesValidationErrorForMQ(resource, NLS_KEY_MQ_WAIT_INTERVAL_NON_NUMERIC);
                }
            }
            else if (MQUtils.hasMQOneWayGetProjectNature(project)) {
                if (!value.isEmpty()) {
                    // require numeric
                    try {
                        Integer.parseInt(value);
                    } catch (NumberFormatException nfe) {
                        result = createNewPropertiesValidationErrorForMQ(resource, NLS_KEY_MQ_WAIT_INTERVAL_NON_NUMERIC);
                    }
                }
            } else {
                result = createNewPropertiesValidationErrorForZCEE(resource, NLS_KEY_UNKNOWN_PROPERTY, key);
            }
            break;

        // Only a two-way project may carry a reply destination, and its value is not checked
        // further.
        case REPLYDESTINATION_KEY:
            if(MQUtils.hasMQTwoWayProjectNature(project)){
                //Nothing to check here
            }
            else {
                result = createNewPropertiesValidationErrorForZCEE(resource, NLS_KEY_UNKNOWN_PROPERTY, key);
            }
            break;

        // For a two-way project the value must equal one of the three constants exactly, so "none"
        // passes and "None" or "msgIdToCorrelId" fails.
        case REPLYSELECTION_KEY:
            if(MQUtils.hasMQTwoWayProjectNature(project)){
                //Check CorrelationID Value
                if(!value.equals(REPLYSELECTION_VALUE_CORREL_ID_TO_CORREL_ID) && !value.equals(REPLYSELECTION_VALUE_MSG_ID_TO_CORREL_ID) && !value.equals(REPLYSELECTION_VALUE_NONE)){
                    result = createNewPropertiesValidationErrorForMQ(resource, NLS_KEY_MQ_INCORRECT_REPLY_SELECTION, key);
                }
            }
            else {
                result = createNewPropertiesValidationErrorForZCEE(resource, NLS_KEY_UNKNOWN_PROPERTY, key);
            }
            break;

        // Only one-way get projects take a selector. An empty value passes, but a value made only
        // of whitespace, such as "  ", is rejected; any other text is not parsed.
        case SELECTOR_KEY:
            if(MQUtils.hasMQOneWayGetProjectNature(project)){
                if ((!value.isEmpty() && value.trim().isEmpty())) { // If string is not blank but
                                                                    // contains only whitespace.
                    result = createNewPropertiesValidationErrorForMQ(resource, NLS_KEY_MQ_SELECTOR_BLANK, key);
                }
            }
            else {
                result = createNewPropertiesValidationErrorForZCEE(resource, NLS_KEY_UNKNOWN_PROPERTY, key);
            }
            break;

        // Limited to 8 characters for two-way and one-way put projects: an 8-character value
        // passes and "ABCDEFGHI" (9) fails. Length counts characters as given, including any
        // spaces.
        case MQMDFORMAT_KEY:
            if(MQUtils.hasMQTwoWayProjectNature(project) || MQUtils.hasMQOneWayPutProjectNature(project)) {
                if (value.length() > 8) {
                    result = createNewPropertiesValidationErrorForMQ(resource, NLS_KEY_MQ_MD_FORMAT_TOO_LONG, key);
                }
            }
            else {
                result = createNewPropertiesValidationErrorForZCEE(resource, NLS_KEY_UNKNOWN_PROPERTY, key);
            }
            break;

        // Checked for every project nature. The value must first parse as an int, and then the
        // codepage lookup must return non-null; "abc" gives the non-numeric error and a number
        // with no codepage gives the invalid-CCSID error.
        case CCSID_KEY:
            int ccsidInt;
            try {
                ccsidInt = Integer.parseInt(value);

                // The inner try keeps an IOException from the lookup separate from a parse
                // failure; its message becomes the insert of the unexpected-error text.
                try {
                    if (MQServiceCcsidUtils.getCodepage(ccsidInt, new TracerForMQServiceCcsidUtils()) == null) {
                        result = createNewPropertiesValidationErrorForZCEE(resource, NLS_KEY_CICS_CCSID_INVALID, key);
                    }
                } catch (IOException e) {
                    result = createNewPropertiesValidationErrorForMQ(resource, NLS_KEY_MQ_UNEXPECTED_ERROR, e.getMessage());
                }

            } catch (NumberFormatException nfe) {
                result = createNewPropertiesValidationErrorForMQ(resource, NLS_KEY_MQ_CCSID_NON_NUMERIC);
            }
            break;

        // Only the exact lowercase strings from Boolean.toString are accepted, so "true" passes
        // and "TRUE" or "yes" is rejected; other natures get an unknown-property error.
        case PERSISTENCE_KEY:
            if(MQUtils.hasMQTwoWayProjectNature(project) || MQUtils.hasMQOneWayPutProjectNature(project)) {
                if(!value.equals(Boolean.TRUE.toString()) && !value.equals(Boolean.FALSE.toString())){
                    result = createNewPropertiesValidationErrorForMQ(resource, NLS_KEY_MQ_PERSISTENCE_NON_BOOLEAN);
                }
            }
            else {
                result = createNewPropertiesValidationErrorForZCEE(resource, NLS_KEY_UNKNOWN_PROPERTY, key);
            }
            break;

        // Keys outside the switch, including ones that differ only in case, are reported as
        // unknown.
        default:
            result = createNewPropertiesValidationErrorForZCEE(resource, NLS_KEY_UNKNOWN_PROPERTY, key);
            break;
        }

        ZCeeUILogger.exiting(className, methodName, new Object[] { result });
        return result;
    }

    /**
     * Builds a properties-problem error whose text comes from the MQ-specific catalog, with the
     * inserts filling the message placeholders.
     */
    private ServiceProjectValidationError createNewPropertiesValidationErrorForMQ(IResource resource, String nlsKey, String... nlsInserts){
        return new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, MQXlat.getMessage(nlsKey, nlsInserts));
    }

    /**
     * Same marker type as the MQ helper, but the text is resolved through the shared Xlat error
     * catalog.
     */
    private ServiceProjectValidationError createNewPropertiesValidationErrorForZCEE(IResource resource, String nlsKey, String... nlsInserts){
        return new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.PROPERTIES_PROBLEM, Xlat.error(nlsKey, nlsInserts));
    }

    /**
     * Unlike the configuration check, this returns a list: it is empty when the value is
     * acceptable, holds one error for most keys, and may hold several for the service interface
     * keys. A null value yields a single missing-property error and skips the key switch.
     */
    @Override
    public List<ServiceProjectValidationError> validateDefinitionProperty(IResource resource, String key, String value) {

        final String methodName = "validateDefinitionProperty";
        ZCeeUILogger.entering(className, methodName, new Object[] { resource, key, value });

        List<ServiceProjectValidationError> result = new ArrayList<>();

        if(value==null){
            String msg = Xlat.error(NLS_KEY_REQUIRED_SERVICE_PROPERTY_MISSING, new String[]{key});
            result.add(createNewPropertiesValidationErrorForZCEE(resource, msg));
            ZCeeUILogger.exiting(className, methodName, new Object[] { result });
            return result;
        }

        IProject project = resource.getProject();
        ServiceProjectValidationError error = null;

        switch (key) {

        // Allowed only for one-way put or get projects. A value other than "mqget" or "mqput" is
        // reported as incorrect first; a valid value that opposes the nature is a mismatch. For
        // example, "mqput" in a one-way get project gives the mismatch error.
        case MESSAGING_ACTION_KEY:
            if(MQUtils.hasMQOneWayPutProjectNature(project) || MQUtils.hasMQOneWayGetProjectNature(project)){
                if ((!value.equals(MESSAGING_ACTION_VALUE_MQGET)) && (!value.equals(MESSAGING_ACTION_VALUE_MQPUT))) {
                    result.add(createNewPropertiesValidationErrorForMQ(resource, NLS_KEY_MQ_MESSAGING_ACTION_INCORRECT));
                }
                else if( (MQUtils.hasMQOneWayGetProjectNature(project)) && !value.equals(MESSAGING_ACTION_VALUE_MQGET)){
                    result.add(createNewPropertiesValidationErrorForMQ(resource, NLS_KEY_MQ_MESSAGING_ACTION_MISMATCH));
                }
                else if( (MQUtils.hasMQOneWayPutProjectNature(project)) && !value.equals(MESSAGING_ACTION_VALUE_MQPUT)){
                    result.add(createNewPropertiesValidationErrorForMQ(resource, NLS_KEY_MQ_MESSAGING_ACTION_MISMATCH));
                }
            } else {
                result.add(createNewPropertiesValidationErrorForZCEE(resource, NLS_KEY_UNKNOWN_PROPERTY, key));
            }
            break;

        // For two-way and one-way put projects the list is replaced by the file checks from
        // validateRequest; the break inside the if keeps the unknown-property error from being
        // added as well.
        case REQUEST_SI_NAME_KEY:
            if (MQUtils.hasMQTwoWayProjectNature(project) || MQUtils.hasMQOneWayPutProjectNature(project)) {
                result = validateRequest(resource, value);
                break;
            }
            result.add(createNewPropertiesValidationErrorForZCEE(resource, NLS_KEY_UNKNOWN_PROPERTY, key));
            break;

        // For two-way and one-way get projects, the response file checks replace the list in the
        // same way.
        case RESPONSE_SI_NAME_KEY:
            if (MQUtils.hasMQTwoWayProjectNature(project) || MQUtils.hasMQOneWayGetProjectNature(project)) {
                result = validateResponse(resource, value);
                break;
            }
            result.add(createNewPropertiesValidationErrorForZCEE(resource, NLS_KEY_UNKNOWN_PROPERTY, key));
            break;

        // The advanced-option keys from here on are passed to AdvancedOptionsValidator and add its
        // error only when it returns one.
        case ESCAPE_OUTPUT_CONTROL_CHARACTERS_KEY:
            error = advancedOptionsValidator.validateEscapeOutputControlCharacters(resource, value);
            if (error != null){
                result.add(error);
            }
            break;

        case TRIM_OUTPUT_TRAILING_WHITESPACE_KEY:
            error = advancedOptionsValidator.validateTrimOutputTrailingWhitespace(resource, value);
            if (error != null){
                result.add(error);
            }
            break;

        case TRIM_OUTPUT_LEADING_WHITESPACE_KEY:
            error = advancedOptionsValidator.validateTrimOutputLeadingWhitespace(resource, value);
            if (error != null){
                result.add(error);
            }
            break;

        case OMIT_OUTPUT_EMPTY_TAGS_KEY:
            error = advancedOptionsValidator.validateOmitOutputEmptyTags(resource, value);
            if (error != null){
                result.add(error);
            }
            break;

        case OMIT_OUTPUT_FIELDS_BY_VALUE_KEY:
            error = advancedOptionsValidator.validateOmitOutputFieldsByValue(resource, value);
            if (error != null){
                result.add(error);
            }
            break;

        case OMIT_OUTPUT_FIELDS_BY_VALUE_BYTE_KEY:
            // Accepted without validation
            break;

        case INITIALIZE_INPUT_FIELDS_KEY:
            error = advancedOptionsValidator.validateInitializeInputFields(resource, value);
            if (error != null){
                result.add(error);
            }
            break;

        case ENFORCE_MIN_ARRAY_OCCURENCE_KEY:
            error = advancedOptionsValidator.validateEnforceMinArrayOccurrence(resource, value);
            if (error != null){
                result.add(error);
            }
            break;

        case ENFORCE_MIN_ARRAY_OCCURENCE_RESPONSE_KEY:
            error = advancedOptionsValidator.validateEnforceMinArrayOccurrenceResponse(resource, value);
            if (error != null){
                result.add(error);
            }
            break;

        // Any other definition key is reported as unknown, whatever the project nature.
        default:
            result.add(createNewPropertiesValidationErrorForZCEE(resource, NLS_KEY_UNKNOWN_PROPERTY, key));
            break;
        }

        ZCeeUILogger.exiting(className, methodName, new Object[] { result });
        return result;
    }

    /**
     * Checks the request interface file: the label names it in messages, and isResponse false
     * skips the default-value check.
     */
    public List<ServiceProjectValidationError> validateRequest(IResource resource, String value) {
        return validateRequestOrResponseFile(resource, value, NLS_KEY_SERVICEEDIT_LABEL_REQUESTSI, false);
    }

    /**
     * Checks the response interface file; isResponse true adds the response default-value check.
     */
    public List<ServiceProjectValidationError> validateResponse(IResource resource, String value) {
        return validateRequestOrResponseFile(resource, value, NLS_KEY_SERVICEEDIT_LABEL_RESPONSESI, true);
    }

    /**
     * Runs in stages: an empty name gives a required error, a name with no file gives a
     * missing-file error, and a loaded file is checked for a matching service type. If the type
     * matches, the file is checked for response default values (responses only), array counters
     * and data type overrides. Errors from the first stages are attached to the checked resource;
     * field errors are attached to the interface file itself.
     */
    private List<ServiceProjectValidationError> validateRequestOrResponseFile(IResource resource, String fileName, String label, boolean isResponse) {
        final String methodName = "validateRequestOrResponseFile";
        ZCeeUILogger.entering(className, methodName, new Object[] { resource, fileName, label, isResponse });
        List<ServiceProjectValidationError> result = new ArrayList<>();
        if (fileName.isEmpty()) {
            //Validation of service interface for required field.
            String msg = Xlat.error(NLS_KEY_REQUEST_OR_RESPONSE_REQUIRED, new String[]{Xlat.label(label)});
            result.add(new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.SERVICEINTERFACE_PROBLEM,msg));
        } else {
            // The existence check uses a path relative to the project root, joined with the
            // platform separator; for example, "order.si" becomes "service-interfaces" + separator
            // + "order.si".
            String filePath = "service-interfaces" + File.separator + fileName;
            IProject project = resource.getProject();
            if (!project.getFile(filePath).exists()) {
                //Validation of service interface for missing file.
                String errMsgInsert = Xlat.error(NLS_KEY_PROJECT_FILE_MISSING_ERROR, new String[]{fileName, project.getName()});
                String errorMsg = Xlat.error(NLS_KEY_PROPERTY_ERROR, new String[]{Xlat.label(label), errMsgInsert});
                result.add(new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.SERVICEINTERFACE_PROBLEM,errorMsg));
            } else {
                try {
                    IFile file = project.getFolder("service-interfaces").getFile(fileName);

                    // Parses the interface file into a Message; any failure here is caught by the
                    // outer catch, so no further checks run for this file.
                    Message msg = ProjectTreeFileHelper.unmarshallzCEEPgmMsg(file);

                    // Check this service interface is a valid type.
                    ServiceArchiveConstants.SP_Type spType = ServiceArchiveConstants.SP_Type.MQ_MESSAGE;
                    String siServiceType = msg.getServiceType();
                    // A null service type is treated as compatible. Only a non-null type that
                    // differs from MQ_MESSAGE is flagged, and then the default-value, counter and
                    // override checks are skipped.
                    if (siServiceType != null && !siServiceType.equals(spType.toString())) {
                        //Validation of service interface for incompatible interface.
                        String errMsgInsert = Xlat.error(NLS_KEY_SE_INCOMPATIBLE_SI_FILE,
                                                         new String[] { ServiceExtension.getLabelUsingServiceInterfaceServiceType(siServiceType), MQUtils.getTranslatedProjectServiceType(project) });
                        String errorMsg = Xlat.error(NLS_KEY_PROPERTY_ERROR,
                                                     new String[]{ Xlat.label(label), errMsgInsert });
                        result.add(new ServiceProjectValidationError(resource, ServiceProjectMarkerTypes.SERVICEINTERFACE_PROBLEM, errorMsg));
                    } else {

                        if (isResponse) {
                            // When the walk raises ResponseInterfaceDefaultValueException, one
                            // warning-severity error naming the file is added, and the later
                            // checks still run.
                            try {
                                final CheckFieldDefaultValuesVisitor defaultValVisitor = new CheckFieldDefaultValuesVisitor();
                                final MessageWalker defaultValChecker = new MessageWalker();
                                defaultValChecker.accept(defaultValVisitor, msg.getMessage());
                            } catch (ResponseInterfaceDefaultValueException e) {
                                String error = Xlat.error(NLS_KEY_RESPONSE_SI_DEFAULTVALUES,
                                                          new String[]{fileName });

                                result.add(new ServiceProjectValidationError(resource,
                                                                             ServiceProjectMarkerTypes.SERVICEINTERFACE_PROBLEM.toString(),
                                                                             error,
                                                                             null,
                                                                             null,
                                                                             Integer.valueOf(IMarker.SEVERITY_WARNING)));
                            }
                        }

                        // The counter and override checks run once for each data structure in the
                        // message, each with a new visitor and walker.
                        List<FieldType> dataStructures = TranDataStructureController.getAllDataStructures(msg);
                        for (FieldType dataStructure : dataStructures) {

                            final CheckArrayCountersVisitor arrayCountersVisitor = new CheckArrayCountersVisitor();
                            final MessageWalker arrayCountersChecker = new MessageWalker();
                            // The visitor's findings are read right after its walk of this one
                            // structure. Every message becomes its own error on the interface
                            // file, carrying the field's path as the FIELD_PATH attribute.
                            arrayCountersChecker.accept(arrayCountersVisitor, dataStructure);

                            Map<FieldType, List<String>> arrayCountersErrorMessages = arrayCountersVisitor.getFieldErrorMessages();

                            for (Map.Entry<FieldType, List<String>> errorEntry : arrayCountersErrorMessages.entrySet()) {
                                FieldType errorField = errorEntry.getKey();
                                for (String errorMessage : errorEntry.getValue()) {
                                    ServiceProjectValidationError error =
                                        new ServiceProjectValidationError(file,
                                                        ServiceProjectMarkerTypes.SERVICEINTERFACE_PROBLEM,
                                                        errorMessage);
                                    error.setAttribute(ServiceProjectMarkerAttributes.FIELD_PATH, errorField.getPath());
                                    result.add(error);
                                }
                            }
                        }

                        for (FieldType dataStructure : dataStructures) {

                            // The flag passed to the visitor is the inverse of isResponse: true
                            // for request interfaces and false for response interfaces.
                            final CheckDatatypeOverridesVisitor datatypeOverridesVisitor = new CheckDatatypeOverridesVisitor(!isResponse);
                            final MessageWalker datatypeOverridesChecker = new MessageWalker();
                            datatypeOverridesChecker.accept(datatypeOverridesVisitor, dataStructure);

                            Map<FieldType, List<String>> datatypeOverridesErrorMessages = datatypeOverridesVisitor.getFieldErrorMessages();

                            for (Map.Entry<FieldType, List<String>> errorEntry : datatypeOverridesErrorMessages.entrySet()) {
                                FieldType errorField = errorEntry.getKey();
                                for (String errorMessage : errorEntry.getValue()) {
                                    ServiceProjectValidationError error =
                                        new ServiceProjectValidationError(file,
                                                        ServiceProjectMarkerTypes.SERVICEINTERFACE_PROBLEM,
                                                        errorMessage);
                                    error.setAttribute(ServiceProjectMarkerAttributes.FIELD_PATH, errorField.getPath());
                                    result.add(error);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ZCeeUILogger.error(e.getMessage());
                }
            }
        }
        ZCeeUILogger.exiting(className, methodName, new Object[] { result });
        return result;
    }

    /**
     * Overload used by the editor: it reads the required flag, property type and name from the
     * extension property, then hands them to the key-based check, so both paths give the same
     * result for the same value.
     */
    @Override
    public ServiceProjectValidationError validateConfigurationProperty(
            ServiceProjectController serviceController, IMessageManager messageMgr, HashMap<String, Control> configurationControls,
            IResource resource, ServiceExtensionProperty extensionProperty, String value) {

        ServiceProjectValidationError result = null;
        boolean isRequired = extensionProperty.isRequired();
        String propertyType = extensionProperty.getPropertyType();
        String key = extensionProperty.getPropertyName();

        result = validateConfigurationProperty(serviceController, resource, key, value, isRequired, propertyType);

        return result;
    }

}
