/*
 * Lists TrackingFile entries by file name in a RecyclerView and reports taps on a row to the
 * caller. It works like the other tracking adapters: the caller's list and layout go in through
 * the constructor, onCreateViewHolder inflates a row, onBindViewHolder picks the file at the
 * position, and ViewHolder.bind sets the name and the tap handler.
 */
package com.valleren.tracking.UI.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valleren.tracking.Domain.Models.TrackingFile;
import com.valleren.tracking.R;

import java.util.List;

public class TrackingItemFileAdapter extends RecyclerView.Adapter<TrackingItemFileAdapter.ViewHolder> {
    /**
     * The caller's own list, read on every count and bind; changes to it need a notify call on the
     * adapter to reach the screen.
     */
    private List<TrackingFile> files;
    private int layout;
    private TrackingItemFileAdapter.OnItemClickListener itemClickListener;
    private Context context;

    public TrackingItemFileAdapter(List<TrackingFile> files, int layout, TrackingItemFileAdapter.OnItemClickListener listener) {
        this.files = files;
        this.layout = layout;
        this.itemClickListener = listener;
    }

    @Override
    public TrackingItemFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout must contain a textFileName view; the parent is used only for layout
        // params, not for attaching.
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        context = parent.getContext();
        return new TrackingItemFileAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TrackingItemFileAdapter.ViewHolder holder, int position) {
        TrackingFile file = files.get(position);
        holder.bind(file, itemClickListener);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        // UI Elements
        private TextView textFileName;

        public ViewHolder(View itemView) {
            super(itemView);

            // UI Element mapping
            this.textFileName = itemView.findViewById(R.id.textFileName);
        }

        public void bind(final TrackingFile file, final TrackingItemFileAdapter.OnItemClickListener listener) {
            textFileName.setText(file.getDf_File());
            // Replaced on every bind, so a reused row always sends the file it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click calls the listener given at construction, so it must be non-null;
                    // the position may be NO_POSITION if the row is no longer in the adapter.
                    listener.onItemClick(file, getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(TrackingFile item, int position);
    }

}
