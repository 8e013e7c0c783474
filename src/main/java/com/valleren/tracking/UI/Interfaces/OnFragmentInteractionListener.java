/*
 * Callback the host activity implements to receive a tapped tracking record.
 */
package com.valleren.tracking.UI.Interfaces;

import com.valleren.tracking.Domain.Models.Tracking;

public interface OnFragmentInteractionListener {

    void onListClick(Tracking track);


}
