/*
 * Tags a method with an optional string value that stays visible at runtime and survives code
 * shrinking through @Keep.
 */
package com.valvotro.ewt360.core.router.annotation;

import android.support.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface RouteMethod {
    String value() default "";
}
