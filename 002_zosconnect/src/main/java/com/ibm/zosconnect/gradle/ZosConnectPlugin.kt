package com.ibm.zosconnect.gradle

import com.ibm.zosconnect.provider.ZosConnectApiFilterTask
import com.ibm.zosconnect.provider.ZosConnectConvertTask
import com.ibm.zosconnect.provider.ZosConnectGenerateAPIProviderTask
import com.ibm.zosconnect.provider.ZosConnectGenerateCopybooksTask
import com.ibm.zosconnect.provider.ZosConnectProviderLayoutTask
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.BasePlugin

/**
 * The API provider plug-in: registers the provider layout, generate API provider, generate
 * copybooks, API filter and convert tasks.
 */
class ZosConnectPlugin : Plugin<Project> {

    override fun apply(project: Project) {
        project.pluginManager.apply(BasePlugin::class.java)

        // the convert task sets its own group and description; the other tasks join its group
        val convert = project.tasks.register("convert", ZosConnectConvertTask::class.java)
        val taskGroup = convert.get().group

        project.tasks.register("apiProviderLayout", ZosConnectProviderLayoutTask::class.java) {
            it.description = Messages.getMessage(Messages.PROVIDER_LAYOUT_TASK_DESC)
            it.group = taskGroup
        }

        project.tasks.register("generateApiProvider", ZosConnectGenerateAPIProviderTask::class.java) {
            it.description = Messages.getMessage(Messages.GENERATE_PROVIDER_TASK_DESC)
            it.group = taskGroup
        }

        project.tasks.register("generateCopybooks", ZosConnectGenerateCopybooksTask::class.java) {
            it.description = Messages.getMessage(Messages.GENERATE_COPYBOOK_TASK_DESC)
            it.group = taskGroup
        }

        project.tasks.register("apiFilter", ZosConnectApiFilterTask::class.java) {
            it.description = Messages.getMessage("API_FILTER_TASK_DESC")
            it.group = taskGroup
        }
    }
}
