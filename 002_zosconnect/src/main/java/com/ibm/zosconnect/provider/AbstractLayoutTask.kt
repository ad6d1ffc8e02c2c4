package com.ibm.zosconnect.provider

import com.ibm.zosconnect.gradle.ZosConnectPlugin
import org.gradle.api.DefaultTask
import org.gradle.api.file.RelativePath
import java.nio.file.Path

abstract class AbstractLayoutTask: DefaultTask() {
    // Without an output path the layout is generated into the project directory.
    fun doGenerateLayout(outputPath: String?) {
        // A non-null output path is used as given, so a relative value resolves against the
        // working directory, not the project directory.
        val projectPath = if (outputPath == null) project.projectDir.toPath() else
            Path.of(outputPath)
        // The trailing slash asks for the template directory itself. The !! throws a
        // NullPointerException if the template is missing from the classpath.
        val apiTemplateURL = ZosConnectPlugin::class.java.getResource("/" + API_TEMPLATE + "/")
        val apiTemplateURLAsString: String = apiTemplateURL!!.path

        // If the ZosConnectPlugin.class has been loaded from an already built jar, the files are in the jar
        if (apiTemplateURLAsString.endsWith(".jar!/$API_TEMPLATE/")) {
            // We need the the path to the jar.
            // For example the jar path could be: /home/user/gradle/.gradle/caches/modules-2/files-2.1/
            // com.ibm.zos.connect/com.ibm.zos.connect.gradle.plugin/x.y.z-SNAPSHOT/someMD5Value/
            // com.ibm.zos.connect.gradle.plugin-x.y.z-SNAPSHOT.jar
            project.copy { copySpec ->
                val srcPath = apiTemplateURLAsString.substring(
                    0,
                    apiTemplateURLAsString.length - (API_TEMPLATE.length + 3) // len("!/$API_TEMPLATE/") = 14
                )
                // The jar is opened as a zip, so only entries under the template folder are
                // copied.
                copySpec.from(project.zipTree(srcPath)) {
                    it.include("$API_TEMPLATE/**")
                    it.eachFile {
                        // at this point it.relativePath = $API_TEMPLATE/pom.xml, $API_TEMPLATE/src/...
                        // this would re-create a "$API_TEMPLATE" folder in the destination folder
                        // so remove the first segment (which should be $API_TEMPLATE)
                        it.relativePath = RelativePath(true, *it.relativePath.segments.drop(1).toTypedArray())
                    }
                    // This is a regex, so the dot is escaped to match only a literal dot.
                    it.rename("\\.gitignoreForProject", ".gitignore")
                    // After the first segment is dropped, the template's own root folder would
                    // otherwise be created as an empty directory.
                    it.includeEmptyDirs = false
                }
                copySpec.into(projectPath)
            }
        } else {
            // If the ZosConnectPlugin.class has not yet been loaded from a jar,
            // the files should be in the file system so just copy then.
            val resPath = ZosConnectPlugin::class.java.getResource("/" + API_TEMPLATE)!!.path
            project.copy { copySpec ->
                copySpec.from(resPath.removeSuffix(API_TEMPLATE)) {
                    it.include("$API_TEMPLATE/**")
                    // This matches the jar branch: the template folder name is dropped from each
                    // copied path.
                    it.eachFile {
                        it.relativePath = RelativePath(true, *it.relativePath.segments.drop(1).toTypedArray())
                    }
                    it.rename("\\.gitignoreForProject", ".gitignore")
                    it.includeEmptyDirs = false
                }
                copySpec.into(projectPath.toString())
            }
        }

        logger.debug("API provider layout generated successfully")
    }

    companion object {
        const val API_TEMPLATE = "apiTemplate"
    }
}
