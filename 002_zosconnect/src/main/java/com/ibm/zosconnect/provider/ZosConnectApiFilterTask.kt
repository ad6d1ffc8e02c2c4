package com.ibm.zosconnect.provider

import com.ibm.zosconnect.gradle.Messages

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.OutputFile
import org.gradle.api.tasks.TaskAction

open class ZosConnectApiFilterTask : DefaultTask() {

    /** Output file only in source ApiFilter.java location.
     *
     * - Source output is where users can view the file. It's still
     *   inside the /src folder.
     */
    @get:OutputFile
    val srcGenFolder: String = "${project.projectDir}/src/gen/java/com/ibm/zosconnect/provider/ApiFilter.java"

    /** Copies the bundled ApiFilter.java into the generated sources directory. */
    @TaskAction
    fun copyTask() {
        // Source gen dir in "src/gen/java/com/ibm/zosconnect/provider/"
        val apiFilterSourceDir = File("${project.projectDir}/src/gen/java/com/ibm/zosconnect/provider/")
        val apiFilterSrcFile = File(apiFilterSourceDir, API_FILTER_FILE)
        // The package directories are created first because the copy does not create parent
        // folders.
        Files.createDirectories(apiFilterSourceDir.toPath())
        // The resource name has no leading slash, so it is resolved relative to this class's
        // package on the classpath.
        val apiFilterStream: InputStream? = ZosConnectApiFilterTask::class.java.getResourceAsStream(API_FILTER_FILE)
        if (null != apiFilterStream)
        {
            // REPLACE_EXISTING makes repeated runs overwrite the earlier copy instead of failing.
            Files.copy(apiFilterStream, apiFilterSrcFile.toPath(), StandardCopyOption.REPLACE_EXISTING)
            logger.info(Messages.getMessage("API_FILTER_GENERATED", apiFilterSrcFile.absolutePath))
        }
        else
        {
            // A missing bundled resource is a packaging problem, so the task fails rather than
            // quietly producing no file.
            throw FileNotFoundException("API_FILTER_NOT_FOUND")
        }

    }

    companion object {
        /** Name of the generated output file. */
        const val API_FILTER_FILE = "ApiFilter.java"
    }
}
