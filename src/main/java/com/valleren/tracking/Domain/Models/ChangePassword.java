package com.valleren.tracking.Domain.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the change password request: the user, the new password and the one it replaces.
 */
public class ChangePassword {

    /**
     * Keys are the annotated names. The naming policy of the Gson builder does not apply to them.
     */
    @SerializedName("Username")
    private String username;
    @SerializedName("Password")
    private String password;
    @SerializedName("PasswordSent")
    private String passwordSent;
    /**
     * A primitive int, so it is sent as 0 when never set.
     */
    @SerializedName("LanguageId")
    private int languageId;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordSent(String passwordSent) {
        this.passwordSent = passwordSent;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }
}
