/*
 * Parses the single OpenAPI document in the project's src/main/api folder and writes the resulting
 * requester artifacts under the build directory. generateFiles drives the whole flow. runParser
 * chooses the root spec, passes config options to the parser and prints the outcome. The logs,
 * generated and tmp output folders are then wiped and refilled with per-operation files and logs,
 * and the spec is copied into tmp. Only if parsing did not fail are the XML descriptors, the
 * lifecycle bean class and the microprofile config written. setParserOptions sets the language
 * field, which createParserFiles later uses in the structures path, so parsing must come first.
 */
package com.ibm.zosconnect.requester.generator

import com.ibm.zosconnect.openapi.parser.OpenApiParser
import com.ibm.zosconnect.openapi.parser.OpenApiParserFactory
import com.ibm.zosconnect.openapi.parser.ParseResult
import com.ibm.zosconnect.openapi.parser.ParseStatus
import com.ibm.zosconnect.openapi.parser.ParsedOperation
import com.ibm.zosconnect.requester.LifecycleBean
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Properties
import java.util.stream.Collectors
import kotlin.reflect.full.memberProperties
import org.apache.commons.io.FileUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * configs may be null; then the parser receives only apiName and the microprofile config gets no
 * engine properties.
 */
class RequesterFileGenerator(configs: ConfigOptions?, apiNm: String, buildDr: String, projectDr: String) {
    private val configOptions = configs
    /**
     * Set only by setParserOptions and read by createParserFiles, so it is populated during
     * runParser, before any file is written.
     */
    private var language: String? = null
    private var apiName: String = apiNm
    private var buildDir: String = buildDr
    private var projectDir: String = projectDr
    private val logger: Logger = LoggerFactory.getLogger(RequesterFileGenerator::class.java)

    companion object {
        private const val ZOS_CONNECT_REQUESTER = "zosConnectRequester"
        // All these paths are relative and are always prefixed with buildDir before use.
        private const val GENERATED_DIR = "generated/$ZOS_CONNECT_REQUESTER"
        private const val TMP_DIR = "tmp/$ZOS_CONNECT_REQUESTER"
        private const val LOG_DIR = "logs/$ZOS_CONNECT_REQUESTER"
        private const val STRUCTURES = "$GENERATED_DIR/structures"
        const val OPERATIONS = "$TMP_DIR/operations"
        const val WEB_INF = "$TMP_DIR/WEB-INF"
        const val META_INF = "$TMP_DIR/META-INF"
        const val CLASSES = "classes/main/java/com/ibm/zosconnect"
        const val SRC_MAIN_API = "src/main/api"
        const val SPEC_DIR = "apispec"
        const val API_SPEC_DIR = "$TMP_DIR/$SPEC_DIR"

        // this is a list of configuration properties that are saved in the
        // microprofile-config.properties file
        private val ENGINE_PROPERTIES = setOf("connectionRef", "sendContentTypeForEmptyBody")
    }

    /**
     * The order matters: folders are wiped and operation files, logs and the spec copy are written
     * before the failure check, so the log output of a failed parse survives the exception. use
     * closes the ParseResult on both normal exit and throw.
     */
    @Throws(IllegalArgumentException::class, RuntimeException::class)
    fun generateFiles() {
        runParser().use { result ->
            cleanOutputFolders()
            createParserFiles(result)
            copySpecInTmp(result)

            // WARNINGS and SUCCESS both continue on to the XML, bean and config steps; only these
            // two statuses abort.
            if (result.parseStatus == ParseStatus.FAILURE
                || result.parseStatus == ParseStatus.OPERATION_FAILED)
                throw RuntimeException(Messages.getMessage("PARSER_ERROR"))

            createXmlFiles()
            createLifecycleBean()
            createMicroprofileConfig(result)
        }
    }

    @Throws(IllegalArgumentException::class, RuntimeException::class)
    private fun runParser(): ParseResult {
        val folder = File(projectDir, "src/main/api")
        // listFiles returns null when the folder is missing or is not a directory, and
        // isNullOrEmpty below treats that the same as finding no matching files.
        val fileArray = folder.listFiles { _, filename ->
            filename.endsWith(".yaml") || filename.endsWith(".yml") || filename.endsWith(".json")
        }

        if (fileArray.isNullOrEmpty())
            throw IllegalArgumentException(Messages.getMessage("MISSING_API_FILE", folder.absolutePath))

        // A lone candidate is used whatever its name. With several, exactly one must start with
        // "openapi.": openapi.yaml plus common.json picks openapi.yaml, while openapi.yaml plus
        // openapi.json is rejected as multiple.
        val apiFile = if (fileArray.size == 1) {
            fileArray[0]
        } else {
            val rootDocArray = fileArray.filter {
                it.name.startsWith("openapi.")
            }

            if (rootDocArray.isEmpty())
                throw IllegalArgumentException(Messages.getMessage("NO_ROOT_API_FILE", folder.absolutePath))

            if (rootDocArray.size > 1)
                throw IllegalArgumentException(Messages.getMessage("MULTIPLE_API_FILES", folder.absolutePath))

            rootDocArray[0]
        }

        // create the parser
        val parser = OpenApiParserFactory.getInstance()

        // add parser options
        setParserOptions(parser)

        // Options must already be set on the parser here, because setParserOptions is what hands
        // it the properties and the language.
        val result = parser.parse(apiFile.toPath())

        printParseResult(result)

        // Failure statuses only print their messages here; the exception for them is raised later
        // in generateFiles.
        if (result.parseStatus == ParseStatus.SUCCESS || result.parseStatus == ParseStatus.WARNINGS)
            logger.info(Messages.getMessage("PARSING_COMPLETE", apiFile.name))

        return result
    }

