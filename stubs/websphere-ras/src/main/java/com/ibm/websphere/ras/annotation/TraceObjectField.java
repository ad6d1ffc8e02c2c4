// Stand-in for the application server's com.ibm.websphere.ras.annotation.TraceObjectField.
package com.ibm.websphere.ras.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the static field of a class that holds its trace component.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TraceObjectField {

    /**
     * @return the name of the field
     */
    String fieldName();

    /**
     * @return the type descriptor of the field
     */
    String fieldDesc();
}
