/*
 * Turns an OpenAPI document into per-operation JSON schemas, language structures, a bind file and
 * YAML mappings. The setters validate each option into the shared properties map, plus the
 * language and executionMode fields, and all of this must happen before parse. parse may run only
 * once per instance. It reads the document, strips 3.1 type lists from 3.0 documents and checks
 * wildcard media types. It then hands each selected operation to processOperation, which builds
 * request and response schemas, runs the assistant, locates its members, writes the API
 * information (requester only) and the mappings. A failing operation is recorded and skipped, and
 * the final status is derived from the counts of parsed and failed operations.
 */
package com.ibm.zosconnect.openapi.parser.internal;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.fasterxml.jackson.dataformat.yaml.YAMLGenerator;
import com.ibm.cics.gen.api.Factory;
import com.ibm.cics.gen.api.IAssistantParameters;
import com.ibm.cics.gen.api.IAssistantResponse;
import com.ibm.zosconnect.openapi.parser.DuplicateParseAttemptException;
import com.ibm.zosconnect.openapi.parser.InvalidOpenApiDocumentException;
import com.ibm.zosconnect.openapi.parser.InvalidPropertyException;
import com.ibm.zosconnect.openapi.parser.OpenApiParser;
import com.ibm.zosconnect.openapi.parser.OperationProcessingException;
import com.ibm.zosconnect.openapi.parser.ParseResult;
import com.ibm.zosconnect.openapi.parser.ParseStatus;
import com.ibm.zosconnect.openapi.parser.internal.template.CobolTemplate;
import com.ibm.zosconnect.openapi.parser.internal.template.PLITemplate;
import com.ibm.zosconnect.openapi.parser.internal.template.TemplateProccessor;
import com.ibm.zosconnect.openapi.parser.internal.template.TemplateVarEnum;
import com.ibm.zosconnect.openapi.parser.internal.util.Message;
import com.ibm.zosconnect.openapi.parser.internal.util.NameUtil;
import com.ibm.zosconnect.openapi.parser.internal.util.WildcardMimeTypeValidator;

import io.swagger.parser.OpenAPIParser;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.headers.Header;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.media.StringSchema;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.security.SecurityRequirement;
import io.swagger.v3.oas.models.security.SecurityScheme;
import io.swagger.v3.parser.core.models.ParseOptions;
import io.swagger.v3.parser.core.models.SwaggerParseResult;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The default OpenApiParser. It reads an OpenAPI 3 document (a Swagger 2.0 document is converted)
 * with the swagger parser and, for each selected operation, builds the request and response JSON
 * schemas, runs the language-structure assistant (DFHJS2LS) on them to produce the language
 * structures and the transformer (bind file), and writes the mappings and, for an API requester,
 * the API information structure.
 */
public class OpenApiParserImpl implements OpenApiParser {

    /**
     * The OpenAPI version of a parsed document, which selects the JSON schema dialect.
     */
    public enum OASVersion {
        /** OpenAPI 3.0 (and converted Swagger 2.0): JSON schema draft-04. */
        THREEZERO,
        /** OpenAPI 3.1: JSON schema 2020-12. */
        THREEONE
    }

    /**
     * Resource bundle base name for every log and exception message, resolved by Message for the
     * current locale.
     */
    private static final String BUNDLE = "com.ibm.zosconnect.openapi.parser.internal.resources.OpenApiParser";
    private static final String PROVIDER = "PROVIDER";
    private static final String REQUESTER = "REQUESTER";
    private static final String APPLICATION_JSON = "application/json";
    /**
     * Used when apiKeyMaxLength is unset; it becomes the maxLength of each API key string
     * parameter a requester adds.
     */
    private static final String DEFAULT_API_KEY_MAX_LENGTH = "255";

