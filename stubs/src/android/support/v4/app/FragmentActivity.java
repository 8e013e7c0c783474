package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity: an activity whose support fragment
 * manager hands on to the framework's fragment manager.
 */
public class FragmentActivity extends Activity {

    /** Returns a manager for this activity's fragments. */
    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on every call, unlike the library, which returns the same manager.
        return new FragmentManager(getFragmentManager());
    }
}
