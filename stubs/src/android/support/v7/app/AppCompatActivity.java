package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity: its support action bar is the
 * framework's action bar, so the theme must have none of its own
 * (e.g. Theme.Material.Light.NoActionBar).
 */
public class AppCompatActivity extends FragmentActivity {

    /** Makes the toolbar this activity's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Returns the action bar set by {@link #setSupportActionBar}.
     *
     * @return the framework action bar, or null if none is set
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
