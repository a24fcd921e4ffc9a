// Stand-in for xUtils 2 (com.lidroid.xutils.view.annotation.ContentView; no Maven coordinates):
// the layout ViewUtils.inject(Activity) sets as an activity's content view.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    int value();
}
