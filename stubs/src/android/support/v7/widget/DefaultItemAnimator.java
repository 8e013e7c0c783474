package android.support.v7.widget;

/**
 * Stand-in for the support library's DefaultItemAnimator: accepted by
 * {@link RecyclerView#setItemAnimator}, animates nothing.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
