package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment: the framework's {@link android.app.Fragment}
 * does all the work (arguments, context, retained instance, permissions), so nothing is added.
 */
public class Fragment extends android.app.Fragment {
}
