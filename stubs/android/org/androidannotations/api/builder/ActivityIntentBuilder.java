// Stand-in for AndroidAnnotations 4.8.0 (org.androidannotations), which is not in the local Maven repository: the
// small runtime part that its generated classes call, and the annotations (marks only; nothing processes them).
package org.androidannotations.api.builder;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityIntentBuilder<I extends ActivityIntentBuilder<I>> {
    protected Context context;
    protected Intent intent;

    protected ActivityIntentBuilder() {
    }

    protected ActivityIntentBuilder(Context context, Class<?> clazz) {
        this.context = context;
        this.intent = new Intent(context, clazz);
    }

    public Intent get() {
        return intent;
    }
}
