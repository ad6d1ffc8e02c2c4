/*
 * Reconfigures the project's existing war task when run, adding generated requester files under
 * WEB-INF and META-INF and naming the archive after apiName. It must run before that task for the
 * changes to take effect.
 */
package com.ibm.zosconnect.requester

import org.gradle.api.DefaultTask
import org.gradle.api.file.CopySpec
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.OutputDirectory
import org.gradle.api.tasks.TaskAction
import org.gradle.api.tasks.bundling.War

open class ZosConnectRequesterWarTask : DefaultTask() {
  @Input
  var apiName = ""
  @OutputDirectory
  var warDirectory = "${project.layout.buildDirectory.get()}/libs"

  @TaskAction
  fun configureWar() {
    // getByName fails the build if no War task is named war.
    val warTask: War = project.tasks.withType(War::class.java).getByName(WAR)

    warTask.webInf {
      it.with(project.copySpec().from("${project.layout.buildDirectory.get()}/tmp/zosConnectRequester/operations").into("operations"))
      it.with(project.copySpec().from("${project.layout.buildDirectory.get()}/tmp/zosConnectRequester/WEB-INF"))
      // Compiled classes are copied into WEB-INF/classes/com/ibm/zosconnect/requester.
      it.with(project.copySpec().from("${project.layout.buildDirectory.get()}/classes/main/java/com/ibm/zosconnect").into("classes/com/ibm/zosconnect/requester"))
    }

    warTask.metaInf {
      it.with(project.copySpec().from("${project.layout.buildDirectory.get()}/tmp/zosConnectRequester/apispec"))
      it.with(project.copySpec().from("${project.layout.buildDirectory.get()}/tmp/zosConnectRequester/META-INF"))
    }

    // For an apiName of orders, the archive becomes orders.war.
    warTask.archiveFileName.set("$apiName.war")
  }

  companion object {
    private const val WAR = "war"
  }
}
