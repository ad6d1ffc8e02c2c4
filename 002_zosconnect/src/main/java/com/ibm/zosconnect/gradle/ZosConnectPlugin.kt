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

    companion object {
        private const val TASK_GROUP = "z/OS Connect"
    }

    override fun apply(project: Project) {
        project.pluginManager.apply(BasePlugin::class.java)

        project.tasks.register("apiProviderLayout", ZosConnectProviderLayoutTask::class.java) {
            it.description = Messages.getMessage(Messages.PROVIDER_LAYOUT_TASK_DESC)
            it.group = TASK_GROUP
        }

        project.tasks.register("generateApiProvider", ZosConnectGenerateAPIProviderTask::class.java) {
            it.description = Messages.getMessage(Messages.GENERATE_PROVIDER_TASK_DESC)
            it.group = TASK_GROUP
        }

        project.tasks.register("generateCopybooks", ZosConnectGenerateCopybooksTask::class.java) {
            it.description = Messages.getMessage(Messages.GENERATE_COPYBOOK_TASK_DESC)
            it.group = TASK_GROUP
        }

        project.tasks.register("apiFilter", ZosConnectApiFilterTask::class.java) {
            it.description = Messages.getMessage("API_FILTER_TASK_DESC")
            it.group = TASK_GROUP
        }

        // the convert task sets its own group and description
        project.tasks.register("convert", ZosConnectConvertTask::class.java)
    }
}