    /**
     * Walks every ConfigOptions property by reflection, but keeps only those the parser lists as
     * supported and whose value is non-null and non-empty. The four flag options are sent as
     * YES/NO (wideComp3=true becomes "YES"), and all others are sent through toString. apiName is
     * written after the loop, so it overrides any config value with the same name.
     */
    private fun setParserOptions(parser: OpenApiParser) {
        val parserArgs = parser.getSupportedArgs()
        val configMap = mutableMapOf<String, String>()

        ConfigOptions::class.memberProperties.forEach { prop ->
            val propertyName = prop.name

            if (parserArgs.contains(propertyName) && configOptions != null) {
                val propertyValue = prop.get(configOptions)

                // don't add null or empty string properties
                if (propertyValue != null && propertyValue.toString().isNotEmpty()) {
                    when (propertyName) {
                        "extendFieldNames", "wideComp3", "groupSuffix", "shortSuffix" -> {
                            configMap[propertyName] = if (propertyValue as Boolean) "YES" else "NO"
                        }
                        else -> configMap[propertyName] = propertyValue.toString()
                    }
                }
            }
        }

        // always add apiName
        configMap["apiName"] = this@RequesterFileGenerator.apiName

        logger.debug(Messages.getMessage("SETTING_OPTIONS", configMap))

        // pass the properties to the parser
        parser.setProperties(configMap)

        // save the language
        language = configMap["language"]

        // set the language in the parser
        parser.setLanguage(language?.uppercase())
    }

    /**
     * Wiping all three trees on each run keeps files from operations that no longer exist from
     * surviving into the next build.
     */
    private fun cleanOutputFolders() {
        clearDirectory("$buildDir/$LOG_DIR")
        clearDirectory("$buildDir/$GENERATED_DIR")
        clearDirectory("$buildDir/$TMP_DIR")
    }

    private fun createParserFiles(result: ParseResult) {
        val logDir = "$buildDir/$LOG_DIR"
        makeDirectory(logDir)

        // Each successful operation gets an operations folder keyed by its URL-encoded operationId
        // and lowercased method, and a structures folder keyed by language and encoded
        // fullOperationId. An operationId of "get item" with method GET gives
        // operations/get+item/get, because URLEncoder turns the space into +.
        for (entry in result.parsedOperations) {
            val encodedOperationId = URLEncoder.encode(entry.value.operationId, StandardCharsets.UTF_8.toString())
            val encodedFullOperationId = URLEncoder.encode(entry.value.fullOperationId, StandardCharsets.UTF_8.toString())
            val opsDir = "$buildDir/$OPERATIONS/$encodedOperationId/${entry.value.method.lowercase()}"
            val structDir = "$buildDir/$STRUCTURES/$language/$encodedFullOperationId"

            makeDirectory(opsDir)
            makeDirectory(structDir)

            createWsbindFile(opsDir, entry.value)
            createResponseMapping(opsDir, entry.value)
            createRequestMapping(opsDir, entry.value)
            createResponseMappingXXX(opsDir, entry.value)
            createApiInfoDataStructure(structDir, entry.value)
            createResponseStructure(structDir, entry.value)
            createRequestStructure(structDir, entry.value)
            createOperationLogFile(logDir, encodedFullOperationId, entry.value)
        }

        // Failed operations produce no artifacts, only a log file named after their encoded
        // fullOperationId.
        for (entry in result.failedOperations) {
            val encodedOperationName = URLEncoder.encode(entry.value.fullOperationId, StandardCharsets.UTF_8.toString())
            createOperationLogFile(logDir, encodedOperationName, entry.value)
        }
    }

    /**
     * The true argument overwrites an existing copy; the tmp tree was wiped just before anyway.
     */
    private fun copySpecInTmp(result: ParseResult) {
        val specFile = result.specFile
        val copySpecDir = "$buildDir/$API_SPEC_DIR"
        specFile.copyTo(File(copySpecDir, specFile.name), true)
    }

