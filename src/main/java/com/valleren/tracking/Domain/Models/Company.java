package com.valleren.tracking.Domain.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Company a user can register with.
 */
public class Company {

    /**
     * The id that registration sends as the new user's CompanyId.
     */
    @SerializedName("CompanyId")
    private int companyId;
    @SerializedName("Name")
    private String name;

    public int getCompanyId() {
        return companyId;
    }

    /**
     * An ArrayAdapter shows this text in the Spinner.
     */
    @Override
    public String toString() {
        return name;
    }
}
