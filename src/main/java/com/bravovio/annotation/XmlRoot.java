/*
 * Annotation for types with an optional string value and a separator that defaults to "#"; runtime
 * retention lets code read both through reflection.
 */
package com.bravovio.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlRoot {

    public String value() default "";

    public String separator() default "#";
}
