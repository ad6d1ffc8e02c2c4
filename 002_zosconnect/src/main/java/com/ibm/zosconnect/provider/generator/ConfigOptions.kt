/*
 * Loads code-generator settings from a YAML file into an immutable options object and can write a
 * bundled sample file when none exists. Parsing builds a Jackson YAML mapper with the Kotlin
 * module, reads the file into this data class and normalises the language value. Each parse
 * failure is turned into an IllegalArgumentException carrying a localised message. The two
 * companion functions share no state beyond the logger: either can be called first, and a file
 * written by generateConfigOptions is one that parseOptions can later read.
 */
package com.ibm.zosconnect.provider.generator

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.exc.MismatchedInputException
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory
import com.fasterxml.jackson.module.kotlin.KotlinFeature
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.ibm.zosconnect.gradle.Messages
import java.io.File
import java.io.FileNotFoundException
import java.nio.file.Files
import kotlin.reflect.full.memberProperties
import org.gradle.api.GradleException
import org.slf4j.LoggerFactory

/**
 * The seven leading parameters have no default, so the YAML must supply them; a missing non-null
 * one makes Jackson throw a MismatchedInputException. Every later field defaults to null when
 * omitted.
 */
data class ConfigOptions(
    val projectType: String?,
    val program: String,
    val connectionRef: String,
    val language: String,
    val provider: String,
    val programInterface: String,
    val ccsid: String,
    val additionalPropertiesSize: String? = null,
    val characterMultiplier: String? = null,
    val characterVarying: String? = null,
    val characterVaryingLimit: String? = null,
    val characterWhiteSpace: String? = null,
    val dataScreening: String? = null,
    val dataTruncation: String? = null,
    val dateTimeFormat: String? = null,
    val defaultCharacterMaxLength: String? = null,
    val defaultFractionDigits: String? = null,
    val generatedCodePage: String? = null,
    val inlineMaxOccursLimit: String? = null,
    val mappingOverrides: String? = null,
    val nameTruncation: String? = null,
    val providerExtension: String? = null,
    val providerPrefix: String? = null,
    val shortSuffix: Boolean? = null,
    val groupSuffix: Boolean? = null,
    val extendFieldNames: Boolean? = null,
    val wideComp3: Boolean? = null,
    val transId: String? = null,
    val transIdUsage: String? = null
) {

    companion object {
        const val SRC_MAIN_CONFIG = "src/main/config"
        const val OPTIONS_FILENAME = "options.yaml"
        const val OPTIONS_FILENAME_FALLBACK = "options.yml"

        /**
         * Used as the separator when building the supported-option list shown to users.
         */
        private val NEW_LINE_CHAR = System.getProperty("line.separator")

        private val logger = LoggerFactory.getLogger(ConfigOptions::class.java)

        /**
         * Returns null only when the file is absent; otherwise returns the parsed options or
         * throws IllegalArgumentException.
         */
        fun parseOptions(filePath: String): ConfigOptions? {

            val optionsFile = File(filePath)
            if (!optionsFile.exists()) {
                return null
            }

            // parse the yaml file into an options object
            return try {
                val mapper = ObjectMapper(YAMLFactory())
                // With NullIsSameAsDefault off, an explicit YAML null is passed through as null
                // instead of falling back to the parameter default.
                mapper.registerModule(KotlinModule.Builder()
                    .withReflectionCacheSize(512)
                    .configure(KotlinFeature.NullToEmptyCollection, false)
                    .configure(KotlinFeature.NullToEmptyMap, false)
                    .configure(KotlinFeature.NullIsSameAsDefault, false)
                    .configure(KotlinFeature.SingletonSupport, false)
                    .configure(KotlinFeature.StrictNullChecks, false)
                    .build())

                // if the file is empty
                if (optionsFile.length() == 0L) {
                    // An empty file is reported as missing the program option, the first required
                    // non-null field. The generic handler below also catches this exception, so it
                    // surfaces wrapped inside the parse-failure message.
                    throw IllegalArgumentException(Messages.getMessage("MISSING_GENERATOR_CONFIG_OPTION", optionsFile.path, "program"))
                }

                // use closes the reader even when readValue throws.
                var options = optionsFile.bufferedReader().use { mapper.readValue(it, ConfigOptions::class.java) }
                // For example, a language of PL/I becomes PLI. Any other value is kept as written.
                if ("PL/I" == options.language) {
                    options = options.copy(language = "PLI")
                }

                logger.info(Messages.getMessage("OPTIONS_LOADED", optionsFile.name))
                logger.debug(options.toString())

                options
            } catch (upe: UnrecognizedPropertyException) {
                // build supported parm list string and remove internal value
                var supportedParms  = NEW_LINE_CHAR
                // Produces a separator followed by one property name per line, so the list starts
                // on a fresh line in the message.
                supportedParms += ConfigOptions::class.memberProperties.joinToString(NEW_LINE_CHAR) { it.name }
                // Removes projectType from the list so it is not offered as a user option.
                supportedParms = supportedParms.replace("projectType" + NEW_LINE_CHAR, "")

                throw IllegalArgumentException(
                    Messages.getMessage("UNRECOGNISED_OPTION", upe.propertyName, optionsFile.path, supportedParms))
            } catch(mie: MismatchedInputException) {
                // The last element of the Jackson path names the field that could not be bound.
                throw IllegalArgumentException(
                    Messages.getMessage("MISSING_GENERATOR_CONFIG_OPTION", optionsFile.path, mie.path.last().fieldName))
            } catch (e: Exception) {
                // Any other failure, including YAML syntax errors, is reported with the path and
                // the original message.
                throw IllegalArgumentException(
                    Messages.getMessage("PARSE_CONFIG_FILE_FAILED", optionsFile.path, e.message))
            }
        }

        /**
         * Does nothing when the file already exists, so an existing file is never overwritten.
         */
        fun generateConfigOptions(filePath: String) {
            val optionsFile = File(filePath)

            // if optionsFile does not exist we need to generate the sample options.yaml
            if (!optionsFile.exists()) {
                // we only generate an options.yaml if the directory exists
                if (optionsFile.parentFile.exists()) {
                    // The name has no leading slash, so it is resolved relative to this class's
                    // package on the classpath.
                    val istream = ConfigOptions::class.java.getResourceAsStream("default.options.yaml") ?: throw FileNotFoundException("Could not find the default options.yaml")
                    // Files.copy with no options fails if the target exists; the exists check
                    // above avoids that case.
                    Files.copy(istream, optionsFile.toPath())
                    logger.info(Messages.getMessage("OPTIONS_GENERATED", optionsFile.absolutePath))
                } else {
                    // project directories missing
                    throw GradleException(Messages.getMessage("CONFIG_OPTIONS_MISSING_DIRECTORIES", optionsFile.absolutePath))
                }
            }
        }
    }
}
