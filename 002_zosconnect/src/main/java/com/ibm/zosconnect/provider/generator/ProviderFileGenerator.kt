/*
 * Turns the OpenAPI document in the project's src/main/api folder into provider build output for
 * each operation the parser accepts. Both public entry points call runParser, which picks the API
 * file, configures the parser from ConfigOptions and prints the outcome. They then wipe the output
 * folders and write files from the ParseResult, which the use block closes on exit. generateFiles
 * writes the full set: operation YAML, mappings, zosAsset YAML, wsbind, JSON schemas, data
 * structures, logs, cics.xml and web.xml; generateCopybooks writes only data structures and logs.
 * Files are written before the status check, so a FAILURE or OPERATION_FAILED run still leaves its
 * output and logs behind it when the exception is thrown.
 */
package com.ibm.zosconnect.provider.generator

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.ibm.zosconnect.gradle.Messages
import com.ibm.zosconnect.openapi.parser.OpenApiParser
import com.ibm.zosconnect.openapi.parser.OpenApiParserFactory
import com.ibm.zosconnect.openapi.parser.ParseResult
import com.ibm.zosconnect.openapi.parser.ParseStatus
import com.ibm.zosconnect.openapi.parser.ParsedOperation
import com.ibm.zosconnect.provider.AbstractUpdateWebXmlTask
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.nio.file.Paths
import java.util.Locale
import java.util.stream.Collectors
import kotlin.reflect.full.memberProperties
import org.apache.commons.io.FileUtils
import org.apache.commons.io.IOUtils
import org.slf4j.LoggerFactory

/**
 * Holds one generation run: configs supplies the option values read by setParserOptions, buildDr
 * receives generated structures and logs, and projectDr is both the source of the API file and the
 * target for operations, zosAssets and Liberty config.
 */
