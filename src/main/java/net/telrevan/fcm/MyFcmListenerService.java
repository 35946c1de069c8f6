/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification.
 * onMessageReceived hands the message to showPushNotification, which takes title, body and image
 * from the notification block, lets same-named data entries override them, and keeps the userInfo
 * data entry as a JSON payload. That payload is parsed into a UserInfo whose actionType picks the
 * activity opened on tap. Without a usable payload, the tap opens FirstActivity carrying the raw
 * payload. Images are fetched synchronously by downloadBitmap, and every notification is posted
 * under one id.
 */
package net.telrevan.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import net.telrevan.aimee.R;
import net.telrevan.aimee.anewrequests.serverbeans.UserInfo;
import net.telrevan.aimee.emoticon.activity.EmoticonSearchActivity;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.activity.message.MessageListActivity;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.start.activity.FirstActivity;

public class MyFcmListenerService extends FirebaseMessagingService {



    private void showPushNotification(RemoteMessage message) {
        // userInfo 为 json：actionType 决定点击通知后打开的页面，parameter 为搜索词
        Map<String, String> data = message.getData();
        RemoteMessage.Notification notification = message.getNotification();
        String title = notification != null ? notification.getTitle() : null;
        String body = notification != null ? notification.getBody() : null;
        String imageUrl = notification != null ? String.valueOf(notification.getImageUrl()) : null;
        String userInfo = "";
        // Data entries named userInfo, body, title and image replace what came from the
        // notification block, so a data-only message still gets text; every entry, matched or not,
        // is logged.
        for (Map.Entry<String, String> member : data.entrySet()) {
            Object k = member.getKey();
            Object v = member.getValue();

            Print.d("sqc", "onPushMesg key:" + k.toString() + "-----value :" + v);
            if (k.toString().equals("userInfo")) {
                userInfo = (String) v;
            } else if (k.equals("body")) {
                body = (String) v;

            } else if (k.equals("title")) {
                title = (String) v;
            } else if (k.equals("image")) {
                imageUrl = (String) v;

            }
        }

        FirebaseMessaging.getInstance().subscribeToTopic("mytopic");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("mytopic");

        Context context = this.getApplicationContext();
        // Fallback target used when the payload yields no specific activity: FirstActivity, with
        // the raw userInfo string under fb_push_payload inside the push bundle.
        Intent intent = new Intent(MyFcmListenerService.this, FirstActivity.class);

        // CLEAR_TOP closes any activities above an existing FirstActivity in its task instead of
        // stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("FLAG_ACTIVITY_FB_CARD");
        Bundle bundle = new Bundle();
        bundle.putString("fb_push_payload", userInfo);
        intent.putExtra("push", bundle);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.aimee_icon)
                // 设置统一的通知出现的图标
                .setContentTitle(title == null ? "" : title)// 设置消息标题
                .setContentText(body == null ? "" : body)// 设置消息文本
                .setAutoCancel(true);


