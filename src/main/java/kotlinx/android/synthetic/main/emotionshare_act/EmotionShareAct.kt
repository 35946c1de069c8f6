/*
 * Typed Activity properties for the views with these ids, one findViewById per access. Each cast
 * holds only when the activity's current layout has that id with the declared view type.
 */
package kotlinx.android.synthetic.main.emotionshare_act

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import net.telrevan.aimee.R
import net.telrevan.aimee.share.view.HShareListview
import net.telrevan.common.view.CustomToolbar

/**
 * Also declared in the shareallactivity package with the same id; callers pick one by import.
 */
val Activity.titleView: CustomToolbar get() = findViewById(R.id.titleView)
val Activity.emoticon_theme_content_item_palygif: SimpleDraweeView get() = findViewById(R.id.emoticon_theme_content_item_palygif)
val Activity.emoticon_theme_content_item_palygif_fail: ImageView get() = findViewById(R.id.emoticon_theme_content_item_palygif_fail)
val Activity.emoticon_theme_content_item_progressbar: ProgressBar get() = findViewById(R.id.emoticon_theme_content_item_progressbar)
val Activity.rlt_tip: RelativeLayout get() = findViewById(R.id.rlt_tip)
val Activity.img_photo: ImageView get() = findViewById(R.id.img_photo)
/**
 * Typed as HShareListview, so the layout must use that class for this id.
 */
val Activity.hlv_share_emoticon: HShareListview get() = findViewById(R.id.hlv_share_emoticon)
val Activity.banner_container: FrameLayout get() = findViewById(R.id.banner_container)
/**
 * Uses a separate id from banner_container, though both are FrameLayouts.
 */
val Activity.fl_banner_ad: FrameLayout get() = findViewById(R.id.fl_banner_ad)
val Activity.v_ad_line: View get() = findViewById(R.id.v_ad_line)
val Activity.rlt_similar_list: RelativeLayout get() = findViewById(R.id.rlt_similar_list)
val Activity.tv_similar_numbers: TextView get() = findViewById(R.id.tv_similar_numbers)
val Activity.rlv_headlistview: RecyclerView get() = findViewById(R.id.rlv_headlistview)
val Activity.lv_similar: RecyclerView get() = findViewById(R.id.lv_similar)
