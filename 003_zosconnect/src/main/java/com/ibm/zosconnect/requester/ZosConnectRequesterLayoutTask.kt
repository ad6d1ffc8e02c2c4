package com.ibm.zosconnect.requester

import com.ibm.zosconnect.requester.generator.Messages
import java.io.FileNotFoundException
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.Path
import org.gradle.api.DefaultTask
import org.gradle.api.tasks.OutputDirectory
import org.gradle.api.tasks.TaskAction

/**
 * Creates the default layout under /src/main
 */
open class ZosConnectRequesterLayoutTask : DefaultTask() {

    /**
     * The directory for the "api" folder
     */
    private val apiDir: Path = project.projectDir.toPath()
        .resolve("src/main/api")

    /**
     * The directory for the "config" folder
     */
    private val configDir: Path = project.projectDir.toPath()
        .resolve("src/main/config")

    /**
     * Gradle reads these getters reflectively to track the task's outputs, which is why they look
     * unused.
     */
    @Suppress("UNUSED")
    @OutputDirectory
    fun getApiDir() = apiDir

    @Suppress("UNUSED")
    @OutputDirectory
    fun getConfigDir() = configDir

    @Suppress("UNUSED", "ThrowsCount")
    @TaskAction
    fun generateLayout() {
        val optionsFile = configDir.resolve("options.yaml")
        val gitignoreFile = project.projectDir.toPath().resolve(".gitignore")

        // alternative filename for the options file
        // if the user uses yml instead
        val fallbackOptionsFile = configDir.resolve("options.yml")

        // createDirectories succeeds on existing folders, and it runs before the check, so both
        // folders exist even when no file is written.
        Files.createDirectories(apiDir)
        logger.debug(Messages.getMessage("CREATED_FILE", apiDir))

        Files.createDirectories(configDir)
        logger.debug(Messages.getMessage("CREATED_FILE", configDir))

        try {
            // This is a bit fancy, but lets us check all the names for FileAlreadyExistsException
            // before actually making any changes to the layout (besides creating the dirs)
            val destination = arrayOf(optionsFile, fallbackOptionsFile).map(Path::toFile)
            // Either options.yaml or options.yml existing skips every copy, including .gitignore.
            for (it in destination) {
                if (it.exists()) throw FileAlreadyExistsException(it.path)
            }
            // now copy
            val defaultInput = javaClass.getResourceAsStream("default.options.yaml")
                ?: throw FileNotFoundException("Could not find the default options.yaml")
            Files.copy(defaultInput, optionsFile)
            val gitignore = javaClass.getResourceAsStream(".gitignoreForProject")
                ?: throw FileNotFoundException("Could not find the .gitignoreForProject file")
            // Files.copy throws FileAlreadyExistsException when .gitignore already exists, so
            // options.yaml stays copied while the project's .gitignore is left untouched.
            Files.copy(gitignore, gitignoreFile)
        } catch (e: FileAlreadyExistsException) {
            logger.warn(Messages.getMessage("ALREADY_EXISTS_WONT_BE_CHANGED", e.file))
        }

        logger.quiet(Messages.getMessage("GENERATED_LAYOUT"))
        // This is printed even when the existing options file was kept.
        logger.quiet(Messages.getMessage("GENERATED_LAYOUT_NEXT_STEPS", optionsFile.toUri()))
    }
}
