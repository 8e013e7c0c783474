/*
 * Holds the envelope returned when a tracking file is requested: a success flag, the file and a
 * message, each mapped by Gson from the capitalized key named on it. A key missing from the
 * response leaves its field null.
 */
package com.valleren.tracking.Domain.Json;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.valleren.tracking.Domain.Models.TrackingFile;

public class TrackingFileJson {

    @SerializedName("Success")
    private Boolean success;
    @SerializedName("TrackingFile")
    private TrackingFile trackingFile;
    @SerializedName("Message")
    private String message;

    public TrackingFileJson(Boolean success, TrackingFile trackingFile, String message) {
        this.success = success;
        this.trackingFile = trackingFile;
        this.message = message;
    }

    public Boolean getSuccess() {
        return this.success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public TrackingFile getTrackingFile() {
        return this.trackingFile;
    }

    public void setTrackingFile(TrackingFile trackingFile) {
        this.trackingFile = trackingFile;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Reads the JSON of one TrackingFile rather than the wrapping envelope, building a fresh Gson
     * with default settings on every call.
     */
    public static TrackingFile parseJson(String json) {
        return new GsonBuilder().create().fromJson(json, TrackingFile.class);
    }
}
