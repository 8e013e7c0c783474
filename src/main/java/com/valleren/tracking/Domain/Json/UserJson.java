package com.valleren.tracking.Domain.Json;

import com.google.gson.annotations.SerializedName;
import com.valleren.tracking.Domain.Models.User;

/**
 * Answer of the user service: the success flag, the user and the server message.
 */
public class UserJson {

    @SerializedName("Success")
    private Boolean success;
    /**
     * Login reads this user. Registration reads only the success flag and the message.
     */
    @SerializedName("User")
    private User user;
    @SerializedName("Message")
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public User getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }
}
