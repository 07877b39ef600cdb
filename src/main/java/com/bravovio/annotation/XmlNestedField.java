/*
 * Annotation for methods, fields and parameters with an optional string value; runtime retention
 * lets code read it through reflection.
 */
package com.bravovio.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlNestedField {

    public String value() default "";
}
