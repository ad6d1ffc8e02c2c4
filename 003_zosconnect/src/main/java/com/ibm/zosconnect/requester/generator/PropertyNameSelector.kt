/*
 * A function object that maps a ConfigOptions property reference to its declared name, for APIs
 * that take a property-to-text function.
 */
package com.ibm.zosconnect.requester.generator

import kotlin.reflect.KProperty1

object PropertyNameSelector : (KProperty1<ConfigOptions, *>) -> CharSequence {
    override fun invoke(property: KProperty1<ConfigOptions, *>): CharSequence {
        return property.name
    }
}
