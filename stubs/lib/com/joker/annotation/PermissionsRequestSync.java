/* Stand-in for Permissions4M's annotations (com.joker, not served). Its annotation processor does not run: the
 * $$PermissionsProxy classes are in the source. */
package com.joker.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface PermissionsRequestSync {
    String[] permission();

    int[] value();
}
