/*
 * Three typed Activity properties, each resolved with findViewById on every access.
 */
package kotlinx.android.synthetic.main.shareallactivity

import android.app.Activity
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import net.telrevan.aimee.R
import net.telrevan.common.view.CustomToolbar

/**
 * Same name and id as titleView in emotionshare_act; the import decides which is used.
 */
val Activity.titleView: CustomToolbar get() = findViewById(R.id.titleView)
val Activity.rlt_adv_facebook_banner: LinearLayout get() = findViewById(R.id.rlt_adv_facebook_banner)
val Activity.lv_plats: RecyclerView get() = findViewById(R.id.lv_plats)
