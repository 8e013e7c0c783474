package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentManager: wraps the framework's
 * {@link android.app.FragmentManager}.
 */
public class FragmentManager {

    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** Starts a set of fragment changes. */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
