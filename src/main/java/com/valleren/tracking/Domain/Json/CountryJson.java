package com.valleren.tracking.Domain.Json;

import com.google.gson.annotations.SerializedName;
import com.valleren.tracking.Domain.Models.Country;

import java.util.List;

/**
 * Answer of the country catalog service: the success flag, the countries and the server message.
 */
public class CountryJson {

    /**
     * Boxed, so an answer without a "Success" key leaves it null instead of false.
     */
    @SerializedName("Success")
    private Boolean success;
    @SerializedName("Countries")
    private List<Country> countries;
    @SerializedName("Message")
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public String getMessage() {
        return message;
    }
}
