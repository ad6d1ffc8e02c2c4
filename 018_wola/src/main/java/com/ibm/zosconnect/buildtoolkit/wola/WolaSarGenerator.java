/*
 * Implements a SAR generator plugin for a WOLA service: setParameters consumes and validates a map
 * of build parameters into fields. It then either reads a prebuilt bind file and schema files from
 * disk, or builds all three from language structures through BindfileGenerator. The other methods
 * only report that stored state, so setParameters must run first. getProviderProperties turns the
 * connection and channel settings into typed provider properties, the schema getters return the
 * loaded or generated schemas, and getSarContents packages the bind file as the artifact. A
 * failure while generating the bind file is not thrown from setParameters; it is recorded and
 * raised later by getSarContents.
 */
package com.ibm.zosconnect.buildtoolkit.wola;

import com.ibm.zosconnect.buildtoolkit.BindfileGenerator;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator.DateTime;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator.Language;
import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty.ProviderPropertyType;
import com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifact;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifactException;
import com.ibm.zosconnect.buildtoolkit.Trace;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;

/**
 * Generates schemas and WOLA properties.
 */
public class WolaSarGenerator implements SARGeneratorPlugin {

    static final String copyright_notice =
            "Licensed Materials - Property of Example Corp 5655-CE3 (c) Copyright Example Corp. 2017 " +
            "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " +
            "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    private String serviceName;
    private String connectionRef;
    private String connectionWaitTimeout;
    private String program;
    private String registerName;
    private String tranId;
    private boolean useChannel = false;
    private String channelName;
    /**
     * Container names start with these defaults, but setParameters reassigns them only when
     * useChannel is true, re-applying the same defaults for null or empty input.
     */
    private String requestContainerName = "ZCONReqData";
    private String responseContainerName = "ZCONRespData";
    private Integer requestContainerType;
    private Integer responseContainerType;
    private boolean useContextContainers;
    private String httpHeaders;
    private String contextEncoding;
    private String requestSchema;
    private String responseSchema;
    private byte[] bindFile;
    /**
     * Set together with bindError when bind file generation fails, so the failure surfaces from
     * getSarContents rather than from setParameters.
     */
    private boolean bindErrorOccurred = false;
    private String bindError;
    private DateTime dateTimeEnum;
    private String charUsage;
    private String charOccurs;
    private Boolean truncateNullArrays;
    private String truncateNullArrayValues;
    private Boolean dataScreening;
    private Boolean dataTruncation;
    private String ccsid;

    private BindfileGenerator.CharVarying charVaryingEnum;
    
    @Override
    public String getProviderName() {
        // Fixed identifier; no parameter changes it.
        return "WOLA-1.1";
    }

    @Override
    public String getRequestSchema() {
        // Holds the schema read from the requestSchema file or produced by BindfileGenerator; null
        // until setParameters has supplied one.
        return requestSchema;
    }

    @Override
    public String getResponseSchema() {
        return responseSchema;
    }

    @Override
    public ProviderProperty[] getProviderProperties() {
        // Properties are emitted in a fixed order, and optional values are added only when
        // present, so absent settings never appear as null-valued entries.
        ArrayList<ProviderProperty> properties = new ArrayList<ProviderProperty>();
        properties.add(new ProviderProperty("connectionRef", ProviderPropertyType.STRING, connectionRef));
        if (connectionWaitTimeout != null) {
            // The timeout is kept as the original string but typed INTEGER; setParameters has
            // already rejected non-numeric text.
            properties.add(new ProviderProperty("connectionWaitTimeout", ProviderPropertyType.INTEGER, connectionWaitTimeout));
        }
        properties.add(new ProviderProperty("program", ProviderPropertyType.STRING, program));
        properties.add(new ProviderProperty("registerName", ProviderPropertyType.STRING, registerName));
        if (tranId != null) {
            properties.add(new ProviderProperty("tranId", ProviderPropertyType.STRING, tranId));
        }
        // useChannel is always reported; all the channel and container properties below are added
        // only when it is true.
        properties.add(new ProviderProperty("useChannel", ProviderPropertyType.BOOLEAN, useChannel));
        if (useChannel) {
            if (channelName != null) {
                properties.add(new ProviderProperty("channelName", ProviderPropertyType.STRING, channelName));
            }
            properties.add(new ProviderProperty("requestContainerName", ProviderPropertyType.STRING, requestContainerName));
            properties.add(new ProviderProperty("responseContainerName", ProviderPropertyType.STRING, responseContainerName));
            // These are the 1 (BIT) or 0 (CHAR) codes set by setParameters, which requires both
            // types whenever useChannel is true, so they are non-null here.
            properties.add(new ProviderProperty("requestContainerType", ProviderPropertyType.INTEGER, requestContainerType));
            properties.add(new ProviderProperty("responseContainerType", ProviderPropertyType.INTEGER, responseContainerType));
            properties.add(new ProviderProperty("useContextContainers", ProviderPropertyType.BOOLEAN, useContextContainers));
            if (httpHeaders != null) {
                properties.add(new ProviderProperty("httpHeaders", ProviderPropertyType.STRING, httpHeaders));
            }
            if (contextEncoding != null) {
                properties.add(new ProviderProperty("contextEncoding", ProviderPropertyType.STRING, contextEncoding));
            }
        }
        return properties.toArray(new ProviderProperty[properties.size()]);
    }

