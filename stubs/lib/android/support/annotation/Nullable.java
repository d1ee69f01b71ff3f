/* Stand-in for android.support.annotation.Nullable (support-annotations is served only on Google's repository). */
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
