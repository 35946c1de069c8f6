/*
 * NativeAdLayout that inflates fb_ad_normal into itself. It keeps the ad choices container, icon,
 * title, media, call-to-action and body views in package fields for other code to fill.
 * updateMediaHeight resizes the media view to match a source width and height.
 */
package net.telrevan.aimee.emoticon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.raltanor.utils.Util;

import net.telrevan.aimee.R;

public class FBNormalView extends NativeAdLayout {

    LinearLayout choicesContainer;
    MediaView iconView;
    TextView titleView;
    MediaView mediaView;
    Button ctaButton;
    TextView bodyView;

    View adView;
    Context context;

    public FBNormalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FBNormalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating against this with attachToRoot false lets the layout root get its layout
        // params from this view before addView.
        adView = LayoutInflater.from(context).inflate(R.layout.fb_ad_normal, this, false);
        addView(adView);

        choicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        iconView = (MediaView) adView.findViewById(R.id.native_ad_icon);
        titleView = (TextView) adView.findViewById(R.id.native_ad_title);
        mediaView = (MediaView) adView.findViewById(R.id.native_ad_media);
        ctaButton = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        bodyView = (TextView) adView.findViewById(R.id.native_ad_body);
    }

    // 按媒体宽高比把高度缩放到280dp宽
    final void updateMediaHeight(int width, int height) {
        // Precondition: the media view's parent in the layout must be a LinearLayout, or this cast
        // throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
        int needWidth = Util.dip2px(context, 280);
        if (height > 0) {
            // If needWidth is 560 px, a 1200x628 media gives 628 / 1200 * 560 = 293. A height of 0
            // or less uses the 138 dp value instead.
            params.height = (int) (height * 1.0f / width * needWidth);
        } else {
            params.height = Util.dip2px(context, 138f);
        }
        mediaView.setLayoutParams(params);
    }
}
