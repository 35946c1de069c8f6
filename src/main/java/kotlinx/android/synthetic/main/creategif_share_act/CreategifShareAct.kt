/*
 * Gives the Activity typed properties for seven views, each doing a fresh findViewById on every
 * access.
 */
package kotlinx.android.synthetic.main.creategif_share_act

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.telrevan.aimee.R

val Activity.img_bg_mohu: ImageView get() = findViewById(R.id.img_bg_mohu)
val Activity.tv_remove_watermark: TextView get() = findViewById(R.id.tv_remove_watermark)
/**
 * Same name as et_content in the complaints_act package; the import in the calling file decides
 * which one is used.
 */
val Activity.et_content: EditText get() = findViewById(R.id.et_content)
val Activity.lv_labels: RecyclerView get() = findViewById(R.id.lv_labels)
val Activity.cb_share: CheckBox get() = findViewById(R.id.cb_share)
val Activity.iv_detail_back: ImageView get() = findViewById(R.id.iv_detail_back)
val Activity.img_show: ImageView get() = findViewById(R.id.img_show)
