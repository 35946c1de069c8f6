/*
 * Starts the local server through AppRunner, signs in with an email address, and checks that the
 * sign-in call reports success and that UserInfoManager then reports a logged-in user.
 */
package net.telrevan.aimee.aalogin;

import static org.junit.Assert.assertTrue;


import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.set.operators.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signingInWithAnEmailLogsInAtTheServer() throws Exception {
        AppRunner.startServer();
        assertTrue(AppRunner.signIn("Ann@Example.com"));
        assertTrue(UserInfoManager.isLogin());
    }
}
