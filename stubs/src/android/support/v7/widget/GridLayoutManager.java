package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's GridLayoutManager: rows in a vertical grid whose span
 * count is the number of equal-width columns.
 */
public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;

    /** Creates a grid arrangement. */
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // A count below 1 is kept here; the library rejects it with IllegalArgumentException.
        this.spanCount = spanCount;
    }

    @Override
    int getColumns() {
        return spanCount;
    }
}
