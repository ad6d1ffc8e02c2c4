/*
 * Fills the bundled web.xml template with an OpenAPI title and writes it into a given directory.
 * updateWebXml reads the classpath resource into a string, substitutes the title and passes an
 * in-memory UTF-8 stream to createFileFromStream, which replaces any existing file at the target
 * path.
 */
package com.ibm.zosconnect.provider

import com.ibm.zosconnect.provider.generator.ProviderFileGenerator

import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.io.StringWriter
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Paths

import org.apache.commons.io.IOUtils

/**
 * Helper for updating web.xml files with the OpenAPI title
 */
open class AbstractUpdateWebXmlTask {
    companion object {
        /**
         * Updates web.xml file with the provided OpenAPI title
         */
        @JvmStatic
        fun updateWebXml(dirPath: String, oasTitle: String) {
            val stringWriter = StringWriter()
            IOUtils.copy(
                ProviderFileGenerator::class.java.getResourceAsStream("/apiTemplate/src/main/web.xml"),
                stringWriter,
                StandardCharsets.UTF_8
            )
            // Every "{{oasTitle}}" occurrence is replaced, so
            // "<display-name>{{oasTitle}}</display-name>" with title "orders" becomes
            // "<display-name>orders</display-name>".
            val webXmlString = stringWriter.toString().replace("{{oasTitle}}", oasTitle)
            
            val inputStream: InputStream = ByteArrayInputStream(
                webXmlString.toByteArray(StandardCharsets.UTF_8)
            )
            createFileFromStream(dirPath, "web.xml", inputStream)
        }
        
        /**
         * Creates a file from an input stream
         */
        @JvmStatic
        fun createFileFromStream(dir: String, filename: String, inputStream: InputStream) {
            // URL-encoding leaves "web.xml" unchanged but turns a space into "+".
            val encodedFilename = URLEncoder.encode(filename, StandardCharsets.UTF_8.toString())
            val path = "$dir/$encodedFilename"
            val file = File(path)
            if (file.exists()) {
                // Files.copy without REPLACE_EXISTING throws if the target exists, so the old file
                // is removed first.
                file.delete()
            }
            // use closes the stream even when the copy throws.
            inputStream.use { input -> Files.copy(input, Paths.get(path)) }
        }
    }
}
