/*
 * Carries one user in both directions: Gson maps a login answer into it by the serialized names,
 * and UserFormActivity fills it through the setters before posting it as the body of a
 * registration. Only the name, company, country, user id and reset flag can be read back; email,
 * password and language can only be set.
 */
package com.valleren.tracking.Domain.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * User as the user service answers it on login and as registration sends it.
 */
public class User implements Serializable {

    /**
     * LoginActivity treats 0 as wrong credentials when the reset flag is false, and a user built
     * for registration keeps 0 here.
     */
    @SerializedName("UserId")
    private int userId;
    @SerializedName("Name")
    private String name;
    @SerializedName("Email")
    private String email;
    @SerializedName("Password")
    private String password;
    @SerializedName("CompanyId")
    private int companyId;
    @SerializedName("CountryId")
    private int countryId;
    @SerializedName("LanguageId")
    private int languageId;
    /**
     * True when the password is temporary and the user must choose a new one.
     */
    @SerializedName("ResetPassword")
    private boolean resetPassword;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public boolean getResetPassword() {
        return resetPassword;
    }
}
