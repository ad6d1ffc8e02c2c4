// Stand-in for the application server's com.ibm.websphere.ras.annotation.Trivial.
package com.ibm.websphere.ras.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class or method whose entry and exit are not traced automatically.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR })
public @interface Trivial {
}
