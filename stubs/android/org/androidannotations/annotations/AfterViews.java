// Stand-in for AndroidAnnotations 4.8.0 (org.androidannotations), which is not in the local Maven repository: the
// small runtime part that its generated classes call, and the annotations (marks only; nothing processes them).
package org.androidannotations.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD})
public @interface AfterViews {
    int[] value() default {};
}
