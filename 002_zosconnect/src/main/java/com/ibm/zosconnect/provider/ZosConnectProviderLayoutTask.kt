package com.ibm.zosconnect.provider

import org.gradle.api.tasks.TaskAction

/**
 * Task to generate or update the required layout for a z/OS Connect Provider project.
 */
open class ZosConnectProviderLayoutTask : AbstractLayoutTask() {

    /**
     * Main action for perform the layout Gradle task.
     */
    @TaskAction
    fun generateLayout() {
        // Passing null leaves the choice of target directory to the shared layout logic, unlike
        // the convert task, which passes an explicit output folder.
        doGenerateLayout(null)
    }
}
