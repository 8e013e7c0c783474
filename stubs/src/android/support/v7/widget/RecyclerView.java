package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the support library's RecyclerView: a ScrollView holding one vertical
 * LinearLayout into which a holder for every position of the adapter is created, bound and
 * added at once (nothing is recycled). A GridLayoutManager puts its span count of rows side by
 * side in equal-width columns. Without both an adapter and a layout manager it shows nothing.
 */
public class RecyclerView extends ScrollView {

    /** The vertical container holding the rows. */
    private final LinearLayout rows;
    private Adapter<?> adapter;
    private LayoutManager layoutManager;

    /** Constructor used when a layout is inflated. */
    public RecyclerView(Context context, AttributeSet attrs) {
        // As a ScrollView this takes only one direct child, so rows go in the inner layout; the
        // library's RecyclerView is a plain ViewGroup.
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Accepted and ignored: all rows are laid out at once anyway. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Accepted and ignored: rows are not animated. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /** Sets how rows are arranged (one column, or a grid) and rebuilds them. */
    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        rebuild();
    }

    /** Sets the adapter whose rows are shown and rebuilds them. */
    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        rebuild();
    }

    /**
     * Drops all rows and, if there is an adapter and a layout manager, adds a fresh bound row
     * for every position.
     */
    void rebuild() {
        rows.removeAllViews();
        if (adapter != null && layoutManager != null) {
            addRows(adapter, layoutManager.getColumns());
        }
    }

    private <VH extends ViewHolder> void addRows(Adapter<VH> adapter, int columns) {
        LinearLayout line = null;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // This view is the parent, so the row's layout gets its LayoutParams from here.
            VH holder = adapter.onCreateViewHolder(this, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            if (columns == 1) {
                rows.addView(holder.itemView);
                continue;
            }
            if (position % columns == 0) {
                line = new LinearLayout(getContext());
                line.setWeightSum(columns);
                rows.addView(line, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            FrameLayout cell = new FrameLayout(getContext());
            cell.addView(holder.itemView);
            line.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** Supplies the rows: one holder per position, created and then bound. */
    public abstract static class Adapter<VH extends ViewHolder> {

        /** The view showing this adapter, if any. */
        private RecyclerView recyclerView;

        /** Creates the holder of one row; parent is the RecyclerView, viewType is always 0. */
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        /** Fills a holder with the data at a position. */
        public abstract void onBindViewHolder(VH holder, int position);

        /** Returns the number of rows. */
        public abstract int getItemCount();

        /**
         * Rebuilds every row of the RecyclerView showing this adapter, at once.
         */
        public final void notifyDataSetChanged() {
            // Rebuilds synchronously; the library only requests a new layout, done later.
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }
    }

    /**
     * Holds the view of one row and knows its position.
     */
    public abstract static class ViewHolder {

        /** The row's view. */
        public final View itemView;

        /** The bound position; -1 until bound. */
        int position = -1;

        /** Creates a holder for a row's view. */
        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** Returns the position this holder was bound to, or -1 if never bound. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    /**
     * Arranges the rows; the base arrangement is a single column.
     */
    public abstract static class LayoutManager {

        /** Returns how many rows stand side by side: 1 unless a grid says otherwise. */
        int getColumns() {
            return 1;
        }
    }

    /**
     * Animates row changes; this stand-in animates nothing.
     */
    public abstract static class ItemAnimator {
    }
}