class ProviderFileGenerator(
    configs: ConfigOptions?,
    buildDr: String,
    projectDr: String) {

    /**
     * Set only by setParserOptions from the "language" entry of the parser option map, and used
     * unchanged as a folder name in every structures path, so it must be assigned before
     * createCopybooks or createParserFiles runs.
     */
    private var language: String? = null
    private val configOptions: ConfigOptions? = configs
    private var buildDir: String = buildDr
    private var projectDir: String = projectDr
    private val logger = LoggerFactory.getLogger(ProviderFileGenerator::class.java)
    /**
     * Shared by both schema writers to parse the parser's schema streams, the wrapper templates
     * and the string-type fragment.
     */
    private val jsonMapper = ObjectMapper()

    companion object {
        private const val ZOS_CONNECT_PROVIDER = "zosConnectProvider"
        // Resolves to "generated/zosConnectProvider"; LOG_DIR and STRUCTURES are built the same
        // way and are always taken relative to buildDir.
        private const val GENERATED_DIR  = "generated/" + ZOS_CONNECT_PROVIDER
        private const val LOG_DIR        = "logs/" + ZOS_CONNECT_PROVIDER
        private const val STRUCTURES     = GENERATED_DIR + "/structures"

        const val SRC_MAIN               = "src/main"
        const val SRC_MAIN_API           = "$SRC_MAIN/api"
        const val SRC_MAIN_OPERATIONS    = "$SRC_MAIN/operations"
        const val SRC_MAIN_ZOSASSETS     = "$SRC_MAIN/zosAssets"
        const val SRC_MAIN_LIBERTY_CONFIG = "$SRC_MAIN/liberty/config"

        const val JSON_SCHEMA_DATA       = "data"
        const val JSON_SCHEMA_URI        = "DFHWS-URI"
        const val JSON_SCHEMA_URI_QUERY  = "DFHWS-URI-QUERY"
        const val JSON_SCHEMA_METHOD     = "DFHHTTPMETHOD"
        // JSON text of a schema whose type is string, parsed afresh for each of the three channel
        // fields added to the request wrapper.
        const val JSON_SCHEMA_STRING_TYPE= "{\"type\":\"string\"}"
        // The backslash stops string templating, so the value is the literal key "$schema" that
        // the schema writers strip from parser output.
        const val SCHEMA_SCHEMA_PROPERTY = "\$schema"
        const val SCHEMA_PROPERTIES      = "properties"
        const val SCHEMA_CHANNEL         = "channel"
    }

    @Throws(IllegalArgumentException::class, RuntimeException::class)
    fun generateFiles() {
        // The parse happens before any folder is deleted, so a missing or ambiguous API file
        // throws and leaves earlier output untouched.
        runParser().use {parseResult ->
            cleanOutputFolders()
            createParserFiles(parseResult)
            // Checked only after every file is written, so successful operations still get their
            // output when some operations failed.
            if (parseResult.parseStatus == ParseStatus.FAILURE || parseResult.parseStatus == ParseStatus.OPERATION_FAILED) {
                throw RuntimeException(Messages.getMessage("PARSER_ERROR"))
            }
        }
    }

    /**
     * Runs the parser on the API file.
     * This mode will only produce the data structures.
     */
    @Throws(IllegalArgumentException::class, RuntimeException::class)
    fun generateCopybooks() {
        // Same order as generateFiles (parse, clean, write, then status check), but only
        // structures and log files are written.
        runParser().use {parseResult ->
            cleanOutputFolders()
            createCopybooks(parseResult)
            if (parseResult.parseStatus == ParseStatus.FAILURE || parseResult.parseStatus == ParseStatus.OPERATION_FAILED) {
                throw RuntimeException(Messages.getMessage("PARSER_ERROR"))
            }
        }
    }

    /**
     * Loads the parser and parses the API file.
     *
     * @return The parser result; resources must be released by calling close()
     */
    @Throws(IllegalArgumentException::class, RuntimeException::class)
    private fun runParser(): ParseResult {
        // Find a single openapi.* or swagger.json file
        val folder = File(projectDir, SRC_MAIN_API)
        // Only these three exact names count; other files in the folder are ignored, and listFiles
        // returns null when the folder does not exist.
        val fileArray =
            folder.listFiles { _: File, filename: String ->
                filename == "openapi.yaml" || filename == "openapi.json" || filename == "swagger.json"
            }
        if (fileArray != null && fileArray.isNotEmpty()) {
            // parse logic assumes main doc has openapi.* naming format
            val apiFile: File
            if (fileArray.size == 1) {
                apiFile = fileArray[0]
            } else {
                // Several matches can only be some mix of openapi.yaml, openapi.json and
                // swagger.json. For example openapi.json plus swagger.json gives one openapi.*
                // entry, which is chosen, while openapi.yaml plus openapi.json gives two and is
                // rejected.
                val rootDocArray = fileArray.filter { f: File -> f.name.startsWith("openapi.") }
                if (rootDocArray.size > 1) {
                    throw IllegalArgumentException(Messages.getMessage("MULTIPLE_API_FILES", folder.absolutePath))
                }
                apiFile = rootDocArray[0]
            }

            // The parser is configured before parse, because setParserOptions also performs the
            // option checks that can throw.
            val parser = OpenApiParserFactory.getInstance()
            setParserOptions(parser)
            val result = parser.parse(apiFile.toPath())
            // Prints the parser log and the operation lists whatever the status, so the user sees
            // why a failed parse failed.
            printParseResult(result)
            if (result.parseStatus == ParseStatus.SUCCESS || result.parseStatus == ParseStatus.WARNINGS) {
                logger.info(Messages.getMessage("PARSING_COMPLETE", apiFile.name))
            }
            // Returned even on FAILURE; the caller decides whether to throw after writing the
            // output.
            return result
        } else {
            throw IllegalArgumentException(Messages.getMessage("MISSING_API_FILE", folder.absolutePath))
        }
    }

    private fun setParserOptions(parser: OpenApiParser) {
        // Fixes the parser mode, because this class only supports the provider flow.
        parser.setExecutionMode("Provider")

        val parserArgs = parser.getSupportedArgs()
        val configMap = mutableMapOf<String, String>()
        // Reflects over every ConfigOptions property and keeps only the names the parser lists as
        // supported, so unsupported options are silently dropped rather than rejected.
        ConfigOptions::class.memberProperties.forEach {
            val propertyName = it.name
            if (parserArgs.contains(propertyName) && configOptions != null) {
                val propertyValue = it.get(configOptions)
                // Null values and values whose text is empty are left out of the map, so the
                // parser uses its own default for them.
                if (propertyValue != null && !propertyValue.toString().isEmpty()) {
                    // These four options are Booleans and are sent as "YES" or "NO"; for example
                    // wideComp3 = true becomes "YES". Every other value is passed as its toString
                    // text.
                    when (propertyName) {
                        "extendFieldNames" -> if (propertyValue as Boolean) configMap[propertyName] = "YES" else configMap[propertyName] = "NO"
                        "wideComp3"        -> if (propertyValue as Boolean) configMap[propertyName] = "YES" else configMap[propertyName] = "NO"
                        "groupSuffix"      -> if (propertyValue as Boolean) configMap[propertyName] = "YES" else configMap[propertyName] = "NO"
                        "shortSuffix"      -> if (propertyValue as Boolean) configMap[propertyName] = "YES" else configMap[propertyName] = "NO"
                        else               -> configMap[propertyName] = propertyValue.toString()
                    }
                }
            }
        }
        if (configOptions != null) {
            // runtimeCodePage is always set from ccsid, even when the parser did not list it as a
            // supported argument.
            configMap["runtimeCodePage"] = configOptions.ccsid
            // check that command args provided are supported by provider
            if ("CHANNEL" != configOptions.programInterface) {
                throw IllegalArgumentException(Messages.getMessage("UNSUPPORTED_OPTION", configOptions.programInterface, "programInterface"))
            }
            // Only CHANNEL, CICS, and COBOL, PLI or PL/I pass, compared case-sensitively; any
            // other value throws before the parser gets its properties.
            if ("COBOL" != configOptions.language && "PLI" != configOptions.language && "PL/I" != configOptions.language/*in case user tries PL/I*/) {
                throw IllegalArgumentException(Messages.getMessage("UNSUPPORTED_OPTION", configOptions.language, "language"))
            }
            if ("CICS" != configOptions.provider) {
                throw IllegalArgumentException(Messages.getMessage("UNSUPPORTED_OPTION", configOptions.provider, "provider"))
            }
        }
        logger.debug(Messages.getMessage("SETTING_OPTIONS", configMap))
        parser.setProperties(configMap)
        // language comes from the map, so it stays null when the parser does not support a
        // "language" argument or the value was empty.
        language = configMap["language"]
        // The parser receives an upper-cased copy, while the language field keeps the original
        // text for use in paths.
        parser.setLanguage(language?.uppercase())
    }

    /**
     * Deletes build logs and generated output plus the project's operations and zosAssets folders,
     * so operations removed from the API leave no stale files.
     */
    private fun cleanOutputFolders() {
        //delete the output folders
        clearDirectory("$buildDir/$LOG_DIR")
        clearDirectory("$buildDir/$GENERATED_DIR")
        clearDirectory("$projectDir/$SRC_MAIN_OPERATIONS")
        clearDirectory("$projectDir/$SRC_MAIN_ZOSASSETS")
    }

    /**
     * Writes only the data structures and operation log files.
     * The output is the directory structure and generated copybooks,
     * with no zosConnect related configuration files.
     */
    private fun createCopybooks(result: ParseResult) {
        val logsAPIRoot   = "$buildDir/$LOG_DIR"
        makeDirectory(logsAPIRoot)
        val operations = result.parsedOperations
        for (entry in operations) {
            val operation = entry.value
            val encodedOperationPath = URLEncoder.encode(operation.path, StandardCharsets.UTF_8.toString())
            // URLEncoder turns the operation path into a single folder name. For example,
            // "/accounts/{id}" with GET gives
            // <build>/generated/zosConnectProvider/structures/COBOL/%2Faccounts%2F%7Bid%7D/get.
            val structDir = "$buildDir/$STRUCTURES/$language/$encodedOperationPath/${operation.method.lowercase(Locale.ROOT)}"
            makeDirectory(structDir)
            createResponseStructure(structDir, operation)
            createRequestStructure(structDir, operation)
            createOperationLogFile(logsAPIRoot, encodedOperationPath, operation)
        }
    }

    private fun createParserFiles(result: ParseResult) {
        val logsAPIRoot   = "$buildDir/$LOG_DIR"
        makeDirectory(logsAPIRoot)
        val operations = result.parsedOperations
        for (entry in operations) {
            val operation            = entry.value
            val encodedOperationPath = URLEncoder.encode(operation.path, StandardCharsets.UTF_8.toString())
            val opsDir               = "$projectDir/$SRC_MAIN_OPERATIONS/$encodedOperationPath/${operation.method.lowercase(Locale.ROOT)}"
            // Same encoded path joined to the lower-cased method, e.g.
            // "%2Faccounts%2F%7Bid%7D-get"; operation.yaml refers to the zosAsset folder by this
            // name.
            val zosAssetName         = "$encodedOperationPath-${operation.method.lowercase(Locale.ROOT)}"
            val zosAssetDir          = "$projectDir/$SRC_MAIN_ZOSASSETS/$zosAssetName"
            val zosAssetProviderFilesDir = "$zosAssetDir/providerFiles"
            val zosAssetProviderFilesGenDir = "$zosAssetProviderFilesDir/gen"
            val structDir            = "$buildDir/$STRUCTURES/$language/$encodedOperationPath/${operation.method.lowercase(Locale.ROOT)}"

            // All three folders are created before any writer runs, because each writer expects
            // its target directory to exist.
            makeDirectory(opsDir)
            makeDirectory(zosAssetProviderFilesGenDir)
            makeDirectory(structDir)
            createOperationYaml(opsDir, operation, zosAssetName)
            createRequestMapping(opsDir, operation)
            createResponseMapping(opsDir, operation)
            createResponseMappingXXX(opsDir, operation)
            createZosAssetYaml(zosAssetDir, operation)
            createWsbindFile(zosAssetProviderFilesDir, operation)
            createRequestSchema(zosAssetProviderFilesGenDir, operation)
            createResponseSchema(zosAssetProviderFilesGenDir, operation)
            createResponseStructure(structDir, operation)
            createRequestStructure(structDir, operation)
            createOperationLogFile(logsAPIRoot, encodedOperationPath, operation)
        }
        // cics.xml and web.xml are written once for the whole API, after the per-operation loop.
        val libertyConfigDir = "$projectDir/$SRC_MAIN_LIBERTY_CONFIG"
        createCicsXml(libertyConfigDir)
        // update web.xml only once
        val srcMainDir = "$projectDir/$SRC_MAIN"
        logger.info(Messages.getMessage("CREATING_FILE_NO_OPERATION", "web.xml"))
        // The web.xml message is logged even when configOptions is null, but the update only runs
        // when options are present, and it then requires a non-null apiName.
        if (configOptions != null) {
            val apiName = result.apiName!!
            AbstractUpdateWebXmlTask.updateWebXml(srcMainDir, apiName)
        }
        // output operation log files for failed operations
        val failedOperations = result.failedOperations
        // Failed operations get only a log file, named from the encoded operationId rather than
        // the path.
        for (entry in failedOperations) {
            val operation            = entry.value
            val encodedOperationName = URLEncoder.encode(operation.operationId, StandardCharsets.UTF_8.toString())
            createOperationLogFile(logsAPIRoot, encodedOperationName, operation)
        }
    }

    /**
     * mkdirs returns false for a folder that already exists, so existence is checked first and
     * only a real creation failure throws.
     */
    private fun makeDirectory(dirPath: String): Unit {
        //create the directory to store the new file
        if (!File(dirPath).exists() && !File(dirPath).mkdirs()) {
            throw RuntimeException(Messages.getMessage("MKDIR_ERROR", dirPath))
        }
    }

    private fun clearDirectory(dirPath: String) {
        val dir = File(dirPath)
        // A missing folder is left alone; delete failures are rethrown as RuntimeException with
        // the DELDIR_ERROR message and the original cause.
        if (dir.exists()) {
            try {
                FileUtils.deleteDirectory(dir)
            } catch (iae: IllegalArgumentException) {
                throw RuntimeException(Messages.getMessage("DELDIR_ERROR", dirPath), iae)
            } catch (ioe: IOException) {
                throw RuntimeException(Messages.getMessage("DELDIR_ERROR", dirPath), ioe)
            }
        }
    }

    private fun createOperationYaml(dir: String, operation: ParsedOperation, zosAssetName: String) {
        logger.info(Messages.getMessage("CREATING_FILE", "operation.yaml", operation.operationId))
        val contentWriter = StringWriter()
        // The template is loaded as a classpath resource relative to this class's package and
        // decoded as UTF-8.
        IOUtils.copy(ProviderFileGenerator::class.java.getResourceAsStream("operation.yaml"), contentWriter, StandardCharsets.UTF_8)
        // String.replace substitutes every occurrence of the placeholder, not just the first.
        val contents = contentWriter.toString().replace("<ZOS_ASSET_NAME>", zosAssetName)
        val bytes = contents.toByteArray(StandardCharsets.UTF_8)
        createFileFromStream(dir, "operation.yaml", ByteArrayInputStream(bytes))
    }

    private fun createZosAssetYaml(dir: String, operation: ParsedOperation) {
        logger.info(Messages.getMessage("CREATING_FILE", "zosAsset.yaml", operation.operationId))
        // Read template file, update necessary fields, write resulting contents to file
        val contentWriter = StringWriter()
        IOUtils.copy(ProviderFileGenerator::class.java.getResourceAsStream("zosAsset.yaml"), contentWriter, StandardCharsets.UTF_8)
        // Without options nothing is written; with options, PLI is written as "PL/I" and the other
        // placeholders take the configured values directly.
        if (configOptions != null) {
            val contents = contentWriter.toString()
                .replace("<LANGUAGE>", if ("PLI" == configOptions.language) "PL/I" else configOptions.language)
                .replace("<PROGRAM>", configOptions.program)
                .replace("<CONNREF>", configOptions.connectionRef)
                .replace("<CCSID>", configOptions.ccsid)
                .let {
                    // An optional value adds a full YAML line (transid: "<value>"); when it is
                    // null the placeholder is removed, leaving an empty line.
                    if (configOptions.transId != null) {
                        it.replace("<TRANSID>", "transid: \"${configOptions.transId}\"")
                    } else {
                        it.replace("<TRANSID>", "")
                    }
                }.let {
                    if (configOptions.transIdUsage != null) {
                        it.replace("<TRANSIDUSAGE>", "transidUsage: \"${configOptions.transIdUsage}\"")
                    } else {
                        it.replace("<TRANSIDUSAGE>", "")
                    }
                }
            val bytes = contents.toByteArray(StandardCharsets.UTF_8)
            createFileFromStream(dir, "zosAsset.yaml", ByteArrayInputStream(bytes))
        }
    }

    private fun createCicsXml(dir: String) {
        // Create cics.xml from the template
        // Read template file, update necessary fields, write resulting contents to file
        logger.info(Messages.getMessage("CREATING_FILE_NO_OPERATION", "cics.xml"))
        val contentWriter = StringWriter()
        IOUtils.copy(ProviderFileGenerator::class.java.getResourceAsStream("cics.xml"), contentWriter, StandardCharsets.UTF_8)
        // As with zosAsset.yaml, cics.xml is only written when options exist; its connection
        // placeholder takes connectionRef.
        if (configOptions != null) {
            val contents = contentWriter.toString()
                .replace("<CICS_CONN>", configOptions.connectionRef)
            val bytes = contents.toByteArray(StandardCharsets.UTF_8)
            createFileFromStream(dir, "cics.xml", ByteArrayInputStream(bytes))
        }
    }

    private fun createWsbindFile(dir: String, operation: ParsedOperation) {
        val wsbind = operation.transformer
        logger.info(Messages.getMessage("CREATING_FILE", "transform.wsbind", operation.operationId))
        // The wsbind bytes come straight from the parser stream and are copied without change.
        createFileFromStream(dir, "transform.wsbind", wsbind.value)
    }

    private fun createRequestSchema(dir: String, operation: ParsedOperation) {
        val schema = operation.requestJsonSchema
        logger.info(Messages.getMessage("CREATING_FILE", "requestSchema.json", operation.operationId))
        val wsbindSchema: JsonNode = jsonMapper.readTree(schema.value)
        // The parser schema is embedded inside a wrapper, so its own $schema key is removed first.
        if (wsbindSchema is ObjectNode) wsbindSchema.remove(SCHEMA_SCHEMA_PROPERTY)
        ProviderFileGenerator::class.java.getResourceAsStream("cicsChannelRequestWrapperSchema.json").use { `is` ->
            val requestSchema: JsonNode = jsonMapper.readTree(`is`)
            // Walks properties.channel.properties in the wrapper template, which is where the
            // channel container fields are placed.
            val channelPropertiesObject: JsonNode = requestSchema.get(SCHEMA_PROPERTIES).get(SCHEMA_CHANNEL).get(SCHEMA_PROPERTIES)
            if (channelPropertiesObject is ObjectNode) {
                channelPropertiesObject.set<JsonNode>(JSON_SCHEMA_URI, jsonMapper.readTree(JSON_SCHEMA_STRING_TYPE))
                channelPropertiesObject.set<JsonNode>(JSON_SCHEMA_URI_QUERY, jsonMapper.readTree(JSON_SCHEMA_STRING_TYPE))
                channelPropertiesObject.set<JsonNode>(JSON_SCHEMA_METHOD, jsonMapper.readTree(JSON_SCHEMA_STRING_TYPE))
                // The result has the shape properties.channel.properties with DFHWS-URI,
                // DFHWS-URI-QUERY and DFHHTTPMETHOD as strings and "data" holding the parser
                // schema; set replaces any existing key of the same name.
                channelPropertiesObject.set<JsonNode>(JSON_SCHEMA_DATA, wsbindSchema)
            }
            val contents = requestSchema.toPrettyString()
            val bytes = contents.toByteArray(StandardCharsets.UTF_8)
            createFileFromStream(dir, "requestSchema.json", ByteArrayInputStream(bytes))
        }
    }

    private fun createResponseSchema(dir: String, operation: ParsedOperation) {
        val schema = operation.responseJsonSchema
        logger.info(Messages.getMessage("CREATING_FILE", "responseSchema.json", operation.operationId))
        val wsbindSchema: JsonNode = jsonMapper.readTree(schema.value)
        if (wsbindSchema is ObjectNode) wsbindSchema.remove(SCHEMA_SCHEMA_PROPERTY)
        ProviderFileGenerator::class.java.getResourceAsStream("cicsChannelResponseWrapperSchema.json").use { `is` ->
            val responseSchema: JsonNode = jsonMapper.readTree(`is`)
            // Unlike the request, the response schema goes directly into properties.channel,
            // replacing whatever the template held under that key.
            val channelPropertiesObject: JsonNode = responseSchema.get(SCHEMA_PROPERTIES)
            if (channelPropertiesObject is ObjectNode) {
                channelPropertiesObject.set<JsonNode>(SCHEMA_CHANNEL, wsbindSchema)
            }
            val contents = responseSchema.toPrettyString()
            val bytes = contents.toByteArray(StandardCharsets.UTF_8)
            createFileFromStream(dir, "responseSchema.json", ByteArrayInputStream(bytes))
        }
    }

    private fun createResponseMapping(dir: String, operation: ParsedOperation) {
        val response = operation.responseMapping
        // The mapping is an optional name/stream pair; the key becomes the file name, and nothing
        // is written when it is null.
        if (response != null) {
            logger.info(Messages.getMessage("CREATING_FILE", response.key, operation.operationId))
            createFileFromStream(dir, response.key, response.value)
        }
    }

    private fun createResponseMappingXXX(dir: String, operation: ParsedOperation) {
        val responses = operation.responseMappingXXX
        // Writes one extra mapping file per entry, each named by the inner pair's key.
        for (entry in responses) {
            val response = entry.value
            logger.info(Messages.getMessage("CREATING_FILE", response.key, operation.operationId))
            createFileFromStream(dir, response.key, response.value)
        }
    }

    private fun createRequestMapping(dir: String, operation: ParsedOperation) {
        val request = operation.requestMapping
        if (request != null) {
            logger.info(Messages.getMessage("CREATING_FILE", request.key, operation.operationId))
            createFileFromStream(dir, request.key, request.value)
        }
    }

    private fun createResponseStructure(dir: String, operation: ParsedOperation) {
        val response = operation.responseDataStructure
        if (response != null) {
            logger.info(Messages.getMessage("CREATING_FILE", response.key, operation.operationId))
            createFileFromStream(dir, response.key, response.value)
        }
    }

    private fun createRequestStructure(dir: String, operation: ParsedOperation) {
        val request = operation.requestDataStructure
        if (request != null) {
            logger.info(Messages.getMessage("CREATING_FILE", request.key, operation.operationId))
            createFileFromStream(dir, request.key, request.value)
        }
    }

    private fun createOperationLogFile(dir: String, encodedOperationName: String, operation: ParsedOperation) {
        // Log files are only written when info logging is on, and only for operations that carry a
        // transformer log. For example "%2Faccounts" with GET gives "%2Faccounts-get.log".
        if (logger.isInfoEnabled) {
            val transformLog = operation.transformerLog
            if (transformLog != null) {
                val filename = "${encodedOperationName}-${operation.method.lowercase(Locale.ROOT)}.log"
                logger.info(Messages.getMessage("CREATING_LOG_FILES", filename, dir))
                createFileFromStream(dir, filename, transformLog)
            }
        }
    }

    private fun createFileFromStream(dir: String, filename: String, inputStream: InputStream) {
       // Delegates to the shared helper so every generated file is written the same way.
       AbstractUpdateWebXmlTask.createFileFromStream(dir, filename, inputStream)
    }
    private fun outputParserLog(inputStream: InputStream) {
        if (logger.isInfoEnabled) {
            // The whole stream is read into one string, with lines joined by the platform
            // separator, and printed to standard output rather than sent to the logger.
            val o = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
                .lines()
                .collect(Collectors.joining(System.lineSeparator()))
            println(o)
        }
    }

    private fun printParseResult(result: ParseResult) {
        val log = result.log
        outputParserLog(log)
        val successOperations = result.parsedOperations
        val failedOperations  = result.failedOperations
        // Any status other than these four throws IllegalStateException, after the parser log has
        // already been printed.
        when (result.parseStatus) {
            ParseStatus.FAILURE -> printErrorMessage("PARSER_FAILURE", "PARSER_FAILURE_INFO")
            ParseStatus.WARNINGS -> printErrorMessage("PARSER_WARNINGS", "PARSER_WARNINGS_INFO")
            ParseStatus.OPERATION_FAILED -> printErrorMessage("PARSER_OPERATION_FAILED", "PARSER_OPERATION_FAILED_INFO")
            ParseStatus.SUCCESS -> println(Messages.getMessage("PARSER_SUCCESS"))
            else -> throw IllegalStateException()
        }
        // Operations are printed by their map keys, successes first and then failures.
        if (successOperations.isNotEmpty()) {
            println(Messages.getMessage("PARSED_OPERATIONS"))
            for (entry in successOperations) {
                println(entry.key) //print successful operations
            }
        }
        if (failedOperations.isNotEmpty()) {
            println(Messages.getMessage("FAILED_OPERATIONS"))
            for (entry in failedOperations) {
                println(entry.key) //print failed operations
            }
        }
    }

    private fun printErrorMessage(message: String, infoMessage: String) {
        // With info logging on, the detailed message is followed by the file URI of
        // <buildDir>/logs/zosConnectProvider, where createOperationLogFile writes; otherwise only
        // the short message is printed.
        if (logger.isInfoEnabled) {
            println(
                Messages.getMessage(infoMessage) + " " +
                        Paths.get("$buildDir/$LOG_DIR").toUri())
        } else {
            println(Messages.getMessage(message))
        }
    }
}
