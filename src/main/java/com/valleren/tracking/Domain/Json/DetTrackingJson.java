/*
 * Holds the envelope that the tracking API returns for detail requests: a success flag, a message,
 * and either a list of detail entries or a single entry. Gson maps each field from the capitalized
 * JSON key named on it, and a key missing from the response leaves its field null.
 */
package com.valleren.tracking.Domain.Json;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.valleren.tracking.Domain.Models.DetTracking;

import java.util.List;

public class DetTrackingJson {

    /**
     * This is a boxed Boolean, so a response without Success makes getSuccess return null rather
     * than false, and unboxing that null throws NullPointerException.
     */
    @SerializedName("Success")
    private Boolean success;
    @SerializedName("DetTrackings")
    private List<DetTracking> detTrackings;
    @SerializedName("DetTracking")
    private DetTracking detTracking;
    @SerializedName("Message")
    private String message;

    public DetTrackingJson(Boolean success, List<DetTracking> detTrackings, DetTracking detTracking, String message) {
        this.success = success;
        this.detTrackings = detTrackings;
        this.detTracking = detTracking;
        this.message = message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<DetTracking> getDetTrackings() {
        return detTrackings;
    }

    public void setDetTrackings(List<DetTracking> detTrackings) {
        this.detTrackings = detTrackings;
    }

    public DetTracking getDetTracking() {
        return detTracking;
    }

    public void setDetTracking(DetTracking detTracking) {
        this.detTracking = detTracking;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Parses a bare DetTracking, not this envelope, so the input must be the JSON of one detail
     * entry; a new default Gson is built on each call.
     */
    public static DetTracking parseJson(String json) {
        return new GsonBuilder().create().fromJson(json, DetTracking.class);
    }
}
