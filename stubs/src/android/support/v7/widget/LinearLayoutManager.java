package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's LinearLayoutManager: rows one under another.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /** Creates a vertical single-column arrangement. */
    public LinearLayoutManager(Context context) {
    }
}
