/*
 * Converts a zosConnect-2.0 asset path into a zosConnect-3.0 project inside the Gradle project
 * directory. convert checks inputPath, rejects a directory sitting directly under the project
 * directory, and has the converter validate the input. Unless the converter's output directory
 * name starts with "zosAssets", it then lays out the project and writes build.gradle and
 * settings.gradle from classpath templates. It then runs the conversion and rewrites web.xml using
 * the last path segment as the title. Any failure that is not already a GradleException is wrapped
 * in one carrying the CONVERTER_ERROR message.
 */
package com.ibm.zosconnect.provider

import com.ibm.zosconnect.converter.ConvertStatus
import com.ibm.zosconnect.converter.Converter
import com.ibm.zosconnect.converter.impl.ConverterImpl
import com.ibm.zosconnect.gradle.Messages

import java.io.File
import java.nio.charset.StandardCharsets

import org.gradle.api.GradleException
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.Internal
import org.gradle.api.tasks.TaskAction

/**
 * Task to convert a zosConnect-2.0 project format to zosConnect-3.0 project format
 */
open class ZosConnectConvertTask : AbstractLayoutTask() {

    /** The path of the zosConnect-2.0 assets. */
    @Input
    lateinit var inputPath: String

    /** Version written into the generated build.gradle. */
    @Internal
    var version = "1.7.0" 

    init {
        this.group = "z/OS Connect"
        this.description = "Converts zosConnect-2.0 project format to zosConnect-3.0 project format"
    }

    /**
     * Main action for the convert Gradle task.
     */
    @TaskAction
    fun convert() {
        // Validate inputPath is set
        if (inputPath.isBlank()) {
            throw GradleException(Messages.getMessage("INPUT_PATH_REQUIRED"))
        }
        
        // Determine input path
        val refinedInputPath: String = project.file(inputPath).absolutePath
        logger.info(Messages.getMessage("CONVERTER_INPUT_PATH", refinedInputPath))
        
        // Validate input path is not a directory directly inside the project directory
        val inputFile = File(refinedInputPath)
        // This check applies only to an existing directory; a plain file or a missing path skips
        // it.
        if (inputFile.isDirectory) {
            val projectDir = project.projectDir.canonicalFile
            // Canonical paths resolve ".." and symlinks, so "legacy/../v2" resolves to
            // projectDir/v2 and is rejected, while projectDir/a/v2 is accepted.
            val inputDir = inputFile.canonicalFile
            if (inputDir.parentFile == projectDir) {
                throw GradleException(Messages.getMessage("INPUT_PATH_IN_PROJECT_DIR", inputPath))
            }
        }

        // Run converter
        try {
            val converter: Converter = ConverterImpl()
            converter.setWorkingDirectory(project.projectDir.toString());
            val validationResult = converter.validateInputPath(refinedInputPath)
            if (validationResult.convertStatus == ConvertStatus.ERROR) {
                logger.error("Conversion failed validation")
                throw GradleException(Messages.getMessage("CONVERTER_ERROR"))
            }
            val outputDirName = converter.getOutputDirName();
            // Names starting with "zosAssets" skip both layout and Gradle file generation; every
            // other name gets a fresh layout plus build files.
            if (!outputDirName.startsWith("zosAssets")) 
            {
                doGenerateLayout("${project.projectDir}/${outputDirName}");
                generateGradleFiles("${project.projectDir}/${outputDirName}")
            }
            // "apis/orders" yields "orders"; a name without "/" is used whole.
            val apiName = outputDirName.substringAfterLast("/")
            val result = converter.convert(refinedInputPath)
            // web.xml is written before the result status is checked, so it is updated even when
            // the conversion reports ERROR.
            AbstractUpdateWebXmlTask.updateWebXml("${project.projectDir}/${outputDirName}/src/main", apiName)
            // A null status counts as ERROR; any status other than SUCCESS or ERROR finishes
            // without logging or failing.
            when (result.convertStatus ?: ConvertStatus.ERROR) {
                ConvertStatus.SUCCESS -> {
                    logger.info(Messages.getMessage("CONVERTER_SUCCESS"))
                }
                ConvertStatus.ERROR -> {
                    throw GradleException(Messages.getMessage("CONVERTER_ERROR"))
                }
                else -> {
                    // do nothing
                }
            }
        } catch (e: GradleException) {
            // GradleExceptions are rethrown unchanged so their specific messages are not replaced
            // by the generic CONVERTER_ERROR below.
            throw e
        } catch (e: Exception) {
            logger.debug("Unexpected exception. $e")
            throw GradleException(Messages.getMessage("CONVERTER_ERROR"), e)
        }
    }

    private fun generateGradleFiles(outputDir: String) {
        // "<VERSION>" is replaced with version, "1.7.0" by default. A missing template raises
        // IllegalStateException, which convert turns into a GradleException.
        val buildGradleContent = javaClass.getResourceAsStream("/com/ibm/zosconnect/provider/generator/build.gradle.template")
            ?.bufferedReader(StandardCharsets.UTF_8)
            ?.use { it.readText().replace("<VERSION>", version) }
            ?: throw IllegalStateException("Template file not found: build.gradle.template")
        
        val settingsGradleContent = javaClass.getResourceAsStream("/com/ibm/zosconnect/provider/generator/settings.gradle.template")
            ?.bufferedReader(StandardCharsets.UTF_8)
            ?.use { it.readText() }
            ?: throw IllegalStateException("Template file not found: settings.gradle.template")
        
        // writeText overwrites any existing build.gradle or settings.gradle in the output
        // directory.
        File(outputDir, "build.gradle").writeText(buildGradleContent, StandardCharsets.UTF_8)
        File(outputDir, "settings.gradle").writeText(settingsGradleContent, StandardCharsets.UTF_8)
        
        logger.debug("Created build.gradle and settings.gradle with version: $version")
    }
}
