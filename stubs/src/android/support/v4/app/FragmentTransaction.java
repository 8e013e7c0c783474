package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentTransaction: wraps the framework's
 * {@link android.app.FragmentTransaction}.
 */
public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Puts the fragment in the container in place of whatever fragments it holds. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** Schedules the transaction; like the framework's, it runs on the main thread later. */
    public int commit() {
        return transaction.commit();
    }

    /** Like commit, but allowed after the activity's state is saved; dropped once it is destroyed. */
    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }
}
