package com.valleren.tracking.Domain.Json;

import com.google.gson.annotations.SerializedName;
import com.valleren.tracking.Domain.Models.Company;

import java.util.List;

/**
 * Answer of the company service: the success flag, the companies of a country and the server
 * message.
 */
public class CompanyJson {

    @SerializedName("Success")
    private Boolean success;
    @SerializedName("Companies")
    private List<Company> companies;
    @SerializedName("Message")
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public List<Company> getCompanies() {
        return companies;
    }

    public String getMessage() {
        return message;
    }
}
