/*
 * Single-method callback that hands a TrackingFile to its implementer.
 */
package com.valleren.tracking.UI.Interfaces;

import com.valleren.tracking.Domain.Models.TrackingFile;

public interface OnFragmentListenerFileTracking {

    void onListClick(TrackingFile trackingFile);


}
