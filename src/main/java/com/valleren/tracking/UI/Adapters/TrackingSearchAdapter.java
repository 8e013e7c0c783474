/*
 * Shows search results as Tracking cards: the tracking code, bill numbers, itinerary, ports,
 * terminal, arrival or departure, carrier or airline, service type, transport means and an icon,
 * and passes taps to a listener. onCreateViewHolder inflates the row and saves the parent's
 * Context, and ViewHolder.bind uses that Context for strings and Picasso. So bind depends on a
 * holder having been created first, which RecyclerView always does. bind first shows every
 * optional section, then hides each one this tracking has no data for, and picks labels and icon
 * from the modality and tracking type ids compared against the Util constants.
 */
package com.valleren.tracking.UI.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valleren.tracking.Domain.Models.Tracking;
import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TrackingSearchAdapter extends RecyclerView.Adapter<TrackingSearchAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly, so changes to it need
     * a notify call before they show.
     */
    private List<Tracking> trackingList;
    private int layout;
    private OnItemClickListener itemClickListener;
    private Context context;

    public TrackingSearchAdapter(List<Tracking> trackingList, int layout, OnItemClickListener listener) {
        this.trackingList = trackingList;
        this.layout = layout;
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // Saved here because bind needs a Context for getString and Picasso; each new holder
        // stores it again, so it is always the latest parent's Context.
        context = parent.getContext();
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Tracking tracking = trackingList.get(position);
        holder.bind(tracking, itemClickListener);
    }

    @Override
    public int getItemCount() {
        return trackingList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        // UI Elements
        private ImageView icon;
        private TextView textViewTracking;
        private TextView bill;
        private TextView transport_means;
        private TextView services;
        private TextView itinerary;
        private TextView port;
        private TextView terminal;
        private TextView arrival_departure;
        private TextView carrier_airline;
        private TextView label_arrival_departure;
        private TextView label_carrier_airline;
        private LinearLayout layout_bill;
        private LinearLayout layout_port;
        private LinearLayout layout_carrier_airline;
        private LinearLayout layoutItinerary;
        private LinearLayout layoutTerminal;
        private LinearLayout layoutArrivalDeparture;

        /**
         * The row layout must hold every id looked up below; a missing one leaves its field null
         * and bind fails when it uses it.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            // UI Element mapping
            this.icon = itemView.findViewById(R.id.imageViewIcon);
            this.textViewTracking = itemView.findViewById(R.id.textViewTracking);
            this.bill = itemView.findViewById(R.id.textViewBL);
            this.transport_means = itemView.findViewById(R.id.textViewTransport);
            this.services = itemView.findViewById(R.id.textViewService);
            this.itinerary = itemView.findViewById(R.id.textViewItinerary);
            this.port = itemView.findViewById(R.id.textViewPort);
            this.terminal = itemView.findViewById(R.id.textViewTerminal);
            this.arrival_departure = itemView.findViewById(R.id.textViewArrivalDeparture);
            this.carrier_airline = itemView.findViewById(R.id.textViewCarrierAirline);
            this.label_arrival_departure = itemView.findViewById(R.id.labelArrivalDeparture);
            this.label_carrier_airline = itemView.findViewById(R.id.labelCarrierAirline);
            this.layout_bill = itemView.findViewById(R.id.layoutBill);
            this.layout_port = itemView.findViewById(R.id.layoutPort);
            this.layout_carrier_airline = itemView.findViewById(R.id.layoutCarrierAirline);
            this.layoutItinerary = itemView.findViewById(R.id.layoutItinerary);
            this.layoutTerminal = itemView.findViewById(R.id.layoutTerminal);
            this.layoutArrivalDeparture = itemView.findViewById(R.id.layoutArrivalDeparture);
        }

        public void bind(final Tracking tracking, final OnItemClickListener listener) {
            textViewTracking.setText(tracking.getTracking());

            // A recycled row may have hidden sections for its last tracking; each is shown again
            // here and hidden below only when this tracking has no data for it.
            layout_bill.setVisibility(View.VISIBLE);
            layoutItinerary.setVisibility(View.VISIBLE);
            layout_port.setVisibility(View.VISIBLE);
            layoutTerminal.setVisibility(View.VISIBLE);
            layoutArrivalDeparture.setVisibility(View.VISIBLE);
            layout_carrier_airline.setVisibility(View.VISIBLE);

            // House and master bills are shown as "house/master", for example "H1/M1"; either
            // bill alone is shown by itself.
            if (!TextUtils.isEmpty(tracking.getBlHouse()) && !TextUtils.isEmpty(tracking.getBlMaster())) {
                // Plain concatenation, so the bill text holds exactly what the two getters return,
                // joined by a slash.
                bill.setText(tracking.getBlHouse() + "/" + tracking.getBlMaster());
            } else if (!TextUtils.isEmpty(tracking.getBlMaster())) {
                bill.setText(tracking.getBlMaster());
            } else if (!TextUtils.isEmpty(tracking.getBlHouse())) {
                bill.setText(tracking.getBlHouse());
            } else {
                bill.setText(" - ");
                // The " - " text is still set even though the section is hidden, so the view never
                // keeps the previous row's bill.
                layout_bill.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(tracking.getItinerary())) {
                itinerary.setText(tracking.getItinerary());
            } else {
                itinerary.setText(" - ");
                layoutItinerary.setVisibility(View.GONE);
            }

            // Same order of cases as the bill, joined with " - ": shipment P1 and discharge P2
            // read "P1 - P2", and either one alone is shown by itself.
            if (!TextUtils.isEmpty(tracking.getPtoShipment()) && !TextUtils.isEmpty(tracking.getPtoDischarge())) {
                port.setText(tracking.getPtoShipment() + " - " + tracking.getPtoDischarge());
            } else if (!TextUtils.isEmpty(tracking.getPtoShipment())) {
                port.setText(tracking.getPtoShipment());
            } else if (!TextUtils.isEmpty(tracking.getPtoDischarge())) {
                port.setText(tracking.getPtoDischarge());
            } else {
                port.setText(" - ");
                layout_port.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(tracking.getTerminal())) {
                terminal.setText(tracking.getTerminal());
            } else {
                terminal.setText(" - ");
                layoutTerminal.setVisibility(View.GONE);
            }

            // TextUtils.isEmpty treats null and "" alike, so a missing value and an empty string
            // both hide the section.
            if (!TextUtils.isEmpty(tracking.getArrivedDeparture())) {
                arrival_departure.setText(tracking.getArrivedDeparture());
            } else {
                arrival_departure.setText(" - ");
                layoutArrivalDeparture.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(tracking.getCarrierAirline())) {
                carrier_airline.setText(tracking.getCarrierAirline());
            } else {
                carrier_airline.setText(" - ");
                layout_carrier_airline.setVisibility(View.GONE);
            }

            // Service type has no wrapping layout, so it always stays visible and shows " - " when
            // empty.
            if (!TextUtils.isEmpty(tracking.getServiceType())) {
                services.setText(tracking.getServiceType());
            } else {
                services.setText(" - ");
            }

            // Any modality id other than SWITCH_TO_MARITIME counts as air here, and the carrier
            // label changes to match; the icon choice below checks SWITCH_TO_AIR explicitly
            // instead.
            if (tracking.getModalityBoardingId() == Util.SWITCH_TO_MARITIME) {
                transport_means.setText(context.getString(R.string.list_transport_maritime));
                label_carrier_airline.setText(context.getString(R.string.list_carrier));
            } else {
                transport_means.setText(context.getString(R.string.list_transport_air));
                label_carrier_airline.setText(context.getString(R.string.list_airline));
            }

            // An import reads as arrival; every other type, not only an export, reads as departure.
            if (tracking.getTrackingTypeId() == Util.TRACKING_IMPORT) {
                label_arrival_departure.setText(context.getString(R.string.list_arrival));
            } else {
                label_arrival_departure.setText(context.getString(R.string.list_departure));
            }

            // Only the four combinations of maritime or air with import or export set an icon; any
            // other pair leaves the image from the last row bound into this recycled view.
            if (tracking.getModalityBoardingId() == Util.SWITCH_TO_MARITIME && tracking.getTrackingTypeId() == Util.TRACKING_IMPORT) {
                // fit() waits until the ImageView has been measured and then scales the resource
                // to its size.
                Picasso.with(context).load(R.mipmap.ic_boat_imp).fit().into(icon);
            } else if (tracking.getModalityBoardingId() == Util.SWITCH_TO_MARITIME && tracking.getTrackingTypeId() == Util.TRACKING_EXPORT) {
                Picasso.with(context).load(R.mipmap.ic_boat_exp).fit().into(icon);
            } else if (tracking.getModalityBoardingId() == Util.SWITCH_TO_AIR && tracking.getTrackingTypeId() == Util.TRACKING_IMPORT) {
                Picasso.with(context).load(R.mipmap.ic_air_imp).fit().into(icon);
            } else if (tracking.getModalityBoardingId() == Util.SWITCH_TO_AIR && tracking.getTrackingTypeId() == Util.TRACKING_EXPORT) {
                Picasso.with(context).load(R.mipmap.ic_air_exp).fit().into(icon);
            }
            // Set on every bind, so a recycled card reports the tracking it shows now, not an
            // earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from getAdapterPosition at tap time and may be
                    // NO_POSITION if the item was removed before the next layout pass.
                    listener.onItemClick(tracking, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Implemented by the caller and passed to the adapter's constructor; each tap delivers the
     * tapped Tracking and its current position.
     */
    public interface OnItemClickListener {
        void onItemClick(Tracking item, int position);
    }

}
