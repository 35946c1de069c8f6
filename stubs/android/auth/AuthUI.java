/*
 * Stand-in for the sign-in UI library (FirebaseUI Auth, here under the package `auth`): it builds the
 * intent of a plain sign-in screen (SignInStandInActivity) instead of the provider screens.
 */
package auth;

import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds sign-in intents that open SignInStandInActivity in a new task, with the theme, provider
 * ids, terms link and privacy link as extras; unlike FirebaseUI, the logo, anonymous upgrade and
 * email settings are stored but never reach the intent.
 */
public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public static int getDefaultTheme() {
        return android.R.style.Theme_DeviceDefault_Light;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** The settings every sign-in intent takes. */
    public abstract static class AuthIntentBuilder {
        int theme = getDefaultTheme();
        int logo;

        public AuthIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public AuthIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public abstract Intent build();
    }

    public static class SignInIntentBuilder extends AuthIntentBuilder {
        List<IdpConfig> providers = new ArrayList<>();
        String tosUrl;
        String privacyUrl;
        boolean upgradeAnonymous;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            this.providers = providers;
            return this;
        }

        /**
         * Both flags are ignored in this stub, unlike FirebaseUI, which keeps them for Smart Lock.
         */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enableCredentials, boolean enableHints) {
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyUrl) {
            this.tosUrl = tosUrl;
            this.privacyUrl = privacyUrl;
            return this;
        }

        public SignInIntentBuilder enableAnonymousUsersAutoUpgrade() {
            upgradeAnonymous = true;
            return this;
        }

        @Override
        public Intent build() {
            ArrayList<String> names = new ArrayList<>();
            for (IdpConfig config : providers) {
                names.add(config.providerId);
            }
            return new Intent().setComponent(new ComponentName("net.telrevan.aimee", SignInStandInActivity.class.getName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(SignInStandInActivity.EXTRA_THEME, theme)
                    .putStringArrayListExtra(SignInStandInActivity.EXTRA_PROVIDERS, names)
                    .putExtra(SignInStandInActivity.EXTRA_TOS, tosUrl)
                    .putExtra(SignInStandInActivity.EXTRA_PRIVACY, privacyUrl);
        }
    }

    /** One sign-in provider (Google, phone or email). */
    public static class IdpConfig {
        final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static class GoogleBuilder {
            /**
             * The scopes are dropped here, unlike FirebaseUI, which requests them at Google
             * sign-in.
             */
            public GoogleBuilder setScopes(List<String> scopes) {
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig("phone");
            }
        }

        public static class EmailBuilder {
            boolean allowNewAccounts = true;
            boolean requireName = true;

            public EmailBuilder setAllowNewAccounts(boolean allow) {
                allowNewAccounts = allow;
                return this;
            }

            public EmailBuilder setRequireName(boolean require) {
                requireName = require;
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }
    }
}