        // downloadBitmap runs twice here, once for the large icon and once for the expanded
        // picture, and each call is a blocking network fetch on the current thread.
        if (imageUrl != null && !"".equals(imageUrl)) {
            mBuilder.setLargeIcon(downloadBitmap(imageUrl));
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(downloadBitmap(imageUrl)).setSummaryText(

                            body));
        }

        Intent payloadIntent = createPayloadIntent(context, userInfo);
        if (payloadIntent != null) {
            // From Android 12 (S) a PendingIntent must declare mutability, so FLAG_IMMUTABLE is
            // used there and FLAG_ONE_SHOT below it. The request code comes from the payload, so
            // each payload gets its own PendingIntent instead of an earlier push's.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mBuilder.setContentIntent(PendingIntent.getActivity(context, userInfo.hashCode(), payloadIntent, PendingIntent.FLAG_IMMUTABLE));
            } else {
                mBuilder.setContentIntent(PendingIntent.getActivity(context, userInfo.hashCode(), payloadIntent, PendingIntent.FLAG_ONE_SHOT));
            }
        } else {
            // No usable payload, so the tap opens the FirstActivity fallback with the same
            // per-version flag choice and request code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mBuilder.setContentIntent(PendingIntent.getActivity(context, userInfo.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE));
            } else {
                mBuilder.setContentIntent(PendingIntent.getActivity(context, userInfo.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT));
            }
        }

        NotificationManager nms = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
        // Notification channels exist from Android 8 (O); re-creating an existing channel id keeps
        // most of the settings it was first created with, so changes to these setters reach only
        // devices where the channel is new.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNELID = "channel_id_aimee";
            String packageName = "channel_name_aimee";
            NotificationChannel channel = new NotificationChannel(CHANNELID, packageName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setBypassDnd(true);//可以绕过，请勿打扰模式
            channel.canBypassDnd();//可以检测是否支持绕过请勿打扰模式
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_SECRET);//锁屏不显示通知
            channel.shouldShowLights();//闪关灯的灯光时开启状态
            channel.enableLights(true);
            channel.canShowBadge();//桌面launcher消息角标的方法
            channel.enableVibration(true);//开启震动
            channel.getAudioAttributes();//获取系统通知响铃声音的配置
            channel.getGroup();//获取通知渠道组
            nms.createNotificationChannel(channel);
            //channel与通知绑定
            mBuilder.setChannelId(CHANNELID);
        }
        // The fixed id 123 means each new push replaces the notification still shown from an
        // earlier one.
        nms.notify(123, mBuilder.build());

    }



    /**
     * 创建推送中渠道点击指定中展示的Activity
     */
    public Intent createPayloadIntent(@NonNull Context context, String userInfoJson) {
        UserInfo userInfo = parseUserInfo(userInfoJson);
        if (userInfo != null) {
            //根据actionType判断进入哪个Activity
            if (userInfo.actionType == 1) {
                //进入搜索界面
                return createEmoticonSearchIntent(context, userInfo);
            } else if (userInfo.actionType == 0) {
                //进入兑换页面
                return createSubscriptionIntent(context);
            } else if (userInfo.actionType == 2) {
                //进入主页
                return createMainHomeIntent(context);
            } else if (userInfo.actionType == 3) {
                //进入消息列表
                return createMessageListIntent(context);
            }
        }
        // Reached for an actionType outside 0 to 3 or a payload that parses to nothing; the caller
        // then falls back to FirstActivity.
        return null;
    }

    private Intent createEmoticonSearchIntent(Context context, UserInfo userInfo) {
        Intent emailSearch = new Intent(context, EmoticonSearchActivity.class);
        // The search term travels as the content extra, holding whatever parameter the payload
        // carried.
        emailSearch.putExtra("content", userInfo.parameter);
        return emailSearch;
    }

    private Intent createMessageListIntent(Context context) {
        return new Intent(context, MessageListActivity.class);
    }

    private Intent createMainHomeIntent(Context context) {
        Intent mainHome = new Intent(context, MainHomeActivity.class);
        mainHome.putExtra("jumpType", 1);
        return mainHome;
    }

    private Intent createSubscriptionIntent(Context context) {
        return new Intent(context, SubscriptionActivity.class);
    }

    /**
     * json格式解析
     */
    private UserInfo parseUserInfo(String userInfoJson) {
        // Null or empty payloads yield null right away, covering messages with no userInfo entry,
        // where the caller passes an empty string.
        if (TextUtils.isEmpty(userInfoJson)) {
            return null;
        }
        // The test is plain text matching, so spacing counts: {"actionType":1,"parameter": "cat"}
        // passes on to parsing, while {"actionType":1,"parameter":"cat"} returns null because the
        // parameter colon has no following space, and "actionType": 1 written with a space is
        // never caught by this check.
        if (userInfoJson.contains("\"actionType\":1") && !userInfoJson.contains("\"parameter\": \"")) {
            return null;
        }
        return Util.parseObject(userInfoJson, UserInfo.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }





    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Firebase calls this for data messages and, while the app is in the foreground, for
        // notification messages too; each one becomes a notification here.
        showPushNotification(remoteMessage);
    }

	/*
	* 当token刷新时执行
	* */

    @Override
    public void onNewToken(String s) {
        // The new token is only logged; nothing in this class stores it or sends it on.
        super.onNewToken(s);
        Print.d("sqc","onNewTokenFMC :" + s);


    }

    /**
     * Fetches and decodes an image on the calling thread. Any exception, including a non-HTTP URL
     * failing the cast below, is printed and null is returned. A stream that does not decode also
     * gives null from decodeStream.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            // 构建URL
            URL _url = new URL(url);
            // 打开连接
            URLConnection urlConnection = ((URLConnection)FirebasePerfUrlConnection.instrument(_url.openConnection()));
            // getContentLength already opens the connection, so the later connect() call does
            // nothing more; the length also sets the read buffer size.
            int contentLength = ((HttpURLConnection) urlConnection).getContentLength();
            // 输入流
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            // 使用缓冲读取bitmap
            BufferedInputStream bufferedInputStream = new BufferedInputStream(
                    inputStream, contentLength);
            bitmap = BitmapFactory.decodeStream(bufferedInputStream);
            bufferedInputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