    @Override
    public ServiceArtifact[] getSarContents() throws ServiceArtifactException {
        // Re-raises the generation error that setParameters stored instead of throwing.
        if (bindErrorOccurred) {
            throw new ServiceArtifactException("bindFile", bindError);
        }
        if (bindFile != null) {
            ArrayList<ServiceArtifact> artifacts = new ArrayList<ServiceArtifact>();
            // The artifact file name is the service name plus a suffix, e.g. name "getAccount"
            // gives "getAccount.wsbind".
            artifacts.add(new ServiceArtifact("bindfile", serviceName + ".wsbind", bindFile));
            return artifacts.toArray(new ServiceArtifact[artifacts.size()]);
        } else {
            // Reached when schemas were read from files without a bind file, so there is no bind
            // file to package.
            return null;
        }
    }

    @Override
    public void setParameters(Map<String, String> parameters) throws InvalidPropertyException {
        // Each recognised key is removed from the caller's map as it is read; whatever remains at
        // the end is rejected as an unexpected parameter, so the map is modified by this call.
        serviceName = parameters.remove("name");
        throwExceptionIfNullOrEmpty("name", serviceName);
        // These keys are accepted but not used here; removing them keeps them from being reported
        // as unexpected.
        parameters.remove("provider");
        parameters.remove("version");
        parameters.remove("description");
        connectionRef = parameters.remove("connectionRef");
        throwExceptionIfNullOrEmpty("connectionRef", connectionRef);
        connectionWaitTimeout = parameters.remove("connectionWaitTimeout");
        if (connectionWaitTimeout != null)
        {
            // Only validates that the value is numeric
            try {
                // Parses only to validate: "30" passes, while "30s" or an out-of-int-range value
                // such as "3000000000" throws NumberFormatException and is reported as not a
                // number.
                Integer.valueOf(connectionWaitTimeout);
            } catch (NumberFormatException nfe) {
                throw new InvalidPropertyException("connectionWaitTimeout", "Value is not a number");
            }
        }
        program = parameters.remove("program");
        throwExceptionIfNullOrEmpty("program", program);
        registerName = parameters.remove("register");
        throwExceptionIfNullOrEmpty("register", registerName);
        tranId = parameters.remove("tranId");

        String dateTime = parameters.remove("dateTime");
        if (dateTime != null) {
            try {
                // The value is upper-cased before the enum lookup, so lower- or mixed-case input
                // matches upper-case constant names; an unknown name becomes an
                // InvalidPropertyException.
                dateTimeEnum = BindfileGenerator.DateTime.valueOf(dateTime.toUpperCase());
            } catch (IllegalArgumentException iae) {
                throw new InvalidPropertyException("dateTime", "Unsupported value "+dateTime);
            }
        }
        ccsid = parameters.remove("ccsid");
        // A missing or empty ccsid both fall back to the default code page value.
        if (ccsid == null || ccsid.isEmpty()) {
            ccsid = "037";
        }

        String charVarying = parameters.remove("charVarying");
         
        if (charVarying != null) {
            try {
                charVaryingEnum = BindfileGenerator.CharVarying.valueOf(charVarying.toUpperCase());
            } catch (IllegalArgumentException iae) {
                throw new InvalidPropertyException("charVarying", "Unsupported value "+charVarying);
            }
        }

        charUsage = parameters.remove("charUsage");
        if (charUsage != null) {
            // Upper-cased here so the generator receives a consistent case regardless of input.
            charUsage = charUsage.toUpperCase();
        }
        charOccurs = parameters.remove("charOccurs");
        if (charOccurs != null) {
            charOccurs = charOccurs.toUpperCase();
        }

        String dataScreeningString = parameters.remove("dataScreening");
        // Reset on every call so an absent key means unset rather than a value kept from an
        // earlier call.
        dataScreening = null;
        if (dataScreeningString != null) {
            // Parsing is strict and case-insensitive: "TRUE" or "false" are accepted, while "yes"
            // or "1" throws.
            if ("true".equalsIgnoreCase(dataScreeningString)) {
                dataScreening = true;
            } else if ("false".equalsIgnoreCase(dataScreeningString)) {
                dataScreening = false;
            } else {
                throw new InvalidPropertyException("dataScreening", "Unsupported value "+dataScreeningString);
            }
        }

        String dataTruncationString = parameters.remove("dataTruncation");
        dataTruncation = null;
        if (dataTruncationString != null) {
            if ("true".equalsIgnoreCase(dataTruncationString)) {
                dataTruncation = true;
            } else if ("false".equalsIgnoreCase(dataTruncationString)) {
                dataTruncation = false;
            } else {
                throw new InvalidPropertyException("dataTruncation", "Unsupported value "+dataTruncationString);
            }
        }

        String truncateNullArraysString = parameters.remove("truncateNullArrays");
        truncateNullArrays = null;
        if (truncateNullArraysString != null) {
            if ("true".equalsIgnoreCase(truncateNullArraysString)) {
                truncateNullArrays = true;
            } else if ("false".equalsIgnoreCase(truncateNullArraysString)) {
                truncateNullArrays = false;
            } else {
                throw new InvalidPropertyException("truncateNullArrays", "Unsupported value "+truncateNullArraysString);
            }
        }

        truncateNullArrayValues = parameters.remove("truncateNullArrayValues");

        // Unlike the strict flags above, Boolean.valueOf is lenient: a missing key or any text
        // other than "true" (ignoring case) yields false without an error.
        useChannel = Boolean.valueOf(parameters.remove("useChannel"));

        // Channel keys are consumed only in this branch, so if useChannel is false and, say,
        // requestContainerType is supplied, it stays in the map and is rejected as unexpected.
        if (useChannel) {
            String containerType = parameters.remove("requestContainerType");
            throwExceptionIfNullOrEmpty("requestContainerType", containerType);
            // Case-insensitive mapping to a numeric code: "bit" gives 1, "Char" gives 0, anything
            // else is an error.
            if (containerType.equalsIgnoreCase("BIT")) {
                requestContainerType = 1;
            } else if (containerType.equalsIgnoreCase("CHAR")) {
                requestContainerType = 0;
            } else {
                throw new InvalidPropertyException("requestContainerType", "Invalid container type");
            }

            containerType = parameters.remove("responseContainerType");
            throwExceptionIfNullOrEmpty("responseContainerType", containerType);
            if (containerType.equalsIgnoreCase("BIT")) {
                responseContainerType = 1;
            } else if (containerType.equalsIgnoreCase("CHAR")) {
                responseContainerType = 0;
            } else {
                throw new InvalidPropertyException("responseContainerType", "Invalid container type");
            }
            useContextContainers = Boolean.valueOf(parameters.remove("useContextContainers"));
            channelName = parameters.remove("channelName");
            // A default channel name is supplied only when context containers are used; otherwise
            // a missing channelName stays null and getProviderProperties omits it.
            if (useContextContainers && (channelName == null || channelName.isEmpty())) {
                channelName =  "IBM-WAS-ADAPTER";
            }
            requestContainerName = parameters.remove("requestContainerName");
            if (requestContainerName == null || requestContainerName.isEmpty())
                requestContainerName = "ZCONReqData";
            responseContainerName = parameters.remove("responseContainerName");
            if (responseContainerName == null || responseContainerName.isEmpty()) {
                responseContainerName = "ZCONRespData";
            }
            contextEncoding = parameters.remove("contextEncoding");
            if (contextEncoding == null || contextEncoding.isEmpty()) {
                contextEncoding = "cp819";
            }
            httpHeaders = parameters.remove("httpHeaders");
        }
        // This local shadows the field, which is why the file contents are assigned through
        // this.bindFile.
        String bindFile = parameters.remove("bindFile");
        // Supplying any of a bind file, request schema or response schema switches off generation;
        // only when none is given is everything built from language structures.
        boolean generateBindFile = true;
        if (bindFile != null) {
            try {
                this.bindFile = Files.readAllBytes(Paths.get(bindFile));
                generateBindFile = false;
            } catch (IOException e) {
                Trace.exception(this, "setParameters", e);
                throw new InvalidPropertyException("bindFile", e.getMessage());
            }
        }
        String requestSchemaString = parameters.remove("requestSchema");
        if (requestSchemaString != null) {
            try {
                // Schema files are decoded as UTF-8; a read failure is traced and reported against
                // the property whose path failed.
                requestSchema = new String(Files.readAllBytes(Paths.get(requestSchemaString)), "UTF-8");
                generateBindFile = false;
            } catch (IOException e) {
                Trace.exception(this, "setParameters", e);
                throw new InvalidPropertyException("requestSchema", e.getMessage());
            }
        }
        String responseSchemaString = parameters.remove("responseSchema");
        if (responseSchemaString != null) {
            try {
                responseSchema = new String(Files.readAllBytes(Paths.get(responseSchemaString)), "UTF-8");
                generateBindFile = false;
            } catch (IOException e) {
                Trace.exception(this, "setParameters", e);
                throw new InvalidPropertyException("responseSchema", e.getMessage());
            }

        }

        if (generateBindFile) {
            String language = parameters.remove("language");
            Language lang;
            if (language == null) {
                throw new InvalidPropertyException("language", "Missing parameter");
            }
            try {
                // Hyphens are turned into underscores so a hyphenated language name can match an
                // enum constant; the lookup is otherwise case-sensitive.
                lang = Language.valueOf(language.replaceAll("-", "_"));
            } catch (IllegalArgumentException iae) {
                Trace.exception(this, "setParameters", iae);
                throw new InvalidPropertyException("language", "Unsupported Language");
            }
            String requestStructure = parameters.remove("requestStructure");
            if (requestStructure == null || requestStructure.trim().length() == 0) {
                throw new InvalidPropertyException("requestStructure", "requestStructure missing");
            }
            String responseStructure = parameters.remove("responseStructure");
            if (responseStructure == null || requestStructure.trim().length() == 0) {
                throw new InvalidPropertyException("responseStructure", "responseStructure missing");
            }
            String structure = parameters.remove("structure");
            String languageStructureCodePage = parameters.remove("languageStructureCodePage");
            // The leftover check runs before generation, so a misspelt key is reported without
            // building anything.
            if (!parameters.isEmpty()) {
                throw new InvalidPropertyException(parameters.keySet().iterator().next(), "Unexpected parameter");
            }
            try {
                // The program interface follows useChannel: channel when set, otherwise COMMAREA.
                BindfileGenerator.ProgramInterface pgmInt = BindfileGenerator.ProgramInterface.COMMAREA;
                if (useChannel) {
                    pgmInt = BindfileGenerator.ProgramInterface.CHANNEL;
                }
                // Optional settings that were never supplied are passed as null, leaving their
                // handling to BindfileGenerator.
                BindfileGenerator bindGenerator = new BindfileGenerator(requestStructure, responseStructure,
                                                                        languageStructureCodePage, false, lang, pgmInt,
                                                                        program, structure, charVaryingEnum, charUsage,
                                                                        charOccurs, truncateNullArrays, truncateNullArrayValues,
                                                                        dataTruncation, dataScreening,
                                                                        dateTimeEnum, ccsid);
                // All three outputs come from the same generator, so the bind file and both
                // schemas are consistent with each other.
                this.bindFile = bindGenerator.getBindFile();
                requestSchema = bindGenerator.getRequestSchema();
                responseSchema = bindGenerator.getResponseSchema();

            } catch (IOException ioe) {
                // The IOException is stored rather than rethrown; setParameters returns normally
                // and getSarContents later throws it as a ServiceArtifactException.
                bindError = ioe.getMessage();
                bindErrorOccurred = true;
            }
        } else {

            // A supplied bind file requires both schema files, since it cannot be paired with
            // generated schemas.
            if (this.bindFile != null) {
                if (requestSchema == null) {
                    throw new InvalidPropertyException("requestSchema", "Missing parameter");
                }
                if (responseSchema == null) {
                    throw new InvalidPropertyException("responseSchema", "Missing parameter");
                }
            } else {
                // Without a bind file the schemas must come as a pair; at least one is present
                // here because generation was switched off.
                if (requestSchema != null && responseSchema == null) {
                    throw new InvalidPropertyException("responseSchema", "Missing parameter");
                } else if (responseSchema != null && requestSchema == null) {
                    throw new InvalidPropertyException("requestSchema", "Missing parameter");
                }
            }
            
            // In this branch language, structure and code page keys are never removed, so
            // supplying them together with files is rejected as unexpected.
            if (!parameters.isEmpty()) {
                throw new InvalidPropertyException(parameters.keySet().iterator().next(), "Unexpected parameter");
            }
        }
    }

    /**
     * Distinguishes an absent key ("Missing parameter") from one given with an empty value
     * ("Missing value").
     */
    private void throwExceptionIfNullOrEmpty(String property, String value) throws InvalidPropertyException {
        if (value == null) {
            throw new InvalidPropertyException(property, "Missing parameter");
        } else if (value.isEmpty()) {
            throw new InvalidPropertyException(property, "Missing value");
        }
    }
}
