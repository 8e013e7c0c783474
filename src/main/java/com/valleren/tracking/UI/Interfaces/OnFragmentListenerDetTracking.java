/*
 * Single-method callback that hands a DetTracking to its implementer.
 */
package com.valleren.tracking.UI.Interfaces;

import com.valleren.tracking.Domain.Models.DetTracking;

public interface OnFragmentListenerDetTracking {

    void onListClick(DetTracking detTracking);


}
