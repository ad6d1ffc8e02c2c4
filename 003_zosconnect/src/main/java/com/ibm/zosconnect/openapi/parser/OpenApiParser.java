package com.ibm.zosconnect.openapi.parser;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

/**
 * Interface describing the parser which can be used to process OpenAPI 3
 * documents and generate artifacts from them.
 * <p>
 * Instances of the OpenApiParser can be created using the OpenApiParserFactory
 * class.
 * <p>
 * 1.0 Synopsis
 * <p>
 * 
 * <pre>
 *      OpenApiParser parser = OpenApiParserFactory.getInstance();
 *      parser.setProperties(args);
 *      ParseResult result = parser.parse(openApiFilePath);
 * </pre>
 *
 * 2.0 Parser Properties
 * <p>
 * The behavior of the OpenApiParser parser is determined by a number of
 * properties that should be set before the parse() method is executed, either
 * individually through the setters of this interface or together through
 * setProperties().
 */
public interface OpenApiParser {

    /**
     * Interface fields are implicitly public, static and final, so this notice is visible to every
     * implementing class. A parser is meant to be configured by the setters or setProperties() and
     * then used for one parse() call, because a repeated call can raise
     * DuplicateParseAttemptException.
     */
    static final String copyright_notice = "\nExample Corp Confidential. PID 5655-CE5. Copyright Example Corp. 2021\n";

    /**
     * Get the set of currently supported property keys.
     * 
     * @return a Set of the currently supported property keys.
     */
    abstract Set<String> getSupportedArgs();

    /**
     * Set the parser properties using a Map (String, String) of key-value pairs.
     *
     * This is a convenience method which should normally be called before the
     * parsing of a document. The properties can also be set individually.
     * 
     * @param args a map which can used to set multiple parser properties at once.
     * @throws InvalidPropertyException if keys or values are not valid
     */
    abstract void setProperties(final Map<String, String> args) throws InvalidPropertyException;

    /**
     * Set the language used to report messages.
     * 
     * @param language the preferred language
     * @throws InvalidPropertyException if the specified language is not valid.
     */
    abstract void setLanguage(final String language) throws InvalidPropertyException;

    /**
     * Configures the parser for the specified language and country locale.
     * 
     * @param language the preferred language
     * @param country  the preferred country
     */
    abstract void setUserLocale(final String language, final String country);

    /**
     * Set the code page of the runtime environment.
     * 
     * @param providerCode the code page of the runtime environment (e.g. ASCII or
     *                     EBCDIC)
     * @throws InvalidPropertyException if the code page is not valid.
     */
    abstract void setRuntimeCodePage(final String providerCode) throws InvalidPropertyException;

    /**
     * Set the prefix to be used for requester data structure names.
     * 
     * @param requestorPrefix the prefix to be used for data structure names.
     * @throws InvalidPropertyException if the prefix is not valid
     */
    abstract void setRequesterPrefix(final String requestorPrefix) throws InvalidPropertyException;

    /**
     * Set the prefix to be used for provider data structure names.
     * 
     * @param providerPrefix the prefix to be used for data structure names.
     * @throws InvalidPropertyException if the prefix is not valid
     */
    abstract void setProviderPrefix(final String providerPrefix) throws InvalidPropertyException;

    /**
     * Set the multiplier for the length of character fields.
     * 
     * @param characterMultiplier the factor used to define the field length
     * @throws InvalidPropertyException if the multiplier is not valid
     */
    abstract void setCharacterMultiplier(final String characterMultiplier) throws InvalidPropertyException;

    /**
     * Control whether trailing white space of character fields is removed.
     * 
     * @param characterWhiteSpace control whether trailing whitespace should be
     *                            removed.
     * @throws InvalidPropertyException if the value is not valid.
     */
    abstract void setCharacterWhiteSpace(final String characterWhiteSpace) throws InvalidPropertyException;

