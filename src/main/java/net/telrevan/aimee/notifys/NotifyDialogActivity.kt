/*
 * Shows a notification dialog screen by inflating a container layout and adding the fragment into
 * it.
 */
package net.telrevan.aimee.notifys

import android.os.Bundle
import net.telrevan.aimee.R
import net.telrevan.common.activity.BaseActivity

/**
 * Hosts one NotifyDialogFragment, built from the extras under the keys of its own arguments.
 */
class NotifyDialogActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.notify_dialog_activity)
        // On restore, the fragment manager re-creates the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // Missing int extras default to 0, and dataJson is null when absent.
            val fragment = NotifyDialogFragment.newInstance(intent.getIntExtra("THEME_ID", 0),
                    intent.getIntExtra("ARG_PAGE", 0), intent.getIntExtra("emotion_type", 0),
                    intent.getStringExtra("dataJson"))
            supportFragmentManager.beginTransaction().add(R.id.notify_content, fragment).commit()
        }
    }
}
