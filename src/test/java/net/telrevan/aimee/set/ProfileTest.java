/*
 * Drives the profile screens end to end under Robolectric against the server that
 * AppRunner.startServer starts. Each test signs in through the sign-in screen, opens the main
 * screen's mine tab, and then follows the screens its clicks start. Robolectric does not launch a
 * started screen by itself, so started() takes the matching intent off the application's queue and
 * the test builds that activity from it. AppRunner.settle is called with a time in milliseconds
 * after each step whose effects arrive later, and confirm() answers the latest dialog with its
 * positive button.
 */
package net.telrevan.aimee.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import auth.SignInStandInActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.R;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.activity.mainact_fragments.MineFragment;
import net.telrevan.aimee.set.activity.DetailUserActivity;
import net.telrevan.aimee.set.activity.LanguageSetActivity;
import net.telrevan.aimee.set.activity.SetActivityNew;
import net.telrevan.aimee.set.activity.UpdateUserSignActivity;
import net.telrevan.aimee.set.operators.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void mineShowsTheSignedInProfile() throws Exception {
        // The expected name is the part of the email before '@'.
        View mine = openMine("ann@example.com").getView();

        assertEquals("ann", text(mine, R.id.tv_username));
        // The expected text is built from UserInfoManager after sign-in, so it matches whichever
        // id the server assigned.
        assertEquals("ID: " + UserInfoManager.instance().getUserIntId(), text(mine, R.id.tv_userid));
        // The not-signed-in button must be GONE, not merely invisible.
        assertEquals(View.GONE, mine.findViewById(R.id.btn_nologin).getVisibility());
    }

    @Test
    public void newSignatureIsSavedAndShown() throws Exception {
        View mine = openMine("bo@example.com").getView();
        mine.findViewById(R.id.rl_my_profile).performClick();
        // The profile row's click only queues the editor's intent. The editor is built from that
        // intent so that any extras it carries reach it.
        Activity edit = Robolectric.buildActivity(UpdateUserSignActivity.class, started(UpdateUserSignActivity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.sign_editText)).setText("Out for lunch");
        edit.findViewById(R.id.action_edit).performClick();
        // The mine view created before the edit is checked afterwards, so the saved text must flow
        // back into the existing fragment view.
        AppRunner.settle(1500);

        assertEquals("Out for lunch", text(mine, R.id.tv_user_signature));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_user_signature).getVisibility());
    }

    /** A signature with the letters "null" inside a word is shown, and its editor opens with it. */
    @Test
    public void aSignatureWithNullInAWordIsShownAndEditable() throws Exception {
        View mine = openMine("fay@example.com").getView();
        // The signature holds the letters "null" inside a word. The test checks it is still
        // treated as a real signature, both on the mine tab and in the editor.
        mine.findViewById(R.id.rl_my_profile).performClick();
        Activity edit = Robolectric.buildActivity(UpdateUserSignActivity.class, started(UpdateUserSignActivity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.sign_editText)).setText("Plans annulled");
        edit.findViewById(R.id.action_edit).performClick();
        AppRunner.settle(1500);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_user_signature).getVisibility());

        mine.findViewById(R.id.rl_my_profile).performClick();
        Activity again = Robolectric.buildActivity(UpdateUserSignActivity.class, started(UpdateUserSignActivity.class)).setup().get();
        // A second editor, opened from the mine tab, must start with the saved text rather than an
        // empty field.
        assertEquals("Plans annulled", text(again.getWindow().getDecorView(), R.id.sign_editText));
    }

    @Test
    public void aNewUsersProfileEditorShowsNoBirthdayAndItsPickerOpensAtADate() throws Exception {
        openMine("ed@example.com").getView().findViewById(R.id.img_userhead).performClick();
        Activity edit = Robolectric.buildActivity(DetailUserActivity.class, started(DetailUserActivity.class)).setup().get();
        // A new account has no birthday, so the field's text is empty and only its hint shows.
        assertEquals("", text(edit.getWindow().getDecorView(), R.id.detail_user_birthday));
        // both empty fields say where to tap
        assertEquals(edit.getString(R.string.profile_detail_birthday_hint), ((TextView) edit.findViewById(R.id.detail_user_birthday)).getHint());
        assertEquals(edit.getString(R.string.profile_detail_sign_hint), ((TextView) edit.findViewById(R.id.detail_user_sign)).getHint());

        edit.findViewById(R.id.detail_user_birthday).performClick();
        // The latest dialog is the date picker the click opened. The test expects its year to be
        // 2000 when no birthday is set.
        assertEquals(2000, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
    }

    @Test
    public void chosenLanguageRestartsTheAppInIt() throws Exception {
        Activity settings = openSettings(openMine("cy@example.com"));
        settings.findViewById(R.id.llt_set_language).performClick();
        // This is the same pattern as the editor: the settings row queues the language screen, and
        // started() hands over its intent.
        Activity languages = Robolectric.buildActivity(LanguageSetActivity.class, started(LanguageSetActivity.class)).setup().get();
        ((ListView) languages.findViewById(R.id.listView)).performItemClick(null, 8, 8);
        confirm();
        // After the confirmation, MainHomeActivity must have been started again; building it from
        // that intent shows the restarted home.
        Activity home = Robolectric.buildActivity(MainHomeActivity.class, started(MainHomeActivity.class)).setup().get();

        // The rebuilt home's first configured locale is read from its resources; "fr" shows the
        // choice took effect.
        assertEquals("fr", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void logoutFromSettingsClearsTheUser() throws Exception {
        MineFragment mine = openMine("di@example.com");
        Activity settings = openSettings(mine);
        // The log-out row asks for confirmation first, and confirm() accepts it.
        settings.findViewById(R.id.llt_esc_login).performClick();
        confirm();
        AppRunner.settle(1500);

        assertFalse(UserInfoManager.isLogin());
        // The same fragment view is checked, so it must update itself to the signed-out state.
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.btn_nologin).getVisibility());
    }

    /** Signs in with the sign-in screen, then opens the main screen's mine tab. */
    private static MineFragment openMine(String email) throws Exception {
        // The server is started before the sign-in screen is built.
        AppRunner.startServer();
        SignInStandInActivity signIn = Robolectric.buildActivity(SignInStandInActivity.class).setup().get();
        // The email is set and the button clicked directly on the sign-in screen's fields.
        signIn.emailView.setText(email);
        signIn.signInButton.performClick();
        AppRunner.settle(1500);
        // The home is built after sign-in has settled, so it starts already in the signed-in
        // state.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottomView)).setSelectedItemId(R.id.nav_main_mine);
        AppRunner.settle(1000);
        return home.getMineFragment();
    }

    private static Activity openSettings(MineFragment mine) {
        // On the mine tab, action_edit is the control that starts the settings screen, which is
        // what started() looks for next.
        mine.getView().findViewById(R.id.action_edit).performClick();
        return Robolectric.buildActivity(SetActivityNew.class, started(SetActivityNew.class)).setup().get();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short wait lets the confirmed action run before the caller checks anything.
        AppRunner.settle(300);
    }

    private static Intent started(Class<?> cls) {
        Intent intent;
        // The application's queue is emptied until an intent with a matching class turns up.
        // Earlier intents are consumed along the way, so calls must follow the order in which
        // screens are started. An empty queue ends in an AssertionError that names the class.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    private static String text(View root, int id) {
        // Fails with a ClassCastException if the view is not a TextView, and with a
        // NullPointerException if the id is absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
