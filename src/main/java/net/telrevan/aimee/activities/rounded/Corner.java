/*
 * Marker annotation with no members, kept only in source code.
 */
package net.telrevan.aimee.activities.rounded;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Corner {
}