    /**
     * Control whether trailing white space of character fields is removed.
     * 
     * @param characterWhitespace control whether trailing whitespace should be
     *                            removed.
     * @throws InvalidPropertyException if the value is not valid.
     */
    abstract void setCharacterWhitespace(final String characterWhitespace) throws InvalidPropertyException;

    /**
     * Control how VARYING strings are represented.
     * 
     * @param characterVarying the representation of VARYING strings
     * @throws InvalidPropertyException if the value is not valid.
     */
    abstract void setCharacterVarying(final String characterVarying) throws InvalidPropertyException;

    /**
     * Set the limit used for VARYING strings.
     * 
     * @param characterVaryingLimit the limit used for VARYING strings.
     * @throws InvalidPropertyException if the value is not valid.
     */
    abstract void setCharacterVaryingLimit(final String characterVaryingLimit) throws InvalidPropertyException;

    /**
     * Set the data truncation rules to be applied.
     * 
     * @param stringDataTruncation a string indicating the truncation rules.
     * @throws InvalidPropertyException if the value is not valid.
     */
    abstract void setDataTruncation(final String stringDataTruncation) throws InvalidPropertyException;

    /**
     * Set the preferred date/time format.
     * 
     * @param defaultDateTimeFormat the date/time format
     * @throws InvalidPropertyException if the value is not valid.
     */
    abstract void setDateTimeFormat(final String defaultDateTimeFormat) throws InvalidPropertyException;

    /**
     * Set the default number of fraction digits for numeric types.
     * 
     * @param fractionDigits A string enumerating the number of fraction digits
     * @throws InvalidPropertyException if the value is not valid.
     */
    abstract void setDefaultFractionDigits(final String fractionDigits) throws InvalidPropertyException;

    /**
     * Set the default maximum character length.
     * 
     * @param defaultCharacterMaxLength the default maximum character length
     * @throws InvalidPropertyException if the value is not valid.
     */
    abstract void setDefaultCharacterMaxLength(final String defaultCharacterMaxLength)
            throws InvalidPropertyException;

    /**
     * Controls the truncation of property names generated in data structures
     * 
     * @param nameTruncation whether names should be truncated
     * @throws InvalidPropertyException if the value is not valid.
     */
    abstract void setNameTruncation(final String nameTruncation) throws InvalidPropertyException;

    /**
     * Sets code page of the generated artifacts.
     * 
     * @param codePage the code page of the generated artifacts.
     * @throws InvalidPropertyException if the value is not valid.
     */
    abstract void setGeneratedCodePage(final String codePage) throws InvalidPropertyException;

    /**
     * Control the use of wide COMP-3 items.
     * 
     * @param wideComp3 whether wide COMP-3 items should be generated
     * @throws InvalidPropertyException if the value is not valid.
     */
    abstract void setWideComp3(final String wideComp3) throws InvalidPropertyException;

    /**
     * Set the limit for inline OCCURS clauses.
     * 
     * @param inlineOccursLimit the limit for inline OCCURS clauses.
     * @throws InvalidPropertyException if inlineOccursLimit is not a valid number
     */
    abstract void setInlineMaxOccursLimit(final String inlineOccursLimit) throws InvalidPropertyException;

    /**
     * Set the size used for additional properties.
     * 
     * @param additionalSize the size used for additional properties.
     * @throws InvalidPropertyException if additionalSize is not a valid number
     */
    abstract void setAdditionalPropertiesSize(final String additionalSize) throws InvalidPropertyException;

    /**
     * Set the parameter name used for an apiKey in: header.
     * 
     * @param defaultItem the parameter name of the apiKey
     * @throws InvalidPropertyException if the name is not valid
     */
    abstract void setApiKeyParmNameInHeader(final String defaultItem) throws InvalidPropertyException;

    /**
     * Set the parameter name used for an apiKey in: query.
     * 
     * @param defaultItem the parameter name of the apiKey
     * @throws InvalidPropertyException if the name is not valid
     */
    abstract void setApiKeyParmNameInQuery(final String defaultItem) throws InvalidPropertyException;

