package com.ibm.zosconnect.gradle

import java.text.MessageFormat
import java.util.Locale
import java.util.ResourceBundle

/**
 * Reads the texts of a resource bundle, such as the plug-in's [Messages], and formats them with
 * their arguments.
 *
 * @param locale the locale the bundle is looked up for
 * @param bundleName the base name of the bundle
 */
open class Message(locale: Locale, bundleName: String) {

    private val bundle: ResourceBundle = ResourceBundle.getBundle(bundleName, locale)

    /**
     * Returns the text of [msgKey] formatted with [args] by MessageFormat, so a literal apostrophe
     * must be written '' in the bundle.
     */
    fun getMessage(msgKey: String, vararg args: Any?): String =
        MessageFormat.format(bundle.getString(msgKey), *args)
}
