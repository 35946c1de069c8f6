/*
 * Looks up two views by id on the Activity at each access, without caching.
 */
package kotlinx.android.synthetic.main.complaints_act

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import net.telrevan.aimee.R

val Activity.et_content: EditText get() = findViewById(R.id.et_content)
val Activity.btn_send: TextView get() = findViewById(R.id.btn_send)