    /**
     * Set the parameter name used for an apiKey in: cookie.
     * 
     * @param defaultItem the parameter name of the apiKey
     * @throws InvalidPropertyException if the name is not valid
     */
    abstract void setApiKeyParmNameInCookie(final String defaultItem) throws InvalidPropertyException;

    /**
     * Set the maximum length of an apiKey.
     * 
     * @param maxLength the length of the apiKey
     * @throws InvalidPropertyException if the value is not valid
     */
    abstract void setApiKeyMaxLength(final String maxLength) throws InvalidPropertyException;

    /**
     * Set operations to be processed.
     * 
     * @param operations the operations to be selected.
     * @throws InvalidPropertyException if the value is not valid
     */
    abstract void setOperations(final String operations) throws InvalidPropertyException;

    /**
     * Set the execution mode.
     * 
     * @param executionMode the execution mode.
     * @throws InvalidPropertyException if the value is not valid
     */
    abstract void setExecutionMode(final String executionMode) throws InvalidPropertyException;

    /**
     * Setting of the API name.
     * 
     * @param apiName the name of the API.
     * @throws InvalidPropertyException if the name is not valid
     */
    abstract void setApiName(final String apiName) throws InvalidPropertyException;

    /**
     * Set a media type for the requestBody
     * 
     * @param mediaType the name of the media type for the request.
     * @throws InvalidPropertyException if the media type is not valid
     */
    abstract void setRequestMediaType(final String mediaType) throws InvalidPropertyException;

    /**
     * Set a media type for the responseBody
     * 
     * @param mediaType the name of the media type for the response.
     * @throws InvalidPropertyException if the media type is not valid
     */
    abstract void setResponseMediaType(final String mediaType) throws InvalidPropertyException;

    /**
     * Set a default media type for the requestBody.
     * 
     * @param mediaType the default name of the media type for the request.
     */
    abstract void setDefaultRequestMediaType(final String mediaType);

    /**
     * Set a default media type for the responseBody.
     * 
     * @param mediaType the default name of the media type for the response.
     */
    abstract void setDefaultResponseMediaType(final String mediaType);

    /**
     * Set the extension for provider.
     * 
     * @param extension default extension for provider.
     */
    abstract void setProviderExtension(final String extension);

    /**
     * Set the extension for requester.
     * 
     * @param extension default extension for requester.
     */
    abstract void setRequesterExtension(final String extension);

    /**
     * Set suffix for short names.
     * 
     * @param extension suffix for short names.
     * @throws InvalidPropertyException if the suffix is not valid
     */
    abstract void setShortSuffix(final String extension) throws InvalidPropertyException;

    /**
     * Set suffix for group names.
     * 
     * @param extension suffix for group names.
     * @throws InvalidPropertyException if the suffix is not valid
     */
    abstract void setGroupSuffix(final String extension) throws InvalidPropertyException;
    
    /**
     * Configure the extension of field names.
     *
     * @param value the field name extension settings
     * @throws InvalidPropertyException if the value is unrecognized
     */
    abstract void setExtendFieldNames(final String value) throws InvalidPropertyException;

    /**
     * Parse an OpenAPI document and return a ParseResult instance.
     * 
     * @param specFile the path of the OpenAPI document
     * @return ParseResult the result of parsing the specified OpenAPI document
     * @throws InvalidOpenApiDocumentException  If the document is invalid.
     * @throws DuplicateParseAttemptException   If a previous parse operation had
     *                                          been attempted.
     * @throws OperationProcessingException     If an operation cannot be processed.
     * @throws InvalidPropertyException         If a parser property is invalid.
     */
    ParseResult parse(Path specFile) throws InvalidOpenApiDocumentException, DuplicateParseAttemptException,
            OperationProcessingException, InvalidPropertyException;


}
