package com.valleren.tracking.Domain.Json;

import com.google.gson.annotations.SerializedName;
import com.valleren.tracking.Domain.Models.Tracking;

import java.util.List;

/**
 * Answer of the tracking service: the success flag, the trackings found and the server message.
 */
public class TrackingJson {

    @SerializedName("Success")
    private Boolean success;
    /**
     * The list goes as is to MainTrackingFragment, and an empty one still counts as a success.
     */
    @SerializedName("Trackings")
    private List<Tracking> trackings;
    @SerializedName("Message")
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public List<Tracking> getTrackings() {
        return trackings;
    }

    public String getMessage() {
        return message;
    }
}
