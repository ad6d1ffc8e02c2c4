/*
 * Accepts only files named exactly options.yaml or options.yml; the match is case-sensitive and
 * ignores the directory.
 */
package com.ibm.zosconnect.requester.generator

import java.io.File
import java.io.FilenameFilter

object OptionsFileFilter : FilenameFilter {
    override fun accept(file: File, filename: String): Boolean {
        return filename == "options.yaml" || filename == "options.yml"
    }
}
