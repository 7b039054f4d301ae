/*
 * Runtime-retained, method-only annotation carrying a retry count as an int, defaulting to 0.
 */
package com.cyreria.library_base.network.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RetryCount {
    int value() default 0;
}