    /**
     * An existing directory is accepted as is; mkdirs also creates missing parents, and a false
     * result from it is turned into an error.
     */
    private fun makeDirectory(dirPath: String) {
        if (!File(dirPath).exists()) {
            if (!File(dirPath).mkdirs())
                throw RuntimeException(Messages.getMessage("MKDIR_ERROR", dirPath))
        }
    }

    /**
     * Delete all of the files in the specified directory.
     * @param dirPath String - The full directory path.
     */
    private fun clearDirectory(dirPath: String) {
        val dir = File(dirPath)

        // A missing directory is a no-op; a failed delete is rethrown as a RuntimeException that
        // carries the path.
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

    /**
     * Unlike the mapping and structure files, the transformer entry is used without a null check,
     * so every parsed operation writes one.
     */
    private fun createWsbindFile(dir: String, operation: ParsedOperation) {
        val wsbind = operation.transformer

        logger.info(Messages.getMessage("CREATING_FILE", wsbind.key, operation.fullOperationId))
        createFileFromStream(dir, wsbind.key, wsbind.value)
    }

    private fun createResponseMapping(dir: String, operation: ParsedOperation) {
        val response = operation.responseMapping

        if (response != null) {
            logger.info(Messages.getMessage("CREATING_FILE", response.key, operation.fullOperationId))
            createFileFromStream(dir, response.key, response.value)
        }
    }

    /**
     * Writes one file per entry, using the key of each entry's value as the file name and its
     * value as the content.
     */
    private fun createResponseMappingXXX(dir: String, operation: ParsedOperation) {
        val responses = operation.responseMappingXXX

        for (entry in responses) {
            val response = entry.value

            logger.info(Messages.getMessage("CREATING_FILE", response.key, operation.fullOperationId))
            createFileFromStream(dir, response.key, response.value)
        }
    }

    private fun createRequestMapping(dir: String, operation: ParsedOperation) {
        val request = operation.requestMapping

        if (request != null) {
            logger.info(Messages.getMessage("CREATING_FILE", request.key, operation.fullOperationId))
            createFileFromStream(dir, request.key, request.value)
        }
    }

    /**
     * Like the transformer, the API info structure is written for every parsed operation without a
     * null check.
     */
    private fun createApiInfoDataStructure(dir: String, operation: ParsedOperation) {
        val apiInfo = operation.apiInfoDataStructure

        logger.info(Messages.getMessage("CREATING_FILE", apiInfo.key, operation.fullOperationId))
        createFileFromStream(dir, apiInfo.key, apiInfo.value)
    }

    private fun createResponseStructure(dir: String, operation: ParsedOperation) {
        val response = operation.responseDataStructure

        if (response != null) {
            logger.info(Messages.getMessage("CREATING_FILE", response.key, operation.fullOperationId))
            createFileFromStream(dir, response.key, response.value)
        }
    }

    private fun createRequestStructure(dir: String, operation: ParsedOperation) {
        val request = operation.requestDataStructure

        if (request != null) {
            logger.info(Messages.getMessage("CREATING_FILE", request.key, operation.fullOperationId))
            createFileFromStream(dir, request.key, request.value)
        }
    }

    /**
     * Log files are written only when info logging is enabled and the parser produced a
     * transformer log for the operation.
     */
    private fun createOperationLogFile(dir: String, encodedOperationName: String, operation: ParsedOperation) {
        if (logger.isInfoEnabled) {
            val transformLog = operation.transformerLog
            if (transformLog != null) {
                val filename = "$encodedOperationName.log"
                logger.info(Messages.getMessage("CREATING_LOG_FILES", filename, dir))
                createFileFromStream(dir, filename, transformLog)
            }
        }
    }

    /**
     * The file name is URL-encoded again here, so an already-encoded log name such as
     * "get+item.log" is stored as "get%2Bitem.log". Files.copy without options throws if the
     * target exists, which is why any existing file is deleted first. use closes the parser's
     * stream after copying.
     */
    private fun createFileFromStream(dir: String, filename: String, inputStream: InputStream) {
        val encodedFilename = URLEncoder.encode(filename, StandardCharsets.UTF_8.toString())
        val file = "$dir/$encodedFilename"

        if (File(file).exists())
            File(file).delete()

        inputStream.use {
            Files.copy(it, Paths.get(file))
        }
    }

    /**
     * Reads the whole log stream and prints it to standard output with platform line separators,
     * but only when info logging is enabled.
     */
    private fun outputParserLog(inputStream: InputStream) {
        if (logger.isInfoEnabled) {
            val o = inputStream.bufferedReader(StandardCharsets.UTF_8).lines()
                .collect(Collectors.joining(System.lineSeparator()))

            println(o)
        }
    }

    private fun printParseResult(result: ParseResult) {
        outputParserLog(result.log)

        val successOperations = result.parsedOperations
        val failedOperations = result.failedOperations
        // Any status beyond these four is treated as impossible and rejected.
        when (result.parseStatus) {
            ParseStatus.SUCCESS -> println(Messages.getMessage("PARSER_SUCCESS"))
            ParseStatus.WARNINGS ->
                printErrorMessage("PARSER_WARNINGS", "PARSER_WARNINGS_INFO")
            ParseStatus.OPERATION_FAILED ->
                printErrorMessage("PARSER_OPERATION_FAILED", "PARSER_OPERATION_FAILED_INFO")
            ParseStatus.FAILURE ->
                printErrorMessage("PARSER_FAILURE", "PARSER_FAILURE_INFO")
            else -> throw IllegalStateException()
        }

        if (successOperations.isNotEmpty()) {
            println(Messages.getMessage("PARSED_OPERATIONS"))

            for (entry in successOperations) {
                // Shows fullOperationId, adding operationId in parentheses only when the two
                // differ.
                if (entry.value.fullOperationId == entry.value.operationId)
                    println(entry.value.fullOperationId)
                else
                    println("${entry.value.fullOperationId} (${entry.value.operationId})")
            }
        }

        if (failedOperations.isNotEmpty()) {
            println(Messages.getMessage("FAILED_OPERATIONS"))

            for (entry in failedOperations) {
                if (entry.value.fullOperationId == entry.value.operationId)
                    println(entry.value.fullOperationId)
                else
                    println("${entry.value.fullOperationId} (${entry.value.operationId})")
            }
        }
    }

    /**
     * When info logging is on, the log files were written, so the info variant of the message
     * points at the logs folder's file URI; otherwise only the short message is printed.
     */
    private fun printErrorMessage(message: String, infoMessage: String) {
        if (logger.isInfoEnabled)
            println("${Messages.getMessage(infoMessage)} ${Paths.get("$buildDir/$LOG_DIR").toUri()}")
        else
            println(Messages.getMessage(message))
    }

    /**
     * Both descriptors go into the tmp WEB-INF folder, next to the operations and apispec folders.
     */
    private fun createXmlFiles() {
        XmlGenerator.createIbmWebExtXml("$buildDir/$WEB_INF", apiName)
        XmlGenerator.createWebXml("$buildDir/$WEB_INF")
    }

    /**
     * Copies the compiled LifecycleBean class bytes from the classpath into the build classes
     * folder. A class named a.b.LifecycleBean is looked up as /a/b/LifecycleBean.class.
     */
    private fun createLifecycleBean() {
        val name = LifecycleBean::class.java.name
        val resourceName = "/" + name.replace('.', '/') + ".class"

        val fileStream = RequesterFileGenerator::class.java.getResourceAsStream(resourceName)

        val classesDir = "$buildDir/$CLASSES"
        makeDirectory(classesDir)

        createFileFromStream(classesDir, "LifecycleBean.class", fileStream)
    }

    /**
     * Unlike the parser options, engine properties keep empty-string values and skip only nulls.
     * The file is created even when no properties were set; it is then left empty.
     */
    private fun createMicroprofileConfig(result: ParseResult) {
        val directory = File("$buildDir/$META_INF")
        makeDirectory("$buildDir/$META_INF")

        val properties = Properties()

        if (configOptions != null) {
            ConfigOptions::class.memberProperties.forEach { prop ->
                val propertyName = prop.name
                val propertyValue = prop.get(configOptions)

                if (ENGINE_PROPERTIES.contains(propertyName)) {
                    if (propertyValue != null) {
                        properties.setProperty(propertyName, propertyValue.toString())
                    }
                }
            }
        }

        // Entries are joined with a trailing comma. An operation "a" with request type
        // application/json adds "a(application/json),", and each response-type entry adds
        // "a/key(value),".
        var requestMediaType = ""
        var responseMediaType = ""

        // save the request and response media types of all the operations
        for (entry in result.parsedOperations)
        {
            val operation = entry.value

            if (operation.requestMediaType != null)
                requestMediaType += "${operation.operationId}(${operation.requestMediaType}),"

            if (operation.responseMediaType != null)
            {
                for (mediaType in operation.responseMediaType)
                    responseMediaType += "${operation.operationId}/${mediaType.key}(${mediaType.value}),"
            }
        }

        // Each media-type property is set only if at least one operation contributed an entry to
        // it.
        if (requestMediaType != "")
            properties.setProperty("requestMediaType", requestMediaType)

        if (responseMediaType != "")
            properties.setProperty("responseMediaType", responseMediaType)

        FileOutputStream(File(directory, "microprofile-config.properties")).use { outputStream ->
            if (!properties.isEmpty()) {
                properties.store(outputStream, null)
            }
        }
    }
}
