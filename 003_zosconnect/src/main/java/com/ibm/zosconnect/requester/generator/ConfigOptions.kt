/*
 * Loads code-generation options from one YAML file in the project's src/main/config folder into an
 * immutable ConfigOptions value. parseOptions finds the file and rejects the cases where there is
 * none or more than one. It then rejects a zero-byte file, deserializes the rest with Jackson's
 * YAML and Kotlin modules, rewrites the PL/I language name and logs the result. Parsing failures
 * are rethrown as IllegalArgumentException carrying a text from Messages.
 */
package com.ibm.zosconnect.requester.generator

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.exc.MismatchedInputException
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory
import com.fasterxml.jackson.module.kotlin.KotlinFeature
import com.fasterxml.jackson.module.kotlin.KotlinModule
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.File
import java.io.FilenameFilter
import kotlin.reflect.full.memberProperties

/**
 * Each constructor parameter maps to a YAML key of the same name; language is the only one that is
 * non-null and has no default, so a file without it cannot be bound.
 */
data class ConfigOptions(
        val projectType: String?,
        val language: String,
        // the parameters listed below are optional
        val additionalPropertiesSize: String? = null,
        val characterMultiplier: String? = null,
        val characterVarying: String? = null,
        val characterVaryingLimit: String? = null,
        val characterWhiteSpace: String? = null,
        val dataTruncation: String? = null,
        val dateTimeFormat: String? = null,
        val defaultCharacterMaxLength: String? = null,
        val defaultFractionDigits: String? = null,
        val generatedCodePage: String? = null,
        val inlineMaxOccursLimit: String? = null,
        val nameTruncation: String? = null,
        val runtimeCodePage: String? = null,
        val shortSuffix: Boolean? = null,
        val groupSuffix: Boolean? = null,
        val extendFieldNames: Boolean? = null,
        val wideComp3: Boolean? = null,
    val apiKeyMaxLength: String? = null,
    val apiKeyParmNameInCookie: String? = null,
    val apiKeyParmNameInHeader: String? = null,
    val apiKeyParmNameInQuery: String? = null,
    val apiName: String? = null,
    val operations: String? = null,
    val requesterExtension: String? = null,
    val requesterPrefix: String? = null,
    val connectionRef: String? = null,
    val defaultRequestMediaType: String? = null,
    val defaultResponseMediaType: String? = null,
    val requestMediaType: String? = null,
    val responseMediaType: String? = null,
        val sendContentTypeForEmptyBody: String? = null
) {
    @Suppress("KotlinConstantConditions")
    companion object {
        /**
         * Resolved against the projectDir passed to parseOptions, not the working directory.
         */
        const val SRC_MAIN_CONFIG = "src/main/config"
        const val OPTIONS_FILENAME = "options.yaml"
        const val OPTIONS_FILENAME_FALLBACK = "options.yml"
        /**
         * Used both to join and to strip entries of the supported-option list built in the
         * unrecognised-property handler.
         */
        private val NEW_LINE_CHAR = System.getProperty("line.separator")
        private val logger: Logger = LoggerFactory.getLogger(ConfigOptions::class.java)

        fun parseOptions(projectDir: String): ConfigOptions {
            // listFiles returns null when this folder is missing, and that is turned into an empty
            // array, so a missing folder reports MISSING_OPTIONS_FILE rather than failing.
            val srcMainConfig = File(projectDir, SRC_MAIN_CONFIG)
            // only the options files in the config folder are listed
            val optionsFiles = srcMainConfig.listFiles(FilenameFilter { _, name -> name.endsWith(OPTIONS_FILENAME) || name.endsWith(OPTIONS_FILENAME_FALLBACK) }) ?: emptyArray<File>()
            if (optionsFiles.isNullOrEmpty()) {
                throw IllegalArgumentException(Messages.getMessage("MISSING_OPTIONS_FILE", srcMainConfig.absolutePath))
            }
            // The filter matches by suffix, so options.yaml next to options.yml, or a second name
            // such as my.options.yaml, lands here.
            if (optionsFiles.size > 1) {
                throw java.lang.IllegalArgumentException(Messages.getMessage("MULTIPLE_OPTIONS_FILES", srcMainConfig.absolutePath))
            }
            val optionsFile = optionsFiles[0]

            try {
                val mapper = ObjectMapper(YAMLFactory())
                // With NullIsSameAsDefault off, an explicit null in the YAML yields null instead
                // of the default, which here is null for every optional property anyway.
                mapper.registerModule(
                    KotlinModule.Builder()
                        .withReflectionCacheSize(512)
                        .configure(KotlinFeature.NullToEmptyCollection, false)
                        .configure(KotlinFeature.NullToEmptyMap, false)
                        .configure(KotlinFeature.NullIsSameAsDefault, false)
                        .configure(KotlinFeature.SingletonSupport, false)
                        .configure(KotlinFeature.StrictNullChecks, false)
                        .build()
                )
                var configOptions: ConfigOptions
                // A zero-byte file is rejected before Jackson sees it, using the same message as a
                // missing language key.
                if (optionsFile.length() == 0L) {
                    throw IllegalArgumentException(Messages.getMessage("MISSING_LANGUAGE_OPTION", optionsFile.path))
                } else {
                    // use closes the reader even when readValue throws.
                    optionsFile.bufferedReader().use {
                        configOptions = mapper.readValue(it, ConfigOptions::class.java)
                    }
                    // Only the exact spelling PL/I is rewritten; copy is needed because the
                    // properties are read-only, so PL/I becomes PLI and every other value passes
                    // through unchanged.
                    if ("PL/I".equals(configOptions.language)) {
                        configOptions = configOptions.copy(language = "PLI")
                    }
                    logger.info(Messages.getMessage("OPTIONS_LOADED", optionsFile.name))
                    // The data-class toString prints every property, including the unset nulls.
                    logger.debug(configOptions.toString())
                }
                return configOptions
            } catch (upe: UnrecognizedPropertyException) {
                // the content of the options file didn't match the members of this class;
                // raise an IllegalArgumentException to provide feedback to caller
                val properties = ConfigOptions::class.memberProperties
                // Starts with a line separator so that each supported name, for example apiName,
                // appears on its own line in the message.
                var supportedParms = StringBuilder()
                    .append(NEW_LINE_CHAR)
                    .append(properties.joinToString(NEW_LINE_CHAR, transform = { it.name }))
                    .toString()
                // Removes projectType from the advertised list; this only matches when projectType
                // is followed by a separator, that is, when it is not the last name.
                supportedParms = supportedParms.replace("projectType" + NEW_LINE_CHAR, "")
                throw IllegalArgumentException(
                    Messages.getMessage("UNRECOGNISED_OPTION", upe.propertyName, optionsFile.path, supportedParms)
                )
            } catch (mie: MismatchedInputException) {
                // Missed the required language option
                throw IllegalArgumentException(Messages.getMessage("MISSING_LANGUAGE_OPTION", optionsFile.path))
            } catch ( exception: Exception) {
                // any other failure while reading the options file
                throw IllegalArgumentException(Messages.getMessage("PARSE_CONFIG_FILE_FAILED", optionsFile.path, exception.message))
            }
        }
    }
}
