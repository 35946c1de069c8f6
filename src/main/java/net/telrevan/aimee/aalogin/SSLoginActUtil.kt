/*
 * Builds and launches the AuthUI sign-in screen, which offers Google, phone and email sign-in with
 * the app logo, the default theme, and links to the terms and privacy pages. startSignIn stores
 * the caller's listener both in LoginActivityUtil and in this object. The login activities later
 * read it back through getListener to report success or failure, and then the sign-in activity is
 * started. When Google Play services are not available, nothing is started and the listener is
 * neither stored nor called.
 */
package net.telrevan.aimee.aalogin

import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import auth.AuthUI
import auth.util.LoginActivityUtil
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.auth.FirebaseAuth
import net.telrevan.aimee.R

object SSLoginActUtil {
    private var listener: SSLoginUtil.SSLoginListerner? = null
    fun getListener(): SSLoginUtil.SSLoginListerner? {
        return listener
    }



    @DrawableRes
    private fun getLogoResId(): Int {
        return R.drawable.startuppage_logo_icon
    }

    @StyleRes
    private fun getThemeResId(): Int {
        return AuthUI.getDefaultTheme()
    }

    /**
     * An empty list, so the Google provider adds no scopes of its own.
     */
    private fun defaultScopes() = ArrayList<String>()
    private fun buildIdpConfigs(): List<AuthUI.IdpConfig> {

        val idpConfigs = ArrayList<AuthUI.IdpConfig>()
        val googleIdpConfig = AuthUI.IdpConfig.GoogleBuilder()
                .setScopes(defaultScopes())
                .build()
        idpConfigs.add(googleIdpConfig)
        val phoneConfigWithDefaultNumber = AuthUI.IdpConfig.PhoneBuilder().build()
        idpConfigs.add(phoneConfigWithDefaultNumber)
        // Email sign-in may create new accounts and asks the user for a name.
        val emailConfig = AuthUI.IdpConfig.EmailBuilder()
                .setAllowNewAccounts(true)
                .setRequireName(true)
                .build()
        idpConfigs.add(emailConfig)

        return idpConfigs
    }

    fun createSignInIntent(accountName: String?): Intent {
        val builder = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setTheme(this.getThemeResId())
                .setLogo(this.getLogoResId())
        with(builder as AuthUI.SignInIntentBuilder) {
            setAvailableProviders(buildIdpConfigs())
            setIsSmartLockEnabled(false, false)
            setTosAndPrivacyPolicyUrls("https://www.app.example/termsofuse.html", "https://www.app.example/privacypolicy.html")
        }
        // An anonymous Firebase user gets auto-upgrade, so signing in links to that anonymous
        // account instead of replacing it.
        if (FirebaseAuth.getInstance().currentUser != null && FirebaseAuth.getInstance().currentUser!!.isAnonymous) {
            builder.enableAnonymousUsersAutoUpgrade()
        }

        return builder.build()
    }
    fun startSignIn(context: Context, listerner: SSLoginUtil.SSLoginListerner) {
        val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        // Any result other than SUCCESS, such as Play services that are missing or outdated, skips
        // sign-in without telling the listener.
        if (code == ConnectionResult.SUCCESS) {
            LoginActivityUtil.loginListener = listerner
            listener = listerner
            context.startActivity(createSignInIntent(null))
        }
    }
}
