/*
 * Shows one shipment's detail screen. onCreateView reads a Tracking and a list of DetTracking from
 * the fragment arguments, fills the header fields through renderGeneralTracking and lists the
 * detail rows in a RecyclerView. The host activity must implement OnFragmentListenerDetTracking:
 * onAttach stores it, and a tap on a row is forwarded to its onListClick. Android runs onAttach
 * before onCreateView, so myContext and mListener are already set when the view is built, and
 * onDetach clears the listener.
 */
package com.valleren.tracking.UI.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valleren.tracking.Domain.Models.DetTracking;
import com.valleren.tracking.Domain.Models.Tracking;
import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.R;
import com.valleren.tracking.UI.Adapters.TrackingItemAdapter;
import com.valleren.tracking.UI.Interfaces.OnFragmentListenerDetTracking;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DetTrackingFragment extends Fragment {
    // attributes
    private View view;
    private TextView textViewFragmentTracking;
    private TextView textViewFragmentBL;
    private TextView textViewFragmentLoadPort;
    private TextView textViewFragmentDischargePort;
    private TextView textViewFragmentItinerary;
    private TextView textViewFragmentTerminal;
    private TextView textViewFragmentCarrierAirline;
    private TextView labelFragmentCarrierAirline;
    /**
     * Icon slot that renderGeneralTracking fills only for the four known modality and
     * tracking-type pairs.
     */
    private ImageView imageViewIconDetail;
    /**
     * Each of these row containers is hidden by renderGeneralTracking when its value is empty.
     */
    private LinearLayout layoutFragmentBill;
    private LinearLayout layoutFragmentPort;
    private LinearLayout layoutFragmentItinerary;
    private LinearLayout layoutFragmentTerminal;
    private LinearLayout layoutFragmentCarrierAirline;
    /**
     * The host activity, set only in onAttach and set back to null in onDetach.
     */
    private OnFragmentListenerDetTracking mListener;
    private Bundle args;
    /**
     * Host activity kept from onAttach so Picasso has a context in renderGeneralTracking.
     */
    private FragmentActivity myContext;
    // tracking object
    private Tracking tracking;
    // list of detTracking
    private List<DetTracking> detTrackingList;
    // recycler view
    private RecyclerView recycler;
    private RecyclerView.LayoutManager mLayoutManager;
    // adapter to tracking item
    private TrackingItemAdapter adapter;

    public DetTrackingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // view that contains all
        view = inflater.inflate(R.layout.fragment_det_tracking, container, false);
        // bind all views
        bindUI();
        // get the data
        args = this.getArguments();
        // Without arguments nothing is rendered: the header keeps the texts from the layout and
        // the recycler gets no adapter.
        if (args != null) {
            // get tracking object
            tracking = (Tracking) args.getSerializable("tracking");
            // get the list of detTracking from the arguments
            detTrackingList = (List<DetTracking>) args.getSerializable("detTracking");
            // create the general tracking
            renderGeneralTracking(tracking);
            // get one component of the ui
            recycler = view.findViewById(R.id.recyclerViewDetailTracking);
            // set item and animation type
            recycler.setHasFixedSize(true);
            // setHasFixedSize above tells the RecyclerView that adapter changes never change its
            // own size, so it can skip a full relayout when items change.
            recycler.setItemAnimator(new DefaultItemAnimator());
            // create linearlayout
            mLayoutManager = new LinearLayoutManager(getContext());
            recycler.setLayoutManager(mLayoutManager);
            // adapter recycler view
            adapter = new TrackingItemAdapter(detTrackingList, R.layout.recycler_view_item_detail,
                    new TrackingItemAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(DetTracking detTracking, int position) {
                            // The row is looked up by position in detTrackingList, the same list
                            // given to the adapter, and not taken from the detTracking argument.
                            mListener.onListClick(detTrackingList.get(position));
                        }
                    });
            // set the adapter
            recycler.setAdapter(adapter);
        }
        return view;
    }

    // method to create the general tracking on view
    public void renderGeneralTracking(Tracking tracking) {
        // description
        textViewFragmentTracking.setText(tracking.getTracking());
        // Both parts present gives house/master, e.g. "H1" and "M9" show "H1/M9". Master alone
        // shows just the master. A house number without a master falls to the last branch, so the
        // whole row is hidden.
        if (!TextUtils.isEmpty(tracking.getBlHouse()) && !TextUtils.isEmpty(tracking.getBlMaster())) {
            textViewFragmentBL.setText(tracking.getBlHouse() + "/" + tracking.getBlMaster());
        } else if (!TextUtils.isEmpty(tracking.getBlMaster())) {
            textViewFragmentBL.setText(tracking.getBlMaster());
        } else {
            textViewFragmentBL.setText(" - ");
            layoutFragmentBill.setVisibility(View.GONE);
        }
        // The port row is hidden only when both ports are empty. If one is missing, " - " takes
        // its place, e.g. a load port with no discharge port shows the load port and " - ".
        if (!TextUtils.isEmpty(tracking.getPtoShipment()) && !TextUtils.isEmpty(tracking.getPtoDischarge())) {
            textViewFragmentLoadPort.setText(tracking.getPtoShipment());
            textViewFragmentDischargePort.setText(tracking.getPtoDischarge());
        } else if (!TextUtils.isEmpty(tracking.getPtoShipment())) {
            textViewFragmentLoadPort.setText(tracking.getPtoShipment());
            textViewFragmentDischargePort.setText(" - ");
        } else if (!TextUtils.isEmpty(tracking.getPtoDischarge())) {
            textViewFragmentLoadPort.setText(" - ");
            textViewFragmentDischargePort.setText(tracking.getPtoDischarge());
        }else {
            textViewFragmentLoadPort.setText(" - ");
            textViewFragmentDischargePort.setText(" - ");
            layoutFragmentPort.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tracking.getItinerary())) {
            textViewFragmentItinerary.setText(tracking.getItinerary());
        } else {
            textViewFragmentItinerary.setText(" - ");
            layoutFragmentItinerary.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tracking.getTerminal())) {
            textViewFragmentTerminal.setText(tracking.getTerminal());
        } else {
            textViewFragmentTerminal.setText(" - ");
            layoutFragmentTerminal.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tracking.getCarrierAirline())) {
            textViewFragmentCarrierAirline.setText(tracking.getCarrierAirline());
        } else {
            textViewFragmentCarrierAirline.setText(" - ");
            layoutFragmentCarrierAirline.setVisibility(View.GONE);
        }
        // Only the maritime modality labels this field as carrier; every other modality value, air
        // included, gets the airline label.
        if (tracking.getModalityBoardingId() == Util.SWITCH_TO_MARITIME) {
            labelFragmentCarrierAirline.setText(getString(R.string.list_carrier));
        } else {
            labelFragmentCarrierAirline.setText(getString(R.string.list_airline));
        }
        // icon by modality and tracking type
        if (tracking.getModalityBoardingId() == Util.SWITCH_TO_MARITIME && tracking.getTrackingTypeId() == Util.TRACKING_IMPORT) {
            Picasso.with(myContext)
                    .load(R.mipmap.ic_boat_imp)
                    .fit()
                    .into(imageViewIconDetail);
        } else if (tracking.getModalityBoardingId() == Util.SWITCH_TO_MARITIME && tracking.getTrackingTypeId() == Util.TRACKING_EXPORT) {
            Picasso.with(myContext)
                    .load(R.mipmap.ic_boat_exp)
                    .fit()
                    .into(imageViewIconDetail);
        } else if (tracking.getModalityBoardingId() == Util.SWITCH_TO_AIR && tracking.getTrackingTypeId() == Util.TRACKING_IMPORT) {
            Picasso.with(myContext)
                    .load(R.mipmap.ic_air_imp)
                    .fit()
                    .into(imageViewIconDetail);
        } else if (tracking.getModalityBoardingId() == Util.SWITCH_TO_AIR && tracking.getTrackingTypeId() == Util.TRACKING_EXPORT) {
            Picasso.with(myContext)
                    .load(R.mipmap.ic_air_exp)
                    .fit()
                    .into(imageViewIconDetail);
        }
    }

    // all the components on the ui
    private void bindUI() {
        // All lookups go through the view field, so it must be inflated before this runs.
        imageViewIconDetail = view.findViewById(R.id.imageViewIconDetail);
        textViewFragmentTracking = view.findViewById(R.id.textViewFragmentTracking);
        textViewFragmentBL = view.findViewById(R.id.textViewFragmentBL);
        textViewFragmentLoadPort = view.findViewById(R.id.textViewFragmentLoadPort);
        textViewFragmentDischargePort = view.findViewById(R.id.textViewFragmentDischargePort);
        textViewFragmentItinerary = view.findViewById(R.id.textViewFragmentItinerary);
        textViewFragmentTerminal = view.findViewById(R.id.textViewFragmentTerminal);
        textViewFragmentCarrierAirline = view.findViewById(R.id.textViewFragmentCarrierAirline);
        labelFragmentCarrierAirline = view.findViewById(R.id.labelFragmentCarrierAirline);
        layoutFragmentBill = view.findViewById(R.id.layoutFragmentBill);
        layoutFragmentPort = view.findViewById(R.id.layoutFragmentPort);
        layoutFragmentItinerary = view.findViewById(R.id.layoutFragmentItinerary);
        layoutFragmentTerminal = view.findViewById(R.id.layoutFragmentTerminal);
        layoutFragmentCarrierAirline = view.findViewById(R.id.layoutFragmentCarrierAirline);
    }

    /**
     * The cast runs before the interface check, so a host that is not a FragmentActivity fails
     * with ClassCastException. A host that is a FragmentActivity but lacks the listener interface
     * gets the RuntimeException below.
     */
    @Override
    public void onAttach(Context context) {
        // Receive the context through activity
        myContext = (FragmentActivity) context;
        super.onAttach(context);
        if (context instanceof OnFragmentListenerDetTracking) {
            mListener = (OnFragmentListenerDetTracking) context;
        } else {
            throw new RuntimeException(context.toString() +
                    " must implement OnFragmentListenerDetTracking");
        }
    }

    @Override
    public void onDetach() {
        // Clearing the reference lets the activity be collected after detach. A row click arriving
        // after this point would find mListener null.
        super.onDetach();
        // release the listener
        mListener = null;
    }
}