    /** The keys accepted by setProperties, in the order they are listed. */
    private static final Set<String> SUPPORTED_ARGS = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            "language", "runtimeCodePage", "requesterPrefix", "providerPrefix", "characterMultiplier",
            "characterWhiteSpace", "characterWhitespace", "characterVarying", "characterVaryingLimit",
            "dataTruncation", "dateTimeFormat", "defaultFractionDigits", "defaultCharacterMaxLength",
            "nameTruncation", "generatedCodePage", "wideComp3", "inlineMaxOccursLimit", "additionalPropertiesSize",
            "apiKeyParmNameInHeader", "apiKeyParmNameInQuery", "apiKeyParmNameInCookie", "apiKeyMaxLength",
            "operations", "executionMode", "apiName", "requestMediaType", "responseMediaType",
            "defaultRequestMediaType", "defaultResponseMediaType", "providerExtension", "requesterExtension",
            "shortSuffix", "groupSuffix", "extendFieldNames")));

    /**
     * Not final because setUserLocale replaces it; only messages produced after that call use the
     * new locale.
     */
    private Message message = new Message(Locale.getDefault(), BUNDLE);
    /**
     * Validated option values by key, in insertion order. An absent key means a default applies
     * later. language is mirrored here, but executionMode lives only in its field.
     */
    private final Map<String, String> properties = new LinkedHashMap<>();
    /**
     * COBOL and REQUESTER apply until the matching setters run.
     */
    private String language = "COBOL";
    private String executionMode = REQUESTER;
    /**
     * Set at the start of parse, before any work, so even a parse that throws cannot be repeated
     * on the same instance.
     */
    private boolean parsed;

    @Override
    public Set<String> getSupportedArgs() {
        return SUPPORTED_ARGS;
    }

    @Override
    public void setProperties(Map<String, String> args) throws InvalidPropertyException {
        // Entries are applied in the map's iteration order. The first invalid or unknown key
        // throws, leaving earlier entries already stored.
        for (Map.Entry<String, String> arg : args.entrySet()) {
            String value = arg.getValue();
            switch (arg.getKey()) {
                case "language": setLanguage(value); break;
                case "runtimeCodePage": setRuntimeCodePage(value); break;
                case "requesterPrefix": setRequesterPrefix(value); break;
                case "providerPrefix": setProviderPrefix(value); break;
                case "characterMultiplier": setCharacterMultiplier(value); break;
                case "characterWhiteSpace": setCharacterWhiteSpace(value); break;
                // Both spellings are accepted and stored under the single key characterWhiteSpace.
                case "characterWhitespace": setCharacterWhitespace(value); break;
                case "characterVarying": setCharacterVarying(value); break;
                case "characterVaryingLimit": setCharacterVaryingLimit(value); break;
                case "dataTruncation": setDataTruncation(value); break;
                case "dateTimeFormat": setDateTimeFormat(value); break;
                case "defaultFractionDigits": setDefaultFractionDigits(value); break;
                case "defaultCharacterMaxLength": setDefaultCharacterMaxLength(value); break;
                case "nameTruncation": setNameTruncation(value); break;
                case "generatedCodePage": setGeneratedCodePage(value); break;
                case "wideComp3": setWideComp3(value); break;
                case "inlineMaxOccursLimit": setInlineMaxOccursLimit(value); break;
                case "additionalPropertiesSize": setAdditionalPropertiesSize(value); break;
                case "apiKeyParmNameInHeader": setApiKeyParmNameInHeader(value); break;
                case "apiKeyParmNameInQuery": setApiKeyParmNameInQuery(value); break;
                case "apiKeyParmNameInCookie": setApiKeyParmNameInCookie(value); break;
                case "apiKeyMaxLength": setApiKeyMaxLength(value); break;
                case "operations": setOperations(value); break;
                case "executionMode": setExecutionMode(value); break;
                case "apiName": setApiName(value); break;
                case "requestMediaType": setRequestMediaType(value); break;
                case "responseMediaType": setResponseMediaType(value); break;
                case "defaultRequestMediaType": setDefaultRequestMediaType(value); break;
                case "defaultResponseMediaType": setDefaultResponseMediaType(value); break;
                case "providerExtension": setProviderExtension(value); break;
                case "requesterExtension": setRequesterExtension(value); break;
                case "shortSuffix": setShortSuffix(value); break;
                case "groupSuffix": setGroupSuffix(value); break;
                case "extendFieldNames": setExtendFieldNames(value); break;
                default:
                    throw new InvalidPropertyException(message.getMessage("PARSER_UNSUPPORTED_PROPERTY", arg.getKey()));
            }
        }
    }

    @Override
    public void setLanguage(String language) throws InvalidPropertyException {
        // Null leaves the current language unchanged. For example, "pl/i" upper-cases to "PL/I"
        // and becomes "PLI", while "Cobol" becomes "COBOL".
        if (language == null) {
            return;
        }
        String lang = language.toUpperCase(Locale.ROOT);
        if ("PL/I".equals(lang)) {
            lang = "PLI";
        }
        if (!"COBOL".equals(lang) && !"PLI".equals(lang)) {
            throw invalid("language", language);
        }
        this.language = lang;
        properties.put("language", lang);
    }

    @Override
    public void setUserLocale(String language, String country) {
        // A null country becomes empty, giving a language-only locale.
        message = new Message(Locale.of(language, country == null ? "" : country), BUNDLE);
    }

    @Override
    public void setRuntimeCodePage(String providerCode) throws InvalidPropertyException {
        // Must parse as an integer of at least 1. Values such as "0" or "abc" are rejected, and
        // the trimmed text is stored.
        putNumber("runtimeCodePage", providerCode, 1);
    }

    @Override
    public void setRequesterPrefix(String requestorPrefix) throws InvalidPropertyException {
        // Prefixes are one to three characters, starting with a letter, @, # or $ (see putPrefix).
        putPrefix("requesterPrefix", requestorPrefix);
    }

    @Override
    public void setProviderPrefix(String providerPrefix) throws InvalidPropertyException {
        putPrefix("providerPrefix", providerPrefix);
    }

    @Override
    public void setCharacterMultiplier(String characterMultiplier) throws InvalidPropertyException {
        putNumber("characterMultiplier", characterMultiplier, 1);
    }

    @Override
    public void setCharacterWhiteSpace(String characterWhiteSpace) throws InvalidPropertyException {
        putChoice("characterWhiteSpace", characterWhiteSpace, "TRIM", "PRESERVE", "COLLAPSE");
    }

    @Override
    public void setCharacterWhitespace(String characterWhitespace) throws InvalidPropertyException {
        setCharacterWhiteSpace(characterWhitespace);
    }

    @Override
    public void setCharacterVarying(String characterVarying) throws InvalidPropertyException {
        putChoice("characterVarying", characterVarying, "NO", "NULL", "YES");
    }

    @Override
    public void setCharacterVaryingLimit(String characterVaryingLimit) throws InvalidPropertyException {
        // A minimum of 0 allows zero here, unlike the options checked against 1.
        putNumber("characterVaryingLimit", characterVaryingLimit, 0);
    }

    @Override
    public void setDataTruncation(String stringDataTruncation) throws InvalidPropertyException {
        putChoice("dataTruncation", stringDataTruncation, "ENABLED", "DISABLED");
    }

    @Override
    public void setDateTimeFormat(String defaultDateTimeFormat) throws InvalidPropertyException {
        putChoice("dateTimeFormat", defaultDateTimeFormat, "UNUSED", "PACKED15");
    }

    @Override
    public void setDefaultFractionDigits(String fractionDigits) throws InvalidPropertyException {
        putNumber("defaultFractionDigits", fractionDigits, 0);
    }

    @Override
    public void setDefaultCharacterMaxLength(String defaultCharacterMaxLength) throws InvalidPropertyException {
        putNumber("defaultCharacterMaxLength", defaultCharacterMaxLength, 1);
    }

    @Override
    public void setNameTruncation(String nameTruncation) throws InvalidPropertyException {
        putChoice("nameTruncation", nameTruncation, "DEFAULT", "FRONT_END");
    }

    @Override
    public void setGeneratedCodePage(String generatedCodePage) throws InvalidPropertyException {
        // Accepted only when the running JVM knows a charset by this name. The value is stored as
        // given, not in canonical form.
        if (!Charset.isSupported(generatedCodePage)) {
            throw invalid("generatedCodePage", generatedCodePage);
        }
        properties.put("generatedCodePage", generatedCodePage);
    }

    @Override
    public void setWideComp3(String wideComp3) throws InvalidPropertyException {
        putChoice("wideComp3", wideComp3, "YES", "NO");
    }

    @Override
    public void setInlineMaxOccursLimit(String inlineOccursLimit) throws InvalidPropertyException {
        putNumber("inlineMaxOccursLimit", inlineOccursLimit, 0);
    }

    @Override
    public void setAdditionalPropertiesSize(String additionalSize) throws InvalidPropertyException {
        putNumber("additionalPropertiesSize", additionalSize, 1);
    }

    @Override
    public void setApiKeyParmNameInHeader(String defaultItem) throws InvalidPropertyException {
        putName("apiKeyParmNameInHeader", defaultItem);
    }

    @Override
    public void setApiKeyParmNameInQuery(String defaultItem) throws InvalidPropertyException {
        putName("apiKeyParmNameInQuery", defaultItem);
    }

    @Override
    public void setApiKeyParmNameInCookie(String defaultItem) throws InvalidPropertyException {
        putName("apiKeyParmNameInCookie", defaultItem);
    }

    @Override
    public void setApiKeyMaxLength(String maxLength) throws InvalidPropertyException {
        putNumber("apiKeyMaxLength", maxLength, 1);
    }

    @Override
    public void setOperations(String operations) throws InvalidPropertyException {
        // Stored trimmed; parse splits it on commas with any surrounding spaces, so "getPet ,
        // addPet" selects two operation IDs.
        putName("operations", operations);
    }

    @Override
    public void setExecutionMode(String executionMode) throws InvalidPropertyException {
        // Null becomes empty so it fails the check. The upper-cased mode is kept only in the field
        // and is never passed to the assistant.
        String mode = executionMode == null ? "" : executionMode.toUpperCase(Locale.ROOT);
        if (!PROVIDER.equals(mode) && !REQUESTER.equals(mode)) {
            throw invalid("executionMode", executionMode);
        }
        this.executionMode = mode;
    }

    @Override
    public void setApiName(String apiName) throws InvalidPropertyException {
        putName("apiName", apiName);
    }

    @Override
    public void setRequestMediaType(String mediaType) throws InvalidPropertyException {
        putMediaType("requestMediaType", mediaType);
    }

    @Override
    public void setResponseMediaType(String mediaType) throws InvalidPropertyException {
        putMediaType("responseMediaType", mediaType);
    }

    @Override
    public void setDefaultRequestMediaType(String mediaType) {
        // This and the next three setters store without validation. A null default media type is
        // skipped by selectMediaType, and a null extension adds nothing in memberName.
        properties.put("defaultRequestMediaType", mediaType);
    }

    @Override
    public void setDefaultResponseMediaType(String mediaType) {
        properties.put("defaultResponseMediaType", mediaType);
    }

    @Override
    public void setProviderExtension(String extension) {
        properties.put("providerExtension", extension);
    }

    @Override
    public void setRequesterExtension(String extension) {
        properties.put("requesterExtension", extension);
    }

    @Override
    public void setShortSuffix(String extension) throws InvalidPropertyException {
        putChoice("shortSuffix", extension, "YES", "NO");
    }

    @Override
    public void setGroupSuffix(String extension) throws InvalidPropertyException {
        putChoice("groupSuffix", extension, "YES", "NO");
    }

    @Override
    public void setExtendFieldNames(String value) throws InvalidPropertyException {
        putChoice("extendFieldNames", value, "YES", "NO");
    }

    @Override
    public ParseResult parse(Path specFile) throws InvalidOpenApiDocumentException, DuplicateParseAttemptException,
            OperationProcessingException, InvalidPropertyException {
        // A second call throws before anything is created.
        if (parsed) {
            throw new DuplicateParseAttemptException(message.getMessage("PARSER_DUPLICATE_PARSE"));
        }
        parsed = true;

        File workDirectory;
        try {
            // Every generated file lives under this temporary folder, which the result keeps, with
            // one numbered subfolder per operation.
            workDirectory = Files.createTempDirectory("openapi-parser").toFile();
        } catch (IOException e) {
            throw new OperationProcessingException(message.getMessage("PARSER_UNEXPECTED_ERROR", e.getMessage()), e);
        }
        ParseResultImpl result = new ParseResultImpl(workDirectory);
        result.setSpecFile(specFile.toFile());
        PrintStream log = result.getLogPrintStream();
        message.printMessage(log, "PARSER_START", specFile.getFileName(), executionMode, language);

        // An unreadable document throws out of parse at this point, with the result already marked
        // FAILURE.
        OpenAPI openApi = readDocument(specFile, result, log);
        result.setOpenApi(openApi);
        String apiName = properties.get("apiName");
        // The apiName option takes precedence over the document's title; with neither, the name
        // stays null.
        if (apiName == null && openApi.getInfo() != null) {
            apiName = openApi.getInfo().getTitle();
        }
        result.setApiName(apiName);
        result.setApiVersion(openApi.getInfo() == null ? null : openApi.getInfo().getVersion());
        // Only a version string starting with 3.1 selects the 2020-12 dialect. Versions 3.0.x, a
        // converted Swagger 2.0 document or a missing version all use draft-04.
        OASVersion oasVersion = openApi.getOpenapi() != null && openApi.getOpenapi().startsWith("3.1")
                ? OASVersion.THREEONE : OASVersion.THREEZERO;

        if (oasVersion == OASVersion.THREEZERO) {
            clearTypes(openApi);
        }

        // A null array means every operation is selected.
        String[] requiredOperations = properties.containsKey("operations")
                ? properties.get("operations").split("\\s*,\\s*") : null;
        WildcardMimeTypeValidator.validate(openApi, requiredOperations, result, message);

        // Starts from any warning already recorded by readDocument or the media type validator.
        boolean warnings = result.getParseStatus() == ParseStatus.WARNINGS;
        // Counts only selected operations, starting at 1. The count names the work subfolder and
        // the generated members, so filtering shifts these names.
        int sequence = 0;
        for (Map.Entry<String, PathItem> pathEntry : openApi.getPaths().entrySet()) {
            for (Map.Entry<PathItem.HttpMethod, Operation> opEntry : pathEntry.getValue().readOperationsMap().entrySet()) {
                Operation operation = opEntry.getValue();
                // With a filter set, an operation without an ID never matches and is skipped.
                if (requiredOperations != null && !Arrays.asList(requiredOperations).contains(operation.getOperationId())) {
                    continue;
                }
                sequence++;
                String method = opEntry.getKey().name();
                // The returned pair's key and value become the operation's ID and full ID.
                Map.Entry<String, String> names = NameUtil.generateOperationName(operation.getOperationId(),
                        pathEntry.getKey(), method.toLowerCase(Locale.ROOT), sequence);
                ParsedOperationImpl parsedOperation = new ParsedOperationImpl(names.getKey(), names.getValue(),
                        method, pathEntry.getKey(), operation);
                parsedOperation.setRuntimeCodePage(properties.get("runtimeCodePage"));
                File operationDirectory = new File(workDirectory, String.valueOf(sequence));
                operationDirectory.mkdirs();
                try {
                    int returnCode = processOperation(openApi, oasVersion, pathEntry.getValue(), parsedOperation,
                            sequence, apiName, operationDirectory, log);
                    // A return code of 4 from the assistant marks warnings; 0 does not.
                    warnings |= returnCode == 4;
                    result.getParsedOperations().put(parsedOperation.getOperationId(), parsedOperation);
                    message.printMessage(log, "PARSER_OPERATION_PROCESSED", parsedOperation.getFullOperationId(),
                            method, pathEntry.getKey());
                } catch (OperationProcessingException | InvalidOpenApiDocumentException | IOException | RuntimeException e) {
                    parsedOperation.setFailureReason(e.getMessage());
                    result.getFailedOperations().put(parsedOperation.getOperationId(), parsedOperation);
                    message.printMessage(log, "PARSER_OPERATION_NOT_PROCESSED", parsedOperation.getFullOperationId(),
                            method, pathEntry.getKey(), e.getMessage());
                }
            }
        }

        // For example, three operations with one failing give OPERATION_FAILED, and all three
        // failing give FAILURE. A filter that matches nothing leaves both maps empty and also
        // gives FAILURE.
        if (!result.getFailedOperations().isEmpty()) {
            result.setParseStatus(result.getParsedOperations().isEmpty() ? ParseStatus.FAILURE
                    : ParseStatus.OPERATION_FAILED);
        } else if (result.getParsedOperations().isEmpty()) {
            message.printMessage(log, "PARSER_NO_OPERATIONS", specFile.getFileName());
            result.setParseStatus(ParseStatus.FAILURE);
        } else {
            result.setParseStatus(warnings ? ParseStatus.WARNINGS : ParseStatus.SUCCESS);
        }
        return result;
    }

    /**
     * Reads the document with the swagger parser, resolving every reference. A document that
     * cannot be read sets the status to FAILURE; parser messages about a readable document are
     * logged as warnings.
     */
    private OpenAPI readDocument(Path specFile, ParseResultImpl result, PrintStream log)
            throws InvalidOpenApiDocumentException {
        // Full resolution inlines every $ref, so the later code sees concrete schemas instead of
        // references.
        ParseOptions options = new ParseOptions();
        options.setResolve(true);
        options.setResolveFully(true);
        SwaggerParseResult parseResult = new OpenAPIParser().readLocation(specFile.toUri().toString(), null, options);
        List<String> messages = parseResult.getMessages() == null ? Collections.emptyList() : parseResult.getMessages();
        OpenAPI openApi = parseResult.getOpenAPI();
        // A document without paths is rejected like an unreadable one, because the operation loop
        // iterates the paths.
        if (openApi == null || openApi.getPaths() == null) {
            result.setParseStatus(ParseStatus.FAILURE);
            // The parser messages are joined; when there are none, the file name is reported
            // instead.
            String reason = messages.isEmpty() ? String.valueOf(specFile.getFileName()) : String.join("; ", messages);
            message.printMessage(log, "OPENAPI_DOCUMENT_IN_ERROR", reason);
            throw new InvalidOpenApiDocumentException(message.getMessage("OPENAPI_DOCUMENT_IN_ERROR", reason));
        }
        // Each message of a readable document is logged and sets WARNINGS.
        for (String warning : messages) {
            message.printMessage(log, "PARSER_DOCUMENT_WARNING", warning);
            result.setParseStatus(ParseStatus.WARNINGS);
        }
        return openApi;
    }

    /**
     * Generates the artifacts of one operation into its folder.
     *
     * @return the return code of the assistant (0 or 4)
     */
    private int processOperation(OpenAPI openApi, OASVersion oasVersion, PathItem pathItem,
            ParsedOperationImpl parsedOperation, int sequence, String apiName, File directory, PrintStream log)
            throws OperationProcessingException, IOException, InvalidOpenApiDocumentException {
        Operation operation = parsedOperation.getOperation();
        // One log per operation, named after its ID. It is closed by the try block before being
        // attached as the transformer log.
        File operationLog = new File(directory, parsedOperation.getOperationId() + ".log");
        int returnCode;
        try (PrintStream opLog = new PrintStream(operationLog, StandardCharsets.UTF_8)) {
            message.printMessage(opLog, "PARSER_OPERATION_START", parsedOperation.getFullOperationId(),
                    parsedOperation.getMethod(), parsedOperation.getPath());

            // request schema: parameters of the path item and the operation, security keys, body
            JsonSchemaWrapper request = new JsonSchemaWrapper(oasVersion, message);
            // Path-item parameters are added first, then the operation's own parameters, without
            // merging the two lists.
            List<Parameter> parameters = new ArrayList<>();
            if (pathItem.getParameters() != null) {
                parameters.addAll(pathItem.getParameters());
            }
            if (operation.getParameters() != null) {
                parameters.addAll(operation.getParameters());
            }
            for (Parameter parameter : parameters) {
                // A parameter counts as required only when its required flag is explicitly true;
                // null counts as optional.
                request.addParameters(opLog, parameter.getName(), parameter.getIn(),
                        Boolean.TRUE.equals(parameter.getRequired()), parameterSchema(parameter));
            }
            // Runs before the body is added. It records the security schemes and, for a requester,
            // adds API key parameters.
            addApiKeys(openApi, parsedOperation, request, opLog);
            // Only a body with at least one media type contributes. selectMediaType then picks a
            // key that exists, so the get below finds content.
            if (operation.getRequestBody() != null && operation.getRequestBody().getContent() != null
                    && !operation.getRequestBody().getContent().isEmpty()) {
                Content content = operation.getRequestBody().getContent();
                String mediaType = selectMediaType(content, properties.get("requestMediaType"),
                        properties.get("defaultRequestMediaType"));
                parsedOperation.setRequestMediaType(mediaType);
                request.setRequestBody(content.get(mediaType).getSchema());
            }

            // response schema: one body per status code, and the response headers
            JsonSchemaWrapper response = new JsonSchemaWrapper(oasVersion, message);
            // Each status code with content adds one body keyed by that code. Headers are added
            // per response through addHeaders.
            if (operation.getResponses() != null) {
                for (Map.Entry<String, ApiResponse> code : operation.getResponses().entrySet()) {
                    ApiResponse apiResponse = code.getValue();
                    if (apiResponse.getContent() != null && !apiResponse.getContent().isEmpty()) {
                        String mediaType = selectMediaType(apiResponse.getContent(),
                                properties.get("responseMediaType"), properties.get("defaultResponseMediaType"));
                        parsedOperation.getResponseMediaType().put(code.getKey(), mediaType);
                        response.setResponseBody(code.getKey(), apiResponse.getContent().get(mediaType).getSchema());
                    }
                    if (apiResponse.getHeaders() != null) {
                        Map<String, Object> headers = new LinkedHashMap<>();
                        for (Map.Entry<String, Header> header : apiResponse.getHeaders().entrySet()) {
                            headers.put(header.getKey(), header.getValue().getSchema());
                        }
                        response.addHeaders(headers);
                    }
                }
            }

            String name = parsedOperation.getOperationId();
            File requestSchema = new File(directory, NameUtil.generateReqJsonName(name));
            File responseSchema = new File(directory, NameUtil.generateRespJsonName(name));
            // The schema files are written either way. These flags only decide whether a generated
            // structure is looked up afterwards.
            boolean hasRequest = request.isJSONSchemaRequired(true);
            boolean hasResponse = response.isJSONSchemaRequired(false);
            Files.write(requestSchema.toPath(), request.toJson(opLog, true).getBytes(StandardCharsets.UTF_8));
            Files.write(responseSchema.toPath(), response.toJson(opLog, false).getBytes(StandardCharsets.UTF_8));
            parsedOperation.setRequestJsonSchema(requestSchema.getName(), requestSchema);
            parsedOperation.setResponseJsonSchema(responseSchema.getName(), responseSchema);

            // language structures and transformer from the assistant
            boolean provider = PROVIDER.equals(executionMode);
            // The prefix can be null when the option was never set; it is passed on unchanged.
            String prefix = properties.get(provider ? "providerPrefix" : "requesterPrefix");
            // Request and response members share the prefix and sequence and differ only in the
            // type letter, Q or P.
            String requestMember = NameUtil.generateRequesterName(prefix, sequence, ArtifactType.Q);
            String responseMember = NameUtil.generateRequesterName(prefix, sequence, ArtifactType.P);
            File structures = new File(directory, "structures");
            structures.mkdirs();
            File wsbind = new File(directory, NameUtil.generateWsBindName(name));
            File assistantLog = new File(directory, "assistant.log");
            returnCode = runAssistant(requestSchema, responseSchema, requestMember, responseMember, structures,
                    wsbind, assistantLog, opLog, log);
            // The assistant's own log is appended to the operation log so one file holds the whole
            // run.
            if (assistantLog.exists()) {
                opLog.print(new String(Files.readAllBytes(assistantLog.toPath()), StandardCharsets.UTF_8));
            }
            // Even with a return code of 0 or 4, a missing bind file fails the operation.
            if (!wsbind.exists()) {
                throw new OperationProcessingException(message.getMessage("PARSER_NO_TRANSFORMER", name));
            }
            parsedOperation.setTransformer(wsbind.getName(), wsbind);
            String extension = properties.get(provider ? "providerExtension" : "requesterExtension");
            // A member that cannot be found is skipped without error.
            if (hasRequest) {
                File member = findMember(structures, requestMember);
                if (member != null) {
                    parsedOperation.setRequestDataStructure(memberName(member, extension), member);
                }
            }
            if (hasResponse) {
                File member = findMember(structures, responseMember);
                if (member != null) {
                    parsedOperation.setResponseDataStructure(memberName(member, extension), member);
                }
            }

            // Only a requester gets the API information structure.
            if (!provider) {
                writeApiInfo(parsedOperation, sequence, prefix, apiName, structures, extension);
            }
            writeMappings(parsedOperation, directory, request, hasRequest, response, provider);
            message.printMessage(opLog, "PARSER_OPERATION_END", parsedOperation.getFullOperationId(), returnCode);
        }
        // Attached only after the try block has closed and flushed the log.
        parsedOperation.setTransformerLog(operationLog);
        return returnCode;
    }

    /**
     * Runs DFHJS2LS on the two schemas. Return codes 0 and 4 are success; any other return code
     * fails the operation with the assistant's error messages.
     */
    private int runAssistant(File requestSchema, File responseSchema, String requestMember, String responseMember,
            File structures, File wsbind, File assistantLog, PrintStream opLog, PrintStream log)
            throws OperationProcessingException {
        IAssistantParameters parameters = Factory.createAssistantParameters();
        parameters.setParamJSON_SCHEMA_REQUEST(requestSchema.getAbsolutePath());
        parameters.setParamJSON_SCHEMA_RESPONSE(responseSchema.getAbsolutePath());
        // the assistant is given the first six characters of each member name as its prefix
        parameters.setParamREQMEM(requestMember.substring(0, 6));
        parameters.setParamRESPMEM(responseMember.substring(0, 6));
        parameters.setParamPDSLIB(structures.getAbsolutePath());
        parameters.setParamWSBIND(wsbind.getAbsolutePath());
        parameters.setParamLOGFILE(assistantLog.getAbsolutePath());
        // the assistant names the language of Enterprise PL/I structures PLI-ENTERPRISE
        parameters.setParamLANG("PLI".equals(language) ? "PLI-ENTERPRISE" : language);
        // The mapping level and the additional-properties settings are fixed. The two limits fall
        // back to 32767 when their options are unset.
        parameters.setParamMAPPING_LEVEL("4.3");
        parameters.setParamINLINE_MAXOCCURS_LIMIT(properties.getOrDefault("inlineMaxOccursLimit", "32767"));
        parameters.setParamCHAR_VARYING_LIMIT(properties.getOrDefault("characterVaryingLimit", "32767"));
        parameters.setParamADDITIONAL_PROPERTIES_MAX("20");
        parameters.setParamADDITIONAL_PROPERTIES_DEFAULT("FALSE");
        // Options that were never set are passed as null.
        parameters.setParamCCSID(properties.get("runtimeCodePage"));
        parameters.setParamPDSCP(properties.get("generatedCodePage"));
        parameters.setParamCHAR_MULTIPLIER(properties.get("characterMultiplier"));
        parameters.setParamCHAR_WHITESPACE(properties.get("characterWhiteSpace"));
        parameters.setParamCHAR_VARYING(properties.get("characterVarying"));
        parameters.setParamDATA_TRUNCATION(properties.get("dataTruncation"));
        parameters.setParamDATETIME(properties.get("dateTimeFormat"));
        parameters.setParamDEFAULT_CHAR_MAXLENGTH(properties.get("defaultCharacterMaxLength"));
        parameters.setParamNAME_TRUNCATION(properties.get("nameTruncation"));
        parameters.setParamWIDE_COMP3(properties.get("wideComp3"));
        parameters.setParamADDITIONAL_PROPERTIES_SIZE(properties.get("additionalPropertiesSize"));
        parameters.setDisableUseOfContainers(true);
        IAssistantResponse response;
        try {
            response = Factory.createJSONAssistant().DFHJS2LS(parameters);
        } catch (RuntimeException e) {
            CicsAssistantException cause = new CicsAssistantException(e.getMessage(), e);
            throw new OperationProcessingException(message.getMessage("PARSER_ASSISTANT_FAILED", e.getMessage()), cause);
        }
        // All assistant messages go to the operation log. The main log gets only a line for a
        // failing return code.
        for (String assistantMessage : response.getAllMessages()) {
            message.output(opLog, assistantMessage);
        }
        int returnCode = response.getReturnCode();
        // For example, a return code of 8 throws with the joined error messages, while 4 is
        // returned and makes parse report WARNINGS.
        if (returnCode != 0 && returnCode != 4) {
            String reason = String.join(" ", response.getErrorMessages());
            message.printMessage(log, "PARSER_ASSISTANT_RC", returnCode, reason);
            throw new OperationProcessingException(message.getMessage("PARSER_ASSISTANT_RC", returnCode, reason));
        }
        return returnCode;
    }

    /**
     * Writes the API information structure of a requester operation through the language's
     * template.
     */
    private void writeApiInfo(ParsedOperationImpl parsedOperation, int sequence, String prefix, String apiName,
            File structures, String extension) throws OperationProcessingException, IOException {
        String member = NameUtil.generateRequesterName(prefix, sequence, ArtifactType.I);
        // An operation without a request body has no media type, so an empty string of length 0 is
        // used.
        String mediaType = parsedOperation.getRequestMediaType() == null ? "" : parsedOperation.getRequestMediaType();
        String name = apiName == null ? "" : apiName;
        Map<String, String> values = new LinkedHashMap<>();
        values.put(TemplateVarEnum.INTERFACE_NAME.name(), member);
        values.put(TemplateVarEnum.FULL_OPERATION_ID.name(), parsedOperation.getFullOperationId());
        values.put(TemplateVarEnum.APINAME.name(), name);
        values.put(TemplateVarEnum.APINAME_LENGTH.name(), String.valueOf(name.length()));
        values.put(TemplateVarEnum.APIPATH.name(), parsedOperation.getPath());
        // Lengths count Java characters; for example, the path /pets/{petId} gives 13.
        values.put(TemplateVarEnum.APIPATH_LENGTH.name(), String.valueOf(parsedOperation.getPath().length()));
        values.put(TemplateVarEnum.APIMETHOD.name(), parsedOperation.getMethod());
        values.put(TemplateVarEnum.APIMETHOD_LENGTH.name(), String.valueOf(parsedOperation.getMethod().length()));
        values.put(TemplateVarEnum.APIOPERATION.name(), parsedOperation.getOperationId());
        values.put(TemplateVarEnum.APIOPERATION_LENGTH.name(), String.valueOf(parsedOperation.getOperationId().length()));
        values.put(TemplateVarEnum.APIMEDIA_TYPE.name(), mediaType);
        values.put(TemplateVarEnum.APIMEDIA_TYPE_LENGTH.name(), String.valueOf(mediaType.length()));
        TemplateProccessor template = "PLI".equals(language) ? new PLITemplate() : new CobolTemplate();
        template.replaceAndCreate(parsedOperation, values, structures.getAbsolutePath(), member,
                properties.get("generatedCodePage"));
        // The member is expected to have been written under its own name in the structures folder.
        File written = new File(structures, member);
        parsedOperation.setApiInfoDataStructure(memberName(written, extension), written);
    }

    /**
     * Writes the request mapping (request.yaml), the response mapping that selects the response
     * by status code (response_mapping.yaml) and one mapping per status code
     * (response_CODE.yaml), each as a list of <code>mappings</code> that name a target and its
     * <code>template</code>, <code>expression</code> or nested <code>mappings</code>. A provider
     * maps the HTTP request ($pathParameters, $queryParameters, $headers, $cookies, $body) to the
     * program's data (message) and the program's data ($zosAssetResponse) to the HTTP response
     * body; a requester maps the program's data ($zosAssetRequest) to the parts of the HTTP request
     * (pathParameters, queryParameters, headers, cookies, body) and the HTTP response ($body) to
     * the program's data. A requester picks the response mapping by the endpoint's status code
     * (httpStatusCode), the default response (condition true) for any other code.
     */
    private void writeMappings(ParsedOperationImpl parsedOperation, File directory, JsonSchemaWrapper request,
            boolean hasRequest, JsonSchemaWrapper response, boolean provider) throws IOException {
        // The document start marker is disabled so each file begins with its version key.
        ObjectMapper yaml = new ObjectMapper(new YAMLFactory().disable(YAMLGenerator.Feature.WRITE_DOC_START_MARKER));
        Operation operation = parsedOperation.getOperation();
        if (hasRequest) {
            Map<String, Object> target = new LinkedHashMap<>();
            List<Parameter> parameters = operation.getParameters() == null ? Collections.emptyList()
                    : operation.getParameters();
            // One group per ParameterType, in enum order, and only when the group has parameters.
            // A provider path parameter petId maps to {{$pathParameters.petId}}. A requester
            // instead targets pathParameters and reads from the program data under the type's JSON
            // name.
            for (ParameterType type : ParameterType.values()) {
                Map<String, Object> fields = new LinkedHashMap<>();
                for (Parameter parameter : parameters) {
                    if (type.getType().equals(parameter.getIn())) {
                        fields.put(parameter.getName(), provider
                                ? "{{$" + sourceOf(type) + "." + parameter.getName() + "}}"
                                : "{{$zosAssetRequest." + type.getNameInJson(true) + "." + parameter.getName() + "}}");
                    }
                }
                if (!fields.isEmpty()) {
                    target.put(provider ? type.getNameInJson(true) : sourceOf(type), fields);
                }
            }
            // The body source has no braces, so mappings() writes it as an expression, not a
            // template.
            if (request.getRequestBody() != null) {
                target.put(provider ? "requestBody" : "body", provider ? "$body" : "$zosAssetRequest.requestBody");
            }
            Map<String, Object> mapping = new LinkedHashMap<>();
            mapping.put("version", "1.2");
            // A provider nests every target under a single message target.
            mapping.put("mappings", mappings(provider ? Collections.singletonMap("message", target) : target));
            File file = new File(directory, "request.yaml");
            yaml.writeValue(file, mapping);
            parsedOperation.setRequestMapping(file.getName(), file);
        }

        Map<String, Object> selection = new LinkedHashMap<>();
        selection.put("version", "1.0");
        boolean first = true;
        // Keys look like responseCode404 or responseCodeDef. Stripping the prefix gives 404 or
        // Def, and Def is sent as HTTP 200.
        for (String code : response.getResponseBodies().keySet()) {
            String statusCode = code.substring("responseCode".length());
            String httpCode = "Def".equals(statusCode) ? "200" : statusCode;
            String fileName = "response_" + statusCode + ".yaml";
            Map<String, Object> condition = new LinkedHashMap<>();
            // For a provider with codes 200 and 404, the first code gets condition true and later
            // codes test $exists($zosAssetResponse.responseCode404). Every provider entry also
            // gets httpStatusCode. A requester gives only Def a condition, which is true, and
            // gives the other codes only httpStatusCode.
            if (provider || "Def".equals(statusCode)) {
                condition.put("condition", first || !provider ? Boolean.TRUE : "$exists($zosAssetResponse." + code + ")");
            }
            if (provider || !"Def".equals(statusCode)) {
                condition.put("httpStatusCode", Integer.valueOf(httpCode));
            }
            selection.put(fileName, condition);
            first = false;

            Map<String, Object> mapping = new LinkedHashMap<>();
            mapping.put("version", "1.2");
            // A provider fills the body from the program's field for the code; a requester fills
            // that field from $body.
            mapping.put("mappings", mappings(provider ? Collections.singletonMap("body", "$zosAssetResponse." + code)
                    : Collections.singletonMap(code, "$body")));
            File file = new File(directory, fileName);
            yaml.writeValue(file, mapping);
            parsedOperation.addResponseMapping(statusCode, fileName, file);
        }
        // Written after the per-code files. With no response bodies it holds only the version.
        File file = new File(directory, "response_mapping.yaml");
        yaml.writeValue(file, selection);
        parsedOperation.setResponseMapping(file.getName(), file);
    }

    /**
     * The list form of a mapping: one entry per target, with a "{{...}}" source as its
     * template, any other source as its expression and a nested map as its mappings.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> mappings(Map<String, Object> targets) {
        // For example, {message: {pathParameters: {petId: "{{$pathParameters.petId}}"},
        // requestBody: "$body"}} becomes a list whose message entry holds nested mappings, ending
        // in {petId: {template: ...}} and {requestBody: {expression: "$body"}}.
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Object> target : targets.entrySet()) {
            Object source = target.getValue();
            list.add(Collections.singletonMap(target.getKey(), source instanceof Map
                    ? Collections.singletonMap("mappings", mappings((Map<String, Object>) source))
                    : Collections.singletonMap(((String) source).startsWith("{{") ? "template" : "expression", source)));
        }
        return list;
    }

    /**
     * A requester's API keys of the operation's security schemes are added as request
     * parameters, named by the apiKeyParmNameIn... options and limited to apiKeyMaxLength.
     */
    private void addApiKeys(OpenAPI openApi, ParsedOperationImpl parsedOperation, JsonSchemaWrapper request,
            PrintStream opLog) throws OperationProcessingException {
        // Scheme definitions come from the components; without them no scheme can match.
        Map<String, SecurityScheme> schemes = openApi.getComponents() == null
                || openApi.getComponents().getSecuritySchemes() == null ? Collections.emptyMap()
                        : openApi.getComponents().getSecuritySchemes();
        // Operation-level security replaces document-level security, and a non-null empty list
        // selects no schemes.
        List<SecurityRequirement> requirements = parsedOperation.getOperation().getSecurity() != null
                ? parsedOperation.getOperation().getSecurity() : openApi.getSecurity();
        Map<String, SecurityScheme> used = new LinkedHashMap<>();
        if (requirements != null) {
            for (SecurityRequirement requirement : requirements) {
                for (String schemeName : requirement.keySet()) {
                    // Requirement names not defined in the components are ignored.
                    if (schemes.containsKey(schemeName)) {
                        used.put(schemeName, schemes.get(schemeName));
                    }
                }
            }
        }
        // Recorded in both modes, but only a requester turns API keys into parameters.
        parsedOperation.setSecuritySchemes(used);
        if (PROVIDER.equals(executionMode)) {
            return;
        }
        for (SecurityScheme scheme : used.values()) {
            if (scheme.getType() == SecurityScheme.Type.APIKEY && scheme.getIn() != null) {
                String in = scheme.getIn().toString();
                // The location picks the option name; for example, query gives
                // apiKeyParmNameInQuery, which falls back to the scheme's own parameter name when
                // unset.
                String option = "apiKeyParmNameIn" + Character.toUpperCase(in.charAt(0)) + in.substring(1);
                String name = properties.getOrDefault(option, scheme.getName());
                StringSchema key = new StringSchema();
                key.setMaxLength(Integer.valueOf(properties.getOrDefault("apiKeyMaxLength", DEFAULT_API_KEY_MAX_LENGTH)));
                // API key parameters are always added as required.
                request.addParameters(opLog, name, in, true, key);
            }
        }
    }

    /**
     * The swagger models record a schema's type also in the OpenAPI 3.1 "types" list; a 3.0
     * document has no such keyword, so it is cleared before the schemas are written.
     */
    private static void clearTypes(OpenAPI openApi) {
        // An identity set ensures each schema object is visited once, which stops shared or
        // self-referencing schemas from recursing forever.
        Set<Schema<?>> visited = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (PathItem pathItem : openApi.getPaths().values()) {
            List<Parameter> parameters = new ArrayList<>();
            if (pathItem.getParameters() != null) {
                parameters.addAll(pathItem.getParameters());
            }
            for (Operation operation : pathItem.readOperations()) {
                if (operation.getParameters() != null) {
                    parameters.addAll(operation.getParameters());
                }
                if (operation.getRequestBody() != null && operation.getRequestBody().getContent() != null) {
                    operation.getRequestBody().getContent().values().forEach(m -> clearTypes(m.getSchema(), visited));
                }
                if (operation.getResponses() != null) {
                    for (ApiResponse response : operation.getResponses().values()) {
                        if (response.getContent() != null) {
                            response.getContent().values().forEach(m -> clearTypes(m.getSchema(), visited));
                        }
                        if (response.getHeaders() != null) {
                            response.getHeaders().values().forEach(h -> clearTypes(h.getSchema(), visited));
                        }
                    }
                }
            }
            // The parameters of every operation on the path item are gathered and cleared together
            // with the path-level ones.
            parameters.forEach(p -> clearTypes(p.getSchema(), visited));
        }
    }

    private static void clearTypes(Schema<?> schema, Set<Schema<?>> visited) {
        if (schema == null || !visited.add(schema)) {
            return;
        }
        schema.setTypes(null);
        if (schema.getProperties() != null) {
            schema.getProperties().values().forEach(s -> clearTypes(s, visited));
        }
        clearTypes(schema.getItems(), visited);
        clearTypes(schema.getNot(), visited);
        // additionalProperties can also be a Boolean; only a schema is followed.
        if (schema.getAdditionalProperties() instanceof Schema) {
            clearTypes((Schema<?>) schema.getAdditionalProperties(), visited);
        }
        // All three composition lists are followed, skipping any that are null.
        for (List<Schema> composed : Arrays.asList(schema.getAllOf(), schema.getAnyOf(), schema.getOneOf())) {
            if (composed != null) {
                composed.forEach(s -> clearTypes(s, visited));
            }
        }
    }

    private static Schema<?> parameterSchema(Parameter parameter) {
        if (parameter.getSchema() != null) {
            return parameter.getSchema();
        }
        // With no schema, the first media type's schema of the parameter content is used; with
        // neither, a plain string schema.
        if (parameter.getContent() != null && !parameter.getContent().isEmpty()) {
            return parameter.getContent().values().iterator().next().getSchema();
        }
        return new StringSchema();
    }

    private static String sourceOf(ParameterType type) {
        // The default branch covers Cookies and any other constant.
        switch (type) {
            case PathParameters: return "pathParameters";
            case QueryParameters: return "queryParameters";
            case Headers: return "headers";
            default: return "cookies";
        }
    }

    /**
     * The configured media type is used when the content has it, then application/json, then the
     * configured default, then the first media type listed.
     */
    private static String selectMediaType(Content content, String configured, String defaultType) {
        // For example, content of text/plain and application/xml, with no configured type and
        // default application/xml, gives application/xml. The content must not be empty, which
        // both callers check first.
        if (configured != null && content.containsKey(configured)) {
            return configured;
        }
        if (content.containsKey(APPLICATION_JSON)) {
            return APPLICATION_JSON;
        }
        if (defaultType != null && content.containsKey(defaultType)) {
            return defaultType;
        }
        return content.keySet().iterator().next();
    }

    /** Finds the member the assistant generated for a name, which starts with its six-character prefix. */
    private static File findMember(File structures, String member) {
        // listFiles returns null when the folder is missing. Sorting makes the choice predictable:
        // the lowest name among the matches wins.
        File[] files = structures.listFiles((dir, name) -> name.startsWith(member.substring(0, 6)));
        if (files == null || files.length == 0) {
            return null;
        }
        Arrays.sort(files);
        return files[0];
    }

    private static String memberName(File member, String extension) {
        if (extension == null || extension.isEmpty()) {
            return member.getName();
        }
        // For example, member API01Q01 with extension cpy or .cpy gives API01Q01.cpy.
        return member.getName() + (extension.startsWith(".") ? extension : "." + extension);
    }

    private void putNumber(String key, String value, int minimum) throws InvalidPropertyException {
        try {
            // A null value or an out-of-range integer throws inside the try, and both are reported
            // as invalid. For example, " 8 " is stored as "8".
            if (Integer.parseInt(value.trim()) < minimum) {
                throw invalid(key, value);
            }
        } catch (NumberFormatException | NullPointerException e) {
            throw invalid(key, value);
        }
        properties.put(key, value.trim());
    }

    private void putChoice(String key, String value, String... choices) throws InvalidPropertyException {
        // Case-insensitive; "trim" is stored as TRIM.
        String upper = value == null ? null : value.trim().toUpperCase(Locale.ROOT);
        if (upper == null || !Arrays.asList(choices).contains(upper)) {
            throw invalid(key, value);
        }
        properties.put(key, upper);
    }

    private void putPrefix(String key, String value) throws InvalidPropertyException {
        // For example, API and @1 pass, while 1AB and ABCD fail. The value keeps its original
        // case.
        if (value == null || !value.matches("[A-Za-z@#$][A-Za-z0-9@#$]{0,2}")) {
            throw invalid(key, value);
        }
        properties.put(key, value);
    }

    private void putName(String key, String value) throws InvalidPropertyException {
        if (value == null || value.trim().isEmpty()) {
            throw invalid(key, value);
        }
        properties.put(key, value.trim());
    }

    private void putMediaType(String key, String value) throws InvalidPropertyException {
        if (value == null || !value.matches("[\\w.+-]+/[\\w.+-]+")) {
            throw invalid(key, value);
        }
        properties.put(key, value);
    }

    /**
     * Returns the exception for the caller to throw; the message takes the value first, then the
     * key.
     */
    private InvalidPropertyException invalid(String key, String value) {
        return new InvalidPropertyException(message.getMessage("PARSER_INVALID_PROPERTY", value, key));
    }
}
