package com.ibm.zosconnect.provider

import com.ibm.zosconnect.openapi.parser.InvalidOpenApiDocumentException
import com.ibm.zosconnect.openapi.parser.InvalidPropertyException
import com.ibm.zosconnect.provider.generator.ConfigOptions
import com.ibm.zosconnect.provider.generator.ProviderFileGenerator

import org.gradle.api.DefaultTask
import org.gradle.api.GradleException
import org.gradle.api.InvalidUserDataException
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.Optional
import org.gradle.api.tasks.TaskAction

/** Task for generating / updating copybooks for language structures. */
open class ZosConnectGenerateCopybooksTask : DefaultTask() {

    /** User-defined options for file generation. */
    @Optional
    @Input
    var configOptions: ConfigOptions? = null

    /**
     * Generates copybooks for the API Provider.
     *
     * This method determines if the [configOptions] are eagerly set,
     * and if not, looks for the options file at `/src/main/config/`.
     */
    @TaskAction
    fun generateCopybooks() {
        // If the config options weren't programmatically specified,
        // parse from or create the default /src/main/config options file.
        if (null == configOptions)
        {
            // The options file is written before it is parsed, so the parse always has a file to
            // read when no options were set on the task.
            ConfigOptions.generateConfigOptions("${project.projectDir}/src/main/config/options.yaml")
            configOptions = ConfigOptions.parseOptions(
                "${project.projectDir}/src/main/config/options.yaml")
        }

        val apiFileGenerator = ProviderFileGenerator(
                configOptions,
                "${project.layout.buildDirectory.get()}",
                "${project.projectDir}")
        try
        {
            apiFileGenerator.generateCopybooks()
        }
        catch (ex: Exception)
        {
            // Bad OpenAPI input or bad options are reported as user data errors, and every other
            // failure is wrapped as a general build failure.
            when (ex) {
                is IllegalArgumentException,
                is InvalidOpenApiDocumentException,
                is InvalidPropertyException -> {
                    // If the exception message is null, toString() makes it the literal text
                    // "null".
                    throw InvalidUserDataException(ex.message.toString(), ex)
                }
                else -> {
                    throw GradleException(ex.toString(), ex)
                }
            }
        }
    }
}
