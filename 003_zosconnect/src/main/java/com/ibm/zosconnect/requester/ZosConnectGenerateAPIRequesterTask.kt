/*
 * Gradle task that, when run, passes the configured options, API name, build directory and project
 * directory to a RequesterFileGenerator, generates its files, and rethrows any failure as a Gradle
 * exception that stops the build.
 */
package com.ibm.zosconnect.requester

import com.ibm.zosconnect.openapi.parser.InvalidOpenApiDocumentException
import com.ibm.zosconnect.openapi.parser.InvalidPropertyException
import com.ibm.zosconnect.requester.generator.ConfigOptions
import com.ibm.zosconnect.requester.generator.RequesterFileGenerator
import org.gradle.api.DefaultTask
import org.gradle.api.GradleException
import org.gradle.api.InvalidUserDataException
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.InputDirectory
import org.gradle.api.tasks.Internal
import org.gradle.api.tasks.OutputDirectory
import org.gradle.api.tasks.TaskAction

open class ZosConnectGenerateAPIRequesterTask : DefaultTask() {

    /**
     * Internal, so it is left out of Gradle's up-to-date check; a null value goes unchanged to the
     * generator.
     */
    @Internal
    var configOptions: ConfigOptions? = null

    /**
     * The default path is resolved from the project directory when the task is created.
     */
    @InputDirectory
    var srcMainDir = "${project.projectDir}/src/main"

    @Input
    var apiName = ""

    /**
     * Both output defaults read the build directory when the task is created, so a later change to
     * that directory does not move them.
     */
    @OutputDirectory
    var generatedDirectory = "${project.layout.buildDirectory.get()}/generated"

    @OutputDirectory
    var logsDirectory = "${project.layout.buildDirectory.get()}/logs"

    @TaskAction
    fun generateRequester() {
        val requester = RequesterFileGenerator(configOptions, apiName,
            "${project.layout.buildDirectory.get()}", "${project.projectDir}")

        try{
            requester.generateFiles()
        } catch(e: Exception) {
            // Invalid input from the build script is reported as user data error, anything else as a general failure
            when(e) {
                is IllegalArgumentException,
                is InvalidOpenApiDocumentException,
                is InvalidPropertyException -> throw InvalidUserDataException(e.message.toString(), e)
                else -> throw GradleException(e.message.toString(), e)
            }
        }
    }
}
