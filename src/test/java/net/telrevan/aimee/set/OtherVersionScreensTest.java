/*
 * Opens each screen in a table under Robolectric with the extras its callers give and checks that
 * a chosen view of its layout exists, collecting every failure so that one assertion reports them
 * all. Before the loop it writes a PNG to external storage, registers a head whose photo is that
 * file, and gives the Facebook SDK an executor that runs nothing, since screens may touch these
 * while they are created; the head is deleted again before the assertion. The remaining tests each
 * drive one behaviour: the payment page's offline refresh, the country filter's clear icon, the
 * settings row that starts the network check, the event page's JavaScript bridge and the form
 * encoding of a role upload.
 */
package net.telrevan.aimee.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.FacebookSdk;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aalogin.*;
import net.telrevan.aimee.acreategifs.CameraAct;
import net.telrevan.aimee.acreategifs.GifCreateActivity;
import net.telrevan.aimee.camera.activity.*;
import net.telrevan.aimee.changebody.rpc.RequestUpload;
import net.telrevan.aimee.changebody.rpc.SubmitRoleBean;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import net.telrevan.aimee.createavatar.activities.*;
import net.telrevan.aimee.dressing.DressingActivity;
import net.telrevan.aimee.dressing.DressingDataManager;
import net.telrevan.aimee.dressing.manager.CameraDressingInterface;
import net.telrevan.aimee.pay.activity.PaymentVirtualActivity;
import net.telrevan.aimee.emoticon.activity.*;
import net.telrevan.aimee.set.activity.*;
import net.telrevan.aimee.set.util.CommonUti;
import net.telrevan.aimee.set.util.HtmlActivity;
import net.telrevan.aimee.start.activity.*;
import net.telrevan.common.view.EditTextWithDel;
import net.telrevan.renderutils.SSRenderBean;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.local.HeadInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Each other-version screen in the build opens with its layout. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    // {screen, a view of its layout, extras its callers give (key, value)...}.
    private static final Object[][] SCREENS = {
            {RegisterActivity.class, R.id.register_select}, {RegisterInputPassActivity.class, R.id.input_authcode},
            {RegisterFinishUpdateHeadActivity.class, R.id.imageView_head}, {SendAuthCodeActivity.class, R.id.phonenumber_show},
            {ForgetPasswordActivity.class, R.id.set_tel_code, "PARAM_LOGIN_USERNAME", "someone@app.example"},
            {UpdatePassActivity.class, R.id.input_authcode}, {BindPhoneAndEmailActivity.class, R.id.set_tel_code,
                    CommonUti.EntryActivityType, CommonUti.Entry_Type_three_bind_phone, "title", "Bind phone"},
            {VisitorBindPhoneAndEmailActivity.class, R.id.set_tel_code}, {UserBindingActivity.class, R.id.foreign_layout},
            {CountryTelCodeActivity.class, R.id.country_lvcountry}, {SetHeadCropActivity.class, R.id.cropCircleImageView},
            {ContactsActivity.class, R.id.umeng_fb_contact_info}, {NewLoginActivity.class, R.id.tv_skip},
            {BottomSheetLoginActivity.class, R.id.tv_skip}, {CheckNetWorkActivity.class, R.id.set_check_net_work_progress},
            {RatingDialogActivity.class, R.id.set_rating_bar}, {HtmlActivity.class, R.id.mWebView},
            {FeedBackWebActivity.class, R.id.webView}, {HuoDongActivity.class, R.id.mWebView},
            {UserAgreementActivity.class, R.id.iv_agreement_close, "fromActivity", "2"},
            {HeadChooseAct4Wel.class, R.id.headlistview}, {AlbumListActivity.class, R.id.imagescan_listview},
            {AlbumImageActivity.class, R.id.main_gridview}, {AlbumSearchActivity.class, R.id.album_search_icon_btn},
            {AdjustActivity.class, R.id.zoomview_layout}, {CamVideoGuideActivity.class, R.id.guide_surface_cover},
            {ShareCartoonActivity.class, R.id.titleView, "cartoonbean", new SSRenderBean()},
            {ShareDetailsActivity.class, R.id.titleView}, {ShareWebViewActivity.class, R.id.webView},
            {BannerActivity.class, R.id.ad_view_container}, {LoginActivity.class, R.id.login_submit},
            {AccountKitLoginActivity.class, R.id.set_submit}, {SSLoginFirebaseActivity.class, R.id.set_submit},
            {SSLoginLogicActivity.class, R.id.set_submit}, {RecommendFriendsActivity.class, R.id.share_view},
            {CameraAct.class, R.id.framelayout_camera}, {SetActivity.class, R.id.set_faq},
            {DressingActivity.class, R.id.change_body_view}, {GifCreateActivity.class, R.id.allemoticonview, "pic", null},
            // Layouts with no views (0: the content view's first child), and a debug screen that reads /005.png.
            {AlbumActivity.class, 0}, {RewardedInterstitialAdActivity.class, 0}, {TestActivity.class, 0},
    };

    /**
     * The table is walked in order, and each screen is built with create, start, post-create,
     * resume and visible, as a launch would run them.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void eachScreenOpensWithItsLayout() throws Exception {
        // The file lies in the external storage root as 005.png. Its path is also the head's photo
        // path and the value of any table extra given as null.
        File photo = new File(Environment.getExternalStorageDirectory(), "005.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 400×300 ARGB bitmap. PNG is lossless, so the quality argument of 100 has no
            // effect on the bytes written.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The editor and the old dressing screen work on a saved head; the editor's background is "pic".
        HeadInfoBean head = new HeadInfoBean();
        head.setSavePicName("face_pic");
        head.setSaveheadPhotoPath(photo.getPath());
        head.setEyeMouthPos(new float[]{180, 220, 330, 220, 255, 360});
        // The head is registered before any screen is built, so the screens created in the loop
        // already find it in the head store.
        HeadManagerUtil.addHead(head, true, null);
        // dressingInterface is a static field, so it keeps this value after the test. It is set
        // before the loop so that it is in place when the screens are created.
        DressingDataManager.dressingInterface = new CameraDressingInterface(null);
        // The id that the manifest's com.facebook.sdk.ApplicationId meta-data gives; the SDK's
        // background work (settings fetches) is dropped so that nothing reaches the network.
        FacebookSdk.setApplicationId(RuntimeEnvironment.getApplication().getString(R.string.facebook_app_id));
        // Both the application id and the do-nothing executor are set before sdkInitialize, so
        // initialisation already uses them. Any task the SDK submits is simply dropped.
        FacebookSdk.setExecutor(task -> { });
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // Each entry reads "SimpleName: reason". Failures are gathered rather than thrown, so one
        // broken screen does not hide the ones after it.
        List<String> failed = new ArrayList<>();
        for (Object[] s : SCREENS) {
            Intent intent = new Intent();
            // Extras start at index 2 and come in key/value pairs, so each row must hold whole
            // pairs. For example, {GifCreateActivity, id, "pic", null} makes one turn with i = 2
            // and puts pic = the 005.png path.
            for (int i = 2; i < s.length; i += 2) {
                // Parcelable values go in through the Parcelable overload. Any other non-null
                // value is cast to String, so a value of another type throws ClassCastException,
                // which is caught below and recorded against the screen.
                if (s[i + 1] instanceof Parcelable) intent.putExtra((String) s[i], (Parcelable) s[i + 1]);
                else intent.putExtra((String) s[i], s[i + 1] != null ? (String) s[i + 1] : photo.getPath());
            }
            try {
                // setup() runs the whole start-up path. Any RuntimeException thrown from onCreate
                // through the first layout is caught below.
                Activity a = Robolectric.buildActivity((Class<? extends Activity>) s[0], intent).setup().get();
                int id = (Integer) s[1];
                // An id of 0 marks a layout with no ids of its own. In that case the first child
                // of android.R.id.content, which is the inflated layout root, is checked instead.
                View v = id != 0 ? a.findViewById(id) : ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
                // A null view counts as a failure even though the screen opened without an
                // exception.
                if (v == null) failed.add(a.getClass().getSimpleName() + ": no view");
            } catch (RuntimeException e) {
                // The class comes from the table because the activity was never obtained.
                failed.add(((Class<?>) s[0]).getSimpleName() + ": " + e);
            }
        }
        // The head is removed and the head list saved before the assertion, so a failing run does
        // not leave the head in place for later tests.
        HeadManager.getInstance().deleteHead(head);
        HeadManager.getInstance().saveHeadInfos();
        // The message lists one failure per line and is only shown when the list is not empty.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }

    /** A payment page opened offline shows its payment area once the network returns and Refresh is tapped. */
    @Test
    public void thePaymentPageShowsItsPaymentAreaAfterARefreshOnline() {
        // Robolectric's ConnectivityManager shadow lets the test swap the active network. The
        // current info is kept so that the same network can be restored later.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network means the page is created offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The order JSON the page receives under PARAM_JSON: one order id, an amount of 0.99 and a
        // currency code.
        Intent order = new Intent().putExtra("PARAM_JSON", "{\"OrderIds\":\"7\",\"PayableAmount\":0.99,\"CurrencyUnit\":\"USD\"}");
        Activity pay = Robolectric.buildActivity(PaymentVirtualActivity.class, order).setup().get();
        // While offline the payment area is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, pay.findViewById(R.id.e_payment_scroll).getVisibility());

        // The network is restored before the click, so the refresh finds the device online.
        shadowOf(cm).setActiveNetworkInfo(online);
        pay.findViewById(R.id.e_pay_refresh).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.e_payment_scroll).getVisibility());
        // The outer payment layout must be shown as well, not just the scroll area inside it.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.e_pay_out_layout).getVisibility());
    }

    /** Typing into the country filter shows its clear icon. */
    @Test
    public void typingIntoTheCountryFilterShowsItsClearIcon() {
        // Without an intent, buildActivity gives the screen an empty launch intent.
        CountryTelCodeActivity a = Robolectric.buildActivity(CountryTelCodeActivity.class).setup().get();
        EditTextWithDel filter = a.findViewById(R.id.filter_edit);
        // Focus is given before typing, as a user's tap would, so the check covers a focused field
        // that holds text.
        filter.requestFocus();
        filter.setText("Fr");
        // getCompoundDrawables returns left, top, right and bottom in that order. Index 2 is
        // therefore the right-hand drawable, where the clear icon sits.
        assertNotNull(filter.getCompoundDrawables()[2]);
    }

    /** Tapping the network check row in the settings opens the network check. */
    @Test
    public void theNetworkCheckRowOpensTheNetworkCheck() {
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Activities started while the settings screen is set up are taken off the queue. This way
        // the next intent read after the click is the one the click started.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        a.findViewById(R.id.set_check_for_net_work).performClick();
        // A NullPointerException here means the click started nothing.
        assertEquals(CheckNetWorkActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** An event page's social bridge is reachable: a Tumblr link opens in the browser. */
    @Test
    public void anEventPageCanCallItsSocialBridge() throws Exception {
        // The page gets a url on the reserved example.com domain and a title. Robolectric's
        // WebView loads nothing from the network.
        Intent intent = new Intent().putExtra("url", "https://www.example.com/event").putExtra("title", "Event");
        HuoDongActivity a = Robolectric.buildActivity(HuoDongActivity.class, intent).setup().get();
        // Robolectric's WebView shadow keeps each object passed to addJavascriptInterface under
        // its name. This lets the test fetch the bridge registered as WebViewJsInterface and call
        // it directly, as page script would.
        Object bridge = shadowOf((WebView) a.findViewById(R.id.mWebView)).getJavascriptInterface("WebViewJsInterface");
        // getMethod finds only public methods, here one taking four Strings. setAccessible lets
        // the call go through even when the bridge's class itself is not public.
        Method m = bridge.getClass().getMethod("clientTumblrStart", String.class, String.class, String.class, String.class);
        m.setAccessible(true);
        // The arguments are a package name, an app-scheme link, an empty string and a web address.
        // The assertion expects the web address to be the data of the intent that is started.
        m.invoke(bridge, "com.tumblr", "tumblr://post", "", "https://www.tumblr.com/share");
        assertEquals("https://www.tumblr.com/share", shadowOf(a).getNextStartedActivity().getDataString());
    }

    /** A role whose label holds "&" and "=" reaches the server's form reader whole. */
    @Test
    public void aRoleUploadKeepsItsTextWhole() throws Exception {
        // Extend holds both '&' and '=', the two characters a form body uses to separate pairs and
        // to split a key from its value.
        SubmitRoleBean role = new SubmitRoleBean();
        role.Extend = "Tom & Jerry = friends";
        // A local subclass of the abstract RequestUpload that carries the role as its body with
        // RequestType.SEND_ROLE. Its callbacks are left empty because the test only reads the
        // parameter string.
        class RoleUpload extends RequestUpload<Object> {
            RoleUpload() { super(RuntimeEnvironment.getApplication(), Object.class, role, null, RequestType.SEND_ROLE); }
            /**
             * Exposes the protected getstrRequestUrlParm so the test can read the built
             * parameters.
             */
            String params() { return getstrRequestUrlParm(); }
            @Override protected void fail(ServerErrorTypes error) { }
            @Override protected LinkedHashMap<String, byte[]> getData() { return null; }
            @Override protected void progress(int percent) { }
            @Override protected void success(Object o) { }
        }
        String extend = null;
        // The string is split the way a form reader splits it: on '&' first, then the extend= pair
        // is URL-decoded, with 7 being the length of "extend=". If the '&' inside the value were
        // not encoded, the value would stop at "Tom " and the assertion would fail.
        for (String pair : new RoleUpload().params().split("&")) {
            if (pair.startsWith("extend=")) extend = URLDecoder.decode(pair.substring(7), "UTF-8");
        }
        // The expected value is the role's JSON as the app's Util writes it, so the whole bean
        // must arrive, not just Extend.
        assertEquals(com.raltanor.utils.Util.toJSONString(role), extend);
    }
}
