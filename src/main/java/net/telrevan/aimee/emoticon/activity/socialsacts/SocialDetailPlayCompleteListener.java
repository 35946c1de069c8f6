/*
 * Stateless singleton, shared through INSTANCE, that passes each completed Play Core Task to
 * SocialDetailAct.onPlayTaskComplete; it keeps no reference to any activity.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class SocialDetailPlayCompleteListener implements OnCompleteListener {
    public static final SocialDetailPlayCompleteListener INSTANCE = new SocialDetailPlayCompleteListener();

    private SocialDetailPlayCompleteListener() {
    }

    @Override
    public final void onComplete(Task task) {
        SocialDetailAct.onPlayTaskComplete(task);
    }
}
