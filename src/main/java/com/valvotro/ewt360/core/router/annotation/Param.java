/*
 * Marks a method parameter with a name that stays readable through reflection at runtime and
 * survives code shrinking through @Keep.
 */
package com.valvotro.ewt360.core.router.annotation;

import android.support.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface Param {
    String value() default "";
}
