/*
 * Marks a method parameter, with no attributes, so that reflection can find it at runtime; @Keep
 * stops shrinking from removing it.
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
public @interface ParamCallback {
}
