// Stand-in for the old support-library Fragment type (com.android.support:support-fragment), which is not served.
// The served Facebook SDK 4.42.0 names it in overloads (LoginManager.logInWithReadPermissions, its dialogs), and
// javac needs the type to choose among them. The app creates none and passes none.
package android.support.v4.app;

public class Fragment {
}
