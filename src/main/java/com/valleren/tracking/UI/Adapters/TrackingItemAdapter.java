/*
 * Shows a list of DetTracking entries in a RecyclerView, one row per entry with its date and
 * movement text, and passes row taps to a listener the caller supplies. Each row is inflated from
 * the given layout, onBindViewHolder takes the entry at that position, and ViewHolder.bind fills
 * the two text views and connects the tap to OnItemClickListener.
 */
package com.valleren.tracking.UI.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valleren.tracking.Domain.Models.DetTracking;
import com.valleren.tracking.R;

import java.util.List;

public class TrackingItemAdapter extends RecyclerView.Adapter<TrackingItemAdapter.ViewHolder> {

    /**
     * Stored as given, not copied: getItemCount and onBindViewHolder read it on every call, so
     * changes the caller makes show only after the RecyclerView is notified.
     */
    private List<DetTracking> detTrackingList;
    /**
     * Layout resource inflated for each row; it needs views with ids textViewDateMov and
     * textViewMov, which the holder looks up.
     */
    private int layout;
    private TrackingItemAdapter.OnItemClickListener itemClickListener;
    private Context context;

    public TrackingItemAdapter(List<DetTracking> detTrackingList, int layout, TrackingItemAdapter.OnItemClickListener listener) {
        this.detTrackingList = detTrackingList;
        this.layout = layout;
        this.itemClickListener = listener;
    }

    @Override
    public TrackingItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets the parent's layout params, while the RecyclerView
        // adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        context = parent.getContext();
        return new TrackingItemAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TrackingItemAdapter.ViewHolder holder, int position) {
        DetTracking detTracking = detTrackingList.get(position);
        holder.bind(detTracking, itemClickListener);
    }

    @Override
    public int getItemCount() {
        return detTrackingList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        // UI Elements
        private TextView textViewDateMov;
        private TextView textViewMov;

        public ViewHolder(View itemView) {
            super(itemView);

            // UI Element mapping
            this.textViewDateMov = itemView.findViewById(R.id.textViewDateMov);
            this.textViewMov = itemView.findViewById(R.id.textViewMov);

        }

        public void bind(final DetTracking detTracking, final TrackingItemAdapter.OnItemClickListener listener) {
            textViewDateMov.setText(detTracking.getDate());
            textViewMov.setText(detTracking.getMovTracking());
            // Each bind sets a new click listener in place of the one from the row's previous
            // entry, so a recycled view reports only its current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not bind time, so it follows later moves;
                    // it is RecyclerView.NO_POSITION if the item was removed before the next
                    // layout pass.
                    listener.onItemClick(detTracking, getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DetTracking item, int position);
    }
}
