package com.valleren.tracking.Domain.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Country of the catalog a user picks when registering.
 */
public class Country {

    /**
     * Sent to the company service to list this country's companies, and kept in the new user.
     */
    @SerializedName("CountryId")
    private int countryId;
    @SerializedName("Name")
    private String name;

    public int getCountryId() {
        return countryId;
    }

    /**
     * An ArrayAdapter shows this text in the Spinner.
     */
    @Override
    public String toString() {
        return name;
    }
}
