/*
 * Sets up a Gradle build that produces a WAR for an API requester. It applies the base, Java base
 * and WAR plugins, registers a layout task and a generation task, and makes the WAR task run after
 * configureWar, which runs after generation. Generation and configureWar read the same lazily
 * parsed options and get the same cleaned API name, falling back to the project name. Java source
 * and target levels are pinned to 1.8 after the build script is evaluated.
 */
package com.ibm.zosconnect.requester

import com.ibm.zosconnect.openapi.parser.internal.util.Message
import com.ibm.zosconnect.requester.generator.ConfigOptions
import java.util.Locale
import javax.inject.Inject
import org.gradle.api.JavaVersion
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.file.ProjectLayout
import org.gradle.api.plugins.BasePlugin
import org.gradle.api.plugins.JavaBasePlugin
import org.gradle.api.plugins.JavaPluginExtension
import org.gradle.api.plugins.WarPlugin
import org.gradle.api.tasks.bundling.War

class ZosConnectRequesterPlugin @Inject constructor(projectLayout: ProjectLayout) : Plugin<Project> {

    companion object {
        private const val JAVA = "java"
        private const val WAR = "war"
        private const val REQUESTER_PLUGIN_BUNDLE = "com.ibm.zosconnect.requester.resources.RequesterPlugin"
        private const val TASK_GROUP = "z/OS Connect"
        /**
         * Each entry, including space and slash, is removed wherever it appears in the API name.
         */
        val specialChars = setOf("#", "|", "\\", "^", "[", "]", "~", "`", "<", ">", "\"", "?", "{", "}", "/", " ")

        val message = Message(Locale.getDefault(), REQUESTER_PLUGIN_BUNDLE)
    }

    /* options are read from the project directory on first use */
    private val options: ConfigOptions by lazy { ConfigOptions.parseOptions(projectLayout.projectDirectory.toString()) }

    override fun apply(project: Project) {
        project.pluginManager.apply(BasePlugin::class.java)
        project.pluginManager.apply(JavaBasePlugin::class.java)
        // WarPlugin must be applied before the war task is looked up below, since that task only
        // exists once this plugin has been applied.
        project.pluginManager.apply(WarPlugin::class.java)

        project.tasks.register("apiRequesterLayout", ZosConnectRequesterLayoutTask::class.java) {
            it.description = message.getMessage("REQUESTER_LAYOUT_TASK_DESC")
            it.group = TASK_GROUP
        }

        val generateRequester = project.tasks.register("generateApiRequester", ZosConnectGenerateAPIRequesterTask::class.java) {
            it.description = message.getMessage("GENERATE_REQUESTER_TASK_DESC")
            it.group = TASK_GROUP
            // This block runs only when the task is realized, so the options are parsed then
            // rather than when the plugin is applied.
            it.configOptions = options
            val apiName = options.apiName
            it.apiName = handleSpecialCharsInApiName(if (apiName.isNullOrEmpty()) project.name else apiName)
        }

        val configureWar = project.tasks.register("configureWar", ZosConnectRequesterWarTask::class.java) {
            it.description = message.getMessage("CONFIGURE_WAR_TASK_DESC")
            val apiName = options.apiName
            it.apiName = handleSpecialCharsInApiName(if (apiName.isNullOrEmpty()) project.name else apiName)
            it.dependsOn(generateRequester)
        }

        val warTask = project.tasks.withType(War::class.java).getByName(WAR)
        warTask.dependsOn(configureWar)

        // This runs after the build script, so these levels replace any compatibility the script
        // set.
        project.afterEvaluate {
            val javaExtension = project.extensions.getByName(JAVA) as JavaPluginExtension
            javaExtension.sourceCompatibility = JavaVersion.VERSION_1_8
            javaExtension.targetCompatibility = JavaVersion.VERSION_1_8
        }
    }

    /**
     * Removes every occurrence of each listed string in turn, so "my api/v1?" becomes "myapiv1",
     * and a name made only of listed characters becomes empty.
     */
    private fun handleSpecialCharsInApiName(name: String): String {
        var apiName = name
        specialChars.forEach { c ->
            apiName = apiName.replace(c, "")
        }
        return apiName
    }
}
