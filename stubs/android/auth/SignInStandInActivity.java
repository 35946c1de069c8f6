/*
 * Stand-in for the sign-in UI's provider screens: a plain screen that takes an email address and
 * signs the user in under it (no password, no provider), then hands on to the app's login glue,
 * auth.util.LoginActivityUtil, which logs in at the app's server.
 */
package auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.UUID;

import auth.util.LoginActivityUtil;

public class SignInStandInActivity extends Activity {
    public static final String EXTRA_THEME = "auth.theme";
    public static final String EXTRA_PROVIDERS = "auth.providers";
    public static final String EXTRA_TOS = "auth.tos";
    public static final String EXTRA_PRIVACY = "auth.privacy";

    public EditText emailView;
    public Button signInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getIntent().getIntExtra(EXTRA_THEME, AuthUI.getDefaultTheme()));
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 96, 48, 48);
        TextView title = new TextView(this);
        title.setText("Sign in with email");
        title.setTextSize(22);
        emailView = new EditText(this);
        emailView.setHint("Email");
        emailView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        signInButton = new Button(this);
        signInButton.setText("Sign in");
        signInButton.setOnClickListener(v -> signIn(emailView.getText().toString()));
        root.addView(title);
        root.addView(emailView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(signInButton);
        setContentView(root);
    }

    /** Signs in under the given address; an address without '@' is refused on the screen. */
    void signIn(String email) {
        String address = email.trim().toLowerCase(Locale.ROOT);
        if (!address.contains("@")) {
            emailView.setError("Enter an email address");
            return;
        }
        LoginActivityUtil.onSignedIn(this, address, UUID.nameUUIDFromBytes(address.getBytes()).toString());
        finish();
    }
}
