// Stand-in for the application server's com.ibm.websphere.ras.annotation.ManualTrace.
package com.ibm.websphere.ras.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method or constructor that writes its own entry and exit trace.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR })
public @interface ManualTrace {
}
