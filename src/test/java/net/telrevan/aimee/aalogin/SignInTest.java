package net.telrevan.aimee.aalogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import auth.SignInStandInActivity;
import auth.util.LoginActivityUtil;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.set.operators.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signingInWithAnEmailLogsInAtTheServer() throws Exception {
        AppRunner.startServer();
        final int[] result = {0};
        LoginActivityUtil.a = new SSLoginUtil.SSLoginListerner() {
            @Override
            public void onSuccess() {
                result[0] = 1;
            }

            @Override
            public void onFail(int code) {
                result[0] = -1;
            }
        };
        SignInStandInActivity screen = Robolectric.buildActivity(SignInStandInActivity.class).setup().get();
        screen.emailView.setText("Ann@Example.com");
        screen.signInButton.performClick();
        AppRunner.settle(2000);

        assertEquals(1, result[0]);
        assertTrue(UserInfoManager.isLogin());
    }
}
