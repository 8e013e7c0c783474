/*
 * Displays StepTracking entries as read-only rows, each with a step label and its description.
 * There is no click handling: the adapter only inflates the given layout, picks the step at the
 * bound position and lets ViewHolder.bind copy its two texts into the row.
 */
package com.valleren.tracking.UI.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valleren.tracking.Domain.Models.StepTracking;
import com.valleren.tracking.R;

import java.util.List;

public class TrackingItemStepAdapter extends RecyclerView.Adapter<TrackingItemStepAdapter.ViewHolder> {
    /**
     * Kept by reference and read on every count and bind, so the caller must notify the adapter
     * after changing it.
     */
    private List<StepTracking> stepTracking;
    private int layout;
    private Context context;

    public TrackingItemStepAdapter(List<StepTracking> stepTracking, int layout) {
        this.stepTracking = stepTracking;
        this.layout = layout;
    }

    @Override
    public TrackingItemStepAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The given layout must hold views with ids textStep and textStepDescription, or bind
        // fails when it sets their text.
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        context = parent.getContext();
        return new TrackingItemStepAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TrackingItemStepAdapter.ViewHolder holder, int position) {
        // The local variable shares the field's name, which is why the list is reached through
        // this.
        StepTracking stepTracking = this.stepTracking.get(position);
        holder.bind(stepTracking);
    }

    @Override
    public int getItemCount() {
        return stepTracking.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        // UI Elements
        private TextView textStep;
        private TextView textStepDescription;

        public ViewHolder(View itemView) {
            super(itemView);

            // UI Element mapping
            this.textStep = itemView.findViewById(R.id.textStep);
            this.textStepDescription = itemView.findViewById(R.id.textStepDescription);

        }

        /**
         * Both texts are set on every bind, so a recycled row never keeps the previous step's
         * values.
         */
        public void bind(final StepTracking stepTracking) {
            textStep.setText(stepTracking.getStep());
            textStepDescription.setText(stepTracking.getStepDescription());
        }
    }
}
