// Stand-in for the application server's com.ibm.websphere.ras.annotation.TraceOptions.
package com.ibm.websphere.ras.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Trace group and message bundle of the classes of a package (or of one class).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.PACKAGE, ElementType.TYPE })
public @interface TraceOptions {

    /**
     * @return the trace group
     */
    String traceGroup() default "";

    /**
     * @return the base name of the message bundle
     */
    String messageBundle() default "";
}
