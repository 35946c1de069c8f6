/*
 * Exercises push handling under Robolectric. Each message is handed straight to
 * MyFcmListenerService, and the result is read from the notification posted under id 123 or from
 * the queue of activity starts that the shadow application records. The userInfo payload is a JSON
 * string whose actionType picks the screen a tap leads to, with parameter as that screen's data.
 * The started helper drains the start queue in order, so each test has to ask for screens in the
 * order they are launched.
 */
package net.telrevan.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import auth.SignInStandInActivity;

import com.google.firebase.messaging.RemoteMessage;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.emoticon.activity.EmoticonSearchActivity;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.activity.message.MessageListActivity;
import net.telrevan.aimee.start.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushBecomesANotificationThatOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        service.onMessageReceived(new RemoteMessage.Builder("aimee@fcm.googleapis.com")
                .addData("title", "New stickers").addData("body", "Fresh packs are in").build());

        // Id 123 is the id the service posts under, and a later push with the same id replaces
        // this entry; the push helper relies on that.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(123);
        assertEquals("New stickers", shown.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent returns the intent wrapped in the PendingIntent, so the tap target is
        // checked without sending it.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(FirstActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void messagesPushEndsOnTheMessageList() throws Exception {
        AppRunner.startServer();
        // setup runs the activity through create, start and resume, so its views exist before the
        // email is typed and the button clicked.
        SignInStandInActivity signIn = Robolectric.buildActivity(SignInStandInActivity.class).setup().get();
        signIn.emailView.setText("eve@example.com");
        signIn.signInButton.performClick();
        AppRunner.settle(1500);

        // The extra carries the payload the way a tapped push would; actionType 3 is expected to
        // end on the message list.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class).putExtra("userInfo", "{\"actionType\":3}");
        Robolectric.buildActivity(FirstActivity.class, push).setup();
        // FirstActivity's own start of MainHomeActivity is only queued, so the test builds it from
        // that queued intent to keep its extras; this call also discards any starts queued ahead
        // of it.
        Robolectric.buildActivity(MainHomeActivity.class, started(MainHomeActivity.class)).setup();
        // The start screens' profile refresh answers in this test, not in the next one's set-up.
        AppRunner.settle(1500);

        // Passes only if MessageListActivity was started after MainHomeActivity was taken from the
        // queue; otherwise started throws and the test fails.
        started(MessageListActivity.class);
    }

    @Test
    public void twoPushesOpenTheirScreensWithTheirOwnData() throws Exception {
        // Both pushes are posted before either is sent, so the dogs notification has already
        // replaced cats under id 123 when cats.send runs.
        PendingIntent cats = push("{\"actionType\":1, \"parameter\": \"cats\"}");
        PendingIntent dogs = push("{\"actionType\":1, \"parameter\": \"dogs\"}");

        cats.send();
        // Reading cats here shows that posting the dogs push did not rewrite the earlier
        // PendingIntent's extras, as FLAG_UPDATE_CURRENT on a matching intent would.
        assertEquals("cats", started(EmoticonSearchActivity.class).getStringExtra("content"));
        dogs.send();
        assertEquals("dogs", started(EmoticonSearchActivity.class).getStringExtra("content"));
    }

    /** Hands a push with the payload to the app's listener; returns what tapping its notification sends. */
    private static PendingIntent push(String userInfo) {
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(
                new RemoteMessage.Builder("aimee@fcm.googleapis.com").addData("userInfo", userInfo).build());
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Only the latest notification under id 123 is read, so this must run straight after each
        // push.
        return shadowOf(notifications).getNotification(123).contentIntent;
    }

    private static Intent started(Class<?> cls) {
        Intent intent;
        // Each getNextStartedActivity call removes the intent from the queue, so starts ahead of
        // the match are lost to later calls and the order of calls matters.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        // Reached when the queue runs dry without a match, including when the activity was started
        // but an earlier call already consumed that start.
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }
}
